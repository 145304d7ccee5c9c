/*
 * Shows one data-collection form split into sections, one swipeable page per section, with a
 * horizontal tab strip kept in step with the pager in both directions. onCreate must read the
 * intent before building views, because the id label, fragment arguments and section list all come
 * from it. getfromDB must run after getIds, because it fills the tab list that formAdapter already
 * holds. For each section that has questions, getfromDB seeds the tracking answer table once, then
 * builds the tab and page for that section. The footer shows the logged-in name and the form
 * version, and the activity also keeps the logout idle timer and EventBus registration tied to its
 * lifecycle.
 */
package org.bralaza.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
import org.bralaza.R;
import org.bralaza.activity.collector.StudyFormActivity;
import org.bralaza.adapter.common.HorizontalAdapter;
import org.bralaza.database.DbHelper;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.databinding.ActivitySectionWiseFormBinding;
import org.bralaza.fragment.common.TrackingSectionGroupWiseFragment;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.GroupSectionWiseModel;
import org.bralaza.model.HorizontalModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.RecyclerItemClickListener;
import org.bralaza.utils.SkipQuestionListeners;
import org.bralaza.utils.ViewReturnListener;

/**
 * Location results reach gotLocation, which ignores them, so LocationTracker is only started here.
 */
public class TrackingSectionWiseActivity extends AppCompatActivity implements View.OnClickListener, LocationResult, ViewReturnListener, SkipQuestionListeners, LogOutTimerUtil.LogOutListener {

    private static String TAG = StudyFormActivity.class.getSimpleName();
    private ActivitySectionWiseFormBinding binding;
    private AppSession appSession;
    private Activity mContext;
    /**
     * Filled from intent extras; any extra that is absent leaves its field null, and addFragment
     * passes the null on to each section fragment.
     */
    private String strFormId, strStakeHolderId, strGenerateSchedule, strUID, strProjectId, strActivityId, strSubjectId, strQcType, strBatchId, strIsFrom, strGenerateId, strActionType;
    /**
     * Holds one tab per section, at the same index as its pager page; the click and page listeners
     * keep exactly one entry selected.
     */
    private List<HorizontalModel> horizontalList;
    private ViewPagerAdapter pagerAdapter;
    private HorizontalAdapter formAdapter;
    private HBNCApplication hbncApplication;
    private LocationTracker locationTracker;
    private ViewGroup viewGroup;
    private FormQuestionDbModel formQuestionDbModel;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private String latitude, longitude, startDate;
    private int maxQuestions;
    private int questionPointer = 0;
    private boolean isBegin, isFromQC;
    private List<Boolean> listOut = new ArrayList<>();
    private int isOffline;

    /**
     * Starts as an empty list, so if the launching intent has no section_group_list, getfromDB
     * builds no tabs and no pages.
     */
    private List<GroupSectionWiseModel> sectionGroupList = new ArrayList<>();
    private List<GroupSectionWiseModel> mainList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_section_wise_form);

        //Set application reference
        hbncApplication = (HBNCApplication) getApplicationContext();

        // Set activity
        mContext = this;

        //Get instance of App Session
        appSession = new AppSession(this);

        //initialize the list
        horizontalList = new ArrayList<>();

        //init list
        mainList = new ArrayList<>();

        //Register object for Event bus
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        //Get intent values
        getIntentValues();

        //Get ids initialize
        getIds();

        //Listeners
        setListeners();

        //Set header
        setHeader();

        //get form version
        getFormVersion();

        //Location
        locationTracker = LocationTracker.getInstance(mContext, this);

        //Selection rv
        binding.rvSelection.addOnItemTouchListener(new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {
            // Tapping a tab clears every selection, marks the tapped one and moves the pager; the
            // pager's onPageSelected then repeats the marking and scrolls the strip.
            @Override
            public void onItemClick(View view, int position) {
                if (horizontalList != null && horizontalList.size() > 0) {
                    for (int i = 0; i < horizontalList.size(); i++) {
                        horizontalList.get(i).selection = false;
                    }

                    // Guards against a position outside the list, so a bad tap leaves no tab
                    // selected instead of crashing.
                    try {
                        horizontalList.get(position).selection = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                formAdapter.notifyDataSetChanged();
                binding.vpSelection.setCurrentItem(position);
            }
        }));

        //get from db
        getfromDB();
    }

    /**
     * The form version is marked OK when the version stored in preferences under the project id
     * equals the one in the version table; for example, stored "4" against table "4" gives "Form
     * Version: 4(OK)", while "3" against "4" gives "Form Version: 4 (UPDATE)".
     */
    private void getFormVersion() {
        try {
            ProjectFormVersionTable projectFormVersionTable = new ProjectFormVersionTable(mContext);
            String getVersion = projectFormVersionTable.getFormVersion(appSession.getUserId(), strProjectId);
            if (CommonUtils.getPreferencesString(mContext, strProjectId).equalsIgnoreCase(getVersion)) {//match
                String val = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + getVersion + "(OK)";
                binding.llFooter.tvLogin.setText(val);
            } else {//not match
                String logVal = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + getVersion + " (UPDATE)";
                Spannable wordtoSpan = new SpannableString(logVal);
                // Finds the space-separated token "(UPDATE)", strips its brackets to get "UPDATE",
                // and colors the first occurrence of that word in the full text red.
                String[] split = logVal.split(" ");
                for (int i = 0; i < split.length; i++) {
                    if (split[i].equalsIgnoreCase("(UPDATE)")) {
                        String s = split[i];
                        String[] split1 = s.split("\\(");
                        String[] split2 = split1[1].split("\\)");

                        wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), logVal.indexOf(split2[0]), logVal.indexOf(split2[0]) + split2[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(wordtoSpan);
            }
        } catch (Exception e) {
            // Any failure, such as a missing preference or table row, is only logged, and the
            // footer keeps its layout text.
            e.printStackTrace();
        }
    }

    /**
     * To get ids
     */
    private void getIds() {
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.tvProjectName.setText(appSession.getProjectTitle());
        // The adapter holds the same horizontalList reference, so getfromDB can fill the list
        // later and call notifyDataSetChanged.
        formAdapter = new HorizontalAdapter(mContext, horizontalList, true);
        binding.rvSelection.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        binding.rvSelection.setAdapter(formAdapter);

        //Set stakeholder and unique ids
        binding.tvId.setText("SID: " + strStakeHolderId + "\nUID: " + strUID);
    }

    /**
     * To get intent values of another screen
     */

    private void getIntentValues() {
        if (getIntent().getStringExtra("form_id") != null) {
            strFormId = getIntent().getStringExtra("form_id");
        }

        if (getIntent().getStringExtra("stakeholder_id") != null) {
            strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
        }

        if (getIntent().getStringExtra("uid") != null) {
            strUID = getIntent().getStringExtra("uid");
        }

        if (getIntent().getStringExtra("generate_schedule_id") != null) {
            strGenerateSchedule = getIntent().getStringExtra("generate_schedule_id");
        }

        if (getIntent().getStringExtra("project_id") != null) {
            strProjectId = getIntent().getStringExtra("project_id");
        }

        if (getIntent().getStringExtra("activity_id") != null) {
            strActivityId = getIntent().getStringExtra("activity_id");
        }

        if (getIntent().getStringExtra("subject_id") != null) {
            strSubjectId = getIntent().getStringExtra("subject_id");
        }

        // This is an unchecked cast of the serialized extra; it replaces the empty default list
        // only when the extra exists.
        if (getIntent().getSerializableExtra("section_group_list") != null) {
            sectionGroupList = (List<GroupSectionWiseModel>) getIntent().getSerializableExtra("section_group_list");
        }

        // An empty qc_type is treated like a missing one, so strQcType stays null.
        if (getIntent().getStringExtra("qc_type") != null) {
            if (getIntent().getStringExtra("qc_type").length() > 0) {
                strQcType = getIntent().getStringExtra("qc_type");
            }
        }

        // The extra key is read exactly as spelled here, and addFragment passes the value on to
        // the fragment under the same key.
        if (getIntent().getStringExtra("btach_id") != null)
            strBatchId = getIntent().getStringExtra("btach_id");

        if (getIntent().getStringExtra("is_from") != null)
            strIsFrom = getIntent().getStringExtra("is_from");

        if (getIntent().getStringExtra("generate_id") != null)
            strGenerateId = getIntent().getStringExtra("generate_id");

        if (getIntent().getStringExtra("action_type") != null)
            strActionType = getIntent().getStringExtra("action_type");

        // Missing extras default to false and 0, and both are passed on to every section fragment.
        isFromQC = getIntent().getBooleanExtra("isQCasDC", false);
        isOffline = getIntent().getIntExtra("is_synced", 0);
    }

    private void getfromDB() {
        // Clearing first means a repeat call rebuilds the tabs instead of appending duplicates.
        if (horizontalList != null && horizontalList.size() > 0) {
            horizontalList.clear();
        }

        SQLiteDatabase mDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

        // A fresh adapter is created on each call, and addFragment fills this one, so it must
        // exist before the loop calls addFragment.
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        for (int i = 0; i < sectionGroupList.size(); i++) {
            //Store the section's questions once if not saved yet
            if (sectionGroupList.get(i).groupSectionQuestionList.size() > 0) {

                // The handle is fetched again when it is no longer open, so each section's table
                // works on an open database.
                if (!mDatabase.isOpen())
                    mDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                TrackingQuestionAnswerTable mTable = new TrackingQuestionAnswerTable(mDatabase);
                boolean isExists = mTable.checkToDataHasForSectionId(appSession.getUserId(), strFormId, strStakeHolderId, sectionGroupList.get(i).sectionId);
                if (!isExists) {
                    // Reading groupSectionQuestionList.get(0) is safe here because the surrounding
                    // check guarantees at least one question.
                    mTable.insertToTable(sectionGroupList.get(i).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), strProjectId, strActivityId, strSubjectId, strStakeHolderId, appSession.getUserLanguageId(), "QC1", strGenerateId, sectionGroupList.get(i).groupSectionQuestionList.get(0).basic.form_preview);
                }
            }

            HorizontalModel model = new HorizontalModel();
            model.title = sectionGroupList.get(i).sectionName;
            // The first tab starts selected, matching the pager's initial page 0.
            if (i == 0) {
                model.selection = true;
            } else {
                model.selection = false;
            }

            horizontalList.add(model);

            // These flags mark the section's place: with three sections, i=0 gets (first, not
            // last), i=1 gets (neither) and i=2 gets (last); a single section gets both.
            int size = sectionGroupList.size() - 1;
            if (i == 0) {
                if (i == size)
                    addFragment(sectionGroupList.get(i), true, true);
                else
                    addFragment(sectionGroupList.get(i), true, false);
            } else {
                if (i == size)
                    addFragment(sectionGroupList.get(i), false, true);
                else
                    addFragment(sectionGroupList.get(i), false, false);
            }
        }


        formAdapter.notifyDataSetChanged();
        // With the page limit equal to the section count, no section fragment is torn down while
        // the user pages back and forth.
        binding.vpSelection.setOffscreenPageLimit(horizontalList.size());
        // The adapter is attached only after every fragment is added, since getCount reads the
        // fragment list size.
        binding.vpSelection.setAdapter(pagerAdapter);

    }

    /**
     * To set header
     */
    private void setHeader() {
        // Falls back to the generic form title when the intent carries no form_name.
        binding.llHeader.tvHeader.setText((getIntent().getStringExtra("form_name") != null) ? getIntent().getStringExtra("form_name") : getString(R.string.form));
        binding.llProj.setBackgroundColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.solid_pink));
        binding.tvId.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.white));
        binding.tvProjectName.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.white));

    }

    /**
     * To set listeners
     */
    private void setListeners() {
        binding.llHeader.ivBack.setOnClickListener(this);
        binding.vpSelection.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (horizontalList != null && horizontalList.size() > 0) {
                    for (int i = 0; i < horizontalList.size(); i++) {
                        horizontalList.get(i).selection = false;
                    }
                }

                try {
                    horizontalList.get(position).selection = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                formAdapter.notifyDataSetChanged();
                binding.rvSelection.scrollToPosition(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //To add fragment
    public void addFragment(GroupSectionWiseModel model, boolean isFirst, boolean isLast) {

        TrackingSectionGroupWiseFragment fragment = new TrackingSectionGroupWiseFragment();
        Bundle args = new Bundle();

        args.putString("form_id", strFormId);
        args.putString("uid", strUID);
        args.putString("generate_schedule_id", strGenerateSchedule);
        args.putString("stakeholder_id", strStakeHolderId);
        args.putString("generate_id", strGenerateId);
        args.putString("project_id", strProjectId);
        args.putString("activity_id", strActivityId);
        args.putString("subject_id", strSubjectId);
        args.putString("btach_id", strBatchId);
        args.putString("qc_type", strQcType);
        args.putString("latitude", latitude);
        args.putString("action_type", strActionType);

        args.putBoolean("is_form_qc", isFromQC);
        args.putInt("is_synced", isOffline);

        // is_from is added only when present, so the fragment can tell an absent value from a
        // stored null.
        if (strIsFrom != null) {
            args.putString("is_from", strIsFrom);
        }

        if (isFirst) {
            args.putBoolean("is_first", true);
        } else {
            args.putBoolean("is_first", false);
        }

        if (isLast) {
            args.putBoolean("is_last", true);
        } else {
            args.putBoolean("is_last", false);
        }

        args.putString("section_id", model.sectionId);
        // A Bundle needs a Serializable, so the question list must be a serializable List
        // implementation such as ArrayList.
        args.putSerializable("form_array", (Serializable) model.groupSectionQuestionList);

        fragment.setArguments(args);

        pagerAdapter.addFragment(fragment);
    }

    /**
     * View pager adapter
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Stores fragment instances made ahead of time; getItem returns the stored one instead of
         * building a new one.
         */
        private List<androidx.fragment.app.Fragment> fragmentList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        void addFragment(androidx.fragment.app.Fragment fragment) {
            fragmentList.add(fragment);
        }

        @Override
        public androidx.fragment.app.Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The page title is just the zero-based index as text; the visible section names come
            // from the tab strip.
            return position + "";
        }

    }

    @Override
    public void onClick(View v) {
        // The header back icon is the only click this activity handles, and it closes the screen.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void gotLocation(Location location) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are forwarded, together with the most recent view group captured
        // through getView or the ViewGroup event.
        if (resultCode == RESULT_OK) {
            new TrackingSectionGroupWiseFragment().onActivityEvent(requestCode, resultCode, data, TrackingSectionWiseActivity.this, viewGroup);
        }
    }

    @Override
    public void getView(ViewGroup viewGroup) {
        if (viewGroup != null)
            this.viewGroup = viewGroup;
    }

    /**
     * @param object Event asking the user to re-enter the password
     */
    @Subscribe
    public void onEventMainThread(String object) {
        // The "interact_user" string event opens the password re-entry dialog, with this activity
        // passed as its second argument.
        if (object != null) {
            if (object.equalsIgnoreCase("interact_user")) {
                CommonUtils.openDialogToReEnterPass(TrackingSectionWiseActivity.this, this);
            }
        }
    }

    /**
     * @param viewGroup View group to keep for activity results
     */
    @Subscribe
    public void onEventMainThread(ViewGroup viewGroup) {
        if (viewGroup != null)
            this.viewGroup = viewGroup;
    }

    // To skip question
    @Override
    public void skipQuestion(JsonObject object) {
        // The skip request goes to a new fragment instance's handler, and any exception it throws
        // is only logged.
        try {
            new TrackingSectionGroupWiseFragment().onEventMainThread(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        //Logout Timer utils
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    public void onUserInteraction() {
        // Each touch or key restarts the idle timer, so only a quiet period lets it reach
        // doLogout.
        super.onUserInteraction();

        //Logout Timer utils
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    public void doLogout() {
        //Send broadcast
        Intent local = new Intent();
        local.setAction("interact_user");
        this.sendBroadcast(local);
    }

    @Override
    protected void onPause() {
        super.onPause();

        //App cookie
        appSession.setCookie(0L);
        // Stops the idle timer while the activity is not in the foreground, so doLogout cannot
        // fire for a paused screen.
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    protected void onDestroy() {
        //Unregister object from Event bus
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
