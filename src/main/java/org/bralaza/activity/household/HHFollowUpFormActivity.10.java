package org.bralaza.activity.household;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.d_2;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.database.AllAnswerImagesTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.household.SyncHHFollowupTable;
import org.bralaza.databinding.ActivityFollowUpBinding;
import org.bralaza.location.LocationResult;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;

public class HHFollowUpFormActivity extends d_2 implements View.OnClickListener,
LocationResult, LogOutTimerUtil.LogOutListener {
    private ActivityFollowUpBinding binding;
    private Activity mContext;
    private ProgressDialog progressDialogBack;
    private AppSession appSession;
    private SQLiteDatabase myDatabase;
    private String strIndividualID;
    private String strUID;
    private String strGenerateId;
    private String strBatchId;
    private String strFormId;
    private String strVillageID = "";
    private String strSiteID = "";
    private String strHHID;
    private String startDate = "";
    private String latitude, longitude;
    private String strProjectId = "";

    /**
     * Shows a "Please wait.." dialog, then waits 100 ms off the main thread.
     */
    class AsyncTaskBackQuestion extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }
    }

    class AsyncTaskPartiallySubmit extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // This task only waits 100 ms after the dialog is shown. All the saving happens in
                // onPostExecute, which runs on the main thread.
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Save the answers given so far as an incomplete record
            List<AnswerFormData> answerFormData = new ArrayList<>();
            List<FormQuestionDbModel> queryDataList = new ArrayList<>();
            queryDataList.addAll(getAllDataFromDatabase());
            if (queryDataList.size() > 0) {
                for (int i = 0; i < queryDataList.size(); i++) {
                    AnswerFormData an = new AnswerFormData();
                    an.question_id = queryDataList.get(i).questionId;
                    // A null answer is stored as "", so every saved answer is a string.
                    an.question_answer = queryDataList.get(i).answer != null ?
                            queryDataList.get(i).answer : "";
                    an.question_key = queryDataList.get(i).questionKey;
                    an.question_title = queryDataList.get(i).questionTitle;
                    an.question_type = queryDataList.get(i).questionType;
                    answerFormData.add(an);
                    // Only these four types, matched in any letter case, also get a row in
                    // AllAnswerImagesTable, and only when the answer is non-empty.
                    if (queryDataList.get(i).questionType.equalsIgnoreCase("signature")
                            || queryDataList.get(i).questionType.equalsIgnoreCase("image")
                            || queryDataList.get(i).questionType.equalsIgnoreCase("audio")
                            || queryDataList.get(i).questionType.equalsIgnoreCase("video")) {
                        if (an.question_answer != null && !an.question_answer.equalsIgnoreCase("")) {
                            // The shared connection may have been closed elsewhere, so reopen it
                            // before writing.
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            new AllAnswerImagesTable(myDatabase).insertToTable(appSession.getUserId(), strProjectId, strVillageID, strIndividualID,
                                    strFormId, queryDataList.get(i).questionId, queryDataList.get(i).answer, strGenerateId, strUID);
                        }
                    }
                }
            }
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }

            // The record is saved as "incomplete" with 0. The two timestamps are taken at save
            // time, and startDate is kept as it was.
            new SyncHHFollowupTable(myDatabase).insertToTable(answerFormData, appSession.getUserId(), strProjectId,
                    appSession.getRoleId(), strFormId, strIndividualID, SomaarthUtils.getCTimeStamp(), "incomplete", 0, strBatchId,
                    latitude, longitude, strSiteID, strVillageID, startDate, SomaarthUtils.getCTimeStamp(), strGenerateId, strHHID);

            Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
            // The dialog is dismissed before finish(), so it does not outlive the activity.
            if (progressDialogBack != null)
                progressDialogBack.dismiss();
            finish();
        }
    }

    class AsyncLoadDataFirst extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // callApi() runs on the main thread after the 100 ms wait.
            callApi();
            // The progress bar is hidden 1000 ms later, however callApi() turned out.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (binding.pbFollowUpForm != null)
                        binding.pbFollowUpForm.setVisibility(View.GONE);

                }
            }, 1000);
        }
    }
}
