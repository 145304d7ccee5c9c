/*
 * Lets the user pick a cluster and then either a location chain (state, district, block, village,
 * subunit) or a facility, and passes the choice to CreateStakeholderNewActivity. Each level is a
 * spinner whose adapter wraps one of the list fields. A change at one level clears every lower
 * list and id, then refills the next level from a local table filtered by user, project, cluster
 * and parent id. onCreate must run setSpinners before onResume fills the lists, and onResume
 * installs the listeners only after restoring any selection saved in AppSession. Submit validates,
 * enforces a per-cluster limit, saves the choice and starts the next screen with request code 2.
 */
package org.bralaza.activity.collector;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.adapter.common.AreaSpinnerAdapter;
import org.bralaza.database.BlocksListTable;
import org.bralaza.database.ClusterListTable;
import org.bralaza.database.ClusterStackCountTable;
import org.bralaza.database.CollectorActivitySubjectTable;
import org.bralaza.database.DistrictListTable;
import org.bralaza.database.FacilityBasedTable;
import org.bralaza.database.FacilityListTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.StateListTable;
import org.bralaza.database.SubDivisionListTable;
import org.bralaza.database.VillageListTable;
import org.bralaza.databinding.ActivitySelectAreaBinding;
import org.bralaza.model.FacilityData;
import org.bralaza.model.LocationModel;
import org.bralaza.serviceModel.ActivitySubjectListModel;
import org.bralaza.serviceModel.AreaStateListModel;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;

/**
 * Serves as its own click listener for submit and back, and as the logout listener passed to
 * LogOutTimerUtil in onResume and onUserInteraction.
 */
public class SelectAreaActivity extends Activity implements View.OnClickListener, LogOutTimerUtil.LogOutListener {

    /**
     * Log tag, used only by onActivityResult.
     */
    private static String TAG = SelectAreaActivity.class.getSimpleName();
    /**
     * Copied from the launching intent by getIntentValues, and each stays null when its extra is
     * absent. strProjectId scopes every table query, the form-version lookup and the preference
     * key read in getFormVersion.
     */
    private String strProjectId, strActivityId, strSubjectId, strTransferOut;
    /**
     * Backing lists for the spinners. After a DB load, index 0 of the cluster and location lists
     * is a "Please select" placeholder, which is why the listeners treat position 0 as no choice.
     * The restore and facility paths instead fill them with one real entry at index 0.
     */
    private List<AreaStateListModel> arrCluster = new ArrayList<>(), arrState = new ArrayList<>();
    /**
     * Block, village and subdivision rows carry their id and name in district_id and
     * district_name. The listeners, the placeholders and the *Selected restore helpers all read
     * and write those fields for these three levels.
     */
    private ArrayList<AreaStateListModel> arrDistrict = new ArrayList<>(), arrBlocks = new ArrayList<>(),
            arrVillage = new ArrayList<>(), arrSubDivision = new ArrayList<>(), arrFacility = new ArrayList<>();

    /**
     * Current choice per level. These start as empty strings because checkValidation and
     * validateFromState test for "" to detect a missing choice. Each parent change resets the ids
     * below it to "" before the next level is reloaded.
     */
    private String selectedClusterId = "", selectedStudyId = "", selectedStateId = "", selectedDistrictId = "",
            selectedBlocksId = "", selectedVillageId = "", selectedSubDivisionId = "",
            selectedClusterName = "", selectedStateName = "", selectedDistrictName = "",
            selectedBlocksName = "", selectedVillageName = "", selectedSubDivisionName = "";

    /**
     * One adapter per spinner, created in setSpinners over the matching list field and notified
     * after every in-place change to that list.
     */
    private AreaSpinnerAdapter clusterAdapter, stateAdapter, districtAdapter, blocksAdapter, villageAdapter,
            subDivisionAdapter, facilityAdapter;

    /**
     * Last count computed by getCountStackHolder; it keeps its previous value when the query
     * throws.
     */
    private int countStackHolder = 0;
    /**
     * Built in onClick for the next screen, either with or without subject_name depending on the
     * limit branch.
     */
    private Intent intent;
    private AppSession appSession;
    private Activity mContext;
    private ActivitySelectAreaBinding binding;
    /**
     * basedType is the cluster type saved to the session on submit and read back in onResume.
     * selectedClusterType is set only by the cluster listener and decides which branches the radio
     * and location listeners take.
     */
    private String basedType;
    private String selectedClusterType;
    /**
     * Both start false. The first onItemSelected each spinner delivers only flips its flag to
     * true, so that callback cannot wipe the selection restored in onResume. Neither flag is ever
     * set back to false, so later callbacks run normally across resumes.
     */
    private boolean clusterBool, facilityBool;
    /**
     * Shown in the header by setHeader and forwarded to the next screen only when a positive
     * cluster limit applies.
     */
    String subjectname;
    /**
     * Set by the facility spinner or restored from the session. In facility mode checkValidation
     * requires the id to be non-empty.
     */
    private String selectedFacilityId;
    private String selectedFacilityName;

    /**
     * Shown by onClick instead of navigating when the completed count for the cluster has reached
     * the limit. Its single button only dismisses it, leaving the current selection in place.
     */
    private void alertDialogForMaxStackHolder() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(getString(R.string.no_more_stackholder_can_be_added));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Requires a cluster first, then follows the checked radio. Location mode needs state through
     * village via validateFromState, and facility mode needs a facility id. With neither radio
     * checked, as for a "both" cluster before the user picks a mode, only the cluster is required.
     * Each failure shows a snackbar and focuses the spinner to fix.
     */
    private boolean checkValidation() {
        if (selectedClusterId.equalsIgnoreCase("")) {
            CommonUtils.setSnackbar(binding.llMainView, "Please select cluster name.");
            binding.spCluster.requestFocus();
            return false;
        } else if (binding.rbLocation.isChecked()) {
            return validateFromState();
        } else if (binding.rbFacility.isChecked()) {
            if (selectedFacilityId.equalsIgnoreCase("")) {
                CommonUtils.setSnackbar(binding.llMainView, "Please select facility name.");
                binding.spFacility.requestFocus();
                return false;
            } else
                return true;
        } else {
            return true;
        }


    }

    /**
     * Rebuilds the block list as the placeholder plus the rows for the chosen cluster and
     * district. The district listener sets selectedDistrictId before calling this. An exception is
     * printed and leaves the list as far as it got, possibly only the placeholder.
     */
    private void getBlocksFromDB() {
        try {
            arrBlocks.clear();
            AreaStateListModel model = new AreaStateListModel();
            model.district_name = "Please select";
            arrBlocks.add(model);
            BlocksListTable table = new BlocksListTable(mContext);
            arrBlocks.addAll(table.getList(appSession.getUserId(), selectedClusterId, selectedDistrictId, strProjectId));
            blocksAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restore path: replaces the list with the single saved block and selects it, with no
     * placeholder and no query, so the spinner shows exactly the saved value. Position 0 then
     * holds a real entry, and the block listener's position-0 branch clears lower levels only when
     * selectedClusterType is location_based.
     */
    private void getBlocksFromDBSelected(String district_id, String district_name) {
        try {
            arrBlocks.clear();
            AreaStateListModel model = new AreaStateListModel();
            model.district_name = district_name;
            model.district_id = district_id;
            arrBlocks.add(model);
            blocksAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so the spinner is moved to position 0 even if building the list threw.
        binding.spBlock.setSelection(0);
    }

    /**
     * Lists the clusters for the user's id and role in this project after a placeholder. Called
     * from both branches of onResume, before the saved cluster is looked up by id in the result.
     */
    private void getClusterFromDB() {
        try {
            arrCluster.clear();
            AreaStateListModel model = new AreaStateListModel();
            model.cluster_name = "Please select";
            arrCluster.add(model);
            ClusterListTable table = new ClusterListTable(mContext);
            arrCluster.addAll(table.getList(appSession.getUserId(), appSession.getRoleId(), strProjectId));
            clusterAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Districts for the chosen state and cluster after a placeholder. The state listener sets
     * selectedStateId and resets the ids below it before calling this.
     */
    private void getDistrictFromDB() {
        try {
            arrDistrict.clear();
            AreaStateListModel model = new AreaStateListModel();
            model.district_name = "Please select";
            arrDistrict.add(model);
            DistrictListTable table = new DistrictListTable(mContext);
            arrDistrict.addAll(table.getList(appSession.getUserId(), selectedStateId, selectedClusterId, strProjectId));
            districtAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restore path for districts: one saved entry at position 0, selected directly, with no query.
     */
    private void getDistrictFromDBSelect(String district_id, String district_name) {
        try {
            arrDistrict.clear();
            AreaStateListModel model = new AreaStateListModel();
            model.district_name = district_name;
            model.district_id = district_id;
            arrDistrict.add(model);
            districtAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        binding.spDistrict.setSelection(0);
    }

    /**
     * Looks up the single location row for the selected facility and rebuilds each of the five
     * location lists with at most one entry, skipping levels whose name is null. Only the
     * selected*Name fields change; the ids stay empty as the facility listener left them, so
     * onClick sends these names with empty ids. With no placeholder, the location spinners sit on
     * that entry at position 0, where their listeners clear nothing unless the type is
     * location_based.
     */
    private void getFacilityDataFromDB() {
        try {

            FacilityBasedTable table = new FacilityBasedTable(mContext);
            AreaStateListModel facilityBasedListModel = table.getData(appSession.getUserId(), selectedFacilityId, selectedClusterId, strProjectId);


            arrState.clear();
            arrDistrict.clear();
            arrBlocks.clear();
            arrVillage.clear();
            arrSubDivision.clear();

            binding.spState.setEnabled(true);
            binding.spDistrict.setEnabled(true);
            binding.spBlock.setEnabled(true);
            binding.spVillage.setEnabled(true);
            binding.spSubunit.setEnabled(true);

            // The study id changes only when the facility row has one; otherwise the earlier value
            // is kept.
            if (facilityBasedListModel.study_id != null) {
                selectedStudyId = facilityBasedListModel.study_id;
            }

            if (facilityBasedListModel.state_name != null) {
                AreaStateListModel model = new AreaStateListModel();
                model.state_name = facilityBasedListModel.state_name;
                selectedStateName = facilityBasedListModel.state_name;
                arrState.add(model);
            }

            if (facilityBasedListModel.district_name != null) {
                AreaStateListModel model = new AreaStateListModel();
                model.district_name = facilityBasedListModel.district_name;
                selectedDistrictName = facilityBasedListModel.district_name;
                arrDistrict.add(model);
            }


            if (facilityBasedListModel.block_name != null) {
                AreaStateListModel model = new AreaStateListModel();
                model.block_name = facilityBasedListModel.block_name;
                selectedBlocksName = facilityBasedListModel.block_name;
                arrBlocks.add(model);
            }

            if (facilityBasedListModel.village_name != null) {
                AreaStateListModel model = new AreaStateListModel();
                model.village_name = facilityBasedListModel.village_name;
                selectedVillageName = facilityBasedListModel.village_name;
                arrVillage.add(model);
            }

            if (facilityBasedListModel.subunit_name != null) {
                AreaStateListModel model = new AreaStateListModel();
                model.subunit_name = facilityBasedListModel.subunit_name;
                selectedSubDivisionName = facilityBasedListModel.subunit_name;
                arrSubDivision.add(model);
            }

            // The lists were changed in place, so each adapter must be notified for its spinner to
            // show the new single entry or an empty list.
            stateAdapter.notifyDataSetChanged();
            districtAdapter.notifyDataSetChanged();
            blocksAdapter.notifyDataSetChanged();
            villageAdapter.notifyDataSetChanged();
            subDivisionAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restore path for facility mode: rebuilds the facility list as the single saved facility and
     * each location list from the saved names, with no query and no change to any selected* field.
     * A null name leaves that level empty. Unlike getFacilityDataFromDB it also notifies
     * facilityAdapter, since it replaces the facility list.
     */
    private void getFacilityDataFromDBSelected(String id, String
            name, String state,String district,String block,String village,String subunit) {
        try {
              AreaStateListModel facilityData = new AreaStateListModel();
                facilityData.facility_id = id;
                facilityData.facility_name = name;
                facilityData.state_name = state;
            facilityData.district_name = district;
            facilityData.block_name = block;
            facilityData.village_name = village;
            facilityData.subunit_name = subunit;
                // No placeholder is added, so the facility spinner's position 0 is the saved
                // facility itself.
                arrFacility.clear();
                arrFacility.add(facilityData);
            arrState.clear();
            arrDistrict.clear();
            arrBlocks.clear();
            arrVillage.clear();
            arrSubDivision.clear();

            binding.spState.setEnabled(true);
            binding.spDistrict.setEnabled(true);
            binding.spBlock.setEnabled(true);
            binding.spVillage.setEnabled(true);
            binding.spSubunit.setEnabled(true);

            if (facilityData.state_name != null) {
                AreaStateListModel model = new AreaStateListModel();
                model.state_name = facilityData.state_name;
                arrState.add(model);
            }

            if (facilityData.district_name != null) {
                AreaStateListModel model = new AreaStateListModel();
                model.district_name = facilityData.district_name;
                arrDistrict.add(model);
            }


            if (facilityData.block_name != null) {
                AreaStateListModel model = new AreaStateListModel();
                model.block_name = facilityData.block_name;
                arrBlocks.add(model);
            }

            if (facilityData.village_name != null) {
                AreaStateListModel model = new AreaStateListModel();
                model.village_name = facilityData.village_name;
                arrVillage.add(model);
            }

            if (facilityData.subunit_name != null) {
                AreaStateListModel model = new AreaStateListModel();
                model.subunit_name = facilityData.subunit_name;
                arrSubDivision.add(model);
            }

            facilityAdapter.notifyDataSetChanged();
            stateAdapter.notifyDataSetChanged();
            districtAdapter.notifyDataSetChanged();
            blocksAdapter.notifyDataSetChanged();
            villageAdapter.notifyDataSetChanged();
            subDivisionAdapter.notifyDataSetChanged();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the form version stored in preferences under the project id with the one in
     * ProjectFormVersionTable and rewrites the footer login text. A match is marked (OK); a
     * mismatch is marked (UPDATE), with the word UPDATE coloured red through a span. Any exception
     * is printed and leaves the footer text set by getIds.
     */
    private void getFormVersion() {
        try {
            ProjectFormVersionTable table = new ProjectFormVersionTable(mContext);
            String formVersion = table.getFormVersion(appSession.getUserId(), strProjectId);
            if (CommonUtils.getPreferencesString(mContext, strProjectId).equalsIgnoreCase(formVersion)) {
                String login = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + formVersion + "(OK)";
                binding.llFooter.tvLogin.setText(login);
            } else {
                String login = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + formVersion + " (UPDATE)";
                Spannable WordtoSpan = new SpannableString(login);
                // Trace for a footer ending "Form Version: 5 (UPDATE)": the space split yields the
                // word "(UPDATE)", splitting that on "(" gives "" and "UPDATE)", splitting the
                // second part on ")" gives "UPDATE", and the span covers six characters starting
                // at login.indexOf("UPDATE").
                String[] words = login.split(" ");
                for (int i = 0; i < words.length; i++) {
                    if (words[i].equalsIgnoreCase("(UPDATE)")) {
                        String[] words1 = words[i].split("\\(");
                        words1 = words1[1].split("\\)");
                        WordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), login.indexOf(words1[0]), login.indexOf(words1[0]) + words1[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(WordtoSpan);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies fonts, wires submit and back to onClick and fills the footer. The login text set
     * here is replaced by getFormVersion later in onCreate unless that method throws before
     * setting it.
     */
    private void getIds() {
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvSubmit.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvState.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvDistrict.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvBlock.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvVillage.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvSubunit.setTypeface(CommonUtils.setFontText(mContext));

        binding.tvSubmit.setOnClickListener(this);
        binding.llHeader.ivBack.setOnClickListener(this);
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());

    }

    /**
     * Each extra overwrites its field only when present, so a missing one leaves the field null.
     * It must run before setHeader, which displays subjectname, and before any query that uses
     * strProjectId.
     */
    private void getIntentValues() {
        if (getIntent().getStringExtra("project_id") != null) {
            strProjectId = getIntent().getStringExtra("project_id");
        }
        if (getIntent().getStringExtra("activity_id") != null) {
            strActivityId = getIntent().getStringExtra("activity_id");
        }
        if (getIntent().getStringExtra("subject_id") != null) {
            strSubjectId = getIntent().getStringExtra("subject_id");
        }
        if (getIntent().getStringExtra("transfer_out") != null) {
            strTransferOut = getIntent().getStringExtra("transfer_out");
        }
        if (getIntent().getStringExtra("subject_name") != null) {
            subjectname = getIntent().getStringExtra("subject_name");
        }
    }

    /**
     * States for the chosen cluster after a placeholder. Called when a location_based cluster is
     * picked or when the location radio is checked for a "both" cluster.
     */
    private void getStateFromDB() {
        try {
            arrState.clear();
            AreaStateListModel model = new AreaStateListModel();
            model.state_name = "Please select";
            arrState.add(model);
            StateListTable table = new StateListTable(mContext);
            arrState.addAll(table.getList(appSession.getUserId(), selectedClusterId, strProjectId));
            stateAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restore path for states: one saved entry at position 0, selected directly, with no query.
     */
    private void getStateFromDBSelected(String state_id, String state_name) {
        try {
            arrState.clear();
            AreaStateListModel model = new AreaStateListModel();
            model.state_name = state_name;
            model.state_id = state_id;
            arrState.add(model);
            stateAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        binding.spState.setSelection(0);
    }

    /**
     * Subdivisions are filtered by the selected village, so the village listener sets
     * selectedVillageId before calling this. The placeholder text lives in district_name, like the
     * rows.
     */
    private void getSubdivisionFromDB() {
        try {
            arrSubDivision.clear();
            AreaStateListModel model = new AreaStateListModel();
            model.district_name = "Please select";
            arrSubDivision.add(model);
            SubDivisionListTable table = new SubDivisionListTable(mContext);
            arrSubDivision.addAll(table.getList(appSession.getUserId(), selectedVillageId, selectedClusterId, strProjectId));
            subDivisionAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restore path for subdivisions: one saved entry at position 0, stored in the district_*
     * fields.
     */
    private void getSubdivisionFromDBSelected(String district_id, String district_name) {
        try {
            arrSubDivision.clear();
            AreaStateListModel model = new AreaStateListModel();
            model.district_name = district_name;
            model.district_id = district_id;
            arrSubDivision.add(model);
            subDivisionAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        binding.spSubunit.setSelection(0);
    }

    /**
     * Villages for the chosen cluster and block after a placeholder. When picked, a row's
     * district_id, district_name and study_id become the village id, village name and study id.
     */
    private void getVillageFromDB() {
        try {
            arrVillage.clear();
            AreaStateListModel model = new AreaStateListModel();
            model.district_name = "Please select";
            arrVillage.add(model);
            VillageListTable table = new VillageListTable(mContext);
            arrVillage.addAll(table.getList(appSession.getUserId(), selectedClusterId, selectedBlocksId, strProjectId));
            villageAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restore path for villages: one saved entry at position 0, stored in the district_* fields.
     */
    private void getVillageFromDBSelected(String district_id, String district_name) {
        try {
            arrVillage.clear();
            AreaStateListModel model = new AreaStateListModel();
            model.district_name = district_name;
            model.district_id = district_id;
            arrVillage.add(model);
            villageAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        binding.spVillage.setSelection(0);
    }

    /**
     * For the role equal to AppConstant.SUPERVISOR_ID, the header reads confirm_area when the
     * isQCasDC preference is "yes" and select_area otherwise. Any other role gets select_area with
     * the subject name on a light green strip with white text.
     */
    private void setHeader() {
        if (appSession.getRoleId().equalsIgnoreCase(AppConstant.SUPERVISOR_ID)) {
            if (CommonUtils.getPreferencesString(mContext, "isQCasDC").equalsIgnoreCase("yes")) {
                binding.tvProjectName.setText(subjectname);
                binding.tvProjectName.setVisibility(View.VISIBLE);
                binding.llHeader.tvHeader.setText(R.string.confirm_area);
            } else {
                binding.tvProjectName.setText(subjectname);
                binding.tvProjectName.setVisibility(View.VISIBLE);
                binding.llHeader.tvHeader.setText(R.string.select_area);
            }
        } else {
            binding.tvProjectName.setText(subjectname);
            binding.tvProjectName.setVisibility(View.VISIBLE);
            binding.tvProjectName.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            binding.tvProjectName.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_green));
            binding.llHeader.tvHeader.setText(R.string.select_area);
        }
    }

    /**
     * Installs the radio group listener and one selection listener per spinner. Called from every
     * onResume after the restore, and each call replaces the previous listeners. The spinners form
     * a cascade: a change at one level clears the lists and ids of all levels below before the
     * next level is loaded.
     */
    private void setListeners() {

        // Acts only for a cluster of type "both", where the user chooses the mode. It wipes the
        // facility and location lists and ids, then loads states for the location button or the
        // facility list for the facility button. For location_based and facility_based clusters
        // the cluster listener sets the radios itself, and those checked changes are ignored here.
        binding.rgCluster.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (selectedClusterType != null) {
                    if (selectedClusterType.equalsIgnoreCase("both")) {
                        arrFacility.clear();
                        arrState.clear();
                        arrDistrict.clear();
                        arrBlocks.clear();
                        arrVillage.clear();
                        arrSubDivision.clear();

                        facilityAdapter.notifyDataSetChanged();
                        stateAdapter.notifyDataSetChanged();
                        districtAdapter.notifyDataSetChanged();
                        blocksAdapter.notifyDataSetChanged();
                        villageAdapter.notifyDataSetChanged();
                        subDivisionAdapter.notifyDataSetChanged();

                        selectedFacilityId = "";
                        selectedStateId = "";
                        selectedDistrictId = "";
                        selectedBlocksId = "";
                        selectedVillageId = "";
                        selectedSubDivisionId = "";
                        // Location mode hides the facility spinner and starts the chain at states.
                        if (checkedId == R.id.rb_location) {
                            binding.spState.setEnabled(true);
                            binding.spDistrict.setEnabled(true);
                            binding.spBlock.setEnabled(true);
                            binding.spVillage.setEnabled(true);
                            binding.spSubunit.setEnabled(true);
                            binding.rbLocation.setEnabled(true);
                            binding.rbLocation.setChecked(true);
                            binding.tvFacility.setVisibility(View.GONE);
                            binding.spFacility.setVisibility(View.GONE);
                            getStateFromDB();
                        } else if (checkedId == R.id.rb_facility) {
                            binding.rbFacility.setEnabled(true);
                            binding.rbFacility.setChecked(true);
                            binding.spState.setEnabled(true);
                            binding.spDistrict.setEnabled(true);
                            binding.spBlock.setEnabled(true);
                            binding.spVillage.setEnabled(true);
                            binding.spSubunit.setEnabled(true);
                            binding.tvFacility.setVisibility(View.VISIBLE);
                            binding.spFacility.setVisibility(View.VISIBLE);
                            FacilityListTable ft = new FacilityListTable(mContext);
                            List<FacilityData> farrFac = new ArrayList<>();
                            farrFac.addAll(ft.getList(appSession.getUserId(), selectedClusterId, strProjectId));
                            // The "Select facility" placeholder is added only when facilities
                            // exist, so an empty result leaves the spinner empty instead of
                            // showing a lone placeholder.
                            if (farrFac.size() > 0) {
                                AreaStateListModel model = new AreaStateListModel();
                                model.facility_name = "Select facility";
                                arrFacility.add(model);
                                for (int i = 0; i < farrFac.size(); i++) {
                                    AreaStateListModel fModel = new AreaStateListModel();
                                    fModel.facility_name = farrFac.get(i).facility_name;
                                    fModel.facility_id = farrFac.get(i).facility_id;

                                    arrFacility.add(fModel);
                                }
                            }
                            facilityAdapter.notifyDataSetChanged();
                            // Position 0 is the placeholder, which the facility listener treats as
                            // no facility chosen.
                            binding.spFacility.setSelection(0);

                        }
                    }
                }


            }
        });

        // A real cluster resets every lower list and id, records the cluster's id, name and type,
        // then sets up the radios from the type. location_based forces location mode and loads
        // states. facility_based forces facility mode and loads facilities. Any other type,
        // including "both" or null, enables and unchecks both radios so the radio listener drives
        // the choice. Position 0 clears everything selected.
        binding.spCluster.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Skips only the first callback ever delivered; see clusterBool.
                if (clusterBool) {
                    if (position > 0) {

                        arrFacility.clear();
                        arrState.clear();
                        arrDistrict.clear();
                        arrBlocks.clear();
                        arrVillage.clear();
                        arrSubDivision.clear();

                        facilityAdapter.notifyDataSetChanged();
                        stateAdapter.notifyDataSetChanged();
                        districtAdapter.notifyDataSetChanged();
                        blocksAdapter.notifyDataSetChanged();
                        villageAdapter.notifyDataSetChanged();
                        subDivisionAdapter.notifyDataSetChanged();

                        selectedFacilityId = "";
                        selectedStateId = "";
                        selectedDistrictId = "";
                        selectedBlocksId = "";
                        selectedVillageId = "";
                        selectedSubDivisionId = "";
                        selectedClusterId = (arrCluster.get(position)).cluster_id;
                        selectedClusterName = (arrCluster.get(position)).cluster_name;
                        basedType = (arrCluster.get(position)).type;

                        // Both fields hold the same type at this point; basedType is the copy
                        // saved to the session on submit.
                        selectedClusterType = (arrCluster.get(position)).type;
                        if (arrCluster.get(position).type != null && arrCluster.get(position).type.equalsIgnoreCase("location_based")) {
                            binding.spState.setEnabled(true);
                            binding.spDistrict.setEnabled(true);
                            binding.spBlock.setEnabled(true);
                            binding.spVillage.setEnabled(true);
                            binding.spSubunit.setEnabled(true);
                            binding.rbLocation.setEnabled(true);
                            binding.rbLocation.setChecked(true);
                            binding.rbFacility.setEnabled(false);
                            binding.tvFacility.setVisibility(View.GONE);
                            binding.spFacility.setVisibility(View.GONE);
                            binding.rbLocation.setChecked(true);
                            getStateFromDB();

                        } else if (arrCluster.get(position).type != null && arrCluster.get(position).type.equalsIgnoreCase("facility_based")) {
                            binding.rbFacility.setEnabled(true);
                            binding.rbFacility.setChecked(true);
                            binding.rbLocation.setEnabled(false);
                            binding.spState.setEnabled(true);
                            binding.spDistrict.setEnabled(true);
                            binding.spBlock.setEnabled(true);
                            binding.spVillage.setEnabled(true);
                            binding.spSubunit.setEnabled(true);

                            binding.tvFacility.setVisibility(View.VISIBLE);
                            binding.spFacility.setVisibility(View.VISIBLE);
                            // Same facility loading as in the radio listener: the placeholder
                            // first, then one entry per row, and nothing at all when the table
                            // returns no rows.
                            FacilityListTable ft = new FacilityListTable(mContext);
                            List<FacilityData> farrFac = new ArrayList<>();
                            farrFac.addAll(ft.getList(appSession.getUserId(), selectedClusterId, strProjectId));
                            if (farrFac.size() > 0) {
                                AreaStateListModel model = new AreaStateListModel();
                                model.facility_name = "Select facility";
                                arrFacility.add(model);
                                for (int i = 0; i < farrFac.size(); i++) {
                                    AreaStateListModel fModel = new AreaStateListModel();
                                    fModel.facility_name = farrFac.get(i).facility_name;
                                    fModel.facility_id = farrFac.get(i).facility_id;

                                    arrFacility.add(fModel);
                                }
                            }
                            facilityAdapter.notifyDataSetChanged();
                            binding.spFacility.setSelection(0);

                        } else {
                            // For "both" or an unrecognised type the user must pick a radio. Until
                            // one is checked, checkValidation requires only the cluster.
                            binding.rbFacility.setEnabled(true);
                            binding.rbLocation.setEnabled(true);
                            binding.rbLocation.setChecked(false);
                            binding.rbFacility.setChecked(false);

                            binding.spState.setEnabled(true);
                            binding.spDistrict.setEnabled(true);
                            binding.spBlock.setEnabled(true);
                            binding.spVillage.setEnabled(true);
                            binding.spSubunit.setEnabled(true);
                        }

                    } else {
                        // The placeholder was picked: clear the location lists and every id and
                        // name, so validation fails until a cluster is chosen again. The facility
                        // list and the radio buttons are left as they were.
                        arrState.clear();
                        arrDistrict.clear();
                        arrBlocks.clear();
                        arrVillage.clear();
                        arrSubDivision.clear();
                        stateAdapter.notifyDataSetChanged();
                        districtAdapter.notifyDataSetChanged();
                        blocksAdapter.notifyDataSetChanged();
                        villageAdapter.notifyDataSetChanged();
                        subDivisionAdapter.notifyDataSetChanged();

                        selectedClusterId = "";
                        selectedFacilityId = "";
                        selectedStateId = "";
                        selectedDistrictId = "";
                        selectedBlocksId = "";
                        selectedVillageId = "";
                        selectedSubDivisionId = "";
                        selectedClusterName = "";
                        selectedFacilityName = "";
                        selectedStateName = "";
                        selectedDistrictName = "";
                        selectedBlocksName = "";
                        selectedVillageName = "";
                        selectedSubDivisionName = "";
                    }

                } else {
                    clusterBool = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Any facility callback after the first clears the location lists and ids. Only a real
        // facility, at position above 0, stores its id and name and fills the location spinners
        // through getFacilityDataFromDB. Picking the placeholder leaves selectedFacilityId as it
        // was.
        binding.spFacility.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (facilityBool) {
                    arrState.clear();
                    arrDistrict.clear();
                    arrBlocks.clear();
                    arrVillage.clear();
                    arrSubDivision.clear();
                    stateAdapter.notifyDataSetChanged();
                    districtAdapter.notifyDataSetChanged();
                    blocksAdapter.notifyDataSetChanged();
                    villageAdapter.notifyDataSetChanged();
                    subDivisionAdapter.notifyDataSetChanged();



                    selectedStateId = "";
                    selectedDistrictId = "";
                    selectedBlocksId = "";
                    selectedVillageId = "";
                    selectedSubDivisionId = "";

                    if (position > 0) {
                        selectedFacilityId = arrFacility.get(position).facility_id;
                        selectedFacilityName = arrFacility.get(position).facility_name;
                        getFacilityDataFromDB();

                    }
                } else {
                    facilityBool = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A real state loads districts only for location_based or "both" clusters. In facility
        // mode the list holds one entry at position 0, so this branch does not run for it.
        // Position 0 clears the levels below only for location_based, which keeps the single
        // facility-derived entries intact.
        binding.spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    if (selectedClusterType.equalsIgnoreCase("location_based") || selectedClusterType.equalsIgnoreCase("both")) {
                        arrDistrict.clear();
                        arrBlocks.clear();
                        arrVillage.clear();
                        arrSubDivision.clear();
                        districtAdapter.notifyDataSetChanged();
                        blocksAdapter.notifyDataSetChanged();
                        villageAdapter.notifyDataSetChanged();
                        subDivisionAdapter.notifyDataSetChanged();

                        selectedDistrictId = "";
                        selectedBlocksId = "";
                        selectedVillageId = "";
                        selectedSubDivisionId = "";
                        // The ids below were reset first, so a district, block or village from the
                        // old state can never pass validateFromState together with the new state.
                        selectedStateId = (arrState.get(position)).state_id;
                        selectedStateName = (arrState.get(position)).state_name;
                        getDistrictFromDB();
                    }
                } else {
                    if (selectedClusterType != null && selectedClusterType.equalsIgnoreCase("location_based")) {
                        arrDistrict.clear();
                        arrBlocks.clear();
                        arrVillage.clear();
                        arrSubDivision.clear();
                        districtAdapter.notifyDataSetChanged();
                        blocksAdapter.notifyDataSetChanged();
                        villageAdapter.notifyDataSetChanged();
                        subDivisionAdapter.notifyDataSetChanged();

                        selectedDistrictId = "";
                        selectedBlocksId = "";
                        selectedVillageId = "";
                        selectedSubDivisionId = "";
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        binding.spDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    if (selectedClusterType.equalsIgnoreCase("location_based") || selectedClusterType.equalsIgnoreCase("both")) {
                        arrBlocks.clear();
                        arrVillage.clear();
                        arrSubDivision.clear();
                        blocksAdapter.notifyDataSetChanged();
                        villageAdapter.notifyDataSetChanged();
                        subDivisionAdapter.notifyDataSetChanged();

                        selectedBlocksId = "";
                        selectedVillageId = "";
                        selectedSubDivisionId = "";
                        // Reads the district row's id and name, then loads blocks filtered by that
                        // id.
                        selectedDistrictId = (arrDistrict.get(position)).district_id;
                        selectedDistrictName = (arrDistrict.get(position)).district_name;
                        getBlocksFromDB();
                    }
                } else {
                    if (selectedClusterType != null && selectedClusterType.equalsIgnoreCase("location_based")) {

                        arrBlocks.clear();
                        arrVillage.clear();
                        arrSubDivision.clear();
                        blocksAdapter.notifyDataSetChanged();
                        villageAdapter.notifyDataSetChanged();
                        subDivisionAdapter.notifyDataSetChanged();

                        selectedBlocksId = "";
                        selectedVillageId = "";
                        selectedSubDivisionId = "";
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        binding.spBlock.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    if (selectedClusterType.equalsIgnoreCase("location_based") || selectedClusterType.equalsIgnoreCase("both")) {
                        arrVillage.clear();
                        arrSubDivision.clear();
                        villageAdapter.notifyDataSetChanged();
                        subDivisionAdapter.notifyDataSetChanged();

                        selectedVillageId = "";
                        selectedSubDivisionId = "";
                        // Block rows keep their id and name in the district_* fields.
                        selectedBlocksId = (arrBlocks.get(position)).district_id;
                        selectedBlocksName = (arrBlocks.get(position)).district_name;
                        getVillageFromDB();
                    }
                } else {
                    if (selectedClusterType != null && selectedClusterType.equalsIgnoreCase("location_based")) {
                        arrVillage.clear();
                        arrSubDivision.clear();
                        villageAdapter.notifyDataSetChanged();
                        subDivisionAdapter.notifyDataSetChanged();

                        selectedVillageId = "";
                        selectedSubDivisionId = "";

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        binding.spVillage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    if (selectedClusterType.equalsIgnoreCase("location_based") || selectedClusterType.equalsIgnoreCase("both")) {
                        arrSubDivision.clear();
                        subDivisionAdapter.notifyDataSetChanged();

                        selectedSubDivisionId = "";
                        selectedVillageId = (arrVillage.get(position)).district_id;
                        // The village row also supplies the study id that is forwarded to the next
                        // screen and saved in the session.
                        selectedStudyId = (arrVillage.get(position)).study_id;
                        selectedVillageName = (arrVillage.get(position)).district_name;
                        getSubdivisionFromDB();
                    }
                } else {

                    if (selectedClusterType != null && selectedClusterType.equalsIgnoreCase("location_based")) {
                        arrSubDivision.clear();
                        subDivisionAdapter.notifyDataSetChanged();

                        selectedSubDivisionId = "";

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        binding.spSubunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only a real subunit is recorded. Subunit is optional for validation, and the
                // village listener already reset the id when a new village was chosen.
                if (position > 0) {
                    selectedSubDivisionId = (arrSubDivision.get(position)).district_id;
                    selectedSubDivisionName = (arrSubDivision.get(position)).district_name;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Binds each spinner to an adapter over the matching list field. The fields are only cleared
     * and refilled in place, never reassigned, and every change is followed by
     * notifyDataSetChanged on the matching adapter. onCreate runs this before onResume, which
     * notifies the adapters.
     */
    private void setSpinners() {
        clusterAdapter = new AreaSpinnerAdapter(mContext, arrCluster);
        binding.spCluster.setAdapter(clusterAdapter);
        stateAdapter = new AreaSpinnerAdapter(mContext, arrState);
        binding.spState.setAdapter(stateAdapter);
        districtAdapter = new AreaSpinnerAdapter(mContext, arrDistrict);
        binding.spDistrict.setAdapter(districtAdapter);
        blocksAdapter = new AreaSpinnerAdapter(mContext, arrBlocks);
        binding.spBlock.setAdapter(blocksAdapter);
        villageAdapter = new AreaSpinnerAdapter(mContext, arrVillage);
        binding.spVillage.setAdapter(villageAdapter);

        subDivisionAdapter = new AreaSpinnerAdapter(mContext, arrSubDivision);
        binding.spSubunit.setAdapter(subDivisionAdapter);

        facilityAdapter = new AreaSpinnerAdapter(mContext, arrFacility);
        binding.spFacility.setAdapter(facilityAdapter);
    }

    /**
     * Checks the chain from the top and stops at the first missing id, so the message names the
     * highest unset level. Subunit is not required.
     */
    private boolean validateFromState() {
        if (selectedStateId.equalsIgnoreCase("")) {
            CommonUtils.setSnackbar(binding.llMainView, "Please select state name.");
            binding.spState.requestFocus();
            return false;
        } else if (selectedDistrictId.equalsIgnoreCase("")) {
            CommonUtils.setSnackbar(binding.llMainView, "Please select district name.");
            binding.spDistrict.requestFocus();
            return false;
        } else if (selectedBlocksId.equalsIgnoreCase("")) {
            CommonUtils.setSnackbar(binding.llMainView, "Please select block name.");
            binding.spBlock.requestFocus();
            return false;
        } else if (selectedVillageId.equalsIgnoreCase("")) {
            CommonUtils.setSnackbar(binding.llMainView, "Please select village name.");
            binding.spVillage.requestFocus();
            return false;
        }
        else {
            return true;
        }
    }


    /**
     * Called by the logout timer and sends an "interact_user" broadcast. onEventMainThread reacts
     * to the same string arriving over EventBus by asking for the password again.
     */
    @Override
    public void doLogout() {
        sendBroadcast(new Intent("interact_user"));
    }


    /**
     * Counts rows for this user and cluster with status "completed"; the size of the returned list
     * is the count. On an exception the previous count, initially 0, is returned, and onClick
     * compares it with the cluster limit.
     */
    public int getCountStackHolder() {
        try {
            ClusterStackCountTable table = new ClusterStackCountTable(mContext);
            countStackHolder = table.getClusterStakeCount(appSession.getUserId(), selectedClusterId, "completed").size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return countStackHolder;
    }

    /**
     * Only a RESULT_OK reply to request code 2, the next screen started from submit, that carries
     * non-null data finishes this screen. The common_result value is only logged. Any other result
     * leaves the screen open, and onResume restores the saved selection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            int intValue = data != null ? data.getIntExtra("common_result", 0) : 0;
            Log.e(TAG, "intValue  : " + intValue);
            if (requestCode == 2) {
                if (data != null) {
                    data.getIntExtra("common_result", 0);
                    finish();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }


            // Submit: after validation, packs the selection into one LocationModel, checks the
            // per-cluster limit, starts the next screen and saves the selection to the session.
            case R.id.tvSubmit: {
                if (checkValidation()) {

                    LocationModel locationModel = new LocationModel();
                    ArrayList<LocationModel> arrLocation = new ArrayList<>();

                    // Each level copies the selected id and name when both are non-empty.
                    // Otherwise the id becomes "" and the name falls back to what the spinner
                    // shows, which covers facility mode, where only names were set.
                    if (selectedClusterId != null && selectedClusterId.length() > 0
                            && selectedClusterName != null && selectedClusterName.length() > 0) {
                        locationModel.clusterId = selectedClusterId;
                        locationModel.clusterName = selectedClusterName;
                    } else {
                        locationModel.clusterId = "";
                        locationModel.clusterName = "";
                    }

                    if (selectedFacilityId != null && selectedFacilityId.length() > 0
                            && selectedFacilityName != null && selectedFacilityName.length() > 0) {
                        locationModel.facilityId = selectedFacilityId;
                        locationModel.facilityName = selectedFacilityName;
                    } else {
                        locationModel.facilityId = "";
                        locationModel.facilityName = "";
                    }

                    if (selectedStateId != null && selectedStateId.length() > 0
                            && selectedStateName != null && selectedStateName.length() > 0) {
                        locationModel.stateId = selectedStateId;
                        locationModel.stateName = selectedStateName;
                    } else {
                        // Fallback: reads the name field matching this level from the shown item.
                        // Facility-derived entries fill exactly that field, so their name comes
                        // through with an empty id.
                        if (binding.spState.getSelectedItem() != null) {
                            AreaStateListModel areaStackHolderModel = (AreaStateListModel) binding.spState.getSelectedItem();
                            if (areaStackHolderModel != null) {
                                if (areaStackHolderModel.state_name != null) {
                                    locationModel.stateName = areaStackHolderModel.state_name;
                                }
                            }
                            locationModel.stateId = "";
                        } else {
                            locationModel.stateId = "";
                            locationModel.stateName = "";
                        }
                    }

                    if (selectedDistrictId != null && selectedDistrictId.length() > 0
                            && selectedDistrictName != null && selectedDistrictName.length() > 0) {
                        locationModel.districtId = selectedDistrictId;
                        locationModel.districtName = selectedDistrictName;
                    } else {
                        if (binding.spDistrict.getSelectedItem() != null) {
                            AreaStateListModel areaStackHolderModel = (AreaStateListModel) binding.spDistrict.getSelectedItem();
                            if (areaStackHolderModel != null) {
                                if (areaStackHolderModel.district_name != null) {
                                    locationModel.districtName = areaStackHolderModel.district_name;
                                }
                            }
                            locationModel.districtId = "";
                        } else {
                            locationModel.districtId = "";
                            locationModel.districtName = "";
                        }
                    }

                    if (selectedBlocksId != null && selectedBlocksId.length() > 0
                            && selectedBlocksName != null && selectedBlocksName.length() > 0) {
                        locationModel.blockId = selectedBlocksId;
                        locationModel.blockName = selectedBlocksName;
                    } else {
                        // Block entries loaded from the DB keep their name in district_name, so
                        // for them this fallback finds block_name null and leaves the model's
                        // default.
                        if (binding.spBlock.getSelectedItem() != null) {
                            AreaStateListModel areaStackHolderModel = (AreaStateListModel) binding.spBlock.getSelectedItem();
                            if (areaStackHolderModel != null) {
                                if (areaStackHolderModel.block_name != null) {
                                    locationModel.blockName = areaStackHolderModel.block_name;
                                }
                            }
                            locationModel.blockId = "";
                        } else {
                            locationModel.blockId = "";
                            locationModel.blockName = "";
                        }
                    }

                    if (selectedVillageId != null && selectedVillageId.length() > 0
                            && selectedVillageName != null && selectedVillageName.length() > 0) {
                        locationModel.villageId = selectedVillageId;
                        locationModel.villageName = selectedVillageName;
                    } else {
                        if (binding.spVillage.getSelectedItem() != null) {
                            AreaStateListModel areaStackHolderModel = (AreaStateListModel) binding.spVillage.getSelectedItem();
                            if (areaStackHolderModel != null) {
                                if (areaStackHolderModel.village_name != null) {
                                    locationModel.villageName = areaStackHolderModel.village_name;
                                }
                            }
                            locationModel.villageId = "";
                        } else {
                            locationModel.villageId = "";
                            locationModel.villageName = "";
                        }
                    }

                    if (selectedSubDivisionId != null && selectedSubDivisionId.length() > 0
                            && selectedSubDivisionName != null && selectedSubDivisionName.length() > 0) {
                        locationModel.subunitId = selectedSubDivisionId;
                        locationModel.subunitName = selectedSubDivisionName;
                    } else {
                        // Example: with no subunit chosen, the shown item is the placeholder whose
                        // text is in district_name, so subunit_name is null, subunitName is not
                        // assigned, and subunitId is "".
                        if (binding.spSubunit.getSelectedItem() != null) {
                            AreaStateListModel areaStackHolderModel = (AreaStateListModel) binding.spSubunit.getSelectedItem();
                            if (areaStackHolderModel != null) {
                                if (areaStackHolderModel.subunit_name != null) {
                                    locationModel.subunitName = areaStackHolderModel.subunit_name;
                                }
                            }

                            locationModel.subunitId = "";
                        } else {
                            locationModel.subunitId = "";
                            locationModel.subunitName = "";
                        }
                    }
                    arrLocation.add(locationModel);

                    // The subject list for this activity, queried with "DC", supplies the
                    // per-cluster limit in the first row's cluster_count. A query error leaves the
                    // list empty, which skips the limit.
                    List<ActivitySubjectListModel> list = new ArrayList<>();

                    try {
                        CollectorActivitySubjectTable table = new CollectorActivitySubjectTable(mContext);
                        list = table.getActivitySubjectList(appSession.getUserId(), strActivityId, strProjectId
                                , appSession.getRoleId(), appSession.getProjectRoleId(), "DC");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Example: cluster_count "3" and three completed rows give 3 >= 3, so the
                    // alert shows and the switch is left without starting anything or saving to
                    // the session. A limit of 0 or an empty list takes the unlimited branch.
                    if (list != null && list.size() > 0 && Integer.parseInt(list.get(0).cluster_count) > 0) {
                        if (getCountStackHolder() >= Integer.parseInt(list.get(0).cluster_count)) {
                            alertDialogForMaxStackHolder();
                            break;
                        } else {
                            // Only this branch forwards subject_name to the next screen.
                            intent = new Intent(mContext, CreateStakeholderNewActivity.class);
                            intent.putExtra("project_id", strProjectId);
                            intent.putExtra("cluster_id", selectedClusterId);
                            intent.putExtra("study_id", selectedStudyId);
                            intent.putExtra("activity_id", strActivityId);
                            intent.putExtra("subject_id", strSubjectId);
                            intent.putExtra("location_array", arrLocation);
                            intent.putExtra("subject_name", subjectname);

                        }
                    } else {
                        intent = new Intent(mContext, CreateStakeholderNewActivity.class);
                        intent.putExtra("project_id", strProjectId);
                        intent.putExtra("study_id", selectedStudyId);
                        intent.putExtra("cluster_id", selectedClusterId);
                        intent.putExtra("activity_id", strActivityId);
                        intent.putExtra("subject_id", strSubjectId);
                        intent.putExtra("location_array", arrLocation);

                    }
                    // Request code 2 is what onActivityResult checks before finishing this screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, 2);

                    // Saved after starting the next screen, so when this one resumes, onResume can
                    // rebuild the same cluster, mode and location choice. basedType is stored as
                    // the cluster type.
                    appSession.putClusterDetails(selectedClusterId, selectedClusterName,basedType,selectedFacilityId,selectedFacilityName, selectedStateId, selectedStateName, selectedDistrictId, selectedDistrictName, selectedBlocksId, selectedBlocksName, selectedVillageId, selectedVillageName, selectedSubDivisionId, selectedSubDivisionName, selectedStudyId);

                }
                break;
            }

        }

    }

    /**
     * Order matters: intent values before setHeader, which shows subjectname; setSpinners before
     * onResume touches the adapters; getFormVersion after getIds so its footer text replaces the
     * plain one. The EventBus registration here is undone in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (ActivitySelectAreaBinding) DataBindingUtil.setContentView(this, R.layout.activity_select_area);
        mContext = this;
        appSession = new AppSession(mContext);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        getIntentValues();
        getIds();
        setHeader();
        setSpinners();
        getFormVersion();
    }

    /**
     * Receives String events from EventBus; only "interact_user" opens the dialog to enter the
     * password again.
     */
    @Subscribe
    public void onEventMainThread(String str) {
        if (str != null && str.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(this, this);
        }
    }

    /**
     * Zeros the session cookie and stops the logout timer while the screen is hidden; onResume
     * sets both again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        appSession.setCookie(0l);
        LogOutTimerUtil.stopLogoutTimer();
    }

    /**
     * With saved details it reloads clusters, copies the saved values into the selected* fields,
     * selects the saved cluster and fills the lower spinners from the saved values without
     * queries. Without them it starts from a fresh cluster list with both radios off. Listeners
     * are installed only afterwards, then the cookie and logout timer restart.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (appSession.getClusterDetails() != null) {
            getClusterFromDB();
            // The reads run in order inside one try, so if one throws, that field and all later
            // ones keep their previous values.
            try {
                selectedStudyId = appSession.getClusterDetails().getString("study_id");
                selectedClusterId = appSession.getClusterDetails().getString("cluster_id");
                selectedClusterName = appSession.getClusterDetails().getString("cluster_name");
                basedType = appSession.getClusterDetails().getString("cluster_type");

                selectedFacilityId= appSession.getClusterDetails().getString("facility_id");
                selectedFacilityName = appSession.getClusterDetails().getString("facility_name");

                selectedStateId = appSession.getClusterDetails().getString("state_id");
                selectedStateName = appSession.getClusterDetails().getString("state_name");
                selectedDistrictId = appSession.getClusterDetails().getString("district_id");
                selectedDistrictName = appSession.getClusterDetails().getString("district_name");
                selectedBlocksId = appSession.getClusterDetails().getString("blocks_id");
                selectedBlocksName = appSession.getClusterDetails().getString("blocks_name");
                selectedVillageId = appSession.getClusterDetails().getString("village_id");
                selectedVillageName = appSession.getClusterDetails().getString("village_name");
                selectedSubDivisionId = appSession.getClusterDetails().getString("subdivision_id");
                selectedSubDivisionName = appSession.getClusterDetails().getString("subdivision_name");

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (selectedClusterId != null) {
                // Matching ignores case and the loop does not stop at a match, so if several
                // clusters match, the last one stays selected.
                for (int i = 0; i < arrCluster.size(); i++) {
                    if (selectedClusterId.equalsIgnoreCase(arrCluster.get(i).cluster_id)) {

                        binding.spCluster.setSelection(i);

                        if (basedType!= null && basedType.equalsIgnoreCase("location_based")) {
                            binding.spFacility.setVisibility(View.GONE);
                            binding.tvFacility.setVisibility(View.GONE);
                            binding.rbLocation.setEnabled(true);
                            binding.rbLocation.setChecked(true);
                            binding.rbFacility.setChecked(false);
                            binding.rbFacility.setEnabled(false);

                            binding.spState.setEnabled(true);
                            binding.spBlock.setEnabled(true);
                            binding.spDistrict.setEnabled(true);
                            binding.spVillage.setEnabled(true);
                            binding.spSubunit.setEnabled(true);

                            // Location mode: each level becomes its single saved entry, bypassing
                            // the cascade so no lower level is cleared or queried.
                            getStateFromDBSelected(selectedStateId, selectedStateName);
                            getDistrictFromDBSelect(selectedDistrictId, selectedDistrictName);
                            getBlocksFromDBSelected(selectedBlocksId, selectedBlocksName);
                            getVillageFromDBSelected(selectedVillageId, selectedVillageName);
                            getSubdivisionFromDBSelected(selectedSubDivisionId, selectedSubDivisionName);

                        } else if(basedType != null && basedType.equalsIgnoreCase("facility_based")){
                            binding.tvFacility.setVisibility(View.VISIBLE);
                            binding.spFacility.setVisibility(View.VISIBLE);
                            binding.rbFacility.setEnabled(true);
                            binding.rbFacility.setChecked(true);
                            binding.rbLocation.setChecked(false);
                            binding.rbLocation.setEnabled(false);
                            // Facility mode: the facility and each location level are rebuilt from
                            // the saved names; the saved ids stay in the selected* fields for
                            // submit.
                            getFacilityDataFromDBSelected(selectedFacilityId,selectedFacilityName,selectedStateName,selectedDistrictName,selectedBlocksName,selectedVillageName,selectedSubDivisionName);

                        }
                    }
                }
            }
        } else {
            // No saved details: radios stay off and disabled until the cluster listener sets them
            // up from a picked cluster's type.
            binding.rbLocation.setChecked(false);
            binding.rbFacility.setChecked(false);
            binding.rbLocation.setEnabled(false);
            binding.rbFacility.setEnabled(false);

            getClusterFromDB();
        }

        // Installed after the restore. selectedClusterType is not restored here; only the cluster
        // listener sets it.
        setListeners();
        // The cookie holds the resume time; onPause resets it to 0.
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    protected void onDestroy() {
        // Balances the register call in onCreate.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Each interaction restarts the logout timer first started in onResume.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }
}
