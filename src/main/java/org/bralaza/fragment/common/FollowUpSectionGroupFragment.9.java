package org.bralaza.fragment.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import d.j.a.d_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.bralaza.AppSession;
import org.bralaza.database.ContactInfoFormQuestionAnswerTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FollowUpMultifieldAnswerTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.MedicalFormQuestionAnswerTable;
import org.bralaza.database.PotentialFollowUpQuestionAnswerTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.database.SyncCreateStakeHolderTable;
import org.bralaza.database.SyncScreeningFormTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.location.LocationResult;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.ValidationConditionModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.NotSwipeableViewPager;

/**
 * This fragment validates one page of a follow-up form, saves its answers for the stakeholder,
 * applies skip logic, and moves the group or section pager on, or submits the form.
 */
public class FollowUpSectionGroupFragment extends d_2 implements View.OnClickListener,LocationResult {

    private ViewPager vpSection;
    private NotSwipeableViewPager vpGroup;
    private TextView tvNext;
    private String strFormId,strGroupId,strStakeHolderId,strGenerateId;
    private List<FormQuestionDbModel> formQuestionList;
    private GetViewOnType getViewOnType;
    private AppSession appSession;
    private List<FormAnswerDbModel> arlDBAnswerList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private ValidationOfAllView validationOfAllView;
    private SQLiteDatabase myDatabase;
    private ViewGroup viewAnswer;
    /**
     * One flag per option of each choice question answered on this page. true marks the chosen
     * option that opens a follow-up form.
     */
    private List<Boolean> listOut = new ArrayList<>();
    private List<FormQuestionDbModel> list = new ArrayList<>();
    private ProgressDialog progressDialogBack;
    private String startDate;
    private List<Boolean> isValidList;
    private boolean isValid;
    private LinearLayout llMain;
    private Context mContext;
    /**
     * Count of fully valid save passes, passed with each multi-field answer.
     */
    private int questionPointer = 0;

    class AsyncTaskNextQuestion extends AsyncTask<Void, Void, Void> {
        /**
         * All validation and saving run in onPostExecute, on the main thread, because they read
         * and change views in llMain.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // An empty question list ends the task here, before any saving and before the dialog
            // is dismissed below.
            if (formQuestionList!=null && (formQuestionList.size() == 0))
                return;

            boolean isLast = false ;
            isValidList = new ArrayList<>();
            for (int i = 0; i < formQuestionList.size(); i++) {
                if(i==(formQuestionList.size()-1))
                    isLast = true ;
                isValid = true;
                // Answer i belongs to question i, so arlDBAnswerList must be in the same order as
                // formQuestionList and at least as long. viewId is stored as text and parsed back
                // into the view's int id.
                viewAnswer = llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(i).viewId));
                try {
                    String strRequired = formQuestionList.get(i).required;
                    if (strRequired != null) {
                        if (formQuestionList.get(i).required.equalsIgnoreCase("1")) {
                            // Required checks run only on views that are shown, so fields hidden
                            // by skip logic never block moving on.
                            if (viewAnswer.isShown())
                                isValid = validationOfAllView.doValidationOnView(
                                        viewAnswer,
                                        arlDBAnswerList.get(i).questionData.questionType,
                                        formQuestionList.get(i).matrixType,
                                        formQuestionList.get(i));
                        }
                    }

                    if (isValid) {
                        // For a MultipleFields question, each sub-field whose multiFieldId equals
                        // this questionId is checked if it is required and shown. The first
                        // failing sub-field stops the sub-field loop.
                        if (formQuestionList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                            if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0)
                                for (int j = 0; j < arlDBMultiAnswerList.size(); j++) {
                                    if ((arlDBMultiAnswerList.get(j).multiFieldId).equalsIgnoreCase(formQuestionList.get(i).questionId)) {

                                        if (arlDBMultiAnswerList.get(j).questionData.required != null && arlDBMultiAnswerList.get(j).questionData.required.equalsIgnoreCase("1")) {
                                            ViewGroup viewMulti = llMain.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(j).viewId));
                                            if (viewMulti.isShown())
                                                isValid = validationOfAllView.doValidationOnView(
                                                        viewMulti,
                                                        arlDBMultiAnswerList.get(j).questionData.questionType,
                                                        arlDBMultiAnswerList.get(j).questionData.matrixType,
                                                        arlDBMultiAnswerList.get(j).questionData);
                                            if (!isValid) {
                                                break;
                                            }
                                        }

                                    }
                                }
                        }
                    }

                    // Fields that are not required are still validated once they hold a non-empty
                    // answer and are shown.
                    if (isValid) {
                        String strAnswer = getViewOnType.getAnswerByView(
                                arlDBAnswerList.get(i).questionData.questionType,
                                viewAnswer,
                                formQuestionList.get(i));
                        if (strAnswer.length() > 0)
                            if (viewAnswer.isShown())
                                isValid = validationOfAllView.doValidationOnView(
                                        viewAnswer,
                                        arlDBAnswerList.get(i).questionData.questionType,
                                        formQuestionList.get(i).matrixType,
                                        formQuestionList.get(i));

                        if (formQuestionList.get(i).questionType.toString().equalsIgnoreCase("Date")) {
                            // The database is checked and reopened from DbHelper before each table
                            // use, because myDatabase can be found closed between steps.
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                            String expression = "", msg = "", key = "", key_group = "", key_field = "", key_value = "";
                            JSONArray array = null;
                            List<ValidationConditionModel> arlValidationCondition = new ValidationConditionTable(myDatabase).getValidationCondition(appSession.getUserId(), strFormId, formQuestionList.get(i).questionId);
                            if (arlValidationCondition != null && arlValidationCondition.size() > 0) {
                                for (int k = 0; k < arlValidationCondition.size(); k++) {
                                    if (formQuestionList.get(i).questionId.equalsIgnoreCase(arlValidationCondition.get(k).ID)) {
                                        expression = arlValidationCondition.get(k).expression;

                                        JSONObject obj1 = new JSONObject(expression);
                                        // The condition expression is a JSON object whose key "1"
                                        // holds an array. Elements 1 to 5 are read as the
                                        // operator, the form id holding the compared answer, the
                                        // kind of that form, the id passed to the answer lookup,
                                        // and the toast message. Element 0 is not read. A
                                        // non-string element throws in the cast and ends this
                                        // question through the outer catch.
                                        array = (JSONArray) obj1.get("1");
                                        break;
                                    }
                                }
                            }

                            // Date rules apply only when a validation condition exists for this question
                            if (array != null) {
                                // An empty array leaves all keys as empty strings. The empty
                                // key_value then makes the comparison below skip.
                                if (array.length() > 0) {
                                    key = (String) array.get(1);
                                    key_group = (String) array.get(2);
                                    key_field = (String) array.get(3);
                                    key_value = (String) array.get(4);
                                    msg = (String) array.get(5);
                                }

                                String answerId = "";
                                // A condition pointing at another form is resolved by key_field,
                                // which selects the table holding that form's answers. A condition
                                // on this same form reads from FollowUpQuestionAnswerTable. A
                                // key_field that matches none of the names leaves answerId empty,
                                // so no comparison is made.
                                if (key_group != null && !key_group.equalsIgnoreCase(strFormId)) {
                                    if (key_field != null && key_field.equalsIgnoreCase("Stack Holder Form")) {
                                        try {
                                            if (!myDatabase.isOpen())
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            answerId = new StakeholderViewDetailTable(myDatabase)
                                                    .getAnswerByIdStakeHolder(appSession.getUserId(),
                                                            key_value, key_group,
                                                            strStakeHolderId);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            answerId = "";
                                        }
                                        // When the stakeholder detail table has no answer, the
                                        // sync create-stakeholder table is tried next. An
                                        // exception in that second lookup is printed and answerId
                                        // keeps its prior value.
                                        if (answerId.equalsIgnoreCase(""))
                                            try {
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                answerId = new SyncCreateStakeHolderTable(myDatabase)
                                                        .getAnswerStakeholder(
                                                                appSession.getUserId(), key_value, strStakeHolderId
                                                        );
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                    } else {
                                        try {
                                            if (key_field != null && key_field.equalsIgnoreCase("Screening Form")) {
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                answerId = new SyncScreeningFormTable(myDatabase).getAnswerOfQuestionIdStake
                                                        (appSession.getUserId(), key_value, key_group,
                                                                appSession.getUserLanguageId());

                                            } else if (key_field != null && key_field.equalsIgnoreCase("Potential Form")) {
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                answerId = new PotentialFollowUpQuestionAnswerTable(myDatabase)
                                                        .getAnswerByIdStakeHolder(appSession.getUserId(),
                                                                key_value, key_group,
                                                                strStakeHolderId);

                                            } else if (key_field != null && key_field.equalsIgnoreCase("Study Form")) {
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                answerId = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionIdStake(appSession.getUserId(),
                                                        key_value, key_group,
                                                        appSession.getUserLanguageId(),
                                                        strStakeHolderId);

                                            } else if (key_field != null && key_field.equalsIgnoreCase("Tracking Form")) {
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                answerId = new TrackingQuestionAnswerTable(myDatabase)
                                                        .getAnswerOfQuestionIdStake(appSession.getUserId(),
                                                                key_value, key_group,
                                                                appSession.getUserLanguageId(),
                                                                strStakeHolderId);
                                            } else if (key_field != null && key_field.equalsIgnoreCase("Medical Report Form")) {
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                answerId = new MedicalFormQuestionAnswerTable(myDatabase,
                                                        mContext
                                                ).getAnswerOfQuestionIdStake(appSession.getUserId(),
                                                        key_value, key_group,
                                                        appSession.getUserLanguageId(),
                                                        strStakeHolderId);

                                            } else if (key_field != null && key_field.equalsIgnoreCase("Contact Us Form")) {
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                answerId = new ContactInfoFormQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStake(appSession.getUserId(),
                                                        key_value, key_group,
                                                        appSession.getUserLanguageId(),
                                                        strStakeHolderId);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            answerId = "";
                                        }
                                    }
                                } else {
                                    try {
                                        if (!myDatabase.isOpen())
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        answerId = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(),
                                                key_value, key_group,
                                                strStakeHolderId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        answerId = "";
                                    }
                                }

                                Date dt = null;
                                Date dt1 = null;

                                if (strAnswer != null)
                                if (!strAnswer.equalsIgnoreCase("") && !strAnswer.equalsIgnoreCase("99-99-9999") &&
                                            !strAnswer.equalsIgnoreCase("99-99-9999 99:99") &&
                                            !strAnswer.equalsIgnoreCase("99:99") &&
                                            !strAnswer.equalsIgnoreCase("9999999999999999")) {
                                        // A first dash-separated part longer than two characters
                                        // selects year-first parsing; otherwise day-first is used.
                                        // Text without a dash goes to the legacy Date(String)
                                        // parser. A ParseException or IllegalArgumentException
                                        // from either is caught by the outer catch and ends this
                                        // question's checks.
                                        if(strAnswer.contains("-")) {
                                            SimpleDateFormat newFormat;
                                            if (strAnswer.split("-")[0].length() > 2) {
                                                newFormat = new SimpleDateFormat("yyyy-MM-dd");
                                            } else {
                                                newFormat = new SimpleDateFormat("dd-MM-yyyy");
                                            }
                                            dt = newFormat.parse(strAnswer);
                                        } else {
                                            dt = new Date(strAnswer);
                                        }
                                }

                                if (answerId != null) {
                                    // The referenced answer is parsed by the same rules as the
                                    // current one, so both sides of the comparison follow the same
                                    // format choice.
                                    if (!answerId.equalsIgnoreCase("") && !answerId.equalsIgnoreCase("99-99-9999") &&
                                            !answerId.equalsIgnoreCase("99-99-9999 99:99") &&
                                            !answerId.equalsIgnoreCase("99:99") &&
                                            !answerId.equalsIgnoreCase("9999999999999999")) {
                                        if (answerId.contains("-")) {
                                            SimpleDateFormat newFormat;
                                            if (answerId.split("-")[0].length() > 2) {
                                                newFormat = new SimpleDateFormat("yyyy-MM-dd");
                                            } else {
                                                newFormat = new SimpleDateFormat("dd-MM-yyyy");
                                            }
                                            dt1 = newFormat.parse(answerId);
                                        } else {
                                            dt1 = new Date(answerId);
                                        }
                                    }
                                }

                                // With no source field, an empty one or "none", no date comparison
                                // is made. The same happens when either date is null, which covers
                                // an empty answer, a fixed value or an unmatched key. In those
                                // cases isValid keeps the result of the earlier checks.
                                if (key_value == null || key_value.equalsIgnoreCase("") || key_value.equalsIgnoreCase("none"))
                                {
                                } else {

                                    if (dt != null && dt1 != null) {

                                    // dt is this form's answer and dt1 the referenced answer. For
                                    // example, "<" passes only when this answer is strictly before
                                    // the referenced one. An operator not listed here leaves
                                    // isValid unchanged and shows no toast.
                                    switch (key) {
                                        case "<":
                                            if (dt.before(dt1)) {
                                                isValid = true;
                                            } else {
                                                CommonUtils.showToast(mContext, msg, true);
                                                isValid = false;
                                            }
                                            break;
                                        case ">":
                                            if (dt.after(dt1)) {
                                                isValid = true;
                                            } else {
                                                CommonUtils.showToast(mContext, msg, true);
                                                isValid = false;
                                            }
                                            break;
                                        case "<=":
                                            if (dt.equals(dt1) || dt.before(dt1)) {
                                                isValid = true;
                                            } else {
                                                CommonUtils.showToast(mContext, msg, true);
                                                isValid = false;

                                            }
                                            break;
                                        case ">=":
                                            if (dt.equals(dt1) || dt.after(dt1)) {
                                                isValid = true;
                                            } else {
                                                CommonUtils.showToast(mContext, msg, true);
                                                isValid = false;
                                            }
                                            break;
                                        case "=":

                                            if (dt.equals(dt1)) {
                                                isValid = true;
                                            } else {
                                                CommonUtils.showToast(mContext, msg, true);
                                                isValid = false;
                                            }

                                            break;
                                        case "!=":

                                            if (dt.equals(dt1)) {
                                                CommonUtils.showToast(mContext, msg, true);
                                                isValid = false;
                                            } else {
                                                isValid = true;
                                            }

                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The first invalid question stops validation. Because isValid is then false,
                    // nothing below is saved and the pager does not move.
                    if (!isValid)
                        break;
                }catch (Exception e){e.printStackTrace();}
            }

            if (isValid) {
                if (strGroupId != null) {
                    // Only pages with a group are handled here. Each question of list that is not
                    // on this page is marked with updateSkipQuestion and the value 0. An exception
                    // stops marking the remaining questions.
                    for(int i=0;i<list.size();i++) {
                        try {
                            boolean isQuestionAvailable = false;
                            for (int j = 0; j < formQuestionList.size(); j++) {
                                if (list.get(i).questionId.equalsIgnoreCase(formQuestionList.get(j).questionId)) {
                                    isQuestionAvailable = true;
                                    break;
                                }
                            }
                            if (!isQuestionAvailable) {
                                if (!myDatabase.isOpen())
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                new FollowUpQuestionAnswerTable(myDatabase)
                                        .updateSkipQuestion(appSession.getUserId(),
                                                list.get(i).questionId,
                                                strFormId,
                                                appSession.getUserLanguageId(),
                                                strStakeHolderId,
                                                0, strGenerateId);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }

                    }
                }
                boolean isLastQuestion = false ;
                for (int i = 0; i < formQuestionList.size(); i++) {
                    if(i == (formQuestionList.size()-1)) {
                        isLastQuestion = true;
                    }
                    viewAnswer = llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(i).viewId));

                    String strAnswer = getViewOnType.getAnswerByView(
                            arlDBAnswerList.get(i).questionData.questionType,
                            viewAnswer,
                            formQuestionList.get(i));

                    String strQuestionType  = formQuestionList.get(i).questionType;
                        strQuestionType     = strQuestionType.toLowerCase();

                    // For choice questions, listOut gains one entry per option. An entry is true
                    // only for the option whose value matches the answer and whose
                    // followup_form_id is non-blank. For example, a radio with three options,
                    // where the second is chosen and has a follow-up id, adds false, true, false.
                    // listOut is not cleared in this method, so entries accumulate across runs.
                    if (strQuestionType.equals("checkbox") || strQuestionType.equals("radio") || strQuestionType.equals("dropdown")) {
                        for(OptionsModel optionsModel : formQuestionList.get(i).options) {
                            if (optionsModel.value.equalsIgnoreCase(strAnswer)) {
                                if(optionsModel.followup_form_id != null && optionsModel.followup_form_id.trim().length() > 0) {
                                    listOut.add(true);
                                } else {
                                    listOut.add(false);
                                }
                            } else {
                                listOut.add(false);
                            }
                        }
                    }

                    /* Field skip logic */
                        skipFields(strAnswer,
                                formQuestionList.get(i).logic.field_skip_pattern,
                                formQuestionList.get(i).formId,
                                appSession.getUserLanguageId(),
                                formQuestionList.get(i).stakeHolderId,
                                true,
                                formQuestionList.get(i).options
                        );

                    /* Form skip logic */
                    skipForm(strAnswer,
                            formQuestionList.get(i).logic.form_skip_pattern,
                            strStakeHolderId,
                            formQuestionList.get(i).options,
                            true
                    );


                    if (formQuestionList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                            for (int j = 0; j < arlDBMultiAnswerList.size(); j++) {
                                ViewGroup viewMulti = llMain.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(j).viewId));
                                String strMulti = getViewOnType.getAnswerByView(
                                        arlDBMultiAnswerList.get(j).questionData.questionType,
                                        viewMulti,
                                        arlDBMultiAnswerList.get(j).questionData);

                                try {
                                    if (!myDatabase.isOpen())
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    String strIsQuestionAnswered = "0";
                                    // A sub-field counts as answered ("1") only when its value is
                                    // non-blank after trimming. Otherwise "0" is stored.
                                    if (strMulti.trim().length() != 0)
                                        strIsQuestionAnswered = "1";
                                    new FollowUpMultifieldAnswerTable(myDatabase).submitAnswerByQuestion(appSession.getUserId(),
                                            formQuestionList.get(i).questionId,
                                            arlDBMultiAnswerList.get(j).questionData.questionId,
                                            strMulti,
                                            strIsQuestionAnswered, "1",
                                            strFormId,
                                            appSession.getUserLanguageId(),
                                            0,
                                            questionPointer,
                                            strStakeHolderId,
                                            startDate, strGenerateId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    try {
                        saveValueOfAnswerInDatabase(formQuestionList.get(i).questionId,
                                appSession.getUserId(), strAnswer, "1", i);
                        if (strQuestionType.equalsIgnoreCase("audio")) {
                        }
                    }catch (Exception e){e.printStackTrace();}
                }

                // Both flags are set only when a loop reached the last index. That is always true
                // once every question has validated, so for a non-empty page the pager moves on
                // whenever the button does not read "Submit".
                if (isLast && isLastQuestion) {
                    String nextText = tvNext.getText().toString();
                    if (!nextText.equalsIgnoreCase("Submit")) {
                        try {
                            if (strGroupId != null) {
                                // A page with a group advances the group pager; otherwise the
                                // section pager advances.
                                vpGroup.setCurrentItem(vpGroup.getCurrentItem() + 1);
                            } else {
                                vpSection.setCurrentItem(vpSection.getCurrentItem() + 1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                try {
                    // questionPointer is stored with each multi-field answer and rises by one
                    // after every fully valid save pass. It is not reset here.
                    questionPointer++;

                    String nextText = tvNext.getText().toString();
                    // The button label decides submission. The dialog is dismissed before
                    // submitData runs.
                    if (nextText.equalsIgnoreCase("Submit")) {

                        if (progressDialogBack != null)
                            progressDialogBack.dismiss();

                        submitData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The dialog is dismissed whenever this point is reached, whether or not validation
            // passed. The early return for an empty question list does not reach it.
            if (progressDialogBack != null)
                progressDialogBack.dismiss();
        }
    }
}
