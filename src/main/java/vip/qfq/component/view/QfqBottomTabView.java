/*
 * setData builds one equal-width item per module and selects a default tab. Taps, setCurPosition
 * and setData all go through select, which keeps one fragment tab current. The modules and items
 * lists share indices, and curPosition (-1 for none) indexes both. A tab whose config action is
 * not 0 runs its action without changing curPosition or calling the listener.
 */
package vip.qfq.component.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.module.util.ImageUtils;
import vip.qfq.common.dto.QfqModuleConfig;
import vip.qfq.common.module.IQfqModule;
import vip.qfq.component.navigation.QfqModuleManager;
import vip.qfq.component.util.QfqDensityUtil;

/**
 * The bottom tab bar: one item (icon, title) per module. Selecting a tab shows its module and
 * hides the last one; tabs are found by position or by their config name.
 */
public class QfqBottomTabView extends LinearLayout {
    private final List<IQfqModule> modules = new ArrayList<>();
    private final List<View> items = new ArrayList<>();
    /**
     * Stays -1 until a fragment tab is selected, so the first select has no tab to deselect.
     */
    private int curPosition = -1;
    private OnTabSelectedListener listener;

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    public QfqBottomTabView(Context context) {
        this(context, null);
    }

    public QfqBottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Fills the bar and selects the manager's default tab. */
    public void setData(List<IQfqModule> moduleList) {
        removeAllViews();
        modules.clear();
        items.clear();
        // Resetting to -1 before rebuilding stops select from deselecting an index of the old
        // list.
        curPosition = -1;
        if (moduleList == null) {
            return;
        }
        for (int i = 0; i < moduleList.size(); i++) {
            IQfqModule module = moduleList.get(i);
            module.getConfig().setTmpPos(i);
            modules.add(module);
            View item = createItem(module.getConfig());
            final int position = i;
            item.setOnClickListener(v -> select(position, true));
            items.add(item);
            // Width 0 with weight 1 splits the bar evenly among the tabs.
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (!modules.isEmpty()) {
            // Clamps the manager's default index to the last tab: a default of 4 with 3 tabs
            // selects index 2, and a negative default selects nothing. Passing false tells the
            // module's statistics this was not a click.
            select(Math.min(QfqModuleManager.getInstance().getDefaultIndex(), modules.size() - 1), false);
        }
    }

    private View createItem(QfqModuleConfig config) {
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(getContext());
        // Protruding tabs get a 42 dp icon and others 22 dp. The icon is child 0 and the title
        // child 1, the order refreshItem relies on.
        int size = QfqDensityUtil.dip2px(getContext(), config.isProtruding() ? 42 : 22);
        item.addView(icon, new LayoutParams(size, size));
        TextView title = new TextView(getContext());
        title.setText(config.getTitle());
        title.setTextSize(11);
        title.setGravity(Gravity.CENTER);
        item.addView(title);
        return item;
    }

    private void refreshItem(int position, boolean selected) {
        LinearLayout item = (LinearLayout) items.get(position);
        QfqModuleConfig config = modules.get(position).getConfig();
        String img = selected ? config.getSelectedImg() : config.getNormalImg();
        // An empty image URL keeps whatever icon was loaded before; only the title colour changes.
        if (!android.text.TextUtils.isEmpty(img)) {
            ImageUtils.loadUrl((ImageView) item.getChildAt(0), img, 0, 0, 0, 0);
        }
        ((TextView) item.getChildAt(1)).setTextColor(selected ? Color.parseColor("#F04B3C") : Color.parseColor("#666666"));
    }

    /**
     * A fragment tab (action 0) replaces the shown one; any other tab only does its own action
     * (e.g. opens its page) and the current tab stays.
     */
    private void select(int position, boolean isClick) {
        if (position < 0 || position >= modules.size()) {
            return;
        }
        IQfqModule module = modules.get(position);
        // Statistics run for every valid position, even a tap on the current tab that changes
        // nothing else.
        module.statistics(isClick);
        if (module.getConfig().getAction() != 0) {
            // Action tabs get a selected call and then a deselected call at once, so they never
            // stay marked and the bar keeps the previous tab.
            module.onModuleSelected(getContext(), true, false);
            module.onModuleSelected(getContext(), false, false);
            return;
        }
        if (position == curPosition) {
            return;
        }
        // The old tab is deselected and redrawn before the new one becomes current.
        if (curPosition >= 0) {
            modules.get(curPosition).onModuleSelected(getContext(), false, false);
            refreshItem(curPosition, false);
        }
        curPosition = position;
        module.onModuleSelected(getContext(), true, false);
        refreshItem(position, true);
        // The listener hears only fragment-tab changes, including the default selection made by
        // setData.
        if (listener != null) {
            listener.onTabSelected(position);
        }
    }

    public void setCurPosition(int position) {
        select(position, false);
    }

    public int getCurPageIndex() {
        return curPosition;
    }

    /** The tab whose config name is the given name, or null. */
    public IQfqModule getPage(String name) {
        for (IQfqModule module : modules) {
            // A null name or a module without a config never matches, and the first match wins.
            if (module.getConfig() != null && name != null && name.equals(module.getConfig().getName())) {
                return module;
            }
        }
        return null;
    }

    public IQfqModule getPage(int index) {
        return index >= 0 && index < modules.size() ? modules.get(index) : null;
    }

    public int getTabSize() {
        return modules.size();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }
}
