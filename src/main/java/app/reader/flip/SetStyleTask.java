/*
 * UI-thread task posted by applyStyleOnUi that normalizes a loaded style key and applies it
 * through setStyle.
 */
package app.reader.flip;

class SetStyleTask implements Runnable {
    final PageAnimator controller;
    final String style;
    SetStyleTask(PageAnimator controller, String style) {
        this.controller = controller;
        this.style = style;
    }
    @Override
    public void run() {
        String styleToSet;
        // "slide", "cover" and "nothing" pass through unchanged, while "simulat" and any
        // unrecognized key, including the empty string ApplyStyleTask stores, become "simulat".
        switch (style) {
            case "slide":
                styleToSet = "slide";
                break;
            case "cover":
                styleToSet = "cover";
                break;
            case "nothing":
                styleToSet = "nothing";
                break;
            case "simulat":
            default:
                styleToSet = "simulat";
                break;
        }
        controller.setStyle(styleToSet);
    }
}
