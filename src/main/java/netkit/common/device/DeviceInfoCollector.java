/*
 * Fills a DeviceInfo in one synchronous pass from Build, the display metrics, ActivityManager,
 * StatFs on the data partition and ConnectivityManager. It adds the WiFi details only when
 * WifiStateManager reports a completed connection. Every call builds a fresh object, and nothing
 * is cached between calls.
 */
package netkit.common.device;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import java.util.Locale;

import netkit.wifi.core.scan.state.WifiStateManager;

/**
 * Reads what the phone reports about itself and its network, for the "phoneinfo" page.
 */
public class DeviceInfoCollector {

    private static final DeviceInfoCollector INSTANCE = new DeviceInfoCollector();

    public static DeviceInfoCollector getInstance() {
        return INSTANCE;
    }

    /** Serialised to JSON as is: one field per fact. */
    public static class DeviceInfo {
        public String brand;
        public String model;
        public String manufacturer;
        public String osVersion;
        public int sdkInt;
        public int screenWidth;
        public int screenHeight;
        public float density;
        /**
         * Memory and storage figures are in bytes, as ActivityManager.MemoryInfo and StatFs give
         * them.
         */
        public long ramTotal;
        public long ramAvailable;
        public long storageTotal;
        public long storageAvailable;
        /**
         * networkType is the active network's type name, or "NONE" when there is none or it is not
         * connected. The four WiFi fields below stay null or 0 when not on WiFi.
         */
        public String networkType;
        public String ssid;
        public String ip;
        public int linkSpeedMbps;
        public int rssi;
    }

    public DeviceInfo collect(Context context) {
        DeviceInfo info = new DeviceInfo();
        info.brand = Build.BRAND;
        info.model = Build.MODEL;
        info.manufacturer = Build.MANUFACTURER;
        info.osVersion = Build.VERSION.RELEASE;
        info.sdkInt = Build.VERSION.SDK_INT;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        info.screenWidth = metrics.widthPixels;
        info.screenHeight = metrics.heightPixels;
        info.density = metrics.density;

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        info.ramTotal = memory.totalMem;
        info.ramAvailable = memory.availMem;

        // Storage is measured on the partition holding app data, not on external storage.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        info.storageTotal = stat.getTotalBytes();
        info.storageAvailable = stat.getAvailableBytes();

        NetworkInfo active = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        info.networkType = active != null && active.isConnected() ? active.getTypeName() : "NONE";

        // The name comes from WifiStateManager, already without quotes. Address, link speed and
        // signal come from WifiInfo.
        if (WifiStateManager.getInstance().getState() == WifiStateManager.STATE_CONNECTED) {
            WifiInfo wifi = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            info.ssid = WifiStateManager.getInstance().getSsid();
            int ip = wifi.getIpAddress();
            // WifiInfo packs the IPv4 address lowest byte first, so the bytes are printed from the
            // low end: 0x0100A8C0 gives 192.168.0.1. Locale.US keeps the digits ASCII.
            info.ip = String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, ip >> 8 & 0xff, ip >> 16 & 0xff, ip >> 24 & 0xff);
            // Link speed is in Mbps and RSSI in dBm, as WifiInfo reports them.
            info.linkSpeedMbps = wifi.getLinkSpeed();
            info.rssi = wifi.getRssi();
        }
        return info;
    }
}
