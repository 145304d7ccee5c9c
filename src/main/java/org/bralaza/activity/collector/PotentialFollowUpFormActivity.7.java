package org.bralaza.activity.collector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.d_2;
import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
import org.bralaza.R;
import org.bralaza.activity.common.PreviewPotentialFormActivity;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DynamicEligibilityTable;
import org.bralaza.database.EligibilitySettingTable;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.LevelSettingTable;
import org.bralaza.database.MonthCalculationTable;
import org.bralaza.database.PotentialCaseSettingTable;
import org.bralaza.database.PotentialFollowUpQuestionAnswerTable;
import org.bralaza.database.PotentialMultifieldAnswerTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.SkipSettingTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.database.SyncCreateStakeHolderTable;
import org.bralaza.database.SyncPotentialFollowUpTable;
import org.bralaza.database.SyncScreeningFormTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.databinding.ActivityFollowUpBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.fragment.collector.PreviewQuestionDialog;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.DynamicEligibilitySettingModel;
import org.bralaza.model.EligibilitySettingModel;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LevelModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MonthCalculationModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.ReplacementAutoFillModel;
import org.bralaza.model.SkipSettingModel;
import org.bralaza.model.ValidationConditionModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.serviceModel.FormSkipPatternModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.CustomException;
import org.bralaza.utils.LocationSession;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;

/**
 * Collector screen that walks a potential follow-up form one question at a time for one
 * stakeholder. Next validates and stores the answer, applies month calculation, dynamic
 * eligibility, skip settings, option flags and field and form skip patterns, then moves to the
 * next unskipped question. Back reverses those effects for the question it returns to. Passing the
 * last question opens the submit dialog, which saves the record as eligibility, potential or
 * completed.
 */
public class PotentialFollowUpFormActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    // =========================================================
    // VIEWS & DATA MODELS
    // =========================================================
    private ActivityFollowUpBinding binding;
    private FormQuestionDbModel formQuestionDbModel;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    /**
     * Number of questions that can be visited. Next treats reaching this value as passing the last
     * question.
     */
    private int maxQuestions;
    /**
     * Index into arlDBQuestionsList of the question on screen. After Next passes the last question
     * it equals maxQuestions, which means "at submit" and has no list entry, so it must not be
     * used as an index until it is stepped back.
     */
    private int questionPointer = 0;

    // =========================================================
    // APP SESSION & CONTEXT
    // =========================================================
    private AppSession appSession;
    private Activity mContext;
    private SQLiteDatabase myDatabase;
    private HBNCApplication hbncApplication;

    // =========================================================
    // FORM, ACTION & STAKEHOLDER INFO
    // =========================================================
    private String strFormId;
    private String strBatchId;
    private String strFormName;
    private String strActionType;
    private String strStakeHolderId;
    private String strGenerateId;

    // =========================================================
    // PROJECT, SUBJECT, ACTIVITY DETAILS
    // =========================================================
    private String startDate = "";
    private String strProjectId = "", strSubjectId = "", strActivityId = "";

    // =========================================================
    // LOCATION HANDLING
    // =========================================================
    private LocationTracker locationTracker;
    private String latitude, longitude;

    // =========================================================
    // LOGIC CONDITIONS
    // =========================================================
    private boolean isFromQC, isAbove;

    // =========================================================
    // MULTI ANSWER / ADD MORE HANDLING
    // =========================================================
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    /**
     * Set once firstAddMoreAnswer has been captured, so later add-more clicks don't overwrite the
     * original answer view.
     */
    private boolean isFirsTimeAdd = false;
    /**
     * Holds a question id once its add-more answers have been saved by Next. Presence, not the
     * value, selects the revisit path in add and remove. The value becomes false after the first
     * add-more click on a revisit.
     */
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    /**
     * Add-more answers per question id, in display order with the original answer first. A revisit
     * to a question with an entry here rebuilds one view per stored answer instead of the single
     * normal view.
     */
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    /**
     * The view that held the answer before the first extra response was added. Its answer is
     * stored ahead of the added ones.
     */
    private ViewGroup firstAddMoreAnswer;
    /**
     * Counts extra responses added on a first visit. Together with the original view, the total
     * stays within multiple_number_answer.
     */
    private int countMoreResponse = 0;

    // TEMP MULTI ANSWER HANDLING
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();

    // =========================================================
    // DYNAMIC ELIGIBILITY & REPLACEMENT
    // =========================================================
    private List<Boolean> listOut = new ArrayList<>();
    /**
     * Same stack use as listOut, but for the potential case: a single true at submit marks the
     * record potential.
     */
    private List<Boolean> potentialListOut = new ArrayList<>();
    private GetViewOnType getViewOnType;
    private ValidationOfAllView validationOfAllView;

    // =========================================================
    // CLICK HANDLING
    // =========================================================
    @Override
    public void onClick(View view) {

        // Each case below acts on the question at questionPointer, held in formQuestionDbModel.
        switch (view.getId()) {
            // =========================================================
            // ⬆️ ADD MORE CLICKED
            // =========================================================
            case R.id.ivAddMore:
                // Revisit path: the question already has saved add-more answers, so the limit is
                // checked against the views in addMoreResponse rather than countMoreResponse.
                if (isFirstTimeAddMap != null && isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {

                    isFirstTimeAddMap.put(formQuestionDbModel.questionId, false);

                    // With multiple_number_answer 3, adding is allowed while addMoreResponse holds
                    // fewer than 3 views. A non-numeric limit throws NumberFormatException.
                    if (addMoreResponse.size() - 1 <
                            (Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1)) {

                        if (!isFirsTimeAdd) {
                            // Captured before setView appends a new view, so it still refers to
                            // the original answer.
                            firstAddMoreAnswer = getViewOnType.getCurrentSelectedViewGroup();
                            isFirsTimeAdd = true;
                        }
                        // Passing true makes setView append another response view instead of
                        // replacing the current one.
                        setView(formQuestionDbModel, true);
                    } else {
                        Toast.makeText(mContext, "No more answer response required.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // First-visit path. With a limit of 3, countMoreResponse goes 0, 1, 2, giving
                    // two extra views plus the original: three responses in all.
                    if (countMoreResponse < (Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1)) {

                        countMoreResponse++;

                        if (!isFirsTimeAdd) {
                            firstAddMoreAnswer = getViewOnType.getCurrentSelectedViewGroup();
                            isFirsTimeAdd = true;
                        }
                        setView(formQuestionDbModel, true);
                    } else {
                        Toast.makeText(mContext, "No more answer response required.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;


            // =========================================================
            // ⬇️ REMOVE LAST ADD MORE VIEW
            // =========================================================
            case R.id.ivSubMore:
                // Nothing to remove until an extra view has been added.
                if (addMoreResponse.size() > 0) {

                    if (isFirstTimeAddMap != null && isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {

                        if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                            // Removes the last five children of llMultiField, and only while more
                            // than five exist, so the first group of five always stays.
                            if (binding.llMultiField.getChildCount() > 5) {
                                ViewGroup viewGroup =
                                        (ViewGroup) binding.llMultiField.getChildAt(binding.llMultiField.getChildCount() - 1);
                                int index = binding.llMultiField.indexOfChild(viewGroup);
                                for (int i = 0; i <= 4; i++) {
                                    binding.llMultiField.removeViewAt(index);
                                    index--;
                                }
                            }
                        }

                        // On the revisit path at least one view stays in addMoreResponse, so the
                        // last stored response can't be removed here.
                        if (addMoreResponse.size() - 1 > 0) {
                            addMoreResponse.remove(addMoreResponse.size() - 1);
                            if (binding.llAnswer.getChildCount() > 0) {
                                binding.llAnswer.removeViewAt(binding.llAnswer.getChildCount() - 1);
                            }
                        }
                    } else {

                        if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                            if (binding.llMultiField.getChildCount() > 5) {
                                ViewGroup viewGroup =
                                        (ViewGroup) binding.llMultiField.getChildAt(binding.llMultiField.getChildCount() - 1);
                                int index = binding.llMultiField.indexOfChild(viewGroup);
                                for (int i = 0; i <= 4; i++) {
                                    binding.llMultiField.removeViewAt(index);
                                    index--;
                                }
                            }
                        }

                        // countMoreResponse must drop together with the removed view to keep the
                        // add limit in step.
                        if (countMoreResponse > 0) {
                            addMoreResponse.remove(addMoreResponse.size() - 1);
                            if (binding.llAnswer.getChildCount() > 0) {
                                binding.llAnswer.removeViewAt(binding.llAnswer.getChildCount() - 1);
                            }
                            countMoreResponse--;
                        }
                    }
                }
                break;


            // =========================================================
            // 💾 PARTIALLY SUBMIT DATA
            // =========================================================
            case R.id.tv_partially_submit:
                // Gathers every stored answer of this form, sending a null answer as an empty
                // string. They are saved as an "incomplete" record with the location fields and
                // current timestamps.
                List<AnswerFormData> data = new ArrayList<>();
                List<FormQuestionDbModel> tmpList = new ArrayList<>();
                tmpList.addAll(getAllDataFromDatabase());
                if (tmpList.size() > 0) {
                    for (int i = 0; i < tmpList.size(); i++) {
                        AnswerFormData dataModel = new AnswerFormData();
                        dataModel.question_id = tmpList.get(i).questionId;
                        dataModel.question_answer = (tmpList.get(i).answer != null) ? tmpList.get(i).answer : "";
                        dataModel.question_key = tmpList.get(i).questionKey;
                        dataModel.question_title = tmpList.get(i).questionTitle;
                        dataModel.question_type = tmpList.get(i).questionType;
                        data.add(dataModel);
                    }
                }
                // Reopens the writable database if it was closed. The same guard comes before
                // every table access in this class.
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                new SyncPotentialFollowUpTable(myDatabase).insertToTable(data, appSession.getUserId(), appSession.getProjectId(), appSession.getRoleId(), strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(), "incomplete", 0, strBatchId, latitude, longitude, appSession.getActivityId(), appSession.getSubjectId(), startDate, SomaarthUtils.getCTimeStamp(), strGenerateId);
                // No break follows, so after the toast execution falls through into iv_back and
                // the screen closes.
                Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();

            case R.id.iv_back:
                finish();
                break;

            // =========================================================
            // PREVIEW ANSWERED QUESTIONS
            // =========================================================

            case R.id.iv_view:
                // The preview lists questions before the current one, so at the first question
                // there is nothing to show.
                if (questionPointer > 0) {
                    PreviewQuestionDialog.getInstance(myDatabase, strProjectId, strActivityId, strSubjectId, strFormId, "Potential Form", "Potential Form", strStakeHolderId, arlDBQuestionsList, questionPointer).show(getSupportFragmentManager(), "dialog");
                } else {
                    CommonUtils.showAlert(mContext, getString(R.string.no_previous_question));
                }
                break;

            case R.id.tvBackQuestion:

                int pointer;
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                // Resets the current question's stored pointer to 0 before moving back, so it no
                // longer marks the resume position.
                new PotentialFollowUpQuestionAnswerTable(myDatabase).updatePointer(arlDBQuestionsList.get(questionPointer).questionId, strStakeHolderId, 0);

                // Steps back one position at a time, passing over questions flagged as skipped,
                // until one can be shown.
                while (true) {
                    pointer = --questionPointer;

                    // Stepping back from the first question returns here without redrawing.
                    if (pointer < 0)
                        return;

                    // Positions at or beyond maxQuestions have no list entry, so the loop stops
                    // without redrawing.
                    if (pointer >= maxQuestions) {
                        break;
                    } else {
                        formQuestionDbModel = arlDBQuestionsList.get(pointer);

                        if (formQuestionDbModel.questionType.toLowerCase().equalsIgnoreCase("audio")) {
                        }

                        // ============================
                        // SKIP QUESTION
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        FormQuestionDbModel formQuestionDbModelSkip = new PotentialFollowUpQuestionAnswerTable(myDatabase).getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId, strGenerateId);
                        // Skipped questions are passed over, so Back lands on the previous
                        // question that was actually shown.
                        if (formQuestionDbModelSkip.skipQuestion == 1) {
                            continue;
                        } else {

                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            // Records the new position as this question's pointer, as Next does
                            // when it shows a question.
                            new PotentialFollowUpQuestionAnswerTable(myDatabase).updatePointer(formQuestionDbModelSkip.questionId, strStakeHolderId, questionPointer);
                            String questionType = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();
                            String answer = formQuestionDbModelSkip.answer;
                            if (questionType.equals("integer") || questionType.equals("checkbox") || questionType.equals("radio") || questionType.equals("dropdown")) {
                                // Back runs the same chain in the same order as Next: month
                                // calculation, dynamic eligibility, skip settings, option flags.
                                // Only the first configured kind is reversed for the question
                                // returned to.
                                if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0") && answer != null && !answer.equalsIgnoreCase("")){
                                    if (!myDatabase.isOpen())
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDatabase);
                                    List<MonthCalculationModel> list = monthCalculationTable.getMonthCalculationSetting(appSession.getUserId(),
                                            strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                                    if (list != null && list.size() > 0) {
                                        for (MonthCalculationModel monthCalculationModel : list) {
                                            if (monthCalculationModel.range_start != null && monthCalculationModel.range_end != null) {
                                                // The range is inclusive at both ends, and the
                                                // stored answer must parse as an int or parseInt
                                                // throws.
                                                int calCulateValue = Integer.parseInt(answer);
                                                if ((Integer.parseInt(monthCalculationModel.range_start) <= calCulateValue && calCulateValue <= Integer.parseInt(monthCalculationModel.range_end))) {
                                                    if (monthCalculationModel.action_type.equalsIgnoreCase("eligibility")) {
                                                        // Pops the last entry of listOut.
                                                        if (monthCalculationModel.eligibility != null && monthCalculationModel.eligibility.equalsIgnoreCase("0"))
                                                            listOut.remove(listOut.size() - 1);
                                                    } else if (monthCalculationModel.action_type.equalsIgnoreCase("potential")) {
                                                        if (monthCalculationModel.potential.equalsIgnoreCase("0"))
                                                            potentialListOut.remove(potentialListOut.size() - 1);
                                                    } else if (monthCalculationModel.action_type.equalsIgnoreCase("skip_form")) {
                                                        String[] formNumList = monthCalculationModel.skiped_form.split(",");
                                                        for (int s = 0; s < formNumList.length; s++) {
                                                            if (!myDatabase.isOpen())
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                            // Clears the form skip flag for each id in the
                                                            // comma-separated list.
                                                            new StakeHolderFormListTable(myDatabase).updateSkipForm(appSession.getUserId(), formNumList[s], strStakeHolderId, 0);
                                                        }
                                                    } else if (monthCalculationModel.action_type.equalsIgnoreCase("skip_question")) {
                                                        String[] questionNumList = monthCalculationModel.skiped_question.split(",");
                                                        for (int s = 0; s < questionNumList.length; s++) {
                                                            if (!myDatabase.isOpen())
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                            PotentialFollowUpQuestionAnswerTable followUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                                                            String questionSkipFrom = followUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionNumList[s], strStakeHolderId);
                                                            // A question skip is cleared only when this question
                                                            // recorded it. Skips set from other questions stay
                                                            // in place.
                                                            if (questionSkipFrom != null && !questionSkipFrom.equalsIgnoreCase("") && arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionSkipFrom))
                                                                followUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionNumList[s], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");

                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }else if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")){
                                    if (!myDatabase.isOpen())
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    DynamicEligibilityTable monthCalculationTable = new DynamicEligibilityTable(myDatabase);
                                    List<DynamicEligibilitySettingModel> list = monthCalculationTable.getDynamicEligibilitySetting(appSession.getUserId(),
                                            strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                                    if (list != null && list.size() > 0) {
                                        for (DynamicEligibilitySettingModel monthCalculationModel : list) {
                                            String equationString = monthCalculationModel.equation;
                                            ViewGroup viewGroup = null;
                                            try {
                                                // Answer keys are read from a view built for
                                                // formQuestionDbModel. A CustomException leaves
                                                // viewGroup null.
                                                viewGroup = getViewOnType.getView(formQuestionDbModel);
                                            } catch (CustomException e) {
                                                e.printStackTrace();
                                            }
                                            String[] allKeys = null;
                                            if (getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, viewGroup, arlDBQuestionsList.get(questionPointer)) != null)
                                                allKeys = getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, viewGroup, arlDBQuestionsList.get(questionPointer)).split("§");
                                            boolean result = false;
                                            if (allKeys != null && allKeys.length > 0) {
                                                for (int s = 0; s < allKeys.length; s++) {
                                                    // Each selected answer key becomes "true" as a whole
                                                    // word. The key is used as a regex, so regex
                                                    // characters in a key change the pattern.
                                                    monthCalculationModel.equation = monthCalculationModel.equation.replaceAll("\\b" + allKeys[s] + "\\b", "true");
                                                }
                                            }

                                            // Collect every digit left in the equation
                                            List<Integer> falseindexes = new ArrayList<>();
                                            for (int s = 0; s < monthCalculationModel.equation.length(); s++) {
                                                if (Character.isDigit(monthCalculationModel.equation.charAt(s))) {
                                                    falseindexes.add(Integer.parseInt(String.valueOf(monthCalculationModel.equation.charAt(s))));
                                                }
                                            }

                                            for (int falseindex : falseindexes) {
                                                // Replace each remaining digit with "false"
                                                if (monthCalculationModel.equation.contains(String.valueOf(falseindex))) {
                                                    monthCalculationModel.equation = monthCalculationModel.equation.replaceAll(String.valueOf(falseindex), "false");
                                                }
                                            }
                                            // Evaluated once keys and leftover digits have been
                                            // turned into true and false. The equation is
                                            // rewritten in place on the model object.
                                            result = CommonUtils.getResultFinal(monthCalculationModel.equation);
                                            if (result) {
                                                if (monthCalculationModel.action_type.equalsIgnoreCase("eligibility")) {
                                                    if (monthCalculationModel.eligibility.equalsIgnoreCase("0"))
                                                        listOut.remove(listOut.size() - 1);
                                                } else if (monthCalculationModel.action_type.equalsIgnoreCase("potential")) {
                                                    if (monthCalculationModel.potential.equalsIgnoreCase("0"))
                                                        potentialListOut.remove(potentialListOut.size() - 1);
                                                } else if (monthCalculationModel.action_type.equalsIgnoreCase("skip_form")) {
                                                    String[] formNumList = monthCalculationModel.skiped_form.split(",");
                                                    for (int s = 0; s < formNumList.length; s++) {
                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                        new StakeHolderFormListTable(myDatabase).updateSkipForm(appSession.getUserId(), formNumList[s], strStakeHolderId, 0);
                                                    }
                                                } else if (monthCalculationModel.action_type.equalsIgnoreCase("skip_question")) {
                                                    String[] questionNumList = monthCalculationModel.skiped_question.split(",");
                                                    for (int s = 0; s < questionNumList.length; s++) {
                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        PotentialFollowUpQuestionAnswerTable followUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                                                        String questionSkipFrom = followUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionNumList[s], strStakeHolderId);
                                                        if (questionSkipFrom != null && !questionSkipFrom.equalsIgnoreCase(""))
                                                            followUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionNumList[s], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }else if (arlDBQuestionsList.get(questionPointer).skip_setting != null && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0")) {
                                    if (!myDatabase.isOpen())
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    SkipSettingTable skipSettingTable = new SkipSettingTable(myDatabase);
                                    List<SkipSettingModel> list = skipSettingTable.getSkipSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                                    if (list != null && list.size() > 0) {
                                        for (SkipSettingModel skipSettingModel : list) {
                                            // Only range_based skip settings are handled, here and
                                            // on Next. Other skip_based_on values change nothing.
                                            if (skipSettingModel.skip_based_on != null && skipSettingModel.skip_based_on.equalsIgnoreCase("range_based")) {
                                                if (skipSettingModel.start_value != null && skipSettingModel.start_value != null) {
                                                    int calCulateValue = Integer.parseInt(answer);
                                                    if ((Integer.parseInt(skipSettingModel.start_value) <= calCulateValue && calCulateValue <= Integer.parseInt(skipSettingModel.end_value))) {
                                                        if (skipSettingModel.action_type.equalsIgnoreCase("form_skip")) {
                                                            // For form_skip the form ids are read from
                                                            // skip_questions.
                                                            String[] formNumList = skipSettingModel.skip_questions.split(",");
                                                            for (int s = 0; s < formNumList.length; s++) {

                                                                if (!myDatabase.isOpen())
                                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                                new StakeHolderFormListTable(myDatabase).updateSkipForm(appSession.getUserId(), formNumList[s], strStakeHolderId, 0);
                                                            }
                                                        } else if (skipSettingModel.action_type.equalsIgnoreCase("question_skip")) {
                                                            String[] questionNumList = skipSettingModel.skip_questions.split(",");
                                                            for (int s = 0; s < questionNumList.length; s++) {
                                                                if (!myDatabase.isOpen())
                                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                PotentialFollowUpQuestionAnswerTable followUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                                                                String questionSkipFrom = followUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionNumList[s], strStakeHolderId);
                                                                if (questionSkipFrom != null && !questionSkipFrom.equalsIgnoreCase("") && arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionSkipFrom))
                                                                    followUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionNumList[s], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else if (arlDBQuestionsList.get(questionPointer).options != null && arlDBQuestionsList.get(questionPointer).options.size() > 0) {
                                    for (OptionsModel optionsModel : arlDBQuestionsList.get(questionPointer).options) {
                                        if (optionsModel != null) {
                                            if (optionsModel.value != null && optionsModel.in_out != null) {
                                                // Option flags are popped only for the option
                                                // matching the saved answer.
                                                if (optionsModel.value.equalsIgnoreCase(answer) && (optionsModel.in_out.equals("0"))) {
                                                    listOut.remove(listOut.size() - 1);
                                                }
                                            } if (optionsModel.value != null && optionsModel.potential_in_out != null){
                                                if ((optionsModel.value.equalsIgnoreCase(answer)) && (optionsModel.potential_in_out.equals("0"))) {
                                                    // Guarded because the potential stack may already be
                                                    // empty.
                                                    if (potentialListOut.size() > 0) {
                                                        potentialListOut.remove(potentialListOut.size() - 1);
                                                    }
                                                } }
                                        }
                                    }
                                }
                            }

                            // =========================================================
                            // APPLY FIELD SKIP PATTERN
                            // =========================================================
                            if (arlDBQuestionsList.get(questionPointer).logic != null && arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern != null) {
                                // Uses the stored answer of the question returned to. Back passes
                                // false here where Next passes true.
                                skipFields(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, false, arlDBQuestionsList.get(questionPointer).options);
                            } else {
                                // With no cached logic, field skip patterns are loaded from the
                                // table and cached on the question only when there is at least
                                // one.
                                LogicModel logicModel = new LogicModel();
                                if (!myDatabase.isOpen())
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                List<FieldSkipPatternModel> fieldSkipPatternList = new FieldSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                                logicModel.field_skip_pattern = fieldSkipPatternList;

                                if (fieldSkipPatternList != null && fieldSkipPatternList.size() > 0) {
                                    arlDBQuestionsList.get(questionPointer).logic = logicModel;
                                    skipFields(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, false, arlDBQuestionsList.get(questionPointer).options);
                                }
                            }

                            // =========================================================
                            // APPLY FORM SKIP PATTERN IF EXISTS
                            // =========================================================
                            if (arlDBQuestionsList.get(questionPointer).logic == null || arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern == null) {
                                LogicModel logicModel = new LogicModel();
                                if (!myDatabase.isOpen())
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                List<FormSkipPatternModel> formSkipPatternList = new FormSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                                logicModel.form_skip_pattern = formSkipPatternList;

                                if (formSkipPatternList != null && formSkipPatternList.size() > 0) {
                                    arlDBQuestionsList.get(questionPointer).logic = logicModel;
                                    skipForm(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, false);
                                }
                            } else {
                                skipForm(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, false);
                            }


                            // =========================================================
                            // QUESTION TITLE / OPTION REPLACEMENT (if available)
                            // =========================================================
                            if (!TextUtils.isEmpty(formQuestionDbModel.replacement_setting) && formQuestionDbModel.replacement_setting.equalsIgnoreCase("1")) {
                                ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
                                try {
                                    if (!myDatabase.isOpen())
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                                    // A failed lookup leaves the empty model created above.
                                    replacementAutoFillModel = questionTitleReplacementTable.getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (replacementAutoFillModel != null) {
                                    String replacementString = "";
                                    // replacement_form_type chooses the table that supplies the
                                    // replacement text. Follow Up Form and Event Form both read
                                    // FollowUpQuestionAnswerTable. Any other type leaves the text
                                    // empty, and nothing is replaced.
                                    if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                                        if (!myDatabase.isOpen())
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                                        replacementString = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);

                                    } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Study Form")) {
                                        if (!myDatabase.isOpen())
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                                        replacementString = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());

                                    } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                                        if (!myDatabase.isOpen())
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                                        replacementString = trackingQuestionAnswerTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());

                                    } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                                        if (!myDatabase.isOpen())
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                                        replacementString = screeningFormActivityQuetionTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());

                                    } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                                        if (!myDatabase.isOpen())
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                        replacementString = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                                    } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Event Form")) {
                                        if (!myDatabase.isOpen())
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                        replacementString = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                                    }

                                    if (formQuestionDbModel.title_replacement != null && formQuestionDbModel.title_replacement.equalsIgnoreCase("1")) {
                                        if (!TextUtils.isEmpty(replacementString))
                                            formQuestionDbModel.questionTitle = formQuestionDbModel.questionTitle.replaceAll(replacementAutoFillModel.replace_token, replacementString);
                                    }

                                    if (formQuestionDbModel.option_replacement != null && formQuestionDbModel.option_replacement.equalsIgnoreCase("1")) {
                                        if (!TextUtils.isEmpty(replacementString)) {
                                            List<OptionsModel> optionsList = new ArrayList<>();
                                            if (formQuestionDbModel.options.size() > 0) {
                                                for (int i = 0; i < formQuestionDbModel.options.size(); i++) {
                                                    OptionsModel optionsModel = formQuestionDbModel.options.get(i);
                                                    // Options are edited in place; copying them into
                                                    // optionsList and back keeps the same objects.
                                                    optionsModel.value = optionsModel.value.replaceAll(replacementAutoFillModel.replace_token, replacementString);
                                                    optionsModel.key = optionsModel.key.replaceAll(replacementAutoFillModel.replace_token, replacementString);
                                                    optionsList.add(optionsModel);
                                                }
                                                formQuestionDbModel.options.clear();
                                                formQuestionDbModel.options.addAll(optionsList);
                                            }
                                        }
                                    }
                                }
                            }

                            // =========================================================
                            // ADD MORE / MULTI ANSWER HANDLING
                            // =========================================================
                            if (isFirstTimeAddMap != null && !isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                                countMoreResponse = 0;
                                addMoreResponse.clear();
                            }

                            // Saved add-more answers are replayed. The screen is set up without an
                            // answer, the answer area is cleared, and one view is added per stored
                            // answer.
                            if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                                setValueToScreen(formQuestionDbModel, false);
                                binding.llAnswer.removeAllViews();

                                List<String> list = mapAddMore.get(formQuestionDbModel.questionId);
                                // Starts the counter at the number of stored answers, so further
                                // additions count against the limit from there.
                                countMoreResponse = list.size();
                                for (String string : list) {
                                    formQuestionDbModel.answer = string;
                                    setView(formQuestionDbModel, true);
                                }

                                if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                                    if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                                        for (int k = 0; k < tempDBMultiAnswerList.size(); k++) {
                                            // Rows are refilled only for multiple_answers "1"
                                            // questions whose stored value contains "[". Values go
                                            // to matching rows in order, one per row.
                                            if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1") && tempDBMultiAnswerList.get(k).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                PotentialMultifieldAnswerTable answerTable = new PotentialMultifieldAnswerTable(myDatabase);
                                                String ans = answerTable.getAnswer(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, tempDBMultiAnswerList.get(k).questionData.questionId, strGenerateId);
                                                if (ans.contains("[")) {
                                                    List<String> values = new Gson().k(ans, ArrayList.class);
                                                    int no = 0;
                                                    for (int i = 0; i < binding.llMultiField.getChildCount(); i++) {
                                                        if (binding.llMultiField.getChildAt(i).getId() != 0) {
                                                            if (binding.llMultiField.getChildAt(i).getId() == Integer.parseInt(arlDBMultiAnswerList.get(k).viewId)) {
                                                                ViewGroup viewGroup = (ViewGroup) binding.llMultiField.getChildAt(i);
                                                                if (viewGroup != null && viewGroup.getChildCount() > 0) {
                                                                    if (viewGroup.getChildAt(0) instanceof EditText)
                                                                        ((EditText) viewGroup.getChildAt(0)).setText(values.get(no));
                                                                    no++;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                setValueToScreen(formQuestionDbModel, true);
                            }

                            // The back button is hidden at the first question.
                            if (questionPointer == 0) {
                                binding.tvBackQuestion.setVisibility(View.GONE);
                            }
                            // Every position before the last one shows "next" rather than
                            // "submit".
                            if (questionPointer != maxQuestions - 1) {
                                binding.tvNext.setText(getString(R.string.next));
                            }
                            break;
                        }
                    }
                }
                break;



            // =========================================================
            // MOVE TO NEXT QUESTION
            // =========================================================
            case R.id.tvNext:



                // With an empty question list there is nothing to validate or save.
                if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0)
                    return;

                // Validation of current view
                boolean isValidQuestion = true;
                try {
                    // Required questions are validated on their own view first.
                    if (arlDBQuestionsList.get(questionPointer).required != null && arlDBQuestionsList.get(questionPointer).required.equalsIgnoreCase("1")) {
                        isValidQuestion = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                    }

                    // MultipleFields questionType validation
                    if (isValidQuestion && arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields") && arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                        for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                            if (arlDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(questionPointer).questionId)) {
                                if (arlDBMultiAnswerList.get(i).questionData.required != null && arlDBMultiAnswerList.get(i).questionData.required.equalsIgnoreCase("1")) {
                                    ViewGroup viewGroup = binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                                    String multiview = arlDBMultiAnswerList.get(i).questionData.questionType;
                                    isValidQuestion = validationOfAllView.doValidationOnView(viewGroup, multiview, arlDBMultiAnswerList.get(i).questionData.matrixType, arlDBMultiAnswerList.get(i).questionData);
                                    if (!isValidQuestion)
                                        break;
                                }
                            }
                        }
                    }

                    if (isValidQuestion) {
                        String answer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                        // Any answered question is validated, required or not, so format rules
                        // apply to optional answers once they are filled.
                        if (answer.length() > 0) {
                            isValidQuestion = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                        }


                        // If Date Validation exists
                        if (arlDBQuestionsList.get(questionPointer).questionType.toString().equalsIgnoreCase("Date")) {

                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
                            List<ValidationConditionModel> validationConditionModelList = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (validationConditionModelList != null && validationConditionModelList.size() > 0) {
                                for (int i = 0; i < validationConditionModelList.size(); i++) {
                                    if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(validationConditionModelList.get(i).ID)) {
                                        String choice = "";
                                        String title = "";
                                        String firstQuestionID = "";
                                        String secondQuestionID = "";
                                        String firstFormType = "";
                                        // expression is JSON whose key "1" holds an array. Index 1
                                        // is the operator, 2 a form id, 3 that form's type, 4 the
                                        // question id to compare with, and 5 the message shown on
                                        // failure.
                                        JSONObject jsonObject = new JSONObject(validationConditionModelList.get(i).expression);
                                        JSONArray jsonArray = (JSONArray) jsonObject.get("1");
                                        if (jsonArray != null && jsonArray.length() > 0) {
                                            choice = (String) jsonArray.get(1);
                                            firstQuestionID = (String) jsonArray.get(2);
                                            firstFormType = (String) jsonArray.get(3);
                                            secondQuestionID = (String) jsonArray.get(4);
                                            title = (String) jsonArray.get(5);
                                        }
                                        String answer1 = "";
                                        // The stored form id is compared with this form. When they
                                        // differ, the other date comes from the stakeholder or
                                        // screening tables. Otherwise it is this form's own saved
                                        // answer to secondQuestionID.
                                        if (firstQuestionID != null && !firstQuestionID.equalsIgnoreCase(strFormId)) {
                                            if (firstFormType != null && firstFormType.equalsIgnoreCase("Stack Holder Form")) {
                                                try {
                                                    if (!myDatabase.isOpen())
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                                                    answer1 = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), secondQuestionID, firstQuestionID, strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    answer1 = "";
                                                }
                                                // Falls back to the stakeholder creation table when
                                                // the detail table gives an empty answer.
                                                if (answer1.equalsIgnoreCase("")) {
                                                    try {
                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        SyncCreateStakeHolderTable stakeHolderActivityQuestionsTable = new SyncCreateStakeHolderTable(myDatabase);
                                                        answer1 = stakeHolderActivityQuestionsTable.getAnswerStakeholder(appSession.getUserId(), secondQuestionID, strStakeHolderId);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } else if (firstFormType != null && firstFormType.equalsIgnoreCase("Screening Form")) {
                                                try {
                                                    if (!myDatabase.isOpen())
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    SyncScreeningFormTable syncScreeningFormTable = new SyncScreeningFormTable(myDatabase);
                                                    answer1 = syncScreeningFormTable.getAnswerOfQuestionIdStake(appSession.getUserId(), secondQuestionID, firstQuestionID, appSession.getUserLanguageId());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    answer1 = "";
                                                }
                                            }
                                        } else {
                                            try {
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                FormQuestionDbModel formQuestionDbModel = new PotentialFollowUpQuestionAnswerTable(myDatabase).getNextQuestionById(appSession.getUserId(), secondQuestionID, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId, strGenerateId);
                                                answer1 = formQuestionDbModel.answer;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                answer1 = "";
                                            }
                                        }
                                        Date firstDate = null;
                                        Date secondDate = null;
                                        // The listed placeholder answers are excluded, so a
                                        // condition is checked only when both sides hold real
                                        // dates.
                                        if (answer != null && !answer.equalsIgnoreCase("") && !answer.equalsIgnoreCase("99-99-9999") && !answer.equalsIgnoreCase("99-99-9999 99:99") && !answer.equalsIgnoreCase("99:99") && !answer.equalsIgnoreCase("9999999999999999")) {
                                            if (answer.contains("-")) {
                                                String[] dateArr = answer.split("-");
                                                // A first segment longer than two characters selects
                                                // year-first parsing (yyyy-MM-dd); otherwise
                                                // day-first (dd-MM-yyyy) is used. Answers without
                                                // "-" go through the Date(String) constructor. A
                                                // parse failure jumps to the catch below and leaves
                                                // isValidQuestion as it stood.
                                                if (dateArr[0].length() > 2) {
                                                    firstDate = new SimpleDateFormat("yyyy-MM-dd").parse(answer);
                                                } else {
                                                    firstDate = new SimpleDateFormat("dd-MM-yyyy").parse(answer);
                                                }
                                            } else {
                                                firstDate = new Date(answer);
                                            }
                                        }
                                        if (answer1 != null && !answer1.equalsIgnoreCase("") && !answer1.equalsIgnoreCase("99-99-9999") && !answer1.equalsIgnoreCase("99-99-9999 99:99") && !answer1.equalsIgnoreCase("99:99") && !answer1.equalsIgnoreCase("9999999999999999")) {
                                            if (answer1.contains("-")) {
                                                String[] dateArr = answer1.split("-");
                                                if (dateArr[0].length() > 2) {
                                                    secondDate = new SimpleDateFormat("yyyy-MM-dd").parse(answer1);
                                                } else {
                                                    secondDate = new SimpleDateFormat("dd-MM-yyyy").parse(answer1);
                                                }
                                            } else {
                                                secondDate = new Date(answer1);
                                            }
                                        }
                                        // An empty or "none" secondQuestionID disables the
                                        // comparison.
                                        if (secondQuestionID != null && !secondQuestionID.equalsIgnoreCase("") && !secondQuestionID.equalsIgnoreCase("none") && firstDate != null && secondDate != null) {
                                            // The last evaluated condition decides the result
                                            boolean validDate = isValidQuestion;
                                            // Dates parsed with these patterns fall at midnight,
                                            // so "=" and "!=" compare whole days. An unrecognised
                                            // operator keeps the earlier validation result.
                                            switch (choice) {
                                                case "<":
                                                    if (!(firstDate.before(secondDate))) {
                                                        CommonUtils.showToast(mContext, title, true);
                                                        validDate = false;
                                                    } else
                                                        validDate = true;
                                                    break;
                                                case ">":
                                                    if (!(firstDate.after(secondDate))) {
                                                        CommonUtils.showToast(mContext, title, true);
                                                        validDate = false;
                                                    } else
                                                        validDate = true;
                                                    break;
                                                case "=":
                                                    if (!(firstDate.equals(secondDate))) {
                                                        CommonUtils.showToast(mContext, title, true);
                                                        validDate = false;
                                                    } else
                                                        validDate = true;
                                                    break;
                                                case "!=":
                                                    if ((firstDate.equals(secondDate))) {
                                                        CommonUtils.showToast(mContext, title, true);
                                                        validDate = false;
                                                    } else
                                                        validDate = true;
                                                    break;
                                                case "<=":
                                                    if (!(firstDate.before(secondDate) || firstDate.equals(secondDate))) {
                                                        CommonUtils.showToast(mContext, title, true);
                                                        validDate = false;
                                                    } else
                                                        validDate = true;
                                                    break;
                                                case ">=":
                                                    if (!(firstDate.after(secondDate) || firstDate.equals(secondDate))) {
                                                        CommonUtils.showToast(mContext, title, true);
                                                        validDate = false;
                                                    } else
                                                        validDate = true;
                                                    break;
                                            }
                                            isValidQuestion = validDate;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isValidQuestion) {
                    // Get answer
                    String answer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));

                    // =========================================================
                    // SAVE PREVIOUS ANSWERS / DYNAMIC ELIGIBILITY / SKIP LOGIC
                    // =========================================================
                    //Code for monthCalculation
                    String questionType = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();
                    // Only these answer types can trigger month calculation, dynamic eligibility,
                    // skip settings or option flags.
                    if (questionType.equals("score") || questionType.equals("calculated-field") || questionType.equals("integer") || questionType.equals("checkbox") || questionType.equals("radio") || questionType.equals("dropdown")) {
                        // Only the first configured kind in this chain applies: month calculation,
                        // then dynamic eligibility, then skip settings, then option flags.
                        if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")){
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDatabase);
                            List<MonthCalculationModel> list = monthCalculationTable.getMonthCalculationSetting(appSession.getUserId(),
                                    strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                            if (list != null && list.size() > 0) {
                                for (MonthCalculationModel monthCalculationModel : list) {
                                    if (monthCalculationModel.range_start != null && monthCalculationModel.range_end != null) {
                                        // The answer must parse as an int; parseInt throws on
                                        // anything else.
                                        int calCulateValue = Integer.parseInt(answer);
                                        // The range is inclusive at both ends. Start 1 and end 6
                                        // match answers 1 through 6.
                                        if ((Integer.parseInt(monthCalculationModel.range_start) <= calCulateValue && calCulateValue <= Integer.parseInt(monthCalculationModel.range_end))) {
                                            if (monthCalculationModel.action_type.equalsIgnoreCase("eligibility")) {
                                                // Inside the range, eligibility "0" pushes true,
                                                // which marks the record out at submit. Any other
                                                // value pushes false.
                                                if (monthCalculationModel.eligibility != null && monthCalculationModel.eligibility.equalsIgnoreCase("0"))
                                                    listOut.add(true);
                                                else
                                                    listOut.add(false);
                                            } else if (monthCalculationModel.action_type.equalsIgnoreCase("potential")) {
                                                if (monthCalculationModel.potential.equalsIgnoreCase("0"))
                                                    potentialListOut.add(true);
                                                else
                                                    potentialListOut.add(false);
                                            } else if (monthCalculationModel.action_type.equalsIgnoreCase("skip_form")) {
                                                String[] formNumList = monthCalculationModel.skiped_form.split(",");
                                                for (int s = 0; s < formNumList.length; s++) {
                                                    if (!myDatabase.isOpen())
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                    // For each comma-separated form id, the form skip is
                                                    // set to 1 when the answer is in range and cleared
                                                    // to 0 when it is out of range.
                                                    new StakeHolderFormListTable(myDatabase).updateSkipForm(appSession.getUserId(), formNumList[s], strStakeHolderId, 1);
                                                }
                                            } else if (monthCalculationModel.action_type.equalsIgnoreCase("skip_question")) {
                                                String[] questionNumList = monthCalculationModel.skiped_question.split(",");
                                                for (int s = 0; s < questionNumList.length; s++) {
                                                    if (!myDatabase.isOpen())
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                    PotentialFollowUpQuestionAnswerTable followUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                                                    String questionSkipFrom = followUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionNumList[s], strStakeHolderId);
                                                    // A question keeps the first question that skipped
                                                    // it. The skip is written only when no source is
                                                    // recorded yet, and this question becomes the
                                                    // source.
                                                    if (questionSkipFrom == null || questionSkipFrom.equalsIgnoreCase(""))
                                                        followUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionNumList[s], "", appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
                                                }
                                            }
                                        } else {
                                            // Out of range, skips recorded by this question, or by
                                            // no question, are cleared. Changing the answer
                                            // therefore undoes an earlier in-range skip.
                                            if (monthCalculationModel.action_type.equalsIgnoreCase("skip_question")) {
                                                String[] questionNumList = monthCalculationModel.skiped_question.split(",");
                                                for (int s = 0; s < questionNumList.length; s++) {
                                                    if (!myDatabase.isOpen())
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    PotentialFollowUpQuestionAnswerTable followUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                                                    String questionSkipFrom = followUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionNumList[s], strStakeHolderId);
                                                    if (questionSkipFrom == null || questionSkipFrom.equalsIgnoreCase("") || formQuestionDbModel.questionId.equalsIgnoreCase(questionSkipFrom))
                                                        followUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionNumList[s], "", appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                                                }
                                            } else if (monthCalculationModel.action_type.equalsIgnoreCase("skip_form")) {
                                                String[] formNumList = monthCalculationModel.skiped_form.split(",");
                                                for (int s = 0; s < formNumList.length; s++) {
                                                    if (!myDatabase.isOpen())
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                    new StakeHolderFormListTable(myDatabase).updateSkipForm(appSession.getUserId(), formNumList[s], strStakeHolderId, 0);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }else if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")){
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            DynamicEligibilityTable monthCalculationTable = new DynamicEligibilityTable(myDatabase);
                            List<DynamicEligibilitySettingModel> list = monthCalculationTable.getDynamicEligibilitySetting(appSession.getUserId(),
                                    strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                            if (list != null && list.size() > 0) {
                                for (DynamicEligibilitySettingModel monthCalculationModel : list) {
                                    String equationString = monthCalculationModel.equation;
                                    // Selected answer keys come from the current view as a
                                    // §-separated list.
                                    String[] allKeys = getViewOnType.getAnswerKeyByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer)).split("§");
                                    for (int s = 0; s < allKeys.length; s++){
                                        // Each key is replaced only as a whole word. With key "2",
                                        // the equation "2 || 12" becomes "true || 12" and 12 is
                                        // left alone. The key is inserted into a regex, so regex
                                        // characters in a key change the pattern.
                                        monthCalculationModel.equation = monthCalculationModel.equation.replaceAll("\\b"+allKeys[s]+"\\b", "true");
                                    }


                                    List<Integer> falseindexes = new ArrayList<>();
                                    // The equation is split on spaces. Any token starting with a
                                    // digit must be a plain integer, or parseInt throws. Leftover
                                    // numbers then become false as whole words, so "true || 12"
                                    // becomes "true || false".
                                    String[] eqArr = monthCalculationModel.equation.split(" ");

                                    for (String s : eqArr) {
                                        if (s != null && !s.equalsIgnoreCase("")) {
                                            char c = s.charAt(0); // Get the first character of the string
                                            if (Character.isDigit(c)) {
                                                falseindexes.add(Integer.parseInt(s));
                                            }
                                        }
                                    }

                                    for (int falseindex : falseindexes) {
                                        // Before calling contains, check if equationSting contains the index as a character
                                        if (monthCalculationModel.equation.contains(String.valueOf(falseindex))) {
                                            // Use replaceAll to replace the character with "false"
                                            monthCalculationModel.equation = monthCalculationModel.equation.replaceAll("\\b"+String.valueOf(falseindex)+"\\b", "false");
                                        }
                                    }
                                    // The equation has been rewritten in place on the model
                                    // object. equationString keeps the original text, and that
                                    // text is recorded as the skip source below.
                                    boolean  result = CommonUtils.getResultFinal(monthCalculationModel.equation);

                                    if (result) {
                                        if (monthCalculationModel.action_type.equalsIgnoreCase("eligibility")) {
                                            if (monthCalculationModel.eligibility.equalsIgnoreCase("0"))
                                                listOut.add(true);
                                            else
                                                listOut.add(false);
                                        } else if (monthCalculationModel.action_type.equalsIgnoreCase("potential")) {
                                            if (monthCalculationModel.potential.equalsIgnoreCase("0"))
                                                potentialListOut.add(true);
                                            else
                                                potentialListOut.add(false);
                                        } else if (monthCalculationModel.action_type.equalsIgnoreCase("skip_form")) {
                                            String[] formNumList = monthCalculationModel.skiped_form.split(",");
                                            for (int s = 0; s < formNumList.length; s++) {
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                new StakeHolderFormListTable(myDatabase).updateSkipForm(appSession.getUserId(), formNumList[s], strStakeHolderId, 0);
                                            }
                                        } else if (monthCalculationModel.action_type.equalsIgnoreCase("skip_question")) {
                                            String[] questionNumList = monthCalculationModel.skiped_question.split(",");
                                            for (int s = 0; s < questionNumList.length; s++) {
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                PotentialFollowUpQuestionAnswerTable followUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                                                String questionSkipFrom = followUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionNumList[s], strStakeHolderId);
                                                if (questionSkipFrom == null || questionSkipFrom.equalsIgnoreCase(""))
                                                    followUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionNumList[s], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, equationString);
                                            }
                                        }
                                    }
                                }
                            }
                        }else if (arlDBQuestionsList.get(questionPointer).skip_setting != null && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0")) {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            SkipSettingTable skipSettingTable = new SkipSettingTable(myDatabase);
                            List<SkipSettingModel> list = skipSettingTable.getSkipSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                            if (list != null && list.size() > 0) {
                                for (SkipSettingModel skipSettingModel : list) {
                                    if (skipSettingModel.skip_based_on != null && skipSettingModel.skip_based_on.equalsIgnoreCase("range_based")) {
                                        if (skipSettingModel.start_value != null && skipSettingModel.start_value != null) {
                                            int calCulateValue = Integer.parseInt(answer);
                                            if ((Integer.parseInt(skipSettingModel.start_value) <= calCulateValue && calCulateValue <= Integer.parseInt(skipSettingModel.end_value))) {
                                                if (skipSettingModel.action_type.equalsIgnoreCase("form_skip")) {
                                                    String[] formNumList = skipSettingModel.skip_questions.split(",");
                                                    for (int s = 0; s < formNumList.length; s++) {

                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                        new StakeHolderFormListTable(myDatabase).updateSkipForm(appSession.getUserId(), formNumList[s], strStakeHolderId, 1);
                                                    }
                                                } else if (skipSettingModel.action_type.equalsIgnoreCase("question_skip")) {
                                                    String[] questionNumList = skipSettingModel.skip_questions.split(",");
                                                    for (int s = 0; s < questionNumList.length; s++) {
                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        PotentialFollowUpQuestionAnswerTable followUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                                                        String questionSkipFrom = followUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionNumList[s], strStakeHolderId);
                                                        if (questionSkipFrom == null || questionSkipFrom.equalsIgnoreCase(""))
                                                            followUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionNumList[s], "", appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (arlDBQuestionsList.get(questionPointer).options != null && arlDBQuestionsList.get(questionPointer).options.size() > 0) {
                            for (OptionsModel optionsModel : arlDBQuestionsList.get(questionPointer).options) {
                                if (optionsModel != null) {
                                    // Every option pushes one flag onto each stack, so a question
                                    // with four options pushes four. Only the option matching the
                                    // answer with in_out "0" pushes true.
                                    if (optionsModel.value != null && optionsModel.in_out != null) {
                                        if (optionsModel.value.equalsIgnoreCase(answer) && (optionsModel.in_out.equals("0")))
                                            listOut.add(true);
                                        else
                                            listOut.add(false);
                                    } if (optionsModel.value != null && optionsModel.potential_in_out != null) {
                                        // The potential flag is true when the matching option has
                                        // potential_in_out "1". The eligibility flag above uses
                                        // in_out "0".
                                        if (optionsModel.value.equalsIgnoreCase(answer) && (optionsModel.potential_in_out.equals("1")))
                                            potentialListOut.add(true);
                                        else
                                            potentialListOut.add(false);

                                    }
                                }
                            }
                        }
                    }

                    if (arlDBQuestionsList.get(questionPointer).logic != null && arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern != null) {
                        // Next passes true here where Back passes false.
                        skipFields(answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, true, arlDBQuestionsList.get(questionPointer).options);

                    } else {
                        LogicModel logicModel = new LogicModel();

                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        List<FieldSkipPatternModel> fieldSkipPatternList = new FieldSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        logicModel.field_skip_pattern = fieldSkipPatternList;

                        // The loaded field patterns are cached and applied whenever the list is
                        // non-null, even when it is empty.
                        if (fieldSkipPatternList != null) {
                            arlDBQuestionsList.get(questionPointer).logic = logicModel;
                            skipFields(answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, true, arlDBQuestionsList.get(questionPointer).options);
                        }
                    }

                    if (arlDBQuestionsList.get(questionPointer).logic == null || arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern == null) {
                        LogicModel logicModel = new LogicModel();

                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        List<FormSkipPatternModel> formSkipPatternList = new FormSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        logicModel.form_skip_pattern = formSkipPatternList;

                        if (formSkipPatternList != null && formSkipPatternList.size() > 0) {
                            arlDBQuestionsList.get(questionPointer).logic = logicModel;
                            skipForm(answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, true);
                        }
                    } else {
                        skipForm(answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, true);
                    }


                    // Each MultipleFields row is saved as its own sub-answer. A row counts as
                    // submitted when its trimmed answer is non-empty.
                    if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                        if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                            for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                                ViewGroup viewGroup = binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                                String answers = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(i).questionData.questionType, viewGroup, arlDBMultiAnswerList.get(i).questionData);
                                try {
                                    if (!myDatabase.isOpen())
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                    PotentialMultifieldAnswerTable followUpMultiFieldAnswerTable = new PotentialMultifieldAnswerTable(myDatabase);
                                    String submitted = (answers.trim().length() != 0) ? "1" : "0";
                                    followUpMultiFieldAnswerTable.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, arlDBMultiAnswerList.get(i).questionData.questionId, answers, submitted, "1", strFormId, appSession.getUserLanguageId(), 0, questionPointer, strStakeHolderId, startDate, strGenerateId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    try {
                        // With no extra responses the single answer is saved as is.
                        if (addMoreResponse.size() <= 0) {
                            saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), answer, "1");
                        } else {
                            List<String> ansList = new ArrayList<>();
                            // The original answer comes first, followed by each added view. The
                            // list is saved in List.toString form, such as "[a, b]", and kept in
                            // mapAddMore for revisits. An empty original answer is dropped; empty
                            // added answers are kept.
                            String strFristAnswer = "";
                            if (firstAddMoreAnswer != null)
                                strFristAnswer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), firstAddMoreAnswer, arlDBQuestionsList.get(questionPointer));
                            if (!TextUtils.isEmpty(strFristAnswer))
                                ansList.add(strFristAnswer);
                            for (ViewGroup viewGroup : addMoreResponse) {
                                String string = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), viewGroup, arlDBQuestionsList.get(questionPointer));
                                ansList.add(string);
                            }
                            mapAddMore.put(arlDBQuestionsList.get(questionPointer).questionId, ansList);
                            // Marks the question as having saved add-more answers, which switches
                            // the add and remove buttons to their revisit path.
                            isFirstTimeAddMap.put(arlDBQuestionsList.get(questionPointer).questionId, true);
                            // Reset so the next question starts with no extra responses.
                            countMoreResponse = 0;
                            addMoreResponse.clear();
                            firstAddMoreAnswer = null;
                            saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), ansList.toString(), "1");
                        }

                        hbncApplication.resetData();

                        if (arlDBQuestionsList.get(questionPointer).questionType.toLowerCase().equalsIgnoreCase("audio")) {
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // =========================================================
                    // MOVE TO NEXT QUESTION (HANDLE SKIPPED / DYNAMIC LOGIC)
                    // =========================================================
                    try {
                        // The loop runs again when the question reached is hidden by an answer
                        // from another form.
                        while (true) {
                            FormQuestionDbModel formQuestionDbModelSkip = null;
                            boolean isLastReached = false;
                            // Steps forward past questions already flagged as skipped. Passing the
                            // last one sets isLastReached and leaves questionPointer at
                            // maxQuestions.
                            do {
                                if (!myDatabase.isOpen())
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                PotentialFollowUpQuestionAnswerTable followUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                                if (++questionPointer >= maxQuestions) {
                                    isLastReached = true;
                                    break;
                                }
                                formQuestionDbModelSkip = followUpQuestionAnswerTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId, strGenerateId);
                                formQuestionDbModel = arlDBQuestionsList.get(questionPointer);

                                if (formQuestionDbModel.questionType.toLowerCase().equalsIgnoreCase("audio")) {
                                }
                            } while (formQuestionDbModelSkip != null && formQuestionDbModelSkip.skipQuestion == 1);

                            if (!isLastReached) {
                                // ============================
                                // SKIP QUESTION BY ANSWERS OF OTHER FORMS
                                boolean isFoundSkipped = false;

                                if (!myDatabase.isOpen())
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                                // Looks up skip patterns from other forms that may hide the
                                // question just reached.
                                List<FieldSkipPatternModel> list = fieldSkipPatternTable.getSingleSkippedQuestion(appSession.getUserId(), formQuestionDbModelSkip.questionId);
                                for (FieldSkipPatternModel fieldSkipPatternModel : list) {
                                    FormQuestionDbModel formQuestionDbModelSkipResult = null;
                                    // Only Stack Holder Form and Screening Form references are
                                    // checked. Other types leave the result null and skip nothing.
                                    if (fieldSkipPatternModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                                        String answerStakeholder;
                                        try {
                                            if (!myDatabase.isOpen())
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            answerStakeholder = new SyncCreateStakeHolderTable(myDatabase).getAnswerStakeholder(appSession.getUserId(), fieldSkipPatternModel.question_id, strStakeHolderId);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            answerStakeholder = "";
                                        }
                                        // An empty stakeholder answer means the rule cannot apply.
                                        if (!answerStakeholder.equalsIgnoreCase("")) {
                                            try {
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                formQuestionDbModelSkipResult = new StakeHolderActivityQuestionsTable(myDatabase).getNextQuestionById(appSession.getUserId(), fieldSkipPatternModel.question_id, fieldSkipPatternModel.formId, appSession.getUserLanguageId());
                                                if (formQuestionDbModelSkipResult != null)
                                                    formQuestionDbModelSkipResult.answer = answerStakeholder;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                formQuestionDbModelSkipResult = null;
                                            }
                                        }
                                    } else if (fieldSkipPatternModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                                        try {
                                            if (!myDatabase.isOpen())
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            formQuestionDbModelSkipResult = new ScreeningFormActivityQuetionTable(myDatabase).getNextQuestionById(appSession.getUserId(), fieldSkipPatternModel.question_id, fieldSkipPatternModel.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    if (formQuestionDbModelSkipResult != null && formQuestionDbModelSkipResult.answer != null && !formQuestionDbModelSkipResult.answer.equalsIgnoreCase("")) {
                                        // The stored answer is turned into keys according to the
                                        // referenced question type before responses are matched.
                                        List<String> keyList = getFormattedAnswerKey(formQuestionDbModelSkipResult.answer, formQuestionDbModelSkipResult.options, fieldSkipPatternModel.question_type);

                                        for (String key : keyList) {
                                            for (int i = 0; i < fieldSkipPatternModel.response.size(); i++) {

                                                String[] questionList = fieldSkipPatternModel.skip_questions.split(",");
                                                // Keys are trimmed and matched case-insensitively.
                                                // Any match that lists this question marks it
                                                // skipped.
                                                if (key.trim().equalsIgnoreCase(fieldSkipPatternModel.response.get(i))) {
                                                    for (int ww = 0; ww < questionList.length; ww++) {

                                                        // Once one match is found, isFoundSkipped blocks
                                                        // further writes. The skip source recorded is this
                                                        // question's own id.
                                                        if (!isFoundSkipped && questionList[ww].equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                                            if (!myDatabase.isOpen())
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            PotentialFollowUpQuestionAnswerTable followUpQuestionAnswerTable1 = new PotentialFollowUpQuestionAnswerTable(myDatabase);

                                                            String questionSkipFrom = followUpQuestionAnswerTable1.getQuestionSkipFrom(appSession.getUserId(), questionList[ww], strStakeHolderId);
                                                            if (questionSkipFrom == null || questionSkipFrom.equalsIgnoreCase(""))
                                                                followUpQuestionAnswerTable1.updateSkipQuestion(appSession.getUserId(), questionList[ww], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModelSkip.questionId);

                                                            // This is set even when a skip source already
                                                            // existed, so the question is passed over either
                                                            // way.
                                                            isFoundSkipped = true;
                                                        }

                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // Skipped question: look for the next one
                                if (isFoundSkipped)
                                    continue;

                                // A question without saved add-more answers is set up fresh and
                                // its pointer stored. One with them is rebuilt from mapAddMore, as
                                // on Back.
                                if (!mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                                    settingFormQuestion(formQuestionDbModelSkip);
                                    setValueToScreen(formQuestionDbModelSkip, true);
                                    if (!myDatabase.isOpen())
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    new PotentialFollowUpQuestionAnswerTable(myDatabase).updatePointer(arlDBQuestionsList.get(questionPointer).questionId, strStakeHolderId, questionPointer);
                                } else {
                                    setValueToScreen(formQuestionDbModel, false);
                                    binding.llAnswer.removeAllViews();

                                    List<String> addMoreList = mapAddMore.get(formQuestionDbModel.questionId);
                                    countMoreResponse = addMoreList.size();
                                    for (String string : addMoreList) {
                                        formQuestionDbModel.answer = string;
                                        setView(formQuestionDbModel, true);
                                    }

                                    if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields") && tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                                        for (int k = 0; k < tempDBMultiAnswerList.size(); k++) {
                                            if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1") && tempDBMultiAnswerList.get(k).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                PotentialMultifieldAnswerTable answerTable = new PotentialMultifieldAnswerTable(myDatabase);
                                                String ans = answerTable.getAnswer(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, tempDBMultiAnswerList.get(k).questionData.questionId, strGenerateId);
                                                if (ans.contains("[")) {
                                                    List<String> values = new Gson().k(ans, ArrayList.class);
                                                    int no = 0;
                                                    for (int i = 0; i < binding.llMultiField.getChildCount(); i++) {
                                                        if (binding.llMultiField.getChildAt(i).getId() != 0) {
                                                            if (binding.llMultiField.getChildAt(i).getId() == Integer.parseInt(arlDBMultiAnswerList.get(k).viewId)) {
                                                                ViewGroup viewGroup = (ViewGroup) binding.llMultiField.getChildAt(i);
                                                                if (viewGroup != null && viewGroup.getChildCount() > 0) {
                                                                    if (viewGroup.getChildAt(0) instanceof EditText)
                                                                        ((EditText) viewGroup.getChildAt(0)).setText(values.get(no));
                                                                    no++;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // The button switches to submit on the last question and the back
                                // button appears on any later one.
                                if (questionPointer == maxQuestions - 1)
                                    binding.tvNext.setText(getString(R.string.submit));
                                binding.tvBackQuestion.setVisibility(View.VISIBLE);
                            }


                            // =========================================================
                            // FINAL SUBMIT ON THE LAST QUESTION
                            // =========================================================
                            if ((questionPointer == maxQuestions && binding.tvNext.getText().toString().equalsIgnoreCase("Submit"))) {
                                boolean isSkipByEligibility = false;
                                boolean isSkippedByPotential = false;
                                // Any true flag in listOut puts the record out by eligibility, and
                                // the configured settings are then not consulted.
                                if(listOut.size() > 0) {
                                    boolean isFalseFound = false;
                                    for (int i = 0; i < listOut.size(); i++) {
                                        if (listOut.get(i)) {
                                            isFalseFound = true;
                                        }
                                    }
                                    if (isFalseFound)
                                        isSkipByEligibility = true;
                                    else
                                        isSkipByEligibility = false;
                                }

                                if(potentialListOut.size() > 0) {
                                    boolean isPotentialFound = false;
                                    for (int i = 0; i < potentialListOut.size(); i++) {
                                        if (potentialListOut.get(i)) {
                                            isPotentialFound = true;
                                        }
                                    }
                                    if (isPotentialFound)
                                        isSkippedByPotential = true;
                                    else
                                        isSkippedByPotential = false;
                                }
                                // Settings are consulted only when no answer flag has already put
                                // the record out.
                                if(!isSkipByEligibility) {
                                    List<EligibilitySettingModel> eligibilitySettingModelList = new ArrayList<>();
                                    try {
                                        if (!myDatabase.isOpen())
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        EligibilitySettingTable eligibilitySettingTable = new EligibilitySettingTable(myDatabase);
                                        eligibilitySettingModelList.addAll(eligibilitySettingTable.getEligibilitySetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    for (EligibilitySettingModel eligibilitySettingModel : eligibilitySettingModelList) {
                                        // level_based: each level's answer from its source form
                                        // adds "true", followed by the level's operator if it has
                                        // one, or adds "false". For example, a match with operator
                                        // "and" followed by a miss gives ["true", "and", "false"].
                                        // Empty answers add nothing.
                                        if (eligibilitySettingModel.eligibility_setting_type != null && eligibilitySettingModel.eligibility_setting_type.equalsIgnoreCase("level_based")) {

                                            // get saved level setting
                                            List<LevelModel> levelModelList = new ArrayList<>();

                                            try {
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                LevelSettingTable levelSettingTable = new LevelSettingTable(myDatabase);
                                                levelModelList.addAll(levelSettingTable.getLevelSetting(appSession.getUserId(), strFormId));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            List<String> output = new ArrayList<>();
                                            if (levelModelList.size() > 0) {
                                                for (LevelModel levelModel : levelModelList) {
                                                    String answers = "";
                                                    if (levelModel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                                                        answers = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                                                    } else if (levelModel.form_type.equalsIgnoreCase("Study Form")) {
                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                                                        answers = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                                    } else if (levelModel.form_type.equalsIgnoreCase("Tracking Form")) {
                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                                                        answers = trackingQuestionAnswerTable.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                                    } else if (levelModel.form_type.equalsIgnoreCase("Screening Form")) {
                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                                                        answers = screeningFormActivityQuetionTable.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                                    } else if (levelModel.form_type.equalsIgnoreCase("Follow Up Form")) {
                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                                        answers = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                                                    }else if (levelModel.form_type.equalsIgnoreCase("Event Form")) {
                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                                        answers = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                                                    }

                                                    if (!TextUtils.isEmpty(answers)) {
                                                        if (answers.equalsIgnoreCase(levelModel.option_answer.trim())) {
                                                            output.add("true");
                                                            if (!TextUtils.isEmpty(levelModel.operator))
                                                                output.add(levelModel.operator.toString().trim());
                                                        } else
                                                            output.add("false");
                                                    }
                                                }

                                                try {
                                                    if (output.size() > 0) {
                                                        // Only a true combined result changes
                                                        // isSkipByEligibility. If the setting's level equals
                                                        // the first level's name, in_out "1" keeps the
                                                        // record in, "0" puts it out, and no further
                                                        // settings are checked. Otherwise the opposite holds
                                                        // and the next setting is tried.
                                                        if (CommonUtils.getLevelCal(output)) {
                                                            // answer matches: decides the result
                                                            if (eligibilitySettingModel.level.equalsIgnoreCase(levelModelList.get(0).level_name)) {
                                                                if (eligibilitySettingModel.in_out.equalsIgnoreCase("1"))
                                                                    isSkipByEligibility = false;
                                                                else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0"))
                                                                    isSkipByEligibility = true;
                                                                break;
                                                            }

                                                            // answer does not match
                                                            else {
                                                                if (eligibilitySettingModel.in_out.equalsIgnoreCase("1"))
                                                                    isSkipByEligibility = true;
                                                                else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0"))
                                                                    isSkipByEligibility = false;
                                                            }
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    // Any failure here leaves the record in.
                                                    isSkipByEligibility = false;
                                                }
                                            }
                                        } else if (eligibilitySettingModel.eligibility_setting_type != null && eligibilitySettingModel.eligibility_setting_type.equalsIgnoreCase("score_based")) {
                                            List<FormQuestionDbModel> formQuestionDbModelList = new ArrayList<>();
                                            if (!myDatabase.isOpen())
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            // score_based uses the score_preference of
                                            // formQuestionDbModel, the question last reached.
                                            formQuestionDbModelList.addAll(new PotentialFollowUpQuestionAnswerTable(myDatabase).getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getUserLanguageId(), true, "score_based_setting", formQuestionDbModel.score_preference, strStakeHolderId));

                                            for (int i = 0; i < formQuestionDbModelList.size(); i++) {

                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                                                formQuestionDbModelList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId));

                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                                                formQuestionDbModelList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId));


                                                LogicModel logicModel = new LogicModel();
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                logicModel.form_skip_pattern = new FormSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId);

                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                logicModel.validation_conditions = new ValidationConditionTable(myDatabase).getValidationCondition(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId);
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                logicModel.field_skip_pattern = new FieldSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId);


                                                formQuestionDbModelList.get(i).logic = logicModel;

                                            }
                                            // Calculate the saved score

                                            int calCulateScore = 0;
                                            // The score is the sum of option scores over every
                                            // §-separated key of each answer. Keys "1§3", with
                                            // option 1 scored 2 and option 3 scored 5, give 7.
                                            // Options with no score add nothing; a non-numeric
                                            // score throws.
                                            for (FormQuestionDbModel formQuestionDbModel : formQuestionDbModelList) {
                                                if (formQuestionDbModel.options != null && formQuestionDbModel.options.size() > 0 && !TextUtils.isEmpty(formQuestionDbModel.answer)) {
                                                    String[] allKeys = formQuestionDbModel.answer.split("§");
                                                    if (allKeys.length > 0) {
                                                        for (String key : allKeys) {
                                                            for (OptionsModel optionsModel : formQuestionDbModel.options) {
                                                                if (key.equalsIgnoreCase(optionsModel.value)) {
                                                                    if (!TextUtils.isEmpty(optionsModel.score))
                                                                        calCulateScore = calCulateScore + Integer.parseInt(optionsModel.score);
                                                                }
                                                            }
                                                        }
                                                    } else {
                                                        for (OptionsModel optionsModel : formQuestionDbModel.options) {
                                                            if (formQuestionDbModel.answer.equalsIgnoreCase(optionsModel.value)) {
                                                                if (!TextUtils.isEmpty(optionsModel.score))
                                                                    calCulateScore = calCulateScore + Integer.parseInt(optionsModel.score);
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            if (eligibilitySettingModel.operator != null) {

                                                // The operator compares the total score with the
                                                // setting's score. On a match, in_out "1" keeps the
                                                // record in, "0" puts it out, and the loop stops. On
                                                // a miss the opposite holds and the next setting is
                                                // tried. An unrecognised operator leaves the flag
                                                // unchanged.
                                                if (eligibilitySettingModel.operator.equalsIgnoreCase(">")) {
                                                    // score matches: decides the result
                                                    if (calCulateScore > Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                        if (eligibilitySettingModel.in_out.equalsIgnoreCase("1"))
                                                            isSkipByEligibility = false;
                                                        else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0"))
                                                            isSkipByEligibility = true;
                                                        break;
                                                    }
                                                    // score does not match
                                                    else {
                                                        if (eligibilitySettingModel.in_out.equalsIgnoreCase("1"))
                                                            isSkipByEligibility = true;
                                                        else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0"))
                                                            isSkipByEligibility = false;
                                                    }
                                                } else if (eligibilitySettingModel.operator.equalsIgnoreCase("<")) {
                                                    // score matches: decides the result
                                                    if (calCulateScore < Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                        if (eligibilitySettingModel.in_out.equalsIgnoreCase("1"))
                                                            isSkipByEligibility = false;
                                                        else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0"))
                                                            isSkipByEligibility = true;
                                                        break;
                                                    }
                                                    // score does not match
                                                    else {
                                                        if (eligibilitySettingModel.in_out.equalsIgnoreCase("1"))
                                                            isSkipByEligibility = true;
                                                        else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0"))
                                                            isSkipByEligibility = false;
                                                    }
                                                } else if (eligibilitySettingModel.operator.equalsIgnoreCase("=")) {
                                                    // score matches: decides the result
                                                    if (calCulateScore == Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                        if (eligibilitySettingModel.in_out.equalsIgnoreCase("1"))
                                                            isSkipByEligibility = false;
                                                        else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0"))
                                                            isSkipByEligibility = true;
                                                        break;
                                                    }
                                                    // score does not match
                                                    else {
                                                        if (eligibilitySettingModel.in_out.equalsIgnoreCase("1"))
                                                            isSkipByEligibility = true;
                                                        else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0"))
                                                            isSkipByEligibility = false;
                                                    }
                                                } else if (eligibilitySettingModel.operator.equalsIgnoreCase(">=")) {
                                                    // score matches: decides the result
                                                    if (calCulateScore >= Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                        if (eligibilitySettingModel.in_out.equalsIgnoreCase("1"))
                                                            isSkipByEligibility = false;
                                                        else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0"))
                                                            isSkipByEligibility = true;
                                                        break;
                                                    }
                                                    // score does not match
                                                    else {
                                                        if (eligibilitySettingModel.in_out.equalsIgnoreCase("1"))
                                                            isSkipByEligibility = true;
                                                        else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0"))
                                                            isSkipByEligibility = false;
                                                    }
                                                } else if (eligibilitySettingModel.operator.equalsIgnoreCase("<=")) {
                                                    // score matches: decides the result
                                                    if (calCulateScore <= Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                        if (eligibilitySettingModel.in_out.equalsIgnoreCase("1"))
                                                            isSkipByEligibility = false;
                                                        else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0"))
                                                            isSkipByEligibility = true;
                                                        break;
                                                    } else {
                                                        if (eligibilitySettingModel.in_out.equalsIgnoreCase("1"))
                                                            isSkipByEligibility = true;
                                                        else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0"))
                                                            isSkipByEligibility = false;
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }


                                // Potential settings run only when no answer flag marked the
                                // record potential. They come from PotentialCaseSettingTable but
                                // use the same model.
                                if(!isSkippedByPotential) {
                                    List<EligibilitySettingModel> eligibilitySettingModelList = new ArrayList<>();
                                    try {
                                        if (!myDatabase.isOpen())
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        PotentialCaseSettingTable eligibilitySettingTable = new PotentialCaseSettingTable(myDatabase);
                                        eligibilitySettingModelList.addAll(eligibilitySettingTable.getPotentialCaseSetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    for (EligibilitySettingModel eligibilitySettingModel : eligibilitySettingModelList) {
                                        if (eligibilitySettingModel.eligibility_setting_type != null && eligibilitySettingModel.eligibility_setting_type.equalsIgnoreCase("level_based")) {

                                            // get saved level setting
                                            List<LevelModel> levelModelList = new ArrayList<>();

                                            try {
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                LevelSettingTable levelSettingTable = new LevelSettingTable(myDatabase);
                                                levelModelList.addAll(levelSettingTable.getLevelSetting(appSession.getUserId(), strFormId));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            List<String> output = new ArrayList<>();
                                            if (levelModelList.size() > 0) {
                                                for (LevelModel levelModel : levelModelList) {
                                                    String answers = "";
                                                    // For potential, Stack Holder Form answers come from
                                                    // StakeHolderActivityQuestionsTable, not
                                                    // StakeholderViewDetailTable.
                                                    if (levelModel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDatabase);
                                                        answers = stakeHolderActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                                    } else if (levelModel.form_type.equalsIgnoreCase("Study Form")) {
                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                                                        answers = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                                    } else if (levelModel.form_type.equalsIgnoreCase("Tracking Form")) {
                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                                                        answers = trackingQuestionAnswerTable.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                                    } else if (levelModel.form_type.equalsIgnoreCase("Screening Form")) {
                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                                                        answers = screeningFormActivityQuetionTable.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                                    } else if (levelModel.form_type.equalsIgnoreCase("Follow Up Form")) {
                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                                        answers = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                                                    }else if (levelModel.form_type.equalsIgnoreCase("Event Form")) {
                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                                        answers = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                                                    }

                                                    if (!TextUtils.isEmpty(answers)) {
                                                        if (answers.equalsIgnoreCase(levelModel.option_answer.trim())) {
                                                            output.add("true");
                                                            if (!TextUtils.isEmpty(levelModel.operator))
                                                                output.add(levelModel.operator.toString().trim());
                                                        } else
                                                            output.add("false");
                                                    }
                                                }

                                                try {
                                                    if (output.size() > 0) {
                                                        // Here the sense is reversed from eligibility. On a
                                                        // match for the named level, potential_in_out "1"
                                                        // marks the record potential. On a match for another
                                                        // level, "1" clears it.
                                                        if (CommonUtils.getLevelCal(output)) {
                                                            // answer matches: decides the result
                                                            if (eligibilitySettingModel.level.equalsIgnoreCase(levelModelList.get(0).level_name)) {
                                                                if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1"))
                                                                    isSkippedByPotential = true;
                                                                else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0"))
                                                                    isSkippedByPotential = false;
                                                                break;
                                                            }

                                                            // answer does not match
                                                            else {
                                                                if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1"))
                                                                    isSkippedByPotential = false;
                                                                else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0"))
                                                                    isSkippedByPotential = true;
                                                            }
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    // Any failure here leaves the record not potential.
                                                    isSkippedByPotential = false;
                                                }
                                            }
                                        } else if (eligibilitySettingModel.eligibility_setting_type != null && eligibilitySettingModel.eligibility_setting_type.equalsIgnoreCase("score_based")) {
                                            List<FormQuestionDbModel> formQuestionDbModelList = new ArrayList<>();
                                            if (!myDatabase.isOpen())
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            formQuestionDbModelList.addAll(new PotentialFollowUpQuestionAnswerTable(myDatabase).getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getUserLanguageId(), true, "score_based_setting", formQuestionDbModel.score_preference, strStakeHolderId));

                                            for (int i = 0; i < formQuestionDbModelList.size(); i++) {

                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                                                formQuestionDbModelList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId));

                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                                                formQuestionDbModelList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId));


                                                LogicModel logicModel = new LogicModel();
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                logicModel.form_skip_pattern = new FormSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId);

                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                logicModel.validation_conditions = new ValidationConditionTable(myDatabase).getValidationCondition(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId);
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                logicModel.field_skip_pattern = new FieldSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId);


                                                formQuestionDbModelList.get(i).logic = logicModel;

                                            }
                                            // Calculate the saved score

                                            int calCulateScore = 0;
                                            for (FormQuestionDbModel formQuestionDbModel : formQuestionDbModelList) {
                                                if (formQuestionDbModel.options != null && formQuestionDbModel.options.size() > 0 && !TextUtils.isEmpty(formQuestionDbModel.answer)) {
                                                    String[] allKeys = formQuestionDbModel.answer.split("§");
                                                    if (allKeys.length > 0) {
                                                        for (String key : allKeys) {
                                                            for (OptionsModel optionsModel : formQuestionDbModel.options) {
                                                                if (key.equalsIgnoreCase(optionsModel.value)) {
                                                                    if (!TextUtils.isEmpty(optionsModel.score))
                                                                        calCulateScore = calCulateScore + Integer.parseInt(optionsModel.score);
                                                                }
                                                            }
                                                        }
                                                    } else {
                                                        for (OptionsModel optionsModel : formQuestionDbModel.options) {
                                                            if (formQuestionDbModel.answer.equalsIgnoreCase(optionsModel.value)) {
                                                                if (!TextUtils.isEmpty(optionsModel.score))
                                                                    calCulateScore = calCulateScore + Integer.parseInt(optionsModel.score);
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            if (eligibilitySettingModel.operator != null) {

                                                // Same score rule, keyed on potential_in_out. A
                                                // match with "1" marks the record potential and
                                                // stops the loop. A miss with "1" clears it and the
                                                // next setting is tried.
                                                if (eligibilitySettingModel.operator.equalsIgnoreCase(">")) {
                                                    // score matches: decides the result
                                                    if (calCulateScore > Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                        if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1"))
                                                            isSkippedByPotential = true;
                                                        else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0"))
                                                            isSkippedByPotential = false;
                                                        break;
                                                    }
                                                    // score does not match
                                                    else {
                                                        if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1"))
                                                            isSkippedByPotential = false;
                                                        else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0"))
                                                            isSkippedByPotential = true;
                                                    }
                                                } else if (eligibilitySettingModel.operator.equalsIgnoreCase("<")) {
                                                    // score matches: decides the result
                                                    if (calCulateScore < Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                        if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1"))
                                                            isSkippedByPotential = true;
                                                        else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0"))
                                                            isSkippedByPotential = false;
                                                        break;
                                                    }
                                                    // score does not match
                                                    else {
                                                        if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1"))
                                                            isSkippedByPotential = false;
                                                        else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0"))
                                                            isSkippedByPotential = true;
                                                    }
                                                } else if (eligibilitySettingModel.operator.equalsIgnoreCase("=")) {
                                                    // score matches: decides the result
                                                    if (calCulateScore == Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                        if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1"))
                                                            isSkippedByPotential = true;
                                                        else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0"))
                                                            isSkippedByPotential = false;
                                                        break;
                                                    }
                                                    // score does not match
                                                    else {
                                                        if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1"))
                                                            isSkippedByPotential = false;
                                                        else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0"))
                                                            isSkippedByPotential = true;
                                                    }
                                                } else if (eligibilitySettingModel.operator.equalsIgnoreCase(">=")) {
                                                    // score matches: decides the result
                                                    if (calCulateScore >= Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                        if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1"))
                                                            isSkippedByPotential = true;
                                                        else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0"))
                                                            isSkippedByPotential = false;
                                                        break;
                                                    }
                                                    // score does not match
                                                    else {
                                                        if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1"))
                                                            isSkippedByPotential = false;
                                                        else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0"))
                                                            isSkippedByPotential = true;
                                                    }
                                                } else if (eligibilitySettingModel.operator.equalsIgnoreCase("<=")) {
                                                    // score matches: decides the result
                                                    if (calCulateScore <= Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                        if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1"))
                                                            isSkippedByPotential = true;
                                                        else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0"))
                                                            isSkippedByPotential = false;
                                                        break;
                                                    } else {
                                                        if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1"))
                                                            isSkippedByPotential = false;
                                                        else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0"))
                                                            isSkippedByPotential = true;
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }

                                int isPreview = 0;
                                try {
                                    if (!myDatabase.isOpen())
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    PotentialFollowUpQuestionAnswerTable followUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                                    // A non-zero value routes submit through the preview screen. A
                                    // failed lookup leaves it 0, and the record is submitted
                                    // directly.
                                    isPreview = followUpQuestionAnswerTable.isPreview(appSession.getUserId(), strFormId, appSession.getUserLanguageId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Copied into locals because the anonymous dialog listeners can
                                // only capture effectively final locals.
                                boolean finalOut = isSkipByEligibility;
                                boolean finalPotentialOut = isSkippedByPotential;
                                AlertDialog.Builder builder;
                                if (isPreview != 0) {
                                    builder = new AlertDialog.Builder(mContext);
                                    builder.setCancelable(false);
                                    builder.setMessage(getString(R.string.msg_preview));
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    // FLAG_ACTIVITY_CLEAR_TOP closes screens above an
                                                    // existing preview instance in the task instead of
                                                    // stacking a new one on them.
                                                    Intent intent = new Intent(mContext, PreviewPotentialFormActivity.class);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("form_id", strFormId).putExtra("generate_id", strGenerateId).putExtra("form_name", strFormName).putExtra("project_id", strProjectId).putExtra("activity_id", strActivityId).putExtra("subject_id", strSubjectId).putExtra("isQCasDC", isFromQC).putExtra("is_from", isFromQC).putExtra("is_above", isAbove).putExtra("action_type", strActionType).putExtra("stakeholder_id", strStakeHolderId);
                                                    intent.putExtra("is_synced", isFromQC ? 1 : 0);
                                                    intent.putExtra("from", "Stack Holder Form");
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            }
                                    );
                                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Moves the pointer back from maxQuestions to the last
                                            // question, so Next can run the submit step again.
                                            questionPointer--;
                                            binding.tvNext.setEnabled(true);
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.setNeutralButton(R.string.tobe_continue_without_preview, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                            List<FormQuestionDbModel> tmpList = new ArrayList<>();
                                            tmpList.addAll(getAllDataFromDatabase());
                                            // Location is refreshed only with permission and the
                                            // network provider on. Otherwise the user is sent to
                                            // settings or asked for permission, and the save below
                                            // uses whatever latitude and longitude already hold.
                                            if (CommonUtils.checkPermission(mContext)) {
                                                LocationManager Coo = (LocationManager) mContext.getSystemService(LOCATION_SERVICE);
                                                if (Coo.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                                                    locationTracker.onUpdateLocation();
                                                    LocationSession locationResult1 = new LocationSession(mContext);
                                                    latitude = locationResult1.getLatitude();
                                                    longitude = locationResult1.getLongitude();
                                                } else {
                                                    CommonUtils.showYesNoDialogwithBothListener(mContext, 0, R.string.activity_enable_gps, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                            // Request code 100 marks the return from the
                                                            // location settings screen.
                                                            startActivityForResult(myIntent, 100);
                                                        }
                                                    });
                                                }
                                            } else {
                                                CommonUtils.requestPermission(mContext);
                                            }

                                            // Eligibility outranks potential, so a record out by
                                            // both is saved as "eligibility".
                                            if (finalOut)
                                                setOfflineData(tmpList, "eligibility");
                                            else if (finalPotentialOut)
                                                setOfflineData(tmpList, "potential");
                                            else
                                                setOfflineData(tmpList, "completed");
                                        }
                                    });
                                } else {
                                    builder = new AlertDialog.Builder(mContext);
                                    builder.setCancelable(false);
                                    builder.setMessage(getString(R.string.msg_submition));
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();

                                                    List<FormQuestionDbModel> tmpList = new ArrayList<>();
                                                    tmpList.addAll(getAllDataFromDatabase());
                                                    if (CommonUtils.checkPermission(mContext)) {
                                                        LocationManager Coo = (LocationManager) mContext.getSystemService(LOCATION_SERVICE);
                                                        if (Coo.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                                                            locationTracker.onUpdateLocation();
                                                            LocationSession locationResult1 = new LocationSession(mContext);
                                                            latitude = locationResult1.getLatitude();
                                                            longitude = locationResult1.getLongitude();
                                                        } else {
                                                            CommonUtils.showYesNoDialogwithBothListener(mContext, 0, R.string.activity_enable_gps, new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                                    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                                    startActivityForResult(myIntent, 100);
                                                                }
                                                            });
                                                        }
                                                    } else {
                                                        CommonUtils.requestPermission(mContext);
                                                    }

                                                    if (finalOut)
                                                        setOfflineData(tmpList, "eligibility");
                                                    else if (finalPotentialOut)
                                                        setOfflineData(tmpList, "potential");
                                                    else
                                                        setOfflineData(tmpList, "completed");
                                                }
                                            }
                                    );
                                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            binding.tvNext.setEnabled(true);
                                            dialog.dismiss();

                                        }
                                    });
                                }

                                // Both dialog variants are non-cancelable, so the user must pick a
                                // button.
                                builder.show();
                            }
                            // The outer loop ends here unless a skip from another form sent it
                            // round again.
                            break;
                        }
                    } catch (Exception e) {
                        // A failure while moving or submitting is printed, and the click does
                        // nothing further.
                        e.printStackTrace();
                    }
                }
                break;

        }


    }
}
