/*
 * PayChannelDialog calls these when the user picks a pay channel, one method for each of its
 * buttons.
 */
package com.welvaren.sdk.pay.channel;

public interface PayChannelListener {
	public void onSetlectGoogle();
	
	public void onSelectOther();
}
