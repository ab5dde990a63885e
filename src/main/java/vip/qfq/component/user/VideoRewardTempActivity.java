package vip.qfq.component.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import vip.qfq.component.R;
import vip.qfq.component.util.StatusBarUtil;

public class VideoRewardTempActivity extends AppCompatActivity {

    private RotateAnimation rotate;

    /** Shows the reward text (extra "data") for the 2 s the background turns. */
    public static void start(Context context, String data) {
        Intent intent = new Intent(context, VideoRewardTempActivity.class);
        intent.putExtra("data", data);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activit_video_reward);
        Intent intent = getIntent();
        if (null != intent){
            String content = intent.getStringExtra("data");
            TextView textView = (TextView) findViewById(R.id.tv_content);
            textView.setText(content);
        }

        rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(2000);
        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                VideoRewardTempActivity.this.finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        findViewById(R.id.iv_anim_bg).startAnimation(rotate);
    }

    @Override
    public void onDestroy() {
        if (rotate != null) {
            rotate.cancel();
        }
        super.onDestroy();
    }
}
