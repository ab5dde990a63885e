/*
 * Each of the 24 packets gets a random horizontal position and phase once, at construction.
 * start() runs a 3-second animator from 0 to 1 whose every frame stores progress and redraws, and
 * onDraw places each packet from progress and its phase. The stop listener is called from the
 * animator's end callback.
 */
package vip.qufenqian.crayfish.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Red packets falling over the screen for a few seconds; the listener hears when it stops.
 */
public class RedPacketRainView extends View {
    private static final int COUNT = 24;
    private static final long DURATION = 3000L;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] xs = new float[COUNT];
    private final float[] offsets = new float[COUNT];
    private float progress;
    private ValueAnimator animator;
    private OnRedPacketRainStopListener listener;

    public interface OnRedPacketRainStopListener {
        void onStop();
    }

    public RedPacketRainView(Context context) {
        this(context, null);
    }

    public RedPacketRainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFF04B3C);
        Random random = new Random();
        for (int i = 0; i < COUNT; i++) {
            // Both fractions lie in [0,1): xs is scaled to the width left after the packet size,
            // and offsets staggers where each packet is in its fall.
            xs[i] = random.nextFloat();
            offsets[i] = random.nextFloat();
        }
    }

    public void setOnRedPacketRainStopListener(OnRedPacketRainStopListener listener) {
        this.listener = listener;
    }

    public void start() {
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // Read when the animation ends, so a listener set after start still hears the
                // stop.
                if (listener != null) {
                    listener.onStop();
                }
            }
        });
        animator.start();
    }

    public boolean isRaining() {
        // False before the first start and after the animation has ended.
        return animator != null && animator.isRunning();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A packet is a twelfth of the view width wide and 1.3 times that tall.
        float w = getWidth(), h = getHeight(), size = w / 12f;
        for (int i = 0; i < COUNT; i++) {
            // progress times 2 makes each packet wrap about twice per run, and the value mod 1.2
            // minus 0.2 spans -0.2 to 1.0 of the height, so packets enter from above the top.
            // Example: progress 0.5, offset 0.3 gives 1.3 % 1.2 = 0.1, minus 0.2 = -0.1, just
            // above the top edge.
            float y = ((progress * 2f + offsets[i]) % 1.2f - 0.2f) * h;
            // x stays within [0, w - size), so no packet crosses the right edge.
            canvas.drawRect(xs[i] * (w - size), y, xs[i] * (w - size) + size, y + size * 1.3f, paint);
        }
    }
}
