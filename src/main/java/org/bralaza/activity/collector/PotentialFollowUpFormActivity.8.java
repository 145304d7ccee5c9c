package org.bralaza.activity.collector;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.d_2;
import androidx.databinding.f_2;

import com.google.android.material.snackbar.Snackbar;

import org.greenrobot.eventbus.j_2;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
import org.bralaza.R;
import org.bralaza.database.DbHelper;
import org.bralaza.databinding.ActivityFollowUpBinding;
import org.bralaza.dynamic.dynamicview.BarCodeScanner;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;

public class PotentialFollowUpFormActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private static final String TAG = FollowUpActivity.class.getSimpleName();


    private Activity mContext;

    private SQLiteDatabase myDatabase;
    private LocationTracker locationTracker;
    private ActivityFollowUpBinding binding;

    private HBNCApplication hbncApplication;
    private AppSession appSession;
    private String strStakeHolderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = f_2.j(this, R.layout.activity_follow_up);

        hbncApplication = (HBNCApplication) getApplicationContext();

        mContext = this;
        appSession = new AppSession(this);
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

        org.greenrobot.eventbus.c_2.c().n(this);

        getIntentValues();
        getIds();
        setListeners();
        setHeader();

        locationTracker = LocationTracker.getInstance(mContext, this);

        locationTracker.onUpdateLocation();

        if (binding.pbFollowUpForm != null)
            binding.pbFollowUpForm.setVisibility(View.VISIBLE);

        new AsyncLoadDataFirst().execute();
        // This runs after execute but still before callApi, because the task's callback waits for
        // onCreate to finish.
        appSession.setStake(strStakeHolderId);
        getFormVersion();

    }

    @j_2
    public void onEventMainThread(String message) {
        // Only the message "interact_user", in any letter case, asks the user to re-enter the
        // password. Null and other messages are ignored.
        if (message != null && message.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(this, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        appSession.setCookie(0);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // request code 0 is the camera permission request of the barcode scanner
        if (requestCode == 0) {
            Log.i(TAG, "Received response for Camera permission request.");
            // The grant must be a single result; an empty or multi-entry result counts as denied.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "CAMERA permission has now been granted. Showing preview.");
                try {
                    new BarCodeScanner(mContext).onRequestPermissionsResult(requestCode, permissions, grantResults);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.i(TAG, "CAMERA permission was NOT granted.");

                try {
                    Toast.makeText(mContext, R.string.permissions_not_granted, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Any other request code checks only the first result, and calls the API again when it
            // is granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Snackbar.x(binding.llHeader.tvHeader, "Permission Granted.",
                        0).s();
                callApi();
            } else {
                Snackbar.x(binding.llHeader.tvHeader, "Permission Denied.",
                        0).s();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cookie holds the resume time while the screen is visible and is reset to 0 in
        // onPause. The logout timer is likewise started here and stopped there.
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Any touch or key restarts the logout timer, so it only fires after real inactivity.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    class AsyncLoadDataFirst extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The pause only delays the first callApi. onPostExecute runs on the main thread,
                // so it cannot run before onCreate returns, and setStake and getFormVersion have
                // always finished by then.
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            callApi();
            // The progress bar hides one second after callApi is invoked, whatever state the API
            // call is in.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (binding.pbFollowUpForm != null)
                        binding.pbFollowUpForm.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }
}
