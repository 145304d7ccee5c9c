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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.snackbar.Snackbar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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

public class PotentialTwoFormActivity extends AppCompatActivity implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private static String TAG = FollowUpActivity.class.getSimpleName();
    private String strStakeHolderId;
    private AppSession appSession;
    private SQLiteDatabase myDatabase;
    private Activity mContext;
    private LocationTracker locationTracker;
    private HBNCApplication hbncApplication;
    private ActivityFollowUpBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_follow_up);
        hbncApplication = (HBNCApplication) getApplicationContext();
        mContext = this;
        appSession = new AppSession(this);
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        EventBus.getDefault().register(this);

        getIntentValues();
        getIds();
        setListeners();
        setHeader();

        locationTracker = LocationTracker.getInstance(mContext, this);
        locationTracker.onUpdateLocation();

        ProgressBar pbFollowUpForm = binding.pbFollowUpForm;
        if (pbFollowUpForm != null) pbFollowUpForm.setVisibility(View.VISIBLE);
        // The progress bar is shown here and hidden by AsyncLoadDataFirst, one second after
        // callApi starts.
        new AsyncLoadDataFirst().execute();

        // This runs before callApi, because onPostExecute only fires on the main thread after
        // onCreate has returned and the 100 ms delay has passed.
        appSession.setStake(strStakeHolderId);
        getFormVersion();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cookie holds the time the screen came to the front and is reset to 0 in onPause, so
        // 0 means the screen is not in the foreground.
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Subscribe
    public void onEventMainThread(String strMsg) {
        if (strMsg != null) {
            if (strMsg.equalsIgnoreCase("interact_user")) {
                CommonUtils.openDialogToReEnterPass(this, this);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        appSession.setCookie(0L);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 0 is the camera request, and every other code is treated as the permission
        // needed by callApi.
        if (requestCode == 0) {
            // Received permission result for camera permission.
            Log.i(TAG, "Received response for Camera permission request.");

            // Check if the only required permission has been granted
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Camera permission has been granted, preview can be displayed
                Log.i(TAG, "CAMERA permission has now been granted. Showing preview.");
                try {
                    BarCodeScanner barCodeScanner = new BarCodeScanner(mContext);
                    barCodeScanner.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
            // An empty result array counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // we have permission, so proceed to call the API.
                Snackbar.make(binding.llHeader.tvHeader, "Permission Granted.", Snackbar.LENGTH_LONG).show();
                callApi();

            } else {
                Snackbar.make(binding.llHeader.tvHeader, "Permission Denied.", Snackbar.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Waits 100 ms off the main thread, then calls callApi on the main thread, so the first
     * request is made after the screen has finished setting up.
     */
    class AsyncLoadDataFirst extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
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
            // The one-second hide does not wait for callApi to finish, so the bar may disappear
            // before the data arrives.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (binding.pbFollowUpForm != null) binding.pbFollowUpForm.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }
}
