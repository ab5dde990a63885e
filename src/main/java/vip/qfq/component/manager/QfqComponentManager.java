/*
 * Keeps one QfqAllGroupApiManagerImpl, made when the class loads, and returns that same instance
 * on every call.
 */
package vip.qfq.component.manager;

import vip.qfq.component.manager.impl.QfqAllGroupApiManagerImpl;

/**
 * Hands out the SDK component managers.
 */
public class QfqComponentManager {
    private static final QfqAllGroupApiManager ALL_GROUP_API = new QfqAllGroupApiManagerImpl();

    public static QfqAllGroupApiManager getQfqAllGroupApiManager() {
        return ALL_GROUP_API;
    }
}
