/*
 * Runs the WiFi optimize screen, its result screen and the safety check with the main looper
 * advanced by hand. It checks each title renders readably, that back is ignored while the work
 * runs, and what shows once it ends. The optimize screen keeps its last run time and score in
 * PrefsUtils. Those values decide whether a later launch skips straight to the result page. Every
 * opened activity goes into started so @After can destroy it.
 */
package vip.qufenqian.crayfish.wifi.ui.optimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.module.util.PrefsUtils;
import vip.qufenqian.crayfish.function.LaunchTest;
import vip.qufenqian.crayfish.wifi.ui.risk.WifiRiskActivity;
import vip.qufenqian.walltocount.R;

/** WiFi optimize, its result page and the safety check: animations, ads, result, back blocked until then. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WifiOptimizeTest {

    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void loadAnimationsAtOnce() {
        // Lottie loads animations on its executor. Running each task inline makes the animations
        // ready during setup, with no background threads for the looper to wait on.
        LottieTask.EXECUTOR = Runnable::run;
    }

    @After
    public void destroy() {
        for (ActivityController<?> controller : started) {
            controller.destroy();
        }
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** The bar's title as the screen shows it, written to target/launch/NAME.png. */
    private static void titleReadable(String name, android.app.Activity activity) throws Exception {
        // LaunchTest.write saves a picture of the whole window, and assertReadable checks the
        // toolbar title on it.
        LaunchTest.assertReadable(LaunchTest.write(name, activity.getWindow().getDecorView()),
                activity.findViewById(R.id.toolbar_title));
    }

    private static void runFor(int seconds) {
        // Advances the main looper's clock by whole seconds and runs every task that falls due, so
        // timers in the screens fire in order.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    @Test
    public void optimizeRunsToItsResultThenWithinFiveMinutesGoesStraightToTheResultPage() throws Exception {
        // A last run time of 0 makes the screen run the optimisation again instead of forwarding
        // to the result page.
        PrefsUtils.putLong(RuntimeEnvironment.getApplication(), "LAST_FAKE_ENHANCED_SIGNAL_TIME", 0);
        WiFiOptimizeActivity activity = open(WiFiOptimizeActivity.class, null);
        titleReadable("wifi-optimize", activity);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        runFor(10);
        // After 10 s the score is stored, between 12 and 38, and shown as "网络提速" plus score plus
        // "%", for example 21 gives "网络提速21%". The single child of feed_view is the ad.
        int score = PrefsUtils.getInt(activity, "LAST_FAKE_ENHANCED_SIGNAL_SCORE");
        assertTrue(score >= 12 && score <= 38);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.result_ll).getVisibility());
        assertEquals("网络提速" + score + "%", ((TextView) activity.findViewById(R.id.score_tv)).getText().toString());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.feed_view)).getChildCount());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // Opened again within five minutes of that run, the screen finishes at once and starts
        // WiFiOptimizeResultActivity instead.
        WiFiOptimizeActivity again = open(WiFiOptimizeActivity.class, null);
        assertTrue(again.isFinishing());
        assertEquals(WiFiOptimizeResultActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resultPageShowsTheScoreThenTheDialogThenTheAdThenLetsGo() throws Exception {
        // The result page takes its score from the "score" extra, so 21 here shows as "网络提速21%".
        WiFiOptimizeResultActivity activity = open(WiFiOptimizeResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WiFiOptimizeResultActivity.class).putExtra("score", 21));
        assertEquals("网络提速21%", ((TextView) activity.findViewById(R.id.score_tv)).getText().toString());
        titleReadable("wifi-optimize-result", activity);

        // After 2 s a dialog is up and back is ignored. After 3 more seconds the dialog has closed
        // and back finishes the page.
        runFor(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        runFor(3);
        assertFalse(dialog.isShowing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void safetyCheckRunsToItsResult() throws Exception {
        WifiRiskActivity activity = open(WifiRiskActivity.class, null);
        assertEquals("网络安全", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        titleReadable("wifi-risk", activity);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // After 10 s the check shows its result and one ad. Tapping the phone-accelerate entry
        // finishes the screen and starts the next with FLAG_ACTIVITY_CLEAR_TOP.
        runFor(10);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.result_ll).getVisibility());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.feed_view)).getChildCount());
        activity.findViewById(R.id.phone_accelerate_ll).performClick();
        assertTrue(activity.isFinishing());
        assertTrue((shadowOf(activity).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
