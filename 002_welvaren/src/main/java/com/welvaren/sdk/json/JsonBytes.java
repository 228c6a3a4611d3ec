/*
 * Holds a DATA-typed JSON value: a header JsonObject that starts empty, plus a byte payload set
 * from a string.
 */
package com.welvaren.sdk.json;

import com.welvaren.sdk.data.ByteCodec;
import com.welvaren.sdk.data.JsonObject;

public class JsonBytes extends JsonValue {
	protected JsonObject header;
	protected byte[] data;

	public JsonBytes() {
		super();
		this.setType(JsonType.DATA);
		header = new JsonObject();
	}

	/**
	 * When onlyData is false, the string's bytes pass through ByteCodec.encode; when true, they
	 * are stored as is.
	 */
	public void setContent(String str, boolean onlyData) {
		if (!onlyData) {
			this.data = ByteCodec.encode(str.getBytes(), false);
		} else {
			this.data = str.getBytes();
		}
	}
}
