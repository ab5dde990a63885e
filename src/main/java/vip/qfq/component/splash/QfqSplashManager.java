/*
 * Shows splash ads and decides when to show them, only in the main process. init loads the saved
 * config and watches the process lifecycle: it stamps the time when the app goes to the
 * background, and on return after too long it calls startSplash with the background ad code.
 * startSplash drops whitelisted base activities for that code and lets the interceptor veto. It
 * then opens QfqSplashActivity or fires the app's launch intent. loadSplash puts an ad into a
 * container, arms a main-thread timeout and retries once with a backup code. Registered callbacks
 * get onAdShow, then exactly one onAdFinished, after which they are removed.
 */
package vip.qfq.component.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.kit.sdk.tool.activity.QfqNormalActivity;
import com.kit.sdk.tool.model.QfqAdSlot;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

import app.module.StatsEvent;
import app.module.util.JsonUtils;
import app.module.util.PrefsUtils;

import adsdk.ads.loader.core.SplashAdLoader;
import adsdk.ads.loader.core.AdLoaderFactory;

import vip.qfq.common.module.IQfqModule;
import vip.qfq.component.sdk.QfqManager;
import vip.qfq.component.splash.lifecycle.QfqProcessLifecycleOwner;
import vip.qfq.component.util.QfqActivityUtil;
import vip.qfq.component.util.QfqSystemUtil;

public class QfqSplashManager {

    private static final String TAG = QfqSplashManager.class.getSimpleName();

    /** 白名单 */
    private static final Set<String> sWhiteList = new HashSet<String>() {{
        // Holds activity class names. startSplash skips these only for the background code, and
        // QfqProcessLifecycleOwner.isIntercept leaves them out of its start and resume counting.
        add(QfqNormalActivity.class.getName());
    }};

    /** 单例 */
    private static final QfqSplashManager INSTANCE = new QfqSplashManager();

    public static final String DEFAULT_SPLASH_CODE = "splash";
    // 开屏广告位ID
    public static final String DEFAULT_BACKGROUND_SPLASH_CODE = "splash2";

    /**
     * One-shot listeners: notifyAdFinished removes each one after calling it, so a callback must
     * be registered again for every splash.
     */
    private final List<QfqSplashCallback> callbackList = new ArrayList<>();
    private QfqSplashIntercept intercept;
    /**
     * Null until init runs in the main process; after that loadConfigFromLocal guarantees a
     * non-null value.
     */
    private QfqSplashConfig config;

    /** 后台时间点 */
    private long backgroundTime;

    private QfqSplashManager() {
    }

    /**
     * 添加白名单
     * @param name 白名单
     */
    public static void addWhiteList(String name) {
        if (!TextUtils.isEmpty(name)) {
            sWhiteList.add(name);
        }
    }

    /**
     * 添加白名单
     * @param nameList 白名单
     */
    public static void addWhiteList(Collection<String> nameList) {
        if (nameList != null && !nameList.isEmpty()) {
            sWhiteList.addAll(nameList);
        }
    }

    /**
     * 获取实例
     * @return QfqSplashManager
     */
    public static QfqSplashManager getInstance() {
        return INSTANCE;
    }

    /**
     * 获取白名单
     * @return 白名单
     */
    public static Set<String> getWhiteList() {
        return sWhiteList;
    }

    /**
     * 启动开屏
     * @param context Context
     */
    public static void startSplash(Context context) {
        startSplash(context, null);
    }

    /** TIMEOUT */
    private static final int TIMEOUT_MSG = 46;

    /**
     * Runs on the main looper so the timeout reaches callbacks on the UI thread; when it fires,
     * the splash is ended with state 4.
     */
    private final Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == TIMEOUT_MSG) {
                notifyAdFinished(4);
            }
        }
    };

    /**
     * 清理 timeout
     */
    private void clearTimeout() {
        if (!timeoutHandler.hasMessages(TIMEOUT_MSG)) {
            return;
        }
        // Removes every pending callback and message on this handler, not only TIMEOUT_MSG; this
        // is skipped when no timeout is pending.
        timeoutHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 获取
     * @return QfqSplashConfig
     */
    public QfqSplashConfig getConfig() {
        return config;
    }

    /**
     * 获取 intercept
     * @return QfqSplashIntercept
     */
    public QfqSplashIntercept getIntercept() {
        return intercept;
    }

    /**
     * 初始化
     * @param application Application
     */
    public void init(Application application) {
        init(application, null);
    }

    /**
     * 后台超时
     * @return 是否超时
     */
    public boolean isBackgroundTimeout() {
        boolean result = false;

        if (config != null && config.isSupportTimeoutStarted()) {
            // Zero means no stop has been recorded since the last start, because onForeground
            // resets it.
            if (backgroundTime != 0) {
                // Converts nanoseconds to milliseconds: a stop 30 s ago gives 30,000,000,000 /
                // 1,000,000 = 30000 ms, which is a timeout only if strictly greater than
                // getMaxTimeout().
                long backgroundMillis = (System.nanoTime() - backgroundTime) / 1000000;
                result = backgroundMillis > config.getMaxTimeout();
            }
        }

        return result;
    }

    /**
     * 加载开屏广告
     * @param activity activity
     * @param adContainerView activity 对应的 rootiew
     * @param code 正常开屏广告位
     */
    public void loadSplash(final AppCompatActivity activity, final ViewGroup adContainerView, final String code) {
        loadSplash(activity, adContainerView, code, null);
    }

    /**
     * 注册回调
     * @param callback QfqSplashCallback
     */
    public void registerQfqSplashCallback(QfqSplashCallback callback) {
        if (callback == null) {
            return;
        }

        // Duplicates are found by equals, so registering the same callback twice still notifies it
        // only once.
        if (!callbackList.contains(callback)) {
            callbackList.add(callback);
        }
    }

    /**
     * 设置拦截器
     * @param intercept QfqSplashIntercept
     */
    public void setIntercept(QfqSplashIntercept intercept) {
        this.intercept = intercept;
    }

    /**
     * 加载开屏广告
     * @param activity activity
     * @param adContainerView activity 对应的 rootiew
     * @param code 正常开屏广告位
     */
    @SuppressLint("AllowAllHostnameVerifier")
    private void loadSplash(final AppCompatActivity activity, final ViewGroup adContainerView, final String code,
            String backupCode) {

        final QfqAdSlot adSlot = new QfqAdSlot.Builder()
                .adCode(code)
                // 广告image尺寸
                .adViewAcceptedSize(1080, 1920)
                .build();

        SplashAdLoader adLoader;
        // An empty backupCode marks the first attempt, and only that attempt arms the timeout.
        if (TextUtils.isEmpty(backupCode)) {
            // 开屏超时拦截处理
            if (timeoutHandler.hasMessages(TIMEOUT_MSG)) {
                // A pending timeout means a load is already in progress, so this call returns
                // without loading or notifying.
                return;
            }

            // 拉取开屏
            long timeout = 15000;
            // Defaults to 15000 ms; a config value is used only when it is positive.
            if (config != null && config.getLoadSplashTimeout() > 0) {
                timeout = config.getLoadSplashTimeout();
            }

            timeoutHandler.sendEmptyMessageDelayed(TIMEOUT_MSG, timeout);
            adLoader = AdLoaderFactory.getInstance().createSplashLoader(adSlot, activity);
        } else {
            // 拉取备份开屏
            adLoader = AdLoaderFactory.getInstance().loadBackupSplashAd(adSlot, backupCode, activity);
        }

        // 没有准备好
        if (adLoader == null) {
            // No loader is reported like a load error, with state 2, which also cancels the
            // timeout.
            notifyAdFinished(2);
            return;
        }

        // 开屏统计
        StatsEvent.create("appSenseVisitor").send();

        adLoader.show(adContainerView, new SplashAdLoader.SplashAdCallback() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdShow() {
                notifyAdShow(code);
            }

            @Override
            public void onError(int errorCode, String message, String nextBackupCode) {
                // 仅首次加载失败且有备份渠道时重试
                if (TextUtils.isEmpty(backupCode) && !TextUtils.isEmpty(nextBackupCode)) {
                    // Retries at most once: in the retry backupCode is non-empty, so a second
                    // error ends with state 2.
                    loadSplash(activity, adContainerView, code, nextBackupCode);
                } else {
                    notifyAdFinished(2);
                }
            }

            @Override
            public void onSkip() {
                notifyAdFinished(0);
            }

            @Override
            public void onTimeout() {
                notifyAdFinished(1);
            }
        });
    }

    /**
     * 通知广告展示完成
     * @param state 状态
     */
    private void notifyAdFinished(int state) {
        // State 4 comes from the timeout message itself, which is already consumed; every other
        // state cancels the pending timeout so it cannot fire later.
        if (state != 4) {
            clearTimeout();
        }

        Iterator<QfqSplashCallback> iterator = callbackList.iterator();
        while (iterator.hasNext()) {
            QfqSplashCallback next = iterator.next();
            next.onAdFinished(state);
            // Removing through the iterator avoids a ConcurrentModificationException and clears
            // the list after a single finish.
            iterator.remove();
        }
    }

    /**
     * 通知开屏广告展示
     */
    private void notifyAdShow(String code) {
        // Once an ad is on screen the timeout is dropped, so only the loader's skip, timeout or
        // error ends it; the callbacks stay registered for that finish.
        clearTimeout();

        for (QfqSplashCallback next : callbackList) {
            next.onAdShow(code);
        }
    }

    /**
     * 通过意图跳转
     * @param context context
     * @param code 广告位
     */
    private static void sendSplashIntent(Context context, String code) {
        PackageManager pm = context.getPackageManager();
        // Uses the app's own launcher intent; without one the method returns silently.
        final Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }

        intent.putExtra("code", code);
        // A random request code keeps this PendingIntent from matching an earlier one, so its
        // "code" extra is not replaced by an older intent. Immutable, as Android 12 requires a
        // mutability flag.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                new Random(System.nanoTime()).nextInt(), intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);

        try {
            // A cancelled PendingIntent is only logged, so no splash starts and no callback is
            // notified.
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }

    }

    private static final String QFQ_SPLASH_CONFIG_KEY = "qfq_splash_config";

    /**
     * 加载本地配置
     */
    private void loadConfigFromLocal(Context context, QfqSplashConfig defaultValue) {

        String json = PrefsUtils.getStringDefaultNull(context, QFQ_SPLASH_CONFIG_KEY);
        // If no JSON is stored or it yields no object, the given default is used, and if that is
        // null a fresh config is used.
        QfqSplashConfig result = JsonUtils.fromJson(json, QfqSplashConfig.class);

        if (result == null) {
            result = defaultValue;
        }

        config = result == null ? new QfqSplashConfig() : result;
    }

    /**
     * 初始化
     * @param application Application
     * @param defaultConfig SDK 内置配置
     */
    public void init(Application application, QfqSplashConfig defaultConfig) {
        // Other processes return here, so config stays null there and isBackgroundTimeout is
        // always false.
        if (!QfqSystemUtil.isMainProcess(application)) {
            return;
        }

        // 本地配置初始化
        loadConfigFromLocal(application, defaultConfig);

        // 注册
        QfqProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {

            /**
             * 跳转至开屏页面
             */
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            public void onForeground() {
                // A background splash needs both a successful SDK init and a background period
                // longer than the configured maximum.
                if (QfqManager.getInstance().isSdkInitSuccess() && isBackgroundTimeout()) {
                    startSplash(application, DEFAULT_BACKGROUND_SPLASH_CODE);
                }
                // 后台时间点
                backgroundTime = 0;
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            public void onBackground() {
                // nanoTime is used because it does not jump when the wall clock changes.
                backgroundTime = System.nanoTime();
            }
        });
    }

    /**
     * 启动开屏
     * @param context Context
     * @param code 广告位
     */
    public static void startSplash(Context context, String code) {
        //
        // 白名单处理
        //
        do {
            // The whitelist applies only to the background code; the do-while(false) lets each
            // break skip ahead to the interceptor check.
            if (!DEFAULT_BACKGROUND_SPLASH_CODE.equals(code)) {
                break;
            }

            // Compares the task's base activity against both whitelists; a match returns without
            // notifying any callback.
            ComponentName component = QfqActivityUtil.getBaseComponentName(context);
            if (component == null) {
                break;
            }

            String activityName = component.getClassName();

            // 白名单过滤
            for (String name : sWhiteList) {
                if (name.equals(activityName)) {
                    return;
                }
            }

            for (String name : IQfqModule.splashWhiteList) {
                if (name.equals(activityName)) {
                    return;
                }
            }
        } while (false);

        //
        // 拦截判断
        //
        QfqSplashIntercept intercept = QfqSplashManager.getInstance().getIntercept();
        if (intercept != null && !intercept.canStartSplash(code)) {
            // A veto ends the splash for registered callbacks with state 3.
            QfqSplashManager.getInstance().notifyAdFinished(3);
            return;
        }

        //
        // 开屏逻辑
        //
        if (QfqSystemUtil.checkAppTasks(context)) {
            // When the task check passes, QfqSplashActivity is opened without animation and gets
            // the ad code in its extras.
            Bundle bundle = new Bundle();
            bundle.putString("code", code);
            Intent splashIntent = new Intent(context, QfqSplashActivity.class);
            splashIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            splashIntent.putExtras(bundle);

            // 启动 Activity
            QfqActivityUtil.startActivity(context, splashIntent);
        } else {
            // Otherwise the launcher activity is started through a PendingIntent that carries the
            // same "code" extra.
            sendSplashIntent(context, code);
        }

        // An Activity context also has its exit transition turned off, so the switch to the splash
        // shows no animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }
}
