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
import org.bralaza.database.ContactInfoFormQuestionAnswerTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.MedicalFormQuestionAnswerTable;
import org.bralaza.database.MultiFieldFormActivityQuestionsTable;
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

public class AllQuestionWiseFormActivity extends d_2 implements LocationResult, View.OnClickListener, SkipQuestionListeners, LogOutTimerUtil.LogOutListener, ViewReturnListener {

    private Activity mContext;
    private ProgressDialog progressDialogBack;
    private AppSession appSession;
    private ActivityAllQuestionWiseFormBinding binding;
    private ViewGroup viewAnswer;
    private SQLiteDatabase myDataBase;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBAnswerList = new ArrayList<>();
    private ValidationOfAllView validationOfAllView;
    private GetViewOnType getViewOnType;
    /**
     * Shared by the validation pass and the save pass. The save pass runs only if this is still
     * true after validation.
     */
    private boolean isValid;
    private String strFormId, strStakeHolderId;
    /**
     * Holds one flag per option of each saved option question. It is true where the selected
     * option leads to a follow-up form.
     */
    private List<Boolean> listOut = new ArrayList<>();
    private List<Boolean> isValidList;
    private String startDate;

    /**
     * Validates every answer on the form, including date rules against answers of other forms,
     * then stores the answers, applies the field and form skip logic and submits.
     */
    class AsyncTaskNextQuestion extends AsyncTask<Void, Void, Void> {


        /**
         * This runs on the UI thread, which is why it can read the form views, show toasts and
         * dismiss the dialog.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // An empty question list returns before the dismissal at the end, so the progress
            // dialog stays as it is.
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0) {
                return;
            }
            isValidList = new ArrayList<>();

            //----------------------------------Start Validation------------------------------------------------------------
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {

                // isValid is reset for every question, so its value after the loop reflects the
                // question where the loop stopped.
                isValid = true;
                // arlDBAnswerList is read with the same index as arlDBQuestionsList, so the two
                // lists must stay in the same order and arlDBAnswerList must be at least as long.
                // viewId holds the numeric view id as text.
                viewAnswer = binding.llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(i).viewId));

                try {
                    // A required answer is checked only while its view is shown, so answers hidden
                    // by skip logic never block the form.
                    if (arlDBQuestionsList.get(i).required != null && arlDBQuestionsList.get(i).required.equalsIgnoreCase("1") && viewAnswer.isShown()) {
                        isValid = validationOfAllView.doValidationOnView(viewAnswer, arlDBAnswerList.get(i).questionData.questionType, arlDBQuestionsList.get(i).matrixType, arlDBQuestionsList.get(i));
                    }
                    if (isValid) {

                        String answerByView = getViewOnType.getAnswerByView(arlDBAnswerList.get(i).questionData.questionType, viewAnswer, arlDBQuestionsList.get(i));
                        // An optional question that has an answer is still validated, again only
                        // while its view is shown.
                        if (answerByView.length() > 0) {
                            if (viewAnswer.isShown()) {
                                isValid = validationOfAllView.doValidationOnView(viewAnswer, arlDBAnswerList.get(i).questionData.questionType, arlDBQuestionsList.get(i).matrixType, arlDBQuestionsList.get(i));
                            }
                        }

                        if (isValid) {

                            if (arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("MultipleFields") && arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                                for (int l = 0; l < arlDBMultiAnswerList.size(); l++) {

                                    // Children of a MultipleFields question are found by
                                    // multiFieldId equal to the parent's question id. The first
                                    // invalid required child stops the child loop, and the failure
                                    // then ends the outer loop as well.
                                    if (arlDBMultiAnswerList.get(l).multiFieldId.equalsIgnoreCase(arlDBAnswerList.get(i).questionId)) {

                                        if (arlDBMultiAnswerList.get(l).questionData.required != null && arlDBMultiAnswerList.get(l).questionData.required.equalsIgnoreCase("1")) {

                                            ViewGroup viewAnswerMul = binding.llMain.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(l).viewId));

                                            if (viewAnswerMul.isShown()) {
                                                isValid = validationOfAllView.doValidationOnView(viewAnswerMul, arlDBMultiAnswerList.get(l).questionData.questionType, arlDBMultiAnswerList.get(l).questionData.matrixType, arlDBMultiAnswerList.get(l).questionData);
                                            }

                                            if (!isValid) {
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        //---------------------------------------------Date Validation---------------------------------------------------------------------------

                        if (arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("Date")) {

                            // The database may have been closed elsewhere, so it is reopened
                            // before every table access.
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                            List<ValidationConditionModel> validationConditionList = new ValidationConditionTable(myDataBase).getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                            if (validationConditionList != null && validationConditionList.size() > 0) {
                                for (int k = 0; k < validationConditionList.size(); k++) {

                                    //------------------------------Start Stake holder condition checking------------------------------------

                                    if (arlDBQuestionsList.get(i).questionId.equalsIgnoreCase(validationConditionList.get(k).ID)) {
                                        JSONArray expressionData = null;
                                        String pattern = "" + validationConditionList.get(k).expression;

                                        JSONObject expres = new JSONObject(pattern);

                                        // Key "1" of the expression holds a positional array:
                                        // index 1 is the condition type, 2 the referenced form id,
                                        // 3 the form type name, 4 the referenced field id and 5
                                        // the error text. Index 0 is never read. An array shorter
                                        // than six entries throws here and ends this question's
                                        // checks in the catch below.
                                        expressionData = (JSONArray) expres.get("1");
                                        String pattern_fieldId = "";
                                        String pattern_conditionType = "";
                                        String pattern_form_id = "";
                                        String pattern_field_type_id = "";
                                        String pattern_errortext = "";
                                        // An empty array leaves the condition type and field id as
                                        // "", so the field id check further down skips the
                                        // comparison.
                                        if (expressionData != null && expressionData.length() > 0) {

                                            pattern_conditionType = (String) expressionData.get(1);
                                            pattern_form_id = (String) expressionData.get(2);
                                            pattern_field_type_id = (String) expressionData.get(3);
                                            pattern_fieldId = (String) expressionData.get(4);
                                            pattern_errortext = (String) expressionData.get(5);
                                        }


                                        String stakeAnswer = "";

                                        if (pattern_form_id != null) {
                                            // When the condition points at this same form, the
                                            // answer is read from the referenced field's view on
                                            // screen. This only happens while that view is shown.
                                            // If several entries match, the last one wins.
                                            if (pattern_form_id.equalsIgnoreCase(strFormId)) {

                                                for (int j = 0; j < arlDBAnswerList.size(); j++) {
                                                    if (arlDBAnswerList.get(j).questionId.equalsIgnoreCase(pattern_fieldId)) {

                                                        viewAnswer = binding.llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(j).viewId));

                                                        if (viewAnswer.isShown()) {

                                                            stakeAnswer = getViewOnType.getAnswerByView(arlDBAnswerList.get(j).questionData.questionType, viewAnswer, arlDBQuestionsList.get(i));

                                                        }
                                                    }
                                                }

                                            } else if (pattern_field_type_id != null && pattern_field_type_id.equalsIgnoreCase("Stack Holder Form")) {
                                                try {
                                                    if (!myDataBase.isOpen())
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                    stakeAnswer = new StakeholderViewDetailTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), pattern_fieldId, pattern_form_id, strStakeHolderId);

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // For stakeholder forms the detail table is tried
                                                // first. The created-stakeholder table is used only
                                                // when that gives an empty answer.
                                                if (stakeAnswer.equalsIgnoreCase("")) {
                                                    try {
                                                        if (!myDataBase.isOpen())
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                        stakeAnswer = new SyncCreateStakeHolderTable(myDataBase).getAnswerStakeholder(appSession.getUserId(), pattern_fieldId, strStakeHolderId);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } else if (pattern_field_type_id != null && pattern_field_type_id.equalsIgnoreCase("Screening Form")) {
                                                try {
                                                    if (!myDataBase.isOpen())
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                    // The screening form answer is looked up by user,
                                                    // field, form and language, without the stakeholder
                                                    // id.
                                                    stakeAnswer = new SyncScreeningFormTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), pattern_fieldId, pattern_form_id, appSession.getUserLanguageId());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (pattern_field_type_id != null && pattern_field_type_id.equalsIgnoreCase("Potential Form")) {
                                                try {
                                                    if (!myDataBase.isOpen())
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                    stakeAnswer = new PotentialFollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), pattern_fieldId, pattern_form_id, strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            } else if (pattern_field_type_id != null && pattern_field_type_id.equalsIgnoreCase("Tracking Form")) {
                                                try {
                                                    if (!myDataBase.isOpen())
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                    stakeAnswer = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), pattern_fieldId, pattern_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (pattern_field_type_id != null && pattern_field_type_id.equalsIgnoreCase("Medical Report Form")) {
                                                try {
                                                    if (!myDataBase.isOpen())
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                    stakeAnswer = new MedicalFormQuestionAnswerTable(myDataBase, mContext).getAnswerOfQuestionIdStake(appSession.getUserId(), pattern_fieldId, pattern_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (pattern_field_type_id != null && pattern_field_type_id.equalsIgnoreCase("Follow Up Form")) {
                                                try {
                                                    if (!myDataBase.isOpen())
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                    stakeAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), pattern_fieldId, pattern_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (pattern_field_type_id != null && pattern_field_type_id.equalsIgnoreCase("Contact Us Form")) {
                                                try {
                                                    if (!myDataBase.isOpen())
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                    stakeAnswer = new ContactInfoFormQuestionAnswerTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), pattern_fieldId, pattern_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        Date answerputdate = null, answerdate = null;

                                        // An empty answer or one of these fixed all-nine values
                                        // leaves answerputdate null, and a null date skips the
                                        // comparison below.
                                        if (answerByView != null && !answerByView.equalsIgnoreCase("") && !answerByView.equalsIgnoreCase("99-99-9999") && !answerByView.equalsIgnoreCase("99-99-9999 99:99") && !answerByView.equalsIgnoreCase("99:99") && !answerByView.equalsIgnoreCase("9999999999999999")) {
                                            String datePattern = "";
                                            // The format is chosen from the first dash-separated
                                            // segment. A segment longer than two characters picks
                                            // yyyy-MM-dd, so a four-digit first segment is read as
                                            // the year. Two characters picks dd-MM-yyyy. A value
                                            // without a dash goes to the Date(String) constructor.
                                            if (answerByView.contains("-")) {

                                                String a[] = answerByView.split("-");
                                                if (a[0].length() > 2) {
                                                    datePattern = "yyyy-MM-dd";
                                                } else {
                                                    datePattern = "dd-MM-yyyy";
                                                }
                                                // A ParseException from either parse jumps to the
                                                // catch at the end of this question's iteration.
                                                // That catch skips the break check for this
                                                // question.
                                                answerputdate = (new SimpleDateFormat(datePattern)).parse(answerByView);

                                            } else {
                                                answerputdate = new Date(answerByView);
                                            }
                                        }

                                        // The same rules as for the on-screen answer apply to the
                                        // referenced answer, which may come from the screen or
                                        // from another form's table.
                                        if (stakeAnswer != null && !stakeAnswer.equalsIgnoreCase("") && !stakeAnswer.equalsIgnoreCase("99-99-9999") && !stakeAnswer.equalsIgnoreCase("99-99-9999 99:99") && !stakeAnswer.equalsIgnoreCase("99:99") && !stakeAnswer.equalsIgnoreCase("9999999999999999")) {
                                            String datePattern = "";
                                            if (stakeAnswer.contains("-")) {

                                                String a[] = stakeAnswer.split("-");
                                                if (a[0].length() > 2) {
                                                    datePattern = "yyyy-MM-dd";
                                                } else {
                                                    datePattern = "dd-MM-yyyy";
                                                }
                                                answerdate = (new SimpleDateFormat(datePattern)).parse(stakeAnswer);

                                            } else {
                                                answerdate = new Date(stakeAnswer);
                                            }
                                        }
                                        if (pattern_fieldId != null && !pattern_fieldId.equalsIgnoreCase("")) {
                                            // "none" as the referenced field id turns the check
                                            // off. Both dates must have parsed for any comparison
                                            // to run.
                                            if (!pattern_fieldId.equalsIgnoreCase("none") && answerputdate != null && answerdate != null) {

                                                // Each matching condition overwrites isValid, so
                                                // when a question has several conditions the last
                                                // one evaluated decides. An unknown condition type
                                                // leaves isValid unchanged. A failed check shows
                                                // that condition's own error text.
                                                switch (pattern_conditionType) {
                                                    case ">":

                                                        if (answerputdate.after(answerdate)) {
                                                            isValid = true;
                                                        } else {
                                                            CommonUtils.showToast(mContext, pattern_errortext, true);
                                                            isValid = false;
                                                        }
                                                        break;
                                                    case "<":
                                                        if (answerputdate.before(answerdate)) {
                                                            isValid = true;
                                                        } else {
                                                            CommonUtils.showToast(mContext, pattern_errortext, true);
                                                            isValid = false;
                                                        }
                                                        break;
                                                    // Date.equals compares milliseconds. Two values
                                                    // parsed with a date-only pattern are both at
                                                    // midnight, so equal here means the same day.
                                                    case "=":
                                                        if (answerputdate.equals(answerdate)) {
                                                            isValid = true;
                                                        } else {
                                                            CommonUtils.showToast(mContext, pattern_errortext, true);
                                                            isValid = false;
                                                        }
                                                        break;
                                                    case "!=":
                                                        if (!answerputdate.equals(answerdate)) {
                                                            isValid = true;
                                                        } else {
                                                            CommonUtils.showToast(mContext, pattern_errortext, true);
                                                            isValid = false;
                                                        }
                                                        break;
                                                    case "<=":
                                                        if (answerputdate.equals(answerdate) || answerputdate.before(answerdate)) {
                                                            isValid = true;
                                                        } else {
                                                            CommonUtils.showToast(mContext, pattern_errortext, true);
                                                            isValid = false;
                                                        }
                                                        break;
                                                    case ">=":
                                                        if (answerputdate.equals(answerdate) || answerputdate.after(answerdate)) {
                                                            isValid = true;
                                                        } else {
                                                            CommonUtils.showToast(mContext, pattern_errortext, true);
                                                            isValid = false;
                                                        }
                                                        break;
                                                }

                                            }
                                        }

                                    }
                                    //------------------------------End stake holder condition checking------------------------------------
                                }
                            }
                        }

                        //---------------------------------------------End Date Validation---------------------------------------------------------------------------
                    }

                    // stop at the first question that fails validation
                    if (!isValid) {
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            //----------------------------------End Validation------------------------------------------------------------

            //----------------------------------Start making json for all question and submit in DB------------------------------------------------------------
            if (isValid) {
                for (int i = 0; i < arlDBQuestionsList.size(); i++) {

                    viewAnswer = binding.llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(i).viewId));

                    String answer = getViewOnType.getAnswerByView(arlDBAnswerList.get(i).questionData.questionType, viewAnswer, arlDBQuestionsList.get(i));
                    /*
                     * field skip logic
                     * */
                    skipFields(answer, arlDBQuestionsList.get(i).logic.field_skip_pattern, arlDBQuestionsList.get(i).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(i).stakeHolderId, true, arlDBQuestionsList.get(i).options);

                    /*
                     * form skip logic
                     * */
                    skipForm(answer, arlDBQuestionsList.get(i).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(i).options, true);

                    // For option questions, one flag is added per non-null option. A flag is true
                    // when the option is selected and names a follow-up form. listOut is a field
                    // and is not cleared here, so flags from earlier runs remain.
                    String questionType = arlDBQuestionsList.get(i).questionType.toLowerCase();
                    switch (questionType) {
                        case "checkbox":
                        case "radio":
                        case "dropdown":
                            for (OptionsModel model : arlDBQuestionsList.get(i).options) {
                                if (model != null && model.value != null) {
                                    if (model.value.equalsIgnoreCase(answer) && model.followup_form_id != null && model.followup_form_id.trim().length() > 0) {
                                        listOut.add(true);

                                    } else {
                                        listOut.add(false);
                                    }
                                }
                            }
                            break;
                    }

                    // Every entry of arlDBMultiAnswerList is saved under this parent's question
                    // id, without the multiFieldId match used during validation.
                    if (arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("MultipleFields") && arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                        for (int k = 0; k < arlDBMultiAnswerList.size(); k++) {
                            ViewGroup viewGroup = binding.llMain.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(k).viewId));
                            String multiAnswer = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(k).questionData.questionType, viewGroup, arlDBMultiAnswerList.get(k).questionData);
                            try {
                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                MultiFieldFormActivityQuestionsTable multiFieldQuesTable = new MultiFieldFormActivityQuestionsTable(myDataBase);

                                // ansFlag is "1" only when the child answer has non-blank text.
                                String ansFlag = "0";
                                if (multiAnswer.trim().length() != 0)
                                    ansFlag = "1";
                                multiFieldQuesTable.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(i).questionId, arlDBMultiAnswerList.get(k).questionData.questionId, multiAnswer, ansFlag, "1", strFormId, appSession.getUserLanguageId(), 1, i, strStakeHolderId, startDate);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    try {
                        // The question's index in the list is passed as its position.
                        saveValueOfAnswerInDatabase(arlDBQuestionsList.get(i).questionId, appSession.getUserId(), answer, "1", i);
                        arlDBQuestionsList.get(i).questionType.toLowerCase().equalsIgnoreCase("audio");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                //----------------------------------end making json for all question and submit in DB------------------------------------------------------------
                try {
                    // Submission happens only when the next button shows the submit text. On other
                    // pages the answers are stored but not submitted.
                    if (binding.tvNext.getText().toString().equalsIgnoreCase(getString(R.string.submit))) {
                        if (progressDialogBack != null)
                            progressDialogBack.dismiss();
                        boolean isFollowup = false;
                        // isFollowup becomes true when any option flag in listOut is true.
                        if (listOut.size() > 0) {
                            for (int i = 0; i < listOut.size(); i++) {
                                if (listOut.get(i)) {
                                    isFollowup = true;
                                }
                            }
                        }

                        if (!isFollowup)
                            submitData();
                        else
                            submitData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The dialog is dismissed whether or not validation passed.
            if (progressDialogBack != null)
                progressDialogBack.dismiss();
        }
    }


}
