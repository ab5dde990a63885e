package vip.qufenqian.crayfish.wifi.ui.risk;

import android.animation.Animator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;

import netkit.wifi.core.router.PageJumpUtil;

import vip.qfq.component.ad.QfqAdLoaderUtil;
import vip.qfq.component.util.QfqFunctionUtil;
import vip.qfq.component.view.QfqFeedAdView;
import vip.qufenqian.crayfish.function.base_abstract.BaseActivity;
import vip.qufenqian.netflowlibrary.R;

/**
 * WiFi安全 页面
 */
public class WifiRiskActivity extends BaseActivity {

    public LottieAnimationView firstAnim;
    public LottieAnimationView secondAnim;

    public boolean canExit;
    public Handler mainHandler;

    @Override
    public boolean isBackButtonShown() {
        return false;
    }

    @Override
    public int getTitleBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_risk);
        mainHandler = new Handler(getMainLooper());

        // 标题
        setupToolbar("网络安全", null, 0, false, 0);

        firstAnim = findViewById(R.id.first_ll);
        secondAnim = findViewById(R.id.second_ll);
        firstAnim.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mainHandler.postDelayed(this::startRewardVideo, 500);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            private void startRewardVideo() {
                QfqAdLoaderUtil.loadRewardedVideo(WifiRiskActivity.this, "wifi_safe_reward", (success, reason) -> onAdDone(success, reason));
            }

            private void onAdDone(boolean success, String reason) {
                firstAnim.setVisibility(View.GONE);
                secondAnim.setVisibility(View.VISIBLE);
                secondAnim.playAnimation();
                mainHandler.postDelayed(() -> showStatusText(), 1000);
                mainHandler.postDelayed(() -> hideStatusText(), 1400);
            }

            private void showStatusText() {
                findViewById(R.id.status_tv).setVisibility(View.VISIBLE);
            }

            private void hideStatusText() {
                findViewById(R.id.status_tv).setVisibility(View.GONE);
            }

        });
        secondAnim.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                showRiskResult();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        firstAnim.playAnimation();
        QfqFunctionUtil.setClickEvent(findViewById(R.id.phone_accelerate_ll), this::exitActivity);
    }

    @Override
    public void onDestroy() {
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (firstAnim != null && firstAnim.isAnimating()) {
            firstAnim.cancelAnimation();
        }
        if (secondAnim != null && secondAnim.isAnimating()) {
            secondAnim.cancelAnimation();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && !canExit) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (canExit) {
            super.onBackPressed();
        }
    }

    public final void showRiskResult() {
        canExit = true;
        setupBackNavigation();

        ((QfqFeedAdView) findViewById(R.id.feed_view)).loadFeed();
        findViewById(R.id.result_ll).setVisibility(View.VISIBLE);
    }

    private void exitActivity() {
        PageJumpUtil.goHome(this);
        finish();
    }
}
