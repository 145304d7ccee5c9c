package org.bralaza.activity.household;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.d_2;
import androidx.databinding.f_2;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.c_2;
import org.greenrobot.eventbus.j_2;
import org.json.JSONArray;
import org.json.JSONObject;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
import org.bralaza.R;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DynamicEligibilityTable;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.MonthCalculationTable;
import org.bralaza.database.SkipSettingTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.database.household.HHMemberRegistrationTable;
import org.bralaza.database.household.HHRegistrationFormTable;
import org.bralaza.database.household.MultiFieldMemberRegistrationTable;
import org.bralaza.databinding.ActivityFormBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.DynamicEligibilitySettingModel;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MonthCalculationModel;
import org.bralaza.model.SkipSettingModel;
import org.bralaza.model.ValidationConditionModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;

/**
 * Activity that walks a household member registration form one question at a time. Each answer is
 * saved against the household id and a member id generated at start-up. Skip rules are applied
 * after every answer, and the data is submitted once the pointer moves past the last question.
 */
public class HHMemberRegistrationFormActivity extends d_2 implements LocationResult,View.OnClickListener, LogOutTimerUtil.LogOutListener {
    private Context mContext;
    private ActivityFormBinding binding;
    private ProgressDialog progressDialogBack;
    private SQLiteDatabase myDataBase;
    private GetViewOnType getViewOnType;
    private ValidationOfAllView validationOfAllView;
    private HBNCApplication hbncApplication;
    private String strFormId, strProjectId, strSiteId, strVillageId, strHHId,individualId, startDate;
    private int maxQuestions;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private int questionPointer = 0;
    private FormQuestionDbModel formQuestionDbModel;
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private LocationTracker locationTracker;
    private ViewGroup firstAddMoreAnswer;
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    private int countMoreResponse = 0;
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();
    private AppSession appSession;


    /**
     * individualId needs strHHId, so getIntentValues must run before getRandomIndividualId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (ActivityFormBinding) f_2.j(this, R.layout.activity_form);
        hbncApplication = (HBNCApplication) getApplicationContext();
        mContext = this;
        appSession = new AppSession(mContext);
        // The database is opened writable here; later steps reopen it whenever it has been closed.
        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        c_2.c().n(this);

        getIntentValues();
        individualId = CommonUtils.getRandomIndividualId(myDataBase, strHHId);

        getIds();
        setListeners();
        setHeader();
        locationTracker = LocationTracker.getInstance(mContext, this);
        locationTracker.onUpdateLocation();
        if (binding.pbStudyForm != null) {
            binding.pbStudyForm.setVisibility(View.VISIBLE);
        }
        new AsyncLoadDataFirst().execute();

    }

    /**
     * Used to call getting value from api or database
     */
    class AsyncLoadDataFirst extends AsyncTask<Void, Void, Void> {
        /**
         * Waits about 100 ms off the main thread before callApi runs.
         */
        @Override
        protected Void doInBackground(Void... voids) {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            return null;
        }

        /**
         * callApi runs on the main thread. The progress bar is hidden 1000 ms after it returns,
         * whatever its result.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            callApi();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (binding.pbStudyForm != null) {
                        binding.pbStudyForm.setVisibility(View.GONE);
                    }
                }
            }, 1000);
        }
    }

    /**
     * Only the string "interact_user", in any case, opens the re-enter password dialog; null and
     * other strings are ignored.
     */
    @j_2
    public void onEventMainThread(String reEnterPassword) {

        if (reEnterPassword != null && reEnterPassword.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(HHMemberRegistrationFormActivity.this, HHMemberRegistrationFormActivity.this);
        }
    }


    /**
     * The cookie is 0 while the screen is paused, and the logout timer is stopped.
     */
    @Override
    protected void onPause() {
        super.onPause();
        appSession.setCookie(0);
        LogOutTimerUtil.stopLogoutTimer();
    }

    /**
     * Resuming stores the current time in milliseconds as the cookie and restarts the logout
     * timer.
     */
    @Override
    protected void onResume() {
        super.onResume();
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    /**
     * Each touch restarts the logout timer, so the timeout counts from the last interaction.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    /**
     * Used to check validations,do skip logic,stored answer to database
     * and to set next question to screen or submit data
     */
    class AsyncTaskNextQuestion extends AsyncTask<Void, Void, Void> {

        /**
         * Only a short pause; all validation, saving and navigation run in onPostExecute on the
         * main thread.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // isValid starts true, so an optional empty answer passes unless a later check fails.
            boolean isValid = true;
            String answer ="";
            // An empty question list leaves nothing to validate or save.
            if( arlDBQuestionsList != null && arlDBQuestionsList.size() == 0){
                return;
            }

            // With the pointer already past the last question, pressing next does nothing.
            if (questionPointer == maxQuestions) {
                return;
            }
            try {
                // Only questions with required "1" get the mandatory check.
                if (arlDBQuestionsList.get(questionPointer).required != null && arlDBQuestionsList.get(questionPointer).required.equalsIgnoreCase("1")) { // do check for mandatory fields
                     isValid = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                }
                if (isValid) {
                    // For a multi-field question, each required sub-field that belongs to it
                    // (multiFieldId equals the question id) is validated on its own view; the
                    // first failure stops the loop.
                    if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                        if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                            for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                                if (arlDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(questionPointer).questionId)) {
                                    if (arlDBMultiAnswerList.get(i).questionData.required != null && arlDBMultiAnswerList.get(i).questionData.required.equalsIgnoreCase("1")) {
                                        ViewGroup viewGroup = binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                                        isValid = validationOfAllView.doValidationOnView(viewGroup, arlDBMultiAnswerList.get(i).questionData.questionType, arlDBMultiAnswerList.get(i).questionData.matrixType, arlDBMultiAnswerList.get(i).questionData);
                                        if (!isValid) break;
                                    }

                                }
                            }
                        }
                    }
                }
                if (isValid) {
                    answer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));

                    // A filled answer is type-validated even when the question is optional.
                    if(answer.length() > 0){ // do validations for different type
                        isValid = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                    }
                    // Date questions are also checked against validation conditions that compare
                    // them with another answer.
                    if(arlDBQuestionsList.get(questionPointer).questionType.toString().equalsIgnoreCase("Date")){
                        if(!myDataBase.isOpen()){
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        List<ValidationConditionModel> arlValCondition = new ValidationConditionTable(myDataBase).getValidationCondition(appSession.getUserId(),strFormId,arlDBQuestionsList.get(questionPointer).questionId);
                       if(arlValCondition != null && arlValCondition.size() > 0){
                           for (int i = 0; i < arlValCondition.size(); i++) { // for generating values from db
                               String comaparisionOperType = "";
                               String comparisionFormName = "";
                               String comparisionQuestion = "";
                               String comparisionAnswer = "";
                               String comparisionFormId = "";
                               String comparisionMessage = "";

                               // Only conditions whose ID equals the current question are
                               // evaluated.
                               if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(arlValCondition.get(i).ID)) {
                                   // The expression holds an array under key "1": index 1 is the
                                   // operator, 2 the reference form id, 3 the reference form name,
                                   // 4 the reference question id and 5 the failure message. Index
                                   // 0 is not read.
                                   JSONObject expression =  new JSONObject(arlValCondition.get(i).expression);
                                   JSONArray jsonArray = (JSONArray) expression.get("1");
                                   if (jsonArray != null && jsonArray.length() > 0) {

                                       comaparisionOperType = (String) jsonArray.get(1);
                                       comparisionFormId = (String) jsonArray.get(2);
                                       comparisionFormName = (String) jsonArray.get(3);
                                       comparisionQuestion = (String) jsonArray.get(4);
                                       comparisionMessage = (String) jsonArray.get(5);
                                   }
                                   // A reference to another form is looked up only when that form
                                   // is the "Household Listing Form". Any other foreign form
                                   // leaves comparisionAnswer empty, so no date comparison happens
                                   // for that condition.
                                   if(comparisionFormId != null && !comparisionFormId.equalsIgnoreCase(strFormId)){
                                       if(comparisionFormName != null &&  comparisionFormName.equalsIgnoreCase("Household Listing Form")){
                                           try {
                                               if(!myDataBase.isOpen()){
                                                   myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                               }
                                               HHRegistrationFormTable householdRegistrationFormTable = new HHRegistrationFormTable(myDataBase);
                                               comparisionAnswer = householdRegistrationFormTable.getAnswerOfQuestionId(appSession.getUserId(), comparisionQuestion,strFormId,appSession.getUserLanguageId(),strHHId);
                                           } catch (Exception e) {
                                               e.printStackTrace();
                                           }
                                       }

                                   }else {
                                       // A reference inside this form reads this member's own
                                       // saved answer. Any lookup failure leaves comparisionAnswer
                                       // empty and the condition is skipped.
                                       try {
                                           if(!myDataBase.isOpen()){
                                               myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                           }
                                           HHMemberRegistrationTable groupMembergGroupTable = new HHMemberRegistrationTable(myDataBase);
                                           FormQuestionDbModel groupMemberQuestion = groupMembergGroupTable.getNextQuestionById(appSession.getUserId(), comparisionQuestion,strFormId,appSession.getUserLanguageId(),"QC1",strHHId,individualId);
                                           comparisionAnswer = groupMemberQuestion.answer;
                                       } catch (Exception e) {
                                           e.printStackTrace() ;
                                       }
                                   }

                                   Date currentDate = null, comparisionDate = null;
                                   // Empty answers and these placeholder values are never parsed,
                                   // so currentDate stays null and the comparison below is
                                   // skipped.
                                   if (answer != null && !answer.equalsIgnoreCase("") && !answer.equalsIgnoreCase("99-99-9999") && !answer.equalsIgnoreCase("99-99-9999 99:99") && !answer.equalsIgnoreCase("99:99") && !answer.equalsIgnoreCase("9999999999999999")) {
                                       if (answer.contains("-")) {
                                           String[] dateSplit = answer.split("-");
                                           SimpleDateFormat sdf;
                                           // The format is chosen by the first dash-separated
                                           // part. More than two characters means year first
                                           // ("yyyy-MM-dd"); otherwise day first ("dd-MM-yyyy"). A
                                           // parse failure throws to the outer catch.
                                           if (dateSplit[0].length() > 2) {
                                                sdf = new SimpleDateFormat("yyyy-MM-dd");
                                           } else {
                                               sdf = new SimpleDateFormat("dd-MM-yyyy");
                                           }
                                           currentDate = sdf.parse(answer);
                                       } else {
                                           // Answers without a dash go through the Date(String)
                                           // constructor.
                                           currentDate = new Date(answer);
                                       }
                                   }
                                   if (comparisionAnswer != null  && !comparisionAnswer.equalsIgnoreCase("") &&!comparisionAnswer.equalsIgnoreCase("99-99-9999") && !comparisionAnswer.equalsIgnoreCase("99-99-9999 99:99") && !comparisionAnswer.equalsIgnoreCase("99:99") && !comparisionAnswer.equalsIgnoreCase("9999999999999999")) {
                                       if (comparisionAnswer.contains("-")) {
                                           String[] dateSplit = comparisionAnswer.split("-");
                                           SimpleDateFormat sdf;
                                           if (dateSplit[0].length() > 2) {
                                                sdf = new SimpleDateFormat("yyyy-MM-dd");
                                           } else {
                                               sdf = new SimpleDateFormat("dd-MM-yyyy");
                                           }
                                            comparisionDate = sdf.parse(comparisionAnswer);
                                       } else {
                                           comparisionDate = new Date(comparisionAnswer);
                                       }

                                   }
                                   // A comparison needs a reference question other than empty or
                                   // "none", and both dates parsed.
                                   if(comparisionQuestion != null  && !comparisionQuestion.equalsIgnoreCase("") && !comparisionQuestion.equalsIgnoreCase("none")){
                                       if(currentDate != null && comparisionDate != null){

                                           // "<" and ">" are strict; "=" passes only on exact Date
                                           // equality, milliseconds included; "!=" is its inverse.
                                           // ">=" fails only when the answer is before the
                                           // reference, and "<=" only when it is after. Every
                                           // failure shows the configured message as a toast. An
                                           // operator not listed here leaves isValid as it was.
                                           switch (comaparisionOperType) {
                                               case "<":
                                                   if (currentDate.before(comparisionDate)) {
                                                       isValid = true;
                                                       break;
                                                   } else {
                                                       isValid = false;
                                                       CommonUtils.showToast(mContext, comparisionMessage, true);
                                                       break;
                                                   }
                                               case ">":
                                                   if (currentDate.after(comparisionDate)) {
                                                       isValid = true;
                                                       break;
                                                   } else {
                                                       isValid = false;
                                                       CommonUtils.showToast(mContext, comparisionMessage, true);
                                                       break;
                                                   }

                                               case "=":
                                                   if (currentDate.equals(comparisionDate)) {
                                                       isValid = true;
                                                       break;
                                                   } else {
                                                       isValid = false;
                                                       CommonUtils.showToast(mContext, comparisionMessage, true);
                                                       break;
                                                   }
                                               case "!=":
                                                   if (currentDate.equals(comparisionDate)) {
                                                       isValid = false;
                                                       CommonUtils.showToast(mContext, comparisionMessage, true);
                                                       break;
                                                   } else {
                                                       isValid = true;
                                                       break;
                                                   }

                                               case ">=":
                                                   if (currentDate.before(comparisionDate)) {
                                                       isValid = false;
                                                       CommonUtils.showToast(mContext, comparisionMessage, true);
                                                       break;
                                                   } else {
                                                       isValid = true;
                                                       break;
                                                   }

                                               case "<=":
                                                   if (currentDate.after(comparisionDate)) {
                                                       isValid = false;
                                                       CommonUtils.showToast(mContext, comparisionMessage, true);
                                                       break;
                                                   } else {
                                                       isValid = true;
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
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isValid) {
                String analyticType = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();
                // The answer is read again here because validation above may not have read it.
                answer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));

                /* Doing month calculation setting*/
                if (analyticType.equals("decimal") || analyticType.equals("equation_based") || analyticType.equals("float") || analyticType.equals("calculated-field")
                        || analyticType.equals("score") || analyticType.equals("integer") || analyticType.equals("checkbox") || analyticType.equals("radio") || analyticType.equals("dropdown")) {

                    // Only one rule source is applied per answer, in this priority: month
                    // calculation, then dynamic eligibility, then skip setting. A question with
                    // month_calculation_status set never reaches the other two branches.
                    if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("")
                            && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        List<MonthCalculationModel> monthCalculationModelArrayList = new MonthCalculationTable(myDataBase).getMonthCalculationSetting(appSession.getUserId(),strProjectId,strSiteId,strVillageId,  strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (monthCalculationModelArrayList != null && monthCalculationModelArrayList.size() > 0) {
                            for (MonthCalculationModel monthCalculationModel : monthCalculationModelArrayList) {
                                if (monthCalculationModel.range_start != null && monthCalculationModel.range_end != null) {

                                    // The answer must parse as an integer here. The range is
                                    // inclusive on both ends, so start 3 and end 6 match 3, 4, 5
                                    // and 6.
                                    int answerValue = Integer.parseInt(answer);
                                    if (Integer.parseInt(monthCalculationModel.range_start) <= answerValue && answerValue <= Integer.parseInt(monthCalculationModel.range_end)) {
                                        // This branch acts on "skip_question", while the
                                        // skip-setting branch below acts on "question_skip"; the
                                        // strings differ per table.
                                        if (monthCalculationModel.action_type.equalsIgnoreCase("skip_question")) {
                                            String[] skipQuestions = monthCalculationModel.skiped_question.split(",");
                                            for (int i = 0; i < skipQuestions.length; i++) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                HHMemberRegistrationTable householdRegistrationFormTable = new HHMemberRegistrationTable(myDataBase);
                                                String strAnswer = householdRegistrationFormTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestions[i],strHHId,individualId);
                                                if (strAnswer == null || strAnswer.equalsIgnoreCase("")) {
                                                    // A question is marked skipped (flag 1, current
                                                    // question as source) only when it has no skip
                                                    // source yet. An existing source is never
                                                    // overwritten.
                                                    householdRegistrationFormTable.updateSkipQuestion(appSession.getUserId(), skipQuestions[i], strFormId, appSession.getUserLanguageId(),strHHId,individualId, 1, formQuestionDbModel.questionId);
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    } else if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("")
                            && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        List<DynamicEligibilitySettingModel> dynamicEligibilitySettingModelArrayList = new DynamicEligibilityTable(myDataBase).getDynamicEligibilitySetting(appSession.getUserId(),strProjectId,strSiteId,strVillageId,  strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (dynamicEligibilitySettingModelArrayList != null && dynamicEligibilitySettingModelArrayList.size() > 0) {
                            for (DynamicEligibilitySettingModel dynamicEligibilitySettingModel : dynamicEligibilitySettingModelArrayList) {

                                // Answer keys are split on "§"; when getAnswerKeyByView returns
                                // null the array stays empty and no key is replaced.
                                String[] splited = new String[0];
                                if (getViewOnType.getAnswerKeyByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer)) != null) {
                                    splited = getViewOnType.getAnswerKeyByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer)).split("§");
                                }

                               /*Replace equation with true case*/
                                if (splited != null && splited.length > 0) {
                                    for (int i = 0; i < splited.length; i++) {
                                        // Each selected answer key is replaced, as a whole word,
                                        // by "true" in the equation. Example: equation "1 || 2"
                                        // with key "2" selected becomes "1 || true". The model's
                                        // equation string is rewritten in place.
                                        dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll("\\b" + splited[i] + "\\b", "true");
                                    }
                                }

                                // Collects every digit still left in the equation after the
                                // selected keys were replaced, one character at a time.
                                List<Integer> digits = new ArrayList<Integer>();
                                for (int i = 0; i < dynamicEligibilitySettingModel.equation.length(); i++) {

                                    if (Character.isDigit(dynamicEligibilitySettingModel.equation.charAt(i))) {
                                        digits.add(Integer.parseInt(String.valueOf(dynamicEligibilitySettingModel.equation.charAt(i))));
                                    }
                                }

                                //Replace rest of the numbers with false
                                for (int i : digits) {
                                    // Every leftover digit becomes "false", so "1 || true" turns
                                    // into "false || true" before getResultFinal evaluates it.
                                    if (dynamicEligibilitySettingModel.equation.contains(String.valueOf(i))) {
                                        dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll(String.valueOf(i), "false");
                                    }
                                }
                                boolean isEquationSuccess = CommonUtils.getResultFinal(dynamicEligibilitySettingModel.equation);
                                if (isEquationSuccess) {
                                    if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_question")) {
                                        String[] skipQuestions = dynamicEligibilitySettingModel.skiped_question.split(",");
                                        for (int i = 0; i < skipQuestions.length; i++) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            HHMemberRegistrationTable householdRegistrationFormTable = new HHMemberRegistrationTable(myDataBase);
                                            String strAnswer = householdRegistrationFormTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestions[i],strHHId,individualId);
                                            if (strAnswer == null || strAnswer.equalsIgnoreCase("")) {
                                                householdRegistrationFormTable.updateSkipQuestion(appSession.getUserId(), skipQuestions[i], strFormId, appSession.getUserLanguageId(),strHHId,individualId, 1, formQuestionDbModel.questionId);
                                            }
                                        }

                                    }
                                }

                            }
                        }
                    } else if (arlDBQuestionsList.get(questionPointer).skip_setting != null && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("")
                            && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0") && !answer.equalsIgnoreCase("9999999999999999")) {
                        // Skip settings are ignored when the answer is "9999999999999999". Only
                        // "range_based" rules are evaluated, with inclusive bounds.
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        List<SkipSettingModel> skipLogicSettingModelArrayList = new SkipSettingTable(myDataBase).getSkipSetting(appSession.getUserId(),strProjectId,strSiteId,strVillageId,  strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (skipLogicSettingModelArrayList != null && skipLogicSettingModelArrayList.size()>0) {
                            for (SkipSettingModel skipSettingModel : skipLogicSettingModelArrayList) {
                                if (skipSettingModel.skip_based_on != null && skipSettingModel.skip_based_on.equalsIgnoreCase("range_based")) {
                                    if (skipSettingModel.start_value != null && skipSettingModel.end_value != null) {
                                        int answerValue = Integer.parseInt(answer);
                                        if (Integer.parseInt(skipSettingModel.start_value) <= answerValue && answerValue <= Integer.parseInt(skipSettingModel.end_value)) {
                                            if (skipSettingModel.action_type.equalsIgnoreCase("question_skip")) {
                                                String[] skipQuestions = skipSettingModel.skip_questions.split(",");
                                                for (int i = 0; i < skipQuestions.length; i++) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    HHMemberRegistrationTable hbncEntry = new HHMemberRegistrationTable(myDataBase);
                                                    String strAnswer = hbncEntry.getQuestionSkipFrom(appSession.getUserId(), skipQuestions[i],strHHId,individualId);
                                                    if (strAnswer == null || strAnswer.equalsIgnoreCase("")) {
                                                        hbncEntry.updateSkipQuestion(appSession.getUserId(), skipQuestions[i], strFormId, appSession.getUserLanguageId(),strHHId,individualId, 1, formQuestionDbModel.questionId);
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
                // The field skip pattern is loaded once from the table and cached on the question
                // model. When none is found nothing is cached, so the table is queried again on
                // later visits.
                if (arlDBQuestionsList.get(questionPointer).logic == null || arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern == null) {
                    LogicModel logicModel = new LogicModel();
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                    if (logicModel.field_skip_pattern != null) {
                        arlDBQuestionsList.get(questionPointer).logic = logicModel;
                    }
                }

                // skip logic runs only when the question has a field skip pattern
                if (arlDBQuestionsList.get(questionPointer).logic != null && arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern != null) {
                    // skipFields runs only with a pattern, whether cached or just loaded.
                    skipFields(answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).individualId,true,arlDBQuestionsList.get(questionPointer).options);
                }

                // Every sub-field answer in arlDBMultiAnswerList is saved, each read from its own
                // view by viewId.
                if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                    if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                        for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                            ViewGroup viewGroup = binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                            String strAnswer= getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(i).questionData.questionType,viewGroup,arlDBMultiAnswerList.get(i).questionData);
                            // Each sub-field save has its own try, so one failing save does not
                            // stop the rest.
                            try {
                                if(!myDataBase.isOpen()){
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                String answerFlag = "0";
                                // The answer flag is "1" only when the trimmed answer is
                                // non-empty.
                                if (strAnswer.trim().length() != 0) {
                                    answerFlag = "1";
                                }
                                MultiFieldMemberRegistrationTable multiFieldHhRegistrationTable = new MultiFieldMemberRegistrationTable(myDataBase);
                                multiFieldHhRegistrationTable.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, arlDBMultiAnswerList.get(i).questionData.questionId, strAnswer, answerFlag, "1", strFormId, appSession.getUserLanguageId(), 0, questionPointer,individualId,startDate,strHHId);
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    }
                }

                try {
                    // For add-more questions, the first response is kept only if non-empty; every
                    // extra response is kept even when blank.
                    if (addMoreResponse.size() > 0) {
                        List<String> addMoreValue = new ArrayList<>();
                        String firstAnswer = "";
                        if (firstAddMoreAnswer != null) {
                            firstAnswer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), firstAddMoreAnswer, arlDBQuestionsList.get(questionPointer));
                        }
                        if (!TextUtils.isEmpty(firstAnswer)) {
                            addMoreValue.add(firstAnswer);
                        }
                        for (ViewGroup linearLayout : addMoreResponse) {
                            String strAns = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), linearLayout, arlDBQuestionsList.get(questionPointer));
                            addMoreValue.add(strAns);
                        }
                        // The list is cached by question id so the responses can be rebuilt when
                        // the question is shown again. isFirstTimeAddMap marks the question as
                        // already answered.
                        mapAddMore.put(arlDBQuestionsList.get(questionPointer).questionId, addMoreValue);
                        isFirstTimeAddMap.put(arlDBQuestionsList.get(questionPointer).questionId, true);
                        // Add-more state is reset before saving so the next question starts with
                        // no extra responses.
                        countMoreResponse = 0;
                        addMoreResponse.clear();
                        firstAddMoreAnswer = null;
                        // The list is stored as its toString form, e.g. two responses a and b
                        // become "[a, b]".
                        saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), addMoreValue.toString(), "1");
                    } else {
                        // Single-response questions store the raw answer, with flag "1".
                        saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), answer, "1");
                    }
                    // resetData runs after every saved answer, add-more or single.
                    hbncApplication.resetData();
                    if (arlDBQuestionsList.get(questionPointer).questionType.toLowerCase().equalsIgnoreCase("audio")) {

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {
                    // move forward until a question that is not skipped is reached
                    while (true) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        HHMemberRegistrationTable groupMembergGroupTable = new HHMemberRegistrationTable(myDataBase);
                        // The pointer moves before the next question is loaded, so the question
                        // just saved is never re-evaluated. Skipped questions loop back here and
                        // advance again.
                        questionPointer += 1;

                        if(questionPointer < maxQuestions) {
                            // The question is re-read from the database so skipQuestion reflects
                            // the skip flags written above in this same pass.
                            formQuestionDbModel = groupMembergGroupTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "QC1",strHHId,individualId);//here postion+1

                            if (formQuestionDbModel.skipQuestion == 1) {
                                continue;
                            } else {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                                // Patterns from other forms that may hide this question. Only
                                // "Household Listing Form" references are resolved; for any other
                                // type hhAnswerModel stays null and the pattern is ignored.
                                List<FieldSkipPatternModel> fieldSkipPatternModelList = fieldSkipPatternTable.getSingleSkippedQuestion(appSession.getUserId(), formQuestionDbModel.questionId);
                                boolean isSkipQuestion = false;
                                for (FieldSkipPatternModel fieldSkipPatternModel : fieldSkipPatternModelList) {
                                    FormQuestionDbModel hhAnswerModel = null;
                                    if (fieldSkipPatternModel.reference_form_type.equalsIgnoreCase("Household Listing Form")) {
                                        try {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            HHRegistrationFormTable householdRegistrationFormTable = new HHRegistrationFormTable(myDataBase);
                                            hhAnswerModel = householdRegistrationFormTable.getNextQuestionById(appSession.getUserId(), fieldSkipPatternModel.question_id, fieldSkipPatternModel.formId, appSession.getUserLanguageId(),strHHId);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (hhAnswerModel != null && hhAnswerModel.answer != null && !hhAnswerModel.answer.equalsIgnoreCase("")) {
                                        // The stored answer is converted to option keys, which are
                                        // compared, trimmed and case-insensitively, with each
                                        // configured response.
                                        List<String> formattedAnswer = getFormattedAnswerKey(hhAnswerModel.answer,hhAnswerModel.options,fieldSkipPatternModel.question_type);
                                        for (String strFormattedAnswer : formattedAnswer) {
                                            for (int i = 0; i < fieldSkipPatternModel.response.size(); i++) {
                                                String[] splitedQuestion = fieldSkipPatternModel.skip_questions.split(",");
                                                if (strFormattedAnswer.trim().equalsIgnoreCase(fieldSkipPatternModel.response.get(i))) {
                                                    for (int j = 0; j < splitedQuestion.length; j++) {
                                                        // The question is bypassed once any pattern matches,
                                                        // even if it already had a skip source and the write
                                                        // below is therefore not done.
                                                        if (!isSkipQuestion && splitedQuestion[j].equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            HHMemberRegistrationTable hbncEntry = new HHMemberRegistrationTable(myDataBase);
                                                            String strAnswer = hbncEntry.getQuestionSkipFrom(appSession.getUserId(), splitedQuestion[j],strHHId,individualId);
                                                            if (strAnswer == null || strAnswer.equalsIgnoreCase("")) {
                                                                hbncEntry.updateSkipQuestion(appSession.getUserId(), splitedQuestion[j], strFormId, appSession.getUserLanguageId(),strHHId,individualId, 1, formQuestionDbModel.questionId);
                                                            }
                                                            isSkipQuestion = true;

                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                                if (isSkipQuestion) {
                                    continue;
                                } else {
                                    // A question with cached add-more answers is rebuilt with one
                                    // view per stored value, and countMoreResponse is restored to
                                    // that count.
                                    if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                                        setValueToScreen(formQuestionDbModel, false);
                                        binding.llAnswer.removeAllViews();
                                        List<String> answerValue = mapAddMore.get(formQuestionDbModel.questionId);
                                        countMoreResponse = answerValue.size();
                                        for (String addMoreValue : answerValue) {
                                            formQuestionDbModel.answer = addMoreValue;
                                            setView(formQuestionDbModel, true);
                                        }
                                        if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                                            if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                                                for (int i = 0; i < tempDBMultiAnswerList.size(); i++) {
                                                    // Stored sub-field answers are restored only for
                                                    // multi-field questions that allow multiple answers.
                                                    if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {
                                                        if (tempDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {

                                                            if(!myDataBase.isOpen()){
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            MultiFieldMemberRegistrationTable multiFieldHhRegistrationTable = new MultiFieldMemberRegistrationTable(myDataBase);
                                                            String multiFieldAnswer = multiFieldHhRegistrationTable.getAnswer(appSession.getUserId()
                                                                    , strProjectId, strSiteId, strVillageId,strFormId
                                                                    , tempDBMultiAnswerList.get(i).questionData.questionId,strHHId,individualId);

                                                            // Only a stored answer containing "[" is treated as
                                                            // a list of values.
                                                            if (multiFieldAnswer.contains("[")) {
                                                                List<String> answerList = new Gson().k(multiFieldAnswer, ArrayList.class);
                                                                int answerPointer = 0;
                                                                for (int j = 0; j < binding.llMultiField.getChildCount(); j++) {
                                                                    // Child views with id 0 are never matched.
                                                                    if (binding.llMultiField.getChildAt(j).getId() != 0 && binding.llMultiField.getChildAt(j).getId() == Integer.parseInt(arlDBMultiAnswerList.get(i).viewId)) {
                                                                        ViewGroup viewGroup = (ViewGroup) binding.llMultiField.getChildAt(j);
                                                                        if (viewGroup != null && viewGroup.getChildCount() > 0) {
                                                                            if (viewGroup.getChildAt(0) instanceof EditText) {
                                                                                ((EditText) viewGroup.getChildAt(0)).setText(answerList.get(answerPointer));
                                                                            }
                                                                            // The answer index advances once per matching group
                                                                            // that has children, even if its first child is not
                                                                            // an EditText.
                                                                            answerPointer++;
                                                                        }
                                                                    }
                                                                }
                                                            }

                                                        }

                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // A question without cached add-more answers is rendered
                                        // fresh.
                                        settingFormQuestion(formQuestionDbModel);
                                        setValueToScreen(formQuestionDbModel, true);
                                    }

                                }
                            }
                            // Each new question is shown from the top of the scroll view.
                            binding.scrollView.fullScroll(View.FOCUS_UP);
                            // Reaching the last question relabels the button, which is what the
                            // submit check below looks for.
                            if (questionPointer == maxQuestions - 1) {
                                binding.tvNext.setText(getString(R.string.submit));
                                binding.tvBackQuestion.setVisibility(View.VISIBLE);
                            } else {
                                binding.tvBackQuestion.setVisibility(View.VISIBLE);
                            }
                        }

                        // Past the last question nothing is loaded. Submission happens only when
                        // the button text reads "Submit", ignoring case.
                        if (questionPointer == maxQuestions) {
                            if(binding.tvNext.getText().toString().equalsIgnoreCase("Submit")) {
                                if (progressDialogBack != null) {
                                    progressDialogBack.dismiss();
                                }
                                submitData();
                            }
                        }
                        // Any path that is not skipped ends the loop after one displayed question.
                        break;
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (progressDialogBack != null) {
                progressDialogBack.dismiss();
            }
        }

        /**
         * The wait dialog is shown before the pause and dismissed at the end of onPostExecute or
         * just before submitData.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogBack = ProgressDialog.show(mContext, "", getString(R.string.ple_wait));
        }

    }

    /**
     * doInBackground only waits about 100 ms off the main thread.
     */
    class AsyncTaskBackQuestion extends AsyncTask<Void, Void, Void> {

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
