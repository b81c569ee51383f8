/*
 * Makes the status bar transparent, with content drawn beneath it.
 */
package com.vellenia.weinakewifivideo.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {

    /**
     * 透明状态栏，内容延伸到状态栏下
     *
     * @param darkIcons true: 深色状态栏图标，false: 浅色
     */
    public static void fitSystemBar(Activity activity, boolean darkIcons) {
        Window window = activity.getWindow();
        // The translucent flag is cleared and system-bar drawing enabled because setStatusBarColor
        // takes effect only with DRAWS_SYSTEM_BAR_BACKGROUNDS set and translucent status off.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // This replaces the decor view's previous visibility flags rather than adding to them.
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
