/*
 * Opens the country popup below whichever of the picker's two views was tapped and switches the
 * button to its selected image. Any other view is ignored.
 */
package com.welvaren.sdk.pay.channel;

import android.view.View;

import com.welvaren.sdk.base.ui.UiHelper;

final class ShowPopupClickListener
  implements View.OnClickListener
{
  @Override
  public void onClick(View view)
  {
    if (view == CountryPicker.dropdownButton) {
      // Negative x offset shifts the popup left from the 25 dp button toward the start of the bar.
      CountryPicker.popup.showAsDropDown(view, UiHelper.dp(-108.0F), UiHelper.dp(4.0F));
      
      CountryPicker.dropdownButton.setBackgroundDrawable(UiHelper.loadDrawable("CurSelectCountry.png"));
    }
    else if (view == CountryPicker.countryText)
    {
      CountryPicker.popup.showAsDropDown(view, UiHelper.dp(-5.0F), UiHelper.dp(-1.0F));
      CountryPicker.dropdownButton.setBackgroundDrawable(UiHelper.loadDrawable("CurSelectCountry.png"));
    }
  }
}
