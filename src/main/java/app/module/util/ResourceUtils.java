/*
 * Finds a resource id by name and type in the context's own package. It yields 0 when the context
 * is null, the name is unknown, or the lookup throws.
 */
package app.module.util;

import android.content.Context;

public class ResourceUtils {

    /**
     * 获取资源id
     */
    public static int getIdResId(Context context, String name) {
        // FragmentModule uses this to find "fragment_container".
        return getResId(context, name, "id");
    }

    /**
     * 获取资源id
     */
    public static int getResId(Context context, String name, String type) {
        int resId = 0;
        try {
            if (context != null) {
                resId = context.getResources().getIdentifier(name, type, context.getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resId;
    }
}
