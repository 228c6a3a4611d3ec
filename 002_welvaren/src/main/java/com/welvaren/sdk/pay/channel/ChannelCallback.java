package com.welvaren.sdk.pay.channel;

import android.widget.Button;

/**
 *  回调
 */
public interface ChannelCallback {
	/**
	 * 回调方法
	 * channelType：支付类型
	 * button : 支付渠道按钮
	 * **/
	void onChannelSelected(int channelType, Button button);
}
