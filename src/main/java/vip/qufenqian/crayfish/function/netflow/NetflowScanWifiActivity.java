/*
 * Registers itself with WifiStateManager in onCreate and starts a scan. Each onScanResult rebuilds
 * the rows from getScanResults(), and onDestroy unregisters. The content is a bare ListView built
 * in code, so no layout file is involved.
 */
package vip.qufenqian.crayfish.function.netflow;

import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import netkit.wifi.core.scan.state.WifiStateManager;

/**
 * The WiFi networks around: the last scan's list (name and signal), refreshed on each scan.
 */
public class NetflowScanWifiActivity extends AppCompatActivity implements WifiStateManager.ScanListener {
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("附近WiFi");
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        setContentView(list);
        WifiStateManager.getInstance().addScanListener(this);
        WifiStateManager.getInstance().startScan();
    }

    @Override
    public void onScanResult(boolean locationGranted, byte state, String ssid) {
        List<String> rows = new ArrayList<>();
        for (ScanResult result : WifiStateManager.getInstance().getScanResults()) {
            // level is the signal strength in dBm; for example, -55 shows as "  -55 dBm" after the
            // network name. A hidden network shows an empty name.
            rows.add(result.SSID + "  " + result.level + " dBm");
        }
        // The old rows are dropped and the new ones added, so the list always mirrors the latest
        // results.
        adapter.clear();
        adapter.addAll(rows);
    }

    @Override
    protected void onDestroy() {
        WifiStateManager.getInstance().removeScanListener(this);
        super.onDestroy();
    }
}
