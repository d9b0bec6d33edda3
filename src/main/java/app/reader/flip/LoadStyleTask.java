/*
 * Background task that reads the stored page-turn style, with "simulat" as the fallback value, and
 * passes it to applyStyleOnUi, which applies it on the UI thread.
 */
package app.reader.flip;

import org.geometerplus.zlibrary.core.options.Config;
import org.geometerplus.zlibrary.core.options.StringPair;

class LoadStyleTask implements Runnable {
    final PageAnimator controller;
    LoadStyleTask(PageAnimator controller) {
        this.controller = controller;
    }
    @Override
    public void run() {
        StringPair pair = new StringPair("Style", "style_anima_tag");
        String story = Config.Instance().getValue(pair, "simulat");
        controller.applyStyleOnUi(story);
    }
}
