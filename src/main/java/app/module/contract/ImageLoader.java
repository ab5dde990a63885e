package app.module.contract;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

/**
 * Image loader interface for loading images.
 * 图片加载器接口，用于加载图片。
 *
 * <p>Loads images from URLs or local resources.</p>
 * <p>从网址或本地资源加载图片。</p>
 *
 * @see app.module.util.ImageUtils
 */
public interface ImageLoader {
    /**
     * Loads an image from URL.
     * 从 URL 加载图片。
     *
     * @param view        Target ImageView
     * @param url         Image URL
     * @param width       Resize width
     * @param height      Resize height
     * @param placeholder Placeholder resource ID
     * @param error       Error resource ID
     */
    void load(ImageView view, String url, int width, int height, int placeholder, int error);

    /**
     * Preloads an image for caching.
     * 预加载图片以供缓存。
     *
     * @param context Context for loading
     * @param url     Image URL
     * @param size    Resize dimension
     */
    void preload(Context context, String url, int size);

    /**
     * Loads an image from local resource.
     * 从本地资源加载图片。
     *
     * @param view  Target ImageView
     * @param resId Drawable resource ID
     */
    void load(ImageView view, @DrawableRes int resId);
}
