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
import org.bralaza.R;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.MedicalFormQuestionAnswerTable;
import org.bralaza.database.MultiFieldContactInfoTable;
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
 * Screen that lays out a form's questions as views inside binding.llMain, validates them in one
 * pass and stores the answers against strStakeHolderId.
 */
public class ContactInfoAllQuestionWiseActivity extends d_2 implements LocationResult, View.OnClickListener, SkipQuestionListeners, LogOutTimerUtil.LogOutListener, ViewReturnListener {
    private ActivityAllQuestionWiseFormBinding binding;
    private Activity mContext;
    private ViewGroup viewAnswer;
    private SQLiteDatabase myDataBase;
    private GetViewOnType getViewOnType;
    private ValidationOfAllView validationOfAllView;
    /**
     * Shared by every check in the pass below. Each step overwrites it, so its value at any point
     * is the outcome of the last check that actually ran.
     */
    private boolean isValid = false;
    /**
     * arlDBAnswerList is read with the same index as arlDBQuestionsList, so both must have the
     * same length and order. Each answer's viewId is a view id held as a string and resolved
     * inside binding.llMain.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    /**
     * Sub-field answers of MultipleFields questions; validation links a sub-field to its parent
     * through multiFieldId matching the parent's questionId.
     */
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBAnswerList = new ArrayList<>();
    private AppSession appSession;
    private String startDate;
    private String strFormId;
    private String strStakeHolderId;
    /**
     * One flag per listed option, filled by the save pass. It is a field and is not cleared in
     * this class, so entries from earlier passes stay in it.
     */
    private List<Boolean> listOut = new ArrayList<>();
    private ProgressDialog progressDialogBack;

    private List<Boolean> isValidList;

    /**
     * Validation and save pass. onPostExecute runs on the UI thread, which the findViewById
     * lookups and toasts below rely on.
     */
    class AsyncTaskNextQuestion extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // With no questions the method returns before the dialog dismissal at its end, so the
            // progress dialog is left as it is.
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0) {
                return;
            }

            isValidList = new ArrayList<>();

            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                // Integer.parseInt throws on a non-numeric viewId. The catch at the end of this
                // iteration logs it, skips the break check, and the loop goes on to the next
                // question.
                viewAnswer = (ViewGroup) binding.llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(i).viewId));
                try {
                    // isValid is only reassigned for questions whose required value is "1". A
                    // question that is not required leaves whatever value the previous question
                    // set, and this holds from the very first question on.
                    if (arlDBQuestionsList.get(i).required != null && arlDBQuestionsList.get(i).required.equalsIgnoreCase("1")) {
                        // A hidden required view is not validated, so isValid again keeps its
                        // earlier value.
                        if (viewAnswer.isShown()) {
                            isValid = validationOfAllView.doValidationOnView(viewAnswer, arlDBAnswerList.get(i).questionData.questionType,
                                    arlDBQuestionsList.get(i).matrixType, arlDBQuestionsList.get(i));
                        }
                        if (isValid) {
                            if (arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                                if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                                    for (int j = 0; j < arlDBMultiAnswerList.size(); j++) {
                                        // Only sub-fields that belong to this parent question are
                                        // validated, and only the required ones that are shown.
                                        if (arlDBMultiAnswerList.get(j).multiFieldId.equalsIgnoreCase(arlDBAnswerList.get(i).questionId)) {
                                            if (arlDBMultiAnswerList.get(j).questionData.required != null && arlDBMultiAnswerList.get(j).questionData.required.equalsIgnoreCase("1")) {
                                                ViewGroup multiView = (ViewGroup) binding.llMain.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(j).viewId));
                                                if (multiView.isShown()) {
                                                    isValid = validationOfAllView.doValidationOnView(multiView, arlDBMultiAnswerList.get(j).questionData.questionType,
                                                            arlDBMultiAnswerList.get(j).questionData.matrixType, arlDBMultiAnswerList.get(j).questionData);
                                                }
                                                if (!isValid) {
                                                    // Leaves only the sub-field loop. The isValid check
                                                    // at the bottom of the outer loop then stops the
                                                    // whole pass.
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (isValid) {
                            // The answer is read once here and reused for the date comparison
                            // below.
                            String strAnswer = getViewOnType.getAnswerByView(arlDBAnswerList.get(i).questionData.questionType, viewAnswer, arlDBQuestionsList.get(i));
                            // Runs the view check again only when there is an answer and the view
                            // is visible.
                            if (strAnswer.length() > 0 && viewAnswer.isShown()) {
                                isValid = validationOfAllView.doValidationOnView(viewAnswer, arlDBAnswerList.get(i).questionData.questionType,
                                        arlDBQuestionsList.get(i).matrixType, arlDBQuestionsList.get(i));
                            }

                            // Cross-form date conditions apply only to required Date questions
                            // that passed every check above.
                            if (arlDBQuestionsList.get(i).questionType.toString().equalsIgnoreCase("Date")) {
                                // Each lookup below reopens the shared database through DbHelper
                                // if it has been closed, so it never runs on a closed handle.
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                                List<ValidationConditionModel> valconditionlist = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                                if (valconditionlist != null && valconditionlist.size() > 0) {
                                    for (int k = 0; k < valconditionlist.size(); k++) {
                                        // Conditions come from the table per user, form and
                                        // question, and are filtered again by ID before use.
                                        if (arlDBQuestionsList.get(i).questionId.equalsIgnoreCase(valconditionlist.get(k).ID)) {
                                            // The expression is a JSON object whose key "1" holds
                                            // an array. Index 1 is the operator, 2 the form id, 3
                                            // the form type, 4 the referenced question id and 5
                                            // the error message; index 0 is not read. A missing
                                            // key or a non-string element throws. The outer catch
                                            // handles that, and isValid stays as it was.
                                            JSONObject jObj = new JSONObject(valconditionlist.get(k).expression);
                                            JSONArray jsonArray = (JSONArray) jObj.get("1");
                                            String operator = "", questionId = "";
                                            String formType = "", formId = "";
                                            String errorMessage = "";
                                            // With an empty array every field stays "", so the
                                            // comparison below is skipped.
                                            if (jsonArray != null && jsonArray.length() > 0) {
                                                operator = (String) jsonArray.get(1);
                                                formId = (String) jsonArray.get(2);
                                                formType = (String) jsonArray.get(3);
                                                questionId = (String) jsonArray.get(4);
                                                errorMessage = (String) jsonArray.get(5);
                                            }
                                            // answer of the referenced question, taken from this form's views or from the stored answers of the given form type
                                            String strOtherFormAnswer = "";
                                            // A reference to this same form reads the other answer
                                            // from the views on screen, not from stored answers.
                                            if (formId == null || formId.equalsIgnoreCase(strFormId)) {
                                                for (int j = 0; j < arlDBAnswerList.size(); j++) {
                                                    if (arlDBAnswerList.get(j).questionId.equalsIgnoreCase(questionId)) {
                                                        // viewAnswer is reused here and now points at the
                                                        // referenced view. That is harmless because
                                                        // strAnswer was already read and the save pass looks
                                                        // each view up again.
                                                        viewAnswer = (ViewGroup) binding.llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(j).viewId));
                                                        // If the referenced view is hidden, no answer is
                                                        // read. If several entries match, the last shown one
                                                        // wins.
                                                        if (viewAnswer.isShown()) {
                                                            strOtherFormAnswer = getViewOnType.getAnswerByView(arlDBAnswerList.get(j).questionData.questionType, viewAnswer, arlDBQuestionsList.get(i));
                                                        }
                                                    }
                                                }
                                            } else if (formType != null && formType.equalsIgnoreCase("Stack Holder Form")) {
                                                try {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    strOtherFormAnswer = new StakeholderViewDetailTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), questionId, formId, strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    strOtherFormAnswer = "";
                                                }
                                                // not among the viewed stakeholder details: look in the created stakeholder records
                                                if (strOtherFormAnswer.equalsIgnoreCase("")) {
                                                    try {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        strOtherFormAnswer = new SyncCreateStakeHolderTable(myDataBase).getAnswerStakeholder(appSession.getUserId(), questionId, strStakeHolderId);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } else if (formType != null && formType.equalsIgnoreCase("Screening Form")) {
                                                try {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    strOtherFormAnswer = new SyncScreeningFormTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), questionId, formId, appSession.getUserLanguageId());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (formType != null && formType.equalsIgnoreCase("Potential Form")) {
                                                try {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    strOtherFormAnswer = new PotentialFollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), questionId, formId, strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (formType != null && formType.equalsIgnoreCase("Tracking Form")) {
                                                try {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    strOtherFormAnswer = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), questionId, formId, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (formType != null && formType.equalsIgnoreCase("Medical Report Form")) {
                                                try {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    strOtherFormAnswer = new MedicalFormQuestionAnswerTable(myDataBase, mContext).getAnswerOfQuestionIdStake(appSession.getUserId(), questionId, formId, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (formType != null && formType.equalsIgnoreCase("Follow Up Form")) {
                                                try {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    strOtherFormAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), questionId, formId, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (formType != null && formType.equalsIgnoreCase("Study Form")) {
                                                try {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    strOtherFormAnswer = new FormActivityQuestionsTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), questionId, formId, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            java.util.Date currentDt = null, responseDate = null;
                                            // Answers equal to any of these fixed strings are not
                                            // parsed. The date stays null and no comparison runs.
                                            if (strAnswer != null && !strAnswer.equalsIgnoreCase("")
                                                    && !strAnswer.equalsIgnoreCase("99-99-9999") && !strAnswer.equalsIgnoreCase("99-99-9999 99:99")
                                                    && !strAnswer.equalsIgnoreCase("99:99") && !strAnswer.equalsIgnoreCase("9999999999999999")) {
                                                // The length of the first dash-separated segment
                                                // picks the pattern: four digits select yyyy-MM-dd
                                                // and two digits select dd-MM-yyyy.
                                                // DateFormat.parse(String) ignores trailing text, so
                                                // a time part after the date is dropped. A string it
                                                // cannot parse throws ParseException, which the
                                                // outer catch handles.
                                                if (strAnswer.contains("-")) {
                                                    String parts = strAnswer.split("-")[0];
                                                    SimpleDateFormat curFormater;
                                                    if (parts.length() > 2) {
                                                        curFormater = new SimpleDateFormat("yyyy-MM-dd");
                                                    } else {
                                                        curFormater = new SimpleDateFormat("dd-MM-yyyy");
                                                    }
                                                    currentDt = curFormater.parse(strAnswer);
                                                } else {
                                                    // Strings without a dash go to the Date(String)
                                                    // constructor instead.
                                                    currentDt = new Date(strAnswer);
                                                }
                                            }
                                            if (strOtherFormAnswer != null && !strOtherFormAnswer.equalsIgnoreCase("")
                                                    && !strOtherFormAnswer.equalsIgnoreCase("99-99-9999") && !strOtherFormAnswer.equalsIgnoreCase("99-99-9999 99:99")
                                                    && !strOtherFormAnswer.equalsIgnoreCase("99:99") && !strOtherFormAnswer.equalsIgnoreCase("9999999999999999")) {
                                                if (strOtherFormAnswer.contains("-")) {
                                                    String parts = strOtherFormAnswer.split("-")[0];
                                                    SimpleDateFormat curFormater;
                                                    if (parts.length() > 2) {
                                                        curFormater = new SimpleDateFormat("yyyy-MM-dd");
                                                    } else {
                                                        curFormater = new SimpleDateFormat("dd-MM-yyyy");
                                                    }
                                                    responseDate = curFormater.parse(strOtherFormAnswer);
                                                } else {
                                                    responseDate = new Date(strOtherFormAnswer);
                                                }
                                            }
                                            // A comparison needs a referenced question id that is
                                            // neither empty nor "none", plus two parsed dates.
                                            // Without them, or with an operator not listed in the
                                            // switch, isValid stays true from the checks above.
                                            if (questionId != null && !questionId.equalsIgnoreCase("") && !questionId.equalsIgnoreCase("none") && currentDt != null && responseDate != null) {
                                                // Every failed comparison shows the condition's own
                                                // errorMessage. Date.equals compares exact
                                                // millisecond instants.
                                                switch (operator) {
                                                    case ">":
                                                        if (currentDt.after(responseDate)) {  //current date depends on other answer date then true
                                                            isValid = true;
                                                        } else {
                                                            isValid = false;
                                                            CommonUtils.showToast(mContext, errorMessage, true);
                                                        }
                                                        break;
                                                    case "=":
                                                        if (currentDt.equals(responseDate)) {
                                                            isValid = true;
                                                        } else {
                                                            isValid = false;
                                                            CommonUtils.showToast(mContext, errorMessage, true);
                                                        }
                                                        break;
                                                    case "<":
                                                        if (currentDt.before(responseDate)) {
                                                            isValid = true;
                                                        } else {
                                                            isValid = false;
                                                            CommonUtils.showToast(mContext, errorMessage, true);
                                                        }
                                                        break;
                                                    case "<=":
                                                        if (currentDt.equals(responseDate) || currentDt.before(responseDate)) {
                                                            isValid = true;
                                                        } else {
                                                            isValid = false;
                                                            CommonUtils.showToast(mContext, errorMessage, true);
                                                        }
                                                        break;
                                                    case ">=":
                                                        if (currentDt.equals(responseDate) || currentDt.after(responseDate)) {
                                                            isValid = true;
                                                        } else {
                                                            isValid = false;
                                                            CommonUtils.showToast(mContext, errorMessage, true);
                                                        }
                                                        break;
                                                    case "!=":
                                                        if (!currentDt.equals(responseDate)) {
                                                            isValid = true;
                                                        } else {
                                                            isValid = false;
                                                            CommonUtils.showToast(mContext, errorMessage, true);
                                                        }
                                                        break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Stops at the first invalid question. Later questions are not checked and
                    // nothing is saved.
                    if (!isValid) {
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String answer;

            // The save pass covers every question, required or not, and reads each answer from its
            // view again.
            if (isValid) {
                for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                    viewAnswer = (ViewGroup) binding.llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(i).viewId));
                    answer = getViewOnType.getAnswerByView(arlDBAnswerList.get(i).questionData.questionType, viewAnswer, arlDBQuestionsList.get(i));
                    // Both skip handlers get the option list and are passed true.
                    skipFields(answer, arlDBQuestionsList.get(i).logic.field_skip_pattern, arlDBQuestionsList.get(i).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(i).stakeHolderId, true, arlDBQuestionsList.get(i).options);
                    skipForm(answer, arlDBQuestionsList.get(i).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(i).options, true);

                    String questionType = arlDBQuestionsList.get(i).questionType.toLowerCase();
                    // For choice questions, each non-null option with a value adds one flag. The
                    // flag is true only when that option's value equals the answer and the option
                    // has a non-blank followup_form_id.
                    if (questionType.equals("checkbox") || questionType.equals("radio") || questionType.equals("dropdown")) {
                        for (OptionsModel optionsModel : arlDBQuestionsList.get(i).options) {
                            if (optionsModel != null && optionsModel.value != null) {
                                if (optionsModel.value.equalsIgnoreCase(answer)
                                        && optionsModel.followup_form_id != null && optionsModel.followup_form_id.trim().length() > 0) {
                                    listOut.add(true);
                                } else {
                                    listOut.add(false);
                                }
                            }
                        }
                    }

                    // Unlike validation, this loop does not filter by multiFieldId. Every
                    // sub-field answer is saved under the current parent questionId, with i as its
                    // position.
                    if (arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                            for (int j = 0; j < arlDBMultiAnswerList.size(); j++) {
                                ViewGroup multiView = (ViewGroup) binding.llMain.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(j).viewId));
                                String multiAnswer = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(j).questionData.questionType, multiView, arlDBMultiAnswerList.get(j).questionData);
                                try {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    MultiFieldContactInfoTable multiFieldContactInfoTable = new MultiFieldContactInfoTable(myDataBase);
                                    // "1" marks a sub-field with a non-blank answer and "0" an
                                    // empty one.
                                    String isViewShown = "0";
                                    if (multiAnswer.trim().length() != 0) {
                                        isViewShown = "1";
                                    }
                                    multiFieldContactInfoTable.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(i).questionId, arlDBMultiAnswerList.get(j).questionData.questionId, multiAnswer, isViewShown, "1", strFormId, appSession.getUserLanguageId(), 0, i, strStakeHolderId, startDate);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    try {
                        // A failed save is logged and the loop goes on to the next question, so
                        // the rows that were saved stay stored.
                        saveValueOfAnswerInDatabase(arlDBQuestionsList.get(i).questionId, appSession.getUserId(), answer, "1", i);
                        arlDBQuestionsList.get(i).questionType.toLowerCase().equalsIgnoreCase("audio");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // Submission happens only when the next button shows the submit string.
                    // Otherwise the answers are stored and the screen stays open.
                    String strNext = binding.tvNext.getText().toString();
                    if (strNext.equalsIgnoreCase(getString(R.string.submit))) {
                        // The dialog is dismissed before submitting. It is dismissed once more at
                        // the end, and both calls check for null.
                        if (progressDialogBack != null)
                            progressDialogBack.dismiss();

                        boolean isOut = false;
                        if (listOut.size() > 0) {
                            for (int i = 0; i < listOut.size(); i++) {
                                if (listOut.get(i)) {
                                    isOut = true;
                                }
                            }
                        }

                        if (!isOut) {
                            submitData();
                        } else {
                            submitData();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs whether or not the pass was valid. It is not reached when the method returned
            // early because there were no questions.
            if (progressDialogBack != null)
                progressDialogBack.dismiss();
        }
    }
}
