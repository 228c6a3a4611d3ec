/*
 * Builds a country selector: a horizontal bar holding a label and a drop-down button, plus a popup
 * list fed by CountryAdapter. Most state is static, and the package's listeners, adapter and view
 * holders reach the current popup, label, context, listener and list data through this class.
 * Building a new picker replaces that state, and none of those helpers can work before a picker
 * exists. The initial country comes from overseas mode, else the saved preference, else the
 * device's user tag, and is also written to PayChannelPanel.country.
 */
package com.welvaren.sdk.pay.channel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.account.DeviceInfo;
import com.welvaren.sdk.base.login.input.InputField;
import com.welvaren.sdk.base.support.StringUtils;
import com.welvaren.sdk.base.ui.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class CountryPicker{
	/**
	 * Root of the selector bar built by the constructor.
	 */
	public static LinearLayout container;
	static PopupWindow popup;
	private static LinearLayout dropdownLayout;
	static Button dropdownButton;
	public static TextView countryText;
	public static ListView countryList;
	static Context context;
	private static View.OnClickListener showPopupClick = new ShowPopupClickListener();
	static CountryListener listener = null;
	/**
	 * Display names, codes and flag file names that share indexes, filled by CountryAdapter.
	 */
	static ArrayList names = null;
	static ArrayList codes = null;
	static ArrayList flags = null;
	/**
	 * Row frame that CountryViewHolder builds into; each new row overwrites it.
	 */
	static FrameLayout itemFrame;
	/**
	 * Instance initializers run before the constructor body, so these exist when initPopup and the
	 * label need them.
	 */
	PopupWindow.OnDismissListener dismissListener = new PopupDismissListener(this);
	private HashMap<String, String> countryNames = new CountryNameMap(this);
	static View.OnClickListener itemClick = new ItemClickListener();
	View.OnClickListener toastClick = new ToastClickListener(this);

	protected CountryPicker(Context context, CountryListener countryListener) {
		CountryPicker.context = context;
		listener = countryListener;
		// The context must be an Activity, or this cast throws. Clicks on the window's decor view
		// go to toastClick.
		Activity activity = (Activity) context;
		View topWindow = activity.getWindow().getDecorView();
		topWindow.setOnClickListener(toastClick);

		// Builds the popup and list before any view that can open them is created.
		initPopup();

		LinearLayout countryLayout = new LinearLayout(context);
		// 138 by 35 dp, aligned to the parent's left and centred in a RelativeLayout parent.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(UiHelper.dp(138.0F),
				UiHelper.dp(35.0F));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutParams.leftMargin = UiHelper.dp(18.0F);
		countryLayout.setLayoutParams(layoutParams);
		countryLayout.setOrientation(LinearLayout.HORIZONTAL);
		countryLayout.setGravity(Gravity.CENTER);
		countryLayout.setPadding(UiHelper.dp(5.0F), 0, UiHelper.dp(5.0F), 0);
		countryLayout.setBackgroundDrawable(UiHelper.loadDrawable("TxtCountryName.png"));
		container = countryLayout;

		String countryCode = "";
		if (PayConfig.overseasOnly) {
			countryCode = getCountryName("Vietnam");
			PayChannelPanel.country = "Vietnam";
		} else {
			SharedPreferences prefs = context
					.getSharedPreferences("paycountry", Context.MODE_PRIVATE);
			countryCode = prefs.getString("paycountry", "");
			// With nothing saved, the device user tag is mapped, so "ph" becomes "Philippines" and
			// an unknown tag becomes "Global". A saved value is used as stored.
			if ("".equals(countryCode)) {
				countryCode = getCountryName(DeviceInfo.getInstance(context)
						.userTag);
			}
			PayChannelPanel.country = countryCode;
		}
		TextView label = new TextView(context);
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
				-1, UiHelper.dp(35.0F));
		labelParams.weight = 1.0F;
		label.setLayoutParams(labelParams);
		// 19 is Gravity.LEFT combined with CENTER_VERTICAL.
		label.setGravity(19);
		label.setTextColor(Color.BLACK);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(16.0F));
		label.setSingleLine(true);
		label.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		// Fallback key, used when countryNames has no entry for the chosen code.
		String countryDisplayName = "全球";
		if (!StringUtils.isEmpty((String) this.countryNames.get(countryCode))) {
			countryDisplayName = (String) this.countryNames.get(countryCode);
		}
		label.setText(LocalizedStrings.get(countryDisplayName));
		// The tag keeps the internal code next to the localized text.
		label.setTag(countryCode);
		// Label and button share one listener, which tells them apart by identity.
		label.setOnClickListener(showPopupClick);
		countryText = label;

		countryLayout.addView(this.countryText);
		Button button = new Button(context);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				UiHelper.dp(25.0F), UiHelper.dp(25.0F));
		button.setLayoutParams(buttonParams);
		button.setBackgroundDrawable(UiHelper
				.loadDrawable("NolSelectCountry.png"));
		dropdownButton = button;

		dropdownButton.setOnClickListener(showPopupClick);
		countryLayout.addView(button);
	}

	/**
	 * Maps two-letter device tags to internal names. "Singapore" and "Vietnam" pass through, and
	 * anything else, including null, becomes "Global".
	 */
	private String getCountryName(String code) {
		if ("my".equals(code))
			return "Malaysia";
		if ("ph".equals(code))
			return "Philippines";
		if ("th".equals(code))
			return "Thailand";
		if ("id".equals(code))
			return "Indonesia";
		if ("br".equals(code))
			return "Brazil";
		if ("Singapore".equals(code))
			return "Singapore";
		if ("Vietnam".equals(code)) {
			return "Vietnam";
		}
		return "Global";
	}

	/**
	 * Builds the popup once: a vertical wrapper, a RelativeLayout, then a bordered RelativeLayout
	 * holding a 138 by 200 dp list.
	 */
	private void initPopup() {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UiHelper.dp(138.0F), -2);

		layout.setLayoutParams(layoutParams);
		dropdownLayout = layout;

		RelativeLayout countryLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams countryParams = new RelativeLayout.LayoutParams(-2, -2);
		countryLayout.setLayoutParams(countryParams);

		RelativeLayout dropDownLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams dropDownParams = new RelativeLayout.LayoutParams(-2, -2);
		dropDownParams.leftMargin = UiHelper.dp(0.0F);
		dropDownLayout.setLayoutParams(dropDownParams);
		GradientDrawable background = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.WHITE, Color.WHITE });
		background.setStroke(UiHelper.dp(1.0F),
				InputField.borderColor);
		dropDownLayout.setBackgroundDrawable(background);

		countryLayout.addView(dropDownLayout);

		ListView countryList = new ListView(context);
		RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
				UiHelper.dp(138.0F), UiHelper.dp(200.0F));
		countryList.setLayoutParams(listParams);
		// The adapter reads its rows from this class's static lists.
		countryList.setAdapter(new CountryAdapter());
		countryList.setDivider(new ColorDrawable(-2434342));
		countryList.setDividerHeight(UiHelper.dp(1.0F));
		countryList.setCacheColorHint(Color.TRANSPARENT);
		countryList.setFadingEdgeLength(0);
		countryList.setScrollbarFadingEnabled(false);
		dropDownLayout.addView(countryList);
		CountryPicker.countryList = countryList;
		dropdownLayout.addView(countryLayout);
		// With a background drawable set and outside touches enabled, a tap outside dismisses the
		// popup and fires dismissListener.
		popup = new PopupWindow(dropdownLayout, UiHelper.dp(138.0F), -2,
				true);
		popup.setBackgroundDrawable(new PaintDrawable());
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.setOnDismissListener(dismissListener);
	}
}
