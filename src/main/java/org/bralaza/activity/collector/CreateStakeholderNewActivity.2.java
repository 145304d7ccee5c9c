package org.bralaza.activity.collector;

import android.app.Activity;
import android.content.Context;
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

/**
 * Form screen that saves a new stakeholder entry offline and then returns result code 2
 * ("common_result") to its caller.
 */
public class CreateStakeholderNewActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {
    private String strFormId;
    private String strSubjectId;
    private String strProjectId, strActivityId;
    private Context mContext;
    private String stakeholderId, strStudyId;


    private AppSession appSession;
    private SQLiteDatabase myDataBase;
    private String strLocationId;
    private String strLocationName;
    private List<LocationModel> arrLocation = new ArrayList<>();
    private String startDate="";
    private String clusterName;
    private String clusterId;

    /*
     * Saves the answers of the form to the local database, stores the location and
     * case identifiers, and then decides which follow-up screen or message to show.
     */
    private void offlineData(String mResult) {
        List<AnswerFormData> stackholder_detail = new ArrayList<>();
        List<FormQuestionDbModel> arrayList = new ArrayList<>();
        arrayList.addAll(getAllDataFromDatabase());
        String lastCaseId = "";
        try {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            // The last case id is read once, before anything is written, so every file key and id
            // row made in this call uses the same next case number.
            lastCaseId = new CollectorActivitySubjectTable(myDataBase).getLastCaseId(appSession.getUserId(), strSubjectId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no questions the loop is skipped, and an empty answer list is still stored as a
        // sync row below.
        if (arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                AnswerFormData data = new AnswerFormData();
                data.question_id = arrayList.get(i).questionId;
                data.question_answer = arrayList.get(i).answer;
                data.question_key = arrayList.get(i).questionKey;
                data.question_title = arrayList.get(i).questionTitle;
                data.question_type = arrayList.get(i).questionType;
                // Media answers stay in the answer list and, when not empty, are also stored as
                // file rows keyed by the combination key.
                if (arrayList.get(i).questionType.equalsIgnoreCase("image") || arrayList.get(i).questionType.equalsIgnoreCase("video") ||
                        arrayList.get(i).questionType.equalsIgnoreCase("audio") || arrayList.get(i).questionType.equalsIgnoreCase("signature") ||
                        arrayList.get(i).questionType.equalsIgnoreCase("file")) {
                    String combinationKey = "";
                    // The key is the study, user, subject and next case number: study "S1", user
                    // "U7", subject "3" and last case "4" give "S1-U7-3-5", and no last case gives
                    // "S1-U7-3-1".
                    if (lastCaseId != null && !lastCaseId.equalsIgnoreCase(""))
                        combinationKey = strStudyId + "-" + appSession.getUserId() + "-" + strSubjectId + "-" + (Integer.parseInt(lastCaseId) + 1);
                    else
                        combinationKey = strStudyId + "-" + appSession.getUserId() + "-" + strSubjectId + "-" + 1;
                    data.question_answer = arrayList.get(i).answer;
                    if (data.question_answer != null && !data.question_answer.equalsIgnoreCase("")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        new AllAnswerImagesTable(myDataBase).insertToTable(appSession.getUserId(), strProjectId,
                                strSubjectId, stakeholderId, strFormId, arrayList.get(i).questionId, arrayList.get(i).answer, null,
                                combinationKey);
                    }
                } else if (arrayList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                    // A failure while loading or walking the sub-answers is only logged; the
                    // question is still added with whatever sub-answers were collected before it.
                    List<FormQuestionDbModel> multifeild = new ArrayList<>();
                    try {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        MultiFieldStackHolderQuestionTable multiFieldStackHolderQuestionTable = new MultiFieldStackHolderQuestionTable(myDataBase);
                        multifeild.addAll(multiFieldStackHolderQuestionTable.getAllQuestionAnswerList(appSession.getUserId(), arrayList.get(i).questionId, strProjectId, strActivityId, strSubjectId, appSession.getUserLanguageId(), true));
                        if (multifeild.size() > 0) {
                            for (int l = 0; l < multifeild.size(); l++) {
                                AnswerForm form = new AnswerForm();
                                form.question_id = multifeild.get(l).questionId;
                                form.question_key = multifeild.get(l).questionKey;
                                form.question_title = multifeild.get(l).questionTitle;
                                form.question_type = multifeild.get(l).questionType;
                                if (form.question_type.equalsIgnoreCase("image") || form.question_type.equalsIgnoreCase("audio")
                                        || form.question_type.equalsIgnoreCase("signature")) {
                                    // On failure this sub-answer is cleared to an empty string,
                                    // unlike the video and file branch below.
                                    try {
                                        String combinationKey = "";
                                        if (lastCaseId != null && !lastCaseId.equalsIgnoreCase(""))
                                            combinationKey = strStudyId + "-" + appSession.getUserId() + "-" + strSubjectId + "-" + (Integer.parseInt(lastCaseId) + 1);
                                        else
                                            combinationKey = strStudyId + "-" + appSession.getUserId() + "-" + strSubjectId + "-" + 1;
                                        form.question_answer = multifeild.get(l).answer;
                                        if (data.question_answer != null && !data.question_answer.equalsIgnoreCase("")) {
                                            if (!myDataBase.isOpen())
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            new AllAnswerImagesTable(myDataBase).insertToTable(appSession.getUserId(), strProjectId, strSubjectId, stakeholderId,
                                                    strFormId, multifeild.get(l).questionId, multifeild.get(l).answer, null, combinationKey);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        form.question_answer = "";
                                    }
                                } else if (form.question_type.equalsIgnoreCase("video") || form.question_type.equalsIgnoreCase("file")) {
                                    // on failure the answer is kept as far as it was set
                                    try {
                                        String combinationKey = "";
                                        if (lastCaseId != null && !lastCaseId.equalsIgnoreCase(""))
                                            combinationKey = strStudyId + "-" + appSession.getUserId() + "-" + strSubjectId + "-" + (Integer.parseInt(lastCaseId) + 1);
                                        else
                                            combinationKey = strStudyId + "-" + appSession.getUserId() + "-" + strSubjectId + "-" + 1;
                                        form.question_answer = multifeild.get(l).answer;
                                        if (data.question_answer != null && !data.question_answer.equalsIgnoreCase("")) {
                                            if (!myDataBase.isOpen())
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            new AllAnswerImagesTable(myDataBase).insertToTable(appSession.getUserId(), strProjectId, strSubjectId, stakeholderId,
                                                    strFormId, multifeild.get(l).questionId, multifeild.get(l).answer, null, combinationKey);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    form.question_answer = multifeild.get(l).answer;
                                }
                                // Every sub-answer is added, including those of a type none of the
                                // branches above stores as a file.
                                data.multifield_answer.add(form);
                            }
                        }
                        Log.e("Data", arrayList.get(i).answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    data.question_answer = arrayList.get(i).answer;
                }
                stackholder_detail.add(data);
            }
        }

        // Cluster id and name come only from the first location entry; with no entries both become
        // empty strings.
        if (arrLocation != null && arrLocation.size() > 0) {
            clusterId = arrLocation.get(0).clusterId;
            clusterName = arrLocation.get(0).clusterName;
        } else {
            clusterId = "";
            clusterName = "";
        }
        // Each pass overwrites the id and name strings, so only the last entry's seven
        // comma-joined parts remain. With an empty list, both keep whatever value they already
        // had.
        for (int i = 0; i < arrLocation.size(); i++) {
            strLocationId = arrLocation.get(i).clusterId + "," + arrLocation.get(i).facilityId + ","
                    + arrLocation.get(i).stateId + "," + arrLocation.get(i).districtId + "," + arrLocation.get(i).blockId + ","
                    + arrLocation.get(i).villageId + "," + arrLocation.get(i).subunitId;
            strLocationName =  arrLocation.get(i).clusterName+ "," + arrLocation.get(i).facilityName + "," + arrLocation.get(i).stateName + "," +
                    arrLocation.get(i).districtName + "," + arrLocation.get(i).blockName + "," + arrLocation.get(i).villageName + "," +
                    arrLocation.get(i).subunitName;
        }

        // Each database step reopens the connection through DbHelper if it has been closed since
        // its last use.
        if (!myDataBase.isOpen())
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        // The answers are stored before the case id is advanced, so a failure in the id step below
        // does not lose them.
        new SyncCreateStakeHolderTable(myDataBase).insertToTable(stackholder_detail, appSession.getUserId(), strProjectId,
                strActivityId, strSubjectId, strFormId, SomaarthUtils.getCTimeStamp(), stakeholderId, 0,
                "", strLocationId, strLocationName, appSession.getRoleId(), startDate,
                SomaarthUtils.getCTimeStamp());
        try {
            StakeHolderListModel.StakeHolderCombinationIds combinationIdModel = new StakeHolderListModel.StakeHolderCombinationIds();
            if (lastCaseId != null && !lastCaseId.equalsIgnoreCase("")) {
                combinationIdModel.created_on = SomaarthUtils.getCTimeStamp();
                combinationIdModel.user_id = appSession.getUserId();
                combinationIdModel.role_id = appSession.getRoleId();
                combinationIdModel.stakeholder_id = stakeholderId;
                combinationIdModel.subject_id = strSubjectId;
                // This must yield the same number used in the file keys above, so the stored last
                // case id matches the files just saved.
                combinationIdModel.case_id = String.valueOf(Integer.parseInt(lastCaseId.trim()) + 1);
                combinationIdModel.combinational_id = strStudyId + "-" + combinationIdModel.user_id + "-" + combinationIdModel.subject_id + "-" + combinationIdModel.case_id;
            } else {
                combinationIdModel.created_on = SomaarthUtils.getCTimeStamp();
                combinationIdModel.user_id = appSession.getUserId();
                combinationIdModel.role_id = appSession.getRoleId();
                combinationIdModel.stakeholder_id = stakeholderId;
                combinationIdModel.subject_id = strSubjectId;
                combinationIdModel.case_id = "1";
                combinationIdModel.combinational_id = strStudyId + "-" + combinationIdModel.user_id + "-" + combinationIdModel.subject_id + "-" + combinationIdModel.case_id;
            }
            // A failure to update the last case id is only logged and does not stop the id row
            // from being inserted.
            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                new CollectorActivitySubjectTable(myDataBase).updateLastCaseId(appSession.getUserId(), strSubjectId, combinationIdModel.case_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            new StakeholderIdsTable(myDataBase).insertToTable(combinationIdModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Built after all saves so follow-up and tracking generation below see the same ids and
        // location strings that were stored.
        StakeHolderListModel createStackHolder = setStakeholderDetail(stackholder_detail, stakeholderId, strLocationId, strLocationName, mResult);

        // Ineligible and potential cases are still saved, but no follow-up or tracking is
        // generated for them; the screen closes only after the alert is acknowledged.
        if (mResult.equalsIgnoreCase("eligibility")) {
            CommonUtils.showAlertCases(mContext, getString(R.string.this_case_is_not_eligible), new AlertCallBack() {
                @Override
                public void onCallBack() {
                    Intent intent = new Intent();
                    intent.putExtra("common_result", 2);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        } else if (mResult.equalsIgnoreCase("potential")) {
            CommonUtils.showAlertCases(mContext, getString(R.string.this_case_is_potential_case), new AlertCallBack() {
                @Override
                public void onCallBack() {
                    Intent intent = new Intent();
                    intent.putExtra("common_result", 2);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        } else {
            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FollowUpConfigurationModel followupData = new FollowUpConfigurationTable(myDataBase).getFollowUpConfigurationDataByFormId(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId);
                if (followupData != null) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    // A follow-up is generated only when no stop entry exists for this stakeholder
                    // and form pair.
                    if (new StopFollowUpTable(myDataBase).getStopFollowUpbyReferId(appSession.getUserId(), strSubjectId, stakeholderId, followupData.form_id, strFormId) == null) {
                        GenerateFollowUpFormUtils generateFollowUpFormUtils = new GenerateFollowUpFormUtils(mContext, myDataBase);
                        generateFollowUpFormUtils.generateFollowUp(strProjectId, strActivityId, strSubjectId, createStackHolder, followupData);
                    }
                }

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                TrackingSettingModel trackingSettingModelFromDb = new TrackingActiveDeactiveSettingTable(myDataBase).getTrackingSettingByFormId(appSession.getUserId(), appSession.getRoleId(), strFormId);
                if (trackingSettingModelFromDb != null) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    GenerateTrackingFormUtils generateTrackingFormUtils = new GenerateTrackingFormUtils(mContext, myDataBase);
                    generateTrackingFormUtils.generateTracking(strProjectId, strActivityId, strSubjectId, appSession.getProjectRoleId(), createStackHolder, strFormId);

                }
                // With neither follow-up nor tracking configured, the screen closes at once.
                if (followupData == null && trackingSettingModelFromDb == null) {
                    Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("common_result", 2);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    // When either generator was called, the toast, result and finish are run 500
                    // ms later instead.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.putExtra("common_result", 2);
                            setResult(Activity.RESULT_OK, intent);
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
