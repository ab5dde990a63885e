package app.navigation.defaults;

import androidx.annotation.RawRes;

import vip.qfq.component.navigation.QfqModuleManager;

/**
 * Default values for module creation.
 * 模块创建的默认值。
 */
public final class ModuleCreatorDefaults {

    /**
     * Gets default resource ID for fallback module.
     * 获取备用模块的默认资源 ID。
     *
     * @param creator The module creator instance
     * @return Resource ID, 0 by default
     */
    @RawRes
    public static int getDefaultResId(QfqModuleManager.QfqModuleCreator creator) {
        // Return 0 by default
        // 默认返回 0
        return 0;
    }

    /**
     * Gets review resource ID for review mode.
     * 获取审核模式的审核资源 ID。
     *
     * @param creator The module creator instance
     * @return Resource ID, 0 by default
     */
    @RawRes
    public static int getReviewResId(QfqModuleManager.QfqModuleCreator creator) {
        // Return 0 by default
        // 默认返回 0
        return 0;
    }
}
