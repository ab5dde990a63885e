/*
 * Runs a main-thread loop only while listeners are registered: the first listener starts it, and
 * removing the last stops it. Each tick samples connectivity and WiFi state, then calls every
 * listener with the same three values.
 */
package netkit.wifi.core.netstate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import netkit.wifi.core.net.NetListener;
import netkit.wifi.core.scan.state.WifiStateManager;
import netkit.wifi.core.util.NetKitApp;

/**
 * Samples the network once a second while anyone listens: usable or not (ConnectivityManager), and
 * on WiFi its signal level and name (WifiManager).
 */
public class NetStateManager {

    private static final long PERIOD_MS = 1000;
    private static final NetStateManager INSTANCE = new NetStateManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<NetListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * The runnable reschedules itself after sampling, so samples are one period apart plus the
     * sampling time. removeCallbacks is the only thing that stops it.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            sample();
            handler.postDelayed(this, PERIOD_MS);
        }
    };

    public static NetStateManager getInstance() {
        return INSTANCE;
    }

    public void addListener(NetListener listener) {
        listeners.add(listener);
        if (listeners.size() == 1) {
            // Delayed rather than immediate, so a new first listener hears nothing for a second.
            // Later listeners join the loop already running.
            handler.postDelayed(tick, PERIOD_MS);
        }
    }

    public void removeListener(NetListener listener) {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            handler.removeCallbacks(tick);
        }
    }

    private void sample() {
        Context context = NetKitApp.get();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = connectivity.getActiveNetworkInfo();
        boolean available = active != null && active.isConnected();
        byte level = 0;
        String ssid = null;
        WifiStateManager wifiState = WifiStateManager.getInstance();
        if (wifiState.getState() == WifiStateManager.STATE_CONNECTED) {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // calculateSignalLevel with 5 levels maps the RSSI to 0-4. The level stays 0 and the
            // name null whenever WiFi is not fully connected, even when mobile data is available.
            level = (byte) WifiManager.calculateSignalLevel(wifi.getConnectionInfo().getRssi(), 5);
            ssid = wifiState.getSsid();
        }
        for (NetListener listener : listeners) {
            listener.onNetStateChanged(available, level, ssid);
        }
    }
}
