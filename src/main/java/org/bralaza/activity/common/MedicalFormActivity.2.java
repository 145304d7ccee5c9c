package org.bralaza.activity.common;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import d.j.a.e_2;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.ContactInfoFormQuestionAnswerTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.MedicalFormQuestionAnswerTable;
import org.bralaza.database.MultiFieldMedicalReportFormTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.SyncCreateStakeHolderTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.databinding.ActivityFormBinding;
import org.bralaza.location.LocationResult;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;

/**
 * Screen that walks a medical report form one question at a time, storing answers per user,
 * subject, stakeholder and generated id, and applying skip patterns (including ones driven by
 * answers in other forms) before each question is shown.
 */
public class MedicalFormActivity extends e_2 implements View.OnClickListener, LocationResult
        , LogOutTimerUtil.LogOutListener {
    /**
     * Stored answer rows for this form instance, in the order the skip walk and questionPointer
     * index them.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    /**
     * Form question definitions, used only to create the first set of answer rows when none are
     * stored yet.
     */
    private List<QuestionDetailsModel> listForm = new ArrayList<>();
    private ActivityFormBinding binding;
    private FormQuestionDbModel formQuestionDbModel;
    private Activity mContext;
    /**
     * questionPointer indexes arlDBQuestionsList; maxQuestions is its size once rows are loaded
     * and stays 0 until then.
     */
    private int maxQuestions, questionPointer = 0;
    private AppSession appSession;
    private SQLiteDatabase myDataBase;
    private String strSubjectId, strStakeHolderId, strActivityId, strProjectId, strFormId, startDate, strGenerateId;


    /**
     * Loads or creates the answer rows for this form instance, attaches their logic, then moves to
     * the first question that is not skipped and shows it.
     */
    private void checkValueOfInsertions() {
        questionPointer = 0;
        // NEW NOT ANSWERED QUESTIONS INSERTION CHECK AND SKIP LOGIC CHECKING
        try {
            // Every table helper gets the current handle, so a connection closed by an earlier
            // call is reopened from DbHelper before each use; this check repeats throughout the
            // method for that reason.
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
            // Rows already stored for this user, project, activity, subject, form, language,
            // stakeholder and generated id; a non-empty result means the form was started before.
            arlDBQuestionsList.addAll(medicalFormQuestionAnswerTable.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));
            // Each row gets title replacements, autofill settings and a fresh LogicModel with form
            // skip patterns, validation conditions and field skip patterns, all looked up by form
            // and question id.
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                arlDBQuestionsList.get(i).replacement_setting_data.addAll(titleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                arlDBQuestionsList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ValidationConditionTable validationConditionsTable = new ValidationConditionTable(myDataBase);
                logicModel.validation_conditions = validationConditionsTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                arlDBQuestionsList.get(i).logic = logicModel;
            }
            // If no answer rows exist yet, load the form questions so they can be inserted
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable1 = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                // First visit: read the question definitions so answer rows can be inserted for
                // them.
                listForm.addAll(medicalFormQuestionAnswerTable1.getAllQuestion(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), "-1"));
                for (int i = 0; i < listForm.size(); i++) {
                    // MultipleFields questions carry their sub-questions in multifield_option; if
                    // that lookup throws, the error is only printed and the question keeps going
                    // through the rest of the loop.
                    if (listForm.get(i).basic.question_type.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            MultiFieldMedicalReportFormTable multiFieldMedicalReportFormTable = new MultiFieldMedicalReportFormTable(myDataBase);
                            List<QuestionDetailsModel> listReport = multiFieldMedicalReportFormTable.getAllQuestion(appSession.getUserId(), listForm.get(i).basic.question_id, strFormId, appSession.getUserLanguageId(), "-1");
                            listForm.get(i).multifield_option = new ArrayList<>();
                            listForm.get(i).multifield_option.addAll(listReport);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(myDataBase);
                    listForm.get(i).basic.replacement_setting_data.addAll(replacementTable.getFormTitle(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id));
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                    listForm.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id));
                    LogicModel logicModel = new LogicModel();
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ValidationConditionTable validationConditionsTable = new ValidationConditionTable(myDataBase);
                    logicModel.validation_conditions = validationConditionsTable.getValidationCondition(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);
                    listForm.get(i).logic = logicModel;
                }
            }
            // Empty listForm means rows already existed (or no definitions were found), so nothing
            // is inserted.
            if (listForm != null && listForm.size() > 0) {
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable1 = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                    // Rows are written with the "MR" type tag, and the first question's
                    // form_preview is used for the whole insert, which is why this needs the
                    // size() > 0 check above.
                    medicalFormQuestionAnswerTable1.insertToTable(listForm, appSession.getUserId(), appSession.getRoleId(), strProjectId, strActivityId, strSubjectId, strStakeHolderId, appSession.getUserLanguageId(), "MR", listForm.get(0).basic.form_preview,strGenerateId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable1 = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                    // Re-read what was just inserted so the walk below works on stored rows, not
                    // on the definitions in listForm.
                    arlDBQuestionsList.addAll(medicalFormQuestionAnswerTable1.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));
                    for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                        arlDBQuestionsList.get(i).replacement_setting_data.addAll(titleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                        arlDBQuestionsList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));
                        LogicModel logicModel = new LogicModel();
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ValidationConditionTable validationConditionsTable = new ValidationConditionTable(myDataBase);
                        logicModel.validation_conditions = validationConditionsTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                        arlDBQuestionsList.get(i).logic = logicModel;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e1) {
            // A failure anywhere in loading stops the loading, but the skip walk below still runs
            // on whatever rows were loaded.
            e1.printStackTrace();
        }
        //CHECK SKIP LOGIC
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
        // Resume from the stored position; it is used as an index into arlDBQuestionsList, so it
        // must lie between 0 and maxQuestions.
        questionPointer = medicalFormQuestionAnswerTable.getLastQuesNo(appSession.getUserId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId);
        // With no rows, maxQuestions keeps its old value and the loop below leaves at its else
        // branch.
        if (arlDBQuestionsList != null && arlDBQuestionsList.size() != 0) {
            maxQuestions = arlDBQuestionsList.size();
        }

        // Advances past skipped questions and stops at the first one to display; if every
        // remaining question is skipped, the pointer reaches maxQuestions and nothing is shown.
        while (questionPointer != maxQuestions) {
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() > 0) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                MedicalFormQuestionAnswerTable singleQuesAnsTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                try {
                    formQuestionDbModel = singleQuesAnsTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "MR", strStakeHolderId, strGenerateId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Already flagged as skipped by an earlier answer, so move on without re-checking
                // its patterns.
                if (formQuestionDbModel.skipQuestion == 1) {
                    questionPointer = questionPointer + 1;
                    continue;
                }
                // Set once a field skip pattern marks the current question as skipped; after that,
                // later matches do not write the flag again.
                boolean inSkipLogic = false;
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                // Field skip patterns whose skip list may contain the current question; each names
                // a question in another form whose answer decides the skip.
                List<FieldSkipPatternModel> list = fieldSkipPatternTable.getSingleSkippedQuestion(appSession.getUserId(), formQuestionDbModel.questionId);
                // Apply field skip patterns whose source answer lives in another form
                for (FieldSkipPatternModel field : list) {
                    FormQuestionDbModel formQuestionDbModel_temp = null;
                    String fieldValue = "";
                    // The source answer is looked up in the table for reference_form_type; an
                    // unlisted type leaves formQuestionDbModel_temp null and the pattern is
                    // ignored.
                    if (field.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            SyncCreateStakeHolderTable table = new SyncCreateStakeHolderTable(myDataBase);
                            // Stakeholder answers are stored apart from the question definition,
                            // so the answer is read first and then copied onto the definition
                            // loaded below.
                            fieldValue = table.getAnswerStakeholder(appSession.getUserId(), field.question_id, strStakeHolderId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // An empty stakeholder answer leaves formQuestionDbModel_temp null, so the
                        // pattern has no effect.
                        if (!fieldValue.equalsIgnoreCase("")) {
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                StakeHolderActivityQuestionsTable singleQuesAnsTable1 = new StakeHolderActivityQuestionsTable(myDataBase);
                                formQuestionDbModel_temp = singleQuesAnsTable1.getNextQuestionById(appSession.getUserId(), field.question_id, field.formId, appSession.getUserLanguageId());
                                if (formQuestionDbModel_temp != null) {
                                    formQuestionDbModel_temp.answer = fieldValue;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (field.reference_form_type.equalsIgnoreCase("Screening Form")) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            ScreeningFormActivityQuetionTable singleQuesAnsTable1 = new ScreeningFormActivityQuetionTable(myDataBase);
                            formQuestionDbModel_temp = singleQuesAnsTable1.getNextQuestionById(appSession.getUserId(), field.question_id, field.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (field.reference_form_type.equalsIgnoreCase("Study Form")) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FormActivityQuestionsTable singleQuesAnsTable1 = new FormActivityQuestionsTable(myDataBase);
                            formQuestionDbModel_temp = singleQuesAnsTable1.getNextQuestionById(appSession.getUserId(), field.question_id, field.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (field.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FollowUpQuestionAnswerTable singleQuesAnsTable1 = new FollowUpQuestionAnswerTable(myDataBase);
                            formQuestionDbModel_temp = singleQuesAnsTable1.getNextQuestionById(appSession.getUserId(), field.question_id, field.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (field.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            TrackingQuestionAnswerTable singleQuesAnsTable1 = new TrackingQuestionAnswerTable(myDataBase);
                            formQuestionDbModel_temp = singleQuesAnsTable1.getNextQuestionById(appSession.getUserId(), field.question_id, field.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (field.reference_form_type.equalsIgnoreCase("Contact Us Form")) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            ContactInfoFormQuestionAnswerTable singleQuesAnsTable1 = new ContactInfoFormQuestionAnswerTable(myDataBase);
                            formQuestionDbModel_temp = singleQuesAnsTable1.getNextQuestionById(appSession.getUserId(), field.question_id, field.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (formQuestionDbModel_temp != null) {
                        if (formQuestionDbModel_temp.answer != null && !formQuestionDbModel_temp.answer.equalsIgnoreCase("")) {
                            // The source answer is turned into option keys; each key is trimmed
                            // and compared case-insensitively against every configured response.
                            List<String> keyList = getFormattedAnswerKey(formQuestionDbModel_temp.answer, formQuestionDbModel_temp.options, field.question_type);

                            for (String fieldAnswerKey : keyList) {
                                for (int j = 0; j < field.response.size(); j++) {
                                    // Skip list entries are compared to question ids without
                                    // trimming, so "a,b" matches but "a, b" does not match b.
                                    String[] skipList = field.skip_questions.split(",");
                                    if (fieldAnswerKey.trim().equalsIgnoreCase(field.response.get(j))) {
                                        for (int i = 0; i < skipList.length; i++) {
                                            if (!inSkipLogic) {
                                                // Only the current question is flagged here; other
                                                // ids in the skip list are flagged when the walk
                                                // reaches them.
                                                if (skipList[i].equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }

                                                    MedicalFormQuestionAnswerTable formQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                                                    String skipFromQuestion = formQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skipList[i], strStakeHolderId, strGenerateId);
                                                    // The flag and its source question are written only
                                                    // when no source is recorded yet, so the first
                                                    // question that skipped it stays its owner.
                                                    if (skipFromQuestion == null || skipFromQuestion.equalsIgnoreCase("")) {
                                                        formQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipList[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, strGenerateId, formQuestionDbModel.questionId);
                                                    }
                                                    inSkipLogic = true;
                                                }
                                            }
                                        }
                                    } else {
                                        if (skipList.length > 0) {
                                            for (int i = 0; i < skipList.length; i++) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                MedicalFormQuestionAnswerTable formQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                                                String skipFromQuestion = formQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skipList[i], strStakeHolderId, strGenerateId);

                                                if (formQuestionDbModel.questionId.equalsIgnoreCase(skipFromQuestion)) {
                                                    formQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipList[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, strGenerateId, "");
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                }

                // The first question not skipped is displayed and the walk ends.
                if (!inSkipLogic) {
                    String startedDate = "";
                    // At the first question there is nothing to go back to, and the form's start
                    // time is taken now; later questions reuse the start date stored on the row.
                    if (questionPointer == 0) {
                        binding.tvBackQuestion.setVisibility(View.GONE);
                        startedDate = SomaarthUtils.getCTimeStamp();
                    } else {
                        binding.tvBackQuestion.setVisibility(View.VISIBLE);
                        startedDate = formQuestionDbModel.startDate;
                    }
                    startDate = startedDate;
                    // The last question turns Next into Submit.
                    if (questionPointer == maxQuestions - 1) {
                        binding.tvNext.setText(getString(R.string.submit));
                    }
                    settingFormQuestion(formQuestionDbModel);
                    setValueToScreen(formQuestionDbModel, true);
                    // Skip flags from here onward are cleared so later questions are checked again
                    // against the answers given from this point on.
                    for (int i = questionPointer; i < arlDBQuestionsList.size(); i++) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        MedicalFormQuestionAnswerTable formQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                        formQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), arlDBQuestionsList.get(i).questionId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, strGenerateId, "");
                    }

                    // Only one question is shown per call; the walk resumes from questionPointer
                    // on the next navigation.
                    break;
                } else {
                    // The current question was just flagged as skipped, so try the next one.
                    questionPointer = questionPointer + 1;
                }
            } else {
                break;
            }
        }
    }

}
