/*
 * Formats recording time and timestamp file names, both with Locale.US so digits stay ASCII.
 */
package com.vellenia.weinakewifivideo.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * 录像计时，秒 -> mm:ss
     */
    public static String timeFormat(int seconds) {
        // 125 gives 02:05; minutes are not capped, so 6000 gives 100:00.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 用作照片、视频文件名
     */
    public static String getCurrentTimeString() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }
}
