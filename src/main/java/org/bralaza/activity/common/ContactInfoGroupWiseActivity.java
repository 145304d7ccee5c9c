/*
 * Shows one form as a swipeable set of pages, one ContactInfoSectionGroupFragment for each section
 * group passed in the launching intent. onCreate reads the intent extras first, fills the header
 * and footer, and starts location tracking. Then getfromDB builds one page per group, copying the
 * shared ids, flags and any known coordinates into each fragment's arguments. Later, the activity
 * stores the latest view group a fragment reports and uses it for activity results and skipped
 * questions. Pausing, resuming and user interaction drive the session cookie and the logout timer.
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

import com.google.gson.JsonObject;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
import org.bralaza.R;
import org.bralaza.activity.collector.StudyFormActivity;
import org.bralaza.adapter.common.HorizontalAdapter;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.databinding.ActivityGroupWiseFormBinding;
import org.bralaza.fragment.common.ContactInfoSectionGroupFragment;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.GroupSectionWiseModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SkipQuestionListeners;
import org.bralaza.utils.ViewReturnListener;

public class ContactInfoGroupWiseActivity extends FragmentActivity
        implements View.OnClickListener, LocationResult,
        ViewReturnListener, SkipQuestionListeners, LogOutTimerUtil.LogOutListener {

    private static String TAG = StudyFormActivity.class.getSimpleName();
    private AppSession appSession;
    private ActivityGroupWiseFormBinding binding;
    private Activity mContext;
    private String latitude, longitude;

    private HorizontalAdapter formAdapter;

    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private FormQuestionDbModel formQuestionDbModel;

    private boolean isBegin = false;

    private int questionPointer = 0;

    private String strStakeHolderId, strUID;

    private String strBatchId;
    private String strFormId;
    private String strIsFrom;

    private HBNCApplication hbncApplication;
    private LocationTracker locationTracker;


    private String strQcType;


    private boolean isFromQC;

    private int isOffline;

    /**
     * Latest non-null view group reported through getView or the EventBus; onActivityResult passes
     * it on and it stays null until one arrives.
     */
    private ViewGroup viewGroup;
    private int status;
    FragmentCommunicator fragmentCommunicator;
    private ViewPagerAdapter pagerAdapter;

    private int maxQuestions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = (ActivityGroupWiseFormBinding) DataBindingUtil.setContentView(this, R.layout.activity_group_wise_form);
        mContext = this;
        EventBus.getDefault().register(this);

        hbncApplication = (HBNCApplication) getApplicationContext();
        appSession = new AppSession(mContext);

        // Order matters: intent values must be read before getIds uses the subject name and ids
        // and before getfromDB reads sectionGroupList, and appSession must exist before getIds
        // reads the last sync time.
        getIntentValues();
        getIds();
        setListeners();
        setHeader();
        getFormVersion();
        // The tracker is created just before the pages are built, so latitude and longitude reach
        // the fragments only if gotLocation has already run by then; otherwise the bundles get
        // null.
        locationTracker = LocationTracker.getInstance(mContext, this);
        getfromDB();

    }


    /**
     * Compares the form version stored in the database for this user and project with the one
     * saved in preferences under the project id. If they match, the footer ends with the "ok"
     * suffix, otherwise with the "update" suffix. Any exception is printed and leaves the footer
     * text unchanged.
     */
    private void getFormVersion() {
        try {
            ProjectFormVersionTable projectFormVersionTable = new ProjectFormVersionTable(mContext);
            String version = projectFormVersionTable.getFormVersion(appSession.getUserId(), appSession.getProjectId());
            if (CommonUtils.getPreferencesString(mContext, appSession.getProjectId()).equalsIgnoreCase(version)) {

                String txt = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() +
                        getString(R.string.form_version) + version + getString(R.string.ok_);
                binding.llFooter.tvLogin.setText(txt);
            } else {

                String txt = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() +
                        getString(R.string.form_version) + version + getString(R.string.update_);
                Spannable WordtoSpan = new SpannableString(txt);
                // Splits on spaces to find the "(UPDATE)" token, ignoring case. For "...version 3
                // (UPDATE)", openParts is ["", "UPDATE)"] and closeParts[0] is "UPDATE", which is then
                // coloured red. If no token matches, the text is shown with no colour.
                String[] Words = txt.split(" ");
                for (int i = 0; i < Words.length; i++) {
                    if (Words[i].equalsIgnoreCase("(UPDATE)")) {
                        String[] openParts = Words[i].split("\\(");
                        String[] closeParts = openParts[1].split("\\)");
                        WordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), txt.indexOf(closeParts[0]), txt.indexOf(closeParts[0]) + closeParts[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(WordtoSpan);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    String subjectname;


    /**
     * to get the intent values passed from previous activity
     */
    private void getIntentValues() {

        if (getIntent().getStringExtra("form_id") != null)
            strFormId = getIntent().getStringExtra("form_id");
        if (getIntent().getStringExtra("stakeholder_id") != null)
            strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
        if (getIntent().getStringExtra("uid") != null)
            strUID = getIntent().getStringExtra("uid");
        if (getIntent().getStringExtra("qc_type") != null) {
            if (getIntent().getStringExtra("qc_type").length() > 0)
                strQcType = getIntent().getStringExtra("qc_type");
        }

        if (getIntent().getStringExtra("btach_id") != null)
            strBatchId = getIntent().getStringExtra("btach_id");
        if (getIntent().getStringExtra("is_from") != null)
            strIsFrom = getIntent().getStringExtra("is_from");
        if (getIntent().getSerializableExtra("section_group_list") != null)
            sectionGroupList = (List<GroupSectionWiseModel>) getIntent().getSerializableExtra("section_group_list");

        if (getIntent().getStringExtra("subject_name") != null)
            subjectname = getIntent().getStringExtra("subject_name");

        isFromQC = getIntent().getBooleanExtra("isQCasDC", false);
        isOffline = getIntent().getIntExtra("is_synced", 0);
    }


    /**
     * Starts as an empty list, so a missing section_group_list extra yields a pager with no pages
     * rather than a null.
     */
    private List<GroupSectionWiseModel> sectionGroupList = new ArrayList<>();


    /**
     * Sets first/last flags from the index. With three groups the pages get (first, not last),
     * (neither), (not first, last); a single group gets both true; an empty list adds no
     * fragments.
     */
    private void getfromDB() {
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        boolean isFirst, isLast;
        for (int i = 0; i < sectionGroupList.size(); i++) {
            int lastPosition = sectionGroupList.size() - 1;
            if (i == 0) {
                if (i == lastPosition) {
                    isFirst = true;
                    isLast = true;
                    addFragment(sectionGroupList.get(i), isFirst, isLast);
                } else {
                    isFirst = true;
                    isLast = false;
                    addFragment(sectionGroupList.get(i), isFirst, isLast);
                }
            } else if (i == lastPosition) {
                isFirst = false;
                isLast = true;
                addFragment(sectionGroupList.get(i), isFirst, isLast);
            } else {
                isFirst = false;
                isLast = false;
                addFragment(sectionGroupList.get(i), isFirst, isLast);
            }
        }
        // Uses the page count as the offscreen limit, asking the pager to keep every group page
        // alive instead of tearing pages down as the user swipes away.
        binding.vpGroup.setOffscreenPageLimit(sectionGroupList.size());
        binding.vpGroup.setAdapter(pagerAdapter);
    }

    /**
     * Holds the fragment instances built in addFragment; getItem returns those same stored
     * objects, so callers reach the live page fragments rather than new copies.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragmentList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        void addFragment(Fragment fragment) {
            fragmentList.add(fragment);
        }

        /**
         * The title is just the index as text, e.g. "0" for the first page.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return "" + position;
        }
    }

    /**
     * Copies the activity's current ids, QC flags, sync state and coordinates into the fragment
     * arguments at creation time. Later changes to these fields are not pushed to pages already
     * added. The "btach_id" key keeps the spelling used when it is read from the intent.
     */
    public void addFragment(GroupSectionWiseModel group, boolean isFirst, boolean isLast) {

        ContactInfoSectionGroupFragment fragment = new ContactInfoSectionGroupFragment();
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

        // is_from is put only when the intent supplied it, so the fragment sees the key absent
        // rather than null.
        if (strIsFrom != null) {
            bundle.putString("is_from", strIsFrom);
        }
        if (isFirst)
            bundle.putBoolean("is_first", true);
        else
            bundle.putBoolean("is_first", false);
        if (isLast)
            bundle.putBoolean("is_last", true);
        else
            bundle.putBoolean("is_last", false);
        bundle.putString("group_id", group.groupId);
        // The question list is stored as Serializable through a cast, so the list type behind
        // groupSectionQuestionList must implement Serializable or the cast fails.
        bundle.putSerializable("form_array", (Serializable) group.groupSectionQuestionList);
        fragment.setArguments(bundle);
        pagerAdapter.addFragment(fragment);
    }


    private void getIds() {
        // Unlocks swiping so the user can move between group pages by gesture.
        binding.vpGroup.setSwipeLocked(false);
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));

        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.tvProjectName.setText(subjectname);
        // String concatenation turns a missing id into the text "null", e.g. "SID: null\nUID: 7".
        binding.tvId.setText("SID: " + strStakeHolderId + "\nUID: " + strUID);
    }


    private void setListeners() {
        binding.llHeader.ivBack.setOnClickListener(this);
    }


    private void setHeader() {
        if (getIntent().getStringExtra("form_name") != null)
            binding.llHeader.tvHeader.setText(getIntent().getStringExtra("form_name"));
        else
            binding.llHeader.tvHeader.setText(getString(R.string.form));
    }


    @Override
    public void gotLocation(Location location) {
        // Stored as strings because the fragment arguments carry them with putString.
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    public interface FragmentCommunicator {
        void passData(String data);
    }

    /**
     * Stores the callback a fragment registers; only the most recent registration is kept.
     */
    public void passVal(FragmentCommunicator fragmentCommunicator) {
        this.fragmentCommunicator = fragmentCommunicator;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result only to the page currently shown, looked up through the adapter's
        // stored fragment list; with no pages nothing is forwarded.
        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            Fragment fragmentQuestionAnswer = pagerAdapter.getItem(binding.vpGroup.getCurrentItem());
            fragmentQuestionAnswer.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }


    @Override
    public void getView(ViewGroup view) {
        if (view != null) {
            this.viewGroup = view;
        }
    }

    /**
     * Same storage as getView, but fed by ViewGroup events posted on the EventBus and delivered on
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ViewGroup viewlayout) {
        if (viewlayout != null)
            this.viewGroup = viewlayout;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. They go to a freshly created fragment instance, not
        // a pager page, together with the activity and the last stored view group.
        if (resultCode == RESULT_OK) {
            ContactInfoSectionGroupFragment objFragment = new ContactInfoSectionGroupFragment();
            objFragment.onActivityEvent(requestCode, resultCode, data, this, viewGroup);
        }
    }

    /**
     * to open pop-up of Re-enter password on an "interact_user" event
     */
    @Subscribe
    public void onEventMainThread(String event) {
        if (event != null) {
            if (event.equalsIgnoreCase("interact_user")) {
                CommonUtils.openDialogToReEnterPass(this, this);
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Zero marks the session as not active while the screen is hidden; onResume writes the
        // current time back.
        appSession.setCookie(0L);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        appSession.setCookie(System.currentTimeMillis());
        // Restarts the inactivity timer each time the screen returns; onPause stops it so it does
        // not run in the background.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super to balance the registration made in onCreate, so the bus holds
        // no reference to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every touch or key press restarts the logout countdown, so doLogout runs only after a
        // full period without interaction.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    public void doLogout() {
        // Sends a system broadcast with action "interact_user"; this is not an EventBus post, so
        // it reaches this class's String subscriber only if some receiver reposts it on the bus.
        Intent intent = new Intent("interact_user");
        sendBroadcast(intent);
    }


    @Override
    public void skipQuestion(JsonObject object) {
        try {
            // Hands the skip data to a new fragment instance's event handler. Any exception is
            // printed and not rethrown, so a failed skip leaves the screen as it was.
            new ContactInfoSectionGroupFragment().onEventMainThread(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
