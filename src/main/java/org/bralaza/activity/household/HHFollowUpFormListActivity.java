/*
 * Shows the follow-up forms due for one household individual and keeps a local member-list table
 * in step with the generated follow-up schedule. onCreate reads the ids from the launching intent
 * and then sets up the header, footer and list. Every onResume calls getFromDB, which reads
 * generated follow-ups (plus nearby-dated ones when the form's configuration asks for them) and
 * writes each pending one into the member-list table through insertFollowFormList. It then reloads
 * that table into the arrForm list that the adapter also holds. An activity result of 1 is passed
 * back to the caller, while a result of 2 rebuilds the member-list table from follow-ups starting
 * today before reloading.
 */
package org.bralaza.activity.household;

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
import org.bralaza.adapter.household.HHFollowUpFormAdapter;
import org.bralaza.database.DbHelper;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.household.HHFollowUpMemberListTable;
import org.bralaza.database.household.HHFollowupConfigurationTable;
import org.bralaza.database.household.HHGenerateFollowUpTable;
import org.bralaza.database.household.HHUserDefineHouseholdIdTable;
import org.bralaza.databinding.ActivityFollowUpFormBinding;
import org.bralaza.model.household.HHFollowUpConfigurationModel;
import org.bralaza.model.household.HHFollowUpMemberModal;
import org.bralaza.model.household.HHGenerateFollowUpModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;

/**
 * Implements the logout-timer callback and the click listener, and passes itself as both context
 * and listener to LogOutTimerUtil and CommonUtils.openDialogToReEnterPass.
 */
public class HHFollowUpFormListActivity extends AppCompatActivity implements LogOutTimerUtil.LogOutListener, View.OnClickListener {

    private static final String TAG = HHFollowUpFormListActivity.class.getSimpleName();

    private AppSession appSession;
    private ActivityFollowUpFormBinding binding;
    private Context mContext;
    private SQLiteDatabase myDataBase;
    /**
     * Filled from intent extras in getIntentValues; an absent extra leaves a field null, and these
     * same values are passed to the adapter and to every table query.
     */
    private String strProjectId, strIndividualID, strHHID, strVillageID, strSiteId;
    private HHFollowUpFormAdapter mAdapter;
    /**
     * The adapter receives this same list instance in setRecycler, so getFromDB clears and refills
     * it in place instead of assigning a new list; notifyDataSetChanged then redraws from it.
     */
    private List<HHFollowUpMemberModal> arrForm = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(HHFollowUpFormListActivity.this, R.layout.activity_follow_up_form);
        mContext = this;
        appSession = new AppSession(mContext);
        // Opened once here; each later database use checks isOpen and fetches a new writable
        // handle from DbHelper if the handle has been closed.
        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        EventBus.getDefault().register(this);
        // Must run before getIds and setRecycler, which read the ids it stores.
        getIntentValues();
        getIds();

        // The adapter is created here, before onResume calls getFromDB, which calls
        // notifyDataSetChanged on mAdapter.
        setRecycler();
        setHeader();
        getFormVersion();
    }

    /**
     * Compares the version date stored for this user and project with the preference string kept
     * under the project id. An equal value (ignoring case) shows "(OK)"; otherwise it shows
     * "(UPDATE)" with that word coloured red. Any exception is only printed, leaving the footer
     * text set earlier by getIds.
     */
    private void getFormVersion() {
        try {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            String strVersionDate = new ProjectFormVersionTable(myDataBase).getFormVersion(appSession.getUserId(), strProjectId);
            if (CommonUtils.getPreferencesString(mContext, strProjectId).equalsIgnoreCase(strVersionDate)) {
                String strStatus = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName()
                        + "\nForm Version: " + strVersionDate + "(OK)";
                binding.llFooter.tvLogin.setText(strStatus);
            } else {
                String strStatus = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName()
                        + "\nForm Version: " + strVersionDate + " (UPDATE)";
                Spannable word = new SpannableString(strStatus);
                String[] strings = strStatus.split(" ");
                // Colour the "UPDATE" word red
                for (int k = 0; k < strings.length; k++) {
                    if (strings[k].equalsIgnoreCase("(UPDATE)")) {
                        // Trace: the token "(UPDATE)" splits on "(" into "" and "UPDATE)". Index 1
                        // then splits on ")" into "UPDATE", whose first occurrence in strStatus
                        // gives the span start, and its length of 6 gives the end.
                        String strSplit = strings[k].split("\\(")[1];
                        String[] finalSplit = strSplit.split("\\)");
                        word.setSpan(new ForegroundColorSpan(Color.RED), strStatus.indexOf(finalSplit[0]),
                                strStatus.indexOf(finalSplit[0]) + finalSplit[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(word);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears arrForm, runs deleteExisingEntries for this household and individual, collects
     * generated follow-ups, inserts each pending one, then reads the member-list table back into
     * arrForm. A failed query inside a try is logged and leaves its list empty rather than
     * stopping the rebuild.
     */
    private void getFromDB() {
        arrForm.clear();
        if (!myDataBase.isOpen())
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        HHFollowUpMemberListTable followUpMemberListTable = new HHFollowUpMemberListTable(myDataBase);
        followUpMemberListTable.deleteExisingEntries(strHHID, strIndividualID);

        List<HHGenerateFollowUpModel> arrList = new ArrayList<>();

        try {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            HHGenerateFollowUpTable generateFollowUpTable = new HHGenerateFollowUpTable(myDataBase);
            arrList.addAll(generateFollowUpTable.getGenerateFollowUpListByID(appSession.getUserId(), strProjectId, strHHID, strIndividualID));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts as an empty model, so if the lookup below throws, the nearest-day checks see its
        // unset fields and make no extra lookups.
        HHFollowUpConfigurationModel configurationModel = new HHFollowUpConfigurationModel();
        if (arrList.size() > 0) {

            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                HHFollowupConfigurationTable configurationTable = new HHFollowupConfigurationTable(myDataBase);
                // Only the first generated row's form id selects the configuration used for the
                // nearest-day rule.
                configurationModel = configurationTable.getFollowUpConfigurationData(appSession.getUserId(), strProjectId, arrList.get(0).form_id);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Nearby follow-ups of this household and individual are looked up only when the
            // form's configuration sets nearest_day_calculation to "1".
            if (configurationModel.nearest_day_calculation != null && configurationModel.nearest_day_calculation.equalsIgnoreCase("1")) {
                if (configurationModel.minimum_days_for_nearest_cal != null && !configurationModel.minimum_days_for_nearest_cal.equalsIgnoreCase("")) {
                    // Offsets run from 1 up to the parsed value inclusive. For "3", getAddDayDate
                    // is called with today's formatted date and 1, 2 and 3 in turn, and each
                    // non-null match is appended to arrList. A zero or negative value makes no
                    // lookups.
                    for (int i = 1; i <= Integer.parseInt(configurationModel.minimum_days_for_nearest_cal); i++) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        HHGenerateFollowUpModel nearestFollowUpModel = new HHGenerateFollowUpTable(myDataBase).getGenerateFollowUpByDate(appSession.getUserId(), strProjectId, strHHID, strIndividualID,
                                CommonUtils.getAddDayDate(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())), i));
                        if (nearestFollowUpModel != null) {
                            arrList.add(nearestFollowUpModel);
                        }
                    }
                }
            }
        }

        // Only rows whose status and passed values are both "0" are written. Each write goes
        // through insertFollowFormList, which loads the configuration again for that row's form.
        for (int i = 0; i < arrList.size(); i++) {
            if (arrList.get(i).status.equalsIgnoreCase("0") && arrList.get(i).passed.equalsIgnoreCase("0")) {
                insertFollowFormList(arrList.get(i));
            }
        }

        try {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            HHFollowUpMemberListTable memberListTable = new HHFollowUpMemberListTable(myDataBase);
            arrForm.addAll(memberListTable.getAllFormByIds(appSession.getUserId(), strProjectId, strHHID, strIndividualID));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter holds this same list object, so the refilled rows appear without creating a
        // new adapter.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Each extra is copied only when present, so a missing one keeps the field's previous value,
     * which is null on first creation.
     */
    private void getIntentValues() {

        if (getIntent().getStringExtra("project_id") != null)
            strProjectId = getIntent().getStringExtra("project_id");

        if (getIntent().getStringExtra("hh_site_id") != null)
            strSiteId = getIntent().getStringExtra("hh_site_id");

        if (getIntent().getStringExtra("hh_village_id") != null)
            strVillageID = getIntent().getStringExtra("hh_village_id");

        if (getIntent().getStringExtra("hh_id") != null)
            strHHID = getIntent().getStringExtra("hh_id");

        if (getIntent().getStringExtra("hh_individual_Id") != null)
            strIndividualID = getIntent().getStringExtra("hh_individual_Id");
    }

    /**
     * Binds the listeners and fonts, fills the footer with the last sync time and the login name,
     * and shows the user-defined household id. The id, household and refused views are then
     * hidden.
     */
    private void getIds() {

        binding.tvHousehold.setOnClickListener(this);
        binding.tvRefused.setOnClickListener(this);

        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvHousehold.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvRefused.setTypeface(CommonUtils.setFontButton(mContext));

        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());

        // Reopens with a readable handle here, while every other reopen check in this class asks
        // for a writable one.
        if (!myDataBase.isOpen())
            myDataBase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
        HHUserDefineHouseholdIdTable table = new HHUserDefineHouseholdIdTable(myDataBase);
        binding.tvProjectName.setText("HHID: " + table.getUserDefineID(appSession.getUserId(), strVillageID, strHHID));

        binding.tvId.setVisibility(View.GONE);
        binding.tvHousehold.setVisibility(View.GONE);
        binding.tvRefused.setVisibility(View.GONE);
    }

    private void setRecycler() {

        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        binding.rvForm.setLayoutManager(llm);
        // The id strings are passed by value at creation time, so later reassignments of these
        // fields do not reach the adapter.
        mAdapter = new HHFollowUpFormAdapter(HHFollowUpFormListActivity.this, arrForm, strIndividualID, strProjectId, strSiteId, strVillageID, strHHID);
        binding.rvForm.setAdapter(mAdapter);
    }

    private void setHeader() {
        binding.llHeader.tvHeader.setText(R.string.select_followup_form);
        binding.llHeader.ivBack.setVisibility(View.GONE);

        binding.llProj.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_blue));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void doLogout() {
        // Registered as the listener with LogOutTimerUtil in onResume and onUserInteraction; it
        // only sends the "interact_user" broadcast.
        sendBroadcast(new Intent("interact_user"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here refreshes the list whenever the activity comes back to the front,
        // including after a screen started from it closes.
        getFromDB();
        // Stores the resume time in the session; onPause resets it to 0.
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(HHFollowUpFormListActivity.this, HHFollowUpFormListActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        appSession.setCookie(0L);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops EventBus from keeping a reference to this instance after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Restarts the logout timer on every user interaction, so the timeout counts from the most
        // recent one.
        LogOutTimerUtil.startLogoutTimer(HHFollowUpFormListActivity.this, HHFollowUpFormListActivity.this);
    }

    @Subscribe
    public void onEventMainThread(String event) {
        if (event != null) {
            if (event.equalsIgnoreCase("interact_user")) {
                CommonUtils.openDialogToReEnterPass(HHFollowUpFormListActivity.this, HHFollowUpFormListActivity.this);
            }
        }
    }

    /**
     * Loads the form's configuration and runs deleteAllExisingEntries for this household,
     * individual and form. It then inserts a model built from the follow-up's dates, ids and
     * count, together with the user id, 1, the role id and "inprogress".
     */
    public void insertFollowFormList(HHGenerateFollowUpModel generateFollowUpModel) {

        HHFollowUpConfigurationModel configurationModel = null;
        try {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            HHFollowupConfigurationTable configurationTable = new HHFollowupConfigurationTable(myDataBase);
            configurationModel = configurationTable.getFollowUpConfigurationData(appSession.getUserId(), strProjectId, generateFollowUpModel.form_id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!myDataBase.isOpen())
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        HHFollowUpMemberListTable memberListTable = new HHFollowUpMemberListTable(myDataBase);
        memberListTable.deleteAllExisingEntries(strHHID, strIndividualID, generateFollowUpModel.form_id);

        HHFollowUpMemberModal mFollowModel = new HHFollowUpMemberModal();

        mFollowModel.form_id = generateFollowUpModel.form_id;
        mFollowModel.project_id = strProjectId;
        mFollowModel.household_id = strHHID;
        // If the configuration lookup threw, configurationModel is still null and this read throws
        // NullPointerException, so the name falls back to an empty string. The question type below
        // falls back to "Question Wise" in the same way.
        try {
            mFollowModel.form_name = configurationModel.form_name;
        } catch (Exception e) {
            e.printStackTrace();
            mFollowModel.form_name = "";
        }
        mFollowModel.individual_id = generateFollowUpModel.individual_id;
        mFollowModel.start_date = generateFollowUpModel.start_date;
        mFollowModel.end_date = generateFollowUpModel.end_date;
        mFollowModel.generate_id = generateFollowUpModel.generateId;
        mFollowModel.count_no = generateFollowUpModel.count_no;
        mFollowModel.user_id = appSession.getUserId();
        // The form start and due dates repeat the follow-up's start and end dates, and the
        // repetition type is left empty.
        mFollowModel.form_start_date = generateFollowUpModel.start_date;
        mFollowModel.repeatition_type = "";
        mFollowModel.form_due_date = generateFollowUpModel.end_date;
        try {
            mFollowModel.form_question_type = configurationModel.form_question_type;
        } catch (Exception e) {
            e.printStackTrace();
            mFollowModel.form_question_type = "Question Wise";
        }
        mFollowModel.is_transfer = "0";
        mFollowModel.is_offline = "1";

        if (!myDataBase.isOpen())
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        memberListTable = new HHFollowUpMemberListTable(myDataBase);
        memberListTable.insertIntoTable(mFollowModel, appSession.getUserId(), 1, appSession.getRoleId(), "inprogress");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, and a missing "common_result" extra reads as
        // 0, which matches neither branch.
        if (resultCode == RESULT_OK) {
            int intValue = data.getIntExtra("common_result", 0);
            Log.e(TAG, "intValue : " + intValue);
            // Value 1 passes the same result on to this activity's caller and then closes this
            // activity.
            if (intValue == 1) {

                Intent intent = new Intent();
                intent.putExtra("common_result", 1);
                setResult(RESULT_OK, intent);
                finish();

            } else if (intValue == 2) {

                try {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    HHFollowUpMemberListTable memberListTable = new HHFollowUpMemberListTable(myDataBase);
                    // Called with no ids, before rows for this household and individual are
                    // inserted again below.
                    memberListTable.deleteAllEntries();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                List<HHGenerateFollowUpModel> arr = new ArrayList<>();

                try {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    HHGenerateFollowUpTable generateFollowUpTable = new HHGenerateFollowUpTable(myDataBase);
                    arr.addAll(generateFollowUpTable.getGenerateFollowUpListByID(appSession.getUserId(), strProjectId, strHHID, strIndividualID));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                for (int i = 0; i < arr.size(); i++) {
                    // The filter here is status "0" together with a start date equal to today's
                    // formatted date, not the passed flag used in getFromDB. The getFromDB call
                    // that follows then applies its own filter and inserts over the same generated
                    // rows.
                    if (arr.get(i).status.equalsIgnoreCase("0") && arr.get(i).start_date.equalsIgnoreCase(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())))) {
                        insertFollowFormList(arr.get(i));
                    }
                }

                getFromDB();
            }
        }
    }
}
