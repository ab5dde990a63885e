package app.module.fragment;

import android.content.Context;
import android.text.TextUtils;

import app.module.StatsEvent;
import vip.qfq.component.util.QfqDensityUtil;
import app.module.util.ImageUtils;

import vip.qfq.common.dto.QfqModuleConfig;
import vip.qfq.common.module.IQfqModule;

/**
 * Base module implementation with common utilities.
 * 带有常用工具的基础模块实现。
 *
 * <h3>Features:</h3>
 * <ul>
 *   <li>Stores config and isShowing flag</li>
 *   <li>Default init() preloads images (normal + selected, sized by config.isProtruding())</li>
 *   <li>statistics() method with debouncing and automatic config usage</li>
 *   <li>Abstract onModuleSelected() for subclasses to implement</li>
 * </ul>
 *
 * <p>The statistics() method sends an "appNavigation" event with:</p>
 * <ul>
 *   <li>title: config.getTitle()</li>
 *   <li>source: "root"</li>
 *   <li>is_click: whether the tab was clicked</li>
 *   <li>statistics_id: config.getStatistics()</li>
 * </ul>
 *
 * @see IQfqModule
 * @see ImageUtils
 */
public abstract class BaseModule implements IQfqModule {

    /**
     * Cached module configuration.
     * 缓存的模块配置。
     */
    public QfqModuleConfig config;

    /**
     * Whether the module view is currently visible.
     * 模块视图当前是否可见。
     */
    public boolean isShowing;

    /**
     * Last statistics timestamp for debouncing (800ms interval).
     * 上次统计时间戳，用于去抖（800ms 间隔）。
     */
    private long statisticsTime;

    /**
     * Returns cached module config.
     * 返回缓存的模块配置。
     */
    @Override
    public QfqModuleConfig getConfig() {
        // Null until init has run.
        return config;
    }

    /**
     * Initializes module with config and preloads Tab images.
     * 使用配置初始化模块并预加载标签页图片。
     *
     * <p>Preloads normal and selected images (sized by config.isProtruding()).</p>
     * <p>预加载正常和选中图片（大小由 config.isProtruding() 决定）。</p>
     */
    @Override
    public void init(Context context, QfqModuleConfig config) {
        this.config = config;
        // Both tab icons are preloaded at 42dp for protruding tabs and 22dp otherwise. Empty image
        // URLs are skipped by preloadUrl.
        int size = QfqDensityUtil.dip2px(context, config.isProtruding() ? 42.0F : 22.0F);
        ImageUtils.preloadUrl(context, config.getNormalImg(), size);
        ImageUtils.preloadUrl(context, config.getSelectedImg(), size);
    }

    /**
     * Called when tabbar item is selected/deselected (abstract).
     * 当 tabbar 项被选中/取消选中时调用（抽象方法）。
     */
    @Override
    public abstract void onModuleSelected(Context activity, boolean isShow, boolean isFromExternal);

    /**
     * Returns whether the module is currently visible.
     * 返回模块是否当前可见。
     */
    @Override
    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Reports navigation statistics event with debouncing.
     * 使用去抖报告导航统计事件。
     *
     * <p>Adds: title, source, is_click, statistics_id.</p>
     * <p>Debounces: 800ms interval to prevent duplicate events.</p>
     */
    @Override
    public void statistics(boolean isClick) {
        long now = System.currentTimeMillis();
        // Events are reported only when more than 800 ms have passed since the previous call.
        // config must already be set by init.
        if (now - statisticsTime > 800) {
            String statistics = config.getStatistics();
            // A module without a statistics id reports nothing.
            if (!TextUtils.isEmpty(statistics)) {
                StatsEvent.create("appNavigation")
                        .put("title", config.getTitle())
                        .put("source", "root")
                        .put("is_click", isClick)
                        .put("statistics_id", statistics)
                        .send();
            }
        }
        // Updated on every call, sent or not. Calls that keep arriving less than 800 ms apart
        // therefore stay suppressed.
        statisticsTime = now;
    }
}
