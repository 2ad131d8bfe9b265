/*
 * Follows the activity lifecycle so that static code can find the resumed activity without being
 * handed one. Only resume and pause are used: resume records the activity and pause clears it.
 * CommonUtil.isForeground reads the result.
 */
package com.cybebex.bixin.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps the activity that is in front (registered by App).
 */
public class ActivityManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Static, so one value for the whole process; null when no activity is resumed, including
     * between one activity's pause and the next one's resume.
     */
    private static Activity currentActivity;

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clears only when the paused activity is the one held, so a late pause from another
        // activity cannot wipe a newer front activity.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
