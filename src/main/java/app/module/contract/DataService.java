package app.module.contract;

import org.json.JSONObject;

/**
 * Data service interface for module data loading.
 * 模块数据加载的数据服务接口。
 *
 * @see DataCallback
 */
public interface DataService {
    /**
     * Posts data request with module name and params.
     * 使用模块名称和参数发送数据请求。
     *
     * @param url          Request path
     * @param moduleName   Module identifier
     * @param params       Request parameters
     * @param dataCallback Callback for response/error
     */
    void postQfqDataWithPath(String url, String moduleName, JSONObject params, DataCallback dataCallback);

    /**
     * Callback for data service responses.
     * 数据服务响应的回调。
     */
    interface DataCallback {
        /**
         * Called when data is successfully loaded.
         * 数据成功加载时调用。
         *
         * @param data Response data
         */
        void onResponse(JSONObject data);

        /**
         * Called when data loading fails.
         * 数据加载失败时调用。
         *
         * @param message Error message
         */
        void onErrorResponse(String message);
    }
}
