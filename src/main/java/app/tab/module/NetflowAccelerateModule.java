/*
 * Tab module whose only job is to supply a new NetflowMainAccelerateFragment when the base class
 * asks for its fragment.
 */
package app.tab.module;

import androidx.fragment.app.Fragment;

import app.module.fragment.FragmentModule;

import vip.qufenqian.crayfish.function.netflow.NetflowMainAccelerateFragment;

public class NetflowAccelerateModule extends FragmentModule {

    @Override
    public Fragment createFragment() {
        return NetflowMainAccelerateFragment.newInstance();
    }
}
