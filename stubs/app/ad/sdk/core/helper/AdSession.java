// Stand-in for the in-house ad SDK's session: the network ad id (rit id) of the ad now showing.
package app.ad.sdk.core.helper;

public class AdSession {
    private static final AdSession INSTANCE = new AdSession();
    private String ritId;

    public static AdSession getInstance() {
        return INSTANCE;
    }

    public String getRitId() {
        return ritId;
    }

    public void setRitId(String ritId) {
        this.ritId = ritId;
    }
}
