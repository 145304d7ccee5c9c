package org.bralaza.activity.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.google.gson.JsonObject;

import j.b;
import j.d_2;
import j.l;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.CollectorActivitySubjectTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.GenerateTrackingTable;
import org.bralaza.database.TrackingConfigurationTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.database.TrackingQuestionWiseTable;
import org.bralaza.database.TrackingStakeHolderTable;
import org.bralaza.location.LocationResult;
import org.bralaza.model.GenerateTrackingModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.model.StakeHolderTrackingDetailsModel;
import org.bralaza.model.TrackingProjData;
import org.bralaza.model.TrackingStakeHolderModel;
import org.bralaza.serviceModel.ActivitySubjectListModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.webservice.ApiExecutor;
import org.bralaza.webservice.ApiResponse;
import org.bralaza.webservice.ServiceConstant;
import org.bralaza.webservice.TrackingResponse;

public class LoginActivity extends Activity implements View.OnClickListener, LocationResult {
    /**
     * Delays in milliseconds for Handler.postDelayed. They are static, so every instance shares
     * them.
     */
    private static long DOWNLOADTIME = 1500;
    private static long DOWNLOADTIMESV = 3000;
    private AppSession appSession;
    private Context mContext;
    private Intent intent;
    /**
     * Multiplier for DOWNLOADTIME. In this method it is only read, so the role "9" wait stays at 1
     * × 1500 ms.
     */
    private int count = 1;
    private List<TrackingProjData.SubjectData> trackingSubjectList;

    /**
     * Fills the local tracking tables for the signed-in user, then opens DashboardFirstActivity.
     * The first pass covers the activity subjects stored for this user and role. The second pass
     * covers trackingSubjectList through apiGetStakeHolderTrackingSv. Navigation waits on a fixed
     * timer, and each network callback writes its own rows.
     */
    private void navigateToNext(ProgressDialog progressDialog1) {
        List<ActivitySubjectListModel> activitySubjectlst = new ArrayList<>();
        // If reading the local subject table throws, the list stays empty. The else branch then
        // closes the handle and still continues to navigation.
        try {
            CollectorActivitySubjectTable caS = new CollectorActivitySubjectTable(mContext);
            activitySubjectlst.addAll(caS.getActivitySubjectList(appSession.getUserId(), appSession.getRoleId()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean isLast = false;
        // Every callback in the first loop shares this one handle. Because the loop closes it
        // after the last subject, each callback checks isOpen and fetches a new writable handle
        // before it writes.
        DbHelper dbInstance = DbHelper.getInstanceDC(mContext);
        SQLiteDatabase myDataBase = dbInstance.getWritableDatabase();
        if (activitySubjectlst.size() > 0) {
            for (
                    final ActivitySubjectListModel analysisReturnData : activitySubjectlst) {
                // A subject counts as last when indexOf places it at the final index. That flag
                // decides when myDataBase is closed.
                if (activitySubjectlst.indexOf(analysisReturnData) == activitySubjectlst.size() - 1) {
                    isLast = true;
                }

                // This body carries only the subject id when it is handed to the first two
                // requests. The same object later gets user, role and project role keys added at
                // 142.
                JsonObject jsonObject = new JsonObject();
                jsonObject.v(ServiceConstant.SUBJECT_ID, analysisReturnData.study_subject_id);
                ApiExecutor.getApiService(mContext).apiGetTrackingSettingOnSubject(jsonObject).B0(new d_2<ApiResponse>() {
                    @Override
                    public void onResponse(b<ApiResponse> call, l<ApiResponse> response) {

                        try {
                            SQLiteDatabase database = myDataBase;
                            if (response != null && response.a() != null) {
                                ApiResponse apiResponse = response.a();
                                // Tracking settings are stored only when the list is non-empty. A
                                // null or empty list leaves the configuration table untouched.
                                if (apiResponse != null && apiResponse.trackingSetting != null && apiResponse.trackingSetting.size() > 0) {
                                    try {
                                        // The shared handle may already be closed, so a fresh
                                        // writable one is taken from DbHelper.
                                        if (!database.isOpen()) {

                                            DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                            database = dbHelper.getWritableDatabase();
                                        }
                                        TrackingConfigurationTable trackingConfigurationTable = new TrackingConfigurationTable(database);
                                        trackingConfigurationTable.insertIntoTable(apiResponse.trackingSetting, appSession.getUserId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(b<ApiResponse> call, Throwable t) {

                    }
                });
                ApiExecutor.getApiService(mContext).apiGetTrackingQuestionType(jsonObject).B0(new d_2<ApiResponse>() {
                    @Override
                    public void onResponse(b<ApiResponse> call, l<ApiResponse> response) {
                        try {
                            SQLiteDatabase database = myDataBase;
                            if (response != null && response.a() != null) {
                                ApiResponse apiResponse = response.a();

                                // Unlike the settings call, this one accepts any non-null
                                // configuration data, including an empty one, and passes it to the
                                // table.
                                if (apiResponse != null && apiResponse.tracking_configuration_data != null) {
                                    try {
                                        if (!database.isOpen()) {

                                            DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                            database = dbHelper.getWritableDatabase();
                                        }
                                        TrackingQuestionWiseTable trckingQ = new TrackingQuestionWiseTable(database);
                                        trckingQ.insertToTable(apiResponse.tracking_configuration_data, appSession.getUserId());

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(b<ApiResponse> call, Throwable t) {

                    }
                });

                // These keys go onto the same JsonObject already given to the two requests above.
                // The stakeholder request needs user, role and project role on top of the subject
                // id.
                jsonObject.v(ServiceConstant.USER_ID, appSession.getUserId());
                jsonObject.v(ServiceConstant.ROLE_ID, appSession.getRoleId());
                jsonObject.v(ServiceConstant.PROJECT_ROLE_ID, analysisReturnData.project_role_id);
                Log.e("Generate Tracking:: ", "Done1");
                ApiExecutor.getApiService(mContext).apiGetStakeHoldersTracking(jsonObject).B0(new d_2<TrackingResponse>() {
                    @Override
                    public void onResponse(b<TrackingResponse> call, l<TrackingResponse> response) {
                        try {
                            SQLiteDatabase database = myDataBase;
                            if (response != null) {
                                Log.e("Generate Tracking:: ", "Done2");
                                if (response.a() != null) {
                                    TrackingResponse apiResponse = response.a();
                                    if (apiResponse != null && apiResponse.trackingSetting != null) {

                                        // Each stakeholder entry is written twice: once as a raw
                                        // stakeholder row, and once as a GenerateTrackingModel
                                        // row. If the first insert fails, the failure is only
                                        // logged and the second write still happens.
                                        for (TrackingResponse trackingStakeHolders : apiResponse.trackingSetting) {
                                            try {
                                                if (!database.isOpen()) {
                                                    DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                    database = dbHelper.getWritableDatabase();
                                                }
                                                TrackingStakeHolderTable trackingStakeHolderTable = new TrackingStakeHolderTable(database);
                                                trackingStakeHolderTable.insertToTable(trackingStakeHolders.tracking_settings_data,
                                                        appSession.getUserId(), analysisReturnData.project_id, analysisReturnData.activity,
                                                        analysisReturnData.study_subject_id, appSession.getRoleId());

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            Log.e("Generate Tracking:: ", "Done3");
                                            // The subject, project and activity stored in the
                                            // model come from the server entry. The insert call
                                            // below also receives the local subject's project_id
                                            // and activity.
                                            GenerateTrackingModel generateTrackingModel = new GenerateTrackingModel();
                                            generateTrackingModel.subject = trackingStakeHolders.tracking_settings_data.subject;
                                            generateTrackingModel.user_id = appSession.getUserId();
                                            generateTrackingModel.role_id = appSession.getRoleId();
                                            generateTrackingModel.project_id = trackingStakeHolders.tracking_settings_data.project_id;
                                            generateTrackingModel.activity_id = trackingStakeHolders.tracking_settings_data.activity;
                                            generateTrackingModel.user_type = appSession.getUserRoleName();
                                            generateTrackingModel.subject_id = trackingStakeHolders.tracking_settings_data.subject;

                                            generateTrackingModel.stakeholder_id = trackingStakeHolders.tracking_settings_data.stakeholder_id;
                                            generateTrackingModel.stakeholder_nid = trackingStakeHolders.tracking_settings_data.stakeholder_nid;
                                            generateTrackingModel.superVisorId = "";
                                            generateTrackingModel.collector_id = trackingStakeHolders.tracking_settings_data.collector_id;

                                            generateTrackingModel.inactive_based_on = trackingStakeHolders.tracking_settings_data.inactive_based_on;
                                            generateTrackingModel.form_id = trackingStakeHolders.tracking_settings_data.form_id;
                                            generateTrackingModel.schedule_date = trackingStakeHolders.tracking_settings_data.stakeholder_nid;
                                            generateTrackingModel.submission_date = trackingStakeHolders.tracking_settings_data.submission_date;

                                            generateTrackingModel.start_date = trackingStakeHolders.tracking_settings_data.start_date;
                                            generateTrackingModel.end_date = trackingStakeHolders.tracking_settings_data.end_date;
                                            generateTrackingModel.form_status = trackingStakeHolders.tracking_settings_data.form_status;
                                            generateTrackingModel.missed_status = trackingStakeHolders.tracking_settings_data.missed_status;
                                            generateTrackingModel.created_on = trackingStakeHolders.tracking_settings_data.created_on;

                                            generateTrackingModel.form_name = trackingStakeHolders.tracking_settings_data.form_name;
                                            generateTrackingModel.form_key = trackingStakeHolders.tracking_settings_data.form_key;
                                            generateTrackingModel.form_description = trackingStakeHolders.tracking_settings_data.form_description;
                                            generateTrackingModel.form_type = trackingStakeHolders.tracking_settings_data.form_type;
                                            generateTrackingModel.project_role_type = trackingStakeHolders.tracking_settings_data.project_role_type;

                                            generateTrackingModel.form_question_type = trackingStakeHolders.tracking_settings_data.form_question_type;
                                            // This overrides the form_status copied a few lines
                                            // above, so every generated row is stored as active.
                                            generateTrackingModel.form_status = "active";

                                            try {
                                                if (!database.isOpen()) {
                                                    DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                    database = dbHelper.getWritableDatabase();
                                                }
                                                GenerateTrackingTable generateTrackingTable = new GenerateTrackingTable(database);
                                                generateTrackingTable.insertSingleTable(generateTrackingModel,
                                                        appSession.getUserId(), analysisReturnData.project_id, analysisReturnData.activity, "1");

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }


                                            // Called once per stakeholder entry, after both local
                                            // writes for that entry have been tried.
                                            callApiToGetTrackingDetailsAns(trackingStakeHolders.tracking_settings_data);
                                        }

                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("Generate Tracking:: ", "Done4");
                        }
                    }

                    @Override
                    public void onFailure(b<TrackingResponse> call, Throwable t) {
                        t.printStackTrace();
                        Log.e("Generate Tracking:: ", "Done5");

                    }
                });
                // Only the iteration for the last subject closes the handle. Callbacks from any
                // iteration that find it closed reopen it themselves.
                if (isLast && myDataBase.isOpen()) {
                    myDataBase.close();
                }
            }
        } else {
            // With no local subjects there is nothing to wait for. The handle is closed and the
            // method goes straight to the second pass.
            isLast = true;
            if (myDataBase.isOpen()) {
                myDataBase.close();
            }
        }
        if (isLast) {

            // Reset so that the second loop can mark its own last subject, which the return at 383
            // depends on.
            isLast = false;
            // A second handle, shared by all apiGetStakeHolderTrackingSv callbacks. Only the
            // callback of the last subject closes it.
            SQLiteDatabase myDataBase1 = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            if (trackingSubjectList != null && trackingSubjectList.size() > 0) {

                for (final TrackingProjData.SubjectData analysisReturnData : trackingSubjectList
                ) {
                    if (trackingSubjectList.indexOf(analysisReturnData) == trackingSubjectList.size() - 1) {
                        isLast = true;
                    }
                    JsonObject jsonObject = new JsonObject();

                    jsonObject.v("user_id", appSession.getUserId());
                    jsonObject.v("role_id", appSession.getRoleId());
                    jsonObject.v("subject_id", analysisReturnData.study_subject_id);
                    // The anonymous class needs an effectively final copy because isLast keeps
                    // changing in the loop. Each callback keeps the value that was in effect when
                    // its request was built.
                    boolean finalIsLast = isLast;
                    ApiExecutor.getApiService(mContext).apiGetStakeHolderTrackingSv(jsonObject).B0(new d_2<ApiResponse>() {
                        @Override
                        public void onResponse(b<ApiResponse> call, l<ApiResponse> response) {
                            try {
                                SQLiteDatabase database = myDataBase1;
                                if (response != null) {
                                    // The QC stakeholder list is stored only when responseCode is
                                    // "200", compared ignoring case. The loop below still runs on
                                    // tracking_stakeholder_sv no matter what the code is.
                                    if(response.a() != null && response.a().responseCode.equalsIgnoreCase("200")){
                                        setQCStakeholderList(response.a().tracking_stakeholder_sv,analysisReturnData.project_id,
                                                analysisReturnData.activity_id,analysisReturnData.study_subject_id);
                                    }
                                    for (StakeHolderListModel itemModel : response.a().tracking_stakeholder_sv) {
                                        if (itemModel.tracking_detail != null && itemModel.tracking_detail.size() > 0) {
                                            // Collects question models for every tracking_detail
                                            // entry of this stakeholder. The list is not reset per
                                            // entry, so each insert at 355 receives all the
                                            // questions gathered so far for this stakeholder.
                                            List<QuestionDetailsModel> questionDetailsModels = new ArrayList<>();
                                            for (StakeHolderTrackingDetailsModel qsData : itemModel.tracking_detail) {
                                                TrackingStakeHolderModel trackingStakeHolderModel = new TrackingStakeHolderModel();
                                                trackingStakeHolderModel.stakeholder_id = qsData.stakeholder_id;
                                                // tracking_id is stored as stakeholder_nid. Later
                                                // code uses it to tie answers to this tracking
                                                // record.
                                                trackingStakeHolderModel.stakeholder_nid = qsData.tracking_id;
                                                trackingStakeHolderModel.form_id = qsData.tracking_form_id;
                                                trackingStakeHolderModel.subject = analysisReturnData.study_subject_id;
                                                trackingStakeHolderModel.project_id = analysisReturnData.project_id;
                                                trackingStakeHolderModel.activity = analysisReturnData.activity_id;
                                                trackingStakeHolderModel.form_name = qsData.form_name;
                                                trackingStakeHolderModel.editableStatus = itemModel.tracking_form_status;
                                                try {
                                                    if (!database.isOpen()) {
                                                        DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                        database = dbHelper.getWritableDatabase();
                                                    }
                                                    TrackingStakeHolderTable trackingStakeHolderTable = new TrackingStakeHolderTable(database);
                                                    trackingStakeHolderTable.insertToTable(trackingStakeHolderModel, appSession.getUserId(), analysisReturnData.project_id, analysisReturnData.activity_id, analysisReturnData.study_subject_id, appSession.getRoleId());
                                                } catch (Exception e) {
                                                    e.printStackTrace();

                                                }

                                                // Loads the stored question templates for this form
                                                // so the server's answers can be placed on them. If
                                                // this throws, the list keeps only the earlier
                                                // entries' questions.
                                                try {
                                                    if (!database.isOpen()) {
                                                        DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                        database = dbHelper.getWritableDatabase();
                                                    }
                                                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(database);
                                                    List<QuestionDetailsModel> questionDetailsModelList = trackingQuestionAnswerTable.getAllQuestion(appSession.getUserId(), analysisReturnData.project_id, analysisReturnData.activity_id, analysisReturnData.study_subject_id
                                                            ,qsData.tracking_form_id, appSession.getUserLanguageId(), "-1");
                                                    questionDetailsModels.addAll(questionDetailsModelList);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                if (qsData.tracking_data != null) {
                                                    for (StakeHolderTrackingDetailsModel.QuestionDetails question : qsData.tracking_data) {
                                                        for (QuestionDetailsModel qDetModel : questionDetailsModels) {
                                                            // Question ids are matched ignoring case. A server
                                                            // answer whose id matches no stored question is
                                                            // dropped.
                                                            if (question.questionDetails.question_id.equalsIgnoreCase(qDetModel.basic.question_id)) {
                                                                // Plain question types take the answer string as is.
                                                                // "MultipleFields" answers have to be split across
                                                                // the sub-questions in multifield_option.
                                                                if (!question.questionDetails.question_type.equalsIgnoreCase("MultipleFields")) {
                                                                    questionDetailsModels.get(questionDetailsModels.indexOf(qDetModel)).basic.answer = question.questionDetails.answer;
                                                                } else {
                                                                    try {
                                                                        // Multiple-field answers arrive as a JSON array of question_id / question_answer pairs
                                                                        JSONArray jsonArray = new
                                                                                JSONArray(question.questionDetails.answer);
                                                                        for (QuestionDetailsModel subModel : questionDetailsModels
                                                                                .get(questionDetailsModels.indexOf(qDetModel)).multifield_option) {
                                                                            for (int k = 0; k < jsonArray.length(); k++) {
                                                                                // String.valueOf turns numeric and string JSON
                                                                                // values alike into text, so the id comparison works
                                                                                // for either form. A malformed array or a missing
                                                                                // key throws, and the catch below skips the rest of
                                                                                // that question.
                                                                                String question_id = String.valueOf(jsonArray.getJSONObject(k).get("question_id"));
                                                                                String answer = String.valueOf(jsonArray.getJSONObject(k).get("question_answer"));
                                                                                if (subModel.basic.question_id.equalsIgnoreCase(question_id)) {
                                                                                    // indexOf returns the same element held by qDetModel
                                                                                    // and subModel, so this assigns the answer to
                                                                                    // subModel's basic.answer.
                                                                                    questionDetailsModels
                                                                                            .get(questionDetailsModels.indexOf(qDetModel)).multifield_option
                                                                                            .get(questionDetailsModels.get(questionDetailsModels
                                                                                                    .indexOf(qDetModel)).multifield_option
                                                                                                    .indexOf(subModel)).basic
                                                                                            .answer = answer;
                                                                                }
                                                                            }
                                                                        }
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }

                                                try {
                                                    if (!database.isOpen()) {
                                                        DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                        database = dbHelper.getWritableDatabase();
                                                    }
                                                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(database);
                                                    // questionDetailsModels.get(0) supplies form_preview
                                                    // for the whole batch, so the first collected
                                                    // question decides it.
                                                    trackingQuestionAnswerTable.insertToTable(questionDetailsModels,
                                                            appSession.getUserId(), appSession.getRoleId(), analysisReturnData.project_id, analysisReturnData.activity_id, analysisReturnData.study_subject_id
                                                            , qsData.stakeholder_id,
                                                            appSession.getUserLanguageId(), "TC",
                                                            qsData.tracking_id,
                                                            questionDetailsModels.get(0).basic.form_preview);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        }
                                    }
                                }
                                // Closes the second handle only in the last subject's callback.
                                // Earlier callbacks leave it open for the ones still to come.
                                if (finalIsLast && myDataBase1.isOpen()) {
                                    myDataBase1.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(b<ApiResponse> call, Throwable t) {
                            t.printStackTrace();
                        }
                    });
                }
                // Navigation runs only if the second loop reached its last subject.
                if(!isLast){
                    return;
                }

                // The caller's dialog is replaced by a "Downloading.." dialog that stays up for a
                // fixed delay. It does not wait for the callbacks to finish.
                if (progressDialog1 != null && progressDialog1.isShowing()) {
                    try {
                        progressDialog1.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Role "9" gets DOWNLOADTIME multiplied by count. With count at 1 that is 1500 ms,
                // while the other roles wait DOWNLOADTIMESV, 3000 ms.
                if (appSession.getRoleId().equalsIgnoreCase("9")) {
                    final ProgressDialog progressDialog = ProgressDialog.show(mContext, "", "Downloading..");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            intent = new Intent(mContext, DashboardFirstActivity.class);
                            startActivity(intent);
                            // finishAffinity removes this activity and the ones below it in the
                            // task, so going back from the dashboard does not return to login.
                            finishAffinity();
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.successfully_logined), Toast.LENGTH_SHORT).show();

                        }
                    }, DOWNLOADTIME * count);
                } else {
                    final ProgressDialog progressDialog = ProgressDialog.show(mContext, "", "Downloading..");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            intent = new Intent(mContext, DashboardFirstActivity.class);
                            startActivity(intent);
                            finishAffinity();
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.successfully_logined), Toast.LENGTH_SHORT).show();
                        }
                    }, DOWNLOADTIMESV);
                }
            } else {
                // No tracking subjects were given. The same navigation runs with much longer
                // waits: 15000 ms for role "9" and 30000 ms for the others, which leaves time for
                // the first pass's callbacks to write.
                if (progressDialog1 != null && progressDialog1.isShowing()) {
                    try {
                        progressDialog1.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (appSession.getRoleId().equalsIgnoreCase("9")) {
                    final ProgressDialog progressDialog = ProgressDialog.show(mContext, "", "Downloading..");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            intent = new Intent(mContext, DashboardFirstActivity.class);
                            startActivity(intent);
                            finishAffinity();
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.successfully_logined), Toast.LENGTH_SHORT).show();

                        }
                    }, 15000);
                } else {
                    final ProgressDialog progressDialog = ProgressDialog.show(mContext, "", "Downloading..");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            intent = new Intent(mContext, DashboardFirstActivity.class);
                            startActivity(intent);
                            finishAffinity();
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.successfully_logined), Toast.LENGTH_SHORT).show();
                        }
                    }, 30000);
                }
            }
        }

    }

}
