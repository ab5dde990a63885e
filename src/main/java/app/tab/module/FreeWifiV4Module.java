/*
 * Tab module for FreeWifiFragmentV4. On selection with config action 0, it requests fine and
 * coarse location for the fragment's host activity if that permission is not yet granted.
 */
package app.tab.module;

import android.Manifest;
import android.content.Context;

import androidx.fragment.app.Fragment;

import app.module.util.FragmentUtils;
import app.module.fragment.FragmentModule;

import vip.qufenqian.crayfish.permission.PermissionManager;
import vip.qufenqian.crayfish.wifi.ui.FreeWifiFragmentV4;

public class FreeWifiV4Module extends FragmentModule {
    /**
     * Once set, it stays true for this instance, so a refused request is not repeated on later
     * selections.
     */
    public boolean permissionRequested;

    @Override
    public Fragment createFragment() {
        return FreeWifiFragmentV4.newInstance();
    }

    @Override
    public void onModuleSelected(Context context, boolean isShow, boolean isFromExternal) {
        super.onModuleSelected(context, isShow, isFromExternal);
        switch (config.getAction()) {
            case 0:
                // isAdded is checked because the host activity is taken from the fragment, which
                // has none until attached.
                if (isShow && getFragment() != null && getFragment().isAdded() && !PermissionManager.hasLocationPermission(context) && !this.permissionRequested) {
                    this.permissionRequested = true;
                    PermissionManager.requestPermissions(FragmentUtils.getHostActivity(this.getFragment()),
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
                }
                break;
        }
    }
}
