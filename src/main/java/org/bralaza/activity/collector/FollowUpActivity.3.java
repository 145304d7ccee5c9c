package org.bralaza.activity.collector;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.appcompat.app.d_2;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.DailyReportFormNewTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FollowUpMultifieldAnswerTable;
import org.bralaza.database.FollowUpPlanSettingTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.GenerateFollowUpTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.databinding.ActivityFollowUpBinding;
import org.bralaza.location.LocationResult;
import org.bralaza.model.FollowUpConfigurationModel;
import org.bralaza.model.FollowUpPlanSettingModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.GenerateFollowUpModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;

/**
 * Screen for follow-up forms. It works out the next follow-up visit from the form's follow-up
 * configuration and stores it in GenerateFollowUpTable, reads saved answers, and shows the
 * form-version footer. All database access goes through the myDatabase field, which is reopened on
 * demand.
 */
public class FollowUpActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {
    private AppSession appSession;
    private ActivityFollowUpBinding binding;
    private Activity mContext;
    private SQLiteDatabase myDatabase;
    private String strFormId, strGenerateId, strStakeHolderId;
    private String strProjectId = "", strSubjectId = "", strActivityId = "";

    /**
     * Builds follow-up number count_no + 1 after the given one and stores it unless a row with the
     * same stakeholder, form and start date already exists. The days argument is not read here.
     * Integer.parseInt on count_no, interval_type or allowed_days is outside any try block, so a
     * non-numeric value throws out of this method.
     */
    private void generateSingleFollowUp(GenerateFollowUpModel followUpconfigurationModel, FollowUpConfigurationModel followUpConfigurationModel, boolean isIntervall, int days, boolean isPassed) {
        GenerateFollowUpModel singleFollowModel = new GenerateFollowUpModel();
        String count_no = String.valueOf((Integer.parseInt(followUpconfigurationModel.count_no) + 1));
        singleFollowModel.count_no = count_no;
        singleFollowModel.status = "0";
        singleFollowModel.generateId = "";
        // Period with interval: the new start is the previous start plus interval_type days. For
        // example, a previous start plus "7" gives a start seven days later.
        if (isIntervall && followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
            String startDate = followUpconfigurationModel.start_date;
            final String date = CommonUtils.getAddDayDate(startDate, Integer.parseInt(followUpConfigurationModel.interval_type));
            singleFollowModel.start_date = date;
        } else {
            // Date type: a "-" in the stored answer marks it as a full date, used as is. Otherwise
            // the answer is read as a day count added to the previous start. An empty or null
            // answer leaves start_date unset, and nothing is stored.
            if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
                String followUpDate = getAnswerForFollow(followUpConfigurationModel);
                if (followUpDate != null && !followUpDate.equalsIgnoreCase("")) {
                    if (followUpDate.contains("-")) {
                        singleFollowModel.start_date = followUpDate;
                    } else {
                        final String date = CommonUtils.getAddDayDate(followUpconfigurationModel.start_date, Integer.parseInt(followUpDate));
                        singleFollowModel.start_date = date;
                    }
                }
            } else {
                // Any other setting type starts the follow-up today.
                final String currentDate = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                singleFollowModel.start_date = currentDate;
            }
        }
        singleFollowModel.subject = strSubjectId;
        singleFollowModel.stakeholder_id = followUpconfigurationModel.stakeholder_id;
        singleFollowModel.form_id = followUpConfigurationModel.form_id;
        if (isPassed) {
            singleFollowModel.passed = "1";
        } else {
            singleFollowModel.passed = "0";
        }
        // The window always ends allowed_days after the start. For example, an interval of "7" and
        // allowed_days "3" end the window ten days after the previous start. The Date branch skips
        // this when no start date could be found, so getAddDayDate never gets an empty date.
        if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
            final String startDate = singleFollowModel.start_date;
            final String date = CommonUtils.getAddDayDate(startDate, Integer.parseInt(followUpConfigurationModel.allowed_days));
            singleFollowModel.end_date = date;
        } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
            if (singleFollowModel.start_date != null && !singleFollowModel.start_date.equalsIgnoreCase("")) {
                final String date = CommonUtils.getAddDayDate(singleFollowModel.start_date, Integer.parseInt(followUpConfigurationModel.allowed_days));
                singleFollowModel.end_date = date;
            }
        } else {
            final String startDate = singleFollowModel.start_date;
            final String date = CommonUtils.getAddDayDate(startDate, Integer.parseInt(followUpConfigurationModel.allowed_days));
            singleFollowModel.end_date = date;
        }
        // The rule for the passed flag is inverted. Passed follow-ups are stored only when
        // isPastDate holds for the start date. Non-passed ones are stored only when it does not.
        // All callers in this file pass false.
        if (singleFollowModel.start_date != null && !singleFollowModel.start_date.equalsIgnoreCase("")) {
            if (singleFollowModel.passed.equalsIgnoreCase("1")) {
                if (CommonUtils.isPastDate(System.currentTimeMillis(), singleFollowModel.start_date)) {
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                        // The existence check keys on strStakeHolderId rather than the model's
                        // stakeholder_id. Calling this again with the same inputs therefore does
                        // not add a duplicate row.
                        if (!generateFollowUpTable.isAlreadyExistByDate(strStakeHolderId, singleFollowModel.form_id, singleFollowModel.start_date)) {
                            generateFollowUpTable.insertSingleTable(singleFollowModel, appSession.getUserId(), strProjectId, strActivityId, String.valueOf(System.currentTimeMillis()), "0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (singleFollowModel.passed.equalsIgnoreCase("0")) {
                if (CommonUtils.isPastDate(System.currentTimeMillis(), singleFollowModel.start_date)) {
                    return;
                }
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                    if (!generateFollowUpTable.isAlreadyExistByDate(strStakeHolderId, followUpConfigurationModel.form_id, singleFollowModel.start_date)) {
                        generateFollowUpTable.insertSingleTable(singleFollowModel, appSession.getUserId(), strProjectId, strActivityId, String.valueOf(System.currentTimeMillis()), "0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decides whether and how to generate the next follow-up after mainFollowupModel. A null
     * configuration does nothing. Primary hierarchy is capped at nooffollowup entries. Any other
     * hierarchy has no count cap.
     */
    private void generatedPassedSwitch(GenerateFollowUpModel mainFollowupModel, FollowUpConfigurationModel followUpConfigurationModel) {
        if (followUpConfigurationModel != null) {
            if (followUpConfigurationModel.hierarchy.equalsIgnoreCase("Primary")) {
                // For example, with count_no "2" and nooffollowup "3", one more follow-up (number
                // 3) may be made. With count_no "3", none is made.
                if (Integer.parseInt(mainFollowupModel.count_no) < Integer.parseInt(followUpConfigurationModel.nooffollowup)) {
                    if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
                        generateSingleFollowUp(mainFollowupModel, followUpConfigurationModel, true, 0, false);
                    } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
                        // Primary Date follow-ups read the date from this form's own answer. Only
                        // an answer containing "-" counts as a date. A plain day count produces
                        // nothing on this path.
                        String followUpDate = getAnswerForFollow(followUpConfigurationModel);
                        if (followUpDate != null && !followUpDate.equalsIgnoreCase("")) {
                            if (followUpDate.contains("-")) {
                                final Calendar currentCalendar = CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())));
                                final Calendar answerCalendar = CommonUtils.getCalendar(followUpDate);
                                // Generates only when today is the answer date or later. A future
                                // answer date waits for a later call.
                                if (currentCalendar.equals(answerCalendar)) {
                                    generateSingleFollowUp(mainFollowupModel, followUpConfigurationModel, false, Integer.parseInt(followUpConfigurationModel.allowed_days), false);
                                } else if (currentCalendar.after(answerCalendar)) {
                                    generateSingleFollowUp(mainFollowupModel, followUpConfigurationModel, false, Integer.parseInt(followUpConfigurationModel.allowed_days), false);
                                }
                            }
                        }
                    } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Plan")) {
                        List<FollowUpPlanSettingModel> followUpPlanSettingModelList = new ArrayList<>();
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            followUpPlanSettingModelList.addAll(new FollowUpPlanSettingTable(myDatabase).getFollowUpPlanSetting(appSession.getUserId(), strSubjectId, followUpConfigurationModel.form_id));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only plan rows whose follow_up_number equals count_no + 1 apply. For
                        // example, after follow-up "2", only rows numbered "3" are used. Every
                        // matching row is tried, but rows that give the same start date are
                        // dropped by the existence check.
                        for (int j = 0; j < followUpPlanSettingModelList.size(); j++) {
                            String nextCount = String.valueOf((Integer.parseInt(mainFollowupModel.count_no) + 1));
                            if (followUpPlanSettingModelList.get(j).follow_up_number.equalsIgnoreCase(nextCount)) {
                                GenerateFollowUpModel singleFollowModel = new GenerateFollowUpModel();
                                String count_no = String.valueOf((Integer.parseInt(mainFollowupModel.count_no) + 1));
                                singleFollowModel.count_no = count_no;
                                singleFollowModel.status = "0";
                                singleFollowModel.generateId = "";
                                String startDate = mainFollowupModel.start_date;
                                // Plan offsets are measured from the current follow-up's start
                                // date, not from today.
                                final String date = CommonUtils.getAddDayDate(startDate, Integer.parseInt(followUpPlanSettingModelList.get(j).occurance_no_of_days));
                                singleFollowModel.start_date = date;
                                singleFollowModel.subject = strSubjectId;
                                singleFollowModel.stakeholder_id = mainFollowupModel.stakeholder_id;
                                singleFollowModel.form_id = followUpConfigurationModel.form_id;
                                singleFollowModel.passed = "0";
                                final String date1 = singleFollowModel.start_date;
                                final String date2 = CommonUtils.getAddDayDate(date1, Integer.parseInt(followUpConfigurationModel.allowed_days));
                                singleFollowModel.end_date = date2;
                                // Plan follow-ups whose start isPastDate reports as past are never
                                // stored.
                                if (!CommonUtils.isPastDate(System.currentTimeMillis(), singleFollowModel.start_date)) {
                                    try {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                        if (!generateFollowUpTable.isAlreadyExistByDate(strStakeHolderId, followUpConfigurationModel.form_id, singleFollowModel.start_date)) {
                                            generateFollowUpTable.insertSingleTable(singleFollowModel, appSession.getUserId(), strProjectId, strActivityId, String.valueOf(System.currentTimeMillis()), "0");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
                generateSingleFollowUp(mainFollowupModel, followUpConfigurationModel, true, 0, false);
            } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
                // Non-primary Date follow-ups take their anchor date from the starting form named
                // by start_form_type, not from this form's answers.
                final String answerForFollow = getAnswerForStart(followUpConfigurationModel);
                final Calendar currentCalendar = CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())));
                final Calendar answerCalendar = CommonUtils.getCalendar(answerForFollow);
                if (currentCalendar.equals(answerCalendar)) {
                    generateSingleFollowUp(mainFollowupModel, followUpConfigurationModel, false, Integer.parseInt(followUpConfigurationModel.allowed_days), false);
                } else if (currentCalendar.after(answerCalendar)) {
                    generateSingleFollowUp(mainFollowupModel, followUpConfigurationModel, false, Integer.parseInt(followUpConfigurationModel.allowed_days), false);
                }
            } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Plan")) {
                List<FollowUpPlanSettingModel> followUpPlanSettingModelList = new ArrayList<>();
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    followUpPlanSettingModelList.addAll(new FollowUpPlanSettingTable(myDatabase).getFollowUpPlanSetting(appSession.getUserId(), strSubjectId, followUpConfigurationModel.form_id));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (int j = 0; j < followUpPlanSettingModelList.size(); j++) {
                    String nextCount = String.valueOf((Integer.parseInt(mainFollowupModel.count_no) + 1));
                    if (followUpPlanSettingModelList.get(j).follow_up_number.equalsIgnoreCase(nextCount)) {
                        GenerateFollowUpModel singleFollowModel = new GenerateFollowUpModel();
                        String count_no = String.valueOf((Integer.parseInt(mainFollowupModel.count_no) + 1));
                        singleFollowModel.count_no = count_no;
                        singleFollowModel.status = "0";
                        singleFollowModel.generateId = "";
                        String startDate = mainFollowupModel.start_date;
                        final String date = CommonUtils.getAddDayDate(startDate, Integer.parseInt(followUpPlanSettingModelList.get(j).occurance_no_of_days));
                        singleFollowModel.start_date = date;
                        singleFollowModel.subject = strSubjectId;
                        singleFollowModel.stakeholder_id = mainFollowupModel.stakeholder_id;
                        singleFollowModel.form_id = followUpConfigurationModel.form_id;
                        singleFollowModel.passed = "0";
                        final String startDate1 = singleFollowModel.start_date;
                        final String date1 = CommonUtils.getAddDayDate(startDate1, Integer.parseInt(followUpConfigurationModel.allowed_days));
                        singleFollowModel.end_date = date1;
                        if (!CommonUtils.isPastDate(System.currentTimeMillis(), singleFollowModel.start_date)) {
                            try {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                if (!generateFollowUpTable.isAlreadyExistByDate(strStakeHolderId, followUpConfigurationModel.form_id, singleFollowModel.start_date)) {
                                    generateFollowUpTable.insertSingleTable(singleFollowModel, appSession.getUserId(), strProjectId, strActivityId, String.valueOf(System.currentTimeMillis()), "0");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads this form's saved answers for the current user, project, activity, subject,
     * stakeholder and generated follow-up. A failed load returns an empty list rather than
     * throwing.
     */
    private List<FormQuestionDbModel> getAllDataFromDatabase() {
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
        List<FormQuestionDbModel> savedFormQuestionModels = new ArrayList<>();
        try {
            savedFormQuestionModels.addAll(followUpQuestionAnswerTable.getAllQuestionAnswerListTwo(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < savedFormQuestionModels.size(); i++) {
            // For MultipleFields rows, the stored answer is replaced with the answers of their
            // sub-fields. If that lookup fails, the row keeps its original answer.
            if (savedFormQuestionModels.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpMultifieldAnswerTable multifieldAnswerTable = new FollowUpMultifieldAnswerTable(myDatabase);
                    List<FormQuestionDbModel> formQuestionDbModels = multifieldAnswerTable.getAllQuestionAnswerList(appSession.getUserId(), savedFormQuestionModels.get(i).questionId, strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId);
                    List<String> valueList = new ArrayList<>();
                    String convertedOption = "";
                    // Empty sub-answers are still added to valueList, so the array keeps one slot
                    // per sub-field.
                    for (int j = 0; j < formQuestionDbModels.size(); j++) {
                        valueList.add(formQuestionDbModels.get(j).getAnswer());
                        if (formQuestionDbModels.get(j).answer != null && !formQuestionDbModels.get(j).answer.equalsIgnoreCase(""))
                            if (j == 0) {
                                convertedOption = formQuestionDbModels.get(j).answer;
                            } else {
                                convertedOption = convertedOption + "," + formQuestionDbModels.get(j).answer;
                            }
                    }
                    // The multi-field answer is stored as a JSON array of the individual answers
                    savedFormQuestionModels.get(i).answer = new Gson().t(valueList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return savedFormQuestionModels;
    }

    /**
     * Returns "" when the configuration names no date question or the lookup throws. Otherwise it
     * returns what getAnswerById gives, which callers still check for null.
     */
    private String getAnswerForFollow(FollowUpConfigurationModel item) {
        String answer = "";
        if (item.follow_up_date_question != null && !item.follow_up_date_question.equalsIgnoreCase("")) {
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDatabase);
                answer = table.getAnswerById(appSession.getUserId(), item.follow_up_date_question, item.form_id, strStakeHolderId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return answer;
    }

    /**
     * start_form_type selects which form's question table holds the anchor answer. The four names
     * are matched case-insensitively, and any other value returns "". Lookup errors are swallowed
     * and also return "".
     */
    private String getAnswerForStart(FollowUpConfigurationModel item) {
        String answer = "";
        try {
            if (item != null && item.start_form_type != null && !item.start_form_type.equalsIgnoreCase("")) {
                if (item.start_form_type != null && item.start_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    // Each branch rechecks the handle, because this field may have been closed
                    // since the last call, and a closed SQLiteDatabase throws on queries.
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeHolderActivityQuestionsTable table = new StakeHolderActivityQuestionsTable(myDatabase);
                    answer = table.getAnswerOfQuestionId(appSession.getUserId(), item.question_id, item.skip_form_id, appSession.getUserLanguageId());
                }
                if (item.start_form_type != null && item.start_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable table = new FormActivityQuestionsTable(myDatabase);
                    answer = table.getAnswerOfQuestionId(appSession.getUserId(), item.question_id, item.skip_form_id, appSession.getUserLanguageId());
                }
                if (item.start_form_type != null && item.start_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable table = new ScreeningFormActivityQuetionTable(myDatabase);
                    answer = table.getAnswerOfQuestionId(appSession.getUserId(), item.question_id, item.skip_form_id, appSession.getUserLanguageId());
                }
                if (item.start_form_type != null && item.start_form_type.equalsIgnoreCase("Reporting Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    DailyReportFormNewTable table = new DailyReportFormNewTable(myDatabase);
                    answer = table.getAnswerOfQuestionId(appSession.getUserId(), item.question_id, item.skip_form_id, appSession.getUserLanguageId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return answer;
    }

    /**
     * Compares the project's stored form version with the one saved in preferences under the
     * project id. A mismatch shows "(UPDATE)" with the word in red. Any failure leaves the footer
     * unchanged.
     */
    private void getFormVersion() {
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            ProjectFormVersionTable table = new ProjectFormVersionTable(myDatabase);
            String strVersion = table.getFormVersion(appSession.getUserId(), strProjectId);
            String previousVersion = CommonUtils.getPreferencesString(mContext, strProjectId);
            if (previousVersion.equalsIgnoreCase(strVersion)) {
                String tempWelcomeString = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + strVersion + "" + "(OK)";
                binding.llFooter.tvLogin.setText(tempWelcomeString);
            } else {
                // The space before "(UPDATE)" makes it a separate token for split(" ") below.
                // Without it, the match fails and no colour is applied.
                String tempWelcomeString = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + strVersion + "" + " (UPDATE)";
                SpannableString spannableString = new SpannableString(tempWelcomeString);
                String[] strArrayTemp = tempWelcomeString.split(" ");
                for (int j = 0; j < strArrayTemp.length; j++) {
                    if (strArrayTemp[j].equalsIgnoreCase("(UPDATE)")) {
                        final String strTempUpdate = strArrayTemp[j];
                        // Strips the brackets: "(UPDATE)" becomes "UPDATE)" and then "UPDATE".
                        // Only that word is coloured, not its parentheses.
                        String strTempUpdate10 = strTempUpdate.split("\\(")[1];
                        String[] strTempUpdateArray = strTempUpdate10.split("\\)");
                        spannableString.setSpan(new ForegroundColorSpan(Color.RED), tempWelcomeString.indexOf(strTempUpdateArray[0]), tempWelcomeString.indexOf(strTempUpdateArray[0]) + strTempUpdateArray[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(spannableString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a stored answer to option keys by comparing trimmed values case-insensitively. Several
     * options with the same value all add their key. questionType and answer must be non-null.
     */
    private List<String> getFormattedAnswerKey(String answer, List<OptionsModel> optionModelList, String questionType) {
        String[] strArrayAnswerId;
        List<String> finalAnswerId = new ArrayList<>();

        switch (questionType.toLowerCase()) {
            case "multiple":
            case "radio":
            case "checkbox":
                // Choice answers hold several values joined by "§". For example, "Yes§No" checks
                // "Yes" and "No" separately. An empty answer has no break, so it falls through to
                // the single-value branch below.
                if (answer.length() > 0) {
                    strArrayAnswerId = new String[1];
                    strArrayAnswerId = answer.split("§");
                    for (int j = 0; j < strArrayAnswerId.length; j++) {
                        for (int k = 0; k < optionModelList.size(); k++) {
                            if (strArrayAnswerId[j].trim().equalsIgnoreCase(optionModelList.get(k).value.trim())) {
                                finalAnswerId.add(optionModelList.get(k).key);
                            }
                        }
                    }
                    return finalAnswerId;
                }
            case "dropdown":
            case "boolean":
            // Because default sits above the date, time and number cases, it does not capture
            // them. Java matches those cases by label, not by position.
            default:
                strArrayAnswerId = new String[1];
                strArrayAnswerId[0] = answer;
                for (int j = 0; j < strArrayAnswerId.length; j++) {
                    for (int k = 0; k < optionModelList.size(); k++) {
                        if (strArrayAnswerId[j].trim().equalsIgnoreCase(optionModelList.get(k).value.trim())) {
                            finalAnswerId.add(optionModelList.get(k).key);
                        }
                    }
                }
                return finalAnswerId;
            // Date, time and numeric types return a fixed literal, whatever the answer is.
            case "date":
                finalAnswerId.add("99-99-9999");
                return finalAnswerId;
            case "date_and_time":
            case "dateandtime":
                finalAnswerId.add("99-99-9999 99:99");
                return finalAnswerId;
            case "time":
                finalAnswerId.add("99:99");
                return finalAnswerId;
            case "decimal":
            case "numericid":
            case "integer":
            case "float":
                finalAnswerId.add("9999999999999999");
                return finalAnswerId;
        }
    }

}
