/*
 * Shows the stored answers for one household. It reads the project, site, village and household
 * ids and a uid from the intent. The header shows the user-defined household id and the uid. The
 * list holds one AnswerFormData per row that HHViewDetailsTable returns for the current user and
 * role. Leaving the screen reports RESULT_OK to the caller.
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
import org.bralaza.database.household.HHUserDefineHouseholdIdTable;
import org.bralaza.database.household.HHViewDetailsTable;
import org.bralaza.databinding.ActivityHhViewDetailsBinding;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.household.HHViewDetailsModel;

public class HHViewDetailsActivity extends AppCompatActivity {

    private ActivityHhViewDetailsBinding mBinding;
    private AppSession appSession;

    private String strProjectId;
    private String strVillageId;
    private String strSiteId;
    private String strHHID;
    private String strHUID;

    private List<AnswerFormData> formDataList;
    private ViewStakeHolderRecyclerViewAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_hh_view_details);
        appSession = new AppSession(this);
        // Ids must be read before setView and getFromDB query with them, and the list must exist
        // before getFromDB fills it.
        getInentData();
        setView();
        setRecyclerView();
        getFromDB();
    }

    private void getFromDB() {

        SQLiteDatabase myDatabaseUP = DbHelper.getInstanceDC(HHViewDetailsActivity.this).getReadableDatabase();
        HHViewDetailsTable viewDetailsTb = new HHViewDetailsTable(myDatabaseUP);
        List<HHViewDetailsModel> hhViewDetailsModels = viewDetailsTb.getHHViewDetail(appSession.getUserId(), strProjectId, strSiteId, strVillageId, strHHID, appSession.getRoleId());
        // When the query gives null or no rows, the list is left untouched, which on this first
        // load means empty.
        if (hhViewDetailsModels != null && hhViewDetailsModels.size() > 0) {
            if (formDataList.size() > 0)
                formDataList.clear();
            for (HHViewDetailsModel model : hhViewDetailsModels) {
                // Each row contributes only its AnswerFormData, which is the object the adapter
                // renders.
                formDataList.add(model.getAnswerFormData());
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    private void getInentData() {
        strProjectId = getIntent().getStringExtra("project_id");
        strSiteId = getIntent().getStringExtra("hh_site_id");
        strVillageId = getIntent().getStringExtra("hh_village_id");
        strHHID = getIntent().getStringExtra("hh_id");
        // The uid extra is only displayed in the header, never queried.
        strHUID = getIntent().getStringExtra("uid");
    }

    private void setRecyclerView() {
        formDataList = new ArrayList<>();
        mAdapter = new ViewStakeHolderRecyclerViewAdapter(this, formDataList);
        mBinding.lvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mBinding.lvList.setAdapter(mAdapter);
    }

    private void setView() {
        mBinding.llHeader.tvHeader.setText(R.string.household_detail);
        mBinding.llHeader.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        SQLiteDatabase myDatabaseUP = DbHelper.getInstanceDC(HHViewDetailsActivity.this).getReadableDatabase();
        HHUserDefineHouseholdIdTable hhUserDefineHouseholdIdTable = new HHUserDefineHouseholdIdTable(myDatabaseUP);
        // The household id shown is the user-defined one looked up from the hh_id extra, not that
        // extra itself.
        String hhId = hhUserDefineHouseholdIdTable.getUserDefineID(appSession.getUserId(), strVillageId, strHHID);
        mBinding.tvProjectName.setText("HHID: " + hhId + "\nHUID: " + strHUID);
    }

    @Override
    public void onBackPressed() {
        // Both the header arrow and the system back button come here, so the caller receives
        // RESULT_OK either way.
        setResult(RESULT_OK);
        finish();
    }

}
