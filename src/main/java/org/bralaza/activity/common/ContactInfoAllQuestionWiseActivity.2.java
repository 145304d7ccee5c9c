package org.bralaza.activity.common;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.d_2;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.ContactInfoFormQuestionAnswerTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.MultiFieldContactInfoTable;
import org.bralaza.database.PotentialFollowUpQuestionAnswerTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.SyncCreateStakeHolderTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.databinding.ActivityAllQuestionWiseFormBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.location.LocationResult;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SkipQuestionListeners;
import org.bralaza.utils.ViewReturnListener;

/**
 * Screen that lists every contact-info question of one form for the current stakeholder, seeding
 * the stakeholder's answer rows from the form's question definitions on first open.
 */
public class ContactInfoAllQuestionWiseActivity extends d_2 implements LocationResult, View.OnClickListener, SkipQuestionListeners,
        LogOutTimerUtil.LogOutListener, ViewReturnListener {

    /**
     * Per-stakeholder question rows that drive rendering; each is enriched with replacement,
     * autofill and logic data after loading.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    /**
     * Question definitions, filled only when the stakeholder has no saved rows yet, and used only
     * to seed those rows.
     */
    private List<QuestionDetailsModel> listForm = new ArrayList<>();
    private ActivityAllQuestionWiseFormBinding binding;
    private GetViewOnType getViewOnType;
    private Activity mContext;
    private SQLiteDatabase myDataBase;
    private AppSession appSession;
    private String strFormId;
    private String strStakeHolderId;
    private FormQuestionDbModel formQuestionDbModel;
    /**
     * Keeps its previous value when no rows load.
     */
    private int maxQuestions;


    /**
     * Loads or seeds the form's rows, evaluates cross-form field skip rules per question, renders
     * every question into llMain, then fixes visibility of skip-listed views after a delay.
     */
    private void checkValueOfInsertions() {
        getViewOnType = new GetViewOnType(mContext);
        try {
            // The shared handle can be closed between steps, so each table wrapper is built only
            // after reopening it; every later isOpen check serves the same purpose.
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }

            ContactInfoFormQuestionAnswerTable activityQuesAnsTblObj = new ContactInfoFormQuestionAnswerTable(myDataBase);
            // An empty result means this form was never seeded for this stakeholder, which
            // triggers the seeding branch below.
            arlDBQuestionsList.addAll(activityQuesAnsTblObj.getAllQuestionAnswerList(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId));

            // Replacement and autofill data are appended, while logic is replaced with a fresh
            // LogicModel holding form skip, validation and field skip rules.
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable replacementTblObj = new QuestionTitleReplacementTable(myDataBase);
                arlDBQuestionsList.get(i).replacement_setting_data.addAll(replacementTblObj.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillTable = new AutoFillQuestionTable(myDataBase);
                arlDBQuestionsList.get(i).autofill_setting_data.addAll(autoFillTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));

                LogicModel logicModel = new LogicModel();

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);


                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ValidationConditionTable validationCondTable = new ValidationConditionTable(myDataBase);
                logicModel.validation_conditions = validationCondTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                arlDBQuestionsList.get(i).logic = logicModel;
            }
            // Seeding runs only when no rows exist, so reopening the screen never inserts the
            // templates twice.
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                ContactInfoFormQuestionAnswerTable contactTblObj = new ContactInfoFormQuestionAnswerTable(myDataBase);
                // Definitions are read with the stakeholder id "-1" rather than strStakeHolderId.
                listForm.addAll(contactTblObj.getAllQuestion(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), "-1"));
                for (int i = 0; i < listForm.size(); i++) {
                    // Only MultipleFields questions get sub-field definitions; a failure for one
                    // question is logged and the loop goes on without them.
                    if (listForm.get(i).basic.question_type.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            MultiFieldContactInfoTable tbObj = new MultiFieldContactInfoTable(myDataBase);
                            List<QuestionDetailsModel> questionDetailsModels = tbObj.getAllQuestion(appSession.getUserId(), listForm.get(i).basic.question_id, strFormId, appSession.getUserLanguageId(), "-1");
                            // A fresh list replaces any earlier options so they are not stacked
                            // onto old ones.
                            listForm.get(i).multifield_option = new ArrayList<>();
                            listForm.get(i).multifield_option.addAll(questionDetailsModels);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    QuestionTitleReplacementTable replacementTblObj = new QuestionTitleReplacementTable(myDataBase);
                    listForm.get(i).basic.replacement_setting_data.addAll(replacementTblObj.getFormTitle(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id));

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    AutoFillQuestionTable autoFillTable = new AutoFillQuestionTable(myDataBase);
                    listForm.get(i).basic.autofill_setting_data.addAll(autoFillTable.getFormTitle(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id));

                    LogicModel logicModel = new LogicModel();

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);


                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ValidationConditionTable validationCondTable = new ValidationConditionTable(myDataBase);
                    logicModel.validation_conditions = validationCondTable.getValidationCondition(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);

                    listForm.get(i).logic = logicModel;
                }
            }
            if (listForm != null) {
                // The insert reads form_preview from the first element, so it needs at least one
                // definition.
                if (listForm.size()>0) {
                    try {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ContactInfoFormQuestionAnswerTable tbObj = new ContactInfoFormQuestionAnswerTable(myDataBase);
                        // Parent rows are inserted under the current stakeholder with type "CF"
                        // before their sub-fields below.
                        tbObj.insertToTable(listForm, appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strStakeHolderId, appSession.getUserLanguageId(), "CF", listForm.get(0).basic.form_preview);
                        for (int i = 0; i < listForm.size(); i++) {
                            if (listForm.get(i).basic.question_type.equalsIgnoreCase("MultipleFields")) {
                                try {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }

                                    MultiFieldContactInfoTable tbObjj = new MultiFieldContactInfoTable(myDataBase);
                                    // Each question's sub-field insert has its own try, so one
                                    // failure does not stop the others.
                                    tbObjj.insertToTable(listForm.get(i).multifield_option, appSession.getUserId(), listForm.get(i).basic.question_id, appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strStakeHolderId, appSession.getUserLanguageId(),"CF");

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Separate try: the rows are re-read even if part of the insert failed, so
                    // whatever was written is still shown.
                    try {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ContactInfoFormQuestionAnswerTable arl = new ContactInfoFormQuestionAnswerTable(myDataBase);

                        // Rows are read back from the table instead of reusing listForm so they
                        // carry this stakeholder's stored state, and they are enriched exactly as
                        // in the first pass.
                        arlDBQuestionsList.addAll(arl.getAllQuestionAnswerList(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId));

                        for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            QuestionTitleReplacementTable replacementTblObj = new QuestionTitleReplacementTable(myDataBase);
                            arlDBQuestionsList.get(i).replacement_setting_data.addAll(replacementTblObj.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AutoFillQuestionTable autoFillTable = new AutoFillQuestionTable(myDataBase);
                            arlDBQuestionsList.get(i).autofill_setting_data.addAll(autoFillTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));

                            LogicModel logicModel = new LogicModel();

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            ValidationConditionTable validationCondTable = new ValidationConditionTable(myDataBase);
                            logicModel.validation_conditions = validationCondTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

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
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (arlDBQuestionsList != null && arlDBQuestionsList.size() != 0) {
            maxQuestions = arlDBQuestionsList.size();
        }


        if (arlDBQuestionsList != null && arlDBQuestionsList.size() > 0) {
            // Views are cleared first so each call rebuilds the screen rather than adding
            // duplicates.
            binding.llMain.removeAllViews();

            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                // Makes sure the current question is marked skipped at most once, even if several
                // rules or responses match.
                boolean isSet = false;

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable singleFieldSkipPattern = new FieldSkipPatternTable(myDataBase);
                // Each rule names a source question in another form (model.question_id,
                // model.formId), the responses that trigger it and a comma list of questions to
                // skip.
                List<FieldSkipPatternModel> arlSingeQuesSkip = singleFieldSkipPattern.getSingleSkippedQuestion(appSession.getUserId(), arlDBQuestionsList.get(i).questionId);

                //fetch field skip pattern for current question
                for (FieldSkipPatternModel model : arlSingeQuesSkip) {

                    FormQuestionDbModel formQuestionDbModels = null;
                    // Form types are compared ignoring case; a rule with an unrecognised type
                    // leaves formQuestionDbModels null and is ignored.
                    if (model.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {

                        // Starts empty so a failed lookup counts as no answer and the source
                        // question is not fetched.
                        String answer = "";
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            SyncCreateStakeHolderTable tb = new SyncCreateStakeHolderTable(myDataBase);
                            answer = tb.getAnswerStakeholder(appSession.getUserId(), model.question_id, strStakeHolderId);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (!answer.equalsIgnoreCase("")) {
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                StakeHolderActivityQuestionsTable activityQuesAnsTblObj = new StakeHolderActivityQuestionsTable(myDataBase);
                                formQuestionDbModels = activityQuesAnsTblObj.getNextQuestionById(appSession.getUserId(), model.question_id, model.formId, appSession.getUserLanguageId());
                                if (formQuestionDbModels != null) {
                                    // The stakeholder form answer comes from the sync table, so it
                                    // is copied onto the fetched question before matching.
                                    formQuestionDbModels.answer = answer;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (model.reference_form_type.equalsIgnoreCase("Screening Form")) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            ScreeningFormActivityQuetionTable activityQuesAnsTblObj = new ScreeningFormActivityQuetionTable(myDataBase);
                            formQuestionDbModels = activityQuesAnsTblObj.getNextQuestionById(appSession.getUserId(), model.question_id, model.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (model.reference_form_type.equalsIgnoreCase("Potential Form")) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            PotentialFollowUpQuestionAnswerTable activityQuesAnsTblObj = new PotentialFollowUpQuestionAnswerTable(myDataBase);
                            formQuestionDbModels = activityQuesAnsTblObj.getNextQuestionById(appSession.getUserId(), model.question_id, model.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (model.reference_form_type.equalsIgnoreCase("Screening Form")) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FormActivityQuestionsTable activityQuesAnsTblObj = new FormActivityQuestionsTable(myDataBase);
                            formQuestionDbModels = activityQuesAnsTblObj.getNextQuestionById(appSession.getUserId(), model.question_id, model.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (formQuestionDbModels != null) {
                        // Rules whose source question has no answer change nothing, in either
                        // direction.
                        if (formQuestionDbModels.answer != null && !formQuestionDbModels.answer.equalsIgnoreCase("")) {
                            // The answer is turned into keys that are trimmed and matched,
                            // ignoring case, against each response of the rule.
                            List<String> strFormattedArrayChecker = getFormattedAnswerKey(formQuestionDbModels.answer, formQuestionDbModels.options, model.question_type);

                            for (String strRequiredValue : strFormattedArrayChecker) {
                                for (int skipChecker = 0; skipChecker < model.response.size(); skipChecker++) {
                                    String skipQuestions = model.skip_questions;
                                    // Entries are not trimmed, so "12,15" yields "12" and "15"
                                    // while "12, 15" yields " 15", which matches no question id.
                                    String[] arlQuestions = skipQuestions.split(",");

                                    if (strRequiredValue.trim().equalsIgnoreCase(model.response.get(skipChecker))) {

                                        for (int k = 0; k < arlQuestions.length; k++) {
                                            if (!isSet) {
                                                // Only the entry equal to the current question is
                                                // updated here, so each outer iteration marks at
                                                // most its own question.
                                                if (arlQuestions[k].equalsIgnoreCase(arlDBQuestionsList.get(i).questionId)) {

                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    ContactInfoFormQuestionAnswerTable activityTblObj = new ContactInfoFormQuestionAnswerTable(myDataBase);
                                                    String strFromQuestion = activityTblObj.getQuestionSkipFrom(appSession.getUserId(), arlQuestions[k], strStakeHolderId);
                                                    // A question that already records a source is left
                                                    // alone, so the first rule to skip it keeps
                                                    // ownership.
                                                    if (strFromQuestion == null || strFromQuestion.equalsIgnoreCase("")) {

                                                        // Flag 1 marks it skipped and records the current
                                                        // question id as the source that later clears
                                                        // compare against.
                                                        activityTblObj.updateSkipQuestion(appSession.getUserId(), arlQuestions[k], strFormId,
                                                                appSession.getUserLanguageId(), strStakeHolderId, 1,
                                                                arlDBQuestionsList.get(i).questionId);
                                                    }
                                                    isSet = true;
                                                }
                                            }
                                        }
                                    } else {
                                        if (arlQuestions.length > 0) {
                                            for (int k = 0; k < arlQuestions.length; k++) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                ContactInfoFormQuestionAnswerTable activityQuesAnsTblObj = new ContactInfoFormQuestionAnswerTable(myDataBase);
                                                String strFromQuestion = activityQuesAnsTblObj.getQuestionSkipFrom(appSession.getUserId(), arlQuestions[k], strStakeHolderId);
                                                // Only skips recorded against the current question
                                                // are reset, which leaves skips set by other sources
                                                // in place.
                                                if (arlDBQuestionsList.get(i).questionId.equalsIgnoreCase(strFromQuestion)) {
                                                    // Flag 0 with an empty source returns the question
                                                    // to the unskipped state.
                                                    activityQuesAnsTblObj.updateSkipQuestion(appSession.getUserId(), arlQuestions[k], strFormId, appSession.getUserLanguageId(),
                                                            strStakeHolderId, 0, "");
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ContactInfoFormQuestionAnswerTable activityQuesAnsTblObj = new ContactInfoFormQuestionAnswerTable(myDataBase);
                try {
                    formQuestionDbModel = activityQuesAnsTblObj.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(i).questionId, strFormId, appSession.getUserLanguageId(),
                            "CF",strStakeHolderId);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The question is set up before its stored value is put on screen.
                settingFormQuestion(formQuestionDbModel);
                setValueToScreen(formQuestionDbModel);
            }


            // Runs one second later on the creating thread's looper, after the rows above have
            // added their views; there is no catch here.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ContactInfoFormQuestionAnswerTable activityQuesAnsTblObj = new ContactInfoFormQuestionAnswerTable(myDataBase);

                    // Re-reads the skip-listed rows after the skip flags above were written, so
                    // visibility reflects the latest state.
                    List<FormQuestionDbModel> arl = activityQuesAnsTblObj.getAllQuestionAnswerListSkipQuestion(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId);
                    if (arl != null) {
                        for (int i = 0; i < arl.size(); i++) {
                            // Views are looked up by the numeric question id, so a non-numeric id
                            // makes parseInt throw.
                            ViewGroup viewParent = ((ViewGroup) binding.llMain.findViewById(Integer.parseInt(
                                    arl.get(i).questionId)));
                            // A skip-listed question stays visible only if it already has an
                            // answer; otherwise its view is hidden, and ids with no view are
                            // ignored.
                            if (arl.get(i).answer != null && arl.get(i).answer.length() > 0) {
                                if (viewParent != null)
                                    viewParent.setVisibility(View.VISIBLE);
                            } else {
                                if (viewParent != null)
                                    viewParent.setVisibility(View.GONE);
                            }
                        }
                    }

                }
            }, 1000);


        }
    }

}
