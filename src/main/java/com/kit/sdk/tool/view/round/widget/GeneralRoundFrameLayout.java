/*
 * Clips its children to a rounded rectangle through an outline provider together with
 * setClipToOutline.
 */
package com.kit.sdk.tool.view.round.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose content is clipped to rounded corners (8dp).
 */
public class GeneralRoundFrameLayout extends FrameLayout {

    /**
     * This two-argument constructor is the one layout inflation calls.
     */
    public GeneralRoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp in pixels, e.g. a density of 3 gives 24 px.
        float radius = 8 * context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is built from the view's current size each time the system asks, so
                // the corners follow resizing.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }
}
