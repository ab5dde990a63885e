/*
 * Provides a process-wide LifecycleOwner, driven by activity callbacks, that ignores activities
 * named in the splash whitelist. init must run before any activity callbacks; it creates the
 * handler on the caller's looper and registers the callbacks. Counters of started and resumed
 * activities raise ON_START and ON_RESUME when the first activity arrives. When the last activity
 * pauses, ON_PAUSE and ON_STOP wait 700 ms so that switching between activities emits nothing.
 * Below API 29 start and resume come from QfqReportFragment's listener; on newer versions they
 * come from per-activity post-start and post-resume callbacks.
 */
package vip.qfq.component.splash.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.Set;

import vip.qfq.component.splash.QfqSplashManager;

public class QfqProcessLifecycleOwner implements LifecycleOwner {

    @VisibleForTesting
    public static final long TIMEOUT_MS = 700;

    private static final QfqProcessLifecycleOwner sInstance = new QfqProcessLifecycleOwner();

    @NonNull
    public static LifecycleOwner get() {
        return sInstance;
    }

    public static void init(Context context) {
        sInstance.attach(context);
    }

    private int mStartedCounter = 0;
    private int mResumedCounter = 0;

    /**
     * Start as true so that the first resume and the first start each emit their event.
     */
    private boolean mPauseSent = true;
    private boolean mStopSent = true;

    private final LifecycleRegistry mRegistry = new LifecycleRegistry(this);
    private Handler mHandler;

    private Runnable mDelayedPauseRunnable = new Runnable() {
        @Override
        public void run() {
            dispatchPauseIfNeeded();
            dispatchStopIfNeeded();
        }
    };

    public QfqReportFragment.ActivityInitializationListener mInitializationListener =
            new QfqReportFragment.ActivityInitializationListener() {
        @Override
        public void onStart(Activity activity) {
            activityStarted(activity);
        }

        @Override
        public void onResume(Activity activity) {
            activityResumed(activity);
        }

        @Override
        public void onCreate(Activity activity) {
        }
    };

    private QfqProcessLifecycleOwner() {
    }

    public void activityPaused(Activity activity) {
        if (isIntercept(activity)) {
            return;
        }

        if (--mResumedCounter == 0) {
            // Both pause and stop are deferred to the runnable, because dispatchStopIfNeeded also
            // waits for mPauseSent.
            mHandler.postDelayed(mDelayedPauseRunnable, TIMEOUT_MS);
        }
    }

    public void activityResumed(Activity activity) {
        if (isIntercept(activity)) {
            return;
        }

        mResumedCounter++;

        if (mResumedCounter == 1) {
            if (mPauseSent) {
                mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
                mPauseSent = false;
            } else {
                // A resume within 700 ms cancels the deferred pause and stop, so an activity
                // switch produces no lifecycle events.
                mHandler.removeCallbacks(mDelayedPauseRunnable);
            }
        }
    }

    public void activityStarted(Activity activity) {
        if (isIntercept(activity)) {
            return;
        }

        mStartedCounter++;
        if (mStartedCounter == 1 && mStopSent) {
            mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
            mStopSent = false;
        }
    }

    public void activityStopped(Activity activity) {
        if (isIntercept(activity)) {
            return;
        }

        mStartedCounter--;
        // Emits ON_STOP now only if the pause was already sent; otherwise the delayed runnable
        // sends stop after pause.
        dispatchStopIfNeeded();
    }

    public void attach(Context context) {
        // Binds to the current thread's looper, so attach must be called on a looper thread,
        // normally the main one.
        mHandler = new Handler();
        mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        Application app = (Application) context.getApplicationContext();
        app.registerActivityLifecycleCallbacks(new QfqEmptyActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    // Before API 29 onActivityPreCreated is not called, so start and resume come
                    // from the report fragment's listener instead.
                    QfqReportFragment.get(activity).setProcessListener(mInitializationListener);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                activityPaused(activity);
            }

            @Override
            public void onActivityPreCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                // Post callbacks run after the activity's own onStart and onResume, so counting
                // happens once those have finished.
                activity.registerActivityLifecycleCallbacks(new QfqEmptyActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityPostResumed(@NonNull Activity activity) {
                        activityResumed(activity);
                    }

                    @Override
                    public void onActivityPostStarted(@NonNull Activity activity) {
                        activityStarted(activity);
                    }
                });
            }

            @Override
            public void onActivityStopped(Activity activity) {
                QfqProcessLifecycleOwner.this.activityStopped(activity);
            }
        });
    }

    public void dispatchPauseIfNeeded() {
        if (mResumedCounter == 0) {
            mPauseSent = true;
            mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        }
    }

    public void dispatchStopIfNeeded() {
        if (mStartedCounter == 0 && mPauseSent) {
            mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            mStopSent = true;
        }
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mRegistry;
    }

    /**
     * 获取是否应该拦截的 Activity
     * @param activity 需要判断的 Activity
     * @return 是否拦截
     */
    public boolean isIntercept(Activity activity) {
        if (activity == null) {
            return false;
        }

        // The check is the same on start and stop, so the counters stay balanced only if a name's
        // whitelist membership does not change while its activity is started.
        Set<String> whiteList = QfqSplashManager.getWhiteList();
        if (whiteList == null || whiteList.isEmpty()) {
            return false;
        }

        return whiteList.contains(activity.getClass().getName());
    }
}
