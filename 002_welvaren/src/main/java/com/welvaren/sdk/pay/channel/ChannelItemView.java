/*
 * Builds one selectable channel item: a vertical layout holding an image button above a text
 * label, with its click handler taken from the panel. The tags carry data back to the click
 * handling. The button's tag holds buttonTag, the label's tag holds tag, and the layout's tag
 * holds typeCode; ChannelClickListener reads these as channel code, amount and bonus. When label
 * or buttonTag is null nothing is built, and all three view fields stay null.
 */
package com.welvaren.sdk.pay.channel;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.UiHelper;

class ChannelItemView {
	public LinearLayout layout;
	public Button button;
	public TextView label;

	public ChannelItemView(PayChannelPanel host,Context context,
			String backgroundImage, String label, String buttonTag,
			String tag, String typeCode) {
		super();
		// Assigned before buildViews, because building reads the panel's smallScreen flag and
		// click listener.
		this.host = host;
		buildViews(context,backgroundImage, label, buttonTag, tag, typeCode);
	}

	final PayChannelPanel host;
	
	private void buildViews(Context context,String backgroundImage, String label, String buttonTag, String tag, String typeCode) {
		if (label != null && buttonTag != null) {
			LinearLayout layout = new LinearLayout(context);
			LayoutParams layoutp;
			// Small screens give the item wrap-content width and no bottom margin; larger ones
			// fill the width and add a 15 dp bottom margin.
			if (host.smallScreen) {
				layoutp = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
			} else {
				layoutp = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				layoutp.bottomMargin = UiHelper.dp(15);
			}

			layoutp.gravity = Gravity.CENTER;
			layoutp.topMargin = UiHelper.dp(2);
			layoutp.leftMargin = UiHelper.dp(20);

			layout.setLayoutParams(layoutp);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setTag(typeCode);
			this.layout = layout;

			Button channelButton = new Button(context);
			channelButton.setLayoutParams(new LayoutParams(UiHelper.dp(100), UiHelper.dp(50)));
			// backgroundImage is a name without extension; ".png" is appended here.
			channelButton.setBackground(UiHelper
					.loadDrawable(backgroundImage + ".png"));
			channelButton.setTag(buttonTag);
			channelButton.setTextColor(0xff6c7a97);
			channelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
			channelButton.setOnClickListener(host.clickListener);
			this.button = channelButton;

			TextView labelView = new TextView(context);
			LayoutParams labelParams = null;
			if (host.smallScreen) {
				labelParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				labelView.setGravity(Gravity.CENTER);
			}else {
				// On larger screens, a label longer than 10 characters spans the full width and is
				// left-aligned. Shorter labels are centred in a 100 dp box, the same width as the
				// button.
				if (label.length()>10) {
					labelParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					labelView.setGravity(Gravity.LEFT);
				}else {
					labelParams = new LayoutParams(UiHelper.dp(100), LayoutParams.WRAP_CONTENT);
					labelView.setGravity(Gravity.CENTER);
				}
			}
			labelView.setLayoutParams(labelParams);
			labelView.setText(label);
			labelView.setTag(tag);
			labelView.setTextColor(0xff000000);
			labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(14));
			this.label = labelView;

			layout.addView(channelButton);
			layout.addView(labelView);
		}
	}

}
