/*
 * Initializes the Baidu ad SDK through the SdkInitializer hook, using the given context and the
 * first appended id.
 */
package ad.baidu;

import android.content.Context;

import adsdk.view.listener.SdkInitializer;

import com.baidu.mobads.AdView;
import com.baidu.mobads.m;

public class BaiduSdkInitializer implements SdkInitializer{

    @Override
    public void adInit(Context context, String ...appendId) {
        // Any exception is printed and swallowed, including an empty appendId array failing at
        // index 0, so callers get no failure signal.
        try {
            m.c(true);
            m.a(true);
            AdView.b(context, appendId[0]);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

}
