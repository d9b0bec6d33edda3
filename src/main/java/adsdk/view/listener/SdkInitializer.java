/*
 * Contract for platform init classes that ChannelInitializer loads by name, receiving the context
 * and channel ids.
 */
package adsdk.view.listener;

import android.content.Context;

public interface SdkInitializer {
    void adInit(Context ctx, String... args);
}
