/*
 * Immutable ad request assembled by the nested Builder. Each builder method sets one value and
 * returns the builder, and build copies them all into a new slot. Unset values stay null or 0,
 * except orientation, which defaults to vertical (1).
 */
package com.kit.sdk.tool.model;

/** One ad request: the app's ad code, the accepted view size, the user and the video orientation. */
public class QfqAdSlot {
    /**
     * The two orientation values accepted by Builder.orientation.
     */
    public static final int VIDEO_ORIENTATION_VERTICAL = 1;
    public static final int VIDEO_ORIENTATION_HORIZONTAL = 2;

    private final String adCode;
    private final int acceptedWidth;
    private final int acceptedHeight;
    private final String userId;
    private final int interactionType;
    private final int orientation;

    private QfqAdSlot(Builder builder) {
        adCode = builder.adCode;
        acceptedWidth = builder.acceptedWidth;
        acceptedHeight = builder.acceptedHeight;
        userId = builder.userId;
        interactionType = builder.interactionType;
        orientation = builder.orientation;
    }

    public String getAdCode() {
        return adCode;
    }

    public int getAcceptedWidth() {
        return acceptedWidth;
    }

    public int getAcceptedHeight() {
        return acceptedHeight;
    }

    public String getUserId() {
        return userId;
    }

    public static class Builder {
        private String adCode;
        private int acceptedWidth;
        private int acceptedHeight;
        private String userId;
        private int interactionType;
        private int orientation = VIDEO_ORIENTATION_VERTICAL;

        public Builder adCode(String adCode) {
            this.adCode = adCode;
            return this;
        }

        /**
         * Width and height are set together and stay 0 until this is called.
         */
        public Builder adViewAcceptedSize(int width, int height) {
            acceptedWidth = width;
            acceptedHeight = height;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder interactionType(int interactionType) {
            this.interactionType = interactionType;
            return this;
        }

        public Builder orientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        /**
         * Each call makes a new slot from the builder's current values; later builder changes do
         * not affect slots already built.
         */
        public QfqAdSlot build() {
            return new QfqAdSlot(this);
        }
    }
}
