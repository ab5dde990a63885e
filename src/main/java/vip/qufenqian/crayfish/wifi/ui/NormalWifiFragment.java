/*
 * Shows the normal Wi-Fi page: the current network name and status, three stat panels, and links
 * to a speed test and a device-info web page. onCreateView fills the panels and registers four
 * listeners with the net state, Wi-Fi state and connect managers. onDestroy removes whichever of
 * those listeners were set. Each listener callback is posted to the activity's UI thread before
 * reaching updateWifiViews, which checks again that the fragment is still valid before writing any
 * text.
 */
package vip.qufenqian.crayfish.wifi.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.Random;

import netkit.wifi.core.util.LocationUtil;
import netkit.wifi.core.monitor.network.WifiNetListener;
import netkit.wifi.core.connect.callback.ConnectListener;
import netkit.wifi.core.connect.manager.ConnectManager;
import netkit.wifi.core.net.NetListener;
import netkit.wifi.core.netstate.NetStateManager;
import netkit.wifi.core.scan.state.WifiStateManager;
import netkit.common.device.DeviceInfoCollector;
import app.module.util.JsonUtils;

import core.sdk.base.api.util.InstallPromptHelper;

import vip.qfq.common.base.QfqBaseFragment2;
import app.feature.common.model.web.WebPageConfig;
import vip.qfq.component.user.ApiAddress;
import vip.qfq.component.util.QfqFunctionUtil;
import vip.qfq.component.util.QfqToastUtil;
import vip.qfq.component.util.QfqWebUtil;
import vip.qufenqian.crayfish.permission.PermissionManager;
import vip.qufenqian.crayfish.view.netflow.NetflowRealWifiView;
import vip.qufenqian.netflowlibrary.R;

public class NormalWifiFragment extends QfqBaseFragment2 {

    /**
     * The listener instances are kept in fields so that onDestroy removes the same objects that
     * were added; a new method reference at removal time would not match.
     */
    public NetListener netListener;
    public WifiStateManager.LocationListener locationListener;
    public WifiStateManager.ScanListener scanListener;
    public ConnectListener connectListener;

    public TextView speedTitleTv;

    public static NormalWifiFragment newInstance() {
        Bundle args = new Bundle();
        NormalWifiFragment fragment = new NormalWifiFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.wifi_fragment_normal_wifi;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);

        NetflowRealWifiView normalWifiListView = (NetflowRealWifiView) findViewById(R.id.normalWifiListView);

        // Each panel has its own titleTv and descTv, so lookups are scoped to the panel view. The
        // signal title below adds 95 + nextInt(6) as ints before "%" is appended, so a draw of 3
        // shows "98%" and the range is 95 to 100%.
        speedTitleTv = (TextView) findViewById(R.id.speedPnl).findViewById(R.id.titleTv);
        ((TextView) findViewById(R.id.signalPnl).findViewById(R.id.titleTv)).setText(95 + new Random().nextInt(6) + "%");
        ((TextView) findViewById(R.id.signalPnl).findViewById(R.id.descTv)).setText("信号强度");
        ((TextView) findViewById(R.id.speedPnl).findViewById(R.id.descTv)).setText("当前网速");
        ((TextView) findViewById(R.id.qualityPnl).findViewById(R.id.titleTv)).setText("良好");
        ((TextView) findViewById(R.id.qualityPnl).findViewById(R.id.descTv)).setText("wifi质量");

        QfqFunctionUtil.setClickEvent(findViewById(R.id.networkDetailPnl), this::onNetworkDetailClick);
        QfqFunctionUtil.setClickEvent(findViewById(R.id.wifiSpeedPnl), this::onWifiSpeedClick);

        // All four listeners are registered here and removed only in onDestroy, so they stay
        // registered while the fragment is hidden.
        netListener = new WifiNetListener(this);
        NetStateManager.getInstance().addListener(netListener);
        connectListener = this::postWifiConnectInfo;
        scanListener = this::postWifiInfo;
        locationListener = this::postWifiLocationState;
        WifiStateManager.getInstance().addLocationListener(locationListener);
        WifiStateManager.getInstance().addScanListener(scanListener);
        ConnectManager.getInstance().addListener(connectListener);
    }

    @Override
    public void onDestroy() {
        // The null checks cover a fragment destroyed before onCreateView assigned the listeners;
        // all removals happen before super.onDestroy.
        if (netListener != null) {
            NetStateManager.getInstance().removeListener(netListener);
        }
        if (scanListener != null) {
            WifiStateManager.getInstance().removeScanListener(scanListener);
        }
        if (connectListener != null) {
            ConnectManager.getInstance().removeListener(connectListener);
        }
        if (locationListener != null) {
            WifiStateManager.getInstance().removeLocationListener(locationListener);
        }
        super.onDestroy();
    }

    @Override
    public void onFragmentVisible(boolean visible) {
        super.onFragmentVisible(visible);

        // The location flag is refreshed each time the fragment becomes visible, so a
        // permission change made while it was hidden is picked up.
        if (visible && !isFragmentInvalid()) {
            WifiStateManager.getInstance().setLocationGranted(PermissionManager.hasLocationPermission(getSafeContext()));
        }
    }

    /** 刷新wifi */
    private void postWifiLocationState(boolean locationGranted, byte state, String ssid) {
        // Location changes go through handleWifiState, which can also show toasts; scan and
        // connect updates below only refresh the text.
        getActivity().runOnUiThread(() -> handleWifiState(state, ssid, locationGranted));
    }

    private void postWifiInfo(boolean locationGranted, byte state, String ssid) {
        getActivity().runOnUiThread(() -> onWifiInfoChanged(state, ssid));
    }

    private void postWifiConnectInfo(byte state, String ssid) {
        getActivity().runOnUiThread(() -> onWifiInfoUpdated(state, ssid));
    }

    /**
     * Does nothing when the fragment is invalid. Otherwise, granted permission with GPS off asks
     * for GPS, missing permission asks for it, and granted with GPS on shows no toast.
     */
    private void handleWifiState(byte state, String ssid, boolean locationGranted) {
        if (isFragmentInvalid()) {
            return;
        }
        updateWifiViews(WifiStateManager.STATE_CONNECTED == state, ssid);

        if (locationGranted) {
            if (!LocationUtil.isGpsEnabled(getActivity())) {
                QfqToastUtil.show(getActivity(), "请打开GPS");
            }
        } else {
            QfqToastUtil.show(getActivity(), "请打开位置授权权限");
        }
    }

    private void onWifiInfoUpdated(byte state, String ssid) {
        updateWifiViews(WifiStateManager.STATE_CONNECTED == state, ssid);
    }

    private void onWifiInfoChanged(byte state, String ssid) {
        updateWifiViews(WifiStateManager.STATE_CONNECTED == state, ssid);
    }

    private void onWifiSpeedClick(Object v) {
        // Opens the web page at the web domain plus the path "speedtest2".
        QfqWebUtil.toQfqWeb(getActivity(), new WebPageConfig().setUrl(ApiAddress.getQfqWeb3Domain() + "speedtest2"));
    }

    private void onNetworkDetailClick(Object v) {
        // Device info is collected, turned into JSON and cached under "phoneinfo" before the page
        // with that same path is opened.
        InstallPromptHelper.cachePageData(getActivity(), "phoneinfo", JsonUtils.toJson(DeviceInfoCollector.getInstance().collect(getContext())));

        QfqWebUtil.toQfqWeb(getActivity(), new WebPageConfig().setUrl(ApiAddress.getQfqWeb3Domain() + "phoneinfo"));
    }

    public final void updateWifiViews(boolean isConnected, String ssid) {
        if (isFragmentInvalid()) {
            return;
        }
        // A null or empty ssid shows "--". The status depends only on isConnected, so a connected
        // state with no name shows "--" and "已连接".
        setTextView(R.id.ssidTv, TextUtils.isEmpty(ssid) ? "--" : ssid);
        setTextView(R.id.statusTv, isConnected ? "已连接" : "WiFi未连接");
    }
}
