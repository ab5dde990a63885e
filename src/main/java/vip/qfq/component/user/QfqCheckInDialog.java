/*
 * Runs a full-screen seven-day check-in prompt as an activity. It waits for home settings from
 * QfqUserManager, then draws which days are claimed, which day can be claimed and how long until
 * the next one, and offers a red-packet button, a normal check-in button or both. A normal
 * check-in posts to the home API and shows a reward dialog; its double button plays a rewarded
 * video and then redeems the saved multiplier key for an extra reward. The red-packet path,
 * whether clicked or fired by a five-second auto check-in timer, opens QfqCheckInPacketDialog and
 * closes this screen. One Handler drives a repeating announcement ticker and the pending auto
 * check-in, a CountDownTimer redraws the screen when the wait reaches zero, and onDestroy stops
 * all three.
 */
package vip.qfq.component.user;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.kit.sdk.tool.view.round.widget.GeneralRoundFrameLayout;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import app.module.StatsEvent;
import app.module.util.JsonUtils;
import app.module.util.PrefsUtils;

import adsdk.ads.loader.core.DialogManager;
import common.lib.core.util.TimeFormatUtil;
import core.sdk.base.api.util.InstallPromptHelper;
import lib.platform.base.common.net.HttpRequest;
import lib.platform.base.common.net.HttpClient;

import vip.qfq.component.R;
import vip.qfq.component.ad.QfqAdLoaderUtil;
import vip.qfq.component.storage.QfqHomeSettingModel;
import vip.qfq.component.util.QfqDensityUtil;
import vip.qfq.component.util.QfqToastUtil;
import vip.qfq.component.util.StatusBarUtil;

/**
 * Declared as an activity so it can be launched by Intent; every exit goes through the overridden
 * finish, which drops the transition animation.
 */
public class QfqCheckInDialog extends AppCompatActivity {

    /**
     * Holds the activity itself so the anonymous HTTP and timer callbacks can pass it as a Context
     * for toasts and intents.
     */
    private Context context = this;
    private ImageView day1Iv, day2Iv, day3Iv, day4Iv, day5Iv, day6Iv, day7Iv;
    private LottieAnimationView day1Lv, day2Lv, day3Lv, day4Lv, day5Lv, day6Lv, day7Lv;
    private TextView day1BottomTv, day2BottomTv, day3BottomTv, day4BottomTv, day5BottomTv, day6BottomTv, day7BottomTv;
    /**
     * Only days 1, 2, 4, 5 and 6 have coin labels; updateCoin fills them from the seven-entry coin
     * list at indexes 0, 1, 3, 4 and 5.
     */
    private TextView day1CoinTv, day2CoinTv, day4CoinTv, day5CoinTv, day6CoinTv;
    /**
     * Latest settings applied by applyHomeSetting; null until then, and the updaters read it
     * without checks because fillData returns early on null.
     */
    private QfqHomeSettingModel setting;
    private ImageButton btn_red_packet;
    private Button btn_normal;
    private ImageButton iv_close;
    private TextView broastTv, nextCheckInInfoTv;
    private GeneralRoundFrameLayout ad_container;
    /**
     * Copied from isDisplayRPBtn on each applied settings update; it decides which of the two
     * buttons is the main call to action.
     */
    private boolean mRedPackageCheckEnable;
    /**
     * Recreated by updateWaitingState, which cancels any previous timer first so only one ticks at
     * a time.
     */
    private CountDownTimer countDownTimer;
    private DialogManager dialogManager;

    //用于点击后dialog显示使用
    private String multipleCode;
    private String coinDesc;

    /**
     * Self-rescheduling announcement task; randomBroast removes the pending copy before posting a
     * new one, so at most one is queued.
     */
    private Runnable mRunnable;
    /**
     * Seconds until the next announcement, 2 to 5 inclusive.
     */
    private int mNextDelay = 0;
    /**
     * Handler on the thread that constructs the activity; it runs both the ticker and the delayed
     * auto check-in, so their view updates happen on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Pending autoCheckIn task; the click handlers and onDestroy remove it so a manual choice is
     * not followed by the automatic one.
     */
    private Runnable mClickRunnable;
    /**
     * While false, the next settings value delivered to applyHomeSetting is skipped and the flag
     * flips to true; onCreate can preset it from the isLatestData intent extra.
     */
    private boolean isLatestData = false;

    // 放大到1.1倍,不断闪烁。
    public static void animScaleIn(View view) {
        // 实例化缩放动画，参数：初始x轴比例，结束x轴比例，初始y轴比例，结束y轴比例,4个中心点坐标属性
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // 动画持续
        scaleAnimation.setDuration(500);
        // 动画执行完不恢复
        scaleAnimation.setFillAfter(true);
        // 重复模式
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        // 无限次重复
        scaleAnimation.setRepeatCount(Animation.INFINITE);

        // Fades between full and 0.9 opacity on the same 500 ms reversing cycle as the scale, so
        // the view pulses forever.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.9f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setRepeatCount(1);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setFillAfter(true);

        // AnimationSet(true) makes both children share one interpolator; the null check lets
        // callers pass a view that was not found.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        if (view != null) {
            view.startAnimation(animationSet);
        }
    }

    /**
     * set data
     */
    private void fillData() {
        // Returns quietly before settings arrive, since every updater below reads setting.
        if (setting == null) {
            return;
        }
        // Close button appears only when checkinCloseAble is exactly 1; any other value hides it.
        if (setting.getCheckinCloseAble() == 1) {
            iv_close.setVisibility(View.VISIBLE);
        } else {
            iv_close.setVisibility(View.GONE);
        }
        iv_close.setOnClickListener(v -> onCloseClick(v));
        updateCoinState(setting.getCheckinKeepDays());
        updatePacketBtn();
        // updateWaitingState may start a countdown whose finish calls fillData again, so this
        // method runs once per applied settings update and once more each time the wait ends.
        updateWaitingState();
        updateNormalBtn();
        // Auto check-in fires after 5000 ms unless a click or onDestroy removes it; any earlier
        // pending one is removed first so repeated fillData calls keep a single timer.
        if (setting.isIsautocheckin()) {
            if (mClickRunnable != null) {
                handler.removeCallbacks(mClickRunnable);
            }

            mClickRunnable = () -> autoCheckIn();
            handler.postDelayed(mClickRunnable, 5 * 1000);
        }
        // Logged on every fillData pass, including the redraw after a countdown ends.
        sendStatistics(0, "签到弹窗展示");
    }

    /**
     * Must run after setContentView and before randomBroast or fillData, which write to these
     * views.
     */
    private void initView() {
        broastTv = this.findViewById(R.id.broastTv);

        iv_close = this.findViewById(R.id.iv_close);
        //背景图片
        day1Iv = this.findViewById(R.id.iv_day1_bg);
        day2Iv = this.findViewById(R.id.iv_day2_bg);
        day3Iv = this.findViewById(R.id.iv_day3_bg);
        day4Iv = this.findViewById(R.id.iv_day4_bg);
        day5Iv = this.findViewById(R.id.iv_day5_bg);
        day6Iv = this.findViewById(R.id.iv_day6_bg);
        day7Iv = this.findViewById(R.id.iv_day7_bg);
        //动画
        day1Lv = this.findViewById(R.id.lv_day1);
        day2Lv = this.findViewById(R.id.lv_day2);
        day3Lv = this.findViewById(R.id.lv_day3);
        day4Lv = this.findViewById(R.id.lv_day4);
        day5Lv = this.findViewById(R.id.lv_day5);
        day6Lv = this.findViewById(R.id.lv_day6);
        day7Lv = this.findViewById(R.id.lv_day7);
        //底部tv
        day1BottomTv = this.findViewById(R.id.tv_day1_state);
        day2BottomTv = this.findViewById(R.id.tv_day2_state);
        day3BottomTv = this.findViewById(R.id.tv_day3_state);
        day4BottomTv = this.findViewById(R.id.tv_day4_state);
        day5BottomTv = this.findViewById(R.id.tv_day5_state);
        day6BottomTv = this.findViewById(R.id.tv_day6_state);
        day7BottomTv = this.findViewById(R.id.tv_day7_state);
        // coin
        day1CoinTv = this.findViewById(R.id.tv_day1_coin);
        day2CoinTv = this.findViewById(R.id.tv_day2_coin);
        day4CoinTv = this.findViewById(R.id.tv_day4_coin);
        day5CoinTv = this.findViewById(R.id.tv_day5_coin);
        day6CoinTv = this.findViewById(R.id.tv_day6_coin);

        nextCheckInInfoTv = this.findViewById(R.id.tv_check_in_info);
        // Hidden until updateWaitingState finds check-in unavailable.
        nextCheckInInfoTv.setVisibility(View.GONE);

        btn_red_packet = this.findViewById(R.id.btn_red_packet);
        btn_normal = this.findViewById(R.id.btn_normal);

        ad_container = (GeneralRoundFrameLayout) this.findViewById(R.id.ad_container);
    }

    /**
     * Redeems the multiplier key saved by a normal check-in. An error, non-zero status, missing
     * model or zero coin closes the activity without showing anything; otherwise a second reward
     * dialog shows the extra coin and finishes the activity when closed.
     */
    private void multipleDo() {
        JSONObject object = new JSONObject();
        try {
            object.put("code", multipleCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().post(ApiAddress.getQfqHomeApi(), "Charge/MultipleDo", object, new HttpRequest.ResponseListener() {
            @Override
            public void onErrorResponse(String error) {
                finish();
            }

            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("status") != 0) {
                    finish();
                    return;
                }
                JSONObject model = response.optJSONObject("model");
                if (model == null) {
                    finish();
                    return;
                }
                int coin = model.optInt("coin");
                if (coin == 0) {
                    finish();
                    return;
                }

                try {
                    // Builds a local coinDesc from this reply's account totals, e.g. coin 1500 and
                    // cash 0.15 give "1500≈0.15元"; exceptions while building or showing the dialog
                    // are only printed.
                    JSONObject ext = response.optJSONObject("ext");
                    double coinCash = ext.optDouble("cash");
                    int accountCoin = ext.getInt("coin");
                    String coinDesc = accountCoin + "≈" + coinCash + "元";
                    getDialogManager().show(QfqCheckInDialog.this,
                            0,
                            "{\"iconUrl\":\"\",\"title\":\"获得奖励\",\"hasReward\":1,\"desc\":\"\",\"rewardCount\":\"+" + coin + "\",\"rewardUnit\":\"金币\",\"adCode\":\"checkin_direct_feed\",\"adType\":0,\"coinDesc\":\"" + coinDesc + "\",\"channel\":\"\",\"noIntercept\":0,\"taskId\":\"\",\"actionId\":\"\",\"text1\":\"\",\"text2\":\"\",\"text3\":\"\",\"closeButton\":{\"visible\":1,\"time\":3,\"data\":\"inherit\"},\"extraButton\":null}", new DialogManager.DialogListener() {
                                @Override
                                public void onDialogButtonClick(String buttonId, String data) {

                                }

                                @Override
                                public void onDialogClose() {
                                    finish();
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * random broast
     */
    private void randomBroast() {
        Random random = new Random();
        String letters = "";
        // Builds six lowercase letters: 97 plus a value below 26 truncates to a code from 'a' to
        // 'z'.
        for (int i = 0; i < 6; i++) {
            char ch =  (char)(97 + Math.random() * (122 - 97 + 1));
            letters = letters + ch;
        }

        // nextInt(899) + 100 gives 100 to 998, always three digits, which the span offset below
        // relies on.
        int number = random.nextInt(899) + 100;
        int roll = random.nextInt(100);
        String money;
        // roll is an int, so the fractional bounds act as whole numbers. 0-15 gives "6" (16 of
        // 100), 16-23 gives "5.25", 24-32 "4.12", 33-41 "3.88", 42-61 "2.16", 62-70 "2.24", 71-80
        // "1.88", and 81-99 "1".
        if (roll <= 15) {
            money = "6";
        } else if (roll <= 23.75) {
            money = "5.25";
        } else if (roll <= 32.5) {
            money = "4.12";
        } else if (roll <= 41.25) {
            money = "3.88";
        } else if (roll <= 61.25) {
            money = "2.16";
        } else if (roll <= 70.0) {
            money = "2.24";
        } else if (roll <= 80.0) {
            money = "1.88";
        } else {
            money = "1";
        }
        String text = "趣友" + letters + number + " 获得" + money + "元红包";

        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#FFB821"));
        // Start 14 is the prefix length: two characters of 趣友, six letters, three digits and the
        // three characters of " 获得"; so "5.25" colours characters 14 up to 18, just the amount.
        int start = 14;
        int end = money.length() + 14;
        builder.setSpan(redSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        broastTv.setText(builder);

        //设置下次延迟时间
        mNextDelay = random.nextInt(4) + 2;
        if (mRunnable != null) {
            handler.removeCallbacks(mRunnable);
        }

        mRunnable = () -> randomBroast();

        handler.postDelayed(mRunnable, mNextDelay * 1000);

    }

    /**
     * Sends one checkinWindows event with the check-in count, streak and account coins; coin 0
     * omits the earned-coins field and a blank event omits checkin_event.
     */
    private void sendStatistics(int coin, String event) {
        StatsEvent statsEvent = StatsEvent.create("checkinWindows");
        statsEvent.put("checkin_times", setting.getCheckinTimes());
        statsEvent.put("continuous_checkin_days", setting.getCheckinKeepDays());
        statsEvent.put("account_coins", QfqUserManager.getInstance().getCoin());
        String windowsType = "不可签到";
        // windows_type depends on the countdown only. setting must be non-null here, which fillData
        // ensures before the first call.
        if (setting.getCheckinCountdown() == 0) {
            windowsType = "可签到";
        }
        statsEvent.put("windows_type", windowsType);
        if (coin != 0) {
            statsEvent.put("checkin_goldearned_number", coin);
        }
        if (!JsonUtils.isBlank(event)) {
            statsEvent.put("checkin_event", event);
        }
        statsEvent.send();
    }

    private void showVideo() {
        // The result goes to onVideoResult, which redeems the multiplier only when result is true.
        QfqAdLoaderUtil.loadVideo(this, 4, "checkin_multiple_reward",
                (result, data) -> QfqCheckInDialog.this.onVideoResult(result, data));
    }

    /**
     * Marks days before the streak day as claimed, and the streak day as claimed when no check-ins
     * remain today or as claimable with a looping animation otherwise. E.g. 3 days with remain 1:
     * days 1 and 2 turn grey and day 3 shows "可领1次". Values outside 1 to 7 change nothing.
     */
    private void updateCheckInStateWithDay(int checkInKeepDays) {
        final boolean isCurrentDayCheckin = setting.getCheckinRemain() == 0;
        switch (checkInKeepDays) {
            case 1:
                if (isCurrentDayCheckin) {
                    updatePassDayState(day1Iv, day1BottomTv);
                } else {
                    updateRemainState(day1Lv, day1BottomTv);
                }
                break;
            case 2:
                updatePassDayState(day1Iv, day1BottomTv);
                if (isCurrentDayCheckin) {
                    updatePassDayState(day2Iv, day2BottomTv);
                } else {
                    updateRemainState(day2Lv, day2BottomTv);
                }
                break;
            case 3:
                updatePassDayState(day1Iv, day1BottomTv);
                updatePassDayState(day2Iv, day2BottomTv);

                if (isCurrentDayCheckin) {
                    updatePassDayState(day3Iv, day3BottomTv);
                } else {
                    updateRemainState(day3Lv, day3BottomTv);
                }
                break;
            case 4:
                updatePassDayState(day1Iv, day1BottomTv);
                updatePassDayState(day2Iv, day2BottomTv);
                updatePassDayState(day3Iv, day3BottomTv);
                if (isCurrentDayCheckin) {
                    updatePassDayState(day4Iv, day4BottomTv);
                } else {
                    updateRemainState(day4Lv, day4BottomTv);
                }
                break;
            case 5:
                updatePassDayState(day1Iv, day1BottomTv);
                updatePassDayState(day2Iv, day2BottomTv);
                updatePassDayState(day3Iv, day3BottomTv);
                updatePassDayState(day4Iv, day4BottomTv);

                if (isCurrentDayCheckin) {
                    updatePassDayState(day5Iv, day5BottomTv);
                } else {
                    updateRemainState(day5Lv, day5BottomTv);
                }
                break;
            case 6:
                updatePassDayState(day1Iv, day1BottomTv);
                updatePassDayState(day2Iv, day2BottomTv);
                updatePassDayState(day3Iv, day3BottomTv);
                updatePassDayState(day4Iv, day4BottomTv);
                updatePassDayState(day5Iv, day5BottomTv);

                if (isCurrentDayCheckin) {
                    updatePassDayState(day6Iv, day6BottomTv);
                } else {
                    updateRemainState(day6Lv, day6BottomTv);
                }
                break;
            case 7:
                updatePassDayState(day1Iv, day1BottomTv);
                updatePassDayState(day2Iv, day2BottomTv);
                updatePassDayState(day3Iv, day3BottomTv);
                updatePassDayState(day4Iv, day4BottomTv);
                updatePassDayState(day5Iv, day5BottomTv);
                updatePassDayState(day6Iv, day6BottomTv);

                // Day 7 uses its own larger ten_* drawables instead of the shared pass and remain
                // helpers.
                if (isCurrentDayCheckin) {
                    day7Iv.setBackgroundResource(R.drawable.ten_gray);
                    day7BottomTv.setBackgroundResource(R.drawable.ten_gray_big);
                    day7BottomTv.setText("已领取");
                } else {
                    day7BottomTv.setBackgroundResource(R.drawable.ten_green_big);
                    day7BottomTv.setText("可领" + setting.getCheckinRemain() + "次");

                    day7Lv.playAnimation();
                    day7Lv.setRepeatCount(ValueAnimator.INFINITE);
                }
                break;
        }
    }


    private void updateCoin() {
        // Needs exactly seven entries; null or any other size leaves the layout's default coin
        // text.
        if (setting.getCheckinCoinList() == null || setting.getCheckinCoinList().size() != 7) {
            return;
        }

        day1CoinTv.setText("" + String.valueOf(setting.getCheckinCoinList().get(0)));
        day2CoinTv.setText("" + String.valueOf(setting.getCheckinCoinList().get(1)));
        day4CoinTv.setText("" + String.valueOf(setting.getCheckinCoinList().get(3)));
        day5CoinTv.setText("" + String.valueOf(setting.getCheckinCoinList().get(4)));
        day6CoinTv.setText("" + String.valueOf(setting.getCheckinCoinList().get(5)));
    }

    private void updateCoinState(int checkInKeepDays) {
        // Guarded separately because it reads setting through updateCoin and
        // updateCheckInStateWithDay.
        if (setting == null) {
            return;
        }
        updateCoin();
        updateCheckInStateWithDay(checkInKeepDays);
    }

    private void updateNormalBtn() {
        // When isIscheckin is false the normal button is hidden whatever the other flags say.
        if (!setting.isIscheckin()) {
            btn_normal.setVisibility(View.GONE);
            return;
        }

        // With the red-packet button as the main action, the normal button becomes a small text
        // link shown only while check-in is available, 2 dp below, naming its coin reward when
        // checkinFromGeneral is positive.
        if (mRedPackageCheckEnable) {
            if (!isCheckEnable()) {
                btn_normal.setVisibility(View.GONE);
            } else {
                btn_normal.setBackground(null);
                if (setting.getCheckinFromGeneral() > 0) {
                    btn_normal.setText("普通签到(" + setting.getCheckinFromGeneral() + "金币)");
                } else {
                    btn_normal.setText("普通签到");
                }
                btn_normal.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btn_normal.getLayoutParams();
                layoutParams.topMargin = QfqDensityUtil.dip2px(this, 2);
                btn_normal.setLayoutParams(layoutParams);
            }
        } else {
            // Without the red-packet button this is the main button: image only, pulsing with
            // normal_btn when check-in is available, sign_more_btn otherwise, 18 dp below.
            if (!isCheckEnable()) {
                btn_normal.setBackgroundResource(R.drawable.sign_more_btn);
            } else {
                animScaleIn(btn_normal);
                btn_normal.setBackgroundResource(R.drawable.normal_btn);
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btn_normal.getLayoutParams();
            layoutParams.topMargin = QfqDensityUtil.dip2px(this, 18);
            btn_normal.setLayoutParams(layoutParams);
            btn_normal.setVisibility(View.VISIBLE);
            btn_normal.setText(null);
        }
        btn_normal.setOnClickListener(v -> onNormalCheckInClick(v));
    }

    private void updatePacketBtn() {
        // In red-packet mode the button pulses when check-in is available and shows sign_more_btn
        // otherwise; outside that mode it is hidden, though its listener is still set.
        if (mRedPackageCheckEnable) {
            if (!isCheckEnable()) {
                btn_red_packet.setBackgroundResource(R.drawable.sign_more_btn);
            } else {
                animScaleIn(btn_red_packet);
                btn_red_packet.setBackgroundResource(R.drawable.sign_red_btn_bg);
            }
        } else {
            btn_red_packet.setVisibility(View.GONE);
        }
        btn_red_packet.setOnClickListener(v -> onRedPacketClick(v));
    }

    private void updatePassDayState(ImageView backgroundIv, TextView bottomTv) {
        // The day 3 tile gets five_gray; every other day gets tian_dark.
        if (backgroundIv == day3Iv) {
            day3Iv.setBackgroundResource(R.drawable.five_gray);
        } else {
            backgroundIv.setBackgroundResource(R.drawable.tian_dark);
        }
        bottomTv.setBackgroundResource(R.drawable.tian_gray_bottom);
        bottomTv.setText("已领取");
    }

    /**
     * Shows how many check-ins remain today and makes the day's animation visible, looping forever
     * until the activity is destroyed.
     */
    private void updateRemainState(LottieAnimationView lottieAnimationView, TextView bottomTv) {
        bottomTv.setBackgroundResource(R.drawable.tian_green_bottom);
        bottomTv.setText("可领" + setting.getCheckinRemain() + "次");

        lottieAnimationView.setVisibility(View.VISIBLE);
        lottieAnimationView.playAnimation();
        lottieAnimationView.setRepeatCount(ValueAnimator.INFINITE);
    }

    private void updateWaitingState() {
        // Explains why check-in is unavailable: "明日再来吧" when no check-ins remain today, otherwise
        // a live countdown to the next one.
        if (!isCheckEnable()) {
            nextCheckInInfoTv.setVisibility(View.VISIBLE);
            int checkinRemain = setting.getCheckinRemain();
            if (checkinRemain == 0) {
                nextCheckInInfoTv.setText("明日再来吧");
            } else {
                nextCheckInInfoTv.setText("距离下次签到：" + TimeFormatUtil.format(setting.getCheckinCountdown()));

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Countdown is in seconds, e.g. 90 becomes a 90000 ms timer ticking each second;
                // at zero the countdown is cleared in setting and fillData redraws, which then
                // reports check-in available if remain is positive.
                countDownTimer = new CountDownTimer(setting.getCheckinCountdown() * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The cast applies before the division, so the label shows whole seconds
                        // left.
                        nextCheckInInfoTv.setText("距离下次签到：" + TimeFormatUtil.format((int) millisUntilFinished / 1000));
                    }

                    @Override
                    public void onFinish() {
                        QfqCheckInDialog.this.setting.setCheckinCountdown(0);
                        fillData();
                    }
                }.start();
            }
        } else {
            nextCheckInInfoTv.setVisibility(View.GONE);
        }
    }

    private void applyHomeSetting(QfqHomeSettingModel data) {
        if (!isLatestData) {
            isLatestData = true;
            return;
        }
        // A null value is ignored and the previous settings stay in force.
        if (data == null)
            return;
        this.setting = data;
        // A closed check-in feature ends the activity; otherwise the button mode is refreshed and
        // the screen redrawn with the new values.
        if (!this.setting.isCheckinIsOpen()) {
            finish();
        } else {
            mRedPackageCheckEnable = this.setting.isDisplayRPBtn();
            fillData();
        }
    }

    private void onVideoResult(boolean result, String data) {
        // A failed or skipped video leaves the reward dialog as it was.
        if (result) {
            multipleDo();
        }
    }

    private void onCloseClick(View v) {
        // Removes the pending auto check-in before logging and closing.
        if (mClickRunnable != null) {
            handler.removeCallbacks(mClickRunnable);
        }
        sendStatistics(0, "关闭按钮点击");
        finish();
    }

    private void onRedPacketClick(View v) {
        // Unavailable check-in just closes the screen.
        if (!isCheckEnable()) {
            finish();
            return;
        }

        if (mClickRunnable != null) {
            handler.removeCallbacks(mClickRunnable);
        }

        if (isCheckEnable()) {
            sendStatistics(0, "红包签到点击");
            //启动红包插屏
            Intent intent = new Intent();
            // The no-animation launch together with the overridden finish lets the packet screen
            // replace this one without a visible transition.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.setClass(context, QfqCheckInPacketDialog.class);
            startActivity(intent);
        } else {
            sendStatistics(0, "赚取更多金币点击");
        }
        finish();

    }

    private void autoCheckIn() {
        // Tests only the countdown, not the remaining count; when the countdown is not zero it
        // logs the event and leaves the screen open.
        if (setting.getCheckinCountdown() == 0) {
            //today can be check in
            //马上领取
            sendStatistics(0, "红包签到点击");
            //启动红包插屏
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.setClass(context, QfqCheckInPacketDialog.class);
            startActivity(intent);
            finish();
        } else {
            sendStatistics(0, "赚取更多金币点击");
        }
    }

    private void onNormalCheckInClick(View v) {
        // In red-packet mode the normal button is only visible while check-in is available, so
        // this guard matters only in the other mode.
        if (!mRedPackageCheckEnable && !isCheckEnable()) {
            finish();
            return;
        }

        if (mClickRunnable != null) {
            handler.removeCallbacks(mClickRunnable);
        }

        // Stored before the request is sent, so it is set whether or not the check-in succeeds.
        PrefsUtils.putBoolean(this, "normal_red_package", true);

        //普通签到
        sendStatistics(0, "普通签到点击");
        //请求签到接口签到
        JSONObject object = new JSONObject();
        try {
            object.put("checkinType", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().post(ApiAddress.getQfqHomeApi(), "Home/Checkin", object, new HttpRequest.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (response == null) {
                    return;
                }
                try {
                    if (response.getInt("status") == 0) {
                        JSONObject modelObject = response.optJSONObject("model");
                        int coin = modelObject.optInt("coin");
                        // The mutiple object carries the multiplier and the key later sent by
                        // multipleDo; the dialog's double button offers mutiple + 1, e.g. 1
                        // becomes 2.
                        JSONObject mutipleObject = modelObject.optJSONObject("mutiple");
                        int mutiple = mutipleObject.optInt("mutiple");
                        QfqCheckInDialog.this.multipleCode = mutipleObject.optString("key");

                        JSONObject ext = response.optJSONObject("ext");
                        double coinCash = ext.optDouble("cash");
                        int accountCoin = ext.getInt("coin");
                        QfqCheckInDialog.this.coinDesc = accountCoin + "≈" + coinCash + "元";

                        sendStatistics(coin, "签到成功");
                        // Closing this dialog finishes the activity; its top button instead plays
                        // a rewarded video, and the multiplied reward comes through multipleDo.
                        getDialogManager().show(QfqCheckInDialog.this,
                                0,
                                "{\"iconUrl\":\"\",\"title\":\"获得奖励\",\"hasReward\":1,\"desc\":\"\",\"rewardCount\":\"+" + coin + "\",\"rewardUnit\":\"金币\",\"adCode\":\"checkin_direct_feed\",\"adType\":0,\"coinDesc\":\"" + QfqCheckInDialog.this.coinDesc + "\",\"channel\":\"\",\"noIntercept\":0,\"taskId\":\"\",\"actionId\":\"\",\"text1\":\"\",\"text2\":\"\",\"text3\":\"\",\"topButtonInfo\":{\"text\":\"奖励翻倍\",\"data\":\"double\",\"multipleCount\":" + (mutiple + 1) + "},\"bottomButtonInfo\":null,\"topCloseButton\":{\"time\":3,\"data\":\"inherit\"},\"extraButton\":null}", new DialogManager.DialogListener() {
                                    @Override
                                    public void onDialogButtonClick(String buttonId, String data) {
                                        InstallPromptHelper.reportButtonClick(buttonId);
                                        showVideo();
                                        sendStatistics(coin, "普通签到-翻倍奖励点击");
                                    }

                                    @Override
                                    public void onDialogClose() {
                                        finish();
                                    }
                                });

                    } else {
                        // getString throws when msg is absent, which lands in the catch below with
                        // the generic message.
                        String msg = response.getString("msg");
                        if (TextUtils.isEmpty(msg)) {
                            msg = "签到失败，请稍后再试";
                        }
                        QfqToastUtil.show(context, msg);
                        finish();
                    }
                } catch (JSONException | NullPointerException e) {
                    // A reply without its model, mutiple or ext is a failure too.
                    e.printStackTrace();
                    QfqToastUtil.show(context, "签到失败，请稍后再试");
                    finish();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                QfqToastUtil.show(context, "签到失败，请稍后再试");
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // Every exit path goes through here, so no close animation plays.
        super.finish();
        overridePendingTransition(0, 0);
    }

    public DialogManager getDialogManager() {
        // Created on first use, so onDestroy dismisses it only if a dialog was ever shown.
        if (dialogManager == null) {
            dialogManager = InstallPromptHelper.createDialogManager();
        }
        return dialogManager;
    }

    public boolean isCheckEnable() {
        // Available only when the wait has ended and at least one check-in remains; e.g. countdown
        // 0 with remain 0 is false and the screen shows "明日再来吧".
        return setting != null && setting.getCheckinCountdown() == 0 && setting.getCheckinRemain() > 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The status bar colour is set before super.onCreate.
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qfq_check_in_3);
        initView();

        // The announcement ticker starts at once, independent of settings.
        randomBroast();
        Intent intent = getIntent();
        if (intent != null) {
            // The extra's default is the field's own value, false.
            isLatestData = intent.getBooleanExtra("isLatestData", isLatestData);
        }
        // Without the extra a settings refresh is requested, and applyHomeSetting skips the first
        // value the observer delivers.
        if (!isLatestData) {
            QfqUserManager.getInstance().refreshSetting(null, 0);
        }
        // The observer uses this activity as lifecycle owner; each settings value it receives goes
        // to applyHomeSetting.
        QfqUserManager.getInstance().getHomeSetting().observe(QfqCheckInDialog.this, this::applyHomeSetting);

        // Feed ad width is the screen width minus 76 dp.
        QfqAdLoaderUtil.loadFeed(this, ad_container, QfqDensityUtil.getScreenWidth(this) - QfqDensityUtil.dip2px(this, 76), 0, "checkin_feed", null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the self-posting ticker, any pending auto check-in and the countdown so none of
        // them touches views after destroy, then dismisses a reward dialog if one was created.
        if (mRunnable != null) {
            handler.removeCallbacks(mRunnable);
        }
        if (mClickRunnable != null) {
            handler.removeCallbacks(mClickRunnable);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (dialogManager != null) {
            dialogManager.dismiss();
        }
    }
}
