package org.bralaza.activity.household;

import android.app.ProgressDialog;
import android.content.Context;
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
import org.bralaza.database.household.HHCommonFormTable;
import org.bralaza.database.household.MultifieldHHCommonFormTable;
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
 * Activity that walks one household form one question at a time. It loads the stored answers for
 * the household, seeds them from the form's questions on first open, and resumes at the saved
 * position.
 */
public class HHCommonFormActivity extends d_2 implements LocationResult, View.OnClickListener,
        LogOutTimerUtil.LogOutListener {
    private static String TAG = HHCommonFormActivity.class.getSimpleName();
    private static final int ACTION_TAKE_VIDEO = 200;
    private static final int ACTION_TAKE_FILE = 201;
    private static final int REQUEST_CAMERA = 0;
    private LocationTracker locationTracker;
    private String startDate, strBatchId, strVillageId, strSiteId, strProjectId, strIsFrom, strHHId,
            strFormId, strQcType, latitude, longitude, firstString, secondString;
    private Context mContext;
    private SQLiteDatabase myDataBase;
    private AppSession appSession;
    private HBNCApplication hbncApplication;
    /**
     * Number of questions in arlDBQuestionsList. It stays 0 when that list is empty, which ends
     * the resume loop at once.
     */
    private int maxQuestions;
    private ViewGroup firstAddMoreAnswer;
    private boolean isFromQC;
    private GetViewOnType getViewOnType;
    private List<QuestionDetailsModel> listForm = new ArrayList<>();
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>(),
            arlDBMultiQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    /**
     * Index into arlDBQuestionsList of the question on screen. It is reset to 0 on each load and
     * then moved to the stored resume position.
     */
    private int questionPointer = 0;
    private FormQuestionDbModel formQuestionDbModel;
    private ActivityFormBinding binding;
    private ProgressDialog progressDialogBack;
    private MediaRecorder myAudioRecorder;
    private String outputFile = null;
    private List<Boolean> listOut = new ArrayList<>();
    private ValidationOfAllView validationOfAllView;
    private ViewGroup viewGroup;
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private boolean isFirsTimeAdd = false;
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    private int countMoreResponse = 0;
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();

    /**
     * The view helper is built before loading, because checkValueOfInsertions renders the first
     * question before it returns.
     */
    private void callApi() {
        getViewOnType = new GetViewOnType(HHCommonFormActivity.this);
        checkValueOfInsertions();
    }


    /**
     * Loads this household's question rows. If none exist yet, it copies the form's questions into
     * household rows first. It then attaches title, autofill and logic settings to each row and
     * shows the first question at or after the saved position that is not marked skipped.
     */
    private void checkValueOfInsertions() {
        questionPointer = 0;
        try {
            // The shared handle is reopened before each table helper is built, so no helper is
            // given a closed database. The same check repeats before every helper below.
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            HHCommonFormTable mInstance = new HHCommonFormTable(myDataBase);
            arlDBQuestionsList.addAll(mInstance.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strSiteId, strVillageId, strFormId,
                    appSession.getUserLanguageId(), strHHId));
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementTable = new
                        QuestionTitleReplacementTable(myDataBase);
                // Each question gets its title replacements and autofill settings, plus a
                // LogicModel holding its form skip, validation and field skip rules. All of these
                // are keyed by user, form and question id.
                arlDBQuestionsList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillDBHelpertable =
                        new AutoFillQuestionTable(myDataBase);
                arlDBQuestionsList.get(i).autofill_setting_data.addAll(autoFillDBHelpertable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormSkipPatternTable formSkipPatternDBHelper =
                        new FormSkipPatternTable(myDataBase);
                logicModel.form_skip_pattern = formSkipPatternDBHelper.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ValidationConditionTable validationConditionDBHelper =
                        new ValidationConditionTable(myDataBase);
                logicModel.validation_conditions = validationConditionDBHelper.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternDBHelper =
                        new FieldSkipPatternTable(myDataBase);
                logicModel.field_skip_pattern = fieldSkipPatternDBHelper.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                arlDBQuestionsList.get(i).logic = logicModel;
            }
            // An empty result means this household has no rows yet. The form's questions are then
            // read with "-1" for site, village and household, and copied in below.
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHCommonFormTable hbnccComFormDBHelper =
                        new HHCommonFormTable(myDataBase);
                listForm.addAll(hbnccComFormDBHelper.getAllQuestion(appSession.getUserId(), strProjectId, "-1", "-1", strFormId,
                        appSession.getUserLanguageId(), "-1"));
                for (int i = 0; i < listForm.size(); i++) {
                    // MultipleFields questions carry sub-questions from a separate table. A
                    // failure there is only logged, so the rest of the form still loads without
                    // those options.
                    if (listForm.get(i).basic.question_type.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            MultifieldHHCommonFormTable nearestSite1DBHelper =
                                    new MultifieldHHCommonFormTable(myDataBase);
                            List<QuestionDetailsModel> questionDetailsModelList = nearestSite1DBHelper.getAllQuestion(appSession.getUserId(), listForm.get(i).basic.question_id, strFormId,
                                    appSession.getUserLanguageId(), "-1");
                            listForm.get(i).multifield_option = new ArrayList<>();
                            listForm.get(i).multifield_option.addAll(questionDetailsModelList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    QuestionTitleReplacementTable questionTitleReplacementTable = new
                            QuestionTitleReplacementTable(myDataBase);
                    listForm.get(i).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id));
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    AutoFillQuestionTable autoFillDBHelpertable =
                            new AutoFillQuestionTable(myDataBase);
                    listForm.get(i).basic.autofill_setting_data.addAll(autoFillDBHelpertable.getFormTitle(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id));
                    LogicModel logicModel = new LogicModel();
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormSkipPatternTable formSkipPatternDBHelper =
                            new FormSkipPatternTable(myDataBase);
                    logicModel.form_skip_pattern = formSkipPatternDBHelper.getFormSkipPattern(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ValidationConditionTable validationConditionDBHelper =
                            new ValidationConditionTable(myDataBase);
                    logicModel.validation_conditions = validationConditionDBHelper.getValidationCondition(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FieldSkipPatternTable fieldSkipPatternDBHelper =
                            new FieldSkipPatternTable(myDataBase);
                    logicModel.field_skip_pattern = fieldSkipPatternDBHelper.getFormSkipPattern(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);
                    listForm.get(i).logic = logicModel;
                }
            }
            // This runs only when questions were just read from the form. It writes them as
            // household rows tagged "QC1".
            if (listForm != null && listForm.size() > 0) {
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHCommonFormTable hbnccComFormDBHelper =
                            new HHCommonFormTable(mContext);
                    // form_preview comes from the first question. This depends on the size check
                    // above, which guarantees at least one entry.
                    hbnccComFormDBHelper.insertToTable(listForm, appSession.getUserId(), appSession.getRoleId(), strProjectId,
                            strSiteId, strVillageId, strHHId,
                            appSession.getUserLanguageId(),
                            "QC1",
                            listForm.get(0).basic.form_preview);
                    for (int i = 0; i < listForm.size(); i++) {
                        // The sub-questions of MultipleFields entries are written to their own
                        // table under the parent question id. A failed write is logged and the
                        // loop moves on to the next question.
                        if (listForm.get(i).basic.question_type.equalsIgnoreCase("MultipleFields")) {
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                MultifieldHHCommonFormTable nearestSite1DBHelper =
                                        new MultifieldHHCommonFormTable(myDataBase);
                                nearestSite1DBHelper.insertToTable(listForm.get(i).multifield_option, appSession.getUserId(), listForm.get(i).basic.question_id,
                                        appSession.getRoleId(), strProjectId, strSiteId, strVillageId, strHHId,
                                        appSession.getUserLanguageId(), "QC1");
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
                    HHCommonFormTable hhPNCFdetailsDBHelper =
                            new HHCommonFormTable(myDataBase);
                    // The list is reloaded from the rows just inserted, so that it holds household
                    // rows rather than form questions. It was empty before seeding, so addAll adds
                    // no duplicates.
                    arlDBQuestionsList.addAll(hhPNCFdetailsDBHelper.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strSiteId, strVillageId, strFormId,
                            appSession.getUserLanguageId(), strHHId));
                    for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        QuestionTitleReplacementTable questionTitleReplacementTable = new
                                QuestionTitleReplacementTable(myDataBase);
                        arlDBQuestionsList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        AutoFillQuestionTable autoFillDBHelpertable =
                                new AutoFillQuestionTable(myDataBase);
                        arlDBQuestionsList.get(i).autofill_setting_data.addAll(autoFillDBHelpertable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));
                        LogicModel logicModel = new LogicModel();
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormSkipPatternTable formSkipPatternDBHelper =
                                new FormSkipPatternTable(myDataBase);
                        logicModel.form_skip_pattern = formSkipPatternDBHelper.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ValidationConditionTable validationConditionDBHelper =
                                new ValidationConditionTable(myDataBase);
                        logicModel.validation_conditions = validationConditionDBHelper.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FieldSkipPatternTable fieldSkipPatternDBHelper =
                                new FieldSkipPatternTable(myDataBase);
                        logicModel.field_skip_pattern = fieldSkipPatternDBHelper.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                        arlDBQuestionsList.get(i).logic = logicModel;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The handle is checked again here because the block above can end early through its
        // catch.
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        HHCommonFormTable hhTable = new HHCommonFormTable(mContext);
        // The user resumes at the stored position instead of the first question.
        questionPointer = hhTable.getLastQuesNo(appSession.getUserId(), strFormId,
                appSession.getUserLanguageId(), strHHId);
        if (arlDBQuestionsList != null && arlDBQuestionsList.size() != 0) {
            maxQuestions = arlDBQuestionsList.size();
        }
        // Each pass reads the question at questionPointer. Questions marked skipped advance the
        // pointer and are passed over. The first unskipped question is shown, and the loop stops
        // there.
        while (questionPointer != maxQuestions) {
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() > 0) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHCommonFormTable hhPNCForm = new HHCommonFormTable(myDataBase);
                try {
                    formQuestionDbModel =
                            hhPNCForm.getNextQuestionById(appSession.getUserId(),
                                    arlDBQuestionsList.get(questionPointer).questionId, strFormId,
                                    appSession.getUserLanguageId(), "QC1",
                                    strHHId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A skipQuestion value of 1 means this question was marked to be passed over.
                if (formQuestionDbModel.skipQuestion == 1) {
                    questionPointer = questionPointer + 1;
                    continue;
                } else {
                    // The first question has no previous question, so Back is hidden and a fresh
                    // start time is taken. Later questions keep their saved start time, so
                    // resuming does not reset it.
                    if (questionPointer == 0) {
                        binding.tvBackQuestion.setVisibility(View.GONE);
                        startDate = SomaarthUtils.getCTimeStamp();
                    } else {
                        binding.tvBackQuestion.setVisibility(View.VISIBLE);
                        startDate = formQuestionDbModel.startDate;
                    }
                    // The last question gets the submit label. For example, with 10 questions,
                    // pointer 9 shows Submit.
                    if (questionPointer == maxQuestions - 1)
                        binding.tvNext.setText(getString(R.string.submit));
                    settingFormQuestion(formQuestionDbModel);
                    setValueToScreen(formQuestionDbModel, true);
                    if (questionPointer < arlDBQuestionsList.size()) {
                        // Skip marks are cleared to 0 for the current question and every question
                        // after it. Earlier questions keep their marks.
                        for (int skip = questionPointer; skip < arlDBQuestionsList.size(); skip++) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            HHCommonFormTable hbncFormTable =
                                    new HHCommonFormTable(myDataBase);
                            hbncFormTable.updateSkipQuestion(appSession.getUserId(), arlDBQuestionsList.get(skip).questionId,
                                    strFormId, appSession.getUserLanguageId(),
                                    strHHId, 0, "");
                        }
                    }
                    break;
                }
            }
            // This break ends the loop even when the list is empty, so nothing is rendered in that
            // case.
            break;
        }
    }

}
