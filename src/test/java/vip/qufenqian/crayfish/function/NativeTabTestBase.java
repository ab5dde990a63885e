/*
 * Hosts a native tab fragment in an activity from host() and records the TabSwitchEvents it posts;
 * this instance registers on the EventBus before each test and leaves after it. The helpers poll
 * Robolectric's dialog and started-activity shadows. tap idles past a click throttle, popupDouble
 * waits for the reward pop-up's top button, awaitCoins polls the coin count, and nextPage reads
 * the url extra of the next started activity.
 */
package vip.qufenqian.crayfish.function;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import app.feature.common.event.TabSwitchEvent;
import lib.platform.base.common.net.HttpClient;
import vip.qfq.component.R;
import vip.qfq.component.ServerTestBase;
import vip.qfq.component.user.QfqUserManager;
import vip.qufenqian.crayfish.constant.BottomTabEnum;

/** A native tab hosted for a logged-in account, with the tab switches it posts. */
public abstract class NativeTabTestBase extends ServerTestBase {
    /**
     * Tabs in the order they were posted.
     */
    protected final List<BottomTabEnum> tabs = new ArrayList<>();
    protected AppCompatActivity host;

    @Subscribe
    public void onTab(TabSwitchEvent event) {
        tabs.add(event.getTab());
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unlisten() {
        EventBus.getDefault().unregister(this);
    }

    protected <T extends Fragment> T open(T fragment) {
        host = host();
        // commitNow runs the transaction at once, so the fragment's view exists when open returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Taps a view, after the throttle of its last tap. */
    protected static void tap(View view) {
        idle(1000);
        view.performClick();
    }

    /** The reward pop-up's top ("double") button, once the pop-up shows. */
    protected View popupDouble() throws Exception {
        // The dialog must be showing and hold this button, since the latest dialog can be an
        // earlier one or another kind.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.qfq_reward_top_button) != null);
        return ShadowDialog.getLatestDialog().findViewById(R.id.qfq_reward_top_button);
    }

    protected void tapDouble() throws Exception {
        popupDouble().performClick();
    }

    /** Waits until the server's ledger (read as the app reads it) shows the coins. */
    protected void awaitCoins(int coins) throws Exception {
        // Up to 100 rounds of a 20 ms sleep and a 10 ms idle, about 3 s in all. The assert then
        // reports the last value read.
        for (int i = 0; i < 100 && coins() != coins; i++) {
            Thread.sleep(20);
            idle(10);
        }
        assertEquals(coins, coins());
    }

    private int coins() throws Exception {
        // A request to blank on the default host comes before reading the count that
        // QfqUserManager holds.
        call(false, HttpClient.DEFAULT_HOST, "blank");
        return QfqUserManager.getInstance().getCoin();
    }

    /** The url of the web page opened next. */
    protected String nextPage() throws Exception {
        // peek waits without consuming. get then consumes the start, so the next call sees a later
        // one.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent.getStringExtra("ext_webView_from_url");
    }
}
