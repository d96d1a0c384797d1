/*
 * Application object that keeps a shared list of activities and a background flag, and can finish
 * every activity in the list at once.
 */
package com.seldato.meiya.common;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

    private List<Activity> activityList = new ArrayList<Activity>();

    private boolean inBackground;

    /**
     * Returns the live list, not a copy, so callers add and remove entries in it directly.
     */
    public List<Activity> getActivityList() {
        return activityList;
    }

    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }

    /**
     * 关闭所有Activity。遍历副本，因为每个Activity销毁时会把自己从列表中移除
     */
    public void finishAllActivities() {
        for (Activity activity : new ArrayList<Activity>(activityList)) {
            activity.finish();
        }
    }
}
