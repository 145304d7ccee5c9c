package org.bralaza.activity.household;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.d_2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.AllAnswerImagesTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.household.HHCommonFormListTable;
import org.bralaza.database.household.HHIdsTable;
import org.bralaza.database.household.HHListingTable;
import org.bralaza.database.household.HHRegistrationFormTable;
import org.bralaza.database.household.HHUserDefineHouseholdIdTable;
import org.bralaza.database.household.HHViewDetailsTable;
import org.bralaza.database.household.HHVillageTable;
import org.bralaza.database.household.MultifieldHhRegistionTable;
import org.bralaza.database.household.SyncHHRegistrationFormTable;
import org.bralaza.databinding.ActivityHhRegistrationBinding;
import org.bralaza.fragment.household.HHAvailabilityStatusFragment;
import org.bralaza.location.LocationResult;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.household.HHCommonFormListModel;
import org.bralaza.model.household.HHListingModel;
import org.bralaza.utils.AlertCallBack;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;

/**
 * Turns the stored answers of one household registration form into offline records: a sync row,
 * view details, a listing entry with a case id, per-household common form rows and the
 * user-defined household id.
 */
public class HHRegistrationFormActivity extends d_2 implements View.OnClickListener,
        LocationResult, LogOutTimerUtil.LogOutListener {
    private ActivityHhRegistrationBinding binding;
    private String strProjectId;
    private String strSiteId;
    private String strFormId;
    private Context mContext;
    private AppSession appSession;
    private SQLiteDatabase myDataBase;
    private String strVillageId;
    private String hhId;
    private String startDate = "";


    /**
     * Builds the absolute path for a background audio recording. The name encodes project,
     * activity, subject, form and user, with the stakeholder fixed at -1. It ends with a day
     * stamp, so recordings by the same user for the same form on the same day share one path.
     */
    private String getOutputMediaFile() {
        Date date = new Date();
        String timeStamp = new SimpleDateFormat("_yyyyMMdd", Locale.getDefault()).format(date.getTime());
        return new File(SomaarthUtils.getPath(1) + File.separator + "bckgrd_p_id_" + strProjectId + "_a_id_" + appSession.getActivityId() + "_sub_id_" + appSession.getSubjectId() + "_stk_id_-1_f_id_" + strFormId + "_u_id_" + appSession.getUserId() + timeStamp + ".3gp").getAbsolutePath();
    }

    /**
     * Copies every stored answer of the current household into AnswerFormData. It writes the sync,
     * view-details and listing tables, then clears the draft answers. Finally it either ends the
     * activity or opens the availability dialog.
     */
    private void offlineData(String availabilityStatus) {

        List<AnswerFormData> answerFormData = new ArrayList<>();
        List<FormQuestionDbModel> formQuestionDbModelList = new ArrayList<>();
        formQuestionDbModelList.addAll(getAllDataFromDatabase());
        // With no stored answers, the list stays empty, but the sync, view-details and listing
        // rows are still written.
        if (formQuestionDbModelList.size() > 0) {
            for (int i = 0; i < formQuestionDbModelList.size(); i++) {
                AnswerFormData answerFormData1 = new AnswerFormData();
                answerFormData1.question_id = formQuestionDbModelList.get(i).questionId;
                answerFormData1.question_answer = formQuestionDbModelList.get(i).answer;
                answerFormData1.question_key = formQuestionDbModelList.get(i).questionKey;
                answerFormData1.question_title = formQuestionDbModelList.get(i).questionTitle;
                answerFormData1.question_type = formQuestionDbModelList.get(i).questionType;

                // Media-type answers are also registered in AllAnswerImagesTable, keyed by user,
                // project, village, household, form and question. A null or empty answer registers
                // nothing.
                if (formQuestionDbModelList.get(i).questionType.equalsIgnoreCase("image")
                        || formQuestionDbModelList.get(i).questionType.equalsIgnoreCase("video")
                        || formQuestionDbModelList.get(i).questionType.equalsIgnoreCase("audio")
                        || formQuestionDbModelList.get(i).questionType.equalsIgnoreCase("signature")
                        || formQuestionDbModelList.get(i).questionType.equalsIgnoreCase("file")
                ) {
                    answerFormData1.question_answer = formQuestionDbModelList.get(i).answer;

                    if (answerFormData1.question_answer != null && !answerFormData1.question_answer.equalsIgnoreCase("")) {
                        // The shared handle may have been closed, so it is reopened before every
                        // table access. The same check repeats before each use below.
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        AllAnswerImagesTable common1 = new AllAnswerImagesTable(myDataBase);
                        common1.insertToTable(appSession.getUserId(), strProjectId,
                                strVillageId,
                                hhId,
                                strFormId,
                                formQuestionDbModelList.get(i).questionId,
                                formQuestionDbModelList.get(i).answer, null, null);
                    }

                } else if (formQuestionDbModelList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                    // Sub-answers are loaded and nested in multifield_answer. Any failure is only
                    // logged, and the question is still added with whatever sub-answers were
                    // collected.
                    try {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        MultifieldHhRegistionTable multifieldTable = new MultifieldHhRegistionTable(myDataBase);
                        List<FormQuestionDbModel> formList = new ArrayList<>();
                        formList.addAll(multifieldTable.getAllQuestionAnswerList(appSession.getUserId(),
                                formQuestionDbModelList.get(i).questionId,
                                strProjectId, strSiteId, strVillageId, appSession.getUserLanguageId(), true));

                        if (formList.size() > 0) {
                            for (int j = 0; j < formList.size(); j++) {
                                AnswerForm answerForm = new AnswerForm();
                                answerForm.question_id = formList.get(j).questionId;
                                answerForm.question_key = formList.get(j).questionKey;
                                answerForm.question_title = formList.get(j).questionTitle;
                                answerForm.question_type = formList.get(j).questionType;

                                if (answerForm.question_type.equalsIgnoreCase("image")
                                        || answerForm.question_type.equalsIgnoreCase("audio")
                                        || answerForm.question_type.equalsIgnoreCase("signature")) {
                                    try {
                                        answerForm.question_answer = formList.get(j).answer;
                                        if (answerFormData1.question_answer != null && !answerFormData1.question_answer.equalsIgnoreCase("")) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            AllAnswerImagesTable common1 = new AllAnswerImagesTable(myDataBase);
                                            common1.insertToTable(appSession.getUserId(), strProjectId,
                                                    strVillageId,
                                                    hhId,
                                                    strFormId,
                                                    formList.get(j).questionId,
                                                    formList.get(j).answer, null, null);
                                        }
                                    } catch (Exception e) {
                                        // If storing the media reference fails, the sub-answer is
                                        // blanked. The video/file branch keeps the answer on
                                        // failure.
                                        answerForm.question_answer = "";
                                        e.printStackTrace();
                                    }
                                } else if (answerForm.question_type.equalsIgnoreCase("video") || answerForm.question_type.equalsIgnoreCase("file")) {
                                    try {
                                        answerForm.question_answer = formList.get(j).answer;
                                        if (answerFormData1.question_answer != null && !answerFormData1.question_answer.equalsIgnoreCase("")) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            AllAnswerImagesTable common1 = new AllAnswerImagesTable(myDataBase);
                                            common1.insertToTable(appSession.getUserId(), strProjectId,
                                                    strVillageId,
                                                    hhId,
                                                    strFormId,
                                                    formList.get(j).questionId,
                                                    formList.get(j).answer, null, null);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else
                                    answerForm.question_answer = formList.get(j).answer;
                                // Every sub-question is nested, whatever its type.
                                answerFormData1.multifield_answer.add(answerForm);
                            }
                        }
                        Log.e("Data", formQuestionDbModelList.get(i).answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else
                    answerFormData1.question_answer = formQuestionDbModelList.get(i).answer;

                answerFormData.add(answerFormData1);
            }
        }
        // Data Saved to SyncForm Table For Offline Sync
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        SyncHHRegistrationFormTable syncHHRegistrationFormTable = new SyncHHRegistrationFormTable(myDataBase);
        syncHHRegistrationFormTable.insertToTable(answerFormData,
                appSession.getUserId(),
                strProjectId, strSiteId, strVillageId,
                strFormId,
                SomaarthUtils.getCTimeStamp(), hhId, appSession.getUserLanguageId(), appSession.getRoleId(),startDate, SomaarthUtils.getCTimeStamp());

        //Data Saved to ViewDetails Table For Offline Views
        HHListingModel listingModel = setStakeholderDetail(answerFormData, hhId, availabilityStatus);
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        HHViewDetailsTable viewTable = new HHViewDetailsTable(myDataBase);
        viewTable.insertToTable(answerFormData, appSession.getUserId(),
                availabilityStatus,
                hhId,
                strFormId,
                strProjectId,
                strSiteId,
                strVillageId,
                appSession.getRoleId());

        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        HHRegistrationFormTable commonTable = new HHRegistrationFormTable(myDataBase);

        // The draft answers for this household are deleted only after the sync, view-details and
        // listing copies have been written. Moving this earlier would leave nothing to copy.
        commonTable.deleteItems(appSession.getUserId(), strProjectId, strSiteId, strVillageId, appSession.getUserLanguageId(), hhId);

        // The "eligibility" status shows an alert and then finishes. Any other status shows the
        // availability dialog, which gets the combination id built in setStakeholderDetail as its
        // uid.
        if (availabilityStatus.equalsIgnoreCase("eligibility")) {
            CommonUtils.showAlertCases(mContext, getString(R.string.this_case_is_not_eligible), new AlertCallBack() {
                @Override
                public void onCallBack() {
                    // Both exit paths return common_result 2 with RESULT_OK to the caller.
                    Intent intent = new Intent();
                    intent.putExtra("common_result", 2);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        } else {

            Toast.makeText(mContext, R.string.your_data_has_been_saved_and_fill_the_availability_consent, Toast.LENGTH_SHORT).show();
            HHAvailabilityStatusFragment fragment = HHAvailabilityStatusFragment.newInstance(strProjectId, strSiteId, strVillageId,
                    hhId, listingModel.getUid(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("common_result", 2);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }, HHRegistrationFormActivity.class.getSimpleName());

            fragment.show(getSupportFragmentManager(), "Availability Consent");
        }

    }

    /**
     * Stores one answer for the household. newAnswerValue must not be null because it is trimmed.
     */
    private void saveValueOfAnswerInDatabase(String questionId, String houseHoldId, String newAnswerValue, String parentQuestion_id, FormQuestionDbModel formQuestionDbModel) {

        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        HHRegistrationFormTable commonTable = new HHRegistrationFormTable(myDataBase);

        // The completion flag is "1" when the trimmed answer has text and "0" for blank or
        // whitespace-only input.
        commonTable.submitAnswerByQuestion(houseHoldId,
                questionId,
                newAnswerValue,
                newAnswerValue.trim().length() == 0 ? "0" : "1",
                parentQuestion_id, strFormId, appSession.getUserLanguageId());

    }

    private void setHeader() {
        binding.llHeader.tvHeader.setText(getString(R.string.household_listing));
        binding.tvProjectName.setTextColor(androidx.core.content.a.d(mContext, R.color.white));
        binding.llProj.setBackgroundColor(androidx.core.content.a.d(mContext, R.color.light_green));
    }

    private void setListeners() {

        binding.tvQuestionTitle.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);
        binding.llHeader.ivBack.setOnClickListener(this);
        binding.tvBackQuestion.setOnClickListener(this);
        binding.tvHouseHold.setOnClickListener(this);
        binding.ivAddMore.setOnClickListener(this);
        binding.ivSubMore.setOnClickListener(this);
        binding.ivView.setOnClickListener(this);
    }

    /**
     * Builds and stores the listing record for this.hhId; the hhId parameter is not read. It also
     * writes the case id, the per-household common forms and the user-defined id.
     */
    private HHListingModel setStakeholderDetail(List<AnswerFormData> formList, String hhId, String availability) {
        List<HHListingModel> ids = new ArrayList<>();
        HHListingModel householdDeatil = new HHListingModel();
        householdDeatil.setHhId(this.hhId);
        householdDeatil.setUserId(appSession.getUserId());
        householdDeatil.setProjectId(strProjectId);
        householdDeatil.setSiteId(strSiteId);
        householdDeatil.setVillageId(strVillageId);
        householdDeatil.setIsOffline("1");
        householdDeatil.setStatus(availability);
        // Creation time is in whole seconds since the epoch.
        householdDeatil.setCreatedAt(String.valueOf(System.currentTimeMillis() / 1000));
        String stHeaderValue = "";
        String definedHouseholdId = "";
        for (int i = 0; i < formList.size(); i++) {

            // Question 24707 holds the user-defined household id
            if (formList.get(i).question_id.equalsIgnoreCase("24707")) {
                definedHouseholdId = formList.get(i).question_answer.trim();
            }
            // Null or empty answers add nothing to the header.
            if (formList.get(i).question_answer != null && formList.get(i).question_answer.length() > 0) {
                // Only the first three answers make up the header
                if (i < 3) {

                    // This overwrites question_answer in the caller's list. The view-details
                    // insert runs after this method, so it receives the flattened text for the
                    // first three questions. For example, two sub-answers become "a:1,b:2".
                    if (formList.get(i).multifield_answer != null && formList.get(i).multifield_answer.size() > 0) {
                        formList.get(i).question_answer = "";
                        for (AnswerForm form : formList.get(i).multifield_answer) {
                            if (formList.get(i).question_answer.equalsIgnoreCase(""))
                                formList.get(i).question_answer = form.question_key + ":" + form.question_answer;
                            else
                                formList.get(i).question_answer = formList.get(i).question_answer + "," + form.question_key + ":" + form.question_answer;
                        }
                    }
                    // Each header answer ends with a newline, e.g. "A\nB\nC\n".
                    stHeaderValue += formList.get(i).question_answer + "\n";
                    householdDeatil.setHeaderValue(stHeaderValue);
                }
            } else {
                stHeaderValue += "";
                householdDeatil.setHeaderValue(stHeaderValue);
            }
        }
        // If the lookup throws, casId stays empty and numbering starts at "1".
        String casId = "";
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            HHVillageTable villageTable = new HHVillageTable(myDataBase);
            casId = villageTable.getCaseId(appSession.getUserId(), strVillageId);

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            HHListingModel.HHIds idslist = new HHListingModel.HHIds();
            if (casId != null && !casId.equalsIgnoreCase("")) {
                idslist.setCreatedOn(SomaarthUtils.getCTimeStamp());
                idslist.setUserId(appSession.getUserId());
                idslist.setRoleId(appSession.getRoleId());
                idslist.setHhId(this.hhId);
                idslist.setVillageId(strVillageId);
                // The next case id is the last stored one plus one, so "41" gives "42" and the
                // combination id "user-site-village-42". A non-numeric value throws and lands in
                // the outer catch. The uid, last-case update and HHIds insert are then skipped,
                // but the listing row is still written.
                idslist.setCaseId((String.valueOf(Integer.parseInt(casId.trim()) + 1)));
                idslist.setCombinationId(appSession.getUserId() + "-" + strSiteId + "-" + strVillageId + "-" + idslist.getCaseId());
            } else {
                idslist.setCreatedOn(SomaarthUtils.getCTimeStamp());
                idslist.setUserId(appSession.getUserId());
                idslist.setRoleId(appSession.getRoleId());
                idslist.setHhId(this.hhId);
                idslist.setVillageId(strVillageId);
                idslist.setCaseId("1");
                idslist.setCombinationId(appSession.getUserId() + "-" + strSiteId + "-" + strVillageId + "-" + "1");
            }
            householdDeatil.setUid(idslist.getCombinationId());

            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHVillageTable villageTable = new HHVillageTable(myDataBase);
                // Records the new case id as the village's last, so the next household gets the
                // following number. A failure here does not stop the HHIds insert below.
                villageTable.updateLastCaseId(appSession.getUserId(), strVillageId, idslist.getCaseId());

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHIdsTable hhIdsTable = new HHIdsTable(myDataBase);
                hhIdsTable.insertToTable(idslist);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        ids.add(householdDeatil);
        if (availability.equalsIgnoreCase("1")) {
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHListingTable listingTable = new HHListingTable(myDataBase);
                listingTable.insertToTable(householdDeatil);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHListingTable listingTable = new HHListingTable(myDataBase);
                listingTable.insertToTable(householdDeatil);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }

        HHCommonFormListTable table = new HHCommonFormListTable(myDataBase);
        List<HHCommonFormListModel> lst;

        // The common forms listed under "-1" for this user and project are copied for this
        // household with site, village and status "0". A null result copies nothing.
        lst = table.getAllList(appSession.getUserId(), strProjectId, "-1");
        List<HHCommonFormListModel> hhCommonFormListModels = new ArrayList<>();
        if (lst != null) {
            for (HHCommonFormListModel hsCommon : lst) {
                hsCommon.hhId = this.hhId;
                hsCommon.siteId = strSiteId;
                hsCommon.villageId = strVillageId;
                hsCommon.formStatus = "0";
                hhCommonFormListModels.add(hsCommon);
            }
        }
        if (hhCommonFormListModels.size() > 0) {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            new HHCommonFormListTable(myDataBase).insertToTable(hhCommonFormListModels, appSession.getUserId(), 0);
        }

        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        HHUserDefineHouseholdIdTable table1 = new HHUserDefineHouseholdIdTable(myDataBase);
        // definedHouseholdId is "" when no answer for question 24707 was found.
        table1.insertToTable(appSession.getUserId(), strProjectId, strSiteId, strVillageId, definedHouseholdId, this.hhId);

        return householdDeatil;
    }


}
