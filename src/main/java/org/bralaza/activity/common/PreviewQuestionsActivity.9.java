package org.bralaza.activity.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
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
import org.bralaza.database.DbHelper;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.databinding.ActivityPreviewQuestionsBinding;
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
import org.bralaza.utils.LocationSession;
import org.bralaza.utils.LogOutTimerUtil;

public class PreviewQuestionsActivity extends AppCompatActivity implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    private int countMoreResponse = 0;
    private ActivityPreviewQuestionsBinding binding;
    private Activity mContext;
    private HBNCApplication hbncApplication;
    private GetViewOnType getViewOnType;
    private SQLiteDatabase myDataBase;
    private AppSession appSession;
    private LocationTracker locationTracker;
    private String latitude, longitude;
    private String strFormId;
    private String strStakeHolderId;

    private ViewGroup viewGroup;
    private FormQuestionDbModel formQuestionDbModel;

    /**
     * Applies field skip patterns to the screening question table for one answered question. When
     * the answer matches a pattern and isSkip is true, each listed question is marked skipped
     * (flag 1) with this pattern's question_id as its source. When isSkip is false, a listed
     * question is cleared only if that same question_id is its recorded source, so skips set by
     * other questions stay in place.
     */
    private void skipFields(String questionId, List<FieldSkipPatternModel> skip_patternModelList, String formId, String stakehlderId, String formVer, boolean isSkip, List<OptionsModel> optionsModels) {
        for (FieldSkipPatternModel models : skip_patternModelList) {
            List<String> getdata = new ArrayList<>();
            List<String> getdemodata = getFormattedAnswerKey(questionId, optionsModels, models.question_type);
            getdata.addAll(getdemodata);
            for (String data1 : getdata) {
                // A null or "0" is_unknown means the answer is compared against the pattern's
                // response list. Any other value uses the fixed literal answers in the else
                // branch.
                if (models.is_unknown == null || models.is_unknown.equalsIgnoreCase("0")) {
                    if (models.response != null) {
                        for (int i = 0; i < models.response.size(); i++) {
                            // skip_questions is a comma-separated list of question ids. For
                            // example, "q5,q7" yields two targets. The split is rebuilt for each
                            // response index but gives the same array every time.
                            String[] skip_ques = models.skip_questions.split(",");
                            if(data1.trim().equalsIgnoreCase(models.response.get(i))) {
                                for (int s = 0; s < skip_ques.length; s++) {
                                    ScreeningFormActivityQuetionTable questionsTable;
                                    if (isSkip) {
                                        if (!myDataBase.isOpen())
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        questionsTable = new ScreeningFormActivityQuetionTable(myDataBase);
                                        String s1 = questionsTable.getQuestionSkipFrom(appSession.getUserId(), skip_ques[s], formVer);
                                        // Only a question with no existing skip source is claimed.
                                        // The first pattern to skip a question keeps ownership,
                                        // and later matches leave its source unchanged.
                                        if(s1 == null || s1.equalsIgnoreCase("")) {
                                            questionsTable.updateSkipQuestion(appSession.getUserId(), skip_ques[s], formId, stakehlderId, formVer, 1, models.question_id);
                                        }
                                    } else {
                                        if (!myDataBase.isOpen())
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        questionsTable = new ScreeningFormActivityQuetionTable(myDataBase);
                                        String s1 = questionsTable.getQuestionSkipFrom(appSession.getUserId(), skip_ques[s], formVer);
                                        // The question is unskipped only when this pattern is the
                                        // recorded source, so an unrelated skip is not undone.
                                        if(models.question_id.equalsIgnoreCase(s1)) {
                                            questionsTable.updateSkipQuestion(appSession.getUserId(), skip_ques[s], formId, stakehlderId, formVer, 0, "");
                                        }
                                    }
                                }
                            } else if (skip_ques.length > 0) {
                                if (!isSkip) {
                                    if (skip_ques.length > 0) {
                                        for (int s = 0; s < skip_ques.length; s++) {
                                            if (!myDataBase.isOpen())
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            ScreeningFormActivityQuetionTable questionsTable = new ScreeningFormActivityQuetionTable(myDataBase);
                                            String s1 = questionsTable.getQuestionSkipFrom(appSession.getUserId(), skip_ques[s], formVer);
                                            if(models.question_id.equalsIgnoreCase(s1)) {
                                                questionsTable.updateSkipQuestion(appSession.getUserId(), skip_ques[s], formId, stakehlderId, formVer, 0, "");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    String[] skip_ques = models.skip_questions.split(",");
                    for (int s = 0; s < skip_ques.length; s++) {
                        ScreeningFormActivityQuetionTable questionsTable;
                        // In the is_unknown branch, only these four literal answers skip the
                        // listed questions. Any other answer clears skips whose source is this
                        // pattern's question.
                        if (data1.equalsIgnoreCase("9999999999999999") || data1.equalsIgnoreCase("99-99-9999")
                                || data1.equalsIgnoreCase("99:99") || data1.equalsIgnoreCase("99-99-9999 99:99")) {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            questionsTable = new ScreeningFormActivityQuetionTable(myDataBase);
                            String s1 = questionsTable.getQuestionSkipFrom(appSession.getUserId(), skip_ques[s], formVer);
                            // The question is already skipped from some source, so it is left as
                            // is.
                            if(!(s1 == null || s1.equalsIgnoreCase(""))) {
                                continue;
                            }
                            questionsTable.updateSkipQuestion(appSession.getUserId(), skip_ques[s], formId, stakehlderId, formVer, 1, models.question_id);
                        } else {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            questionsTable = new ScreeningFormActivityQuetionTable(myDataBase);
                            String s1 = questionsTable.getQuestionSkipFrom(appSession.getUserId(), skip_ques[s], formVer);
                            // The question was skipped by another question, or not skipped at all,
                            // so it is left untouched.
                            if(!models.question_id.equalsIgnoreCase(s1)) {
                                continue;
                            }
                            questionsTable.updateSkipQuestion(appSession.getUserId(), skip_ques[s], formId, stakehlderId, formVer, 0, "");
                        }
                    }
                }
            }
        }
    }

    /**
     * This follows the same rules as skipFields, but on the stakeholder question table, without a
     * form version. It reads answers through getFormattedAnswer, and matching compares them
     * untrimmed, unlike skipFields, which trims the answer.
     */
    private void skipFieldsStakeHolder(String questionId, List<FieldSkipPatternModel> skip_patternModelList, String formId, String stakehlderId, boolean isSkip) {
        String skip_questions = "";
        for (FieldSkipPatternModel models : skip_patternModelList) {
            List<String> responses = models.response;
            for (String data1 : getFormattedAnswer(questionId, models.question_type)) {
                if (models.is_unknown == null || models.is_unknown.equalsIgnoreCase("0")) {
                    for (int i = 0; i < responses.size(); i++) {
                        if (data1.equalsIgnoreCase(responses.get(i))) {
                            skip_questions = models.skip_questions;
                            String[] skip_ques = skip_questions.split(",");
                            for (int s = 0; s < skip_ques.length; s++) {
                                if (isSkip) {
                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    StakeHolderActivityQuestionsTable questionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                                    String s1 = questionsTable.getQuestionSkipFrom(appSession.getUserId(), skip_ques[s]);
                                    if(s1 == null || s1.equalsIgnoreCase("")) {
                                        questionsTable.updateSkipQuestion(appSession.getUserId(), skip_ques[s], formId, stakehlderId, 1, models.question_id);
                                    }
                                } else {
                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    StakeHolderActivityQuestionsTable questionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                                    String s1 = questionsTable.getQuestionSkipFrom(appSession.getUserId(), skip_ques[s]);
                                    if(models.question_id.equalsIgnoreCase(s1)) {
                                        questionsTable.updateSkipQuestion(appSession.getUserId(), skip_ques[s], formId, stakehlderId, 0, "");
                                    }
                                }
                            }
                        }
                    }
                } else {
                    String[] skip_ques = models.skip_questions.split(",");
                    for (int s = 0; s < skip_ques.length; s++) {
                        StakeHolderActivityQuestionsTable questionsTable;
                        if (data1.equalsIgnoreCase("9999999999999999") || data1.equalsIgnoreCase("99-99-9999")
                                || data1.equalsIgnoreCase("99:99") || data1.equalsIgnoreCase("99-99-9999 99:99")) {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            questionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                            String s1 = questionsTable.getQuestionSkipFrom(appSession.getUserId(), skip_ques[s]);
                            if(!(s1 == null || s1.equalsIgnoreCase(""))) {
                                continue;
                            }
                            questionsTable.updateSkipQuestion(appSession.getUserId(), skip_ques[s], formId, stakehlderId, 1, models.question_id);
                        } else {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            questionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                            String s1 = questionsTable.getQuestionSkipFrom(appSession.getUserId(), skip_ques[s]);
                            if(!models.question_id.equalsIgnoreCase(s1)) {
                                continue;
                            }
                            questionsTable.updateSkipQuestion(appSession.getUserId(), skip_ques[s], formId, stakehlderId, 0, "");
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets or clears the skip flag on whole forms listed in skip_forms whenever an answer matches
     * a response, with both sides trimmed. A null or empty pattern list does nothing. Unlike the
     * field skips, there is no source check, so clearing applies no matter which question set the
     * flag.
     */
    private void skipForm(String questionId, List<FormSkipPatternModel> skipFormPatternModelList, String formId, List<OptionsModel> optionsModels, boolean isSkip) {
        if (skipFormPatternModelList != null && skipFormPatternModelList.size() > 0) {
            for (FormSkipPatternModel models : skipFormPatternModelList) {
                List<String> responses = models.response;
                for (String data1 : getFormattedAnswerKey(questionId, optionsModels, models.question_type)) {
                    for (int i = 0; i < responses.size(); i++) {
                        if (data1.trim().equalsIgnoreCase(responses.get(i).trim())) {
                            String[] skip_ques = models.skip_forms.split(",");
                            for (int s = 0; s < skip_ques.length; s++) {
                                if (isSkip) {
                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    StakeHolderFormListTable questionsTable = new StakeHolderFormListTable(myDataBase);
                                    questionsTable.updateSkipForm(appSession.getUserId(), skip_ques[s], formId, 1);
                                } else {
                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    StakeHolderFormListTable questionsTable = new StakeHolderFormListTable(myDataBase);
                                    questionsTable.updateSkipForm(appSession.getUserId(), skip_ques[s], formId, 0);
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Submission needs location permission; without it, only the permission request is made. The
     * network location provider must be enabled, otherwise the user is sent to location settings.
     */
    private void submitData(final String status) {
        if (CommonUtils.checkPermission(mContext)) {
            LocationManager service = (LocationManager) mContext.getSystemService(LOCATION_SERVICE);

            boolean enabled = service.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (enabled) {
                // Coordinates are read from LocationSession right after an update is requested.
                // gotLocation may overwrite latitude and longitude afterwards.
                locationTracker.onUpdateLocation();
                LocationSession locationSession = new LocationSession(mContext);
                latitude = locationSession.getLatitude();
                longitude = locationSession.getLongitude();
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                // The dialog cannot be dismissed by tapping outside, so the user must pick Ok or
                // Cancel.
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setMessage(getString(R.string.msg_submition));
                alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        List<FormQuestionDbModel> demolist = new ArrayList<>();
                        // Stored answers are copied into a new list before being passed to
                        // setOfflineData with the requested status.
                        demolist.addAll(getAllDataFromDatabase());
                        setOfflineData(demolist, status);
                    }
                });

                alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel re-enables Next so the user can try submitting again.
                        binding.tvNext.setEnabled(true);
                        dialog.dismiss();
                    }
                });
                alertDialogBuilder.show();
            } else {
                CommonUtils.showYesNoDialogwithBothListener(mContext, 0, R.string.activity_enable_gps, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // onActivityResult takes no action for request code 100, so after
                        // returning from settings the user must submit again.
                        startActivityForResult(intent, 100);
                    }
                });
            }
        } else {
            CommonUtils.requestPermission(mContext);
        }
    }

    /**
     * Marks the current form and stakeholder with the given status. The database is reopened if it
     * was closed. Any exception is printed and swallowed, so a failed update leaves the screen
     * running with the old status.
     */
    private void updateFormList(String status) {
        try {

            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

            StakeHolderFormListTable formListTable = new StakeHolderFormListTable(myDataBase);
            formListTable.updateStatus(appSession.getUserId(), strFormId, status, strStakeHolderId, 1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doLogout() {
        Intent intent = new Intent("interact_user");
        sendBroadcast(intent);
    }

    @Override
    public void gotLocation(Location location) {
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    /**
     * Only RESULT_OK results are handled. Codes 1 to 3 go to the picture view, 200 to the video
     * view and 201 to file import. Each result is applied to the view group currently selected in
     * getViewOnType.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (resultCode == RESULT_OK) {
            // Check which request we're responding to
            if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
                PictureView pictureView = new PictureView(PreviewQuestionsActivity.this);
                pictureView.onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == 200) {
                VideoView videoView = new VideoView(PreviewQuestionsActivity.this);
                videoView.onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == 201) {
                FileImportView fileImportView = new FileImportView(PreviewQuestionsActivity.this);
                fileImportView.onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            }
        }
    }

    /**
     * Left empty so the system back key does nothing. Only iv_back closes this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvNext: {
                AsyncTaskNextQuestion task = new AsyncTaskNextQuestion();
                task.execute();
            }
            break;
            case R.id.tvBackQuestion: {
                AsyncTaskBackQuestion task = new AsyncTaskBackQuestion();
                task.execute();

            }
            break;
            case R.id.ivAddMore:
                if (isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                    addMoreResponse.add(viewGroup);
                    isFirstTimeAddMap.put(formQuestionDbModel.questionId, false);
                }

                // multiple_number_answer is the total number of responses allowed, parsed as an
                // int; a non-numeric value throws NumberFormatException. With 3, countMoreResponse
                // may rise from 0 to 2, giving the first response plus two added ones.
                if (countMoreResponse < Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1) {
                    countMoreResponse++;
                    setView(formQuestionDbModel, true);
                } else {
                    Toast.makeText(mContext, "No more answer response required.", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.ivSubMore:

                // Removal happens only while added responses exist, and the counter is decremented
                // to match.
                if (addMoreResponse.size() > 0) {
                    countMoreResponse--;

                    if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                        // One MultipleFields response takes five child views. The last five are
                        // removed only when more than five exist, so the first response always
                        // remains. For example, with 10 children, indices 9 down to 5 are removed.
                        if (binding.llMultiField.getChildCount() > 5) {
                            ViewGroup viewGroup = (ViewGroup) binding.llMultiField.getChildAt(binding.llMultiField.getChildCount() - 1);
                            int index = binding.llMultiField.indexOfChild(viewGroup);

                            for (int i = 0; i <= 4; i++) {
                                binding.llMultiField.removeViewAt(index);
                                index--;
                            }

                        }
                    } else {
                        if (binding.llAnswer.getChildCount() > 0)
                            binding.llAnswer.removeViewAt(binding.llAnswer.getChildCount() - 1);
                    }
                    addMoreResponse.remove(addMoreResponse.size() - 1);
                }

                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * The background step only waits 100 ms off the main thread.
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

    /**
     * mContext and appSession are set before the database and the location tracker are created,
     * because both are built from mContext.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_preview_questions);
        hbncApplication = (HBNCApplication) getApplicationContext();
        mContext = this;
        appSession = new AppSession(mContext);
        // Registration lets onEventMainThread receive posted String events.
        EventBus.getDefault().register(this);
        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();


        getIntentValues();
        getIds();
        setListeners();
        setHeader();
        locationTracker = LocationTracker.getInstance(mContext, this);
        locationTracker.onUpdateLocation();
        getFormVersion();
        callApi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cookie holds the time of the last resume while this screen is visible and is reset
        // to 0 in onPause.
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Any touch restarts the inactivity logout timer.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    /**
     * Without a threadMode, EventBus delivers this on the posting thread, whatever the method name
     * suggests.
     */
    @Subscribe
    public void onEventMainThread(String mEvent) {
        // Only the "interact_user" event is handled; null and other strings are ignored.
        if (mEvent != null) {
            if (mEvent.equalsIgnoreCase("interact_user")) {
                CommonUtils.openDialogToReEnterPass(this, this);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        appSession.setCookie(0);
        LogOutTimerUtil.stopLogoutTimer();
    }

    /**
     * Only the first grant result is checked. A grant for request code 1 retries callApi, while
     * other codes only show the message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        // check whether the permission was granted or not.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            Snackbar.make(binding.llHeader.tvHeader, "Permission Granted.", Snackbar.LENGTH_LONG).show();

            if (requestCode == 1) {
               callApi();
            }
        } else {
            Snackbar.make(binding.llHeader.tvHeader, "Permission Denied.", Snackbar.LENGTH_LONG).show();
        }
    }

}
