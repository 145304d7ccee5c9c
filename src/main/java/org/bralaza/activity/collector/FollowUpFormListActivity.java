/*
 * Lists a stakeholder's follow-up forms. They are loaded from the follow-up stakeholder table into
 * arrForm, the list given to the adapter, and reloaded on every resume. onCreate reads the intent
 * extras first, because the footer, the id line and the adapter constructor all use those fields.
 * It then shows the form version and marks it for update when the version kept in preferences
 * differs from the table's. Results of the alert screen come back through onActivityResult: 1 is
 * passed on to the caller and closes this screen, and 2 clears the table and rebuilds it from
 * today's pending generated follow-ups.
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
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.common.AlertOkCancelActivity;
import org.bralaza.adapter.common.FollowUpFormAdapter;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FollowUpConfigurationTable;
import org.bralaza.database.FollowUpStackHolderListTable;
import org.bralaza.database.GenerateFollowUpTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.databinding.ActivityFollowUpFormBinding;
import org.bralaza.model.FollowUpConfigurationModel;
import org.bralaza.model.FollowUpStackHolderModal;
import org.bralaza.model.GenerateFollowUpModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;

/* This activity lists the follow-up forms of a stakeholder.
 * */
public class FollowUpFormListActivity extends AppCompatActivity implements View.OnClickListener,
        LogOutTimerUtil.LogOutListener {

    private static final String TAG = FollowUpFormListActivity.class.getSimpleName();
    private ActivityFollowUpFormBinding binding;
    private Context mContext;
    /**
     * qcType and strTransferOut start empty and are only replaced by non-empty extras, so they are
     * never null. The other ids stay null when their extras are missing.
     */
    private String strProjectId, strActivityId, strSubjectId, strFormId, strStakeHolderId,
            strBatchId, qcType = "", strTransferOut = "";
    private SQLiteDatabase myDataBase;
    private AppSession appSession;
    private FollowUpFormAdapter mAdapter;
    /**
     * Passed to the adapter constructor and then cleared and refilled in place by getFromDB before
     * notifyDataSetChanged.
     */
    private List<FollowUpStackHolderModal> arrForm = new ArrayList<>();
    private boolean isFromQC;
    private String actionType;
    private int isOffline = 0;
    /**
     * Static, so it is shared by all instances and keeps the last subject_name received when a
     * later intent omits that extra.
     */
    public static String strsubjectName;
    private List<String> skipFormIds;
    private Intent intent;
    private String strUID;
    /**
     * From the is_above extra, false when absent; in this class it is only passed to the adapter.
     */
    private boolean isAbove;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_follow_up_form);
        mContext = this;
        appSession = new AppSession(this);
        //Initialize MyDataBase instance
        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        // Registered here and unregistered in onDestroy so this instance gets the String events
        // handled by onEventMainThread.
        EventBus.getDefault().register(this);
        // Must run before getIds and setRecycler, which display the fields it fills and pass them
        // on.
        getIntentValues();//This method use for getting intent values
        getIds();//This method use for getting resource ids
        setRecycler();
        setHeader();//This method use for setting header
        // Runs after getIds and replaces the footer login text set there with one that also
        // carries the form version.
        getFormVersion();//This method use for getting current form version
    }

    @Subscribe
    public void onEventMainThread(String received) {
        // Only interact_user, in any letter case, opens the password dialog; null and other
        // strings are ignored.
        if (received != null && received.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(FollowUpFormListActivity.this, this);
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Called on every touch or key event, so the logout timer is started anew while the user
        // keeps interacting.
        LogOutTimerUtil.startLogoutTimer(FollowUpFormListActivity.this, this);
    }

    /*
     * This method shows the form version in the footer and highlights it when an update is needed.
     * */
    private void getFormVersion() {
        // Any exception, such as a failed query or a null preference value, is caught and printed,
        // and the footer then keeps the text set by getIds.
        try {
            //Initialize MyDataBase instance
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            ProjectFormVersionTable mProjectVersionTable = new ProjectFormVersionTable(myDataBase);
            //Get current Project Version Form
            String strVersion = mProjectVersionTable.getFormVersion(appSession.getUserId(),
                    strProjectId);
            // The version kept in preferences under the project id is compared, ignoring case,
            // with the table's version. A match appends (OK) with no space; a mismatch appends a
            // space and (UPDATE).
            String formVersion = CommonUtils.getPreferencesString(mContext, strProjectId);
            String strShowVersion = "";
            if (formVersion.equalsIgnoreCase(strVersion))
                strShowVersion = getResources().getString(R.string.logged_in) + " "
                        + appSession.getFirstName() + "\nForm Version: " + strVersion + "(OK)";
            else
                strShowVersion = getResources().getString(R.string.logged_in) + " "
                        + appSession.getFirstName() + "\nForm Version: " + strVersion + " (UPDATE)";
            Spannable spannableString = new SpannableString(strShowVersion);
            // On a mismatch the text is split on spaces and the token (UPDATE) is found. Splitting
            // it on the parentheses gives UPDATE, and the first UPDATE in the text is coloured
            // red. For version 7 the text ends in Form Version: 7 (UPDATE), and the span covers
            // those six letters.
            if (!formVersion.equalsIgnoreCase(strVersion)) {
                String strArr[] = strShowVersion.split(" ");
                for (int i = 0; i < strArr.length; i++) {
                    if (strArr[i].equalsIgnoreCase("(UPDATE)")) {
                        String strNew[] = strArr[i].split("\\(");
                        String myactualString = strNew[1];
                        String mystr[] = myactualString.split("\\)");
                        String nameToColor = mystr[0];
                        spannableString.setSpan(new ForegroundColorSpan(Color.RED),
                                strShowVersion.indexOf(nameToColor),
                                strShowVersion.indexOf(nameToColor) + nameToColor.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                // The coloured span is set only in the mismatch case; a match sets the plain
                // string.
                binding.llFooter.tvLogin.setText(spannableString);
            } else
                binding.llFooter.tvLogin.setText(strShowVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * This method use for getting resource ids from layout for this screen.
     * */
    private void getIds() {
        //Set onclick event
        binding.tvHousehold.setOnClickListener(this);
        binding.tvRefused.setOnClickListener(this);
        // The project name, header and both status buttons use the button font from CommonUtils.
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvHousehold.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvRefused.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " "
                + appSession.getFirstName());
        // Shows the static subject name, which can come from an earlier launch when this intent
        // had no subject_name.
        binding.tvProjectName.setText(strsubjectName);
        // Stakeholder id and UID are shown on two lines; a missing extra shows as the text null.
        binding.tvId.setText("SID: " + strStakeHolderId + "\n" + "UID: " + strUID);
        // Both status buttons keep their click listeners and fonts but are hidden here.
        binding.tvHousehold.setVisibility(View.GONE);
        binding.tvRefused.setVisibility(View.GONE);
    }

    /*
     * This method use for get intent values which user get from previous acitivty.
     * */
    private void getIntentValues() {
        // Each string extra is copied only when present. The later ones must also be non-empty, so
        // an empty extra keeps the field's default.
        if (getIntent().getStringExtra("project_id") != null)
            strProjectId = getIntent().getStringExtra("project_id");

        if (getIntent().getStringExtra("activity_id") != null)
            strActivityId = getIntent().getStringExtra("activity_id");

        if (getIntent().getStringExtra("subject_id") != null)
            strSubjectId = getIntent().getStringExtra("subject_id");

        isAbove=getIntent().getBooleanExtra("is_above",false);

        if (getIntent().getStringExtra("uid") != null)
            strUID = getIntent().getStringExtra("uid");

        if (getIntent().getStringExtra("stakeholder_id") != null)
            strStakeHolderId = getIntent().getStringExtra("stakeholder_id");

        if (getIntent().getStringExtra("form_id") != null)
            strFormId = getIntent().getStringExtra("form_id");

        if (getIntent().getStringExtra("subject_name") != null)
            strsubjectName = getIntent().getStringExtra("subject_name");

        if (getIntent().getStringExtra("qc_type") != null &&
                getIntent().getStringExtra("qc_type").length() > 0)
            qcType = getIntent().getStringExtra("qc_type");

        if (getIntent().getStringExtra("qc_type") != null &&
                getIntent().getStringExtra("qc_type").length() > 0)
            qcType = getIntent().getStringExtra("qc_type");

        if (getIntent().getStringExtra("transfer_out") != null &&
                getIntent().getStringExtra("transfer_out").length() > 0)
            strTransferOut = getIntent().getStringExtra("transfer_out");

        if (getIntent().getStringExtra("btach_id") != null &&
                getIntent().getStringExtra("btach_id").length() > 0)
            strBatchId = getIntent().getStringExtra("btach_id");

        if (getIntent().getStringExtra("action_type") != null &&
                getIntent().getStringExtra("action_type").length() > 0)
            actionType = getIntent().getStringExtra("action_type");

        // isQCasDC defaults to false and is_synced to 0 when absent; both go to the adapter, and
        // is_synced also goes to the alert screens.
        isFromQC = getIntent().getBooleanExtra("isQCasDC", false);
        isOffline = getIntent().getIntExtra("is_synced", 0);
    }

    /*
     * This method use for setting header of acitivty.
     * */
    private void setHeader() {
        // Sets the follow-up form title, hides the header back arrow and tints the project bar
        // light blue.
        binding.llHeader.tvHeader.setText(R.string.select_followup_form);
        binding.llHeader.ivBack.setVisibility(View.GONE);
        binding.llProj.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_blue));
    }

    /*
     * This method sets up the list of follow-up forms.
     * */
    private void setRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        binding.rvForm.setLayoutManager(linearLayoutManager);
        // Runs in onCreate after getIntentValues, so the constructor receives the filled ids. The
        // list stays empty until onResume calls getFromDB.
        mAdapter = new FollowUpFormAdapter(FollowUpFormListActivity.this, arrForm, strStakeHolderId,
                qcType, strProjectId, isOffline, isFromQC, strTransferOut,actionType,strUID,isAbove);
        binding.rvForm.setAdapter(mAdapter);
    }

    @Override
    public void doLogout() {//This method override from LogOutListener for getting callback when time out.
        sendBroadcast(new Intent("interact_user"));
    }

    /*This method replaces the stakeholder's entries for the given generated follow-up form with a new
    entry built from the model and the form configuration. */
    public void insertFollowFormList(GenerateFollowUpModel model) {
        // Looks up the configuration for the model's form in this project, activity and subject.
        // If the lookup throws or returns null, the method stops before deleting anything, so
        // existing entries stay.
        FollowUpConfigurationModel formObj = null;
        try {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            formObj = new FollowUpConfigurationTable(myDataBase).getFollowUpConfigurationData(appSession
                    .getUserId(), strProjectId, strActivityId, strSubjectId, model.form_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (formObj == null)
            return;

        // The database is reopened before each table step in case it was closed in between.
        if (!myDataBase.isOpen())
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        // Deleting first makes this call replace, rather than add to, the entries for this
        // screen's stakeholder and the model's form.
        new FollowUpStackHolderListTable(myDataBase).deleteAllExisingEntries(strStakeHolderId, model.form_id);

        FollowUpStackHolderModal mObj = new FollowUpStackHolderModal();
        mObj.form_id = model.form_id;
        mObj.project_id = strProjectId;
        mObj.activity_id = strActivityId;
        mObj.subject_id = strSubjectId;
        mObj.form_name = formObj.form_name;
        mObj.stackholder_id = model.stakeholder_id;
        // The generated follow-up's start and end dates serve both as the entry's range and as its
        // form start and due dates.
        mObj.start_date = model.start_date;
        mObj.end_date = model.end_date;
        mObj.generate_id = model.generateId;
        mObj.count_no = model.count_no;
        mObj.user_id = appSession.getUserId();
        mObj.form_start_date = model.start_date;
        mObj.repeatition_type = "";
        mObj.form_due_date = model.end_date;
        // Form name and question type come from the configuration row; the ids and count come from
        // the model.
        mObj.form_question_type = formObj.form_question_type;
        // New entries are marked as not transferred and offline, with an empty repetition type.
        mObj.is_transfer = "0";
        mObj.is_offline = "1";

        if (!myDataBase.isOpen())
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        // Inserted for the session user and role with the status inprogress.
        new FollowUpStackHolderListTable(myDataBase).insertIntoTable(mObj,
                appSession.getUserId(), 1, appSession.getRoleId(), "inprogress");
    }

    @Override

    /*
     * This method use for getting result of alert box.
     * */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is handled the same way. Only RESULT_OK is acted on, and a missing
        // common_result reads as 0, which changes nothing.
        if (resultCode == RESULT_OK) {
            int intValue = data.getIntExtra("common_result", 0);
            Log.e(TAG, "intValue : " + intValue);

            // 1 passes common_result 1 on to the screen that started this one, then closes this
            // one.
            if (intValue == 1) {//Pass the result back to the previous screen
                Intent intent = new Intent();
                intent.putExtra("common_result", 1);
                setResult(RESULT_OK, intent);
                finish();
            } else if (intValue == 2) {//Rebuild the follow-up forms that start today
                try {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    new FollowUpStackHolderListTable(myDataBase).deleteAllEntries();
                } catch (Exception e) {
                    // A failed delete is only printed; the rebuild below still runs.
                    e.printStackTrace();
                }
                List<GenerateFollowUpModel> list = new ArrayList<>();
                try {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    GenerateFollowUpTable mTable = new GenerateFollowUpTable(myDataBase);
                    list.addAll(mTable.getGenerateFollowUpList(appSession.getUserId(), strProjectId,
                            strActivityId, strSubjectId));
                } catch (Exception e) {
                    // A failed load leaves the list empty, so nothing is inserted and the reload
                    // shows what the table still holds.
                    e.printStackTrace();
                }
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).status.equalsIgnoreCase("0") &&
                            list.get(i).start_date.equalsIgnoreCase(CommonUtils.getDateFormate(
                                    String.valueOf(System.currentTimeMillis())))) {
                        insertFollowFormList(list.get(i));
                    }
                }
                // Reloads arrForm from the table so the adapter shows the rebuilt entries.
                getFromDB();
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // All four ids must be present; otherwise the tap is ignored without a message.
            case R.id.tvHousehold://For switch household status when household active
                if (strStakeHolderId == null || strProjectId == null || strActivityId == null
                        || strSubjectId == null)
                    return;
                intent = new Intent(mContext, AlertOkCancelActivity.class);
                intent.putExtra("alertType", "household_lock");
                intent.putExtra("stakeholder_id", strStakeHolderId);
                intent.putExtra("project_id", strProjectId);
                intent.putExtra("activity_id", strActivityId);
                intent.putExtra("subject_id", strSubjectId);
                intent.putExtra("form_id", strFormId);
                intent.putExtra("is_synced", isOffline);
                // Both alerts use request code 6, and their result comes back through
                // onActivityResult.
                startActivityForResult(intent, 6);
                break;
            case R.id.tvRefused:
                if (strStakeHolderId == null || strProjectId == null || strActivityId == null
                        || strSubjectId == null)
                    return;
                intent = new Intent(mContext, AlertOkCancelActivity.class);
                intent.putExtra("alertType", "refusal");
                intent.putExtra("stakeholder_id", strStakeHolderId);
                intent.putExtra("project_id", strProjectId);
                intent.putExtra("activity_id", strActivityId);
                intent.putExtra("subject_id", strSubjectId);
                intent.putExtra("form_id", strFormId);
                intent.putExtra("is_synced", isOffline);
                startActivityForResult(intent, 6);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the cookie and stopping the timer pairs with onResume, which stores the current
        // time and starts the timer again.
        appSession.setCookie(0);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    protected void onDestroy() {
        // Balances the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so table changes made while this screen was paused are shown.
        getFromDB();
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(FollowUpFormListActivity.this, this);
    }

    private void getFromDB() {
        // arrForm is cleared first and filled from a separate list, so a failing query leaves the
        // screen with an empty list.
        arrForm.clear();
        List<FollowUpStackHolderModal> list = new ArrayList<>();
        try {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            FollowUpStackHolderListTable mTable = new FollowUpStackHolderListTable(myDataBase);
            // Entries for the session user and this screen's project, activity, subject and
            // stakeholder.
            list.addAll(mTable.getAllFormByIds(appSession.getUserId(), strProjectId, strActivityId,
                    strSubjectId, strStakeHolderId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        arrForm.addAll(list);
        mAdapter.notifyDataSetChanged();
    }
}
