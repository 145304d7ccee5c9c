package org.bralaza.activity.collector;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaRecorder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;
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
import org.bralaza.database.PotentialFollowUpQuestionAnswerTable;
import org.bralaza.database.PotentialMultifieldAnswerTable;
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
 * Screen that steps through the questions of a potential follow-up form one at a time. It keeps
 * answers and skip state in the local database, so reopening the same record resumes where it left
 * off.
 */
public class PotentialFollowUpFormActivity extends AppCompatActivity implements View.OnClickListener,  LocationResult, LogOutTimerUtil.LogOutListener {

    private static final int ACTION_TAKE_FILE = 201;
    private static final int ACTION_TAKE_VIDEO = 200;
    private static final int REQUEST_CAMERA = 0;
    private static String TAG = FollowUpActivity.class.getSimpleName();
    private AppSession appSession;
    private HBNCApplication hbncApplication;
    private MediaRecorder myAudioRecorder;
    private Activity mContext;
    private String latitude, longitude;
    private LocationTracker locationTracker;
    private String startDate = "";
    private String outputFile = null;
    private String strFormId, strRecordId, strStakeHolderId, strActionType, strFormName, strGenerateId, strQcType, strBatchId, strUID;
    private String strProjectId = "";
    private String strSubjectId = "";
    private String strActivityId = "";
    /**
     * Index into arlDBQuestionsList of the question being shown.
     */
    private int questionPointer = 0;
    private List<QuestionDetailsModel> listForm = new ArrayList<>();
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();
    private List<Boolean> listOut = new ArrayList<>();
    private GetViewOnType getViewOnType;
    private ValidationOfAllView validationOfAllView;
    private ViewGroup viewGroup;
    private ScrollView scrollView;
    private SQLiteDatabase myDatabase;
    private ActivityFollowUpBinding binding;
    private FormQuestionDbModel formQuestionDbModel;
    /**
     * Set to the number of loaded questions only when that list is non-empty; otherwise it keeps
     * its previous value, 0 at first.
     */
    private int maxQuestions;
    private String firstString, secondString;
    private boolean isAbove;
    private boolean isFromQC;
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private boolean isFirsTimeAdd = false;
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    private int countMoreResponse = 0;
    private ViewGroup  firstAddMoreAnswer;
    private List<Boolean> potentialListOut = new ArrayList<>();

    /**
     * The view factory is built before checkValueOfInsertions, because that method goes on to
     * render the first question.
     */
    private void callApi() {
        getViewOnType=new GetViewOnType(mContext);
        checkValueOfInsertions();
    }

    // Loads the stored questions of the form (creating them from the form definition when none are
    // stored yet), applies single-question skip patterns and shows the first question not skipped.
    private void checkValueOfInsertions() {
        // A failed lookup is only logged, and strFormId keeps the value it had before.
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable=new PotentialFollowUpQuestionAnswerTable(myDatabase);
            strFormId  = potentialFollowUpQuestionAnswerTable.getFormId(appSession.getUserId(),strProjectId,strActivityId,strSubjectId);
        }catch (Exception e){
            e.printStackTrace();
        }
        questionPointer =0;
        try {

            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDatabase);
            // Stored rows are keyed by user, project, activity, subject, form, language,
            // stakeholder and generated id. Rows exist only once this record has been opened
            // before.
            arlDBQuestionsList.addAll(potentialFollowUpQuestionAnswerTable.getAllQuestionAnswerList(
                    appSession.getUserId(), appSession.getProjectId(),
                    appSession.getActivityId(), appSession.getSubjectId(), strFormId
                    , appSession.getUserLanguageId(),
                    strStakeHolderId, strGenerateId));

            // Each stored question is given its title replacements, autofill settings and logic,
            // meaning form skip, validation and field skip. Every table access first reopens the
            // database if it was closed.
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                arlDBQuestionsList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(),
                        strFormId, arlDBQuestionsList.get(i).questionId));

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                arlDBQuestionsList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));


                LogicModel logicModelTemp = new LogicModel();
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                logicModelTemp.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
                logicModelTemp.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                logicModelTemp.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                arlDBQuestionsList.get(i).logic = logicModelTemp;

            }


         // Nothing is stored yet for this record, so the questions are read from the form
         // definition, with "-1" passed where a stored answer set would be.
         if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0) {

             if (!myDatabase.isOpen()) {
                 myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
             }
             PotentialFollowUpQuestionAnswerTable formQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(mContext);
             listForm.addAll(formQuestionAnswerTable.getAllQuestion(appSession.getUserId(),
                     appSession.getProjectId(), appSession.getActivityId(),
                     appSession.getSubjectId(), strFormId
                     , appSession.getUserLanguageId(),
                     "-1"
             ));
             for (int i = 0; i < listForm.size(); i++) {
                 // MultipleFields questions also carry their sub-questions, read from the
                 // multifield table.
                 if (listForm.get(i).basic.question_type.equalsIgnoreCase("MultipleFields")) {

                     try {
                         if (!myDatabase.isOpen()) {
                             myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                         }
                         PotentialMultifieldAnswerTable formOptionAnswerTable = new PotentialMultifieldAnswerTable(myDatabase);
                         List<QuestionDetailsModel> listOption = formOptionAnswerTable.getAllQuestion(appSession.getUserId(),
                                 listForm.get(i).basic.question_id, strFormId, appSession.getUserLanguageId(), "-1");
                         // The sub-question list is replaced rather than appended to.
                         listForm.get(i).multifield_option = new ArrayList<>();
                         listForm.get(i).multifield_option.addAll(listOption);

                     } catch (Exception e) {
                         e.printStackTrace();
                     }

                 }
                 if (!myDatabase.isOpen()) {
                     myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                 }
                 QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                 listForm.get(i).basic.replacement_setting_data.addAll(
                         questionTitleReplacementTable.getFormTitle(appSession.getUserId(),
                                 strFormId, listForm.get(i).basic.question_id));
                 if (!myDatabase.isOpen()) {
                     myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                 }
                 AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                 listForm.get(i).basic.autofill_setting_data.addAll(
                         autoFillQuestionTable.getFormTitle(appSession.getUserId(),
                                 strFormId, listForm.get(i).basic.question_id));


                 LogicModel logicModelTemp = new LogicModel();
                 if (!myDatabase.isOpen()) {
                     myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                 }
                 FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                 logicModelTemp.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);

                 if (!myDatabase.isOpen()) {
                     myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                 }
                 ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
                 logicModelTemp.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);

                 if (!myDatabase.isOpen()) {
                     myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                 }
                 FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                 logicModelTemp.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);

                 listForm.get(i).logic = logicModelTemp;

             }
            }

            // listForm is filled only by the branch above, so this block writes a fresh record. If
            // the insert throws, the error is logged and the reload below still runs.
            if (listForm != null && listForm.size() > 0) {

                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                    // The form_preview value of the first question is stored for the whole record.
                    potentialFollowUpQuestionAnswerTable.insertToTable(listForm, appSession.getUserId(),appSession.getRoleId(),
                            appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strStakeHolderId,
                            appSession.getUserLanguageId(), "QC1", listForm.get(0).basic.form_preview, strGenerateId);
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                    // The rows just written are read back, so the screen works on stored rows in
                    // the same shape as a resumed record. The list was empty before this step.
                    arlDBQuestionsList.addAll(potentialFollowUpQuestionAnswerTable.getAllQuestionAnswerList(
                            appSession.getUserId(), appSession.getProjectId(),
                            appSession.getActivityId(), appSession.getSubjectId(), strFormId
                            , appSession.getUserLanguageId(),
                            strStakeHolderId, strGenerateId));


                    for (int i = 0; i < arlDBQuestionsList.size(); i++) {

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                        arlDBQuestionsList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(),
                                strFormId, arlDBQuestionsList.get(i).questionId));

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                        arlDBQuestionsList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));


                        LogicModel logicModelTemp = new LogicModel();
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                        logicModelTemp.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
                        logicModelTemp.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                        logicModelTemp.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                        arlDBQuestionsList.get(i).logic = logicModelTemp;

                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            }catch (Exception e){
            e.printStackTrace();
        }



        // This runs outside the try blocks, so a failure here propagates to the caller.
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        PotentialFollowUpQuestionAnswerTable formQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDatabase);
        // Resumes at the last question number stored for this record. For a fresh record that is
        // whatever the table reports for an empty answer set.
        questionPointer = formQuestionAnswerTable.getLastQuesNo(appSession.getUserId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId);
        if (arlDBQuestionsList != null && arlDBQuestionsList.size() != 0) {
            maxQuestions = arlDBQuestionsList.size();
        }

        // Walks forward until one question is shown (break) or the pointer reaches maxQuestions.
        while (questionPointer != maxQuestions) {
            // With no questions loaded, nothing is shown and the buttons are left as they are.
            if (arlDBQuestionsList == null || arlDBQuestionsList.size() <= 0) {
                return;
            }

            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            PotentialFollowUpQuestionAnswerTable questionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDatabase);

            try {
                formQuestionDbModel = arlDBQuestionsList.get(questionPointer);
            }catch (Exception e){
                e.printStackTrace();
            }


            // The question was already marked skipped in the stored row, so it is passed over
            // without evaluating its patterns.
            if (formQuestionDbModel.skipQuestion == 1) {
                questionPointer++;

                continue;
            }

            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }

            // Becomes 1 once any response of any pattern skips the current question. Later
            // patterns then leave the skip record alone.
            int skipFlag = 0;
            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
            List<FieldSkipPatternModel> listSinglePattern = new ArrayList<>();
            // Single-question patterns for the current question. Each one names a source question
            // in a stakeholder or screening form, the responses that trigger it, and the ids it
            // skips.
            listSinglePattern.addAll(fieldSkipPatternTable.getSingleSkippedQuestion(appSession.getUserId(), formQuestionDbModel.questionId));
            for (FieldSkipPatternModel fieldmodel : listSinglePattern)
            {
                FormQuestionDbModel model = null;
                // The reference type is compared to fixed text, ignoring case. Any other value
                // leaves model null, and the pattern is ignored.
                if (fieldmodel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {

                    String strFormAnswer = "";
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }

                        SyncCreateStakeHolderTable syncCreateStakeHolderTable = new SyncCreateStakeHolderTable(myDatabase);
                        // If the stakeholder has no answer for the source question, the pattern is
                        // ignored.
                        strFormAnswer = syncCreateStakeHolderTable.getAnswerStakeholder(appSession.getUserId(), fieldmodel.question_id, strStakeHolderId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The question definition is fetched only to carry the answer and options into
                    // the comparison below.
                    if (!strFormAnswer.equalsIgnoreCase("")) {
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDatabase);
                            model = stakeHolderActivityQuestionsTable.getNextQuestionById(appSession.getUserId(), fieldmodel.question_id, fieldmodel.formId, appSession.getUserLanguageId());
                            if (model != null) {
                                model.answer = strFormAnswer;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else if (fieldmodel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                    try {

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                        // Screening answers are read per stakeholder, so the returned model
                        // already holds the answer.
                        model = screeningFormActivityQuetionTable.getNextQuestionById(appSession.getUserId(), fieldmodel.question_id, fieldmodel.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (model != null) {
                    // A source question without an answer neither skips nor un-skips anything.
                    if (model.answer != null && !model.answer.equalsIgnoreCase("")) {

                        // The stored answer is turned into answer keys using the question's
                        // options and type. Each key is compared on its own, so one matching key
                        // is enough.
                        List<String> arrAnswers = getFormattedAnswerKey(model.answer, model.options, fieldmodel.question_type);
                        for (String answer : arrAnswers)

                            for (int i = 0; i < fieldmodel.response.size(); i++) {
                                // skip_questions is a comma-separated id list, for example "q5,q7"
                                // giving ["q5","q7"]. The parts are not trimmed, so "q5, q7"
                                // yields " q7", which never matches.
                                String[] skipquestion = fieldmodel.skip_questions.split(",");
                                // The answer key is trimmed but the configured response is not.
                                // The comparison ignores case.
                                if (answer.trim().equalsIgnoreCase(fieldmodel.response.get(i))) {
                                    for (int j = 0; j < skipquestion.length; j++) {
                                        // Only the current question is skipped here. Other listed
                                        // ids are handled when the walk reaches them.
                                        if (skipFlag == 0 && skipquestion[j].equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            PotentialFollowUpQuestionAnswerTable formSkipQuestionTable = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                                            // The skip is recorded only if no source is stored
                                            // yet, so the first pattern that skips a question
                                            // stays its source.
                                            String strSkipFrom = formSkipQuestionTable.getQuestionSkipFrom(appSession.getUserId(), skipquestion[j], strStakeHolderId);
                                            if (strSkipFrom == null || strSkipFrom.equalsIgnoreCase("")) {
                                                // The current question's own id is stored as the
                                                // source. The un-skip branch matches on that id to
                                                // clear the skip later.
                                                formSkipQuestionTable.updateSkipQuestion(appSession.getUserId(), skipquestion[j], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
                                            }
                                            skipFlag = 1;
                                        }
                                    }
                                } else {
                                    // For a response that did not match, every listed question
                                    // whose stored source is the current question is un-skipped.
                                    // This undoes a skip left by an earlier, since changed,
                                    // answer.
                                    if (skipquestion.length > 0) {
                                        for (int k = 0; k < skipquestion.length; k++) {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            PotentialFollowUpQuestionAnswerTable formSkipQuestionTable = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                                            String strSkipFrom = formSkipQuestionTable.getQuestionSkipFrom(appSession.getUserId(), skipquestion[k], strStakeHolderId);
                                            if (formQuestionDbModel.questionId.equalsIgnoreCase(strSkipFrom)) {
                                                formSkipQuestionTable.updateSkipQuestion(appSession.getUserId(), skipquestion[k], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                                            }
                                        }
                                    }
                                }
                            }
                    }
                }
            }

            // The question was skipped on this pass, so the loop moves to the next index.
            if (skipFlag != 0) {
                questionPointer++;
            } else {

                // The first question has no back button. The start timestamp is taken only once,
                // when it is still empty, so revisiting question 0 keeps the original start time.
                if (questionPointer == 0) {
                    binding.tvBackQuestion.setVisibility(View.GONE);
                    if (startDate.equalsIgnoreCase("")) {

                        startDate = SomaarthUtils.getCTimeStamp();
                    }
                } else {
                    binding.tvBackQuestion.setVisibility(View.VISIBLE);
                }
                // The label changes only here, on the last index, for example index 9 of 10
                // questions. It is not set back to the default in this method.
                if (questionPointer == maxQuestions - 1) {
                    binding.tvNext.setText(getString(R.string.submit));
                }
                // The question is laid out first; the stored answer is then filled into those
                // views.
                settingFormQuestion(formQuestionDbModel);
                setValueToScreen(formQuestionDbModel, true);
                // Stored skip flags and sources are cleared from the shown question to the end, so
                // questions after it are judged again when the walk reaches them. The skipQuestion
                // values already in arlDBQuestionsList are not changed here.
                for (int k = questionPointer; k < arlDBQuestionsList.size(); k++) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    PotentialFollowUpQuestionAnswerTable formSkipQuestionTable = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                    formSkipQuestionTable.updateSkipQuestion(appSession.getUserId(), arlDBQuestionsList.get(k).questionId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                }
                // Only one question is shown per call.
                break;
            }


        }

    }

}
