package org.bralaza.activity.household;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.database.household.HHRegistrationFormTable;
import org.bralaza.database.household.MultifieldHhRegistionTable;
import org.bralaza.databinding.ActivityHhRegistrationBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;

@SuppressWarnings("ALL")
public class HHRegistrationFormActivity extends AppCompatActivity implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {
    private boolean isFirsTimeAdd;
    private AppSession appSession;
    private Context mContext;
    private SQLiteDatabase myDataBase;
    private ViewGroup viewGroup;
    private ActivityHhRegistrationBinding binding;
    private ProgressDialog progressDialogBack;
    private static String TAG = HHRegistrationFormActivity.class.getSimpleName();
    private FormQuestionDbModel formQuestionDbModel;
    private int maxQuestions;
    private String strProjectId, strSiteId, strFormId, strVillageId, hhId;
    private ValidationOfAllView validationOfAllView;
    private int questionPointer;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();
    private LocationTracker locationTracker;
    private static final int ACTION_TAKE_FILE = 201;
    private static final int ACTION_TAKE_VIDEO = 200;
    private static final int REQUEST_CAMERA = 0;
    private String outputFile = null;
    private static final char CHAR_NEXT_LINE = '\n';
    private String startDate = "";
    private GetViewOnType getViewOnType;
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private List<Boolean> listOut = new ArrayList<>();
    private Map<String, Boolean> isFirstTimeAddMap;
    private MediaRecorder myAudioRecorder;
    private int countMoreResponse;
    private ViewGroup firstAddMoreAnswer;

    private Map<String, List<String>> mapAddMore = new HashMap<>();


    /**
     * This should be call first for Intializing all values and get formQuestions..
     */
    private void callApi() {

        getViewOnType = new GetViewOnType((Activity) mContext);
        List<QuestionDetailsModel> pushList = new ArrayList<>();

        {
            // Every table helper is built on the current handle, so the database is reopened
            // whenever it has been closed. A closed handle would make the query below throw. The
            // same check comes before each table use in this class.
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            HHRegistrationFormTable hhRegistrationFormTable = new HHRegistrationFormTable(myDataBase);

            //for get all form question
            pushList.addAll(hhRegistrationFormTable.getAllQuestion(appSession.getUserId(), strProjectId, "-1", "-1"));

            for (int i = 0; i < pushList.size(); i++) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacement = new QuestionTitleReplacementTable(myDataBase);
                // The form id is always taken from the first question in the list, so every
                // question is looked up under that form.
                pushList.get(i).basic.replacement_setting_data.addAll(questionTitleReplacement.getFormTitle(appSession.getUserId(), pushList.get(0).basic.form_id, pushList.get(i).basic.question_id));
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable formTitleAutofill = new AutoFillQuestionTable(myDataBase);
                pushList.get(i).basic.autofill_setting_data.addAll(formTitleAutofill.getFormTitle(appSession.getUserId(), pushList.get(0).basic.form_id, pushList.get(i).basic.question_id));

                LogicModel logicModel = new LogicModel();

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), pushList.get(0).basic.form_id, pushList.get(i).basic.question_id);


                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), pushList.get(0).basic.form_id, pushList.get(i).basic.question_id);


                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), pushList.get(0).basic.form_id, pushList.get(i).basic.question_id);


                pushList.get(i).logic = logicModel;

                // Only "MultipleFields" questions (case-insensitive) carry sub-questions. If
                // loading them throws, the error is only printed and multifield_option keeps
                // whatever it held before.
                if (pushList.get(i).basic.question_type.equalsIgnoreCase("MultipleFields")) {
                    try {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        MultifieldHhRegistionTable escortHouseHoldNewTableHorizon = new MultifieldHhRegistionTable(myDataBase);
                        List<QuestionDetailsModel> questionDetailsModels = escortHouseHoldNewTableHorizon.getAllQuestion(appSession.getUserId(), pushList.get(i).basic.question_id, strFormId);
                        // A fresh list replaces any earlier sub-questions rather than adding to
                        // them.
                        pushList.get(i).multifield_option = new ArrayList<>();
                        pushList.get(i).multifield_option.addAll(questionDetailsModels);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


            // The insert is skipped on an empty list, because it reads the form id from element 0.
            if (pushList.size() > 0) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHRegistrationFormTable hhRegistrationFormTable1 = new HHRegistrationFormTable(myDataBase);
                //for insert question in table
                hhRegistrationFormTable1.insertToTable(pushList, appSession.getUserId(), appSession.getRoleId(), strProjectId, strSiteId, strVillageId, hhId, pushList.get(0).basic.form_id, appSession.getUserLanguageId(), 0);
            }
        }

        // Runs whether or not anything was inserted, so it always sees the stored rows.
        checkValueOfInsertions();

    }

    /**
     * Loads the stored questions with their skip logic and shows the first question that is not skipped.
     */
    private void checkValueOfInsertions() {
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        HHRegistrationFormTable hhRegistrationFormTable = new HHRegistrationFormTable(myDataBase);
        try {
            // Appends to the field, so the list is expected to be empty on entry. A failed load is
            // only printed and leaves the list as it was.
            arlDBQuestionsList.addAll(hhRegistrationFormTable.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strSiteId, strVillageId, appSession.getUserLanguageId(), hhId));

        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int i = 0; i < arlDBQuestionsList.size(); i++) {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            HHRegistrationFormTable hhRegistrationFormTable1 = new HHRegistrationFormTable(myDataBase);
            // Writes 0 and an empty string as the skip state of every stored question before the
            // walk below. That walk treats a skip value of 1 as "skip this question".
            hhRegistrationFormTable1.updateSkipQuestion(appSession.getUserId(), arlDBQuestionsList.get(i).questionId, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), 0, "", hhId);


            if (arlDBQuestionsList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {

                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    MultifieldHhRegistionTable multifieldRegisterationTableHorizon = new MultifieldHhRegistionTable(myDataBase);
                    List<FormQuestionDbModel> list = new ArrayList<>();
                    list.addAll(multifieldRegisterationTableHorizon.getAllQuestionAnswerList(appSession.getUserId(), arlDBQuestionsList.get(i).questionId, strProjectId, strSiteId, strVillageId, appSession.getUserLanguageId(), true));

                    List<String> stringList = new ArrayList<>();
                    for (int j = 0; j < list.size(); j++) {
                        stringList.add(list.get(j).getAnswer());
                    }
                    // The multi-field answer becomes a JSON array of the sub-answers in row order.
                    // For example, sub-answers 3 and 5 give ["3","5"].
                    arlDBQuestionsList.get(i).answer = new Gson().toJson(stringList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            LogicModel logicModel2 = new LogicModel();
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            FieldSkipPatternTable fieldSkipPatternLogicTable = new FieldSkipPatternTable(myDataBase);
            logicModel2.field_skip_pattern = fieldSkipPatternLogicTable.getFormSkipPattern(appSession.getUserId(), arlDBQuestionsList.get(i).formId, arlDBQuestionsList.get(i).questionId);


            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
            logicModel2.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), arlDBQuestionsList.get(i).formId, arlDBQuestionsList.get(i).questionId);

            arlDBQuestionsList.get(i).logic = logicModel2;

        }

        if (arlDBQuestionsList != null) {
            // maxQuestions is set only for a non-empty list. With none it keeps its old value and
            // the walk below does nothing when the pointer already equals it.
            if (arlDBQuestionsList.size() != 0) {
                //max=total size of question
                maxQuestions = arlDBQuestionsList.size();
                // With exactly one question, the next button reads "submit" from the start.
                if (arlDBQuestionsList.size() == 1) {
                    binding.tvNext.setText(getString(R.string.submit));

                }
            }
        }
        // Advances past every question flagged as skipped and shows the first one that is not,
        // then stops. If all are skipped, the pointer ends at maxQuestions and nothing is shown.
        while (questionPointer != maxQuestions) {

            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                HHRegistrationFormTable hhRegistrationFormTable2 = new HHRegistrationFormTable(myDataBase);
                //To Reset Answer
                hhRegistrationFormTable2.resetAnswer(appSession.getUserId(), strProjectId, "-1", "-1", appSession.getUserLanguageId());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (arlDBQuestionsList == null || arlDBQuestionsList.size() <= 0) {
                break;
            }

            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            HHRegistrationFormTable hhRegistrationFormTable2 = new HHRegistrationFormTable(myDataBase);

            // strFormId follows the form of the question under the pointer, so later lookups use
            // that form.
            strFormId = arlDBQuestionsList.get(questionPointer).formId;
            formQuestionDbModel = hhRegistrationFormTable2.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), hhId);

            if (formQuestionDbModel != null) {

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                LogicModel logicModel = new LogicModel();
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), formQuestionDbModel.formId, formQuestionDbModel.questionId);
                formQuestionDbModel.logic = logicModel;
            }

            // A null result is not skipped. It falls through to the break below and leaves the
            // screen unchanged.
            if (formQuestionDbModel != null && formQuestionDbModel.skipQuestion == 1) {
                questionPointer++;
                continue;
            }

            if (formQuestionDbModel != null) {
                // On the first question there is nothing to go back to. The start time is taken
                // only while startDate is still empty, so returning to the first question keeps
                // the original start.
                if (questionPointer == 0) {
                    binding.tvBackQuestion.setVisibility(View.GONE);
                    if (startDate.equalsIgnoreCase("")) {
                        startDate = SomaarthUtils.getCTimeStamp();
                    }
                }

                //to set next question on the layout
                setValueToScreen(formQuestionDbModel, true);
            }
            // Stops after showing one question, so only one question is on screen at a time.
            break;

        }

    }

    /**
     * Get all Values from Database..
     */
    private List<FormQuestionDbModel> getAllDataFromDatabase() {
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        HHRegistrationFormTable hhRegistrationFormTable = new HHRegistrationFormTable(myDataBase);
        List<FormQuestionDbModel> allDataFromDatabase = new ArrayList<>();
        try {
            allDataFromDatabase.addAll(hhRegistrationFormTable.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strSiteId, strVillageId, appSession.getUserLanguageId(), hhId));

        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int i = 0; i < allDataFromDatabase.size(); i++) {


            if (allDataFromDatabase.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    MultifieldHhRegistionTable multifieldRegisterationTableHorizon = new MultifieldHhRegistionTable(myDataBase);
                    List<FormQuestionDbModel> list = new ArrayList<>();
                    // Passes false here, while checkValueOfInsertions passes true for the same
                    // lookup.
                    list.addAll(multifieldRegisterationTableHorizon.getAllQuestionAnswerList(appSession.getUserId(), allDataFromDatabase.get(i).questionId, strProjectId, strSiteId, strVillageId, appSession.getUserLanguageId(), false));

                    List<String> stringList = new ArrayList<>();
                    String temp = "";
                    for (int j = 0; j < list.size(); j++) {
                        stringList.add(list.get(j).getAnswer());
                        // Null and empty sub-answers still go into the JSON array but are left out
                        // of the display text. For example, "2" and "4" give answer_view "2,4" and
                        // answer ["2","4"].
                        if (list.get(j).answer != null && !list.get(j).answer.equalsIgnoreCase("")) {
                            if (j == 0) {
                                temp = list.get(j).answer;
                            } else {
                                temp = temp + "," + list.get(j).answer;
                            }
                        }

                    }
                    allDataFromDatabase.get(i).answer_view = temp;
                    allDataFromDatabase.get(i).answer = new Gson().toJson(stringList);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            LogicModel logicModel2 = new LogicModel();
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            FieldSkipPatternTable fieldSkipPatternLogicTable = new FieldSkipPatternTable(myDataBase);
            logicModel2.field_skip_pattern = fieldSkipPatternLogicTable.getFormSkipPattern(appSession.getUserId(), allDataFromDatabase.get(i).formId, allDataFromDatabase.get(i).questionId);
            // Only the field skip pattern is attached here, with no form skip pattern.
            allDataFromDatabase.get(i).logic = logicModel2;

        }
        return allDataFromDatabase;
    }

    /**
     * Sets the fonts and the header and footer texts.
     */
    private void getIds() {


        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvQuesKey.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvQuestionTitle.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvInstruction.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvInst.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvNext.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvHouseHold.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));


        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        binding.tvProjectName.setText(appSession.getProjectTitle());
        binding.tvHouseHold.setVisibility(View.GONE);

    }


    /**
     * Method For get current form version..
     */
    private void getFormVersion() {
        try {


            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }

            ProjectFormVersionTable projectFormVersionTable = new ProjectFormVersionTable(myDataBase);
            String data = projectFormVersionTable.getFormVersion(appSession.getUserId(), strProjectId);
            // The version stored in preferences under the project id is compared with the table
            // version. An equal value gives plain footer text.
            if (CommonUtils.getPreferencesString(mContext, strProjectId).equalsIgnoreCase(data)) {

                binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "2131689661" + data + "2131689782");
            } else {
                String firstName = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "2131689661" + data + "2131690040";
                Spannable spannable = new SpannableString(firstName);
                // The text is split on single spaces. Only a token equal to "(UPDATE)" (any case)
                // gets coloured. The red span covers the first place the inner word occurs
                // anywhere in the string.
                String[] split = firstName.split(" ");
                for (int j = 0; j < split.length; j++) {
                    if (split[j].equalsIgnoreCase("(UPDATE)")) {
                        String[] split1 = split[j].split("\\(");
                        String s = split1[1];
                        String[] split2 = s.split("\\)");
                        spannable.setSpan(new ForegroundColorSpan(Color.RED), firstName.indexOf(split2[0]), firstName.indexOf(split2[0]) + split2[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }

                binding.llFooter.tvLogin.setText(spannable);
            }
        } catch (Exception e) {
            // Any failure is only printed, and the footer keeps the text set in getIds.
            e.printStackTrace();
        }


    }


    /**
     * For convert cdi answer to app accepted answer....answer key to options/answer key on moving during screen..
     * like (for male and female  in cdi male=1 female=2, suppose you have 1 so on screen it will show male)
     *
     * @param answerKey      - all answer key likemale,female
     * @param questionType   - like boolean
     * @param modelArrayList - list of model ..like yes...no..
     */
    private List<String> getFormattedAnswerKey(String answerKey, List<OptionsModel> modelArrayList, String questionType) {
        List<String> strAnsFormattedList = new ArrayList<>();
        switch (questionType.toLowerCase()) {
            case "multiple":
            case "checkbox":
            case "radio": {
                // A non-empty choice answer holds several values separated by "§". Keys are
                // returned in answer order, and one value matching several options adds every one
                // of their keys. For example, "1§2" with options value 1 = male and value 2 =
                // female gives [male, female].
                if (answerKey.length() > 0) {
                    String[] strAnswerArray = answerKey.split("§");

                    for (int i = 0; i < strAnswerArray.length; i++) {
                        for (int j = 0; j < modelArrayList.size(); j++) {
                            if (strAnswerArray[i].trim().equalsIgnoreCase(modelArrayList.get(j).value.trim())) {
                                strAnsFormattedList.add(modelArrayList.get(j).key);
                            }
                        }
                    }
                    break;
                }

                // an empty answer is matched as a whole
                String[] strAnswerArray = {answerKey};

                for (int i = 0; i < strAnswerArray.length; i++) {
                    for (int j = 0; j < modelArrayList.size(); j++) {
                        if (strAnswerArray[i].trim().equalsIgnoreCase(modelArrayList.get(j).value.trim())) {
                            strAnsFormattedList.add(modelArrayList.get(j).key);
                        }
                    }
                }
                break;
            }

            // Date, time and numeric types ignore answerKey and options and always return one
            // fixed placeholder string.
            case "date_and_time":
            case "dateandtime": {
                strAnsFormattedList.add("99-99-9999 99:99");
                break;
            }

            case "date": {
                strAnsFormattedList.add("99-99-9999");
                break;
            }

            case "time": {
                strAnsFormattedList.add("99:99");
                break;
            }
            case "integer":
            case "float":
            case "decimal":
            case "numericid": {
                strAnsFormattedList.add("9999999999999999");
                break;
            }

            case "boolean":
            case "dropdown":
            // Boolean, dropdown and any unknown type match the whole answer without splitting on
            // "§".
            default: {
                String[] strAnswerArray = {answerKey};

                for (int i = 0; i < strAnswerArray.length; i++) {
                    for (int j = 0; j < modelArrayList.size(); j++) {

                        if (strAnswerArray[i].trim().equalsIgnoreCase(modelArrayList.get(j).value.trim())) {
                            strAnsFormattedList.add(modelArrayList.get(j).key);
                        }
                    }
                }
            }
        }
        return strAnsFormattedList;
    }


}
