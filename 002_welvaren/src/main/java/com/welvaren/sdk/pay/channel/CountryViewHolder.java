package com.welvaren.sdk.pay.channel;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.UiHelper;

/**
 * One country row: a flag on the left and the name on the right, inside a 40dp frame.
 */
class CountryViewHolder {
	final FrameLayout root;
	final ImageButton flagView;
	final TextView nameView;

	CountryViewHolder(Context paramContext) {

		root = new FrameLayout(paramContext);
		AbsListView.LayoutParams localLayoutParams = new AbsListView.LayoutParams(
				-1, UiHelper.dp(40.0F));
		root.setLayoutParams(localLayoutParams);
		root.setBackgroundDrawable(UiHelper.createSelector(new ColorDrawable(0),
				new ColorDrawable(-1118482)));
		// Every row shares the static click handler, which finds this holder through the tag set
		// next.
		root.setOnClickListener(CountryPicker.itemClick);
		root.setTag(this);
		// itemFrame is a shared static that points at the most recently built row; it is only
		// valid during this constructor.
		CountryPicker.itemFrame = root;

		ImageButton localImageButton = new ImageButton(paramContext);
		FrameLayout.LayoutParams localLayoutParams1 = new FrameLayout.LayoutParams(
				UiHelper.dp(50.0F), UiHelper.dp(40.0F));
		localLayoutParams1.leftMargin = UiHelper.dp(2.0F);
		localLayoutParams1.gravity = 19;
		localImageButton.setLayoutParams(localLayoutParams1);
		localImageButton.setBackgroundDrawable(null);
		localImageButton.setScaleType(ImageView.ScaleType.FIT_XY);
		flagView = localImageButton;
		CountryPicker.itemFrame.addView(flagView);

		TextView localTextView1 = new TextView(paramContext);
		FrameLayout.LayoutParams localLayoutParams2 = new FrameLayout.LayoutParams(
				-2, -2);
		localLayoutParams2.gravity = 21;
		localLayoutParams2.rightMargin = UiHelper.dp(10.0F);
		localTextView1.setLayoutParams(localLayoutParams2);
		localTextView1.setTextSize(0, UiHelper.dp(16.0F));
		localTextView1.setTextColor(-14737633);
		// Placeholder text until the adapter binds a country name.
		localTextView1.setText("UserName");
		nameView = localTextView1;

		CountryPicker.itemFrame.addView(nameView);
	}
}
