/*
 * Wifi tab module whose behaviour on selection depends on the config's action. Action 0 asks once
 * for location permission while its fragment is shown, action 1 opens FreeWifiActivity2 instead,
 * and other actions add nothing to the base handling.
 */
package app.tab.module;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.module.util.FragmentUtils;
import app.module.fragment.FragmentModule;

import vip.qufenqian.crayfish.permission.PermissionManager;
import vip.qufenqian.crayfish.wifi.ui.FreeWifiActivity2;
import vip.qufenqian.crayfish.wifi.ui.FreeWifiFragment2;

public class FreeWifiModule2 extends FragmentModule {
    /**
     * Set before the request so a denied permission is not asked again each time this module
     * instance is selected.
     */
    public boolean permissionRequested;

    @Override
    public Fragment createFragment() {
        return FreeWifiFragment2.newInstance();
    }

    @Override
    public void onModuleSelected(Context context, boolean isShow, boolean isFromExternal) {
        super.onModuleSelected(context, isShow, isFromExternal);
        switch (config.getAction()) {
            case 0:
                if (isShow && getFragment() != null && getFragment().isAdded() && !PermissionManager.hasLocationPermission(context) && !this.permissionRequested) {
                    this.permissionRequested = true;
                    PermissionManager.requestPermissions(FragmentUtils.getHostActivity(this.getFragment()),
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
                }
                break;
            case 1:
                // Only an Activity context is used, since starting an activity from another
                // context without a new-task flag fails.
                if (context instanceof Activity) {
                    context.startActivity(new Intent(context, FreeWifiActivity2.class));
                }
                break;
        }
    }
}
