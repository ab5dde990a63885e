/*
 * Builder collects the activity, the view-to-text map and styling; the constructor copies the map
 * into two parallel lists, and show() adds the overlay full-size to the decor view. index points
 * at the current target: onDraw recomputes the hole from that view's window position on every
 * frame and paints the dim layer with it cut out, and onTouchEvent advances index or removes the
 * overlay on each finger lift. Every touch is consumed, so nothing beneath can be tapped while the
 * guide shows.
 */
package vip.qufenqian.crayfish.view.guide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A coach-mark overlay over the activity: dims the screen, shows one view at a time through a
 * rounded hole with its text (guide type 1: above it, else below), and moves to the next view on
 * a tap; after the last it goes away. A cancelable guide also goes away on a tap outside the hole.
 */
@SuppressLint("ViewConstructor")
public class InnerGuideView extends View {
    private final Builder options;
    private final List<View> targets;
    private final List<String> texts;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF hole = new RectF();
    private int index;

    private InnerGuideView(Builder options) {
        super(options.activity);
        this.options = options;
        // keySet and values of one unchanged map iterate in matching order, so position i in both
        // lists belongs to the same entry.
        this.targets = new ArrayList<>(options.guideItems.keySet());
        this.texts = new ArrayList<>(options.guideItems.values());
        // 16sp, converted to pixels with the user's font scale.
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        setClickable(true);
    }

    /** Lays the overlay over the activity's window; a guide without items shows nothing. */
    public void show() {
        // A finishing activity is skipped too, since its window is going away.
        if (targets.isEmpty() || options.activity.isFinishing()) {
            return;
        }
        ((ViewGroup) options.activity.getWindow().getDecorView()).addView(this,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void dismiss() {
        // Guards against removing the view a second time once it has no parent.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Both positions are in window coordinates, so subtracting the overlay's own position places
     * the target inside the overlay; the hole grows by half the corner radius on each side.
     * Example: target at (100,400) sized 200x80, overlay at (0,0), radius 20 gives a hole from
     * (90,390) to (310,490).
     */
    private void locateHole() {
        int[] target = new int[2];
        int[] self = new int[2];
        View view = targets.get(index);
        view.getLocationInWindow(target);
        getLocationInWindow(self);
        float pad = options.radius / 2f;
        hole.set(target[0] - self[0] - pad, target[1] - self[1] - pad,
                target[0] - self[0] + view.getWidth() + pad, target[1] - self[1] + view.getHeight() + pad);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Past the last target nothing is drawn; the touch that moved index there has already
        // removed the view.
        if (index >= targets.size()) {
            return;
        }
        locateHole();
        Path path = new Path();
        // EVEN_ODD turns the inner rounded rectangle into a hole in the full-screen one, so the
        // target shows through undimmed.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addRoundRect(hole, options.radius, options.radius, Path.Direction.CW);
        paint.setColor(options.backgroundColor);
        canvas.drawPath(path, paint);
        paint.setColor(options.textColor);
        String[] lines = texts.get(index).split("\n");
        float lineHeight = paint.getFontSpacing();
        // Type 1 puts the last line's baseline one line height above the hole; otherwise the first
        // baseline sits 1.5 lines below it. Example: two lines, line height 40, hole top 300 gives
        // baselines 220 and 260.
        float y = options.guideType == 1 ? hole.top - lineHeight * lines.length : hole.bottom + lineHeight * 1.5f;
        for (String line : lines) {
            // Each line is centred on the hole, clamped at 0 so it never starts left of the
            // screen.
            canvas.drawText(line, Math.max(0, hole.centerX() - paint.measureText(line) / 2), y, paint);
            y += lineHeight;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift counts, so one tap moves one step; the hole is located again because the
        // layout may have moved since the last draw.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            locateHole();
            // With cancelable set, a lift outside the hole dismisses; a lift inside the hole, or
            // any lift when not cancelable, advances.
            if (options.cancelable && !hole.contains(event.getX(), event.getY())) {
                dismiss();
            } else if (++index >= targets.size()) {
                dismiss();
            } else {
                invalidate();
            }
        }
        // Returning true for every event keeps all touches from the views below.
        return true;
    }

    public static class Builder {
        private Activity activity;
        private Map<View, String> guideItems;
        private int backgroundColor;
        private int textColor;
        /**
         * 1 puts the text above the hole; any other value, including the default 0, below it.
         */
        private int guideType;
        /**
         * Corner radius in pixels; half of it also pads the hole on every side.
         */
        private int radius;
        private boolean cancelable = true;

        public Builder activity(Activity activity) {
            this.activity = activity;
            return this;
        }

        /** Views and their texts, shown in the map's order. */
        public Builder guideItems(Map<View, String> guideItems) {
            this.guideItems = guideItems;
            return this;
        }

        public Builder backgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder textColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder guideType(int guideType) {
            this.guideType = guideType;
            return this;
        }

        public Builder radius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public InnerGuideView build() {
            return new InnerGuideView(this);
        }
    }
}
