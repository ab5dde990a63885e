/*
 * Opens the red-packet tab through NativeTabTestBase as a logged-in user with an accelerometer
 * present, then waits for the index call to fill the panels. The tests act on the tab with taps,
 * shakes, idles and video doubles. They move server state with direct API calls, check coins
 * through QfqUserManager and check the pages opened by the tab. Some checks depend on order: the
 * find-game counts rely on the rounds already played plus the server-side finds, and a refresh
 * event or hide/show is needed before the tab rereads the index.
 */
package vip.qufenqian.crayfish.function.qfq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import adsdk.ads.loader.core.AdLoaderFactory;
import app.tab.module.RedpacketModule;
import vip.qfq.component.user.ApiAddress;
import vip.qfq.component.user.QfqUserManager;
import vip.qufenqian.crayfish.constant.BottomTabEnum;
import vip.qufenqian.crayfish.function.NativeTabTestBase;
import vip.qufenqian.walltocount.R;

/** The red-packet tab: index, shake, the find game, activity and clock-in, tasks and links. */
public class RedpacketScreenTest extends NativeTabTestBase {
    /**
     * Base of the app's API, used with call to make finds and claims on the server side, outside
     * the screen.
     */
    private static final String API = ApiAddress.getBaseUrl();
    private MainRedpacketNativeFragment rp;
    /**
     * This sensor is added before the tab opens, so the tab's listener can register on it.
     */
    private Sensor accelerometer;

    private void openTab() throws Exception {
        login(null);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(accelerometer);
        // The tab counts as ready once the index call has filled the first info label.
        rp = open((MainRedpacketNativeFragment) new RedpacketModule().createFragment());
        await(() -> "新年红包".equals(text(R.id.infoTv1)));
    }

    private String text(int id) {
        return ((TextView) rp.findViewById(id)).getText().toString();
    }

    private void shake() {
        // Sends one accelerometer reading of 30 on the z axis, which these tests use as a shake.
        shadowOf(app.getSystemService(SensorManager.class)).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0, 0, 30}).build());
    }

    @Test
    public void indexFillsThePanelsAndReloadsAfterTheClockInPage() throws Exception {
        openTab();
        assertEquals("摇红包", text(R.id.shakeTv));
        assertEquals(View.VISIBLE, rp.findViewById(R.id.videoRewardTv).getVisibility());
        assertEquals(View.VISIBLE, rp.findViewById(R.id.signRewardTv).getVisibility());
        assertEquals(View.VISIBLE, rp.findViewById(R.id.findRedpacketPnl).getVisibility());
        assertEquals("今日已领0个", text(R.id.infoTv2));
        // Clock-in: one box per digit of the pool, its yuan, not joined yet.
        assertEquals(8, ((LinearLayout) rp.findViewById(R.id.carveupTotalCoinPnl)).getChildCount());
        assertEquals("本场可分 ≈ 1200.0元", text(R.id.carveupMoneyTv));
        assertEquals("参加瓜分金币", text(R.id.carveupBtnTv));
        tap(rp.findViewById(R.id.carveupPnl));
        assertEquals(ApiAddress.getQfqWeb3Domain() + "punch/index", nextPage());

        // Back from the page: the index is read again (a shake elsewhere shows in it).
        call(false, ApiAddress.getHost(), "Shake");
        // Hiding and then showing the tab stands for coming back from the page. The index is read
        // again and counts the shake made through the server call.
        host.getSupportFragmentManager().beginTransaction().hide(rp).commitNow();
        host.getSupportFragmentManager().beginTransaction().show(rp).commitNow();
        await(() -> "今日已领1个".equals(text(R.id.infoTv2)));
    }

    @Test
    public void shakeWinsRainsAndDoublesOnlyAfterTheVideo() throws Exception {
        openTab();
        shake();
        // Worked case: the shake wins 30 coins, vibrates for 1000 ms and starts a countdown label
        // at 04 or 05 minutes.
        await(() -> QfqUserManager.getInstance().getCoin() == 30);
        assertEquals(1000, shadowOf(host.getSystemService(Vibrator.class)).getMilliseconds());
        assertTrue(text(R.id.shakeTv).matches("0[45]:\\d\\d"));

        // A failed video (and its backup) reports nothing.
        idle(1000);
        View popupDouble = popupDouble();
        // The fail flag is set before the click for the video and again before the idle for its
        // backup. No double is reported, so the coins stay at 30.
        AdLoaderFactory.setFailNext(true);
        popupDouble.performClick();
        AdLoaderFactory.setFailNext(true);
        idle(1000);
        awaitCoins(30);

        // Cooling down: a shake is not sent, the label counts down and a tap says how.
        shake();
        // Two seconds on, the countdown is still in minute 04. The shake during the cooldown added
        // no coins.
        idle(2000);
        assertTrue(text(R.id.shakeTv).matches("04:[0-5]\\d"));
        tap(rp.findViewById(R.id.shakeTv));
        assertEquals("摇晃手机抢红包", ShadowToast.getTextOfLatestToast());
        awaitCoins(30);
    }

    @Test
    public void shakeDoubledAfterAWatchedVideo() throws Exception {
        openTab();
        shake();
        await(() -> QfqUserManager.getInstance().getCoin() == 30);
        idle(1000);
        tapDouble();
        // The 30 coins double to 60 after the watched video.
        await(() -> QfqUserManager.getInstance().getCoin() == 60);
    }

    /** Shuffles: the swaps run on, then a packet may be picked. */
    private void startRound() throws Exception {
        tap(rp.findViewById(R.id.findRedpacketBtn));
        // Five seconds of swaps pass before the prompt asks for a pick.
        idle(5000);
        await(() -> "哪个红包有金币？".equals(text(R.id.findRedpacketTv)));
    }

    @Test
    public void findGameHitsMissesSixthRoundVideoAndDailyStop() throws Exception {
        openTab();
        startRound();
        tap(rp.findViewById(R.id.findRedpacketIv2));
        // A hit pays 50, which doubles to 100 after the video, and the start label then returns.
        awaitCoins(50);
        tapDouble();
        awaitCoins(100);
        await(() -> "开始找红包".equals(text(R.id.findRedpacketTv)));

        // A miss: "很遗憾没选中!"; cheating plays a video and reveals the coin, which pays.
        startRound();
        tap(rp.findViewById(R.id.findRedpacketIv1));
        idle(600);
        tapDouble();
        // Cheating after the miss plays the video and pays 50 more, for 150 in all.
        awaitCoins(150);

        // Five rounds played today: the sixth asks for a video first, then shuffles.
        for (int i = 0; i < 3; i++) {
            call(false, API, "api/redpacket/find");
        }
        // Two rounds plus three server finds make five. The refresh reads that count, and the
        // sixth round goes through its video before shuffling, counting 6.
        rp.onRefreshEvent();
        await(() -> rp.findAttempts == 5);
        startRound();
        assertEquals(6, rp.findAttempts);

        // The daily limit: the server stops the game.
        for (int i = 0; i < 5; i++) {
            call(false, API, "api/redpacket/find");
        }
        // Five more finds reach the limit. The refreshed game shows the stop, and the server
        // refuses any further find.
        rp.onRefreshEvent();
        await(() -> "今日次数已达上限".equals(text(R.id.findRedpacketTv)));
        assertEquals("error:今日次数已达上限", call(false, API, "api/redpacket/find"));
    }

    @Test
    public void findGameRoundThatReachesTheDailyLimitShowsTheStop() throws Exception {
        openTab();
        for (int i = 0; i < 9; i++) {
            call(false, API, "api/redpacket/find");
        }
        // Nine server finds plus this round make the day's tenth. It pays 500, which doubles to
        // 550, and then the stop label and the dark button image show.
        startRound();
        // Today's last find pays and can be doubled; the game then shows its stop.
        tap(rp.findViewById(R.id.findRedpacketIv2));
        awaitCoins(500);
        tapDouble();
        awaitCoins(550);
        assertEquals("今日次数已达上限", text(R.id.findRedpacketTv));
        assertEquals(R.drawable.home_find_redpacket_btn_dark,
                shadowOf(((ImageView) rp.findViewById(R.id.findRedpacketAnimIv)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void activityTasksBalanceAdsAndLinks() throws Exception {
        openTab();
        tap(rp.findViewById(R.id.openRedpacketBtn));
        assertEquals(ApiAddress.getQfqWeb3Domain() + "activity/newyear", nextPage());
        tap(rp.findViewById(R.id.middleAdvertIv));
        assertEquals("https://h5.qfq.example/ad/banner", nextPage());
        tap(rp.findViewById(R.id.coinminerTv));
        assertEquals(ApiAddress.getQfqRewardDataHost() + "page/game/coinminer", nextPage());
        tap(rp.findViewById(R.id.withdrawBtn));
        assertTrue(nextPage().contains("withdraw"));

        // The video task (after its video) and the time-span reward, each through the claim call.
        tap(rp.findViewById(R.id.videoRewardTv));
        // The video task pays 100 and its button goes away. The time-span reward adds 80 for 180,
        // and a second claim of type 1 is refused.
        awaitCoins(100);
        await(() -> rp.findViewById(R.id.videoRewardTv).getVisibility() == View.GONE);
        tap(rp.findViewById(R.id.signRewardTv));
        awaitCoins(180);
        assertEquals("error:吉时未到", call(false, API, "api/task/claim", "type", 1));
        // Worked case: 180 coins shown as about 0.018 yuan means 10000 coins to the yuan.
        await(() -> text(R.id.moneyTv).equals("180≈0.018元"));

        tap(rp.findViewById(R.id.bannnerLeft));
        tap(rp.findViewById(R.id.bannnerRight));
        // The two banners switch bottom tabs instead of opening pages; the switches are recorded
        // in tabs in click order.
        assertEquals(Arrays.asList(BottomTabEnum.qfq_web_draw_packet, BottomTabEnum.qfq_web_walk), tabs);
    }
}
