package vip.qufenqian.crayfish.function.usercenter;

import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.Nullable;

import vip.qufenqian.crayfish.function.base_abstract.BaseActivity;
import vip.qufenqian.netflowlibrary.R;

/**
 * Shows the setting layout with back navigation and the settings tab's list. The title bar is hidden and its colour is
 * transparent.
 */
public class NetflowSettingActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netflow_activity_setting);
        setupBackNavigation();
        getSupportFragmentManager().beginTransaction().replace(R.id.settingContainer, NetflowSettingFragment.newInstance()).commit();
    }

    @Override
    public int getBackIconResId() {
        return R.drawable.default_btn_back_dark;
    }

    @Override
    public boolean isBackButtonShown() {
        return false;
    }

    @Override
    public int getTitleBarColor() {
        return Color.TRANSPARENT;
    }
}
