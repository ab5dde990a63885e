package vip.qufenqian.crayfish.wifi.ui.optimize;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;

import java.util.Random;

import app.module.util.PrefsUtils;
import netkit.wifi.core.router.PageJumpUtil;

import vip.qfq.component.ad.QfqAdLoaderUtil;
import vip.qfq.component.util.QfqFunctionUtil;
import vip.qfq.component.view.QfqFeedAdView;
import vip.qufenqian.crayfish.function.base_abstract.BaseActivity;
import vip.qufenqian.netflowlibrary.R;

/**
 * WiFi优化 页面
 */
public class WiFiOptimizeActivity extends BaseActivity {

    public LottieAnimationView firstAnim;
    public LottieAnimationView secondAnim;

    public int fakeScore;
    public Handler mainHandler;
    public SpannableStringBuilder scoreText;
    public boolean canExit;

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
        setContentView(R.layout.activity_wifi_optimize);

        long lastTime = PrefsUtils.getLong(getApplicationContext(), "LAST_FAKE_ENHANCED_SIGNAL_TIME", 0);

        if (System.currentTimeMillis() - lastTime < 1000 * 60 * 5) {
            openSuccessPage(0);
            return;
        }
        mainHandler = new Handler(getMainLooper());

        // 标题
        setupToolbar("WiFi优化", null, 0, false, 0);

        // 一会的分数
        fakeScore = new Random().nextInt(27) + 12;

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

                scoreText = new SpannableStringBuilder("网络提速");
                scoreText.append(String.format("%d%%", fakeScore), new ForegroundColorSpan(Color.parseColor("#FFB800")),
                        SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

                QfqAdLoaderUtil.loadRewardedVideo(WiFiOptimizeActivity.this, "wifi_boost_reward", (success, reason) -> onAdDone(success, reason));
            }

            private void onAdDone(boolean success, String reason) {
                // 保存分数；奖励类广告成功播放时记录当前时间，防止频繁出现
                PrefsUtils.putInt(getApplicationContext(), "LAST_FAKE_ENHANCED_SIGNAL_SCORE", fakeScore);
                if (success) {
                    PrefsUtils.putLong(getApplicationContext(), "LAST_FAKE_ENHANCED_SIGNAL_TIME", System.currentTimeMillis());
                }

                firstAnim.setVisibility(View.GONE);
                secondAnim.setVisibility(View.VISIBLE);
                secondAnim.playAnimation();
                mainHandler.postDelayed(() -> showStatusText(), 600);
                mainHandler.postDelayed(() -> hideStatusText(), 1000);
            }

            private void showStatusText() {
                setTextView(R.id.status_tv, scoreText).setVisibility(View.VISIBLE);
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

                showResultView();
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
        if (firstAnim != null) {
            if (firstAnim.isAnimating()) {
                firstAnim.cancelAnimation();
            }
        }
        if (secondAnim != null) {
            if (secondAnim.isAnimating()) {
                secondAnim.cancelAnimation();
            }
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

    public final void showResultView() {
        canExit = true;
        setupBackNavigation();

        ((QfqFeedAdView) findViewById(R.id.feed_view)).loadFeed();
        findViewById(R.id.result_ll).setVisibility(View.VISIBLE);

        setTextView(R.id.score_tv, scoreText);
    }

    private void exitActivity() {
        PageJumpUtil.toPhoneAccelerate(this);
        finish();
    }

    public final void openSuccessPage(int score) {
        Intent intent = new Intent(getApplicationContext(), WiFiOptimizeResultActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        if (score > 0) {
            intent.putExtra("score", score);
        }
        startActivity(intent);
        finish();
    }
}
