/*
 * Shows the subjects of one project activity in a list, loaded from the local SQLite tables.
 * onCreate reads the intent extras into fields and builds the adapter around a list this activity
 * owns. It then fills that list from the database and styles the header, the footer and the colour
 * strip by action type. getFromDB picks one of three queries from the action type, the role and
 * the QC flag, and for Follow Up projects it drops subjects without a follow-up status. The
 * resume, pause and touch callbacks keep a session cookie and a logout timer running while the
 * screen is in front.
 */
package org.bralaza.activity.collector;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.adapter.common.CommonSubjectAdapter;
import org.bralaza.database.CollectorActivitySubjectTable;
import org.bralaza.database.CollectorAssignedProjectTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.databinding.ActivitySelectSubjectCommonBinding;
import org.bralaza.serviceModel.ActivitySubjectListModel;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;

public class CommonSubjectActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, LogOutTimerUtil.LogOutListener {

    private final String TAG = CommonSubjectActivity.class.getSimpleName();
    private ActivitySelectSubjectCommonBinding binding;
    private Context mContext;
    private AppSession appSession;
    private SQLiteDatabase myDatabase;
    private String strProjectId, strActivityId, strProjectType, strProjectRoleId, strTrackingStatus, strActionType, strProjectName, projectTypeName;
    /**
     * Static, so the chosen sort label outlives this instance. It starts as Ascending, and the
     * switch listener in getRecyclerView is its only writer in this file.
     */
    public static String  AscendingDescendingValue = "Ascending";
    private CommonSubjectAdapter mAdapter;
    /**
     * Taken from the isQCasDC extra. It selects QC rather than DC in getFromDB and enables the
     * supervisor query branches there.
     */
    private Boolean isQCFrom;
    /**
     * The same list object is handed to the adapter, so it is cleared and refilled in place and
     * never reassigned, and notifyDataSetChanged then shows the new rows.
     */
    private List<ActivitySubjectListModel> arlProjectActivitySubject = new ArrayList<>();
    private LinearLayoutManager mLayoutManager;
    boolean followupStatus;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_select_subject_common);
        mContext = this;
        appSession = new AppSession(this);
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        org.greenrobot.eventbus.EventBus.getDefault().register(this);


        // Order matters here. The extras must be read before getRecyclerView, which passes them to
        // the adapter and queries with them. setUpBackGround runs after setHeader because it
        // replaces the header text, and getFormVersion runs after getIds because it replaces the
        // login footer.
        getIntentValues();
        getIds();
        getRecyclerView();
        setHeader();

        // The project name strip is forced visible only for a supervisor whose stored isQCasDC
        // preference is yes; otherwise it keeps the visibility the layout gives it.
        if (appSession.getRoleId().equalsIgnoreCase(AppConstant.SUPERVISOR_ID) && (CommonUtils.getPreferencesString(mContext, "isQCasDC").equalsIgnoreCase("yes"))) {

            binding.tvProjectName.setVisibility(View.VISIBLE);

        }
        setUpBackGround();
        getFormVersion();


    }

    private void getIntentValues() {
        // Each field is set only when its extra is present, so a missing extra leaves its field
        // null.
        if ((getIntent() != null) && getIntent().getStringExtra("project_id") != null) {
            strProjectId = getIntent().getStringExtra("project_id");
        }
        if ((getIntent() != null) && getIntent().getStringExtra("project_type1") != null) {
            projectTypeName = getIntent().getStringExtra("project_type1");
        }
        if ((getIntent() != null) && getIntent().getStringExtra("project_name") != null) {
            strProjectName = getIntent().getStringExtra("project_name");
        }
        if ((getIntent() != null) && getIntent().getStringExtra("project_role_id") != null) {
            strProjectRoleId = getIntent().getStringExtra("project_role_id");
        }
        if ((getIntent() != null) && getIntent().getStringExtra("tracking_status") != null) {
            strTrackingStatus = getIntent().getStringExtra("tracking_status");
        }
        if ((getIntent() != null) && getIntent().getStringExtra("activity_id") != null) {
            strActivityId = getIntent().getStringExtra("activity_id");
        }
        if ((getIntent() != null) && getIntent().getStringExtra("project_type") != null) {
            strProjectType = getIntent().getStringExtra("project_type");
        }

        if ((getIntent() != null) && getIntent().getStringExtra("activity_id") != null) {
            strActivityId = getIntent().getStringExtra("activity_id");
        }

        if ((getIntent() != null) && getIntent().getStringExtra("action_type") != null) {
            strActionType = getIntent().getStringExtra("action_type");
        }

        // Defaults to false when the extra is absent, which sends getFromDB to the DC queries.
        isQCFrom = (getIntent().getBooleanExtra("isQCasDC", false)) ? true : false;

    }

    private void getIds() {
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        binding.tvProjectName.setText(appSession.getProjectTitle());
    }



    private void getRecyclerView() {

        mLayoutManager = new LinearLayoutManager(mContext);
        binding.rvSelectSubjectCollector.setLayoutManager(mLayoutManager);
        // With an action_type extra, the adapter receives it as an extra argument; without one,
        // the shorter constructor is used.
        mAdapter = (getIntent() != null && getIntent().getStringExtra("action_type") != null) ?
                new CommonSubjectAdapter(mContext, arlProjectActivitySubject, strProjectType, getIntent().getStringExtra("action_type"), strTrackingStatus, myDatabase, binding.progressBar, strProjectName) :
                new CommonSubjectAdapter(mContext, arlProjectActivitySubject, strProjectType, strTrackingStatus, myDatabase, binding.progressBar, strProjectName);
        binding.rvSelectSubjectCollector.setAdapter(mAdapter);

        // Fills the list right after the adapter is attached, so the first layout already has
        // rows.
        getFromDB(isQCFrom ? "QC" : "DC");
        binding.ascdescSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only the labels and the static sort value change here; this listener does not
                // reload or re-sort the list.
                if (b) {
                    binding.tvTextAscending.setVisibility(View.VISIBLE);
                    binding.tvTextDescending.setVisibility(View.GONE);
                    AscendingDescendingValue =  "Ascending";
                } else if (!b) {
                    binding.tvTextAscending.setVisibility(View.GONE);
                    binding.tvTextDescending.setVisibility(View.VISIBLE);
                    AscendingDescendingValue =  "Descending";
                }



            }
        });
    }

    private void getFromDB(String dcORQc) {

        // Reopens the database from the shared helper if it was closed since onCreate.
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }

        CollectorActivitySubjectTable table = new CollectorActivitySubjectTable(myDatabase);

        arlProjectActivitySubject.clear();
        // Picks one of three queries. A QC supervisor doing follow-up gets the supervisor follow
        // list with the DC or QC type. A QC supervisor doing tracking gets the same query with TC
        // in place of that type. Every other case gets the plain subject list. For example,
        // action_type tracking with the supervisor role and isQCasDC true calls
        // getActivitySubjectFollowSVList with TC.
        if ((strActionType != null && strActionType.equalsIgnoreCase("followup")) && (appSession.getRoleId().equalsIgnoreCase(AppConstant.SUPERVISOR_ID)) && (isQCFrom)) {
            arlProjectActivitySubject.addAll(table.getActivitySubjectFollowSVList(appSession.getUserId(), strActivityId, strProjectId, appSession.getRoleId(),
                    strProjectRoleId, dcORQc));
        } else if ((strActionType != null && strActionType.equalsIgnoreCase("tracking")) && (appSession.getRoleId().equalsIgnoreCase(AppConstant.SUPERVISOR_ID)) && (isQCFrom)) {
            arlProjectActivitySubject.addAll(table.getActivitySubjectFollowSVList(appSession.getUserId(), strActivityId, strProjectId, appSession.getRoleId(),
                    strProjectRoleId, "TC"));

        } else {
            arlProjectActivitySubject.addAll(table.getActivitySubjectList(appSession.getUserId(), strActivityId, strProjectId, appSession.getRoleId(),
                    strProjectRoleId, dcORQc));
        }
         // For Follow Up projects, subjects whose follow-up status is false are removed. After a
         // removal, i steps back so the item that slid into slot i is checked next. With [A, B, C]
         // and B false, B is removed at i = 1, i comes back to 1, and C is checked.
         if(projectTypeName.equals("Follow Up")){
            for(int i=0;i<arlProjectActivitySubject.size();i++){
                try {
                    CollectorAssignedProjectTable collectorAssignedProjectTable = new CollectorAssignedProjectTable(mContext);

                     followupStatus   = collectorAssignedProjectTable.getFollowUpStatus(appSession.getUserId(),"Follow Up Form",arlProjectActivitySubject.get(i).study_subject_id);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                if(!followupStatus){
                    arlProjectActivitySubject.remove(i);
                    mAdapter.notifyDataSetChanged();
                    i--;
                }
            }
        }

        // Also runs when nothing was filtered, so the adapter always sees the fresh query result.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Appends the form version to the footer login text. The version stored in preferences under
     * the project id is compared, ignoring case, with the one in the form version table. A match
     * shows (OK); otherwise (UPDATE) is shown with the word UPDATE in red. Any exception is
     * printed and leaves the footer text that getIds set.
     */
    private void getFormVersion()
    {
        try
        {
            if (!myDatabase.isOpen())
            {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            String form_version="";
            ProjectFormVersionTable projectFormVersionTable=new ProjectFormVersionTable(myDatabase);
            form_version=projectFormVersionTable.getFormVersion(appSession.getUserId(),strProjectId);
            if(CommonUtils.getPreferencesString(mContext,strProjectId).equalsIgnoreCase(form_version))
            {
                String loginText = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName()+"\n"+
                        "Form Version: "+form_version+ "(OK)";
                binding.llFooter.tvLogin.setText( loginText);



            } else {
                String loginText = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName()+"\n"+
                        "Form Version: "+form_version+ " (UPDATE)";
                Spannable wordtoSpan = new SpannableString(loginText);
                // Splitting on spaces isolates the (UPDATE) token, and peeling off the brackets
                // gives UPDATE. Its first index in the full text bounds the red span, which leaves
                // the brackets uncoloured.
                String[] split = loginText.split(" ");
                for (int i=0;i<split.length;i++) {
                    if (split[i].equalsIgnoreCase("(UPDATE)")) {
                        // the word inside the brackets is coloured red
                        String[] word = split[i].split("\\(")[1].split("\\)");
                        wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), loginText.indexOf(word[0]), loginText.indexOf(word[0])+word[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin .setText( wordtoSpan);
            }


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void setHeader() {
        binding.llHeader.tvHeader.setText(R.string.select_subject);
        binding.llHeader.ivBack.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stores the current time as the session cookie and restarts the logout timer. onPause
        // sets the cookie to 0 and stops the timer, so the timer runs only while this screen is in
        // front.
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(CommonSubjectActivity.this, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        appSession.setCookie(0L);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, matching the register call in onCreate, so EventBus
        // drops its reference to this activity.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Each touch refreshes the cookie time and restarts the logout timer, so the countdown
        // begins again from the latest interaction.
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(CommonSubjectActivity.this, this);
    }

    @Subscribe
    public void onEventMainThread(String flag) {
        // Only the interact_user string event opens the dialog that asks the user to re-enter the
        // password; other strings are ignored.
        if (flag != null && flag.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(this, this);
        }
    }

    @Override
    public void doLogout() {
        // Called through the logout timer listener; it only broadcasts an interact_user intent.
        Intent intent = new Intent("interact_user");
        sendBroadcast(intent);
    }

    @Override
    public void onRefresh() {
        // Reloads with the same DC or QC choice that onCreate made.
        getFromDB(isQCFrom ? "QC" : "DC");
    }

    private void setUpBackGround() {
        // The three known action types each set their own header and strip colour. Any other
        // non-null value keeps the select-subject header from setHeader and sets no colour. A null
        // action type gives the plain data collector header with a light green strip.
        if ((strActionType != null)) {
            switch (strActionType) {
                case "medical_reports":
                    binding.llHeader.tvHeader.setText(R.string.select_subject_medical_report);
                    binding.tvProjectName.setBackgroundColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.light_purple));
                    break;

                case "followup":
                    binding.llHeader.tvHeader.setText(R.string.select_subject_followup);
                    binding.tvProjectName.setBackgroundColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.light_blue));
                    break;
                case "tracking":
                    binding.llHeader.tvHeader.setText(R.string.select_subject_tracking);
                    binding.tvProjectName.setBackgroundColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.solid_pink));
                    break;
            }
        } else {
            binding.llHeader.tvHeader.setText(R.string.select_subject_data_collector);
            binding.tvProjectName.setBackgroundColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.light_green));
        }
    }

}
