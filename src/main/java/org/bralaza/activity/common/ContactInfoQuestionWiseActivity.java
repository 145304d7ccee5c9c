package org.bralaza.activity.common;

import android.content.Intent;

import java.util.List;
import org.bralaza.activity.collector.StudyFormActivity;
import org.bralaza.database.ContactInfoFormQuestionAnswerTable;
import org.bralaza.database.SyncContactInfoTable;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.utils.SomaarthUtils;

/**
 * Question-wise contact form of a stakeholder, opened from FormAdapter and ViewStakeHolderActivity
 * for the question types other than "Section Wise", "Group Wise" and "All Question", with the
 * same extras as ContactInfoAllQuestionWiseActivity. The rows live in the contact-info table
 * (type "CF") under the stakeholder; a submitted form goes to the contact sync table, or to
 * PreviewQuestionContactUsActivity first when the form asks for a preview.
 */
public class ContactInfoQuestionWiseActivity extends StudyFormActivity {

    @Override
    protected List<FormQuestionDbModel> getStoredQuestions() {
        return new ContactInfoFormQuestionAnswerTable(db()).getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId,
                strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId);
    }

    @Override
    protected List<QuestionDetailsModel> getFormQuestions() {
        return new ContactInfoFormQuestionAnswerTable(db()).getAllQuestion(appSession.getUserId(), strProjectId, strActivityId,
                strSubjectId, strFormId, appSession.getUserLanguageId(), "-1");
    }

    @Override
    protected void insertFormQuestions(List<QuestionDetailsModel> listForm) {
        new ContactInfoFormQuestionAnswerTable(db()).insertToTable(listForm, appSession.getUserId(), appSession.getRoleId(), strProjectId, strActivityId,
                strSubjectId, strStakeHolderId, appSession.getUserLanguageId(), "CF", listForm.get(0).basic.form_preview);
    }

    @Override
    protected int getSavedPointer() {
        return new ContactInfoFormQuestionAnswerTable(db()).getLastQuesNo(appSession.getUserId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId);
    }

    @Override
    protected void saveAnswer(FormQuestionDbModel question, int pointer) {
        new ContactInfoFormQuestionAnswerTable(db()).submitAnswerByQuestion(appSession.getUserId(), question.questionId, question.answer, question.isAnswer,
                "1", strFormId, appSession.getUserLanguageId(), 0, pointer, strStakeHolderId, startDate);
    }

    @Override
    protected void insertSyncRow(List<AnswerFormData> answers, String fillStatus) {
        new SyncContactInfoTable(db()).insertToTable(answers, appSession.getUserId(), strProjectId, appSession.getRoleId(), strFormId, strStakeHolderId,
                SomaarthUtils.getCTimeStamp(), fillStatus, 0, strBatchId, latitude, longitude, strActivityId, strSubjectId, startDate, SomaarthUtils.getCTimeStamp());
    }

    @Override
    protected Intent getPreviewIntent() {
        if (new ContactInfoFormQuestionAnswerTable(db()).isPreview(appSession.getUserId(), strFormId, appSession.getUserLanguageId()) == 0)
            return null;
        return new Intent(mContext, PreviewQuestionContactUsActivity.class).putExtra("stakeholder_id", strStakeHolderId)
                .putExtra("form_id", strFormId).putExtra("qc_type", strQcType).putExtra("btach_id", strBatchId)
                .putExtra("is_synced", isFromQC ? 1 : 0);
    }
}
