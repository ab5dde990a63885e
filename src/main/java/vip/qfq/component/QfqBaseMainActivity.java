/*
 * Base main activity that shows a splash first and reveals the main pager only afterwards.
 * onCreate sets the layout, hides the container, starts the splash and registers an exit receiver,
 * but only when the activity is the task root. The splash callbacks onAdShow and onAdFinished
 * build the pager. The SDK-init callback then initializes the user manager and the pager, and
 * onPagerShow marks the home page shown once both the splash has finished and that step has run.
 * After that, each resume starts a settings refresh that repeats every 60 s, and pausing keeps the
 * elapsed time so the next wait is shortened. A settings screen returning RESULT_OK leads to a
 * reward video and then the newcomer reward request. Subclasses may also turn on polling of a
 * server list of apps to prompt for installation.
 */
package vip.qfq.component;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.module.StatsEvent;
import app.module.util.JsonUtils;
import app.module.util.PrefsUtils;

import core.sdk.base.api.util.InstallPromptHelper;
import lib.platform.base.common.net.HttpClient;
import lib.platform.base.common.net.HttpRequest;
import sdk.core.base.common.support.model.ApkInfo;

import vip.qfq.component.ab.ABTestHelper;
import vip.qfq.component.ad.QfqAdLoaderUtil;
import vip.qfq.component.ad.QfqPopWindowModel;
import vip.qfq.component.manager.QfqComponentManager;
import vip.qfq.component.sdk.QfqManager;
import vip.qfq.component.splash.QfqSplashActivity;
import vip.qfq.component.splash.QfqSplashCallback;
import vip.qfq.component.splash.QfqSplashManager;
import vip.qfq.component.storage.QfqBaseDataModel;
import vip.qfq.component.storage.app.ThreeDayNoInstallListItemModel;
import vip.qfq.component.storage.app.ThreeDayNoInstallListModel;
import vip.qfq.component.user.ApiAddress;
import vip.qfq.component.user.QfqUserManager;
import vip.qfq.component.user.VideoRewardTempActivity;
import vip.qfq.component.util.QfqFileUtil;
import vip.qfq.component.util.QfqHttpUtil;
import vip.qfq.component.util.QfqSystemUtil;
import vip.qfq.component.util.QfqToastUtil;
import vip.qfq.component.view.QfqPager;

public abstract class QfqBaseMainActivity extends AppCompatActivity implements QfqSplashCallback {
    private static final String TAG = QfqBaseMainActivity.class.getSimpleName();
    /**
     * Request code handed to refreshSetting and matched in onActivityResult to catch the settings
     * screen's reward result.
     */
    private static final int REQ_HOME_SETTINGS = 70;

    public abstract int getLayoutId();

    /**
     * Created with the activity, so it posts to the main thread; all refresh, install-prompt and
     * share-code tasks run through it.
     */
    private final Handler mHandler = new Handler();
    public QfqPager qfqPager;
    private ViewGroup container;
    /**
     * 记录启动页广告是否已经展示
     */
    private boolean isAdOnShow;
    /**
     * 记录启动页是否执行完
     */
    private boolean isAdFinished;
    /**
     * 是否已经展示主页面
     */
    private boolean isPagerShow;
    /**
     * 按返回键时, 记录的退出时间
     */
    private long exitTime;
    /**
     * 退出广播
     */
    private FinishBroadcast finishBroadcast;
    /**
     * Queue of apps still to prompt for, consumed one entry per visit by checkNotInstalledApps.
     */
    private List<ThreeDayNoInstallListItemModel> notInstallAppList;
    /**
     * Built once on the first non-empty response and reused for every later post and removal.
     */
    private Runnable installAppRunnable;
    private Runnable refreshSettingRunnable;
    /**
     * 第一次 onResume
     */
    private boolean firstOnResume = true;
    /**
     * Time of the last settings refresh; 0 means refresh at once on the next start.
     */
    private long refreshSettingTime;
    /**
     * 自动刷新数据
     */
    private boolean autoRefreshSettings = true;
    /**
     * 已经过去的时长
     */
    private long passTime;


    /**
     * Removes only the pending refresh post; the runnable object is kept for reuse.
     */
    private void clearRefreshRunnable() {
        if (refreshSettingRunnable != null) {
            mHandler.removeCallbacks(refreshSettingRunnable);
        }
    }

    /**
     * Builds a new pager filling the container. QfqPager children already present are removed
     * first. It also registers handleSdkInitResult, so the pager is initialized once the SDK
     * reports its result.
     */
    private void initPager() {
        qfqPager = new QfqPager(this);
        int childCount = container.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View child = container.getChildAt(i);
                //如果子控件是 QfqPager,就移除
                if (child instanceof QfqPager) {
                    container.removeViewAt(i);
                }
            }
        }
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        qfqPager.setLayoutParams(lp);
        container.addView(qfqPager);
        QfqManager.getInstance().addCallback(this::handleSdkInitResult);
    }

    /**
     * 注册结束广播
     */
    private void registerFinishReceiver() {
        // Registered at runtime, so it lives only while this activity does and is unregistered in
        // onDestroy.
        IntentFilter intentFilter = new IntentFilter(FinishBroadcast.ACTION);
        finishBroadcast = new FinishBroadcast(this);
        this.registerReceiver(finishBroadcast, intentFilter);
    }

    /**
     * Always clears the pending post first, so repeated calls never stack refreshes. Example: a
     * refresh at t=0 and a pause at t=45 s give passTime 45000, so resuming waits 15000 ms. After
     * a pause of 90 s, max(0, 60000-90000) gives 0 and the refresh is immediate.
     */
    private void startRefreshRunnable() {
//      清空待执行任务
        clearRefreshRunnable();
        //      haven't prepare?
        if (refreshSettingRunnable == null) {
            refreshSettingRunnable = this::refreshSettings;
        }
        long delay;
        if (refreshSettingTime == 0) {
            delay = 0;
        } else {
            // refreshSettingTime is 0 before the first refresh and after each newcomer reward
            // request, so either case refreshes with no delay.
            delay = Math.max(0, 60000L - passTime);
        }
        mHandler.postDelayed(refreshSettingRunnable, delay);
    }

    /**
     * 注销结束广播
     */
    private void unregisterFinishReceiver() {
        // Null when onCreate ended early because the activity was not the task root.
        if (finishBroadcast != null) {
            this.unregisterReceiver(finishBroadcast);
        }
    }

    /**
     * 隐藏掉window窗口背景
     */
    private void hideWindowBackground() {
        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * 加载奖励视频
     */
    private void loadRewardVideo(float count, String unit) {
        // The result is passed through with the original count and unit so the newcomer reward can
        // use them.
        QfqAdLoaderUtil.loadVideo(this, 4, "np_reward",
                (isOnShow, callbackMsg) -> onNewcomerVideoResult(count, unit, isOnShow, callbackMsg));
    }

    /**
     * 处理sdk响应结果
     */
    private void handleSdkInitResult(boolean success) {
        // A failed init does nothing: the pager stays empty and onPagerShow is not reached from
        // here.
        if (success) {
            QfqUserManager.getInstance().init(this);
            ABTestHelper.fetchData(null);
            qfqPager.init(this);
            // If the splash has not finished yet this call does nothing; onAdFinished calls
            // onPagerShow again once the pager has pages.
            onPagerShow();
        }
    }

    /**
     * 绑定推荐码
     */
    private void bindShareCode() {
        QfqManager.getInstance().bindShareCode(getApplicationContext());
    }

    private void onNewcomerVideoResult(float count, String unit, boolean isOnShow, String callbackMsg) {
        // When the video was not shown, the welcome flag is still set so the welcome flow is not
        // left waiting.
        if (isOnShow) {
            postNewcomerReward(count, unit);
        } else {
            QfqUserManager.getInstance().hasShowWelcomeMode.setValue(true);
        }
    }

    /**
     * 刷新后台的设置
     */
    private void refreshSettings() {
        // The refresh schedules the next one itself: with passTime 0 and a fresh nonzero time,
        // startRefreshRunnable posts it 60000 ms later.
        QfqUserManager.getInstance().refreshSetting(QfqBaseMainActivity.this, REQ_HOME_SETTINGS);
        passTime = 0;
        refreshSettingTime = System.currentTimeMillis();
        startRefreshRunnable();
    }

    /**
     * 获取3天未安装的应用列表
     */
    public void getThreeDayNoInstallList() {
        // Reached again from delayed retries, so it stops once the activity is going away.
        if (this.isDestroyed() || this.isFinishing()) {
            return;
        }
        HttpClient.getInstance().request(null, "GetThreeDayNoInstallList", null, new HttpRequest.ResponseListener() {

            @Override
            public void onResponse(JSONObject responseJson) {
                try {
                    QfqBaseDataModel<ThreeDayNoInstallListModel> baseDataModel = JsonUtils.fromJsonType(responseJson != null ? responseJson.toString() : null, new TypeToken<QfqBaseDataModel<ThreeDayNoInstallListModel>>() {
                    }.getType());
                    // A bad status, empty body or parse failure returns without scheduling
                    // anything, so polling stops until the method is called again.
                    if (baseDataModel == null || baseDataModel.status != 0 || baseDataModel.model == null) {
                        return;
                    }
                    ThreeDayNoInstallListModel noInstallListModel = baseDataModel.model;
                    List<ThreeDayNoInstallListItemModel> noInstallAppModelList = noInstallListModel.list;
                    // A missing or zero interval becomes 180 s, giving awakenMillis 180000.
                    if (noInstallListModel.awakenSeconds == 0) {
                        //默认3分钟
                        noInstallListModel.awakenSeconds = 3 * 60;
                    }
                    final int awakenMillis = noInstallListModel.awakenSeconds * 1000;
                    if (noInstallAppModelList != null && !noInstallAppModelList.isEmpty()) {
                        //移除已安装的
                        for (int i = noInstallAppModelList.size() - 1; i >= 0; i--) {
                            if (QfqFileUtil.isApkInstalled(getApplicationContext(), noInstallAppModelList.get(i).Package)) {
                                noInstallAppModelList.remove(i);
                            }
                        }
                        //当存在未安装的应用,就执行定时器
                        if (noInstallAppModelList.size() > 0) {
                            // The field is replaced by the filtered list rather than appended to,
                            // so a new response discards older entries.
                            if (notInstallAppList == null) {
                                notInstallAppList = new ArrayList<>();
                            }
                            notInstallAppList.clear();
                            notInstallAppList.addAll(noInstallAppModelList);

                            if (installAppRunnable == null) {
                                // The lambda captures awakenMillis from the response that creates
                                // it. Later checks keep that delay even if a later response sends
                                // a different interval.
                                installAppRunnable = () -> checkNotInstalledApps(awakenMillis);
                            }
                            mHandler.postDelayed(installAppRunnable, awakenMillis);
                        }
                    }

                    //没有重新唤起的应用,则延时一个唤起时间就重新请求一次
                    if (notInstallAppList == null || notInstallAppList.isEmpty()) {
                        mHandler.postDelayed(this::refetchThreeDayList, awakenMillis);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onErrorResponse(String errorMessage) {
            }

            /**
             * 3天未安装的应用列表请求完毕后，过一个唤起时间重新请求
             */
            private void refetchThreeDayList() {
                getThreeDayNoInstallList();
            }

            private void reloadThreeDayList() {
                getThreeDayNoInstallList();
            }

            // Runs one prompt round. In the background it only reposts itself after delayMillis
            // and consumes nothing.
            private void checkNotInstalledApps(final int delayMillis) {
                if (QfqBaseMainActivity.this.isDestroyed() || QfqBaseMainActivity.this.isFinishing()) {
                    return;
                }
                //是否在前台
                boolean isOnForeground = QfqSystemUtil.isAppOnForeground(getApplicationContext());
                if (isOnForeground) {

                    try {
                        boolean hasCallInstallPrompt = false;
                        Iterator<ThreeDayNoInstallListItemModel> it = notInstallAppList.iterator();
                        // Every visited entry is removed, installed or not, and the loop stops
                        // after the first prompt. Example: [A installed, B missing, C missing]
                        // drops A, prompts for B, drops B, and leaves C for the next round.
                        while (it.hasNext() && !hasCallInstallPrompt) {
                            ThreeDayNoInstallListItemModel appInfo = it.next();
                            if (!QfqFileUtil.isApkInstalled(getApplicationContext(), appInfo.Package)) {
                                hasCallInstallPrompt = true;
                                //一次只有一个弹窗
                                ApkInfo apkInfo = new ApkInfo();
                                apkInfo.name = appInfo.Name;
                                apkInfo.fileAddress = appInfo.File_Address;
                                apkInfo.packageName = appInfo.Package;
                                InstallPromptHelper.show(QfqBaseMainActivity.this, apkInfo, this::onInstallCheckResult);
                            }
                            it.remove();
                        }

                        //定时任务延时器
                        if (!hasCallInstallPrompt && notInstallAppList.isEmpty()) {
                            //没有正在调用的应用 && 应用已经执行完
                            mHandler.postDelayed(this::reloadThreeDayList, delayMillis);
                        } else {
                            //继续延时一个延时时间再次安装
                            mHandler.postDelayed(installAppRunnable, delayMillis);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    //继续延时一个延时时间再次安装
                    mHandler.postDelayed(installAppRunnable, delayMillis);
                }
            }

            private void onInstallCheckResult(int stateCode) {
                // Only -1 triggers the retry: the pending check is cancelled and run at once.
                // Other codes leave the scheduled check in place.
                if (stateCode == -1) {
                    //                    异常则立即重新执行
                    mHandler.removeCallbacks(installAppRunnable);
                    mHandler.post(installAppRunnable);
                }
            }
        });
    }

    /**
     * Registers this activity before starting, so the splash callbacks reach it.
     */
    public void loadingSplash() {
        QfqSplashManager.getInstance().registerQfqSplashCallback(this);
        QfqSplashManager.startSplash(this);
    }

    public void onMainActivityCreate(@Nullable Bundle savedInstanceState) {
        // The container is the layout's root view when that is a ViewGroup, else the content frame
        // itself. It stays invisible until onAdLoaded.
        setContentView(getLayoutId());
        ViewGroup viewGroup = findViewById(android.R.id.content);
        if (viewGroup.getChildCount() > 0) {
            View view = viewGroup.getChildAt(0);
            if (view instanceof ViewGroup) {
                container = (ViewGroup) view;
            }

        }

        if (container == null) {
            container = viewGroup;
        }

        loadingSplash();

        container.setVisibility(View.INVISIBLE);
        // 监听关闭
        registerFinishReceiver();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 不是任务栈根页面则直接结束
        if (!isTaskRoot()) {
            finish();
            return;
        }
        onMainActivityCreate(savedInstanceState);
    }

    @Override
    public void onAdShow(String adCode) {
        // 启动页开始展示.
        isAdOnShow = true;
        // The pager is built as soon as the splash ad appears, behind the splash.
        onAdLoaded();
    }

    /**
     * Runs once per splash, either from onAdShow or from onAdFinished when no ad was shown. It
     * also triggers an app update check.
     */
    public void onAdLoaded() {
        initPager();
        container.setVisibility(View.VISIBLE);
        // Posted so the transparent window background is set after the container's next layout
        // pass.
        container.post(this::hideWindowBackground);
        QfqComponentManager.getQfqAllGroupApiManager().checkAppUpdate(this, false);

    }

    /**
     * Subclasses return true to start the not-installed apps polling when the splash ends.
     */
    public boolean needLoadThreeDayNoInstallList() {
        return false;
    }

    @Override
    public void onAdFinished(int state) {
        // 启动页结束
        if (!isAdOnShow) {
            onAdLoaded();
        }
        isAdOnShow = false;
        isAdFinished = true;


        // A pager with pages means the SDK-init callback already ran before the splash ended; its
        // onPagerShow call did nothing then, so it is repeated now.
        if (qfqPager != null && qfqPager.getPageSize() > 0) {
            // 页面已经显示完毕
            onPagerShow();
        }

        if (needLoadThreeDayNoInstallList()) {
            getThreeDayNoInstallList();
        }
        mHandler.postDelayed(() -> {
            // Share code binding runs 200 ms after the splash finishes.
            bindShareCode();
        }, 200);
    }

    public void onPagerShow() {
        // Guarded by both flags, so the first-show pref and stats event happen at most once and
        // never before the splash ends.
        if (isAdFinished && !isPagerShow) {
            // 主页展示
            isPagerShow = true;
            PrefsUtils.putBoolean(getApplicationContext(), "app_first_show", false);
            StatsEvent statsEvent = StatsEvent.create("app_init_w");
            statsEvent.put("init_state_w", "进入主页展示");
            statsEvent.send();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings request started by refreshSettings that returns RESULT_OK with data is
        // handled.
        if (requestCode != REQ_HOME_SETTINGS || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        float count = data.getFloatExtra("count", 0F);
        String unit = data.getStringExtra("unit");

        // The reward video loads 2 s later, after the overlay activity started below has opened.
        mHandler.postDelayed(() -> loadRewardVideo(count, unit), 2000);

        Intent intent = new Intent(this, VideoRewardTempActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Example: count 2.5 and unit "g" give "+2.5g", with the decimal separator of the default
        // locale.
        intent.putExtra("data", String.format(Locale.getDefault(), "+%.1f%s", count, unit));
        startActivity(intent);
    }

    public void postNewcomerReward(float count, String unit) {

        // Claims the newcomer reward. Success shows a pop window; failure only sets the welcome
        // flag.
        QfqHttpUtil.post()
                .baseUrl(ApiAddress.getQfqHomeApi())
                .path("Home/DoFirst")
                .send(new QfqHttpUtil.QfqHttpCallback<JSONObject>(JSONObject.class) {
                    @Override
                    public void onSuccess(JSONObject data) {
                        super.onSuccess(data);
                        int coin = 0;
                        try {
                            // A missing coin field leaves 0 for the stats event.
                            coin = data.getInt("coin");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        StatsEvent statsEvent = StatsEvent.create("npWindows");
                        statsEvent.put("gold_number", coin);
                        statsEvent.put("first_time", PrefsUtils.getBoolean(QfqBaseMainActivity.this, "is_first_show_newcomer_reward_dialog", true));
                        statsEvent.put("np_event", "新人礼完成");
                        statsEvent.send();

                        QfqPopWindowModel model = new QfqPopWindowModel()
                                .setTitle("新人奖励")
                                .setAdCode("np_feed")
                                .setCloseBtnTime(3)
                                .setCloseBtnData("inherit")
                                .setCloseBtnVisible(true)
                                .setRewardCount(String.format(Locale.getDefault(), "%.1f", count))
                                .setRewardUnit(unit);
                        QfqAdLoaderUtil.loadPopWindow(QfqBaseMainActivity.this, "newcomer", model, isOn -> {
                            QfqUserManager.getInstance().hasShowWelcomeMode.setValue(true);
                        });
                    }

                    @Override
                    public void onError(String errorMsg) {
                        super.onError(errorMsg);
                        QfqUserManager.getInstance().hasShowWelcomeMode.setValue(true);
                    }

                    @Override
                    public void onFinish(boolean isSuccess) {
                        super.onFinish(isSuccess);
                        // Runs after success or error, so the next startRefreshRunnable refreshes
                        // settings at once.
                        refreshSettingTime = 0;

                    }
                });
    }

    @Override
    public void onDestroy() {
        unregisterFinishReceiver();
        // The refresh runnable was already cleared in onPause; only the install-prompt check is
        // removed here.
        if (installAppRunnable != null && mHandler != null) {
            mHandler.removeCallbacks(installAppRunnable);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skipped on the first resume because onCreate already started the splash. Later, a
        // still-hidden container means the splash never finished, so it is restarted unless the
        // splash activity is being created.
        if (!firstOnResume && container != null && container.getVisibility() != View.VISIBLE) {
            // 主界面还未显示且启动页未创建时, 重新加载启动页
            if (!QfqSplashActivity.isOnCreate) {
                loadingSplash();
            }

        }

        firstOnResume = false;
        // Settings refresh and money refresh start only once the home page has been shown.
        if (isPagerShow) {
            // 主页展示后才刷新用户数据
            if (autoRefreshSettings) {
                startRefreshRunnable();
            }
            QfqUserManager.getInstance().refreshMoney();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the periodic refresh while the activity is not in front.
        clearRefreshRunnable();
        // Keeps the time since the last refresh, so after resuming only the rest of the 60 s
        // interval is waited.
        passTime = System.currentTimeMillis() - refreshSettingTime;
    }

    /**
     * Turning it on starts a refresh right away if none has happened yet, even before the home
     * page is shown. Turning it off cancels the pending one.
     */
    public void setAutoRefreshSettings(boolean autoRefreshSettings) {
        this.autoRefreshSettings = autoRefreshSettings;
        if (autoRefreshSettings) {
            startRefreshRunnable();
        } else {
            clearRefreshRunnable();
        }
    }

    @Override
    public void onBackPressed() {
        // Two presses within 1000 ms move the task to the background without finishing it.
        // Example: presses at t and t+800 ms background the app; a press at t+1500 ms shows the
        // toast again.
        if (System.currentTimeMillis() - exitTime > 1000) {
            QfqToastUtil.show(this, "再按一次退出");
            exitTime = System.currentTimeMillis();
        } else {
            moveTaskToBack(true);
        }
    }

    public static class FinishBroadcast extends BroadcastReceiver {
        public static final String ACTION = "EXIT_APP";
        /**
         * Holds the activity weakly, so the registered receiver does not keep it alive.
         */
        private final WeakReference<Activity> activityRef;

        public FinishBroadcast(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (ACTION.equals(intent.getAction())) {
                Activity activity = activityRef.get();
                // Finishes without a closing animation; nothing happens if the activity was
                // already collected.
                if (activity != null) {
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                }
            }
        }
    }
}
