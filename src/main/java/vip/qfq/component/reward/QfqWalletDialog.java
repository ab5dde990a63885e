/*
 * Runs a wallet screen that shows the coin balance with its cash value, a list of withdrawal
 * tiers, and today's remaining reward-video plays. The balance and the tier list arrive through
 * observed live data. onResume refreshes the list, and the list's first delivery also starts a
 * two-step guide whose progress is kept in MMKV. Tapping a tier goes through withdraw, which
 * checks WeChat binding, coin balance and the tier's view requirement before calling the
 * withdrawal service. The supplement button plays a reward video; once the server grants coins,
 * the local video count drops by one and a reward pop-up appears.
 */
package vip.qfq.component.reward;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.kit.sdk.tool.activity.base.QfqBaseActivity;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.module.StatsEvent;

import core.sdk.base.api.util.InstallPromptHelper;

import vip.qfq.component.R;
import vip.qfq.component.ad.QfqAdLoaderUtil;
import vip.qfq.component.ad.QfqPopWindowModel;
import vip.qfq.component.ad.QfqVideoListener;
import vip.qfq.component.sdk.QfqManager;
import vip.qfq.component.storage.QfqBaseDataModel;
import vip.qfq.component.storage.QfqExtModel;
import vip.qfq.component.storage.QfqWithdrawListModel;
import vip.qfq.component.storage.QfqWithdrawModel;
import vip.qfq.component.user.QfqUserManager;
import vip.qfq.component.util.QfqDensityUtil;
import vip.qfq.component.util.QfqFunctionUtil;
import vip.qfq.component.util.QfqHttpUtil;
import vip.qfq.component.util.QfqToastUtil;
import vip.qfq.component.util.StatusBarUtil;

public class QfqWalletDialog extends QfqBaseActivity {

    /**
     * Guide steps counted down in MMKV under GUIDE_STEP_COUNT. An unset value starts at
     * GUIDE_STEP_SUPPLEMENT, and any value other than these two means the guide is finished.
     */
    public static final int GUIDE_STEP_WITHDRAW = 1;
    public static final int GUIDE_STEP_SUPPLEMENT = 2;
    public static final String GUIDE_STEP_COUNT = "GUIDE_STEP_COUNT";

    /**
     * Set only by showGuide: false while a guide step is showing, true once the guide is found
     * finished, so Back works only after that.
     */
    private boolean canBack;
    private MyAdapter mAdapter;
    private boolean isBindWechat;
    /**
     * Today's remaining reward-video plays. It is taken from the server list and decremented
     * locally after each granted reward.
     */
    private int videoCount;
    private String enterFrom;
    /**
     * Keeps the guide from being auto-shown more than once, because onResume refreshes the list
     * again on every return to this screen.
     */
    private boolean firstLoadWithdrawList = true;

    private TextView tvCash;
    private View redDot, maskLayer;
    private TextView tvMoney, tvRemainCount;
    private TextView tvGuideText, tvOk;
    private View root;
    private ImageView ivWithdraw, ivSupplement, ivFinger;

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 right after finishing suppresses the exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        if (canBack) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, false, "#B3000000", true);
        setContentView(R.layout.activity_qfq_wallet);
        Intent intent = getIntent();
        if (null != intent) {
            // Source label for analytics. A missing or empty extra falls back to an unknown-source
            // label, so events are still sent.
            this.enterFrom = intent.getStringExtra("STATISTICS");
        }
        if (TextUtils.isEmpty(this.enterFrom)) {
            this.enterFrom = "未知来源";
        }
        statistics("弹窗展示");

        this.root = findViewById(R.id.root);
        this.tvMoney = findViewById(R.id.tv_money);
        this.tvCash = findViewById(R.id.tv_cash);
        this.tvRemainCount = findViewById(R.id.tv_remain_count);
        this.maskLayer = findViewById(R.id.mask_layer);
        this.ivFinger = findViewById(R.id.iv_finger);
        this.tvGuideText = findViewById(R.id.tv_guide_text);
        this.tvOk = findViewById(R.id.tv_ok);
        this.ivSupplement = findViewById(R.id.iv_supplement);
        this.ivWithdraw = findViewById(R.id.iv_withdraw);
        this.redDot = findViewById(R.id.red_dot);

        // OK, supplement and the overlay withdraw button all end in showGuide, which moves the
        // guide on one step.
        QfqFunctionUtil.setClickEvent(tvOk, this::showGuide);
        QfqFunctionUtil.setClickEvent(ivSupplement, this::supplementByVideo);
        QfqFunctionUtil.setClickEvent(findViewById(R.id.iv_close), this::finish);
        QfqFunctionUtil.setClickEvent(findViewById(R.id.iv_detail), this::navToDetail);
        QfqFunctionUtil.setClickEvent(ivWithdraw, this::withdrawFirstItem);

        // Row taps are forwarded to withdraw with that row's model.
        mAdapter = new MyAdapter(this::withdraw);
        RecyclerView rvList = findViewById(R.id.rv_list);
        rvList.setAdapter(mAdapter);

        QfqUserManager.getInstance().getQfqWithdraw().observe(this, this::updateBalance);
        QfqRewardUtil.getWithdrawList().observe(this, this::onWithdrawListLoaded);
    }

    @Override
    public void onResume() {
        super.onResume();
        QfqRewardUtil.refreshWithdrawList();
    }

    private void onWithdrawListLoaded(QfqWithdrawListModel model) {
        if (null == model) {
            return;
        }
        // Only wechat == 1 counts as bound; any other value sends withdrawals down the
        // mini-program path.
        isBindWechat = model.wechat == 1;
        mAdapter.setData(model.list);
        this.videoCount = model.todayVideoTime;
        this.updateVideoCount();

        if (firstLoadWithdrawList) {
            firstLoadWithdrawList = false;
            showGuide();
        }
    }

    private void statistics(String event) {
        statistics(event, 0);
    }

    private void statistics(String event, int money) {
        // Events without a source or name are dropped. The amount is attached only when it is
        // positive, so statistics(event) never sends one.
        if (TextUtils.isEmpty(this.enterFrom) || TextUtils.isEmpty(event)) {
            return;
        }
        StatsEvent stats = StatsEvent.create("withdrawDlg");
        stats.put("withdraw_enter", this.enterFrom);
        stats.put("withdraw_event", event);
        if (money > 0) {
            stats.put("withdraw_count", money);
        }
        stats.send();
    }

    private void updateVideoCount() {
        // Clamps to 0 so the label and the red dot never reflect a negative count.
        if (videoCount < 0) {
            videoCount = 0;
        }

        // A positive count shows the red dot and the enabled icon; zero hides the dot and swaps in
        // the disabled icon.
        redDot.setVisibility(videoCount > 0 ? View.VISIBLE : View.GONE);
        ivSupplement.setImageResource(videoCount > 0 ? R.mipmap.ic_qfq_wallet_supplement : R.mipmap.ic_qfq_wallet_supplement_disabled);
        tvRemainCount.setText(String.format(Locale.getDefault(), "今天剩余观看次数:%d", videoCount));
    }

    private void loadVideo() {
        // Only a rewarded play claims coins. Its transaction id is posted as adcode to the award
        // endpoint, and an unrewarded play does nothing further.
        QfqAdLoaderUtil.loadVideo(this, 4, "video_get_reward", new QfqVideoListener() {
            @Override
            public void onResponse(boolean isRewarded, String transId) {
                if (isRewarded) {
                    QfqHttpUtil.post(QfqRewardUtil.getBaseUrl(), "api/hong-bao-withdraw/my-wallet-award")
                            .params("adcode", transId)
                            .send(new QfqHttpUtil.QfqHttpCallback<Map<String, Object>>((Type) Map.class) {
                                @Override
                                public void onError(String errMsg) {
                                    super.onError(errMsg);
                                    if (!TextUtils.isEmpty(errMsg)) {
                                        QfqToastUtil.show(QfqWalletDialog.this, errMsg);
                                    }
                                }

                                @Override
                                public void onExtResponse(QfqExtModel info) {
                                    super.onExtResponse(info);
                                    QfqUserManager.getInstance().setQfqUserExt(info);
                                }

                                @Override
                                public void onSuccess(Map<String, Object> data) {
                                    super.onSuccess(data);
                                    // The count is decremented locally instead of being reloaded,
                                    // and the pop-up then reports the coins the response granted.
                                    videoCount--;
                                    updateVideoCount();
                                    Object coin = data.get("coin");
                                    String coinString;
                                    // A coin value parsed as Double is cut to an int, so 50.0
                                    // shows as 50. Any other value, including null, goes through
                                    // String.valueOf.
                                    if (coin instanceof Double) {
                                        coinString = String.valueOf(((Double) coin).intValue());
                                    } else {
                                        coinString = String.valueOf(coin);
                                    }

                                    QfqPopWindowModel model = new QfqPopWindowModel()
                                            .setAdCode("video_get_feed")
                                            .setCloseBtnTime(3)
                                            .setCloseBtnData("inherit")
                                            .setCloseBtnVisible(true)
                                            .setRewardCount(coinString)
                                            .setRewardUnit("金币");
                                    QfqBaseDataModel dataModel = QfqUserManager.getInstance().getWithdraw();
                                    String cashDesc = null;
                                    // The coin-to-cash line is added only when withdraw data with
                                    // ext is present, formatted like 12000≈1.20元.
                                    if (null != dataModel && null != dataModel.ext) {
                                        cashDesc = String.format(Locale.getDefault(), "%d≈%.2f元", dataModel.ext.getCoin(), dataModel.ext.getCash());
                                    }
                                    if (!TextUtils.isEmpty(cashDesc)) {
                                        model.setCoinDesc(cashDesc);
                                    }
                                    QfqAdLoaderUtil.loadPopWindow(QfqWalletDialog.this, model);
                                }
                            });
                }
            }
        });
    }

    private String getWithdrawUrl() {
        // The debug config picks the beta service base; otherwise the production base is used.
        boolean isDebug = QfqManager.getInstance().getConfig().isDebug();
        return isDebug ? "http://beta.wallet-service.example/" : "https://wallet.example/v2/";
    }

    private void withdraw(QfqWithdrawModel model) {
        // Tiers with status 1, the ones drawn through setFinished, ignore taps and log nothing.
        if (model.status == 1) {
            return;
        }
        statistics("提现点击", model.coin);
        // Without WeChat binding, the mini program opens with the user token in its path, and no
        // withdrawal is attempted.
        if (!isBindWechat) {
            InstallPromptHelper.openMiniProgram(
                    "YOUR_MINI_PROGRAM_ID",
                    String.format(Locale.getDefault(), "pages/xnkad2/a?a=1&_token=%s", InstallPromptHelper.getToken())
            );
            return;
        }

        // The checks run in order, balance first and then the tier's view requirement. Each
        // failure shows a toast and logs a failure event before any request is sent.
        if (QfqUserManager.getInstance().getCoin() < model.coin) {
            QfqToastUtil.show(this, "您账户金币余额不足");
            statistics("提现失败", model.coin);
            return;
        }

        if (!model.isMeetViewCount) {
            QfqToastUtil.show(this, model.message);
            statistics("提现失败", model.coin);
            return;
        }

        // GET to Withdraw/Withdraw with the tier's coin amount. Errors log a failure and show the
        // server message when one is given.
        QfqHttpUtil.get().baseUrl(getWithdrawUrl())
                .path("Withdraw/Withdraw")
                .params("coin", model.coin)
                .send(new QfqHttpUtil.QfqHttpCallback<Object>(Object.class) {
                    @Override
                    public void onError(String errMsg) {
                        super.onError(errMsg);
                        statistics("提现失败", model.coin);
                        if (!TextUtils.isEmpty(errMsg)) {
                            QfqToastUtil.show(QfqWalletDialog.this, errMsg);
                        }
                    }

                    @Override
                    public void onExtResponse(QfqExtModel info) {
                        super.onExtResponse(info);
                        QfqUserManager.getInstance().setQfqUserExt(info);
                    }

                    @Override
                    public void onFinish(boolean isSuccess) {
                        super.onFinish(isSuccess);
                        // Only success refreshes the list, so the tier's new status appears.
                        if (isSuccess) {
                            statistics("提现成功", model.coin);
                            QfqRewardUtil.refreshWithdrawList();
                            String toast;
                            // 10000 coins make one yuan. Below that, one decimal is shown (3000
                            // gives 0.3元); from 10000 up, whole yuan come from integer division
                            // (20000 gives 2元).
                            if (model.coin < 10000) {
                                toast = String.format(Locale.getDefault(), "提现%.1f元成功，微信稍后到账", model.coin / 10000.0f);
                            } else {
                                toast = String.format(Locale.getDefault(), "提现%d元成功，微信稍后到账", model.coin / 10000);
                            }
                            QfqToastUtil.show(QfqWalletDialog.this, toast);
                        }
                    }
                });
    }

    private void navToDetail() {
        startActivity(new Intent(this, QfqWithdrawDetailActivity.class));
    }

    private void showGuide() {
        // Reads the step, defaulting to GUIDE_STEP_SUPPLEMENT when unset. Each guided call stores
        // step - 1, so successive calls go 2 (supplement guide), 1 (withdraw guide), then 0, which
        // takes the finished branch. That branch stores nothing, so the value stays at 0.
        int step = MMKV.defaultMMKV().decodeInt(GUIDE_STEP_COUNT, GUIDE_STEP_SUPPLEMENT);
        if (step != GUIDE_STEP_WITHDRAW && step != GUIDE_STEP_SUPPLEMENT) {
            canBack = true;
            // Restores the dimmed background and status bar only if the guide cleared them, then
            // hides every guide view along with the overlay withdraw button.
            if (root.getBackground() == null) {
                StatusBarUtil.setStatusBarColor(this, false, "#B3000000",true);
                root.setBackgroundColor(Color.parseColor("#B3000000"));
            }
            maskLayer.setVisibility(View.GONE);
            ivFinger.setVisibility(View.GONE);
            tvGuideText.setVisibility(View.GONE);
            tvOk.setVisibility(View.GONE);
            ivWithdraw.setVisibility(View.GONE);
            return;
        }

        canBack = false;
        // While a step shows, the root background is cleared and the status bar lightened, and the
        // mask layer is shown further down.
        if (root.getBackground() != null) {
            StatusBarUtil.setStatusBarColor(this, false, "#99000000",true);
            root.setBackground(null);
        }
        if (step == GUIDE_STEP_SUPPLEMENT) {
            ViewGroup.LayoutParams lp = ivFinger.getLayoutParams();
            // Anchors the finger to the header's top and the supplement button's end, with margins
            // of 38 dp and 34 dp.
            if (lp instanceof ConstraintLayout.LayoutParams) {
                ((ConstraintLayout.LayoutParams) lp).topToTop = R.id.iv_header;
                ((ConstraintLayout.LayoutParams) lp).endToEnd = R.id.iv_supplement;
                ((ConstraintLayout.LayoutParams) lp).topMargin = QfqDensityUtil.dip2px(this, 38);
                ((ConstraintLayout.LayoutParams) lp).rightMargin = QfqDensityUtil.dip2px(this, 34);
                ivFinger.setLayoutParams(lp);
            }
            // Raises the supplement button and its red dot above views at Z 0; the withdraw step
            // sets them back to 0.
            ivSupplement.setTranslationZ(1);
            redDot.setTranslationZ(1);
            tvGuideText.setText("看视频即可补充金币");
            ivWithdraw.setVisibility(View.GONE);
        }
        if (step == GUIDE_STEP_WITHDRAW) {
            ViewGroup.LayoutParams lp = ivFinger.getLayoutParams();
            // The chained assignment anchors both the finger's top and its end to the list, with
            // margins of 32 dp and 57 dp.
            if (lp instanceof ConstraintLayout.LayoutParams) {
                ((ConstraintLayout.LayoutParams) lp).endToEnd = ((ConstraintLayout.LayoutParams) lp).topToTop = R.id.rv_list;
                ((ConstraintLayout.LayoutParams) lp).topMargin = QfqDensityUtil.dip2px(this, 32);
                ((ConstraintLayout.LayoutParams) lp).rightMargin = QfqDensityUtil.dip2px(this, 57);
                ivFinger.setLayoutParams(lp);
            }
            ivSupplement.setTranslationZ(0);
            redDot.setTranslationZ(0);
            tvGuideText.setText("金币足够即可提现");
            // The overlay withdraw button shown here is wired to withdrawFirstItem.
            ivWithdraw.setVisibility(View.VISIBLE);
        }
        maskLayer.setVisibility(View.VISIBLE);
        ivFinger.setVisibility(View.VISIBLE);
        tvGuideText.setVisibility(View.VISIBLE);
        tvOk.setVisibility(View.VISIBLE);
        // Advance to the next guide step
        MMKV.defaultMMKV().encode(GUIDE_STEP_COUNT, step - 1);
    }

    private void updateBalance(QfqBaseDataModel data) {
        // Data without ext is ignored, and the previously shown values stay.
        if (null == data || null == data.ext) {
            return;
        }
        tvMoney.setText(String.valueOf(data.ext.getCoin()));
        tvCash.setText(String.valueOf(data.ext.getCash()));
    }

    private void supplementByVideo() {
        // With no plays left, a toast explains why and the guide does not advance.
        if (videoCount <= 0) {
            QfqToastUtil.show(this, "今天次数已用完，请明天再来");
            return;
        }
        statistics("补充");
        loadVideo();
        // The guide advances right after the video request starts, whether or not the play ends up
        // rewarded.
        showGuide();
    }

    private void withdrawFirstItem() {
        // getItem returns null for an empty list, so nothing happens before the tiers load and the
        // guide stays on its step.
        QfqWithdrawModel model = mAdapter.getItem(0);
        if (null == model) {
            return;
        }
        withdraw(model);
        showGuide();
    }

    /**
     * Keeps its own list of tiers; setData replaces the contents and redraws every row.
     */
    public static class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {
        private final List<QfqWithdrawModel> data = new ArrayList<>();
        private final OnWithdrawClickListener listener;

        public MyAdapter(OnWithdrawClickListener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qfq_wallet_withdraw, parent, false);
            return new MyViewHolder(view);
        }

        private void dispatchClick(QfqWithdrawModel model) {
            if (null != listener) {
                listener.onClick(model);
            }
        }

        public QfqWithdrawModel getItem(int position) {
            if (position < 0 || position >= data.size()) {
                return null;
            }
            return data.get(position);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            QfqWithdrawModel model = data.get(position);
            String money;
            // Same coin-to-yuan rule as the withdrawal toast. The text fills both the top and
            // bottom labels, and the raw coin count goes in the centre.
            if (model.coin < 10000) {
                money = String.format(Locale.getDefault(), "%.1f元", model.coin / 10000.0F);
            } else {
                money = String.format(Locale.getDefault(), "%d元", model.coin / 10000);
            }
            holder.tvMoneyTop.setText(money);
            holder.tvMoneyBottom.setText(money);
            holder.tvMoneyCenter.setText(String.valueOf(model.coin));
            // Finished tiers show the top label with disabled images, and setNormal reverses this,
            // which recycled holders need.
            if (model.status == 1) {
                holder.setFinished();
            } else {
                holder.setNormal();
            }

            // The click is re-bound on every bind, so a recycled holder dispatches the model now
            // at its position.
            QfqFunctionUtil.setClickEvent(holder.ivWithdraw, () -> dispatchClick(model));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public void setData(List<QfqWithdrawModel> list) {
            this.data.clear();
            // A null list just clears the adapter.
            if (null != list) {
                this.data.addAll(list);
            }
            notifyDataSetChanged();
        }

        public interface OnWithdrawClickListener {
            void onClick(QfqWithdrawModel model);
        }
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvMoneyTop, tvMoneyBottom;
        public TextView tvMoneyCenter;
        public ImageView ivPacket, ivWithdraw;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvMoneyTop = itemView.findViewById(R.id.tv_money_top);
            tvMoneyBottom = itemView.findViewById(R.id.tv_money_bottom);
            tvMoneyCenter = itemView.findViewById(R.id.tv_money_center);
            ivPacket = itemView.findViewById(R.id.iv_packet);
            ivWithdraw = itemView.findViewById(R.id.iv_withdraw);
        }

        public void setFinished() {
            tvMoneyTop.setVisibility(View.VISIBLE);
            tvMoneyBottom.setVisibility(View.GONE);
            ivPacket.setImageResource(R.mipmap.bg_packet_withdraw_disabled);
            ivWithdraw.setImageResource(R.mipmap.ic_btn_withdraw_disabled);
        }

        public void setNormal() {
            tvMoneyTop.setVisibility(View.GONE);
            tvMoneyBottom.setVisibility(View.VISIBLE);
            ivPacket.setImageResource(R.mipmap.bg_packet_withdraw);
            ivWithdraw.setImageResource(R.mipmap.ic_btn_withdraw);
        }
    }
}
