// Stand-in for the in-house ad SDK's base of its network wrappers (CsjSplashAd, CsjFullScreenVideoAd).
package app.ad.splash;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

import com.kit.sdk.tool.model.QfqAdInfo;
import com.kit.sdk.tool.model.QfqAdSlot;
import com.kit.sdk.tool.model.QfqEventReporter;

public abstract class BaseAdWrapper {
    protected final QfqAdSlot slot;
    protected QfqEventReporter reporter;
    /** Shown while a video loads; null unless the wrapper asked for one. */
    protected Dialog loadingView;
    private final QfqAdInfo adInfo;
    /** The channel to try when this one fails (null: none). */
    private final String extra;
    private final Activity activity;

    protected BaseAdWrapper(QfqAdSlot slot, QfqAdInfo adInfo, String extra, Activity activity, boolean withLoading) {
        this.slot = slot;
        this.adInfo = adInfo;
        this.extra = extra;
        this.activity = activity;
        if (withLoading) {
            loadingView = new Dialog(activity);
            loadingView.setContentView(new ProgressBar(activity));
        }
    }

    protected QfqAdInfo getAdInfo() {
        return adInfo;
    }

    protected Activity getActivity() {
        return activity;
    }

    protected String getErrorInfo() {
        return extra;
    }

    protected void logEvent(String tag, String event, String message) {
        if (reporter != null) {
            reporter.report(tag + "." + event, message);
        }
    }

    protected void reportShow(String channel, int adType) {
        if (reporter != null) {
            reporter.report("show", channel + "/" + adType);
        }
    }
}
