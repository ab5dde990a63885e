/*
 * Base for tests that start the whole app as a process would. A shared local server is up before
 * any Application is made, so the app's own SDK start and login reach it. Before each test the
 * manifest's content providers are created and androidx's process owner is reset to "no screen
 * started". launch walks the launcher → splash → privacy → permission flow by taking each intent
 * the app sends, and processEnds resets the singletons through reflection, so the next test starts
 * as a fresh process.
 */
package vip.qfq.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowChoreographer;

import lib.platform.base.common.net.HttpClient;
import server.QfqServer;
import vip.qfq.component.sdk.QfqManager;
import vip.qfq.component.splash.QfqPrivacyActivity;
import vip.qfq.component.splash.QfqSplashActivity;
import vip.qfq.component.splash.lifecycle.QfqProcessLifecycleOwner;
import vip.qufenqian.crayfish.function.MainActivity;

/**
 * Tests of the app as it starts itself: the server replacement is up before the Application is
 * made (its own SDK start and login reach it), and each test ends as a process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppStartTestBase {
    /**
     * Static because the server must exist before the Application is built, and it is shared by
     * every test in the class.
     */
    protected static QfqServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = QfqServer.start(0);
        // The URL is published before any app code runs, and processEnds sets it again.
        System.setProperty("qfq.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        // The property is cleared before the server stops.
        System.clearProperty("qfq.server");
        server.stop();
    }

    /**
     * Android starts the manifest's content providers with the process; Robolectric doesn't. The
     * process owner counts no screen yet, as in a new process.
     */
    @Before
    @SuppressWarnings("unchecked")
    public void processStartsItsProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reset first, because the owner outlives each test in the same JVM.
        countsNoScreen(ProcessLifecycleOwner.get());
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // Each provider named in the manifest is created with its own ProviderInfo, in
            // manifest order.
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
        }
    }

    /**
     * A new user from the launcher: the launcher opens the app's task and its main screen, then
     * each screen comes from the intent the app sends (splash, privacy: agreed, storage granted),
     * until the splash closes over the filled tabs. Each screen is handed to shown as it appears.
     */
    public static MainActivity launch(Intent launcher, Screens shown) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Must come before the screens are built, so the splash's progress animation runs by the
        // clock.
        framesFollowTheClock();
        // One app task, so code that looks at the task list finds the app's task.
        shadowOf(app.getSystemService(ActivityManager.class)).setAppTasks(Collections.singletonList(ShadowAppTask.newInstance()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Built from the intent the main screen sent, taken through resume but not made visible.
        QfqSplashActivity splash = Robolectric.buildActivity(QfqSplashActivity.class, next(QfqSplashActivity.class))
                .create().start().postCreate(null).resume().get();
        Intent toPrivacy = next(QfqPrivacyActivity.class);
        QfqPrivacyActivity privacy = Robolectric.buildActivity(QfqPrivacyActivity.class, toPrivacy).setup().get();
        shown.shown("1-privacy", privacy);
        privacy.findViewById(R.id.tv_positive).performClick();
        // Hands the privacy screen's agreement back to the splash as an OK result for the same
        // intent.
        shadowOf(splash).receiveResult(toPrivacy, Activity.RESULT_OK, null);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        shadowOf(app).grantPermissions(storage);
        // Called directly, after granting both storage permissions, in place of the system
        // prompt's reply.
        splash.onRequestPermissionsResult(0x46, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shown.shown("2-splash", splash);
        // Done once the main pager has at least one page and the splash is closing.
        ServerTestBase.await(() -> main.qfqPager != null && main.qfqPager.getPageSize() > 0 && splash.isFinishing());
        return main;
    }

    /**
     * The splash's progress bar runs in time, as on a device: an animation's frames wait for the
     * clock instead of running it (with the splash's timeouts) to the animation's end in one idle.
     */
    public static void framesFollowTheClock() {
        // A paused choreographer makes animation frames wait for idled time, so looper idling does
        // not run them straight to the end.
        ShadowChoreographer.setPaused(true);
    }

    /** What a test does with each screen of the start as it appears. */
    public interface Screens {
        void shown(String name, Activity screen) throws Exception;
    }

    private static Intent next(Class<? extends Activity> type) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Waits for the app to send the next intent, then asserts that it targets the expected
        // class.
        ServerTestBase.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A process ends: replies still on their way land, then the SDK's and the managers' state goes. */
    public static void processEnds() throws Exception {
        // Waits until the HTTP client is idle, then idles 10 ms more so posted replies are handled
        // before the state is reset.
        ServerTestBase.await(() -> !HttpClient.getInstance().isBusy());
        ServerTestBase.idle(10);
        // Sets the server URL again in case a test changed or cleared the property.
        System.setProperty("qfq.server", server.url());
        set(QfqManager.getInstance(), "initSuccess", null);
        set(QfqManager.getInstance(), "currStep", (byte) 0);
        set(QfqManager.getInstance(), "retryBindWechatCount", 0);
        ((List<?>) get(QfqManager.getInstance(), "callbackList")).clear();
        // The client's account is cleared, so the next launch logs in again.
        HttpClient.getInstance().setAccount(null, null);
        Object owner = QfqProcessLifecycleOwner.get();
        set(owner, "mRegistry", new LifecycleRegistry((LifecycleOwner) owner));
        countsNoScreen(owner);
    }

    /** A process owner (androidx's or the SDK's, both count alike) as a new process has it: no screen started. */
    private static void countsNoScreen(Object owner) throws Exception {
        set(owner, "mStartedCounter", 0);
        set(owner, "mResumedCounter", 0);
        set(owner, "mPauseSent", true);
        set(owner, "mStopSent", true);
    }

    public static void set(Object target, String name, Object value) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so fields inherited from a
        // superclass throw NoSuchFieldException.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    public static Object get(Object target, String name) throws Exception {
        // Same lookup rule as set: fields of the runtime class only.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
