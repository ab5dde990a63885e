/*
 * Empty default bodies let subclasses override only the callbacks they need; both close and error
 * fall through to onFinish, the single place to end the ad flow.
 */
package app.ad.fullscreen;

public abstract class AdCallbackAdapter implements AdListener {

    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdVideoBarClick() {

    }

    @Override
    public void onSkippedVideo() {

    }

    @Override
    public void onAdClose() {
        onFinish();
    }

    @Override
    public void onError(int code, String message) {
        String error = "onError:{code:"+code+", msg:"+message+"}";
        onFinish();
    }

    @Override
    public void onFinish() {

    }
}
