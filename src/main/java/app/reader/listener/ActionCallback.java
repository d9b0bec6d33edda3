/*
 * Single-method callback that setActionCallback hands to the touch handler together with a scroll
 * direction.
 */
package app.reader.listener;

public interface ActionCallback {
    void run();
}
