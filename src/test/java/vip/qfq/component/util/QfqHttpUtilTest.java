/*
 * Checks how QfqHttpUtil's callback reads a reply envelope, by feeding JSON straight into
 * onResponse, and then sends real requests to a QfqServer. The server's address is given to the
 * code through the qfq.server system property. Every callback method adds a tagged string to one
 * shared events list, so each assertion checks both which methods ran and in what order.
 */
package vip.qfq.component.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static vip.qfq.component.ServerTestBase.await;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.QfqServer;
import vip.qfq.component.storage.QfqExtModel;
import vip.qfq.component.user.ApiAddress;

/** QfqHttpUtil's reading of the reply envelope, and its requests reaching the qfq.server. */
@RunWith(RobolectricTestRunner.class)
public class QfqHttpUtilTest {
    private QfqServer server;
    /**
     * JUnit creates a new test instance for each method, so the list starts empty in every test;
     * all recorders in one test add to it.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and the server's actual URL is published right
        // after.
        server = QfqServer.start(0);
        System.setProperty("qfq.server", server.url());
    }

    @After
    public void stopServer() {
        // The property is cleared before the server stops, so later tests do not send requests to
        // a dead address.
        System.clearProperty("qfq.server");
        server.stop();
    }

    private QfqHttpUtil.QfqHttpCallback<JSONObject> recorder() {
        return new QfqHttpUtil.QfqHttpCallback<JSONObject>(JSONObject.class) {
            @Override
            public void onError(String msg) {
                events.add("error:" + msg);
            }

            @Override
            public void onSuccess(JSONObject model) {
                events.add("model:" + model);
            }

            @Override
            public void onExtResponse(QfqExtModel ext) {
                events.add("coin:" + ext.getCoin());
            }

            @Override
            public void onFinish(boolean success) {
                events.add("finish:" + success);
            }
        };
    }

    @Test
    public void envelopeErrorsAndModelThatIsNoObject() throws Exception {
        // A non-zero statuscode is an error that uses the "error" field, even though status is 0.
        // A status of 1 is an error that uses "message".
        recorder().onResponse(new JSONObject("{\"statuscode\":2,\"error\":\"bad sign\",\"status\":0}"));
        recorder().onResponse(new JSONObject("{\"status\":1,\"message\":\"no coins\"}"));
        recorder().onResponse(new JSONObject("{\"status\":0,\"model\":[1,2],\"ext\":{\"coin\":7}}"));
        recorder().onResponse(new JSONObject("{\"statuscode\":0,\"model\":{\"a\":1}}"));
        // A model that is not an object reaches onSuccess as null, yet the ext coin is still
        // delivered and the request still finishes as a success.
        assertEquals(List.of("error:bad sign", "finish:false", "error:no coins", "finish:false",
                "model:null", "coin:7", "finish:true", "model:{\"a\":1}", "finish:true"), events);
    }

    @Test
    public void requestsGoToTheConfiguredServerKeepingThePath() throws Exception {
        // The data API's host is a placeholder; the server answers its path (no login yet).
        QfqHttpUtil.post(ApiAddress.getQfqDataApi(), "v1/bindsharecode").params("shareCode", "AB12").send(recorder());
        // The reply arrives asynchronously, so the test waits for the finishing event.
        await(() -> events.contains("finish:false"));
        assertEquals(List.of("error:请先登录", "finish:false"), events);

        // A path the server doesn't have fails in the transport: no envelope reaches the callback,
        // and the request is finished as failed.
        QfqHttpUtil.get(ApiAddress.getQfqHomeApi(), "no/such").send(recorder());
        // More than three events means both the error and the finish of this second request have
        // arrived.
        await(() -> events.size() > 3);
        assertTrue(events.get(2), events.get(2).startsWith("error:") && events.get(2).contains("404"));
        assertEquals("finish:false", events.get(3));

        // A URL that isn't a web URL is dropped without a callback.
        QfqHttpUtil.get("http://localhost:1/", "x").send(recorder());
        // The short sleep plus draining the main looper gives any late callback time to arrive.
        // The count staying at 4 shows that no callback ran.
        Thread.sleep(50);
        ShadowLooper.idleMainLooper();
        assertEquals(4, events.size());
    }
}
