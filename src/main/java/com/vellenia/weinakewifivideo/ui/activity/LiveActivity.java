/*
 * Shows a live picture stream that arrives as UDP packets and turns each picture upright using
 * tilt data from separate sensor packets; it can also save snapshots and record video. A
 * main-looper Handler is where everything meets. It takes image and sensor packets, check results,
 * disconnect notices, record-timer ticks and save notices, and it keeps all frame and angle state
 * on one thread. onCreate builds the two channels with that handler. onStart runs them on an
 * executor, onStop stops them, and onDestroy drops pending messages. A one-shot check after
 * onResume closes the screen if no image message has arrived for 5 s.
 */
package com.vellenia.weinakewifivideo.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.vellenia.weinakewifivideo.R;
import com.vellenia.weinakewifivideo.base.BaseActivity;
import com.vellenia.weinakewifivideo.databinding.ActivityLiveBinding;
import com.vellenia.weinakewifivideo.net.UdpImageChannel;
import com.vellenia.weinakewifivideo.net.UdpSensorChannel;
import com.vellenia.weinakewifivideo.utils.BaseUtils;
import com.vellenia.weinakewifivideo.utils.BitmapsVideo;
import com.vellenia.weinakewifivideo.utils.ByteUtils;
import com.vellenia.weinakewifivideo.utils.Constants;
import com.vellenia.weinakewifivideo.utils.DisplayUtils;
import com.vellenia.weinakewifivideo.utils.MutableByteData;
import com.vellenia.weinakewifivideo.utils.StatusBarUtils;
import com.vellenia.weinakewifivideo.utils.TimeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LiveActivity extends BaseActivity {

    private static int size;
    private ActivityLiveBinding mLiveBinding;
    private ProgressDialog mSaveVideoDialog;
    public static final String TAG = "直播:";
    /**
     * When true, each frame is turned by how far the angle has moved since the lock was set, so
     * the picture keeps the orientation it had at lock time.
     */
    private boolean mLocked;
    /**
     * Latest smoothed angle from getDegress, in whole degrees as a float.
     */
    private float mDegree;
    private float mLastDegree;
    /**
     * Value of mDegree captured when the lock button turned locking on.
     */
    private float mlockDegree;
    private boolean mRecording;
    private BitmapsVideo mBitmapsVideo;
    /**
     * Wall-clock start of the current recording; the timer ticks measure elapsed seconds from
     * here.
     */
    private long mRecordTime;
    /**
     * Time of the last complete frame seen while recording; the 5000 ms gap checks compare against
     * it.
     */
    private long mLastRecordTime;
    private TimerTask mTimerTask;
    private ExecutorService mExecutorService;
    private MutableByteData mFrameData;
    private UdpImageChannel mUdpImageChannel;
    private UdpSensorChannel mUdpSensorChannel;
    private Matrix mMirrorMatrix;
    /**
     * False from saveVideo until the encoder's success listener runs. Volatile so the write made
     * in that listener is seen by whichever thread reads it.
     */
    private volatile boolean mSaved;
    private boolean mToLeftEar;
    private volatile Queue<byte[]> mByteQueue;
    /**
     * Time of the latest image message. The onResume check finishes the activity if this is 5 s or
     * more old.
     */
    private long breakTime;

    private int mIntervalTime = 0;

    private int X;

    private int Y;

    private int Z;
    /**
     * Result of the latest check message; frames are only displayed while it is true.
     */
    private boolean mCrc;
    /**
     * Packets appended to mFrameData since the last packet flagged as final.
     */
    private int mReceivedPkgCount = 0;

    /**
     * One Timer shared by every recording; each start schedules a fresh task, and onDestroy
     * cancels the timer.
     */
    private final Timer mTimer = new Timer();
    /**
     * Becomes true on the first decoded frame or 3 s after onStart; until then the back action
     * only shows a toast.
     */
    private boolean videoShowed = false;

    /**
     * Counts frames hidden because the check failed; it only feeds a log line.
     */
    private int number = 0;

    /**
     * Runs on the main looper, so each case can update views directly and messages are handled one
     * at a time, which is why the frame buffer and angle fields are used without locking.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Log.d(TAG, "===handleMessage: test");
            switch (msg.what) {
                // obj carries a Boolean. A failure only shows a toast; the frame-display branch
                // below reads mCrc on every frame.
                case Constants.MSG_WHAT_CRC:  //校验结果
                    mCrc = (boolean) msg.obj;
                    if (!mCrc) {
                        Toast.makeText(LiveActivity.this, getString(R.string.device_fake), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Ticks arrive every 400 ms, and the division truncates to whole seconds, e.g.
                // 125,900 ms shows as 125.
                case Constants.MSG_WHAT_TIME:  //录像计时
                    long recordSeconds = (System.currentTimeMillis() - mRecordTime) / 1000;
                    // Since every second gets at least two ticks, the count reaches exactly 600,
                    // which stops recording and closes the screen.
                    if (recordSeconds == 600) {    //录像时长
                        stopPlayerVideo();
                        finish();
                    }
                    mLiveBinding.tvRecordTime.setText(TimeUtils.timeFormat((int) recordSeconds));
                    break;
                // Posted 50 ms after the encoder reports success.
                case Constants.MSG_WHAT_SAVED:  //视频保存完成
                    mSaveVideoDialog.dismiss();
                    Toast.makeText(LiveActivity.this, getString(R.string.save_success), Toast.LENGTH_SHORT).show();
                    // Closes the screen only when recording is still flagged and no frame has come
                    // in for over 5 s, i.e. the stream stopped.
                    if (mRecording && System.currentTimeMillis() - mLastRecordTime > 5000) {
                        Log.d(TAG, "===SAVED: finish");
                        finish();
                    }
                    break;
                // While recording, the screen stays open so the 5 s no-frame checks can end the
                // recording first.
                case Constants.MSG_WHAT_DISCONNECT:  //wifi断开
                    Toast.makeText(LiveActivity.this, getString(R.string.wifi_disconnected), Toast.LENGTH_SHORT).show();
                    if (!mRecording) {
                        Log.d(TAG, "===MSG_WHAT_DISCONNECT_finish");
                        finish();
                    }
                    break;
                // One of these is queued 5100 ms after each finished frame, so it takes effect
                // only once frames stop. E.g. last frame at 10.0 s, the check at 15.1 s sees a 5.1
                // s gap and stops the encoder; earlier checks saw newer frames and did nothing.
                case Constants.MSG_WHAT_FINISH:  //停止录像
                    if (mRecording && System.currentTimeMillis() - mLastRecordTime > 5000) {
                        mBitmapsVideo.stop();
                    }
                    break;
                // Packet layout as read here: byte 1 is set to 1 on a frame's final packet, byte 2
                // holds the frame's total packet count, and the picture bytes start at offset 4.
                case Constants.MSG_WHAT_IMAGE: //图片数据
                    Log.d(TAG, "===handleMessage: MSG_WHAT_IMAGE");
                    // Stamped before the length check, so even a too-short packet keeps the
                    // onResume check from closing the screen.
                    breakTime = System.currentTimeMillis();
                    byte[] data = (byte[]) msg.obj;
                    if (data == null || data.length < 4) {
                        break;
                    }
                    // Only the payload is kept; the 4 header bytes of every packet are dropped
                    // before appending.
                    byte[] pictureData = new byte[data.length - 4];  //byte数组只缓存UDP传的照片,去掉4字节包头
                    System.arraycopy(data, 4, pictureData, 0, data.length - 4);
                    mReceivedPkgCount += 1;
                    mFrameData.append(pictureData);
                    // Decoding waits for the final packet. Payloads from earlier packets just pile
                    // up in mFrameData.
                    if (data[1] == 1) {  //最后一包标志位为1
                        byte realPkgCount = data[2];//从UDP拿到一帧图片总包数
                        // The count is a signed byte, so only totals of 1 to 127 can ever match. A
                        // short frame, e.g. 2 packets counted against a total of 3, is discarded,
                        // but the buffer is still reset below.
                        if (mReceivedPkgCount == realPkgCount) {
                            Log.d(TAG, "===realPkgCount: " + realPkgCount + "---" + mReceivedPkgCount + ",mFrameData.getByteData().length:" + mFrameData.getByteData().length);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(mFrameData.getByteData(), 0, mFrameData.getByteData().length);
                            // 180 degrees is the base turn for every frame. When locked, the drift
                            // is added: locked at 90 and now at 120 gives 210.
                            float rotation = 180;
                            if (mLocked) {
                                rotation += (mDegree - mlockDegree);
                            }
                            if (bitmap != null) {
                                bitmap = BaseUtils.toRoundBitmap(bitmap);
                                if (bitmap.getWidth() <= 0) return;
                                mMirrorMatrix.reset();  //方向
                                mMirrorMatrix.setRotate(rotation, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                                // Height is taken from the width, so the turned picture is cut
                                // from a square of the cropped bitmap's width.
                                Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getWidth(), mMirrorMatrix, true);
                                // A turn that is not a multiple of 90 grows the output's bounds,
                                // so the result is cropped round again to the original width.
                                if (rotation % 90 != 0) {
                                    bitmap2 = BaseUtils.toRoundBitmap(bitmap2, bitmap.getWidth(), false);
                                }
                                //镜像
                                if (mToLeftEar) {
                                    // A scale of -1 on x flips the frame left to right when
                                    // mirroring is on.
                                    mMirrorMatrix.reset();
                                    mMirrorMatrix.postScale(-1, 1);
                                    bitmap2 = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), mMirrorMatrix, true);
                                }
                                videoShowed = true;
                                bitmap2 = BaseUtils.toRoundBitmap(bitmap2, bitmap.getWidth(), true);
                                // Only frames that pass the check reach the screen and become
                                // mCacheFrame, the picture that snapshots save.
                                if (mCrc) {  //校验成功再显示
                                    Log.e(TAG, "===handleMessage:校验成功");
                                    mLiveBinding.ivFrames.setImageBitmap(bitmap2);
                                    mCacheFrame = bitmap2;
                                } else {
                                    Log.e(TAG, "===handleMessage:校验失败" + " " + number++);
                                }
                            }
                            //录像中,延时检查是否停止录像
                            if (mRecording) {
                                Log.d(TAG, "===save");
                                // Each finished frame queues its own delayed stop check and
                                // refreshes the time it compares against.
                                mHandler.sendEmptyMessageDelayed(Constants.MSG_WHAT_FINISH, 5100);
                                mLastRecordTime = System.currentTimeMillis();
                            }
                        }
                        // Reset after every final packet, matched or not, so the next frame starts
                        // with an empty buffer and count.
                        mReceivedPkgCount = 0;
                        mFrameData.reset(4);
                    }
                    break;

                case Constants.MSG_WHAT_SENSOR:  //传感器数据
                    byte[] sensorData = (byte[]) msg.obj;
                    // Nine bytes are enough for the three axis values; penChange needs ten, so a
                    // 9-byte packet updates the angle but not the battery.
                    if (sensorData == null || sensorData.length < 9) {
                        break;
                    }
                    // Updates the battery display from the same sensor packet before the angle is
                    // worked out.
                    penChange(sensorData);
                    Log.d(TAG, "===sensorData " + sensorData.length);

                    // Each axis is little-endian 16-bit. The low byte is masked to 0..255, and the
                    // high byte keeps its sign through the shift: bytes 0x34, 0xFF give -256 | 52
                    // = -204.
                    X = sensorData[3] & 0xff | sensorData[4] << 8;
                    Y = sensorData[5] & 0xff | sensorData[6] << 8;
                    Z = sensorData[7] & 0xff | sensorData[8] << 8;

                    // getDegress divides by the square root of x² + z². When both averaged axes
                    // are 0 that root is 0 and the division throws, which ends this message with
                    // the previous angle unchanged.
                    try {
                        mDegree = getDegress(X, Y, Z);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    // The second test covers the first one, so any change under 5 degrees is
                    // ignored and the held angle stays. From 100, a reading of 103 keeps 100 and
                    // 106 becomes 106; slow drift only shows once it is 5 degrees from the held
                    // value.
                    if (Math.abs(mDegree - mLastDegree) < 2) { //小于
                        mDegree = mLastDegree;
                    }
                    if (Math.abs(mDegree - mLastDegree) < 5) {
                        mDegree = mLastDegree;
                    }
                    mLastDegree = mDegree;
                    break;
            }
        }
    };
    /**
     * Last frame that was shown on screen, or null before the first frame that passes the check.
     */
    public Bitmap mCacheFrame;

    /**
     * Turns the sensor packet into a battery percentage and charging icon, then passes the
     * percentage to the low-battery dialog.
     */
    private void penChange(byte[] pen) {
        if (pen == null || pen.length < 10) {
            return;
        }
        String string = ByteUtils.bytes2HexString(pen);
        // Characters 2 to 5 of the hex text are read as one base-16 number.
        Integer result = Integer.valueOf(string.substring(2, 6), 16);
        // The reading is scaled to volts and then mapped linearly from 3.5 V to 4.2 V onto 0 to
        // 100. E.g. 500 gives 500 × 0.00741 = 3.705 V, which maps to about 29.3 and is shown as
        // 29%.
        float battery = result * 0.00247f * 3;
        float flPower;
        // Below 3.5 V the value is forced to 1, which is under the dialog's threshold of 5, so the
        // warning fires.
        if (battery < 3.5) {
            flPower = 1;
        } else {
            flPower = ((battery - 3.5f) / (4.2f - 3.5f)) * 100;
        }

        // Byte 9 equal to 1 means charging: the icon is shown and the number is hidden.
        byte charge = pen[9];
        Log.d(TAG, "===pen: " + flPower);
        if (charge == 1) {  //正在充电
            mLiveBinding.tvBattery.setVisibility(View.GONE);
            mLiveBinding.ivBattery.setVisibility(View.VISIBLE);
        } else {
            // Clamping to 0..100 happens only when not charging, so while charging showDialog can
            // receive a value above 100.
            if (flPower < 0) {
                flPower = 0;
            } else if (flPower > 100) {
                flPower = 100;
            }
            mLiveBinding.ivBattery.setVisibility(View.GONE);
            mLiveBinding.tvBattery.setVisibility(View.VISIBLE);  //显示剩余电量
            mLiveBinding.tvBattery.setText(String.format("%.0f", flPower) + "%");  //flPower取整
        }
        // Runs on every valid packet; showDialog's latch keeps the warning from repeating.
        showDialog(flPower);
    }

    //角度计算
    int[] asin_tab = {
            0, 17, 35, 53, 70, 87, 105, 122,
            140, 157, 174, 191, 208, 225, 242, 259,
            276, 293, 310, 327, 343, 359, 375, 391,
            407, 423, 439, 455, 470, 485, 500, 515,
            530, 545, 560, 574, 588, 602, 616, 630,
            643, 656, 670, 683, 695, 707, 720, 732,
            744, 755, 767, 778, 789, 799, 809, 820,
            830, 839, 848, 858, 866, 875, 883, 891,
            899, 907, 914, 921, 927, 934, 940, 946,
            951, 956, 961, 966, 970, 974, 978, 982,
            985, 988, 990, 992, 994, 996, 997, 998,
            999, 999, 1000
    };

    /**
     * Length of the moving-average window for the x and z axes.
     */
    int FILTER_COEFF = 8;
    /**
     * Sliding windows of the last eight shifted readings. They start at zero, so the first
     * readings are averaged with zeros: a first x of 800 averages to 100.
     */
    long[] Sensor_save_acc_x = new long[FILTER_COEFF];
    long[] Sensor_save_acc_z = new long[FILTER_COEFF];
    long max = 0;

    /**
     * Works out a 0 to 360 degree tilt from the x and z axes; the y argument is not used. Each
     * call pushes one reading into both windows, so calls must come in sensor order.
     */
    private float getDegress(int acc_x, int acc_y, int acc_z) {
        int angle = 0;
        int i = 0;
        int f = 0;
        int low_acc, high_acc;

        // The arithmetic shift keeps the sign and divides by 64, so 16-bit input falls in
        // -512..511 and the squares below cannot overflow.
        acc_x = (acc_x >> 6);
        acc_z = (acc_z >> 6);

        // Shifts the windows left by one, dropping the oldest reading so the newest can go into
        // the last slot.
        for (i = 0; i < FILTER_COEFF - 1; i++) {
            Sensor_save_acc_x[i] = Sensor_save_acc_x[i + 1];
            Sensor_save_acc_z[i] = Sensor_save_acc_z[i + 1];
        }
        Sensor_save_acc_x[FILTER_COEFF - 1] = acc_x;
        Sensor_save_acc_z[FILTER_COEFF - 1] = acc_z;

        // The averages are used from here on, both for the ratio and for the quadrant signs.
        acc_x = (int) filtering(Sensor_save_acc_x, FILTER_COEFF);
        acc_z = (int) filtering(Sensor_save_acc_z, FILTER_COEFF);

        // Absolute values for the ratio; the signs are read again from acc_x and acc_z in the
        // quadrant step.
        low_acc = acc_x < 0 ? -acc_x : acc_x;
        high_acc = acc_z < 0 ? -acc_z : acc_z;
        int sum = low_acc * low_acc + high_acc * high_acc;
        if (sum > max) {
            max = sum;
        }
        // Scales |x| divided by the vector length to 0..1000. Since the floor square root of l² +
        // h² is never below l, f never exceeds 1000. E.g. x = -500, z = 866 gives a sum of 999956,
        // a root of 999 and f = 500.
        f = (low_acc * 1000) / Real_Sqrt_16(sum);
        //查表得到角度
        i = 0;
        // The count of ascending table entries below f becomes the angle in degrees, capped at 91
        // steps. For f = 500 the entries at indexes 0 to 29 are below 500, so i = 30.
        for (angle = 0; angle < 91 && f > asin_tab[angle]; angle++) {
            i++;
        }
        // Maps the angle onto a full turn by the signs: x<0 and z<0 give 180 - i, x<0 and z≥0 keep
        // i, x≥0 and z<0 give 180 + i, and both ≥0 give 360 - i. The example above, with x
        // negative and z positive, stays at 30.
        if (acc_x < 0) {
            if (acc_z < 0) {
                i = (90 - i) + 90;
            }
        } else {
            if (acc_z < 0) {
                i = 180 + i;
            } else {
                i = (90 - i) + 270;
            }
        }
        return i;
    }

    /**
     * Integer mean of the first size entries.
     */
    private long filtering(long[] data, int size) {
        long i = 0;
        int j = 0;

        for (j = 0; j < size; j++) {
            i += data[j];

        }
        // Long division truncates toward zero, so a sum of -15 over 8 gives -1.
        i = i / size;

        return i;
    }

    /**
     * Latch that stops the low-battery dialog from reopening; showDialog re-arms it once power
     * rises above 40.
     */
    private boolean powerDialogShowed = false;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLiveBinding = ActivityLiveBinding.inflate(getLayoutInflater());
        setContentView(mLiveBinding.getRoot());
        StatusBarUtils.fitSystemBar(this, false);  //状态栏改变
        initListener();  //设置点击的监听
        initView();
        // No recording is being encoded at start, so the back action follows the normal path.
        mSaved = true;
        checkWifiConnect(mHandler);  // 获取传递消息的handler,检查wifi是否连接
        mFrameData = new MutableByteData(4);
        mMirrorMatrix = new Matrix();
        mByteQueue = new LinkedList<>();
        // A cached pool starts a thread for each channel, and both run as long-lived tasks.
        mExecutorService = Executors.newCachedThreadPool();
        mUdpImageChannel = new UdpImageChannel(mHandler);
        mUdpSensorChannel = new UdpSensorChannel(mHandler);
        mSaveVideoDialog = new ProgressDialog(this);
        mSaveVideoDialog.setMessage(getString(R.string.saving_video));
        mSaveVideoDialog.setCancelable(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        //显示图片
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Lets the back action work 3 s after start even if no frame has been decoded.
                videoShowed = true;
            }
        }, 3000);
        //获取图片
        mExecutorService.execute(mUdpImageChannel);
        // onStop nulls the sensor channel, so it is rebuilt here when the screen comes back.
        if (mUdpSensorChannel == null) {
            mUdpSensorChannel = new UdpSensorChannel(mHandler);
        }
        //获取传感器数据
        mExecutorService.execute(mUdpSensorChannel);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onResume() {
        super.onResume();
        // Resets the stamp so the check below measures from resume, not from an old image time.
        breakTime = System.currentTimeMillis();
        // One-shot: a single check 5 s after resume. If an image arrived in that window, nothing
        // checks again later.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                long nowTime = System.currentTimeMillis();
                if (nowTime - breakTime >= 5000) {
                    finish();
                }
            }
        }, 5000);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "===发送 onStop()=============");
        if (mRecording) {
            stopPlayerVideo();
        }
        // stopVideo runs on its own thread, so the main thread does not wait on it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mUdpImageChannel.stopVideo();
            }
        }).start();
        // Nulling the sensor channel makes onStart create a new one next time.
        if (mUdpSensorChannel != null) {
            mUdpSensorChannel.close();
            mUdpSensorChannel = null;
        }
        if (mUdpImageChannel != null) {
            mUdpImageChannel.close();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued stop checks, timer ticks and the resume check so none of them run against a
        // destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        // Cancelling the Timer ends its thread; a cancelled Timer cannot schedule again.
        mTimer.cancel();
        // shutdown accepts no new tasks but does not interrupt the channel tasks already running.
        mExecutorService.shutdown();
    }

    //初始化
    private void initView() {
        // The screen width in pixels is captured once, when the layout listener is set up.
        final int screenWidth = getResources().getDisplayMetrics().widthPixels;
        ViewTreeObserver viewTreeObserver = mLiveBinding.flContainer.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so the size fix runs only on the first layout pass.
                mLiveBinding.flContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);  //从上到下 宽度大于屏幕宽度-20处理
                int measuredWidth = mLiveBinding.flContainer.getMeasuredWidth();
                // A container within 20 px of the screen width is replaced by a square 15 dp
                // narrower than the screen, pinned to all four sides of the root. If dp2px(15) is
                // 45 on a 1080 px screen, the square is 1035 × 1035.
                if (measuredWidth >= screenWidth - 20) {
                    ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(screenWidth - DisplayUtils.dp2px(15), screenWidth - DisplayUtils.dp2px(15));  //高度 宽度 相等
                    //LayoutParams 设置上下左右
                    layoutParams.startToStart = R.id.cl_root_view;
                    layoutParams.topToTop = R.id.cl_root_view;
                    layoutParams.endToEnd = R.id.cl_root_view;
                    layoutParams.bottomToBottom = R.id.cl_root_view;
                    mLiveBinding.flContainer.setLayoutParams(layoutParams);
                }
                Log.e(TAG, "initView:measuredWidth " + measuredWidth + " screenWidthPixels: " + screenWidth);
            }
        });
    }


    @Override
    public void onBackPressed() {
        // mSaved is false while a video is being encoded; that branch skips the frame wait and
        // stops recording instead.
        if (mSaved) {
            // Blocks leaving until a frame has shown or 3 s have passed since onStart.
            if (!videoShowed) {   //播放图片
                Toast.makeText(this, getString(R.string.please_wait), Toast.LENGTH_SHORT).show();   //请稍等
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (mUdpImageChannel != null) {
                        mUdpImageChannel.stopVideo();
                    }
                }
            }).start();

            if (mUdpSensorChannel != null) {
                mUdpSensorChannel.close();
                mUdpSensorChannel = null;
            }
            super.onBackPressed();
        } else {
            // Encoding is in progress here, so recording is stopped before the screen is closed.
            if (mUdpSensorChannel != null) {
                mUdpSensorChannel.close();
                mUdpSensorChannel = null;
            }
            stopPlayerVideo();
            finish();
        }
    }

    private void initListener() {
        mLiveBinding.ivBack.setOnClickListener(v -> onBackPressed());   //返回键
        mLiveBinding.ivLock.setOnClickListener(v -> {
            // Locking hides every control except the lock button itself.
            mLocked = !mLocked;
            if (mLocked) {
                // The reference angle for the lock drift is taken at the moment locking turns on.
                mlockDegree = mDegree;
                mLiveBinding.llView1.setVisibility(View.INVISIBLE);
                mLiveBinding.llView2.setVisibility(View.INVISIBLE);
                mLiveBinding.llView3.setVisibility(View.INVISIBLE);
                mLiveBinding.llView4.setVisibility(View.INVISIBLE);
                mLiveBinding.ivBack.setVisibility(View.INVISIBLE);
                mLiveBinding.tvBack.setVisibility(View.INVISIBLE);
                mLiveBinding.ivLock.setImageResource(R.drawable.ic_live_lock);
            } else {
                mLiveBinding.llView1.setVisibility(View.VISIBLE);
                mLiveBinding.llView2.setVisibility(View.VISIBLE);
                mLiveBinding.llView3.setVisibility(View.VISIBLE);
                mLiveBinding.llView4.setVisibility(View.VISIBLE);
                mLiveBinding.ivBack.setVisibility(View.VISIBLE);
                mLiveBinding.tvBack.setVisibility(View.VISIBLE);
                mLiveBinding.ivLock.setImageResource(R.drawable.ic_live_unlock);
            }
        });
        mLiveBinding.llView1.setOnClickListener(v -> {
            // Switches mirroring for every frame that follows; the frame branch reads mToLeftEar
            // on each frame.
            mToLeftEar = !mToLeftEar;
            if (mToLeftEar) {
                mLiveBinding.ivEar.setImageResource(R.mipmap.mirroring_left);
                mLiveBinding.tvEar.setText(R.string.right_ear);
            } else {
                mLiveBinding.ivEar.setImageResource(R.mipmap.mirroring_right);
                mLiveBinding.tvEar.setText(R.string.left_ear);
            }
        });
        mLiveBinding.llView2.setOnClickListener(v -> {//截屏 第二
            // A snapshot ends any recording in progress, then saves the last frame that passed the
            // check, if there is one.
            if (mRecording) {
                stopPlayerVideo();
            }
            if (mCacheFrame != null) {
                saveImg(mCacheFrame);
            }
        });
        mLiveBinding.llView3.setOnClickListener(v -> { //录像
            // mRecording is set at once, while the encoder is created by a post to the main thread
            // 1 ms later.
            mRecording = !mRecording;
            if (mRecording) {
                mLiveBinding.tvRecordTime.setVisibility(View.VISIBLE);
                startTime();

                // new Handler() binds to the looper of the thread it is built on, here the main
                // thread.
                new Handler().postDelayed(() -> saveVideo(), 1);
                mLiveBinding.ivRecordVideo.setImageResource(R.mipmap.ic_wifi_pause_white);
                mLiveBinding.tvRecordVideo.setText(R.string.stop_record);
            } else {
                Log.d(TAG, "===stop: ");
                stopPlayerVideo();
            }
        });
        mLiveBinding.llView4.setOnClickListener(v -> {  //相册
            // Leaving for the album while a video is encoding stops the recording and the image
            // stream first.
            if (!mSaved) {  //保存视频
                stopPlayerVideo();
                if (mUdpImageChannel != null) {
                    mUdpImageChannel.stopVideo();
                }
                Toast.makeText(this, getString(R.string.please_wait), Toast.LENGTH_SHORT).show();
            }
            if (mUdpSensorChannel != null) {
                mUdpSensorChannel.close();
            }
            AlbumActivity.actionStart(this);
        });
    }

    private void stopPlayerVideo() {
        // Needs mBitmapsVideo to have been created by saveVideo.
        mRecording = false;
        Log.d(TAG, "===间隔时间" + (mRecordTime - mIntervalTime));
        mLiveBinding.tvRecordTime.setVisibility(View.INVISIBLE);
        stopTime();
        // Ends the encoding that saveVideo started; its success listener later sets mSaved and
        // posts the saved message.
        mBitmapsVideo.stop();
        mLiveBinding.ivRecordVideo.setImageResource(R.mipmap.ic_wifi_play_white);
        mLiveBinding.tvRecordVideo.setText(R.string.start_record);
    }

    private void startTime() {
        // A TimerTask cannot be scheduled twice, so any old one is cancelled and a new one is made
        // each time.
        if (mTimerTask != null) {
            mTimerTask.cancel();  //关闭定时任务
            mTimerTask = null;
        }
        // Runs on the Timer's own thread and only posts a message, so the label is updated on the
        // main thread.
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(Constants.MSG_WHAT_TIME);
            }
        };
        // The start is stamped before the first tick, which runs at once and shows 0 seconds.
        mRecordTime = System.currentTimeMillis();
        // Runs the first tick at once, then one every 400 ms.
        mTimer.schedule(mTimerTask, 0, 400);
    }

    private void stopTime() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    public void saveImg(Bitmap bitmap) {  //截屏

        String fileName = TimeUtils.getCurrentTimeString() + ".jpg";

        // Writes a full-quality JPEG named by the current time into the app's own pictures folder;
        // try-with-resources closes the stream even on failure.
        try (FileOutputStream fos = new FileOutputStream(new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return;     // nothing saved: no "saved" toast
        }
        // Lists the folder only to log what it holds.
        String[] list = getExternalFilesDir(Environment.DIRECTORY_PICTURES).list();
        for (String s : list) {
            Log.d(TAG, "===saveImg3: " + s);
        }

        Toast.makeText(this, getString(R.string.save_success), Toast.LENGTH_SHORT).show();
    }

    public void saveVideo() {

        // Marks encoding as started; the back and album actions treat false as a video still being
        // saved.
        mSaved = false;
        String fileName = TimeUtils.getCurrentTimeString() + ".mp4";
        File outputFile = new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), fileName);
        mBitmapsVideo = new BitmapsVideo();
        mBitmapsVideo.save(mByteQueue, mLiveBinding.flContainer, outputFile.getAbsolutePath(), this);
        // On success the flag is cleared and the saved message is posted 50 ms later.
        mBitmapsVideo.setOnSaveSuccessListener(() -> {
            Log.d(TAG, "===onSaveSuccess: 编码结束");
            mSaved = true;
            mHandler.sendEmptyMessageDelayed(Constants.MSG_WHAT_SAVED, 50);
        });
    }

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, LiveActivity.class));
    }

    private Bitmap viewToBitmap(View view) {
        view.clearFocus();
        Bitmap screenShot = Bitmap.createBitmap(
                view.getWidth(),
                view.getHeight(),
                Bitmap.Config.RGB_565);
        if (null != screenShot) {
            Canvas canvas = new Canvas(screenShot);
            view.draw(canvas);
            canvas.setBitmap(null);
        }
        return screenShot;
    }

    @SuppressLint("CutPasteId")
    public void showDialog(float power) {
        // Hysteresis on the warning: below 5 it shows once, and it is re-armed only above 40.
        // Readings of 4, 3, 45 and then 4 show it on the first 4 and the last 4 only.
        if (power > 40 && powerDialogShowed) {
            powerDialogShowed = false;
        }
        if (powerDialogShowed) {
            return;
        }
        if (power < 5) {
            powerDialogShowed = true;
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_view, null, false);
            Button button = view.findViewById(R.id.btn_dismiss);
            Dialog dialog = new Dialog(this);
            dialog.setContentView(view);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Digit-by-digit integer square root that returns the floor of sqrt(X) for 0 to 2^30 - 1, e.g.
     * 999956 gives 999 and 10 gives 3. Returns 0 for 0, which getDegress divides by.
     */
    public static int Real_Sqrt_16(int X) {
        int r = 0;          // 开方结果
        if (X == 0) {
            return 0;
        }
        // The left shift by 2 drops bits 30 and 31 of X, which is why only values below 2^30 come
        // out right.
        int s2 = X << 2;    // 待开方数据左移2bit
        int t = 0;          // 余数
        // Each pass takes the next two bits and adds one bit to r, so 15 passes cover 30 input
        // bits and give up to 15 result bits.
        for (int i = 15; i > 0; i--) {   // 逐bit拟合15次
            r = r << 1;
            t = (t << 2) + (s2 >> 30 & 0x03);   // 取出最高2bit补到余数
            // The trial value is 4 times the root so far, plus 1; if the remainder can cover it,
            // the new bit is 1.
            int d = ((r & 0xFFFF) << 1) + 1;
            s2 = s2 << 2;
            if (t >= d) {
                t = t - d;
                r = r + 1;
            }
        }
        return r;
    }

}
