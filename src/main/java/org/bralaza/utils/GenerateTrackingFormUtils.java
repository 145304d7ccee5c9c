/*
 * Turns a stakeholder's recorded answers into scheduled tracking forms. generateTracking loads the
 * tracking configurations for a subject, then loads the activate/deactivate rules for each
 * configured form under the current user and role. For every rule not already marked completed for
 * this stakeholder, it reads the stakeholder's answer from the table matching the rule's form type
 * and compares it with the rule's option answer. A match with action "1" writes an "active" status
 * row, reads its id back and calls generateTrackingFirstTime, which builds a dated
 * GenerateTrackingModel and inserts it unless an equal row exists; a single-answer match with
 * action "2" writes a "deactive" row instead. All steps share the mDataBase field and reopen it
 * through DbHelper whenever they find it closed.
 */
package org.bralaza.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.GenerateTrackingTable;
import org.bralaza.database.PotentialFollowUpQuestionAnswerTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.database.TrackingActiveDeactiveSettingTable;
import org.bralaza.database.TrackingConfigurationTable;
import org.bralaza.database.TrackingQuestionWiseTable;
import org.bralaza.database.TrackingStakeHolderStatusTable;
import org.bralaza.model.FormDetailModel;
import org.bralaza.model.GenerateTrackingModel;
import org.bralaza.model.TrackingConfigurationModel;
import org.bralaza.model.TrackingSettingModel;
import org.bralaza.serviceModel.StakeHolderListModel;

public class GenerateTrackingFormUtils {
    private Context mContext;
    private AppSession appSession;
    /**
     * Database handle shared by every step; whenever a step finds it closed, it is replaced from
     * DbHelper.getInstanceDC(mContext).getWritableDatabase(), so later steps keep using the
     * reopened handle.
     */
    private SQLiteDatabase mDataBase;

    public GenerateTrackingFormUtils(Context mContext, SQLiteDatabase mDataBase) {
        this.mContext = mContext;
        this.mDataBase = mDataBase;
        // The session supplies the user id, role id, role name and language id that scope every
        // query and insert below.
        appSession = new AppSession(mContext);
    }

    /**
     * project_id, study_id and subject select the configurations, while stakeHolder.stackholder_id
     * and stakeholder_nid identify whose answers and status rows are read and written. Nothing is
     * returned; the effect is the rows inserted. Each lookup failure is printed and skipped, so a
     * failed configuration query leaves listConfig empty and the method does nothing.
     */
    public void generateTracking(String project_id, String study_id, String subject, String role_type, StakeHolderListModel stakeHolder, String stakeholder_nid) {
        // Get All Tracking Configuration setting data
        List<TrackingConfigurationModel> listConfig = new ArrayList<TrackingConfigurationModel>();
        try {
            // Reopen the shared handle if it was closed elsewhere; the same check precedes every
            // table access below.
            if (!mDataBase.isOpen()) {
                mDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            listConfig.addAll(new TrackingConfigurationTable(mDataBase).getTrackingConfigurationDataBySubject(appSession.getUserId(), project_id, study_id, subject));
        } catch (Exception e) {
            e.printStackTrace();
        }

        //processing if tracking config data exits
        for (TrackingConfigurationModel configModel : listConfig) {
            List<TrackingSettingModel> listSetting = new ArrayList<>();
            try {
                if (!mDataBase.isOpen()) {
                    mDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // Rules are fetched by this configuration's form_id for the current user and role;
                // a failure leaves listSetting empty, and this configuration is skipped.
                listSetting.addAll(new TrackingActiveDeactiveSettingTable(mDataBase).getActiveDeactiveTrackingByFormId(appSession.getUserId(), appSession.getRoleId(), configModel.form_id));

            } catch (Exception e) {
                e.printStackTrace();
            }

            for (TrackingSettingModel settingModel : listSetting) {
                // Starts empty, so an unmatched form type, or a lookup that throws before
                // assigning, leaves an empty answer.
                String questionAns = "";
                //check tracking status already completed or not
                TrackingSettingModel trackingStatus = new TrackingStakeHolderStatusTable(mContext, mDataBase).getActiveDeactiveTrackingByRefer(appSession.getUserId(), appSession.getRoleId(),
                        stakeHolder.stackholder_id, settingModel.tracking_form_id, stakeholder_nid);

                // Rules whose tracking form is already "completed" (compared ignoring case) for
                // this stakeholder are skipped; any other status, or none at all, goes on to
                // matching.
                if (settingModel != null && (trackingStatus == null || !trackingStatus.tracking_form_status.equalsIgnoreCase("completed"))) {

                    //get Answer of Question
                    if (settingModel.form_type != null && settingModel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                        try {
                            if (!mDataBase.isOpen()) {
                                mDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            questionAns = new StakeholderViewDetailTable(mDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), settingModel.question_id, stakeholder_nid,
                                    stakeHolder.stackholder_id);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (settingModel.form_type != null && settingModel.form_type.equalsIgnoreCase("Study Form")) {
                        try {
                            if (!mDataBase.isOpen()) {
                                mDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            questionAns = new FormActivityQuestionsTable(mDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), settingModel.question_id, stakeholder_nid,
                                    appSession.getUserLanguageId(), stakeHolder.stackholder_id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (settingModel.form_type != null && settingModel.form_type.equalsIgnoreCase("Screening Form")) {
                        try {
                            if (!mDataBase.isOpen()) {
                                mDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            questionAns = new ScreeningFormActivityQuetionTable(mDataBase).getAnswerOfQuestionIdStakeHolder(appSession.getUserId(), settingModel.question_id, stakeholder_nid,
                                    stakeHolder.stackholder_id, appSession.getUserLanguageId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (settingModel.form_type != null && settingModel.form_type.equalsIgnoreCase("Potential Form")) {
                        try {
                            if (!mDataBase.isOpen()) {
                                mDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            questionAns = new PotentialFollowUpQuestionAnswerTable(mDataBase).getAnswerOfQuestionIdStakeHolder(appSession.getUserId(), settingModel.question_id, stakeholder_nid,
                                    stakeHolder.stackholder_id, appSession.getUserLanguageId());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (settingModel.form_type != null && settingModel.form_type.equalsIgnoreCase("Follow Up Form")) {
                        try {
                            if (!mDataBase.isOpen()) {
                                mDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            questionAns = new FollowUpQuestionAnswerTable(mDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), settingModel.question_id, stakeholder_nid,
                                    stakeHolder.stackholder_id);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (settingModel.form_type != null && settingModel.form_type.equalsIgnoreCase("Event Form")) {
                        try {
                            if (!mDataBase.isOpen()) {
                                mDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            questionAns = new FollowUpQuestionAnswerTable(mDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), settingModel.question_id, stakeholder_nid,
                                    stakeHolder.stackholder_id);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        questionAns = "";
                    }

                    // Question Answer not null
                    if (questionAns != null) {
                        // Multi-option answers are joined with "§". For example, "A§B" splits into
                        // ["A", "B"] (length 2, multi-option branch), while "A" or "" splits into
                        // one element and takes the single-option branch.
                        String[] data = questionAns.split("§");
                        //Multi option questions
                        if (data.length > 1) {
                            for (int i = 0; i < data.length; i++) {

                                // Each element equal to option_answer (ignoring case) triggers an
                                // activation, but only when the rule's tracking form is this
                                // configuration's form and tracking_action is "1"; this branch
                                // never writes a "deactive" row.
                                if (settingModel.option_answer != null && settingModel.option_answer.equalsIgnoreCase(data[i]) &&
                                        settingModel.tracking_form_id.equalsIgnoreCase(configModel.form_id) && settingModel.tracking_action.equalsIgnoreCase("1")) {
                                    //Insert into tracking status form active

                                    try {
                                        if (!mDataBase.isOpen()) {
                                            mDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        // The activation is recorded before scheduling, because
                                        // the id handed to generateTrackingFirstTime is read back
                                        // from this same table.
                                        new TrackingStakeHolderStatusTable(mContext, mDataBase).insertSingleToTable(appSession.getUserId(), appSession.getRoleId(), appSession.getUserRoleName(),
                                                project_id, study_id, subject, role_type, stakeHolder.stackholder_id, settingModel.tracking_form_id,
                                                "active", "0", stakeholder_nid);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    //Get inserted tracking form id
                                    String tracking_form_id = "";
                                    try {
                                        if (!mDataBase.isOpen()) {
                                            mDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        // Reads back the status row id for this user, role,
                                        // stakeholder and tracking form; it becomes the last
                                        // argument of generateTrackingFirstTime.
                                        tracking_form_id = new TrackingStakeHolderStatusTable(mContext, mDataBase).getActiveDeactiveTrackingId(appSession.getUserId(), appSession.getRoleId(), stakeHolder.stackholder_id, settingModel.tracking_form_id);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // An empty id, left by a failed insert or lookup, skips
                                    // scheduling.
                                    if (!TextUtils.isEmpty(tracking_form_id)) {
                                        generateTrackingFirstTime(project_id, study_id, subject, role_type, configModel, stakeHolder, settingModel, tracking_form_id);
                                    }

                                }
                            }
                        } else {
                            // Single Option Questions
                            if (settingModel.option_answer != null && settingModel.option_answer.equalsIgnoreCase(questionAns) && settingModel.tracking_form_id.equalsIgnoreCase(configModel.form_id)) {
                                // Reached only when the whole answer equals option_answer
                                // (ignoring case) and the rule targets this configuration's form.
                                // Action "1" activates and schedules as in the multi-option
                                // branch, "2" records a "deactive" status and schedules nothing,
                                // and any other action does nothing.
                                if (settingModel.tracking_action.equalsIgnoreCase("1")) {
                                    //Insert into tracking status form active
                                    try {
                                        if (!mDataBase.isOpen()) {
                                            mDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        new TrackingStakeHolderStatusTable(mContext, mDataBase).insertSingleToTable(appSession.getUserId(), appSession.getRoleId(), appSession.getUserRoleName(),
                                                project_id, study_id, subject, role_type, stakeHolder.stackholder_id, settingModel.tracking_form_id,
                                                "active", "0", stakeholder_nid);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    //Get inserted tracking form id
                                    String tracking_form_id = "";
                                    try {
                                        if (!mDataBase.isOpen()) {
                                            mDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        tracking_form_id = new TrackingStakeHolderStatusTable(mContext, mDataBase).getActiveDeactiveTrackingId(appSession.getUserId(), appSession.getRoleId(), stakeHolder.stackholder_id, settingModel.tracking_form_id);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (!TextUtils.isEmpty(tracking_form_id)) {
                                        generateTrackingFirstTime(project_id, study_id, subject, role_type, configModel, stakeHolder, settingModel, tracking_form_id);
                                    }

                                } else if (settingModel.tracking_action.equalsIgnoreCase("2")) {
                                    //Insert into tracking status form deactive
                                    try {
                                        if (!mDataBase.isOpen()) {
                                            mDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        new TrackingStakeHolderStatusTable(mContext, mDataBase).insertSingleToTable(appSession.getUserId(), appSession.getRoleId(), appSession.getUserRoleName(),
                                                project_id, study_id, subject, role_type, stakeHolder.stackholder_id, settingModel.tracking_form_id,
                                                "deactive", "0", stakeholder_nid);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }


                    }
                }
            }


        }
    }


    /**
     * Builds one scheduled tracking entry for the rule's tracking form and inserts it into the
     * generate-tracking table unless an equal entry exists. Its last parameter is stored as the
     * model's stakeholder_nid; generateTracking passes the status-row id read back from the status
     * table there.
     */
    public void generateTrackingFirstTime(String project_id, String study_id, String subject, String role_type, TrackingConfigurationModel configModel, StakeHolderListModel stakeHolder, TrackingSettingModel settingModel, String stakeholder_nid) {
        //get Scheduled Form Details
        FormDetailModel formDetailModel = new FormDetailModel();
        try {
            if (!mDataBase.isOpen()) {
                mDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            formDetailModel = new TrackingQuestionWiseTable(mDataBase).getFormDetails(appSession.getUserId(), appSession.getRoleId(), project_id, study_id, subject, settingModel.tracking_form_id);

        } catch (Exception e) {
            e.printStackTrace();
        }

        //Generate Tracking Model
        GenerateTrackingModel generateTrackingModel = new GenerateTrackingModel();
        generateTrackingModel.subject = subject;
        generateTrackingModel.project_id = project_id;
        generateTrackingModel.stakeholder_id = stakeHolder.stackholder_id;
        generateTrackingModel.stakeholder_nid = stakeholder_nid;
        // Supervisor, inactive basis, submission date, missed status and generate id start empty;
        // collector_id takes the session role id, not the user id.
        generateTrackingModel.superVisorId = "";
        generateTrackingModel.collector_id = appSession.getRoleId();
        generateTrackingModel.inactive_based_on = "";
        generateTrackingModel.form_id = settingModel.tracking_form_id;
        // A null form name is stored as ""; the other form fields are copied as they are, nulls
        // included.
        if (formDetailModel.form_name != null) {
            generateTrackingModel.form_name = formDetailModel.form_name;
        } else {
            generateTrackingModel.form_name = "";
        }
        generateTrackingModel.form_key = formDetailModel.form_key;
        generateTrackingModel.form_description = formDetailModel.form_description;
        generateTrackingModel.form_type = formDetailModel.form_type;
        generateTrackingModel.project_role_type = formDetailModel.project_role_type;
        generateTrackingModel.form_question_type = formDetailModel.form_question_type;
        // no_of_date is the day offset for both the schedule date and the start date. "0" uses the
        // current time formatted by CommonUtils.getDateFormate; any other value is parsed with
        // Integer.parseInt and passed with the current time to CommonUtils.getAddDayDate. It must
        // be non-null and numeric, since a non-numeric value throws NumberFormatException, which
        // neither this method nor generateTracking catches.
        if (settingModel.no_of_date.equalsIgnoreCase("0")) {
            generateTrackingModel.schedule_date = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
            generateTrackingModel.start_date = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
        } else {
            generateTrackingModel.schedule_date = CommonUtils.getAddDayDate(String.valueOf(System.currentTimeMillis()), Integer.parseInt(settingModel.no_of_date));
            generateTrackingModel.start_date = CommonUtils.getAddDayDate(String.valueOf(System.currentTimeMillis()), Integer.parseInt(settingModel.no_of_date));
        }
        generateTrackingModel.submission_date = "";
        // end_date is derived from schedule_date, not from the current time: with no_of_days "7",
        // getAddDayDate receives the schedule date and 7. A null or empty no_of_days leaves
        // end_date empty, and a non-numeric one throws as above.
        if (configModel.no_of_days != null && !configModel.no_of_days.isEmpty()) {
            generateTrackingModel.end_date = CommonUtils.getAddDayDate(generateTrackingModel.schedule_date, Integer.parseInt(configModel.no_of_days));
        } else {
            generateTrackingModel.end_date = "";
        }
        generateTrackingModel.form_status = "active";
        generateTrackingModel.missed_status = "";
        generateTrackingModel.created_on = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
        generateTrackingModel.generate_id = "";

        //Save in Generate Tracking Table in database
        if (!mDataBase.isOpen()) {
            mDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        // The existence check keeps repeated calls from inserting the same entry twice; unlike the
        // insert, it sits outside the try, so an exception it raises propagates to the caller.
        if (!new GenerateTrackingTable(mDataBase).isExist(generateTrackingModel, appSession.getUserId())) {
            try {
                if (!mDataBase.isOpen()) {
                    mDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                new GenerateTrackingTable(mDataBase).insertSingleTable(generateTrackingModel, appSession.getUserId(), project_id, study_id, "0");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
