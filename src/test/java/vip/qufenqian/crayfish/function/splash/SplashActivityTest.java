/*
 * Builds SplashActivity under Robolectric and checks three things in order: back is swallowed, and
 * the pause counter in the "count_recorder" preferences is already 1. The screen then stays open
 * until it finishes by itself. Once closed, the ad view sits as the only child of the splash
 * container.
 */
package vip.qufenqian.crayfish.function.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vip.qfq.common.my.R;
import vip.qfq.component.ServerTestBase;

/** The deprecated splash: the ad shows in its container, and its end closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void adShowsThenItsEndClosesTheSplash() throws Exception {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).create().get();
        // onKeyDown returning true means back is consumed, and the isFinishing check below
        // confirms it did not close the screen.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, activity.getSharedPreferences("count_recorder", Context.MODE_PRIVATE)
                .getInt("welcomeCountOnPause", 0));
        assertFalse(activity.isFinishing());

        // Nothing in the test finishes the activity, so this waits for the splash to close itself
        // when its ad ends; only then is the container checked.
        ServerTestBase.await(activity::isFinishing);
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.splash_container)).getChildCount());
    }
}
