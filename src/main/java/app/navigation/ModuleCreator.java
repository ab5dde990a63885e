package app.navigation;

import vip.qfq.common.module.IQfqModule;
import vip.qfq.component.QfqBaseApplication;
import vip.qfq.component.navigation.QfqModuleManager;

import app.navigation.defaults.ModuleCreatorDefaults;

/**
 * Module creator implementation.
 * 模块创建器实现。
 *
 * <p>Delegates module instantiation to QfqBaseApplication.createModule().</p>
 * <p>将模块实例化委托给 QfqBaseApplication.createModule()。</p>
 *
 * @see QfqModuleManager.QfqModuleCreator
 * @see QfqBaseApplication#createModule(String)
 */
public final class ModuleCreator implements QfqModuleManager.QfqModuleCreator {
    /**
     * Singleton instance for reuse.
     * 单例实例，用于重复使用。
     */
    public static final ModuleCreator INSTANCE = new ModuleCreator();

    /**
     * Returns whatever QfqBaseApplication.createModule gives for the path; this class adds no
     * lookup or fallback of its own.
     */
    @Override
    public final IQfqModule create(String modulePath) {
        // Delegate to Application's createModule() method
        return QfqBaseApplication.createModule(modulePath);
    }

    @Override
    public int getDefaultResId() {
        // Both resource ids come from ModuleCreatorDefaults, which always returns 0 for the
        // default and review resources.
        return ModuleCreatorDefaults.getDefaultResId(this);
    }

    @Override
    public int getReviewResId() {
        return ModuleCreatorDefaults.getReviewResId(this);
    }
}
