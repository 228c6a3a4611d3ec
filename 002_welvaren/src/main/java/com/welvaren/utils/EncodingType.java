/*
 * Charset names that FileUtils.readTextFile passes to InputStreamReader.
 */
package com.welvaren.utils;

public enum EncodingType {
	
	UTF_8("utf-8"), GBK("gbk");
	
	private String value;

	private EncodingType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
	
	
}
