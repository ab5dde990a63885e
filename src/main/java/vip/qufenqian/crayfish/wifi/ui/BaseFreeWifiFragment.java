/*
 * onCreateView registers three listeners with the scan, connect and net-state managers and
 * onDestroyView removes them, so callbacks arrive only while the view exists. Each listener is a
 * method reference stored in a final field, so add and remove get the same object. The dispatch
 * methods drop events while isFragmentInvalid is true, then call the subclass's abstract hooks: a
 * scan feeds onScanResultUpdated and then updateWifiState, a connect step only updateWifiState, a
 * net sample only onNetworkEvent.
 */
package vip.qufenqian.crayfish.wifi.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import netkit.wifi.core.connect.callback.ConnectListener;
import netkit.wifi.core.connect.manager.ConnectManager;
import netkit.wifi.core.net.NetListener;
import netkit.wifi.core.netstate.NetStateManager;
import netkit.wifi.core.scan.state.WifiStateManager;
import vip.qfq.component.util.QfqDensityUtil;
import vip.qufenqian.crayfish.function.base_abstract.BaseFragment;
import vip.qufenqian.crayfish.view.netflow.NetflowFakeWifiView;
import vip.qufenqian.crayfish.view.netflow.NetflowRealWifiView;

/**
 * Base of the free-WiFi tabs: hears WiFi scans, connection steps and the network sample while the
 * view exists, and hands them to the page on the main thread. The first state arrives after
 * {@link #onCreateView(Bundle)} has returned.
 */
public abstract class BaseFreeWifiFragment extends BaseFragment {

    /**
     * Set by subclasses from their layout; the base only holds them.
     */
    public NetflowFakeWifiView fakeWifiView;
    public NetflowRealWifiView realWifiView;

    /**
     * Kept in fields because a method reference created again at removal would be a different
     * object from the registered one.
     */
    private final WifiStateManager.ScanListener scanListener = this::dispatchScan;
    private final ConnectListener connectListener = this::dispatchConnect;
    private final NetListener netListener = this::dispatchNet;

    /** Header and buttons for the WiFi state (4 = connected). */
    public abstract void updateWifiState(byte state, String ssid);

    public abstract void onNetworkEvent(boolean available, byte level, String ssid);

    public abstract void onScanResultUpdated(boolean locationGranted, byte state, String ssid);

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        WifiStateManager.getInstance().addScanListener(scanListener);
        ConnectManager.getInstance().addListener(connectListener);
        NetStateManager.getInstance().addListener(netListener);
    }

    @Override
    public void onDestroyView() {
        // Listeners go before super so no callback reaches a view being torn down.
        WifiStateManager.getInstance().removeScanListener(scanListener);
        ConnectManager.getInstance().removeListener(connectListener);
        NetStateManager.getInstance().removeListener(netListener);
        super.onDestroyView();
    }

    /** The two lists fill themselves from the scans; this asks for a fresh scan. */
    public void setupWifiViews() {
        // Only triggers a scan; the lists update through their own listeners, and this fragment
        // hears the same scan through dispatchScan.
        WifiStateManager.getInstance().startScan();
    }

    /** A tool button: icon above its name. */
    public TextView createToolItem(String name, @DrawableRes int iconRes) {
        // Built on the host activity, so it must be called while the fragment is attached.
        TextView item = new TextView(getActivity());
        item.setText(name);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        item.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        // A 6dp gap between icon and text, converted to pixels.
        item.setCompoundDrawablePadding(QfqDensityUtil.dip2px(getActivity(), 6));
        return item;
    }

    private void dispatchScan(boolean locationGranted, byte state, String ssid) {
        // Events arriving while isFragmentInvalid is true are dropped.
        if (isFragmentInvalid()) {
            return;
        }
        // Scan hook first, then the state header, on every scan.
        onScanResultUpdated(locationGranted, state, ssid);
        updateWifiState(state, ssid);
    }

    private void dispatchConnect(byte state, String ssid) {
        if (!isFragmentInvalid()) {
            updateWifiState(state, ssid);
        }
    }

    private void dispatchNet(boolean available, byte level, String ssid) {
        if (!isFragmentInvalid()) {
            onNetworkEvent(available, level, ssid);
        }
    }
}
