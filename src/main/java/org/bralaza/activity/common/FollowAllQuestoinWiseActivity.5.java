package org.bralaza.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.activity.collector.FormConfirmationActivity;
import org.bralaza.database.AllAnswerImagesTable;
import org.bralaza.database.CompletedStakeholderListTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FollowUpConfigurationTable;
import org.bralaza.database.FollowUpMultifieldAnswerTable;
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
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.GenerateFollowUpModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.GenerateTrackingFormUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SkipQuestionListeners;
import org.bralaza.utils.SomaarthUtils;
import org.bralaza.utils.ViewReturnListener;

/**
 * Saves a follow-up form answered question by question, then records follow-up state and tracking
 * locally before confirmation.
 */
public class FollowAllQuestoinWiseActivity extends AppCompatActivity implements LocationResult,
        View.OnClickListener,
        SkipQuestionListeners, LogOutTimerUtil.LogOutListener, ViewReturnListener {
    /**
     * Shared handle for all table helpers in this activity. It is replaced, not reused, whenever
     * it has been closed.
     */
    private SQLiteDatabase myDatabase;
    private AppSession appSession;
    private Activity mContext;
    /**
     * latitude and longitude are stored with every synced submission. startDate is stored as its
     * start time.
     */
    private String latitude, longitude, strStakeHolderId, strSubjectId,
            strFormId, strGenerateId, strUID, startDate, strProjectId, strActivityId;
    private String strBatchId;
    /**
     * Selects the 0 or 1 flag stored with the synced answers.
     */
    private boolean isFromQC;
    /**
     * Read only for project "28", where it triggers an immediate stop record after saving.
     */
    private boolean isAbove;

    /**
     * Builds the answer list from the question models, queues it in SyncFollowUpTable as
     * "completed", then updates follow-up bookkeeping and opens the confirmation screen. An empty
     * list still queues an empty submission and runs all later steps.
     */
    private void setOfflineData(List<FormQuestionDbModel> listAnswers) {
        List<AnswerFormData> listAnswer = new ArrayList<AnswerFormData>();
        if (listAnswers.size() > 0) {
            for (int i = 0; i < listAnswers.size(); i++) {
                AnswerFormData obj = new AnswerFormData();
                obj.question_id = listAnswers.get(i).questionId;
                // Defaults a null answer to "" for plain types. The media branches below overwrite
                // this with the raw answer, which may be null.
                obj.question_answer = listAnswers.get(i).answer != null ? listAnswers.get(i).answer : "";
                obj.question_key = listAnswers.get(i).questionKey;
                obj.question_title = listAnswers.get(i).questionTitle;
                obj.question_type = listAnswers.get(i).questionType;
                if (listAnswers.get(i).questionType.equalsIgnoreCase("image") ||
                        listAnswers.get(i).questionType.equalsIgnoreCase("audio") ||
                        listAnswers.get(i).questionType.equalsIgnoreCase("signature")) {
                    try {
                        obj.question_answer = listAnswers.get(i).answer;
                        // Only a non-empty media answer is also recorded in AllAnswerImagesTable,
                        // keyed by this generate id and UID. The answer itself stays in the answer
                        // list either way.
                        if ((obj.question_answer != null) && !obj.question_answer.equalsIgnoreCase("")) {
                            // The database handle can be closed between steps, so every access
                            // reopens it from DbHelper first. Keep this check before each table
                            // object is built.
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllAnswerImagesTable allAnswerImagesTable = new AllAnswerImagesTable(myDatabase);
                            allAnswerImagesTable.insertToTable(appSession.getUserId(), strProjectId, strSubjectId,
                                    strStakeHolderId, strFormId, listAnswers.get(i).questionId, listAnswers.get(i).answer, strGenerateId, strUID);
                        }
                    } catch (Exception e) {
                        // For image, audio and signature a failed insert clears the answer. For
                        // video and file (97) the raw answer is kept.
                        obj.question_answer = "";
                        e.printStackTrace();
                    }
                } else if (listAnswers.get(i).questionType.equalsIgnoreCase("video") ||
                        listAnswers.get(i).questionType.equalsIgnoreCase("file")) {
                    try {
                        obj.question_answer = listAnswers.get(i).answer;
                        if ((obj.question_answer != null) && !obj.question_answer.equalsIgnoreCase("")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllAnswerImagesTable allAnswerImagesTable = new AllAnswerImagesTable(myDatabase);
                            allAnswerImagesTable.insertToTable(appSession.getUserId(), strProjectId, strSubjectId,
                                    strStakeHolderId, strFormId, listAnswers.get(i).questionId, listAnswers.get(i).answer, strGenerateId, strUID);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (listAnswers.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpMultifieldAnswerTable followUpMultifieldAnswerTable = new FollowUpMultifieldAnswerTable(myDatabase);
                    // Unlike the media branches, this lookup takes project, activity and subject
                    // from the session rather than from the activity's own fields. The generate id
                    // scopes the rows to this follow-up.
                    List<AnswerForm> answerFormList = followUpMultifieldAnswerTable.getAllAnswer(appSession.getUserId(),
                            appSession.getProjectId(),
                            appSession.getActivityId(),
                            appSession.getSubjectId(), strFormId, strStakeHolderId,
                            listAnswers.get(i).questionId, strGenerateId);
                    if (answerFormList != null) {
                        for (AnswerForm answ : answerFormList) {
                            obj.multifield_answer.add(answ);
                        }
                        Gson gson = new Gson();
                        // question_answer is serialised here from the table rows only. Entries
                        // parsed from the stored answer below are appended afterwards, so they
                        // travel in multifield_answer and not in this JSON string.
                        obj.question_answer = gson.toJsonTree(obj.multifield_answer).toString();
                    }
                    try {
                        Gson gson = new Gson();
                        // then use Gson object to parse the json string to object
                        ArrayList<String> personObject = gson.fromJson(listAnswers.get(i).answer, ArrayList.class);
                        if (personObject != null) {
                            for (int pos = 0; pos < personObject.size(); pos++) {
                                JsonObject jsonObject = gson.fromJson((String) personObject.get(pos), JsonObject.class);
                                AnswerForm answerForm = new AnswerForm();
                                answerForm.question_id = jsonObject.get("question_id").getAsString();
                                answerForm.question_key = jsonObject.get("question_key").getAsString();
                                answerForm.question_title = jsonObject.get("question_title").getAsString();
                                answerForm.question_type = jsonObject.get("question_type").getAsString();
                                if (answerForm.question_type.equalsIgnoreCase("image") ||
                                        answerForm.question_type.equalsIgnoreCase("audio") ||
                                        answerForm.question_type.equalsIgnoreCase("signature")) {
                                    // For image, audio and signature a failed read falls back to
                                    // "". For video and file (139) the field is left unset, but
                                    // parsing carries on with the next entry.
                                    try {
                                        answerForm.question_answer = jsonObject.get("question_answer").getAsString();
                                    } catch (Exception e) {
                                        answerForm.question_answer = "";
                                        e.printStackTrace();
                                    }
                                } else if (answerForm.question_type.equalsIgnoreCase("video") ||
                                        answerForm.question_type.equalsIgnoreCase("file")) {
                                    try {
                                        answerForm.question_answer = jsonObject.get("question_answer").getAsString();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Types other than media have no fallback. A missing or
                                    // non-string question_answer goes to the outer catch at 151
                                    // and ends parsing for this question.
                                    answerForm.question_answer = jsonObject.get("question_answer").getAsString();
                                }
                                obj.multifield_answer.add(answerForm);
                            }
                        }
                        Log.e("Data", listAnswers.get(i).answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    obj.question_answer = listAnswers.get(i).answer != null ? listAnswers.get(i).answer : "";
                }
                listAnswer.add(obj);
            }
        }
        // The two inserts differ only in the flag after the status: 0 when opened from QC, 1
        // otherwise. Both stamp the same call-time value as submission and end time.
        if (isFromQC) {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            SyncFollowUpTable syncFollowUpTable = new SyncFollowUpTable(myDatabase);
            syncFollowUpTable.insertToTable(listAnswer, appSession.getUserId(),
                    appSession.getProjectId(), appSession.getRoleId(),
                    strFormId, strStakeHolderId,
                    SomaarthUtils.getCTimeStamp(), "completed", 0, strBatchId,
                    latitude, longitude, appSession.getActivityId(), appSession.getSubjectId(),
                    startDate, SomaarthUtils.getCTimeStamp(), strGenerateId);
        } else {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            SyncFollowUpTable syncFollowUpTable = new SyncFollowUpTable(myDatabase);
            syncFollowUpTable.insertToTable(listAnswer, appSession.getUserId(),
                    appSession.getProjectId(), appSession.getRoleId(), strFormId,
                    strStakeHolderId, SomaarthUtils.getCTimeStamp(), "completed", 1,
                    strBatchId, latitude, longitude, appSession.getActivityId(), appSession.getSubjectId(),
                    startDate, SomaarthUtils.getCTimeStamp(), strGenerateId);
        }

        // Runs after the answers are queued, so the list is updated only once the sync row exists.
        updateFormList("completed");

        // For project "28" with isAbove set, a stop record is written immediately. This happens in
        // addition to any stop or generation done by the role "9" block below.
        if (strProjectId.equalsIgnoreCase("28")) {
            if (isAbove) {
                FollowStopModel followStopModel = new FollowStopModel();
                followStopModel.created_on = String.valueOf(System.currentTimeMillis());
                followStopModel.stakeholder_id = strStakeHolderId;
                followStopModel.subject_id = strSubjectId;
                followStopModel.form_id = strFormId;
                followStopModel.user_id = appSession.getUserId();
                followStopModel.role = appSession.getRoleId();
                GenerateFollowUpModel generateFollowUpModelRef = null;
                // A failed lookup leaves the reference null, and the stop record is then written
                // without reference_form_id.
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                    generateFollowUpModelRef = generateFollowUpTable.getGenerateFollowUpByGeneratedId(
                            appSession.getUserId(), strProjectId, strActivityId, strSubjectId,
                            strStakeHolderId, strGenerateId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (generateFollowUpModelRef != null) {
                    if (generateFollowUpModelRef.reference_form_id != null) {
                        followStopModel.reference_form_id = generateFollowUpModelRef.reference_form_id;
                    }
                }
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StopFollowUpTable stopFollowUpTable = new StopFollowUpTable(myDatabase);
                    stopFollowUpTable.insertTableSingle(followStopModel, appSession.getUserId(),
                            strProjectId, strActivityId, strSubjectId, "0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // All follow-up bookkeeping below (status update, count check, generation, option-driven
        // actions and tracking) runs only for role id "9". Other roles go straight to the
        // confirmation screen.
        if (appSession.getRoleId().equalsIgnoreCase("9")) {

            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                // The finished follow-up is marked status "1" before the count check below, so it
                // is updated whether or not further follow-ups are generated.
                generateFollowUpTable.updateStatusGeneratedFollowUp(
                        appSession.getUserId(), strStakeHolderId, strGenerateId, "1");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Starts as an empty model, so a failed lookup leaves defaults rather than null.
            FollowUpConfigurationModel configurationModelRef = new FollowUpConfigurationModel();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpConfigurationTable table = new FollowUpConfigurationTable(myDatabase);
                configurationModelRef = table.getFollowUpConfigurationData(
                        appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            GenerateFollowUpModel generateFollowUpModelRef = null;
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                generateFollowUpModelRef = generateFollowUpTable.getGenerateFollowUpByGeneratedId(
                        appSession.getUserId(), strProjectId, strActivityId, strSubjectId,
                        strStakeHolderId, strGenerateId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (generateFollowUpModelRef != null) {
                // the configured number of follow-ups has been reached: stop further follow-ups
                if (generateFollowUpModelRef.count_no.equalsIgnoreCase(configurationModelRef.nooffollowup)) {
                    FollowStopModel followStopModel = new FollowStopModel();
                    followStopModel.created_on = String.valueOf(System.currentTimeMillis());
                    followStopModel.stakeholder_id = strStakeHolderId;
                    followStopModel.subject_id = strSubjectId;
                    followStopModel.form_id = strFormId;
                    followStopModel.reference_form_id = generateFollowUpModelRef.reference_form_id;
                    followStopModel.user_id = appSession.getUserId();
                    followStopModel.role = appSession.getRoleId();
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        StopFollowUpTable stopFollowUpTable = new StopFollowUpTable(myDatabase);
                        stopFollowUpTable.insertTableSingle(followStopModel, appSession.getUserId(),
                                strProjectId, strActivityId, strSubjectId, "0");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (configurationModelRef != null) {
                        // A next follow-up is generated only when the configuration belongs to the
                        // form just saved and its event_type is 1. Otherwise nothing further is
                        // queued here.
                        if (configurationModelRef.form_id.equalsIgnoreCase(strFormId)) {
                            if (configurationModelRef.event_type == 1) {
                                GenerateFollowUpModel generateFollowUpModel = new GenerateFollowUpModel();
                                try {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                    generateFollowUpModel = generateFollowUpTable.getGenerateFollowUpLast(
                                            appSession.getUserId(), strProjectId, strActivityId, strSubjectId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    FollowUpConfigurationModel configurationModel = new FollowUpConfigurationModel();
                                    try {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        FollowUpConfigurationTable table = new FollowUpConfigurationTable(myDatabase);
                                        // The configuration is looked up for the form of the last
                                        // generated row, not for the form just saved. If the
                                        // lookup at 290 failed, that form_id is whatever the blank
                                        // model holds.
                                        configurationModel = table.getFollowUpConfigurationData(appSession.getUserId(),
                                                strProjectId, strActivityId, strSubjectId, generateFollowUpModel.form_id);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    GenerateFollowUpModel followUpModel = new GenerateFollowUpModel();
                                    if (generateFollowUpModel.generateId != null && !generateFollowUpModel.generateId.equalsIgnoreCase("")) {
                                        // The next count is the last generated row's generateId
                                        // plus one, e.g. "4" gives count_no "5". A null or empty
                                        // id starts at "1". A non-numeric id throws, the catch at
                                        // 341 handles it, and nothing is inserted.
                                        int gId = Integer.parseInt(generateFollowUpModel.generateId) + 1;
                                        followUpModel.count_no = String.valueOf(gId);
                                    } else {
                                        followUpModel.count_no = "1";
                                    }
                                    followUpModel.status = "0";
                                    followUpModel.generateId = "";
                                    followUpModel.start_date = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                    followUpModel.subject = strSubjectId;
                                    followUpModel.stakeholder_id = strStakeHolderId;
                                    followUpModel.form_id = configurationModel.form_id;
                                    followUpModel.passed = "0";
                                    // "Period" ends the window interval_type days after today.
                                    // "Date" and every other setting type use allowed_days. For
                                    // example, interval_type "7" gives an end date seven days
                                    // after start_date.
                                    if (configurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
                                        followUpModel.end_date = CommonUtils.getAddDayDate(followUpModel.start_date, Integer.parseInt(configurationModel.interval_type));
                                    } else if (configurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
                                        followUpModel.end_date = CommonUtils.getAddDayDate(followUpModel.start_date, Integer.parseInt(configurationModel.allowed_days));
                                    } else {
                                        followUpModel.end_date = CommonUtils.getAddDayDate(followUpModel.start_date, Integer.parseInt(configurationModel.allowed_days));
                                    }
                                    try {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);

                                        // Inserting is skipped when a row already exists for this
                                        // stakeholder, form and start_date string. Saving the same
                                        // form twice with the same start date then yields one
                                        // generated follow-up.
                                        if (!generateFollowUpTable.isAlreadyExistByDate(strStakeHolderId, configurationModel.form_id, followUpModel.start_date)) {
                                            generateFollowUpTable.insertSingleTable(followUpModel, appSession.getUserId(), strProjectId, strActivityId,
                                                    String.valueOf(System.currentTimeMillis()), "0");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                }
            } else {
                if (configurationModelRef != null) {
                    if (configurationModelRef.form_id.equalsIgnoreCase(strFormId)) {
                        if (configurationModelRef.event_type == 1) {
                            GenerateFollowUpModel generateFollowUpModel = new GenerateFollowUpModel();
                            try {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                generateFollowUpModel = generateFollowUpTable.getGenerateFollowUpLast(
                                        appSession.getUserId(), strProjectId, strActivityId,
                                        strSubjectId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                FollowUpConfigurationModel configurationModel = new FollowUpConfigurationModel();
                                try {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    FollowUpConfigurationTable table = new FollowUpConfigurationTable(myDatabase);
                                    configurationModel = table.getFollowUpConfigurationData(appSession.getUserId(),
                                            strProjectId, strActivityId, strSubjectId, generateFollowUpModel.form_id);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                GenerateFollowUpModel followUpModel = new GenerateFollowUpModel();
                                if (generateFollowUpModel.generateId != null && !generateFollowUpModel.generateId.equalsIgnoreCase("")) {
                                    int gId = Integer.parseInt(generateFollowUpModel.generateId) + 1;
                                    followUpModel.count_no = String.valueOf(gId);
                                } else {
                                    followUpModel.count_no = "1";
                                }
                                followUpModel.status = "0";
                                followUpModel.generateId = "";
                                followUpModel.start_date = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                followUpModel.subject = strSubjectId;
                                followUpModel.stakeholder_id = strStakeHolderId;
                                followUpModel.form_id = configurationModel.form_id;
                                followUpModel.passed = "0";
                                if (configurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
                                    followUpModel.end_date = CommonUtils.getAddDayDate(followUpModel.start_date, Integer.parseInt(configurationModel.interval_type));
                                } else if (configurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
                                    followUpModel.end_date = CommonUtils.getAddDayDate(followUpModel.start_date, Integer.parseInt(configurationModel.allowed_days));
                                } else {
                                    followUpModel.end_date = CommonUtils.getAddDayDate(followUpModel.start_date, Integer.parseInt(configurationModel.allowed_days));
                                }
                                try {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                    if (!generateFollowUpTable.isAlreadyExistByDate(strStakeHolderId, configurationModel.form_id, followUpModel.start_date)) {
                                        generateFollowUpTable.insertSingleTable(followUpModel, appSession.getUserId(), strProjectId, strActivityId,
                                                String.valueOf(System.currentTimeMillis()), "0");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            }


            // Option-driven settings: for each answered question that has a setting, the chosen
            // option decides whether a follow-up is generated (action "1") or stopped (action
            // "2").
            List<FollowUpFormSettingModel> followUpFormSettingModelList = new ArrayList<FollowUpFormSettingModel>();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpSettingTable followUpSettingTable = new FollowUpSettingTable(myDatabase);
                followUpFormSettingModelList = followUpSettingTable.getFollowUpFormSetting(appSession.getUserId(),
                        strSubjectId, strFormId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Every answered question is checked against every setting of this form, so several
            // settings can act on one submission.
            for (FormQuestionDbModel question : listAnswers) {
                for (FollowUpFormSettingModel followUpSetting : followUpFormSettingModelList) {
                    if (followUpSetting.question_id != null &&
                            followUpSetting.question_id.equalsIgnoreCase(question.questionId)) {
                        if (question.options != null && question.options.size() > 0) {
                            for (int i = 0; i < question.options.size(); i++) {
                                // A setting fires only when the answer equals the option's value
                                // and the setting's option_id equals that option's key. Both sides
                                // are compared ignoring case.
                                if (question.answer != null &&
                                        question.answer.equalsIgnoreCase(question.options.get(i).value) &&
                                        followUpSetting.option_id.equalsIgnoreCase(question.options.get(i).key)) {
                                    if (followUpSetting.followup_action != null && followUpSetting.followup_action.equalsIgnoreCase("1")) {
                                        try {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                            // Marks the current form's generated follow-ups for
                                            // this stakeholder as passed "1" before the next
                                            // follow-up form is looked up or created.
                                            generateFollowUpTable.updatePassedGeneratedFollowUp(
                                                    appSession.getUserId(), strStakeHolderId, strFormId, "1");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            FollowUpConfigurationModel configurationModel = new FollowUpConfigurationModel();
                                            FollowUpConfigurationModel followUpConfigModel = new FollowUpConfigurationModel();
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                FollowUpConfigurationTable table = new FollowUpConfigurationTable(myDatabase);
                                                followUpConfigModel = table.getFollowUpConfigurationData(appSession.getUserId(),
                                                        strProjectId, strActivityId, strSubjectId, followUpSetting.followup_form_id);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            GenerateFollowUpModel followUpModelAnywhere = new GenerateFollowUpModel();
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                                followUpModelAnywhere = generateFollowUpTable.getGenerateFollowUpByFormId(appSession.getUserId(),
                                                        strProjectId, strActivityId, strSubjectId, strStakeHolderId, followUpSetting.followup_form_id);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            // An existing row for the target form with a start
                                            // date is handed to generatedPassedSwitch, together
                                            // with the configuration of that row's form, instead
                                            // of creating a new row here.
                                            if (followUpModelAnywhere != null && followUpModelAnywhere.start_date != null) {
                                                if (followUpConfigModel != null) {
                                                    try {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        FollowUpConfigurationTable table = new FollowUpConfigurationTable(myDatabase);
                                                        configurationModel = table.getFollowUpConfigurationData(appSession.getUserId(),
                                                                strProjectId, strActivityId, strSubjectId, followUpModelAnywhere.form_id);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    generatedPassedSwitch(followUpModelAnywhere, configurationModel);
                                                }else{
                                                    GenerateFollowUpModel generateFollowUpModel = new GenerateFollowUpModel();
                                                    generateFollowUpModel.count_no = "1";
                                                    generateFollowUpModel.status = "0";
                                                    generateFollowUpModel.generateId = "";
                                                    generateFollowUpModel.start_date = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                                    generateFollowUpModel.subject = strSubjectId;
                                                    generateFollowUpModel.stakeholder_id = strStakeHolderId;
                                                    generateFollowUpModel.form_id = followUpSetting.followup_form_id;
                                                    generateFollowUpModel.passed = "0";
                                                    // These links tie the new follow-up to the
                                                    // submission that triggered it. Stop records later
                                                    // read reference_form_id back from the generated row
                                                    // (207, 267, 582).
                                                    generateFollowUpModel.reference_id = strGenerateId;
                                                    generateFollowUpModel.reference_form_id = strFormId;
                                                    if (followUpConfigModel.followup_setting_type.equalsIgnoreCase("Period")) {
                                                        // For "Period" the start itself is pushed out by
                                                        // interval_type days, and the end is measured from
                                                        // that shifted start. With interval_type "30" and
                                                        // allowed_days "7", the window opens in 30 days and
                                                        // closes in 37.
                                                        generateFollowUpModel.start_date = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, Integer.parseInt(followUpConfigModel.interval_type));
                                                        generateFollowUpModel.end_date = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, Integer.parseInt(followUpConfigModel.allowed_days));
                                                    } else if (followUpConfigModel.followup_setting_type.equalsIgnoreCase("Date")) {
                                                        generateFollowUpModel.end_date = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, Integer.parseInt(followUpConfigModel.allowed_days));
                                                    } else {
                                                        generateFollowUpModel.end_date = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, Integer.parseInt(followUpConfigModel.allowed_days));
                                                    }
                                                    // The row is inserted only when isPastDate reports
                                                    // the start date as not past. A window whose start
                                                    // has already gone by is not queued.
                                                    if (!CommonUtils.isPastDate(System.currentTimeMillis(), generateFollowUpModel.start_date)) {
                                                        try {
                                                            if (!myDatabase.isOpen()) {
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                                            if (!generateFollowUpTable.isAlreadyExistByDate(strStakeHolderId, followUpSetting.followup_form_id, generateFollowUpModel.start_date)) {
                                                                generateFollowUpTable.insertSingleTable(generateFollowUpModel, appSession.getUserId(),
                                                                        strProjectId, strActivityId, String.valueOf(System.currentTimeMillis()), "0");
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            } else {
                                                // No earlier follow-up exists for the target form,
                                                // so this one starts a new chain at count "1",
                                                // linked back to this submission.
                                                GenerateFollowUpModel generateFollowUpModel = new GenerateFollowUpModel();
                                                generateFollowUpModel.count_no = "1";
                                                generateFollowUpModel.status = "0";
                                                generateFollowUpModel.generateId = "";
                                                generateFollowUpModel.start_date = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                                generateFollowUpModel.subject = strSubjectId;
                                                generateFollowUpModel.stakeholder_id = strStakeHolderId;
                                                generateFollowUpModel.form_id = followUpSetting.followup_form_id;
                                                generateFollowUpModel.passed = "0";
                                                generateFollowUpModel.reference_id = strGenerateId;
                                                generateFollowUpModel.reference_form_id = strFormId;
                                                if (followUpConfigModel.followup_setting_type.equalsIgnoreCase("Period")) {
                                                    generateFollowUpModel.start_date = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, Integer.parseInt(followUpConfigModel.interval_type));
                                                    generateFollowUpModel.end_date = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, Integer.parseInt(followUpConfigModel.allowed_days));
                                                } else if (followUpConfigModel.followup_setting_type.equalsIgnoreCase("Date")) {
                                                    generateFollowUpModel.end_date = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, Integer.parseInt(followUpConfigModel.allowed_days));
                                                } else {
                                                    generateFollowUpModel.end_date = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, Integer.parseInt(followUpConfigModel.allowed_days));
                                                }
                                                if (!CommonUtils.isPastDate(System.currentTimeMillis(), generateFollowUpModel.start_date)) {
                                                    try {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                                        if (!generateFollowUpTable.isAlreadyExistByDate(strStakeHolderId, followUpSetting.followup_form_id, generateFollowUpModel.start_date)) {
                                                            generateFollowUpTable.insertSingleTable(generateFollowUpModel, appSession.getUserId(),
                                                                    strProjectId, strActivityId, String.valueOf(System.currentTimeMillis()), "0");
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (followUpSetting.followup_action != null && followUpSetting.followup_action.equalsIgnoreCase("2")) {
                                        // Action "2" stops the follow-up. reference_form_id is
                                        // copied from this submission's generated row when that
                                        // row exists.
                                        FollowStopModel followStopModel = new FollowStopModel();
                                        followStopModel.created_on = String.valueOf(System.currentTimeMillis());
                                        followStopModel.stakeholder_id = strStakeHolderId;
                                        followStopModel.subject_id = strSubjectId;
                                        followStopModel.form_id = strFormId;
                                        GenerateFollowUpModel generateFollowUpModelStop = null;
                                        try {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                            generateFollowUpModelStop = generateFollowUpTable.getGenerateFollowUpByGeneratedId(
                                                    appSession.getUserId(), strProjectId, strActivityId, strSubjectId,
                                                    strStakeHolderId, strGenerateId);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (generateFollowUpModelStop != null) {
                                            if (generateFollowUpModelStop.reference_form_id != null) {
                                                followStopModel.reference_form_id = generateFollowUpModelStop.reference_form_id;
                                            }
                                        }
                                        try {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            StopFollowUpTable stopFollowUpTable = new StopFollowUpTable(myDatabase);
                                            stopFollowUpTable.insertTableSingle(followStopModel, appSession.getUserId(),
                                                    strProjectId, strActivityId, strSubjectId, "0");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // no known follow-up action: keep checking the remaining options
                                        continue;
                                    }
                                    // Once a matching option has been handled with action "1" or
                                    // "2", the remaining options of this question are not
                                    // examined. Other settings and questions are still checked.
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // The stakeholder is looked up in the pending list first and in the completed list
            // only if not found. It can still be null when passed to generateTracking.
            StakeHolderListModel stakeHolderModel = null;
            try {
                PendingStakeHolderListTable pendingStakeHolderListTable;
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                pendingStakeHolderListTable = new PendingStakeHolderListTable(myDatabase);
                stakeHolderModel = pendingStakeHolderListTable.getOnePendingStakeHoldersBy(strStakeHolderId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (stakeHolderModel == null) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                CompletedStakeholderListTable completedStakeholderListTable = new CompletedStakeholderListTable(myDatabase);
                stakeHolderModel = completedStakeholderListTable.getOneCompletedStakeHoldersById(strStakeHolderId);
            }
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            TrackingActiveDeactiveSettingTable trackingActiveDeactiveSettingTable = new TrackingActiveDeactiveSettingTable(myDatabase);
            // Tracking is generated only when a tracking setting exists for this form, user and
            // role.
            if (trackingActiveDeactiveSettingTable.getTrackingSettingByFormId(appSession.getUserId(),
                    appSession.getRoleId(), strFormId) != null) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                GenerateTrackingFormUtils generateTrackingFormUtils = new GenerateTrackingFormUtils(mContext, myDatabase);
                generateTrackingFormUtils.generateTracking(strProjectId, strActivityId, strSubjectId,
                        appSession.getProjectRoleId(), stakeHolderModel, strFormId);
            }
        }
        Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(mContext, FormConfirmationActivity.class);
        intent.putExtra("stakeholder_id", strStakeHolderId);
        // Request code 6 identifies the confirmation screen's result. The stakeholder id is passed
        // so that screen can show the same stakeholder.
        startActivityForResult(intent, 6);
    }

}
