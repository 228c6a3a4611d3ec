/*
 * Builds a modal form with name, birthday, ID-number and email fields and two buttons, and shows
 * it as soon as it is constructed. The fields and buttons are package-visible so
 * IdentityClickListener can read the inputs and compare clicked views, and it reports results
 * through the listener field. show and dismiss only act when the dialog's showing state allows, so
 * repeated calls do nothing extra.
 */
package com.welvaren.sdk.base.login.identity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.login.BaseLoginView;
import com.welvaren.sdk.base.login.TopLineView;
import com.welvaren.sdk.base.login.input.AccountField;
import com.welvaren.sdk.base.ui.DialogFactory;
import com.welvaren.sdk.base.ui.UiHelper;
import com.welvaren.utils.OrientationUtils;

public class IdentityDialog {

    Context context = null;
    private Dialog dialog = null;
    private boolean compact = true;
    private FrameLayout root;

    Button nextButton;
    Button backButton;

    final AccountField nameField;
    final AccountField birthdayField;
    final AccountField idField;
    final AccountField emailField;

    private View.OnClickListener clickListener = new IdentityClickListener(this);

    /**
     * Read by IdentityClickListener; when null, both buttons just close the dialog.
     */
    IdentityDialogListener listener;

    public IdentityDialog(Context context) {
        this.context = context;
        compact = OrientationUtils.isLandscape(context);
        root = new FrameLayout(this.context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        root.setBackgroundColor(Color.TRANSPARENT);
        // The full-window root is transparent, so only exitLayout's rounded panel is visible.
        root.setLayoutParams(lp);

        LinearLayout exitLayout = new LinearLayout(this.context);
        FrameLayout.LayoutParams exitLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        exitLP.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;

        // The panel is centred in root; landscape screens use BaseLoginView.dialogWidth and
        // portrait a fixed 320dp, both 250dp high.
        if (UiHelper.screenWidth > UiHelper.screenHeight) {
            exitLP.width = UiHelper.dp(BaseLoginView.dialogWidth);
            exitLP.height = UiHelper.dp(250f);
        } else {
            exitLP.width = UiHelper.dp(320f);
            exitLP.height = UiHelper.dp(250f);
        }

        exitLayout.setOrientation(LinearLayout.VERTICAL);
        exitLayout.setLayoutParams(exitLP);

        int cornerRadius = UiHelper.dp(5f);
        // Both gradient stops share one colour, giving a plain white rounded panel.
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xffffffff, 0xffffffff});
        background.setCornerRadius(cornerRadius);
        TopLineView topLine = new TopLineView(this.context);
        topLine.setRadius(cornerRadius);
        topLine.setLineColor(0xffff7800);
        FrameLayout.LayoutParams topLineParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The radius, already in pixels, goes through UiHelper.dp again and is divided by 3 with
        // integer truncation, so a result of 20 gives a 6-pixel line.
        topLineParams.height = UiHelper.dp(cornerRadius) / 3;
        topLineParams.gravity = Gravity.TOP | Gravity.CENTER;
        topLine.setLayoutParams(topLineParams);
        exitLayout.setBackgroundDrawable(background);
        exitLayout.addView(topLine);

        // Each AccountField gets a hint, a label and a hidden arrow button.
        nameField = new AccountField(context);
        nameField.editText.setHint(LocalizedStrings.get("Vui lòng nhập tên"));
        nameField.label.setText("Họ tên");
        nameField.arrowButton.setVisibility(View.GONE);

        birthdayField = new AccountField(context);
        birthdayField.editText.setHint(LocalizedStrings.get("Vui lòng nhập ngày sinh"));
        birthdayField.label.setText("Ngày sinh");
        birthdayField.arrowButton.setVisibility(View.GONE);

        idField = new AccountField(context);
        idField.editText.setHint(LocalizedStrings.get("Vui lòng nhập số ID"));
        idField.label.setText("Số CMND");
        // Only the ID field gets a text watcher, and the watcher receives this dialog.
        idField.editText.addTextChangedListener(new IdentityTextWatcher(this));
        idField.arrowButton.setVisibility(View.GONE);

        emailField = new AccountField(context);
        emailField.editText.setHint(LocalizedStrings.get("Vui lòng nhập email của bạn"));
        emailField.label.setText("Mail");
        emailField.arrowButton.setVisibility(View.GONE);

        LinearLayout bottomLayout = new LinearLayout(context);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomLayout.setGravity(Gravity.CENTER);
        bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // toRegisterBtn becomes nextButton; it is added first, so it sits left of the back button,
        // with 15dp margins between them.
        Button toRegisterBtn = new Button(context);
        LinearLayout.LayoutParams registerParams = new LinearLayout.LayoutParams(UiHelper.dp(120f), UiHelper.dp(40f));
        registerParams.topMargin = UiHelper.dp(10f);
        registerParams.rightMargin = UiHelper.dp(15f);
        toRegisterBtn.setLayoutParams(registerParams);
        toRegisterBtn.setWidth(1);
        toRegisterBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20f));
        toRegisterBtn.setTextColor(0xffffffff);
        toRegisterBtn.setText(LocalizedStrings.get("Tiếp"));
        toRegisterBtn.setPadding(UiHelper.dp(5f), UiHelper.dp(5f), UiHelper.dp(5f), UiHelper.dp(5f));

        // Both stops of each gradient share a colour, so BOTTOM_TOP here and TOP_BOTTOM below look
        // the same.
        GradientDrawable statusNormal = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0xffff7800, 0xffff7800});
        GradientDrawable statusPressed = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xffea6e00, 0xffea6e00});
        statusNormal.setCornerRadius(UiHelper.dp(3f));
        statusPressed.setCornerRadius(UiHelper.dp(3f));
        toRegisterBtn.setBackgroundDrawable(UiHelper.createSelector(statusNormal, statusPressed));
        // IdentityClickListener compares clicks against nextButton and backButton by identity, so
        // these must stay the same Button objects that are added to bottomLayout.
        nextButton = toRegisterBtn;
        nextButton.setOnClickListener(clickListener);

        Button backToLoginBtn = new Button(context);
        LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(UiHelper.dp(120f), UiHelper.dp(40f));
        backParams.topMargin = UiHelper.dp(10f);
        backParams.leftMargin = UiHelper.dp(15f);
        toRegisterBtn.setWidth(1);
        backToLoginBtn.setLayoutParams(backParams);
        backToLoginBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20f));
        backToLoginBtn.setTextColor(0xffffffff);
        backToLoginBtn.setText(LocalizedStrings.get("trở lại"));
        backToLoginBtn.setPadding(UiHelper.dp(5f), UiHelper.dp(5f), UiHelper.dp(5f), UiHelper.dp(5f));

        GradientDrawable backgroundNormal = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xffff7800, 0xffff7800});
        GradientDrawable backgroundPressed = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xffea6e00, 0xffea6e00});
        backgroundNormal.setCornerRadius(UiHelper.dp(3f));
        backgroundPressed.setCornerRadius(UiHelper.dp(3f));
        backToLoginBtn.setBackgroundDrawable(UiHelper.createSelector(backgroundNormal, backgroundPressed));
        backButton = backToLoginBtn;
        backButton.setOnClickListener(clickListener);

        bottomLayout.addView(toRegisterBtn);
        bottomLayout.addView(backToLoginBtn);
        // Fields stack top to bottom in the order added: name, birthday, ID, email, then the
        // buttons.
        exitLayout.addView(nameField.layout);
        exitLayout.addView(birthdayField.layout);
        exitLayout.addView(idField.layout);
        exitLayout.addView(emailField.layout);
        exitLayout.addView(bottomLayout);
        root.addView(exitLayout);
        // Constructing the dialog shows it immediately, so callers need not call show.
        showDialog();
    }

    private void showDialog() {
        dialog = DialogFactory.create(context);
        // The back key can cancel, but outside touches cannot. A back-key cancel closes the form
        // without listener.onCancel, which only backButton triggers.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new IdentityDismissListener(this));
        // An animation resource of 0 turns off the window's open and close animation.
        dialog.getWindow().setWindowAnimations(0);
        dialog.setContentView(root);
        dialog.show();
    }

    /**
     * Reopens a dismissed dialog; a visible one is left as is.
     */
    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Closes only when visible, so a second call, from a button or after a cancel, does nothing.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
