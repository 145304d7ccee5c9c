package org.bralaza.activity.household;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.AllAnswerImagesTable;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.database.household.HHCommonFormTable;
import org.bralaza.database.household.HHUserDefineHouseholdIdTable;
import org.bralaza.database.household.MultifieldHHCommonFormTable;
import org.bralaza.database.household.SyncHHCommonFormTable;
import org.bralaza.databinding.ActivityFormBinding;
import org.bralaza.location.LocationResult;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;

/**
 * Activity that collects a household's common-form answers, saves each answer as it is given, and
 * on completion copies the whole set into the sync table. It receives location results, view
 * clicks and logout-timer callbacks.
 */
public class HHCommonFormActivity extends AppCompatActivity implements LocationResult, View.OnClickListener,
        LogOutTimerUtil.LogOutListener {
    private SQLiteDatabase myDataBase;
    private Context mContext;
    private ActivityFormBinding binding;
    private AppSession appSession;
    private String strFormId, strProjectId,
            startDate, strBatchId;

    private String latitude;
    private String longitude;
    private String strHHId;
    private String strVillageId;
    private String strSiteId;
    /**
     * Position in the question list, starting at 0. It is stored with each saved answer.
     */
    private int questionPointer = 0;


    /**
     * Loads every question of this form for the current household, with its saved answer, title
     * replacements, autofill settings and skip and validation logic. The per-question lookups are
     * repeated identically in both branches; only the main query and the multifield answer format
     * differ.
     */
    private List<FormQuestionDbModel> getAllDataFromDatabase() {
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        HHCommonFormTable hhCommonFormTable = new HHCommonFormTable(myDataBase);
        List<FormQuestionDbModel> justThinkAnswerForms = new ArrayList<>();
        // The button label decides the data shape. When it reads the submit string, rows come from
        // getAllQuestionAnswerListTwo and multifield answers are flattened to comma text.
        // Otherwise rows come from getAllQuestionAnswerList and multifield answers become a JSON
        // array. Changing the label or that string resource switches the branch.
        boolean isSubmit = binding.tvNext.getText().toString().equalsIgnoreCase(getString(R.string.submit));
        try {
            if (isSubmit) {
                justThinkAnswerForms.addAll(hhCommonFormTable.getAllQuestionAnswerListTwo(appSession.getUserId(),
                        strProjectId, strSiteId, strVillageId, strFormId,
                        appSession.getUserLanguageId(), strHHId));
                for (int i = 0; i < justThinkAnswerForms.size(); i++) {
                    if (justThinkAnswerForms.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            MultifieldHHCommonFormTable multifieldHHCommonFormTable = new MultifieldHHCommonFormTable
                                    (myDataBase);
                            List<FormQuestionDbModel> multifieldAnswerForms = multifieldHHCommonFormTable.getAllQuestionAnswerList
                                    (appSession.getUserId(), justThinkAnswerForms.get(i).questionId, strProjectId, strSiteId, strVillageId, strFormId,
                                            appSession.getUserLanguageId(), strHHId);
                            // Join the non-empty sub-answers with commas
                            String joinedAnswers = "";
                            // Sub-answers "3", null and "7" give "3,7". A null or empty sub-answer
                            // adds nothing.
                            for (int j = 0; j < multifieldAnswerForms.size(); j++) {
                                String subAnswer = multifieldAnswerForms.get(j).answer;
                                if (subAnswer != null && !subAnswer.equalsIgnoreCase("")) {
                                    if (j == 0) {
                                        joinedAnswers = subAnswer;
                                    } else {
                                        joinedAnswers = joinedAnswers + "," + subAnswer;
                                    }
                                }
                            }
                            justThinkAnswerForms.get(i).answer = joinedAnswers;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Each table helper is built on a handle that is reopened first if it was
                    // closed, so every lookup runs on an open connection.
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                    justThinkAnswerForms.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(
                            appSession.getUserId(), strFormId,
                            justThinkAnswerForms.get(i).questionId));
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                    justThinkAnswerForms.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(
                            appSession.getUserId(),
                            strFormId, justThinkAnswerForms.get(i).questionId));
                    LogicModel logicModel = new LogicModel();
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(),
                            strFormId, justThinkAnswerForms.get(i).questionId);
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ValidationConditionTable validationConditionTable = new
                            ValidationConditionTable(myDataBase);
                    logicModel.validation_conditions =
                            validationConditionTable.getValidationCondition(appSession.getUserId(),
                                    strFormId, justThinkAnswerForms.get(i).questionId);
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(),
                            strFormId, justThinkAnswerForms.get(i).questionId);
                    justThinkAnswerForms.get(i).logic = logicModel;
                }
            } else {
                justThinkAnswerForms.addAll(hhCommonFormTable.getAllQuestionAnswerList(appSession.getUserId(),
                        strProjectId, strSiteId, strVillageId, strFormId,
                        appSession.getUserLanguageId(), strHHId));
                for (int i = 0; i < justThinkAnswerForms.size(); i++) {
                    if (justThinkAnswerForms.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            MultifieldHHCommonFormTable multifieldHHCommonFormTable = new MultifieldHHCommonFormTable
                                    (myDataBase);
                            List<FormQuestionDbModel> multifieldAnswerForms = multifieldHHCommonFormTable.getAllQuestionAnswerList
                                    (appSession.getUserId(), justThinkAnswerForms.get(i).questionId, strProjectId, strSiteId, strVillageId, strFormId,
                                            appSession.getUserLanguageId(), strHHId);
                            List<String> answerSavedModels = new ArrayList<>();
                            for (int j = 0; j < multifieldAnswerForms.size(); j++) {
                                answerSavedModels.add(multifieldAnswerForms.get(j).getAnswer());
                            }
                            Gson gson = new Gson();
                            // Each sub-answer becomes one element in its stored form, so two rows
                            // give a two-element JSON array. This is the format setOfflineData
                            // parses from a MultipleFields answer.
                            String result = gson.toJson(answerSavedModels);
                            justThinkAnswerForms.get(i).answer = result;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                    justThinkAnswerForms.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(
                            appSession.getUserId(), strFormId,
                            justThinkAnswerForms.get(i).questionId));
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                    justThinkAnswerForms.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(
                            appSession.getUserId(),
                            strFormId, justThinkAnswerForms.get(i).questionId));
                    LogicModel logicModel = new LogicModel();
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(),
                            strFormId, justThinkAnswerForms.get(i).questionId);
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ValidationConditionTable validationConditionTable = new
                            ValidationConditionTable(myDataBase);
                    logicModel.validation_conditions =
                            validationConditionTable.getValidationCondition(appSession.getUserId(),
                                    strFormId, justThinkAnswerForms.get(i).questionId);
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(),
                            strFormId, justThinkAnswerForms.get(i).questionId);
                    justThinkAnswerForms.get(i).logic = logicModel;
                }
            }
        } catch (Exception e) {
            // Any other failure returns the questions filled so far instead of throwing, so
            // callers may get a partial or empty list.
            e.printStackTrace();
        }
        return justThinkAnswerForms;
    }

    /**
     * Turns an answer's text into the option keys it selects. An answer matching no option gives
     * an empty list.
     */
    private List<String> getFormattedAnswerKey(String answer, List<OptionsModel> optionArrayList, String question_type) {
        String[] parts;
        List<String> key = new ArrayList<>();
        switch (question_type.toLowerCase()) {
            case "multiple":
            case "checkbox":
            case "radio":
                if (answer.length() > 0) {
                    // "§" separates several selections. With options (1, "Yes") and (2, "No"),
                    // "Yes § No" gives ["1", "2"] because parts are trimmed and compared without
                    // case. Keys follow the order of the parts, and a value shared by two options
                    // adds both keys.
                    parts = answer.split("§");
                    for (int i = 0; i < parts.length; i++) {
                        for (int j = 0; j < optionArrayList.size(); j++) {
                            if (parts[i].trim().equalsIgnoreCase(optionArrayList.get(j).value.trim())) {
                                key.add(optionArrayList.get(j).key);
                            }
                        }
                    }
                } else {
                    // An empty answer is matched as a single value
                    parts = new String[]{answer};
                    for (int i = 0; i < parts.length; i++) {
                        for (int j = 0; j < optionArrayList.size(); j++) {
                            // Null answers and null option values are skipped rather than
                            // compared.
                            if (parts[i] != null && optionArrayList.get(j).value != null
                                    && parts[i].trim().equalsIgnoreCase(optionArrayList.get(j).value.trim())) {
                                key.add(optionArrayList.get(j).key);
                            }
                        }
                    }
                }
                break;
            case "dropdown":
                parts = new String[]{answer};
                for (int i = 0; i < parts.length; i++) {
                    for (int j = 0; j < optionArrayList.size(); j++) {
                        if (parts[i] != null && optionArrayList.get(j).value != null
                                && parts[i].trim().equalsIgnoreCase(optionArrayList.get(j).value.trim())) {
                            key.add(optionArrayList.get(j).key);
                        }
                    }
                }
                break;
            case "date":
                // Date, time and numeric types ignore the answer and return a fixed mask as the
                // only key.
                key.add("99-99-9999");
                break;
            case "time":
                key.add("99:99");
                break;
            case "date_and_time":
                key.add("99-99-9999 99:99");
                break;
            case "dateandtime":
                key.add("99-99-9999 99:99");
                break;
            case "integer":
                key.add("9999999999999999");
                break;
            case "numericid":
                key.add("9999999999999999");
                break;
            case "float":
                key.add("9999999999999999");
                break;
            case "decimal":
                key.add("9999999999999999");
                break;
            case "boolean":
                parts = new String[]{answer};
                for (int i = 0; i < parts.length; i++) {
                    for (int j = 0; j < optionArrayList.size(); j++) {
                        if (parts[i] != null && optionArrayList.get(j).value != null
                                && parts[i].trim().equalsIgnoreCase(optionArrayList.get(j).value.trim())) {
                            key.add(optionArrayList.get(j).key);
                        }
                    }
                }
                break;
            default:
                parts = new String[]{answer};
                for (int i = 0; i < parts.length; i++) {
                    for (int j = 0; j < optionArrayList.size(); j++) {
                        // A single value is matched here, with the same trimming and case rules as
                        // above.
                        if (parts[i].trim().equalsIgnoreCase(optionArrayList.get(j).value.trim())) {
                            key.add(optionArrayList.get(j).key);
                        }
                    }
                }
                break;
        }
        return key;
    }

    private void getIds() {
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llHeader.tvPartiallySubmit.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvQuesKey.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvQuestionTitle.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvInstruction.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvNext.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvInst.setTypeface(CommonUtils.setFontText(mContext));
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        binding.llHeader.tvPartiallySubmit.setVisibility(View.VISIBLE);
        // A readable handle is enough here because this method only reads.
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
        }
        HHUserDefineHouseholdIdTable householdIdTable = new HHUserDefineHouseholdIdTable(myDataBase);
        // The header shows the user-defined household ID looked up by user, village and household,
        // so getIntentValues must have run first.
        binding.tvProjectName.setText("HHID: " + householdIdTable.getUserDefineID(appSession.getUserId(), strVillageId, strHHId));
    }

    private void getIntentValues() {
        if (getIntent() != null) {
            // A missing extra leaves its field null. These ids feed every later query and insert.
            strFormId = getIntent().getStringExtra("form_id");
            strProjectId = getIntent().getStringExtra("project_id");
            strSiteId = getIntent().getStringExtra("hh_site_id");
            strVillageId = getIntent().getStringExtra("hh_village_id");
            strHHId = getIntent().getStringExtra("hh_id");
        }
    }

    private void saveValueOfAnswerInDatabase(String answer_text, String question_id, String answer_key,
                                             String user_comment) {

        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        HHCommonFormTable hhCommonFormTable = new HHCommonFormTable(myDataBase);
        String is_answered;
        // is_answered is "1" only when the key holds a non-whitespace character. A blank key
        // stores the answer text as unanswered.
        if (answer_key.trim().length() != 0) {
            is_answered = "1";
        } else {
            is_answered = "0";
        }
        // questionPointer is saved with every answer as the current position, and startDate is
        // passed as it stands.
        hhCommonFormTable.submitAnswerByQuestion(question_id, answer_text, answer_key, is_answered, user_comment, strFormId,
                appSession.getUserLanguageId(), 0, questionPointer, strHHId, startDate);
    }

    private void setHeader() {
        // The intent's form name is used when present; otherwise the generic form title is shown.
        if (getIntent().getStringExtra("form_name") != null) {
            binding.llHeader.tvHeader.setText(getIntent().getStringExtra("form_name"));
        } else {
            binding.llHeader.tvHeader.setText(getString(R.string.form));
        }
        binding.llProj.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_green));
        binding.tvId.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        binding.tvProjectName.setTextColor(ContextCompat.getColor(mContext, R.color.white));

    }

    private void setListeners() {
        binding.llHeader.tvPartiallySubmit.setOnClickListener(this);
        binding.tvQuestionTitle.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);
        binding.llHeader.ivBack.setOnClickListener(this);
        binding.tvBackQuestion.setOnClickListener(this);
        binding.ivAddMore.setOnClickListener(this);
        binding.ivSubMore.setOnClickListener(this);
        binding.ivView.setOnClickListener(this);
    }

    private void setOfflineData(List<FormQuestionDbModel> answerFormArrayList) {
        List<AnswerFormData> answerFormData = new ArrayList<>();

        // An empty list still writes a sync row with no answers and still resets the working
        // answers.
        if (answerFormArrayList.size() > 0) {
            for (int i = 0; i < answerFormArrayList.size(); i++) {
                AnswerFormData questionAnswerModel = new AnswerFormData();
                questionAnswerModel.question_id = answerFormArrayList.get(i).questionId;
                questionAnswerModel.question_answer = answerFormArrayList.get(i).answer != null ?
                        answerFormArrayList.get(i).answer : "";
                questionAnswerModel.question_key = answerFormArrayList.get(i).questionKey;
                questionAnswerModel.question_title = answerFormArrayList.get(i).questionTitle;
                questionAnswerModel.question_type = answerFormArrayList.get(i).questionType;
                if (answerFormArrayList.get(i).questionType.equalsIgnoreCase("image") ||
                        answerFormArrayList.get(i).questionType.equalsIgnoreCase("audio")
                        || answerFormArrayList.get(i).questionType.equalsIgnoreCase("signature")) {
                    try {
                        questionAnswerModel.question_answer = answerFormArrayList.get(i).answer;
                        // Only non-empty paths are recorded in AllAnswerImagesTable. Unlike the
                        // other branches, a null answer stays null here instead of becoming "".
                        if (questionAnswerModel.question_answer != null && !questionAnswerModel.question_answer.equalsIgnoreCase("")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllAnswerImagesTable allAnswerImagesTable = new AllAnswerImagesTable(myDataBase);
                            allAnswerImagesTable.insertToTable(appSession.getUserId(), strProjectId, strVillageId, strHHId, strFormId, answerFormArrayList.get(i).questionId,
                                    answerFormArrayList.get(i).answer, null, null);
                        }
                    } catch (Exception e) {
                        // For image, audio and signature answers, a failure while recording the
                        // file clears the answer. For video and file below, the answer is kept.
                        questionAnswerModel.question_answer = "";
                        e.printStackTrace();
                    }
                } else if (answerFormArrayList.get(i).questionType.equalsIgnoreCase("video") ||
                        answerFormArrayList.get(i).questionType.equalsIgnoreCase("file")) {
                    try {
                        questionAnswerModel.question_answer = answerFormArrayList.get(i).answer;
                        if (questionAnswerModel.question_answer != null && !questionAnswerModel.question_answer.equalsIgnoreCase("")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllAnswerImagesTable allAnswerImagesTable = new AllAnswerImagesTable(myDataBase);
                            allAnswerImagesTable.insertToTable(appSession.getUserId(), strProjectId, strVillageId, strHHId, strFormId, answerFormArrayList.get(i).questionId,
                                    answerFormArrayList.get(i).answer, null, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (answerFormArrayList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    MultifieldHHCommonFormTable multifieldHHCommonFormTable = new MultifieldHHCommonFormTable
                            (myDataBase);
                    List<AnswerForm> answerFormArrayList1 = multifieldHHCommonFormTable.getAllAnswer(appSession.getUserId(),
                            strProjectId, strSiteId, strVillageId, strFormId, strHHId, answerFormArrayList.get(i).questionId);
                    if (answerFormArrayList1 != null) {
                        for (AnswerForm questionAnswerFormModel :
                                answerFormArrayList1) {
                            questionAnswerModel.multifield_answer.add(questionAnswerFormModel);
                        }
                        Gson gson1 = new Gson();
                        // question_answer is serialized here, before the entries parsed from the
                        // stored answer are appended below. It therefore holds only the rows read
                        // from the multifield table, while multifield_answer ends up holding both
                        // sets.
                        questionAnswerModel.question_answer = gson1.toJsonTree(questionAnswerModel.multifield_answer).toString();
                    }

                    try {
                        Gson gson2 = new Gson();
                        // The stored answer is read as a JSON array of strings, the shape the
                        // non-submit branch of getAllDataFromDatabase builds. Each string is
                        // parsed as a JSON object carrying question_id, question_key,
                        // question_title, question_type and question_answer. A missing field or
                        // non-JSON text ends in the catch below, and entries already added stay in
                        // the list.
                        ArrayList<String> multipleFieldAnswerModels =
                                gson2.fromJson(answerFormArrayList.get(i).answer, ArrayList.class);
                        if (multipleFieldAnswerModels != null) {
                            for (int j = 0; j < multipleFieldAnswerModels.size(); j++) {
                                String dataPoints = multipleFieldAnswerModels.get(j);
                                Gson gson3 = new Gson();
                                JsonObject citizenDemoGraphicModel =
                                        gson3.fromJson(dataPoints, JsonObject.class);
                                AnswerForm questionAnswerFormModel = new AnswerForm();
                                questionAnswerFormModel.question_id = citizenDemoGraphicModel.get("question_id").getAsString();
                                questionAnswerFormModel.question_key = citizenDemoGraphicModel.get("question_key").getAsString();
                                questionAnswerFormModel.question_title = citizenDemoGraphicModel.get("question_title").getAsString();
                                questionAnswerFormModel.question_type = citizenDemoGraphicModel.get("question_type").getAsString();

                                // Media sub-answers are read inside their own try. A missing or
                                // non-string question_answer then affects only that field, not the
                                // whole list.
                                if (questionAnswerFormModel.question_type.equalsIgnoreCase("image")
                                        || questionAnswerFormModel.question_type.equalsIgnoreCase("audio") ||
                                        questionAnswerFormModel.question_type.equalsIgnoreCase("signature")) {
                                    try {

                                        questionAnswerFormModel.question_answer = citizenDemoGraphicModel.get("question_answer").getAsString();
                                    } catch (Exception e) {
                                        questionAnswerFormModel.question_answer = "";
                                        e.printStackTrace();
                                    }
                                } else if (questionAnswerFormModel.question_type.equalsIgnoreCase("video") ||
                                        questionAnswerFormModel.question_type.equalsIgnoreCase("file")) {
                                    try {
                                        questionAnswerFormModel.question_answer = citizenDemoGraphicModel.get("question_answer").getAsString();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    questionAnswerFormModel.question_answer = citizenDemoGraphicModel.get("question_answer").getAsString();
                                }
                                questionAnswerModel.multifield_answer.add(questionAnswerFormModel);
                            }
                        }
                        Log.e("Data", answerFormArrayList.get(i).answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    questionAnswerModel.question_answer = answerFormArrayList.get(i).answer != null ?
                            answerFormArrayList.get(i).answer : "";
                }
                answerFormData.add(questionAnswerModel);
            }
        }

        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        SyncHHCommonFormTable syncHHCommonFormTable = new SyncHHCommonFormTable(myDataBase);
        // The completed snapshot is written to the sync table before the working answers are reset
        // below. Both timestamp arguments come from separate calls and can differ slightly.
        syncHHCommonFormTable.insertToTable(answerFormData, appSession.getUserId(), strProjectId, appSession.getRoleId(),
                strFormId, strHHId, SomaarthUtils.getCTimeStamp(), "completed", 0,
                strBatchId, latitude, longitude, strSiteId, strVillageId, startDate, SomaarthUtils.getCTimeStamp());
        updateFormList("1");

        // The reset runs only after the sync insert and the form list update. If it fails, the
        // failure is logged and the screen still shows the saved message and closes.
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            HHCommonFormTable hhCommonFormTable = new HHCommonFormTable(myDataBase);
            hhCommonFormTable.getResetAnswer(appSession.getUserId(), strFormId,
                    strHHId, appSession.getUserLanguageId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
        finish();
    }

}
