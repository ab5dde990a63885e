/*
 * Plain mutable model of the walk screen's data with public fields and nested records, all null or
 * 0 until assigned.
 */
package app.walk.base.model.walk;

import java.util.List;

import common.lib.core.model.entity.WeekSigninModel;

/**
 * The walk screen's index: the server's day, today's steps and exchangeable coins, the time
 * rewards' countdowns, the milestones.
 */
public class WalkIndex {
    public String today;
    public Walk walk;
    public TimeAward timeaward;
    public WeekSigninModel weeksignin;
    public List<MileageItem> mileage;

    public static class Walk {
        public int count;
        public int changecoin;
    }

    /** Seconds: above 0 counting down, 0 claimable, below 0 done for today. */
    public static class TimeAward {
        public long shiduantime1;
        public long shiduantime2;
        /**
         * Uses the same sign rule as the two time-slot values.
         */
        public long videotime;
    }
}
