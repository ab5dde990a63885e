package app.module.listener;

import app.module.contract.AdLoader;
import app.module.contract.DataService;
import app.module.contract.ModuleMarker;

/**
 * Container for passing external objects to modules.
 * 用于将外部对象传递给模块的容器。
 *
 * <p>The value methods are no-ops by default and may be overridden.</p>
 * <p>各取值方法默认不执行任何操作，可由子类重写。</p>
 *
 * @see ModuleMarker
 * @see AdLoader
 */
public class ModuleListenerHolder {
    /**
     * Module-specific listener.
     * 模块特定的监听器。
     */
    public ModuleMarker moduleListener;

    /**
     * AdLoader passed to modules.
     * 传递给模块的 AdLoader。
     */
    public AdLoader adLoader;

    /**
     * Sets the module listener.
     * 设置模块监听器。
     *
     * @param moduleListener Any object that implements ModuleMarker
     * @see ModuleMarker
     */
    public void setModuleListener(ModuleMarker moduleListener) {
        // Replaces any previous listener. Null is accepted and clears it.
        this.moduleListener = moduleListener;
    }

    /**
     * Sets the AdLoader for ad display.
     * 设置用于广告显示的 AdLoader。
     *
     * @param adLoader AdLoader implementation
     * @see AdLoader
     */
    public void setAdLoader(AdLoader adLoader) {
        // The AdLoader is stored in the field named adLoader. Each call overwrites the previous
        // loader.
        this.adLoader = adLoader;
    }

    /**
     * Receives an integer value.
     * 接收整数值。
     *
     * @param code The integer code
     */
    public void onIntEvent(int code) {
    }

    /**
     * Receives a boolean value.
     * 接收布尔值。
     *
     * @param isShow The boolean state
     */
    public void onBoolEvent(boolean isShow) {
    }

    /**
     * Receives a string value.
     * 接收字符串值。
     *
     * @param text The string data
     */
    public void onStringEvent(String text) {
    }

    /**
     * Receives a boolean flag.
     * 接收布尔标志。
     *
     * @param checked The boolean flag state
     */
    public void onFlagEvent(boolean checked) {
    }

    /**
     * Receives a data service instance.
     * 接收数据服务实例。
     *
     * @param dataService The data service instance
     */
    public void onRewardEvent(DataService dataService) {
    }

    /**
     * Receives a text string.
     * 接收文本字符串。
     *
     * @param text The text string
     */
    public void onTextEvent(String text) {
    }

    /**
     * Receives a count number.
     * 接收计数值。
     *
     * @param number The count number
     */
    public void onCountEvent(int number) {
    }

    /**
     * Receives a state number.
     * 接收状态值。
     *
     * @param number The state number
     */
    public void onStateEvent(int number) {
    }

    /**
     * Receives a name string.
     * 接收名称字符串。
     *
     * @param name The name string
     */
    public void onNameEvent(String name) {
    }
}
