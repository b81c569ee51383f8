/*
 * Application that holds a list of activities, filled by BaseActivity.onCreate, so they can be
 * finished one at a time or all at once.
 */
package com.vellenia.weinakewifivideo;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class App extends Application {
    private List<Activity> oldList;

    @Override
    public void onCreate() {
        super.onCreate();
        oldList = new ArrayList<>();
    }

    /**
     * 把Activity 添加到集合中
     * 把activity压入堆栈
     */
    public void addActivity(Activity activity) {
        // The contains check makes registering the same instance twice a no-op.
        if (!oldList.contains(activity)) {//不存在时才添加
            oldList.add(activity);
        }
    }

    /**
     * 把activity 移除
     */
    public void removeActivity(Activity activity) {
        // Only a listed activity is finished; an unknown one is left running.
        if (oldList.contains(activity)) {
            oldList.remove(activity);
            activity.finish();
        }
    }

    /**
     * 删除所有的Activity
     */
    public void removeALLActivity() {
        for (Activity activity : oldList) {
            Log.d("===TAG", "removeALLActivity: " + activity.getLocalClassName());
            activity.finish();
        }
    }
}
