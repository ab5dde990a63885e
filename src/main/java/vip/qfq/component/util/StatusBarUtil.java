/*
 * Sets the status bar colour through the window and toggles system UI flags for drawing content
 * under the bar and for dark icons. When asked, the four-argument form runs fixedWindow before
 * applying the parsed colour, so that colour replaces fixedWindow's transparent one.
 */
package vip.qfq.component.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色与沉浸式布局
 */
public class StatusBarUtil {

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // The window colour shows only when the translucent status flag is off and the window
        // draws system bar backgrounds, so both flags are set before the colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * 内容铺到状态栏下面，状态栏透明
     */
    public static void fixedWindow(Activity activity) {
        setStatusBarColor(activity, Color.TRANSPARENT);
        View decor = activity.getWindow().getDecorView();
        // ORs the new flags into the current ones so that earlier flags, such as the light status
        // bar flag, stay set.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * @param darkFont   状态栏文字用深色
     * @param colorHex   状态栏颜色，如 "#B3000000"
     * @param fullScreen 内容是否铺到状态栏下面
     */
    public static void setStatusBarColor(Activity activity, boolean darkFont, String colorHex, boolean fullScreen) {
        if (fullScreen) {
            fixedWindow(activity);
        }
        // Color.parseColor throws IllegalArgumentException for text it cannot parse.
        setStatusBarColor(activity, Color.parseColor(colorHex));
        // The light status bar flag exists from API 23; below that the text colour is left as it
        // is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
