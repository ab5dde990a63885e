/*
 * Extends UserCenterFragment by inserting a floating-ball settings row into the list held by
 * QfqUserManager and opening NetflowFloatViewSettingActivity when that row is tapped. The row is
 * added in onCreate, only while HttpClient's feature flag is on, and is placed after the item
 * coded "person".
 */
package vip.qufenqian.crayfish.function.usercenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import lib.platform.base.common.net.HttpClient;

import vip.qfq.component.user.QfqUserManager;
import vip.qfq.component.user.UserCenterFragment;
import vip.qfq.component.user.UserCenterSettingModel;
import vip.qfq.component.util.QfqActivityUtil;
import vip.qufenqian.netflowlibrary.R;

public class NetflowUserCenterFragment extends UserCenterFragment {

    public static NetflowUserCenterFragment newInstance() {
        Bundle args = new Bundle();
        NetflowUserCenterFragment fragment = new NetflowUserCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (HttpClient.getInstance().isFeatureEnabled()) {
            QfqUserManager.getInstance().appendAfterItem("person", new UserCenterSettingModel("悬浮球设置", "netflow", R.drawable.netflow_user_coin_netflow, ""));
        }
    }


    @Override
    public void onItemListClicked(String code) {
        // The base handler runs first for every code; only "netflow" gets extra handling here.
        super.onItemListClicked(code);
        if ("netflow".equals(code)) {
            QfqActivityUtil.startActivity(getActivity(), new Intent(getContext(), NetflowFloatViewSettingActivity.class));
        }
    }
}
