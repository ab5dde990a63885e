/*
 * Hosts the normal, non free-traffic Wi-Fi layout in an activity with no back button and a
 * transparent title bar. On creation it asks for location permission if it is missing. When the
 * answer arrives, it copies the location result into the WifiStateManager singleton's flag.
 */
package vip.qufenqian.crayfish.wifi.ui;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import netkit.wifi.core.scan.state.WifiStateManager;

import vip.qufenqian.crayfish.function.base_abstract.BaseActivity;
import vip.qufenqian.crayfish.permission.PermissionManager;
import vip.qufenqian.netflowlibrary.R;

/** 普通wifi页面，非免费流量 */
public class NormalWifiActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wifi_activity_normal_wifi);

        // Requested only when missing; if permission is already held, this activity leaves the
        // WifiStateManager flag untouched.
        if (!PermissionManager.hasLocationPermission(getApplicationContext())) {
            // 权限申请
            PermissionManager.requestLocationPermission(this);
        }

    }

    @Override
    public boolean isBackButtonShown() {
        return false;
    }

    @Override
    public int getTitleBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results for other request codes are ignored. Within this code only location entries are
        // read, each setting the flag true on PERMISSION_GRANTED and false on any other result,
        // and empty arrays leave the flag unchanged.
        if (requestCode == PermissionManager.REQUEST_CODE) {
            // 对于每个权限，根据请求结果进行处理
            for (int i = 0; i < permissions.length; i++) {
                if (PermissionManager.TPermission.LOCATION.stringValue().equals(permissions[i])) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        WifiStateManager.getInstance().setLocationGranted(true);
                    } else {
                        WifiStateManager.getInstance().setLocationGranted(false);
                    }
                }
            }
        }
    }
}
