/*
 * Builds the registration screen on the base login view: a back button over the root layout, a
 * text title tab, account and password fields, a register button, and an agreement row with a
 * check box and a terms link. Three listener objects created in field initializers connect the
 * views back to package-private fields here. The register button and the keyboard's done action
 * both end in submit, which passes the trimmed account and password and the static style code to
 * the callback.
 */
package com.welvaren.sdk.base.login.register;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.login.BaseLoginView;
import com.welvaren.sdk.base.login.input.AccountField;
import com.welvaren.sdk.base.login.input.InputField;
import com.welvaren.sdk.base.login.input.InputInterceptor;
import com.welvaren.sdk.base.login.input.PasswordField;
import com.welvaren.sdk.base.ui.UiHelper;

public class RegisterPanel extends BaseLoginView {

	/**
	 * Reads the stored language only once, here, to order the agreement row, so changing that
	 * setting later does not reorder a panel that is already built.
	 */
	public RegisterPanel(Context context) {
		super(context);

		UiHelper.init(context);

		// The default header is hidden; a back button and a text title tab take its place.
		headerView.setVisibility(View.GONE);

		ImageButton btn = new ImageButton(context);
		btn.setImageDrawable(UiHelper.loadStateDrawable(
				"base_login_btn_back.png", "base_login_btn_back_pressed.png"));
		int margin = UiHelper.dp(12);
		// 12dp of padding on every side enlarges the touch area around the icon, and the sizes and
		// margins below add or subtract that 12 so the icon itself stays in place.
		btn.setPadding(margin, margin, margin, margin);
		RelativeLayout.LayoutParams backBtnLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Each side is the icon plus both paddings; for example, an icon of 24 gives a 48 square.
		backBtnLp.width = UiHelper.dp(BaseLoginView.iconSize + 12 * 2);
		backBtnLp.height = UiHelper.dp(BaseLoginView.iconSize + 12 * 2);
		backBtnLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		backBtnLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// Centres the icon in the top bar: topInset plus half the spare bar height, minus the
		// padding. For example, with a bar of 48 and an icon of 24 the margin is topInset - 12 +
		// 12, so the button starts at topInset and the icon starts 12 below it.
		backBtnLp.topMargin = UiHelper
				.dp(BaseLoginView.topInset
						- 12
						+ (BaseLoginView.barHeight - BaseLoginView.iconSize)
						/ 2);
		// Shifted left by the padding so the icon itself lines up with leftInset.
		backBtnLp.leftMargin = UiHelper.dp(BaseLoginView.leftInset - 12);
		btn.setLayoutParams(backBtnLp);
		// Clears the default button background so only the image shows; FIT_XY stretches the image
		// to fill the area inside the padding.
		btn.setBackgroundDrawable(null);
		btn.setScaleType(ImageView.ScaleType.FIT_XY);
		backButton = btn;
		backButton.setOnClickListener(clickListener);
		rootLayout.addView(backButton);

		TextView titleText = new TextView(context);
		titleText.setText(LocalizedStrings.get("会员注册"));
		titleText.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams lpTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				UiHelper.dp(45f));
		lpTitle.weight = 1.0f;
		titleText.setLayoutParams(lpTitle);
		titleText.getPaint().setFakeBoldText(true);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20f));
		titleText.setTextColor(0xffff6c00);
		titleText.setBackgroundDrawable(UiHelper.loadDrawable(
				"base_login_title_check.png"));
		titleView = titleText;
		tabLayout.addView(titleText);

		LinearLayout formLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lpForm = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		formLayout.setLayoutParams(lpForm);
		formLayout.setOrientation(LinearLayout.VERTICAL);
		formLayout.setGravity(Gravity.CENTER);
		GradientDrawable filling = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0x00000000,
						0x00000000 });
		filling.setCornerRadius(UiHelper.dp(3f));
		filling.setStroke(UiHelper.dp(1f), InputField.dividerColor);
		contentLayout.addView(formLayout);

		// ACCOUNT FIELD

		accountField = new AccountField(context);
		accountField.editText.setHint(LocalizedStrings.get("请输入4399手游会员账号"));
		// Both fields share one interceptor, which resets their validity when either one is typed
		// into.
		accountField.setInterceptor(inputWatcher);
		accountField.arrowButton.setVisibility(View.GONE);
		formLayout.addView(accountField.layout);

		View divider = new View(context);
		divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				UiHelper.dp(1f)));
		divider.setBackgroundColor(InputField.dividerColor);
		dividerView = divider;

		ImageView accountShadow = new ImageView(context);
		LinearLayout.LayoutParams lpAccountShadow = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, UiHelper.dp(6f));
		accountShadow.setLayoutParams(lpAccountShadow);
		accountShadow.setBackgroundDrawable(UiHelper.loadDrawable("bottom.png"));
		formLayout.addView(accountShadow);

		// PASSWORD FIELD

		passwordField = new PasswordField(context);
		passwordField.editText.setHint(LocalizedStrings.get("请输入登录密码"));
		passwordField.editText
				.setOnEditorActionListener(editorListener);
		passwordField.setInterceptor(inputWatcher);
		formLayout.addView(passwordField.layout);

		ImageView passwordShadow = new ImageView(context);
		LinearLayout.LayoutParams lpPasswordShadow = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, UiHelper.dp(6f));
		passwordShadow.setLayoutParams(lpPasswordShadow);
		passwordShadow
				.setBackgroundDrawable(UiHelper.loadDrawable("bottom.png"));
		formLayout.addView(passwordShadow);

		// submit button
		LinearLayout submitRow = new LinearLayout(context);
		LinearLayout.LayoutParams lpSubmitRow = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lpSubmitRow.topMargin = 0;
		submitRow.setLayoutParams(lpSubmitRow);
		submitRow.setOrientation(LinearLayout.HORIZONTAL);
		Button button = new Button(context);
		LinearLayout.LayoutParams lpSubmit = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, UiHelper.dp(40f));
		lpSubmit.topMargin = UiHelper.dp(10f);
		button.setLayoutParams(lpSubmit);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20f));
		button.setTextColor(0xffffffff);
		button.setText(LocalizedStrings.get("注册并绑定"));
		button.setPadding(0, 0, 0, 0);
		GradientDrawable normal = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xFFFF7800,
						0xFFFF7800 });
		GradientDrawable pressed = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xFFEA6E00,
						0xFFEA6E00 });
		normal.setCornerRadius(UiHelper.dp(3f));
		pressed.setCornerRadius(UiHelper.dp(3f));
		button.setBackgroundDrawable(UiHelper.createSelector(normal, pressed));
		registerButton = button;
		registerButton.setOnClickListener(clickListener);
		submitRow.addView(registerButton);
		contentLayout.addView(submitRow);

		final LinearLayout allLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lpAll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lpAll.topMargin = UiHelper.dp(5f);
		lpAll.gravity = Gravity.CENTER_HORIZONTAL;// 全局居中.
		allLayout.setLayoutParams(lpAll);
		allLayout.setOrientation(LinearLayout.HORIZONTAL);
		// ===== 同意注册......这些文字内容...内嵌布局.=====

		ImageView pointWidget = new ImageView(context);
		LinearLayout.LayoutParams lp_pointWidget = new LinearLayout.LayoutParams(
				UiHelper.dp(25f), UiHelper.dp(25f));
		lp_pointWidget.topMargin = UiHelper.dp(5f);
		pointWidget.setLayoutParams(lp_pointWidget);
		// Starts with the checked image, matching agreed's initial value of true; the click
		// listener swaps the image and the flag together.
		pointWidget
				.setBackgroundDrawable(UiHelper.loadDrawable("point.png"));
		pointWidget.setOnClickListener(clickListener);
		checkBox = pointWidget;
		allLayout.addView(checkBox);

		final TextView agreementLabel = new TextView(context);
		LinearLayout.LayoutParams lpAgreementLabel = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, UiHelper.dp(33f));
		lpAgreementLabel.topMargin = UiHelper.dp(7f);
		lpAgreementLabel.leftMargin = UiHelper.dp(5f);
		agreementLabel.setLayoutParams(lpAgreementLabel);
		agreementLabel.setPadding(0, 0, 0, 0);
		agreementLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(12f));
		agreementLabel.setTextColor(0xffa5a5a5);
		agreementLabel.setText(LocalizedStrings.get("我已阅读并接受"));
		agreementText = agreementLabel;
		final TextView termsLabel = new TextView(context);
		LinearLayout.LayoutParams lpTermsLabel = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, UiHelper.dp(33f));
		lpTermsLabel.topMargin = UiHelper.dp(7f);
		termsLabel.setLayoutParams(lpTermsLabel);
		termsLabel.setPadding(0, 0, 0, 0);
		termsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(12f));
		termsLabel.setTextColor(0xff3497f4);
		termsLabel.setText(LocalizedStrings.get("4399服务规章"));
		// Clicking the terms text reports style 12 with an empty account and password rather than
		// a registration.
		termsLabel.setOnClickListener(clickListener);
		serviceTermsView = termsLabel;
		// the stored language setting "10" puts the terms link before the agreement text
		SharedPreferences sp = context.getSharedPreferences("language",
				Context.MODE_PRIVATE);

		// A missing setting yields the empty default, which keeps the agreement text first.
		String local = sp.getString("language", "");
		boolean termsFirst = "10".equals(local);
		if (termsFirst) {
			allLayout.addView(serviceTermsView);
			allLayout.addView(agreementText);
		} else {
			allLayout.addView(agreementText);
			allLayout.addView(serviceTermsView);
		}
		contentLayout.addView(allLayout);
		// ===== 同意注册......这些文字内容...内嵌布局.=====

		// empty bottom row
		LinearLayout bottomRow = new LinearLayout(context);
		LinearLayout.LayoutParams lpBottomRow = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lpBottomRow.topMargin = 0;
		lpBottomRow.gravity = Gravity.CENTER_HORIZONTAL;// 全局居中.
		bottomRow.setLayoutParams(lpBottomRow);
		contentLayout.addView(bottomRow);
	}

	/**
	 * Static, so one value serves every panel; submit sends it as the style, and it differs from
	 * the 12 that the terms link sends.
	 */
	protected static int registerStyle = 8;

	/**
	 * Changed only by check box clicks; submit does not read it, and callers can read it through
	 * isAgreed.
	 */
	boolean agreed = true;

	/**
	 * Trims both inputs before reporting, so surrounding spaces never reach the callback; an empty
	 * field is still sent as an empty string.
	 */
	final void submit() {
		if (callback != null)
			callback.onSubmit(this, registerStyle, accountField.editText.getText()
					.toString().trim(), passwordField.editText.getText()
					.toString().trim());
	}

	/**
	 * Field initializers run before the constructor body, so these three listeners exist when the
	 * views are wired, and each one only stores the panel reference.
	 */
	private InputInterceptor inputWatcher = new RegisterInputListener(this);

	private View.OnClickListener clickListener = new RegisterClickListener(this);

	private TextView.OnEditorActionListener editorListener = new RegisterEditorListener(
			this);

	/**
	 * While this is null, the click listener ignores every click, check box toggles included, and
	 * submit does nothing; the editor listener still returns true for done.
	 */
	RegisterCallback callback = null;

	public void setCallback(RegisterCallback value) {
		callback = value;
	}

	/**
	 * Public and non-final, and assigned once in the constructor; the listeners read these fields
	 * directly.
	 */
	public AccountField accountField;

	public PasswordField passwordField;

	final Button registerButton;

	final ImageView checkBox;

	final TextView serviceTermsView;

	final ImageButton backButton;

	public boolean isAgreed() {
		return agreed;
	}
	
	private final TextView agreementText;
	private final View dividerView;	
	private final TextView titleView;
}
