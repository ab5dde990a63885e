/*
 * Registers itself with WifiStateManager on attach and removes itself on detach, so only an
 * attached list receives scans. Each scan callback rebuilds the list from the manager's current
 * results, filtered through accept, and rebinds every row; the inner adapter reads the shared
 * networks list and connectedSsid directly. Subclasses change the filter by overriding accept.
 */
package vip.qufenqian.crayfish.view.netflow;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import netkit.wifi.core.scan.state.WifiStateManager;
import netkit.wifi.core.util.WifiConnectHelper;
import vip.qufenqian.walltocount.R;

/**
 * The networks of the last WiFi scan, strongest first, with the joined one marked. Fills itself from
 * WifiStateManager while it is on screen; a tap opens the system WiFi panel to join.
 */
public class NetflowRealWifiView extends RecyclerView implements WifiStateManager.ScanListener {

    private final List<ScanResult> networks = new ArrayList<>();
    /**
     * Set only while the reported state is connected, and null otherwise, so then no row is marked
     * as joined.
     */
    private String connectedSsid;

    public NetflowRealWifiView(@NonNull Context context) {
        this(context, null);
    }

    public NetflowRealWifiView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new WifiAdapter());
    }

    /** Which scanned networks this list shows. */
    protected boolean accept(ScanResult network) {
        // Accepts everything, so this class lists every scan result.
        return true;
    }

    /** A network that needs no password. */
    public static boolean isOpen(ScanResult network) {
        // A null capabilities string is read as empty, which counts as open.
        String capabilities = network.capabilities == null ? "" : network.capabilities;
        // Any of WEP, PSK, EAP or SAE anywhere in the string marks it secured. Example:
        // "[WPA2-PSK-CCMP][ESS]" is secured, "[ESS]" is open.
        return !capabilities.matches(".*(WEP|PSK|EAP|SAE).*");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        WifiStateManager.getInstance().addScanListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before super so a detached view gets no later scans.
        WifiStateManager.getInstance().removeScanListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onScanResult(boolean locationGranted, byte state, String ssid) {
        connectedSsid = state == WifiStateManager.STATE_CONNECTED ? ssid : null;
        // Cleared and refilled on every scan, so rows never pile up across scans.
        networks.clear();
        for (ScanResult network : WifiStateManager.getInstance().getScanResults()) {
            if (accept(network)) {
                networks.add(network);
            }
        }
        // Rebinds every row, which also refreshes the joined mark after connectedSsid changes.
        getAdapter().notifyDataSetChanged();
    }

    private void onNetworkClick(View v) {
        Context context = getContext();
        // Unwraps wrapper contexts until an Activity turns up; if none does, null is passed on.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        WifiConnectHelper.openWifiConnect(context instanceof Activity ? (Activity) context : null);
    }

    private class WifiAdapter extends Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.wifi_item_network, parent, false);
            // Every row does the same on a tap; which network was tapped is not used.
            item.setOnClickListener(NetflowRealWifiView.this::onNetworkClick);
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ScanResult network = networks.get(position);
            // The joined mark wins over open or secured, and is matched by SSID text alone.
            String kind = network.SSID.equals(connectedSsid) ? "已连接" : isOpen(network) ? "免密" : "加密";
            ((TextView) holder.itemView.findViewById(R.id.wifiNameTv)).setText(network.SSID);
            ((TextView) holder.itemView.findViewById(R.id.wifiDescTv)).setText(
                    kind + "  信号" + WifiManager.calculateSignalLevel(network.level, 5) + "/4");
        }

        @Override
        public int getItemCount() {
            return networks.size();
        }
    }
}
