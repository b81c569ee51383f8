/*
 * Growable byte buffer: append copies bytes to the end, getByteData returns a copy of the used
 * part only, and reset drops the buffer.
 */
package com.vellenia.weinakewifivideo.utils;

import java.util.Arrays;

/**
 * 可增长的字节缓存，用于把多个 UDP 包拼成一帧
 */
public class MutableByteData {
    private byte[] mData;
    private int mLength;

    public MutableByteData(int capacity) {
        mData = new byte[capacity];
    }

    public void append(byte[] bytes) {
        if (mLength + bytes.length > mData.length) {
            // Grows to double size or to the exact need, whichever is larger: a 4-byte buffer
            // holding 3 bytes, plus 6 more, grows to 9.
            mData = Arrays.copyOf(mData, Math.max(mData.length * 2, mLength + bytes.length));
        }
        System.arraycopy(bytes, 0, mData, mLength, bytes.length);
        mLength += bytes.length;
    }

    public byte[] getByteData() {
        return Arrays.copyOf(mData, mLength);
    }

    public void reset(int capacity) {
        mData = new byte[capacity];
        mLength = 0;
    }
}
