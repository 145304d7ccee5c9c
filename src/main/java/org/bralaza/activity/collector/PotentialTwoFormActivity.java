package org.bralaza.activity.collector;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaRecorder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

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
import org.bralaza.database.PotentialTwoFormQuestionAnswerTable;
import org.bralaza.database.PotentialTwoMultifieldAnswerTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.SyncCreateStakeHolderTable;
import org.bralaza.database.ValidationConditionTable;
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
 * Screen that takes the user through a stored question-answer form one question at a time. It
 * resumes at the last saved question and passes over questions that answers in a stakeholder or
 * screening form rule out.
 */
public class PotentialTwoFormActivity extends d_2  implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {
    private static String TAG = FollowUpActivity.class.getSimpleName();
    private HBNCApplication hbncApplication;
    private AppSession appSession;
    private GetViewOnType getViewOnType;
    private ValidationOfAllView validationOfAllView;
    private List<QuestionDetailsModel> listForm = new ArrayList<>();
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private SQLiteDatabase myDatabase;
    private String strUID;
    private FormQuestionDbModel formQuestionDbModel;
    /**
     * Index into arlDBQuestionsList of the question on screen. It ends equal to maxQuestions when
     * every remaining question was skipped.
     */
    private int questionPointer = 0;
    /**
     * Number of stored question rows. It keeps its earlier value when none were loaded.
     */
    private int maxQuestions = 0;
    private String outputFile = null;
    private MediaRecorder myAudioRecorder;
    private String strFormName;
    private String strFormId;
    private String strActionType;
    private String firstString, secondString;
    private String strRecordId;
    private String strQcType;
    private String strStakeHolderId;
    /**
     * Request codes must differ from each other and from REQUEST_CAMERA so returned results can be
     * told apart.
     */
    private static final int ACTION_TAKE_VIDEO = 200;
    private static final int ACTION_TAKE_FILE = 201;
    private ViewGroup viewGroup;
    private ScrollView scrollView;
    /**
     * Empty until question 0 is first shown, then holds that timestamp; later visits to question 0
     * keep it.
     */
    private String startDate = "";
    private String latitude,longitude;
    private LocationTracker locationTracker;
    private boolean isFromQC;
    private boolean isAbove;
    private String strGenerateId,strBatchId;
    private Activity mContext;
    private static final int REQUEST_CAMERA = 0;

    private String strProjectId = "";
    private String strSubjectId = "";
    private String strActivityId = "";

    // for add more
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private ViewGroup firstAddMoreAnswer;
    private boolean isFirsTimeAdd =false;
    private Map<String,Boolean> isFirstTimeAddMap = new HashMap<>();
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    private int countMoreResponse = 0;
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();
    private ActivityFollowUpBinding binding;
    private List<Boolean> listOut = new ArrayList<>();
    private List<Boolean> potentialListOut = new ArrayList<>();


    /**
     * Creates the view factory, then loads the form and shows the current question.
     */
    private void callApi() {

        getViewOnType = new GetViewOnType(mContext);
        checkValueOfInsertions();

    }

    /**
     * Loads this user's saved rows for the form. When none exist, it copies the form definition
     * into the answer table and reloads it. It then resumes at the last saved question number and
     * shows the first question not skipped. Each database step logs and carries on when it fails,
     * so a failed step leaves its list short rather than ending the screen.
     */
    private void checkValueOfInsertions() {

        try {
            // The handle is reopened before every table access in this method, in case it was
            // closed since its last use.
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

            PotentialTwoFormQuestionAnswerTable formQuestionAnswerTable = new PotentialTwoFormQuestionAnswerTable(myDatabase);
            strFormId = formQuestionAnswerTable.getFormId(appSession.getUserId(),strProjectId,strActivityId,strSubjectId);
        } catch (Exception e) {
            // On failure strFormId keeps its earlier value, and every query below uses it.
            e.printStackTrace();
        }

        // Reset here; the resume position read after loading replaces it.
        questionPointer = 0;
        try {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

            PotentialTwoFormQuestionAnswerTable formQuestionAnswerTable = new PotentialTwoFormQuestionAnswerTable(myDatabase);
            // Saved rows for this stakeholder and generated id. The list is empty when none are
            // stored yet, which triggers the copy below.
            arlDBQuestionsList.addAll(formQuestionAnswerTable.getAllQuestionAnswerList(appSession.getUserId(),
                    appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));
            //fetched question

            for(int i=0;i<arlDBQuestionsList.size();i++){
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                // Each row gets its title replacements, autofill settings and the three logic
                // lists (form skip, validation, field skip), looked up by form and question id.
                QuestionTitleReplacementTable formQuestionAnswerTable1 = new QuestionTitleReplacementTable(myDatabase);
                arlDBQuestionsList.get(i).replacement_setting_data.addAll(formQuestionAnswerTable1.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));

                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                AutoFillQuestionTable formQuestionAnswerTable2 = new AutoFillQuestionTable(myDatabase);
                arlDBQuestionsList.get(i).autofill_setting_data.addAll(formQuestionAnswerTable2.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));// autofill data
                LogicModel logic = new LogicModel();
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                logic.form_skip_pattern = new FormSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                logic.validation_conditions = new ValidationConditionTable(myDatabase).getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                logic.field_skip_pattern = new FieldSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                arlDBQuestionsList.get(i).logic = logic;

            }

            // The definition is fetched only when no rows are stored, so rows already saved are
            // not copied a second time.
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0) {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                PotentialTwoFormQuestionAnswerTable potentialTwoTable = new PotentialTwoFormQuestionAnswerTable(mContext);
                listForm.addAll(potentialTwoTable.getAllQuestion(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), "-1"));

                //getting detailed header questions and multifield data
                for (int i = 0; i < listForm.size(); i++) {

                    //  multiple fields
                    if (listForm.get(i).basic.question_type.equalsIgnoreCase("MultipleFields")) {

                        List<QuestionDetailsModel> arlQuestionSubFieldsList;
                        // Sub-fields of a MultipleFields question. If the lookup fails,
                        // multifield_option is left as it was for that question.
                        try {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                            PotentialTwoMultifieldAnswerTable formQuestionAnswerTable1 = new PotentialTwoMultifieldAnswerTable( myDatabase);
                            arlQuestionSubFieldsList = formQuestionAnswerTable1.getAllQuestion(appSession.getUserId(), listForm.get(i).basic.question_id, strFormId, appSession.getUserLanguageId(), "-1");
                            listForm.get(i).multifield_option = new ArrayList<>();
                            listForm.get(i).multifield_option.addAll(arlQuestionSubFieldsList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    // Same extras as for stored rows, keyed by the definition's question_id.
                    QuestionTitleReplacementTable formQuestionAnswerTable1 = new QuestionTitleReplacementTable(myDatabase);
                    listForm.get(i).basic.replacement_setting_data.addAll(formQuestionAnswerTable1.getFormTitle(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id));

                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    AutoFillQuestionTable formQuestionAnswerTable2 = new AutoFillQuestionTable(myDatabase);
                    listForm.get(i).basic.autofill_setting_data.addAll(formQuestionAnswerTable2.getFormTitle(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id));// autofill data

                    LogicModel logic = new LogicModel();
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    logic.form_skip_pattern = new FormSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);

                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    logic.validation_conditions = new ValidationConditionTable(myDatabase).getValidationCondition(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);

                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    logic.field_skip_pattern = new FieldSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);

                    listForm.get(i).logic = logic;
                }

            }
            // store the fetched questions, then reload them with their answers
            if (listForm != null && listForm.size() > 0) {
                // One form_preview value, taken from the first question, is passed for the whole
                // list.
                try {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    new PotentialTwoFormQuestionAnswerTable(myDatabase).insertToTable(listForm, appSession.getUserId(), appSession.getRoleId(),
                            appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strStakeHolderId, appSession.getUserLanguageId(),
                            "QC1",listForm.get(0).basic.form_preview,strGenerateId);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The reload runs even when the insert failed; arlDBQuestionsList can then stay
                // empty and nothing is shown.
                try {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    PotentialTwoFormQuestionAnswerTable reloadTable = new PotentialTwoFormQuestionAnswerTable(myDatabase);
                    // Reloaded from the table because the walk below works on FormQuestionDbModel
                    // rows, not on the QuestionDetailsModel definitions.
                    arlDBQuestionsList.addAll(reloadTable.getAllQuestionAnswerList(appSession.getUserId(),
                            appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));
                    //fetched question

                    for(int i=0;i<arlDBQuestionsList.size();i++){
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                        QuestionTitleReplacementTable formQuestionAnswerTable1 = new QuestionTitleReplacementTable(myDatabase);
                        arlDBQuestionsList.get(i).replacement_setting_data.addAll(formQuestionAnswerTable1.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));

                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                        AutoFillQuestionTable formQuestionAnswerTable2 = new AutoFillQuestionTable(myDatabase);
                        arlDBQuestionsList.get(i).autofill_setting_data.addAll(formQuestionAnswerTable2.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));// autofill data
                        LogicModel logic = new LogicModel();
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        logic.form_skip_pattern = new FormSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        logic.validation_conditions = new ValidationConditionTable(myDatabase).getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        logic.field_skip_pattern = new FieldSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                        arlDBQuestionsList.get(i).logic = logic;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!myDatabase.isOpen())
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

        PotentialTwoFormQuestionAnswerTable formQuestionAnswerTable = new PotentialTwoFormQuestionAnswerTable(myDatabase);
        // Resume point: the last question number saved for this user, form, language, stakeholder
        // and generated id.
        questionPointer = formQuestionAnswerTable.getLastQuesNo(appSession.getUserId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId);
        // With no rows, maxQuestions is not updated and the loop below breaks on the empty list.
        if (arlDBQuestionsList != null && arlDBQuestionsList.size() != 0) {
            maxQuestions = arlDBQuestionsList.size();
        }
        // Walks forward from the resume point to the first question that is neither flagged as
        // skipped nor skipped by a referenced form's answer. If all remaining questions are
        // skipped, the loop ends with questionPointer at maxQuestions and nothing is shown.
        while (questionPointer != maxQuestions) {

            if (arlDBQuestionsList != null && arlDBQuestionsList.size() > 0) {

                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                PotentialTwoFormQuestionAnswerTable formQuestionAnswerTable1 = new PotentialTwoFormQuestionAnswerTable(myDatabase);

                try {
                    formQuestionDbModel = arlDBQuestionsList.get(questionPointer);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The stored flag written by updateSkipQuestion below.
                if (formQuestionDbModel.skipQuestion == 1) {
                    questionPointer++;
                    continue;

                } else {

                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    FieldSkipPatternTable skipPatternTable = new FieldSkipPatternTable(myDatabase);
                    // Field skip rules looked up by the current question's id. Each rule points at
                    // a question in a stakeholder or screening form.
                    List<FieldSkipPatternModel> arlSkipPattern = skipPatternTable.getSingleSkippedQuestion(appSession.getUserId(), formQuestionDbModel.questionId);

                    // set once this question is skipped by an answer of a referenced form
                    boolean stop = false;

                    for (FieldSkipPatternModel fpm : arlSkipPattern) {

                        FormQuestionDbModel singleDbModel = null;

                        // Reference types are matched case-insensitively. Any other type gives no
                        // model, so that rule has no effect.
                        if (fpm.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {

                            String stakeAns = "";
                            try {
                                if (!myDatabase.isOpen())
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                SyncCreateStakeHolderTable table = new SyncCreateStakeHolderTable(myDatabase);
                                stakeAns = table.getAnswerStakeholder(appSession.getUserId(), fpm.question_id,strStakeHolderId);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // No lookup is made when the stakeholder answer is empty or could not
                            // be read. Otherwise that answer is put onto the question model.
                            if (!stakeAns.equalsIgnoreCase("")) {
                                try {
                                    if (!myDatabase.isOpen())
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                    StakeHolderActivityQuestionsTable table = new StakeHolderActivityQuestionsTable(myDatabase);
                                    singleDbModel = table.getNextQuestionById(appSession.getUserId(), fpm.question_id, fpm.formId, appSession.getUserLanguageId());
                                    if(singleDbModel!=null){
                                        singleDbModel.answer = stakeAns;
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        } else {
                            if (fpm.reference_form_type.equalsIgnoreCase("Screening Form")) {
                                try {
                                    if (!myDatabase.isOpen())
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                    ScreeningFormActivityQuetionTable quetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                                    // The screening question model carries its own stored answer.
                                    singleDbModel = quetionTable.getNextQuestionById(appSession.getUserId(), fpm.question_id, fpm.formId, appSession.getUserLanguageId() ,"",strStakeHolderId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                        if (singleDbModel != null) {

                            if (singleDbModel.answer != null && !singleDbModel.answer.equalsIgnoreCase("")) {
                                // Each key from getFormattedAnswerKey is trimmed and compared
                                // case-insensitively with every response value of the rule.
                                for (String ans : getFormattedAnswerKey(singleDbModel.answer, singleDbModel.options, fpm.question_type)) {

                                    for (int p = 0; p < fpm.response.size(); p++) {

                                        // skip_questions is a comma-separated id list and the
                                        // parts are not trimmed, so "12,15" gives "12" and "15",
                                        // but "12, 15" gives " 15".
                                        String[] strSkipOneAnswer = fpm.skip_questions.split(",");

                                        if (ans.trim().equalsIgnoreCase(fpm.response.get(p))) {
                                            for (int l = 0; l < strSkipOneAnswer.length; l++) {

                                                if (!stop) {

                                                    // Only the current question's own id in the list is
                                                    // flagged here. The other listed ids are checked
                                                    // when the walk reaches them.
                                                    if (strSkipOneAnswer[l].equalsIgnoreCase(formQuestionDbModel.questionId)) {

                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                        PotentialTwoFormQuestionAnswerTable formQuestionAnswerTable2 = new PotentialTwoFormQuestionAnswerTable(myDatabase);
                                                        String skipQuesFrom = formQuestionAnswerTable2.getQuestionSkipFrom(appSession.getUserId(), strSkipOneAnswer[l], strStakeHolderId);

                                                        // The flag is set only if no source is recorded yet.
                                                        // The current question id is stored as the source,
                                                        // which the reset branch below compares against.
                                                        if (skipQuesFrom == null || skipQuesFrom.equalsIgnoreCase("")) {
                                                            formQuestionAnswerTable2.updateSkipQuestion(appSession.getUserId(), strSkipOneAnswer[l], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
                                                        }

                                                        // Once set, no later match can flag this question
                                                        // again in this pass.
                                                        stop = true;
                                                    }
                                                }
                                            }

                                        } else {
                                            // A response that does not match clears the flag on
                                            // listed questions whose recorded source is the
                                            // current question.
                                            if (strSkipOneAnswer.length > 0) {
                                                for (int l = 0; l < strSkipOneAnswer.length; l++) {
                                                    if (!myDatabase.isOpen())
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                    PotentialTwoFormQuestionAnswerTable formQuestionAnswerTable2 = new PotentialTwoFormQuestionAnswerTable(myDatabase);
                                                    if (formQuestionDbModel.questionId.equalsIgnoreCase(formQuestionAnswerTable2.getQuestionSkipFrom(appSession.getUserId(), strSkipOneAnswer[l], strStakeHolderId))) {
                                                        formQuestionAnswerTable2.updateSkipQuestion(appSession.getUserId(), strSkipOneAnswer[l], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                                                    }
                                                }
                                            }
                                        }


                                    }

                                }
                            }
                        }
                    }

                    // A question skipped by a referenced answer is passed over without being
                    // shown.
                    if (stop) {
                        questionPointer++;
                        continue;
                    } else {
                        // The first question hides the back button and records startDate only if
                        // it is still empty.
                        if (questionPointer == 0 ) {
                            binding.tvBackQuestion.setVisibility(View.GONE);
                            if(startDate.equalsIgnoreCase("")){
                                startDate = SomaarthUtils.getCTimeStamp();
                            }
                        } else {
                            binding.tvBackQuestion.setVisibility(View.VISIBLE);
                        }
                        // The last index shows Submit in place of Next.
                        if (questionPointer == maxQuestions - 1) {
                            binding.tvNext.setText(getString(R.string.submit));
                        }
                        settingFormQuestion(formQuestionDbModel);

                        // Render and stop walking; questionPointer stays on the displayed
                        // question.
                        setValueToScreen(formQuestionDbModel,true);
                        break;
                    }
                }
            } else {
                break;
            }
        }
    }

}
