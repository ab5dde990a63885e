/*
 * Implements the manager with HttpClient and ApiService calls. The welcome flow chains requests:
 * charge/home decides whether a reward exists, and charge/welcome claims it and opens a pop-up
 * through QfqAdLoaderUtil. Tapping that pop-up's top button plays a rewarded video; if the reward
 * is granted, charge/multipledo is posted and a second pop-up shows the summed coins. Member
 * binding and the update check are single calls whose results go to a callback, a toast or a
 * dialog on the given Activity, and every toast uses its application context.
 */
package vip.qfq.component.manager.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import vendor.sdk.core.api.ApiService;
import vendor.sdk.core.api.MemberBinding;

import lib.platform.base.common.net.HttpClient;
import lib.platform.base.common.net.HttpRequest;

import vip.qfq.component.ad.QfqAdLoaderUtil;
import vip.qfq.component.ad.QfqPopWindowModel;
import vip.qfq.component.entities.qfq.ad.QfqAdDialogModel;
import vip.qfq.component.manager.QfqAllGroupApiManager;
import vip.qfq.component.storage.QfqBaseDataModel;
import vip.qfq.component.storage.QfqExtModel;
import vip.qfq.component.user.ApiAddress;
import vip.qfq.component.util.QfqSystemUtil;
import vip.qfq.component.util.QfqToastUtil;
import vip.qfq.component.view.QfqMustDownloadDialogView;

public class QfqAllGroupApiManagerImpl implements QfqAllGroupApiManager {

    @Override
    @Deprecated
    public void postQfqWelcome(final Activity activity, final String from) {
        // Both welcome requests use the same data API root, read once here.
        final String api = ApiAddress.getQfqDataApi();
        // A failure of this first request is ignored, so no toast appears when only the
        // eligibility check fails.
        HttpClient.getInstance().post(api, "charge/home", null, new HttpRequest.ResponseListener() {
            @Override
            public void onErrorResponse(String err) {

            }

            @Override
            public void onResponse(JSONObject response) {
                if (response != null && !TextUtils.isEmpty(response.toString())) {
                    //检测是否有红包
                    if (response.optInt("status") == 0) {//获取数据结构中的model
                        JSONObject model = response.optJSONObject("model");
                        if (model != null && model.optInt("welcome") == 1) {//红包存在
                            //发红包
                            HttpClient.getInstance().post(api, "charge/welcome", null, new HttpRequest.ResponseListener() {

                                @Override
                                public void onErrorResponse(String err) {
                                    QfqToastUtil.show(activity.getApplicationContext(), err);
                                }

                                @Override
                                public void onResponse(JSONObject response) {
                                    try {
                                        QfqAdDialogModel model = null;
                                        final String result = response != null ? response.toString() : null;
                                        if (TextUtils.isEmpty(result)) {
                                            return;
                                        }

                                        // The anonymous TypeToken subclass keeps the generic
                                        // argument, so Gson builds a QfqAdDialogModel for model
                                        // instead of a plain map.
                                        QfqBaseDataModel<QfqAdDialogModel> dataModel = new Gson().fromJson(result, new TypeToken<QfqBaseDataModel<QfqAdDialogModel>>() {
                                        }.getType());
                                        if (dataModel != null) {
                                            model = dataModel.model;
                                        }

                                        // A null parse result returns without a toast, and a parse
                                        // exception is caught below and only printed.
                                        if (dataModel == null) {
                                            return;
                                        }
                                        if (dataModel.status == 0 && model != null) {
                                            // The ext coin value goes to the charge API before the
                                            // pop-up opens.
                                            refreshQfqMoney(dataModel.ext);//刷新额外信息（金币）
                                            final String title = model.title;
                                            final String adCode = model.adCode;
                                            final int coin = model.coin;
                                            final QfqPopWindowModel popWindowModel = new QfqPopWindowModel()
                                                    .setTitle(title)
                                                    .setAdCode(adCode)
                                                    .setRewardCount(coin);
                                            final QfqAdDialogModel dialogModel = model;
                                            // Without a multipleBtn the top-button multiple is 0,
                                            // and the dialog type is fixed at 4.
                                            popWindowModel.setTopBtnMultiple(model.multipleBtn == null ? 0 : model.multipleBtn.multiple);
                                            popWindowModel.setDialogType(4);
                                            QfqAdLoaderUtil.loadPopWindow(activity, from, popWindowModel, data -> {
                                                // Only a tap whose data equals the top-button data
                                                // starts the video; other results from the pop-up
                                                // are ignored.
                                                if (data.equals(popWindowModel.getTopBtnData())) {//点击了顶部button
                                                    QfqAdDialogModel.IntentModel intentModel = dialogModel.multipleBtn.intent;
                                                    QfqAdLoaderUtil.loadRewardedVideo(activity,
                                                            intentModel == null ? "" : intentModel.code,
                                                            (rewarded, message) -> {
                                                                // Only a granted reward triggers the multiplied
                                                                // claim. The title, ad code and coin from the first
                                                                // pop-up are reused for the second.
                                                                if (rewarded) {
                                                                    postQfqWelcomeMultiple(activity,
                                                                            from, dialogModel.multipleBtn.code,
                                                                            title, adCode,
                                                                            coin);
                                                                }
                                                            });
                                                }

                                            });

                                        } else {
                                            // A non-zero status or a missing model shows the
                                            // server's msg as a toast, if there is one.
                                            if (!TextUtils.isEmpty(dataModel.msg)) {
                                                QfqToastUtil.show(activity.getApplicationContext(), dataModel.msg);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    @Deprecated
    private void postQfqWelcomeMultiple(final Activity activity, final String entranceCode,
                                        String code,
                                        final String title, final String adCode,
                                        final int coin) {
        try {
            JSONObject params = new JSONObject();
            params.put("code", code);
            HttpClient.getInstance().post(ApiAddress.getQfqDataApi(), "charge/multipledo", params, new HttpRequest.ResponseListener() {

                @Override
                public void onErrorResponse(String err) {
                    QfqToastUtil.show(activity.getApplicationContext(), err);
                }

                @Override
                public void onResponse(JSONObject response) {
                    // Status 0 with a model opens a second pop-up whose count is the welcome coins
                    // plus the returned coin field; for example, 100 from the welcome reply and 50
                    // here displays 150. The null listener means clicks on that pop-up are not
                    // handled here.
                    if (response.optInt("status") == 0) {
                        JSONObject model = response.optJSONObject("model");
                        if (model != null) {
                            final QfqPopWindowModel rewardedModel = new QfqPopWindowModel()
                                    .setTitle(title)
                                    .setAdCode(adCode)
                                    .setRewardCount(coin + model.optInt("coin"));//返回的金币+视频的金币
                            QfqAdLoaderUtil.loadPopWindow(activity, entranceCode, rewardedModel, null);
                        }
                    } else {
                        // Any other status shows msg as a toast when it is present; a success
                        // without a model shows nothing.
                        if (!TextUtils.isEmpty(response.optString("msg"))) {
                            QfqToastUtil.show(activity.getApplicationContext(), response.optString("msg"));
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshQfqMoney(QfqExtModel model) {
        // A null model is ignored; otherwise only its coin value is forwarded.
        if (model != null) {
            ApiService chargeApi = ApiService.getChargeApi();
            chargeApi.refreshMoney(model.getCoin());
        }
    }

    /**
     * 绑定邀请码
     */
    @Override
    public void bindMember(MemberBinding.Callback callback, String code) {
        // An empty or null code selects the bind overload that takes no code.
        if (TextUtils.isEmpty(code)) {
            ApiService.getMemberApi().bind(callback);
        } else {
            ApiService.getMemberApi().bind(code, callback);
        }
    }

    /**
     * 检测更新
     *
     * @param isUserCheck 点击检查更新时，如果已是最新版本，则给出提示
     */
    @Override
    public void checkAppUpdate(final Activity activity, final boolean isUserCheck) {
        try {
            HttpClient.getInstance().checkUpdate(model -> {
                // A null or finishing Activity drops the result before any toast or dialog is
                // built.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // With no apk, a user-started check toasts the current version name while an
                // automatic check shows nothing. An apk with ignore equal to 1 also shows nothing,
                // even for a user check.
                if ((model == null || TextUtils.isEmpty(model.getApk())) && isUserCheck) { //为空时直接切Toast
                    QfqToastUtil.show(activity.getApplicationContext(), "当前已是最新版本" + QfqSystemUtil.getVersionName(activity.getApplicationContext()));
                    return;
                }
                // The dialog opens only when the model exists, ignore is not 1 and apk is
                // non-empty.
                if (model != null && model.getIgnore() != 1) {
                    if (model != null && !TextUtils.isEmpty(model.getApk())) {
                        QfqMustDownloadDialogView view = new QfqMustDownloadDialogView(activity, model);
                        view.show();
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions thrown from checkUpdate are printed and not rethrown.
            e.printStackTrace();
        }
    }
}
