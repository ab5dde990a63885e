/*
 * Feeds three sources into one screen. NetworkStateMonitor and FlowMonitor report connection
 * changes into showState, and FlowRefreshManager pushes NetflowState updates into
 * notifyNetflowState while the tab is visible. The listeners and a NetflowAccelerateHolder are
 * registered in onCreateView and removed in onDestroyView. Both paths write levelTv, so it shows
 * whichever source reported last.
 */
package vip.qufenqian.crayfish.function.netflow;

import android.os.Bundle;

import java.util.Locale;

import app.tab.module.netflow.NetflowAccelerateHolder;
import sdk.base.module.netflow.NetflowState;
import sdk.base.module.netflow.NetflowStateCallback;
import sdk.core.module.flow.monitor.FlowMonitor;
import sdk.core.module.manager.ActivityListenerManager;
import sdk.core.module.manager.FlowRefreshManager;
import sdk.core.module.network.listener.NetworkStateListener;
import sdk.core.module.network.monitor.NetworkStateMonitor;
import vip.qfq.common.base.QfqBaseFragment2;
import vip.qufenqian.walltocount.R;

/**
 * The native netflow tab: the same monitors as the netflow web tab, shown as text (state, type,
 * signal level, speed, mobile data used).
 */
public class NetflowMainAccelerateFragment extends QfqBaseFragment2 implements NetflowStateCallback {
    /**
     * showState indexes this array with the type byte: 0 reads 无网络, 1 reads WiFi, 2 reads 移动网络 and
     * 3 reads 其他.
     */
    private static final String[] TYPES = {"无网络", "WiFi", "移动网络", "其他"};

    private NetflowAccelerateHolder holder;
    private NetworkStateListener networkListener;
    private FlowMonitor.StateListener stateListener;

    public static NetflowMainAccelerateFragment newInstance() {
        return new NetflowMainAccelerateFragment();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.netflow_fragment_accelerate;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        holder = new NetflowAccelerateHolder(this);
        ActivityListenerManager.getInstance().addListener(holder);
        // This listener gets no connected flag, so any type other than TYPE_NONE is treated as
        // connected.
        networkListener = (type, name) -> showState(type != NetworkStateMonitor.TYPE_NONE, type, name);
        stateListener = (connected, type, name) -> showState(connected, type, name);
        NetworkStateMonitor.getInstance().addListener(networkListener);
        FlowMonitor.getInstance().addStateListener(stateListener);
        // The current state is shown right away instead of waiting for a listener to fire.
        byte type = NetworkStateMonitor.getInstance().getType();
        showState(type != NetworkStateMonitor.TYPE_NONE, type, NetworkStateMonitor.getInstance().getName(type));
    }

    @Override
    public void onFragmentVisible(boolean visible) {
        super.onFragmentVisible(visible);
        if (visible) {
            // Updates are paused while the tab is hidden and resumed when it shows. The callback
            // is added again on every show.
            FlowRefreshManager.getInstance().addCallback(this);
        }
        FlowRefreshManager.getInstance().setPaused(!visible);
    }

    private void showState(boolean connected, byte type, String name) {
        // A listener can fire after the view is gone. In that case nothing is written.
        if (isFragmentInvalid()) {
            return;
        }
        setTextView(R.id.stateTv, connected ? "已连接 " + name : "未连接");
        setTextView(R.id.typeTv, TYPES[type]);
        setTextView(R.id.levelTv, String.valueOf(NetworkStateMonitor.getInstance().getLevel(type)));
    }

    @Override
    public void notifyNetflowState(NetflowState state) {
        if (isFragmentInvalid()) {
            return;
        }
        setTextView(R.id.levelTv, String.valueOf(state.getLevel()));
        // Locale.US keeps a dot as the decimal separator. For example, a speed of 12.345 shows as
        // 12.3KB/s.
        setTextView(R.id.speedTv, String.format(Locale.US, "%.1fKB/s", state.getSpeed()));
        setTextView(R.id.usageTv, String.format(Locale.US, "%.1fMB", state.getUsage()));
    }

    @Override
    public void onDestroyView() {
        // Unregistration mirrors onCreateView, so the singletons keep no reference to this
        // fragment once its view is destroyed.
        ActivityListenerManager.getInstance().removeListener(holder);
        NetworkStateMonitor.getInstance().removeListener(networkListener);
        FlowMonitor.getInstance().removeStateListener(stateListener);
        super.onDestroyView();
    }
}
