/*
 * Runs a task at once, then ignores calls with the same trigger key until a main-thread callback
 * clears that key after the delay. Click throttling uses the clicked view as the key.
 */
package app.module.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class ThrottleUtils {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    // 节流中的触发对象及其任务
    public static final Map<Object, Runnable> pendingTasks = new HashMap<>();

    /**
     * 同一 triggerId 在 delayMs 内只执行一次
     */
    public static void runThrottled(Object triggerId, Runnable task, long delayMs) {
        if (triggerId == null || task == null) {
            return;
        }
        // A key stays mapped from the first run until the delayed removal, so calls within delayMs
        // are dropped, not queued.
        if (pendingTasks.containsKey(triggerId)) {
            // 节流中，忽略重复调用
            return;
        }
        // 保存任务，防止重复调用
        pendingTasks.put(triggerId, task);
        // 立即执行一次
        task.run();
        // delayMs 毫秒后移除任务
        mainHandler.postDelayed(() -> pendingTasks.remove(triggerId), delayMs);
    }

    /**
     * 为 View 设置点击监听，并防止在 800ms 内重复触发。
     */
    public static void setThrottledClick(View view, Runnable action) {
        if (view == null || action == null) {
            return;
        }
        view.setOnClickListener(v -> runThrottled(v, action, 800));
    }
}
