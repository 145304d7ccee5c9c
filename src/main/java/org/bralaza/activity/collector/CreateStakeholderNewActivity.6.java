package org.bralaza.activity.collector;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONObject;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.CalculatedFieldTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DynamicEligibilityTable;
import org.bralaza.database.DynamicQuerySettingTable;
import org.bralaza.database.EligibilitySettingTable;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.LevelSettingTable;
import org.bralaza.database.MonthCalculationTable;
import org.bralaza.database.MultiFieldStackHolderQuestionTable;
import org.bralaza.database.PotentialCaseSettingTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.RelationQuestionTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.SkipSettingTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.databinding.ActivityCreatestakeholderNewBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.location.LocationResult;
import org.bralaza.model.CalculatedModel;
import org.bralaza.model.DynamicEligibilitySettingModel;
import org.bralaza.model.DynamicQueryModel;
import org.bralaza.model.EligibilitySettingModel;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LevelModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MonthCalculationModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.ReplacementAutoFillModel;
import org.bralaza.model.SkipSettingModel;
import org.bralaza.model.ValidationConditionModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.DynamicCalculationForFormUtil;
import org.bralaza.utils.EvaluateString;
import org.bralaza.utils.LogOutTimerUtil;

/**
 * Screen that walks a stakeholder form one question at a time. A forward step validates the shown
 * answer, applies the eligibility, potential and skip rules, saves the answer, then loads the next
 * question not flagged as skipped. Past the last question it works out a status and calls
 * submitData. All of that runs in AsyncTaskNextQuestion.onPostExecute, so the database work
 * happens on the main thread.
 */
public class CreateStakeholderNewActivity extends AppCompatActivity implements View.OnClickListener, LocationResult,
        LogOutTimerUtil.LogOutListener

{
    /**
     * Question currently shown. It is reloaded from StakeHolderActivityQuestionsTable each time
     * the pointer moves, and its logic then carries only the field skip pattern. Derived answers
     * (level, score, calculated, equation and others) are written into its answer before display.
     */
    private FormQuestionDbModel formQuestionDbModel;

    private ProgressDialog progressDialogBack;

    private Context mContext;
    private AppSession appSession;
    private ActivityCreatestakeholderNewBinding binding;
    private GetViewOnType getViewOnType;
    private ValidationOfAllView validationOfAllView;

    private String strProjectId;
    private String strActivityId;
    private String strSubjectId;
    private String strFormId;
    private String stakeholderId;

    /**
     * Ordered questions of the form. questionPointer indexes into it and maxQuestions is its
     * bound, so every get(questionPointer) assumes questionPointer < maxQuestions and maxQuestions
     * no larger than the list size.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    /**
     * Sub-fields of MultipleFields questions. multiFieldId links a sub-field to its parent
     * question id, and viewId holds the numeric Android view id as a string.
     */
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();
    /**
     * Extra answer views of an add-more question. On a forward step they are read, together with
     * firstAddMoreAnswer, into mapAddMore and then cleared, so they do not carry over to the next
     * question.
     */
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    /**
     * Answers of add-more questions keyed by question id, one string per response view. A question
     * found here is rebuilt with one view per stored answer when shown again.
     */
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    /**
     * Has no initial value; it must be assigned before a forward step saves an add-more question,
     * or the put below throws NullPointerException.
     */
    private Map<String, Boolean> isFirstTimeAddMap;
    private ViewGroup firstAddMoreAnswer;
    /**
     * Index of the shown question, from 0 to maxQuestions. A value equal to maxQuestions means the
     * form is past its last question and only the submit check is left.
     */
    private int questionPointer;
    private int maxQuestions;
    /**
     * The value "0" hides the household view; any other value, including null, leaves it as it is.
     */
    private String strHouseHoldStatus;
    private int countMoreResponse = 0;

    /**
     * Shared writable database. Every use first reopens it through DbHelper.getInstanceDC when
     * isOpen() is false, since it may have been closed between uses.
     */
    private SQLiteDatabase myDataBase;

    /**
     * One entry per eligibility rule that fired, appended on each forward step. A single true
     * entry marks the stakeholder out of eligibility at submit; false entries change nothing.
     */
    private List<Boolean> listOut = new ArrayList<>();

    /**
     * Same as listOut for potential: any true entry gives status "potential" at submit.
     */
    private List<Boolean> potentialListOut = new ArrayList<>();

    /**
     * The background step only waits 100 ms.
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

    /**
     * Forward step. The background part only waits so the progress dialog can be drawn; the real
     * work is done in onPostExecute on the main thread.
     */
    class AsyncTaskNextQuestion extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // This 100 ms pause is the only background work. It lets the main thread draw the
                // progress dialog from onPreExecute before onPostExecute blocks it with validation
                // and database calls.
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);

            // An empty question list ends the step before any validation or saving.
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0)
                return;

            // Already past the last question: nothing is left to validate or save.
            if (questionPointer == maxQuestions)
                return;

            // Result of all checks. Each stage runs only while it is still true; when it ends
            // false the user stays on this question and Next is re-enabled below.
            boolean b = true;

            // Validation of the current answer; a failure here only logs and keeps the last result
            try {
                // A required value of null, or anything other than "1", means an empty answer is
                // accepted.
                if (arlDBQuestionsList.get(questionPointer).required != null) {
                    if (arlDBQuestionsList.get(questionPointer).required.equalsIgnoreCase("1"))
                        b = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                    else
                        b = true;
                } else {
                    b = true;
                }

                if (b) {
                    // For MultipleFields, each required sub-field that belongs to this question is
                    // validated in its own view. The first failing one stops the loop with b
                    // false.
                    if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                        if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                            for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                                if (arlDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(questionPointer).questionId)) {
                                    if (arlDBMultiAnswerList.get(i).questionData.required != null && arlDBMultiAnswerList.get(i).questionData.required.equalsIgnoreCase("1")) {

                                        // findViewById searches the whole multi-field area for the
                                        // stored id; Integer.parseInt needs viewId to be a decimal
                                        // integer string.
                                        ViewGroup multiLayout = binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));

                                        b = validationOfAllView.doValidationOnView(multiLayout, arlDBMultiAnswerList.get(i).questionData.questionType, arlDBMultiAnswerList.get(i).questionData.matrixType, arlDBMultiAnswerList.get(i).questionData);

                                        if (!b)
                                            break;
                                    }
                                }
                            }
                        }
                    }
                }


                if (b) {
                    // A non-empty answer is validated even when the question is optional, so
                    // format rules still apply to whatever was typed. An empty optional answer
                    // skips this.
                    String enteredAnswer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));

                    if (enteredAnswer.length() > 0)
                        b = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);

                    // Date questions may carry conditions that compare the entered date with the
                    // stored answer of another question in this form.
                    if (arlDBQuestionsList.get(questionPointer).questionType.toString().equalsIgnoreCase("Date")) {

                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                        List<ValidationConditionModel> validationConditionModelList = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                        if (validationConditionModelList != null && validationConditionModelList.size() > 0) {

                            for (int i = 0; i < validationConditionModelList.size(); i++) {
                                // Only conditions whose ID equals the current question id are
                                // applied.
                                if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(validationConditionModelList.get(i).ID)) {

                                    String operator = "";
                                    String value = "";
                                    String errorMessage = "";
                                    String skipId = "";
                                    String questionNo = "";

                                    JSONObject jsonObjectSkip = null;
                                    // expression is a JSON object whose key "1" holds an array:
                                    // index 1 is the operator, 4 the id of the question to compare
                                    // with, and 5 the error message. A missing key makes get throw
                                    // JSONException, and a non-string element makes the cast throw
                                    // ClassCastException.
                                    jsonObjectSkip = new JSONObject(validationConditionModelList.get(i).expression);

                                    JSONArray jsonArrayList = (JSONArray) jsonObjectSkip.get("1");

                                    if (jsonArrayList != null && jsonArrayList.length() > 0) {
                                        operator = (String) jsonArrayList.get(1);
                                        value = (String) jsonArrayList.get(2);
                                        skipId = (String) jsonArrayList.get(3);
                                        questionNo = (String) jsonArrayList.get(4);
                                        errorMessage = (String) jsonArrayList.get(5);
                                    }

                                    Date enteredDate = null;
                                    Date databaseDate = null;

                                    // Empty text and the listed sentinel strings leave enteredDate
                                    // null, which skips the comparison below. This if has no
                                    // braces, so the whole dash/no-dash if-else is its body.
                                    if (enteredAnswer != null && !enteredAnswer.equalsIgnoreCase("") && !enteredAnswer.equalsIgnoreCase("99-99-9999") && !enteredAnswer.equalsIgnoreCase("99-99-9999 99:99") && !enteredAnswer.equalsIgnoreCase("99:99") && !enteredAnswer.equalsIgnoreCase("9999999999999999"))
                                        if (enteredAnswer.contains("-")) {
                                            SimpleDateFormat sdf = null;
                                            // A first dash-separated part longer than two
                                            // characters selects year-first: "2021-03-05" is read
                                            // as yyyy-MM-dd and "05-03-2021" as dd-MM-yyyy.
                                            if (enteredAnswer.split("-")[0].length() > 2)
                                                sdf = new SimpleDateFormat("yyyy-MM-dd");
                                            else
                                                sdf = new SimpleDateFormat("dd-MM-yyyy");
                                            enteredDate = sdf.parse(enteredAnswer);
                                        } else {
                                            // Text without a dash goes to the Date(String)
                                            // constructor, which throws IllegalArgumentException
                                            // for text it cannot read.
                                            enteredDate = new Date(enteredAnswer);
                                        }
                                    // Stored answer of the question named by questionNo, loaded
                                    // fresh from the table. Any failure while loading leaves it
                                    // empty, so databaseDate stays null and no comparison is made.
                                    String answerNew = "";
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        StakeHolderActivityQuestionsTable formQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                                        FormQuestionDbModel formQuestionDbModelNew = formQuestionsTable.getNextQuestionById(appSession.getUserId(), questionNo, strFormId, appSession.getUserLanguageId());
                                        if (formQuestionDbModelNew != null) {
                                            LogicModel formSkipPattern = new LogicModel();
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            formSkipPattern.field_skip_pattern = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), formQuestionDbModelNew.formId, formQuestionDbModelNew.questionId);
                                            formQuestionDbModelNew.logic = formSkipPattern;
                                            answerNew = formQuestionDbModelNew.answer;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        answerNew = "";
                                    }

                                    // Same sentinel and format rules as for the entered answer.
                                    if (answerNew != null && !answerNew.equalsIgnoreCase("") && !answerNew.equalsIgnoreCase("99-99-9999") && !answerNew.equalsIgnoreCase("99-99-9999 99:99") && !answerNew.equalsIgnoreCase("99:99") && !answerNew.equalsIgnoreCase("9999999999999999"))
                                        if (answerNew.contains("-")) {
                                            SimpleDateFormat sdf = null;
                                            if (answerNew.split("-")[0].length() > 2)
                                                sdf = new SimpleDateFormat("yyyy-MM-dd");
                                            else
                                                sdf = new SimpleDateFormat("dd-MM-yyyy");
                                            databaseDate = sdf.parse(answerNew);
                                        } else {
                                            databaseDate = new Date(answerNew);
                                        }

                                    // A comparison needs a real question id, not empty and not
                                    // "none", and both dates parsed. Otherwise b keeps the result
                                    // of the earlier validation.
                                    if (questionNo != null && !questionNo.equalsIgnoreCase("") && !questionNo.equalsIgnoreCase("none") && enteredDate != null && databaseDate != null) {

                                        // The entered date is the left side: with "<", an entered
                                        // 01-03-2021 against a stored 05-03-2021 passes. A failed
                                        // check shows errorMessage and sets b false; an operator
                                        // not listed here leaves b unchanged. Both date formats
                                        // parse to local midnight, so "=" compares whole days.
                                        switch (operator) {
                                            case "<":
                                                b = false;
                                                if (enteredDate.before(databaseDate)) {
                                                    b = true;
                                                } else {
                                                    b = false;
                                                    CommonUtils.showErrorAlert(mContext, errorMessage);
                                                }
                                                break;
                                            case ">":
                                                b = false;
                                                if (enteredDate.after(databaseDate)) {
                                                    b = true;
                                                } else {
                                                    b = false;
                                                    CommonUtils.showErrorAlert(mContext, errorMessage);
                                                }
                                                break;
                                            case "=":
                                                b = false;
                                                if (enteredDate.equals(databaseDate)) {
                                                    b = true;
                                                } else {
                                                    b = false;
                                                    CommonUtils.showErrorAlert(mContext, errorMessage);
                                                }
                                                break;
                                            // "!=" fails, with the error shown, only when both
                                            // dates are equal.
                                            case "!=":
                                                b = false;
                                                if (enteredDate.equals(databaseDate)) {
                                                    b = false;
                                                    CommonUtils.showErrorAlert(mContext, errorMessage);
                                                } else {
                                                    b = true;
                                                }
                                                break;
                                            // "<=" and ">=" combine the equality test with before
                                            // or after, so the same day passes.
                                            case "<=":
                                                b = false;
                                                if (enteredDate.equals(databaseDate) || enteredDate.before(databaseDate)) {
                                                    b = true;
                                                } else {
                                                    b = false;
                                                    CommonUtils.showErrorAlert(mContext, errorMessage);
                                                }
                                                break;
                                            case ">=":
                                                b = false;
                                                if (enteredDate.equals(databaseDate) || enteredDate.after(databaseDate)) {
                                                    b = true;
                                                } else {
                                                    b = false;
                                                    CommonUtils.showErrorAlert(mContext, errorMessage);
                                                }
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Only an answer that passed every check is acted on, saved and moved past.
            if (b) {
                // Lower-cased so the switch below matches any letter case. Types not listed there
                // skip rule evaluation.
                String type = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();

                // The answer is read from the current view again; this string feeds the rules, the
                // skip calls and the save.
                String answer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));

                // Month calculation, dynamic eligibility, skip settings and option based in/out flags
                switch (type) {
                    case "integer":
                    case "float":
                    case "decimal":
                    case "score":
                    case "equation_based":
                    case "calculated-field":
                    case "checkbox":
                    case "dropdown":
                    case "radio":

                        // One rule source is used per question, in this order: month calculation,
                        // dynamic eligibility, skip setting, then the option in/out flags. A
                        // status of null, "" or "0" means that source is not set up, and the next
                        // one is tried.
                        if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
                            List<MonthCalculationModel> monthCalculationModelList = monthCalculationTable.getMonthCalculationSetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                            if (monthCalculationModelList != null && monthCalculationModelList.size() > 0) {
                                for (MonthCalculationModel monthCalculationModel : monthCalculationModelList) {
                                    if (monthCalculationModel.range_start != null && monthCalculationModel.range_end != null) {
                                        // Both bounds are exclusive: with range_start 12 and
                                        // range_end 24, answers 13 to 23 match while 12 and 24 do
                                        // not. The answer and both bounds must be integer strings
                                        // for parseInt.
                                        if (Integer.parseInt(monthCalculationModel.range_start) < Integer.parseInt(answer) && Integer.parseInt(answer) < Integer.parseInt(monthCalculationModel.range_end)) {
                                            if (monthCalculationModel.action_type.equalsIgnoreCase("eligibility")) {
                                                // eligibility "0" adds a true entry, which means
                                                // out; any other value adds false, which changes
                                                // nothing at submit.
                                                if (monthCalculationModel.eligibility != null && monthCalculationModel.eligibility.equalsIgnoreCase("0"))
                                                    listOut.add(true);
                                                else
                                                    listOut.add(false);

                                            } else if (monthCalculationModel.action_type.equalsIgnoreCase("potential")) {

                                                // potential "0" adds a true entry to
                                                // potentialListOut; other values add false.
                                                if (monthCalculationModel.potential.equalsIgnoreCase("0"))
                                                    potentialListOut.add(true);
                                                else
                                                    potentialListOut.add(false);

                                            } else if (monthCalculationModel.action_type.equalsIgnoreCase("skip_form")) {

                                                // skiped_form is a comma-separated list of form ids,
                                                // each flagged skipped (1) for this stakeholder. The
                                                // parts are used as split, without trimming.
                                                String[] formList = monthCalculationModel.skiped_form.split(",");
                                                for (int i = 0; i < formList.length; i++) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }

                                                    StakeHolderFormListTable formListTable = new StakeHolderFormListTable(myDataBase);
                                                    formListTable.updateSkipForm(appSession.getUserId(), formList[i], stakeholderId, 1);

                                                }

                                            } else if (monthCalculationModel.action_type.equalsIgnoreCase("skip_question")) {

                                                String[] questionList = monthCalculationModel.skiped_question.split(",");
                                                for (int i = 0; i < questionList.length; i++) {

                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }

                                                    StakeHolderActivityQuestionsTable formQuestionsTable1 = new StakeHolderActivityQuestionsTable(myDataBase);
                                                    // Holds the id of the question that skipped the
                                                    // target, if any. A question already skipped by
                                                    // another question keeps that owner. Otherwise it is
                                                    // flagged skipped (1), with the current question
                                                    // recorded as the one that skipped it.
                                                    String skippedBy = formQuestionsTable1.getQuestionSkipFrom(appSession.getUserId(), questionList[i]);

                                                    if (skippedBy == null || skippedBy.equalsIgnoreCase("")) {
                                                        formQuestionsTable1.updateSkipQuestion(appSession.getUserId(), questionList[i], strFormId, appSession.getUserLanguageId(), 1, formQuestionDbModel.questionId);
                                                    }

                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        } else if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            // Dynamic eligibility settings for this question, each holding a
                            // boolean equation over option keys.
                            DynamicEligibilityTable table = new DynamicEligibilityTable(myDataBase);
                            List<DynamicEligibilitySettingModel> dynamicEligibilitySettingModelList = table.getDynamicEligibilitySetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                            if (dynamicEligibilitySettingModelList != null && dynamicEligibilitySettingModelList.size() > 0) {
                                for (DynamicEligibilitySettingModel dynamicEligibilitySettingModel : dynamicEligibilitySettingModelList) {

                                    // Keys of the selected options, joined by "§" when several are
                                    // selected.
                                    String answerKey = getViewOnType.getAnswerKeyByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));

                                    String[] answerKeySeparete = answerKey.split("§");

                                    for (int i = 0; i < answerKeySeparete.length; i++) {
                                        // Selected keys become "true" as whole words; \b keeps key
                                        // 1 from matching inside 12. The key is used as a regular
                                        // expression. Selected keys must be replaced before the
                                        // loop below turns the remaining numbers into "false".
                                        dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll("\\b" + answerKeySeparete[i] + "\\b", "true");
                                    }

                                    List<Integer> integers = new ArrayList<>();

                                    // Tokens are split on single spaces, and any token starting
                                    // with a digit must be a plain integer or parseInt throws.
                                    // Example: equation "3 || 5" with key 3 selected becomes "true
                                    // || 5", then "true || false".
                                    for (String keyDecoded : dynamicEligibilitySettingModel.equation.split(" ")) {
                                        if (keyDecoded != null && !keyDecoded.equalsIgnoreCase("")) {
                                            if (Character.isDigit(keyDecoded.charAt(0))) {

                                                integers.add(Integer.parseInt(keyDecoded));
                                            }
                                        }
                                    }

                                    for (int key : integers) {
                                        if (dynamicEligibilitySettingModel.equation.contains(String.valueOf(key))) {
                                            dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll("\\b" + String.valueOf(key) + "\\b", "false");
                                        }
                                    }

                                    // Only a true equation applies the setting's action.
                                    boolean isTrue = CommonUtils.getResultFinal(dynamicEligibilitySettingModel.equation);
                                    if (isTrue) {
                                        if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("eligibility")) {
                                            if (dynamicEligibilitySettingModel.eligibility.equalsIgnoreCase("0"))
                                                listOut.add(true);
                                            else
                                                listOut.add(false);

                                        } else if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("potential")) {

                                            if (dynamicEligibilitySettingModel.potential.equalsIgnoreCase("0"))
                                                potentialListOut.add(true);
                                            else
                                                potentialListOut.add(false);

                                        } else if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_form")) {

                                            // Same form skip as in the month calculation branch:
                                            // each comma-separated form id is flagged skipped for
                                            // this stakeholder.
                                            String[] formList = dynamicEligibilitySettingModel.skiped_form.split(",");
                                            for (int i = 0; i < formList.length; i++) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                StakeHolderFormListTable formListTable = new StakeHolderFormListTable(myDataBase);
                                                formListTable.updateSkipForm(appSession.getUserId(), formList[i], stakeholderId, 1);

                                            }

                                        } else if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_question")) {

                                            String[] questionList = dynamicEligibilitySettingModel.skiped_question.split(",");

                                            for (int i = 0; i < questionList.length; i++) {

                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                StakeHolderActivityQuestionsTable formQuestionsTable1 = new StakeHolderActivityQuestionsTable(myDataBase);
                                                // Questions already skipped by another question keep
                                                // their existing owner.
                                                String skippedBy = formQuestionsTable1.getQuestionSkipFrom(appSession.getUserId(), questionList[i]);
                                                if (skippedBy == null || skippedBy.equalsIgnoreCase("")) {
                                                    formQuestionsTable1.updateSkipQuestion(appSession.getUserId(), questionList[i], strFormId, appSession.getUserLanguageId(), 1, formQuestionDbModel.questionId);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (arlDBQuestionsList.get(questionPointer).skip_setting != null && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0")) {

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            // Skip settings here are keyed by the project, activity and subject
                            // held in appSession, plus this form and question.
                            SkipSettingTable monthCalculationTable = new SkipSettingTable(myDataBase);
                            List<SkipSettingModel> skipSettingList = monthCalculationTable.getSkipSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                            if (skipSettingList != null && skipSettingList.size() > 0) {
                                for (SkipSettingModel skipSettingFirst : skipSettingList) {
                                    // Only range_based settings act. Unlike the month calculation,
                                    // both ends are inclusive here: start 1 and end 5 match
                                    // answers 1 to 5. The answer must be an integer string.
                                    if (skipSettingFirst.skip_based_on != null && skipSettingFirst.skip_based_on.equalsIgnoreCase("range_based")) {
                                        if (skipSettingFirst.start_value != null && skipSettingFirst.end_value != null) {
                                            int answerExact = Integer.parseInt(answer);

                                            if (Integer.parseInt(skipSettingFirst.start_value) <= answerExact && answerExact <= Integer.parseInt(skipSettingFirst.end_value)) {
                                                // form_skip reads its form ids from skip_questions,
                                                // the same field question_skip uses for question
                                                // ids.
                                                if (skipSettingFirst.action_type.equalsIgnoreCase("form_skip")) {

                                                    String[] formList = skipSettingFirst.skip_questions.split(",");
                                                    for (int i = 0; i < formList.length; i++) {

                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        StakeHolderFormListTable formListTable = new StakeHolderFormListTable(myDataBase);
                                                        formListTable.updateSkipForm(appSession.getUserId(), formList[i], stakeholderId, 1);

                                                    }

                                                } else if (skipSettingFirst.action_type.equalsIgnoreCase("question_skip")) {

                                                    String[] questionList = skipSettingFirst.skip_questions.split(",");

                                                    for (int i = 0; i < questionList.length; i++) {

                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        StakeHolderActivityQuestionsTable formQuestionsTable1 = new StakeHolderActivityQuestionsTable(myDataBase);
                                                        String skippedBy = formQuestionsTable1.getQuestionSkipFrom(appSession.getUserId(), questionList[i]);
                                                        if (skippedBy == null || skippedBy.equalsIgnoreCase("")) {
                                                            formQuestionsTable1.updateSkipQuestion(appSession.getUserId(), questionList[i], strFormId, appSession.getUserLanguageId(), 1, formQuestionDbModel.questionId);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (arlDBQuestionsList.get(questionPointer).options != null && arlDBQuestionsList.get(questionPointer).options.size() > 0) {
                            // Each option with an in_out flag adds one listOut entry. The entry is
                            // true only for the option whose value equals the answer, ignoring
                            // case, and whose flag is "0". Example: answer "2", with option 1
                            // flagged "1" and option 2 flagged "0", gives [false, true], so out.
                            // potential_in_out feeds potentialListOut the same way.
                            for (OptionsModel optionsModel : arlDBQuestionsList.get(questionPointer).options) {
                                if (optionsModel != null) {
                                    if (optionsModel.value != null && optionsModel.in_out != null) {
                                        if (optionsModel.value.equalsIgnoreCase(answer) && optionsModel.in_out.equals("0"))
                                            listOut.add(true);
                                        else
                                            listOut.add(false);
                                    }

                                    if (optionsModel.value != null && optionsModel.potential_in_out != null) {
                                        if (optionsModel.value.equalsIgnoreCase(answer) && optionsModel.potential_in_out.equals("0"))
                                            potentialListOut.add(true);
                                        else
                                            potentialListOut.add(false);
                                    }
                                }
                            }
                        }

                        break;
                }

                // Field skip patterns are applied only when dynamic_eligibility_status is exactly
                // "0"; null and empty do not apply them.
                if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("") && arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {
                    skipFields(answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), true, arlDBQuestionsList.get(questionPointer).options);
                }

                // Form skip patterns run whenever the question's logic holds at least one.
                if (arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern != null && arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern.size() > 0) {
                    skipForm(answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, stakeholderId, arlDBQuestionsList.get(questionPointer).options, true);
                }

                if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                    if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                        for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {

                            // With multiple_answers "1", every child in the multi-field area
                            // carrying the sub-field's view id is read, and the answers are saved
                            // together as one JSON array, for example ["a","b"]. Otherwise the
                            // single view found by that id is saved as a plain string.
                            if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {

                                List<String> answers = new ArrayList<>();

                                for (int j = 0; j < binding.llMultiField.getChildCount(); j++) {
                                    // Children with id 0 are passed over before the id comparison.
                                    if (binding.llMultiField.getChildAt(j).getId() != 0) {
                                        if (binding.llMultiField.getChildAt(j).getId() == Integer.parseInt(arlDBMultiAnswerList.get(i).viewId)) {

                                            ViewGroup multiLayout = (ViewGroup) binding.llMultiField.getChildAt(j);

                                            answers.add(getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(i).questionData.questionType, multiLayout, arlDBMultiAnswerList.get(i).questionData));
                                        }
                                    }
                                }

                                String str = new Gson().toJson(answers).toString();

                                try {

                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    MultiFieldStackHolderQuestionTable table = new MultiFieldStackHolderQuestionTable(myDataBase);

                                    String isAnswered = "1";

                                    if (str.trim().length() == 0)
                                        isAnswered = "0";

                                    // Saved under the parent question id and the sub-field id.
                                    table.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, arlDBMultiAnswerList.get(i).questionData.questionId, str, isAnswered, "1", strFormId, appSession.getUserLanguageId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                ViewGroup multiLayout = (ViewGroup) binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                                String answerTemp = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(i).questionData.questionType, multiLayout, arlDBMultiAnswerList.get(i).questionData);

                                try {

                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    MultiFieldStackHolderQuestionTable table = new MultiFieldStackHolderQuestionTable(myDataBase);

                                    String isAnswered = "1";

                                    // A blank or whitespace-only answer is saved with isAnswered
                                    // "0".
                                    if (answerTemp.trim().length() == 0)
                                        isAnswered = "0";

                                    table.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, arlDBMultiAnswerList.get(i).questionData.questionId, answerTemp, isAnswered, "1", strFormId, appSession.getUserLanguageId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }


                try {

                    // Add-more answers. The first view's answer is included only when non-empty;
                    // each extra view's answer is included as read, even when empty.
                    if (addMoreResponse.size() > 0) {
                        List<String> temp = new ArrayList<>();
                        String ans = "";
                        if (firstAddMoreAnswer != null)
                            ans = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), firstAddMoreAnswer, arlDBQuestionsList.get(questionPointer));
                        if (!TextUtils.isEmpty(ans))
                            temp.add(ans);
                        for (ViewGroup v : addMoreResponse) {
                            String answer_2 = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), v, arlDBQuestionsList.get(questionPointer));
                            temp.add(answer_2);
                        }

                        // The map is filled before the views are cleared below; clearing first
                        // would lose the extra answers.
                        mapAddMore.put(arlDBQuestionsList.get(questionPointer).questionId, temp);

                        isFirstTimeAddMap.put(arlDBQuestionsList.get(questionPointer).questionId, true);

                        // Reset so the next question starts with no add-more views.
                        countMoreResponse = 0;
                        addMoreResponse.clear();
                        firstAddMoreAnswer = null;

                        // Saved as List.toString, so answers "12" and "15" are stored as "[12,
                        // 15]", with brackets and a comma and space, not as JSON.
                        saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), temp.toString(), "1", arlDBQuestionsList.get(questionPointer));

                    } else {
                        saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), answer, "1", arlDBQuestionsList.get(questionPointer));
                    }

                    // Runs after the save. If startRecoding throws, stopRecoding is called.
                    if (arlDBQuestionsList.get(questionPointer).questionType.toLowerCase().equalsIgnoreCase("audio")) {

                        try {
                            startRecoding();
                        } catch (Exception e) {
                            e.printStackTrace();
                            stopRecoding();
                        }
                    }

                } catch (Exception ex) {
                    // A failure while saving is only logged; the step still moves on to the next
                    // question.
                    ex.printStackTrace();
                }

                try {

                    // Moves at least one question, then keeps moving while the loaded question is
                    // flagged skipped. Each question is reloaded from the table so that skip flags
                    // written by the rules above take effect; those rules must run before this
                    // loop.
                    do {
                        questionPointer++;

                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        StakeHolderActivityQuestionsTable formQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                        // Past the end nothing is loaded. The short-circuit in the while condition
                        // stops before skipQuestion is read on the previous model.
                        if (questionPointer < maxQuestions) {
                            formQuestionDbModel = formQuestionsTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId());
                            if (formQuestionDbModel != null) {
                                LogicModel formSkipPattern = new LogicModel();
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                // Only the field skip pattern is attached to the loaded question.
                                formSkipPattern.field_skip_pattern = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), formQuestionDbModel.formId, formQuestionDbModel.questionId);
                                formQuestionDbModel.logic = formSkipPattern;
                            }
                        }
                    }
                    while (questionPointer < maxQuestions && formQuestionDbModel.skipQuestion == 1);

                    // Past the last question nothing is shown, only the submit check below runs
                    if (questionPointer < maxQuestions) {

                        // A question revisited with stored add-more answers is drawn with one view
                        // per stored answer. setValueToScreen(false) is followed by removeAllViews
                        // so the answer area holds only those views. countMoreResponse restarts at
                        // 0 before they are added.
                        if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                            setValueToScreen(formQuestionDbModel, false);
                            binding.llAnswer.removeAllViews();

                            List<String> ans = mapAddMore.get(formQuestionDbModel.questionId);

                            countMoreResponse = 0;
                            for (String str : ans) {
                                formQuestionDbModel.answer = str;
                                setView(formQuestionDbModel, true);
                            }

                            if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {

                                // Multi-field answers are restored from the table. A stored value
                                // containing "[" is read as a JSON list and written into the
                                // EditText children in order.
                                if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                                    for (int i = 0; i < tempDBMultiAnswerList.size(); i++) {

                                        if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {

                                            if (tempDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {

                                                String str_multipleAnswers = "";

                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                MultiFieldStackHolderQuestionTable multiFieldQuestionTable = new MultiFieldStackHolderQuestionTable(myDataBase);
                                                str_multipleAnswers = multiFieldQuestionTable.getAnswer(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, tempDBMultiAnswerList.get(i).questionData.questionId);

                                                if (str_multipleAnswers.contains("[")) {

                                                    Gson gson = new Gson();
                                                    List<String> multipleAnswers = gson.fromJson(str_multipleAnswers, ArrayList.class);

                                                    int index = 0;
                                                    for (int j = 0; j < binding.llMultiField.getChildCount(); j++) {
                                                        if (binding.llMultiField.getChildAt(j).getId() != 0) {
                                                            if (binding.llMultiField.getChildAt(j).getId() == Integer.parseInt(arlDBMultiAnswerList.get(i).viewId)) {

                                                                ViewGroup view = (ViewGroup) binding.llMultiField.getChildAt(j);

                                                                if (view != null && view.getChildCount() > 0) {
                                                                    View viewAt = view.getChildAt(0);

                                                                    if (viewAt instanceof EditText) {
                                                                        ((EditText) viewAt).setText(multipleAnswers.get(index));
                                                                    }

                                                                    // index moves on for every matching child with
                                                                    // content, even one whose first child is not an
                                                                    // EditText, so positions stay aligned with the
                                                                    // stored list.
                                                                    index++;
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

                        } else {

                            // Title and option replacement. The answer of the source question,
                            // read from the form type named in the setting, replaces
                            // replace_token. replaceAll reads the token as a regular expression
                            // and treats $ and \ in the answer as special characters.
                            if (formQuestionDbModel.replacement_setting != null && !TextUtils.isEmpty(formQuestionDbModel.replacement_setting)) {
                                if (formQuestionDbModel.replacement_setting.equalsIgnoreCase("1")) {
                                    ReplacementAutoFillModel skipReplacementQuestionModel = new ReplacementAutoFillModel();
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        QuestionTitleReplacementTable replacementByQuestionId = new QuestionTitleReplacementTable(myDataBase);
                                        skipReplacementQuestionModel = replacementByQuestionId.getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (skipReplacementQuestionModel != null) {
                                        String str_answer = "";
                                        // Form type labels are compared ignoring case. Any other
                                        // label leaves str_answer empty, so nothing is replaced.
                                        // Follow Up and Event forms are read for this stakeholder.
                                        if (skipReplacementQuestionModel.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            StakeHolderActivityQuestionsTable table = new StakeHolderActivityQuestionsTable(myDataBase);
                                            str_answer = table.getAnswerOfQuestionId(appSession.getUserId(), skipReplacementQuestionModel.replace_question_id, skipReplacementQuestionModel.replacement_form_id, appSession.getUserLanguageId());
                                        } else if (skipReplacementQuestionModel.replacement_form_type.equalsIgnoreCase("Study Form")) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            FormActivityQuestionsTable table = new FormActivityQuestionsTable(myDataBase);
                                            str_answer = table.getAnswerOfQuestionId(appSession.getUserId(), skipReplacementQuestionModel.replace_question_id, skipReplacementQuestionModel.replacement_form_id, appSession.getUserLanguageId());
                                        } else if (skipReplacementQuestionModel.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(myDataBase);
                                            str_answer = table.getAnswerOfQuestionId(appSession.getUserId(), skipReplacementQuestionModel.replace_question_id, skipReplacementQuestionModel.replacement_form_id, appSession.getUserLanguageId());
                                        } else if (skipReplacementQuestionModel.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            ScreeningFormActivityQuetionTable table = new ScreeningFormActivityQuetionTable(myDataBase);
                                            str_answer = table.getAnswerOfQuestionId(appSession.getUserId(), skipReplacementQuestionModel.replace_question_id, skipReplacementQuestionModel.replacement_form_id, appSession.getUserLanguageId());

                                        } else if (skipReplacementQuestionModel.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                                            str_answer = table.getAnswerById(appSession.getUserId(), skipReplacementQuestionModel.replace_question_id, skipReplacementQuestionModel.replacement_form_id, stakeholderId);
                                        } else if (skipReplacementQuestionModel.replacement_form_type.equalsIgnoreCase("Event Form")) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                                            str_answer = table.getAnswerById(appSession.getUserId(), skipReplacementQuestionModel.replace_question_id, skipReplacementQuestionModel.replacement_form_id, stakeholderId);
                                        }

                                        if (formQuestionDbModel.title_replacement != null && !TextUtils.isEmpty(formQuestionDbModel.title_replacement)) {
                                            if (formQuestionDbModel.title_replacement.equalsIgnoreCase("1")) {
                                                if (!TextUtils.isEmpty(str_answer)) {
                                                    formQuestionDbModel.questionTitle = formQuestionDbModel.questionTitle.replaceAll(skipReplacementQuestionModel.replace_token, str_answer);
                                                }
                                            }
                                        }

                                        if (formQuestionDbModel.option_replacement != null && !TextUtils.isEmpty(formQuestionDbModel.option_replacement)) {

                                            if (formQuestionDbModel.option_replacement.equalsIgnoreCase("1")) {

                                                if (!TextUtils.isEmpty(str_answer)) {

                                                    // The same option objects are edited in place and
                                                    // put back, so value and key keep the replaced text
                                                    // for the rest of the screen.
                                                    List<OptionsModel> options = new ArrayList<>();
                                                    if (formQuestionDbModel.options.size() > 0) {
                                                        for (int i = 0; i < formQuestionDbModel.options.size(); i++) {
                                                            OptionsModel optionsModel = formQuestionDbModel.options.get(i);
                                                            optionsModel.value = optionsModel.value.replaceAll(skipReplacementQuestionModel.replace_token, str_answer);
                                                            optionsModel.key = optionsModel.key.replaceAll(skipReplacementQuestionModel.replace_token, str_answer);
                                                            options.add(optionsModel);
                                                        }

                                                        formQuestionDbModel.options.clear();
                                                        formQuestionDbModel.options.addAll(options);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // Autofill. A non-empty source answer replaces the question's answer
                            // before display; an empty one keeps the existing answer.
                            if (!TextUtils.isEmpty(formQuestionDbModel.autofill_setting) && formQuestionDbModel.autofill_setting.equalsIgnoreCase("1")) {

                                ReplacementAutoFillModel autoFillModel = new ReplacementAutoFillModel();

                                try {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                                    autoFillModel = autoFillQuestionTable.getAutoFillData(strFormId, formQuestionDbModel.questionId);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (autoFillModel != null) {

                                    String str_answer = "";

                                    if (autoFillModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {

                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        StakeHolderActivityQuestionsTable formQuestionsTable1 = new StakeHolderActivityQuestionsTable(myDataBase);
                                        str_answer = formQuestionsTable1.getAnswerOfQuestionId(appSession.getUserId(), autoFillModel.reference_question_id, autoFillModel.reference_form_id, appSession.getUserLanguageId());


                                    } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Study Form")) {

                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        FormActivityQuestionsTable formQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                                        str_answer = formQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), autoFillModel.replace_question_id, autoFillModel.replacement_form_id, appSession.getUserLanguageId());


                                    } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {

                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        TrackingQuestionAnswerTable formQuestionsTable = new TrackingQuestionAnswerTable(myDataBase);
                                        str_answer = formQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), autoFillModel.replace_question_id, autoFillModel.replacement_form_id, appSession.getUserLanguageId());


                                    } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Screening Form")) {

                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        ScreeningFormActivityQuetionTable formQuestionsTable = new ScreeningFormActivityQuetionTable(myDataBase);
                                        str_answer = formQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), autoFillModel.replace_question_id, autoFillModel.replacement_form_id, appSession.getUserLanguageId());


                                    } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {

                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        FollowUpQuestionAnswerTable formQuestionsTable = new FollowUpQuestionAnswerTable(myDataBase);
                                        str_answer = formQuestionsTable.getAnswerById(appSession.getUserId(), autoFillModel.replace_question_id, autoFillModel.replacement_form_id, stakeholderId);


                                    } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Event Form")) {

                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        FollowUpQuestionAnswerTable formQuestionsTable = new FollowUpQuestionAnswerTable(myDataBase);
                                        str_answer = formQuestionsTable.getAnswerById(appSession.getUserId(), autoFillModel.replace_question_id, autoFillModel.replacement_form_id, stakeholderId);

                                    }

                                    if (!TextUtils.isEmpty(str_answer)) {
                                        formQuestionDbModel.answer = str_answer;
                                    }

                                }

                            }

                            // Level question. Each level row whose source answer is non-empty adds
                            // "true" plus its operator when the answer equals option_answer, and
                            // "false" otherwise; rows with no answer add nothing. Example: two
                            // matching rows, the first with operator X, give ["true", X, "true"].
                            if (formQuestionDbModel.questionType.equalsIgnoreCase("level")) {
                                List<String> options = new ArrayList<>();
                                List<LevelModel> levelModelList = new ArrayList<>();
                                try {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    LevelSettingTable levelSettingTable = new LevelSettingTable(myDataBase);
                                    levelModelList.addAll(levelSettingTable.getLevelSetting(appSession.getUserId(), formQuestionDbModel.formId));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                List<String> value_to_compare = new ArrayList<>();
                                if (levelModelList.size() > 0) {
                                    for (LevelModel levelModel : levelModelList) {
                                        String str_Answer = "";
                                        if (levelModel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            StakeHolderActivityQuestionsTable table = new StakeHolderActivityQuestionsTable(myDataBase);
                                            str_Answer = table.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                        } else if (levelModel.form_type.equalsIgnoreCase("Study Form")) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            FormActivityQuestionsTable table = new FormActivityQuestionsTable(myDataBase);
                                            str_Answer = table.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                        } else if (levelModel.form_type.equalsIgnoreCase("Tracking Form")) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(myDataBase);
                                            str_Answer = table.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                        } else if (levelModel.form_type.equalsIgnoreCase("Screening Form")) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            ScreeningFormActivityQuetionTable table = new ScreeningFormActivityQuetionTable(myDataBase);
                                            str_Answer = table.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                        } else if (levelModel.form_type.equalsIgnoreCase("Follow Up Form")) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                                            str_Answer = table.getAnswerById(appSession.getUserId(), levelModel.question_id, levelModel.form_id, stakeholderId);
                                        } else if (levelModel.form_type.equalsIgnoreCase("Event Form")) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                                            str_Answer = table.getAnswerById(appSession.getUserId(), levelModel.question_id, levelModel.form_id, stakeholderId);
                                        }
                                        boolean isAnswer = TextUtils.isEmpty(str_Answer);
                                        if (!isAnswer) {
                                            if (str_Answer.equalsIgnoreCase(levelModel.option_answer.trim())) {
                                                value_to_compare.add("true");
                                                if (!TextUtils.isEmpty(levelModel.operator))
                                                    value_to_compare.add(levelModel.operator.toString().trim());
                                            } else {
                                                value_to_compare.add("false");
                                            }
                                        }
                                    }
                                    try {
                                        if (value_to_compare.size() > 0) {
                                            // A true result sets the answer to the first row's
                                            // level_name and a false one to "No level.". With
                                            // nothing collected the answer is left as is. Any
                                            // exception also gives "No level.".
                                            if (CommonUtils.getLevelCal(value_to_compare)) {
                                                formQuestionDbModel.answer = levelModelList.get(0).level_name;
                                            } else {
                                                formQuestionDbModel.answer = "No level.";
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        formQuestionDbModel.answer = "No level.";
                                    }
                                }
                            } else if (formQuestionDbModel.questionType.equalsIgnoreCase("integer")) {
                                // Integer answers derived from response based month calculation settings
                                String str_month_answer = "";

                                // arlDBQuestionsList.get(questionPointer) is now the question just
                                // loaded, the same question as formQuestionDbModel.
                                if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {

                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
                                    List<MonthCalculationModel> monthCalculationModelList = monthCalculationTable.getMonthCalculationSetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                                    if (monthCalculationModelList != null && monthCalculationModelList.size() > 0) {
                                        for (MonthCalculationModel monthCalculationModel : monthCalculationModelList) {
                                            // Each setting overwrites str_month_answer, so the
                                            // last one in the list decides. A setting that is not
                                            // responce_based resets it to "".
                                            if (monthCalculationModel.eligiblity_setting_type != null && monthCalculationModel.eligiblity_setting_type.equalsIgnoreCase("responce_based")) {

                                                String answer_first = "";
                                                if (monthCalculationModel.first_form_type.equalsIgnoreCase("Stack Holder Form")) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    answer_first = new StakeHolderActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), monthCalculationModel.first_question_id, monthCalculationModel.first_form_id, appSession.getUserLanguageId());
                                                } else if (monthCalculationModel.first_form_type.equalsIgnoreCase("Screening Form")) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    answer_first = new ScreeningFormActivityQuetionTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), monthCalculationModel.first_question_id, monthCalculationModel.first_form_id, appSession.getUserLanguageId());
                                                }

                                                String function = monthCalculationModel.applied_function;
                                                // Only these functions read a second answer; any
                                                // other function converts the first answer with
                                                // getTotalMonthTimestamp.
                                                boolean isFunction = function.equalsIgnoreCase("date_diff") || function.equalsIgnoreCase("subtraction") || function.equalsIgnoreCase("addition") || function.equalsIgnoreCase("multiplication") || function.equalsIgnoreCase("devide") || function.equalsIgnoreCase("Only Year") || function.equalsIgnoreCase("Only Month") || function.equalsIgnoreCase("Only Date") || function.equalsIgnoreCase("age_in_days") || function.equalsIgnoreCase("age_in_year") || function.equalsIgnoreCase("age_in_month");

                                                if (isFunction) {
                                                    String answer_second = "";
                                                    if (monthCalculationModel.second_form_type.equalsIgnoreCase("Stack Holder Form")) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        answer_second = new StakeHolderActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), monthCalculationModel.second_question_id, monthCalculationModel.second_form_id, appSession.getUserLanguageId());
                                                    } else if (monthCalculationModel.second_form_type.equalsIgnoreCase("Screening Form")) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        answer_second = new ScreeningFormActivityQuetionTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), monthCalculationModel.second_question_id, monthCalculationModel.second_form_id, appSession.getUserLanguageId());
                                                    }

                                                    // With both answers present, the date functions
                                                    // measure from the first date to the second, and
                                                    // arithmetic takes the second answer as the left
                                                    // operand. Example: first 3, second 10 gives
                                                    // subtraction 7, addition 13, multiplication 30 and
                                                    // devide 3, as integer division. A first answer of 0
                                                    // makes devide throw ArithmeticException.
                                                    if (!answer_first.equalsIgnoreCase("99-99-9999") && answer_second != null && !answer_second.equalsIgnoreCase("") && !answer_second.equalsIgnoreCase("99-99-9999")) {
                                                        if (function.equalsIgnoreCase("date_diff") || function.equalsIgnoreCase("Only Date")) {
                                                            answer_first = String.valueOf(CommonUtils.getDaysBetweenDates(answer_first, answer_second));
                                                        } else if (function.equalsIgnoreCase("Only Month")) {
                                                            answer_first = String.valueOf(CommonUtils.getMonthsBetweenDates(answer_first, answer_second));
                                                        } else if (function.equalsIgnoreCase("Only Year")) {
                                                            answer_first = String.valueOf(CommonUtils.getYearBetweenDates(answer_first, answer_second));
                                                        } else if (function.equalsIgnoreCase("subtraction")) {
                                                            answer_first = String.valueOf(Integer.parseInt(answer_second) - Integer.parseInt(answer_first));
                                                        } else if (function.equalsIgnoreCase("addition")) {
                                                            answer_first = String.valueOf(Integer.parseInt(answer_second) + Integer.parseInt(answer_first));
                                                        } else if (function.equalsIgnoreCase("multiplication")) {
                                                            answer_first = String.valueOf(Integer.parseInt(answer_second) * Integer.parseInt(answer_first));
                                                        } else if (function.equalsIgnoreCase("devide")) {
                                                            answer_first = String.valueOf(Integer.parseInt(answer_second) / Integer.parseInt(answer_first));
                                                        } else if (function.equalsIgnoreCase("age_in_days")) {
                                                            answer_first = String.valueOf(CommonUtils.getDaysBetweenDates(answer_first, answer_second));
                                                        } else if (function.equalsIgnoreCase("age_in_year")) {
                                                            answer_first = String.valueOf(CommonUtils.getYearBetweenDates(answer_first, answer_second));
                                                        } else if (function.equalsIgnoreCase("age_in_month")) {
                                                            answer_first = String.valueOf(CommonUtils.getMonthsBetweenDates(answer_first, answer_second));
                                                        }
                                                    } else if (!answer_first.equalsIgnoreCase("99-99-9999")) {
                                                        // Without a second date the current date is used
                                                        if (function.equalsIgnoreCase("date_diff") || function.equalsIgnoreCase("Only Date")) {
                                                            answer_first = String.valueOf(CommonUtils.getDaysBetweenDates(answer_first, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                                        } else if (function.equalsIgnoreCase("Only Month")) {
                                                            answer_first = String.valueOf(CommonUtils.getMonthsBetweenDates(answer_first, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                                        } else if (function.equalsIgnoreCase("Only Year")) {
                                                            answer_first = String.valueOf(CommonUtils.getYearBetweenDates(answer_first, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                                        } else if (function.equalsIgnoreCase("subtraction")) {
                                                            answer_first = String.valueOf(Integer.parseInt(answer_second) - Integer.parseInt(answer_first));
                                                        } else if (function.equalsIgnoreCase("addition")) {
                                                            answer_first = String.valueOf(Integer.parseInt(answer_second) + Integer.parseInt(answer_first));
                                                        } else if (function.equalsIgnoreCase("multiplication")) {
                                                            answer_first = String.valueOf(Integer.parseInt(answer_second) * Integer.parseInt(answer_first));
                                                        } else if (function.equalsIgnoreCase("devide")) {
                                                            answer_first = String.valueOf(Integer.parseInt(answer_second) / Integer.parseInt(answer_first));
                                                        } else if (function.equalsIgnoreCase("age_in_days")) {
                                                            answer_first = String.valueOf(CommonUtils.getDaysBetweenDates(answer_first, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                                        } else if (function.equalsIgnoreCase("age_in_year")) {
                                                            answer_first = String.valueOf(CommonUtils.getYearBetweenDates(answer_first, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                                        } else if (function.equalsIgnoreCase("age_in_month")) {
                                                            answer_first = String.valueOf(CommonUtils.getMonthsBetweenDates(answer_first, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                                        }
                                                    }

                                                    // The sentinel becomes "0". Otherwise every dash is
                                                    // removed, so -7 becomes 7 and 05-03-2021 becomes
                                                    // 05032021.
                                                    str_month_answer = answer_first.equalsIgnoreCase("99-99-9999") ? "0" : answer_first.replace("-", "");
                                                } else {
                                                    str_month_answer = String.valueOf(CommonUtils.getTotalMonthTimestamp(answer_first));
                                                }
                                            } else {
                                                str_month_answer = "";
                                            }
                                        }
                                    }
                                }

                                formQuestionDbModel.answer = str_month_answer;
                            } else if (formQuestionDbModel.questionType.equalsIgnoreCase("score")) {
                                List<FormQuestionDbModel> formQuestionDbModelList = new ArrayList<>();
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                StakeHolderActivityQuestionsTable table = new StakeHolderActivityQuestionsTable(myDataBase);
                                // Questions taking part in score settings, selected by the shown
                                // question's score_preference.
                                formQuestionDbModelList.addAll(table.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getUserLanguageId(), true, "score_based_setting", formQuestionDbModel.score_preference));

                                int score_value = 0;
                                // The loop variable hides the field of the same name: inside the
                                // loop it is the listed question, after the loop it is the field
                                // again.
                                for (FormQuestionDbModel formQuestionDbModel : formQuestionDbModelList) {
                                    if (formQuestionDbModel.options != null && formQuestionDbModel.options.size() > 0 && !TextUtils.isEmpty(formQuestionDbModel.answer)) {
                                        // Multi-select answers are split on "§", and each part
                                        // adds the score of the option with that value. Example:
                                        // "a§b" with scores 2 and 3 adds 5. Scores must be integer
                                        // strings.
                                        if (formQuestionDbModel.answer.split("§").length > 0) {
                                            for (String str_answer : formQuestionDbModel.answer.split("§")) {
                                                for (OptionsModel optionsModel : formQuestionDbModel.options) {
                                                    if (str_answer.equalsIgnoreCase(optionsModel.value)) {
                                                        if (!TextUtils.isEmpty(optionsModel.score))
                                                            score_value += Integer.parseInt(optionsModel.score);
                                                    }
                                                }
                                            }
                                        } else {
                                            for (OptionsModel optionsModel : formQuestionDbModel.options) {
                                                if (formQuestionDbModel.answer.equalsIgnoreCase(optionsModel.value)) {
                                                    if (!TextUtils.isEmpty(optionsModel.score))
                                                        score_value += Integer.parseInt(optionsModel.score);
                                                }
                                            }
                                        }
                                    }

                                }

                                formQuestionDbModel.answer = String.valueOf(score_value);
                            } else if (!TextUtils.isEmpty(formQuestionDbModel.dynamic_query) && formQuestionDbModel.dynamic_query.equalsIgnoreCase("1")) {

                                // If the setting lookup throws, this blank model stays in use. Its
                                // form types are then null and no source answer is read.
                                DynamicQueryModel dynamicQueryModel = new DynamicQueryModel();

                                DynamicQueryModel dynamicQuerySettingModel = dynamicQueryModel;
                                String answer_from = "";
                                String answer_to = "";

                                try {

                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    DynamicQuerySettingTable dynamicQuerySettingTable = new DynamicQuerySettingTable(myDataBase);
                                    dynamicQuerySettingModel = dynamicQuerySettingTable.getDynamicQueryDetailsByQuestionId(appSession.getUserId(), strFormId, formQuestionDbModel.questionId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (dynamicQuerySettingModel.from_form_type != null && dynamicQuerySettingModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    answer_from = new StakeHolderActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), dynamicQuerySettingModel.from_question_id, dynamicQuerySettingModel.from_form_id, appSession.getUserLanguageId());
                                } else if (dynamicQuerySettingModel.from_form_type != null && dynamicQuerySettingModel.from_form_type.equalsIgnoreCase("Study Form")) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    answer_from = new FormActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), dynamicQuerySettingModel.from_question_id, dynamicQuerySettingModel.from_form_id, appSession.getUserLanguageId());
                                } else if (dynamicQuerySettingModel.from_form_type != null && dynamicQuerySettingModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    answer_from = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), dynamicQuerySettingModel.from_question_id, dynamicQuerySettingModel.from_form_id, appSession.getUserLanguageId());
                                } else if (dynamicQuerySettingModel.from_form_type != null && dynamicQuerySettingModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    answer_from = new ScreeningFormActivityQuetionTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), dynamicQuerySettingModel.from_question_id, dynamicQuerySettingModel.from_form_id, appSession.getUserLanguageId());
                                } else if (dynamicQuerySettingModel.from_form_type != null && dynamicQuerySettingModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    answer_from = new FollowUpQuestionAnswerTable(myDataBase).getAnswerById(appSession.getUserId(), dynamicQuerySettingModel.from_question_id, dynamicQuerySettingModel.from_form_id, stakeholderId);
                                } else if (dynamicQuerySettingModel.from_form_type != null && dynamicQuerySettingModel.from_form_type.equalsIgnoreCase("Event Form")) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    answer_from = new FollowUpQuestionAnswerTable(myDataBase).getAnswerById(appSession.getUserId(), dynamicQuerySettingModel.from_question_id, dynamicQuerySettingModel.from_form_id, stakeholderId);
                                }


                                if (dynamicQuerySettingModel.from_form_type != null && dynamicQuerySettingModel.to_form_type != null && dynamicQuerySettingModel.to_form_type.equalsIgnoreCase("Stack Holder Form")) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    answer_to = new StakeHolderActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), dynamicQuerySettingModel.to_question_id, dynamicQuerySettingModel.to_form_id, appSession.getUserLanguageId());
                                } else if (dynamicQuerySettingModel.to_form_type != null && dynamicQuerySettingModel.to_form_type.equalsIgnoreCase("Study Form")) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    answer_to = new FormActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), dynamicQuerySettingModel.to_question_id, dynamicQuerySettingModel.to_form_id, appSession.getUserLanguageId());
                                } else if (dynamicQuerySettingModel.to_form_type != null && dynamicQuerySettingModel.to_form_type.equalsIgnoreCase("Tracking Form")) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    answer_to = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), dynamicQuerySettingModel.to_question_id, dynamicQuerySettingModel.to_form_id, appSession.getUserLanguageId());
                                } else if (dynamicQuerySettingModel.to_form_type != null && dynamicQuerySettingModel.to_form_type.equalsIgnoreCase("Screening Form")) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    answer_to = new ScreeningFormActivityQuetionTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), dynamicQuerySettingModel.to_question_id, dynamicQuerySettingModel.to_form_id, appSession.getUserLanguageId());
                                } else if (dynamicQuerySettingModel.to_form_type != null && dynamicQuerySettingModel.to_form_type.equalsIgnoreCase("Follow Up Form")) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    answer_to = new FollowUpQuestionAnswerTable(myDataBase).getAnswerById(appSession.getUserId(), dynamicQuerySettingModel.to_question_id, dynamicQuerySettingModel.to_form_id, stakeholderId);
                                } else if (dynamicQuerySettingModel.to_form_type != null && dynamicQuerySettingModel.to_form_type.equalsIgnoreCase("Event Form")) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    answer_to = new FollowUpQuestionAnswerTable(myDataBase).getAnswerById(appSession.getUserId(), dynamicQuerySettingModel.to_question_id, dynamicQuerySettingModel.to_form_id, stakeholderId);
                                }
                                // date_diff needs both dates present and not the sentinel;
                                // otherwise the answer is left as is.
                                if (dynamicQuerySettingModel.dynamic_query_function.equalsIgnoreCase("date_diff")) {
                                    if (answer_from != null && !answer_from.equalsIgnoreCase("99-99-9999") && (answer_to != null && !answer_to.equalsIgnoreCase("99-99-9999")))
                                        formQuestionDbModel.answer = DynamicCalculationForFormUtil.getDateBetweenDates(answer_from, answer_to);
                                } else if (dynamicQuerySettingModel.dynamic_query_function.equalsIgnoreCase("age")) {
                                    if (answer_from != null && !answer_from.equalsIgnoreCase("") && !answer_from.equalsIgnoreCase("99-99-9999") && (answer_to != null && !answer_to.equalsIgnoreCase("") && !answer_to.equalsIgnoreCase("99-99-9999"))) {
                                        formQuestionDbModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(answer_from, answer_to);
                                    } else {
                                        // Without a usable second date, age is measured against
                                        // the current time, passed as epoch milliseconds in a
                                        // string.
                                        formQuestionDbModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(answer_from, String.valueOf(System.currentTimeMillis()));
                                    }
                                } else if (dynamicQuerySettingModel.dynamic_query_function.equalsIgnoreCase("only_year")) {
                                    if (answer_from != null && !answer_from.equalsIgnoreCase("") && !answer_from.equalsIgnoreCase("99-99-9999")) {
                                        formQuestionDbModel.answer = DynamicCalculationForFormUtil.getYearFromDate(answer_from);
                                    }
                                } else if (dynamicQuerySettingModel.dynamic_query_function.equalsIgnoreCase("only_month")) {
                                    if (answer_from != null && !answer_from.equalsIgnoreCase("") && !answer_from.equalsIgnoreCase("99-99-9999")) {
                                        formQuestionDbModel.answer = DynamicCalculationForFormUtil.getMonthFromDate(answer_from);
                                    }
                                } else if (dynamicQuerySettingModel.dynamic_query_function.equalsIgnoreCase("only_date")) {
                                    if (answer_from != null && !answer_from.equalsIgnoreCase("") && !answer_from.equalsIgnoreCase("99-99-9999")) {
                                        formQuestionDbModel.answer = DynamicCalculationForFormUtil.getDayFromDate(answer_from);
                                    }
                                } else if (dynamicQuerySettingModel.dynamic_query_function.equalsIgnoreCase("age_in_month")) {
                                    if (answer_from != null && !answer_from.equalsIgnoreCase("") && !answer_from.equalsIgnoreCase("99-99-9999") && (answer_to != null && !answer_to.equalsIgnoreCase("") && !answer_to.equalsIgnoreCase("99-99-9999"))) {
                                        formQuestionDbModel.answer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(answer_from, answer_to);
                                    } else if (answer_from != null && !answer_from.equalsIgnoreCase("") && !answer_from.equalsIgnoreCase("99-99-9999")) {
                                        // age_in_month and age_in_days fall back to the current
                                        // time only when the first date is usable.
                                        formQuestionDbModel.answer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(answer_from, String.valueOf(System.currentTimeMillis()));
                                    }
                                } else if (dynamicQuerySettingModel.dynamic_query_function.equalsIgnoreCase("age_in_days")) {
                                    if (answer_from != null && !answer_from.equalsIgnoreCase("") && !answer_from.equalsIgnoreCase("99-99-9999") && (answer_to != null && !answer_to.equalsIgnoreCase("") && !answer_to.equalsIgnoreCase("99-99-9999"))) {
                                        formQuestionDbModel.answer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(answer_from, answer_to);
                                    } else if (answer_from != null && !answer_from.equalsIgnoreCase("") && !answer_from.equalsIgnoreCase("99-99-9999")) {
                                        formQuestionDbModel.answer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(answer_from, String.valueOf(System.currentTimeMillis()));
                                    }
                                } else if (dynamicQuerySettingModel.dynamic_query_function.equalsIgnoreCase("age_in_year")) {
                                    if (answer_from != null && !answer_from.equalsIgnoreCase("") && !answer_from.equalsIgnoreCase("99-99-9999") && (answer_to != null && !answer_to.equalsIgnoreCase("") && !answer_to.equalsIgnoreCase("99-99-9999"))) {
                                        formQuestionDbModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(answer_from, answer_to);
                                    } else {
                                        formQuestionDbModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(answer_from, String.valueOf(System.currentTimeMillis()));
                                    }
                                }
                            } else if (formQuestionDbModel.questionType.equalsIgnoreCase("calculated-field")) {
                                List<CalculatedModel> calculatedModelList = new ArrayList<>();
                                try {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    CalculatedFieldTable levelSettingTable = new CalculatedFieldTable(myDataBase);
                                    calculatedModelList.addAll(levelSettingTable.getAllDetailsByQuestionId(appSession.getUserId(), strFormId, formQuestionDbModel.questionId));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                String str_answer_date = "";
                                int ans_calculated = 0;

                                // Rows are applied in stored order, each on the running result.
                                // Date rows build str_answer_date and all others build
                                // ans_calculated. A non-empty date result is shown in place of the
                                // number.
                                for (CalculatedModel calculatedModel : calculatedModelList) {

                                    String calculatedAnswer = "";

                                    if (calculatedModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        calculatedAnswer = new StakeHolderActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId());
                                    } else if (calculatedModel.from_form_type.equalsIgnoreCase("Study Form")) {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        calculatedAnswer = new FormActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId());
                                    } else if (calculatedModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        calculatedAnswer = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId());
                                    } else if (calculatedModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        calculatedAnswer = new ScreeningFormActivityQuetionTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId());
                                    } else if (calculatedModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        calculatedAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerById(appSession.getUserId(), calculatedModel.cal_question_id);
                                    } else if (calculatedModel.from_form_type.equalsIgnoreCase("Event Form")) {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        calculatedAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerById(appSession.getUserId(), calculatedModel.cal_question_id);
                                    }
                                    if (calculatedModel.cal_question_type.equalsIgnoreCase("Date")) {
                                        str_answer_date = DynamicCalculationForFormUtil.calculateCalendar(str_answer_date, calculatedModel.operator, calculatedAnswer, calculatedModel.value_to_be_added);
                                    } else {
                                        ans_calculated = DynamicCalculationForFormUtil.calculateMath(ans_calculated, calculatedModel.operator, calculatedAnswer, calculatedModel.value_to_be_added);
                                    }
                                }

                                if (!TextUtils.isEmpty(str_answer_date)) {
                                    formQuestionDbModel.answer = str_answer_date.trim();
                                } else {
                                    formQuestionDbModel.answer = String.valueOf(ans_calculated);
                                }
                            } else if (formQuestionDbModel.questionType.equalsIgnoreCase("equation_based")) {
                                String equation = formQuestionDbModel.equation;
                                // Q_ followed by letters, digits or underscores names a question
                                // of this form. Each one with a stored answer is replaced by that
                                // answer. Example: "Q_5 + Q_7" with answers 2 and 3 becomes "2 +
                                // 3". A token without an answer stays in the text.
                                String regex = "Q_\\w+";
                                Pattern p = Pattern.compile(regex);
                                Matcher m = p.matcher(equation);
                                while (m.find()) {
                                    String question_id = m.group().replace("Q_", "");
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    StakeHolderActivityQuestionsTable formQuestionsTable1 = new StakeHolderActivityQuestionsTable(myDataBase);
                                    String str_value = formQuestionsTable1.getAnswerOfQuestionId(appSession.getUserId(), question_id, strFormId, appSession.getUserLanguageId());
                                    if (str_value != null && !str_value.equalsIgnoreCase("")) {
                                        equation = equation.replace("Q_" + question_id, str_value);
                                    }
                                }

                                formQuestionDbModel.answer = String.valueOf(EvaluateString.evaluate(equation));
                            } else if (!TextUtils.isEmpty(formQuestionDbModel.relational_field) && formQuestionDbModel.relational_field.equalsIgnoreCase("1")) {

                                ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();

                                try {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    RelationQuestionTable replacementQuestionTable = new RelationQuestionTable(myDataBase);
                                    replacementAutoFillModel = replacementQuestionTable.getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                String str_answer = "";

                                if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {

                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    StakeHolderActivityQuestionsTable formQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                                    str_answer = formQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, appSession.getUserLanguageId());


                                } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Study Form")) {

                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    FormActivityQuestionsTable formQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                                    str_answer = formQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, appSession.getUserLanguageId());


                                } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {

                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    TrackingQuestionAnswerTable formQuestionsTable = new TrackingQuestionAnswerTable(myDataBase);
                                    str_answer = formQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, appSession.getUserLanguageId());


                                } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Screening Form")) {

                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    ScreeningFormActivityQuetionTable formQuestionsTable = new ScreeningFormActivityQuetionTable(myDataBase);
                                    str_answer = formQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, appSession.getUserLanguageId());


                                } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {

                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    FollowUpQuestionAnswerTable formQuestionsTable = new FollowUpQuestionAnswerTable(myDataBase);
                                    str_answer = formQuestionsTable.getAnswerById(appSession.getUserId(), replacementAutoFillModel.reference_question_id);


                                } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Event Form")) {

                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    FollowUpQuestionAnswerTable formQuestionsTable = new FollowUpQuestionAnswerTable(myDataBase);
                                    str_answer = formQuestionsTable.getAnswerById(appSession.getUserId(), replacementAutoFillModel.reference_question_id);

                                }


                                // The relational answer is the key of the option whose value
                                // matches the source answer. That option is taken from the source
                                // question in this form's list, and only the first match counts.
                                for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                                    if (arlDBQuestionsList.get(i).questionId.equalsIgnoreCase(replacementAutoFillModel.reference_question_id)) {
                                        if (arlDBQuestionsList.get(i).options != null && arlDBQuestionsList.get(i).options.size() > 0) {
                                            for (OptionsModel optionsModel : arlDBQuestionsList.get(i).options) {
                                                if (str_answer.equalsIgnoreCase(optionsModel.value)) {
                                                    formQuestionDbModel.relationalDummyAnswer = optionsModel.key;
                                                    break;
                                                }
                                            }
                                        }
                                        break;
                                    }
                                }

                            }

                            // Shown only after every derived value above has been written into the
                            // model.
                            setValueToScreen(formQuestionDbModel, true);

                        }

                        // The last question turns Next into Submit; the back button is shown in
                        // both branches.
                        if (questionPointer == maxQuestions - 1) {
                            binding.tvNext.setText(getString(R.string.submit));
                            binding.tvBackQuestion.setVisibility(View.VISIBLE);

                            // A household status of "0" hides the household view.
                            if (strHouseHoldStatus != null && strHouseHoldStatus.equalsIgnoreCase("0"))
                                binding.tvHouseHold.setVisibility(View.GONE);

                        } else {

                            if (strHouseHoldStatus != null && strHouseHoldStatus.equalsIgnoreCase("0"))
                                binding.tvHouseHold.setVisibility(View.GONE);

                            binding.tvBackQuestion.setVisibility(View.VISIBLE);
                        }
                    }

                    // Submit runs only once the pointer is past the last question and the Next
                    // label reads "Submit", ignoring case. It therefore depends on R.string.submit
                    // having that text.
                    if (questionPointer == maxQuestions && binding.tvNext.getText().toString().equalsIgnoreCase("Submit")) {

                        // Disabled so a second tap cannot start another submit; the failure paths
                        // below enable it again.
                        binding.tvNext.setEnabled(false);

                        boolean outOfEligibility = false;
                        boolean outOfPotential = false;

                        if (listOut.size() > 0) {
                            for (int i = 0; i < listOut.size(); i++) {
                                if (listOut.get(i)) {
                                    outOfEligibility = true;
                                }
                            }
                        }

                        if (potentialListOut.size() > 0) {
                            for (int i = 0; i < potentialListOut.size(); i++) {
                                if (potentialListOut.get(i)) {
                                    outOfPotential = true;
                                }
                            }
                        }

                        // Eligibility settings are checked only when no rule above already marked
                        // the stakeholder out.
                        if (!outOfEligibility) {
                            List<EligibilitySettingModel> eligibilitySettingModelList = new ArrayList<>();
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                EligibilitySettingTable eligibilitySettingTable = new EligibilitySettingTable(myDataBase);
                                eligibilitySettingModelList.addAll(eligibilitySettingTable.getEligibilitySetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            for (EligibilitySettingModel eligibilitySettingModel : eligibilitySettingModelList) {
                                // Level based: the same level evaluation as for a level question,
                                // run on this form's level rows.
                                if (eligibilitySettingModel.eligibility_setting_type != null && eligibilitySettingModel.eligibility_setting_type.equalsIgnoreCase("level_based")) {
                                    List<LevelModel> levelModelList = new ArrayList<>();
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        LevelSettingTable levelSettingTable = new LevelSettingTable(myDataBase);
                                        levelModelList.addAll(levelSettingTable.getLevelSetting(appSession.getUserId(), strFormId));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    List<String> value_to_compare = new ArrayList<>();
                                    if (levelModelList.size() > 0) {
                                        for (LevelModel levelModel : levelModelList) {
                                            String str_Answer = "";
                                            if (levelModel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                StakeHolderActivityQuestionsTable table = new StakeHolderActivityQuestionsTable(myDataBase);
                                                str_Answer = table.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                            } else if (levelModel.form_type.equalsIgnoreCase("Study Form")) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                FormActivityQuestionsTable table = new FormActivityQuestionsTable(myDataBase);
                                                str_Answer = table.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                            } else if (levelModel.form_type.equalsIgnoreCase("Tracking Form")) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(myDataBase);
                                                str_Answer = table.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                            } else if (levelModel.form_type.equalsIgnoreCase("Screening Form")) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                ScreeningFormActivityQuetionTable table = new ScreeningFormActivityQuetionTable(myDataBase);
                                                str_Answer = table.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                            } else if (levelModel.form_type.equalsIgnoreCase("Follow Up Form")) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                                                str_Answer = table.getAnswerById(appSession.getUserId(), levelModel.question_id, levelModel.form_id, stakeholderId);
                                            } else if (levelModel.form_type.equalsIgnoreCase("Event Form")) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                                                str_Answer = table.getAnswerById(appSession.getUserId(), levelModel.question_id, levelModel.form_id, stakeholderId);
                                            }
                                            boolean isAnswer = TextUtils.isEmpty(str_Answer);
                                            if (!isAnswer) {
                                                if (str_Answer.equalsIgnoreCase(levelModel.option_answer.trim())) {
                                                    value_to_compare.add("true");
                                                    if (!TextUtils.isEmpty(levelModel.operator))
                                                        value_to_compare.add(levelModel.operator.toString().trim());
                                                } else {
                                                    value_to_compare.add("false");
                                                }
                                            }
                                        }
                                        // A matching level decides eligibility and ends the check
                                        boolean checked = false;
                                        try {
                                            if (value_to_compare.size() > 0 && CommonUtils.getLevelCal(value_to_compare)) {
                                                // For a level name that does not match, in_out "1"
                                                // sets out and "0" sets in, and the next setting is
                                                // then tried.
                                                if (eligibilitySettingModel.level.equalsIgnoreCase(levelModelList.get(0).level_name)) {
                                                    if (eligibilitySettingModel.in_out.equalsIgnoreCase("1"))
                                                        outOfEligibility = false;
                                                    else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0"))
                                                        outOfEligibility = true;
                                                    checked = true;
                                                } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("1")) {
                                                    outOfEligibility = true;
                                                } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0")) {
                                                    outOfEligibility = false;
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            outOfEligibility = false;
                                        }
                                        if (checked) {
                                            break;
                                        }
                                    }
                                } else if (eligibilitySettingModel.eligibility_setting_type != null && eligibilitySettingModel.eligibility_setting_type.equalsIgnoreCase("score_based")) {

                                    List<FormQuestionDbModel> formQuestionDbModelList = new ArrayList<>();
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    StakeHolderActivityQuestionsTable table = new StakeHolderActivityQuestionsTable(myDataBase);
                                    // Scores come from the questions selected by the
                                    // score_preference of the most recently loaded question.
                                    formQuestionDbModelList.addAll(table.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getUserLanguageId(), true, "score_based_setting", formQuestionDbModel.score_preference));

                                    for (int i = 0; i < formQuestionDbModelList.size(); i++) {

                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        QuestionTitleReplacementTable replacementQuestionTable = new QuestionTitleReplacementTable(myDataBase);
                                        formQuestionDbModelList.get(i).replacement_setting_data.addAll(replacementQuestionTable.getFormTitle(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId));

                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                                        formQuestionDbModelList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId));

                                        LogicModel formSkipPattern = new LogicModel();
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        formSkipPattern.form_skip_pattern = new FormSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId);
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        formSkipPattern.validation_conditions = new ValidationConditionTable(myDataBase).getValidationCondition(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId);
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        formSkipPattern.field_skip_pattern = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId);
                                        formQuestionDbModelList.get(i).logic = formSkipPattern;
                                    }

                                    int score_value = 0;
                                    for (FormQuestionDbModel formQuestionDbModel : formQuestionDbModelList) {
                                        if (formQuestionDbModel.options != null && formQuestionDbModel.options.size() > 0 && !TextUtils.isEmpty(formQuestionDbModel.answer)) {
                                            if (formQuestionDbModel.answer.split("§").length > 0) {
                                                for (String str_answer : formQuestionDbModel.answer.split("§")) {
                                                    for (OptionsModel optionsModel : formQuestionDbModel.options) {
                                                        if (str_answer.equalsIgnoreCase(optionsModel.value)) {
                                                            if (!TextUtils.isEmpty(optionsModel.score))
                                                                score_value += Integer.parseInt(optionsModel.score);
                                                        }
                                                    }
                                                }
                                            } else {
                                                for (OptionsModel optionsModel : formQuestionDbModel.options) {
                                                    if (formQuestionDbModel.answer.equalsIgnoreCase(optionsModel.value)) {
                                                        if (!TextUtils.isEmpty(optionsModel.score))
                                                            score_value += Integer.parseInt(optionsModel.score);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // A met score condition decides eligibility and ends the check
                                    if (eligibilitySettingModel.operator != null) {
                                        // Example: operator ">=", score "10", sum 12. The
                                        // condition is met, so in_out "1" keeps the stakeholder
                                        // in, "0" puts them out, and the loop ends. An unmet
                                        // condition sets the opposite and goes on, so when no
                                        // setting is met the last one decides.
                                        if (eligibilitySettingModel.operator.equalsIgnoreCase(">")) {
                                            if (score_value > Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                if (eligibilitySettingModel.in_out.equalsIgnoreCase("1")) {
                                                    outOfEligibility = false;
                                                } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0")) {
                                                    outOfEligibility = true;
                                                }
                                                break;
                                            } else {
                                                if (eligibilitySettingModel.in_out.equalsIgnoreCase("1")) {
                                                    outOfEligibility = true;
                                                } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0")) {
                                                    outOfEligibility = false;
                                                }
                                            }
                                        } else if (eligibilitySettingModel.operator.equalsIgnoreCase("<")) {
                                            if (score_value < Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                if (eligibilitySettingModel.in_out.equalsIgnoreCase("1")) {
                                                    outOfEligibility = false;
                                                } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0")) {
                                                    outOfEligibility = true;
                                                }
                                                break;
                                            } else {
                                                if (eligibilitySettingModel.in_out.equalsIgnoreCase("1")) {
                                                    outOfEligibility = true;
                                                } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0")) {
                                                    outOfEligibility = false;
                                                }
                                            }
                                        } else if (eligibilitySettingModel.operator.equalsIgnoreCase("=")) {
                                            if (score_value == Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                if (eligibilitySettingModel.in_out.equalsIgnoreCase("1")) {
                                                    outOfEligibility = false;
                                                } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0")) {
                                                    outOfEligibility = true;
                                                }
                                                break;
                                            } else {
                                                if (eligibilitySettingModel.in_out.equalsIgnoreCase("1")) {
                                                    outOfEligibility = true;
                                                } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0")) {
                                                    outOfEligibility = false;
                                                }
                                            }
                                        } else if (eligibilitySettingModel.operator.equalsIgnoreCase(">=")) {
                                            if (score_value >= Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                if (eligibilitySettingModel.in_out.equalsIgnoreCase("1")) {
                                                    outOfEligibility = false;
                                                } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0")) {
                                                    outOfEligibility = true;
                                                }
                                                break;
                                            } else {
                                                if (eligibilitySettingModel.in_out.equalsIgnoreCase("1")) {
                                                    outOfEligibility = true;
                                                } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0")) {
                                                    outOfEligibility = false;
                                                }
                                            }
                                        } else if (eligibilitySettingModel.operator.equalsIgnoreCase("<=")) {
                                            if (score_value <= Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                if (eligibilitySettingModel.in_out.equalsIgnoreCase("1")) {
                                                    outOfEligibility = false;
                                                } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0")) {
                                                    outOfEligibility = true;
                                                }
                                                break;
                                            } else {
                                                if (eligibilitySettingModel.in_out.equalsIgnoreCase("1")) {
                                                    outOfEligibility = true;
                                                } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0")) {
                                                    outOfEligibility = false;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Potential settings are checked only when no rule above already marked
                        // the stakeholder out of potential. They follow the eligibility rules,
                        // using potential_in_out.
                        if (!outOfPotential) {
                            List<EligibilitySettingModel> eligibilitySettingModelList = new ArrayList<>();
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                PotentialCaseSettingTable table = new PotentialCaseSettingTable(myDataBase);
                                eligibilitySettingModelList.addAll(table.getPotentialCaseSetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            for (EligibilitySettingModel eligibilitySettingModel : eligibilitySettingModelList) {
                                if (eligibilitySettingModel.eligibility_setting_type != null && eligibilitySettingModel.eligibility_setting_type.equalsIgnoreCase("level_based")) {
                                    List<LevelModel> levelModelList = new ArrayList<>();
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        LevelSettingTable levelSettingTable = new LevelSettingTable(myDataBase);
                                        levelModelList.addAll(levelSettingTable.getLevelSetting(appSession.getUserId(), strFormId));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    List<String> value_to_compare = new ArrayList<>();
                                    if (levelModelList.size() > 0) {
                                        for (LevelModel levelModel : levelModelList) {
                                            String str_Answer = "";
                                            if (levelModel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                StakeHolderActivityQuestionsTable table = new StakeHolderActivityQuestionsTable(myDataBase);
                                                str_Answer = table.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                            } else if (levelModel.form_type.equalsIgnoreCase("Study Form")) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                FormActivityQuestionsTable table = new FormActivityQuestionsTable(myDataBase);
                                                str_Answer = table.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                            } else if (levelModel.form_type.equalsIgnoreCase("Tracking Form")) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(myDataBase);
                                                str_Answer = table.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                            } else if (levelModel.form_type.equalsIgnoreCase("Screening Form")) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                ScreeningFormActivityQuetionTable table = new ScreeningFormActivityQuetionTable(myDataBase);
                                                str_Answer = table.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                            } else if (levelModel.form_type.equalsIgnoreCase("Follow Up Form")) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                                                str_Answer = table.getAnswerById(appSession.getUserId(), levelModel.question_id, levelModel.form_id, stakeholderId);
                                            } else if (levelModel.form_type.equalsIgnoreCase("Event Form")) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                                                str_Answer = table.getAnswerById(appSession.getUserId(), levelModel.question_id, levelModel.form_id, stakeholderId);
                                            }
                                            boolean isAnswer = TextUtils.isEmpty(str_Answer);
                                            if (!isAnswer) {
                                                if (str_Answer.equalsIgnoreCase(levelModel.option_answer.trim())) {
                                                    value_to_compare.add("true");
                                                    if (!TextUtils.isEmpty(levelModel.operator))
                                                        value_to_compare.add(levelModel.operator.toString().trim());
                                                } else {
                                                    value_to_compare.add("false");
                                                }
                                            }
                                        }
                                        // A matching level decides the potential status and ends the check
                                        boolean checked = false;
                                        try {
                                            if (value_to_compare.size() > 0 && CommonUtils.getLevelCal(value_to_compare)) {
                                                if (eligibilitySettingModel.level.equalsIgnoreCase(levelModelList.get(0).level_name)) {
                                                    if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1"))
                                                        outOfPotential = false;
                                                    else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0"))
                                                        outOfPotential = true;
                                                    checked = true;
                                                } else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1")) {
                                                    outOfPotential = true;
                                                } else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0")) {
                                                    outOfPotential = false;
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            outOfPotential = false;
                                        }
                                        if (checked) {
                                            break;
                                        }
                                    }
                                } else if (eligibilitySettingModel.eligibility_setting_type != null && eligibilitySettingModel.eligibility_setting_type.equalsIgnoreCase("score_based")) {

                                    List<FormQuestionDbModel> formQuestionDbModelList = new ArrayList<>();

                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    StakeHolderActivityQuestionsTable table = new StakeHolderActivityQuestionsTable(myDataBase);
                                    formQuestionDbModelList.addAll(table.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getUserLanguageId(), true, "score_based_setting", formQuestionDbModel.score_preference));

                                    for (int i = 0; i < formQuestionDbModelList.size(); i++) {

                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        QuestionTitleReplacementTable replacementQuestionTable = new QuestionTitleReplacementTable(myDataBase);
                                        formQuestionDbModelList.get(i).replacement_setting_data.addAll(replacementQuestionTable.getFormTitle(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId));

                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                                        formQuestionDbModelList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId));

                                        LogicModel formSkipPattern = new LogicModel();
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        formSkipPattern.form_skip_pattern = new FormSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId);
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        formSkipPattern.validation_conditions = new ValidationConditionTable(myDataBase).getValidationCondition(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId);
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        formSkipPattern.field_skip_pattern = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId);
                                        formQuestionDbModelList.get(i).logic = formSkipPattern;
                                    }

                                    int score_value = 0;
                                    for (FormQuestionDbModel formQuestionDbModel : formQuestionDbModelList) {
                                        if (formQuestionDbModel.options != null && formQuestionDbModel.options.size() > 0 && !TextUtils.isEmpty(formQuestionDbModel.answer)) {
                                            if (formQuestionDbModel.answer.split("§").length > 0) {
                                                for (String str_answer : formQuestionDbModel.answer.split("§")) {
                                                    for (OptionsModel optionsModel : formQuestionDbModel.options) {
                                                        if (str_answer.equalsIgnoreCase(optionsModel.value)) {
                                                            if (!TextUtils.isEmpty(optionsModel.score))
                                                                score_value += Integer.parseInt(optionsModel.score);
                                                        }
                                                    }
                                                }
                                            } else {
                                                for (OptionsModel optionsModel : formQuestionDbModel.options) {
                                                    if (formQuestionDbModel.answer.equalsIgnoreCase(optionsModel.value)) {
                                                        if (!TextUtils.isEmpty(optionsModel.score))
                                                            score_value += Integer.parseInt(optionsModel.score);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // A met score condition decides the potential status and ends the check
                                    if (eligibilitySettingModel.operator != null) {
                                        if (eligibilitySettingModel.operator.equalsIgnoreCase(">")) {
                                            if (score_value > Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1")) {
                                                    outOfPotential = false;
                                                } else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0")) {
                                                    outOfPotential = true;
                                                }
                                                break;
                                            } else {
                                                if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1")) {
                                                    outOfPotential = true;
                                                } else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0")) {
                                                    outOfPotential = false;
                                                }
                                            }
                                        } else if (eligibilitySettingModel.operator.equalsIgnoreCase("<")) {
                                            if (score_value < Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1")) {
                                                    outOfPotential = false;
                                                } else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0")) {
                                                    outOfPotential = true;
                                                }
                                                break;
                                            } else {
                                                if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1")) {
                                                    outOfPotential = true;
                                                } else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0")) {
                                                    outOfPotential = false;
                                                }
                                            }
                                        } else if (eligibilitySettingModel.operator.equalsIgnoreCase("=")) {
                                            if (score_value == Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1")) {
                                                    outOfPotential = false;
                                                } else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0")) {
                                                    outOfPotential = true;
                                                }
                                                break;
                                            } else {
                                                if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1")) {
                                                    outOfPotential = true;
                                                } else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0")) {
                                                    outOfPotential = false;
                                                }
                                            }
                                        } else if (eligibilitySettingModel.operator.equalsIgnoreCase(">=")) {
                                            if (score_value >= Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1")) {
                                                    outOfPotential = false;
                                                } else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0")) {
                                                    outOfPotential = true;
                                                }
                                                break;
                                            } else {
                                                if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1")) {
                                                    outOfPotential = true;
                                                } else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0")) {
                                                    outOfPotential = false;
                                                }
                                            }
                                        } else if (eligibilitySettingModel.operator.equalsIgnoreCase("<=")) {
                                            if (score_value <= Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1")) {
                                                    outOfPotential = false;
                                                } else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0")) {
                                                    outOfPotential = true;
                                                }
                                                break;
                                            } else {
                                                if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1")) {
                                                    outOfPotential = true;
                                                } else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0")) {
                                                    outOfPotential = false;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        try {

                            if (progressDialogBack != null) {
                                progressDialogBack.dismiss();
                            }

                            // Neither flag gives "completed". Potential takes priority, so both
                            // flags set gives "potential".
                            String status = "";
                            if (!outOfEligibility && !outOfPotential)
                                status = "completed";
                            else if (outOfPotential) {
                                status = "potential";
                            } else {
                                status = "eligibility";
                            }

                            // A throw from submitData enables Next again so the submit can be
                            // retried.
                            submitData(status);
                        } catch (Exception e) {
                            binding.tvNext.setEnabled(true);

                            e.printStackTrace();
                        }

                    } else
                        binding.tvNext.setEnabled(true);

                } catch (Exception ex) {
                    // An error while moving on enables Next again; the pointer may already have
                    // moved.
                    binding.tvNext.setEnabled(true);

                    ex.printStackTrace();
                }
            } else {
                // Validation failed: the user stays on this question and can try again.
                binding.tvNext.setEnabled(true);
            }

            // Reached on every path after the first two checks at the top.
            if (progressDialogBack != null) {
                progressDialogBack.dismiss();
            }
        }
    }
}
