/*
 * Hosts a bottom-tab web page and feeds it device data by loading javascript: URLs into its
 * WebView. The tab name comes from the arguments or restored state, and it decides what onCreate
 * starts. The netflow tab registers network, flow and activity listeners and answers app-usage and
 * permission events. The walk tab starts step counting once the activity-recognition permission
 * allows it. Monitor callbacks are moved onto the UI thread, and netflow states that arrive while
 * the fragment is hidden are held in pendingState until it becomes visible. onDestroy unregisters
 * from EventBus, cancels the usage query and removes each listener that was added.
 */
package vip.qufenqian.crayfish.function.qfq;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.module.util.JsonUtils;
import sdk.base.module.netflow.NetflowState;
import sdk.base.module.netflow.NetflowStateCallback;
import sdk.core.module.callback.ActivityListener;
import sdk.core.module.flow.monitor.FlowMonitor;
import sdk.core.module.manager.ActivityListenerManager;
import sdk.core.module.manager.AppUsageHelper;
import sdk.core.module.manager.FlowRefreshManager;
import sdk.core.module.manager.StepManager;
import sdk.core.module.network.listener.NetworkStateListener;
import sdk.core.module.network.monitor.NetworkStateMonitor;
import app.tab.module.web.WebFragmentHolder;
import sdk.core.module.task.CallbackTask;
import sdk.core.module.task.TaskRunner;
import sdk.core.module.web.AppUsageEvent;
import sdk.core.module.web.PageJsInterface;
import sdk.core.module.web.PermissionChangeEvent;
import sdk.core.module.web.StepCountEvent;
import sdk.core.module.web.SystemJsInterface;

import vip.qfq.common.dto.QfqModuleConfig;
import vip.qfq.component.util.QfqSystemUtil;
import vip.qfq.component.web.QfqCommonWebFragment;
import vip.qufenqian.crayfish.constant.BottomTabEnum;

public class MyQfqWebViewFragment extends QfqCommonWebFragment implements NetflowStateCallback {

    /**
     * Kept so onDestroy can remove them; all four stay null unless the tab is the netflow tab.
     */
    public ActivityListener activityListener;
    public NetworkStateListener networkListener;
    public FlowMonitor.FlowListener flowListener;
    public FlowMonitor.StateListener stateListener;

    /**
     * Created in initJsEvent; notifyNetflowState reads its callback name, and onFragmentVisible
     * does not send the held state until it exists.
     */
    public SystemJsInterface jsSystem;
    public String tabName;
    /**
     * Newest netflow state received while hidden; earlier ones are overwritten, and it is cleared
     * once sent.
     */
    public NetflowState pendingState;
    /**
     * Non-null while an app-usage query runs, so further AppUsageEvents are dropped until its
     * result is loaded or the fragment is destroyed.
     */
    public CallbackTask loadTask;

    /**
     * Monitor callbacks land here from any thread. The update is dropped when the view, fragment
     * or activity is gone or closing; otherwise it hops to the UI thread.
     */
    private void postNetworkState(final byte type, final String name) {
        if (getWebView() == null || !isAdded() || getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        getActivity().runOnUiThread(() -> loadNetworkState(type, name));
    }

    /**
     * Result step of the usage task. Clearing loadTask first lets the next AppUsageEvent start a
     * new query, and the query text is inserted as-is as the page function's argument.
     */
    private void loadAppUsageData(String query) {
        loadTask = null;
        WebView webView = getWebView();
        if (webView != null) {
            webView.loadUrl("javascript:getAppUsageListDataBack(" + query + ")");
        }
    }

    private void loadNetworkState(byte type, String name) {
        final WebView webView = getWebView();
        // The view may be gone by the time the posted update runs.
        if (webView != null) webView.loadUrl(String.format("javascript:getNetworkState(%d,\"%s\")", type, name));
    }

    /**
     * Runs as the background step of the task started by onMessageEvent(AppUsageEvent), querying
     * the event's start and end times.
     */
    private String queryAppUsage(AppUsageEvent event) throws Exception {
        return AppUsageHelper.queryUsageList(getActivity(), event.startTime, event.endTime);
    }

    /**
     * Packs the module URL, the extra config as JSON and the tab name into the arguments, leaving
     * out the JSON when it serialises to empty. onCreate reads the tab name back under the same
     * key.
     */
    public static MyQfqWebViewFragment newInstance(QfqModuleConfig qfqModuleConfig, String bottomTab) {
        Bundle args = new Bundle();
        args.putString("ext_webView_from_url", qfqModuleConfig.getUrl());
        String json = JsonUtils.toJson(qfqModuleConfig.getExt());
        if (!TextUtils.isEmpty(json)) {
            args.putString("ext_webView_pageconfig", json);
        }
        args.putString("bottomTabName", bottomTab);

        MyQfqWebViewFragment fragment = new MyQfqWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * After the base bridges, adds two more under the names DRQFQ and QFQ_SYSTEM. The system
     * bridge is kept in jsSystem so that netflow updates can use its callback name.
     */
    @Override
    public void initJsEvent() {
        super.initJsEvent();
        this.jsSystem = new SystemJsInterface(this);
        getWebView().addJavascriptInterface(new PageJsInterface(this), "DRQFQ");
        getWebView().addJavascriptInterface(jsSystem, "QFQ_SYSTEM");
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored state takes precedence over the arguments, so the tab name survives recreation;
        // onSaveInstanceState writes it under the same key.
        if (savedInstanceState != null) {
            tabName = savedInstanceState.getString("bottomTabName");
        } else {
            tabName = getArguments().getString("bottomTabName");
        }
        // All four monitors funnel into postNetworkState with only the type and name. The
        // connected flag from the flow and state callbacks is not passed on.
        if (isNetflowTab()) {
            activityListener = new WebFragmentHolder(this);
            ActivityListenerManager.getInstance().addListener(activityListener);
            networkListener = (type, name) -> postNetworkState(type, name);
            flowListener = (connected, type, name) -> postNetworkState(type, name);
            stateListener = (connected, type, name) -> postNetworkState(type, name);
            NetworkStateMonitor.getInstance().addListener(networkListener);
            FlowMonitor.getInstance().addStateListener(stateListener);
            FlowMonitor.getInstance().addFlowListener(flowListener);
        }
        if (BottomTabEnum.qfq_web_walk.name().equals(tabName)) {
            // On Android Q and later the runtime activity-recognition permission is checked. If it
            // is missing, it is requested with code 123 and counting starts in
            // onRequestPermissionsResult instead. Earlier versions start counting at once.
            if (QfqSystemUtil.isAtLeastQ()) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, 123);
                } else {
                    StepManager.getInstance().startCounting(getActivity());
                }
            } else {
                StepManager.getInstance().startCounting(getActivity());
            }
        }
        // Registered for all three event types whatever the tab; each handler checks the tab
        // itself.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops event handlers from running during teardown. The cancel is
        // wrapped so that an exception there cannot skip the listener removal below.
        EventBus.getDefault().unregister(this);
        try {
            if (loadTask != null) {
                loadTask.cancel(true);
            }
            loadTask = null;
        } catch (Exception ignored) {
        }
        if (activityListener != null) {
            ActivityListenerManager.getInstance().removeListener(activityListener);
        }
        if (networkListener != null) {
            NetworkStateMonitor.getInstance().removeListener(networkListener);
        }
        if (flowListener != null) {
            FlowMonitor.getInstance().removeFlowListener(flowListener);
        }
        if (stateListener != null) {
            FlowMonitor.getInstance().removeStateListener(stateListener);
        }
        super.onDestroy();
    }

    @Override
    public void onFragmentVisible(boolean visible) {
        super.onFragmentVisible(visible);

        // Refreshing is paused unless this is the visible netflow tab
        if (this.isAdded()) {
            // Paused whenever the fragment is hidden or is not the netflow tab; for example, a
            // visible walk tab still pauses refreshing.
            FlowRefreshManager.getInstance().setPaused(!(this.isNetflowTab() && visible));
        }
        // Sends the state that notifyNetflowState held back while hidden; that call also clears
        // pendingState.
        if (!visible || jsSystem == null || pendingState == null) {
            return;
        }
        notifyNetflowState(pendingState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StepCountEvent event) {
        // Only the walk tab shows steps. The day is passed quoted as a string and the count as a
        // bare number.
        if (!isAdded() || getWebView() == null || !BottomTabEnum.qfq_web_walk.name().equalsIgnoreCase(tabName)) return;
        getWebView().loadUrl("javascript:setSetpCount(\"" + event.day + "\"," + event.stepCount + ")");
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults
    )
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty arrays come back when the request is interrupted, so nothing is reported.
        if (permissions.length == 0) return;

        switch (requestCode) {
            case 123:
                // The permission is matched by name, and the result is read from the same index.
                // The page is told 1 or 0 whether or not it was granted, while counting starts
                // only on a grant.
                for (int i = 0; i < permissions.length; i++) {
                    if (Manifest.permission.ACTIVITY_RECOGNITION.equals(permissions[i])) {
                        boolean granted = (grantResults[i] == PackageManager.PERMISSION_GRANTED);
                        if (granted) {
                            StepManager.getInstance().startCounting(getActivity());
                        }
                        evaluateJs("javascript:permissionChange(\"%s\", %d)", "RECOGNITION", granted ? 1 : 0);
                    }
                }
                break;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        // With an empty name nothing is written, so onCreate reads null from the restored bundle.
        if (!TextUtils.isEmpty(tabName)) outState.putString("bottomTabName", tabName);
        super.onSaveInstanceState(outState);
    }

    /**
     * While hidden, the state is only stored, and onFragmentVisible sends it later. Needs jsSystem
     * from initJsEvent for the callback name.
     */
    @Override
    public void notifyNetflowState(final NetflowState state) {
        if (!isVisible) {
            pendingState = state;
            return;
        }
        pendingState = null;
        // Floats use different precision. A speed of 1.5 becomes 1.500000 under %f, and a usage of
        // 2.46 becomes 2.5 under %.1f, with a decimal point whatever the device's locale (a comma
        // would split the page's arguments).
        final String javascript = String.format(
                Locale.US,
                "javascript:%s(%d,%d,%d,%f,%d,\"%s\",%d,%.1f)",
                jsSystem.getCallbackName(),
                state.getState(),
                state.getType(),
                state.getLevel(),
                state.getSpeed(),
                state.getCount(),
                state.getName(),
                state.getIndex(),
                state.getUsage()
        );
        runJavascript(javascript);
    }

    /**
     * Rejects empty text and anything not starting with javascript:. It then posts the load to the
     * WebView, so callers on any thread can use it.
     */
    public final void runJavascript(String javascript) {
        if (TextUtils.isEmpty(javascript) || !javascript.startsWith("javascript:")) return;
        final WebView webView = getWebView();
        if (webView != null) webView.post(() -> webView.loadUrl(javascript));
    }

    public final boolean isNetflowTab() {
        return BottomTabEnum.qfq_web_netflow.name().equalsIgnoreCase(tabName);
    }

    /**
     * Same guard as runJavascript, but the template is formatted inside the posted task with the
     * default locale. For example, evaluateJs("javascript:permissionChange(\"%s\", %d)",
     * "RECOGNITION", 1) loads javascript:permissionChange("RECOGNITION", 1).
     */
    public final void evaluateJs(String javascript, Object... params) {
        if (TextUtils.isEmpty(javascript) || !javascript.startsWith("javascript:")) return;

        final WebView webView = getWebView();
        if (webView != null)
            webView.post(() -> webView.loadUrl(String.format(Locale.getDefault(), javascript, params)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppUsageEvent event) {
        if (!isNetflowTab()) return;
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        // One query at a time: an event arriving while loadTask is set is ignored rather than
        // queued, so its time range is never queried.
        if (loadTask == null) {
            loadTask = TaskRunner.execute(
                    () -> {},   // 开始的回调
                    () -> queryAppUsage(event),
                    this::loadAppUsageData
            );
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PermissionChangeEvent event) {
        // Same netflow-only and live-activity checks as the usage handler; the page gets the
        // permission name and 1 or 0.
        if (!isNetflowTab()) return;
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        if (getWebView() == null) {
            return;
        }
        getWebView().loadUrl(String.format("javascript:permissionChange(\"%s\", %d)", event.permission, event.granted ? 1 : 0));
    }
}
