/*
 * Posts a claim's code and multiple to "Reward/Multiple" on the given host and tells the result by
 * toast on the main thread: an error text on failure, else the coins paid, after the user's ext is
 * refreshed from the reply. Each call stands alone; the shared instance holds no state.
 */
package lib.shared.common.reward;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import app.module.util.JsonUtils;
import lib.platform.base.common.net.HttpClient;
import lib.platform.base.common.net.HttpRequest;
import vip.qfq.component.storage.QfqExtModel;
import vip.qfq.component.user.QfqUserManager;
import vip.qfq.component.util.QfqToastUtil;

/**
 * The multiplied reward: reports a claim's code and multiple to the server (action
 * "Reward/Multiple" on the given host), then shows the coins it paid and the new balance.
 */
public class RewardDialogManager {
    private static final RewardDialogManager INSTANCE = new RewardDialogManager();

    public static RewardDialogManager getInstance() {
        return INSTANCE;
    }

    public void showReward(Activity activity, String dialogTag, String host, String code, int multiple) {
        JSONObject params = new JSONObject();
        try {
            params.put("code", code);
            params.put("multiple", multiple);
        } catch (JSONException e) {
            // On a JSON error nothing is sent and the user sees nothing.
            return;
        }
        // A null host sends to the SDK's own host.
        HttpClient.getInstance().post(host, "Reward/Multiple", params, new HttpRequest.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject model = response.optJSONObject("model");
                // Unlike the SDK start's Reply, a missing status counts as failure here (default
                // 1); the toast shows "msg", else "message", else an empty text.
                if (response.optInt("status", 1) != 0 || model == null) {
                    QfqToastUtil.show(activity, response.optString("msg", response.optString("message")));
                    return;
                }
                // ext is read from the top of the reply, not from model, and stored in
                // QfqUserManager before the toast.
                JSONObject ext = response.optJSONObject("ext");
                if (ext != null) {
                    QfqUserManager.getInstance().setQfqUserExt(JsonUtils.fromJson(ext.toString(), QfqExtModel.class));
                }
                // A model without "coin" shows 0 coins.
                QfqToastUtil.show(activity, "恭喜获得" + model.optInt("coin") + "金币");
            }

            @Override
            public void onErrorResponse(String errMsg) {
                QfqToastUtil.show(activity, errMsg);
            }
        });
    }
}
