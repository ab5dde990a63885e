/*
 * Puts up the netflow_activity_accelerate layout under a toolbar titled 手机加速. Whatever that layout
 * declares does the work; this class keeps no state of its own.
 */
package vip.qufenqian.crayfish.function.netflow;

import android.os.Bundle;

import androidx.annotation.Nullable;

import vip.qufenqian.crayfish.function.base_abstract.BaseActivity;
import vip.qufenqian.walltocount.R;

/**
 * 手机加速: the netflow accelerate tab as a screen of its own; its layout hosts the tab's fragment.
 */
public class NetflowAccelerateActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netflow_activity_accelerate);
        setupToolbar("手机加速", null, 0, true, 0);
    }

    @Override
    public boolean isBackButtonShown() {
        return false;
    }
}
