/*
 * Stand-in for the ad network's AdRequest (com.google.android.gms is not served here): holds the
 * request agent given to its Builder. No request leaves the device.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private final String requestAgent;

    private AdRequest(Builder builder) {
        this.requestAgent = builder.requestAgent;
    }

    public static class Builder {

        private String requestAgent;

        public Builder setRequestAgent(String requestAgent) {
            this.requestAgent = requestAgent;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
