// Stand-in for Twitter Kit for Android (com.twitter.sdk.android), which is not on Maven Central.
// The authorize screen: the user enters a screen name and allows the app; the result goes back to
// the caller with the name.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class OAuthActivity extends Activity {
    public static final String EXTRA_SCREEN_NAME = "screen_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Authorize app");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText name = new EditText(this);
        name.setHint("Username");
        Button allow = new Button(this);
        allow.setText("Authorize app");
        // No Twitter sign-in page or password here: any non-empty name is accepted, while Twitter
        // Kit's OAuthActivity loads Twitter's OAuth page in a WebView.
        allow.setOnClickListener(v -> {
            String n = name.getText().toString().trim();
            if (n.isEmpty()) {
                name.setError("Enter your username");
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_SCREEN_NAME, n));
            finish();
        });
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        root.addView(name);
        root.addView(allow);
        root.addView(cancel);
        setContentView(root);
    }
}
