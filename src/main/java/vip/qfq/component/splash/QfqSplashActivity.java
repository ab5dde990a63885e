/*
 * Runs the splash screen: it asks for storage and phone-state permissions when needed, starts the
 * SDK through QfqManager, shows a timed progress bar while waiting, and passes the container to
 * QfqSplashManager once the SDK reports success. Control keeps returning to initSplash, which is
 * called from permission results, the permission dialog, the return from system settings, a
 * progress timeout and the retry tap. The end of the progress animation drives automatic reloads,
 * and the SDK callback registered once in mCallback moves the flow on or stops it. WeChat login
 * uses the same progress bar and is tracked through QfqManager's current step.
 */
package vip.qfq.component.splash;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.module.StatsEvent;
import app.module.core.util.StartupTimer;
import app.module.util.PrefsUtils;

import sdk.runtime.core.base.support.StartupInitializer;
import lib.platform.base.common.net.HttpClient;

import vip.qfq.component.R;
import vip.qfq.component.sdk.QfqManager;
import vip.qfq.component.sdk.QfqSdkInitCallback;
import vip.qfq.component.util.QfqInitHelper;
import vip.qfq.component.util.QfqStatisticsUtil;
import vip.qfq.component.util.QfqSystemUtil;
import vip.qfq.component.util.QfqToastUtil;
import vip.qfq.component.util.StatusBarUtil;
import vip.qfq.component.wx.QfqWxEntry;

public class QfqSplashActivity extends AppCompatActivity {

    private static final String TAG = QfqSplashActivity.class.getSimpleName();
    private ViewGroup container;
    private String mSplashCode;
    /**
     * Counts automatic reloads after a progress run ends without SDK success. Once it is nonzero,
     * initSplash calls initSdk instead of reloadSdk and the status text switches to the retry tip;
     * at 2 the next timeout shows the error state.
     */
    private int reloadSplashTimes;
    private ValueAnimator progressAnim;
    private ProgressBar pbSplash;
    private TextView tvStatus;
    /**
     * Set only by a successful SDK callback; the animation end handler reads it to tell a timeout
     * from a finished init.
     */
    private boolean isSdkInitSuccess = false;
    /**
     * Set when the progress animator is cancelled, because onAnimationEnd also fires after a
     * cancel and must not count that as a timeout; reset after every start.
     */
    private boolean isCancel;
    private static final int PERMISSION_REQ_CODE = 0x46;
    private QfqPermissionDialog permissionDialog;
    /**
     * Set when every permission still missing is permanently denied; the dialog's confirm then
     * opens the app settings page instead of asking again.
     */
    private boolean toPermissionCenter;
    /**
     * Set when the user is sent to system settings; onResume clears it and reruns the permission
     * check on return.
     */
    private boolean reinitialize;
    /**
     * Set by the retry tap so the next initSplash calls initSdk instead of reloadSdk; cleared as
     * soon as it is used.
     */
    private boolean retryInit;
    /**
     * Registered with QfqManager at most once, on the first initSplash that gets past permissions,
     * and removed in onDestroy.
     */
    private QfqSdkInitCallback mCallback;
    // 是否处于OnCreate
    public static boolean isOnCreate = false;
    private ImageView btnWxLogin;
    private View llProgressContainer;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for PERMISSION_REQ_CODE are handled: cancel exits the app, OK initializes
        // the sensor and startup code and then reruns init with the permission check; other result
        // codes do nothing.
        if (requestCode == PERMISSION_REQ_CODE) {
            if (resultCode == Activity.RESULT_CANCELED) {
                exitApp();
            } else if (resultCode == Activity.RESULT_OK) {
                QfqInitHelper.initSensor(getApplication());
                StartupInitializer.initialize();
                initSplash(true);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.fixedWindow(this);
        super.onCreate(savedInstanceState);
        isOnCreate = true;
        setContentView(R.layout.activity_qfq_splash);
        StatsEvent event = StatsEvent.create("app_init_w");
        event.put("init_state_w", "启动页展示");
        event.send();
        container = findViewById(R.id.splash_container);
        llProgressContainer = findViewById(R.id.ll_progress_container);
        pbSplash = findViewById(R.id.pb_splash);
        tvStatus = findViewById(R.id.tv_status);
        btnWxLogin = findViewById(R.id.btn_wx_login);
        btnWxLogin.setOnClickListener(this::onWechatLoginClick);
        // With WeChat login enabled, the padding of the top image and the splash container is
        // removed.
        if (QfqManager.getInstance().getConfig().isWechatLogin()) {
            findViewById(R.id.iv_splash_top).setPadding(0, 0, 0, 0);
            findViewById(R.id.splash_container).setPadding(0, 0, 0, 0);
        }
        final Intent intent = getIntent();
        if (intent != null) {
            mSplashCode = intent.getStringExtra("code");
        }
        // A missing or empty "code" extra falls back to the default code, which also decides
        // whether the progress bar is shown.
        if (TextUtils.isEmpty(mSplashCode)) {
            mSplashCode = QfqSplashManager.DEFAULT_SPLASH_CODE;
        }

        // Init starts here only when the privacy screen has already been shown; otherwise onCreate
        // starts nothing.
        if (QfqPrivacyActivity.hasShow(this)) {
            initSplash(true);
        }
    }

    @Override
    public void onDestroy() {
        isOnCreate = false;
        stopProgressAnimation();
        QfqManager.getInstance().removeCallback(mCallback);
        super.onDestroy();
    }

    /**
     * The body is empty and super is not called, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQ_CODE) {
            return;
        }
        if (permissions.length == 0) {
            return;
        }

        // Both storage permissions are requested together, so this flag records the storage popup
        // click once per result. The stored flags tell shouldRequestPermission that a prompt was
        // already shown.
        boolean isPopupClickStorage = false;
        for (int i = 0; i < permissions.length; i++) {
            if (Manifest.permission.READ_PHONE_STATE.equals(permissions[i])) {
                PrefsUtils.putBoolean(this, "request_phone_permission", true);
                QfqStatisticsUtil.popupClick("读手机信息权限", grantResults[i] == PackageManager.PERMISSION_GRANTED);
            }
            if (!isPopupClickStorage && (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])
                    || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[i]))) {
                PrefsUtils.putBoolean(this, "request_storage_permission", true);
                QfqStatisticsUtil.popupClick("存储权限", grantResults[i] == PackageManager.PERMISSION_GRANTED);
                isPopupClickStorage = true;
            }
        }

        // When permissions are optional, denials are only recorded on HttpClient and init goes on
        // without a second check. When they are required, any permission still missing leads to
        // the dialog.
        if (!QfqSplashManager.getInstance().getConfig().isNeedPermission()) {
            for (int i = 0; i < permissions.length; i++) {
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])
                        && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // 存储权限
                    HttpClient.getInstance().setStorageDenied(true);
                }
                if (Manifest.permission.READ_PHONE_STATE.equals(permissions[i])
                        && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // 读手机信息权限
                    HttpClient.getInstance().setPhoneStateDenied(true);
                }
            }
            initSplash(false);
        } else {
            final String[] permissionArray = checkPermission();
            if (permissionArray == null || permissionArray.length == 0) {
                initSplash(true);
            } else {
                // Counts permissions for which the system shows no rationale. For example, if both
                // storage permissions come back so, count is 2, equal to the array length, and
                // confirm will open settings.
                int count = 0;
                for (String permission : permissionArray) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // 系统授权库以及拒绝提示，则表示永久权限拒绝
                        if (!shouldShowRequestPermissionRationale(permission)) {
                            count++;
                        }
                    }
                }

                if (count == permissionArray.length) {
                    toPermissionCenter = true;
                }
                showPermissionDialog();
            }
        }
    }

    private void showPermissionDialog() {
        // The dialog is created once and reused. It is not cancelable, so the user has to choose
        // confirm or cancel.
        if (permissionDialog == null) {
            permissionDialog = new QfqPermissionDialog();
            permissionDialog.setConfirmListener(new QfqPermissionDialog.ConfirmListener() {
                @Override
                public void onCancel() {
                    exitApp();
                }

                @Override
                public void onConfirmed() {
                    if (toPermissionCenter) {
                        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + getPackageName());
                        intent.setData(uri);
                        startActivity(intent);
                        reinitialize = true;
                    } else {
                        initSplash(true);
                    }
                }
            });
            permissionDialog.setCancelable(false);
        }
        permissionDialog.show(getSupportFragmentManager(), "PermissionDialog");
    }

    /**
     * Broadcasts the "EXIT_APP" action before finishing this activity.
     */
    private void exitApp() {
        final Intent intent = new Intent("EXIT_APP");
        sendBroadcast(intent);
        finish();
    }

    /**
     * With isCheckPermission true and any permission still needed, this records the popup shows,
     * requests the permissions and returns; the flow resumes in onRequestPermissionsResult.
     * Otherwise it starts the progress bar (default code only), registers the SDK callback once
     * and starts or reloads the SDK.
     */
    private void initSplash(boolean isCheckPermission) {
        if (isCheckPermission) {
            final String[] permissions = checkPermission();
            if (permissions != null) {
                boolean isPopupShowStorage = false;
                for (String permission : permissions) {
                    if (!isPopupShowStorage && (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                            || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission))) {
                        QfqStatisticsUtil.popupShow("存储权限");
                        isPopupShowStorage = true;
                    }
                    if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                        QfqStatisticsUtil.popupShow("读手机信息权限");
                    }
                }
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQ_CODE);
                return;
            }
        }

        if (QfqSplashManager.DEFAULT_SPLASH_CODE.equals(mSplashCode)) {
            startProgressAnimation();
        }

        if (mCallback == null) {
            mCallback = success -> onSdkInitResult(success);
            QfqManager.getInstance().addCallback(mCallback);
        }

        // Example: on the first pass retryInit is false and reloadSplashTimes is 0, so reloadSdk
        // runs, and it is skipped during WeChat login. After one timeout reloadSplashTimes is 1,
        // so initSdk runs.
        if (retryInit || reloadSplashTimes > 0) {
            retryInit = false;
            QfqManager.getInstance().initSdk(getApplication());
        } else {
            if (!QfqManager.getInstance().isWechatLoginingStep()) {
                QfqManager.getInstance().reloadSdk(this);
            }
        }
    }

    /**
     * Both storage permissions are added when either one needs asking. Phone state is added only
     * when isAtLeastQ is false. The method returns null rather than an empty array when nothing is
     * needed.
     */
    private String[] checkPermission() {
        final List<String> list = new ArrayList<>();

        if (shouldRequestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || shouldRequestPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (!QfqSystemUtil.isAtLeastQ() && shouldRequestPermission(Manifest.permission.READ_PHONE_STATE)) {
            list.add(Manifest.permission.READ_PHONE_STATE);
        }

        return !list.isEmpty() ? list.toArray(new String[0]) : null;
    }

    /**
     * Below Android M this always returns false. On M and above, a permission that was prompted
     * before (stored flag) and now has no rationale counts as permanently denied and is not asked
     * again; otherwise it is needed when not granted. The flag matters because the rationale check
     * is also false before the first request.
     */
    private boolean shouldRequestPermission(String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final boolean shown = PrefsUtils.getBoolean(this, Manifest.permission.READ_PHONE_STATE.equals(permission) ?
                    "request_phone_permission" : "request_storage_permission", false);
            if (shown && !shouldShowRequestPermissionRationale(permission)) { // 已请求过且不再提示
                return false;
            }

            return checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED;
        }

        return false;
    }

    /**
     * Cancelling the previous animator fires its cancel listener, which sets isCancel, so its end
     * handler skips the retry; isCancel is then reset after the new start. The value runs from 1
     * to 99 and only reaches 100 in wechatLoginError.
     */
    private void startProgressAnimation() {
        if (progressAnim != null) {
            progressAnim.cancel();
            progressAnim = null;
        }
        progressAnim = ValueAnimator.ofInt(1, 99);
        final QfqSplashConfig config = QfqSplashManager.getInstance().getConfig();
        llProgressContainer.setVisibility(View.VISIBLE);
        progressAnim.addUpdateListener(animation -> updateProgressText(config, animation));
        progressAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                isCancel = true;
            }

            // Runs after a natural finish and after a cancel. During WeChat login it shows the
            // login error; otherwise a run that was not cancelled and ended without SDK success
            // counts as a timeout.
            @Override
            public void onAnimationEnd(Animator animation) {
                // 微信登录失败
                if (QfqManager.getInstance().isWechatLoginingStep()) {
                    wechatLoginError();
                    return;
                }

                if (!isCancel && !isSdkInitSuccess) {
                    // reloadSplashTimes goes 0 → 1 → 2 across timeouts, so the third full timeout
                    // shows the error instead of reloading again.
                    if (reloadSplashTimes == 2) {
                        sdkInitError();
                    } else {
                        reloadSplashTimes++;
                        initSplash(true);
                    }
                }
            }
        });
        progressAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        // 15000 ms unless the config gives a positive timeout in milliseconds.
        long duration = 15 * 1000;
        if (config != null && config.getLoadSplashTimeout() > 0) {
            duration = config.getLoadSplashTimeout();
        }
        progressAnim.setDuration(duration);
        StartupTimer.start();
        progressAnim.start();
        isCancel = false;
    }

    private void onWechatLoginClick(View v) {
        // Taps are ignored while the step is already 2. The step is set to 2 before the checks, so
        // it stays 2 when they fail.
        if (QfqManager.getInstance().getCurrStep() == 2) {
            return;
        }
        StatsEvent event = StatsEvent.create("wechatLogin");
        event.put("login_state", "登陆点击");
        event.send();
        QfqManager.getInstance().setCurrStep((byte) 2);

        // 先判断微信APPId
        final String appId = QfqManager.getInstance().getWechatAppId(getApplicationContext());
        // Without an app id, or without a WeChat API object, the error is reported to QfqManager
        // and logged, and the login button stays visible.
        if (TextUtils.isEmpty(appId)) {
            QfqManager.getInstance().wechatLoginError();
            QfqToastUtil.show(getApplicationContext(), "请联系客服绑定微信APPId");

            event = StatsEvent.create("wechatLogin");
            event.put("login_state", "登陆取消,缺少APPID");
            event.send();
            return;
        }
        if (QfqWxEntry.getWXApi(getApplicationContext(), QfqManager.getInstance().getWechatAppId(getApplicationContext())) == null) {
            QfqManager.getInstance().wechatLoginError();

            event = StatsEvent.create("wechatLogin");
            event.put("login_state", "登陆取消,没有微信");
            event.send();
            return;
        }
        btnWxLogin.setVisibility(View.GONE);
        QfqWxEntry.sendAuth(getApplicationContext(), QfqManager.getInstance().getWechatAppId(getApplicationContext()));
        // Starts the progress bar only if it is not already running, so a splash run already in
        // progress keeps its timing.
        if (progressAnim == null || !progressAnim.isRunning()) {
            startProgressAnimation();
        }
    }

    /**
     * Custom tips are format patterns: the reload tip receives (reloadSplashTimes, value) and the
     * load tip receives (value). A pattern whose placeholders don't fit throws, and the built-in
     * text is used instead; for example reload 1 at 40 gives the built-in retry text with 1 and
     * 40%.
     */
    private void updateProgressText(QfqSplashConfig config, ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        pbSplash.setProgress(value);
        String text;
        if (QfqManager.getInstance().isWechatLoginingStep()) {
            text = String.format("微信登录中…%d%%", value);
        } else if (reloadSplashTimes > 0) {
            try {
                text = String.format(Locale.getDefault(), TextUtils.isEmpty(config.getReloadSplashTips()) ? "正在重试加载第%d次…%d%%" : config.getReloadSplashTips(), reloadSplashTimes, value);
            } catch (Exception e) {
                text = String.format(Locale.getDefault(), "正在重试加载第%d次…%d%%", reloadSplashTimes, value);
            }
        } else {
            try {
                text = String.format(Locale.getDefault(), TextUtils.isEmpty(config.getLoadSplashTips()) ? "正在加载资源…%d%%" : config.getLoadSplashTips(), value);
            } catch (Exception e) {
                text = String.format(Locale.getDefault(), "正在加载资源…%d%%", value);
            }
        }
        tvStatus.setText(text);
    }

    /**
     * On success this marks the SDK ready, loads the splash and binds the share code. On failure
     * during WeChat login it stops the progress bar, shows the login error only at step 3 and
     * shows the login button again; in all other failures it hides the button.
     */
    private void onSdkInitResult(boolean success) {
        if (success) {
            isSdkInitSuccess = true;
            startSplash();
            QfqManager.getInstance().bindShareCode(getApplicationContext());
        } else {
            if (QfqManager.getInstance().isWechatLoginingStep()) {
                stopProgressAnimation();
                if (3 == QfqManager.getInstance().getCurrStep()) {
                    wechatLoginError();
                }
                btnWxLogin.setVisibility(View.VISIBLE);
            } else {
                btnWxLogin.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Acts only at step 3. The cancel sets isCancel, so the end handler starts no reload. The
     * progress container is made visible again, after stopProgressAnimation in onSdkInitResult has
     * hidden it.
     */
    private void wechatLoginError() {
        if (QfqManager.getInstance().getCurrStep() != 3) {
            return;
        }
        if (progressAnim != null && progressAnim.isRunning()) {
            progressAnim.cancel();
        }
        pbSplash.setProgress(100);
        llProgressContainer.setVisibility(View.VISIBLE);
        tvStatus.setText("微信登录失败, 点击重试");
    }

    private void stopProgressAnimation() {
        if (progressAnim != null && progressAnim.isRunning()) {
            progressAnim.cancel();
        }
        llProgressContainer.setVisibility(View.GONE);
    }

    /**
     * Cancels the progress bar, shows the configured error tip or the built-in one, and makes the
     * progress container tappable for a retry.
     */
    private void sdkInitError() {
        if (progressAnim != null && progressAnim.isRunning()) {
            progressAnim.cancel();
        }
        final String tips = QfqSplashManager.getInstance().getConfig().getLoadSplashErrorTips();
        tvStatus.setText(TextUtils.isEmpty(tips) ? "加载失败，点击重试" : tips);
        llProgressContainer.setOnClickListener(this::onRetryClick);
    }

    private void onRetryClick(View v) {
        // The listener is cleared first, so further taps do nothing until the next error.
        // reloadSplashTimes is not reset and stays at 2, so one more timeout after a retry shows
        // the error again.
        llProgressContainer.setOnClickListener(null);
        retryInit = true;
        initSplash(true);
    }

    /**
     * For a non-default code the container padding is removed. The registered callback finishes
     * this activity with a fade when the ad finishes and hides the progress bar when an ad shows.
     */
    private void startSplash() {
        if (!QfqSplashManager.DEFAULT_SPLASH_CODE.equals(mSplashCode)) {
            container.setPadding(0, 0, 0, 0);
        }
        QfqSplashManager.getInstance().registerQfqSplashCallback(new QfqSplashCallback() {
            @Override
            public void onAdFinished(int state) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onAdShow(String adCode) {
                stopProgressAnimation();

            }
        });
        QfqSplashManager.getInstance().loadSplash(this, container, mSplashCode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reruns the permission check only after returning from the settings page opened by the
        // dialog.
        if (reinitialize) {
            reinitialize = false;
            initSplash(true);
        }
    }
}
