/*
 * Opens QfqWalletDialog as an activity against the test server and exercises its guide, its video
 * top-up and each withdraw guard in the order they apply. open keeps the ActivityController so a
 * test can pause and resume the wallet, which is how the tests make it reload the withdraw list.
 * tapTier waits until three tiers are in the adapter, then measures and lays the list out at a
 * fixed width so the rows exist as children before one is tapped. The guide step count is kept in
 * MMKV, so a test skips the guide by writing 0 before opening.
 */
package vip.qfq.component.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import core.sdk.base.api.SdkBootstrap;
import core.sdk.base.api.util.InstallPromptHelper;
import vip.qfq.component.R;
import vip.qfq.component.ServerTestBase;
import vip.qfq.component.user.QfqUserManager;

/** The wallet: guide, video top-up, the withdraw guards in order, the history. */
public class WalletTest extends ServerTestBase {

    /**
     * Kept so a test can pause and resume the wallet; the resume is what makes the withdraw list
     * reload.
     */
    private ActivityController<QfqWalletDialog> controller;

    private QfqWalletDialog open() {
        Intent intent = new Intent(app, QfqWalletDialog.class).putExtra("STATISTICS", "我的页面");
        controller = Robolectric.buildActivity(QfqWalletDialog.class, intent).setup();
        return controller.get();
    }

    /** Taps the withdraw button of a tier (0: 3000 coins) once the list is laid out. */
    private static void tapTier(QfqWalletDialog wallet, int index) throws Exception {
        RecyclerView list = wallet.findViewById(R.id.rv_list);
        // Waits for all three tiers to be in the adapter before laying out, or getChildAt could
        // find no row.
        await(() -> list.getAdapter().getItemCount() == 3);
        layOut(list);
        list.getChildAt(index).findViewById(R.id.iv_withdraw).performClick();
        // Leaves 900 ms for what the tap starts, a server call, a toast or a mini-program launch,
        // to post its result.
        idle(900);
    }

    private static void layOut(RecyclerView list) {
        // Exactly 960 px wide and unbounded in height, so every row is laid out and none is left
        // off screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 960, list.getMeasuredHeight());
    }

    @Test
    public void guideTopUpAndMiniProgramForAnUnboundAccount() throws Exception {
        login(null);
        List<String> opened = new ArrayList<>();
        // Replaces the mini-program launcher so the test records the path it is given instead of
        // leaving the app.
        SdkBootstrap.getAccountManager().setMiniProgramLauncher((id, path) -> opened.add(path));
        QfqWalletDialog wallet = open();
        // Waits for the list whose first tier still needs a watched video.
        await(() -> QfqRewardUtil.getWithdrawList().getValue().list.get(0).isMeetViewCount == false);

        // Two guide steps (MMKV GUIDE_STEP_COUNT 2 → 1 → 0); back is blocked while they show.
        assertEquals("看视频即可补充金币", text(wallet, R.id.tv_guide_text));
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.mask_layer).getVisibility());
        wallet.onBackPressed();
        assertTrue(!wallet.isFinishing());
        wallet.findViewById(R.id.tv_ok).performClick();
        assertEquals("金币足够即可提现", text(wallet, R.id.tv_guide_text));
        idle(900);
        wallet.findViewById(R.id.tv_ok).performClick();
        assertEquals(View.GONE, wallet.findViewById(R.id.mask_layer).getVisibility());
        // -1 is the default, so reading 0 shows the count was written down to zero rather than
        // being absent.
        assertEquals(0, MMKV.defaultMMKV().decodeInt(QfqWalletDialog.GUIDE_STEP_COUNT, -1));

        // A watched video pays 100 coins and counts down today's videos; the pop-up shows it.
        wallet.findViewById(R.id.iv_supplement).performClick();
        // After one video the remaining-count text ends with :4.
        await(() -> text(wallet, R.id.tv_remain_count).endsWith(":4"));
        assertEquals("100", text(wallet, R.id.tv_money));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("+100", ((TextView) popup.findViewById(R.id.qfq_reward_count)).getText().toString());

        // Not bound to WeChat: a tier opens the mini program with the account's token.
        tapTier(wallet, 0);
        // The path carries the token from InstallPromptHelper, and exactly one launch is expected.
        assertEquals(List.of("pages/xnkad2/a?a=1&_token=" + InstallPromptHelper.getToken()), opened);
    }

    @Test
    public void withdrawGuardsInOrderThenHistory() throws Exception {
        // Logged in with a WeChat id, so the list reports wechat 1 and a tap goes to the withdraw
        // guards rather than the mini program.
        login("wx-open-7");
        // No guide steps left, so the guide mask does not cover the list.
        MMKV.defaultMMKV().encode(QfqWalletDialog.GUIDE_STEP_COUNT, 0);
        QfqWalletDialog wallet = open();
        await(() -> QfqRewardUtil.getWithdrawList().getValue().wechat == 1);

        // Too few coins: the code's own toast, nothing paid.
        tapTier(wallet, 0);
        assertEquals("您账户金币余额不足", ShadowToast.getTextOfLatestToast());
        // The first-award of 3000 coins is taken directly from the server so the balance is enough
        // for tier 0.
        call(false, "http://reward-debug.example/", "api/hong-bao-withdraw/first-award");
        assertEquals(3000, QfqUserManager.getInstance().getCoin());

        // Enough coins, but the tier wants one watched video first: the server's message.
        tapTier(wallet, 0);
        assertEquals("再看1个视频即可提现", ShadowToast.getTextOfLatestToast());
        wallet.findViewById(R.id.iv_supplement).performClick();
        // The video adds 100 coins: 3000 to 3100.
        await(() -> QfqUserManager.getInstance().getCoin() == 3100);
        // Pausing and resuming reloads the list, so tier 0 now sees the watched video.
        controller.pause().resume();
        await(() -> QfqRewardUtil.getWithdrawList().getValue().list.get(0).isMeetViewCount);

        // Now it goes through: coins leave the ledger, the tier is done, a history row appears.
        tapTier(wallet, 0);
        // The tier's 3000 coins are taken: 3100 to 100.
        await(() -> QfqUserManager.getInstance().getCoin() == 100);
        assertEquals("提现0.3元成功，微信稍后到账", ShadowToast.getTextOfLatestToast());
        await(() -> QfqRewardUtil.getWithdrawList().getValue().list.get(0).status == 1);
        // A finished tier, status 1, pays nothing more: the balance stays 100.
        tapTier(wallet, 0);
        assertEquals(100, QfqUserManager.getInstance().getCoin());

        wallet.findViewById(R.id.iv_detail).performClick();
        QfqWithdrawDetailActivity detail = next(QfqWithdrawDetailActivity.class);
        RecyclerView rows = detail.findViewById(R.id.rv_list);
        await(() -> rows.getAdapter() != null);
        layOut(rows);
        assertEquals(1, rows.getChildCount());
        assertEquals("提现0.3元", text(detail, R.id.tv_title));
        assertEquals("审核中", text(detail, R.id.tv_status));

        // Answers without a list: the history shows no rows, the wallet's tiers go.
        server.on("/api/hong-bao-withdraw/withdraw-detail", call -> Map.of());
        idle(1000);
        wallet.findViewById(R.id.iv_detail).performClick();
        detail = next(QfqWithdrawDetailActivity.class);
        RecyclerView none = detail.findViewById(R.id.rv_list);
        await(() -> none.getAdapter() != null);
        layOut(none);
        assertEquals(0, none.getChildCount());
        RecyclerView tiers = wallet.findViewById(R.id.rv_list);
        tiers.requestLayout(); // the rows as the window lays them out
        idle(100);
        assertEquals(3, tiers.getChildCount());
        // The withdraw-list answer now has no list field, only wechat and todayVideoTime; after
        // the reload the list is null and the wallet shows no tier rows.
        server.on("/api/hong-bao-withdraw/withdraw-list", call -> Map.of("wechat", 1, "todayVideoTime", 5));
        controller.pause().resume();
        await(() -> QfqRewardUtil.getWithdrawList().getValue().list == null);
        idle(100);
        assertEquals(0, tiers.getChildCount());
    }
}
