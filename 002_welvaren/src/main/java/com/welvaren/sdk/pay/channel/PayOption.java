/*
 * Plain holder for one payment option's display label, code and icon path.
 */
package com.welvaren.sdk.pay.channel;

public class PayOption {
	public String icon;
	public String code;
	public String label;

	public PayOption(String label, String code, String iconPath) {
		this.label = label;
		this.code = code;
		this.icon = iconPath;
	}
}
