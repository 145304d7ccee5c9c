package org.bralaza.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import org.bralaza.database.CompletedStakeholderListTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FollowUpConfigurationTable;
import org.bralaza.database.GenerateTrackingTable;
import org.bralaza.database.MultiFieldTrackingQuestionAnswerTable;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.database.StopFollowUpTable;
import org.bralaza.database.SyncTrackingFormTable;
import org.bralaza.database.TrackingActiveDeactiveSettingTable;
import org.bralaza.database.TrackingStakeHolderStatusTable;
import org.bralaza.database.TrackingStakeHolderTable;
import org.bralaza.databinding.ActivityPreviewQuestionsBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.location.LocationResult;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FollowUpConfigurationModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.TrackingSettingModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.GenerateFollowUpFormUtils;
import org.bralaza.utils.GenerateTrackingFormUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;

/**
 * Preview screen for a tracking form's questions. It lets each stored answer be marked correct or
 * incorrect and writes the completed form to the local sync tables.
 */
public class PreviewQuestionTrackingActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {
    private ActivityPreviewQuestionsBinding binding;
    private Activity mContext;
    private AppSession appSession;
    private String strQcType, strFormId, strProjectId, strActivityId, startDate, latitude, longitude, strBatchId, strSubjectId, strStakeHolderId;
    private SQLiteDatabase myDatabase;
    private GetViewOnType getViewOnType;
    private ViewGroup viewGroup;
    private String strGenerateId, strGenerateSchedule;

    private void setHeader() {
        binding.llHeader.tvHeader.setText(R.string.form);
        binding.llProj.setBackgroundColor(androidx.core.content.a.d(mContext, R.color.solid_pink));
        binding.tvId.setTextColor(androidx.core.content.a.d(mContext, R.color.white));
        binding.tvProjectName.setTextColor(androidx.core.content.a.d(mContext, R.color.white));
    }

    private void setListeners() {
        binding.tvSubmitPartially.setOnClickListener(this);
        binding.tvQuestionTitle.setOnClickListener(this);
        binding.llHeader.ivBack.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);
        binding.tvBackQuestion.setOnClickListener(this);
        binding.tvInstruction.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvInst.setTypeface(CommonUtils.setFontText(mContext));
        binding.rbIncorrect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only once questions are loaded and a view group is current. questionPointer
                // must index arlDBQuestionsList.
                if (arlDBQuestionsList.size() > 0 && getViewOnType.getCurrentSelectedViewGroup() != null) {
                    try {
                        // MultipleFields questions keep their inputs in viewMultiList, not
                        // viewGroup. Marking incorrect re-enables them so the collector can edit.
                        if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                            for (View v1 : viewMultiList) {
                                v1.setEnabled(true);
                            }
                        } else {
                            if (viewGroup != null && viewGroup.getChildCount() > 0) {
                                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                                    viewGroup.getChildAt(i).setEnabled(true);
                                }
                            }
                            // For single-field questions the children are enabled first, so the
                            // reset shows up in editable views.
                            getViewOnType.resetAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        binding.rbCorrect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arlDBQuestionsList.size() > 0 && getViewOnType.getCurrentSelectedViewGroup() != null) {
                    try {
                        if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                            // The stored answer is a JSON array. Entry i is written into the view
                            // at index i, so the array order must match viewMultiList. If the
                            // array has more entries than there are views, get(i) throws; the
                            // catch below then leaves the fields enabled.
                            List<?> list = new Gson().k(arlDBQuestionsList.get(questionPointer).answer, ArrayList.class);
                            for (int i = 0; i < list.size(); i++) {
                                AnswerForm answerForm = new Gson().k(list.get(i).toString(), AnswerForm.class);
                                if (viewMultiList.get(i) instanceof EditText) {
                                    ((EditText) viewMultiList.get(i)).setText(answerForm.question_answer);
                                }
                            }
                            // Fields are disabled only after every stored value is restored, which
                            // keeps the accepted answer read-only.
                            for (View v1 : viewMultiList) {
                                v1.setEnabled(false);
                            }
                        } else {
                            if (viewGroup != null && viewGroup.getChildCount() > 0) {
                                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                                    viewGroup.getChildAt(i).setEnabled(true);
                                }
                            }
                            // The previous answer is put back into the current views, which stay
                            // enabled.
                            getViewOnType.setPreviousAnswerAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Questions in display order; questionPointer is the index of the one shown.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private int questionPointer = 0;

    /**
     * Turns the previewed questions into AnswerFormData and stores them as one "completed" row in
     * SyncTrackingFormTable. It then updates the status tables, generates any follow-up or
     * tracking forms, and opens FormConfirmationActivity after 500 ms. An empty list still writes
     * a row with no answers.
     */
    private void setOfflineDataStudyForm(List<FormQuestionDbModel> arl) {
        List<AnswerFormData> arlAnswerData = new ArrayList<>();
        if (arl.size() > 0) {
            for (int i = 0; i < arl.size(); i++) {
                AnswerFormData answerData = new AnswerFormData();
                answerData.question_id = arl.get(i).questionId;
                // A null answer becomes "" here. The media branches below overwrite this with the
                // raw value, which may be null.
                answerData.question_answer = arl.get(i).answer != null ? arl.get(i).answer : "";
                answerData.question_key = arl.get(i).questionKey;
                answerData.question_title = arl.get(i).questionTitle;
                answerData.question_type = arl.get(i).questionType;
                // A non-empty media answer is also recorded in AllAnswerImagesTable, keyed by
                // user, stakeholder, question and strGenerateId. If that fails, image, audio and
                // signature answers are cleared to "". Video and file answers keep their value.
                if (arl.get(i).questionType.equalsIgnoreCase("image") || arl.get(i).questionType.equalsIgnoreCase("audio")
                        || arl.get(i).questionType.equalsIgnoreCase("signature")) {
                    try {
                        answerData.question_answer = arl.get(i).answer;
                        if (arl.get(i).answer != null && !arl.get(i).answer.equalsIgnoreCase("")) {
                            // Before each table use, myDatabase is reopened through DbHelper if
                            // something closed it.
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper
                                        .getInstanceDC(mContext)
                                        .getWritableDatabase();
                            }
                            new AllAnswerImagesTable(myDatabase).updateAns(appSession.getUserId(),strStakeHolderId,arl.get(i).questionId,arl.get(i).answer,strGenerateId);
                        }
                    } catch (Exception e) {
                        answerData.question_answer = "";
                        e.printStackTrace();
                    }
                } else if (arl.get(i).questionType.equalsIgnoreCase("video") || arl.get(i).questionType.equalsIgnoreCase("file")) {
                    try {
                        answerData.question_answer = arl.get(i).answer;
                        if (arl.get(i).answer != null && !arl.get(i).answer.equalsIgnoreCase("")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper
                                        .getInstanceDC(mContext)
                                        .getWritableDatabase();
                            }
                            new AllAnswerImagesTable(myDatabase).updateAns(appSession.getUserId(),strStakeHolderId,arl.get(i).questionId,arl.get(i).answer,strGenerateId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (arl.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper
                                .getInstanceDC(mContext)
                                .getWritableDatabase();
                    }
                    // Answers from MultiFieldTrackingQuestionAnswerTable are added first, and
                    // question_answer is serialized from them at this point. Entries parsed from
                    // the stored answer below are added to multifield_answer afterwards, so they
                    // never reach question_answer. If this list is null, question_answer keeps the
                    // value set above.
                    List<AnswerForm> list = new MultiFieldTrackingQuestionAnswerTable(myDatabase).getAllAnswer(appSession.getUserId(),
                            appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(),
                            strFormId, strStakeHolderId, arl.get(i).questionId,strGenerateId);
                    if (list != null) {
                        for (AnswerForm answerForm : list) {
                            answerData.multifield_answer.add(answerForm);
                        }
                        answerData.question_answer = new Gson().z(answerData.multifield_answer).toString();
                    }
                    try {
                        // Each array element is a JSON string, parsed again into a JsonObject. A
                        // failure on one entry stops the loop but keeps the entries already added.
                        List<String> strList = new Gson().k(arl.get(i).answer, ArrayList.class);
                        if (strList != null) {
                            for (int j = 0; j < strList.size(); j++) {
                                JsonObject jsonObj = new Gson().k(strList.get(j), JsonObject.class);
                                AnswerForm answerForm = new AnswerForm();
                                answerForm.question_id = jsonObj.y("question_id").m();
                                answerForm.question_key = jsonObj.y("question_key").m();
                                answerForm.question_title = jsonObj.y("question_title").m();
                                answerForm.question_type = jsonObj.y("question_type").m();
                                if (answerForm.question_type.equalsIgnoreCase("image") || answerForm.question_type.equalsIgnoreCase("audio")
                                        || answerForm.question_type.equalsIgnoreCase("signature")) {
                                    try {
                                        answerForm.question_answer = jsonObj.y("question_answer").m();
                                    } catch (Exception e) {
                                        answerForm.question_answer = "";
                                        e.printStackTrace();
                                    }
                                } else if (answerForm.question_type.equalsIgnoreCase("video") || answerForm.question_type.equalsIgnoreCase("file")) {
                                    try {
                                        answerForm.question_answer = jsonObj.y("question_answer").m();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    answerForm.question_answer = jsonObj.y("question_answer").m();
                                }
                                answerData.multifield_answer.add(answerForm);
                            }
                        }
                        Log.e("Data", arl.get(i).answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    answerData.question_answer = arl.get(i).answer != null ? arl.get(i).answer : "";
                }
                arlAnswerData.add(answerData);
            }
        }
        if (strQcType != null) {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper
                        .getInstanceDC(mContext)
                        .getWritableDatabase();
            }
            // The row is saved as "completed" with flag 0. The current timestamp fills both time
            // fields, and startDate is kept separately.
            new SyncTrackingFormTable(myDatabase).insertToTable(arlAnswerData, appSession.getUserId(), strProjectId
                    , appSession.getRoleId(), strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(), "completed", 0, strBatchId, latitude, longitude, strActivityId, strSubjectId, startDate, SomaarthUtils.getCTimeStamp(),strGenerateId);
        } else {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper
                        .getInstanceDC(mContext)
                        .getWritableDatabase();
            }
            new SyncTrackingFormTable(myDatabase).insertToTable(arlAnswerData, appSession.getUserId(), strProjectId
                    , appSession.getRoleId(), strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(), "completed", 0, strBatchId, latitude, longitude, strActivityId, strSubjectId, startDate, SomaarthUtils.getCTimeStamp(),strGenerateId);
        }

        updateFormList("completed");
        // Only role "9" updates the stakeholder status, GenerateTracking and TrackingStakeHolder
        // tables. Each update has its own try, so one failure does not skip the others.
        if (appSession.getRoleId().equalsIgnoreCase("9")) {
            // update stakeHolderStatus
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper
                            .getInstanceDC(mContext)
                            .getWritableDatabase();
                }
                new TrackingStakeHolderStatusTable(mContext, myDatabase).updateStatusActiveDeactive(appSession.getUserId(), strStakeHolderId, strFormId, "completed");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // update GenerateTracking Table
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper
                            .getInstanceDC(mContext)
                            .getWritableDatabase();
                }
                new GenerateTrackingTable(myDatabase).updateStatusSchedule(appSession.getUserId(),strProjectId,strActivityId,
                        strSubjectId,strStakeHolderId,"completed","1",strFormId,strGenerateSchedule);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // update TrackingStakeHolderTable table
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper
                            .getInstanceDC(mContext)
                            .getWritableDatabase();
                }
                new TrackingStakeHolderTable(myDatabase).updateStatus(appSession.getUserId(),strProjectId,strActivityId,
                        strSubjectId,strStakeHolderId,"completed","1",strFormId);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // The stakeholder is looked up in the pending list first, then in the completed list. It
        // can still be null when it reaches the generators below.
        StakeHolderListModel model = null;
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper
                        .getInstanceDC(mContext)
                        .getWritableDatabase();
            }
            // An exception here leaves model null, which triggers the completed-list lookup.
            model = new PendingStakeHolderListTable(myDatabase).getOnePendingStakeHoldersBy(strStakeHolderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (model == null) {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper
                        .getInstanceDC(mContext)
                        .getWritableDatabase();
            }
            model = new CompletedStakeholderListTable(myDatabase).getOneCompletedStakeHoldersById(strStakeHolderId);
        }
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper
                        .getInstanceDC(mContext)
                        .getWritableDatabase();
            }
            // A follow-up is generated only when this form has a follow-up configuration and no
            // stop-follow-up record matches this stakeholder, the configured form and this form.
            FollowUpConfigurationModel followUpConfigurationModel = new FollowUpConfigurationTable(mContext).getFollowUpConfigurationDataByFormId(appSession.getUserId(),
                    strProjectId, strActivityId, strSubjectId, strFormId);
            if (followUpConfigurationModel != null) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper
                            .getInstanceDC(mContext)
                            .getWritableDatabase();
                }
                if (new StopFollowUpTable(myDatabase).getStopFollowUpbyReferId(appSession.getUserId(),
                        strSubjectId, strStakeHolderId, followUpConfigurationModel.form_id, strFormId) == null) {
                    new GenerateFollowUpFormUtils(mContext, myDatabase).generateFollowUp(strProjectId, strActivityId, strSubjectId, model,
                            followUpConfigurationModel);
                }
            }
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper
                        .getInstanceDC(mContext)
                        .getWritableDatabase();
            }
            // Tracking forms are generated when a tracking setting exists for this user, role and
            // form.
            TrackingSettingModel trackingSettingModel = new TrackingActiveDeactiveSettingTable(myDatabase).getTrackingSettingByFormId(appSession.getUserId(),
                    appSession.getRoleId(), strFormId);
            if (trackingSettingModel != null) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper
                            .getInstanceDC(mContext)
                            .getWritableDatabase();
                }
                new GenerateTrackingFormUtils(mContext, myDatabase).generateTracking(strProjectId, strActivityId, strSubjectId,
                        appSession.getProjectRoleId(), model, strFormId);
            }
            // Both paths show the same toast, start FormConfirmationActivity with request code 6,
            // and finish this screen. The 500 ms delay comes after the generation calls above. An
            // exception anywhere in this try skips the navigation entirely.
            if (followUpConfigurationModel != null || trackingSettingModel != null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext,"Your data has been saved", Toast.LENGTH_SHORT).show();
                        Intent formConfirmIntent = new Intent(mContext, FormConfirmationActivity.class);
                        startActivityForResult(formConfirmIntent, 6);
                        finish();
                    }
                }, 500);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext,"Your data has been saved", Toast.LENGTH_SHORT).show();
                        Intent formConfirmIntent = new Intent(mContext, FormConfirmationActivity.class);
                        startActivityForResult(formConfirmIntent, 6);
                        finish();
                    }
                }, 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Input views of the current MultipleFields question, in field order. They are indexed in step
     * with the stored answer array.
     */
    private List<View> viewMultiList = new ArrayList<>();
}
