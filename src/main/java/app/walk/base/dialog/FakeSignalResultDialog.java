/*
 * A Dialog built from any layout and theme. Its known views are looked up by resource id name at
 * run time, so a layout may leave any of them out. The constructor wires three click handlers
 * once. Each handler dismisses first and then runs its action; cancel and watch-ad forward to
 * whatever Listener is set at click time. The getters look the view up again on every call and
 * return null when the id or the view is absent.
 */
package app.walk.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;

import app.module.util.ResourceUtils;

/**
 * A dialog made of a layout and a theme. Views are found by id name, and each may be missing:
 * titleTv, contentTv, subtitleTv, confirmTv (closes), cancelIv (closes, onCancel), watchAdTv
 * (closes, onWatchAd).
 */
public class FakeSignalResultDialog extends Dialog {

    public interface Listener {
        void onCancel();

        void onWatchAd();
    }

    /**
     * May stay null or be set after construction, since the click handlers read it on each click.
     */
    private Listener listener;

    public FakeSignalResultDialog(Context context, @LayoutRes int layoutId, @StyleRes int themeId) {
        super(context, themeId);
        setContentView(layoutId);
        // The confirm view only dismisses.
        onClick("confirmTv", null);
        onClick("cancelIv", () -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        onClick("watchAdTv", () -> {
            if (listener != null) {
                listener.onWatchAd();
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setTitleText(String title) {
        TextView titleView = getTitleView();
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setConfirmText(String text) {
        View confirm = getConfirmButton();
        // The instanceof check also skips a missing (null) view.
        if (confirm instanceof TextView) {
            ((TextView) confirm).setText(text);
        }
    }

    public TextView getTitleView() {
        // A view named titleTv must be a TextView for this cast.
        return (TextView) byName("titleTv");
    }

    public TextView getContentView() {
        return (TextView) byName("contentTv");
    }

    public View getSubtitleView() {
        return byName("subtitleTv");
    }

    public View getConfirmButton() {
        return byName("confirmTv");
    }

    private View byName(String idName) {
        int id = ResourceUtils.getIdResId(getContext(), idName);
        // 0 means no id resource of that name; findViewById returns null when this layout lacks
        // the view.
        return id == 0 ? null : findViewById(id);
    }

    private void onClick(String idName, Runnable action) {
        View view = byName(idName);
        if (view != null) {
            view.setOnClickListener(v -> {
                // Dismissing first lets the action open another dialog.
                dismiss();
                if (action != null) {
                    action.run();
                }
            });
        }
    }
}
