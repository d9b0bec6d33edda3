/*
 * Background task that saves the animator's current page-turn style under the
 * "Style"/"style_anima_tag" config entry, the same entry LoadStyleTask reads back.
 */
package app.reader.flip;

import org.geometerplus.zlibrary.core.options.Config;
import org.geometerplus.zlibrary.core.options.StringPair;

class ApplyStyleTask implements Runnable {
    final PageAnimator controller;
    ApplyStyleTask(PageAnimator controller) {
        this.controller = controller;
    }
    @Override
    public void run() {
        String style = controller.getStyle();
        String styleToStore;
        // Known style keys are stored unchanged and any other value is stored as an empty string,
        // which SetStyleTask's default branch turns back into "simulat" once it is loaded again.
        switch (style) {
            case "slide":
                styleToStore = "slide";
                break;
            case "cover":
                styleToStore = "cover";
                break;
            case "simulat":
                styleToStore = "simulat";
                break;
            case "nothing":
                styleToStore = "nothing";
                break;
            default:
                styleToStore = "";
                break;
        }
        StringPair pair = new StringPair("Style", "style_anima_tag");
        Config.Instance().setValue(pair, styleToStore);
    }
}
