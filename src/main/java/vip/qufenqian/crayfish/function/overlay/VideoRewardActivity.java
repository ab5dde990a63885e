/*
 * start() packs the reward text into the data extra and launches the screen, adding NEW_TASK when
 * the context is not an Activity. onCreate prefixes the text with 已领取 and sets up both ways of
 * closing.
 */
package vip.qufenqian.crayfish.function.overlay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import vip.qfq.component.R;

/**
 * "Reward received": shows the reward text (e.g. "+50金币") and closes after 2 s or on a tap.
 */
public class VideoRewardActivity extends AppCompatActivity {

    public static void start(Context context, String data) {
        Intent intent = new Intent(context, VideoRewardActivity.class);
        intent.putExtra("data", data);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activit_video_reward);
        TextView content = findViewById(R.id.tv_content);
        content.setText("已领取 " + getIntent().getStringExtra("data"));
        // The tap listener sits on the root view, so a tap anywhere in the window closes the
        // screen.
        content.getRootView().setOnClickListener(v -> finish());
        // Posted on the view, so finish runs on the main thread 2000 ms later.
        content.postDelayed(this::finish, 2000L);
    }
}
