/*
 * An immutable value built once per FlowMonitor sample and handed to FlowRefreshManager. It only
 * carries numbers, computes nothing and has no setters.
 */
package sdk.base.module.netflow;

/**
 * One sample of the network for the netflow page: connected (state 1) or not (0), the network
 * type and signal level, the receive speed in KB/s, the packets received since the previous sample
 * (count), the network's name, the sample's number (index) and the mobile data used since boot in MB
 * (usage).
 */
public class NetflowState {
    private final int state;
    private final int type;
    private final int level;
    /**
     * speed is 0 on a first sample or when the byte counter went back.
     */
    private final float speed;
    private final int count;
    private final String name;
    /**
     * index comes from a counter that starts at 1 and keeps counting across stops and restarts of
     * the monitor.
     */
    private final int index;
    /**
     * usage is 0 when TrafficStats reports no positive total. For example, 5,242,880 bytes gives
     * 5.0.
     */
    private final float usage;

    public NetflowState(int state, int type, int level, float speed, int count, String name, int index, float usage) {
        this.state = state;
        this.type = type;
        this.level = level;
        this.speed = speed;
        this.count = count;
        this.name = name;
        this.index = index;
        this.usage = usage;
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    public int getLevel() {
        return level;
    }

    public float getSpeed() {
        return speed;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public float getUsage() {
        return usage;
    }
}
