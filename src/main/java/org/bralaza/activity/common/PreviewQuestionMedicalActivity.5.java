package org.bralaza.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.d_2;
import androidx.databinding.f_2;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.c_2;
import org.greenrobot.eventbus.j_2;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
import org.bralaza.R;
import org.bralaza.database.DbHelper;
import org.bralaza.database.MedicalFormQuestionAnswerTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.databinding.ActivityPreviewQuestionsBinding;
import org.bralaza.dynamic.dynamicview.BarCodeScanner;
import org.bralaza.dynamic.dynamicview.FileImportView;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.PictureView;
import org.bralaza.dynamic.dynamicview.VideoView;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.serviceModel.FormSkipPatternModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;

/**
 * Previews form questions one at a time, writes skip flags for fields and forms based on the
 * answer, and logs the user out after inactivity.
 */
public class PreviewQuestionMedicalActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private ActivityPreviewQuestionsBinding binding;
    private Activity mContext;
    private HBNCApplication hbncApplication;
    private AppSession appSession;
    private SQLiteDatabase myDatabase;

    private GetViewOnType getViewOnType;

    /**
     * Keyed by questionId; an entry for the current question means its first response view still
     * has to be stored in addMoreResponse.
     */
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    /**
     * Holds one entry per extra response currently shown, so its size is how many responses the
     * remove button may take away.
     */
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private FormQuestionDbModel formQuestionDbModel;
    private ViewGroup viewGroup;
    /**
     * Extra responses added beyond the first; capped at multiple_number_answer minus one.
     */
    private int countMoreResponse = 0;

    private String strFormId, strStakeHolderId, strGenerateId;

    private LocationTracker locationTracker;
    private String longitude;
    private String latitude;

    /**
     * Each skip_questions entry is flagged 1 (skip) or 0 (show) against this question, section,
     * position and strGenerateId.
     */
    private void skipFieldsStudyForm(String answer, List<FieldSkipPatternModel> fieldSkipPatterns, String questionId, String sectionId, String position, boolean isSelected, List<OptionsModel> options) {
        for (FieldSkipPatternModel fieldSkipPattern : fieldSkipPatterns) {
            List<String> responseList = fieldSkipPattern.response;
            List<String> answerList = getFormattedAnswerKey(answer, options, fieldSkipPattern.question_type);
            for (String key : answerList) {
                // Patterns with is_unknown set to anything but "0" ignore the response list: every
                // skip question is written, and the flag depends only on whether the key is an
                // unknown sentinel.
                if (fieldSkipPattern.is_unknown != null && !fieldSkipPattern.is_unknown.equalsIgnoreCase("0")) {
                    String[] skipQuestions = fieldSkipPattern.skip_questions.split(",");
                    for (int j = 0; j < skipQuestions.length; j++) {
                        MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable;
                        // Sentinel values entered for an "unknown" answer
                        if (key.equalsIgnoreCase("9999999999999999") || key.equalsIgnoreCase("99-99-9999") || key.equalsIgnoreCase("99:99") || key.equalsIgnoreCase("99-99-9999 99:99")) {
                            // The handle may have been closed since onCreate, so it is reopened
                            // before every write.
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDatabase, mContext);
                            medicalFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipQuestions[j], questionId, sectionId, position, 1, strGenerateId);
                        } else {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDatabase, mContext);
                            medicalFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipQuestions[j], questionId, sectionId, position, 0, strGenerateId);
                        }
                    }
                } else {
                    // Here only keys listed in the pattern's responses write anything, and the
                    // flag follows isSelected, so unselecting an option clears the skip it set.
                    // Keys are matched without trimming, unlike in skipForm.
                    for (int i = 0; i < responseList.size(); i++) {
                        if (key.equalsIgnoreCase(responseList.get(i))) {
                            String[] skipQuestions = fieldSkipPattern.skip_questions.split(",");
                            for (int j = 0; j < skipQuestions.length; j++) {
                                MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable;
                                if (isSelected) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDatabase, mContext);
                                    medicalFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipQuestions[j], questionId, sectionId, position, 1, strGenerateId);
                                } else {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDatabase, mContext);
                                    medicalFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipQuestions[j], questionId, sectionId, position, 0, strGenerateId);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A null or empty pattern list does nothing. Entries from skip_forms are passed on as split,
     * so spaces around commas stay in the form ids.
     */
    private void skipForm(String answer, List<FormSkipPatternModel> formSkipPatterns, String ans_type, List<OptionsModel> options, boolean isSelected) {
        if (formSkipPatterns != null && formSkipPatterns.size() > 0) {
            for (FormSkipPatternModel formSkipPattern : formSkipPatterns) {
                List<String> responseList = formSkipPattern.response;
                List<String> answerList = getFormattedAnswerKey(answer, options, formSkipPattern.question_type);
                for (String key : answerList) {
                    for (int i = 0; i < responseList.size(); i++) {
                        if (key.trim().equalsIgnoreCase(responseList.get(i).trim())) {
                            String[] skipForms = formSkipPattern.skip_forms.split(",");
                            for (int j = 0; j < skipForms.length; j++) {
                                StakeHolderFormListTable stakeHolderFormListTable;
                                if (isSelected) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                    stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), skipForms[j], ans_type, 1);
                                } else {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                    stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), skipForms[j], ans_type, 0);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Any failure is only printed; the form list keeps its old status.
     */
    private void updateFormList(String status) {
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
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
    public void gotLocation(Location location) {
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            // Codes 1 to 3 are picture results, 200 video, 201 file import and 0 barcode. Each one
            // is delivered to the view group that is currently selected.
            if ((requestCode == 1) || (requestCode == 2) || (requestCode == 3)) {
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
                // Any other code is a child screen's result. A common_result of 1 or 2 is passed
                // on to this screen's caller and closes it. Other values keep the preview open.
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
            case R.id.ivAddMore:
                // The original response view is stored only once, on the first add for this
                // question.
                if (isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                    addMoreResponse.add(viewGroup);
                    isFirstTimeAddMap.put(formQuestionDbModel.questionId, false);
                }
                // multiple_number_answer counts the original response too, so "3" allows two added
                // ones. It must be a numeric string or parseInt throws.
                if (countMoreResponse < (Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1)) {
                    countMoreResponse += 1;
                    setView(formQuestionDbModel, true);
                } else {
                    Toast.makeText(mContext, "No more answer response required.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ivSubMore:
                if (addMoreResponse.size() > 0) {
                    countMoreResponse -= 1;
                    // Each added MultipleFields response takes five children of llMultiField. The
                    // first five belong to the original response and are never removed.
                    if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                        if (binding.llMultiField.getChildCount() > 5) {
                            ViewGroup viewGroup = (ViewGroup) binding.llMultiField.getChildAt(binding.llMultiField.getChildCount() - 1);
                            int indexOfChild = binding.llMultiField.indexOfChild(viewGroup);
                            // Removes the last five children, walking back from the end.
                            for (int i = 0; i <= 4; i++) {
                                binding.llMultiField.removeViewAt(indexOfChild);
                                indexOfChild--;
                            }
                        }
                    } else {
                        if (binding.llAnswer.getChildCount() > 0)
                            binding.llAnswer.removeViewAt(binding.llAnswer.getChildCount() - 1);
                    }
                    // Kept in step with the views removed above.
                    addMoreResponse.remove(addMoreResponse.size() - 1);
                }
                break;
            case R.id.tvBackQuestion:
                new AsyncTaskBackQuestion().execute();
                break;
            case R.id.tvNext:
                new AsyncTaskNextQuestion().execute();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view must exist before getIds and setListeners run.
        binding = f_2.j(this, R.layout.activity_preview_questions);
        hbncApplication = (HBNCApplication) getApplicationContext();
        mContext = this;
        appSession = new AppSession(this);
        c_2.c().n(this);
        // Must be opened here, because every later write calls myDatabase.isOpen() and would fail
        // on null.
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        getIntentValues();
        getIds();
        setListeners();
        setHeader();
        getFormVersion();
        locationTracker = LocationTracker.getInstance(mContext, this);
        // Runs last, after the location tracker has been created.
        callApi();
    }

    @j_2
    public void onEventMainThread(String event) {
        // Only the "interact_user" event opens the re-enter password dialog. Null and other
        // strings are ignored.
        if (event != null && event.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(this, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The cookie is 0 while paused and holds the resume time otherwise. The logout timer runs
        // only while this screen is in front.
        appSession.setCookie(0);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked. Request code 1 retries callApi once permission
        // is granted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Snackbar.x(binding.llHeader.tvHeader, "Permission Granted.", 0).s();
            if (requestCode == 1) {
                callApi();
            }
        } else {
            Snackbar.x(binding.llHeader.tvHeader, "Permission Denied.", 0).s();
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
        // Every touch restarts the inactivity timer, so logout happens only after a full idle
        // period.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    /**
     * Only waits 100 ms off the main thread. An interrupted wait is printed and still returns
     * null.
     */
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
