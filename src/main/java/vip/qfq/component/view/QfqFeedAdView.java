/*
 * loadFeed walks down the context chain to the hosting Activity, which QfqAdLoaderUtil.loadFeed
 * takes, and passes this view in as the ad's container along with an adapter. The adapter relays
 * show, click and error events to the listener field. setListener and every loaded ad share that
 * one field, so a later setListener redirects events from ads that are already loaded.
 */
package vip.qfq.component.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import vip.qfq.component.R;
import vip.qfq.component.ad.QfqAdLoaderUtil;
import vip.qfq.component.ad.QfqFeedAdAdapter;

/**
 * A feed ad placed in a layout: loads the ad of its {@code adCode} attribute (or the code given)
 * into itself. The listener is looked up when the ad reports, so it may be set after loading.
 */
public class QfqFeedAdView extends FrameLayout {
    private final String adCode;
    private QfqFeedAdAdapter listener;

    public QfqFeedAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // adCode is null when the attribute is absent from the XML, and loadFeed() then passes
        // that null on.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QfqFeedAdView);
        adCode = a.getString(R.styleable.QfqFeedAdView_adCode);
        // TypedArray objects are pooled, so this one is recycled as soon as the string has been
        // read.
        a.recycle();
    }

    public void setListener(QfqFeedAdAdapter listener) {
        this.listener = listener;
    }

    public void loadFeed() {
        loadFeed(adCode);
    }

    public void loadFeed(String code) {
        Context context = getContext();
        // Views inflated under a themed or wrapped context don't hold the Activity directly. Each
        // step goes one wrapper down until it reaches an Activity or a context that isn't a
        // wrapper, such as the application context.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // Without an Activity nothing is loaded and no callback fires, so the listener never hears
        // of the attempt.
        if (!(context instanceof Activity)) {
            return;
        }
        // This view itself is the container the loaded ad is placed into.
        QfqAdLoaderUtil.loadFeed((Activity) context, this, code, new QfqFeedAdAdapter() {
            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onError(code, msg);
                }
            }
        });
    }
}
