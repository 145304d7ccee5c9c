package org.bralaza.activity.collector;

import android.content.Intent;

import java.util.List;
import org.bralaza.activity.common.PreviewQuestionTrackingActivity;
import org.bralaza.database.GenerateTrackingTable;
import org.bralaza.database.SyncTrackingFormTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.database.TrackingStakeHolderStatusTable;
import org.bralaza.database.TrackingStakeHolderTable;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.SomaarthUtils;

/**
 * Question-wise tracking form of a stakeholder, opened from TrackingFormAdapter for one generated
 * tracking visit ("generate_id", scheduled on "generate_schedule_id"). The rows live in the
 * tracking table under that tracking id; a completed form goes to the tracking sync table and, for
 * the collector role, closes the scheduled visit and the stakeholder's tracking status.
 */
public class TrackingFormActivity extends StudyFormActivity {

    protected String strGenerateSchedule;

    @Override
    protected void getIntentValues() {
        super.getIntentValues();
        strGenerateSchedule = getIntent().getStringExtra("generate_schedule_id");
    }

    @Override
    protected List<FormQuestionDbModel> getStoredQuestions() {
        return new TrackingQuestionAnswerTable(db()).getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId,
                strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId);
    }

    @Override
    protected List<QuestionDetailsModel> getFormQuestions() {
        return new TrackingQuestionAnswerTable(db()).getAllQuestion(appSession.getUserId(), strProjectId, strActivityId,
                strSubjectId, strFormId, appSession.getUserLanguageId(), "-1");
    }

    @Override
    protected void insertFormQuestions(List<QuestionDetailsModel> listForm) {
        new TrackingQuestionAnswerTable(db()).insertToTable(listForm, appSession.getUserId(), appSession.getRoleId(), strProjectId, strActivityId,
                strSubjectId, strStakeHolderId, appSession.getUserLanguageId(), "QC1", strGenerateId, listForm.get(0).basic.form_preview);
    }

    @Override
    protected int getSavedPointer() {
        return new TrackingQuestionAnswerTable(db()).getLastQuesNo(appSession.getUserId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId);
    }

    @Override
    protected void saveAnswer(FormQuestionDbModel question, int pointer) {
        new TrackingQuestionAnswerTable(db()).submitAnswerByQuestion(appSession.getUserId(), question.questionId, question.answer, question.isAnswer,
                "1", strFormId, appSession.getUserLanguageId(), 0, pointer, strStakeHolderId, startDate, strGenerateId);
    }

    @Override
    protected void insertSyncRow(List<AnswerFormData> answers, String fillStatus) {
        new SyncTrackingFormTable(db()).insertToTable(answers, appSession.getUserId(), strProjectId, appSession.getRoleId(), strFormId, strStakeHolderId,
                SomaarthUtils.getCTimeStamp(), fillStatus, 0, strBatchId, latitude, longitude, strActivityId, strSubjectId, startDate, SomaarthUtils.getCTimeStamp(), strGenerateId);
    }

    @Override
    protected void updateFormStatus(String status) {
        super.updateFormStatus(status);
        if (status.equals("completed") && appSession.getRoleId().equalsIgnoreCase(AppConstant.COLLECTOR_ID)) {
            try {
                new TrackingStakeHolderStatusTable(mContext, db()).updateStatusActiveDeactive(appSession.getUserId(), strStakeHolderId, strFormId, "completed");
                new GenerateTrackingTable(db()).updateStatusSchedule(appSession.getUserId(), strProjectId, strActivityId,
                        strSubjectId, strStakeHolderId, "completed", "1", strFormId, strGenerateSchedule);
                new TrackingStakeHolderTable(db()).updateStatus(appSession.getUserId(), strProjectId, strActivityId,
                        strSubjectId, strStakeHolderId, "completed", "1", strFormId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected Intent getPreviewIntent() {
        if (new TrackingQuestionAnswerTable(db()).isPreview(appSession.getUserId(), strFormId, appSession.getUserLanguageId()) == 0)
            return null;
        return new Intent(mContext, PreviewQuestionTrackingActivity.class).putExtra("form_id", strFormId).putExtra("form_name", strFormName)
                .putExtra("project_id", strProjectId).putExtra("activity_id", strActivityId).putExtra("subject_id", strSubjectId)
                .putExtra("stakeholder_id", strStakeHolderId).putExtra("generate_schedule_id", strGenerateSchedule).putExtra("qc_type", strQcType)
                .putExtra("btach_id", strBatchId).putExtra("record_id", getIntent().getStringExtra("record_id")).putExtra("generate_id", strGenerateId)
                .putExtra("action_type", getIntent().getStringExtra("action_type"));
    }
}
