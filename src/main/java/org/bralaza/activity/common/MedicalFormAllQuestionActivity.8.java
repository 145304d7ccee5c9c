package org.bralaza.activity.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.d_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.bralaza.AppSession;
import org.bralaza.database.ContactInfoFormQuestionAnswerTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.MultiFieldMedicalReportFormTable;
import org.bralaza.database.PotentialFollowUpQuestionAnswerTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.database.SyncCreateStakeHolderTable;
import org.bralaza.database.SyncScreeningFormTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.databinding.ActivityAllQuestionWiseFormBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.location.LocationResult;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.ValidationConditionModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SkipQuestionListeners;
import org.bralaza.utils.ViewReturnListener;

/**
 * Screen that shows all questions of a form together. On Next or Submit it checks every visible
 * answer, including date comparisons against other forms, and then stores the answers.
 */
public class MedicalFormAllQuestionActivity extends d_2 implements LocationResult, View.OnClickListener,
        SkipQuestionListeners, LogOutTimerUtil.LogOutListener, ViewReturnListener {
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBAnswerList = new ArrayList<>();
    private GetViewOnType getViewOnType;
    private ViewGroup viewAnswer;


    private AppSession appSession;
    private SQLiteDatabase myDataBase;
    private boolean isValid;

    /**
     * Follow-up markers gathered while saving, one entry per option of each choice question.
     */
    private List<Boolean> listOut = new ArrayList<>();

    private String strFormId;
    private String strGenerateId;
    private String strStakeHolderId;

    private Activity mContext;
    private ValidationOfAllView validationOfAllView;

    private List<Boolean> isValidList;
    private ActivityAllQuestionWiseFormBinding binding;
    private String startDate;
    private ProgressDialog progressDialogBack;


    /**
     * Runs on the main thread once the task finishes. It validates every question on the screen,
     * then saves all answers and submits if the button reads "Submit".
     */
    class AsyncTaskNextQuestion extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // An empty question list returns here. This skips validation, saving and the dialog
            // dismissal at the end of the method.
            if (null != arlDBQuestionsList && arlDBQuestionsList.size() == 0)
                return;
            isValidList = new ArrayList<>();
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                // arlDBAnswerList is read with the same index as arlDBQuestionsList, so both lists
                // must share order and length. The stored viewId is a string holding the integer
                // id of the answer view inside llMain.
                viewAnswer = binding.llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(i).viewId));

                // isValid is reset for every question. The outer loop stops at the first question
                // that ends invalid, and that false value then blocks the whole save below.
                isValid = true;
                try {
                    // Only questions marked required with "1" are checked here. Views that are not
                    // shown are never validated, because skip logic may have hidden them.
                    if (null != arlDBQuestionsList.get(i).required && arlDBQuestionsList.get(i).required.equalsIgnoreCase("1") && viewAnswer.isShown()) {
                        isValid = validationOfAllView.doValidationOnView(viewAnswer, arlDBAnswerList.get(i).questionData.questionType, arlDBQuestionsList.get(i).matrixType, arlDBQuestionsList.get(i));
                    }


                    // The child fields of a MultipleFields question are found by a multiFieldId
                    // equal to the parent's questionId. Only required children that are currently
                    // shown are validated.
                    if (isValid && arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("MultipleFields")
                            && (null != arlDBMultiAnswerList && arlDBMultiAnswerList.size() > 0)) {
                        for (int j = 0; j < arlDBMultiAnswerList.size(); j++) {
                            if (arlDBMultiAnswerList.get(j).multiFieldId.equalsIgnoreCase(arlDBAnswerList.get(i).questionId)) {
                                if (null != arlDBMultiAnswerList.get(j).questionData.required && arlDBMultiAnswerList.get(j).questionData.required.equalsIgnoreCase("1")) {

                                    ViewGroup mainMultiLinear = binding.llMain.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(j).viewId));
                                    if (mainMultiLinear.isShown())
                                        isValid = validationOfAllView.doValidationOnView(mainMultiLinear, arlDBMultiAnswerList.get(j).questionData.questionType, arlDBMultiAnswerList.get(j).questionData.matrixType, arlDBMultiAnswerList.get(j).questionData);

                                    // This ends only the child loop. The outer loop stops through
                                    // the isValid check at the bottom of the question.
                                    if (!isValid) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if (isValid) {
                        String answer = getViewOnType.getAnswerByView(arlDBAnswerList.get(i).questionData.questionType, viewAnswer, arlDBQuestionsList.get(i));
                        // An answered question is validated even when it is not required, so
                        // optional fields still have to hold valid input once filled in.
                        if (answer.length() > 0) {
                            if (viewAnswer.isShown()) {
                                isValid = validationOfAllView.doValidationOnView(viewAnswer, arlDBAnswerList.get(i).questionData.questionType, arlDBQuestionsList.get(i).matrixType, arlDBQuestionsList.get(i));
                            }
                        }
                        // Date questions are also compared against another field's date, following
                        // the validation conditions stored for this user, form and question.
                        if (arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("Date")) {
                            // The database handle may have been closed elsewhere, so it is
                            // reopened before each query.
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            List<ValidationConditionModel> listValidationCondition = new ValidationConditionTable(myDataBase).getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                            if (null != listValidationCondition && listValidationCondition.size() > 0) {
                                for (int j = 0; j < listValidationCondition.size(); j++) {
                                    if (arlDBQuestionsList.get(i).questionId.equalsIgnoreCase(listValidationCondition.get(j).ID)) {
                                        String exp = listValidationCondition.get(j).expression;
                                        JSONObject jsonObjectExp = new JSONObject(exp);
                                        // The condition expression is a JSON object whose key "1"
                                        // holds an array. Position 1 is the operator, 2 the form
                                        // id of the compared field, 3 that form's type, 4 the
                                        // compared field id and 5 the error message. Position 0 is
                                        // not read.
                                        JSONArray jsonArrayBuilder = (JSONArray) jsonObjectExp.get("1");
                                        String operator = "";
                                        String field_id_regDate = "";
                                        String field_id_reg_type = "";
                                        String field_id = "";
                                        String error_message = "";
                                        if (null != jsonArrayBuilder && jsonArrayBuilder.length() > 0) {
                                            operator = (String) jsonArrayBuilder.get(1);
                                            field_id_regDate = (String) jsonArrayBuilder.get(2);
                                            field_id_reg_type = (String) jsonArrayBuilder.get(3);
                                            field_id = (String) jsonArrayBuilder.get(4);
                                            error_message = (String) jsonArrayBuilder.get(5);
                                        }

                                        String answer_stake = "";
                                        // The compared field may sit in another form or in this
                                        // one. For another form, the stored answer is fetched from
                                        // the table matching the form type. For this form, the
                                        // else branch reads the live value from the screen.
                                        if (null != field_id_regDate && !field_id_regDate.equalsIgnoreCase(strFormId)) {
                                            if (null != field_id_reg_type && field_id_reg_type.equalsIgnoreCase("Stack Holder Form")) {
                                                try {
                                                    if (!myDataBase.isOpen())
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    answer_stake = new StakeholderViewDetailTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), field_id, field_id_regDate, strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                // For stakeholder forms, the synced stakeholder
                                                // table is consulted only when the view-detail table
                                                // returned an empty answer.
                                                if (answer_stake.equalsIgnoreCase("")) {
                                                    try {
                                                        if (!myDataBase.isOpen())
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        answer_stake = new SyncCreateStakeHolderTable(myDataBase).getAnswerStakeholder(appSession.getUserId(), field_id, strStakeHolderId);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                            } else if (null != field_id_reg_type && field_id_reg_type.equalsIgnoreCase("Screening Form")) {
                                                try {
                                                    if (!myDataBase.isOpen())
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    answer_stake = new SyncScreeningFormTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), field_id, field_id_regDate, appSession.getUserLanguageId());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (null != field_id_reg_type && field_id_reg_type.equalsIgnoreCase("Tracking Form")) {
                                                try {
                                                    if (!myDataBase.isOpen())
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    answer_stake = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), field_id, field_id_regDate, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (null != field_id_reg_type && field_id_reg_type.equalsIgnoreCase("Potential Form")) {
                                                try {
                                                    if (!myDataBase.isOpen())
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    answer_stake = new PotentialFollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), field_id, field_id_regDate, strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (null != field_id_reg_type && field_id_reg_type.equalsIgnoreCase("Study Form")) {
                                                try {
                                                    if (!myDataBase.isOpen())
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    answer_stake = new FormActivityQuestionsTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), field_id, field_id_regDate, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (null != field_id_reg_type && field_id_reg_type.equalsIgnoreCase("Follow Up Form")) {
                                                try {
                                                    if (!myDataBase.isOpen())
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    answer_stake = new FollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), field_id, field_id_regDate, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (null != field_id_reg_type && field_id_reg_type.equalsIgnoreCase("Contact Us Form")) {
                                                try {
                                                    if (!myDataBase.isOpen())
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    answer_stake = new ContactInfoFormQuestionAnswerTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), field_id, field_id_regDate, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else {
                                            // the compared field belongs to this form: read its answer from the screen
                                            if (arlDBAnswerList.size() > 0) {
                                                for (int k = 0; k < arlDBAnswerList.size(); k++) {
                                                    if (arlDBAnswerList.get(k).questionId.equalsIgnoreCase(field_id)) {
                                                        viewAnswer = binding.llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(k).viewId));
                                                        if (viewAnswer.isShown()) {
                                                            answer_stake = getViewOnType.getAnswerByView(arlDBAnswerList.get(k).questionData.questionType, viewAnswer, arlDBQuestionsList.get(i));
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        Date date1 = null;
                                        Date date2 = null;
                                        // Empty answers and answers equal to any of these fixed
                                        // patterns leave date1 null. Then no comparison runs for
                                        // this condition and the question keeps its earlier
                                        // result.
                                        if (null != answer && !answer.equalsIgnoreCase("") && !answer.equalsIgnoreCase("99-99-9999") && !answer.equalsIgnoreCase("99-99-9999 99:99") && !answer.equalsIgnoreCase("99:99") && !answer.equalsIgnoreCase("9999999999999999")) {
                                            SimpleDateFormat dateFormat = null;
                                            if (answer.contains("-"))
                                            {
                                                // The date format is chosen from the length of the
                                                // first dash-separated part. A four-character first
                                                // part parses as yyyy-MM-dd and a two-character one
                                                // as dd-MM-yyyy. A value with no dash goes to the
                                                // Date(String) constructor. Any parse error jumps to
                                                // the catch of this question and leaves isValid as
                                                // it was.
                                                if (answer.split("-")[0].length() > 2)
                                                    dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                                else
                                                    dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                                                date1 = dateFormat.parse(answer);
                                            }
                                            else
                                                date1 = new Date(answer);
                                        }

                                        if (null != answer_stake && !answer_stake.equalsIgnoreCase("") && !answer_stake.equalsIgnoreCase("99-99-9999") && !answer_stake.equalsIgnoreCase("99-99-9999 99:99") && !answer_stake.equalsIgnoreCase("99:99") && !answer_stake.equalsIgnoreCase("9999999999999999")) {
                                            SimpleDateFormat dateFormat = null;
                                            if (answer_stake.contains("-"))
                                            {
                                                if (answer_stake.split("-")[0].length() > 2)
                                                    dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                                else
                                                    dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                                                date2 = dateFormat.parse(answer_stake);
                                            }
                                            else
                                                date2 = new Date(answer_stake);
                                        }
                                        // A field id that is empty or "none" turns the condition
                                        // off even when both dates parsed.
                                        if (field_id != null && !field_id.equalsIgnoreCase("") && !field_id.equalsIgnoreCase("none")) {
                                            if (null != date1 && null != date2) {
                                                // Each matching condition overwrites isValid. When a
                                                // question has several conditions, the last one
                                                // compared decides the result. An operator not
                                                // listed here leaves isValid unchanged.
                                                switch (operator) {
                                                    case ">":
                                                        if (date1.after(date2)) {
                                                            isValid = true;
                                                        } else {
                                                            // The toast shows the error message taken from the
                                                            // condition expression, so the text comes from form
                                                            // data.
                                                            CommonUtils.showToast(mContext, error_message, true);
                                                            isValid = false;
                                                        }
                                                        break;
                                                    case "<":
                                                        // "<" passes only when date1 is strictly earlier, so
                                                        // equal dates fail. ">" likewise fails on equal
                                                        // dates.
                                                        if (!date1.before(date2)) {
                                                            CommonUtils.showToast(mContext, error_message, true);
                                                            isValid = false;
                                                        } else {
                                                            isValid = true;
                                                        }
                                                        break;
                                                    case "=":
                                                        if (!date1.equals(date2)) {
                                                            CommonUtils.showToast(mContext, error_message, true);
                                                            isValid = false;
                                                        } else {
                                                            isValid = true;
                                                        }
                                                        break;
                                                    case "!=":
                                                        if (date1.equals(date2)) {
                                                            CommonUtils.showToast(mContext, error_message, true);
                                                            isValid = false;
                                                        } else {
                                                            isValid = true;
                                                        }
                                                        break;
                                                    case "<=":
                                                        if (date1.equals(date2) || date1.before(date2)) {
                                                            isValid = true;
                                                        } else {
                                                            CommonUtils.showToast(mContext, error_message, true);
                                                            isValid = false;
                                                        }
                                                        break;
                                                    case ">=":
                                                        if (date1.equals(date2) || date1.after(date2)) {
                                                            isValid = true;
                                                        } else {
                                                            CommonUtils.showToast(mContext, error_message, true);
                                                            isValid = false;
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
                    }
                    // Stopping here means only the first failing question shows its message, and
                    // no later question is checked.
                    if (!isValid) {
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Answers are saved only when every question passed. Nothing is written after a
            // failure.
            if (isValid) {

                for (int i = 0; i < arlDBQuestionsList.size(); i++) {


                    viewAnswer = binding.llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(i).viewId));

                    String answer = getViewOnType.getAnswerByView(arlDBAnswerList.get(i).questionData.questionType, viewAnswer, arlDBQuestionsList.get(i));

                    // Field and form skip logic is applied again with the final answer of each
                    // question before that answer is stored.
                    skipFields(answer, arlDBQuestionsList.get(i).logic.field_skip_pattern, arlDBQuestionsList.get(i).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(i).stakeHolderId, true, arlDBQuestionsList.get(i).options);
                    skipForm(answer, arlDBQuestionsList.get(i).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(i).options, true);

                    String questionType = arlDBQuestionsList.get(i).questionType.toLowerCase();
                    switch (questionType) {
                        case "checkbox":
                        case "radio":
                        case "dropdown":

                            // listOut gets one entry per non-null option. An entry is true when
                            // that option is the chosen answer and it names a non-blank follow-up
                            // form. The list is a field and is not cleared here, so entries pile
                            // up across runs.
                            for (OptionsModel optionModel : arlDBQuestionsList.get(i).options) {
                                if(optionModel!=null && optionModel.value!=null) {
                                    if (optionModel.value.equalsIgnoreCase(answer) && null != optionModel.followup_form_id && optionModel.followup_form_id.trim().length() > 0) {

                                        listOut.add(true);
                                    } else
                                        listOut.add(false);
                                }
                            }
                            break;
                    }



                    // save the answers of the fields inside a multiple-field question
                    if (arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("MultipleFields") && null != arlDBMultiAnswerList && arlDBMultiAnswerList.size() > 0) {
                        for (int j = 0; j < arlDBMultiAnswerList.size(); j++) {
                            ViewGroup mainMultiLinear = binding.llMain.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(j).viewId));

                            String ansByView = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(j).questionData.questionType, mainMultiLinear, arlDBMultiAnswerList.get(j).questionData);
                            try {
                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                // The completion flag is "1" for a non-blank answer and "0" for a
                                // blank one. The loop index i is passed as the position of the
                                // parent question.
                                new MultiFieldMedicalReportFormTable(myDataBase).submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(i).questionId, arlDBMultiAnswerList.get(j).questionData.questionId, ansByView, (ansByView.trim().length() != 0) ? "1" : "0", "1", strFormId, appSession.getUserLanguageId(), 0, i, strStakeHolderId,startDate,strGenerateId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    try {
                        // The loop index i is stored as the question's position, which matches its
                        // place in arlDBQuestionsList.
                        saveValueOfAnswerInDatabase(arlDBQuestionsList.get(i).questionId, appSession.getUserId(), answer, "1", i);
                        if (arlDBQuestionsList.get(i).questionType.toLowerCase().equalsIgnoreCase("audio")) {
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                try {
                    // Answers are always saved above. Submission happens only when the button
                    // reads "Submit", compared without regard to case.
                    if (binding.tvNext.getText().toString().equalsIgnoreCase("Submit")) {
                        if (progressDialogBack != null)
                            progressDialogBack.dismiss();
                        boolean isSkip = false;
                        if (listOut.size() > 0) {
                            for (int i = 0; i < listOut.size(); i++) {
                                if (listOut.get(i)) {
                                    isSkip = true;
                                }
                            }
                        }
                        // submitted whether or not a follow-up form was chosen
                        submitData();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // The dialog is dismissed on every path that gets past the early return, whether
            // validation passed or not.
            if (progressDialogBack != null)
                progressDialogBack.dismiss();
        }
    }

}
