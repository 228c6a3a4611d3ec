/*
 * Defines the Activity callbacks that a proxy object receives, each taking the host Activity as
 * its first argument. One proxy can therefore act for whichever Activity forwards its calls. The
 * methods are package-private and abstract, so only a class in this package can give a concrete
 * implementation. GrantActivity is that implementation: it drives a runtime permission request
 * from onCreate, onNewIntent, onRequestPermissionsResult and onResume.
 */
package com.welvaren.utils.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.welvaren.sdk.base.NoProguard;

/**
 * 拦截Activity
 */
public abstract class ActivityProxyInterface implements NoProguard {

    /**
     * @see android.app.Activity#onCreate(Bundle)
     */
    abstract void onCreate(Activity activity, Bundle savedInstanceState);

    /**
     * @see android.app.Activity#onActivityResult(int, int, Intent)
     */
    abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * @see android.app.Activity#onDestroy()
     */
    abstract void onDestroy(Activity activity);

    /**
     * @see android.app.Activity#onStart()
     */
    abstract void onStart(Activity activity);

    /**
     * @see android.app.Activity#onRestart()
     */
    abstract void onRestart(Activity activity);

    /**
     * @see android.app.Activity#onStop()
     */
    abstract void onStop(Activity activity);

    /**
     * @see android.app.Activity#onPause()
     */
    abstract void onPause(Activity activity);

    /**
     * @see android.app.Activity#onResume()
     */
    abstract void onResume(Activity activity);

    /**
     * @see android.app.Activity#onConfigurationChanged(Configuration)
     */
    abstract void onConfigurationChanged(Activity activity, Configuration newConfig);

    /**
     * @see android.app.Activity#onBackPressed()
     */
    abstract void onBackPressed(Activity activity);

    /**
     * @see android.app.Activity#onKeyDown(int, KeyEvent)
     */
    abstract boolean onKeyDown(Activity activity, int keyCode, KeyEvent event);

    /**
     * @see android.app.Activity#onSaveInstanceState(Bundle)
     */
    abstract void onSaveInstanceState(Activity activity, Bundle outState);

    /**
     * @see android.app.Activity#onTouchEvent(MotionEvent)
     */
    abstract boolean onTouchEvent(Activity activity, MotionEvent event);


    /**
     * Receives the new Intent when the host Activity is reused; GrantActivity starts a fresh
     * request from it.
     */
    abstract void onNewIntent(Activity activity, Intent intent);

    /**
     * grantResults is read index by index alongside permissions, so both arrays must be the same
     * length.
     */
    abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                             int[] grantResults);

    /**
     * Ends the proxied work; GrantActivity also clears its settings-return flag here before
     * finishing the host.
     */
    abstract void finish(Activity activity);

}
