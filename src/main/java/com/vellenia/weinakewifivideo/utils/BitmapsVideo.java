/*
 * Encodes a stream of Android bitmaps into an H.264 track of an MP4 file using MediaCodec and
 * MediaMuxer. init trims the size to even values, configures the encoder with a colour format
 * chosen from the AVC encoder's capabilities, and starts it. save then runs a worker thread that
 * repeatedly reads the activity's current cache frame and converts it with getNv21 into the YUV
 * layout matching that colour format. The worker queues each frame with a timestamp derived from
 * the frame index and drains encoded output into the muxer through drainEncoder. stop clears the
 * running flag, after which the worker sends end of stream, drains the rest, releases both
 * objects in finish and then calls the listener.
 */
package com.vellenia.weinakewifivideo.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.vellenia.weinakewifivideo.ui.activity.LiveActivity;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Queue;

public final class BitmapsVideo {

    private static final String TAG = "MP4:::";
    private static final String MY_MIME_TYPE = "video/avc"; // H.264 Advanced Video
    /**
     * Shared by the encoder's KEY_FRAME_RATE, calcPresentationTime and the pacing in save, so all
     * three stay consistent when it changes; at 22 each frame spans 1000000/22 = 45454
     * microseconds after integer division.
     */
    private static int MY_FPS = 22; // frames per second
    /**
     * Even width and height actually used for the encoder format, getPixels and the YUV buffers;
     * set by init from the requested size.
     */
    private int mWidthFix;
    private int mHeightFix;
    private static final int MY_VIDEO_WIDTH = 480;
    private static final int MY_VIDEO_HEIGHT = 480;
    private static final int MY_BIT_RATE = 800000;

    private static final int NUM_FRAMES = 30;

    /**
     * Muxer track returned by addTrack when the encoder reports its output format; every
     * writeSampleData call uses it.
     */
    private int mTrackIndex;
    /**
     * Becomes true once drainEncoder has started the muxer; it rejects a second format change,
     * blocks writing samples before start, and decides in finish whether the muxer is stopped.
     */
    private boolean mMuxerStarted;

    private OnSaveSuccessListener mOnSaveSuccessListener;

    /**
     * Last converted frame, kept across loop iterations so that when the worker falls behind
     * schedule the previous frame's data is queued again instead of converting a new one.
     */
    private byte[] input;

    public void setOnSaveSuccessListener(OnSaveSuccessListener onSaveSuccessListener) {
        this.mOnSaveSuccessListener = onSaveSuccessListener;
    }

    /**
     * 存储后回调
     */
    public interface OnSaveSuccessListener {
        void onSaveSuccess();
    }

    /**
     * Encoder and muxer are created by init; the worker thread in save, drainEncoder and finish
     * use them afterwards.
     */
    private MediaCodec mMediaCodec;
    private MediaMuxer mMediaMuxer;
    /**
     * Condition of the worker loop in save; set true by save and cleared by stop or finish, which
     * moves the worker on to end-of-stream handling.
     */
    private volatile boolean mRunning;

    public BitmapsVideo() {
    }

    /**
     * Creates and starts the encoder and muxer for savePath at once.
     */
    public BitmapsVideo(String savePath, int width, int height) {
        init(savePath, width, height);
    }

    /**
     * Must run before any frame is queued: it creates the encoder and muxer, configures the
     * encoder and starts it, leaving the muxer to be started later by drainEncoder once the output
     * format is known.
     */
    private void init(String savePath, int width, int height) {
        mWidthFix = width;
        mHeightFix = height;
        // 4:2:0 chroma covers 2x2 pixel blocks and the converters test even positions, so odd
        // sizes drop their last column or row; for example 641x481 becomes 640x480.
        if (width % 2 != 0) {
            mWidthFix = width - 1;
        }
        if (height % 2 != 0) {
            mHeightFix = height - 1;
        }
        try {
            // 创建编码器
            mMediaCodec = MediaCodec.createEncoderByType(MY_MIME_TYPE);
            // 创建复用器
            mMediaMuxer = new MediaMuxer(savePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            e.printStackTrace();
            // no encoder or no file to write: nothing to configure, and the recording saves nothing
            return;
        }

        // 设置编码格式
        MediaFormat mediaFormat = MediaFormat.createVideoFormat(MY_MIME_TYPE, mWidthFix, mHeightFix);
        // 通过Mediacodecinfo获取到的，主要是获取yuv数据的格式
        int colorFormat = getColorFormat();
        // getNv21 calls getColorFormat again for every frame, so the layout it writes matches the
        // format configured here as long as the codec list gives the same answer.
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
        // 设置比特率
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 3000000);
        // 设置帧率
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, MY_FPS);
        // 设置关键帧时间间隔
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        // 配置编码器
        mMediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

        // MediaCodec accepts input buffers only after configure and then start, in that order.
        mMediaCodec.start();
    }

    /**
     * Draws the view at its current size into a new RGB_565 bitmap; createBitmap throws when the
     * view has not been laid out and its width or height is zero.
     */
    private Bitmap viewToBitmap(View view) {
        view.clearFocus();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        if (null != bitmap) {
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            canvas.setBitmap(null);
        }
        return bitmap;
    }

    public static void viewToBitmap() {

    }

    /**
     * Only clears the flag; the worker notices it at its next loop check, so encoding ends after
     * the frame in progress and the rest of shutdown runs on the worker thread.
     */
    public void stop() {
        mRunning = false;
    }

    /**
     * @param bitmaps   位图
     * @param frame     视图不要传
     * @param videoPath 视频保存路径
     */
    public void save(Queue<byte[]> bitmaps, FrameLayout frame, String videoPath, LiveActivity liveActivity) {
        // The video takes the size of the activity's current cache frame; if that frame is null,
        // init is skipped, so the encoder must already have been set up by the three-argument
        // constructor, whose encoder and muxer are otherwise released before init replaces them.
        Bitmap cacheFrame = liveActivity.mCacheFrame;
        if (cacheFrame != null) {
            if (mMediaCodec != null) finish();
            init(videoPath, cacheFrame.getWidth(), cacheFrame.getHeight());
        }
        mRunning = true;
        // All encoding runs on this thread, and mCacheFrame is read afresh each iteration, so the
        // activity can keep replacing the frame while recording.
        new Thread(() -> {
            try {
                Log.d(TAG, "mRunning " + mRunning);
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                // 获取输入buffer
                ByteBuffer[] inputBuffers = null;
                // Up to API 21, input buffers come from the array fetched once here; newer levels
                // ask for each buffer by index.
                if (Build.VERSION.SDK_INT <= 21) {
                    inputBuffers = mMediaCodec.getInputBuffers();
                }
                // generateIndex counts queued frames and fixes both the timestamp and the
                // schedule; startTime is set on the first iteration and anchors the schedule in
                // wall-clock milliseconds.
                long generateIndex = 0;
                long startTime = 0;
                while (mRunning) {
                    // 生成视频帧
                    Bitmap bitmap = liveActivity.mCacheFrame;

                    // 根据帧率计算并设置时间戳
                    long timeStampMS = calcPresentationTime(generateIndex);
                    try {
                        // Wall-clock time at which this frame is due: at 22 fps frame 10 is due
                        // 10*1000/22 = 454 ms after startTime.
                        long needTime = generateIndex * 1000 / MY_FPS;
                        Log.d(TAG, "===generateIndex 111: " + generateIndex + ",needTime:" + needTime
                                + ",currTime:" + (System.currentTimeMillis() - startTime));
                        // 按帧率控制取帧节奏：超前时等待，落后时沿用上一帧数据
                        if (startTime == 0) {
                            // First frame: start the clock and always convert.
                            startTime = System.currentTimeMillis();
                            input = getNv21(mWidthFix, mHeightFix, bitmap);
                        } else if (System.currentTimeMillis() - startTime <= needTime) {
                            // Ahead of schedule. For frame 10, if 300 ms have passed (not beyond
                            // the previous slot at 9000/22 = 409 ms), the thread sleeps 154 ms and
                            // then converts; at 430 ms it converts without sleeping; at 500 ms,
                            // past 454, the else branch keeps the old input.
                            if ((System.currentTimeMillis() - startTime) <= 1000 * (generateIndex - 1) / MY_FPS) {
                                Thread.sleep(needTime - (System.currentTimeMillis() - startTime));
                            }
                            input = getNv21(mWidthFix, mHeightFix, bitmap);
                        } else {
                            Log.d(TAG, "===else");
                        }

                        // With no converted frame available, continue also skips generateIndex++,
                        // so the same index is retried on the next pass.
                        if (input == null) {
                            continue;
                        }
                        // 返回一个包含有效数据的 input buffer 的索引，-1表示目前还没有可用的input buffer，这里等待10ms
                        // Asked for only once a frame is ready, so each buffer taken is queued back.
                        int inputBufferIndex = mMediaCodec.dequeueInputBuffer(10 * 1000);
                        ByteBuffer inputBuffer;
                        if (Build.VERSION.SDK_INT <= 21) {
                            inputBuffer = inputBuffers[inputBufferIndex];
                        } else {
                            inputBuffer = mMediaCodec.getInputBuffer(inputBufferIndex);
                        }
                        // 清空缓存
                        inputBuffer.clear();
                        //将需要编码的数据拷贝到输入缓冲区
                        inputBuffer.put(input);

                        //将输入缓冲区入队列
                        mMediaCodec.queueInputBuffer(inputBufferIndex, 0, input.length, timeStampMS, 0);

                        // 读取一次输出缓冲区
                        drainEncoder(false, bufferInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Advances even when the body threw, so timestamps keep growing by one frame
                    // slot per iteration.
                    generateIndex++;
                    Log.d(TAG, "===generateIndex: " + generateIndex);
                }

                // End-of-stream phase, reached after stop: keep asking for an input buffer,
                // sleeping 20 ms between failed attempts, until one can carry the end-of-stream
                // flag.
                while (true) {
                    Log.e(TAG, "===save2: \u6211\u6765\u4e86");
                    // 返回一个包含有效数据的 input buffer 的索引，-1表示目前还没有可用的input buffer，这里等待10ms，
                    int inputBufferIndex = mMediaCodec.dequeueInputBuffer(10000);
                    if (inputBufferIndex >= 0) {
                        Log.e(TAG, "===save3: \u6211\u6765\u4e86---" + inputBufferIndex);
                        // One frame slot after the last counted frame, so the flagged empty buffer
                        // does not reuse an earlier timestamp.
                        long timeStampUS = calcPresentationTime(generateIndex);
                        mMediaCodec.queueInputBuffer(inputBufferIndex, 0, 0, timeStampUS, MediaCodec.BUFFER_FLAG_END_OF_STREAM);

                        // Drains until the encoder emits its end-of-stream buffer, writing every
                        // remaining sample before the muxer is stopped.
                        drainEncoder(true, bufferInfo);
                        finish();
                        // The listener runs on this worker thread, after finish has stopped the
                        // muxer, so the file is complete when it is told.
                        if (mOnSaveSuccessListener != null) {
                            mOnSaveSuccessListener.onSaveSuccess();
                        }
                        Log.e(TAG, "===save4: \u6211\u6765\u4e86--- break");

                        return;
                    }
                    Log.e(TAG, "===save5: \u6211\u6765\u4e86--- sleep");
                    Thread.sleep(20);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }).start();

    }

    /**
     * Releases the encoder and muxer; both are unusable afterwards, so a new recording needs init
     * again.
     */
    private void finish() {
        mRunning = false;
        if (mMediaCodec != null) {
            mMediaCodec.stop();
            mMediaCodec.release();
        }
        if (mMediaMuxer != null) {
            try {
                // MediaMuxer.stop is valid only after start, which drainEncoder performs on the
                // first output format change; if no output format ever arrived, the muxer is only
                // released.
                if (mMuxerStarted) {
                    mMediaMuxer.stop();
                }
                mMediaMuxer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, "encoding finish: ");
    }

    /**
     * 得到nv21格式的数据
     *
     * @param frameWidth
     * @param frameHeight
     * @return
     */
    public byte[] getNv21(int frameWidth, int frameHeight, Bitmap scaled) {

        // One ARGB int per pixel of the even-sized frame.
        int[] argb = new int[frameWidth * frameHeight];
        Log.d(TAG, "scaled " + (scaled == null));
        // Reads the top-left frameWidth x frameHeight region with a stride of frameWidth, so a
        // column or row trimmed by init is left out; the bitmap must be at least that large.
        scaled.getPixels(argb, 0, frameWidth, 0, 0, frameWidth, frameHeight);

        // 视频大小
        byte[] yuv = new byte[frameWidth * frameHeight * 3 / 2];

        // The colour format is looked up from the codec list again on every frame; getColorFormat
        // returns only the four formats in the switch below, which picks the matching memory
        // layout.
        int color = getColorFormat();

        switch (color) {
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
                Log.e("getColorFormat", "encodeYUV420SP");
                encodeYUV420SP(yuv, argb, frameWidth, frameHeight);
                break;
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
                Log.e("getColorFormat", "encodeYUV420SP");
                encodeYUV420PSP(yuv, argb, frameWidth, frameHeight);
                break;
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
                Log.e("getColorFormat", "encodeYUV420SP");
                encodeYUV420P(yuv, argb, frameWidth, frameHeight);
                break;
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
                Log.e("getColorFormat", "encodeYUV420SP");
                encodeYUV420PP(yuv, argb, frameWidth, frameHeight);
                break;
        }
        return yuv;
    }


    private void encodeYUV420PSP(byte[] yuv420plannar, int[] argb, int frameWidth, int frameHeight) {
        int yIndex = 0;
        // Packed semi-planar has the semi-planar layout: the Y plane, then U and V interleaved.
        int uvIndex = frameWidth * frameHeight;

        int R, G, B, Y, U, V;
        int index = 0;

        for (int j = 0; j < frameHeight; ++j) {

            for (int i = 0; i < frameWidth; ++i, ++index) {

                R = (argb[index] & 0xff0000) >> 16;
                G = (argb[index] & 0xff00) >> 8;
                B = (argb[index] & 0xff) >> 0;

                // 转换得到YUV数据
                Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

                yuv420plannar[yIndex++] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255 : Y));
                if (j % 2 == 0 && index % 2 == 0) {
                    yuv420plannar[uvIndex++] = (byte) ((U < 0) ? 0 : ((U > 255) ? 255 : U));
                    yuv420plannar[uvIndex++] = (byte) ((V < 0) ? 0 : ((V > 255) ? 255 : V));
                }
            }
        }
    }

    /**
     * Fully planar layout: the whole Y plane, then a quarter-size U plane, then a quarter-size V
     * plane, each chroma sample taken from the top-left pixel of a 2x2 block.
     */
    private void encodeYUV420P(byte[] yuv420p, int[] argb, int frameWidth, int frameHeight) {
        final int frameSize = frameWidth * frameHeight;
        int yIndex = 0;
        int uIndex = frameSize;
        // V starts after Y plus one quarter; for 4x2 pixels frameSize is 8, U fills bytes 8-9 and
        // V bytes 10-11, giving 12 bytes = 4*2*3/2.
        int vIndex = frameSize / 4 + frameSize;
        //yuv420sp 结构是 y值连续存放 然后再放交错排列uv值
        //而这里是先放y值，之后放u，再1/4处放v
        //所以uv值不能 in-place处理了，只能再算一次。
        //uv值再 w h 全是偶数时，可以通过循环隔一轮做一次，可以优化。
        int R, G, B, Y, U, V;
        int index = 0;
        for (int j = 0; j < frameHeight; j++) {
            for (int i = 0; i < frameWidth; i++) {
                R = (argb[index] & 0xff0000) >> 16;
                G = (argb[index] & 0xff00) >> 8;
                B = (argb[index] & 0xff) >> 0;

                // 转换得到YUV数据
                Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

                // For 8-bit input, Y ranges from 16 (black: 128>>8 = 0, plus 16) to 235 (white:
                // 220*255+128 = 56228, >>8 = 219, plus 16), and U and V stay within 16..240, so
                // the clamps only act as guards.
                yuv420p[yIndex++] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255 : Y));
                //只有当wh均为偶数，才能i%2 j%2 只算1/4
                if (j % 2 == 0 && index % 2 == 0) {
                    // index equals j*frameWidth+i, and because frameWidth is even, index%2 matches
                    // i%2, so this fires once per 2x2 block.
                    yuv420p[vIndex++] = (byte) ((V < 0) ? 0 : ((V > 255) ? 255 : V));
                    yuv420p[uIndex++] = (byte) ((U < 0) ? 0 : ((U > 255) ? 255 : U));
                }
                index++;
            }
        }
    }

    private void encodeYUV420PP(byte[] yuv420pp, int[] argb, int frameWidth, int frameHeight) {
    }

    /**
     * Semi-planar layout: the Y plane followed by one interleaved plane holding a U byte then a V
     * byte for each 2x2 block.
     */
    private void encodeYUV420SP(byte[] yuv420sp, int[] argb, int frameWidth, int frameHeight) {
        final int frameSize = frameWidth * frameHeight;

        int yIndex = 0;
        // Interleaved chroma starts right after the frameSize Y bytes and advances two bytes per
        // block; a 640x480 frame uses 307200 Y bytes and 153600 chroma bytes.
        int uvIndex = frameSize;

        int R, G, B, Y, U, V;
        int index = 0;
        for (int j = 0; j < frameHeight; j++) {
            for (int i = 0; i < frameWidth; i++) {

                R = (argb[index] & 0xff0000) >> 16;
                G = (argb[index] & 0xff00) >> 8;
                B = (argb[index] & 0xff) >> 0;

                // 转换得到YUV数据
                Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

                yuv420sp[yIndex++] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255 : Y));
                // Same even-row, even-column test as the planar encoder, valid because frameWidth
                // was made even.
                if (j % 2 == 0 && index % 2 == 0) {
                    yuv420sp[uvIndex++] = (byte) ((U < 0) ? 0 : ((U > 255) ? 255 : U));
                    yuv420sp[uvIndex++] = (byte) ((V < 0) ? 0 : ((V > 255) ? 255 : V));
                }
                index++;
            }
        }
    }

    /**
     * Generates the presentation time for frame N, in microseconds.
     */
    private long calcPresentationTime(long frameIndex) {
        // Microseconds for MediaCodec: frame 1 is at 1000000/22 = 45454 and frame 22 exactly at
        // 1000000; multiplying before dividing limits rounding to a single step.
        return 1000000 * frameIndex / MY_FPS;
    }

    /**
     * Extracts all pending data from the encoder.
     * <p>
     * If endOfStream is not set, this returns when there is no more data to drain.  If it
     * is set, we send EOS to the encoder, and then iterate until we see EOS on the output.
     * Calling this with endOfStream set should be done once, right before stopping the muxer.
     */
    private void drainEncoder(boolean endOfStream, MediaCodec.BufferInfo bufferInfo) {

        // Runs on the worker thread right after each queued frame and once at the end; any
        // exception inside ends this drain and is only printed.
        try {
            ByteBuffer[] encoderOutputBuffers = null;
            if (Build.VERSION.SDK_INT <= 21) {
                encoderOutputBuffers = mMediaCodec.getOutputBuffers();
            }

            if (endOfStream) {
                try {
                    mMediaCodec.signalEndOfInputStream();
                } catch (IllegalStateException e) {
                    // only a Surface-input encoder takes this; with buffer input the caller has
                    // already queued the end-of-stream flag, and the drain goes on
                }
            }


            while (true) {


                //获取=可用的视频帧输出buffer 的id
                int encoderStatus = mMediaCodec.dequeueOutputBuffer(bufferInfo, 10000);

                // When not finishing, an empty result after the 10 ms wait means everything
                // available has been written, so control returns to the frame loop; when
                // finishing, the loop keeps polling.
                if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (!endOfStream) {
                        break;      // out of while
                    } else {
                        Log.e(TAG, "drainEncoder: no output available, spinning to await EOS");
                    }

                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The first format change carries the codec-specific data needed to add the
                    // track, and the muxer can only start after its track is added, so this must
                    // happen before any sample is written.
                    if (mMuxerStarted) {
                        throw new RuntimeException("format changed twice");
                    }
                    //获得编码后的视频帧的格式newFormat，即实际输出的视频帧格式。也就是SPS和PPS
                    MediaFormat newFormat = mMediaCodec.getOutputFormat();

                    // now that we have the Magic Goodies, start the muxer
                    mTrackIndex = mMediaMuxer.addTrack(newFormat);

                    //所有的track都增加结束以后再start muxer。
                    mMediaMuxer.start();
                    mMuxerStarted = true;


                } else if (encoderStatus < 0) {
                    // Other negative statuses are logged and polling continues.
                    Log.e(TAG, "drainEncoder: unexpected result from encoder.dequeueOutputBuffer:" + encoderStatus);
                    // let's ignore it

                } else {
                    ByteBuffer encodedData;
                    if (Build.VERSION.SDK_INT <= 21) {
                        encodedData = encoderOutputBuffers[encoderStatus];
                    } else {
                        encodedData = mMediaCodec.getOutputBuffer(encoderStatus);
                    }
                    if (encodedData == null) {
                        throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
                    }

                    // The configuration data already reached the muxer through the output format,
                    // so this buffer is marked empty and not written as a sample.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {

                        Log.e(TAG, "drainEncoder: ignoring BUFFER_FLAG_CODEC_CONFIG");
                        bufferInfo.size = 0;
                    }

                    // Only buffers with a payload are written; empty ones, including a bare
                    // end-of-stream buffer, are just released below.
                    if (bufferInfo.size != 0) {
                        if (!mMuxerStarted) {
                            throw new RuntimeException("muxer hasn't started");
                        }

                        // adjust the ByteBuffer values to match BufferInfo  调整位置以匹配缓冲区信息
                        encodedData.position(bufferInfo.offset);
                        // Restrict the buffer to exactly the encoded bytes reported in bufferInfo,
                        // so the muxer reads nothing outside them.
                        encodedData.limit(bufferInfo.offset + bufferInfo.size);

                        try {
                            // A failed write is logged and the loop goes on; the buffer is still
                            // released afterwards.
                            mMediaMuxer.writeSampleData(mTrackIndex, encodedData, bufferInfo);
                        } catch (Exception e) {
                            Log.e(TAG, "drainEncoder: Too many frames");
                        }
                    }

                    // 释放
                    mMediaCodec.releaseOutputBuffer(encoderStatus, false);


                    //If EOS

                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        // The end-of-stream flag always ends the drain, whether or not it was
                        // requested.
                        if (!endOfStream) {
                            Log.e(TAG, "drainEncoder: reached end of stream unexpectedly");
                        } else {
                            Log.e(TAG, "drainEncoder: end of stream reached");
                        }
                        break;      // out of while
                    }


                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns a color format that is supported by the codec and by this code.  If no
     * match is found, COLOR_FormatYUV420SemiPlanar is returned.
     */
    private int getColorFormat() {
        // Scans the colour formats advertised by the first AVC encoder, in list order, and returns
        // the first one that is planar, packed planar, semi-planar or packed semi-planar.
        int[] mediaCodecList = getMediaCodecList();
        int matchedForEncoders = 0;
        for (int colorFormat : mediaCodecList) {
            //是否支持指定的颜色格式
            switch (colorFormat) {
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar: // 19
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar: //20
                    matchedForEncoders = colorFormat;
                    break;
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar: // 21
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar: //39
                    matchedForEncoders = colorFormat;
                    break;

                default:
                    break;
            }
            // Zero means nothing has matched yet; the first match stops the scan, so the encoder's
            // own ordering decides.
            if (matchedForEncoders > 0) {
                break;
            }
        }
        // The encoder advertised none of the four: fall back to semi-planar.
        if (matchedForEncoders <= 0) {
            matchedForEncoders = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
        }

        return matchedForEncoders;
    }

    /**
     * 得到我们需要的编码器所支持的颜色格式
     */
    private int[] getMediaCodecList() {
        // 得到编解码器的数量
        int numCodecs = MediaCodecList.getCodecCount();
        // Picks the first codec in MediaCodecList order that is an encoder and lists video/avc;
        // the outer loop stops as soon as one is found.
        MediaCodecInfo mMediaCodecInfo = null;
        for (int i = 0; i < numCodecs && mMediaCodecInfo == null; i++) {
            MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!mediaCodecInfo.isEncoder()) {
                // 从列表里检索下一个MediaCodec，不是编码器就跳过
                continue;
            }
            // 得到支持的格式列表
            String[] types = mediaCodecInfo.getSupportedTypes();
            boolean found = false;
            for (int j = 0; j < types.length && !found; j++) {
                if (types[j].equals(MY_MIME_TYPE)) {
                    // 需要找到我们支持的格式
                    found = true;
                }
            }
            if (found) {
                mMediaCodecInfo = mediaCodecInfo;
            }
        }

        // If no encoder lists video/avc, mMediaCodecInfo stays null and this dereference throws
        // NullPointerException.
        return mMediaCodecInfo.getCapabilitiesForType(MY_MIME_TYPE).colorFormats;
    }

}
