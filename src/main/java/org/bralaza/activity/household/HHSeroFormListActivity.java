/*
 * Builds and shows the sero form list for one household member, with the member's name and date of
 * birth in the header. On every resume it wipes the cached form rows for this user, village,
 * household and individual. It then writes one fresh row for each pending sero record, filling it
 * from the project's form template. It then reloads those rows into the adapter. Whether pending
 * records are filtered by the user's household round depends on the is_from extra. Tapping a row
 * computes the member's age at consent and gender from stored answers and opens HHSeroFormActivity
 * with them.
 */
package org.bralaza.activity.household;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.adapter.household.HHSeroFormListAdapter;
import org.bralaza.database.DbHelper;
import org.bralaza.database.UserTable;
import org.bralaza.database.household.HHMemberConsentTable;
import org.bralaza.database.household.HHMemberViewDetailsTable;
import org.bralaza.database.household.HHSeroFormLisTable;
import org.bralaza.database.household.HHSeroGenerateTable;
import org.bralaza.databinding.ActivityHhCommonFormListBinding;
import org.bralaza.model.household.HHMemberListingModel;
import org.bralaza.model.household.HHSeroFormListModel;
import org.bralaza.utils.CommonUtils;

public class HHSeroFormListActivity extends AppCompatActivity {

    /**
     * Shared handle reused by every query; each step reopens it from DbHelper if it has been
     * closed, so no step relies on it staying open.
     */
    private SQLiteDatabase myDatabase;
    private AppSession appSession;
    private ActivityHhCommonFormListBinding mBinding;

    /**
     * Backing list handed to mAdapter; it is cleared and refilled in place rather than replaced,
     * because the adapter holds this same reference.
     */
    private List<HHSeroFormListModel> formList;

    private String strProjectId;
    private String strHeaderValue;
    private String strHhId;
    private String strIndividual;
    private String strVillageId;
    private String strSiteId;
    /**
     * Stays null unless the intent carries is_from; any non-null value, whatever its text, selects
     * the round-filtered refresh in onResume.
     */
    private String isFrom;


    private HHSeroFormListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_hh_common_form_list);
        appSession = new AppSession(this);
        myDatabase = DbHelper.getInstanceDC(this).getWritableDatabase();
        // Intent extras are read first because setUpView splits strHeaderValue and every query
        // filters by the ids.
        getIntentData();
        setUpView();
        // Creates formList and mAdapter; onResume runs after onCreate, so both exist before the
        // first refresh touches them.
        setUpRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is rebuilt on each resume, so coming back from a form screen shows the form
        // statuses as they are now stored.
        if (isFrom != null)
            getDbDataRound();
        else
            getDbData();
    }

    /**
     * Regenerates the cached form rows for one individual from the pending sero records with no
     * round filter, then reloads the table into the adapter.
     */
    private void getDbData() {
        if (formList.size() > 0)
            formList.clear();

        if (!myDatabase.isOpen())
            myDatabase = DbHelper.getInstanceDC(this).getReadableDatabase();
        HHSeroFormLisTable formLisTable = new HHSeroFormLisTable(myDatabase);
        // Old rows for this user, village, household and individual are removed first, so the
        // inserts below don't stack on rows left from an earlier visit.
        formLisTable.deleteForms(appSession.getUserId(), strVillageId, strHhId, strIndividual);

        if (!myDatabase.isOpen())
            myDatabase = DbHelper.getInstanceDC(this).getReadableDatabase();
        HHSeroGenerateTable appHhSeroGenerateTable = new HHSeroGenerateTable(myDatabase);
        List<HHMemberListingModel> appSeroGenerateModderList = appHhSeroGenerateTable.getPendingData(appSession.getUserId(), strVillageId, strHhId, strIndividual);

        HHSeroFormLisTable appSeroFormLisTable1;
        for (HHMemberListingModel appSeroGenerateModel : appSeroGenerateModderList) {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(this).getReadableDatabase();
            appSeroFormLisTable1 = new HHSeroFormLisTable(myDatabase);
            // The row starts as the project's form template found by form id; the assignments
            // below stamp it with this member's location, ids, status and sero start and end
            // dates.
            HHSeroFormListModel appSeroFormList = appSeroFormLisTable1.getSingleForm(appSession.getUserId(), strProjectId, appSeroGenerateModel.getFormId());
            appSeroFormList.villageId = appSeroGenerateModel.getVillageId();
            appSeroFormList.siteId = appSeroGenerateModel.getSiteId();
            appSeroFormList.hhId = appSeroGenerateModel.getHhId();
            appSeroFormList.hhIndividualId = appSeroGenerateModel.getHhIndividualId();
            appSeroFormList.hhGenerateId = appSeroGenerateModel.getHhGenerateId();
            // Every regenerated row is marked as not synced and offline.
            appSeroFormList.isSync = "0";
            appSeroFormList.isOffline = "1";
            appSeroFormList.formStatus = appSeroGenerateModel.getStatus();
            appSeroFormList.hhSeroStartDate = appSeroGenerateModel.getSeroStartDate();
            appSeroFormList.hhSeroEndDate = appSeroGenerateModel.getSeroEndDate();
            // A form with no description shows its name in that place.
            if (appSeroFormList.formDescription == null) {
                appSeroFormList.formDescription = appSeroFormList.formName;
            }
            // Time of this rebuild, formatted by CommonUtils from the current epoch milliseconds
            // passed as a string.
            appSeroFormList.updatedAt = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));

            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(this).getReadableDatabase();
            HHSeroFormLisTable appSeroFormLisTable = new HHSeroFormLisTable(myDatabase);
            appSeroFormLisTable.insertToTable(appSeroFormList, appSession.getUserId());
        }

        if (!myDatabase.isOpen())
            myDatabase = DbHelper.getInstanceDC(this).getWritableDatabase();
        HHSeroFormLisTable appSeroFormLisTable = new HHSeroFormLisTable(myDatabase);
        // What is displayed comes from this table read, not from the models built in the loop, so
        // it reflects whatever insertToTable actually stored.
        formList.addAll(appSeroFormLisTable.getAllFormList(appSession.getUserId(), strVillageId, strHhId, strIndividual));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Same rebuild as getDbData, except pending records are filtered by a household round taken
     * from the user's record.
     */
    private void getDbDataRound() {

        if (formList.size() > 0)
            formList.clear();

        if (!myDatabase.isOpen())
            myDatabase = DbHelper.getInstanceDC(this).getReadableDatabase();
        HHSeroFormLisTable formLisTable = new HHSeroFormLisTable(myDatabase);
        formLisTable.deleteForms(appSession.getUserId(), strVillageId, strHhId, strIndividual);

        if (!myDatabase.isOpen())
            myDatabase = DbHelper.getInstanceDC(this).getReadableDatabase();
        UserTable usrTb = new UserTable(myDatabase);
        // roundCountHH is kept as a string and passed unchanged as the round filter.
        String roundCount = usrTb.getRound(appSession.getUserId()).roundCountHH;

        List<HHMemberListingModel> appSeroGenerateModderList = new ArrayList<>();

        if (roundCount != null) {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(this).getReadableDatabase();
            HHSeroGenerateTable appHhSeroGenerateTable = new HHSeroGenerateTable(myDatabase);
            appSeroGenerateModderList.addAll(appHhSeroGenerateTable.getPendingDataRound(appSession.getUserId(), strVillageId, strHhId, strIndividual, roundCount));
        } else {
            // No round configured for the user: fall back to round "2"
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(this).getReadableDatabase();
            HHSeroGenerateTable appHhSeroGenerateTable = new HHSeroGenerateTable(myDatabase);
            appSeroGenerateModderList.addAll(appHhSeroGenerateTable.getPendingDataRound(appSession.getUserId(), strVillageId, strHhId, strIndividual, "2"));
        }


        HHSeroFormLisTable appSeroFormLisTable1;
        for (HHMemberListingModel appSeroGenerateModel : appSeroGenerateModderList) {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(this).getReadableDatabase();
            appSeroFormLisTable1 = new HHSeroFormLisTable(myDatabase);
            HHSeroFormListModel appSeroFormList = appSeroFormLisTable1.getSingleForm(appSession.getUserId(), strProjectId, appSeroGenerateModel.getFormId());
            appSeroFormList.villageId = appSeroGenerateModel.getVillageId();
            appSeroFormList.siteId = appSeroGenerateModel.getSiteId();
            appSeroFormList.hhId = appSeroGenerateModel.getHhId();
            appSeroFormList.hhIndividualId = appSeroGenerateModel.getHhIndividualId();
            appSeroFormList.hhGenerateId = appSeroGenerateModel.getHhGenerateId();
            appSeroFormList.isSync = "0";
            appSeroFormList.isOffline = "1";
            appSeroFormList.formStatus = appSeroGenerateModel.getStatus();
            appSeroFormList.hhSeroStartDate = appSeroGenerateModel.getSeroStartDate();
            appSeroFormList.hhSeroEndDate = appSeroGenerateModel.getSeroEndDate();
            if (appSeroFormList.formDescription == null) {
                appSeroFormList.formDescription = appSeroFormList.formName;
            }
            appSeroFormList.updatedAt = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));

            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(this).getReadableDatabase();
            HHSeroFormLisTable appSeroFormLisTable = new HHSeroFormLisTable(myDatabase);
            appSeroFormLisTable.insertToTable(appSeroFormList, appSession.getUserId());

        }

        if (!myDatabase.isOpen())
            myDatabase = DbHelper.getInstanceDC(this).getWritableDatabase();
        HHSeroFormLisTable appSeroFormLisTable = new HHSeroFormLisTable(myDatabase);
        formList.addAll(appSeroFormLisTable.getAllFormList(appSession.getUserId(), strVillageId, strHhId, strIndividual));
        mAdapter.notifyDataSetChanged();
    }

    private void getIntentData() {
        if (getIntent() != null) {
            strProjectId = getIntent().getStringExtra("project_id");
            strHhId = getIntent().getStringExtra("hh_id");
            strIndividual = getIntent().getStringExtra("hh_individual_Id");

            strSiteId = getIntent().getStringExtra("hh_site_id");
            strVillageId = getIntent().getStringExtra("hh_village_id");
            strHeaderValue = getIntent().getStringExtra("header_value");
            try {
                isFrom = getIntent().getStringExtra("is_from");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setUpRecyclerView() {
        formList = new ArrayList<>();
        mBinding.rvForm.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // A tap reads the member's date of birth, gender and consent date, derives the age at
        // consent and opens HHSeroFormActivity with these flags and the screen's ids.
        mAdapter = new HHSeroFormListAdapter(this, formList, new HHCommonFormListener() {
            @Override
            public void HHCommonFormClick(HHSeroFormListModel appSeroFormListModel) {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(HHSeroFormListActivity.this).getReadableDatabase();
                HHMemberViewDetailsTable hhMemberViewDetailsTable = new HHMemberViewDetailsTable(myDatabase);

                // Answers stored under the question keys BPDOB and BPGE serve below as the date of
                // birth and the gender.
                String strDobAnswer = hhMemberViewDetailsTable.getAnswerByQuestionKey(appSession.getUserId(), strVillageId, strHhId, strIndividual, "BPDOB");
                String strGenderAnswer = hhMemberViewDetailsTable.getAnswerByQuestionKey(appSession.getUserId(), strVillageId, strHhId, strIndividual, "BPGE");

                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(HHSeroFormListActivity.this).getReadableDatabase();
                HHMemberConsentTable memberConsentTable = new HHMemberConsentTable(myDatabase);
                String hhconsentDate = memberConsentTable.getConsentDate(appSession.getUserId(), strVillageId, strHhId, strIndividual);

                // Age of the member at the time of consent
                long age = CommonUtils.getYearBetweenDates(CommonUtils.getDateFormat(strDobAnswer), hhconsentDate);

                Intent i = new Intent(HHSeroFormListActivity.this, HHSeroFormActivity.class);
                i.putExtra("form_id", appSeroFormListModel.formId);
                i.putExtra("form_name", appSeroFormListModel.formName);
                i.putExtra("project_id", strProjectId);
                i.putExtra("hh_site_id", strSiteId);
                i.putExtra("hh_village_id", strVillageId);
                i.putExtra("hh_id", strHhId);
                // Ages up to 17 count as under age: an age of 17 sends true, 18 sends false.
                if (age <= 17) {
                    i.putExtra("is_under_age", true);
                } else {
                    i.putExtra("is_under_age", false);
                }
                // Compared without case, so "male" or "MALE" also give true; any other answer
                // gives false.
                if (strGenderAnswer.equalsIgnoreCase("Male")) {
                    i.putExtra("is_male", true);
                } else {
                    i.putExtra("is_male", false);
                }
                i.putExtra("is_age", age);
                // The individual and generate ids come from the tapped row, not from this screen's
                // own extras.
                i.putExtra("hh_individual_Id", appSeroFormListModel.hhIndividualId);
                i.putExtra("hh_generate_id", appSeroFormListModel.hhGenerateId);
                i.putExtra("header_value", strHeaderValue);
                startActivity(i);
            }
        });
        mBinding.rvForm.setAdapter(mAdapter);
    }

    @SuppressLint("RestrictedApi")
    private void setUpView() {


        // The back arrow, partial-submit action and member button are hidden; only the fixed title
        // shows.
        mBinding.llHeader.ivBack.setVisibility(View.GONE);
        mBinding.llHeader.tvPartiallySubmit.setVisibility(View.GONE);
        mBinding.llHeader.tvHeader.setVisibility(View.VISIBLE);
        mBinding.llHeader.tvHeader.setText(getString(R.string.hh_sero_form_list));

        mBinding.faHhMembers.setVisibility(View.GONE);

        // A comma-separated header is read as name then date of birth: "A,1990-01-01" shows "Name:
        // A, Dob: 1990-01-01".
        if (strHeaderValue.contains(",")) {
            String[] arr = strHeaderValue.split(",");
            mBinding.tvInfo.setText("Name: " + arr[0] + ", Dob: " + arr[1]);
        } else {
            // Otherwise the header is parsed as HTML to plain text and split on single spaces, and
            // the second and third words are taken as name and date of birth.
            String data = String.valueOf(Html.fromHtml(strHeaderValue, 1));
            String[] arr = data.split(" ");
            mBinding.tvInfo.setText("Name: " + arr[1] + ", Dob: " + arr[2]);
        }
        mBinding.tvInfo.setVisibility(View.VISIBLE);
    }

    /**
     * Callback the adapter invokes with the model of the tapped row.
     */
    public interface HHCommonFormListener {
        void HHCommonFormClick(HHSeroFormListModel formListModel);
    }
}
