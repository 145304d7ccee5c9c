package org.bralaza.activity.common;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.d_2;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.AllAnswerImagesTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.EligibleListTable;
import org.bralaza.database.FollowUpConfigurationTable;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.database.PotentialCaseListTable;
import org.bralaza.database.PotentialCaseStakeHolderListTable;
import org.bralaza.database.PotentialFollowUpQuestionAnswerTable;
import org.bralaza.database.PotentialMultifieldAnswerTable;
import org.bralaza.database.StopFollowUpTable;
import org.bralaza.database.SyncEligibleStakeHolderTable;
import org.bralaza.database.SyncPotentialCaseStakeholderTable;
import org.bralaza.database.SyncPotentialFollowUpTable;
import org.bralaza.database.TrackingActiveDeactiveSettingTable;
import org.bralaza.location.LocationResult;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FollowUpConfigurationModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.TrackingSettingModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.AlertCallBack;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.GenerateFollowUpFormUtils;
import org.bralaza.utils.GenerateTrackingFormUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;

/**
 * Screen for a potential-case form's answers. The location and session values held here are
 * written into every saved sync row.
 */
public class PreviewPotentialFormActivity extends d_2 implements View.OnClickListener,
        LocationResult, LogOutTimerUtil.LogOutListener {

    private String strSubjectId, strActivityId, strProjectId;
    private AppSession appSession;
    private String strStakeHolderId, strFormId, strBatchId, strGenerateId;
    /**
     * Kept across calls and reassigned only when the stored answer is non-empty, so an empty
     * answer leaves the previous value (false on a new instance) in force for the routing below.
     */
    private boolean isAbove;
    private Activity mContext;
    /**
     * latitude and longitude stay null until set elsewhere and are stored as they are. startDate
     * starts as "" rather than null.
     */
    private String latitude, longitude, startDate = "";
    private SQLiteDatabase myDataBase;
    private boolean isFromQC;


    /*
     * Saves the answers of a potential-case form and then routes the case to the
     * eligible, pending or potential-case handling, showing the matching alert.
     */
    private void setOfflineData(List<FormQuestionDbModel> listQuestionModel, String strMethodName) {

        // Each step checks isOpen and reopens from DbHelper before building a table helper, so no
        // helper is built on a closed handle. New steps need the same check.
        if (!myDataBase.isOpen())
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();


        PotentialFollowUpQuestionAnswerTable questionAnswerManager = new PotentialFollowUpQuestionAnswerTable(myDataBase);

        // isAbove is set when the answer to question 2861 is greater than 27
        String ans = questionAnswerManager.getAnswerById(appSession.getUserId(), "2861", strFormId, strStakeHolderId);
        // Only a non-empty answer is parsed. A non-numeric value such as "abc" makes parseInt
        // throw here, outside any catch, so the method ends before anything below is saved.
        if (ans != null && !ans.equalsIgnoreCase("")) {
            // Strictly greater: "28" gives true, while "27" and "-3" give false.
            if (Integer.parseInt(ans) > 27) {
                isAbove = true;
            } else {
                isAbove = false;
            }
        }


        List<AnswerFormData> listAllImages = new ArrayList<AnswerFormData>();
        // An empty list still leads to an insert with no answers, and routing below still runs.
        if (listQuestionModel.size() > 0) {

            for (int i = 0; i < listQuestionModel.size(); i++) {

                AnswerFormData answerFormData = new AnswerFormData();
                answerFormData.question_id = listQuestionModel.get(i).questionId;
                answerFormData.question_answer = (listQuestionModel.get(i).answer != null) ? listQuestionModel.get(i).answer : "";
                answerFormData.question_key = listQuestionModel.get(i).questionKey;
                answerFormData.question_title = listQuestionModel.get(i).questionTitle;
                answerFormData.question_type = listQuestionModel.get(i).questionType;


                // Media answers replace the null-safe default with the raw value, which may be
                // null. A non-empty path is also written to AllAnswerImagesTable, keyed by user,
                // stakeholder, question and strGenerateId. Any failure blanks the answer to "".
                if (listQuestionModel.get(i).questionType.equalsIgnoreCase("image") || listQuestionModel.get(i).questionType.equalsIgnoreCase("audio") ||
                        listQuestionModel.get(i).questionType.equalsIgnoreCase("signature")) {

                    try {
                        answerFormData.question_answer = listQuestionModel.get(i).answer;
                        if (answerFormData.question_answer != null && !answerFormData.question_answer.equalsIgnoreCase("")) {

                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                            AllAnswerImagesTable allAnswerImagesTable = new AllAnswerImagesTable(myDataBase);
                            allAnswerImagesTable.updateAns(appSession.getUserId(), strStakeHolderId,
                                    listQuestionModel.get(i).questionId, listQuestionModel.get(i).answer,strGenerateId);
                        }
                    } catch (Exception e) {
                        answerFormData.question_answer = "";
                        e.printStackTrace();
                    }
                } else if (listQuestionModel.get(i).questionType.equalsIgnoreCase("video") || listQuestionModel.get(i).questionType.equalsIgnoreCase("file")) {
                    try {
                        answerFormData.question_answer = listQuestionModel.get(i).answer;
                        if (answerFormData.question_answer != null && !answerFormData.question_answer.equalsIgnoreCase("")) {

                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                            AllAnswerImagesTable allAnswerImagesTable = new AllAnswerImagesTable(myDataBase);
                            allAnswerImagesTable.updateAns(appSession.getUserId(), strStakeHolderId,
                                    listQuestionModel.get(i).questionId, listQuestionModel.get(i).answer,strGenerateId);
                        }
                    } catch (Exception e) {
                        answerFormData.question_answer = "";
                        e.printStackTrace();
                    }
                } else if (listQuestionModel.get(i).questionType.equalsIgnoreCase("MultipleFields")) {

                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    PotentialMultifieldAnswerTable potentialMultifieldAnswerTable = new PotentialMultifieldAnswerTable(myDataBase);
                    List<AnswerForm> answerForms = potentialMultifieldAnswerTable.getAllAnswer(appSession.getUserId(), appSession.getProjectId(),
                            appSession.getActivityId(), appSession.getSubjectId(), strFormId, strStakeHolderId, listQuestionModel.get(i).questionId);

                    // When no stored rows come back, question_answer keeps the value set from the
                    // model answer above (raw answer or "").
                    if (answerForms != null) {

                        for (AnswerForm answerForm : answerForms
                        ) {
                            answerFormData.multifield_answer.add(answerForm);
                        }

                        // question_answer is derived here, before the parsed entries below are
                        // appended, so it covers only the stored rows.
                        answerFormData.question_answer = new Gson().z(answerFormData.multifield_answer).toString();
                    }

                    // One catch covers the whole parse. If entry 3 of 5 fails, entries 1 and 2
                    // stay in multifield_answer and entries 3 to 5 are dropped.
                    try {
                        List<String> outputString = new Gson().k(listQuestionModel.get(i).answer, ArrayList.class);
                        if (outputString != null) {
                            for (int k = 0; k < outputString.size(); k++) {
                                JsonObject jsonObject = new Gson().k(outputString.get(k), JsonObject.class);

                                AnswerForm answerForm = new AnswerForm();

                                answerForm.question_id = jsonObject.y("question_id").m();
                                answerForm.question_key = jsonObject.y("question_key").m();
                                answerForm.question_title = jsonObject.y("question_title").m();
                                answerForm.question_type = jsonObject.y("question_type").m();

                                // In image, audio and signature entries, a failed read gives "".
                                // In video and file entries, a failed read leaves question_answer
                                // unset. Other types have no inner catch, so their failure ends
                                // the loop through the outer catch.
                                if (answerForm.question_type.equalsIgnoreCase("image") || answerForm.question_type.equalsIgnoreCase("audio") || answerForm.question_type.equalsIgnoreCase("signature")) {
                                    try {
                                        answerForm.question_answer = jsonObject.y("question_answer").m();

                                    } catch (Exception e) {
                                        answerForm.question_answer = "";
                                        e.printStackTrace();
                                    }
                                } else if (answerForm.question_type.equalsIgnoreCase("video") || answerForm.question_type.equalsIgnoreCase("file")) {
                                    try {
                                        answerForm.question_answer = jsonObject.y("question_answer").m();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    answerForm.question_answer = jsonObject.y("question_answer").m();
                                }


                                answerFormData.multifield_answer.add(answerForm);
                            }

                        }

                        Log.e("Data", listQuestionModel.get(i).answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    answerFormData.question_answer = (listQuestionModel.get(i).answer != null) ? listQuestionModel.get(i).answer : "";
                }
                listAllImages.add(answerFormData);
            }

        }


        // Both branches save the same "completed" row. They differ only in the flag passed after
        // the status: 0 when opened from QC, 1 otherwise.
        if (isFromQC) {

            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

            SyncPotentialFollowUpTable syncPotentialFollowUpTable = new SyncPotentialFollowUpTable(myDataBase);
            syncPotentialFollowUpTable.insertToTable(listAllImages, appSession.getUserId(),
                    appSession.getProjectId(), appSession.getRoleId(), strFormId, strStakeHolderId,
                    SomaarthUtils.getCTimeStamp(), "completed", 0, strBatchId,
                    latitude, longitude, appSession.getActivityId(), appSession.getSubjectId(), startDate, SomaarthUtils.getCTimeStamp(),strGenerateId);
        } else {

            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            SyncPotentialFollowUpTable syncPotentialFollowUpTable = new SyncPotentialFollowUpTable(myDataBase);
            syncPotentialFollowUpTable.insertToTable(listAllImages, appSession.getUserId(),
                    appSession.getProjectId(), appSession.getRoleId(), strFormId, strStakeHolderId,
                    SomaarthUtils.getCTimeStamp(), "completed", 1, strBatchId,
                    latitude, longitude, appSession.getActivityId(), appSession.getSubjectId(), startDate, SomaarthUtils.getCTimeStamp(),strGenerateId);
        }

        // Branch order matters. "eligibility" is handled whatever isAbove is. "potential" counts
        // only when isAbove is false. Any other name with isAbove false goes to the potential-case
        // list. Every case with isAbove true that is not "eligibility" falls to the last branch.
        if (strMethodName.equalsIgnoreCase("eligibility")) {

            List<StakeHolderListModel> lstEligibleCases = new ArrayList<>();


            // Each step has its own try, so one failing step does not skip the rest. The details
            // must be read before the delete below removes that row.
            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                PotentialCaseStakeHolderListTable caseStakeHolderListTable = new PotentialCaseStakeHolderListTable(myDataBase);
                lstEligibleCases.addAll(caseStakeHolderListTable.getStakeholderDetail(
                        appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), strStakeHolderId));

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                EligibleListTable eligibleListTable = new EligibleListTable(myDataBase);
                // If the read above failed, the list is empty and an empty list is inserted.
                eligibleListTable.insertToTable(lstEligibleCases, appSession.getUserId(), strProjectId,
                        strActivityId, strSubjectId, 1, appSession.getRoleId());
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                PotentialCaseStakeHolderListTable caseStakeHolderListTable = new PotentialCaseStakeHolderListTable(myDataBase);

                caseStakeHolderListTable.deleteItemStackHolderId(appSession.getUserId(), strProjectId, strActivityId, strSubjectId,
                        appSession.getRoleId(), strStakeHolderId);


            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                SyncPotentialCaseStakeholderTable syncPotentialCaseStakeholderTable = new SyncPotentialCaseStakeholderTable(myDataBase);

                // In this branch the sync row's status is set to "ineligible".
                syncPotentialCaseStakeholderTable.updateStakeHolderStatus("ineligible", strStakeHolderId, appSession.getUserId());

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                SyncEligibleStakeHolderTable syncEligibleStakeHolderTable = new SyncEligibleStakeHolderTable(myDataBase);
                syncEligibleStakeHolderTable.insertToTable(appSession.getUserId(), strStakeHolderId,
                        strActivityId, strSubjectId, appSession.getRoleId(), strFormId, SomaarthUtils.getCTimeStamp(), strProjectId);

            } catch (Exception e) {
                e.printStackTrace();
            }


            // The activity closes only after the user dismisses the alert.
            CommonUtils.showAlertCases(mContext, getString(R.string.this_case_is_not_eligible), new AlertCallBack() {
                @Override
                public void onCallBack() {
                    finish();
                }
            });

        } else if (strMethodName.equalsIgnoreCase("potential") && !isAbove) {

            // Same read-before-delete order as the eligibility branch, with the case moved to the
            // pending list instead.
            List<StakeHolderListModel> lstPendigCases = new ArrayList<>();

            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                PotentialCaseStakeHolderListTable caseStakeHolderListTable = new PotentialCaseStakeHolderListTable(myDataBase);
                lstPendigCases.addAll(caseStakeHolderListTable.getStakeholderDetail(
                        appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), strStakeHolderId));

            } catch (Exception e) {
                e.printStackTrace();
            }


            // Only the first row is changed, and only when its status is "" or "potential". A null
            // status, or any other value, is stored unchanged.
            if (lstPendigCases.size() > 0 && lstPendigCases.get(0).status != null && (lstPendigCases.get(0).status.equalsIgnoreCase("") || lstPendigCases.get(0).status.equalsIgnoreCase("potential"))) {
                lstPendigCases.get(0).status = "pending";
            }

            try {

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                PendingStakeHolderListTable pendingListTable = new PendingStakeHolderListTable(myDataBase);
                pendingListTable.insertToTable(lstPendigCases, appSession.getUserId(), strProjectId,
                        strActivityId, strSubjectId, 1, appSession.getRoleId(), SomaarthUtils.getCTimeStamp());

            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                PotentialCaseStakeHolderListTable caseStakeHolderListTable = new PotentialCaseStakeHolderListTable(myDataBase);

                caseStakeHolderListTable.deleteItemStackHolderId(appSession.getUserId(), strProjectId, strActivityId, strSubjectId,
                        appSession.getRoleId(), strStakeHolderId);

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                SyncPotentialCaseStakeholderTable syncPotentialCaseStakeholderTable = new SyncPotentialCaseStakeholderTable(myDataBase);

                // In this branch the sync row's status is set to "eligibility".
                syncPotentialCaseStakeholderTable.updateStakeHolderStatus("eligibility", strStakeHolderId, appSession.getUserId());

            } catch (Exception e) {
                e.printStackTrace();
            }


            // Follow-up and tracking generation run only after the user dismisses this alert.
            CommonUtils.showAlertCases(mContext, getString(R.string.this_case_is_eligible_case), new AlertCallBack() {
                @Override
                public void onCallBack() {

                    StakeHolderListModel stakeHolderListModel = null;

                    try {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                        PendingStakeHolderListTable pendingListTable = new PendingStakeHolderListTable(myDataBase);
                        // If this lookup fails, stakeHolderListModel stays null and is still
                        // passed to both generators below.
                        stakeHolderListModel = pendingListTable.getOnePendingStakeHoldersBy(strStakeHolderId);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {

                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();


                        FollowUpConfigurationTable dbAdapter = new FollowUpConfigurationTable(myDataBase);
                        FollowUpConfigurationModel followUpConfigurationModel = dbAdapter.getFollowUpConfigurationDataByFormId(appSession.getUserId(),
                                strProjectId, strActivityId, strSubjectId,
                                strFormId);

                        if (followUpConfigurationModel != null) {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                            StopFollowUpTable dbAdapter2 = new StopFollowUpTable(myDataBase);

                            // a follow-up is generated only when it has not been stopped
                            if (dbAdapter2.getStopFollowUpbyReferId(appSession.getUserId(),
                                    strSubjectId, strStakeHolderId,
                                    followUpConfigurationModel.form_id, strFormId) == null) {
                                GenerateFollowUpFormUtils generateFormUtils = new GenerateFollowUpFormUtils(mContext, myDataBase);

                                generateFormUtils.generateFollowUp(strProjectId, strActivityId, strSubjectId,
                                        stakeHolderListModel,
                                        followUpConfigurationModel);
                            }

                        }

                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                        TrackingActiveDeactiveSettingTable trackingTable = new TrackingActiveDeactiveSettingTable(myDataBase);
                        TrackingSettingModel trackingSettingModel = trackingTable.getTrackingSettingByFormId(appSession.getUserId(), appSession.getRoleId(), strFormId);

                        if (trackingSettingModel != null) {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            GenerateTrackingFormUtils generateTrackingFormUtils = new GenerateTrackingFormUtils(mContext, myDataBase);
                            generateTrackingFormUtils.generateTracking(strProjectId, strActivityId, strSubjectId, appSession.getProjectRoleId(),
                                    stakeHolderListModel, strFormId);
                        }


                        // Without follow-up or tracking configuration the activity closes at once.
                        // Otherwise the toast and finish wait 500 ms.
                        if (followUpConfigurationModel == null && trackingSettingModel == null) {
                            Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }, 500);
                        }


                    } catch (Exception e) {
                        // Any failure in this block skips both the toast and finish, so the
                        // activity stays open.
                        e.printStackTrace();
                    }
                }
            });


        } else if (!isAbove) {


            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

            PotentialCaseListTable potentialCaseListTable = new PotentialCaseListTable(myDataBase);
            potentialCaseListTable.insertToTable(appSession.getUserId(), strStakeHolderId, strProjectId, strActivityId, strSubjectId, strFormId,
                    "1", CommonUtils.getDateTimeFormatSecond(System.currentTimeMillis()));


            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            PotentialFollowUpQuestionAnswerTable questionAnswerManager2 = new PotentialFollowUpQuestionAnswerTable(myDataBase);
            questionAnswerManager2.getResetAnswer(appSession.getUserId(), strFormId, strStakeHolderId, appSession.getUserLanguageId(),strGenerateId);


            finish();

        } else {
            // If the read fails, an empty list is inserted, but the delete and the sync insert
            // below still run.
            List<StakeHolderListModel> lstEligibleCases = new ArrayList<>();

            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                PotentialCaseStakeHolderListTable caseStakeHolderListTable = new PotentialCaseStakeHolderListTable(myDataBase);
                lstEligibleCases.addAll(caseStakeHolderListTable.getStakeholderDetail(
                        appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), strStakeHolderId));

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                EligibleListTable eligibleListTable = new EligibleListTable(myDataBase);
                eligibleListTable.insertToTable(lstEligibleCases, appSession.getUserId(), strProjectId,
                        strActivityId, strSubjectId, 1, appSession.getRoleId());
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                PotentialCaseStakeHolderListTable caseStakeHolderListTable = new PotentialCaseStakeHolderListTable(myDataBase);
                caseStakeHolderListTable.deleteItemStackHolderId(appSession.getUserId(), strProjectId, strActivityId, strSubjectId,
                        appSession.getRoleId(), strStakeHolderId);

            } catch (Exception e) {
                e.printStackTrace();
            }


            try {

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                SyncEligibleStakeHolderTable syncEligibleStakeholderTable = new SyncEligibleStakeHolderTable(myDataBase);
                syncEligibleStakeholderTable.insertToTable(appSession.getUserId(), strStakeHolderId,
                        strActivityId, strSubjectId, appSession.getRoleId(), strFormId, SomaarthUtils.getCTimeStamp(), strProjectId);

            } catch (Exception e) {
                e.printStackTrace();
            }


            // The activity closes only after the user dismisses the alert.
            CommonUtils.showAlertCases(mContext, getString(R.string.this_case_is_not_eligible), new AlertCallBack() {
                @Override
                public void onCallBack() {
                    finish();
                }
            });

        }

    }
}
