/*
 * Lets callers send JSON requests without depending on HttpClient, which implements it.
 */
package lib.platform.base.common.net;

import org.json.JSONObject;

import app.module.contract.DataService;

/**
 * A JSON request to a base URL plus path; the reply (or the error text) comes back on the main
 * thread. A null base means the SDK's own host.
 */
public interface HttpRequest {

    void get(String base, String path, JSONObject params, ResponseListener listener);

    void post(String base, String path, JSONObject params, ResponseListener listener);

    /**
     * Adds nothing to DataService.DataCallback; its onResponse and onErrorResponse are what
     * HttpClient calls.
     */
    interface ResponseListener extends DataService.DataCallback {
    }
}
