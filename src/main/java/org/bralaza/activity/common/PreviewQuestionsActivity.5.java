package org.bralaza.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.d_2;

import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.AllAnswerImagesTable;
import org.bralaza.database.CollectorActivitySubjectTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FollowUpConfigurationTable;
import org.bralaza.database.MultiFieldStackHolderQuestionTable;
import org.bralaza.database.StakeholderIdsTable;
import org.bralaza.database.StopFollowUpTable;
import org.bralaza.database.SyncCreateStakeHolderTable;
import org.bralaza.database.TrackingActiveDeactiveSettingTable;
import org.bralaza.location.LocationResult;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FollowUpConfigurationModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LocationModel;
import org.bralaza.model.TrackingSettingModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.AlertCallBack;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.GenerateFollowUpFormUtils;
import org.bralaza.utils.GenerateTrackingFormUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;

public class PreviewQuestionsActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private Activity mContext;
    private SQLiteDatabase myDataBase;
    private AppSession appSession;
    private String strLocationId;
    private String strLocationName;
    private String startDate = "";
    private String strFormId;
    private String strProjectId;
    private String strActivityId;
    private String strSubjectId;
    private String strStakeHolderId;
    private String clusterId;
    private String clusterName;
    private String strStudyId;
    private String strUID;
    /**
     * Initialised empty, so the size checks below never see null unless it is reassigned.
     */
    private List<LocationModel> arrLocation = new ArrayList<>();
    /**
     * Saves the previewed answers offline as a new stakeholder record, assigns the next case id,
     * then closes the screen. For "eligibility" and "potential" it shows an alert first; for other
     * types it generates any configured follow-up or tracking forms. Every path that finishes
     * returns "common_result" = 2.
     */
    private void setOfflineDataStakeHolderForm(final List<FormQuestionDbModel> arrQuestionList, final String type) {

        List<AnswerFormData> dataStories = new ArrayList<>();

        // An empty question list leaves dataStories empty; the code below still runs.
        if (arrQuestionList.size() > 0) {
            for (int i = 0; i < arrQuestionList.size(); i++) {
                AnswerFormData dataStory = new AnswerFormData();
                dataStory.question_id = arrQuestionList.get(i).questionId;
                dataStory.question_answer = arrQuestionList.get(i).answer;
                dataStory.question_key = arrQuestionList.get(i).questionKey;
                dataStory.question_title = arrQuestionList.get(i).questionTitle;
                dataStory.question_type = arrQuestionList.get(i).questionType;
                // Matching is case-insensitive, and questionType must be non-null since this part
                // is outside any try. For media types, an existing answer row is updated instead
                // of a new one being inserted.
                if (arrQuestionList.get(i).questionType.equalsIgnoreCase("image") ||
                        arrQuestionList.get(i).questionType.equalsIgnoreCase("video") ||
                        arrQuestionList.get(i).questionType.equalsIgnoreCase("audio") || arrQuestionList.get(i).questionType.equalsIgnoreCase("signature")
                        || arrQuestionList.get(i).questionType.equalsIgnoreCase("file")) {
                    dataStory.question_answer = arrQuestionList.get(i).answer;
                    if (dataStory.question_answer != null && !dataStory.question_answer.equalsIgnoreCase("")) {

                        // The database is reopened through DbHelper whenever it has been closed.
                        // Every table access in this method repeats this check so that it never
                        // runs on a closed handle.
                        if (!myDataBase.isOpen()) {
                            DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                            myDataBase = dbHelper.getWritableDatabase();
                        }
                        AllAnswerImagesTable table = new AllAnswerImagesTable(myDataBase);
                        table.updateAns(appSession.getUserId(), strStakeHolderId, arrQuestionList.get(i).questionId, arrQuestionList.get(i).answer);

                    }
                } else {
                    // Nested answers come from MultiFieldStackHolderQuestionTable, while the
                    // parent's own answer set at the top of the loop is kept. Any exception here
                    // is swallowed, so the story is still added with the entries collected so far.
                    if (arrQuestionList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDataBase.isOpen()) {
                                DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                myDataBase = dbHelper.getWritableDatabase();
                            }
                            MultiFieldStackHolderQuestionTable table = new MultiFieldStackHolderQuestionTable(myDataBase);

                            List<FormQuestionDbModel> arrMQuestion = new ArrayList<>();

                            arrMQuestion.addAll(table.getAllQuestionAnswerList(appSession.getUserId(), arrQuestionList.get(i).questionId, strProjectId, strActivityId, strSubjectId, appSession.getUserLanguageId(), true));

                            if (arrMQuestion.size() > 0) {

                                for (int q = 0; q < arrMQuestion.size(); q++) {
                                    AnswerForm dataMFField = new AnswerForm();
                                    dataMFField.question_id = arrMQuestion.get(q).questionId;
                                    dataMFField.question_key = arrMQuestion.get(q).questionKey;
                                    dataMFField.question_title = arrMQuestion.get(q).questionTitle;
                                    dataMFField.question_type = arrMQuestion.get(q).questionType;


                                    if (dataMFField.question_type.equalsIgnoreCase("image") || dataMFField.question_type.equalsIgnoreCase("audio") ||
                                            dataMFField.question_type.equalsIgnoreCase("signature")) {
                                        try {
                                            dataMFField.question_answer = arrMQuestion.get(q).answer;

                                            // This checks the parent MultipleFields answer
                                            // (dataStory), not the nested one. The nested media
                                            // row is inserted only when the parent answer is
                                            // non-empty.
                                            if (dataStory.question_answer != null && !dataStory.question_answer.equalsIgnoreCase("")) {

                                                if (!myDataBase.isOpen()) {
                                                    DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                    myDataBase = dbHelper.getWritableDatabase();
                                                }
                                                AllAnswerImagesTable table1 = new AllAnswerImagesTable(myDataBase);
                                                table1.insertToTable(appSession.getUserId(), strProjectId, strSubjectId, strStakeHolderId, strFormId, arrMQuestion.get(q).questionId, arrMQuestion.get(q).answer, null, strUID);

                                            }
                                        } catch (Exception e) {
                                            // Only this branch blanks the nested answer on
                                            // failure. The video/file branch below keeps whatever
                                            // was already assigned.
                                            dataMFField.question_answer = "";
                                            e.printStackTrace();
                                        }
                                    } else if (arrMQuestion.get(q).questionType.equalsIgnoreCase("video") || arrMQuestion.get(q).questionType.equalsIgnoreCase("file")) {
                                        try {
                                            dataMFField.question_answer = arrMQuestion.get(q).answer;
                                            if (dataStory.question_answer != null && !dataStory.question_answer.equalsIgnoreCase("")) {
                                                if (!myDataBase.isOpen()) {
                                                    DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                    myDataBase = dbHelper.getWritableDatabase();
                                                }
                                                AllAnswerImagesTable table1 = new AllAnswerImagesTable(myDataBase);
                                                table1.insertToTable(appSession.getUserId(), strProjectId, strSubjectId, strStakeHolderId, strFormId, arrMQuestion.get(q).questionId, arrMQuestion.get(q).answer, null, strUID);

                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        dataMFField.question_answer = arrMQuestion.get(q).answer;
                                    }
                                    dataStory.multifield_answer.add(dataMFField);
                                }
                            }
                            Log.e("Data",arrQuestionList.get(i).answer);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        dataStory.question_answer = arrQuestionList.get(i).answer;
                    }
                }
                dataStories.add(dataStory);
            }
        }

        // The keyboard is hidden before any alert or finish below.
        CommonUtils.hide_keyboard(mContext);

        // The cluster comes from the first location only. With no locations both become "".
        if (arrLocation != null && arrLocation.size() > 0) {
            clusterId = arrLocation.get(0).clusterId;
            clusterName = arrLocation.get(0).clusterName;
        } else {
            clusterId = "";
            clusterName = "";
        }

        // Each pass overwrites the fields, so only the last location is kept. The order is
        // cluster, facility, state, district, block, village, subunit, e.g.
        // "c1,f1,s1,d1,b1,v1,u1". With an empty list, strLocationId and strLocationName keep their
        // previous values.
        for (int i = 0; i < arrLocation.size(); i++) {
            strLocationId = arrLocation.get(i).clusterId + "," + arrLocation.get(i).facilityId + "," + arrLocation.get(i).stateId + "," + arrLocation.get(i).districtId + "," + arrLocation.get(i).blockId +
                    "," + arrLocation.get(i).villageId+","+arrLocation.get(i).subunitId;
            strLocationName = arrLocation.get(i).clusterName + "," + arrLocation.get(i).facilityName + "," + arrLocation.get(i).stateName + "," + arrLocation.get(i).districtName +
                    "," + arrLocation.get(i).blockName + "," + arrLocation.get(i).villageName+","+arrLocation.get(i).subunitName;
        }
        if (!myDataBase.isOpen()) {
            DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
            myDataBase = dbHelper.getWritableDatabase();
        }
        SyncCreateStakeHolderTable syncCreateChildTable = new SyncCreateStakeHolderTable(myDataBase);
        // Called even when arrQuestionList is empty, so a record with no answers can be stored.
        // The current timestamp is passed twice, and startDate defaults to "".
        syncCreateChildTable.insertToTable(dataStories, appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, SomaarthUtils.getCTimeStamp(), strStakeHolderId, 0, "",
                strLocationId, strLocationName, appSession.getRoleId(),startDate, SomaarthUtils.getCTimeStamp());

        // Generating Case id
        String lastCaseId = "";
        try {
            if (!myDataBase.isOpen()) {
                DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                myDataBase = dbHelper.getWritableDatabase();
            }
            CollectorActivitySubjectTable table = new CollectorActivitySubjectTable(myDataBase);
            // lastCaseId stays "" if this lookup fails, so numbering restarts at "1".
            lastCaseId = table.getLastCaseId(appSession.getUserId(), strSubjectId);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {

            StakeHolderListModel.StakeHolderCombinationIds caseIds = new StakeHolderListModel.StakeHolderCombinationIds();

            String combinationalCaseId = null;
            if (lastCaseId != null && !lastCaseId.equalsIgnoreCase("")) {
                caseIds.created_on = SomaarthUtils.getCTimeStamp();
                caseIds.user_id = appSession.getUserId();
                caseIds.role_id = appSession.getRoleId();
                caseIds.stakeholder_id = strStakeHolderId;
                caseIds.subject_id = strSubjectId;
                // A non-numeric stored id makes parseInt throw. The outer catch takes it, so no
                // case id is updated or inserted. Example: last id "7" gives case id "8" and, with
                // study "12", user "5" and subject "3", combinational id "12-5-3-8".
                int id = Integer.parseInt(lastCaseId.trim());
                String newValueString = String.valueOf(id + 1);
                caseIds.case_id = newValueString;
                combinationalCaseId = strStudyId + "-" + caseIds.user_id + "-" + caseIds.subject_id + "-" + caseIds.case_id;

            } else {
                caseIds.created_on = SomaarthUtils.getCTimeStamp();
                caseIds.user_id = appSession.getUserId();
                caseIds.role_id = appSession.getRoleId();
                caseIds.stakeholder_id = strStakeHolderId;
                caseIds.subject_id = strSubjectId;
                caseIds.case_id = "1";
                combinationalCaseId = strStudyId + "-" + caseIds.user_id + "-" + caseIds.subject_id + "-" + caseIds.case_id;
            }
            caseIds.combinational_id = combinationalCaseId;

            try {
                if (!myDataBase.isOpen()) {
                    DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                    myDataBase = dbHelper.getWritableDatabase();
                }
                CollectorActivitySubjectTable table = new CollectorActivitySubjectTable(myDataBase);
                // The counter update and the id-row insert are in separate try blocks. One can
                // succeed while the other fails, so the stored last id and the StakeholderIdsTable
                // rows can disagree.
                table.updateLastCaseId(appSession.getUserId(), strSubjectId, caseIds.case_id);

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (!myDataBase.isOpen()) {
                    DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                    myDataBase = dbHelper.getWritableDatabase();
                }
                StakeholderIdsTable table = new StakeholderIdsTable(myDataBase);
                table.insertToTable(caseIds);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // The built model is passed to both the follow-up and tracking generators below.
        StakeHolderListModel obj = setStakeholderDetail(dataStories, strStakeHolderId, strLocationId, strLocationName, type);

        // No follow-up or tracking is generated for these two types. The activity finishes only
        // after the user acknowledges the alert.
        if (type.equalsIgnoreCase("eligibility")) {
            CommonUtils.showAlertCases(mContext, getString(R.string.this_case_is_not_eligible), new AlertCallBack() {
                @Override
                public void onCallBack() {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("common_result", 2);
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                }
            });
        } else if (type.equalsIgnoreCase("potential")) {
            CommonUtils.showAlertCases(mContext, getString(R.string.this_case_is_potential_case), new AlertCallBack() {
                @Override
                public void onCallBack() {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("common_result", 2);
                    setResult(Activity.RESULT_OK, resultIntent);

                    finish();
                }
            });
        } else {

            try {
                if (!myDataBase.isOpen()) {
                    DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                    myDataBase = dbHelper.getWritableDatabase();
                }
                FollowUpConfigurationTable followUpConfigurationTable = new FollowUpConfigurationTable(myDataBase);
                FollowUpConfigurationModel followUpConfigurationModel = followUpConfigurationTable.getFollowUpConfigurationDataByFormId(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId);
                if (followUpConfigurationModel != null) {
                    if (!myDataBase.isOpen()) {
                        DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                        myDataBase = dbHelper.getWritableDatabase();
                    }
                    StopFollowUpTable stopFollowUpTable = new StopFollowUpTable(myDataBase);

                    // A follow-up is generated only when no stop-follow-up record matches this
                    // subject, stakeholder and form pair.
                    if (stopFollowUpTable.getStopFollowUpbyReferId(appSession.getUserId(), strSubjectId, strStakeHolderId, followUpConfigurationModel.form_id, strFormId) == null) {
                        GenerateFollowUpFormUtils generateFollowingForm = new GenerateFollowUpFormUtils(mContext, myDataBase);
                        generateFollowingForm.generateFollowUp(strProjectId, strActivityId, strSubjectId, obj, followUpConfigurationModel);
                    }
                }
                if (!myDataBase.isOpen()) {
                    DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                    myDataBase = dbHelper.getWritableDatabase();
                }
                TrackingActiveDeactiveSettingTable trackingActiveDeactiveSettingTable = new TrackingActiveDeactiveSettingTable(myDataBase);
                // Tracking is checked independently of follow-up, so both may be generated for the
                // same record.
                TrackingSettingModel trackingSettingModel = trackingActiveDeactiveSettingTable.getTrackingSettingByFormId(appSession.getUserId(), appSession.getRoleId(), strFormId);

                if (trackingSettingModel != null) {
                    if (!myDataBase.isOpen()) {
                        DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                        myDataBase = dbHelper.getWritableDatabase();
                    }
                    GenerateTrackingFormUtils generateFollowingForm = new GenerateTrackingFormUtils(mContext, myDataBase);
                    generateFollowingForm.generateTracking(strProjectId, strActivityId, strSubjectId, appSession.getProjectRoleId(), obj, strFormId);
                }

                // The immediate finish happens only when neither configuration exists. If either
                // exists, even when the follow-up was skipped by a stop record, finishing waits
                // 500 ms.
                if (followUpConfigurationModel == null && trackingSettingModel == null) {
                    Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();

                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("common_result", 2);
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();

                } else {
                    // The no-argument Handler posts to the current thread's Looper, so the
                    // Runnable runs on the thread that called this method.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("common_result", 2);
                            setResult(Activity.RESULT_OK, resultIntent);
                            finish();
                        }
                    }, 500);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
