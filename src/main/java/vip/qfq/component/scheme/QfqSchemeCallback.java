package vip.qfq.component.scheme;

/**
 * The app's handler of scheme links; QfqManager only keeps it.
 */
public interface QfqSchemeCallback {
}
