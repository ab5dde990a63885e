/*
 * Shows Build.BRAND and Build.MODEL as this device's name and opens the system security settings
 * on a tap. It reads no saved state and keeps none.
 */
package vip.qufenqian.crayfish.function.phone;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.Nullable;

import vip.qfq.component.util.QfqFunctionUtil;
import vip.qufenqian.crayfish.function.base_abstract.BaseActivity;
import vip.qufenqian.walltocount.R;

/**
 * 手机防丢: names this phone and leads to the system security settings, where finding a lost
 * device is switched on.
 */
public class PhoneLostProtectionActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_activity_lost_protection);
        setupToolbar("手机防丢", null, 0, true, 0);
        setTextView(R.id.deviceTv, Build.BRAND + " " + Build.MODEL);
        // The intent carries no data, so the system opens its general security page.
        QfqFunctionUtil.setClickEvent(findViewById(R.id.openSettingsTv),
                () -> startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS)));
    }

    @Override
    public boolean isBackButtonShown() {
        return false;
    }
}
