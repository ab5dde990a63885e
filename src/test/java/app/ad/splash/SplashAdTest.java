/*
 * A single Robolectric test builds a live activity with a FrameLayout as its content, then shows a
 * splash ad twice through AdLoaderFactory with one callback that appends each event name to a
 * shared StringBuilder. The first run must add one child to the container and report show then
 * timeout; after setFailNext(true) the second must report only an error with code 2100.
 * ServerTestBase.await waits until the callback has written something.
 */
package app.ad.splash;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.kit.sdk.tool.model.QfqAdSlot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adsdk.ads.loader.core.AdLoaderFactory;
import adsdk.ads.loader.core.SplashAdLoader;
import vip.qfq.component.ServerTestBase;

/** The splash path: AdLoaderFactory hands out CsjSplashAd, which runs on the network stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    @Test
    public void splashShowsIntoTheContainerThenAFailedLoadReportsAnError() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        QfqAdSlot slot = new QfqAdSlot.Builder().adCode("splash").adViewAcceptedSize(1080, 1920).build();
        // Events are recorded as text so the assertions check their order as well as which fired.
        StringBuilder events = new StringBuilder();
        SplashAdLoader.SplashAdCallback callback = new SplashAdLoader.SplashAdCallback() {
            @Override public void onAdClicked() { events.append("click "); }
            @Override public void onAdShow() { events.append("show "); }
            @Override public void onError(int code, String message, String next) { events.append("error ").append(code); }
            @Override public void onSkip() { events.append("skip "); }
            @Override public void onTimeout() { events.append("timeout "); }
        };

        AdLoaderFactory.getInstance().createSplashLoader(slot, activity).show(container, callback);
        ServerTestBase.await(() -> events.length() > 0);
        assertEquals(1, container.getChildCount());
        // Show must precede timeout, and no click, skip or error may appear.
        assertEquals("show timeout ", events.toString());

        // Cleared so the second run's events are checked on their own.
        events.setLength(0);
        // Set before the second loader is created, so that run takes the failing path.
        AdLoaderFactory.setFailNext(true);
        AdLoaderFactory.getInstance().createSplashLoader(slot, activity).show(container, callback);
        ServerTestBase.await(() -> events.length() > 0);
        // onError appends no trailing space, so the expected text ends right after the code.
        assertEquals("error 2100", events.toString());
    }
}
