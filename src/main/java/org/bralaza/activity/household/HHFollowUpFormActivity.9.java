package org.bralaza.activity.household;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.d_2;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DynamicEligibilityTable;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.MonthCalculationTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.SkipSettingTable;
import org.bralaza.database.household.HHFollowUpFormTable;
import org.bralaza.database.household.HHRegistrationFormTable;
import org.bralaza.database.household.MultifieldHHFollowupTable;
import org.bralaza.databinding.ActivityFollowUpBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.location.LocationResult;
import org.bralaza.model.DynamicEligibilitySettingModel;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MonthCalculationModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.ReplacementAutoFillModel;
import org.bralaza.model.SkipSettingModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.CustomException;
import org.bralaza.utils.LogOutTimerUtil;

public class HHFollowUpFormActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private ActivityFollowUpBinding binding;
    private Activity mContext;
    private AppSession appSession;
    private SQLiteDatabase myDatabase;
    private GetViewOnType getViewOnType;
    private ProgressDialog progressDialogBack;
    private String strHHID, strFormId, strGenerateId, strIndividualID;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private FormQuestionDbModel formQuestionDbModel;
    /**
     * questionPointer indexes arlDBQuestionsList. maxQuestions is its upper bound, and the back
     * step uses it to stop.
     */
    private int questionPointer = 0, maxQuestions;
    private String strProjectId = "", strVillageID = "", strSiteID = "";
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    /**
     * Keyed by question id, this holds the answers given to repeated add-more entries for that
     * question.
     */
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    private int countMoreResponse = 0;
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();

    /**
     * All work runs in onPostExecute, on the UI thread, because it rebuilds views and changes
     * button state.
     */
    class AsyncTaskBackQuestion extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // step back to the previous question that is not skipped
            while (true) {
                questionPointer--;
                // Stepping back past the first question returns before the dialog is dismissed and
                // the back button is re-enabled at the end of this method.
                if (questionPointer < 0) {
                    return;
                }
                // At or past maxQuestions the loop exits without loading a question, but still
                // reaches the cleanup below.
                if (questionPointer >= maxQuestions) {
                    break;
                }

                formQuestionDbModel = arlDBQuestionsList.get(questionPointer);

                formQuestionDbModel.questionType.toLowerCase().equalsIgnoreCase("audio");

                // A closed handle would fail on the next query, so it is reopened before each
                // table is built.
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                HHFollowUpFormTable followUpFormTable = new HHFollowUpFormTable(myDatabase);
                // Reads the stored answer and skip flag for this question within the current
                // individual, generated record and household.
                FormQuestionDbModel dbModel = followUpFormTable.getNextQuestionById(
                        appSession.getUserId(),
                        arlDBQuestionsList.get(questionPointer).questionId,
                        strFormId, appSession.getUserLanguageId()
                        , "QC1", strIndividualID, strGenerateId, strHHID
                );

                // A skipped question is passed over, and the loop steps back once more.
                if (dbModel.skipQuestion == 1) {
                    continue;
                }

                String strAnswer = dbModel.answer;
                String type = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();
                // Radio and dropdown are included despite the name. Only the first rule family
                // whose status is set is evaluated: month calculation, then dynamic eligibility,
                // then skip setting. A status of null, empty or "0" counts as off.
                boolean isIntegerOrCheckbox = type.equals("integer")
                        || type.equals("checkbox")
                        || type.equals("radio")
                        || type.equals("dropdown");

                if (isIntegerOrCheckbox) {
                    if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("")
                            && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDatabase);

                        List<MonthCalculationModel> monthCalculationModels = monthCalculationTable.getMonthCalculationSetting
                                (appSession.getUserId(), strProjectId, strSiteID, strVillageID, strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                        if (monthCalculationModels != null && monthCalculationModels.size() > 0) {


                            for (MonthCalculationModel monthCalculationSettingModel : monthCalculationModels) {
                                if (monthCalculationSettingModel.range_start != null && monthCalculationSettingModel.range_end != null) {
                                    // parseInt throws on an answer that is not a plain integer,
                                    // including null or empty. The range is inclusive at both
                                    // ends: start 3 and end 6 match answers 3 through 6.
                                    int intAnswer = Integer.parseInt(strAnswer);
                                    if (Integer.parseInt(monthCalculationSettingModel.range_start) <= intAnswer &&
                                            intAnswer <= Integer.parseInt(monthCalculationSettingModel.range_end)) {
                                        if (monthCalculationSettingModel.action_type.equalsIgnoreCase("skip_question")) {

                                            // The ids are comma separated. Only a question whose
                                            // recorded skip source is the current question gets
                                            // its skip flag reset to 0, so skips set by other
                                            // questions stay in place.
                                            String[] questionIds = monthCalculationSettingModel.skiped_question.split(",");
                                            for (int j = 0; j < questionIds.length; j++) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                HHFollowUpFormTable table = new HHFollowUpFormTable(myDatabase);

                                                String strQuestionId = table.getQuestionSkipFrom(appSession.getUserId(), questionIds[j], strIndividualID, strGenerateId, strHHID);

                                                if (strQuestionId != null && !strQuestionId.equalsIgnoreCase("")) {
                                                    if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(strQuestionId)) {
                                                        table.updateSkipQuestion(appSession.getUserId(), questionIds[j], strFormId, appSession.getUserLanguageId(),
                                                                strIndividualID, 0, strGenerateId, "", strHHID
                                                        );
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("")
                            && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDatabase);

                        List<DynamicEligibilitySettingModel> dynamicEligibilitySettingModels = dynamicEligibilityTable.getDynamicEligibilitySetting
                                (appSession.getUserId(), strProjectId, strSiteID, strVillageID, strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                        if (dynamicEligibilitySettingModels != null && dynamicEligibilitySettingModels.size() > 0) {

                            for (DynamicEligibilitySettingModel dynamicEligibilitySettingModel : dynamicEligibilitySettingModels) {

                                String[] strViewIDs = null;
                                ViewGroup viewGroupCriteria = null;
                                try {
                                    viewGroupCriteria = getViewOnType.getView(formQuestionDbModel);
                                } catch (CustomException e) {
                                    e.printStackTrace();
                                }

                                // The view's answer keys come back joined by "§". When getView
                                // failed above, the null view group is still passed here.
                                if (getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, viewGroupCriteria, arlDBQuestionsList.get(questionPointer)) != null)
                                    strViewIDs = getViewOnType.getAnswerKeyByView(
                                            formQuestionDbModel.questionType, viewGroupCriteria, arlDBQuestionsList.get(questionPointer)).split("§");

                                if (strViewIDs != null && strViewIDs.length > 0) {
                                    for (int j = 0; j < strViewIDs.length; j++) {
                                        // Keys are swapped for "true" only as whole words. For
                                        // example, with key "1" selected, "1 && 2" becomes "true
                                        // && 2". The model's equation is rewritten in place, but
                                        // the settings list is fetched again on each pass.
                                        dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll("\\b" + strViewIDs[j] + "\\b", "true");
                                    }
                                }

                                // digits left in the equation are unmatched answer keys
                                List<Integer> stringInts = new ArrayList<>();
                                for (int m = 0; m < dynamicEligibilitySettingModel.equation.length(); m++) {
                                    if (Character.isDigit(dynamicEligibilitySettingModel.equation.charAt(m))) {
                                        stringInts.add(Integer.parseInt(String.valueOf(dynamicEligibilitySettingModel.equation.charAt(m))));
                                    }
                                }
                                for (int integer : stringInts) {
                                    if (dynamicEligibilitySettingModel.equation.contains(String.valueOf(integer))) {
                                        dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll(String.valueOf(integer), "false");
                                    }
                                }

                                // The skip action is applied only when the rewritten equation
                                // evaluates to true.
                                if (CommonUtils.getResultFinal(dynamicEligibilitySettingModel.equation)) {
                                    if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_question")) {

                                        String[] questionIds = dynamicEligibilitySettingModel.skiped_question.split(",");
                                        for (int k = 0; k < questionIds.length; k++) {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            HHFollowUpFormTable table = new HHFollowUpFormTable(myDatabase);

                                            String strQuestionId = table.getQuestionSkipFrom(appSession.getUserId(), questionIds[k], strIndividualID, strGenerateId, strHHID);

                                            if (strQuestionId != null && !strQuestionId.equalsIgnoreCase("")) {
                                                if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(strQuestionId)) {
                                                    table.updateSkipQuestion(appSession.getUserId(), questionIds[k], strFormId, appSession.getUserLanguageId(),
                                                            strIndividualID, 0, strGenerateId, "", strHHID
                                                    );
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    } else if (arlDBQuestionsList.get(questionPointer).skip_setting != null && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("")
                            && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        SkipSettingTable skipSettingTable = new SkipSettingTable(myDatabase);

                        // This lookup takes the project id from the session, while the two lookups
                        // above use strProjectId.
                        List<SkipSettingModel> skipSettingModelList = skipSettingTable.getSkipSetting
                                (appSession.getUserId(), appSession.getProjectId(), strSiteID, strVillageID, strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                        if (skipSettingModelList != null && skipSettingModelList.size() > 0) {

                            for (SkipSettingModel skipSettingModel : skipSettingModelList) {
                                String skipBasedOn = skipSettingModel.skip_based_on;
                                // Only range_based settings act here. The action literal is
                                // "question_skip", unlike "skip_question" in the two blocks above.
                                if (skipBasedOn != null && skipBasedOn.equalsIgnoreCase("range_based")) {
                                    if (skipSettingModel.start_value != null && skipSettingModel.end_value != null) {
                                        int intAnswer = Integer.parseInt(strAnswer);
                                        if (Integer.parseInt(skipSettingModel.start_value) <= intAnswer &&
                                                intAnswer <= Integer.parseInt(skipSettingModel.end_value)) {
                                            if (skipSettingModel.action_type.equalsIgnoreCase("question_skip")) {

                                                String[] questionIds = skipSettingModel.skip_questions.split(",");
                                                for (int l = 0; l < questionIds.length; l++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    HHFollowUpFormTable table = new HHFollowUpFormTable(myDatabase);

                                                    String strQuestionId = table.getQuestionSkipFrom(appSession.getUserId(), questionIds[l], strIndividualID, strGenerateId, strHHID);

                                                    if (strQuestionId != null && !strQuestionId.equalsIgnoreCase("")) {
                                                        if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(strQuestionId)) {
                                                            table.updateSkipQuestion(appSession.getUserId(), questionIds[l], strFormId, appSession.getUserLanguageId(),
                                                                    strIndividualID, 0, strGenerateId, "", strHHID
                                                            );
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
                boolean hasFieldSkip = true;
                if (arlDBQuestionsList.get(questionPointer).logic == null || arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern == null) {
                    LogicModel logicModel = new LogicModel();
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                    // without a stored pattern the field skip is not applied
                    if (logicModel.field_skip_pattern != null && logicModel.field_skip_pattern.size() > 0) {
                        // Assigning a new LogicModel drops any form_skip_pattern cached on this
                        // question earlier. The check below then sees it as null and reloads it
                        // from its table.
                        arlDBQuestionsList.get(questionPointer).logic = logicModel;
                    } else {
                        hasFieldSkip = false;
                    }
                }

                if (hasFieldSkip) {
                    // This uses the answer held on the list's model, not the answer just read from
                    // the database into dbModel.
                    skipFields(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId()
                            , arlDBQuestionsList.get(questionPointer).individualId, false, arlDBQuestionsList.get(questionPointer).options);
                }

                boolean hasFormSkip = true;
                if (arlDBQuestionsList.get(questionPointer).logic == null || arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern == null) {
                    LogicModel logicModel = new LogicModel();
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                    // without a stored pattern the form skip is not applied
                    if (logicModel.form_skip_pattern != null && logicModel.form_skip_pattern.size() > 0) {
                        // This likewise replaces the logic object, dropping the field_skip_pattern
                        // cached just above. The next back step through this question reloads it.
                        arlDBQuestionsList.get(questionPointer).logic = logicModel;
                    } else {
                        hasFormSkip = false;
                    }
                }

                if (hasFormSkip) {
                    skipForm(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strIndividualID,
                            arlDBQuestionsList.get(questionPointer).options, false);
                }

                // Replacement runs only when the setting is "1", compared without regard to case.
                if (!TextUtils.isEmpty(formQuestionDbModel.replacement_setting) && formQuestionDbModel.replacement_setting.equalsIgnoreCase("1")) {

                    ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
                    String question_replacement_with_answer = "";

                    // If the lookup throws, the default model built above stays in place.
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        QuestionTitleReplacementTable table = new QuestionTitleReplacementTable(myDatabase);
                        replacementAutoFillModel = table.getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (replacementAutoFillModel != null) {
                        // Only this form type supplies replacement text. Otherwise the text stays
                        // empty, and both title and option replacement are skipped.
                        if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            HHRegistrationFormTable hhRegistrationFormTable = new HHRegistrationFormTable(myDatabase);

                            question_replacement_with_answer = hhRegistrationFormTable.
                                    getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id,
                                            appSession.getUserLanguageId(), strHHID);
                        }

                        if (formQuestionDbModel.title_replacement != null && formQuestionDbModel.title_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(question_replacement_with_answer)) {
                            // replaceAll reads replace_token as a regular expression and the
                            // answer as a replacement string, where "$" and "\" have special
                            // meaning.
                            formQuestionDbModel.questionTitle = formQuestionDbModel.questionTitle.replaceAll(replacementAutoFillModel.replace_token, question_replacement_with_answer);
                        }

                        if (formQuestionDbModel.option_replacement != null && formQuestionDbModel.option_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(question_replacement_with_answer)) {

                            List<OptionsModel> optionsModels1 = new ArrayList<>();

                            if (formQuestionDbModel.options.size() > 0) {

                                // Options are edited in place on the cached model. Once the token
                                // has been replaced, later passes through this question find
                                // nothing to replace.
                                for (int i1 = 0; i1 < formQuestionDbModel.options.size(); i1++) {

                                    OptionsModel op = formQuestionDbModel.options.get(i1);
                                    op.value = op.value.replaceAll(replacementAutoFillModel.replace_token, question_replacement_with_answer);
                                    op.key = op.key.replaceAll(replacementAutoFillModel.replace_token, question_replacement_with_answer);
                                    optionsModels1.add(op);
                                }
                                formQuestionDbModel.options.clear();
                                formQuestionDbModel.options.addAll(optionsModels1);
                            }
                        }
                    }
                }

                // Add-more state is reset whenever the question has no first-time entry, so rows
                // from another question are not carried over.
                if (isFirstTimeAddMap != null) {
                    if (!isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                        countMoreResponse = 0;
                        addMoreResponse.clear();
                    }
                }

                // When the question has stored add-more answers, one view is built per answer.
                // countMoreResponse equals their number, and formQuestionDbModel.answer ends up
                // holding the last one.
                if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                    setValueToScreen(formQuestionDbModel, false);
                    binding.llAnswer.removeAllViews();
                    List<String> list = mapAddMore.get(formQuestionDbModel.questionId);
                    countMoreResponse = list.size();
                    for (String dbAnswer : list) {
                        formQuestionDbModel.answer = dbAnswer;
                        setView(formQuestionDbModel, true);
                    }

                    // for multiple_answers check for multiAnswer in tempDBMultiAnswerList
                    if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                        if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                            for (int j = 0; j < tempDBMultiAnswerList.size(); j++) {
                                if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {
                                    if (tempDBMultiAnswerList.get(j).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {

                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        MultifieldHHFollowupTable multifieldHHFollowupTable = new MultifieldHHFollowupTable(myDatabase);
                                        String storedValue = multifieldHHFollowupTable.getAnswer(appSession.getUserId(), strProjectId, strSiteID, strVillageID, strFormId,
                                                tempDBMultiAnswerList.get(j).questionData.questionId, strGenerateId);

                                        // Only a value stored as a JSON array is spread across the
                                        // multi-field inputs.
                                        if (storedValue.contains("[")) {
                                            List jsonElement = new Gson().fromJson(storedValue, ArrayList.class);

                                            int intPos = 0;
                                            // Children with id 0 have no answer id and are
                                            // ignored.
                                            for (int k = 0; k < binding.llMultiField.getChildCount(); k++) {
                                                if (binding.llMultiField.getChildAt(k).getId() != 0) {
                                                    // Index j addresses both tempDBMultiAnswerList and
                                                    // arlDBMultiAnswerList, so the two lists must stay
                                                    // in the same order and be at least as long as each
                                                    // other.
                                                    if (binding.llMultiField.getChildAt(k).getId() == Integer.parseInt(arlDBMultiAnswerList.get(j).viewId)) {
                                                        ViewGroup vg = (ViewGroup) binding.llMultiField.getChildAt(k);
                                                        if (vg != null && vg.getChildCount() > 0) {
                                                            if (vg.getChildAt(0) instanceof EditText) {
                                                                ((EditText) vg.getChildAt(0)).setText((CharSequence) jsonElement.get(intPos));
                                                            }
                                                            // The position advances for every matching non-empty
                                                            // child, even one that is not an EditText, so array
                                                            // entries line up with child order rather than with
                                                            // text fields only.
                                                            intPos++;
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
                } else {
                    setValueToScreen(formQuestionDbModel, true);
                }

                // The back button is hidden at the first question. The next label is reset unless
                // this is the last question.
                if (questionPointer == 0) {
                    binding.tvBackQuestion.setVisibility(View.GONE);
                }
                if (questionPointer != maxQuestions - 1) {
                    binding.tvNext.setText(getString(R.string.next));
                }
                // Stop at the first question that is not skipped, after it has been drawn.
                break;
            }
            // This is reached on both break exits, but not on the early return.
            if (progressDialogBack != null) {
                progressDialogBack.dismiss();
            }
            binding.tvBackQuestion.setEnabled(true);
        }
    }
}
