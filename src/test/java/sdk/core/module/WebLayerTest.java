/*
 * Checks the SDK's data sources for web tabs, all built on Robolectric shadows of Android
 * services: network state, traffic flow, app usage and the step counter. It also checks the
 * background task runner and the launchers that open web pages. Each test drives a shadow, idles
 * the main looper, and reads what the listeners or the page callback collected into the shared
 * lists. The singletons are shared between tests, so each test removes its listeners before
 * asserting.
 */
package sdk.core.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import app.feature.common.model.web.WebPageConfig;
import sdk.base.module.netflow.NetflowState;
import sdk.base.module.netflow.NetflowStateCallback;
import sdk.core.module.flow.monitor.FlowMonitor;
import sdk.core.module.manager.AppUsageHelper;
import sdk.core.module.manager.FlowRefreshManager;
import sdk.core.module.manager.StepManager;
import sdk.core.module.network.listener.NetworkStateListener;
import sdk.core.module.network.monitor.NetworkStateMonitor;
import sdk.core.module.task.CallbackTask;
import sdk.core.module.task.TaskRunner;
import sdk.core.module.web.PageJsInterface;
import sdk.core.module.web.StepCountEvent;
import vip.qfq.component.util.QfqWebUtil;
import vip.qfq.component.web.QfqCommonWebActivity;

/** The web tabs' data sources over Android's services, the task runner, and the page launchers. */
@RunWith(RobolectricTestRunner.class)
public class WebLayerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();
    private final List<NetflowState> states = new ArrayList<>();
    /**
     * Page-side callback that appends each flow sample to states.
     */
    private final NetflowStateCallback page = states::add;

    /**
     * Makes the active network a connected mobile network and sets the operator name, which the
     * monitors report as the network name.
     */
    private void onMobile(String operator) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkOperatorName(operator);
    }

    private void connectivityChanged() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling delivers the broadcast to receivers registered on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void networkStateFollowsConnectivityWhileListened() {
        NetworkStateListener listener = (type, name) -> heard.add(type + ":" + name);
        NetworkStateMonitor.getInstance().addListener(listener);
        onMobile("CMCC");
        connectivityChanged();
        // With no active network, the next report carries an empty name.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        connectivityChanged();
        NetworkStateMonitor.getInstance().removeListener(listener);
        // After removal, this change adds nothing, so the list holds just the two reports.
        connectivityChanged();
        assertEquals(Arrays.asList("2:CMCC", "0:"), heard);
    }

    @Test
    public void flowSamplesReachListenersAndThePageUnlessPaused() {
        onMobile("CMCC");
        // Total counters start at zero; each mobile counter holds 1 MiB, which gives the usage of
        // 2 asserted below.
        ShadowTrafficStats.setTotalRxBytes(0);
        ShadowTrafficStats.setTotalRxPackets(0);
        ShadowTrafficStats.setMobileRxBytes(1024 * 1024);
        ShadowTrafficStats.setMobileTxBytes(1024 * 1024);
        FlowRefreshManager.getInstance().addCallback(page);
        // Unpaused, each sample also reaches the page callback.
        FlowRefreshManager.getInstance().setPaused(false);
        FlowMonitor.StateListener state = (connected, type, name) -> heard.add("state:" + connected + type + name);
        FlowMonitor.FlowListener flow = (connected, type, name) -> heard.add("flow:" + name);
        FlowMonitor.getInstance().addStateListener(state);
        FlowMonitor.getInstance().addFlowListener(flow);
        // The first sample: one state report and one flow report.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowTrafficStats.setTotalRxBytes(10240);
        ShadowTrafficStats.setTotalRxPackets(7);
        // Within one second, rx rises from 0 to 10240 bytes and 7 packets, giving the second
        // sample's speed of 10 and count of 7, with an index one above the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // While paused, the page gets no sample, but the flow listener still hears the next one:
        // three flow entries against two states.
        FlowRefreshManager.getInstance().setPaused(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        FlowMonitor.getInstance().removeStateListener(state);
        FlowMonitor.getInstance().removeFlowListener(flow);
        // With the listeners removed, three more seconds add nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(Arrays.asList("state:true2CMCC", "flow:CMCC", "flow:CMCC", "flow:CMCC"), heard);
        assertEquals(2, states.size());
        NetflowState second = states.get(1);
        assertEquals(states.get(0).getIndex() + 1, second.getIndex());
        assertEquals("1 2 7 CMCC", second.getState() + " " + second.getType() + " " + second.getCount() + " " + second.getName());
        assertEquals(10f, second.getSpeed(), 0.01f);
        assertEquals(2f, second.getUsage(), 0.01f);
    }

    /**
     * Builds usage stats with last-used equal to the last timestamp.
     */
    private static UsageStats used(String pkg, long first, long last, long foreground) {
        return UsageStatsBuilder.newBuilder().setPackageName(pkg).setFirstTimeStamp(first).setLastTimeStamp(last)
                .setLastTimeUsed(last).setTotalTimeInForeground(foreground).build();
    }

    @Test
    public void usageListCoversTheWindowLongestFirst() throws Exception {
        UsageStatsManager usage = app.getSystemService(UsageStatsManager.class);
        // The query window is 1000 to 5000: c.before ends at 500 and is left out, d.idle has no
        // foreground time and is left out.
        shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_BEST, used("a.short", 1000, 2000, 60_000));
        shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_BEST, used("b.long", 1500, 3000, 600_000));
        shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_BEST, used("c.before", 10, 500, 900_000));
        shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_BEST, used("d.idle", 1000, 2000, 0));

        JSONArray list = new JSONArray(AppUsageHelper.queryUsageList(app, 1000, 5000));
        assertEquals(2, list.length());
        // The rest are sorted by foreground time, longest first: b.long at 600000 before a.short
        // at 60000.
        assertEquals("b.long", list.getJSONObject(0).getString("packageName"));
        assertEquals(600_000, list.getJSONObject(0).getLong("totalTime"));
        // a.short is not an installed app, and its appName comes back as the package name.
        assertEquals("a.short", list.getJSONObject(1).getString("appName"));
    }

    /**
     * EventBus subscriber that records each posted event as the length of its day string and its
     * step count.
     */
    public static class Steps {
        final List<String> seen = new ArrayList<>();

        @Subscribe
        public void on(StepCountEvent event) {
            seen.add(event.day.length() + ":" + event.stepCount);
        }
    }

    @Test
    public void stepCounterPostsTodaysStepsAcrossAReboot() {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);
        Steps steps = new Steps();
        EventBus.getDefault().register(steps);
        StepManager.getInstance().startCounting(app);
        // The first reading of 1000 is the baseline, so steps are 0; 1040 adds 40; the drop to 5
        // is taken as a reboot, so the 5 are added on top, for 45.
        for (float total : new float[]{1000, 1040, 5}) {
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[]{total}).build());
        }
        EventBus.getDefault().unregister(steps);
        assertEquals(Arrays.asList("10:0", "10:40", "10:45"), steps.seen);
    }

    @Test
    public void taskResultReachesTheMainThreadUnlessCancelled() throws Exception {
        // The first task runs its pre-step, does its work on another thread ("worked", not
        // "main"), and get() waits for that work.
        TaskRunner.execute(() -> heard.add("start"),
                () -> Looper.myLooper() == Looper.getMainLooper() ? "main" : "worked", heard::add).get();
        CallbackTask late = TaskRunner.execute(() -> { }, () -> "late", heard::add);
        // The work has finished, but its result is only posted to the main looper; cancelling
        // before the idle keeps "late" out of the list.
        late.get();
        late.cancel(false);
        // Idling delivers the first task's result, so the list ends with "worked".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("start", "worked"), heard);
    }

    @Test
    public void pagesOpenTheirWebScreens() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment tab = new Fragment();
        // The fragment is added with no view, so the interface can reach its activity.
        activity.getSupportFragmentManager().beginTransaction().add(tab, "tab").commitNow();

        // Type 0 opens the common web screen with the URL as an extra and the fromweb flag set.
        new PageJsInterface(tab).openWebModuleWithType(0, "http://127.0.0.1/a", "{\"title\":\"A\"}");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(QfqCommonWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/a", page.getStringExtra("ext_webView_from_url"));
        assertTrue(page.getBooleanExtra("fromweb", false));

        // setUsedSelfActivity sends the page to the app's own browser activity, with the page
        // config passed as JSON.
        QfqWebUtil.toQfqWeb(activity, new WebPageConfig().setUrl("http://127.0.0.1/walk")
                .setBottomTabName("qfq_web_walk").setUsedSelfActivity());
        Intent self = shadowOf(activity).getNextStartedActivity();
        assertEquals("vip.qufenqian.crayfish.function.browser.MyQFQWebViewActivity", self.getComponent().getClassName());
        assertEquals("qfq_web_walk", new JSONObject(self.getStringExtra("ext_webView_pageconfig")).getString("bottomTabName"));

        QfqWebUtil.toQfqWeb(app, new WebPageConfig().setTitle("B").setUrl("http://127.0.0.1/b"));
        // Started from the Application, the intent lands in the application's started-activity
        // queue, not the activity's.
        Intent common = shadowOf(app).getNextStartedActivity();
        assertEquals(QfqCommonWebActivity.class.getName(), common.getComponent().getClassName());
        assertEquals("B", new JSONObject(common.getStringExtra("ext_webView_pageconfig")).getString("title"));
    }
}
