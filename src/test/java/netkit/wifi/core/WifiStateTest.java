/*
 * Drives Robolectric's WifiManager shadow and system broadcasts, and checks what the SDK's WiFi
 * listeners hear and what screen the connect helper opens. The static connect helper sets the
 * connection info, broadcasts a network-state change and idles the main looper, so every listener
 * has run before it returns. Listeners are added and removed inside each test, so the expected
 * sequence contains only the events heard between those calls.
 */
package netkit.wifi.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import netkit.wifi.core.connect.manager.ConnectManager;
import netkit.wifi.core.connect.callback.ConnectListener;
import netkit.wifi.core.scan.state.WifiStateManager;
import netkit.wifi.core.util.WifiConnectHelper;

@RunWith(RobolectricTestRunner.class)
public class WifiStateTest {

    /** Puts the device on the named network (null: WiFi on, not connected). */
    public static void connect(String ssid) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = app.getSystemService(WifiManager.class);
        // WiFi is enabled in both branches, so the null case means "on but not connected", not
        // "off".
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        if (ssid != null) {
            shadowOf(info).setSSID(ssid);
            shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
            // A completed supplicant state with an address stands for a finished connection.
            shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.23"));
        } else {
            shadowOf(info).setSupplicantState(SupplicantState.DISCONNECTED);
        }
        // The new info takes effect only through the broadcast that follows, which makes receivers
        // read it again.
        shadowOf(wifi).setConnectionInfo(info);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        // Broadcast receivers run on the main looper, so idling delivers them before the helper
        // returns.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void connectOpensTheSystemWifiPanel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WifiConnectHelper.openWifiConnect(activity);
        // The helper is expected to start the system's WiFi panel intent, read back from the
        // activity's started-intent queue.
        assertEquals(Settings.Panel.ACTION_WIFI, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void connectionStepsReachTheListenersFromWifiManager() throws Exception {
        WifiStateManager manager = WifiStateManager.getInstance();
        // Starts disconnected, so the first scan report after adding the listener is for no
        // network.
        connect(null);
        List<String> heard = new ArrayList<>();
        WifiStateManager.ScanListener scan = (granted, state, ssid) -> heard.add("scan " + state + " " + ssid);
        ConnectListener conn = (state, ssid) -> heard.add("connect " + state + " " + ssid);
        manager.addScanListener(scan);
        ConnectManager.getInstance().addListener(conn);
        // Idling here delivers the report made when the listener is added, "scan 1 null"; the
        // connect listener gets no entry for it.
        ShadowLooper.idleMainLooper();

        connect("Home");
        // Turning WiFi off and sending the WiFi-state broadcast yields state 0 with no SSID on
        // both listeners.
        RuntimeEnvironment.getApplication().getSystemService(WifiManager.class).setWifiEnabled(false);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        ShadowLooper.idleMainLooper();
        manager.removeScanListener(scan);
        ConnectManager.getInstance().removeListener(conn);

        assertEquals("[scan 1 null, scan 4 Home, connect 4 Home, scan 0 null, connect 0 null]", heard.toString());
    }

    @Test
    public void locationListenersHearEachChangeOfTheGrantOnly() throws Exception {
        connect("Cafe");
        List<String> heard = new ArrayList<>();
        WifiStateManager.LocationListener listener = (granted, state, ssid) -> heard.add(granted + " " + state + " " + ssid);
        WifiStateManager manager = WifiStateManager.getInstance();
        // The grant is set to false before the listener is added, so the first change it hears is
        // to true.
        manager.setLocationGranted(false);
        manager.addLocationListener(listener);
        manager.setLocationGranted(true);
        // Setting the same value twice produces only one entry each, so notifications go out on a
        // change of the grant only.
        manager.setLocationGranted(true);
        manager.setLocationGranted(false);
        manager.setLocationGranted(false);
        manager.removeLocationListener(listener);
        assertEquals("[true 4 Cafe, false 4 Cafe]", heard.toString());
    }
}
