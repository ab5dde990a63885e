/*
 * Walks one account through QfqRewardUtil.start against the test server of ServerTestBase, taking
 * each dialog it opens with next and moving time with idle. The order is fixed: the newcomer award
 * is paid before the check-in is offered, and only once both are taken does start open the wallet.
 * Moving the server's clock a day ahead then makes the same start offer the check-in again, and
 * the server pays it again.
 */
package vip.qfq.component.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.time.Clock;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import vip.qfq.component.R;
import vip.qfq.component.ServerTestBase;
import vip.qfq.component.user.QfqUserManager;

/** The reward centre: newcomer reward, then the daily check-in, then the wallet. */
public class RewardCentreTest extends ServerTestBase {
    /**
     * Address the test calls directly with call, to check the server's side of each award.
     */
    private static final String R_HOST = "http://reward-debug.example/";

    @Test
    public void newcomerThenCheckInThenWallet() throws Exception {
        login(null);
        AppCompatActivity host = host();

        // A new account gets the newcomer reward; tap or 5 s → full-screen ad → first-award.
        QfqRewardUtil.start(host);
        QfqNewcomerRewardV2Dialog newcomer = next(QfqNewcomerRewardV2Dialog.class);
        assertTrue(((TextView) newcomer.findViewById(R.id.tv_tips)).getText().toString().contains("5s"));
        // Waiting the full 5 s without a tap triggers the ad and the award; a balance of 3000
        // shows the first-award was paid.
        idle(5000);
        QfqRewardV2Dialog result = next(QfqRewardV2Dialog.class);
        assertTrue(newcomer.isFinishing());
        assertEquals(3000, QfqUserManager.getInstance().getCoin());

        // The result: feed ad shown → reward revealed and counted up; close after 5 s → check-in.
        idle(1200);
        assertEquals(View.VISIBLE, result.findViewById(R.id.ll_reward_content).getVisibility());
        assertEquals("3000", ((TextView) result.findViewById(R.id.tv_reward)).getText().toString());
        assertEquals(1, ((android.view.ViewGroup) result.findViewById(R.id.feed_view)).getChildCount());
        // The close button is still hidden here and is only tapped after 4 s more.
        assertEquals(View.GONE, result.findViewById(R.id.iv_close).getVisibility());
        idle(4000);
        result.findViewById(R.id.iv_close).performClick();
        QfqCheckInRewardV2Dialog checkIn = next(QfqCheckInRewardV2Dialog.class);

        // Check-in: a tap plays the ad, sign-award pays once a day.
        checkIn.findViewById(R.id.iv_get_reward).performClick();
        result = next(QfqRewardV2Dialog.class);
        // 3000 from the newcomer award plus 200 from the check-in.
        assertEquals(3200, QfqUserManager.getInstance().getCoin());
        // Calling both awards again directly shows the server pays each only once a day: it
        // answers with these errors.
        assertEquals("error:新人奖励已领取", call(false, R_HOST, "api/hong-bao-withdraw/first-award"));
        assertEquals("error:今日已签到", call(false, R_HOST, "api/hong-bao-withdraw/sign-award", "adcode", "x"));

        // Both taken today: the centre opens the wallet (its withdraw list loaded).
        QfqRewardUtil.refreshWithdrawList();
        // The list is loaded and awaited before start, so the wallet opens with it already
        // present.
        await(() -> QfqRewardUtil.getWithdrawList().getValue() != null);
        QfqRewardUtil.start(host);
        QfqWalletDialog wallet = next(QfqWalletDialog.class);
        // The STATISTICS extra tells the wallet it was opened automatically rather than by a tap.
        assertEquals("自动弹出", wallet.getIntent().getStringExtra("STATISTICS"));

        // The next day the check-in is due again, and pays again.
        server.clock = Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(1));
        QfqRewardUtil.start(host);
        checkIn = next(QfqCheckInRewardV2Dialog.class);
        // This direct call takes the day's 200 coins, so the tap below finds the check-in already
        // signed.
        assertEquals(200, ((JSONObject) call(false, R_HOST, "api/hong-bao-withdraw/sign-award", "adcode", "x")).getInt("coin"));

        // Already signed (as above): a tap's sign-award is refused, and the close button lets the user leave.
        checkIn.findViewById(R.id.iv_get_reward).performClick();
        await(() -> "今日已签到".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, checkIn.findViewById(R.id.iv_close).getVisibility());
    }
}
