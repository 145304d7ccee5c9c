package org.bralaza.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.collector.FormConfirmationActivity;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DetailScreeningQuestionAnswerTable;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.MultiFieldDetailScreeningTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.SyncDetailScreeningTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.databinding.ActivityAllQuestionWiseFormBinding;
import org.bralaza.location.LocationResult;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SkipQuestionListeners;
import org.bralaza.utils.SomaarthUtils;

/**
 * Shows every question of a detail-screening form on one screen. It saves answers to the local
 * detail-screening tables and writes a completed sync record on submit.
 */
public class DetailScreeningAllQuestionActivity extends AppCompatActivity
        implements LocationResult, View.OnClickListener, SkipQuestionListeners, LogOutTimerUtil.LogOutListener {

    private boolean isFromQC;
    private int isOffline;
    private String startDate; //created on time

    private String latitude;
    private String longitude;
    private String strStakeHolderId;
    private String strFormId;
    private String strQcType;
    private String strBatchId;
    private String strIsFrom;

    private ActivityAllQuestionWiseFormBinding binding;
    private SQLiteDatabase myDataBase;
    private Activity mContext;

    private AppSession appSession;

    private List<FormQuestionDbModel> getAllDataFromDatabase() {
        List<FormQuestionDbModel> dataList = new ArrayList<>();
        // The footer button's label picks the query. When it reads "submit", the rows come from
        // getAllQuestionAnswerListTwo, otherwise from getAllQuestionAnswerList. Both paths then
        // enrich every row the same way.
        boolean checkButtonText = binding.tvNext.getText().toString().equalsIgnoreCase(getString(R.string.submit));
        try {
            if (checkButtonText) {
                // Each table helper is built on a connection checked just before use. A close
                // between steps therefore reopens a writable handle instead of failing the next
                // query.
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                dataList.addAll(new DetailScreeningQuestionAnswerTable(myDataBase).getAllQuestionAnswerListTwo(
                        appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(),
                        appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId)
                );
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        // A failure here leaves this question's stored answer unchanged, and the
                        // loop moves on to the remaining questions.
                        try {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            List<FormQuestionDbModel> multifieldList = new MultiFieldDetailScreeningTable(mContext).getAllQuestionAnswerList(appSession.getUserId(), dataList.get(i).questionId, appSession.getProjectId(), appSession.getActivityId(),
                                    appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId);
                            List<String> list = new ArrayList<>();
                            for (int j = 0; j < multifieldList.size(); j++) {
                                list.add(multifieldList.get(j).getAnswer());
                            }
                            // A multi-field answer becomes a JSON array of the sub-answers, one
                            // string per sub-field. setOfflineData parses each element back as a
                            // JSON object.
                            dataList.get(i).answer = new Gson().toJson(list);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                    dataList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, dataList.get(i).questionId));

                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                    dataList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, dataList.get(i).questionId));
                    // Form skip patterns, validation conditions and field skip patterns are read
                    // per question into a fresh LogicModel, which replaces any logic already on
                    // the row.
                    LogicModel logicModel = new LogicModel();
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, dataList.get(i).questionId);
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                    logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, dataList.get(i).questionId
                    );
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, dataList.get(i).questionId);
                    dataList.get(i).logic = logicModel;
                }
            } else {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                dataList.addAll(new DetailScreeningQuestionAnswerTable(myDataBase).getAllQuestionAnswerList(
                        appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(),
                        appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId)
                );
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            List<FormQuestionDbModel> multifieldList = new MultiFieldDetailScreeningTable(mContext).getAllQuestionAnswerList(appSession.getUserId(), dataList.get(i).questionId, appSession.getProjectId(), appSession.getActivityId(),
                                    appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId);
                            List<String> list = new ArrayList<>();
                            for (int j = 0; j < multifieldList.size(); j++) {
                                list.add(multifieldList.get(j).getAnswer());
                            }
                            dataList.get(i).answer = new Gson().toJson(list);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                    dataList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, dataList.get(i).questionId));

                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                    dataList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, dataList.get(i).questionId));
                    LogicModel logicModel = new LogicModel();
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, dataList.get(i).questionId);
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                    logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, dataList.get(i).questionId
                    );
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, dataList.get(i).questionId);
                    dataList.get(i).logic = logicModel;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataList;
    }


    /**
     * Maps an answer to the keys stored alongside it, chosen by question type.
     */
    private List<String> getFormattedAnswerKey(String answer, List<OptionsModel> optionsModelList, String questionType) {
        List<String> optionIdList = new ArrayList<>();
        String[] selectedAnsList;

        // Multi-select answers hold option labels joined by "§". Each label is trimmed and matched
        // case-insensitively against the option values, and the matching option keys are returned.
        // A label that matches nothing adds nothing. Duplicate option values add one key each.
        switch (questionType.toLowerCase()) {
            case "radio":
            case "checkbox":
            case "multiple":
                // With an empty answer this case has no return or break, so it falls through into
                // the dropdown/default branch. That branch matches the whole empty answer as one
                // value.
                if (answer.length() > 0) {
                    selectedAnsList = answer.split("§");
                    for (int i = 0; i < selectedAnsList.length; i++) {
                        for (int j = 0; j < optionsModelList.size(); j++) {
                            if (selectedAnsList[i].trim().equalsIgnoreCase(optionsModelList.get(j).value.trim())) {
                                optionIdList.add(optionsModelList.get(j).key);
                            }
                        }
                    }
                    return optionIdList;
                }
            case "dropdown":
            case "boolean":
            // Labels match by value, so the date, time and numeric cases below still reach their
            // own branches even though they follow default. Any other type, including null-safe
            // unknown names, ends up matching the whole answer against the options.
            default:
                // use default to handle unspecified cases
                selectedAnsList = new String[]{answer};
                for (int i = 0; i < selectedAnsList.length; i++) {
                    for (int j = 0; j < optionsModelList.size(); j++) {
                        if (selectedAnsList[i].trim().equalsIgnoreCase(optionsModelList.get(j).value.trim())) {
                            optionIdList.add(optionsModelList.get(j).key);
                        }
                    }
                }
                return optionIdList;

            // The date, time and numeric types ignore the answer and the options. They return a
            // single fixed placeholder pattern as the key.
            case "date":
                optionIdList.add("99-99-9999");
                return optionIdList;
            case "time":
                optionIdList.add("99:99");
                return optionIdList;
            case "date_and_time":
            case "dateandtime":
                optionIdList.add("99-99-9999 99:99");
                return optionIdList;
            case "numericid":
            case "decimal":
            case "float":
            case "integer":
                optionIdList.add("9999999999999999");
                return optionIdList;
        }
    }

    private void getIds() {
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.tvProjectName.setText(appSession.getProjectTitle());

        binding.llHeader.tvPartiallySubmit.setVisibility(View.VISIBLE);
    }

    private void getIntentValues() {
        if (getIntent().getStringExtra("form_id") != null)
            strFormId = getIntent().getStringExtra("form_id");
        if (getIntent().getStringExtra("stakeholder_id") != null)
            strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
        // An empty qc_type is treated like a missing one, so strQcType stays null unless the extra
        // has text.
        if (getIntent().getStringExtra("qc_type") != null && getIntent().getStringExtra("qc_type").length() > 0)
            strQcType = getIntent().getStringExtra("qc_type");
        // The extra key is spelled "btach_id", and senders must use exactly this key.
        if (getIntent().getStringExtra("btach_id") != null)
            strBatchId = getIntent().getStringExtra("btach_id");
        if (getIntent().getStringExtra("is_from") != null)
            strIsFrom = getIntent().getStringExtra("is_from");
        isFromQC = getIntent().getBooleanExtra("isQCasDC", false);
        isOffline = getIntent().getIntExtra("is_synced", 0);
        // This time stamp is taken once per screen. It is passed as the created-on time with every
        // saved answer and again with the sync row.
        startDate = SomaarthUtils.getCTimeStamp();
    }

    private void saveValueOfAnswerInDatabase(String ans, String question_id, String ans_key, String ans_type, int is_mandatory) {
        if (!myDataBase.isOpen())
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        // The answered flag is "1" only when the key has non-blank text after trimming. A key of "
        // " is stored as unanswered.
        new DetailScreeningQuestionAnswerTable(myDataBase)
                .submitAnswerByQuestion(
                        question_id, ans, ans_key, ans_key.trim().length() != 0 ? "1" : "0", ans_type,
                        strFormId, appSession.getUserLanguageId(), 0, is_mandatory, strStakeHolderId, startDate);
    }

    private void setHeader() {
        if (getIntent().getStringExtra("form_name") != null)
            binding.llHeader.tvHeader.setText(getIntent().getStringExtra("form_name"));
        else
            binding.llHeader.tvHeader.setText(getString(R.string.form));
    }

    private void setListeners() {
        binding.llHeader.ivBack.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);
        binding.llHeader.tvPartiallySubmit.setOnClickListener(this);
    }

    /**
     * Turns the loaded answers into sync rows, stores them as "completed", marks the form
     * completed and leaves the screen. An empty list still inserts a sync record with no answers.
     */
    private void setOfflineData(List<FormQuestionDbModel> dataList) {

        List<AnswerFormData> formDataList = new ArrayList<>();
        if (dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                AnswerFormData obj = new AnswerFormData();
                obj.question_id = dataList.get(i).questionId;
                obj.question_answer = dataList.get(i).answer != null ? dataList.get(i).answer : "";
                obj.question_key = dataList.get(i).questionKey;
                obj.question_title = dataList.get(i).questionTitle;
                obj.question_type = dataList.get(i).questionType;
                // Image, audio and signature answers are kept only when the file is under 2 MiB (2
                // * 1024 * 1024 = 2,097,152 bytes). Larger files, or a size lookup that throws,
                // leave an empty answer.
                if (dataList.get(i).questionType.equalsIgnoreCase("image") || dataList.get(i).questionType.equalsIgnoreCase("audio")
                        || dataList.get(i).questionType.equalsIgnoreCase("signature")) {
                    try {
                        if (CommonUtils.getFileSizeInBytes(dataList.get(i).answer) < (2 * 1024 * 1024))
                            obj.question_answer = dataList.get(i).answer;
                        else
                            obj.question_answer = "";
                    } catch (Exception e) {
                        obj.question_answer = "";
                        e.printStackTrace();
                    }
                } else if (dataList.get(i).questionType.equalsIgnoreCase("video") || dataList.get(i).questionType.equalsIgnoreCase("file")) {
                    // Video and file answers are kept only when the size is above 2 bytes. If the
                    // size lookup throws, the raw answer set earlier on this row is kept.
                    try {
                        if (CommonUtils.getFileSizeInBytes(dataList.get(i).answer) > 2)
                            obj.question_answer = dataList.get(i).answer;
                        else
                            obj.question_answer = "";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (dataList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                    try {
                        // The answer must be the JSON array built in getAllDataFromDatabase. Each
                        // element is a JSON object with question_id, question_key, question_title,
                        // question_type and question_answer.
                        List<String> l = new Gson().fromJson(dataList.get(i).answer, ArrayList.class);
                        for (int j = 0; j < l.size(); j++) {
                            JsonObject jsonObject = new Gson().fromJson(l.get(j), JsonObject.class);
                            AnswerForm answerFormData = new AnswerForm();
                            // A missing field throws here and ends the loop for this question.
                            // Sub-answers already added stay on the row, and the rest are dropped.
                            answerFormData.question_id = jsonObject.get("question_id").getAsString();
                            answerFormData.question_key = jsonObject.get("question_key").getAsString();
                            answerFormData.question_title = jsonObject.get("question_title").getAsString();
                            answerFormData.question_type = jsonObject.get("question_type").getAsString();
                            if (answerFormData.question_type.equalsIgnoreCase("image") || answerFormData.question_type.equalsIgnoreCase("audio")
                                    || answerFormData.question_type.equalsIgnoreCase("signature")) {
                                try {
                                    // Sub-answers follow the same size rules as top-level ones:
                                    // under 2 MiB for image, audio and signature, and over 2 bytes
                                    // for video and file.
                                    if (CommonUtils.getFileSizeInBytes(jsonObject.get("question_answer").getAsString()) < (2 * 1024 * 1024))
                                        answerFormData.question_answer = jsonObject.get("question_answer").getAsString();
                                    else
                                        answerFormData.question_answer = "";
                                } catch (Exception e) {
                                    answerFormData.question_answer = "";
                                    e.printStackTrace();
                                }
                            } else {

                                if (answerFormData.question_type.equalsIgnoreCase("video") || answerFormData.question_type.equalsIgnoreCase("file")) {
                                    try {
                                        if (CommonUtils.getFileSizeInBytes(jsonObject.get("question_answer").getAsString()) > 2)
                                            answerFormData.question_answer = jsonObject.get("question_answer").getAsString();
                                        else
                                            answerFormData.question_answer = "";
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else
                                    answerFormData.question_answer = jsonObject.get("question_answer").getAsString();
                            }
                            obj.multifield_answer.add(answerFormData);
                        }
                        Log.e("Data", dataList.get(i).answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else
                    obj.question_answer = dataList.get(i).answer != null ? dataList.get(i).answer : "";
                formDataList.add(obj);
            }
        }

        // Both branches build the table on the same checked connection.
        SyncDetailScreeningTable syncDetailScreeningTable;
        if (strQcType != null) {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            syncDetailScreeningTable = new SyncDetailScreeningTable(myDataBase);
        } else {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            syncDetailScreeningTable = new SyncDetailScreeningTable(myDataBase);
        }
        // The insert runs after every question is converted. Its two time stamps are taken
        // separately at call time, while startDate comes from when the screen read its intent.
        syncDetailScreeningTable.insertToTable(formDataList, appSession.getUserId(), appSession.getProjectId(), appSession.getRoleId(), strFormId,
                strStakeHolderId, SomaarthUtils.getCTimeStamp(), "completed", 0, strBatchId, latitude, longitude, appSession.getActivityId(), appSession.getSubjectId(), startDate, SomaarthUtils.getCTimeStamp());
        updateFormList("completed");

        Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
        // Request code 6 is used here, and this screen finishes right after starting the
        // confirmation screen.
        startActivityForResult(new Intent(mContext, FormConfirmationActivity.class), 6);
        finish();
    }

}
