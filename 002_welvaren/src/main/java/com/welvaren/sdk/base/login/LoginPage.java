/*
 * Lets the dialog swap page views and walk back through a chain of pages linked by setPrevious.
 */
package com.welvaren.sdk.base.login;

import android.view.View;

/**
 * One page of the login dialog; the previous page is kept so back can return to it.
 */
public interface LoginPage {
    View getView();

    void setPrevious(LoginPage page);

    LoginPage getPrevious();
}
