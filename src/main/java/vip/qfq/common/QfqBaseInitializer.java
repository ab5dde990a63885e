/*
 * Keeps the ModuleListenerHolder passed to init in a static field; a later init replaces it.
 */
package vip.qfq.common;

import app.module.listener.ModuleListenerHolder;

/**
 * Holds what the SDK hands to the tab modules once login succeeds: the ad loader, the data and
 * network services and the app facts.
 */
public class QfqBaseInitializer {
    private static ModuleListenerHolder holder;

    public static void init(ModuleListenerHolder listenerHolder) {
        holder = listenerHolder;
    }
}
