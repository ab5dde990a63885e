/*
 * Drives SDK start-up as a process-wide singleton. init stores and completes the config, builds
 * the InitCallback and records the storage-permission flag. initSdk then starts SdkBootstrap with
 * that callback, and reloadSdk restarts it once the flag turns true; both throw if init has not
 * run. After bootstrap succeeds, the callback starts Umeng and logs in either directly or with a
 * saved WeChat openid. The login outcome sets initSuccess and is broadcast to the registered
 * QfqSdkInitCallback listeners, while currStep tracks WeChat login progress. A process lifecycle
 * observer keeps the static foreground LiveData current.
 */
package vip.qfq.component.sdk;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.bytedance.hume.readapk.HumeSDK;
import com.google.gson.reflect.TypeToken;
import com.kit.sdk.tool.model.QfqTemplate;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.module.StatsEvent;
import app.module.listener.ModuleListenerHolder;
import app.module.util.JsonUtils;
import app.module.util.PrefsUtils;

import core.sdk.base.api.AccountManager;
import core.sdk.base.api.InitCallback;
import core.sdk.base.api.SdkBootstrap;
import lib.platform.base.common.net.HttpClient;
import core.sdk.base.api.util.InstallPromptHelper;
import sdk.runtime.core.base.support.StartupInitializer;

import vip.qfq.common.QfqBaseInitializer;
import vip.qfq.component.R;
import vip.qfq.component.loader.QfqAdLoaderImpl;
import vip.qfq.component.loader.QfqDataLoaderImpl;
import vip.qfq.component.loader.QfqNetworkLoaderImpl;
import vip.qfq.component.loader.QfqStatisticsLoaderImpl;
import vip.qfq.component.navigation.QfqModuleManager;
import vip.qfq.component.scheme.QfqSchemeCallback;
import vip.qfq.component.storage.QfqBaseDataModel;
import vip.qfq.component.user.ApiAddress;
import vip.qfq.component.user.QfqUserInfo;
import vip.qfq.component.user.QfqUserManager;
import vip.qfq.component.util.QfqHttpUtil;
import vip.qfq.component.util.QfqSystemUtil;

public class QfqManager {
    private static final String TAG = "QfqManager";
    private static final QfqManager INSTANCE = new QfqManager();
    /**
     * Null until the first ON_START or ON_STOP; isAppForeground treats null as background.
     */
    private static final MutableLiveData<Boolean> isForeground = new MutableLiveData<>();
    /**
     * Listeners waiting for the init result. Only a success clears them, so after a failure they
     * stay registered and hear the next attempt.
     */
    private final List<QfqSdkInitCallback> callbackList = new ArrayList<>();

    /**
     * Three states: null while no result is known (it is reset before each start and reload),
     * otherwise the last reported result.
     */
    private Boolean initSuccess = null;
    /**
     * WeChat login progress: 0 after bootstrap failure, 1 when no openid is saved, 3 after a login
     * error, 4 once login is sent. This class never assigns 2 itself; that value can only come in
     * through setCurrStep.
     */
    private byte currStep = 0;
    /**
     * True once storage permission counts as granted. It decides the boolean passed to
     * SdkBootstrap and makes reloadSdk return early.
     */
    private boolean permissionFlag;
    /**
     * Built once in init and reused by every start and reload, so each bootstrap result runs the
     * same login flow.
     */
    private InitCallback mCallback;

    /**
     * Allows bindWechatInfo one automatic retry after an error. The counter is never reset, so
     * only the first error in the process is retried.
     */
    private int retryBindWechatCount = 0;

    private QfqSdkConfig mConfig;
    private QfqSchemeCallback qfqSchemeCallback;

    private QfqManager() {
    }

    /**
     * ProcessLifecycleOwner sends ON_START when the first activity starts and ON_STOP after the
     * last one stops. The value therefore describes the whole app, not one screen. The events
     * arrive on the main thread, as setValue requires.
     */
    private void attachToLifecycle() {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {
                                                                   @OnLifecycleEvent(Lifecycle.Event.ON_START)
                                                                   public void onForeground() {
                                                                       isForeground.setValue(true);
                                                                   }

                                                                   @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                                                                   public void onBackground() {
                                                                       isForeground.setValue(false);
                                                                   }
                                                               }
        );
    }

    private static boolean checkPermission(Context context) {
        // Before API 23 permissions are granted at install time, so the flag starts true; from API
        // 23 both external storage read and write must be granted.
        boolean permissionFlag = Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
        if (!permissionFlag) {
            permissionFlag = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return permissionFlag;
    }


    /**
     * 友盟渠道为"0"时改用HumeSDK的渠道
     */
    private static String getChannelID(Context context) {
        // This may be null if the metadata lookup failed. Only the exact string "0" triggers the
        // HumeSDK fallback, and an empty Hume channel keeps "0".
        String channel = getUmengChannelID(context);
        if("0".equals(channel)){
           String humeChannel = HumeSDK.getChannel(context);
           if(!TextUtils.isEmpty(humeChannel)){
               channel = humeChannel;
           }
        }

        return channel;
    }


    public static QfqManager getInstance() {
        return INSTANCE;
    }

    /**
     * String.valueOf turns a missing UMENG_CHANNEL key into the text "null" rather than null, and
     * a numeric value 0 into "0". A null metaData bundle or a lookup error throws, is caught, and
     * returns null.
     */
    private static String getUmengChannelID(Context context) {
        String id = null;
        try {
            id = String.valueOf(context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get("UMENG_CHANNEL"));
        } catch (Exception e) {
            String msg = "获取友盟渠道失败:" + e.getMessage();
        }
        return id;
    }

    /**
     * The preference caches only a true result: once true is saved, later calls skip the check. A
     * false result is checked again on each call, and reloadSdk stores true directly.
     */
    private static boolean initPermissionFlag(Context context) {
        boolean permissionFlag = PrefsUtils.getBoolean(context, "hasRequestPermission", false);
        if (!permissionFlag) {
            permissionFlag = checkPermission(context);
            PrefsUtils.putBoolean(context, "hasRequestPermission", permissionFlag);
        }
        return permissionFlag;
    }

    /**
     * The channel is read through getAppChannel, so an InstallPromptHelper override wins over the
     * channel set in init. AUTO mode collects pages automatically.
     */
    private static void initUmengSdk(Context context, QfqSdkConfig qfqSdkConfig) {

        String key = qfqSdkConfig.getUmengSecret();
        UMConfigure.setLogEnabled(qfqSdkConfig.isDebug());
        UMConfigure.init(context, null, qfqSdkConfig.getAppChannel(), UMConfigure.DEVICE_TYPE_PHONE, key);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * When a WeChat app id is known, this registers a launcher the account manager can call with a
     * mini program's original id and path. Each call creates a WeChat API object and requests the
     * release build of that mini program. With an empty id nothing is registered.
     */
    private static void initWeChat(Context context) {
        AccountManager qfqAccountManager = SdkBootstrap.getAccountManager();
        String appId = QfqManager.getInstance().getWechatAppId(context);

        String msg = "initWeChat:" + appId;
        if (!TextUtils.isEmpty(appId)) {
            qfqAccountManager.setMiniProgramLauncher((wxOriginalId, path) -> {
                IWXAPI wxApi = WXAPIFactory.createWXAPI(context, appId);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = wxOriginalId;
                req.path = path;
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                wxApi.sendReq(req);
            });
        }
    }

    public static boolean isAppForeground() {
        Boolean foreground = isForeground.getValue();
        return foreground != null && foreground;
    }

    public static LiveData<Boolean> isForeground() {
        return QfqManager.isForeground;
    }

    /**
     * wechatOpenId is null on the non-WeChat path. Listeners learn of success only after this
     * login, not when bootstrap alone succeeds.
     */
    private void loggingIn(Context context, String wechatOpenId) {

        JSONObject extra = new JSONObject();

        SdkBootstrap.getAccountManager().login(wechatOpenId, extra, new AccountManager.LoginCallback() {
            @Override
            public void loginFailed(@Nullable String errMsg) {
                String msg = TAG + ":loginFailed:[errorMsg=" + errMsg + "]";

                notifySdkInitResult(false);
            }

            @Override
            public void loginSucceed(@Nullable QfqUserInfo userInfo, String rawJson) {
                // Binding is triggered before the user info is stored. It only sends when saved
                // WeChat details exist and have not been bound yet.
                if(getConfig().isWechatLogin()) {
                    bindWechatInfo(context);
                }
                StartupInitializer.setPending(false);
                // The raw login JSON is parsed again as a wrapper whose model field carries the
                // user info; a null wrapper or model leaves the stored user unchanged.
                Type type = new TypeToken<QfqBaseDataModel<vip.qfq.component.user.QfqUserInfo>>() {
                }.getType();
                QfqBaseDataModel<vip.qfq.component.user.QfqUserInfo> dataModel =
                        (QfqBaseDataModel<vip.qfq.component.user.QfqUserInfo>) JsonUtils.fromJsonType(rawJson, type);
                if (dataModel != null && dataModel.model != null) {
                    QfqUserManager.getInstance().setQfqUserInfo(dataModel.model);
                }
                // Listeners hear success before the module holder below is built.
                notifySdkInitResult(true);

                // Passes config values, install-prompt values and the loader implementations to
                // the common initializer. This runs on every successful login.
                ModuleListenerHolder holder = new ModuleListenerHolder();
                holder.onBoolEvent(getConfig().isDebug());
                holder.onTextEvent(getConfig().getAppId());
                holder.onStringEvent(getConfig().getAppName());
                holder.onNameEvent(getConfig().getAppChannel());
                holder.onStateEvent(InstallPromptHelper.getStateCode());
                holder.onIntEvent(InstallPromptHelper.getPlatformId());
                holder.onCountEvent(InstallPromptHelper.getTimes());
                holder.onFlagEvent(HttpClient.getInstance().isTestMode());
                holder.setAdLoader(new QfqAdLoaderImpl());
                holder.setModuleListener(new QfqDataLoaderImpl());
                holder.onRewardEvent(new QfqNetworkLoaderImpl());
                QfqBaseInitializer.init(holder);
            }
        });
    }


    /**
     * Callbacks run on the calling thread while callbackList is being iterated, so onResult must
     * not add or remove listeners.
     */
    private void notifySdkInitResult(boolean success) {
        initSuccess = success;
        String msg = "notifySdkInitResult:[success=" + success + "]-" + Thread.currentThread().getName();
        for (QfqSdkInitCallback callback : callbackList) {
            callback.onResult(success);
        }
        if (success) {
            msg = "clear Callback:" + Thread.currentThread().getName();
            // Only success empties the list; listeners that heard a failure remain for a later
            // attempt.
            callbackList.clear();
        }
    }

    /**
     * A known result is delivered at once. After success the callback is not kept. After failure
     * it gets false now, and it is also registered so that it hears the next result. A callback
     * already in the list, by equals, is not added twice.
     */
    public void addCallback(QfqSdkInitCallback callback) {
        if (initSuccess != null) {
            callback.onResult(initSuccess);
            if (initSuccess) {
                return;
            }
        }
        if (!callbackList.contains(callback)) {
            String msg = "addCallback:" + Thread.currentThread().getName();
            callbackList.add(callback);
        }
    }

    /**
     * For a caller that goes away before the result: it no longer hears it.
     */
    public void removeCallback(QfqSdkInitCallback callback) {
        callbackList.remove(callback);
    }

    /**
     * Runs only when the config asks for share codes and the current user is a new member without
     * one. The code from QfqSystemUtil.sharecodeMatch is posted, and after a successful response
     * it is stored on the current user info.
     */
    public void bindShareCode(Context context) {
        vip.qfq.component.user.QfqUserInfo userInfo = QfqUserManager.getInstance().getQfqUserInfo();
        if (mConfig.getNeedShareCode() && userInfo != null && userInfo.isNewMember && TextUtils.isEmpty(userInfo.shareCode)) {
            String sharecode = QfqSystemUtil.sharecodeMatch(context);
            if (!TextUtils.isEmpty(sharecode)) {
                QfqHttpUtil.post(ApiAddress.getQfqDataApi(), "v1/bindsharecode").params("shareCode", sharecode).send(new QfqHttpUtil.QfqHttpCallback<JSONObject>(JSONObject.class) {
                    @Override
                    public void onSuccess(JSONObject r) {
                        super.onSuccess(r);
                        QfqUserManager.getInstance().getQfqUserInfo().shareCode = sharecode;
                    }
                });
            }
        }
    }

    /**
     * Sends the saved WeChat profile JSON to the bind endpoint. A saved success flag, missing
     * details or unparseable details all return early, so a successful bind happens once per
     * install.
     */
    public void bindWechatInfo(Context context) {
        boolean bindSucceed = PrefsUtils.getBoolean(context, "login_wx_info_detail_bind_success", false);
        if (bindSucceed) {
            return;
        }
        String infoDetail = PrefsUtils.getStringDefaultNull(context, "login_wx_info_detail");
        if (TextUtils.isEmpty(infoDetail)) {
            return;
        }
        JSONObject wxInfo = null;
        try {
            wxInfo = new JSONObject(infoDetail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (wxInfo == null) {
            return;
        }
        // The opt getters turn missing fields into empty strings and a missing sex into 0.
        QfqHttpUtil
            .post(ApiAddress.getQfqDataApi(), "share/bindwechat")
            .params("wechatId", getWechatAppId(context))
            .params("openId", wxInfo.optString("openid"))
            .params("unionId", wxInfo.optString("unionid"))
            .params("nickname", wxInfo.optString("nickname"))
            .params("sex", wxInfo.optInt("sex"))
            .params("province", wxInfo.optString("province"))
            .params("city", wxInfo.optString("city"))
            .params("headImgUrl", wxInfo.optString("headimgurl"))
            .params("country", wxInfo.optString("country"))
            .params("language", wxInfo.optString("language"))
            .send(new QfqHttpUtil.QfqHttpCallback<JSONObject>(JSONObject.class) {
                @Override
                public void onError(String errorMsg) {
                    super.onError(errorMsg);
                    // The server's "already bound" message counts as success, so the flag is saved
                    // and no retry follows.
                    if ("该微信号已绑定，无需重复绑定".equals(errorMsg)) {
                        PrefsUtils.putBoolean(context, "login_wx_info_detail_bind_success", true);
                    } else {
                        // Other errors retry once: the counter becomes 1 before the recursive
                        // call, so a second error is not retried.
                        if (retryBindWechatCount == 0) {
                            retryBindWechatCount++;
                            bindWechatInfo(context);
                        }
                    }
                }

                @Override
                public void onSuccess(JSONObject result) {
                    super.onSuccess(result);
                    PrefsUtils.putBoolean(context, "login_wx_info_detail_bind_success", true);
                }
            });
    }

    public QfqSdkConfig getConfig() {
        return mConfig;
    }

    public byte getCurrStep() {
        return currStep;
    }

    public QfqSchemeCallback getQfqSchemeCallback() {
        return qfqSchemeCallback;
    }

    /**
     * The config id comes first. When it is empty, the template's WeChat app id is used and
     * written back to the config, so later calls skip the template. With no template the empty or
     * null id is returned as is.
     */
    public String getWechatAppId(Context context) {
        String wechatAppId = mConfig.getWechatId();
        if (TextUtils.isEmpty(wechatAppId)) {
            QfqTemplate template = QfqModuleManager.getInstance().getTemplate(context);
            if (template != null) {
                wechatAppId = template.getWeChatAppID();
                mConfig.setWechatId(wechatAppId);
            }
        }
        return wechatAppId;
    }

    /**
     * Must run before initSdk. The statistics sender is set in every process, but everything after
     * the process check runs only in the main process. A null config throws.
     */
    public void init(final Application context, QfqSdkConfig qfqSdkConfig) {
        StatsEvent.setSender(new QfqStatisticsLoaderImpl());

        if (!QfqSystemUtil.isMainProcess(context)) {
            return;
        }

        if (qfqSdkConfig == null) {
            throw new IllegalArgumentException();
        }


        StatsEvent statsEvent = StatsEvent.create("app_init_w");
        statsEvent.put("init_state_w", "主进程初始化");
        statsEvent.send();

        attachToLifecycle();
        mConfig = qfqSdkConfig;
        if (TextUtils.isEmpty(mConfig.getAppName())) {
            mConfig.setAppName(context.getString(R.string.app_name));
        }

        // This always overwrites the stored channel with the manifest or Hume value. getAppChannel
        // still prefers an InstallPromptHelper override.
        mConfig.setAppChannel(getChannelID(context));

        // The manifest values QFQ_APP_ID and QFQ_APP_MD5 replace the passed values only when they
        // are present.
        String metaDataAppId = QfqSystemUtil.getMetaData(context, "QFQ_APP_ID");
        if (!TextUtils.isEmpty(metaDataAppId)) {
            mConfig.setAppId(metaDataAppId);
        }
        String metaDataMd5 = QfqSystemUtil.getMetaData(context, "QFQ_APP_MD5");
        if (!TextUtils.isEmpty(metaDataMd5)) {
            mConfig.setMd5(metaDataMd5);
        }

        // Failure resets the step and reports false. Success starts Umeng, chooses the WeChat or
        // direct login path, and then registers the mini program launcher in both cases.
        mCallback = new InitCallback() {
            @Override
            public void onQfqInitFailed(@Nullable String errorMsg) {
                currStep = 0;
                String msg = TAG + ":onQfqInitFailed:[errorMsg=" + errorMsg + "]";
                notifySdkInitResult(false);
            }

            @Override
            public void onQfqInitSucceed() {
                String msg = TAG;
                initUmengSdk(context, qfqSdkConfig);

                if(getConfig().isWechatLogin()){
                    wechatLoginAndBind(context);
                }else{
                  //未使用微信登录，直接登录
                    currStep = 4;
                    loggingIn(context,null);
                }

                initWeChat(context);
            }
        };
        // Read at init time; initSdk passes it to SdkBootstrap.
        permissionFlag = initPermissionFlag(context);

        String msg = "init:[permissionFlag=" + permissionFlag + "]";
    }

    /**
     * Does nothing outside the main process or after success, and throws if init has not run. The
     * config for SdkBootstrap carries only the identity fields, the version "2.5.7" and the
     * package name. WeChat, Umeng and share-code settings stay in mConfig.
     */
    public void initSdk(Application application) {
        if (!QfqSystemUtil.isMainProcess(application)) {
            return;
        }

        if (initSuccess != null && initSuccess) {
            return;
        }

        if (mConfig == null || mCallback == null) {
            throw new IllegalArgumentException();
        }

        QfqSdkConfig.Builder builder = new QfqSdkConfig.Builder();
        builder.setAppId(mConfig.getAppId());
        builder.setAppName(mConfig.getAppName());
        builder.setAppChannel(mConfig.getAppChannel());
        builder.setVersion("2.5.7");
        builder.setPackageName(application.getPackageName());
        builder.setMd5(mConfig.getMd5());
        builder.setDebug(mConfig.isDebug());
        QfqSdkConfig sdkConfig = builder.build();

        // Clears the last result, so addCallback queues listeners until this start reports.
        initSuccess = null;
        // The two branches differ only in the boolean argument, which equals permissionFlag.
        if (!permissionFlag) {
            SdkBootstrap.start(application, sdkConfig, false, mCallback);
        } else {
            SdkBootstrap.start(application, sdkConfig, true, mCallback);
        }
    }

    public boolean isSdkInitSuccess() {
        return initSuccess != null && initSuccess;
    }

    /**
     * Steps 1 to 3 count as logging in; 0 and 4 do not.
     */
    public boolean isWechatLoginingStep() {
        return currStep == 1 || currStep == 2 || currStep == 3;
    }

    /**
     * Restarts bootstrap once storage permission is treated as granted. It is skipped outside the
     * main process, when the flag is already true, or while HttpClient is busy. Otherwise it saves
     * the grant in memory and in preferences, so any later call returns early.
     */
    public void reloadSdk(Context context) {
        if (!QfqSystemUtil.isMainProcess(context)) {
            return;
        }
        if (permissionFlag) {
            return;
        }
        if (mCallback == null) {
            throw new IllegalArgumentException();
        }
        if (HttpClient.getInstance().isBusy()) {
            return;
        }
        permissionFlag = true;
        PrefsUtils.putBoolean(context, "hasRequestPermission", true);
        initSuccess = null;
        SdkBootstrap.reload(true, mCallback);
    }

    public void setCurrStep(byte currStep) {
        this.currStep = currStep;
    }

    public void setQfqSchemeCallback(QfqSchemeCallback qfqSchemeCallback) {
        this.qfqSchemeCallback = qfqSchemeCallback;
    }

    public void wechatLoginAndBind(Context context){
        // With no saved openid, step 1 and a false result tell listeners that WeChat authorisation
        // is still needed. With an openid, step 4 is set and login starts.
        String wechatOpenId = PrefsUtils.getString(context,"login_wx_openid","");
        if(TextUtils.isEmpty(wechatOpenId)){
            //没有openid，需要微信授权
            currStep = 1;
            notifySdkInitResult(false);
        }else{
            //已有openid，直接登录
            currStep = 4;
            loggingIn(context,wechatOpenId);
        }
    }

    /**
     * Marks step 3 and reports failure; the listeners stay registered because only success clears
     * them.
     */
    public void wechatLoginError(){
        currStep = 3;
        notifySdkInitResult(false);
    }
}
