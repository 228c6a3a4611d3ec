/*
 * Builds a tabbed account form entirely in code: login and register tabs, account and password
 * fields, a submit button, an agreement row, a row of icon buttons, a hidden resend button and an
 * overlay holding the saved-account dropdown list. Clicks, long clicks, editor actions and text
 * changes go to small listener objects that are each built around this panel, which is why many
 * fields and methods are package-private. Saved accounts come from the callback through
 * loadHistory into the shared history list, which refreshHistory, showHistoryDialog and
 * onPanelShown then read. setListener has to be called before anything here does real work, since
 * every use of callback checks for null and otherwise returns quietly. The constructor ends with
 * setMode(1), so the starting visibilities, texts and hints come from the default branch of
 * setMode rather than from the constructor's own setup.
 */
package com.welvaren.sdk.base.login.accounts;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.sdk.AppMetaData;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.account.LoginInfo;
import com.welvaren.sdk.base.login.BaseLoginView;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.login.input.AccountField;
import com.welvaren.sdk.base.login.input.InputField;
import com.welvaren.sdk.base.login.input.InputInterceptor;
import com.welvaren.sdk.base.login.input.PasswordField;
import com.welvaren.sdk.base.support.MessageUtils;
import com.welvaren.sdk.base.support.StringUtils;
import com.welvaren.sdk.base.ui.UiHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Login and registration panel. The mode set by setMode decides which tabs, third-party buttons,
 * agreement row and hints show, and the actual login or register work is handed to the LoginPanelListener
 * callback.
 */
public final class LoginPanel extends BaseLoginView {
	/**
	 * Static, so the delete icons are loaded once by the first panel constructed (see the null
	 * check in the constructor) and are then shared by every later instance in the process.
	 */
	static Drawable deleteIcon = null;
	static Drawable deleteIconPressed = null;
	/**
	 * Starts true and is returned unchanged by isAgreed.
	 */
	boolean agreed = true;
	private View.OnClickListener backClickListener = new ConfirmClickListener(this);
	private View.OnLongClickListener longClickListener = new AccountLongClickListener(
			this);
	/**
	 * Holds the mode last given to setMode, 1 until then; submit sends it as the form type unless
	 * neither field has been edited, in which case 3 is sent instead.
	 */
	private int actionType = 1;
	private View.OnClickListener expandListener = new ExpandClickListener(this);// 账号输入框后面的箭头
																				// 点击
	private View.OnClickListener actionListener = new ActionClickListener(this);
	private InputInterceptor fieldListener = new AccountInputWatcher(this);
	private TextView.OnEditorActionListener passwordEditorListener = new AccountEditorActionListener(
			this);
	/**
	 * Null until setListener is called; each method here that uses it checks for null first and
	 * does nothing when it is unset.
	 */
	LoginPanelListener callback = null;
	/**
	 * Saved accounts exactly as last returned by callback.getAccounts; null before the first
	 * loadHistory that has a callback, and left unchanged when loadHistory runs without one.
	 */
	ArrayList<LoginInfo> history = null;
	/**
	 * Placeholder text put in the password box when a saved record with a password is selected;
	 * the record's own password is never written into the field.
	 */
	protected String maskedPassword = "*****************";
	View.OnClickListener dropdownListener = new AccountSelectListener(this);
	/**
	 * Last record passed to setAccount; becomes null again after setAccount(null).
	 */
	private LoginInfo selectedRecord = null;
	View.OnClickListener deleteListener = new DeleteAccountClickListener(this);
	final TextView loginTab;
	final TextView registerTab;
	public final AccountField accountField;
	final View divider;
	public final PasswordField passwordField;
	final Button submitButton;
	final ImageView agreementIcon;
	final TextView agreementText;
	final TextView termsLink;// 同意游戏用户使用协议
	final ImageView facebookButton;
	final ImageView googleButton;
	final ImageView vkButton;
	final ImageView tryButton;
	final ImageView appleButton;
	final Button resendButton;
	final RelativeLayout historyLayout;
	final AccountListAdapter historyAdapter;
	final ListView historyList;

	// 会员登入页面
	public LoginPanel(Context context) {
		super(context);
		UiHelper.init(context);
		
		// The stored language code decides the order of the two agreement row texts and which
		// try-button image is loaded further down.
		SharedPreferences sharedPreferences = context.getSharedPreferences("language", Context.MODE_PRIVATE);
		String language = sharedPreferences.getString("language", "");		
		
		// The base view's back and close buttons start hidden here; every branch of setMode keeps
		// closeButton hidden as well.
		backButton.setVisibility(View.GONE);
		closeButton.setVisibility(View.GONE);

		// 会员登入 Tab 标签
		this.loginTab = new TextView(context);
		this.loginTab.setText(LocalizedStrings.get("会员登入"));
		this.loginTab.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams loginTabParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, UiHelper.dp(45));
		loginTabParams.weight = 1;
		this.loginTab.setLayoutParams(loginTabParams);
		this.loginTab.getPaint().setFakeBoldText(true);
		this.loginTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
		this.loginTab.setTextColor(-37888);
		this.loginTab
				.setBackgroundDrawable(UiHelper.loadDrawable("base_login_title_check.png"));
		// The same ActionClickListener instance is attached to both tabs, the submit button, the
		// agreement icon, the terms link, all icon buttons and the resend button, so clicks from
		// all of them reach one handler.
		this.loginTab.setOnClickListener(this.actionListener);
		// The same long-click listener is also attached to backButton, submitButton, both field
		// icons and the dropdown arrow at the end of the constructor.
		this.loginTab.setOnLongClickListener(this.longClickListener);
		this.tabLayout.addView(this.loginTab);

		// 会员注册 Tab 标签
		this.registerTab = new TextView(context);
		this.registerTab.setText(LocalizedStrings.get("会员注册"));
		this.registerTab.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams registerTabParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, UiHelper.dp(45));
		registerTabParams.weight = 1;
		this.registerTab.setLayoutParams(registerTabParams);
		this.registerTab.getPaint().setFakeBoldText(true);// 设置是否为粗体字
		this.registerTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
		this.registerTab.setTextColor(-4934476);
		this.registerTab
				.setBackgroundDrawable(UiHelper
						.loadDrawable("base_login_title_uncheck.png"));
		
		this.registerTab.setOnClickListener(this.actionListener);//点击注册页面
		
		// Hidden here when temporary-user login is disabled; setMode repeats this check in mode 4
		// and in the default branch, because both of those set the tab visible first.
		if (LoginManager.tempUserLoginDisabled) {
			this.registerTab.setVisibility(View.GONE);
		}

		this.tabLayout.addView(this.registerTab);

		LinearLayout accountContainer = new LinearLayout(context);
		accountContainer.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		accountContainer.setOrientation(LinearLayout.VERTICAL);
		accountContainer.setGravity(Gravity.CENTER);

		GradientDrawable drawable = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.TRANSPARENT, Color.TRANSPARENT });

		drawable.setCornerRadius(UiHelper.dp(3.0F));
		drawable.setStroke(UiHelper.dp(1), InputField.borderColor);

		this.contentLayout.addView(accountContainer);

		// 添加帐号输入框
		this.accountField = new AccountField(context);
		// setMode(1) at the end of the constructor sets this same hint key again, so the two
		// places must change together.
		this.accountField.editText.setHint(LocalizedStrings.get("请输入4399手游会员账号"));
		this.accountField.arrowButton.setOnClickListener(this.expandListener);
		this.accountField.setInterceptor(this.fieldListener);
		accountContainer.addView(this.accountField.layout);

		// 帐号下划线（未添加到布局）
		this.divider = new View(context);
		this.divider.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UiHelper
				.dp(1.0F)));

		this.divider.setBackgroundColor(InputField.borderColor);

		ImageView accountShadow = new ImageView(context);
		accountShadow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				UiHelper.dp(6.0F)));
		accountShadow.setBackgroundDrawable(UiHelper.loadDrawable("bottom.png"));
		accountContainer.addView(accountShadow);

		// 添加密码输入框
		this.passwordField = new PasswordField(context);
		this.passwordField.editText.setHint(LocalizedStrings.get("请输入登录密码"));
		this.passwordField.editText.setOnEditorActionListener(this.passwordEditorListener);
		// The password field shares the same interceptor instance as the account field, so one
		// watcher sees edits to both fields.
		this.passwordField.setInterceptor(this.fieldListener);
		accountContainer.addView(this.passwordField.layout);

		// 添加下划线
		ImageView passwordShadow = new ImageView(context);
		passwordShadow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				UiHelper.dp(6.0F)));
		passwordShadow.setBackgroundDrawable(UiHelper.loadDrawable("bottom.png"));
		accountContainer.addView(passwordShadow);

		// 添加登录按钮
		LinearLayout submitPanelLayout = new LinearLayout(context);
		LinearLayout.LayoutParams submitPanelParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		submitPanelParams.topMargin = 0;
		submitPanelLayout.setLayoutParams(submitPanelParams);
		submitPanelLayout.setOrientation(LinearLayout.HORIZONTAL);

		this.submitButton = new Button(context);
		LinearLayout.LayoutParams submitBtnParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, UiHelper.dp(40.0F));

		submitBtnParams.topMargin = UiHelper.dp(10.0F);/*上下按钮之间的距离*/
		this.submitButton.setLayoutParams(submitBtnParams);
		this.submitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20.0F));
		this.submitButton.setTextColor(Color.WHITE);
		this.submitButton.setText(LocalizedStrings.get("登入"));
		this.submitButton.setPadding(0, 0, 0, 0);

		GradientDrawable submitNormalDrawable = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { -34816,
						-34816 });

		GradientDrawable submitPressedDrawable = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { -1413632,
						-1413632 });

		submitNormalDrawable.setCornerRadius(UiHelper.dp(3.0F));
		submitPressedDrawable.setCornerRadius(UiHelper.dp(3.0F));

		this.submitButton.setBackgroundDrawable(UiHelper.createSelector(
				submitNormalDrawable, submitPressedDrawable));

		submitPanelLayout.addView(this.submitButton);
		this.contentLayout.addView(submitPanelLayout);
		this.submitButton.setOnClickListener(this.actionListener);

		// 是否同意用户协议 LinearLayout 横向
		LinearLayout agreementContainer = new LinearLayout(context);
		LinearLayout.LayoutParams agreementParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		agreementParams.topMargin = UiHelper.dp(0.0F);
		agreementParams.gravity = Gravity.CENTER_HORIZONTAL;
		agreementContainer.setLayoutParams(agreementParams);
		agreementContainer.setOrientation(LinearLayout.HORIZONTAL);

		// 是否同意游戏用户使用协议 按钮
		this.agreementIcon = new ImageView(context);
		LinearLayout.LayoutParams agreementIconParams = new LinearLayout.LayoutParams(
				UiHelper.dp(25.0F), UiHelper.dp(25.0F));
		agreementIconParams.topMargin = UiHelper.dp(5.0F);
		this.agreementIcon.setLayoutParams(agreementIconParams);
		this.agreementIcon.setBackgroundDrawable(UiHelper.loadDrawable("point.png"));// 同意使用协议的选中未选中按钮
		this.agreementIcon.setOnClickListener(this.actionListener);
		agreementContainer.addView(this.agreementIcon);

		// 是否同意游戏用户使用协议
		this.agreementText = new TextView(context);
		LinearLayout.LayoutParams agreementTextParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, UiHelper.dp(25.0F));
		agreementTextParams.topMargin = UiHelper.dp(7.0F);
		agreementTextParams.leftMargin = UiHelper.dp(5.0F);
		this.agreementText.setLayoutParams(agreementTextParams);
		this.agreementText.setPadding(0, 0, 0, 0);
		this.agreementText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(12.0F));
		this.agreementText.setTextColor(-5921371);
		this.agreementText.setText(LocalizedStrings.get("我已阅读并接受"));
		// Hidden for now, but setMode(1) at the end of the constructor makes this text, the terms
		// link and the agreement icon visible.
		this.agreementText.setVisibility(View.GONE);// 先隐藏我已阅读并接受服务规章字段

		// 服务规章
		this.termsLink = new TextView(context);
		LinearLayout.LayoutParams termsLinkParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, UiHelper.dp(25.0F));
		termsLinkParams.topMargin = UiHelper.dp(7.0F);
		this.termsLink.setLayoutParams(termsLinkParams);
		this.termsLink.setPadding(0, 0, 0, 0);
		this.termsLink.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(12.0F));
		this.termsLink.setTextColor(-13330444);
		this.termsLink.setText(LocalizedStrings.get("4399服务规章"));
		this.termsLink.setVisibility(View.GONE);// 先隐藏我已阅读并接受服务规章字段
		this.termsLink.setOnClickListener(this.actionListener);		
		
		// 阿拉伯语时服务规章与协议文案顺序对调
		if ("10".equals(language)) {
			agreementContainer.addView(this.termsLink);
			agreementContainer.addView(this.agreementText);
		} else{
			agreementContainer.addView(this.agreementText);
			agreementContainer.addView(this.termsLink);
		}

		this.contentLayout.addView(agreementContainer);

		// 登陆按钮 LinearLayout 样式
		LinearLayout iconButtonLayout = new LinearLayout(context);
		LinearLayout.LayoutParams iconButtonParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iconButtonParams.gravity = Gravity.CENTER;
		iconButtonLayout.setLayoutParams(iconButtonParams);
		// The icon row is centred under the form; its children are only added after all of the
		// icon views have been built.
		this.contentLayout.addView(iconButtonLayout);

		// Facebook 按钮
		this.facebookButton = new ImageView(context);
		LinearLayout.LayoutParams facebookBtnParams = new LinearLayout.LayoutParams(
				UiHelper.dp(40.0F), UiHelper.dp(40.0F));

		facebookBtnParams.topMargin = UiHelper.dp(10.0F);
		facebookBtnParams.rightMargin = UiHelper.dp(10.0F);
		facebookBtnParams.leftMargin = UiHelper.dp(10.0F);
		this.facebookButton.setLayoutParams(facebookBtnParams);
		this.facebookButton.setBackgroundDrawable(UiHelper
				.loadDrawable("facebook.png"));
		// Starts hidden; only the default branch of setMode can show it, and only when the
		// matching LoginManager flag is set. The Google button below follows the same rule.
		this.facebookButton.setVisibility(View.GONE);
		this.facebookButton.setOnClickListener(this.actionListener);

		// Google_play 按钮
		this.googleButton = new ImageView(context);
		LinearLayout.LayoutParams googleBtnParams = new LinearLayout.LayoutParams(
				UiHelper.dp(160.0F), UiHelper.dp(40.0F));

		googleBtnParams.leftMargin = UiHelper.dp(10.0F);
		googleBtnParams.topMargin = UiHelper.dp(10.0F);
		this.googleButton.setLayoutParams(googleBtnParams);
		this.googleButton.setBackgroundDrawable(UiHelper
				.loadDrawable("google.png"));
		this.googleButton.setVisibility(View.GONE);
		this.googleButton.setOnClickListener(this.actionListener);

		// VK登录（未添加到布局）
		this.vkButton = new ImageView(context);
		LinearLayout.LayoutParams vkBtnParams = new LinearLayout.LayoutParams(
				UiHelper.dp(40.0F), UiHelper.dp(40.0F));

		vkBtnParams.leftMargin = UiHelper.dp(20.0F);
		this.vkButton.setLayoutParams(vkBtnParams);
		this.vkButton.setBackgroundDrawable(UiHelper.loadDrawable("vk.png"));
		this.vkButton.setOnClickListener(this.actionListener);

		// 添加试玩一下登录
		this.tryButton = new ImageView(context);
		LinearLayout.LayoutParams tryBtnParams = null;
		// Region "8" gets a larger 60dp try button with no top margin; every other region gets a
		// 40dp button with the same 10dp top margin as the other icons.
		if ("8".equals(WelvarenSDK.mRegion)) {
			tryBtnParams = new LinearLayout.LayoutParams(UiHelper.dp(60.0F),UiHelper.dp(60.0F));
		} else {
			tryBtnParams = new LinearLayout.LayoutParams(UiHelper.dp(40.0F),UiHelper.dp(40.0F));
			tryBtnParams.topMargin = UiHelper.dp(10.0F);
		}
		
		
		this.tryButton.setLayoutParams(tryBtnParams);
		
		// Each listed language code loads its own image; any other code falls through to
		// try_btn.png.
		if( "5".equals(language)) {
			this.tryButton.setBackgroundDrawable(UiHelper.loadDrawable("try_btn_th.png"));
		} else if("1".equals(language)) {
			this.tryButton.setBackgroundDrawable(UiHelper.loadDrawable("try_btn_cn.png"));
		} else if("8".equals(language)) {
			this.tryButton.setBackgroundDrawable(UiHelper.loadDrawable("try_btn_vn.png"));
		} else if("9".equals(language)) {
			this.tryButton.setBackgroundDrawable(UiHelper.loadDrawable("try_btn_pt.png"));
		} else if("10".equals(language)) {
			this.tryButton.setBackgroundDrawable(UiHelper.loadDrawable("try_btn_ar.png"));
		} else if("11".equals(language)) {
			this.tryButton.setBackgroundDrawable(UiHelper.loadDrawable("try_btn_tr.png"));
		} else{
			this.tryButton.setBackgroundDrawable(UiHelper.loadDrawable("try_btn.png"));
		}
		this.tryButton.setOnClickListener(this.actionListener);

		// Apple 登录按钮
		this.appleButton = new ImageView(context);
		LinearLayout.LayoutParams appleBtnParams = new LinearLayout.LayoutParams(
				UiHelper.dp(40.0F), UiHelper.dp(40.0F));

		appleBtnParams.topMargin = UiHelper.dp(10.0F);
		this.appleButton.setLayoutParams(appleBtnParams);
		this.appleButton
				.setBackgroundDrawable(UiHelper.loadDrawable("apple_logo.png"));
		this.appleButton.setVisibility(View.GONE);
		this.appleButton.setOnClickListener(this.actionListener);
		// The addView order fixes the left-to-right order of the row: Apple, Facebook, try,
		// Google. The VK view is never added to the row, so changing its visibility has no effect
		// on screen.
		iconButtonLayout.addView(this.appleButton);

		iconButtonLayout.addView(this.facebookButton);
		iconButtonLayout.addView(this.tryButton);
		iconButtonLayout.addView(this.googleButton);

		// 重新发送按钮
		this.resendButton = new Button(context);
		LinearLayout.LayoutParams resendBtnParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, UiHelper.dp(40.0F));

		resendBtnParams.topMargin = UiHelper.dp(10.0F);
		this.resendButton.setLayoutParams(resendBtnParams);
		this.resendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20.0F));
		this.resendButton.setTextColor(-7500403);
		this.resendButton.setText("重發信件");
		this.resendButton.setPadding(0, 0, 0, 0);
		// Starts hidden and setMode never touches it, so it stays hidden unless some other code
		// shows it.
		this.resendButton.setVisibility(View.GONE);

		GradientDrawable resendNormalDrawable = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.WHITE, Color.WHITE });

		GradientDrawable resendPressedDrawable = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { -1579033,
						-1579033 });

		resendNormalDrawable.setCornerRadius(UiHelper.dp(3.0F));
		resendNormalDrawable.setStroke(UiHelper.dp(0.5F), -7500403);
		resendPressedDrawable.setCornerRadius(UiHelper.dp(3.0F));
		resendPressedDrawable.setStroke(UiHelper.dp(0.5F), -7500403);
		this.resendButton.setBackgroundDrawable(UiHelper.createSelector(
				resendNormalDrawable, resendPressedDrawable));

		this.resendButton.setOnClickListener(this.actionListener);
		this.contentLayout.addView(this.resendButton);

		// 历史账号下拉层，背景透明并铺满整个面板，点击空白处收起
		this.historyLayout = new RelativeLayout(context);

		this.historyLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		this.historyLayout.setOnClickListener(new PanelCloseListener(this));

		// a panel with border and padding.
		RelativeLayout historyInnerContainer = new RelativeLayout(context);

		RelativeLayout.LayoutParams historyContainerParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// Offset of one input row minus 5 below the content top, so the list opens just under the
		// account field. For example, a rowHeight of 45 gives an offset of dp(40).
		int topOffset = UiHelper.dp(InputField.rowHeight
				- 5);
		// This cast needs the base view to have given contentLayout RelativeLayout.LayoutParams
		// before this point; with any other params type, or with none, this line throws.
		historyContainerParams.topMargin = ((RelativeLayout.LayoutParams) this.contentLayout
				.getLayoutParams()).topMargin + topOffset;
		// The height uses toPx rather than UiHelper.dp.
		historyContainerParams.height = toPx(138.0F);
		// The side margins match the base view's content margins, so the dropdown has the same
		// width as the form column.
		historyContainerParams.leftMargin = UiHelper.dp(contentMarginLeft);
		historyContainerParams.rightMargin = UiHelper.dp(contentMarginRight);

		historyInnerContainer
				.setLayoutParams(historyContainerParams);

		GradientDrawable historyBorderDrawable = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.WHITE, Color.WHITE });

		historyBorderDrawable.setStroke(UiHelper.dp(1.0F),
				InputField.borderColor);

		historyInnerContainer.setBackgroundDrawable(historyBorderDrawable);

		int innerPadding = toPx(1.0F);

		historyInnerContainer.setPadding(innerPadding, innerPadding,
				innerPadding, innerPadding);

		this.historyLayout.addView(historyInnerContainer);

		// Added after the form content, so as a later child it draws over the form, and its
		// full-size click area catches taps outside the list.
		this.rootLayout.addView(this.historyLayout);

		this.historyLayout.setVisibility(View.GONE);

		// Only deleteIcon is tested, so the pressed icon is loaded in the same step and both are
		// reused by later panels.
		if (deleteIcon == null) {
			deleteIcon = UiHelper.loadDrawable("base_login_btn_del.png");
			deleteIconPressed = UiHelper
					.loadDrawable("base_login_btn_del_pressed.png");
		}

		// the list view in dropdown
		ListView accountListView = new ListView(context);

		accountListView.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		this.historyAdapter = new AccountListAdapter(this);

		accountListView.setAdapter(this.historyAdapter);

		accountListView.setDivider(new ColorDrawable(-2434342));

		accountListView.setDividerHeight(UiHelper.dp(1.0F));

		// A cache colour hint of 0 turns off the solid-colour scroll cache, so the white container
		// background still shows while the list scrolls; the scrolling cache and fading edges are
		// switched off as well.
		accountListView.setCacheColorHint(0);

		accountListView.setFadingEdgeLength(0);

		accountListView.setScrollingCacheEnabled(false);

		accountListView.setFooterDividersEnabled(false);

		historyInnerContainer.addView(accountListView);

		// Kept as a field so refreshAll can reach the adapter and call notifyDataSetChanged.
		this.historyList = accountListView;

		// After these listeners are wired, the constructor finishes with setMode(1), which puts
		// the form into its starting login layout.
		this.backButton.setOnClickListener(this.backClickListener);// 左上角的 返回按钮

		this.backButton.setOnLongClickListener(this.longClickListener);

		this.submitButton.setOnLongClickListener(this.longClickListener);// "登入游戏"
																			// 按钮

		this.accountField.icon.setOnLongClickListener(this.longClickListener);// 输入框前面的
																			// icon

		this.accountField.arrowButton.setOnLongClickListener(this.longClickListener);// 输入框后面的
																			// 选择账号
																			// 向下箭头

		this.passwordField.icon.setOnLongClickListener(this.longClickListener);// 密码前面的
																			// 圆形
																			// icon

		setMode(1);
	}

	/**
	 * Fills the form from a saved record. A null record clears only the password text and leaves
	 * the account text and both edited flags as they were. A record with no password also leaves
	 * the flags untouched.
	 */
	void setAccount(LoginInfo record) {
		this.selectedRecord = record;

		if (record == null) {
			this.passwordField.editText.setText("");

		} else {
			this.accountField.editText.setText(record.username);

			if (StringUtils.isNotEmpty(record.password)) {
				this.passwordField.editText.setText(this.maskedPassword);

				// The flags are cleared only after both setText calls, so even if a text change
				// marks a field as edited, the pair still ends up unedited. submit will then send
				// form type 3, with the placeholder text as the password.
				this.accountField.edited = false;

				this.passwordField.edited = false;
			} else {
				this.passwordField.editText.setText("");
			}
		}
	}

	/**
	 * Shows all loaded history entries in one alert, one line per record giving time, suid and
	 * username separated by two tabs. It reads the history field as last loaded and does nothing
	 * when that is null or empty.
	 */
	final void showHistoryDialog() {
		if ((this.history != null) && (this.history.size() > 0)) {
			// The pattern has no zero padding, so a time of 09:05:03 prints as 9:5:3.
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"y-M-d H:m:s", Locale.getDefault());

			String richText = "";

			for (LoginInfo record : this.history) {
				// Each record starts with a newline, so the message begins with an empty line.
				// loginTime goes through Long.valueOf and is treated as epoch milliseconds by
				// Date.
				richText = richText
						+ "\n"
						+ dateFormat
								.format(new Date(Long.valueOf(record.loginTime)
										.longValue())) + "\t\t" + record.suid
						+ "\t\t" + record.username;
			}

			// The alert has an empty title; all of the content is in the message.
			MessageUtils
					.showAlertDialog(getContext(), "", richText);
		}
	}

	/**
	 * Reloads history before showing the overlay, turns the arrow to its up icon and hides the
	 * keyboard from the account field. hideDropdown undoes the first two steps.
	 */
	final void showDropdown() {
		loadHistory();

		this.historyLayout.setVisibility(View.VISIBLE);

		this.accountField.arrowButton.setImageDrawable(this.accountField.arrowUpDrawable);

		hideSoftInput(this.accountField.editText);
	}

	/**
	 * Does nothing when no callback is set. Both texts are trimmed before they are sent, so
	 * leading and trailing spaces never reach the callback.
	 */
	final void submit() {
		if (this.callback != null) {
			int formType = this.actionType;

			// 账号和密码都未被修改时，使用已保存的账号登录
			if (!this.accountField.edited && !this.passwordField.edited) {
				// Example: setAccount has filled a saved record and the user has changed nothing,
				// so both flags are false. Mode 1 then becomes form type 3, and the password
				// argument is the trimmed placeholder text.
				formType = 3;
			}

			this.callback.submitAccountForm(this, formType,
					this.accountField.editText.getText().toString().trim(),
					this.passwordField.editText.getText().toString().trim());
		}
	}

	/**
	 * The fixed codes 5, 6, 14 and 15 identify the action to the callback. They must match what
	 * the LoginPanelListener implementation expects.
	 */
	final void onFacebookClick() {
		if (this.callback != null) {
			this.callback.onAccountAction(this, 5);
		}
	}

	final void onGoogleClick() {
		if (this.callback != null) {
			this.callback.onAccountAction(this, 6);
		}
	}

	final void onVkClick() {
		if (this.callback != null) {
			this.callback.onAccountAction(this, 14);
		}
	}

	final void onAppleClick() {
		if (this.callback != null) {
			this.callback.onAccountAction(this, 15);
		}
	}

	/**
	 * Replaces history with the callback's list; when no callback is set, the old list is kept.
	 */
	final void loadHistory() {
		if (this.callback != null) {
			this.history = this.callback.getAccounts(this);
		}
	}

	/**
	 * Shows the dropdown arrow only when history has at least one entry. With no entries it also
	 * closes an open dropdown, so an empty list never stays on screen.
	 */
	public void refreshHistory() {
		loadHistory();

		if ((this.history == null) || (this.history.size() == 0)) {
			this.accountField.arrowButton.setVisibility(View.GONE);

			if (isDropdownShown()) {
				hideDropdown();
			}
		} else {
			this.accountField.arrowButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Stores the mode and reconfigures the shared views for it: 4 and 8 turn the form into
	 * registration, 7 relabels it for binding, and any other value gives the login layout. Each
	 * branch sets only some of the views, and the rest keep the state the previous mode left.
	 */
	public void setMode(int type) {
		this.actionType = type;

		if (type == 4) {
			this.loginTab.setBackgroundDrawable(new BitmapDrawable(AppMetaData
					.toBitmap(UiHelper
							.loadDrawable("base_login_title_uncheck.png"))));

			this.registerTab.setBackgroundDrawable(new BitmapDrawable(
					AppMetaData.toBitmap(UiHelper
							.loadDrawable("base_login_title_check.png"))));

			// The highlighted and dimmed text colours are the reverse of the login layout, so the
			// register tab looks selected.
			this.loginTab.setTextColor(-4934476);

			this.registerTab.setTextColor(-37888);

			this.closeButton.setVisibility(View.GONE);

			this.submitButton.setText(LocalizedStrings.get("确认注册"));

			this.submitButton.setVisibility(View.VISIBLE);

			this.googleButton.setVisibility(View.GONE);// google 登录按钮

			this.vkButton.setVisibility(View.GONE);// vk 登录按钮

			this.facebookButton.setVisibility(View.GONE);// facebook

			this.appleButton.setVisibility(View.GONE);// Apple

			this.loginTab.setVisibility(View.VISIBLE);

			this.registerTab.setVisibility(View.VISIBLE);

			// In mode 4 the try button shows only for region "8" and is hidden everywhere else.
			if ("8".equals(WelvarenSDK.mRegion)) {
				tryButton.setVisibility(View.VISIBLE);
			} else {
				tryButton.setVisibility(View.GONE);
			}
			
			// 隐藏游戏用户注册按钮
			if (LoginManager.tempUserLoginDisabled) {
				this.registerTab.setVisibility(View.GONE);
			}

			this.agreementIcon.setVisibility(View.VISIBLE);

			this.agreementText.setVisibility(View.VISIBLE);

			this.termsLink.setVisibility(View.VISIBLE);

			this.accountField.arrowButton.setVisibility(View.GONE);// 注册时隐藏游戏用写记录箭头

			// Both fields are emptied, so switching to mode 4 discards any typed text and any
			// restored saved account.
			this.accountField.editText.setText("");

			this.passwordField.editText.setText("");// 注册时，将密码框设为空

			this.accountField.editText
					.setHint(LocalizedStrings.get("请输入您常用的email信箱"));

			this.passwordField.editText.setHint(LocalizedStrings.get("请输入登录密码"));

			this.passwordField.toggle.setChecked(true);// 注册新用户时，密码框内容可见
		} else if (type == 7) {
			this.submitButton.setText(LocalizedStrings.get("登录并绑定"));

			this.registerTab.setVisibility(View.VISIBLE);

			this.closeButton.setVisibility(View.GONE);

			// Renames the register tab; no branch of setMode sets this text back.
			this.registerTab.setText(LocalizedStrings.get("注册新账号并绑定"));

			this.accountField.arrowButton.setVisibility(View.GONE);// 隐藏游戏用写记录箭头

			this.accountField.editText.setHint(LocalizedStrings.get("email信箱"));

			this.passwordField.editText.setHint(LocalizedStrings.get("密码"));

			this.passwordField.toggle.setChecked(true);// 密码框内容可见

			this.agreementIcon.setVisibility(View.GONE);

			this.agreementText.setVisibility(View.GONE);
		} else if (type == 8) {
			this.loginTab.setBackgroundDrawable(new BitmapDrawable(AppMetaData
					.toBitmap(UiHelper
							.loadDrawable("base_login_title_uncheck.png"))));

			this.registerTab.setBackgroundDrawable(new BitmapDrawable(
					AppMetaData.toBitmap(UiHelper
							.loadDrawable("base_login_title_check.png"))));

			this.loginTab.setTextColor(-4934476);

			this.registerTab.setTextColor(-37888);

			this.closeButton.setVisibility(View.GONE);

			this.submitButton.setText(LocalizedStrings.get("注册并绑定"));

			this.facebookButton.setVisibility(View.GONE);

			this.googleButton.setVisibility(View.GONE);

			this.vkButton.setVisibility(View.GONE);

			this.tryButton.setVisibility(View.GONE);// 匿名登录游戏按钮

			this.appleButton.setVisibility(View.GONE);

			this.agreementIcon.setVisibility(View.VISIBLE);

			this.agreementText.setVisibility(View.VISIBLE);

			this.termsLink.setVisibility(View.VISIBLE);

			this.accountField.arrowButton.setVisibility(View.GONE);// 注册时隐藏游戏用写记录箭头

			this.accountField.editText.setText("");

			this.passwordField.editText.setText("");// 注册时，将密码框设为空

			this.accountField.editText
					.setHint(LocalizedStrings.get("请输入您常用的email信箱"));

			this.passwordField.editText.setHint(LocalizedStrings.get("请输入登录密码"));

			this.passwordField.toggle.setChecked(true);// 注册新用户时，密码框内容可见

		} else {

			// Default branch, taken for the 1 passed by the constructor and for any value other
			// than 4, 7 or 8. It restores the login highlight and hints but does not clear the
			// field texts.
			this.loginTab.setBackgroundDrawable(UiHelper
					.loadDrawable("base_login_title_check.png"));

			this.registerTab.setBackgroundDrawable(UiHelper
					.loadDrawable("base_login_title_uncheck.png"));

			this.loginTab.setTextColor(-37888);

			this.registerTab.setTextColor(-4934476);

			this.closeButton.setVisibility(View.GONE);

			this.submitButton.setText(LocalizedStrings.get("登录"));

			this.submitButton.setVisibility(View.VISIBLE);

			// Only these flags can make the Facebook and Google buttons visible. When a flag is
			// off, the button keeps its earlier visibility, which the constructor and modes 4 and
			// 8 set to hidden.
			if (LoginManager.facebookLoginEnabled) {
				this.facebookButton.setVisibility(View.VISIBLE);
			}

			if (LoginManager.googleLoginEnabled) {
				this.googleButton.setVisibility(View.VISIBLE);// google 登录按钮
			}

			this.vkButton.setVisibility(View.VISIBLE);// vk登录按钮

			// 游戏用户登入按钮是否显示
			if (LoginManager.tempUserLoginDisabled) {
				this.tryButton.setVisibility(View.GONE);
			} else {
				this.tryButton.setVisibility(View.VISIBLE);
			}

			this.loginTab.setVisibility(View.VISIBLE);

			this.registerTab.setVisibility(View.VISIBLE);

			if (LoginManager.tempUserLoginDisabled) {
				this.registerTab.setVisibility(View.GONE);
			}

			// The Apple button is shown in this mode without any flag check.
			this.appleButton.setVisibility(View.VISIBLE);

			this.passwordField.toggle.setChecked(false);// 登入游戏账号时，密码框内容隐藏

			this.agreementIcon.setVisibility(View.VISIBLE);

			this.agreementText.setVisibility(View.VISIBLE);

			this.termsLink.setVisibility(View.VISIBLE);

			// Shown here without checking history; refreshHistory hides it again when the list is
			// empty.
			this.accountField.arrowButton.setVisibility(View.VISIBLE);

			this.accountField.editText
					.setHint(LocalizedStrings.get("请输入4399手游会员账号"));

			this.passwordField.editText.setHint(LocalizedStrings.get("请输入登录密码"));
		}
	}

	/**
	 * Needs to be called before history loading, submit or the icon actions can do anything.
	 */
	public void setListener(LoginPanelListener listener) {
		this.callback = listener;
	}

	/**
	 * When shouldSelect is true, fills the fields from the first history entry. With no callback
	 * or an empty history, the fields stay as they were.
	 */
	public void onPanelShown(boolean shouldSelect) {
		if (shouldSelect) {
			loadHistory();

			if ((this.history != null) && (this.history.size() > 0)) {
				setAccount(this.history.get(0));
			}
		}
	}

	/**
	 * Undoes both changes made by showDropdown; PanelCloseListener calls this for any click on the
	 * overlay.
	 */
	public void hideDropdown() {
		this.historyLayout.setVisibility(View.GONE);

		this.accountField.arrowButton
				.setImageDrawable(this.accountField.arrowDownDrawable);
	}

	protected boolean isDropdownShown() {
		return this.historyLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * Asks the callback for accounts twice when one is set, once here and once inside
	 * refreshHistory. It then notifies the list adapter so the dropdown rows are redrawn.
	 */
	public void refreshAll() {
		loadHistory();

		refreshHistory();

		((BaseAdapter) this.historyList.getAdapter())
				.notifyDataSetChanged();
	}

	public boolean isAgreed() {
		return this.agreed;
	}

	// This panel has no captcha field, so there is nothing to refresh.
	public void refreshCaptcha() {
	}
}
