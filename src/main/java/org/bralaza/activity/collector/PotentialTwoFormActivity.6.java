package org.bralaza.activity.collector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.d_2;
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
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DynamicEligibilityTable;
import org.bralaza.database.EligibilitySettingTable;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.LevelSettingTable;
import org.bralaza.database.MonthCalculationTable;
import org.bralaza.database.PotentialTwoFormQuestionAnswerTable;
import org.bralaza.database.PotentialTwoMultifieldAnswerTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.SkipSettingTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.database.SyncCreateStakeHolderTable;
import org.bralaza.database.SyncPotentialTwoFormTable;
import org.bralaza.database.SyncScreeningFormTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.databinding.ActivityFollowUpBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.fragment.collector.PreviewQuestionDialog;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.DynamicEligibilitySettingModel;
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
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.serviceModel.FormSkipPatternModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LocationSession;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;

/**
 * Screen for the potential form that takes one question at a time. Next validates the answer,
 * applies the eligibility and skip rules, saves and moves forward. Back undoes the rules for the
 * question it returns to. Partial submit stores the answers as incomplete.
 */
public class PotentialTwoFormActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {
    private List<FormQuestionDbModel> arlDBQuestionsList;
    private ActivityFollowUpBinding binding;
    private FormQuestionDbModel formQuestionDbModel;
    private Activity mContext;
    private int maxQuestions;
    private String startDate = "";
    private AppSession appSession;
    private SQLiteDatabase myDatabase;
    private GetViewOnType getViewOnType;
    private ValidationOfAllView validationOfAllView;
    private LocationTracker locationTracker;
    private String latitude, longitude;
    /**
     * The answer view that was showing before the first add-more click, so its answer is saved
     * first.
     */
    private ViewGroup firstAddMoreAnswer;
    private List<ViewGroup> addMoreResponse;
    private boolean isFirsTimeAdd = false;
    /**
     * The number of responses added beyond the first for the current question.
     */
    private int countMoreResponse;
    private HBNCApplication hbncApplication;
    private String strBatchId;
    private String strFormId;
    private String strGenerateId;
    private String strStakeHolderId;
    private List<FormAnswerDbModel> arlDBMultiAnswerList;
    /**
     * Index into arlDBQuestionsList. Valid positions run from 0 to maxQuestions - 1, and the
     * forward path leaves it at maxQuestions after the last question.
     */
    private int questionPointer;
    private String strProjectId;
    private String strSubjectId;
    private String strActivityId;
    /**
     * The presence of a question id, not the stored value, means that add-more answers were saved
     * for that question on this screen.
     */
    private Map<String, Boolean> isFirstTimeAddMap;
    private Map<String, List<String>> mapAddMore;
    private List<FormAnswerDbModel> tempDBMultiAnswerList;
    /**
     * One flag is added for every eligibility rule hit. Entries are only ever appended in this
     * class, so hits from earlier Next and back presses on this screen still count at submit.
     */
    private List<Boolean> listOut;
    /**
     * The same for potential rules; any true entry marks the respondent potential out at submit.
     */
    private List<Boolean> potentialListOut;

    {
        // Runs before any lifecycle callback, so every collection is non-null from the start.
        arlDBQuestionsList = new ArrayList<>();
        arlDBMultiAnswerList = new ArrayList<>();
        questionPointer = 0;
        startDate = "";
        strProjectId = "";
        strSubjectId = "";
        strActivityId = "";
        addMoreResponse = new ArrayList<>();
        isFirsTimeAdd = false;
        isFirstTimeAddMap = new HashMap<>();
        mapAddMore = new HashMap<>(); // question id to the answers given through add more
        countMoreResponse = 0;
        tempDBMultiAnswerList = new ArrayList<>();
        listOut = new ArrayList<>();
        potentialListOut = new ArrayList<>();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Leaves without saving the current answer; only answers stored by earlier Next
                // presses remain.
                finish();
                break;

            case R.id.iv_view:
                // The preview needs at least one question behind the pointer. It receives the
                // whole question list and the current position.
                if (questionPointer > 0) {
                    PreviewQuestionDialog.getInstance(myDatabase, strProjectId, strActivityId, strSubjectId, strFormId, "Potential Form", "Potential Form", strStakeHolderId, arlDBQuestionsList, questionPointer).show(getSupportFragmentManager(), "dialog");
                } else {
                    CommonUtils.showAlert(mContext, getString(R.string.no_previous_question));
                }
                break;
            case R.id.tvNext:

                // An empty question list leaves nothing to answer, so Next does nothing.
                if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0) {
                    return;
                }
                boolean isAnswered = true;
                // Any exception thrown in this try is printed and swallowed. The flow then goes on
                // with whatever isAnswered held at that moment. A malformed validation expression,
                // an unparsable date or an unknown view id therefore does not by itself stop the
                // answer from being saved.
                try {
                    // Required questions are checked against the current view before anything
                    // else. Optional ones pass unless a later check fails.
                    if (arlDBQuestionsList.get(questionPointer).required != null && arlDBQuestionsList.get(questionPointer).required.equalsIgnoreCase("1"))
                        isAnswered = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                    // For a MultipleFields question, each required sub-field that belongs to the
                    // current question is checked in its own view. The first failure stops the
                    // loop.
                    if (isAnswered && arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields") && arlDBMultiAnswerList != null) {
                        if (arlDBMultiAnswerList.size() > 0) {
                            for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                                if (arlDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(questionPointer).questionId)) {
                                    if (arlDBMultiAnswerList.get(i).questionData.required != null && arlDBMultiAnswerList.get(i).questionData.required.equalsIgnoreCase("1")) {
                                        // viewId holds a numeric view id as text.
                                        ViewGroup viewGroup = (ViewGroup) binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                                        isAnswered = validationOfAllView.doValidationOnView(viewGroup, arlDBMultiAnswerList.get(i).questionData.questionType, arlDBMultiAnswerList.get(i).questionData.matrixType, arlDBMultiAnswerList.get(i).questionData);
                                        if (!isAnswered)
                                            break;
                                    }
                                }
                            }
                        }
                    }

                    if (isAnswered) {
                        String answer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                        // A non-empty answer is validated again even for an optional question, so
                        // format rules still apply once something has been entered.
                        if (answer.length() > 0) {
                            isAnswered = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                        }
                        if (arlDBQuestionsList.get(questionPointer).questionType.toString().equalsIgnoreCase("Date")) {

                            // The shared handle may have been closed somewhere else. Every use
                            // therefore reopens it through DbHelper first, and that pattern
                            // repeats throughout this method.
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);

                            List<ValidationConditionModel> validationConditionModelList = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (validationConditionModelList != null && validationConditionModelList.size() > 0) {
                                for (int i = 0; i < validationConditionModelList.size(); i++) {
                                    if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(validationConditionModelList.get(i).ID)) {
                                        String operator = "";
                                        String message = "";
                                        String controlType = "";
                                        String formId = "";
                                        String questionId = "";

                                        String stakeHolderDD;

                                        // The expression is a JSON object whose key "1" holds an
                                        // array. Index 1 is the operator, 2 the form id, 3 the
                                        // control type, 4 the referenced question id and 5 the
                                        // message; index 0 is not read. Every one of these
                                        // elements must be a JSON string. A number in any of those
                                        // places makes the cast fail, and the outer catch abandons
                                        // the whole check.
                                        JSONObject arr = new JSONObject(validationConditionModelList.get(i).expression);
                                        JSONArray arr1 = (JSONArray) arr.get("1");

                                        // With an empty array every field stays "". The comparison
                                        // at 286 is then skipped because questionId is empty, and
                                        // isAnswered keeps the result of the earlier view
                                        // validation.
                                        if (arr1 != null && arr1.length() > 0) {
                                            operator = (String) arr1.get(1);
                                            formId = (String) arr1.get(2);
                                            controlType = (String) arr1.get(3);
                                            questionId = (String) arr1.get(4);
                                            message = (String) arr1.get(5);
                                        }

                                        // The referenced answer is looked up in a source picked by
                                        // form and control type. If the form id matches this form,
                                        // it comes from the answers already saved here. "Stack
                                        // Holder Form" reads the stakeholder tables and "Screening
                                        // Form" reads the screening answers. Any other control
                                        // type yields "", and that disables the comparison.
                                        if (formId != null && !formId.equalsIgnoreCase(strFormId)) {
                                            // the compared answer comes from another form
                                            if (controlType != null && controlType.equalsIgnoreCase("Stack Holder Form")) {

                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    stakeHolderDD = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), questionId, formId, strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    stakeHolderDD = "";
                                                }

                                                // If the view-detail table gives nothing, the answer
                                                // is then looked up in the stakeholder creation
                                                // table. A failure in either lookup is treated the
                                                // same as an empty answer.
                                                if (stakeHolderDD.equalsIgnoreCase("")) {
                                                    try {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        stakeHolderDD = new SyncCreateStakeHolderTable(myDatabase).getAnswerStakeholder(appSession.getUserId(), questionId, strStakeHolderId);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                            } else if (controlType != null && controlType.equalsIgnoreCase("Screening Form")) {

                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    stakeHolderDD = new SyncScreeningFormTable(myDatabase).getAnswerOfQuestionIdStake(appSession.getUserId(), questionId, formId, appSession.getUserLanguageId());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    stakeHolderDD = "";
                                                }

                                            } else {
                                                stakeHolderDD = "";
                                            }
                                        } else {

                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }

                                                // A reference within the same form reads the saved
                                                // answer of that question for this stakeholder and
                                                // the same strGenerateId. A value the user typed
                                                // earlier in this session is therefore found only
                                                // after Next has stored it.
                                                stakeHolderDD = new PotentialTwoFormQuestionAnswerTable(myDatabase).getNextQuestionById(appSession.getUserId(), questionId, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId, strGenerateId).answer;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                stakeHolderDD = "";
                                            }

                                        }

                                        Date currentAnswer = null;
                                        // These fixed all-nine strings are treated the same as an
                                        // empty answer. No date is parsed from them, so the
                                        // comparison below is skipped and does not fail.
                                        if (answer != null && !answer.equalsIgnoreCase("") && !answer.equalsIgnoreCase("99-99-9999") && !answer.equalsIgnoreCase("99-99-9999 99:99") && !answer.equalsIgnoreCase("99:99") && !answer.equalsIgnoreCase("9999999999999999")) {
                                            // The format is picked by the length of the part
                                            // before the first dash. A part longer than two
                                            // characters, such as a four-digit year, means
                                            // year-month-day; otherwise day-month-year is assumed.
                                            // DateFormat.parse reads only from the start of the
                                            // text, so a trailing time part such as " 10:30" is
                                            // ignored. Both sides are parsed at day level in the
                                            // default time zone.
                                            if (answer.contains("-")) {
                                                if (answer.split("-")[0].length() > 2) {
                                                    currentAnswer = new SimpleDateFormat("yyyy-MM-dd").parse(answer);
                                                } else {
                                                    currentAnswer = new SimpleDateFormat("dd-MM-yyyy").parse(answer);
                                                }

                                            } else {
                                                // Text without a dash goes to the Date(String)
                                                // constructor. That constructor throws
                                                // IllegalArgumentException on text it cannot read,
                                                // and the outer catch handles it.
                                                currentAnswer = new Date(answer);
                                            }
                                        }

                                        Date stakeHoldOB = null;
                                        if (stakeHolderDD != null && !stakeHolderDD.equalsIgnoreCase("") && !stakeHolderDD.equalsIgnoreCase("99-99-9999") && !stakeHolderDD.equalsIgnoreCase("99-99-9999 99:99") && !stakeHolderDD.equalsIgnoreCase("99:99") && !stakeHolderDD.equalsIgnoreCase("9999999999999999")) {
                                            if (stakeHolderDD.contains("-")) {
                                                if (stakeHolderDD.split("-")[0].length() > 2) {
                                                    stakeHoldOB = new SimpleDateFormat("yyyy-MM-dd").parse(stakeHolderDD);
                                                } else {

                                                    stakeHoldOB = new SimpleDateFormat("dd-MM-yyyy").parse(stakeHolderDD);
                                                }

                                            } else {

                                                stakeHoldOB = new Date(stakeHolderDD);
                                            }
                                        }
                                        // The comparison needs a real question id (not "" and not
                                        // "none") and both dates parsed. Without them isAnswered
                                        // keeps the value from the view validation. An operator
                                        // not listed below also leaves it unchanged.
                                        if (questionId != null && !questionId.equalsIgnoreCase("") && !questionId.equalsIgnoreCase("none") && currentAnswer != null && stakeHoldOB != null) {
                                            // Each matching condition overwrites isAnswered, so
                                            // with several conditions only the last one decides
                                            // the outcome. Earlier failures still show their
                                            // toast. "=" and "!=" compare exact instants, which
                                            // with day-level parsing means the same calendar day.
                                            switch (operator) {
                                                case "<":
                                                    if (currentAnswer.before(stakeHoldOB)) {
                                                        isAnswered = true;
                                                    } else {
                                                        CommonUtils.showToast(mContext, message, true);
                                                        isAnswered = false;

                                                    }
                                                    break;

                                                case ">":
                                                    if (currentAnswer.after(stakeHoldOB)) {
                                                        isAnswered = true;

                                                    } else {
                                                        CommonUtils.showToast(mContext, message, true);
                                                        isAnswered = false;

                                                    }
                                                    break;

                                                case "=":
                                                    if (currentAnswer.equals(stakeHoldOB)) {
                                                        isAnswered = true;

                                                    } else {
                                                        CommonUtils.showToast(mContext, message, true);
                                                        isAnswered = false;

                                                    }

                                                    break;

                                                case "!=":
                                                    if (!currentAnswer.equals(stakeHoldOB)) {
                                                        isAnswered = true;

                                                    } else {
                                                        CommonUtils.showToast(mContext, message, true);
                                                        isAnswered = false;

                                                    }
                                                    break;

                                                case "<=":
                                                    if (currentAnswer.before(stakeHoldOB) || currentAnswer.equals(stakeHoldOB)) {
                                                        isAnswered = true;

                                                    } else {
                                                        CommonUtils.showToast(mContext, message, true);
                                                        isAnswered = false;

                                                    }
                                                    break;

                                                case ">=":
                                                    if (currentAnswer.after(stakeHoldOB) || currentAnswer.equals(stakeHoldOB)) {
                                                        isAnswered = true;

                                                    } else {
                                                        CommonUtils.showToast(mContext, message, true);
                                                        isAnswered = false;

                                                    }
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

                if (isAnswered) {
                    String current_answer_value = "";
                    current_answer_value = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                    String type_of_question = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();


                    if (type_of_question.equals("decimal") || type_of_question.equals("equation_based") || type_of_question.equals("float") || type_of_question.equals("score") || type_of_question.equals("calculated-field") || type_of_question.equals("integer") || type_of_question.equals("checkbox") || type_of_question.equals("radio") || type_of_question.equals("dropdown")) {

                        // Only one rule source is applied per answer, and the first configured one
                        // wins. The order is month calculation, then dynamic eligibility, then
                        // skip setting, then option in/out flags. A question with a month
                        // calculation status never reaches its option in/out flags.
                        if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDatabase);
                            List<MonthCalculationModel> monthCalculationModelList = monthCalculationTable.getMonthCalculationSetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (monthCalculationModelList != null && monthCalculationModelList.size() > 0) {
                                for (MonthCalculationModel model : monthCalculationModelList) {
                                    if (model.range_start != null && model.range_end != null) {
                                        // Range rules need the answer to be a whole number. Both
                                        // range ends are inclusive: with range_start "1" and
                                        // range_end "5", an answer of 5 matches and 6 does not.
                                        int current_value = Integer.parseInt(current_answer_value);
                                        if (Integer.parseInt(model.range_start) <= current_value && current_value <= Integer.parseInt(model.range_end)) {
                                            if (model.action_type.equalsIgnoreCase("eligibility")) {
                                                // A rule with eligibility "0" marks the respondent
                                                // out by adding true; any other value adds false. At
                                                // submit a single true anywhere in listOut is enough
                                                // (see 886).
                                                if (model.eligibility != null && model.eligibility.equalsIgnoreCase("0")) {
                                                    listOut.add(true);
                                                } else {
                                                    listOut.add(false);
                                                }
                                            } else if (model.action_type.equalsIgnoreCase("potential")) {
                                                // For potential rules the same "0" value means out,
                                                // unlike the option flags at 583, where "1" means
                                                // potential out.
                                                if (model.potential.equalsIgnoreCase("0")) {
                                                    potentialListOut.add(true);
                                                } else {
                                                    potentialListOut.add(false);
                                                }
                                            } else if (model.action_type.equalsIgnoreCase("skip_form")) {
                                                // skiped_form is a comma-separated list of form ids.
                                                // Each listed form is flagged skipped (1) for this
                                                // stakeholder only.
                                                String[] formIds = model.skiped_form.split(",");
                                                for (int i = 0; i < formIds.length; i++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                                    stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), formIds[i], strStakeHolderId, 1);
                                                }
                                            } else if (model.action_type.equalsIgnoreCase("skip_question")) {
                                                String[] questionIds = model.skiped_question.split(",");
                                                for (int i = 0; i < questionIds.length; i++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    PotentialTwoFormQuestionAnswerTable potentialTwoFormQuestionAnswerTable = new PotentialTwoFormQuestionAnswerTable(myDatabase);
                                                    // A question already skipped from another source is
                                                    // left alone. Otherwise the current question is
                                                    // recorded as the source, so that only it can lift
                                                    // the skip later (see 430).
                                                    String f_id = potentialTwoFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionIds[i], strStakeHolderId);
                                                    if (f_id == null || f_id.equalsIgnoreCase("")) {
                                                        potentialTwoFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionIds[i], "", appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
                                                    }

                                                }
                                            }
                                        } else {
                                            // answer outside the range: undo the skips set by this rule
                                            if (model.action_type.equalsIgnoreCase("skip_question")) {
                                                String[] questionIds = model.skiped_question.split(",");
                                                for (int i = 0; i < questionIds.length; i++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    PotentialTwoFormQuestionAnswerTable potentialTwoFormQuestionAnswerTable = new PotentialTwoFormQuestionAnswerTable(myDatabase);
                                                    String f_id = potentialTwoFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionIds[i], strStakeHolderId);
                                                    // The skip is lifted when no source is recorded or
                                                    // when this question is the recorded source. Skips
                                                    // set by other questions stay in place.
                                                    if (f_id == null || f_id.equalsIgnoreCase("") || formQuestionDbModel.questionId.equalsIgnoreCase(f_id)) {
                                                        potentialTwoFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionIds[i], "", appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                                                    }
                                                }
                                            } else if (model.action_type.equalsIgnoreCase("skip_form")) {
                                                String[] formIds = model.skiped_form.split(",");
                                                for (int i = 0; i < formIds.length; i++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                                    stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), formIds[i], strStakeHolderId, 0);
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        } else if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {

                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDatabase);

                            List<DynamicEligibilitySettingModel> dynamicEligibilitySettingModelList = dynamicEligibilityTable.getDynamicEligibilitySetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (dynamicEligibilitySettingModelList != null && dynamicEligibilitySettingModelList.size() > 0) {
                                for (DynamicEligibilitySettingModel model : dynamicEligibilitySettingModelList) {
                                    // The unmodified equation is kept because the substitution
                                    // below rewrites model.equation in place. The original text is
                                    // stored as the skip source at 516, and the back path matches
                                    // it at 1537.
                                    String equation = model.equation;
                                    String[] answerKeys = getViewOnType.getAnswerKeyByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer)).split("\u00a7");
                                    for (int i = 0; i < answerKeys.length; i++) {
                                        model.equation = model.equation.replaceAll("\\b" + answerKeys[i] + "\\b", "true");
                                    }


                                    List<Integer> integerList = new ArrayList<>();
                                    String[] strings = model.equation.split(" ");
                                    for (String string : strings) {
                                        if (string != null && !string.equalsIgnoreCase("")) {
                                            // Only space-separated tokens that start with a digit
                                            // count as option keys. After the replacement above
                                            // they are exactly the keys that were not chosen.
                                            if (Character.isDigit(string.charAt(0))) {
                                                integerList.add(Integer.parseInt(string));
                                            }
                                        }
                                    }

                                    // keys of options that were not chosen evaluate to false
                                    for (int i : integerList) {
                                        if (model.equation.contains(String.valueOf(i))) {
                                            model.equation = model.equation.replaceAll("\\b" + String.valueOf(i) + "\\b", "false");
                                        }
                                    }
                                    // The rules apply only when the expression is true. A false
                                    // result adds no flag and lifts no earlier skip on the forward
                                    // path.
                                    boolean result = CommonUtils.getResultFinal(model.equation);

                                    if (result) {
                                        if (model.action_type.equalsIgnoreCase("eligibility")) {
                                            if (model.eligibility.equalsIgnoreCase("0")) {
                                                listOut.add(true);
                                            } else {
                                                listOut.add(false);
                                            }
                                        } else if (model.action_type.equalsIgnoreCase("potential")) {
                                            if (model.potential.equalsIgnoreCase("0")) {
                                                potentialListOut.add(true);
                                            } else {
                                                potentialListOut.add(false);
                                            }
                                        } else if (model.action_type.equalsIgnoreCase("skip_form")) {
                                            String[] formIds = model.skiped_form.split(",");
                                            for (int i = 0; i < formIds.length; i++) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), formIds[i], strStakeHolderId, 1);
                                            }
                                        } else if (model.action_type.equalsIgnoreCase("skip_question")) {
                                            String[] questionIds = model.skiped_question.split(",");
                                            for (int i = 0; i < questionIds.length; i++) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                PotentialTwoFormQuestionAnswerTable potentialTwoFormQuestionAnswerTable = new PotentialTwoFormQuestionAnswerTable(myDatabase);
                                                String f_id = potentialTwoFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionIds[i], strStakeHolderId);
                                                if (f_id == null || f_id.equalsIgnoreCase("")) {
                                                    // Unlike the other skip rules, this one records
                                                    // strFormId as the form and the original equation
                                                    // text as the skip source.
                                                    potentialTwoFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionIds[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, equation);
                                                }

                                            }
                                        }
                                    }
                                }
                            }

                        } else if (arlDBQuestionsList.get(questionPointer).skip_setting != null && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            SkipSettingTable skipSettingTable = new SkipSettingTable(myDatabase);

                            // Unlike the other rule lookups, skip settings are keyed on the
                            // session's project, activity and subject ids, not on the fields of
                            // this screen. Only "range_based" settings are applied, and their ends
                            // are inclusive.
                            List<SkipSettingModel> skipSettingModelList = skipSettingTable.getSkipSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                            if (skipSettingModelList != null && skipSettingModelList.size() > 0) {

                                for (SkipSettingModel model : skipSettingModelList) {
                                    if (model.skip_based_on != null && model.skip_based_on.equalsIgnoreCase("range_based")) {
                                        if (model.start_value != null && model.end_value != null) {
                                            int current_value = Integer.parseInt(current_answer_value);
                                            if (Integer.parseInt(model.start_value) <= current_value && current_value <= Integer.parseInt(model.end_value)) {
                                                if (model.action_type.equalsIgnoreCase("form_skip")) {
                                                    // For form skips the form ids are also read from
                                                    // skip_questions, as a comma-separated list.
                                                    String[] formIds = model.skip_questions.split(",");
                                                    for (int i = 0; i < formIds.length; i++) {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                                        stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), formIds[i], strStakeHolderId, 1);
                                                    }
                                                } else if (model.action_type.equalsIgnoreCase("question_skip")) {
                                                    String[] questionIds = model.skip_questions.split(",");
                                                    for (int i = 0; i < questionIds.length; i++) {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        PotentialTwoFormQuestionAnswerTable potentialTwoFormQuestionAnswerTable = new PotentialTwoFormQuestionAnswerTable(myDatabase);
                                                        String f_id = potentialTwoFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionIds[i], strStakeHolderId);
                                                        if (f_id == null || f_id.equalsIgnoreCase("")) {
                                                            potentialTwoFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionIds[i], "", appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
                                                        }

                                                    }
                                                }
                                            }
                                        }
                                    }


                                }
                            }

                        } else if (arlDBQuestionsList.get(questionPointer).options != null && arlDBQuestionsList.get(questionPointer).options.size() > 0) {
                            // Every option that has in_out set adds one flag. It adds true only if
                            // it is the chosen value and in_out is "0", so one chosen out-option
                            // is enough to make the respondent out. The potential flag works the
                            // other way round: true needs potential_in_out "1".
                            for (OptionsModel model : arlDBQuestionsList.get(questionPointer).options) {
                                if (model != null) {
                                    if (model.value != null && model.in_out != null) {
                                        if (model.value.equalsIgnoreCase(current_answer_value) && model.in_out.equals("0")) {
                                            listOut.add(true);
                                        } else {
                                            listOut.add(false);
                                        }
                                    }
                                    if (model.value != null && model.potential_in_out != null) {
                                        if (model.value.equalsIgnoreCase(current_answer_value) && model.potential_in_out.equals("1")) {
                                            potentialListOut.add(true);
                                        } else {
                                            potentialListOut.add(false);
                                        }
                                    }
                                }
                            }
                        }

                    }

                    // Field skip patterns are cached on the question model the first time they are
                    // loaded. The forward path passes true to skipFields; the back path passes
                    // false.
                    if (arlDBQuestionsList.get(questionPointer).logic != null && arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern != null) {
                        skipFields(current_answer_value, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern,
                                arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId,
                                true, arlDBQuestionsList.get(questionPointer).options);
                    } else {
                        LogicModel logicModel = new LogicModel();
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                        List<FieldSkipPatternModel> fieldSkipPatternList = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        logicModel.field_skip_pattern = fieldSkipPatternList;
                        // On this path the loaded list is cached even when it is empty. The
                        // form-skip branch below and both back-path branches cache only a
                        // non-empty list.
                        if (logicModel.field_skip_pattern != null) {
                            arlDBQuestionsList.get(questionPointer).logic = logicModel;
                            skipFields(current_answer_value, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern,
                                    arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId,
                                    true, arlDBQuestionsList.get(questionPointer).options);
                        }

                    }


                    if (arlDBQuestionsList.get(questionPointer).logic != null && arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern != null) {
                        skipForm(current_answer_value, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, true);

                    } else {

                        LogicModel logicModel = new LogicModel();
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                        List<FormSkipPatternModel> formSkipPatternList = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        logicModel.form_skip_pattern = formSkipPatternList;
                        if (logicModel.form_skip_pattern != null) {
                            if (logicModel.form_skip_pattern.size() > 0) {
                                arlDBQuestionsList.get(questionPointer).logic = logicModel;
                                skipForm(current_answer_value, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern,
                                        strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, true);
                            }
                        }
                    }


                    // Each sub-field of a MultipleFields question is saved as its own row under
                    // the parent question id, together with the current pointer as position. The
                    // flag is "1" for a non-blank answer and "0" for a blank one. A failure on one
                    // sub-field does not stop the others.
                    if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields") && arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                        for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                            ViewGroup viewGroup = (ViewGroup) binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                            String answer = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(i).questionData.questionType, viewGroup, arlDBMultiAnswerList.get(i).questionData);
                            try {

                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                PotentialTwoMultifieldAnswerTable multiFieldAnswerTable = new PotentialTwoMultifieldAnswerTable(myDatabase);
                                String strErrorFlag = "";
                                strErrorFlag = answer.trim().length() != 0 ? "1" : "0";

                                multiFieldAnswerTable.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, arlDBMultiAnswerList.get(i).questionData.questionId, answer, strErrorFlag, "1", strFormId, appSession.getUserLanguageId(), 0, questionPointer, strStakeHolderId, startDate, strGenerateId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }


                    try {
                        // Add-more answers are collected in screen order. The first is the view
                        // group that was showing before the first add, then each added group
                        // follows. They are saved as the list's toString. For example, "4" then
                        // "7" and "9" are stored as "[4, 7, 9]". A blank first answer is left out.
                        if (addMoreResponse.size() > 0) {
                            List<String> answerList = new ArrayList<>();

                            String firstAnswer = "";
                            if (firstAddMoreAnswer != null) {
                                firstAnswer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), firstAddMoreAnswer, arlDBQuestionsList.get(questionPointer));
                            }

                            if (!TextUtils.isEmpty(firstAnswer)) {
                                answerList.add(firstAnswer);
                            }
                            for (ViewGroup group : addMoreResponse) {
                                answerList.add(getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), group, arlDBQuestionsList.get(questionPointer)));

                            }
                            // The map entry lets the question be rebuilt with all of its responses
                            // when it is visited again (824, 1740). The marker in
                            // isFirstTimeAddMap switches ivAddMore and ivSubMore to their
                            // saved-answer branches.
                            mapAddMore.put(arlDBQuestionsList.get(questionPointer).questionId, answerList);
                            isFirstTimeAddMap.put(arlDBQuestionsList.get(questionPointer).questionId, true);

                            // The add-more state is cleared before saving, so the next question
                            // starts with no extra responses.
                            countMoreResponse = 0;
                            addMoreResponse.clear();
                            firstAddMoreAnswer = null;
                            saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), answerList.toString(), "1");

                        } else {
                            saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), current_answer_value, "1");
                        }
                        // Runs only if saving did not throw.
                        hbncApplication.resetData();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Each pass moves to the next question that is not skipped. It repeats through
                    // the continue at 821 when a cross-form pattern skips that question. It ends
                    // when a question is shown, at the end of the form, or when any step throws.
                    while (true) {
                        try {
                            FormQuestionDbModel followFormModel = null;
                            do {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                PotentialTwoFormQuestionAnswerTable potentialTwoFormQuestionAnswerTable = new PotentialTwoFormQuestionAnswerTable(myDatabase);
                                // The pre-increment means the pointer ends at exactly maxQuestions
                                // when no question is left. The check below and the submit test at
                                // the end of this loop both depend on that value.
                                if (++questionPointer >= maxQuestions) {
                                    break;
                                }
                                // The skip flag is read from the answer table, not from
                                // arlDBQuestionsList, so skips written by other rules take effect
                                // at once. The do-while steps over every question flagged
                                // skipQuestion == 1 and stops at the first one that is not
                                // flagged.
                                followFormModel = potentialTwoFormQuestionAnswerTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId, strGenerateId);
                                // The field is moved along with the pointer, so once the do-while
                                // ends it holds the list entry of the question to be shown. Code
                                // further down, including the add-more restore at 824, relies on
                                // this.
                                formQuestionDbModel = arlDBQuestionsList.get(questionPointer);
                            } while (followFormModel != null && followFormModel.skipQuestion == 1);

                            if (questionPointer < maxQuestions) {
                                boolean isSkip = false;

                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }

                                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                                // These are patterns in other forms whose answers can skip the
                                // question about to be shown. The referenced answer is read either
                                // from the stakeholder forms or from the screening form.
                                List<FieldSkipPatternModel> fieldSkipPatternModelList = fieldSkipPatternTable.getSingleSkippedQuestion(appSession.getUserId(), followFormModel.questionId);
                                for (FieldSkipPatternModel model : fieldSkipPatternModelList) {
                                    // question of another form whose answer decides the skip
                                    FormQuestionDbModel formQuestionDbModel = null;
                                    if (model.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                                        String answer_trigger = "";

                                        try {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            answer_trigger = new SyncCreateStakeHolderTable(myDatabase).getAnswerStakeholder(appSession.getUserId(), model.question_id, strStakeHolderId);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                        // For a stakeholder form the answer and the question
                                        // definition come from two tables. The answer is attached
                                        // to the definition so that its options can be used to
                                        // turn it into keys. If the answer lookup throws,
                                        // answer_trigger stays "" and the pattern is ignored.
                                        if (!answer_trigger.equalsIgnoreCase("")) {
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                StakeHolderActivityQuestionsTable createStakeHolderTable = new StakeHolderActivityQuestionsTable(myDatabase);
                                                formQuestionDbModel = createStakeHolderTable.getNextQuestionById(appSession.getUserId(), model.question_id, model.formId, appSession.getUserLanguageId());
                                                if (formQuestionDbModel != null) {
                                                    formQuestionDbModel.answer = answer_trigger;
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                formQuestionDbModel = null;
                                            }
                                        }

                                    } else if (model.reference_form_type.equalsIgnoreCase("Screening Form")) {
                                        try {

                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                                            formQuestionDbModel = screeningFormActivityQuetionTable.getNextQuestionById(appSession.getUserId(), model.question_id, model.formId, appSession.getUserLanguageId(), "", strStakeHolderId);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }


                                    if (formQuestionDbModel != null) {
                                        if (formQuestionDbModel.answer != null && !formQuestionDbModel.answer.equalsIgnoreCase("")) {
                                            // The keys from getFormattedAnswerKey are trimmed and
                                            // compared, ignoring case, with each configured
                                            // response.
                                            List<String> answerKeys = getFormattedAnswerKey(formQuestionDbModel.answer, formQuestionDbModel.options, model.question_type);
                                            for (String answerKey : answerKeys) {
                                                for (int i = 0; i < model.response.size(); i++) {
                                                    String q_ids[] = model.skip_questions.split(",");
                                                    if (answerKey.trim().equalsIgnoreCase(model.response.get(i))) {
                                                        for (int j = 0; j < q_ids.length; j++) {

                                                            if (!isSkip) {
                                                                // "this." is needed here because the local
                                                                // formQuestionDbModel declared at the top of this
                                                                // loop hides the field. The field holds the question
                                                                // about to be shown, set at the end of the do-while.
                                                                // Only that question can be marked skipped by this
                                                                // pass, and isSkip makes sure it is marked at most
                                                                // once.
                                                                if (q_ids[j].equalsIgnoreCase(this.formQuestionDbModel.questionId)) {

                                                                    if (!myDatabase.isOpen()) {
                                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                    }
                                                                    PotentialTwoFormQuestionAnswerTable potentialTwoFormQuestionAnswerTable1 = new PotentialTwoFormQuestionAnswerTable(myDatabase);
                                                                    String ffs = potentialTwoFormQuestionAnswerTable1.getQuestionSkipFrom(appSession.getUserId(), q_ids[j], strStakeHolderId);
                                                                    if (ffs == null || ffs.equalsIgnoreCase("")) {
                                                                        // The skipped question's own id is recorded as the
                                                                        // source. The non-matching branch at 804 lifts a
                                                                        // skip only when the source equals that id.
                                                                        potentialTwoFormQuestionAnswerTable1.updateSkipQuestion(appSession.getUserId(), q_ids[j], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, followFormModel.questionId);

                                                                    }
                                                                    isSkip = true;
                                                                }
                                                            }

                                                        }
                                                    } else {
                                                        // When a response does not match, skips earlier
                                                        // recorded by this same target question are lifted
                                                        // for every id in the pattern.
                                                        if (q_ids.length > 0) {
                                                            for (int j = 0; j < q_ids.length; j++) {

                                                                if (!myDatabase.isOpen()) {
                                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                }

                                                                PotentialTwoFormQuestionAnswerTable potentialTwoFormQuestionAnswerTable1 = new PotentialTwoFormQuestionAnswerTable(myDatabase);
                                                                String ffs = potentialTwoFormQuestionAnswerTable1.getQuestionSkipFrom(appSession.getUserId(), q_ids[j], strStakeHolderId);

                                                                if (followFormModel.questionId.equalsIgnoreCase(ffs)) {
                                                                    potentialTwoFormQuestionAnswerTable1.updateSkipQuestion(appSession.getUserId(), q_ids[j], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");

                                                                }
                                                            }
                                                        }

                                                    }
                                                }
                                            }
                                        }

                                    }


                                }
                                // A question skipped here is flagged in the table, so the back
                                // button also steps over it. continue moves the pointer on to the
                                // next question.
                                if (isSkip) {
                                    continue;
                                }

                                // A question that already has add-more answers in this session is
                                // rebuilt from mapAddMore rather than loaded fresh. The answer
                                // field of the model is overwritten by each entry in turn and ends
                                // up holding the last one.
                                if (!mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                                    settingFormQuestion(followFormModel);
                                    setValueToScreen(followFormModel, true);
                                } else {
                                    setValueToScreen(formQuestionDbModel, false);
                                    binding.llAnswer.removeAllViews();
                                    List<String> listAdd = mapAddMore.get(formQuestionDbModel.questionId);
                                    // The counter starts at the number of restored responses, so
                                    // the add limit at 1816 counts them.
                                    countMoreResponse = listAdd.size();
                                    for (String as : listAdd) {
                                        formQuestionDbModel.answer = as;
                                        setView(formQuestionDbModel, true);
                                    }
                                    if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                                        if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                                            for (int k = 0; k < tempDBMultiAnswerList.size(); k++) {


                                                // The restore relies on tempDBMultiAnswerList and
                                                // arlDBMultiAnswerList holding the same sub-fields
                                                // at the same index k. The view id is taken from the
                                                // second list, while the question id comes from the
                                                // first.
                                                if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1") && tempDBMultiAnswerList.get(k).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }

                                                    PotentialTwoMultifieldAnswerTable multiFieldAnswerTable = new PotentialTwoMultifieldAnswerTable(myDatabase);
                                                    String answer = multiFieldAnswerTable.getAnswer(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, tempDBMultiAnswerList.get(k).questionData.questionId, strGenerateId);
                                                    // A stored value containing "[" is read as a list of
                                                    // strings through gson.k. The values are handed out
                                                    // in order to the child layouts whose id matches.
                                                    if (answer.contains("[")) {
                                                        Gson gson = new Gson();
                                                        ArrayList<String> answerValues = gson.k(answer, ArrayList.class);
                                                        int val_index = 0;
                                                        for (int u = 0; u < binding.llMultiField.getChildCount(); u++) {

                                                            if (binding.llMultiField.getChildAt(u).getId() != 0) {
                                                                if (binding.llMultiField.getChildAt(u).getId() == Integer.parseInt(arlDBMultiAnswerList.get(k).viewId)) {

                                                                    ViewGroup childlayout = (ViewGroup) binding.llMultiField.getChildAt(u);
                                                                    if (childlayout != null && childlayout.getChildCount() > 0) {
                                                                        if (childlayout.getChildAt(0) instanceof EditText) {
                                                                            ((EditText) childlayout.getChildAt(0)).setText(answerValues.get(val_index));
                                                                        }
                                                                        // The index moves on for every matching, non-empty
                                                                        // layout, even one whose first child is not an
                                                                        // EditText. This keeps the later values lined up
                                                                        // with their positions.
                                                                        val_index = val_index + 1;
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

                                // On the last question the button switches to submit. The next
                                // press passes the end of the list and reaches the submit check at
                                // 882.
                                if (questionPointer == maxQuestions - 1) {
                                    binding.tvNext.setText(getString(R.string.submit));
                                }
                                binding.tvBackQuestion.setVisibility(View.VISIBLE);
                                break;
                            }

                            // Submit runs only once the pointer has moved past the last question
                            // and the button text reads "Submit", ignoring case. The text
                            // comparison uses a literal, so it holds only when R.string.submit
                            // shows that word in the current locale. In every other case the loop
                            // ends here with nothing further done.
                            if (questionPointer != maxQuestions || !binding.tvNext.getText().toString().equalsIgnoreCase("Submit")) {
                                break;
                            }

                            // Out if any entry is true. For example, [false, true, false] gives
                            // out. The potential flags below work the same way.
                            boolean out = false;
                            if (listOut.size() > 0) {
                                for (int m = 0; m < listOut.size(); m++) {
                                    if (listOut.get(m)) {
                                        out = true;
                                    }
                                }
                            }

                            boolean potentialOut = false;
                            if (potentialListOut.size() > 0) {
                                for (int m = 0; m < potentialListOut.size(); m++) {
                                    if (potentialListOut.get(m)) {
                                        potentialOut = true;
                                    }
                                }
                            }
                            // The eligibility settings are checked only when no earlier rule has
                            // already marked the respondent out.
                            if (!out) {
                                List<EligibilitySettingModel> eligibilitySettingModelList = new ArrayList<>();

                                try {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    eligibilitySettingModelList.addAll(new EligibilitySettingTable(myDatabase).getEligibilitySetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                for (EligibilitySettingModel model : eligibilitySettingModelList) {
                                    if (model.eligibility_setting_type != null && model.eligibility_setting_type.equalsIgnoreCase("level_based")) {
                                        List<LevelModel> arlLevel = new ArrayList<>();

                                        try {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            arlLevel.addAll(new LevelSettingTable(myDatabase).getLevelSetting(appSession.getUserId(), strFormId));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        List<String> booleanList = new ArrayList<>();

                                        // Each level question with a stored answer adds "true"
                                        // plus its operator when the answer equals option_answer,
                                        // or only "false" when it does not. Questions without an
                                        // answer add nothing. For example, a matched answer with
                                        // operator "AND" followed by an unmatched one gives
                                        // ["true", "AND", "false"].
                                        if (arlLevel.size() > 0) {
                                            for (LevelModel levelModel : arlLevel) {
                                                String answer_trigger;
                                                if (levelModel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                                                    answer_trigger = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                                                } else if (levelModel.form_type.equalsIgnoreCase("Study Form")) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    answer_trigger = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                                } else if (levelModel.form_type.equalsIgnoreCase("Tracking Form")) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    answer_trigger = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                                } else if (levelModel.form_type.equalsIgnoreCase("Screening Form")) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    answer_trigger = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                                } else if (levelModel.form_type.equalsIgnoreCase("Follow Up Form")) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    answer_trigger = new FollowUpQuestionAnswerTable(myDatabase).getAnswerById(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                                                } else if (levelModel.form_type.equalsIgnoreCase("Event Form")) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    answer_trigger = new FollowUpQuestionAnswerTable(myDatabase).getAnswerById(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                                                } else {
                                                    answer_trigger = "";
                                                }

                                                if (!TextUtils.isEmpty(answer_trigger)) {
                                                    if (answer_trigger.equalsIgnoreCase(levelModel.option_answer.trim())) {
                                                        booleanList.add("true");
                                                        if (!TextUtils.isEmpty(levelModel.operator)) {
                                                            booleanList.add(levelModel.operator.toString().trim());
                                                        }
                                                    } else {
                                                        booleanList.add("false");
                                                    }
                                                }
                                            }

                                            try {
                                                if (booleanList.size() > 0 && CommonUtils.getLevelCal(booleanList)) {
                                                    // Only the first level's name is compared with the
                                                    // setting. On a match, in_out "1" means in and "0"
                                                    // means out, and no later setting is checked.
                                                    // Otherwise the meaning is reversed and the next
                                                    // setting can still change the result.
                                                    if (model.level.equalsIgnoreCase(arlLevel.get(0).level_name)) {
                                                        if (model.in_out.equalsIgnoreCase("1")) {
                                                            out = false;
                                                        } else if (model.in_out.equalsIgnoreCase("0")) {
                                                            out = true;
                                                        }
                                                        break;
                                                    } else if (model.in_out.equalsIgnoreCase("1")) {
                                                        out = true;
                                                    } else if (model.in_out.equalsIgnoreCase("0")) {
                                                        out = false;
                                                    }
                                                }
                                            } catch (Exception e) {
                                                // A failure in the level calculation counts as in.
                                                e.printStackTrace();
                                                out = false;
                                            }
                                        }
                                    } else if (model.eligibility_setting_type != null && model.eligibility_setting_type.equalsIgnoreCase("score_based")) {
                                        List<FormQuestionDbModel> scoreQuestionList = new ArrayList<>();
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        // The score questions are picked using the
                                        // score_preference of the question currently held in
                                        // formQuestionDbModel.
                                        scoreQuestionList.addAll(new PotentialTwoFormQuestionAnswerTable(myDatabase).getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getUserLanguageId(), true, "score_based_setting", formQuestionDbModel.score_preference));
                                        for (int i = 0; i < scoreQuestionList.size(); i++) {
                                            FormQuestionDbModel scoreQuestion = scoreQuestionList.get(i);
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                                            scoreQuestion.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), scoreQuestion.formId, scoreQuestion.questionId));
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                                            scoreQuestion.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), scoreQuestion.formId, scoreQuestion.questionId));
                                            LogicModel logicModel = new LogicModel();
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            logicModel.form_skip_pattern = new FormSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), scoreQuestion.formId, scoreQuestion.questionId);
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            logicModel.validation_conditions = new ValidationConditionTable(myDatabase).getValidationCondition(appSession.getUserId(), scoreQuestion.formId, scoreQuestion.questionId);
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            logicModel.field_skip_pattern = new FieldSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), scoreQuestion.formId, scoreQuestion.questionId);
                                            scoreQuestion.logic = logicModel;
                                        }

                                        // total score of all chosen options
                                        int totalScore = 0;
                                        for (FormQuestionDbModel scoreQuestion : scoreQuestionList) {
                                            if (scoreQuestion.options != null && scoreQuestion.options.size() > 0 && !TextUtils.isEmpty(scoreQuestion.answer)) {
                                                String[] answers = scoreQuestion.answer.split("\u00a7");
                                                if (answers.length > 0) {
                                                    for (String singleAnswer : answers) {
                                                        for (OptionsModel option : scoreQuestion.options) {
                                                            if (singleAnswer.equalsIgnoreCase(option.value) && !TextUtils.isEmpty(option.score)) {
                                                                totalScore += Integer.parseInt(option.score);
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    for (OptionsModel option : scoreQuestion.options) {
                                                        if (scoreQuestion.answer.equalsIgnoreCase(option.value) && !TextUtils.isEmpty(option.score)) {
                                                            totalScore += Integer.parseInt(option.score);
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        // The total is compared with model.score using the
                                        // configured operator, and an unknown operator leaves this
                                        // setting out. When the condition is met, in_out "1" means
                                        // in and "0" means out, and scanning stops. When it is not
                                        // met the meaning is reversed and scanning goes on. For
                                        // example, operator ">=" with score "10", a total of 12
                                        // and in_out "0" means out.
                                        if (model.operator != null) {
                                            boolean isKnownOperator = true;
                                            boolean conditionMet = false;
                                            if (model.operator.equalsIgnoreCase(">")) {
                                                conditionMet = totalScore > Integer.parseInt(model.score.trim());
                                            } else if (model.operator.equalsIgnoreCase("<")) {
                                                conditionMet = totalScore < Integer.parseInt(model.score.trim());
                                            } else if (model.operator.equalsIgnoreCase("=")) {
                                                conditionMet = totalScore == Integer.parseInt(model.score.trim());
                                            } else if (model.operator.equalsIgnoreCase(">=")) {
                                                conditionMet = totalScore >= Integer.parseInt(model.score.trim());
                                            } else if (model.operator.equalsIgnoreCase("<=")) {
                                                conditionMet = totalScore <= Integer.parseInt(model.score.trim());
                                            } else {
                                                isKnownOperator = false;
                                            }
                                            if (isKnownOperator) {
                                                if (conditionMet) {
                                                    if (model.in_out.equalsIgnoreCase("1")) {
                                                        out = false;
                                                    } else if (model.in_out.equalsIgnoreCase("0")) {
                                                        out = true;
                                                    }
                                                    break;
                                                } else if (model.in_out.equalsIgnoreCase("1")) {
                                                    out = true;
                                                } else if (model.in_out.equalsIgnoreCase("0")) {
                                                    out = false;
                                                }
                                            }
                                        }
                                    }
                                }

                            }

                            if (!potentialOut) {
                                List<EligibilitySettingModel> eligibilitySettingModelList = new ArrayList<>();
                                try {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                for (EligibilitySettingModel model : eligibilitySettingModelList) {
                                    if (model.eligibility_setting_type != null && model.eligibility_setting_type.equalsIgnoreCase("level_based")) {
                                        List<LevelModel> arlLevel = new ArrayList<>();
                                        try {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            arlLevel.addAll(new LevelSettingTable(myDatabase).getLevelSetting(appSession.getUserId(), strFormId));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        List<String> booleanList = new ArrayList<>();

                                        if (arlLevel.size() > 0) {
                                            for (LevelModel levelModel : arlLevel) {
                                                String answer_trigger;
                                                if (levelModel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDatabase);
                                                    answer_trigger = stakeHolderActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                                } else if (levelModel.form_type.equalsIgnoreCase("Study Form")) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    answer_trigger = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                                } else if (levelModel.form_type.equalsIgnoreCase("Tracking Form")) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    answer_trigger = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                                } else if (levelModel.form_type.equalsIgnoreCase("Screening Form")) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    answer_trigger = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                                } else if (levelModel.form_type.equalsIgnoreCase("Follow Up Form")) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    answer_trigger = new FollowUpQuestionAnswerTable(myDatabase).getAnswerById(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                                                } else if (levelModel.form_type.equalsIgnoreCase("Event Form")) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    answer_trigger = new FollowUpQuestionAnswerTable(myDatabase).getAnswerById(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                                                } else {
                                                    answer_trigger = "";
                                                }

                                                if (!TextUtils.isEmpty(answer_trigger)) {
                                                    if (answer_trigger.equalsIgnoreCase(levelModel.option_answer.trim())) {
                                                        booleanList.add("true");
                                                        if (!TextUtils.isEmpty(levelModel.operator)) {
                                                            booleanList.add(levelModel.operator.toString().trim());
                                                        }
                                                    } else {
                                                        booleanList.add("false");
                                                    }
                                                }
                                            }

                                            try {
                                                if (booleanList.size() > 0 && CommonUtils.getLevelCal(booleanList)) {
                                                    if (model.level.equalsIgnoreCase(arlLevel.get(0).level_name)) {
                                                        if (model.potential_in_out.equalsIgnoreCase("1")) {
                                                            potentialOut = true;
                                                        } else if (model.potential_in_out.equalsIgnoreCase("0")) {
                                                            potentialOut = false;
                                                        }
                                                        break;
                                                    } else if (model.potential_in_out.equalsIgnoreCase("1")) {
                                                        potentialOut = false;
                                                    } else if (model.potential_in_out.equalsIgnoreCase("0")) {
                                                        potentialOut = true;
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                potentialOut = false;
                                            }
                                        }
                                    } else if (model.eligibility_setting_type != null && model.eligibility_setting_type.equalsIgnoreCase("score_based")) {
                                        List<FormQuestionDbModel> scoreQuestionList = new ArrayList<>();
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        scoreQuestionList.addAll(new PotentialTwoFormQuestionAnswerTable(myDatabase).getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getUserLanguageId(), true, "score_based_setting", formQuestionDbModel.score_preference));
                                        for (int i = 0; i < scoreQuestionList.size(); i++) {
                                            FormQuestionDbModel scoreQuestion = scoreQuestionList.get(i);
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                                            scoreQuestion.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), scoreQuestion.formId, scoreQuestion.questionId));
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                                            scoreQuestion.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), scoreQuestion.formId, scoreQuestion.questionId));
                                            LogicModel logicModel = new LogicModel();
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            logicModel.form_skip_pattern = new FormSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), scoreQuestion.formId, scoreQuestion.questionId);
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            logicModel.validation_conditions = new ValidationConditionTable(myDatabase).getValidationCondition(appSession.getUserId(), scoreQuestion.formId, scoreQuestion.questionId);
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            logicModel.field_skip_pattern = new FieldSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), scoreQuestion.formId, scoreQuestion.questionId);
                                            scoreQuestion.logic = logicModel;
                                        }

                                        int totalScore = 0;
                                        for (FormQuestionDbModel scoreQuestion : scoreQuestionList) {
                                            if (scoreQuestion.options != null && scoreQuestion.options.size() > 0 && !TextUtils.isEmpty(scoreQuestion.answer)) {
                                                String[] answers = scoreQuestion.answer.split("\u00a7");
                                                if (answers.length > 0) {
                                                    for (String singleAnswer : answers) {
                                                        for (OptionsModel option : scoreQuestion.options) {
                                                            if (singleAnswer.equalsIgnoreCase(option.value) && !TextUtils.isEmpty(option.score)) {
                                                                totalScore += Integer.parseInt(option.score);
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    for (OptionsModel option : scoreQuestion.options) {
                                                        if (scoreQuestion.answer.equalsIgnoreCase(option.value) && !TextUtils.isEmpty(option.score)) {
                                                            totalScore += Integer.parseInt(option.score);
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        if (model.operator != null) {
                                            boolean isKnownOperator = true;
                                            boolean conditionMet = false;
                                            if (model.operator.equalsIgnoreCase(">")) {
                                                conditionMet = totalScore > Integer.parseInt(model.score.trim());
                                            } else if (model.operator.equalsIgnoreCase("<")) {
                                                conditionMet = totalScore < Integer.parseInt(model.score.trim());
                                            } else if (model.operator.equalsIgnoreCase("=")) {
                                                conditionMet = totalScore == Integer.parseInt(model.score.trim());
                                            } else if (model.operator.equalsIgnoreCase(">=")) {
                                                conditionMet = totalScore >= Integer.parseInt(model.score.trim());
                                            } else if (model.operator.equalsIgnoreCase("<=")) {
                                                conditionMet = totalScore <= Integer.parseInt(model.score.trim());
                                            } else {
                                                isKnownOperator = false;
                                            }
                                            if (isKnownOperator) {
                                                if (conditionMet) {
                                                    if (model.potential_in_out.equalsIgnoreCase("1")) {
                                                        potentialOut = true;
                                                    } else if (model.potential_in_out.equalsIgnoreCase("0")) {
                                                        potentialOut = false;
                                                    }
                                                    break;
                                                } else if (model.potential_in_out.equalsIgnoreCase("1")) {
                                                    potentialOut = false;
                                                } else if (model.potential_in_out.equalsIgnoreCase("0")) {
                                                    potentialOut = true;
                                                }
                                            }
                                        }
                                    }
                                }

                            }

                            try {
                                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                // The dialog cannot be dismissed by tapping outside it, so the
                                // user must choose Ok or Cancel.
                                builder.setCancelable(false);
                                builder.setMessage(getString(R.string.msg_submition));
                                // These copies exist because the dialog's listener may only
                                // capture effectively final locals.
                                boolean finalOut = out;
                                boolean finalPotentialOut = potentialOut;
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        List<FormQuestionDbModel> formQuestionDbModelList = new ArrayList<>();
                                        // The answers are read before the permission and location
                                        // checks, so they are the same whatever those checks do.
                                        formQuestionDbModelList.addAll(getAllDataFromDatabase());
                                        if (!CommonUtils.checkPermission(mContext)) {
                                            CommonUtils.requestPermission(mContext);
                                        } else {
                                            LocationManager locationManager = (LocationManager) mContext.getSystemService(LOCATION_SERVICE);
                                            // Location readiness is judged by the network
                                            // provider.
                                            final boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                                            if (!gpsEnabled) {
                                                CommonUtils.showYesNoDialogwithBothListener(mContext, 0, R.string.activity_enable_gps, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Intent callGPSSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                        startActivityForResult(callGPSSettingIntent, 100);
                                                    }
                                                });
                                            } else {
                                                // The coordinates are taken from LocationSession
                                                // after an update is requested.
                                                locationTracker.onUpdateLocation();
                                                LocationSession session = new LocationSession(mContext);
                                                latitude = session.getLatitude();
                                                longitude = session.getLongitude();
                                            }
                                        }
                                        // The status follows a fixed priority: eligibility out
                                        // first, then potential out, then completed. The data is
                                        // stored even when permission was only just requested or
                                        // location was off. In that case latitude and longitude
                                        // keep earlier values or stay null.
                                        if (finalOut) {
                                            setOfflineData(formQuestionDbModelList, "eligibility");
                                        } else if (finalPotentialOut) {
                                            setOfflineData(formQuestionDbModelList, "potential");
                                        } else {
                                            setOfflineData(formQuestionDbModelList, "completed");

                                        }
                                    }
                                });

                                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Cancel enables Next again, so the last question can be
                                        // reviewed and submitted once more.
                                        binding.tvNext.setEnabled(true);
                                        dialog.dismiss();
                                    }
                                });

                                builder.show();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The loop ends once the dialog is shown; the outcome is handled only
                            // by its buttons.
                            break;

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure while advancing ends the loop and leaves the screen as
                            // it was.
                            break;
                        }
                    }

                }

                break;


            case R.id.tv_partially_submit:

                // A partial save copies every stored answer, with a null answer written as "", and
                // stores the set with status "incomplete". The current timestamp is used for both
                // time columns.
                List<AnswerFormData> answerFormDataList = new ArrayList<>();

                List<FormQuestionDbModel> formQuestionDbModelList = new ArrayList<>();
                formQuestionDbModelList.addAll(getAllDataFromDatabase());

                if (formQuestionDbModelList.size() > 0) {
                    for (int i = 0; i < formQuestionDbModelList.size(); i++) {
                        AnswerFormData dbModel = new AnswerFormData();
                        dbModel.question_id = formQuestionDbModelList.get(i).questionId;
                        dbModel.question_answer = formQuestionDbModelList.get(i).answer != null ? formQuestionDbModelList.get(i).answer : "";
                        dbModel.question_key = formQuestionDbModelList.get(i).questionKey;
                        dbModel.question_title = formQuestionDbModelList.get(i).questionTitle;
                        dbModel.question_type = formQuestionDbModelList.get(i).questionType;
                        answerFormDataList.add(dbModel);
                    }

                }

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                SyncPotentialTwoFormTable syncPotentialTwoFormTable = new SyncPotentialTwoFormTable(myDatabase);
                // Stored under the session's project, role, activity and subject ids, with a
                // status of "incomplete".
                syncPotentialTwoFormTable.insertToTable(answerFormDataList, appSession.getUserId(), appSession.getProjectId(), appSession.getRoleId(), strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(), "incomplete", 0, strBatchId, latitude, longitude, appSession.getActivityId(), appSession.getSubjectId(), startDate, SomaarthUtils.getCTimeStamp(), strGenerateId);

                Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
                finish();
                break;

            case R.id.tvBackQuestion:

                FormQuestionDbModel skipedQuestions;
                // Steps back over questions flagged skipped in the answer table. Moving before the
                // first question returns without showing anything.
                do {

                    --questionPointer;
                    if (questionPointer < 0) {
                        return;
                    }

                    if (questionPointer >= maxQuestions)
                        return;


                    formQuestionDbModel = arlDBQuestionsList.get(questionPointer);
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    skipedQuestions = new PotentialTwoFormQuestionAnswerTable(myDatabase).getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId, strGenerateId);

                } while (skipedQuestions.skipQuestion == 1);
                // Returning to a question undoes the effects of its answer. Skip-setting rules
                // clear form skips (0), and skips this question set on other questions are lifted.
                // Month-calculation and dynamic rules can also add eligibility and potential flags
                // again. Only integer, checkbox, radio and dropdown questions are handled here, a
                // narrower set than on the forward path.
                String type_of_question = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();
                String current_answer_value = skipedQuestions.answer;

                if (type_of_question.equals("integer") || type_of_question.equals("checkbox") || type_of_question.equals("radio") || type_of_question.equals("dropdown")) {

                    // Unlike the forward path, month-calculation rules are skipped here when the
                    // stored answer is empty.
                    if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0") && current_answer_value != null && !current_answer_value.equalsIgnoreCase("")) {

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }

                        MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDatabase);
                        List<MonthCalculationModel> monthCalculationModelList = monthCalculationTable.getMonthCalculationSetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (monthCalculationModelList != null && monthCalculationModelList.size() > 0) {
                            for (MonthCalculationModel model : monthCalculationModelList) {
                                if (model.range_start != null && model.range_end != null) {
                                    int current_value = Integer.parseInt(current_answer_value);
                                    if (Integer.parseInt(model.range_start) <= current_value && current_value <= Integer.parseInt(model.range_end)) {
                                        if (model.action_type.equalsIgnoreCase("eligibility")) {
                                            if (model.eligibility != null && model.eligibility.equalsIgnoreCase("0")) {
                                                listOut.add(true);
                                            } else {
                                                listOut.add(false);
                                            }
                                        } else if (model.action_type.equalsIgnoreCase("potential")) {
                                            if (model.potential.equalsIgnoreCase("0")) {
                                                potentialListOut.add(true);
                                            } else {
                                                potentialListOut.add(false);
                                            }
                                        } else if (model.action_type.equalsIgnoreCase("skip_form")) {

                                            String[] formIds = model.skiped_form.split(",");
                                            for (int i = 0; i < formIds.length; i++) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), formIds[i], strStakeHolderId, 0);
                                            }

                                        } else if (model.action_type.equalsIgnoreCase("skip_question")) {
                                            String[] questionIds = model.skiped_question.split(",");
                                            for (int i = 0; i < questionIds.length; i++) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                PotentialTwoFormQuestionAnswerTable potentialTwoFormQuestionAnswerTable = new PotentialTwoFormQuestionAnswerTable(myDatabase);
                                                String f_id = potentialTwoFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionIds[i], strStakeHolderId);
                                                // Only skips whose recorded source is this question
                                                // are lifted.
                                                if (f_id != null && !f_id.equalsIgnoreCase("")) {
                                                    if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(f_id)) {
                                                        potentialTwoFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionIds[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                                                    }
                                                }

                                            }

                                        }
                                    }
                                }
                            }
                        }
                    } else if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }

                        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDatabase);

                        List<DynamicEligibilitySettingModel> dynamicEligibilitySettingModelList = dynamicEligibilityTable.getDynamicEligibilitySetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (dynamicEligibilitySettingModelList != null && dynamicEligibilitySettingModelList.size() > 0) {
                            for (DynamicEligibilitySettingModel model : dynamicEligibilitySettingModelList) {
                                String equation = model.equation;
                                StringBuilder keyAnswer = new StringBuilder();
                                for (OptionsModel option : arlDBQuestionsList.get(questionPointer).options) {

                                    if (option.value.equalsIgnoreCase(current_answer_value)) {
                                        keyAnswer.append(option.key).append("\u00a7");
                                    }

                                }

                                String[] answerKeys = keyAnswer.toString().split("\u00a7");
                                if (answerKeys != null && answerKeys.length > 0) {
                                    for (int i = 0; i < answerKeys.length; i++) {
                                        model.equation = model.equation.replaceAll("\\b" + answerKeys[i] + "\\b", "true");
                                    }
                                }


                                List<Integer> integerList = new ArrayList<>();
                                String[] strings = model.equation.split(" ");
                                for (String string : strings) {
                                    if (string != null && !string.equalsIgnoreCase("")) {
                                        if (Character.isDigit(string.charAt(0))) {
                                            integerList.add(Integer.parseInt(string));
                                        }
                                    }
                                }

                                for (int i : integerList) {
                                    if (model.equation.contains(String.valueOf(i))) {
                                        model.equation = model.equation.replaceAll("\\b" + String.valueOf(i) + "\\b", "false");
                                    }
                                }
                                boolean result = CommonUtils.getResultFinal(model.equation);

                                if (result) {
                                    if (model.action_type.equalsIgnoreCase("eligibility")) {
                                        if (model.eligibility.equalsIgnoreCase("0")) {
                                            listOut.add(true);
                                        } else {
                                            listOut.add(false);
                                        }
                                    } else if (model.action_type.equalsIgnoreCase("potential")) {
                                        if (model.potential.equalsIgnoreCase("0")) {
                                            potentialListOut.add(true);
                                        } else {
                                            potentialListOut.add(false);
                                        }
                                    } else if (model.action_type.equalsIgnoreCase("skip_form")) {
                                        String[] formIds = model.skiped_form.split(",");
                                        for (int i = 0; i < formIds.length; i++) {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                            stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), formIds[i], strStakeHolderId, 0);
                                        }
                                    } else if (model.action_type.equalsIgnoreCase("skip_question")) {
                                        String[] questionIds = model.skiped_question.split(",");
                                        for (int i = 0; i < questionIds.length; i++) {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            PotentialTwoFormQuestionAnswerTable potentialTwoFormQuestionAnswerTable = new PotentialTwoFormQuestionAnswerTable(myDatabase);
                                            String f_id = potentialTwoFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionIds[i], strStakeHolderId);
                                            if (f_id != null && !f_id.equalsIgnoreCase("")) {
                                                // The source recorded at 516 is the original
                                                // equation text, so a skip is lifted only where it
                                                // was set by this same rule.
                                                if (equation.equalsIgnoreCase(f_id)) {
                                                    potentialTwoFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionIds[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    } else if (arlDBQuestionsList.get(questionPointer).skip_setting != null && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }

                        SkipSettingTable skipSettingTable = new SkipSettingTable(myDatabase);
                        List<SkipSettingModel> skipSettingModelList = skipSettingTable.getSkipSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (skipSettingModelList != null && skipSettingModelList.size() > 0) {
                            for (SkipSettingModel model : skipSettingModelList) {
                                if (model.skip_based_on != null && model.skip_based_on.equalsIgnoreCase("range_based")) {
                                    if (model.start_value != null && model.end_value != null) {
                                        int current_value = Integer.parseInt(current_answer_value);
                                        if (Integer.parseInt(model.start_value) <= current_value && current_value <= Integer.parseInt(model.end_value)) {
                                            if (model.action_type.equalsIgnoreCase("form_skip")) {
                                                String[] formIds = model.skip_questions.split(",");
                                                for (int i = 0; i < formIds.length; i++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                                    stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), formIds[i], strStakeHolderId, 0);
                                                }
                                            } else if (model.action_type.equalsIgnoreCase("question_skip")) {
                                                String[] questionIds = model.skip_questions.split(",");
                                                for (int i = 0; i < questionIds.length; i++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    PotentialTwoFormQuestionAnswerTable potentialTwoFormQuestionAnswerTable = new PotentialTwoFormQuestionAnswerTable(myDatabase);
                                                    String f_id = potentialTwoFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionIds[i], strStakeHolderId);
                                                    if (f_id != null && !f_id.equalsIgnoreCase("")) {
                                                        if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(f_id)) {
                                                            potentialTwoFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionIds[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");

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

                }


                if (arlDBQuestionsList.get(questionPointer).logic != null && arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern != null) {
                    // The back path uses the answer held in the list model, not the value just
                    // read from the answer table.
                    skipFields(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern,
                            arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId,
                            false, arlDBQuestionsList.get(questionPointer).options);
                } else {
                    LogicModel logicModel = new LogicModel();
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                    List<FieldSkipPatternModel> fieldSkipPatternList = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                    logicModel.field_skip_pattern = fieldSkipPatternList;
                    if (logicModel.field_skip_pattern != null) {
                        if (logicModel.field_skip_pattern.size() > 0) {
                            arlDBQuestionsList.get(questionPointer).logic = logicModel;
                            skipFields(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern,
                                    arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId,
                                    false, arlDBQuestionsList.get(questionPointer).options);
                        }
                    }

                }


                if (arlDBQuestionsList.get(questionPointer).logic != null && arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern != null) {
                    skipForm(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, false);
                } else {
                    LogicModel logicModel = new LogicModel();
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                    List<FormSkipPatternModel> formSkipPatternList = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                    logicModel.form_skip_pattern = formSkipPatternList;
                    if (logicModel.form_skip_pattern != null) {
                        if (logicModel.form_skip_pattern.size() > 0) {
                            arlDBQuestionsList.get(questionPointer).logic = logicModel;
                            skipForm(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, false);
                        }
                    }
                }

                // If title replacement is switched on, the configured token is replaced by an
                // answer looked up in another form of the given type. An unknown form type or an
                // empty answer leaves the title and options unchanged. replaceAll reads
                // replace_token as a regular expression.
                if (!TextUtils.isEmpty(formQuestionDbModel.replacement_setting) && formQuestionDbModel.replacement_setting.equalsIgnoreCase("1")) {
                    String redirect_answer_value = "";
                    ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }

                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                        replacementAutoFillModel = questionTitleReplacementTable.getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (replacementAutoFillModel != null) {

                        if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                            redirect_answer_value = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                        } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Study Form")) {

                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }


                            FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                            redirect_answer_value = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());
                        } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                            redirect_answer_value = trackingQuestionAnswerTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());
                        } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                            redirect_answer_value = screeningFormActivityQuetionTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());
                        } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                            redirect_answer_value = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                        } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Event Form")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                            redirect_answer_value = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                        }


                        // replace only where the question asks for it and an answer was found
                        if (formQuestionDbModel.title_replacement != null && formQuestionDbModel.title_replacement.equalsIgnoreCase("1")) {
                            if (!TextUtils.isEmpty(redirect_answer_value)) {
                                formQuestionDbModel.questionTitle = formQuestionDbModel.questionTitle.replaceAll(replacementAutoFillModel.replace_token, redirect_answer_value);
                            }

                        }

                        if (formQuestionDbModel.option_replacement != null && formQuestionDbModel.option_replacement.equalsIgnoreCase("1")) {
                            if (!TextUtils.isEmpty(redirect_answer_value)) {
                                List<OptionsModel> optionsModelList = new ArrayList<>();

                                // The option objects are changed in place and then put back into
                                // the same list. Once replaced, the token is gone from the model,
                                // so a later visit finds nothing left to replace.
                                if (formQuestionDbModel.options.size() > 0) {
                                    for (int i = 0; i < formQuestionDbModel.options.size(); i++) {
                                        OptionsModel optionsModel = formQuestionDbModel.options.get(i);
                                        optionsModel.value = optionsModel.value.replaceAll(replacementAutoFillModel.replace_token, redirect_answer_value);
                                        optionsModel.key = optionsModel.key.replaceAll(replacementAutoFillModel.replace_token, redirect_answer_value);
                                        optionsModelList.add(optionsModel);
                                    }
                                    formQuestionDbModel.options.clear();
                                    formQuestionDbModel.options.addAll(optionsModelList);

                                }

                            }
                        }
                    }


                }


                // When this question has no saved add-more answers, the add-more counters are
                // cleared so that responses from the question just left do not carry over.
                if (isFirstTimeAddMap != null && !isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                    countMoreResponse = 0;
                    addMoreResponse.clear();
                }


                if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                    setValueToScreen(formQuestionDbModel, false);
                    binding.llAnswer.removeAllViews();
                    List<String> listAdd = mapAddMore.get(formQuestionDbModel.questionId);
                    countMoreResponse = listAdd.size();
                    for (String as : listAdd) {
                        formQuestionDbModel.answer = as;
                        setView(formQuestionDbModel, true);
                    }
                    if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                        if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                            for (int k = 0; k < tempDBMultiAnswerList.size(); k++) {


                                if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1") && tempDBMultiAnswerList.get(k).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }

                                    PotentialTwoMultifieldAnswerTable multiFieldAnswerTable = new PotentialTwoMultifieldAnswerTable(myDatabase);
                                    String answer = multiFieldAnswerTable.getAnswer(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, tempDBMultiAnswerList.get(k).questionData.questionId, strGenerateId);
                                    if (answer.contains("[")) {
                                        Gson gson = new Gson();
                                        ArrayList<String> answerValues = gson.k(answer, ArrayList.class);
                                        int val_index = 0;
                                        for (int u = 0; u < binding.llMultiField.getChildCount(); u++) {

                                            if (binding.llMultiField.getChildAt(u).getId() != 0) {
                                                if (binding.llMultiField.getChildAt(u).getId() == Integer.parseInt(arlDBMultiAnswerList.get(k).viewId)) {

                                                    ViewGroup childlayout = (ViewGroup) binding.llMultiField.getChildAt(u);
                                                    if (childlayout != null && childlayout.getChildCount() > 0) {
                                                        if (childlayout.getChildAt(0) instanceof EditText) {
                                                            ((EditText) childlayout.getChildAt(0)).setText(answerValues.get(val_index));
                                                        }
                                                        val_index = val_index + 1;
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
                    setValueToScreen(formQuestionDbModel, true);
                }

                // The back button is hidden on the first question and the Next label comes back on
                // any question but the last, reversing what the forward path set.
                if (questionPointer == 0) {

                    binding.tvBackQuestion.setVisibility(View.GONE);

                }
                if (questionPointer != maxQuestions - 1) {
                    binding.tvNext.setText(getString(R.string.next));

                }
                break;

            case R.id.ivAddMore:

                if (isFirstTimeAddMap != null && isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                    isFirstTimeAddMap.put(formQuestionDbModel.questionId, false);
                    // When saved answers exist, the limit is checked against the size of
                    // addMoreResponse. Otherwise the counter is used. Either way
                    // multiple_number_answer is the total number of responses, including the
                    // first. For example, "3" allows two adds.
                    if (addMoreResponse.size() - 1 < Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1) {
                        // The view group shown before the first add is captured once, so its
                        // answer can be saved as the first response at 667.
                        if (!isFirsTimeAdd) {
                            firstAddMoreAnswer = getViewOnType.getCurrentSelectedViewGroup();
                            isFirsTimeAdd = true;
                        }
                        setView(formQuestionDbModel, true);

                    } else {
                        Toast.makeText(mContext, "No more answer response required.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Without saved answers the counter enforces the same limit. For example, with
                    // "3" it goes from 0 to 1 to 2, and the third click is refused.
                    if (countMoreResponse < Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1) {
                        countMoreResponse = countMoreResponse + 1;
                        if (!isFirsTimeAdd) {
                            firstAddMoreAnswer = getViewOnType.getCurrentSelectedViewGroup();
                            isFirsTimeAdd = true;
                        }
                        setView(formQuestionDbModel, true);

                    } else {
                        Toast.makeText(mContext, "No more answer response required.", Toast.LENGTH_SHORT).show();

                    }

                }

                break;

            case R.id.ivSubMore:
                if (addMoreResponse.size() > 0) {

                    if (isFirstTimeAddMap != null && isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {

                        // Each removal takes the last five children of llMultiField, counting down
                        // from the end, and only when more than five exist, so the first five are
                        // never removed. For example, 12 children become 7.
                        if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields") && binding.llMultiField.getChildCount() > 5) {
                            ViewGroup viewGroup = (ViewGroup) binding.llMultiField.getChildAt(binding.llMultiField.getChildCount() - 1);
                            int index = binding.llMultiField.indexOfChild(viewGroup);
                            for (int i = 0; i <= 4; i++) {
                                binding.llMultiField.removeViewAt(index);
                                index = index - 1;
                            }

                        }
                        // On the saved-answer branch at least one entry always stays in
                        // addMoreResponse.
                        if (addMoreResponse.size() - 1 > 0) {
                            addMoreResponse.remove(addMoreResponse.size() - 1);
                            if (binding.llAnswer.getChildCount() > 0) {
                                binding.llAnswer.removeViewAt(binding.llAnswer.getChildCount() - 1);
                            }
                        }
                    } else {
                        if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields") && binding.llMultiField.getChildCount() > 5) {
                            ViewGroup viewGroup = (ViewGroup) binding.llMultiField.getChildAt(binding.llMultiField.getChildCount() - 1);
                            int index = binding.llMultiField.indexOfChild(viewGroup);
                            for (int i = 0; i <= 4; i++) {
                                binding.llMultiField.removeViewAt(index);
                                index = index - 1;
                            }

                        }
                        // On the counter branch a response is removed only while the counter is
                        // above zero, and the counter is lowered to match.
                        if (countMoreResponse > 0) {
                            addMoreResponse.remove(addMoreResponse.size() - 1);
                            if (binding.llAnswer.getChildCount() > 0) {
                                binding.llAnswer.removeViewAt(binding.llAnswer.getChildCount() - 1);
                            }

                            countMoreResponse = countMoreResponse - 1;
                        }
                    }

                }

                break;


        }
    }

}
