// Stand-in for Facebook's CallbackManager (sign-in service; no registry serves it here): the stand-in
// sign-in answers at once, so there is no activity result to route.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Always false here. Facebook's manager routes the result to callbacks.
                    return false;
                }
            };
        }
    }
}
