/*
 * Lists the medical report types of one project, shows how many generated reports of each type
 * pass a date check, and on a tap creates the missing medical reports in the local SQLite database
 * before opening the stakeholder list for that type. onCreate wires the layout, event bus, shared
 * database handle and list, onResume reloads the types, and the adapter reaches back into
 * onCallBackCount and onClickItem by row position. Generation walks activities, subjects,
 * stakeholders and report configurations, reads the configured question's answer from the table
 * that matches the source form type, and inserts a report when that answer equals the configured
 * option. The logout timer, session cookie and the "interact_user" broadcast and event tie the
 * screen into the app's idle-logout flow.
 */
package org.bralaza.activity.collector;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.adapter.common.MedicalFormTypeAdapter;
import org.bralaza.database.CompletedStakeholderListTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.GenerateMedicalReport;
import org.bralaza.database.MedicalFormTypeTable;
import org.bralaza.database.MedicalReportFormConfigurationTable;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.database.SyncScreeningFormTable;
import org.bralaza.databinding.ActivitySelectSubjectCommonBinding;
import org.bralaza.model.GenerateFollowUpModel;
import org.bralaza.model.MedicalFormConfigurationModel;
import org.bralaza.model.ProjActSubModel;
import org.bralaza.serviceModel.ActivitySubjectListModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.ClickListenerAdapterItem;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.MedicalFormCountCallBack;

/**
 * Serves as the adapter's click and count callback and as the logout timer's listener, so rows and
 * the timer reach this screen only through those interface methods.
 */
public class MedicalTypeSecondActivity extends AppCompatActivity implements ClickListenerAdapterItem, LogOutTimerUtil.LogOutListener,MedicalFormCountCallBack {
    private Context mContext;
    private ActivitySelectSubjectCommonBinding binding;
    /**
     * Supplies the user id, role, language, names, project title, last sync time and cookie used
     * across the screen.
     */
    private AppSession appSession;

    private MedicalFormTypeAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Medical types of the current project; every position handed to onCallBackCount and
     * onClickItem indexes into this list, so it must be loaded before those callbacks run.
     */
    private List<ProjActSubModel> medicalFormTypeList;
    /**
     * One writable handle shared by every query here; each database step reopens it through
     * DbHelper when it has been closed rather than failing on a closed handle.
     */
    private SQLiteDatabase myDatabase;
    /**
     * Rebuilt on every generateMedicalReport call to hold the completed and then the pending
     * stakeholders of one activity and subject.
     */
    private List<StakeHolderListModel> stakeHolderIdList;
    /**
     * Only strProjectId is assigned, from the "project_id" extra; it scopes every query on this
     * screen and is forwarded to the next one.
     */
    private String strProjectId,strActivityId,strSubjectId;

    /**
     * The order matters: the adapter from getRecyclerView must exist before onResume calls
     * getData, and getFormVersion runs after getIds so its version line replaces the plain
     * logged-in footer text.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_select_subject_common);
        mContext = this;
        medicalFormTypeList = new ArrayList<>();
        appSession = new AppSession(mContext);
        // Lets onEventMainThread receive posted String events until onDestroy unregisters this
        // screen.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();


        getIntentValues();
        getIds();
        getRecyclerView();
        setHeader();
        getFormVersion();
    }

    /**
     * When the extra is absent strProjectId stays null and the later queries run with that null.
     */
    private void getIntentValues() {
        if (getIntent().getStringExtra("project_id") != null) {
            strProjectId = getIntent().getStringExtra("project_id");
        }


    }

    /**
     * Refills the list in place on each resume; clearing first means a failed query leaves an
     * empty list instead of stale rows, and the adapter is notified in both cases.
     */
    private void getData() {


        medicalFormTypeList.clear();
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            MedicalFormTypeTable medicalFormTypeTable = new MedicalFormTypeTable(myDatabase);
            medicalFormTypeList.addAll(medicalFormTypeTable.getAllMedicalType(appSession.getUserId(), strProjectId));
        } catch (Exception e) {
            e.printStackTrace();
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Compares the project's form version from the database with the value saved in preferences
     * under the project id key and writes it into the footer, marked (OK) on a case-insensitive
     * match and (UPDATE) otherwise. Any exception is printed and the footer keeps the text getIds
     * set.
     */
    private void getFormVersion() {
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            ProjectFormVersionTable formVersionTable = new ProjectFormVersionTable(myDatabase);

            String strFormVersion = formVersionTable.getFormVersion(appSession.getUserId(), strProjectId);
            String savedFormVersion = CommonUtils.getPreferencesString(mContext, strProjectId);

            if (savedFormVersion.equalsIgnoreCase(strFormVersion)) {
                String strLogin=getResources().getString(R.string.logged_in)+ " " + appSession.getFirstName() + "\nForm Version: " + strFormVersion+"(OK)";
                binding.llFooter.tvLogin.setText(strLogin);

            } else {
                // The space before "(UPDATE)" makes it a token of its own for the split below; the
                // OK text is never split, so it needs no space.
                String strLoginUpdate=getResources().getString(R.string.logged_in)+ " " + appSession.getFirstName() + "\nForm Version: " + strFormVersion+" (UPDATE)";
                Spannable spn = new SpannableString(strLoginUpdate);

                // Highlight the word UPDATE in red
                String arr[]=strLoginUpdate.split(" ");
                // For a footer ending "Form Version: 5 (UPDATE)", the token "(UPDATE)" splits on
                // "(" into "" and "UPDATE)", then on ")" into "UPDATE", so the red span starts at
                // the first index of "UPDATE" and covers six characters, leaving the brackets
                // uncoloured.
                for(int i=0;i<arr.length;i++){
                    if(arr[i].equalsIgnoreCase("(UPDATE)")){
                        String arrV1[]=arr[i].split("\\(");
                        String arrV2[]=arrV1[1].split("\\)");
                        spn.setSpan(new ForegroundColorSpan(Color.RED), strLoginUpdate.indexOf(arrV2[0]), strLoginUpdate.indexOf(arrV2[0]) + arrV2[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(spn);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Applies the button font to the header and project name, then fills the footer with the last
     * sync time and the logged-in name; getFormVersion later overwrites that login line.
     */
    private void getIds() {
        //Set Font
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));

        //set data
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        binding.tvProjectName.setText(appSession.getProjectTitle());


    }

    /**
     * Must run before getData, which notifies this adapter; the adapter is built with the same
     * list object that getData refills.
     */
    private void getRecyclerView() {
        mLayoutManager = new LinearLayoutManager(mContext);
        binding.rvSelectSubjectCollector.setLayoutManager(mLayoutManager);
        mAdapter = new MedicalFormTypeAdapter(mContext, medicalFormTypeList);
        binding.rvSelectSubjectCollector.setAdapter(mAdapter);
    }

    /**
     * Sets the title, hides the back arrow and tints the project name bar.
     */
    private void setHeader() {
        binding.llHeader.tvHeader.setText(R.string.select_medical_type);
        binding.llHeader.ivBack.setVisibility(View.GONE);
        binding.tvProjectName.setBackgroundColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.light_purple));
    }

    /**
     * Reloads the types on every return to the screen, stamps the session cookie with the current
     * time in milliseconds and restarts the idle logout timer.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    /**
     * Clearing the cookie to 0 and stopping the timer mirror onResume, so the timer runs only
     * while the screen is in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        appSession.setCookie(0);
        LogOutTimerUtil.stopLogoutTimer();
    }

    /**
     * Balances the register call made in onCreate.
     */
    @Override
    protected void onDestroy() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Each touch or key restarts the logout timer, so the idle period is measured from the last
     * interaction.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    /**
     * Called by the logout timer when it expires; it only broadcasts the "interact_user" action
     * and leaves the reaction to its receivers.
     */
    @Override
    public void doLogout() {
        Intent in = new Intent("interact_user");
        sendBroadcast(in);
    }


    /**
     * Ignores null and every String other than "interact_user" in any case; that one opens the
     * dialog asking the user to re-enter the password.
     */
    @Subscribe
    public void onEventMainThread(String strEventNotice) {
        if (strEventNotice == null)
            return;
        if (!strEventNotice.equalsIgnoreCase("interact_user"))
            return;
        CommonUtils.openDialogToReEnterPass(this, this);

    }

    /**
     * Counts the generated reports of the medical type at position for which
     * CommonUtils.isAfterOrEqualDate holds for the current time in seconds against the report's
     * end_date, then after 500 ms hides the row's progress bar and shows the count. Nothing
     * happens when either view is null. A failed query leaves the list empty, so the row shows 0;
     * three generated reports of which two pass the date check show "2".
     */
    @Override
    public void onCallBackCount(final ProgressBar progressBar, final TextView textView, final int position) {
        if (progressBar != null && textView != null) {
            final List<StakeHolderListModel> stakeHolderListModelList = new ArrayList<>();
            List<GenerateFollowUpModel> generateFollowUpList = new ArrayList<>();
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }


                GenerateMedicalReport medicalReport = new GenerateMedicalReport(myDatabase);
                // position indexes medicalFormTypeList, so it must point at a loaded row.
                generateFollowUpList.addAll(medicalReport.getAllStakeListProject(appSession.getUserId(), strProjectId, medicalFormTypeList.get(position).medicalId));
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Count only the reports that are already due
            for (GenerateFollowUpModel generateFollowUpModel : generateFollowUpList) {
                if (CommonUtils.isAfterOrEqualDate(System.currentTimeMillis() / 1000, generateFollowUpModel.end_date)) {
                    StakeHolderListModel stakeHolderListModel = new StakeHolderListModel();
                    stakeHolderListModel.stackholder_id = generateFollowUpModel.stakeholder_id;
                    stakeHolderListModel.generate_id = generateFollowUpModel.generate_id;
                    stakeHolderListModel.project_id = generateFollowUpModel.project_id;
                    stakeHolderListModel.activity_id = generateFollowUpModel.activity_id;
                    stakeHolderListModel.subject_id = generateFollowUpModel.subject;
                    stakeHolderListModel.headerValue = generateFollowUpModel.headerValue;
                    stakeHolderListModelList.add(stakeHolderListModel);
                }
            }
            // The Handler is bound to the calling thread's looper; the delay keeps the spinner
            // visible for half a second before the number appears, and only the list size is
            // displayed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    textView.setVisibility(View.VISIBLE);
                    int count = stakeHolderListModelList.size();
                    textView.setText(count + "");
                }
            }, 500L);


        }
    }

    /**
     * Generates the reports for every activity and subject linked to the tapped medical type, then
     * opens MedicalReportStakeHolderListActivity with the project id and medical type. Generation
     * runs on the calling thread and completes before the next screen is started.
     */
    @Override
    public void onClickItem(View view, int position) {
        List<ProjActSubModel> projActSubModelList = new ArrayList<>();
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            MedicalFormTypeTable medicalFormTypeTable = new MedicalFormTypeTable(myDatabase);
            // A failed activity lookup leaves the list empty, so nothing is generated but the next
            // screen still opens.
            projActSubModelList.addAll(medicalFormTypeTable.getAllActivityMedicalType(appSession.getUserId(), strProjectId, medicalFormTypeList.get(position).medicalId));
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Two activities with three and one subjects lead to four generateMedicalReport calls,
        // each with its own project, activity and subject triple.
        for (int i = 0; i < projActSubModelList.size(); i++) {
            List<ProjActSubModel> subjectModelList = new ArrayList<>();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                MedicalFormTypeTable medicalFormTypeTable = new MedicalFormTypeTable(myDatabase);
                subjectModelList.addAll(medicalFormTypeTable.getAllSubjectMedicalType(appSession.getUserId(), strProjectId, projActSubModelList.get(i).activityId, medicalFormTypeList.get(position).medicalId));
            } catch (Exception e) {
                e.printStackTrace();
            }


            for (int j = 0; j < subjectModelList.size(); j++) {
                ActivitySubjectListModel activitySubjectListModel=new ActivitySubjectListModel();
                activitySubjectListModel.project_id=strProjectId;
                activitySubjectListModel.activity=projActSubModelList.get(i).activityId;
                activitySubjectListModel.study_subject_id=subjectModelList.get(j).subjectId;
               generateMedicalReport(activitySubjectListModel,medicalFormTypeList.get(position).medicalId);
            }
        }


        Intent in = new Intent(mContext, MedicalReportStakeHolderListActivity.class);
        in.putExtra("project_id", strProjectId);
        in.putExtra("key_medical_form_type", medicalFormTypeList.get(position).medicalId);
        mContext.startActivity(in);
    }

    /**
     * Creates missing medical reports of type medical_form_type for one project, activity and
     * subject. Stakeholders come from the completed list followed by the pending list for the
     * user's role; each is tested against every configuration row of the subject, and a report is
     * inserted when the configured question's answer matches option_answer and no report exists
     * yet for that stakeholder and report form.
     */
    private void generateMedicalReport(ActivitySubjectListModel activitySubjectListModel,String medical_form_type) {
        stakeHolderIdList=new ArrayList<>();
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            CompletedStakeholderListTable completedStakeholderListTable = new CompletedStakeholderListTable(myDatabase);
            stakeHolderIdList.addAll(completedStakeholderListTable.getCompletedStakeHolders(appSession.getUserId(), activitySubjectListModel.project_id, activitySubjectListModel.activity,  activitySubjectListModel.study_subject_id, appSession.getRoleId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pending stakeholders are appended after the completed ones; a failure in either query
        // only drops its own part of the list.
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            PendingStakeHolderListTable pendingStakeHolderListTable=new PendingStakeHolderListTable(myDatabase);
            stakeHolderIdList.addAll(pendingStakeHolderListTable.getPendingStakeHolders(appSession.getUserId(),activitySubjectListModel.project_id, activitySubjectListModel.activity,activitySubjectListModel.study_subject_id, appSession.getRoleId()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no stakeholders nothing is read or inserted.
        if (stakeHolderIdList.size() > 0) {

            List<MedicalFormConfigurationModel> medicalFormConfigurationModels = new ArrayList<>();

            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                MedicalReportFormConfigurationTable medicalReportFormConfigurationTable = new MedicalReportFormConfigurationTable(myDatabase);
                // Configuration rows are read once per call and reused for every stakeholder
                // below.
                medicalFormConfigurationModels.addAll(medicalReportFormConfigurationTable.getMedicalConfigurationDataBySubject(appSession.getUserId(), activitySubjectListModel.project_id, activitySubjectListModel.activity,  activitySubjectListModel.study_subject_id));
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (StakeHolderListModel stakeHolderListModel : stakeHolderIdList) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                GenerateMedicalReport medicalReport = new GenerateMedicalReport(myDatabase);

                // A configuration row is skipped when a report for this stakeholder and
                // medical_report_form_id already exists or when its medical_report_type differs,
                // ignoring case, from the requested type; the existence check runs first.
                for (MedicalFormConfigurationModel medicalFormConfigurationModel : medicalFormConfigurationModels) {
                    if (!medicalReport.isGenerate(appSession.getUserId(), activitySubjectListModel.project_id, activitySubjectListModel.activity, activitySubjectListModel.study_subject_id, stakeHolderListModel.stackholder_id,
                            medicalFormConfigurationModel.medical_report_form_id) && medical_form_type.equalsIgnoreCase(medicalFormConfigurationModel.medical_report_type)) {
                        // The answer stays empty for a null or unrecognised form_type, which means
                        // no report for that row.
                        String resultAnswer = "";
                        // Each recognised form_type reads the answer from its own table, keyed by
                        // user, question, form and stakeholder; "Follow Up Form" and "Event Form"
                        // both read FollowUpQuestionAnswerTable.
                        if (medicalFormConfigurationModel.form_type != null && medicalFormConfigurationModel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                            try {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                                resultAnswer = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), medicalFormConfigurationModel.question_id, medicalFormConfigurationModel.form_id, stakeHolderListModel.stackholder_id);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (medicalFormConfigurationModel.form_type != null && medicalFormConfigurationModel.form_type.equalsIgnoreCase("Study Form")) {

                            try {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                                resultAnswer = formActivityQuestionsTable.getAnswerOfQuestionIdStake(appSession.getUserId(), medicalFormConfigurationModel.question_id, medicalFormConfigurationModel.form_id, appSession.getUserLanguageId(), stakeHolderListModel.stackholder_id);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (medicalFormConfigurationModel.form_type != null && medicalFormConfigurationModel.form_type.equalsIgnoreCase("Screening Form")) {

                            try {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                ScreeningFormActivityQuetionTable activityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                                resultAnswer = activityQuetionTable.getAnswerOfQuestionIdStakeHolder(appSession.getUserId(), medicalFormConfigurationModel.question_id, medicalFormConfigurationModel.form_id, stakeHolderListModel.stackholder_id, appSession.getUserLanguageId());

                                // Fall back to the synced screening answers when no local answer exists
                                if (resultAnswer.equalsIgnoreCase("")) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    SyncScreeningFormTable syncScreeningFormTable = new SyncScreeningFormTable(myDatabase);
                                    resultAnswer = syncScreeningFormTable.getAnswerOfQuestionIdStake(appSession.getUserId(), medicalFormConfigurationModel.question_id, medicalFormConfigurationModel.form_id, stakeHolderListModel.stackholder_id);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (medicalFormConfigurationModel.form_type != null && medicalFormConfigurationModel.form_type.equalsIgnoreCase("Follow Up Form")) {

                            try {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                resultAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), medicalFormConfigurationModel.question_id, medicalFormConfigurationModel.form_id, stakeHolderListModel.stackholder_id);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (medicalFormConfigurationModel.form_type != null && medicalFormConfigurationModel.form_type.equalsIgnoreCase("Event Form")) {

                            try {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                resultAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), medicalFormConfigurationModel.question_id, medicalFormConfigurationModel.form_id, stakeHolderListModel.stackholder_id);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        // A report is built only for a non-empty answer equal to option_answer
                        // ignoring case; TextUtils.isEmpty also treats a null answer as empty.
                        if (!TextUtils.isEmpty(resultAnswer) && resultAnswer.equalsIgnoreCase(medicalFormConfigurationModel.option_answer)) {

                            GenerateFollowUpModel generateFollowUpModel = new GenerateFollowUpModel();
                            generateFollowUpModel.stakeholder_id = stakeHolderListModel.stackholder_id;
                            generateFollowUpModel.form_id = medicalFormConfigurationModel.medical_report_form_id;
                            generateFollowUpModel.form_name = medicalFormConfigurationModel.medical_report_form_name;
                            generateFollowUpModel.form_type = medicalFormConfigurationModel.medical_report_form_type;
                            generateFollowUpModel.subject = medicalFormConfigurationModel.subject_id;
                            generateFollowUpModel.status = "active";
                            generateFollowUpModel.medical_form_type = medical_form_type;
                            String dateReference = "";
                            // A question_of_assignment_date other than empty or "0" names a
                            // question whose answer, read from the table for the same form type,
                            // becomes both start and end date; otherwise the date is derived from
                            // no_of_date.
                            if (!TextUtils.isEmpty(medicalFormConfigurationModel.question_of_assignment_date) && !medicalFormConfigurationModel.question_of_assignment_date.equalsIgnoreCase("0")) {
                                if (medicalFormConfigurationModel.form_type != null && medicalFormConfigurationModel.form_type.equalsIgnoreCase("Stack Holder Form")) {


                                    try {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                                        dateReference = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), medicalFormConfigurationModel.question_of_assignment_date, medicalFormConfigurationModel.form_id, stakeHolderListModel.stackholder_id);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                } else if (medicalFormConfigurationModel.form_type != null && medicalFormConfigurationModel.form_type.equalsIgnoreCase("Study Form")) {

                                    try {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                                        dateReference = formActivityQuestionsTable.getAnswerOfQuestionIdStake(appSession.getUserId(), medicalFormConfigurationModel.question_of_assignment_date, medicalFormConfigurationModel.form_id, appSession.getUserLanguageId(), stakeHolderListModel.stackholder_id);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (medicalFormConfigurationModel.form_type != null && medicalFormConfigurationModel.form_type.equalsIgnoreCase("Screening Form")) {

                                    try {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        ScreeningFormActivityQuetionTable activityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                                        dateReference = activityQuetionTable.getAnswerOfQuestionIdStakeHolder(appSession.getUserId(), medicalFormConfigurationModel.question_of_assignment_date, medicalFormConfigurationModel.form_id, stakeHolderListModel.stackholder_id, appSession.getUserLanguageId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (medicalFormConfigurationModel.form_type != null && medicalFormConfigurationModel.form_type.equalsIgnoreCase("Follow Up Form")) {

                                    try {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                        dateReference = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), medicalFormConfigurationModel.question_of_assignment_date, medicalFormConfigurationModel.form_id, stakeHolderListModel.stackholder_id);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else if (medicalFormConfigurationModel.form_type != null && medicalFormConfigurationModel.form_type.equalsIgnoreCase("Event Form")) {

                                    try {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                        dateReference = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), medicalFormConfigurationModel.question_of_assignment_date, medicalFormConfigurationModel.form_id, stakeHolderListModel.stackholder_id);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                                // The looked-up answer is stored unchanged, so an unrecognised
                                // form_type or a failed lookup leaves both dates as an empty
                                // string.
                                generateFollowUpModel.start_date = dateReference;
                                generateFollowUpModel.end_date = dateReference;
                            } else {
                                String strNewDate = "";

                                // A no_of_date of "7" passes the current time in milliseconds as a
                                // string and 7 days to getAddDayDate; empty or "0" formats the
                                // current time instead. The text is trimmed before parsing, and
                                // start and end always get the same value.
                                if (!TextUtils.isEmpty(medicalFormConfigurationModel.no_of_date) && !medicalFormConfigurationModel.no_of_date.equalsIgnoreCase("0")) {
                                    strNewDate = CommonUtils.getAddDayDate(String.valueOf(System.currentTimeMillis()), Integer.parseInt(medicalFormConfigurationModel.no_of_date.trim()));
                                } else {
                                    strNewDate = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                }
                                generateFollowUpModel.start_date = strNewDate;
                                generateFollowUpModel.end_date = strNewDate;

                            }
                            // reference_form_id records the source form the answer came from,
                            // while form_id above holds the report form to be filled.
                            generateFollowUpModel.reference_form_id = medicalFormConfigurationModel.form_id;
                            // The existence check is repeated right before the insert; if it
                            // throws, isExit stays false and the row is still inserted.
                            boolean isExit = false;
                            try {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                GenerateMedicalReport generateAutomatic = new GenerateMedicalReport(myDatabase);
                                isExit = generateAutomatic.isGenerate(appSession.getUserId(), activitySubjectListModel.project_id, activitySubjectListModel.activity,  activitySubjectListModel.study_subject_id, stakeHolderListModel.stackholder_id,
                                        medicalFormConfigurationModel.medical_report_form_id);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (!isExit) {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                GenerateMedicalReport generateAutomatic1 = new GenerateMedicalReport(myDatabase);
                                // The new row is stored against the user, project, activity and
                                // subject of this call, with status "active" and the requested
                                // medical type.
                                generateAutomatic1.insertSingleTable(generateFollowUpModel, appSession.getUserId(), activitySubjectListModel.project_id, activitySubjectListModel.activity, activitySubjectListModel.study_subject_id);
                            }

                        }
                    }
                }
            }

        }
    }

}
