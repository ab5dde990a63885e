/*
 * Drives the walking tab against the test server of NativeTabTestBase. openWith logs in, can
 * report steps to the server, builds the fragment through the "native_walk" module and waits for
 * the index to fill the milestone row. The tests then tap, pull to refresh and advance the looper
 * and the server clock. They read back texts, coins, toasts and notifications. Claimed rewards
 * stay claimed on the server within a test, so a second claim of the same reward is refused. That
 * is why the order of taps in each test matters.
 */
package vip.qufenqian.crayfish.function.walk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import app.tab.module.WalkModule;
import lib.platform.base.common.net.HttpClient;
import vip.qfq.component.QfqBaseApplication;
import app.walk.base.dialog.FakeSignalResultDialog;
import vip.qfq.component.user.ApiAddress;
import vip.qfq.component.user.QfqUserManager;
import vip.qufenqian.crayfish.constant.BottomTabEnum;
import vip.qufenqian.crayfish.function.NativeTabTestBase;
import vip.qufenqian.crayfish.service.WalkingService;
import vip.qufenqian.crayfish.view.guide.InnerGuideView;
import vip.qufenqian.walltocount.R;

/** The walking tab: opened as a module, steps, index, step coins, milestones, time slots, the rest. */
public class WalkScreenTest extends NativeTabTestBase {
    /**
     * The fragment under test; openWith sets it, and a test that reopens the tab replaces it, so
     * text, button and part always read the current screen.
     */
    private MainWalkNativeFragment walk;

    /** Logs in, lets the server know today's steps, opens the tab and waits for its index. */
    private void openWith(int steps) throws Exception {
        login(null);
        // With 0 steps nothing is reported, so the server starts the day empty. With 2500, for
        // example, the first index already offers the step reward.
        if (steps > 0) {
            // Posting today's date and walkCount to Walk/Index stores the step count on the server
            // before the tab asks for it.
            call(false, ApiAddress.getHost(), "Walk/Index", "time", LocalDate.now().toString(), "walkCount", steps);
        }
        // The fragment comes from the module creator under "native_walk", the way the main screen
        // gets it, rather than from a constructor.
        walk = open((MainWalkNativeFragment) ((WalkModule) ((QfqBaseApplication) app).getQfqModuleCreator().create("native_walk")).createFragment());
        // The milestone row holds four entries only after the index answer is drawn, so no test
        // reads the screen before the first load is done.
        await(() -> ((LinearLayout) walk.findViewById(R.id.mileagePnl)).getChildCount() == 4);
    }

    private TextView text(int id) {
        return (TextView) walk.findViewById(id);
    }

    /**
     * The main claim button's label shows which reward it leads to: the time slot, the step coins,
     * or a keep-going state when nothing is due.
     */
    private String button() {
        return text(R.id.getStepRewardTv).getText().toString();
    }

    /**
     * Milestone entries carry the tag "mileagePnl_" plus their kilometre, so part(1) is the 1 km
     * entry and part(10) the last one.
     */
    private View part(int km) {
        return ((LinearLayout) walk.findViewById(R.id.mileagePnl)).findViewWithTag("mileagePnl_" + km);
    }

    @Test
    public void tabCountsStepsAndReloadsTheIndex() throws Exception {
        // A Robolectric step-counter sensor is registered, and binding to WalkingService is routed
        // to a real service instance, so the tab's binding reaches working code.
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);
        ServiceController<WalkingService> service = Robolectric.buildService(WalkingService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WalkingService.class),
                service.get().onBind(null));
        openWith(0);
        // Opening the tab starts WalkingService, and this consumes that start from the shadow's
        // queue.
        assertEquals(WalkingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Delivering the start command makes the service begin reading the counter; before any
        // steps the step panel stays hidden and the button offers the time slot.
        service.startCommand(0, 1);
        assertEquals("领时段奖励", button());
        assertEquals(View.GONE, walk.findViewById(R.id.stepRewardPnl).getVisibility());
        assertTrue(((AnimationDrawable) ((ImageView) walk.findViewById(R.id.walkManIv)).getDrawable()).isRunning());

        // The counter reports running totals. After readings of 5000 then 7400 the tab shows 7400
        // − 5000 = 2400 steps, so the first reading only sets the baseline.
        for (float total : new float[]{5000, 7400}) {
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[]{total}).build());
        }
        idle(10);
        assertEquals("2400", text(R.id.stepCountTv).getText().toString());
        // 2400 steps show as 1.2 km, so by these figures one kilometre is 2000 steps. The progress
        // bar counts raw steps toward 20000.
        assertEquals("1.2", text(R.id.currKmTv).getText().toString());
        ProgressBar bar = (ProgressBar) walk.findViewById(R.id.progress_bar);
        assertEquals(20000, bar.getMax());
        assertEquals(2400, bar.getProgress());
        // At 1.2 km the 1 km milestone is reached, so its reward label animates.
        assertTrue(part(1).findViewById(R.id.rewardTv).getAnimation() != null);
        // Notification 20001 shows the steps and the coins the server would pay. It stays at 0
        // until the server has the steps.
        assertEquals("今日2400步，可领0金币", shadowOf(shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification(20001)).getContentText().toString());
        // The milestone the counter reached is paid after its video, though the server has no steps yet.
        tap(part(1));
        // The 1 km milestone pays 50 coins; awaitCoins waits for the balance to reach it.
        awaitCoins(50);

        // Pull-to-refresh sends the steps: 2 brackets to exchange; the step reward leads the button.
        pull();
        await(() -> walk.findViewById(R.id.stepRewardPnl).getVisibility() == View.VISIBLE);
        // Per stepCoinsAreClaimedOncePerBracketThenDoubled, a bracket is 1000 steps worth 100
        // coins. 2400 steps fill 2 brackets, so the panel offers 200.
        assertEquals("200", ((TextView) walk.findViewById(R.id.stepRewardPnl).findViewById(R.id.coinTv)).getText().toString());
        assertEquals("领步数奖励", button());
        // The notification follows the reloaded index, so the claimable figure moves from 0 to 200
        // with no new sensor event.
        assertEquals("今日2400步，可领200金币", shadowOf(shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification(20001)).getContentText().toString());

        // The 2-minute timer reloads too: the next day the server starts from 0.
        server.clock = Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(1));
        // Running the looper 120 000 ms fires the refresh timer. With the server a day ahead its
        // step count is 0 again, so the step panel hides.
        idle(120_000);
        await(() -> walk.findViewById(R.id.stepRewardPnl).getVisibility() == View.GONE);

        // The tab goes away while a reload is on its way: the answer sets no new timer, and the
        // service binding is let go.
        pull();
        // commitNow removes the fragment at once, while the reload started by the pull is still
        // unanswered.
        host.getSupportFragmentManager().beginTransaction().remove(walk).commitNow();
        // Waits until HttpClient has no request in flight, then idles so the late answer reaches
        // the removed fragment's callback.
        await(() -> !HttpClient.getInstance().isBusy());
        idle(10);
        // No refreshTask left on the fragment's handler means the late answer did not start
        // another two-minute cycle.
        assertFalse(walk.handler.hasCallbacks(walk.refreshTask));
        // The fragment is itself the ServiceConnection, so finding it among unbound connections
        // shows the service was let go.
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(walk));
    }

    private void pull() throws Exception {
        // SwipeRefreshLayout keeps its listener in the private field mListener. Reading it by
        // reflection and calling onRefresh runs the tab's refresh as a finished pull would, with
        // no touch events.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(walk.swipeLayout)).onRefresh();
    }

    @Test
    public void stepCoinsAreClaimedOncePerBracketThenDoubled() throws Exception {
        // 2500 steps make 2 full brackets of 1000, so the panel pays 200 coins and then hides.
        openWith(2500);
        tap(walk.findViewById(R.id.stepRewardPnl));
        awaitCoins(200);
        assertEquals(View.GONE, walk.findViewById(R.id.stepRewardPnl).getVisibility());
        // Doubling pays the same 200 again: the balance goes from 200 to 400 and the toast names
        // 200.
        tapDouble();
        await(() -> QfqUserManager.getInstance().getCoin() == 400);
        assertEquals("恭喜获得200金币", ShadowToast.getTextOfLatestToast());
        // The server answers a repeat claim with an error. Its text says 500 more steps are
        // needed, so the next bracket begins at 3000.
        assertEquals("error:再走500步就能领取", call(false, ApiAddress.getHost(), "Walk/WalkAward"));
    }

    @Test
    public void reachedMilestoneIsClaimedOnceAndShowsClaimed() throws Exception {
        // 2100 steps come to 1.05 km. The 1 km milestone is due and animates, 3 km is not, and the
        // last entry is labelled "10+公里".
        openWith(2100);
        View km1 = part(1);
        assertNotNull(km1.findViewById(R.id.rewardTv).getAnimation());
        assertEquals(null, part(3).findViewById(R.id.rewardTv).getAnimation());
        assertEquals("10+公里", ((TextView) part(10).findViewById(R.id.kmTv)).getText().toString());
        tap(km1);
        awaitCoins(50);
        // After the claim the checked mark shows and the animation is cleared. A second tap only
        // toasts, and the server refuses the same mileage too.
        assertEquals(View.VISIBLE, km1.findViewById(R.id.walkKmCheckedIv).getVisibility());
        assertEquals(null, km1.findViewById(R.id.rewardTv).getAnimation());
        tap(km1);
        assertEquals("该奖励已领过", ShadowToast.getTextOfLatestToast());
        assertEquals("error:该奖励已领过", call(false, ApiAddress.getHost(), "Walk/MileageAward", "mileage", 1));
    }

    @Test
    public void timeSlotCountsDownFromTheServerAndTheButtonFollows() throws Exception {
        openWith(0);
        // With no steps the button leads to the time-slot reward, which pays 120 coins. The button
        // then drops to its keep-going label.
        tap(walk.findViewById(R.id.getStepRewardTv));
        awaitCoins(120);
        await(() -> "继续努力".equals(button()));
        idle(3000);
        TextView slot = (TextView) walk.findViewById(R.id.timeReward2Pnl).findViewById(R.id.infoTv);
        // The slot counts down on screen from the wait the server gave. After 3 s of looper time
        // it reads 29:5x, and the pattern allows for the exact second.
        assertTrue(slot.getText().toString(), slot.getText().toString().matches("29:5\\d"));
        // While the slot is pending, neither the button nor the slot panel pays out; each only
        // toasts.
        tap(walk.findViewById(R.id.getStepRewardTv));
        assertEquals("继续努力，先玩下其他吧", ShadowToast.getTextOfLatestToast());
        tap(walk.findViewById(R.id.timeReward2Pnl));
        assertEquals("吉时未到", ShadowToast.getTextOfLatestToast());

        // Half an hour on, the reload finds the slot due again.
        server.clock = Clock.offset(Clock.systemDefaultZone(), Duration.ofMinutes(31));
        // With the server 31 minutes ahead, the timed reload finds the 30-minute wait over. The
        // slot text and the button both return to the reward.
        idle(120_000);
        await(() -> "领时段奖励".equals(button()));
        assertEquals("时段奖励", slot.getText().toString());
    }

    @Test
    public void balanceWithdrawRulesGuideOnceAndTiles() throws Exception {
        openWith(0);
        // Waits for the balance line, which shows 0 coins for a fresh account.
        await(() -> text(R.id.moneyTv).getText().toString().startsWith("0金币≈"));
        tap(walk.findViewById(R.id.withdrawBtn));
        // nextPage reports where the withdraw button led; only the "withdraw" part of it is
        // checked.
        assertTrue(nextPage().contains("withdraw"));
        tap(walk.findViewById(R.id.howTv));
        FakeSignalResultDialog rules = (FakeSignalResultDialog) ShadowDialog.getLatestDialog();
        assertEquals("如何使用", rules.getTitleView().getText().toString());

        // The guide: the claim button, then the red packets; a tap moves on, the last tap closes it.
        ViewGroup decor = (ViewGroup) host.getWindow().getDecorView();
        // The guide is added to the host window's decor view, not to the fragment, so guide()
        // searches the decor.
        assertTrue(guide(decor) != null);
        // Two ACTION_UP touches: the first moves the guide from the claim button to the red
        // packets, the second closes it.
        for (int i = 0; i < 2; i++) {
            guide(decor).dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        }
        assertEquals(null, guide(decor));
        // A fresh fragment is opened directly, and the absent guide shows it is shown only once.
        walk = open(new MainWalkNativeFragment());
        await(() -> ((LinearLayout) walk.findViewById(R.id.mileagePnl)).getChildCount() == 4);
        assertEquals(null, guide((ViewGroup) host.getWindow().getDecorView()));

        // Each tile selects another bottom tab rather than opening a page. tabs records them in
        // tap order, which the list below must match.
        for (int id : new int[]{R.id.drawPacketPnl, R.id.redpacketPnl, R.id.idiomPnl, R.id.cardPnl, R.id.luckTurntablePnl}) {
            tap(walk.findViewById(id));
        }
        assertEquals(Arrays.asList(BottomTabEnum.qfq_web_draw_packet, BottomTabEnum.qfq_web_lucky_packet,
                BottomTabEnum.qfq_web_idiom, BottomTabEnum.qfq_web_scrapcard, BottomTabEnum.qfq_web_lucky_turntable), tabs);
    }

    /**
     * Checks only the direct children of the decor view and returns the first InnerGuideView, or
     * null when none is attached.
     */
    private static View guide(ViewGroup decor) {
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof InnerGuideView) {
                return decor.getChildAt(i);
            }
        }
        return null;
    }
}
