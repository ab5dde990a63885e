/*
 * Base Application that subclasses extend to supply the SDK config and splash whitelist, plus
 * optional hooks, and that starts the component libraries at launch. attachBaseContext gives each
 * non-default process its own WebView data directory. onCreate records the global instance and
 * then, only in the main process, initializes several parts in a fixed order: the lazily built
 * config, the SDK manager, privacy-gated sensors, ads and splash, the image loader and the module
 * creator. The overridable hooks default to null, 0 or true, and onCreate treats a null creator or
 * splash config as a request for the defaults.
 */
package vip.qfq.component;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;

import app.module.util.ImageUtils;
import app.navigation.ModuleCreator;

import sdk.runtime.core.base.support.StartupInitializer;

import vip.qfq.common.module.IQfqModule;
import vip.qfq.component.loader.QfqImageLoaderImpl;
import vip.qfq.component.navigation.QfqModuleManager;
import vip.qfq.component.sdk.QfqManager;
import vip.qfq.component.sdk.QfqSdkConfig;
import vip.qfq.component.splash.QfqPrivacyActivity;
import vip.qfq.component.splash.QfqSplashConfig;
import vip.qfq.component.splash.QfqSplashManager;
import vip.qfq.component.util.QfqInitHelper;
import vip.qfq.component.util.QfqSystemUtil;

public abstract class QfqBaseApplication extends Application {
    //    全局上下文
    public static QfqBaseApplication instance;
    /**
     * Filled lazily by getQfqSdkConfig from the subclass's createQfqSdkConfig.
     */
    private QfqSdkConfig qfqSdkConfig;

    /**
     * Works through reflection on framework internals. The first block only looks up the String
     * constructor of PackageParser$Package and makes it accessible; the second gets the current
     * ActivityThread and sets its mHiddenApiWarningShown field to true. Each block has its own
     * try, so a missing class or field only prints a stack trace and the other block still runs.
     */
    private void closeAndroidPDialog() {
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // From Android P a WebView data directory cannot be shared by several processes. Every
        // process whose name differs from the package name, the default process, therefore gets a
        // suffix named after itself, before any WebView is created there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            String packageName = getPackageName();
            if (!packageName.equals(processName)) {//判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * 创建一个qfqSdkConfig
     */
    public abstract QfqSdkConfig createQfqSdkConfig();

    /**
     * 创建一个QfqModuleCreator,返回null则使用默认的
     */
    public QfqModuleManager.QfqModuleCreator getQfqModuleCreator() {
        return null;
    }

    /**
     * 返回设置壁纸成功的页面
     */
    public Class<? extends Activity> getSetWallpaperSuccessPage() {
        return null;
    }

    /**
     * 返回启动页配置,null就是默认配置
     */
    public QfqSplashConfig getSplashConfig() {
        return null;
    }

    /**
     * 返回壁纸图片资源id
     */
    public int getWallpaperResId() {
        return 0;
    }

    public QfqSdkConfig getQfqSdkConfig() {
        // Caches the subclass's config on first use. If createQfqSdkConfig returns null, it is
        // called again on the next call.
        if (qfqSdkConfig == null) {
            qfqSdkConfig = createQfqSdkConfig();
        }
        return qfqSdkConfig;
    }

    /**
     * 返回自动初始化sdk的开关,若false,则需要手动调用 QfqManager#initSdk
     */
    public boolean autoInitSdk() {
        return true;
    }

    /**
     * 返回白名单, 添加到启动页管理中
     */
    public abstract Collection<String> getWhiteList();

    /**
     * 默认的module创建方法, 不创建任何module
     */
    public static IQfqModule createModule(String moduleName) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Secondary processes skip all of this block and only run closeAndroidPDialog below. The
        // config must not be null here, since isDebug and isNeedInitWallpaper are called on it.
        if (QfqSystemUtil.isMainProcess(this)) {//仅在主进程初始化

            //            1.初始化配置信息
            QfqSdkConfig qfqSdkConfig = getQfqSdkConfig();

            //            2.初始化QfqSdkManager
            QfqManager.getInstance().init(this, qfqSdkConfig);

            //            3.是否需要自动初始化sdk
            if (autoInitSdk()) {
                // With autoInitSdk overridden to false, the app must call QfqManager#initSdk
                // itself; init above runs either way.
                QfqManager.getInstance().initSdk(this);
            }

            //            4. 初始化组件
            if (QfqPrivacyActivity.hasShow(this)) {
                // Sensor and startup initializers run only once the privacy screen has been shown.
                // Ads, splash and the rest below run regardless.
                QfqInitHelper.initSensor(this);
                StartupInitializer.initialize();
            }
            QfqInitHelper.initExAd(this);
            QfqSplashManager.getInstance().init(this, getSplashConfig());
            // The subclass's whitelist is added after the splash manager has been initialized with
            // its config.
            QfqSplashManager.addWhiteList(getWhiteList());

            //            5.初始化组件
            ImageUtils.setImageLoader(new QfqImageLoaderImpl());
            QfqModuleManager.QfqModuleCreator qfqModuleCreator = getQfqModuleCreator();
            // A null creator from the subclass falls back to ModuleCreator.INSTANCE.
            if (qfqModuleCreator == null) {
                qfqModuleCreator = ModuleCreator.INSTANCE;
            }
            QfqModuleManager.getInstance().setQfqModuleCreator(qfqModuleCreator);

//            按debug配置开启WebView调试
            WebView.setWebContentsDebuggingEnabled(qfqSdkConfig.isDebug());

            // 初始化壁纸
            if (qfqSdkConfig.isNeedInitWallpaper()) {
                // Passes the subclass's success page and resource id, which default to null and 0.
                QfqInitHelper.initWallpaper(this, getSetWallpaperSuccessPage(), getWallpaperResId());
            }
        }
        // Runs in every process, after any main-process setup.
        closeAndroidPDialog();
    }
}
