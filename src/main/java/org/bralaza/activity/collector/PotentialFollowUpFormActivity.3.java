package org.bralaza.activity.collector;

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
 * Screen that saves a completed potential follow-up form offline. After saving, it moves the
 * stakeholder between the potential, pending and eligible lists according to the form's
 * eligibility result and the score check.
 */
public class PotentialFollowUpFormActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {
    private Activity mContext;
    private String strProjectId = "", strSubjectId = "", strActivityId = "";
    private SQLiteDatabase myDatabase;
    private boolean isFromQC;
    private String strGenerateId;
    private String latitude;
    private String longitude;
    private String startDate = "";
    private String strFormId;
    private String strBatchId;
    private String strUID;
    private String strStakeHolderId;
    private AppSession appSession;
    /**
     * Set in setOfflineData from the stored score; it stays unchanged when no score is stored.
     */
    private boolean isAbove;
    /**
     * Save all data in database (offline), then route the case by its eligibility.
     *
     * @param dataList answered questions of the form
     * @param strEligbility eligibility result of the form
     */
    private void setOfflineData(List<FormQuestionDbModel> dataList, String strEligbility) {
        // Before each table wrapper is built, the handle is replaced with a fresh writable one if
        // it has been closed. The same check precedes every table access below, including the ones
        // inside callbacks.
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        PotentialFollowUpQuestionAnswerTable syncFormtable = new PotentialFollowUpQuestionAnswerTable(myDatabase);
        // The stored answer to question "2861" for this form and stakeholder decides isAbove. When
        // that answer is null or empty, isAbove keeps its earlier value, which is false for a new
        // activity. Integer.parseInt throws NumberFormatException for a non-integer answer.
        // Nothing here catches it, so the method would end before any row is written.
        String score= syncFormtable.getAnswerById(appSession.getUserId(),"2861", strFormId, strStakeHolderId);
        if(score!=null&&!score.equalsIgnoreCase("")){
            int x= Integer.parseInt(score);
            // The bound is strict: "27" gives isAbove false and "28" gives true.
            if(x > 27){
                isAbove=true;
            }else{
                isAbove=false;
            }
        }
        // Every question yields exactly one AnswerFormData, in the order of dataList. An empty
        // dataList stores an empty answer list.
        List<AnswerFormData> lstAnswerFormData = new ArrayList<>();
        if (dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                AnswerFormData answerFormData = new AnswerFormData();
                answerFormData.question_id = dataList.get(i).questionId;
                answerFormData.question_answer =
                        dataList.get(i).answer != null ? dataList.get(i).answer : "";
                answerFormData.question_key = dataList.get(i).questionKey;
                answerFormData.question_title = dataList.get(i).questionTitle;
                answerFormData.question_type = dataList.get(i).questionType;
                // For image, audio and signature the raw answer replaces the null-guarded value
                // from 86, so a null answer stays null here. A non-empty answer is also recorded
                // in AllAnswerImagesTable with strGenerateId and strUID. If that fails, the answer
                // becomes "".
                if (dataList.get(i).questionType.equalsIgnoreCase("image") || dataList
                        .get(i).questionType.equalsIgnoreCase("audio") || dataList
                        .get(i).questionType.equalsIgnoreCase("signature")) {
                    try {
                        answerFormData.question_answer = dataList.get(i).answer;
                        if (answerFormData.question_answer != null && !answerFormData
                                .question_answer.equalsIgnoreCase("")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllAnswerImagesTable allAnswerImagesTable =
                                    new AllAnswerImagesTable(myDatabase);
                            allAnswerImagesTable.insertToTable(appSession.getUserId(),
                                    strProjectId, strSubjectId, strStakeHolderId,
                                    strFormId, dataList.get(i).questionId,
                                    dataList.get(i).answer, strGenerateId, strUID);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        answerFormData.question_answer = "";
                    }
                } else if (dataList.get(i).questionType.equalsIgnoreCase("video")
                        || dataList.get(i).questionType.equalsIgnoreCase(
                        "file")) {
                    try {
                        answerFormData.question_answer = dataList.get(i).answer;
                        if (answerFormData.question_answer != null && !answerFormData.question_answer.equalsIgnoreCase("")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllAnswerImagesTable allAnswerImagesTable =
                                    new AllAnswerImagesTable(myDatabase);
                            allAnswerImagesTable.insertToTable(appSession.getUserId(),
                                    strProjectId, strSubjectId, strStakeHolderId,
                                    strFormId, dataList.get(i).questionId,
                                    dataList.get(i).answer, strGenerateId, strUID);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        answerFormData.question_answer = "";
                    }
                } else if (dataList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    PotentialMultifieldAnswerTable potentialMultifieldAnswerTable =
                            new PotentialMultifieldAnswerTable(
                                    myDatabase);
                    // This lookup takes project, activity and subject ids from appSession, not
                    // from the strProjectId, strActivityId and strSubjectId fields used elsewhere.
                    List<AnswerForm> answerForm = potentialMultifieldAnswerTable.getAllAnswer(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, strStakeHolderId, dataList.get(i).questionId);
                    if (answerForm != null) {
                        for (AnswerForm multifieldModel : answerForm) {
                            answerFormData.multifield_answer.add(multifieldModel);
                        }
                        answerFormData.question_answer = new Gson().z(answerFormData.multifield_answer).toString();
                    }
                    try {
                        // The answer must be a JSON array of JSON strings, each holding
                        // question_id, question_key, question_title, question_type and
                        // question_answer. If parsing stops partway, entries added before the
                        // failure stay in multifield_answer.
                        List<String> lstQuestion =
                                new Gson().k(dataList.get(i).answer, ArrayList.class);
                        if (lstQuestion != null) {
                            for (int j = 0; j < lstQuestion.size(); j++) {
                                JsonObject jsonQuestion =
                                        new Gson().k(lstQuestion.get(j), JsonObject.class);
                                AnswerForm multifieldModel = new AnswerForm();
                                multifieldModel.question_id =
                                        jsonQuestion.y("question_id").m();
                                multifieldModel.question_key =
                                        jsonQuestion.y("question_key").m();
                                multifieldModel.question_title =
                                        jsonQuestion.y("question_title").m();
                                multifieldModel.question_type =
                                        jsonQuestion.y("question_type").m();
                                if (multifieldModel.question_type
                                        .equalsIgnoreCase("image") ||
                                        multifieldModel.question_type
                                                .equalsIgnoreCase("audio") ||
                                        multifieldModel.question_type
                                                .equalsIgnoreCase("signature")) {
                                    // Inside a multifield entry, image, audio and signature fall
                                    // back to "" when reading question_answer fails. Video and
                                    // file (179) leave AnswerForm's default value instead.
                                    try {
                                        multifieldModel.question_answer =
                                                jsonQuestion.y("question_answer").m();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        multifieldModel.question_answer = "";
                                    }
                                } else if (multifieldModel.question_type
                                                .equalsIgnoreCase("video") ||
                                        multifieldModel.question_type
                                                .equalsIgnoreCase("file")) {
                                    try {
                                        multifieldModel.question_answer =
                                                jsonQuestion.y("question_answer").m();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    multifieldModel.question_answer =
                                            jsonQuestion.y("question_answer").m();
                                }
                                answerFormData.multifield_answer.add(multifieldModel);
                            }
                        }
                        // This runs only when the whole answer string parsed without an exception.
                        Log.e("Data", dataList.get(i).answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    answerFormData.question_answer =
                            dataList.get(i).answer != null ? dataList.get(i).answer : "";
                }
                lstAnswerFormData.add(answerFormData);
            }
        }
        // The two inserts differ only in the int argument: 0 when isFromQC is true, 1 otherwise.
        // Both store the status "completed" and use the current timestamp twice.
        if (isFromQC) {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            SyncPotentialFollowUpTable syncFormTable = new SyncPotentialFollowUpTable(myDatabase);
            syncFormTable.insertToTable(lstAnswerFormData, appSession.getUserId(),
                    appSession.getProjectId(), appSession.getRoleId(), strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(),"completed",
                    0, strBatchId, latitude, longitude, appSession.getActivityId(), appSession.getSubjectId(),
                    startDate, SomaarthUtils.getCTimeStamp(), strGenerateId);
        } else {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            SyncPotentialFollowUpTable syncFormTable = new SyncPotentialFollowUpTable(myDatabase);
            syncFormTable.insertToTable(lstAnswerFormData, appSession.getUserId(),
                    appSession.getProjectId(), appSession.getRoleId(), strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(),
                    "completed", 1, strBatchId,
                    latitude, longitude, appSession.getActivityId(), appSession.getSubjectId(),
                    startDate, SomaarthUtils.getCTimeStamp(), strGenerateId);
        }
        // Each step below has its own try, so one failing table does not stop the rest. The case
        // is still removed from the potential list even if the eligible insert failed. If the
        // lookup at 230 fails, EligibleListTable receives an empty list.
        if(strEligbility.equalsIgnoreCase("eligibility")){
            List<StakeHolderListModel> stakeHolderListModels = new ArrayList<>();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                PotentialCaseStakeHolderListTable stakeHolderListTable = new PotentialCaseStakeHolderListTable(myDatabase);
                stakeHolderListModels.addAll(stakeHolderListTable.getStakeholderDetail(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), strStakeHolderId));

            }catch (Exception e){
                e.printStackTrace();
            }
            try{
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                EligibleListTable eligibleListTable = new EligibleListTable(myDatabase);
                eligibleListTable.insertToTable(stakeHolderListModels,appSession.getUserId(), strProjectId, strActivityId, strSubjectId, 1, appSession.getRoleId());
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // The stakeholder details were read at 230 before this delete. Reading them after
                // the delete would pass an empty list to EligibleListTable.
                PotentialCaseStakeHolderListTable stakeHolderListTable = new PotentialCaseStakeHolderListTable(myDatabase);
                stakeHolderListTable.deleteItemStackHolderId(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), strStakeHolderId);

            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                SyncPotentialCaseStakeholderTable syncPotentialCaseStakeholderTable =new SyncPotentialCaseStakeholderTable(myDatabase);
                syncPotentialCaseStakeholderTable.updateStakeHolderStatus("ineligible",strStakeHolderId,appSession.getUserId());
            }catch (Exception e){
                e.printStackTrace();
            }
            try{
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                SyncEligibleStakeHolderTable syncEligibleStakeHolderTable=new SyncEligibleStakeHolderTable(myDatabase);
                syncEligibleStakeHolderTable.insertToTable(appSession.getUserId(),strStakeHolderId,strActivityId,strSubjectId,appSession.getRoleId(),strFormId, SomaarthUtils.getCTimeStamp(),strProjectId);

            }catch (Exception e){
                e.printStackTrace();
            }


            // The activity closes only after the alert is dismissed through its callback.
            CommonUtils.showAlertCases(mContext, getString(R.string.this_case_is_not_eligible), new AlertCallBack() {
                @Override
                public void onCallBack() {
                    finish();
                }
            });
        }else if(strEligbility.equalsIgnoreCase("potential")&&!isAbove){
            List<StakeHolderListModel> listStackHolder = new ArrayList<>();
            try{
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                PotentialCaseStakeHolderListTable potentialCaseStakeHolderListTable = new PotentialCaseStakeHolderListTable(myDatabase);
                listStackHolder.addAll(potentialCaseStakeHolderListTable.getStakeholderDetail(appSession.getUserId(), strProjectId,
                        strActivityId, strSubjectId, appSession.getRoleId(), strStakeHolderId));
            }catch (Exception e){
                e.printStackTrace();
            }
            if (listStackHolder.size() > 0) {
                // Only the first returned row is changed, and only when its status is "" or
                // "potential". A null status is left null, and any other value is kept.
                if(listStackHolder.get(0).status!=null&&(listStackHolder.get(0).status.equalsIgnoreCase("")||listStackHolder.get(0).status.equalsIgnoreCase("potential"))) {
                    listStackHolder.get(0).status = "pending";
                }
            }
            // The pending row is written before the potential row is deleted at 313. The alert
            // callback then reads the stakeholder back from the pending table by id.
            try{
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                PendingStakeHolderListTable table = new PendingStakeHolderListTable(myDatabase);
                table.insertToTable(listStackHolder, appSession.getUserId(), strProjectId,
                        strActivityId, strSubjectId, 1, appSession.getRoleId(),SomaarthUtils.getCTimeStamp());
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                PotentialCaseStakeHolderListTable potentialCaseStakeHolderListTable = new PotentialCaseStakeHolderListTable(myDatabase);
                potentialCaseStakeHolderListTable.deleteItemStackHolderId(appSession.getUserId(), strProjectId,
                        strActivityId, strSubjectId, appSession.getRoleId(), strStakeHolderId);

            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                SyncPotentialCaseStakeholderTable syncPotentialCaseStakeholderTable =new SyncPotentialCaseStakeholderTable(myDatabase);
                syncPotentialCaseStakeholderTable.updateStakeHolderStatus("eligibility",strStakeHolderId,appSession.getUserId());
            }catch (Exception e){
                e.printStackTrace();
            }
            CommonUtils.showAlertCases(mContext, getString(R.string.this_case_is_eligible_case), new AlertCallBack() {
                @Override
                public void onCallBack() {
                    StakeHolderListModel pendingStakeHolder;

                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        // If this read fails, pendingStakeHolder is null and is still passed to
                        // both generators below.
                        pendingStakeHolder = new PendingStakeHolderListTable(myDatabase).getOnePendingStakeHoldersBy(strStakeHolderId);
                    }catch (Exception e){
                        e.printStackTrace();
                        pendingStakeHolder = null;
                    }
                    try {

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FollowUpConfigurationTable followUpConfigurationTable = new FollowUpConfigurationTable(myDatabase);
                        FollowUpConfigurationModel followUpConfigurationModel = followUpConfigurationTable.getFollowUpConfigurationDataByFormId(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId);

                        if (followUpConfigurationModel != null) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            StopFollowUpTable stopFollowUpTable = new StopFollowUpTable(myDatabase);
                            // a follow-up is generated only when it was not stopped for this case
                            if (stopFollowUpTable.getStopFollowUpbyReferId(appSession.getUserId(), strSubjectId, strStakeHolderId, followUpConfigurationModel.form_id, strFormId) == null) {
                                GenerateFollowUpFormUtils generateFollowUpFormUtils = new GenerateFollowUpFormUtils(mContext, myDatabase);
                                generateFollowUpFormUtils.generateFollowUp(strProjectId, strActivityId, strSubjectId, pendingStakeHolder, followUpConfigurationModel);
                            }

                        }

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        TrackingActiveDeactiveSettingTable trackingActiveDeactiveSettingTable = new TrackingActiveDeactiveSettingTable(myDatabase);
                        TrackingSettingModel trackingSettingModel = trackingActiveDeactiveSettingTable.getTrackingSettingByFormId(appSession.getUserId(), appSession.getRoleId(), strFormId);

                        if (trackingSettingModel != null) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            GenerateTrackingFormUtils generateTrackingFormUtils = new GenerateTrackingFormUtils(mContext, myDatabase);
                            generateTrackingFormUtils.generateTracking(strProjectId, strActivityId, strSubjectId, appSession.getProjectRoleId(), pendingStakeHolder, strFormId);
                        }

                        // The 500 ms delay applies whenever a follow-up or tracking configuration
                        // exists for the form, even if the stop table suppressed the follow-up.
                        // Otherwise the toast and finish happen at once.
                        if(followUpConfigurationModel==null&&trackingSettingModel==null){
                            Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
                            finish();
                        }else{
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }, 500);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

        }else {
            // This branch runs for any result other than "eligibility" or "potential". It also
            // runs for "potential" when isAbove is true.
            if(!isAbove){
                // No try wraps these steps, unlike the other branches, so an exception here
                // propagates and finish() is not reached.
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // The case goes back to PotentialCaseListTable and its stored answers are reset,
                // so the form starts empty next time. The activity closes without an alert.
                PotentialCaseListTable table =new PotentialCaseListTable(myDatabase);
                table.insertToTable(appSession.getUserId(),strStakeHolderId,strProjectId,strActivityId,strSubjectId,strFormId,"1"
                ,CommonUtils.getDateTimeFormatSecond(System.currentTimeMillis()));
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                PotentialFollowUpQuestionAnswerTable followUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                followUpQuestionAnswerTable.getResetAnswer(appSession.getUserId(), strFormId, strStakeHolderId, appSession.getUserLanguageId(), strGenerateId);

                finish();
            }else{
                // The isAbove path repeats the "eligibility" branch step for step, except that it
                // leaves the SyncPotentialCaseStakeholderTable status unchanged.
                List<StakeHolderListModel> stakeHolderListModels = new ArrayList<>();
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    PotentialCaseStakeHolderListTable stakeHolderListTable = new PotentialCaseStakeHolderListTable(myDatabase);
                    stakeHolderListModels.addAll(stakeHolderListTable.getStakeholderDetail(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), strStakeHolderId));

                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    EligibleListTable eligibleListTable = new EligibleListTable(myDatabase);
                    eligibleListTable.insertToTable(stakeHolderListModels,appSession.getUserId(), strProjectId, strActivityId, strSubjectId, 1, appSession.getRoleId());
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    PotentialCaseStakeHolderListTable stakeHolderListTable = new PotentialCaseStakeHolderListTable(myDatabase);
                    stakeHolderListTable.deleteItemStackHolderId(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), strStakeHolderId);

                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    SyncEligibleStakeHolderTable syncEligibleStakeHolderTable=new SyncEligibleStakeHolderTable(myDatabase);
                    syncEligibleStakeHolderTable.insertToTable(appSession.getUserId(),strStakeHolderId,strActivityId,strSubjectId,appSession.getRoleId(),strFormId, SomaarthUtils.getCTimeStamp(),strProjectId);

                }catch (Exception e){
                    e.printStackTrace();
                }
                CommonUtils.showAlertCases(mContext, getString(R.string.this_case_is_not_eligible), new AlertCallBack() {
                    @Override
                    public void onCallBack() {
                        finish();
                    }
                });
            }
        }
    }

}
