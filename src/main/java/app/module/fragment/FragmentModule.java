package app.module.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.fragment.app.Fragment;

import java.util.UUID;

import app.module.util.FragmentUtils;
import app.module.util.ResourceUtils;

import vip.qfq.common.dto.QfqModuleConfig;

/**
 * Fragment-based module implementation.
 * 基于 Fragment 的模块实现。
 *
 * <p>Enables module to display native Fragment component with status bar adaptation.</p>
 * <p>使模块能够显示带状态栏适配的原生 Fragment 组件。</p>
 *
 * <p>When the module is selected:
 * <ol>
 *   <li>Checks if Fragment is attached</li>
 *   <li>If not, looks up the "fragment_container" id and attaches the Fragment</li>
 *   <li>Updates status bar to transparent</li>
 * </ol></p>
 *
 * <h3>Status Bar Adaptation:</h3>
 * <ul>
 *   <li>Makes status bar transparent</li>
 *   <li>Sets dark or light text based on config.isDarkTheme()</li>
 *   <li>Lays out content behind the status bar</li>
 * </ul>
 *
 * @see BaseModule
 * @see Fragment
 */
public abstract class FragmentModule extends BaseModule {
    /**
     * Fragment instance.
     * Fragment 实例。
     */
    private Fragment fragment;

    /**
     * Fragment tag for finding in FragmentManager.
     * 用于在 FragmentManager 中查找的 Fragment 标签。
     */
    private String tag;

    /**
     * Toggles Fragment visibility (attach if needed).
     * 切换Fragment可见性（如果需要则附加）。
     *
     * @param isShowing True to show/attach, false to hide
     */
    private void toggleFragment(Context context, boolean isShowing) {
        // getFragment creates the Fragment on first use, so a null here means createFragment
        // returned null.
        Fragment fragment = getFragment();
        if (fragment == null) {
            return;
        }
        if (isShowing) {
            // The first show adds the Fragment visibly. Later shows and hides only flip its
            // visibility through the tag set in init.
            if (!fragment.isAdded()) {
                attachFragment(context, false);
            } else {
                FragmentUtils.showFragment(context, tag);
            }
        } else {
            FragmentUtils.hideFragment(context, tag);
        }
    }

    /**
     * Updates status bar appearance.
     * 更新状态栏外观。
     *
     * @param isDarkText Whether to use dark text
     */
    private void updateStatusBarState(Activity activity, boolean isSelect, String color, boolean isDarkText) {
        if (activity != null) {
            // Immersive status bar
            // 沉浸式状态栏
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // FLAG_TRANSLUCENT_STATUS must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set,
            // or setStatusBarColor has no effect.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (isSelect) {
                // Set light/dark text
                // 设置浅色/深色文本
                if (isDarkText) {
                    // LAYOUT_FULLSCREEN lets content draw behind the status bar. LIGHT_STATUS_BAR
                    // switches the status bar icons to dark for light backgrounds.
                    activity.getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    activity.getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
                // Make status bar transparent
                // 使状态栏透明
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else {
                // Only apply a non-empty color
                // 仅在颜色非空时设置
                if (!TextUtils.isEmpty(color)) {
                    // With alpha 0, darken returns the parsed color unchanged. Color.parseColor
                    // throws IllegalArgumentException for a non-empty string it cannot parse.
                    activity.getWindow().setStatusBarColor(darken(Color.parseColor(color), 0));
                }
            }
        }
    }

    @Override
    public void attachFragment(Context activity, boolean isHide) {
        // Looks up the "fragment_container" id in the app's package. A layout without that id
        // gives 0, and nothing is attached.
        int containerId = ResourceUtils.getIdResId(activity, "fragment_container");
        if (containerId == 0) {
            return;
        }
        // A hidden add caps the Fragment at STARTED. A visible add lets it reach RESUMED.
        if (isHide) {
            FragmentUtils.addHiddenFragment(activity, containerId, getFragment(), tag);
        } else {
            FragmentUtils.addFragment(activity, containerId, getFragment(), tag);
        }
    }

    @Override
    public Fragment getFragment() {
        // Cached after the first call, so the same instance is reused for every attach, show and
        // hide.
        if (fragment == null) {
            fragment = createFragment();
        }
        return fragment;
    }

    /**
     * Creates the Fragment instance for this module.
     * 为该模块创建 Fragment 实例。
     *
     * @return New Fragment instance
     */
    public abstract Fragment createFragment();

    /**
     * Initializes the module with configuration.
     * 使用配置初始化模块。
     *
     * <p>Generates a unique tag for this Fragment.</p>
     * <p>为此 Fragment 生成唯一标签。</p>
     *
     * @param config Module configuration
     */
    @Override
    public void init(Context context, QfqModuleConfig config) {
        super.init(context, config);
        // A fresh random tag per init keeps this Fragment's FragmentManager lookups apart from
        // other modules. init must run before attachFragment or toggleFragment, or the tag is
        // null.
        tag = UUID.randomUUID().toString();
    }

    @Override
    public boolean isValid() {
        // Calling this creates the Fragment if it does not exist yet.
        return getFragment() != null;
    }

    /**
     * Called when tabbar item is selected/deselected.
     * 当 tabbar 项被选中/取消选中时调用。
     *
     * <p>Handles Fragment attachment/hiding and status bar updates.</p>
     * <p>处理 Fragment 附加/隐藏和状态栏更新。</p>
     *
     * @param activity Current context
     * @param isShow   True if selected, false if deselected
     */
    @Override
    public void onModuleSelected(Context activity, boolean isShow, boolean isFromExternal) {
        // Ignore duplicate calls
        // 忽略重复调用
        if (isShow == isShowing()) {
            // Repeated selection or deselection with an unchanged state does nothing.
            return;
        }
        this.isShowing = isShow;
        // Only when getAction() returns 0 are the Fragment and status bar touched; other values
        // just record isShowing.
        if (config.getAction() == 0) {
            toggleFragment(activity, isShowing);
            // Only update status bar if Activity is available
            // 仅在 Activity 可用时更新状态栏
            if (activity instanceof Activity) {
                // Runs on both selection and deselection, always with the transparent-bar branch
                // and the text color from config.isDarkTheme().
                updateStatusBarState((Activity) activity, true, null, config.isDarkTheme());
            }
        }
    }

    /**
     * 混合颜色
     */
    private int darken(@ColorInt int baseColor, int alpha) {
        // 获取RGB分量
        int red = (baseColor >> 16) & 0xFF;
        int green = (baseColor >> 8) & 0xFF;
        int blue = baseColor & 0xFF;

        // alpha 0 means no blend, so the original color is returned as is, including its own
        // alpha.
        if (alpha == 0) {
            return baseColor;
        }

        // 计算混合系数
        float factor = 1 - (alpha / 255f);

        // 计算新的颜色值（与黑色混合）
        int newRed = (int) (red * factor + 0.5);
        // Blends toward black. For alpha 128, factor = 1 - 128/255 ≈ 0.498, so red 200 becomes
        // (int)(99.6 + 0.5) = 100. The result is always fully opaque.
        int newGreen = (int) (green * factor + 0.5);
        int newBlue = (int) (blue * factor + 0.5);

        // 组合成不透明颜色
        return (255 << 24) | (newRed << 16) | (newGreen << 8) | newBlue;
    }

}
