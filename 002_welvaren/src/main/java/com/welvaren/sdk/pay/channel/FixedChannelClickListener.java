/*
 * A click handler bound to one fixed channel type: each click stores index as the panel's
 * channelType and reports it to the panel's callback with a newly created Button, not a view taken
 * from the panel.
 */
package com.welvaren.sdk.pay.channel;

import android.view.View;
import android.widget.Button;

class FixedChannelClickListener implements View.OnClickListener {

	final PayChannelPanel host;

	final int index; // channel type reported on click

	FixedChannelClickListener(PayChannelPanel host, int index) {
		this.host = host;
		this.index = index;
	}

	public void onClick(View w) {
		host.channelType = index;
		host.listener.onChannelSelected(host.channelType,
				new Button(host.context));
	}
}
