/*
 * Turns the language choice saved in the "language" preferences into a short code for a request
 * parameter.
 */
package com.welvaren.sdk.base.support;

import android.content.Context;

public class LanguageUtils {

	public static String getSpecLangParam( Context context ) {
		String str = "";
		if ( context != null ) {
			str = "spec_lang=" + getLanguageCode( context );
		}
		return str;
	}

	public static String getLanguageCode( Context context ) {
		// Unknown or missing saved values fall back to "en". For example, a saved "1" yields
		// "zh_cn", and getSpecLangParam then returns "spec_lang=zh_cn".
		String saved = context.getSharedPreferences( "language", Context.MODE_PRIVATE ).getString( "language", "" );
		String code = "en";
		if ( "5".equals( saved ) ) {
			code = "th";
		} else if ( "6".equals( saved ) ) {
			code = "en";
		} else if ( "1".equals( saved ) ) {
			code = "zh_cn";
		} else if ( "8".equals( saved ) ) {
			code = "vn";
		} else if ( "9".equals( saved ) ) {
			code = "pt";
		} else if ( "10".equals( saved ) ) {
			code = "ar";
		} else if ( "11".equals( saved ) ) {
			code = "tr";
		}

		return code;
	}
}
