package sdk.runtime.core.base.wallpaper;

/**
 * Holds the app's wallpaper callback for the live-wallpaper screens.
 */
public class WallpaperManager {
    private static final WallpaperManager INSTANCE = new WallpaperManager();
    private WallpaperCallback callback;

    public static WallpaperManager getInstance() {
        return INSTANCE;
    }

    public void setCallback(WallpaperCallback callback) {
        this.callback = callback;
    }
}
