// Stand-in for the Facebook SDK's CallbackManager: routes activity results to the SDK's pending
// login or share. The stand-in's login and share finish without starting an activity, so no
// result is ever pending for it: onActivityResult answers false (not handled).
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
