// Stand-in for the Facebook SDK's CallbackManager (sign-in): nothing to sign in to, it holds nothing.
package com.facebook;

public interface CallbackManager {

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
