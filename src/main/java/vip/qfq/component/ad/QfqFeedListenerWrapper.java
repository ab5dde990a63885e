/*
 * Forwards feed ad show, click and error events to a QfqFeedAdAdapter, skipping each call when the
 * adapter is null. This lets QfqAdLoaderUtil report errors even when no listener was given.
 */
package vip.qfq.component.ad;

import adsdk.ads.loader.core.FeedAdLoader;

public class QfqFeedListenerWrapper implements FeedAdLoader.FeedAdListener {
    private final QfqFeedAdAdapter adapter;

    public QfqFeedListenerWrapper(QfqFeedAdAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdShow() {
        if (adapter != null) {
            adapter.onAdShow();
        }
    }

    @Override
    public void onAdClicked() {
        if (adapter != null) {
            adapter.onAdClicked();
        }
    }

    @Override
    public void onError(int code, String msg) {
        if (adapter != null) {
            adapter.onError(code, msg);
        }
    }
}
