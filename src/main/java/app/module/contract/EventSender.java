package app.module.contract;

import org.json.JSONObject;

/**
 * Event sender interface for custom analytics.
 * 自定义分析的事件发送接口。
 *
 * <p>Implement this interface to send events to your analytics backend.</p>
 * <p>实现此接口以将事件发送到你的分析后端。</p>
 *
 * @see app.module.StatsEvent
 * @see app.module.StatsEvent#setSender(EventSender)
 */
public interface EventSender {
    /**
     * Sends an analytics event.
     * 发送分析事件。
     *
     * <p>Called by StatsEvent.send().</p>
     * <p>由 StatsEvent.send() 调用。</p>
     *
     * @param eventName The event name (e.g., "appNavigation")
     * @param params    The event parameters as JSONObject (nullable)
     */
    void send(String eventName, JSONObject params);
}
