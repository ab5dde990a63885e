/*
 * The contract each bottom tab implements: init with its config, attach or fetch its fragment,
 * react to selection and report statistics. Interface fields are implicitly public static final.
 * The two collections are fixed references, but their contents are mutable, unsynchronized and
 * shared by all modules.
 */
package vip.qfq.common.module;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import vip.qfq.common.dto.QfqModuleConfig;

/**
 * One bottom tab: built by name from its config, shown and hidden by the pager.
 */
public interface IQfqModule {
    /**
     * Module classes registered by tab name; they win over the module creator and the factory.
     */
    Map<String, Class> moduleMap = new HashMap<>();
    /**
     * Activity class names in front of which no return splash is shown.
     */
    Collection<String> splashWhiteList = new ArrayList<>();

    QfqModuleConfig getConfig();

    void init(Context context, QfqModuleConfig config);

    void onModuleSelected(Context context, boolean isShow, boolean isFromExternal);

    boolean isShowing();

    void statistics(boolean isClick);

    void attachFragment(Context context, boolean isHide);

    Fragment getFragment();

    boolean isValid();
}
