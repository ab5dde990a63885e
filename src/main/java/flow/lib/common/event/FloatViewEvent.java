/*
 * Carries a message text with the float-ball switch-on event.
 */
package flow.lib.common.event;

/**
 * Posted on EventBus when the float ball is switched back on in its settings.
 */
public class FloatViewEvent {
    public final String message;

    public FloatViewEvent(String message) {
        this.message = message;
    }
}
