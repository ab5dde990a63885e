/*
 * Has a single method, so a lambda can implement it.
 */
package vip.qfq.component.ad;

/**
 * Hears how a reward pop-up ended: "" when it was closed, else the tapped button's data.
 */
public interface OnPopWindowCloseListener {
    void onWindowClose(String data);
}
