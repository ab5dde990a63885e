/*
 * Event holding a show flag and an ad code in public fields that can still be changed after
 * construction.
 */
package app.feature.common.event;

/**
 * Asks the main screen to play a full-screen video of the ad code.
 */
public class FullScreenAdEvent {
    public boolean show;
    public String adCode;

    public FullScreenAdEvent(boolean show, String adCode) {
        this.show = show;
        this.adCode = adCode;
    }
}
