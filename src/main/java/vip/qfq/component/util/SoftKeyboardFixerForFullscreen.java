/*
 * assistActivity attaches to the first child of the activity's content frame and resizes that view
 * on every global layout. onDestory must be called to remove the listener; otherwise it stays
 * registered on the view tree.
 */
package vip.qfq.component.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * In a full-screen window adjustResize does nothing, so the page's input would sit under the
 * soft keyboard: this shrinks the content view to the visible area while the keyboard is up.
 */
public class SoftKeyboardFixerForFullscreen {
    private final View content;
    private final ViewGroup.LayoutParams params;
    /**
     * Held in a field so that the same listener instance can be removed in onDestory.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener listener = this::resize;
    private int lastHeight;

    private SoftKeyboardFixerForFullscreen(Activity activity) {
        FrameLayout root = activity.findViewById(android.R.id.content);
        content = root.getChildAt(0);
        params = content.getLayoutParams();
        content.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    public static SoftKeyboardFixerForFullscreen assistActivity(Activity activity) {
        return new SoftKeyboardFixerForFullscreen(activity);
    }

    private void resize() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        int height = visible.bottom;
        // Returns early when the visible bottom has not moved, so the layout pass started by
        // requestLayout does not resize again.
        if (height == lastHeight) {
            return;
        }
        int full = content.getRootView().getHeight();
        // More than a quarter of the screen hidden means the keyboard is showing.
        params.height = full - height > full / 4 ? height : ViewGroup.LayoutParams.MATCH_PARENT;
        content.requestLayout();
        lastHeight = height;
    }

    public void onDestory() {
        content.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }
}
