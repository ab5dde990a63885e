/*
 * Shows a check-in screen whose headline is sized from the home setting, then loads a video
 * through QfqAdLoaderUtil either 1.5 s after opening or on a tap of the open button. Control runs
 * from onCreate to loadVideo, handleVideoResult and postReward, which posts the check-in and shows
 * the reward through a DialogManager. Every outcome ends in finish, except a shown reward dialog,
 * which finishes the activity when it closes. The handler holds only the delayed auto-start, so
 * onOpenClick and onDestroy clear it to keep the video from starting twice or after teardown.
 */
package vip.qfq.component.user;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.module.StatsEvent;
import app.module.util.JsonUtils;

import adsdk.ads.loader.core.DialogManager;
import core.sdk.base.api.util.InstallPromptHelper;
import lib.platform.base.common.net.HttpRequest;
import lib.platform.base.common.net.HttpClient;

import vip.qfq.component.R;
import vip.qfq.component.ad.QfqAdLoaderUtil;
import vip.qfq.component.storage.QfqHomeSettingModel;
import vip.qfq.component.util.QfqToastUtil;
import vip.qfq.component.util.StatusBarUtil;

public class QfqCheckInPacketDialog extends AppCompatActivity {
    private final Handler handler = new Handler();
    /**
     * Created lazily by getDialogManager, so onDestroy has something to dismiss only once a reward
     * dialog was requested.
     */
    private DialogManager dialogManager;

    private void loadVideo() {
        // One video per dialog: a tap after the auto-start, or a second tap, starts no other.
        findViewById(R.id.iv_open).setOnClickListener(null);
        // The callback gets whether the video succeeded and the ad code id; handleVideoResult
        // hands that id on to postReward.
        QfqAdLoaderUtil.loadVideo(this, 4, "checkin_RP_reward",
                this::handleVideoResult);
    }

    /**
     * Builds the check-in body: checkinType is always 1, and the three ad fields are added only
     * for a non-empty code id, so a null or empty id posts a plain check-in.
     */
    private void postReward(String codeId) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("checkinType", 1);
            if (!TextUtils.isEmpty(codeId)) {
                jo.put("adcode", codeId);
                jo.put("adtype", 4);
                jo.put("tadc", InstallPromptHelper.getTadc(4));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient.getInstance().post(ApiAddress.getQfqHomeApi(), "Home/Checkin", jo, new HttpRequest.ResponseListener() {
            @Override
            public void onErrorResponse(String errorMsg) {
                QfqToastUtil.show(QfqCheckInPacketDialog.this, "签到失败，请稍后再试");
                finish();
            }

            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    try {
                        // Status 0 means success; a missing status makes getInt throw, which ends
                        // in the catch below with the generic toast.
                        if (response.getInt("status") == 0) {
                            JSONObject model = response.optJSONObject("model");
                            int multiple = model.optInt("multiple");
                            int coin = model.optInt("coin");

                            sendStatistics(coin, "签到成功");

                            JSONObject ext = response.optJSONObject("ext");
                            double cash = ext.optDouble("cash");

                            // Pairs ext's coin with ext's cash, e.g. coin 500 and cash 0.05 give
                            // "500≈0.05元", while rewardCount below takes its number from the
                            // model's coin.
                            String coinDesc = ext.getInt("coin") + "≈" + cash + "元";
                            // The reward dialog is configured by a hand-built JSON string:
                            // rewardCount is "+" followed by the coin, adCode names the feed shown
                            // in it, and closeButton asks for a visible close button with time 3.
                            String configStr = "{\"iconUrl\":\"\"," +
                                    "\"title\":\"获得奖励\"," +
                                    "\"hasReward\":1," +
                                    "\"desc\":\"\"," +
                                    "\"rewardCount\":\"+" + coin + "\"," +
                                    "\"rewardUnit\":\"金币\"," +
                                    "\"adCode\":\"checkin_multiple_feed\"," +
                                    "\"adType\":" + 0 + "," +
                                    "\"coinDesc\":\"" + coinDesc + "\"," +
                                    "\"channel\":\"\"," +
                                    "\"noIntercept\":" + 0 + "," +
                                    "\"taskId\":\"\"," +
                                    "\"actionId\":\"\"," +
                                    "\"text1\":\"\"," +
                                    "\"text2\":\"\"," +
                                    "\"text3\":\"\"," +
                                    "\"bottomButtonInfo\":null," +
                                    "\"closeButton\":{\"visible\":1,\"time\":3,\"data\":\"inherit\"}," +
                                    "\"extraButton\":null" +
                                    "}";
                            // Passing this activity makes it the dialog's host; onDialogClose is
                            // what finally finishes the activity on the success path.
                            getDialogManager().show(QfqCheckInPacketDialog.this, 0, configStr, new DialogManager.DialogListener() {
                                @Override
                                public void onDialogClose() {
                                    finish();
                                }

                                @Override
                                public void onDialogButtonClick(String buttonId, String data) {

                                }
                            });
                            // This activity stays until the reward dialog closes.
                            return;
                        } else {
                            // getString throws when msg is absent, so that reply also reaches the
                            // catch and shows the generic text.
                            String msg = response.getString("msg");
                            if (TextUtils.isEmpty(msg)) {
                                msg = "签到失败，请稍后再试";
                            }
                            QfqToastUtil.show(QfqCheckInPacketDialog.this, msg);
                        }
                    } catch (JSONException | NullPointerException e) {
                        // A reply without its model or ext is a failure too.
                        e.printStackTrace();
                        QfqToastUtil.show(QfqCheckInPacketDialog.this, "签到失败，请稍后再试");
                    }
                }
                // Reached for every response but a shown reward dialog, null included, so the
                // activity closes once the request completes.
                finish();
            }
        });
    }

    /**
     * Each part is optional: a coin of 0 leaves out the gold count and a blank event leaves out
     * the event name, but the event is sent either way.
     */
    private void sendStatistics(int coin, String event) {
        StatsEvent e = StatsEvent.create("checkinWindows");
        if (coin != 0) {
            e.put("checkin_goldearned_number", coin);
        }
        if (!JsonUtils.isBlank(event)) {
            e.put("checkin_event", event);
        }
        e.send();
    }

    /**
     * A failed or skipped video closes the screen without any check-in request.
     */
    private void handleVideoResult(boolean success, String codeId) {
        if (success) {
            postReward(codeId);
        } else {
            finish();
        }
    }

    /**
     * Drops the pending auto-start first, so the delayed call cannot run loadVideo a second time
     * after a tap.
     */
    private void onOpenClick(View view) {
        handler.removeCallbacksAndMessages(null);
        loadVideo();
    }

    @Override
    public void finish() {
        // Every close path, including those inside the network and dialog callbacks, goes through
        // here, so each one leaves without a transition animation.
        super.finish();
        overridePendingTransition(0, 0);
    }

    public DialogManager getDialogManager() {
        if (dialogManager == null) {
            dialogManager = InstallPromptHelper.createDialogManager();
        }
        return dialogManager;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qfq_check_in_packet);
        // Without a loaded home setting there is nothing to show, so the activity closes at once
        // and no video is scheduled.
        QfqHomeSettingModel setting = QfqUserManager.getInstance().getHomeSetting().getValue();
        if (setting == null) {
            finish();
            return;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        int checkinKeepDays = setting.getCheckinKeepDays();
        // The span always starts at index 2, right after the two-character prefix; indexEnd marks
        // the end of the number, e.g. "最高15元" gives [2,4) around "15".
        int indexStart = 3;
        int indexEnd = 3;
        if (checkinKeepDays == 4) {
            spannableStringBuilder.append("最高5元");
            indexEnd = 3;
        } else if (checkinKeepDays == 7) {
            spannableStringBuilder.append("最高15元");
            indexEnd = 4;
        } else {
            // Other keep days index a seven-entry coin list, e.g. keep days 2 with entry 300 gives
            // "最高300金币" and a span of [2,5).
            if (setting.getCheckinCoinList() != null && setting.getCheckinCoinList().size() == 7) {
                try {
                    String text = setting.getCheckinCoinList().get(checkinKeepDays).toString();
                    spannableStringBuilder.append("最高" + text + "金币");
                    indexEnd = text.length() + 2;
                } catch (Exception ignored) {
                    // Keep days outside the list: the same text as without a list.
                    spannableStringBuilder.append("最高1元");
                }

            } else {
                spannableStringBuilder.append("最高1元");
                indexEnd = 3;
            }
        }
        // Enlarges the number 1.8 times; in the catch branch indexEnd stays 3, so only the "1" of
        // "最高1元" grows.
        spannableStringBuilder.setSpan(new RelativeSizeSpan(1.8F), indexStart - 1, indexEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        TextView tv = findViewById(R.id.tv_content);
        tv.setText(spannableStringBuilder);

        findViewById(R.id.iv_open).setOnClickListener(this::onOpenClick);

        // Starts the video automatically after 1500 ms unless a tap or onDestroy clears the
        // handler first.
        handler.postDelayed(this::loadVideo, 1500);
    }

    @Override
    public void onDestroy() {
        // Cancels a pending auto-start so loadVideo cannot run on a destroyed activity.
        handler.removeCallbacksAndMessages(null);

        if (dialogManager != null) {
            dialogManager.dismiss();
        }

        super.onDestroy();
    }
}
