package vip.qufenqian.crayfish.entities.redpacket;

import java.util.ArrayList;

import lib.shared.common.model.home.AdModel;
import lib.shared.common.model.home.ClockinModel;
import lib.shared.common.model.home.UserModel;
import lib.shared.common.model.home.WeekSigninModel;
import lib.shared.common.model.redpacket.ActivityModel;

public class RedpacketIndexModel {

    public UserModel user;
    public WeekSigninModel weeksignin;
    public ArrayList<ClockinModel> clockin;
    public ActivityModel activity;
    public ArrayList<AdModel> adbanner, adfloat;
    public ShakeModel shake;

    /**
     * A non-static inner class, so creating one in code needs an enclosing RedpacketIndexModel
     * instance.
     */
    public class ShakeModel {
        public long second;
    }

}
