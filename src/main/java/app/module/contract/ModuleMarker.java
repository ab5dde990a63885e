package app.module.contract;

/**
 * Marker interface for module listener.
 * 模块监听器的标记接口。
 */
public interface ModuleMarker {
    // Marker interface, no methods
    // 标记接口，无方法
}
