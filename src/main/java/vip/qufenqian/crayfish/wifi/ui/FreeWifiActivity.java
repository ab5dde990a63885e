/*
 * onCreate inflates a container and adds the tab from createFragment only on a fresh start, since
 * after recreation the fragment manager brings it back. Location permission is then requested if
 * missing, and the answer is forwarded to WifiStateManager. Subclasses swap the tab by overriding
 * createFragment.
 */
package vip.qufenqian.crayfish.wifi.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import netkit.wifi.core.scan.state.WifiStateManager;
import vip.qufenqian.crayfish.function.base_abstract.BaseActivity;
import vip.qufenqian.crayfish.permission.PermissionManager;
import vip.qufenqian.walltocount.R;

/**
 * The free-WiFi tab (v4) as a screen, for when the main pager has no such tab. Asks for location
 * when it is missing and records the answer.
 */
public class FreeWifiActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_activity_free_wifi);
        if (savedInstanceState == null) {
            // commitNow adds the fragment synchronously, before the permission request below.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, createFragment())
                    .commitNow();
        }
        if (!PermissionManager.hasLocationPermission(getApplicationContext())) {
            PermissionManager.requestLocationPermission(this);
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The tab's toolbar exists once its view is made (in onStart); it gets the back arrow.
        setupBackNavigation();
    }

    /** The tab this screen shows. */
    protected Fragment createFragment() {
        return FreeWifiFragmentV4.newInstance();
    }

    @Override
    public boolean isBackButtonShown() {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only answers to PermissionManager's request code are read; results of other requests are
        // ignored.
        if (requestCode == PermissionManager.REQUEST_CODE) {
            for (int i = 0; i < permissions.length; i++) {
                // Grant results run parallel to permissions, so index i holds the answer for the
                // location entry; an interrupted request that returns empty arrays changes
                // nothing.
                if (PermissionManager.TPermission.LOCATION.stringValue().equals(permissions[i])) {
                    WifiStateManager.getInstance().setLocationGranted(grantResults[i] == PackageManager.PERMISSION_GRANTED);
                }
            }
        }
    }
}
