package org.bralaza.fragment.common;

import java.util.List;

import org.bralaza.database.MedicalFormQuestionAnswerTable;
import org.bralaza.database.MultiFieldMedicalReportFormTable;
import org.bralaza.database.SyncMedicalReportTable;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.utils.SomaarthUtils;

/**
 * One section or group page of a medical report form, kept in the medical report
 * tables.
 */
public class MedicalReportSectionGroupFragment extends SectionGroupQuestionFragment {

    @Override
    protected List<FormQuestionDbModel> loadPageQuestions() {
        MedicalFormQuestionAnswerTable table = new MedicalFormQuestionAnswerTable(mContext);
        if (strSectionId != null)
            return table.getAllQuestionAnswerListThree(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strSectionId);
        return table.getAllQuestionAnswerListFourth(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGroupId);
    }

    @Override
    protected void storeQuestions(List<QuestionDetailsModel> questions, int preview) {
        new MedicalFormQuestionAnswerTable(mContext).insertToTable(questions, appSession.getUserId(), appSession.getRoleId(), strProjectId, strActivityId, strSubjectId, strStakeHolderId, appSession.getUserLanguageId(), "QC1", preview, strGenerateId);
    }

    @Override
    protected List<FormQuestionDbModel> loadMultiQuestions(String multiFieldId) {
        return new MultiFieldMedicalReportFormTable(mContext).getAllQuestionAnswerList(appSession.getUserId(), multiFieldId, strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId);
    }

    @Override
    protected void saveAnswer(String questionId, String answer, String isAnswer, int pointer) {
        new MedicalFormQuestionAnswerTable(mContext).submitAnswerByQuestion(appSession.getUserId(), questionId, answer, isAnswer, "1", strFormId, appSession.getUserLanguageId(), 0, pointer, strStakeHolderId, startDate);
    }

    @Override
    protected void saveMultiAnswer(String multiFieldId, String questionId, String answer, String isAnswer) {
        new MultiFieldMedicalReportFormTable(mContext).submitAnswerByQuestion(appSession.getUserId(), multiFieldId, questionId, answer, isAnswer, "1", strFormId, appSession.getUserLanguageId(), 0, 0, strStakeHolderId, startDate);
    }

    @Override
    protected void updateSkip(String questionId, int skip, String skipFrom) {
        new MedicalFormQuestionAnswerTable(mContext).updateSkipQuestion(appSession.getUserId(), questionId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, skip, skipFrom);
    }

    @Override
    protected List<FormQuestionDbModel> loadAllAnswers() {
        return new MedicalFormQuestionAnswerTable(mContext).getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId);
    }

    @Override
    protected void saveSubmission(List<AnswerFormData> answers) {
        new SyncMedicalReportTable(mContext).insertToTable(answers, appSession.getUserId(), strProjectId, appSession.getRoleId(), strFormId, strStakeHolderId,
                SomaarthUtils.getCTimeStamp(), "completed", isFromQC ? 1 : 0, strBatchId, latitude, longitude, strActivityId, strSubjectId, startDate, SomaarthUtils.getCTimeStamp(), strGenerateId);
    }
}
