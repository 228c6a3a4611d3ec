/*
 * Supplies the rows of the country drop-down. The data lives in CountryPicker's static codes,
 * names and flags lists, which share indexes and length. The lists are rebuilt from PayConfig
 * status flags each time a row is drawn, so changed flags show up on the next redraw. Item and id
 * are just the position.
 */
package com.welvaren.sdk.pay.channel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.ui.UiHelper;
import com.welvaren.utils.DebugLog;

import java.util.ArrayList;

/**
 * Builds the country list from the channel status flags in PayConfig.
 */
class CountryAdapter extends BaseAdapter {

	/**
	 * True when any one of the three channel flags is 0. Outside overseas mode, a true result adds
	 * every country except Thailand, which depends only on its own flag.
	 */
	private boolean isLimited() {
		return PayConfig.gmolEWalletStatus == 0 
				|| PayConfig.gmolPrepaidCardStatus == 0
				|| PayConfig.paypalStatus == 0;
	}

	@Override
	public int getCount() {
		// Before the first getView, the lists are built here from the same status flags.
		if (CountryPicker.codes == null) {
			buildCountries();
		}
		// Size of the lists as last built, whether by getView or by the call above.
		return CountryPicker.codes.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CountryViewHolder countryHolder = null;
		if (convertView == null) {
			countryHolder = new CountryViewHolder(CountryPicker.countryList
					.getContext());
			convertView = countryHolder.root;
			convertView.setTag(countryHolder);
		} else {
			countryHolder = (CountryViewHolder) convertView.getTag();
		}
		// Rebuilt for each row so the row reflects the current flags; the new lists can be shorter
		// than the count the ListView last read.
		buildCountries();
		// Positions past the rebuilt list keep the row's previous contents.
		if ((CountryPicker.codes != null)
				&& (position < CountryPicker.codes.size())) {
			String name = (String) CountryPicker.names.get(position);
			String code = (String) CountryPicker.codes.get(position);
			String flag = (String) CountryPicker.flags.get(position);
			countryHolder.nameView.setText(name);
			// The code goes into the name view's tag, where ItemClickListener reads it back on
			// tap.
			countryHolder.nameView.setTag(code);
			countryHolder.flagView.setImageDrawable(UiHelper
					.loadDrawable(flag));
		}
		return convertView;
	}

	/**
	 * Appends entries in a fixed order, which is also the display order. Example: not overseas,
	 * all three channel flags nonzero, myrStatus 0 and thbNewEasy2PayStatus 0 gives Malaysia then
	 * Thailand, so the count is 2. When no condition holds the lists stay empty and getCount
	 * returns 0.
	 */
	private void buildCountries() {
		CountryPicker.codes = new ArrayList();
		CountryPicker.names = new ArrayList();
		CountryPicker.flags = new ArrayList();
		// Overseas mode offers at most one entry, Vietnam, and only when isLimited holds.
		if (PayConfig.overseasOnly) {
			DebugLog.logError("只添加越南国家");
			if (isLimited()) {
				CountryPicker.codes.add("Vietnam");
				CountryPicker.names.add(LocalizedStrings.get("越南"));
				CountryPicker.flags.add("Vietnam.png");
			}
		} else {
			if (isLimited()) {
				CountryPicker.codes.add("Global");
				CountryPicker.names.add(LocalizedStrings.get("全球"));
				CountryPicker.flags.add("Global.png");

				CountryPicker.codes.add("Singapore");
				CountryPicker.names.add(LocalizedStrings.get("新加坡"));
				CountryPicker.flags.add("Singapore.png");
			}
			if (isLimited()
					|| PayConfig.myrStatus == 0) {
				CountryPicker.codes.add("Malaysia");
				CountryPicker.names.add(LocalizedStrings.get("马来西亚"));
				CountryPicker.flags.add("Malaysia.png");
			}
			if (isLimited() || PayConfig.idrNewEasy2PayStatus == 0) {
				CountryPicker.codes.add("Indonesia");
				CountryPicker.names.add(LocalizedStrings.get("印度尼西亚"));
				CountryPicker.flags.add("Indonesia.png");
			}
			if (isLimited()
					|| PayConfig.phpNewEasy2PayStatus == 0) {
				CountryPicker.codes.add("Philippines");
				CountryPicker.names.add(LocalizedStrings.get("菲律宾"));
				CountryPicker.flags.add("Philippines.png");
			}
			if (isLimited()
					|| PayConfig.reservedStatus == 0) {
				CountryPicker.codes.add("Brazil");
				CountryPicker.names.add(LocalizedStrings.get("巴西"));
				CountryPicker.flags.add("Brazil.png");
			}
			// Thailand ignores isLimited and is listed only when its own flag is 0.
			if (PayConfig.thbNewEasy2PayStatus == 0) {
				CountryPicker.codes.add("Thailand");
				CountryPicker.names.add(LocalizedStrings.get("泰国"));
				CountryPicker.flags.add("Thailand.png");
			}
			if (isLimited()) {
				CountryPicker.codes.add("Myanmar");
				CountryPicker.names.add(LocalizedStrings.get("缅甸"));
				CountryPicker.flags.add("Myanmar.jpg");
			}
			if (isLimited()) {
				CountryPicker.codes.add("Vietnam");
				CountryPicker.names.add(LocalizedStrings.get("越南"));
				CountryPicker.flags.add("Vietnam.png");
			}
		}
	}
}
