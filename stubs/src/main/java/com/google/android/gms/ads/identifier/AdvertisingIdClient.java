// Stand-in for Google Play services' AdvertisingIdClient. The advertising id is kept by Google Play
// services; where that package is not installed (as on the Robolectric host) the call fails as the
// real one does, and callers fall back to their own device id. It must not run on the main thread.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
        }
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IOException("Google Play services not available");
        }
        // The id is made and kept in this app's own preferences, so each app gets its own, unlike
        // the device-wide id that Google Play services gives.
        SharedPreferences sp = context.getSharedPreferences("adid_settings", Context.MODE_PRIVATE);
        String id = sp.getString("adid_key", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("adid_key", id).apply();
        }
        return new Info(id);
    }
}
