/*
 * Callback pair: a refresh request, and the name of the style that was selected.
 */
package app.reader.listener;

public interface StyleCallback {
    void onRefresh();
    void onStyleSelected(String styleName);
}
