/*
 * Handles a tap on a country row. It reads the code and name from the row's holder, highlights the
 * row and opens a confirmation dialog whose actions are ConfirmListener and CancelListener.
 */
package com.welvaren.sdk.pay.channel;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.ui.UiHelper;
import com.welvaren.sdk.base.ui.dialog.DialogBuilder;

final class ItemClickListener implements View.OnClickListener {

	@Override
	public void onClick(View view) {
		final CountryViewHolder holder = (CountryViewHolder) view.getTag();
		// Views without a holder tag are ignored.
		if (holder != null) {
			// The code comes from the tag CountryAdapter.getView set on the name view.
			String code = holder.nameView.getTag().toString();
			String name = holder.nameView.getText().toString();
			holder.root.setBackgroundDrawable(UiHelper.createSelector(
					new ColorDrawable(Color.TRANSPARENT), new ColorDrawable(-22016)));
			final DialogBuilder dialog = new DialogBuilder(CountryPicker.context);
			dialog.setMessage(LocalizedStrings.get(LocalizedStrings.get("切换你的所在地为："))
					+ name);
			dialog.setButtonCount(1);
			dialog.setButtons(LocalizedStrings.get("确定"), LocalizedStrings.get("取消"));
			dialog.setTitleTextSize(23.0f);
			dialog.setWidthRatio(0.7f);
			dialog.setCornerRadius(5.0f);
			dialog.setTitle(LocalizedStrings.get("提示"));
			dialog.show();
			dialog.setCancelable(true);

			// Listeners are attached after show(); both close the popup and the dialog.
			dialog.setListeners(new ConfirmListener(this, name, code, dialog),
					new CancelListener(this, dialog));

		}
	}
}
