package org.bralaza.fragment.common;

import java.util.List;

import org.bralaza.database.ContactInfoFormQuestionAnswerTable;
import org.bralaza.database.MultiFieldContactInfoTable;
import org.bralaza.database.SyncContactInfoTable;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.utils.SomaarthUtils;

/**
 * One section or group page of a contact information form, kept in the contact information
 * tables.
 */
public class ContactInfoSectionGroupFragment extends SectionGroupQuestionFragment {

    @Override
    protected List<FormQuestionDbModel> loadPageQuestions() {
        ContactInfoFormQuestionAnswerTable table = new ContactInfoFormQuestionAnswerTable(mContext);
        if (strSectionId != null)
            return table.getAllQuestionAnswerListThree(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strSectionId);
        return table.getAllQuestionAnswerListFourth(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGroupId);
    }

    @Override
    protected void storeQuestions(List<QuestionDetailsModel> questions, int preview) {
        new ContactInfoFormQuestionAnswerTable(mContext).insertToTable(questions, appSession.getUserId(), appSession.getRoleId(), strProjectId, strActivityId, strSubjectId, strStakeHolderId, appSession.getUserLanguageId(), "QC1", preview);
    }

    @Override
    protected List<FormQuestionDbModel> loadMultiQuestions(String multiFieldId) {
        return new MultiFieldContactInfoTable(mContext).getAllQuestionAnswerList(appSession.getUserId(), multiFieldId, strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId);
    }

    @Override
    protected void saveAnswer(String questionId, String answer, String isAnswer, int pointer) {
        new ContactInfoFormQuestionAnswerTable(mContext).submitAnswerByQuestion(appSession.getUserId(), questionId, answer, isAnswer, "1", strFormId, appSession.getUserLanguageId(), 0, pointer, strStakeHolderId, startDate);
    }

    @Override
    protected void saveMultiAnswer(String multiFieldId, String questionId, String answer, String isAnswer) {
        new MultiFieldContactInfoTable(mContext).submitAnswerByQuestion(appSession.getUserId(), multiFieldId, questionId, answer, isAnswer, "1", strFormId, appSession.getUserLanguageId(), 0, 0, strStakeHolderId, startDate);
    }

    @Override
    protected void updateSkip(String questionId, int skip, String skipFrom) {
        new ContactInfoFormQuestionAnswerTable(mContext).updateSkipQuestion(appSession.getUserId(), questionId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, skip, skipFrom);
    }

    @Override
    protected List<FormQuestionDbModel> loadAllAnswers() {
        return new ContactInfoFormQuestionAnswerTable(mContext).getAllQuestionAnswerListTwo(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId);
    }

    @Override
    protected void saveSubmission(List<AnswerFormData> answers) {
        new SyncContactInfoTable(mContext).insertToTable(answers, appSession.getUserId(), strProjectId, appSession.getRoleId(), strFormId, strStakeHolderId,
                SomaarthUtils.getCTimeStamp(), "completed", isFromQC ? 1 : 0, strBatchId, latitude, longitude, strActivityId, strSubjectId, startDate, SomaarthUtils.getCTimeStamp());
    }
}
