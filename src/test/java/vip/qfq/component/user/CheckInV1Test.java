/*
 * Drives one logged-in user through the V1 check-in flow against the test server. Each
 * refreshSetting(host, 70) makes the server choose the next screen, which the test picks up with
 * next(...). Server state carries from step to step, so the steps must run in this order. The gift
 * is paid once, a check-in is allowed once per server day, and the balance builds up from 5000 to
 * 5100 and then to 5250. Moving the server clock forward a day is what makes the next check-in
 * due.
 */
package vip.qfq.component.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.time.Clock;
import java.time.Duration;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import vip.qfq.component.AppStartTestBase;
import vip.qfq.component.R;
import vip.qfq.component.ServerTestBase;
import vip.qfq.component.storage.QfqHomeSettingModel;
import vip.qufenqian.crayfish.function.LaunchTest;

/** Check-in V1 through refreshSetting: newcomer gift, the 7-day dialog with its double-up, the red packet. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CheckInV1Test extends ServerTestBase {
    /**
     * Base address for direct requests made with call(...), such as Home/DoFirst and Home/Checkin,
     * which show the server's own view of a reward.
     */
    private static final String H = "https://api.qfq.example/home/";

    /**
     * Reads the reward count from the most recently created dialog. It throws if there is no
     * dialog yet, so the waits that call it check getLatestDialog for null first.
     */
    private static String popupCount() {
        Dialog popup = ShadowDialog.getLatestDialog();
        return ((android.widget.TextView) popup.findViewById(R.id.qfq_reward_count)).getText().toString();
    }

    /**
     * The refreshed coin value is not there right after refreshMoney returns, so the expected
     * total is polled for rather than read at once.
     */
    private void balance(int coin) throws Exception {
        QfqUserManager.getInstance().refreshMoney();
        await(() -> QfqUserManager.getInstance().getCoin() == coin);
    }

    /**
     * Real view animations are switched on partway through the test, and the switch is static, so
     * it is turned off again after each test.
     */
    @After
    public void drawnAnimations() {
        ShadowView.setUseRealViewAnimations(false);
    }

    @Test
    public void newcomerGiftThenCheckInDoubledThenRedPacketNextDay() throws Exception {
        login(null);
        AppCompatActivity host = host();

        // First the newcomer gift: 3 s, then it hands back count and unit; the gift pays once.
        QfqUserManager.getInstance().refreshSetting(host, 70);
        QfqNewcomerRewardDialog gift = next(QfqNewcomerRewardDialog.class);
        assertEquals("5000金币", text(gift, R.id.tv_content));
        // The gift dialog closes itself after 3 s; idling 3100 ms passes that point with a small
        // margin.
        idle(3100);
        assertTrue(gift.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gift).getResultCode());
        assertEquals(5000f, shadowOf(gift).getResultIntent().getFloatExtra("count", 0), 0);
        assertEquals("金币", shadowOf(gift).getResultIntent().getStringExtra("unit"));
        // On success call(...) returns the reply model as a JSONObject, and on failure it returns
        // an "error:"-prefixed string, which is why the two replies are compared as different
        // types.
        assertEquals(5000, ((JSONObject) call(false, H, "Home/DoFirst")).getInt("coin"));
        assertEquals("error:新人礼已领取", call(false, H, "Home/DoFirst"));

        // The "reward coming" screen shows what it is given for 2 s.
        VideoRewardTempActivity.start(host, "+5000金币");
        VideoRewardTempActivity coming = next(VideoRewardTempActivity.class);
        assertEquals("+5000金币", text(coming, R.id.tv_content));
        // The screen shows its text for 2 s, so 2100 ms is enough for it to finish on its own.
        idle(2100);
        assertTrue(coming.isFinishing());

        // Then the 7-day check-in: day 1 due; the normal check-in, then "double" after a video.
        ShadowView.setUseRealViewAnimations(true);
        QfqUserManager.getInstance().refreshSetting(host, 70);
        QfqCheckInDialog checkIn = next(QfqCheckInDialog.class, false);
        assertEquals("可领1次", text(checkIn, R.id.tv_day1_state));
        assertEquals("100", text(checkIn, R.id.tv_day1_coin));
        assertEquals("普通签到(50金币)", text(checkIn, R.id.btn_normal));
        // The dialog's window is captured as a picture once, and each listed view is then checked
        // for readability against that same capture.
        Bitmap picture = LaunchTest.write("check-in-v1", checkIn.getWindow().getDecorView());
        for (int id : new int[]{R.id.tv_day1_coin, R.id.tv_day2_state, R.id.tv_day3_state, R.id.tv_day7_state,
                R.id.btn_red_packet, R.id.iv_close}) {
            LaunchTest.assertReadable(picture, checkIn.findViewById(id));
        }
        checkIn.findViewById(R.id.btn_normal).performClick();
        // The first popup carries the 50 coins of the normal check-in named on the button.
        await(() -> ShadowDialog.getLatestDialog() != null && popupCount().equals("+50"));
        View doubleUp = ShadowDialog.getLatestDialog().findViewById(R.id.qfq_reward_top_button);
        assertEquals("奖励翻倍", ((android.widget.TextView) doubleUp).getText().toString());
        // The first popup is kept so the wait below can tell the doubled popup apart from it.
        Dialog first = ShadowDialog.getLatestDialog();
        doubleUp.performClick();
        // Doubling opens a second reward popup that adds another 50, so the check-in pays 100 in
        // total.
        await(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("+50", popupCount());
        idle(3000);
        ShadowDialog.getLatestDialog().findViewById(R.id.qfq_reward_close).performClick();
        // Closing the last reward popup also finishes the check-in dialog under it.
        assertTrue(checkIn.isFinishing());
        // 5000 from the gift, plus 50 for the normal check-in, plus 50 for the double, makes 5100.
        balance(5100);
        // checkinType 0 is the normal check-in; a second one on the same server day is refused.
        assertEquals("error:今日已签到", call(false, H, "Home/Checkin", "checkinType", 0));

        // Next day: the red-packet check-in plays its video after 1.5 s and pays the coins it announces.
        server.clock = Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(1));
        QfqUserManager.getInstance().refreshSetting(host, 70);
        checkIn = next(QfqCheckInDialog.class, false);
        assertEquals("已领取", text(checkIn, R.id.tv_day1_state));
        checkIn.findViewById(R.id.btn_red_packet).performClick();
        QfqCheckInPacketDialog packet = next(QfqCheckInPacketDialog.class);
        // The packet announces up to 150 coins, and the popup after its video pays exactly that.
        assertEquals("最高150金币", text(packet, R.id.tv_content));
        idle(1500);
        await(() -> popupCount().equals("+150"));
        // The red packet stays under its reward pop-up until that closes.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(packet.isFinishing());
        idle(3000);
        ShadowDialog.getLatestDialog().findViewById(R.id.qfq_reward_close).performClick();
        assertTrue(packet.isFinishing());
        // 5100 plus the 150 from the red packet makes 5250.
        balance(5250);

        // A check-in reply without its "mutiple" is a failure: a toast, and the dialog closes.
        server.clock = Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(2));
        // This handler replaces the server's check-in reply with a model that has only a coin
        // field.
        server.on("/home/Home/Checkin", call -> Map.of("coin", 50));
        QfqUserManager.getInstance().refreshSetting(host, 70);
        checkIn = next(QfqCheckInDialog.class, false);
        checkIn.findViewById(R.id.btn_normal).performClick();
        await(checkIn::isFinishing);
        assertEquals("签到失败，请稍后再试", ShadowToast.getTextOfLatestToast());

        // A caller that hid the check-in dialog gets none.
        Object homeSetting = AppStartTestBase.get(QfqUserManager.getInstance(), "homeSetting");
        QfqHomeSettingModel last = QfqUserManager.getInstance().getHomeSetting().getValue();
        QfqUserManager.getInstance().hideCheckInDialog();
        try {
            QfqUserManager.getInstance().refreshSetting(host, 70);
            // Waiting until a new setting value replaces the previous one proves the refresh has
            // finished before the test checks that no screen was started.
            await(() -> QfqUserManager.getInstance().getHomeSetting().getValue() != last);
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            AppStartTestBase.set(homeSetting, "needCheckin", true);
        }
    }
}
