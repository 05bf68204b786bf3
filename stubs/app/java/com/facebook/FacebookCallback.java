// Stand-in for Facebook's sign-in callback (sign-in service; no registry serves it here).
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
