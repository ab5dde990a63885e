/*
 * Lets the user choose how the floating traffic ball is shown (all, app-only or none) once the
 * needed permissions exist. initView runs on every resume and after a permission request returns.
 * It checks overlay and background-popup permissions, shows a tip panel and grant button for
 * whatever is missing, and shows the option group only when overlay permission is granted. A
 * choice is written to the static NetworkFloatingService.settingOption and saved under
 * "netflow_setting_option"; moving into or out of option 3 refreshes FloatViewManager.
 */
package vip.qufenqian.crayfish.function.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;

import app.module.util.PrefsUtils;
import flow.lib.common.event.FloatViewEvent;
import flow.lib.common.floatview.FloatViewManager;

import vip.qufenqian.crayfish.function.base_abstract.BaseActivity;
import vip.qufenqian.crayfish.permission.PermissionManager;
import vip.qufenqian.crayfish.service.NetworkFloatingService;
import vip.qufenqian.netflowlibrary.R;

public class NetflowFloatViewSettingActivity extends BaseActivity {
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either request code starts and enables the service and redraws the panel, whatever
        // resultCode is; other codes are ignored.
        if (requestCode == 20010) {
            NetworkFloatingService.start(getApplicationContext());
            NetworkFloatingService.setEnabled(true);
            this.initView();
        } else if (requestCode == 20011) {
            NetworkFloatingService.start(getApplicationContext());
            NetworkFloatingService.setEnabled(true);
            this.initView();
        }

    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_netflow_setting);
        this.setupToolbar("悬浮球设置", null, 0, true, R.id.root);
        // This hides the app-only option for packages the service flags.
        if (NetworkFloatingService.shouldHideAppOption(this.getPackageName())) {
            this.findViewById(R.id.appRb).setVisibility(View.GONE);
        }

    }

    @Override
    public boolean isBackButtonShown() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.initView();
    }

    public final void initView() {
        boolean hasWindowPermission = PermissionManager.canDrawOverlays(this.getApplicationContext());
        // 0: all granted, 1: float window missing, 2: background popup missing, 3: both missing
        int grandTipType = !hasWindowPermission ? 1 : 0;
        boolean hasAppPermission = PermissionManager.hasBackgroundPopupPermission(this.getApplicationContext());
        if (!hasAppPermission) {
            grandTipType = grandTipType == 1 ? 3 : 2;
        }

        // The option group needs only overlay permission, so codes 0 and 2 show it. Example:
        // overlay granted but popup missing gives 0 then 2, so the group shows and the tip names
        // only the popup permission.
        boolean isGranted = grandTipType == 0 || grandTipType == 2;
        ((RadioGroup)this.findViewById(R.id.rgs)).setVisibility(isGranted ? View.VISIBLE : View.GONE);
        this.findViewById(R.id.grandPnl).setVisibility(grandTipType == 0 ? View.GONE : View.VISIBLE);
        if (grandTipType != 0) {
            String tips = "请先授权";
            if (grandTipType == 1 || grandTipType == 3) {
                tips = tips + "【手机悬浮窗】";
            }

            if (grandTipType == 3) {
                tips = tips + "和";
            }

            if (grandTipType == 2 || grandTipType == 3) {
                tips = tips + "【后台弹出界面】";
            }

            if (grandTipType == 2) {
                tips = tips + "权限, 点击流量球可快速打开应用";
            } else {
                tips = tips + "权限, 打开流量球可获得手机全流量奖励特权";
            }

            ((TextView)this.findViewById(R.id.tipTv)).setText(tips);
        }

        if (isGranted) {
            ((RadioGroup)this.findViewById(R.id.rgs)).setOnCheckedChangeListener((group, checkedId) -> {
                this.onSettingChecked(group, checkedId);
            });
            int checkedSettingOption = NetworkFloatingService.settingOption;
            RadioGroup settingGroup = (RadioGroup)this.findViewById(R.id.rgs);
            int checkedRadioId;
            // 3 maps to none, 2 to app-only, and any other value, including 1, to all.
            switch(checkedSettingOption) {
                case 3:
                    checkedRadioId = R.id.noneRb;
                    break;
                case 2:
                    checkedRadioId = R.id.appRb;
                    break;
                default:
                    checkedRadioId = R.id.allRb;
            }

            settingGroup.check(checkedRadioId);
        }

        if (grandTipType != 0) {
            // A final copy is needed because grandTipType is reassigned above and a lambda can
            // capture only effectively final locals.
            final int grandType = grandTipType;
            this.findViewById(R.id.grandBtn).setOnClickListener((view) -> {
                this.onGrandButtonClick(grandType, view);
            });
        }

    }

    private void onSettingChecked(RadioGroup group, int checkedId) {
        // An id that matches none of the three buttons leaves settingOption unchanged.
        if (checkedId == R.id.allRb) {
            NetworkFloatingService.settingOption = 1;
        } else if (checkedId == R.id.appRb) {
            NetworkFloatingService.settingOption = 2;
        } else if (checkedId == R.id.noneRb) {
            NetworkFloatingService.settingOption = 3;
        }

        // The previous option must be read before putInt below overwrites it, since both checks
        // compare old against new.
        int preSettingOption = PrefsUtils.getInt(this.getApplicationContext(), "netflow_setting_option");
        if (3 == preSettingOption && NetworkFloatingService.settingOption != 3) {
            // Leaving option 3 for 1 or 2 posts an empty FloatViewEvent on the default EventBus.
            EventBus.getDefault().post(new FloatViewEvent(""));
        }

        PrefsUtils.putInt(this.getApplicationContext(), "netflow_setting_option", NetworkFloatingService.settingOption);
        // Refreshes only when visibility changes (3 to 1 or 2, or 1 or 2 to 3); switching between
        // 1 and 2 only saves.
        if (preSettingOption == 3 && NetworkFloatingService.settingOption != 3 || (preSettingOption == 1 || preSettingOption == 2) && NetworkFloatingService.settingOption == 3) {
            FloatViewManager.getInstance().refresh();
        }

    }

    private void onGrandButtonClick(int grandType, View grandBtn) {
        // Type 1 means only overlay permission is missing, so only that is requested; types 2 and
        // 3 go through requestMissingPermissions.
        if (grandType == 1) {
            PermissionManager.requestFloatWindowPermission(this);
        } else {
            PermissionManager.requestMissingPermissions(this);
        }

    }
}
