/*
 * Runs the app's start path under Robolectric: privacy page, splash activity, SDK start and login,
 * splash ad, and the return splash after time in the background. Before each test the Application
 * has already started the SDK, frames follow the clock, one app task is registered, and a callback
 * records splash show and finished events; after each test processEnds tears the process state
 * down. next waits for the next started activity, checks its class and builds it from that intent,
 * keeping the intent so a result can be sent back to the splash. Later-run tests set the privacy
 * flag and grant storage, end the process and start the SDK again, sometimes pointed at an
 * unreachable server through the qfq.server property.
 */
package vip.qfq.component.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppTask;

import app.module.util.PrefsUtils;
import lib.platform.base.common.net.HttpClient;
import vip.qfq.component.AppStartTestBase;
import vip.qfq.component.R;
import vip.qfq.component.ServerTestBase;
import vip.qfq.component.sdk.QfqManager;
import vip.qfq.component.user.ApiAddress;
import vip.qfq.component.user.QfqUserManager;
import vip.qfq.component.util.QfqWebUtil;
import vip.qfq.component.web.QfqCommonWebActivity;
import vip.qufenqian.crayfish.function.MainActivity;

/** What a new user sees first: privacy, splash, SDK start and login, splash ad. */
public class StartFlowTest extends AppStartTestBase {
    /**
     * Used both to grant the permissions and to answer the splash's request for them.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private Application app;
    private final List<String> splashEvents = new ArrayList<>();
    /**
     * Intent of the activity next last took; receiveResult needs it to route a result back to the
     * splash.
     */
    private Intent lastStarted;

    @Before
    public void appStarted() throws Exception {
        app = RuntimeEnvironment.getApplication();
        framesFollowTheClock();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setAppTasks(Collections.singletonList(ShadowAppTask.newInstance()));
        // The Application started the SDK and logged in on its own (BaseMyApplication, auto init).
        ServerTestBase.await(() -> QfqManager.getInstance().isSdkInitSuccess());
        // Records show with the ad code and finished with its state; tests wait on finished 1 as
        // the end of a successful splash.
        QfqSplashManager.getInstance().registerQfqSplashCallback(new QfqSplashCallback() {
            @Override
            public void onAdShow(String code) {
                splashEvents.add("show " + code);
            }

            @Override
            public void onAdFinished(int state) {
                splashEvents.add("finished " + state);
            }
        });
    }

    @After
    public void endsAsAProcess() throws Exception {
        processEnds();
    }

    private <T extends Activity> ActivityController<T> next(Class<T> type) throws Exception {
        // Polls until a started activity is queued, then takes it off the queue so the following
        // call sees the one after it.
        ServerTestBase.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        lastStarted = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), lastStarted.getComponent().getClassName());
        return Robolectric.buildActivity(type, lastStarted);
    }

    /** The main screen asks for the splash as QfqBaseMainActivity.loadingSplash does. */
    private QfqSplashActivity openSplash() throws Exception {
        // startSplash only needs a running activity to start from; the splash itself is then built
        // from the intent it sent.
        QfqSplashManager.startSplash(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        return next(QfqSplashActivity.class).create().start().postCreate(null).resume().get();
    }

    private void grantAndAnswer(QfqSplashActivity splash) {
        shadowOf(app).grantPermissions(STORAGE);
        // The grant is delivered by calling the handler directly with the same request code the
        // splash used, as Robolectric does not answer permission requests on its own.
        splash.onRequestPermissionsResult(0x46, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    }

    @Test
    public void firstRunAsksConsentThenStartsLogsInAndShowsTheSplashAd() throws Exception {
        // The user id from the Application's automatic login; the splash's second login must keep
        // it.
        String firstUser = HttpClient.getInstance().getUserId();
        assertNotNull(firstUser);
        assertTrue(QfqUserManager.getInstance().getQfqUserInfo().isNewMember);

        QfqSplashActivity splash = openSplash();
        QfqPrivacyActivity privacy = next(QfqPrivacyActivity.class).setup().get();
        privacy.findViewById(R.id.tv_positive).performClick();
        assertTrue(privacy.isFinishing());
        assertTrue(QfqPrivacyActivity.hasShow((Context) app));
        // The privacy page's OK result goes back to the splash as if returned from
        // startActivityForResult.
        shadowOf(splash).receiveResult(lastStarted, Activity.RESULT_OK, null);

        // Storage is asked for; granted, the splash reloads the SDK with the permission and logs in.
        assertEquals(0x46, shadowOf(splash).getLastRequestedPermission().requestCode);
        grantAndAnswer(splash);
        // The splash ad must show before the splash finishes with state 1.
        ServerTestBase.await(() -> splashEvents.contains("finished 1"));
        assertEquals("show splash", splashEvents.get(0));
        assertTrue(splash.isFinishing());
        assertEquals(firstUser, HttpClient.getInstance().getUserId());
    }

    /** The launcher's currCheckId picks its tab once the first start's splash is over. */
    @Test
    public void launcherCurrCheckIdPicksItsTabOnTheFirstStart() throws Exception {
        // The flag is on only while the main screen launches, so only this start uses the module
        // config.
        server.useModuleConfig = true;
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = launch(launcher.putExtra("currCheckId", "QFQ_MINE"), (name, screen) -> { });
        server.useModuleConfig = false;
        // QFQ_MINE must sit past the first page, so landing on it shows the extra chose the tab
        // rather than the pager's default.
        int mine = main.qfqPager.getPagePos("QFQ_MINE");
        assertTrue(mine > 0);
        assertEquals(mine, main.qfqPager.getCurPageIndex());
        assertTrue(main.qfqPager.getPage(mine).getFragment().isVisible());
    }

    @Test
    public void disagreeShowsTheSecondPageWhoseExitEndsTheAppAndOkGoesBack() throws Exception {
        QfqSplashActivity splash = openSplash();
        QfqPrivacyActivity privacy = next(QfqPrivacyActivity.class).setup().get();
        privacy.findViewById(R.id.tv_negative).performClick();
        // Disagreeing does not close the page; it shows a second content block.
        assertFalse(privacy.isFinishing());
        assertEquals(View.VISIBLE, privacy.findViewById(R.id.ll_content_2).getVisibility());
        privacy.findViewById(R.id.tv_exit_app).performClick();
        // Exit leaves the privacy flag unset, so the page shows again on the next start.
        assertFalse(QfqPrivacyActivity.hasShow((Context) app));
        // A cancelled result finishes the splash, and the app has sent an EXIT_APP broadcast.
        shadowOf(splash).receiveResult(lastStarted, Activity.RESULT_CANCELED, null);
        assertTrue(splash.isFinishing());
        assertEquals("EXIT_APP", shadowOf(app).getBroadcastIntents().get(0).getAction());

        // A fresh page shows the other way out of the second block: OK returns RESULT_OK and
        // stores the agreement.
        QfqPrivacyActivity again = Robolectric.buildActivity(QfqPrivacyActivity.class).setup().get();
        again.findViewById(R.id.tv_negative).performClick();
        again.findViewById(R.id.tv_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertTrue(QfqPrivacyActivity.hasShow((Context) app));
    }

    @Test
    public void laterRunsSkipThePrivacyPageAndLogTheSameAccountIn() throws Exception {
        String user = HttpClient.getInstance().getUserId();
        // Privacy agreed and storage granted before the process ends make the next start a later
        // run, with no privacy page and no permission request.
        PrefsUtils.putBoolean(app, "HAS_SHOW_PRIVACY", true);
        shadowOf(app).grantPermissions(STORAGE);
        processEnds();
        // Starts the SDK again as the Application would, logging the stored account back in.
        QfqManager.getInstance().initSdk(app);

        QfqSplashActivity splash = openSplash();
        ServerTestBase.await(() -> splashEvents.contains("finished 1"));
        assertTrue(splash.isFinishing());
        // No activity was started, so the privacy page was skipped.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(user, HttpClient.getInstance().getUserId());
        // The same account logging in again is no longer a new member.
        assertFalse(QfqUserManager.getInstance().getQfqUserInfo().isNewMember);
    }

    @Test
    public void unreachableServerRetriesTwiceThenOffersATapThatSucceedsOnceItIsUp() throws Exception {
        laterRunWithTheServerDown();

        // The three 15 s bars of the code (first try, two retries) run out one after the other;
        // Robolectric may run a bar to its end at once, so the clock moves a second at a time.
        long start = SystemClock.uptimeMillis();
        QfqSplashActivity splash = openSplash();
        TextView status = splash.findViewById(R.id.tv_status);
        // 60 one-second steps cover the three 15 s bars with room to spare; the loop stops as soon
        // as the retry text shows.
        for (int second = 0; second < 60 && !"加载失败，点击重试".equals(status.getText().toString()); second++) {
            ServerTestBase.idle(1000);
        }
        assertEquals("加载失败，点击重试", status.getText().toString());
        // reloadSplashTimes is read by reflection; 2 means both retries ran.
        assertEquals(2, get(splash, "reloadSplashTimes"));
        // Three bars of 15 s each: 3 × 15 000 = 45 000 ms at least.
        assertTrue(SystemClock.uptimeMillis() - start >= 45_000);
        assertTrue(splashEvents.isEmpty());

        // The failed tries are all answered before the server comes up.
        ServerTestBase.await(() -> !HttpClient.getInstance().isBusy());
        ServerTestBase.idle(10);
        // Points the SDK at the running test server before the tap retries.
        System.setProperty("qfq.server", server.url());
        splash.findViewById(R.id.ll_progress_container).performClick();
        ServerTestBase.await(() -> splashEvents.contains("finished 1"));
        assertTrue(splash.isFinishing());
    }

    /** A splash closed while the SDK could not start hears nothing of a later start: no ad on a gone screen. */
    @Test
    public void aSplashClosedBeforeTheSdkStartsIsNotToldOfALaterStart() throws Exception {
        laterRunWithTheServerDown();
        QfqSplashManager.startSplash(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        // The splash is created and destroyed while the SDK start is still failing.
        next(QfqSplashActivity.class).setup().pause().stop().destroy();

        ServerTestBase.await(() -> !HttpClient.getInstance().isBusy());
        System.setProperty("qfq.server", server.url());
        // The SDK now starts successfully; the destroyed splash must receive no show or finish.
        QfqManager.getInstance().initSdk(app);
        ServerTestBase.await(() -> QfqManager.getInstance().isSdkInitSuccess());
        Thread.sleep(1000); // as long as the ad network takes to answer
        ServerTestBase.idle(1000);
        assertTrue(splashEvents.isEmpty());
    }

    /** A later run (privacy agreed, storage granted) whose SDK start can't reach the server. */
    private void laterRunWithTheServerDown() throws Exception {
        PrefsUtils.putBoolean(app, "HAS_SHOW_PRIVACY", true);
        shadowOf(app).grantPermissions(STORAGE);
        processEnds();
        // Set before initSdk so this start uses an address that cannot be reached.
        System.setProperty("qfq.server", "http://127.0.0.1:1");
        QfqManager.getInstance().initSdk(app);
        // Waits for initSuccess to read FALSE, not null, so the failed start has finished rather
        // than not begun.
        ServerTestBase.await(() -> Boolean.FALSE.equals(getQuietly("initSuccess")));
    }

    /**
     * Turns the checked exception of the reflective read into an AssertionError so the read can be
     * used inside an await lambda.
     */
    private static Object getQuietly(String name) {
        try {
            return get(QfqManager.getInstance(), name);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void comingBackAfterThirtySecondsShowsTheReturnSplash() throws Exception {
        ActivityController<AppCompatActivity> main = Robolectric.buildActivity(AppCompatActivity.class).setup();
        main.pause().stop();
        ServerTestBase.idle(1_000);
        // The manager measures the background time with System.nanoTime, which Robolectric's
        // clock does not move: the stop is dated 31 s back.
        QfqSplashManager manager = QfqSplashManager.getInstance();
        set(manager, "backgroundTime", (long) get(manager, "backgroundTime") - 31_000_000_000L);
        main.start().resume();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(QfqSplashActivity.class.getName(), intent.getComponent().getClassName());
        // The return splash is opened with ad code splash2.
        assertEquals("splash2", intent.getStringExtra("code"));

        // Back within 30 s: no splash.
        main.pause().stop();
        ServerTestBase.idle(1_000);
        main.start().resume();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void privacyAndAgreementLinksOpenTheWebPage() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        QfqWebUtil.toPrivacy(activity);
        QfqCommonWebActivity page = next(QfqCommonWebActivity.class).setup().get();
        WebView web = page.findViewById(R.id.qfq_web_view);
        // Both pages load from the web3 domain with privacy or protocol appended.
        assertEquals(ApiAddress.getQfqWeb3Domain() + "privacy", shadowOf(web).getLastLoadedUrl());
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.qfq_web_title)).getText().toString());
        QfqWebUtil.toProtocol(activity);
        page = next(QfqCommonWebActivity.class).setup().get();
        assertEquals(ApiAddress.getQfqWeb3Domain() + "protocol",
                shadowOf((WebView) page.findViewById(R.id.qfq_web_view)).getLastLoadedUrl());
    }

    @Test
    public void aShareCodeOnTheClipboardIsBoundOnceForANewMember() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The code follows 邀请码: in the clipboard text, so QFQ8866 is bound.
        clipboard.setPrimaryClip(ClipData.newPlainText("share", "快来领红包 邀请码:QFQ8866"));
        QfqManager.getInstance().bindShareCode(app);
        ServerTestBase.await(() -> "QFQ8866".equals(QfqUserManager.getInstance().getQfqUserInfo().shareCode));

        // The account has its code now: a second match binds nothing.
        clipboard.setPrimaryClip(ClipData.newPlainText("share", "邀请码:OTHER11"));
        QfqManager.getInstance().bindShareCode(app);
        ServerTestBase.idle(100);
        // The account keeps its first code: OTHER11 is not bound.
        assertNotEquals("OTHER11", QfqUserManager.getInstance().getQfqUserInfo().shareCode);
    }
}
