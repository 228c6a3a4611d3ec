package com.welvaren.sdk.pay.channel;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Lets only an amount be typed into the top-up input: digits and a decimal point, since the text
 * is later read with Double.parseDouble.
 */
public class AmountKeyListener extends NumberKeyListener {
	private static final char[] ACCEPTED = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.' };

	/** The top-up form it serves (PayChannelPanel or pay.config's TopUpPanel). */
	public AmountKeyListener(Object form) {
	}

	@Override
	protected char[] getAcceptedChars() {
		return ACCEPTED;
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
	}
}
