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
import org.bralaza.database.household.HHMemberRegistrationTable;
import org.bralaza.database.household.MultiFieldMemberRegistrationTable;
import org.bralaza.databinding.ActivityFormBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.fragment.household.HHMemberConsentFormFragment;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;

// Activity for the household member registration form: loads the form questions and answers
// from the database, attaches replacement, autofill and skip logic to each question, and
// steps through the questions to show the current one.
public class HHMemberRegistrationFormActivity extends d_2 implements LocationResult, View.OnClickListener, LogOutTimerUtil.LogOutListener {
    private static final char CHAR_NEXT_LINE = '\n';
    private static final int REQUEST_CAMERA = 0;
    private static String TAG = HHMemberRegistrationFormActivity.class.getSimpleName();
    private static final int ACTION_TAKE_VIDEO = 200;
    private static final int ACTION_TAKE_FILE = 201;
    private ActivityFormBinding binding;
    private AppSession appSession;
    private String strProjectId, strSiteId, strVillageId, individualId, strHHId,
            strFormId, startDate, strQcType, strBatchId, strIsFrom;
    private List<QuestionDetailsModel> listForm = new ArrayList<>();
    private HBNCApplication hbncApplication;
    private SQLiteDatabase myDataBase;
    private Context mContext;
    /**
     * Size of arlDBQuestionsList once loaded. The question loop stops when questionPointer reaches
     * it.
     */
    private int maxQuestions;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    private FormQuestionDbModel formQuestionDbModel;
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    /**
     * Index into arlDBQuestionsList of the question on screen. 0 is the first question.
     */
    private int questionPointer = 0;
    private String outputFile = null;
    private List<Boolean> listOut = new ArrayList<Boolean>();
    private ValidationOfAllView validationOfAllView;
    private GetViewOnType getViewOnType;
    private ViewGroup viewGroup;
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private MediaRecorder myAudioRecorder;
    private boolean isFirsTimeAdd = false, isFromQC;
    private String firstString, secondString;
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    private int countMoreResponse = 0;
    private ViewGroup firstAddMoreAnswer;
    private HHMemberConsentFormFragment hhMemberConsentFormFragment;
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();
    private boolean isShow = false;
    private ProgressDialog progressDialogBack;
    private LocationTracker locationTracker;
    private String latitude, longitude;


    private void callApi() {
        // Set up before the form is loaded and the first question is rendered.
        getViewOnType = new GetViewOnType(this);
        checkValueOfInsertions();
    }

    /**
     * Loads this household member's questions and answers, creating them from the form template on
     * the first visit, then shows the first unskipped question from the stored position. Both
     * arlDBQuestionsList and listForm are appended to, so they must be empty on entry.
     */
    private void checkValueOfInsertions() {
        questionPointer = 0;
        try {
            // Each table object is built on whatever handle myDataBase holds, so the handle is
            // reopened whenever it has been closed. The same check comes before every table use
            // below.
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            HHMemberRegistrationTable hhMemberRegistrationTable = new HHMemberRegistrationTable(myDataBase);
            arlDBQuestionsList.addAll(hhMemberRegistrationTable.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strSiteId
                    , strVillageId, strFormId, appSession.getUserLanguageId(), strHHId, individualId));

            // Attaches title replacements, autofill settings and a LogicModel holding the form
            // skip, validation and field skip patterns to each stored question. With no stored
            // rows this loop does nothing.
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                arlDBQuestionsList.get(i).replacement_setting_data
                        .addAll(questionTitleReplacementTable
                                .getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                arlDBQuestionsList.get(i).autofill_setting_data
                        .addAll(autoFillQuestionTable
                                .getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));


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
            if (arlDBQuestionsList != null) {
                // No stored rows for this member yet: load the form template questions
                if (arlDBQuestionsList.size() == 0) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHMemberRegistrationTable hhMemberRegistrationTable1 = new HHMemberRegistrationTable(myDataBase);
                    // Site, village, household and individual are passed as "-1", unlike the
                    // member lookup above, so the template questions are read rather than this
                    // member's rows.
                    listForm.addAll(hhMemberRegistrationTable1.getAllQuestion(appSession.getUserId(), strProjectId
                            , "-1", "-1", strFormId, appSession.getUserLanguageId(), "-1", "-1"));
                    for (int i = 0; i < listForm.size(); i++) {
                        // MultipleFields questions (matched ignoring case) also carry their
                        // sub-field options, read with "-1" ids as well. A failure is logged and
                        // affects only this question.
                        if (listForm.get(i).basic.question_type.equalsIgnoreCase("MultipleFields")) {
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                MultiFieldMemberRegistrationTable multiFieldTable = new MultiFieldMemberRegistrationTable(myDataBase);
                                List<QuestionDetailsModel> multiFieldOptions = multiFieldTable.getAllQuestion
                                        (appSession.getUserId(), listForm.get(i).basic.question_id, strFormId, appSession.getUserLanguageId(), "-1", "-1");

                                // A fresh list is used so that options from an earlier load are
                                // not kept.
                                listForm.get(i).multifield_option = new ArrayList<>();
                                listForm.get(i).multifield_option.addAll(multiFieldOptions);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                        listForm.get(i).basic.replacement_setting_data
                                .addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id));

                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                        listForm.get(i).basic.autofill_setting_data
                                .addAll(autoFillQuestionTable
                                        .getFormTitle(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id));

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
                // listForm is filled only by the template branch above. When stored rows already
                // exist, the insert and the reload are skipped.
                if (listForm != null && listForm.size() > 0) {

                    // Insert failures are logged and do not stop the reload in the next block.
                    try {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        HHMemberRegistrationTable hhMemberRegistrationTable1 = new HHMemberRegistrationTable(mContext);
                        // The same "QC1" value is passed to both inserts and to
                        // getNextQuestionById below, so keep them in step. form_preview is taken
                        // from the first template question, and get(0) cannot fail because of the
                        // size check above.
                        hhMemberRegistrationTable1.insertToTable(listForm, appSession.getUserId(), appSession.getRoleId(),
                                strProjectId, strSiteId, strVillageId, strHHId, individualId, appSession.getUserLanguageId(), "QC1", listForm.get(0).basic.form_preview);
                        for (int i = 0; i < listForm.size(); i++) {
                            // Sub-field options are stored after the main rows, one question at a
                            // time. A failure on one question is logged and the others are still
                            // inserted.
                            if (listForm.get(i).basic.question_type.equalsIgnoreCase("MultipleFields")) {
                                try {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    MultiFieldMemberRegistrationTable multiFieldTable = new MultiFieldMemberRegistrationTable(myDataBase);
                                    multiFieldTable.insertToTable(listForm.get(i).multifield_option, appSession.getUserId(),
                                            listForm.get(i).basic.question_id, appSession.getRoleId(), strProjectId, strSiteId,
                                            strVillageId, individualId, appSession.getUserLanguageId(), "QC1",
                                            strHHId);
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
                        HHMemberRegistrationTable hhMemberRegistrationTable1 = new HHMemberRegistrationTable(myDataBase);
                        // Reloaded from the table after the template insert, so the list holds
                        // this household member's own rows. Their questionId values are what the
                        // lookups and skip updates below use.
                        arlDBQuestionsList.addAll(hhMemberRegistrationTable1.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strSiteId
                                , strVillageId, strFormId, appSession.getUserLanguageId(), strHHId, individualId));


                        for (int i = 0; i < arlDBQuestionsList.size(); i++) {


                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                            arlDBQuestionsList.get(i).replacement_setting_data
                                    .addAll(questionTitleReplacementTable
                                            .getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                            arlDBQuestionsList.get(i).autofill_setting_data
                                    .addAll(autoFillQuestionTable
                                            .getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));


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


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        HHMemberRegistrationTable hhMemberRegistrationTable = new HHMemberRegistrationTable(mContext);
        // Resumes at the stored last question number, replacing the 0 set on entry. The value is
        // used directly as an index into arlDBQuestionsList.
        questionPointer = hhMemberRegistrationTable.getLastQuesNo(appSession.getUserId(), strFormId, appSession.getUserLanguageId(), strHHId, individualId);

        // maxQuestions changes only when rows exist. With no rows it keeps its previous value (0
        // on a first load), and the else branch below ends the loop.
        if (arlDBQuestionsList != null && arlDBQuestionsList.size() != 0) {
            maxQuestions = arlDBQuestionsList.size();
        }
        // Advance past skipped questions and show the first one that is not skipped
        while (questionPointer != maxQuestions) {
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() > 0) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHMemberRegistrationTable hhMemberRegistrationTable1 = new HHMemberRegistrationTable(myDataBase);
                try {
                    formQuestionDbModel = hhMemberRegistrationTable1.getNextQuestionById(appSession.getUserId(),
                            arlDBQuestionsList.get(questionPointer).questionId, strFormId
                            , appSession.getUserLanguageId(), "QC1", strHHId, individualId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A question flagged as skipped (1) is passed over without rendering. If every
                // remaining question is skipped, the loop ends at maxQuestions and no question is
                // shown.
                if (formQuestionDbModel.skipQuestion == 1) {
                    questionPointer++;
                    continue;
                }

                // Only the first question gets a fresh timestamp. Later ones reuse their stored
                // start date, so resuming partway through keeps the original start.
                startDate = (questionPointer == 0) ? SomaarthUtils.getCTimeStamp() : formQuestionDbModel.startDate;
                if (questionPointer == 0) {
                    // Back is hidden on the first question because there is none before it.
                    binding.tvBackQuestion.setVisibility(View.GONE);
                } else {
                    binding.tvBackQuestion.setVisibility(View.VISIBLE);
                }
                // On the last question, Next becomes Submit.
                if (questionPointer == maxQuestions - 1) {
                    binding.tvNext.setText(getString(R.string.submit));
                }
                settingFormQuestion(formQuestionDbModel);

                setValueToScreen(formQuestionDbModel, true);
                // Every question from the one now shown to the end has its skip flag reset to 0
                // with an empty value. A skip recorded earlier for a later question no longer
                // holds until something sets it again.
                for (int j = questionPointer; j < arlDBQuestionsList.size(); j++) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHMemberRegistrationTable hhMemberRegistrationTable11 = new HHMemberRegistrationTable(myDataBase);
                    hhMemberRegistrationTable11.updateSkipQuestion(appSession.getUserId(), arlDBQuestionsList.get(j).questionId, strFormId, appSession.getUserLanguageId(), strHHId, individualId,
                            0, "");
                }
                // Only one question is shown per call.
                break;
            } else {
                break;
            }


        }


    }

}
