/*
 * Builds the forgot-password screen on the base login view and switches its look between two steps
 * through setMode. In mode 9 the user types an account, and the action button reports it through
 * the callback's onSubmit. In mode 10 the account row is hidden and a resend button appears; the
 * action button then calls submit, which reports through onSend. Both steps read or write
 * LoginManager.lastAccountName, a static account name kept outside this panel.
 * ForgotPasswordClickListener routes the clicks and reads the package-private mode, callback and
 * button fields directly.
 */
package com.welvaren.sdk.base.login.forgotpwd;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.login.BaseLoginView;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.login.input.AccountField;
import com.welvaren.sdk.base.login.input.InputField;
import com.welvaren.sdk.base.ui.UiHelper;

public final class ForgotPasswordPanel extends BaseLoginView {

	private int pendingState = 0;

	/**
	 * Builds every view once in a neutral state until setMode fills in a step: the account field
	 * is not focusable, the info text and resend button are hidden, and the title is the login
	 * image. The field initializers further down, including clickListener, run before this body,
	 * so the listener already exists when the buttons are wired.
	 */
	public ForgotPasswordPanel(Context context) {
		super(context);

		this.context = context;

		UiHelper.init(context);

		logoView.setVisibility(View.VISIBLE);

		setTitleImage("base_login_title_login.png");

		LinearLayout formLayout = new LinearLayout(context);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, which give full width and a height that
		// fits the content.
		LinearLayout.LayoutParams lpForm = new LinearLayout.LayoutParams(
				-1, -2);
		lpForm.topMargin = UiHelper.dp(1f);
		formLayout.setLayoutParams(lpForm);
		formLayout.setOrientation(LinearLayout.VERTICAL);
		formLayout.setGravity(Gravity.CENTER);
		// A transparent fill with a 1dp divider-coloured stroke draws only a rounded outline
		// around the form.
		GradientDrawable filling = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0x00000000,
						0x00000000 });
		filling.setCornerRadius(UiHelper.dp(3f));
		filling.setStroke(UiHelper.dp(1f), InputField.dividerColor);
		formLayout.setBackgroundDrawable(filling);
		contentLayout.addView(formLayout);

		// ACCOUNT INPUT FIELD
		accountField = new AccountField(context);
		accountField.editText.setHint(LocalizedStrings.get("请输入4399手游会员账号"));
		// Kept unfocusable here; the mode 9 branch of setMode makes it editable.
		accountField.editText.setFocusable(false);
		formLayout.addView(accountField.layout);

		// info text
		LinearLayout infoRow = new LinearLayout(context);
		LinearLayout.LayoutParams lpInfoRow = new LinearLayout.LayoutParams(
				-1, -2);
		infoRow.setLayoutParams(lpInfoRow);
		infoRow.setOrientation(LinearLayout.HORIZONTAL);
		
		Button button;

		TextView textView = new TextView(context);
		LinearLayout.LayoutParams lp_textView = new LinearLayout.LayoutParams(
				-2, UiHelper.dp(45f));
		lp_textView.topMargin = UiHelper.dp(10f);
		lp_textView.bottomMargin = UiHelper.dp(25f);
		textView.setLayoutParams(lp_textView);
		textView.setPadding(0, 0, 0, 0);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(12f));
		textView.setTextColor(0xffffa5a5);
		textView.setText(LocalizedStrings.get("会员规章协议"));
		// Hidden until setMode shows it with text for the current step.
		textView.setVisibility(View.GONE);
		infoView = textView;

		infoRow.addView(infoView);
		contentLayout.addView(infoRow);

		// action button
		LinearLayout actionRow = new LinearLayout(context);
		LinearLayout.LayoutParams lpActionRow = new LinearLayout.LayoutParams(
				-1, -2);
		lpActionRow.topMargin = 0;
		actionRow.setLayoutParams(lpActionRow);
		actionRow.setOrientation(LinearLayout.VERTICAL);
		button = new Button(context);
		LinearLayout.LayoutParams lp_actionButton = new LinearLayout.LayoutParams(-1,
				UiHelper.dp(40f));
		lp_actionButton.topMargin = UiHelper.dp(10f);
		button.setLayoutParams(lp_actionButton);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20f));
		button.setTextColor(0xffffffff);
		button.setText(LocalizedStrings.get("登入"));
		button.setPadding(0, 0, 0, 0);
		GradientDrawable actionNormal = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xFFFF7800,
						0xFFFF7800 });
		GradientDrawable actionPressed = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xFFEA6E00,
						0xFFEA6E00 });
		actionNormal.setCornerRadius(UiHelper.dp(3f));
		actionPressed.setCornerRadius(UiHelper.dp(3f));
		button.setBackgroundDrawable(UiHelper.createSelector(actionNormal, actionPressed));
		actionButton = button;
		actionButton.setOnClickListener(clickListener);
		actionRow.addView(actionButton);
		contentLayout.addView(actionRow);

		// resend button
		button = new Button(context);
		LinearLayout.LayoutParams lp_resendButton = new LinearLayout.LayoutParams(
				-1, UiHelper.dp(40f));
		lp_resendButton.topMargin = UiHelper.dp(10f);
		button.setLayoutParams(lp_resendButton);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20f));
		button.setTextColor(0xff8d8d8d);
		button.setText(LocalizedStrings.get("重发信件"));
		button.setPadding(0, 0, 0, 0);
		button.setVisibility(View.GONE);
		GradientDrawable resendNormal = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xFFFFFFFF,
						0xFFFFFFFF });
		GradientDrawable resendPressed = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xFFE7E7E7,
						0xFFE7E7E7 });
		resendNormal.setCornerRadius(UiHelper.dp(3f));
		resendPressed.setCornerRadius(UiHelper.dp(3f));
		resendNormal.setStroke(UiHelper.dp(0.5f), 0xff8d8d8d);
		resendPressed.setStroke(UiHelper.dp(0.5f), 0xff8d8d8d);
		button.setBackgroundDrawable(UiHelper.createSelector(resendNormal, resendPressed));
		resendButton = button;
		resendButton.setOnClickListener(clickListener);
		contentLayout.addView(resendButton);
	}

	final Context context;

	public final AccountField accountField;

	public final Button actionButton;

	final Button resendButton;

	public final TextView infoView;

	/**
	 * Created with this before the constructor body runs; the listener's constructor only stores
	 * the reference, so it reads nothing from the half-built panel.
	 */
	private View.OnClickListener clickListener = new ForgotPasswordClickListener(
			this);

	/**
	 * The current step. It starts at 9 even before setMode is called, so on an unconfigured panel
	 * the action button already takes the mode 9 path in the click listener.
	 */
	int mode = 9;

	/**
	 * Reports LoginManager.lastAccountName rather than the field text, which the mode 9 click stored
	 * earlier.
	 */
	final void submit() {
		if (callback != null)
			callback.onSend(this, LoginManager.lastAccountName, mode);
	}

	/**
	 * While this is null, the click listener ignores every click and submit does nothing.
	 */
	ForgotPasswordCallback callback = null;

	public void setCallback(final ForgotPasswordCallback value) {
		callback = value;
	}

	/**
	 * Stores the mode, then restyles only for 9 or 10. Any other value changes the mode alone; the
	 * click listener then ignores the action button, while a visible resend button still reports
	 * that value. Neither branch undoes what the other hid or showed, so after 10 the account row
	 * stays gone if 9 is set next.
	 */
	public void setMode(int mode) {
		this.mode = mode;
		if (9 == mode) {
			setTitleImage("base_login_title_forgotpwd.png");

			// submit button
			LinearLayout.LayoutParams lpAction = new LinearLayout.LayoutParams(
					-1, UiHelper.dp(40f));
			lpAction.topMargin = UiHelper.dp(15f);
			actionButton.setLayoutParams(lpAction);
			GradientDrawable normal = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
							0xFFFF7800, 0xFFFF7800 });
			GradientDrawable pressed = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
							0xFFEA6E00, 0xFFEA6E00 });
			normal.setCornerRadius(UiHelper.dp(3f));
			pressed.setCornerRadius(UiHelper.dp(3f));
			actionButton.setBackgroundDrawable(UiHelper.createSelector(normal, pressed));
			actionButton.setText(LocalizedStrings.get("送信"));

			infoView.setVisibility(View.VISIBLE);
			infoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20f));
			infoView.setText(LocalizedStrings.get("将会向您注册填写的email信箱中发送信件"));
			infoView.setFocusable(false);
			accountField.arrowButton.setVisibility(View.GONE);
			accountField.editText.setHint(LocalizedStrings.get("请输入4399手游会员账号"));
			// Prefills the field from the shared last account name, which an earlier mode 9 click
			// may have stored.
			accountField.editText.setText(LoginManager.lastAccountName);
			// Both focus flags are needed for the field to take touch focus again after the
			// constructor made it unfocusable.
			accountField.editText.setFocusable(true);
			accountField.editText.setFocusableInTouchMode(true);
			accountField.setArrowEnabled(false);
		} else if (10 == mode) {
			setTitleImage("base_login_title_forgotpwd.png");
			// submit button
			LinearLayout.LayoutParams lpAction = new LinearLayout.LayoutParams(
					-1, UiHelper.dp(40f));
			lpAction.topMargin = UiHelper.dp(25f);
			actionButton.setLayoutParams(lpAction);
			GradientDrawable normal = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
							0xFFFF7800, 0xFFFF7800 });
			GradientDrawable pressed = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
							0xFFEA6E00, 0xFFEA6E00 });
			normal.setCornerRadius(UiHelper.dp(3f));
			pressed.setCornerRadius(UiHelper.dp(3f));
			actionButton.setBackgroundDrawable(UiHelper.createSelector(normal, pressed));
			actionButton.setText(LocalizedStrings.get("登录信箱"));

			infoView.setVisibility(View.VISIBLE);
			// Unlike the other texts, this one is set directly rather than looked up through
			// LocalizedStrings.
			infoView.setText("Mail has been sent to.Please login to reset password.");
			infoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20f));
			infoView.setFocusable(false);

			// Once the row is hidden, the account sent by submit and by the resend button comes
			// only from LoginManager.lastAccountName, as stored by an earlier mode 9 click.
			accountField.layout.setVisibility(View.GONE);
			resendButton.setVisibility(View.VISIBLE);

		}
	}

}
