/*
 * Base fragment that gives subclasses an optional SwipeRefreshLayout, toolbar setup by fixed
 * resource ids, and an options menu. The swipe layout starts disabled and is only enabled by
 * resetRefreshLayout, which also stops the spinner. isFragmentInvalid reports when the fragment
 * has no live host activity to work with.
 */
package vip.qufenqian.crayfish.function.base_abstract;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.module.util.ResourceUtils;

import vip.qfq.common.base.QfqBaseFragment2;
import vip.qfq.common.my.R;

public abstract class BaseFragment extends QfqBaseFragment2 implements SwipeRefreshLayout.OnRefreshListener {

    public TextView toolbarTitle;

    public SwipeRefreshLayout swipeLayout;

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {

    }

    /**
     * 设置SwipeRefreshLayout
     */
    public void initSwipeLayout() {
        // The id must be positive here; when it is not, swipeLayout is reset to null so later
        // calls skip it.
        if (ResourceUtils.getIdResId(getActivity(), "swipeLayout") > 0) {
            swipeLayout = (SwipeRefreshLayout) findViewById(ResourceUtils.getIdResId(getActivity(), "swipeLayout"));
        } else {
            swipeLayout = null;
        }

        if (swipeLayout != null) {
            swipeLayout.setEnabled(false);
            swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
        }
    }

    /**
     * 设置 toolbar 的背景
     */
    public void setToolbarBackground(int resourceId) {
        View toolbarRoot = findViewById(R.id.toolbarRoot);
        if (toolbarRoot != null) {
            toolbarRoot.setBackgroundResource(resourceId);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the fragment take part in the host's options menu.
        setHasOptionsMenu(true);
    }

    public void cancelAnimation(View animationView) {
        if (animationView != null && animationView.getAnimation() != null) {
            animationView.getAnimation().cancel();
            animationView.clearAnimation();
        }
    }

    @Override
    public boolean isFragmentInvalid() {
        // Checks run in order, so getActivity() is known to be non-null before isDestroyed and
        // isFinishing are called on it.
        return isDetached() || getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing();
    }

    /**
     * 初始化toolbar。toolbar的id为toolbar，toolbar title的id为toolbar_title。
     *
     * @param title         标题
     * @param menuItemClick 菜单点击事件
     * @param menuResId     菜单资源
     */
    public Toolbar setupToolbar(String title, Toolbar.OnMenuItemClickListener menuItemClick, int menuResId) {
        // Uses the fixed R.id.toolbar and R.id.toolbar_title, not the name lookups in
        // BaseActivity; menuResId 0 or less inflates no menu.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            if (menuItemClick != null) {
                toolbar.setOnMenuItemClickListener(menuItemClick);
            }

            if (menuResId > 0) {
                toolbar.inflateMenu(menuResId);
            }
        }

        // title set
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }

        return toolbar;
    }

    /**
     * 停止下拉刷新
     */
    public void resetRefreshLayout() {
        // Acts on swipeLayout from initSwipeLayout, if there is one. It re-enables pull-to-refresh
        // and stops the spinner.
        if (swipeLayout != null) {
            // Enabling the layout here lifts the disabled state set in initSwipeLayout.
            swipeLayout.setEnabled(true);
            swipeLayout.setRefreshing(false);
        }
    }
}
