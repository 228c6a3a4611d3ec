/*
 * Wraps android.util.Base64 to turn strings into Base64 text and back, converting the text to
 * bytes as UTF-8.
 */
package com.welvaren.utils.base64;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * base64编码工具
 */
public class Base64Utils {

	/**
	 * 把目标字符串使用base64编码
	 */
	public static String encode(final String str) {
		String entcodeStr = "";
		try {
			// The DEFAULT flag inserts line breaks into longer output. If the charset lookup
			// fails, the method returns an empty string.
			entcodeStr = Base64.encodeToString(str.getBytes("UTF-8"), Base64.DEFAULT);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return entcodeStr;
	}

	/**
	 * 把目标字符串使用base64解码
	 */
	public static String decode(final String str) {

		String decodeStr = "";

		try {
			// The decoded bytes become a String using the platform default charset.
			decodeStr = new String(Base64.decode(str.getBytes("UTF-8"), Base64.DEFAULT));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return decodeStr;
	}
}
