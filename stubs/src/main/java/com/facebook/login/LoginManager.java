// Stand-in for the Facebook SDK's LoginManager: there is no Facebook app or web login here, so a
// login signs in the stand-in graph's test user at once, granting public_profile and the permissions
// asked for (the app id is the manifest's com.facebook.sdk.ApplicationId, as the SDK reads it;
// without it the login fails), and reports to the registered callback on the main looper. Its token
// ends in ".<user id>", so the server stand-in can tell whose it is, as the real server learns it
// from Facebook.
package com.facebook.login;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class LoginManager {
    private static LoginManager instance;
    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(final Activity activity, final Collection<String> permissions) {
        final FacebookCallback<LoginResult> cb = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String appId = appId(activity);
                if (appId == null) {
                    if (cb != null) cb.onError(new FacebookException("No Facebook application id in the manifest"));
                    return;
                }
                Set<String> granted = new HashSet<>();
                granted.add("public_profile");
                if (permissions != null) granted.addAll(permissions);
                AccessToken token = new AccessToken("EAA" + UUID.randomUUID().toString().replace("-", "")
                        + "." + GraphRequest.TEST_USER_ID, appId, GraphRequest.TEST_USER_ID, granted);
                AccessToken.setCurrentAccessToken(token);
                if (cb != null) cb.onSuccess(new LoginResult(token));
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private static String appId(Activity activity) {
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object id = info.metaData == null ? null : info.metaData.get("com.facebook.sdk.ApplicationId");
            return id == null ? null : String.valueOf(id);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }
}
