/*
 * Shows one medical form split into sections and groups, with a horizontal tab strip above a
 * ViewPager that holds one MedicalReportSectionGroupFragment per section or group. onCreate reads
 * the intent extras, builds the tab adapter over horizontalList, wires listeners and the footer,
 * and only then calls getfromDB. getfromDB fills mainList and horizontalList index for index from
 * the database and builds the pages. If no rows exist yet for the stakeholder, it first copies the
 * template rows stored under "-1". Tab clicks and page swipes each move the other's selection, and
 * the timer from LogOutTimerUtil is stopped on pause and restarted on resume and on each user
 * interaction.
 */
package org.bralaza.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import org.bralaza.database.MedicalFormQuestionAnswerTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.SectionGroupWiseTable;
import org.bralaza.databinding.ActivitySectionWiseFormBinding;
import org.bralaza.fragment.common.MedicalReportSectionGroupFragment;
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

public class MedicalFormSectionWiseActivity extends FragmentActivity implements LocationResult,
        View.OnClickListener, ViewReturnListener, SkipQuestionListeners, LogOutTimerUtil.LogOutListener {

    private static String TAG=StudyFormActivity.class.getSimpleName();
    private ActivitySectionWiseFormBinding binding;
    private AppSession appSession;
    /**
     * Each stays null unless the matching intent extra is present, and the values are passed on
     * unchanged to every page's arguments.
     */
    private String strActivityId, strSubjectId, strFormId, strBatchId, strIsFrom, strStakeHolderId;
    private FormQuestionDbModel formQuestionDbModel;
    private HorizontalAdapter formAdapter;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private int questionPointer = 0;
    private List<Boolean> listOut=new ArrayList<>();
    private ViewPagerAdapter pagerAdapter;
    /**
     * Tab models for the strip, one per mainList entry at the same index; exactly one has
     * selection set once a tab or page is chosen.
     */
    private List<HorizontalModel> horizontalList;
    private List<GroupSectionWiseModel> mainList;
    /**
     * isBegin is set when getfromDB finds no stored rows for the stakeholder; from then on,
     * question lists are read from the "-1" template rows.
     */
    private boolean isFromQC, isBegin;
    private String strProjectId;
    private Activity mContext;
    private LocationTracker locationTracker;
    /**
     * Both stay null until gotLocation runs, and they are copied into page arguments at the moment
     * getfromDB runs, so a later fix doesn't reach pages already built.
     */
    private String latitude, longitude;
    private int isOffline;
    private String strQcType;
    /**
     * The most recent non-null group reported through getView or EventBus, handed to
     * SectionGroupQuestionFragment.onActivityEvent; it is null until one arrives.
     */
    private ViewGroup viewGroup;
    private String startDate;
    private int maxQuestions;
    private HBNCApplication hbncApplication;

    @Override
    public void doLogout() {
        // Sends the "interact_user" action as a system broadcast; the EventBus handler below
        // reacts to a String event with the same text.
        sendBroadcast(new Intent("interact_user"));
    }

    /**
     * Serves pages in the order addFragment was called; all of them are added in getfromDB before
     * the adapter is set on the pager.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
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

            // The title is the zero-based position as text, so the third page is titled "2".
            return "" + (position );
        }
    }

    /**
     * Compares the form version stored in preferences under the project id with the one in
     * ProjectFormVersionTable. A match shows "(OK)"; otherwise "(UPDATE)" is shown with the word
     * UPDATE in red. Any exception is caught and only printed, leaving the footer text unchanged.
     */
    private void getFormVersion() {
        try {
                String formVersion = new ProjectFormVersionTable(mContext).getFormVersion(appSession.getUserId(), strProjectId);
                if (CommonUtils.getPreferencesString(mContext, strProjectId).equalsIgnoreCase(formVersion)) {
                    String currentVersion = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + formVersion + "(OK)";
                    binding.llFooter.tvLogin.setText(currentVersion);
                } else {

                    String currentVersion = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + formVersion + " (UPDATE)";
                    Spannable spannable = new SpannableString(currentVersion);
                    // For "... Form Version: 3 (UPDATE)", the split yields the token "(UPDATE)";
                    // splitting on "(" gives "UPDATE)" and then on ")" gives "UPDATE", whose first
                    // index in the text starts the red span.
                    String[] strings = currentVersion.split(" ");
                    // Highlight the word UPDATE in red
                    for (int i = 0; i < strings.length; i++) {
                        if (strings[i].equalsIgnoreCase("(UPDATE)")) {
                            String string = strings[i].split("\\(")[1];
                            String[] strings1 = string.split("\\)");
                            spannable.setSpan(new ForegroundColorSpan(Color.RED), currentVersion.indexOf(strings1[0]),
                                    currentVersion.indexOf(strings1[0]) + strings1[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        }
                    }
                    binding.llFooter.tvLogin.setText(spannable);
                }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * horizontalList must already exist, because the adapter is built with it here and getfromDB
     * later fills that same list before calling notifyDataSetChanged.
     */
    private void getIds() {
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.tvProjectName.setText(appSession.getProjectTitle());

        formAdapter = new HorizontalAdapter(mContext, horizontalList,true);
        binding.rvSelection.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        binding.rvSelection.setAdapter(formAdapter);
    }

    /**
     * Keys are read exactly as written, including "btach_id". qc_type is taken only when it is
     * non-empty, is_synced defaults to 0 and isQCasDC defaults to false.
     */
    private void getIntentValues() {

        if (getIntent().getStringExtra("form_id") != null) {
            strFormId = getIntent().getStringExtra("form_id");
        }
        if (getIntent().getStringExtra("stakeholder_id") != null) {
            strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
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
        if (getIntent().getStringExtra("qc_type") != null && getIntent().getStringExtra("qc_type").length() > 0) {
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
     * Loads the section and group rows of type "Section Wise" for this stakeholder, turns each
     * into a GroupSectionWiseModel with its questions, and then builds the tabs and pages. For
     * three rows it makes three tabs with the first selected, and three pages: is_first is true
     * only at k=0 and is_last only at k=2. A single row gets both flags true.
     */
    private void getfromDB() {
        mainList = new ArrayList<>();
        List<GroupSectionWiseModel> list = new ArrayList<>();

        try {

                SectionGroupWiseTable sectionGroupWiseTable = new SectionGroupWiseTable(mContext);
                list.addAll((sectionGroupWiseTable.getAllList(appSession.getUserId(), appSession.getRoleId(), this.strProjectId, this.strActivityId, this.strSubjectId, this.strFormId, strStakeHolderId,"Section Wise")));

        } catch (Exception e) {
            e.printStackTrace();
            // If the first query fails, nothing is built, so mainList stays empty and the pager
            // gets no adapter.
            return;
        }

        try {

            // Nothing stored for this stakeholder yet: copy the "-1" template rows for it
            if (list.size() == 0) {
                // isBegin is set before the copy is attempted, so questions are still read from
                // the "-1" rows even if the insert below throws.
                isBegin = true;

                        SectionGroupWiseTable sectionGroupWiseTable1 = new SectionGroupWiseTable(mContext);
                        list.addAll((sectionGroupWiseTable1.getAllList(appSession.getUserId(), appSession.getRoleId(), this.strProjectId, this.strActivityId, this.strSubjectId, this.strFormId, "-1","Section Wise")));

                        SectionGroupWiseTable sectionGroupWiseTable = new SectionGroupWiseTable(mContext);
                        // Saves the template rows under the real stakeholder id, so the next load
                        // takes the non-template path.
                        sectionGroupWiseTable.insertToTable(list, appSession.getUserId(), appSession.getRoleId(), this.strProjectId, this.strActivityId, this.strSubjectId, this.strFormId, this.strStakeHolderId, appSession.getUserLanguageId());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int i = 0; i < list.size(); i++) {


            GroupSectionWiseModel model = new GroupSectionWiseModel();


            MedicalFormQuestionAnswerTable formQuestionAnswerTable = new MedicalFormQuestionAnswerTable(mContext);

            model.groupSectionQuestionList = new ArrayList<>();
            // A row with a sectionId is treated as a section even if it also has a groupId. A row
            // with neither is still added, as a model with no name and no questions.
            if (list.get(i).sectionId != null) {

                model.sectionId = list.get(i).sectionId;
                model.sectionName = list.get(i).sectionName;

                if (!isBegin) {
                    model.groupSectionQuestionList.addAll(formQuestionAnswerTable.getAllSectionQuestionList(appSession.getUserId(),this.strProjectId, this.strActivityId, this.strSubjectId, this.strFormId, appSession.getUserLanguageId(), this.strStakeHolderId, list.get(i).sectionId));

                } else {
                    model.groupSectionQuestionList.addAll(formQuestionAnswerTable.getAllSectionQuestionList(appSession.getUserId(),this.strProjectId, this.strActivityId, this.strSubjectId, this.strFormId, appSession.getUserLanguageId(), "-1", list.get(i).sectionId));
                }

            } else if (list.get(i).groupId != null) {
                model.groupId = list.get(i).groupId;
                model.groupName = list.get(i).groupName;
                if (!isBegin) {
                    model.groupSectionQuestionList.addAll(formQuestionAnswerTable.getAllGroupQuestionList(appSession.getUserId(),this.strProjectId, this.strActivityId, this.strSubjectId, this.strFormId, appSession.getUserLanguageId(), this.strStakeHolderId, list.get(i).groupId));

                } else {
                    model.groupSectionQuestionList.addAll(formQuestionAnswerTable.getAllGroupQuestionList(appSession.getUserId(),this.strProjectId, this.strActivityId, this.strSubjectId, this.strFormId, appSession.getUserLanguageId(), "-1", list.get(i).groupId));
                }

            }
            mainList.add(model);
        }

        // Clearing keeps the tab list the same length as mainList, so tab k and page k describe
        // the same entry.
        if (horizontalList != null && horizontalList.size() > 0) {
            horizontalList.clear();
        }

        for (int j = 0; j < mainList.size(); j++) {

            HorizontalModel horizontalModel = new HorizontalModel();
            // Sections show their section name and groups their group name; the title is null if
            // neither is set.
            horizontalModel.title = mainList.get(j).sectionName != null ? mainList.get(j).sectionName : mainList.get(j).groupName;

            if (j == 0) {
                horizontalModel.selection = true;
            } else {
                horizontalModel.selection = false;
            }
            horizontalList.add(horizontalModel);
        }

        formAdapter.notifyDataSetChanged();

        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        for (int k = 0; k < horizontalList.size(); k++) {

            Fragment fragment = new MedicalReportSectionGroupFragment();

            Bundle bundle = new Bundle();
            bundle.putString("form_id", strFormId);
            bundle.putString("stakeholder_id", strStakeHolderId);
            bundle.putString("project_id", strProjectId);
            bundle.putString("activity_id", strActivityId);
            bundle.putString("subject_id", strSubjectId);
            bundle.putString("btach_id", strBatchId);
            bundle.putString("qc_type", strQcType);
            bundle.putString("latitude", latitude);
            bundle.putString("longitude", longitude);
            bundle.putBoolean("is_form_qc", isFromQC);
            bundle.putInt("is_synced", isOffline);
            if (strIsFrom != null) {
                bundle.putString("is_from", strIsFrom);
            }


            if (k == 0) {
                bundle.putBoolean("is_first", true);
            } else {
                bundle.putBoolean("is_first", false);
            }

            if (k == horizontalList.size() - 1) {
                bundle.putBoolean("is_last", true);
            } else {
                bundle.putBoolean("is_last", false);
            }
            // section_id is null for group entries. The cast to Serializable holds because each
            // list was created as an ArrayList above.
            bundle.putString("section_id", this.mainList.get(k).sectionId);
            bundle.putSerializable("form_array", (Serializable) this.mainList.get(k).groupSectionQuestionList);

            fragment.setArguments(bundle);
            pagerAdapter.addFragment(fragment);
        }

        // The limit equals the page count, so every page stays alive while the user swipes between
        // them.
        binding.vpSelection.setOffscreenPageLimit(horizontalList.size());
        binding.vpSelection.setAdapter(pagerAdapter);
    }

    /**
     * Uses form_name as the title when present, otherwise the generic form string.
     */
    private void setHeader() {
        if (getIntent().getStringExtra("form_name") != null) {
            binding.llHeader.tvHeader.setText(getIntent().getStringExtra("form_name"));
        } else {
            binding.llHeader.tvHeader.setText(getString(R.string.form));
        }
        binding.llProj.setBackgroundColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.light_purple));

        binding.tvId.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.white));
        binding.tvProjectName.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.white));
    }

    /**
     * Swiping to a page clears every tab flag, marks the matching tab, refreshes the strip and
     * scrolls it so the tab is visible.
     */
    private void setListeners() {
        binding.llHeader.ivBack.setOnClickListener(this);

        binding.vpSelection.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                if (horizontalList != null && horizontalList.size() > 0) {
                    for (int j = 0; j < horizontalList.size(); j++) {
                        horizontalList.get(j).selection = false;
                    }
                }
                try {
                    // The catch covers a page index that has no matching tab.
                    horizontalList.get(i).selection = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                formAdapter.notifyDataSetChanged();
                binding.rvSelection.scrollToPosition(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * A null group is ignored, so the last non-null one is kept.
     */
    @Override
    public void getView(ViewGroup viewGroup) {
        if (viewGroup != null) {
            this.viewGroup = viewGroup;
        }
    }

    @Override
    public void gotLocation(Location location) {
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }


    /**
     * Only RESULT_OK results are forwarded, to a new SectionGroupQuestionFragment that is not
     * attached to this activity, together with the last captured viewGroup.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            new SectionGroupQuestionFragment().onActivityEvent(requestCode, resultCode, data, this, viewGroup);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * The order matters: the lists are created before getIds builds the adapter, and getfromDB
     * runs last because it needs formAdapter and the intent values.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (ActivitySectionWiseFormBinding) DataBindingUtil.setContentView(this, R.layout.activity_section_wise_form);
        hbncApplication = ((HBNCApplication) getApplicationContext());
        mContext = this;
        appSession = new AppSession(this);

        horizontalList = new ArrayList<>();
        mainList = new ArrayList<>();

        // Registered here and unregistered in onDestroy, so both @Subscribe handlers receive
        // events for the whole life of the activity.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        getIntentValues();
        getIds();

        setListeners();
        setHeader();
        getFormVersion();
        locationTracker = LocationTracker.getInstance(mContext, this);

        // Tapping a tab marks it as the only selected one and moves the pager to the same index,
        // which in turn fires onPageSelected.
        binding.rvSelection.addOnItemTouchListener(new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                if (horizontalList != null && horizontalList.size() > 0) {
                    for (int i = 0; i < horizontalList.size(); i++) {
                        horizontalList.get(i).selection = false;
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

        getfromDB();

    }

    /**
     * Only the exact text "interact_user", compared ignoring case, opens the dialog that asks the
     * user to re-enter the password; other strings and null are ignored.
     */
    @Subscribe
    public void onEventMainThread(String update) {
        if (update != null) {
            if (update.equalsIgnoreCase("interact_user")) {
                CommonUtils.openDialogToReEnterPass(MedicalFormSectionWiseActivity.this, this);
            }
        }
    }
    @Subscribe
    public void onEventMainThread(ViewGroup viewGroup) {
        if (viewGroup != null) {
            this.viewGroup = viewGroup;
        }
    }

    @Override
    protected void onDestroy() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        appSession.setCookie(0l);
        LogOutTimerUtil.stopLogoutTimer(); //stop timer

    }

    @Override
    protected void onResume() {
        super.onResume();
        appSession.setCookie(System.currentTimeMillis());

        LogOutTimerUtil.startLogoutTimer(this, this);
    }
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    /**
     * Forwards the skip payload to a new, unattached SectionGroupQuestionFragment; any exception
     * is caught and printed, so a failed skip doesn't stop the activity.
     */
    @Override
    public void skipQuestion(JsonObject jsonObject) {
        try {
            new SectionGroupQuestionFragment().onEventMainThread(jsonObject);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
