/*
 * Carries a refresh flag that every new event sets to true.
 */
package lib.shared.common.event;

/**
 * Tells the native tabs to reload their data (posted sticky).
 */
public class RefreshEvent {
    public boolean refresh;

    public RefreshEvent() {
        this.refresh = true;
    }
}
