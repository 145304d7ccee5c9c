/*
 * Shows a form as a swipeable pager with one SectionGroupQuestionFragment page for each section
 * group passed in the launching intent. onCreate reads the intent extras and fills the header and
 * footer. getfromDB then stores each non-empty group's questions unless rows for that group
 * already exist, and builds the pages with first and last flags, shared ids and the stored
 * location. Activity results and skip requests go to fresh fragment instances along with the last
 * ViewGroup received. A logout timer restarts on resume and on each user interaction, and an
 * "interact_user" event asks the user to enter the password again.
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

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
import org.bralaza.R;
import org.bralaza.activity.collector.StudyFormActivity;
import org.bralaza.adapter.common.HorizontalAdapter;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.databinding.ActivityGroupWiseFormBinding;
import org.bralaza.fragment.common.SectionGroupQuestionFragment;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.GroupSectionWiseModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LocationSession;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SkipQuestionListeners;
import org.bralaza.utils.ViewReturnListener;

public class GroupWiseFormActivity extends FragmentActivity implements View.OnClickListener, LocationResult, ViewReturnListener, SkipQuestionListeners, LogOutTimerUtil.LogOutListener {

    private Activity mContext;

    private AppSession appSession;

    private HBNCApplication hbncApplication;

    /**
     * Filled only from intent extras that are present, so any of them can stay null; every page
     * receives them as they are.
     */
    private String strFormId, strStakeHolderId, strUID, strBatchId, strQcType, strIsFrom;

    private HorizontalAdapter formAdapter;

    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private int questionPointer = 0, maxQuestions;

    /**
     * Read from LocationSession in getfromDB and overwritten by gotLocation, but each page copies
     * these values into its bundle when it is built, so later fixes do not reach pages that
     * already exist.
     */
    private String longitude, latitude;

    private LocationTracker locationTracker;

    private FormQuestionDbModel formQuestionDbModel;

    private boolean isBegin = false, isFromQC;

    private ActivityGroupWiseFormBinding binding;

    private int status, isOffline;

    /**
     * Each element becomes exactly one page, in list order; it stays empty, giving no pages, when
     * the intent carries no list.
     */
    private List<GroupSectionWiseModel> sectionGroupList = new ArrayList<>();

    private ViewPagerAdapter pagerAdapter;

    FragmentCommunicator fragmentCommunicator;

    private static String TAG = StudyFormActivity.class.getSimpleName();
    /**
     * Last non-null ViewGroup reported through getView or EventBus, and null until one arrives;
     * onActivityResult passes it on.
     */
    private ViewGroup viewGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already read the bundle, so clearing it here only empties it for the
        // code after this point.
        if (savedInstanceState != null)
            savedInstanceState.clear();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_group_wise_form);
        mContext = this;
        hbncApplication = (HBNCApplication) getApplicationContext();
        appSession = new AppSession(mContext);
        // Needed for both @Subscribe methods to receive events; it is undone in onDestroy.
        EventBus.getDefault().register(this);
        // getIntentValues must run first, because getIds prints the stakeholder id and UID and
        // getfromDB iterates sectionGroupList.
        getIntentValues();
        getIds();
        setListeners();
        setHeader();
        getFormVersion();
        // getfromDB runs right after this and gives each page the last fix stored in LocationSession.
        locationTracker = LocationTracker.getInstance(mContext, this);

        getfromDB();

    }

    /**
     * Compares the form version stored for this user and project with the preference string saved
     * under the project id. A case-insensitive match shows "(OK)". Otherwise "(UPDATE)" is shown
     * with the word UPDATE in red. Any exception is printed and the footer text is left unchanged.
     */
    private void getFormVersion() {
        try {
            String formVersion = new ProjectFormVersionTable(mContext).getFormVersion(appSession.getUserId(), appSession.getProjectId());
            String appversion = CommonUtils.getPreferencesString(mContext, appSession.getProjectId());
            if (appversion.equalsIgnoreCase(formVersion)) {
                String str = "" + getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + formVersion + "(OK)";
                binding.llFooter.tvLogin.setText(str);
            } else {
                String str = "" + getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + formVersion + " (UPDATE)";
                Spannable S = new SpannableString(str);
                // The space before "(UPDATE)" makes it a token of its own, so for "...Form
                // Version: 3 (UPDATE)" the token yields "UPDATE", and the red span covers those 6
                // characters at their first position in str.
                String[] splited = str.split(" ");
                for (int i = 0; i < splited.length; i++) {
                    if (splited[i].equalsIgnoreCase("(UPDATE)")) {
                        String strRep = splited[i].split("\\(")[1].split("\\)")[0];
                        S.setSpan(new ForegroundColorSpan(Color.RED), str.indexOf(strRep), str.indexOf(strRep) + strRep.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(S);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void getIds() {
        // Unlocked so the user can move between group pages by swiping.
        binding.vpGroup.setSwipeLocked(false);
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.tvProjectName.setText(appSession.getProjectTitle());
        // A missing id prints as "null", since string concatenation turns null into that text.
        binding.tvId.setText("SID: " + strStakeHolderId + "\nUID: " + strUID);
    }

    private void getIntentValues() {
        if (getIntent().getStringExtra("form_id") != null)
            strFormId = getIntent().getStringExtra("form_id");

        if (getIntent().getStringExtra("stakeholder_id") != null)
            strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
        if (getIntent().getStringExtra("uid") != null)
            strUID = getIntent().getStringExtra("uid");

        // qc_type is also ignored when it is empty, so strQcType is either null or non-empty.
        if (getIntent().getStringExtra("qc_type") != null) {
            if (getIntent().getStringExtra("qc_type").length() > 0)
                strQcType = getIntent().getStringExtra("qc_type");
        }
        if (getIntent().getStringExtra("btach_id") != null)
            strBatchId = getIntent().getStringExtra("btach_id");

        if (getIntent().getStringExtra("is_from") != null)
            strIsFrom = getIntent().getStringExtra("is_from");

        if (getIntent().getSerializableExtra("section_group_list") != null) {
            // Unchecked cast: the extra is assumed to be a list of GroupSectionWiseModel.
            sectionGroupList = (List<GroupSectionWiseModel>) getIntent().getSerializableExtra("section_group_list");
        }

        isFromQC = getIntent().getBooleanExtra("isQCasDC", false);
        isOffline = getIntent().getIntExtra("is_synced", 0);

    }

    private void getfromDB() {
        SQLiteDatabase database = null;
        // Writable handle used for the check-then-insert of question rows in the loop below.
        database = DbHelper.getInstanceDC(mContext).getWritableDatabase();

        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The shared tracker calls gotLocation only on the screen that first got it and stores each
        // fix in LocationSession, so the pages take the last stored fix, as the question-wise forms do.
        LocationSession locationSession = new LocationSession(mContext);
        latitude = locationSession.getLatitude();
        longitude = locationSession.getLongitude();

        for (int i = 0; i < sectionGroupList.size(); i++) {
            // A group with no questions stores no rows but still gets a page.
            if (sectionGroupList.get(i).groupSectionQuestionList.size() > 0) {
                // Reopens the handle if it is closed before the next table call.
                if (!database.isOpen()) {
                    database = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(database);
                // The check is keyed on user, form, stakeholder and group id, so reopening the
                // same form does not insert the group twice; inserted rows carry the fixed tag
                // "QC1" and the first question's form_preview.
                if (!formActivityQuestionsTable.checkToDataHasForGroupId(appSession.getUserId(), strFormId, strStakeHolderId, sectionGroupList.get(i).groupId)) {
                    formActivityQuestionsTable.insertToTable(sectionGroupList.get(i).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strStakeHolderId, appSession.getUserLanguageId(), "QC1", sectionGroupList.get(i).groupSectionQuestionList.get(0).basic.form_preview);
                }
            }

            // Index of the last group, used to flag the last page.
            int size = sectionGroupList.size() - 1;

            // Example: one group gives (first, last) = (true, true); three groups give (true,
            // false), (false, false), (false, true).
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
        // A limit equal to the page count keeps every page's view alive instead of letting the
        // pager destroy pages far from the current one.
        binding.vpGroup.setOffscreenPageLimit(sectionGroupList.size());
        // Set only after all pages are added, because the adapter is never notified when its list
        // changes.
        binding.vpGroup.setAdapter(pagerAdapter);

    }

    private void setHeader() {
        if (getIntent().getStringExtra("form_name") != null) {
            binding.llHeader.tvHeader.setText(getIntent().getStringExtra("form_name"));
        } else {
            binding.llHeader.tvHeader.setText(getString(R.string.form));
        }
        binding.llProj.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_green));
        binding.tvId.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        binding.tvProjectName.setTextColor(ContextCompat.getColor(mContext, R.color.white));
    }

    private void setListeners() {
        binding.llHeader.ivBack.setOnClickListener(this);
    }


    /**
     * Builds the argument bundle for one group's page and appends it to pagerAdapter, so
     * pagerAdapter must exist before this is called. The location is a snapshot taken at this
     * moment, and "is_from" is put only when it is non-null.
     */
    public void addFragment(GroupSectionWiseModel sectionListModel, boolean isFirst, boolean isLast) {
        SectionGroupQuestionFragment questionFragment = new SectionGroupQuestionFragment();
        Bundle bundle = new Bundle();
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
        if (isFirst) {
            bundle.putBoolean("is_first", true);
        } else {
            bundle.putBoolean("is_first", false);
        }
        if (isLast) {
            bundle.putBoolean("is_last", true);
        } else {
            bundle.putBoolean("is_last", false);
        }

        bundle.putString("group_id", sectionListModel.groupId);
        bundle.putSerializable("form_array", (Serializable) sectionListModel.groupSectionQuestionList);
        questionFragment.setArguments(bundle);
        pagerAdapter.addFragment(questionFragment);
    }

    @Override
    public void onClick(View view) {
        // Only the back icon is handled; it closes the form without any other step.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Stores the resume time in the session; onPause resets it to 0.
        appSession.setCookie(System.currentTimeMillis());
        // The timer is restarted here and on every user interaction and stopped in onPause; when
        // it fires it calls doLogout.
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
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are forwarded. They go to a newly created fragment instance, not
        // one of the pager's pages, together with this activity and the last ViewGroup, which may
        // still be null.
        if (resultCode == RESULT_OK) {
            new SectionGroupQuestionFragment().onActivityEvent(requestCode, resultCode, data, this, viewGroup);

        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    public void doLogout() {
        // Sends a system broadcast with the action "interact_user".
        Intent intent = new Intent("interact_user");
        sendBroadcast(intent);
    }

    /**
     * Holds the pages in the order they were added; titles are just the position as text, such as
     * "0" and "1".
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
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
            return "" + position;
        }
    }

    /**
     * Keeps only the most recently supplied communicator.
     */
    public void passVal(FragmentCommunicator fragmentCommunicator) {
        this.fragmentCommunicator = fragmentCommunicator;
    }

    public interface FragmentCommunicator {
        void passData(String data);
    }

    /**
     * Callback from LocationTracker; it updates only the fields, so pages that already exist keep
     * the fix they were built with.
     */
    @Override
    public void gotLocation(Location _location) {
        latitude = String.valueOf(_location.getLatitude());
        longitude = String.valueOf(_location.getLongitude());
    }

    @Override
    public void getView(ViewGroup viewGroup) {
        // A null group is ignored so the earlier one is kept.
        if (viewGroup != null)
            this.viewGroup = viewGroup;
    }

    @Override
    public void skipQuestion(JsonObject jsonObject) {
        // Hands the skip data to a new fragment instance rather than a page in the pager; any
        // exception is printed and swallowed.
        try {
            new SectionGroupQuestionFragment().onEventMainThread(jsonObject);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same update as getView, but delivered through EventBus on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ViewGroup viewGroup) {
        if (viewGroup != null)
            this.viewGroup = viewGroup;
    }

    /**
     * Without a thread mode EventBus delivers on the posting thread; only the event name
     * "interact_user", in any letter case, opens the re-enter-password dialog.
     */
    @Subscribe
    public void onEventMainThread(String eventName) {
        if (eventName != null && eventName.equalsIgnoreCase("interact_user"))
            CommonUtils.openDialogToReEnterPass(this, this);
    }

}
