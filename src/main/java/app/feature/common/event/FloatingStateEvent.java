/*
 * Immutable event carrying one text for the float ball, returned unchanged, null included.
 */
package app.feature.common.event;

/**
 * A new text for the float ball (e.g. the current network speed).
 */
public class FloatingStateEvent {
    private final String state;

    public FloatingStateEvent(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
