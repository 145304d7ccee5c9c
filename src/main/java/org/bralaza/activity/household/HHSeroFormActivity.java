package org.bralaza.activity.household;

import android.content.Intent;
import android.view.View;

import java.util.List;
import org.bralaza.activity.collector.StudyFormActivity;
import org.bralaza.database.household.HHSeroFormTable;
import org.bralaza.database.household.HHSeroGenerateTable;
import org.bralaza.database.household.SyncSeroFormTable;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.utils.SomaarthUtils;

/**
 * Question-wise sero survey form of one household member, opened from HHSeroFormListActivity.
 * The rows live in the sero form table, keyed by site, village, household, member and generated
 * id; a completed form goes to the sero sync table and marks the member's generated sero record
 * done, so the list shows it as completed.
 */
public class HHSeroFormActivity extends StudyFormActivity {

    private String strSiteID, strVillageID, strHHID, strIndividualID, strHeaderValue;

    @Override
    protected void getIntentValues() {
        super.getIntentValues();
        Intent in = getIntent();
        strSiteID = in.getStringExtra("hh_site_id");
        strVillageID = in.getStringExtra("hh_village_id");
        strHHID = in.getStringExtra("hh_id");
        strIndividualID = in.getStringExtra("hh_individual_Id");
        strGenerateId = in.getStringExtra("hh_generate_id");
        strHeaderValue = in.getStringExtra("header_value");
    }

    @Override
    protected void getIds() {
        super.getIds();
        binding.tvProjectName.setText(strHeaderValue);
        binding.tvId.setText("HH: " + strHHID + "\nID: " + strIndividualID);
        binding.tvId.setVisibility(strHHID != null ? View.VISIBLE : View.GONE);
    }

    @Override
    protected List<FormQuestionDbModel> getStoredQuestions() {
        return new HHSeroFormTable(db()).getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strSiteID, strVillageID,
                strFormId, appSession.getUserLanguageId(), strIndividualID, strGenerateId, strHHID);
    }

    /** Through the helper, so each question comes with its logic, which the sero table's insert reads. */
    @Override
    protected List<QuestionDetailsModel> getFormQuestions() {
        return new HHSeroFormTable(mContext).getAllQuestion(appSession.getUserId(), strProjectId, "-1", "-1", strFormId,
                appSession.getUserLanguageId(), "-1", "-1");
    }

    @Override
    protected void insertFormQuestions(List<QuestionDetailsModel> listForm) {
        new HHSeroFormTable(db()).insertToTable(listForm, appSession.getUserId(), appSession.getRoleId(), strProjectId, strSiteID, strVillageID,
                strIndividualID, appSession.getUserLanguageId(), "QC1", listForm.get(0).basic.form_preview, strGenerateId, strHHID);
    }

    @Override
    protected int getSavedPointer() {
        return new HHSeroFormTable(db()).getLastQuesNo(appSession.getUserId(), strFormId, appSession.getUserLanguageId(), strIndividualID, strGenerateId, strHHID);
    }

    @Override
    protected void saveAnswer(FormQuestionDbModel question, int pointer) {
        new HHSeroFormTable(db()).submitAnswerByQuestion(appSession.getUserId(), question.questionId, question.answer, question.isAnswer, "1",
                strFormId, appSession.getUserLanguageId(), 0, pointer, strIndividualID, startDate, strGenerateId, strHHID);
    }

    @Override
    protected void insertSyncRow(List<AnswerFormData> answers, String fillStatus) {
        new SyncSeroFormTable(db()).insertToTable(answers, appSession.getUserId(), strProjectId, appSession.getRoleId(), strFormId, strIndividualID,
                SomaarthUtils.getCTimeStamp(), fillStatus, fillStatus.equals("completed") ? 1 : 0, strBatchId, latitude, longitude, strSiteID, strVillageID,
                startDate, SomaarthUtils.getCTimeStamp(), strGenerateId, strHHID);
    }

    /** Status "1" takes the generated sero record off the pending ("0") list. */
    @Override
    protected void updateFormStatus(String status) {
        if (status.equals("completed")) {
            new HHSeroGenerateTable(db()).updateStatus(appSession.getUserId(), strVillageID, strHHID, strIndividualID, strGenerateId, strFormId, "1");
        }
    }

    @Override
    protected void onSubmitted() {
        finish();
    }

    /** This form has no preview screen. */
    @Override
    protected Intent getPreviewIntent() {
        return null;
    }
}
