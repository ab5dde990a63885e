/*
 * Creates the user center tab as a fragment, passing fixed feed and dialog ad gap times of 65 in
 * its argument bundle.
 */
package vip.qfq.component.navigation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.module.fragment.FragmentModule;

import vip.qfq.component.user.UserCenterFragment;

/**
 * 用户中心模块
 */

public class QfqUserModule extends FragmentModule {
    @Override
    public Fragment createFragment() {
        Bundle data = new Bundle();
        data.putInt("feedAdGapTime", 65);
        data.putInt("dialogAdGapTime", 65);
        return UserCenterFragment.newInstance(data);
    }
}
