package org.bralaza.activity.common;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.d_2;
import androidx.databinding.f_2;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.j_2;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
import org.bralaza.R;
import org.bralaza.activity.collector.StudyFormActivity;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DetailScreeningQuestionAnswerTable;
import org.bralaza.database.DynamicEligibilityTable;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.databinding.ActivityAllQuestionWiseFormBinding;
import org.bralaza.dynamic.dynamicview.BarCodeScanner;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.DynamicEligibilitySettingModel;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LogicModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SkipQuestionListeners;

/**
 * Shows every question of a detail-screening form. Each answer event is checked against
 * dynamic-eligibility rules or field skip patterns, which hide, show or reset other questions and
 * mark forms as skipped.
 */
public class DetailScreeningAllQuestionActivity extends d_2 implements LocationResult, View.OnClickListener , SkipQuestionListeners, LogOutTimerUtil.LogOutListener {

    /**
     * Logs are tagged with the StudyFormActivity name, not this class's name.
     */
    private static String TAG = StudyFormActivity.class.getSimpleName();
    private Activity mContext;
    private HBNCApplication hbncApplication;
    private ActivityAllQuestionWiseFormBinding binding;
    private String strStakeHolderId,strFormId;
    private GetViewOnType getViewOnType;
    private SQLiteDatabase myDataBase;
    private AppSession appSession;
    private LocationTracker locationTracker;
    private LinearLayout llMain;

    /**
     * Searched by questionId to find the view id of an answered question; the first match wins.
     */
    private List<FormAnswerDbModel> arlDBAnswerList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = f_2.j(this, R.layout.activity_all_question_wise_form);
        hbncApplication = (HBNCApplication) getApplicationContext();
        mContext = this;
        appSession = new AppSession(this);
        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        org.greenrobot.eventbus.c_2.c().n(this);
        getIntentValues();
        getIds();
        setListeners();
        setHeader();
        locationTracker = LocationTracker.getInstance(mContext, this);
        if(binding.pbAllQuestion != null){
            binding.pbAllQuestion.setVisibility(View.VISIBLE);
        }
        // The progress bar stays visible until 2 s after the questions are built.
        new AsyncLoadDataFirst().execute();
    }

    @j_2
    public void onEventMainThread(JsonObject jsonObject){

        Log.e("fdsfsdfs","12");

        if (jsonObject != null) {
            Log.e("fdsfsdfs","13");

            FormQuestionDbModel singleQuestion;
            // Each table access first reopens the shared handle if it has been closed since the
            // last use.
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }

            // The double quotes are stripped from the question key before lookup. A null result
            // means neither branch below does anything.
            singleQuestion = new DetailScreeningQuestionAnswerTable(myDataBase).getSingleQuestion(appSession.getUserId(), appSession.getProjectId(),
                    appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(),strStakeHolderId, jsonObject.y("QuestionKey").toString().replace("\"", ""));

            // A non-empty status other than "0" selects the eligibility-rule path. Every other
            // question, including one with no status, goes through field skip patterns.
            if(singleQuestion!=null && singleQuestion.dynamic_eligibility_status!=null && !singleQuestion.dynamic_eligibility_status.equalsIgnoreCase("") && !singleQuestion.dynamic_eligibility_status.equalsIgnoreCase("0")){

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                List<DynamicEligibilitySettingModel> dynamicEligibilitySettingModelList = new DynamicEligibilityTable(myDataBase).getDynamicEligibilitySetting(appSession.getUserId(),appSession.getProjectId(),appSession.getActivityId(),appSession.getSubjectId(),strFormId,singleQuestion.questionId);

                if(dynamicEligibilitySettingModelList != null && dynamicEligibilitySettingModelList.size() > 0){

                    for (DynamicEligibilitySettingModel model:dynamicEligibilitySettingModelList) {

                        List<FormAnswerDbModel> answerDbModelList = new ArrayList<>();
                        // A viewId of 0 means no stored answer matched this question, and the rule
                        // is then skipped entirely.
                        int viewId = 0;

                        // the first stored answer of this question gives the view id
                        for (FormAnswerDbModel singleModel : arlDBAnswerList) {
                            if (singleModel.questionId.equalsIgnoreCase(singleQuestion.questionId)) {
                                // viewId is stored as text and must parse as an integer, or
                                // NumberFormatException is thrown.
                                viewId = Integer.parseInt(singleModel.viewId);
                                break;
                            }
                        }

                        if(viewId > 0){

                            ViewGroup multipleQues = llMain.findViewById(viewId);

                                    String questionType = singleQuestion.questionType;
                                    String strRequest = getViewOnType.getAnswerKeyByView(questionType, multipleQues, singleQuestion);
                                    // Multiple selected answer keys come back joined by "§"; empty
                                    // pieces are ignored below.
                                    String[] selectednew = strRequest.split("§");

                                    // selected answer keys become true in the equation
                                    for (int g = 0; g < selectednew.length; g++) {
                                        if (selectednew[g] != null && !selectednew[g].equalsIgnoreCase("")) {

                                            // Word boundaries keep one key from matching inside a
                                            // longer one. For example, with selected key 12, "12
                                            // && 150" becomes "true && 150", not "true && true0".
                                            model.equation = model.equation.replaceAll("\\b" + selectednew[g] + "\\b","true");

                                        }
                                    }

                                    List<Integer> ids = new ArrayList<Integer>();
                                    // Tokens are split on single spaces, and only those starting
                                    // with a digit are kept as ids. These are the keys still left
                                    // after the selected ones became "true".
                                    String[] array = model.equation.split(" ");
                                    for (String s : array) {

                                        if(s!=null && !s.equalsIgnoreCase(""))
                                        {
                                            if(Character.isDigit(s.charAt(0)))
                                            {
                                                ids.add(Integer.parseInt(s));
                                            }
                                        }
                                    }

                                    // remaining (unselected) answer keys become false
                                    for (Integer s : ids) {

                                        if (model.equation.contains(String.valueOf(s))) {
                                            // This continues the example: "true && 150" becomes
                                            // "true && false". The contains test is a substring
                                            // check, but the bounded replace only touches whole
                                            // tokens.
                                            model.equation = model.equation.replaceAll("\\b" + String.valueOf(s) + "\\b", "false");
                                        }
                                    }

                                    // If the rule holds, the action is applied: forms are flagged
                                    // 1, or questions are reset and hidden. Otherwise it is
                                    // reversed: forms are flagged 0, or questions are reset and
                                    // shown again.
                                    Boolean bol = CommonUtils.getResultFinal(model.equation);
                                    if (bol) {

                                        if(model.action_type.equalsIgnoreCase("skip_form")){
                                            // Each comma-separated form id is updated for this
                                            // stakeholder. The last argument is 1 when the rule
                                            // holds and 0 when it does not.
                                            String[] skipForm = model.skiped_form.split(",");

                                            for (int i = 0; i < skipForm.length; i++) {

                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }

                                                new StakeHolderFormListTable(myDataBase).updateSkipForm(appSession.getUserId(),skipForm[i],strStakeHolderId,1);
                                            }
                                        }else if(model.action_type.equalsIgnoreCase("skip_question")){
                                            String[] skipque = model.skiped_question.split(",");

                                            for (int i = 0; i < skipque.length; i++) {

                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }

                                                String questionType1 = new DetailScreeningQuestionAnswerTable(myDataBase).getQuestionType(appSession.getUserId(), appSession.getProjectId(),
                                                   appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(),strStakeHolderId, skipque[i]);

                                                // Skipped question ids double as the view ids of the
                                                // question containers. A non-numeric id throws
                                                // NumberFormatException here.
                                                ViewGroup multipleQues1 = llMain.findViewById(Integer.parseInt(skipque[i]));
                                                if (multipleQues1 != null){
                                                    // Child 2 of a question container is taken as the
                                                    // answer layout, and its first child as the input
                                                    // that gets reset. The answer is cleared before
                                                    // hiding, so a hidden question keeps no value.
                                                    LinearLayout answerLayout = (LinearLayout) multipleQues1.getChildAt(2);
                                                    if (answerLayout != null) {
                                                        ViewGroup mLayout = (ViewGroup) answerLayout.getChildAt(0);
                                                        getViewOnType.resetAnswerByView(questionType1, mLayout);
                                                    }

                                                    multipleQues1.setVisibility(View.GONE);
                                                }

                                            }

                                        }
                                    }
                                    else{

                                        if(model.action_type.equalsIgnoreCase("skip_form")){
                                            String[] skipForm = model.skiped_form.split(",");

                                            for (int i = 0; i < skipForm.length; i++) {

                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }

                                                new StakeHolderFormListTable(myDataBase).updateSkipForm(appSession.getUserId(),skipForm[i],strStakeHolderId,0);
                                            }

                                        }else if(model.action_type.equalsIgnoreCase("skip_question")){
                                            String[] skipque = model.skiped_question.split(",");

                                            for (int i = 0; i < skipque.length; i++) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }

                                                String questionType1 = new DetailScreeningQuestionAnswerTable(myDataBase).getQuestionType(appSession.getUserId(), appSession.getProjectId(),
                                                        appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(),strStakeHolderId, skipque[i]);

                                                ViewGroup multipleQues1 = llMain.findViewById(Integer.parseInt(skipque[i]));
                                                if (multipleQues1 != null){
                                                    LinearLayout answerLayout = (LinearLayout) multipleQues1.getChildAt(2);
                                                    if (answerLayout != null) {
                                                        ViewGroup mLayout = (ViewGroup) answerLayout.getChildAt(0);
                                                        // The answer is reset on re-show too, so a question
                                                        // shown again starts empty.
                                                        getViewOnType.resetAnswerByView(questionType1, mLayout);
                                                    }

                                                    multipleQues1.setVisibility(View.VISIBLE);
                                                }
                                            }

                                        }
                                    }
                        }

                    }
                }



            }else{

                if(singleQuestion != null){

                    LogicModel obj = new LogicModel();

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    obj.form_skip_pattern = new FormSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), strFormId,singleQuestion.questionId);

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    List<FieldSkipPatternModel> fieldSkipPattern = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), strFormId,singleQuestion.questionId);
                    obj.field_skip_pattern = fieldSkipPattern;

                    singleQuestion.logic = obj;
                    List<String> skipQuestionIds = new ArrayList<>();

                    boolean possibleItem=false;

                    // show and reset every question that a skip pattern of this question may hide
                    for(FieldSkipPatternModel innermodel : singleQuestion.logic.field_skip_pattern){

                        // possibleItem is set when the element found at the last index is reached.
                        // With an empty pattern list it stays false and nothing further runs.
                        int i = singleQuestion.logic.field_skip_pattern.indexOf(innermodel);
                        int size = singleQuestion.logic.field_skip_pattern.size();
                        if(i == (size-1)){
                            possibleItem=true;
                        }


                        String skipQuestions[] = innermodel.skip_questions.split(",");

                        for (String ids : skipQuestions) {


                            ViewGroup multipleQues = llMain.findViewById(Integer.parseInt(ids));
                            if (multipleQues != null){
                                multipleQues.setVisibility(View.VISIBLE);

                                LinearLayout answerLayout = (LinearLayout) multipleQues.getChildAt(2);
                                if (answerLayout != null) {
                                    ViewGroup mLayout = (ViewGroup) answerLayout.getChildAt(0);
                                    getViewOnType.resetAnswerByView(singleQuestion.questionType, mLayout);
                                }
                            }
                        }
                    }

                    if(possibleItem){

                        for(int j=0 ; j<singleQuestion.logic.field_skip_pattern.size() ; j++){

                            // Patterns marked is_unknown match on the typed AnswerValue
                            // placeholder. All other patterns compare AnswerKey, ignoring case,
                            // against each listed response.
                            if(singleQuestion.logic.field_skip_pattern.get(j).is_unknown!=null && singleQuestion.logic.field_skip_pattern.get(j).is_unknown.equalsIgnoreCase("1")){

                                // An empty or absent AnswerValue never triggers an unknown-answer
                                // skip.
                                if(jsonObject.y("AnswerValue") != null && !jsonObject.y("AnswerValue").toString().replace("\"","").equalsIgnoreCase("")){
                                    String answerKey = jsonObject.y("AnswerValue").toString().replace("\"","");

                                    // placeholder values that mark an unknown answer
                                    if(answerKey != null && (answerKey.equalsIgnoreCase("99-99-9999") || answerKey.equalsIgnoreCase("99:99") ||  answerKey.equalsIgnoreCase("99-99-9999 99:99") || answerKey.equalsIgnoreCase("9999999999999999"))){

                                        String skipQuestions[] = singleQuestion.logic.field_skip_pattern.get(j).skip_questions.split(",");

                                        for (String ids : skipQuestions) {
                                            skipQuestionIds.add(ids);

                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }

                                            String questionType = new DetailScreeningQuestionAnswerTable(myDataBase).getQuestionType(appSession.getUserId(), appSession.getProjectId(),
                                                    appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(),strStakeHolderId, ids);

                                            ViewGroup multipleQues1 = llMain.findViewById(Integer.parseInt(ids));
                                            if (multipleQues1 != null){
                                                LinearLayout answerLayout = (LinearLayout) multipleQues1.getChildAt(2);
                                                if (answerLayout != null) {
                                                    ViewGroup mLayout = (ViewGroup) answerLayout.getChildAt(0);
                                                    getViewOnType.resetAnswerByView(questionType, mLayout);
                                                }

                                                multipleQues1.setVisibility(View.GONE);
                                            }

                                        }
                                        // This break leaves the whole pattern loop, so an
                                        // unknown-placeholder match stops every later pattern from
                                        // being checked.
                                        break;

                                    }
                                }

                            }else if(singleQuestion.logic.field_skip_pattern.get(j).response.size() > 0 && singleQuestion.logic.field_skip_pattern.get(j).response.get(0) != null){

                                for(int k=0 ; k<singleQuestion.logic.field_skip_pattern.get(j).response.size() ; k++){

                                    String answerKey = jsonObject.y("AnswerKey").toString().replace("\"","");

                                    if(answerKey.equalsIgnoreCase(singleQuestion.logic.field_skip_pattern.get(j).response.get(k))){

                                        String skipQuestions[] = singleQuestion.logic.field_skip_pattern.get(j).skip_questions.split(",");

                                        for (String ids : skipQuestions) {
                                            skipQuestionIds.add(ids);

                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }

                                            String questionType = new DetailScreeningQuestionAnswerTable(myDataBase).getQuestionType(appSession.getUserId(), appSession.getProjectId(),
                                                    appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(),strStakeHolderId, ids);

                                            ViewGroup multipleQues1 = llMain.findViewById(Integer.parseInt(ids));
                                            if (multipleQues1 != null){
                                                LinearLayout answerLayout = (LinearLayout) multipleQues1.getChildAt(2);
                                                if (answerLayout != null) {
                                                    ViewGroup mLayout = (ViewGroup) answerLayout.getChildAt(0);
                                                    getViewOnType.resetAnswerByView(questionType, mLayout);
                                                }

                                                multipleQues1.setVisibility(View.GONE);
                                            }

                                        }
                                        // This break only stops checking further responses of the
                                        // current pattern; later patterns are still evaluated.
                                        break;

                                    }

                                }

                            }

                        }

                    }
                }


            }

        }
    }

    @j_2
    public void onEventMainThread(String strEvent) {
        if(strEvent != null){

            // Only the "interact_user" event is handled; it asks the user to re-enter the
            // password.
            if(strEvent.equalsIgnoreCase("interact_user")){
                CommonUtils.openDialogToReEnterPass(DetailScreeningAllQuestionActivity.this,this);
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The cookie is 0 while paused and holds the resume time while active.
        appSession.setCookie(0);
        LogOutTimerUtil.stopLogoutTimer();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 is handled as the camera request and passed to BarCodeScanner. Any other
        // code re-runs checkValueOfInsertions once the first permission is granted.
        if (requestCode != 0) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Snackbar.x(binding.llHeader.tvHeader, "Permission Granted.", Snackbar.LENGTH_LONG).s();
                checkValueOfInsertions();
            } else {
                Snackbar.x(binding.llHeader.tvHeader, "Permission Denied.", Snackbar.LENGTH_LONG).s();
            }
        } else {

            Log.i(TAG, "Received response for Camera permission request.");

            // The camera path needs exactly one result entry, and it must be granted.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission has been granted, preview can be displayed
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

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        appSession.setCookie(System.currentTimeMillis());
        // The logout timer runs only while the activity is in the foreground. It restarts on every
        // user interaction.
        LogOutTimerUtil.startLogoutTimer(this, this);

    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    public void skipQuestion(JsonObject jsonObject) {

        // Skip requests from the question views follow the same path as posted answer events.
        onEventMainThread(jsonObject);

    }

    /**
     * The background step only sleeps 100 ms, so the form is built in onPostExecute on the main
     * thread, after onCreate has returned.
     */
    class AsyncLoadDataFirst extends AsyncTask<Void,Void,Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Thread.sleep(100);
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            checkValueOfInsertions();
            // Posted from onPostExecute on the main thread, so the hide also runs there. It fires
            // after a fixed 2000 ms, whatever the build took.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if(binding.pbAllQuestion != null){
                        binding.pbAllQuestion.setVisibility(View.GONE);
                    }

                }
            },2000);
        }
    }


}
