/*
 * Holds one package-visible static integer code, initially 9.
 */
package com.welvaren.sdk.pay.channel;

public class PayConstants {

	static int defaultCode = 9;
	
}
