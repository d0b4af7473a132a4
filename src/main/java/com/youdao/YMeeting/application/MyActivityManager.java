/*
 * Holds a weak reference to the most recently resumed activity plus two flags, fed by
 * AppFrontBackHelper's lifecycle callbacks. Callers use it to fetch the current activity and to
 * ask whether that activity has saved its state or stopped.
 */
package com.youdao.YMeeting.application;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Activity管理类
 */
public class MyActivityManager {

    private WeakReference<Activity> mCurrentActivityWeakRef;

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static MyActivityManager mInstance = new MyActivityManager();

    private boolean mStateSaved;

    private boolean mStopped;

    private MyActivityManager() {

    }

    public static MyActivityManager getInstance() {
        return mInstance;
    }

    public Activity getCurrentActivity() {
        Activity currentActivity = null;
        if (mCurrentActivityWeakRef != null) {
            // Null before the first resume, or once the activity has been garbage collected.
            currentActivity = mCurrentActivityWeakRef.get();
        }
        return currentActivity;
    }

    void setCurrentActivity(Activity activity) {
        //这里要跟已保存的比较，只有不一样的才更新
        if (mCurrentActivityWeakRef == null || mCurrentActivityWeakRef.get() != activity) {
            mCurrentActivityWeakRef = new WeakReference<>(activity);
        }
        // Both flags are cleared on every resume, even when the stored reference is kept. A
        // collected referent reads as null, so the comparison above replaces it.
        mStateSaved = false;
        mStopped = false;
    }

    /**
     * 返回当前Activity状态是否已保存
     * @return true：已保存，false:未保存
     */
    public boolean isCurrentActivityStateSaved() {
        return mStateSaved || mStopped;
    }

    /**
     * 保存当前Activity的状态
     * @param activity
     */
    void setCurrentActivityStateSaved(Activity activity) {
        // Events from any activity other than the current one are ignored: if A stops after B has
        // resumed, B's flags stay unset.
        if (mCurrentActivityWeakRef != null && mCurrentActivityWeakRef.get() == activity) mStateSaved = true;
    }

    /**
     * 设置当前Activity已经stopped
     * @param activity
     */
    void setCurrentActivityStopped(Activity activity) {
        if (mCurrentActivityWeakRef != null && mCurrentActivityWeakRef.get() == activity) mStopped = true;
    }
}
