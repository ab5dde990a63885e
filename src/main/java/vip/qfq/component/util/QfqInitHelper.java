package vip.qfq.component.util;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;

import java.lang.reflect.Method;
import java.util.Collection;

import app.module.contract.ModuleMarker;
import app.module.contract.AdLoader;

import sdk.runtime.core.base.wallpaper.WallpaperManager;
import sdk.runtime.core.base.wallpaper.WallpaperCallback;
import sdk.runtime.core.base.support.StartupInitializer;
import core.sdk.base.api.util.InstallPromptHelper;

import vip.qfq.component.loader.QfqAdLoaderImpl;
import vip.qfq.component.loader.QfqDataLoaderImpl;
import vip.qfq.component.sdk.QfqManager;
import vip.qfq.component.splash.QfqSplashManager;

public class QfqInitHelper {
    private static final String DEFAULT_SA_SERVER_URL =
            "https://sensorscollect.example/sa?project=default";

    private static Object getExManager(Context context) {
        if (context == null) {
            return null;
        }
        String packageName = QfqSystemUtil.getMetaData(context, "QFQ_EX_AD_PACKAGE");
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            Class<?> normalExManagerClass = Class.forName(packageName + ".NormalExManager");
            Method getInstance = normalExManagerClass.getDeclaredMethod("getInstance");
            return getInstance.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Collection<String> getExWhiteList(Object manager) {
        if (manager == null) {
            return null;
        }
        try {
            Method getWhiteList = manager.getClass().getDeclaredMethod("getWhiteList");
            return (Collection<String>) getWhiteList.invoke(manager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void initExAd(Context context) {
        Object manager = getExManager(context);
        if (manager == null) {
            return;
        }
        QfqSplashManager.addWhiteList(getExWhiteList(manager));
        QfqManager.getInstance().addCallback(isReady -> {
            if (isReady) {
                initExternalAd(context, manager);
            }
        });
    }

    private static void initExternalAd(Context context, Object manager) {
        if (context == null || manager == null) {
            return;
        }
        context = context.getApplicationContext();
        if (InstallPromptHelper.getInstallCount() > 0) {
            Class<?> exClazz = manager.getClass();
            try {
                //初始化扩展包SDK
                Method init = exClazz.getDeclaredMethod("init", Context.class);
                init.invoke(manager, context);
                //设置广告加载器
                Method setAdLoader = exClazz.getDeclaredMethod("setAdLoader", AdLoader.class);
                setAdLoader.invoke(manager, new QfqAdLoaderImpl());
                //设置数据加载器
                Method setDataLoader = exClazz.getDeclaredMethod("setDataLoader", ModuleMarker.class);
                setDataLoader.invoke(manager, new QfqDataLoaderImpl());
                //启动弹窗
                Method scheduleMyPop = exClazz.getDeclaredMethod("scheduleMyPop");
                scheduleMyPop.invoke(manager);
            } catch (Exception e) {
            }
        }
    }

    public static void initSensor(Application context) {
        //仅仅在主进程初始化
        if (!QfqSystemUtil.isMainProcess(context)) {
            return;
        }
        boolean isDebug = QfqManager.getInstance().getConfig().isDebug();
        String serverUrl =
                isDebug ? DEFAULT_SA_SERVER_URL :
                        "https://sensorscollect.example/sa?project=production";
        SAConfigOptions options = new SAConfigOptions(serverUrl);
        options.setAutoTrackEventType(15).enableLog(isDebug);
        //允许js调用SDK
        options.enableJavaScriptBridge(true);
        //允许捕捉App-Crash
        options.enableTrackAppCrash();
        StartupInitializer.init(context, options);
        StartupInitializer.start();
    }

    public static void initWallpaper(Application application,
                                    @Nullable Class<? extends Activity> settingSuccessClazz,
                                    @DrawableRes int wallpaperResId) {
        initWallpaper(new WallpaperCallback() {
            public final RectF dest = new RectF();

            @Override
            public void onOpenFailed() {
            }

            @Override
            public void onOpened() {
            }

            @Override
            public boolean onDrawWallpaper(boolean isDefaultWallpaper, Canvas canvas) {
                if (application != null && wallpaperResId != 0 && isDefaultWallpaper) {
                    Bitmap bitmap = BitmapFactory.decodeResource(application.getResources(), wallpaperResId);
                    dest.set(0, 0, canvas.getWidth(), canvas.getHeight());
                    canvas.drawBitmap(bitmap, null, dest, null);
                    return true;
                }
                return false;
            }

            @Override
            public void onSettingSuccess(ComponentName activityName) {
                if (null != activityName) {
                    QfqActivityUtil.launch(application, settingSuccessClazz);
                }
            }
        });
    }

    public static void initWallpaper(WallpaperCallback wallpaperCallback) {
        WallpaperManager.getInstance().setCallback(wallpaperCallback);
    }
}
