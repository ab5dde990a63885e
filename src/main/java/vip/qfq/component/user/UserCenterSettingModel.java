/*
 * Immutable row description: all four values are fixed in the constructor, and code is the key
 * BaseUserCenterFragment's onItemListClicked switches on.
 */
package vip.qfq.component.user;

import androidx.annotation.DrawableRes;

/**
 * One row of a settings list: its label, its action code, its icon and the text on its right.
 */
public class UserCenterSettingModel {
    public final String name;
    public final String code;
    @DrawableRes
    public final int resId;
    public final String more;

    public UserCenterSettingModel(String name, String code, @DrawableRes int resId, String more) {
        this.name = name;
        this.code = code;
        this.resId = resId;
        this.more = more;
    }
}
