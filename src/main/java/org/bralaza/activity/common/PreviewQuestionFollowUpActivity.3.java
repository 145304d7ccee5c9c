package org.bralaza.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.d_2;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.activity.collector.FormConfirmationActivity;
import org.bralaza.database.AllAnswerImagesTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FollowUpConfigurationTable;
import org.bralaza.database.FollowUpMultifieldAnswerTable;
import org.bralaza.database.FollowUpSettingTable;
import org.bralaza.database.GenerateFollowUpTable;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.database.StopFollowUpTable;
import org.bralaza.database.SyncFollowUpTable;
import org.bralaza.database.TrackingActiveDeactiveSettingTable;
import org.bralaza.location.LocationResult;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FollowStopModel;
import org.bralaza.model.FollowUpConfigurationModel;
import org.bralaza.model.FollowUpFormSettingModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.GenerateFollowUpModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.GenerateTrackingFormUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;

public class PreviewQuestionFollowUpActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private Activity mContext;
    private String latitude, longitude;
    private String strActivityId, strStakeHolderId, strProjectId, strSubjectId, strFormId, startDate, strBatchId;
    private SQLiteDatabase myDatabase;
    private AppSession appSession;
    private String strGenerateId,strQcType;

    /**
     * Builds one AnswerFormData per question and stores the set in the follow-up sync table as
     * "completed". For role "9" it then updates generated and stopped follow-ups and tracking
     * forms, and finally opens the confirmation screen. An empty list still stores an empty answer
     * set.
     */
    private void setOfflineDataStudyForm(List<FormQuestionDbModel> list) {

        List<AnswerFormData> answerForm = new ArrayList<>();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                AnswerFormData data = new AnswerFormData();
                data.question_id = list.get(i).questionId;
                data.question_answer = list.get(i).answer != null ? list.get(i).answer : "";
                data.question_key = list.get(i).questionKey;
                data.question_title = list.get(i).questionTitle;
                data.question_type = list.get(i).questionType;


                // Image, audio and signature answers go to the final else branch. Video and file
                // take the same image-table update but keep their answer when the update throws.
                if (!list.get(i).questionType.equalsIgnoreCase("image") && !list.get(i).questionType.equalsIgnoreCase("audio") && !list.get(i).questionType.equalsIgnoreCase("signature")) {
                    if (list.get(i).questionType.equalsIgnoreCase("video") || list.get(i).questionType.equalsIgnoreCase("file")) {
                        try {
                            // Here the raw answer replaces the "" default set above, so a null
                            // answer stays null for video and file.
                            data.question_answer = list.get(i).answer;
                            if (list.get(i).answer != null && !list.get(i).answer.equalsIgnoreCase("")) {
                                // Every database step reopens the shared handle when it is not
                                // open. A step that finds it closed then does not fail on a closed
                                // connection.
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                AllAnswerImagesTable table = new AllAnswerImagesTable(myDatabase);
                                // The stored media answer is written to the image table, keyed by
                                // user, stakeholder, question and generate id.
                                table.updateAns(appSession.getUserId(), strStakeHolderId, list.get(i).questionId, list.get(i).answer,strGenerateId);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (list.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        FollowUpMultifieldAnswerTable table = new FollowUpMultifieldAnswerTable(myDatabase);
                        // Project, activity and subject here come from the session, while form,
                        // stakeholder and generate id come from this screen.
                        List<AnswerForm> answerForms = table.getAllAnswer(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, strStakeHolderId, list.get(i).questionId, strGenerateId);
                        if (answerForms != null) {
                            for (AnswerForm answerForm1 : answerForms) {
                                data.multifield_answer.add(answerForm1);
                            }
                            // question_answer is set here from the table rows only. Entries
                            // appended by the loop below do not change it.
                            data.question_answer = (new Gson().z(data.multifield_answer)).toString();
                        }

                        // Any failure in this block is only logged, including a missing field or a
                        // non-list answer. Entries appended before the failure stay in
                        // multifield_answer.
                        try {
                            List<String> jsonObjects = (new Gson()).k(list.get(i).answer, ArrayList.class);
                            if (jsonObjects != null) {
                                for (int j = 0; j < jsonObjects.size(); j++) {
                                    JsonObject jsonObject = (new Gson()).k(jsonObjects.get(j), JsonObject.class);
                                    AnswerForm answerForm1 = new AnswerForm();

                                    answerForm1.question_id = jsonObject.y("question_id").m();
                                    answerForm1.question_key = jsonObject.y("question_key").m();
                                    answerForm1.question_title = jsonObject.y("question_title").m();
                                    answerForm1.question_type = jsonObject.y("question_type").m();
                                    // For image, audio and signature, a failed read of
                                    // question_answer leaves "". For video and file it stays
                                    // unset. For other types the failure ends the whole loop.
                                    if (answerForm1.question_type.equalsIgnoreCase("image") || answerForm1.question_type.equalsIgnoreCase("audio") || answerForm1.question_type.equalsIgnoreCase("signature")) {
                                        try {
                                            answerForm1.question_answer = jsonObject.y("question_answer").m();
                                        } catch (Exception e) {
                                            answerForm1.question_answer = "";
                                            e.printStackTrace();
                                        }
                                    } else if (answerForm1.question_type.equalsIgnoreCase("video") || answerForm1.question_type.equalsIgnoreCase("file")) {
                                        try {
                                            answerForm1.question_answer = jsonObject.y("question_answer").m();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        answerForm1.question_answer = jsonObject.y("question_answer").m();
                                    }
                                    data.multifield_answer.add(answerForm1);
                                }
                            }

                            Log.e("Data", list.get(i).answer);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        data.question_answer = list.get(i).answer != null ? list.get(i).answer : "";
                    }
                } else {
                    try {
                        // As with video and file, a null answer stays null here. Only a failed
                        // image-table update clears it to "".
                        data.question_answer = list.get(i).answer;
                        if (list.get(i).answer != null && !list.get(i).answer.equalsIgnoreCase("")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllAnswerImagesTable table = new AllAnswerImagesTable(myDatabase);
                            table.updateAns(appSession.getUserId(), strStakeHolderId, list.get(i).questionId, list.get(i).answer,strGenerateId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        data.question_answer = "";
                    }
                }
                answerForm.add(data);
            }

        }

        if(strQcType!=null){

        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        SyncFollowUpTable syncTableActivity = new SyncFollowUpTable(myDatabase);
        syncTableActivity.insertToTable(answerForm, appSession.getUserId(), strProjectId, appSession.getRoleId(), strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(), "completed", 0, strBatchId, latitude, longitude, strActivityId, strSubjectId, startDate, SomaarthUtils.getCTimeStamp(),strGenerateId);
        updateFormList("completed");

        }
        else {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            SyncFollowUpTable syncTableActivity = new SyncFollowUpTable(myDatabase);
            syncTableActivity.insertToTable(answerForm, appSession.getUserId(), strProjectId, appSession.getRoleId(), strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(), "completed", 0, strBatchId, latitude, longitude, strActivityId, strSubjectId, startDate, SomaarthUtils.getCTimeStamp(), strGenerateId);
            updateFormList("completed");

        }
        // Only role id "9" runs follow-up generation, stop records and tracking. Other roles only
        // save the answers.
        if (appSession.getRoleId().equalsIgnoreCase("9")) {

            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                GenerateFollowUpTable table = new GenerateFollowUpTable(myDatabase);
                // Marks the follow-up identified by strGenerateId with status "1" before any new
                // follow-ups are derived from this submission.
                table.updateStatusGeneratedFollowUp(appSession.getUserId(), strStakeHolderId, strGenerateId, "1");
            } catch (Exception e) {
                e.printStackTrace();
            }

            List<FollowUpFormSettingModel> list1 = new ArrayList<>();
            try {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpSettingTable table = new FollowUpSettingTable(myDatabase);
                // If this lookup throws, list1 stays empty and no follow-up setting is matched
                // below.
                list1 = table.getFollowUpFormSetting(appSession.getUserId(), strSubjectId, strFormId);

            }
            catch (Exception e) {
                e.printStackTrace();
            }

            for (FormQuestionDbModel model : list) {
                for (FollowUpFormSettingModel followUpModel : list1) {
                    // A setting fires only when three things match: its question_id equals this
                    // question, the given answer equals an option's value, and the setting's
                    // option_id equals that option's key. All three checks ignore case.
                    if (followUpModel.question_id != null && followUpModel.question_id.equalsIgnoreCase(model.questionId)) {
                        if (model.options != null && model.options.size() > 0) {
                            for (OptionsModel optionsModel : model.options) {
                                if (model.answer != null && model.answer.equalsIgnoreCase(optionsModel.value) && followUpModel.option_id.equalsIgnoreCase(optionsModel.key)) {
                                    if (followUpModel.followup_action != null && followUpModel.followup_action.equalsIgnoreCase("1")) {
                                        try {

                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            GenerateFollowUpTable table = new GenerateFollowUpTable(myDatabase);
                                            // Marks generated follow-ups for the current form as
                                            // passed, keyed by stakeholder and strFormId rather
                                            // than by generate id.
                                            table.updatePassedGeneratedFollowUp(appSession.getUserId(), strStakeHolderId, strFormId, "1");

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        FollowUpConfigurationModel vmodel = new FollowUpConfigurationModel();
                                        FollowUpConfigurationModel configurationModel = new FollowUpConfigurationModel();
                                        try {

                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            FollowUpConfigurationTable table = new FollowUpConfigurationTable(myDatabase);
                                            // vmodel holds the configuration of the follow-up form
                                            // that the setting points to. It supplies the interval
                                            // and allowed days used below.
                                            vmodel = table.getFollowUpConfigurationData(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, followUpModel.followup_form_id);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        GenerateFollowUpModel generateFollowUpModel = new GenerateFollowUpModel();
                                        try {

                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                            generateFollowUpModel = generateFollowUpTable.getGenerateFollowUpByFormId(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strStakeHolderId, followUpModel.followup_form_id);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {

                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            FollowUpConfigurationTable table = new FollowUpConfigurationTable(myDatabase);
                                            // If generateFollowUpModel is null, reading form_id
                                            // throws inside this try. configurationModel then
                                            // stays the empty model created above.
                                            configurationModel = table.getFollowUpConfigurationData(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, generateFollowUpModel.form_id);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // A fresh follow-up row with count "1" is built only when
                                        // no generated follow-up with a start date exists yet for
                                        // the target form. Otherwise the existing row goes to
                                        // generatedPassedSwitch. If allowed_days or interval_type
                                        // is not a number, parseInt throws and the outer catch
                                        // skips the insert.
                                        if (generateFollowUpModel == null || generateFollowUpModel.start_date == null || vmodel == null) {
                                            try {
                                                GenerateFollowUpModel followUpModel1 = new GenerateFollowUpModel();
                                                followUpModel1.count_no = "1";
                                                followUpModel1.status = "0";
                                                followUpModel1.generateId = "";
                                                followUpModel1.start_date = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                                followUpModel1.subject = strSubjectId;
                                                followUpModel1.stakeholder_id = strStakeHolderId;
                                                // The new follow-up records the submitted form and
                                                // generate id as its reference, so it can be traced
                                                // back to this submission.
                                                followUpModel1.form_id = followUpModel.followup_form_id;
                                                followUpModel1.reference_form_id = strFormId;
                                                followUpModel1.reference_id = strGenerateId;
                                                followUpModel1.passed = "0";
                                                // For "Period" the start is pushed forward by
                                                // interval_type days and the end counts allowed_days
                                                // from that new start. For example, a start of day
                                                // 10 with interval 7 and allowed 3 gives start day
                                                // 17 and end day 20. Other types keep today as the
                                                // start.
                                                if (vmodel.followup_setting_type.equalsIgnoreCase("Period")) {
                                                    followUpModel1.start_date = CommonUtils.getAddDayDate(followUpModel1.start_date, Integer.parseInt(vmodel.interval_type));
                                                    followUpModel1.end_date = CommonUtils.getAddDayDate(followUpModel1.start_date, Integer.parseInt(vmodel.allowed_days));
                                                } else if (vmodel.followup_setting_type.equalsIgnoreCase("Date")) {
                                                    followUpModel1.end_date = CommonUtils.getAddDayDate(followUpModel1.start_date, Integer.parseInt(vmodel.allowed_days));

                                                } else {
                                                    followUpModel1.end_date = CommonUtils.getAddDayDate(followUpModel1.start_date, Integer.parseInt(vmodel.allowed_days));

                                                }
                                                try {

                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    GenerateFollowUpTable table = new GenerateFollowUpTable(myDatabase);
                                                    // Insert only if no follow-up exists for this form on the same start date
                                                    if (!table.isAlreadyExistByDate(strStakeHolderId, followUpModel1.form_id, followUpModel1.start_date)) {
                                                        table.insertSingleTable(followUpModel1, appSession.getUserId(), strProjectId, strActivityId, String.valueOf(System.currentTimeMillis()), "0");
                                                    }

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            generatedPassedSwitch(generateFollowUpModel,configurationModel);

                                        }
                                    } else if (followUpModel.followup_action != null && followUpModel.followup_action.equalsIgnoreCase("2")) {

                                        // Action "2" stores a stop record for the current form and
                                        // stakeholder, stamped with the current time in
                                        // milliseconds.
                                        FollowStopModel followStopModel = new FollowStopModel();
                                        followStopModel.created_on = String.valueOf(System.currentTimeMillis());
                                        followStopModel.stakeholder_id = strStakeHolderId;
                                        followStopModel.subject_id = strSubjectId;
                                        followStopModel.form_id = strFormId;
                                        try {

                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            StopFollowUpTable table = new StopFollowUpTable(myDatabase);
                                            table.insertTableSingle(followStopModel, appSession.getUserId(), strProjectId, strActivityId, strSubjectId, "0");

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // A matched option whose action is neither "1" nor "2"
                                        // moves on to the next option. Actions "1" and "2" fall
                                        // through to the break, so at most one action runs per
                                        // setting row.
                                        continue;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // listModel stays null if the pending stakeholder lookup throws, and it is passed on
            // as null.
            StakeHolderListModel listModel = null;
            try {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                PendingStakeHolderListTable pendingStakeHolderListTable = new PendingStakeHolderListTable(myDatabase);
                listModel = pendingStakeHolderListTable.getOnePendingStakeHoldersBy(strStakeHolderId);

            }
            catch (Exception e) {
                e.printStackTrace();
            }

            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }

            TrackingActiveDeactiveSettingTable activeDeactiveSettingTable = new TrackingActiveDeactiveSettingTable(myDatabase);
            // Tracking forms are generated only when a tracking setting exists for this user, role
            // and form.
            if (activeDeactiveSettingTable.getTrackingSettingByFormId(appSession.getUserId(), appSession.getRoleId(), strFormId) != null) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                GenerateTrackingFormUtils generateTrackingFormUtils = new GenerateTrackingFormUtils(mContext, myDatabase);
                generateTrackingFormUtils.generateTracking(strProjectId, strActivityId, strSubjectId, appSession.getProjectRoleId(), listModel, strFormId);
            }
        }

        // The toast and confirmation screen run for every role once all database work above has
        // finished or been caught.
        Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
        Intent i = new Intent(PreviewQuestionFollowUpActivity.this, FormConfirmationActivity.class);
        startActivityForResult(i, 6);
    }

}
