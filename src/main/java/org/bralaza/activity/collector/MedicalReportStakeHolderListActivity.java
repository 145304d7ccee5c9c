/*
 * Lists the stakeholders whose medical report is still pending for one project and medical form
 * type, and lets the user open either the report forms or the stakeholder's details for a row.
 * onCreate reads the intent extras, binds the header and footer views, creates the adapter and
 * shows the form version. onResume then rebuilds the list from the local database each time the
 * screen comes back. Records from GenerateMedicalReport are filtered by end date and given a
 * header text taken from the stakeholder tables, then sorted and pushed to the adapter. The screen
 * also runs the shared logout timer, and asks for the password again when an "interact_user" event
 * arrives.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.adapter.common.FollowUpStakeHolderListAdapter;
import org.bralaza.database.CompletedStakeholderListTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.GenerateMedicalReport;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.database.PendingStakholderDetailsTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.StakeholderIdsTable;
import org.bralaza.databinding.ActivityFollowUpFormBinding;
import org.bralaza.model.GenerateFollowUpModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.ClickListenerAdapterItem;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;

/**
 * a class to display stake holder list pending for final medical report
 */
public class MedicalReportStakeHolderListActivity extends AppCompatActivity implements ClickListenerAdapterItem, LogOutTimerUtil.LogOutListener {

    private static final String TAG = FollowUpStakeHolderListActivity.class.getSimpleName();
    private Context mContext;
    private AppSession appSession;
    private ActivityFollowUpFormBinding binding;
    /**
     * The adapter is built on this same list object, so getFromDB clears and refills it in place
     * and then notifies the adapter instead of replacing it.
     */
    private List<StakeHolderListModel> arrForm = new ArrayList<>();
    /**
     * Holds the rows kept by the date filter in getFromDB before their header text is filled in
     * and they are copied into arrForm.
     */
    private List<StakeHolderListModel> stakeHolderIds = new ArrayList<>();
    private String strProjectId;
    private String strTransferOut = "";
    private boolean isFromQC;
    private String qcType = "";
    private Intent intent;
    private int isOffline = 0;
    private SQLiteDatabase myDatabase;
    private FollowUpStakeHolderListAdapter mAdapter;
    private String strHouseHoldStatus;
    private String strAreaStatus;
    private String strRefusalStatus;
   private String strMedicalType;
    private static final char CHAR_NEXT_LINE = '\n';

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(MedicalReportStakeHolderListActivity.this, R.layout.activity_follow_up_form);
        mContext = MedicalReportStakeHolderListActivity.this;
        appSession = new AppSession(mContext);
        EventBus.getDefault().register(this);
        // The same open check and reopen comes before every table access in this class, so a
        // closed handle is replaced rather than used.
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();//intializing database
        getIntentValues();
        getIds();
        setRecycler();
        setHeader();
        getFormVersion();

    }


    /**
     * a method to display the form version in the footer of the screen
     */
    private void getFormVersion() {
        try {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            String formVersion = new ProjectFormVersionTable(myDatabase).getFormVersion(appSession.getUserId(), strProjectId);
            // The version saved in preferences under the project id is compared with the one
            // stored for this user and project, ignoring case; a match shows "(OK)" and anything
            // else shows "(UPDATE)".
            if (CommonUtils.getPreferencesString(mContext, strProjectId).equalsIgnoreCase(formVersion)) {
                String strUserName = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + formVersion + "(OK)";
                binding.llFooter.tvLogin.setText(strUserName);
            } else {
                String strUserName = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + formVersion + " (UPDATE)";

                Spannable spannable = new SpannableString(strUserName);

                // This only colours the word inside the brackets. Splitting on spaces finds the
                // token "(UPDATE)"; splitting it on "(" gives "UPDATE)", and splitting that on ")"
                // gives "UPDATE". The red span then runs from the first index of "UPDATE" in the
                // text for 6 characters.
                final String[] split = strUserName.split(" ");
                for (int i = 0; i < split.length; i++) {
                    if (split[i].equalsIgnoreCase("(UPDATE)")) {

                        final String tempString = split[i].split("\\(")[1];
                        final String[] tempArr = tempString.split("\\)");
                        spannable.setSpan(new ForegroundColorSpan(Color.RED), strUserName.indexOf(tempArr[0]), strUserName.indexOf(tempArr[0]) + tempArr[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(spannable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * a method to fetch data from database and set to adapter
     */
    private void getFromDB() {
        // Both lists are cleared first because this runs on every onResume, so rows are not
        // appended twice.
        stakeHolderIds.clear();
        arrForm.clear();
        List<GenerateFollowUpModel> records = new ArrayList<>();

        try {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            records.addAll(new GenerateMedicalReport(myDatabase).getAllStakeListProject(appSession.getUserId(), strProjectId, strMedicalType));
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (GenerateFollowUpModel model : records) {
            // A record is kept only when CommonUtils.isAfterOrEqualDate accepts the current time,
            // in seconds since the epoch, together with the record's end_date. Every other record
            // is left off the list.
            if (CommonUtils.isAfterOrEqualDate(System.currentTimeMillis() / 1000, model.end_date)) {
                StakeHolderListModel stakeHolderModel = new StakeHolderListModel();
                stakeHolderModel.stackholder_id = model.stakeholder_id;
                stakeHolderModel.generate_id = model.generate_id;
                stakeHolderModel.project_id = model.project_id;
                stakeHolderModel.activity_id = model.activity_id;
                stakeHolderModel.subject_id = model.subject;
                stakeHolderModel.headerValue = model.headerValue;

                stakeHolderIds.add(stakeHolderModel);
            }
        }

        for (StakeHolderListModel model : stakeHolderIds) {

            if (model.stakeholder_case_data == null) {
                try {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    model.stakeholder_case_data = new StakeholderIdsTable(myDatabase).getSingleDetails(appSession.getUserId(), model.stackholder_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A missing or empty header is rebuilt from the stored stakeholder rows. When no
            // stakeholder row is found, the header becomes an empty string.
            if (model.headerValue == null || model.headerValue.equalsIgnoreCase("")) {
                StakeHolderListModel stackHolderModel = null;
                try {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    stackHolderModel = new CompletedStakeholderListTable(myDatabase).getOneCompletedStakeHoldersById(model.stackholder_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This lookup runs after the completed-table lookup and assigns the same variable,
                // so the pending table's result is what the code below uses.
                try {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    stackHolderModel = new PendingStakeHolderListTable(myDatabase).getOnePendingStakeHoldersBy(model.stackholder_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (stackHolderModel != null) {
                    stackHolderModel.stackholder_detail = new ArrayList<>();
                    try {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        PendingStakholderDetailsTable detailsTable = new PendingStakholderDetailsTable(myDatabase);
                        stackHolderModel.stackholder_detail.addAll(detailsTable.getPendingStakeHoldersDetails(model.stackholder_id));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String temp = "";
                    // Only detail rows at index 0, 1 or 2 that have a non-empty answer add a "key
                    // : answer" line. For example, with answers at indexes 0 and 2 and an empty
                    // one at 1, the header gets two lines, and rows from index 3 on are ignored.
                    // If the detail list is empty the loop does not run and headerValue keeps its
                    // earlier value.
                    for (int i = 0; i < stackHolderModel.stackholder_detail.size(); i++) {
                        if (stackHolderModel.stackholder_detail.get(i).question_answer != null && stackHolderModel.stackholder_detail.get(i).question_answer.length() > 0) {
                            if (i < 3)
                                temp = new StringBuilder().append(temp).append(stackHolderModel.stackholder_detail.get(i).question_key).append(" : ").append(stackHolderModel.stackholder_detail.get(i).question_answer).append(CHAR_NEXT_LINE).toString();

                        } else {
                            temp = new StringBuilder().append(temp).append("").toString();
                        }
                        model.headerValue = temp;
                    }
                } else {
                    model.headerValue = new StringBuilder().append("").append("").toString();
                }
            }
            arrForm.add(model);
        }
        // The comparator sorts by stackholder_id string in descending order, and the reverse that
        // follows turns it into ascending order. For example, "12","3","45" sorts to "45","3","12"
        // and ends as "12","3","45", which is string order rather than numeric order.
        if (arrForm.size() > 0)
            Collections.sort(arrForm, new Comparator<StakeHolderListModel>() {
                public int compare(StakeHolderListModel v1, StakeHolderListModel v2) {
                    return v2.stackholder_id.compareTo(v1.stackholder_id);
                }
            });
        Collections.reverse(arrForm);


        // The adapter must already exist, which holds because setRecycler runs in onCreate before
        // onResume first calls this method.
        mAdapter.notifyDataSetChanged();

    }

    private void getIds() {
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvHousehold.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvRefused.setTypeface(CommonUtils.setFontButton(mContext));

        binding.llFooter.tvTime.setText(appSession.getLastSync());
        // This footer text is replaced by getFormVersion at the end of onCreate. It remains only
        // if that method fails before setting the text.
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        binding.tvProjectName.setText(appSession.getProjectTitle());

        binding.tvHousehold.setVisibility(View.GONE);
        binding.tvRefused.setVisibility(View.GONE);//refusals and households are hidden on this screen
    }

    /**
     * a method to fetch data passed via intents
     */
    private void getIntentValues() {
        // Each extra is copied only when present, so a missing extra leaves the field null.
        // strProjectId is used later for both the form version lookup and the database query.
        if (getIntent().getStringExtra("project_id") != null) {
            strProjectId = getIntent().getStringExtra("project_id");

        }
        if (getIntent().getStringExtra("key_medical_form_type") != null) {
            strMedicalType = getIntent().getStringExtra("key_medical_form_type");

        }
    }

    /**
     * a method to set the title for this activity
     */
    private void setHeader() {
        binding.llHeader.tvHeader.setText(R.string.pending_for_medical);
        binding.llHeader.ivBack.setVisibility(View.GONE);
        binding.llProj.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_purple));

    }

    private void setRecycler() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        binding.rvForm.setLayoutManager(manager);
        mAdapter = new FollowUpStakeHolderListAdapter(mContext, arrForm, this);
        binding.rvForm.setAdapter(mAdapter);
    }



    @Override
    public void doLogout() {
        // Called by LogOutTimerUtil when the logout timer fires. It only sends the "interact_user"
        // broadcast and does not end the session here.
        sendBroadcast(new Intent("interact_user"));
    }


    @Override
    public void onClickItem(View v, int position) {
        switch (v.getId()) {

            // The tvReject button opens the medical report forms for this row. It passes the
            // generate id and medical type along with the stakeholder ids.
            case R.id.tvReject:
                intent = new Intent(mContext, MedicalReportFormsListActivity.class);
                intent.putExtra("medical_generate_id", arrForm.get(position).generate_id);
                intent.putExtra("stakeholder_id", arrForm.get(position).stackholder_id);
                intent.putExtra("project_id", strProjectId);
                intent.putExtra("activity_id", arrForm.get(position).activity_id);
                intent.putExtra("subject_id", arrForm.get(position).subject_id);
                intent.putExtra("key_medical_form_type",strMedicalType);
                // True only when the session role matches AppConstant.SUPERVISOR_ID, ignoring
                // case.
                intent.putExtra("isQCasDC", appSession.getRoleId().equalsIgnoreCase(AppConstant.SUPERVISOR_ID));
                // A row without its own form_id falls back to the form id stored in the session.
                intent.putExtra("form_id", arrForm.get(position).form_id == null ? appSession.getFormId() : arrForm.get(position).form_id);

                mContext.startActivity(intent);
                break;
            case R.id.tvView:
                // The view action passes the same ids and form fallback as the report action, but
                // no generate id and no medical type.
                intent = new Intent(mContext, ViewStakeHolderActivity.class);
                intent.putExtra("stakeholder_id", arrForm.get(position).stackholder_id);
                intent.putExtra("project_id", strProjectId);
                intent.putExtra("activity_id", arrForm.get(position).activity_id);
                intent.putExtra("subject_id", arrForm.get(position).subject_id);
                intent.putExtra("form_id", arrForm.get(position).form_id == null ? appSession.getFormId() : arrForm.get(position).form_id);

                mContext.startActivity(intent);
                break;

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The session cookie is set to 0 while the screen is paused and to the current time in
        // milliseconds on resume. The timer is stopped here and started again in onResume.
        appSession.setCookie(0);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded on each resume, so changes made in the screens opened from
        // onClickItem show up when the user comes back.
        getFromDB();
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);

    }

    @Subscribe
    public void onEventMainThread(String str) {
        // The dialog opens only for the exact "interact_user" string, ignoring case. Any other
        // String event posted on the EventBus is ignored.
        if (str != null && str.equalsIgnoreCase("interact_user"))
            CommonUtils.openDialogToReEnterPass(MedicalReportStakeHolderListActivity.this, MedicalReportStakeHolderListActivity.this);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Each touch or key press starts the logout timer again through LogOutTimerUtil.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so no events are delivered to this activity
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
