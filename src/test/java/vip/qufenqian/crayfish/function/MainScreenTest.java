/*
 * Tests MainActivity as the splash hands it over. Each test builds it through main(), which sets
 * the activity up, reports the splash ad shown and finished, and waits until the pager has pages.
 * Every controller is kept in mains so closeMainScreens can pause, stop and destroy it afterwards;
 * if a test turned the server's module template on, closeMainScreens also turns it off and calls
 * processEnds. Tests that replace HttpClient's start info or template save both values first and
 * put them back in finally. They then clear QfqModuleManager's cached template by reflection,
 * because these singletons outlive a test. The two on methods collect events only in tests that
 * register this instance on the EventBus.
 */
package vip.qufenqian.crayfish.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import app.feature.common.event.NetflowRefreshEvent;
import app.feature.common.event.SignInEvent;
import app.feature.common.event.TabSwitchEvent;
import app.module.StatsEvent;
import app.module.contract.EventSender;
import app.module.util.JsonUtils;
import app.tab.TabGate;
import com.kit.sdk.tool.model.QfqTemplate;
import lib.platform.base.common.net.HttpClient;
import netkit.wifi.core.WifiStateTest;
import netkit.wifi.core.scan.state.WifiStateManager;
import sdk.core.module.web.PermissionChangeEvent;
import sdk.core.module.web.StepCountEvent;
import sdk.core.module.web.SystemJsInterface;
import vip.qfq.component.AppStartTestBase;
import vip.qfq.component.ServerTestBase;
import vip.qfq.component.ab.ABTestHelper;
import vip.qfq.component.navigation.QfqModuleManager;
import vip.qfq.component.sdk.QfqManager;
import vip.qfq.component.view.QfqBottomTabView;
import vip.qfq.component.splash.QfqSplashManager;
import vip.qfq.component.web.QfqCommonWebActivity;
import vip.qufenqian.crayfish.constant.BottomTabEnum;
import vip.qufenqian.crayfish.function.qfq.MyQfqWebViewFragment;
import vip.qufenqian.crayfish.service.NetworkFloatingService;
import vip.qufenqian.crayfish.service.WalkingService;
import vip.qufenqian.crayfish.view.RedPacketRainView;
import vip.qufenqian.crayfish.view.netflow.WifiListViewTest;
import vip.qufenqian.crayfish.wifi.ui.FreeWifiActivity;
import vip.qufenqian.crayfish.wifi.ui.optimize.WiFiOptimizeResultActivity;
import vip.qufenqian.walltocount.R;

/** The main screen behind the splash: tabs, router, reward flows, services, permission results. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest extends AppStartTestBase {
    private Application app;
    /**
     * Filled in posting order, across both event types, while a test has this instance registered.
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * Every controller main() builds, in build order. A test that destroys one itself removes it
     * from this list first, so it is not destroyed twice.
     */
    private final List<ActivityController<MainActivity>> mains = new ArrayList<>();

    @Before
    public void loggedIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Gives the shadowed ActivityManager a single app task, so getAppTasks returns one entry.
        shadowOf(am).setAppTasks(Collections.singletonList(ShadowAppTask.newInstance()));
        // Blocks until the SDK reports a successful init and HttpClient holds a login.
        // tapTemplateTab calls this method again after initSdk for the same wait.
        ServerTestBase.await(() -> QfqManager.getInstance().isSdkInitSuccess() && HttpClient.getInstance().isLogin());
        // A static flag, so a finished ad from an earlier test would otherwise carry over.
        MainActivity.adFinished = false;
    }

    /** Each test's main screens go away (they leave the event bus). */
    @After
    public void closeMainScreens() throws Exception {
        for (ActivityController<MainActivity> controller : mains) {
            controller.pause().stop().destroy();
        }
        // Reset here rather than inside the test, so a failed assertion cannot leave the template
        // on for later tests. processEnds runs only in that case.
        if (server.useModuleConfig) {
            server.useModuleConfig = false;
            processEnds();
        }
    }

    @Subscribe
    public void on(NetflowRefreshEvent e) {
        events.add(e);
    }

    @Subscribe
    public void on(PermissionChangeEvent e) {
        events.add(e);
    }

    /** The main screen as the splash leaves it: ad shown, then finished. */
    private MainActivity main(String currCheckId) throws Exception {
        // currCheckId names the tab to show first. null keeps the default, while qfq_web_netflow
        // makes page 1 current in the first test.
        Intent intent = new Intent(app, MainActivity.class).putExtra("currCheckId", currCheckId);
        // setup() takes the activity through create, start, resume and visible before the ad
        // callbacks below.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Recorded before any assertion, so the activity is torn down even when the test fails.
        mains.add(controller);
        MainActivity main = controller.get();
        // Show, then finished, in the order the splash reports them.
        main.onAdShow("splash");
        main.onAdFinished(1);
        // Waits for at least one page, since pages may arrive after setup returns.
        ServerTestBase.await(() -> main.qfqPager.getPageSize() > 0);
        return main;
    }

    /** The app started again with the server's template (every tab module), its main screen, and a tap on the tab. */
    private MainActivity tapTemplateTab(String name) throws Exception {
        // The order matters. The template is turned on, the process ended, the SDK initialised
        // again, and the login awaited, all before the screen is built.
        server.useModuleConfig = true;
        processEnds();
        QfqManager.getInstance().initSdk(app);
        loggedIn();
        MainActivity main = main(null);
        QfqBottomTabView bar = main.qfqPager.findViewById(vip.qfq.component.R.id.bottom_tab_view);
        // getPagePos gives the page index, and the bar's children follow page order. A name
        // missing from the template gives -1; getChildAt then returns null and performClick
        // throws.
        bar.getChildAt(main.qfqPager.getPagePos(name)).performClick();
        // A short idle lets the click's fragment transaction run.
        ServerTestBase.idle(100);
        return main;
    }

    /**
     * Page names joined by commas in index order, for example QFQ_WEB,qfq_web_netflow,QFQ_MINE.
     */
    private static String names(MainActivity main) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < main.qfqPager.getPageSize(); i++) {
            names.append(i == 0 ? "" : ",").append(main.qfqPager.getPage(i).getConfig().getName());
        }
        return names.toString();
    }

    /**
     * Depth-first concatenation of every TextView's text, each followed by a space. Tests use it
     * to find a dialog by words it contains.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /**
     * getDeclaredField only finds fields declared on type itself, so type must be the declaring
     * class. target is null for a static field.
     */
    private static void set(Object target, Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    @Test
    public void startShowsTheReviewTabsAndCurrCheckIdPicksTheFirst() throws Exception {
        // The server's 45 becomes 45_000 ms in the splash config, as the wait below checks.
        server.splash2Time = 45;
        set(null, ABTestHelper.class, "sConfig", null); // kept in memory from an earlier test's start
        MainActivity main = main(BottomTabEnum.qfq_web_netflow.name());
        assertEquals("QFQ_WEB,qfq_web_netflow,QFQ_MINE", names(main));
        // The A/B config sets how long the app stays in the background before the return splash.
        ServerTestBase.await(() -> QfqSplashManager.getInstance().getConfig().getMaxTimeout() == 45_000);
        // Index 1, because currCheckId named qfq_web_netflow, the second of the three pages.
        assertEquals(1, main.qfqPager.getCurPageIndex());
        assertEquals(View.VISIBLE, main.qfqPager.findViewById(vip.qfq.component.R.id.bottom_tab_view).getVisibility());
        // -1 means no page has that name.
        assertEquals(-1, main.qfqPager.getPagePos("native_red_packet"));
    }

    /** A caller that fetches the A/B config again when the first fetch failed gets the server's. */
    @Test
    public void anAbFetchRetriedAfterAFailureGetsTheConfig() throws Exception {
        server.splash2Time = 45;
        set(null, ABTestHelper.class, "sConfig", null);
        // Port 1 on loopback normally has no listener, so the first fetch fails quickly.
        System.setProperty("qfq.server", "http://127.0.0.1:1");
        List<Long> answers = new ArrayList<>();
        // The retry starts inside the failure callback, after the property points back at the test
        // server, so the answers arrive in order: 0 from the failure, then 45.
        ABTestHelper.fetchData(failed -> {
            answers.add(failed.getSplash2Time());
            System.setProperty("qfq.server", server.url());
            ABTestHelper.fetchData(retried -> answers.add(retried.getSplash2Time()));
        });
        ServerTestBase.await(() -> answers.size() == 2);
        assertEquals(List.of(0L, 45L), answers);
    }

    @Test
    public void thePlainWifiTabAsksForGpsWhenItOpens() throws Exception {
        // With the permission granted and location turned off, only the GPS check is left to fail
        // when the tab opens.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(false);
        tapTemplateTab("native_normal_wifi");
        assertEquals("请打开GPS", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFreeWifiListLosesItsConnectedMarkWhenTheWifiDrops() throws Exception {
        WifiStateTest.connect("Cafe_Lumen");
        // The connected network is also the only scan result. At -50 it is shown as signal 4/4.
        shadowOf(app.getSystemService(WifiManager.class)).setScanResults(
                Collections.singletonList(WifiListViewTest.network("Cafe_Lumen", "[ESS]", -50)));
        MainActivity main = tapTemplateTab("native_wifi_free");
        ViewGroup list = main.qfqPager.getPage(main.qfqPager.getPagePos("native_wifi_free")).getFragment()
                .getView().findViewById(R.id.wifiRecyclerView);
        TextView row = list.getChildAt(0).findViewById(R.id.wifiDescTv);
        assertTrue(row.isShown());
        assertEquals("已连接  信号4/4", row.getText().toString());

        // Drops the connection. The row is looked up again after the idle, since the list may have
        // rebound its first child.
        WifiStateTest.connect(null);
        ServerTestBase.idle(100);
        row = list.getChildAt(0).findViewById(R.id.wifiDescTv);
        assertTrue(row.isShown());
        assertEquals("免密  信号4/4", row.getText().toString());
    }

    @Test
    public void aTapShowsThatTabsFragmentAndHidesTheLast() throws Exception {
        MainActivity main = main(null);
        assertEquals(0, main.qfqPager.getCurPageIndex());
        QfqBottomTabView bar = main.qfqPager.findViewById(vip.qfq.component.R.id.bottom_tab_view);
        bar.getChildAt(2).performClick();
        ServerTestBase.idle(100);
        assertEquals(2, main.qfqPager.getCurPageIndex());
        // The shown page is added and not hidden, while page 0 is still added but hidden:
        // switching hides the last fragment rather than removing it.
        assertTrue(main.qfqPager.getPage(2).getFragment().isAdded());
        assertFalse(main.qfqPager.getPage(2).getFragment().isHidden());
        assertTrue(main.qfqPager.getPage(0).getFragment().isHidden());

        // Each title reads, its words centred under its icon.
        Bitmap picture = LaunchTest.write("main-tabs", main.getWindow().getDecorView());
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Each bar child is a group with the icon first and the title second.
            View icon = ((ViewGroup) bar.getChildAt(i)).getChildAt(0);
            TextView title = (TextView) ((ViewGroup) bar.getChildAt(i)).getChildAt(1);
            LaunchTest.assertReadable(picture, title);
            // The centre of the title's first line within the bar item: the title's left, plus its
            // left padding, plus the middle of the line's left and right edges. It must be within
            // 1 px of the icon's centre; an icon at 40 with width 48 gives 64.
            float words = title.getLeft() + title.getTotalPaddingLeft()
                    + (title.getLayout().getLineLeft(0) + title.getLayout().getLineRight(0)) / 2;
            assertEquals(icon.getLeft() + icon.getWidth() / 2f, words, 1);
        }
    }

    /** With the server's template on: its tabs; the default index corrected; one tab hides the bar. */
    @Test
    public void templateTabsFollowTheCorrectedDefaultIndexAndOneTabHidesTheBar() throws Exception {
        // Saved because setStartInfo replaces the shared start info for every later test.
        JSONObject saved = HttpClient.getInstance().getStartInfo();
        QfqTemplate savedTemplate = HttpClient.getInstance().getTemplate();
        try {
            // Each case is defaultIndex, defaultIndexV2, and the expected current index. A V2 of 1
            // wins. A V2 of 9, beyond two tabs, gives 0. A V2 of 0 leaves defaultIndex 1.
            String[][] cases = {{"0", "1", "1"}, {"1", "9", "0"}, {"1", "0", "1"}};
            for (String[] c : cases) {
                template("{bottomNavigationList:{defaultIndex:" + c[0] + ",defaultIndexV2:" + c[1]
                        + ",list:[{name:'QFQ_WEB',url:'https://h5.qfq.example/a'},{name:'QFQ_MINE'}]}}");
                // Builds a new main screen per case; each goes into mains and is destroyed after
                // the test.
                assertEquals(Integer.parseInt(c[2]), main(null).qfqPager.getCurPageIndex());
            }
            // A preloading tab before the default one is added hidden (the default not yet known, as in a new process).
            set(QfqModuleManager.getInstance(), QfqModuleManager.class, "defaultIndex", 0);
            // The preloading page is page 0, while page 1 is the default.
            template("{bottomNavigationList:{defaultIndex:1,list:[{name:'QFQ_WEB',url:'https://h5.qfq.example/a',"
                    + "supportPreloading:1},{name:'QFQ_MINE'}]}}");
            MainActivity preloaded = main(null);
            assertEquals(1, preloaded.qfqPager.getCurPageIndex());
            assertFalse(preloaded.qfqPager.getPage(0).getFragment().isVisible());
            assertTrue(preloaded.qfqPager.getPage(1).getFragment().isVisible());
            // A single-tab template: the bar is GONE.
            template("{bottomNavigationList:{list:[{name:'QFQ_MINE'}]}}");
            MainActivity main = main(null);
            assertEquals("QFQ_MINE", names(main));
            assertEquals(View.GONE, main.qfqPager.findViewById(vip.qfq.component.R.id.bottom_tab_view).getVisibility());
        } finally {
            HttpClient.getInstance().setStartInfo(saved, savedTemplate);
            set(QfqModuleManager.getInstance(), QfqModuleManager.class, "template", null);
        }
    }

    /** Web netflow tab (its page takes the samples), accelerate tab, web tab again: each gets them while shown. */
    @Test
    public void bothNetflowTabsGetTheSamplesWhileShown() throws Exception {
        JSONObject saved = HttpClient.getInstance().getStartInfo();
        QfqTemplate savedTemplate = HttpClient.getInstance().getTemplate();
        try {
            template("{bottomNavigationList:{list:[{name:'qfq_web_netflow',url:'https://h5.qfq.example/web3/netflow'},"
                    + "{name:'native_netflow_accelerate'}]}}");
            MainActivity main = main(null);
            QfqBottomTabView bar = main.qfqPager.findViewById(vip.qfq.component.R.id.bottom_tab_view);
            MyQfqWebViewFragment web = (MyQfqWebViewFragment) main.qfqPager.getPage(0).getFragment();
            ((SystemJsInterface) shadowOf(web.getWebView()).getJavascriptInterface("QFQ_SYSTEM")).setNetflowCallback("onFlow");
            bar.getChildAt(1).performClick();
            // A second of idle while the accelerate tab is shown, after which its usage text ends
            // in MB.
            ServerTestBase.idle(1000);
            View accelerate = main.qfqPager.getPage(1).getFragment().getView();
            assertTrue(((TextView) accelerate.findViewById(R.id.usageTv)).getText().toString().endsWith("MB"));
            bar.getChildAt(0).performClick();
            ServerTestBase.idle(1000);
            // Back on the web tab, the latest load on its web view is a call to onFlow.
            assertTrue(shadowOf(web.getWebView()).getLastLoadedUrl().startsWith("javascript:onFlow("));
        } finally {
            HttpClient.getInstance().setStartInfo(saved, savedTemplate);
            set(QfqModuleManager.getInstance(), QfqModuleManager.class, "template", null);
        }
    }

    private static void template(String json) throws Exception {
        // Turns useModuleConfig on together with the parsed template. org.json's JSONObject
        // accepts the unquoted key.
        HttpClient.getInstance().setStartInfo(new JSONObject("{useModuleConfig:true}"), JsonUtils.fromJson(json, QfqTemplate.class));
        set(QfqModuleManager.getInstance(), QfqModuleManager.class, "template", null);
    }

    @Test
    public void afterTheSplashTheRewardCentreOpensAndTheWalletPendantOpensTheWallet() throws Exception {
        MainActivity main = main(null);
        // peek waits without consuming the start. getNextStartedActivity then consumes it, so the
        // wallet wait below needs a new start.
        ServerTestBase.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertNotNull(shadowOf(app).getNextStartedActivity());
        ServerTestBase.await(() -> main.findViewById(R.id.iv_wallet).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.iv_wallet).performClick();
        ServerTestBase.await(() -> shadowOf(app).peekNextStartedActivity() != null);
    }

    @Test
    public void backLoggedInOffersTheVideoWhoseRewardShowsLoggedOutExits() throws Exception {
        MainActivity main = main(null);
        main.onBackPressed();
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        // The logged-in back press shows a dialog; its positive button leads to a second dialog
        // containing 30.
        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Another dialog must replace the first, so the first dialog's own text cannot satisfy the
        // wait.
        ServerTestBase.await(() -> ShadowDialog.getLatestDialog() != popup && ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("30"));
        // No coin line is given: none is shown (not "null").
        Dialog reward = ShadowDialog.getLatestDialog();
        Bitmap picture = LaunchTest.write("main-back-reward", reward.getWindow().getDecorView());
        LaunchTest.assertReadable(picture, reward.findViewById(vip.qfq.component.R.id.qfq_reward_title));
        assertEquals(View.GONE, reward.findViewById(vip.qfq.component.R.id.qfq_reward_coin_desc).getVisibility());

        // Account saved, then cleared with setAccount(null, null). Logged out, a back press
        // finishes the activity; finally puts the account back for later tests.
        String token = HttpClient.getInstance().getToken();
        String user = HttpClient.getInstance().getUserId();
        HttpClient.getInstance().setAccount(null, null);
        try {
            main.onBackPressed();
            ServerTestBase.await(main::isFinishing);
        } finally {
            HttpClient.getInstance().setAccount(user, token);
        }
    }

    @Test
    public void signInRainsRedPacketsThenTheVideoDoublesTheCoins() throws Exception {
        MainActivity main = main(null);
        ViewGroup content = main.findViewById(android.R.id.content);
        List<View> added = new ArrayList<>();
        // Records the views added to the content frame, to catch the rain view.
        content.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                added.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        EventBus.getDefault().post(new SignInEvent());
        // Each poll idles 200 ms so the main looper runs the rain and the dialog between checks.
        ServerTestBase.await(() -> {
            ServerTestBase.idle(200);
            return ShadowDialog.getLatestDialog() != null
                    && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("新人签到红包");
        });
        // The first view added after the sign-in must be the rain.
        assertTrue(added.get(0) instanceof RedPacketRainView);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.watchAdTv).performClick();
        // Waits for a different dialog whose text contains 88.
        ServerTestBase.await(() -> ShadowDialog.getLatestDialog() != dialog
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("88"));
    }

    @Test
    public void tabSwitchEventsShowATabOrOpenItsPage() throws Exception {
        MainActivity main = main(null);
        // Drops earlier starts, such as the activity opened after the splash, so each started
        // activity read below comes from the event just posted.
        shadowOf(app).clearNextStartedActivities();
        // Checked right after post, with no idle: a tab in the bar becomes current, while
        // qfq_web_idiom and native_wifi_free, which are not in the bar, open their own activities.
        EventBus.getDefault().post(new TabSwitchEvent(BottomTabEnum.qfq_web_netflow));
        assertEquals(1, main.qfqPager.getCurPageIndex());
        EventBus.getDefault().post(new TabSwitchEvent(BottomTabEnum.qfq_web_idiom));
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(QfqCommonWebActivity.class.getName(), web.getComponent().getClassName());
        EventBus.getDefault().post(new TabSwitchEvent(BottomTabEnum.native_wifi_free));
        assertEquals(FreeWifiActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A stop of the optimize result loads one interaction ad; a stop while one shows only clears the guard. */
    @Test
    public void optimizeResultStopsLoadTheInteractionAdOncePerGuard() throws Exception {
        MainActivity main = main(null);
        // The guard is set as if an ad were showing. The first stop only clears it. The second
        // stop sets it while loading one ad, and it is cleared again after the idle.
        main.interactionAdShowing = true;
        Robolectric.buildActivity(WiFiOptimizeResultActivity.class).setup().pause().stop();
        assertFalse(main.interactionAdShowing);
        Robolectric.buildActivity(WiFiOptimizeResultActivity.class).setup().pause().stop();
        assertTrue(main.interactionAdShowing);
        ServerTestBase.idle(100);
        assertFalse(main.interactionAdShowing);
    }

    /** The app goes to the background (every screen stopped) and comes back, as ProcessLifecycleOwner sees it. */
    @Test
    public void floatBallHidesInTheBackgroundShowsInTheForegroundAndRestartsOnAPermissionChange() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        // A main screen destroyed before (recreated) lets its walking binding go and hears the app no more.
        MainActivity gone = main(null);
        // Removed from mains before being destroyed here, so closeMainScreens does not destroy it
        // again.
        mains.remove(0).pause().stop().destroy();
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(gone.walkingConnection));
        MainActivity main = main(null);
        ActivityController<MainActivity> controller = mains.get(0);
        // Registered to collect PermissionChangeEvent; unregistered at the end.
        EventBus.getDefault().register(this);
        List<String> sent = new ArrayList<>();
        EventSender sender = StatsEvent.sender;
        // Only event names are recorded; the saved sender is set back at the end.
        StatsEvent.setSender((name, params) -> sent.add(name));
        // startCommand with flags 0 and start id 1 runs the service's start path so the ball view
        // exists.
        NetworkFloatingService service = Robolectric.buildService(NetworkFloatingService.class).create().startCommand(0, 1).get();
        View ball = NetworkFloatingService.getBallView();
        assertNotNull(ball);
        // "This app only": hidden in the background; the overlay permission is taken away meanwhile.
        NetworkFloatingService.settingOption = 2;
        controller.pause().stop();
        // The idle lets the background be seen before checking. appState is 2 in the background
        // and 1 in the foreground.
        ServerTestBase.idle(800);
        assertEquals(View.GONE, ball.getVisibility());
        assertEquals(2, TabGate.appState);
        assertFalse(QfqManager.isAppForeground());
        // Revoked while in the background. Earlier started services are cleared, so the next one
        // read is the start that follows resume.
        ShadowSettings.setCanDrawOverlays(false);
        shadowOf(app).clearStartedServices();
        controller.restart().resume();
        assertEquals(View.VISIBLE, ball.getVisibility());
        assertEquals(1, TabGate.appState);
        assertTrue(QfqManager.isAppForeground());
        assertTrue(sent.contains("app_foreground"));
        assertFalse(main.overlayPermission);
        // Exactly one PermissionChangeEvent, reporting granted false.
        assertFalse(((PermissionChangeEvent) events.get(0)).granted);
        assertEquals(1, events.stream().filter(e -> e instanceof PermissionChangeEvent).count());
        assertEquals(NetworkFloatingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // "All apps": the ball stays in the background.
        NetworkFloatingService.settingOption = 1;
        controller.pause().stop();
        ServerTestBase.idle(800);
        assertEquals(2, TabGate.appState);
        assertEquals(View.VISIBLE, ball.getVisibility());
        controller.restart().resume();
        StatsEvent.setSender(sender);
        EventBus.getDefault().unregister(this);
        service.onDestroy();
    }

    @Test
    public void stepsReachTheWalkingServiceThroughItsBinder() throws Exception {
        WalkingService service = Robolectric.buildService(WalkingService.class).create().get();
        // The service built here is the one returned when WalkingService is bound, so
        // MainActivity's binding reaches this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WalkingService.class), service.onBind(null));
        main(null);
        ServerTestBase.idle(100);
        // A count of 1234 is posted and must show in notification 20001 with 0 coins.
        EventBus.getDefault().post(new StepCountEvent("2024-01-01", 1234));
        assertEquals("今日1234步，可领0金币", shadowOf(shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification(20001)).getContentText().toString());
    }

    @Test
    public void usageAccessAndLocationResultsAreHandedOn() throws Exception {
        MainActivity main = main(null);
        EventBus.getDefault().register(this);
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // With usage access ignored, the result for request 20014 posts nothing; once allowed, it
        // posts a NetflowRefreshEvent.
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        main.onActivityResult(20014, 0, null);
        assertTrue(events.isEmpty());
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        main.onActivityResult(20014, 0, null);
        assertTrue(events.get(0) instanceof NetflowRefreshEvent);
        EventBus.getDefault().unregister(this);

        // A granted location result reaches WifiStateManager.
        main.onRequestPermissionsResult(123, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(WifiStateManager.getInstance().isLocationGranted());
    }

    @Test
    public void anUninstalledPromotedAppIsPromptedAndANewerVersionOffered() throws Exception {
        // An entry of package name, app name and download url; the newer version is 9.0.0.
        server.promotedApps.add(new String[]{"com.example.game", "好玩游戏", "https://download.qfq.example/game.apk"});
        server.awakenSeconds = 1;
        server.latestVersion = "9.0.0";
        try {
            // Lists the app's own process at foreground importance.
            ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
            process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
            main(null);
            // Searches all shown dialogs rather than the latest, since both prompts can be up at
            // once.
            ServerTestBase.await(() -> ShadowDialog.getShownDialogs().stream()
                    .anyMatch(d -> texts(d.getWindow().getDecorView()).contains("发现新版本 9.0.0")));
            ServerTestBase.await(() -> {
                ServerTestBase.idle(200);
                return ShadowDialog.getShownDialogs().stream()
                        .anyMatch(d -> texts(d.getWindow().getDecorView()).contains("安装好玩游戏领取奖励"));
            });
        } finally {
            // Puts the server's values back for later tests.
            server.promotedApps.clear();
            server.latestVersion = "2.5.7";
        }
    }
}
