/*
 * Read-only holder for the check-in settings reply: its private fields are set only by parsing,
 * except checkinCountdown, which callers may overwrite. Keys missing from the reply read as 0,
 * false or a null checkinCoinList. Getter names mirror the field names, which gives doubled
 * prefixes such as isIsautocheckin and isCheckinIsOpen.
 */
package vip.qfq.component.storage;

import java.util.List;

/**
 * The home settings the server returns for check-in and the newcomer gift (Home/GetCheckinSetting).
 */
public class QfqHomeSettingModel {
    private int firstStatus;
    private int firstReward;
    private boolean autoGetVideo;
    private boolean autoEjectWindow;
    private int checkinCloseAble;
    private int checkinKeepDays;
    private int checkinTimes;
    private long checkinCountdown;
    private int checkinRemain;
    private int checkinFromGeneral;
    private boolean checkinIsOpen;
    private boolean isautocheckin;
    private boolean ischeckin;
    private boolean displayRPBtn;
    private List<Integer> checkinCoinList;

    public int getFirstStatus() {
        return firstStatus;
    }

    public int getFirstReward() {
        return firstReward;
    }

    public boolean isAutoGetVideo() {
        return autoGetVideo;
    }

    public boolean isAutoEjectWindow() {
        return autoEjectWindow;
    }

    public int getCheckinCloseAble() {
        return checkinCloseAble;
    }

    public int getCheckinKeepDays() {
        return checkinKeepDays;
    }

    public int getCheckinTimes() {
        return checkinTimes;
    }

    public long getCheckinCountdown() {
        return checkinCountdown;
    }

    /**
     * The only mutable field: a caller can replace the countdown in place, and later
     * getCheckinCountdown calls return the new value.
     */
    public void setCheckinCountdown(long checkinCountdown) {
        this.checkinCountdown = checkinCountdown;
    }

    public int getCheckinRemain() {
        return checkinRemain;
    }

    public int getCheckinFromGeneral() {
        return checkinFromGeneral;
    }

    public boolean isCheckinIsOpen() {
        return checkinIsOpen;
    }

    public boolean isIsautocheckin() {
        return isautocheckin;
    }

    public boolean isIscheckin() {
        return ischeckin;
    }

    public boolean isDisplayRPBtn() {
        return displayRPBtn;
    }

    /**
     * Returns the parsed list itself, not a copy; it is null when the reply had no list, so
     * callers must check for null.
     */
    public List<Integer> getCheckinCoinList() {
        return checkinCoinList;
    }
}
