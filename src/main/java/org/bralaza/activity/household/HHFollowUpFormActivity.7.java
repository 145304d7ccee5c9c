package org.bralaza.activity.household;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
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
import org.bralaza.database.DbHelper;
import org.bralaza.database.household.HHFollowUpFormTable;
import org.bralaza.databinding.ActivityFollowUpBinding;
import org.bralaza.dynamic.dynamicview.BarCodeScanner;
import org.bralaza.dynamic.dynamicview.FileImportView;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.PictureView;
import org.bralaza.dynamic.dynamicview.VideoView;
import org.bralaza.fragment.collector.PreviewQuestionDialog;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.serviceModel.FormSkipPatternModel;
import org.bralaza.utils.AppMarshMallowPermission;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;

public class HHFollowUpFormActivity extends AppCompatActivity implements View.OnClickListener,
        LocationResult, LogOutTimerUtil.LogOutListener {

    private ActivityFollowUpBinding binding;
    private static String TAG = HHFollowUpFormActivity.class.getSimpleName();
    private Activity mContext;
    private AppSession appSession;
    private HBNCApplication hbncApplication;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private SQLiteDatabase myDatabase;
    private int questionPointer = 0;
    private GetViewOnType getViewOnType;
    private String outputFile = null;
    private String latitude, longitude;
    private FormQuestionDbModel formQuestionDbModel;

    private String strProjectId = "";
    private String strVillageID = "";
    private String strSiteID = "";
    private LocationTracker locationTracker;

    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private boolean isFirsTimeAdd = false;
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    private int countMoreResponse = 0;
    private ViewGroup firstAddMoreAnswer;

    private String strHHID;

    private String strIndividualID;
    private MediaRecorder myAudioRecorder;

    private String strFormId;
    private String strGenerateId;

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
            // Hide the loader a moment after the data request has been started
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (binding.pbFollowUpForm != null) {
                        binding.pbFollowUpForm.setVisibility(View.GONE);
                    }
                }
            }, 1000);
        }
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

    /**
     * Applies field skip rules for one answer. A skip row is shared, so this records which
     * question set it and only that question may clear it. isWasSkipChange true sets skips on a
     * matching response; false clears the skips this question owns.
     */
    private void skipFields(String condition, List<FieldSkipPatternModel> arlSkipFieldPattern, String userID, String strFormId, String wasSkip, boolean isWasSkipChange, List<OptionsModel> optionsModelList) {
        for (FieldSkipPatternModel q : arlSkipFieldPattern) {
            List<String> arlAnswerKey = getFormattedAnswerKey(condition, optionsModelList, q.question_type);
            for (String strAnswerKey : arlAnswerKey) {
                // A null or "0" is_unknown means the rule matches listed responses. Any other
                // value means the rule tests for the unknown placeholder answers.
                if (q.is_unknown == null || q.is_unknown.equalsIgnoreCase("0")) {
                    for (int i = 0; i < q.response.size(); i++) {
                        // split skip questions
                        String skipQuestions[] = q.skip_questions.split(",");
                        String skipQuestionIdFrom = "";
                        if (strAnswerKey.trim().equalsIgnoreCase(q.response.get(i))) {
                            for (int k = 0; k < skipQuestions.length; k++) {
                                // Setting a skip first asks which question already holds it. An
                                // empty or null owner means the row is free, so a skip set by
                                // another question is never taken over.
                                if (isWasSkipChange) {
                                    // The shared database may have been closed elsewhere, so it is
                                    // reopened before each table access. The same guard is
                                    // repeated before every HHFollowUpFormTable use.
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    HHFollowUpFormTable formTable = new HHFollowUpFormTable(myDatabase);
                                    skipQuestionIdFrom = formTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestions[k], strIndividualID, strGenerateId, strHHID);
                                    if (skipQuestionIdFrom == null || skipQuestionIdFrom.equalsIgnoreCase("")) {
                                        formTable.updateSkipQuestion(appSession.getUserId(), skipQuestions[k], userID, strFormId, wasSkip, 1, strGenerateId, q.question_id, strHHID);
                                    }
                                } else {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    HHFollowUpFormTable formTable = new HHFollowUpFormTable(myDatabase);
                                    skipQuestionIdFrom = formTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestions[k], strIndividualID, strGenerateId, strHHID);
                                    // Clearing is limited to rows whose recorded source is this
                                    // question. Undoing one answer then cannot lift a skip that a
                                    // different question still requires.
                                    if (q.question_id.equalsIgnoreCase(skipQuestionIdFrom)) {
                                        formTable.updateSkipQuestion(appSession.getUserId(), skipQuestions[k], userID, strFormId, wasSkip, 0, strGenerateId, "", strHHID);
                                    }
                                }
                            }
                        } else {
                            // An answer that does not match this response clears whatever this
                            // question had skipped. A changed answer therefore releases the
                            // earlier skip.
                            if (skipQuestions.length > 0 && !isWasSkipChange) {
                                for (int k = 0; k < skipQuestions.length; k++) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    HHFollowUpFormTable formTable = new HHFollowUpFormTable(myDatabase);
                                    skipQuestionIdFrom = formTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestions[k], strIndividualID, strGenerateId, strHHID);
                                    if (q.question_id.equalsIgnoreCase(skipQuestionIdFrom)) {
                                        formTable.updateSkipQuestion(appSession.getUserId(), skipQuestions[k], userID, strFormId, wasSkip, 0, "", strHHID);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Answers other than the "unknown" placeholder values clear the skip set by this question
                    if(!strAnswerKey.equalsIgnoreCase("9999999999999999") && !strAnswerKey.equalsIgnoreCase("99-99-9999") && !strAnswerKey.equalsIgnoreCase("99:99") && !strAnswerKey.equalsIgnoreCase("99-99-9999 99:99")) {
                        String skipQuestions[] = q.skip_questions.split(",");
                        for (int k = 0; k < skipQuestions.length; k++) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            HHFollowUpFormTable formTable = new HHFollowUpFormTable(myDatabase);
                            if (q.question_id.equalsIgnoreCase(formTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestions[k],
                                    strIndividualID, strGenerateId, strHHID))) {
                                formTable.updateSkipQuestion(appSession.getUserId(), skipQuestions[k], userID, strFormId, wasSkip,
                                        0, strGenerateId, "", strHHID);
                            }
                        }
                    } else {
                        // A placeholder answer sets the skip with this question as owner, again
                        // only where no other question holds the row.
                        String skipQuestions[] = q.skip_questions.split(",");
                        for (int k = 0; k < skipQuestions.length; k++) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            HHFollowUpFormTable formTable = new HHFollowUpFormTable(myDatabase);
                            String skipQuestionIdFrom = formTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestions[k], strIndividualID, strGenerateId, strHHID);
                            if (skipQuestionIdFrom == null || skipQuestionIdFrom.equalsIgnoreCase("")) {
                                formTable.updateSkipQuestion(appSession.getUserId(), skipQuestions[k], userID, strFormId, wasSkip, 1, strGenerateId, q.question_id);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Walks the form skip patterns for the given answer keys. Response values are trimmed on both
     * sides before the case-insensitive match.
     */
    private void skipForm(String condition, List<FormSkipPatternModel> arlSkipFormPattern, String userID, List<OptionsModel> optionsModelList, boolean isWasSkipChange) {
        for (FormSkipPatternModel q : arlSkipFormPattern) {
            List<String> response = q.response;
            List<String> arlAnswerKey = getFormattedAnswerKey(condition, optionsModelList, q.question_type);
            for (String strAnswerKey : arlAnswerKey) {
                for (int i = 0; i < response.size(); i++) {
                    if (strAnswerKey.trim().equalsIgnoreCase(response.get(i).trim())) {
                        // split skip forms
                        String skipForms[] = q.skip_forms.split(",");
                        for (int k = 0; k < skipForms.length; k++) {
                            if (q.action_type.equalsIgnoreCase("0")) {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                            } else {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Recording needs the permission from getPermission(1). Without it, the request goes out with
     * code 1 and nothing is recorded. That result reaches onRequestPermissionsResult, where a
     * grant calls callApi() rather than starting the recording.
     */
    private void startRecoding() {
        if (AppMarshMallowPermission.checkPermission(mContext, AppMarshMallowPermission.getPermission(1))) {
            outputFile = getOutputMediaFile();
            myAudioRecorder = new MediaRecorder();
            // MediaRecorder requires this order: audio source, then output format, then output
            // file and encoder. prepare() must come before start().
            myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            myAudioRecorder.setOutputFile(outputFile);
            myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            startRecord();
        } else {
            AppMarshMallowPermission.requestPermission(mContext, AppMarshMallowPermission.getPermission(1), 1);
        }
    }

    private void startRecord() {
        try {
            // A failure in prepare or start is only logged, so the recorder may stay allocated
            // without recording.
            myAudioRecorder.prepare();
            myAudioRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopRecoding() {
        try {
            // The null check lets this run when no recording was started. Clearing the field
            // afterwards makes a second call do nothing.
            if (myAudioRecorder != null) {
                // stop() throws if no valid audio was captured. The catch then also skips reset
                // and release.
                myAudioRecorder.stop();
                myAudioRecorder.reset();
                myAudioRecorder.release();
                myAudioRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doLogout() {
        Intent intent = new Intent("interact_user");
        sendBroadcast(intent);
    }

    /**
     * Coordinates are kept as strings. They stay null until the tracker delivers a first fix.
     */
    @Override
    public void gotLocation(Location location) {
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. Only RESULT_OK is routed.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request codes 1 to 3 are picture capture, 200 video, 201 file import and 0
                // barcode scan. Each result goes to the view group currently selected, so it lands
                // on the question that launched it.
                case 1:
                case 2:
                case 3:
                    new PictureView(this).onActivityResult(requestCode, resultCode, data,
                            getViewOnType.getCurrentSelectedViewGroup());
                    break;
                case 200:
                    new VideoView(this).onActivityResult(requestCode, resultCode, data,
                            getViewOnType.getCurrentSelectedViewGroup());
                    break;
                case 201:
                    new FileImportView(this).onActivityResult(requestCode, resultCode, data,
                            getViewOnType.getCurrentSelectedViewGroup());
                    break;
                case 0:
                    new BarCodeScanner(this).onActivityResult(requestCode, resultCode, data,
                            getViewOnType.getCurrentSelectedViewGroup());
                    break;
                default:
                    // A common_result of 1 or 2 from a child screen is passed on to this
                    // activity's caller, and the form closes. Any other value keeps the form open.
                    if (data.getIntExtra("common_result", 0) == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("common_result", 1);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (data.getIntExtra("common_result", 0) == 2) {
                        Intent intent = new Intent();
                        intent.putExtra("common_result", 2);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_view:
                // Preview needs at least one answered question. questionPointer indexes the
                // current question in arlDBQuestionsList.
                if (questionPointer > 0) {
                    PreviewQuestionDialog.getInstance(myDatabase, strProjectId, strSiteID, strVillageID, strFormId,
                            "Individual Follow Up", "Individual Follow Up", strIndividualID, arlDBQuestionsList, questionPointer,
                            strGenerateId, strHHID).show(getSupportFragmentManager(),"dialog");
                } else
                    CommonUtils.showAlert(mContext, getString(R.string.no_previous_question));
                break;
            case R.id.tvNext:
                new AsyncTaskNextQuestion().execute();
                break;
            case R.id.tvBackQuestion:
                // Disabled before the task starts, so repeated taps cannot queue several back
                // moves at once.
                binding.tvBackQuestion.setEnabled(false);
                new AsyncTaskBackQuestion().execute();
                break;


            case R.id.ivAddMore:
                // Questions present in isFirstTimeAddMap count extra answers through
                // addMoreResponse. Other questions use countMoreResponse. multiple_number_answer
                // is the total allowed and must parse as an integer. With "3", the counter branch
                // permits two extra views, giving three answers in all.
                if (isFirstTimeAddMap != null && isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                    // Marks this question as no longer on its first add.
                    isFirstTimeAddMap.put(formQuestionDbModel.questionId, false);
                    if (addMoreResponse.size() - 1 < Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1) {
                        // The original answer view is captured once, before the first extra view
                        // replaces the current selection.
                        if (!isFirsTimeAdd) {
                            firstAddMoreAnswer = getViewOnType.getCurrentSelectedViewGroup();
                            isFirsTimeAdd = true;
                        }
                        setView(formQuestionDbModel, true);
                    } else {
                        Toast.makeText(mContext, "No more answer response required.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (countMoreResponse < Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1) {
                        countMoreResponse++;
                        if (!isFirsTimeAdd) {
                            firstAddMoreAnswer = getViewOnType.getCurrentSelectedViewGroup();
                            isFirsTimeAdd = true;
                        }
                        setView(formQuestionDbModel, true);
                    } else {
                        Toast.makeText(mContext, "No more answer response required.", Toast.LENGTH_SHORT).show();
                    }
                }

                break;

            case R.id.ivSubMore:
                if (addMoreResponse.size() > 0) {
                    if (isFirstTimeAddMap != null && isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                        // A MultipleFields block adds five children to llMultiField. The last five
                        // are removed from the end, and the count must exceed 5 so the first block
                        // stays. With 10 children, indices 9 down to 5 go.
                        if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields") && binding.llMultiField.getChildCount() > 5) {
                            ViewGroup viewGroup = (ViewGroup) binding.llMultiField.getChildAt(binding.llMultiField.getChildCount() - 1);
                            int removeAt = binding.llMultiField.indexOfChild(viewGroup);
                            for (int a = 0; a <= 4; a++) {
                                binding.llMultiField.removeViewAt(removeAt);
                                removeAt--;
                            }
                        }

                        // In this branch at least one entry always remains in addMoreResponse,
                        // matching the original answer.
                        if (addMoreResponse.size() - 1 > 0) {
                            addMoreResponse.remove(addMoreResponse.size() - 1);
                            if (binding.llAnswer.getChildCount() > 0)
                                binding.llAnswer.removeViewAt(binding.llAnswer.getChildCount() - 1);
                        }
                    } else {
                        if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields") && binding.llMultiField.getChildCount() > 5) {
                            ViewGroup viewGroup = (ViewGroup) binding.llMultiField.getChildAt(binding.llMultiField.getChildCount() - 1);
                            int removeAt = binding.llMultiField.indexOfChild(viewGroup);
                            for (int a = 0; a <= 4; a++) {
                                binding.llMultiField.removeViewAt(removeAt);
                                removeAt--;
                            }
                        }
                        // countMoreResponse counts only the extra views, so the original answer
                        // can never be removed.
                        if (countMoreResponse > 0) {

                            addMoreResponse.remove(addMoreResponse.size() - 1);
                            if (binding.llAnswer.getChildCount() > 0)
                                binding.llAnswer.removeViewAt(binding.llAnswer.getChildCount() - 1);
                            countMoreResponse--;
                        }
                    }
                }
                break;
            case R.id.tv_partially_submit:
                new AsyncTaskPartiallySubmit().execute();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_follow_up);
        hbncApplication = (HBNCApplication) getApplicationContext();
        mContext = this;
        appSession = new AppSession(this);
        // The database is opened before intent values and ids are read, because later steps and
        // the skip logic use myDatabase.
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        // Registration lets the "interact_user" event reach onEventMainThread while this screen
        // exists.
        EventBus.getDefault().register(this);
        getIntentValues();
        getIds();
        setListeners();
        setHeader();
        getFormVersion();
        locationTracker = LocationTracker.getInstance(mContext, this);
        locationTracker.onUpdateLocation();
        // The loader is shown before the async load. It is hidden 1000 ms after callApi() starts.
        ProgressBar pbFollowUpForm = binding.pbFollowUpForm;
        if (pbFollowUpForm != null) {
            pbFollowUpForm.setVisibility(View.VISIBLE);
        }
        // The task sleeps 100 ms off the main thread, then calls callApi() back on the main thread
        // in onPostExecute.
        new AsyncLoadDataFirst().execute();
        appSession.setStake(strIndividualID);
    }

    @Subscribe
    public void onEventMainThread(String event) {
        // The "interact_user" event asks the user to re-enter the password before continuing.
        if (event != null && event.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(this, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A cookie of 0 marks the screen as not in the foreground. onResume stores the current
        // time instead.
        appSession.setCookie(0);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 0 is the camera request for barcode scanning. Every other code that is granted
        // reruns callApi().
        if (requestCode == 0) {
            Log.i(TAG, "Received response for Camera permission request.");
            // A camera grant is accepted only when exactly one result was returned.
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
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Snackbar.make(binding.llHeader.tvHeader, R.string.permission_granted, Snackbar.LENGTH_LONG).show();
            callApi();
        } else {
            Snackbar.make(binding.llHeader.tvHeader, R.string.permission_denied, Snackbar.LENGTH_LONG).show();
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
        // Any touch restarts the logout timer, so the inactivity timeout counts from the last
        // interaction.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

}
