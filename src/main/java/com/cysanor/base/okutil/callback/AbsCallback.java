/*
 * Base Callback whose onStart and onFinish do nothing and whose onError only prints the
 * exception's stack trace. Subclasses supply onSuccess and convertResponse, and override onError
 * to show failures.
 */
package com.cysanor.base.okutil.callback;

import com.cysanor.base.okutil.model.Response;
import com.cysanor.base.okutil.request.base.Request;

/**
 * 回调的默认实现: 只需实现 onSuccess 和 convertResponse
 */
public abstract class AbsCallback<T> implements Callback<T> {

    @Override
    public void onStart(Request<T, ? extends Request> request) {
    }

    @Override
    public void onError(Response<T> response) {
        if (response.getException() != null) {
            response.getException().printStackTrace();
        }
    }

    @Override
    public void onFinish() {
    }
}
