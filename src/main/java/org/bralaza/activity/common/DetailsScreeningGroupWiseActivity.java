/*
 * Runs a paged form in which each page is a DetailScreeningGroupSectionFragment built from one
 * entry of the section group list passed in the launching intent. onCreate reads the intent extras
 * into fields, styles the header and project bar, gets the location tracker, and then builds one
 * page per group. Each page gets the shared ids plus first and last flags, and the pages go into
 * the view pager. Resume and pause stamp or clear the session cookie and start or stop the logout
 * timer, and an interact_user string event opens the re-enter password dialog. Activity results
 * and skip events go to a new fragment instance, together with the last view group a page
 * reported.
 */
package org.bralaza.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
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
import org.bralaza.adapter.common.HorizontalAdapter;
import org.bralaza.databinding.ActivityGroupWiseFormBinding;
import org.bralaza.fragment.common.DetailScreeningGroupSectionFragment;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.GroupSectionWiseModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SkipQuestionListeners;
import org.bralaza.utils.ViewReturnListener;

public class DetailsScreeningGroupWiseActivity extends FragmentActivity implements View.OnClickListener, LocationResult, ViewReturnListener,
        SkipQuestionListeners, LogOutTimerUtil.LogOutListener {
    private static String TAG = DetailsScreeningGroupWiseActivity.class.getSimpleName();

    private Activity mContext;
    private ActivityGroupWiseFormBinding binding;


    /**
     * Holds whatever passVal last received.
     */
    FragmentCommunicator fragmentCommunicator;

    /**
     * Last non-null view group received through getView or a ViewGroup bus event, or null if none
     * has arrived; it is passed to onActivityEvent with each OK result.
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


    private int questionPointer = 0, maxQuestions, status;
    private boolean isBegin = false;
    private LocationTracker locationTracker;
    /**
     * Set only by gotLocation as decimal strings. addFragment copies the current values into each
     * page's arguments, so a fix that arrives after the pages are built does not reach them.
     */
    private String latitude;
    private String longitude;
    /**
     * Replaced by the intent's list when present; otherwise it stays empty and the pager gets no
     * pages.
     */
    private List<GroupSectionWiseModel> sectionGroupList = new ArrayList<>();
    private boolean isFromQC;
    /**
     * Copy of the is_synced extra, 0 when absent, handed on unchanged to every page.
     */
    private int isOffline;

    /**
     * Unlocks swiping and fills the project title and last-sync footer from the session, so
     * binding and appSession must already be set.
     */
    private void getIds() {

        binding.vpGroup.setSwipeLocked(false);
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.tvProjectName.setText(appSession.getProjectTitle());


    }

    /**
     * Each field is copied only when its extra is present, so a missing extra leaves it null or at
     * its default. An empty qc_type is treated as missing, which leaves strQcType null rather than
     * empty. The batch key is spelled btach_id both here and in the page bundles, so the two must
     * match.
     */
    private void getIntentValues() {
        if (getIntent().getStringExtra("form_id") != null) {
            strFormId = getIntent().getStringExtra("form_id");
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
        if (getIntent().getSerializableExtra("section_group_list") != null) {
            sectionGroupList = (List<GroupSectionWiseModel>) getIntent().getSerializableExtra("section_group_list");
        }
        isFromQC = getIntent().getBooleanExtra("isQCasDC", false);
        isOffline = getIntent().getIntExtra("is_synced", 0);

    }

    /**
     * Adds one page per group in list order and marks the first and last. With three groups the
     * flags are (true, false), (false, false) and (false, true); a single group gets (true, true).
     */
    private void getfromDB() {

        // Must exist before the loop, because addFragment adds to it.
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        for (int i = 0; i < sectionGroupList.size(); i++) {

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
        // A limit equal to the page count keeps every page's fragment alive instead of letting the
        // state adapter destroy and recreate pages while paging.
        binding.vpGroup.setOffscreenPageLimit(sectionGroupList.size());
        binding.vpGroup.setAdapter(pagerAdapter);
    }


    /**
     * Uses the form_name extra as the title, or the generic form string when it is absent.
     */
    private void setHeader() {
        if (getIntent().getStringExtra("form_name") != null) {
            binding.llHeader.tvHeader.setText(getIntent().getStringExtra("form_name"));
        } else {
            binding.llHeader.tvHeader.setText(getString(R.string.form));
        }
    }

    private void setListeners() {
        binding.llHeader.ivBack.setOnClickListener(this);
    }



    /**
     * Every page gets the same ids, QC flags and current coordinates, plus its own group id and
     * its question list under form_array. The list is cast to Serializable, so the model's list
     * object must implement it or the cast throws.
     */
    public void addFragment(GroupSectionWiseModel groupSectionWiseModel, boolean isFirst, boolean isLastObj) {
        DetailScreeningGroupSectionFragment fragment = new DetailScreeningGroupSectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("form_id", strFormId);
        bundle.putString("stakeholder_id", strStakeHolderId);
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
     * The binding is set before getIds and setHeader use it, and the intent values are read before
     * getIds and getfromDB. Registering with the bus here is matched by unregistering in
     * onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (ActivityGroupWiseFormBinding) DataBindingUtil.setContentView(this, R.layout.activity_group_wise_form);
        mContext = this;
        hbncApplication = (HBNCApplication) getApplicationContext();
        appSession = new AppSession(mContext);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        getIntentValues();
        getIds();
        setListeners();
        setHeader();
        locationTracker = LocationTracker.getInstance(mContext, this);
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
        // Any other result is dropped. viewGroup is the last non-null
        // view received, or null if none has arrived.
        if (resultCode == RESULT_OK) {
            // This instance is not attached to the pager, so it works with the activity and the
            // stored view group that are passed in, not with a page's own state.
            DetailScreeningGroupSectionFragment formQuestionFragment = new DetailScreeningGroupSectionFragment();
            formQuestionFragment.onActivityEvent(requestCode, resultCode, data, DetailsScreeningGroupWiseActivity.this, viewGroup);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            Fragment formQuestionFragment = pagerAdapter.getItem(binding.vpGroup.getCurrentItem());
            formQuestionFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
     * Keeps the fragments passed to addFragment in insertion order. getItem returns those same
     * instances instead of creating new ones. Page titles are only the index as text, such as "0".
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
     * Only interact_user, in any letter case, opens the dialog; other strings and null are
     * ignored. Without a thread mode, EventBus calls this on the thread that posted.
     */
    @Subscribe
    public void onEventMainThread(String eventType) {
        if (eventType != null) {
            if (eventType.equalsIgnoreCase("interact_user")) {
                CommonUtils.openDialogToReEnterPass(DetailsScreeningGroupWiseActivity.this, DetailsScreeningGroupWiseActivity.this);
            }
        }
    }


    /**
     * Delivered on the main thread. A null view is ignored, so the previously stored view group is
     * kept.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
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

    public void passVal(FragmentCommunicator fragmentCommunicator) {
        this.fragmentCommunicator = fragmentCommunicator;
    }

    public interface FragmentCommunicator {
        void passData(String data);
    }


    @Override
    public void skipQuestion(JsonObject jsonObject) {
        try {
            DetailScreeningGroupSectionFragment formQuestionFragment = new DetailScreeningGroupSectionFragment();
            formQuestionFragment.onEventMainThread(jsonObject);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
