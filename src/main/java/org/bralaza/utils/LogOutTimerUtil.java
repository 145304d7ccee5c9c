/*
 * Schedules a single five-minute logout check (LOGOUT_TIME 300000 ms) on a lazily created static
 * Handler. When the check runs, runnable waits for ForegroundCheckTask to report whether the app
 * is in the foreground. It calls doLogout only when the app is in the foreground and the
 * AppSession cookie timestamp is positive and at least LOGOUT_TIME old. startLogoutTimer stores
 * the context and listener, clears pending callbacks and posts the check; stopLogoutTimer only
 * clears them.
 */
package org.bralaza.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import java.util.List;
import java.util.concurrent.ExecutionException;

import org.bralaza.AppSession;

public class LogOutTimerUtil {
    static Context mContext;
    static Handler handler;
    static final int  LOGOUT_TIME = 300000;//in milliseconds
    static LogOutListener logOutListener;
    static AppSession appSession;

    /**
     * Creates the Handler on first use, bound to the calling thread's Looper, and returns that
     * same Handler afterwards.
     */
    public static synchronized Handler getInstanceHandler() {
        if (handler == null) {
            synchronized (Handler.class) {
                if (handler == null) {
                    handler = new Handler();
                }
            }
        }

        return handler;
    }

    public static Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                long elapsedMillis=System.currentTimeMillis();
            long MillisSinceHours = new AppSession(mContext).getCookie();
                // get() waits for the background result, holding the handler's thread until the
                // process check finishes.
                boolean activityShown = new ForegroundCheckTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mContext).get();
                if (activityShown) {
                    // Example: a cookie of 1 000 000 and a current time of 1 300 000 give a
                    // difference of 300 000, enough to log out; at 1 299 999 nothing happens. A
                    // cookie of 0 or less never logs out.
                    if (MillisSinceHours>0 && elapsedMillis-MillisSinceHours>=LOGOUT_TIME) {
                        logOutListener.doLogout();

                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
    };


    public static synchronized void startLogoutTimer(Context context, LogOutListener listener) {
        mContext = context;
        logOutListener = listener;

        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }

        handler = getInstanceHandler();
        // run does not post itself again, so each start schedules exactly one check.
        handler.postDelayed(runnable, LOGOUT_TIME);
    }

    public static synchronized void stopLogoutTimer() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }


    static class ForegroundCheckTask extends AsyncTask<Context, Void, Boolean> {

        private boolean isAppOnForeground(Context context) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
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

    public interface LogOutListener {
        void doLogout();
    }

}
