/*
 * Callers implement both methods, one for each outcome of the check.
 */
package sdk.common.core.api.http;

/**
 * Result of the exit check.
 */
public interface ExitCallback {
    void success();

    void onFailure();
}
