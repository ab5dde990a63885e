package app.feature.common.event;

import vip.qufenqian.crayfish.constant.BottomTabEnum;

/**
 * Asks MainActivity to show a tab (or its web page).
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
