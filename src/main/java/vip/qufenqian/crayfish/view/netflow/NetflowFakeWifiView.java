/*
 * Reuses the parent's list, scan listening and tap handling, and narrows only which scan results
 * are kept, through the accept hook onScanResult calls for each network.
 */
package vip.qufenqian.crayfish.view.netflow;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The free-WiFi list: the scanned networks that need no password.
 */
public class NetflowFakeWifiView extends NetflowRealWifiView {

    public NetflowFakeWifiView(@NonNull Context context) {
        super(context);
    }

    public NetflowFakeWifiView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean accept(ScanResult network) {
        // Keeps only networks whose capabilities carry none of the secured tags.
        return isOpen(network);
    }
}
