package org.bralaza.activity.common;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaRecorder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
import org.bralaza.R;
import org.bralaza.activity.collector.StudyFormActivity;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DetailScreeningQuestionAnswerTable;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.MultiFieldDetailScreeningTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.databinding.ActivityFormBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;

/**
 * Screen that walks a detail screening form one question at a time. It is keyed to the user,
 * project, activity, subject and language in AppSession, plus the form and stakeholder ids held
 * here.
 */
public class DetailScreeningFormActivity extends AppCompatActivity implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {
    private static final int REQUEST_CAMERA = 0;
    private static final int ACTION_TAKE_VIDEO = 200;
    private static final int ACTION_TAKE_FILE = 201;
    /**
     * The log tag is StudyFormActivity's simple name, so log lines from this screen carry that
     * name.
     */
    private static String TAG = StudyFormActivity.class.getSimpleName();
    private GetViewOnType getViewOnType;
    private ProgressBar pbStudyForm;
    private List<QuestionDetailsModel> listForm = new ArrayList<>();
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();

    private Activity mContext;
    private ScrollView scrollView;
    private LocationTracker locationTracker;
    /**
     * questionPointer is a zero-based index into arlDBQuestionsList. maxQuestions is that list's
     * size once loaded.
     */
    private int questionPointer = 0, maxQuestions;
    private String outputFile = null;
    private MediaRecorder myAudioRecorder;
    private List<Boolean> listOut = new ArrayList<>();
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private int countMoreResponse = 0;
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    private ValidationOfAllView validationOfAllView;
    private ViewGroup viewGroup;
    private String strBatchId, strStakeHolderId, strSubjectId, strFormId, strProjectId, strIsFrom, strQcType;
    private String firstString, secondString;

    private ImageView ivAddMore, ivSubMore;
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();
    private HBNCApplication hbncApplication;
    private AppSession appSession;
    private String strActivityId;
    private String startDate;
    private ActivityFormBinding binding;

    private boolean isFromQC;
    private String latitude;
    private String longitude;
    private FormQuestionDbModel formQuestionDbModel;
    private SQLiteDatabase myDataBase;

    /**
     * Creates the view factory before loading, so it exists when the first question is rendered.
     * The load itself reads and writes only the local database.
     */
    private void callApi() {
        getViewOnType = new GetViewOnType(mContext);
        checkValueOfInsertions();
    }

    /**
     * Loads the stored question list for this form and stakeholder, seeding it from the form
     * definition on first open, then resumes at the last stored question number. Lists are
     * appended to, not cleared, so they must be empty on entry or stored questions appear twice.
     * Exceptions inside the load are printed and swallowed, and the resume step still runs with
     * whatever was loaded.
     */
    private void checkValueOfInsertions() {
        questionPointer = 0;
        try {
            // Every table access below first reopens the shared handle if it has been closed,
            // since a closed SQLiteDatabase throws on query.
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            DetailScreeningQuestionAnswerTable detailScreeningQuestionAnswerTable = new DetailScreeningQuestionAnswerTable(myDataBase);
            arlDBQuestionsList.addAll(detailScreeningQuestionAnswerTable.getAllQuestionAnswerList(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(),
                    appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId));

            // Each question gets its title replacements, autofill settings and a fresh LogicModel
            // of form skip patterns, validation conditions and field skip patterns. All are looked
            // up by user, form and question id.
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                arlDBQuestionsList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));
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
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                arlDBQuestionsList.get(i).logic = logicModel;
            }
            // Seeding happens only when nothing is stored yet for this stakeholder. Definitions
            // are read with "-1" as the stakeholder argument and later stored under
            // strStakeHolderId.
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                DetailScreeningQuestionAnswerTable detailScreeningQuestionAnswerTable1 = new DetailScreeningQuestionAnswerTable(myDataBase);
                listForm.addAll(detailScreeningQuestionAnswerTable1.getAllQuestion(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(),
                        appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), "-1"));

                for (int i = 0; i < listForm.size(); i++) {
                    // Matching is case-insensitive. question_type must not be null, or the outer
                    // catch ends the whole seeding step.
                    if (listForm.get(i).basic.question_type.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            MultiFieldDetailScreeningTable detailSubjectFormAnswerTable1 = new MultiFieldDetailScreeningTable(myDataBase);
                            List<QuestionDetailsModel> allQuestion = detailSubjectFormAnswerTable1.getAllQuestion(appSession.getUserId(), listForm.get(i).basic.question_id, strFormId,
                                    appSession.getUserLanguageId(), strStakeHolderId);

                            // Replaces, rather than appends to, any existing sub-question list. A
                            // failure in this block is printed and the loop moves on to the next
                            // question.
                            listForm.get(i).multifield_option = new ArrayList<>();
                            listForm.get(i).multifield_option.addAll(allQuestion);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                    listForm.get(i).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id));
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
                    ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                    logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);
                    listForm.get(i).logic = logicModel;

                }
            }

            if (listForm != null && listForm.size() > 0) {
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    DetailScreeningQuestionAnswerTable detailSubjectFormAnswerTable = new DetailScreeningQuestionAnswerTable(myDataBase);
                    // Rows are tagged "DS", and the first question's form_preview is stored for
                    // every row.
                    detailSubjectFormAnswerTable.insertToTable(listForm, appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(),
                            appSession.getActivityId(), appSession.getSubjectId(), strStakeHolderId,
                            appSession.getUserLanguageId(), "DS", listForm.get(0).basic.form_preview);

                    for (int i = 0; i < listForm.size(); i++) {
                        if (listForm.get(i).basic.question_type.equalsIgnoreCase("MultipleFields")) {
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                MultiFieldDetailScreeningTable detailSubjectFormAnswerTable1 = new MultiFieldDetailScreeningTable(myDataBase);
                                // Existing sub-question rows are deleted first, so a repeated
                                // insert for the same question does not duplicate them.
                                detailSubjectFormAnswerTable1.deleteItems(appSession.getUserId(), listForm.get(i).basic.question_id, appSession.getRoleId(),
                                        appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), "DS");
                                detailSubjectFormAnswerTable1.insertToTable(listForm.get(i).multifield_option, appSession.getUserId(),
                                        listForm.get(i).basic.question_id, appSession.getRoleId(), appSession.getProjectId()
                                        , appSession.getActivityId(), appSession.getSubjectId(), strStakeHolderId,
                                        appSession.getUserLanguageId(), "DS");

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    DetailScreeningQuestionAnswerTable detailScreeningQuestionAnswerTable1 = new DetailScreeningQuestionAnswerTable(myDataBase);
                    // Re-reads from the table rather than reusing listForm, so the in-memory list
                    // matches the stored rows and their order. arlDBQuestionsList is still empty
                    // here, since seeding only ran when the first read returned nothing.
                    arlDBQuestionsList.addAll(detailScreeningQuestionAnswerTable1.getAllQuestionAnswerList(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(),
                            appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId));
                    for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                        arlDBQuestionsList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));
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
                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                        logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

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
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        DetailScreeningQuestionAnswerTable detailSubjectFormAnswerTable = new DetailScreeningQuestionAnswerTable(myDataBase);
        // Resume point. It must be a valid index into arlDBQuestionsList, or get() below throws
        // and the catch leaves formQuestionDbModel unchanged.
        questionPointer = detailSubjectFormAnswerTable.getLastQuesNo(appSession.getUserId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId);

        // With an empty list, maxQuestions keeps its previous value (0 on first use), and the loop
        // below exits without showing anything.
        if (arlDBQuestionsList != null && arlDBQuestionsList.size() != 0)
            maxQuestions = arlDBQuestionsList.size();

        // Move past questions flagged as skipped and show the first remaining one
        while (questionPointer != maxQuestions) {
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() > 0) {

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                DetailScreeningQuestionAnswerTable detailScreeningQuestionAnswerTable = new DetailScreeningQuestionAnswerTable(myDataBase);

                try {
                    formQuestionDbModel = detailScreeningQuestionAnswerTable.getNextQuestionById(appSession.getUserId(),
                            arlDBQuestionsList.get(questionPointer).questionId,
                            strFormId, appSession.getUserLanguageId(), "DS", strStakeHolderId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Skipped questions advance the pointer. If every remaining one is skipped, the
                // pointer reaches maxQuestions and nothing is shown. Example: maxQuestions 5,
                // resume at 3, questions 3 and 4 skipped, pointer ends at 5.
                if (formQuestionDbModel.skipQuestion == 1) {
                    questionPointer++;
                    continue;
                } else if (questionPointer == 0) {
                    // The first question has no Back and starts a fresh timestamp. Later ones keep
                    // the start time stored with the question.
                    binding.tvBackQuestion.setVisibility(View.GONE);
                    startDate = SomaarthUtils.getCTimeStamp();
                } else {
                    binding.tvBackQuestion.setVisibility(View.VISIBLE);
                    startDate = formQuestionDbModel.startDate;
                }

                // On the last index the Next button reads Submit.
                if (questionPointer == maxQuestions - 1) {
                    binding.tvNext.setText(getString(R.string.submit));
                }
                settingFormQuestion(formQuestionDbModel);
                setValueToScreen(formQuestionDbModel, true);
            }
            // At most one question is displayed per call.
            break;
        }
    }
}
