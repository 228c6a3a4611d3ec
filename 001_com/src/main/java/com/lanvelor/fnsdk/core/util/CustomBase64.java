/*
 * Converts strings to and from a Base64-style text using a 64-symbol alphabet, with a fixed
 * default table. Encoding writes the UTF-8 bytes out as a bit string and reads it six bits at a
 * time as alphabet indices. It then adds '=' padding from the byte count mod 3 and CRLF line
 * breaks. Decoding reverses these steps, so both directions need the same alphabet.
 */
package com.lanvelor.fnsdk.core.util;

import java.io.UnsupportedEncodingException;

/**
 * 自定义base64编码
 */
public class CustomBase64 {

    /**
     * The position of each symbol in this table is the 6-bit value it stands for, from 0 to 63.
     */
    public static int[] defaultAlphabet = new int[] { 'l', 'm', 'P', 't', 'u', 'n',
                                          'a', '3', '4', 'y', 'z', 'A',
                                          'B', 'C', 'd', 'e', 'K', 'L',
                                          'M', '5', 'w', 'x', 'r', 's',
                                          '7', '8', 'N', 'O', 'v', 'I',
                                          'Q', 'R', 'S', 'T', 'U', 'V',
                                          'W', 'X', 'Y', 'Z', '0', '1',
                                          '2', 'E', 'F', 'f', 'g', 'D',
                                          'b', 'c', 'h', 'i', 'j', 'k',
                                          'J', 'G', 'H', '6', 'o', 'p',
                                          'q', '9', '+', '/'};

    public static String decode(String str) {
        return CustomBase64.decode(str, defaultAlphabet);
    }
    
    /**
     * 解码
     */
    public static String decode(String str, int[] _alphabet) {
        // Null or empty input is returned as it is.
        if(str == null || str.length() == 0)
            return str;
        
        // Counts the trailing '=' before they are stripped. One '=' means 2 zero bits were added
        // during encoding, and two mean 4. For example, 1 byte is 8 bits, padded to 12, giving 2
        // symbols plus "==".
        int pos = 0;
        if(str.endsWith("=="))
            pos = 2;
        else if(str.endsWith("="))
            pos = 1;

        str = str.replaceAll("=", "");
        // Removes the CRLF breaks that encode inserts, so they never reach the alphabet lookup.
        str = str.replaceAll("\r\n", "");
        char[] str_char = str.toCharArray();
        StringBuffer sb = new StringBuffer();
        String tmp = null;
        for (int i = 0; i < str_char.length; i++) {
            for (int j = 0; j < _alphabet.length; j++) {
                if (_alphabet[j] == str_char[i]) {
                    tmp = Integer.toBinaryString(j);
                    break;
                }
            }
            // toBinaryString drops leading zeros, so an index such as 5 ("101") is widened to
            // "000101".
            while (tmp.length() < 6) {
                tmp = "0" + tmp;
            }
            sb.append(tmp);
        }
        
        // drop the zero bits that were appended as padding
        if (pos == 1) {
            sb.delete((sb.length() - 2), sb.length());
        } else if (pos == 2) {
            sb.delete((sb.length() - 4), sb.length());
        }
        
        String tmpStr = String.valueOf(sb);
        // Integer division ignores any leftover bits shorter than a full byte.
        int strLength = tmpStr.length() / 8;
        byte[] byteSourceArr = new byte[strLength];
        for (int i = 0; i < byteSourceArr.length; i++) {
            String sourceStr = tmpStr.substring(0, 8);
            tmpStr = tmpStr.substring(8);
            int sourceInt = Integer.parseInt(sourceStr, 2);
            // The cast keeps the low 8 bits, so values from 128 to 255 become negative Java bytes.
            byteSourceArr[i] = (byte) sourceInt;
        }
        
        String result = "";
        try {
            result = new String(byteSourceArr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    public static String encode(String str) {
        return CustomBase64.encode(str, defaultAlphabet);
    }
    
    /**
     * 编码
     */
    public static String encode(String str, int[] _alphabet) {
        if(str == null || str.length() == 0)
            return str;
        
        StringBuilder strBuilder = new StringBuilder();
        int byteLength;
        try {
            byte[] strByte = str.getBytes("UTF-8");
            byteLength = strByte.length;
            for (byte item : strByte) {
                // The mask maps signed bytes to the range 0 to 255. Adding 0x100 forces a 9-digit
                // string, and substring(1) then leaves exactly 8 bits. For example, 0x05 becomes
                // "100000101" and then "00000101".
                String tmp = Integer.toBinaryString((item & 0xff) + 0x100);
                tmp = tmp.substring(1);
                strBuilder.append(tmp);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            str = "";
            return str;
        }
        
        // Fills to a multiple of 6 bits. For example, 2 bytes give 16 bits, padded to 18, which is
        // 3 symbols plus one '='.
        while (strBuilder.length() % 6 != 0) {
            strBuilder.append("0");
        }
        
        String strBuilderStr = strBuilder.toString();
        char[] alphabetStr = new char[strBuilderStr.length() / 6];
        for (int i = 0; i < alphabetStr.length; i++) {
            String source = strBuilderStr.substring(0, 6);
            strBuilderStr = strBuilderStr.substring(6);
            int tmp = Integer.parseInt(source, 2);
            alphabetStr[i] = (char) _alphabet[tmp];
        }
        
        StringBuilder tmpBuilder = new StringBuilder(String.valueOf(alphabetStr));
        if (byteLength % 3 == 1) {
            tmpBuilder.append("==");
        } else if (byteLength % 3 == 2) {
            tmpBuilder.append("=");
        }

        // Inserts CRLF at offsets 76, 152 and onward in the growing builder, re-reading its length
        // after each insertion.
        for(int i = 76; i < tmpBuilder.length(); i += 76)
            tmpBuilder.insert(i, "\r\n");

        tmpBuilder.append("\r\n");
        return String.valueOf(tmpBuilder);
    }
    
}
