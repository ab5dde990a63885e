/*
 * Fluent builder for the reward pop-up: each setter returns this, so calls chain. toString builds
 * a Gson JsonObject from the fields at the time it is called. The defaults give a title and a
 * visible close button with time 3 and data "inherit". The reward block, coin text and top button
 * appear only when their fields are set. getTopBtnData returns the fixed "double" value the top
 * button carries, so a close listener can tell a top-button tap from other data.
 */
package vip.qfq.component.ad;

import com.google.gson.JsonObject;

/**
 * Builds the reward pop-up's content; toString() is the JSON the pop-up renders.
 */
public class QfqPopWindowModel {
    private static final String TOP_BTN_DATA = "double";

    private String title = "恭喜获得";
    private String adCode;
    private String rewardCount;
    private String rewardUnit = "金币";
    private String coinDesc;
    private int closeBtnTime = 3;
    private String closeBtnData = "inherit";
    private boolean closeBtnVisible = true;
    private String topBtnText;
    private int topBtnMultiple;
    private int dialogType;

    public QfqPopWindowModel setTitle(String title) {
        this.title = title;
        return this;
    }

    public QfqPopWindowModel setAdCode(String adCode) {
        this.adCode = adCode;
        return this;
    }

    public QfqPopWindowModel setRewardCount(String rewardCount) {
        this.rewardCount = rewardCount;
        return this;
    }

    public QfqPopWindowModel setRewardCount(int rewardCount) {
        // Stores the number's decimal text, so 50 becomes "50" and later renders as "+50".
        return setRewardCount(String.valueOf(rewardCount));
    }

    public QfqPopWindowModel setRewardUnit(String rewardUnit) {
        this.rewardUnit = rewardUnit;
        return this;
    }

    public QfqPopWindowModel setCoinDesc(String coinDesc) {
        this.coinDesc = coinDesc;
        return this;
    }

    public QfqPopWindowModel setCloseBtnTime(int closeBtnTime) {
        this.closeBtnTime = closeBtnTime;
        return this;
    }

    public QfqPopWindowModel setCloseBtnData(String closeBtnData) {
        this.closeBtnData = closeBtnData;
        return this;
    }

    public QfqPopWindowModel setCloseBtnVisible(boolean closeBtnVisible) {
        this.closeBtnVisible = closeBtnVisible;
        return this;
    }

    public QfqPopWindowModel setTopBtnText(String topBtnText) {
        this.topBtnText = topBtnText;
        return this;
    }

    /**
     * A multiple above 0 adds the "double the reward" top button.
     */
    public QfqPopWindowModel setTopBtnMultiple(int topBtnMultiple) {
        this.topBtnMultiple = topBtnMultiple;
        return this;
    }

    public QfqPopWindowModel setDialogType(int dialogType) {
        this.dialogType = dialogType;
        return this;
    }

    public int getDialogType() {
        return dialogType;
    }

    public String getTopBtnData() {
        return TOP_BTN_DATA;
    }

    @Override
    public String toString() {
        JsonObject json = new JsonObject();
        json.addProperty("title", title);
        // hasReward is 1 exactly when a reward count was set, even an empty one.
        json.addProperty("hasReward", rewardCount == null ? 0 : 1);
        if (rewardCount != null) {
            // The count gets a plus sign, so "30" becomes "+30". The unit is written only together
            // with a count.
            json.addProperty("rewardCount", "+" + rewardCount);
            json.addProperty("rewardUnit", rewardUnit);
        }
        if (coinDesc != null) {
            json.addProperty("coinDesc", coinDesc);
        }
        // addProperty writes a null adCode as JSON null; adType is always 0.
        json.addProperty("adCode", adCode);
        json.addProperty("adType", 0);
        JsonObject close = new JsonObject();
        close.addProperty("visible", closeBtnVisible ? 1 : 0);
        close.addProperty("time", closeBtnTime);
        close.addProperty("data", closeBtnData);
        json.add("closeButton", close);
        // The top button appears when either text or a positive multiple is set. Without text it
        // uses the default label, and multipleCount is written even when it is 0.
        if (topBtnText != null || topBtnMultiple > 0) {
            JsonObject top = new JsonObject();
            top.addProperty("text", topBtnText != null ? topBtnText : "奖励翻倍");
            top.addProperty("data", TOP_BTN_DATA);
            top.addProperty("multipleCount", topBtnMultiple);
            json.add("topButtonInfo", top);
        }
        return json.toString();
    }
}
