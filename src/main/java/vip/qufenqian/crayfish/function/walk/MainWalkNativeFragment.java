/*
 * Drives the walking home screen: it loads a daily walk summary from the server and shows the step
 * count, kilometre progress, mileage milestones and timed reward panels, then lets the user claim
 * rewards through ad pop-windows and rewarded videos. Data reaches stepCount and walkCoin from
 * either loadWalkIndex's response or a StepCountEvent, then goes to the progress bar, the
 * milestone row and, as a "steps|coin" string, to the bound WalkingService. initViews must run
 * before any other work, because it creates the view arrays, countdown runnables, progress bar
 * reference and refresh task that every other method reads. updateRewardButton then decides what
 * the main button offers by reading the reward panels' visibility and texts. A handler task
 * reloads the summary two minutes after each load finishes.
 */
package vip.qufenqian.crayfish.function.walk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.IBinder;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.walk.base.dialog.FakeSignalResultDialog;
import app.feature.common.event.SignInEvent;
import sdk.core.module.web.StepCountEvent;
import app.feature.common.event.TabSwitchEvent;
import app.walk.base.event.sign.SignTipEvent;
import lib.shared.common.reward.RewardDialogManager;
import sdk.core.module.manager.StepManager;
import common.lib.core.model.entity.RewardResultModel;
import vip.qfq.component.storage.QfqBaseDataModel;
import app.walk.base.model.walk.MileageItem;
import app.walk.base.model.walk.WalkIndex;
import app.feature.common.model.web.WebPageConfig;
import vip.qfq.component.util.QfqFunctionUtil;
import app.feature.common.util.AppUtil;
import app.module.util.PrefsUtils;
import common.lib.core.util.TimeFormatUtil;
import vip.qfq.component.util.QfqToastUtil;

import lib.platform.base.common.net.HttpClient;
import lib.platform.base.common.net.HttpRequest;

import vip.qfq.component.ad.QfqAdLoaderUtil;
import vip.qfq.component.ad.QfqPopWindowModel;
import vip.qfq.component.storage.QfqExtModel;
import vip.qfq.component.user.ApiAddress;
import vip.qfq.component.util.QfqDensityUtil;
import vip.qfq.component.util.QfqWebUtil;
import vip.qufenqian.crayfish.constant.BottomTabEnum;
import vip.qufenqian.crayfish.function.base_abstract.BaseDrNativeFragment;
import vip.qufenqian.crayfish.service.WalkingService;
import vip.qufenqian.crayfish.view.guide.InnerGuideView;
import vip.qufenqian.walltocount.R;

/**
 * Acts as its own ServiceConnection to WalkingService, so the binder arrives in onServiceConnected
 * and is kept in walkingService.
 */
public class MainWalkNativeFragment extends BaseDrNativeFragment implements ServiceConnection {

    /**
     * Built the first time the how-to link is tapped and reused on later taps.
     */
    public FakeSignalResultDialog ruleDialog;

    /**
     * Stays null until the service connection is made, and pushWalkStatus does nothing while it is
     * null.
     */
    public WalkingService.WalkBinder walkingService;

    /**
     * Moves from 0 to 1 after the first completed walk index response, and from 1 to 2 when the
     * guide is shown; showGuideIfNeeded acts only in state 1.
     */
    public int guideState = 0; // 是否需要显示指引，0-默认状态，1-需要显示，2-已经显示

    /**
     * Assigned in initViews, which is also where the service is bound, so onDestroy uses a
     * non-null value here as the sign that there is a binding to release.
     */
    public Runnable refreshTask;

    /**
     * Indices 0 to 2 line up with remainingSeconds and countdownTasks. The parent LinearLayout of
     * each view is the panel that showRewardPanel shows and shakes, and that onRewardInfoClick
     * clicks.
     */
    public TextView[] rewardInfoViews; // 四个领取提示文字view，0-时段奖励1，1-时段奖励2，2-视频奖励，3-步数奖励

    /**
     * One endless shake per reward panel, indexed like rewardInfoViews; the durations differ
     * (4000, 3800, 4200 and 3600 ms), which keeps the panels moving out of step with each other.
     */
    public Animation[] rewardAnimations;

    /**
     * A positive value is the number of seconds still to wait, 0 means claimable now, and a
     * negative value means the reward is finished for today; the click handlers use exactly these
     * three cases.
     */
    public long[] remainingSeconds; // 0-时段奖励1，1-时段奖励2，2-视频奖励
    /**
     * While its remaining count is positive, each runnable posts itself again every second.
     */
    public Runnable[] countdownTasks; // 0-时段奖励1，1-时段奖励2，2-视频奖励，与remainingSeconds对应

    /**
     * Its max is given in steps and is derived from the last milestone's kilometres at 0.0005 km
     * per step, so that setProgress(stepCount) can be used directly.
     */
    public ProgressBar stepProgressBar;

    /**
     * Coins waiting in the step reward from the last walk index load, or 0 when there is no step
     * reward; this value is sent to the service together with stepCount.
     */
    public int walkCoin;
    /**
     * Latest step total, overwritten both by StepCountEvent and by the value StepManager resolves
     * on each walk index load.
     */
    public int stepCount;


    /**
     * Pending countdown and refresh runnables are removed so they cannot touch views after the
     * fragment is destroyed, and the service is unbound.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            if (countdownTasks != null) {
                for (Runnable runnable : countdownTasks) {
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                }
            }
            if (refreshTask != null) {
                handler.removeCallbacks(refreshTask);
            }
        }
        // initViews, which set refreshTask, bound the service.
        if (refreshTask != null && getActivity() != null) {
            // Unbinding a connection that was never bound throws IllegalArgumentException, so the
            // refreshTask check above keeps this call to the case where initViews did bind.
            getActivity().unbindService(this);
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.walk_fragment_walk_native;
    }

    @Override
    public void onFragmentVisible(final boolean visible) {
        super.onFragmentVisible(visible);
        if (visible) {
            showGuideIfNeeded();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StepCountEvent event) {
        try {
            stepCount = event.stepCount;
            if (isAdded()) {
                if (getActivity() != null
                        && !getActivity().isFinishing()
                        && !getActivity().isDestroyed()) {
                    updateStepProgress();
                }
            }
            pushWalkStatus();
        } catch (Exception e) {
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast assumes WalkingService hands back its own WalkBinder, which holds only when the
        // service runs in this process.
        walkingService = (WalkingService.WalkBinder) service;
        // Pushes at once so the service gets the steps and coins that were loaded before the
        // binding finished.
        pushWalkStatus();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            showGuideIfNeeded();
        }
    }

    /**
     * 显示新人指引，只显示一次
     */
    public void showGuideIfNeeded() {
        // Shows the guide only after a walk index response has set guideState to 1, while the
        // fragment is visible, the activity is alive, and the saved flag is not yet 1.
        if (guideState == 1
                && isVisible()
                && getActivity() != null
                && !getActivity().isDestroyed()
                && !getActivity().isFinishing()
                && PrefsUtils.getInt(getSafeContext(), "show_walk_module_guide") != 1) {
            // The flag is saved and guideState is set to 2 before the guide is built, so even an
            // exception during building cannot make it show twice.
            PrefsUtils.putInt(getSafeContext(), "show_walk_module_guide", 1);
            guideState = 2;

            View redPacketPnl = findViewById(R.id.redpacketPnl);
            View videoRewardPnl = findViewById(R.id.videoRewardPnl);

            // A LinkedHashMap keeps insertion order, so the guide steps run from the main reward
            // button to the video panel to the red-packet panel, and it includes only the panels
            // that are visible right now.
            Map<View, String> guideItems = new LinkedHashMap<>();
            guideItems.put(findViewById(R.id.getStepRewardTv),
                    "每天走的步数\n都可以在这里换钱");
            if (videoRewardPnl.getVisibility() == View.VISIBLE) {
                guideItems.put(videoRewardPnl, "看看视频也能获得奖励哦");
            }
            if (redPacketPnl.getVisibility() == View.VISIBLE) {
                guideItems.put(redPacketPnl, "领完红包就可以去提现啦");
            }

            InnerGuideView.Builder builder = new InnerGuideView.Builder();
            builder.backgroundColor(Color.argb(200, 0, 0, 0));
            builder.activity(getActivity());
            builder.guideItems(guideItems);
            builder.guideType(2);
            builder.radius(20);
            builder.textColor(Color.WHITE);
            builder.setCancelable(false);
            builder.build().show();
        }
    }

    /**
     * For example, 5234 steps and 52 coins are sent as "5234|52".
     */
    public final void pushWalkStatus() {
        if (walkingService != null) {
            walkingService.updateWalkInfo(stepCount + "|" + walkCoin);
        }
    }

    @Override
    public void loadData() {
        // initViews has to come first, because bindClickListeners and loadWalkIndex use the views,
        // arrays and handler task it creates.
        initViews();

        bindClickListeners();
        loadWalkIndex();
    }

    /**
     * 根据info的内容绘制里程碑信息
     */
    public final void bindMileageView(View mileagePnl, MileageItem info) {
        // The item is stored on the view so that click handlers, requestMileageAward and
        // updateStepProgress can read it back and change its status later.
        mileagePnl.setTag(R.id.mileage_pnl_data, info);

        TextView rewardTv = mileagePnl.findViewById(R.id.rewardTv);
        rewardTv.setText(String.valueOf(info.coin));
        rewardTv.setBackgroundResource(
                info.status == 0 ?
                        R.drawable.iv_current_km_normal : R.drawable.walk_iv_current_km_selected);

        View checkedIv = mileagePnl.findViewById(R.id.walkKmCheckedIv);
        checkedIv.setVisibility(info.status == 2 ? View.VISIBLE : View.GONE);

        if (info.status == 1) { // 有资格领取
            // Starts the pulse only if none is running, so rebinding on every load does not
            // restart it.
            if (rewardTv.getAnimation() == null) {
                Animation shakeAnimation = AnimationUtils.loadAnimation(getSafeContext(), R.anim.ad_scale_reverse);
                rewardTv.startAnimation(shakeAnimation);
            }
        } else {
            cancelAnimation(rewardTv);
        }
    }

    @Override
    public void onExtUpdated(QfqExtModel extModel) {
        ((TextView) findViewById(R.id.moneyTv)).setText(extModel.getCoin() + "金币"
                + (HttpClient.getInstance().isLogin() ? ("≈" + extModel.getCash() + "元") : ""));
    }

    /**
     * Posts the device time and the step count. Both the success and error paths reset the
     * pull-to-refresh indicator, re-arm the two-minute refresh and refresh the reward button.
     */
    public final void loadWalkIndex() {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("time", StepManager.getInstance().getTime());
            // The absolute value keeps the count sent to the server from ever being negative.
            jsonData.put("walkCount", Math.abs(stepCount));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient.getInstance().post(ApiAddress.getHost(), "Walk/Index", jsonData, new HttpRequest.ResponseListener() {

            @Override
            public void onResponse(JSONObject response) {
                resetRefreshLayout();
                // Re-arming here, before parsing, means the periodic refresh continues even when
                // parsing throws.
                scheduleRefresh();

                try {
                    // A null response is passed to Gson as a null string, and Gson returns null
                    // for that, which leads to the network error toast below.
                    QfqBaseDataModel<WalkIndex> responseData = gson.fromJson(
                            response == null ? null : response.toString(),
                            new TypeToken<QfqBaseDataModel<WalkIndex>>() {}.getType());

                    if (responseData == null) {
                        QfqToastUtil.showNetworkError(getActivity());
                        return;
                    }

                    if (responseData.status == 0 && responseData.model != null) {
                        final WalkIndex walkIndex = responseData.model;
                        // Replaces the local count with the one StepManager resolves from the
                        // server's "today" value and walk count, using 0 when walk is missing.
                        stepCount = StepManager.getInstance().resolveSteps(walkIndex.today,
                                walkIndex.walk == null ? 0 : walkIndex.walk.count);
                        // Server item types map to panel slots in updateCountdown: 1 goes to slot
                        // 0, 3 to slot 1, and 2 to slot 2. Only type 3 is always updated, and the
                        // other two depend on isVideoAdEnabled.
                        if (walkIndex.timeaward != null) {
                            if (isVideoAdEnabled()) {
                                updateCountdown(1, walkIndex.timeaward.shiduantime1);
                                updateCountdown(2, walkIndex.timeaward.videotime);
                            }
                            updateCountdown(3, walkIndex.timeaward.shiduantime2);
                        }

                        View stepRewardView = findViewById(R.id.stepRewardPnl);

                        // A positive changecoin shows the step panel with that coin count, and
                        // passing 0 seconds marks the panel claimable so it shakes.
                        if (walkIndex.walk != null && walkIndex.walk.changecoin > 0) {
                            rewardInfoViews[3].setText("步数奖励");
                            walkCoin = walkIndex.walk.changecoin;
                            ((TextView) stepRewardView.findViewById(R.id.coinTv)).setText(
                                    String.valueOf(walkIndex.walk.changecoin));
                            showRewardPanel(3, 0);
                        } else {
                            walkCoin = 0;
                            // updateRewardButton checks this panel's visibility first, so hiding
                            // it lets the timed rewards take over the main button.
                            stepRewardView.setVisibility(View.GONE);
                            cancelAnimation(stepRewardView);
                        }
                        pushWalkStatus();
                        ((TextView) findViewById(R.id.stepCountTv)).setText(String.valueOf(stepCount));

                        final List<MileageItem> mileageItems = walkIndex.mileage;
                        if (mileageItems != null && !mileageItems.isEmpty()) {

                            LinearLayout mileagePnl = (LinearLayout) findViewById(R.id.mileagePnl);

                            MileageItem lastItem = mileageItems.get(mileageItems.size() - 1);

                            // 这里是最后一个里程奖励
                            if (stepProgressBar.getMax() <= 100) {
                                // For example, a last milestone of 10 km gives 10 / 0.0005 = 20000
                                // steps. The check against 100, the ProgressBar default max, means
                                // the max is set only on the first successful load.
                                stepProgressBar.setMax((int) (Float.valueOf(lastItem.mileage) / 0.0005F));
                            }

                            updateStepProgress();

                            // More than one child is taken to mean that milestone parts were added
                            // by an earlier load, so they are found by their
                            // "mileagePnl_<mileage>" tag and rebound instead of being inflated
                            // again.
                            if (mileagePnl.getChildCount() > 1) {
                                for (int i = 0; i < mileageItems.size(); i++) {
                                    MileageItem item = mileageItems.get(i);
                                    bindMileageView(
                                            mileagePnl.findViewWithTag("mileagePnl_" + item.mileage),
                                            item);
                                }
                            } else {
                                // Holds the previous milestone's mileage, so each part's layout
                                // weight is the gap since that milestone. For example, milestones
                                // 1, 3 and 5 get weights 1, 2 and 2, which spaces them in
                                // proportion along the bar.
                                int weight = 0;
                                for (int i = 0; i < mileageItems.size(); i++) {
                                    // Only the last milestone gets the "+公里" label.
                                    boolean isMax = (i == mileageItems.size() - 1);
                                    MileageItem item = mileageItems.get(i);

                                    View mileagePnlPart = LayoutInflater.from(getActivity()).inflate(
                                            R.layout.walk_layout_walk_progress_part, null);
                                    mileagePnlPart.setTag("mileagePnl_" + item.mileage);

                                    bindMileageView(mileagePnlPart, item);

                                    ((TextView) mileagePnlPart.findViewById(R.id.kmTv)).setText(
                                            item.mileage + (isMax ? "+公里" : "公里"));

                                    // The item is read from the view tag at click time rather than
                                    // captured, so a status changed by an award or by step
                                    // progress is seen.
                                    mileagePnlPart.setOnClickListener(v -> {
                                        MileageItem info = (MileageItem) v.getTag(R.id.mileage_pnl_data);
                                        if (info.status == 1) { // 可领状态
                                            // After the rewarded video, the callback goes on to
                                            // requestMileageAward for this milestone's mileage.
                                            QfqAdLoaderUtil.loadRewardedVideo(getActivity(),
                                                    "mileage_reward",
                                                    (result, code) -> onMileageAdReward(info, result, code));
                                        } else if (info.status == 2) { // 已领
                                            QfqToastUtil.show(getActivity(), "该奖励已领过");
                                        }
                                    });

                                    LinearLayout.LayoutParams pnlParams = new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                            item.mileage - weight);
                                    weight = item.mileage;

                                    mileagePnl.addView(mileagePnlPart, pnlParams);
                                }
                            }
                        }
                    } else {
                        // A non-zero status, or a missing model, shows the server's message
                        // instead of updating the screen.
                        QfqToastUtil.show(getActivity(), responseData.message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after success, after a server error status, and after a caught parse
                // exception alike; only the null-response return skips it.
                updateRewardButton();

                // The first completed response makes the guide eligible, and later responses leave
                // state 2 alone.
                if (guideState == 0) {
                    guideState = 1;
                }
                showGuideIfNeeded();
            }

            @Override
            public void onErrorResponse(String errMsg) {
                resetRefreshLayout();
                scheduleRefresh();

                QfqToastUtil.show(getActivity(), errMsg);
                updateRewardButton();
            }
        });
    }

    /**
     * On a successful claim the milestone is marked claimed locally and a pop-window shows the
     * coins. If the user closes the pop-window with its top button, a rewarded video follows, and
     * after that the multiplied reward dialog is shown.
     */
    public final void requestMileageAward(int mileage) {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("mileage", mileage);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient.getInstance().post(ApiAddress.getHost(), "Walk/MileageAward", jsonData,
                new HttpRequest.ResponseListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // A null or empty response returns straight from onResponse, so the
                            // reward button is not refreshed in that case.
                            String responseStr = response == null ? "" : response.toString();
                            if (TextUtils.isEmpty(responseStr)) {
                                return;
                            }
                            QfqBaseDataModel<RewardResultModel> responseData = gson.fromJson(responseStr,
                                    new TypeToken<QfqBaseDataModel<RewardResultModel>>() {}.getType());
                            if (responseData == null) {
                                return;
                            }

                            final RewardResultModel result = responseData.model;
                            if (responseData.status == 0 && result != null) {
                                if (result.result) {
                                    View mileagePnl = findViewById(R.id.mileagePnl);

                                    // Finds the milestone part by the tag given to it when it was
                                    // inflated in loadWalkIndex.
                                    View mileagePnlPart = mileagePnl.findViewWithTag(
                                            "mileagePnl_" + mileage);
                                    if (mileagePnlPart != null) {
                                        MileageItem info = (MileageItem) mileagePnlPart.getTag(R.id.mileage_pnl_data);
                                        info.status = 2;
                                        bindMileageView(mileagePnlPart, info);

                                        // When the server reports 0 coins, the number printed on
                                        // the milestone label is used instead. A non-numeric label
                                        // would throw here, and the catch below handles it.
                                        if (result.coin == 0) {
                                            result.coin = Integer.valueOf(
                                                    ((TextView) mileagePnlPart.findViewById(R.id.rewardTv)).getText().toString()
                                            );
                                        }
                                    }

                                    QfqPopWindowModel popWindowModel = new QfqPopWindowModel()
                                            .setAdCode("model_default_feed")
                                            .setRewardCount(result.coin)
                                            .setTopBtnMultiple(result.multiple);
                                    QfqAdLoaderUtil.loadPopWindow(getActivity(),
                                            getPositionCode(),
                                            popWindowModel, (onCloseCode) -> {
                                        // The close code matches the top button's data only when
                                        // the user chose the multiplied option, and only that
                                        // choice goes on to the extra video.
                                        if (onCloseCode.equals(popWindowModel.getTopBtnData())) {
                                            QfqAdLoaderUtil.loadRewardedVideo(getActivity(),
                                                    "mileage_reward",
                                                    (isSuccess, code) -> {
                                                        if (isSuccess) {
                                                            RewardDialogManager.getInstance().showReward(getActivity(),
                                                                    getPositionCode(), ApiAddress.getHost(),
                                                                    result.code, result.multiple);
                                                        }
                                                    });
                                        }
                                    });
                                }
                            } else {
                                QfqToastUtil.show(getSafeContext(), responseData.message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        updateRewardButton();
                    }

                    @Override
                    public void onErrorResponse(String errMsg) {
                        QfqToastUtil.show(getActivity(), errMsg);
                        updateRewardButton();
                    }
                });
    }

    /**
     * Picks what the main button offers, in this order: step reward if its panel is visible, then
     * video reward, then time reward slot 1, then time reward slot 0, else -1 for nothing to
     * claim. Slots 0 and 2 are only considered while isVideoAdEnabled() is true. Claimability is
     * read from the info text matching the completion strings, so those strings must stay
     * identical to the ones set in updateCountdown and createCountdownTask.
     */
    public final void updateRewardButton() {
        TextView rewardTv = (TextView) findViewById(R.id.getStepRewardTv);
        if (rewardTv == null) {
            return;
        }

        String text;
        // Starts at 3 for the step reward, which always wins while its panel is visible.
        int tag = 3;

        // The visibility is read from the panel, the parent of the info view, because
        // requestWalkAward and loadWalkIndex hide the whole panel.
        int stepRewardVisibility = ((LinearLayout) rewardInfoViews[tag].getParent()).getVisibility();
        if (stepRewardVisibility == View.VISIBLE) {
            text = "领步数奖励";
        } else {
            if (isVideoAdEnabled()
                    && "视频奖励".equals(rewardInfoViews[2].getText().toString())) {
                text = "领视频奖励";
                tag = 2;
            } else if ("时段奖励".equals(rewardInfoViews[1].getText().toString())) {
                text = "领时段奖励";
                tag = 1;
            } else if (isVideoAdEnabled()
                    && "时段奖励".equals(rewardInfoViews[0].getText().toString())) {
                text = "领时段奖励";
                tag = 0;
            } else {
                text = "继续努力";
                tag = -1;
            }
        }

        // The tag is stored as an Integer but compared as a string. When it is unchanged, for
        // example on each countdown tick, the listener and animation are left alone.
        if (rewardTv.getTag() != null
                && String.valueOf(tag).equals(rewardTv.getTag().toString())) {
            return; // 防止重复设置
        }
        rewardTv.setTag(tag);
        rewardTv.setText(text);
        final int tagFinal = tag;
        rewardTv.setOnClickListener(v -> {
            onRewardInfoClick(tagFinal, v);
        });

        // With nothing to claim the pulse stops; otherwise it starts only if it is not already
        // running.
        if (tag == -1) {
            cancelAnimation(rewardTv);
        } else {
            if (rewardTv.getAnimation() == null) {
                Animation shakeAnimation = AnimationUtils.loadAnimation(getSafeContext(), R.anim.ad_scale_reverse);
                rewardTv.startAnimation(shakeAnimation);
            }
        }
    }

    /**
     * Called with true for guests: it hides the withdraw, red-packet, card and money widgets and
     * relabels the turntable tile as the coin-miner game, matching what onLuckyTurntableClick
     * opens when not logged in.
     */
    public final void setWithdrawMode(boolean inMode) {
        int visibility = inMode ? View.GONE : View.VISIBLE;
        findViewById(R.id.withdrawBtn).setVisibility(visibility);
        findViewById(R.id.redpacketPnl).setVisibility(visibility);
        findViewById(R.id.cardPnl).setVisibility(visibility);
        findViewById(R.id.moneyTv).setVisibility(visibility);
        findViewById(R.id.moneyIv).setVisibility(visibility);

        visibility = !inMode ? View.VISIBLE : View.GONE;
        findViewById(R.id.withdrawBtn).setVisibility(visibility);
        ((TextView) findViewById(R.id.luckTurntableTitleTv)).setText(
                inMode ? "金币矿工" : "幸运大转盘");
        ((TextView) findViewById(R.id.luckTurntableDescTv)).setText(
                inMode ? "金币挖不停" : "20000金币抽不停");
        ((TextView) findViewById(R.id.luckTurntableDoTv)).setText(
                inMode ? "挖一挖" : "试手气 >");
    }

    /**
     * Always makes the panel visible. A seconds value of 0 means claimable and starts the panel's
     * shake, while a positive or negative value stops it.
     */
    public final void showRewardPanel(int type, long seconds) {
        LinearLayout rewardLayout = (LinearLayout) rewardInfoViews[type].getParent();
        rewardLayout.setVisibility(View.VISIBLE);

        if (seconds == 0) {
            if (rewardLayout.getAnimation() == null) {
                rewardLayout.startAnimation(rewardAnimations[type]);
            }
        } else {
            cancelAnimation(rewardLayout);
        }
    }

    /**
     * Posts with no body. When status is 0 it hides the step panel and shows the coin pop-window,
     * and from there the same top-button, video and multiplied-reward chain as milestones can
     * follow.
     */
    public final void requestWalkAward() {
        HttpClient.getInstance().post(ApiAddress.getHost(), "Walk/WalkAward", null, new HttpRequest.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String responseStr = response == null ? "" : response.toString();
                    if (TextUtils.isEmpty(responseStr)) {
                        return;
                    }
                    QfqBaseDataModel<RewardResultModel> responseData = gson.fromJson(responseStr,
                            new TypeToken<QfqBaseDataModel<RewardResultModel>>() {}.getType());
                    if (responseData == null) {
                        return;
                    }

                    final RewardResultModel result = responseData.model;
                    if (responseData.status == 0 && result != null) {
                        View stepRewardPnl = findViewById(R.id.stepRewardPnl);
                        stepRewardPnl.setVisibility(View.GONE);
                        cancelAnimation(stepRewardPnl);

                        // Falls back to the coin count shown on the panel when the server reports
                        // 0.
                        if (result.coin == 0) {
                            result.coin = Integer.valueOf(
                                    ((TextView) stepRewardPnl.findViewById(R.id.coinTv)).getText().toString());
                        }

                        if (result.result) {
                            QfqPopWindowModel popWindowModel = new QfqPopWindowModel()
                                    .setAdCode("model_default_feed")
                                    .setRewardCount(result.coin)
                                    .setTopBtnMultiple(result.multiple);
                            QfqAdLoaderUtil.loadPopWindow(getActivity(),
                                    getPositionCode(),
                                    popWindowModel, (onCloseCode) -> {
                                if (onCloseCode.equals(popWindowModel.getTopBtnData())) {
                                    QfqAdLoaderUtil.loadRewardedVideo(getActivity(),
                                            "walkcount_reward",
                                            (isSuccess, code) -> {
                                                if (isSuccess) {
                                                    RewardDialogManager.getInstance().showReward(getActivity(),
                                                            getPositionCode(), ApiAddress.getHost(),
                                                            result.code, result.multiple);
                                                }
                                            });
                                }
                            });
                            updateRewardButton();
                        }
                    }
                    // The server message is shown whether or not the status was 0.
                    QfqToastUtil.show(getSafeContext(), responseData.message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateRewardButton();
            }

            @Override
            public void onErrorResponse(String errMsg) {
                QfqToastUtil.show(getActivity(), errMsg);
                updateRewardButton();
            }
        });
    }

    // type用于和countdownTasks关联
    public final Runnable createCountdownTask(final int type, String txtOnComplete) {
        return new Runnable() {
            @Override
            public void run() {
                TextView infoTv = rewardInfoViews[type];
                if (remainingSeconds[type] == 0) {
                    infoTv.setText(txtOnComplete);
                    // Drops any other queued copy of this runnable, so no second chain keeps
                    // ticking.
                    handler.removeCallbacks(this);

                    showRewardPanel(type, remainingSeconds[type]);
                } else {
                    infoTv.setText(TimeFormatUtil.format(remainingSeconds[type]));
                    handler.postDelayed(this, 1000);
                    remainingSeconds[type]--;
                }
                // Refreshes the main button on every tick, so it switches to the claim offer the
                // moment a countdown ends.
                updateRewardButton();
            }
        };
    }

    @Override
    public void updateCountdown(int itemType, long timeSeconds) {
        int type = -1;
        if (1 == itemType) {
            type = 0;
        } else if (3 == itemType) {
            type = 1;
        } else if (2 == itemType) {
            type = 2;
        }

        String txtOnComplete = timeSeconds < 0 ? "明天再来"
                : (type == 2 ? "视频奖励" : "时段奖励");

        if (type != -1) {
            // A positive time restarts the countdown only when none is running or the drift is
            // more than 3 seconds. For example, with 100 s left locally, a server value of 102
            // keeps the running countdown, while 110 restarts it from 110.
            if (timeSeconds > 0) {
                // 误差超过3秒才重新计时
                if (remainingSeconds[type] <= 0
                        || Math.abs(timeSeconds - remainingSeconds[type]) > 3) {
                    handler.removeCallbacks(countdownTasks[type]);

                    remainingSeconds[type] = timeSeconds;
                    handler.post(countdownTasks[type]);
                }
            } else {
                // Zero or negative stops the countdown and stores the value, so the click handlers
                // treat the slot as claimable or done for today.
                handler.removeCallbacks(countdownTasks[type]);

                remainingSeconds[type] = timeSeconds;
            }

            rewardInfoViews[type].setText(txtOnComplete);
            showRewardPanel(type, timeSeconds);
            updateRewardButton();
        }
    }

    // 定时刷新
    public final void scheduleRefresh() {
        // Any pending refresh is removed first, so at most one is queued. Each load re-arms it for
        // 2 minutes later, unless its answer came after this fragment went away.
        if (!isAdded()) {
            return;
        }
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 120 * 1000);
    }

    /**
     * 上下抖动动画
     */
    public final TranslateAnimation createShakeAnimation(long duration, Interpolator interpolator) {
        TranslateAnimation shakeAnim = new TranslateAnimation(0, 0, 0, 6);
        shakeAnim.setDuration(duration);
        shakeAnim.setInterpolator(interpolator);
        shakeAnim.setRepeatCount(Animation.INFINITE);
        return shakeAnim;
    }

    /**
     * Some tiles open their own handlers, while the mini-game and red-packet tiles only post a
     * TabSwitchEvent to change the bottom tab.
     */
    public final void bindClickListeners() {
        QfqFunctionUtil.setClickEvent(findViewById(R.id.withdrawBtn), this::onWithdrawClick);
        QfqFunctionUtil.setClickEvent(findViewById(R.id.moneyTv), this::onMoneyClick);

        QfqFunctionUtil.setClickEvent(findViewById(R.id.howTv), this::showRuleDialog);
        QfqFunctionUtil.setClickEvent(findViewById(R.id.videoRewardPnl), this::onVideoRewardClick);
        QfqFunctionUtil.setClickEvent(findViewById(R.id.stepRewardPnl), this::onStepRewardClick);
        QfqFunctionUtil.setClickEvent(findViewById(R.id.timeRewardPnl), this::onTimeRewardClick);
        QfqFunctionUtil.setClickEvent(findViewById(R.id.timeReward2Pnl), this::onTimeReward2Click);
        QfqFunctionUtil.setClickEvent(findViewById(R.id.drawPacketPnl), sender -> EventBus.getDefault().post(
                new TabSwitchEvent(BottomTabEnum.qfq_web_draw_packet)));
        QfqFunctionUtil.setClickEvent(findViewById(R.id.idiomPnl), sender -> EventBus.getDefault().post(
                new TabSwitchEvent(BottomTabEnum.qfq_web_idiom)));
        QfqFunctionUtil.setClickEvent(findViewById(R.id.cardPnl), sender -> EventBus.getDefault().post(
                new TabSwitchEvent(BottomTabEnum.qfq_web_scrapcard)));
        QfqFunctionUtil.setClickEvent(findViewById(R.id.luckTurntablePnl), this::onLuckyTurntableClick);
        QfqFunctionUtil.setClickEvent(findViewById(R.id.redpacketPnl), sender -> EventBus.getDefault().post(
                new TabSwitchEvent(BottomTabEnum.qfq_web_lucky_packet)));
    }

    @Override
    public void onRefreshEvent() {
        loadWalkIndex();
    }

    /**
     * Converts steps at 0.0005 km each, moves the walking figure along the bar, and unlocks the
     * milestone at the current whole kilometre.
     */
    public final void updateStepProgress() {
        // For example, 4321 steps gives 2.1605 km, which the "###.#" pattern shows as "2.2".
        float kilometer = stepCount * 0.0005F;

        ((TextView) findViewById(R.id.stepCountTv)).setText(String.valueOf(stepCount));
        ((TextView) findViewById(R.id.currKmTv)).setText(
                new DecimalFormat("###.#").format(new BigDecimal(kilometer)));

        // Once the steps pass the max and the bar is already full, the figure and the bar are left
        // where they are.
        boolean isProgressMoveToEnd = stepCount > stepProgressBar.getMax()
                && stepProgressBar.getProgress() >= stepProgressBar.getMax(); // 走到了最大步数

        if (!isProgressMoveToEnd) {
            int progressBarWidth = stepProgressBar.getWidth();
            // The bar reports width 0 before layout, so the screen width minus 38 dp is used as an
            // estimate.
            if (progressBarWidth == 0) {
                progressBarWidth = QfqDensityUtil.getScreenWidth(getSafeContext())
                        - QfqDensityUtil.dip2px(getActivity(), 38);
            }

            float widthPer = Float.valueOf(stepCount) / Float.valueOf(stepProgressBar.getMax());
            float marginOffset = QfqDensityUtil.dip2px(getActivity(), 5);
            // For example, a width of 1000 px with 5000 of 20000 steps gives a ratio of 0.25, so
            // the figure sits at 250 px minus the 5 dp margin.
            float offsetX = progressBarWidth * widthPer - marginOffset;
            // Keeps the figure from running past the bar's right end by pinning it 16 dp inside.
            if (offsetX > stepProgressBar.getX() + progressBarWidth) {
                offsetX = stepProgressBar.getX() + progressBarWidth
                        - QfqDensityUtil.dip2px(getActivity(), 16);
            }
            findViewById(R.id.manWalkProgressPnl).setX(offsetX);
            stepProgressBar.setProgress(stepCount);
        }

        View mileagePnl = findViewById(R.id.mileagePnl);
        // The kilometre value is truncated, so 2.16 km looks up "mileagePnl_2". Only a milestone
        // at exactly that whole kilometre can be unlocked here.
        String tag = "mileagePnl_" + (int) kilometer;
        View mileagePnlPart = mileagePnl.findViewWithTag(tag);
        if (mileagePnlPart != null) {
            MileageItem info = (MileageItem) mileagePnlPart.getTag(R.id.mileage_pnl_data);
            // Only a locked milestone becomes claimable; a claimed one is not reset.
            if (info.status == 0) {
                info.status = 1;
                bindMileageView(mileagePnlPart, info);
            }
        }
    }

    public final void initViews() {
        // Guests get the withdraw-free layout.
        setWithdrawMode(!HttpClient.getInstance().isLogin());

        stepProgressBar = (ProgressBar) findViewById(R.id.progress_bar);

        swipeLayout.setEnabled(true);
        swipeLayout.setOnRefreshListener(() -> onSwipeRefresh());

        // A single interpolator is shared by all four shake animations.
        final CycleInterpolator interpolator = new CycleInterpolator(2);
        rewardInfoViews = new TextView[]{
                ((TextView) findViewById(R.id.timeRewardPnl).findViewById(R.id.infoTv)),
                ((TextView) findViewById(R.id.timeReward2Pnl).findViewById(R.id.infoTv)),
                ((TextView) findViewById(R.id.videoRewardPnl).findViewById(R.id.infoTv)),
                ((TextView) findViewById(R.id.stepRewardPnl).findViewById(R.id.infoTv))
        };
        rewardAnimations = new Animation[]{
                createShakeAnimation(4000, interpolator),
                createShakeAnimation(3800, interpolator),
                createShakeAnimation(4200, interpolator),
                createShakeAnimation(3600, interpolator)
        };

        remainingSeconds = new long[]{0, 0, 0}; // 分别为时间奖励1，时间奖励2，视频奖励
        countdownTasks = new Runnable[]{
                createCountdownTask(0, "时段奖励"),
                createCountdownTask(1, "时段奖励"),
                createCountdownTask(2, "视频奖励")
        };

        // 运动人图片轮播
        AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView) findViewById(R.id.walkManIv))
                .getDrawable();
        animationDrawable.start();

        // Stored as a field so scheduleRefresh and onDestroy can remove the same runnable.
        refreshTask = this::onRefreshTick;

        QfqFunctionUtil.setClickEvent(findViewById(R.id.signTipIv), sender -> EventBus.getDefault().post(
                new SignInEvent()));

        // WalkingService初始化
        Intent intent = new Intent(getActivity(), WalkingService.class);
        // Starting the service as well as binding it lets the service outlive the binding;
        // BIND_AUTO_CREATE creates it if it is not already running.
        AppUtil.startService(getActivity(), intent);
        getActivity().bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SignTipEvent event) {
        try {
            if (isAdded()
                    && getActivity() != null
                    && "vip.qufenqian.luckywalk".equals(getActivity().getPackageName())) {
                ImageView signTipIv = (ImageView) findViewById(R.id.signTipIv);
                if (signTipIv != null && signTipIv.getVisibility() != View.VISIBLE) {
                    signTipIv.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
        }
    }

    private void onTimeRewardClick(Object sender) {
        long seconds = remainingSeconds[0];
        // 0 claims the reward; otherwise the toast says to come back tomorrow for negative values
        // or that it is not yet time for positive ones.
        if (seconds == 0) {
            // Item type 1 is the type updateCountdown maps to slot 0.
            requestRedpacketReward(1, "model_default_feed", "time_reward");
        } else {
            QfqToastUtil.show(getActivity(), seconds < 0 ? "明天再来" : "吉时未到");
        }
    }

    private void onTimeReward2Click(Object sender) {
        long seconds = remainingSeconds[1];
        if (seconds == 0) {
            // Item type 3 is the type updateCountdown maps to slot 1.
            requestRedpacketReward(3, "model_default_feed", "time_full");
        } else {
            QfqToastUtil.show(getActivity(), seconds < 0 ? "明天再来" : "吉时未到");
        }
    }

    private void onWithdrawClick(Object sender) {
        QfqWebUtil.toWithdraw(getActivity());
    }

    private void onMoneyClick(Object sender) {
        QfqWebUtil.toWithdraw(getActivity());
    }

    private void onVideoRewardClick(Object sender) {
        long seconds = remainingSeconds[2];
        if (seconds == 0) {
            // The video panel is claimed through a rewarded video first, and onTaskAdReward then
            // requests the reward.
            QfqAdLoaderUtil.loadRewardedVideo(getActivity(), "video_reward",
                    this::onTaskAdReward);
        } else {
            QfqToastUtil.show(getActivity(), seconds < 0 ? "明天再来" : "吉时未到");
        }
    }

    private void onTaskAdReward(final boolean isSuccess, String code) {
        // Requests item type 2, the type updateCountdown maps to the video slot.
        requestRedpacketReward(2, "model_default_feed", "task_reward");
    }

    private void showRuleDialog(Object sender) {
        // Built once and reused, so the setup below runs only on the first tap.
        if (ruleDialog == null) {
            ruleDialog = new FakeSignalResultDialog(getActivity(), R.layout.dialog_layout,
                    R.style.QfqDialogTranslucentTheme);
            ruleDialog.setTitleText("如何使用");
            ruleDialog.getTitleView().setVisibility(View.VISIBLE);

            final SpannableStringBuilder sb = new SpannableStringBuilder("");
            sb.append("1.用户每天被本APP记录下的步数可兑换金币\n");
            sb.append("2.每1000步可兑换100金币，每天最高可兑换20000步，步数每天24点清零，当日不兑换则失效\n");
            sb.append("3.每日登录频次越高，时长越长，步数统计越准确，额外赠送的时段奖励也会越多\n");
            ruleDialog.getContentView().setText(sb);
            ruleDialog.getContentView().setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            ruleDialog.getSubtitleView().setVisibility(View.GONE);

            View confirmTv = ruleDialog.getConfirmButton();
            confirmTv.setBackgroundResource(R.drawable.shape_btn_confirm);

            int padding = QfqDensityUtil.dip2px(getActivity(), 10);
            ((View) confirmTv.getParent()).setPadding(padding, 0, padding, padding);

            ruleDialog.setConfirmText("我知道了");
        }
        ruleDialog.show();
    }

    private void onStepRewardClick(Object sender) {
        // Watching the rewarded video leads to onStepRewardAd, which requests the step reward.
        QfqAdLoaderUtil.loadRewardedVideo(getActivity(), "walkcount_reward", this::onStepRewardAd);
    }

    private void onSwipeRefresh() {
        // The layout is measured before setRefreshing(true), and only then is the reload started.
        swipeLayout.measure(0, 0);
        swipeLayout.setRefreshing(true);

        loadWalkIndex();
    }

    private void onRefreshTick() {
        loadWalkIndex();
    }

    /**
     * Returning false keeps slot 0 and slot 2 from being started in loadWalkIndex and from being
     * offered by updateRewardButton.
     */
    public final boolean isVideoAdEnabled() {
        return false;
    }

    /**
     * 领取步数
     */
    private void onStepRewardAd(final boolean isSuccess, String code) {
        // Sends the step reward request once the ad callback arrives.
        requestWalkAward();
    }

    /**
     * 领取里程碑
     */
    private void onMileageAdReward(MileageItem info, final boolean isSuccess, String code) {
        // Sends the award request for this milestone's mileage.
        requestMileageAward(info.mileage);
    }

    /**
     * A tag of -1 shows a hint. Any other tag clicks the matching panel, so the button goes
     * through the same handler and checks as tapping that panel.
     */
    private void onRewardInfoClick(int tag, View v) {
        if (tag == -1) {
            QfqToastUtil.show(getActivity(), "继续努力，先玩下其他吧");
        } else {
            ((LinearLayout) rewardInfoViews[tag].getParent()).performClick();
        }
    }

    private void onLuckyTurntableClick(Object sender) {
        // Guests are sent to the coin-miner web page, which matches the relabelled tile; logged-in
        // users switch to the turntable tab.
        if (!HttpClient.getInstance().isLogin()) {
            FragmentActivity activity = getActivity();
            WebPageConfig pageConfig = new WebPageConfig();
            pageConfig.setUrl(ApiAddress.getQfqRewardDataHost() + "page/game/coinminer");
            pageConfig.setStatusBarColor("#00ffffff");
            QfqWebUtil.toQfqWeb(activity, pageConfig);
        } else {
            EventBus.getDefault().post(new TabSwitchEvent(BottomTabEnum.qfq_web_lucky_turntable));
        }
    }

    @Override
    public String getPositionCode() {
        return "showQfqDialogManager4MainWalkNativeFragment";
    }
}
