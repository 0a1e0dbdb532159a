// Stand-in for the ads SDK (com.google.android.gms.ads): no ad service can be reached here, so
// this holds only the members that MainActivity calls. See README.md.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/** One request for an ad: nothing is fetched, the ad views only log it. */
public final class AdRequest {

    final List<String> testDevices;

    private AdRequest(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    public static final class Builder {

        private final List<String> testDevices = new ArrayList<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new ArrayList<>(testDevices));
        }
    }
}
