/*
 * Keeps one broadcast receiver registered while at least one listener is present. On each WiFi
 * broadcast it reads the state and name from WifiStateManager rather than from the intent.
 * Listeners hear a pair only when it differs from the last one, so the several broadcasts that one
 * change produces reach them once.
 */
package netkit.wifi.core.connect.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import netkit.wifi.core.connect.callback.ConnectListener;
import netkit.wifi.core.scan.state.WifiStateManager;
import netkit.wifi.core.util.NetKitApp;

/**
 * Reports each step of the WiFi connection (connecting, obtaining an address, connected, gone) as
 * WifiManager announces it.
 */
public class ConnectManager {

    private static final ConnectManager INSTANCE = new ConnectManager();

    private final List<ConnectListener> listeners = new CopyOnWriteArrayList<>();
    private Context receiverContext;
    /**
     * Overwritten with the live state when the first listener registers, so that listener hears
     * only later changes, not the current one.
     */
    private byte lastState = -1;
    private String lastSsid;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            byte state = WifiStateManager.getInstance().getState();
            String ssid = WifiStateManager.getInstance().getSsid();
            if (state == lastState && TextUtils.equals(ssid, lastSsid)) {
                return;
            }
            lastState = state;
            lastSsid = ssid;
            for (ConnectListener listener : listeners) {
                listener.onConnectStateChanged(state, ssid);
            }
        }
    };

    public static ConnectManager getInstance() {
        return INSTANCE;
    }

    public void addListener(ConnectListener listener) {
        if (listeners.isEmpty()) {
            lastState = WifiStateManager.getInstance().getState();
            lastSsid = WifiStateManager.getInstance().getSsid();
            receiverContext = NetKitApp.get();
            IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            // Registered on the application context, so the receiver outlives any screen until the
            // last listener is removed.
            receiverContext.registerReceiver(receiver, filter);
        }
        listeners.add(listener);
    }

    public void removeListener(ConnectListener listener) {
        // Only a removal that empties the list unregisters the receiver. A listener added twice is
        // called twice and needs two removals.
        if (listeners.remove(listener) && listeners.isEmpty() && receiverContext != null) {
            receiverContext.unregisterReceiver(receiver);
            receiverContext = null;
        }
    }
}
