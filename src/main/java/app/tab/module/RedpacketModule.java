/*
 * Tab module that supplies a new MainRedpacketNativeFragment as its page and leaves the base
 * selection handling unchanged.
 */
package app.tab.module;

import androidx.fragment.app.Fragment;

import app.module.fragment.FragmentModule;

import vip.qufenqian.crayfish.function.qfq.MainRedpacketNativeFragment;

public class RedpacketModule extends FragmentModule {

    @Override
    public Fragment createFragment() {
        return MainRedpacketNativeFragment.newInstance();
    }
}
