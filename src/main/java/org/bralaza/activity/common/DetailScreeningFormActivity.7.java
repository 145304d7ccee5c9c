package org.bralaza.activity.common;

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
import org.bralaza.activity.collector.StudyFormActivity;
import org.bralaza.database.DbHelper;
import org.bralaza.databinding.ActivityFormBinding;
import org.bralaza.dynamic.dynamicview.BarCodeScanner;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;

public class DetailScreeningFormActivity extends AppCompatActivity implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {
    private static String TAG = StudyFormActivity.class.getSimpleName();
    private SQLiteDatabase myDataBase;
    private ActivityFormBinding binding;
    private HBNCApplication hbncApplication;
    private Activity mContext;
    private AppSession appSession;
    private LocationTracker locationTracker;
    private ProgressBar pbStudyForm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_form);
        hbncApplication = (HBNCApplication) getApplicationContext();
        mContext = this;
        appSession = new AppSession(this);
        EventBus.getDefault().register(this);
        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        getIntentValues();
        getIds();
        setListeners();
        setHeader();
        locationTracker = LocationTracker.getInstance(mContext, this);
        startRecoding();
        // The progress bar is null-checked both when it is shown and when it is hidden.
        if (pbStudyForm != null) {
            pbStudyForm.setVisibility(View.VISIBLE);
        }
        new AsyncLoadDataFirst().execute();
    }

    @Subscribe
    public void onEventMainThread(String eventMsg) {
        // Only the "interact_user" message, in any letter case, asks for the password again; other
        // strings and null are ignored.
        if (eventMsg != null && eventMsg.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(DetailScreeningFormActivity.this, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopRecoding();
        appSession.setCookie(0);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Request code 0 is the camera request; a grant needs exactly one result, and it must be
        // PERMISSION_GRANTED.
        if (requestCode == 0) {
            // Request for camera permission.
            Log.i(TAG, "Received response for Camera permission request.");
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission has been granted. Hand the result to the barcode scanner.
                Log.i(TAG, "CAMERA permission has now been granted. Showing preview.");
                try {
                    // The result goes to a new scanner instance. Exceptions are printed and
                    // swallowed so this callback does not crash the activity.
                    BarCodeScanner barCodeScanner = new BarCodeScanner(mContext);
                    barCodeScanner.onRequestPermissionsResult(requestCode, permissions, grantResults);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Permission request was denied.
                Log.i(TAG, "CAMERA permission was NOT granted.");
                try {
                    Toast.makeText(mContext, R.string.permissions_not_granted, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Any other permission request.
        else {
            // For any other request, only the first result decides, and a grant retries callApi.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Snackbar.make(binding.llHeader.tvHeader, "Permission Granted.", Snackbar.LENGTH_LONG).show();
                callApi();
            } else {
                Snackbar.make(binding.llHeader.tvHeader, "Permission Denied.", Snackbar.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cookie holds the resume time while this screen is in the foreground, and onPause
        // resets it to 0.
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every touch or key restarts the logout timer, so the timeout counts from the last
        // interaction rather than from resume.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    class AsyncLoadDataFirst extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The 100 ms wait means the first callApi runs on the main thread only after
                // onCreate has returned and the spinner is visible.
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
            // The spinner shown in onCreate is hidden on a fixed 1000 ms timer after callApi
            // starts, not when callApi finishes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pbStudyForm != null) {
                        pbStudyForm.setVisibility(View.GONE);
                    }

                }
            }, 1000);

        }
    }
}
