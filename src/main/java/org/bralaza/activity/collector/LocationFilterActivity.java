/*
 * Lets the user pick a location filter by tapping down a location hierarchy, then stores the full
 * chain of ids and names in the app session. onResume reads the start level from the
 * "location_hiererchy" extra, loads every row of that level for the project and sets checkLast to
 * it. Each tap in onClickItem records the tapped row, fills in any higher levels still unknown
 * through the database tables, then replaces the list with the tapped row's children and moves
 * checkLast one level down. A tap at "Facility" or "SubUnit" level saves everything with
 * putClusterDetails and finishes with RESULT_OK, while back finishes with RESULT_CANCELED. A
 * logout timer is restarted on resume and on every user interaction, and an EventBus string event
 * can ask for the password again.
 */
package org.bralaza.activity.collector;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.adapter.common.LocationFilterAdapter;
import org.bralaza.database.BlocksListTable;
import org.bralaza.database.ClusterListTable;
import org.bralaza.database.DistrictListTable;
import org.bralaza.database.FacilityBasedTable;
import org.bralaza.database.FacilityListTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.StateListTable;
import org.bralaza.database.SubDivisionListTable;
import org.bralaza.database.VillageListTable;
import org.bralaza.databinding.ActivitySelectSubjectCommonBinding;
import org.bralaza.serviceModel.AreaStateListModel;
import org.bralaza.utils.ClickListenerAdapterItem;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;

/**
 * <h1>LocationFilterActivity</h1>
 * This class lets the user walk down the location hierarchy and saves the selected location filter.
 */

public class LocationFilterActivity extends AppCompatActivity implements ClickListenerAdapterItem, LogOutTimerUtil.LogOutListener {

    /**
     * The activity itself, set in onCreate and passed to every table helper, the adapter and the
     * font helpers.
     */
    private Context mContext;
    private AppSession appSession;
    private ActivitySelectSubjectCommonBinding binding;
    private LinearLayoutManager mLayoutManager;
    /**
     * The single list shared with mAdapter. It is only cleared and refilled in place, never
     * reassigned, so the adapter shows the new rows once notifyDataSetChanged runs.
     */
    private List<AreaStateListModel> listLocationFilter;
    private LocationFilterAdapter mAdapter;
    /**
     * strProjectId and strLocationHerierchy come from intent extras. strLocationHerierchy names
     * the start level and is matched against "Facility", "State", "District", "Blocks", "Village"
     * and "SubUnit".
     */
    private String strProjectId, strLocationHerierchy, strActivityId, strSubjectId;


    /**
     * Selected location details are kept here
     */
    private String clusterId = "", clusterName = "", strBaseType, facilityId = "", facilityName = "",
            stateId = "", stateName = "", districtId = "", districtName = "", blockId = "", blockName = "",
            villageId = "", villageName = "", subUnitId = "", subUnitName = "", studyId, checkLast;

    /**
     * The order of the calls matters. binding must exist before any view is touched, appSession
     * before setIds reads the session, listLocationFilter before setRecyclerView hands it to the
     * adapter, and getIntentValues before getFormVersion uses strProjectId. The list itself is
     * filled in onResume, which runs after this.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_select_subject_common);
        mContext = LocationFilterActivity.this;
        appSession = new AppSession(mContext);
        listLocationFilter = new ArrayList<>();
        // Paired with unregister in onDestroy. From here on, every String posted on the default
        // bus reaches onEventMainThread.
        EventBus.getDefault().register(this);
        setIds();
        getIntentValues();
        setHeader();
        setRecyclerView();
        getFormVersion();
    }

    /**
     * Receives every String posted on the default EventBus. Only the "interact_user" value reacts,
     * matched case-insensitively, and all other strings are ignored.
     */
    @Subscribe
    public void onEventMainThread(String value) {
        // The null check comes first, so a null event is ignored instead of throwing.
        if (value != null && value.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(this, this);
        }
    }


    /**
     * Compares the form version stored for this user and project in ProjectFormVersionTable with
     * the preference string kept under the project id as key. When they match, the footer shows
     * "(OK)". Otherwise it shows "(UPDATE)" with the word UPDATE in red. Any exception is printed,
     * and the footer then keeps the plain logged-in text set earlier by setIds.
     */
    private void getFormVersion() {
        try {
            String strFormVersion = new ProjectFormVersionTable(mContext).getFormVersion(
                    appSession.getUserId(), strProjectId);
            String strlevel = CommonUtils.getPreferencesString(mContext, strProjectId);
            // The preference value is the receiver and the comparison ignores case, so versions
            // that differ only in letter case count as equal.
            if (strlevel.equalsIgnoreCase(strFormVersion)) {
                String text = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName()
                        + "\nForm Version: " + strFormVersion + "(OK)";
                binding.llFooter.tvLogin.setText(text);
            } else {
                String text = getResources().getString(R.string.logged_in)
                        + " " + appSession.getFirstName() + "\nForm Version: "
                        + strFormVersion + " " + "(UPDATE)";
                // A SpannableString is needed so that one part of the text can be coloured without
                // changing the rest.
                Spannable spannable = new SpannableString(text);
                // Splitting on spaces makes "(UPDATE)" a token of its own, because it is appended
                // after a space at the end of the text.
                String[] words = text.split(" ");
                // to change color of specific words
                for (int i = 0; i < words.length; i++) {
                    if (words[i].equalsIgnoreCase("(UPDATE)")) {
                        // Worked example: the token "(UPDATE)" split on "(" gives ["", "UPDATE)"],
                        // and words1[1] split on ")" gives ["UPDATE"]. So words2[0] is "UPDATE",
                        // and the span covers just those 6 characters, leaving both parentheses in
                        // the default colour.
                        String[] words1 = words[i].split("\\(");
                        String[] words2 = words1[1].split("\\)");
                        // indexOf returns the first place "UPDATE" appears in the whole text. The
                        // span runs from there for the word's length, and EXCLUSIVE_EXCLUSIVE
                        // keeps text inserted at either edge from taking the colour.
                        spannable.setSpan(new ForegroundColorSpan(Color.RED),
                                text.indexOf(words2[0]),
                                text.indexOf(words2[0]) + words2[0].length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                binding.llFooter.tvLogin.setText(spannable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * this method is used to get intent from another activity
     */
    private void getIntentValues() {
        // Each extra is assigned only when present, so a missing one leaves its field null. With a
        // null strLocationHerierchy, onResume loads no rows. strBaseType from the intent can later
        // be replaced by the cluster lookup in onClickItem.
        if (getIntent() != null && getIntent().getStringExtra("project_id") != null)
            strProjectId = getIntent().getStringExtra("project_id");
        if (getIntent() != null && getIntent().getStringExtra("location_hiererchy") != null)
            strLocationHerierchy = getIntent().getStringExtra("location_hiererchy");
        if (getIntent() != null && getIntent().getStringExtra("base_type") != null)
            strBaseType = getIntent().getStringExtra("base_type");

    }

    /**
     * this method is used to set header name on activity
     */
    private void setHeader() {
        binding.llHeader.tvHeader.setText(R.string.select_filter_location);
        // The back arrow is hidden, so the only way out without choosing is the system back key
        // handled by onBackPressed.
        binding.llHeader.ivBack.setVisibility(View.GONE);
    }


    /**
     * <h>setIds</h>
     * <p>
     * In this method we used to setId's of all widgets.
     */
    private void setIds() {
        // Sets fonts, the last sync time and a plain logged-in line. getFormVersion runs later in
        // onCreate and overwrites tvLogin with the version text.
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        binding.tvProjectName.setText(appSession.getProjectTitle());
    }

    /**
     * <h>setRecyclerView</h>
     * <p>
     * In this method we used to define Recyclerview.
     */
    private void setRecyclerView() {
        // The adapter gets the same list instance that onResume and onClickItem refill. The list
        // is still empty at this point.
        mLayoutManager = new LinearLayoutManager(mContext);
        binding.rvSelectSubjectCollector.setLayoutManager(mLayoutManager);
        mAdapter = new LocationFilterAdapter(mContext, listLocationFilter);
        binding.rvSelectSubjectCollector.setAdapter(mAdapter);
    }

    /**
     * Called through LogOutListener after this activity registers itself with
     * LogOutTimerUtil.startLogoutTimer. It only sends a system broadcast with action
     * "interact_user" and does not finish the activity itself.
     */
    @Override
    public void doLogout() {
        sendBroadcast(new Intent("interact_user"));

    }


    /**
     * Cancels without touching appSession. The session is written only in the "Facility" and
     * "SubUnit" branches of onClickItem, so backing out mid-walk saves nothing.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * checkLast holds the level of the rows now shown, and position indexes listLocationFilter.
     * Each middle level follows the same steps: fetch the cluster if clusterName is still empty,
     * fill facility data for facility_based clusters, climb to any parent levels not yet known,
     * record the tapped row, then load its children. Every read of the tapped row has to happen
     * before listLocationFilter.clear(), since the clear removes the row that position points to.
     */
    @Override
    public void onClickItem(View view, int position) {


        switch (checkLast) {
            case "Facility":
            {
                // The next level is set here, but this branch always saves and finishes, so the
                // value is never used for another tap.
                checkLast = "State";
                try {
                    // If this lookup throws, clusterName, strBaseType and clusterId keep their
                    // earlier values, and the facility calls below still run with them.
                    AreaStateListModel areaStateListModel = new ClusterListTable(mContext)
                            .getClusterIdName(appSession.getUserId(), strProjectId,
                                    listLocationFilter.get(position).cluster_id);
                    clusterName = areaStateListModel.cluster_name;
                    strBaseType = areaStateListModel.type;
                    clusterId = listLocationFilter.get(position).cluster_id;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Fields are read as they are named on AreaStateListModel, including comman_name.
                studyId = listLocationFilter.get(position).study_id;
                facilityId = listLocationFilter.get(position).common_id;
                facilityName = listLocationFilter.get(position).comman_name;


                // Returns the names of the levels above the facility. Only non-null names
                // overwrite, so a missing level keeps its current name. No ids for state,
                // district, block, village or subunit are set in this branch, so they are saved
                // with their starting values of "".
                AreaStateListModel areaStateListModel = new FacilityBasedTable(mContext).
                        getData(appSession.getUserId(), facilityId, clusterId, strProjectId);
                if (areaStateListModel.state_name != null)
                    stateName = areaStateListModel.state_name;

                if (areaStateListModel.district_name != null)
                    districtName = areaStateListModel.district_name;

                if (areaStateListModel.block_name != null)
                    blockName = areaStateListModel.block_name;
                if (areaStateListModel.village_name != null)
                    villageName = areaStateListModel.village_name;
                if (areaStateListModel.subunit_name != null)
                    subUnitName = areaStateListModel.subunit_name;


                // Stores every gathered id and name together in the session. Callers see RESULT_OK
                // only after this write.
                appSession.putClusterDetails(clusterId, clusterName, strBaseType, facilityId,
                        facilityName, stateId, stateName, districtId, districtName, blockId,
                        blockName, villageId, villageName, subUnitId,
                        subUnitName, studyId);
                setResult(RESULT_OK);
                finish();
                // Returning here skips notifyDataSetChanged at the end, which is not needed
                // because the activity is finishing.
                return;
            }


            case "State":

                checkLast = "District";

                // clusterName starts as "", so this lookup runs on the first tap. After it
                // succeeds, later taps skip it and keep the cluster found here.
                if (clusterName == null || clusterName.equalsIgnoreCase("")) {
                    try {
                        AreaStateListModel areaStateListModel = new ClusterListTable(mContext)
                                .getClusterIdName(appSession.getUserId(), strProjectId,
                                        listLocationFilter.get(position).cluster_id);
                        clusterName = areaStateListModel.cluster_name;
                        strBaseType = areaStateListModel.type;
                        clusterId = listLocationFilter.get(position).cluster_id;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // strBaseType comes from the intent extra or from the cluster lookup just above.
                // Facility data is filled only for "facility_based" clusters that have no facility
                // chosen yet.
                if (strBaseType.equalsIgnoreCase("facility_based")) {
                    if (!(facilityId != null && !facilityId.equalsIgnoreCase(""))) {
                        try {
                            // The facility is looked up by cluster alone, without any id from the
                            // tapped row, so whatever the table returns for this cluster is used.
                            AreaStateListModel areaStateListModel = new FacilityListTable(mContext)
                                    .getFacilityIdName(appSession.getUserId(), clusterId, strProjectId);
                            facilityId = areaStateListModel.facility_id;
                            facilityName = areaStateListModel.facility_name;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // These names fill levels the walk has not reached yet. For the level
                        // being tapped, the name from the row overwrites the one set here, because
                        // that assignment comes after.
                        AreaStateListModel areaStateListModel = new FacilityBasedTable(mContext).
                                getData(appSession.getUserId(), facilityId, clusterId, strProjectId);

                        if (areaStateListModel.state_name != null)
                            stateName = areaStateListModel.state_name;

                        if (areaStateListModel.district_name != null)
                            districtName = areaStateListModel.district_name;

                        if (areaStateListModel.block_name != null)
                            blockName = areaStateListModel.block_name;
                        if (areaStateListModel.village_name != null)
                            villageName = areaStateListModel.village_name;

                        if (areaStateListModel.subunit_name != null)
                            subUnitName = areaStateListModel.subunit_name;

                    }
                }

                // The tapped row defines this level. clusterId is taken from the row, so the
                // children query below uses the row's own cluster.
                stateId = listLocationFilter.get(position).common_id;
                stateName = listLocationFilter.get(position).comman_name;
                clusterId = listLocationFilter.get(position).cluster_id;

                // The old rows are dropped before the children are added, so the screen shows only
                // the next level.
                listLocationFilter.clear();
                try {
                    DistrictListTable districtListTable = new DistrictListTable(mContext);
                    // Loads the districts of the chosen state. The argument order differs between
                    // the table helpers: this call passes state before cluster, while the block
                    // and village lists take cluster first.
                    listLocationFilter.addAll(districtListTable.getList(appSession.getUserId(),
                            stateId, clusterId, strProjectId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // break, unlike return, reaches notifyDataSetChanged so the new rows are shown.
                break;


            case "District":

                checkLast = "Blocks";

                // This is the same first-tap cluster lookup as in the "State" branch. It is needed
                // again because the walk may have started at "District".
                if (clusterName == null || clusterName.equalsIgnoreCase("")) {
                    try {
                        AreaStateListModel areaStateListModel = new ClusterListTable(mContext)
                                .getClusterIdName(appSession.getUserId(), strProjectId,
                                        listLocationFilter.get(position).cluster_id);
                        clusterName = areaStateListModel.cluster_name;
                        strBaseType = areaStateListModel.type;
                        clusterId = listLocationFilter.get(position).cluster_id;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                if (strBaseType.equalsIgnoreCase("facility_based")) {
                    if (!(facilityId != null && !facilityId.equalsIgnoreCase(""))) {
                        try {
                            AreaStateListModel areaStateListModel = new FacilityListTable(mContext)
                                    .getFacilityIdName(appSession.getUserId(), clusterId, strProjectId);
                            facilityId = areaStateListModel.facility_id;
                            facilityName = areaStateListModel.facility_name;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        AreaStateListModel areaStateListModel = new FacilityBasedTable(mContext).
                                getData(appSession.getUserId(), facilityId, clusterId, strProjectId);

                        if (areaStateListModel.state_name != null)
                            stateName = areaStateListModel.state_name;

                        if (areaStateListModel.district_name != null)
                            districtName = areaStateListModel.district_name;

                        if (areaStateListModel.block_name != null)
                            blockName = areaStateListModel.block_name;
                        if (areaStateListModel.village_name != null)
                            villageName = areaStateListModel.village_name;

                        if (areaStateListModel.subunit_name != null)
                            subUnitName = areaStateListModel.subunit_name;

                    }
                }

                // stateId is still empty only when the walk began at "District". In that case the
                // state is looked up from the tapped row's state_id. When the walk began at
                // "State", the earlier tap already set it and this step is skipped.
                if (!(stateId != null && !stateId.equalsIgnoreCase(""))) {
                    try {
                        AreaStateListModel areaStateListModel = new StateListTable(mContext)
                                .getStateIdName(appSession.getUserId(), clusterId,
                                        listLocationFilter.get(position).state_id, strProjectId);
                        stateId = areaStateListModel.state_id;
                        stateName = areaStateListModel.state_name;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The tapped district row supplies the district id, name and cluster for the block
                // query.
                districtId = listLocationFilter.get(position).common_id;
                districtName = listLocationFilter.get(position).comman_name;
                clusterId = listLocationFilter.get(position).cluster_id;

                listLocationFilter.clear();
                try {
                    BlocksListTable blocksListTable = new BlocksListTable(mContext);
                    // Loads the blocks of this district, with cluster passed before district.
                    listLocationFilter.addAll(blocksListTable.getList(appSession.getUserId(),
                            clusterId, districtId, strProjectId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


            case "Blocks":

                checkLast = "Village";
                // This is the cluster lookup for a walk that began at "Blocks".
                if (clusterName == null || clusterName.equalsIgnoreCase("")) {
                    try {
                        AreaStateListModel areaStateListModel = new ClusterListTable(mContext)
                                .getClusterIdName(appSession.getUserId(), strProjectId,
                                        listLocationFilter.get(position).cluster_id);
                        clusterName = areaStateListModel.cluster_name;
                        strBaseType = areaStateListModel.type;
                        clusterId = listLocationFilter.get(position).cluster_id;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                if (strBaseType.equalsIgnoreCase("facility_based")) {
                    if (!(facilityId != null && !facilityId.equalsIgnoreCase(""))) {
                        try {
                            AreaStateListModel areaStateListModel = new FacilityListTable(mContext)
                                    .getFacilityIdName(appSession.getUserId(), clusterId, strProjectId);
                            facilityId = areaStateListModel.facility_id;
                            facilityName = areaStateListModel.facility_name;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        AreaStateListModel areaStateListModel = new FacilityBasedTable(mContext).
                                getData(appSession.getUserId(), facilityId, clusterId, strProjectId);

                        if (areaStateListModel.state_name != null)
                            stateName = areaStateListModel.state_name;

                        if (areaStateListModel.district_name != null)
                            districtName = areaStateListModel.district_name;

                        if (areaStateListModel.block_name != null)
                            blockName = areaStateListModel.block_name;
                        if (areaStateListModel.village_name != null)
                            villageName = areaStateListModel.village_name;

                        if (areaStateListModel.subunit_name != null)
                            subUnitName = areaStateListModel.subunit_name;

                    }
                }

                // districtId is empty only when the walk began at "Blocks". The district is found
                // from the row's district_id, and that result also supplies state_id, so the
                // district lookup must run before the state lookup.
                if (!(districtId != null && !districtId.equalsIgnoreCase(""))) {
                    try {
                        AreaStateListModel areaStateListModel = new DistrictListTable(mContext)
                                .getDistrictIdName(appSession.getUserId(), clusterId,
                                        listLocationFilter.get(position).district_id, strProjectId);
                        districtId = areaStateListModel.district_id;
                        districtName = areaStateListModel.district_name;
                        // stateId is taken from the district record, which gives the state lookup
                        // below its key.
                        stateId = areaStateListModel.state_id;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        AreaStateListModel areaStateListModel = new StateListTable(mContext)
                                .getStateIdName(appSession.getUserId(), clusterId, stateId, strProjectId);
                        stateId = areaStateListModel.state_id;
                        stateName = areaStateListModel.state_name;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The tapped block row defines the block and its cluster, and both feed the
                // village query.
                blockId = listLocationFilter.get(position).common_id;
                blockName = listLocationFilter.get(position).comman_name;
                clusterId = listLocationFilter.get(position).cluster_id;

                listLocationFilter.clear();

                try {
                    VillageListTable villageListTable = new VillageListTable(mContext);
                    // Loads the villages of this block, with cluster passed before block.
                    listLocationFilter.addAll(villageListTable.getList(appSession.getUserId(),
                            clusterId, blockId, strProjectId));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;


            case "Village":

                    checkLast = "SubUnit";

                // This is the cluster lookup for a walk that began at "Village".
                if (clusterName == null || clusterName.equalsIgnoreCase("")) {
                    try {
                        AreaStateListModel areaStateListModel = new ClusterListTable(mContext)
                                .getClusterIdName(appSession.getUserId(), strProjectId,
                                        listLocationFilter.get(position).cluster_id);
                        clusterName = areaStateListModel.cluster_name;
                        strBaseType = areaStateListModel.type;
                        clusterId = listLocationFilter.get(position).cluster_id;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // if facility based

                if (strBaseType.equalsIgnoreCase("facility_based")) {
                    if (!(facilityId != null && !facilityId.equalsIgnoreCase(""))) {
                        try {
                            AreaStateListModel areaStateListModel = new FacilityListTable(mContext)
                                    .getFacilityIdName(appSession.getUserId(), clusterId, strProjectId);
                            facilityId = areaStateListModel.facility_id;
                            facilityName = areaStateListModel.facility_name;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        AreaStateListModel areaStateListModel = new FacilityBasedTable(mContext).
                                getData(appSession.getUserId(), facilityId, clusterId, strProjectId);

                        if (areaStateListModel.state_name != null)
                            stateName = areaStateListModel.state_name;

                        if (areaStateListModel.district_name != null)
                            districtName = areaStateListModel.district_name;

                        if (areaStateListModel.block_name != null)
                            blockName = areaStateListModel.block_name;
                        if (areaStateListModel.village_name != null)
                            villageName = areaStateListModel.village_name;

                        if (areaStateListModel.subunit_name != null)
                            subUnitName = areaStateListModel.subunit_name;

                    }
                }

                // blockId is empty only when the walk began at "Village". The code then climbs
                // three levels, each result giving the key for the next: block gives district_id,
                // district gives state_id, and state gives the state name.
                if (!(blockId != null && !blockId.equalsIgnoreCase(""))) {
                    try {
                        AreaStateListModel areaStateListModel = new BlocksListTable(mContext)
                                .getBlockIdName(appSession.getUserId(), clusterId,
                                        listLocationFilter.get(position).block_id, strProjectId);
                        blockId = areaStateListModel.block_id;
                        blockName = areaStateListModel.block_name;
                        // districtId from the block record is the key for the district lookup that
                        // follows.
                        districtId = areaStateListModel.district_id;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        AreaStateListModel areaStateListModel = new DistrictListTable(mContext)
                                .getDistrictIdName(appSession.getUserId(), clusterId, districtId, strProjectId);
                        districtId = areaStateListModel.district_id;
                        districtName = areaStateListModel.district_name;
                        stateId = areaStateListModel.state_id;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        AreaStateListModel areaStateListModel = new StateListTable(mContext)
                                .getStateIdName(appSession.getUserId(), clusterId, stateId, strProjectId);
                        stateId = areaStateListModel.state_id;
                        stateName = areaStateListModel.state_name;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                villageId = listLocationFilter.get(position).common_id;
                villageName = listLocationFilter.get(position).comman_name;
                clusterId = listLocationFilter.get(position).cluster_id;
                // studyId comes from the tapped village row and is later saved by the "SubUnit"
                // branch.
                studyId = listLocationFilter.get(position).study_id;

                // The village rows are replaced by its sub-units.
                listLocationFilter.clear();

                try {
                    SubDivisionListTable subDivisionListTable = new SubDivisionListTable(mContext);
                    // This helper takes the village id before the cluster, unlike the other child
                    // lists, which take cluster first.
                    listLocationFilter.addAll(subDivisionListTable.getList(appSession.getUserId(),
                            villageId, clusterId, strProjectId));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;


            // This is the last level. There is no next level to set, because the branch always
            // saves and finishes.
            case "SubUnit": {
                // This is the cluster lookup for a walk that began at "SubUnit".
                if (clusterName == null || clusterName.equalsIgnoreCase("")) {
                    try {
                        AreaStateListModel areaStateListModel = new ClusterListTable(mContext)
                                .getClusterIdName(appSession.getUserId(), strProjectId,
                                        listLocationFilter.get(position).cluster_id);
                        clusterName = areaStateListModel.cluster_name;
                        strBaseType = areaStateListModel.type;
                        clusterId = listLocationFilter.get(position).cluster_id;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // if facility based

                if (strBaseType.equalsIgnoreCase("facility_based")) {
                    if (!(facilityId != null && !facilityId.equalsIgnoreCase(""))) {
                        try {
                            AreaStateListModel areaStateListModel = new FacilityListTable(mContext)
                                    .getFacilityIdName(appSession.getUserId(), clusterId, strProjectId);
                            facilityId = areaStateListModel.facility_id;
                            facilityName = areaStateListModel.facility_name;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        AreaStateListModel areaStateListModel = new FacilityBasedTable(mContext).
                                getData(appSession.getUserId(), facilityId, clusterId, strProjectId);

                        if (areaStateListModel.state_name != null)
                            stateName = areaStateListModel.state_name;

                        if (areaStateListModel.district_name != null)
                            districtName = areaStateListModel.district_name;

                        if (areaStateListModel.block_name != null)
                            blockName = areaStateListModel.block_name;
                        if (areaStateListModel.village_name != null)
                            villageName = areaStateListModel.village_name;

                        if (areaStateListModel.subunit_name != null)
                            subUnitName = areaStateListModel.subunit_name;

                    }
                }

                // villageId is empty only when the walk began at "SubUnit". The code then climbs
                // four levels: village gives studyId and block_id, block gives district_id,
                // district gives state_id, and state gives the state name. Each try block feeds
                // the next through these fields.
                if (!(villageId != null && !villageId.equalsIgnoreCase(""))) {
                    try {
                        AreaStateListModel areaStateListModel = new VillageListTable(mContext)
                                .getVillageIdName(appSession.getUserId(), clusterId,
                                        listLocationFilter.get(position).village_id, strProjectId);
                        // This is the only place studyId is set when no village row was tapped
                        // earlier in the walk.
                        studyId = areaStateListModel.study_id;
                        villageId = areaStateListModel.village_id;
                        villageName = areaStateListModel.village_name;
                        blockId = areaStateListModel.block_id;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        AreaStateListModel areaStateListModel = new BlocksListTable(mContext)
                                .getBlockIdName(appSession.getUserId(), clusterId, blockId, strProjectId);
                        blockId = areaStateListModel.block_id;
                        blockName = areaStateListModel.block_name;
                        districtId = areaStateListModel.district_id;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        AreaStateListModel areaStateListModel = new DistrictListTable(mContext)
                                .getDistrictIdName(appSession.getUserId(), clusterId, districtId, strProjectId);
                        districtId = areaStateListModel.district_id;
                        districtName = areaStateListModel.district_name;
                        stateId = areaStateListModel.state_id;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        AreaStateListModel areaStateListModel = new StateListTable(mContext)
                                .getStateIdName(appSession.getUserId(), clusterId, stateId, strProjectId);
                        stateId = areaStateListModel.state_id;
                        stateName = areaStateListModel.state_name;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The tapped sub-unit row supplies the last id and name, and its cluster replaces
                // clusterId before saving.
                subUnitId = listLocationFilter.get(position).common_id;
                subUnitName = listLocationFilter.get(position).comman_name;

                clusterId = listLocationFilter.get(position).cluster_id;

                // All ids and names gathered on the walk are saved together. Levels above the
                // start level were filled by the upward lookups, and studyId comes from the
                // tapped village row, or the village lookup when the walk began at SubUnit.
                appSession.putClusterDetails(clusterId, clusterName, strBaseType, facilityId,
                        facilityName, stateId, stateName, districtId, districtName, blockId,
                        blockName, villageId, villageName, subUnitId,
                        subUnitName, studyId);
                // Only this branch shows the saved toast. The "Facility" branch saves and finishes
                // without one.
                Toast.makeText(mContext, getResources().getString(R.string.saved_filter_setting), Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                finish();
                // Returning skips the list refresh, since the activity is finishing.
                return;

            }

            // A level name not matched above leaves the list and all fields unchanged.
            default:
                return;
        }

        // Reached only through break, after a middle level has replaced listLocationFilter with
        // its children.
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Clears the session cookie to 0 and stops the logout timer while the screen is not in front.
     * onResume sets both again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        appSession.setCookie(0L);
        LogOutTimerUtil.stopLogoutTimer();
    }

    /**
     * Each resume reloads the start level and resets checkLast to it, so returning mid-walk shows
     * the first level again. Fields set by earlier taps, such as clusterName, stay filled, so the
     * cluster lookup is skipped on the next tap.
     */
    @Override
    protected void onResume() {
        super.onResume();
        listLocationFilter.clear();
        // With no start level, the list stays empty and is not refreshed, but the cookie and timer
        // below are still set.
        if (strLocationHerierchy != null) {
            checkLast = strLocationHerierchy;
            switch (strLocationHerierchy) {
                case "Facility":
                    try {
                        // The start level uses the getList overload that takes only the user and
                        // project, so every row of that level for the project is shown, not just
                        // the children of one parent.
                        FacilityListTable facilityListTable = new FacilityListTable(mContext);
                        listLocationFilter.addAll(facilityListTable.getList(appSession.getUserId(),
                                strProjectId));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case "State":
                    try {
                        StateListTable stateListTable = new StateListTable(mContext);
                        listLocationFilter.addAll(stateListTable.getList(appSession.getUserId(),
                                strProjectId));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case "District":
                    try {
                        DistrictListTable districtListTable = new DistrictListTable(mContext);
                        listLocationFilter.addAll(districtListTable.getList(appSession.getUserId(),
                                strProjectId));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case "Blocks":
                    try {
                        BlocksListTable blocksListTable = new BlocksListTable(mContext);
                        listLocationFilter.addAll(blocksListTable.getList(appSession.getUserId(),
                                strProjectId));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case "Village":
                    try {
                        VillageListTable villageListTable = new VillageListTable(mContext);
                        listLocationFilter.addAll(villageListTable.getList(appSession.getUserId(),
                                strProjectId));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;


                case "SubUnit":
                    try {
                        SubDivisionListTable subDivisionListTable = new SubDivisionListTable(mContext);
                        listLocationFilter.addAll(subDivisionListTable.getList(appSession.getUserId(),
                                strProjectId));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
            // One refresh covers whichever branch ran. A branch whose lookup threw shows an empty
            // list.
            mAdapter.notifyDataSetChanged();
        }
        // The cookie is set to the current time in milliseconds, and the timer restarts with this
        // activity as the listener that receives doLogout.
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);


    }

    /**
     * Every touch or key event restarts the logout timer, so doLogout is called only after a quiet
     * period as measured by LogOutTimerUtil.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    protected void onDestroy() {
        // This unregisters from the EventBus registered in onCreate. Without it, the bus would
        // keep a reference to the finished activity and would keep delivering string events to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
