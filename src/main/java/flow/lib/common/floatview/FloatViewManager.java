/*
 * Reads the stored option into NetworkFloatingService's static setting, then starts and enables
 * the service unless the option is 3.
 */
package flow.lib.common.floatview;

import android.content.Context;

import app.module.util.PrefsUtils;
import vip.qfq.component.QfqBaseApplication;
import vip.qufenqian.crayfish.service.NetworkFloatingService;

/**
 * Applies the stored float-ball option (netflow_setting_option: 1 all apps, 2 this app only, 3
 * none) to NetworkFloatingService.
 */
public class FloatViewManager {
    public static final String KEY_OPTION = "netflow_setting_option";
    private static final FloatViewManager INSTANCE = new FloatViewManager();

    public static FloatViewManager getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        Context context = QfqBaseApplication.instance;
        // The current static value is the default, so with nothing stored the option the service
        // already holds is kept.
        NetworkFloatingService.settingOption = PrefsUtils.getInt(context, KEY_OPTION, NetworkFloatingService.settingOption);
        // Options 1 and 2 start the service; for 3 refresh never stops it, it only passes false to
        // setEnabled below.
        if (NetworkFloatingService.settingOption != 3) {
            NetworkFloatingService.start(context);
        }
        NetworkFloatingService.setEnabled(NetworkFloatingService.settingOption != 3);
    }
}
