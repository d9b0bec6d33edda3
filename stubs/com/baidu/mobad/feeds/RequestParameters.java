// Stand-in for the Baidu Mobads SDK (not served by any registry): the parameters of a native request.
package com.baidu.mobad.feeds;

import java.util.HashMap;
import java.util.Map;

/**
 * Width, height, download-confirm policy and extras are only stored in this stub and nothing reads
 * them, whereas the Baidu SDK sends these parameters with the ad request.
 */
public class RequestParameters {

    private final int width;
    private final int height;
    private final int downloadAppConfirmPolicy;
    private final Map<String, String> extras = new HashMap<>();

    RequestParameters(Builder builder) {
        width = builder.width;
        height = builder.height;
        downloadAppConfirmPolicy = builder.downloadAppConfirmPolicy;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras.clear();
        if (extras != null) {
            this.extras.putAll(extras);
        }
    }

    public static class Builder {
        private int width;
        private int height;
        private int downloadAppConfirmPolicy;

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder downloadAppConfirmPolicy(int policy) {
            this.downloadAppConfirmPolicy = policy;
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(this);
        }
    }
}
