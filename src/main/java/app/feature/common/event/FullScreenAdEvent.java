package app.feature.common.event;

/**
 * Asks the main screen to play a full-screen video of the ad code.
 */
public class FullScreenAdEvent {
    public boolean show;
    public String adType;

    public FullScreenAdEvent(boolean show, String adType) {
        this.show = show;
        this.adType = adType;
    }
}
