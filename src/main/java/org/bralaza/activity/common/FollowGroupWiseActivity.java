/*
 * Runs a paged follow-up form in which each page is a FollowUpSectionGroupFragment built from one
 * entry of the section group list in the launching intent. While building the pages, it inserts
 * each question-bearing group's questions into FollowUpQuestionAnswerTable, unless rows for that
 * user, form, stakeholder, generate id and group already exist. onCreate reads the extras, styles
 * the header and id bar, shows the form-version status in the footer, and requests a location
 * update before building the pager. Swiping by hand is blocked, so pages change only through code.
 * The session cookie, logout timer, bus events, result forwarding and skip handling work as
 * stamp-on-resume, clear-on-pause, and hand-off to a new fragment instance.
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

import org.greenrobot.eventbus.Subscribe;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
import org.bralaza.R;
import org.bralaza.activity.collector.StudyFormActivity;
import org.bralaza.adapter.common.HorizontalAdapter;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.databinding.ActivityGroupWiseFormBinding;
import org.bralaza.fragment.common.FollowUpSectionGroupFragment;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.GroupSectionWiseModel;
import org.bralaza.model.HorizontalModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SkipQuestionListeners;
import org.bralaza.utils.ViewReturnListener;

public class FollowGroupWiseActivity extends FragmentActivity implements View.OnClickListener, LocationResult, ViewReturnListener,
        SkipQuestionListeners, LogOutTimerUtil.LogOutListener {
    /**
     * The log tag is taken from StudyFormActivity, not from this class, so messages from here
     * appear under that name.
     */
    private static String TAG = StudyFormActivity.class.getSimpleName();

    private Activity mContext;
    private ActivityGroupWiseFormBinding binding;


    /**
     * Typed as GroupWiseFormActivity's communicator interface rather than the one nested in this
     * class; passVal takes the same type.
     */
    GroupWiseFormActivity.FragmentCommunicator fragmentCommunicator;

    /**
     * Last non-null view group from getView or a ViewGroup bus event, or null until one arrives;
     * it is handed on with each OK activity result.
     */
    private ViewGroup viewGroup;
    private String strFormId;
    private String strStakeHolderId;
    private String strBatchId;
    private String strIsFrom;
    private String strQcType;
    private AppSession appSession;
    private HBNCApplication hbncApplication;
    private ViewPagerAdapter pagerAdapter;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();

    private HorizontalAdapter formAdapter;
    private FormQuestionDbModel formQuestionDbModel;
    /**
     * Like the other string ids, this stays null when its extra is absent and is copied as-is into
     * every page's bundle.
     */
    private String strUID;
    /**
     * Used both for the form-version lookup and as a page argument; the rows seeded in getfromDB
     * take the project id from the session instead.
     */
    private String strProjectId;
    private String strActivityId;
    private String strSubjectId;
    /**
     * Together with user, form, stakeholder and group id, it decides whether getfromDB has already
     * seeded a group's answer rows, and it is written into every inserted row.
     */
    private String strGenerateId;
    private String strActionType;
    /**
     * From is_above, false when absent; it is only forwarded to the pages.
     */
    private boolean isAbove;


    private int questionPointer = 0, maxQuestions;
    private boolean isBegin = false;
    private LocationTracker locationTracker;
    /**
     * Null until gotLocation runs. Pages copy the value current when they are built, so a later
     * fix does not reach them.
     */
    private String latitude;
    private String longitude;

    /**
     * Replaced by the intent's list when present; otherwise empty, which leaves the pager with no
     * pages and writes no rows.
     */
    private List<GroupSectionWiseModel> sectionGroupList = new ArrayList<>();
    private boolean isFromQC;
    private int isOffline;

    /**
     * Compares the version stored for this user and strProjectId with the preference string saved
     * under the session's project id. A case-insensitive match shows "(OK)"; anything else shows
     * "(UPDATE)" with the word in red. Any exception is printed and leaves the footer text as it
     * was.
     */
    private void getFormVersion() {
        try {
            ProjectFormVersionTable projectFormVersionTable = new ProjectFormVersionTable(mContext);
            String versionName = projectFormVersionTable.getFormVersion(appSession.getUserId(), strProjectId);
            String projectVersion = CommonUtils.getPreferencesString(mContext, appSession.getProjectId());
            if (projectVersion.equalsIgnoreCase(versionName)) {
                String msg = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + versionName + "(OK)";
                binding.llFooter.tvLogin.setText(msg);
            } else {
                String msg = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + versionName + " (UPDATE)";
                Spannable colorMessage = new SpannableString(msg);
                String wordToSpan = "";
                // Because the message ends with " (UPDATE)", splitting on spaces makes "(UPDATE)"
                // its own token. The inner splits strip the brackets to give "UPDATE", and the red
                // span covers the first case-sensitive occurrence of that word in msg. So in "...
                // Form Version: 3 (UPDATE)" only the six letters are coloured, not the brackets.
                String word[] = msg.split(" ");
                for (int i = 0; i < word.length; i++) {
                    if (word[i].equalsIgnoreCase("(UPDATE)")) {
                        wordToSpan = word[i].split("\\(")[1].split("\\)")[0];
                        colorMessage.setSpan(new ForegroundColorSpan(Color.RED), msg.indexOf(wordToSpan), msg.indexOf(wordToSpan) + wordToSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(colorMessage);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also writes the id bar as "SID: " plus the stakeholder id, a line break, then "UID: " plus
     * the uid. Both must be read from the intent first, or the text shows null.
     */
    private void getIds() {

        binding.vpGroup.setSwipeLocked(false);
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.tvProjectName.setText(appSession.getProjectTitle());
        binding.tvId.setText("SID: " + strStakeHolderId + "\n" + "UID: " + strUID);


    }

    /**
     * Each field is copied only when its extra is present. An empty qc_type counts as missing, and
     * the batch key is spelled btach_id here and in the page bundles.
     */
    private void getIntentValues() {
        if (getIntent().getStringExtra("form_id") != null) {
            strFormId = getIntent().getStringExtra("form_id");
        }
        if (getIntent().getStringExtra("project_id") != null) {
            strProjectId = getIntent().getStringExtra("project_id");
        }

        isAbove=getIntent().getBooleanExtra("is_above",false);

        if (getIntent().getStringExtra("uid") != null) {
            strUID = getIntent().getStringExtra("uid");
        }
        if (getIntent().getStringExtra("activity_id") != null) {
            strActivityId = getIntent().getStringExtra("activity_id");
        }
        if (getIntent().getStringExtra("subject_id") != null) {
            strSubjectId = getIntent().getStringExtra("subject_id");
        }

        if (getIntent().getStringExtra("stakeholder_id") != null) {
            strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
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
        if (getIntent().getStringExtra("generate_id") != null) {
            strGenerateId = getIntent().getStringExtra("generate_id");
        }

        if (getIntent().getStringExtra("action_type") != null) {
            strActionType = getIntent().getStringExtra("action_type");
        }
        if (getIntent().getSerializableExtra("section_group_list") != null) {
            sectionGroupList = (List<GroupSectionWiseModel>) getIntent().getSerializableExtra("section_group_list");
        }
        isFromQC = getIntent().getBooleanExtra("isQCasDC", false);
        isOffline = getIntent().getIntExtra("is_synced", 0);

    }


    /**
     * Both start as empty lists in onCreate.
     */
    private List<HorizontalModel> horizontalList;
    private List<GroupSectionWiseModel> mainList;

    /**
     * Handles each group in list order: it seeds the answer table for groups that have questions,
     * then adds the group's page with first and last flags. The existence check keeps a rerun of
     * onCreate from inserting the same group again for the same user, form, stakeholder and
     * generate id. Inserted rows take the user, role, project, activity, subject and language from
     * the session rather than the intent, with the fixed type QC1.
     */
    private void getfromDB() {
        SQLiteDatabase database = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        for (int i = 0; i < sectionGroupList.size(); i++) {
            // A group with no questions gets no rows but still gets a page. This guard also means
            // get(0) below always has an element to read form_preview from.
            if (sectionGroupList.get(i).groupSectionQuestionList.size() > 0) {
                // If the handle has been closed since the loop started, a new writable one is
                // fetched from the helper before the table is built on it.
                if (!database.isOpen()) {
                    database = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                FollowUpQuestionAnswerTable answerTable = new FollowUpQuestionAnswerTable(database);
                if (!answerTable.checkToDataHasForGroupId(appSession.getUserId(), strFormId,
                        strStakeHolderId, strGenerateId, sectionGroupList.get(i).groupId)) {
                    answerTable.insertToTable(sectionGroupList.get(i).groupSectionQuestionList,
                            appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(),
                            appSession.getActivityId(), appSession.getSubjectId(), strStakeHolderId,
                            appSession.getUserLanguageId(), "QC1",
                            sectionGroupList.get(i).groupSectionQuestionList.get(0).basic.form_preview, strGenerateId);
                }
            }
            // With three groups the flags are (true, false), (false, false) and (false, true); a
            // single group gets both flags.
            int lastIndex = sectionGroupList.size() - 1;
            if (i == 0) {
                if (i == lastIndex) {
                    addFragment(sectionGroupList.get(i), true, true);
                } else {
                    addFragment(sectionGroupList.get(i), true, false);
                }

            } else {
                if (i == lastIndex) {
                    addFragment(sectionGroupList.get(i), false, true);
                } else {
                    addFragment(sectionGroupList.get(i), false, false);
                }
            }


        }
        // A limit equal to the page count keeps every page's fragment alive, so the state adapter
        // does not destroy and recreate pages as the current item moves.
        binding.vpGroup.setOffscreenPageLimit(sectionGroupList.size());
        binding.vpGroup.setAdapter(pagerAdapter);
    }


    /**
     * Besides setting the title, with the generic form string when form_name is absent, this
     * colours the project bar light blue and its id and project texts white.
     */
    private void setHeader() {
        if (getIntent().getStringExtra("form_name") != null) {
            binding.llHeader.tvHeader.setText(getIntent().getStringExtra("form_name"));
        } else {
            binding.llHeader.tvHeader.setText(getString(R.string.form));
        }

        binding.llProj.setBackgroundColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.light_blue));
        binding.tvId.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.white));
        binding.tvProjectName.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.white));
    }

    private void setListeners() {
        binding.llHeader.ivBack.setOnClickListener(this);
        // Consume all touches so the pages can't be swiped by hand
        binding.vpGroup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }



    /**
     * Beyond the shared ids and QC flags, each page gets the project, activity, subject, uid,
     * is_above, and the generate id used when its rows were seeded. It also gets its own group id
     * and question list, cast to Serializable, so the model's list object must implement it or the
     * cast throws.
     */
    public void addFragment(GroupSectionWiseModel groupSectionWiseModel, boolean isFirst, boolean isLastObj) {
        FollowUpSectionGroupFragment fragment = new FollowUpSectionGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putString("form_id", strFormId);
        bundle.putString("uid", strUID);
        bundle.putString("stakeholder_id", strStakeHolderId);
        bundle.putString("project_id", strProjectId);
        bundle.putString("activity_id", strActivityId);
        bundle.putString("subject_id", strSubjectId);
        bundle.putString("generate_id", strGenerateId);
        bundle.putString("btach_id", strBatchId);
        bundle.putString("qc_type", strQcType);
        bundle.putString("latitude", latitude);
        bundle.putBoolean("is_above", isAbove);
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
        if (isLastObj) {
            bundle.putBoolean("is_last", true);
        } else {
            bundle.putBoolean("is_last", false);
        }
        bundle.putString("group_id", groupSectionWiseModel.groupId);
        bundle.putSerializable("form_array", (Serializable) groupSectionWiseModel.groupSectionQuestionList);


        fragment.setArguments(bundle);
        pagerAdapter.addFragment(fragment);
    }


    /**
     * Intent values are read first because getIds, getFormVersion and getfromDB all depend on
     * them. A location update is requested just before the pages are built, so the pages copy null
     * coordinates unless gotLocation has already run by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (ActivityGroupWiseFormBinding) DataBindingUtil.setContentView(this, R.layout.activity_group_wise_form);
        mContext = this;
        hbncApplication = (HBNCApplication) getApplicationContext();
        appSession = new AppSession(mContext);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        horizontalList = new ArrayList<>();
        mainList = new ArrayList<>();
        getIntentValues();
        getIds();
        setListeners();
        setHeader();
        getFormVersion();
        locationTracker = LocationTracker.getInstance(mContext, this);
        locationTracker.onUpdateLocation();
        getfromDB();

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

    @Override
    protected void onPause() {
        super.onPause();
        appSession.setCookie(0L);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    protected void onDestroy() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other results are dropped. viewGroup is the last non-null view
        // received, or null if none has arrived.
        if (resultCode == RESULT_OK) {
            // This instance is not attached to the pager, so it relies on the activity and the
            // stored view group passed in, not on a page's own state.
            FollowUpSectionGroupFragment formQuestionFragment = new FollowUpSectionGroupFragment();
            formQuestionFragment.onActivityEvent(requestCode, resultCode, data, FollowGroupWiseActivity.this, viewGroup);
        }
    }


    @Override
    public void gotLocation(Location location) {
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    @Override
    public void doLogout() {
        sendBroadcast(new Intent("interact_user"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

        }
    }

    /**
     * Keeps the added fragments in insertion order and returns those same instances from getItem.
     * Titles are only the index as text.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragmentList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        void addFragment(Fragment fragment) {
            this.fragmentList.add(fragment);
        }

        @Override
        public int getCount() {
            return this.fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "" + position;
        }

    }

    /**
     * Only interact_user, in any letter case, opens the dialog; null and other strings are
     * ignored. With no thread mode, EventBus calls this on the posting thread.
     */
    @Subscribe
    public void onEventMainThread(String eventType) {
        if (eventType != null) {
            if (eventType.equalsIgnoreCase("interact_user")) {
                CommonUtils.openDialogToReEnterPass(FollowGroupWiseActivity.this, FollowGroupWiseActivity.this);
            }
        }
    }


    /**
     * This subscription also has no thread mode, so it runs on whichever thread posts the view. A
     * null view is ignored, so the stored one is kept.
     */
    @Subscribe
    public void onEventMainThread(ViewGroup viewGroup) {
        if (viewGroup != null) {
            this.viewGroup = viewGroup;
        }
    }

    @Override
    public void getView(ViewGroup view) {
        if (view != null) {
            viewGroup = view;
        }
    }

    /**
     * Each call replaces the previously stored communicator.
     */
    public void passVal(GroupWiseFormActivity.FragmentCommunicator fragmentCommunicator) {
        this.fragmentCommunicator = fragmentCommunicator;
    }

    public interface FragmentCommunicator {
        void passData(String data);
    }


    @Override
    public void skipQuestion(JsonObject jsonObject) {
        try {
            FollowUpSectionGroupFragment formQuestionFragment = new FollowUpSectionGroupFragment();
            formQuestionFragment.onEventMainThread(jsonObject);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
