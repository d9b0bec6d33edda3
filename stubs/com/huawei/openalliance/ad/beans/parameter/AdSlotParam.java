// Stand-in for the Huawei Ads (PPS, com.huawei.openalliance.ad) SDK, not served by any registry:
// the parameters of a splash request.
package com.huawei.openalliance.ad.beans.parameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdSlotParam {

    private final List<String> adIds;
    private final int deviceType;
    private final int orientation;
    private final boolean test;

    AdSlotParam(Builder builder) {
        adIds = builder.adIds;
        deviceType = builder.deviceType;
        orientation = builder.orientation;
        test = builder.test;
    }

    /** The ad slot ids asked for (read by the stand-in's splash view). */
    public List<String> getAdIds() {
        return Collections.unmodifiableList(adIds);
    }

    public static class Builder {
        private List<String> adIds = new ArrayList<>();
        private int deviceType;
        private int orientation;
        private boolean test;

        public Builder setAdIds(List<String> adIds) {
            this.adIds = adIds == null ? new ArrayList<String>() : new ArrayList<>(adIds);
            return this;
        }

        public Builder setDeviceType(int deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setTest(boolean test) {
            this.test = test;
            return this;
        }

        public AdSlotParam build() {
            return new AdSlotParam(this);
        }
    }
}
