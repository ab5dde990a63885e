package vip.qufenqian.crayfish.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Red packets falling across the view for a few seconds; then the view hides.
 */
public class RedPacketRainView extends View {
    private static final int PACKETS = 24;
    private static final long DURATION_MS = 3000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] xs = new float[PACKETS];
    private final float[] delays = new float[PACKETS];
    private float progress;
    private ValueAnimator animator;

    public RedPacketRainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0xEF, 0x44, 0x36));
    }

    /** Starts (or restarts) the rain. */
    public void startRain() {
        if (animator != null) {
            animator.cancel();
        }
        Random random = new Random();
        for (int i = 0; i < PACKETS; i++) {
            xs[i] = random.nextFloat();
            delays[i] = random.nextFloat() * 0.5f;
        }
        setVisibility(VISIBLE);
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION_MS);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), size = w / 12f;
        for (int i = 0; i < PACKETS; i++) {
            float fall = (progress - delays[i]) / (1f - delays[i]);
            if (fall > 0 && fall < 1) {
                float left = xs[i] * (w - size), top = fall * (h + size) - size;
                canvas.drawRoundRect(left, top, left + size, top + size * 1.3f, size / 6, size / 6, paint);
            }
        }
    }
}
