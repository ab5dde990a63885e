package app.module.util;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

/**
 * Fragment management utilities for adding, showing, and hiding Fragments.
 * Fragment 管理工具类，提供添加/显示/隐藏 Fragment 的实用方法。
 *
 * <h3>Methods:</h3>
 * <ul>
 *   <li>{@link #addFragment(Context, int, Fragment, String)} – Add Fragment to container</li>
 *   <li>{@link #addHiddenFragment(Context, int, Fragment, String)} – Add hidden Fragment</li>
 *   <li>{@link #showFragment(Context, String)} – Show hidden Fragment</li>
 *   <li>{@link #hideFragment(Context, String)} – Hide visible Fragment</li>
 * </ul>
 *
 * @see app.module.fragment.FragmentModule
 */
public class FragmentUtils {
    /**
     * Adds a Fragment to the activity's FragmentManager.
     * 将 Fragment 添加到 Activity 的 FragmentManager。
     *
     * @param activity    Activity context
     * @param containerId Container view ID (from your layout)
     * @param fragment    Fragment instance to add
     * @param tag         Tag to identify this Fragment (for later finding/showing/hiding)
     */
    public static void addFragment(Context activity, int containerId, Fragment fragment, String tag) {
        // Skips a null Fragment, a 0 container id, a context that is not a FragmentActivity, or a
        // Fragment that is already added. Each case leaves everything unchanged.
        if (fragment == null) {
            return;
        }
        if (containerId == 0) {
            return;
        }
        FragmentManager fragmentManager = getFragmentManager(activity);
        if (fragmentManager == null) {
            return;
        }
        if (fragment.isAdded()) {
            // Fragment is already added; skip
            return;
        }
        // The add runs synchronously, so isAdded and findFragmentByTag see it right away. Because
        // state loss is allowed, a commit made after onSaveInstanceState may not survive
        // recreation.
        fragmentManager.beginTransaction()
                .add(containerId, fragment, tag)
                .setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
                .commitNowAllowingStateLoss();
    }

    /**
     * Shows a previously hidden Fragment.
     * 显示之前隐藏的 Fragment。
     *
     * @param activity Activity context
     * @param tag      Tag of the Fragment to show
     */
    public static void showFragment(Context activity, String tag) {
        // A context that is not a FragmentActivity has no FragmentManager, so showing does
        // nothing.
        FragmentManager fragmentManager = getFragmentManager(activity);
        if (fragmentManager == null) {
            return;
        }
        Fragment fragment = findFragment(fragmentManager, tag);
        // Only an added, currently invisible Fragment is shown. Its lifecycle is raised back to
        // RESUMED to match hideFragment capping it at STARTED.
        if (fragment != null && !fragment.isVisible()) {
            fragmentManager.beginTransaction()
                    .show(fragment)
                    .setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
                    .commitNowAllowingStateLoss();
        }
    }

    /**
     * Hides a currently visible Fragment.
     * 隐藏当前可见的 Fragment。
     *
     * @param activity Activity context
     * @param tag      Tag of the Fragment to hide
     */
    public static void hideFragment(Context activity, String tag) {
        FragmentManager fragmentManager = getFragmentManager(activity);
        if (fragmentManager == null) {
            return;
        }
        Fragment fragment = findFragment(fragmentManager, tag);
        // A hidden Fragment is held at STARTED, so it gets onPause but not onStop while out of
        // view.
        if (fragment != null && fragment.isAdded() && !fragment.isHidden()) {
            fragmentManager.beginTransaction()
                    .hide(fragment)
                    .setMaxLifecycle(fragment, Lifecycle.State.STARTED)
                    .commitNowAllowingStateLoss();
        }
    }

    /**
     * Adds a Fragment and hides it immediately.
     * 添加 Fragment 并立即隐藏。
     *
     * @param activity    Activity context
     * @param containerId Container view ID
     * @param fragment    Fragment instance
     * @param tag         Tag to identify this Fragment
     */
    public static void addHiddenFragment(Context activity, int containerId, Fragment fragment, String tag) {
        // Unlike addFragment, a 0 container id is not checked here; FragmentModule checks it
        // before calling.
        if (fragment == null) {
            return;
        }
        FragmentManager fragmentManager = getFragmentManager(activity);
        if (fragmentManager == null) {
            return;
        }
        if (fragment.isAdded()) {
            // Fragment is already added; skip
            return;
        }
        // Added and hidden in one transaction, so the Fragment never appears on screen and never
        // goes past STARTED until showFragment raises it.
        fragmentManager.beginTransaction()
                .add(containerId, fragment, tag)
                .setMaxLifecycle(fragment, Lifecycle.State.STARTED)
                .hide(fragment)
                .commitNowAllowingStateLoss();
    }

    /**
     * Gets the FragmentManager from context.
     * 从上下文获取 FragmentManager。
     *
     * @param context Context (should be FragmentActivity)
     * @return FragmentManager, or null if not available
     */
    public static FragmentManager getFragmentManager(Context context) {
        // Only FragmentActivity contexts yield a manager. Application or other wrapped contexts
        // give null, which turns every operation here into a no-op.
        if (context instanceof FragmentActivity) {
            return ((FragmentActivity) context).getSupportFragmentManager();
        }
        return null;
    }

    /**
     * Finds a Fragment by its tag.
     * 根据标签查找 Fragment。
     *
     * @param fragmentManager FragmentManager to search in
     * @param tag             Tag of the Fragment to find
     * @return Fragment instance, or null if not found
     */
    public static Fragment findFragment(FragmentManager fragmentManager, String tag) {
        if (fragmentManager == null) {
            return null;
        }
        // Only Fragments already added under this tag are found.
        return fragmentManager.findFragmentByTag(tag);
    }

    /**
     * Returns the activity the Fragment is attached to, or null when it is not attached.
     * 返回 Fragment 所在的 Activity，未附加时返回 null。
     */
    public static Activity getHostActivity(Fragment fragment) {
        return fragment == null ? null : fragment.getActivity();
    }
}
