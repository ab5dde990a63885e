/*
 * Tab module that supplies a fresh NetflowSettingFragment as its page and adds no selection
 * behaviour.
 */
package app.tab.module;

import androidx.fragment.app.Fragment;

import app.module.fragment.FragmentModule;

import vip.qufenqian.crayfish.function.usercenter.NetflowSettingFragment;

public class NetflowSettingModule extends FragmentModule {

    @Override
    public Fragment createFragment() {
        return NetflowSettingFragment.newInstance();
    }
}
