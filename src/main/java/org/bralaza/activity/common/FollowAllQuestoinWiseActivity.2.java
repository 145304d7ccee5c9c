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
import org.bralaza.databinding.ActivityAllQuestionWiseFormBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.location.LocationResult;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SkipQuestionListeners;
import org.bralaza.utils.ViewReturnListener;

/**
 * Shows every question of one follow-up form on a single screen. It reads the stored
 * question/answer rows for the session user, project, activity, subject and language, plus
 * strStakeHolderId and strGenerateId. It seeds those rows from the form definition when none
 * exist, applies field skip patterns, and builds one view per row.
 */
public class FollowAllQuestoinWiseActivity extends d_2 implements LocationResult, View.OnClickListener, SkipQuestionListeners, LogOutTimerUtil.LogOutListener, ViewReturnListener {
    private ActivityAllQuestionWiseFormBinding binding;
    private AppSession appSession;
    private SQLiteDatabase myDatabase;
    private Activity mContext;
    private String strFormId;
    private String strStakeHolderId;

    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBAnswerList = new ArrayList<>();
    private FormQuestionDbModel formQuestionDbModel;
    private GetViewOnType getViewOnType;
    private List<QuestionDetailsModel> listForm = new ArrayList<>();
    private int maxQuestions;
    private String strGenerateId;

    /**
     * Only arlDBAnswerList is cleared here. arlDBQuestionsList and listForm are appended to, so
     * both must be empty on entry, or rows are duplicated and the seeding branch below is never
     * reached.
     */
    private void checkValueOfInsertions() {
        getViewOnType = new GetViewOnType(mContext);
        arlDBAnswerList.clear();
        try {
            // Getting the data from the database for rendering the questions
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
            // This first read returns only rows already stored for this stakeholder and generated
            // id. An empty result means the form has not been seeded for this combination yet.
            arlDBQuestionsList.addAll(followUpQuestionAnswerTable.getAllQuestionAnswerList(
                    appSession.getUserId(),
                    appSession.getProjectId(),
                    appSession.getActivityId(),
                    appSession.getSubjectId(),
                    strFormId,
                    appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                // The replacement and autofill settings are appended to the row's lists. This
                // lookup is keyed by the row's own formId, while the skip and validation lookups
                // below use strFormId.
                arlDBQuestionsList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), arlDBQuestionsList.get(i).formId, arlDBQuestionsList.get(i).questionId));

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autofillQuestionTitleReplacementTable = new AutoFillQuestionTable(myDatabase);
                arlDBQuestionsList.get(i).autofill_setting_data.addAll(autofillQuestionTitleReplacementTable.getFormTitle(appSession.getUserId(), arlDBQuestionsList.get(i).formId, arlDBQuestionsList.get(i).questionId));

                // Each row gets a fresh LogicModel built from three lookups keyed by user,
                // strFormId and question id. Any earlier logic on the row is replaced, not merged.
                LogicModel logicModel = new LogicModel();

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(),
                        strFormId,
                        arlDBQuestionsList.get(i).questionId);

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(),
                        strFormId,
                        arlDBQuestionsList.get(i).questionId);

                // for field skip pattern
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(),
                        strFormId,
                        arlDBQuestionsList.get(i).questionId);

                arlDBQuestionsList.get(i).logic = logicModel;
            }
            // Seeding path, taken when nothing is stored yet. Definitions are read into listForm,
            // enriched the same way as stored rows, inserted, and then read back as stored rows.
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0) {
                // Getting the data from the database for rendering the questions
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable2 = new FollowUpQuestionAnswerTable(myDatabase);
                listForm.addAll(followUpQuestionAnswerTable2.getAllQuestion(appSession.getUserId(),
                        appSession.getProjectId(),
                        appSession.getActivityId(),
                        appSession.getSubjectId(),
                        strFormId,
                        appSession.getUserLanguageId(), "-1"));
                for (int i = 0; i < listForm.size(); i++) {
                    // Parsing multifield question
                    if (listForm.get(i).basic.question_type.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            FollowUpMultifieldAnswerTable followUpMultifieldAnswerTable = new FollowUpMultifieldAnswerTable(myDatabase);
                            List<QuestionDetailsModel> innerListForm = followUpMultifieldAnswerTable.getAllQuestion(appSession.getUserId(),
                                    listForm.get(i).basic.question_id,
                                    strFormId,
                                    appSession.getUserLanguageId(), "-1");
                            listForm.get(i).multifield_option = new ArrayList<>();
                            listForm.get(i).multifield_option.addAll(innerListForm);
                        } catch (Exception e) {
                            e.printStackTrace();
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
                    AutoFillQuestionTable autofillQuestionTitleReplacementTable = new AutoFillQuestionTable(myDatabase);
                    listForm.get(i).basic.autofill_setting_data.addAll(autofillQuestionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id));

                    LogicModel logicModel = new LogicModel();

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(),
                            strFormId,
                            listForm.get(i).basic.question_id);

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
                    logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(),
                            strFormId,
                            listForm.get(i).basic.question_id);

                    // for field skip pattern
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(),
                            strFormId,
                            listForm.get(i).basic.question_id);

                    listForm.get(i).logic = logicModel;
                }
            }
            // listForm can only be non-empty when the seeding path above ran. An existing form
            // therefore skips both the insert and the reload.
            if (listForm != null) {
                if (listForm.size() > 0) {
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        // The form_preview of the first definition is stored for the whole form.
                        new FollowUpQuestionAnswerTable(myDatabase).insertToTable(
                                listForm,
                                appSession.getUserId(),
                                appSession.getRoleId(),
                                appSession.getProjectId(),
                                appSession.getActivityId(),
                                appSession.getSubjectId(),
                                strStakeHolderId,
                                appSession.getUserLanguageId(),
                                "QC1",
                                listForm.get(0).basic.form_preview,
                                strGenerateId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The insert and the reload are guarded separately. A failed insert still lets
                    // the reload run, and the reload then returns only what the table actually
                    // holds.
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable1 = new FollowUpQuestionAnswerTable(myDatabase);
                        // arlDBQuestionsList is empty at this point, because this branch follows
                        // the empty first read. The reload fills it from the rows just inserted.
                        arlDBQuestionsList.addAll(followUpQuestionAnswerTable1.getAllQuestionAnswerList(
                                appSession.getUserId(),
                                appSession.getProjectId(),
                                appSession.getActivityId(),
                                appSession.getSubjectId(),
                                strFormId,
                                appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));
                        for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                            // Unlike the first pass, these lookups use strFormId rather than each
                            // row's formId.
                            arlDBQuestionsList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));

                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AutoFillQuestionTable autofillQuestionTitleReplacementTable = new AutoFillQuestionTable(myDatabase);
                            arlDBQuestionsList.get(i).autofill_setting_data.addAll(autofillQuestionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));

                            LogicModel logicModel = new LogicModel();
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(),
                                    strFormId,
                                    arlDBQuestionsList.get(i).questionId);

                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
                            logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(),
                                    strFormId,
                                    arlDBQuestionsList.get(i).questionId);

                            // for field skip pattern
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(),
                                    strFormId,
                                    arlDBQuestionsList.get(i).questionId);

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

        // maxQuestions changes only when rows exist, so an empty load keeps the previous count.
        if (arlDBQuestionsList != null && arlDBQuestionsList.size() != 0) {
            // set the number of questions
            maxQuestions = arlDBQuestionsList.size();
        }

        if (arlDBQuestionsList != null) {
            if (arlDBQuestionsList.size() > 0) {
                // Old views are removed first, so a repeated call rebuilds the layout instead of
                // adding to it.
                binding.llMain.removeAllViews();
                for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                    // These are the skip rules that can hide the current row's question. Each rule
                    // names a source question whose answer decides the skip.
                    List<FieldSkipPatternModel> fieldSkipPatternModelList = fieldSkipPatternTable.getSingleSkippedQuestion(appSession.getUserId(),
                            arlDBQuestionsList.get(i).questionId);
                    if (fieldSkipPatternModelList != null) {
                        if (fieldSkipPatternModelList.size() > 0) {
                            // isSkipApplied is kept per target question. Once one rule has marked
                            // this question, later matching rules do not mark it again.
                            boolean isSkipApplied = false;
                            for (FieldSkipPatternModel fieldSkipPatternModel : fieldSkipPatternModelList) {
                                // Getting the answer
                                FormQuestionDbModel formQuestionDbModel = null;
                                String strAnswer = "";
                                // reference_form_type, compared without case, selects the table
                                // that holds the source answer. An unknown type leaves the model
                                // null, and the rule is ignored.
                                if (fieldSkipPatternModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                                    try {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        SyncCreateStakeHolderTable registerTable = new SyncCreateStakeHolderTable(myDatabase);
                                        strAnswer = registerTable.getAnswerStakeholder(appSession.getUserId(), fieldSkipPatternModel.question_id, strStakeHolderId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        strAnswer = "";
                                    }

                                    // Getting the form object for the answer
                                    if (!strAnswer.equalsIgnoreCase("")) {
                                        try {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDatabase);
                                            formQuestionDbModel = stakeHolderActivityQuestionsTable.getNextQuestionById(
                                                    appSession.getUserId(),
                                                    fieldSkipPatternModel.question_id,
                                                    fieldSkipPatternModel.formId,
                                                    appSession.getUserLanguageId());
                                            if (formQuestionDbModel != null) {
                                                formQuestionDbModel.answer = strAnswer;
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                } else if (fieldSkipPatternModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                                    try {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        ScreeningFormActivityQuetionTable registerTable = new ScreeningFormActivityQuetionTable(myDatabase);
                                        formQuestionDbModel = registerTable.getNextQuestionById(
                                                appSession.getUserId(),
                                                fieldSkipPatternModel.question_id,
                                                fieldSkipPatternModel.formId,
                                                appSession.getUserLanguageId(),
                                                "",
                                                strStakeHolderId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (fieldSkipPatternModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                                    try {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        FormActivityQuestionsTable registerTable = new FormActivityQuestionsTable(myDatabase);
                                        formQuestionDbModel = registerTable.getNextQuestionById(
                                                appSession.getUserId(),
                                                fieldSkipPatternModel.question_id,
                                                fieldSkipPatternModel.formId,
                                                appSession.getUserLanguageId(),
                                                "",
                                                strStakeHolderId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (fieldSkipPatternModel.reference_form_type.equalsIgnoreCase("Potential Form")) {
                                    try {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        PotentialFollowUpQuestionAnswerTable registerTable = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                                        formQuestionDbModel = registerTable.getNextQuestionById(
                                                appSession.getUserId(),
                                                fieldSkipPatternModel.question_id,
                                                fieldSkipPatternModel.formId,
                                                appSession.getUserLanguageId(),
                                                "",
                                                strStakeHolderId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (fieldSkipPatternModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                                    try {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        TrackingQuestionAnswerTable registerTable = new TrackingQuestionAnswerTable(myDatabase);
                                        formQuestionDbModel = registerTable.getNextQuestionById(
                                                appSession.getUserId(),
                                                fieldSkipPatternModel.question_id,
                                                fieldSkipPatternModel.formId,
                                                appSession.getUserLanguageId(),
                                                "",
                                                strStakeHolderId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (fieldSkipPatternModel.reference_form_type.equalsIgnoreCase("Contact Us Form")) {
                                    try {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        ContactInfoFormQuestionAnswerTable registerTable = new ContactInfoFormQuestionAnswerTable(myDatabase);
                                        formQuestionDbModel = registerTable.getNextQuestionById(appSession.getUserId(),
                                                fieldSkipPatternModel.question_id,
                                                fieldSkipPatternModel.formId,
                                                appSession.getUserLanguageId(),
                                                "",
                                                strStakeHolderId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (formQuestionDbModel != null) {
                                    // A rule is evaluated only when its source question has a
                                    // non-empty answer. Unanswered sources neither set nor clear a
                                    // skip.
                                    if (formQuestionDbModel.answer != null && !formQuestionDbModel.answer.equalsIgnoreCase("")) {
                                        List<String> answerValue = getFormattedAnswerKey(formQuestionDbModel.answer, formQuestionDbModel.options, fieldSkipPatternModel.question_type);
                                        for (String value : answerValue) {
                                            for (int m = 0; m < fieldSkipPatternModel.response.size(); m++) {
                                                // skip_questions is a comma-separated id list that
                                                // is not trimmed. "12,15" gives ["12", "15"] and
                                                // matches question "15", but "12, 15" gives " 15"
                                                // and does not.
                                                String[] strValue = fieldSkipPatternModel.skip_questions.split(",");
                                                // Each formatted answer value is trimmed and then
                                                // compared, ignoring case, with every expected
                                                // response.
                                                if (value.trim().equalsIgnoreCase(fieldSkipPatternModel.response.get(m))) {
                                                    for (int x = 0; x < strValue.length; x++) {
                                                        if (!isSkipApplied && strValue[x].equalsIgnoreCase(arlDBQuestionsList.get(i).questionId)) {
                                                            if (!myDatabase.isOpen()) {
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                                            // A null or empty skip-from means this question has
                                                            // not been marked as skipped for this stakeholder
                                                            // and generated id.
                                                            String strSkipFrom = followUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(),
                                                                    strValue[x],
                                                                    strStakeHolderId,
                                                                    strGenerateId);
                                                            // A mark is written only when none exists, so a
                                                            // question already skipped keeps its first
                                                            // skip-from. The mark stores 1 together with this
                                                            // question's id as skip-from.
                                                            if (strSkipFrom == null || strSkipFrom.equalsIgnoreCase("")) {
                                                                followUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(),
                                                                        strValue[x],
                                                                        strFormId,
                                                                        appSession.getUserLanguageId(),
                                                                        strStakeHolderId, 1, arlDBQuestionsList.get(i).questionId);
                                                            }
                                                            isSkipApplied = true;
                                                        }
                                                    }
                                                } else {
                                                    if (strValue.length > 0) {
                                                        for (int x = 0; x < strValue.length; x++) {
                                                            if (!myDatabase.isOpen()) {
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                                            // Clearing is limited to rows whose skip-from equals
                                                            // the current question's id, which is the value the
                                                            // branch above stores. The clear writes 0 and an
                                                            // empty skip-from.
                                                            if (arlDBQuestionsList.get(i).questionId.equalsIgnoreCase(followUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(),
                                                                    strValue[x],
                                                                    strStakeHolderId,
                                                                    strGenerateId))) {
                                                                followUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(),
                                                                        strValue[x],
                                                                        strFormId,
                                                                        appSession.getUserLanguageId(),
                                                                        strStakeHolderId,
                                                                        0, "");
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }
                    // The row is re-read after the skip updates, so the view is built from the
                    // updated skip state.
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                        formQuestionDbModel = followUpQuestionAnswerTable.getNextQuestionById(
                                appSession.getUserId(),
                                arlDBQuestionsList.get(i).questionId,
                                strFormId,
                                appSession.getUserLanguageId(), "QC1", strStakeHolderId, strGenerateId);
                    } catch (Exception e) {
                        // If this read fails, formQuestionDbModel still holds the previous row's
                        // model, and that model is rendered again for this row.
                        e.printStackTrace();
                    }
                    settingFormQuestion(formQuestionDbModel);
                    setValueToScreen(formQuestionDbModel);
                }
                // Show answered skip questions and hide unanswered ones once the views are built
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This runs a second later, so the handle is checked again rather than
                        // assumed to be open.
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                        List<FormQuestionDbModel> skipData = followUpQuestionAnswerTable.getAllQuestionAnswerListSkipQuestion(
                                appSession.getUserId(),
                                appSession.getProjectId(),
                                appSession.getActivityId(),
                                appSession.getSubjectId(),
                                strFormId,
                                appSession.getUserLanguageId(), strStakeHolderId, strGenerateId);
                        if (skipData != null) {
                            for (int i = 0; i < skipData.size(); i++) {
                                ViewGroup mainLayout = (ViewGroup) binding.llMain.findViewById(Integer.parseInt(skipData.get(i).questionId));
                                // Skip rows with a non-empty answer stay visible. Unanswered ones
                                // are hidden. A row with no matching view is ignored.
                                if (skipData.get(i).answer != null && skipData.get(i).answer.length() > 0) {
                                    if (mainLayout != null) {
                                        mainLayout.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (mainLayout != null) {
                                        mainLayout.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                }, 1000);
            }
        }
    }

}
