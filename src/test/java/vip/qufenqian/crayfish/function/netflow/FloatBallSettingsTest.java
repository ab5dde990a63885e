/*
 * Checks the float-ball settings screen, which gates its option group on overlay permission and
 * asks for it through the settings. It also checks the ball that the screen steers through
 * NetworkFloatingService's static state and FloatViewEvent posts on the default EventBus. The
 * about screen is driven row by row through its adapter, including the quick version taps that
 * open a data page, followed by the settings screen. The tests share the application, the test
 * server and the login helpers of ServerTestBase.
 */
package vip.qufenqian.crayfish.function.netflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

import app.module.util.PrefsUtils;
import flow.lib.common.event.FloatViewEvent;
import vip.qfq.component.ServerTestBase;
import vip.qufenqian.crayfish.function.usercenter.MyUserCenterActivity;
import vip.qufenqian.crayfish.function.usercenter.NetflowFloatViewSettingActivity;
import vip.qufenqian.crayfish.function.usercenter.NetflowUsercenterActivity;
import vip.qufenqian.crayfish.service.NetworkFloatingService;
import vip.qufenqian.walltocount.R;

/** The float-ball settings screen, the ball it steers, and the about/settings screens. */
@RunWith(RobolectricTestRunner.class)
public class FloatBallSettingsTest extends ServerTestBase {
    /**
     * Collects every FloatViewEvent delivered while this object is registered on the default
     * EventBus. Registration brackets only the option changes, so posts from setup and the
     * permission grant are not counted.
     */
    private final List<FloatViewEvent> events = new ArrayList<>();

    @Subscribe
    public void onFloatView(FloatViewEvent event) {
        events.add(event);
    }

    @Test
    public void overlayIsAskedForThenTheOptionSteersTheBall() {
        // Without overlay permission the option group stays gone, the tip asks for the permission,
        // and the grant button asks for it with request code 20010.
        ShadowSettings.setCanDrawOverlays(false);
        NetflowFloatViewSettingActivity screen = Robolectric.buildActivity(NetflowFloatViewSettingActivity.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.rgs).getVisibility());
        assertTrue(((TextView) screen.findViewById(R.id.tipTv)).getText().toString().startsWith("请先授权【手机悬浮窗】权限"));
        screen.findViewById(R.id.grandBtn).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());
        assertEquals(20010, asked.requestCode);

        ShadowSettings.setCanDrawOverlays(true);
        // Robolectric only records startService, so the service is built and started by hand here.
        // Its ball view is what the later option changes are checked against.
        ServiceController<NetworkFloatingService> service = Robolectric.buildService(NetworkFloatingService.class).create().startCommand(0, 1);
        // -1 is RESULT_OK. With the permission now granted, the result makes the screen start the
        // service, show the options and store option 1 with the all button checked.
        shadowOf(screen).receiveResult(asked.intent, -1, null);
        assertEquals(NetworkFloatingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rgs).getVisibility());
        assertEquals(R.id.allRb, ((RadioGroup) screen.findViewById(R.id.rgs)).getCheckedRadioButtonId());
        assertEquals(1, PrefsUtils.getInt(app, "netflow_setting_option"));

        assertEquals(View.VISIBLE, NetworkFloatingService.getBallView().getVisibility());
        EventBus.getDefault().register(this);
        ((RadioGroup) screen.findViewById(R.id.rgs)).check(R.id.noneRb);
        // Choosing none stores 3 and hides the ball without posting any FloatViewEvent.
        assertEquals(3, PrefsUtils.getInt(app, "netflow_setting_option"));
        assertEquals(View.GONE, NetworkFloatingService.getBallView().getVisibility());
        assertTrue(events.isEmpty());
        // Leaving "none" posts the event and brings the ball back.
        ((RadioGroup) screen.findViewById(R.id.rgs)).check(R.id.appRb);
        // Unregistering before the asserts keeps later posts out. The switch to the app option
        // posted exactly one event and left 2 in the service's static settingOption.
        EventBus.getDefault().unregister(this);
        assertEquals(1, events.size());
        assertEquals(2, NetworkFloatingService.settingOption);
        assertEquals(View.VISIBLE, NetworkFloatingService.getBallView().getVisibility());
        // Ends the service built by hand above, so its lifecycle completes inside this test.
        service.destroy();
    }

    @Test
    public void missingBackgroundPopupOnMiuiKeepsTheOptionsAndAsksWithTheAppPage() {
        // Overlay is granted here, so the options stay visible. What is missing is app op 10021,
        // set to ignored for this app's uid with the build's manufacturer changed. The tip and the
        // button then point to the app's details page with request code 20011.
        ShadowSettings.setCanDrawOverlays(true);
        ShadowBuild.setManufacturer("Xiaomi");
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(10021, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        NetflowFloatViewSettingActivity screen = Robolectric.buildActivity(NetflowFloatViewSettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rgs).getVisibility());
        assertEquals("请先授权【后台弹出界面】权限, 点击流量球可快速打开应用", ((TextView) screen.findViewById(R.id.tipTv)).getText().toString());
        screen.findViewById(R.id.grandBtn).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, asked.intent.getAction());
        assertEquals(20011, asked.requestCode);
    }

    /**
     * Creates and binds a row holder straight through the screen's adapter and clicks it. This
     * runs the click handling for that position without waiting on the RecyclerView to lay out
     * rows.
     */
    private static void tap(NetflowUsercenterActivity screen, int position) {
        BaseViewHolder row = screen.adapter.onCreateViewHolder(screen.findViewById(R.id.recyclerView), 0);
        screen.adapter.onBindViewHolder(row, position);
        row.itemView.performClick();
    }

    @Test
    public void aboutScreenListsItsRowsAndSevenQuickVersionTapsOpenTheDataPage() throws Exception {
        NetflowUsercenterActivity about = Robolectric.buildActivity(NetflowUsercenterActivity.class).setup().get();
        assertEquals(5, about.adapter.getItemCount());
        tap(about, 0);
        assertEquals(NetflowFloatViewSettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // With an older latest version on the test server, a version tap's update check finds
        // nothing newer. The test later waits for the toast the taps leave.
        server.latestVersion = "0.0.1";
        for (int i = 0; i < 6; i++) {
            tap(about, 1);
        }
        // Worked count: six quick taps are made, then the last click time is moved back one second
        // so the seventh tap looks late. The count restarts at 1 and nothing opens. Six more quick
        // taps make seven in a row and open the data page.
        about.lastVersionClickTime -= 1000;
        tap(about, 1);
        assertEquals(1, about.versionClickCount);
        assertNull(shadowOf(about).getNextStartedActivity());
        for (int i = 0; i < 6; i++) {
            tap(about, 1);
        }
        Intent data = shadowOf(about).getNextStartedActivity();
        assertTrue(data.getStringExtra("ext_webView_from_url").endsWith("qfqdata"));
        await(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);

        MyUserCenterActivity settings = Robolectric.buildActivity(MyUserCenterActivity.class).setup().get();
        assertEquals("设置", ((TextView) settings.findViewById(R.id.toolbar_title)).getText().toString());
        // The settings screen has six rows, and binding and clicking row 1 opens the web page
        // whose URL ends with withdrawdetail.
        assertEquals(6, settings.adapter.getItemCount());
        tap(settings, 1);
        assertTrue(shadowOf(settings).getNextStartedActivity().getStringExtra("ext_webView_from_url").endsWith("withdrawdetail"));
    }
}
