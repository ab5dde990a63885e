/*
 * NetStateManager calls it on the main thread after each one-second sample.
 */
package netkit.wifi.core.net;

/**
 * Hears the network every second: whether one is usable, the WiFi signal level (0-4, 0 off WiFi)
 * and the WiFi name (null off WiFi).
 */
public interface NetListener {
    void onNetStateChanged(boolean available, byte level, String ssid);
}
