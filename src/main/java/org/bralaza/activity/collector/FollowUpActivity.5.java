package org.bralaza.activity.collector;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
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
import org.bralaza.database.AllAnswerImagesTable;
import org.bralaza.database.CompletedStakeholderListTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FollowUpConfigurationTable;
import org.bralaza.database.FollowUpMultifieldAnswerTable;
import org.bralaza.database.FollowUpPlanSettingTable;
import org.bralaza.database.FollowUpSettingTable;
import org.bralaza.database.GenerateFollowUpTable;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.database.StopFollowUpTable;
import org.bralaza.database.SyncFollowUpTable;
import org.bralaza.database.TrackingActiveDeactiveSettingTable;
import org.bralaza.location.LocationResult;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FollowStopModel;
import org.bralaza.model.FollowUpConfigurationModel;
import org.bralaza.model.FollowUpFormSettingModel;
import org.bralaza.model.FollowUpPlanSettingModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.GenerateFollowUpModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.GenerateTrackingFormUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;

public class FollowUpActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private Activity mContext;
    private SQLiteDatabase myDatabase;
    /**
     * Read only as the second condition for the project "28" stop record.
     */
    private boolean isAbove;
    private String startDate = "", strFormId,
            strStakeHolderId, strGenerateId, latitude, longitude, strUID;
    /**
     * These start as "" so the equalsIgnoreCase call on strProjectId cannot hit null before the
     * field is assigned.
     */
    private String strProjectId = "", strSubjectId = "", strActivityId = "";
    private AppSession appSession;
    private String strBatchId;
    /**
     * Selects the 0 or 1 flag stored with the synced answers.
     */
    private boolean isFromQC;

    /*
     * Saves the answered questions for sync and, for role 9, creates, repeats or stops
     * the follow-ups that the answers trigger.
     */
    private void setOfflineData(List<FormQuestionDbModel> dataList) {
        // An empty dataList still writes one sync row with an empty answer list, and all the
        // follow-up steps below still run.
        List<AnswerFormData> allAnswerList = new ArrayList<>();
        if (dataList.size() > 0) {
            for (int a = 0; a < dataList.size(); a++) {
                AnswerFormData answerFormData = new AnswerFormData();
                answerFormData.question_id = dataList.get(a).questionId;
                answerFormData.question_answer = dataList.get(a).answer != null ? dataList.get(a).answer : "";
                answerFormData.question_key = dataList.get(a).questionKey;
                answerFormData.question_title = dataList.get(a).questionTitle;
                answerFormData.question_type = dataList.get(a).questionType;
                if (dataList.get(a).questionType.equalsIgnoreCase("image")
                        || dataList.get(a).questionType.equalsIgnoreCase("audio") || dataList.get(a).questionType.equalsIgnoreCase("signature")) {
                    try {
                        // For image, audio and signature questions, the raw answer replaces the ""
                        // default, so question_answer can be null here. Only a non-empty answer
                        // gets a row in AllAnswerImagesTable.
                        answerFormData.question_answer = dataList.get(a).answer;
                        if (answerFormData.question_answer != null && !answerFormData.question_answer.equalsIgnoreCase("")) {
                            // Before every table access, the handle is reopened if it is closed.
                            // Each table helper then gets an open database whatever earlier steps
                            // did to the shared field; keep this check ahead of any new table
                            // call.
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            new AllAnswerImagesTable(myDatabase).insertToTable(appSession.getUserId(), strProjectId, strSubjectId, strStakeHolderId, strFormId, dataList.get(a).questionId, dataList.get(a).answer, strGenerateId, strUID);
                        }
                    } catch (Exception e) {
                        answerFormData.question_answer = "";
                        e.printStackTrace();
                    }
                } else if (dataList.get(a).questionType.equalsIgnoreCase("video") || dataList.get(a).questionType.equalsIgnoreCase("file")) {
                    try {
                        answerFormData.question_answer = dataList.get(a).answer;
                        if (answerFormData.question_answer != null && !answerFormData.question_answer.equalsIgnoreCase("")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            new AllAnswerImagesTable(myDatabase).insertToTable(appSession.getUserId(), strProjectId, strSubjectId, strStakeHolderId, strFormId, dataList.get(a).questionId, dataList.get(a).answer, strGenerateId, strUID);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (dataList.get(a).questionType.equalsIgnoreCase("MultipleFields")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    // Multifield rows are keyed by the session's project, activity and subject
                    // ids, not by strProjectId, strActivityId and strSubjectId.
                    List<AnswerForm> multiFieldAnswerList = new FollowUpMultifieldAnswerTable(myDatabase).getAllAnswer(appSession.getUserId(), appSession.getProjectId(),
                            appSession.getActivityId(),appSession.getSubjectId(), strFormId, strStakeHolderId, dataList.get(a).questionId, strGenerateId);
                    if (multiFieldAnswerList != null) {
                        for (AnswerForm answerForm : multiFieldAnswerList) {
                            answerFormData.multifield_answer.add(answerForm);
                        }
                        answerFormData.question_answer = new Gson().z(answerFormData.multifield_answer).toString();
                    }
                    try {
                        // A failure anywhere in this block stops the remaining entries. Entries
                        // already appended stay in multifield_answer.
                        List<String> answerList = new Gson().k(dataList.get(a).answer, ArrayList.class);
                        if (answerList != null) {
                            for (int i = 0; i < answerList.size(); i++) {
                                JsonObject jsonObject = new Gson().k(answerList.get(i), JsonObject.class);
                                AnswerForm answerForm = new AnswerForm();
                                answerForm.question_id = jsonObject.y("question_id").m();
                                answerForm.question_key = jsonObject.y("question_key").m();
                                answerForm.question_title = jsonObject.y("question_title").m();
                                answerForm.question_type = jsonObject.y("question_type").m();
                                if (answerForm.question_type.equalsIgnoreCase("image")
                                        || answerForm.question_type.equalsIgnoreCase("audio") || answerForm.question_type.equalsIgnoreCase("signature")) {
                                    try {
                                        answerForm.question_answer = jsonObject.y("question_answer").m();
                                    } catch (Exception e) {
                                        answerForm.question_answer = "";
                                        e.printStackTrace();
                                    }
                                } else if (answerForm.question_type.equalsIgnoreCase("video") || answerForm.question_type.equalsIgnoreCase("file")) {
                                    try {
                                        answerForm.question_answer = jsonObject.y("question_answer").m();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    answerForm.question_answer = jsonObject.y("question_answer").m();
                                }
                                answerFormData.multifield_answer.add(answerForm);
                            }
                        }
                        Log.e("Data", dataList.get(a).answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    answerFormData.question_answer = dataList.get(a).answer != null ? dataList.get(a).answer : "";
                }

                // Every question contributes exactly one entry, even when one of the steps above
                // failed for it.
                allAnswerList.add(answerFormData);
            }
        }
        // The two inserts differ only in the flag after "completed": 0 when isFromQC is set, 1
        // otherwise.
        if (isFromQC) {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            new SyncFollowUpTable(myDatabase).insertToTable(allAnswerList,
                    appSession.getUserId(), strProjectId, appSession.getRoleId(), strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(),
                    "completed", 0, strBatchId, latitude, longitude, strActivityId, strSubjectId, startDate, SomaarthUtils.getCTimeStamp(), strGenerateId);
        } else {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            new SyncFollowUpTable(myDatabase).insertToTable(allAnswerList,
                    appSession.getUserId(), strProjectId, appSession.getRoleId(), strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(),
                    "completed", 1, strBatchId, latitude, longitude, strActivityId, strSubjectId, startDate, SomaarthUtils.getCTimeStamp(), strGenerateId);
        }
        // This stop record is written for project "28" whenever isAbove is set, for every role,
        // and before the role "9" steps. reference_form_id is copied only when the generated row
        // exists and has one.
        if (strProjectId.equalsIgnoreCase("28") && isAbove) {
            FollowStopModel followStopModel = new FollowStopModel();
            followStopModel.created_on = String.valueOf(System.currentTimeMillis());
            followStopModel.stakeholder_id = strStakeHolderId;
            followStopModel.subject_id = strSubjectId;
            followStopModel.form_id = strFormId;
            followStopModel.user_id = appSession.getUserId();
            followStopModel.role = appSession.getRoleId();
            GenerateFollowUpModel generateFollowUpModel = null;
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                generateFollowUpModel = new GenerateFollowUpTable(myDatabase).getGenerateFollowUpByGeneratedId(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strStakeHolderId, strGenerateId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (generateFollowUpModel != null) {
                if (generateFollowUpModel.reference_form_id != null) {
                    followStopModel.reference_form_id = generateFollowUpModel.reference_form_id;
                }
            }
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                new StopFollowUpTable(myDatabase).insertTableSingle(followStopModel, appSession.getUserId(),
                        strProjectId, strActivityId, strSubjectId, "0");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The dialog is shown before the role "9" work, which runs on this thread. Only the
        // delayed runnable below dismisses it.
        ProgressDialog progressDialog = ProgressDialog.show(mContext, "", "Please wait..");

        if (appSession.getRoleId().equalsIgnoreCase("9")) {
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // The current generated follow-up is marked "1" before its count is compared with
                // the configured limit.
                new GenerateFollowUpTable(myDatabase).updateStatusGeneratedFollowUp(appSession.getUserId(), strStakeHolderId, strGenerateId, "1");
            } catch (Exception e) {
                e.printStackTrace();
            }
            FollowUpConfigurationModel followUpConfigurationModel = new FollowUpConfigurationModel();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                followUpConfigurationModel = new FollowUpConfigurationTable(myDatabase).getFollowUpConfigurationData(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            GenerateFollowUpModel generatedPassed = null;
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                generatedPassed = new GenerateFollowUpTable(myDatabase).getGenerateFollowUpByGeneratedId(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strStakeHolderId, strGenerateId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // count_no and nooffollowup are compared as strings, ignoring case, so "3" matches "3"
            // but not "03". When they match, a stop record is written and no repeat follow-up is
            // generated for this form.
            if (generatedPassed != null && generatedPassed.count_no.equalsIgnoreCase(followUpConfigurationModel.nooffollowup)) {
                FollowStopModel followStopModel = new FollowStopModel();
                followStopModel.created_on = String.valueOf(System.currentTimeMillis());
                followStopModel.stakeholder_id = strStakeHolderId;
                followStopModel.subject_id = strSubjectId;
                followStopModel.form_id = strFormId;
                followStopModel.reference_form_id = generatedPassed.reference_form_id;
                followStopModel.user_id = appSession.getUserId();
                followStopModel.role = appSession.getRoleId();
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    new StopFollowUpTable(myDatabase).insertTableSingle(followStopModel, appSession.getUserId(),
                            strProjectId, strActivityId, strSubjectId, "0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (followUpConfigurationModel != null) {
                // A repeat follow-up is generated only when the configuration belongs to this same
                // form and its event_type is 1.
                if (followUpConfigurationModel.form_id.equalsIgnoreCase(strFormId) && followUpConfigurationModel.event_type == 1) {
                    GenerateFollowUpModel lastGeneratedFollowUpModel = new GenerateFollowUpModel();
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        // This lookup passes no stakeholder id, so the "last" row is taken across
                        // the whole subject, not just this stakeholder. Its form_id then decides
                        // which configuration drives the repeat.
                        lastGeneratedFollowUpModel = new GenerateFollowUpTable(myDatabase).getGenerateFollowUpLast(appSession.getUserId(), strProjectId, strActivityId, strSubjectId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        FollowUpConfigurationModel repeatFollow = new FollowUpConfigurationModel();
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            repeatFollow = new FollowUpConfigurationTable(myDatabase).getFollowUpConfigurationData(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, lastGeneratedFollowUpModel.form_id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        GenerateFollowUpModel generateFollowUpModelNew = new GenerateFollowUpModel();
                        if (lastGeneratedFollowUpModel.generateId != null && !lastGeneratedFollowUpModel.generateId.equalsIgnoreCase("")) {
                            generateFollowUpModelNew.count_no = String.valueOf(Integer.parseInt(lastGeneratedFollowUpModel.generateId) + 1);
                        } else {
                            generateFollowUpModelNew.count_no = "1";
                        }
                        generateFollowUpModelNew.status = "0";
                        generateFollowUpModelNew.generateId = "";
                        generateFollowUpModelNew.start_date = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                        generateFollowUpModelNew.subject = strSubjectId;
                        generateFollowUpModelNew.stakeholder_id = strStakeHolderId;
                        generateFollowUpModelNew.form_id = repeatFollow.form_id;
                        generateFollowUpModelNew.passed = "0";
                        // For "Period", "Date" and any other type, the end date is the start plus
                        // allowed_days. For example, allowed_days "7" ends seven days after today.
                        if (repeatFollow.followup_setting_type.equalsIgnoreCase("Period")) {
                            generateFollowUpModelNew.end_date = CommonUtils.getAddDayDate(generateFollowUpModelNew.start_date, Integer.parseInt(repeatFollow.allowed_days));
                        } else if (repeatFollow.followup_setting_type.equalsIgnoreCase("Date")) {
                            generateFollowUpModelNew.end_date = CommonUtils.getAddDayDate(generateFollowUpModelNew.start_date, Integer.parseInt(repeatFollow.allowed_days));
                        } else if (repeatFollow.followup_setting_type.equalsIgnoreCase("Plan")) {
                            FollowUpPlanSettingModel followUpPlanSettingModel = null;
                            try {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                followUpPlanSettingModel = new FollowUpPlanSettingTable(myDatabase).getFollowUpPlanSettingSingle(appSession.getUserId(), strSubjectId, repeatFollow.form_id);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (followUpPlanSettingModel != null) {
                                // For "Plan", the start moves by occurance_no_of_days first and
                                // the end is counted from the moved start. With 30 and
                                // allowed_days "5", start is today plus 30 days and end is today
                                // plus 35.
                                generateFollowUpModelNew.start_date = CommonUtils.getAddDayDate(generateFollowUpModelNew.start_date, Integer.parseInt(followUpPlanSettingModel.occurance_no_of_days));
                            }
                            generateFollowUpModelNew.end_date = CommonUtils.getAddDayDate(generateFollowUpModelNew.start_date, Integer.parseInt(repeatFollow.allowed_days));
                        } else {
                            generateFollowUpModelNew.end_date = CommonUtils.getAddDayDate(generateFollowUpModelNew.start_date, Integer.parseInt(repeatFollow.allowed_days));
                        }
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                            // Stakeholder, form and start date together act as the duplicate key.
                            // Submitting the same form twice on the same day adds one row, not
                            // two.
                            if (!generateFollowUpTable.isAlreadyExistByDate(strStakeHolderId, repeatFollow.form_id, generateFollowUpModelNew.start_date)) {
                                generateFollowUpTable.insertSingleTable(generateFollowUpModelNew, appSession.getUserId(),
                                        strProjectId, strActivityId, String.valueOf(System.currentTimeMillis()), "0");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // If the settings lookup fails, the list stays empty and no answer-triggered action
            // runs.
            List<FollowUpFormSettingModel> followUpFormSettingList = new ArrayList<>();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                followUpFormSettingList = new FollowUpSettingTable(myDatabase).getFollowUpFormSetting(appSession.getUserId(), strSubjectId, strFormId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (FormQuestionDbModel formQuestionDbModel : dataList) {
                for (FollowUpFormSettingModel followUpFormSettingModel : followUpFormSettingList) {
                    // A setting fires only when its question matches, the answer equals an
                    // option's value ignoring case, and that option's key equals the setting's
                    // option_id.
                    if (followUpFormSettingModel.question_id != null && followUpFormSettingModel.question_id.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                        if (formQuestionDbModel.options != null && formQuestionDbModel.options.size() > 0) {
                            for (OptionsModel optionsModel : formQuestionDbModel.options) {
                                if (formQuestionDbModel.answer != null && formQuestionDbModel.answer.equalsIgnoreCase(optionsModel.value) &&
                                        followUpFormSettingModel.option_id.equalsIgnoreCase(optionsModel.key)) {
                                    // Action "1" generates or advances a follow-up form; action
                                    // "2" stops this form.
                                    if (followUpFormSettingModel.followup_action != null && followUpFormSettingModel.followup_action.equalsIgnoreCase("1")) {
                                        try {
                                            FollowUpConfigurationModel followUpConfigurationModel1 = new FollowUpConfigurationModel();
                                            FollowUpConfigurationModel followUpConfigurationModel2 = new FollowUpConfigurationModel();
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                followUpConfigurationModel1 = new FollowUpConfigurationTable(myDatabase).getFollowUpConfigurationData(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, followUpFormSettingModel.followup_form_id);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            GenerateFollowUpModel generateFollowUpModel1 = new GenerateFollowUpModel();
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                generateFollowUpModel1 = new GenerateFollowUpTable(myDatabase).getGenerateFollowUpByFormId(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strStakeHolderId, followUpFormSettingModel.followup_form_id);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            if (generateFollowUpModel1 != null && generateFollowUpModel1.start_date != null && followUpConfigurationModel1 != null) {
                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    followUpConfigurationModel2 = new FollowUpConfigurationTable(myDatabase).getFollowUpConfigurationData(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, generateFollowUpModel1.form_id);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                generatedPassedSwitch(generateFollowUpModel1, followUpConfigurationModel2);
                                            } else {
                                                // Otherwise this is the first follow-up of its form.
                                                // It starts at count "1" and points back to the
                                                // triggering form and generated id through
                                                // reference_form_id and reference_id.
                                                GenerateFollowUpModel generateFollowUpModelNew = new GenerateFollowUpModel();
                                                generateFollowUpModelNew.count_no = "1";
                                                generateFollowUpModelNew.status = "0";
                                                generateFollowUpModelNew.generateId = "";
                                                generateFollowUpModelNew.start_date = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                                generateFollowUpModelNew.subject = strSubjectId;
                                                generateFollowUpModelNew.stakeholder_id = strStakeHolderId;
                                                generateFollowUpModelNew.form_id = followUpFormSettingModel.followup_form_id;
                                                generateFollowUpModelNew.passed = "0";
                                                generateFollowUpModelNew.reference_form_id = strFormId;
                                                generateFollowUpModelNew.reference_id = strGenerateId;
                                                if (followUpConfigurationModel1.followup_setting_type.equalsIgnoreCase("Period")) {
                                                    // For "Period", both dates move. With interval_type
                                                    // "2" and allowed_days "3", start becomes today plus
                                                    // 2 days and end becomes today plus 5 days.
                                                    generateFollowUpModelNew.start_date = CommonUtils.getAddDayDate(generateFollowUpModelNew.start_date, Integer.parseInt(followUpConfigurationModel1.interval_type));
                                                    generateFollowUpModelNew.end_date = CommonUtils.getAddDayDate(generateFollowUpModelNew.start_date, Integer.parseInt(followUpConfigurationModel1.allowed_days));
                                                } else if (followUpConfigurationModel1.followup_setting_type.equalsIgnoreCase("Date")) {
                                                    generateFollowUpModelNew.end_date = CommonUtils.getAddDayDate(generateFollowUpModelNew.start_date, Integer.parseInt(followUpConfigurationModel1.allowed_days));
                                                } else if (followUpConfigurationModel1.followup_setting_type.equalsIgnoreCase("Plan")) {
                                                    FollowUpPlanSettingModel followUpPlanSettingModel = null;
                                                    try {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        followUpPlanSettingModel = new FollowUpPlanSettingTable(myDatabase).getFollowUpPlanSettingSingle(appSession.getUserId(), strSubjectId, followUpFormSettingModel.followup_form_id);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    if (followUpPlanSettingModel != null) {
                                                        generateFollowUpModelNew.start_date = CommonUtils.getAddDayDate(generateFollowUpModelNew.start_date, Integer.parseInt(followUpPlanSettingModel.occurance_no_of_days));
                                                    }
                                                    generateFollowUpModelNew.end_date = CommonUtils.getAddDayDate(generateFollowUpModelNew.start_date, Integer.parseInt(followUpConfigurationModel1.allowed_days));
                                                } else {
                                                    generateFollowUpModelNew.end_date = CommonUtils.getAddDayDate(generateFollowUpModelNew.start_date, Integer.parseInt(followUpConfigurationModel1.allowed_days));
                                                }
                                                // The row is inserted, and stop records cleared,
                                                // only when the computed start date is not in the
                                                // past. A setting that yields a past start produces
                                                // nothing.
                                                if (!CommonUtils.isPastDate(System.currentTimeMillis(), generateFollowUpModelNew.start_date)) {
                                                    try {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                                        if (!generateFollowUpTable.isAlreadyExistByDate(strStakeHolderId, followUpFormSettingModel.followup_form_id, generateFollowUpModelNew.start_date)) {
                                                            generateFollowUpTable.insertSingleTable(generateFollowUpModelNew, appSession.getUserId(),
                                                                    strProjectId, strActivityId, String.valueOf(System.currentTimeMillis()), "0");
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        // The stop record for the triggered form is removed
                                                        // only after the insert attempt, and only for this
                                                        // user, subject and stakeholder. A failed insert
                                                        // does not prevent the delete, because the two steps
                                                        // have separate catches.
                                                        new StopFollowUpTable(myDatabase).delete(appSession.getUserId(), strSubjectId, strStakeHolderId, followUpFormSettingModel.followup_form_id);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (followUpFormSettingModel.followup_action != null && followUpFormSettingModel.followup_action.equalsIgnoreCase("2")) {
                                        // The stop record names the current form, with
                                        // reference_form_id copied from its generated row when
                                        // present.
                                        FollowStopModel followStopModel = new FollowStopModel();
                                        followStopModel.created_on = String.valueOf(System.currentTimeMillis());
                                        followStopModel.stakeholder_id = strStakeHolderId;
                                        followStopModel.subject_id = strSubjectId;
                                        followStopModel.form_id = strFormId;
                                        followStopModel.user_id = appSession.getUserId();
                                        followStopModel.role = appSession.getRoleId();
                                        GenerateFollowUpModel generateFollowUpModel = null;
                                        try {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            generateFollowUpModel = new GenerateFollowUpTable(myDatabase).getGenerateFollowUpByGeneratedId(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strStakeHolderId, strGenerateId);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (generateFollowUpModel != null) {
                                            if (generateFollowUpModel.reference_form_id != null) {
                                                followStopModel.reference_form_id = generateFollowUpModel.reference_form_id;
                                            }
                                        }
                                        try {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            new StopFollowUpTable(myDatabase).insertTableSingle(followStopModel, appSession.getUserId(),
                                                    strProjectId, strActivityId, strSubjectId, "0");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Once an option has been handled, the rest of this
                                        // question's options are skipped.
                                        break;
                                    } else {
                                        // An action other than "1" or "2" keeps scanning the
                                        // remaining options.
                                        continue;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // The stakeholder is looked up among pending ones first, then completed ones. It can
            // still be null when handed to generateTracking.
            StakeHolderListModel stakeHolderListModel = null;
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                stakeHolderListModel = new PendingStakeHolderListTable(myDatabase).getOnePendingStakeHoldersBy(strStakeHolderId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (stakeHolderListModel == null) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                stakeHolderListModel = new CompletedStakeholderListTable(myDatabase).getOneCompletedStakeHoldersById(strStakeHolderId);
            }
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            // A tracking form is generated only when a tracking setting exists for this user, role
            // and form.
            if (new TrackingActiveDeactiveSettingTable(myDatabase).getTrackingSettingByFormId(appSession.getUserId(), appSession.getRoleId(), strFormId) != null) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                new GenerateTrackingFormUtils(mContext, myDatabase).generateTracking(strProjectId, strActivityId, strSubjectId, appSession.getProjectRoleId(), stakeHolderListModel, strFormId);
            }
        }

        // The Handler is created on this thread, so the runnable runs on its looper about 2000 ms
        // later. It shows the toast, closes the dialog and opens the confirmation screen with
        // request code 6.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                Intent intent = new Intent(FollowUpActivity.this, FormConfirmationActivity.class);
                intent.putExtra("stakeholder_id", strStakeHolderId);
                startActivityForResult(intent, 6);
            }
        }, 2000);
    }
}
