package org.bralaza.syncdata;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.database.CollectorActivitySubjectTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.GenerateTrackingTable;
import org.bralaza.database.TrackingConfigurationTable;
import org.bralaza.database.TrackingQuestionWiseTable;
import org.bralaza.database.TrackingStakeHolderStatusTable;
import org.bralaza.database.TrackingStakeHolderTable;
import org.bralaza.model.GenerateTrackingModel;
import org.bralaza.model.TrackingProjData;
import org.bralaza.serviceModel.ActivitySubjectListModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.servicehelperclass.WebApiConnection;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.CommonUtils;
import org.bralaza.webservice.ApiResponse;
import org.bralaza.webservice.ServiceConstant;
import org.bralaza.webservice.TrackingResponse;

/**
 * Sync task. For role "9" it downloads tracking settings, configuration and stakeholder tracking
 * data for each assigned activity subject. For role "10" it downloads stakeholder verification
 * data for each subject in trackingSubjectList. mContext must be an Activity, because every
 * progress update casts it to one.
 */
public class TakeFromServerAsyncTask extends AsyncTask<Object, Void, Object> {
    private List<TrackingProjData.SubjectData> trackingSubjectList;
    private boolean isSvTrackLast = false;
    private boolean isSvTrackDataLast = false;
    private boolean isSvTrackDetailsLast = false;
    /**
     * The background code writes this field and the UI runnable reads it. The dialog shows
     * whatever msgText holds when the runnable actually runs, which may already be a later
     * message.
     */
    private String msgText = "Please wait, Syncing data...";
    // Shows the current msgText on the progress dialog (posted to the UI thread)
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            progressDialog.setMessage(msgText);
        }
    };
    private Context mContext;
    private AppSession appSession;
    private SQLiteDatabase myDataBase;

    /**
     * Runs the download steps in order and writes each result into local tables. A failed or null
     * response only skips that step; the next request still goes out. Exceptions are logged and
     * never thrown to the caller.
     */
    private void navigateToNext() {
        List<ActivitySubjectListModel> assignActivitySubjectList = new ArrayList<>();

        try {
            // Before every table write the handle is checked again, and a closed database is
            // reopened through DbHelper rather than used.
            if (!myDataBase.isOpen()) {
                DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                myDataBase = dbHelper.getWritableDatabase();
            }
            // If this query throws, the list stays empty and the role "9" branch does no work.
            assignActivitySubjectList.addAll(new CollectorActivitySubjectTable(myDataBase).getActivitySubjectList(appSession.getUserId(), appSession.getRoleId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays true when the role is not "9" or the assigned list is empty. The role "10" branch
        // below therefore runs whenever the role is "10".
        boolean isLast = true;
        if (appSession.getRoleId().equalsIgnoreCase("9")) {
            if (assignActivitySubjectList != null && assignActivitySubjectList.size() > 0) {
                isLast = false;
                for (ActivitySubjectListModel assignActivity : assignActivitySubjectList) {
                    // Flips isLast back to true on the final subject. Once set, it stays true for
                    // the rest of the loop.
                    if (assignActivitySubjectList.indexOf(assignActivity) == assignActivitySubjectList.size() - 1) {
                        isLast = true;
                    }
                    // The first two requests send only SUBJECT_ID. USER_ID, ROLE_ID and
                    // PROJECT_ROLE_ID are added to this same object just before the stakeholder
                    // request. Moving those additions earlier would change the first two request
                    // bodies.
                    JsonObject jObject = new JsonObject();
                    jObject.v(ServiceConstant.SUBJECT_ID, assignActivity.study_subject_id);

                    // One connection object serves all three requests for this subject.
                    WebApiConnection webApiConnection = new WebApiConnection(mContext);
                    String response = null;

                    msgText = "Downloading Tracking Setting Data..";
                    ((Activity) mContext).runOnUiThread(runnable);

                    response = webApiConnection.getServiceResponse(AppConstant.BASE_URL + "api/Offline/get_subject_based_tracking_setting", new Gson().z(jObject).toString(), "POST", false, "");
                    if (response != null) {
                        try {
                            Log.e("Response: ", response);
                            ApiResponse apiResponse = new Gson().k(response, ApiResponse.class);
                            if (apiResponse != null) {
                                // Nothing is written when the setting list is null or empty.
                                // Existing rows stay as they are.
                                if (apiResponse.trackingSetting != null && apiResponse.trackingSetting.size() > 0) {
                                    if (!myDataBase.isOpen()) {
                                        DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                        myDataBase = dbHelper.getWritableDatabase();
                                    }
                                    TrackingConfigurationTable trackingTable = new TrackingConfigurationTable(myDataBase);
                                    trackingTable.insertIntoTable(apiResponse.trackingSetting, appSession.getUserId());

                                }

                            }

                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }

                    }

                    msgText = "Downloading Tracking Configuration Data..";
                    ((Activity) mContext).runOnUiThread(runnable);

                    response = webApiConnection.getServiceResponse(AppConstant.BASE_URL + "api/Offline/get_tracking_configuration_data", new Gson().z(jObject).toString(), "POST", false, "");

                    if (response != null) {
                        Log.e("Response: ", response);
                        try {
                            ApiResponse apiResponse = new Gson().k(response, ApiResponse.class);
                            if (apiResponse != null) {
                                // Only a null check is made here. An empty configuration list is
                                // still handed to the table.
                                if (apiResponse.tracking_configuration_data != null) {
                                    if (!myDataBase.isOpen()) {
                                        DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                        myDataBase = dbHelper.getWritableDatabase();
                                    }
                                    TrackingQuestionWiseTable trackingTable = new TrackingQuestionWiseTable(myDataBase);
                                    trackingTable.insertToTable(apiResponse.tracking_configuration_data, appSession.getUserId());
                                }

                            }


                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }

                    }

                    // tracking stakeholder list

                    jObject.v(ServiceConstant.USER_ID, appSession.getUserId());
                    jObject.v(ServiceConstant.ROLE_ID, appSession.getRoleId());
                    jObject.v(ServiceConstant.PROJECT_ROLE_ID, assignActivity.project_role_id);

                    // This third request runs even when the first two returned null or failed.
                    msgText = "Downloading Stakeholder Data for tracking..";
                    ((Activity) mContext).runOnUiThread(runnable);

                    response = webApiConnection.getServiceResponse(AppConstant.BASE_URL + "api/Offline/get_all_stakeholder_with_tracking_data_new", new Gson().z(jObject).toString(), "POST", false, "");

                    if (response != null) {
                        Log.e("Response: ", response);
                        try {
                            TrackingResponse apiResponse = new Gson().k(response, TrackingResponse.class);
                            Log.e("Generate Tracking:: ", "Done2");
                            if (apiResponse != null) {
                                if (apiResponse.trackingSetting != null && apiResponse.trackingSetting.size() > 0) {
                                    // For each entry there are four steps: stakeholder row, status
                                    // row, generated tracking row, then the details request. The
                                    // table writes each have their own catch, so one failing does
                                    // not skip the others.
                                    for (TrackingResponse trackingResponse : apiResponse.trackingSetting) {
                                        try {
                                            if (trackingResponse.tracking_settings_data != null) {
                                                if (!myDataBase.isOpen()) {
                                                    DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                    myDataBase = dbHelper.getWritableDatabase();
                                                }

                                                TrackingStakeHolderTable stakeHolderTable = new TrackingStakeHolderTable(myDataBase);
                                                stakeHolderTable.insertToTable(trackingResponse.tracking_settings_data, appSession.getUserId(), assignActivity.project_id, assignActivity.activity, assignActivity.study_subject_id, appSession.getRoleId());

                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // The status row is written only when node data is
                                        // present, whether or not settings data is.
                                        if (trackingResponse.tracking_node_data != null) {
                                            Log.e("Position::", String.valueOf(apiResponse.trackingSetting.indexOf(trackingResponse)));
                                            try {
                                                if (!myDataBase.isOpen()) {
                                                    DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                    myDataBase = dbHelper.getWritableDatabase();
                                                }

                                                TrackingStakeHolderStatusTable stakeHolderTable = new TrackingStakeHolderStatusTable(mContext, myDataBase);
                                                stakeHolderTable.insertToTable(appSession.getUserId(), appSession.getRoleId(), appSession.getUserRoleName(), trackingResponse.tracking_node_data.project_id, trackingResponse.tracking_node_data.activity_id, trackingResponse.tracking_node_data.subject_id, trackingResponse.tracking_settings_data.project_role_type, trackingResponse.tracking_node_data.stake_holder_id, trackingResponse.tracking_node_data.tracking_form_id, trackingResponse.tracking_node_data.tracking_form_status, trackingResponse.tracking_node_data.start_date, trackingResponse.tracking_node_data.end_date,trackingResponse.tracking_node_data.created_date, trackingResponse.tracking_node_data.id, "1");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        // Building the model sits outside its own try. An
                                        // exception here reaches the outer handler and ends the
                                        // loop for the remaining entries.
                                        if (trackingResponse.tracking_settings_data != null) {
                                            Log.e("Generate Tracking:: ", "Done3");

                                            GenerateTrackingModel mTrackingModel = new GenerateTrackingModel();
                                            mTrackingModel.generate_id = trackingResponse.tracking_settings_data.id;

                                            mTrackingModel.subject = trackingResponse.tracking_settings_data.subject;
                                            mTrackingModel.user_id = appSession.getUserId();
                                            mTrackingModel.role_id = appSession.getRoleId();
                                            mTrackingModel.project_id = trackingResponse.tracking_settings_data.project_id;
                                            mTrackingModel.activity_id = trackingResponse.tracking_settings_data.activity;
                                            mTrackingModel.user_type = appSession.getUserRoleName();
                                            mTrackingModel.subject_id = trackingResponse.tracking_settings_data.subject;
                                            mTrackingModel.stakeholder_id = trackingResponse.tracking_settings_data.stakeholder_id;

                                            mTrackingModel.stakeholder_nid = trackingResponse.tracking_settings_data.stakeholder_nid;

                                            // Always empty for rows generated in this step.
                                            mTrackingModel.superVisorId = "";
                                            mTrackingModel.collector_id = trackingResponse.tracking_settings_data.collector_id;
                                            mTrackingModel.inactive_based_on = trackingResponse.tracking_settings_data.inactive_based_on;
                                            mTrackingModel.form_id = trackingResponse.tracking_settings_data.form_id;
                                            // Dates go through CommonUtils.getDateFormat.
                                            // submission_date is formatted only when present, so a
                                            // null or "" value is stored as "".
                                            mTrackingModel.schedule_date = CommonUtils.getDateFormat(trackingResponse.tracking_settings_data.schedule_date);


                                            if (trackingResponse.tracking_settings_data.submission_date != null && !trackingResponse.tracking_settings_data.submission_date.equalsIgnoreCase("")) {
                                                mTrackingModel.submission_date = CommonUtils.getDateFormat(trackingResponse.tracking_settings_data.submission_date);
                                            } else {
                                                mTrackingModel.submission_date = "";
                                            }

                                            mTrackingModel.start_date = CommonUtils.getDateFormat(trackingResponse.tracking_settings_data.start_date);
                                            mTrackingModel.end_date = CommonUtils.getDateFormat(trackingResponse.tracking_settings_data.end_date);

                                            // This raw status is replaced by the text mapping
                                            // below before the row is written.
                                            mTrackingModel.form_status = trackingResponse.tracking_settings_data.form_status;
                                            mTrackingModel.missed_status = trackingResponse.tracking_settings_data.missed_status;
                                            mTrackingModel.created_on = trackingResponse.tracking_settings_data.created_on;
                                            mTrackingModel.form_name = trackingResponse.tracking_settings_data.form_name;
                                            mTrackingModel.form_key = trackingResponse.tracking_settings_data.form_key;
                                            mTrackingModel.form_description = trackingResponse.tracking_settings_data.form_description;
                                            mTrackingModel.form_type = trackingResponse.tracking_settings_data.form_type;
                                            mTrackingModel.project_role_type = trackingResponse.tracking_settings_data.project_role_type;

                                            mTrackingModel.form_question_type = trackingResponse.tracking_settings_data.form_question_type;


                                            // Maps "1" to "active" and "2" to "completed".
                                            // Anything else, including null, becomes "deactive".
                                            if (trackingResponse.tracking_settings_data.form_status != null && trackingResponse.tracking_settings_data.form_status.equalsIgnoreCase("1")) {
                                                mTrackingModel.form_status = "active";
                                            } else if (trackingResponse.tracking_settings_data.form_status != null && trackingResponse.tracking_settings_data.form_status.equalsIgnoreCase("2")) {
                                                mTrackingModel.form_status = "completed";
                                            } else {
                                                mTrackingModel.form_status = "deactive";
                                            }

                                            try {
                                                if (!myDataBase.isOpen()) {
                                                    DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                    myDataBase = dbHelper.getWritableDatabase();
                                                }

                                                GenerateTrackingTable generateTrackingTable = new GenerateTrackingTable(myDataBase);
                                                // The project and activity ids come from the
                                                // assigned activity subject, not from the settings
                                                // data copied into the model above.
                                                generateTrackingTable.insertSingleTable(mTrackingModel, appSession.getUserId(), assignActivity.project_id, assignActivity.activity, "1");

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }

                                        try {
                                            if (trackingResponse.tracking_settings_data != null) {
                                                // true only for the final entry of trackingSetting.
                                                // Every earlier entry passes false.
                                                if (apiResponse.trackingSetting.indexOf(trackingResponse) == apiResponse.trackingSetting.size() - 1) {
                                                    callApiToGetTrackingDetailsAns(trackingResponse.tracking_settings_data, true);
                                                } else {
                                                    callApiToGetTrackingDetailsAns(trackingResponse.tracking_settings_data, false);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }

                            }


                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            Log.e("Generate Tracking:: ", "Done4");
                        }
                    }
                }

            }
        }
        // Entered only when isLast is true and the role is "10".
        if (isLast && appSession.getRoleId().equalsIgnoreCase("10")) {
            if (trackingSubjectList != null && trackingSubjectList.size() > 0) {
                // Becomes true on the final subject and is then passed to each getTrackingDetailSV
                // call.
                boolean isLastSubject = false;
                for (TrackingProjData.SubjectData subjectData : trackingSubjectList) {
                    if (trackingSubjectList.indexOf(subjectData) == trackingSubjectList.size() - 1) {
                        isLastSubject = true;
                    }
                    JsonObject jObject = new JsonObject();
                    jObject.v("user_id", appSession.getUserId());
                    jObject.v("role_id", appSession.getRoleId());
                    jObject.v("subject_id", subjectData.study_subject_id);

                    String response = new WebApiConnection(mContext).getServiceResponse(AppConstant.BASE_URL + "api/Form/get_all_stakeholder_verification", new Gson().z(jObject).toString(), "POST", false, "");
                    if (response != null) {
                        try {
                            Log.e("Response: ", response);
                            ApiResponse apiResponse = new Gson().k(response, ApiResponse.class);
                            // The QC stakeholder list is stored only when responseCode is "200".
                            if (apiResponse != null && apiResponse.responseCode != null && apiResponse.responseCode.equalsIgnoreCase("200")) {
                                setQCStakeholderList(apiResponse.tracking_stakeholder_sv, subjectData.project_id, subjectData.activity_id, subjectData.study_subject_id);
                            }
                            // This loop runs whatever the responseCode was. A null apiResponse or
                            // null list throws and is caught below, which skips this subject.
                            if (apiResponse.tracking_stakeholder_sv.size() > 0) {
                                for (StakeHolderListModel stakeHolder : apiResponse.tracking_stakeholder_sv) {
                                    // isSvTrackLast marks the last stakeholder of this subject.
                                    // These flags are instance fields and are never reset here, so
                                    // they carry over to later subjects.
                                    if (apiResponse.tracking_stakeholder_sv.indexOf(stakeHolder) == apiResponse.tracking_stakeholder_sv.size() - 1) {
                                        isSvTrackLast = true;
                                    }
                                    getTrackingDetailSV(isLastSubject, stakeHolder, subjectData);
                                }
                            } else {
                                // With no stakeholders, all three completion flags are set at
                                // once, since no detail calls will follow.
                                isSvTrackLast = true;
                                isSvTrackDetailsLast = true;
                                isSvTrackDataLast = true;
                                if (isLastSubject && isSvTrackLast && isSvTrackDetailsLast && isSvTrackDataLast) {
                                    appSession.getRoleId().equalsIgnoreCase("9");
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


}
