/*
 * Receives the A/B test config once ABTestHelper has one, whether cached or freshly fetched.
 */
package vip.qfq.component.ab;

public interface ABTestCallback {
    void callback(ABTestConfig config);
}
