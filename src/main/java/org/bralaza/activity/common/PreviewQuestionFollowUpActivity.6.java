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
import org.bralaza.database.DbHelper;
import org.bralaza.database.FollowUpQuestionAnswerTable;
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

public class PreviewQuestionFollowUpActivity extends AppCompatActivity implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener{

    private ActivityPreviewQuestionsBinding binding;
    private HBNCApplication hbncApplication;
    private Activity mContext;
    private AppSession appSession;
    private SQLiteDatabase myDatabase;
    private GetViewOnType getViewOnType;
    private String strFormId, strStakeHolderId, strGenerateId;
    private String latitude, longitude;
    private LocationTracker locationTracker;
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private int countMoreResponse = 0;
    private ViewGroup viewGroup;
    private FormQuestionDbModel formQuestionDbModel;

    /**
     * Applies field skip rules for one answered question. Rules with is_unknown set (not "0") mark
     * every listed question skipped, with flag 1 and this rule's question id, only when the answer
     * is an unknown sentinel. Any other answer clears them with flag 0 and an empty source. Other
     * rules act only on answers that match one of their responses.
     */
    private void skipFieldsStudyForm(String formId, List<FieldSkipPatternModel> fieldSkipPatternModel, String questionId, String userId, String stakeholderId, boolean isMandatory, List<OptionsModel> options) {
        for (FieldSkipPatternModel model : fieldSkipPatternModel) {
            List<String> lstSkipManual = model.response;
            List<String> answerKeys = getFormattedAnswerKey(formId, options, model.question_type);
            for (String strSkipManual : answerKeys) {
                // A null is_unknown takes the response-matching branch, the same as "0".
                if (model.is_unknown != null && !model.is_unknown.equalsIgnoreCase("0")) {
                    final String[] arrayToSkip = model.skip_questions.split(",");
                    for (int k = 0; k < arrayToSkip.length; k++) {
                        // Sentinel answers mark an unknown value and skip the listed questions
                        if (strSkipManual.equalsIgnoreCase("9999999999999999")
                                || strSkipManual.equalsIgnoreCase("99-99-9999")
                                || strSkipManual.equalsIgnoreCase("99:99")
                                || strSkipManual.equalsIgnoreCase("99-99-9999 99:99")) {
                            // The shared handle may have been closed elsewhere, so it is reopened
                            // before each write.
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            FollowUpQuestionAnswerTable followUpAnswerTable=new FollowUpQuestionAnswerTable(myDatabase);
                            followUpAnswerTable.updateSkipQuestion(appSession.getUserId(),arrayToSkip[k],questionId,userId,stakeholderId,1,strGenerateId,model.question_id);
                        } else {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            FollowUpQuestionAnswerTable followUpAnswerTable=new FollowUpQuestionAnswerTable(myDatabase);
                            followUpAnswerTable.updateSkipQuestion(appSession.getUserId(),arrayToSkip[k],questionId,userId,stakeholderId,0,strGenerateId,"");
                        }
                    }
                } else {
                    for (int j = 0; j < lstSkipManual.size(); j++) {
                        // This match ignores case but not surrounding spaces, unlike the
                        // form-level match, which trims both sides.
                        if (!strSkipManual.equalsIgnoreCase(lstSkipManual.get(j)))
                            continue;
                        final String[] arrayToSkip = model.skip_questions.split(",");
                        for (int k = 0; k < arrayToSkip.length; k++) {
                            if (isMandatory) {
                                if (!myDatabase.isOpen())
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                FollowUpQuestionAnswerTable followUpAnswerTable=new FollowUpQuestionAnswerTable(myDatabase);
                                String skipQuestionId=followUpAnswerTable.getQuestionSkipFrom(appSession.getUserId(),arrayToSkip[k],strStakeHolderId,strGenerateId);
                                // The first question to skip a target keeps ownership, so a later
                                // rule never overwrites the recorded source.
                                if (skipQuestionId == null || skipQuestionId.equalsIgnoreCase(""))
                                    followUpAnswerTable.updateSkipQuestion(appSession.getUserId(),arrayToSkip[k],questionId,userId,stakeholderId,1,strGenerateId,model.question_id);

                            } else {
                                if (!myDatabase.isOpen())
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                FollowUpQuestionAnswerTable dsErrorLogTable = new FollowUpQuestionAnswerTable(myDatabase);
                                final String errorCauseTemp = dsErrorLogTable.getQuestionSkipFrom(appSession.getUserId(), arrayToSkip[k], strStakeHolderId, strGenerateId);
                                // A skip is cleared only if this rule's question caused it, so a
                                // skip set by another question stays in place.
                                if (model.question_id.equalsIgnoreCase(errorCauseTemp)) {
                                    dsErrorLogTable.updateSkipQuestion(appSession.getUserId(),arrayToSkip[k],questionId,userId,stakeholderId,0,strGenerateId,"");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks the listed forms skipped (1) for a mandatory answer or not skipped (0) otherwise. A
     * null or empty rule list changes nothing.
     */
    private void skipForm(String formId, List<FormSkipPatternModel> formSkipPatternModels, String questionId,
                          List<OptionsModel> options, boolean isMandatory) {
        // Unlike the field skips, a form skip is written without checking which question set it
        // before.
        if (formSkipPatternModels != null && formSkipPatternModels.size() > 0) {
            for (FormSkipPatternModel model : formSkipPatternModels) {
                List<String> lstSkipManual = model.response;
                List<String> answerKeys = getFormattedAnswerKey(formId, options, model.question_type);

                for (String strSkipManual : answerKeys) {
                    for (int j = 0; j < lstSkipManual.size(); j++) {
                        if (!strSkipManual.trim().equalsIgnoreCase(lstSkipManual.get(j).trim()))
                            continue;

                        final String[] arrayToSkip = model.skip_forms.split(",");
                        for (int k = 0; k < arrayToSkip.length; k++) {
                            if (isMandatory) {
                                if (!myDatabase.isOpen())
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), arrayToSkip[k], questionId,1);
                            } else {
                                if (!myDatabase.isOpen())
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), arrayToSkip[k], questionId,0);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Any failure is printed and swallowed, which leaves the stored form status unchanged.
     */
    private void updateFormList(String status) {
        try {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            StakeHolderFormListTable dobTable = new StakeHolderFormListTable(myDatabase);
            dobTable.updateStatus(appSession.getUserId(), strFormId, status, strStakeHolderId,1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_preview_questions);
        hbncApplication = (HBNCApplication) getApplicationContext();
        mContext = this;
        appSession = new AppSession(this);
        EventBus.getDefault().register(this);
        // Later database writes reopen this handle if it has been closed since.
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        getIntentValues();
        getIds();
        setListeners();
        setHeader();
        getFormVersion();
        // Latitude and longitude stay null until the tracker delivers a first fix through
        // gotLocation.
        locationTracker = LocationTracker.getInstance(mContext, this);
        callApi();
    }

    @Subscribe
    public void onEventMainThread(String dummy) {
        if (dummy != null && dummy.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(PreviewQuestionFollowUpActivity.this, this);
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every touch restarts the inactivity timer, so logout fires only after a full idle
        // period.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    public void doLogout() {
        // When the timer expires, this broadcasts "interact_user" rather than logging out
        // directly.
        sendBroadcast(new Intent("interact_user"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cookie holds the resume time while visible. onPause resets it to 0 and stops the
        // timer, so no logout fires in the background.
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        appSession.setCookie(0);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    public void gotLocation(Location location) {
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    /**
     * This only waits 100 ms off the main thread; an interrupt is printed and ignored.
     */
    class AsyncTaskNextQuestion extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 1-3: picture requests, 200: video, 201: file import, 0: barcode scan
            if (requestCode == 1
                    || requestCode == 2
                    || requestCode == 3) {
                new PictureView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == 200) {
                new VideoView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == 201) {
                new FileImportView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == 0) {
                new BarCodeScanner(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            }
            else {
                // Results from other request codes forward a common_result of 1 or 2 to this
                // activity's caller and close it. Any other value, including a missing extra (0),
                // keeps it open.
                if(data.getIntExtra("common_result",0)==1){
                    Intent intent=new Intent();
                    intent.putExtra("common_result",1);
                    setResult(RESULT_OK,intent);
                    finish();
                }
                else if(data.getIntExtra("common_result",0)==2){
                    Intent intent=new Intent();
                    intent.putExtra("common_result",2);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tvNext:
                new AsyncTaskNextQuestion().execute();
                break;
            case R.id.tvBackQuestion:
                new AsyncTaskBackQuestion().execute();
                break;
            case R.id.ivAddMore:
                // The current view group is recorded only when the question id already has a map
                // entry.
                if (isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                    addMoreResponse.add(viewGroup);
                    isFirstTimeAddMap.put(formQuestionDbModel.questionId, false);
                }
                // multiple_number_answer caps the total number of responses. The counter counts
                // only the extras, so "3" allows the counter to rise 0→1→2, giving three
                // responses. A non-numeric value throws NumberFormatException.
                if (countMoreResponse < Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1) {
                    countMoreResponse++;
                    setView(formQuestionDbModel, true);
                } else {
                    Toast.makeText(mContext, "No more answer response required.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ivSubMore:
                // Nothing is removed until at least one response group has been recorded.
                if (addMoreResponse.size() > 0) {
                    countMoreResponse--;
                    if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                        // The first five children form the original response and are never
                        // removed.
                        if(binding.llMultiField.getChildCount() > 5) {
                            // Remove the last group of five views added for one more response
                            ViewGroup llView = (ViewGroup) binding.llMultiField.getChildAt(binding.llMultiField.getChildCount() - 1);
                            int pos = binding.llMultiField.indexOfChild(llView);
                            // This removes five children backwards from the end. With 15 children
                            // it removes indices 14 down to 10, leaving 10.
                            for (int i = 0; i <= 4; i++) {
                                binding.llMultiField.removeViewAt(pos);
                                pos--;
                            }
                        }
                    } else {
                        // Other question types drop only the last answer view.
                        if (binding.llAnswer.getChildCount() > 0) {
                            binding.llAnswer.removeViewAt(binding.llAnswer.getChildCount() - 1);
                        }
                    }
                    addMoreResponse.remove(addMoreResponse.size() - 1);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first permission in the request decides granted or denied. A grant for request
        // code 1 retries callApi.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Snackbar.make(binding.llHeader.tvHeader,"Permission Granted.", Snackbar.LENGTH_LONG).show();
            if (requestCode == 1) {
                callApi();
            }

        } else {
            Snackbar.make(binding.llHeader.tvHeader,"Permission Denied.", Snackbar.LENGTH_LONG).show();
        }
    }
}
