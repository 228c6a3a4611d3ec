// Stand-in for Firebase Remote Config's FirebaseRemoteConfigValue.
package com.google.firebase.remoteconfig;

/**
 * Only asBoolean here; the real value also has asString, asLong, asDouble and getSource.
 */
public interface FirebaseRemoteConfigValue {
    boolean asBoolean();
}
