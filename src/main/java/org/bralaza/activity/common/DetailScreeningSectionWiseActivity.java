/*
 * Shows a form split into sections or groups as swipeable pages, with a horizontal tab strip above
 * the pages that stays in step with the pager. On create it reads the form and stakeholder from
 * the intent and loads that stakeholder's section and group rows. When none exist yet, it copies
 * them from the rows stored under stakeholder "-1". It then loads each entry's questions and
 * builds one DetailScreeningGroupSectionFragment per entry, with the form context in its
 * arguments. mainList, horizontalList and the pager's fragment list share indexes, so position i
 * is the same entry in all three; lifecycle and touch callbacks drive the session cookie and
 * logout timer.
 */
package org.bralaza.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import org.bralaza.adapter.common.HorizontalAdapter;
import org.bralaza.database.DetailScreeningQuestionAnswerTable;
import org.bralaza.database.SectionGroupWiseTable;
import org.bralaza.databinding.ActivitySectionWiseFormBinding;
import org.bralaza.fragment.common.DetailScreeningGroupSectionFragment;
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
 * This class is used to fill form
 */
public class DetailScreeningSectionWiseActivity extends FragmentActivity implements LocationResult, View.OnClickListener,
        ViewReturnListener, SkipQuestionListeners, LogOutTimerUtil.LogOutListener {

    private static String TAG = DetailScreeningSectionWiseActivity.class.getSimpleName();
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    /**
     * One entry per section or group row, holding its id, name and questions; index i matches tab
     * i in horizontalList and page i in the pager.
     */
    private List<GroupSectionWiseModel> mainList;
    private FormQuestionDbModel formQuestionDbModel;
    private int maxQuestions;
    private int questionPointer = 0;

    private Activity mContext;
    private AppSession appSession;
    private HBNCApplication hbncApplication;
    /**
     * The last non-null view group reported through getView or the ViewGroup event; it is handed
     * on with activity results.
     */
    private ViewGroup viewGroup;
    private ActivitySectionWiseFormBinding binding;
    /**
     * Filled from LocationSession in getfromDB and overwritten by gotLocation; in this class they
     * are read only when the page bundles are built.
     */
    private String latitude, longitude;
    private LocationTracker locationTracker;
    /**
     * Each string stays null when its intent extra is missing; strQcType also stays null when the
     * extra is empty.
     */
    private String strBatchId, strFormId, strStakeHolderId, startDate, strQcType, strIsFrom;
    /**
     * isBegin is set only in getfromDB, when no section or group rows exist yet for this
     * stakeholder, and it makes the question loads use the "-1" rows.
     */
    private boolean isFromQC, isBegin;
    /**
     * Tab titles and highlight flags for the strip; at most one item is marked selected after each
     * tab change.
     */
    private List<HorizontalModel> horizontalList;
    private HorizontalAdapter formAdapter;
    private ViewPagerAdapter pagerAdapter;
    private ViewPager vpSelection;
    private RecyclerView rvSelection;
    /**
     * Taken from the is_synced int extra, 0 when absent, and passed unchanged to every page.
     */
    private int isOffline;
    private List<Boolean> listOut = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_section_wise_form);
        hbncApplication = (HBNCApplication) getApplicationContext();

        mContext = this;
        appSession = new AppSession(this);
        // The lists must exist before getIds, which hands horizontalList to the adapter; getfromDB
        // later clears and refills this same instance rather than replacing it, so the adapter
        // keeps seeing it.
        horizontalList = new ArrayList<>();
        mainList = new ArrayList<>();
        // Registered here and unregistered in onDestroy, so both @Subscribe methods receive events
        // for the activity's whole life.
        EventBus.getDefault().register(this);
        getIntentValues();
        // getIds must run before setListeners, because setListeners adds a page listener to the
        // vpSelection that getIds looks up.
        getIds();
        setListeners();
        setHeader();
        locationTracker = LocationTracker.getInstance(mContext, this);

        // Tapping a tab moves the highlight and the pager; the pager's onPageSelected then repeats
        // the highlight and scrolls the strip.
        rvSelection.addOnItemTouchListener(new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                if (horizontalList != null && horizontalList.size() > 0) {
                    for (int i = 0; i < horizontalList.size(); i++) {
                        horizontalList.get(i).selection = false;
                    }
                    // A position outside the list is caught and logged, leaving no tab
                    // highlighted, while the pager is still asked to move to it.
                    try {
                        horizontalList.get(position).selection = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                formAdapter.notifyDataSetChanged();
                vpSelection.setCurrentItem(position);
            }
        }));

        // The bundles copy the last fix stored in LocationSession as it stands now; later fixes are
        // not passed on.
        getfromDB();
    }

    /**
     * Id Initialization
     */

    private void getIds() {
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.tvProjectName.setText(appSession.getProjectTitle());
        vpSelection = (ViewPager) findViewById(R.id.vp_Selection);
        rvSelection = (RecyclerView) findViewById(R.id.rvSelection);
        formAdapter = new HorizontalAdapter(mContext, horizontalList, true);
        rvSelection.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rvSelection.setAdapter(formAdapter);
    }

    /**
     * Reads the form context passed by the caller; isFromQC defaults to false and isOffline to 0
     * when their extras are absent.
     */
    private void getIntentValues() {
        if (getIntent().getStringExtra("form_id") != null) {
            strFormId = getIntent().getStringExtra("form_id");
        }
        if (getIntent().getStringExtra("stakeholder_id") != null) {
            strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
        }
        if (getIntent().getStringExtra("qc_type") != null && getIntent().getStringExtra("qc_type").length()>0) {
            strQcType = getIntent().getStringExtra("qc_type");
        }
        if (getIntent().getStringExtra("btach_id") != null) {
            strBatchId = getIntent().getStringExtra("btach_id");
        }
        if (getIntent().getStringExtra("is_from") != null) {
            strIsFrom = getIntent().getStringExtra("is_from");
        }
        isFromQC = getIntent().getBooleanExtra("isQCasDC", false);
        isOffline = getIntent().getIntExtra("is_synced", 0);
    }


    /**
     * Builds mainList from the database, rebuilds the tab titles from it, then creates a fresh
     * pager adapter with one page per entry, each carrying the shared form values plus its own
     * questions.
     */
    private void getfromDB() {
        mainList = new ArrayList<>();

        List<GroupSectionWiseModel> groupArray = new ArrayList<>();

        // A failed query is logged and leaves groupArray empty, which the next block treats the
        // same as a stakeholder with no rows.
        try {
            groupArray.addAll(new SectionGroupWiseTable(mContext).getAllList(appSession.getUserId(),
                    appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(),
                    strFormId, strStakeHolderId, "Section Wise"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // First visit for this stakeholder: the rows stored under stakeholder "-1" are saved
            // again under strStakeHolderId, so the next opening finds them in the first query.
            if (groupArray.size() == 0) {
                isBegin = true;
                groupArray.addAll(new SectionGroupWiseTable(mContext).getAllList(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(),
                        appSession.getActivityId(), appSession.getSubjectId(), strFormId, "-1", "Section Wise"));
                new SectionGroupWiseTable(mContext).insertToTable(groupArray, appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(),
                        appSession.getActivityId(), appSession.getSubjectId(), strFormId, strStakeHolderId, appSession.getUserLanguageId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Rows with a sectionId load section questions; otherwise, rows with a groupId load group
        // questions. A row with neither still adds an entry with no questions and null names.
        // While isBegin is true the questions come from stakeholder "-1", since none are stored
        // for this stakeholder yet.
        for (int i = 0; i < groupArray.size(); i++) {
            GroupSectionWiseModel formQuestionsList = new GroupSectionWiseModel();
            DetailScreeningQuestionAnswerTable table = new DetailScreeningQuestionAnswerTable(mContext);
            formQuestionsList.groupSectionQuestionList = new ArrayList<>();

            if (groupArray.get(i).sectionId != null) {
                formQuestionsList.sectionId = groupArray.get(i).sectionId;
                formQuestionsList.sectionName = groupArray.get(i).sectionName;

                if (!isBegin)
                    formQuestionsList.groupSectionQuestionList.addAll(table.getAllSectionQuestionList(appSession.getUserId(),
                            appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId,
                            appSession.getUserLanguageId(), strStakeHolderId, groupArray.get(i).sectionId));
                else
                    formQuestionsList.groupSectionQuestionList.addAll(table.getAllSectionQuestionList(appSession.getUserId(),
                            appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId,
                            appSession.getUserLanguageId(), "-1", groupArray.get(i).sectionId));
            } else if (groupArray.get(i).groupId != null) {
                formQuestionsList.groupId = groupArray.get(i).groupId;
                formQuestionsList.groupName = groupArray.get(i).groupName;

                if (!isBegin)
                    formQuestionsList.groupSectionQuestionList.addAll(table.getAllGroupQuestionList(appSession.getUserId(),
                            appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId,
                            appSession.getUserLanguageId(), strStakeHolderId, groupArray.get(i).groupId));
                else
                    formQuestionsList.groupSectionQuestionList.addAll(table.getAllGroupQuestionList(appSession.getUserId(),
                            appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId,
                            appSession.getUserLanguageId(), "-1", groupArray.get(i).groupId));
            }
            mainList.add(formQuestionsList);
        }


        // Cleared rather than replaced, because formAdapter holds a reference to this list.
        if (horizontalList != null && horizontalList.size() > 0) {
            horizontalList.clear();
        }

        for (int i = 0; i < mainList.size(); i++) {
            HorizontalModel hm = new HorizontalModel();
            // Section entries are titled by sectionName, group entries by groupName; a row with
            // neither gets a null title.
            hm.title = mainList.get(i).sectionName != null ? mainList.get(i).sectionName : mainList.get(i).groupName;
            if (i == 0)
                hm.selection = true;
            else
                hm.selection = false;
            horizontalList.add(hm);
        }

        formAdapter.notifyDataSetChanged();

        // The shared tracker calls gotLocation only on the screen that first got it and stores each
        // fix in LocationSession, so the pages take the last stored fix, as the question-wise forms do.
        LocationSession locationSession = new LocationSession(mContext);
        latitude = locationSession.getLatitude();
        longitude = locationSession.getLongitude();
        // Each call builds a new adapter with new fragments; the field keeps only the latest.
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        for (int i = 0; i < horizontalList.size(); i++) {

            Fragment fragment;
                fragment = new DetailScreeningGroupSectionFragment();
            Bundle bundle = new Bundle();
            bundle.putString("form_id", strFormId);
            bundle.putString("stakeholder_id", strStakeHolderId);
            bundle.putString("btach_id", strBatchId);
            bundle.putString("qc_type", strQcType);
            bundle.putString("latitude", latitude);
            bundle.putString("longitude", longitude);
            bundle.putBoolean("is_form_qc", isFromQC);
            bundle.putInt("is_synced", isOffline);

            if (strIsFrom != null)
                bundle.putString("is_from", strIsFrom);

            // Worked example: three entries give pages 0, 1 and 2, with is_first true only on 0
            // and is_last true only on 2; a single entry gets both flags true.
            if (i == 0)
                bundle.putBoolean("is_first", true);
            else
                bundle.putBoolean("is_first", false);

            if (i == horizontalList.size() - 1)
                bundle.putBoolean("is_last", true);
            else
                bundle.putBoolean("is_last", false);

            // For a group entry sectionId is null, so section_id is stored as null.
            bundle.putString("section_id", mainList.get(i).sectionId);
            // The list is the ArrayList created for this entry above, so the Serializable cast
            // holds.
            bundle.putSerializable("form_array", (Serializable) mainList.get(i).groupSectionQuestionList);
            fragment.setArguments(bundle);
            pagerAdapter.addFragment(fragment);
        }


        // Every page is kept alive, so no page's view is destroyed while swiping; with no entries
        // the limit is 0, which ViewPager raises to its default of 1.
        vpSelection.setOffscreenPageLimit(horizontalList.size());
        vpSelection.setAdapter(pagerAdapter);

    }


    /**
     * Uses the caller's form_name as the title, or the generic form string when it is missing.
     */
    private void setHeader() {
        if (getIntent().getStringExtra("form_name") != null) {
            binding.llHeader.tvHeader.setText(getIntent().getStringExtra("form_name"));
        } else {
            binding.llHeader.tvHeader.setText(getString(R.string.form));
        }
    }

    /**
     * Click Listeners
     */
    private void setListeners() {
        binding.llHeader.ivBack.setOnClickListener(this);

        // Keeps the strip in step when the user swipes pages instead of tapping tabs.
        vpSelection.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {

                if (horizontalList != null && horizontalList.size() > 0) {
                    for (int i = 0; i < horizontalList.size(); i++) {
                        horizontalList.get(i).selection = false;
                    }
                }
                try {
                    horizontalList.get(arg0).selection = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                formAdapter.notifyDataSetChanged();
                // Brings the matching tab into view when the new page's tab is scrolled off the
                // strip.
                rvSelection.scrollToPosition(arg0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // The back arrow closes the screen with no confirmation, whatever has been entered
                // on the pages.
                this.finish();
                break;

            default:
                break;
        }
    }



    /**
     * Used to open common dialog to re-enter password
     */
    @Subscribe
    public void onEventMainThread(String event) {
        // Only the text "interact_user", compared ignoring case, opens the dialog; other strings
        // and null are ignored.
        if (event != null && event.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(DetailScreeningSectionWiseActivity.this, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The cookie is zeroed while paused and set to the current time in onResume; the logout
        // timer is stopped here and started again in onResume.
        appSession.setCookie(0L);
        LogOutTimerUtil.stopLogoutTimer();

    }

    @Override
    protected void onResume() {
        super.onResume();
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Each user interaction calls startLogoutTimer again, the same call onResume makes.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    /**
     * Used to logout
     */
    @Override
    public void doLogout() {
        // Sent as a system broadcast Intent with action "interact_user", not through EventBus, so
        // onEventMainThread(String) here does not receive it.
        sendBroadcast(new Intent("interact_user"));
    }

    @Override
    public void getView(ViewGroup vg) {
        // A null view group is ignored, so the last one kept is not lost.
        if (vg != null)
            viewGroup = vg;
    }

    @Override
    public void gotLocation(Location location) {
        // No null check is made, so the tracker must pass a non-null Location.
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are forwarded; cancelled ones are dropped. The result goes to
        // onActivityEvent on a new DetailScreeningGroupSectionFragment instance, together with
        // this activity and the stored viewGroup.
        if (resultCode == RESULT_OK) {
            new DetailScreeningGroupSectionFragment().onActivityEvent(requestCode, resultCode, data, this, viewGroup);
        }
    }

    @Override
    public void skipQuestion(JsonObject object) {
        // Forwards the skip data to onEventMainThread on a new fragment instance; any exception is
        // logged, and skipQuestion returns normally.
        try {
            new DetailScreeningGroupSectionFragment().onEventMainThread(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEventMainThread(ViewGroup viewGroup) {
        // EventBus counterpart of getView: records the latest non-null view group for
        // onActivityResult.
        if (viewGroup != null)
            this.viewGroup = viewGroup;
    }

    /**
     * Serves the fragments built in getfromDB in the order they were added, so page i is entry i
     * of mainList; getItem returns those same instances rather than creating new ones.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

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
            // Titles are the position as text, for example "0" for the first page; the names shown
            // in the strip come from horizontalList instead.
            return position + "";
        }
    }
}
