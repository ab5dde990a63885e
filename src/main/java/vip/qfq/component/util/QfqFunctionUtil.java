package vip.qfq.component.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * 读取一些特殊的函数控制方法，包括防手抖，节流函数等
 */
public class QfqFunctionUtil {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static final Map<Object, Runnable> functionList = new HashMap<>();

    /**
     * 防抖函数
     *
     * @param object   防抖函数的所有者
     * @param runnable 防抖的函数
     * @param duration 防抖范围(ms)
     */
    public static void debounce(Object object, Runnable runnable, long duration) {
        if (object == null || runnable == null) {
            return;
        }
        Runnable lastFunction = functionList.remove(object);
        if (lastFunction != null) {
            sHandler.removeCallbacks(lastFunction);
        }
        Runnable debounced = () -> {
            runnable.run();
            functionList.remove(object);
        };
        functionList.put(object, debounced);
        sHandler.postDelayed(debounced, duration);
    }

    /**
     * 设置防手抖点击事件
     */
    public static void setClickEvent(View v, Runnable runnable) {
        if (v != null && runnable != null) {
            v.setOnClickListener(view -> throttle(view, runnable, 800));
        }
    }

    /**
     * 设置防手抖点击事件，监听收到被点击的 View
     */
    public static void setClickEvent(View v, View.OnClickListener listener) {
        if (v != null && listener != null) {
            v.setOnClickListener(view -> throttle(view, () -> listener.onClick(view), 800));
        }
    }

    /**
     * 节流函数
     *
     * @param object   拥有者对象
     * @param runnable 函数
     * @param duration 范围
     */
    public static void throttle(Object object, Runnable runnable, long duration) {
        if (object == null || runnable == null) {
            return;
        }
        if (functionList.containsKey(object)) {
            return;
        }
        functionList.put(object, runnable);
        runnable.run();
        sHandler.postDelayed(() -> functionList.remove(object), duration);
    }

}
