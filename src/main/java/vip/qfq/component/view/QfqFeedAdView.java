package vip.qfq.component.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import vip.qfq.component.ad.QfqAdLoaderUtil;
import vip.qfq.component.ad.QfqFeedAdAdapter;

/**
 * A feed (native) ad shown inside this view; its events go to the listener set at the time they
 * arrive.
 */
public class QfqFeedAdView extends FrameLayout {

    /** The feed slot pages use when they name none. */
    public static final String DEFAULT_CODE = "model_default_feed";

    private QfqFeedAdAdapter listener;

    public QfqFeedAdView(@NonNull Context context) {
        super(context);
    }

    public QfqFeedAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(QfqFeedAdAdapter listener) {
        this.listener = listener;
    }

    public void loadFeed() {
        loadFeed(DEFAULT_CODE);
    }

    public void loadFeed(String adCode) {
        removeAllViews();
        QfqAdLoaderUtil.loadFeed((Activity) getContext(), this, adCode, new QfqFeedAdAdapter() {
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
