/*
 * Converts between hexadecimal strings and byte arrays, writing two uppercase digits per byte on
 * output.
 */
package com.vellenia.weinakewifivideo.utils;

public final class ByteUtils {
    public static byte[] StringToHexBytes(String s) {
        if (s == null || s.trim().equals("")) {
            return new byte[0];
        } else {
            // One byte per two characters; an odd trailing character is ignored and non-hex pairs
            // throw NumberFormatException, so "0AFF" gives 0x0A and (byte)0xFF = -1.
            byte[] bs = new byte[s.length() / 2];

            for(int i = 0; i < s.length() / 2; ++i) {
                String sub = s.substring(i * 2, i * 2 + 2);
                bs[i] = (byte)Integer.parseInt(sub, 16);
            }

            return bs;
        }
    }

    public static String bytes2HexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (int j = 0; j < bytes.length; j++) {
            // Masking removes sign extension so -1 prints as FF, and single digits are padded, so
            // 0x0A becomes 0A.
            int value = 0xFF & bytes[j];
            String str = Integer.toHexString(value);
            if (str.length() == 1)
                str = '0' + str;
            builder.append(str.toUpperCase());
        }
        return builder.toString();
    }
}
