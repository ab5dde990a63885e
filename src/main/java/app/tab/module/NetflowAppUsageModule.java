package app.tab.module;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import app.module.fragment.FragmentModule;
import app.usage.UsageAccessHelper;

import vip.qufenqian.crayfish.function.netflow.NetflowAppUsageManagerFragment;

public class NetflowAppUsageModule extends FragmentModule {

    @Override
    public Fragment createFragment() {
        return NetflowAppUsageManagerFragment.newInstance();
    }

    @Override
    public void onModuleSelected(Context context, boolean isShow, boolean isFromExternal) {
        super.onModuleSelected(context, isShow, isFromExternal);
        // No once-only latch here, so usage access is asked on every selection; the
        // context must be an Activity.
        if (isShow && getFragment() != null && getFragment().isAdded() && !UsageAccessHelper.hasUsageAccess(context)) {
            UsageAccessHelper.requestUsageAccess((Activity) context);
        }
    }
}
