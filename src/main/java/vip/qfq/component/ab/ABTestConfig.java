/*
 * Holds the two values read from the server. Only expiredAt has a setter, so the expiry of the
 * stored copy can be set locally, while splash2Time comes only from deserialization.
 */
package vip.qfq.component.ab;

/**
 * The A/B config the server gives (Home/PullUpAppConfigConfig): the return-splash threshold in
 * seconds, and when the locally kept copy expires (epoch milliseconds).
 */
public class ABTestConfig {
    private long splash2Time;
    private long expiredAt;

    public long getSplash2Time() {
        return splash2Time;
    }

    public long getExpiredAt() {
        return expiredAt;
    }

    public void setExpiredAt(long expiredAt) {
        this.expiredAt = expiredAt;
    }
}
