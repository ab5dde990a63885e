/*
 * Tab module for NormalWifiFragment that asks for fine and coarse location on a shown selection,
 * whatever the config action, while the permission is missing.
 */
package app.tab.module;

import android.Manifest;
import android.content.Context;

import androidx.fragment.app.Fragment;

import app.module.util.FragmentUtils;
import app.module.fragment.FragmentModule;

import vip.qufenqian.crayfish.permission.PermissionManager;
import vip.qufenqian.crayfish.wifi.ui.NormalWifiFragment;

public class NormalWifiModule extends FragmentModule {
    /**
     * Instance-level latch: after the first request, later selections skip it even if the
     * permission is still missing.
     */
    public boolean permissionRequested;

    @Override
    public Fragment createFragment() {
        return NormalWifiFragment.newInstance();
    }

    @Override
    public void onModuleSelected(Context context, boolean isShow, boolean isFromExternal) {
        super.onModuleSelected(context, isShow, isFromExternal);
        // Only on a selection with an attached fragment, since the host activity is
        // taken from that fragment.
        if (isShow && getFragment() != null && getFragment().isAdded() && !PermissionManager.hasLocationPermission(context) && !this.permissionRequested) {
            // Set before requesting so the request is made at most once per module instance.
            this.permissionRequested = true;
            PermissionManager.requestPermissions(FragmentUtils.getHostActivity(this.getFragment()),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
        }
    }
}
