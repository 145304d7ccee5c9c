/*
 * Runs a group-wise tracking form as a swipeable set of pages, one
 * TrackingSectionGroupWiseFragment per section group. onCreate reads intent extras into fields,
 * fills the header and footer, and checks the stored form version. It then seeds the tracking
 * answer table for each group that has no saved rows and builds the pager, copying the shared
 * fields into each fragment's arguments. The lifecycle and user-interaction hooks run a logout
 * timer, and EventBus events supply the current ViewGroup and the "interact_user" re-login prompt.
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

import androidx.databinding.DataBindingUtil;

import com.google.gson.JsonObject;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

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
import org.bralaza.database.DbHelper;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.databinding.ActivityGroupWiseFormBinding;
import org.bralaza.fragment.common.FollowUpSectionGroupFragment;
import org.bralaza.fragment.common.TrackingSectionGroupWiseFragment;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.GroupSectionWiseModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SkipQuestionListeners;
import org.bralaza.utils.ViewReturnListener;

/**
 * Called when a user started Group Wise form
 */
public class TrackingGroupWiseActivity extends FragmentActivity implements View.OnClickListener, LocationResult,
        ViewReturnListener, SkipQuestionListeners, LogOutTimerUtil.LogOutListener {
    private Activity mContext;
    private AppSession appSession;
    private HBNCApplication hbncApplication;

    private HorizontalAdapter formAdapter;
    private ActivityGroupWiseFormBinding binding;

    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private int questionPointer = 0, maxQuestions;
    private boolean isBegin = false;

    /**
     * Holds the simple name of StudyFormActivity, not of this class.
     */
    private static String TAG = StudyFormActivity.class.getSimpleName();
    private FormQuestionDbModel formQuestionDbModel;
    /**
     * Each stays null unless the matching intent extra is present; latitude and longitude stay
     * null until gotLocation runs.
     */
    private String strProjectId, strFormId, strStakeHolderId, strGenerateSchedule, strSubjectId, strActivityId,
            strUID, strBatchId, strIsFrom, strGenerateId, strQcType, strActionType, longitude, latitude;
    private boolean isFromQC;
    private int isOffline;
    /**
     * Set only through passVal; typed as GroupWiseFormActivity's nested interface, not the one
     * declared at the bottom of this class.
     */
    GroupWiseFormActivity.FragmentCommunicator fragmentCommunicator;
    private ViewPagerAdapter pagerAdapter;
    private ViewGroup viewGroup;
    private LocationTracker locationTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating the binding must come first, since every later setup step writes through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_group_wise_form);
        mContext = this;
        hbncApplication = (HBNCApplication) getApplicationContext();
        appSession = new AppSession(mContext);
        EventBus.getDefault().register(this);

        // Intent values are read before getIds, setHeader and getfromDB, which all use the fields
        // it sets.
        getIntentValues();

        getIds();

        setListeners();

        setHeader();

        getFormVersion();

        // Fragments get whatever latitude and longitude hold when getfromDB builds them, because
        // the values are put into their argument bundles at that moment.
        locationTracker = LocationTracker.getInstance(mContext, this);

        getfromDB();

    }

    /**
     * Defaults to an empty list, so without the "section_group_list" extra getfromDB adds no pages
     * and the pager is empty.
     */
    private List<GroupSectionWiseModel> sectionGroupList = new ArrayList<>();

    /**
     * Builds the footer text from the version stored in the database and the version saved in
     * preferences under the project id; any exception is printed and leaves the footer unchanged.
     */
    private void getFormVersion() {
        try {
            ProjectFormVersionTable projectFormTable = new ProjectFormVersionTable(mContext);
            String formVersionFromDB = projectFormTable.getFormVersion(appSession.getUserId(), strProjectId);
            String userFormVersion = CommonUtils.getPreferencesString(mContext, strProjectId);
            // Versions are compared case-insensitively; a match shows "(OK)", anything else shows
            // " (UPDATE)" with the word colored red.
            if (userFormVersion.equalsIgnoreCase(formVersionFromDB)) {
                String strVersion = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName()
                        + "\n" + "Form Version: " + formVersionFromDB + "(OK)";
                binding.llFooter.tvLogin.setText(strVersion);
            } else {
                String strVersion = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName()
                        + "\n" + "Form Version: " + formVersionFromDB + " (UPDATE)";

                Spannable wordtoSpan = new SpannableString(strVersion);
                // Worked case: with the text "... Form Version: 3 (UPDATE)", the space-split token
                // "(UPDATE)" splits on "(" into "" and "UPDATE)", then on ")" into "UPDATE". The
                // red span starts at the first index of "UPDATE" and is six characters long.
                String[] split = strVersion.split(" ");
                for (int i = 0; i < split.length; i++) {
                    if (split[i].equalsIgnoreCase("(UPDATE)")) {
                        String[] val = split[i].split("\\(");
                        String[] split1 = val[1].split("\\)");

                        wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), strVersion.indexOf(split1[0]), strVersion.indexOf(split1[0]) + split1[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }
                }
                binding.llFooter.tvLogin.setText(wordtoSpan);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void getIds() {
        // Leaves swiping enabled on the pager, so users can move between groups by gesture.
        binding.vpGroup.setSwipeLocked(false);
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));

        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.tvProjectName.setText(appSession.getProjectTitle());
        // A missing stakeholder id or uid is shown as the text "null".
        binding.tvId.setText("SID:  " + strStakeHolderId + "\nUID: " + strUID);
    }

    /**
     * Each field is overwritten only when its extra exists; the key "btach_id" must match the
     * sender's spelling exactly.
     */
    private void getIntentValues() {
        if (getIntent().getStringExtra("form_id") != null) {
            strFormId = getIntent().getStringExtra("form_id");
        }
        if (getIntent().getStringExtra("uid") != null) {
            strUID = getIntent().getStringExtra("uid");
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
        if (getIntent().getSerializableExtra("section_group_list") != null) {
            sectionGroupList = (List<GroupSectionWiseModel>) getIntent().getSerializableExtra("section_group_list");
        }
        if (getIntent().getStringExtra("stakeholder_id") != null) {
            strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
        }

        if (getIntent().getStringExtra("generate_schedule_id") != null) {
            strGenerateSchedule = getIntent().getStringExtra("generate_schedule_id");
        }
        // An empty "qc_type" string is treated like an absent one, leaving strQcType null.
        if (getIntent().getStringExtra("qc_type") != null && getIntent().getStringExtra("qc_type").length() > 0) {
            strQcType = getIntent().getStringExtra("qc_type");
        }

        if (getIntent().getStringExtra("btach_id") != null) {
            strBatchId = getIntent().getStringExtra("btach_id");
        }
        if (getIntent().getStringExtra("is_from") != null) {
            strIsFrom = getIntent().getStringExtra("is_from");
        }
        if (getIntent().getStringExtra("generate_id") != null) {
            strGenerateId = getIntent().getStringExtra("generate_id");
        }
        if (getIntent().getStringExtra("action_type") != null) {
            strActionType = getIntent().getStringExtra("action_type");
        }
        isFromQC = getIntent().getBooleanExtra("isQCasDC", false);
        // Defaults to 0 when the caller did not pass "is_synced".
        isOffline = getIntent().getIntExtra("is_synced", 0);

    }

    /**
     * Loops over the groups in order, seeding stored answers and adding one pager page per group,
     * then attaches the adapter after all pages exist.
     */
    private void getfromDB() {
        SQLiteDatabase db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        for (int i = 0; i < sectionGroupList.size(); i++) {
            // Groups with no questions skip seeding, which also keeps get(0) below from running on
            // an empty list, but they still get a page.
            if (sectionGroupList.get(i).groupSectionQuestionList.size() > 0) {
                // The helper's database is reopened if something closed it during an earlier
                // iteration.
                if (!db.isOpen()) {
                    db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(db);
                // Rows are inserted only when none exist for this user, form, stakeholder and
                // group, so reopening the form keeps earlier answers instead of duplicating them.
                if (!trackingQuestionAnswerTable.checkToDataHasForGroupId(appSession.getUserId(), strFormId, strStakeHolderId, sectionGroupList.get(i).groupId)) {

                    // The QC type passed here is always the literal "QC1", and form_preview comes
                    // from the group's first question.
                    trackingQuestionAnswerTable.insertToTable(sectionGroupList.get(i).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), strProjectId, strActivityId, strSubjectId,
                            strStakeHolderId, appSession.getUserLanguageId(), "QC1",
                            strGenerateId, sectionGroupList.get(i).groupSectionQuestionList.get(0).basic.form_preview);
                }
            }

            // Worked case: with 3 groups, size is 2, so i=0 gets (first, not last), i=1 gets
            // (neither) and i=2 gets (last). A single group gets both flags true.
            int size = sectionGroupList.size() - 1;

            if (i == 0) {
                if (i == size) {
                    addFragment(sectionGroupList.get(i), true, true);
                } else {
                    addFragment(sectionGroupList.get(i), true, false);
                }
            } else if (i == size) {
                addFragment(sectionGroupList.get(i), false, true);
            } else {
                addFragment(sectionGroupList.get(i), false, false);

            }
        }
        // Setting the offscreen limit to the group count keeps every page's fragment alive instead
        // of recreating them while swiping.
        binding.vpGroup.setOffscreenPageLimit(sectionGroupList.size());
        binding.vpGroup.setAdapter(pagerAdapter);
    }

    private void setHeader() {
        if (getIntent().getStringExtra("form_name") != null) {
            binding.llHeader.tvHeader.setText(getIntent().getStringExtra("form_name"));
        } else {
            binding.llHeader.tvHeader.setText(getString(R.string.form));
        }
        binding.llProj.setBackgroundColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.solid_pink));
        binding.tvId.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.white));
        binding.tvProjectName.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.white));

    }

    private void setListeners() {
        binding.llHeader.ivBack.setOnClickListener(this);
    }

    /**
     * Packs the shared form context and this group's data into a fresh fragment's arguments and
     * appends it to the pager adapter, so pagerAdapter must already exist.
     */
    public void addFragment(GroupSectionWiseModel group, boolean isFirst, boolean isLast) {
        TrackingSectionGroupWiseFragment moduleFragment = new TrackingSectionGroupWiseFragment();
        Bundle args = new Bundle();
        args.putString("form_id", strFormId);
        args.putString("uid", strUID);
        args.putString("stakeholder_id", strStakeHolderId);
        args.putString("generate_schedule_id", strGenerateSchedule);
        args.putString("btach_id", strBatchId);
        args.putString("project_id", strProjectId);
        args.putString("activity_id", strActivityId);
        args.putString("subject_id", strSubjectId);
        args.putString("generate_id", strGenerateId);
        args.putString("qc_type", strQcType);
        args.putString("latitude", latitude);
        args.putString("longitude", longitude);
        args.putString("action_type", strActionType);
        args.putBoolean("is_form_qc", isFromQC);
        args.putInt("is_synced", isOffline);
        // "is_from" is omitted entirely when null, so the fragment sees an absent key rather than
        // a null value.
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

        args.putString("group_id", group.groupId);
        args.putString("group_name", group.groupName);
        // The cast requires the question list object to implement Serializable, otherwise it
        // throws ClassCastException.
        args.putSerializable("form_array", (Serializable) group.groupSectionQuestionList);
        moduleFragment.setArguments(args);
        pagerAdapter.addFragment(moduleFragment);
    }

    /**
     * Keeps the most recent non-null ViewGroup; a null callback leaves the earlier one in place
     * for onActivityResult.
     */
    @Override
    public void getView(ViewGroup viewGroup) {

        if (viewGroup != null) {
            this.viewGroup = viewGroup;
        }

    }

    @Override
    public void gotLocation(Location location) {
        // Coordinates are stored as decimal strings, for use by any fragment built after this
        // point.
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    @Subscribe
    public void onEventMainThread(ViewGroup viewGroup) {

        if (viewGroup != null) {
            this.viewGroup = viewGroup;
        }

    }

    @Subscribe
    public void onEventMainThread(String event) {
        // Only the "interact_user" event, matched case-insensitively, opens the password re-entry
        // dialog; other strings are ignored.
        if (event != null && event.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(this, this);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // only successful results are passed on to the fragment handler
        if (resultCode == RESULT_OK) {
            // The result goes to a new, unattached fragment instance, which receives this activity
            // and the last stored viewGroup rather than reaching the pager's pages.
            TrackingSectionGroupWiseFragment trackingSectionGroupWiseFragment = new TrackingSectionGroupWiseFragment();
            trackingSectionGroupWiseFragment.onActivityEvent(requestCode, resultCode, data, this, viewGroup);
        }

    }

    public void passVal(GroupWiseFormActivity.FragmentCommunicator fragmentCommunicator) {

        this.fragmentCommunicator = fragmentCommunicator;
    }


    @Override
    public void onClick(View view) {
        // Only the header back icon has this listener, and it closes the form.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void skipQuestion(JsonObject jsonObject) {
        try {
            FollowUpSectionGroupFragment followupFragment = new FollowUpSectionGroupFragment();
            followupFragment.onEventMainThread(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The session cookie holds the resume time while the screen is visible and is reset to 0
        // in onPause.
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        appSession.setCookie(0L);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super pairs with the registration in onCreate, so EventBus stops
        // holding this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every touch or key event restarts the logout countdown, so only idle time counts toward
        // logout.
        LogOutTimerUtil.startLogoutTimer(this, this);

    }

    @Override
    public void doLogout() {
        // The timeout sends a system broadcast with action "interact_user"; this is separate from
        // the EventBus string event handled above.
        sendBroadcast(new Intent("interact_user"));
    }

    /**
     * Backs the pager with a plain list, so page order is the order addFragment was called, and
     * getItem returns the stored instance.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragmentList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        void addFragment(Fragment fragment) {
            fragmentList.add(fragment);

        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are just the zero-based position as text, for example "0" for the first
            // group.
            return position + "";
        }
    }

    /**
     * Declares a single callback that carries a string.
     */
    public interface FragmentCommunicator {
        void passData(String data);
    }


}
