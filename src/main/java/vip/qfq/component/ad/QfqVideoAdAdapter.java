/*
 * Empty defaults for every rewarded video event, so subclasses override only what they need.
 * QfqAdLoaderUtil's subclass handles error, download failure, show and close, leaving reward
 * verification, skip, download finish and install unhandled.
 */
package vip.qfq.component.ad;

import adsdk.ads.loader.core.RewardVideoAdLoader;

public abstract class QfqVideoAdAdapter implements RewardVideoAdLoader.RewardVideoAdListener {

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
    public void onRewardVerify() {

    }

    @Override
    public void onSkippedVideo() {

    }

    @Override
    public void onDownloadFinished() {

    }

    @Override
    public void onInstalled() {

    }

    @Override
    public void onDownloadFailed(int code, String msg) {
    }

    /**
     * errChannel and backupChannel are what QfqAdLoaderUtil passes back as backup codes on its
     * single retry.
     */
    @Override
    public void onError(int code, String msg, String errChannel, String backupChannel) {
    }
}
