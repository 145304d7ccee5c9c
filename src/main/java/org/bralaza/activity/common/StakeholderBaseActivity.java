/*
 * Shows a stakeholder screen with a horizontal strip of tab titles above a ViewPager of list
 * fragments, one fragment per visible tab. onCreate reads intent extras, builds the tab titles in
 * addHeaderSection and starts AsyncLoadDataFirst, whose onPostExecute builds the pager fragments.
 * The pager takes its page count from the tab list and its pages from its own fragment list, so
 * both lists must be built by the same conditions in the same order. Selection is kept in step
 * both ways: tapping a tab moves the pager, and swiping the pager marks and scrolls the tab.
 * EventBus events update per-tab counts or ask for the password again, and a logout timer is
 * restarted on resume and on each user interaction.
 */
package org.bralaza.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.adapter.common.HorizontalAdapter;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.databinding.ActivityBaseStakeholderBinding;
import org.bralaza.events.MessageEvent;
import org.bralaza.fragment.common.StackHolderEligibleListFragment;
import org.bralaza.fragment.common.StakeHolderCompletedFragment;
import org.bralaza.fragment.common.StakeHolderFollowUpFragment;
import org.bralaza.fragment.common.StakeHolderHouseHoldLockFragment;
import org.bralaza.fragment.common.StakeHolderPendingFragment;
import org.bralaza.fragment.common.StakeHolderPotentialCaseFragment;
import org.bralaza.fragment.common.StakeHolderRefusalFragment;
import org.bralaza.fragment.common.StakeHolderTrackingFragment;
import org.bralaza.fragment.common.StakeHolderTransferredInFragment;
import org.bralaza.model.HorizontalModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.RecyclerItemClickListener;

public class StakeholderBaseActivity extends AppCompatActivity implements LogOutTimerUtil.LogOutListener {
    private List<HorizontalModel> arrHorizontal = new ArrayList<>();
    /**
     * Intent extras copied by getIntents; any extra that is missing stays null, and every status
     * flag below counts as on only when it equals "1" ignoring case.
     */
    private String strProjectId, strActivityId, strSubjectId, strProjectType, strTrackingStatus,
            strPotentialStatus, strScreenForm, strConsent, strArea, strTransferOut,
            strHouseHoldStatus, strRefusalStatus, sortType, strDetailScreening;
    /**
     * Static, so it outlives this activity; if a later launch lacks "subject_name", the value from
     * an earlier launch is kept.
     */
    public static String subjectName;
    /**
     * Titles in tab order; index 0 is always shown first and index 8 always last, the ones between
     * only when their condition holds.
     */
    private String[] strTitle = {"Pending", "Potential", "Completed", "Follow Up", "Tracking", "Transferred In", "Refusal", "Household Lock", "InEligible"};
    private boolean[] isSelected = {true, false, false, false, false, false, false, false, false};
    private static final String TAG = StakeholderBaseActivity.class.getSimpleName();
    private Context mContext;
    private ActivityBaseStakeholderBinding binding;
    private HorizontalAdapter mAdapterHorizontal;
    private MyPagerAdapter adapterViewPager;
    private AppSession appSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout and keeps the binding that gives access to the strip, the pager and
        // the progress bar.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_base_stakeholder);
        mContext = StakeholderBaseActivity.this;
        appSession = new AppSession(this);
        getIntents();
        try {
            // Needed for the two @Subscribe handlers; any exception from registering is printed
            // and creation goes on without event delivery.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must run after getIntents, since the conditional tabs read the status fields it fills
        // in.
        addHeaderSection();
        // The adapter is handed the same list that the tap and page listeners change, so after
        // notifyDataSetChanged it shows the new selection flags.
        mAdapterHorizontal = new HorizontalAdapter(mContext, arrHorizontal, false);
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(StakeholderBaseActivity.this, LinearLayoutManager.HORIZONTAL, false);
        binding.horizontalRecyclerView.setLayoutManager(horizontalLayoutManagaer);
        binding.horizontalRecyclerView.setAdapter(mAdapterHorizontal);
        if (binding.pbBaseStake != null) {
            binding.pbBaseStake.setVisibility(View.VISIBLE);
        }
        // The pager is built on the main thread once the short background wait ends, while the
        // progress bar stays visible.
        new AsyncLoadDataFirst().execute();
    }

    /**
     * Each setUpTab call appends, so the call order fixes tab positions. For example, with
     * potential_status "1" and every other flag absent, and no follow-up rows, the tabs are
     * Pending, Potential, Completed, InEligible, positions 0 to 3. Each condition here must match
     * the fragment condition in onPostExecute.
     */
    private void addHeaderSection() {
        setUpTab(strTitle[0], true);
        // Null, "" or any value other than "1" (such as "0") leaves the Potential tab out.
        if (strPotentialStatus != null && !strPotentialStatus.equalsIgnoreCase("") && strPotentialStatus.equalsIgnoreCase("1")) {
            setUpTab(strTitle[1], false);
        }
        setUpTab(strTitle[2], false);
        try {
            // Shown only when the table reports follow-up data for this user and project; if the
            // query throws, the tab is left out.
            FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(mContext);
            if (followUpQuestionAnswerTable.isExistAnyType(appSession.getUserId(), strProjectId)) {
                setUpTab(strTitle[3], false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (strTrackingStatus != null && !strTrackingStatus.equalsIgnoreCase("") && strTrackingStatus.equalsIgnoreCase("1")) {
            setUpTab(strTitle[4], false);
        }
        if (strTransferOut != null && !strTransferOut.equalsIgnoreCase("") && strTransferOut.equalsIgnoreCase("1")) {
            setUpTab(strTitle[5], false);
        }
        if (strRefusalStatus != null && !strRefusalStatus.equalsIgnoreCase("") && strRefusalStatus.equalsIgnoreCase("1")) {
            setUpTab(strTitle[6], false);
        }
        if (strHouseHoldStatus != null && !strHouseHoldStatus.equalsIgnoreCase("") && strHouseHoldStatus.equalsIgnoreCase("1")) {
            setUpTab(strTitle[7], false);
        }
        setUpTab(strTitle[8], false);
    }

    /**
     * Copies each extra only when it is present, so an absent key never overwrites a field with
     * null.
     */
    private void getIntents() {
        if (getIntent() != null && getIntent().getStringExtra("project_id") != null) {
            strProjectId = getIntent().getStringExtra("project_id");
        }
        if (getIntent() != null && getIntent().getStringExtra("project_type") != null) {
            strProjectType = getIntent().getStringExtra("project_type");
        }
        if (getIntent() != null && getIntent().getStringExtra("tracking_status") != null) {
            strTrackingStatus = getIntent().getStringExtra("tracking_status");
        }
        if (getIntent() != null && getIntent().getStringExtra("potential_status") != null) {
            strPotentialStatus = getIntent().getStringExtra("potential_status");
        }
        if (getIntent() != null && getIntent().getStringExtra("activity_id") != null) {
            strActivityId = getIntent().getStringExtra("activity_id");
        }
        if (getIntent() != null && getIntent().getStringExtra("subject_id") != null) {
            strSubjectId = getIntent().getStringExtra("subject_id");
        }
        if (getIntent() != null && getIntent().getStringExtra("screen_form") != null) {
            strScreenForm = getIntent().getStringExtra("screen_form");
        }
        if (getIntent() != null && getIntent().getStringExtra("consent_form") != null) {
            strConsent = getIntent().getStringExtra("consent_form");
        }
        if (getIntent() != null && getIntent().getStringExtra("subject_name") != null) {
            subjectName = getIntent().getStringExtra("subject_name");
        }
        if (getIntent() != null && getIntent().getStringExtra("sort_type") != null) {
            sortType = getIntent().getStringExtra("sort_type");
        }
        if (getIntent() != null && getIntent().getStringExtra("area_form") != null) {
            strArea = getIntent().getStringExtra("area_form");
        }
        if (getIntent() != null && getIntent().getStringExtra("transfer_out") != null) {
            strTransferOut = getIntent().getStringExtra("transfer_out");
        }
        if (getIntent() != null && getIntent().getStringExtra("household_status") != null) {
            strHouseHoldStatus = getIntent().getStringExtra("household_status");
        }
        if (getIntent() != null && getIntent().getStringExtra("refusal_status") != null) {
            strRefusalStatus = getIntent().getStringExtra("refusal_status");
        }
        if (getIntent() != null && getIntent().getStringExtra("detail_screening_action") != null) {
            strDetailScreening = getIntent().getStringExtra("detail_screening_action");
        }
    }

    /**
     * New tabs start unselected except Pending, which addHeaderSection adds with true so the first
     * page starts highlighted.
     */
    private void setUpTab(String title, boolean isSelected) {
        HorizontalModel horizontalModel = new HorizontalModel();
        horizontalModel.title = title;
        horizontalModel.selection = isSelected;
        arrHorizontal.add(horizontalModel);
    }


    /**
     * Holds the fragments in the order they are added; position n of the pager is fragmentList
     * entry n.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList = new ArrayList<>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment) {
            fragmentList.add(fragment);
        }

        @Override
        public int getCount() {
            // The count comes from the tab list, not fragmentList, so getItem only works while
            // both lists are the same length; one extra tab with no fragment would make getItem
            // run past the end of fragmentList.
            return arrHorizontal.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Placeholder title; the visible titles come from the horizontal strip, not from the
            // pager.
            return "Page " + position;
        }
    }

    /**
     * The background step only sleeps 100 ms; the real work is in onPostExecute, which runs on the
     * main thread after the activity has finished onCreate.
     */
    class AsyncLoadDataFirst extends AsyncTask<Void, Void, Void> {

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
            adapterViewPager = new MyPagerAdapter(getSupportFragmentManager());
            // Adds fragments in the same order and under the same conditions as addHeaderSection,
            // so page n matches tab n.
            adapterViewPager.addFragment(StakeHolderPendingFragment.newInstance(strProjectId, strActivityId, strSubjectId,
                    strScreenForm, strConsent, strArea, strTransferOut, strHouseHoldStatus, strRefusalStatus,
                    strDetailScreening, sortType, subjectName
            ));
            if (strPotentialStatus != null && !strPotentialStatus.equalsIgnoreCase("") && strPotentialStatus.equalsIgnoreCase("1")) {
                adapterViewPager.addFragment(StakeHolderPotentialCaseFragment.newInstance(strProjectId, strActivityId, strSubjectId));
            }
            adapterViewPager.addFragment(StakeHolderCompletedFragment.newInstance(strProjectId, strActivityId, strSubjectId,
                    strProjectType, sortType, subjectName));
            try {
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(mContext);
                // The same follow-up query is made again here; if it gave a different answer than
                // in addHeaderSection, tabs and pages would stop lining up.
                if (followUpQuestionAnswerTable.isExistAnyType(appSession.getUserId(), strProjectId)) {
                    adapterViewPager.addFragment(StakeHolderFollowUpFragment.newInstance(strProjectId, strActivityId, strSubjectId, strTransferOut, strArea, strHouseHoldStatus, strRefusalStatus, subjectName));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (strTrackingStatus != null && !strTrackingStatus.equalsIgnoreCase("") && strTrackingStatus.equalsIgnoreCase("1")) {
                adapterViewPager.addFragment(StakeHolderTrackingFragment.newInstance(strProjectId, strActivityId, strSubjectId, strTransferOut, strArea, strHouseHoldStatus, strRefusalStatus, subjectName));
            }
            if (strTransferOut != null && !strTransferOut.equalsIgnoreCase("") && strTransferOut.equalsIgnoreCase("1")) {
                adapterViewPager.addFragment(StakeHolderTransferredInFragment.newInstance(strProjectId, strActivityId, strSubjectId, subjectName));
            }
            if (strRefusalStatus != null && !strRefusalStatus.equalsIgnoreCase("") && strRefusalStatus.equalsIgnoreCase("1")) {
                adapterViewPager.addFragment(StakeHolderRefusalFragment.newInstance(strProjectId, strActivityId, strSubjectId, subjectName));
            }
            if (strHouseHoldStatus != null && !strHouseHoldStatus.equalsIgnoreCase("") && strHouseHoldStatus.equalsIgnoreCase("1")) {
                adapterViewPager.addFragment(StakeHolderHouseHoldLockFragment.newInstance(strProjectId, strActivityId, strSubjectId, subjectName));
            }
            adapterViewPager.addFragment(StackHolderEligibleListFragment.newInstance(strProjectId, strActivityId, strSubjectId, subjectName));
            // Setting the adapter shows page 0, which matches the Pending tab that starts
            // selected.
            binding.viewpager.setAdapter(adapterViewPager);
            // Listeners are attached only now, so taps before the pager exists have no effect.
            binding.horizontalRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, final int position) {
                    // Clears every flag and then marks the tapped one, so exactly one tab stays
                    // highlighted; a position out of range is caught and leaves none marked.
                    if (arrHorizontal != null && arrHorizontal.size() > 0) {
                        for (int index = 0; index < arrHorizontal.size(); index++) {
                            arrHorizontal.get(index).selection = false;
                        }
                        try {
                            arrHorizontal.get(position).selection = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    mAdapterHorizontal.notifyDataSetChanged();
                    // Moving the pager also fires onPageSelected below when the page changes,
                    // which redoes the same marking and scrolls the strip.
                    binding.viewpager.setCurrentItem(position);
                }
            }));
            binding.viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Swipes reach the strip only through this callback; it keeps one tab
                    // highlighted and scrolls it into view.
                    if (arrHorizontal != null && arrHorizontal.size() > 0) {
                        for (int index = 0; index < arrHorizontal.size(); index++) {
                            arrHorizontal.get(index).selection = false;
                        }
                    }
                    try {
                        arrHorizontal.get(position).selection = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mAdapterHorizontal.notifyDataSetChanged();
                    binding.horizontalRecyclerView.scrollToPosition(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // Handler() binds to the current thread's looper, which here is the main one, so the
            // progress bar is hidden on the UI thread one second after the pager is set up.
            new Handler().postDelayed(new Runnable() {
                                          @Override
                                          public void run() {
                                              if (binding.pbBaseStake != null) {
                                                  binding.pbBaseStake.setVisibility(View.GONE);
                                              }
                                          }
                                      }
            , 1000);
        }
    }

    @Override
    public void doLogout() {
        sendBroadcast(new Intent("interact_user"));
    }

    @Subscribe
    public void onEventMainThread(String msg) {
        if (msg != null && msg.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(StakeholderBaseActivity.this, StakeholderBaseActivity.this);
        }
    }

    @Subscribe
    public void onEventMainThread(final MessageEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapterHorizontal.setCount(event.pendingCount, event.type);
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        appSession.setCookie(0);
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
        // Unregisters before super so no event is delivered to the handlers while the activity is
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }
}
