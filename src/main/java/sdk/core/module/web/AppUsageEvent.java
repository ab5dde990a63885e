/*
 * Carries a time range from the page bridge to the web tab over EventBus; both fields are final
 * and set once.
 */
package sdk.core.module.web;

/**
 * Asks the netflow web tab for the apps used between startTime and endTime (ms since the epoch).
 */
public class AppUsageEvent {
    public final long startTime;
    public final long endTime;

    public AppUsageEvent(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
