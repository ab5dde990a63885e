/*
 * Shows the newcomer reward screen: a rewarded video followed by the first-award claim. As on the
 * check-in screen, the countdown ending or a tap loads the video, the close icon appears when the
 * countdown ends or something fails, and back stays blocked until the countdown ends. After a
 * successful load, it posts to the first-award endpoint without the ad code, opens the reward
 * dialog with the coins and closes. showSign is true only when the launching intent says sign-in
 * is not yet done and is supported.
 */
package vip.qfq.component.reward;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.kit.sdk.tool.activity.base.QfqBaseActivity;

import java.lang.reflect.Type;
import java.util.Locale;
import java.util.Map;

import app.module.StatsEvent;

import vip.qfq.component.util.StatusBarUtil;

import vip.qfq.component.R;
import vip.qfq.component.ad.QfqAdLoaderUtil;
import vip.qfq.component.storage.QfqExtModel;
import vip.qfq.component.user.QfqUserManager;
import vip.qfq.component.util.QfqFunctionUtil;
import vip.qfq.component.util.QfqHttpUtil;
import vip.qfq.component.util.QfqToastUtil;

public class QfqNewcomerRewardV2Dialog extends QfqBaseActivity {

    private CountDownTimer mTimer;
    private TextView tvTips;
    private ImageView ivClose;
    /**
     * Set only when the countdown ends; until then onBackPressed does nothing.
     */
    private boolean canBack;

    /**
     * Cancelling the timer first means a manual tap stops the automatic trigger and hides the
     * countdown text.
     */
    private void loadVideo() {
        if(mTimer != null){
            mTimer.cancel();
            tvTips.setVisibility(View.INVISIBLE);
        }
        QfqAdLoaderUtil.loadVideo(this, 5, "np_fullscreen", (isSuccess, adcode) -> {
            onVideoLoadResult(isSuccess, adcode);
        });
    }

    private void navToRewardDialog(){
        QfqHttpUtil.post(QfqRewardUtil.getBaseUrl(), "api/hong-bao-withdraw/first-award")
                .send(new QfqHttpUtil.QfqHttpCallback<Map<String, Double>>((Type) Map.class) {
            @Override
            public void onError(String msg) {
                super.onError(msg);
                if(!TextUtils.isEmpty(msg)){
                    QfqToastUtil.show(QfqNewcomerRewardV2Dialog.this, msg);
                }
                // As after a failed load, the user can leave.
                ivClose.setVisibility(View.VISIBLE);
            }

            @Override
            public void onExtResponse(QfqExtModel ext) {
                super.onExtResponse(ext);
                // Stores the extra user data returned with the response in the shared user
                // manager.
                QfqUserManager.getInstance().setQfqUserExt(ext);
            }

            @Override
            public void onSuccess(Map<String, Double> model) {
                super.onSuccess(model);
                // Coins are truncated to an int, so 8.6 becomes 8. Without a coin, this screen
                // stays open.
                Double coin = model.get("coin");
                if(coin == null) return;
                // Extras missing from the intent read as true. For example, hasSignAward false
                // with isSupportSign absent gives showSign true, while hasSignAward absent gives
                // false.
                boolean showSign = false;
                Intent intent = QfqNewcomerRewardV2Dialog.this.getIntent();
                if(intent != null){
                    boolean hasSignAward = intent.getBooleanExtra("hasSignAward", true);
                    boolean isSupportSign = intent.getBooleanExtra("isSupportSign", true);
                    if(!hasSignAward && isSupportSign) {
                        showSign = true;
                    }
                }
                QfqRewardV2Dialog.open(QfqNewcomerRewardV2Dialog.this,
                        coin.intValue(), "np_feed", showSign);
                QfqNewcomerRewardV2Dialog.this.finish();
            }
        });
    }

    /**
     * Sends an np_dlg_n stats event with the action under np_even_n, skipping empty actions.
     */
    private void statistics(String action){
        if(TextUtils.isEmpty(action)) return;
        StatsEvent event = StatsEvent.create("np_dlg_n");
        event.put("np_even_n", action);
        event.send();
    }

    /**
     * The ad code is not used on this screen. A failed load just reveals the close icon.
     */
    private void onVideoLoadResult(boolean isSuccess, String adcode){
        if(isSuccess){
            this.navToRewardDialog();
        } else {
            ivClose.setVisibility(View.VISIBLE);
        }
    }

    private void onGetRewardClicked() {
        this.statistics("新人弹窗按钮点击");
        this.loadVideo();
    }


    @Override
    public void finish(){
        super.finish();
        // Runs after super.finish so the closing transition is suppressed, matching the
        // no-animation flag that startActivityIntent adds.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        if(canBack){
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, false, "#B3000000", true);
        setContentView(R.layout.activity_qfq_newcomer_reward_v2);
        this.statistics("新人弹窗展示");
        tvTips = findViewById(R.id.tv_tips);
        ivClose = findViewById(R.id.iv_close);
        QfqFunctionUtil.setClickEvent(ivClose, this::finish);
        View tvGetReward = findViewById(R.id.tv_get_reward);
        QfqFunctionUtil.setClickEvent(tvGetReward, () -> {
            this.onGetRewardClicked();
        });
        // Counts down five seconds in one-second ticks. onFinish then acts as an automatic tap and
        // unlocks both back and close.
        mTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shown seconds round up, so 3200 ms left gives 4.
                tvTips.setText(String.format(Locale.getDefault(), "（%ds后自动打开）", (millisUntilFinished / 1000) + 1));
            }

            @Override
            public void onFinish() {
                QfqNewcomerRewardV2Dialog.this.statistics("新人弹窗按钮自动点");
                QfqNewcomerRewardV2Dialog.this.loadVideo();
                ivClose.setVisibility(View.VISIBLE);
                canBack = true;
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops onFinish from loading a video for a screen that is already gone.
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }
}
