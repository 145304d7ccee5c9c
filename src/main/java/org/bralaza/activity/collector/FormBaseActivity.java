/*
 * Shows a subject's forms as swipeable tabs for generic, follow-up and tracking forms. onCreate
 * reads ids and flags from the launching Intent, then builds the header, the footer form-version
 * line and the tabs, in that order. The follow-up and tracking tabs are dropped when the
 * assigned-project table reports no status for the user and subject. strTabFormList therefore
 * holds the real tab order, and page positions and fragment flag callbacks are mapped back through
 * it. For project "28" a stored stakeholder date answer is compared with today to set isAbove for
 * the follow-up list. While visible, the activity keeps the session cookie and logout timer
 * running and answers "interact_user" events with a password re-entry dialog.
 */
package org.bralaza.activity.collector;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.CollectorAssignedProjectTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.databinding.ActivityFormBaseBinding;
import org.bralaza.fragment.common.FollowupFormListFragment;
import org.bralaza.fragment.common.GenericFormFragment;
import org.bralaza.fragment.common.TrackingFormListFragment;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.RecordExists;

/**
 * Passes itself as the RecordExists callback to every fragment it creates, so their isExist calls
 * show or hide the flag icons on this activity's tabs.
 */
public class FormBaseActivity extends AppCompatActivity implements View.OnClickListener, LogOutTimerUtil.LogOutListener, RecordExists {

    /**
     * Binding
     **/
    private ActivityFormBaseBinding binding;
    private Context mContext;
    private SQLiteDatabase myDatabase;
    private AppSession appSession;

    /**
     * String initialize
     **/
    private String strProjectId, strActivityId, strSubjectId, strFormId, strUID, strStakeholderId, qcType, strTransferOut, strHouseHoldStatus, strRefusalStatus;
    /**
     * Titles of the tabs actually shown, in page order: entry i is both ViewPager page i and tab
     * i. It is filled in setUpViewPager, which onActivityResult and isExist rely on.
     */
    List<String> strTabFormList;
    String subjectname;
    /**
     * Reused for both lookups in setUpViewPager, so afterwards it holds the tracking result, not
     * the follow-up one.
     */
    boolean followupStatus;
    private boolean isFromQC;
    /**
     * Taken from the int extra "is_synced", 0 when absent, and handed to each fragment.
     */
    private int isOffline;

    /**
     * These fragment fields are only created for tabs kept in strTabFormList and stay null
     * otherwise.
     */
    private GenericFormFragment genericFormFragment;
    private FollowupFormListFragment followupFormListFragment;
    private TrackingFormListFragment trackingFormListFragment;

    /**
     * True only when the project "28" date answer lies more than 28 days from today. For other
     * projects, or when the lookup fails, it stays false.
     */
    private boolean isAbove = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_form_base);

        /** Context initialize **/
        mContext = this;

        /** AppSession initialize **/
        myDatabase = DbHelper.getInstanceDC(this).getWritableDatabase();
        appSession = new AppSession(mContext);
        try {
            // Registers for the String events handled in onEventMainThread. A failure is printed
            // and the screen still opens.
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        /** set intent data **/
        getIntentData();

        // getIntentData must run first so strProjectId is filled. Only this project computes
        // isAbove.
        if (strProjectId.equalsIgnoreCase("28")) {
            try {
                // Reopens a writable handle when the one taken above has been closed.
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                StakeholderViewDetailTable table = new StakeholderViewDetailTable(myDatabase);
                // A null or empty answer skips the date check and leaves isAbove false.
                String str = table.getAnswerByIdStakeHolder(appSession.getUserId(), "2505", "313", strStakeholderId);
                if (str != null && !str.equalsIgnoreCase("")) {
                    // a first part longer than two characters means the date starts with the year
                    String[] datesStr = str.split("-");
                    long diffDays;
                    // With a year-first answer such as "yyyy-MM-dd", the first part has 4
                    // characters and the current-to-date helper is used. A day-first "dd-MM-yyyy"
                    // answer gives 2 characters and uses the date-to-current helper.
                    if (datesStr[0].length() > 2) {
                        diffDays = CommonUtils.getDaysBetweenCurrentAndDate(str);
                    } else {
                        diffDays = CommonUtils.getDaysBetweenDateAndCurrent(str);
                    }
                    // The comparison is strict: a difference of exactly 28 days gives false, and
                    // 29 gives true.
                    if (diffDays > 28) {
                        isAbove = true;
                    } else {
                        isAbove = false;
                    }
                }
            } catch (Exception e) {
                // Any parse or database error is printed and leaves isAbove false.
                e.printStackTrace();
            }
        }

        // The header and footer only read fields set by getIntentData. The tabs must come last
        // because they pass those fields to the fragments.
        setUpHeader();
        getFormVersion();
        setUpViewPager();
    }

    /**
     * Builds the tab list, drops the tabs the user is not assigned, creates one fragment per
     * remaining tab and wires the pager, tabs and header colour.
     */
    private void setUpViewPager() {
        FormBaseViewPagerAdapter adapter = new FormBaseViewPagerAdapter(getSupportFragmentManager());

        String[] formTypesArray = {"Generic Forms", "FollowUp Forms", "Tracking Forms"};
        strTabFormList = new ArrayList<>(Arrays.asList(formTypesArray));

        try {
            // If this lookup throws, followupStatus keeps its default false, so the follow-up tab
            // is removed.
            followupStatus = new CollectorAssignedProjectTable(mContext).getFollowUpStatus(appSession.getUserId(), "Follow Up Form", strSubjectId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!followupStatus) {
            int index = strTabFormList.indexOf("FollowUp Forms");
            // Removes by index. For example, with follow-up off and tracking on, the list becomes
            // Generic then Tracking, and tracking moves to position 1.
            strTabFormList.remove(index);
        }

        try {
            followupStatus = new CollectorAssignedProjectTable(mContext).getFollowUpStatus(appSession.getUserId(), "Tracking Form", strSubjectId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!followupStatus) {
            int index = strTabFormList.indexOf("Tracking Forms");
            strTabFormList.remove(index);
        }

        // Generic Forms is never removed, so its fragment is always created and always sits at
        // position 0.
        if (strTabFormList.contains("Generic Forms")) {
            genericFormFragment = GenericFormFragment.newInstance(strProjectId, strActivityId, strSubjectId, strStakeholderId, strFormId, strUID, qcType, strTransferOut, strHouseHoldStatus, strRefusalStatus, isFromQC, isOffline, this);
            adapter.addFragment(genericFormFragment, "Generic Forms");
        }

        if (strTabFormList.contains("FollowUp Forms")) {
            // The follow-up list gets the isAbove result and "Study Form". The tracking list below
            // gets true and an empty string in those places.
            followupFormListFragment = FollowupFormListFragment.newInstance(strProjectId, strActivityId, strSubjectId, strUID, strStakeholderId, strFormId, qcType, strTransferOut,"",isAbove, "Study Form",isFromQC, isOffline, this);
            adapter.addFragment(followupFormListFragment, "FollowUp Forms");
        }

        if (strTabFormList.contains("Tracking Forms")) {
            trackingFormListFragment = TrackingFormListFragment.newInstance(strProjectId, strActivityId, strSubjectId, strUID, strStakeholderId, strFormId, qcType, strTransferOut,"",true, "",isFromQC, isOffline,this);
            adapter.addFragment(trackingFormListFragment, "Tracking Forms");
        }

        binding.viewPagerForm.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page. The loop below can index the tabs
        // with strTabFormList because both lists were built from it in the same order.
        binding.tabLayoutForm.setupWithViewPager(binding.viewPagerForm);
        for (int i = 0; i < strTabFormList.size(); i++) {
            binding.tabLayoutForm.getTabAt(i).setCustomView(R.layout.layout_tab_form);
            View tab_v = binding.tabLayoutForm.getTabAt(i).getCustomView();
            TextView tv_form_name = tab_v.findViewById(R.id.tv_form_name);
            ImageView ivFlag = tab_v.findViewById(R.id.ivFlag);
            tv_form_name.setText(strTabFormList.get(i));
            // Flags start hidden and are shown only when a fragment reports records through
            // isExist.
            ivFlag.setVisibility(View.GONE);
        }
        // A limit of 3 keeps all pages alive, since there are never more than three, so the
        // fragment fields stay the instances on screen.
        binding.viewPagerForm.setOffscreenPageLimit(3);
        binding.viewPagerForm.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Colours follow the position, not the form type. With follow-up removed, the
                // tracking page at position 1 gets light_blue.
                switch (position) {
                    case 0:
                        binding.llProj.setBackgroundColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.light_green));
                        break;
                    case 1:
                        binding.llProj.setBackgroundColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.light_blue));
                        break;
                    case 2:
                        binding.llProj.setBackgroundColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.solid_pink));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Keeps fragments and titles in two parallel lists. The order of addFragment calls is the page
     * order, and getItem returns the same prebuilt instance each time.
     */
    public class FormBaseViewPagerAdapter extends FragmentStatePagerAdapter {
        private List<androidx.fragment.app.Fragment> fragmentList = new ArrayList<>();
        private List<String> titleList = new ArrayList<>();

        public FormBaseViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public androidx.fragment.app.Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        public void addFragment(androidx.fragment.app.Fragment fragment, String title) {
            fragmentList.add(fragment);
            titleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return titleList.get(position);
        }
    }

    /**
     * The first six ids are copied only when present, and the next five only when they are also
     * non-empty, so a missing extra leaves its field null. Later code such as the project check in
     * onCreate expects project_id to be present.
     */
    private void getIntentData() {
        if (getIntent() != null && getIntent().getStringExtra("project_id") != null) {
            strProjectId = getIntent().getStringExtra("project_id");
        }
        if (getIntent() != null && getIntent().getStringExtra("activity_id") != null) {
            strActivityId = getIntent().getStringExtra("activity_id");
        }
        if (getIntent() != null && getIntent().getStringExtra("subject_id") != null) {
            strSubjectId = getIntent().getStringExtra("subject_id");
        }
        if (getIntent() != null && getIntent().getStringExtra("uid") != null) {
            strUID = getIntent().getStringExtra("uid");
        }
        if (getIntent() != null && getIntent().getStringExtra("stakeholder_id") != null) {
            strStakeholderId = getIntent().getStringExtra("stakeholder_id");
        }
        if (getIntent() != null && getIntent().getStringExtra("form_id") != null) {
            strFormId = getIntent().getStringExtra("form_id");
        }
        // From here getIntent() is called without a null check, unlike the lines above.
        if (getIntent().getStringExtra("qc_type") != null && getIntent().getStringExtra("qc_type").length() > 0) {
            this.qcType = getIntent().getStringExtra("qc_type");
        }
        if (getIntent().getStringExtra("transfer_out") != null && getIntent().getStringExtra("transfer_out").length() > 0) {
            this.strTransferOut = getIntent().getStringExtra("transfer_out");
        }
        if (getIntent().getStringExtra("subject_name") != null && getIntent().getStringExtra("subject_name").length() > 0) {
            this.subjectname = getIntent().getStringExtra("subject_name");
        }
        if (getIntent().getStringExtra("household_status") != null && getIntent().getStringExtra("household_status").length() > 0) {
            this.strHouseHoldStatus = getIntent().getStringExtra("household_status");
        }
        if (getIntent().getStringExtra("refusal_status") != null && getIntent().getStringExtra("refusal_status").length() > 0) {
            this.strRefusalStatus = getIntent().getStringExtra("refusal_status");
        }

        // Defaults to false when the extra is absent.
        isFromQC = getIntent().getBooleanExtra("isQCasDC", false);
        isOffline = getIntent().getIntExtra("is_synced", 0);
    }

    private void setUpHeader() {
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        // String concatenation prints a missing id as "null", for example "SID:null".
        binding.tvId.setText("SID:" + strStakeholderId + "\n" + "UID:" + strUID);
        binding.tvProjectName.setText(subjectname);
        binding.llHeader.ivBack.setOnClickListener(this);
        // Matches the colour that onPageSelected uses for page 0, which is shown first.
        binding.llProj.setBackgroundColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.light_green));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Ends the activity even if super.onBackPressed did not.
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void doLogout() {
        // Called by LogOutTimerUtil when the timer runs out, and sends an "interact_user"
        // broadcast.
        sendBroadcast(new Intent("interact_user"));
    }

    @Subscribe
    public void onEventMainThread(String interact_user) {
        // Only the string "interact_user", in any case, opens the re-enter password dialog. Other
        // String events are ignored.
        if (interact_user != null && interact_user.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(this, this);
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Each touch stamps the cookie with the current time and restarts the logout countdown.
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        /* set cookie */
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // While the screen is not in the foreground, the cookie is zeroed and the timer stopped,
        // and onResume restores both.
        appSession.setCookie(0);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    protected void onDestroy() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Compares the form version stored for this user and project with the one saved in preferences
     * under the project id, and writes the result into the footer. Any exception leaves the footer
     * text as the layout set it.
     */
    private void getFormVersion() {
        try {
            ProjectFormVersionTable projectFormVersionTable = new ProjectFormVersionTable(mContext);
            String compFormVersion = projectFormVersionTable.getFormVersion(appSession.getUserId(), strProjectId);
            String preferenceVersion = CommonUtils.getPreferencesString(mContext, strProjectId);
            if (preferenceVersion.equalsIgnoreCase(compFormVersion)) {
                String loggedInDetails = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + compFormVersion + "(OK)";
                binding.llFooter.tvLogin.setText(loggedInDetails);
            } else {
                // "(OK)" has no leading space but " (UPDATE)" does, which lets the split on spaces
                // below find "(UPDATE)" as a token of its own.
                String loggedInDetails = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + compFormVersion + " (UPDATE)";
                Spannable wordtoSpan = new SpannableString(loggedInDetails);
                String[] loggedInDetailsTbl = loggedInDetails.split(" ");
                for (int i = 0; i < loggedInDetailsTbl.length; i++) {
                    if (loggedInDetailsTbl[i].equalsIgnoreCase("(UPDATE)")) {
                        String[] updateFont = loggedInDetailsTbl[i].split("\\(");
                        String[] updateFont1 = updateFont[1].split("\\)");
                        // For example, "...Form Version: 1.2 (UPDATE)" yields the token
                        // "(UPDATE)". The two splits reduce it to "UPDATE", and that word's first
                        // index and length give the red span.
                        wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), loggedInDetails.indexOf(updateFont1[0]), loggedInDetails.indexOf(updateFont1[0]) + (updateFont1[0].length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(wordtoSpan);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // tabs can be left out, so the page position is mapped to its form type
        String currentTab = strTabFormList.get(binding.viewPagerForm.getCurrentItem());
        if (currentTab.equals("Generic Forms")) {
            // Only the fragment of the page currently shown receives the result.
            genericFormFragment.onActivityResult(requestCode, resultCode, data);
        } else if (currentTab.equals("FollowUp Forms")) {
            followupFormListFragment.onActivityResult(requestCode, resultCode, data);
        } else if (currentTab.equals("Tracking Forms")) {
            trackingFormListFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Called by the fragments with their form type and a record count. A count above zero shows
     * that tab's flag, and zero or below hides it. formType should name a tab present in
     * strTabFormList, because the tab index comes from indexOf. Any other string falls through the
     * switch unchanged.
     */
    @Override
    public void isExist(String formType, int count) {
        int index;

        switch (formType) {
            case "Generic Forms":
                index = strTabFormList.indexOf("Generic Forms");
                View tab_v_gen = binding.tabLayoutForm.getTabAt(index).getCustomView();
                ImageView ivFlag_gen = tab_v_gen.findViewById(R.id.ivFlag);
                if (count > 0) {
                    ivFlag_gen.setVisibility(View.VISIBLE);
                }else {
                    ivFlag_gen.setVisibility(View.GONE);
                }
                break;
            case "FollowUp Forms":
                index = strTabFormList.indexOf("FollowUp Forms");
                View tab_v_fu = binding.tabLayoutForm.getTabAt(index).getCustomView();
                ImageView ivFlag_fu = tab_v_fu.findViewById(R.id.ivFlag);
                if (count > 0) {
                    ivFlag_fu.setVisibility(View.VISIBLE);
                }else {
                    ivFlag_fu.setVisibility(View.GONE);
                }
                break;
           case "Tracking Forms":
                index = strTabFormList.indexOf("Tracking Forms");
                View tab_v_track = binding.tabLayoutForm.getTabAt(index).getCustomView();
                ImageView ivFlag_track = tab_v_track.findViewById(R.id.ivFlag);
                if (count > 0) {
                    ivFlag_track.setVisibility(View.VISIBLE);
                }else {
                    ivFlag_track.setVisibility(View.GONE);
                }
                break;
        }
    }

}
