/*
 * Reports the current connection as one of the TYPE_* bytes, plus a name and a 0-4 signal level.
 * Each call reads these fresh from system services through NetKitApp's context. The connectivity
 * broadcast receiver is registered when the first listener is added and unregistered when the last
 * one is removed. Each broadcast computes type and name once and gives the same pair to every
 * listener.
 */
package sdk.core.module.network.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import netkit.wifi.core.util.NetKitApp;
import sdk.core.module.network.listener.NetworkStateListener;

/**
 * Reads the current network (ConnectivityManager for the type, WifiManager or TelephonyManager for
 * its name and signal level) and, while anyone listens, tells listeners the type and name at each
 * connectivity broadcast.
 */
public class NetworkStateMonitor {
    public static final byte TYPE_NONE = 0;
    public static final byte TYPE_WIFI = 1;
    public static final byte TYPE_MOBILE = 2;
    public static final byte TYPE_OTHER = 3;

    private static final NetworkStateMonitor INSTANCE = new NetworkStateMonitor();

    /**
     * Copy-on-write, so the receiver can iterate while listeners are added or removed, with no
     * locking.
     */
    private final List<NetworkStateListener> listeners = new CopyOnWriteArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            byte type = getType();
            String name = getName(type);
            for (NetworkStateListener listener : listeners) {
                listener.onNetworkStateChanged(type, name);
            }
        }
    };

    public static NetworkStateMonitor getInstance() {
        return INSTANCE;
    }

    public void addListener(NetworkStateListener listener) {
        listeners.add(listener);
        // A size of 1 after the add means the list was empty, so receiving starts now. Adding the
        // same listener twice stores it twice.
        if (listeners.size() == 1) {
            NetKitApp.get().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void removeListener(NetworkStateListener listener) {
        // Unregisters only when a removal really happened and emptied the list. Removing an
        // unknown listener from an empty list therefore never unregisters a receiver that is not
        // registered.
        if (listeners.remove(listener) && listeners.isEmpty()) {
            NetKitApp.get().unregisterReceiver(receiver);
        }
    }

    public byte getType() {
        ConnectivityManager connectivity = (ConnectivityManager) NetKitApp.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = connectivity.getActiveNetworkInfo();
        // No active network, or one not yet connected, gives TYPE_NONE.
        if (active == null || !active.isConnected()) {
            return TYPE_NONE;
        }
        switch (active.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return TYPE_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return TYPE_MOBILE;
            // Any other transport, such as ethernet, maps to TYPE_OTHER.
            default:
                return TYPE_OTHER;
        }
    }

    /** The WiFi name without quotes, the mobile operator's name, or "" for other networks. */
    public String getName(byte type) {
        String name = null;
        if (type == TYPE_WIFI) {
            WifiInfo info = wifi().getConnectionInfo();
            name = info == null ? null : info.getSSID();
            // getSSID() wraps a UTF-8 name in double quotes, so "\"Home\"" becomes Home, and an
            // unquoted name is kept as it is. The length > 1 check stops a lone quote character
            // from reaching substring(1, 0).
            if (name != null && name.length() > 1 && name.startsWith("\"") && name.endsWith("\"")) {
                name = name.substring(1, name.length() - 1);
            }
        } else if (type == TYPE_MOBILE) {
            name = ((TelephonyManager) NetKitApp.get().getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
        }
        return name == null ? "" : name;
    }

    /** Signal level 0-4 (mobile from Android P on; 0 otherwise). */
    public int getLevel(byte type) {
        if (type == TYPE_WIFI) {
            WifiInfo info = wifi().getConnectionInfo();
            // With 5 levels, calculateSignalLevel maps the RSSI onto 0-4.
            return info == null ? 0 : WifiManager.calculateSignalLevel(info.getRssi(), 5);
        }
        // getSignalStrength exists only from API 28, so older devices report 0 for mobile.
        if (type == TYPE_MOBILE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            SignalStrength strength = ((TelephonyManager) NetKitApp.get().getSystemService(Context.TELEPHONY_SERVICE)).getSignalStrength();
            return strength == null ? 0 : strength.getLevel();
        }
        return 0;
    }

    private static WifiManager wifi() {
        return (WifiManager) NetKitApp.get().getSystemService(Context.WIFI_SERVICE);
    }
}
