package org.bralaza.syncdata;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import org.bralaza.AppSession;
import org.bralaza.database.ClusterStackCountTable;
import org.bralaza.database.CompletedStakeholderListTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.EligibleListTable;
import org.bralaza.database.HouseHoldLockListTable;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.database.PendingStakholderDetailsTable;
import org.bralaza.database.PotentialCaseStakeHolderListTable;
import org.bralaza.database.RefusalStakeHolderListTable;
import org.bralaza.database.TransferredInStakeholderListTable;
import org.bralaza.model.ClusterStackCountModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.servicehelperclass.WebApiConnection;
import org.bralaza.utils.AppConstant;
import org.bralaza.webservice.ApiResponse;

/**
 * Background sync task. doInBackground runs a fixed series of downloads. StakeHolderAsync replaces
 * the local copy of one stakeholder status list with the server's copy.
 */
public class TakeFromServerAsyncTask extends AsyncTask<Object, Void, Object> {

    private String msgText = "Please wait, Syncing data...";
    /**
     * The runnable reads msgText only when it runs on the UI thread. If msgText is reassigned
     * again before a posted run executes, the dialog shows the newer text.
     */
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
     * Runs on the calling thread and blocks on the network call, so call it from a worker thread.
     * mContext must be an Activity, because the progress update casts it. An unrecognised status
     * writes no list table, but the detail rows and navigation below still run.
     */
    public void StakeHolderAsync(String status, String projId, String role_type, String activityId,
                                 String subjectId, boolean isToBeNavigate) {
        String result = "";

        JsonObject jobject = new JsonObject();
        jobject.addProperty("stakeholder_status", status);
        jobject.addProperty("user_id", appSession.getUserId());
        jobject.addProperty("project_id", projId);
        jobject.addProperty("activity_id", activityId);
        jobject.addProperty("project_role_type", role_type);
        jobject.addProperty("subject_id", subjectId);
        jobject.addProperty("language_id", appSession.getUserLanguageId());

        WebApiConnection webApiClass = new WebApiConnection(mContext);
        // Set the text before posting the runnable so the dialog shows this status.
        msgText = "Downloading Stakeholder list Data for " + status + " status..";
        ((Activity) mContext).runOnUiThread(runnable);
        result = webApiClass.getServiceResponse(AppConstant.BASE_URL +
                        "api/Stackholder/stackHolderListNew", new Gson().toJson(jobject).toString(),
                "POST", false, "");

        // A null result, an unparseable body, a missing code or a code other than "200" writes
        // nothing and never navigates.
        if (result != null) {
            try {
                Log.e("Response: ", result + "");
                ApiResponse response = new Gson().fromJson(result, ApiResponse.class);
                if (response != null) {
                    if (response.responseCode != null) {
                        if (response.responseCode.equalsIgnoreCase("200")) {
                            if (response.stackholderList != null && response.stackholderList.size() > 0) {
                                // Statuses match case-insensitively. Each branch deletes the rows
                                // for this user, project, activity, subject and role before
                                // inserting, so repeated syncs replace rows instead of duplicating
                                // them.
                                if (status.equalsIgnoreCase("pending")) {
                                    try {
                                        // The handle may have been closed since its last use.
                                        // Every block reopens it from DbHelper before wrapping it
                                        // in a table object.
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        PendingStakeHolderListTable pendingListTable = new PendingStakeHolderListTable(myDataBase);
                                        pendingListTable.deleteItems(appSession.getUserId(), projId, activityId, subjectId, 1,
                                                appSession.getRoleId());
                                        pendingListTable.insertToTable(response.stackholderList, appSession.getUserId(), projId,
                                                activityId, subjectId, 1, appSession.getRoleId(), "");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Only the pending status keeps cluster counts. Each
                                    // stakeholder's count row is keyed by user, first-area
                                    // clusterId and stakeholder id. Entries with no area or a null
                                    // first clusterId get no count row.
                                    for (StakeHolderListModel listModel : response.stackholderList) {
                                        if (listModel.area != null) {
                                            if (listModel.area.size() > 0) {
                                                if (listModel.area.get(0).clusterId != null) {

                                                    // Delete and insert are in separate try blocks, so a
                                                    // failed delete still lets the insert run.
                                                    try {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        ClusterStackCountTable countTable = new ClusterStackCountTable(myDataBase);
                                                        countTable.deleteItems(appSession.getUserId(), listModel.area.get(0).clusterId, listModel.stackholder_id);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    // Only the first area is used, even when a
                                                    // stakeholder lists several.
                                                    try {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        ClusterStackCountTable countTable = new ClusterStackCountTable(myDataBase);
                                                        ClusterStackCountModel countModel = new ClusterStackCountModel();

                                                        countModel.clusterId = listModel.area.get(0).clusterId;
                                                        countModel.stackHolderId = listModel.stackholder_id;

                                                        // The status is passed as the lowercase literal, not
                                                        // the caller's status string.
                                                        countTable.insertToTable(countModel, "pending", appSession.getUserId());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }
                                    }

                                } else if (status.equalsIgnoreCase("completed")) {
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        CompletedStakeholderListTable completedStakeholderListTable = new
                                                CompletedStakeholderListTable(myDataBase);
                                        completedStakeholderListTable.deleteItems(appSession.getUserId(), projId,
                                                activityId, subjectId, 1, appSession.getRoleId());
                                        completedStakeholderListTable.insertToTable(response.stackholderList, appSession.getUserId(), projId,
                                                activityId, subjectId, 1, appSession.getRoleId(), "");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (status.equalsIgnoreCase("household_lock")) {
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        HouseHoldLockListTable houseHoldLockListTable = new
                                                HouseHoldLockListTable(myDataBase);
                                        houseHoldLockListTable.deleteItems(appSession.getUserId(), projId, activityId, subjectId,
                                                1, appSession.getRoleId());
                                        houseHoldLockListTable.insertToTable(response.stackholderList, appSession.getUserId(), projId,
                                                activityId, subjectId, 1, appSession.getRoleId(), "");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (status.equalsIgnoreCase("refusal")) {
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        RefusalStakeHolderListTable refusalStakeHolderListTable = new
                                                RefusalStakeHolderListTable(myDataBase);
                                        refusalStakeHolderListTable.deleteItems(appSession.getUserId(), projId,
                                                activityId, subjectId, 1, appSession.getRoleId());
                                        refusalStakeHolderListTable.insertToTable(response.stackholderList, appSession.getUserId(), projId,
                                                activityId, subjectId, 1, appSession.getRoleId(), "");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (status.equalsIgnoreCase("potential")) {
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        PotentialCaseStakeHolderListTable potentialCaseStakeHolderListTable = new
                                                PotentialCaseStakeHolderListTable(myDataBase);
                                        potentialCaseStakeHolderListTable.deleteItems(appSession.getUserId(), projId,
                                                activityId, subjectId, 1, appSession.getRoleId());
                                        potentialCaseStakeHolderListTable.insertToTable(response.stackholderList, appSession.getUserId(), projId,
                                                activityId, subjectId, 1, appSession.getRoleId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (status.equalsIgnoreCase("eligibility")) {
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        EligibleListTable eligibleListTable = new EligibleListTable(myDataBase);
                                        eligibleListTable.deleteItems(appSession.getUserId(), projId, activityId, subjectId, 1,
                                                appSession.getRoleId());
                                        eligibleListTable.insertToTable(response.stackholderList, appSession.getUserId(), projId,
                                                activityId, subjectId, 1, appSession.getRoleId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (status.equalsIgnoreCase("transfer_in")) {
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        TransferredInStakeholderListTable transferredListTable = new
                                                TransferredInStakeholderListTable(myDataBase);
                                        // Unlike the other tables, this delete takes the role but
                                        // not the literal 1, and the insert takes neither.
                                        transferredListTable.deleteItems(appSession.getUserId(), projId, activityId, subjectId,
                                                appSession.getRoleId());
                                        transferredListTable.insertToTable(response.stackholderList, appSession.getUserId(), projId,
                                                activityId, subjectId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Runs for every status, not only pending. Each stakeholder's
                                // detail rows are replaced by stakeholder id. The first area's
                                // clusterName is stored, or "" when there is no area. Each entry
                                // has its own try, so one failing entry does not stop the rest.
                                for (int i = 0; i < response.stackholderList.size(); i++) {
                                    try {
                                        if (response.stackholderList.get(i).area != null &&
                                                response.stackholderList.get(i).area.size() > 0) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            PendingStakholderDetailsTable pendingStakholderDetailsTable = new
                                                    PendingStakholderDetailsTable(myDataBase);
                                            pendingStakholderDetailsTable.deleteItems(response.stackholderList.get(i).stackholder_id);
                                            pendingStakholderDetailsTable.insertToTable(response.stackholderList.get(i).stackholder_detail,
                                                    response.stackholderList.get(i).stackholder_id, response.stackholderList.get(i).area.get(0).clusterName);
                                        } else {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            PendingStakholderDetailsTable pendingStakholderDetailsTable = new
                                                    PendingStakholderDetailsTable(myDataBase);
                                            pendingStakholderDetailsTable.deleteItems(response.stackholderList.get(i).stackholder_id);
                                            pendingStakholderDetailsTable.insertToTable(response.stackholderList.get(i).stackholder_detail,
                                                    response.stackholderList.get(i).stackholder_id, "");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Runs only after all detail rows above have been written.
                                for (int i = 0; i < response.stackholderList.size(); i++) {
                                    setStakeholderDetail(response.stackholderList.get(i));
                                }

                                // Navigation needs both isToBeNavigate and a role id of "9". The
                                // log line is written for any role.
                                if (isToBeNavigate) {
                                    if (appSession.getRoleId().equalsIgnoreCase("9")) {
                                        navigateToNext();
                                    }
                                    Log.e("Navigation: ", "5");
                                }
                            } else {
                                // An empty or null list on a "200" response navigates the same way
                                // as a filled one.
                                if (isToBeNavigate) {
                                    if (appSession.getRoleId().equalsIgnoreCase("9")) {
                                        navigateToNext();
                                    }
                                    Log.e("Navigation: ", "5");
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any parse or processing failure is only printed, and the method returns
                // normally.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        // getRoleId() must not be null here, or this comparison throws before any download starts.
        if (appSession.getRoleId().equalsIgnoreCase("9")) {
            // The four calls share one try, so an exception in one skips the calls after it.
            try {
                getAllMedical();
                callApiGetFollowUpDcOffline();
                callApiGetDcOffline();
                callApiGetImageAns();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                getAllMedical();
                callApiGetFollowUpDcOffline();
                callApiGetDcOffline();
                callApiGetImageAns();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // These two calls run outside the try, so they run even when an earlier call failed.
            // An exception from them is not caught in this method.
            getSvTrackingConfiguration();
            getQCDBService();
        }
        return null;
    }




}
