package com.welvaren.sdk.pay.channel;

import android.widget.Button;

/**
 *  回调
 */
public interface ChannelCallback {
	/**
	 * 回调方法
	 * channelType：支付类型
	 * w : 支付渠道按钮
	 * **/
	void onChannelSelected(int channelType, Button w);
}
