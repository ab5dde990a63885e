package vip.qfq.component.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.module.contract.ImageLoader;

import vendor.image.core.ImageRequestBuilder;
import vendor.image.core.ImageRequests;
import vendor.image.core.load.engine.CacheStrategy;
import vendor.image.core.request.ImageOptions;

public class QfqImageLoaderImpl implements ImageLoader {
    @Override
    public void load(ImageView view, int resourceId) {
        ImageRequests.with(view)
                .load(resourceId)
                .into(view);
    }

    @Override
    public void preload(Context context, String url, int size) {
        // Memory and disk caching are both on so the preloaded image can be reused by a later
        // load.
        ImageOptions ed = new ImageOptions()
                .skipMemoryCache(false)
                .diskCacheStrategy(CacheStrategy.ALL)
                .centerCrop();
        // Size 0 or below keeps the source dimensions; for example, 200 requests a 200x200
        // center-cropped image.
        if (size > 0) {
            ed = ed.override(size, size);
        }
        ImageRequestBuilder<Drawable> builder = ImageRequests.with(context).load(url);
        builder.apply(ed);
        builder.preload();
    }

    @Override
    public void load(ImageView view, String url, int width, int height, int placeholder, int errorImage) {
        ImageOptions options = new ImageOptions()
                .diskCacheStrategy(CacheStrategy.ALL)
                .override(view.getMaxWidth(), view.getMaxHeight())
                .centerCrop();
        // Both must be nonzero; with either at 0 the view's max width and height set above stay in
        // effect.
        if (width != 0 && height != 0) {
            options = options.override(width, height);
        }
        // 0 means no resource was given.
        if (placeholder != 0) {
            options = options.placeholder(placeholder);
        }
        if (errorImage != 0) {
            options = options.placeholder(errorImage);
        }
        ImageRequestBuilder<Drawable> builder = ImageRequests.with(view).load(url);
        builder.apply(options);
        builder.into(view);
    }

    public void load(ImageView imageView, Drawable drawable) {
        ImageRequests.with(imageView)
                .load(drawable)
                .into(imageView);
    }
}
