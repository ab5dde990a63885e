/*
 * Loads images into ImageViews with Glide from a resource id, a URL or a Drawable, and warms
 * Glide's caches for a URL without any target view. URL loads cache on disk with
 * DiskCacheStrategy.ALL and center-crop the result.
 */
package vip.qfq.component.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.module.contract.ImageLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class QfqImageLoaderImpl implements ImageLoader {
    @Override
    public void load(ImageView view, int resourceId) {
        Glide.with(view)
                .load(resourceId)
                .into(view);
    }

    @Override
    public void preload(Context context, String url, int size) {
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop();
        // A size of 0 or less leaves Glide's own sizing. A positive size asks for a square, so
        // size 200 decodes at 200 by 200.
        if (size > 0) {
            options = options.override(size, size);
        }
        RequestBuilder<Drawable> builder = Glide.with(context).load(url);
        builder.apply(options);
        builder.preload();
    }

    @Override
    public void load(ImageView view, String url, int width, int height, int placeholder, int errorImage) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop();
        // A view without a max size (Integer.MAX_VALUE) keeps the source size.
        if (view.getMaxWidth() != Integer.MAX_VALUE && view.getMaxHeight() != Integer.MAX_VALUE) {
            options = options.override(view.getMaxWidth(), view.getMaxHeight());
        }
        // Explicit dimensions are applied after the view's max size, so they win when both are
        // set. If either one is 0 this override is skipped; for example, width 300 with height 0
        // keeps the max-size or source size.
        if (width != 0 && height != 0) {
            options = options.override(width, height);
        }
        // Zero means no drawable, for both the placeholder and the error image.
        if (placeholder != 0) {
            options = options.placeholder(placeholder);
        }
        if (errorImage != 0) {
            options = options.error(errorImage);
        }
        RequestBuilder<Drawable> builder = Glide.with(view).load(url);
        builder.apply(options);
        builder.into(view);
    }

    public void load(ImageView imageView, Drawable drawable) {
        Glide.with(imageView)
                .load(drawable)
                .into(imageView);
    }
}
