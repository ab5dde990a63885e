/*
 * Shows the free-traffic Wi-Fi screen with four tool shortcuts including a risk check, a settings
 * menu entry and two tabs that switch between the real and fake Wi-Fi lists. onCreateView must run
 * first: it creates the random generator and assigns the inherited list fields and the two tab
 * views that switchWifiTab and the tab handlers dereference. updateWifiState repaints the toolbar
 * background, header and action buttons from the connection state. The tab handlers and
 * switchWifiTab change only styling and visibility, never list contents.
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
import vip.qufenqian.crayfish.function.usercenter.NetflowSettingActivity;
import vip.qufenqian.crayfish.view.netflow.NetflowFakeWifiView;
import vip.qufenqian.crayfish.view.netflow.NetflowRealWifiView;
import vip.qufenqian.crayfish.wifi.ui.risk.WifiRiskActivity;
import vip.qufenqian.netflowlibrary.R;

public class FreeWifiFragmentV4 extends BaseFreeWifiFragment {

    public Random random;
    /** 防连点 */
    public long lastClickTime;

    /**
     * Set in onCreateView; switchWifiTab dereferences both, so it cannot be called before the view
     * exists.
     */
    public TextView realWifiTabTv, fakeWifiTabTv;

    public static FreeWifiFragmentV4 newInstance() {
        Bundle args = new Bundle();
        FreeWifiFragmentV4 fragment = new FreeWifiFragmentV4();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.wifi_fragment_free_wifi_v4;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);

        random = new Random();

        setupToolbar(getResources().getString(R.string.app_name),
                this::onMenuItemClick, R.menu.menu_free_wifi_v4);
        setupToolPanel();

        // The inherited list fields are assigned after the tool panel and before setupWifiViews
        // and the tab wiring below, both of which rely on this method having reached this point.
        fakeWifiView = (NetflowFakeWifiView) findViewById(R.id.fakeWifiRecyclerView);
        realWifiView = (NetflowRealWifiView) findViewById(R.id.wifiRecyclerView);
        setupWifiViews();

        realWifiTabTv = (TextView) findViewById(R.id.real_wifi_tab_tv);
        fakeWifiTabTv = (TextView) findViewById(R.id.fake_wifi_tab_tv);

        // Within this class, switchWifiTab is reached only through these two handlers.
        QfqFunctionUtil.setClickEvent(realWifiTabTv, this::onRealWifiTabClick);
        QfqFunctionUtil.setClickEvent(fakeWifiTabTv, this::onFakeWifiTabClick);
    }

    @Override
    public void updateWifiState(byte state, String ssid) {
        // Any byte other than STATE_CONNECTED counts as disconnected, which also swaps the toolbar
        // background to the error image.
        boolean isConnected = (WifiStateManager.STATE_CONNECTED == state);
        // 更新UI
        findViewById(R.id.toolbarRoot).setBackgroundResource(isConnected
                ? R.mipmap.free_wifi_v4_bg_head : R.mipmap.free_wifi_v4_bg_head_error);
        ImageUtils.loadResource((ImageView) findViewById(R.id.wifiStateIv),
                isConnected ? R.mipmap.free_wifi_v4_iv_conn_success : R.mipmap.free_wifi_v4_iv_conn_error);
        setTextView(R.id.statusTv, isConnected ? "WiFi已连接" : "WiFi未连接");
        setTextView(R.id.descTv, isConnected ? "正在使用免费流量" : "连接WiFi获取免费流量");
        // The latency shown comes from Random: 25 + nextInt(61) spans 25 to 85 ms, so a draw of 60
        // shows "85ms".
        setTextView(R.id.speedDelayTv, isConnected ? String.format("%dms", 25 + random.nextInt(61)) : "--");
        // 12 + nextInt(27) spans 12 to 38; "%%" in the format prints one literal percent sign.
        setTextView(R.id.speedDelayOptimizeTv, isConnected ? String.format("%d%%", 12 + random.nextInt(27)) : "--");

        // 设置按钮
        findViewById(R.id.enhancedSignalTv).setVisibility(isConnected ? View.VISIBLE : View.GONE);
        // The signal boost and connect buttons are mutually exclusive on the connected flag.
        findViewById(R.id.connectTv).setVisibility(isConnected ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onNetworkEvent(boolean available, byte level, String ssid) {

    }

    @Override
    public void onScanResultUpdated(boolean locationGranted, byte state, String ssid) {

    }

    /**
     * Makes exactly one tab look selected and shows exactly one list. real=true highlights the
     * real tab and shows realWifiView; real=false does the mirror. The unselected tab's background
     * becomes the alpha colour.
     */
    public final void switchWifiTab(boolean real) {
        // tab
        realWifiTabTv.setBackgroundResource(real ? R.drawable.free_wifi_v4_bg_tab_name : R.color.alpha);
        realWifiTabTv.setTextColor(getResources().getColor(real ? R.color.free_wifi_v4_tab_name_selected : R.color.free_wifi_v4_tab_name_unselected));
        realWifiView.setVisibility(real ? View.VISIBLE : View.GONE);
        // The same rule mirrored with !real, so the two tabs never both look selected.
        fakeWifiTabTv.setBackgroundResource(!real ? R.drawable.free_wifi_v4_bg_tab_name : R.color.alpha);
        fakeWifiTabTv.setTextColor(getResources().getColor(!real ? R.color.free_wifi_v4_tab_name_selected : R.color.free_wifi_v4_tab_name_unselected));
        fakeWifiView.setVisibility(real ? View.GONE : View.VISIBLE);
    }

    /**
     * Four equal-width items, shown in the order speed test, safety check, accelerate, clean.
     */
    public final void setupToolPanel() {
        // 按钮
        QfqFunctionUtil.setClickEvent(findViewById(R.id.enhancedSignalTv), this::onEnhancedSignalClick);
        QfqFunctionUtil.setClickEvent(findViewById(R.id.connectTv), this::onConnectClick);

        // 工具按钮
        TextView speedTestTv = createToolItem("网络测速", R.mipmap.wifi_icon_v3_4_speed_measurement);
        TextView riskCheckTv = createToolItem("安全检测", R.mipmap.free_wifi_v4_iv_tools_risk_check);
        TextView accelerateTv = createToolItem("手机加速", R.mipmap.wifi_icon_v3_4_phone_acceleration);
        TextView cleanTv = createToolItem("清理垃圾", R.mipmap.wifi_icon_v3_4_garbage_clean);
        QfqFunctionUtil.setClickEvent(speedTestTv, this::onSpeedTestClick);
        // The risk check opens WifiRiskActivity directly rather than going through PageJumpUtil
        // like the other three tools.
        QfqFunctionUtil.setClickEvent(riskCheckTv, this::onRiskCheckClick);
        QfqFunctionUtil.setClickEvent(accelerateTv, this::onPhoneAccelerateClick);
        QfqFunctionUtil.setClickEvent(cleanTv, this::onGarbageCleanClick);
        // Shared zero-width, weight-1 params give each of the four items a quarter of the panel
        // width.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        LinearLayout toolPnl = (LinearLayout) findViewById(R.id.netflowToolPnl);
        toolPnl.addView(speedTestTv, p);
        toolPnl.addView(riskCheckTv, p);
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

    private void onRiskCheckClick(Object v) {
        startActivity(new Intent(getContext(), WifiRiskActivity.class));
    }

    private boolean onMenuItemClick(MenuItem menuItem) {
        // Clicks within 800 ms of the last accepted one return false without updating
        // lastClickTime. Since lastClickTime starts at 0, the first click passes.
        if (System.currentTimeMillis() - lastClickTime < 800) {
            return false;
        }
        lastClickTime = System.currentTimeMillis();

        // Only warn_menu reports true. setting_menu opens the settings activity and then reaches
        // the shared return false, as does any other item.
        if (menuItem.getItemId() == R.id.warn_menu) {
            startActivity(new Intent(getContext(), PhoneLostProtectionActivity.class));
            return true;
        } else if (menuItem.getItemId() == R.id.setting_menu) {
            startActivity(new Intent(getContext(), NetflowSettingActivity.class));
        }

        return false;
    }

    private void onRealWifiTabClick() {
        // Clicking the tab that is already shown does nothing. Which tab is current is decided by
        // the list view's visibility, not by the tab styling.
        if (realWifiView.getVisibility() == View.VISIBLE) {
            return;
        }
        switchWifiTab(true);
    }

    private void onFakeWifiTabClick() {
        if (fakeWifiView.getVisibility() == View.VISIBLE) {
            return;
        }
        switchWifiTab(false);
    }
}
