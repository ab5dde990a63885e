/*
 * Reads the "source" extra into a static field, starts MainActivity or brings it to the front, and
 * finishes at once, so this screen only hands the value on and leaves nothing on the back stack.
 */
package vip.qufenqian.crayfish.screen;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import vip.qufenqian.crayfish.function.MainActivity;

/**
 * Opened from the unlock notice: records where the open came from and brings up the main screen,
 * which reports the open and runs its splash again.
 */
public class UnlockNotifyActivity extends AppCompatActivity {
    /** The source of an open from the unlock notice, until the main screen reports it. */
    public static String pendingSource;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String source = getIntent().getStringExtra("source");
        // A missing or empty extra falls back to "unlock", so the field always holds a non-empty
        // source after this runs.
        pendingSource = source == null || source.isEmpty() ? "unlock" : source;
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        finish();
    }
}
