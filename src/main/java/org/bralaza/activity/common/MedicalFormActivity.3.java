package org.bralaza.activity.common;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import com.google.gson.Gson;

import d.j.a.e_2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.MedicalFormQuestionAnswerTable;
import org.bralaza.database.MultiFieldMedicalReportFormTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.databinding.ActivityFormBinding;
import org.bralaza.location.LocationResult;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;

/**
 * Form context comes from the intent in getIntentValues. The database handle may be reopened by
 * any method that uses it.
 */
public class MedicalFormActivity extends e_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private boolean isFromQC;
    private ActivityFormBinding binding;
    private SQLiteDatabase myDataBase;
    private Activity mContext;
    private AppSession appSession;
    private String strFormId, strSubjectId, strStakeHolderId, strProjectId, strActivityId, strGenerateId,
            strBatchId, strQcType, strIsFrom, startDate;
    private int questionPointer = 0;

    private List<FormQuestionDbModel> getAllDataFromDatabase() {
        // The database is reopened whenever it is found closed, and this check comes before every
        // table object is built.
        if (!myDataBase.isOpen())
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        MedicalFormQuestionAnswerTable dbTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
        List<FormQuestionDbModel> questionAnswerMdCbCmOpt = new ArrayList<FormQuestionDbModel>();
        // The query path is chosen from the label on the Next button. When it reads the submit
        // string, the list is loaded by generate id; otherwise it is loaded without it. The button
        // text must therefore be set before this runs.
        boolean isFinal = binding.tvNext.getText().toString().equalsIgnoreCase(getString(R.string.submit));
        try {
            if (isFinal) {
                questionAnswerMdCbCmOpt.addAll(dbTable.getAllQuestionAnswerListTwo(appSession.getUserId(), strProjectId, strActivityId,
                        strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));
                for (int i = 0; i < questionAnswerMdCbCmOpt.size(); i++) {
                    if (questionAnswerMdCbCmOpt.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            MultiFieldMedicalReportFormTable multiFieldFormTble = new MultiFieldMedicalReportFormTable(myDataBase);
                            List<FormQuestionDbModel> multiFieldData = multiFieldFormTble.getAllQuestionAnswerList(appSession.getUserId(),
                                    questionAnswerMdCbCmOpt.get(i).questionId, strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(),
                                    strStakeHolderId, strGenerateId);
                            List<String> answerList = new ArrayList<>();
                            for (int m = 0; m < multiFieldData.size(); m++) {
                                answerList.add(multiFieldData.get(m).getAnswer());
                            }
                            // A MultipleFields question's answer is replaced by its sub-field
                            // answers, in the order the sub-field table returns them. If that
                            // lookup throws, the question keeps its stored answer and the other
                            // per-question steps still run.
                            questionAnswerMdCbCmOpt.get(i).answer = new Gson().t(answerList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    QuestionTitleReplacementTable table = new QuestionTitleReplacementTable(myDataBase);
                    questionAnswerMdCbCmOpt.get(i).replacement_setting_data.addAll(table.getFormTitle(appSession.getUserId(), strFormId, questionAnswerMdCbCmOpt.get(i).questionId));

                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    AutoFillQuestionTable table2 = new AutoFillQuestionTable(myDataBase);
                    questionAnswerMdCbCmOpt.get(i).autofill_setting_data.addAll(table2.getFormTitle(appSession.getUserId(), strFormId, questionAnswerMdCbCmOpt.get(i).questionId));
                    // A fresh LogicModel per question gathers the form skip, validation and field
                    // skip rules for that question id.
                    LogicModel model = new LogicModel();
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FormSkipPatternTable table3 = new FormSkipPatternTable(myDataBase);
                    model.form_skip_pattern = table3.getFormSkipPattern(appSession.getUserId(), strFormId, questionAnswerMdCbCmOpt.get(i).questionId);
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    ValidationConditionTable table4 = new ValidationConditionTable(myDataBase);
                    model.validation_conditions = table4.getValidationCondition(appSession.getUserId(), strFormId, questionAnswerMdCbCmOpt.get(i).questionId);
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FieldSkipPatternTable table5 = new FieldSkipPatternTable(myDataBase);
                    model.field_skip_pattern = table5.getFormSkipPattern(appSession.getUserId(), strFormId, questionAnswerMdCbCmOpt.get(i).questionId);
                    questionAnswerMdCbCmOpt.get(i).logic = model;
                }
            } else {
                questionAnswerMdCbCmOpt.addAll(dbTable.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId,
                        strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId));
                for (int i = 0; i < questionAnswerMdCbCmOpt.size(); i++) {
                    if (questionAnswerMdCbCmOpt.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                            MultiFieldMedicalReportFormTable multiFieldFormTable = new MultiFieldMedicalReportFormTable(myDataBase);
                            List<FormQuestionDbModel> multiFieldData = multiFieldFormTable.getAllQuestionAnswerList(appSession.getUserId(),
                                    questionAnswerMdCbCmOpt.get(i).questionId, strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(),
                                    strStakeHolderId, strGenerateId);
                            List<String> answerList = new ArrayList<>();
                            for (int m = 0; m < multiFieldData.size(); m++) {
                                answerList.add(multiFieldData.get(m).getAnswer());
                            }
                            questionAnswerMdCbCmOpt.get(i).answer = new Gson().t(answerList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(myDataBase);
                    questionAnswerMdCbCmOpt.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(appSession.getUserId(), strFormId, questionAnswerMdCbCmOpt.get(i).questionId));

                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    AutoFillQuestionTable table6 = new AutoFillQuestionTable(myDataBase);
                    questionAnswerMdCbCmOpt.get(i).autofill_setting_data.addAll(table6.getFormTitle(appSession.getUserId(), strFormId, questionAnswerMdCbCmOpt.get(i).questionId));
                    LogicModel model = new LogicModel();
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    FormSkipPatternTable table7 = new FormSkipPatternTable(myDataBase);
                    model.form_skip_pattern = table7.getFormSkipPattern(appSession.getUserId(), strFormId, questionAnswerMdCbCmOpt.get(i).questionId);
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    ValidationConditionTable table8 = new ValidationConditionTable(myDataBase);
                    model.validation_conditions = table8.getValidationCondition(appSession.getUserId(), strFormId, questionAnswerMdCbCmOpt.get(i).questionId);
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    FieldSkipPatternTable fieldSkipPatternTable9 = new FieldSkipPatternTable(myDataBase);
                    model.field_skip_pattern = fieldSkipPatternTable9.getFormSkipPattern(appSession.getUserId(), strFormId, questionAnswerMdCbCmOpt.get(i).questionId);
                    questionAnswerMdCbCmOpt.get(i).logic = model;
                }
            }
        } catch (Exception e) {
            // Any failure outside the inner try ends the loop early. The list is still returned,
            // so later items may lack replacement, autofill or logic data.
            e.printStackTrace();
        }

        return questionAnswerMdCbCmOpt;
    }


    private void getFormVersion() {
        try {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

            ProjectFormVersionTable projectFormVersionTable = new ProjectFormVersionTable(myDataBase);
            String formVersionName = projectFormVersionTable.getFormVersion(appSession.getUserId(), strProjectId);
            String preferenceFormVersionName = CommonUtils.getPreferencesString(mContext, strProjectId);
            String currentLoginString;
            // The version saved in preferences under the project id is compared, ignoring case,
            // with the version held in the database for this user and project.
            if (preferenceFormVersionName.equalsIgnoreCase(formVersionName)) {
                currentLoginString = "Form Version: " + formVersionName + "(OK)";
                currentLoginString = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\n" + currentLoginString;
                binding.llFooter.tvLogin.setText(currentLoginString);
            } else {
                // The space before "(UPDATE)" matters: splitting on spaces below only finds that
                // token because of it. The "(OK)" branch needs no such token.
                currentLoginString = "Form Version: " + formVersionName + " (UPDATE)";
                currentLoginString = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\n" + currentLoginString;

                Spannable spannable = new SpannableString(currentLoginString);
                String lines[] = currentLoginString.split(" ");
                for (int i = 0; i < lines.length; i++) {
                    if (lines[i].equalsIgnoreCase("(UPDATE)")) {
                        String check[] = (lines[i].split("\\("));
                        String str_c1[] = check[1].split("\\)");
                        // The span covers the first occurrence of "UPDATE" in the whole string.
                        // For example, in "<logged_in> Name\nForm Version: 3 (UPDATE)" only the
                        // six letters inside the brackets are colored.
                        spannable.setSpan(new ForegroundColorSpan(Color.RED), currentLoginString.indexOf(str_c1[0]),
                                currentLoginString.indexOf(str_c1[0]) + str_c1[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(spannable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Maps a stored answer to option keys, or returns a fixed mask for date, time and numeric
     * types. A type that is null throws; other types are lower-cased first, so "DateAndTime"
     * matches.
     */
    private List<String> getFormattedAnswerKey(String optionsValuesById, List<OptionsModel> options, String type) {
        List<String> formattedAnswerKey = new ArrayList<>();
        switch (type.toLowerCase()) {
            case "multiple":
            case "checkbox":
            case "radio":
                if (optionsValuesById.length() > 0) {
                    // Each comma-separated value is trimmed and compared without case to every
                    // option value. With options {a→1, b→2}, the answer "b, a" gives [2, 1].
                    // Values with no matching option are dropped, and an option value listed twice
                    // adds its key twice.
                    String options_key[] = optionsValuesById.split(",");
                    for (int i = 0; i < options_key.length; i++) {
                        for (int j = 0; j < options.size(); j++) {
                            if (options_key[i].trim().equalsIgnoreCase(options.get(j).value.trim()))
                                formattedAnswerKey.add(options.get(j).key);
                        }
                    }
                } else {
                    // An empty answer is matched as a single value
                    for (int j = 0; j < options.size(); j++) {
                        if (optionsValuesById.trim().equalsIgnoreCase(options.get(j).value.trim()))
                            formattedAnswerKey.add(options.get(j).key);
                    }
                }
                break;
            // These types always return their mask, whatever the answer or options.
            case "date":
                formattedAnswerKey.add("99-99-9999");
                break;
            case "time":
                formattedAnswerKey.add("99:99");
                break;
            case "dateandtime":
            case "date_and_time":
                formattedAnswerKey.add("99-99-9999 99:99");
                break;
            case "float":
            case "decimal":
            case "integer":
            case "numericid":
                formattedAnswerKey.add("9999999999999999");
                break;
            default:
                // Any other type treats the whole answer as one value, so commas are not split.
                String options_key[] = {optionsValuesById};
                for (int i = 0; i < options_key.length; i++) {
                    for (int j = 0; j < options.size(); j++) {
                        if (options_key[i].trim().equalsIgnoreCase(options.get(j).value.trim()))
                            formattedAnswerKey.add(options.get(j).key);
                    }
                }
                break;
        }
        return formattedAnswerKey;
    }

    // Applies fonts and fills the header, footer and project name
    private void getIds() {
        // Fonts are applied before the footer and project texts are set.
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llHeader.tvPartiallySubmit.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvQuesKey.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvQuestionTitle.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvInstruction.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvNext.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvInst.setTypeface(CommonUtils.setFontText(mContext));

        binding.llFooter.tvTime.setText(appSession.getLastSync());
        // This footer text is later replaced by getFormVersion when that succeeds.
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        binding.tvProjectName.setText(appSession.getProjectTitle());
        binding.llHeader.tvPartiallySubmit.setVisibility(View.VISIBLE);
    }

    // Reads the form context from the launching intent
    private void getIntentValues() {
        // Each field is overwritten only when its extra is present, so a missing extra keeps the
        // earlier value.
        if (getIntent().getStringExtra("form_id") != null)
            strFormId = getIntent().getStringExtra("form_id");
        if (getIntent().getStringExtra("stakeholder_id") != null)
            strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
        if (getIntent().getStringExtra("project_id") != null)
            strProjectId = getIntent().getStringExtra("project_id");
        if (getIntent().getStringExtra("medical_generate_id") != null)
            strGenerateId = getIntent().getStringExtra("medical_generate_id");
        if (getIntent().getStringExtra("activity_id") != null)
            strActivityId = getIntent().getStringExtra("activity_id");
        if (getIntent().getStringExtra("subject_id") != null)
            strSubjectId = getIntent().getStringExtra("subject_id");
        // The QC type must also be non-empty to replace the current value.
        if (getIntent().getStringExtra("qc_type") != null && getIntent().getStringExtra("qc_type").length() > 0)
            strQcType = getIntent().getStringExtra("qc_type");
        // This key is read exactly as spelled here, so the sender must use the same spelling.
        if (getIntent().getStringExtra("btach_id") != null)
            strBatchId = getIntent().getStringExtra("btach_id");
        if (getIntent().getStringExtra("is_from") != null)
            strIsFrom = getIntent().getStringExtra("is_from");
        isFromQC = getIntent().getBooleanExtra("isQCasDC", false);
    }


    private String getOutputMediaFile() {
        Date now = new Date();
        // The date part uses the default locale's digits.
        final SimpleDateFormat sdf = new SimpleDateFormat("_yyyyMMdd", Locale.getDefault());
        final String date = sdf.format(now.getTime());
        File mediaFile;
        // Builds the path from the ids and the day, e.g.
        // "bckgrd_p_id_5_a_id_2_sub_id_7_stk_id_3_f_id_9_u_id_11_yyyyMMdd.3gp". The same ids on
        // the same day give the same path.
        mediaFile = new File(SomaarthUtils.getPath(1) + File.separator + "bckgrd_p_id_" + strProjectId +
                "_a_id_" + strActivityId + "_sub_id_" + strSubjectId + "_stk_id_" + strStakeHolderId +
                "_f_id_" + strFormId + "_u_id_" + appSession.getUserId() + date + ".3gp");
        return mediaFile.getAbsolutePath();
    }

    private void saveValueOfAnswerInDatabase(String QuestionId, String answerKey, String strQuestionValue, String optionId) {
        if (!myDataBase.isOpen())
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

        // Status is 0 for a blank or whitespace-only answer and 1 otherwise, and it is passed as a
        // string. A null value throws here.
        int status = strQuestionValue.trim().length() == 0 ? 0 : 1;
        MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
        // The current questionPointer is stored with the answer, so it must point at the question
        // being saved.
        medicalFormQuestionAnswerTable.submitAnswerByQuestion(answerKey, QuestionId, strQuestionValue, status + "", optionId,
                strFormId, appSession.getUserLanguageId(), 0, questionPointer, strStakeHolderId, startDate, strGenerateId);
    }
}
