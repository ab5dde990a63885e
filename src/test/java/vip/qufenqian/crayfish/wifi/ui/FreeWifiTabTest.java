/*
 * Hosts three generations of free-WiFi tab modules the way the main pager does. host opens a
 * FragmentActivity with the free-WiFi layout, and select configures a module from JSON and selects
 * it. The tests then read the fragment's views and the intents it fires. Every activity from open
 * is kept in started and destroyed after each test, so a tab from one test no longer reacts to the
 * next test's WifiStateTest.connect calls. startedClass turns each launched intent into one
 * comparable string for native screens and web pages alike.
 */
package vip.qufenqian.crayfish.wifi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.tab.module.FreeWifiModule2;
import app.tab.module.FreeWifiModule3;
import app.tab.module.FreeWifiV4Module;
import netkit.wifi.core.WifiStateTest;
import vip.qfq.common.dto.QfqModuleConfig;
import vip.qfq.common.module.IQfqModule;
import vip.qufenqian.crayfish.function.LaunchTest;
import vip.qufenqian.crayfish.function.clean.GarbageCleanActivity;
import vip.qufenqian.crayfish.function.netflow.NetflowAccelerateActivity;
import vip.qufenqian.crayfish.function.phone.PhoneLostProtectionActivity;
import vip.qufenqian.crayfish.function.usercenter.NetflowSettingActivity;
import vip.qufenqian.crayfish.wifi.ui.optimize.WiFiOptimizeActivity;
import vip.qufenqian.crayfish.wifi.ui.risk.WifiRiskActivity;
import vip.qufenqian.walltocount.R;

/** The free-WiFi tabs, reached as MainActivity's pager reaches them: a module selected with action 0. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeWifiTabTest {

    /** Activities to destroy after each test, so their tabs stop listening to the WiFi managers. */
    static final List<ActivityController<?>> started = new ArrayList<>();

    /**
     * The list is static and shared by all tests, so it is emptied after the controllers are
     * destroyed to stop them from being destroyed twice.
     */
    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : started) {
            controller.destroy();
        }
        started.clear();
    }

    static <T extends Activity> T open(Class<T> type) {
        // setup drives the activity through create, start and resume, so it is live when returned.
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        started.add(controller);
        return controller.get();
    }

    static FragmentActivity host() {
        FragmentActivity activity = open(FragmentActivity.class);
        // The module's fragment is hosted inside the same layout the free-WiFi screen uses.
        activity.setContentView(R.layout.wifi_activity_free_wifi);
        return activity;
    }

    static void select(IQfqModule module, String name, int action, FragmentActivity activity) {
        // The config carries only name and action. For name "native_wifi_free" and action 0 the
        // JSON reads {"name":"native_wifi_free","action":0}. Init comes before selection, and
        // idling afterwards lets the fragment's posted work run before the test reads views.
        module.init(activity, new Gson().fromJson("{\"name\":\"" + name + "\",\"action\":" + action + "}", QfqModuleConfig.class));
        module.onModuleSelected(activity, true, false);
        ShadowLooper.idleMainLooper();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String startedClass(FragmentActivity activity) {
        // Each call consumes the next started intent, so it describes the launch caused by the
        // most recent click.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        String url = intent.getStringExtra("ext_webView_from_url");
        // Intents without a component are written as their URI, as the speed test is matched on
        // "speedtest2". Any "ext_webView_from_url" extra follows after a space.
        return (intent.getComponent() == null ? intent.toUri(0) : intent.getComponent().getClassName())
                + (url == null ? "" : " " + url);
    }

    @Test
    public void v4HeaderFollowsTheWifiStateAndLocationIsAskedOncePerModule() throws Exception {
        WifiStateTest.connect("Home");
        FragmentActivity activity = host();
        FreeWifiV4Module module = new FreeWifiV4Module();
        select(module, "native_wifi_free", 0, activity);
        View root = module.getFragment().getView();

        assertEquals("WiFi已连接", text(root, R.id.statusTv));
        assertEquals(View.VISIBLE, root.findViewById(R.id.enhancedSignalTv).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.connectTv).getVisibility());
        // Delay and optimisation figures differ from run to run, so only their ranges are checked:
        // 25–85 ms and 12–38%.
        int delay = Integer.parseInt(text(root, R.id.speedDelayTv).replace("ms", ""));
        int optimize = Integer.parseInt(text(root, R.id.speedDelayOptimizeTv).replace("%", ""));
        assertTrue(delay >= 25 && delay <= 85 && optimize >= 12 && optimize <= 38);

        // Selecting the tab asks for fine then coarse location with request code 123.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(123, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                Arrays.asList(request.requestedPermissions));
        // Deselecting and reselecting leaves the same request object as the last one, which shows
        // the module asks only once.
        module.onModuleSelected(activity, false, false);
        module.onModuleSelected(activity, true, false);
        assertSame(request, shadowOf(activity).getLastRequestedPermission());

        // Dropping the connection updates the already shown header: no status or delay, the
        // enhance link hidden, and the connect link now opening the system WiFi panel.
        WifiStateTest.connect(null);
        assertEquals("WiFi未连接", text(root, R.id.statusTv));
        assertEquals("--", text(root, R.id.speedDelayTv));
        assertEquals(View.GONE, root.findViewById(R.id.enhancedSignalTv).getVisibility());
        root.findViewById(R.id.connectTv).performClick();
        assertEquals("android.settings.panel.action.WIFI", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void v4ListTabsToolsAndMenu() throws Exception {
        WifiStateTest.connect("Home");
        FragmentActivity activity = host();
        FreeWifiV4Module module = new FreeWifiV4Module();
        select(module, "native_wifi_free", 0, activity);
        FreeWifiFragmentV4 fragment = (FreeWifiFragmentV4) module.getFragment();
        View root = fragment.getView();

        // The two tab labels switch which of the real and free network views is visible.
        root.findViewById(R.id.fake_wifi_tab_tv).performClick();
        assertEquals(View.GONE, fragment.realWifiView.getVisibility());
        assertEquals(View.VISIBLE, fragment.fakeWifiView.getVisibility());
        root.findViewById(R.id.real_wifi_tab_tv).performClick();
        assertEquals(View.VISIBLE, fragment.realWifiView.getVisibility());
        assertEquals(View.GONE, fragment.fakeWifiView.getVisibility());

        LinearLayout tools = root.findViewById(R.id.netflowToolPnl);
        assertEquals(4, tools.getChildCount());
        // The four tools are checked in order against their targets. The speed test is matched on
        // its URI, the others on their activity class names.
        String[] names = {"网络测速", "安全检测", "手机加速", "清理垃圾"};
        String[] targets = {"speedtest2", WifiRiskActivity.class.getName(),
                NetflowAccelerateActivity.class.getName(), GarbageCleanActivity.class.getName()};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], ((TextView) tools.getChildAt(i)).getText().toString());
            tools.getChildAt(i).performClick();
            assertTrue(startedClass(activity).contains(targets[i]));
        }
        root.findViewById(R.id.enhancedSignalTv).performClick();
        assertEquals(WiFiOptimizeActivity.class.getName(), startedClass(activity));

        Toolbar toolbar = root.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.warn_menu, 0);
        assertEquals(PhoneLostProtectionActivity.class.getName(), startedClass(activity));
        // Clearing lastClickTime lets the second menu tap through immediately after the first one.
        fragment.lastClickTime = 0;
        toolbar.getMenu().performIdentifierAction(R.id.setting_menu, 0);
        assertEquals(NetflowSettingActivity.class.getName(), startedClass(activity));
    }

    @Test
    public void v3AndV2TabsAndTheirScreens() throws Exception {
        // The v3 tab with WiFi off shows it is not connected. Its screen is written as an image
        // and the title checked as readable; it has three tools, and its warn menu item has the id
        // R.id.warn.
        WifiStateTest.connect(null);
        FragmentActivity activity = host();
        FreeWifiModule3 module3 = new FreeWifiModule3();
        select(module3, "native_wifi_free3", 0, activity);
        View root = module3.getFragment().getView();
        assertEquals("WiFi未连接", text(root, R.id.statusTv));
        LaunchTest.assertReadable(LaunchTest.write("wifi-tab3", activity.getWindow().getDecorView()),
                root.findViewById(R.id.toolbar_title));
        assertEquals(3, ((LinearLayout) root.findViewById(R.id.netflowToolPnl)).getChildCount());
        ((Toolbar) root.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.warn, 0);
        assertEquals(PhoneLostProtectionActivity.class.getName(), startedClass(activity));

        // With action 1 the v2 module launches FreeWifiActivity2 instead of showing a tab inside
        // the host.
        select(new FreeWifiModule2(), "native_wifi_free2", 1, activity);
        assertEquals(FreeWifiActivity2.class.getName(), startedClass(activity));

        // FreeWifiActivity2 hosts FreeWifiFragment2 as its first fragment and asks for location
        // with the same code 123.
        FreeWifiActivity2 screen2 = open(FreeWifiActivity2.class);
        assertTrue(screen2.getSupportFragmentManager().getFragments().get(0) instanceof FreeWifiFragment2);
        assertEquals(123, shadowOf(screen2).getLastRequestedPermission().requestCode);
        LaunchTest.assertReadable(LaunchTest.write("wifi-screen2", screen2.getWindow().getDecorView()),
                screen2.findViewById(R.id.toolbar_title));
        // FreeWifiActivity carries the list tabs and a toolbar with a navigation icon.
        FreeWifiActivity screen = open(FreeWifiActivity.class);
        assertNotNull(screen.findViewById(R.id.real_wifi_tab_tv));
        assertNotNull(((Toolbar) screen.findViewById(R.id.toolbar)).getNavigationIcon());
    }
}
