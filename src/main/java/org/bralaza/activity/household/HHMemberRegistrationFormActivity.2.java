package org.bralaza.activity.household;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.d_2;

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
import org.bralaza.database.household.HHMemberRegistrationTable;
import org.bralaza.database.household.HHMemberViewDetailsTable;
import org.bralaza.database.household.MultiFieldMemberRegistrationTable;
import org.bralaza.database.household.SyncHHMemberRegistrationTable;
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
 * The activity that collects one household member's answers for a registration form, keeps them in
 * local tables while the form is filled, and on completion stores them for sync and for the member
 * details view.
 */
public class HHMemberRegistrationFormActivity extends d_2 implements LocationResult, View.OnClickListener,
        LogOutTimerUtil.LogOutListener {
    private String strProjectId, strSiteId, strVillageId, strHHId, strFormId, individualId;
    private String startDate;
    private String strBatchId;
    private String latitude;
    private String longitude;
    /**
     * Passed with each saved answer as the current question position.
     */
    private int questionPointer = 0;
    private SQLiteDatabase myDataBase;
    private AppSession appSession;
    private Context mContext;
    private ActivityFormBinding binding;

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
        binding.tvProjectName.setText(appSession.getProjectTitle());
        // setListeners hides this same view, so it stays visible only if this method runs after
        // setListeners.
        binding.llHeader.tvPartiallySubmit.setVisibility(View.VISIBLE);
        binding.tvId.setText("HHID: " + strHHId + "\n" + "SID: " + strSiteId);
    }

    // Getting Intent Values Form Activity
    private void getIntentValues() {
        // Without an intent every id stays null, and the header shows "null" for them.
        if (getIntent() != null) {
            strProjectId = getIntent().getStringExtra("project_id");
            strSiteId = getIntent().getStringExtra("hh_site_id");
            strVillageId = getIntent().getStringExtra("hh_village_id");
            strHHId = getIntent().getStringExtra("hh_id");
            // myDataBase must already be assigned before this runs, since isOpen is called on it.
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            List<String> formIdList = new HHMemberRegistrationTable(myDataBase).getAllFormId(strProjectId, "-1", "-1", appSession.getUserId());
            // Only the first form id is used. With none found, "-1" is kept and later queries run
            // with it.
            if (formIdList != null && formIdList.size() > 0) {
                strFormId = formIdList.get(0);
            } else {
                strFormId = "-1";
            }
        }
    }

    // This Method used for set header Views
    private void setHeader() {
        // Falls back to the generic form title when no form name is passed.
        if (getIntent().getStringExtra("form_name") != null) {
            binding.llHeader.tvHeader.setText(getIntent().getStringExtra("form_name"));
        } else {
            binding.llHeader.tvHeader.setText(getString(R.string.form));
        }
        binding.llProj.setBackgroundColor(androidx.core.content.a.d(mContext, R.color.light_green));
        binding.tvId.setTextColor(androidx.core.content.a.d(mContext, R.color.white));
        binding.tvProjectName.setTextColor(androidx.core.content.a.d(mContext, R.color.white));
    }

    // Setting Listeners on Views
    private void setListeners() {
        binding.llHeader.tvPartiallySubmit.setVisibility(View.GONE);
        binding.llHeader.tvPartiallySubmit.setOnClickListener(this);
        binding.tvQuestionTitle.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);
        binding.llHeader.ivBack.setOnClickListener(this);
        binding.tvBackQuestion.setOnClickListener(this);
        binding.ivAddMore.setOnClickListener(this);
        binding.ivSubMore.setOnClickListener(this);
        binding.ivView.setOnClickListener(this);
    }

    // Loads all questions of the form with their answers, title replacements, autofill settings and logic
    private List<FormQuestionDbModel> getAllDataFromDatabase() {
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        HHMemberRegistrationTable registrationTable = new HHMemberRegistrationTable(myDataBase);
        List<FormQuestionDbModel> formAllQuestionAnswerList = new ArrayList<>();
        // The query depends on the next button's label. When it reads the submit string, in any
        // case, multi-field answers are joined into text. Otherwise every row is kept as a list.
        if (binding.tvNext.getText().toString().equalsIgnoreCase(getString(R.string.submit))) {
            try {
                formAllQuestionAnswerList.addAll(registrationTable.getAllQuestionAnswerListTwo(appSession.getUserId(), strProjectId, strSiteId, strVillageId, strFormId, appSession.getUserLanguageId(), strHHId, individualId));
                for (int i = 0; i < formAllQuestionAnswerList.size(); i++) {
                    if (formAllQuestionAnswerList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        try {
                            // Each table object gets a handle checked just before it is built, so
                            // a connection closed in the meantime is replaced rather than passed
                            // on.
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            List<FormQuestionDbModel> formAllQuestionAnswerList1 = new MultiFieldMemberRegistrationTable(myDataBase).getAllQuestionAnswerList(appSession.getUserId(), formAllQuestionAnswerList.get(i).questionId, strProjectId, strSiteId, strVillageId, strFormId, appSession.getUserLanguageId(), individualId, strHHId);
                            String answer = "";
                            // Only non-empty row answers are joined, separated by commas. Example:
                            // rows "a", "", "b" give "a,b".
                            for (int j = 0; j < formAllQuestionAnswerList1.size(); j++) {
                                if (formAllQuestionAnswerList1.get(j).answer != null && !formAllQuestionAnswerList1.get(j).answer.equalsIgnoreCase("")) {
                                    if (j == 0) {
                                        answer = formAllQuestionAnswerList1.get(j).answer;
                                    } else {
                                        answer = answer + "," + formAllQuestionAnswerList1.get(j).answer;
                                    }
                                }
                            }
                            formAllQuestionAnswerList.get(i).answer = answer;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                    formAllQuestionAnswerList.get(i).replacement_setting_data.addAll(titleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, formAllQuestionAnswerList.get(i).questionId));
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                    formAllQuestionAnswerList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, formAllQuestionAnswerList.get(i).questionId));
                    LogicModel logicModel = new LogicModel();
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    logicModel.form_skip_pattern = new FormSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), strFormId, formAllQuestionAnswerList.get(i).questionId);
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    logicModel.validation_conditions = new ValidationConditionTable(myDataBase).getValidationCondition(appSession.getUserId(), strFormId, formAllQuestionAnswerList.get(i).questionId);
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    logicModel.field_skip_pattern = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), strFormId, formAllQuestionAnswerList.get(i).questionId);
                    formAllQuestionAnswerList.get(i).logic = logicModel;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                formAllQuestionAnswerList.addAll(registrationTable.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strSiteId, strVillageId, strFormId, appSession.getUserLanguageId(), strHHId, individualId));
                for (int i = 0; i < formAllQuestionAnswerList.size(); i++) {
                    if (formAllQuestionAnswerList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            List<FormQuestionDbModel> formAllQuestionAnswerList1 = new MultiFieldMemberRegistrationTable(myDataBase).getAllQuestionAnswerList(appSession.getUserId(), formAllQuestionAnswerList.get(i).questionId, strProjectId, strSiteId, strVillageId, strFormId, appSession.getUserLanguageId(), individualId, strHHId);
                            // Every row answer is kept, null or empty included, so positions match
                            // the rows. setOfflineData later parses this field back as a list.
                            List<String> getAllAnswer = new ArrayList<>();
                            for (int j = 0; j < formAllQuestionAnswerList1.size(); j++) {
                                getAllAnswer.add(formAllQuestionAnswerList1.get(j).getAnswer());
                            }
                            formAllQuestionAnswerList.get(i).answer = new Gson().t(getAllAnswer);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                    formAllQuestionAnswerList.get(i).replacement_setting_data.addAll(titleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, formAllQuestionAnswerList.get(i).questionId));
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                    formAllQuestionAnswerList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, formAllQuestionAnswerList.get(i).questionId));
                    LogicModel logicModel = new LogicModel();
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    logicModel.form_skip_pattern = new FormSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), strFormId, formAllQuestionAnswerList.get(i).questionId);
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    logicModel.validation_conditions = new ValidationConditionTable(myDataBase).getValidationCondition(appSession.getUserId(), strFormId, formAllQuestionAnswerList.get(i).questionId);
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    logicModel.field_skip_pattern = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), strFormId, formAllQuestionAnswerList.get(i).questionId);
                    formAllQuestionAnswerList.get(i).logic = logicModel;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return formAllQuestionAnswerList;
    }

    // Maps an answer to the keys of its matching options, or to a placeholder mask for date, time and number types
    private List<String> getFormattedAnswerKey(final String answer, final List<OptionsModel> optionsModels, String questionType) {
        String replaceString;
        String[] splitString;
        List<String> result = new ArrayList<>();
        switch (questionType.toLowerCase()) {
            case "multiple":
            case "checkbox":
            case "radio":
                // Only a non-empty answer breaks out here, and answer must not be null since
                // length() is called on it.
                if (answer.length() > 0) {
                    // Parts of a multi-select answer are separated by U+00A7. Each part is trimmed
                    // and compared to option values ignoring case, and every matching option adds
                    // its key, so duplicate option values give duplicate keys. Example: "Yes§No"
                    // with options 1=Yes and 2=No gives ["1", "2"].
                    splitString = answer.split("\u00a7");
                    for (int i = 0; i < splitString.length; i++) {
                        for (int j = 0; j < optionsModels.size(); j++) {
                            if (splitString[i].trim().equalsIgnoreCase(optionsModels.get(j).value.trim())) {
                                result.add(optionsModels.get(j).key);
                            }
                        }
                    }
                    break;
                }
                // An empty answer is matched as a single value, like dropdown and boolean answers
            case "boolean":
            case "dropdown":
                splitString = new String[]{answer};
                for (int i = 0; i < splitString.length; i++) {
                    for (int j = 0; j < optionsModels.size(); j++) {
                        if (splitString[i] != null && optionsModels.get(j).value != null
                                && splitString[i].trim().equalsIgnoreCase(optionsModels.get(j).value.trim())) {
                            result.add(optionsModels.get(j).key);
                        }
                    }
                }
                break;
            // Date, time and number types ignore the answer and the options and return one fixed
            // mask.
            case "date":
                replaceString = "99-99-9999";
                result.add(replaceString);
                break;
            case "time":
                replaceString = "99:99";
                result.add(replaceString);
                break;
            case "dateandtime":
            case "date_and_time":
                replaceString = "99-99-9999 99:99";
                result.add(replaceString);
                break;
            case "decimal":
            case "float":
            case "numericid":
            case "integer":
                replaceString = "9999999999999999";
                result.add(replaceString);
                break;
            default:
                // Any other type is matched as a single value like dropdown, but without the null
                // checks, so the answer and every option value must be non-null.
                splitString = new String[]{answer};
                for (int i = 0; i < splitString.length; i++) {
                    for (int j = 0; j < optionsModels.size(); j++) {
                        if (splitString[i].trim().equalsIgnoreCase(optionsModels.get(j).value.trim())) {
                            result.add(optionsModels.get(j).key);
                        }
                    }
                }
                break;
        }
        return result;
    }

    // Saves single question answer in database
    private void saveValueOfAnswerInDatabase(String question_key, String question_id, String value, String question_type) {
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        // The status is "1" when the value has any non-blank character and "0" otherwise, so "  "
        // gives "0". The value must not be null.
        new HHMemberRegistrationTable(myDataBase).submitAnswerByQuestion(question_id, question_key, value, "" + ((value.trim().length() == 0) ? "0" : "1"), question_type, strFormId, appSession.getUserLanguageId(), 0, questionPointer, strHHId, individualId, startDate);
    }

    // Converts the answers into answer rows, stores them for sync and in the member details,
    // resets the form answers and finishes.
    private void setOfflineData(List<FormQuestionDbModel> dbModels) {
        List<AnswerFormData> answerData = new ArrayList<>();
        // With no questions nothing is built, but an empty answer set is still saved and the
        // activity finishes.
        if (dbModels.size() > 0) {
            for (int i = 0; i < dbModels.size(); i++) {
                AnswerFormData formData = new AnswerFormData();
                formData.question_id = dbModels.get(i).questionId;
                formData.question_answer = dbModels.get(i).answer != null ? dbModels.get(i).answer : "";
                formData.question_key = dbModels.get(i).questionKey;
                formData.question_title = dbModels.get(i).questionTitle;
                formData.question_type = dbModels.get(i).questionType;
                if (dbModels.get(i).questionType.equalsIgnoreCase("image") ||
                        dbModels.get(i).questionType.equalsIgnoreCase("audio") ||
                        dbModels.get(i).questionType.equalsIgnoreCase("signature")) {
                    try {
                        // Media answers are copied as they are and may be null, unlike the other
                        // types. Non-empty ones are also recorded in AllAnswerImagesTable.
                        formData.question_answer = dbModels.get(i).answer;
                        if (dbModels.get(i).answer != null && !dbModels.get(i).answer.equalsIgnoreCase("")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            new AllAnswerImagesTable(myDataBase).insertToTable(appSession.getUserId(), strProjectId, strVillageId, strHHId, strFormId, dbModels.get(i).questionId, dbModels.get(i).answer, null, null);
                        }
                    } catch (Exception e) {
                        // For image, audio and signature a failure clears the answer. For video
                        // and file the answer is kept.
                        formData.question_answer = "";
                        e.printStackTrace();
                    }
                } else if (dbModels.get(i).questionType.equalsIgnoreCase("video") || dbModels.get(i).questionType.equalsIgnoreCase("file")) {
                    try {
                        formData.question_answer = dbModels.get(i).answer;
                        if (dbModels.get(i).answer != null && !dbModels.get(i).answer.equalsIgnoreCase("")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            new AllAnswerImagesTable(myDataBase).insertToTable(appSession.getUserId(), strProjectId, strVillageId, strHHId, strFormId, dbModels.get(i).questionId, dbModels.get(i).answer, null, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (dbModels.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    List<AnswerForm> answerForms = new MultiFieldMemberRegistrationTable(myDataBase).getAllAnswer(appSession.getUserId(), strProjectId, strSiteId, strVillageId, strFormId, individualId, dbModels.get(i).questionId, strHHId);
                    if (answerForms != null) {
                        for (AnswerForm item : answerForms) {
                            formData.multifield_answer.add(item);
                        }
                        // question_answer is built only from the stored multi-field rows. Items
                        // parsed below are added to multifield_answer but not to question_answer.
                        String answerStr = new Gson().z(formData.multifield_answer).toString();
                        formData.question_answer = answerStr;
                    }
                    try {
                        // This reads the list form written by getAllDataFromDatabase outside the
                        // submit state. Any failure stops the remaining items, and items already
                        // added stay.
                        List<String> answerListStringList = new Gson().k(dbModels.get(i).answer, ArrayList.class);
                        if (answerListStringList != null) {
                            for (int j = 0; j < answerListStringList.size(); j++) {
                                String answerJson = answerListStringList.get(j);
                                JsonObject answer = new Gson().k(answerJson, JsonObject.class);
                                AnswerForm answerFormData = new AnswerForm();
                                answerFormData.question_id = answer.y("question_id").m();
                                answerFormData.question_key = answer.y("question_key").m();
                                answerFormData.question_title = answer.y("question_title").m();
                                answerFormData.question_type = answer.y("question_type").m();
                                // Nested media answers are read the same way as top-level ones:
                                // image, audio and signature become empty on failure, while video
                                // and file keep what was set.
                                if (answerFormData.question_type.equalsIgnoreCase("image") ||
                                        answerFormData.question_type.equalsIgnoreCase("audio") ||
                                        answerFormData.question_type.equalsIgnoreCase("signature")) {
                                    try {
                                        answerFormData.question_answer = answer.y("question_answer").m();
                                    } catch (Exception e) {
                                        answerFormData.question_answer = "";
                                        e.printStackTrace();
                                    }
                                } else if (answerFormData.question_type.equalsIgnoreCase("video") || answerFormData.question_type.equalsIgnoreCase("file")) {
                                    try {
                                        answerFormData.question_answer = answer.y("question_answer").m();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    answerFormData.question_answer = answer.y("question_answer").m();
                                }
                                formData.multifield_answer.add(answerFormData);
                            }
                        }
                        Log.e("Data", dbModels.get(i).answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Non-media, non-multi-field answers default to an empty string when null.
                    formData.question_answer = dbModels.get(i).answer != null ? dbModels.get(i).answer : "";
                }
                answerData.add(formData);
            }
        }
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        // The sync row is saved with status "completed", and both time fields come from
        // SomaarthUtils.getCTimeStamp().
        new SyncHHMemberRegistrationTable(myDataBase).insertToTable(answerData, appSession.getUserId(), strProjectId, appSession.getRoleId(), strFormId, individualId, SomaarthUtils.getCTimeStamp(), "completed", 0, strBatchId, latitude, longitude, strSiteId, strVillageId, startDate, SomaarthUtils.getCTimeStamp(), strHHId);
        updateFormList(answerData);
        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        new HHMemberViewDetailsTable(mContext).insertToTable(answerData, appSession.getUserId(), "0", strHHId, strFormId, strProjectId, strSiteId, strVillageId, appSession.getRoleId(), individualId);
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            // Answers are reset only after they are copied to the sync and details tables, so
            // reversing these steps would lose them. A failed reset is only logged, and the
            // activity still finishes.
            new HHMemberRegistrationTable(myDataBase).getResetAnswer(appSession.getUserId(), strFormId, strHHId, individualId, appSession.getUserLanguageId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(mContext, R.string.your_data_has_been_saved, Toast.LENGTH_SHORT).show();
        finish();
    }
}
