/*
 * Shows a check-in reward screen that plays a rewarded video and then claims the sign-in award. A
 * five-second countdown starts on open, and either a tap on the reward button or the end of the
 * countdown loads the video. A successful load posts the ad code to the sign-award endpoint, opens
 * the reward dialog with the granted coins and closes this screen. The close icon appears when the
 * countdown ends or when a load or request fails, and back is ignored until the countdown ends.
 */
package vip.qfq.component.reward;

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

public class QfqCheckInRewardV2Dialog extends QfqBaseActivity {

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
        QfqAdLoaderUtil.loadVideo(this, 5, "checkin_RP_fullscreen", (isSuccess, adcode) -> {
            onVideoLoadResult(isSuccess, adcode);
        });
    }

    private void navToRewardDialog(String adcode){
        QfqHttpUtil.post(QfqRewardUtil.getBaseUrl(), "api/hong-bao-withdraw/sign-award")
                .params("adcode", adcode)
                .send(new QfqHttpUtil.QfqHttpCallback<Map<String, Double>>((Type) Map.class) {
            @Override
            public void onError(String msg) {
                super.onError(msg);
                if(!TextUtils.isEmpty(msg)){
                    QfqToastUtil.show(QfqCheckInRewardV2Dialog.this, msg);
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
                // Coins arrive as a double and are truncated, so 12.9 opens the dialog with 12. A
                // missing coin leaves this screen open.
                Double coin = model.get("coin");
                if(coin == null) return;
                QfqRewardV2Dialog.open(QfqCheckInRewardV2Dialog.this, coin.intValue(),
                        "checkin_multiple_feed", false);
                QfqCheckInRewardV2Dialog.this.finish();
            }
        });
    }

    /**
     * Sends a sign_dlg_n stats event with the action under sign_even_n; an empty action sends
     * nothing.
     */
    private void statistics(String action){
        if(TextUtils.isEmpty(action)) return;
        StatsEvent event = StatsEvent.create("sign_dlg_n");
        event.put("sign_even_n", action);
        event.send();
    }

    /**
     * Only a successful load leads to the award request; a failed load just reveals the close
     * icon.
     */
    private void onVideoLoadResult(boolean isSuccess, String adcode){
        if(isSuccess){
            this.navToRewardDialog(adcode);
        } else {
            ivClose.setVisibility(View.VISIBLE);
        }
    }

    private void onGetRewardClicked() {
        this.statistics("签到弹窗按钮点击");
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
        setContentView(R.layout.activity_qfq_check_in_reward_v2);
        this.statistics("签到弹窗展示");
        tvTips = findViewById(R.id.tv_tips);
        ivClose = findViewById(R.id.iv_close);
        QfqFunctionUtil.setClickEvent(ivClose, this::finish);
        View ivGetReward = findViewById(R.id.iv_get_reward);
        QfqFunctionUtil.setClickEvent(ivGetReward, () -> {
            this.onGetRewardClicked();
        });
        // Counts down five seconds in one-second ticks. onFinish then acts as an automatic tap and
        // unlocks both back and close.
        mTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // millisUntilFinished is the remaining time in ms, and adding 1 shows 5 down to 1.
                // For example, 4999 gives 5 and 999 gives 1.
                tvTips.setText(String.format(Locale.getDefault(), "（%ds后自动打开）", (millisUntilFinished / 1000) + 1));
            }

            @Override
            public void onFinish() {
                QfqCheckInRewardV2Dialog.this.statistics("签到弹窗按钮自动点");
                QfqCheckInRewardV2Dialog.this.loadVideo();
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
