/*
 * Builds one binding row in code: a fixed-height RelativeLayout with a title on the left, an icon
 * to its right and an image button at the right edge. Both the row and the button send clicks to
 * the owner's itemClickListener. The constructor points the owner's container at this row before
 * adding the children through it. So every new holder replaces the owner's container with its own
 * row.
 */
package com.welvaren.sdk.base.login.account;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.UiHelper;

class BindingRowHolder {
    final AccountView owner;
    final RelativeLayout layout;
    final ImageButton actionButton;
    final TextView titleView;
    final ImageView iconView;
    RelativeLayout.LayoutParams layoutParams;

    BindingRowHolder(AccountView accountView, Context context) {
        this.owner = accountView;
        layout = new RelativeLayout(context);
        // -1 is MATCH_PARENT, so the row spans the list's width at a height of dp(40).
        layout.setLayoutParams(new AbsListView.LayoutParams(-1, UiHelper.dp(40.0f)));
        layout.setBackgroundDrawable(UiHelper.createSelector(new ColorDrawable(Color.TRANSPARENT), new ColorDrawable(-1118482)));
        layout.setOnClickListener(accountView.itemClickListener);
        // The addView calls below go through owner.container, so this assignment must come first.
        // Otherwise the children would be added to another row.
        accountView.container = this.layout;
        this.titleView = new TextView(context);
        // The icon's RIGHT_OF rule looks up this id, so the title needs it before the icon is
        // placed.
        this.titleView.setId(111111);
        // The single layoutParams field is reassigned for each child. After construction it holds
        // the action button's params.
        this.layoutParams = new RelativeLayout.LayoutParams(UiHelper.dp(80.0f), -2);
        this.layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        this.layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        this.layoutParams.leftMargin = UiHelper.dp(20.0f);
        this.titleView.setLayoutParams(this.layoutParams);
        // The value from UiHelper.dp is applied as raw pixels because the unit is COMPLEX_UNIT_PX.
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(16.0f));
        this.titleView.setTextColor(-14737633);
        this.titleView.setGravity(Gravity.CENTER_VERTICAL);
        // getView replaces this default text with the row's title.
        this.titleView.setText("UserName");
        accountView.container.addView(this.titleView, this.layoutParams);
        this.iconView = new ImageView(context);
        this.layoutParams = new RelativeLayout.LayoutParams(UiHelper.dp(160.0f), -1);
        this.layoutParams.leftMargin = UiHelper.dp(8.0f);
        this.layoutParams.addRule(RelativeLayout.RIGHT_OF, this.titleView.getId());
        this.iconView.setLayoutParams(this.layoutParams);
        this.iconView.setTag(this);
        accountView.container.addView(this.iconView, this.layoutParams);
        this.actionButton = new ImageButton(context);
        this.layoutParams = new RelativeLayout.LayoutParams(UiHelper.dp(45.0f), UiHelper.dp(40.0f));
        this.layoutParams.rightMargin = UiHelper.dp(10.0f);
        this.layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.actionButton.setLayoutParams(this.layoutParams);
        this.actionButton.setBackgroundDrawable(null);
        this.actionButton.setScaleType(ImageView.ScaleType.FIT_XY);
        this.actionButton.setOnClickListener(accountView.itemClickListener);
        // The button's tag stays this holder, while getView overwrites the icon's tag with an icon
        // name.
        this.actionButton.setTag(this);
        accountView.container.addView(this.actionButton);
    }
}
