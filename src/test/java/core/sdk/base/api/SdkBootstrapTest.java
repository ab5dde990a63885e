/*
 * Runs the SDK start and the device login against a local server, and checks how they relate
 * across repeated starts. The server's URL goes into the qfq.server system property before each
 * test and is cleared after it. The start and login helpers each wait for their own callbacks
 * through the shared await loop, which advances the main looper while waiting. The single test
 * chains a first start, a device login, a bound share code, a second start and login, a WeChat
 * login, and finally a start with a different signature.
 */
package core.sdk.base.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import core.sdk.base.api.util.InstallPromptHelper;
import lib.platform.base.common.net.HttpClient;
import server.QfqServer;
import vip.qfq.component.sdk.QfqSdkConfig;
import vip.qfq.component.user.ApiAddress;
import vip.qfq.component.user.QfqUserInfo;
import vip.qfq.component.util.QfqHttpUtil;

import static vip.qfq.component.ServerTestBase.await;

/** The SDK start, the device login (one account per device) and the token on later requests. */
@RunWith(RobolectricTestRunner.class)
public class SdkBootstrapTest {
    private QfqServer server;
    /**
     * Ordered log of start and login outcomes, shared by every helper in one test, so the
     * assertions read its whole history or its last entry.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = QfqServer.start(0);
        System.setProperty("qfq.server", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("qfq.server");
        server.stop();
    }

    private void start(String md5) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        QfqSdkConfig config = new QfqSdkConfig.Builder().setAppId("wifi").setMd5(md5).setAppChannel("store")
                .setVersion("2.5.7").setPackageName(app.getPackageName()).build();
        // Noting the size first lets the wait end on this start's own callback, not on an entry
        // left by an earlier start.
        int before = results.size();
        SdkBootstrap.start(app, config, true, new InitCallback() {
            @Override
            public void onQfqInitFailed(String errorMsg) {
                results.add("failed:" + errorMsg);
            }

            @Override
            public void onQfqInitSucceed() {
                results.add("ok");
            }
        });
        // Waits for the HTTP client to go idle as well, so requests that follow the start callback
        // land before the next step.
        await(() -> results.size() > before && !HttpClient.getInstance().isBusy());
    }

    private QfqUserInfo login(String openId) throws Exception {
        // One-element array so the anonymous callback can hand the user back out.
        QfqUserInfo[] user = new QfqUserInfo[1];
        SdkBootstrap.getAccountManager().login(openId, new JSONObject(), new AccountManager.LoginCallback() {
            @Override
            public void loginFailed(String errMsg) {
                results.add("login failed:" + errMsg);
            }

            @Override
            public void loginSucceed(QfqUserInfo userInfo, String rawJson) {
                user[0] = userInfo;
            }
        });
        // Ends on either a user or a "login failed" entry; on failure the method returns null.
        await(() -> user[0] != null || results.get(results.size() - 1).startsWith("login failed"));
        return user[0];
    }

    @Test
    public void startThenLoginMakesAnAccountOnceAndReusesIt() throws Exception {
        // The server is set to send module config and one bottom tab, which the assertions below
        // read back from the HTTP client.
        server.useModuleConfig = true;
        server.tabs.add(Map.of("name", "QFQ_WEB", "title", "web"));
        start("sig");
        assertEquals(List.of("ok"), results);
        assertEquals(1, InstallPromptHelper.getTimes());
        assertTrue(HttpClient.getInstance().isUseModuleConfig());
        assertEquals("QFQ_WEB", HttpClient.getInstance().getTemplate().getBottomNavigationList().getList().get(0).get("name"));

        // A null openId logs in the device account.
        QfqUserInfo first = login(null);
        assertTrue(first.isNewMember);
        String userId = InstallPromptHelper.getUserId();
        String token = InstallPromptHelper.getToken();
        assertTrue(HttpClient.getInstance().isLogin());

        // The token rides on the next request: the share code is bound to this account.
        boolean[] bound = new boolean[1];
        QfqHttpUtil.post(ApiAddress.getQfqDataApi(), "v1/bindsharecode").params("shareCode", "AB12")
                .send(new QfqHttpUtil.QfqHttpCallback<JSONObject>(JSONObject.class) {
                    @Override
                    public void onSuccess(JSONObject model) {
                        bound[0] = true;
                    }
                });
        await(() -> bound[0]);

        // Same signature again: the prompt helper's count goes to 2, and the login that follows
        // finds the existing account.
        start("sig");
        assertEquals(2, InstallPromptHelper.getTimes());
        QfqUserInfo again = login(null);
        assertFalse(again.isNewMember);
        assertEquals("AB12", again.shareCode);
        // The user id is the same, but a fresh token is issued for each login.
        assertEquals(userId, InstallPromptHelper.getUserId());
        assertNotEquals(token, InstallPromptHelper.getToken());

        // A WeChat openId is its own account; another signature is refused.
        assertTrue(login("wx-open-1").isNewMember);
        assertNotEquals(userId, InstallPromptHelper.getUserId());
        start("other");
        assertEquals("failed:app signature mismatch", results.get(results.size() - 1));
        // The refused start still leaves the template loaded by the earlier starts in place.
        assertNotNull(HttpClient.getInstance().getTemplate());
    }
}
