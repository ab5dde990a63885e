/*
 * onCreateView calls super first so the base listeners are registered, then sets up the toolbar,
 * wires the two buttons, picks up both lists from the layout and asks for a scan. Every scan or
 * connect step then reaches updateWifiState, which switches the icon, status text and colour,
 * description and which button shows; the net and scan hooks are left empty.
 */
package vip.qufenqian.crayfish.wifi.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.module.util.ImageUtils;
import netkit.wifi.core.router.PageJumpUtil;
import netkit.wifi.core.scan.state.WifiStateManager;
import netkit.wifi.core.util.WifiConnectHelper;
import vip.qfq.component.util.QfqFunctionUtil;
import vip.qufenqian.crayfish.view.netflow.NetflowFakeWifiView;
import vip.qufenqian.crayfish.view.netflow.NetflowRealWifiView;
import vip.qufenqian.walltocount.R;

/**
 * Free-WiFi tab v2: the WiFi state with "enhance signal" or "connect", then the free and the nearby
 * networks.
 */
public class FreeWifiFragment2 extends BaseFreeWifiFragment {

    public static FreeWifiFragment2 newInstance() {
        FreeWifiFragment2 fragment = new FreeWifiFragment2();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.wifi_fragment_free_wifi2;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setupToolbar(getResources().getString(R.string.app_name), null, 0);
        QfqFunctionUtil.setClickEvent(findViewById(R.id.enhancedSignalTv), () -> PageJumpUtil.toEnhancedSignal(getActivity()));
        QfqFunctionUtil.setClickEvent(findViewById(R.id.connectTv), () -> WifiConnectHelper.openWifiConnect(getActivity()));
        // The casts require the layout to declare these ids with these view classes; otherwise a
        // ClassCastException is thrown here.
        fakeWifiView = (NetflowFakeWifiView) findViewById(R.id.fakeWifiRecyclerView);
        realWifiView = (NetflowRealWifiView) findViewById(R.id.wifiRecyclerView);
        // Runs after both lists are found; results come later through the listeners.
        setupWifiViews();
    }

    @Override
    public void updateWifiState(byte state, String ssid) {
        // Only the connected state counts; every other state shows the not-connected look.
        boolean isConnected = WifiStateManager.STATE_CONNECTED == state;
        ImageUtils.loadResource((ImageView) findViewById(R.id.wifiStateIv), isConnected
                ? R.mipmap.wifi_icon_v3_4_conn_success : R.mipmap.wifi_icon_v3_4_conn_error);
        TextView statusTv = setTextView(R.id.statusTv, isConnected ? "WiFi已连接" : "WiFi未连接");
        statusTv.setTextColor(getResources().getColor(isConnected
                ? R.color.wifi_v3_4_status_connected : R.color.wifi_v3_4_status_unconnected));
        // When connected, the description is the ssid from the event as given.
        setTextView(R.id.descTv, isConnected ? ssid : "连接WiFi获取免费流量");
        // Exactly one of the two buttons is visible at a time.
        findViewById(R.id.enhancedSignalTv).setVisibility(isConnected ? View.VISIBLE : View.GONE);
        findViewById(R.id.connectTv).setVisibility(isConnected ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onNetworkEvent(boolean available, byte level, String ssid) {
    }

    @Override
    public void onScanResultUpdated(boolean locationGranted, byte state, String ssid) {
    }
}
