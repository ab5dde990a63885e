/*
 * Opens NormalWifiActivity under Robolectric and checks that the plain WiFi screen follows the
 * connection from WifiStateTest. The tests also cover the location permission and GPS state, and
 * traffic from TrafficStats. They follow the links to the detail and speed-test pages as well.
 * controller keeps the activity for the @After destroy, so every test has to call open. text reads
 * a TextView from the whole activity when panel is 0, or from inside the given panel. Panels reuse
 * ids such as titleTv.
 */
package vip.qufenqian.crayfish.wifi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.webkit.WebView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;

import java.util.concurrent.TimeUnit;

import netkit.wifi.core.WifiStateTest;
import netkit.wifi.core.scan.state.WifiStateManager;
import vip.qfq.component.web.QfqCommonWebActivity;
import vip.qufenqian.walltocount.R;

/** The plain WiFi screen (NormalWifiActivity hosting NormalWifiFragment, the native_normal_wifi tab). */
@RunWith(RobolectricTestRunner.class)
public class NormalWifiTest {

    private ActivityController<NormalWifiActivity> controller;

    @After
    public void destroy() {
        controller.destroy();
    }

    private NormalWifiActivity open() {
        controller = Robolectric.buildActivity(NormalWifiActivity.class).setup();
        // Idling after setup lets the screen's posted work run before the first reads.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static String text(NormalWifiActivity activity, int panel, int id) {
        TextView view = panel == 0 ? activity.findViewById(id) : activity.findViewById(panel).findViewById(id);
        return view.getText().toString();
    }

    @Test
    public void showsTheNetworkAsksForLocationAndRecordsTheAnswer() throws Exception {
        WifiStateTest.connect("Home");
        // The manager already counts location as granted and the system has location turned off.
        // The screen still requests the permission with code 123 and toasts a prompt to grant it.
        WifiStateManager.getInstance().setLocationGranted(true);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLocationEnabled(false);
        NormalWifiActivity activity = open();

        assertEquals(123, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals("请打开位置授权权限", ShadowToast.getTextOfLatestToast());
        assertEquals("Home", text(activity, 0, R.id.ssidTv));
        assertEquals("已连接", text(activity, 0, R.id.statusTv));
        // The signal percentage is only bounded, 95–100, for the connected "Home".
        int signal = Integer.parseInt(text(activity, R.id.signalPnl, R.id.titleTv).replace("%", ""));
        assertTrue(signal >= 95 && signal <= 100);
        assertEquals("良好", text(activity, R.id.qualityPnl, R.id.titleTv));

        // The grant must be in place before the result is delivered. The manager then records
        // location as granted, and because location services are still off the screen prompts for
        // GPS.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(123, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        assertTrue(WifiStateManager.getInstance().isLocationGranted());
        assertEquals("请打开GPS", ShadowToast.getTextOfLatestToast());

        // Disconnecting updates the shown screen directly: the SSID becomes "--" and the status
        // reads not connected.
        WifiStateTest.connect(null);
        assertEquals("--", text(activity, 0, R.id.ssidTv));
        assertEquals("WiFi未连接", text(activity, 0, R.id.statusTv));
    }

    @Test
    public void liveSpeedAndTheDetailAndSpeedTestPages() throws Exception {
        // Received bytes go from 1000 to 3000 across one second of looper time. The 2000-byte
        // difference over 1 s shows as "2.0 kB/s".
        ShadowTrafficStats.setTotalRxBytes(1000);
        NormalWifiActivity activity = open();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowTrafficStats.setTotalRxBytes(1000 + 2000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("2.0 kB/s", text(activity, R.id.speedPnl, R.id.titleTv));

        activity.findViewById(R.id.networkDetailPnl).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertTrue(detail.toUri(0).contains("phoneinfo"));
        // The detail page reads the device info the tab kept for it through its bridge.
        WebView page = Robolectric.buildActivity(QfqCommonWebActivity.class, detail).setup().get().getWebView();
        String info = ((QfqCommonWebActivity) shadowOf(page).getJavascriptInterface("DRQFQ")).getPageData("phoneinfo");
        assertEquals(Build.MODEL, new JSONObject(info).getString("model"));
        activity.findViewById(R.id.wifiSpeedPnl).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().toUri(0).contains("speedtest2"));
    }
}
