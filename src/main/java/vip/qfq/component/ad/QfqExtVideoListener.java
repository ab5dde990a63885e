/*
 * Adds onVideoShow to the QfqVideoListener callbacks, so one object can also hear the moment the
 * video is shown.
 */
package vip.qfq.component.ad;

/**
 * A video listener that also hears when the video starts showing.
 */
public interface QfqExtVideoListener extends QfqVideoListener {
    void onVideoShow();
}
