package org.bralaza.activity.collector;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.appcompat.app.d_2;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.ContactInfoFormQuestionAnswerTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FollowUpMultifieldAnswerTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.PotentialFollowUpQuestionAnswerTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.SyncCreateStakeHolderTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.databinding.ActivityFollowUpBinding;
import org.bralaza.location.LocationResult;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;

/**
 * Screen that steps through the questions of one follow-up form one at a time. Saved rows are
 * keyed by user, project, activity, subject, form, language, stakeholder id and strGenerateId.
 */
public class FollowUpActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {
    private List<QuestionDetailsModel> listForm = new ArrayList<>();
    private Activity mContext;
    private String strFormId;
    private ActivityFollowUpBinding binding;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    /**
     * questionPointer indexes arlDBQuestionsList. maxQuestions is that list's size once rows
     * exist, and keeps its earlier value (0 by default) while the list is empty.
     */
    private int questionPointer = 0, maxQuestions;
    private AppSession appSession;
    private FormQuestionDbModel formQuestionDbModel;
    private SQLiteDatabase myDatabase;

    /**
     * Stays "" until the first question is shown at index 0, and is never overwritten after that.
     */
    private String startDate = "";
    private String strGenerateId, strStakeHolderId;

    private String strProjectId = "";
    private String strSubjectId = "";
    private String strActivityId = "";

    /**
     * Loads the saved question-answer rows for this form, creating them from the form's question
     * definitions when none exist yet. It then attaches each question's settings and logic, and
     * shows the first question at or after the saved position that is not skipped.
     */
    private void checkValueOfInsertions() {
        questionPointer = 0;
        LogicModel logicModel;
        try {
            // Every table helper is given myDatabase, so the handle is reopened through DbHelper
            // whenever it is found closed before a helper is built.
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }

            FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
            // The rows are appended to the list, not replacing it. Each row then gets its title
            // replacements, autofill settings and a fresh LogicModel.
            arlDBQuestionsList.addAll(followUpQuestionAnswerTable.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));

            for (int i = 0; i < arlDBQuestionsList.size(); i++) {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                arlDBQuestionsList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                arlDBQuestionsList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));
                logicModel = new LogicModel();

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormSkipPatternTable dbHelper = new FormSkipPatternTable(myDatabase);
                logicModel.form_skip_pattern = dbHelper.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ValidationConditionTable table = new ValidationConditionTable(myDatabase);
                logicModel.validation_conditions = table.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                arlDBQuestionsList.get(i).logic = logicModel;
            }
            if (arlDBQuestionsList != null) {
                // No saved rows means this form has not been started for this stakeholder and
                // generated id. The definitions are loaded, given the same settings, and inserted
                // below.
                if (arlDBQuestionsList.size() == 0) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable1 = new FollowUpQuestionAnswerTable(myDatabase);
                    listForm.addAll(followUpQuestionAnswerTable1.getAllQuestion(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), "-1"));
                    for (int i = 0; i < listForm.size(); i++) {
                        // Only MultipleFields questions get sub-field options. If that lookup
                        // fails, the question is kept without them and the loop goes on.
                        if (listForm.get(i).basic.question_type.equalsIgnoreCase("MultipleFields")) {
                            try {

                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                FollowUpMultifieldAnswerTable followUpMultifieldAnswerTable = new FollowUpMultifieldAnswerTable(myDatabase);
                                List<QuestionDetailsModel> multiFieldOptionList = followUpMultifieldAnswerTable.getAllQuestion(appSession.getUserId(), listForm.get(i).basic.question_id, strFormId, appSession.getUserLanguageId(), "-1");

                                // A new list replaces any options the model already held, so
                                // options are not doubled.
                                listForm.get(i).multifield_option = new ArrayList<>();
                                listForm.get(i).multifield_option.addAll(multiFieldOptionList);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                        listForm.get(i).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id));
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                        listForm.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id));
                        logicModel = new LogicModel();
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormSkipPatternTable dbHelper = new FormSkipPatternTable(myDatabase);
                        logicModel.form_skip_pattern = dbHelper.getFormSkipPattern(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);


                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }

                        ValidationConditionTable table = new ValidationConditionTable(myDatabase);
                        logicModel.validation_conditions = table.getValidationCondition(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);


                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);

                        listForm.get(i).logic = logicModel;
                    }

                }
            }

            // listForm is filled above only when no saved rows were found, so the insert runs only
            // on that first-time path.
            if (listForm != null && listForm.size() > 0) {
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable2 = new FollowUpQuestionAnswerTable(myDatabase);
                    // Every inserted row takes the form_preview of the first question. "QC1" and
                    // strGenerateId are passed as they stand.
                    followUpQuestionAnswerTable2.insertToTable(listForm, appSession.getUserId(), appSession.getRoleId(), strProjectId, strActivityId, strSubjectId, strStakeHolderId, appSession.getUserLanguageId(), "QC1", listForm.get(0).basic.form_preview, strGenerateId);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Runs even if the insert failed. arlDBQuestionsList is empty here, so it ends up
                // holding just the rows that are now stored, with settings attached again.
                try {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    arlDBQuestionsList.addAll(followUpQuestionAnswerTable.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));
                    for (int i = 0; i < arlDBQuestionsList.size(); i++) {

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                        arlDBQuestionsList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                        arlDBQuestionsList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));
                        logicModel = new LogicModel();

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormSkipPatternTable nlhFormSkipPatternTable = new FormSkipPatternTable(myDatabase);
                        logicModel.form_skip_pattern = nlhFormSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ValidationConditionTable table = new ValidationConditionTable(myDatabase);
                        logicModel.validation_conditions = table.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);


                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                        arlDBQuestionsList.get(i).logic = logicModel;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        FollowUpQuestionAnswerTable tableQuestion = new FollowUpQuestionAnswerTable(myDatabase);
        // The saved last question number replaces the 0 set at the start, so the form resumes
        // where it was left.
        questionPointer = tableQuestion.getLastQuesNo(appSession.getUserId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId);
        if (arlDBQuestionsList != null) {
            // With no rows, maxQuestions is left as it was, and the loop below stops at its
            // empty-list check.
            if (arlDBQuestionsList.size() != 0)
                maxQuestions = arlDBQuestionsList.size();
        }

        // Step past skipped questions, then show the first question that is not skipped.
        while (questionPointer != maxQuestions) {
            if (arlDBQuestionsList == null || arlDBQuestionsList.size() <= 0) {
                break;
            }

            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
            try {
                // The stored row for the question at questionPointer is read again on every pass,
                // so skip flags written on earlier passes are seen.
                formQuestionDbModel = followUpQuestionAnswerTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId, strGenerateId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A question already flagged as skipped in storage is passed over without checking its
            // patterns.
            if (formQuestionDbModel.skipQuestion == 1) {
                questionPointer = questionPointer + 1;
                continue;
            }

            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
            // Each pattern names a reference question in some form, the answers that trigger it,
            // and a comma-separated list of questions to skip.
            List<FieldSkipPatternModel> fieldSkipPatternModelList = fieldSkipPatternTable.getSingleSkippedQuestion(appSession.getUserId(), formQuestionDbModel.questionId);

            // Set once the current question is marked skipped. The !flag check below keeps it from
            // being marked more than once when several patterns or answers match.
            boolean flag = false;
            if (fieldSkipPatternModelList != null && fieldSkipPatternModelList.size() > 0) {
                for (FieldSkipPatternModel fieldSkipPatternModel : fieldSkipPatternModelList) {
                    FormQuestionDbModel referenceQuestionModel = null;
                    // The reference form type is matched ignoring case. An unlisted type leaves
                    // referenceQuestionModel null, and that pattern has no effect.
                    if (fieldSkipPatternModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                        String stakeholderAns;
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            SyncCreateStakeHolderTable syncCreateStakeHolderTable = new SyncCreateStakeHolderTable(myDatabase);
                            // Stakeholder answers come from the stakeholder sync table. A failed
                            // read counts as no answer.
                            stakeholderAns = syncCreateStakeHolderTable.getAnswerStakeholder(appSession.getUserId(), fieldSkipPatternModel.question_id, strStakeHolderId);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            stakeholderAns = "";
                        }
                        // With no stakeholder answer the reference question is not looked up, so
                        // the pattern is ignored.
                        if (!stakeholderAns.equalsIgnoreCase("")) {
                            try {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDatabase);
                                referenceQuestionModel = stakeHolderActivityQuestionsTable.getNextQuestionById(appSession.getUserId(), fieldSkipPatternModel.question_id, fieldSkipPatternModel.formId, appSession.getUserLanguageId());
                                // The answer read from the stakeholder table replaces whatever
                                // answer the looked-up question carries.
                                if (referenceQuestionModel != null)
                                    referenceQuestionModel.answer = stakeholderAns;
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                    } else if (fieldSkipPatternModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            ScreeningFormActivityQuetionTable screeningFormQuestionAnswerTable = new ScreeningFormActivityQuetionTable(myDatabase);
                            referenceQuestionModel = screeningFormQuestionAnswerTable.getNextQuestionById(appSession.getUserId(), fieldSkipPatternModel.question_id, fieldSkipPatternModel.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    } else if (fieldSkipPatternModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FormActivityQuestionsTable nlhFormActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                            referenceQuestionModel = nlhFormActivityQuestionsTable.getNextQuestionById(appSession.getUserId(), fieldSkipPatternModel.question_id, fieldSkipPatternModel.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    } else if (fieldSkipPatternModel.reference_form_type.equalsIgnoreCase("Potential Form")) {
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            PotentialFollowUpQuestionAnswerTable nlhFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                            referenceQuestionModel = nlhFollowUpQuestionAnswerTable.getNextQuestionById(appSession.getUserId(), fieldSkipPatternModel.question_id, fieldSkipPatternModel.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    } else if (fieldSkipPatternModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                            referenceQuestionModel = trackingQuestionAnswerTable.getNextQuestionById(appSession.getUserId(), fieldSkipPatternModel.question_id, fieldSkipPatternModel.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    } else if (fieldSkipPatternModel.reference_form_type.equalsIgnoreCase("Contact Us Form")) {
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            ContactInfoFormQuestionAnswerTable contactInfoQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDatabase);
                            referenceQuestionModel = contactInfoQuestionAnswerTable.getNextQuestionById(appSession.getUserId(), fieldSkipPatternModel.question_id, fieldSkipPatternModel.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (referenceQuestionModel != null) {
                        if (referenceQuestionModel.answer != null && !referenceQuestionModel.answer.equalsIgnoreCase("")) {
                            // Each key built from the reference answer is trimmed and compared,
                            // ignoring case, with each of the pattern's responses. The responses
                            // themselves are not trimmed.
                            for (String ss : getFormattedAnswerKey(referenceQuestionModel.answer, referenceQuestionModel.options, fieldSkipPatternModel.question_type)) {
                                for (int j = 0; j < fieldSkipPatternModel.response.size(); j++) {
                                    // Entries are compared untrimmed, so an id written after ", "
                                    // will not match. split returns at least one element unless
                                    // skip_questions holds only commas.
                                    String[] skipQuestionArray = fieldSkipPatternModel.skip_questions.split(",");
                                    if (ss.trim().equalsIgnoreCase(fieldSkipPatternModel.response.get(j))) {

                                        for (int i = 0; i < skipQuestionArray.length; i++) {
                                            // Only the entry equal to the current question
                                            // matters. The others are handled when their own turn
                                            // comes.
                                            if (!flag && skipQuestionArray[i].equalsIgnoreCase(formQuestionDbModel.questionId)) {

                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }

                                                FollowUpQuestionAnswerTable followUpQuestionAnswerTable1 = new FollowUpQuestionAnswerTable(myDatabase);
                                                String savedSkipQueSkipFrom = followUpQuestionAnswerTable1.getQuestionSkipFrom(appSession.getUserId(), skipQuestionArray[i], strStakeHolderId, strGenerateId);
                                                // A skip source that is already saved is kept, so a
                                                // question skipped because of another question is
                                                // not claimed again by this one.
                                                if (savedSkipQueSkipFrom == null || savedSkipQueSkipFrom.equalsIgnoreCase("")) {
                                                    followUpQuestionAnswerTable1.updateSkipQuestion(appSession.getUserId(), skipQuestionArray[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
                                                }

                                                flag = true;
                                            }
                                        }
                                    } else if (skipQuestionArray.length > 0) {
                                        for (int j2 = 0; j2 < skipQuestionArray.length; j2++) {

                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            FollowUpQuestionAnswerTable followUpQuestionAnswerTable1 = new FollowUpQuestionAnswerTable(myDatabase);
                                            String savedSkipQueSkipFrom = followUpQuestionAnswerTable1.getQuestionSkipFrom(appSession.getUserId(), skipQuestionArray[j2], strStakeHolderId, strGenerateId);
                                            if (formQuestionDbModel.questionId.equalsIgnoreCase(savedSkipQueSkipFrom)) {

                                                followUpQuestionAnswerTable1.updateSkipQuestion(appSession.getUserId(), skipQuestionArray[j2], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // A question skipped by a pattern is not shown. The pointer moves on, and the next
            // question is checked the same way.
            if (flag) {
                questionPointer = questionPointer + 1;
                continue;
            }

            // The first question has no Back. The start time is recorded the first time it is
            // shown and kept after that.
            if (questionPointer == 0) {
                binding.tvBackQuestion.setVisibility(View.GONE);
                if (startDate.equalsIgnoreCase("")) {
                    startDate = SomaarthUtils.getCTimeStamp();
                }
            } else {
                binding.tvBackQuestion.setVisibility(View.VISIBLE);
            }


            // The last index shows Submit instead of Next.
            if (questionPointer == maxQuestions - 1) {
                binding.tvNext.setText(getString(R.string.submit));
            }

            settingFormQuestion(formQuestionDbModel);
            setValueToScreen(formQuestionDbModel, true);

            // Skip flags are cleared from the shown question to the end, so later questions are
            // judged again when they are reached. Flags before questionPointer stay as saved.
            for (int i = questionPointer; i < arlDBQuestionsList.size(); i++) {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable1 = new FollowUpQuestionAnswerTable(myDatabase);
                followUpQuestionAnswerTable1.updateSkipQuestion(appSession.getUserId(), arlDBQuestionsList.get(i).questionId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, strGenerateId, "");
            }
            // Only one question is shown per call. The loop exits once it is on screen.
            break;
        }
    }

}
