/*
 * Lists the members of one household who have follow-up forms pending, and lets the user open a
 * contact-information dialog for any row. Each onResume runs AsycLoadData, whose onPostExecute
 * calls getFromDB on the main thread. getFromDB rebuilds the follow-up member table from generated
 * follow-ups, collects individual ids into stakeHolderIds through insertFollowFormList, then fills
 * arrForm from the member listing and sorts it. arrForm backs the main adapter, while the search
 * view swaps in adapters over filtered copies. A logout timer runs between onResume and onPause
 * and is restarted on every user interaction.
 */
package org.bralaza.activity.household;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.adapter.household.HHMemberFollowupAdapter;
import org.bralaza.database.DbHelper;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.household.HHFollowUpMemberListTable;
import org.bralaza.database.household.HHFollowupConfigurationTable;
import org.bralaza.database.household.HHGenerateFollowUpTable;
import org.bralaza.database.household.HHMemberListingTable;
import org.bralaza.databinding.ActivityFollowupStakeholderBinding;
import org.bralaza.fragment.household.HHContactInformationFragment;
import org.bralaza.model.household.HHFollowUpConfigurationModel;
import org.bralaza.model.household.HHFollowUpMemberModal;
import org.bralaza.model.household.HHGenerateFollowUpModel;
import org.bralaza.model.household.HHMemberListingModel;
import org.bralaza.utils.ClickListenerAdapterItem;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.HHListingInterface;
import org.bralaza.utils.LogOutTimerUtil;

/**
 * Acts as its own click listener, adapter item listener, logout listener and listing callback;
 * among those callbacks only onClick and doLogout do any work.
 */
public class HHMebmerFollowupListActivity extends AppCompatActivity implements View.OnClickListener, ClickListenerAdapterItem, LogOutTimerUtil.LogOutListener, HHListingInterface {
    private Context mContext;
    private static final String TAG = HHMebmerFollowupListActivity.class.getSimpleName();
    private ActivityFollowupStakeholderBinding binding;
    private AppSession appSession;

    /**
     * Filled from intent extras; strHHID comes from the "activity_id" extra and scopes every
     * household query and insert below.
     */
    private String strProjectId, strSiteID, strVillageID, strHHID;
    private Intent intent;

    private HHMemberFollowupAdapter mAdapter;
    /**
     * Backs the main adapter; getFromDB clears and refills it in place, so the adapter created in
     * setRecycler keeps seeing the same list object.
     */
    private List<HHMemberListingModel> arrForm = new ArrayList<>();
    private final static char CHAR_NEXT_LINE = '\n';

    /**
     * Writable handle shared by all database steps; each step reopens it through DbHelper when it
     * finds it closed.
     */
    private SQLiteDatabase myDatabase;

    /**
     * Individual ids gathered by insertFollowFormList during one getFromDB pass, without
     * duplicates; if it is empty after that pass, no rows are shown.
     */
    private List<String> stakeHolderIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_followup_stakeholder);
        mContext = this;
        appSession = new AppSession(this);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives String
        // events only while the activity exists.
        EventBus.getDefault().register(this);
        stakeHolderIds = new ArrayList<>();
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        // Order matters: every later query needs the intent values, getFormVersion replaces the
        // footer text set in getIds, and setRecycler must create mAdapter before onResume first
        // calls getFromDB.
        getIntentValues();
        getIds();
        setRecycler();
        setHeader();

        getFormVersion();
    }

    private void getFormVersion() {
        try {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            String formVersion = new ProjectFormVersionTable(myDatabase).getFormVersion(appSession.getUserId(), strProjectId);

            // The stored preference keyed by project id is compared with the form version in the
            // database; a match gets the plain suffix, and any difference gets the update suffix
            // with a highlighted word.
            if (CommonUtils.getPreferencesString(mContext, strProjectId).equalsIgnoreCase(formVersion)) {
                String logged_in = mContext.getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + mContext.getString(R.string.form_version) + formVersion + mContext.getString(R.string.ok_);
                binding.llFooter.tvLogin.setText(logged_in);
            } else {
                String logged_in = mContext.getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + mContext.getString(R.string.form_version) + formVersion + mContext.getString(R.string.update_);
                Spannable wordtoSpan = new SpannableString(logged_in);
                // Words are split on single spaces, so the marker is found only when it is its own
                // space-separated token.
                String[] split = logged_in.split(" ");
                // Colour the word inside "(UPDATE)" red
                for (int k = 0; k < split.length; k++) {
                    if (split[k].equalsIgnoreCase("(UPDATE)")) {
                        // For a token "(UPDATE)", splitting on "(" gives "" and "UPDATE)", and
                        // splitting that on ")" gives "UPDATE"; the span covers the first place
                        // that inner word occurs in the whole label, which is not necessarily
                        // inside the parentheses.
                        String split2[] = split[k].split("\\(");
                        String newString = split2[1];

                        String spilt3[] = newString.split("\\)");
                        newString = spilt3[0];

                        wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), logged_in.indexOf(newString), logged_in.indexOf(newString) + newString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(wordtoSpan);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the pending list: it clears the previous ids and the follow-up member table, loads
     * generated follow-ups, may extend them with nearest-date ones, and records the qualifying
     * entries. It then loads their members into arrForm, sorts them and refreshes the adapter.
     * Each database step catches and logs its own failure, so later steps still run with whatever
     * was loaded.
     */
    private void getFromDB() {
        stakeHolderIds.clear();
        try {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            HHFollowUpMemberListTable table = new HHFollowUpMemberListTable(myDatabase);
            // Every row in the follow-up member table is removed before insertFollowFormList
            // writes the current set.
            table.deleteAllEntries();

        } catch (Exception e) {
            e.printStackTrace();
        }
        List<HHGenerateFollowUpModel> listOfFormId = new ArrayList<>();
        try {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            HHGenerateFollowUpTable followUpTable = new HHGenerateFollowUpTable(myDatabase);
            listOfFormId.addAll(followUpTable.getGenerateFollowUpList(appSession.getUserId(), strProjectId));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // A blank model stands in when the configuration lookup throws, so the null checks below
        // simply skip nearest-day handling.
        HHFollowUpConfigurationModel model = new HHFollowUpConfigurationModel();
        if (listOfFormId.size() > 0) {
            try {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                HHFollowupConfigurationTable configurationTable = new HHFollowupConfigurationTable(myDatabase);
                // Only the first generated follow-up's form id decides the nearest-day
                // configuration for the whole list.
                model = configurationTable.getFollowUpConfigurationData(appSession.getUserId(), strProjectId, listOfFormId.get(0).form_id);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // With nearest-day calculation set to "1" and a minimum of N days, today's formatted
            // date is passed to getAddDayDate with offsets 1 through N. For N = 3 the offsets are
            // 1, 2 and 3, and every follow-up found is appended to listOfFormId.
            if (model.nearest_day_calculation != null && model.nearest_day_calculation.equalsIgnoreCase("1")) {
                if (model.minimum_days_for_nearest_cal != null && !model.minimum_days_for_nearest_cal.equalsIgnoreCase("")) {
                    for (int i = 1; i <= Integer.parseInt(model.minimum_days_for_nearest_cal); i++) {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        String nearestDate = CommonUtils.getAddDayDate(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())), i);
                        HHGenerateFollowUpTable generateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                        HHGenerateFollowUpModel generateFollowUpModel = generateFollowUpTable.getNearestGenerateFollowUp(appSession.getUserId(), strProjectId, nearestDate);
                        if (generateFollowUpModel != null)
                            listOfFormId.add(generateFollowUpModel);

                    }
                }
            }
        }
        // Only entries with both status and passed equal to "0" are written and counted; the
        // appended nearest-date entries go through the same filter.
        for (int i = 0; i < listOfFormId.size(); i++) {
            if (listOfFormId.get(i).status.equalsIgnoreCase("0") && (listOfFormId.get(i).passed).equalsIgnoreCase("0")) {
                insertFollowFormList(listOfFormId.get(i));
            }
        }

        // If no follow-up qualifies, stakeHolderIds stays empty and the list is cleared rather
        // than loaded.
        if (stakeHolderIds.size() > 0) {
            arrForm.clear();
            try {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                HHMemberListingTable listingTable = new HHMemberListingTable(myDatabase);
                arrForm.addAll(listingTable.getPendingMembersByIds(appSession.getUserId(), strProjectId, stakeHolderIds, strHHID));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A follow-up whose start date equals today's formatted date copies its end date onto
            // the member row with the same individual id, compared case-insensitively; other rows
            // keep whatever end date they already had.
            if(arrForm.size()>0) {
                for (int j = 0; j < arrForm.size(); j++) {
                    for (HHGenerateFollowUpModel followUpModel : listOfFormId) {
                        if (arrForm.get(j).getHhIndividualId().equalsIgnoreCase(followUpModel.individual_id) &&
                                followUpModel.start_date.equalsIgnoreCase(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())))) {
                            arrForm.get(j).setFollowup_end_date(followUpModel.start_date);
                            arrForm.get(j).setFollowup_end_date(followUpModel.end_date);
                        }
                    }

                }
            }else {
                // When the listing table returns no members for these ids, bare rows carrying only
                // the individual id are shown, so the follow-ups still appear.
                for (String itemMember : stakeHolderIds) {
                    HHMemberListingModel hhMemberListingModel = new HHMemberListingModel();
                    hhMemberListingModel.setHhIndividualId(itemMember);
                    arrForm.add(hhMemberListingModel);
                }
            }
            try {
                if (arrForm.size() > 0) {
                    // When both end dates are non-null and the left one is non-empty, the
                    // comparator orders by end date as strings, descending; it calls every other
                    // pair equal. Reversing afterwards gives ascending order for dated rows: "B",
                    // "A", "C" sort to C, B, A and reverse to A, B, C. Pairs counted as equal end
                    // up in the reverse of their prior relative order.
                    Collections.sort(arrForm, new Comparator<HHMemberListingModel>() {
                        @Override
                        public int compare(HHMemberListingModel lhs, HHMemberListingModel rhs) {
                            if (rhs.getFollowup_end_date() != null && lhs.getFollowup_end_date() != null) {
                                if (!lhs.getFollowup_end_date().equalsIgnoreCase("")) {
                                    return rhs.getFollowup_end_date().compareTo(lhs.getFollowup_end_date());
                                }
                                return 0;
                            }
                            return 0;
                        }
                    });
                    Collections.reverse(arrForm);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            arrForm.clear();
        }
        // notifyDataSetChanged reaches whichever adapter is current, which may be a filtered one
        // set by the search listener; runSearchAgain is then given the search view after arrForm
        // is rebuilt.
        mAdapter.notifyDataSetChanged();
        CommonUtils.runSearchAgain(binding.ivSearchView);
    }

    /**
     * Wires header buttons and fonts and writes footer text from the session; the household and
     * refused buttons get listeners but are hidden straight away.
     */
    private void getIds() {
        binding.tvHousehold.setOnClickListener(this);
        binding.tvRefused.setOnClickListener(this);
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvHousehold.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvRefused.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " "+ appSession.getFirstName());
        binding.tvProjectName.setText(appSession.getProjectTitle());

        binding.tvHousehold.setVisibility(View.GONE);
        binding.tvRefused.setVisibility(View.GONE);
        // A maximum width of Integer.MAX_VALUE lifts the search view's width cap so it can take
        // the full row.
        binding.ivSearchView.setMaxWidth(Integer.MAX_VALUE);
    }

    /**
     * Each field is overwritten only when its extra is present, so a missing extra leaves the
     * field null.
     */
    private void getIntentValues() {
        if (getIntent().getStringExtra("project_id") != null)
            strProjectId = getIntent().getStringExtra("project_id");
        if (getIntent().getStringExtra("activity_id") != null)
            strHHID = getIntent().getStringExtra("activity_id");

        if (getIntent().getStringExtra("hh_site_id") != null)
            strSiteID = getIntent().getStringExtra("hh_site_id");
        if (getIntent().getStringExtra("hh_village_id") != null)
            strVillageID = getIntent().getStringExtra("hh_village_id");
    }

    private void setHeader() {
        binding.llHeader.tvHeader.setText(R.string.completed_stakeholder);
        binding.tvProjectName.setBackgroundColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.light_blue));
        binding.llHeader.ivBack.setVisibility(View.GONE);
    }



    /**
     * Row clicks open HHContactInformationFragment for the item at the adapter's current position,
     * and the dialog's callback reruns getFromDB so the list shows any changes made there.
     */
    private void setRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        binding.rvForm.setLayoutManager(linearLayoutManager);
        mAdapter = new HHMemberFollowupAdapter(mContext, arrForm, this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getPositionItem indexes arrForm, which holds the same rows as this adapter.
                HHMemberListingModel details = arrForm.get(mAdapter.getPositionItem());
                HHContactInformationFragment.newInstance(details.getProjectId(), details.getSiteId(),
                        details.getVillageId(), details.getHhId(),
                        details.getHhIndividualId(),
                        details.getUid(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getFromDB();
                            }
                        }).show(((FragmentActivity) mContext).getSupportFragmentManager(), "Contact Info");
            }
        });
        binding.rvForm.setAdapter(mAdapter);
        binding.ivSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // A non-empty query builds a fresh list of rows whose individual id, household id
                // or header value contains the lowercased query; for "ab", a row with id "XAB1"
                // matches. The adapter is replaced rather than filtered, so afterwards mAdapter
                // points at the new one.
                if (!newText.equalsIgnoreCase("")) {
                    final List<HHMemberListingModel> listForm = new ArrayList<>();
                    for (int j = 0; j < arrForm.size(); j++) {
                        // Matches the ids and the header value shown on the row.
                        HHMemberListingModel model = arrForm.get(j);
                        String query = newText.toLowerCase();
                        if ((model.getHhIndividualId() != null && model.getHhIndividualId().toLowerCase().contains(query))
                                || (model.getHhId() != null && model.getHhId().toLowerCase().contains(query))
                                || (model.getHeaderValue() != null && model.getHeaderValue().toLowerCase().contains(query)))
                            listForm.add(model);
                    }
                    mAdapter = new HHMemberFollowupAdapter(mContext, listForm, HHMebmerFollowupListActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Positions come from the filtered adapter, so the row is looked up in
                            // listForm, not in arrForm.
                            HHMemberListingModel details = listForm.get(mAdapter.getPositionItem());
                            HHContactInformationFragment.newInstance(details.getProjectId(), details.getSiteId(),
                                    details.getVillageId(), details.getHhId(),
                                    details.getHhIndividualId(),
                                    details.getUid(), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getFromDB();
                                        }
                                    }).show(((FragmentActivity) mContext).getSupportFragmentManager(), "Contact Info");
                        }
                    });
                } else {
                    // An empty query restores an adapter over the full arrForm.
                    mAdapter = new HHMemberFollowupAdapter(mContext, arrForm, HHMebmerFollowupListActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HHMemberListingModel details = arrForm.get(mAdapter.getPositionItem());
                            HHContactInformationFragment.newInstance(details.getProjectId(), details.getSiteId(),
                                    details.getVillageId(), details.getHhId(),
                                    details.getHhIndividualId(),
                                    details.getUid(), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getFromDB();
                                        }
                                    }).show(((FragmentActivity) mContext).getSupportFragmentManager(), "Contact Info");
                        }
                    });
                }
                binding.rvForm.setAdapter(mAdapter);
                // Returning false leaves the search view's default handling in place.
                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the back button id is handled; the household and refused buttons registered in
        // getIds fall through with no action.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onClickItem(View view, int pos) {
    }

    @Override
    public void onClickListing(Object object) {
        HHMemberListingModel hhMemberListingModel = (HHMemberListingModel) object;
    }

    @Override
    public void onViewClickListing(Object object) {
        HHMemberListingModel hhMemberListingModel = (HHMemberListingModel) object;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the int extra "common_result" is read and logged, defaulting to 0 when it is
        // absent.
        if (resultCode == RESULT_OK) {
            int intValue = data.getIntExtra("common_result", 0);
            Log.e(TAG, "intValue : " + intValue);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the session cookie and stopping the timer pairs with onResume, which sets the
        // cookie to the current time and starts the timer again.
        appSession.setCookie(0);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void doLogout() {
        // Sends a broadcast with the "interact_user" action; the EventBus subscriber below reacts
        // to a String event with the same text.
        this.sendBroadcast(new Intent("interact_user"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded on every resume, so returning from another screen shows the current
        // follow-ups.
        new AsycLoadData().execute();
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Any user interaction restarts the logout timer, so the countdown measures idle time.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Subscribe
    public void onEventMainThread(String event) {
        // Only the "interact_user" event opens the re-enter password dialog; other strings are
        // ignored.
        if (event != null) {
            if (event.equalsIgnoreCase("interact_user"))
                CommonUtils.openDialogToReEnterPass(HHMebmerFollowupListActivity.this, HHMebmerFollowupListActivity.this);
        }
    }

    /**
     * Shows a progress dialog and waits about 100 ms off the main thread. It then runs getFromDB
     * on the main thread in onPostExecute and dismisses the dialog one second later.
     */
    class AsycLoadData extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            getFromDB();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                }
            }, 1000);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(mContext, "", getString(R.string.ple_wait));
        }
    }

    /**
     * Records one generated follow-up for this household. It reads the form configuration, removes
     * existing rows for the same household, individual and form, then inserts a fresh in-progress
     * row and adds the individual id to stakeHolderIds. A missing configuration leaves form name
     * and question type empty rather than null.
     */
    public void insertFollowFormList(HHGenerateFollowUpModel hhGenerateFollowUpModel) {
        HHFollowUpConfigurationModel configurationData = null;
        try {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            HHFollowupConfigurationTable configurationTable = new HHFollowupConfigurationTable(myDatabase);
            configurationData = configurationTable.getFollowUpConfigurationData(appSession.getUserId(), strProjectId, hhGenerateFollowUpModel.form_id);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // This table instance is built from the context, unlike the one used for the insert, which
        // reuses myDatabase.
        HHFollowUpMemberListTable membersListTable = new HHFollowUpMemberListTable(mContext);
        membersListTable.deleteAllExisingEntries(strHHID, hhGenerateFollowUpModel.individual_id, hhGenerateFollowUpModel.form_id);
        HHFollowUpMemberModal modal = new HHFollowUpMemberModal();
        modal.form_id = hhGenerateFollowUpModel.form_id;
        modal.project_id = strProjectId;
        modal.household_id = strHHID;
        if (configurationData != null && configurationData.form_name != null)
            modal.form_name = configurationData.form_name;
        else
            modal.form_name = "";
        modal.individual_id = hhGenerateFollowUpModel.individual_id;
        // The start and end dates fill both the follow-up window and the form start and due dates.
        modal.start_date = hhGenerateFollowUpModel.start_date;
        modal.end_date = hhGenerateFollowUpModel.end_date;
        modal.generate_id = hhGenerateFollowUpModel.generateId;
        modal.user_id = appSession.getUserId();
        modal.form_start_date = hhGenerateFollowUpModel.start_date;
        modal.count_no = hhGenerateFollowUpModel.count_no;
        modal.repeatition_type = "";
        modal.form_due_date = hhGenerateFollowUpModel.end_date;
        if (configurationData != null && configurationData.form_question_type != null)
            modal.form_question_type = configurationData.form_question_type;
        else
            modal.form_question_type = "";
        modal.is_transfer = "0";
        modal.is_offline = "1";

        // The contains check keeps each individual listed once, even when several of their forms
        // qualify.
        if (modal.individual_id != null && !stakeHolderIds.contains(modal.individual_id))
            stakeHolderIds.add(modal.individual_id);

        if (!myDatabase.isOpen())
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        HHFollowUpMemberListTable menListTable = new HHFollowUpMemberListTable(myDatabase);
        // The row is written with the user id, the fixed value 1, the role id and the status
        // "inprogress".
        menListTable.insertIntoTable(modal, appSession.getUserId(), 1, appSession.getRoleId(), "inprogress");
    }

}
