/*
 * Builds each netflow tab the way the pager does: by module name through IQfqModuleFactory, then
 * init with a config and a selection on one shared host activity. Each test then reads the module
 * fragment's views. The tests shape the system state that each tab reads before selecting it: the
 * active network and SSID, the usage-stats app op and its stats, the test server's latest version
 * and the login. Started intents are then read from the host or the application.
 */
package vip.qufenqian.crayfish.function.netflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.util.Arrays;

import app.module.fragment.FragmentModule;
import netkit.wifi.core.WifiStateTest;
import vip.qfq.common.dto.QfqModuleConfig;
import vip.qfq.common.module.IQfqModuleFactory;
import vip.qfq.component.ServerTestBase;
import vip.qfq.component.user.QfqUserManager;
import vip.qufenqian.crayfish.function.usercenter.NetflowFloatViewSettingActivity;
import vip.qufenqian.crayfish.function.usercenter.NetflowSettingActivity;
import vip.qufenqian.walltocount.R;

/** The netflow tabs as the pager builds them (IQfqModuleFactory name → module → fragment). */
@RunWith(RobolectricTestRunner.class)
public class NetflowTabsTest extends ServerTestBase {
    /**
     * Built on the first select of a test and reused by every module selected afterwards. Requests
     * started for a result by any of those modules are recorded on this activity.
     */
    private AppCompatActivity host;

    private FragmentModule select(String name) {
        if (host == null) {
            host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            // The host gets this layout once, before any module is initialised on it.
            host.setContentView(R.layout.wifi_activity_free_wifi);
        }
        FragmentModule module = (FragmentModule) IQfqModuleFactory.create(name);
        // The config is parsed from JSON as the pager receives it and carries only the name and
        // action 0.
        module.init(host, new Gson().fromJson("{\"name\":\"" + name + "\",\"action\":0}", QfqModuleConfig.class));
        // Marks the module selected. The idle after it lets posted work, such as a permission
        // request or the first data load, run before the caller asserts.
        module.onModuleSelected(host, true, false);
        ShadowLooper.idleMainLooper();
        return module;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void usageAccess(int mode) {
        // Sets the usage-stats op for this app's own uid and package, the state the usage tab
        // checks on selection.
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void accelerateTabShowsTheMonitoredNetwork() throws Exception {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Worked case: a connected active network of wifi type plus a connection to SSID Home
        // gives the connected label with Home and type WiFi.
        WifiStateTest.connect("Home");
        View root = select("native_netflow_accelerate").getFragment().getView();
        assertEquals("已连接 Home", text(root, R.id.stateTv));
        assertEquals("WiFi", text(root, R.id.typeTv));
        // Idles past two seconds so that the speed and usage labels have been filled with their
        // units.
        idle(2100);
        assertTrue(text(root, R.id.speedTv).endsWith("KB/s"));
        assertTrue(text(root, R.id.usageTv).endsWith("MB"));

        // Clearing the active network is only seen once the connectivity broadcast is sent; the
        // labels then switch to the disconnected texts.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals("未连接", text(root, R.id.stateTv));
        assertEquals("无网络", text(root, R.id.typeTv));
    }

    @Test
    public void appUsageTabListsTodaysAppsAndAsksForAccessWhileMissing() {
        usageAccess(AppOpsManager.MODE_IGNORED);
        FragmentModule module = select("native_netflow_mananger");
        // With access ignored, the tab asks for usage access through startActivityForResult and
        // leaves the list empty.
        Intent asked = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, asked.getAction());
        View root = module.getFragment().getView();
        assertEquals(0, ((ViewGroup) root.findViewById(R.id.usageList)).getChildCount());
        // Asked again on the next selection, while still missing.
        module.onModuleSelected(host, true, false);
        // While the op is still not allowed, a later selection asks again with request code 20014.
        assertEquals(20014, shadowOf(host).getNextStartedActivityForResult().requestCode);

        usageAccess(AppOpsManager.MODE_ALLOWED);
        long now = System.currentTimeMillis();
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
                UsageStatsBuilder.newBuilder().setPackageName(app.getPackageName()).setFirstTimeStamp(now - 60_000)
                        .setLastTimeStamp(now).setTotalTimeInForeground(180_000).build());
        // Deselecting and then selecting again is what reloads the list. With access now allowed,
        // no request is started.
        module.onModuleSelected(host, false, false);
        module.onModuleSelected(host, true, false);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(host).getNextStartedActivityForResult());
        ViewGroup list = root.findViewById(R.id.usageList);
        assertEquals(1, list.getChildCount());
        // Worked case: 180000 ms in the foreground is 3 minutes, which is the suffix of the single
        // row for this app.
        assertTrue(((TextView) list.getChildAt(0)).getText().toString().endsWith("3分钟"));
    }

    @Test
    public void settingsTabListsItsRowsAndRunsTheUpdateCheck() throws Exception {
        View root = select("native_netflow_setting").getFragment().getView();
        ViewGroup rows = root.findViewById(R.id.setting_list);
        // There are five rows: row 0 opens the float-ball screen and row 1 shows the version with
        // its V prefix.
        assertEquals(5, rows.getChildCount());
        assertEquals("悬浮球设置", text(rows.getChildAt(0), R.id.tv_setting_name));
        rows.getChildAt(0).performClick();
        assertEquals(NetflowFloatViewSettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The manifest's version, the one the app reports to its SDK.
        TextView version = rows.getChildAt(1).findViewById(R.id.tv_setting_more);
        assertEquals("V2.5.7", version.getText().toString());
        assertTrue(version.isShown());
        // An older latest version on the server makes the update check end in the toast naming the
        // current version 2.5.7.
        server.latestVersion = "0.0.1";
        rows.getChildAt(1).performClick();
        await(() -> "当前已是最新版本2.5.7".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // The v4 WiFi tab's settings screen shows the same list.
        AppCompatActivity screen = Robolectric.buildActivity(NetflowSettingActivity.class).setup().get();
        assertEquals(5, ((ViewGroup) screen.findViewById(R.id.setting_list)).getChildCount());
    }

    @Test
    public void mineTabAddsTheFloatBallAfterPerson() throws Exception {
        // The person row depends on the logged-in user, so login and the user-manager init come
        // before the tab is built. The float-ball row is then second.
        login(null);
        QfqUserManager.getInstance().init(app);
        View root = select("native_netflow_usercenter").getFragment().getView();
        ViewGroup rows = root.findViewById(R.id.setting_list);
        assertEquals("个人资料", text(rows.getChildAt(0), R.id.tv_setting_name));
        assertEquals("悬浮球设置", text(rows.getChildAt(1), R.id.tv_setting_name));
        rows.getChildAt(1).performClick();
        assertEquals(NetflowFloatViewSettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scanWifiScreenListsTheScanResults() throws Exception {
        ScanResult cafe = new ScanResult();
        cafe.SSID = "Cafe";
        cafe.level = -50;
        shadowOf(app.getSystemService(WifiManager.class)).setScanResults(Arrays.asList(cafe));
        NetflowScanWifiActivity screen = Robolectric.buildActivity(NetflowScanWifiActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The activity's content holds a ListView whose items are the SSID, two spaces and the
        // level in dBm. A level of -50 gives "Cafe  -50 dBm".
        assertEquals("Cafe  -50 dBm", ((ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getAdapter().getItem(0));
    }
}
