/*
 * Public fields from the reply; list is null when the reply lacks it.
 */
package vip.qfq.component.storage.app;

import java.util.List;

/**
 * The "not installed in three days" list and how often to prompt (seconds; 0 = default).
 */
public class ThreeDayNoInstallListModel {
    public int awakenSeconds;
    public List<ThreeDayNoInstallListItemModel> list;
}
