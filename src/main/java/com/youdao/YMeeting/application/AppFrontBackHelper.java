/*
 * Tracks whether any of the app's activities is started by counting lifecycle callbacks. It tells
 * a set of listeners when that count goes from 0 to 1 (onFront) or from 1 to 0 (onBack). The same
 * callbacks pass the resumed, stopped and state-saved activity to the MyActivityManager singleton.
 * Nothing runs until register is called: it adds the first listener and also hooks the callbacks
 * into the Application, while addAppStatusListener and removeAppStatusListener only edit the set.
 */
package com.youdao.YMeeting.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

/**
 * 应用前后台切换帮助类
 * 提供应用打开状态的回调
 */
public class AppFrontBackHelper {
    /**
     * A set, so adding the same listener twice still gives one callback per switch, and the order
     * in which listeners are called is not defined.
     */
    private Set<OnAppStatusListener> mOnAppStatusListenerList = new HashSet<>();

    /**
     * Activity生命周期回调监听
     */
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        // Counts activities between onStart and onStop. A newly launched activity starts before
        // the one it covers stops, so moving from A to B goes 1, 2, 1 and never reaches 0, and no
        // switch is reported.
        private int activityStartCount = 0;

        @Override
        public void onActivityStarted(Activity activity) {
            activityStartCount++;
            //数值从0变到1说明是从后台切到前台
            if (activityStartCount == 1) {
                //从后台切到前台
                if (mOnAppStatusListenerList != null) {
                    for (OnAppStatusListener listener : mOnAppStatusListenerList) {
                        listener.onFront();
                    }
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Every resume, including a return to the activity that is already current, clears the
            // saved and stopped flags in MyActivityManager.
            MyActivityManager.getInstance().setCurrentActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityStartCount--;
            //数值从1到0说明是从前台切到后台
            if (activityStartCount == 0) {
                //从前台切到后台
                if (mOnAppStatusListenerList != null) {
                    for (OnAppStatusListener listener : mOnAppStatusListenerList) {
                        listener.onBack();
                    }
                }
            }
            // Runs after the listeners, so onBack still sees this activity as not stopped.
            MyActivityManager.getInstance().setCurrentActivityStopped(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            MyActivityManager.getInstance().setCurrentActivityStateSaved(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    AppFrontBackHelper() {
    }

    /**
     * 注册，在Application中调用
     *
     * @param application Application
     * @param listener    前后台状态切换回调
     */
    void register(Application application, OnAppStatusListener listener) {
        mOnAppStatusListenerList.add(listener);
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    /**
     * 添加应用前后状态切换监听器
     * @param listener
     */
    public void addAppStatusListener(OnAppStatusListener listener){
        mOnAppStatusListenerList.add(listener);
    }


    /**
     * 移除应用前后状态切换监听器
     * @param listener
     */
    public void removeAppStatusListener(OnAppStatusListener listener){
        mOnAppStatusListenerList.remove(listener);
    }

    /**
     * 解绑
     *
     * @param application Application
     */
    void unRegister(Application application) {
        // Only detaches the lifecycle callbacks; the listeners stay in the set.
        application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    /**
     * 应用前后台状态切换回调接口
     */
    public interface OnAppStatusListener {

        /**
         * 切换到前台
         */
        void onFront();

        /**
         * 切换到后台
         */
        void onBack();
    }
}
