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
import org.bralaza.database.ContactInfoFormQuestionAnswerTable;
import org.bralaza.database.DbHelper;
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

public class PreviewQuestionContactUsActivity extends AppCompatActivity implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {
    private ActivityPreviewQuestionsBinding binding;
    private Activity mContext;

    private String strFormId;
    private String strStakeHolderId;
    private ViewGroup viewGroup;
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    private List<ViewGroup> addMoreResponse = new ArrayList<>();

    private LocationTracker locationTracker;
    private String latitude;
    private String longitude;
    private FormQuestionDbModel formQuestionDbModel;
    private GetViewOnType getViewOnType;
    private int countMoreResponse = 0;
    private AppSession appSession;

    private SQLiteDatabase myDatabase;
    private HBNCApplication hbncApplication;



    /**
     * Applies field skip rules to the current answers. When is_unknown is set and not "0", every
     * listed target is toggled by whether the answer is a placeholder value, and the response list
     * is ignored. Otherwise only answers equal to a configured response act on the targets.
     * skip_questions is split on commas without trimming, so ids must not carry spaces.
     */
    private void skipFieldsStudyForm(String formType, List<FieldSkipPatternModel> fieldSkipPatternModelList, String subStudyID, String formID, String formVersion, boolean ischecked, List<OptionsModel> optionsModelList) {
        for (FieldSkipPatternModel fieldSkipPatternModel : fieldSkipPatternModelList) {
            List<String> responseFromQuestion = fieldSkipPatternModel.response;
            List<String> strFormattedAnswerKey = getFormattedAnswerKey(formType, optionsModelList, fieldSkipPatternModel.question_type);
            for (String strFormattedAnswer : strFormattedAnswerKey) {
                String strIsUnknown = fieldSkipPatternModel.is_unknown;
                if (strIsUnknown != null && !strIsUnknown.equalsIgnoreCase("0")) {
                    String[] skipQuestionsArray = fieldSkipPatternModel.skip_questions.split(",");
                    for (int i = 0; i < skipQuestionsArray.length; i++) {
                        // Placeholder "unknown" answers skip the question; real answers release a skip set by this question
                        if (!strFormattedAnswer.equalsIgnoreCase("9999999999999999") && !strFormattedAnswer.equalsIgnoreCase("99-99-9999") && !strFormattedAnswer.equalsIgnoreCase("99:99") && !strFormattedAnswer.equalsIgnoreCase("99-99-9999 99:99")) {
                            // myDatabase is reopened from DbHelper whenever it is found closed,
                            // before each table wrapper is built on it.
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDatabase);
                            String strSkipQuestionID = contactInfoFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestionsArray[i], strStakeHolderId);
                            // A skip is cleared only when this question is its recorded source, so
                            // a skip placed by another question survives.
                            if (fieldSkipPatternModel.question_id.equalsIgnoreCase(strSkipQuestionID)) {
                                contactInfoFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipQuestionsArray[i], subStudyID, formID, formVersion, 0, "");
                            }
                        } else {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDatabase);
                            String strSkipQuestionID = contactInfoFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestionsArray[i], strStakeHolderId);
                            // A skip is claimed only when no question already owns it (null or
                            // empty source), so the first question to skip a target keeps
                            // ownership.
                            if (strSkipQuestionID == null || strSkipQuestionID.equalsIgnoreCase("")) {
                                contactInfoFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipQuestionsArray[i], subStudyID, formID, formVersion, 1, fieldSkipPatternModel.question_id);
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < responseFromQuestion.size(); i++) {
                        if (strFormattedAnswer.equalsIgnoreCase(responseFromQuestion.get(i))) {
                            String[] skipQuestionsArray = fieldSkipPatternModel.skip_questions.split(",");
                            for (int j = 0; j < skipQuestionsArray.length; j++) {
                                // Checked sets the skip with this question as its source;
                                // unchecked releases only skips this question owns.
                                if (ischecked) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDatabase);
                                    String strSkipQuestionID = contactInfoFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestionsArray[j], strStakeHolderId);
                                    if (strSkipQuestionID == null || strSkipQuestionID.equalsIgnoreCase("")) {
                                        contactInfoFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipQuestionsArray[j], subStudyID, formID, formVersion, 1, fieldSkipPatternModel.question_id);
                                    }
                                } else {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDatabase);
                                    String strSkipQuestionID = contactInfoFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestionsArray[j], strStakeHolderId);
                                    if (fieldSkipPatternModel.question_id.equalsIgnoreCase(strSkipQuestionID)) {
                                        contactInfoFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipQuestionsArray[j], subStudyID, formID, formVersion, 0, "");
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
     * Applies form skip rules. Unlike field skips, answers and responses are trimmed before
     * comparing, and there is no ownership check: unchecking a matching answer sets the flag to 0
     * whichever answer set it. A null or empty rule list does nothing.
     */
    private void skipForm(String formType, List<FormSkipPatternModel> formSkipPatternModelList, String strFormID, List<OptionsModel> optionsModelList, boolean ischecked) {
        if (formSkipPatternModelList != null && formSkipPatternModelList.size() > 0) {
            for (FormSkipPatternModel formSkipPatternModel : formSkipPatternModelList) {
                List<String> responseFromQuestion = formSkipPatternModel.response;
                List<String> modifiedFormattedAnswerKey = getFormattedAnswerKey(formType, optionsModelList, formSkipPatternModel.question_type);
                for (String getAnswerKey : modifiedFormattedAnswerKey) {
                    for (int i = 0; i < responseFromQuestion.size(); i++) {
                        if (getAnswerKey.trim().equalsIgnoreCase(responseFromQuestion.get(i).trim())) {
                            String[] strSkipForms = formSkipPatternModel.skip_forms.split(",");
                            for (int j = 0; j < strSkipForms.length; j++) {
                                if (ischecked) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                    stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), strSkipForms[j], strFormID, 1);
                                } else {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                    stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), strSkipForms[j], strFormID, 0);
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Writes the status for the current form and stakeholder. Exceptions are printed and
     * swallowed, so a failed write leaves the list as it was, with no message to the user.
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


    /**
     * The background step only waits 100 ms and returns null.
     */
    class AsyncTaskNextQuestion extends  AsyncTask<Void, Void, Void> {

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
     * Called through LogOutListener. It broadcasts "interact_user", the same string
     * onEventMainThread reacts to.
     */
    @Override
    public void doLogout() {
        Intent logoutIntent = new Intent("interact_user");
        sendBroadcast(logoutIntent);
    }

    /**
     * Coordinates are kept as strings and stay null until the first fix arrives.
     */
    @Override
    public void gotLocation(Location location) {
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    /**
     * Only RESULT_OK is handled. Codes 1 to 3 are pictures, 200 is video, 201 is a file and 0 is a
     * barcode. Each goes to the view group selected when the request was made.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
                new PictureView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == 200) {
                new VideoView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == 201) {
                new FileImportView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == 0) {
                new BarCodeScanner(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else {
                // Any other code is a child screen's result. A common_result of 1 or 2 is passed
                // up unchanged and closes this screen; any other value keeps it open.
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
                } else {
                    return;
                }

            }
        }
    }


    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.tvNext) {
            AsyncTaskNextQuestion asyncTaskNextQuestion = new AsyncTaskNextQuestion();
            asyncTaskNextQuestion.execute();


        } else if (i == R.id.tvBackQuestion) {
            AsyncTaskBackQuestion asyncTaskBackQuestion = new AsyncTaskBackQuestion();
            asyncTaskBackQuestion.execute();

        }else if (i == R.id.ivAddMore){
            if (isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                addMoreResponse.add(viewGroup);
                isFirstTimeAddMap.put(formQuestionDbModel.questionId, false);
            }
            // multiple_number_answer is the total number of responses, and countMoreResponse
            // counts the extra ones beyond the first. With "3", two presses are allowed (0 to 1 to
            // 2), and the third shows the toast. A non-numeric value makes parseInt throw.
            if (countMoreResponse < Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1) {
                countMoreResponse++;
                setView(formQuestionDbModel, true);
            } else {
                Toast.makeText(mContext, "No more answer response required.", Toast.LENGTH_SHORT).show();
            }
        }else if (i == R.id.ivSubMore) {
            // The counter is lowered only when an extra response is tracked, and it drops together
            // with the last tracked view group.
            if (addMoreResponse.size() > 0) {
                countMoreResponse--;
                if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                    // Each multi-field response adds five child views. The "> 5" check keeps the
                    // first block. Removal walks back from the last child: with 15 children,
                    // indices 14 down to 10 go.
                    if (binding.llMultiField.getChildCount() > 5) {
                        ViewGroup viewGroup = (ViewGroup) binding.llMultiField.getChildAt(binding.llMultiField.getChildCount() - 1);
                        int indexToRemove = binding.llMultiField.indexOfChild(viewGroup);
                        // Remove the last five views of the multi-field block
                        for (int i2 = 0; i2 <= 4; i2++) {
                            binding.llMultiField.removeViewAt(indexToRemove);
                            indexToRemove--;
                        }
                    }
                } else if (binding.llAnswer.getChildCount() > 0) {
                    binding.llAnswer.removeViewAt(binding.llAnswer.getChildCount() - 1);
                }
                addMoreResponse.remove(addMoreResponse.size() - 1);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_preview_questions);
        hbncApplication = (HBNCApplication) getApplicationContext();
        mContext = PreviewQuestionContactUsActivity.this;
        appSession = new AppSession(mContext);
        EventBus.getDefault().register(this);
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        getIntentValues();
        getIds();
        setListeners();
        setHeader();
        getFormVersion();
        locationTracker = LocationTracker.getInstance(mContext, this);
        callApi();
    }

    /**
     * Only the "interact_user" string opens the re-enter password dialog; other String events are
     * ignored.
     */
    @Subscribe
    public void onEventMainThread(String event) {
        if (event != null && event.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(this, this);

        }

    }

    /**
     * Clearing the cookie and stopping the timer means the inactivity logout does not run while
     * the screen is in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        appSession.setCookie(0L);
        LogOutTimerUtil.stopLogoutTimer();
    }

    /**
     * Only the first grant result is checked. For request 1, a grant retries callApi.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grandResults) {
        if (grandResults.length > 0 && grandResults[0] == PackageManager.PERMISSION_GRANTED) {

            Snackbar.make(binding.llHeader.tvHeader, "Permission Granted.", Snackbar.LENGTH_LONG).show();
            if (requestCode == 1) {
                callApi();
            }
        } else {
            Snackbar.make(binding.llHeader.tvHeader, "Permission Denied.", Snackbar.LENGTH_LONG).show();

        }
    }

    /**
     * Stamps the resume time and restarts the inactivity timer each time the screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(mContext, this);
    }

    /**
     * Every touch restarts the timer, so only time without interaction leads to doLogout.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        LogOutTimerUtil.startLogoutTimer(mContext, this);
    }
}
