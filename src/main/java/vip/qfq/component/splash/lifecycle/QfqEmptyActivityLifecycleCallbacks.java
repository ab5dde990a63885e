/*
 * Implements every callback of the interface with an empty body, so a subclass overrides only the
 * events it reacts to and every other event stays a no-op. Nothing here keeps state or calls
 * super.
 */
package vip.qfq.component.splash.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Application.ActivityLifecycleCallbacks with every method empty, so users override only what
 * they need.
 */
public class QfqEmptyActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * The pre-created, post-started and post-resumed hooks are default methods added in API 29;
     * overriding them here keeps them no-ops on every level.
     */
    @Override
    public void onActivityPreCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPostStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPostResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
