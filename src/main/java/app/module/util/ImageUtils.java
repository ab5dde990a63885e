package app.module.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import app.module.contract.ImageLoader;

/**
 * Image loading utilities.
 * 图片加载工具类。
 *
 * <p>Wraps ImageLoader for common image operations.</p>
 * <p>包装 ImageLoader 以执行常见图片操作。</p>
 *
 * <p>Set the loader first with {@link #setImageLoader(ImageLoader)}.</p>
 * <p>使用前先通过 {@link #setImageLoader(ImageLoader)} 设置加载器。</p>
 *
 * <h3>Safety Checks:</h3>
 * <ul>
 *   <li>ImageLoader is not null</li>
 *   <li>Activity is not finishing or destroyed</li>
 *   <li>URL is not empty</li>
 * </ul>
 *
 * <p>If any check fails, the operation is skipped (no error thrown).</p>
 * <p>如果任何检查失败，操作会被跳过（不抛出错误）。</p>
 *
 * @see ImageLoader
 */
public class ImageUtils {
    /**
     * Global ImageLoader instance.
     * 全局 ImageLoader 实例。
     */
    public static ImageLoader imageLoader;

    /**
     * Checks if ImageLoader can be used with the given context.
     * 检查 ImageLoader 是否可在给定上下文中使用。
     *
     * @param context Activity or Context to check
     * @return true if ImageLoader can be used
     */
    public static boolean canLoad(Context context) {
        // Both the global loader and the context are checked on every call. Clearing the loader
        // later disables loading without any error.
        return imageLoader != null && isContextAlive(context);
    }

    /**
     * Checks if context is still alive (not destroyed/finishing).
     * 检查上下文是否仍然活跃（未销毁/未结束）。
     *
     * @param context Activity or Context to check
     * @return true if context is alive
     */
    public static boolean isContextAlive(Context context) {
        // Activities that are finishing or destroyed reject loads. Any non-Activity context, such
        // as the application context, always counts as alive.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    /**
     * Checks if ImageView can receive the image.
     * 检查 ImageView 是否可接收图片。
     *
     * @param imageView ImageView to check
     * @return true if ImageView is valid and its context is alive
     */
    public static boolean isViewAlive(ImageView imageView) {
        // The view's own context decides, so a view belonging to a closing Activity is skipped.
        return imageView != null && isContextAlive(imageView.getContext());
    }

    /**
     * Sets the global ImageLoader implementation.
     * 设置全局 ImageLoader 实现。
     *
     * @param loader ImageLoader to use for all image operations
     */
    public static void setImageLoader(ImageLoader loader) {
        // Global and static; it replaces the loader for every later call, and null turns all
        // operations off.
        imageLoader = loader;
    }

    /**
     * Loads an image from URL into ImageView with resizing.
     * 从 URL 加载图片到 ImageView 并进行大小调整。
     *
     * @param imageView   Target ImageView
     * @param url         Image URL
     * @param width       Target width
     * @param height      Target height
     * @param placeholder Placeholder drawable resource ID
     * @param error       Error drawable resource ID
     */
    public static void loadUrl(ImageView imageView, String url, int width, int height,
                               int placeholder, int error) {
        // An empty URL is skipped rather than passed to the loader, so placeholder and error
        // images are not shown for it.
        if (canLoadView(imageView) && !TextUtils.isEmpty(url)) {
            imageLoader.load(imageView, url, width, height, placeholder, error);
        }
    }

    /**
     * Checks if ImageLoader can be used on the given view.
     * 检查 ImageLoader 是否可在给定视图上使用。
     *
     * @param imageView ImageView to check
     * @return true if ImageLoader can be used
     */
    public static boolean canLoadView(ImageView imageView) {
        return imageLoader != null && isViewAlive(imageView);
    }

    /**
     * Preloads an image URL.
     * 预加载图片 URL。
     *
     * @param context Application or Activity context
     * @param url     Image URL to preload
     * @param size    Target dimension for resizing
     */
    public static void preloadUrl(Context context, String url, int size) {
        // Used by BaseModule.init for tab icons. Missing loaders, dead Activities and empty URLs
        // are skipped without any error.
        if (canLoad(context) && !TextUtils.isEmpty(url)) {
            imageLoader.preload(context, url, size);
        }
    }

    /**
     * Loads a local drawable resource into ImageView.
     * 将本地 drawable 资源加载到 ImageView。
     *
     * @param imageView Target ImageView
     * @param resId     Drawable resource ID
     */
    public static void loadResource(ImageView imageView, @DrawableRes int resId) {
        // The resource id is passed through unchecked. A 0 id reaches the loader as is.
        if (canLoadView(imageView)) {
            imageLoader.load(imageView, resId);
        }
    }
}
