/*
 * String helpers for an MD5 hex digest and for Base64 encoding and decoding, all converting
 * through the platform default charset.
 */
package com.welvaren.sdk.base.support;

import android.util.Base64;

import com.welvaren.sdk.ErrorReporter;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtils {

	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	public static String md5( String text ) {
		try {
			MessageDigest messageDigest = MessageDigest.getInstance( "MD5" );
			messageDigest.update( text.getBytes() );
			byte[] digest = messageDigest.digest();
			StringBuffer buffer = new StringBuffer( "" );
			for ( int i = 0; i < digest.length; i++ ) {
				// Java bytes are signed, so negative values are shifted into 0..255 and values
				// below 16 get a leading zero. Byte -1 becomes "ff" and byte 10 becomes "0a",
				// which always gives 32 characters.
				int value = digest[i];
				if ( value < 0 )
					value += 256;
				if ( value < 16 )
					buffer.append( "0" );
				buffer.append( Integer.toHexString( value ) );
			}
			return buffer.toString();
		} catch ( NoSuchAlgorithmException exception ) {
			exception.printStackTrace();
			ErrorReporter.report( exception );
		}
		// Reached only when MD5 is unavailable, after the error has been reported.
		return null;
	}

	public static String base64Decode( String src ) {
		return new String( Base64.decode( src, Base64.DEFAULT ) );
	}

	public static String base64Encode( String src ) {
		return new String( Base64.encode( src.getBytes(), Base64.DEFAULT ) );
	}
}
