/*
 * Builds the account-entry row on top of InputField. It sets the localized label and appends a
 * 40dp arrow ImageButton to the inherited container, after whatever InputField already placed
 * there. The arrow starts with the down-state drawable, and both the up and down drawables are
 * kept as public fields. setArrowEnabled shows or hides the arrow.
 */
package com.welvaren.sdk.base.login.input;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.ui.UiHelper;

public class AccountField extends InputField {
    public final ImageButton arrowButton;
    public final Drawable arrowUpDrawable;
    public final Drawable arrowDownDrawable;

    public AccountField(Context context) {
        super(context);
        label.setText(LocalizedStrings.get("账    号"));

        final ImageButton arrowButton = new ImageButton(context);
        // The MATCH_PARENT/WRAP_CONTENT sizes are overwritten just below with a fixed 40dp square.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // With 10dp padding on every side of the 40dp button, 20dp is left for the image, which
        // FIT_XY stretches to fill exactly.
        int padV = UiHelper.dp(10);
        int padH = UiHelper.dp(10);
        lp.width = UiHelper.dp(40);
        lp.height = UiHelper.dp(40);

        arrowButton.setLayoutParams(lp);
        arrowButton.setPadding(padH, padV, padH, padV);

        arrowUpDrawable = UiHelper.loadStateDrawable("base_login_arrow_up_gray.png", "base_login_arrow_up_gray_pressed.png");
        arrowDownDrawable = UiHelper.loadStateDrawable("base_login_arrow_down_gray.png", "base_login_arrow_down_gray_pressed.png");
        arrowButton.setImageDrawable(arrowDownDrawable);
        // A null background drops the default button frame, so only the state drawable is drawn.
        arrowButton.setBackgroundDrawable(null);
        arrowButton.setScaleType(ImageView.ScaleType.FIT_XY);

        this.arrowButton = arrowButton;
        container.addView(arrowButton);
        // Replaces any filters already set on editText with a single 50-character cap, so longer
        // input is cut at 50.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
    }

    /**
     * GONE rather than INVISIBLE, so a disabled arrow also gives up its 40dp of width in the row.
     */
    public void setArrowEnabled(boolean enabled) {
        arrowButton.setEnabled(enabled);
        arrowButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
}
