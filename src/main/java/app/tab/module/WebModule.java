package app.tab.module;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import vip.qfq.component.navigation.QfqWebModule;
import vip.qufenqian.crayfish.function.qfq.MyQfqWebViewFragment;

public class WebModule extends QfqWebModule {

    public String bottomTabName;

    public WebModule() {
    }

    public WebModule(String bottomTabName) {
        this.bottomTabName = bottomTabName;
    }

    /**
     * Returns null when the config has no url; the fragment gets the config plus this module's
     * bottomTabName field.
     */
    @Override
    public Fragment createFragment() {
        if (TextUtils.isEmpty(config.getUrl())) {
            return null;
        } else {
            return MyQfqWebViewFragment.newInstance(config, bottomTabName);
        }
    }
}
