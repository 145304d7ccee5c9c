package org.bralaza.activity.common;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
import org.bralaza.R;
import org.bralaza.activity.collector.StudyFormActivity;
import org.bralaza.database.DbHelper;
import org.bralaza.databinding.ActivityFormBinding;
import org.bralaza.dynamic.dynamicview.BarCodeScanner;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.fragment.collector.PreviewQuestionDialog;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;

public class MedicalFormActivity extends AppCompatActivity implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    /**
     * The log tag takes the StudyFormActivity class name, so this screen logs under that name.
     */
    private static String TAG = StudyFormActivity.class.getSimpleName();
    private Activity mContext;
    private ActivityFormBinding binding;
    private String strFormId, strProjectId, strActivityId, strSubjectId, strStakeHolderId, strGenerateId;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private int questionPointer = 0;
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private GetViewOnType getViewOnType;
    private boolean isFirsTimeAdd = false;
    private ViewGroup firstAddMoreAnswer;

    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    private int countMoreResponse = 0;
    private FormQuestionDbModel formQuestionDbModel;

    private SQLiteDatabase myDataBase;

    private LocationTracker locationTracker;

    private AppSession appSession;
    private HBNCApplication hbncApplication;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_partially_submit:
                // AsyncTask instances run only once, so each click creates a new task.
                AsyncTaskPartiallySubmit asyncTaskPartiallySubmit = new AsyncTaskPartiallySubmit();
                asyncTaskPartiallySubmit.execute();
                break;
            case R.id.tvBackQuestion:
                AsyncTaskBackQuestion asyncTaskBackQuestion = new AsyncTaskBackQuestion();
                asyncTaskBackQuestion.execute();
                break;
            case R.id.tvNext:
                AsyncTaskNextQuestion asyncTaskNextQuestion = new AsyncTaskNextQuestion();
                asyncTaskNextQuestion.execute();
                break;
            case R.id.iv_view:
                // A preview is offered only after at least one question has been passed.
                if (questionPointer > 0) {
                    PreviewQuestionDialog.getInstance(myDataBase, strProjectId, strActivityId, strSubjectId, strFormId, "Medical Report Form", "Medical Report Form", strStakeHolderId, arlDBQuestionsList, questionPointer, strGenerateId).show(getSupportFragmentManager(), "dialog");
                } else {
                    CommonUtils.showAlert(mContext, getString(R.string.no_previous_question));
                }
                break;
            case R.id.ivSubMore:
                if (addMoreResponse.size() > 0) {
                    if (isFirstTimeAddMap != null && isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                        if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                            if (binding.llMultiField.getChildCount() > 5) {
                                // Remove the last group of five multi-field views
                                ViewGroup viewAt = (ViewGroup) binding.llMultiField.getChildAt(binding.llMultiField.getChildCount() - 1);
                                int indexOfChild = binding.llMultiField.indexOfChild(viewAt);
                                for (int i = 0; i <= 4; i++) {
                                    binding.llMultiField.removeViewAt(indexOfChild);
                                    indexOfChild = indexOfChild - 1;
                                }
                            }
                        }
                        // One less than the number of response rows, so a row is removed only
                        // while two or more exist and the first answer row always stays.
                        int listCount = addMoreResponse.size() - 1;
                        if (listCount > 0) {
                            addMoreResponse.remove(addMoreResponse.size() - 1);
                            int viewCount = binding.llAnswer.getChildCount();
                            if (viewCount > 0) {
                                binding.llAnswer.removeViewAt(viewCount - 1);
                            }
                        }
                    } else {
                        if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                            if (binding.llMultiField.getChildCount() > 5) {
                                ViewGroup viewAt = (ViewGroup) binding.llMultiField.getChildAt(binding.llMultiField.getChildCount() - 1);
                                int indexOfChild = binding.llMultiField.indexOfChild(viewAt);
                                for (int i = 0; i <= 4; i++) {
                                    binding.llMultiField.removeViewAt(indexOfChild);
                                    indexOfChild = indexOfChild - 1;
                                }
                            }
                        }
                        // Without a map entry, the count of extra rows is tracked in
                        // countMoreResponse instead of the list size, and it must drop in step
                        // with each removed row.
                        if (countMoreResponse > 0) {
                            addMoreResponse.remove(addMoreResponse.size() - 1);
                            int viewCount = binding.llAnswer.getChildCount();
                            if (viewCount > 0) {
                                binding.llAnswer.removeViewAt(viewCount - 1);
                            }
                            countMoreResponse--;
                        }
                    }
                }
                break;
            case R.id.ivAddMore:
                String responseAnswer = "No more answer response required.";
                if (isFirstTimeAddMap != null && isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                    // The key is kept with false rather than removed, so later add and remove
                    // clicks still take the list-size branch.
                    isFirstTimeAddMap.put(formQuestionDbModel.questionId, false);
                    int listCount = addMoreResponse.size() - 1;
                    // The limit counts extra rows beyond the first. With multiple_number_answer
                    // "3", rows are added while listCount is below 2, giving at most three
                    // answers. A non-numeric value throws NumberFormatException here.
                    if (listCount < Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1) {
                        // The view group showing the first answer is captured once, before the
                        // first extra row is added, and is not replaced by later rows.
                        if (!isFirsTimeAdd) {
                            firstAddMoreAnswer = getViewOnType.getCurrentSelectedViewGroup();
                            isFirsTimeAdd = true;
                        }
                        setView(formQuestionDbModel, true);
                    } else {
                        Toast.makeText(mContext, responseAnswer, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Same limit as above, checked against countMoreResponse. The counter is
                    // raised before the view is built.
                    if (countMoreResponse < Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1) {
                        countMoreResponse++;
                        if (!isFirsTimeAdd) {
                            firstAddMoreAnswer = getViewOnType.getCurrentSelectedViewGroup();
                            isFirsTimeAdd = true;
                        }
                        setView(formQuestionDbModel, true);
                    } else {
                        Toast.makeText(mContext, responseAnswer, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_form);
        hbncApplication = (HBNCApplication) getApplicationContext();
        mContext = this;
        appSession = new AppSession(this);
        DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
        myDataBase = dbHelper.getWritableDatabase();
        // Registered here, so String events posted to the default bus reach onEventMainThread from
        // this point.
        EventBus.getDefault().register(this);
        getIntentValues();
        getIds();
        setListeners();
        setHeader();
        getFormVersion();
        this.locationTracker = LocationTracker.getInstance(mContext, this);
        startRecoding();
        // The progress bar stays visible until the delayed load in AsyncLoadDataFirst finishes.
        if (binding.pbStudyForm != null) {
            binding.pbStudyForm.setVisibility(View.VISIBLE);
        }
        AsyncLoadDataFirst asyncLoadDataFirst = new AsyncLoadDataFirst();
        asyncLoadDataFirst.execute();
    }

    /**
     * Waits about 100 ms off the main thread and then a further 1000 ms on it, so callApi starts
     * roughly 1.1 s after onCreate.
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
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    callApi();
                    // Hidden in the same runnable after callApi returns, so the bar covers the
                    // whole call.
                    if (binding.pbStudyForm != null) {
                        binding.pbStudyForm.setVisibility(View.GONE);
                    }
                }
            }, 1000);
        }
    }

    @Subscribe
    public void onEventMainThread(String event) {
        if (event != null) {
            // Only the "interact_user" event, in any letter case, opens the password re-entry
            // dialog. Null and other strings are ignored.
            if (event.equalsIgnoreCase("interact_user")) {
                CommonUtils.openDialogToReEnterPass(this, this);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopRecoding();
        // Cookie 0 while paused, current time while resumed; the logout timer is stopped and
        // started in the same two places.
        appSession.setCookie(0);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 is treated as the camera request, and the result is passed to a new
        // BarCodeScanner only when exactly one permission was granted.
        if (requestCode == 0) {
            Log.i(TAG, "Received response for Camera permission request.");

            // Check if the only required permission has been granted
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Camera permission has been granted, preview can be displayed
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
            // Any other request code checks only the first result and reports it in a snackbar on
            // the header.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Snackbar.make(binding.llHeader.tvHeader, "Permission Granted.", Snackbar.LENGTH_LONG).show();
            } else {
                Snackbar.make(binding.llHeader.tvHeader, "Permission Denied.", Snackbar.LENGTH_LONG).show();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every touch or key restarts the logout timer, so the timeout counts from the last
        // interaction.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    class AsyncTaskNextQuestion extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Thread.sleep(100);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


    }
}
