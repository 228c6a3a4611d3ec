package com.welvaren.sdk.base.support;

import android.content.Context;
import android.text.TextUtils;

import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.utils.DebugLog;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 
 * Description : 语言解析类
 * 
 */
public class LanguageParser {
	
	/**
	 * SDK语言编号到语言键的映射
	 */
	public static Map languageCodes = new HashMap();
	static {
		// Maps the SDK's numeric language setting to the key used inside delimited strings, e.g.
		// "1" becomes "cn". Codes not listed here give null.
		languageCodes.put("6", "en");
		languageCodes.put("8", "vn");
		languageCodes.put("5", "th");
		languageCodes.put("1", "cn");
		languageCodes.put("9", "pt");
		languageCodes.put("10", "ar");
		languageCodes.put("11", "tr");
	}
	/**
	 * 传入格式：语言键与对应文本交替排列，以 regex 分隔
	 */
	public static String localize(Context context, String res, String regex) {
		if (context == null) {
			return res;
		}
		if (TextUtils.isEmpty(res) || !separatorPattern(res, regex).matcher(res).find()) {
			return res;
		}

		// parseParams cannot return null here because the same empty and separator checks were done
		// just above.
		Map paramMap = parseParams(res, regex);
		if (paramMap != null) {

			String language = WelvarenSDK.getInstance().getSdkCurLanguage(context);
			DebugLog.logInfo("SsjjParseUtil", "language"+ language);
			if (TextUtils.isEmpty(language)) {
				// With no language set, "6" is used, which maps to "en".
				language = "6";
			}
			String key = getLanguageName(language);
			DebugLog.logInfo("SsjjParseUtil", "paramMap" +paramMap.toString() + ",language:" + language + ",key:" + key);
			if(TextUtils.isEmpty(key)){
				key = "en";
			}
			// Example: "en|Hi|cn|你好" with regex "\\|" and language "1" gives "你好". If neither the
			// chosen key nor "en" is present, null is returned, not res.
			String value = (String) paramMap.get(key);
			if (TextUtils.isEmpty(value)) {
				value = (String) paramMap.get("en");
			}
			return value;
		}
		return res;
	}

	/**
	 * Empty input means "6" ("en"). An unknown code returns null, and the caller then falls back
	 * to "en".
	 */
	static String getLanguageName(String language){
		if (TextUtils.isEmpty(language)) {
			return (String) languageCodes.get("6");
		}
		return (String) languageCodes.get(language);
	}

	/**
	 * 解析传入的字符串的参数
	 */
	static Map parseParams(String paramsStr, String regex) {
		Map paramMap = new HashMap();

		if (TextUtils.isEmpty(paramsStr) || !separatorPattern(paramsStr, regex).matcher(paramsStr).find()) {

			return null;
		}

		// regex is taken as literal text when it occurs in the string, otherwise as a regular
		// expression, so the check above and the split below always agree.
		String[] params = separatorPattern(paramsStr, regex).split(paramsStr);
		for (int i = 0; i < params.length; i++) {

			String name = params[i];
			// Pairs are key then text. An odd count of pieces makes ++i run past the end, and
			// ArrayIndexOutOfBoundsException is thrown.
			String value = params[++i];
			paramMap.put(name, value);
		}

		return paramMap;
	}

	private static Pattern separatorPattern(String text, String regex) {
		return Pattern.compile(text.contains(regex) ? Pattern.quote(regex) : regex);
	}
}
