/*
 * Runs the app's tabbed main screen on top of QfqBaseMainActivity and decides what happens after
 * the splash ad. Once onAdFinished has run and readyToNavigate is set, navigateNext opens at most
 * one follow-up screen per instance. It is retried from onResume and on each login-state change
 * until its checks pass. App-wide hooks are installed as well: an activity lifecycle callback that
 * shows an interaction ad when the WiFi optimize screens stop, a process lifecycle observer that
 * tracks foreground state and the floating network window, and EventBus subscribers for sign-in,
 * step counts, full-screen ads and tab switches. Several reward paths (sign-in, the pendant icon,
 * the back button) each combine an ad with a server request, and the registrations and service
 * binding made along the way are released in onDestroy.
 */
package vip.qufenqian.crayfish.function;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import app.module.StatsEvent;
import app.module.fragment.FragmentModule;
import app.module.util.ImageUtils;
import app.tab.TabGate;

import app.feature.common.util.AdPopupHelper;
import app.feature.common.util.AppUtil;
import app.feature.common.util.ExpiryUtil;
import app.feature.common.util.RetrofitCallback;
import app.feature.common.model.web.WebPageConfig;
import app.module.util.JsonUtils;
import app.module.util.PrefsUtils;
import app.usage.UsageAccessHelper;
import app.walk.base.dialog.FakeSignalResultDialog;
import common.lib.core.model.entity.RewardResultModel;
import app.feature.common.event.FloatingStateEvent;
import app.feature.common.event.FullScreenAdEvent;
import app.feature.common.event.NetflowRefreshEvent;
import app.feature.common.event.SignInEvent;
import app.feature.common.event.TabSwitchEvent;
import app.feature.common.manager.StateReporter;
import app.feature.common.manager.UserStateManager;
import lib.shared.common.event.RefreshEvent;
import netkit.wifi.core.scan.state.WifiStateManager;
import sdk.core.module.manager.StepManager;
import sdk.core.module.task.CallbackTask;
import sdk.core.module.web.PermissionChangeEvent;
import sdk.core.module.web.StepCountEvent;

import net.ApiClient;

import adsdk.ads.loader.core.InteractionAdLoader;
import sdk.runtime.core.base.wallpaper.WallpaperManager;
import sdk.common.core.api.http.ExitCallback;
import core.sdk.base.api.util.InstallPromptHelper;
import lib.platform.base.common.net.HttpClient;
import lib.platform.base.common.net.HttpRequest;

import vip.qfq.component.QfqBaseMainActivity;
import vip.qfq.component.ad.QfqAdLoaderUtil;
import vip.qfq.component.ad.QfqPopWindowModel;
import vip.qfq.component.reward.QfqRewardUtil;
import vip.qfq.component.splash.QfqSplashManager;
import vip.qfq.component.storage.QfqBaseDataModel;
import vip.qfq.component.storage.QfqWithdrawListModel;
import vip.qfq.component.storage.QfqWithdrawModel;
import vip.qfq.component.user.ApiAddress;
import vip.qfq.component.user.VideoRewardTempActivity;
import vip.qfq.component.util.QfqFunctionUtil;
import vip.qfq.component.util.QfqHttpUtil;
import vip.qfq.component.util.QfqToastUtil;
import vip.qfq.component.util.QfqWebUtil;
import vip.qufenqian.crayfish.constant.BottomTabEnum;
import vip.qufenqian.crayfish.function.browser.MyQFQWebViewActivity;
import vip.qufenqian.crayfish.function.netflow.NetflowScanWifiActivity;
import vip.qufenqian.crayfish.function.overlay.VideoRewardActivity;
import vip.qufenqian.crayfish.function.qfq.MyQfqWebViewFragment;
import vip.qufenqian.crayfish.permission.PermissionManager;
import vip.qufenqian.crayfish.screen.UnlockNotifyActivity;
import vip.qufenqian.crayfish.service.NetworkFloatingService;
import vip.qufenqian.crayfish.service.WalkingService;
import vip.qufenqian.crayfish.view.RedPacketRainView;
import vip.qufenqian.crayfish.wifi.ui.FreeWifiActivity;
import vip.qufenqian.crayfish.wifi.ui.FreeWifiActivity2;
import vip.qufenqian.crayfish.wifi.ui.optimize.WiFiOptimizeActivity;
import vip.qufenqian.crayfish.wifi.ui.optimize.WiFiOptimizeResultActivity;
import vip.qufenqian.walltocount.R;

public class MainActivity extends QfqBaseMainActivity {
    /**
     * Static, so every MainActivity instance in the process shares it, and it stays true once set.
     * navigateNext does nothing until onAdFinished sets it.
     */
    public static boolean adFinished;
    /**
     * Pendant uses left, read from api/pendant/index and lowered by one after each successful
     * claim; the pendant is hidden when it reaches 0 or less.
     */
    public int remainTimes;
    /**
     * Coin amount of the pendant offer, read from the same response and formatted into the reward
     * label by showCoinReward.
     */
    public int coinCount;
    public ImageView pendantView;
    /**
     * Last known overlay-permission state. onForeground compares it with the live value to detect
     * a change made while the app was in the background.
     */
    public boolean overlayPermission;

    /**
     * Latest count from StepCountEvent. It is kept so it can still be sent when the walking
     * service connects after the event arrived.
     */
    public int stepCount;
    public NetworkFloatingService.FloatingBinder floatingService;
    public WalkingService.WalkBinder walkingBinder;
    public ServiceConnection walkingConnection;
    public LifecycleObserver processObserver;

    /**
     * Created in onMainActivityCreate and used for delayed reward steps. onDestroy removes all its
     * pending callbacks, so none of them runs after teardown.
     */
    public Handler handler;
    /**
     * Local class name of the most recently created activity anywhere in the app, written by
     * lifecycleCallbacks and read in onActivityStopped.
     */
    public String currentActivityName;
    /**
     * Weak reference to this activity, set first thing in onMainActivityCreate. Ad, web and dialog
     * helpers receive it through get().
     */
    public WeakReference<Activity> activityRef;
    /**
     * Cancelled and cleared in onDestroy when present.
     */
    public CallbackTask backgroundTask;

    {
        new Random();
    }

    /**
     * One-shot guard, set once navigateNext gets past its checks, so the follow-up screen opens at
     * most once per instance.
     */
    public boolean navigationStarted = false;
    /**
     * Set either when the wallpaper screen returns (request 20015) or directly in onAdFinished.
     * navigateNext needs it together with adFinished.
     */
    public boolean readyToNavigate = false;
    /**
     * True from the moment a WiFi-boost interaction ad is requested until it is dismissed or
     * fails.
     */
    public boolean interactionAdShowing = false;

    /**
     * Registered on the Application in onAdFinished, so it receives events for every activity of
     * the app, not only this one. onDestroy unregisters it.
     */
    public final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            currentActivityName = activity.getLocalClassName();
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            // A stop gets past this point in only two cases. The first is WiFiOptimizeActivity
            // stopping while currentActivityName does not equal the fully qualified name of
            // WiFiOptimizeResultActivity. The second is WiFiOptimizeResultActivity stopping. Every
            // other activity returns here.
            if (!(activity instanceof WiFiOptimizeActivity) || WiFiOptimizeResultActivity.class.getName().equalsIgnoreCase(currentActivityName)) {
                if (!(activity instanceof WiFiOptimizeResultActivity)) {
                    return;
                }
            }
            // No ad is loaded when the latest created activity matches the web view activity's
            // class name.
            if (MyQFQWebViewActivity.class.getName().equalsIgnoreCase(currentActivityName)) {
                return;
            }
            // Every other stop of the optimize screens shows an interaction ad
            if (!interactionAdShowing) {
                // The flag is raised before the load starts, so another qualifying stop cannot
                // start a second ad; onDismiss and onError lower it again.
                interactionAdShowing = true;
                QfqAdLoaderUtil.loadInteractionAd(MainActivity.this, 2, "wifi_boost_interaction", false, new InteractionAdLoader.InteractionAdListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onDismiss() {
                        interactionAdShowing = false;
                    }

                    @Override
                    public void onError(int code, String error) {
                        interactionAdShowing = false;
                    }
                });
                return;
            }
            // Reached only when an ad is already flagged as showing. This stop loads nothing and
            // just clears the flag.
            interactionAdShowing = false;
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public boolean needLoadThreeDayNoInstallList() {
        return true;
    }

    @Override
    public void loadingSplash() {
        // A non-empty pendingSource means the app was opened from the unlock notification. It is
        // reported once and reset to "" before the splash starts.
        if (!TextUtils.isEmpty(UnlockNotifyActivity.pendingSource)) {
            UnlockNotifyActivity.pendingSource = "";
            InstallPromptHelper.reportEvent("unlock_open_app", "open_success");
        }
        QfqSplashManager.getInstance().registerQfqSplashCallback(this);
        // The splash receives "" after a reported source, otherwise the empty or null value that
        // was already there. Setting null afterwards keeps onResume from calling loadingSplash
        // again for the same source.
        QfqSplashManager.startSplash(this, UnlockNotifyActivity.pendingSource);
        UnlockNotifyActivity.pendingSource = null;
    }

    /**
     * Fixed flow switches that choose the branch taken in onAdFinished, navigateNext and
     * setupWalletEntry. With these return values the reward flow is the one in use.
     */
    public final boolean isRewardFlow() {
        return true;
    }

    public final boolean isScanWifiFlow() {
        return false;
    }

    public final boolean isRedPacketFlow() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 20015: wallpaper setup launched from onAdFinished
        if (requestCode == 20015) {
            readyToNavigate = true;
            return;
        }
        if (requestCode == 20014) {
            // Request 20014 returns from the usage-access settings. Access is re-read from the
            // system rather than taken from resultCode.
            boolean granted = UsageAccessHelper.hasUsageAccess(getApplicationContext());
            int flag = granted ? 1 : 0;
            FragmentModule fragmentModule = (FragmentModule) qfqPager.getPage(BottomTabEnum.qfq_web_netflow.name());
            if (fragmentModule != null && fragmentModule.getFragment() != null) {
                MyQfqWebViewFragment myQfqWebViewFragment = (MyQfqWebViewFragment) fragmentModule.getFragment();
                if (myQfqWebViewFragment.isAdded() && myQfqWebViewFragment.getWebView() != null) {
                    // The netflow web tab gets the result as 1 or 0, but only when its fragment is
                    // attached and has a web view.
                    myQfqWebViewFragment.getWebView().loadUrl("javascript:getAppUsagePermission(" + flag + ")");
                }
            }
            // A netflow refresh is posted only when access was granted.
            if (flag != 0) {
                EventBus.getDefault().post(new NetflowRefreshEvent());
            }
        }
    }

    @Override
    public void onAdFinished(int adType) {
        super.onAdFinished(adType);
        adFinished = true;

        // Records, once, the time the splash ad first finished. A stored value of 0 or less (0 is
        // the default when absent) is replaced by the current time; later calls keep the stored
        // value.
        long registerTime = PrefsUtils.getLong(getApplicationContext(), "FIRST_REGISTER_TIME", 0L);
        if (registerTime <= 0) {
            PrefsUtils.putLong(getApplicationContext(), "FIRST_REGISTER_TIME", System.currentTimeMillis());
        }

        // isRewardFlow() returns true, so this condition is always false and the else branch runs:
        // readyToNavigate is set and navigation is tried at once. The wallpaper branch would put a
        // 12-unit expiry on its key and wait for result 20015 before navigating.
        if (!WallpaperManager.isSet(getApplicationContext())
                && ExpiryUtil.isDue(getApplicationContext(), "WALL_PAPER_TO_LAUNCH_EXPIRED_TIME")
                && !isRewardFlow()
                && !isRedPacketFlow()) {
            ExpiryUtil.setDuration(getApplicationContext(), "WALL_PAPER_TO_LAUNCH_EXPIRED_TIME", 12);
            WallpaperManager.getInstance().launch(this, 20015);
        } else {
            readyToNavigate = true;
            navigateNext();
        }

        StatsEvent statsEvent = StatsEvent.create("app_init_w");
        statsEvent.put("init_state_w", "进入主页面展示");
        statsEvent.send();
        // Registered only after the splash ad has finished, so optimize-screen stops before that
        // point show no interaction ad.
        getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public final void navigateNext() {
        // Navigation needs a live activity, both readiness flags and no earlier navigation. If any
        // check fails the call just returns, and a later call from onResume or a login-state
        // change tries again.
        if (isDestroyed() || isFinishing() || !readyToNavigate || !adFinished || navigationStarted) {
            return;
        }
        // Set before the branch runs, even when that branch opens nothing (for example when logged
        // out), so navigation is not retried afterwards.
        navigationStarted = true;
        if (isRewardFlow()) {
            startRewardCenter();
        } else if (isScanWifiFlow()) {
            // The scan screen opens only when its expiry key is due and the user is logged in. It
            // is then blocked again for a duration of 2 units.
            if (ExpiryUtil.isDue(getApplicationContext(), "WELCOME_4_SCAN_WIFI_EXPIRED") && HttpClient.getInstance().isLogin()) {
                startActivity(new Intent(this, NetflowScanWifiActivity.class));
                ExpiryUtil.setDuration(getApplicationContext(), "WELCOME_4_SCAN_WIFI_EXPIRED", 2);
            }
        } else if (isRedPacketFlow()) {
            if (HttpClient.getInstance().isLogin() && qfqPager.getPage(BottomTabEnum.native_red_packet.name()) != null) {
                // Reward type 0 for one specific package name and 2 for any other.
                // handleSignInReward ignores 0, so only type 2 sends the sign-in request.
                int rewardType = "com.example.goldenwalk2".equals(getPackageName()) ? 0 : 2;
                handleSignInReward(rewardType, false);
            }
        } else if (UserStateManager.getInstance().loginState.getValue() != null) {
            if (UserStateManager.getInstance().loginState.getValue()) {
                setAutoRefreshSettings(true);
            } else {
                startActivity(new Intent(this, NetflowScanWifiActivity.class));
            }
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // After the splash ad loads, this sets up the wallet or pendant entry, starts and binds
        // the walking service, and selects the tab named by the launch intent's "currCheckId"
        // extra. The tab is selected only when the pager knows it, that is when its position is 0
        // or more.
        setupWalletEntry();
        bindWalkingService();
        String currCheckId = getIntent() != null ? getIntent().getStringExtra("currCheckId") : null;
        if (!TextUtils.isEmpty(currCheckId)) {
            int pos = qfqPager.getPagePos(currCheckId);
            if (pos >= 0) {
                qfqPager.setCurPage(pos);
            }
        }

        StatsEvent statsEvent = StatsEvent.create("app_init_w");
        statsEvent.put("init_state_w", "启动页有效展示");
        statsEvent.send();
    }

    @Override
    public void onBackPressed() {
        // When logged in, back shows an ad popup of type 4 whose callback plays the "back_reward"
        // video. Otherwise the server exit check runs, and the app exits on both success and
        // failure. super.onBackPressed is never called, so back does not finish this activity
        // directly.
        if (HttpClient.getInstance().isLogin()) {
            AdPopupHelper.show(this, 4, () -> loadBackRewardVideo());
        } else {
            HttpClient.getInstance().checkExit(new ExitCallback() {
                @Override
                public void success() {
                    AppUtil.exitApp(MainActivity.this);
                }

                @Override
                public void onFailure() {
                    AppUtil.exitApp(MainActivity.this);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // A failure while cancelling is swallowed, so the rest of the teardown still runs.
        try {
            if (backgroundTask != null) {
                backgroundTask.cancel(true);
            }
            backgroundTask = null;
        } catch (Exception e) {
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        UserStateManager.getInstance().loginState.removeObservers(this);
        EventBus.getDefault().unregister(this);
        // Counterpart of the registration in onAdFinished.
        getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        // The process outlives this screen: its observer and the walking binding go with it.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(processObserver);
        // The connection is null until bindWalkingService has run from onAdLoaded; in that case
        // there is nothing to unbind.
        if (walkingConnection != null) {
            unbindService(walkingConnection);
        }
        super.onDestroy();
    }

    @Override
    public void onMainActivityCreate(@Nullable Bundle savedInstanceState) {
        // These are set before the super call, so they are already in place for anything that call
        // leads into.
        activityRef = new WeakReference<>(this);
        overlayPermission = PermissionManager.canDrawOverlays(getApplicationContext());
        // 1 while the app is in the foreground, 2 in the background
        TabGate.appState = 1;

        super.onMainActivityCreate(savedInstanceState);
        // Auto refresh starts off. navigateNext's logged-in branch or enableAutoRefresh turns it
        // on.
        setAutoRefreshSettings(false);
        handler = new Handler();
        EventBus.getDefault().register(this);
        // ProcessLifecycleOwner reports ON_STOP and ON_START for the whole app. These methods
        // therefore fire when the app as a whole leaves or returns to the foreground, not when
        // this activity alone stops.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(processObserver = new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            public void onBackground() {
                TabGate.appState = 2;
                // In the background, the floating window is hidden only for logged-in users whose
                // current page is the netflow page.
                if (HttpClient.getInstance().isLogin() && TabGate.isNetflowPage(qfqPager, "walk2")) {
                    NetworkFloatingService.setVisible(false);
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            public void onForeground() {
                TabGate.appState = 1;
                if (TabGate.isNetflowPage(qfqPager, "walk2")) {
                    // When the permission changed while the app was away, the cached value is
                    // flipped to match, the floating service is restarted and the change is
                    // posted. For example, if it was granted in settings, the value goes from
                    // false to true and the event carries true.
                    if (overlayPermission != PermissionManager.canDrawOverlays(MainActivity.this.getApplicationContext())) {
                        overlayPermission = !overlayPermission;
                        NetworkFloatingService.start(MainActivity.this.getApplicationContext());
                        EventBus.getDefault().post(new PermissionChangeEvent("canDrawOverlays", overlayPermission));
                    }
                    if (HttpClient.getInstance().isLogin()) {
                        NetworkFloatingService.setVisible(true);
                    }
                }
                // State is reported on every return to the foreground, whichever page is shown.
                StateReporter.getInstance().report();
            }
        });
        pendantView = findViewById(R.id.iv_pendant);
        // A pendant click goes to onPendantClicked, which starts the coin reward flow in
        // showCoinReward.
        QfqFunctionUtil.setClickEvent(pendantView, this::onPendantClicked);

        StatsEvent statsEvent = StatsEvent.create("app_init_w");
        statsEvent.put("init_state_w", "启动页展示");
        statsEvent.send();

        // isScanWifiFlow() returns false, so this always runs. Every login-state change then calls
        // navigateNext, and refresh() asks for a fresh state.
        if (!isScanWifiFlow()) {
            UserStateManager.getInstance().loginState.observe(this, this::onLoginStateChanged);
            UserStateManager.getInstance().refresh();
        }
        InstallPromptHelper.checkInstallPrompt(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PermissionManager.REQUEST_CODE) {
            return;
        }
        // permissions and grantResults are parallel arrays indexed together. Only the location
        // entry updates WifiStateManager; any other permission is ignored.
        for (int i = 0; i < permissions.length; i++) {
            if (PermissionManager.TPermission.LOCATION.stringValue().equals(permissions[i])) {
                WifiStateManager.getInstance().setLocationGranted(grantResults[i] == PackageManager.PERMISSION_GRANTED);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location permission is re-read on every resume, which also catches changes made in
        // system settings.
        WifiStateManager.getInstance().setLocationGranted(PermissionManager.hasLocationPermission(getApplicationContext()));

        // Runs only while an unlock-notification source is pending. loadingSplash then clears it,
        // so later resumes skip this.
        if (!TextUtils.isEmpty(UnlockNotifyActivity.pendingSource)) {
            loadingSplash();
        }

        // Step counting starts only while the netflow page is current.
        if (TabGate.isNetflowPage(qfqPager, "walk2")) {
            StepManager.getInstance().startCounting(getApplicationContext());
        }
        // Retries navigation on each resume, for example after the wallpaper screen returns and
        // onActivityResult has set readyToNavigate.
        navigateNext();
    }

    /**
     * The login value itself is not used; any change simply retries navigateNext.
     */
    private void onLoginStateChanged(Boolean login) {
        navigateNext();
    }

    /**
     * rewardType 1 opens the data page in the web view, 2 requests the new-user sign-in reward,
     * and any other value does nothing. fromSignInEvent is true only when SignInEvent triggered
     * the call, and it enables the already-claimed toast.
     */
    public final void handleSignInReward(int rewardType, boolean fromSignInEvent) {
        switch (rewardType) {
            case 1:
                QfqWebUtil.openUrl(activityRef.get(), "qfqNotificationName4MainActivity", ApiAddress.getQfqDataApi());
                break;
            case 2:
                HttpClient.getInstance().post(ApiAddress.getApiUrl(), "GetNewUserSignIn", null, new HttpRequest.ResponseListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The TypeToken keeps the generic RewardResultModel type for Gson. Any
                            // failure in parsing or in the steps below is caught and only logged.
                            QfqBaseDataModel<RewardResultModel> apiResponse = new Gson().fromJson(
                                    response.toString(),
                                    new TypeToken<QfqBaseDataModel<RewardResultModel>>() {
                                    }.getType());
                            if (apiResponse != null && apiResponse.model != null) {
                                // For one specific package name, a result flagged for tomorrow
                                // posts a sticky RefreshEvent, which subscribers that register
                                // later also receive. The already-claimed toast is added only when
                                // no coins were paid and the call came from SignInEvent.
                                if (apiResponse.model.tomorrow && "com.example.luckywalk".equals(getPackageName())) {
                                    EventBus.getDefault().postSticky(new RefreshEvent());
                                    if (apiResponse.model.coin <= 0 && fromSignInEvent) {
                                        QfqToastUtil.show(
                                                MainActivity.this.getApplicationContext(),
                                                "今天已领，明天还有大红包等你哦");
                                    }
                                }
                                // A positive coin count overlays a full-screen red packet rain
                                // that removes itself from its parent when it stops. One second
                                // later the reward dialog appears on top.
                                if (apiResponse.model.coin > 0) {
                                    RedPacketRainView redPacketRainView = new RedPacketRainView(MainActivity.this.getApplicationContext());
                                    redPacketRainView.setOnRedPacketRainStopListener(() -> {
                                        redPacketRainView.setVisibility(View.GONE);
                                        ((ViewGroup) redPacketRainView.getParent()).removeView(redPacketRainView);
                                    });
                                    addContentView(redPacketRainView, new RelativeLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.MATCH_PARENT));
                                    redPacketRainView.start();
                                    // this here is the anonymous response listener, which owns
                                    // showLoginRewardDialog.
                                    handler.postDelayed(this::showLoginRewardDialog, 1000L);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorResponse(String message) {
                    }

                    private void showLoginRewardDialog() {
                        FakeSignalResultDialog fakeSignalResultDialog = new FakeSignalResultDialog(activityRef.get(), R.layout.dialog_login_reward, R.style.QfqDialogTranslucentTheme);
                        // The dialog's image must hold an AnimationDrawable; it is started before
                        // the dialog is shown.
                        AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView) fakeSignalResultDialog.findViewById(R.id.animIv)).getDrawable();
                        animationDrawable.start();
                        fakeSignalResultDialog.setListener(new FakeSignalResultDialog.Listener() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onWatchAd() {
                                // Plays the "login_reward" rewarded video and passes its result to
                                // onConfirm.
                                QfqAdLoaderUtil.loadRewardedVideo(activityRef.get(), "login_reward", this::onConfirm);
                            }

                            private void onConfirm(boolean success, String error) {
                                if (success) {
                                    // The sign-in reward is claimed only after the video reports
                                    // success, and the request body is an empty JSON object
                                    // encoded through jsonToMap.
                                    ApiClient.getInstance().getService().signInReward(jsonToMap(null)).enqueue(new RetrofitCallback<QfqBaseDataModel<RewardResultModel>>() {
                                        @Override
                                        public void onSuccess(Response<QfqBaseDataModel<RewardResultModel>> response) {
                                            QfqBaseDataModel<RewardResultModel> apiResponse = response.body();
                                            if (apiResponse != null) {
                                                // Status 0 with a model means success, and the coin
                                                // count is shown in a popup. Any other status shows
                                                // the server message; a missing body shows a generic
                                                // failure toast.
                                                if (apiResponse.status == 0 && apiResponse.model != null) {
                                                    QfqAdLoaderUtil.loadPopWindow(activityRef.get(), "qfqNotificationName4MainActivity", new QfqPopWindowModel().setRewardCount(apiResponse.model.coin), null);
                                                } else {
                                                    QfqToastUtil.show(MainActivity.this.getApplicationContext(), apiResponse.message);
                                                }
                                            } else {
                                                QfqToastUtil.show(MainActivity.this.getApplicationContext(), "签到失败");
                                            }
                                        }

                                        @Override
                                        public void onNetworkResponse(Response<QfqBaseDataModel<RewardResultModel>> response) {
                                            super.onNetworkResponse(response);
                                        }

                                        @Override
                                        public void onFailure(Call<QfqBaseDataModel<RewardResultModel>> call, Throwable t) {
                                            super.onFailure(call, t);
                                        }
                                    });
                                }
                            }
                        });
                        fakeSignalResultDialog.show();
                    }
                });
                break;
        }
    }

    /**
     * Does nothing when logged out. In the reward flow it shows the wallet icon from the withdraw
     * list; otherwise it asks the server whether to show the pendant.
     */
    public final void setupWalletEntry() {
        if (!HttpClient.getInstance().isLogin()) {
            return;
        }
        if (isRewardFlow()) {
            LiveData<QfqWithdrawListModel> qfqWithdrawListModelLiveData = QfqRewardUtil.getWithdrawList();
            qfqWithdrawListModelLiveData.observe(this, new Observer<QfqWithdrawListModel>() {
                @Override
                public void onChanged(QfqWithdrawListModel model) {
                    // A null or empty list leaves the observer attached, so a later non-empty
                    // value can still show the icon.
                    if (model == null) {
                        return;
                    }
                    List<QfqWithdrawModel> withdrawList = model.list;
                    if (withdrawList == null || withdrawList.isEmpty()) {
                        return;
                    }
                    ImageView walletImage = findViewById(R.id.iv_wallet);
                    walletImage.setVisibility(View.VISIBLE);
                    ImageUtils.loadResource(walletImage, R.mipmap.pendant_icon);
                    QfqFunctionUtil.setClickEvent(walletImage, () -> openWallet());
                    // The observer removes itself after the first non-empty list, so the icon is
                    // set up and its click bound only once.
                    qfqWithdrawListModelLiveData.removeObserver(this);
                }

                private void openWallet() {
                    QfqRewardUtil.openWalletDialog(MainActivity.this, "挂件");
                }
            });
        } else {
            QfqHttpUtil.get()
                    .baseUrl(ApiAddress.getBaseUrl())
                    .path("api/pendant/index")
                    .send(new QfqHttpUtil.QfqHttpCallback<JSONObject>(JSONObject.class) {
                        @Override
                        public void onSuccess(JSONObject response) {
                            super.onSuccess(response);
                            try {
                                // When isShow is false or no uses are left, the pendant is left as
                                // it is. Otherwise the remaining uses and the coin value are
                                // stored.
                                if (!response.getBoolean("isShow")) return;
                                remainTimes = response.getInt("remainTimes");
                                if (remainTimes <= 0) return;
                                coinCount = response.getJSONObject("pendant").getInt("coin");
                            } catch (JSONException jsonException) {
                                jsonException.printStackTrace();
                            }
                            // The "shown" stats event is sent only when the pendant turns visible,
                            // not on every successful response.
                            if (pendantView.getVisibility() != View.VISIBLE) {
                                pendantView.setVisibility(View.VISIBLE);
                                StatsEvent statsEvent = StatsEvent.create("floatVIew");
                                statsEvent.put("float_view_event", "展示");
                                statsEvent.send();
                            }
                            ImageUtils.loadResource(pendantView, R.mipmap.pendant_icon);
                        }
                    });
        }
    }

    public final void bindWalkingService() {
        // The service is started before it is bound. A started service keeps running after
        // onDestroy unbinds it, until it is stopped.
        Intent intent = new Intent(activityRef.get(), WalkingService.class);
        AppUtil.startService(activityRef.get(), intent);
        bindService(intent, walkingConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder binder) {
                // On connect, the step count that has already arrived is pushed to the service.
                walkingBinder = (WalkingService.WalkBinder) binder;
                sendWalkingStep();
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
            }
        }, Context.BIND_AUTO_CREATE);
    }

    private void onPendantClicked(Object param) {
        showCoinReward();
    }

    public final void showCoinReward() {
        StatsEvent statsEvent = StatsEvent.create("floatVIew");
        statsEvent.put("float_view_event", "点击");
        statsEvent.send();
        // For example, coinCount 50 gives "+50金币".
        String coinStr = String.format(Locale.getDefault(), "+%d金币", coinCount);
        // The temporary reward screen opens at once and the video loads 2 s later. Coins are
        // claimed only if that video reports success.
        handler.postDelayed(() -> loadFloatRewardVideo(coinStr), 2000L);
        VideoRewardTempActivity.start(this, coinStr);
    }

    private void loadFloatRewardVideo(String coinStr) {
        // Ad type 4 with the "home_float_reward" code; the result goes to handleFloatReward along
        // with the label.
        QfqAdLoaderUtil.loadVideo(this, 4, "home_float_reward", (success, error) -> handleFloatReward(coinStr, success, error));
    }

    private void loadBackRewardVideo() {
        // On success, requestRewardPopup asks the server for the reward to show.
        QfqAdLoaderUtil.loadRewardedVideo(activityRef.get(), "back_reward", this::requestRewardPopup);
    }

    /**
     * Does nothing when logged out; in the reward flow it opens the reward center.
     */
    public final void startRewardCenter() {
        if (!HttpClient.getInstance().isLogin()) {
            return;
        }
        if (isRewardFlow()) {
            QfqRewardUtil.start(this);
        }
    }

    public final void sendWalkingStep() {
        if (walkingBinder != null) {
            // Sent as the count followed by "|", for example 1234 steps gives "1234|". With no
            // binder yet, the count stays in stepCount until onServiceConnected.
            walkingBinder.updateWalkInfo(stepCount + "|");
        }
    }

    /**
     * Public entry that turns auto refresh on, the same call navigateNext makes for logged-in
     * users.
     */
    public void enableAutoRefresh() {
        setAutoRefreshSettings(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FloatingStateEvent event) {
        // The state is forwarded only while floatingService holds a binder; otherwise the event is
        // dropped.
        if (floatingService != null) {
            floatingService.updateState(event.getState());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SignInEvent signInEvent) {
        // Always requests type 2, with the already-claimed toast enabled.
        handleSignInReward(2, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StepCountEvent stepCountEvent) {
        // Exceptions from storing or sending the count are swallowed.
        try {
            stepCount = stepCountEvent.stepCount;
            sendWalkingStep();
        } catch (Exception e) {
        }
    }

    private void handleFloatReward(String coinStr, boolean success, String error) {
        // A failed or skipped video claims nothing.
        if (success) {
            claimPendantReward(coinStr);
        }
    }

    /**
     * On success, the server has granted the reward: VideoRewardActivity opens with the label and
     * one use is counted off. For example, remainTimes 1 becomes 0 and the pendant is hidden. On
     * error, the server message is shown, or a fixed fallback text when it is empty.
     */
    public final void claimPendantReward(String coinStr) {
        QfqHttpUtil.post()
                .baseUrl(ApiAddress.getBaseUrl())
                .path("api/pendant/reward")
                .send(new QfqHttpUtil.QfqHttpCallback<JSONObject>(JSONObject.class) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        super.onSuccess(response);
                        VideoRewardActivity.start(MainActivity.this, coinStr);
                        remainTimes--;
                        if (remainTimes <= 0) {
                            pendantView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        super.onError(error);
                        QfqToastUtil.show(MainActivity.this, TextUtils.isEmpty(error) ? "获取奖励失败，请稍后再试" : error);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FullScreenAdEvent fullScreenAdEvent) {
        // A null event, or one with show false, is ignored; the ad result is not used.
        if (fullScreenAdEvent == null || !fullScreenAdEvent.show) {
            return;
        }
        QfqAdLoaderUtil.loadFullScreenVideo(this, fullScreenAdEvent.adCode, (success, error) -> {
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TabSwitchEvent tabSwitchEvent) {
        // A tab that exists as a pager page is selected directly. Several game tabs that are not
        // pages open a standalone web page on the web3 domain, with their own title and status-bar
        // color and pull refresh off. The two free-WiFi tabs open native activities, and any other
        // missing tab is ignored.
        if (tabSwitchEvent == null || qfqPager == null) {
            return;
        }
        BottomTabEnum tabEnum = tabSwitchEvent.getTab();
        int pos = qfqPager.getPagePos(tabEnum.name());
        if (pos >= 0) {
            qfqPager.setCurPage(pos);
        } else if (tabEnum == BottomTabEnum.qfq_web_idiom) {
            WebPageConfig webPageConfig = new WebPageConfig();
            webPageConfig.setTitle("猜成语");
            webPageConfig.setUrl(ApiAddress.getQfqWeb3Domain() + "game/idiom");
            webPageConfig.setStatusBarColor("#4e01d3");
            webPageConfig.setHasRefresh(false);
            QfqWebUtil.toQfqWeb(this, webPageConfig);
        } else if (tabEnum == BottomTabEnum.qfq_web_scrapcard) {
            WebPageConfig webPageConfig = new WebPageConfig();
            webPageConfig.setTitle("刮刮卡");
            webPageConfig.setUrl(ApiAddress.getQfqWeb3Domain() + "game/scratchcard");
            webPageConfig.setStatusBarColor("#f76a1a");
            webPageConfig.setHasRefresh(false);
            QfqWebUtil.toQfqWeb(this, webPageConfig);
        } else if (tabEnum == BottomTabEnum.qfq_web_lucky_turntable) {
            WebPageConfig webPageConfig = new WebPageConfig();
            webPageConfig.setUrl(ApiAddress.getQfqWeb3Domain() + "game/turntable");
            webPageConfig.setStatusBarColor("#ffffff");
            webPageConfig.setHasRefresh(false);
            QfqWebUtil.toQfqWeb(this, webPageConfig);
        } else if (tabEnum == BottomTabEnum.qfq_web_lucky_packet) {
            WebPageConfig webPageConfig = new WebPageConfig();
            webPageConfig.setTitle("手气红包");
            webPageConfig.setUrl(ApiAddress.getQfqWeb3Domain() + "game/random/list");
            webPageConfig.setStatusBarColor("#FC4C3F");
            webPageConfig.setHasRefresh(false);
            QfqWebUtil.toQfqWeb(this, webPageConfig);
        } else if (tabEnum == BottomTabEnum.qfq_web_draw_packet) {
            WebPageConfig webPageConfig = new WebPageConfig();
            webPageConfig.setUrl(ApiAddress.getQfqWeb3Domain() + "game/lucky");
            webPageConfig.setStatusBarColor("#f76a1a");
            // Only the draw-packet and walk pages set setUsedSelfActivity; the walk page also
            // passes its bottom-tab name.
            webPageConfig.setUsedSelfActivity();
            webPageConfig.setHasRefresh(false);
            QfqWebUtil.toQfqWeb(this, webPageConfig);
        } else if (tabEnum == BottomTabEnum.qfq_web_walk) {
            WebPageConfig webPageConfig = new WebPageConfig();
            webPageConfig.setUrl(ApiAddress.getQfqWeb3Domain() + "home/bbyq");
            webPageConfig.setStatusBarColor("#f76a1a");
            webPageConfig.setBottomTabName(BottomTabEnum.qfq_web_walk.name());
            webPageConfig.setUsedSelfActivity();
            webPageConfig.setHasRefresh(false);
            QfqWebUtil.toQfqWeb(this, webPageConfig);
        } else if (tabEnum == BottomTabEnum.native_wifi_free) {
            startActivity(new Intent(this, FreeWifiActivity.class));
        } else if (tabEnum == BottomTabEnum.native_wifi_free2) {
            startActivity(new Intent(this, FreeWifiActivity2.class));
        }
    }

    /**
     * Builds request parameters. A null json becomes {}, which is serialized, passed through
     * encodeParams, parsed back as JSON and flattened into the map; jsonToMap(null) thus encodes
     * "{}". If the encoded text does not parse, the exception is logged and the empty map is
     * returned.
     */
    public final HashMap<String, String> jsonToMap(JSONObject json) {
        HashMap<String, String> result = new HashMap<>();
        try {
            if (json == null) {
                json = new JSONObject();
            }
            String encoded = InstallPromptHelper.encodeParams(json.toString());
            JSONObject encodedJson = new JSONObject(encoded);
            result.putAll(JsonUtils.toMap(encodedJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private void requestRewardPopup(boolean success, String error) {
        // Nothing is requested unless the back-reward video succeeded.
        if (!success) {
            return;
        }
        ApiClient.getInstance().getService().fetchRewardInfo(jsonToMap(null))
                .enqueue(new RetrofitCallback<QfqBaseDataModel<RewardResultModel>>() {
                    @Override
                    public void onSuccess(Response<QfqBaseDataModel<RewardResultModel>> response) {
                        // A missing body or model, or a coin count of 0 or less, shows nothing.
                        RewardResultModel rewardInfo = response.body() != null ? response.body().model : null;
                        if (rewardInfo != null && rewardInfo.coin > 0) {
                            QfqAdLoaderUtil.loadPopWindow(MainActivity.this, "qfqNotificationName4MainActivity", new QfqPopWindowModel().setRewardCount(rewardInfo.coin), null);
                        }
                    }
                });
    }
}
