/*
 * Drives two tool screens through their views and the intents they start. The cleaning test writes
 * a file into the app cache, builds the screen, reads its size label, clicks clean and runs the
 * main looper. It then checks that the file is gone and the label reads zero. The lost-phone test
 * only checks the title and the settings intent its button starts.
 */
package vip.qufenqian.crayfish.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import vip.qufenqian.crayfish.function.clean.GarbageCleanActivity;
import vip.qufenqian.crayfish.function.phone.PhoneLostProtectionActivity;
import vip.qufenqian.walltocount.R;

@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {

    @Test
    public void garbageCleanEmptiesTheAppCache() throws Exception {
        // The file is written before the activity is built, because the label is asserted straight
        // after setup with the 2048 bytes already counted.
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[2048]);
        }
        GarbageCleanActivity activity = Robolectric.buildActivity(GarbageCleanActivity.class).setup().get();
        TextView size = activity.findViewById(R.id.cacheSizeTv);
        assertEquals("可清理 2.0 kB", size.getText().toString());
        assertEquals("清理垃圾", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());

        activity.findViewById(R.id.cleanTv).performClick();
        // Cleaning may finish through posted work, so the main looper is idled before the file and
        // the label are checked.
        ShadowLooper.idleMainLooper();
        assertFalse(junk.exists());
        assertEquals("可清理 0 B", size.getText().toString());
    }

    @Test
    public void phoneLostProtectionLeadsToTheSecuritySettings() {
        PhoneLostProtectionActivity activity = Robolectric.buildActivity(PhoneLostProtectionActivity.class).setup().get();
        assertEquals("手机防丢", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        activity.findViewById(R.id.openSettingsTv).performClick();
        // Robolectric records started intents instead of opening them, so the next started
        // activity is the one the click asked for.
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
