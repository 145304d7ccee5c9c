package org.bralaza.activity.collector;

import android.content.Intent;

import java.util.List;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.SyncScreeningFormTable;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.utils.SomaarthUtils;

/**
 * Question-wise screening form of a pending stakeholder, the first step that
 * StakeHolderPendingTransferredAdapter opens while the stakeholder's screening is not done. The
 * rows live in the screening form table; a completed form goes to the screening sync table and
 * sets the stakeholder's screening status to 1, so the list moves on to the next step.
 */
public class ScreeningFormActivity extends StudyFormActivity {

    /**
     * The intent's form_id is the stakeholder's registration form: the screening form is the
     * subject's own, copied to the stakeholder on the first visit, and read back by its id.
     */
    @Override
    protected List<FormQuestionDbModel> getStoredQuestions() {
        ScreeningFormActivityQuetionTable table = new ScreeningFormActivityQuetionTable(db());
        if (table.getFormId(strStakeHolderId).equals("-1"))
            table.copyFormToStakeholder(appSession.getUserId(), appSession.getRoleId(), strProjectId, strActivityId, strSubjectId,
                    strStakeHolderId, appSession.getUserLanguageId(), "-1");
        strFormId = table.getFormId(strStakeHolderId);
        return table.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId,
                strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId);
    }

    @Override
    protected List<QuestionDetailsModel> getFormQuestions() {
        return new ScreeningFormActivityQuetionTable(db()).getAllQuestion(appSession.getUserId(), strProjectId, strActivityId,
                strSubjectId, strFormId, appSession.getUserLanguageId(), "-1");
    }

    @Override
    protected void insertFormQuestions(List<QuestionDetailsModel> listForm) {
        new ScreeningFormActivityQuetionTable(db()).insertToTable(listForm, appSession.getUserId(), appSession.getRoleId(), strProjectId,
                strActivityId, strSubjectId, strStakeHolderId, appSession.getUserLanguageId(), "QC1", listForm.get(0).basic.form_preview);
    }

    @Override
    protected int getSavedPointer() {
        return new ScreeningFormActivityQuetionTable(db()).getLastQuesNo(appSession.getUserId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId);
    }

    @Override
    protected void saveAnswer(FormQuestionDbModel question, int pointer) {
        new ScreeningFormActivityQuetionTable(db()).submitAnswerByQuestion(appSession.getUserId(), question.questionId, question.answer, question.isAnswer,
                "1", strFormId, appSession.getUserLanguageId(), 0, pointer, strStakeHolderId, startDate);
    }

    @Override
    protected void insertSyncRow(List<AnswerFormData> answers, String fillStatus) {
        new SyncScreeningFormTable(db()).insertToTable(answers, appSession.getUserId(), strProjectId, appSession.getRoleId(), strFormId, strStakeHolderId,
                SomaarthUtils.getCTimeStamp(), fillStatus, 0, strBatchId, latitude, longitude, strActivityId, strSubjectId, startDate, SomaarthUtils.getCTimeStamp());
    }

    @Override
    protected void updateFormStatus(String status) {
        if (status.equals("completed")) {
            new PendingStakeHolderListTable(db()).updateScreenForm(appSession.getUserId(), strProjectId, strActivityId, strSubjectId,
                    appSession.getRoleId(), strStakeHolderId, 1);
        }
    }

    @Override
    protected void onSubmitted() {
        setResult(RESULT_OK);
        finish();
    }

    /** This form has no preview screen. */
    @Override
    protected Intent getPreviewIntent() {
        return null;
    }
}
