/*
 * Builds a dialog in code that asks the user to choose between a Google pay button and a
 * third-party pay button, and passes the choice to a PayChannelListener. show stores the context
 * and listener, then lays out a vertical panel with a title bar, a prompt row and a horizontal row
 * of two buttons, and opens it in an AlertDialog. Both buttons share one PayButtonClickListener,
 * which tells them apart by the googleButton and otherButton fields and then closes the dialog.
 * PayDialogDismissListener runs when it closes. One shared instance is reused, so each show call
 * replaces the dialog, the buttons and the listener.
 */
package com.welvaren.sdk.pay.channel;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.account.DeviceInfo;
import com.welvaren.sdk.base.ui.UiHelper;
import com.welvaren.utils.OrientationUtils;

public class PayChannelDialog {

	private Context context;
	/**
	 * Package-visible so that PayButtonClickListener can hide and dismiss it. It is null until the
	 * first show and replaced on each later one.
	 */
	AlertDialog dialog;
	ImageView googleButton;
	TextView otherButton;
	private static PayChannelDialog instance;
	
	PayChannelListener listener;
	
	
	/**
	 * Created once with this instance and reused by every show call. It reads the button fields
	 * when a click happens, so it compares against the buttons from the latest show.
	 */
	View.OnClickListener clickListener = new PayButtonClickListener(this);

	
	/**
	 * Set in show from OrientationUtils.isLandscape; when true, each button's width is
	 * UiHelper.dp(180) instead of UiHelper.dp(150).
	 */
	private boolean isLargeScreen = false;
	
	public static PayChannelDialog getInstance() {
		if (instance == null) {
			instance = new PayChannelDialog();
		}
		return instance;
	}
	
	public void show(Context context, PayChannelListener listener) {
		this.context = context;
		this.listener = listener;
		isLargeScreen = OrientationUtils.isLandscape(context);
		LinearLayout contentLayout = new LinearLayout(this.context);

		contentLayout.setOrientation(LinearLayout.VERTICAL);

		contentLayout.setLayoutParams(new LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		int corners = UiHelper.dp(2);
		GradientDrawable gradientDrawable = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.WHITE, Color.WHITE });
		// This white drawable becomes the panel background, with corners rounded by
		// UiHelper.dp(2).
		gradientDrawable.setCornerRadius(corners);
		// 创建title
		LinearLayout titleLayout = new LinearLayout(context);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, UiHelper.dp(50));
		titleLayout.setBackgroundDrawable(new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
						0xFFE3EBED, 0xFFE3EBED }));
		titleLayout.setLayoutParams(titleParams);

		TextView titleTextView = new TextView(context);
		LayoutParams titleTextParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, UiHelper.dp(50));				
		titleTextParams.leftMargin = UiHelper.dp(10F);
		titleTextView.setLayoutParams(titleTextParams);
		titleTextView.setGravity(Gravity.CENTER_VERTICAL);
		titleTextView.setTextSize(20);
		// The title text depends on the device's clientType: "5" picks one fixed title, and any
		// other value, null included, picks the other.
		String appName = DeviceInfo.getInstance(context).clientType;
		if ("5".equals(appName)) {
			titleTextView.setText("4399TH Game");
		} else {
			titleTextView.setText("4399EN Game");
		}
		titleTextView.setTextColor(0xFF137F94);
		titleLayout.addView(titleTextView);
		contentLayout.setBackgroundDrawable(gradientDrawable);

		contentLayout.addView(titleLayout);

		// 创建content文本
		LinearLayout textLayout = new LinearLayout(context);
		textLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, UiHelper.dp(70)));
		TextView textView = new TextView(context);
		LayoutParams textParams = new LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, UiHelper.dp(70));
		textParams.leftMargin = UiHelper.dp(10F);
		textView.setLayoutParams(textParams);
		textView.setTextSize(20);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setText(LocalizedStrings.get("请选择充值方式"));
		textView.setTextColor(0xFF000000);
		textLayout.addView(textView);
		contentLayout.addView(textLayout);

		// 创建充值类型布局
		LinearLayout buttonLayout = new LinearLayout(context);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setGravity(Gravity.CENTER);
		buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		// Google Play充值
		ImageView googlePayButton = new ImageView(context);
		LinearLayout.LayoutParams googlePayButtonLayoutParams;
		// Both buttons follow the same width rule and have a weight of 1, so in the centered
		// horizontal row they share any spare width equally.
		if (isLargeScreen) {
			googlePayButtonLayoutParams = new LinearLayout.LayoutParams(UiHelper.dp(180),UiHelper.dp(50));
		} else {
			googlePayButtonLayoutParams = new LinearLayout.LayoutParams(UiHelper.dp(150),UiHelper.dp(50));
		}
		googlePayButtonLayoutParams.weight = 1;
		googlePayButton.setLayoutParams(googlePayButtonLayoutParams);
		googlePayButton.setBackgroundDrawable(UiHelper.loadDrawable("googlepay.png"));
		googlePayButton.setOnClickListener(clickListener);
		// Stored so that PayButtonClickListener can tell which button was clicked, and likewise
		// for otherButton below.
		this.googleButton = googlePayButton;
		buttonLayout.addView(googlePayButton);

		// 第三方充值
		TextView otherPayButton = new TextView(context);
		LinearLayout.LayoutParams otherPayButtonLayoutParams;
		if (isLargeScreen) {
			otherPayButtonLayoutParams = new LinearLayout.LayoutParams(UiHelper.dp(180), UiHelper.dp(50));
		} else {
			otherPayButtonLayoutParams = new LinearLayout.LayoutParams(UiHelper.dp(150), UiHelper.dp(50));
		}
		// This left margin keeps the second button apart from the first.
		otherPayButtonLayoutParams.leftMargin = UiHelper.dp(4);
		otherPayButtonLayoutParams.weight = 1;
		otherPayButton.setLayoutParams(otherPayButtonLayoutParams);
		// A fresh drawable is made here because the first one is already the panel background and
		// has a different color.
		gradientDrawable = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
						0xFFE3EBED, 0xFFE3EBED });
		otherPayButton.setBackgroundDrawable(gradientDrawable);
		otherPayButton.setGravity(Gravity.CENTER);
		otherPayButton.setTextSize(20);
		otherPayButton.setTextColor(0xFF000000);
		otherPayButton.setText(LocalizedStrings.get("第三方充值"));
		otherPayButton.setOnClickListener(clickListener);
		this.otherButton = otherPayButton;
		buttonLayout.addView(otherPayButton);

		contentLayout.addView(buttonLayout);
		

		dialog = new AlertDialog.Builder(context,
				AlertDialog.THEME_TRADITIONAL).create();
		// The dismiss listener is attached before show, so any dismissal, from a button or
		// otherwise, reaches PayDialogDismissListener.
		dialog.setOnDismissListener(new PayDialogDismissListener(this));
		// show must come first, because an AlertDialog sets up its own content when first shown;
		// setting the layout on the window afterwards replaces that content.
		dialog.show();		
		Window window = dialog.getWindow();
		if (window != null) {
			window.setContentView(contentLayout);
		}
	}
	
	/**
	 * PayButtonClickListener calls this after hiding the dialog, and dismissing it fires
	 * PayDialogDismissListener.
	 */
	final void dismiss() {
		dialog.dismiss();
	}

	
}
