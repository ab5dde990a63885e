/*
 * Exposes two static InstallPromptHelper lookups, the config string and the install-expiry flag,
 * through a ModuleMarker implementation.
 */
package vip.qfq.component.loader;

import app.module.contract.ModuleMarker;

import core.sdk.base.api.util.InstallPromptHelper;

public class QfqDataLoaderImpl implements ModuleMarker {
    public String getConfig() {
        return InstallPromptHelper.getConfig();
    }

    public boolean isInstallExpired() {
        return InstallPromptHelper.isInstallExpired();
    }
}
