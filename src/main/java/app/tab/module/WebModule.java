package app.tab.module;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import vip.qfq.component.navigation.QfqWebModule;
import vip.qufenqian.crayfish.function.qfq.MyQfqWebViewFragment;

public class WebModule extends QfqWebModule {

    public String url;

    public WebModule() {
    }

    public WebModule(String url) {
        this.url = url;
    }

    /**
     * Returns null when the config has no url; the fragment gets the config plus this module's url
     * field.
     */
    @Override
    public Fragment createFragment() {
        if (TextUtils.isEmpty(config.getUrl())) {
            return null;
        } else {
            return MyQfqWebViewFragment.newInstance(config, url);
        }
    }
}
