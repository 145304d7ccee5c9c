package org.bralaza.activity.common;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.d_2;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
import org.bralaza.activity.collector.StudyFormActivity;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DetailScreeningQuestionAnswerTable;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.MultiFieldDetailScreeningTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.databinding.ActivityAllQuestionWiseFormBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SkipQuestionListeners;

/**
 * Screen that shows every question of one detail screening form at once for the current
 * stakeholder, building one view per stored question/answer row inside llMain.
 */
public class DetailScreeningAllQuestionActivity extends d_2 implements LocationResult, View.OnClickListener, SkipQuestionListeners, LogOutTimerUtil.LogOutListener {
    private static final int ACTION_TAKE_FILE = 201;
    private static final int ACTION_TAKE_VIDEO = 200;
    private static final int REQUEST_CAMERA = 0;
    private static String TAG = StudyFormActivity.class.getSimpleName();
    private org.bralaza.AppSession appSession;
    private Activity mContext;
    private SQLiteDatabase myDataBase;
    private org.bralaza.databinding.ActivityAllQuestionWiseFormBinding binding;
    private ViewGroup viewGroup, viewAnswer;
    private String strFormId;
    private FormQuestionDbModel formQuestionDbModel;
    private int maxQuestions;
    private String strStakeHolderId;
    /**
     * Question/answer rows for strStakeHolderId; loading only appends to it, so it must be empty
     * when checkValueOfInsertions starts or every question appears twice.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<FormQuestionDbModel>();
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<FormQuestionDbModel>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<FormAnswerDbModel>();
    private List<FormAnswerDbModel> arlDBAnswerList = new ArrayList<FormAnswerDbModel>();
    /**
     * Numeric question ids that double as view ids inside llMain; the delayed pass in
     * checkValueOfInsertions looks views up by these values.
     */
    private List<Integer> questionIdList = new ArrayList<>();
    private TextView tvQuestions, tvInstruction, tvInst;
    private ImageView ivInstructionImage, ivQuestionImage;
    private LinearLayout llAnswer, llMultiField, llMain, llMainView;
    private String strIsFrom;
    private boolean isFromQC = false;
    private List<Boolean> listOut = new ArrayList<>();
    private ValidationOfAllView validationOfAllView;
    private String strQcType;
    private String strBatchId;
    private GetViewOnType getViewOnType;
    private List<QuestionDetailsModel> listForm = new ArrayList<>();
    private String startDate;
    private HBNCApplication hbncApplication;
    private int isOffline;
    private boolean isValid;
    private List<Boolean> isValidList;
    private String latitude;
    private String longitude;
    private LocationTracker locationTracker;


    /**
     * Loads the stakeholder's saved rows. If there are none, it copies the blank form into the
     * tables for this stakeholder and reads it back. It then rebuilds llMain and, one second
     * later, sets the visibility of skippable questions from their stored answers.
     */
    private void checkValueOfInsertions() {
        getViewOnType = new GetViewOnType(mContext);
        try {
            // Every table object wraps myDataBase, so each step reopens the shared connection if
            // it was closed since the previous step; a closed handle would make the next query
            // throw.
            if (!myDataBase.isOpen()) {
                myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }

            org.bralaza.database.DetailScreeningQuestionAnswerTable detailScreeningQuestionAnswerTable = new org.bralaza.database.DetailScreeningQuestionAnswerTable(myDataBase);
            // The rows must come back in display order, because views are added to llMain in this
            // list's order.
            arlDBQuestionsList.addAll(detailScreeningQuestionAnswerTable.getAllQuestionAnswerList(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId));
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                if (!myDataBase.isOpen()) {
                    myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                org.bralaza.database.QuestionTitleReplacementTable questionTitleTable = new org.bralaza.database.QuestionTitleReplacementTable(myDataBase);
                // These settings are appended to the row's own lists, so loading the same row
                // twice would double its replacement and autofill settings.
                arlDBQuestionsList.get(i).replacement_setting_data.addAll(questionTitleTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));
                if (!myDataBase.isOpen()) {
                    myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                org.bralaza.database.AutoFillQuestionTable autoFillQuestionTable = new org.bralaza.database.AutoFillQuestionTable(myDataBase);
                arlDBQuestionsList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));

                // A fresh LogicModel per row, holding the form skip, validation and field skip
                // rules keyed by user, form and question id.
                org.bralaza.model.LogicModel logicModel = new org.bralaza.model.LogicModel();
                if (!myDataBase.isOpen()) {
                    myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                org.bralaza.database.FormSkipPatternTable table = new org.bralaza.database.FormSkipPatternTable(myDataBase);
                logicModel.form_skip_pattern = table.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                if (!myDataBase.isOpen()) {
                    myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                org.bralaza.database.ValidationConditionTable validation_table = new org.bralaza.database.ValidationConditionTable(myDataBase);
                logicModel.validation_conditions = validation_table.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                if (!myDataBase.isOpen()) {
                    myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                org.bralaza.database.FieldSkipPatternTable fieldSkipPatternTable = new org.bralaza.database.FieldSkipPatternTable(myDataBase);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                arlDBQuestionsList.get(i).logic = logicModel;
            }
            // Nothing stored for this stakeholder yet: load the blank form questions instead
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0) {
                if (!myDataBase.isOpen()) {
                    myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                org.bralaza.database.DetailScreeningQuestionAnswerTable detailScreeningQuestionAnswerTable1 = new org.bralaza.database.DetailScreeningQuestionAnswerTable(myDataBase);
                // This is the same kind of query as above, but with "-1" in place of the
                // stakeholder id; the result is the template that gets copied for this stakeholder
                // below.
                listForm.addAll(detailScreeningQuestionAnswerTable1.getAllQuestion(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), "-1"));
                for (int i = 0; i < listForm.size(); i++) {
                    // A null question_type throws here. The outer catch then stops all further
                    // loading, and rendering continues with whatever rows were already read.
                    if (listForm.get(i).basic.question_type.equalsIgnoreCase("MultipleFields")) {
                        // This inner catch means a failure loading one question's sub-fields skips
                        // only that question; the loop moves on to the next one.
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            org.bralaza.database.MultiFieldDetailScreeningTable questionAnswerTable = new org.bralaza.database.MultiFieldDetailScreeningTable(myDataBase);
                            List<QuestionDetailsModel> listMultipleField = questionAnswerTable.getAllQuestion(appSession.getUserId(), listForm.get(i).basic.question_id, strFormId, appSession.getUserLanguageId(), "-1");
                            // A new list replaces any earlier sub-field list, so sub-fields are
                            // not carried over or accumulated.
                            listForm.get(i).multifield_option = new ArrayList<>();
                            listForm.get(i).multifield_option.addAll(listMultipleField);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!myDataBase.isOpen()) {
                        myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    org.bralaza.database.QuestionTitleReplacementTable questionTitleTable = new org.bralaza.database.QuestionTitleReplacementTable(myDataBase);
                    listForm.get(i).basic.replacement_setting_data.addAll(questionTitleTable.getFormTitle(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id));
                    if (!myDataBase.isOpen()) {
                        myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    org.bralaza.database.AutoFillQuestionTable autoFillQuestionTable = new org.bralaza.database.AutoFillQuestionTable(myDataBase);
                    listForm.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id));
                    org.bralaza.model.LogicModel logicModel = new org.bralaza.model.LogicModel();
                    if (!myDataBase.isOpen()) {
                        myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    org.bralaza.database.FormSkipPatternTable formSkipPatternTable = new org.bralaza.database.FormSkipPatternTable(myDataBase);
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);
                    if (!myDataBase.isOpen()) {
                        myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    org.bralaza.database.ValidationConditionTable validationConditionTable = new org.bralaza.database.ValidationConditionTable(myDataBase);
                    logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);
                    if (!myDataBase.isOpen()) {
                        myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    org.bralaza.database.FieldSkipPatternTable fieldSkipPatternTable = new org.bralaza.database.FieldSkipPatternTable(myDataBase);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);
                    listForm.get(i).logic = logicModel;
                }
            }
            // Store the loaded form for this stakeholder, then read it back as question/answer rows
            if (listForm != null && listForm.size() > 0) {
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    org.bralaza.database.DetailScreeningQuestionAnswerTable detailScreeningQuestionAnswerTable1 = new org.bralaza.database.DetailScreeningQuestionAnswerTable(myDataBase);
                    // form_preview is read from the first question and stored for the whole form;
                    // the size check above guarantees index 0 exists.
                    detailScreeningQuestionAnswerTable1.insertToTable(listForm, appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strStakeHolderId, appSession.getUserLanguageId(), "DS", listForm.get(0).basic.form_preview);
                    for (int i = 0; i < listForm.size(); i++) {
                        if (listForm.get(i).basic.question_type.equalsIgnoreCase("MultipleFields")) {
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                org.bralaza.database.MultiFieldDetailScreeningTable questionAnswerTable = new org.bralaza.database.MultiFieldDetailScreeningTable(myDataBase);
                                // The old sub-field rows for this question are deleted before
                                // inserting, so running the copy again does not leave duplicate
                                // rows.
                                questionAnswerTable.deleteItems(appSession.getUserId(), listForm.get(i).basic.question_id, appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), "DS");
                                questionAnswerTable.insertToTable(listForm.get(i).multifield_option, appSession.getUserId(), listForm.get(i).basic.question_id, appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strStakeHolderId, appSession.getUserLanguageId(), "DS");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs in its own try, so the read-back still happens if the insert failed;
                // in that case it may return no rows and nothing is drawn.
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    org.bralaza.database.DetailScreeningQuestionAnswerTable detailScreeningQuestionAnswerTable1 = new org.bralaza.database.DetailScreeningQuestionAnswerTable(myDataBase);
                    // This point is only reached after the first read returned no rows, so the
                    // list is empty and is now filled from the rows just inserted.
                    arlDBQuestionsList.addAll(detailScreeningQuestionAnswerTable1.getAllQuestionAnswerList(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId));
                    for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        org.bralaza.database.QuestionTitleReplacementTable questionTitleTable = new org.bralaza.database.QuestionTitleReplacementTable(myDataBase);
                        arlDBQuestionsList.get(i).replacement_setting_data.addAll(questionTitleTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));
                        if (!myDataBase.isOpen()) {
                            myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        org.bralaza.database.AutoFillQuestionTable autoFillQuestionTable = new org.bralaza.database.AutoFillQuestionTable(myDataBase);
                        arlDBQuestionsList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));
                        LogicModel logicModel = new LogicModel();
                        if (!myDataBase.isOpen()) {
                            myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        org.bralaza.database.FormSkipPatternTable table = new org.bralaza.database.FormSkipPatternTable(myDataBase);
                        logicModel.form_skip_pattern = table.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                        if (!myDataBase.isOpen()) {
                            myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        org.bralaza.database.ValidationConditionTable validation_table = new org.bralaza.database.ValidationConditionTable(myDataBase);
                        logicModel.validation_conditions = validation_table.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                        if (!myDataBase.isOpen()) {
                            myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        org.bralaza.database.FieldSkipPatternTable fieldSkipPatternTable = new org.bralaza.database.FieldSkipPatternTable(myDataBase);
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                        arlDBQuestionsList.get(i).logic = logicModel;
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        if (arlDBQuestionsList != null && arlDBQuestionsList.size() != 0) {
            // With no rows, maxQuestions keeps its previous value instead of becoming 0.
            maxQuestions = arlDBQuestionsList.size();
        }
        if (arlDBQuestionsList != null && arlDBQuestionsList.size() > 0) {
            // Existing views are cleared first, so calling this again rebuilds the list instead of
            // adding to it.
            llMain.removeAllViews();
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                if (!myDataBase.isOpen()) {
                    myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                org.bralaza.database.DetailScreeningQuestionAnswerTable detailScreeningQuestionAnswerTable = new org.bralaza.database.DetailScreeningQuestionAnswerTable(myDataBase);
                try {
                    formQuestionDbModel = detailScreeningQuestionAnswerTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(i).questionId, strFormId, appSession.getUserLanguageId(), "DS", strStakeHolderId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Each view is built first and then filled with its stored answer, one row at a
                // time, in list order.
                settingFormQuestion(formQuestionDbModel);
                setValueToScreen(formQuestionDbModel);
            }

            // Once the views are built, show skippable questions only when they already have an answer
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // By the time this delayed pass runs, the connection may have been closed, so
                    // it is reopened first.
                    if (!myDataBase.isOpen()) {
                        myDataBase = org.bralaza.database.DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    org.bralaza.database.DetailScreeningQuestionAnswerTable detailScreeningQuestionAnswerTable = new org.bralaza.database.DetailScreeningQuestionAnswerTable(myDataBase);
                    // These are the rows used only to decide whether skippable questions are
                    // shown.
                    List<FormQuestionDbModel> array = detailScreeningQuestionAnswerTable.getAllQuestionAnswerListSkipQuestion(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId);

                    // If there are no skip rows, the loop exits at once and visibility is left as
                    // the views were built. Each id is compared as text, so the int 42 matches
                    // questionId "42".
                    for (int i = 0; i < questionIdList.size() && array.size() > 0; i++) {
                        for (int j = 0; j < array.size(); j++) {
                            if (array.get(j).questionId.equalsIgnoreCase(String.valueOf(questionIdList.get(i)))) {
                                // Each matched id must belong to a view inside llMain;
                                // findViewById returns null otherwise, and the next line would
                                // throw on the main thread.
                                ViewGroup viewGroup = llMain.findViewById(questionIdList.get(i));
                                // A null or zero-length answer hides the question; any non-empty
                                // answer shows it, even one that contains only spaces.
                                if (array.get(j).answer != null && array.get(j).answer.length() > 0) {
                                    viewGroup.setVisibility(View.VISIBLE);
                                } else {
                                    viewGroup.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                }
            }, 1000);
        }
    }

}
