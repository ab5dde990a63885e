/*
 * Drives one main-thread loop that starts at once when the first listener of either kind is added
 * and stops when both lists are empty. Each tick reads the network type and name from
 * NetworkStateMonitor and the TrafficStats counters, then compares them with the previous tick. It
 * then notifies the listeners and builds a NetflowState for FlowRefreshManager.
 */
package sdk.core.module.flow.monitor;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sdk.base.module.netflow.NetflowState;
import sdk.core.module.manager.FlowRefreshManager;
import sdk.core.module.network.monitor.NetworkStateMonitor;

/**
 * Samples the network once a second while anyone listens: state listeners hear when the network
 * (connected, type, name) changes, flow listeners hear the network each second, and each sample
 * (with the receive speed in KB/s from TrafficStats) goes on to FlowRefreshManager as a NetflowState.
 */
public class FlowMonitor {

    public interface StateListener {
        void onStateChanged(boolean connected, byte type, String name);
    }

    public interface FlowListener {
        void onFlowChanged(boolean connected, byte type, String name);
    }

    private static final long PERIOD_MS = 1000;
    private static final FlowMonitor INSTANCE = new FlowMonitor();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    private final List<FlowListener> flowListeners = new CopyOnWriteArrayList<>();
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            sample();
            handler.postDelayed(this, PERIOD_MS);
        }
    };
    /**
     * Keeps a second add from posting a second loop when the other list has already started one.
     */
    private boolean running;
    private long lastTime;
    private long lastRx = -1;
    private long lastPackets;
    private byte lastType = -1;
    private String lastName;
    private int samples;

    public static FlowMonitor getInstance() {
        return INSTANCE;
    }

    public void addStateListener(StateListener listener) {
        stateListeners.add(listener);
        start();
    }

    public void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
        stopIfUnused();
    }

    public void addFlowListener(FlowListener listener) {
        flowListeners.add(listener);
        start();
    }

    public void removeFlowListener(FlowListener listener) {
        flowListeners.remove(listener);
        stopIfUnused();
    }

    private void start() {
        if (!running) {
            running = true;
            // Posted without delay, so the first sample comes at once, though without a speed.
            handler.post(tick);
        }
    }

    private void stopIfUnused() {
        if (running && stateListeners.isEmpty() && flowListeners.isEmpty()) {
            running = false;
            handler.removeCallbacks(tick);
            // Resetting these makes the next start treat its first sample as new: it has no speed,
            // and state listeners hear the network again.
            lastRx = -1;
            lastType = -1;
        }
    }

    private void sample() {
        NetworkStateMonitor network = NetworkStateMonitor.getInstance();
        byte type = network.getType();
        boolean connected = type != NetworkStateMonitor.TYPE_NONE;
        String name = network.getName(type);

        long now = SystemClock.elapsedRealtime();
        long rx = TrafficStats.getTotalRxBytes();
        long packets = TrafficStats.getTotalRxPackets();
        // The first sample, and a counter that went back, have nothing to compare with.
        boolean comparable = lastRx >= 0 && rx >= lastRx && now > lastTime;
        // Converts bytes to KB, then to a per-second rate: 204,800 bytes over 2,000 ms gives 200
        // KB over 2 s, which is 100 KB/s.
        float speed = comparable ? (rx - lastRx) / 1024f * 1000f / (now - lastTime) : 0f;
        // count is the number of packets received since the last sample. It is 0 when the sample
        // is not comparable or the packet counter went back.
        int count = comparable && packets >= lastPackets ? (int) (packets - lastPackets) : 0;
        lastTime = now;
        lastRx = rx;
        lastPackets = packets;

        // A state listener added while the loop runs hears nothing until the type or name next
        // changes.
        if (type != lastType || !name.equals(lastName)) {
            lastType = type;
            lastName = name;
            for (StateListener listener : stateListeners) {
                listener.onStateChanged(connected, type, name);
            }
        }
        for (FlowListener listener : flowListeners) {
            listener.onFlowChanged(connected, type, name);
        }
        long mobile = TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes();
        // Mobile bytes both ways since boot. TrafficStats returns -1 where a counter is
        // unsupported, and the positive check turns that into 0. For example, 10,485,760 bytes
        // gives 10.0 MB.
        float usage = mobile > 0 ? mobile / (1024f * 1024f) : 0f;
        // samples is pre-incremented, so the first index is 1, and it is never reset.
        FlowRefreshManager.getInstance().refresh(new NetflowState(connected ? 1 : 0, type,
                network.getLevel(type), speed, count, name, ++samples, usage));
    }
}
