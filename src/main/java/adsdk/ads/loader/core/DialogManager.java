/*
 * Builds and shows one full-screen reward dialog from a JSON string, fills its text rows and
 * buttons, and can load a feed ad into it. It reports the tapped button or the close to a
 * DialogListener. show returns silently on a dead activity or bad JSON. Otherwise it hides any
 * previous dialog before building the new one. setText and bindButton read the dialog field, so
 * they only work between show and hide. Every close path goes through hide, which cancels the
 * delayed close-button reveal. dismiss also drops the listener, so nothing is reported afterwards.
 */
package adsdk.ads.loader.core;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;

import com.kit.sdk.tool.model.QfqAdSlot;

import vip.qfq.component.R;
import vip.qfq.component.ad.QfqFeedAdAdapter;

/**
 * The reward pop-up: renders the pop-up JSON (title, "+N unit", coin line, feed ad, buttons, a
 * close button that appears after its time) and reports the tapped button with its data.
 */
public class DialogManager {
    /**
     * Main-looper handler used only for the delayed close-button reveal; hide clears all of its
     * callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog dialog;
    private DialogListener listener;

    public void show(Activity activity, int type, String json, DialogListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        JSONObject content;
        try {
            content = new JSONObject(json);
        } catch (Exception e) {
            return;
        }
        // The old dialog and its pending reveal are cleared before the listener is replaced, and
        // the old listener is not called.
        hide();
        this.listener = listener;
        dialog = new Dialog(activity, R.style.QfqDialogTheme);
        dialog.setContentView(R.layout.qfq_dialog_reward);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setText(R.id.qfq_reward_title, content.optString("title"));
        setText(R.id.qfq_reward_count, content.optString("rewardCount"));
        setText(R.id.qfq_reward_unit, content.optString("rewardUnit"));
        setText(R.id.qfq_reward_coin_desc, content.optString("coinDesc"));
        setText(R.id.qfq_reward_desc, content.optString("desc"));
        bindButton(R.id.qfq_reward_top_button, "topButton", content.optJSONObject("topButtonInfo"));
        bindButton(R.id.qfq_reward_bottom_button, "bottomButton", content.optJSONObject("bottomButtonInfo"));
        // A closeButton entry wins, and visible 0 turns the close button off entirely;
        // topCloseButton is read only when closeButton is absent, and its visible flag is not
        // checked.
        JSONObject close = content.optJSONObject("closeButton");
        if (close == null) {
            close = content.optJSONObject("topCloseButton");
        } else if (close.optInt("visible", 1) == 0) {
            close = null;
        }
        if (close != null) {
            View closeView = dialog.findViewById(R.id.qfq_reward_close);
            closeView.setOnClickListener(v -> {
                DialogListener l = this.listener;
                // The callback runs after the dialog is gone, so the listener may open a new
                // dialog from inside it.
                hide();
                if (l != null) {
                    l.onDialogClose();
                }
            });
            // time is in seconds, e.g. 3 reveals the button after 3000 ms; a missing time is 0, so
            // the reveal is posted to the next turn of the loop.
            handler.postDelayed(() -> closeView.setVisibility(View.VISIBLE), close.optInt("time") * 1000L);
        }
        String adCode = content.optString("adCode");
        // An empty adCode means no ad; the factory may also return null, which likewise skips the
        // ad.
        FeedAdLoader feed = TextUtils.isEmpty(adCode) ? null : AdLoaderFactory.getInstance()
                .createFeedLoader(new QfqAdSlot.Builder().adCode(adCode).build(), activity);
        if (feed != null) {
            // Empty adapter: the ad's events are ignored.
            feed.show(dialog.findViewById(R.id.qfq_reward_ad_container), new QfqFeedAdAdapter() {
            });
        }
        dialog.show();
    }

    private void setText(int id, String text) {
        TextView view = dialog.findViewById(id);
        view.setText(text);
        // optString gives "" for a missing key, so an absent JSON field collapses its row.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private void bindButton(int id, String buttonId, JSONObject info) {
        // Without button info, the button keeps its layout state and gets no click handler.
        if (info == null) {
            return;
        }
        TextView button = dialog.findViewById(id);
        button.setText(info.optString("text"));
        button.setVisibility(View.VISIBLE);
        // data is read once at binding and reported as given, or "" when absent.
        String data = info.optString("data");
        button.setOnClickListener(v -> {
            DialogListener l = listener;
            hide();
            if (l != null) {
                l.onDialogButtonClick(buttonId, data);
            }
        });
    }

    private void hide() {
        handler.removeCallbacksAndMessages(null);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public void dismiss() {
        // Cleared first so an external dismiss reports neither a close nor a button tap.
        listener = null;
        hide();
    }

    public interface DialogListener {
        void onDialogClose();

        /**
         * @param buttonId which button: topButton or bottomButton
         * @param data     the button's data, e.g. "double"
         */
        void onDialogButtonClick(String buttonId, String data);
    }
}
