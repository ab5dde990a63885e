package app.module;

import app.module.listener.ModuleListenerHolder;

/**
 * Listener that receives a {@link ModuleListenerHolder}.
 * 接收 {@link ModuleListenerHolder} 的监听器。
 *
 * @see ModuleListenerHolder
 */
public interface ModuleEventListener {
    /**
     * Called with the holder used to pass objects to modules.
     * 传入用于向模块传递对象的容器。
     *
     * @param listenerHolder Holder for passing objects to modules
     */
    void onModuleEvent(ModuleListenerHolder listenerHolder);
}
