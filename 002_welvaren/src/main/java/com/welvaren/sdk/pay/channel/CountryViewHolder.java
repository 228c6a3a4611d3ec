/*
 * Builds one 40 dp country row in code: a frame with a flag image on the left and a name on the
 * right. The holder is stored as the frame's tag so the adapter and ItemClickListener can reach
 * the child views.
 */
package com.welvaren.sdk.pay.channel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.UiHelper;

class CountryViewHolder {
	final FrameLayout root;
	final ImageButton flagView;
	final TextView nameView;

	CountryViewHolder(Context context) {

		root = new FrameLayout(context);
		AbsListView.LayoutParams rootParams = new AbsListView.LayoutParams(
				-1, UiHelper.dp(40.0F));
		root.setLayoutParams(rootParams);
		root.setBackgroundDrawable(UiHelper.createSelector(new ColorDrawable(Color.TRANSPARENT),
				new ColorDrawable(-1118482)));
		// Every row shares the static itemClick; the tag set next lets that listener recover this
		// holder.
		root.setOnClickListener(CountryPicker.itemClick);
		root.setTag(this);
		// Children are added through this static field, so it must point at this row's frame until
		// the constructor ends.
		CountryPicker.itemFrame = root;

		ImageButton flag = new ImageButton(context);
		FrameLayout.LayoutParams flagParams = new FrameLayout.LayoutParams(
				UiHelper.dp(50.0F), UiHelper.dp(40.0F));
		flagParams.leftMargin = UiHelper.dp(2.0F);
		// 19 is LEFT with CENTER_VERTICAL; the 21 below is RIGHT with CENTER_VERTICAL.
		flagParams.gravity = 19;
		flag.setLayoutParams(flagParams);
		flag.setBackgroundDrawable(null);
		flag.setScaleType(ImageView.ScaleType.FIT_XY);
		flagView = flag;
		CountryPicker.itemFrame.addView(flagView);

		TextView name = new TextView(context);
		FrameLayout.LayoutParams nameParams = new FrameLayout.LayoutParams(
				-2, -2);
		nameParams.gravity = 21;
		nameParams.rightMargin = UiHelper.dp(10.0F);
		name.setLayoutParams(nameParams);
		name.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(16.0F));
		name.setTextColor(-14737633);
		// Placeholder, replaced when the adapter binds a position.
		name.setText("UserName");
		nameView = name;

		CountryPicker.itemFrame.addView(nameView);
	}
}
