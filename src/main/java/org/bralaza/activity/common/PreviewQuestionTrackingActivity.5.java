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

import org.greenrobot.eventbus.j_2;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
import org.bralaza.R;
import org.bralaza.database.DbHelper;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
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

public class PreviewQuestionTrackingActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private HBNCApplication hbncApplication;
    private ActivityPreviewQuestionsBinding binding;
    private Activity mContext;
    private SQLiteDatabase myDatabase;
    private LocationTracker locationTracker;
    private String latitude, longitude;
    private FormQuestionDbModel formQuestionDbModel;
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    private ViewGroup viewGroup;
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private int countMoreResponse = 0;
    private AppSession appSession;
    private GetViewOnType getViewOnType;
    private String strFormId;
    private String strGenerateId;
    private String strStakeHolderId;

    /**
     * Applies the field skip patterns for one answer. A pattern with a non-null is_unknown other
     * than "0" is driven only by the unknown placeholders; all other patterns are matched against
     * their response list. skip_questions is split on commas without trimming, so the IDs must be
     * stored without spaces.
     */
    private void skipFieldsStudyForm(String answer, List<FieldSkipPatternModel> fieldSkipPatternList, String questionId, String questionType, String generateId, boolean addMore,List<OptionsModel> ansList) {
        for (FieldSkipPatternModel fieldSkipPatternModel : fieldSkipPatternList) {
            List<String> response = fieldSkipPatternModel.response;
            List<String> ansKeyList = getFormattedAnswerKey(answer, ansList, fieldSkipPatternModel.question_type);

            for (String ansKey : ansKeyList) {
                if (fieldSkipPatternModel.is_unknown != null && !fieldSkipPatternModel.is_unknown.equalsIgnoreCase("0")) {
                    String[] strSkipQue = fieldSkipPatternModel.skip_questions.split(",");
                    for (int j = 0; j < strSkipQue.length; j++) {
                        // Placeholder answers for an unknown value mark the questions as skipped
                        if (ansKey.equalsIgnoreCase("9999999999999999") || ansKey.equalsIgnoreCase("99-99-9999")
                                || ansKey.equalsIgnoreCase("99:99") || ansKey.equalsIgnoreCase("99-99-9999 99:99")) {
                            // The database may have been closed since the last write. It is
                            // reopened from DbHelper before every table update here and below.
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            new TrackingQuestionAnswerTable(myDatabase).updateSkipQuestion(appSession.getUserId(),
                                    strSkipQue[j], questionId, questionType, generateId, 1, strGenerateId);
                        } else {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            new TrackingQuestionAnswerTable(myDatabase).updateSkipQuestion(appSession.getUserId(),
                                    strSkipQue[j], questionId, questionType, generateId, 0, strGenerateId);
                        }
                    }
                    // Unknown-value patterns never fall through to the response matching below.
                    continue;
                }
                for (int i = 0; i < response.size(); i++) {
                    if (ansKey.equalsIgnoreCase(response.get(i))) {
                        String[] strSkipQue = fieldSkipPatternModel.skip_questions.split(",");
                        for (int j = 0; j < strSkipQue.length; j++) {
                            // When skipping, a question is marked only if no other question
                            // already recorded itself as the source, so the first pattern to skip
                            // it keeps ownership. The pattern's question_id is stored as that
                            // source.
                            if (addMore) {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(myDatabase);
                                String parentQuestion = table.getQuestionSkipFrom(appSession.getUserId(),
                                        strSkipQue[j], strStakeHolderId, strGenerateId);
                                if (parentQuestion == null || parentQuestion.equalsIgnoreCase("")) {
                                    table.updateSkipQuestion(appSession.getUserId(),
                                            strSkipQue[j], questionId, questionType, generateId, 1, fieldSkipPatternModel.question_id);
                                }
                            } else {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(myDatabase);
                                String parentQuestion = table.getQuestionSkipFrom(appSession.getUserId(),
                                        strSkipQue[j], strStakeHolderId, strGenerateId);
                                // When un-skipping, only the question that set the skip may clear
                                // it. This keeps one answer from undoing a skip another question
                                // still requires. The empty string clears the recorded source.
                                if (fieldSkipPatternModel.question_id.equalsIgnoreCase(parentQuestion)) {
                                    table.updateSkipQuestion(appSession.getUserId(),
                                            strSkipQue[j], questionId, questionType, generateId, 0, "");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks each form in skip_forms as skipped (add) or not skipped. A null or empty pattern list
     * does nothing. Unlike the field patterns, answer and response are compared after trimming.
     */
    private void skipForm(String answer, List<FormSkipPatternModel> fSkipPattern, String questionId, List<OptionsModel> ansList, boolean add) {
        if (fSkipPattern != null && fSkipPattern.size() > 0) {
            for (FormSkipPatternModel formSkipPatternModel : fSkipPattern) {
                List<String> response = formSkipPatternModel.response;
                List<String> ansKeyList = getFormattedAnswerKey(answer, ansList, formSkipPatternModel.question_type);
                for (String ansKey : ansKeyList) {
                    for (int i = 0; i < response.size(); i++) {
                        if (ansKey.trim().equalsIgnoreCase(response.get(i).trim())) {
                            String[] strSkipForm = formSkipPatternModel.skip_forms.split(",");
                            for (int j = 0; j < strSkipForm.length; j++) {
                                if (add) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    new StakeHolderFormListTable(myDatabase).updateSkipForm(appSession.getUserId(), strSkipForm[j], questionId, 1);
                                } else {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    new StakeHolderFormListTable(myDatabase).updateSkipForm(appSession.getUserId(), strSkipForm[j], questionId, 0);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets this form's status to 1 for the stakeholder. Any failure is only printed, so the caller
     * cannot tell whether the update happened.
     */
    private void updateFormList(String questionId) {
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            new StakeHolderFormListTable(myDatabase).updateStatus(appSession.getUserId(), strFormId, questionId, strStakeHolderId, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class AsyncTaskNextQuestion extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Thread.sleep(100L);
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

        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {

            // Capture results go to the view group that getViewOnType currently has selected.
            // Request codes 1-3 are pictures, 200 video, 201 file import and 0 the barcode
            // scanner.
            if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
                new PictureView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == 200) {
                new VideoView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == 201) {
                new FileImportView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == 0) {
                new BarCodeScanner(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else {

                // Any other request code is a child screen. A common_result of 1 or 2 is passed
                // back to this screen's caller and this screen closes. Any other value leaves it
                // open.
                Intent intent;
                if (data.getIntExtra("common_result", 0) == 1) {
                    intent = new Intent();
                    intent.putExtra("common_result", 1);
                } else if (data.getIntExtra("common_result", 0) == 2) {
                    intent = new Intent();
                    intent.putExtra("common_result", 2);
                } else {
                    return;
                }
                setResult(RESULT_OK, intent);
                finish();
            }

        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.ivAddMore:

                // The current view group is stored as the first response only when the question
                // already has an entry in the map. The entry is then set to false.
                if (isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                    addMoreResponse.add(viewGroup);
                    isFirstTimeAddMap.put(formQuestionDbModel.questionId, false);
                }
                // The first response counts toward the limit. For example, with
                // multiple_number_answer "3", countMoreResponse can reach 2, which gives three
                // responses in total. A non-numeric value throws NumberFormatException.
                if (countMoreResponse < Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1) {
                    countMoreResponse++;
                    setView(formQuestionDbModel, true);
                } else {
                    Toast.makeText(mContext, "No more answer response required.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.ivSubMore:
                if (addMoreResponse.size() > 0) {
                    countMoreResponse--;
                    if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                        ViewGroup linearLayout = null;
                        // A multiple-fields response takes five child views; remove the last group
                        if (binding.llMultiField.getChildCount() > 5) {
                            linearLayout = (ViewGroup) binding.llMultiField.getChildAt(binding.llMultiField.getChildCount() - 1);
                            int index = binding.llMultiField.indexOfChild(linearLayout);
                            for (int i = 0; i <= 4; i++) {
                                binding.llMultiField.removeViewAt(index);
                                --index;
                            }
                        }
                    } else {
                        if (binding.llAnswer.getChildCount() > 0)
                            binding.llAnswer.removeViewAt(binding.llAnswer.getChildCount() - 1);
                    }
                    // The last tracked response is dropped even if no view was removed above, so
                    // the list and countMoreResponse always shrink together.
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
        binding = (ActivityPreviewQuestionsBinding) f_2.j(this, R.layout.activity_preview_questions);
        hbncApplication = (HBNCApplication) getApplicationContext();
        mContext = this;
        appSession = new AppSession(this);
        // Registers this activity so onEventMainThread receives posted events.
        org.greenrobot.eventbus.c_2.c().n(this);
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

        getIntentValues();
        getIds();
        setListeners();
        setHeader();

        getFormVersion();

        // Location fixes arrive later through gotLocation. latitude and longitude stay null until
        // the first one.
        locationTracker = LocationTracker.getInstance(mContext, this);
        callApi();
    }

    @j_2
    public void onEventMainThread(String response) {
        // Only the "interact_user" event asks for the password again. Null and other strings are
        // ignored.
        if (response != null && response.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(this, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A cookie of 0 marks the screen as not in the foreground. onResume stores the current
        // time again.
        appSession.setCookie(0L);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the first permission result is checked. Request code 1 retries callApi once it is
        // granted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Snackbar.x(binding.llHeader.tvHeader, "Permission Granted.", Snackbar.LENGTH_LONG)
                    .s();
            if (requestCode == 1) {
                callApi();
            }
        } else {
            Snackbar.x(binding.llHeader.tvHeader, "Permission Denied.", Snackbar.LENGTH_LONG)
                    .s();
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
        // Restarting the timer on each touch makes logout happen only after a period without
        // interaction.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }
}
