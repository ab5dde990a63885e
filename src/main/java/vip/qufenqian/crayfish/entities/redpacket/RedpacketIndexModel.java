/*
 * Plain data holder for a red-packet index screen: user, week sign-in, clock-in entries, activity,
 * banner and floating ad lists, and a shake entry.
 */
package vip.qufenqian.crayfish.entities.redpacket;

import java.util.ArrayList;

import common.lib.core.model.entity.AdBannerModel;
import common.lib.core.model.entity.ClockinModel;
import common.lib.core.model.entity.UserModel;
import common.lib.core.model.entity.WeekSigninModel;
import lib.shared.common.model.redpacket.ActivityModel;

public class RedpacketIndexModel {

    public UserModel user;
    public WeekSigninModel weeksignin;
    public ArrayList<ClockinModel> clockin;
    public ActivityModel activity;
    public ArrayList<AdBannerModel> adbanner, adfloat;
    public ShakeModel shake;

    /**
     * Not static, so each instance is tied to an enclosing RedpacketIndexModel.
     */
    public class ShakeModel {
        public long second;
    }

}
