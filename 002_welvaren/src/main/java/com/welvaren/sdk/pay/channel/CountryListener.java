/*
 * Callback that receives the internal code of the country the user confirmed in the picker.
 */
package com.welvaren.sdk.pay.channel;

public abstract interface CountryListener
{
  public abstract void onCountrySelected(String countryCode);
}
