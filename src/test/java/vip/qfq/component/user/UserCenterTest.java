/*
 * Shows the mine tab from QfqUserModule in a host activity, then reads its views. Before the tab
 * is built, the test logs in, grants the first award, and loads the withdraw list. The settings
 * rows are clicked with and without a listener, the wallet button is pressed, and a second SDK
 * start in review mode checks which panels stay visible.
 */
package vip.qfq.component.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.junit.Test;

import vip.qfq.component.R;
import vip.qfq.component.ServerTestBase;
import vip.qfq.component.navigation.QfqUserModule;
import vip.qfq.component.reward.QfqRewardUtil;
import vip.qfq.component.reward.QfqWalletDialog;
import vip.qfq.component.storage.QfqExtModel;

/** The "mine" tab (QFQ_MINE): balance from the server, the settings rows, the wallet button. */
public class UserCenterTest extends ServerTestBase {

    /**
     * commitNow attaches the fragment synchronously, so its view exists as soon as this returns.
     */
    private Fragment show(AppCompatActivity host) {
        Fragment tab = new QfqUserModule().createFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    /**
     * Only valid after the tab's view is created; otherwise getView is null.
     */
    private static String text(Fragment tab, int id) {
        return ((TextView) tab.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void mineTabShowsTheBalanceTheSettingsAndOpensTheWallet() throws Exception {
        login(null);
        call(false, "http://reward-debug.example/", "api/hong-bao-withdraw/first-award");
        QfqUserManager.getInstance().setQfqUserExt(new QfqExtModel());
        QfqUserManager.getInstance().init(app);
        QfqRewardUtil.refreshWithdrawList();
        // The withdraw list is loaded before the tab is built, and the wait makes sure it has
        // arrived.
        await(() -> QfqRewardUtil.getWithdrawList().getValue() != null);
        AppCompatActivity host = host();
        Fragment tab = show(host);

        // The tab refreshes the balance itself ("blank").
        await(() -> text(tab, R.id.totalBeanTv).equals("3000"));
        // 3000 coins show as about 0.3 yuan, which means 10000 coins make a yuan in this setup.
        assertEquals("约0.3元", text(tab, R.id.moneyTv));
        assertEquals("今日获得3000金币", text(tab, R.id.dailyBeanTv));
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.moneyInfoPnl).getVisibility());

        // Settings rows (logged in: profile and withdraw history first); a listener may take a row.
        ViewGroup rows = tab.getView().findViewById(R.id.setting_list);
        assertEquals(6, rows.getChildCount());
        assertEquals("个人资料", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_setting_name)).getText().toString());
        // The listener returns true for the row coded "person". That consumes the click, so no
        // activity starts; other rows fall through to their default action.
        QfqUserManager.getInstance().setSettingsItemClickListener((position, item) -> "person".equals(item.code));
        rows.getChildAt(0).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        // Row 3 is not taken by the listener, so it opens the privacy page in the web view.
        rows.getChildAt(3).performClick();
        assertEquals("https://h5.qfq.example/web3/privacy",
                shadowOf(app).getNextStartedActivity().getStringExtra("ext_webView_from_url"));
        // The manager is a single shared instance, so the listener is cleared to keep it out of
        // later clicks.
        QfqUserManager.getInstance().setSettingsItemClickListener(null);

        tab.getView().findViewById(R.id.withdrawBtn).performClick();
        // The wallet receives the name of the page that opened it in its STATISTICS extra.
        assertEquals("我的页面", next(QfqWalletDialog.class).getIntent().getStringExtra("STATISTICS"));

        // Under review the money views stay hidden.
        server.review = true;
        // The SDK is started again so that the review flag set on the server takes effect.
        startSdk();
        Fragment reviewed = show(host());
        assertEquals(View.GONE, reviewed.getView().findViewById(R.id.moneyInfoPnl).getVisibility());
        assertEquals(View.VISIBLE, reviewed.getView().findViewById(R.id.appNameTv).getVisibility());
    }
}
