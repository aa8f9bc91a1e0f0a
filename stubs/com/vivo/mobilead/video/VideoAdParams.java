/*
 * Stand-in for the vivo ad SDK: the request parameters of a video ad, here only its ad id.
 */
package com.vivo.mobilead.video;

/**
 * Immutable parameters of one video ad request, made with Builder.
 */
public class VideoAdParams {
    final String adId;

    private VideoAdParams(Builder builder) {
        this.adId = builder.adId;
    }

    /**
     * Builds VideoAdParams for one ad id.
     */
    public static class Builder {
        private final String adId;

        public Builder(String adId) {
            this.adId = adId;
        }

        public VideoAdParams build() {
            return new VideoAdParams(this);
        }
    }
}
