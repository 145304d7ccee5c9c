package org.bralaza.activity.household;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaRecorder;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.d_2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
import org.bralaza.R;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.database.household.HHFollowUpFormTable;
import org.bralaza.database.household.HHRegistrationFormTable;
import org.bralaza.database.household.MultifieldHHFollowupTable;
import org.bralaza.database.household.SyncHHRegistrationFormTable;
import org.bralaza.databinding.ActivityFollowUpBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;

/**
 * Screen for one household follow-up form. It loads the stored question rows for this household,
 * individual and generated id, creating them from the form definition if none exist yet. It then
 * opens the first question that is not skipped, starting from the saved position.
 */
public class HHFollowUpFormActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private static String TAG = HHFollowUpFormActivity.class.getSimpleName();
    private ActivityFollowUpBinding binding;
    private Activity mContext;
    private ValidationOfAllView validationOfAllView;
    private GetViewOnType getViewOnType;
    private AppSession appSession;
    private SQLiteDatabase myDatabase;
    private String strProjectId = "", strVillageID = "", strSiteID = "", strIndividualID, strUID;
    private String strFormId;
    private HBNCApplication hbncApplication;
    private ViewGroup viewGroup, firstAddMoreAnswer;
    private ProgressDialog progressDialogBack;

    private String strQcType, strHHID;
    private FormQuestionDbModel formQuestionDbModel;
    /**
     * Index into arlDBQuestionsList of the question being shown. maxQuestions holds that list's
     * size.
     */
    private int questionPointer = 0;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private int maxQuestions;
    private LocationTracker locationTracker;

    private String latitude, longitude;
    private boolean isAbove;
    private String strActionType;
    private MediaRecorder myAudioRecorder;
    private String outputFile = null;
    /**
     * Stays "" until question 0 is first shown, so the start timestamp is taken only once.
     */
    private String startDate = "";
    private boolean isFromQC;

    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private boolean isFirsTimeAdd = false;
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    private int countMoreResponse = 0;
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();
    private String firstString, secondString, strGenerateId, strBatchId;

    private String strRecordId, strFormName;
    private List<QuestionDetailsModel> listForm = new ArrayList<>();

    private static final int ACTION_TAKE_VIDEO = 200;
    private static final int ACTION_TAKE_FILE = 201;

    private static final int REQUEST_CAMERA = 0;

    /**
     * The view builder is created before loading because the load ends by rendering the first
     * question to show.
     */
    private void callApi() {
        getViewOnType = new GetViewOnType(mContext);
        checkValueOfInsertions();
    }

    /**
     * Rows are appended to arlDBQuestionsList and listForm, not replaced. The empty-list check
     * below therefore only means "no saved rows" when both lists start empty.
     */
    private void checkValueOfInsertions() {
        // Temporary value; it is replaced by the saved position once loading is done.
        questionPointer = 0;
        try {
            // Every table helper is built on myDatabase. Each helper is preceded by this check,
            // which reopens the connection from DbHelper if an earlier step closed it.
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            HHFollowUpFormTable followUpFormTable = new HHFollowUpFormTable(myDatabase);
            arlDBQuestionsList.addAll(followUpFormTable.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strSiteID, strVillageID, strFormId, appSession.getUserLanguageId(), strIndividualID,strGenerateId, strHHID));
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                // Title replacements, autofill settings and the three rule sets are read per
                // question and attached to the row here. They come from separate tables, not from
                // the follow-up rows.
                arlDBQuestionsList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));

                // Autofill Data set
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                arlDBQuestionsList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));

                LogicModel model = new LogicModel();

                // Form Skip List
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                model.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                // Validation condition
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ValidationConditionTable table = new ValidationConditionTable(myDatabase);
                model.validation_conditions = table.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable pattern = new FieldSkipPatternTable(myDatabase);
                model.field_skip_pattern = pattern.getFormSkipPattern(appSession.getUserId(), strFormId,arlDBQuestionsList.get(i).questionId);

                arlDBQuestionsList.get(i).logic = model;

            }

            // No saved rows means this record has not been started. The form's template questions
            // are copied in below, then reloaded.
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHFollowUpFormTable followUpFormTable1 = new HHFollowUpFormTable(myDatabase);
                // Reads the form's question set with "-1" for site, village and the last two ids,
                // rather than this record's values.
                listForm.addAll(followUpFormTable1.getAllQuestion(appSession.getUserId(), strProjectId, "-1", "-1", strFormId, appSession.getUserLanguageId(),"-1", "-1"));

                for (int i = 0; i < listForm.size(); i++) {
                    // Multi-field questions carry their sub-questions in multifield_option. If
                    // that load fails, only this question lacks them, and the loop still decorates
                    // the remaining questions.
                    if (listForm.get(i).basic.question_type.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            MultifieldHHFollowupTable multifieldFormTable = new MultifieldHHFollowupTable(myDatabase);
                            List<QuestionDetailsModel> tempMultiQuestion = multifieldFormTable.getAllQuestion(appSession.getUserId(),
                                    listForm.get(i).basic.question_id, strFormId, appSession.getUserLanguageId(), "-1", "-1");

                            listForm.get(i).multifield_option = new ArrayList<>();
                            listForm.get(i).multifield_option.addAll(tempMultiQuestion);

                        } catch (Exception l) {
                            l.printStackTrace();
                        }
                    }
                    // Replacement Data
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                    listForm.get(i).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id));

                    // Autofill Data set
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                    listForm.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id));

                    LogicModel model = new LogicModel();
                    // Form Skip List
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                    model.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);

                    // Validation condition
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ValidationConditionTable table = new ValidationConditionTable(myDatabase);
                    model.validation_conditions = table.getValidationCondition(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FieldSkipPatternTable pattern = new FieldSkipPatternTable(myDatabase);
                    model.field_skip_pattern = pattern.getFormSkipPattern(appSession.getUserId(), strFormId,listForm.get(i).basic.question_id);

                    listForm.get(i).logic = model;

                }
            }



            // listForm is only filled in the branch above, so this block runs only for a record
            // with no saved rows.
            if (listForm != null && listForm.size() > 0) {


                try {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHFollowUpFormTable followUpFormTable2 = new HHFollowUpFormTable(myDatabase);

                    // Creates the rows for this record tagged "QC1", taking form_preview from the
                    // first template question. get(0) is reachable only because size() > 0 was
                    // checked. A failure is printed and the reload below is still attempted.
                    followUpFormTable2.insertToTable(listForm, appSession.getUserId(), appSession.getRoleId(), strProjectId, strSiteID, strVillageID,
                            strIndividualID, appSession.getUserLanguageId(), "QC1", listForm.get(0).basic.form_preview, strGenerateId, strHHID);



                } catch (Exception f) {
                    f.printStackTrace();
                }

                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHFollowUpFormTable followUpFormTable1 = new HHFollowUpFormTable(myDatabase);
                    // Reloads so that arlDBQuestionsList holds the rows just inserted. Each row
                    // then gets the same replacement, autofill and rule data as in the first pass.
                    arlDBQuestionsList.addAll(followUpFormTable1.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strSiteID, strVillageID, strFormId, appSession.getUserLanguageId(), strIndividualID,strGenerateId, strHHID));

                    for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                        arlDBQuestionsList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));

                        // Autofill Data set
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                        arlDBQuestionsList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));

                        LogicModel model = new LogicModel();
                        // Form Skip List
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                        model.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                        // Validation condition
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ValidationConditionTable table = new ValidationConditionTable(myDatabase);
                        model.validation_conditions = table.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FieldSkipPatternTable pattern = new FieldSkipPatternTable(myDatabase);
                        model.field_skip_pattern = pattern.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                        arlDBQuestionsList.get(i).logic = model;

                    }
                } catch (Exception k) {
                    k.printStackTrace();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // get last question
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        HHFollowUpFormTable followUpFormTable1 = new HHFollowUpFormTable(myDatabase);
        // Resume point for this record. The loop below moves forward from here past skipped
        // questions.
        questionPointer = followUpFormTable1.getLastQuesNo(appSession.getUserId(), strFormId, appSession.getUserLanguageId(),strIndividualID,
                strGenerateId, strHHID);
        // With no rows, maxQuestions keeps its earlier value and the loop exits through the
        // empty-list branch.
        if (arlDBQuestionsList != null && arlDBQuestionsList.size() != 0) {
            maxQuestions = arlDBQuestionsList.size();
        }

        // Stops either at the end of the list or at the first question that should be shown,
        // through the break statements.
        while (questionPointer != maxQuestions) {
            if (arlDBQuestionsList !=null && arlDBQuestionsList.size()>0) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHFollowUpFormTable followUpFormTable = new HHFollowUpFormTable(myDatabase);
                try {
                    // Re-reads the current question's stored state, including the skipQuestion
                    // flag set by earlier answers. If the read throws, formQuestionDbModel keeps
                    // its previous value.
                    formQuestionDbModel = followUpFormTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "QC1",
                            strIndividualID,strGenerateId, strHHID);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Already flagged as skipped in the table, so it is passed over without evaluating
                // any rules.
                if (formQuestionDbModel.skipQuestion == 1) {
                    questionPointer++;
                } else {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FieldSkipPatternTable formSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                    // Field skip rules that can hide the current question. Only rules whose
                    // reference form type is "Household Listing Form" are evaluated. Other rules
                    // leave skippedQuestionDbModel null and have no effect.
                    List<FieldSkipPatternModel> fieldSkipList = formSkipPatternTable.getSingleSkippedQuestion(appSession.getUserId(), formQuestionDbModel.questionId);
                    boolean isSkip = false;
                    if (fieldSkipList != null && fieldSkipList.size() > 0) {
                        for (FieldSkipPatternModel model : fieldSkipList) {
                            FormQuestionDbModel skippedQuestionDbModel = null;
                            if (model.reference_form_type.equalsIgnoreCase("Household Listing Form")) {
                                String stakeholderAnswer = "";

                                try {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    SyncHHRegistrationFormTable table = new SyncHHRegistrationFormTable(myDatabase);
                                    // The answer is taken from the synced household registration
                                    // for strHHID. If the read fails it stays "", and the rule is
                                    // ignored.
                                    stakeholderAnswer = table.getAnswerStakeholder(appSession.getUserId(), model.question_id, strHHID);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (!stakeholderAnswer.equalsIgnoreCase("")) {
                                    try {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        HHRegistrationFormTable registrationFormTable1 = new HHRegistrationFormTable(myDatabase);
                                        // The registration question is fetched only to get its
                                        // options. Its answer is replaced by the synced
                                        // stakeholder answer.
                                        skippedQuestionDbModel = registrationFormTable1.getNextQuestionById(appSession.getUserId(), model.question_id, model.formId, appSession.getUserLanguageId(), strHHID);
                                        if (skippedQuestionDbModel != null) {
                                            skippedQuestionDbModel.answer = stakeholderAnswer;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            if (skippedQuestionDbModel != null) {
                                String answer = skippedQuestionDbModel.answer;
                                if (answer != null && !answer.equalsIgnoreCase("")) {
                                    // Each key derived from the stored answer, the question's
                                    // options and the rule's question type is compared with every
                                    // response in the rule.
                                    for (String key : getFormattedAnswerKey(skippedQuestionDbModel.answer, skippedQuestionDbModel.options, model.question_type)) {
                                        for (int i = 0; i < model.response.size(); i++) {
                                            // skip_questions is a comma-separated id list, for
                                            // example "q5,q7" becoming ["q5", "q7"]. Entries are
                                            // not trimmed, so only exact ids match, ignoring case.
                                            String[] questionList = model.skip_questions.split(",");

                                            // Answer matches a skip response: mark the current question as skipped
                                            if (key.trim().equalsIgnoreCase(model.response.get(i))) {
                                                for (int j = 0; j < questionList.length; j++) {
                                                    // Once the current question is marked skipped,
                                                    // further entries and responses do not write again.
                                                    if (!isSkip) {
                                                        if (questionList[j].equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                                            if (!myDatabase.isOpen()) {
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            HHFollowUpFormTable followUpFormTable3 = new HHFollowUpFormTable(myDatabase);
                                                            // Records the current question as the skip source,
                                                            // and only if no source is stored yet. isSkip is set
                                                            // either way, so the question is passed over even
                                                            // when the flag was already present.
                                                            String skipQuestion = followUpFormTable3.getQuestionSkipFrom(appSession.getUserId(), questionList[j], strIndividualID, strGenerateId, strHHID);
                                                            if (skipQuestion == null || skipQuestion.equalsIgnoreCase("")) {
                                                                followUpFormTable3.updateSkipQuestion(appSession.getUserId(), questionList[j], strFormId, appSession.getUserLanguageId(),
                                                                        strIndividualID,1, strGenerateId, formQuestionDbModel.questionId, strHHID);
                                                            }
                                                            isSkip = true;
                                                        }
                                                    }

                                                }
                                            } else {
                                                // Otherwise clear skips previously set from the current question
                                                if (questionList.length > 0) {
                                                    for (int j = 0; j < questionList.length; j++) {

                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        HHFollowUpFormTable formQuestionTable1 = new HHFollowUpFormTable(myDatabase);
                                                        // Only skips whose stored source is the current
                                                        // question are cleared. Skips set from other
                                                        // questions are left in place.
                                                        if (formQuestionDbModel.questionId.equalsIgnoreCase(formQuestionTable1.getQuestionSkipFrom(appSession.getUserId(),
                                                                questionList[j], strIndividualID, strGenerateId, strHHID))) {
                                                            formQuestionTable1.updateSkipQuestion(appSession.getUserId(), questionList[j], strFormId,
                                                                    appSession.getUserLanguageId(), strIndividualID,0, strGenerateId, "", strHHID);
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

                    // A matched rule moves past this question without rendering it. The next
                    // iteration re-reads the following question.
                    if (isSkip) {
                        questionPointer += 1;
                    } else {
                        // The first question hides the back button and stamps the start time.
                        if(questionPointer == 0) {
                            binding.tvBackQuestion.setVisibility(View.GONE);
                            if(startDate.equalsIgnoreCase("")) {
                                startDate = SomaarthUtils.getCTimeStamp();
                            }
                        }else{
                            binding.tvBackQuestion.setVisibility(View.VISIBLE);
                        }

                        // The last index in the list shows the submit label instead of next.
                        if(questionPointer ==maxQuestions-1) {
                            binding.tvNext.setText(getString(R.string.submit));
                        }

                        // The question view is built first, then filled with the stored answer.
                        settingFormQuestion(formQuestionDbModel);
                        setValueToScreen(formQuestionDbModel, true);

                        // From the shown question to the end, skip flags and their sources are
                        // reset to 0 and "". Questions after it are therefore re-evaluated when
                        // the user moves forward.
                        for(int i = questionPointer; i < arlDBQuestionsList.size(); i++) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            HHFollowUpFormTable formQuestionTable = new HHFollowUpFormTable(myDatabase);
                            formQuestionTable.updateSkipQuestion(appSession.getUserId(), arlDBQuestionsList.get(i).questionId, strFormId,
                                    appSession.getUserLanguageId(), strIndividualID,0, strGenerateId, "",strHHID);
                        }
                        break;
                    }
                }
            } else {
                // Without rows, questionPointer could never reach maxQuestions, so the loop must
                // exit here.
                break;
            }
        }
    }

}
