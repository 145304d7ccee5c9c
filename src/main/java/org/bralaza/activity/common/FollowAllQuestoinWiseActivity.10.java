package org.bralaza.activity.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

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
 * Screen whose questions are built as views inside binding.llMain. The nested task validates the
 * answers in order and, if all pass, saves them and submits on the last step.
 */
public class FollowAllQuestoinWiseActivity extends AppCompatActivity implements LocationResult,View.OnClickListener, SkipQuestionListeners, LogOutTimerUtil.LogOutListener, ViewReturnListener
{
    private Activity mContext;
    private ActivityAllQuestionWiseFormBinding binding;
    private GetViewOnType getViewOnType;
    /**
     * Questions in display order. arlDBAnswerList is read at the same index, so the two lists must
     * line up.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    /**
     * Sub-field answers of MultipleFields questions, each linked to its parent through
     * multiFieldId.
     */
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBAnswerList = new ArrayList<>();
    private AppSession appSession;
    private String strFormId,strStakeHolderId,startDate,strGenerateId;
    /**
     * Collects one boolean per option of checkbox, radio and dropdown questions during the save
     * pass.
     */
    private List<Boolean> listOut=new ArrayList<>();
    private ValidationOfAllView validationOfAllView;
    /**
     * Shared across the validation loop. Its value when the loop ends decides whether answers are
     * saved.
     */
    private boolean isValid;
    /**
     * Reopened through DbHelper.getInstanceDC whenever it is found closed before a query or write
     * in the task.
     */
    private SQLiteDatabase myDatabase;
    private ViewGroup viewAnswer;
    private List<Boolean> isValidList;
    private ProgressDialog progressDialogBack;

    /**
     * doInBackground does nothing. All validation, database reads and writes run in onPostExecute
     * on the UI thread, which is also where the view lookups and toasts must happen.
     */
    class AsyncTaskNextQuestion extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... voids)
        {
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            // With an empty question list, nothing is validated or saved.
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0)
                return;

            isValidList = new ArrayList<>();

            for (int i = 0; i < arlDBQuestionsList.size(); i++)
            {
                // Reset for each question so the previous question's result does not carry over. A
                // question with no checks stays valid.
                isValid = true;
                // Answers are matched to questions by position, so arlDBAnswerList must be at
                // least as long as arlDBQuestionsList, and each viewId must parse as an int.
                viewAnswer = binding.llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(i).viewId));

                try
                {
                    // Only questions whose required flag is "1" and whose view is shown are
                    // checked here. isShown is false when the view or any ancestor is hidden, so a
                    // hidden question is not enforced as required.
                    if (arlDBQuestionsList.get(i).required != null && arlDBQuestionsList.get(i).required.equalsIgnoreCase("1") && viewAnswer.isShown())
                    {
                        isValid = validationOfAllView.doValidationOnView(viewAnswer, arlDBAnswerList.get(i).questionData.questionType,
                                arlDBQuestionsList.get(i).matrixType, arlDBQuestionsList.get(i));
                    }


                    if (isValid)
                    {

                    }
                    else
                    {
                        // The first invalid question ends the whole loop, leaving isValid false so
                        // the save pass below does not run.
                        break;
                    }

                    // Sub-fields belong to this question when their multiFieldId equals its
                    // questionId. Only required, shown sub-fields are validated.
                    if (isValid && arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("MultipleFields"))
                    {
                        if (arlDBMultiAnswerList !=null && arlDBMultiAnswerList.size()>0)
                        {
                            for (int j = 0; j < arlDBMultiAnswerList.size(); j++)
                            {

                                if (arlDBMultiAnswerList.get(j).multiFieldId.equalsIgnoreCase(arlDBAnswerList.get(i).questionId) &&
                                        (arlDBMultiAnswerList.get(j).questionData.required != null && arlDBMultiAnswerList.get(j).questionData.required.equalsIgnoreCase("1")))
                                {
                                    ViewGroup viewMultiAnswer = binding.llMain.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(j).viewId));
                                    if (viewMultiAnswer.isShown())
                                    {
                                        isValid = validationOfAllView.doValidationOnView(viewMultiAnswer, arlDBMultiAnswerList.get(j).questionData.questionType,
                                                arlDBMultiAnswerList.get(j).questionData.matrixType, arlDBMultiAnswerList.get(j).questionData);
                                    }

                                    if (isValid)
                                    {

                                    }
                                    else
                                    {
                                        // This break leaves only the sub-field loop. The false
                                        // isValid then skips the date checks and ends the outer
                                        // loop further down.
                                        break;
                                    }
                                }
                            }
                        }
                    }


                    if (isValid)
                    {
                        String getViewAnswer = getViewOnType.getAnswerByView(arlDBAnswerList.get(i).questionData.questionType, viewAnswer, arlDBQuestionsList.get(i));
                        // A non-empty answer is validated again even on an optional question, so a
                        // filled-in optional field must still pass. This result replaces the
                        // required-field result above.
                        if(getViewAnswer.length()>0){
                            if (viewAnswer.isShown())
                            {
                                isValid = validationOfAllView.doValidationOnView(viewAnswer, arlDBAnswerList.get(i).questionData.questionType,
                                        arlDBQuestionsList.get(i).matrixType, arlDBQuestionsList.get(i));
                            }

                        }
                        // Date conditions read the database, so it is reopened from DbHelper first
                        // if it was closed.
                        if ((arlDBQuestionsList.get(i).questionType.toString().equalsIgnoreCase("Date") && !myDatabase.isOpen()))
                        {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        if (arlDBQuestionsList.get(i).questionType.toString().equalsIgnoreCase("Date"))
                        {
                            ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);

                            // Conditions are stored per user, form and question. A question with
                            // none skips the comparison.
                            List<ValidationConditionModel> listValidation = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                            if (listValidation != null && listValidation.size() > 0)
                            {
                                for (int count = 0; count < listValidation.size(); count++)
                                {
                                    if (arlDBQuestionsList.get(i).questionId.equalsIgnoreCase(listValidation.get(count).ID))
                                    {
                                        // The expression is a JSON object whose key "1" holds an
                                        // array read by position: index 1 is the operator, 2 the
                                        // form type id, 3 the form type name, 4 the referenced
                                        // question id and 5 the message. Index 0 is not read. A
                                        // missing key or index throws and lands in the
                                        // per-question catch below.
                                        JSONObject jsexpression = new JSONObject(listValidation.get(count).expression);
                                        JSONArray jsExpretion = (JSONArray) jsexpression.get("1");
                                        String strQuestionId = "";
                                        String strOperator = "";
                                        String strMessage = "";
                                        String strFormTypeId = "";
                                        String strFormType = "";

                                        if (jsExpretion != null && jsExpretion.length() > 0)
                                        {
                                            strOperator = (String) jsExpretion.get(1);
                                            strFormTypeId = (String) jsExpretion.get(2);
                                            strFormType = (String) jsExpretion.get(3);
                                            strQuestionId = (String) jsExpretion.get(4);
                                            strMessage = (String) jsExpretion.get(5);
                                        }
                                        String getQuestionIdAnswer = "";
                                        // && binds tighter than ||, so this reads as
                                        // "strFormTypeId matches this form, or strFormTypeId is
                                        // null". A reference inside the current form takes the
                                        // stored follow-up answer first and falls back to what is
                                        // on screen.
                                        if (strFormTypeId != null && strFormTypeId.equalsIgnoreCase(strFormId) || strFormTypeId == null)
                                        {
                                            try
                                            {
                                                if (!myDatabase.isOpen())
                                                {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                                getQuestionIdAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), strQuestionId, strFormTypeId, strStakeHolderId);
                                            }
                                            catch (Exception e)
                                            {
                                                e.printStackTrace();
                                                getQuestionIdAnswer = "";
                                            }

                                            // A non-empty stored answer is used as is. Only when
                                            // it is empty is the referenced question's current
                                            // on-screen value read, and only if its view is shown.
                                            if (!getQuestionIdAnswer.equalsIgnoreCase(""))
                                            {
                                            }
                                            else
                                            {
                                                if (arlDBAnswerList.size() > 0)
                                                {
                                                    for (int t = 0; t < arlDBAnswerList.size(); t++)
                                                    {
                                                        if (arlDBAnswerList.get(t).questionId.equalsIgnoreCase(strQuestionId))
                                                        {
                                                            // This overwrites the viewAnswer field with the
                                                            // referenced question's view. The save pass looks
                                                            // each view up again by id, so it does not depend on
                                                            // this value.
                                                            viewAnswer = binding.llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(t).viewId));
                                                            if (viewAnswer.isShown())
                                                            {
                                                                getQuestionIdAnswer = getViewOnType.getAnswerByView(arlDBAnswerList.get(t).questionData.questionType, viewAnswer, arlDBQuestionsList.get(i));
                                                            }
                                                        }


                                                    }
                                                }
                                            }
                                        }
                                        else
                                        {
                                            // Other forms are matched by exact type name, ignoring
                                            // case. A type not listed here leaves
                                            // getQuestionIdAnswer empty, which skips the
                                            // comparison.
                                            if (strFormType != null && strFormType.equalsIgnoreCase("Stack Holder Form"))
                                            {
                                                try
                                                {
                                                    if (!myDatabase.isOpen())
                                                    {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    StakeholderViewDetailTable table = new StakeholderViewDetailTable(myDatabase);
                                                    getQuestionIdAnswer = table.getAnswerByIdStakeHolder(appSession.getUserId(), strQuestionId, strFormTypeId, strStakeHolderId);
                                                }
                                                catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                    getQuestionIdAnswer = "";
                                                }


                                                if (!getQuestionIdAnswer.equalsIgnoreCase(""))
                                                {

                                                }
                                                else
                                                {
                                                    // When the stakeholder detail table has no answer,
                                                    // the synced create-stakeholder table is tried next,
                                                    // keyed by user, question and stakeholder only.
                                                    try
                                                    {

                                                        if (!myDatabase.isOpen())
                                                        {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        SyncCreateStakeHolderTable syncCreateStakeHolderTable = new SyncCreateStakeHolderTable(myDatabase);
                                                        getQuestionIdAnswer = syncCreateStakeHolderTable.getAnswerStakeholder(appSession.getUserId(), strQuestionId, strStakeHolderId);
                                                    }
                                                    catch (Exception e)
                                                    {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                            else
                                            {
                                                if (strFormType != null && strFormType.equalsIgnoreCase("Screening Form"))
                                                {
                                                    try
                                                    {
                                                        if (!myDatabase.isOpen())
                                                        {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        SyncScreeningFormTable table = new SyncScreeningFormTable(myDatabase);
                                                        // The screening lookup is keyed by user language
                                                        // instead of stakeholder id.
                                                        getQuestionIdAnswer = table.getAnswerOfQuestionIdStake(appSession.getUserId(), strQuestionId, strFormTypeId, appSession.getUserLanguageId());
                                                    }
                                                    catch (Exception e)
                                                    {
                                                        e.printStackTrace();
                                                        getQuestionIdAnswer = "";
                                                    }

                                                }
                                                else
                                                {
                                                    if (strFormType != null && strFormType.equalsIgnoreCase("Potential Form"))
                                                    {
                                                        try
                                                        {
                                                            if (!myDatabase.isOpen())
                                                            {
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            PotentialFollowUpQuestionAnswerTable table = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                                                            getQuestionIdAnswer = table.getAnswerByIdStakeHolder(appSession.getUserId(), strQuestionId, strFormTypeId, strStakeHolderId);
                                                        }
                                                        catch (Exception e)
                                                        {

                                                            e.printStackTrace();
                                                            getQuestionIdAnswer = "";
                                                        }
                                                    }
                                                    else
                                                    {
                                                        if (strFormType != null && strFormType.equalsIgnoreCase("Study Form"))
                                                        {
                                                            try
                                                            {
                                                                if (!myDatabase.isOpen())
                                                                {
                                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                }
                                                                FormActivityQuestionsTable table = new FormActivityQuestionsTable(myDatabase);
                                                                getQuestionIdAnswer = table.getAnswerOfQuestionIdStake(appSession.getUserId(), strQuestionId, strFormTypeId, appSession.getUserLanguageId(), strStakeHolderId);
                                                            }
                                                            catch (Exception e)
                                                            {
                                                                e.printStackTrace();
                                                                getQuestionIdAnswer = "";
                                                            }

                                                        }
                                                        else
                                                        {
                                                            if (strFormType != null && strFormType.equalsIgnoreCase("Tracking Form"))
                                                            {
                                                                try
                                                                {
                                                                    if (!myDatabase.isOpen())
                                                                    {
                                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                    }
                                                                    TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(myDatabase);
                                                                    getQuestionIdAnswer = table.getAnswerOfQuestionIdStake(appSession.getUserId(), strQuestionId, strFormTypeId, appSession.getUserLanguageId(), strStakeHolderId);
                                                                }
                                                                catch (Exception e)
                                                                {
                                                                    e.printStackTrace();
                                                                    getQuestionIdAnswer = "";
                                                                }
                                                            }
                                                            else
                                                            {
                                                                if (strFormType != null && strFormType.equalsIgnoreCase("Medical Report Form"))
                                                                {
                                                                    try
                                                                    {
                                                                        if (!myDatabase.isOpen())
                                                                        {
                                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                        }
                                                                        MedicalFormQuestionAnswerTable table = new MedicalFormQuestionAnswerTable(myDatabase, mContext);
                                                                        getQuestionIdAnswer = table.getAnswerOfQuestionIdStake(appSession.getUserId(), strQuestionId, strFormTypeId, appSession.getUserLanguageId(), strStakeHolderId);
                                                                    }
                                                                    catch (Exception e)
                                                                    {
                                                                        e.printStackTrace();
                                                                        getQuestionIdAnswer = "";
                                                                    }
                                                                }
                                                                else
                                                                {
                                                                    if (strFormType != null && strFormType.equalsIgnoreCase("Contact Us Form"))
                                                                    {
                                                                        try
                                                                        {
                                                                            if (!myDatabase.isOpen())
                                                                            {
                                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                            }
                                                                            ContactInfoFormQuestionAnswerTable table = new ContactInfoFormQuestionAnswerTable(myDatabase);
                                                                            getQuestionIdAnswer = table.getAnswerOfQuestionIdStake(appSession.getUserId(), strQuestionId, strFormTypeId, appSession.getUserLanguageId(), strStakeHolderId);
                                                                        }
                                                                        catch (Exception e)
                                                                        {
                                                                            e.printStackTrace();
                                                                            getQuestionIdAnswer = "";
                                                                        }
                                                                    }
                                                                }

                                                            }
                                                        }
                                                    }
                                                }

                                            }
                                        }

                                        // Compare this date answer with the referenced question's answer using the configured operator
                                        Date questionDate = null;
                                        Date questionIdDate = null;

                                        // An empty answer, or one equal to any of these fixed
                                        // strings, is not parsed. questionDate then stays null and
                                        // the date comparison below is skipped.
                                        if (getViewAnswer != null && !getViewAnswer.equalsIgnoreCase("") && !getViewAnswer.equalsIgnoreCase("99-99-9999") && !getViewAnswer.equalsIgnoreCase("99-99-9999 99:99") && !getViewAnswer.equalsIgnoreCase("99:99")&& !getViewAnswer.equalsIgnoreCase("9999999999999999"))
                                        {
                                            // The layout is chosen from the first dash-separated
                                            // segment: 4 characters select yyyy-MM-dd and 2 select
                                            // dd-MM-yyyy. SimpleDateFormat is lenient by default,
                                            // so out-of-range fields roll over instead of failing.
                                            // An unparseable string throws ParseException into the
                                            // per-question catch.
                                            if (getViewAnswer.contains("-"))
                                            {
                                                String array[] = getViewAnswer.split("-");
                                                SimpleDateFormat format0;
                                                if (array[0].length() > 2)
                                                {
                                                    format0 = new SimpleDateFormat("yyyy-MM-dd");
                                                }
                                                else
                                                {
                                                    format0 = new SimpleDateFormat("dd-MM-yyyy");
                                                }
                                                questionDate = format0.parse(getViewAnswer);
                                            }
                                            else
                                            {
                                                // Text without a dash goes through the deprecated
                                                // Date(String) constructor, which throws
                                                // IllegalArgumentException on text it cannot read.
                                                questionDate = new Date(getViewAnswer);
                                            }

                                        }

                                        if (getQuestionIdAnswer != null && !getQuestionIdAnswer.equalsIgnoreCase("") && !getQuestionIdAnswer.equalsIgnoreCase("99-99-9999") && !getQuestionIdAnswer.equalsIgnoreCase("99-99-9999 99:99") && !getQuestionIdAnswer.equalsIgnoreCase("99:99") && !getQuestionIdAnswer.equalsIgnoreCase("9999999999999999"))
                                        {
                                            if (getQuestionIdAnswer.contains("-"))
                                            {
                                                String array[] = getQuestionIdAnswer.split("-");
                                                SimpleDateFormat format1;
                                                if (array[0].length() > 2)
                                                {
                                                    format1 = new SimpleDateFormat("yyyy-MM-dd");
                                                }
                                                else
                                                {
                                                    format1 = new SimpleDateFormat("dd-MM-yyyy");
                                                }
                                                questionIdDate = format1.parse(getQuestionIdAnswer);
                                            }
                                            else
                                            {
                                                questionIdDate = new Date(getQuestionIdAnswer);
                                            }
                                        }
                                        // The comparison runs only when both dates parsed and the
                                        // referenced id is set and not "none". Otherwise isValid
                                        // keeps the result of the view validation above.
                                        if (strQuestionId != null && !strQuestionId.equalsIgnoreCase("") && !strQuestionId.equalsIgnoreCase("none") &&
                                                questionDate != null && questionIdDate != null)
                                        {

                                            // Dates parsed from these formats carry no time part,
                                            // so equals compares whole days: ">" fails on the same
                                            // day while ">=" passes. An operator not listed here
                                            // leaves isValid unchanged. Every failing case shows
                                            // the configured message as a toast.
                                            switch (strOperator)
                                            {
                                                case "=":
                                                    if (!questionDate.equals(questionIdDate))
                                                    {
                                                        CommonUtils.showToast(mContext, strMessage, true);
                                                        isValid = false;
                                                    }
                                                    else
                                                    {
                                                        isValid = true;
                                                    }
                                                    break;

                                                case ">":
                                                    if (!questionDate.after(questionIdDate))
                                                    {
                                                        CommonUtils.showToast(mContext, strMessage, true);
                                                        isValid = false;
                                                    }
                                                    else
                                                    {
                                                        isValid = true;
                                                    }
                                                    break;
                                                case "<":

                                                    if (!questionDate.before(questionIdDate))
                                                    {
                                                        CommonUtils.showToast(mContext, strMessage, true);
                                                        isValid = false;
                                                    }
                                                    else
                                                    {
                                                        isValid = true;
                                                    }
                                                    break;
                                                case "!=":
                                                    if (questionDate.equals(questionIdDate))
                                                    {
                                                        CommonUtils.showToast(mContext, strMessage, true);
                                                        isValid = false;
                                                    }
                                                    else
                                                    {
                                                        isValid = true;
                                                    }
                                                    break;
                                                case "<=":
                                                    if (questionDate.equals(questionIdDate) || questionDate.before(questionIdDate))
                                                    {
                                                        isValid = true;
                                                    }
                                                    else
                                                    {
                                                        CommonUtils.showToast(mContext, strMessage, true);
                                                        isValid = false;
                                                    }

                                                    break;
                                                case ">=":
                                                    if (questionDate.equals(questionIdDate) || questionDate.after(questionIdDate))
                                                    {
                                                        isValid = true;
                                                    }
                                                    else
                                                    {
                                                        CommonUtils.showToast(mContext, strMessage, true);
                                                        isValid = false;
                                                    }
                                                    break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (isValid)
                    {
                    }
                    else
                    {
                        break;
                    }

                }
                catch (Exception e)
                {
                    // An exception for one question is printed and the loop goes on. isValid keeps
                    // whatever it held when the exception was thrown, so a true value lets the
                    // next question be checked and can carry through to the save pass.
                    e.printStackTrace();
                }
            }

            // True here means the loop ended without a failed check breaking out of it.
            if (isValid)
            {
                // The save pass reads every answer again and applies field and form skip logic. It
                // then records option matches and stores the multi-field answers before the
                // question's own answer under index i.
                for (int i = 0; i < arlDBQuestionsList.size(); i++)
                {
                    viewAnswer = binding.llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(i).viewId));
                    String getViewAnswer = getViewOnType.getAnswerByView(arlDBAnswerList.get(i).questionData.questionType, viewAnswer, arlDBQuestionsList.get(i));

                    skipFields(getViewAnswer, arlDBQuestionsList.get(i).logic.field_skip_pattern, arlDBQuestionsList.get(i).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(i).stakeHolderId, true, arlDBQuestionsList.get(i).options);
                    skipForm(getViewAnswer, arlDBQuestionsList.get(i).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(i).options, true);

                    // One entry is added per option, true where the option value equals the answer
                    // ignoring case. A radio question with three options, answered with the second
                    // option's value, adds false, true, false.
                    if (arlDBQuestionsList.get(i).questionType.toLowerCase().equals("checkbox") || arlDBQuestionsList.get(i).questionType.toLowerCase().equals("radio"))
                        for (OptionsModel optionsModel : arlDBQuestionsList.get(i).options)
                        {
                            if (optionsModel.value != null && optionsModel.value.equalsIgnoreCase(getViewAnswer))
                                listOut.add(true);
                            else
                                listOut.add(false);
                        }
                    else if (arlDBQuestionsList.get(i).questionType.toLowerCase().equals("dropdown"))
                    {

                        for (OptionsModel optionsModel : arlDBQuestionsList.get(i).options)
                        {
                            if (optionsModel.value != null && optionsModel.value.equalsIgnoreCase(getViewAnswer))
                                listOut.add(true);
                            else
                                listOut.add(false);
                        }
                    }

                    if (arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("MultipleFields"))
                    {
                        if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0)
                        {
                            // Every multi-field answer in the list is saved under this parent
                            // question's id. Unlike the validation pass, entries are not filtered
                            // by multiFieldId here.
                            for (int j = 0; j < arlDBMultiAnswerList.size(); j++)
                            {
                                ViewGroup viewAnswer = binding.llMain.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(j).viewId));
                                String getViewMultiAnswer = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(j).questionData.questionType, viewAnswer, arlDBMultiAnswerList.get(j).questionData);

                                try
                                {
                                    if (!myDatabase.isOpen())
                                    {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    FollowUpMultifieldAnswerTable followUpMultifieldAnswerTable = new FollowUpMultifieldAnswerTable(myDatabase);
                                    String strFlag;
                                    // A blank answer after trimming is stored with flag "0", any
                                    // other answer with "1".
                                    if (getViewMultiAnswer.trim().length() == 0)
                                    {
                                        strFlag = "0";
                                    }
                                    else
                                    {
                                        strFlag = "1";
                                    }

                                    // The parent question's position i is passed as the index
                                    // argument, next to the fixed values "1" and 0.
                                    followUpMultifieldAnswerTable.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(i).questionId, arlDBMultiAnswerList.get(j).questionData.questionId, getViewMultiAnswer, strFlag, "1",
                                            strFormId, appSession.getUserLanguageId(), 0, i, strStakeHolderId, startDate, strGenerateId);
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    try
                    {
                        // A failure saving one answer is printed, and the remaining questions are
                        // still saved.
                        saveValueOfAnswerInDatabase(arlDBQuestionsList.get(i).questionId, appSession.getUserId(), getViewAnswer, "1", i);

                        if (arlDBQuestionsList.get(i).questionType.toLowerCase().equalsIgnoreCase("audio"))
                        {

                        }

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                try
                {
                    // Submission depends on the button's label text, so it happens only when
                    // tvNext reads "Submit", ignoring case.
                    if (binding.tvNext.getText().toString().equalsIgnoreCase("Submit"))
                    {
                        // The dialog is dismissed before submitData runs, and the dismiss at the
                        // end of the method runs as well.
                        if(progressDialogBack!=null){
                            progressDialogBack.dismiss();
                        }
                        boolean isSubmit = false;

                        if (listOut.size() > 0)
                        {
                            for (int x = 0; x < listOut.size(); x++)
                            {
                                if (listOut.get(x))
                                {
                                    isSubmit = true;
                                }
                            }
                        }
                        else
                        {
                            isSubmit = false;
                        }

                        if (!isSubmit)
                            submitData();
                        else
                            submitData();
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // Reached after both a failed and a successful pass, so the dialog is dismissed
            // whichever way validation went, except on the early return for an empty list.
            if(progressDialogBack!=null){
                progressDialogBack.dismiss();
            }
        }
    }

}
