/*
 * A plain stand-in for the Google ads SDK, written from this app's calls, that never loads an ad.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static final String DEVICE_ID_EMULATOR = "emulator";

    private AdRequest() {
    }

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean tag) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
