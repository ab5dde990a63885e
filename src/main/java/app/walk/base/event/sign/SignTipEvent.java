package app.walk.base.event.sign;

/**
 * Shows the walk screen's sign-in tip.
 */
public class SignTipEvent {
}
