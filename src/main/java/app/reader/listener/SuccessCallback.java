/*
 * Callback with a single no-argument onSuccess notification.
 */
package app.reader.listener;

public interface SuccessCallback {
    void onSuccess();
}
