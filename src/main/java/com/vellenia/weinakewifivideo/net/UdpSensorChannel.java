/*
 * Runs on its own thread: it sends a fixed four-byte request to the sensor port, then forwards
 * each received datagram's bytes to the Handler as MSG_WHAT_SENSOR. A socket error, including two
 * seconds with no datagram, ends the loop and posts MSG_WHAT_SOCKET, so the Handler learns that
 * the channel stopped. close only clears the flag, which is checked after each receive returns or
 * times out.
 */
package com.vellenia.weinakewifivideo.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.vellenia.weinakewifivideo.utils.ByteUtils;
import com.vellenia.weinakewifivideo.utils.Constants;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class UdpSensorChannel implements Runnable {
    public static final String TAG = "传感器:";
    private final Handler mHandler;
    private DatagramSocket mUdpSocket;
    private volatile boolean mRunning;

    public UdpSensorChannel(Handler handler) {
        mHandler = handler;
    }

    public void close() {
        mRunning = false;
    }

    @Override
    public void run() {
        mRunning = true;
        try {
            mUdpSocket = new DatagramSocket();
            // Receive waits at most 2000 ms; a timeout throws SocketTimeoutException, which ends
            // run instead of retrying.
            mUdpSocket.setSoTimeout(2000);
            InetAddress address = InetAddress.getByName(Constants.SERVER_ADDRESS);
            DatagramPacket outpack = new DatagramPacket(ByteUtils.StringToHexBytes("55AA010F"), ByteUtils.StringToHexBytes("55AA010F").length, address, Constants.SERVER_PORT_SENSOR);
            byte[] message = new byte[1024];
            DatagramPacket inpack = new DatagramPacket(message, message.length);
            mUdpSocket.connect(address, Constants.SERVER_PORT_SENSOR);
            mUdpSocket.send(outpack);
            Log.d(TAG, "===发送 onStop()=============UdpSensorChannel mHandler" + getClass());
            while (mRunning) {
                mUdpSocket.receive(inpack);
                byte[] receiData = inpack.getData();
                // A fresh array holds only the received bytes, because the buffer is reused by the
                // next receive.
                byte[] validData = new byte[inpack.getLength()];
                System.arraycopy(receiData, 0, validData, 0, inpack.getLength());
                Message msg = mHandler.obtainMessage(Constants.MSG_WHAT_SENSOR, validData);
                mHandler.sendMessage(msg);
            }
        } catch (SocketTimeoutException | SocketException e){
            Log.e(TAG, "===run: "+e.getMessage() );
            mHandler.sendEmptyMessage(Constants.MSG_WHAT_SOCKET);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mUdpSocket != null) {
                // Retries close every 50 ms until the socket reports closed.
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
    }

}
