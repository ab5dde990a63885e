/*
 * Checks two 800 ms click throttles and a debounce against Robolectric's main-looper clock, which
 * moves only when the test idles it, so each window boundary can be hit to the millisecond. One
 * shared counter records runs across both throttled views, so its expected values keep climbing
 * from one view to the next.
 */
package app.module.util;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import vip.qfq.component.util.QfqFunctionUtil;

/** The 800 ms click throttles and the debounce that the screens' buttons rest on. */
@RunWith(RobolectricTestRunner.class)
public class ThrottleRulesTest {

    @Test
    public void throttledClickRunsOnceInItsWindowThenAgain() {
        View view = new View(RuntimeEnvironment.getApplication());
        AtomicInteger runs = new AtomicInteger();
        // Both clicks come at the same clock instant, so only the first falls outside a window and
        // runs.
        ThrottleUtils.setThrottledClick(view, runs::incrementAndGet);
        view.performClick();
        view.performClick();
        assertEquals(1, runs.get());
        // Moving the clock by the full 800 ms closes the window that the first click opened.
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        view.performClick();
        assertEquals(2, runs.get());

        View other = new View(RuntimeEnvironment.getApplication());
        QfqFunctionUtil.setClickEvent(other, runs::incrementAndGet);
        other.performClick();
        other.performClick();
        assertEquals(3, runs.get());
        ShadowLooper.idleMainLooper(799, TimeUnit.MILLISECONDS);
        other.performClick();
        assertEquals(3, runs.get());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        other.performClick();
        assertEquals(4, runs.get());
    }

    @Test
    public void debounceRunsOnlyTheLastCallAfterTheQuietTime() {
        StringBuilder ran = new StringBuilder();
        Object owner = new Object();
        QfqFunctionUtil.debounce(owner, () -> ran.append('a'), 500);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // Same owner: this call replaces the pending 'a', and its 500 ms quiet time counts from
        // the 300 ms mark.
        QfqFunctionUtil.debounce(owner, () -> ran.append('b'), 500);
        ShadowLooper.idleMainLooper(499, TimeUnit.MILLISECONDS);
        assertEquals("", ran.toString());
        // Exactly 500 ms after the second call, only 'b' runs; 'a' never does.
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals("b", ran.toString());
    }
}
