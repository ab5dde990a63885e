/*
 * Shows a reward pop-up activity that rolls random digits for one second and then settles on the
 * granted reward count, with a feed ad below it. open() packs the count, the feed ad code and the
 * newcomer flag into the intent, and onCreate reads them back, logs a display event and starts
 * loading the ad. The reward is revealed by whichever comes first: the ad showing, the ad failing,
 * or the Lottie animation ending. Back and the close icon stay disabled for five seconds, and
 * closing goes on to the check-in or wallet screen depending on the newcomer flag.
 */
package vip.qfq.component.reward;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.kit.sdk.tool.activity.base.QfqBaseActivity;

import java.util.Random;

import app.module.StatsEvent;

import vip.qfq.component.util.StatusBarUtil;

import vip.qfq.component.R;
import vip.qfq.component.ad.QfqFeedAdAdapter;
import vip.qfq.component.util.QfqFunctionUtil;
import vip.qfq.component.view.QfqFeedAdView;

public class QfqRewardV2Dialog extends QfqBaseActivity {

    private static final String REWARD_COUNT = "REWARD_COUNT";
    private static final String FEED_CODE = "FEED_CODE";
    private static final String IS_FROM_NEWCOMER = "IS_FROM_NEWCOMER";

    private ImageView ivClose;
    private TextView tvReward;
    private View llRewardContent;

    /**
     * Exclusive upper limit for the rolling random numbers: 10 raised to the reward's digit count,
     * set in showReward before the animator starts.
     */
    private int bound;
    /**
     * Stays false until enableClose runs, so Back does nothing for the first five seconds.
     */
    private boolean canBack;
    private ValueAnimator animator;
    private final Random random = new Random();

    @Override
    public void onBackPressed() {
        if (canBack) {
            onClose();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, false, "#B3000000",true);
        setContentView(R.layout.activity_qfq_reward_v2);
        statistics();

        ivClose = findViewById(R.id.iv_close);
        QfqFunctionUtil.setClickEvent(ivClose, this::onClose);
        QfqFunctionUtil.setClickEvent(findViewById(R.id.tv_ok), this::onClose);
        // Back and the close icon unlock only after this 5000 ms delay, while the OK button can
        // close at once.
        ivClose.postDelayed(this::enableClose, 5000);

        llRewardContent = findViewById(R.id.ll_reward_content);
        tvReward = findViewById(R.id.tv_reward);

        QfqFeedAdView feedView = findViewById(R.id.feed_view);
        Intent intent = getIntent();
        if (intent != null) {
            feedView.loadFeed(intent.getStringExtra(FEED_CODE));
        }
        // Success and failure of the ad both reveal the reward, so the count still appears when no
        // ad loads.
        feedView.setListener(new QfqFeedAdAdapter() {
            @Override
            public void onAdShow() {
                super.onAdShow();
                showReward();
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                showReward();
            }
        });

        LottieAnimationView anim = findViewById(R.id.anim);
        anim.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showReward();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancelling stops the update callbacks from writing to the text view after the activity
        // is destroyed.
        if (null != animator && animator.isRunning()) {
            animator.cancel();
        }
        super.onDestroy();
    }

    private void onClose() {
        Intent intent = getIntent();
        // Newcomer rewards go on to the check-in reward dialog and every other reward opens the
        // wallet dialog; both paths finish this activity.
        if (null != intent && intent.getBooleanExtra(IS_FROM_NEWCOMER, false)) {
            QfqRewardUtil.startActivityIntent(this, new Intent(this, QfqCheckInRewardV2Dialog.class));
            finish();
        } else {
            QfqRewardUtil.openWalletDialog(this);
            finish();
        }
    }

    public static void open(Context context, int rewardCount, String feedCode, boolean isFromNewcomer) {
        // A null context or a count of zero or less starts nothing, so the dialog never opens with
        // an empty reward.
        if (null == context || rewardCount <= 0) {
            return;
        }
        Intent intent = new Intent(context, QfqRewardV2Dialog.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(REWARD_COUNT, rewardCount);
        intent.putExtra(FEED_CODE, feedCode);
        intent.putExtra(IS_FROM_NEWCOMER, isFromNewcomer);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    private void showReward() {
        // Visibility is the once-only flag. It is set before the intent and count checks, so later
        // triggers are ignored even when those checks return early.
        if (llRewardContent.getVisibility() == View.VISIBLE) {
            return;
        }
        llRewardContent.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        if (null == intent) {
            return;
        }

        int rewardCount = intent.getIntExtra(REWARD_COUNT, 0);
        if (rewardCount <= 0) {
            return;
        }
        String countString = String.valueOf(rewardCount);
        // The width is measured from the final count plus 10 px and then fixed, so random values
        // of other widths don't resize the view during the roll.
        int width = (int) (tvReward.getPaint().measureText(countString) + 10);
        int length = countString.length();

        // For example, 250 has length 3, which gives bound 1000, so the roll shows values from 0
        // to 999.
        bound = 1;
        for (int i = 0; i < length; i++) {
            bound *= 10;
        }
        tvReward.setWidth(width);

        animator = ValueAnimator.ofFloat(0, 1.0F);
        animator.setDuration(1000);
        animator.addUpdateListener(animation -> rollRewardText(countString, animation));
        animator.start();
    }

    private void statistics() {
        Intent intent = getIntent();
        if (null == intent) {
            return;
        }

        boolean isFromNewcomer = intent.getBooleanExtra(IS_FROM_NEWCOMER, false);

        String dlg, eventKey, txt;
        if (isFromNewcomer) {
            dlg = "np_dlg_n";
            eventKey = "np_even_n";
            txt = "新人奖励弹窗展示";
        } else {
            dlg = "sign_dlg_n";
            eventKey = "sign_even_n";
            txt = "签到成功弹窗展示";
        }

        StatsEvent stats = StatsEvent.create(dlg);
        stats.put(eventKey, txt);
        stats.send();
    }

    private void enableClose() {
        canBack = true;
        ivClose.setVisibility(View.VISIBLE);
    }

    private void rollRewardText(String countString, ValueAnimator animation) {
        // Each frame shows a random value below bound. On the frame where the fraction is exactly
        // 1.0, the real count overwrites it, so the roll ends on the true number.
        int value = random.nextInt(bound);
        tvReward.setText(String.valueOf(value));
        if (Float.compare(animation.getAnimatedFraction(), 1.0F) == 0) {
            tvReward.setText(countString);
        }
    }
}
