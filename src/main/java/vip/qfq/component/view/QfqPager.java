package vip.qfq.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import java.util.List;

import vip.qfq.common.module.IQfqModule;
import vip.qfq.component.R;
import vip.qfq.component.navigation.QfqModuleManager;

/**
 * Hosts the bottom tab bar and a fragment container inflated from qfq_pager. Every page query is
 * answered by the tab view.
 */
public class QfqPager extends RelativeLayout {

    private final QfqModuleManager manager = QfqModuleManager.getInstance();

    private final QfqBottomTabView bottomTabView;

    public QfqPager(Context context) {
        this(context, null);
    }

    public QfqPager(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QfqPager(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public QfqPager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        LayoutInflater.from(context).inflate(R.layout.qfq_pager, this);

        bottomTabView = findViewById(R.id.bottom_tab_view);

    }

    public int getCurPageIndex() {
        return bottomTabView.getCurPageIndex();
    }

    public IQfqModule getPage(String name) {
        return bottomTabView.getPage(name);
    }

    /**
     * Returns -1 when no module matches the name or the module has no config, so check the result
     * before using it as a position.
     */
    public int getPagePos(String name) {
        IQfqModule module = bottomTabView.getPage(name);
        if (module != null && module.getConfig() != null) {
            return module.getConfig().getTmpPos();
        }
        return -1;
    }

    public IQfqModule getPage(int index) {
        return bottomTabView.getPage(index);
    }

    public int getPageSize() {
        return bottomTabView.getTabSize();
    }

    /**
     * manager.init must run before getModuleList is read.
     */
    public void init(Context context) {
        manager.init(context);
        List<IQfqModule> moduleList = manager.getModuleList();
        // With zero or one module there is nothing to switch between, so the tab bar is hidden and
        // the container's padding is reset to zero.
        if (moduleList == null || moduleList.size() <= 1) {
            bottomTabView.setVisibility(GONE);
            findViewById(R.id.fragment_container).setPadding(0, 0, 0, 0);
        }
        // Data is still set when the bar is hidden, so lookups by index or name see the module list
        // even with a single module.
        bottomTabView.setData(manager.getModuleList());
    }

    /**
     * 根据index进行切换
     *
     * @param index 页面位置
     */
    public void setCurPage(int index) {
        bottomTabView.setCurPosition(index);
    }

    public void setOnTabSelectedListener(QfqBottomTabView.OnTabSelectedListener listener) {
        bottomTabView.setOnTabSelectedListener(listener);
    }

}
