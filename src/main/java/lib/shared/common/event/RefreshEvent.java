package lib.shared.common.event;

/**
 * Posted sticky to make the native tabs reload.
 */
public class RefreshEvent {
    public boolean refresh;

    public RefreshEvent() {
        this.refresh = true;
    }
}
