/*
 * Called by ConnectManager only when the state or the name changes.
 */
package netkit.wifi.core.connect.callback;

/**
 * Hears the WiFi connection move on: state as in WifiStateManager (4 = connected) and the network name.
 */
public interface ConnectListener {
    void onConnectStateChanged(byte state, String ssid);
}
