/*
 * Four outcomes: values on completion, a WelvarenException for failed requests, a DialogError for
 * failed pages, or a cancel.
 */
package com.welvaren.net;

import android.os.Bundle;

/**
 * Result of the login dialog and the web authorisation pages.
 */
public interface WelvarenDialogListener {

    void onComplete(Bundle values);

    void onWelvarenException(WelvarenException e);

    void onError(DialogError e);

    void onCancel();
}
