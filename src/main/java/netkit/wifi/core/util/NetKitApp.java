/*
 * Finds the running Application by calling ActivityThread.currentApplication through reflection on
 * every call, so the WiFi managers need no context passed in. A failed lookup reaches the caller
 * as an unchecked IllegalStateException.
 */
package netkit.wifi.core.util;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * The application context for the WiFi managers, whose callers hand them none.
 */
public final class NetKitApp {

    private NetKitApp() {
    }

    /** The running application, as Android's main thread holds it. */
    @SuppressLint("PrivateApi")
    public static Context get() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }
}
