/*
 * Holds two display flags that parse reads from a JSON object.
 */
package com.welvaren.sdk.data;

import com.welvaren.utils.JsonUtils;

import org.json.JSONObject;

public class VietnamConfig {
	boolean onlyShowVietnam;
	boolean useNewVietnamLogo = true; //默認使用新的越文
	public VietnamConfig parse(JSONObject jsonData){
		if(jsonData != null){
			// Only the text true, in any case, sets a flag and any other value clears it, so
			// useNewVietnamLogo keeps its true default only when jsonData is null.
			this.onlyShowVietnam = "true".equalsIgnoreCase(JsonUtils.getString(jsonData, "onlyShowVietnam", ""));
			this.useNewVietnamLogo = "true".equalsIgnoreCase(JsonUtils.getString(jsonData, "useNewVietnamLogo", ""));
		}
		
		return this;
	}
}
