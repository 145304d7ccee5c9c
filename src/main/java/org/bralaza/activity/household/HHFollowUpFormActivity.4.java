package org.bralaza.activity.household;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.d_2;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.AllAnswerImagesTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.household.HHFollowUpPlanSettingTable;
import org.bralaza.database.household.HHFollowUpSettingTable;
import org.bralaza.database.household.HHFollowupConfigurationTable;
import org.bralaza.database.household.HHFollowupStopTable;
import org.bralaza.database.household.HHGenerateFollowUpTable;
import org.bralaza.database.household.MultifieldHHFollowupTable;
import org.bralaza.database.household.SyncHHFollowupTable;
import org.bralaza.location.LocationResult;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.household.HHFollowStopModel;
import org.bralaza.model.household.HHFollowUpConfigurationModel;
import org.bralaza.model.household.HHFollowUpFormSettingModel;
import org.bralaza.model.household.HHFollowUpPlanSettingModel;
import org.bralaza.model.household.HHGenerateFollowUpModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;

/**
 * Screen that saves a completed household follow-up form offline and then updates the follow-up
 * schedule: it marks the current follow-up, stops the series or generates the next one, and
 * applies option-driven rules. It also receives click, location and logout-timer callbacks.
 */
public class HHFollowUpFormActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener
{
    private Activity mContext;
    private AppSession appSession;
    private SQLiteDatabase myDatabase;
    /**
     * The project, site, village and start-date strings start as "" and the other ids start as
     * null. The answer, follow-up and stop rows written below all take their keys from these
     * fields.
     */
    private String startDate = "", strProjectId = "", strUID, strHHID, strIndividualID, strFormId, strSiteID = "", strVillageID = "", strGenerateId, strBatchId;
    private String latitude, longitude;

    /**
     * Builds one AnswerFormData per question and writes them as a single "completed" sync row. For
     * role "9" it then updates follow-ups. Finally it closes the screen 2 seconds later. An empty
     * list still writes a sync row with no answers, and still runs the role "9" steps.
     */
    private void setOfflineData(List<FormQuestionDbModel> questionModelList)
    {
        // This stays "" unless question "24984" is in the list. Only an answer equal to "Yes",
        // ignoring case, triggers the stop branch further down.
        String stopFollowUp = "";
        List<AnswerFormData> answerFormDataList = new ArrayList<>();
        if (questionModelList.size() > 0)
        {
            for (int i = 0; i < questionModelList.size(); i++)
            {
                // ANSWER "Yes" TO THIS QUESTION STOPS FURTHER FOLLOW UPS
                if (questionModelList.get(i).questionId.equalsIgnoreCase("24984")) stopFollowUp = questionModelList.get(i).answer != null ? questionModelList.get(i).answer : "";
                AnswerFormData answerFormData = new AnswerFormData();
                answerFormData.question_id = questionModelList.get(i).questionId;
                // A null answer is stored as "" here. The media and file branches below overwrite
                // this value, so for those types a null answer stays null.
                answerFormData.question_answer = questionModelList.get(i).answer != null ? questionModelList.get(i).answer : "";
                answerFormData.question_key = questionModelList.get(i).questionKey;
                answerFormData.question_title = questionModelList.get(i).questionTitle;
                answerFormData.question_type = questionModelList.get(i).questionType;
                // For image, audio and signature answers, a non-empty answer is also recorded in
                // AllAnswerImagesTable under the current generate id and UID. If anything throws,
                // the answer is cleared to "". The video and file branch keeps its answer on
                // failure.
                if (questionModelList.get(i).questionType.equalsIgnoreCase("image") || questionModelList.get(i).questionType.equalsIgnoreCase("audio") || questionModelList.get(i).questionType.equalsIgnoreCase("signature"))
                {
                    try
                    {
                        answerFormData.question_answer = questionModelList.get(i).answer;
                        if (answerFormData.question_answer != null && !answerFormData.question_answer.equalsIgnoreCase(""))
                        {
                            // Every table access in this method first checks this and swaps in a
                            // writable database from DbHelper when the handle is closed. Keep the
                            // check before any new table call.
                            if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            AllAnswerImagesTable allAnswer = new AllAnswerImagesTable(myDatabase);
                            allAnswer.insertToTable(appSession.getUserId(), strProjectId, strVillageID, strIndividualID, strFormId, questionModelList.get(i).questionId, questionModelList.get(i).answer, strGenerateId, strUID);
                        }
                    }
                    catch (Exception e)
                    {
                        answerFormData.question_answer = "";
                        e.printStackTrace();
                    }
                }
                else if (questionModelList.get(i).questionType.equalsIgnoreCase("video") || questionModelList.get(i).questionType.equalsIgnoreCase("file"))
                {
                    try
                    {
                        answerFormData.question_answer = questionModelList.get(i).answer;
                        if (answerFormData.question_answer != null && !answerFormData.question_answer.equalsIgnoreCase(""))
                        {
                            if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            AllAnswerImagesTable allAnswer = new AllAnswerImagesTable(myDatabase);
                            allAnswer.insertToTable(appSession.getUserId(), strProjectId, strVillageID, strIndividualID, strFormId, questionModelList.get(i).questionId, questionModelList.get(i).answer, strGenerateId, strUID);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else if (questionModelList.get(i).questionType.equalsIgnoreCase("MultipleFields"))
                {
                    if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    MultifieldHHFollowupTable allAnswer = new MultifieldHHFollowupTable(myDatabase);
                    List<AnswerForm> answerForm = allAnswer.getAllAnswer(appSession.getUserId(), appSession.getProjectId(), strSiteID, strVillageID, strFormId, strIndividualID, questionModelList.get(i).questionId, strGenerateId, strHHID);
                    // When the table returns null, question_answer keeps the value from the null
                    // check above.
                    if (answerForm != null)
                    {
                        for (AnswerForm ans : answerForm)
                        {
                            answerFormData.multifield_answer.add(ans);
                        }
                        Gson gson = new Gson();
                        answerFormData.question_answer = gson.z(answerFormData.multifield_answer).toString();
                    }
                    try
                    {
                        Gson gson = new Gson();
                        // The answer must be a JSON array of strings, and each string must be a
                        // JSON object with question_id, question_key, question_title,
                        // question_type and question_answer. A parse error or a missing field ends
                        // the loop at the outer catch. Entries added before that point are kept.
                        List<String> stringList = gson.k(questionModelList.get(i).answer, ArrayList.class);
                        if (stringList != null)
                        {
                            for (int j = 0; j < stringList.size(); j++)
                            {
                                Gson itemGson = new Gson();
                                JsonObject jsonObject = itemGson.k(stringList.get(j), JsonObject.class);
                                AnswerForm answerForm1 = new AnswerForm();
                                answerForm1.question_id = jsonObject.y("question_id").m();
                                answerForm1.question_key = jsonObject.y("question_key").m();
                                answerForm1.question_title = jsonObject.y("question_title").m();
                                answerForm1.question_type = jsonObject.y("question_type").m();
                                // For image, audio and signature sub-answers, a failed read of
                                // question_answer becomes "". Video and file sub-answers keep
                                // whatever was set before. For any other type a failure propagates
                                // and drops the remaining entries.
                                if (answerForm1.question_type.equalsIgnoreCase("image") || answerForm1.question_type.equalsIgnoreCase("audio") || answerForm1.question_type.equalsIgnoreCase("signature"))
                                {
                                    try
                                    {
                                        answerForm1.question_answer = jsonObject.y("question_answer").m();
                                    }
                                    catch (Exception e)
                                    {
                                        answerForm1.question_answer = "";
                                        e.printStackTrace();
                                    }
                                }
                                else if (answerForm1.question_type.equalsIgnoreCase("video") || answerForm1.question_type.equalsIgnoreCase("file"))
                                {
                                    try
                                    {
                                        answerForm1.question_answer = jsonObject.y("question_answer").m();
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                                else
                                {
                                    answerForm1.question_answer = jsonObject.y("question_answer").m();
                                }
                                answerFormData.multifield_answer.add(answerForm1);
                            }
                        }
                        Log.e("Data", questionModelList.get(i).answer);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    answerFormData.question_answer = questionModelList.get(i).answer != null ? questionModelList.get(i).answer : "";
                }
                answerFormDataList.add(answerFormData);
            }
        }
        // The sync row is written after all per-question image and multifield rows. Both
        // timestamps come from getCTimeStamp at this moment, the status is "completed" with flag
        // 1, and startDate is "" unless it was assigned.
        if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        SyncHHFollowupTable hhFollowupTable = new SyncHHFollowupTable(myDatabase);
        hhFollowupTable.insertToTable(answerFormDataList, appSession.getUserId(), strProjectId, appSession.getRoleId(), strFormId, strIndividualID, SomaarthUtils.getCTimeStamp(), "completed", 1, strBatchId, latitude, longitude, strSiteID, strVillageID, startDate, SomaarthUtils.getCTimeStamp(), strGenerateId, strHHID);
        // The dialog is dismissed only in the delayed runnable at the end. It therefore stays up
        // through all the follow-up work below, plus 2 seconds.
        ProgressDialog progressDialog = ProgressDialog.show(mContext, "", getString(R.string.ple_wait));
        // All follow-up bookkeeping runs only for role "9". Other roles get just the sync row and
        // the delayed close.
        if (appSession.getRoleId().equalsIgnoreCase("9"))
        {
            try
            {
                if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                HHGenerateFollowUpTable followUpTable = new HHGenerateFollowUpTable(myDatabase);
                // The current generated follow-up (strGenerateId) is set to status "1" before any
                // stop or generation step. A failure is only logged, and the later steps still
                // run.
                followUpTable.updateStatusGeneratedFollowUp(appSession.getUserId(), strHHID, strIndividualID, strGenerateId, "1");
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            // Answering "Yes" sets every future generated follow-up for this household and
            // individual to "8". It also writes a stop row with an empty reference_form_id and
            // flag "0".
            if (stopFollowUp.equalsIgnoreCase("Yes"))
            {
                try
                {
                    if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    HHGenerateFollowUpTable followUpTable = new HHGenerateFollowUpTable(myDatabase);
                    followUpTable.updateStatusFutureGeneratedFollowUp(appSession.getUserId(), strHHID, strIndividualID, "8");
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                HHFollowStopModel stopModel = new HHFollowStopModel();
                stopModel.created_on = String.valueOf(System.currentTimeMillis());
                stopModel.individual_id = strIndividualID;
                stopModel.household_id = strHHID;
                stopModel.village_id = strVillageID;
                stopModel.form_id = strFormId;
                stopModel.reference_form_id = "";
                stopModel.user_id = appSession.getUserId();
                stopModel.role = appSession.getRoleId();
                try
                {
                    if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    HHFollowupStopTable followupStopTable = new HHFollowupStopTable(myDatabase);
                    followupStopTable.insertTableSingle(stopModel, appSession.getUserId(), strProjectId, strSiteID, strVillageID, "0");
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            // This starts as an empty model, so a lookup that throws still leaves a non-null
            // value.
            HHFollowUpConfigurationModel hhFollowUpConfigurationModel = new HHFollowUpConfigurationModel();
            try
            {
                if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                HHFollowupConfigurationTable configurationTable = new HHFollowupConfigurationTable(myDatabase);
                hhFollowUpConfigurationModel = configurationTable.getFollowUpConfigurationData(appSession.getUserId(), strProjectId, strFormId);
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
            HHGenerateFollowUpModel generateFollowUpModel = null;
            try
            {
                if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                HHGenerateFollowUpTable followUpTable = new HHGenerateFollowUpTable(myDatabase);
                generateFollowUpModel = followUpTable.getGenerateFollowUpByGeneratedId(appSession.getUserId(), strProjectId, strHHID, strIndividualID, strGenerateId);
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
            // The series limit is compared as strings, ignoring case. With nooffollowup "3",
            // count_no "3" writes a stop row, while "2" falls through to generation. "03" and "3"
            // do not match.
            if (generateFollowUpModel != null && generateFollowUpModel.count_no.equalsIgnoreCase(hhFollowUpConfigurationModel.nooffollowup))
            {
                HHFollowStopModel stopModel = new HHFollowStopModel();
                stopModel.created_on = String.valueOf(System.currentTimeMillis());
                stopModel.individual_id = strIndividualID;
                stopModel.household_id = strHHID;
                stopModel.village_id = strVillageID;
                stopModel.form_id = strFormId;
                // The stop row carries the reference form of the follow-up that just completed.
                stopModel.reference_form_id = generateFollowUpModel.reference_form_id;
                stopModel.user_id = appSession.getUserId();
                stopModel.role = appSession.getRoleId();
                try
                {
                    if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    HHFollowupStopTable followupStopTable = new HHFollowupStopTable(myDatabase);
                    followupStopTable.insertTableSingle(stopModel, appSession.getUserId(), strProjectId, strSiteID, strVillageID, "0");
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else if (hhFollowUpConfigurationModel != null && hhFollowUpConfigurationModel.form_id.equalsIgnoreCase(strFormId) && hhFollowUpConfigurationModel.event_type == 1)
            {
                HHGenerateFollowUpModel generateFollowUpModel1 = new HHGenerateFollowUpModel();
                try
                {
                    if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    HHGenerateFollowUpTable followUpTable = new HHGenerateFollowUpTable(myDatabase);
                    // The next follow-up is based on the most recent generated row for this user
                    // and project. That row's form_id selects the configuration used below.
                    generateFollowUpModel1 = followUpTable.getGenerateFollowUpLast(appSession.getUserId(), strProjectId);
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
                try
                {
                    HHFollowUpConfigurationModel hhFollowUpConfigurationModel1 = new HHFollowUpConfigurationModel();
                    try
                    {
                        if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        HHFollowupConfigurationTable configurationTable = new HHFollowupConfigurationTable(myDatabase);
                        hhFollowUpConfigurationModel1 = configurationTable.getFollowUpConfigurationData(appSession.getUserId(), strProjectId, generateFollowUpModel1.form_id);
                    }
                    catch (Exception exception)
                    {
                        exception.printStackTrace();
                    }
                    HHGenerateFollowUpModel generateFollowUpModel2 = new HHGenerateFollowUpModel();
                    // A null or empty generateId starts the count at "1". Otherwise, for example,
                    // "4" gives count_no "5". A non-numeric value throws and is caught at the
                    // outer catch, so no follow-up is generated.
                    if (generateFollowUpModel1.generateId != null && !generateFollowUpModel1.generateId.equalsIgnoreCase(""))
                    {
                        int lastfollowUpDay = Integer.parseInt(generateFollowUpModel1.generateId) + 1;
                        generateFollowUpModel2.count_no = String.valueOf(lastfollowUpDay);
                    }
                    else
                    {
                        generateFollowUpModel2.count_no = "1";
                    }
                    generateFollowUpModel2.status = "0";
                    generateFollowUpModel2.generateId = "";
                    // The start date is today, formatted by getDateFormate. Every branch derives
                    // end_date from start_date and allowed_days, so a non-numeric allowed_days
                    // aborts generation.
                    generateFollowUpModel2.start_date = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                    generateFollowUpModel2.site_id = strSiteID;
                    generateFollowUpModel2.village_id = strVillageID;
                    generateFollowUpModel2.household_id = strHHID;
                    generateFollowUpModel2.individual_id = strIndividualID;
                    generateFollowUpModel2.form_id = hhFollowUpConfigurationModel1.form_id;
                    generateFollowUpModel2.passed = "0";
                    if (hhFollowUpConfigurationModel1.followup_setting_type.equalsIgnoreCase("Period"))
                    {
                        generateFollowUpModel2.end_date = CommonUtils.getAddDayDate(generateFollowUpModel2.start_date, Integer.parseInt(hhFollowUpConfigurationModel1.allowed_days));
                    }
                    else if (hhFollowUpConfigurationModel1.followup_setting_type.equalsIgnoreCase("Date"))
                    {
                        generateFollowUpModel2.end_date = CommonUtils.getAddDayDate(generateFollowUpModel2.start_date, Integer.parseInt(hhFollowUpConfigurationModel1.allowed_days));
                    }
                    else if (hhFollowUpConfigurationModel1.followup_setting_type.equalsIgnoreCase("Plan"))
                    {
                        // A Plan setting first moves start_date by occurance_no_of_days and then
                        // computes end_date from the moved start. With 7 and 3, the start moves by
                        // 7 and the end is 3 past that new start. Without a plan row, the start
                        // stays today.
                        HHFollowUpPlanSettingModel followUpPlanSettingModel = null;
                        try
                        {
                            if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            HHFollowUpPlanSettingTable hhFollowUpPlanSettingTable = new HHFollowUpPlanSettingTable(myDatabase);
                            followUpPlanSettingModel = hhFollowUpPlanSettingTable.getFollowUpPlanSettingSingle(appSession.getUserId(), hhFollowUpConfigurationModel1.form_id);
                        }
                        catch (Exception exception)
                        {
                            exception.printStackTrace();
                        }
                        if (followUpPlanSettingModel != null)
                        {
                            generateFollowUpModel2.start_date = CommonUtils.getAddDayDate(generateFollowUpModel2.start_date, Integer.parseInt(followUpPlanSettingModel.occurance_no_of_days));
                        }
                        generateFollowUpModel2.end_date = CommonUtils.getAddDayDate(generateFollowUpModel2.start_date, Integer.parseInt(hhFollowUpConfigurationModel1.allowed_days));
                    }
                    else
                    {
                        generateFollowUpModel2.end_date = CommonUtils.getAddDayDate(generateFollowUpModel2.start_date, Integer.parseInt(hhFollowUpConfigurationModel1.allowed_days));
                    }
                    try
                    {
                        if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        HHGenerateFollowUpTable followUpTable = new HHGenerateFollowUpTable(myDatabase);
                        // Nothing is inserted when a row already exists for this household,
                        // individual, form and start date. Saving the same form twice on the same
                        // day therefore adds only one follow-up.
                        if (!followUpTable.isAlreadyExistByDate(strHHID, strIndividualID, hhFollowUpConfigurationModel1.form_id, generateFollowUpModel2.start_date))
                            followUpTable.insertSingleTable(generateFollowUpModel2, appSession.getUserId(), strProjectId, String.valueOf(System.currentTimeMillis()), "0");
                    } catch (Exception exception)
                    {
                        exception.printStackTrace();
                    }
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
            }
            // Option-driven rules follow. If the settings lookup fails, the list stays empty and
            // no rule runs.
            List<HHFollowUpFormSettingModel> formSettingModels = new ArrayList<>();
            try
            {
                if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                HHFollowUpSettingTable followUpSettingTable = new HHFollowUpSettingTable(myDatabase);
                formSettingModels = followUpSettingTable.getFollowUpFormSetting(appSession.getUserId(), strProjectId, strFormId);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            for (FormQuestionDbModel questionModelSingle : questionModelList) // LOOP QUESTION LIST
            {
                if (formSettingModels.size() > 0) // CHECK IF SETTINGS ARE AVAILABLE
                {
                    for (HHFollowUpFormSettingModel followUpFormSettingModel : formSettingModels) // LOOP FORM SETTING MODELS
                    {
                        if (followUpFormSettingModel.question_id != null && followUpFormSettingModel.question_id.equalsIgnoreCase(questionModelSingle.questionId)) // CHECK IF QUESTION ID IS AVAILABLE AND QUESTION ID IS SAME AS QUESTION ID IN CONFIG
                        {
                            if (questionModelSingle.options != null && questionModelSingle.options.size() > 0) // CHECK IF OPTIONS ARE AVAILABLE
                            {
                                for (OptionsModel optionsModel : questionModelSingle.options) // LOOP OPTIONS MODELS
                                {
                                    // The answer is matched against the option's value, and the
                                    // setting's option_id is matched against the option's key,
                                    // both ignoring case. Both must hold.
                                    if (questionModelSingle.answer != null && questionModelSingle.answer.equalsIgnoreCase(optionsModel.value) && followUpFormSettingModel.option_id.equalsIgnoreCase(optionsModel.key)) // CHECK IF ANSWER IS SAME AS OPTION VALUE AND OPTION KEY SAME AS OPTION ID IN CONFIG
                                    {
                                        try
                                        {
                                            if (followUpFormSettingModel.followup_action != null && followUpFormSettingModel.followup_action.equalsIgnoreCase("1")) // FOLLOW UP ACTION 1: GENERATE FOLLOW UP
                                            {
                                                // configurationModel comes from the target follow-up
                                                // form. configurationModel1 comes from the form of
                                                // the row that already exists, and stays an empty
                                                // model if its lookup throws.
                                                HHFollowUpConfigurationModel configurationModel = new HHFollowUpConfigurationModel();
                                                HHFollowUpConfigurationModel configurationModel1 = new HHFollowUpConfigurationModel();
                                                try
                                                {
                                                    if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    HHFollowupConfigurationTable configurationTable = new HHFollowupConfigurationTable(myDatabase);
                                                    configurationModel = configurationTable.getFollowUpConfigurationData(appSession.getUserId(), strProjectId, followUpFormSettingModel.followup_form_id);
                                                } catch (Exception exception)
                                                {
                                                    exception.printStackTrace();
                                                }
                                                HHGenerateFollowUpModel generateFollowUpModel1 = new HHGenerateFollowUpModel();
                                                try // GET GENERATED FOLLOW UP BY FORM ID
                                                {
                                                    if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    HHGenerateFollowUpTable hhGenerateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                                                    generateFollowUpModel1 = hhGenerateFollowUpTable.getGenerateFollowUpByFormId(appSession.getUserId(), strProjectId, strHHID, strIndividualID, followUpFormSettingModel.followup_form_id);
                                                } catch (Exception exception)
                                                {
                                                    exception.printStackTrace();
                                                }
                                                // When a follow-up for the target form already
                                                // exists with a start date, that row is passed to
                                                // generatedPassedSwitch and no new row is created
                                                // here.
                                                if (generateFollowUpModel1 != null && generateFollowUpModel1.start_date != null && configurationModel != null) // IF GENERATED FOLLOW UP IS AVAILABLE
                                                {
                                                    try
                                                    {
                                                    if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    HHFollowupConfigurationTable configurationTable = new HHFollowupConfigurationTable(myDatabase);
                                                    configurationModel1 = configurationTable.getFollowUpConfigurationData(appSession.getUserId(), strProjectId, generateFollowUpModel1.form_id);
                                                    } catch (Exception exception)
                                                    {
                                                        exception.printStackTrace();
                                                    }
                                                    generatedPassedSwitch(generateFollowUpModel1, configurationModel1);
                                                }

                                                else
                                                {
                                                    // A new series starts at count "1". The reference
                                                    // fields point back to the form being saved and to
                                                    // strGenerateId.
                                                    HHGenerateFollowUpModel generateFollowUpModel2 = new HHGenerateFollowUpModel(); // CREATE NEW GENERATED FOLLOW UP
                                                    generateFollowUpModel2.count_no = "1";
                                                    generateFollowUpModel2.status = "0";
                                                    generateFollowUpModel2.generateId = "";
                                                    generateFollowUpModel2.start_date = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                                    generateFollowUpModel2.site_id = strSiteID;
                                                    generateFollowUpModel2.village_id = strVillageID;
                                                    generateFollowUpModel2.household_id = strHHID;
                                                    generateFollowUpModel2.individual_id = strIndividualID;
                                                    generateFollowUpModel2.form_id = followUpFormSettingModel.followup_form_id;
                                                    generateFollowUpModel2.passed = "0";
                                                    generateFollowUpModel2.reference_form_id = strFormId;
                                                    generateFollowUpModel2.reference_question_id = strGenerateId;
                                                    if (configurationModel.followup_setting_type.equalsIgnoreCase("Period")) // IF FOLLOW UP TYPE IS PERIOD
                                                    {
                                                        // A Period setting moves the start by interval_type
                                                        // days before adding allowed_days. A Date setting
                                                        // keeps the start at today.
                                                        generateFollowUpModel2.start_date = CommonUtils.getAddDayDate(generateFollowUpModel2.start_date, Integer.parseInt(configurationModel.interval_type));
                                                        generateFollowUpModel2.end_date = CommonUtils.getAddDayDate(generateFollowUpModel2.start_date, Integer.parseInt(configurationModel.allowed_days));
                                                    }
                                                    else if (configurationModel.followup_setting_type.equalsIgnoreCase("Date")) // IF FOLLOW UP TYPE IS DATE
                                                    {
                                                        generateFollowUpModel2.end_date = CommonUtils.getAddDayDate(generateFollowUpModel2.start_date, Integer.parseInt(configurationModel.allowed_days));
                                                    }
                                                    else if (configurationModel.followup_setting_type.equalsIgnoreCase("Plan")) // IF FOLLOW UP TYPE IS PLAN
                                                    {
                                                        HHFollowUpPlanSettingModel followUpPlanSettingModel = null;
                                                        try
                                                        {
                                                            if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            HHFollowUpPlanSettingTable hhFollowUpPlanSettingTable = new HHFollowUpPlanSettingTable(myDatabase);
                                                            followUpPlanSettingModel = hhFollowUpPlanSettingTable.getFollowUpPlanSettingSingle(appSession.getUserId(), followUpFormSettingModel.followup_form_id);
                                                        } catch (Exception exception)
                                                        {
                                                            exception.printStackTrace();
                                                        }
                                                        if (followUpPlanSettingModel != null)
                                                        {
                                                            generateFollowUpModel2.start_date = CommonUtils.getAddDayDate(generateFollowUpModel2.start_date, Integer.parseInt(followUpPlanSettingModel.occurance_no_of_days));
                                                        }
                                                        generateFollowUpModel2.end_date = CommonUtils.getAddDayDate(generateFollowUpModel2.start_date, Integer.parseInt(configurationModel.allowed_days));
                                                    }
                                                    else // ANY OTHER FOLLOW UP TYPE
                                                    {
                                                        generateFollowUpModel2.end_date = CommonUtils.getAddDayDate(generateFollowUpModel2.start_date, Integer.parseInt(configurationModel.allowed_days));
                                                    }
                                                    // The new row is stored, and the stop row for the
                                                    // target form is cleared, only when isPastDate
                                                    // reports the start as not past.
                                                    if (!CommonUtils.isPastDate(System.currentTimeMillis(), generateFollowUpModel2.start_date)) // IF START DATE IS NOT IN THE PAST
                                                    {
                                                        try
                                                        {
                                                            if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            HHGenerateFollowUpTable followUpTable = new HHGenerateFollowUpTable(myDatabase);
                                                            // The same household, individual, form and date
                                                            // check as above prevents duplicate rows.
                                                            if (!followUpTable.isAlreadyExistByDate(strHHID, strIndividualID, followUpFormSettingModel.followup_form_id, generateFollowUpModel2.start_date)) followUpTable.insertSingleTable(generateFollowUpModel2, appSession.getUserId(), strProjectId, String.valueOf(System.currentTimeMillis()), "0");
                                                        } catch (Exception exception)
                                                        {
                                                            exception.printStackTrace();
                                                        }
                                                        try
                                                        {
                                                            if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            HHFollowupStopTable hhFollowupStopTable = new HHFollowupStopTable(myDatabase);
                                                            // This removes the stop row for the target form for
                                                            // this household and individual. Together with the
                                                            // insert above, a generate rule overrides an earlier
                                                            // stop.
                                                            hhFollowupStopTable.delete(appSession.getUserId(), strVillageID, strIndividualID, strHHID, followUpFormSettingModel.followup_form_id);
                                                        }
                                                        catch (Exception exception)
                                                        {
                                                            exception.printStackTrace();
                                                        }
                                                    }
                                                }
                                            }
                                            else if (followUpFormSettingModel.followup_action != null && followUpFormSettingModel.followup_action.equalsIgnoreCase("2")) // FOLLOW UP ACTION 2: STOP FOLLOW UP
                                            {
                                                // Unlike the stop written for question "24984", this
                                                // stop uses the current form and takes
                                                // reference_form_id from the current generated
                                                // follow-up when one exists.
                                                HHFollowStopModel stopModel = new HHFollowStopModel();
                                                stopModel.created_on = String.valueOf(System.currentTimeMillis());
                                                stopModel.household_id = strHHID;
                                                stopModel.individual_id = strIndividualID;
                                                stopModel.village_id = strVillageID;
                                                stopModel.form_id = strFormId;
                                                stopModel.user_id = appSession.getUserId();
                                                stopModel.role = appSession.getRoleId();
                                                HHGenerateFollowUpModel generateFollowUpModel1 = null;
                                                try
                                                {
                                                    if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    HHGenerateFollowUpTable followUpTable = new HHGenerateFollowUpTable(myDatabase);
                                                    generateFollowUpModel1 = followUpTable.getGenerateFollowUpByGeneratedId(appSession.getUserId(), strProjectId, strHHID, strIndividualID, strGenerateId);
                                                } catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }
                                                if (generateFollowUpModel1 != null)
                                                {
                                                    // When no generated row is found, or its reference
                                                    // is null, reference_form_id keeps the model's
                                                    // default.
                                                    if (generateFollowUpModel1.reference_form_id != null)
                                                    {
                                                        stopModel.reference_form_id = generateFollowUpModel1.reference_form_id;
                                                    }
                                                }
                                                try
                                                {
                                                    if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    HHFollowupStopTable followupStopTable = new HHFollowupStopTable(myDatabase);
                                                    followupStopTable.insertTableSingle(stopModel, appSession.getUserId(), strProjectId, strSiteID, strVillageID, "0");
                                                } catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }
                                            }
                                            else
                                            {
                                                // An action other than "1" or "2" skips the break
                                                // below, so the remaining options for this setting
                                                // are still checked.
                                                continue;
                                            }
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                        // Once a rule with action "1" or "2" has run for a
                                        // setting, or has thrown, the remaining options for that
                                        // setting are not checked.
                                        break; // MATCHING OPTION HANDLED
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // All database work above has already finished by this point. The 2000 ms delay only holds
        // the dialog before the toast, the dismiss and finish().
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                Toast.makeText(mContext, R.string.your_data_has_been_saved, Toast.LENGTH_SHORT).show();
                if (progressDialog != null)
                {
                    progressDialog.dismiss();
                }
                finish();
            }
        }, 2000);
    }
}
