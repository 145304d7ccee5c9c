/*
 * Shows the households that have pending follow-up forms for the current user and project, with a
 * search box that filters the list. Each time the screen resumes, a short background task hands
 * control back to getFromDB on the main thread. getFromDB rebuilds the follow-up member table from
 * the generated follow-up rows, collecting the individual ids it inserts, and then resolves those
 * ids to household rows that back the adapter. The fields stakeHolderIds, individualIds and
 * arrForm are shared state that getFromDB resets and insertFollowFormList fills during that pass.
 * Session handling pairs onResume with onPause (cookie and logout timer) and onCreate with
 * onDestroy (EventBus registration).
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
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.adapter.household.HHFollowupAdapter;
import org.bralaza.database.DbHelper;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.household.HHFollowUpMemberListTable;
import org.bralaza.database.household.HHFollowupConfigurationTable;
import org.bralaza.database.household.HHGenerateFollowUpTable;
import org.bralaza.database.household.HHListingTable;
import org.bralaza.database.household.HHMemberListingTable;
import org.bralaza.databinding.ActivityFollowupStakeholderBinding;
import org.bralaza.model.household.HHFollowUpConfigurationModel;
import org.bralaza.model.household.HHFollowUpMemberModal;
import org.bralaza.model.household.HHGenerateFollowUpModel;
import org.bralaza.model.household.HHListingModel;
import org.bralaza.utils.ClickListenerAdapterItem;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.HHListingInterface;
import org.bralaza.utils.LogOutTimerUtil;

public class HHFollowupListActivity extends AppCompatActivity implements View.OnClickListener, ClickListenerAdapterItem, LogOutTimerUtil.LogOutListener, HHListingInterface
{
    private static final String TAG = HHMebmerFollowupListActivity.class.getSimpleName();
    private ActivityFollowupStakeholderBinding binding;
    /**
     * Filled from the launching intent, and strProjectId scopes every query; strHHID is
     * overwritten with the household of each follow-up row inserted.
     */
    private String strProjectId, strSiteID, strVillageID, strHHID;
    private HHFollowupAdapter mAdapter;
    /**
     * Individual ids already queued during the current getFromDB pass, used so each id is appended
     * to individualIds once.
     */
    private List<String> stakeHolderIds;
    private static final char CHAR_NEXT_LINE = '\n';
    private Context mContext;
    private AppSession appSession;
    private Intent intent;
    /**
     * The list the adapter is built on; it is cleared and refilled in place so the adapter created
     * in setRecycler sees the new rows.
     */
    private List<HHListingModel> arrForm = new ArrayList<>();
    private SQLiteDatabase myDatabase;
    /**
     * Comma-joined form of stakeHolderIds, passed to the member listing query to resolve household
     * ids.
     */
    private String individualIds = "";

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.iv_back)
        {
            finish();
        }
    }

    @Override
    public void onClickItem(View v, int position)
    {
        switch (v.getId())
        {
        }
    }

    @Override
    public void onClickListing(Object object)
    {
        HHListingModel hhListingModel = (HHListingModel) object;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_followup_stakeholder);
        mContext = this;
        appSession = new AppSession(this);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        stakeHolderIds = new ArrayList<>();
        // One writable handle for the whole activity; each database step below reopens it through
        // DbHelper if it has been closed.
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        // getIntentValues must run before getFormVersion, because strProjectId keys both the
        // version lookup and the stored preference.
        getIntentValues();
        getIds();
        // setRecycler creates mAdapter here, before onResume triggers getFromDB, which calls
        // notifyDataSetChanged on it.
        setRecycler();
        setHeader();
        // Runs after getIds, so its footer text replaces the plain login text set there.
        getFormVersion();
    }

    /**
     * Compares the form version stored for this user and project with the value saved in
     * preferences under the project id, and writes a footer line ending in the OK or UPDATE
     * suffix.
     */
    private void getFormVersion()
    {
        try
        {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            String strFormversion = new ProjectFormVersionTable(myDatabase).getFormVersion(appSession.getUserId(), strProjectId);
            if (CommonUtils.getPreferencesString(mContext, strProjectId).equalsIgnoreCase(strFormversion))
            {
                String strFormVersion = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + getString(R.string.form_version) + strFormversion + getString(R.string.ok_);
                binding.llFooter.tvLogin.setText(strFormVersion);
            } else
            {
                String strFormVersion = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + getString(R.string.form_version) + strFormversion + getString(R.string.update_);

                // Highlight the UPDATE marker in red
                Spannable span = new SpannableString(strFormVersion);
                // Splits the footer text on spaces and looks for a token that equals "(UPDATE)"
                // ignoring case; if the update string does not form such a token, no colour is
                // applied.
                String[] array = strFormVersion.split(" ");
                for (int i = 0; i < array.length; i++)
                {
                    if (array[i].equalsIgnoreCase("(UPDATE)"))
                    {
                        // Takes the text between the parentheses; for the token "(UPDATE)" this
                        // gives "UPDATE", and the red span covers those 6 characters at their
                        // first occurrence in the whole string.
                        String strDemo = array[i].split("\\(")[1];
                        String strSecond = strDemo.split("\\)")[0];
                        span.setSpan(new ForegroundColorSpan(Color.RED), strFormVersion.indexOf(strSecond), strFormVersion.indexOf(strSecond) + strSecond.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }
                }
                binding.llFooter.tvLogin.setText(span);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Shows a progress dialog, waits briefly off the main thread, then loads data on the main
     * thread in onPostExecute, since getFromDB touches the adapter and views.
     */
    class AsycLoadData extends AsyncTask<Void, Void, Void>
    {
        private ProgressDialog progressDialog;


        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(mContext, "", getString(R.string.ple_wait));

        }

        @Override
        protected Void doInBackground(Void... params)
        {
            try
            {
                Thread.sleep(100);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            getFromDB();
            // The dialog stays up for one more second after getFromDB returns, then is dismissed
            // if it was created.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                }
            }, 1000);
        }
    }

    /**
     * An extra that is missing leaves the field at its current value, null on first creation.
     */
    private void getIntentValues()
    {
        if (getIntent().getStringExtra("project_id") != null)
            strProjectId = getIntent().getStringExtra("project_id");
        if (getIntent().getStringExtra("hh_site_id") != null)
            strSiteID = getIntent().getStringExtra("hh_site_id");
        if (getIntent().getStringExtra("hh_village_id") != null)
            strVillageID = getIntent().getStringExtra("hh_village_id");
    }

    /**
     * Rebuilds the follow-up member table and the household list from scratch. Only generated
     * follow-ups whose status and passed flags are both "0" become member rows, and only
     * households linked to those members are shown.
     */
    private void getFromDB()
    {
        // Resets the per-pass id collections before insertFollowFormList appends to them, so ids
        // from a previous resume do not leak in.
        stakeHolderIds.clear();
        individualIds = "";
        try
        {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            // Empties the member table before reinserting, so the table holds only rows from this
            // pass.
            new HHFollowUpMemberListTable(myDatabase).deleteAllEntries();
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        List<HHGenerateFollowUpModel> generateFollowUpModels = new ArrayList<>();
        try
        {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            generateFollowUpModels.addAll(new HHGenerateFollowUpTable(myDatabase).getGenerateFollowUpList(appSession.getUserId(), strProjectId));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // Stays as an empty model when there are no generated follow-ups or the lookup fails, so
        // the null checks below skip the nearest-day step.
        HHFollowUpConfigurationModel followUpConfigurationData = new HHFollowUpConfigurationModel();

        if (generateFollowUpModels.size() > 0)
        {
            try
            {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                // The configuration is read only for the form of the first generated follow-up and
                // applied to the whole list.
                followUpConfigurationData = new HHFollowupConfigurationTable(myDatabase).getFollowUpConfigurationData(appSession.getUserId(), strProjectId, generateFollowUpModels.get(0).form_id);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            if (followUpConfigurationData.nearest_day_calculation != null && followUpConfigurationData.nearest_day_calculation.equalsIgnoreCase("1"))
            {
                if (followUpConfigurationData.minimum_days_for_nearest_cal != null && !followUpConfigurationData.minimum_days_for_nearest_cal.equalsIgnoreCase(""))
                {
                    // When nearest-day calculation is on, looks one day ahead at a time from today
                    // up to the configured count; for a count of 3 it queries today+1, today+2 and
                    // today+3, and appends each follow-up found to the list.
                    for (int i = 1; i <= Integer.parseInt(followUpConfigurationData.minimum_days_for_nearest_cal); i++)
                    {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        HHGenerateFollowUpModel generateFollowUpModel = new HHGenerateFollowUpTable(myDatabase).getNearestGenerateFollowUp(appSession.getUserId(), strProjectId, CommonUtils.getAddDayDate(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())), i));
                        if (generateFollowUpModel != null)
                        {
                            generateFollowUpModels.add(generateFollowUpModel);
                        }
                    }
                }

            }
        }
        for (int i = 0; i < generateFollowUpModels.size(); i++)
        {
            // Rows appended by the nearest-day loop are checked against the same two flags as the
            // original rows.
            if (generateFollowUpModels.get(i).status.equalsIgnoreCase("0") && generateFollowUpModels.get(i).passed.equalsIgnoreCase("0"))
            {
                insertFollowFormList(generateFollowUpModels.get(i));
            }
        }

        // No qualifying follow-up leaves stakeHolderIds empty, and the list is cleared instead of
        // queried.
        if (stakeHolderIds.size() > 0)
        {
            arrForm.clear();
            try
            {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                // Maps the collected individual ids to household ids, which then select the
                // household rows shown.
                String strHIDs = new HHMemberListingTable(myDatabase).getHIDs(appSession.getUserId(), strProjectId,individualIds);

                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                arrForm.addAll(new HHListingTable(myDatabase).getHH(appSession.getUserId(), strProjectId, strHIDs));
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            try
            {
                if (arrForm.size() > 0)
                {
                    // The comparator orders by follow-up end date from latest to earliest, and the
                    // reverse turns that into earliest first; rows with a missing or empty date
                    // compare as equal to any other row.
                    Collections.sort(arrForm, new Comparator<HHListingModel>()
                    {
                        @Override
                        public int compare(HHListingModel aStart, HHListingModel aEnd)
                        {
                            if (aEnd.getFollowup_end_date() != null && aStart.getFollowup_end_date() != null && !aStart.getFollowup_end_date().equalsIgnoreCase(""))
                                return (aEnd.getFollowup_end_date().compareTo(aStart.getFollowup_end_date()));
                            return 0;
                        }
                    });
                    Collections.reverse(arrForm);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        } else
            arrForm.clear();
        // Redraws whichever adapter mAdapter holds; while a search filter is active that is an
        // adapter over the filtered list built by the search listener, not over arrForm.
        mAdapter.notifyDataSetChanged();
        CommonUtils.runSearchAgain(binding.ivSearchView);
    }

    /**
     * Sets fonts and footer text and hides the household and refused tabs; the search view gets an
     * unlimited maximum width so it can stretch across the toolbar.
     */
    private void getIds()
    {

        binding.tvHousehold.setOnClickListener(this);
        binding.tvRefused.setOnClickListener(this);
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvHousehold.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvRefused.setTypeface(CommonUtils.setFontButton(mContext));

        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        binding.tvProjectName.setText(appSession.getProjectTitle());
        binding.tvHousehold.setVisibility(View.GONE);
        binding.tvRefused.setVisibility(View.GONE);
        binding.ivSearchView.setMaxWidth(Integer.MAX_VALUE);

    }

    private void setRecycler()
    {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);

        binding.rvForm.setLayoutManager(layoutManager);

        // The activity is passed as the click listener, so adapter events arrive in onClickListing
        // and onViewClickListing.
        mAdapter = new HHFollowupAdapter(mContext, arrForm, this);
        binding.rvForm.setAdapter(mAdapter);

        binding.ivSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText)
            {
                // Each change of the query builds a new adapter: over a filtered copy when text is
                // present, or over arrForm when the box is cleared.
                if (!newText.equalsIgnoreCase(""))
                {
                    List<HHListingModel> arrFilterData = new ArrayList<>();

                    for (int i = 0; i < arrForm.size(); i++)
                    {
                        // Matches the ids and the header value shown on the row.
                        HHListingModel model = arrForm.get(i);
                        // Matching is a case-insensitive substring test on household id, uid,
                        // user-defined id or header value; a null field never matches.
                        String query = newText.toLowerCase();
                        if ((model.getHhId() != null && model.getHhId().toLowerCase().contains(query))
                                || (model.getUid() != null && model.getUid().toLowerCase().contains(query))
                                || (model.getUserDefinedId() != null && model.getUserDefinedId().toLowerCase().contains(query))
                                || (model.getHeaderValue() != null && model.getHeaderValue().toLowerCase().contains(query)))
                            arrFilterData.add(model);
                    }
                    mAdapter = new HHFollowupAdapter(mContext, arrFilterData, HHFollowupListActivity.this);
                } else
                {
                    mAdapter = new HHFollowupAdapter(mContext, arrForm, HHFollowupListActivity.this);
                }

                binding.rvForm.setAdapter(mAdapter);
                return false;
            }
        });

    }

    private void setHeader()
    {
        binding.llHeader.tvHeader.setText(R.string.completed_stakeholder);
        binding.tvProjectName.setBackgroundColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.light_blue));
        // The back icon is hidden, so the iv_back branch in onClick is not reachable from this
        // header.
        binding.llHeader.ivBack.setVisibility(View.GONE);

    }


    /**
     * Receives string events posted to EventBus; only "interact_user" opens the dialog asking the
     * user to re-enter the password.
     */
    @Subscribe
    public void onEventMainThread(String cause)
    {
        if (cause != null && cause.equalsIgnoreCase("interact_user"))
        {
            CommonUtils.openDialogToReEnterPass(HHFollowupListActivity.this, this);
        }
    }

    /**
     * Clears the session cookie and stops the logout timer; onResume sets the cookie to the
     * current time and starts the timer again.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        appSession.setCookie(0);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    protected void onDestroy()
    {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloads the list on every resume, so data changed on other screens appears when the user
        // comes back.
        new AsycLoadData().execute();
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    public void onUserInteraction()
    {
        super.onUserInteraction();
        // Any touch or key restarts the logout timer, so it measures idle time.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    public void doLogout()
    {
        // Called when the logout timer expires; sends the "interact_user" action as a system
        // broadcast, which is separate from the EventBus event handled above.
        sendBroadcast(new Intent("interact_user"));
    }

    /**
     * Turns one generated follow-up into a member row: it looks up the form configuration, removes
     * any earlier row for the same household, individual and form, then inserts a fresh row marked
     * "inprogress".
     */
    public void insertFollowFormList(HHGenerateFollowUpModel d)
    {
        HHFollowUpConfigurationModel followUpConfigurationModel = null;
        try
        {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            followUpConfigurationModel = new HHFollowupConfigurationTable(myDatabase).getFollowUpConfigurationData(appSession.getUserId(), strProjectId, d.form_id);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        strHHID = d.household_id;
        // Deleting first means calling this repeatedly for the same household, individual and form
        // keeps a single row for that combination.
        new HHFollowUpMemberListTable(mContext).deleteAllExisingEntries(strHHID, d.individual_id, d.form_id);
        HHFollowUpMemberModal followUpMemberModal = new HHFollowUpMemberModal();
        followUpMemberModal.form_id = d.form_id;
        followUpMemberModal.project_id = strProjectId;
        followUpMemberModal.household_id = strHHID;
        // Form name and question type fall back to empty strings when the configuration is missing
        // or the lookup failed.
        if (followUpConfigurationModel != null && followUpConfigurationModel.form_name != null)
            followUpMemberModal.form_name = followUpConfigurationModel.form_name;
        else
            followUpMemberModal.form_name = "";
        followUpMemberModal.individual_id = d.individual_id;
        followUpMemberModal.start_date = d.start_date;
        followUpMemberModal.end_date = d.end_date;
        followUpMemberModal.generate_id = d.generateId;
        followUpMemberModal.user_id = appSession.getUserId();
        followUpMemberModal.form_start_date = d.start_date;
        followUpMemberModal.count_no = d.count_no;
        followUpMemberModal.repeatition_type = "";
        // The due date is the follow-up's end date, and the form start date repeats its start
        // date.
        followUpMemberModal.form_due_date = d.end_date;
        if (followUpConfigurationModel != null && followUpConfigurationModel.form_question_type != null)
            followUpMemberModal.form_question_type = followUpConfigurationModel.form_question_type;
        else
            followUpMemberModal.form_question_type = "";
        followUpMemberModal.is_transfer = "0";
        followUpMemberModal.is_offline = "1";

        // Records each individual once per pass; for ids "12", "15", "12" in that order
        // individualIds becomes "12,15".
        if (followUpMemberModal.individual_id != null && !stakeHolderIds.contains(followUpMemberModal.individual_id)) {
            stakeHolderIds.add(followUpMemberModal.individual_id);
            individualIds = individualIds.equalsIgnoreCase("") ? followUpMemberModal.individual_id: individualIds + "," + followUpMemberModal.individual_id;
        }
        if (!myDatabase.isOpen())
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        new HHFollowUpMemberListTable(myDatabase).insertIntoTable(followUpMemberModal, appSession.getUserId(), 1, appSession.getRoleId(), "inprogress");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK)
        {
            // Only a successful result is read, and the "common_result" value, 0 when absent, is
            // just logged.
            int intValue = data.getIntExtra("common_result", 0);
            Log.e(TAG, "intValue : " + intValue);
        }
    }

    @Override
    public void onViewClickListing(Object object)
    {
        // Opens the details screen for the tapped household, passing its own project, site and
        // village ids rather than the values this activity was started with.
        HHListingModel genericHHDataModel = (HHListingModel) object;
        Intent intent = new Intent(mContext, HHViewDetailsActivity.class);
        intent.putExtra("project_id", genericHHDataModel.getProjectId());
        intent.putExtra("hh_site_id", genericHHDataModel.getSiteId());
        intent.putExtra("hh_village_id", genericHHDataModel.getVillageId());
        intent.putExtra("hh_id", genericHHDataModel.getHhId());
        intent.putExtra("uid", genericHHDataModel.getUid());
        startActivity(intent);
    }
}
