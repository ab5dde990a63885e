/*
 * Immutable event carrying one BottomTabEnum value, fixed at construction, for the receiver to act
 * on.
 */
package app.feature.common.event;

import vip.qufenqian.crayfish.constant.BottomTabEnum;

/**
 * Asks the main screen to show a tab, or the page standing in for it when the pager lacks it.
 */
public class TabSwitchEvent {
    private final BottomTabEnum tab;

    public TabSwitchEvent(BottomTabEnum tab) {
        this.tab = tab;
    }

    public BottomTabEnum getTab() {
        return tab;
    }
}
