/*
 * Paired callbacks signalling that something was shown or hidden.
 */
package app.reader.listener;

public interface ToggleListener {
    void onShow();
    void onHide();
}
