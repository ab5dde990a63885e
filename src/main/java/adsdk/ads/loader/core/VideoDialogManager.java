/*
 * Shows a non-cancelable dialog with a text and a play button, counts down on the button, and then
 * plays a full-screen or rewarded video from adConfig. A tap plays the video sooner, skipping the
 * rest of the countdown. The video's close or error is reported through VideoDialogCallback. show
 * reports onDialogError for bad JSON, a missing or finishing activity, or a missing adConfig;
 * otherwise it replaces any earlier dialog. The countdown ticks and the start action share one
 * main-looper handler, so starting clears the remaining ticks and dismiss cancels everything.
 * Neither show nor play dismisses the dialog; the caller's dismiss does.
 */
package adsdk.ads.loader.core;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.Locale;

import com.kit.sdk.tool.model.QfqAdSlot;

import vip.qfq.component.R;
import vip.qfq.component.ad.QfqFullScreenAdAdapter;
import vip.qfq.component.ad.QfqVideoAdAdapter;

/**
 * The pre-video dialog ("watch a video for N coins"): shows the text the caller built, counts
 * down adConfig.time seconds (or waits for a tap), then plays adConfig.adCode; it closes only
 * after the video.
 */
public class VideoDialogManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog dialog;

    public void show(Activity activity, int dialogType, String json, VideoDialogCallback callback) {
        JSONObject content;
        try {
            content = new JSONObject(json);
        } catch (Exception e) {
            callback.onDialogError("bad dialog content");
            return;
        }
        JSONObject adConfig = content.optJSONObject("adConfig");
        if (activity == null || activity.isFinishing() || adConfig == null) {
            callback.onDialogError("no activity or ad");
            return;
        }
        dismiss();
        dialog = new Dialog(activity, R.style.QfqDialogTheme);
        dialog.setContentView(R.layout.qfq_dialog_video);
        dialog.setCancelable(false);
        JSONObject textInfo = content.optJSONObject("textInfo");
        // Type 1 with textInfo joins preDesc, number and unit, e.g. "get " + 50 + " coins"; any
        // other case puts text1 and text2 on two lines, with "" for missing keys.
        String text = dialogType == 1 && textInfo != null
                ? textInfo.optString("preDesc") + textInfo.optInt("number") + textInfo.optString("unit")
                : content.optString("text1") + "\n" + content.optString("text2");
        ((TextView) dialog.findViewById(R.id.qfq_video_text)).setText(text);
        JSONObject accountInfo = content.optJSONObject("accountInfo");
        ((TextView) dialog.findViewById(R.id.qfq_video_account))
                .setText(accountInfo == null ? "" : "我的金币：" + accountInfo.optString("accountDesc"));
        TextView play = dialog.findViewById(R.id.qfq_video_play);
        // Shared by the tap and the countdown's end; clearing the handler stops the remaining
        // ticks, and disabling the button blocks a second tap, so the video is requested once.
        Runnable start = () -> {
            handler.removeCallbacksAndMessages(null);
            play.setEnabled(false);
            play.setText("视频加载中…");
            play(activity, adConfig.optInt("adType"), adConfig.optString("adCode"), callback);
        };
        play.setOnClickListener(v -> start.run());
        // The countdown starts before the dialog shows; a time of 0 or a missing time runs start
        // at once.
        countDown(play, adConfig.optInt("time"), start);
        dialog.show();
    }

    /**
     * Type 5 is a full-screen video, anything else a rewarded one; closing the video ends the
     * dialog.
     */
    private void play(Activity activity, int adType, String adCode, VideoDialogCallback callback) {
        QfqAdSlot slot = new QfqAdSlot.Builder().adCode(adCode).build();
        // adType 5 selects the full-screen loader; every other value, including a missing one (0),
        // selects the rewarded loader.
        if (adType == 5) {
            FullScreenVideoAdLoader loader = AdLoaderFactory.getInstance().createFullScreenLoader(slot, activity);
            // A null loader is reported as an error, and the dialog stays up with its button
            // disabled.
            if (loader == null) {
                callback.onDialogError("no ad loader");
                return;
            }
            loader.show(new QfqFullScreenAdAdapter() {
                @Override
                public void onAdClose(String rewardInfo) {
                    // Closing the video reports a close whatever the reward info says.
                    callback.onDialogClose();
                }

                @Override
                public void onError(int code, String msg) {
                    callback.onDialogError(msg);
                }
            });
            return;
        }
        RewardVideoAdLoader loader = AdLoaderFactory.getInstance().createRewardLoader(slot, activity);
        if (loader == null) {
            callback.onDialogError("no ad loader");
            return;
        }
        loader.show(new QfqVideoAdAdapter() {
            @Override
            public void onAdClose(String rewardInfo) {
                callback.onDialogClose();
            }

            @Override
            public void onDownloadFailed(int code, String msg) {
                callback.onDialogError(msg);
            }

            @Override
            public void onError(int code, String msg, String errChannel, String backupChannel) {
                callback.onDialogError(msg);
            }
        });
    }

    private void countDown(TextView play, int seconds, Runnable start) {
        // Countdown end: the video starts from here when the user has not tapped first.
        if (seconds <= 0) {
            start.run();
            return;
        }
        // E.g. 3 shows 3, then 2, then 1, one second apart, and runs start about three seconds
        // after show.
        play.setText(String.format(Locale.getDefault(), "看视频领奖励（%ds）", seconds));
        handler.postDelayed(() -> countDown(play, seconds - 1, start), 1000);
    }

    public void dismiss() {
        // Stops pending countdown ticks so they cannot start a video after the dialog is gone.
        handler.removeCallbacksAndMessages(null);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public interface VideoDialogCallback {
        void onDialogError(String msg);

        void onDialogClose();
    }
}
