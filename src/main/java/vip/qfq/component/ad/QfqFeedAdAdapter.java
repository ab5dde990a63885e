/*
 * Base feed ad listener whose show, click and error callbacks do nothing, so subclasses override
 * only what they need.
 */
package vip.qfq.component.ad;

import adsdk.ads.loader.core.FeedAdLoader;

public abstract class QfqFeedAdAdapter implements FeedAdLoader.FeedAdListener {
    private static final String TAG = "QfqAdListener";

    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onError(int code, String msg) {
    }
}
