package org.bralaza.activity.common;

import android.app.Activity;
import android.content.Intent;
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
import org.bralaza.activity.collector.ConsentFormSecondActivity;
import org.bralaza.database.AllAnswerImagesTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.EligibleListTable;
import org.bralaza.database.FollowUpConfigurationTable;
import org.bralaza.database.MultiFieldScreenFormQuestionTable;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.database.PotentialCaseStakeHolderListTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.StopFollowUpTable;
import org.bralaza.database.SyncEligibleStakeHolderTable;
import org.bralaza.database.SyncPotentialCaseStakeholderTable;
import org.bralaza.database.SyncScreeningFormTable;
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
 * Screen that saves a filled screening form for one stakeholder and then moves that stakeholder
 * on: to the eligible list, to the potential case list, or on to consent or the form list. All
 * saving happens on the calling thread, and each database step is wrapped on its own, so one
 * failing step does not stop the steps after it.
 */
public class PreviewQuestionsActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private AppSession appSession;
    private Activity mContext;

    private int formConsentStatus;
    /**
     * Decides both the sync_type written with the screening answers (1 when true, 0 when false)
     * and the is_synced extra sent to the consent screen, so the two always agree.
     */
    private boolean isFromQC;


    /**
     * Starts as "" and is passed as it stands to the screening insert. It is a different value
     * from the local startDate in the potential branch.
     */
    private String startDate ="";



    private String strActivityId;
    private String strSubjectId;
    private String strStakeHolderId;
    private String strChildFormId;
    private String strQcType;
    private String strFormId;
    private String strBatchId;
    private String strTransferOut;
    private String strHouseHoldStatus;
    private String strRefusalStatus;
    private String strProjectId;
    private String strConsent;
    private String strUID;


    /**
     * May be found closed between steps. Every use below first checks isOpen() and reopens it
     * through DbHelper.getInstanceDC, so keep that check in front of any new table access.
     */
    private SQLiteDatabase myDataBase;
    private String latitude;
    private String longitude;


    /**
     * Builds one AnswerFormData per question and stores the set in SyncScreeningFormTable. It then
     * acts on from_stakeholder, compared ignoring case: "eligibility", "potential", or anything
     * else for the regular save. An empty list still reaches the screening insert, with no
     * answers.
     */
    private void setOfflineData(List<FormQuestionDbModel> list,String from_stakeholder) {

        List<AnswerFormData> answerFormDataList = new ArrayList<>();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                AnswerFormData answerFormData = new AnswerFormData();
                answerFormData.question_id = list.get(i).questionId;
                // A null answer becomes "" here, but the media branches below overwrite it with
                // the raw answer, which may be null again.
                answerFormData.question_answer = list.get(i).answer != null ? list.get(i).answer : "";
                answerFormData.question_key = list.get(i).questionKey;
                answerFormData.question_title = list.get(i).questionTitle;
                answerFormData.question_type = list.get(i).questionType;

                // questionType must not be null. This comparison sits outside any try, so a null
                // type ends the whole save with an exception.
                if (list.get(i).questionType.equalsIgnoreCase("image") || list.get(i).questionType.equalsIgnoreCase("audio")
                        || list.get(i).questionType.equalsIgnoreCase("signature")) {
                    try {
                        // Only a non-empty answer is also written to AllAnswerImagesTable, keyed
                        // by user, stakeholder and question. If that write throws, the answer sent
                        // on for image, audio and signature becomes "".
                        answerFormData.question_answer = list.get(i).answer;
                        if (answerFormData.question_answer != null && !answerFormData.question_answer.equalsIgnoreCase("")) {

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }


                            AllAnswerImagesTable allAnswerImagesTable = new AllAnswerImagesTable(myDataBase);
                            allAnswerImagesTable.updateAns(appSession.getUserId(), strStakeHolderId, list.get(i).questionId, list.get(i).answer);
                        }

                    } catch (Exception e) {
                        answerFormData.question_answer = "";
                        e.printStackTrace();
                    }

                } else if (list.get(i).questionType.equalsIgnoreCase("video") || list.get(i).questionType.equalsIgnoreCase("file")) {
                    try {
                        answerFormData.question_answer = list.get(i).answer;
                        if (answerFormData.question_answer != null && !answerFormData.question_answer.equalsIgnoreCase("")) {

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }


                            AllAnswerImagesTable allAnswerImagesTable = new AllAnswerImagesTable(myDataBase);
                            allAnswerImagesTable.updateAns(appSession.getUserId(), strStakeHolderId, list.get(i).questionId, list.get(i).answer);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (list.get(i).questionType.equalsIgnoreCase("MultipleFields")) {

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }


                    // Reads the stored sub-answers with the strChildFormId held before the lookup
                    // further down replaces it. The session's ids are used here, not the ones
                    // passed in with this screen.
                    MultiFieldScreenFormQuestionTable allAnswerImagesTable = new MultiFieldScreenFormQuestionTable(myDataBase);
                    List<AnswerForm> strings = allAnswerImagesTable.getAllAnswer(appSession.getUserId(), appSession.getProjectId(),
                            appSession.getActivityId(), appSession.getSubjectId(),
                            strChildFormId, strStakeHolderId, list.get(i).questionId);
                    if (strings != null) {
                        for (AnswerForm answerForm : strings) {
                            answerFormData.multifield_answer.add(answerForm);
                        }
                        // question_answer is built from the stored rows only. Entries parsed from
                        // the answer text below are added to multifield_answer afterwards but are
                        // not reflected in question_answer. When no rows come back, the value set
                        // at the top of the loop stays.
                        answerFormData.question_answer = new Gson().z(answerFormData.multifield_answer).toString();
                    }

                    try {
                        // The answer text is expected to hold a list whose items each carry
                        // question_id, question_key, question_title and question_type. Bad text, a
                        // null answer or a missing key jumps to the catch below, and entries
                        // already added before the failure stay in multifield_answer.
                        List<String> stringList = new Gson().k(list.get(i).answer, ArrayList.class);
                        if (stringList != null) {
                            for (int j = 0; j < stringList.size(); j++) {
                                JsonObject jsonObject = new Gson().k(stringList.get(j), JsonObject.class);
                                AnswerForm answerForm = new AnswerForm();

                                answerForm.question_id = jsonObject.y("question_id").m();
                                answerForm.question_key = jsonObject.y("question_key").m();
                                answerForm.question_title = jsonObject.y("question_title").m();
                                answerForm.question_type = jsonObject.y("question_type").m();

                                // Media entries read question_answer inside their own try. When
                                // the key is missing, image, audio and signature get "" and video
                                // and file keep no answer. Any other type has no inner try, so a
                                // missing question_answer drops that entry and all later ones.
                                if (answerForm.question_type.equalsIgnoreCase("image") || answerForm.question_type.equalsIgnoreCase("audio")
                                        || answerForm.question_type.equalsIgnoreCase("signature")) {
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
                        Log.e("Data", list.get(i).answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    answerFormData.question_answer = list.get(i).answer != null ? list.get(i).answer : "";
                }

                answerFormDataList.add(answerFormData);
            }
        }


        //Child form id of this stakeholder, taken from the screening form question table


        try {
            // Replaces strChildFormId with the form id stored for this stakeholder. If the lookup
            // throws, the earlier value stays. Every insert and lookup from here on uses the new
            // value.
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }

            ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
            strChildFormId = screeningFormActivityQuetionTable.getFormId(strStakeHolderId);

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Both paths make the same insert with status "completed". They differ only in sync_type:
        // 1 for QC, 0 otherwise. The current timestamp is taken twice, once per argument, so the
        // two values can differ slightly.
        if (isFromQC){

            int sync_type = 1;
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }


            SyncScreeningFormTable syncScreeningFormTable1 = new SyncScreeningFormTable(myDataBase);
            syncScreeningFormTable1.insertToTable(answerFormDataList,
                    appSession.getUserId(),appSession.getProjectId(),appSession.getRoleId(), strChildFormId,strStakeHolderId,
                    SomaarthUtils.getCTimeStamp(),"completed",sync_type,strBatchId,latitude,longitude,appSession.getActivityId(),
                    appSession.getSubjectId(),this.startDate,SomaarthUtils.getCTimeStamp());

        }else{
            //saves the filled screening form answers
            int sync_type = 0;

            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }

            SyncScreeningFormTable syncScreeningFormTable1 = new SyncScreeningFormTable(myDataBase);
            syncScreeningFormTable1.insertToTable(answerFormDataList,
                    appSession.getUserId(),appSession.getProjectId(),appSession.getRoleId(),
                    strChildFormId,strStakeHolderId,
                    SomaarthUtils.getCTimeStamp(),"completed",sync_type,strBatchId,
                    latitude,longitude,appSession.getActivityId(),appSession.getSubjectId(),
                    this.startDate,SomaarthUtils.getCTimeStamp());

        }


        //while filling eligiblity form , from here check gor eligible or not eligible stakeHolder
        if (from_stakeholder.equalsIgnoreCase("eligibility")) {

            //eliglible StakeHolder

            List<StakeHolderListModel> stakeHolderListModels = new ArrayList<>();

            try {

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }


                // The details must be read before the pending row is deleted below, because the
                // eligible insert uses them. If this read fails, the list stays empty: the
                // eligible insert gets nothing, yet the pending row is still deleted.
                PendingStakeHolderListTable pendingStakeHolderListTable = new PendingStakeHolderListTable(myDataBase);
                stakeHolderListModels.addAll(pendingStakeHolderListTable.getStakeholderDetail(appSession.getUserId(),
                        strProjectId,strActivityId,strSubjectId, appSession.getRoleId(),strStakeHolderId));
            } catch (Exception e) {
                e.printStackTrace();
            }


            //here adding in eligible stackholder table (eligible case)
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }


                EligibleListTable eligibleListTable = new EligibleListTable(myDataBase);
                eligibleListTable.insertToTable(stakeHolderListModels,
                        appSession.getUserId(),strProjectId,strActivityId,
                        strSubjectId,1,appSession.getRoleId());

            } catch (Exception e) {
                e.printStackTrace();
            }


            //here deleting from pending stackholder list table(eligible case)
            try {

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }


                PendingStakeHolderListTable pendingStakeHolderListTable = new PendingStakeHolderListTable(myDataBase);
                pendingStakeHolderListTable.deleteItemStackHolderId(appSession.getUserId(),strProjectId,
                        strActivityId, strSubjectId, appSession.getRoleId(), strStakeHolderId);

            } catch (Exception e) {
                e.printStackTrace();
            }



            //here  adding  in sync eligible Stackholder table(eligible case)
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }


                // Records the eligible move for syncing with strChildFormId, while the potential
                // branch records its move with strFormId.
                SyncEligibleStakeHolderTable syncEligibleStakeHolderTable = new SyncEligibleStakeHolderTable(myDataBase);
                syncEligibleStakeHolderTable.insertToTable(appSession.getUserId(),strStakeHolderId,strActivityId,strSubjectId,
                        appSession.getRoleId(), strChildFormId, SomaarthUtils.getCTimeStamp(),strProjectId);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // finish() runs only from the alert's callback, so the screen stays open until the
            // alert is dismissed.
            CommonUtils.showAlertCases(mContext, getString(R.string.this_case_is_not_eligible), new AlertCallBack() {
                @Override
                public void onCallBack() {
                    finish();
                }
            });
        }
        //potential case: the stakeholder moves from the pending list to the potential case list
        else if (from_stakeholder.equalsIgnoreCase("potential")) {
            // This local hides the startDate field inside this branch. The field has already gone
            // to the screening insert, and this value goes only to the potential records.
            String startDate = "";
            try {

                StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = null;
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }


                stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                // Looked up by a fixed question id and the user's language. Any failure leaves it
                // as "".
                startDate = stakeHolderActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), "2505", appSession.getUserLanguageId());


            } catch (Exception e) {
                e.printStackTrace();
                startDate = "";
            }


            List<StakeHolderListModel> stakeHolderListModels = new ArrayList<>();

            try {

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                PendingStakeHolderListTable pendingStakeHolderListTable = new PendingStakeHolderListTable(myDataBase);
                stakeHolderListModels.addAll(pendingStakeHolderListTable.getStakeholderDetail(appSession.getUserId(),strProjectId,strActivityId,strSubjectId,
                        appSession.getRoleId(),strStakeHolderId));


                // potential_start_date is set only when a date was found and a pending row exists.
                if (!startDate.equalsIgnoreCase("") && stakeHolderListModels.size() > 0) {
                    stakeHolderListModels.get(0).potential_start_date = startDate;
                }

                // With no pending row, get(0) throws and the catch skips the status change. Only a
                // status of "Pending" (any case) becomes "potential"; any other non-empty status
                // is kept.
                if (stakeHolderListModels.get(0).status != null && !stakeHolderListModels.get(0).status.equalsIgnoreCase("")) {
                    if (stakeHolderListModels.get(0).status.equalsIgnoreCase("Pending")) {
                        stakeHolderListModels.get(0).status = "potential";
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            //here deleting on pending stackholder list table data when case is potential
            try {

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }


                // Runs after the read above, so the details survive the delete. The delete still
                // runs when that read failed.
                PendingStakeHolderListTable pendingStakeHolderListTable = new PendingStakeHolderListTable(myDataBase);
                pendingStakeHolderListTable.deleteItemStackHolderId(appSession.getUserId(),strProjectId,strActivityId,
                        strSubjectId, appSession.getRoleId(), strStakeHolderId);

            } catch (Exception e) {
                e.printStackTrace();
            }



            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }


                PotentialCaseStakeHolderListTable potentialCaseStakeHolderListTable = new PotentialCaseStakeHolderListTable(myDataBase);
                potentialCaseStakeHolderListTable.insertToTable(stakeHolderListModels, appSession.getUserId(), strProjectId, strActivityId, strSubjectId, 1,appSession.getRoleId());

            } catch (Exception e) {
                e.printStackTrace();
            }




            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }


                SyncPotentialCaseStakeholderTable syncPotentialCaseStakeholderTable = new SyncPotentialCaseStakeholderTable(myDataBase);
                // Uses strFormId and the local startDate, which is "" when the lookup failed.
                syncPotentialCaseStakeholderTable.insertToTable(appSession.getUserId(),strStakeHolderId,strActivityId,strSubjectId,appSession.getRoleId(),
                        strFormId,SomaarthUtils.getCTimeStamp(),strProjectId,startDate,"potential");

            } catch (Exception e) {
                e.printStackTrace();
            }




            CommonUtils.showAlertCases(mContext, getString(R.string.this_case_is_potential_case), new AlertCallBack() {
                @Override
                public void onCallBack() {
                    finish();
                }
            });
        } else {
            // The same toast is shown again just before leaving.
            Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
            try {

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                PendingStakeHolderListTable pendingStakeHolderListTable = new PendingStakeHolderListTable(myDataBase);
                // Marks the screening form as done on the pending row before that row is read back
                // below.
                pendingStakeHolderListTable.updateScreenForm(appSession.getUserId(), appSession.getRoleId(), strProjectId,
                        strActivityId,strSubjectId,strStakeHolderId,1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            StakeHolderListModel stakeHolderListModel = null;

            try {

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                PendingStakeHolderListTable pendingStakeHolderListTable = new PendingStakeHolderListTable(myDataBase);
                // Read after the update above, so it reflects the done mark. It stays null if the
                // read throws, and it is handed to the generators even then.
                stakeHolderListModel = pendingStakeHolderListTable.getOnePendingStakeHoldersBy(strStakeHolderId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            final StakeHolderListModel finalStakeHolderListModel = stakeHolderListModel;

            // strConsent must not be null, since this check sits outside any try. "0" goes through
            // follow-up and tracking to the form list. Any other value goes to the consent flow,
            // chosen by formConsentStatus.
            if (strConsent.equals("0")){
                try {

                    FollowUpConfigurationModel followUpConfigurationModel = null;
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    FollowUpConfigurationTable followUpConfigurationTable = new FollowUpConfigurationTable(myDataBase);
                    // This branch looks up the follow-up configuration by strChildFormId. The
                    // consent branches look it up by strFormId. Tracking always uses
                    // strChildFormId.
                    followUpConfigurationModel = followUpConfigurationTable.getFollowUpConfigurationDataByFormId(appSession.getUserId(),strProjectId,strActivityId,strSubjectId,
                            strChildFormId);

                    if (followUpConfigurationModel != null) {

                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }


                        StopFollowUpTable stopFollowUpTable = new StopFollowUpTable(myDataBase);
                        // A follow-up is generated only when no stop record exists for this
                        // stakeholder and the configured follow-up form.
                        if (stopFollowUpTable.getStopFollowUpbyReferId(appSession.getUserId(), strSubjectId,
                                strStakeHolderId, followUpConfigurationModel.form_id, strFormId) == null) {

                            GenerateFollowUpFormUtils generateFollowUpFormUtils = new GenerateFollowUpFormUtils(mContext, myDataBase);
                            generateFollowUpFormUtils.generateFollowUp(strProjectId,strActivityId,strSubjectId, finalStakeHolderListModel, followUpConfigurationModel);
                        }
                    }

                    TrackingSettingModel trackingSettingModel = null;
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    TrackingActiveDeactiveSettingTable trackingActiveDeactiveSettingTable = new TrackingActiveDeactiveSettingTable(myDataBase);
                    trackingSettingModel = trackingActiveDeactiveSettingTable.getTrackingSettingByFormId(appSession.getUserId(), appSession.getRoleId(),
                            strChildFormId);

                    if (trackingSettingModel != null) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }


                        GenerateTrackingFormUtils generateTrackingFormUtils = new GenerateTrackingFormUtils(mContext, myDataBase);
                        generateTrackingFormUtils.generateTracking(strProjectId,strActivityId, strSubjectId, appSession.getProjectRoleId(), finalStakeHolderListModel, strFormId);
                    }

                    // nothing was generated, so leave at once; otherwise wait briefly before leaving
                    if (followUpConfigurationModel == null && trackingSettingModel == null) {
                        Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
                        navigateToFormList();
                        finish();
                    } else {
                        // Handler() with no argument binds to the current thread's Looper, so this
                        // must run on a thread that has one, such as the main thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
                                navigateToFormList();
                                finish();
                            }
                        }, 500);
                    }
                } catch (Exception e) {
                    // Any exception in this block skips navigation and finish(), leaving this
                    // screen open with the data already saved.
                    e.printStackTrace();
                }

            }else {

                // A formConsentStatus of 0 goes on to ConsentFormSecondActivity; any other value
                // goes back to the form list. In both cases follow-up and tracking generation runs
                // first.
                if (formConsentStatus == 0) {
                    try {

                        FollowUpConfigurationModel followUpConfigurationModel = null;
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }

                        FollowUpConfigurationTable followUpConfigurationTable = new FollowUpConfigurationTable(myDataBase);
                        followUpConfigurationModel = followUpConfigurationTable.getFollowUpConfigurationDataByFormId(appSession.getUserId(), strProjectId, strActivityId, strSubjectId,
                                strFormId);
                        if (followUpConfigurationModel != null) {

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            StopFollowUpTable stopFollowUpTable = new StopFollowUpTable(myDataBase);
                            if (stopFollowUpTable.getStopFollowUpbyReferId(appSession.getUserId(), strSubjectId,
                                    strStakeHolderId, followUpConfigurationModel.form_id, strFormId) == null) {

                                GenerateFollowUpFormUtils generateFollowUpFormUtils = new GenerateFollowUpFormUtils(mContext, myDataBase);
                                generateFollowUpFormUtils.generateFollowUp(strProjectId, strActivityId,strSubjectId,finalStakeHolderListModel, followUpConfigurationModel);
                            }
                        }

                        TrackingSettingModel trackingSettingModel = null;
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }

                        TrackingActiveDeactiveSettingTable trackingActiveDeactiveSettingTable = new TrackingActiveDeactiveSettingTable(myDataBase);
                        trackingSettingModel = trackingActiveDeactiveSettingTable.getTrackingSettingByFormId(appSession.getUserId(), appSession.getRoleId(),
                                strChildFormId);

                        if (trackingSettingModel != null) {

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            GenerateTrackingFormUtils generateTrackingFormUtils = new GenerateTrackingFormUtils(mContext, myDataBase);
                            generateTrackingFormUtils.generateTracking(strProjectId,strActivityId, strSubjectId, appSession.getProjectRoleId(), finalStakeHolderListModel, strFormId);
                        }

                        // As in the no-consent branch, the screen leaves at once when nothing was
                        // generated, and after 500 ms otherwise.
                        if (followUpConfigurationModel == null && trackingSettingModel == null) {

                            Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(mContext, ConsentFormSecondActivity.class);
                            intent.putExtra("project_id", strProjectId);
                            intent.putExtra("activity_id", strActivityId);
                            intent.putExtra("subject_id", strSubjectId);
                            intent.putExtra("stakeholder_id", strStakeHolderId);
                            intent.putExtra("uid", strUID);
                            intent.putExtra("form_id", strFormId);
                            intent.putExtra("transfer_out", strTransferOut);
                            intent.putExtra("household_status", strHouseHoldStatus);
                            intent.putExtra("refusal_status", strRefusalStatus);
                            intent.putExtra("consent_status", strConsent);
                            intent.putExtra("form_consent_status", formConsentStatus);
                            intent.putExtra("qc_type", strQcType);
                            // The key is spelled "btach_id", and the receiving screen must read
                            // that same spelling.
                            intent.putExtra("btach_id", strBatchId);

                            if (isFromQC) {
                                // Mirrors sync_type: 1 for the QC flow, 0 otherwise.
                                intent.putExtra("is_synced", 1);
                            } else {
                                intent.putExtra("is_synced", 0);
                            }

                            mContext.startActivity(intent);
                            finish();
                        } else {

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(mContext, ConsentFormSecondActivity.class);
                                    intent.putExtra("project_id", strProjectId);
                                    intent.putExtra("activity_id", strActivityId);
                                    intent.putExtra("subject_id", strSubjectId);
                                    intent.putExtra("stakeholder_id", strStakeHolderId);
                                    intent.putExtra("uid", strUID);
                                    intent.putExtra("form_id", strFormId);
                                    intent.putExtra("transfer_out", strTransferOut);
                                    intent.putExtra("household_status", strHouseHoldStatus);
                                    intent.putExtra("refusal_status", strRefusalStatus);
                                    intent.putExtra("consent_status", strConsent);
                                    intent.putExtra("form_consent_status", formConsentStatus);
                                    intent.putExtra("qc_type", strQcType);
                                    intent.putExtra("btach_id", strBatchId);


                                    if (isFromQC) {
                                        intent.putExtra("is_synced", 1);
                                    } else {
                                        intent.putExtra("is_synced", 0);
                                    }
                                    mContext.startActivity(intent);
                                    finish();
                                }
                            }, 500);
                        }
                    } catch (Exception e) {
                        // An exception here skips opening the consent screen and finish().
                        e.printStackTrace();
                    }
                } else {

                    try {

                        FollowUpConfigurationModel followUpConfigurationModel = null;

                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }


                        // Unlike the other branches, this table is built from the context and not
                        // from myDataBase.
                        FollowUpConfigurationTable followUpConfigurationTable = new FollowUpConfigurationTable(mContext);
                        followUpConfigurationModel = followUpConfigurationTable.getFollowUpConfigurationDataByFormId(appSession.getUserId(), strProjectId, strActivityId, strSubjectId,
                                strFormId);

                        if (followUpConfigurationModel != null) {

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }


                            StopFollowUpTable stopFollowUpTable = new StopFollowUpTable(myDataBase);
                            if (stopFollowUpTable.getStopFollowUpbyReferId(appSession.getUserId(), strSubjectId,
                                    strStakeHolderId, followUpConfigurationModel.form_id, strFormId) == null) {

                                GenerateFollowUpFormUtils generateFollowUpFormUtils = new GenerateFollowUpFormUtils(mContext, myDataBase);
                                generateFollowUpFormUtils.generateFollowUp(strProjectId,strActivityId,strSubjectId, finalStakeHolderListModel, followUpConfigurationModel);
                            }
                        }

                        TrackingSettingModel trackingSettingModel = null;
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }

                        TrackingActiveDeactiveSettingTable trackingActiveDeactiveSettingTable = new TrackingActiveDeactiveSettingTable(myDataBase);
                        trackingSettingModel = trackingActiveDeactiveSettingTable.getTrackingSettingByFormId(appSession.getUserId(), appSession.getRoleId(),
                                strChildFormId);

                        if (trackingSettingModel != null) {

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            GenerateTrackingFormUtils generateTrackingFormUtils = new GenerateTrackingFormUtils(mContext, myDataBase);
                            generateTrackingFormUtils.generateTracking(strProjectId,strActivityId, strSubjectId, appSession.getProjectRoleId(), finalStakeHolderListModel, strFormId);
                        }


                        if (followUpConfigurationModel == null && trackingSettingModel == null) {
                            Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
                            navigateToFormList();
                            finish();
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
                                    navigateToFormList();
                                    finish();
                                }
                            }, 500);
                        }
                    } catch (Exception e) {
                        // An exception here skips navigation and finish(), leaving this screen
                        // open.
                        e.printStackTrace();
                    }

                }
            }

        }
    }

}
