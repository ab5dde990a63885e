// Stand-in for the in-house ad SDK's skip button: a "跳过 N" label over the ad view.
package app.ad.sdk.core.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ad.sdk.core.callback.SkipCallback;

public class SkipButtonHelper {
    private static final SkipButtonHelper INSTANCE = new SkipButtonHelper();

    public static SkipButtonHelper getInstance() {
        return INSTANCE;
    }

    public void attachSkipButton(View adView, int seconds, SkipCallback callback) {
        if (!(adView instanceof ViewGroup)) {
            return;
        }
        TextView skip = new TextView(adView.getContext());
        skip.setText("跳过 " + seconds);
        skip.setOnClickListener(v -> callback.onSkip());
        ((ViewGroup) adView).addView(skip, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }
}
