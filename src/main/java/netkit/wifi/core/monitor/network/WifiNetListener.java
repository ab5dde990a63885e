/*
 * On each network sample it reads the device-wide received-byte counter. The difference from the
 * previous read, scaled by the elapsed milliseconds, becomes the speed text.
 */
package netkit.wifi.core.monitor.network;

import android.net.TrafficStats;
import android.os.SystemClock;
import android.text.format.Formatter;

import netkit.wifi.core.net.NetListener;
import vip.qufenqian.crayfish.wifi.ui.NormalWifiFragment;

/**
 * Writes the live download speed into the plain WiFi tab: the bytes received since the last network
 * sample, over the time between them (TrafficStats).
 */
public class WifiNetListener implements NetListener {

    private final NormalWifiFragment fragment;
    private long lastBytes = -1;
    private long lastTime;

    public WifiNetListener(NormalWifiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNetStateChanged(boolean available, byte level, String ssid) {
        long bytes = TrafficStats.getTotalRxBytes();
        long now = SystemClock.elapsedRealtime();
        // The first call only stores a baseline. A counter that went back counts as 0, and an
        // unusable network shows "--". For example, 512,000 bytes over 500 ms gives 1,024,000
        // bytes per second.
        if (lastBytes >= 0 && now > lastTime && fragment.speedTitleTv != null) {
            long perSecond = Math.max(0, bytes - lastBytes) * 1000 / (now - lastTime);
            fragment.speedTitleTv.setText(available
                    ? Formatter.formatShortFileSize(fragment.speedTitleTv.getContext(), perSecond) + "/s" : "--");
        }
        lastBytes = bytes;
        lastTime = now;
    }
}
