/*
 * Shows the newcomer reward screen opened by the setting refresh, with the reward amount, a feed
 * ad and an action button that returns the amount and unit as the activity result. If the setting
 * turns on the automatic claim, a three-second countdown on the button claims by itself; a tap
 * claims sooner and cancels it. The display and each claim are reported as npWindows events,
 * tagged with whether a stored preference marks this as the first showing.
 */
package vip.qfq.component.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import app.module.StatsEvent;
import app.module.util.PrefsUtils;

import vip.qfq.component.R;
import vip.qfq.component.ad.QfqAdLoaderUtil;
import vip.qfq.component.ad.QfqFeedAdAdapter;
import vip.qfq.component.storage.QfqHomeSettingModel;
import vip.qfq.component.util.QfqDensityUtil;
import vip.qfq.component.util.StatusBarUtil;

public class QfqNewcomerRewardDialog extends AppCompatActivity {
    private static final String FIRST_KEY = "is_first_show_newcomer_reward_dialog";
    private final Handler handler = new Handler();
    /**
     * Read once in onCreate and sent with every event from this screen.
     */
    private boolean isFirstShow;
    private TextView tvAction;
    private ViewGroup adContainer;
    private QfqHomeSettingModel setting;

    /**
     * Steps once per second: countdown(n, u, 3) shows "(3s)", "(2s)", "(1s)", then at 0 claims
     * with auto true.
     */
    private void countdown(float number, String unit, int seconds) {
        if (seconds == 0) {
            tvAction.setText("领 取 奖 励");
            claimReward(true, number, unit);
        } else {
            tvAction.setText(String.format(Locale.getDefault(), "领 取 奖 励(%ds)", seconds));
            handler.postDelayed(() -> countdown(number, unit, seconds - 1), 1000);
        }
    }

    private void claimReward(boolean auto, float count, String unit) {
        // Claimed once: a tap drops the countdown.
        handler.removeCallbacksAndMessages(null);
        // The event records the raw first reward, not the scaled number returned below.
        onStatistics(setting.getFirstReward(), auto ? "按钮自动点击触发" : "新人礼按钮点击");

        Intent it = new Intent();
        // count is the displayed number, already scaled when the unit is 元, e.g. a reward of 15000
        // returns 1.5 with unit 元.
        it.putExtra("count", count);
        it.putExtra("unit", unit);
        setResult(RESULT_OK, it);
        finish();
        overridePendingTransition(0, 0);
    }

    private void onStatistics(int goldNumber, String npEvent) {
        StatsEvent e = StatsEvent.create("npWindows");
        e.put("gold_number", goldNumber);
        e.put("first_time", isFirstShow);
        e.put("np_event", npEvent);
        e.send();
    }

    private void onActionClick(float number, String unit, View view) {
        claimReward(false, number, unit);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qfq_newcomer_reward);
        setting = QfqUserManager.getInstance().getHomeSetting().getValue();
        if (setting == null) {
            finish();
            overridePendingTransition(0, 0);
            return;
        }
        // Defaults to true when the key is absent and writes false right away, so only the first
        // creation reports first_time as true.
        isFirstShow = PrefsUtils.getBoolean(this, FIRST_KEY, true);
        if (isFirstShow) {
            PrefsUtils.putBoolean(this, FIRST_KEY, false);
        }

        onStatistics(setting.getFirstReward(), "新人礼弹窗展示");

        adContainer = findViewById(R.id.ad_container);
        // The feed width is the screen width minus 76 dp.
        int width = QfqDensityUtil.getScreenWidth(this);
        int padding = QfqDensityUtil.dip2px(this, 76);
        QfqAdLoaderUtil.loadFeed(this, adContainer, width - padding, 0, "np_feed"
                , new QfqFeedAdAdapter() {
                    @Override
                    public void onAdShow() {
                        super.onAdShow();
                        // The white background appears only once an ad is shown, so an empty
                        // container stays without it.
                        adContainer.setBackgroundResource(R.drawable.qfq_shape_dialog_white_bg);
                    }
                });

        TextView tvNumber = findViewById(R.id.tv_content);
        int firstReward = setting.getFirstReward();
        SpannableStringBuilder ss = new SpannableStringBuilder();
        float number = firstReward;
        String unit = "金币";
        // Above 10000 the amount switches to 元 by dividing by 10000, e.g. 25000 shows "2.5元";
        // exactly 10000 stays "10000金币".
        if (firstReward > 10000) {
            number = firstReward / 10000f;
            unit = "元";
            ss.append(String.format(Locale.getDefault(), "%.1f", number))
                    .append(unit, new RelativeSizeSpan(0.5f), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            ss.append(String.format(Locale.getDefault(), "%d", (int) number))
                    .append(unit, new RelativeSizeSpan(0.5f), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tvNumber.setText(ss);

        tvAction = findViewById(R.id.tv_action);
        // Final copies for the click lambda, which needs effectively final values.
        float finalNumber = number;
        String finalUnit = unit;
        findViewById(R.id.ll_action).setOnClickListener(v -> onActionClick(finalNumber, finalUnit, v));
        // Without the auto setting the button stays static and only a tap claims.
        if (setting.isAutoGetVideo()) {
            countdown(number, unit, 3);
        }
    }

    @Override
    public void onBackPressed() {
        // Back key is ignored while this dialog is shown
    }

    @Override
    public void onDestroy() {
        // Stops a running countdown so claimReward cannot fire after destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
