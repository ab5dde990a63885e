/*
 * Fetches the check-in setting for the logged-in user, publishes it through homeSettingModel, and
 * from the same response may open either the newcomer reward dialog or the check-in dialog, each
 * for a result on the given activity. Every ending of refreshSetting sets QfqUserManager's
 * hasShowWelcomeMode to true, except the one where the newcomer dialog was opened, which leaves
 * the flag unchanged. Once hideCheckInDialog clears needCheckin, this instance no longer opens the
 * check-in dialog.
 */
package vip.qfq.component.user;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.MutableLiveData;

import org.json.JSONException;
import org.json.JSONObject;

import app.module.util.JsonUtils;

import lib.platform.base.common.net.HttpRequest;
import lib.platform.base.common.net.HttpClient;

import vip.qfq.component.storage.QfqHomeSettingModel;

/**
 * 签到弹窗设置
 */
public class QfqHomeSetting {
    /**
     * Both dialogs read this through QfqUserManager.getHomeSetting and close at once while it
     * holds no value.
     */
    public MutableLiveData<QfqHomeSettingModel> homeSettingModel = new MutableLiveData<>();
    private boolean needCheckin = true;

    /**
     * Starts at 0, so the first eligible response always passes the ten-minute gate.
     */
    private long lastOpenNewcomerTime;

    public void hideCheckInDialog() {
        // No code in this class sets the flag back, so hiding lasts for the life of this object.
        needCheckin = false;
    }

    public void refreshSetting(Activity activity, int requestCode) {
        // Without a login no request is made and the welcome flag is set at once.
        if (!HttpClient.getInstance().isLogin()) {
            QfqUserManager.getInstance().hasShowWelcomeMode.setValue(true);
            return;
        }
        HttpClient.getInstance().get(ApiAddress.getQfqHomeApi(), "Home/GetCheckinSetting", null, new HttpRequest.ResponseListener() {
            @Override
            public void onErrorResponse(String errorMsg) {
                QfqUserManager.getInstance().hasShowWelcomeMode.setValue(true);
            }

            @Override
            public void onResponse(JSONObject response) {
                boolean hasNewcomerDialog = false;
                if (response != null) {
                    JSONObject model = null;
                    try {
                        // A non-zero status or missing model leaves model null, so no setting is
                        // published but the welcome flag is still set below.
                        if (response.getInt("status") == 0) {
                            model = response.getJSONObject("model");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (model != null) {
                        // A null parse result is handled like a missing model.
                        QfqHomeSettingModel qfqModel = JsonUtils.fromJson(model.toString(), QfqHomeSettingModel.class);
                        if (qfqModel != null) {
                            homeSettingModel.setValue(qfqModel);

                            // With no usable activity the setting is still published, but no
                            // dialog opens.
                            if (activity != null && !activity.isFinishing()) {
                                // Newcomer dialog is shown at most once every 10 minutes
                                if (qfqModel.getFirstStatus() == 1
                                        && System.currentTimeMillis() - lastOpenNewcomerTime > 10 * 60 * 1000) {
                                    Intent intent = new Intent(activity, QfqNewcomerRewardDialog.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    activity.startActivityForResult(intent, requestCode);
                                    lastOpenNewcomerTime = System.currentTimeMillis();
                                    hasNewcomerDialog = true;
                                }

                                // The check-in dialog opens only when it is not hidden, auto-eject
                                // and check-in are both on, no countdown is running and check-ins
                                // remain. It is also skipped if the newcomer dialog was opened from
                                // the same response, so at most one dialog opens per fetch.
                                if (needCheckin && qfqModel.isAutoEjectWindow() && qfqModel.isCheckinIsOpen()) {
                                    if (qfqModel.getCheckinCountdown() == 0 && qfqModel.getCheckinRemain() > 0
                                            && !hasNewcomerDialog) {
                                        Intent intent = new Intent(activity, QfqCheckInDialog.class);
                                        intent.putExtra("isLatestData", true);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        activity.startActivityForResult(intent, requestCode);
                                    }
                                }
                            }
                        }
                    }
                }

                // When the newcomer dialog was opened, the welcome flag is left as it was.
                if (!hasNewcomerDialog) {
                    QfqUserManager.getInstance().hasShowWelcomeMode.setValue(true);
                }
            }
        });
    }
}
