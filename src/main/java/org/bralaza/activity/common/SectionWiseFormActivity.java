/*
 * Shows one form as swipeable pages, one page for each section or group of questions, with a
 * horizontal trail of page titles kept in step with the pager. onCreate reads the launching
 * intent, wires the views and listeners, registers with EventBus and the shared LocationTracker,
 * and then calls getfromDB. getfromDB loads the section and group rows saved for the stakeholder,
 * or copies the default rows when none exist. It then loads each entry's questions and builds the
 * trail titles and one SectionGroupQuestionFragment per entry. Index i means the same entry in
 * mainList, horizontalList and the pager. Results and events from other screens are handed to
 * SectionGroupQuestionFragment together with the last ViewGroup it reported, while a logout timer
 * runs only while the screen is in the foreground.
 */
package org.bralaza.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
import org.bralaza.R;
import org.bralaza.activity.collector.StudyFormActivity;
import org.bralaza.adapter.common.HorizontalAdapter;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.SectionGroupWiseTable;
import org.bralaza.databinding.ActivitySectionWiseFormBinding;
import org.bralaza.fragment.common.SectionGroupQuestionFragment;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.GroupSectionWiseModel;
import org.bralaza.model.HorizontalModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LocationSession;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.RecyclerItemClickListener;
import org.bralaza.utils.SkipQuestionListeners;
import org.bralaza.utils.ViewReturnListener;

/**
 * Every interface listed here is served by one method further down: gotLocation, onClick, getView,
 * skipQuestion and doLogout.
 */
public class SectionWiseFormActivity extends FragmentActivity implements LocationResult, View.OnClickListener, ViewReturnListener, SkipQuestionListeners, LogOutTimerUtil.LogOutListener {
    private static String TAG = StudyFormActivity.class.getSimpleName();
    private ActivitySectionWiseFormBinding binding;
    private HBNCApplication hbncApplication;
    private AppSession appSession;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private int questionPointer = 0;
    private List<Boolean> listOut = new ArrayList<>();
    private FormQuestionDbModel formQuestionDbModel;
    private int maxQuestions;
    private List<HorizontalModel> horizontalList;
    private HorizontalAdapter formAdapter;
    private ViewPagerAdapter pagerAdapter;
    private String startDate;
    private Activity mContext;
    // current location
    private String latitude, longitude;
    private String strFormId, strStakeHolderId, strQcType, strUID, strIsFrom, strBatchId;
    private boolean isFromQC;
    /**
     * Taken from the int extra "is_synced", defaulting to 0, and passed unchanged to every page.
     */
    private int isOffline;
    private LocationTracker locationTracker;
    /**
     * Rebuilt by getfromDB; entry i feeds trail title i and pager page i.
     */
    private List<GroupSectionWiseModel> mainList;
    /**
     * False by default; getfromDB sets it to true only when no rows are stored for this
     * stakeholder, so questions are then read under the default id "-1".
     */
    private boolean isBegin;
    /**
     * Last non-null ViewGroup reported through EventBus or getView; onActivityResult passes it on,
     * and it is null until one arrives.
     */
    private ViewGroup viewGroup;

    // get version of latest updated questions
    private void getFormVersion() {
        // Builds the footer text from the form version stored in the table, marked OK when it
        // equals the preference saved under the project id as key, otherwise marked UPDATE in red.
        try {
            String strVersion;
            ProjectFormVersionTable formVersionTable = new ProjectFormVersionTable(mContext);
            strVersion = formVersionTable.getFormVersion(appSession.getUserId(), appSession.getProjectId());
            if (CommonUtils.getPreferencesString(mContext, appSession.getProjectId()).equalsIgnoreCase(strVersion)) {
                String login = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + strVersion + "(OK)";
                binding.llFooter.tvLogin.setText(login);
            } else {
                String login = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + strVersion + " (UPDATE)";
                SpannableString ss1 = new SpannableString(login);
                // For a version v the text ends "Form Version: v (UPDATE)"; splitting on spaces
                // yields the token "(UPDATE)", splitting that on "(" and then ")" leaves "UPDATE",
                // and its first index in the text bounds the red span.
                String[] strArr = login.split(" ");
                for (int i = 0; i < strArr.length; i++) {
                    if (strArr[i].equalsIgnoreCase("(UPDATE)")) {
                        String s = strArr[i].split("\\(")[1];
                        String newString = s.split("\\)")[0];
                        ss1.setSpan(new ForegroundColorSpan(Color.RED), login.indexOf(newString), login.indexOf(newString) + newString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(ss1);
            }
        } catch (Exception ex) {
            // Any failure is only printed, so the footer keeps whatever text it had.
            ex.printStackTrace();
        }
    }

    // init views
    private void getIds() {
        // Needs getIntentValues to have run first, for the SID and UID line, and needs
        // horizontalList to exist, because the adapter is built on it here.
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.tvProjectName.setText(appSession.getProjectTitle());
        binding.tvId.setText("SID: " + strStakeHolderId + "\n" + "UID: " + strUID);
        // getfromDB later clears and refills horizontalList in place and calls
        // notifyDataSetChanged on this adapter.
        formAdapter = new HorizontalAdapter(mContext, horizontalList, true);
        binding.rvSelection.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        binding.rvSelection.setAdapter(formAdapter);
    }

    // get intent values
    private void getIntentValues() {
        // Each string extra replaces its field only when present, so a missing extra leaves the
        // field null, and that null reaches the page arguments.
        if (getIntent().getStringExtra("form_id") != null) {
            strFormId = getIntent().getStringExtra("form_id");
        }
        if (getIntent().getStringExtra("stakeholder_id") != null) {
            strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
        }
        if (getIntent().getStringExtra("uid") != null) {
            strUID = getIntent().getStringExtra("uid");
        }
        // An empty "qc_type" is treated like a missing one.
        if (getIntent().getStringExtra("qc_type") != null && getIntent().getStringExtra("qc_type").length() > 0) {
            strQcType = getIntent().getStringExtra("qc_type");
        }
        if (getIntent().getStringExtra("btach_id") != null) {
            strBatchId = getIntent().getStringExtra("btach_id");
        }
        if (getIntent().getStringExtra("is_from") != null) {
            strIsFrom = getIntent().getStringExtra("is_from");
        }
        // Missing extras give false and 0.
        isFromQC = getIntent().getBooleanExtra("isQCasDC", false);
        isOffline = getIntent().getIntExtra("is_synced", 0);
    }

    // section and group wise questions from DB
    private void getfromDB() {
        // Reads the entries for this stakeholder, falls back to the default entries, loads each
        // entry's questions, then rebuilds the trail and the pager from scratch.
        mainList = new ArrayList<>();
        List<GroupSectionWiseModel> temp = new ArrayList<>();
        try {
            SectionGroupWiseTable sectionGroupWiseTable = new SectionGroupWiseTable(mContext);
            temp.addAll(sectionGroupWiseTable.getAllList(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(),
                    appSession.getSubjectId(), strFormId, strStakeHolderId, "Section Wise"));
        } catch (Exception e) {
            // A failed read leaves temp empty, which sends the flow into the default branch below.
            e.printStackTrace();
        }
        // if no list is saved for the stakeholder, load the default list stored with stakeholder id -1
        try {
            if (temp.size() == 0) {
                isBegin = true;
                // The default rows are saved under this stakeholder id, so a later opening finds
                // them in the first query and isBegin stays false.
                SectionGroupWiseTable sectionGroupWiseTable = new SectionGroupWiseTable(mContext);
                temp.addAll(sectionGroupWiseTable.getAllList(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(),
                        appSession.getSubjectId(), strFormId, "-1", "Section Wise"));
                // insert group and section wise id against stakeholder id
                new SectionGroupWiseTable(mContext).insertToTable(temp, appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(),
                        strFormId, strStakeHolderId, appSession.getUserLanguageId());
            }
        } catch (Exception e) {
            // If the copy fails after the read, the default rows are still shown for this opening.
            e.printStackTrace();
        }
        // get all questions against group and section id
        for (int i = 0; i < temp.size(); i++) {
            // A fresh model is built per row, carrying only the ids and names plus the questions
            // loaded for that section or group.
            GroupSectionWiseModel groupSectionWiseModel = new GroupSectionWiseModel();
            FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(mContext);
            groupSectionWiseModel.groupSectionQuestionList = new ArrayList<>();
            // sectionId is checked first, so a row with both ids counts as a section; a row with
            // neither is still added, with a null title and no questions.
            if (temp.get(i).sectionId != null) {
                groupSectionWiseModel.sectionId = temp.get(i).sectionId;
                groupSectionWiseModel.sectionName = temp.get(i).sectionName;
                // list already saved against stakeholder id
                if (!isBegin)
                    groupSectionWiseModel.groupSectionQuestionList.addAll(formActivityQuestionsTable.getAllSectionQuestionList(appSession.getUserId(), appSession.getProjectId(),
                            appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId,
                            temp.get(i).sectionId));
                else
                    // stakeholder id with -1
                    groupSectionWiseModel.groupSectionQuestionList.addAll(formActivityQuestionsTable.getAllSectionQuestionList(appSession.getUserId(), appSession.getProjectId(),
                            appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), "-1",
                            temp.get(i).sectionId));
            } else if (temp.get(i).groupId != null) {
                groupSectionWiseModel.groupId = temp.get(i).groupId;
                groupSectionWiseModel.groupName = temp.get(i).groupName;
                // list already saved against stakeholder id
                if (!isBegin)
                    groupSectionWiseModel.groupSectionQuestionList.addAll(formActivityQuestionsTable.getAllGroupQuestionList(appSession.getUserId(), appSession.getProjectId(),
                            appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId,
                            temp.get(i).groupId));
                else
                    // stakeholder id with -1
                    groupSectionWiseModel.groupSectionQuestionList.addAll(formActivityQuestionsTable.getAllGroupQuestionList(appSession.getUserId(), appSession.getProjectId(),
                            appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), "-1",
                            temp.get(i).groupId));
            }
            // Added in every case so that the indexes stay aligned with temp and with the pages
            // built below.
            mainList.add(groupSectionWiseModel);
        }
        // add section title in pagination list
        if (horizontalList != null && horizontalList.size() > 0) {
            // Clearing keeps titles from an earlier call from piling up.
            horizontalList.clear();
        }
        for (int i = 0; i < mainList.size(); i++) {
            HorizontalModel horizontalModel = new HorizontalModel();
            // Titles come from sectionName, or from groupName for group entries.
            horizontalModel.title = mainList.get(i).sectionName != null ? mainList.get(i).sectionName : mainList.get(i).groupName;
            // The first title starts selected to match the pager, which opens on page 0.
            if (i == 0)
                horizontalModel.selection = true;
            else
                horizontalModel.selection = false;
            horizontalList.add(horizontalModel);
        }
        formAdapter.notifyDataSetChanged();
        // The shared tracker calls gotLocation only on the screen that first got it and stores each
        // fix in LocationSession, so the pages take the last stored fix, as the question-wise forms do.
        LocationSession locationSession = new LocationSession(mContext);
        latitude = locationSession.getLatitude();
        longitude = locationSession.getLongitude();
        // A new adapter replaces any earlier one, so all pages are rebuilt from mainList.
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // add fragment for each section with array of group questions
        for (int i = 0; i < horizontalList.size(); i++) {
            // Each page gets its own arguments; only the first/last flags, section_id and
            // form_array differ between pages.
            Fragment taskFragment = new SectionGroupQuestionFragment();
            Bundle bundle = new Bundle();
            bundle.putString("form_id", strFormId);
            bundle.putString("stakeholder_id", strStakeHolderId);
            bundle.putString("uid", strUID);
            bundle.putString("btach_id", strBatchId);
            bundle.putString("qc_type", strQcType);
            // The coordinates are copied when the pages are built; a fix stored later does not
            // reach these arguments.
            bundle.putString("latitude", latitude);
            bundle.putString("longitude", longitude);
            bundle.putBoolean("is_form_qc", isFromQC);
            bundle.putInt("is_synced", isOffline);
            if (strIsFrom != null)
                bundle.putString("is_from", strIsFrom);
            // With three entries page 0 gets is_first true, page 2 gets is_last true and page 1
            // gets both false; a single entry gets both true.
            if (i == 0)
                bundle.putBoolean("is_first", true);
            else
                bundle.putBoolean("is_first", false);
            if (i == horizontalList.size() - 1)
                bundle.putBoolean("is_last", true);
            else
                bundle.putBoolean("is_last", false);
            // For a group entry sectionId is null, so a null section_id is stored.
            bundle.putString("section_id", mainList.get(i).sectionId);
            // The question list is put into the bundle as a Serializable.
            bundle.putSerializable("form_array", (Serializable) mainList.get(i).groupSectionQuestionList);
            taskFragment.setArguments(bundle);
            pagerAdapter.addFragment(taskFragment);
        }
        // Keeping every page as an offscreen page means the pager does not destroy page views
        // while swiping. With no entries the value is 0, and ViewPager raises that to its default
        // of 1.
        binding.vpSelection.setOffscreenPageLimit(horizontalList.size());
        binding.vpSelection.setAdapter(pagerAdapter);
    }

    // set tab/screen header
    private void setHeader() {
        // The form name extra, when present, is the title; otherwise the generic form string is
        // used.
        if (getIntent().getStringExtra("form_name") != null)
            binding.llHeader.tvHeader.setText(getIntent().getStringExtra("form_name"));
        else
            binding.llHeader.tvHeader.setText(getString(R.string.form));
        binding.llProj.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_green));
        binding.tvId.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        binding.tvProjectName.setTextColor(ContextCompat.getColor(mContext, R.color.white));
    }

    // other listeners
    private void setListeners() {
        binding.llHeader.ivBack.setOnClickListener(this);
        // Keeps the trail in step when the user swipes the pager.
        binding.vpSelection.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // ignore
            }

            @Override
            public void onPageSelected(int position) {
                // on page change trail updates with selected screen
                if (horizontalList != null && horizontalList.size() > 0) {
                    // All flags are cleared first so exactly one title is marked.
                    for (int i = 0; i < horizontalList.size(); i++) {
                        horizontalList.get(i).selection = false;
                    }
                }
                // A position past the end of the list is only printed, leaving no title marked.
                try {
                    (horizontalList.get(position)).selection = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                formAdapter.notifyDataSetChanged();
                // Scrolls the trail so that the selected title is visible.
                binding.rvSelection.scrollToPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // ignore
            }
        });
    }

    public void gotLocation(Location location) {
        // store current lat and long
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    @Subscribe
    public void onEventMainThread(ViewGroup position) {
        // With no thread mode given, EventBus calls this on the thread that posted the event; a
        // null event keeps the earlier ViewGroup.
        if (position != null) {
            this.viewGroup = position;
        }
    }

    @Override
    public void getView(ViewGroup position) {
        // Same storing rule as the EventBus handler, reached through ViewReturnListener.
        if (position != null) {
            this.viewGroup = position;
        }
    }

    // callback to get skipped questions
    @Override
    public void skipQuestion(JsonObject list) {
        try {
            // The skipped-question JSON goes to a newly created SectionGroupQuestionFragment
            // instance; any exception is only printed.
            new SectionGroupQuestionFragment().onEventMainThread(list);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are passed on, together with the stored viewGroup, which may
        // still be null.
        if (resultCode == Activity.RESULT_OK) {
            SectionGroupQuestionFragment baseFragment = new SectionGroupQuestionFragment();
            baseFragment.onActivityEvent(requestCode, resultCode, data, SectionWiseFormActivity.this, viewGroup);
        }
    }

    @Subscribe
    public void onEventMainThread(String info) {
        // Only the text "interact_user" opens the re-enter password dialog; any other string is
        // ignored.
        if (info != null && info.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(this, this);
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every touch or key restarts the logout countdown.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cookie holds the resume time in milliseconds while the screen is in front and is
        // reset to 0 in onPause.
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping the timer here means it can fire only while the screen is in the foreground.
        appSession.setCookie(0);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate so the bus stops delivering to this finished
        // screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void doLogout() {
        // Sends a system broadcast with the action "interact_user"; it is a different channel from
        // the EventBus string handled above.
        sendBroadcast(new Intent("interact_user"));
    }

    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Holds the pages in the order added; getItem hands back these prebuilt instances rather
         * than creating new ones.
         */
        private List<Fragment> fragmentList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        void addFragment(Fragment fragment) {
            fragmentList.add(fragment);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Page titles are just the index as text, such as "0" and "1".
            return "" + position;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled; it closes the screen.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The steps below must stay in this order: the list must exist before getIds creates the
        // adapter, extras must be read before the views show ids, and getfromDB comes last because
        // it uses the adapter, the session and the extras.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_section_wise_form);
        // initialization
        hbncApplication = (HBNCApplication) getApplicationContext();
        mContext = this;
        appSession = new AppSession(this);
        horizontalList = new ArrayList<>();
        mainList = new ArrayList<>();
        // Registered before any loading so that events posted while the pages are created can
        // reach this screen.
        EventBus.getDefault().register(this);
        // read intent extras
        getIntentValues();
        // init views
        getIds();
        // other listeners
        setListeners();
        // header
        setHeader();
        // location
        locationTracker = LocationTracker.getInstance(mContext, this);
        // on list item click
        binding.rvSelection.addOnItemTouchListener(new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // change selected item list
                if (horizontalList != null && horizontalList.size() > 0) {
                    // Clears all marks before marking the tapped title; a tap position past the
                    // end is only printed.
                    for (int i = 0; i < horizontalList.size(); i++) {
                        horizontalList.get(i).selection = false;
                    }
                    try {
                        (horizontalList.get(position)).selection = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // notify list
                formAdapter.notifyDataSetChanged();
                // Moving to another page also fires onPageSelected, which reapplies the same
                // selection and scrolls the trail.
                binding.vpSelection.setCurrentItem(position);
            }
        }));
        // load sections and their questions
        getfromDB();
    }

}
