/*
 * Static shortcuts that start the WiFi tools' target screens from a given activity. Three use
 * explicit activity intents, one opens a web page through QfqWebUtil, and one returns to the app's
 * launcher screen. None keeps state, and each needs a live activity to start from.
 */
package netkit.wifi.core.router;

import android.app.Activity;
import android.content.Intent;

import app.feature.common.model.web.WebPageConfig;
import vip.qfq.component.user.ApiAddress;
import vip.qfq.component.util.QfqWebUtil;
import vip.qufenqian.crayfish.function.clean.GarbageCleanActivity;
import vip.qufenqian.crayfish.function.netflow.NetflowAccelerateActivity;
import vip.qufenqian.crayfish.wifi.ui.optimize.WiFiOptimizeActivity;

/**
 * Where the WiFi tools lead.
 */
public final class PageJumpUtil {

    private PageJumpUtil() {
    }

    /** 增强信号: the WiFi optimize run. */
    public static void toEnhancedSignal(Activity activity) {
        activity.startActivity(new Intent(activity, WiFiOptimizeActivity.class));
    }

    /** 网络测速: the speed-test web page, as the plain WiFi tab opens it. */
    public static void toSpeedTest(Activity activity) {
        // The path is appended straight to the domain value, with no separator added here.
        QfqWebUtil.toQfqWeb(activity, new WebPageConfig().setUrl(ApiAddress.getQfqWeb3Domain() + "speedtest2"));
    }

    /** 手机加速: the netflow accelerate screen. */
    public static void toPhoneAccelerate(Activity activity) {
        activity.startActivity(new Intent(activity, NetflowAccelerateActivity.class));
    }

    /** 清理垃圾. */
    public static void toGarbageClean(Activity activity) {
        activity.startActivity(new Intent(activity, GarbageCleanActivity.class));
    }

    /** Back to the main screen already running under this one (the app's launcher activity). */
    public static void goHome(Activity activity) {
        Intent home = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // CLEAR_TOP finishes the screens above an existing launcher instance. SINGLE_TOP hands
        // that instance the intent through onNewIntent instead of creating a new one.
        home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(home);
    }
}
