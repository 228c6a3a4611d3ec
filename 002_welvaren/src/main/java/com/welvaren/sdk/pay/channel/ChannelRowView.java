/*
 * Builds one horizontal price row: a background box with red text on the left and an orange pay
 * button on the right, both 46 dp high, with the button wired to the panel's click listener. On
 * larger screens, a label containing "——" is cut down to the text after its last occurrence before
 * it is shown. The finished row is exposed through layout and button.
 */
package com.welvaren.sdk.pay.channel;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.UiHelper;
import com.welvaren.utils.DebugLog;

class ChannelRowView {

	public ChannelRowView(PayChannelPanel host,Context context, String label, String buttonLabel,String note) {
		super();
		this.host = host;
		this.context = context;
		this.label = label;
		this.buttonLabel = buttonLabel;
		this.note = note;
		buildRow(label, buttonLabel);
	}

	final PayChannelPanel host;
	private Context context;

	LinearLayout layout;
	Button button;
	String label;
	String buttonLabel;
	public String note;

	private String changeGoldNumToPortrait(boolean smallScreen, String text) {
		// Only larger screens shorten the text; small screens and null text pass through
		// unchanged.
		if (!smallScreen && text != null && text.contains("——")) {
			String str = text;
			try {
				// Example: "100 coins——50 THB" becomes "50 THB". lastIndexOf finds the last
				// separator, and +2 skips both of its characters.
				str = str.substring(str.lastIndexOf("——") + 2, str.length());
			} catch (Exception e) {
				DebugLog.logError("changeGoldNumToPortrait 格式化转换错误.:" + text);
			}
			return str;
		}

		return text;
	}

	private void buildRow(String label, String buttonLabel) {
		// The label is shortened before display, but the field set in the constructor keeps the
		// full text.
		label = changeGoldNumToPortrait(host.smallScreen, label);

		LinearLayout wlayout = new LinearLayout(context);
		LayoutParams layoutp;
		layoutp = new LayoutParams(LayoutParams.MATCH_PARENT, UiHelper.dp(46));
		layoutp.topMargin = UiHelper.dp(5);

		wlayout.setLayoutParams(layoutp);
		wlayout.setOrientation(LinearLayout.HORIZONTAL);
		wlayout.setGravity(Gravity.CENTER_VERTICAL);

		RelativeLayout rlayout = new RelativeLayout(context);
		LayoutParams wlp = new LayoutParams(
				LayoutParams.MATCH_PARENT, UiHelper.dp(46));
		wlp.weight = 1;
		wlp.gravity = Gravity.CENTER_VERTICAL;
		rlayout.setLayoutParams(wlp);
		rlayout.setBackgroundDrawable(UiHelper
				.loadDrawable("pay_thailand_sl.9.png"));

		TextView textview = new TextView(context);
		RelativeLayout.LayoutParams layoutpp;
		// Small screens give the text 300 dp of width and a 20 dp left margin; larger ones give it
		// 150 dp and 5 dp.
		if (host.smallScreen) {
			layoutpp = new RelativeLayout.LayoutParams(UiHelper.dp(300),
					LayoutParams.MATCH_PARENT);
			layoutpp.leftMargin = UiHelper.dp(20);
		} else {
			layoutpp = new RelativeLayout.LayoutParams(UiHelper.dp(150),
					LayoutParams.MATCH_PARENT);
			layoutpp.leftMargin = UiHelper.dp(5);
		}

		layoutpp.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutpp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		textview.setLayoutParams(layoutpp);
		textview.setGravity(Gravity.CENTER);
		textview.setTextColor(0xffff0000);
		textview.setText(label);

		rlayout.addView(textview);

		Button payButton = new Button(context);
		LayoutParams linearLayoutp = new LayoutParams(
				LayoutParams.MATCH_PARENT, UiHelper.dp(46));

		// The button's weight is 4 on small screens against the box's 1, and equal to the box's on
		// larger screens.
		if (host.smallScreen) {
			linearLayoutp.weight = 4;
		} else {
			linearLayoutp.weight = 1;
		}

		payButton.setLayoutParams(linearLayoutp);
		payButton.setBackgroundDrawable(UiHelper
				.loadDrawable("pay_thailand_orgbtn.9.png"));
		payButton.setText(buttonLabel);
		payButton.setTextColor(0xFFFFFFFF);
		payButton.setOnClickListener(host.clickListener);
		this.button = payButton;

		wlayout.addView(rlayout);
		wlayout.addView(payButton);

		layout = wlayout;
	}
}
