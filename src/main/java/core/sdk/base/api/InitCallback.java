/*
 * Reports whether the SDK start and its template load finished.
 */
package core.sdk.base.api;

/**
 * The result of SdkBootstrap.start/reload, on the main thread.
 */
public interface InitCallback {
    void onQfqInitFailed(String errorMsg);

    void onQfqInitSucceed();
}
