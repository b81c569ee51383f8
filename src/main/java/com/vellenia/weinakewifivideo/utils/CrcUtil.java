/*
 * Computes a 16-bit CRC over len bytes starting at offet, processing bits least-significant first
 * with the reflected polynomial 0xA001 and starting value 0xF189; both methods yield the same
 * value, as an int and as a long.
 */
package com.vellenia.weinakewifivideo.utils;

public class CrcUtil
{
    public static int calcCrc16(byte[] bytes, int offet, int len)
    {
        int crc = 0xF189;
        for (int i = 0; i < len; i++)
        {
            // Masking keeps negative bytes from sign-extending into the upper bits, so the result
            // stays within 16 bits.
            crc ^= (bytes[offet + i] & 0xFF);
            for (int j = 0; j < 8; j++)
            {
                if ((crc & 0x01) != 0)
                {
                    crc = (crc >> 1) ^ 0xA001;
                }
                else
                {
                    crc = crc >> 1;
                }
            }
        }

        return crc;
    }

    public static long Crc16(byte[] bytes, int offet, int len) {
        //计算CRC16 作为检验码
        long crc = 0xF189;
        for (int i = 0; i < len; i++) {
            crc ^= bytes[offet + i] & 0xff;
            for (int j = 0; j < 8; j++) {
                if ((crc & 1) != 0) {
                    crc = (crc >> 1) ^ 0xA001;
                } else {
                    crc = crc >> 1;
                }
            }
        }
        return crc;
    }
}
