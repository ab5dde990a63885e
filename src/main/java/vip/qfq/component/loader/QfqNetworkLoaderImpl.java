package vip.qfq.component.loader;

import org.json.JSONObject;

import app.module.contract.DataService;

import vendor.sdk.core.api.net.HttpRequest;
import vendor.sdk.core.api.net.NetworkHelper;

/**
 * @Remark: 网络请求加载实现
 */
public class QfqNetworkLoaderImpl implements DataService {

    /**
     * Holds one NetworkHelper shared by every request, built when Singleton is first touched.
     */
    public static class Singleton {
        public static NetworkHelper INSTANCE = new NetworkHelper();

        private Singleton() {}
    }

    /**
     * Forwards the JSON reply or the error string; a null callback discards both.
     */
    public void getQfqDataWithPath(String rootCode, String path, JSONObject params, final DataCallback callback) {
        Singleton.INSTANCE.getWithPath(rootCode, path, params, new HttpRequest.ResponseListener() {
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
        // Same forwarding as the GET path, but sends params as a POST.
        Singleton.INSTANCE.postWithPath(rootCode, path, params, new HttpRequest.ResponseListener() {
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
