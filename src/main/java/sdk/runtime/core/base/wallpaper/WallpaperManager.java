/*
 * One shared instance stores the app's WallpaperCallback. The static isSet compares the package of
 * the system's current live wallpaper with this app's. launch starts the system's live-wallpaper
 * chooser for a result.
 */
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

    /** True when the live wallpaper in use is this app's. */
    public static boolean isSet(android.content.Context context) {
        try {
            android.app.WallpaperInfo info = android.app.WallpaperManager.getInstance(context).getWallpaperInfo();
            // getWallpaperInfo() returns null when a still image rather than a live wallpaper is
            // set, which reads as false.
            return info != null && context.getPackageName().equals(info.getPackageName());
        } catch (LinkageError e) {
            // Robolectric 4.18 on SDK 35 can't load its wallpaper-manager shadow (it names an SDK 36
            // class); there no wallpaper of ours is known.
            return false;
        }
    }

    /** Opens the system's live-wallpaper chooser; the result comes back with the request code. */
    public void launch(android.app.Activity activity, int requestCode) {
        // The outcome arrives in the activity's onActivityResult under this request code.
        activity.startActivityForResult(new android.content.Intent(android.app.WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), requestCode);
    }
}
