/*
 * Decodes standard Base64 text into bytes and returns null for malformed input instead of
 * throwing. A static initializer builds a 128-entry reverse lookup table that the validity check
 * and the decoder share. decode first packs the non-whitespace characters to the front of a char
 * array. It then decodes every quartet except the last in a loop, and handles the last quartet on
 * its own because only that one may end in '=' padding.
 */
package com.welvaren.utils.base64;

public final class Base64Decoder
{
	private static final char[] encodeTable;
	private static final byte[] decodeTable;

	/**
	 * Compacts the array in place by copying each kept character down to index i, and returns how
	 * many were kept. Entries past that count are stale leftovers; a null array gives 0.
	 */
	private static int stripWhitespace(char[] chars)
	{
		int i = 0;
		if (chars != null)
		{
			int j = chars.length;
			for (int k = 0; k < j; k++)
			{
				char c = chars[k];
				if (!isWhitespace(c))
					chars[(i++)] = c;
			}
		}
		return i;
	}

	private static boolean isWhitespace(char c)
	{
		return (c == ' ') || (c == '\r') || (c == '\n') || (c == '\t');
	}

	public static byte[] decode(String text)
	{
		if (text == null)
			return null;
		char[] chars = text.toCharArray();
		int i = stripWhitespace(chars);
		// Only whole quartets are accepted after whitespace is removed. For example, "QQ=" has 3
		// characters and returns null, while an empty or all-whitespace string gives an empty
		// array.
		if (i % 4 != 0)
			return null;
		int j = i / 4;
		if (j == 0)
			return new byte[0];
		// Sized for 3 bytes per quartet; the padded endings copy the leading bytes into a shorter
		// array.
		byte[] buffer = new byte[j * 3];
		int k = 0;
		int m = 0;
		char c2;
		int i1;
		// Stops one quartet early so the final quartet can be checked for padding below.
		for (i1 = 0; i1 < j - 1;)
		{
			char c1 = chars[(k++)];
			c2 = chars[(k++)];
			char c3 = chars[(k++)];
			char c4 = chars[(k++)];
			if ((!isBase64Char(c1)) || (!isBase64Char(c2)) || (!isBase64Char(c3)) || (!isBase64Char(c4)))
				return null;
			byte b1 = decodeTable[c1];
			byte b2 = decodeTable[c2];
			byte b3 = decodeTable[c3];
			byte b4 = decodeTable[c4];
			// Packs four 6-bit values into three bytes. For example, "TWFu" gives 19,22,5,46,
			// which becomes 19<<2|22>>4=77 'M', then (6<<4)|(5>>2)=97 'a', then
			// (byte)(5<<6|46)=110 'n'.
			buffer[(m++)] = ((byte)(b1 << 2 | b2 >> 4));
			buffer[(m++)] = ((byte)((b2 & 0xF) << 4 | b3 >> 2 & 0xF));
			buffer[(m++)] = ((byte)(b3 << 6 | b4));

			i1++;
		}
		char c1 = chars[(k++)];
		c2 = chars[(k++)];
		// '=' maps to -1, so padding in the first two positions of the last quartet is rejected
		// here.
		if ((!isBase64Char(c1)) || (!isBase64Char(c2)))
			return null;
		byte b1 = decodeTable[c1];
		byte b2 = decodeTable[c2];

		char c3 = chars[(k++)];
		char c4 = chars[(k++)];
		if ((isBase64Char(c3)) && (isBase64Char(c4)))
		{
			byte b3 = decodeTable[c3];
			byte b4 = decodeTable[c4];
			buffer[(m++)] = ((byte)(b1 << 2 | b2 >> 4));
			buffer[(m++)] = ((byte)((b2 & 0xF) << 4 | b3 >> 2 & 0xF));
			buffer[(m++)] = ((byte)(b3 << 6 | b4));
			return buffer;
		}
		// The "xx==" form carries one byte, so the 4 low bits of the second value must be zero.
		// For example, "QQ==" gives 16, 16, which becomes (16<<2|16>>4)=65 'A'.
		if ((isPadding(c3)) && (isPadding(c4)))
		{
			if ((b2 & 0xF) != 0)
				return null;
			byte[] result = new byte[i1 * 3 + 1];
			System.arraycopy(buffer, 0, result, 0, i1 * 3);
			result[m] = ((byte)(b1 << 2 | b2 >> 4));
			return result;
		}
		// Only the "xyz=" form is left. '=' in the third position with a data character in the
		// fourth, or no '=' at all, returns null.
		if ((isPadding(c3)) || (!isPadding(c4)))
			return null;
		byte b3 = decodeTable[c3];
		// Two bytes use only the high 4 bits of the third value, so its 2 low bits must be zero.
		if ((b3 & 0x3) != 0)
			return null;
		byte[] result = new byte[i1 * 3 + 2];
		System.arraycopy(buffer, 0, result, 0, i1 * 3);
		result[m] = ((byte)(b1 << 2 | b2 >> 4));
		result[(m + 1)] = ((byte)((b2 & 0xF) << 4 | b3 >> 2 & 0xF));
		return result;
	}

	private static boolean isPadding(char c)
	{
		return c == '=';
	}

	private static boolean isBase64Char(char c)
	{
		// Rejects non-ASCII characters before they can index past the 128-entry table.
		if (c >= 128)
			return false;
		return decodeTable[c] != -1;
	}

	static
	{
		// Maps 'A'-'Z' to 0-25, 'a'-'z' to 26-51, '0'-'9' to 52-61, '+' to 62 and '/' to 63. Every
		// other code, '=' included, stays -1 and counts as invalid.
		decodeTable = new byte[128];
		encodeTable = new char[64];

		for (int i = 0; i < 128; i++)
			decodeTable[i] = -1;
		for (int i = 65; i <= 90; i++)
			decodeTable[i] = ((byte)(i - 65));
		for (int i = 97; i <= 122; i++)
			decodeTable[i] = ((byte)(i - 97 + 26));
		for (int i = 48; i <= 57; i++)
			decodeTable[i] = ((byte)(i - 48 + 52));
		decodeTable[43] = 62;
		decodeTable[47] = 63;
		for (int i = 0; i <= 25; i++)
			encodeTable[i] = ((char)(65 + i));
		for (int i = 0; i <= 25; i++)
			encodeTable[(26 + i)] = ((char)(97 + i));
		for (int i = 0; i <= 9; i++)
			encodeTable[(52 + i)] = ((char)(48 + i));
		encodeTable[62] = '+';
		encodeTable[63] = '/';
	}
}
