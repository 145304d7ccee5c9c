package org.bralaza.activity.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import d.j.a.e_2;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.database.AllAnswerImagesTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.SyncMedicalReportTable;
import org.bralaza.location.LocationResult;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;

/**
 * Form screen whose answers are saved as medical report rows; latitude, longitude, batch, activity
 * and generate id are stored with every saved report.
 */
public class MedicalFormActivity extends e_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {
    private AppSession appSession;
    private Activity mContext;
    private String strFormId, strSubjectId, strStakeHolderId, strProjectId, strGenerateId;
    private SQLiteDatabase myDataBase;
    private String startDate;
    /**
     * Shared by both dialog-showing tasks, so only the most recently shown dialog can be dismissed
     * through this field.
     */
    private ProgressDialog progressDialogBack;
    private String latitude, longitude;
    private String strActivityId, strBatchId;
    private String strQcType;

    class AsyncTaskBackQuestion extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The only background work is a 100 ms pause.
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /*
     * Saves the current answers as an incomplete report, stores media answers separately
     * and closes the form.
     */
    class AsyncTaskPartiallySubmit extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The 100 ms pause gives the dialog from onPreExecute time to appear before the
                // database writes run on the main thread in onPostExecute.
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
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            List<AnswerFormData> openSurveyAnswers = new ArrayList<>();
            List<FormQuestionDbModel> formQuestionDbModels = new ArrayList<>();
            formQuestionDbModels.addAll(getAllDataFromDatabase());

            if (formQuestionDbModels.size() > 0) {

                for (int i = 0; i < formQuestionDbModels.size(); i++) {
                    AnswerFormData dataModel = new AnswerFormData();
                    dataModel.question_id = formQuestionDbModels.get(i).questionId;
                    // A null answer becomes an empty string, so every question still gets an entry
                    // in the saved report.
                    dataModel.question_answer = formQuestionDbModels.get(i).answer != null ? formQuestionDbModels.get(i).answer : "";
                    dataModel.question_key = formQuestionDbModels.get(i).questionKey;
                    dataModel.question_title = formQuestionDbModels.get(i).questionTitle;
                    dataModel.question_type = formQuestionDbModels.get(i).questionType;
                    openSurveyAnswers.add(dataModel);

                    // Media answers are matched case-insensitively and also stored in the images
                    // table, in addition to the report list.
                    if (formQuestionDbModels.get(i).questionType.equalsIgnoreCase("signature") || formQuestionDbModels.get(i).questionType.equalsIgnoreCase("video") ||
                            formQuestionDbModels.get(i).questionType.equalsIgnoreCase("audio") || formQuestionDbModels.get(i).questionType.equalsIgnoreCase("image") ) {
                        String text_answer = dataModel.question_answer;

                        // Empty media answers add nothing to the images table.
                        if (text_answer != null && !text_answer.equalsIgnoreCase("")) {

                            // The database may have been closed elsewhere, so it is reopened
                            // before each write.
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllAnswerImagesTable allAnswerImagesTable = new AllAnswerImagesTable(myDataBase);
                            allAnswerImagesTable.insertToTable(appSession.getUserId(), strProjectId,
                                    strSubjectId, strStakeHolderId, strFormId, formQuestionDbModels.get(i).questionId,
                                    formQuestionDbModels.get(i).answer, strGenerateId, null);
                        }
                    }


                }

            }

            if (strQcType != null) {

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                SyncMedicalReportTable surveyQCReportTable = new SyncMedicalReportTable(myDataBase);

                // Saved with status "incomplete"; the current timestamp is passed in two places,
                // while startDate keeps the form's start time.
                surveyQCReportTable.insertToTable(openSurveyAnswers, appSession.getUserId(), strProjectId, appSession.getRoleId(), strFormId
                        , strStakeHolderId, SomaarthUtils.getCTimeStamp(), "incomplete", 0, strBatchId, latitude, longitude, strActivityId, strSubjectId, startDate
                        , SomaarthUtils.getCTimeStamp(), strGenerateId);
            } else {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                SyncMedicalReportTable openSurveyInputFormAnswerTable = new SyncMedicalReportTable(myDataBase);
                openSurveyInputFormAnswerTable.insertToTable(openSurveyAnswers, appSession.getUserId(), strProjectId, appSession.getRoleId(), strFormId
                        , strStakeHolderId, SomaarthUtils.getCTimeStamp(), "incomplete", 0, strBatchId, latitude, longitude, strActivityId, strSubjectId, startDate
                        , SomaarthUtils.getCTimeStamp(), strGenerateId);
            }



            Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();

            // The form list is marked incomplete before the screen closes.
            updateFormList("incomplete");
            // Dismissed before finish() so the dialog's window is not left attached to a finishing
            // activity.
            if (progressDialogBack != null)
                progressDialogBack.dismiss();
            finish();

        }
    }

    class AsyncTaskNextQuestion extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Overwrites the shared dialog field used by the partial-submit task.
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }

    }
}
