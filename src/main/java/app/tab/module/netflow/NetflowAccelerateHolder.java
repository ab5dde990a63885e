/*
 * Immutable wrapper that exposes one NetflowMainAccelerateFragment through the FragmentHolder
 * type; the constructor fixes the reference and does not check it for null.
 */
package app.tab.module.netflow;

import app.holder.FragmentHolder;

import vip.qufenqian.crayfish.function.netflow.NetflowMainAccelerateFragment;

public final class NetflowAccelerateHolder implements FragmentHolder {
    public final NetflowMainAccelerateFragment fragment;

    public NetflowAccelerateHolder(NetflowMainAccelerateFragment fragment) {
        this.fragment = fragment;
    }
}
