/*
 * Immutable pair of a network's ad id and channel name, both fixed at construction and returned as
 * given.
 */
package com.kit.sdk.tool.model;

/** Which network serves an ad code: the network's own ad id and the channel name (e.g. "csj"). */
public class QfqAdInfo {
    private final String adId;
    private final String channel;

    public QfqAdInfo(String adId, String channel) {
        this.adId = adId;
        this.channel = channel;
    }

    public String getAdId() {
        return adId;
    }

    public String getChannel() {
        return channel;
    }
}
