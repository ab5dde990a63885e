/*
 * Queues analytics records behind the class lock and releases them only while started is true and
 * pending is false. init stores the config; start marks started only if a config was stored;
 * setPending moves the pending gate. Every one of these calls, and each report, tries a flush. The
 * queue empties at whichever call opens both gates.
 */
package sdk.runtime.core.base.support;

import android.content.Context;
import android.util.Log;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import core.sdk.base.api.util.InstallPromptHelper;

/**
 * The analytics (Sensors) wrapper. Events are held while the analytics are not started (before
 * privacy consent) or pending (before login), then sent with the user id. There is no collector
 * here, so sending writes them to the log.
 */
public class StartupInitializer {
    private static final List<JSONObject> queue = new ArrayList<>();
    private static SAConfigOptions options;
    private static boolean started;
    /**
     * Starts true, so nothing is flushed until setPending(false) has been called.
     */
    private static boolean pending = true;

    public static synchronized void init(Context context, SAConfigOptions configOptions) {
        options = configOptions;
    }

    public static synchronized void start() {
        // Calling start before init leaves started false, and records keep queueing until a later
        // start follows init.
        started = options != null;
        flush();
    }

    /** The start step after consent: sends what was held so far, if it may. */
    public static synchronized void initialize() {
        flush();
    }

    public static synchronized void setPending(boolean isPending) {
        pending = isPending;
        flush();
    }

    public static synchronized void report(String event, JSONObject props) {
        JSONObject record = new JSONObject();
        try {
            record.put("event", event);
            record.put("properties", props);
            record.put("time", System.currentTimeMillis());
        } catch (JSONException ignored) {
        }
        queue.add(record);
        flush();
    }

    private static void flush() {
        if (!started || pending) {
            return;
        }
        for (JSONObject record : queue) {
            try {
                // The user id is read at flush time, not at report time. Every held record gets
                // the id that is current when the gates open.
                record.put("distinctId", InstallPromptHelper.getUserId());
            } catch (JSONException ignored) {
            }
            Log.d("StartupInitializer", options.serverUrl + " <- " + record);
        }
        queue.clear();
    }
}
