package org.bralaza.activity.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
import org.bralaza.R;
import org.bralaza.database.DbHelper;
import org.bralaza.database.MedicalFormQuestionAnswerTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.databinding.ActivityAllQuestionWiseFormBinding;
import org.bralaza.dynamic.dynamicview.BarCodeScanner;
import org.bralaza.dynamic.dynamicview.FileImportView;
import org.bralaza.dynamic.dynamicview.PictureView;
import org.bralaza.dynamic.dynamicview.VideoView;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.OptionsModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.serviceModel.FormSkipPatternModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LocationSession;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SkipQuestionListeners;
import org.bralaza.utils.ViewReturnListener;

/**
 * Activity for all question wise form
 */
public class MedicalFormAllQuestionActivity extends AppCompatActivity implements LocationResult, View.OnClickListener, SkipQuestionListeners
        , LogOutTimerUtil.LogOutListener, ViewReturnListener {
    private Activity mContext;
    private AppSession appSession;
    private String strProjectId, strSubjectId, strActivityId, strBatchId, strStakeHolderId, strFormId
            , strGenerateId, strQcType;
    private HBNCApplication hbncApplication;
    private ActivityAllQuestionWiseFormBinding binding;
    private SQLiteDatabase myDataBase;
    private boolean isFromQC;

    private LocationTracker locationTracker;
    private String latitude, longitude;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tvNext:
                // Each tap starts a new background task.
                new AsyncTaskNextQuestion().execute();
                break;
            case R.id.tv_partially_submit:
                new AsyncTaskPartiallySubmit().execute();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(MedicalFormAllQuestionActivity.this, R.layout.activity_all_question_wise_form);
        hbncApplication = (HBNCApplication) getApplicationContext();
        mContext = MedicalFormAllQuestionActivity.this;
        appSession = new AppSession(mContext);
        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        EventBus.getDefault().register(this);
        getIntentValues();
        getIds();
        setListeners();
        setHeader();
        getFormVersion();
        locationTracker = LocationTracker.getInstance(mContext, MedicalFormAllQuestionActivity.this);
        if (binding.pbAllQuestion != null)
            binding.pbAllQuestion.setVisibility(View.VISIBLE);
        new AsyncLoadDataFirst().execute();
    }

    /**
     * Loads the first screen after a short pause so the check runs on the main thread once
     * onCreate has returned.
     */
    class AsyncLoadDataFirst extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // A 100 ms sleep off the main thread; interruption is only logged and the task
                // still completes.
                Thread.sleep(100L);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            checkValueOfInsertions();
            // The progress bar is hidden on a fixed 2000 ms timer after checkValueOfInsertions
            // returns, not on any completion signal.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (binding.pbAllQuestion != null)
                        binding.pbAllQuestion.setVisibility(View.GONE);
                }
            }, 2000);
        }
    }

    /**
     * @param strSkipId       input string
     * @param fieldInfoModels list of FieldSkipPatternModel
     * @param strAnswer       answer string
     * @param answerdate      answer date
     * @param answertime      answer time
     * @param isSkip          value 0 or 1 pass to DB to check question skip from anyone or not
     */
    private void skipFields(String strSkipId, List<FieldSkipPatternModel> fieldInfoModels
            , String strAnswer, String answerdate, String answertime, boolean isSkip
            , List<OptionsModel> optionsModelList) {
        // Set once any response of any pattern matches and never reset inside the loop, so after
        // the first match the release step at the end is skipped for every later pattern in this
        // call.
        int ifResponseNot = 0;
        for (FieldSkipPatternModel fieldInfoModel : fieldInfoModels) {
            // Each key returned for the answer is checked on its own, so an answer yielding
            // several keys can trigger a pattern through any of them.
            List<String> strInputList = getFormattedAnswerKey(strSkipId, optionsModelList, fieldInfoModel.question_type);
            for (String str : strInputList) {
                // Patterns whose is_unknown is non-null and not "0" compare the answer only
                // against the four all-nines strings below; their response list is not consulted.
                if (fieldInfoModel.is_unknown != null && !fieldInfoModel.is_unknown.equalsIgnoreCase("0")) {
                    String[] skip = fieldInfoModel.skip_questions.split(",");
                    for (int j = 0; j < skip.length; j++) {
                        // Both branches write only when this question is already the recorded skip
                        // source of the target. A matching answer sets flag 1 with this question
                        // as source; any other answer clears it to 0 with an empty source.
                        if (str.equalsIgnoreCase("9999999999999999")
                                || str.equalsIgnoreCase("99-99-9999")
                                || str.equalsIgnoreCase("99:99")
                                || str.equalsIgnoreCase("99-99-9999 99:99")) {
                            // The shared handle may be closed between calls, so each use reopens
                            // the writable database before building a table helper.
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                            final String questionId = medicalFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skip[j], strStakeHolderId, strGenerateId);
                            if (fieldInfoModel.question_id.equalsIgnoreCase(questionId)) {
                                medicalFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skip[j], strAnswer, answerdate, answertime, 1, strGenerateId, fieldInfoModel.question_id);
                            }

                        } else {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                            final String questionId = medicalFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skip[j], strStakeHolderId, strGenerateId);
                            if (fieldInfoModel.question_id.equalsIgnoreCase(questionId)) {
                                medicalFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skip[j], strAnswer, answerdate, answertime, 0, strGenerateId, "");
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < fieldInfoModel.response.size(); i++) {
                        if (str.trim().equalsIgnoreCase(fieldInfoModel.response.get(i))) {
                            ifResponseNot = 1;
                            String[] skip = fieldInfoModel.skip_questions.split(",");
                            for (int j = 0; j < skip.length; j++) {
                                if (isSkip) {
                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    MedicalFormQuestionAnswerTable formQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                                    String questionId = formQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skip[j], strStakeHolderId, strGenerateId);
                                    // When skipping, a target is claimed only if no question has
                                    // claimed it yet, so the first source wins and later ones
                                    // never overwrite it.
                                    if (questionId == null || questionId.equalsIgnoreCase("")) {
                                        formQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skip[j], strAnswer, answerdate, answertime, 1, strGenerateId, fieldInfoModel.question_id);
                                    }
                                } else {
                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    MedicalFormQuestionAnswerTable formQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                                    final String questionId = formQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skip[j], strStakeHolderId, strGenerateId);
                                    // Un-skipping is limited to targets this question itself
                                    // skipped, leaving skips set by other questions intact.
                                    if (fieldInfoModel.question_id.equalsIgnoreCase(questionId)) {
                                        formQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skip[j], strAnswer, answerdate, answertime, 0, strGenerateId, "");
                                    }
                                }
                            }
                        }
                    }
                    // No response matched, so every target still recorded with this question as
                    // source is released to flag 0.
                    if (ifResponseNot == 0) {
                        String[] skip = fieldInfoModel.skip_questions.split(",");
                        for (int j = 0; j < skip.length; j++) {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                            final String questionId = medicalFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skip[j], strStakeHolderId, strGenerateId);
                            if (fieldInfoModel.question_id.equalsIgnoreCase(questionId)) {

                                medicalFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skip[j], strAnswer, answerdate, answertime, 0, strGenerateId, "");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * @param strSkipId       input string
     * @param formSkipPattern object of FormSkipPattern
     * @param strGID          generate id field
     */
    private void skipForm(String strSkipId, List<FormSkipPatternModel> formSkipPattern
            , String strGID, List<OptionsModel> optionsModelList, boolean isSkip) {
        if (!myDataBase.isOpen())
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        StakeHolderFormListTable formListTable = new StakeHolderFormListTable(myDataBase);
        for (FormSkipPatternModel formInfoModel : formSkipPattern) {
            List<String> listResponse = formInfoModel.response;
            List<String> strInputList = getFormattedAnswerKey(strSkipId, optionsModelList, formInfoModel.question_type);
            for (String str : strInputList) {
                for (int j = 0; j < listResponse.size(); j++) {
                    // Both sides are trimmed and compared case-insensitively, so " Yes" and "yes"
                    // match the same response.
                    if (str.trim().equalsIgnoreCase(listResponse.get(j).trim())) {
                        String[] arrSkipForms = formInfoModel.skip_forms.split(",");
                        for (int iCount = 0; iCount < arrSkipForms.length; iCount++) {
                            // Every matching key rewrites the flag for each listed form; repeated
                            // matches or duplicate form ids only repeat the same write.
                            if (isSkip)
                                formListTable.updateSkipForm(appSession.getUserId(), arrSkipForms[iCount], strGID, 1);
                            else
                                formListTable.updateSkipForm(appSession.getUserId(), arrSkipForms[iCount], strGID, 0);
                        }
                    }
                }
            }
        }
        // Later users of myDataBase reopen it if this leaves it closed.
        formListTable.closeDb();
    }

    /**
     * This method perform subemition method
     */
    private void submitData() {
        if (CommonUtils.checkPermission(mContext)) {
            LocationManager mlocManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            // Only the network provider is checked here; if it is off, the user is sent to
            // location settings instead of submitting.
            boolean enabledGPS = mlocManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (enabledGPS) {
                locationTracker.onUpdateLocation();
                LocationSession session = new LocationSession(mContext);
                // Coordinates are read from LocationSession, replacing any values stored earlier
                // by gotLocation.
                latitude = session.getLatitude();
                longitude = session.getLongitude();
                int iCount = 0;
                try {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    MedicalFormQuestionAnswerTable formQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                    // Any error while reading the preview count leaves iCount at 0, which falls
                    // through to the plain submit dialog.
                    iCount = formQuestionAnswerTable.isPreview(appSession.getUserId(), strFormId, appSession.getUserLanguageId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AlertDialog.Builder confirmationDialog;
                if (iCount != 0) {
                    confirmationDialog = new AlertDialog.Builder(mContext);
                    // Not cancelable, so the user must choose preview, cancel or submit without
                    // preview.
                    confirmationDialog.setCancelable(false);
                    confirmationDialog.setMessage(getString(R.string.msg_preview));
                    confirmationDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            Intent previewQuestionActivity = new Intent(mContext, PreviewQuestionMedicalActivity.class);
                            previewQuestionActivity.putExtra("stakeholder_id", strStakeHolderId);
                            previewQuestionActivity.putExtra("medical_generate_id", strGenerateId);
                            previewQuestionActivity.putExtra("form_id", strFormId);
                            previewQuestionActivity.putExtra("project_id", strProjectId);
                            previewQuestionActivity.putExtra("activity_id", strActivityId);
                            previewQuestionActivity.putExtra("subject_id", strSubjectId);
                            previewQuestionActivity.putExtra("qc_type", strQcType);
                            previewQuestionActivity.putExtra("btach_id", strBatchId);
                            // QC entries are passed on as is_synced 1, all others as 0.
                            previewQuestionActivity.putExtra("is_synced", (isFromQC ? 1 : 0));
                            mContext.startActivity(previewQuestionActivity);
                            finish();
                        }
                    });
                    confirmationDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Next is enabled again so the user can retry after backing out.
                            binding.tvNext.setEnabled(true);
                            dialog.dismiss();
                        }
                    });
                    confirmationDialog.setNeutralButton(R.string.tobe_continue_without_preview, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Submits straight from the database without opening the preview
                            // screen.
                            setOfflineData(getAllDataFromDatabase());
                        }
                    });
                } else {
                    confirmationDialog = new AlertDialog.Builder(mContext);
                    confirmationDialog.setCancelable(true);
                    confirmationDialog.setMessage(getString(R.string.msg_submition));
                    confirmationDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            List formQuestionAnswerList = new ArrayList<>();
                            formQuestionAnswerList.addAll(getAllDataFromDatabase());
                            setOfflineData(formQuestionAnswerList);
                        }
                    });
                    confirmationDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            binding.tvNext.setEnabled(true);
                            dialog.dismiss();
                        }
                    });
                }
                confirmationDialog.show();
            } else {
                CommonUtils.showYesNoDialogwithBothListener(
                        mContext, 0, R.string.activity_enable_gps, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                // Submission is not retried from onActivityResult; the user has to
                                // tap again after enabling location.
                                startActivityForResult(intent, 100);
                            }
                        });
            }
        } else {
            // Without permission only the request is made; no dialog is shown and nothing is saved
            // in this call.
            CommonUtils.requestPermission(mContext);
        }
    }

    /**
     * This method update form status
     *
     * @param strStatus update status of form
     */
    private void updateFormList(String strStatus) {
        try {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            StakeHolderFormListTable formListTable = new StakeHolderFormListTable(myDataBase);
            // Errors are logged and swallowed, so on failure the form keeps its previous status.
            formListTable.updateStatus(appSession.getUserId(), strFormId, strStatus, strStakeHolderId, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doLogout() {
        // Logout is signalled as an "interact_user" broadcast rather than handled in this
        // activity.
        Intent intent = new Intent("interact_user");
        sendBroadcast(intent);
    }

    private ViewGroup viewGroup;

    @Override
    public void getView(ViewGroup vg) {
        // Kept so onActivityResult can hand the captured result back to the view group that
        // requested it.
        viewGroup = vg;
    }

    @Override
    public void gotLocation(Location location) {
        // Stored as strings so they can be used directly with the values read from
        // LocationSession.
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request codes route the result to the dynamic view type that started it: 1 to 3
            // pictures, 200 video, 201 file import, 0 barcode.
            if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
                new PictureView(this).onActivityResult(requestCode, resultCode, data, viewGroup);
            } else if (requestCode == 200) {
                new VideoView(this).onActivityResult(requestCode, resultCode, data, viewGroup);
            } else if (requestCode == 201) {
                new FileImportView(this).onActivityResult(requestCode, resultCode, data, viewGroup);
            } else if (requestCode == 0) {
                new BarCodeScanner(this).onActivityResult(requestCode, resultCode, data, viewGroup);
            } else {
                // Any other request code forwards a common_result of 1 or 2 to the caller and
                // closes this screen; other values leave it open.
                if (data.getIntExtra("common_result", 0) == 1) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("common_result", 1);
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                } else if (data.getIntExtra("common_result", 0) == 2) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("common_result", 2);
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                }
            }
        }
    }
}
