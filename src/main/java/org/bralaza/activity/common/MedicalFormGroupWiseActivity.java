/*
 * Shows a group-wise medical form as a row of pages, one MedicalReportSectionGroupFragment per
 * section or group row read from the local form tables. onCreate reads the intent extras first,
 * because the header, footer, version check and database load all use those ids; it then fills the
 * footer, starts the location tracker and builds the pager in getfromDB. If the stakeholder has no
 * saved rows yet, the template rows stored under stakeholder "-1" are copied for that stakeholder,
 * and questions are read from the template. Idle logout uses the timer and session cookie across
 * resume, pause and user interaction. Activity results and skip events go to a new
 * SectionGroupQuestionFragment together with the last reported view group.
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
import android.view.MotionEvent;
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

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
import org.bralaza.R;
import org.bralaza.activity.collector.StudyFormActivity;
import org.bralaza.adapter.common.HorizontalAdapter;
import org.bralaza.database.MedicalFormQuestionAnswerTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.SectionGroupWiseTable;
import org.bralaza.databinding.ActivityGroupWiseFormBinding;
import org.bralaza.fragment.common.MedicalReportSectionGroupFragment;
import org.bralaza.fragment.common.SectionGroupQuestionFragment;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.GroupSectionWiseModel;
import org.bralaza.model.HorizontalModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SkipQuestionListeners;
import org.bralaza.utils.ViewReturnListener;

public class MedicalFormGroupWiseActivity extends FragmentActivity implements View.OnClickListener, LocationResult, ViewReturnListener, SkipQuestionListeners, LogOutTimerUtil.LogOutListener {

    private static String TAG = StudyFormActivity.class.getSimpleName();
    private String strFormId;
    private String strStakeHolderId;
    private String strGenerateId;
    private String strProjectId;
    private String strActivityId;
    private String strSubjectId;
    /**
     * Filled by gotLocation; the fragments get whatever latitude and longitude are held when
     * getfromDB builds their arguments, and nothing in this class updates those arguments later.
     */
    private String latitude;
    private String longitude;
    private FormQuestionDbModel formQuestionDbModel;
    private String strQcType;
    private String strBatchId;
    private boolean isFromQC;
    private String strIsFrom;
    private HorizontalAdapter formAdapter;
    private int maxQuestions;
    private int isOffline;
    private ActivityGroupWiseFormBinding binding;
    private List<HorizontalModel> horizontalList;
    private List<GroupSectionWiseModel> mainList;
    private ViewGroup viewGroup;
    private Activity mContext;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private int questionPointer = 0;
    private HBNCApplication hbncApplication;
    private AppSession appSession;
    private FragmentCommunicator fragmentCommunicator;
    private ViewPagerAdapter pagerAdapter;
    private LocationTracker locationTracker;
    /**
     * Set to true only when the first read finds no rows for this stakeholder and the template is
     * copied; it makes the question lookups in getfromDB use stakeholder "-1" instead of the real
     * id.
     */
    private boolean isBegin = false;

    @Override
    public void doLogout() {
        // Logout-timer callback: instead of logging out here it sends a broadcast with action
        // "interact_user".
        sendBroadcast(new Intent("interact_user"));
    }

    /**
     * Interface to pass value to fragment
     */
    public interface FragmentCommunicator {
        void passData(String mData);
    }

    @Override
    public void getView(ViewGroup view) {
        // A null view is ignored, so the last non-null group view is kept for onActivityResult to
        // pass on.
        if (view != null) {
            this.viewGroup = view;
        }
    }

    @Override
    public void gotLocation(Location location) {
        // Stored as strings because they are handed on through Bundle.putString in getfromDB.
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    /**
     * Method to pass value to fragment
     */
    public void passVal(FragmentCommunicator listener) {
        this.fragmentCommunicator = listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are forwarded; cancelled or failed results are dropped without
        // any handling here.
        if (resultCode == RESULT_OK) {
            // The result goes to a newly constructed fragment together with this activity and the
            // last view group reported through getView or the EventBus.
            new SectionGroupQuestionFragment().onActivityEvent(requestCode, resultCode, data, this, viewGroup);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the header back icon is handled; any other view click does nothing.
        switch (view.getId()) {

            case R.id.iv_back:
                finish();
                break;


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding has to exist before the setup calls below, since each of them writes into
        // the header, footer or pager views.
        binding = (ActivityGroupWiseFormBinding) DataBindingUtil.setContentView(this, R.layout.activity_group_wise_form);
        mContext = this;
        hbncApplication = (HBNCApplication) getApplicationContext();
        appSession = new AppSession(mContext);
        // Paired with the unregister in onDestroy, so both subscriber methods below receive events
        // only while the activity exists.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        horizontalList = new ArrayList<>();
        mainList = new ArrayList<>();

        // Must run before getFormVersion and getfromDB, which read the project, activity, subject,
        // form and stakeholder ids it sets.
        getIntentValues();
        getIds();
        setListeners();
        setHeader();
        getFormVersion();

        // This activity is the LocationResult, so fixes arrive through gotLocation.
        locationTracker = LocationTracker.getInstance(mContext, this);

        // Runs last, after the ids and the location tracker are set up, and installs the pager
        // adapter.
        getfromDB();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ViewGroup view) {
        if (view != null) {
            this.viewGroup = view;
        }
    }

    /**
     * No thread mode is given, so EventBus delivers on the posting thread; only the string
     * "interact_user" (any case) opens the re-enter password dialog, and other strings are
     * ignored.
     */
    @Subscribe
    public void onEventMainThread(String typeOfCall) {
        if (typeOfCall != null) {
            if (typeOfCall.equalsIgnoreCase("interact_user")) {
                CommonUtils.openDialogToReEnterPass(this, this);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The cookie is cleared on pause and set to the current time on resume, so it is non-zero
        // only while the activity is in the foreground.
        appSession.setCookie(0L);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    protected void onDestroy() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Results are dispatched by the base class to the fragment that made the request.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    protected void onResume() {
        super.onResume();
        appSession.setCookie(System.currentTimeMillis());
        // Restarted on every resume and on every user interaction below, so the logout countdown
        // measures idle time.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    /**
     * method to show the login and form version in the footer
     */
    private void getFormVersion() {
        // Any exception raised here, for example from the table read, is only printed and leaves
        // the footer text as it was.
        try {
            String strFormVersion = new ProjectFormVersionTable(mContext).
                    getFormVersion(appSession.getUserId(), strProjectId);
            // The version saved in preferences under the project id is compared with the one
            // stored for this user and project; a match shows "(OK)", otherwise "(UPDATE)".
            String master_version = CommonUtils.getPreferencesString(mContext, strProjectId);
            if (master_version.equalsIgnoreCase(strFormVersion)) {
                String strLogin = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\n" +
                        "Form Version: " + strFormVersion + "(OK)";
                binding.llFooter.tvLogin.setText(strLogin);
            } else {
                String strLogin = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\n" +
                        "Form Version: " + strFormVersion + " " + "(UPDATE)";
                Spannable wordtoSpan = new SpannableString(strLogin);
                // For "... Form Version: 3 (UPDATE)", splitting on spaces yields the token
                // "(UPDATE)"; splitting it on "(" gives "" and "UPDATE)", and splitting "UPDATE)"
                // on ")" gives "UPDATE", so the span covers just those six letters.
                String words[] = strLogin.split(" ");
                for (int i = 0; i < words.length; i++) {
                    if (words[i].equalsIgnoreCase("(UPDATE)")) {
                        String[] split = words[i].split("\\(");
                        String[] split2 = split[1].split("\\)");
                        // The span starts at the first occurrence of "UPDATE" in the whole string
                        // and is exclusive at both ends, so text added next to it is not colored.
                        wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), strLogin.indexOf(split2[0]), strLogin.indexOf(split2[0]) + split2[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(wordtoSpan);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * method to set fonts and texts of header and footer views
     */
    private void getIds() {
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        // The footer shows the last sync time held in the session.
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.tvProjectName.setText(appSession.getProjectTitle());

    }

    /**
     * method to get values from intent
     */
    private void getIntentValues() {
        // Each field is assigned only when its extra is present, so missing extras leave the field
        // null.
        if (getIntent().getStringExtra("form_id") != null)
            strFormId = getIntent().getStringExtra("form_id");
        if (getIntent().getStringExtra("stakeholder_id") != null)
            strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
        if (getIntent().getStringExtra("medical_generate_id") != null)
            strGenerateId = getIntent().getStringExtra("medical_generate_id");
        if (getIntent().getStringExtra("project_id") != null)
            strProjectId = getIntent().getStringExtra("project_id");
        if (getIntent().getStringExtra("activity_id") != null)
            strActivityId = getIntent().getStringExtra("activity_id");
        if (getIntent().getStringExtra("subject_id") != null)
            strSubjectId = getIntent().getStringExtra("subject_id");
        // qc_type is also skipped when it is empty, so strQcType stays null rather than "".
        if (getIntent().getStringExtra("qc_type") != null &&
                getIntent().getStringExtra("qc_type").length() > 0)
            strQcType = getIntent().getStringExtra("qc_type");
        // The extra key is read as spelled, and getfromDB passes it on to the fragments under the
        // same key.
        if (getIntent().getStringExtra("btach_id") != null)
            strBatchId = getIntent().getStringExtra("btach_id");
        if (getIntent().getStringExtra("is_from") != null)
            strIsFrom = getIntent().getStringExtra("is_from");
        // Missing booleans default to false and a missing "is_synced" defaults to 0.
        isFromQC = getIntent().getBooleanExtra("isQCasDC", false);
        isOffline = getIntent().getIntExtra("is_synced", 0);
    }

    /**
     * method to get full section list from database
     */
    private void getfromDB() {
        // Both lists are rebuilt on every call, so the pager always reflects the current database
        // contents.
        mainList = new ArrayList<>();
        List<GroupSectionWiseModel> fullList = new ArrayList<>();
        try {
            fullList.addAll(new SectionGroupWiseTable(mContext).getAllList(appSession.getUserId(), appSession.getRoleId(), strProjectId,
                    strActivityId, strSubjectId, strFormId, strStakeHolderId, "Group Wise"));
        } catch (Exception e) {
            // A failed read stops the load, so the template branch is not taken.
            e.printStackTrace();
            // When the first read fails, no adapter is set and the pager stays empty.
            return;
        }
        try {
            // An empty result means no rows exist yet for this stakeholder, so the template rows
            // kept under "-1" are read and then inserted again under the real stakeholder id.
            if (fullList.size() == 0) {
                isBegin = true;
                fullList.addAll(new SectionGroupWiseTable(mContext).getAllList(appSession.getUserId(), appSession.getRoleId(), strProjectId,
                        strActivityId, strSubjectId, strFormId, "-1", "Group Wise"));
                new SectionGroupWiseTable(mContext).insertToTable(fullList, appSession.getUserId(), appSession.getRoleId(), strProjectId,
                        strActivityId, strSubjectId, strFormId, strStakeHolderId, appSession.getUserLanguageId());
            }
        } catch (Exception e) {
            // If the template read or the insert fails, the method still goes on with whatever
            // fullList holds at that point, which may be nothing.
            e.printStackTrace();
        }
        for (int i = 0; i < fullList.size(); i++) {
            GroupSectionWiseModel groupSectionWiseModel = new GroupSectionWiseModel();
            MedicalFormQuestionAnswerTable table = new MedicalFormQuestionAnswerTable(mContext);
            groupSectionWiseModel.groupSectionQuestionList = new ArrayList<>();
            // A row with a section id is treated as a section even if it also has a group id; a
            // row with neither is still added, with null ids and an empty question list.
            if (fullList.get(i).sectionId != null) {
                groupSectionWiseModel.sectionId = fullList.get(i).sectionId;
                groupSectionWiseModel.sectionName = fullList.get(i).sectionName;
                if (!isBegin) {
                    groupSectionWiseModel.groupSectionQuestionList.addAll(table.getAllSectionQuestionList(appSession.getUserId(), strProjectId, strActivityId,
                            strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, fullList.get(i).sectionId));
                } else {
                    // On first entry the questions come from the template stakeholder "-1",
                    // because no answers exist yet under the real id.
                    groupSectionWiseModel.groupSectionQuestionList.addAll(table.getAllSectionQuestionList(appSession.getUserId(), strProjectId, strActivityId,
                            strSubjectId, strFormId, appSession.getUserLanguageId(), "-1", fullList.get(i).sectionId));
                }
            } else if (fullList.get(i).groupId != null) {
                groupSectionWiseModel.groupId = fullList.get(i).groupId;
                groupSectionWiseModel.groupName = fullList.get(i).groupName;
                if (!isBegin) {
                    groupSectionWiseModel.groupSectionQuestionList.addAll(table.getAllGroupQuestionList(appSession.getUserId(), strProjectId, strActivityId,
                            strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, fullList.get(i).groupId));
                } else {
                    groupSectionWiseModel.groupSectionQuestionList.addAll(table.getAllGroupQuestionList(appSession.getUserId(), strProjectId, strActivityId,
                            strSubjectId, strFormId, appSession.getUserLanguageId(), "-1", fullList.get(i).groupId));
                }
            }
            mainList.add(groupSectionWiseModel);
        }

        horizontalList = new ArrayList<>();
        for (int i = 0; i < mainList.size(); i++) {
            HorizontalModel horizontalModel = new HorizontalModel();
            // Tab titles come from groupName only, so section rows get a null title; only the
            // first tab starts selected.
            horizontalModel.title = mainList.get(i).groupName;
            if (i == 0)
                horizontalModel.selection = true;
            else
                horizontalModel.selection = false;
            horizontalList.add(horizontalModel);
        }


        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        // One fragment per entry, in database order, so page index i matches mainList index i.
        for (int i = 0; i < horizontalList.size(); i++) {
            Fragment fragment = new MedicalReportSectionGroupFragment();
            Bundle args = new Bundle();
            args.putString("form_id", strFormId);
            args.putString("stakeholder_id", strStakeHolderId);
            args.putString("medical_generate_id", strGenerateId);
            args.putString("project_id", strProjectId);
            args.putString("activity_id", strActivityId);
            args.putString("subject_id", strSubjectId);
            args.putString("btach_id", strBatchId);
            args.putString("qc_type", strQcType);
            args.putString("latitude", latitude);
            args.putString("longitude", longitude);
            args.putBoolean("is_form_qc", isFromQC);
            args.putInt("is_synced", isOffline);
            if (strIsFrom != null)
                args.putString("is_from", strIsFrom);
            // The flags mark the pager ends; with three entries, page 0 is first and page 2 is
            // last, and with a single entry both flags are true.
            if (i == 0)
                args.putBoolean("is_first", true);
            else
                args.putBoolean("is_first", false);
            if (i == horizontalList.size() - 1)
                args.putBoolean("is_last", true);
            else
                args.putBoolean("is_last", false);
            // Section rows pass a null group_id, since only groupId is read here.
            args.putString("group_id", mainList.get(i).groupId);
            // The cast holds because each question list was created as an ArrayList in the loop
            // above.
            args.putSerializable("form_array", (Serializable) mainList.get(i).groupSectionQuestionList);
            fragment.setArguments(args);
            pagerAdapter.addFragment(fragment);
        }


        // The offscreen limit equals the page count, so every page is kept alive instead of being
        // destroyed and restored by the state adapter.
        binding.vpGroup.setOffscreenPageLimit(horizontalList.size());
        binding.vpGroup.setAdapter(pagerAdapter);
    }

    /**
     * method to set header fields
     */
    private void setHeader() {
        // Falls back to the generic form string when no "form_name" extra was given.
        if (getIntent().getStringExtra("form_name") != null)
            binding.llHeader.tvHeader.setText(getIntent().getStringExtra("form_name"));
        else
            binding.llHeader.tvHeader.setText(getString(R.string.form));

        binding.llProj.setBackgroundColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.light_purple));
        binding.tvId.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.white));
        binding.tvProjectName.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.white));
    }

    /**
     * method to set listeners
     */
    private void setListeners() {
        binding.llHeader.ivBack.setOnClickListener(this);
        // swiping between pages is blocked
        binding.vpGroup.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener runs before the pager's own touch handling, so returning true
                // consumes every event and drag scrolling never starts.
                return true;
            }
        });
    }

    @Override
    public void skipQuestion(JsonObject jsonObject) {
        try {
            new SectionGroupQuestionFragment().onEventMainThread(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serves the fragments built in getfromDB in the order they were added, instead of creating
     * new ones on demand.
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
            // Returns the prebuilt instance, so the arguments set in getfromDB are the ones each
            // page sees.
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title is just the page index as text, for example "0" for the first page.
            return "" + position;
        }
    }
}
