// Stand-in for the kit SDK's ad event reporter (the ad backend's statistics): logs instead of sending.
package com.kit.sdk.tool.model;

import android.util.Log;

public class QfqEventReporter {
    private final String adCode;
    private final int adType;
    private final String channel;
    private String platform;
    private String codeId;
    private String extValue;

    private QfqEventReporter(String adCode, int adType, String channel) {
        this.adCode = adCode;
        this.adType = adType;
        this.channel = channel;
    }

    public static QfqEventReporter create(QfqAdSlot slot, int adType, QfqAdInfo adInfo) {
        return new QfqEventReporter(slot.getAdCode(), adType, adInfo.getChannel());
    }

    public QfqEventReporter platform(String platform) {
        this.platform = platform;
        return this;
    }

    public QfqEventReporter codeId(String codeId) {
        this.codeId = codeId;
        return this;
    }

    public QfqEventReporter extValue(String extValue) {
        this.extValue = extValue;
        return this;
    }

    public void report(String event, String message) {
        Log.d("QfqEventReporter", adCode + "/" + adType + "/" + channel + "/" + platform + "/" + codeId
                + "/" + extValue + " " + event + " " + message);
    }
}
