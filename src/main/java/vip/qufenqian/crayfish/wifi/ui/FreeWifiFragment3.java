/*
 * Shows the free-traffic Wi-Fi screen. It has a status header, a row of three tool shortcuts and
 * the fake and real Wi-Fi lists held in inherited fields. onCreateView builds everything once: the
 * toolbar, the tool panel and the list views. Later, updateWifiState repaints only the header and
 * the two action buttons from the connection state it receives. Each button hands off to another
 * page, and the toolbar menu passes through a time-based guard kept in lastClickTime.
 */
package vip.qufenqian.crayfish.wifi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;

import netkit.wifi.core.util.WifiConnectHelper;
import netkit.wifi.core.router.PageJumpUtil;
import netkit.wifi.core.scan.state.WifiStateManager;

import app.module.util.ImageUtils;

import vip.qfq.component.util.QfqFunctionUtil;
import vip.qufenqian.crayfish.function.phone.PhoneLostProtectionActivity;
import vip.qufenqian.crayfish.view.netflow.NetflowFakeWifiView;
import vip.qufenqian.crayfish.view.netflow.NetflowRealWifiView;
import vip.qufenqian.netflowlibrary.R;

public class FreeWifiFragment3 extends BaseFreeWifiFragment {

    /**
     * Created in onCreateView and read by updateWifiState, so a state update must not arrive
     * before the view has been built.
     */
    public Random random;

    /** 防连点 */
    public long lastClickTime;

    public static FreeWifiFragment3 newInstance() {
        Bundle args = new Bundle();
        FreeWifiFragment3 fragment = new FreeWifiFragment3();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.wifi_fragment_free_wifi3;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);

        // One generator per fragment, so the header figures are drawn again with fresh random
        // values on every state update.
        random = new Random();
        setupToolbar(getResources().getString(R.string.app_name),
                this::onMenuItemClick, R.menu.menu_free_wifi_v3);
        setupToolPanel();

        // Assigns the inherited list fields from this layout before setupWifiViews is called.
        fakeWifiView = (NetflowFakeWifiView) findViewById(R.id.fakeWifiRecyclerView);
        realWifiView = (NetflowRealWifiView) findViewById(R.id.wifiRecyclerView);
        setupWifiViews();
    }

    @Override
    public void updateWifiState(byte state, String ssid) {
        // Any byte value other than STATE_CONNECTED is treated as disconnected.
        boolean isConnected = (WifiStateManager.STATE_CONNECTED == state);

        // 更新UI
        ImageUtils.loadResource((ImageView) findViewById(R.id.wifiStateIv), isConnected
                ? R.mipmap.wifi_icon_v3_4_conn_success : R.mipmap.wifi_icon_v3_4_conn_error);
        TextView statusTv = (TextView) findViewById(R.id.statusTv);
        statusTv.setText(isConnected ? "WiFi已连接" : "WiFi未连接");
        statusTv.setTextColor(getResources().getColor(isConnected
                ? R.color.wifi_v3_4_status_connected : R.color.wifi_v3_4_status_unconnected));
        setTextView(R.id.descTv, isConnected ? "正在使用免费流量" : "连接WiFi获取免费流量");
        // Latency is not measured: 25 + nextInt(61) spans 25 to 85, so a draw of 40 shows "65ms".
        // When disconnected, both figures show "--".
        setTextView(R.id.speedDelayTv, isConnected ? String.format("%dms", 25 + random.nextInt(61)) : "--");
        // 12 + nextInt(27) spans 12 to 38, and "%%" prints one literal percent sign, so a draw of
        // 0 shows "12%".
        setTextView(R.id.speedDelayOptimizeTv, isConnected ? String.format("%d%%", 12 + random.nextInt(27)) : "--");

        // 设置按钮
        findViewById(R.id.enhancedSignalTv).setVisibility(isConnected ? View.VISIBLE : View.GONE);
        // Exactly one of the two buttons is visible at a time: signal boost when connected,
        // connect otherwise.
        findViewById(R.id.connectTv).setVisibility(isConnected ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onNetworkEvent(boolean available, byte level, String ssid) {

    }

    @Override
    public void onScanResultUpdated(boolean locationGranted, byte state, String ssid) {

    }

    public final void setupToolPanel() {
        // 按钮
        QfqFunctionUtil.setClickEvent(findViewById(R.id.enhancedSignalTv), this::onEnhancedSignalClick);
        QfqFunctionUtil.setClickEvent(findViewById(R.id.connectTv), this::onConnectClick);

        // 工具按钮
        TextView speedTestTv = createToolItem("网络测速", R.mipmap.wifi_icon_v3_4_speed_measurement);
        TextView accelerateTv = createToolItem("手机加速", R.mipmap.wifi_icon_v3_4_phone_acceleration);
        TextView cleanTv = createToolItem("清理垃圾", R.mipmap.wifi_icon_v3_4_garbage_clean);
        QfqFunctionUtil.setClickEvent(speedTestTv, this::onSpeedTestClick);
        QfqFunctionUtil.setClickEvent(accelerateTv, this::onPhoneAccelerateClick);
        QfqFunctionUtil.setClickEvent(cleanTv, this::onGarbageCleanClick);
        // One params object with width 0 and weight 1 is shared by all three items, so each gets a
        // third of the panel width whatever its label length.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        LinearLayout toolPnl = (LinearLayout) findViewById(R.id.netflowToolPnl);
        toolPnl.addView(speedTestTv, p);
        toolPnl.addView(accelerateTv, p);
        toolPnl.addView(cleanTv, p);
    }

    private void onEnhancedSignalClick(Object v) {
        PageJumpUtil.toEnhancedSignal(getActivity());
    }

    private void onConnectClick(Object v) {
        WifiConnectHelper.openWifiConnect(getActivity());
    }

    private void onSpeedTestClick(Object v) {
        PageJumpUtil.toSpeedTest(getActivity());
    }

    private void onPhoneAccelerateClick(Object v) {
        PageJumpUtil.toPhoneAccelerate(getActivity());
    }

    private void onGarbageCleanClick(Object v) {
        PageJumpUtil.toGarbageClean(getActivity());
    }

    private boolean onMenuItemClick(MenuItem menuItem) {
        // A menu click within 800 ms of the last accepted one is dropped, and dropped clicks don't
        // move lastClickTime. After an accepted click at 1000 ms, clicks at 1500 and 1700 are
        // dropped and one at 1800 passes.
        if (System.currentTimeMillis() - lastClickTime < 800) {
            return false;
        }
        lastClickTime = System.currentTimeMillis();

        // Only the warn item is handled and reports true; every other item falls through to false.
        if (menuItem.getItemId() == R.id.warn) {
            startActivity(new Intent(getContext(), PhoneLostProtectionActivity.class));
            return true;
        }

        return false;
    }
}
