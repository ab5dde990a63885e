/*
 * Builds a settings screen that reuses the list and tap handling of NetflowUsercenterActivity,
 * replacing only its rows and title. The profile and withdrawal rows appear only while
 * HttpClient's feature flag is on. Feedback, privacy, agreement and version always follow, in that
 * order, and no floating-ball row is added.
 */
package vip.qufenqian.crayfish.function.usercenter;

import java.util.ArrayList;

import lib.platform.base.common.net.HttpClient;

import vip.qfq.component.user.UserCenterSettingModel;
import vip.qfq.component.util.QfqSystemUtil;
import vip.qufenqian.walltocount.R;

public class MyUserCenterActivity extends NetflowUsercenterActivity {
    @Override
    public ArrayList<UserCenterSettingModel> createSettingItems() {
        ArrayList<UserCenterSettingModel> settingItems = new ArrayList<>();
        if (HttpClient.getInstance().isFeatureEnabled()) {
            settingItems.add(new UserCenterSettingModel("个人资料", "person", R.drawable.user_coin_person, ""));


            settingItems.add(new UserCenterSettingModel("提现明细", "withdraw", R.drawable.user_coin_withdraw, ""));
        }
        HttpClient.getInstance().isFeatureEnabled();

        settingItems.add(new UserCenterSettingModel("意见反馈", "feedback", R.drawable.netflow_user_coin_feedback, ""));

        settingItems.add(new UserCenterSettingModel("隐私政策", "privacy", R.drawable.netflow_user_coin_privacy, ""));

        settingItems.add(new UserCenterSettingModel("用户协议", "agreement", R.drawable.netflow_user_coin_agreement, ""));

        // The version row has non-empty detail text, so the parent adapter shows this label in
        // place of the arrow.
        settingItems.add(new UserCenterSettingModel("当前版本", "version", R.drawable.netflow_user_coin_version, "V" + QfqSystemUtil.getVersionName(getApplicationContext())));

        return settingItems;
    }

    @Override
    public String getTitleText() {
        return "设置";
    }
}
