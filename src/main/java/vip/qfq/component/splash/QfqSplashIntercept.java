/*
 * Returns true to let the splash slot named by code show.
 */
package vip.qfq.component.splash;

/**
 * 决定某个开屏位是否可以展示
 */
public interface QfqSplashIntercept {
    boolean canStartSplash(String code);
}
