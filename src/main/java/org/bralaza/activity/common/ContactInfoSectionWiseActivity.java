/*
 * Shows one stakeholder's contact-info form split into sections and groups, with a horizontal tab
 * strip over a ViewPager that holds one ContactInfoSectionGroupFragment per entry. getfromDB reads
 * the stakeholder's section/group rows. If there are none, it falls back to the "-1" rows, copies
 * them for the stakeholder and loads template questions instead. mainList, horizontalList and the
 * pager pages are index-aligned, and tab taps and page swipes keep each other's selection in step.
 * The last ViewGroup reported by a question view is kept for onActivityResult. A logout timer runs
 * while the screen is resumed and restarts on each user interaction.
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

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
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
import org.bralaza.database.ContactInfoFormQuestionAnswerTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.SectionGroupWiseTable;
import org.bralaza.databinding.ActivitySectionWiseFormBinding;
import org.bralaza.fragment.common.ContactInfoSectionGroupFragment;
import org.bralaza.fragment.common.SectionGroupQuestionFragment;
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

public class ContactInfoSectionWiseActivity extends FragmentActivity implements LocationResult, View.OnClickListener, ViewReturnListener,
        SkipQuestionListeners, LogOutTimerUtil.LogOutListener {

    String subjectname;
    private static String TAG = StudyFormActivity.class.getSimpleName();
    private ActivitySectionWiseFormBinding binding;
    private HBNCApplication hbncApplication;
    private Activity mContext;
    private AppSession appSession;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private int questionPointer = 0;
    private int maxQuestions;
    private FormQuestionDbModel formQuestionDbModel;
    /**
     * Latest non-null ViewGroup reported through getView or an EventBus event; it stays null until
     * one arrives and is handed to SectionGroupQuestionFragment in onActivityResult.
     */
    private ViewGroup viewGroup;
    private LocationTracker locationTracker; //for location
    /**
     * Filled only by gotLocation as decimal strings; each page's bundle gets whatever these hold
     * when getfromDB runs, so they are null there if no fix has arrived yet.
     */
    private String latitude, longitude;
    private String strFormId, strStakeHolderId, strUID, strBatchId, strQcType;
    private HorizontalAdapter formAdapter;
    /**
     * One HorizontalModel per mainList entry, at the same index as its pager page; the adapter
     * built in getIds holds this same list, so the list is cleared and refilled in place rather
     * than replaced.
     */
    private List<HorizontalModel> horizontalList;
    private ViewPagerAdapter pagerAdapter;
    private String strIsFrom;
    private List<GroupSectionWiseModel> mainList;
    /**
     * Set by getfromDB when the stakeholder had no saved section/group rows; it then switches
     * every question query to the "-1" template rows.
     */
    private boolean isBegin;
    private boolean isFromQC;
    private List<Boolean> listOut = new ArrayList<>();
    /**
     * Read from the "is_synced" int extra (default 0) and forwarded unchanged to every page
     * fragment.
     */
    private int isOffline = 0;
    private String startDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_section_wise_form);
        hbncApplication = (HBNCApplication) getApplicationContext();
        mContext = this;
        appSession = new AppSession(this);
        horizontalList = new ArrayList<>();
        mainList = new ArrayList<>();
        // Must be registered for both @Subscribe handlers below to receive events; onDestroy
        // unregisters it.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        /**
         * To get the intent values from previous activity
         */
        getIntentValues();
        /**
         * Used to get the ids
         */
        getIds();
        /**
         * Used to set listeners
         */
        setListeners();
        /**
         * Used to set header
         */
        setHeader();
        /**
         * To get form version
         */
        getFormVersion();
        // This activity is the LocationResult callback, so later fixes arrive in gotLocation and
        // overwrite latitude and longitude.
        locationTracker = LocationTracker.getInstance(mContext, this);

        // Tapping a tab clears every selection flag, marks the tapped one and moves the pager;
        // moving the pager also fires onPageSelected, which repeats the flag update and scrolls
        // the strip.
        binding.rvSelection.addOnItemTouchListener(new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, final int position) {

                if (horizontalList != null && horizontalList.size() > 0) {
                    for (int x = 0; x < horizontalList.size(); x++) {
                        horizontalList.get(x).selection = false;
                    }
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
        /**
         * To get form questions
         */
        getfromDB();
    }


    /**
     * To set the page listener
     */
    private void setListeners() {
        binding.llHeader.ivBack.setOnClickListener(this);
        // Mirrors the tab click handler: swiping to a page marks the matching tab as selected and
        // scrolls the strip so that tab is visible.
        binding.vpSelection.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float v, final int i1) {

            }

            @Override
            public void onPageSelected(final int position) {

                if (horizontalList != null && horizontalList.size() > 0) {
                    for (int x = 0; x < horizontalList.size(); x++) {
                        horizontalList.get(x).selection = false;
                    }
                }
                // An out-of-range position is caught and printed, and the adapter is still
                // refreshed with every flag cleared.
                try {
                    horizontalList.get(position).selection = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                formAdapter.notifyDataSetChanged();
                binding.rvSelection.scrollToPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(final int i) {

            }
        });
    }

    /**
     * to set the toolbar headers
     */
    private void setHeader() {
        // The header falls back to the generic form string when no "form_name" extra was sent.
        if (getIntent().getStringExtra("form_name") != null) {
            binding.llHeader.tvHeader.setText(getIntent().getStringExtra("form_name"));
        } else {
            binding.llHeader.tvHeader.setText(getString(R.string.form));
        }
    }

    /**
     * used to get intent values from previous activity
     */
    private void getIntentValues() {
        // Each string extra is copied only when present, so a missing key leaves its field null.
        // "qc_type" must also be non-empty, and the key "btach_id" must be spelled exactly as the
        // sender used it.
        if (getIntent().getStringExtra("form_id") != null) {
            strFormId = getIntent().getStringExtra("form_id");
        }
        if (getIntent().getStringExtra("stakeholder_id") != null) {
            strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
        }
        if (getIntent().getStringExtra("uid") != null) {
            strUID = getIntent().getStringExtra("uid");
        }
        if (getIntent().getStringExtra("qc_type") != null && getIntent().getStringExtra("qc_type").length() > 0) {
            strQcType = getIntent().getStringExtra("qc_type");
        }
        if (getIntent().getStringExtra("btach_id") != null) {
            strBatchId = getIntent().getStringExtra("btach_id");
        }
        if (getIntent().getStringExtra("is_from") != null) {
            strIsFrom = getIntent().getStringExtra("is_from");
        }
        if (getIntent().getStringExtra("subject_name") != null) {
            subjectname = getIntent().getStringExtra("subject_name");
        }
        // Missing extras default to false and 0.
        isFromQC = getIntent().getBooleanExtra("isQCasDC", false);
        isOffline = getIntent().getIntExtra("is_synced", 0);
    }

    /**
     * used to display the form version to textview
     */
    private void getFormVersion() {
        try {
            // Compares the form version stored in preferences under the project id with the
            // version in the database. A case-insensitive match gets the "ok" suffix; otherwise
            // the "update" suffix is added and partly coloured red.
            String test = new ProjectFormVersionTable(mContext).getFormVersion(appSession.getUserId(), appSession.getProjectId());
            if (CommonUtils.getPreferencesString(mContext, appSession.getProjectId()).equalsIgnoreCase(test)) {
                binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + getString(R.string.form_version) + test + getString(R.string.ok_));
            } else {
                String result = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + getString(R.string.form_version) + test + getString(R.string.update_);
                Spannable spanText = new SpannableString(result);
                // Looks for a space-separated token equal to "(UPDATE)" ignoring case, strips the
                // brackets, and colours the first occurrence of the inner text. For a token
                // "(UPDATE)", splitting on "(" gives ["", "UPDATE)"], then splitting on ")" gives
                // t[0] = "UPDATE".
                String res[] = result.split(" ");
                for (int i = 0; i < res.length; i++) {
                    if (res[i].equalsIgnoreCase("(UPDATE)")) {
                        String text = res[i].split("\\(")[1];
                        String t[] = text.split("\\)");
                        spanText.setSpan(new ForegroundColorSpan(Color.RED),
                                result.indexOf(t[0]), result.indexOf(t[0]) + t[0].length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(spanText);
            }
        } catch (Exception e) {
            // Any failure here leaves the footer login text as the layout set it.
            e.printStackTrace();
        }
    }

    /**
     * used to get the present locations
     */
    @Override
    public void gotLocation(Location location) {
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    /**
     * To get the ids from the xml file
     */
    private void getIds() {
        // Runs after getIntentValues because it prints subjectname and the ids; a missing
        // stakeholder id or uid is shown as the text "null".
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.tvProjectName.setText(subjectname);
        binding.tvId.setText("SID: " + strStakeHolderId + "\n" + "UID: " + strUID);
        // The adapter is created here, before getfromDB, because getfromDB calls
        // notifyDataSetChanged on it.
        formAdapter = new HorizontalAdapter(mContext, horizontalList, true);
        binding.rvSelection.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        binding.rvSelection.setAdapter(formAdapter);
    }

    /**
     * To get the questions from db
     */
    private void getfromDB() {
        /**
         * To get the questions from the db
         */
        mainList = new ArrayList<>();

        // First asks for rows already saved under this stakeholder; a failed query is printed and
        // treated like an empty result.
        List<GroupSectionWiseModel> groupSectionWiseModelList = new ArrayList<>();
        try {
            groupSectionWiseModelList.addAll(new SectionGroupWiseTable(mContext).getAllList(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, strStakeHolderId, "Section Wise"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // No stakeholder rows means a first visit: the "-1" template rows are loaded, inserted
            // under this stakeholder id and isBegin is set. isBegin stays true even if the insert
            // throws.
            if (groupSectionWiseModelList.size() == 0) {
                isBegin = true;
                groupSectionWiseModelList.addAll(new SectionGroupWiseTable(mContext).getAllList(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, "-1", "Section Wise"));
                new SectionGroupWiseTable(mContext).insertToTable(groupSectionWiseModelList, appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, strStakeHolderId, appSession.getUserLanguageId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each row becomes a section entry when sectionId is set, otherwise a group entry when
        // groupId is set. A row with neither still adds an entry with null titles and an empty
        // question list.
        for (int i = 0; i < groupSectionWiseModelList.size(); i++) {
            GroupSectionWiseModel groupSectionWiseModel = new GroupSectionWiseModel();
            ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(mContext);
            groupSectionWiseModel.groupSectionQuestionList = new ArrayList<>();
            if (groupSectionWiseModelList.get(i).sectionId != null) {
                groupSectionWiseModel.sectionId = groupSectionWiseModelList.get(i).sectionId;
                groupSectionWiseModel.sectionName = groupSectionWiseModelList.get(i).sectionName;
                if (!isBegin) {
                    // Saved answers are read under the stakeholder id; on a first visit the
                    // template questions under "-1" are used.
                    groupSectionWiseModel.groupSectionQuestionList.addAll(contactInfoFormQuestionAnswerTable.getAllSectionQuestionList(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, groupSectionWiseModelList.get(i).sectionId));
                } else {
                    groupSectionWiseModel.groupSectionQuestionList.addAll(contactInfoFormQuestionAnswerTable.getAllSectionQuestionList(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), "-1", groupSectionWiseModelList.get(i).sectionId));
                }
            } else if (groupSectionWiseModelList.get(i).groupId != null) {
                groupSectionWiseModel.groupId = groupSectionWiseModelList.get(i).groupId;
                groupSectionWiseModel.groupName = groupSectionWiseModelList.get(i).groupName;
                if (!isBegin) {
                    groupSectionWiseModel.groupSectionQuestionList.addAll(contactInfoFormQuestionAnswerTable.getAllGroupQuestionList(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, groupSectionWiseModelList.get(i).groupId));
                } else {
                    groupSectionWiseModel.groupSectionQuestionList.addAll(contactInfoFormQuestionAnswerTable.getAllGroupQuestionList(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), "-1", groupSectionWiseModelList.get(i).groupId));
                }
            }
            // Entries keep the row order, which fixes the tab and page order below.
            mainList.add(groupSectionWiseModel);
        }

        /**
         * To add elements for selection
         */
        if (horizontalList != null && horizontalList.size() > 0) {
            // Clearing in place keeps formAdapter pointing at the same list.
            horizontalList.clear();
        }
        // Only the first tab starts selected; with two entries the flags are true and false.
        for (int i = 0; i < mainList.size(); i++) {
            HorizontalModel horizontalModel = new HorizontalModel();
            // Tab titles come from sectionName, or from groupName for group entries.
            horizontalModel.title = mainList.get(i).sectionName != null ? mainList.get(i).sectionName : mainList.get(i).groupName;
            if (i == 0) {
                horizontalModel.selection = true;
            } else {
                horizontalModel.selection = false;
            }
            horizontalList.add(horizontalModel);
        }
        formAdapter.notifyDataSetChanged();
        // Builds one page fragment per tab, in mainList order, each carrying the form context, the
        // location as it stands now, and its own questions.
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        for (int i = 0; i < horizontalList.size(); i++) {
            Bundle bundle = new Bundle();
            Fragment contactInfoSectionGroupFragment = new ContactInfoSectionGroupFragment();
            bundle.putString("form_id", strFormId);
            bundle.putString("stakeholder_id", strStakeHolderId);
            bundle.putString("uid", strUID);
            bundle.putString("btach_id", strBatchId);
            bundle.putString("qc_type", strQcType);
            bundle.putString("latitude", latitude);
            bundle.putString("longitude", longitude);
            bundle.putBoolean("is_form_qc", isFromQC);
            bundle.putInt("is_synced", isOffline);
            if (strIsFrom != null) {
                bundle.putString("is_from", strIsFrom);
            }

            // The first and last pages are flagged; with a single entry that page gets both
            // is_first and is_last true.
            if (i == 0) {
                bundle.putBoolean("is_first", true);
            } else {
                bundle.putBoolean("is_first", false);
            }
            if (i == horizontalList.size() - 1) {
                bundle.putBoolean("is_last", true);
            } else {
                bundle.putBoolean("is_last", false);
            }
            // Group entries pass a null section_id; their questions travel only in form_array.
            bundle.putString("section_id", mainList.get(i).sectionId);
            // The cast holds because the list is the ArrayList created in the loop above, which
            // implements Serializable.
            bundle.putSerializable("form_array", (Serializable) mainList.get(i).groupSectionQuestionList);
            contactInfoSectionGroupFragment.setArguments(bundle);
            pagerAdapter.addFragment(contactInfoSectionGroupFragment);
        }
        // A limit equal to the page count keeps every page fragment alive while swiping.
        binding.vpSelection.setOffscreenPageLimit(horizontalList.size());
        binding.vpSelection.setAdapter(pagerAdapter);
    }


    /**
     * Pager over a fixed, prebuilt fragment list: getItem returns the stored instance for the
     * position, and the page title is just the index as text.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragmentList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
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
            return position + "";
        }
    }

    /**
     * Passes successful activity results on to the question fragment
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are forwarded; cancelled results are dropped.
        if (resultCode == Activity.RESULT_OK) {
            // A new SectionGroupQuestionFragment instance handles the result against this activity
            // and the stored viewGroup, which is still null if no question view has reported one.
            new SectionGroupQuestionFragment().onActivityEvent(requestCode, resultCode, data, this, viewGroup);
        }
    }

    /**
     * onclicks
     */
    @Override
    public void onClick(final View view) {
        // The header back icon is the only view wired to this listener; it closes the screen.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

        }
    }

    /**
     * Keeps the view group returned by a question view
     */
    @Override
    public void getView(final ViewGroup viewGroup) {
        // A null argument is ignored, so the previous view group is kept.
        if (viewGroup != null) {
            this.viewGroup = viewGroup;
        }
    }

    /**
     * EventBus route for the same view group update as getView.
     */
    @Subscribe
    public void onEventMainThread(ViewGroup viewGroup) {
        if (viewGroup != null) {
            this.viewGroup = viewGroup;
        }
    }

    /**
     * Used to set skip logic
     */
    @Override
    public void skipQuestion(JsonObject jsonObject) {
        try {
            // Skip logic is delegated to a new SectionGroupQuestionFragment instance; any
            // exception it throws is printed and ignored.
            new SectionGroupQuestionFragment().onEventMainThread(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing zeroes the session cookie and stops the logout timer; onResume restores both.
        appSession.setCookie(0L);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cookie becomes the resume time in milliseconds before the timer restarts.
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops events from reaching a destroyed activity.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every touch or key event restarts the logout countdown.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    public void doLogout() {
        // When the timer expires, a broadcast with action "interact_user" is sent.
        Intent intent = new Intent("interact_user");
        sendBroadcast(intent);
    }

    @Subscribe
    public void onEventMainThread(String event) {
        if (event != null) {
            // A case-insensitive "interact_user" event opens the dialog to re-enter the password;
            // other strings and null are ignored.
            if (event.equalsIgnoreCase("interact_user")) {
                CommonUtils.openDialogToReEnterPass(ContactInfoSectionWiseActivity.this, this);
            }
        }
    }
}
