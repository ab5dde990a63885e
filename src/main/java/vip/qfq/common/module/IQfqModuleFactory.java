/*
 * Maps a module name to a new instance of the matching module class. It returns null when no name
 * matches.
 */
package vip.qfq.common.module;

import app.tab.module.FreeWifiModule2;
import app.tab.module.FreeWifiModule3;
import app.tab.module.FreeWifiV4Module;
import app.tab.module.NetflowAccelerateModule;
import app.tab.module.NetflowAppUsageModule;
import app.tab.module.NetflowSettingModule;
import app.tab.module.NetflowUserCenterModule;
import app.tab.module.NormalWifiModule;
import app.tab.module.RedpacketModule;
import app.tab.module.WebModule;

public class IQfqModuleFactory {

    /**
     * Each name is compared with the constant on the left, so a null name matches nothing and
     * falls through to null. Each call builds a fresh instance. The name suffixes do not line up
     * one to one with class suffixes: "native_wifi_free" yields FreeWifiV4Module.
     */
    public static IQfqModule create(String moduleName) {
        if ("native_wifi_free3".equals(moduleName)) {
            return new FreeWifiModule3();
        } else if ("QFQ_WEB".equals(moduleName)) {
            return new WebModule();
        } else if ("native_red_packet".equals(moduleName)) {
            return new RedpacketModule();
        } else if ("native_normal_wifi".equals(moduleName)) {
            return new NormalWifiModule();
        } else if ("native_wifi_free2".equals(moduleName)) {
            return new FreeWifiModule2();
        } else if ("native_netflow_usercenter".equals(moduleName)) {
            return new NetflowUserCenterModule();
        } else if ("native_netflow_setting".equals(moduleName)) {
            return new NetflowSettingModule();
        } else if ("native_wifi_free".equals(moduleName)) {
            return new FreeWifiV4Module();
        } else if ("native_netflow_accelerate".equals(moduleName)) {
            return new NetflowAccelerateModule();
        } else if ("native_netflow_mananger".equals(moduleName)) {
            return new NetflowAppUsageModule();
        }
        // Unknown or null names reach here, so callers must check the result before using it.
        return null;
    }

}
