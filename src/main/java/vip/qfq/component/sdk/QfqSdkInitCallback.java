/*
 * One callback with a single flag, true when start and login succeeded.
 */
package vip.qfq.component.sdk;

/**
 * The result of the SDK start and login, as QfqManager reports it.
 */
public interface QfqSdkInitCallback {
    void onResult(boolean success);
}
