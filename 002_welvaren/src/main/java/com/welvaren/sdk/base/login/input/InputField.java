/*
 * Builds one horizontal row of views in the constructor and exposes them as public fields, for
 * pages and subclasses to style and read. The static colours and height are shared by every field.
 * rowHeight is read only when a field is built, so changing it affects rows built afterwards.
 * Typing is observed through an InputTextWatcher and the clear button through a
 * ClearClickListener, both bound to this instance during construction.
 */
package com.welvaren.sdk.base.login.input;

import android.content.Context;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.UiHelper;

/**
 * One input row of the login pages: icon, label, text box and a clear button. Subclasses add their
 * own controls to container. A null context builds no views.
 */
public class InputField {
    public static int borderColor = 0xffdadada;
    public static int dividerColor = 0xffdadada;
    /**
     * In dp; converted through UiHelper.dp each time a row is built, 45 by default.
     */
    public static float rowHeight = 45.0F;

    public LinearLayout layout;
    /**
     * Starts as layout itself. A subclass can point it at another group so that its controls go
     * there.
     */
    public LinearLayout container;
    public ImageView icon;
    public TextView label;
    public EditText editText;
    public View clearButton;
    /**
     * These flags only carry defaults here; the constructor does not read them.
     */
    public boolean clearButtonEnabled = true;
    public boolean edited = false;
    public boolean valid = true;
    InputInterceptor interceptor = null;

    public InputField(Context context) {
        // Without a context every view field stays null and no views exist.
        if (context == null) {
            return;
        }
        // Runs before the first dp and loadDrawable calls below.
        UiHelper.init(context);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // -1 is MATCH_PARENT: the row fills its parent's width at rowHeight dp tall.
        layout.setLayoutParams(new LinearLayout.LayoutParams(-1, UiHelper.dp(rowHeight)));
        container = layout;

        icon = new ImageView(context);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(UiHelper.dp(20.0F), UiHelper.dp(20.0F));
        iconParams.leftMargin = UiHelper.dp(5.0F);
        icon.setLayoutParams(iconParams);
        icon.setImageDrawable(UiHelper.loadDrawable("base_login_icon_input.png"));
        layout.addView(icon);

        label = new TextView(context);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-2, -2);
        labelParams.leftMargin = UiHelper.dp(5.0F);
        label.setLayoutParams(labelParams);
        // The size is given in pixels converted from dp, so the text scales with screen density
        // but not with the user's font-size setting.
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(16.0F));
        label.setTextColor(0xff747474);
        layout.addView(label);

        editText = new EditText(context);
        // Width 0 with weight 1 makes the text box take all the width left after the icon, the
        // label and the clear button.
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(0, -1);
        editParams.weight = 1;
        editText.setLayoutParams(editParams);
        // With no background, the box draws no underline or frame of its own.
        editText.setBackgroundDrawable(null);
        editText.setSingleLine(true);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(16.0F));
        editText.setTextColor(0xff1f1f1f);
        editText.setHintTextColor(0xffa5a5a5);
        editText.setPadding(UiHelper.dp(5.0F), 0, UiHelper.dp(5.0F), 0);
        layout.addView(editText);

        ImageButton clear = new ImageButton(context);
        LinearLayout.LayoutParams clearParams = new LinearLayout.LayoutParams(UiHelper.dp(30.0F), UiHelper.dp(30.0F));
        clear.setLayoutParams(clearParams);
        clear.setBackgroundDrawable(null);
        clear.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        clear.setImageDrawable(UiHelper.createSelector(UiHelper.loadDrawable("base_login_btn_clear.png"),
                UiHelper.loadDrawable("base_login_btn_clear_pressed.png")));
        // The clear button starts hidden.
        clear.setVisibility(View.GONE);
        clear.setOnClickListener(new ClearClickListener(this, context));
        clearButton = clear;
        layout.addView(clear);

        // Registered only after every view, including clearButton, has been assigned.
        editText.addTextChangedListener(new InputTextWatcher(this));
    }

    public void setInterceptor(InputInterceptor interceptor) {
        // Replaces any earlier interceptor; passing null leaves none.
        this.interceptor = interceptor;
    }

    /** Hook for subclasses to clean typed text; the text is kept as typed. */
    public String filter(String text) {
        return text;
    }
}
