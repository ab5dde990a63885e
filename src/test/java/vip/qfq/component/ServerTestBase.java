/*
 * Base for tests that need the SDK running against a local server replacement. Before each test it
 * starts the server and sets the qfq.server property, then initializes MMKV, resets the ad and
 * user-ext state, configures QfqManager and waits for the SDK start. await is the single waiting
 * loop: it advances the main-looper clock and real time in 5 ms steps, so background HTTP replies
 * and looper-delayed work both make progress. call, login and next are built on it to send
 * requests, log in and follow started activities.
 */
package vip.qfq.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mmkv.MMKV;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adsdk.ads.loader.core.AdLoaderFactory;
import core.sdk.base.api.InitCallback;
import core.sdk.base.api.SdkBootstrap;
import core.sdk.base.api.AccountManager;
import server.QfqServer;
import vip.qfq.component.sdk.QfqManager;
import vip.qfq.component.sdk.QfqSdkConfig;
import vip.qfq.component.storage.QfqExtModel;
import vip.qfq.component.user.QfqUserInfo;
import vip.qfq.component.user.QfqUserManager;
import vip.qfq.component.util.QfqHttpUtil;

/** The server replacement on 127.0.0.1, the SDK configured and an account logged in per test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected QfqServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        // The order matters: the property is set before the SDK makes requests, and MMKV is ready
        // before anything reads storage.
        server = QfqServer.start(0);
        System.setProperty("qfq.server", server.url());
        app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        // Clears the fail-next flag, so an ad failure set in one test does not carry into the
        // next.
        AdLoaderFactory.setFailNext(false);
        QfqUserManager.getInstance().setQfqUserExt(new QfqExtModel());
        QfqManager.getInstance().init(app, new QfqSdkConfig.Builder().setAppId("walltocount").setDebug(true).build());
        // Subclasses may override startSdk; it runs last, once the manager holds its config.
        startSdk();
    }

    /** The SDK start: the server's flags (review state among them) and the template. */
    protected void startSdk() throws Exception {
        boolean[] started = new boolean[1];
        SdkBootstrap.start(app, QfqManager.getInstance().getConfig(), true, new InitCallback() {
            @Override
            public void onQfqInitFailed(String errorMsg) {
            }

            @Override
            public void onQfqInitSucceed() {
                started[0] = true;
            }
        });
        // The failure callback sets nothing, so a failed start ends in await's "no answer in time"
        // after 10 s.
        await(() -> started[0]);
    }

    @After
    public void stopServer() {
        System.clearProperty("qfq.server");
        server.stop();
    }

    /** Logs in a new account: a WeChat one (bound) with an openId, else this device's. */
    protected void login(String openId) throws Exception {
        boolean[] done = new boolean[1];
        // A null extra is passed here, unlike SdkBootstrapTest, which passes an empty JSONObject.
        SdkBootstrap.getAccountManager().login(openId, null, new AccountManager.LoginCallback() {
            @Override
            public void loginFailed(String errMsg) {
            }

            @Override
            public void loginSucceed(QfqUserInfo userInfo, String rawJson) {
                done[0] = true;
            }
        });
        // As with the start, a failed login surfaces only as the await timeout.
        await(() -> done[0]);
    }

    /** Runs the app until done, its clock moving on with the time waited (as answers take real time). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock time, because replies arrive on other threads in real time.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("no answer in time", System.currentTimeMillis() < deadline);
            // Each pass advances the looper clock by 5 ms and sleeps 5 ms, keeping the app's
            // timers roughly in step with real time.
            idle(5);
            Thread.sleep(5);
        }
    }

    /** Lets the main looper's clock run on (timers, delayed posts, animations). */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Calls the server as the app does; returns the model, or "error:msg". */
    protected Object call(boolean get, String base, String path, Object... params) throws Exception {
        Object[] result = new Object[1];
        QfqHttpUtil http = get ? QfqHttpUtil.get(base, path) : QfqHttpUtil.post(base, path);
        // Parameters come as key/value pairs: each key must be a String, and an odd count throws
        // on the missing value.
        for (int i = 0; i < params.length; i += 2) {
            http.params((String) params[i], params[i + 1]);
        }
        http.send(new QfqHttpUtil.QfqHttpCallback<JSONObject>(JSONObject.class) {
            @Override
            public void onError(String msg) {
                result[0] = "error:" + msg;
            }

            @Override
            public void onSuccess(JSONObject model) {
                result[0] = model;
            }

            @Override
            public void onExtResponse(QfqExtModel ext) {
                QfqUserManager.getInstance().setQfqUserExt(ext);
            }
        });
        // Errors are stored as strings, so either outcome ends the wait.
        await(() -> result[0] != null);
        return result[0];
    }

    /**
     * Assumes the view is a TextView; any other view fails the cast.
     */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A bare activity, fully set up, to host fragments or dialogs.
     */
    protected static AppCompatActivity host() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** The next activity the app asked for, which must be of the class; then it is started. */
    protected <T extends Activity> T next(Class<T> type) throws Exception {
        return next(type, true);
    }

    /**
     * Not visible: its views stay off-window, so nothing is drawn (with real view animations
     * the check-in dialog's endless pulses then keep the looper busy no longer).
     */
    protected <T extends Activity> T next(Class<T> type, boolean visible) throws Exception {
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent.getComponent());
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // setup() also makes the activity visible; the other path stops after resume, so its views
        // are never attached to a window.
        return (visible ? controller.setup() : controller.create().start().postCreate(null).resume()).get();
    }
}
