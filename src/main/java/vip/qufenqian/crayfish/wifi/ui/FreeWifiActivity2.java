/*
 * Same screen, permission flow and back handling as its parent; only the tab created in onCreate
 * differs.
 */
package vip.qufenqian.crayfish.wifi.ui;

import androidx.fragment.app.Fragment;

/**
 * The free-WiFi tab v2 as a screen.
 */
public class FreeWifiActivity2 extends FreeWifiActivity {

    @Override
    protected Fragment createFragment() {
        return FreeWifiFragment2.newInstance();
    }
}
