// Stand-in for the Google Mobile Ads SDK, which no registry here serves: written from the app's calls.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /** Every stand-in ad is a test ad, so the device needs no record. */
        public Builder addTestDevice(String testDevice) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
