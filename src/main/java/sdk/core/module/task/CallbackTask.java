/*
 * Wraps a Callable in a FutureTask. When the run ends, it posts the String result, or null on
 * failure, to the main looper for the callback. The cancelled flag is checked on the main thread
 * just before delivery. A cancel that comes after the work finished, but before the post runs,
 * still stops the callback.
 */
package sdk.core.module.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Background work whose result is handed to a callback on the main thread, unless the task was
 * cancelled first. A failed work hands over null.
 */
public class CallbackTask extends FutureTask<String> {

    public interface Callback {
        void onDone(String result);
    }

    private final Callback callback;
    private volatile boolean cancelled;

    CallbackTask(Callable<String> work, Callback callback) {
        super(work);
        this.callback = callback;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Set before super.cancel, so a delivery already posted sees it. The flag stays true even
        // when super.cancel returns false because the task had already completed.
        cancelled = true;
        return super.cancel(mayInterruptIfRunning);
    }

    @Override
    protected void set(String result) {
        deliver(result);
        super.set(result);
    }

    @Override
    protected void setException(Throwable t) {
        deliver(null);
        super.setException(t);
    }

    /** Posted before the result is set, so whoever waits on get() finds it queued. */
    private void deliver(String result) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!cancelled) {
                callback.onDone(result);
            }
        });
    }
}
