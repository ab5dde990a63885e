/*
 * Hosts the list of scanned networks and the list of free ones in a plain activity, each 600 px
 * tall. Robolectric's WifiManager gets a scan with a duplicate name and a blank one while "Home"
 * is connected. After a scan-results broadcast the test checks both adapters, the first row's
 * texts and where tapping another row leads.
 */
package vip.qufenqian.crayfish.view.netflow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import netkit.wifi.core.WifiStateTest;
import vip.qufenqian.walltocount.R;

@RunWith(RobolectricTestRunner.class)
public class WifiListViewTest {

    /**
     * Sets only SSID, capabilities and level; every other ScanResult field keeps its default.
     */
    public static ScanResult network(String ssid, String capabilities, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.capabilities = capabilities;
        result.level = level;
        return result;
    }

    @Test
    public void listsShowTheScannedNetworksAndTheFreeOnes() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        NetflowRealWifiView real = new NetflowRealWifiView(activity);
        NetflowFakeWifiView free = new NetflowFakeWifiView(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(real, new LinearLayout.LayoutParams(-1, 600));
        root.addView(free, new LinearLayout.LayoutParams(-1, 600));
        activity.setContentView(root);

        // Makes "Home" the current network, which the real list puts first and marks as connected.
        WifiStateTest.connect("Home");
        WifiManager wifi = activity.getSystemService(WifiManager.class);
        // Four results go in: Cafe twice (−70 and −50 dBm), the secured Home, and a blank name.
        // The counts below show the real list keeps 2 rows, so it merges the duplicate and drops
        // the blank. The free list keeps only the open Cafe.
        shadowOf(wifi).setScanResults(Arrays.asList(
                network("Cafe", "[ESS]", -70),
                network("Home", "[WPA2-PSK-CCMP][ESS]", -40),
                network("Cafe", "[ESS]", -50),
                network("", "[ESS]", -30)));
        // The broadcast lets both views refresh from the scan; idling the main looper delivers it
        // before the checks.
        activity.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        ShadowLooper.idleMainLooper();
        // The list only creates row views once measured and laid out, so getChildAt would find
        // nothing without these two calls.
        real.measure(0, 0);
        real.layout(0, 0, 1080, 600);

        assertEquals(2, real.getAdapter().getItemCount());
        assertEquals(1, free.getAdapter().getItemCount());
        TextView first = real.getChildAt(0).findViewById(R.id.wifiNameTv);
        assertEquals("Home", first.getText().toString());
        // The connected row states its connection and a full 4/4 signal for Home at −40 dBm.
        assertEquals("已连接  信号4/4", ((TextView) real.getChildAt(0).findViewById(R.id.wifiDescTv)).getText().toString());
        // Tapping a network that is not connected opens the system WiFi panel instead of joining
        // it.
        real.getChildAt(1).performClick();
        assertEquals(Settings.Panel.ACTION_WIFI, shadowOf(activity).getNextStartedActivity().getAction());
        controller.destroy();
    }
}
