package org.bralaza.activity.household;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
import org.bralaza.R;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DynamicEligibilityTable;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.MonthCalculationTable;
import org.bralaza.database.SkipSettingTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.database.household.HHFollowUpFormTable;
import org.bralaza.database.household.HHRegistrationFormTable;
import org.bralaza.database.household.MultifieldHHFollowupTable;
import org.bralaza.database.household.SyncHHRegistrationFormTable;
import org.bralaza.databinding.ActivityFollowUpBinding;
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
import org.bralaza.serviceModel.FormSkipPatternModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LocationSession;
import org.bralaza.utils.LogOutTimerUtil;

/**
 * Household follow-up form screen. It shows one question at a time from arlDBQuestionsList,
 * validates the answer, applies skip rules, saves the answer and moves forward.
 */
public class HHFollowUpFormActivity extends AppCompatActivity implements View.OnClickListener,LocationResult, LogOutTimerUtil.LogOutListener {
    private HBNCApplication hbncApplication;
    private ActivityFollowUpBinding binding;
    private Activity mContext;
    private SQLiteDatabase myDatabase;
    private String strFormId, strHHID, strIndividualID;
    private FormQuestionDbModel formQuestionDbModel;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private GetViewOnType getViewOnType;
    private ValidationOfAllView validationOfAllView;
    /**
     * questionPointer indexes arlDBQuestionsList, and maxQuestions is its size. The pointer equals
     * maxQuestions only after the last question has been answered.
     */
    private int questionPointer = 0, maxQuestions;
    private ProgressDialog progressDialogBack;
    private String startDate = "", strProjectId = "", strVillageID = "", strSiteID = "";
    private AppSession appSession;
    private String longitude, latitude;
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private String strGenerateId;
    private ViewGroup firstAddMoreAnswer;
    /**
     * Keyed by question id. This map marks questions whose add-more answers have already been
     * collected.
     */
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    /**
     * Keyed by question id. This map holds each add-more answer list so the views can be rebuilt
     * when the question is shown again.
     */
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    private int countMoreResponse = 0;
    private LocationTracker locationTracker;
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();

    /**
     * Handles Next: validates the current question, applies its rules, saves it and shows the next
     * question that is not skipped, or offers submit.
     */
    class AsyncTaskNextQuestion extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The wait dialog is dismissed either before the submit prompt or at the end of
            // onPostExecute.
            progressDialogBack = ProgressDialog.show(mContext, "", getString(R.string.ple_wait));
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Background work is only a 100 ms pause. Validation, database access and
                // navigation all run in onPostExecute on the UI thread.
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // An empty question list means there is nothing to validate or advance to.
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0)
                return;
            boolean toMoveNext = true;
            try {
                if (arlDBQuestionsList.get(questionPointer).required != null && arlDBQuestionsList.get(questionPointer).required.equalsIgnoreCase("1"))
                    toMoveNext = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);

                // For a MultipleFields question, every required sub-field that belongs to it is
                // validated. The first failure stops the loop and blocks moving on.
                if (toMoveNext && arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields") && arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                    for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                        if (arlDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(questionPointer).questionId)) {
                            if (arlDBMultiAnswerList.get(i).questionData.required != null && arlDBMultiAnswerList.get(i).questionData.required.equalsIgnoreCase("1")) {

                                // viewId holds the numeric Android view id as a string. It has to
                                // parse as an int to find the sub-field view inside llMultiField.
                                ViewGroup current = binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                                toMoveNext = validationOfAllView.doValidationOnView(current, arlDBMultiAnswerList.get(i).questionData.questionType, arlDBMultiAnswerList.get(i).questionData.matrixType, arlDBMultiAnswerList.get(i).questionData);
                                if (!toMoveNext)
                                    break;
                            }
                        }
                    }
                }

                if (toMoveNext) {
                    String selectedAnswers = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                    // A non-empty answer is validated again, even for optional questions. This
                    // result replaces the one from the required-field check above.
                    if (selectedAnswers.length() > 0) {
                        toMoveNext = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                    }


                    if (arlDBQuestionsList.get(questionPointer).questionType.toString().equalsIgnoreCase("Date")) {


                        // The shared database may have been closed elsewhere, so it is reopened
                        // before each table access throughout this class.
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
                        List<ValidationConditionModel> validationConditionList = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        String strFormID = "", strFormName = "", strMessage = "", strExpression = "", strQuestionID = "", question_id = "";

                        if (validationConditionList != null && validationConditionList.size() > 0) {
                            for (int i = 0; i < validationConditionList.size(); i++) {
                                if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(validationConditionList.get(i).ID)) {
                                    JSONObject jsonObjectCond = new JSONObject(validationConditionList.get(i).expression);
                                    // The condition JSON holds an array under key "1". Index 1 is
                                    // the operator, 2 the reference form id, 3 the form name, 4
                                    // the reference question id and 5 the message to show. Index 0
                                    // is not read here.
                                    JSONArray jsonLogic = (JSONArray) jsonObjectCond.get("1");
                                    if (jsonLogic != null && jsonLogic.length() > 0) {
                                        strExpression = (String) jsonLogic.get(1);
                                        strFormID = (String) jsonLogic.get(2);
                                        strFormName = (String) jsonLogic.get(3);
                                        strQuestionID = (String) jsonLogic.get(4);
                                        strMessage = (String) jsonLogic.get(5);
                                    } else {
                                        strExpression = "";
                                        strFormID = "";
                                        strFormName = "";
                                        strQuestionID = "";
                                        strMessage = "";
                                    }

                                    // Stored answer of the referenced question: from this form, from the household listing, or none
                                    if (strFormID == null || strFormID.equalsIgnoreCase(strFormId)) {
                                        try {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            question_id = new HHFollowUpFormTable(myDatabase).getNextQuestionById(appSession.getUserId(), strQuestionID, strFormId, appSession.getUserLanguageId(), "QC1", strIndividualID, strGenerateId).answer;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            question_id = "";
                                        }
                                    } else if (strFormName != null && strFormName.equalsIgnoreCase("Household Listing Form")) {
                                        try {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            question_id = new HHRegistrationFormTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(), strQuestionID, strFormID, appSession.getUserLanguageId(), strHHID);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            question_id = "";
                                        }
                                        // If the local registration table has no answer, the
                                        // answer is looked up in the synced registration table for
                                        // the same household.
                                        if (question_id.equalsIgnoreCase("")) {
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                question_id = new SyncHHRegistrationFormTable(myDatabase).getAnswerStakeholder(appSession.getUserId(), strQuestionID,strHHID);//for stakeholder
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        question_id = "";
                                    }

                                    Date answerDate = null;
                                    if (selectedAnswers != null && !selectedAnswers.equalsIgnoreCase("")) {
                                        // These all-nines answers are placeholders for an unknown
                                        // date or time. They become a null date, and every
                                        // comparison below is then skipped.
                                        if (selectedAnswers.equalsIgnoreCase("99-99-9999") || selectedAnswers.equalsIgnoreCase("99-99-9999 99:99") || selectedAnswers.equalsIgnoreCase("99:99") || selectedAnswers.equalsIgnoreCase("9999999999999999")) {
                                            answerDate = null;
                                        } else if (selectedAnswers.contains("-")) {
                                            SimpleDateFormat format = null;
                                            // The format is chosen from the first dash-separated
                                            // part. A part longer than two characters means year
                                            // first (yyyy-MM-dd); otherwise the answer is day
                                            // first (dd-MM-yyyy). Strings without a dash go
                                            // through the legacy Date(String) parser.
                                            if (selectedAnswers.split("-")[0].length() > 2) {
                                                format = new SimpleDateFormat("yyyy-MM-dd");
                                            } else {
                                                format = new SimpleDateFormat("dd-MM-yyyy");
                                            }
                                            answerDate = format.parse(selectedAnswers);
                                        } else {
                                            answerDate = new Date(selectedAnswers);
                                        }
                                    }


                                    Date DBanswerDate = null;
                                    if (question_id != null) {
                                        // An empty or placeholder stored answer also gives a null
                                        // reference date, so the check passes without comparing.
                                        if (question_id.equalsIgnoreCase("") || question_id.equalsIgnoreCase("99-99-9999") || question_id.equalsIgnoreCase("99-99-9999 99:99") || question_id.equalsIgnoreCase("99:99") || question_id.equalsIgnoreCase("9999999999999999")) {
                                            DBanswerDate = null;
                                        } else if (question_id.contains("-")) {
                                            SimpleDateFormat format = null;
                                            if (question_id.split("-")[0].length() > 2) {
                                                format = new SimpleDateFormat("yyyy-MM-dd");
                                            } else {
                                                format = new SimpleDateFormat("dd-MM-yyyy");
                                            }
                                            DBanswerDate = format.parse(question_id);
                                        } else {
                                            DBanswerDate = new Date(question_id);
                                        }
                                    }
                                    // A rule is compared only when it names a reference question
                                    // other than "none" and both dates parsed. In every other case
                                    // toMoveNext keeps the result of the earlier view validation.
                                    if (strQuestionID != null && !strQuestionID.equalsIgnoreCase("") && !strQuestionID.equalsIgnoreCase("none")) {
                                        switch (strExpression) {
                                            case ">":
                                                // Each operator compares the entered date against
                                                // the reference date. A failed comparison blocks
                                                // moving on and shows the configured message; a
                                                // passed one sets toMoveNext back to true.
                                                if (answerDate != null && DBanswerDate != null) {
                                                    if (!answerDate.after(DBanswerDate)) {
                                                        toMoveNext = false;
                                                        CommonUtils.showToast(mContext, strMessage,true);
                                                    } else {
                                                        toMoveNext = true;
                                                    }
                                                }
                                                break;

                                            case "<":
                                                if (answerDate != null && DBanswerDate != null) {
                                                    if (!answerDate.before(DBanswerDate)) {
                                                        toMoveNext = false;
                                                        CommonUtils.showToast(mContext, strMessage,true);
                                                    } else {
                                                        toMoveNext = true;
                                                    }
                                                }
                                                break;

                                            case "<=":
                                                if (answerDate != null && DBanswerDate != null) {
                                                    if (!(answerDate.equals(DBanswerDate) || answerDate.before(DBanswerDate))) {
                                                        toMoveNext = false;
                                                        CommonUtils.showToast(mContext, strMessage,true);
                                                    } else {
                                                        toMoveNext = true;
                                                    }
                                                }
                                                break;
                                            case ">=":
                                                if (answerDate != null && DBanswerDate != null) {
                                                    if (!(answerDate.after(DBanswerDate) || answerDate.equals(DBanswerDate))) {
                                                        toMoveNext = false;
                                                        CommonUtils.showToast(mContext, strMessage,true);
                                                    } else {
                                                        toMoveNext = true;
                                                    }
                                                }
                                                break;
                                            case "=":
                                                if (answerDate != null && DBanswerDate != null) {
                                                    if (!answerDate.equals(DBanswerDate)) {
                                                        toMoveNext = false;
                                                        CommonUtils.showToast(mContext, strMessage,true);
                                                    } else {
                                                        toMoveNext = true;
                                                    }
                                                }
                                                break;
                                            case "!=":
                                                if (answerDate != null && DBanswerDate != null) {
                                                    if (answerDate.equals(DBanswerDate)) {
                                                        toMoveNext = false;
                                                        CommonUtils.showToast(mContext, strMessage,true);
                                                    } else {
                                                        toMoveNext = true;
                                                    }
                                                }
                                                break;

                                            default:
                                                break;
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
            if (toMoveNext) {
                String strAnswer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                String questionType = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();

                // Month calculation, dynamic eligibility and skip settings are looked up only for
                // these numeric and choice question types.
                if (questionType.equals("decimal") || questionType.equals("equation_based") ||
                        questionType.equals("float") || questionType.equals("score") ||
                        questionType.equals("calculated-field") || questionType.equals("integer") || questionType.equals("checkbox") || questionType.equals("radio") || questionType.equals("dropdown")) {
                    // The three rule sets are exclusive: month calculation wins over dynamic
                    // eligibility, which wins over skip settings. A question with month
                    // calculation enabled never has its other two settings applied.
                    if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        List<MonthCalculationModel> getCalculationSettingList = new MonthCalculationTable(myDatabase).getMonthCalculationSetting(appSession.getUserId(), strProjectId, strSiteID, strVillageID, strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                        if (getCalculationSettingList != null && getCalculationSettingList.size() > 0) {
                            for (MonthCalculationModel obj : getCalculationSettingList) {
                                if (obj.range_start != null && obj.range_end != null) {
                                    // The range is inclusive at both ends, so range 3 to 6 with
                                    // answer 6 applies. The answer and both range bounds must be
                                    // integer strings.
                                    if (Integer.parseInt(obj.range_start) <= Integer.parseInt(strAnswer) && Integer.parseInt(strAnswer) <= Integer.parseInt(obj.range_end)) {
                                        if (obj.action_type.equalsIgnoreCase("skip_question")) {
                                            String[] skipQuestions = obj.skiped_question.split(",");
                                            for (int ii = 0; ii < skipQuestions.length; ii++) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                HHFollowUpFormTable measurementAnthTbl = new HHFollowUpFormTable(myDatabase);
                                                String strAnswerGet = measurementAnthTbl.getQuestionSkipFrom(appSession.getUserId(), skipQuestions[ii], strIndividualID, strGenerateId, strHHID);
                                                // A question is marked skipped, with this question
                                                // recorded as the cause, only if no skip source is
                                                // stored for it yet. An earlier cause is never
                                                // overwritten.
                                                if (strAnswerGet == null || strAnswerGet.equalsIgnoreCase("")) {
                                                    measurementAnthTbl.updateSkipQuestion(appSession.getUserId(), skipQuestions[ii], strFormId, appSession.getUserLanguageId(), strIndividualID, 1, strGenerateId, formQuestionDbModel.questionId, strHHID);
                                                }
                                            }
                                        }
                                    }


                                }
                            }
                        }
                    } else if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        List<DynamicEligibilitySettingModel> getDynamicEligibilitySettingList = new DynamicEligibilityTable(myDatabase).getDynamicEligibilitySetting(appSession.getUserId(), strProjectId, strSiteID, strVillageID, strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                        if (getDynamicEligibilitySettingList != null && getDynamicEligibilitySettingList.size() > 0) {
                            for (DynamicEligibilitySettingModel obj : getDynamicEligibilitySettingList) {
                                String optionType[] = null;
                                if (getViewOnType.getAnswerKeyByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer)) != null) {
                                    optionType = getViewOnType.getAnswerKeyByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer)).split("§");
                                }
                                if (optionType != null && optionType.length > 0) {
                                    for (int jj = 0; jj < optionType.length; jj++) {
                                        // Each selected option key, split on "§", is swapped for
                                        // the word "true". Then every leftover token that starts
                                        // with a digit becomes "false", and the result is
                                        // evaluated as a boolean expression. For example, equation
                                        // "12 || 15" with key "12" selected becomes "true || 15",
                                        // then "true || false", which is true. The \b anchors stop
                                        // key 1 from touching 12.
                                        obj.equation = obj.equation.replaceAll("\\b" + optionType[jj] + "\\b", "true");
                                    }

                                }
                                List<Integer> stringsList = new ArrayList<>();

                                String[] strArr = obj.equation.split(" ");

                                for (String str : strArr) {
                                    // Only tokens whose first character is a digit count as option
                                    // keys. Operators and the words already set to "true" pass
                                    // through unchanged.
                                    if (str != null && !str.equalsIgnoreCase("") && (Character.isDigit(str.charAt(0)) == true)) {
                                        stringsList.add(Integer.parseInt(str));
                                    }
                                }

                                for (Integer i : stringsList) {
                                    if (obj.equation.contains(String.valueOf(i))) {
                                        obj.equation = obj.equation.replaceAll("\\b" + String.valueOf(i) + "\\b", "false");
                                    }

                                }
                                boolean equation_bool = CommonUtils.getResultFinal(obj.equation);
                                if (equation_bool) {
                                    // true
                                    if (obj.action_type.equalsIgnoreCase("skip_question")) {
                                        String[] skipQuestions = obj.skiped_question.split(",");
                                        for (int ii = 0; ii < skipQuestions.length; ii++) {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            HHFollowUpFormTable measurementAnthTbl = new HHFollowUpFormTable(myDatabase);
                                            String strAnswerGet = measurementAnthTbl.getQuestionSkipFrom(appSession.getUserId(), skipQuestions[ii], strIndividualID, strGenerateId, strHHID);
                                            if (strAnswerGet == null || strAnswerGet.equalsIgnoreCase("")) {
                                                measurementAnthTbl.updateSkipQuestion(appSession.getUserId(), skipQuestions[ii], strFormId, appSession.getUserLanguageId(), strIndividualID, 1, strGenerateId, formQuestionDbModel.questionId, strHHID);
                                            }
                                        }
                                    }

                                }
                            }
                        }


                    } else if (arlDBQuestionsList.get(questionPointer).skip_setting != null && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0")) {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        List<SkipSettingModel> skipSetting = new SkipSettingTable(myDatabase).getSkipSetting(appSession.getUserId(), appSession.getProjectId(), strSiteID, strVillageID, strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                        if (skipSetting != null && skipSetting.size() > 0) {
                            for (SkipSettingModel obj : skipSetting) {
                                if (obj.skip_based_on != null && obj.skip_based_on.equalsIgnoreCase("range_based")) {
                                    if (obj.start_value != null && obj.end_value != null) {
                                        // Range-based skip settings also compare inclusively at
                                        // both ends. Only the "question_skip" action is acted on.
                                        if (Integer.parseInt(obj.start_value) <= Integer.parseInt(strAnswer) && Integer.parseInt(strAnswer) <= Integer.parseInt(obj.end_value)) {
                                            if (obj.action_type.equalsIgnoreCase("question_skip")) {
                                                String[] skipQuestions = obj.skip_questions.split(",");
                                                for (int ii = 0; ii < skipQuestions.length; ii++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    HHFollowUpFormTable measurementAnthTbl = new HHFollowUpFormTable(myDatabase);
                                                    String strAnswerGet = measurementAnthTbl.getQuestionSkipFrom(appSession.getUserId(), skipQuestions[ii], strIndividualID, strGenerateId, strHHID);
                                                    if (strAnswerGet == null || strAnswerGet.equalsIgnoreCase("")) {
                                                        measurementAnthTbl.updateSkipQuestion(appSession.getUserId(), skipQuestions[ii], strFormId, appSession.getUserLanguageId(), strIndividualID, 1, strGenerateId, formQuestionDbModel.questionId, strHHID);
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

                // Field skip rules are loaded from the database on first use and cached on the
                // question model. The query's list is cached even when empty, so later passes
                // through this question do not query again.
                if (arlDBQuestionsList.get(questionPointer).logic == null || arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern == null) {

                    LogicModel questionLogicModel = new LogicModel();
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    List<FieldSkipPatternModel> fieldSkipPatternList = new FieldSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                    questionLogicModel.field_skip_pattern = fieldSkipPatternList;

                    if (questionLogicModel.field_skip_pattern != null) {
                        arlDBQuestionsList.get(questionPointer).logic = questionLogicModel;
                    }
                }
                if (arlDBQuestionsList.get(questionPointer).logic != null && arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern != null) {

                    skipFields(strAnswer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).individualId, true, arlDBQuestionsList.get(questionPointer).options);

                }

                if (arlDBQuestionsList.get(questionPointer).logic == null || arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern == null) {

                    LogicModel questionLogicModel = new LogicModel();
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    List<FormSkipPatternModel> formSkipPatternList = new FormSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                    questionLogicModel.form_skip_pattern = formSkipPatternList;

                    // Form skip rules are cached only when the query returns at least one row, so
                    // a question with none is queried again on every pass. Replacing logic here
                    // also replaces the field skip rules cached just above.
                    if (questionLogicModel.form_skip_pattern != null && questionLogicModel.form_skip_pattern.size() > 0) {
                        arlDBQuestionsList.get(questionPointer).logic = questionLogicModel;
                    }
                }

                if (arlDBQuestionsList.get(questionPointer).logic != null && arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern != null) {
                    skipForm(strAnswer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strIndividualID, arlDBQuestionsList.get(questionPointer).options, true);
                }

                if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields") && arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                    for (int i = 0; i < arlDBMultiAnswerList.size(); ++i) {
                        ViewGroup current = binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                        String strMultiAnswer = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(i).questionData.questionType, current, arlDBMultiAnswerList.get(i).questionData);

                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            MultifieldHHFollowupTable fieldsHHFollowupTable = new MultifieldHHFollowupTable(myDatabase);
                            // Each sub-field answer is saved as its own row under the parent
                            // question id. It is flagged answered "1" only when it is not blank
                            // after trimming.
                            String answered = "0";
                            if (strMultiAnswer.trim().length() != 0)
                                answered = "1";
                            fieldsHHFollowupTable.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, arlDBMultiAnswerList.get(i).questionData.questionId, strMultiAnswer, answered, "1", strFormId, appSession.getUserLanguageId(), 0, questionPointer, strIndividualID, startDate, strGenerateId, strHHID);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                try {
                    // With extra add-more views, the answer list is the first view's answer, if it
                    // is non-empty, followed by every extra view's answer. The list is stored in
                    // mapAddMore so a later visit can rebuild the views. It is saved as
                    // List.toString(), so answers "5" and "7" are stored as "[5, 7]".
                    if (addMoreResponse.size() > 0) {
                        List<String> listOfAnswer = new ArrayList<>();
                        String firstAnswer = "";
                        if (firstAddMoreAnswer != null) {
                            firstAnswer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), firstAddMoreAnswer, arlDBQuestionsList.get(questionPointer));
                        }
                        if (!TextUtils.isEmpty(firstAnswer)) {
                            listOfAnswer.add(firstAnswer);
                        }
                        for (ViewGroup viewGroup : addMoreResponse) {
                            listOfAnswer.add(getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), viewGroup, arlDBQuestionsList.get(questionPointer)));
                        }
                        mapAddMore.put(arlDBQuestionsList.get(questionPointer).questionId, listOfAnswer);
                        isFirstTimeAddMap.put(arlDBQuestionsList.get(questionPointer).questionId, true);
                        // The add-more state is reset before saving, so the next question starts
                        // with no extra views.
                        countMoreResponse = 0;
                        addMoreResponse.clear();
                        firstAddMoreAnswer = null;
                        saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), listOfAnswer.toString(), "1");
                    } else {
                        saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), strAnswer, "1");
                    }

                    // Application-level answer data is reset after each save, even when the save
                    // threw.
                    hbncApplication.resetData();

                    if (arlDBQuestionsList.get(questionPointer).questionType.toLowerCase().equalsIgnoreCase("audio")) {

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {
                    // This loop only repeats through continue, which happens when the next
                    // question is already marked skipped or a household listing rule skips it.
                    // Each pass advances the pointer by one. Any pass that shows a question, or
                    // runs past the last one, ends at the break below.
                    do {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }

                        HHFollowUpFormTable measurementAnthTbl = new HHFollowUpFormTable(myDatabase);
                        // The pointer moves before the bounds check. After the last question it
                        // equals maxQuestions, and the submit check below depends on that.
                        questionPointer++;
                        if (questionPointer < maxQuestions) {
                            // The stored row for the next question, not the list entry, carries
                            // the skipQuestion flag set by earlier skip rules.
                            FormQuestionDbModel tempFormQuestionDbModel = measurementAnthTbl.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "QC1", strIndividualID, strGenerateId, strHHID);
                            formQuestionDbModel = arlDBQuestionsList.get(questionPointer);
                            if (formQuestionDbModel.questionType.toLowerCase().equalsIgnoreCase("audio")) {

                            }
                            if (tempFormQuestionDbModel != null && tempFormQuestionDbModel.skipQuestion == 1) {
                                continue;
                            }

                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            // Household listing rules are looked up by the stored question's id,
                            // and they can skip this question before it is shown.
                            List<FieldSkipPatternModel> fieldSkipPatternList = new FieldSkipPatternTable(myDatabase).getSingleSkippedQuestion(appSession.getUserId(), tempFormQuestionDbModel.questionId);
                            if (fieldSkipPatternList != null && fieldSkipPatternList.size() > 0) {
                                boolean skipFlag = false;
                                for (FieldSkipPatternModel obj : fieldSkipPatternList) {
                                    if (obj.reference_form_type.equalsIgnoreCase("Household Listing Form")) {
                                        String question_id = "";
                                        try {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            question_id = new SyncHHRegistrationFormTable(myDatabase).getAnswerStakeholder(appSession.getUserId(), obj.question_id, strHHID);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // An empty answer from the synced registration table means
                                        // this rule cannot apply.
                                        if (!question_id.equalsIgnoreCase("")) {
                                            FormQuestionDbModel tempModel = null;
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                tempModel = new HHRegistrationFormTable(myDatabase).getNextQuestionById(appSession.getUserId(), obj.question_id, obj.formId, appSession.getUserLanguageId(), strHHID);
                                                if (tempModel != null) {
                                                    tempModel.answer = question_id;
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            if (tempModel != null) {
                                                if (tempModel.answer != null && !tempModel.answer.equalsIgnoreCase("")) {
                                                    List<String> arrHouseholdAnswer = getFormattedAnswerKey(tempModel.answer, tempModel.options, obj.question_type);
                                                    for (String str : arrHouseholdAnswer) {
                                                        for (int i = 0; i < obj.response.size(); ++i) {
                                                            String[] arrSkipQuestion = obj.skip_questions.split(",");
                                                            if (str.trim().equalsIgnoreCase(obj.response.get(i))) {
                                                                for (int j = 0; j < arrSkipQuestion.length; ++j) {
                                                                    // skipFlag makes sure only the first household
                                                                    // listing rule that matches marks this question.
                                                                    // Later matches are ignored, and the question is
                                                                    // skipped either way.
                                                                    if (!skipFlag && arrSkipQuestion[j].equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                                                        if (!myDatabase.isOpen()) {
                                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                        }
                                                                        HHFollowUpFormTable measurementAnthropometryTable = new HHFollowUpFormTable(myDatabase);
                                                                        String strAnswer1 = measurementAnthropometryTable.getQuestionSkipFrom(appSession.getUserId(), arrSkipQuestion[j], strIndividualID, strGenerateId, strHHID);
                                                                        if (strAnswer1 == null || strAnswer1.equalsIgnoreCase("")) {
                                                                            measurementAnthropometryTable.updateSkipQuestion(appSession.getUserId(), arrSkipQuestion[j], strFormId, appSession.getUserLanguageId(), strIndividualID, 1, strGenerateId, tempFormQuestionDbModel.questionId, strHHID);
                                                                        }
                                                                        skipFlag = true;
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
                                if (skipFlag) {
                                    continue;
                                }
                            }

                            // A question that already has add-more answers is redrawn with one
                            // view per stored answer, and countMoreResponse is set to match. It is
                            // not rebuilt from its settings.
                            if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                                setValueToScreen(formQuestionDbModel, false);
                                binding.llAnswer.removeAllViews();
                                List<String> listAnswers = mapAddMore.get(formQuestionDbModel.questionId);
                                countMoreResponse = listAnswers.size();
                                for (String str : listAnswers) {
                                    formQuestionDbModel.answer = str;
                                    setView(formQuestionDbModel, true);
                                }

                                if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields") && tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                                    for (int i = 0; i < tempDBMultiAnswerList.size(); ++i) {
                                        if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1") && tempDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            MultifieldHHFollowupTable multifieldAnthropometryTable = new MultifieldHHFollowupTable(myDatabase);
                                            String strStoredAnswer = multifieldAnthropometryTable.getAnswer(appSession.getUserId(), strProjectId, strSiteID, strVillageID, strFormId, tempDBMultiAnswerList.get(i).questionData.questionId, strGenerateId);
                                            // A stored multi-field answer that is a JSON array is
                                            // spread over the EditText children in order. m
                                            // advances only for matched children that have at
                                            // least one child view.
                                            if (strStoredAnswer.contains("[")) {
                                                List<String> arrAnswers = new Gson().fromJson(strStoredAnswer, ArrayList.class);
                                                int m = 0;
                                                for (int j = 0; j < binding.llMultiField.getChildCount(); ++j) {
                                                    if (binding.llMultiField.getChildAt(j).getId() != 0 && binding.llMultiField.getChildAt(j).getId() == Integer.parseInt(arlDBMultiAnswerList.get(i).viewId)) {
                                                        ViewGroup current = (ViewGroup) binding.llMultiField.getChildAt(j);
                                                        if (current != null) {
                                                            if (current.getChildCount() > 0) {
                                                                View child = current.getChildAt(0);
                                                                if (child instanceof EditText) {
                                                                    ((EditText) child).setText(arrAnswers.get(m));
                                                                }
                                                                ++m;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                settingFormQuestion(formQuestionDbModel);
                                setValueToScreen(formQuestionDbModel, true);
                            }


                            binding.scrollView.fullScroll(View.FOCUS_UP);

                            // The last question relabels Next as Submit, and that label is what
                            // the submit check below looks for. The Back button is shown for every
                            // question after this step.
                            if (questionPointer == maxQuestions - 1) {
                                binding.tvNext.setText(getString(R.string.submit));
                                binding.tvBackQuestion.setVisibility(View.VISIBLE);
                            } else {
                                binding.tvBackQuestion.setVisibility(View.VISIBLE);
                            }

                        }

                        // The submit prompt needs two things: the pointer must have run one past
                        // the last index, and the Next button must read "Submit" (compared
                        // case-insensitively). The label is set when the last question is shown,
                        // so the string resource must render as that word.
                        if (questionPointer == maxQuestions && binding.tvNext.getText().toString().equalsIgnoreCase("Submit")) {
                            if (progressDialogBack != null) {
                                progressDialogBack.dismiss();
                            }

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                            alertDialogBuilder.setCancelable(false);
                            alertDialogBuilder.setMessage(getString(R.string.msg_submition));
                            alertDialogBuilder.setPositiveButton(getString(R.string.ok), new
                                    DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            List<FormQuestionDbModel> arlSubmitList = new ArrayList<>();
                                            // All stored answers are collected before the location
                                            // is read. The offline save below runs whether or not
                                            // a location was obtained.
                                            arlSubmitList.addAll(getAllDataFromDatabase());
                                            if (CommonUtils.checkPermission(mContext)) {
                                                final LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                                                // Latitude and longitude are read from the saved
                                                // location session only when the network provider is
                                                // on. Otherwise the user is offered the location
                                                // settings screen, with request code 100.
                                                if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                                                    locationTracker.onUpdateLocation();
                                                    LocationSession locationSession = new LocationSession(mContext);
                                                    latitude = locationSession.getLatitude();
                                                    longitude = locationSession.getLongitude();
                                                } else {
                                                    CommonUtils.showYesNoDialogwithBothListener(mContext, 0, R.string.activity_enable_gps, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            final Intent enableGPSIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                            startActivityForResult(enableGPSIntent, 100);
                                                        }
                                                    });
                                                }
                                            } else {
                                                // Without location permission, a permission request
                                                // is made and the save still goes ahead.
                                                CommonUtils.requestPermission(mContext);
                                            }
                                            setOfflineData(arlSubmitList);
                                        }
                                    });

                            alertDialogBuilder.setNegativeButton(getString(R.string.cancel), new
                                    DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            binding.tvNext.setEnabled(true);
                                            dialog.dismiss();
                                            // Cancel steps the pointer back from maxQuestions to
                                            // the last index. The screen and pointer then agree
                                            // again, and tapping Next re-runs the last question.
                                            questionPointer--;
                                        }
                                    });
                            alertDialogBuilder.show();
                        }
                        break;
                    } while (true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (progressDialogBack != null) {
                progressDialogBack.dismiss();
            }
        }


    }

    /**
     * The background work is only a 100 ms pause.
     */
    class AsyncTaskBackQuestion extends AsyncTask<Void, Void, Void> {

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


}
