/*
 * Shows the recorded answers for one household member. onCreate reads the ids from intent extras
 * and sets a header showing the user-defined household id and the HUID. It then builds a
 * RecyclerView adapter over formDataList and loads member detail rows whose answer form data fill
 * that list. setView needs the intent ids, and getFromDB needs the list and adapter that
 * setRecyclerView creates.
 */
package org.bralaza.activity.household;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.DbHelper;
import org.bralaza.database.ViewStakeHolderRecyclerViewAdapter;
import org.bralaza.database.household.HHMemberViewDetailsTable;
import org.bralaza.database.household.HHUserDefineHouseholdIdTable;
import org.bralaza.databinding.ActivityHhViewDetailsBinding;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.household.HHMemberViewDetailsModel;

public class HHMemberViewDetailsActivity extends AppCompatActivity {
    private ActivityHhViewDetailsBinding mBinding;
    private AppSession appSession;
    /**
     * getInentData replaces these empty defaults and stores null for any extra that is missing.
     */
    private String strProjectId = "", strSiteId = "", strVillageId = "", strHHID = "", strHUID = "";
    private List<AnswerFormData> formDataList;
    private ViewStakeHolderRecyclerViewAdapter mAdapter;
    private String strIndividualID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_hh_view_details);
        appSession = new AppSession(this);
        getInentData();
        setView();
        setRecyclerView();
        getFromDB();
    }

    /**
     * Loads detail rows filtered by user, project, site, village, household, individual and role.
     * A null or empty result leaves the current list untouched; otherwise the list is replaced by
     * each row's answer form data.
     */
    private void getFromDB() {
        SQLiteDatabase myDatabase = DbHelper.getInstanceDC(this).getReadableDatabase();
        HHMemberViewDetailsTable memberViewDetailsTable = new HHMemberViewDetailsTable(myDatabase);
        List<HHMemberViewDetailsModel> memberViewDetailsModels = memberViewDetailsTable.getHHMemberViewDetail(appSession.getUserId(),
                strProjectId, strSiteId, strVillageId, strHHID,
                strIndividualID, appSession.getRoleId());
        if (memberViewDetailsModels != null) {
            if (memberViewDetailsModels.size() > 0) {
                if (formDataList.size() > 0)
                    formDataList.clear();
                for (HHMemberViewDetailsModel vewDetailsModel : memberViewDetailsModels) {
                    formDataList.add(vewDetailsModel.getAnswerFormData());
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void getInentData() {
        strProjectId = getIntent().getStringExtra("project_id");
        strSiteId = getIntent().getStringExtra("hh_site_id");
        strVillageId = getIntent().getStringExtra("hh_village_id");
        strHHID = getIntent().getStringExtra("hh_id");
        strHUID = getIntent().getStringExtra("uid");
        strIndividualID = getIntent().getStringExtra("hh_individual_Id");
    }

    private void setRecyclerView() {
        formDataList = new ArrayList<>();
        // The raw ArrayList cast works because formDataList was just created as an ArrayList; the
        // adapter gets that same list, which getFromDB later fills.
        mAdapter = new ViewStakeHolderRecyclerViewAdapter(HHMemberViewDetailsActivity.this, (ArrayList) formDataList);
        mBinding.lvList.setLayoutManager(new LinearLayoutManager(HHMemberViewDetailsActivity.this, LinearLayoutManager.VERTICAL, false));
        mBinding.lvList.setAdapter(mAdapter);
    }

    private void setView() {
        mBinding.llHeader.tvHeader.setText(R.string.household_detail);
        mBinding.llHeader.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        SQLiteDatabase database = DbHelper.getInstanceDC(HHMemberViewDetailsActivity.this).getReadableDatabase();
        HHUserDefineHouseholdIdTable table = new HHUserDefineHouseholdIdTable(database);
        // The header shows the user-defined household id looked up for this village and household,
        // followed by the HUID from the intent.
        String hhid = table.getUserDefineID(appSession.getUserId(), strVillageId, strHHID);
        mBinding.tvProjectName.setText("HHID: " + hhid + "\n" + "HUID: "+strHUID);
    }
}
