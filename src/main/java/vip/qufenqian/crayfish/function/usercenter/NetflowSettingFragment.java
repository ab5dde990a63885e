/*
 * Supplies the settings rows for BaseUserCenterFragment and opens the floating-ball settings
 * screen when its row is tapped. The floating-ball row comes first, and only while HttpClient's
 * feature flag is on. Version, privacy, agreement and feedback follow. Every tap goes to the base
 * class's onItemListClicked first, which handles all other codes.
 */
package vip.qufenqian.crayfish.function.usercenter;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import lib.platform.base.common.net.HttpClient;

import vip.qfq.component.user.BaseUserCenterFragment;
import vip.qfq.component.user.UserCenterSettingModel;
import vip.qfq.component.util.QfqActivityUtil;
import vip.qfq.component.util.QfqSystemUtil;
import vip.qufenqian.netflowlibrary.R;

public class NetflowSettingFragment extends BaseUserCenterFragment {

    public static NetflowSettingFragment newInstance() {
        Bundle args = new Bundle();
        NetflowSettingFragment fragment = new NetflowSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.netflow_fragment_setting;
    }


    @Override
    public ArrayList<UserCenterSettingModel> getItemList() {
        ArrayList<UserCenterSettingModel> settingItems = new ArrayList<>();
        if (HttpClient.getInstance().isFeatureEnabled()) {
            settingItems.add(new UserCenterSettingModel("悬浮球设置", "netflow", R.drawable.netflow_user_coin_netflow, ""));
        }
        // The version label is "V" plus the version name, read through the hosting activity.
        settingItems.add(new UserCenterSettingModel("当前版本", "version", R.drawable.netflow_user_coin_version, "V" + QfqSystemUtil.getVersionName(getActivity())));
        settingItems.add(new UserCenterSettingModel("隐私政策", "privacy", R.drawable.netflow_user_coin_privacy, ""));
        settingItems.add(new UserCenterSettingModel("用户协议", "agreement", R.drawable.netflow_user_coin_agreement, ""));
        settingItems.add(new UserCenterSettingModel("意见反馈", "feedback", R.drawable.netflow_user_coin_feedback, ""));
        return settingItems;
    }


    @Override
    public void onItemListClicked(String code) {
        super.onItemListClicked(code);
        // Only "netflow" is handled here; putting the constant first keeps a null code from
        // throwing.
        if ("netflow".equals(code)) {
            QfqActivityUtil.startActivity(getActivity(), new Intent(getContext(), NetflowFloatViewSettingActivity.class));
        }
    }

    @Override
    public void toogleCheckedChannelView() {

    }
}
