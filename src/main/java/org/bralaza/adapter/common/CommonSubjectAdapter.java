/*
 * Lists a project activity's study subjects and, on a row tap, picks the next screen from the
 * session role, the isQCasDC preference and actionType, passing the subject's ids and statuses as
 * Intent extras. Before some screens open, runnables queued with AsyncTask.execute update SQLite
 * follow-up and tracking rows for stakeholders read from the completed and pending list tables.
 * Follow-up generation inserts next numbered rows from configuration, stop, plan and answer
 * tables, skipping a start date already stored. Tracking generation moves a row's schedule forward
 * or creates a first row when a stored answer matches a trigger option. The generators share
 * myDatabase, reopened through DbHelper when closed.
 */
package org.bralaza.adapter.common;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.collector.CommonSubjectActivity;
import org.bralaza.activity.collector.FollowUpStakeHolderListActivity;
import org.bralaza.activity.collector.LocationSettingActivity;
import org.bralaza.activity.collector.PendingForQCActivity;
import org.bralaza.activity.collector.StakeHolderTrackingActivity;
import org.bralaza.activity.common.StakeholderBaseActivity;
import org.bralaza.database.CompletedStakeholderListTable;
import org.bralaza.database.DailyReportFormNewTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FollowUpConfigurationTable;
import org.bralaza.database.FollowUpPlanSettingTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.GenerateFollowUpTable;
import org.bralaza.database.GenerateTrackingTable;
import org.bralaza.database.MedicalFormQuestionAnswerTable;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.database.StopFollowUpTable;
import org.bralaza.database.SyncCreateStakeHolderTable;
import org.bralaza.database.SyncScreeningFormTable;
import org.bralaza.database.TrackingActiveDeactiveSettingTable;
import org.bralaza.database.TrackingConfigurationTable;
import org.bralaza.database.TrackingNextVisiteAnswerTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.database.TrackingQuestionWiseTable;
import org.bralaza.database.TrackingStakeHolderStatusTable;
import org.bralaza.model.FollowStopModel;
import org.bralaza.model.FollowUpConfigurationModel;
import org.bralaza.model.FollowUpPlanSettingModel;
import org.bralaza.model.FormDetailModel;
import org.bralaza.model.GenerateFollowUpModel;
import org.bralaza.model.GenerateTrackingModel;
import org.bralaza.model.TrackingConfigurationModel;
import org.bralaza.model.TrackingSettingModel;
import org.bralaza.serviceModel.ActivitySubjectListModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.CommonUtils;

/**
 * One row per ActivitySubjectListModel; the row index also picks the card background. The same
 * instance owns the follow-up and tracking generators that its click handler queues, so the
 * database handle, session and stakeholder list fields below are shared between the UI thread and
 * those background runnables.
 */
public class CommonSubjectAdapter extends RecyclerView.Adapter<CommonSubjectAdapter.ViewHolder> {

    private final String TAG = CommonSubjectAdapter.class.getSimpleName();
    /**
     * Context used to start activities, read the isQCasDC preference, resolve row drawables and
     * reopen the database through DbHelper.getInstanceDC; some table helpers also take it.
     */
    private final Context mContext;
    /**
     * strProjectType gates follow-up generation in the click handler: "Surveillance" for
     * supervisors, "Surveillance" or "Cohort" for other roles. It is compared case-insensitively
     * inside the background runnables, so a non-null value is expected there, and a non-empty
     * value is forwarded as the project_type extra. strProjectName is sent as project_name to
     * every screen this adapter opens.
     */
    private String strProjectType, strTrackingStatus, strProjectName;
    /**
     * Backing list: getItemCount returns its size, onBindViewHolder reads it by position, and the
     * click handlers and the runnables they queue read it by holder.getAdapterPosition() at the
     * moment they run.
     */
    private List<ActivitySubjectListModel> arlProjectActivitySubject;
    /**
     * Intent shared between the click handler and formListService; the tracking branches build it
     * and rely on the shared tail of onClick to add the subject extras and start it.
     */
    private Intent intent;
    /**
     * Session built from the context; it supplies the user, role, language and role-name values
     * passed to the table queries, and setIds/setAlertIds store the tapped subject in it.
     */
    private AppSession appSession;
    /**
     * Scratch list of stakeholders, cleared and refilled at the start of generateFollowUp and
     * generateTrackingForm and then iterated by them; it is not handed out of the class.
     */
    private List<StakeHolderListModel> stakeHolderIdList;
    /**
     * Stays "DataCollection" with the first constructor. onClick compares it case-insensitively
     * with "followup" and "tracking"; any other value, the default included, takes the
     * data-collection branch. formListService and the tracking tail forward it as the action_type
     * extra.
     */
    private String actionType = "DataCollection";
    /**
     * Handle supplied by the caller. Table helpers are built on it after an isOpen check, and a
     * closed handle is replaced by DbHelper.getInstanceDC(mContext).getWritableDatabase(), so
     * later steps keep using the replacement.
     */
    private SQLiteDatabase myDatabase;
    /**
     * Optional progress indicator; each use is null-checked, or the click handler returns early
     * when it is null.
     */
    private ProgressBar progressBar;

    /**
     * Leaves actionType at "DataCollection", so a tap with this adapter takes the data-collection
     * branch of onClick.
     */
    public CommonSubjectAdapter(Context context, List<ActivitySubjectListModel> _arlProjectActivitySubject,
                                String _strProjectType, String _strTrackingStatus, SQLiteDatabase _myDatabase, ProgressBar _progressBar, String project_name) {
        this.mContext = context;
        this.strProjectType = _strProjectType;
        this.arlProjectActivitySubject = _arlProjectActivitySubject;
        this.strTrackingStatus = _strTrackingStatus;
        this.strProjectName = project_name;
        appSession = new AppSession(context);
        stakeHolderIdList = new ArrayList<>();
        this.myDatabase = _myDatabase;
        this.progressBar = _progressBar;
    }

    /**
     * Same as the other constructor but takes an actionType, which selects the followup, tracking
     * or data-collection branch in onClick.
     */
    public CommonSubjectAdapter(Context context, List<ActivitySubjectListModel> _arlProjectActivitySubject,
                                String _strProjectType, String _actionType, String _strTrackingStatus, SQLiteDatabase _myDatabase, ProgressBar _progressBar, String project_name) {
        this.mContext = context;
        this.strProjectType = _strProjectType;
        this.actionType = _actionType;
        this.strProjectName = project_name;
        this.arlProjectActivitySubject = _arlProjectActivitySubject;
        this.strTrackingStatus = _strTrackingStatus;
        appSession = new AppSession(context);
        stakeHolderIdList = new ArrayList<>();
        this.myDatabase = _myDatabase;
        this.progressBar = _progressBar;
    }

    /**
     * Builds and starts the stakeholder list screen for one subject. A supervisor whose isQCasDC
     * preference is "yes" gets PendingForQCActivity; every other case gets
     * FollowUpStakeHolderListActivity, which also receives area_form and transfer_out. It is run
     * from runnables queued in onClick, after generateFollowUp in the branches that queue both,
     * and it stores the subject's ids in the session before starting the screen.
     */
    private void formListService(Context mContext, ActivitySubjectListModel responseModel1) {
        // Both getRoleId() and the preference value are dereferenced, so they must be non-null
        // strings; the preference must read "yes" in any letter case to reach the QC screen.
        if (appSession.getRoleId().equalsIgnoreCase(AppConstant.SUPERVISOR_ID) && (CommonUtils.getPreferencesString(mContext, "isQCasDC").equalsIgnoreCase("yes"))) {

            intent = new Intent(mContext, PendingForQCActivity.class);
            intent.putExtra("project_id", responseModel1.project_id);
            intent.putExtra("project_name", strProjectName);

            intent.putExtra("tracking_status", responseModel1.tracking);
            intent.putExtra("potential_status", responseModel1.potential_status);
            intent.putExtra("activity_id", responseModel1.activity);
            intent.putExtra("subject_name", responseModel1.study_subject_name);
            intent.putExtra("subject_id", responseModel1.study_subject_id);
        } else {
            intent = new Intent(mContext, FollowUpStakeHolderListActivity.class);
            intent.putExtra("project_id", responseModel1.project_id);
            intent.putExtra("activity_id", responseModel1.activity);
            intent.putExtra("project_name", strProjectName);
            intent.putExtra("tracking_status", responseModel1.tracking);
            intent.putExtra("potential_status", responseModel1.potential_status);
            intent.putExtra("subject_id", responseModel1.study_subject_id);
            intent.putExtra("area_form", responseModel1.area_status);
            intent.putExtra("subject_name", responseModel1.study_subject_name);
            intent.putExtra("transfer_out", responseModel1.out);
        }
        // Extras common to both destinations are added after the branch so whichever intent was
        // built gets them.
        intent.putExtra("household_status", responseModel1.house_hold_lock_status);
        intent.putExtra("refusal_status", responseModel1.refusel_status);
        intent.putExtra("action_type", actionType);
        appSession.setIds(responseModel1);
        mContext.startActivity(intent);
    }

    //region FollowUp generate Screen Technology
    private void generateFollowUp(ActivitySubjectListModel subjectMOdel, String followup_form_sequence) {
        // Brings one subject's follow-up rows up to date. It gathers the stakeholders, then for
        // each stakeholder and each follow-up configuration of the subject it checks the stop
        // table and the stored row for that form. With a row and no stop, a while loop writes next
        // rows until the stored start date lies in the future; with no row it only reads the start
        // answer; with a stop it may copy the row's reference_form_id to the stop record. Database
        // errors are printed and the method moves on.
        stakeHolderIdList.clear();
        List<FollowUpConfigurationModel> followUpConfig = new ArrayList<>();
        GenerateFollowUpModel generateFollowUp = null;
        // A sequence of "after" in any case reads completed stakeholders only; null or any other
        // value reads completed and then pending stakeholders.
        if (followup_form_sequence != null && followup_form_sequence.equalsIgnoreCase("after")) {
            try {
                // This isOpen check precedes each table helper: the helper is built on myDatabase,
                // so a closed handle is swapped for a fresh writable one before construction.
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                CompletedStakeholderListTable completedActivityListTable = new CompletedStakeholderListTable(myDatabase);
                stakeHolderIdList.addAll(completedActivityListTable.getCompletedStakeHolders(appSession.getUserId(),
                        subjectMOdel.project_id, subjectMOdel.activity, subjectMOdel.study_subject_id, appSession.getRoleId()));
            } catch (Exception e) {
                // A failed read is only printed and leaves stakeHolderIdList as it was; with
                // nothing added, the size check below skips all generation.
                e.printStackTrace();
            }
        } else {
            try {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                CompletedStakeholderListTable completedActivityListTable = new CompletedStakeholderListTable(myDatabase);
                stakeHolderIdList.addAll(completedActivityListTable.getCompletedStakeHolders(appSession.getUserId(),
                        subjectMOdel.project_id, subjectMOdel.activity, subjectMOdel.study_subject_id, appSession.getRoleId()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                PendingStakeHolderListTable pendingStakeHolderListTable = new PendingStakeHolderListTable(myDatabase);
                // addAll appends, so completed rows come before pending ones; nothing removes a
                // stakeholder that appears in both lists, and such a stakeholder is processed
                // twice.
                stakeHolderIdList.addAll(pendingStakeHolderListTable.getPendingStakeHolders(appSession.getUserId(),
                        subjectMOdel.project_id, subjectMOdel.activity, subjectMOdel.study_subject_id, appSession.getRoleId()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With no stakeholders nothing is read or written further.
        if (stakeHolderIdList.size() > 0) {
            for (StakeHolderListModel model : stakeHolderIdList) {
                // Fresh configuration list per stakeholder. The configuration query takes user,
                // project, activity and subject only, so the same configurations are read again
                // for each stakeholder.
                followUpConfig = new ArrayList<>();
                generateFollowUp = null;
                try {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FollowUpConfigurationTable followUpConfigurationTable = new FollowUpConfigurationTable(myDatabase);
                    followUpConfig.addAll(followUpConfigurationTable.getAllFollowUpConfigurationData(appSession.getUserId(),
                            subjectMOdel.project_id, subjectMOdel.activity, subjectMOdel.study_subject_id));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (FollowUpConfigurationModel configModel : followUpConfig) {
                    // A failed stop lookup leaves isStop false, so the form is then treated as not
                    // stopped.
                    boolean isStop = false;
                    try {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        StopFollowUpTable stopFollowUpTable = new StopFollowUpTable(myDatabase);
                        isStop = stopFollowUpTable.isStopFollowUp(appSession.getUserId(), subjectMOdel.study_subject_id, model.stackholder_id, configModel.form_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reset so a row found for the previous configuration is not reused when this
                    // form's lookup fails or finds nothing.
                    generateFollowUp = null;
                    if (configModel != null) {
                        try {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                            // Stored follow-up row for this stakeholder and form; null sends the
                            // flow to the no-row branch, a non-null row into the generation loop.
                            generateFollowUp = generateFollowUpTable.getGenerateFollowUpByForm(appSession.getUserId(),
                                    subjectMOdel.project_id, subjectMOdel.activity, subjectMOdel.study_subject_id, model.stackholder_id, configModel.form_id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!isStop) {
                        if (generateFollowUp != null) {
                            // Generate follow ups until the latest one starts in the future
                            while (!CommonUtils.isFutureDate(System.currentTimeMillis(), generateFollowUp.start_date)) {
                                // Splits each pass: a start_date that is neither today's formatted
                                // date nor in the future takes the generation branch; a start_date
                                // equal to today goes to the end-date check at the bottom.
                                // Example: with today being day 10, a stored start on day 8
                                // generates, a start on day 10 goes to the end-date check, and a
                                // start on day 11 ends the while loop before this test.
                                if (!CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())).equalsIgnoreCase(generateFollowUp.start_date) &&
                                        !CommonUtils.isFutureDate(System.currentTimeMillis(), generateFollowUp.start_date)) {
                                    // Start date is before today
                                    if (configModel != null) {
                                        // The non-Primary hierarchy builds rows from the previous
                                        // row (Period), a start answer (Date) or the plan table
                                        // (Plan); hierarchy must be non-null. A count at or above
                                        // nooffollowup leaves the while loop through the else
                                        // break further down.
                                        if (!configModel.hierarchy.equalsIgnoreCase("Primary")) {
                                            // count_no and nooffollowup must parse as integers.
                                            // Example: count_no "2" with nooffollowup "3"
                                            // generates; count_no "3" breaks out of the loop.
                                            if (Integer.parseInt(generateFollowUp.count_no) < Integer.parseInt(configModel.nooffollowup)) {
                                                if (configModel.followup_setting_type.equalsIgnoreCase("Period")) { // Period
                                                    // Writes the next Period row; the row is then read
                                                    // back so the while test sees the new start date.
                                                    generateSingleFollowUp(subjectMOdel, generateFollowUp, configModel, true,
                                                            0, false);
                                                    if (configModel != null) {
                                                        try {
                                                            if (!myDatabase.isOpen())
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                                            // Re-reading replaces generateFollowUp with the
                                                            // stored row; without it the loop would test the old
                                                            // start date again.
                                                            generateFollowUp = generateFollowUpTable.getGenerateFollowUpByForm(appSession.getUserId(),
                                                                    subjectMOdel.project_id, subjectMOdel.activity, subjectMOdel.study_subject_id, model.stackholder_id, configModel.form_id);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                } else if (configModel.followup_setting_type.equalsIgnoreCase("Date")) { // Date
                                                    // For a "Date" setting, a row is generated only when
                                                    // today is on or after the start answer.
                                                    // getAnswerForStart returns null when the
                                                    // configuration has no start_form_type; then, as
                                                    // when no row is due, the loop stops for this form.
                                                    JsonObject answerModel = getAnswerForStart(configModel, model.stackholder_id);
                                                    // The answer must exist, not be JSON null, and parse
                                                    // through CommonUtils.getCalendar to a day on or
                                                    // before today's formatted date. Example: an answer
                                                    // dated three days ago or today generates one row;
                                                    // an answer dated tomorrow writes nothing, and the
                                                    // break below still ends the loop.
                                                    if (answerModel != null && answerModel.get("answer") != null && !answerModel.get("answer").isJsonNull() &&
                                                            (CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).equals(CommonUtils.getCalendar(answerModel.get("answer").getAsString())) ||
                                                            CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).after(CommonUtils.getCalendar(answerModel.get("answer").getAsString())))) {
                                                        generateSingleFollowUp(subjectMOdel, generateFollowUp, configModel, false,
                                                                Integer.parseInt(configModel.allowed_days), false);
                                                        if (configModel != null) {
                                                            try {
                                                                if (!myDatabase.isOpen())
                                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                                                generateFollowUp = generateFollowUpTable.getGenerateFollowUpByForm(appSession.getUserId(),
                                                                        subjectMOdel.project_id, subjectMOdel.activity, subjectMOdel.study_subject_id, model.stackholder_id, configModel.form_id);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }
                                                    // The next row's date is the answer given on the row
                                                    // just generated, so one row is made per pass.
                                                    break;
                                                } else if (configModel.followup_setting_type.equalsIgnoreCase("Plan")) { // Plan
                                                    // Plan rows come from FollowUpPlanSettingTable for
                                                    // this subject and form. Each setting whose
                                                    // follow_up_number equals count_no + 1 may produce
                                                    // one row dated occurance_no_of_days after a base
                                                    // date. Example: count_no "1" and settings numbered
                                                    // "1", "2", "3" match only "2"; with
                                                    // occurance_no_of_days "30" the start is base + 30
                                                    // days and, with allowed_days "7", the end is base +
                                                    // 37 days.
                                                    List<FollowUpPlanSettingModel> followUpPlanArrayList = new ArrayList<>();
                                                    try {
                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        FollowUpPlanSettingTable followUpPlanSettingTable = new FollowUpPlanSettingTable(myDatabase);
                                                        followUpPlanArrayList.addAll(followUpPlanSettingTable.getFollowUpPlanSetting(appSession.getUserId(),
                                                                subjectMOdel.study_subject_id, configModel.form_id));
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    for (int i = 0; i < followUpPlanArrayList.size(); i++) {
                                                        if (generateFollowUp.count_no != null &&
                                                                !generateFollowUp.count_no.equalsIgnoreCase("")) {
                                                            // follow_up_number is compared as text, so a setting
                                                            // stored as "03" does not match a count_no of "2".
                                                            if (followUpPlanArrayList.get(i).follow_up_number.equalsIgnoreCase(
                                                                    String.valueOf(Integer.parseInt(generateFollowUp.count_no) + 1))) {
                                                                GenerateFollowUpModel listModel = null;
                                                                try {
                                                                    if (!myDatabase.isOpen())
                                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                    GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                                                    // Looks for a stored row dated followup_start_date +
                                                                    // occurance_no_of_days; a new row is built only when
                                                                    // none is found.
                                                                    listModel = generateFollowUpTable.getGenerateFollowUpByDate(appSession.getUserId(),
                                                                            subjectMOdel.project_id, subjectMOdel.activity, subjectMOdel.study_subject_id, model.stackholder_id,
                                                                            CommonUtils.getAddDayDate(model.followup_start_date, Integer.parseInt(followUpPlanArrayList.get(i).occurance_no_of_days)));
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                                if (listModel == null) {
                                                                    GenerateFollowUpModel generateFollowUpTemp = new GenerateFollowUpModel();
                                                                    generateFollowUpTemp.count_no = String.valueOf(Integer.parseInt(generateFollowUp.count_no) + 1);
                                                                    generateFollowUpTemp.status = "0";
                                                                    JsonObject answerModel = getAnswerForStart(configModel, model.stackholder_id);
                                                                    // The start answer is the base date when it is
                                                                    // present, not JSON null and non-empty; otherwise
                                                                    // the stakeholder's followup_start_date is.
                                                                    if (answerModel != null && answerModel.get("answer") != null && !answerModel.get("answer").isJsonNull() &&
                                                                            !answerModel.get("answer").getAsString().equalsIgnoreCase(""))
                                                                        generateFollowUpTemp.start_date = CommonUtils.getAddDayDate(answerModel.get("answer").getAsString(), (Integer.parseInt(followUpPlanArrayList.get(i).occurance_no_of_days)));
                                                                    else
                                                                        generateFollowUpTemp.start_date = CommonUtils.getAddDayDate(model.followup_start_date, (Integer.parseInt(followUpPlanArrayList.get(i).occurance_no_of_days)));
                                                                    generateFollowUpTemp.subject = subjectMOdel.study_subject_id;
                                                                    generateFollowUpTemp.stakeholder_id = generateFollowUp.stakeholder_id;
                                                                    generateFollowUpTemp.form_id = configModel.form_id;
                                                                    generateFollowUpTemp.reference_form_id = configModel.skip_form_id;
                                                                    generateFollowUpTemp.passed = "0";
                                                                    // End is start + allowed_days; allowed_days must
                                                                    // parse as an integer.
                                                                    generateFollowUpTemp.end_date = CommonUtils.getAddDayDate(generateFollowUpTemp.start_date, Integer.parseInt(configModel.allowed_days));
                                                                    // Both branches insert the row when no row exists
                                                                    // for this stakeholder, form and start date, then
                                                                    // read the stored row back; they differ only in
                                                                    // status, "3" here when isPastDate(now, end_date)
                                                                    // holds and "0" otherwise.
                                                                    if (CommonUtils.isPastDate(System.currentTimeMillis(), generateFollowUpTemp.end_date)) {
                                                                        generateFollowUpTemp.status = "3";
                                                                        try {
                                                                            if (!myDatabase.isOpen())
                                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                            GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                                                            if (!generateFollowUpTable.isAlreadyExistByDate(model.stackholder_id,
                                                                                    configModel.form_id, generateFollowUpTemp.start_date)) {
                                                                                generateFollowUpTable.insertSingleTable(generateFollowUpTemp,
                                                                                        appSession.getUserId(), subjectMOdel.project_id, subjectMOdel.activity,
                                                                                        String.valueOf(System.currentTimeMillis()), "0");
                                                                            }
                                                                            if (configModel != null) {
                                                                                try {
                                                                                    if (!myDatabase.isOpen())
                                                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                                    GenerateFollowUpTable generateFollowUpTable1 = new GenerateFollowUpTable(myDatabase);
                                                                                    generateFollowUp = generateFollowUpTable1.getGenerateFollowUpByForm(appSession.getUserId(),
                                                                                            subjectMOdel.project_id, subjectMOdel.activity, subjectMOdel.study_subject_id, model.stackholder_id, configModel.form_id);
                                                                                } catch (Exception e) {
                                                                                    e.printStackTrace();
                                                                                }
                                                                            }
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    } else {
                                                                        try {
                                                                            if (!myDatabase.isOpen())
                                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                            GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                                                            if (!generateFollowUpTable.isAlreadyExistByDate(model.stackholder_id,
                                                                                    configModel.form_id, generateFollowUpTemp.start_date)) {
                                                                                generateFollowUpTable.insertSingleTable(generateFollowUpTemp,
                                                                                        appSession.getUserId(), subjectMOdel.project_id, subjectMOdel.activity,
                                                                                        String.valueOf(System.currentTimeMillis()), "0");
                                                                            }
                                                                            if (configModel != null) {
                                                                                try {
                                                                                    if (!myDatabase.isOpen())
                                                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                                    GenerateFollowUpTable generateFollowUpTable1 = new GenerateFollowUpTable(myDatabase);
                                                                                    generateFollowUp = generateFollowUpTable1.getGenerateFollowUpByForm(appSession.getUserId(),
                                                                                            subjectMOdel.project_id, subjectMOdel.activity, subjectMOdel.study_subject_id, model.stackholder_id, configModel.form_id);
                                                                                } catch (Exception e) {
                                                                                    e.printStackTrace();
                                                                                }
                                                                            }
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            } else
                                                break;
                                        } else {
                                            // Primary hierarchy: generate one form per count
                                            if (generateFollowUp != null && generateFollowUp.count_no != null &&
                                                    !generateFollowUp.count_no.equalsIgnoreCase("")) {
                                                // Primary hierarchy: count_no is null-checked and
                                                // must be non-empty before parsing; at or above
                                                // nooffollowup the else break leaves the while loop.
                                                if (Integer.parseInt(generateFollowUp.count_no) < Integer.parseInt(configModel.nooffollowup)) {
                                                    if (configModel.followup_setting_type.equalsIgnoreCase("Period")) { // Period
                                                        // Period rows are written only while the stored
                                                        // start is not in the future; otherwise the else
                                                        // break ends the loop.
                                                        if (!CommonUtils.isFutureDate(System.currentTimeMillis(), generateFollowUp.start_date)) {
                                                            generateSingleFollowUp(subjectMOdel, generateFollowUp, configModel, true,
                                                                    0, false);
                                                            if (configModel != null) {
                                                                try {
                                                                    if (!myDatabase.isOpen())
                                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                    GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                                                    generateFollowUp = generateFollowUpTable.getGenerateFollowUpByForm(appSession.getUserId(),
                                                                            subjectMOdel.project_id, subjectMOdel.activity, subjectMOdel.study_subject_id, model.stackholder_id, configModel.form_id);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        } else {
                                                            break;
                                                        }
                                                    } else if (configModel.followup_setting_type.equalsIgnoreCase("Date")) { // Date
                                                        // Date rows in the Primary hierarchy take their date
                                                        // from the follow-up date question answered on the
                                                        // current row, found by its generateId.
                                                        String strAnswerDate = getAnswerForFollow(configModel, model.stackholder_id, generateFollowUp.generateId);
                                                        // Only a non-empty answer containing "-" is compared
                                                        // with today; an empty or dash-free answer leaves
                                                        // the loop through the else break. When today is on
                                                        // or after that date, generateSingleFollowUp writes
                                                        // the next row and it is read back; a later date
                                                        // also leaves the loop.
                                                        if (strAnswerDate != null && !strAnswerDate.equalsIgnoreCase("") && strAnswerDate.contains("-")) {
                                                            if (CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).equals(CommonUtils.getCalendar(strAnswerDate)) ||
                                                                    CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).after(CommonUtils.getCalendar(strAnswerDate))) {
                                                                generateSingleFollowUp(subjectMOdel, generateFollowUp, configModel, false,
                                                                        Integer.parseInt(configModel.allowed_days), false);
                                                                if (configModel != null) {
                                                                    try {
                                                                        if (!myDatabase.isOpen())
                                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                        GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                                                        generateFollowUp = generateFollowUpTable.getGenerateFollowUpByForm(appSession.getUserId(),
                                                                                subjectMOdel.project_id, subjectMOdel.activity, subjectMOdel.study_subject_id, model.stackholder_id, configModel.form_id);
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            } else {
                                                                break;
                                                            }
                                                        } else {
                                                            break;
                                                        }
                                                    } else if (configModel.followup_setting_type.equalsIgnoreCase("Plan")) { // Plan
                                                        List<FollowUpPlanSettingModel> followUpPlanArrayList = new ArrayList<>();
                                                        try {
                                                            if (!myDatabase.isOpen())
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            FollowUpPlanSettingTable followUpPlanSettingTable = new FollowUpPlanSettingTable(myDatabase);
                                                            followUpPlanArrayList.addAll(followUpPlanSettingTable.getFollowUpPlanSetting(appSession.getUserId(),
                                                                    subjectMOdel.study_subject_id, configModel.form_id));
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        for (int i = 0; i < followUpPlanArrayList.size(); i++) {
                                                            // Same matching as the non-Primary plan branch:
                                                            // follow_up_number must equal count_no + 1 as text.
                                                            if (followUpPlanArrayList.get(i).follow_up_number.equalsIgnoreCase
                                                                    (String.valueOf(Integer.parseInt(generateFollowUp.count_no) + 1))) {
                                                                GenerateFollowUpModel listModel = null;
                                                                try {
                                                                    if (!myDatabase.isOpen())
                                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                    GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                                                    // The by-date lookup runs only when the stakeholder
                                                                    // has a non-empty followup_start_date; otherwise
                                                                    // listModel stays null and a row is built.
                                                                    if (model != null && !TextUtils.isEmpty(model.followup_start_date))
                                                                        listModel = generateFollowUpTable.getGenerateFollowUpByDate(appSession.getUserId(),
                                                                                subjectMOdel.project_id, subjectMOdel.activity, subjectMOdel.study_subject_id, model.stackholder_id,
                                                                                CommonUtils.getAddDayDate(model.followup_start_date, Integer.parseInt(followUpPlanArrayList.get(i).occurance_no_of_days)));
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                                if (listModel == null) {
                                                                    GenerateFollowUpModel generateFollowUpTemp = new GenerateFollowUpModel();
                                                                    generateFollowUpTemp.count_no = String.valueOf(Integer.parseInt(generateFollowUp.count_no) + 1);
                                                                    generateFollowUpTemp.status = "0";
                                                                    generateFollowUpTemp.generateId = "";
                                                                    // Base date: the start answer read for the row's
                                                                    // stakeholder_id when its "answer" entry is present
                                                                    // and non-empty, else followup_start_date;
                                                                    // occurance_no_of_days is added to either.
                                                                    JsonObject answerModel = getAnswerForStart(configModel, generateFollowUp.stakeholder_id);
                                                                    if (answerModel != null && answerModel.get("answer") != null && !answerModel.get("answer").getAsString().equalsIgnoreCase(""))
                                                                        generateFollowUpTemp.start_date = CommonUtils.getAddDayDate(answerModel.get("answer").getAsString(), (Integer.parseInt(followUpPlanArrayList.get(i).occurance_no_of_days)));
                                                                    else
                                                                        generateFollowUpTemp.start_date = CommonUtils.getAddDayDate(model.followup_start_date, (Integer.parseInt(followUpPlanArrayList.get(i).occurance_no_of_days)));
                                                                    generateFollowUpTemp.subject = subjectMOdel.study_subject_id;
                                                                    generateFollowUpTemp.stakeholder_id = generateFollowUp.stakeholder_id;
                                                                    generateFollowUpTemp.form_id = configModel.form_id;
                                                                    generateFollowUpTemp.reference_form_id = configModel.skip_form_id;
                                                                    // This runs inside the listModel == null block, so
                                                                    // reference_id is set to an empty string.
                                                                    if (listModel != null && listModel.reference_id != null)
                                                                        generateFollowUpTemp.reference_id = listModel.reference_id;
                                                                    else
                                                                        generateFollowUpTemp.reference_id = "";
                                                                    generateFollowUpTemp.passed = "0";
                                                                    generateFollowUpTemp.end_date = CommonUtils.getAddDayDate(generateFollowUpTemp.start_date, Integer.parseInt(configModel.allowed_days));
                                                                    // Insert and read-back happen only while the current
                                                                    // row's start is not in the future.
                                                                    if (!CommonUtils.isFutureDate(System.currentTimeMillis(), generateFollowUp.start_date)) {
                                                                        try {
                                                                            if (!myDatabase.isOpen())
                                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                            GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                                                            if (!generateFollowUpTable.isAlreadyExistByDate(model.stackholder_id,
                                                                                    configModel.form_id, generateFollowUpTemp.start_date)) {
                                                                                generateFollowUpTable.insertSingleTable(generateFollowUpTemp,
                                                                                        appSession.getUserId(), subjectMOdel.project_id, subjectMOdel.activity,
                                                                                        String.valueOf(System.currentTimeMillis()), "0");
                                                                            }
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                        if (configModel != null) {
                                                                            try {
                                                                                if (!myDatabase.isOpen())
                                                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                                GenerateFollowUpTable generateFollowUpTable1 = new GenerateFollowUpTable(myDatabase);
                                                                                generateFollowUp = generateFollowUpTable1.getGenerateFollowUpByForm(appSession.getUserId(),
                                                                                        subjectMOdel.project_id, subjectMOdel.activity, subjectMOdel.study_subject_id, model.stackholder_id, configModel.form_id);
                                                                            } catch (Exception e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                        }
                                                                    } else {
                                                                        // This break leaves the plan-settings for loop; the
                                                                        // enclosing while loop then runs its test again.
                                                                        break;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                } else
                                                    break;
                                            }
                                        }
                                    }
                                } else {
                                    // Start date is today
                                    if (!CommonUtils.isPastDate(System.currentTimeMillis(), generateFollowUp.end_date))
                                        break;
                                    // Reached when start_date equals today's formatted date. The
                                    // break above stops the loop unless end_date is already past;
                                    // then a row whose status is "0" and for which
                                    // isGreaterByToday(start_date) holds goes to
                                    // passedFollowGenerateBYid, which may write the next row with
                                    // passed "1".
                                    if (generateFollowUp.status != null && generateFollowUp.status.equalsIgnoreCase("0") &&
                                            CommonUtils.isGreaterByToday(generateFollowUp.start_date)) {
                                        passedFollowGenerateBYid(subjectMOdel, generateFollowUp, configModel, model);
                                    }
                                }
                            }
                        } else {
                            // No stored row for this form yet. The start answer is fetched once
                            // for the null test and again for the value, so getAnswerForStart runs
                            // its lookups twice.
                            JsonObject answerModel = null;
                            if (configModel != null && getAnswerForStart(configModel, model.stackholder_id) != null) {
                                answerModel = getAnswerForStart(configModel, model.stackholder_id);
                            }
                            if (answerModel != null && answerModel.get("answer") != null &&
                                    answerModel.get("answer").toString().equalsIgnoreCase("")) {
                                // For a Primary configuration with question_id "0", addProperty
                                // replaces the "answer" entry of this JsonObject with
                                // followup_start_date; question_id and hierarchy must be non-null.
                                if (configModel != null && configModel.question_id.equalsIgnoreCase("0") &&
                                        configModel.hierarchy.equalsIgnoreCase("Primary")) {
                                    try {
                                        answerModel.addProperty("answer", model.followup_start_date);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    } else {
                        // Stopped form: the stop record is read so its reference_form_id can be
                        // filled from the stored follow-up row.
                        FollowStopModel stopFollowUpModel = null;
                        try {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            StopFollowUpTable stopFollowUpTable = new StopFollowUpTable(myDatabase);
                            stopFollowUpModel = stopFollowUpTable.getStopFollowUp(appSession.getUserId(), subjectMOdel.study_subject_id, model.stackholder_id, configModel.form_id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The update runs only when the stop record has no reference_form_id and
                        // the stored row has one. This step has no try around it, so an exception
                        // from it ends generateFollowUp.
                        if (stopFollowUpModel != null && stopFollowUpModel.reference_form_id == null && generateFollowUp != null &&
                                generateFollowUp.reference_form_id != null) {
                            // Update Reference ID
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            StopFollowUpTable stopFollowUpTable = new StopFollowUpTable(myDatabase);
                            stopFollowUpTable.updateReferenceFormId(generateFollowUp.reference_form_id,
                                    model.stackholder_id, appSession.getUserId());
                        }
                        // When the row's reference_form_id is non-empty and differs from the
                        // configuration's skip_form_id, the start answer is read and, for a
                        // Primary configuration with question_id "0", its "answer" entry is
                        // replaced as in the no-row branch; skip_form_id must be non-null here.
                        if (generateFollowUp != null && generateFollowUp.reference_form_id != null &&
                                !generateFollowUp.reference_form_id.equalsIgnoreCase("") &&
                                !configModel.skip_form_id.equalsIgnoreCase(generateFollowUp.reference_form_id)) {
                            JsonObject answerModel = null;
                            if (configModel != null && getAnswerForStart(configModel, model.stackholder_id) != null) {
                                answerModel = getAnswerForStart(configModel, model.stackholder_id);
                            }
                            if (answerModel != null && answerModel.get("answer") != null &&
                                    answerModel.get("answer").toString().equalsIgnoreCase("")) {
                                if (configModel != null &&
                                        configModel.question_id.equalsIgnoreCase("0") &&
                                        configModel.hierarchy.equalsIgnoreCase("Primary")) {
                                    try {
                                        answerModel.addProperty("answer", model.followup_start_date);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else if (generateFollowUp != null && generateFollowUp.reference_id != null && !generateFollowUp.reference_id.equalsIgnoreCase("")) {
                            // Otherwise, with a non-empty reference_id on the row, the same answer
                            // replacement applies only when the answer object's reference_id
                            // differs from the row's.
                            JsonObject answerModel = null;
                            if (configModel != null && getAnswerForStart(configModel, model.stackholder_id) != null) {
                                answerModel = getAnswerForStart(configModel, model.stackholder_id);
                            }
                            // get("reference_id").toString() gives the element's JSON text, so a
                            // string value carries its surrounding quotes when compared.
                            if (answerModel != null && answerModel.get("reference_id") != null && !answerModel.get("reference_id").toString().equalsIgnoreCase("") &&
                                    !answerModel.get("reference_id").toString().equalsIgnoreCase(generateFollowUp.reference_id)) {
                                if (answerModel.get("answer") != null &&
                                        answerModel.get("answer").toString().equalsIgnoreCase("")) {
                                    if (configModel != null && configModel.question_id.equalsIgnoreCase("0") &&
                                            configModel.hierarchy.equalsIgnoreCase("Primary")) {
                                        try {
                                            answerModel.addProperty("answer", model.followup_start_date);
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
    }

    /**
     * Writes the follow-up row that comes after generateFollowUp for one form: count_no + 1,
     * status "0", an empty generateId and the reference fields of the previous row. With isPass
     * the row is marked passed "1" and written only when its start is already past; an unpassed
     * row is written when its start date is not yet stored.
     */
    private void generateSingleFollowUp(ActivitySubjectListModel subjectMOdel, GenerateFollowUpModel generateFollowUp, FollowUpConfigurationModel configModel,
                                        boolean isPeriod, int noOfDay, boolean isPass) {
        GenerateFollowUpModel generateFollowUpTemp = new GenerateFollowUpModel();
        // count_no must parse as an integer; the new row's number is one higher, e.g. "4" becomes
        // "5".
        generateFollowUpTemp.count_no = String.valueOf(Integer.parseInt(generateFollowUp.count_no) + 1);
        generateFollowUpTemp.status = "0";
        generateFollowUpTemp.generateId = "";
        // Period start: previous start + interval_type days, with an interval of 0 treated as one
        // day. Example: previous start day D and interval "7" give D + 7; interval "0" gives D +
        // 1. interval_type must parse as an integer.
        if (isPeriod && configModel.followup_setting_type.equalsIgnoreCase("Period")) { // Period System
            if (Integer.parseInt(configModel.interval_type) == 0) {
                generateFollowUpTemp.start_date = CommonUtils.getAddDayDate(generateFollowUp.start_date, 1);
            } else {
                generateFollowUpTemp.start_date = CommonUtils.getAddDayDate(generateFollowUp.start_date, Integer.parseInt(configModel.interval_type));
            }
        } else { // Date System
            if (configModel.followup_setting_type.equalsIgnoreCase("Date")) {
                // Date start: the answer to the follow-up date question on the previous row, found
                // by its generateId. An answer containing "-" is used as the date itself; any
                // other non-empty answer is parsed as a day count added to the previous start,
                // e.g. "14" gives D + 14.
                String strNewDate = getAnswerForFollow(configModel, generateFollowUp.stakeholder_id, generateFollowUp.generateId);
                // An empty answer leaves start_date unset, and the start_date check below then
                // skips both inserts.
                if (strNewDate != null && !strNewDate.equalsIgnoreCase("")) {
                    if (strNewDate.contains("-"))
                        generateFollowUpTemp.start_date = strNewDate;
                    else
                        generateFollowUpTemp.start_date = CommonUtils.getAddDayDate(generateFollowUp.start_date, Integer.parseInt(strNewDate));
                }
            } else {
                // Neither Period with isPeriod nor Date: the start is today's formatted date.
                generateFollowUpTemp.start_date = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
            }
        }
        generateFollowUpTemp.subject = subjectMOdel.study_subject_id;
        generateFollowUpTemp.stakeholder_id = generateFollowUp.stakeholder_id;
        // Reference fields are copied from the previous row, so a chain of generated rows keeps
        // the same reference_form_id and reference_id.
        generateFollowUpTemp.reference_form_id = generateFollowUp.reference_form_id;
        generateFollowUpTemp.reference_id = generateFollowUp.reference_id;
        generateFollowUpTemp.form_id = configModel.form_id;
        if (isPass)
            generateFollowUpTemp.passed = "1";
        else
            generateFollowUpTemp.passed = "0";
        // End is start + allowed_days, which must parse as an integer. Example: start D + 7 and
        // allowed_days "3" give an end of D + 10.
        generateFollowUpTemp.end_date = CommonUtils.getAddDayDate(generateFollowUpTemp.start_date,
                Integer.parseInt(configModel.allowed_days));
        // Status becomes "3" when the end is not today and isPastDate(now, end_date) holds; an end
        // equal to today keeps status "0".
        if (generateFollowUpTemp.end_date != null &&
                !CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))
                        .equalsIgnoreCase(generateFollowUpTemp.end_date) &&
                CommonUtils.isPastDate(System.currentTimeMillis(), generateFollowUpTemp.end_date)) {
            generateFollowUpTemp.status = "3";
        }
        if (generateFollowUpTemp.start_date != null && !generateFollowUpTemp.start_date.equalsIgnoreCase("")) {
            // Passed rows are written only when isPastDate(now, start_date) holds; a passed row
            // starting later falls through both branches and nothing is stored.
            if (generateFollowUpTemp.passed.equalsIgnoreCase("1") &&
                    CommonUtils.isPastDate(System.currentTimeMillis(), generateFollowUpTemp.start_date)) {
                try {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                    // isAlreadyExistByDate keeps a second row with the same stakeholder, form and
                    // start date from being written.
                    if (!generateFollowUpTable.isAlreadyExistByDate(generateFollowUp.stakeholder_id,
                            configModel.form_id, generateFollowUpTemp.start_date)) {
                        generateFollowUpTable.insertSingleTable(generateFollowUpTemp,
                                appSession.getUserId(), subjectMOdel.project_id, subjectMOdel.activity,
                                String.valueOf(System.currentTimeMillis()), "0");
                    } else {
                        // When that date is already stored and the configuration is Period with
                        // interval_type "0", start and end are recomputed from previous start + 1
                        // day, status is recalculated with the same end-date rule, and the row is
                        // inserted if that date is free.
                        if (isPeriod && configModel.followup_setting_type.equalsIgnoreCase("Period")) {
                            if (configModel.interval_type.equalsIgnoreCase("0")) {
                                generateFollowUpTemp.start_date = CommonUtils.getAddDayDate(generateFollowUp.start_date, 1);
                                generateFollowUpTemp.end_date = CommonUtils.getAddDayDate(generateFollowUpTemp.start_date,
                                        Integer.parseInt(configModel.allowed_days));
                                if (generateFollowUpTemp.end_date != null &&
                                        !CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))
                                                .equalsIgnoreCase(generateFollowUpTemp.end_date) &&
                                        CommonUtils.isPastDate(System.currentTimeMillis(), generateFollowUpTemp.end_date)) {
                                    generateFollowUpTemp.status = "3";
                                } else {
                                    generateFollowUpTemp.status = "0";
                                }
                                if (!generateFollowUpTable.isAlreadyExistByDate(generateFollowUp.stakeholder_id,
                                        configModel.form_id, generateFollowUpTemp.start_date)) {
                                    generateFollowUpTable.insertSingleTable(generateFollowUpTemp,
                                            appSession.getUserId(), subjectMOdel.project_id, subjectMOdel.activity,
                                            String.valueOf(System.currentTimeMillis()), "0");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (generateFollowUpTemp.passed.equalsIgnoreCase("0")) {
                // Unpassed rows: the same insert-if-absent and Period interval "0" retry as the
                // passed branch, without the past-start condition.
                try {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                    if (!generateFollowUpTable.isAlreadyExistByDate(generateFollowUp.stakeholder_id,
                            configModel.form_id, generateFollowUpTemp.start_date)) {
                        generateFollowUpTable.insertSingleTable(generateFollowUpTemp,
                                appSession.getUserId(), subjectMOdel.project_id, subjectMOdel.activity,
                                String.valueOf(System.currentTimeMillis()), "0");
                    } else {
                        if (isPeriod && configModel.followup_setting_type.equalsIgnoreCase("Period")) {
                            if (configModel.interval_type.equalsIgnoreCase("0")) {
                                generateFollowUpTemp.start_date = CommonUtils.getAddDayDate(generateFollowUp.start_date, 1);
                                generateFollowUpTemp.end_date = CommonUtils.getAddDayDate(generateFollowUpTemp.start_date,
                                        Integer.parseInt(configModel.allowed_days));
                                if (generateFollowUpTemp.end_date != null &&
                                        !CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))
                                                .equalsIgnoreCase(generateFollowUpTemp.end_date) &&
                                        CommonUtils.isPastDate(System.currentTimeMillis(), generateFollowUpTemp.end_date)) {
                                    generateFollowUpTemp.status = "3";
                                } else {
                                    generateFollowUpTemp.status = "0";
                                }
                                if (!generateFollowUpTable.isAlreadyExistByDate(generateFollowUp.stakeholder_id,
                                        configModel.form_id, generateFollowUpTemp.start_date)) {
                                    generateFollowUpTable.insertSingleTable(generateFollowUpTemp,
                                            appSession.getUserId(), subjectMOdel.project_id, subjectMOdel.activity,
                                            String.valueOf(System.currentTimeMillis()), "0");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    //endregion

    //region Tracking Form Technology
    private void generateTrackingForm(ActivitySubjectListModel subjectMOdel) {
        // Brings one subject's tracking rows up to date. For each completed or pending
        // stakeholder, stored tracking rows are checked against the stakeholder's active/deactive
        // status record: an active pair runs the configured triggers, either moving the schedule
        // forward or setting the status to "deactive" when an answer matches. A deactivated pair,
        // or a stakeholder with no rows, goes to newPrimaryConnection to look for an answer that
        // starts tracking.
        stakeHolderIdList.clear();
        try {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            CompletedStakeholderListTable completedActivityListTable = new CompletedStakeholderListTable(myDatabase);
            stakeHolderIdList.addAll(completedActivityListTable.getCompletedStakeHolders(appSession.getUserId(),
                    subjectMOdel.project_id, subjectMOdel.activity, subjectMOdel.study_subject_id, appSession.getRoleId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike generateFollowUp, tracking reads both completed and pending stakeholders
        // unconditionally; the list is appended, so duplicates are not removed.
        try {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            PendingStakeHolderListTable pendingStakeHolderListTable = new PendingStakeHolderListTable(myDatabase);
            stakeHolderIdList.addAll(pendingStakeHolderListTable.getPendingStakeHolders(appSession.getUserId(),
                    subjectMOdel.project_id, subjectMOdel.activity, subjectMOdel.study_subject_id, appSession.getRoleId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (stakeHolderIdList.size() > 0) {
            for (StakeHolderListModel model : stakeHolderIdList) {
                List<GenerateTrackingModel> generateTrackingModels = new ArrayList<>();
                List<TrackingConfigurationModel> trackingConfigurationModels = new ArrayList<>();
                try {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    GenerateTrackingTable generateTrackingTable = new GenerateTrackingTable(myDatabase);
                    generateTrackingModels.addAll(generateTrackingTable.getAllGenerateTrackingStakeHolder(
                            appSession.getUserId(), subjectMOdel.project_id, subjectMOdel.activity, subjectMOdel.study_subject_id, model.stackholder_id));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An empty row list sends the stakeholder straight to newPrimaryConnection.
                if (generateTrackingModels.size() > 0) {
                    for (GenerateTrackingModel generateTracking : generateTrackingModels) {

                        TrackingSettingModel activeDeactiveTracking = null;
                        // Check the active deactive status
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        TrackingStakeHolderStatusTable trackingStakeHolderStatusTable = new TrackingStakeHolderStatusTable(mContext, myDatabase);
                        // Status record for this stakeholder and the row's form; a null record
                        // fails the test below and also the else branch's test, so nothing is done
                        // for that row.
                        activeDeactiveTracking = trackingStakeHolderStatusTable.getActiveDeactiveTracking(appSession.getUserId(), appSession.getRoleId(), model.stackholder_id, generateTracking.form_id);

                        // The row counts when its form_status is "active" or "completed" and the
                        // status record holds "1" or "active"; all comparisons ignore case.
                        if ((generateTracking != null && generateTracking.form_status.equalsIgnoreCase("active") || generateTracking.form_status.equalsIgnoreCase("completed")) &&
                                (activeDeactiveTracking != null && activeDeactiveTracking.tracking_form_status != null && (activeDeactiveTracking.tracking_form_status.equalsIgnoreCase("1") || activeDeactiveTracking.tracking_form_status.equalsIgnoreCase("active")))) {
                            // If Trigger With Tracking active Status
                            TrackingConfigurationModel trackingConfigurationModel = null;
                            try {
                                if (!myDatabase.isOpen())
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                TrackingConfigurationTable trackingConfigurationTable = new TrackingConfigurationTable(myDatabase);
                                // Configuration for the row's form; when the read fails or finds
                                // nothing, no trigger runs for this row.
                                trackingConfigurationModel = trackingConfigurationTable.getFollowUpConfigurationData(appSession.getUserId(),
                                        subjectMOdel.project_id, subjectMOdel.activity, subjectMOdel.study_subject_id, generateTracking.form_id);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (trackingConfigurationModel != null) {// Check Tracking Option Trigger
                                List<TrackingSettingModel> trackingQuestionAnswerModels = new ArrayList<>();
                                if (!myDatabase.isOpen())
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                TrackingActiveDeactiveSettingTable trackingActiveDeactiveSettingTable = new TrackingActiveDeactiveSettingTable(myDatabase);
                                // Trigger settings for the configured form; tracking_action "1"
                                // moves the schedule forward and "2" sets "deactive" on a matching
                                // answer, other values do nothing.
                                trackingQuestionAnswerModels.addAll(trackingActiveDeactiveSettingTable.getActiveDeactiveTrackingByFormId(
                                        appSession.getUserId(), appSession.getRoleId(), trackingConfigurationModel.form_id));
                                for (TrackingSettingModel questionAnswerModel : trackingQuestionAnswerModels) {
                                    if (questionAnswerModel != null) {
                                        // Trigger Tracking Form Action Case
                                        if (questionAnswerModel.tracking_action.equalsIgnoreCase("1")) { // Active Tracking Form
                                            // Generate pending tracking forms while the schedule date is in the past
                                            while (!CommonUtils.isFutureDate(System.currentTimeMillis(), generateTracking.schedule_date) &&
                                                    !CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())).equalsIgnoreCase(generateTracking.schedule_date) &&
                                                    !CommonUtils.isFutureDate(System.currentTimeMillis(), generateTracking.schedule_date) &&
                                                    !CommonUtils.isFutureDate(System.currentTimeMillis(), generateTracking.end_date)) {
                                                // Trigger Question Parent Tracking Form and update status
                                                try {
                                                    // The loop test above admits a row whose
                                                    // schedule_date is neither today nor in the future
                                                    // and whose end_date is not in the future; each pass
                                                    // records "active" for the trigger's
                                                    // tracking_form_id before the row is advanced.
                                                    if (!myDatabase.isOpen())
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    TrackingStakeHolderStatusTable trackingStakeHolderStatusTable1 = new TrackingStakeHolderStatusTable(mContext, myDatabase);
                                                    trackingStakeHolderStatusTable1.updateStatusActiveDeactive(appSession.getUserId(), model.stackholder_id,
                                                            questionAnswerModel.tracking_form_id, "active");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                String activeDeactiveTrackingID = "";
                                                // Get Tracking ID
                                                try {
                                                    if (!myDatabase.isOpen())
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    TrackingStakeHolderStatusTable trackingStakeHolderStatusTable1 = new TrackingStakeHolderStatusTable(mContext, myDatabase);
                                                    activeDeactiveTrackingID = trackingStakeHolderStatusTable1.getActiveDeactiveTrackingId(appSession.getUserId(), appSession.getRoleId(),
                                                            model.stackholder_id, questionAnswerModel.tracking_form_id);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                // schedule_type "1": the next schedule is the old
                                                // schedule + no_of_days + 1, and the end is the new
                                                // schedule + no_of_days. Example: schedule S and
                                                // no_of_days "5" give a next schedule of S+6 and an
                                                // end of S+11. An empty or null no_of_days is
                                                // counted as zero, and the end is then one day
                                                // after the new schedule.
                                                if (trackingConfigurationModel.schedule_type.equalsIgnoreCase("1")) { // Only Day
                                                    // form_status is reset to "active" on the row object
                                                    // before it is reused as the next row.
                                                    generateTracking.form_status = "active";
                                                    if (trackingConfigurationModel.no_of_days != null && !trackingConfigurationModel.no_of_days.equalsIgnoreCase(""))
                                                        generateTracking.schedule_date = CommonUtils.getAddDayDate(generateTracking.schedule_date, Integer.parseInt(trackingConfigurationModel.no_of_days) + 1);
                                                    else
                                                        generateTracking.schedule_date = CommonUtils.getAddDayDate(generateTracking.schedule_date, 1);
                                                    if (trackingConfigurationModel.no_of_days != null && !trackingConfigurationModel.no_of_days.equalsIgnoreCase(""))
                                                        generateTracking.end_date = CommonUtils.getAddDayDate(generateTracking.schedule_date, Integer.parseInt(trackingConfigurationModel.no_of_days));
                                                    else {
                                                        generateTracking.end_date = CommonUtils.getAddDayDate(generateTracking.schedule_date, 1);
                                                    }
                                                    // generate_id is cleared before the object is
                                                    // inserted as a new row.
                                                    generateTracking.generate_id = "";
                                                    // missed_status is "1" when isPastDate(now,
                                                    // end_date) holds for the new end, else "0".
                                                    if (CommonUtils.isPastDate(System.currentTimeMillis(), generateTracking.end_date)) {
                                                        generateTracking.missed_status = "1";
                                                    } else {
                                                        generateTracking.missed_status = "0";
                                                    }
                                                    try {
                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        GenerateTrackingTable generateTrackingTable = new GenerateTrackingTable(myDatabase);
                                                        // The insert is skipped when isExist reports the row
                                                        // as already stored; the loop then continues from
                                                        // the read-back row either way.
                                                        if (!generateTrackingTable.isExist(generateTracking, appSession.getUserId()))
                                                            generateTrackingTable.insertSingleTable(generateTracking, appSession.getUserId(), subjectMOdel.project_id, subjectMOdel.activity, "0");
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        GenerateTrackingTable generateTrackingTable1 = new GenerateTrackingTable(myDatabase);
                                                        // The stored row for this stakeholder and form
                                                        // replaces the local object, and its dates drive the
                                                        // next loop test.
                                                        generateTracking = generateTrackingTable1.getGenerateTracking(appSession.getUserId(), subjectMOdel.project_id, subjectMOdel.activity, subjectMOdel.study_subject_id, generateTracking.stakeholder_id, generateTracking.form_id);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } else if (trackingConfigurationModel.schedule_type.equalsIgnoreCase("2")) { // Date
                                                    String strNextDateAnswer = "";
                                                    try {
                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        TrackingNextVisiteAnswerTable trackingNextVisiteAnswerTable = new TrackingNextVisiteAnswerTable(myDatabase);
                                                        // Date schedules take the next visit date answered
                                                        // for this stakeholder, subject and form; on a
                                                        // failed read it stays an empty string.
                                                        strNextDateAnswer = trackingNextVisiteAnswerTable.getSingleData(model.stackholder_id, subjectMOdel.study_subject_id, trackingConfigurationModel.form_id);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    generateTracking.schedule_date = strNextDateAnswer;
                                                    // End is the answer + no_of_days when no_of_days is
                                                    // set, else the answer itself. Example: no_of_days
                                                    // "3" gives an end three days after the answered
                                                    // visit.
                                                    if (trackingConfigurationModel.no_of_days != null && !trackingConfigurationModel.no_of_days.equalsIgnoreCase(""))
                                                        generateTracking.end_date = CommonUtils.getAddDayDate(generateTracking.schedule_date, Integer.parseInt(trackingConfigurationModel.no_of_days));
                                                    else {
                                                        generateTracking.end_date = strNextDateAnswer;
                                                    }
                                                    generateTracking.generate_id = "";
                                                    if (CommonUtils.isPastDate(System.currentTimeMillis(), generateTracking.end_date)) {
                                                        generateTracking.missed_status = "1";
                                                    } else {
                                                        generateTracking.missed_status = "0";
                                                    }
                                                    try {
                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        GenerateTrackingTable generateTrackingTable = new GenerateTrackingTable(myDatabase);
                                                        if (!generateTrackingTable.isExist(generateTracking, appSession.getUserId()))
                                                            generateTrackingTable.insertSingleTable(generateTracking, appSession.getUserId(), subjectMOdel.project_id, subjectMOdel.activity, "0");
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        GenerateTrackingTable generateTrackingTable1 = new GenerateTrackingTable(myDatabase);
                                                        generateTracking = generateTrackingTable1.getGenerateTracking(appSession.getUserId(), subjectMOdel.project_id, subjectMOdel.activity, subjectMOdel.study_subject_id, generateTracking.stakeholder_id, generateTracking.form_id);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    // The next-visit answer is the same on every pass.
                                                    break;
                                                } else {
                                                    // Schedule types other than "1" and "2" leave the
                                                    // loop at once.
                                                    break;
                                                }
                                            }
                                        } else if (questionAnswerModel.tracking_action.equalsIgnoreCase("2")) {

                                            // Deactivation trigger: the trigger question's answer
                                            // is read from the table that matches form_type;
                                            // "Follow Up Form" and "Event Form" read the same
                                            // FollowUpQuestionAnswerTable, and any other form_type
                                            // leaves the answer empty.
                                            String strAnswer = "";
                                            if (questionAnswerModel.form_type != null && questionAnswerModel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                                                try {
                                                    if (!myDatabase.isOpen())
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                                                    strAnswer = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), questionAnswerModel.question_id, questionAnswerModel.form_id, model.stackholder_id);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (questionAnswerModel.form_type != null && questionAnswerModel.form_type.equalsIgnoreCase("Study Form")) {
                                                try {
                                                    if (!myDatabase.isOpen())
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                                                    strAnswer = formActivityQuestionsTable.getAnswerOfQuestionIdStake(appSession.getUserId(), questionAnswerModel.question_id, questionAnswerModel.form_id,
                                                            appSession.getUserLanguageId(), model.stackholder_id);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (questionAnswerModel.form_type != null && questionAnswerModel.form_type.equalsIgnoreCase("Screening Form")) {
                                                try {
                                                    if (!myDatabase.isOpen())
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                                                    strAnswer = screeningFormActivityQuetionTable.getAnswerOfQuestionIdStakeHolder(appSession.getUserId(), questionAnswerModel.question_id, questionAnswerModel.form_id,
                                                            model.stackholder_id, appSession.getUserLanguageId());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (questionAnswerModel.form_type != null && questionAnswerModel.form_type.equalsIgnoreCase("Follow Up Form")) {
                                                try {
                                                    if (!myDatabase.isOpen())
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                                    strAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), questionAnswerModel.question_id, questionAnswerModel.form_id,
                                                            model.stackholder_id);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (questionAnswerModel.form_type != null && questionAnswerModel.form_type.equalsIgnoreCase("Event Form")) {
                                                try {
                                                    if (!myDatabase.isOpen())
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                                    strAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), questionAnswerModel.question_id, questionAnswerModel.form_id,
                                                            model.stackholder_id);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            // The answer is split on "§" and each part is compared
                                            // with option_answer ignoring case. Example: "yes§no"
                                            // with option_answer "no" matches. The status is set
                                            // to "deactive" only when the setting's
                                            // tracking_form_id is the configured form.
                                            if (strAnswer != null) {
                                                String[] answerStakeholder = strAnswer.split("§");
                                                if (answerStakeholder.length > 0) {
                                                    for (int i = 0; i < answerStakeholder.length; i++) {
                                                        if (questionAnswerModel.option_answer != null && questionAnswerModel.option_answer.equalsIgnoreCase(answerStakeholder[i]) &&
                                                                questionAnswerModel.tracking_form_id.equalsIgnoreCase(trackingConfigurationModel.form_id)) {
                                                            // Trigger Question Parent Tracking Form and update status
                                                            try {
                                                                if (!myDatabase.isOpen())
                                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                TrackingStakeHolderStatusTable trackingStakeHolderStatusTable2 = new TrackingStakeHolderStatusTable(mContext, myDatabase);
                                                                trackingStakeHolderStatusTable2.updateStatusActiveDeactive(appSession.getUserId(), model.stackholder_id,
                                                                        questionAnswerModel.tracking_form_id, "deactive");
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
                        } else {
                            // Deactivated tracking form
                            if ((generateTracking != null && generateTracking.form_status.equalsIgnoreCase("deactive") && activeDeactiveTracking != null)) {
                                // A deactivated row whose status record is neither "1" nor
                                // "active" is checked again for a trigger answer through
                                // newPrimaryConnection.
                                if (activeDeactiveTracking.tracking_form_status != null && (!activeDeactiveTracking.tracking_form_status.equalsIgnoreCase("1") &&
                                        !activeDeactiveTracking.tracking_form_status.equalsIgnoreCase("active"))) {
                                    // Check Latest Connection
                                    newPrimaryConnection(subjectMOdel, model);
                                }
                            }
                        }
                    }
                } else { // No tracking generated yet for this stakeholder
                    // Check Latest Connection
                    newPrimaryConnection(subjectMOdel, model);
                }
            }
        }
    }
    //endregion

    //region Follow-up Related API List
    private String getAnswerForFollow(FollowUpConfigurationModel followUpConfigurationModel, String stackholder_id, String generateId) {
        // Returns the answer to the configuration's follow-up date question on the row with
        // generateId for this stakeholder. It returns an empty string when follow_up_date_question
        // is null or empty or the query throws, and otherwise whatever the table returns.
        String strAnswer = "";
        if (followUpConfigurationModel.follow_up_date_question != null && !followUpConfigurationModel.follow_up_date_question.equalsIgnoreCase("")) {
            try {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                strAnswer = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), followUpConfigurationModel.follow_up_date_question,
                        followUpConfigurationModel.form_id, stackholder_id, generateId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return strAnswer;
    }

    /**
     * Builds the start answer for a configuration as a JsonObject with an optional "answer" entry
     * and a "reference_id" entry; the question is looked up in the form named by skip_form_id, in
     * the table chosen by start_form_type. Returns null for a null configuration, an empty or
     * unmatched start_form_type, or a failed Medical, Tracking or Reporting read; for the other
     * three types a failed read gives an object without "answer".
     */
    private JsonObject getAnswerForStart(FollowUpConfigurationModel followUpConfigurationModel, String stackholder_id) {
        String strAnswer = "";
        JsonObject answerModel = null;
        if (followUpConfigurationModel != null && followUpConfigurationModel.start_form_type != null && !followUpConfigurationModel.start_form_type.equalsIgnoreCase("")) {
            if (followUpConfigurationModel.start_form_type != null && followUpConfigurationModel.start_form_type.equalsIgnoreCase("Stack Holder Form")) {
                try {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDatabase);
                    // Stakeholder forms: the answer is read first without a stakeholder id; only
                    // when that gives an empty string is the synced stakeholder table queried for
                    // this stakeholder. The helpers must return non-null strings, since
                    // equalsIgnoreCase is called on the result.
                    strAnswer = stakeHolderActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), followUpConfigurationModel.question_id,
                            followUpConfigurationModel.skip_form_id, appSession.getUserLanguageId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (strAnswer.equalsIgnoreCase("")) {
                    try {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        SyncCreateStakeHolderTable syncCreateStakeholderFormTable = new SyncCreateStakeHolderTable(myDatabase);
                        strAnswer = syncCreateStakeholderFormTable.getAnswerStakeholder(appSession.getUserId(), followUpConfigurationModel.question_id,
                                followUpConfigurationModel.skip_form_id, stackholder_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                answerModel = new JsonObject();
                if (!strAnswer.equalsIgnoreCase("")) {
                    // Every pair of adjacent double quotes is removed before storing, so an answer
                    // stored as ""5"" becomes 5. An empty answer adds no "answer" key, which
                    // callers test with get("answer") != null.
                    answerModel.addProperty("answer", strAnswer.replace("\"\"", ""));
                }
                // reference_id is an empty string for the stakeholder, study, screening and
                // reporting objects built here.
                answerModel.addProperty("reference_id", "");
            } else if (followUpConfigurationModel.start_form_type != null && followUpConfigurationModel.start_form_type.equalsIgnoreCase("Study Form")) {
                try {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                    // Study forms: one lookup by question, skip_form_id, language and stakeholder.
                    strAnswer = formActivityQuestionsTable.getAnswerOfQuestionIdStake
                            (appSession.getUserId(), followUpConfigurationModel.question_id, followUpConfigurationModel.skip_form_id,
                                    appSession.getUserLanguageId(), stackholder_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                answerModel = new JsonObject();
                if (!strAnswer.equalsIgnoreCase("")) {
                    answerModel.addProperty("answer", strAnswer.replace("\"\"", ""));
                }
                answerModel.addProperty("reference_id", "");
            } else if (followUpConfigurationModel.start_form_type != null && followUpConfigurationModel.start_form_type.equalsIgnoreCase("Screening Form")) {
                try {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    SyncScreeningFormTable synScreeningFormTable = new SyncScreeningFormTable(myDatabase);
                    // Screening forms: the synced screening table is read first; an empty result
                    // falls back to the screening question table with the language id.
                    strAnswer = synScreeningFormTable.getAnswerOfQuestionIdStake(appSession.getUserId(), followUpConfigurationModel.question_id,
                            followUpConfigurationModel.skip_form_id, stackholder_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (strAnswer.equalsIgnoreCase("")) {
                    try {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                        strAnswer = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), followUpConfigurationModel.question_id,
                                followUpConfigurationModel.skip_form_id, appSession.getUserLanguageId(), stackholder_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                answerModel = new JsonObject();
                if (!strAnswer.equalsIgnoreCase("")) {
                    answerModel.addProperty("answer", strAnswer.replace("\"\"", ""));
                }
                answerModel.addProperty("reference_id", "");
            } else if (followUpConfigurationModel.start_form_type != null && followUpConfigurationModel.start_form_type.equalsIgnoreCase("Medical Report Form")) {
                try {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDatabase, mContext);
                    // Medical and Tracking forms return the helper's JsonObject as it comes, so
                    // which keys are present depends on those tables.
                    answerModel = medicalFormQuestionAnswerTable.getAnswerOfQuestionIdStake
                            (appSession.getUserId(), followUpConfigurationModel.question_id, followUpConfigurationModel.skip_form_id, stackholder_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (followUpConfigurationModel.start_form_type != null && followUpConfigurationModel.start_form_type.equalsIgnoreCase("Tracking Form")) {
                try {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase, mContext);
                    answerModel = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake
                            (appSession.getUserId(), followUpConfigurationModel.question_id, followUpConfigurationModel.skip_form_id, stackholder_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (followUpConfigurationModel.start_form_type != null && followUpConfigurationModel.start_form_type.equalsIgnoreCase("Reporting Form")) {
                try {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    // Reporting forms are read by question, form and language, without a
                    // stakeholder id; the object is built inside the try, so a failure leaves the
                    // result null.
                    DailyReportFormNewTable dailyReportFormNewTable = new DailyReportFormNewTable(myDatabase);
                    strAnswer = dailyReportFormNewTable.getAnswerOfQuestionId(appSession.getUserId(), followUpConfigurationModel.question_id, followUpConfigurationModel.skip_form_id,
                            appSession.getUserLanguageId());
                    answerModel = new JsonObject();
                    if (!strAnswer.equalsIgnoreCase("")) {
                        answerModel.addProperty("answer", strAnswer.replace("\"\"", ""));
                    }
                    answerModel.addProperty("reference_id", "");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return answerModel;
    }

    /**
     * Looks for an answer that starts tracking for a stakeholder with no usable tracking row. For
     * each tracking configuration of the subject and each of its trigger settings, the trigger
     * question's answer is read by form_type; a match with option_answer for the configuration's
     * own form records an "active" status and creates the first tracking row, and in the unsplit
     * case a tracking_action "2" match records "deactive".
     */
    private void newPrimaryConnection(ActivitySubjectListModel subjectMOdel, StakeHolderListModel stakeHolderIdModel) {
        List<TrackingSettingModel> trackingQuestionAnswerModels = new ArrayList<>();
        List<TrackingConfigurationModel> trackingConfigurationModels = new ArrayList<>();
        try {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            TrackingConfigurationTable trackingConfigurationTable = new TrackingConfigurationTable(myDatabase);
            // Configurations are read for the whole subject, not only for the form a stored row
            // named.
            trackingConfigurationModels.addAll(trackingConfigurationTable.getTrackingConfigurationDataBySubject(appSession.getUserId(),
                    subjectMOdel.project_id, subjectMOdel.activity, subjectMOdel.study_subject_id));
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (TrackingConfigurationModel trackingConfigurationModel : trackingConfigurationModels) {
            // A new list per configuration keeps settings of one form from being matched against
            // another form's configuration.
            trackingQuestionAnswerModels = new ArrayList<>();
            try {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                TrackingActiveDeactiveSettingTable trackingActiveDeactiveSettingTable = new TrackingActiveDeactiveSettingTable(myDatabase);
                trackingQuestionAnswerModels.addAll(trackingActiveDeactiveSettingTable.getActiveDeactiveTrackingByFormId(appSession.getUserId(),
                        appSession.getRoleId(), trackingConfigurationModel.form_id));
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (TrackingSettingModel questionAnswerModel : trackingQuestionAnswerModels) {
                if (questionAnswerModel != null) {
                    // Same form_type dispatch as the deactivation trigger in generateTrackingForm;
                    // an unknown form_type keeps the empty answer, which splits into a single
                    // empty part.
                    String strAnswer = "";
                    if (questionAnswerModel.form_type != null && questionAnswerModel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                        try {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                            strAnswer = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), questionAnswerModel.question_id, questionAnswerModel.form_id, stakeHolderIdModel.stackholder_id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (questionAnswerModel.form_type != null && questionAnswerModel.form_type.equalsIgnoreCase("Study Form")) {
                        try {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                            strAnswer = formActivityQuestionsTable.getAnswerOfQuestionIdStake
                                    (appSession.getUserId(), questionAnswerModel.question_id, questionAnswerModel.form_id,
                                            appSession.getUserLanguageId(), stakeHolderIdModel.stackholder_id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (questionAnswerModel.form_type != null && questionAnswerModel.form_type.equalsIgnoreCase("Screening Form")) {
                        try {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                            strAnswer = screeningFormActivityQuetionTable.getAnswerOfQuestionIdStakeHolder(appSession.getUserId(), questionAnswerModel.question_id, questionAnswerModel.form_id,
                                    stakeHolderIdModel.stackholder_id, appSession.getUserLanguageId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (questionAnswerModel.form_type != null && questionAnswerModel.form_type.equalsIgnoreCase("Follow Up Form")) {
                        try {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                            strAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), questionAnswerModel.question_id, questionAnswerModel.form_id,
                                    stakeHolderIdModel.stackholder_id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (questionAnswerModel.form_type != null && questionAnswerModel.form_type.equalsIgnoreCase("Event Form")) {
                        try {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                            strAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), questionAnswerModel.question_id, questionAnswerModel.form_id,
                                    stakeHolderIdModel.stackholder_id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (strAnswer != null) {
                        // String.split drops trailing empty strings, so an answer made only of "§"
                        // separators gives an empty array and takes the whole-answer branch below;
                        // any other answer, even an empty one, gives at least one part.
                        String[] answerStakeholder = strAnswer.split("§");
                        if (answerStakeholder.length > 0) {
                            for (int i = 0; i < answerStakeholder.length; i++) {
                                // A part matches when it equals option_answer ignoring case and
                                // the setting's tracking_form_id is this configuration's form; in
                                // this branch only tracking_action "1" is acted on.
                                if (questionAnswerModel.option_answer != null && questionAnswerModel.option_answer.equalsIgnoreCase(answerStakeholder[i]) &&
                                        questionAnswerModel.tracking_form_id.equalsIgnoreCase(trackingConfigurationModel.form_id)) {
                                    // Active Tracking Form
                                    if (questionAnswerModel.tracking_action.equalsIgnoreCase("1")) {
                                        // Save active status for the stakeholder
                                        try {
                                            if (!myDatabase.isOpen())
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            TrackingStakeHolderStatusTable trackingStakeHolderStatusTable = new TrackingStakeHolderStatusTable(mContext, myDatabase);
                                            // insertToTable records the "active" status with the
                                            // answer's source form id; the id of that status
                                            // record is then read back and becomes the first row's
                                            // stakeholder_nid.
                                            trackingStakeHolderStatusTable.insertToTable(subjectMOdel, appSession.getUserId(), appSession.getRoleId(), appSession.getUserRoleName(),
                                                    stakeHolderIdModel.stackholder_id, questionAnswerModel.tracking_form_id, "active", "0", questionAnswerModel.form_id);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        String activeDeactiveTrackingID = "";
                                        // Get Tracking ID
                                        try {
                                            if (!myDatabase.isOpen())
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            TrackingStakeHolderStatusTable trackingStakeHolderStatusTable = new TrackingStakeHolderStatusTable(mContext, myDatabase);
                                            activeDeactiveTrackingID = trackingStakeHolderStatusTable.getActiveDeactiveTrackingId(appSession.getUserId(), appSession.getRoleId(),
                                                    stakeHolderIdModel.stackholder_id, questionAnswerModel.tracking_form_id);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // Without a status id no tracking row is created.
                                        if (!TextUtils.isEmpty(activeDeactiveTrackingID)) {
                                            generateTrackingFirstTime(subjectMOdel, trackingConfigurationModel, stakeHolderIdModel, questionAnswerModel, activeDeactiveTrackingID);
                                        }
                                    }
                                }
                            }
                        } else {
                            // Active Tracking Form
                            if (questionAnswerModel.option_answer != null && questionAnswerModel.option_answer.equalsIgnoreCase(strAnswer) &&
                                    questionAnswerModel.tracking_form_id.equalsIgnoreCase(trackingConfigurationModel.form_id)) {
                                // Whole-answer branch: the unsplit answer is compared, and both
                                // actions are handled, "1" as in the split branch and "2" by
                                // recording a "deactive" status.
                                if (questionAnswerModel.tracking_action.equalsIgnoreCase("1")) {
                                    // Save active status for the stakeholder
                                    try {
                                        if (!myDatabase.isOpen())
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        TrackingStakeHolderStatusTable trackingStakeHolderStatusTable = new TrackingStakeHolderStatusTable(mContext, myDatabase);
                                        trackingStakeHolderStatusTable.insertToTable(subjectMOdel, appSession.getUserId(), appSession.getRoleId(), appSession.getUserRoleName(),
                                                stakeHolderIdModel.stackholder_id, questionAnswerModel.tracking_form_id, "active", "0", questionAnswerModel.form_id);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    String activeDeactiveTrackingID = "";
                                    // Get Tracking ID
                                    try {
                                        if (!myDatabase.isOpen())
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        TrackingStakeHolderStatusTable trackingStakeHolderStatusTable = new TrackingStakeHolderStatusTable(mContext, myDatabase);
                                        activeDeactiveTrackingID = trackingStakeHolderStatusTable.getActiveDeactiveTrackingId(appSession.getUserId(), appSession.getRoleId(),
                                                stakeHolderIdModel.stackholder_id, questionAnswerModel.tracking_form_id);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (!TextUtils.isEmpty(activeDeactiveTrackingID)) {
                                        generateTrackingFirstTime(subjectMOdel, trackingConfigurationModel, stakeHolderIdModel, questionAnswerModel, activeDeactiveTrackingID);
                                    }
                                }
                                // Deactivate Tracking Form
                                else if (questionAnswerModel.tracking_action.equalsIgnoreCase("2")) {
                                    // Save deactive status for the stakeholder
                                    try {
                                        if (!myDatabase.isOpen())
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        TrackingStakeHolderStatusTable trackingStakeHolderStatusTable = new TrackingStakeHolderStatusTable(mContext, myDatabase);
                                        trackingStakeHolderStatusTable.insertToTable(subjectMOdel, appSession.getUserId(), appSession.getRoleId(), appSession.getUserRoleName(),
                                                stakeHolderIdModel.stackholder_id, questionAnswerModel.tracking_form_id, "deactive", "0", questionAnswerModel.form_id);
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
     * Writes the next passed follow-up row; generateFollowUp calls it when the current row starts
     * today, its end has passed and its status is "0". Period and Date go through
     * generateSingleFollowUp with isPass true, Date only when the start answer is today or
     * earlier; Plan builds the row here with passed "1".
     */
    private void passedFollowGenerateBYid(ActivitySubjectListModel subjectMOdel, GenerateFollowUpModel generateFollowUp, FollowUpConfigurationModel configModel, StakeHolderListModel model) {
        boolean isPeriod = false;
        int intNoOfDays = 0;
        if (configModel.followup_setting_type.equalsIgnoreCase("Period")) {
            isPeriod = true;
            intNoOfDays = 0;
            generateSingleFollowUp(subjectMOdel, generateFollowUp, configModel, isPeriod, intNoOfDays, true);
        } else if (configModel.followup_setting_type.equalsIgnoreCase("Date")) {
            // Date: the start answer must exist, not be JSON null and fall on or before today;
            // allowed_days must parse as an integer before generateSingleFollowUp writes the row.
            JsonObject answerModel = getAnswerForStart(configModel, model.stackholder_id);
            if (answerModel != null && answerModel.get("answer") != null && !answerModel.get("answer").isJsonNull() &&
                    (CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).equals(CommonUtils.getCalendar(answerModel.get("answer").getAsString())) ||
                    CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).after(CommonUtils.getCalendar(answerModel.get("answer").getAsString())))) {
                isPeriod = false;
                intNoOfDays = Integer.parseInt(configModel.allowed_days);
                generateSingleFollowUp(subjectMOdel, generateFollowUp, configModel, isPeriod, intNoOfDays, true);
            }
        } else if (configModel.followup_setting_type.equalsIgnoreCase("Plan")) { // Plan
            // Plan: same setting match and by-date lookup as the plan branch in generateFollowUp,
            // but the new row is marked passed and takes its reference_id from the start answer.
            List<FollowUpPlanSettingModel> followUpPlanArrayList = new ArrayList<>();
            try {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FollowUpPlanSettingTable followUpPlanSettingTable = new FollowUpPlanSettingTable(myDatabase);
                followUpPlanArrayList.addAll(followUpPlanSettingTable.getFollowUpPlanSetting(appSession.getUserId(),
                        subjectMOdel.study_subject_id, configModel.form_id));
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (int i = 0; i < followUpPlanArrayList.size(); i++) {
                // Check Count No
                if (followUpPlanArrayList.get(i).follow_up_number.equalsIgnoreCase
                        (String.valueOf(Integer.parseInt(generateFollowUp.count_no) + 1))) {
                    GenerateFollowUpModel listModel = null;
                    try {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                        listModel = generateFollowUpTable.getGenerateFollowUpByDate(appSession.getUserId(),
                                subjectMOdel.project_id, subjectMOdel.activity, subjectMOdel.study_subject_id, model.stackholder_id,
                                CommonUtils.getAddDayDate(model.followup_start_date, Integer.parseInt(followUpPlanArrayList.get(i).occurance_no_of_days)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (listModel == null) {
                        GenerateFollowUpModel generateFollowUpTemp = new GenerateFollowUpModel();
                        generateFollowUpTemp.count_no = String.valueOf(Integer.parseInt(generateFollowUp.count_no) + 1);
                        generateFollowUpTemp.status = "0";
                        generateFollowUpTemp.generateId = "";
                        // Base date: the non-empty start answer, else a non-empty
                        // followup_start_date; with neither, start_date stays unset and nothing is
                        // inserted.
                        JsonObject answerModel = getAnswerForStart(configModel, model.stackholder_id);
                        if (answerModel != null && answerModel.get("answer") != null && !answerModel.get("answer").isJsonNull() &&
                                !answerModel.get("answer").getAsString().equalsIgnoreCase("")) {
                            generateFollowUpTemp.start_date = CommonUtils.getAddDayDate(answerModel.get("answer").getAsString(), (Integer.parseInt(followUpPlanArrayList.get(i).occurance_no_of_days)));
                        } else if (model.followup_start_date != null && !model.followup_start_date.equalsIgnoreCase("")) {
                            generateFollowUpTemp.start_date = CommonUtils.getAddDayDate(model.followup_start_date, (Integer.parseInt(followUpPlanArrayList.get(i).occurance_no_of_days)));
                        }
                        generateFollowUpTemp.subject = subjectMOdel.study_subject_id;
                        generateFollowUpTemp.stakeholder_id = generateFollowUp.stakeholder_id;
                        generateFollowUpTemp.form_id = configModel.form_id;
                        generateFollowUpTemp.reference_form_id = configModel.skip_form_id;
                        // reference_id is empty when the answer object or its key is missing.
                        generateFollowUpTemp.reference_id = answerModel != null && answerModel.get("reference_id") != null ? answerModel.get("reference_id").toString() : "";
                        // The reference_id above comes from toString(), the JSON text of the
                        // element, so a string value keeps its surrounding quotes. Status stays
                        // "0" whatever the end date.
                        generateFollowUpTemp.passed = "1";
                        generateFollowUpTemp.end_date = CommonUtils.getAddDayDate(generateFollowUpTemp.start_date, Integer.parseInt(configModel.allowed_days));
                        if (generateFollowUpTemp.start_date != null && !generateFollowUpTemp.start_date.equalsIgnoreCase("")) {
                            try {
                                if (!myDatabase.isOpen())
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                if (!generateFollowUpTable.isAlreadyExistByDate(model.stackholder_id,
                                        configModel.form_id, generateFollowUpTemp.start_date)) {
                                    generateFollowUpTable.insertSingleTable(generateFollowUpTemp,
                                            appSession.getUserId(), subjectMOdel.project_id, subjectMOdel.activity,
                                            String.valueOf(System.currentTimeMillis()), "0");
                                }
                                if (configModel != null) {
                                    try {
                                        if (!myDatabase.isOpen())
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        GenerateFollowUpTable generateFollowUpTable1 = new GenerateFollowUpTable(myDatabase);
                                        generateFollowUp = generateFollowUpTable1.getGenerateFollowUpByForm(appSession.getUserId(),
                                                subjectMOdel.project_id, subjectMOdel.activity, subjectMOdel.study_subject_id, model.stackholder_id, configModel.form_id);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }
    //endregion

    //region First Time FollowUp and Tracking Generate Technology
    public void generateFollowUpFirstTime(ActivitySubjectListModel subjectMOdel, StakeHolderListModel model, FollowUpConfigurationModel configModel, String strAnswer) {
        // Writes the first follow-up row (count_no "1") for a stakeholder and form from a start
        // answer. Period adds interval_type days, or one day when it is 0; an empty interval, Date
        // and any other type keep the answer as start. Example: answer day D, interval " 7 "
        // (trimmed to 7) and allowed_days "3" give start D + 7 and end D + 10. Nothing is written
        // for an empty start or a start date already stored.
        GenerateFollowUpModel generateFollowUpTemp = new GenerateFollowUpModel();
        generateFollowUpTemp.count_no = "1";
        generateFollowUpTemp.status = "0";
        generateFollowUpTemp.generateId = "";
        generateFollowUpTemp.start_date = strAnswer;
        generateFollowUpTemp.subject = subjectMOdel.study_subject_id;
        generateFollowUpTemp.stakeholder_id = model.stackholder_id;
        generateFollowUpTemp.form_id = configModel.form_id;
        generateFollowUpTemp.reference_form_id = configModel.skip_form_id;
        generateFollowUpTemp.passed = "0";

        if (configModel.followup_setting_type.equalsIgnoreCase("Period")) {
            if (configModel.interval_type != null && !configModel.interval_type.equalsIgnoreCase("")) {
                if (Integer.parseInt(configModel.interval_type.trim()) == 0) {
                    generateFollowUpTemp.start_date = CommonUtils.getAddDayDate(generateFollowUpTemp.start_date, 1);
                } else {
                    generateFollowUpTemp.start_date = CommonUtils.getAddDayDate(generateFollowUpTemp.start_date, Integer.parseInt(configModel.interval_type.trim()));
                }
            }
        } else if (configModel.followup_setting_type.equalsIgnoreCase("Date")) { // Date
        }

        generateFollowUpTemp.end_date = CommonUtils.getAddDayDate(generateFollowUpTemp.start_date, Integer.parseInt(configModel.allowed_days));

        if (generateFollowUpTemp.start_date != null && !generateFollowUpTemp.start_date.equalsIgnoreCase("")) {
            try {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                if (!generateFollowUpTable.isAlreadyExistByDate(model.stakeholder_id,
                        configModel.form_id, generateFollowUpTemp.start_date)) {
                    generateFollowUpTable.insertSingleTable(generateFollowUpTemp,
                            appSession.getUserId(), subjectMOdel.project_id, subjectMOdel.activity,
                            String.valueOf(System.currentTimeMillis()), "0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the first tracking row for a stakeholder after a trigger answer matched. Schedule
     * and start are today plus the trigger's no_of_date days, and the end is the schedule plus the
     * configuration's no_of_days, or empty when that is unset. Example: no_of_date "2" and
     * no_of_days "5" give a schedule two days and an end seven days after today. The row is
     * inserted only when isExist reports none.
     */
    public void generateTrackingFirstTime(ActivitySubjectListModel subjectMOdel, TrackingConfigurationModel trackingConfigurationModel, StakeHolderListModel model,
                                          TrackingSettingModel questionAnswerModel, String activeDeactiveTrackingId) {
        // A failed detail read leaves this fresh FormDetailModel, so the form fields below take
        // its default values.
        FormDetailModel formDetailModel = new FormDetailModel();
        try {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            TrackingQuestionWiseTable trackingQuestionWiseTable = new TrackingQuestionWiseTable(myDatabase);
            formDetailModel = trackingQuestionWiseTable.getFormDetails(appSession.getUserId(), appSession.getRoleId(),
                    subjectMOdel.project_id, subjectMOdel.activity, subjectMOdel.study_subject_id, questionAnswerModel.tracking_form_id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        GenerateTrackingModel generateTrackingModel = new GenerateTrackingModel();
        // Add data in GenerateTrackingTable
        generateTrackingModel.subject = subjectMOdel.study_subject_id;
        generateTrackingModel.project_id = subjectMOdel.project_id;
        generateTrackingModel.stakeholder_id = model.stackholder_id;
        // stakeholder_nid holds the id of the active status record read in newPrimaryConnection,
        // tying the row to that record.
        generateTrackingModel.stakeholder_nid = activeDeactiveTrackingId;
        generateTrackingModel.superVisorId = "";
        // collector_id takes the session's role id.
        generateTrackingModel.collector_id = appSession.getRoleId();
        generateTrackingModel.inactive_based_on = "";
        generateTrackingModel.form_id = questionAnswerModel.tracking_form_id;
        generateTrackingModel.form_name = formDetailModel.form_name;
        generateTrackingModel.form_key = formDetailModel.form_key;
        generateTrackingModel.form_description = formDetailModel.form_description;
        generateTrackingModel.form_type = formDetailModel.form_type;
        generateTrackingModel.project_role_type = formDetailModel.project_role_type;
        generateTrackingModel.form_question_type = formDetailModel.form_question_type;
        // no_of_date must be non-null; "0" schedules today, and any other value must parse as an
        // integer day offset.
        if (questionAnswerModel.no_of_date.equalsIgnoreCase("0")) {
            generateTrackingModel.schedule_date = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
            generateTrackingModel.start_date = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
        } else {
            generateTrackingModel.schedule_date = CommonUtils.getAddDayDate(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())), Integer.parseInt(questionAnswerModel.no_of_date));
            generateTrackingModel.start_date = CommonUtils.getAddDayDate(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())), Integer.parseInt(questionAnswerModel.no_of_date));
        }
        generateTrackingModel.submission_date = "";
        if (trackingConfigurationModel.no_of_days != null && !trackingConfigurationModel.no_of_days.isEmpty()) {
            generateTrackingModel.end_date = CommonUtils.getAddDayDate(generateTrackingModel.schedule_date, Integer.parseInt(trackingConfigurationModel.no_of_days));
        } else {
            generateTrackingModel.end_date = "";
        }
        generateTrackingModel.form_status = "active";
        // missed_status starts empty and created_on is today's formatted date.
        generateTrackingModel.missed_status = "";
        generateTrackingModel.created_on = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
        generateTrackingModel.generate_id = "";
        if (!myDatabase.isOpen())
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        GenerateTrackingTable generateTrackingTable = new GenerateTrackingTable(myDatabase);
        if (!generateTrackingTable.isExist(generateTrackingModel, appSession.getUserId())) {
            try {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                GenerateTrackingTable generateTrackingTable1 = new GenerateTrackingTable(myDatabase);
                generateTrackingTable1.insertSingleTable(generateTrackingModel, appSession.getUserId(), subjectMOdel.project_id, subjectMOdel.activity, "0");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    //endregion

    //region OnBindViewHolder Binding
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A view holder is reused for other positions, so each bind sets the settings button's
        // visibility in both cases and attaches both click listeners again.
        holder.tvSubjectName.setText(arlProjectActivitySubject.get(position).study_subject_name);

        // The settings button shows only for subjects with a non-empty area_filter.
        if (arlProjectActivitySubject.get(position).area_filter != null && !arlProjectActivitySubject.get(position).area_filter.equalsIgnoreCase("")) {
            holder.ivSetting.setVisibility(View.VISIBLE);
        } else {
            holder.ivSetting.setVisibility(View.GONE);
        }

        // Opens location settings for the tapped subject's project, activity and subject ids.
        holder.ivSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, LocationSettingActivity.class);
                intent.putExtra("project_name", strProjectName);
                // Like the main click, the settings click reads getAdapterPosition at click time.
                intent.putExtra("project_id", arlProjectActivitySubject.get(holder.getAdapterPosition()).project_id);
                intent.putExtra("activity_id", arlProjectActivitySubject.get(holder.getAdapterPosition()).activity);
                intent.putExtra("subject_id", arlProjectActivitySubject.get(holder.getAdapterPosition()).study_subject_id);
                mContext.startActivity(intent);
            }
        });

        // Main tap. The destination depends on role, the isQCasDC preference and actionType:
        // followup branches queue generation and start the screen from formListService, tracking
        // branches start the screen through the shared tail at the end, and data-collection
        // branches start StakeholderBaseActivity directly while generation runs in the background.
        holder.llMainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stores the subject for alerts in the session before any branch runs.
                appSession.setAlertIds(arlProjectActivitySubject.get(holder.getAdapterPosition()));

                if (appSession.getRoleId().equalsIgnoreCase(AppConstant.SUPERVISOR_ID)) {
                    // Supervisor acting as data collector: no follow-up or tracking generation is
                    // queued, and each sub-branch ends by returning.
                    if (CommonUtils.getPreferencesString(mContext, "isQCasDC").equalsIgnoreCase("yes")) {
                        if (actionType.equalsIgnoreCase("followup")) {
                            if (progressBar != null)
                                progressBar.setVisibility(View.VISIBLE);

                            // The runnable reads the item by getAdapterPosition when it runs on
                            // the worker thread, not at tap time.
                            Runnable runnable = new Runnable() {
                                public void run() {
                                    formListService(mContext, arlProjectActivitySubject.get(holder.getAdapterPosition()));
                                    try {
                                        Thread.sleep(1000);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            };
                            // AsyncTask.execute returns once the runnable is queued, so the bar is
                            // hidden again within this click, before formListService runs.
                            AsyncTask.execute(runnable);
                            if (progressBar == null)
                                return;
                            progressBar.setVisibility(View.GONE);
                            return;
                        } else if (actionType.equalsIgnoreCase("tracking")) {
                            if (progressBar != null)
                                progressBar.setVisibility(View.GONE);
                            // The tracking and data-collection QC branches both open
                            // PendingForQCActivity; only this tracking branch adds action_type.
                            intent = new Intent(mContext, PendingForQCActivity.class);
                            intent.putExtra("project_id", arlProjectActivitySubject.get(holder.getAdapterPosition()).project_id);
                            intent.putExtra("project_name", strProjectName);
                            intent.putExtra("tracking_status", arlProjectActivitySubject.get(holder.getAdapterPosition()).tracking);
                            intent.putExtra("potential_status", arlProjectActivitySubject.get(holder.getAdapterPosition()).potential_status);
                            intent.putExtra("activity_id", arlProjectActivitySubject.get(holder.getAdapterPosition()).activity);
                            intent.putExtra("subject_id", arlProjectActivitySubject.get(holder.getAdapterPosition()).study_subject_id);
                            intent.putExtra("transfer_out", arlProjectActivitySubject.get(holder.getAdapterPosition()).out);
                            intent.putExtra("household_status", arlProjectActivitySubject.get(holder.getAdapterPosition()).house_hold_lock_status);
                            intent.putExtra("refusal_status", arlProjectActivitySubject.get(holder.getAdapterPosition()).refusel_status);
                            intent.putExtra("action_type", actionType);
                            appSession.setIds(arlProjectActivitySubject.get(holder.getAdapterPosition()));
                        } else {
                            if (progressBar != null)
                                progressBar.setVisibility(View.GONE);
                            intent = new Intent(mContext, PendingForQCActivity.class);
                            intent.putExtra("project_id", arlProjectActivitySubject.get(holder.getAdapterPosition()).project_id);
                            intent.putExtra("activity_id", arlProjectActivitySubject.get(holder.getAdapterPosition()).activity);
                            intent.putExtra("subject_id", arlProjectActivitySubject.get(holder.getAdapterPosition()).study_subject_id);
                            intent.putExtra("tracking_status", arlProjectActivitySubject.get(holder.getAdapterPosition()).tracking);
                            intent.putExtra("potential_status", arlProjectActivitySubject.get(holder.getAdapterPosition()).potential_status);
                            intent.putExtra("project_name", strProjectName);
                            intent.putExtra("transfer_out", arlProjectActivitySubject.get(holder.getAdapterPosition()).out);
                            intent.putExtra("household_status", arlProjectActivitySubject.get(holder.getAdapterPosition()).house_hold_lock_status);
                            intent.putExtra("refusal_status", arlProjectActivitySubject.get(holder.getAdapterPosition()).refusel_status);
                            appSession.setIds(arlProjectActivitySubject.get(holder.getAdapterPosition()));
                        }
                        mContext.startActivity(intent);
                        return;
                    }
                    // Supervisors not acting as collectors use the same three branches as other
                    // roles, except that their data-collection branch generates follow-ups only
                    // for "Surveillance" and queues no tracking generation.
                    if (actionType.equalsIgnoreCase("followup")) {
                        if (progressBar != null)
                            progressBar.setVisibility(View.VISIBLE);
                        Runnable runnable = new Runnable() {
                            public void run() {
                                // Like runnable2, this runnable reads the item by
                                // getAdapterPosition.
                                generateFollowUp(arlProjectActivitySubject.get(holder.getAdapterPosition()), arlProjectActivitySubject.get(holder.getAdapterPosition()).followup_form_sequence);
                                try {
                                    Thread.sleep(1000);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        // On AsyncTask's default serial executor, runnable2 starts only after this
                        // runnable has finished generateFollowUp and its one-second sleep, so
                        // formListService runs after the follow-up rows are written.
                        AsyncTask.execute(runnable);
                        Runnable runnable2 = new Runnable() {
                            public void run() {
                                formListService(mContext, arlProjectActivitySubject.get(holder.getAdapterPosition()));
                                try {
                                    Thread.sleep(1000);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        AsyncTask.execute(runnable2);
                        if (progressBar == null)
                            return;
                        // The bar is hidden as soon as both runnables are queued.
                        progressBar.setVisibility(View.GONE);
                        return;
                    } else if (actionType.equalsIgnoreCase("tracking")) {
                        if (progressBar != null)
                            progressBar.setVisibility(View.VISIBLE);
                        // Tracking rows are generated in the background while the tracking screen
                        // is built and started at once by the shared tail, so the screen can open
                        // before generation finishes.
                        Runnable runnable = new Runnable() {
                            public void run() {
                                generateTrackingForm(arlProjectActivitySubject.get(holder.getAdapterPosition()));
                                try {
                                    Thread.sleep(2000);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        AsyncTask.execute(runnable);
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                        // The supervisor tracking intent carries subject_name; the shared tail
                        // adds subject_id, the status extras and action_type and starts it.
                        intent = new Intent(mContext, StakeHolderTrackingActivity.class);
                        intent.putExtra("project_name", strProjectName);
                        intent.putExtra("project_id", arlProjectActivitySubject.get(holder.getAdapterPosition()).project_id);
                        intent.putExtra("tracking_status", arlProjectActivitySubject.get(holder.getAdapterPosition()).tracking);
                        intent.putExtra("potential_status", arlProjectActivitySubject.get(holder.getAdapterPosition()).potential_status);
                        intent.putExtra("activity_id", arlProjectActivitySubject.get(holder.getAdapterPosition()).activity);
                        intent.putExtra("subject_name", arlProjectActivitySubject.get(holder.getAdapterPosition()).study_subject_name);
                    } else {
                        if (progressBar != null)
                            progressBar.setVisibility(View.VISIBLE);

                        Runnable runnable = new Runnable() {
                            public void run() {
                                // Only "Surveillance" projects generate follow-ups here;
                                // strProjectType is read on the worker thread.
                                if (strProjectType.equalsIgnoreCase("Surveillance")) {
                                    generateFollowUp(arlProjectActivitySubject.get(holder.getAdapterPosition()), arlProjectActivitySubject.get(holder.getAdapterPosition()).followup_form_sequence);
                                }
                                try {
                                    Thread.sleep(2000);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        AsyncTask.execute(runnable);

                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                        intent = new Intent(mContext, StakeholderBaseActivity.class);
                        intent.putExtra("project_name", strProjectName);
                        // sort_type forwards CommonSubjectActivity.AscendingDescendingValue as it
                        // reads at tap time.
                        intent.putExtra("sort_type", CommonSubjectActivity.AscendingDescendingValue);
                        intent.putExtra("project_id", arlProjectActivitySubject.get(holder.getAdapterPosition()).project_id);
                        intent.putExtra("activity_id", arlProjectActivitySubject.get(holder.getAdapterPosition()).activity);
                        intent.putExtra("subject_id", arlProjectActivitySubject.get(holder.getAdapterPosition()).study_subject_id);
                        intent.putExtra("screen_form", arlProjectActivitySubject.get(holder.getAdapterPosition()).screening_status);
                        intent.putExtra("tracking_status", arlProjectActivitySubject.get(holder.getAdapterPosition()).tracking);
                        intent.putExtra("potential_status", arlProjectActivitySubject.get(holder.getAdapterPosition()).potential_status);
                        intent.putExtra("consent_form", arlProjectActivitySubject.get(holder.getAdapterPosition()).consent_status);
                        intent.putExtra("area_form", arlProjectActivitySubject.get(holder.getAdapterPosition()).area_status);
                        intent.putExtra("transfer_out", arlProjectActivitySubject.get(holder.getAdapterPosition()).out);
                        intent.putExtra("household_status", arlProjectActivitySubject.get(holder.getAdapterPosition()).house_hold_lock_status);
                        intent.putExtra("refusal_status", arlProjectActivitySubject.get(holder.getAdapterPosition()).refusel_status);
                        intent.putExtra("detail_screening_action", arlProjectActivitySubject.get(holder.getAdapterPosition()).detail_screening_action);
                        intent.putExtra("subject_name", arlProjectActivitySubject.get(holder.getAdapterPosition()).study_subject_name);
                        // Both paths store the subject ids in the session; only a non-empty
                        // project type is forwarded as project_type.
                        if (strProjectType == null || strProjectType.length() <= 0) {
                            appSession.setIds(arlProjectActivitySubject.get(holder.getAdapterPosition()));
                        } else {
                            intent.putExtra("project_type", strProjectType);
                            appSession.setIds(arlProjectActivitySubject.get(holder.getAdapterPosition()));
                        }
                        mContext.startActivity(intent);
                        return;
                    }
                } else {
                    if (actionType.equalsIgnoreCase("followup")) {
                        if (progressBar != null)
                            progressBar.setVisibility(View.VISIBLE);
                        Runnable runnable = new Runnable() {
                            public void run() {
                                generateFollowUp(arlProjectActivitySubject.get(holder.getAdapterPosition()), arlProjectActivitySubject.get(holder.getAdapterPosition()).followup_form_sequence);
                                try {
                                    Thread.sleep(1000);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        AsyncTask.execute(runnable);
                        Runnable runnable2 = new Runnable() {
                            public void run() {
                                formListService(mContext, arlProjectActivitySubject.get(holder.getAdapterPosition()));
                                try {
                                    Thread.sleep(1000);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        AsyncTask.execute(runnable2);
                        if (progressBar == null)
                            return;
                        progressBar.setVisibility(View.GONE);
                        return;
                    } else if (actionType.equalsIgnoreCase("tracking")) {
                        if (progressBar != null)
                            progressBar.setVisibility(View.VISIBLE);
                        Runnable runnable = new Runnable() {
                            public void run() {
                                generateTrackingForm(arlProjectActivitySubject.get(holder.getAdapterPosition()));
                                try {
                                    Thread.sleep(1000);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        AsyncTask.execute(runnable);
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                        // Same tracking screen as the supervisor branch, without subject_name
                        // here; the shared tail adds it.
                        intent = new Intent(mContext, StakeHolderTrackingActivity.class);
                        intent.putExtra("project_name", strProjectName);
                        intent.putExtra("project_id", arlProjectActivitySubject.get(holder.getAdapterPosition()).project_id);
                        intent.putExtra("tracking_status", arlProjectActivitySubject.get(holder.getAdapterPosition()).tracking);
                        intent.putExtra("potential_status", arlProjectActivitySubject.get(holder.getAdapterPosition()).potential_status);
                        intent.putExtra("activity_id", arlProjectActivitySubject.get(holder.getAdapterPosition()).activity);
                    } else {
                        if (progressBar != null)
                            progressBar.setVisibility(View.VISIBLE);

                        Runnable runnable = new Runnable() {
                            public void run() {
                                // Non-supervisor data collection generates follow-ups for
                                // "Surveillance" or "Cohort" projects, and runnable1 then
                                // generates tracking rows; on the default serial executor they run
                                // one after the other.
                                if (strProjectType.equalsIgnoreCase("Surveillance") || strProjectType.equalsIgnoreCase("Cohort")) {
                                    generateFollowUp(arlProjectActivitySubject.get(holder.getAdapterPosition()), arlProjectActivitySubject.get(holder.getAdapterPosition()).followup_form_sequence);
                                }
                                try {
                                    Thread.sleep(1000);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        AsyncTask.execute(runnable);

                        Runnable runnable1 = new Runnable() {
                            public void run() {
                                generateTrackingForm(arlProjectActivitySubject.get(holder.getAdapterPosition()));
                                try {
                                    Thread.sleep(1000);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        AsyncTask.execute(runnable1);
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                        // The screen starts right after both runnables are queued, without waiting
                        // for them.
                        intent = new Intent(mContext, StakeholderBaseActivity.class);
                        intent.putExtra("project_name", strProjectName);
                        intent.putExtra("sort_type", CommonSubjectActivity.AscendingDescendingValue);
                        intent.putExtra("project_id", arlProjectActivitySubject.get(holder.getAdapterPosition()).project_id);
                        intent.putExtra("activity_id", arlProjectActivitySubject.get(holder.getAdapterPosition()).activity);
                        intent.putExtra("tracking_status", arlProjectActivitySubject.get(holder.getAdapterPosition()).tracking);
                        intent.putExtra("potential_status", arlProjectActivitySubject.get(holder.getAdapterPosition()).potential_status);
                        intent.putExtra("subject_id", arlProjectActivitySubject.get(holder.getAdapterPosition()).study_subject_id);
                        intent.putExtra("screen_form", arlProjectActivitySubject.get(holder.getAdapterPosition()).screening_status);
                        intent.putExtra("consent_form", arlProjectActivitySubject.get(holder.getAdapterPosition()).consent_status);
                        intent.putExtra("area_form", arlProjectActivitySubject.get(holder.getAdapterPosition()).area_status);
                        intent.putExtra("transfer_out", arlProjectActivitySubject.get(holder.getAdapterPosition()).out);
                        intent.putExtra("household_status", arlProjectActivitySubject.get(holder.getAdapterPosition()).house_hold_lock_status);
                        intent.putExtra("refusal_status", arlProjectActivitySubject.get(holder.getAdapterPosition()).refusel_status);
                        intent.putExtra("detail_screening_action", arlProjectActivitySubject.get(holder.getAdapterPosition()).detail_screening_action);
                        intent.putExtra("subject_name", arlProjectActivitySubject.get(holder.getAdapterPosition()).study_subject_name);
                        if (strProjectType == null || strProjectType.length() <= 0) {
                            appSession.setIds(arlProjectActivitySubject.get(holder.getAdapterPosition()));
                        } else {
                            intent.putExtra("project_type", strProjectType);
                            appSession.setIds(arlProjectActivitySubject.get(holder.getAdapterPosition()));
                        }
                        mContext.startActivity(intent);
                        return;
                    }
                }
                // Shared tail reached only from the two tracking branches, which build a
                // StakeHolderTrackingActivity intent without these extras; putExtra replaces an
                // existing key, so the supervisor branch's subject_name is set again.
                intent.putExtra("subject_id", arlProjectActivitySubject.get(holder.getAdapterPosition()).study_subject_id);
                intent.putExtra("household_status", arlProjectActivitySubject.get(holder.getAdapterPosition()).house_hold_lock_status);
                intent.putExtra("refusal_status", arlProjectActivitySubject.get(holder.getAdapterPosition()).refusel_status);
                intent.putExtra("action_type", actionType);
                intent.putExtra("subject_name", arlProjectActivitySubject.get(holder.getAdapterPosition()).study_subject_name);
                mContext.startActivity(intent);
            }
        });

        // Card backgrounds by position: 0 and 5 use bg_green_shodow, 1 and 6 bg_shadow, 2 and 7
        // bg_pink_shadow, 3 and 8 bg_purple_shadow, and 4 plus every position from 9 on
        // bg_light_red_shadow. Example: position 6 gets bg_shadow, position 12 gets
        // bg_light_red_shadow.
        switch (position) {
            case 0:
                holder.llMainView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_green_shodow));
                break;
            case 1:
                holder.llMainView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_shadow));
                break;
            case 2:
                holder.llMainView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_pink_shadow));
                break;
            case 3:
                holder.llMainView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_purple_shadow));
                break;
            case 4:
                holder.llMainView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_light_red_shadow));
                break;
            case 5:
                holder.llMainView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_green_shodow));
                break;
            case 6:
                holder.llMainView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_shadow));
                break;
            case 7:
                holder.llMainView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_pink_shadow));
                break;
            case 8:
                holder.llMainView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_purple_shadow));
                break;
            default:
                holder.llMainView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_light_red_shadow));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return arlProjectActivitySubject.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; passing the parent
        // still lets the inflater apply its layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_select_subject_collector,
                parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Caches the three row views, found once per inflated item, for onBindViewHolder and its
     * listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvSubjectName;
        public final ImageButton ivSetting;
        private LinearLayout llMainView;

        public ViewHolder(View itemView) {
            super(itemView);
            tvSubjectName = (TextView) itemView.findViewById(R.id.tvrowSelectSubject);
            ivSetting = (ImageButton) itemView.findViewById(R.id.ivSetting);
            llMainView = (LinearLayout) itemView.findViewById(R.id.llMainView);
        }
    }
    //endregion
}
