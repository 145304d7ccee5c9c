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
import org.bralaza.activity.collector.FormConfirmationActivity;
import org.bralaza.database.AllAnswerImagesTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FollowUpConfigurationTable;
import org.bralaza.database.MultiFieldContactInfoTable;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.database.StopFollowUpTable;
import org.bralaza.database.SyncContactInfoTable;
import org.bralaza.database.TrackingActiveDeactiveSettingTable;
import org.bralaza.location.LocationResult;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FollowUpConfigurationModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.StakeholderModel;
import org.bralaza.model.TrackingSettingModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.GenerateFollowUpFormUtils;
import org.bralaza.utils.GenerateTrackingFormUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SkipQuestionListeners;
import org.bralaza.utils.SomaarthUtils;
import org.bralaza.utils.ViewReturnListener;

/**
 * Screen that records contact-info answers question by question. It saves them locally, updates
 * the stakeholder detail, and may generate follow-up and tracking forms before opening the
 * confirmation screen.
 */
@SuppressWarnings("deprecation")
public class ContactInfoAllQuestionWiseActivity extends d_2 implements LocationResult, View.OnClickListener, SkipQuestionListeners, LogOutTimerUtil.LogOutListener, ViewReturnListener {
    private SQLiteDatabase myDataBase;
    private String strFormId, strStakeHolderId, strBatchId, strQcType;
    private AppSession appSession;
    private String startDate;
    private String latitude, longitude;
    private Activity mContext;
    private String strUID;

    /**
     * Saves all answers as one "completed" record. For each question, field and form skip logic
     * runs first, then its answer is copied. An empty list still writes a record with no answers
     * and goes through the same steps. The order is the sync insert, then the form-list status,
     * then the stakeholder detail, then follow-up and tracking.
     */
    private void setOfflineData(List<FormQuestionDbModel> formQuestionBeanList) {
        List<AnswerFormData> field_answer = new ArrayList<>();
        if (formQuestionBeanList.size() > 0) {
            for (int i = 0; i < formQuestionBeanList.size(); i++) {
                // Skip logic runs with the flag set to true for every question before its answer
                // is stored.
                skipFields(formQuestionBeanList.get(i).answer, formQuestionBeanList.get(i).logic.field_skip_pattern, formQuestionBeanList.get(i).formId, appSession.getUserLanguageId(), formQuestionBeanList.get(i).stakeHolderId, true, formQuestionBeanList.get(i).options);
                skipForm(formQuestionBeanList.get(i).answer, formQuestionBeanList.get(i).logic.form_skip_pattern, strStakeHolderId, formQuestionBeanList.get(i).options, true);
                AnswerFormData answerFormData = new AnswerFormData();
                answerFormData.question_id = formQuestionBeanList.get(i).questionId;
                // A null answer defaults to "" here. The media branches below may overwrite this
                // with the raw value, including null.
                answerFormData.question_answer = formQuestionBeanList.get(i).answer != null ? formQuestionBeanList.get(i).answer : "";
                answerFormData.question_key = formQuestionBeanList.get(i).questionKey;
                answerFormData.question_title = formQuestionBeanList.get(i).questionTitle;
                answerFormData.question_type = formQuestionBeanList.get(i).questionType;
                // Media answers keep their raw value. A non-empty value is also recorded in
                // AllAnswerImagesTable under strUID. If recording fails, the answer is cleared to
                // "".
                if (formQuestionBeanList.get(i).questionType.equalsIgnoreCase("image") || formQuestionBeanList.get(i).questionType.equalsIgnoreCase("audio") || formQuestionBeanList.get(i).questionType.equalsIgnoreCase("signature")) {
                    try {
                        answerFormData.question_answer = formQuestionBeanList.get(i).answer;
                        if (formQuestionBeanList.get(i).answer != null && !formQuestionBeanList.get(i).answer.equalsIgnoreCase("")) {
                            // Every database use first gets a writable handle again if the shared
                            // connection is closed.
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            new AllAnswerImagesTable(myDataBase).insertToTable(appSession.getUserId(),
                                    appSession.getProjectId(),
                                    appSession.getSubjectId(),
                                    strStakeHolderId,
                                    strFormId,
                                    formQuestionBeanList.get(i).questionId,
                                    formQuestionBeanList.get(i).answer, null, strUID);
                        }
                    } catch (Exception e) {
                        answerFormData.question_answer = "";
                        e.printStackTrace();
                    }
                } else if (formQuestionBeanList.get(i).questionType.equalsIgnoreCase("video") || formQuestionBeanList.get(i).questionType.equalsIgnoreCase("file")) {
                    try {
                        answerFormData.question_answer = formQuestionBeanList.get(i).answer;
                        if (formQuestionBeanList.get(i).answer != null && !formQuestionBeanList.get(i).answer.equalsIgnoreCase("")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            new AllAnswerImagesTable(myDataBase).insertToTable(appSession.getUserId(),
                                    appSession.getProjectId(),
                                    appSession.getSubjectId(),
                                    strStakeHolderId,
                                    strFormId,
                                    formQuestionBeanList.get(i).questionId,
                                    formQuestionBeanList.get(i).answer, null, strUID);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (formQuestionBeanList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    List<AnswerForm> dataList = new MultiFieldContactInfoTable(myDataBase).getAllAnswer(appSession.getUserId(),
                            appSession.getProjectId(),
                            appSession.getActivityId(),
                            appSession.getSubjectId(),
                            strFormId,
                            strStakeHolderId, formQuestionBeanList.get(i).questionId);
                    if (dataList != null) {
                        for (AnswerForm answerForm : dataList) {
                            answerFormData.multifield_answer.add(answerForm);
                        }
                        // This value is set before the parsed entries below are added, so it
                        // reflects only the table rows. If dataList is null, the default from
                        // above stays.
                        answerFormData.question_answer = new Gson().z(answerFormData.multifield_answer).toString();
                    }
                    try {
                        // Each list element is read as one JSON object per sub-question. A missing
                        // key or a parse error is logged and stops the remaining entries for this
                        // question. Entries already added are kept.
                        List<String> list = new Gson().k(formQuestionBeanList.get(i).answer, ArrayList.class);
                        if (list != null) {
                            for (int k = 0; k < list.size(); k++) {
                                JsonObject jsonObject = new Gson().k(list.get(k), JsonObject.class);
                                AnswerForm mm = new AnswerForm();
                                mm.question_id = jsonObject.y("question_id").m();
                                mm.question_key = jsonObject.y("question_key").m();
                                mm.question_title = jsonObject.y("question_title").m();
                                mm.question_type = jsonObject.y("question_type").m();
                                // Sub-field media answers follow the same rule as the top level:
                                // image, audio and signature clear to "" on failure, while video
                                // and file keep whatever was set.
                                if (mm.question_type.equalsIgnoreCase("image") || mm.question_type.equalsIgnoreCase("audio") || mm.question_type.equalsIgnoreCase("signature")) {
                                    try {
                                        mm.question_answer = jsonObject.y("question_answer").m();
                                    } catch (Exception e) {
                                        mm.question_answer = "";
                                        e.printStackTrace();
                                    }
                                } else if (mm.question_type.equalsIgnoreCase("video") || mm.question_type.equalsIgnoreCase("file")) {
                                    try {
                                        mm.question_answer = jsonObject.y("question_answer").m();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Any other sub-field type has no fallback, so a missing
                                    // "question_answer" ends parsing through the outer catch.
                                    mm.question_answer = jsonObject.y("question_answer").m();
                                }
                                answerFormData.multifield_answer.add(mm);
                            }
                        }
                        Log.e("Data", formQuestionBeanList.get(i).answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    answerFormData.question_answer = formQuestionBeanList.get(i).answer != null ? formQuestionBeanList.get(i).answer : "";
                }
                field_answer.add(answerFormData);
            }
        }
        if (strQcType != null) {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            SyncContactInfoTable syncContactInfoTable = new SyncContactInfoTable(myDataBase);
            // Both start time fields get the current timestamp. The session start date and the
            // captured coordinates are stored alongside.
            syncContactInfoTable.insertToTable(field_answer,
                    appSession.getUserId(),
                    appSession.getProjectId(),
                    appSession.getRoleId(),
                    strFormId,
                    strStakeHolderId,
                    SomaarthUtils.getCTimeStamp(),
                    "completed",
                    0,
                    strBatchId,
                    latitude,
                    longitude,
                    appSession.getActivityId(),
                    appSession.getSubjectId(),
                    startDate,
                    SomaarthUtils.getCTimeStamp());
        } else {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            SyncContactInfoTable syncContactInfoTable = new SyncContactInfoTable(myDataBase);
            syncContactInfoTable.insertToTable(field_answer,
                    appSession.getUserId(),
                    appSession.getProjectId(),
                    appSession.getRoleId(),
                    strFormId,
                    strStakeHolderId,
                    SomaarthUtils.getCTimeStamp(),
                    "completed",
                    0,
                    strBatchId,
                    latitude,
                    longitude,
                    appSession.getActivityId(),
                    appSession.getSubjectId(),
                    startDate,
                    SomaarthUtils.getCTimeStamp());
        }
        // The form-list status is updated only after the answers are inserted. An exception from
        // the insert leaves the status unchanged.
        updateFormList("completed");
        setStakeholderDetail(field_answer);
        StakeHolderListModel stakeHolderListModel = null;
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            // If this lookup fails, stakeHolderListModel stays null and is still passed to the
            // follow-up and tracking generators.
            stakeHolderListModel = new PendingStakeHolderListTable(myDataBase).getOnePendingStakeHoldersBy(strStakeHolderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FollowUpConfigurationModel FollowUpConfigurationModel = null;
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            // This table is built from the context rather than the shared database handle.
            FollowUpConfigurationModel = new FollowUpConfigurationTable(mContext).getFollowUpConfigurationDataByFormId(appSession.getUserId(),
                    appSession.getProjectId(),
                    appSession.getActivityId(),
                    appSession.getSubjectId(),
                    strFormId);
            if (FollowUpConfigurationModel != null) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // A follow-up is generated only when it has not been stopped for this stakeholder
                if (new StopFollowUpTable(myDataBase).getStopFollowUpbyReferId(appSession.getUserId(),
                        appSession.getSubjectId(),
                        strStakeHolderId,
                        FollowUpConfigurationModel.form_id, strFormId) == null) {
                    new GenerateFollowUpFormUtils(mContext, myDataBase).generateFollowUp(appSession.getProjectId(),
                            appSession.getActivityId(),
                            appSession.getSubjectId(), stakeHolderListModel, FollowUpConfigurationModel);
                }
            }
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            // Tracking is generated whenever a setting exists for this form, independent of the
            // follow-up check above.
            TrackingSettingModel trackingSettingModel = new TrackingActiveDeactiveSettingTable(myDataBase).getTrackingSettingByFormId(appSession.getUserId(), appSession.getRoleId(), strFormId);
            if (trackingSettingModel != null) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                new GenerateTrackingFormUtils(mContext, myDataBase).generateTracking(appSession.getProjectId(),
                        appSession.getActivityId(),
                        appSession.getSubjectId(), appSession.getProjectRoleId(), stakeHolderListModel, strFormId);
            }

            if (FollowUpConfigurationModel != null && trackingSettingModel != null) {
                // Both follow-up and tracking were generated; confirm after a short delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, getString(R.string.your_data_has_been_saved), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(ContactInfoAllQuestionWiseActivity.this, FormConfirmationActivity.class);
                        startActivityForResult(intent, 6);
                        // The activity finishes right after starting the confirmation screen, so
                        // returning does not reopen this form.
                        finish();
                    }
                }, 500);
            } else {
                Toast.makeText(mContext, getString(R.string.your_data_has_been_saved), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(ContactInfoAllQuestionWiseActivity.this, FormConfirmationActivity.class);
                startActivityForResult(intent, 6);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites the stakeholder's detail rows from the new answers. It reuses form_id and location
     * from the detail already stored for this stakeholder.
     */
    private void setStakeholderDetail(List<AnswerFormData> field_answer) {
        StakeholderModel stakeholderModel = null;
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        stakeholderModel = new StakeholderViewDetailTable(myDataBase).getStakeholderViewDetailByStakeholder(appSession.getUserId(),
                appSession.getRoleId(), strStakeHolderId);
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
        try {
            // Reading fields of stakeholderModel happens inside the try, so a missing stored
            // detail is logged and the save continues.
            stakeholderViewDetailTable.insertToTable(field_answer, appSession.getUserId(), "", strStakeHolderId,
                    stakeholderModel.form_id, stakeholderModel.locationId, stakeholderModel.locationName, appSession.getUserLanguageId(), appSession.getRoleId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
