package org.bralaza.activity.common;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.d_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.ContactInfoFormQuestionAnswerTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.MedicalFormQuestionAnswerTable;
import org.bralaza.database.MultiFieldDetailScreeningTable;
import org.bralaza.database.PotentialFollowUpQuestionAnswerTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.database.SyncCreateStakeHolderTable;
import org.bralaza.database.SyncDetailScreeningTable;
import org.bralaza.database.SyncScreeningFormTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.databinding.ActivityAllQuestionWiseFormBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.location.LocationResult;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.ValidationConditionModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SkipQuestionListeners;
import org.bralaza.utils.SomaarthUtils;

/**
 * Shows every question of a detail screening form on one screen and handles back, full save with
 * validation, and partial save without validation for a single stakeholder.
 */
public class DetailScreeningAllQuestionActivity extends d_2 implements LocationResult, View.OnClickListener, SkipQuestionListeners, LogOutTimerUtil.LogOutListener {
    private AppSession appSession;
    private ActivityAllQuestionWiseFormBinding binding;
    private ViewGroup viewAnswer;
    private Activity mContext;
    private SQLiteDatabase myDataBase;
    private GetViewOnType getViewOnType;
    private ValidationOfAllView validationOfAllView;
    /**
     * Shared across the validation loop and the save check. Whatever value it holds when the loop
     * ends decides whether anything is saved.
     */
    private boolean isValid;
    /**
     * Question definitions in display order. Each index lines up with the same index in
     * arlDBAnswerList, and both clicks below rely on that pairing.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    /**
     * Holds one entry per question at the same index as arlDBQuestionsList. viewId is the rendered
     * answer view's id kept as a string and parsed back with Integer.parseInt.
     */
    private List<FormAnswerDbModel> arlDBAnswerList = new ArrayList<>();
    /**
     * Sub-answers of MultipleFields questions. Each is tied to its parent question through
     * multiFieldId.
     */
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    /**
     * Records, for each option of a choice question, whether it is the selected option and has a
     * follow-up form. It is added to on each save and is not cleared in this class.
     */
    private List<Boolean> listOut = new ArrayList<>();
    private String strFormId, strBatchId, strStakeHolderId, strQcType;
    private String startDate;
    private List<Boolean> isValidList;
    private String latitude, longitude;
    private LinearLayout llMain;
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tvNext) {
            // With no questions loaded there is nothing to validate or save, so the click does
            // nothing.
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0) {
                return;
            }
            isValidList = new ArrayList<>();

            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                // Each question starts out valid. A question that is optional, hidden and has no
                // date conditions passes untouched.
                isValid = true;
                // The answer list is read at the question's own index, so both lists must have the
                // same length and order.
                viewAnswer = llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(i).viewId));
                try {
                    // Required answers are enforced only while their view is visible. A question
                    // hidden by skip logic can stay empty.
                    if (arlDBQuestionsList.get(i).required != null)
                        if (arlDBQuestionsList.get(i).required.equalsIgnoreCase("1") && viewAnswer.isShown()) {
                            isValid = validationOfAllView.doValidationOnView(viewAnswer, arlDBAnswerList.get(i).questionData.questionType, arlDBQuestionsList.get(i).matrixType, arlDBQuestionsList.get(i));
                        }
                    if (isValid) {
                        if (arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {

                            // Sub-fields are matched to this parent by multiFieldId. The first
                            // sub-field that fails validation stops checking the rest.
                            if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                                for (int j = 0; j < arlDBMultiAnswerList.size(); j++) {
                                    if (arlDBMultiAnswerList.get(j).multiFieldId.equalsIgnoreCase(arlDBAnswerList.get(i).questionId)) {
                                        ViewGroup viewMultiAnswer = binding.llMain.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(j).viewId));
                                        isValid = validationOfAllView.doValidationOnView(viewMultiAnswer, arlDBMultiAnswerList.get(j).questionData.questionType, arlDBMultiAnswerList.get(j).questionData.matrixType, arlDBMultiAnswerList.get(j).questionData);
                                        if (!isValid) {
                                            break;
                                        }
                                    }
                                }
                            }

                        }
                    }

                    // The answer is read even for optional questions. Any non-empty, visible
                    // answer still goes through view validation, so format checks apply without
                    // the required flag.
                    if (isValid) {
                        /*Fetch Data Of View*/
                        String pre_answer = getViewOnType.getAnswerByView(arlDBAnswerList.get(i).questionData.questionType, viewAnswer, arlDBQuestionsList.get(i));
                        /*End Of Fetch Code*/
                        if (pre_answer.length() > 0 && viewAnswer.isShown()) {
                            isValid = validationOfAllView.doValidationOnView(viewAnswer, arlDBAnswerList.get(i).questionData.questionType, arlDBQuestionsList.get(i).matrixType, arlDBQuestionsList.get(i));
                        }

                        // Date questions also get cross-question comparisons taken from stored
                        // validation conditions.
                        if (arlDBQuestionsList.get(i).questionType.toString().equalsIgnoreCase("Date")) {
                            // The database handle can be found closed at this point. It is
                            // reopened before every table access, and the same check is repeated
                            // before each lookup below.
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);

                            List<ValidationConditionModel> arlValidationCondition = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                            if (arlValidationCondition != null && arlValidationCondition.size() > 0) {
                                for (int k = 0; k < arlValidationCondition.size(); k++) {

                                    // Only conditions whose ID equals this question's id are
                                    // evaluated.
                                    if (arlDBQuestionsList.get(i).questionId.equalsIgnoreCase(arlValidationCondition.get(k).ID)) {
                                        JSONObject jsExpression = new JSONObject(arlValidationCondition.get(k).expression);
                                        // The condition's parts sit in the array under key "1".
                                        // Index 0 is not read, and indexes 1 to 5 follow the
                                        // layout in the comment below.
                                        JSONArray expressionArray = (JSONArray) jsExpression.get("1");
                                        String operator = "", skipFormId = "", formType = "", skipQuestionId = "", message = "";
                                        /*
                                         * 1->Operator
                                         * 2->Form ID
                                         * 3->Form Type
                                         * 4->Question ID
                                         * 5->Error Message*/
                                        if (expressionArray != null && expressionArray.length() > 0) {
                                            operator = (String) expressionArray.get(1);
                                            skipFormId = (String) expressionArray.get(2);
                                            formType = (String) expressionArray.get(3);
                                            skipQuestionId = (String) expressionArray.get(4);
                                            message = (String) expressionArray.get(5);
                                        }
                                        String skipAnswer = "";
                                        // A condition that points to another form takes the
                                        // referenced answer from that form's stored table, picked
                                        // by form type. A condition on this same form reads the
                                        // live answer from the screen instead. A form type that
                                        // matches none of the branches leaves skipAnswer empty.
                                        if (skipFormId != null && !skipFormId.equalsIgnoreCase(strFormId)) {
                                            if (formType != null && formType.equalsIgnoreCase("Stack Holder Form")) {
                                                try {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    skipAnswer = new StakeholderViewDetailTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), skipQuestionId, skipFormId, strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    skipAnswer = "";
                                                }
                                                // Fall back to the stakeholder creation data when the detail has no answer
                                                if (skipAnswer.equalsIgnoreCase("")) {
                                                    try {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        skipAnswer = new SyncCreateStakeHolderTable(myDataBase).getAnswerStakeholder(appSession.getUserId(), skipQuestionId, strStakeHolderId);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } else if (formType != null && formType.equalsIgnoreCase("Screening Form")) {
                                                try {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    skipAnswer = new SyncScreeningFormTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), skipQuestionId, skipFormId, appSession.getUserLanguageId());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (formType != null && formType.equalsIgnoreCase("Potential Form")) {
                                                try {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    skipAnswer = new PotentialFollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), skipQuestionId, skipFormId, strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (formType != null && formType.equalsIgnoreCase("Tracking Form")) {
                                                try {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    skipAnswer = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), skipQuestionId, skipFormId, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (formType != null && formType.equalsIgnoreCase("Medical Report Form")) {
                                                try {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    skipAnswer = new MedicalFormQuestionAnswerTable(myDataBase, mContext).getAnswerOfQuestionIdStake(appSession.getUserId(), skipQuestionId, skipFormId, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (formType != null && formType.equalsIgnoreCase("Follow Up Form")) {
                                                try {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    skipAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), skipQuestionId, skipFormId, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (formType != null && formType.equalsIgnoreCase("Contact Us Form")) {
                                                try {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    skipAnswer = new ContactInfoFormQuestionAnswerTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), skipQuestionId, skipFormId, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (formType != null && formType.equalsIgnoreCase("Study Form")) {
                                                try {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    skipAnswer = new FormActivityQuestionsTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), skipQuestionId, skipFormId, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else {
                                            // Same-form lookups scan every answer for the
                                            // referenced question id and read it only when its
                                            // view is visible. A hidden or missing question leaves
                                            // skipAnswer empty.
                                            if (arlDBAnswerList.size() > 0) {
                                                for (int j = 0; j < arlDBAnswerList.size(); j++) {

                                                    if (arlDBAnswerList.get(j).questionId.equalsIgnoreCase(skipQuestionId)) {
                                                        // This reassigns the shared viewAnswer field. The
                                                        // current question's answer was already read into
                                                        // pre_answer, so the comparison below is not
                                                        // affected.
                                                        viewAnswer = llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(j).viewId));
                                                        if (viewAnswer.isShown()) {
                                                            skipAnswer = getViewOnType.getAnswerByView(arlDBAnswerList.get(j).questionData.questionType, viewAnswer, arlDBQuestionsList.get(i));
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        SimpleDateFormat simpleDateFormat;
                                        Date dateOfCur = null, dateOfSkipQ = null;
                                        // Empty answers and placeholder values are not parsed as dates
                                        if (pre_answer != null && !pre_answer.equalsIgnoreCase("") && !pre_answer.equalsIgnoreCase("99-99-9999") && !pre_answer.equalsIgnoreCase("99-99-9999 99:99") && !pre_answer.equalsIgnoreCase("99:99") && !pre_answer.equalsIgnoreCase("9999999999999999")) {
                                            // The date pattern is chosen by the length of the part
                                            // before the first dash. A four-character first part
                                            // is read as yyyy-MM-dd and a two-character first part
                                            // as dd-MM-yyyy.
                                            if (pre_answer.contains("-")) {
                                                int length = pre_answer.split("-")[0].length();
                                                if (length > 2) {
                                                    simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                                } else {
                                                    simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                                                }
                                                dateOfCur = simpleDateFormat.parse(pre_answer);
                                            } else {
                                                // A value without dashes goes to the legacy
                                                // Date(String) parser. If that parse throws, the
                                                // exception is caught at the end of this question's
                                                // try block. The loop then moves on without reaching
                                                // the break.
                                                dateOfCur = new Date(pre_answer);
                                            }

                                        }
                                        // The referenced answer goes through the same placeholder
                                        // filter and pattern choice as the current answer, so the
                                        // two dates are parsed the same way.
                                        if (skipAnswer != null && !skipAnswer.equalsIgnoreCase("") && !skipAnswer.equalsIgnoreCase("99-99-9999") && !skipAnswer.equalsIgnoreCase("99-99-9999 99:99") && !skipAnswer.equalsIgnoreCase("99:99") && !skipAnswer.equalsIgnoreCase("9999999999999999")) {
                                            if (skipAnswer.contains("-")) {
                                                int length = skipAnswer.split("-")[0].length();
                                                if (length > 2) {
                                                    simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                                } else {
                                                    simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                                                }
                                                dateOfSkipQ = simpleDateFormat.parse(skipAnswer);
                                            } else {
                                                dateOfSkipQ = new Date(skipAnswer);
                                            }
                                        }
                                        // When the referenced question is unset or "none", or
                                        // either date is missing or a placeholder, this condition
                                        // is skipped and the question keeps its current validity.
                                        if (skipQuestionId == null || skipQuestionId.equalsIgnoreCase("") || skipQuestionId.equalsIgnoreCase("none") || dateOfCur == null || dateOfSkipQ == null) {
                                            continue;
                                        }
                                        // The current answer is always the left operand and the
                                        // referenced answer the right one. A failed comparison
                                        // shows the condition's own message. An operator not
                                        // listed here leaves isValid as it was.
                                        switch (operator) {
                                            case ">":
                                                if (dateOfCur.after(dateOfSkipQ)) {
                                                    isValid = true;
                                                } else {
                                                    CommonUtils.showToast(mContext, message, true);
                                                    isValid = false;
                                                }
                                                break;
                                            case "<":
                                                if (dateOfCur.before(dateOfSkipQ)) {
                                                    isValid = true;
                                                } else {
                                                    CommonUtils.showToast(mContext, message, true);
                                                    isValid = false;
                                                }
                                                break;
                                            case "=":
                                                // Date.equals compares exact milliseconds. Two
                                                // values parsed with the day-only patterns meet at
                                                // midnight, so the same calendar day compares equal.
                                                if (dateOfCur.equals(dateOfSkipQ)) {
                                                    isValid = true;
                                                } else {
                                                    CommonUtils.showToast(mContext, message, true);
                                                    isValid = false;
                                                }

                                                break;
                                            case "!=":
                                                isValid = true;
                                                if (dateOfCur.equals(dateOfSkipQ)) {
                                                    CommonUtils.showToast(mContext, message, true);
                                                    isValid = false;
                                                }

                                                break;
                                            case ">=":
                                                // Inclusive comparisons are built from equals plus
                                                // after or before, because Date has no single
                                                // inclusive method.
                                                if (dateOfCur.equals(dateOfSkipQ) || dateOfCur.after(dateOfSkipQ)) {
                                                    isValid = true;
                                                } else {
                                                    CommonUtils.showToast(mContext, message, true);
                                                    isValid = false;
                                                }

                                                break;

                                            case "<=":
                                                if (dateOfCur.equals(dateOfSkipQ) || dateOfCur.before(dateOfSkipQ)) {
                                                    isValid = true;
                                                } else {
                                                    CommonUtils.showToast(mContext, message, true);
                                                    isValid = false;
                                                }

                                                break;
                                        }

                                    }
                                }
                            }
                        }
                    }

                    // The first invalid question ends validation, and isValid stays false for the
                    // save check below.
                    if (!isValid) {
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
            // Answers are written only when the validation loop ended valid.
            if (isValid) {

                // Second pass over all questions. It reads each answer again, applies field and
                // form skip logic, then stores the answer at its position i.
                for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                    viewAnswer = llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(i).viewId));
                    String pre_answer = getViewOnType.getAnswerByView(arlDBAnswerList.get(i).questionData.questionType, viewAnswer, arlDBQuestionsList.get(i));
                    // Skip logic runs before the save, so the views it shows or hides match the
                    // answers being stored.
                    skipFields(pre_answer, arlDBQuestionsList.get(i).logic.field_skip_pattern, arlDBQuestionsList.get(i).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(i).stakeHolderId, true, arlDBQuestionsList.get(i).options);
                    skipForm(pre_answer, arlDBQuestionsList.get(i).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(i).options, true);


                    String answerType = arlDBQuestionsList.get(i).questionType.toLowerCase();
                    // Only checkbox, radio and dropdown questions are compared against their
                    // options. Null options and null option values add no entry.
                    if (answerType.equals("checkbox") || answerType.equals("radio") || answerType.equals("dropdown")) {
                        for (OptionsModel model : arlDBQuestionsList.get(i).options) {
                            if (model != null && model.value != null) {
                                // Option values are compared case-insensitively to the full answer
                                // string. A checkbox answer holding several values can match no
                                // single option.
                                if (model.value.equalsIgnoreCase(pre_answer)) {
                                    if (model.followup_form_id != null && model.followup_form_id.trim().length() > 0) {
                                        listOut.add(true);
                                    } else {
                                        listOut.add(false);
                                    }
                                } else {
                                    listOut.add(false);
                                }
                            }
                        }


                    }
                    if (arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {

                        if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                            for (int j = 0; j < arlDBMultiAnswerList.size(); j++) {
                                ViewGroup viewMulti = llMain.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(j).viewId));

                                String pre_answer_multi = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(j).questionData.questionType, viewMulti, arlDBMultiAnswerList.get(j).questionData);
                                try {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    MultiFieldDetailScreeningTable multiFieldTable = new MultiFieldDetailScreeningTable(myDataBase);

                                    // The flag is "1" when the sub-answer has any non-blank text
                                    // and "0" otherwise. The position i of the parent question is
                                    // stored with it.
                                    String flag = "0";

                                    if (pre_answer_multi.trim().length() != 0) {

                                        flag = "1";

                                    }
                                    multiFieldTable.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(i).questionId, arlDBMultiAnswerList.get(j).questionData.questionId, pre_answer_multi, flag, "1", strFormId, appSession.getUserLanguageId(), 0, i, strStakeHolderId, startDate);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }


                    }
                    try {
                        // A failed save for one question is printed and the loop goes on, so the
                        // other answers are still stored.
                        saveValueOfAnswerInDatabase(arlDBQuestionsList.get(i).questionId, appSession.getUserId(), pre_answer, "1", i);
                        if (arlDBQuestionsList.get(i).questionType.toLowerCase().equalsIgnoreCase("audio")) {

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


                try {
                    // Final submission happens only when the button reads "Submit". Otherwise the
                    // answers are stored locally and the screen stays open.
                    if (binding.tvNext.getText().toString().equalsIgnoreCase("Submit")) {
                        if (listOut.size() > 0) {
                            for (int k = 0; k < listOut.size(); k++) {
                                if (listOut.get(k)) {
                                }


                            }
                        }
                        // submitData runs after every answer in the loop above has been stored.
                        submitData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else if (id == R.id.tv_partially_submit) {
            // Partial submit stores every answer with no validation at all, so required and date
            // rules are not checked here.
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {

                viewAnswer = llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(i).viewId));
                String pre_answer = getViewOnType.getAnswerByView(arlDBAnswerList.get(i).questionData.questionType, viewAnswer, arlDBQuestionsList.get(i));
                skipFields(pre_answer, arlDBQuestionsList.get(i).logic.field_skip_pattern, arlDBQuestionsList.get(i).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(i).stakeHolderId, true, arlDBQuestionsList.get(i).options);
                skipForm(pre_answer, arlDBQuestionsList.get(i).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(i).options, true);
                if (arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {

                    if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                        for (int j = 0; j < arlDBMultiAnswerList.size(); j++) {
                            ViewGroup viewMulti = llMain.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(j).viewId));

                            String pre_answer_multi = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(j).questionData.questionType, viewMulti, arlDBMultiAnswerList.get(j).questionData);
                            try {

                                // This path builds the multi-field table from the context instead
                                // of the reopened database handle.
                                MultiFieldDetailScreeningTable multiFieldTable = new MultiFieldDetailScreeningTable(mContext);

                                String flag = "0";

                                if (pre_answer_multi.trim().length() != 0) {

                                    flag = "1";

                                }
                                // Sub-answers are stored the same way as on full save, with the
                                // flag marking non-blank text.
                                multiFieldTable.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(i).questionId, arlDBMultiAnswerList.get(j).questionData.questionId, pre_answer_multi, flag, "1", strFormId, appSession.getUserLanguageId(), 0, i, strStakeHolderId, startDate);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }


                }
                try {
                    saveValueOfAnswerInDatabase(arlDBQuestionsList.get(i).questionId, appSession.getUserId(), pre_answer, "1", i);
                    if (arlDBQuestionsList.get(i).questionType.toLowerCase().equalsIgnoreCase("audio")) {

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            List<AnswerFormData> arlAnswer = new ArrayList<>();
            // This local list hides the field of the same name. It is filled from the database, so
            // the snapshot holds the answers just saved rather than the screen's question models.
            List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
            arlDBQuestionsList.addAll(getAllDataFromDatabase());
            if (arlDBQuestionsList.size() > 0) {
                AnswerFormData answerData;
                for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                    answerData = new AnswerFormData();

                    answerData.question_id = arlDBQuestionsList.get(i).questionId;
                    // A missing answer is stored as an empty string, so every question still has a
                    // row in the synced record.
                    answerData.question_answer = arlDBQuestionsList.get(i).answer != null ? arlDBQuestionsList.get(i).answer : "";
                    answerData.question_key = arlDBQuestionsList.get(i).questionKey;
                    answerData.question_title = arlDBQuestionsList.get(i).questionTitle;
                    answerData.question_type = arlDBQuestionsList.get(i).questionType;
                    arlAnswer.add(answerData);
                }
            }
            SyncDetailScreeningTable detailTable = new SyncDetailScreeningTable(mContext);

            // The record is inserted with status "incomplete", and the current timestamp fills two
            // positions. latitude and longitude go in exactly as they are held by this activity.
            detailTable.insertToTable(arlAnswer, appSession.getUserId(), appSession.getProjectId(), appSession.getRoleId(), strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(), "incomplete", 0, strBatchId, latitude, longitude, appSession.getActivityId(), appSession.getSubjectId(), startDate, SomaarthUtils.getCTimeStamp());
            Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
            // The form list gets the same "incomplete" status before the screen closes, so the
            // partial record shows up there.
            updateFormList("incomplete");
            mContext.finish();
        }
    }
}
