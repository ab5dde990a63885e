package app.tab.module;

import androidx.fragment.app.Fragment;

import app.module.fragment.FragmentModule;

import vip.qufenqian.crayfish.function.usercenter.NetflowUserCenterFragment;

public class NetflowUserCenterModule extends FragmentModule {

    /**
     * Uses newInstance to build the user center fragment.
     */
    @Override
    public Fragment createFragment() {
        return NetflowUserCenterFragment.newInstance();
    }
}
