/*
 * Shows a web page as a bottom-bar tab. createFragment passes the config's URL to a web fragment,
 * together with its ext map as JSON page config. init turns preloading on when the config leaves
 * it unset. Selecting a tab whose action is 1 also opens the same URL as a separate web page.
 */
package vip.qfq.component.navigation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import java.util.Map;

import app.module.fragment.FragmentModule;
import app.module.util.JsonUtils;

import vip.qfq.common.dto.QfqModuleConfig;
import vip.qfq.component.util.QfqWebUtil;
import vip.qfq.component.web.QfqCommonWebFragment;

/**
 * web模块
 */

public class QfqWebModule extends FragmentModule {

    @Override
    public Fragment createFragment() {
        // An empty URL yields no fragment. The ext map is written to, so it must be non-null, and
        // an isDark value already present is kept over the theme flag.
        String url = config.getUrl();
        if(TextUtils.isEmpty(url)) return null;
        Fragment fragment = new QfqCommonWebFragment();
        Bundle data = new Bundle();
        data.putString("ext_webView_from_url", url);
        Map<String, Object> ext = config.getExt();
        if(!ext.containsKey("isDark")){
            ext.put("isDark", config.isDarkTheme());
        }
        String pageConfig = JsonUtils.toJson(config.getExt());
        if(!TextUtils.isEmpty(pageConfig)){
            data.putString("ext_webView_pageconfig", pageConfig);
        }
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void init(Context context, QfqModuleConfig config) {
        super.init(context, config);
        // -1 marks preloading as unset. This runs inside init, before the manager checks
        // isSupportPreloading, so web tabs preload by default.
        if(config.getSupportPreloading() == -1){
            config.setSupportPreloading(1);
        }
    }

    @Override
    public void onModuleSelected(Context context, boolean attachFragment, boolean isInitiative) {
        super.onModuleSelected(context, attachFragment, isInitiative);
        if(config.getAction() == 1 && context instanceof Activity){
            String pageConfig = JsonUtils.toJson(config.getExt());
            QfqWebUtil.toQfqWeb((Activity)context, 0, config.getUrl(), pageConfig);
        }
    }
}
