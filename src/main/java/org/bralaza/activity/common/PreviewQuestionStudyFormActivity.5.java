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
import org.bralaza.database.FormActivityQuestionsTable;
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

public class PreviewQuestionStudyFormActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {
    private org.bralaza.databinding.ActivityPreviewQuestionsBinding binding;
    private LocationTracker locationTracker;
    private String latitude, longitude;
    private Activity mContext;
    private SQLiteDatabase myDatabase;
    private HBNCApplication hbncApplication;
    private AppSession appSession;

    // for add more
    private int countMoreResponse = 0;
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private GetViewOnType getViewOnType;
    private ViewGroup viewGroup;

    private FormQuestionDbModel formQuestionDbModel;
    private String strFormId;
    private String strStakeHolderId;

    /*
     * for study form skip
     * */
    private void skipFieldsStudyForm(String answer, List<FieldSkipPatternModel> listFormSkipPattern, String strStakeHolderId, String strFormId, String strFormVersion, boolean isToBeSkip, List<OptionsModel> optionsModels) {
        for (FieldSkipPatternModel formSkipPatternModel : listFormSkipPattern) {
            List<String> listResponse = formSkipPatternModel.response;
            List<String> formattedAnswer = getFormattedAnswerKey(answer, optionsModels, formSkipPatternModel.question_type);

            for (String getAnswer : formattedAnswer) {

                if (formSkipPatternModel.is_unknown != null && !formSkipPatternModel.is_unknown.equalsIgnoreCase("0")) {
                    String[] strSplitedSkip = formSkipPatternModel.skip_questions.split(",");

                    for (int i = 0; i < strSplitedSkip.length; i++) {

                        FormActivityQuestionsTable formActivityQuestionsTable;
                        // unknown-value answers skip the question, any other answer releases it
                        if (getAnswer.equalsIgnoreCase("9999999999999999") || getAnswer.equalsIgnoreCase("99-99-9999")
                                || getAnswer.equalsIgnoreCase("99:99") || getAnswer.equalsIgnoreCase("99-99-9999 99:99")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                            String QuestionSkipFormID = formActivityQuestionsTable.getQuestionSkipFrom(appSession.getUserId(), strSplitedSkip[i], this.strStakeHolderId);

                            if (QuestionSkipFormID == null || QuestionSkipFormID.equalsIgnoreCase("")) {
                                formActivityQuestionsTable.updateSkipQuestion(appSession.getUserId(), strSplitedSkip[i], strStakeHolderId, strFormId, strFormVersion, 1, formSkipPatternModel.question_id);
                            }
                        } else {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                            if (formSkipPatternModel.question_id.equalsIgnoreCase(formActivityQuestionsTable.getQuestionSkipFrom(appSession.getUserId(), strSplitedSkip[i], this.strStakeHolderId))) {
                                formActivityQuestionsTable.updateSkipQuestion(appSession.getUserId(), strSplitedSkip[i], strStakeHolderId, strFormId, strFormVersion, 0, "");
                            }
                        }
                    }

                } else {
                    for (int j = 0; j < listResponse.size(); j++) {

                        if (getAnswer.equalsIgnoreCase(listResponse.get(j))) {
                            String[] strSplitedSkip = formSkipPatternModel.skip_questions.split(",");

                            for (int i = 0; i < strSplitedSkip.length; i++) {

                                if (isToBeSkip) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }

                                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                                    String QuestionSkipFormID = formActivityQuestionsTable.getQuestionSkipFrom(appSession.getUserId(), strSplitedSkip[i], this.strStakeHolderId);

                                    if (QuestionSkipFormID == null || QuestionSkipFormID.equalsIgnoreCase(""))
                                        formActivityQuestionsTable.updateSkipQuestion(appSession.getUserId(), strSplitedSkip[i], strStakeHolderId, strFormId, strFormVersion, 1, formSkipPatternModel.question_id);
                                } else {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }

                                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                                    if (formSkipPatternModel.question_id.equalsIgnoreCase(formActivityQuestionsTable.getQuestionSkipFrom(appSession.getUserId(), strSplitedSkip[i], this.strStakeHolderId)))
                                        formActivityQuestionsTable.updateSkipQuestion(appSession.getUserId(), strSplitedSkip[i], strStakeHolderId, strFormId, strFormVersion, 0, "");

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void skipForm(String answerKey, List<FormSkipPatternModel> listFormSkipPattern, String strStakeHolderId, List<OptionsModel> optionsModels, boolean isToBeSkip) {
        if (listFormSkipPattern == null || listFormSkipPattern.size() <= 0) {
            return;
        }

        for (FormSkipPatternModel formSkipPatternModel : listFormSkipPattern) {
            List<String> listResponse = formSkipPatternModel.response;
            List<String> formattedAnswer = getFormattedAnswerKey(answerKey, optionsModels, formSkipPatternModel.question_type);

            for (String getAnswer : formattedAnswer) {
                for (int j = 0; j < listResponse.size(); j++) {
                    if (getAnswer.trim().equalsIgnoreCase(listResponse.get(j).trim())) {
                        String[] strSplitedSkip = formSkipPatternModel.skip_forms.split(",");

                        for (int i = 0; i < strSplitedSkip.length; i++) {

                            if (isToBeSkip) {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), strSplitedSkip[i], strStakeHolderId, 1);
                            } else {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), strSplitedSkip[i], strStakeHolderId, 0);
                            }
                        }
                    }
                }
            }
        }
    }


    private void updateFormList(String formStatus) {
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
            stakeHolderFormListTable.updateStatus(appSession.getUserId(), strFormId, formStatus, strStakeHolderId, 1);

        } catch (Exception e) {
            e.printStackTrace();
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
        if (resultCode == RESULT_OK) {
            if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
                new PictureView(PreviewQuestionStudyFormActivity.this)
                        .onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == 200) {
                new VideoView(PreviewQuestionStudyFormActivity.this)
                        .onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            }else if (requestCode == 201) {
                new FileImportView(PreviewQuestionStudyFormActivity.this)
                        .onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            }else if (requestCode == 0) {
                new BarCodeScanner(PreviewQuestionStudyFormActivity.this)
                        .onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            }else {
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
                if (isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                    addMoreResponse.add(viewGroup);
                    isFirstTimeAddMap.put(formQuestionDbModel.questionId, false);
                }

                if (countMoreResponse < Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1) {
                    countMoreResponse++;
                    setView(formQuestionDbModel, true);
                } else
                    Toast.makeText(mContext, "No more answer response required.", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ivSubMore:
                if (addMoreResponse.size() > 0) {
                    countMoreResponse--;
                    if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                        if (binding.llMultiField.getChildCount() > 5) {
                            ViewGroup viewGroup = (ViewGroup) binding.llMultiField.getChildAt
                                    (binding.llMultiField.getChildCount() - 1);

                            int childPosition = binding.llMultiField.indexOfChild(viewGroup);

                            for (int i = 0; i <= 4; i++) {
                                binding.llMultiField.removeViewAt(childPosition);
                                childPosition--;
                            }

                        }
                    } else {
                        if (binding.llAnswer.getChildCount() > 0)
                            binding.llAnswer.removeViewAt(binding.llAnswer.getChildCount() - 1);
                    }
                    addMoreResponse.remove(addMoreResponse.size() - 1);
                }
                break;
            case R.id.tvBackQuestion: {
                (new AsyncTaskBackQuestion()).execute();
            }
            break;
            case R.id.tvNext: {
                (new AsyncTaskNextQuestion()).execute();
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = f_2
                .j(this, R.layout.activity_preview_questions);
        hbncApplication = (HBNCApplication) getApplicationContext();
        mContext = this;
        appSession = new AppSession(this);
        c_2.c().n(this);
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        getIntentValues();
        getIds();
        setListeners();
        setHeader();
        getFormVersion();
        locationTracker = LocationTracker.getInstance(mContext, this);
        callApi();
    }

    @j_2
    public void onEventMainThread(String event) {
        if (event != null && event.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(this, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        appSession.setCookie(0L);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Snackbar.x(binding.llHeader.tvHeader,
                    "Permission Granted.", 0).s();
            switch (requestCode) {
                case 1: {
                    callApi();
                    break;
                }
            }
        } else {
            Snackbar.x(binding.llHeader.tvHeader,
                    "Permission Denied.", 0).s();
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
        LogOutTimerUtil.startLogoutTimer(this, this);
    }


}
