/*
 * Starts CallbackTasks on one shared cached thread pool, which makes threads as needed and reuses
 * idle ones.
 */
package sdk.core.module.task;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread.
 */
public final class TaskRunner {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private TaskRunner() {
    }

    /**
     * Runs onStart at once, then work on a background thread, then onDone with its result on the
     * main thread. Cancelling the returned task stops the work and the delivery.
     */
    public static CallbackTask execute(Runnable onStart, Callable<String> work, CallbackTask.Callback onDone) {
        // onStart runs on the caller's thread before the work is submitted, so it always comes
        // before the work and before onDone.
        onStart.run();
        CallbackTask task = new CallbackTask(work, onDone);
        EXECUTOR.execute(task);
        return task;
    }
}
