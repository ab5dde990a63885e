/*
 * Drives the ad helpers of QfqAdLoaderUtil and FullScreenAdManager under Robolectric and checks
 * what each call reports, and in which order, through callbacks that append strings to one shared
 * events list. setUp clears AdLoaderFactory's static fail flag and builds a fresh
 * AppCompatActivity for every test. Because results arrive through posted callbacks, each test
 * moves the main looper with idle before reading events. Dialogs the helpers show are picked up
 * with ShadowDialog.getLatestDialog.
 */
package vip.qfq.component.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vip.qfq.component.ServerTestBase.await;
import static vip.qfq.component.ServerTestBase.idle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import adsdk.ads.loader.core.AdLoaderFactory;
import adsdk.ads.loader.core.InteractionAdLoader;
import app.ad.fullscreen.AdCallbackAdapter;
import app.ad.fullscreen.FullScreenAdManager;
import app.module.contract.AdLoader;
import vip.qufenqian.common.ad.FullScreenVideoLoader;
import vip.qfq.component.R;

/** The ad calls callers make, the reward pop-up, the pre-video dialog and the full-screen cap. */
@RunWith(RobolectricTestRunner.class)
public class AdCallsTest {
    /**
     * Shared by every callback in a test; assertions read either its last entry or the whole list,
     * so entries from earlier steps stay in it unless cleared.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        // The flag is static state in AdLoaderFactory, so clearing it here keeps a flag left set
        // by one test from failing the next test's first load.
        AdLoaderFactory.setFailNext(false);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Formats each video result as played:info, so a successful play of code video_reward reads
     * true:video_reward and a failed one reads false:null.
     */
    private QfqVideoListener recorder() {
        return (played, info) -> events.add(played + ":" + info);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Runs the looper 10 ms first so callbacks posted by the call just made land before the list
     * is read; returns null rather than throwing when nothing was recorded.
     */
    private String last() {
        idle(10);
        return events.isEmpty() ? null : events.get(events.size() - 1);
    }

    @Test
    public void popUpRendersItsJsonClosesAfterItsTimeAndReportsTheButtonData() {
        // The unit text 金币 and the button label 奖励翻倍 asserted below are not set on the model, so
        // the pop-up derives them itself, the label from the top-button multiple of 2.
        QfqPopWindowModel model = new QfqPopWindowModel().setTitle("签到奖励").setRewardCount(100)
                .setCoinDesc("3100≈0.31元").setTopBtnMultiple(2);
        QfqAdLoaderUtil.loadPopWindow(activity, "home", model, events::add);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("签到奖励", text(popup, R.id.qfq_reward_title));
        assertEquals("+100", text(popup, R.id.qfq_reward_count));
        assertEquals("金币", text(popup, R.id.qfq_reward_unit));
        assertEquals("3100≈0.31元", text(popup, R.id.qfq_reward_coin_desc));
        assertEquals("奖励翻倍", text(popup, R.id.qfq_reward_top_button));
        View close = popup.findViewById(R.id.qfq_reward_close);
        // The close button stays hidden for about three seconds: at 2900 ms it is still GONE and
        // 200 ms later it shows, which pins the delay between those two points.
        idle(2900);
        assertEquals(View.GONE, close.getVisibility());
        idle(200);
        assertEquals(View.VISIBLE, close.getVisibility());
        // The top button passes the model's own top-button data to the callback and dismisses the
        // pop-up.
        popup.findViewById(R.id.qfq_reward_top_button).performClick();
        assertEquals(List.of(model.getTopBtnData()), events);
        assertFalse(popup.isShowing());

        // One manager per activity and source: a new pop-up from "home" replaces the last one.
        QfqAdLoaderUtil.loadPopWindow(activity, "home", new QfqPopWindowModel().setRewardCount(5), null);
        Dialog first = ShadowDialog.getLatestDialog();
        QfqAdLoaderUtil.loadPopWindow(activity, "home", new QfqPopWindowModel().setRewardCount(6), null);
        assertFalse(first.isShowing());

        // Closing reports no button data.
        QfqAdLoaderUtil.loadPopWindow(activity, null, new QfqPopWindowModel().setRewardCount(7), events::add);
        // The wait lets the close button appear before it is tapped.
        idle(3000);
        ShadowDialog.getLatestDialog().findViewById(R.id.qfq_reward_close).performClick();
        // The close path still calls back, with an empty string, so last() returns that empty
        // entry rather than null.
        assertEquals("", last());
    }

    @Test
    public void preVideoDialogCountsDownThenPlaysAndReportsAfterTheVideo() {
        // The asserted text shows the dialog joins the prefix, the count and the unit into one
        // line: 看视频再领 + 100 + 金币.
        QfqAdLoaderUtil.loadVideoWithDialog(activity, 4, "task_reward", "看视频再领", 100, "金币", recorder());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("看视频再领100金币", text(dialog, R.id.qfq_video_text));
        assertTrue(text(dialog, R.id.qfq_video_account).endsWith("≈0.0元"));
        // Nothing is reported while the dialog counts down.
        assertTrue(events.isEmpty());
        // After about three seconds the dialog plays the video on its own and closes; the listener
        // then gets true with null info.
        idle(3100);
        assertEquals("true:null", last());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void adCallsReachTheStandInAndFailuresTakeTheErrorPath() throws Exception {
        // Type 4 with video_reward reports the code back as info; type 5 with time_full is only
        // checked for a successful play.
        QfqAdLoaderUtil.loadVideo(activity, 4, "video_reward", recorder());
        assertEquals("true:video_reward", last());
        QfqAdLoaderUtil.loadVideo(activity, 5, "time_full", recorder());
        assertTrue(last().startsWith("true:"));

        // A failed rewarded load retries once on the backup channel; failing there too ends it.
        AdLoaderFactory.setFailNext(true);
        QfqAdLoaderUtil.loadRewardedVideo(activity, "back_reward", recorder());
        assertEquals("true:back_reward", last());
        AdLoaderFactory.setFailNext(true);
        // Here both channels fail: the flag set before the call fails the first load, and the flag
        // set just after it, before the looper runs, fails the retry, so the listener gets
        // false:null.
        QfqAdLoaderUtil.loadRewardedVideo(activity, "back_reward", recorder());
        AdLoaderFactory.setFailNext(true);
        assertEquals("false:null", last());
        AdLoaderFactory.setFailNext(true);
        // One failing load is enough for the full-screen video to report false:null.
        QfqAdLoaderUtil.loadFullScreenVideo(activity, "wifi_plus_full", recorder());
        assertEquals("false:null", last());

        FrameLayout container = new FrameLayout(activity);
        QfqFeedAdAdapter feed = new QfqFeedAdAdapter() {
            @Override
            public void onAdShow() {
                events.add("feed shown");
            }

            @Override
            public void onError(int code, String msg) {
                events.add("feed error");
            }
        };
        QfqAdLoaderUtil.loadFeed(activity, container, "default_feed", feed);
        assertEquals("feed shown", last());
        // A successful feed adds exactly one view to the container.
        assertEquals(1, container.getChildCount());
        AdLoaderFactory.setFailNext(true);
        QfqAdLoaderUtil.loadFeed(activity, container, "default_feed", feed);
        assertEquals("feed error", last());

        // The interaction ad shows and is dismissed without a tap, so the last two events are
        // shown then closed, in that order.
        QfqAdLoaderUtil.loadInteractionAd(activity, 1, "wifi_boost_interaction", false, new InteractionAdLoader.InteractionAdListener() {
            @Override public void onAdShow() { events.add("interaction shown"); }
            @Override public void onAdClicked() { }
            @Override public void onDismiss() { events.add("interaction closed"); }
            @Override public void onError(int code, String msg) { events.add("interaction error"); }
        });
        assertEquals("interaction closed", last());
        assertEquals(List.of("interaction shown", "interaction closed"), events.subList(events.size() - 2, events.size()));

        QfqAdLoaderUtil.loadSplash(activity, new FrameLayout(activity), "splash", new AdLoader.AdClickListener() {
            @Override public void onClick() { events.add("splash click"); }
            @Override public void onClose() { events.add("splash closed"); }
            @Override public void onError() { events.add("splash error"); }
        });
        // The splash closes later than the other ads, so the test polls with await instead of a
        // fixed idle.
        await(() -> "splash closed".equals(last()));
    }

    @Test
    public void fullScreenAdShowsUntilTheDailyCapThenOnlyFinishes() {
        AdCallbackAdapter listener = new AdCallbackAdapter() {
            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        };
        // FullScreenAdManager is a singleton, so its daily count carries across calls: three
        // show-and-finish rounds reach the cap, and a fourth call only finishes.
        for (int i = 0; i < 3; i++) {
            FullScreenAdManager.getInstance().showFullScreenAd(activity, "time_full", listener);
            idle(10);
        }
        assertEquals(List.of("show", "finish", "show", "finish", "show", "finish"), events);
        events.clear();
        FullScreenAdManager.getInstance().showFullScreenAd(activity, "time_full", listener);
        assertEquals(List.of("finish"), events);

        // The see-through loader screen runs the same capped flow and closes with it.
        FullScreenAdManager.getInstance().openFullScreenVideo(activity, "home", "time_full", listener);
        // openFullScreenVideo starts FullScreenVideoLoader; building that activity from the
        // started intent runs its part of the flow.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FullScreenVideoLoader loader = Robolectric.buildActivity(FullScreenVideoLoader.class, intent).setup().get();
        assertTrue(loader.isFinishing());
        // With the cap already reached, both the open call and the loader end in finish with no
        // show.
        assertEquals(List.of("finish", "finish"), events);
    }
}
