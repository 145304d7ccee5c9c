package org.bralaza.activity.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.d_2;
import com.google.gson.Gson;

import j.l;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.collector.FormConfirmationActivity;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FollowUpStackHolderListTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.databinding.ActivityAllQuestionWiseFormBinding;
import org.bralaza.dynamic.dynamicview.BarCodeScanner;
import org.bralaza.dynamic.dynamicview.FileImportView;
import org.bralaza.dynamic.dynamicview.PictureView;
import org.bralaza.dynamic.dynamicview.VideoView;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.OptionsModel;
import org.bralaza.requestModel.FormSubmitModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.serviceModel.FormSkipPatternModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LocationSession;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SkipQuestionListeners;
import org.bralaza.utils.ViewReturnListener;
import org.bralaza.webservice.ApiExecutor;
import org.bralaza.webservice.ApiResponse;

public class FollowAllQuestoinWiseActivity extends d_2 implements LocationResult, View.OnClickListener, SkipQuestionListeners, LogOutTimerUtil.LogOutListener, ViewReturnListener {
    private ActivityAllQuestionWiseFormBinding binding;
    private Activity mContext;
    private AppSession appSession;
    private SQLiteDatabase myDatabase;
    private String strFormId, strStakeHolderId, strFormName, strIsFrom;
    private String strProjectId, strSubjectId, strActivityId, strGenerateId, strActionType;
    private String latitude, longitude;
    private ViewGroup viewGroup;
    private LocationTracker locationTracker;
    private boolean isFromQC;

    private void skipFields(String answer, List<FieldSkipPatternModel> skipPatternList, String
            formId, String questionId, String questionAnswer, boolean isAnswer, List<OptionsModel> optionsList) {

        // Declared outside the pattern loop, so once any pattern's response matches, it stays true
        // for every later pattern and answer key in this call.
        boolean isMultiSelection = false;
        for (FieldSkipPatternModel fieldSkipPattern : skipPatternList) {
            // The raw answer is turned into one or more keys per pattern, depending on
            // question_type. Every key is checked on its own, so a multi-select answer can trigger
            // several patterns.
            List<String> answeredKeyList = getFormattedAnswerKey(answer, optionsList, fieldSkipPattern.question_type);
            for (String answerKey : answeredKeyList) {

                if (fieldSkipPattern.is_unknown != null && !fieldSkipPattern.is_unknown.equalsIgnoreCase("0")) {
                    // Ids are used exactly as split, with no trimming. An empty skip_questions
                    // still yields one empty id.
                    String[] arrFields = fieldSkipPattern.skip_questions.split(",");
                    for (int i = 0; i < arrFields.length; i++) {

                        // sentinel values stand for an "unknown" answer
                        if (!answerKey.equalsIgnoreCase("9999999999999999") && !answerKey.equalsIgnoreCase("99-99-9999") && !answerKey.equalsIgnoreCase("99:99") && !answerKey.equalsIgnoreCase("99-99-9999 99:99")) {
                            // The handle may have been closed elsewhere, so it is reopened before
                            // each table use. This pattern repeats before every table access in
                            // this class.
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            FollowUpQuestionAnswerTable questionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                            String questionId_ = questionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), arrFields[i], strStakeHolderId, strGenerateId);
                            if (fieldSkipPattern.question_id.equalsIgnoreCase(questionId_)) {
                                questionAnswerTable.updateSkipQuestion(appSession.getUserId(), arrFields[i], formId, questionId, questionAnswer, 0, strGenerateId,"");
                            }
                        } else {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            FollowUpQuestionAnswerTable questionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                            String questionId_ = questionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), arrFields[i], strStakeHolderId, strGenerateId);
                            if (questionId_ == null || questionId_.equalsIgnoreCase("")) {
                                questionAnswerTable.updateSkipQuestion(appSession.getUserId(), arrFields[i], formId, questionId, questionAnswer, 1, strGenerateId, fieldSkipPattern.question_id);
                            }

                        }
                    }
                } else {

                    for (int i = 0; i < fieldSkipPattern.response.size(); i++) {
                        if (answerKey.trim().equalsIgnoreCase(fieldSkipPattern.response.get(i))) {
                            isMultiSelection = true;
                            String[] arrFields = fieldSkipPattern.skip_questions.split(",");
                            for (int j = 0; j < arrFields.length; j++) {
                                // A matching response with isAnswer set claims unowned questions
                                // as skipped. Without isAnswer it releases only questions this
                                // pattern owns.
                                if (isAnswer) {
                                    if (!myDatabase.isOpen())
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    FollowUpQuestionAnswerTable questionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                    String questionId_ = questionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), arrFields[j], strStakeHolderId, strGenerateId);
                                    if (questionId_ == null || questionId_.equalsIgnoreCase("")) {
                                        questionAnswerTable.updateSkipQuestion(appSession.getUserId(), arrFields[j], formId, questionId, questionAnswer, 1, strGenerateId, fieldSkipPattern.question_id);
                                    }

                                } else {
                                    if (!myDatabase.isOpen())
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    FollowUpQuestionAnswerTable questionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                    String questionId_ = questionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), arrFields[j], strStakeHolderId, strGenerateId);
                                    if (fieldSkipPattern.question_id.equalsIgnoreCase(questionId_)) {
                                        questionAnswerTable.updateSkipQuestion(appSession.getUserId(), arrFields[j], formId, questionId, questionAnswer, 0, strGenerateId,"");
                                    }
                                }
                            }
                        }
                    }
                    // When no response matched, the listed questions are released. Only those that
                    // this pattern's question_id had skipped are released, so skips owned by other
                    // questions stay in place.
                    if (!isMultiSelection) {
                        String[] arrFields = fieldSkipPattern.skip_questions.split(",");
                        for (int j = 0; j < arrFields.length; j++) {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            FollowUpQuestionAnswerTable questionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                            String questionId_ = questionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), arrFields[j], strStakeHolderId, strGenerateId);
                            if (fieldSkipPattern.question_id.equalsIgnoreCase(questionId_)) {
                                questionAnswerTable.updateSkipQuestion(appSession.getUserId(), arrFields[j], formId, questionId, questionAnswer, 0, strGenerateId,"");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Form-level skips have no owner check, unlike field skips. A matching response with isAnswer
     * set marks each listed form skipped (1), otherwise unskipped (0). Answers that match no
     * response leave the forms unchanged.
     */
    private void skipForm(String answer, List<FormSkipPatternModel> formSkipPatternList, String
            questionAnswer, List<OptionsModel> optionsList, boolean isAnswer) {
        for (FormSkipPatternModel formSkipPatternModel : formSkipPatternList) {
            List<String> responses = formSkipPatternModel.response;
            List<String> answeredKeyList = getFormattedAnswerKey(answer, optionsList, formSkipPatternModel.question_type);
            for (String answerKey : answeredKeyList) {
                for (int i = 0; i < responses.size(); i++) {
                    // Both the answer key and the configured response are trimmed before the
                    // case-insensitive comparison.
                    if (answerKey.trim().equalsIgnoreCase(responses.get(i).trim())) {
                        String[] arrForms = formSkipPatternModel.skip_forms.split(",");
                        for (int j = 0; j < arrForms.length; j++) {

                            if (isAnswer) {
                                if (!myDatabase.isOpen())
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), arrForms[j], questionAnswer, 1);
                            } else {
                                if (!myDatabase.isOpen())
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), arrForms[j], questionAnswer, 0);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Submission needs location permission and an enabled network provider. Without permission it
     * only requests permission. Without the provider it only offers the location settings screen.
     * In both cases no dialog is shown and nothing is submitted.
     */
    private void submitData() {
        if (CommonUtils.checkPermission(mContext)) {
            LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationTracker.onUpdateLocation();
                // Coordinates are read from LocationSession right after the update request, so
                // they hold whatever the session has stored at this point. gotLocation may
                // overwrite them later.
                LocationSession session = new LocationSession(mContext);
                latitude = session.getLatitude();
                longitude = session.getLongitude();

                int isPreview;
                try {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FollowUpQuestionAnswerTable questionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    isPreview = questionAnswerTable.isPreview(appSession.getUserId(), strFormId, appSession.getUserLanguageId());
                } catch (Exception e) {
                    e.printStackTrace();
                    isPreview = 0;
                }
                AlertDialog.Builder builder;
                if (isPreview != 0) {
                    builder = new AlertDialog.Builder(mContext);
                    // Not cancelable, so the user must pick preview, cancel or continue without
                    // preview.
                    builder.setCancelable(false);
                    builder.setMessage(getString(R.string.msg_preview));
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(mContext, PreviewQuestionFollowUpActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("form_id", strFormId).putExtra("generate_id", strGenerateId).putExtra("form_name", strFormName).putExtra("project_id", strProjectId).putExtra("activity_id", strActivityId).putExtra("subject_id", strSubjectId).putExtra("isQCasDC", isFromQC).putExtra("is_from", (isFromQC)).putExtra("action_type", strActionType).putExtra("stakeholder_id", strStakeHolderId);
                            // QC flows open the preview marked as synced (1), all others as 0.
                            intent.putExtra("is_synced", (isFromQC) ? 1 : 0);
                            intent.putExtra("from", "Stack Holder Form");
                            startActivity(intent);
                            // This screen closes once the preview opens. The preview carries the
                            // form and stakeholder ids in its extras.
                            finish();
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Re-enables Next so the user can try submitting again.
                            binding.tvNext.setEnabled(true);
                            dialog.dismiss();
                        }
                    });
                    builder.setNeutralButton(R.string.tobe_continue_without_preview, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            setOfflineData(getAllDataFromDatabase());
                        }
                    });
                } else {
                    builder = new AlertDialog.Builder(mContext);
                    builder.setCancelable(true);
                    builder.setMessage(getString(R.string.msg_submition));
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            List arrFormQuestion = new ArrayList<>();
                            arrFormQuestion.addAll(getAllDataFromDatabase());
                            setOfflineData(arrFormQuestion);
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            binding.tvNext.setEnabled(true);
                            dialog.dismiss();
                        }
                    });
                }
                builder.show();

            } else {
                CommonUtils.showYesNoDialogwithBothListener(mContext, 0, R.string.activity_enable_gps, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent gpsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(gpsIntent, 100);
                    }
                });
            }
        } else {
            CommonUtils.requestPermission(mContext);
        }
    }

    private void submitFormAPI(final List<AnswerFormData> survey_detail, final String status) {
        // The progress dialog is dismissed in both the response and failure callbacks.
        final ProgressDialog dialog = ProgressDialog.show(mContext, null, getString(R.string.please_wait));
        FormSubmitModel formSubmitModel = new FormSubmitModel();
        formSubmitModel.project_id = appSession.getProjectId();
        formSubmitModel.activity_id = appSession.getActivityId();
        formSubmitModel.subject_id = appSession.getSubjectId();
        formSubmitModel.user_id = appSession.getUserId();
        formSubmitModel.user_role = appSession.getRoleId();
        formSubmitModel.form_id = strFormId;
        formSubmitModel.generate_id = strGenerateId;
        formSubmitModel.user_type = appSession.getUserRoleName();
        formSubmitModel.stakeholder_id = strStakeHolderId;
        formSubmitModel.status = status;

        formSubmitModel.survey_detail = survey_detail;
        formSubmitModel.latitude = latitude;
        formSubmitModel.longitude = longitude;
        formSubmitModel.user_type = appSession.getUserRoleName();
        j.b<ApiResponse> call;

        // A non-null strIsFrom selects the follow-up submit endpoint. Otherwise the study form
        // endpoint is used.
        if (strIsFrom != null) {
            call = ApiExecutor.getApiService(mContext).apiSubmitFollowUpForm(formSubmitModel);
        } else {
            call = ApiExecutor.getApiService(mContext).apiSubmitStudyForm(formSubmitModel);
        }

        System.out.println("API url ---" + call.l().m());
        System.out.println("API request  ---" + new Gson().t(formSubmitModel));
        call.B0(new j.d_2<ApiResponse>() {

            @Override
            public void onResponse(j.b<ApiResponse> call, l<ApiResponse> response) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    if (response != null && response.a().responseCode != null) {
                        // Only a responseCode of "200" counts as success. Any other code, a null
                        // code or an exception leaves local answers and entries untouched.
                        if (response.a().responseCode.equalsIgnoreCase("200")) {

                            // For a final status, the follow-up entries for this stakeholder and
                            // form are deleted, the stored answers are reset, and then the
                            // confirmation screen opens under request code 6. An "incomplete"
                            // status keeps the local data and only closes this screen.
                            if (!status.equalsIgnoreCase("incomplete")) {
                                try {
                                    if (!myDatabase.isOpen())
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    FollowUpStackHolderListTable stakeHolderFormListTable = new FollowUpStackHolderListTable(myDatabase);
                                    stakeHolderFormListTable.deleteAllExisingEntries(strStakeHolderId, strFormId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                FollowUpQuestionAnswerTable questionAnswerTable = new FollowUpQuestionAnswerTable(mContext);
                                questionAnswerTable.getResetAnswer(appSession.getUserId(), strFormId, strStakeHolderId, appSession.getUserLanguageId(), strGenerateId);
                                Intent intent = new Intent(mContext, FormConfirmationActivity.class);
                                startActivityForResult(intent, 6);
                            }
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs after every server response, successful or not, but not on network
                // failure. The form list row gets the submitted status either way.
                if (status.equalsIgnoreCase("incomplete")) {
                    updateFormList("incomplete");
                } else {
                    updateFormList(status);
                }
            }

            @Override
            public void onFailure(j.b<ApiResponse> call, Throwable t) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                System.out.println("API Data Error : " + t.getMessage());
            }
        });

    }

    /**
     * Errors are logged and swallowed, so a failed status update never blocks the submit flow.
     */
    private void updateFormList(String status) {
        try {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
            // The row is keyed by user, form and stakeholder. The trailing 1 is passed unchanged
            // on every call.
            stakeHolderFormListTable.updateStatus(appSession.getUserId(), strFormId, status, strStakeHolderId, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doLogout() {
        sendBroadcast(new Intent("interact_user"));
    }

    @Override
    public void getView(ViewGroup view) {
        this.viewGroup = view;
    }

    @Override
    public void gotLocation(Location location) {
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent();
            // The confirmation screen finished, so result 2 is passed back on this activity's own
            // intent and the screen closes.
            if (requestCode == 6) {
                intent = getIntent();
                intent.putExtra("common_result", 2);
                setResult(RESULT_OK, intent);
                finish();
            } else if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
                PictureView mView = new PictureView(this);
                mView.onActivityResult(requestCode, resultCode, data, viewGroup);
            } else if (requestCode == 200) {
                VideoView mView = new VideoView(this);
                mView.onActivityResult(requestCode, resultCode, data, viewGroup);
            } else if (requestCode == 201) {
                FileImportView mView = new FileImportView(this);
                mView.onActivityResult(requestCode, resultCode, data, viewGroup);
            } else if (requestCode == 0) {
                BarCodeScanner mView = new BarCodeScanner(this);
                mView.onActivityResult(requestCode, resultCode, data, viewGroup);
            } else if (data.getIntExtra("common_result", 0) == 1) {
                intent.putExtra("common_result", 1);
                setResult(RESULT_OK, intent);
                finish();
            } else if (data.getIntExtra("common_result", 0) == 2) {
                intent.putExtra("common_result", 2);
                setResult(RESULT_OK, intent);
                finish();
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Back closes the form without saving or submitting.
                finish();
                break;
            case R.id.tvNext:

                // Moving to the next question and partial submission run as async tasks.
                new AsyncTaskNextQuestion().execute();
                break;

            case R.id.tv_partially_submit:
                new AsyncTaskPartiallySubmit().execute();
                break;
        }
    }

}
