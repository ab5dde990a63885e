/*
 * Extends the SDK's base application. onCreate prepares MMKV before the base starts, then hooks
 * the process lifecycle and waits for the SDK's ready report to learn the WeChat app id. The base
 * then asks this class for a config with share codes switched on, a module creator that turns tab
 * tags into modules, and a whitelist of activities.
 */
package vip.qufenqian.crayfish.application;

import com.tencent.mmkv.MMKV;

import java.util.Collection;
import java.util.Collections;

import app.navigation.ModuleCreator;
import app.tab.module.WalkModule;
import app.tab.module.WebModule;
import vip.qfq.common.module.IQfqModule;
import vip.qfq.component.QfqBaseApplication;
import vip.qfq.component.navigation.QfqModuleManager;
import vip.qfq.component.sdk.QfqManager;
import vip.qfq.component.sdk.QfqSdkConfig;
import vip.qfq.component.splash.lifecycle.QfqProcessLifecycleOwner;
import vip.qfq.component.wx.WXEntryActivity;
import vip.qufenqian.crayfish.constant.BottomTabEnum;

/**
 * The app's Application: its SDK config, and the parts the SDK base leaves to the app (MMKV, the
 * process lifecycle that drives the return splash, the WeChat app id for sharing).
 */
public class BaseMyApplication extends QfqBaseApplication {
    /**
     * The WeChat app id from the SDK's template, known once the SDK has started.
     */
    public static String weChatAppId;

    @Override
    public void onCreate() {
        // MMKV is set up before super.onCreate(), so anything the base does at start-up can
        // already read and write it.
        MMKV.initialize(this);
        super.onCreate();
        QfqProcessLifecycleOwner.init(this);
        // The callback may report false. In that case weChatAppId keeps its old value, which is
        // null at first, until a ready report arrives.
        QfqManager.getInstance().addCallback(ready -> {
            if (ready) {
                weChatAppId = QfqManager.getInstance().getWechatAppId(this);
            }
        });
    }

    @Override
    public QfqSdkConfig createQfqSdkConfig() {
        return new QfqSdkConfig.Builder()
                .setNeedShareCode(true)
                .build();
    }

    /**
     * Makes the walk tab and the tabs named after the app's own BottomTabEnum web values; other
     * names go on to the SDK's module factory.
     */
    @Override
    public QfqModuleManager.QfqModuleCreator getQfqModuleCreator() {
        return new QfqModuleManager.QfqModuleCreator() {
            @Override
            public IQfqModule create(String tag) {
                // The native walk tab is matched first, by its literal tag.
                if ("native_walk".equals(tag)) {
                    return new WalkModule();
                }
                for (BottomTabEnum tab : BottomTabEnum.values()) {
                    // A tag must be a BottomTabEnum name and also start with qfq_web_. For
                    // example, qfq_web_idiom yields a WebModule. native_wifi_free is an enum name
                    // but lacks the prefix, so it falls through to ModuleCreator, as does any
                    // unknown tag.
                    if (tab.name().equals(tag) && tag.startsWith("qfq_web_")) {
                        return new WebModule(tag);
                    }
                }
                return ModuleCreator.INSTANCE.create(tag);
            }

            @Override
            public int getReviewResId() {
                // Both resource ids come straight from ModuleCreator.
                return ModuleCreator.INSTANCE.getReviewResId();
            }

            @Override
            public int getDefaultResId() {
                return ModuleCreator.INSTANCE.getDefaultResId();
            }
        };
    }

    @Override
    public Collection<String> getWhiteList() {
        // Coming back from WeChat (login or share) is no return to the app.
        return Collections.singletonList(WXEntryActivity.class.getName());
    }
}
