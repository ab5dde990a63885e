/*
 * Empty defaults for full-screen video events. QfqAdLoaderUtil subclasses this and overrides only
 * error, show and close, so skips and bar clicks go unhandled there.
 */
package vip.qfq.component.ad;

import adsdk.ads.loader.core.FullScreenVideoAdLoader;

public abstract class QfqFullScreenAdAdapter implements FullScreenVideoAdLoader.FullScreenVideoAdListener {

    private static final String TAG = "QfqAdListener";

    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdVideoBarClick() {

    }

    @Override
    public void onAdClose(String rewardInfo) {

    }

    @Override
    public void onSkippedVideo() {

    }

    @Override
    public void onError(int code, String msg) {
    }
}
