/*
 * Screen helpers based on the system display metrics; dp2px rounds by adding 0.5, so 10 dp at
 * density 2.75 gives 28.
 */
package com.vellenia.weinakewifivideo.utils;

import android.content.res.Resources;

public class DisplayUtils {

    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
