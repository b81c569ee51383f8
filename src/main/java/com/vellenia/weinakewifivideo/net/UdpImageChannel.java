/*
 * Runs on its own thread: it sends a start request carrying six random bytes to the image port,
 * then forwards received datagrams to the Handler. The first datagram of four or more bytes marks
 * the stream as accepted, and MSG_WHAT_CRC is posted once. After that, every datagram's payload
 * goes out as MSG_WHAT_IMAGE. stopVideo, called from another thread, sends a stop request and
 * closes the shared socket, which unblocks receive and ends run; close only clears the flag that
 * is checked between receives.
 */
package com.vellenia.weinakewifivideo.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.vellenia.weinakewifivideo.utils.ByteUtils;
import com.vellenia.weinakewifivideo.utils.Constants;
import com.vellenia.weinakewifivideo.utils.CrcUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Random;

public class UdpImageChannel implements Runnable {
    public static final String TAG = "图像:";

    private final Handler mHandler;
    private volatile boolean mRunning;

    private int mCrc16;
    private volatile DatagramSocket mUdpSocket;
    /**
     * Set by the first datagram of at least four bytes and never reset in this class, so the
     * MSG_WHAT_CRC notice is posted at most once per object.
     */
    private boolean mCrcPass;
    private Random mRandom;

    public UdpImageChannel(Handler handler) {
        mHandler = handler;
        mRandom = new Random();

    }

    public void close() {
        mRunning = false;
    }

    @Override
    public void run() {
        mRunning = true;
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            // nextInt(0xEF) + 0x10 lies in 0x10..0xFE, so toHexString always gives two digits,
            // e.g. 0x10 gives "10" and 0xFE gives "fe". The builder therefore ends with twelve hex
            // characters, which is six bytes.
            int nextInt = mRandom.nextInt(0xEF) + 0x10;
            stringBuilder.append(Integer.toHexString(nextInt));
        }
        byte[] crcData = ByteUtils.StringToHexBytes(stringBuilder.toString());
        // CRC-16 over those six random bytes, stored in mCrc16.
        mCrc16 = (int) CrcUtil.Crc16(crcData, 0, crcData.length);
        // The request is the bytes 0x20 0x36 followed by the same six random bytes.
        String hex = "2036" + stringBuilder;
        try {
            mUdpSocket = new DatagramSocket();
            InetAddress address = InetAddress.getByName(Constants.SERVER_ADDRESS);
            DatagramPacket outpack = new DatagramPacket(ByteUtils.StringToHexBytes(hex), ByteUtils.StringToHexBytes(hex).length, address, Constants.SERVER_PORT_IMAGE);
            byte[] message = new byte[1500];
            DatagramPacket inpack = new DatagramPacket(message, message.length);
            // A connected socket only exchanges datagrams with the server's image port.
            mUdpSocket.connect(address, Constants.SERVER_PORT_IMAGE);
            if (mUdpSocket.isConnected()) {
                try {
                    mUdpSocket.send(outpack);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.d(TAG, "===mUdpSocket 没有连接");
            }
            while (mRunning) {
                // 准备接收
                mUdpSocket.receive(inpack);
                byte[] receiData = inpack.getData();
                int length = inpack.getLength();
                // The receive buffer is reused, so the valid bytes are copied into a fresh array
                // before being handed to the Handler thread.
                byte[] validData = new byte[length];
                System.arraycopy(receiData, 0, validData, 0, inpack.getLength());
                if (validData.length >= 4) {
                    Log.d(TAG, "===validData: 进来了 validData.length >= 4");
                    if (!mCrcPass) {
                        Log.d(TAG, "===mCrcPass: 进来了!mCrcPass");
                        mCrcPass = true;
                        Message crcMessage = mHandler.obtainMessage(Constants.MSG_WHAT_CRC, true);
                        mHandler.sendMessage(crcMessage);
                    }
                }
                // Before the first qualifying datagram, shorter ones are dropped; after it, every
                // datagram is forwarded whatever its size.
                if (mCrcPass) {
                    Message msg = mHandler.obtainMessage(Constants.MSG_WHAT_IMAGE, validData);
                    mHandler.sendMessage(msg);
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (mUdpSocket != null) {
                mUdpSocket.disconnect();
                mUdpSocket.close();
            }
            Log.d(TAG, "===发送 关闭");
        }
    }

    public void stopVideo() {
        try {
            InetAddress address = InetAddress.getByName(Constants.SERVER_ADDRESS);
            DatagramPacket outpack = new DatagramPacket(ByteUtils.StringToHexBytes("2037"), ByteUtils.StringToHexBytes("2037").length, address, Constants.SERVER_PORT_IMAGE);
            // The stop request is sent only while run's socket exists, is open and is connected;
            // if run has not created the socket yet, nothing is sent.
            if (mUdpSocket != null && !mUdpSocket.isClosed() && mUdpSocket.isConnected()) {
                mUdpSocket.send(outpack);
            }
            Log.d(TAG, "===发送 出去");
        } catch (IOException e) {
            Log.e(TAG, "===stopVideo: "+e.getMessage());
            e.printStackTrace();
        } finally {
            if (mUdpSocket != null) {
                // Retries close every 50 ms until the socket reports closed; closing makes a
                // receive blocked in run throw, which ends that thread.
                while (!mUdpSocket.isClosed()) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mUdpSocket.close();
                }
            }
        }
        close();
    }

    /**
     * Uppercase hex, two digits per byte. Masking with 0xFF avoids negative values, e.g. {0x0A,
     * (byte) 0xFF} gives "0AFF"; an empty array gives "".
     */
    public static String bytes2HexString(byte[] b) {
        String ret = "";
        for (int i = 0; i < b.length; i++) {
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            ret += hex.toUpperCase();
        }
        return ret;
    }

}
