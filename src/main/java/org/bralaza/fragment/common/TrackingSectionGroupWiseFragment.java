package org.bralaza.fragment.common;

import java.util.List;

import org.bralaza.database.MultiFieldTrackingQuestionAnswerTable;
import org.bralaza.database.SyncTrackingFormTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.utils.SomaarthUtils;

/**
 * One section or group page of a tracking form. Its rows in the tracking tables are keyed by the
 * generated tracking id (generate_id).
 */
public class TrackingSectionGroupWiseFragment extends SectionGroupQuestionFragment {

    @Override
    protected List<FormQuestionDbModel> loadPageQuestions() {
        TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(mContext);
        if (strSectionId != null)
            return table.getAllQuestionAnswerListThree(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strSectionId, strGenerateId);
        return table.getAllQuestionAnswerListFourth(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGroupId, strGenerateId);
    }

    @Override
    protected void storeQuestions(List<QuestionDetailsModel> questions, int preview) {
        new TrackingQuestionAnswerTable(mContext).insertToTable(questions, appSession.getUserId(), appSession.getRoleId(), strProjectId, strActivityId, strSubjectId, strStakeHolderId, appSession.getUserLanguageId(), "QC1", strGenerateId, preview);
    }

    @Override
    protected List<FormQuestionDbModel> loadMultiQuestions(String multiFieldId) {
        return new MultiFieldTrackingQuestionAnswerTable(mContext).getAllQuestionAnswerList(appSession.getUserId(), multiFieldId, strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId);
    }

    @Override
    protected void saveAnswer(String questionId, String answer, String isAnswer, int pointer) {
        new TrackingQuestionAnswerTable(mContext).submitAnswerByQuestion(appSession.getUserId(), questionId, answer, isAnswer, "1", strFormId, appSession.getUserLanguageId(), 0, pointer, strStakeHolderId, startDate, strGenerateId);
    }

    @Override
    protected void saveMultiAnswer(String multiFieldId, String questionId, String answer, String isAnswer) {
        new MultiFieldTrackingQuestionAnswerTable(mContext).submitAnswerByQuestion(appSession.getUserId(), multiFieldId, questionId, answer, isAnswer, "1", strFormId, appSession.getUserLanguageId(), 0, 0, strStakeHolderId, startDate, strGenerateId);
    }

    @Override
    protected void updateSkip(String questionId, int skip, String skipFrom) {
        new TrackingQuestionAnswerTable(mContext).updateSkipQuestion(appSession.getUserId(), questionId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, skip, strGenerateId, skipFrom);
    }

    @Override
    protected List<FormQuestionDbModel> loadAllAnswers() {
        return new TrackingQuestionAnswerTable(mContext).getAllQuestionAnswerListTwo(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId);
    }

    @Override
    protected void saveSubmission(List<AnswerFormData> answers) {
        new SyncTrackingFormTable(mContext).insertToTable(answers, appSession.getUserId(), strProjectId, appSession.getRoleId(), strFormId, strStakeHolderId,
                SomaarthUtils.getCTimeStamp(), "completed", isFromQC ? 1 : 0, strBatchId, latitude, longitude, strActivityId, strSubjectId, startDate, SomaarthUtils.getCTimeStamp(), strGenerateId);
    }

    /**
     * A tracking form starts no follow-up or further tracking form.
     */
    @Override
    protected void afterSubmit() {
    }
}
