/*
 * Declares the manager's operations: two deprecated calls for the welcome reward and the coin
 * refresh, invitation-code binding through MemberBinding, and an update check whose feedback
 * depends on isUserCheck.
 */
package vip.qfq.component.manager;

import android.app.Activity;

import vendor.sdk.core.api.MemberBinding;

import vip.qfq.component.storage.QfqExtModel;

public interface QfqAllGroupApiManager {

    /**
     * 快赚接口 发红包
     */
    @Deprecated
    void postQfqWelcome(Activity activity, String from);

    /**
     * 跟新快赚金币统计显示
     *
     * @param model 后台返回的统计数据
     */
    @Deprecated
    void refreshQfqMoney(QfqExtModel model);

    /**
     * 绑定邀请码
     */
    void bindMember(MemberBinding.Callback callback, String code);

    /**
     * 检测更新
     *
     * @param isUserCheck 点击检查更新时，如果已是最新版本，则给出提示
     */
    void checkAppUpdate(Activity activity, boolean isUserCheck);
}
