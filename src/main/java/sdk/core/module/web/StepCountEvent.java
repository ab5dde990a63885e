/*
 * Immutable pair of day and count, built in StepManager.onSensorChanged and posted on the default
 * EventBus.
 */
package sdk.core.module.web;

/**
 * Today's step count (day as yyyy-MM-dd), posted by StepManager at each step-counter reading.
 */
public class StepCountEvent {
    public final String day;
    public final int stepCount;

    public StepCountEvent(String day, int stepCount) {
        this.day = day;
        this.stepCount = stepCount;
    }
}
