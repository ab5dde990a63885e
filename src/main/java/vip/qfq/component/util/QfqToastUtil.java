/*
 * Uses the application context for the toast; a null context or empty text shows nothing, and
 * showNetworkError passes a fixed message.
 */
package vip.qfq.component.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class QfqToastUtil {

    public static void show(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showNetworkError(Context context) {
        show(context, "网络异常，请稍后重试");
    }
}
