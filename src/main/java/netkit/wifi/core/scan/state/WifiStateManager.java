/*
 * Reads WiFi state live from WifiManager on every call, through the application context, and keeps
 * only the location grant and two listener lists. Location listeners hear the grant when it is
 * first reported or when it changes. Scan listeners hear the grant, state and name on each WiFi
 * broadcast, and the receiver stays registered only while one of them is present. Both kinds of
 * listener also get one posted call with the current values when added. A granted report starts a
 * scan, whose results later reach the scan listeners by broadcast.
 */
package netkit.wifi.core.scan.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import netkit.wifi.core.util.NetKitApp;

/**
 * The device's WiFi as WifiManager reports it: on/off, the connection state and network name, the
 * scan results, and whether the app may read them (location granted).
 */
public class WifiStateManager {

    /**
     * The values are ordered by progress, and getSsid relies on that order: anything below
     * STATE_CONNECTING has no name. ConnectListener and NetStateManager compare against the same
     * numbers.
     */
    public static final byte STATE_DISABLED = 0;
    public static final byte STATE_DISCONNECTED = 1;
    public static final byte STATE_CONNECTING = 2;
    public static final byte STATE_OBTAINING_IP = 3;
    public static final byte STATE_CONNECTED = 4;

    public interface LocationListener {
        void onLocationStateChanged(boolean locationGranted, byte state, String ssid);
    }

    public interface ScanListener {
        void onScanResult(boolean locationGranted, byte state, String ssid);
    }

    private static final WifiStateManager INSTANCE = new WifiStateManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<LocationListener> locationListeners = new CopyOnWriteArrayList<>();
    private final List<ScanListener> scanListeners = new CopyOnWriteArrayList<>();
    /** Null until someone reports the grant. */
    private Boolean locationGranted;
    private Context receiverContext;
    /**
     * The intent is ignored; each broadcast only triggers a fresh read of state and name.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            notifyScanListeners();
        }
    };

    public static WifiStateManager getInstance() {
        return INSTANCE;
    }

    /** Records the location grant; listeners hear the first report and every change. */
    public void setLocationGranted(boolean granted) {
        // The null check makes the first report always notify, even a denial. For example, reports
        // of true, true, false notify twice and start one scan.
        if (locationGranted != null && locationGranted == granted) {
            return;
        }
        locationGranted = granted;
        if (granted) {
            startScan();
        }
        byte state = getState();
        String ssid = getSsid();
        for (LocationListener listener : locationListeners) {
            listener.onLocationStateChanged(granted, state, ssid);
        }
    }

    public boolean isLocationGranted() {
        return Boolean.TRUE.equals(locationGranted);
    }

    /** Once the grant has been reported, the new listener is told it once, after the caller's code has run. */
    public void addLocationListener(LocationListener listener) {
        locationListeners.add(listener);
        // The call is posted so that it runs after the caller's code, and the contains check drops
        // it if the listener was removed first. A grant reported before the post runs reaches the
        // listener twice: once through the loop in setLocationGranted and once through this call.
        handler.post(() -> {
            if (locationGranted != null && locationListeners.contains(listener)) {
                listener.onLocationStateChanged(locationGranted, getState(), getSsid());
            }
        });
    }

    public void removeLocationListener(LocationListener listener) {
        locationListeners.remove(listener);
    }

    /** The new listener is told the current state once, after the caller's code has run. */
    public void addScanListener(ScanListener listener) {
        if (scanListeners.isEmpty()) {
            receiverContext = NetKitApp.get();
            IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            receiverContext.registerReceiver(receiver, filter);
        }
        scanListeners.add(listener);
        // Posted even before any grant report, so a new scan listener always hears once, with the
        // grant read as false.
        handler.post(() -> {
            if (scanListeners.contains(listener)) {
                listener.onScanResult(isLocationGranted(), getState(), getSsid());
            }
        });
    }

    public void removeScanListener(ScanListener listener) {
        if (scanListeners.remove(listener) && scanListeners.isEmpty() && receiverContext != null) {
            receiverContext.unregisterReceiver(receiver);
            receiverContext = null;
        }
    }

    /** Asks WifiManager for a new scan; the results arrive through the scan listeners. */
    public void startScan() {
        wifi().startScan();
    }

    /** The networks of the last scan, one per name, strongest first. */
    public List<ScanResult> getScanResults() {
        List<ScanResult> networks = new ArrayList<>();
        List<ScanResult> results = wifi().getScanResults();
        // A null result list yields an empty list, never null.
        if (results == null) {
            return networks;
        }
        for (ScanResult result : results) {
            // Hidden networks have empty names and are skipped.
            if (TextUtils.isEmpty(result.SSID)) {
                continue;
            }
            int same = indexOfSsid(networks, result.SSID);
            if (same < 0) {
                networks.add(result);
            } else if (networks.get(same).level < result.level) {
                networks.set(same, result);
            }
        }
        Collections.sort(networks, (a, b) -> Integer.compare(b.level, a.level));
        return networks;
    }

    public byte getState() {
        WifiManager wifi = wifi();
        if (!wifi.isWifiEnabled()) {
            return STATE_DISABLED;
        }
        WifiInfo info = wifi.getConnectionInfo();
        if (info == null) {
            return STATE_DISCONNECTED;
        }
        SupplicantState supplicant = info.getSupplicantState();
        if (supplicant == SupplicantState.COMPLETED) {
            // An association that has no address yet (IP 0) reports obtaining IP rather than
            // connected.
            return info.getIpAddress() != 0 ? STATE_CONNECTED : STATE_OBTAINING_IP;
        }
        switch (supplicant) {
            case AUTHENTICATING:
            case ASSOCIATING:
            case ASSOCIATED:
            case FOUR_WAY_HANDSHAKE:
            case GROUP_HANDSHAKE:
                return STATE_CONNECTING;
            // Every other supplicant state, such as scanning, inactive or dormant, counts as
            // disconnected.
            default:
                return STATE_DISCONNECTED;
        }
    }

    /** The name of the network being joined or joined, without quotes; null when there is none or it is hidden. */
    public String getSsid() {
        if (getState() < STATE_CONNECTING) {
            return null;
        }
        String ssid = wifi().getConnectionInfo().getSSID();
        // "<unknown ssid>" is the placeholder WifiManager gives when it does not disclose the
        // name.
        if (ssid == null || "<unknown ssid>".equals(ssid)) {
            return null;
        }
        // The length check keeps a lone quote character from reaching substring(1, 0), which would
        // throw. "\"Home\"" becomes "Home", and a name without surrounding quotes is returned
        // unchanged.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    private void notifyScanListeners() {
        boolean granted = isLocationGranted();
        byte state = getState();
        String ssid = getSsid();
        for (ScanListener listener : scanListeners) {
            listener.onScanResult(granted, state, ssid);
        }
    }

    /**
     * Linear search by exact name, so building the list takes time quadratic in the number of
     * results.
     */
    private static int indexOfSsid(List<ScanResult> list, String ssid) {
        for (int i = 0; i < list.size(); i++) {
            if (ssid.equals(list.get(i).SSID)) {
                return i;
            }
        }
        return -1;
    }

    private static WifiManager wifi() {
        // Looked up on each call rather than cached.
        return (WifiManager) NetKitApp.get().getSystemService(Context.WIFI_SERVICE);
    }
}
