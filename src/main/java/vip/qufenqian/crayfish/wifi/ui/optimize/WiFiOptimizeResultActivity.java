package vip.qufenqian.crayfish.wifi.ui.optimize;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import app.module.util.PrefsUtils;
import app.walk.base.dialog.FakeSignalResultDialog;
import netkit.wifi.core.router.PageJumpUtil;

import vip.qfq.component.ad.QfqAdLoaderUtil;
import vip.qfq.component.util.QfqFunctionUtil;
import vip.qufenqian.crayfish.function.base_abstract.BaseActivity;
import vip.qufenqian.netflowlibrary.R;

/**
 * WiFi优化 结果页
 */
public class WiFiOptimizeResultActivity extends BaseActivity {

    public WeakReference<Activity> activityRef;
    public FakeSignalResultDialog resultDialog;
    public boolean adCompleted;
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
        setContentView(R.layout.activity_wifi_optimize_result);
        mainHandler = new Handler(getMainLooper());
        activityRef = new WeakReference<>(this);

        int score = getIntent() == null ? 0 : getIntent().getIntExtra("score", 0);
        if (score <= 0) {
            score = PrefsUtils.getInt(getApplicationContext(), "LAST_FAKE_ENHANCED_SIGNAL_SCORE");
        }

        // 标题
        setupToolbar("WiFi优化", null, 0, false, 0);

        findViewById(R.id.result_ll).setVisibility(View.VISIBLE);

        SpannableStringBuilder scoreText = new SpannableStringBuilder("网络提速");
        scoreText.append(String.format("%d%%", score), new ForegroundColorSpan(Color.parseColor("#FFB800")),
                SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        setTextView(R.id.score_tv, scoreText);

        mainHandler.postDelayed(this::loadVideoDelayed, 4000);
        mainHandler.postDelayed(this::showResultDialog, 2000);

        QfqFunctionUtil.setClickEvent(findViewById(R.id.phone_accelerate_ll), this::exitActivity);
    }

    @Override
    public void onDestroy() {
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        mainHandler = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && !adCompleted) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (adCompleted) {
            super.onBackPressed();
        }
    }

    private void showResultDialog() {
        resultDialog = new FakeSignalResultDialog(activityRef.get(), R.layout.netflow_dialog_fake_enhanced_signal_result,
                R.style.QfqDialogTranslucentTheme);
        resultDialog.setCancelable(false);
        resultDialog.show();
    }

    private void exitActivity() {
        PageJumpUtil.goHome(activityRef.get());
        finish();
    }

    private void loadVideoDelayed() {
        loadVideo();
    }

    public final void loadVideo() {
        if (!TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
            // 全屏广告
            QfqAdLoaderUtil.loadFullScreenVideo(activityRef.get(), "wifi_plus_full", (success, reason) -> onFullScreenVideoDone(success, reason));
        } else {
            QfqAdLoaderUtil.loadRewardedVideo(activityRef.get(), "wifi_boost_reward", (success, reason) -> onRewardedVideoDone(success, reason));
        }
        setupBackNavigation();
    }

    private void onFullScreenVideoDone(boolean success, String reason) {
        adCompleted = true;
        setupBackNavigation();
        resultDialog.dismiss();
    }

    private void onRewardedVideoDone(boolean success, String reason) {
        adCompleted = true;
        setupBackNavigation();
        resultDialog.dismiss();
    }
}
