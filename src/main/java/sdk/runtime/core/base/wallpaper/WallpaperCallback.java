/*
 * Callback the app gives to WallpaperManager to draw frames and to hear the open and set results
 * of its live wallpaper.
 */
package sdk.runtime.core.base.wallpaper;

import android.content.ComponentName;
import android.graphics.Canvas;

/**
 * What the app does around its live wallpaper: draw it, and hear how setting it went.
 */
public interface WallpaperCallback {
    void onOpenFailed();

    void onOpened();

    /**
     * @return true when the app drew the frame itself
     */
    boolean onDrawWallpaper(boolean isDefaultWallpaper, Canvas canvas);

    void onSettingSuccess(ComponentName activityName);
}
