package app.module;

import org.json.JSONException;
import org.json.JSONObject;

import app.module.contract.EventSender;

/**
 * Custom analytics event builder.
 * 自定义分析事件构建器。
 *
 * <p>Usage:</p>
 * <pre>{@code
 * StatsEvent.create("appNavigation")
 *     .put("title", "Home")
 *     .put("source", "root")
 *     .put("is_click", true)
 *     .send();
 * }</pre>
 *
 * <p>Events are only sent once a sender is set via {@link #setSender(EventSender)}.</p>
 */
public class StatsEvent {
    /**
     * Static sender for all StatsEvent instances.
     * 所有 StatsEvent 实例的静态发送器。
     */
    public static EventSender sender;

    /**
     * Event name (e.g., "appNavigation").
     * 事件名称。
     */
    public final String eventName;

    /**
     * Event properties as JSONObject.
     * 事件属性（JSONObject 格式）。
     */
    public JSONObject params;

    /**
     * Creates an event with the given name.
     * 使用给定名称创建事件。
     *
     * @param eventName The event name
     */
    public StatsEvent(String eventName) {
        // params stays null until the first put, so an event with no properties is sent with null
        // params.
        this.eventName = eventName;
    }

    /**
     * Creates a new StatsEvent with the specified event name.
     * 创建具有指定事件名称的新 StatsEvent。
     *
     * @param eventName The event name (e.g., "appNavigation")
     * @return New StatsEvent instance
     */
    public static StatsEvent create(String eventName) {
        return new StatsEvent(eventName);
    }

    /**
     * Sets the global event sender for all StatsEvent instances.
     * 为所有 StatsEvent 实例设置全局事件发送器。
     *
     * @param sender The event sender implementation
     */
    public static void setSender(EventSender sender) {
        // Static and read at send time, so one sender serves every event. Events sent before it is
        // set are dropped, not queued.
        StatsEvent.sender = sender;
    }

    /**
     * Sends the event if sender is configured.
     * 如果配置了发送器，则发送事件。
     *
     * <p>Does nothing if no sender is set.</p>
     * <p>如果未设置发送器，则不执行任何操作。</p>
     */
    public void send() {
        if (sender != null) {
            // params may be null here when put was never called; EventSender implementations must
            // accept that.
            sender.send(eventName, params);
        }
    }

    /**
     * Adds a property to the event.
     * 向事件添加属性。
     *
     * <p>Automatically creates the params JSONObject if it doesn't exist.</p>
     * <p>如果参数 JSONObject 不存在，会自动创建。</p>
     *
     * @param key   The property key
     * @param value The property value
     * @return This StatsEvent instance for chaining
     */
    public StatsEvent put(String key, Object value) {
        // Created lazily so events without properties carry no empty object.
        if (params == null) {
            params = new JSONObject();
        }
        try {
            // org.json rejects a null key and non-finite doubles (NaN, infinity) with
            // JSONException, so such a pair is dropped and chaining continues. A null value
            // removes the key instead of storing it.
            params.put(key, value);
        } catch (JSONException e) {
            // Silently ignore JSONException
            // 静默忽略 JSONException
        }
        return this;
    }
}
