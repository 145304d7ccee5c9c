/*
 * Holds a static one-minute logout timer. startLogoutTimer drops any pending callbacks, makes a
 * new Handler and posts runnable to run after LOGOUT_TIME (60 * 1000 = 60 000 ms). When it fires,
 * runnable starts ForegroundCheckTask on the thread pool with the last stored context, and
 * onPostExecute calls the listener's doLogout only if the app's process is in the foreground.
 * stopLogoutTimer clears everything pending on the handler. The timer state is static, so the
 * instance returned by getInstance plays no part in it beyond storing the context.
 */
package org.bralaza.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import java.util.List;

public class HandlerSinglton {
    private static HandlerSinglton _instance = null;
    private static Context mContext;
    static Handler handler;

    public HandlerSinglton(Context context) {

    }

    /**
     * Locks the class and stores the context as the static mContext on every call, which is the
     * context runnable later uses; the single instance is created on the first call only.
     */
    public static HandlerSinglton getInstance(Context context) {
        synchronized (HandlerSinglton.class) {
            mContext = context;
            HandlerSinglton inst = _instance;
            if (inst == null) {
                synchronized (HandlerSinglton.class) {
                    inst = _instance;
                    if (inst == null) {
                        inst = new HandlerSinglton(context);
                        _instance = inst;
                    }
                }
            }
            return inst;
        }
    }

    public interface LogOutListener {
        void doLogout();
    }

    static final int LOGOUT_TIME = 60 * 1000;
    private static LogOutListener logOutListener;
    public static Runnable runnable = new Runnable() {
        @Override
        public void run() {
            new ForegroundCheckTask() {
                @Override
                protected void onPostExecute(Boolean activityShown) {
                    if (activityShown) {
                        logOutListener.doLogout();
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mContext);
        }
    };


    public static synchronized void startLogoutTimer(Context context, LogOutListener listener) {
        mContext = context;
        logOutListener = listener;
        // Clearing the old handler first makes a restart replace the pending logout check rather
        // than add a second one.
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (handler == null) {
            // new Handler() binds to the calling thread's Looper, so startLogoutTimer must be
            // called from a thread that has one, such as the main thread.
            handler = new Handler();
            handler.postDelayed(runnable, HandlerSinglton.LOGOUT_TIME);
        }
    }

    public static synchronized void stopLogoutTimer() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    static class ForegroundCheckTask extends AsyncTask<Context, Void, Boolean> {
        /**
         * True when a running process has this package's name and foreground importance; a null
         * process list counts as not in the foreground.
         */
        private boolean isAppOnForeground(Context context) {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses == null) {
                return false;
            }
            final String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                        appProcess.processName.equals(packageName)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        protected Boolean doInBackground(Context... params) {
            final Context context = params[0].getApplicationContext();
            return isAppOnForeground(context);
        }
    }
}
