package org.bralaza.activity.supervisor;

import android.content.Intent;

import java.util.List;
import org.bralaza.activity.collector.StudyFormActivity;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.SyncStudyFormTable;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.utils.SomaarthUtils;

/**
 * The supervisor's quality check of a stakeholder's study form: the same question-wise screen,
 * on the studyForms rows of the QC type passed as "qc_type" (the download keeps the qc_type2
 * questions as "QC2"; created from the form definition on the first visit), and the answers go for sync marked as QC (qc_type 1), which the supervisor's
 * project status counts.
 */
public class QcStudyFormActivity extends StudyFormActivity {

    private String getQcType() {
        return "qc_type2".equalsIgnoreCase(strQcType) ? "QC2" : "QC1";
    }

    @Override
    protected List<FormQuestionDbModel> getStoredQuestions() {
        return new FormActivityQuestionsTable(db()).getAllQCQuestionAnswerList(appSession.getUserId(), strStakeHolderId,
                appSession.getUserLanguageId(), getQcType(), strFormId);
    }

    @Override
    protected void insertFormQuestions(List<QuestionDetailsModel> listForm) {
        new FormActivityQuestionsTable(db()).insertToTable(listForm, appSession.getUserId(), appSession.getRoleId(),
                strProjectId, strActivityId, strSubjectId, strStakeHolderId, appSession.getUserLanguageId(), getQcType(), listForm.get(0).basic.form_preview);
    }

    @Override
    protected void insertSyncRow(List<AnswerFormData> answers, String fillStatus) {
        new SyncStudyFormTable(db()).insertToTable(answers, appSession.getUserId(), strProjectId, appSession.getRoleId(), strFormId, strStakeHolderId,
                SomaarthUtils.getCTimeStamp(), fillStatus, 1, strBatchId, latitude, longitude, strActivityId, strSubjectId, startDate, SomaarthUtils.getCTimeStamp());
    }

    /** This form has no preview screen. */
    @Override
    protected Intent getPreviewIntent() {
        return null;
    }
}
