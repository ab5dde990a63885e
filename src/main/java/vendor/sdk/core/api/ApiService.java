/*
 * Gives out two shared instances. The charge API's refreshMoney asks QfqUserManager to reload the
 * balance. MemberApi posts a share code to the data API's v1/bindsharecode and reports the outcome
 * through MemberBinding.Callback.
 */
package vendor.sdk.core.api;

import org.json.JSONObject;

import lib.platform.base.common.net.HttpClient;
import lib.platform.base.common.net.HttpRequest;
import vip.qfq.component.user.ApiAddress;
import vip.qfq.component.user.QfqUserManager;

/**
 * The SDK's charge (balance) and member (invite binding) calls.
 */
public class ApiService {
    private static final ApiService CHARGE = new ApiService();
    private static final MemberApi MEMBER = new MemberApi();

    public static ApiService getChargeApi() {
        return CHARGE;
    }

    public static MemberApi getMemberApi() {
        return MEMBER;
    }

    /** The balance changed on the server (to the given coins): read it again. */
    public void refreshMoney(int coin) {
        QfqUserManager.getInstance().refreshMoney();
    }

    public static class MemberApi {
        /** Binds with the code found for this install (none: the server's own match). */
        public void bind(MemberBinding.Callback callback) {
            bind(null, callback);
        }

        public void bind(String code, MemberBinding.Callback callback) {
            JSONObject params = new JSONObject();
            try {
                // A null code is sent as an empty string, so the shareCode field is always present
                // in the request.
                params.put("shareCode", code == null ? "" : code);
            } catch (Exception ignored) {
            }
            HttpClient.getInstance().post(ApiAddress.getQfqDataApi(), "v1/bindsharecode", params, new HttpRequest.ResponseListener() {
                @Override
                public void onResponse(JSONObject response) {
                    // Status 0 counts as success; optInt also gives 0 when status is absent from
                    // the response.
                    callback.onBindResult(response.optInt("status") == 0, response.optString("msg"));
                }

                @Override
                public void onErrorResponse(String error) {
                    // A transport error becomes a failed result, with the error text as the
                    // message.
                    callback.onBindResult(false, error);
                }
            });
        }
    }
}
