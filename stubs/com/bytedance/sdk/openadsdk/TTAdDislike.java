// Stand-in for the Pangle (TT, com.bytedance.sdk.openadsdk) ad SDK, not served by any registry:
// the "not interested" choice on an ad. onShow and onRefuse have empty defaults because some of the
// app's callbacks implement only onSelected and onCancel.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        default void onShow() {
        }

        void onSelected(int position, String value);

        void onCancel();

        default void onRefuse() {
        }
    }
}
