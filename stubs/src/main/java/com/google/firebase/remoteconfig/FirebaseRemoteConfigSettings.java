// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings. The stand-in never fetches
// from a backend, so the fetch interval has nothing to throttle.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    public static class Builder {
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
