/*
 * Sends GET and POST requests with JSON params through one shared HttpClient. Each JSON response
 * or error string is relayed to the caller's DataCallback, which may be null.
 */
package vip.qfq.component.loader;

import org.json.JSONObject;

import app.module.contract.DataService;

import lib.platform.base.common.net.HttpRequest;
import lib.platform.base.common.net.HttpClient;

/**
 * @Remark: 网络请求加载实现
 */
public class QfqNetworkLoaderImpl implements DataService {

    /**
     * Holds the one HttpClient shared by every request, built when Singleton is first touched.
     */
    public static class Singleton {
        /**
         * This field is public and not final, so any code can replace it; both request methods
         * read it at call time.
         */
        public static HttpClient INSTANCE = HttpClient.getInstance();

        private Singleton() {}
    }

    public void getQfqDataWithPath(String rootCode, String path, JSONObject params, final DataCallback callback) {
        Singleton.INSTANCE.get(rootCode, path, params, new HttpRequest.ResponseListener() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (callback != null) {
                    callback.onResponse(jsonObject);
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (callback != null) {
                    callback.onErrorResponse(error);
                }
            }
        });
    }

    @Override
    public void postQfqDataWithPath(String rootCode, String path, JSONObject params, final DataCallback callback) {
        Singleton.INSTANCE.post(rootCode, path, params, new HttpRequest.ResponseListener() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (callback != null) {
                    callback.onResponse(jsonObject);
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (callback != null) {
                    callback.onErrorResponse(error);
                }
            }
        });
    }
}
