/*
 * Builds the web tab fragment from a WebModule and hosts it in a plain FragmentActivity, or in the
 * app's own web activity for the walk page. Each test checks what the fragment sends to its page
 * by reading the WebView's last loaded URL, since the JavaScript calls go out as javascript: URLs.
 * The system inputs are faked or driven here: connectivity, operator name, usage stats, EventBus
 * posts and the step sensor. Hiding and showing the fragment through transactions drives its
 * pause, hold and replay behaviour. The host built by a test is torn down after it.
 */
package vip.qufenqian.crayfish.function.qfq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import androidx.fragment.app.FragmentActivity;

import java.time.Duration;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import app.feature.common.model.web.WebPageConfig;
import app.module.util.JsonUtils;
import app.tab.module.WebModule;
import sdk.base.module.netflow.NetflowState;
import sdk.core.module.web.PageJsInterface;
import sdk.core.module.web.PermissionChangeEvent;
import sdk.core.module.web.SystemJsInterface;
import vip.qfq.common.dto.QfqModuleConfig;
import vip.qfq.component.QfqBaseApplication;
import vip.qfq.component.util.QfqWebUtil;
import vip.qufenqian.crayfish.function.browser.MyQFQWebViewActivity;

/** The web tab fragment's jobs: its page and bridges, named tabs, netflow, app usage, permissions, walk. */
@RunWith(RobolectricTestRunner.class)
public class MyQfqWebViewFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controller of the activity that hosts the current test's fragment. It stays null when a test
     * builds none, and then closeHost does nothing.
     */
    private ActivityController<?> host;

    @After
    public void closeHost() {
        if (host != null) {
            // Runs the host through pause, stop and destroy, so that the fragment's teardown runs
            // after every test.
            host.pause().stop().destroy();
        }
    }

    /** The tab as the pager builds it: a WebModule (named, as the module creator makes it) for a tab config. */
    private MyQfqWebViewFragment tab(WebModule module, String name) {
        // The config has a name, a local URL ending in that name, and an ext with title T. The
        // fragment's page-config argument is checked to keep that ext.
        module.init(app, JsonUtils.fromJson("{\"name\":\"" + name + "\",\"url\":\"http://127.0.0.1/" + name
                + "\",\"ext\":{\"title\":\"T\"}}", QfqModuleConfig.class));
        MyQfqWebViewFragment fragment = (MyQfqWebViewFragment) module.createFragment();
        // Each call builds a fresh host. The fragment is added to the content view with commitNow,
        // so it is attached and its WebView exists when this returns.
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        ((FragmentActivity) host.get()).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /** The module the app's module creator makes for a BottomTabEnum web tab name. */
    private WebModule named(String name) {
        return (WebModule) ((QfqBaseApplication) app).getQfqModuleCreator().create(name);
    }

    private static String lastJs(MyQfqWebViewFragment fragment) {
        // Loads, including javascript: URLs, may be posted to the main thread. Idling first makes
        // the last loaded URL current.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(fragment.getWebView()).getLastLoadedUrl();
    }

    private void setHidden(MyQfqWebViewFragment fragment, boolean hidden) {
        FragmentActivity activity = (FragmentActivity) host.get();
        if (hidden) {
            // commitNow applies the hide or show at once, so the fragment's hidden-state handling
            // runs before this returns.
            activity.getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();
        } else {
            activity.getSupportFragmentManager().beginTransaction().show(fragment).commitNow();
        }
    }

    @Test
    public void webTabLoadsItsPageWithBridgesAndFollowsVisibility() {
        MyQfqWebViewFragment fragment = tab(new WebModule(), "QFQ_WEB");
        assertEquals("http://127.0.0.1/QFQ_WEB", lastJs(fragment));
        assertTrue(fragment.getArguments().getString("ext_webView_pageconfig").contains("\"title\":\"T\""));
        assertTrue(shadowOf(fragment.getWebView()).getJavascriptInterface("DRQFQ") instanceof PageJsInterface);
        assertTrue(shadowOf(fragment.getWebView()).getJavascriptInterface("QFQ_SYSTEM") instanceof SystemJsInterface);
        // A plain WebModule leaves the tab name null, while one from the app's module creator sets
        // it, as the netflow and walk tests show.
        assertNull(fragment.tabName);
        setHidden(fragment, true);
        assertTrue(shadowOf(fragment.getWebView()).wasOnPauseCalled());
        setHidden(fragment, false);
        assertTrue(fragment.isVisible);
    }

    @Test
    public void netflowTabSendsNetworkStateAndReplaysTheFlowHeldWhileHidden() {
        // Worked case: a connected active mobile network plus an operator name make the
        // connectivity broadcast send getNetworkState with 2 and that name.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkOperatorName("CMCC");
        MyQfqWebViewFragment fragment = tab(named("qfq_web_netflow"), "qfq_web_netflow");
        assertTrue(fragment.isNetflowTab());
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("javascript:getNetworkState(2,\"CMCC\")", lastJs(fragment));
        // Each second the flow listener hands the page the network's name again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("javascript:getNetworkState(2,\"CMCC\")", lastJs(fragment));

        ((SystemJsInterface) shadowOf(fragment.getWebView()).getJavascriptInterface("QFQ_SYSTEM")).setNetflowCallback("onFlow");
        setHidden(fragment, true);
        // While the fragment is hidden, the state is held and nothing reaches the page, so the
        // last JavaScript is still the network state.
        fragment.notifyNetflowState(new NetflowState(1, 1, 3, 1.5f, 4, "Home", 5, 2.46f));
        assertEquals("javascript:getNetworkState(2,\"CMCC\")", lastJs(fragment));
        // A device whose numbers use a decimal comma sends the same arguments.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // Showing the fragment again replays the held state through the callback name given to
            // setNetflowCallback.
            setHidden(fragment, false);
        } finally {
            Locale.setDefault(locale);
        }
        // Worked numbers: 1.5f goes out as 1.500000 and 2.46f as 2.5, both with dots, even though
        // the default locale used decimal commas during the show.
        assertEquals("javascript:onFlow(1,1,3,1.500000,4,\"Home\",5,2.5)", lastJs(fragment));
    }

    @Test
    public void netflowPageAsksForItsAppUsageAndHearsPermissionChanges() throws Exception {
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
                UsageStatsBuilder.newBuilder().setPackageName("b.app").setFirstTimeStamp(1000).setLastTimeStamp(2000)
                        .setTotalTimeInForeground(60_000).build());
        MyQfqWebViewFragment fragment = tab(named("qfq_web_netflow"), "qfq_web_netflow");
        ((SystemJsInterface) shadowOf(fragment.getWebView()).getJavascriptInterface("QFQ_SYSTEM")).getAppUsageListData(1000, 5000);
        // The request runs as loadTask; get waits for it. The field is cleared to null once the
        // result has been sent.
        fragment.loadTask.get();
        String js = lastJs(fragment);
        // The JSON list holds the one usage entry added above, for package b.app.
        assertTrue(js, js.startsWith("javascript:getAppUsageListDataBack([{\"packageName\":\"b.app\""));
        assertNull(fragment.loadTask);

        EventBus.getDefault().post(new PermissionChangeEvent("USAGE", true));
        // A granted permission reaches the page as its name and 1.
        assertEquals("javascript:permissionChange(\"USAGE\", 1)", lastJs(fragment));
    }

    @Test
    public void walkPageInTheAppsWebScreenCountsSteps() {
        // The permission and the step-counter sensor are in place before the screen opens, so that
        // the walk tab finds both when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);
        // Opens the web screen the way the app does, with a bottom tab name and the app's own
        // activity. The activity is then built from the intent that this call started.
        QfqWebUtil.toQfqWeb(app, new WebPageConfig().setUrl("http://127.0.0.1/home/bbyq")
                .setBottomTabName("qfq_web_walk").setUsedSelfActivity());
        Intent intent = shadowOf(app).getNextStartedActivity();
        host = Robolectric.buildActivity(MyQFQWebViewActivity.class, intent).setup();
        MyQfqWebViewFragment fragment = (MyQfqWebViewFragment) ((FragmentActivity) host.get())
                .getSupportFragmentManager().getFragments().get(0);
        assertEquals("qfq_web_walk", fragment.tabName);
        // Worked numbers: the step counter reports running totals of 100 and then 130, and the
        // page receives 30 together with today's date as yyyy-MM-dd.
        for (float total : new float[]{100, 130}) {
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[]{total}).build());
        }
        assertTrue(lastJs(fragment).matches("javascript:setSetpCount\\(\"\\d{4}-\\d\\d-\\d\\d\",30\\)"));
    }
}
