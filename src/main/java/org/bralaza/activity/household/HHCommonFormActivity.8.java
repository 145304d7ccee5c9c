package org.bralaza.activity.household;
import android.app.ProgressDialog;
import android.content.Context;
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
import org.bralaza.database.household.SyncHHCommonFormTable;
import org.bralaza.databinding.ActivityFormBinding;
import org.bralaza.location.LocationResult;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;

public class HHCommonFormActivity extends d_2 implements LocationResult, View.OnClickListener, LogOutTimerUtil.LogOutListener {

    private Context mContext;
    private AppSession appSession;
    private SQLiteDatabase myDataBase;
    private String strFormId, strVillageId, strHHId, strProjectId, strSiteId;
    private String latitude, longitude;
    private ActivityFormBinding binding;
    private String startDate;
    private ProgressDialog progressDialogBack;
    private String strBatchId;

    /**
     * Saves the current answers as an "incomplete" record, then closes the screen. Only the 100 ms
     * sleep runs off the main thread; every database write happens in onPostExecute on the main
     * thread.
     */
    class AsyncTaskPartiallySubmit extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try{
                // The pause lets the dialog from onPreExecute draw before onPostExecute starts its
                // main-thread work.
                Thread.sleep(100);
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            List<AnswerFormData> answerList = new ArrayList<>();
            List<FormQuestionDbModel> listData = new ArrayList<>();
            listData.addAll(getAllDataFromDatabase());
            if(listData.size()>0){
                for(int i=0;i<listData.size();i++){
                    AnswerFormData data = new AnswerFormData();
                    data.question_id = listData.get(i).questionId;
                    // A null answer is stored as "" so that every question, answered or not, still
                    // gets an entry in answerList.
                    data.question_answer = listData.get(i).answer!=null ? listData.get(i).answer: "";
                    data.question_key = listData.get(i).questionKey;
                    data.question_title = listData.get(i).questionTitle;
                    data.question_type = listData.get(i).questionType;
                    answerList.add(data);

                    // media answers are also stored in the images table for upload
                    if(listData.get(i).questionType.equalsIgnoreCase("image")
                            || listData.get(i).questionType.equalsIgnoreCase("audio")
                            || listData.get(i).questionType.equalsIgnoreCase("signature")
                            || listData.get(i).questionType.equalsIgnoreCase("video")){

                        // Empty media answers are left out of the images table but remain in
                        // answerList.
                        if(listData.get(i).answer!=null && !listData.get(i).answer.equalsIgnoreCase("")){
                            if(!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllAnswerImagesTable answerImagesTable = new AllAnswerImagesTable(myDataBase);
                            answerImagesTable.insertToTable(appSession.getUserId(), strProjectId, strVillageId,
                                    strHHId, strFormId, listData.get(i).questionId, listData.get(i).answer, null, "");
                        }
                    }
                }
            }

            // Checked again here because the loop may open nothing, for example with an empty list
            // or no media answers.
            if(!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }

            SyncHHCommonFormTable syncHHCommonFormTable = new SyncHHCommonFormTable(myDataBase);
            // Both timestamps come from separate getCTimeStamp calls, so they can differ slightly.
            syncHHCommonFormTable.insertToTable(answerList, appSession.getUserId(),
                    strProjectId, appSession.getRoleId(), strFormId, strHHId, SomaarthUtils.getCTimeStamp(),
                    "incomplete", 0, strBatchId,
                    latitude, longitude, strSiteId, strVillageId, startDate,
                    SomaarthUtils.getCTimeStamp());

            Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
            updateFormList("2");
            // progressDialogBack is shared with AsyncTaskBackQuestion, so this dismisses whichever
            // dialog was shown last.
            if(progressDialogBack!=null) {
                progressDialogBack.dismiss();
            }
            // The dialog is dismissed before finish so that it is not left attached to a closing
            // window.
            finish();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }
    }

    /**
     * Hides the progress bar one second after callApi returns, whatever the outcome of that call.
     */
    class AsyncLoadDataFirst extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try{
                Thread.sleep(100);
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            callApi();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(binding.pbStudyForm!=null) {
                        binding.pbStudyForm.setVisibility(View.GONE);
                    }
                }
            },1000);
        }
    }

    /**
     * This only shows the dialog; its onPostExecute is the default one.
     */
    class AsyncTaskBackQuestion extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try{
                Thread.sleep(100);
            }catch (Exception e){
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
}
