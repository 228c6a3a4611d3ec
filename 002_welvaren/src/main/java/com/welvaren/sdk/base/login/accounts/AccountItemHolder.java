/*
 * Builds one row of the saved-account dropdown in code: a full-width frame with the username on
 * the left and a delete button on the right. The holder is stored as the tag of both the row and
 * the button. The panel's dropdown and delete listeners use that tag to find the row's account
 * when tapped.
 */
package com.welvaren.sdk.base.login.accounts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvaren.sdk.base.account.LoginInfo;
import com.welvaren.sdk.base.login.input.InputField;
import com.welvaren.sdk.base.ui.UiHelper;

class AccountItemHolder {

	final LoginPanel panel;
	final FrameLayout itemView;
	/**
	 * Null until the adapter binds a saved login; placeholder rows keep it null.
	 */
	LoginInfo account = null;
	final TextView nameView;
	final ImageButton deleteButton;

	AccountItemHolder(LoginPanel loginPanel, Context context) {
		this.panel = loginPanel;
		//Define a list item
		this.itemView = new FrameLayout(context);
		// Width -1 is MATCH_PARENT; the height matches the input field row height.
		this.itemView.setLayoutParams(new AbsListView.LayoutParams(-1, UiHelper.dp(InputField.rowHeight)));
		//根据按钮具体状态设置Drawable对象(是一组图片)
		this.itemView.setBackgroundDrawable(UiHelper.createSelector(new ColorDrawable(Color.TRANSPARENT), new ColorDrawable(-1118482)));
		this.nameView = new TextView(context);
		FrameLayout.LayoutParams nameViewParams = new FrameLayout.LayoutParams(-2, -2);
		nameViewParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		nameViewParams.leftMargin = UiHelper.dp(15.0f);
		this.nameView.setLayoutParams(nameViewParams);
		this.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(16.0f));
		this.nameView.setTextColor(-14737633);
		// Placeholder text shown until the adapter sets the real username.
		this.nameView.setText("UserName");
		this.itemView.addView(this.nameView);
		this.itemView.setOnClickListener(this.panel.dropdownListener);
		this.itemView.setTag(this);
		int buttonPadding = UiHelper.dp(15.0f);
		this.deleteButton = new ImageButton(context);
		// Square touch target: 10dp for the icon plus 15dp of padding on each side, about 40dp.
		// FIT_XY then stretches the icon into the 10dp left inside the padding.
		FrameLayout.LayoutParams deleteParams = new FrameLayout.LayoutParams(UiHelper.dp(10.0f) + (buttonPadding * 2), UiHelper.dp(10.0f) + (buttonPadding * 2));
		// Subtracting the padding keeps the visible icon about 23dp from the row's right edge.
		deleteParams.rightMargin = UiHelper.dp(23.0f) - buttonPadding;
		deleteParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		this.deleteButton.setLayoutParams(deleteParams);
		this.deleteButton.setBackgroundDrawable(null);
		this.deleteButton.setScaleType(ImageView.ScaleType.FIT_XY);
		this.deleteButton.setImageDrawable(UiHelper.createSelector(LoginPanel.deleteIcon, LoginPanel.deleteIconPressed));
		this.deleteButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
		this.deleteButton.setTag(this);
		this.itemView.addView(this.deleteButton);
		this.deleteButton.setOnClickListener(this.panel.deleteListener);
	}
}
