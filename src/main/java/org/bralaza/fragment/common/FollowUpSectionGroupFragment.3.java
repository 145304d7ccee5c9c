package org.bralaza.fragment.common;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import d.j.a.d_2;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.activity.collector.FormConfirmationActivity;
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
import org.bralaza.utils.SomaarthUtils;

public class FollowUpSectionGroupFragment extends d_2 implements View.OnClickListener, LocationResult {

    private Context mContext;
    private AppSession appSession;
    private SQLiteDatabase myDatabase;
    /**
     * strGenerateId picks out the generated follow-up row this submission belongs to. Every
     * GenerateFollowUpTable lookup and update below keys on it.
     */
    private String strSubjectId, strFormId, strStakeHolderId, strProjectId, strActivityId, strGenerateId, strBatchId, strUID;
    /**
     * Read only together with project id 28, where it adds a stop row for this form.
     */
    private boolean isAbove;
    /**
     * Decides the status flag written with the sync row: 1 when set, 0 otherwise. It is the only
     * difference between the two insert branches.
     */
    private boolean isFromQC;
    private String startDate;
    /**
     * Written as-is into the sync row, so they may still be null if no location has been delivered
     * yet.
     */
    private String latitude,longitude;

    /**
     * setOfflineData takes its own list parameter of the same name, so inside that method this
     * field is hidden by the parameter.
     */
    private List<FormQuestionDbModel> list = new ArrayList<>();


    /**
     * Saves the answered follow-up form offline and then does the follow-up bookkeeping. The steps
     * run in this order: build one AnswerFormData per question, with media paths also written to
     * AllAnswerImagesTable. Then queue one SyncFollowUpTable row. Then apply the stop and generate
     * rules. Last, open FormConfirmationActivity. An empty list still writes a sync row with no
     * answers and runs every later step.
     */
    private void setOfflineData(List<FormQuestionDbModel> list) {
        List<AnswerFormData> answerFormData = new ArrayList<>();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                AnswerFormData answerForm = new AnswerFormData();
                answerForm.question_id = list.get(i).questionId;
                answerForm.question_answer = list.get(i).answer != null ? list.get(i).answer : "";
                answerForm.question_key = list.get(i).questionKey;
                answerForm.question_title = list.get(i).questionTitle;
                answerForm.question_type = list.get(i).questionType;


                // Image, audio and signature answers keep the raw stored value, not the
                // empty-string fallback set above. A non-empty value is also recorded in
                // AllAnswerImagesTable. If recording throws, the answer is cleared to "".
                if (list.get(i).questionType.equalsIgnoreCase("image") || list.get(i).questionType.equalsIgnoreCase("audio") || list.get(i).questionType.equalsIgnoreCase("signature")) {
                    try {
                        answerForm.question_answer = list.get(i).answer;
                        if (!(answerForm.question_answer == null || answerForm.question_answer.equalsIgnoreCase(""))) {
                            // Reopens the connection if it has been closed, so each table wrapper
                            // below gets an open handle. The same guard is repeated before every
                            // table access in this method.
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllAnswerImagesTable allAnswerImagesTable = new AllAnswerImagesTable(myDatabase);
                            allAnswerImagesTable.insertToTable(appSession.getUserId(), strProjectId, strSubjectId, strStakeHolderId, strFormId, list.get(i).questionId, list.get(i).answer, strGenerateId,strUID);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        answerForm.question_answer = "";
                    }
                } else if (list.get(i).questionType.equalsIgnoreCase("video") || list.get(i).questionType.equalsIgnoreCase("file")) {
                    try {
                        answerForm.question_answer = list.get(i).answer;
                        if (!(answerForm.question_answer == null || answerForm.question_answer.equalsIgnoreCase(""))) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllAnswerImagesTable allAnswerImagesTable = new AllAnswerImagesTable(myDatabase);
                            allAnswerImagesTable.insertToTable(appSession.getUserId(), strProjectId, strSubjectId, strStakeHolderId, strFormId, list.get(i).questionId, list.get(i).answer, strGenerateId,strUID);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (list.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpMultifieldAnswerTable followUpMultifieldAnswerTable = new FollowUpMultifieldAnswerTable(myDatabase);
                    List<AnswerForm> answerForms = followUpMultifieldAnswerTable.getAllAnswer(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, strStakeHolderId, list.get(i).questionId, strGenerateId);
                    // question_answer is rebuilt only from the rows already stored in
                    // FollowUpMultifieldAnswerTable. The entries parsed from the raw answer below
                    // are added to multifield_answer afterwards, so they appear in that list but
                    // not in question_answer.
                    if (answerForms != null) {
                        for (AnswerForm answerForm1 : answerForms) {
                            answerForm.multifield_answer.add(answerForm1);
                        }
                        answerForm.question_answer = new Gson().z(answerForm.multifield_answer).toString();
                    }

                    // Any failure while reading the raw answer stops the loop at that entry.
                    // Entries appended before the failure stay in multifield_answer.
                    try {
                        List<String> arrayList = new Gson().k(list.get(i).answer, ArrayList.class);
                        if (arrayList != null) {
                            for (int k = 0; k < arrayList.size(); k++) {
                                JsonObject jsonObject = new Gson().k(arrayList.get(k), JsonObject.class);
                                AnswerForm answerForm1 = new AnswerForm();
                                answerForm1.question_id = jsonObject.y("question_id").m();
                                answerForm1.question_key = jsonObject.y("question_key").m();
                                answerForm1.question_title = jsonObject.y("question_title").m();
                                answerForm1.question_type = jsonObject.y("question_type").m();
                                // Nested media entries mirror the top-level rule: image, audio and
                                // signature fall back to "" when the value cannot be read, while
                                // video and file keep whatever was set.
                                if (answerForm1.question_type.equalsIgnoreCase("image") || answerForm1.question_type.equalsIgnoreCase("audio") || answerForm1.question_type.equalsIgnoreCase("signature")) {

                                    try {
                                        answerForm1.question_answer = jsonObject.y("question_answer").m();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        answerForm1.question_answer = "";
                                    }
                                } else if (answerForm1.question_type.equalsIgnoreCase("video") || answerForm1.question_type.equalsIgnoreCase("file")) {
                                    try {
                                        answerForm1.question_answer = jsonObject.y("question_answer").m();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    answerForm1.question_answer = jsonObject.y("question_answer").m();
                                }

                                answerForm.multifield_answer.add(answerForm1);
                            }
                        }
                        Log.e("Data", list.get(i).answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    answerForm.question_answer = list.get(i).answer != null ? list.get(i).answer : "";
                }


                answerFormData.add(answerForm);
            }
        }

        // Exactly one sync row is written per save, with the current time used both as the created
        // stamp and as the end stamp. startDate is the recorded start.
        if (isFromQC) {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            SyncFollowUpTable syncTable = new SyncFollowUpTable(myDatabase);
            syncTable.insertToTable(answerFormData, appSession.getUserId(), appSession.getProjectId(), appSession.getRoleId(), strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(), "completed", 1, strBatchId, latitude, longitude,appSession.getActivityId(),appSession.getSubjectId(),startDate, SomaarthUtils.getCTimeStamp(),strGenerateId);
        } else {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            SyncFollowUpTable syncTable = new SyncFollowUpTable(myDatabase);
            syncTable.insertToTable(answerFormData, appSession.getUserId(), appSession.getProjectId(), appSession.getRoleId(), strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(), "completed", 0, strBatchId, latitude, longitude,appSession.getActivityId(),appSession.getSubjectId(),startDate, SomaarthUtils.getCTimeStamp(),strGenerateId);
        }

        // Runs only after the sync row is queued, so the list status changes after the answers are
        // stored.
        updateFormList("completed");
        // For project id 28 with isAbove set, a stop row is added for this form. The
        // reference_form_id is copied from the generated follow-up when that row and its field are
        // present.
        if (strProjectId.equalsIgnoreCase("28")) {
            if (isAbove) {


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
                    GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                    generateFollowUpModel = generateFollowUpTable.getGenerateFollowUpByGeneratedId(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strStakeHolderId, strGenerateId);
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
                    StopFollowUpTable stopFollowUpTable = new StopFollowUpTable(myDatabase);
                    stopFollowUpTable.insertTableSingle(followStopModel, appSession.getUserId(), strProjectId, strActivityId, strSubjectId, "0");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        // Role id 9 alone runs the follow-up scheduling below. Other roles go straight to the
        // confirmation screen.
        if (appSession.getRoleId().equalsIgnoreCase("9")) {
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                // Marks the generated follow-up for this strGenerateId with status "1" before any
                // next follow-up is scheduled.
                generateFollowUpTable.updateStatusGeneratedFollowUp(appSession.getUserId(), strStakeHolderId, strGenerateId, "1");
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Starts as an empty model. If the lookup throws, the checks below see that empty
            // model rather than null.
            FollowUpConfigurationModel followUpConfigurationModel = new FollowUpConfigurationModel();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpConfigurationTable followUpConfigurationTable = new FollowUpConfigurationTable(myDatabase);
                followUpConfigurationModel = followUpConfigurationTable.getFollowUpConfigurationData(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId);
            } catch (Exception e) {
                e.printStackTrace();
            }


            GenerateFollowUpModel generateFollowUpModel = null;

            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                generateFollowUpModel = generateFollowUpTable.getGenerateFollowUpByGeneratedId(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strStakeHolderId, strGenerateId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Last follow-up of the configured count reached: stop further follow-ups
            if (generateFollowUpModel != null && generateFollowUpModel.count_no.equalsIgnoreCase(followUpConfigurationModel.nooffollowup)) {
                FollowStopModel followStopModel = new FollowStopModel();
                followStopModel.created_on = String.valueOf(System.currentTimeMillis());
                followStopModel.stakeholder_id = strStakeHolderId;
                followStopModel.subject_id = strSubjectId;
                followStopModel.form_id = strFormId;
                followStopModel.reference_form_id = generateFollowUpModel.reference_form_id;
                followStopModel.user_id = appSession.getUserId();
                followStopModel.role = appSession.getRoleId();

                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StopFollowUpTable stopFollowUpTable = new StopFollowUpTable(myDatabase);
                    stopFollowUpTable.insertTableSingle(followStopModel, appSession.getUserId(), strProjectId, strActivityId, strSubjectId, "0");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (followUpConfigurationModel != null) {
                // A next follow-up is scheduled only when the configuration belongs to the form
                // just submitted and event_type is 1.
                if (followUpConfigurationModel.form_id.equalsIgnoreCase(strFormId)) {
                    if (followUpConfigurationModel.event_type == 1) {

                        GenerateFollowUpModel generateFollowUpModel1 = new GenerateFollowUpModel();
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                            // The next row is based on the last generated follow-up for this
                            // subject, not on the row just completed.
                            generateFollowUpModel1 = generateFollowUpTable.getGenerateFollowUpLast(appSession.getUserId(), strProjectId, strActivityId, strSubjectId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            FollowUpConfigurationModel followUpConfigurationModel1 = new FollowUpConfigurationModel();
                            try {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                FollowUpConfigurationTable followUpConfigurationTable = new FollowUpConfigurationTable(myDatabase);
                                followUpConfigurationModel1 = followUpConfigurationTable.getFollowUpConfigurationData(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, generateFollowUpModel1.form_id);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            // count_no is one more than the last row's generateId. For example,
                            // "4" gives "5", and an empty or null generateId starts at "1". A
                            // non-numeric value throws, the outer catch takes it, and no row is
                            // inserted.
                            GenerateFollowUpModel generateFollowUpModelS = new GenerateFollowUpModel();
                            if (generateFollowUpModel1.generateId != null && !generateFollowUpModel1.generateId.equalsIgnoreCase("")) {
                                int num = Integer.parseInt(generateFollowUpModel1.generateId);
                                int newNum = num + 1;
                                generateFollowUpModelS.count_no = String.valueOf(newNum);
                            } else {
                                generateFollowUpModelS.count_no = "1";
                            }
                            generateFollowUpModelS.status = "0";
                            // A new row always starts with an empty generateId, status "0" and
                            // passed "0".
                            generateFollowUpModelS.generateId = "";
                            generateFollowUpModelS.start_date = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                            generateFollowUpModelS.subject = strSubjectId;
                            generateFollowUpModelS.stakeholder_id = strStakeHolderId;
                            generateFollowUpModelS.form_id = followUpConfigurationModel1.form_id;
                            generateFollowUpModelS.passed = "0";


                            // The Period, Date and fallback branches all set end_date to
                            // start_date plus allowed_days. For example, allowed_days "7" ends the
                            // window 7 days after today.
                            if (followUpConfigurationModel1.followup_setting_type.equalsIgnoreCase("Period")) {
                                generateFollowUpModelS.end_date = CommonUtils.getAddDayDate(generateFollowUpModelS.start_date, Integer.parseInt(followUpConfigurationModel1.allowed_days));
                            } else if (followUpConfigurationModel1.followup_setting_type.equalsIgnoreCase("Date")) {
                                generateFollowUpModelS.end_date = CommonUtils.getAddDayDate(generateFollowUpModelS.start_date, Integer.parseInt(followUpConfigurationModel1.allowed_days));
                            } else if (followUpConfigurationModel1.followup_setting_type.equalsIgnoreCase("Plan")) {
                                FollowUpPlanSettingModel followUpPlanSettingModel = null;

                                try {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    FollowUpPlanSettingTable followUpPlanSettingTable = new FollowUpPlanSettingTable(myDatabase);
                                    followUpPlanSettingModel = followUpPlanSettingTable.getFollowUpPlanSettingSingle(appSession.getUserId(), strSubjectId, followUpConfigurationModel1.form_id);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (followUpPlanSettingModel != null) {
                                    generateFollowUpModelS.start_date = CommonUtils.getAddDayDate(generateFollowUpModelS.start_date, Integer.parseInt(followUpPlanSettingModel.occurance_no_of_days));
                                }

                                generateFollowUpModelS.end_date = CommonUtils.getAddDayDate(generateFollowUpModelS.start_date, Integer.parseInt(followUpConfigurationModel1.allowed_days));
                            } else {
                                generateFollowUpModelS.end_date = CommonUtils.getAddDayDate(generateFollowUpModelS.start_date, Integer.parseInt(followUpConfigurationModel1.allowed_days));
                            }
                            try {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                // Skips the insert when this stakeholder already has a row for the
                                // same form and start date, so saving twice does not duplicate the
                                // follow-up.
                                if (!generateFollowUpTable.isAlreadyExistByDate(strStakeHolderId, followUpConfigurationModel1.form_id, generateFollowUpModelS.start_date)) {
                                    generateFollowUpTable.insertSingleTable(generateFollowUpModelS, appSession.getUserId(), strProjectId, strActivityId, String.valueOf(System.currentTimeMillis()), "0");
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


            // Stays an empty list if the lookup throws, in which case no option-driven action
            // runs.
            List<FollowUpFormSettingModel> followUpFormSettingModelList = new ArrayList<>();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpSettingTable followUpSettingTable = new FollowUpSettingTable(myDatabase);
                followUpFormSettingModelList = followUpSettingTable.getFollowUpFormSetting(appSession.getUserId(), strSubjectId, strFormId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Apply the follow-up action (1 = generate, 2 = stop) configured for the chosen option
            for (FormQuestionDbModel model : list) {


                for (FollowUpFormSettingModel followUpFormSettingModel : followUpFormSettingModelList) {
                    if (followUpFormSettingModel.question_id != null && followUpFormSettingModel.question_id.equalsIgnoreCase(model.questionId)) {
                        if (model.options != null && model.options.size() > 0) {
                            for (OptionsModel optionsModel : model.options) {
                                if (model.answer != null && model.answer.equalsIgnoreCase(optionsModel.value)) {
                                    if (followUpFormSettingModel.option_id.equalsIgnoreCase(optionsModel.key)) {
                                        if (followUpFormSettingModel.followup_action != null && followUpFormSettingModel.followup_action.equalsIgnoreCase("1")) {
                                            try {
                                                FollowUpConfigurationModel followUpFormConfigurationModel = new FollowUpConfigurationModel();
                                                FollowUpConfigurationModel followUpConfigurationModel1 = new FollowUpConfigurationModel();
                                                try {
                                                    // This looks up the configuration of the target
                                                    // follow-up form, not of the form just submitted.
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    FollowUpConfigurationTable followUpConfigurationTable = new FollowUpConfigurationTable(myDatabase);
                                                    followUpFormConfigurationModel = followUpConfigurationTable.getFollowUpConfigurationData(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, followUpFormSettingModel.followup_form_id);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                GenerateFollowUpModel generateFollowUpModelSingle = new GenerateFollowUpModel();
                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                                    generateFollowUpModelSingle = generateFollowUpTable.getGenerateFollowUpByFormId(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strStakeHolderId, followUpFormSettingModel.followup_form_id);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }


                                                // If the target form already has a generated row
                                                // with a start date, that row goes to
                                                // generatedPassedSwitch together with its own form's
                                                // configuration. Otherwise a first row is built with
                                                // count_no "1".
                                                if (generateFollowUpModelSingle != null && generateFollowUpModelSingle.start_date != null && followUpFormConfigurationModel != null) {

                                                    try {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        FollowUpConfigurationTable followUpConfigurationTable = new FollowUpConfigurationTable(myDatabase);
                                                        followUpConfigurationModel1 = followUpConfigurationTable.getFollowUpConfigurationData(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, generateFollowUpModelSingle.form_id);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    generatedPassedSwitch(generateFollowUpModelSingle, followUpConfigurationModel1);
                                                } else {
                                                    GenerateFollowUpModel generateFollowUpModelS = new GenerateFollowUpModel();
                                                    generateFollowUpModelS.count_no = "1";
                                                    generateFollowUpModelS.status = "0";
                                                    generateFollowUpModelS.generateId = "";
                                                    generateFollowUpModelS.start_date = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                                    generateFollowUpModelS.subject = strSubjectId;
                                                    generateFollowUpModelS.stakeholder_id = strStakeHolderId;
                                                    generateFollowUpModelS.form_id = followUpFormSettingModel.followup_form_id;
                                                    generateFollowUpModelS.passed = "0";
                                                    // The new row points back to this form and to this
                                                    // strGenerateId, which ties it to the submission
                                                    // that triggered it.
                                                    generateFollowUpModelS.reference_form_id = strFormId;
                                                    generateFollowUpModelS.reference_id = strGenerateId;

                                                    // Under Period, interval_type shifts the start and
                                                    // allowed_days sets the length. For example, "2" and
                                                    // "5" give a start 2 days out and an end 7 days out.
                                                    // Under Date the start stays today.
                                                    if (followUpFormConfigurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
                                                        generateFollowUpModelS.start_date = CommonUtils.getAddDayDate(generateFollowUpModelS.start_date, Integer.parseInt(followUpFormConfigurationModel.interval_type));
                                                        generateFollowUpModelS.end_date = CommonUtils.getAddDayDate(generateFollowUpModelS.start_date, Integer.parseInt(followUpFormConfigurationModel.allowed_days));
                                                    } else if (followUpFormConfigurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
                                                        generateFollowUpModelS.end_date = CommonUtils.getAddDayDate(generateFollowUpModelS.start_date, Integer.parseInt(followUpFormConfigurationModel.allowed_days));
                                                    } else if (followUpFormConfigurationModel.followup_setting_type.equalsIgnoreCase("Plan")) {
                                                        FollowUpPlanSettingModel followUpPlanSettingModel = null;

                                                        try {
                                                            if (!myDatabase.isOpen()) {
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            FollowUpPlanSettingTable followUpPlanSettingTable = new FollowUpPlanSettingTable(myDatabase);
                                                            followUpPlanSettingModel = followUpPlanSettingTable.getFollowUpPlanSettingSingle(appSession.getUserId(), strSubjectId, followUpFormSettingModel.followup_form_id);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                        if (followUpPlanSettingModel != null) {
                                                            generateFollowUpModelS.start_date = CommonUtils.getAddDayDate(generateFollowUpModelS.start_date, Integer.parseInt(followUpPlanSettingModel.occurance_no_of_days));
                                                        }

                                                        generateFollowUpModelS.end_date = CommonUtils.getAddDayDate(generateFollowUpModelS.start_date, Integer.parseInt(followUpFormConfigurationModel.allowed_days));
                                                    } else {
                                                        generateFollowUpModelS.end_date = CommonUtils.getAddDayDate(generateFollowUpModelS.start_date, Integer.parseInt(followUpFormConfigurationModel.allowed_days));
                                                    }
                                                    // Nothing is inserted, and no stop row is removed,
                                                    // when CommonUtils.isPastDate reports the computed
                                                    // start date as past.
                                                    if (!CommonUtils.isPastDate(System.currentTimeMillis(), generateFollowUpModelS.start_date)) {
                                                        try {
                                                            if (!myDatabase.isOpen()) {
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                                            // Guarded by stakeholder, target form and start
                                                            // date, the same way as above, so repeat saves do
                                                            // not add a second row.
                                                            if (!generateFollowUpTable.isAlreadyExistByDate(strStakeHolderId, followUpFormSettingModel.followup_form_id, generateFollowUpModelS.start_date)) {
                                                                generateFollowUpTable.insertSingleTable(generateFollowUpModelS, appSession.getUserId(), strProjectId, strActivityId, String.valueOf(System.currentTimeMillis()), "0");
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                        try {
                                                            if (!myDatabase.isOpen()) {
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            StopFollowUpTable stopFollowUpTable = new StopFollowUpTable(myDatabase);
                                                            // After scheduling, any stop row for the target form
                                                            // is deleted so the new follow-up is not blocked.
                                                            stopFollowUpTable.delete(appSession.getUserId(), strSubjectId, strStakeHolderId, followUpFormSettingModel.followup_form_id);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // Leaves only the option loop. The remaining settings
                                            // for the same question are still checked.
                                            break;
                                        } else if (followUpFormSettingModel.followup_action != null && followUpFormSettingModel.followup_action.equalsIgnoreCase("2")) {
                                            FollowStopModel followStopModel = new FollowStopModel();
                                            followStopModel.created_on = String.valueOf(System.currentTimeMillis());
                                            followStopModel.stakeholder_id = strStakeHolderId;
                                            followStopModel.subject_id = strSubjectId;
                                            followStopModel.form_id = strFormId;
                                            followStopModel.user_id = appSession.getUserId();
                                            followStopModel.role = appSession.getRoleId();


                                            GenerateFollowUpModel referenceFollowUpModel = null;

                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                                referenceFollowUpModel = generateFollowUpTable.getGenerateFollowUpByGeneratedId(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strStakeHolderId, strGenerateId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            if (referenceFollowUpModel != null) {
                                                if (referenceFollowUpModel.reference_form_id != null) {
                                                    followStopModel.reference_form_id = referenceFollowUpModel.reference_form_id;
                                                }
                                            }
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                StopFollowUpTable stopFollowUpTable = new StopFollowUpTable(myDatabase);
                                                stopFollowUpTable.insertTableSingle(followStopModel, appSession.getUserId(), strProjectId, strActivityId, strSubjectId, "0");
                                            } catch (Exception e) {
                                                e.printStackTrace();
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

            // The stakeholder is looked up in the pending list first and then in the completed
            // list. It may still be null when passed to tracking generation.
            StakeHolderListModel stakeHolderListModel = null;

            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                PendingStakeHolderListTable pendingStakeHolderListTable = new PendingStakeHolderListTable(myDatabase);
                stakeHolderListModel = pendingStakeHolderListTable.getOnePendingStakeHoldersBy(strStakeHolderId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (stakeHolderListModel == null) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                CompletedStakeholderListTable completedStakeholderListTable = new CompletedStakeholderListTable(myDatabase);
                stakeHolderListModel = completedStakeholderListTable.getOneCompletedStakeHoldersById(strStakeHolderId);
            }


            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            TrackingActiveDeactiveSettingTable trackingActiveDeactiveSettingTable = new TrackingActiveDeactiveSettingTable(myDatabase);
            // Tracking forms are generated only when a tracking setting exists for this user, role
            // and form. This part is not wrapped in a try.
            if (trackingActiveDeactiveSettingTable.getTrackingSettingByFormId(appSession.getUserId(), appSession.getRoleId(), strFormId) != null) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                GenerateTrackingFormUtils generateTrackingFormUtils = new GenerateTrackingFormUtils(mContext, myDatabase);
                generateTrackingFormUtils.generateTracking(strProjectId, strActivityId, strSubjectId, appSession.getProjectRoleId(), stakeHolderListModel, strFormId);
            }
        }

        // Shown whenever the steps above finish. Table failures inside the try blocks are only
        // printed and do not stop the save.
        Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();

        Intent intent = new Intent(mContext, FormConfirmationActivity.class);
        intent.putExtra("stakeholder_id", strStakeHolderId);

        // Request code 6 identifies the confirmation result when it comes back to this fragment.
        startActivityForResult(intent, 6);
    }
}
