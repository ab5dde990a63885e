/*
 * Module whose createFragment returns a new MainWalkNativeFragment on every call.
 */
package app.tab.module;

import androidx.fragment.app.Fragment;

import app.module.fragment.FragmentModule;

import vip.qufenqian.crayfish.function.walk.MainWalkNativeFragment;

/**
 * The native walking tab ("native_walk").
 */
public class WalkModule extends FragmentModule {

    @Override
    public Fragment createFragment() {
        return new MainWalkNativeFragment();
    }
}
