package org.bralaza.activity.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.d_2;
import androidx.databinding.f_2;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.j_2;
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
import org.bralaza.database.PotentialCaseSettingTable;
import org.bralaza.database.PotentialFollowUpQuestionAnswerTable;
import org.bralaza.database.PotentialMultifieldAnswerTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.SkipSettingTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.database.SyncCreateStakeHolderTable;
import org.bralaza.database.SyncScreeningFormTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.databinding.ActivityPreviewQuestionsBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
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
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.CustomException;
import org.bralaza.utils.LocationSession;
import org.bralaza.utils.LogOutTimerUtil;

// Preview of a potential follow-up form: shows the questions one at a time, validates and stores
// the answers, applies the skip and eligibility settings and submits the form after the last question.
public class PreviewPotentialFormActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {
    private ValidationOfAllView validationOfAllView;
    private AppSession appSession;
    private GetViewOnType getViewOnType;
    private HBNCApplication hbncApplication;
    private ActivityPreviewQuestionsBinding binding;

    private ViewGroup viewGroup;
    private Activity mContext;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private FormQuestionDbModel formQuestionDbModel;
    private int maxQuestions;
    /**
     * Index into arlDBQuestionsList of the question on screen. It reaches maxQuestions after the
     * last question, and back can take it below 0.
     */
    private int questionPointer = 0;
    /**
     * One Boolean per eligibility check applied going forward. Any true entry at submit marks the
     * case out, and back removes entries from the end.
     */
    private List<Boolean> listOut = new ArrayList<>();
    /**
     * Keyed by question id. Only the presence of a key is tested.
     */
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();
    /**
     * Views of the extra responses of the current question. The first response view is held
     * separately in firstAddMoreAnswer.
     */
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    /**
     * Answers per question id, in the order saved, used to rebuild add-more views.
     */
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    /**
     * Number of extra responses shown, not counting the first.
     */
    private int countMoreResponse = 0;
    private SQLiteDatabase myDataBase;
    private String strSubjectId;
    private String strGenerateId;
    private String strProjectId;
    private String strActivityId;
    private String strFormId;
    private String strChildFormId;
    // for Client Location
    private LocationTracker locationTracker;
    private String longitude;
    private String latitude;
    private ViewGroup firstAddMoreAnswer;
    private String strStakeHolderId;
    /**
     * Passed as the start date with every multi-field answer; empty by default.
     */
    private String startDate = "";

    /**
     * Same use as listOut, for the potential case decision.
     */
    private List<Boolean> potentialListOut = new ArrayList<>();

    /**
     * Handles next, add and remove response, the back arrow and the previous-question tap. Next
     * validates, applies the settings, saves and moves on; previous walks back and undoes the
     * settings of the question it returns to.
     */
    @Override
    public void onClick(View v) {
        boolean isValid = true;
        switch (v.getId()) {
            //if next tap
            case R.id.tvNext: {
                if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0) {
                    return;
                }
                try {
                    // The view check runs here only for questions whose required flag is "1". Any
                    // other value, including null, counts as valid at this step.
                    if (arlDBQuestionsList.get(questionPointer).required != null && arlDBQuestionsList.get(questionPointer).required.equalsIgnoreCase("1")) {
                        isValid = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                    } else {
                        isValid = true;
                    }

                    // For MultipleFields each required sub-field is checked in its own view, found
                    // in llMultiField by the viewId stored for it, which must parse as an integer.
                    // The first failure stops the loop.
                    if (isValid && arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields") && arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                        for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                            if (arlDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(questionPointer).questionId) && arlDBMultiAnswerList.get(i).questionData.required != null && arlDBMultiAnswerList.get(i).questionData.required.equalsIgnoreCase("1")) {
                                ViewGroup llMulti = binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                                if (validationOfAllView.doValidationOnView(llMulti, arlDBMultiAnswerList.get(i).questionData.questionType, arlDBMultiAnswerList.get(i).questionData.matrixType, arlDBMultiAnswerList.get(i).questionData)) {
                                } else {
                                    isValid = false;
                                    break;
                                }

                            }
                        }
                    }

                    if (isValid) {
                        String answer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));

                        // A non-empty answer is validated again even when the question is
                        // optional, so optional fields can still fail on their content.
                        if (answer.length() > 0) {
                            isValid = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                        }

                        if (arlDBQuestionsList.get(questionPointer).questionType.toString().equalsIgnoreCase("Date")) {
                            // The shared handle is reopened from DbHelper whenever it has been
                            // closed. Every table wrapper in this class is built only after this
                            // check.
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                            List<ValidationConditionModel> validationConditionList = null;
                            // Conditions are loaded for this user, form and question. The loop
                            // below also requires each condition's ID to equal the question id.
                            validationConditionList = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (validationConditionList != null && validationConditionList.size() > 0) {
                                for (int j = 0; j < validationConditionList.size(); j++) {
                                    if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(validationConditionList.get(j).ID)) {
                                        // Under key "1" the expression holds an array whose
                                        // positions 1 to 5 are operator, form id, form type,
                                        // question id and error message; position 0 is not read.
                                        // An array shorter than six entries, or a non-string
                                        // entry, throws, and the catch at the end leaves isValid
                                        // as it was.
                                        JSONObject joExpression = new JSONObject(validationConditionList.get(j).expression);
                                        JSONArray array = (JSONArray) joExpression.get("1");
                                        String checkCondition = "";
                                        String checkFormId = "";
                                        String checkFormType = "";
                                        String checkQuestionId = "";
                                        String error_validaton_message = "";
                                        if (array != null && array.length() > 0) {
                                            checkCondition = (String) array.get(1);
                                            checkFormId = (String) array.get(2);
                                            checkFormType = (String) array.get(3);
                                            checkQuestionId = (String) array.get(4);
                                            error_validaton_message = (String) array.get(5);
                                        }

                                        String dateTwo = "";
                                        // Source of the date to compare with. A null form id, or
                                        // this form's id, means a saved answer of this potential
                                        // form. "Stack Holder Form" reads the stakeholder detail
                                        // table, and "Screening Form" reads the screening table.
                                        // Any other form type leaves dateTwo empty, and no
                                        // comparison takes place.
                                        if (checkFormId == null || checkFormId.equalsIgnoreCase(strFormId)) {
                                            try {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                dateTwo = new PotentialFollowUpQuestionAnswerTable(myDataBase).getNextQuestionById(appSession.getUserId(), checkQuestionId, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId, strGenerateId).answer;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                dateTwo = "";
                                            }
                                        } else if (checkFormType != null && checkFormType.equalsIgnoreCase("Stack Holder Form")) {
                                            try {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                dateTwo = new StakeholderViewDetailTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), checkQuestionId, checkFormId, strStakeHolderId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                dateTwo = "";
                                            }
                                            // The create-stakeholder table is used only when the
                                            // detail table gave an empty string.
                                            if (dateTwo.equalsIgnoreCase("")) {
                                                try {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    dateTwo = new SyncCreateStakeHolderTable(myDataBase).getAnswerStakeholder(appSession.getUserId(), checkQuestionId, strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else if (checkFormType != null && checkFormType.equalsIgnoreCase("Screening Form")) {
                                            try {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                dateTwo = new SyncScreeningFormTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), checkQuestionId, checkFormId, appSession.getUserLanguageId());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                dateTwo = "";
                                            }
                                        }

                                        SimpleDateFormat format;
                                        Date questionTwo = null, questionOne = null;
                                        // Empty answers and these fixed filler values are not
                                        // parsed. questionOne then stays null, and the comparison
                                        // below is skipped.
                                        if (answer != null && !answer.equalsIgnoreCase("") && !answer.equalsIgnoreCase("99-99-9999") && !answer.equalsIgnoreCase("99-99-9999 99:99") && !answer.equalsIgnoreCase("99:99") && !answer.equalsIgnoreCase("9999999999999999")) {
                                            if (answer.contains("-")) {
                                                // The format is chosen from the length of the text
                                                // before the first dash. More than two characters
                                                // means year first (yyyy-MM-dd); otherwise day first
                                                // (dd-MM-yyyy). A value without a dash goes through
                                                // the Date(String) constructor, which throws
                                                // IllegalArgumentException for text it cannot read.
                                                format = new SimpleDateFormat(answer.split("-")[0].length() > 2 ? "yyyy-MM-dd" : "dd-MM-yyyy");
                                                questionOne = format.parse(answer);
                                            } else {
                                                questionOne = new Date(answer);
                                            }
                                        }

                                        if (dateTwo != null && !dateTwo.equalsIgnoreCase("") && !dateTwo.equalsIgnoreCase("99-99-9999") && !dateTwo.equalsIgnoreCase("99-99-9999 99:99") && !dateTwo.equalsIgnoreCase("99:99") && !dateTwo.equalsIgnoreCase("9999999999999999")) {
                                            if (dateTwo.contains("-")) {
                                                format = new SimpleDateFormat(dateTwo.split("-")[0].length() > 2 ? "yyyy-MM-dd" : "dd-MM-yyyy");
                                                questionTwo = format.parse(dateTwo);
                                            } else {
                                                questionTwo = new Date(dateTwo);
                                            }
                                        }

                                        // Dates are compared only when both are present and the
                                        // referenced question id is set and not none. Otherwise
                                        // isValid keeps the result of the view validation.
                                        if (checkQuestionId != null && !checkQuestionId.equalsIgnoreCase("") && !checkQuestionId.equalsIgnoreCase("none") && questionOne != null && questionTwo != null) {
                                            // questionOne, this answer, is compared against
                                            // questionTwo, the referenced answer. Dates compare to
                                            // the millisecond, so = needs the same parsed instant;
                                            // two dd-MM-yyyy values both parse to the start of
                                            // their day. An unknown operator leaves isValid
                                            // unchanged.
                                            switch (checkCondition) {
                                                case ">":
                                                    if (questionOne.after(questionTwo)) {
                                                        isValid = true;
                                                    } else {
                                                        isValid = false;
                                                        CommonUtils.showToast(mContext, error_validaton_message, true);
                                                    }
                                                    break;
                                                case "<":
                                                    if (questionOne.before(questionTwo)) {
                                                        isValid = true;
                                                    } else {
                                                        isValid = false;
                                                        CommonUtils.showToast(mContext, error_validaton_message, true);
                                                    }
                                                    break;
                                                case "=":
                                                    if (questionOne.equals(questionTwo)) {
                                                        isValid = true;
                                                    } else {
                                                        isValid = false;
                                                        CommonUtils.showToast(mContext, error_validaton_message, true);
                                                    }
                                                    break;
                                                case "!=":
                                                    if (!questionOne.equals(questionTwo)) {
                                                        isValid = true;
                                                    } else {
                                                        isValid = false;
                                                        CommonUtils.showToast(mContext, error_validaton_message, true);
                                                    }
                                                    break;
                                                case ">=":
                                                    if (questionOne.after(questionTwo) || questionOne.equals(questionTwo)) {
                                                        isValid = true;
                                                    } else {
                                                        isValid = false;
                                                        CommonUtils.showToast(mContext, error_validaton_message, true);
                                                    }
                                                    break;
                                                case "<=":
                                                    if (questionOne.before(questionTwo) || questionOne.equals(questionTwo)) {
                                                        isValid = true;
                                                    } else {
                                                        isValid = false;
                                                        CommonUtils.showToast(mContext, error_validaton_message, true);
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
                    // An exception above (JSON, date parsing, database) is only printed. isValid
                    // keeps the value it had at that point, so the answer can still be saved.
                    e.printStackTrace();
                }
                // The answer is read again from the current view. All settings and saves below use
                // this text.
                if (isValid) {
                    String answer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                    String type = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();
                    // Only these types go through the setting branches. The branches are tried in
                    // the order month calculation, dynamic eligibility, skip setting, options, and
                    // only the first one switched on for the question is applied.
                    if (type.equals("decimal") || type.equals("equation_based") || type.equals("float") || type.equals("calculated-field") || type.equals("score") || type.equals("integer") || type.equals("checkbox") || type.equals("radio") || type.equals("dropdown")) {
                        // A setting counts as switched on when its status is non-null, non-empty
                        // and not "0".
                        if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            List<MonthCalculationModel> monthCalculationList = new MonthCalculationTable(myDataBase).getMonthCalculationSetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (monthCalculationList != null && monthCalculationList.size() > 0) {
                                for (MonthCalculationModel monthCalculation : monthCalculationList) {
                                    if (monthCalculation.range_start != null && monthCalculation.range_end != null) {
                                        // The answer must be a whole number here. The range
                                        // includes both ends: a range of 0 to 6 matches answers 0
                                        // through 6 but not 7.
                                        int count = Integer.parseInt(answer);
                                        //if range between start and end value
                                        if (Integer.parseInt(monthCalculation.range_start) <= count && count <= Integer.parseInt(monthCalculation.range_end)) {
                                            if (monthCalculation.action_type.equalsIgnoreCase("eligibility")) {
                                                if (monthCalculation.eligibility != null && monthCalculation.eligibility.equalsIgnoreCase("0")) {
                                                    // Inside the range, eligibility "0" pushes true,
                                                    // which marks the case out at submit. Any other
                                                    // value pushes false, which never changes the
                                                    // outcome.
                                                    listOut.add(true);
                                                } else {
                                                    listOut.add(false);
                                                }
                                            } else if (monthCalculation.action_type.equalsIgnoreCase("potential")) {
                                                if (monthCalculation.potential.equalsIgnoreCase("0")) {
                                                    potentialListOut.add(true);
                                                } else {
                                                    potentialListOut.add(false);
                                                }
                                            } else if (monthCalculation.action_type.equalsIgnoreCase("skip_form")) {
                                                // Skipped form ids are a comma-separated list. Each
                                                // listed form is marked skipped (1) for this
                                                // stakeholder.
                                                String[] formIds = monthCalculation.skiped_form.split(",");
                                                for (int j = 0; j < formIds.length; j++) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    new StakeHolderFormListTable(myDataBase).updateSkipForm(appSession.getUserId(), formIds[j], strStakeHolderId, 1);
                                                }
                                            } else if (monthCalculation.action_type.equalsIgnoreCase("skip_question")) {
                                                String[] questionIds = monthCalculation.skiped_question.split(",");
                                                for (int j = 0; j < questionIds.length; j++) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
                                                    // A question already skipped by some source keeps
                                                    // that source. Only an unskipped question is marked,
                                                    // and it records the current question as its source,
                                                    // so that only this question can later clear the
                                                    // skip.
                                                    String questionSkipId = potentialFollowUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionIds[j], strStakeHolderId);
                                                    if (questionSkipId == null || questionSkipId.equalsIgnoreCase("")) {
                                                        potentialFollowUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionIds[j], "", appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
                                                    }
                                                }
                                            }

                                        } else {
                                            // outside the range the skips set by this question are undone
                                            if (monthCalculation.action_type.equalsIgnoreCase("skip_question")) {
                                                String[] questionIds = monthCalculation.skiped_question.split(",");
                                                for (int j = 0; j < questionIds.length; j++) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
                                                    String questionSkipId = potentialFollowUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionIds[j], strStakeHolderId);
                                                    // Clears a skip only when its source is empty or
                                                    // this question. Skips owned by other questions stay
                                                    // in place.
                                                    if (questionSkipId == null || questionSkipId.equalsIgnoreCase("") || formQuestionDbModel.questionId.equalsIgnoreCase(questionSkipId)) {
                                                        potentialFollowUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionIds[j], "", appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                                                    }
                                                }
                                            } else if (monthCalculation.action_type.equalsIgnoreCase("skip_form")) {
                                                String[] formIds = monthCalculation.skiped_form.split(",");
                                                for (int j = 0; j < formIds.length; j++) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    new StakeHolderFormListTable(myDataBase).updateSkipForm(appSession.getUserId(), formIds[j], strStakeHolderId, 0);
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
                            DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);
                            List<DynamicEligibilitySettingModel> dynamicEligibilityList = dynamicEligibilityTable.getDynamicEligibilitySetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (dynamicEligibilityList != null && dynamicEligibilityList.size() > 0) {
                                for (DynamicEligibilitySettingModel dynamicEligibility : dynamicEligibilityList) {
                                    // The unreplaced text is kept for the skip record below.
                                    // dynamicEligibility.equation itself is rewritten in place on
                                    // the loaded model.
                                    String equation = dynamicEligibility.equation;
                                    // Selected option keys are joined by §. Each key becomes true
                                    // wherever it stands as a whole word in the equation, so key 1
                                    // does not touch 12.
                                    String[] equationArray = getViewOnType.getAnswerKeyByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer)).split("§");
                                    for (int i = 0; i < equationArray.length; i++) {
                                        dynamicEligibility.equation = dynamicEligibility.equation.replaceAll("\\b" + equationArray[i] + "\\b", "true");
                                    }
                                    // the remaining option numbers were not answered
                                    List<Integer> list = new ArrayList<>();
                                    // Numbers still left are space-separated parts that start with
                                    // a digit, and each such part must parse whole as an integer.
                                    // For example, with keys 1 and 3 in the equation and only 1
                                    // selected, 1 becomes true and 3 becomes false before
                                    // getResultFinal evaluates the text.
                                    for (String part : dynamicEligibility.equation.split(" ")) {
                                        if (part != null && !part.equalsIgnoreCase("") && Character.isDigit(part.charAt(0))) {
                                            list.add(Integer.parseInt(part));
                                        }
                                    }
                                    for (int number : list) {
                                        if (dynamicEligibility.equation.contains(String.valueOf(number))) {
                                            dynamicEligibility.equation = dynamicEligibility.equation.replaceAll("\\b" + String.valueOf(number) + "\\b", "false");
                                        }
                                    }

                                    if (CommonUtils.getResultFinal(dynamicEligibility.equation)) {
                                        if (dynamicEligibility.action_type.equalsIgnoreCase("eligibility")) {
                                            if (dynamicEligibility.eligibility.equalsIgnoreCase("0")) {
                                                listOut.add(true);
                                            } else {
                                                listOut.add(false);
                                            }
                                        } else if (dynamicEligibility.action_type.equalsIgnoreCase("potential")) {
                                            if (dynamicEligibility.potential.equalsIgnoreCase("0")) {
                                                potentialListOut.add(true);
                                            } else {
                                                potentialListOut.add(false);
                                            }
                                        } else if (dynamicEligibility.action_type.equalsIgnoreCase("skip_form")) {
                                            String[] formIds = dynamicEligibility.skiped_form.split(",");
                                            for (int j = 0; j < formIds.length; j++) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                new StakeHolderFormListTable(myDataBase).updateSkipForm(appSession.getUserId(), formIds[j], strStakeHolderId, 1);
                                            }
                                        } else if (dynamicEligibility.action_type.equalsIgnoreCase("skip_question")) {
                                            String[] questionIds = dynamicEligibility.skiped_question.split(",");
                                            for (int j = 0; j < questionIds.length; j++) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
                                                String questionSkipId = potentialFollowUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionIds[j], strStakeHolderId);
                                                if (questionSkipId == null || questionSkipId.equalsIgnoreCase("")) {
                                                    // This skip records the original equation text as
                                                    // its source, not a question id, and passes the form
                                                    // id.
                                                    potentialFollowUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionIds[j], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, equation);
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
                            List<SkipSettingModel> skipSettingModelList = new SkipSettingTable(myDataBase).getSkipSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (skipSettingModelList != null && skipSettingModelList.size() > 0) {
                                for (SkipSettingModel skipSetting : skipSettingModelList) {
                                    // Only range_based skip settings are handled; other kinds are
                                    // ignored.
                                    if (skipSetting.skip_based_on != null && skipSetting.skip_based_on.equalsIgnoreCase("range_based")) {
                                        if (skipSetting.start_value != null && skipSetting.end_value != null) {
                                            int count = Integer.parseInt(answer);
                                            //if range between start and end value
                                            if (Integer.parseInt(skipSetting.start_value) <= count && count <= Integer.parseInt(skipSetting.end_value)) {
                                                // For form_skip the form ids are read from
                                                // skip_questions. Inside the range those forms are
                                                // set to 0, and question_skip marks questions
                                                // skipped with 1.
                                                if (skipSetting.action_type.equalsIgnoreCase("form_skip")) {
                                                    String[] formIds = skipSetting.skip_questions.split(",");
                                                    for (int j = 0; j < formIds.length; j++) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        new StakeHolderFormListTable(myDataBase).updateSkipForm(appSession.getUserId(), formIds[j], strStakeHolderId, 0);
                                                    }
                                                } else if (skipSetting.action_type.equalsIgnoreCase("question_skip")) {
                                                    String[] questionIds = skipSetting.skip_questions.split(",");
                                                    for (int j = 0; j < questionIds.length; j++) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
                                                        String questionSkipId = potentialFollowUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionIds[j], strStakeHolderId);
                                                        if (questionSkipId == null || questionSkipId.equalsIgnoreCase("")) {
                                                            potentialFollowUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionIds[j], "", appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        } else if (arlDBQuestionsList.get(questionPointer).options != null && arlDBQuestionsList.get(questionPointer).options.size() > 0) {
                            // Adds one entry to a list for each option that has the matching flag
                            // set. Only the chosen option can add true: in_out "0" for
                            // eligibility, potential_in_out "1" for potential. A question with
                            // three flagged options therefore adds three entries to each list.
                            for (OptionsModel options : arlDBQuestionsList.get(questionPointer).options) {
                                if (options != null) {
                                    if (options.value != null && options.in_out != null) {
                                        if (options.value.equalsIgnoreCase(answer) && options.in_out.equals("0")) {
                                            listOut.add(true);
                                        } else {
                                            listOut.add(false);
                                        }
                                    }
                                    if (options.value != null && options.potential_in_out != null) {
                                        if (options.value.equalsIgnoreCase(answer) && options.potential_in_out.equals("1")) {
                                            potentialListOut.add(true);
                                        } else {
                                            potentialListOut.add(false);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // A skip pattern read from the table is stored on the question's logic, so
                    // later taps reuse it. The flag true marks the forward direction; the back
                    // path passes false.
                    if (arlDBQuestionsList.get(questionPointer).logic != null && arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern != null) {
                        skipFields(answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, true, arlDBQuestionsList.get(questionPointer).options);
                    } else {
                        LogicModel logicModel = new LogicModel();
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        logicModel.field_skip_pattern = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (logicModel.field_skip_pattern != null) {
                            arlDBQuestionsList.get(questionPointer).logic = logicModel;
                            skipFields(answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, true, arlDBQuestionsList.get(questionPointer).options);
                        }
                    }

                    if (arlDBQuestionsList.get(questionPointer).logic != null && arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern != null) {
                        skipForm(answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, true);
                    } else {
                        LogicModel logicModel = new LogicModel();
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        logicModel.form_skip_pattern = new FormSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (logicModel.form_skip_pattern != null && logicModel.form_skip_pattern.size() > 0) {
                            arlDBQuestionsList.get(questionPointer).logic = logicModel;
                            skipForm(answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, true);
                        }
                    }

                    // save the answers of the single fields of a multiple fields question
                    if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                        // Each sub-field answer is stored on its own row, keyed by the parent and
                        // sub-field question ids. A failure for one sub-field is printed and the
                        // others are still saved.
                        if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                            for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                                ViewGroup llMulti = binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                                String multiAnswer = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(i).questionData.questionType, llMulti, arlDBMultiAnswerList.get(i).questionData);
                                try {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    PotentialMultifieldAnswerTable potentialMultifieldAnswerTable = new PotentialMultifieldAnswerTable(myDataBase);
                                    // A sub-field counts as answered only when its trimmed text is
                                    // non-empty.
                                    String isAnswered = multiAnswer.trim().length() != 0 ? "1" : "0";
                                    potentialMultifieldAnswerTable.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, arlDBMultiAnswerList.get(i).questionData.questionId, multiAnswer, isAnswered, "1", strFormId, appSession.getUserLanguageId(), 0, questionPointer, strStakeHolderId, startDate, strGenerateId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // save the answer, for add more all responses together
                    try {
                        // Without extra responses the single answer is saved as it is. With extra
                        // responses all answers go into one string built by List.toString: a first
                        // answer 2 and one extra answer 5 are saved as [2, 5]. An empty first
                        // answer is left out. The list is also kept in mapAddMore to rebuild the
                        // views, and the add-more state is reset for the next question.
                        if (addMoreResponse.size() <= 0) {
                            saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), answer, "1");
                        } else {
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
                            mapAddMore.put(arlDBQuestionsList.get(questionPointer).questionId, answerList);
                            isFirstTimeAddMap.put(arlDBQuestionsList.get(questionPointer).questionId, true);
                            countMoreResponse = 0;
                            addMoreResponse.clear();
                            firstAddMoreAnswer = null;
                            saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), answerList.toString(), "1");
                        }
                        hbncApplication.resetData();
                        if (arlDBQuestionsList.get(questionPointer).questionType.toLowerCase().equalsIgnoreCase("audio")) {

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // move to the next question that is not skipped
                    while (true) {
                        try {
                            FormQuestionDbModel nextQuestionById = null;
                            boolean isLastQuestion = false;
                            // Steps forward one question at a time and keeps going while the
                            // stored record for that question has skipQuestion set to 1, so a run
                            // of skipped questions is passed over in one tap. formQuestionDbModel
                            // and the correct/incorrect radio buttons follow every step, including
                            // steps onto skipped questions.
                            do {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
                                questionPointer = questionPointer + 1;
                                // Reaching maxQuestions means the last question was answered or
                                // every remaining one is skipped. The pointer is left at
                                // maxQuestions, one past the last index, and the submit check
                                // below depends on exactly that value.
                                if (questionPointer >= maxQuestions) {
                                    isLastQuestion = true;
                                    break;
                                }
                                nextQuestionById = potentialFollowUpQuestionAnswerTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId, strGenerateId);
                                formQuestionDbModel = arlDBQuestionsList.get(questionPointer);
                                if (formQuestionDbModel.questionType.toLowerCase().equalsIgnoreCase("audio")) {

                                }
                                if (formQuestionDbModel.isInCorrect == 1) {
                                    binding.rbCorrect.setChecked(false);
                                    binding.rbIncorrect.setChecked(true);
                                } else {
                                    binding.rbCorrect.setChecked(true);
                                    binding.rbIncorrect.setChecked(false);
                                }
                            } while (nextQuestionById != null && nextQuestionById.skipQuestion == 1);

                            if (isLastQuestion) {
                                // Submission runs only when the pointer sits exactly one past the
                                // last question and the button label reads Submit, ignoring case.
                                // The label is set from R.string.submit when the last index is
                                // shown, so that resource text must keep this wording or the form
                                // is never submitted.
                                if (questionPointer == maxQuestions && binding.tvNext.getText().toString().equalsIgnoreCase("Submit")) {
                                    boolean isOut = false;
                                    // Both lists are read as an OR. One true entry from any
                                    // question marks the case out; order, count and duplicate
                                    // entries do not matter.
                                    for (int i = 0; i < listOut.size(); i++) {
                                        if (listOut.get(i)) {
                                            isOut = true;
                                        }
                                    }
                                    boolean isPotentialOut = false;
                                    for (int i = 0; i < potentialListOut.size(); i++) {
                                        if (potentialListOut.get(i)) {
                                            isPotentialOut = true;
                                        }
                                    }

                                    // eligibility settings of the form
                                    if (!isOut) {
                                        // Form-level eligibility settings are read only when no
                                        // question already marked the case out. Each setting can
                                        // set isOut, and a later setting overwrites an earlier one
                                        // unless a break ends the loop.
                                        List<EligibilitySettingModel> eligibilityList = new ArrayList<>();
                                        try {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            eligibilityList.addAll(new EligibilitySettingTable(myDataBase).getEligibilitySetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        for (EligibilitySettingModel eligibilitySetting : eligibilityList) {
                                            if (eligibilitySetting.eligibility_setting_type != null && eligibilitySetting.eligibility_setting_type.equalsIgnoreCase("level_based")) {
                                                List<LevelModel> levelList = new ArrayList<>();
                                                try {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    levelList.addAll(new LevelSettingTable(myDataBase).getLevelSetting(appSession.getUserId(), strFormId));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                if (levelList.size() <= 0) {
                                                    continue;
                                                }
                                                List<String> levelResult = new ArrayList<>();
                                                for (LevelModel level : levelList) {
                                                    String levelAnswer;
                                                    if (level.form_type.equalsIgnoreCase("Stack Holder Form")) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        levelAnswer = new StakeholderViewDetailTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), level.question_id, level.form_id, strStakeHolderId);
                                                    } else if (level.form_type.equalsIgnoreCase("Study Form")) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        levelAnswer = new FormActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), level.question_id, level.form_id, appSession.getUserLanguageId());
                                                    } else if (level.form_type.equalsIgnoreCase("Tracking Form")) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        levelAnswer = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), level.question_id, level.form_id, appSession.getUserLanguageId());
                                                    } else if (level.form_type.equalsIgnoreCase("Screening Form")) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        levelAnswer = new ScreeningFormActivityQuetionTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), level.question_id, level.form_id, appSession.getUserLanguageId());
                                                    } else if (level.form_type.equalsIgnoreCase("Follow Up Form")) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        levelAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerById(appSession.getUserId(), level.question_id, level.form_id, strStakeHolderId);
                                                    } else if (level.form_type.equalsIgnoreCase("Event Form")) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        levelAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerById(appSession.getUserId(), level.question_id, level.form_id, strStakeHolderId);
                                                    } else {
                                                        levelAnswer = "";
                                                    }
                                                    if (!TextUtils.isEmpty(levelAnswer)) {
                                                        if (levelAnswer.equalsIgnoreCase(level.option_answer.trim())) {
                                                            levelResult.add("true");
                                                            if (!TextUtils.isEmpty(level.operator)) {
                                                                levelResult.add(level.operator.toString().trim());
                                                            }
                                                        } else {
                                                            levelResult.add("false");
                                                        }
                                                    }
                                                }
                                                try {
                                                    // A level_based setting matches when getLevelCal
                                                    // accepts the list of true/false results and
                                                    // operators built from the level answers. If no
                                                    // level answer was found, the list is empty and the
                                                    // setting changes nothing.
                                                    if (levelResult.size() > 0 && CommonUtils.getLevelCal(levelResult)) {
                                                        // A match on the first level's name decides and
                                                        // stops the loop: in_out 1 keeps the case in, 0
                                                        // marks it out. A match on any other level uses the
                                                        // reverse mapping and lets later settings overwrite
                                                        // it.
                                                        if (eligibilitySetting.level.equalsIgnoreCase(levelList.get(0).level_name)) {
                                                            if (eligibilitySetting.in_out.equalsIgnoreCase("1")) {
                                                                isOut = false;
                                                            } else if (eligibilitySetting.in_out.equalsIgnoreCase("0")) {
                                                                isOut = true;
                                                            }
                                                            break;
                                                        }
                                                        if (eligibilitySetting.in_out.equalsIgnoreCase("1")) {
                                                            isOut = true;
                                                        } else if (eligibilitySetting.in_out.equalsIgnoreCase("0")) {
                                                            isOut = false;
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    // A failure while evaluating the levels keeps the
                                                    // case in.
                                                    isOut = false;
                                                }
                                            } else if (eligibilitySetting.eligibility_setting_type != null && eligibilitySetting.eligibility_setting_type.equalsIgnoreCase("score_based")) {
                                                List<FormQuestionDbModel> questionList = new ArrayList<>();
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                questionList.addAll(new PotentialFollowUpQuestionAnswerTable(myDataBase).getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getUserLanguageId(), true, "score_based_setting", formQuestionDbModel.score_preference, strStakeHolderId));
                                                for (int k = 0; k < questionList.size(); k++) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    questionList.get(k).replacement_setting_data.addAll(new QuestionTitleReplacementTable(myDataBase).getFormTitle(appSession.getUserId(), questionList.get(k).formId, questionList.get(k).questionId));
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    questionList.get(k).autofill_setting_data.addAll(new AutoFillQuestionTable(myDataBase).getFormTitle(appSession.getUserId(), questionList.get(k).formId, questionList.get(k).questionId));
                                                    LogicModel logicModel = new LogicModel();
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    logicModel.form_skip_pattern = new FormSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), questionList.get(k).formId, questionList.get(k).questionId);
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    logicModel.validation_conditions = new ValidationConditionTable(myDataBase).getValidationCondition(appSession.getUserId(), questionList.get(k).formId, questionList.get(k).questionId);
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    logicModel.field_skip_pattern = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), questionList.get(k).formId, questionList.get(k).questionId);
                                                    questionList.get(k).logic = logicModel;
                                                }
                                                int score = 0;
                                                for (FormQuestionDbModel question : questionList) {
                                                    if (question.options != null && question.options.size() > 0 && !TextUtils.isEmpty(question.answer)) {
                                                        // Answers with several choices are stored joined by
                                                        // §. For example, answer 1§3, with option 1 scored 2
                                                        // and option 3 scored 5, adds 7. A key with no
                                                        // matching option or an empty score adds nothing. A
                                                        // score that is not a whole number throws, and the
                                                        // catch at the end of the next-question loop ends
                                                        // this tap.
                                                        String[] answerKeys = question.answer.split("§");
                                                        // split drops trailing empty strings, so an answer
                                                        // made only of § gives an empty array and falls to
                                                        // the whole-answer comparison below.
                                                        if (answerKeys.length > 0) {
                                                            for (String answerKey : answerKeys) {
                                                                for (OptionsModel option : question.options) {
                                                                    if (answerKey.equalsIgnoreCase(option.value) && !TextUtils.isEmpty(option.score)) {
                                                                        score += Integer.parseInt(option.score);
                                                                    }
                                                                }
                                                            }
                                                        } else {
                                                            for (OptionsModel option : question.options) {
                                                                if (question.answer.equalsIgnoreCase(option.value) && !TextUtils.isEmpty(option.score)) {
                                                                    score += Integer.parseInt(option.score);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                // The total score is compared with the configured
                                                // number. With operator >= and score 10, a total of
                                                // 10 matches. An operator other than the five listed
                                                // leaves isMatched null, and the setting changes
                                                // nothing.
                                                if (eligibilitySetting.operator != null) {
                                                    Boolean isMatched = null;
                                                    if (eligibilitySetting.operator.equalsIgnoreCase(">")) {
                                                        isMatched = score > Integer.parseInt(eligibilitySetting.score.trim());
                                                    } else if (eligibilitySetting.operator.equalsIgnoreCase("<")) {
                                                        isMatched = score < Integer.parseInt(eligibilitySetting.score.trim());
                                                    } else if (eligibilitySetting.operator.equalsIgnoreCase("=")) {
                                                        isMatched = score == Integer.parseInt(eligibilitySetting.score.trim());
                                                    } else if (eligibilitySetting.operator.equalsIgnoreCase(">=")) {
                                                        isMatched = score >= Integer.parseInt(eligibilitySetting.score.trim());
                                                    } else if (eligibilitySetting.operator.equalsIgnoreCase("<=")) {
                                                        isMatched = score <= Integer.parseInt(eligibilitySetting.score.trim());
                                                    }
                                                    if (isMatched != null) {
                                                        if (isMatched) {
                                                            // A matched score decides and stops the loop: in_out
                                                            // 1 keeps the case in, 0 marks it out. An unmatched
                                                            // score uses the reverse mapping and continues, so
                                                            // the last unmatched setting wins if none matches.
                                                            if (eligibilitySetting.in_out.equalsIgnoreCase("1")) {
                                                                isOut = false;
                                                            } else if (eligibilitySetting.in_out.equalsIgnoreCase("0")) {
                                                                isOut = true;
                                                            }
                                                            break;
                                                        }
                                                        if (eligibilitySetting.in_out.equalsIgnoreCase("1")) {
                                                            isOut = true;
                                                        } else if (eligibilitySetting.in_out.equalsIgnoreCase("0")) {
                                                            isOut = false;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // potential case settings of the form
                                    if (!isPotentialOut) {
                                        // Potential case settings are read only when no question
                                        // already marked the case as potential out. They follow
                                        // the same rules as eligibility, with potential_in_out
                                        // read the other way round: a match with 1 marks potential
                                        // out.
                                        List<EligibilitySettingModel> potentialList = new ArrayList<>();
                                        try {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            potentialList.addAll(new PotentialCaseSettingTable(myDataBase).getPotentialCaseSetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        for (EligibilitySettingModel potentialSetting : potentialList) {
                                            if (potentialSetting.eligibility_setting_type != null && potentialSetting.eligibility_setting_type.equalsIgnoreCase("level_based")) {
                                                List<LevelModel> levelList = new ArrayList<>();
                                                try {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    levelList.addAll(new LevelSettingTable(myDataBase).getLevelSetting(appSession.getUserId(), strFormId));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                if (levelList.size() <= 0) {
                                                    continue;
                                                }
                                                List<String> levelResult = new ArrayList<>();
                                                for (LevelModel level : levelList) {
                                                    String levelAnswer;
                                                    if (level.form_type.equalsIgnoreCase("Stack Holder Form")) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        levelAnswer = new StakeHolderActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), level.question_id, level.form_id, appSession.getUserLanguageId());
                                                    } else if (level.form_type.equalsIgnoreCase("Study Form")) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        levelAnswer = new FormActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), level.question_id, level.form_id, appSession.getUserLanguageId());
                                                    } else if (level.form_type.equalsIgnoreCase("Tracking Form")) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        levelAnswer = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), level.question_id, level.form_id, appSession.getUserLanguageId());
                                                    } else if (level.form_type.equalsIgnoreCase("Screening Form")) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        levelAnswer = new ScreeningFormActivityQuetionTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), level.question_id, level.form_id, appSession.getUserLanguageId());
                                                    } else if (level.form_type.equalsIgnoreCase("Follow Up Form")) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        levelAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerById(appSession.getUserId(), level.question_id, level.form_id, strStakeHolderId);
                                                    } else if (level.form_type.equalsIgnoreCase("Event Form")) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        levelAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerById(appSession.getUserId(), level.question_id, level.form_id, strStakeHolderId);
                                                    } else {
                                                        levelAnswer = "";
                                                    }
                                                    if (!TextUtils.isEmpty(levelAnswer)) {
                                                        if (levelAnswer.equalsIgnoreCase(level.option_answer.trim())) {
                                                            levelResult.add("true");
                                                            if (!TextUtils.isEmpty(level.operator)) {
                                                                levelResult.add(level.operator.toString().trim());
                                                            }
                                                        } else {
                                                            levelResult.add("false");
                                                        }
                                                    }
                                                }
                                                try {
                                                    if (levelResult.size() > 0 && CommonUtils.getLevelCal(levelResult)) {
                                                        // As above, a match on the first level's name
                                                        // decides and stops the loop; here potential_in_out
                                                        // 1 means potential out.
                                                        if (potentialSetting.level.equalsIgnoreCase(levelList.get(0).level_name)) {
                                                            if (potentialSetting.potential_in_out.equalsIgnoreCase("1")) {
                                                                isPotentialOut = true;
                                                            } else if (potentialSetting.potential_in_out.equalsIgnoreCase("0")) {
                                                                isPotentialOut = false;
                                                            }
                                                            break;
                                                        }
                                                        if (potentialSetting.potential_in_out.equalsIgnoreCase("1")) {
                                                            isPotentialOut = false;
                                                        } else if (potentialSetting.potential_in_out.equalsIgnoreCase("0")) {
                                                            isPotentialOut = true;
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    // A failure while evaluating the levels clears the
                                                    // potential mark.
                                                    isPotentialOut = false;
                                                }
                                            } else if (potentialSetting.eligibility_setting_type != null && potentialSetting.eligibility_setting_type.equalsIgnoreCase("score_based")) {
                                                List<FormQuestionDbModel> questionList = new ArrayList<>();
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                questionList.addAll(new PotentialFollowUpQuestionAnswerTable(myDataBase).getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getUserLanguageId(), true, "score_based_setting", formQuestionDbModel.score_preference, strStakeHolderId));
                                                for (int k = 0; k < questionList.size(); k++) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    questionList.get(k).replacement_setting_data.addAll(new QuestionTitleReplacementTable(myDataBase).getFormTitle(appSession.getUserId(), questionList.get(k).formId, questionList.get(k).questionId));
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    questionList.get(k).autofill_setting_data.addAll(new AutoFillQuestionTable(myDataBase).getFormTitle(appSession.getUserId(), questionList.get(k).formId, questionList.get(k).questionId));
                                                    LogicModel logicModel = new LogicModel();
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    logicModel.form_skip_pattern = new FormSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), questionList.get(k).formId, questionList.get(k).questionId);
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    logicModel.validation_conditions = new ValidationConditionTable(myDataBase).getValidationCondition(appSession.getUserId(), questionList.get(k).formId, questionList.get(k).questionId);
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    logicModel.field_skip_pattern = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), questionList.get(k).formId, questionList.get(k).questionId);
                                                    questionList.get(k).logic = logicModel;
                                                }
                                                int score = 0;
                                                for (FormQuestionDbModel question : questionList) {
                                                    if (question.options != null && question.options.size() > 0 && !TextUtils.isEmpty(question.answer)) {
                                                        String[] answerKeys = question.answer.split("§");
                                                        if (answerKeys.length > 0) {
                                                            for (String answerKey : answerKeys) {
                                                                for (OptionsModel option : question.options) {
                                                                    if (answerKey.equalsIgnoreCase(option.value) && !TextUtils.isEmpty(option.score)) {
                                                                        score += Integer.parseInt(option.score);
                                                                    }
                                                                }
                                                            }
                                                        } else {
                                                            for (OptionsModel option : question.options) {
                                                                if (question.answer.equalsIgnoreCase(option.value) && !TextUtils.isEmpty(option.score)) {
                                                                    score += Integer.parseInt(option.score);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                if (potentialSetting.operator != null) {
                                                    Boolean isMatched = null;
                                                    if (potentialSetting.operator.equalsIgnoreCase(">")) {
                                                        isMatched = score > Integer.parseInt(potentialSetting.score.trim());
                                                    } else if (potentialSetting.operator.equalsIgnoreCase("<")) {
                                                        isMatched = score < Integer.parseInt(potentialSetting.score.trim());
                                                    } else if (potentialSetting.operator.equalsIgnoreCase("=")) {
                                                        isMatched = score == Integer.parseInt(potentialSetting.score.trim());
                                                    } else if (potentialSetting.operator.equalsIgnoreCase(">=")) {
                                                        isMatched = score >= Integer.parseInt(potentialSetting.score.trim());
                                                    } else if (potentialSetting.operator.equalsIgnoreCase("<=")) {
                                                        isMatched = score <= Integer.parseInt(potentialSetting.score.trim());
                                                    }
                                                    if (isMatched != null) {
                                                        if (isMatched) {
                                                            // A matched score with potential_in_out 1 marks
                                                            // potential out and stops the loop. An unmatched
                                                            // score sets the opposite and lets later settings
                                                            // overwrite it.
                                                            if (potentialSetting.potential_in_out.equalsIgnoreCase("1")) {
                                                                isPotentialOut = true;
                                                            } else if (potentialSetting.potential_in_out.equalsIgnoreCase("0")) {
                                                                isPotentialOut = false;
                                                            }
                                                            break;
                                                        }
                                                        if (potentialSetting.potential_in_out.equalsIgnoreCase("1")) {
                                                            isPotentialOut = false;
                                                        } else if (potentialSetting.potential_in_out.equalsIgnoreCase("0")) {
                                                            isPotentialOut = true;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                    // Not cancelable, so the dialog closes only through Ok or
                                    // Cancel.
                                    builder.setCancelable(false);
                                    builder.setMessage(getString(R.string.msg_submition));
                                    // The decision is fixed when the dialog is built and copied
                                    // into final locals for the listener. Tapping Ok later does
                                    // not rerun the settings.
                                    final boolean finalOut = isOut;
                                    final boolean finalPotentialOut = isPotentialOut;
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            List<FormQuestionDbModel> questionAnswerList = new ArrayList<>();
                                            questionAnswerList.addAll(getAllDataFromDatabase());
                                            if (CommonUtils.checkPermission(mContext)) {
                                                // A location is read only when permission is granted
                                                // and the network provider is on. Otherwise the user
                                                // is sent to the location settings or asked for
                                                // permission. setOfflineData still runs straight
                                                // after, with whatever latitude and longitude the
                                                // fields hold at that moment.
                                                if (((LocationManager) mContext.getSystemService("location")).isProviderEnabled("network")) {
                                                    locationTracker.onUpdateLocation();
                                                    LocationSession locationSession = new LocationSession(mContext);
                                                    latitude = locationSession.getLatitude();
                                                    longitude = locationSession.getLongitude();
                                                } else {
                                                    CommonUtils.showYesNoDialogwithBothListener(mContext, 0, R.string.activity_enable_gps, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                                                            // Request code 100 marks the return from the
                                                            // location settings screen.
                                                            startActivityForResult(intent, 100);
                                                        }
                                                    });
                                                }
                                            } else {
                                                CommonUtils.requestPermission(mContext);
                                            }
                                            String status;
                                            // Eligibility takes priority. A case out on both
                                            // counts is saved with status eligibility, potential
                                            // applies only to a case still eligible, and completed
                                            // applies otherwise.
                                            if (finalOut) {
                                                status = "eligibility";
                                            } else if (finalPotentialOut) {
                                                status = "potential";
                                            } else {
                                                status = "completed";
                                            }
                                            setOfflineData(questionAnswerList, status);
                                        }
                                    });
                                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Cancel enables tvNext again so Submit can be tapped
                                            // once more.
                                            binding.tvNext.setEnabled(true);
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.show();
                                }
                                break;
                            }

                            // skip the question when an answer of a referenced form asks for it
                            boolean isSkipped = false;
                            // A question can also be skipped by a field skip pattern that points
                            // at an answer in a stakeholder or screening form. When a stored
                            // response matches and the question just reached is listed in
                            // skip_questions, it is marked skipped with itself as source, and the
                            // outer loop moves on. Where a response does not match, skips sourced
                            // from this question are cleared.
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            for (FieldSkipPatternModel skipPattern : new FieldSkipPatternTable(myDataBase).getSingleSkippedQuestion(appSession.getUserId(), nextQuestionById.questionId)) {
                                FormQuestionDbModel referenceQuestion = null;
                                if (skipPattern.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                                    String answerStakeholder;
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        answerStakeholder = new SyncCreateStakeHolderTable(myDataBase).getAnswerStakeholder(appSession.getUserId(), skipPattern.question_id, strStakeHolderId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        answerStakeholder = "";
                                    }
                                    // The stakeholder answer is looked up first. The question
                                    // model is loaded only when that answer is non-empty, and it
                                    // then carries the stakeholder answer in place of its own
                                    // stored one.
                                    if (!answerStakeholder.equalsIgnoreCase("")) {
                                        try {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            referenceQuestion = new StakeHolderActivityQuestionsTable(myDataBase).getNextQuestionById(appSession.getUserId(), skipPattern.question_id, skipPattern.formId, appSession.getUserLanguageId());
                                            if (referenceQuestion != null) {
                                                referenceQuestion.answer = answerStakeholder;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            referenceQuestion = null;
                                        }
                                    }
                                } else if (skipPattern.reference_form_type.equalsIgnoreCase("Screening Form")) {
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        referenceQuestion = new ScreeningFormActivityQuetionTable(myDataBase).getNextQuestionById(appSession.getUserId(), skipPattern.question_id, skipPattern.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        referenceQuestion = null;
                                    }
                                }

                                // Skip patterns are applied only when the referenced question has
                                // a non-empty answer. Each answer key is trimmed and compared with
                                // every configured response, ignoring case.
                                if (referenceQuestion != null && referenceQuestion.answer != null && !referenceQuestion.answer.equalsIgnoreCase("")) {
                                    for (String answerKey : getFormattedAnswerKey(referenceQuestion.answer, referenceQuestion.options, skipPattern.question_type)) {
                                        for (int j = 0; j < skipPattern.response.size(); j++) {
                                            String[] questionIds = skipPattern.skip_questions.split(",");
                                            if (answerKey.trim().equalsIgnoreCase(skipPattern.response.get(j))) {
                                                for (String questionId : questionIds) {
                                                    if (!isSkipped && questionId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
                                                        String questionSkipId = potentialFollowUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionId, strStakeHolderId);
                                                        if (questionSkipId == null || questionSkipId.equalsIgnoreCase("")) {
                                                            potentialFollowUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, nextQuestionById.questionId);
                                                        }
                                                        isSkipped = true;
                                                    }
                                                }
                                            } else {
                                                for (String questionId : questionIds) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
                                                    // Only skips whose recorded source is the question
                                                    // just reached are cleared.
                                                    if (nextQuestionById.questionId.equalsIgnoreCase(potentialFollowUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionId, strStakeHolderId))) {
                                                        potentialFollowUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (isSkipped) {
                                // Continues the outer loop, so the do-while steps past the
                                // question just marked skipped.
                                continue;
                            }

                            // A question with stored add-more answers is rebuilt from mapAddMore
                            // instead of being shown normally, one view per answer. Only the
                            // normal path stores the pointer.
                            if (!mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                                settingFormQuestoin(nextQuestionById);
                                setValueToScreen(nextQuestionById, true);
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                // Stores the current index on the question's record so that the
                                // position can be resumed.
                                new PotentialFollowUpQuestionAnswerTable(myDataBase).updatePointer(arlDBQuestionsList.get(questionPointer).questionId, strStakeHolderId, questionPointer);
                            } else {
                                // Add more
                                setValueToScreen(formQuestionDbModel, false);
                                binding.llAnswer.removeAllViews();
                                List<String> answerList = mapAddMore.get(formQuestionDbModel.questionId);
                                countMoreResponse = answerList.size();
                                for (String answer1 : answerList) {
                                    formQuestionDbModel.answer = answer1;
                                    setView(formQuestionDbModel, true);
                                }
                                if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields") && tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                                    for (int i = 0; i < tempDBMultiAnswerList.size(); i++) {
                                        if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1") && tempDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            String answer1 = new PotentialMultifieldAnswerTable(myDataBase).getAnswer(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, tempDBMultiAnswerList.get(i).questionData.questionId, strGenerateId);
                                            if (answer1.contains("[")) {
                                                // if multiple answer contain
                                                List<String> listDta = new Gson().k(answer1, ArrayList.class);
                                                // The stored multi-field answer is a JSON array. Its
                                                // entries fill the EditText of each matching child
                                                // in order, the j-th matching child taking the j-th
                                                // entry, so the array needs at least as many entries
                                                // as there are matching children.
                                                int j = 0;
                                                for (int k = 0; k < binding.llMultiField.getChildCount(); k++) {
                                                    if (binding.llMultiField.getChildAt(k).getId() != 0 && binding.llMultiField.getChildAt(k).getId() == Integer.parseInt(arlDBMultiAnswerList.get(i).viewId)) {
                                                        ViewGroup ll = (ViewGroup) binding.llMultiField.getChildAt(k);
                                                        if (ll != null && ll.getChildCount() > 0) {
                                                            if (ll.getChildAt(0) instanceof EditText) {
                                                                ((EditText) ll.getChildAt(0)).setText(listDta.get(j));
                                                            }
                                                            j += 1;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // The label changes to submit on the last index. The next tap with
                            // that label goes through the submission branch above.
                            if (questionPointer == maxQuestions - 1) {
                                binding.tvNext.setText(getString(R.string.submit));
                            }
                            binding.tvBackQuestion.setVisibility(View.VISIBLE);
                            // One question is shown per tap. The loop repeats only through the
                            // continue above.
                            break;
                        } catch (Exception e) {
                            // Any exception while moving ends the tap. The pointer keeps the value
                            // it had reached.
                            e.printStackTrace();
                            break;
                        }
                    }
                }

                break;
            }

            // save multi response
            case R.id.ivAddMore:
                // Only the presence of the key is tested, not its value. The key is added when
                // answers of this question are saved through the add-more path.
                if (isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                    addMoreResponse.add(viewGroup);
                    isFirstTimeAddMap.put(formQuestionDbModel.questionId, false);
                }

                // multiple_number_answer is the total number of responses, including the first
                // view, and must parse as an integer. With 3, at most 2 more views can be added.
                if (countMoreResponse < Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1) {
                    countMoreResponse = countMoreResponse + 1;
                    setView(formQuestionDbModel, true);
                } else {
                    Toast.makeText(mContext, "No more answer response required.", Toast.LENGTH_SHORT).show();
                }
                break;

            //remove multi response
            case R.id.ivSubMore:
                if (addMoreResponse.size() > 0) {
                    countMoreResponse = countMoreResponse - 1;
                    if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                        // Each response of a MultipleFields question takes five views in
                        // llMultiField. The last five are removed from the end, and only when more
                        // than five exist, so the first response always stays.
                        if (binding.llMultiField.getChildCount() > 5) {
                            // number of views of one response
                            int forms = 5;
                            int index = binding.llMultiField.indexOfChild((ViewGroup) binding.llMultiField.getChildAt(binding.llMultiField.getChildCount() - 1));
                            for (int i = 0; i <= forms - 1; i++) {
                                binding.llMultiField.removeViewAt(index);
                                index--;
                            }
                        }
                    } else
                        if (binding.llAnswer.getChildCount() > 0) {
                            // Other types remove the last view in llAnswer. countMoreResponse and
                            // addMoreResponse still drop by one even when no view was removed.
                            binding.llAnswer.removeViewAt(binding.llAnswer.getChildCount() - 1);
                        }

                    // remove value from list of view group
                    addMoreResponse.remove(addMoreResponse.size() - 1);
                }
                break;
            //if tap on back arrow
            case R.id.iv_back:
                finish();
                break;
            //if tap on back
            case R.id.tvBackQuestion: {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
                // The stored pointer of the question being left is reset to 0 before moving back.
                potentialFollowUpQuestionAnswerTable.updatePointer(arlDBQuestionsList.get(questionPointer).questionId, strStakeHolderId, 0);
                FormQuestionDbModel previousQuestion;
                while (true) {
                    // After a submit tap the pointer can equal maxQuestions, so the first step
                    // back lands on the last index.
                    questionPointer = questionPointer - 1;
                    // With no earlier question the tap ends without changing the screen, and the
                    // pointer keeps the value -1.
                    if (questionPointer < 0) {
                        return;
                    }
                    if (questionPointer >= maxQuestions) {
                        return;
                    }
                    // The question shown is read with strChildFormId and no generate id. Whether
                    // it is passed over depends on previousQuestion, read with strFormId and
                    // strGenerateId. The loop walks back over every question whose record has
                    // skipQuestion 1.
                    formQuestionDbModel = potentialFollowUpQuestionAnswerTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strChildFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId);
                    if (formQuestionDbModel.questionType.toLowerCase().equalsIgnoreCase("audio")) {

                    }
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    previousQuestion = new PotentialFollowUpQuestionAnswerTable(myDataBase).getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId, strGenerateId);
                    if (formQuestionDbModel.isInCorrect == 1) {
                        binding.rbCorrect.setChecked(false);
                        binding.rbIncorrect.setChecked(true);
                    } else {
                        binding.rbCorrect.setChecked(true);
                        binding.rbIncorrect.setChecked(false);
                    }

                    if (previousQuestion.skipQuestion != 1) {
                        break;
                    }
                }

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                new PotentialFollowUpQuestionAnswerTable(myDataBase).updatePointer(previousQuestion.questionId, strStakeHolderId, questionPointer);
                String answerText = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();
                String answerData = previousQuestion.answer;
                // Undoes the settings applied when this question was answered, using its stored
                // answer. Only integer, checkbox, radio and dropdown are covered, which is a
                // narrower list than the forward pass.
                if (answerText.equals("integer") || answerText.equals("checkbox") || answerText.equals("radio") || answerText.equals("dropdown")) {
                    // month to calculation
                    if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0") && answerData != null && !answerData.equalsIgnoreCase("")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        List<MonthCalculationModel> monthCalculationList = new MonthCalculationTable(myDataBase).getMonthCalculationSetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (monthCalculationList != null && monthCalculationList.size() > 0) {
                            for (MonthCalculationModel monthCalculation : monthCalculationList) {
                                if (monthCalculation.range_start != null && monthCalculation.range_end != null) {
                                    int count = Integer.parseInt(answerData);
                                    //if range between start and end value
                                    if (Integer.parseInt(monthCalculation.range_start) <= count && count <= Integer.parseInt(monthCalculation.range_end)) {
                                        if (monthCalculation.action_type.equalsIgnoreCase("eligibility")) {
                                            if (monthCalculation.eligibility != null && monthCalculation.eligibility.equalsIgnoreCase("0")) {
                                                // Only settings that pushed true going forward
                                                // remove an entry here. The entry removed is the
                                                // last one in the list, whichever question added it.
                                                listOut.remove(listOut.size() - 1);
                                            }
                                        } else if (monthCalculation.action_type.equalsIgnoreCase("potential")) {
                                            if (monthCalculation.potential.equalsIgnoreCase("0")) {
                                                potentialListOut.remove(potentialListOut.size() - 1);
                                            }
                                        } else if (monthCalculation.action_type.equalsIgnoreCase("skip_form")) {
                                            String[] formIds = monthCalculation.skiped_form.split(",");
                                            for (int j = 0; j < formIds.length; j++) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                new StakeHolderFormListTable(myDataBase).updateSkipForm(appSession.getUserId(), formIds[j], strStakeHolderId, 0);
                                            }
                                        } else if (monthCalculation.action_type.equalsIgnoreCase("skip_question")) {
                                            String[] questionIds = monthCalculation.skiped_question.split(",");
                                            for (int j = 0; j < questionIds.length; j++) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
                                                String questionSkip = potentialFollowUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionIds[j], strStakeHolderId);
                                                // A skip is cleared only when this question is its
                                                // recorded source.
                                                if (questionSkip != null && !questionSkip.equalsIgnoreCase("") && arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionSkip)) {
                                                    potentialFollowUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionIds[j], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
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
                        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);
                        List<DynamicEligibilitySettingModel> dynamicEligibilityList = dynamicEligibilityTable.getDynamicEligibilitySetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (dynamicEligibilityList != null && dynamicEligibilityList.size() > 0) {
                            for (DynamicEligibilitySettingModel dynamicEligibility : dynamicEligibilityList) {
                                String equation = dynamicEligibility.equation;
                                ViewGroup viewGroup = null;
                                try {
                                    // The view is built again from formQuestionDbModel to read its
                                    // selected keys. If building throws CustomException, the view
                                    // stays null and is passed on as null.
                                    viewGroup = getViewOnType.getView(formQuestionDbModel);
                                } catch (CustomException e) {
                                    e.printStackTrace();
                                }
                                String[] equationArray = null;
                                if (getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, viewGroup, arlDBQuestionsList.get(questionPointer)) != null) {
                                    equationArray = getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, viewGroup, arlDBQuestionsList.get(questionPointer)).split("§");
                                }
                                if (equationArray != null && equationArray.length > 0) {
                                    for (int i = 0; i < equationArray.length; i++) {
                                        dynamicEligibility.equation = dynamicEligibility.equation.replaceAll("\\b" + equationArray[i] + "\\b", "true");
                                    }
                                }
                                List<Integer> list = new ArrayList<>();
                                // Here each digit character is taken on its own and replaced
                                // wherever it appears, so 12 is handled as the digits 1 and 2.
                                for (int i = 0; i < dynamicEligibility.equation.length(); i++) {
                                    if (Character.isDigit(dynamicEligibility.equation.charAt(i))) {
                                        list.add(Integer.parseInt(String.valueOf(dynamicEligibility.equation.charAt(i))));
                                    }
                                }
                                for (int number : list) {
                                    if (dynamicEligibility.equation.contains(String.valueOf(number))) {
                                        dynamicEligibility.equation = dynamicEligibility.equation.replaceAll(String.valueOf(number), "false");
                                    }
                                }

                                if (CommonUtils.getResultFinal(dynamicEligibility.equation)) {
                                    if (dynamicEligibility.action_type.equalsIgnoreCase("eligibility")) {
                                        if (dynamicEligibility.eligibility.equalsIgnoreCase("0")) {
                                            listOut.remove(listOut.size() - 1);
                                        }
                                    } else if (dynamicEligibility.action_type.equalsIgnoreCase("potential")) {
                                        if (dynamicEligibility.potential.equalsIgnoreCase("0")) {
                                            potentialListOut.remove(potentialListOut.size() - 1);
                                        }
                                    } else if (dynamicEligibility.action_type.equalsIgnoreCase("skip_form")) {
                                        String[] formIds = dynamicEligibility.skiped_form.split(",");
                                        for (int j = 0; j < formIds.length; j++) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            new StakeHolderFormListTable(myDataBase).updateSkipForm(appSession.getUserId(), formIds[j], strStakeHolderId, 0);
                                        }
                                    } else if (dynamicEligibility.action_type.equalsIgnoreCase("skip_question")) {
                                        String[] questionIds = dynamicEligibility.skiped_question.split(",");
                                        for (int j = 0; j < questionIds.length; j++) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
                                            String questionSkip = potentialFollowUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionIds[j], strStakeHolderId);
                                            if (questionSkip != null && !questionSkip.equalsIgnoreCase("")) {
                                                potentialFollowUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionIds[j], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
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
                        List<SkipSettingModel> skipSettingModelList = new SkipSettingTable(myDataBase).getSkipSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (skipSettingModelList != null && skipSettingModelList.size() > 0) {
                            for (SkipSettingModel skipSetting : skipSettingModelList) {
                                if (skipSetting.skip_based_on != null && skipSetting.skip_based_on.equalsIgnoreCase("range_based")) {
                                    if (skipSetting.start_value != null && skipSetting.end_value != null) {
                                        int count = Integer.parseInt(answerData);
                                        //if range between start and end value
                                        if (Integer.parseInt(skipSetting.start_value) <= count && count <= Integer.parseInt(skipSetting.end_value)) {
                                            // Inside the range, form_skip sets the listed forms to
                                            // 0, as the forward pass does.
                                            if (skipSetting.action_type.equalsIgnoreCase("form_skip")) {
                                                String[] formIds = skipSetting.skip_questions.split(",");
                                                for (int j = 0; j < formIds.length; j++) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    new StakeHolderFormListTable(myDataBase).updateSkipForm(appSession.getUserId(), formIds[j], strStakeHolderId, 0);
                                                }
                                            } else if (skipSetting.action_type.equalsIgnoreCase("question_skip")) {
                                                String[] questionIds = skipSetting.skip_questions.split(",");
                                                for (int j = 0; j < questionIds.length; j++) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
                                                    String questionSkip = potentialFollowUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionIds[j], strStakeHolderId);
                                                    if (questionSkip != null && !questionSkip.equalsIgnoreCase("") && arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionSkip)) {
                                                        potentialFollowUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionIds[j], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    } else if (arlDBQuestionsList.get(questionPointer).options != null && arlDBQuestionsList.get(questionPointer).options.size() > 0) {
                        for (OptionsModel options : arlDBQuestionsList.get(questionPointer).options) {
                            if (options != null) {
                                if (options.value != null && options.in_out != null) {
                                    // The stored answer is compared with each option value. A
                                    // match with in_out "0", or with potential_in_out "0", removes
                                    // the last entry of that list.
                                    if (options.value.equalsIgnoreCase(answerData) && options.in_out.equals("0")) {
                                        listOut.remove(listOut.size() - 1);
                                    }
                                }
                                if (options.value != null && options.potential_in_out != null) {
                                    if (options.value.equalsIgnoreCase(answerData) && options.potential_in_out.equals("0")) {
                                        potentialListOut.remove(potentialListOut.size() - 1);
                                    }
                                }
                            }
                        }
                    }
                }

                if (arlDBQuestionsList.get(questionPointer).logic != null && arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern != null) {
                    skipFields(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, false, arlDBQuestionsList.get(questionPointer).options);
                } else {
                    LogicModel logicModel = new LogicModel();
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    logicModel.field_skip_pattern = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                    if (logicModel.field_skip_pattern != null && logicModel.field_skip_pattern.size() > 0) {
                        arlDBQuestionsList.get(questionPointer).logic = logicModel;
                        skipFields(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, false, arlDBQuestionsList.get(questionPointer).options);

                    }

                }

                if (arlDBQuestionsList.get(questionPointer).logic != null && arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern != null) {
                    skipForm(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, false);
                } else {
                    LogicModel logicModel = new LogicModel();
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    logicModel.form_skip_pattern = new FormSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                    if (logicModel.form_skip_pattern != null && logicModel.form_skip_pattern.size() > 0) {
                        arlDBQuestionsList.get(questionPointer).logic = logicModel;
                        skipForm(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, false);
                    }
                }

                // auto fill functions
                if (!TextUtils.isEmpty(formQuestionDbModel.replacement_setting) && formQuestionDbModel.replacement_setting.equalsIgnoreCase("1")) {
                    // replace_token is used as a regular expression and answerId as the
                    // replacement text, so $ or \ in the answer have a special meaning to
                    // replaceAll.
                    ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
                    String answerId = "";
                    try {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                        replacementAutoFillModel = questionTitleReplacementTable.getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A replacement form type other than the six handled leaves answerId empty,
                    // and nothing is replaced.
                    if (replacementAutoFillModel != null) {
                        if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            answerId = new StakeholderViewDetailTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                        } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Study Form")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            answerId = new FormActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());
                        } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            answerId = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());
                        } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            answerId = new ScreeningFormActivityQuetionTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());
                        } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            answerId = new FollowUpQuestionAnswerTable(myDataBase).getAnswerById(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                        } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Event Form")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            answerId = new FollowUpQuestionAnswerTable(myDataBase).getAnswerById(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                        }


                        if (formQuestionDbModel.title_replacement != null && formQuestionDbModel.title_replacement.equalsIgnoreCase("1")) {
                            if (!TextUtils.isEmpty(answerId)) {
                                formQuestionDbModel.questionTitle = formQuestionDbModel.questionTitle.replaceAll(replacementAutoFillModel.replace_token, answerId);
                            }
                        }
                        if (formQuestionDbModel.option_replacement != null && formQuestionDbModel.option_replacement.equalsIgnoreCase("1")) {
                            if (!TextUtils.isEmpty(answerId)) {
                                List<OptionsModel> replaceOptions = new ArrayList<>();
                                if (formQuestionDbModel.options.size() > 0) {
                                    for (int i = 0; i < formQuestionDbModel.options.size(); i++) {
                                        OptionsModel optionsModel = formQuestionDbModel.options.get(i);
                                        // Options are changed in place on formQuestionDbModel, so
                                        // the replaced text stays for later displays of the same
                                        // model.
                                        optionsModel.value = optionsModel.value.replaceAll(replacementAutoFillModel.replace_token, answerId);
                                        optionsModel.key = optionsModel.key.replaceAll(replacementAutoFillModel.replace_token, answerId);
                                        replaceOptions.add(optionsModel);
                                    }
                                    formQuestionDbModel.options.clear();
                                    formQuestionDbModel.options.addAll(replaceOptions);
                                }
                            }
                        }
                    }
                }

                // Moving to a question without an add-more entry resets the extra-response state.
                if (isFirstTimeAddMap != null && !isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                    countMoreResponse = 0;
                    addMoreResponse.clear();
                }
                //getting data for back
                if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                    // One view is added per stored answer, and countMoreResponse starts at the
                    // number of stored answers.
                    setValueToScreen(formQuestionDbModel, false);
                    binding.llAnswer.removeAllViews();
                    List<String> answerList = mapAddMore.get(formQuestionDbModel.questionId);
                    countMoreResponse = answerList.size();
                    for (String answer1 : answerList) {
                        formQuestionDbModel.answer = answer1;
                        setView(formQuestionDbModel, true);
                    }
                    if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                        if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                            for (int i = 0; i < tempDBMultiAnswerList.size(); i++) {
                                if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1") && tempDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }

                                    String answer1 = new PotentialMultifieldAnswerTable(myDataBase).getAnswer(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, tempDBMultiAnswerList.get(i).questionData.questionId, strGenerateId);
                                    if (answer1.contains("[")) {
                                        // if multiple answer contain
                                        List<String> listDta = new Gson().k(answer1, ArrayList.class);
                                        int j = 0;
                                        for (int k = 0; k < binding.llMultiField.getChildCount(); k++) {
                                            if (binding.llMultiField.getChildAt(k).getId() != 0 && binding.llMultiField.getChildAt(k).getId() == Integer.parseInt(arlDBMultiAnswerList.get(i).viewId)) {
                                                ViewGroup ll = (ViewGroup) binding.llMultiField.getChildAt(k);
                                                if (ll != null && ll.getChildCount() > 0) {
                                                    if (ll.getChildAt(0) instanceof EditText) {
                                                        ((EditText) ll.getChildAt(0)).setText(listDta.get(j));
                                                    }
                                                    j += 1;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // normal answer for not add more
                } else {
                    setValueToScreen(formQuestionDbModel, true);
                }

                // Back is hidden on the first question. The label returns to next on every index
                // but the last.
                if (questionPointer == 0) {
                    binding.tvBackQuestion.setVisibility(View.GONE);
                }
                if (questionPointer != maxQuestions - 1) {
                    binding.tvNext.setText(getString(R.string.next));
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (ActivityPreviewQuestionsBinding) f_2.j(this, R.layout.activity_preview_questions);
        hbncApplication = (HBNCApplication) getApplicationContext();
        mContext = PreviewPotentialFormActivity.this;
        appSession = new AppSession(mContext);
        org.greenrobot.eventbus.c_2.c().n(this);
        // The writable database is opened before the setup calls below. Every later access reopens
        // it if it has been closed.
        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

        getIntentValues();
        getIds();
        setListeners();
        setHeader();
        getFormVersion();
        // The tracker is created and updated before callApi. Results come back to this activity
        // through LocationResult.
        locationTracker = LocationTracker.getInstance(mContext, this);
        locationTracker.onUpdateLocation();
        callApi();


    }

    @j_2
    public void onEventMainThread(String message) {
        // Only the text interact_user is acted on, and it opens the dialog to re-enter the
        // password. Null or any other message is ignored.
        if (message != null && message.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(this, PreviewPotentialFormActivity.this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The cookie holds the time of the last resume and 0 while the activity is paused. The
        // logout timer runs only while the activity is in the foreground.
        appSession.setCookie(0L);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           final String[] permissions, final int[] grantResults) {
        // Only the first result is checked. A grant for request code 1 runs callApi again.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Snackbar.x(binding.llHeader.tvHeader, "Permission Granted.",
                    Snackbar.LENGTH_LONG).s();
            if (requestCode == 1) {
                callApi();
            }
        } else {
            Snackbar.x(binding.llHeader.tvHeader, "Permission Denied.",
                    Snackbar.LENGTH_LONG).s();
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
        // Every user interaction restarts the logout timer.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

}
