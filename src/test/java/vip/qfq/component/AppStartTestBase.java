package vip.qfq.component;

import android.app.Application;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lib.platform.base.common.net.HttpClient;
import server.QfqServer;
import vip.qfq.component.sdk.QfqManager;
import vip.qfq.component.splash.lifecycle.QfqProcessLifecycleOwner;

/**
 * Tests of the app as it starts itself: the server replacement is up before the Application is
 * made (its own SDK start and login reach it), and each test ends as a process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppStartTestBase {
    protected static QfqServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = QfqServer.start(0);
        System.setProperty("qfq.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("qfq.server");
        server.stop();
    }

    /** A process ends: replies still on their way land, then the SDK's and the managers' state goes. */
    public static void processEnds() throws Exception {
        ServerTestBase.await(() -> !HttpClient.getInstance().isBusy());
        ServerTestBase.idle(10);
        System.setProperty("qfq.server", server.url());
        set(QfqManager.getInstance(), "initSuccess", null);
        set(QfqManager.getInstance(), "currStep", (byte) 0);
        set(QfqManager.getInstance(), "retryBindWechatCount", 0);
        ((List<?>) get(QfqManager.getInstance(), "callbackList")).clear();
        HttpClient.getInstance().setAccount(null, null);
        Object owner = QfqProcessLifecycleOwner.get();
        set(owner, "mRegistry", new LifecycleRegistry((LifecycleOwner) owner));
        set(owner, "mStartedCounter", 0);
        set(owner, "mResumedCounter", 0);
        set(owner, "mPauseSent", true);
        set(owner, "mStopSent", true);
    }

    public static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    public static Object get(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
