/*
 * Receives WeChat's callbacks for requests this app sent, routes each result, then closes itself.
 * On creation and on each new intent, it passes the intent to the WeChat API built for the
 * template's app id, which calls back into onReq or onResp. Share results become a local
 * broadcast, and a return from a mini program relaunches the app. A login result either exchanges
 * the auth code for user info over HTTP or reports failure to QfqManager with a stats event and a
 * toast.
 */
package vip.qfq.component.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.json.JSONObject;

import app.module.StatsEvent;
import app.module.util.PrefsUtils;

import vip.qfq.component.navigation.QfqModuleManager;
import vip.qfq.component.sdk.QfqManager;
import vip.qfq.component.user.ApiAddress;
import vip.qfq.component.util.QfqHttpUtil;
import vip.qfq.component.util.QfqToastUtil;

/**
 * 微信回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private void shareResultBroast(int result) {
        Intent intent = new Intent();
        // Only receivers registered with LocalBroadcastManager in this process get this action;
        // SHARE_RESULT is 1 on success and 0 on failure.
        intent.setAction("THIRD_APP_TO_QFQ_SDK_WXSHARE_BROASTRECEIVE");
        intent.putExtra("SHARE_RESULT", result);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent calls back into onReq or onResp on this activity, and each of those paths
        // ends with finish().
        IWXAPI iwxapi = QfqWxEntry.getWXApi(this, QfqModuleManager.getInstance().getTemplate(this).getWeChatAppID());
        iwxapi.handleIntent(getIntent(), WXEntryActivity.this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent rather than the one that first
        // started the activity.
        setIntent(intent);
        IWXAPI iwxapi = QfqWxEntry.getWXApi(this, QfqModuleManager.getInstance().getTemplate(this).getWeChatAppID());
        iwxapi.handleIntent(intent, this);
    }

    /**
     * 微信请求回调，应用的后台发送微信的请求，微信处理完后后对用户操作的一个恢复通知
     *
     * @param baseReq req
     */
    @Override
    public void onReq(BaseReq baseReq) {
        // Requests that come from WeChat get no handling; the activity just closes.
        finish();
    }

    /**
     * 微信响应回调，所有的请求，处理完后都会有响应
     *
     * @param baseResp resp
     */
    @Override
    public void onResp(BaseResp baseResp) {
        // Stays empty unless login was cancelled or denied; only a non-empty value is shown as a
        // toast after the switch.
        String result = "";
        switch (baseResp.getType()) {
            case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM: // 从小程序返回
                finish();
                // The action is the package name, so this starts an activity that declares it as
                // an intent-filter action; NEW_TASK with RESET_TASK_IF_NEEDED brings the app's
                // task to the front.
                Intent intent = new Intent(getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(intent);
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX: // 微信分享回调
                // Any non-zero errCode, a user cancel included, counts as a failed share.
                if (baseResp.errCode != 0) {
                    shareResultBroast(BaseShareWX.WEIXIN_SHARE_FAIL);
                    finish();
                } else {
                    shareResultBroast(BaseShareWX.WEIXIN_SHARE_SUCCESS);
                    finish();
                }
                break;
            case ConstantsAPI.COMMAND_SENDAUTH: // 微信授权登陆回调
                switch (baseResp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        // Only a SendAuth.Resp carries the code; any other response with ERR_OK
                        // sends nothing and just finishes.
                        if (baseResp instanceof SendAuth.Resp) {
                            String code = ((SendAuth.Resp) baseResp).code;
                            // The activity finishes right after this request starts, so the
                            // callback below stores data through the application context.
                            QfqHttpUtil.get(ApiAddress.getQfqHomeApi(), "WeiXin/GetUserInfo")
                                    .params("code", code)
                                    .params("appId", QfqManager.getInstance().getConfig().getAppId())
                                    .send(new QfqHttpUtil.QfqHttpCallback<JSONObject>(JSONObject.class) {
                                        @Override
                                        public void onError(String err) {
                                            super.onError(err);
                                            StatsEvent statsEvent = StatsEvent.create("wechatLogin");
                                            statsEvent.put("login_state", "登陆失败" + err);
                                            statsEvent.send();
                                            QfqManager.getInstance().wechatLoginError();
                                        }

                                        @Override
                                        public void onSuccess(JSONObject data) {
                                            // optString returns an empty string when openid is
                                            // absent, and that case is treated as a failed login.
                                            String openId = data.optString("openid");
                                            if (TextUtils.isEmpty(openId)) {
                                                StatsEvent statsEvent = StatsEvent.create("wechatLogin");
                                                statsEvent.put("login_state", "登陆失败,缺少openid");
                                                statsEvent.send();
                                                QfqManager.getInstance().wechatLoginError();
                                            } else {
                                                StatsEvent statsEvent = StatsEvent.create("wechatLogin");
                                                statsEvent.put("login_state", "登陆成功");
                                                statsEvent.send();
                                                // The openid and the full response JSON are both
                                                // stored before wechatLoginAndBind is called.
                                                PrefsUtils.putString(WXEntryActivity.this.getApplicationContext(), "login_wx_openid", openId);
                                                PrefsUtils.putString(WXEntryActivity.this.getApplicationContext(), "login_wx_info_detail", data.toString());
                                                QfqManager.getInstance().wechatLoginAndBind(WXEntryActivity.this.getApplicationContext());
                                            }
                                        }
                                    });
                        }
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        QfqManager.getInstance().wechatLoginError();
                        result = "登陆取消";
                        // statsEvent is declared in this case, but as a variable of the switch
                        // block it stays in scope for the next case, which assigns it afresh
                        // before use.
                        StatsEvent statsEvent = StatsEvent.create("wechatLogin");
                        statsEvent.put("login_state", "登陆取消");
                        statsEvent.send();
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        QfqManager.getInstance().wechatLoginError();
                        statsEvent = StatsEvent.create("wechatLogin");
                        statsEvent.put("login_state", "登陆拒绝");
                        statsEvent.send();
                        result = "登陆被拒绝";
                        break;
                    // Other error codes finish with no toast and no call to wechatLoginError.
                    default:
                        break;
                }
                if (!TextUtils.isEmpty(result)) {
                    QfqToastUtil.show(getApplicationContext(), result);
                }
                finish();
                break;
            // Any other response type just closes the activity.
            default:
                finish();
        }
    }
}
