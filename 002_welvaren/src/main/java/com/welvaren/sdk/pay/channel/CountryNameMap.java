/*
 * Maps each internal country code to the key looked up in LocalizedStrings for its display name.
 * CountryPicker uses it to label the initially selected country.
 */
package com.welvaren.sdk.pay.channel;

import java.util.HashMap;

class CountryNameMap extends HashMap<String, String>
{
  final CountryPicker picker;

  CountryNameMap(CountryPicker countryPicker)
  {
    picker = countryPicker;
    put("Global", "全球");
    put("Malaysia", "马来西亚");
    put("Singapore", "新加坡");
    put("Philippines", "菲律宾");
    put("Indonesia", "印度尼西亚");
    put("Thailand", "泰国");
    put("Brazil", "巴西");
    put("Myanmar", "缅甸");
    put("Vietnam", "越南");
  }
}
