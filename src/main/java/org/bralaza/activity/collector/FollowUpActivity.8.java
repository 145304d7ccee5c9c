package org.bralaza.activity.collector;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.Toast;

import androidx.appcompat.app.d_2;
import androidx.databinding.f_2;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import j.l;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.j_2;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
import org.bralaza.R;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FollowUpStackHolderListTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.databinding.ActivityFollowUpBinding;
import org.bralaza.dynamic.dynamicview.BarCodeScanner;
import org.bralaza.dynamic.dynamicview.FileImportView;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.PictureView;
import org.bralaza.dynamic.dynamicview.VideoView;
import org.bralaza.fragment.collector.PreviewQuestionDialog;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.requestModel.FormSubmitModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.serviceModel.FormSkipPatternModel;
import org.bralaza.utils.AppMarshMallowPermission;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.webservice.ApiExecutor;
import org.bralaza.webservice.ApiResponse;

/**
 * Screen for filling one stakeholder's follow-up form. It updates skip flags in the local tables
 * as answers change, records audio, keeps the latest location for submission, and runs a logout
 * timer only while the screen is in front.
 */
public class FollowUpActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private static String TAG = FollowUpActivity.class.getSimpleName();

    private Activity mContext;
    private AppSession appSession;
    private SQLiteDatabase myDatabase;
    private ActivityFollowUpBinding binding;
    private GetViewOnType getViewOnType;
    private HBNCApplication hbncApplication;
    private MediaRecorder myAudioRecorder;
    private LocationTracker locationTracker;
    private ViewGroup firstAddMoreAnswer;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private FormQuestionDbModel formQuestionDbModel;
    private String strStakeHolderId, strFormId, strGenerateId, latitude, longitude, strProjectId = "", strSubjectId = "", strActivityId = "";
    private String outputFile = null;
    /**
     * Index of the current question. The preview at iv_view opens only when it is above zero, so
     * there is an earlier question to show.
     */
    private int questionPointer = 0;
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    /**
     * Set on the first add-more tap so firstAddMoreAnswer keeps the original answer view and later
     * taps do not overwrite it.
     */
    private boolean isFirsTimeAdd = false;
    /**
     * Questions present here count their extra responses by addMoreResponse.size(); all others use
     * countMoreResponse.
     */
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    private int countMoreResponse = 0;


    /**
     * Latitude and longitude stay null until the first fix arrives, and submitFormAPI sends
     * whatever they hold at that moment.
     */
    @Override
    public void gotLocation(Location location) {
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (ActivityFollowUpBinding) f_2.j(this, R.layout.activity_follow_up);
        hbncApplication = (HBNCApplication) getApplicationContext();
        mContext = FollowUpActivity.this;
        appSession = new AppSession(this);
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        org.greenrobot.eventbus.c_2.c().n(this);
        getIntentValues();
        getIds();
        setListeners();
        setHeader();
        getFormVersion();
        locationTracker = LocationTracker.getInstance(mContext, this);
        locationTracker.onUpdateLocation();
        // The progress bar shown here is hidden by AsyncLoadDataFirst one second after callApi
        // starts.
        if (binding.pbFollowUpForm != null) {
            binding.pbFollowUpForm.setVisibility(View.VISIBLE);
        }
        // Loading is deferred to AsyncLoadDataFirst, so onCreate returns before callApi runs.
        new AsyncLoadDataFirst().execute();
        appSession.setStake(strStakeHolderId);
    }


    /**
     * Sets or clears skip flags on other questions from this answer. When a skip is set, the
     * pattern's question_id is passed as its source, and "" is passed when it is cleared. A skip
     * is set only when getQuestionSkipFrom returns null or "", and cleared only when it returns
     * this pattern's question_id, so one rule never undoes a skip placed by another.
     */
    private void skipFields(final String editText, List<FieldSkipPatternModel> response, final String questionId, final String questionLabel,
                            final String questionType, final boolean isItCheckBox, List<OptionsModel> optionsModelList
    ) {
        for (FieldSkipPatternModel skipPatternList : response) {
            List<String> stringList = getFormattedAnswerKey(editText, optionsModelList, skipPatternList.question_type);
            for (String strText : stringList) {
                // A pattern whose is_unknown is anything but null or "0" reacts only to the "Don't
                // Remember" sentinels below, never to its response list.
                if (skipPatternList.is_unknown != null && !skipPatternList.is_unknown.equalsIgnoreCase("0")) {
                    /**Condition Code for "Don't Remember" check
                     * ( 9999999999999999 or 99-99-9999 or 99:99 or (99-99-9999 or 99:99))*/
                    if (strText.equalsIgnoreCase("9999999999999999") || strText.equalsIgnoreCase("99-99-9999") || strText.equalsIgnoreCase("99:99") || strText.equalsIgnoreCase("99-99-9999 99:99")) {
                        // skip_questions is a comma-separated id list split without trimming.
                        // "12,13" gives "12" and "13", while "12, 13" gives "12" and " 13".
                        String[] splitEntry = skipPatternList.skip_questions.split(",");
                        for (int i = 0; i < splitEntry.length; i++) {
                            // The shared handle may have been closed since its last use, so it is
                            // reopened before each table access here and in the branches below.
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                            String strQuestionId = followUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), splitEntry[i], strStakeHolderId, strGenerateId);
                            if (strQuestionId == null || strQuestionId.equalsIgnoreCase("")) {
                                followUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), splitEntry[i], questionId, questionLabel, questionType, 1, strGenerateId, skipPatternList.question_id);
                            }
                        }
                    } else {
                        /**Condition Code for "Don't Remember" uncheck*/
                        String[] splitEntry = skipPatternList.skip_questions.split(",");
                        for (int i = 0; i < splitEntry.length; i++) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                            String strQuestionId = followUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), splitEntry[i], strStakeHolderId, strGenerateId);
                            if (skipPatternList.question_id.equalsIgnoreCase(strQuestionId)) {
                                followUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), splitEntry[i], questionId, questionLabel, questionType, 0, strGenerateId, "");
                            }
                        }
                    }
                } else {
                    // Each response value is compared, ignoring case, with the trimmed answer.
                    // Only the answer side is trimmed.
                    for (int j = 0; j < skipPatternList.response.size(); j++) {
                        String[] splitEntry = skipPatternList.skip_questions.split(",");

                        if (strText.trim().equalsIgnoreCase(skipPatternList.response.get(j))) { // the answer matches a value that triggers the skip
                            for (int x = 0; x < splitEntry.length; x++) {
                                // For checkbox answers a match sets the skip (flag 1) when no
                                // source is recorded. A non-matching checkbox value leaves skips
                                // untouched.
                                if (isItCheckBox) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                    String strQuestionId = followUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), splitEntry[x], strStakeHolderId, strGenerateId);
                                    if (strQuestionId == null || strQuestionId.equalsIgnoreCase("")) {
                                        followUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), splitEntry[x], questionId, questionLabel, questionType, 1, strGenerateId, skipPatternList.question_id);
                                    }
                                } else {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                    String strQuestionId = followUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), splitEntry[x], strStakeHolderId, strGenerateId);
                                    if (skipPatternList.question_id.equalsIgnoreCase(strQuestionId)) {
                                        followUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), splitEntry[x], questionId, questionLabel, questionType, 0, strGenerateId, "");
                                    }
                                }
                            }
                        } else {
                            // Guards lists such as "," that split into zero entries.
                            if (splitEntry.length > 0) {
                                if (!isItCheckBox) {
                                    for (int k = 0; k < splitEntry.length; k++) {
                                        {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                            String strQuestionId = followUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), splitEntry[k], strStakeHolderId, strGenerateId);
                                            if (skipPatternList.question_id.equalsIgnoreCase(strQuestionId)) {
                                                followUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), splitEntry[k], questionId, questionLabel, questionType, 0, "");
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks or unmarks whole forms for skipping. The answer and each response value are both
     * trimmed and compared ignoring case. On a match, every id in skip_forms gets flag 1 when
     * action_type is "0" and flag 0 for any other action_type.
     */
    private void skipForm(final String editText, List<FormSkipPatternModel> response, String formId,
                          List<OptionsModel> optionsModelList, boolean isUnknown) {
        for (FormSkipPatternModel skipPatternList : response) {
            List<String> responseList = skipPatternList.response;
            List<String> stringList = getFormattedAnswerKey(editText, optionsModelList, skipPatternList.question_type);
            for (String strText : stringList) {
                for (int j = 0; j < responseList.size(); j++) {

                    if (strText.trim().equalsIgnoreCase(responseList.get(j).trim())) {
                        String[] splitEntry = skipPatternList.skip_forms.split(",");
                        for (int x = 0; x < splitEntry.length; x++) {
                            if (skipPatternList.action_type.equalsIgnoreCase("0")) {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), splitEntry[x], formId, 1);

                            } else {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), splitEntry[x], formId, 0);
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Records microphone audio to a new file from getOutputMediaFile. Without the permission it
     * only requests it with request code 1, and this call does not start recording.
     */
    private void startRecoding() {
        if (AppMarshMallowPermission.checkPermission(mContext, AppMarshMallowPermission.getPermission(1))) {
            outputFile = getOutputMediaFile();
            myAudioRecorder = new MediaRecorder();
            // MediaRecorder needs this order: source, then output format, then file and encoder,
            // all before prepare.
            myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            myAudioRecorder.setOutputFile(outputFile);
            myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            startRecord();
        } else {
            AppMarshMallowPermission.requestPermission(mContext, AppMarshMallowPermission.getPermission(1), 1);
        }

    }

    /**
     * A failure in prepare or start is only logged.
     */
    private void startRecord() {
        try {
            myAudioRecorder.prepare();
            myAudioRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops, resets and releases the recorder, then clears the field so a second call does
     * nothing.
     */
    private void stopRecoding() {

        try {
            if (myAudioRecorder != null) {
                myAudioRecorder.stop();
                myAudioRecorder.reset();
                myAudioRecorder.release();
                myAudioRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends all answers with the given status. Both callbacks dismiss the dialog first, so it
     * never stays up after a reply or a failure.
     */
    private void submitFormAPI(List<AnswerFormData> surveyList, String formStatus) {
        final ProgressDialog pd = ProgressDialog.show(mContext, null, getString(R.string.please_wait));
        FormSubmitModel formSubmitModel = new FormSubmitModel();
        formSubmitModel.project_id = strProjectId;
        formSubmitModel.activity_id = strActivityId;
        formSubmitModel.subject_id = strSubjectId;
        formSubmitModel.user_id = appSession.getUserId();
        formSubmitModel.user_role = appSession.getRoleId();
        formSubmitModel.form_id = strFormId;
        formSubmitModel.generate_id = strGenerateId;
        formSubmitModel.user_type = appSession.getUserRoleName();
        formSubmitModel.stakeholder_id = strStakeHolderId;
        formSubmitModel.status = formStatus;
        formSubmitModel.survey_detail = surveyList;
        formSubmitModel.latitude = latitude;
        formSubmitModel.longitude = longitude;
        formSubmitModel.user_type = appSession.getUserRoleName();

        j.b<ApiResponse> apiResponseBean = ApiExecutor.getApiService(mContext).apiSubmitFollowUpForm(formSubmitModel);

        System.out.println("API url ---" + apiResponseBean.l().m());
        String response = new Gson().t(formSubmitModel);
        System.out.println("API request  ---" + response);
        apiResponseBean.B0(new j.d_2<ApiResponse>() {
            @Override
            public void onResponse(j.b<ApiResponse> call, l<ApiResponse> response) {

                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                try {
                    // Success requires a responseCode equal to "200", ignoring case. Any other
                    // reply only closes the dialog.
                    if (response != null && response.a().responseCode != null && response.a().responseCode.equalsIgnoreCase("200")) {
                        // A failure while deleting the local stakeholder entries is logged and
                        // does not stop the answer reset or the confirmation screen.
                        try {
                            FollowUpStackHolderListTable followUpStackHolderListTable = new FollowUpStackHolderListTable(mContext);
                            followUpStackHolderListTable.deleteAllExisingEntries(strStakeHolderId, strFormId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(FollowUpActivity.this);
                        formActivityQuestionsTable.getResetAnswer(appSession.getUserId(), strFormId, strStakeHolderId, appSession.getUserLanguageId());
                        Intent intent = new Intent(FollowUpActivity.this, FormConfirmationActivity.class);
                        // The confirmation result returns with request code 6 and is handled by
                        // the common_result branch of onActivityResult.
                        startActivityForResult(intent, 6);

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(j.b<ApiResponse> call, Throwable t) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                System.out.println("API Data Error : " + t.getMessage());
            }
        });
    }

    private void updateFormList(String formId) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The cookie holds 0 while paused and the resume time in milliseconds while in front. The
        // logout timer runs only in that window.
        appSession.setCookie(0);
        LogOutTimerUtil.stopLogoutTimer();

    }

    @Override
    protected void onResume() {
        super.onResume();
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {

            // Each capture result goes to the view group currently selected in getViewOnType, so
            // it attaches to whichever answer view is selected at that moment.
            if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
                PictureView pictureView = new PictureView(this);
                pictureView.onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == 200) {
                VideoView videoView = new VideoView(this);
                videoView.onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == 201) {
                FileImportView fileImportView = new FileImportView(this);
                fileImportView.onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == 0) {
                BarCodeScanner barCodeScanner = new BarCodeScanner(this);
                barCodeScanner.onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());

            } else {
                // Any other request code, including 6 from the confirmation screen, passes
                // common_result 1 or 2 back to the caller and closes this screen. Other values
                // keep it open.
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
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_view:
                if (questionPointer > 0) {
                    PreviewQuestionDialog.getInstance(myDatabase, strProjectId, strActivityId, strSubjectId, strFormId, "Follow Up Form", "Follow Up Form", strStakeHolderId, arlDBQuestionsList, questionPointer, strGenerateId).show(getSupportFragmentManager(), "dialog");
                } else {
                    CommonUtils.showAlert(mContext, getString(R.string.no_previous_question));

                }
                break;

            case R.id.tvNext:
                new AsyncTaskNextQuestion().execute();
                break;
            case R.id.tvBackQuestion:
                // Disabled before the task starts, so a quick second tap cannot queue another back
                // step.
                binding.tvBackQuestion.setEnabled(false);
                new AsyncTaskBackQuestion().execute();
                break;
            case R.id.tv_partially_submit:

                new AsyncTaskPartiallySubmit().execute();

                break;

            case R.id.ivAddMore:
                // multiple_number_answer is the total number of allowed responses and must parse
                // as an integer. With "3", this branch adds while addMoreResponse.size() - 1 < 2,
                // and the other branch adds while countMoreResponse < 2.
                if (isFirstTimeAddMap != null && isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                    isFirstTimeAddMap.put(formQuestionDbModel.questionId, false);
                    if ((addMoreResponse.size() - 1) < (Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1)) {
                        if (!isFirsTimeAdd) {
                            firstAddMoreAnswer = getViewOnType.getCurrentSelectedViewGroup();
                            isFirsTimeAdd = true;
                        }
                        setView(formQuestionDbModel, true);
                    } else {
                        Toast.makeText(mContext, "No more answer response required.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (countMoreResponse < (Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1)) {
                        countMoreResponse += 1;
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
                        // A MultipleFields response uses five child views. When more than five are
                        // present, the last five are removed: with 10 children, indexes 9 down to
                        // 5 go and 5 remain.
                        if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields") && binding.llMultiField.getChildCount() > 5) {
                            ViewGroup viewGroupChild = (ViewGroup) binding.llMultiField.getChildAt(binding.llMultiField.getChildCount() - 1);
                            int position = binding.llMultiField.indexOfChild(viewGroupChild);
                            for (int it = 0; it <= 4; it++) {
                                binding.llMultiField.removeViewAt(position);
                                position = position - 1;
                            }
                        }
                        // The first response is never removed. This branch needs at least two
                        // entries, and the other needs countMoreResponse above zero.
                        if ((addMoreResponse.size() - 1) > 0) {
                            addMoreResponse.remove(addMoreResponse.size() - 1);
                            if (binding.llAnswer.getChildCount() > 0) {
                                binding.llAnswer.removeViewAt(binding.llAnswer.getChildCount() - 1);
                            }
                        }
                    } else {
                        if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields") && binding.llMultiField.getChildCount() > 5) {
                            ViewGroup viewGroupChild = (ViewGroup) binding.llMultiField.getChildAt(binding.llMultiField.getChildCount() - 1);
                            int position = binding.llMultiField.indexOfChild(viewGroupChild);
                            for (int it = 0; it <= 4; it++) {
                                binding.llMultiField.removeViewAt(position);
                                position = position - 1;
                            }
                        }
                        if (countMoreResponse > 0) {
                            addMoreResponse.remove(addMoreResponse.size() - 1);
                            if (binding.llAnswer.getChildCount() > 0) {
                                binding.llAnswer.removeViewAt(binding.llAnswer.getChildCount() - 1);
                            }
                            countMoreResponse -= 1;
                        }
                    }

                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 is the camera request handed to the barcode scanner. It needs exactly one
        // result, and that result must be granted.
        if (requestCode == 0) {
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
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Snackbar.x(binding.llHeader.tvHeader, "Permission Granted.", Snackbar.LENGTH_LONG).s();
            callApi();
        } else {
            Snackbar.x(binding.llHeader.tvHeader, "Permission Denied.", Snackbar.LENGTH_LONG).s();
        }

    }

    @Override
    public void doLogout() {
        // Timer expiry only sends the "interact_user" broadcast. The password prompt opens from
        // onEventMainThread when that same string arrives as an event.
        sendBroadcast(new Intent("interact_user"));
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every touch restarts the logout timer, so it expires only after a stretch with no
        // interaction.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @j_2
    public void onEventMainThread(String msg) {
        if (msg != null && msg.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(this, this);
        }
    }

    class AsyncLoadDataFirst extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // callApi runs on the main thread in onPostExecute, at least 100 ms after the task
                // starts.
                Thread.sleep(100);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
            callApi();
            // The progress bar is hidden after a fixed one-second delay, whatever callApi is
            // doing.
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
        protected Void doInBackground(Void... arg0) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

    }


}
