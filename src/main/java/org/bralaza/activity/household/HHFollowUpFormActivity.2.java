package org.bralaza.activity.household;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.appcompat.app.d_2;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.DbHelper;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.household.HHFollowUpFormTable;
import org.bralaza.database.household.HHFollowUpPlanSettingTable;
import org.bralaza.database.household.HHGenerateFollowUpTable;
import org.bralaza.database.household.HHRegistrationFormTable;
import org.bralaza.database.household.MultifieldHHFollowupTable;
import org.bralaza.databinding.ActivityFollowUpBinding;
import org.bralaza.location.LocationResult;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.household.HHFollowUpConfigurationModel;
import org.bralaza.model.household.HHFollowUpPlanSettingModel;
import org.bralaza.model.household.HHGenerateFollowUpModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;

public class HHFollowUpFormActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private Activity mContext;
    private AppSession appSession;
    /**
     * Reopened from DbHelper.getInstanceDC whenever a method finds it closed.
     */
    private SQLiteDatabase myDatabase;

    private ActivityFollowUpBinding binding;

    /**
     * Project, site and village ids start as "", while the form, household, individual and
     * generate ids start null until set.
     */
    private String strProjectId = "", strFormId, strSiteID = "", strVillageID = "", strHHID, strIndividualID, strGenerateId;

    /**
     * Builds the follow-up that comes after genFollowUpModel, numbered count_no + 1 (for example
     * "2" becomes "3"). A Period start is the previous start plus interval_type days. A Date start
     * comes from the follow-up date answer. Any other type starts today. The end date is always
     * start plus allowed_days. A non-numeric count_no, interval_type or allowed_days throws
     * NumberFormatException to the caller.
     */
    private void generateSingleFollowUp(HHGenerateFollowUpModel genFollowUpModel, HHFollowUpConfigurationModel followUpConfigurationModel, boolean isPeriodCase, int dayNumber, boolean isPassedDate) {

        HHGenerateFollowUpModel hhGenerateFollowUpModel = new HHGenerateFollowUpModel();
        hhGenerateFollowUpModel.count_no = String.valueOf(Integer.parseInt(genFollowUpModel.count_no) + 1);
        hhGenerateFollowUpModel.status = "0";
        hhGenerateFollowUpModel.generateId = "";
        if (isPeriodCase && followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
            hhGenerateFollowUpModel.start_date = CommonUtils.getAddDayDate(genFollowUpModel.start_date, Integer.parseInt(followUpConfigurationModel.interval_type));
        } else {
            if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
                String mAnswerForFollow = getAnswerForFollow(followUpConfigurationModel);
                // With no answer, start_date is not assigned here, so the end date is skipped and
                // no row is inserted.
                if (mAnswerForFollow != null && !mAnswerForFollow.equalsIgnoreCase("")) {
                    // An answer without "-" is a day offset rather than a date
                    if (!mAnswerForFollow.contains("-")) {
                        mAnswerForFollow = CommonUtils.getAddDayDate(genFollowUpModel.start_date, Integer.parseInt(mAnswerForFollow));
                    }
                    hhGenerateFollowUpModel.start_date = mAnswerForFollow;
                }
            } else {
                // This also applies when the type is Period but isPeriodCase is false.
                hhGenerateFollowUpModel.start_date = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
            }
        }
        hhGenerateFollowUpModel.site_id = strSiteID;
        hhGenerateFollowUpModel.village_id = strVillageID;
        hhGenerateFollowUpModel.household_id = genFollowUpModel.household_id;
        hhGenerateFollowUpModel.individual_id = genFollowUpModel.individual_id;
        hhGenerateFollowUpModel.form_id = followUpConfigurationModel.form_id;
        if (isPassedDate) {
            hhGenerateFollowUpModel.passed = "1";
        } else {
            hhGenerateFollowUpModel.passed = "0";
        }

        if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
            hhGenerateFollowUpModel.end_date = CommonUtils.getAddDayDate(hhGenerateFollowUpModel.start_date, Integer.parseInt(followUpConfigurationModel.allowed_days));
        } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
            if (hhGenerateFollowUpModel.start_date != null && !hhGenerateFollowUpModel.start_date.equalsIgnoreCase("")) {
                hhGenerateFollowUpModel.end_date = CommonUtils.getAddDayDate(hhGenerateFollowUpModel.start_date, Integer.parseInt(followUpConfigurationModel.allowed_days));
            }
        } else {
            hhGenerateFollowUpModel.end_date = CommonUtils.getAddDayDate(hhGenerateFollowUpModel.start_date, Integer.parseInt(followUpConfigurationModel.allowed_days));
        }

        // A row is written only when its passed flag agrees with the date: passed "1" needs a
        // start date that isPastDate reports as past, and passed "0" needs one it does not.
        // Otherwise nothing is inserted.
        if (hhGenerateFollowUpModel.start_date != null && !hhGenerateFollowUpModel.start_date.equalsIgnoreCase("")) {
            if (hhGenerateFollowUpModel.passed.equalsIgnoreCase("1") && CommonUtils.isPastDate(System.currentTimeMillis(), hhGenerateFollowUpModel.start_date)) {
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHGenerateFollowUpTable hhGenerateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                    // The duplicate check is keyed on the activity's strHHID and strIndividualID,
                    // while the inserted row carries genFollowUpModel's household and individual
                    // ids.
                    if (!hhGenerateFollowUpTable.isAlreadyExistByDate(strHHID, strIndividualID, hhGenerateFollowUpModel.form_id, hhGenerateFollowUpModel.start_date)) {
                        hhGenerateFollowUpTable.insertSingleTable(hhGenerateFollowUpModel, appSession.getUserId(), strProjectId, String.valueOf(System.currentTimeMillis()), "0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (hhGenerateFollowUpModel.passed.equalsIgnoreCase("0") && !CommonUtils.isPastDate(System.currentTimeMillis(), hhGenerateFollowUpModel.start_date)) {
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHGenerateFollowUpTable hhGenerateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                    if (!hhGenerateFollowUpTable.isAlreadyExistByDate(strHHID, strIndividualID, followUpConfigurationModel.form_id, hhGenerateFollowUpModel.start_date)) {
                        hhGenerateFollowUpTable.insertSingleTable(hhGenerateFollowUpModel, appSession.getUserId(), strProjectId, String.valueOf(System.currentTimeMillis()), "0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decides whether to create the next follow-up after genFollowUpModel. Primary configurations
     * stop once count_no reaches nooffollowup: with count 2 and nooffollowup 3, follow-up 3 is
     * made; with count 3, nothing is made. Other hierarchies have no such cap. A null
     * configuration does nothing.
     */
    private void generatedPassedSwitch(HHGenerateFollowUpModel genFollowUpModel, HHFollowUpConfigurationModel followUpConfigurationModel) {

        if (followUpConfigurationModel != null) {
            if (followUpConfigurationModel.hierarchy.equalsIgnoreCase("Primary")) {
                if (Integer.parseInt(genFollowUpModel.count_no) < Integer.parseInt(followUpConfigurationModel.nooffollowup)) {
                    if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
                        // passed is false, so the row is stored only if its start date is not
                        // already past.
                        generateSingleFollowUp(genFollowUpModel, followUpConfigurationModel, true, 0, false);
                    } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
                        String mStrAnsEnd = getAnswerForFollow(followUpConfigurationModel);
                        if (mStrAnsEnd != null && !mStrAnsEnd.equalsIgnoreCase("")) {
                            // Runs only when the answer is a full date (it contains "-") and today
                            // is on or after it. A day-offset answer never triggers a follow-up in
                            // the Primary Date case.
                            if (mStrAnsEnd.contains("-") && (CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).equals(CommonUtils.getCalendar(mStrAnsEnd)) || CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).after(CommonUtils.getCalendar(mStrAnsEnd)))) {
                                generateSingleFollowUp(genFollowUpModel, followUpConfigurationModel, false, Integer.parseInt(followUpConfigurationModel.allowed_days), false);
                            }
                        }
                    } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Plan")) {
                        // If loading fails, the list stays empty and no plan follow-up is
                        // generated.
                        List<HHFollowUpPlanSettingModel> hhFollowUpPlanSettingModels = new ArrayList<>();
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            HHFollowUpPlanSettingTable hhFollowUpPlanSettingTable = new HHFollowUpPlanSettingTable(myDatabase);
                            hhFollowUpPlanSettingModels.addAll(hhFollowUpPlanSettingTable.getFollowUpPlanSetting(appSession.getUserId(), followUpConfigurationModel.form_id));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        for (int i = 0; i < hhFollowUpPlanSettingModels.size(); i++) {
                            // The plan entry is matched by exact text against count_no + 1, so a
                            // follow_up_number of "03" or " 3" does not match 3. Each matching
                            // entry yields one candidate row.
                            if (hhFollowUpPlanSettingModels.get(i).follow_up_number.equalsIgnoreCase(String.valueOf(Integer.parseInt(genFollowUpModel.count_no) + 1))) {

                                HHGenerateFollowUpModel hhGenerateFollowUpModel = new HHGenerateFollowUpModel();
                                hhGenerateFollowUpModel.count_no = String.valueOf(Integer.parseInt(genFollowUpModel.count_no) + 1);
                                hhGenerateFollowUpModel.status = "0";
                                hhGenerateFollowUpModel.generateId = "";
                                // The offset counts from the previous follow-up's start, not the
                                // first one. For example, previous start plus occurance_no_of_days
                                // of 7 gives a start one week later.
                                hhGenerateFollowUpModel.start_date = CommonUtils.getAddDayDate(genFollowUpModel.start_date, Integer.parseInt(hhFollowUpPlanSettingModels.get(i).occurance_no_of_days));
                                hhGenerateFollowUpModel.site_id = strSiteID;
                                hhGenerateFollowUpModel.village_id = strVillageID;
                                // Household comes from strHHID here, while the non-Primary plan
                                // branch takes it from genFollowUpModel.
                                hhGenerateFollowUpModel.household_id = strHHID;
                                hhGenerateFollowUpModel.individual_id = genFollowUpModel.individual_id;
                                hhGenerateFollowUpModel.form_id = followUpConfigurationModel.form_id;
                                hhGenerateFollowUpModel.passed = "0";
                                hhGenerateFollowUpModel.end_date = CommonUtils.getAddDayDate(hhGenerateFollowUpModel.start_date, Integer.parseInt(followUpConfigurationModel.allowed_days));

                                // Plan rows are always marked passed "0" and inserted only when
                                // their start date is not past.
                                if (!CommonUtils.isPastDate(System.currentTimeMillis(), hhGenerateFollowUpModel.start_date)) {
                                    try {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        HHGenerateFollowUpTable hhGenerateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                                        if (!hhGenerateFollowUpTable.isAlreadyExistByDate(strHHID, strIndividualID, followUpConfigurationModel.form_id, hhGenerateFollowUpModel.start_date)) {
                                            hhGenerateFollowUpTable.insertSingleTable(hhGenerateFollowUpModel, appSession.getUserId(), strProjectId, String.valueOf(System.currentTimeMillis()), "0");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
                    generateSingleFollowUp(genFollowUpModel, followUpConfigurationModel, true, 0, false);
                } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
                    String mStrAnsStart = getAnswerForStart(followUpConfigurationModel);
                    // Unlike the Primary branch, mStrAnsStart is not checked for null, empty or
                    // "-" before it is turned into a calendar. getAnswerForStart returns "" for
                    // every start type other than the listing form.
                    if (CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).equals(CommonUtils.getCalendar(mStrAnsStart)) || CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).after(CommonUtils.getCalendar(mStrAnsStart))) {
                        generateSingleFollowUp(genFollowUpModel, followUpConfigurationModel, false, Integer.parseInt(followUpConfigurationModel.allowed_days), false);
                    }
                } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Plan")) {
                    List<HHFollowUpPlanSettingModel> hhFollowUpPlanSettingModels = new ArrayList<>();
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        HHFollowUpPlanSettingTable hhFollowUpPlanSettingTable = new HHFollowUpPlanSettingTable(myDatabase);
                        hhFollowUpPlanSettingModels.addAll(hhFollowUpPlanSettingTable.getFollowUpPlanSetting(appSession.getUserId(), followUpConfigurationModel.form_id));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    for (int i = 0; i < hhFollowUpPlanSettingModels.size(); i++) {
                        if (hhFollowUpPlanSettingModels.get(i).follow_up_number.equalsIgnoreCase(String.valueOf(Integer.parseInt(genFollowUpModel.count_no) + 1))) {

                            HHGenerateFollowUpModel hhGenerateFollowUpModel = new HHGenerateFollowUpModel();
                            hhGenerateFollowUpModel.count_no = String.valueOf(Integer.parseInt(genFollowUpModel.count_no) + 1);
                            hhGenerateFollowUpModel.status = "0";
                            hhGenerateFollowUpModel.generateId = "";
                            hhGenerateFollowUpModel.start_date = CommonUtils.getAddDayDate(genFollowUpModel.start_date, Integer.parseInt(hhFollowUpPlanSettingModels.get(i).occurance_no_of_days));
                            hhGenerateFollowUpModel.site_id = strSiteID;
                            hhGenerateFollowUpModel.village_id = strVillageID;
                            hhGenerateFollowUpModel.household_id = genFollowUpModel.household_id;
                            hhGenerateFollowUpModel.individual_id = genFollowUpModel.individual_id;
                            hhGenerateFollowUpModel.form_id = followUpConfigurationModel.form_id;
                            hhGenerateFollowUpModel.passed = "0";
                            hhGenerateFollowUpModel.end_date = CommonUtils.getAddDayDate(hhGenerateFollowUpModel.start_date, Integer.parseInt(followUpConfigurationModel.allowed_days));

                            if (!CommonUtils.isPastDate(System.currentTimeMillis(), hhGenerateFollowUpModel.start_date)) {
                                try {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    HHGenerateFollowUpTable hhGenerateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                                    if (!hhGenerateFollowUpTable.isAlreadyExistByDate(strHHID, strIndividualID, followUpConfigurationModel.form_id, hhGenerateFollowUpModel.start_date)) {
                                        hhGenerateFollowUpTable.insertSingleTable(hhGenerateFollowUpModel, appSession.getUserId(), strProjectId, String.valueOf(System.currentTimeMillis()), "0");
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
    }

    /**
     * Loads every question with its stored answer. For MultipleFields questions, the answer is
     * replaced with one built from the per-row answers. A failure on one such question keeps its
     * loaded answer and moves on to the next.
     */
    private List<FormQuestionDbModel> getAllDataFromDatabase() {
        // This check sits outside the try, so a null myDatabase or a failed open reaches the
        // caller.
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        HHFollowUpFormTable hhFollowUpFormTable = new HHFollowUpFormTable(myDatabase);
        List<FormQuestionDbModel> formQuestionDbModels = new ArrayList<>();
        try {
            formQuestionDbModels.addAll(hhFollowUpFormTable.getAllQuestionAnswerListTwo(appSession.getUserId(), strProjectId, strSiteID, strVillageID, strFormId, appSession.getUserLanguageId(), strIndividualID, strGenerateId, strHHID));
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int i = 0; i < formQuestionDbModels.size(); i++) {
            if (formQuestionDbModels.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    MultifieldHHFollowupTable multifieldFollowupTable = new MultifieldHHFollowupTable(myDatabase);
                    List<FormQuestionDbModel> modelMultipleList = multifieldFollowupTable.getAllQuestionAnswerList(appSession.getUserId(), formQuestionDbModels.get(i).questionId, strProjectId, strSiteID, strVillageID, strFormId, appSession.getUserLanguageId(), strIndividualID, strGenerateId);
                    List<String> opsRowList = new ArrayList();
                    String mStrAnswer = "";
                    for (int j = 0; j < modelMultipleList.size(); j++) {
                        opsRowList.add(modelMultipleList.get(j).getAnswer());
                        if (modelMultipleList.get(j).answer != null && !modelMultipleList.get(j).answer.equalsIgnoreCase("")) {
                            if (j == 0) {
                                mStrAnswer = modelMultipleList.get(j).answer;
                            } else {
                                mStrAnswer = mStrAnswer + "," + modelMultipleList.get(j).answer;
                            }
                        }
                    }
                    // opsRowList has one entry per row, empty answers included, so positions stay
                    // aligned with rows.
                    formQuestionDbModels.get(i).answer = new Gson().t(opsRowList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return formQuestionDbModels;
    }

    /**
     * Returns "" when no follow-up date question is configured or the lookup throws. Callers check
     * for both null and empty.
     */
    private String getAnswerForFollow(HHFollowUpConfigurationModel configurationModel) {
        String mStrAnswer = "";
        if (configurationModel.follow_up_date_question != null && !configurationModel.follow_up_date_question.equalsIgnoreCase("")) {
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHFollowUpFormTable hhFollowUpFormTable = new HHFollowUpFormTable(myDatabase);
                mStrAnswer = hhFollowUpFormTable.getAnswerById(appSession.getUserId(), configurationModel.follow_up_date_question, configurationModel.form_id, strIndividualID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mStrAnswer;
    }

    /**
     * Only the "Household Listing Form" start type reads an answer, from the registration table by
     * question_id and skip_form_id. Every other case returns "".
     */
    private String getAnswerForStart(HHFollowUpConfigurationModel configurationModel) {
        String mStrAnswer = "";
        if (configurationModel != null) {
            if (configurationModel.start_form_type == null || configurationModel.start_form_type.equalsIgnoreCase("")) {
            } else {
                if (configurationModel.start_form_type != null && configurationModel.start_form_type.equalsIgnoreCase("Household Listing Form")) {
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        HHRegistrationFormTable hhRegistrationFormTable = new HHRegistrationFormTable(myDatabase);
                        mStrAnswer = hhRegistrationFormTable.getAnswerOfQuestionId(appSession.getUserId(), configurationModel.question_id, configurationModel.skip_form_id, appSession.getUserLanguageId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return mStrAnswer;
    }

    /**
     * Compares the form version stored in the database with the one kept in preferences under the
     * project id. A match shows "(OK)". Any difference shows "(UPDATE)" with the word UPDATE in
     * red.
     */
    private void getFormVersion() {
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            ProjectFormVersionTable projectFormVersionTable = new ProjectFormVersionTable(myDatabase);
            String mStrFormVersion = projectFormVersionTable.getFormVersion(appSession.getUserId(), strProjectId);
            String mStrAppFormVersion = CommonUtils.getPreferencesString(mContext, strProjectId);
            if (mStrAppFormVersion.equalsIgnoreCase(mStrFormVersion)) {
                String msg = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + mStrFormVersion + "(OK)";
                binding.llFooter.tvLogin.setText(msg);
            } else {
                String msg = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + mStrFormVersion + " (UPDATE)";
                // Splitting on spaces isolates "(UPDATE)" as its own token, because the message
                // puts a space before it.
                String[] arr = msg.split(" ");
                Spannable span = new SpannableString(msg);
                // Colour the word UPDATE red
                for (int i = 0; i < arr.length; i++) {
                    if (arr[i].equalsIgnoreCase("(UPDATE)")) {
                        String brack[] = arr[i].split("\\(");
                        String s1 = brack[1].split("\\)")[0];
                        // indexOf finds the first "UPDATE" in msg, so the red span lands on the
                        // earliest occurrence anywhere in the text.
                        span.setSpan(new ForegroundColorSpan(Color.RED), msg.indexOf(s1), msg.indexOf(s1) + s1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(span);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a stored answer to option keys. Choice types split the answer on the section sign, then
     * match each trimmed piece case-insensitively against trimmed option values. Keys come back in
     * answer order, unmatched pieces are dropped, and duplicate option values add more than one
     * key. A null questionType throws.
     */
    private List<String> getFormattedAnswerKey(String strAnswer, List<OptionsModel> optionsModelList, String questionType) {
        List<String> lstValues = new ArrayList<>();
        String[] arrOfStr = null;
        switch (questionType.toLowerCase()) {
            case "multiple":
            case "checkbox":
            case "radio":
                if (strAnswer.length() > 0) {
                    arrOfStr = strAnswer.split("\u00a7");
                } else {
                    arrOfStr = new String[]{strAnswer};
                }
                break;
            case "dropdown":
            case "boolean":
            // Java still checks the later labels before falling back here, so default covers
            // dropdown, boolean and any unlisted type.
            default:
                arrOfStr = new String[]{strAnswer};
                break;
            case "date":
                // Date, time and numeric types return this fixed value whatever strAnswer and the
                // options hold.
                strAnswer = "99-99-9999";
                lstValues.add(strAnswer);
                return lstValues;
            case "time":
                strAnswer = "99:99";
                lstValues.add(strAnswer);
                return lstValues;
            case "date_and_time":
            case "dateandtime":
                strAnswer = "99-99-9999 99:99";
                lstValues.add(strAnswer);
                return lstValues;
            case "float":
            case "decimal":
            case "integer":
            case "numericid":
                strAnswer = "9999999999999999";
                lstValues.add(strAnswer);
                return lstValues;
        }

        for (int i = 0; i < arrOfStr.length; i++) {
            for (int j = 0; j < optionsModelList.size(); j++) {
                if (arrOfStr[i].trim().equalsIgnoreCase(optionsModelList.get(j).value.trim())) {
                    lstValues.add(optionsModelList.get(j).key);
                }
            }
        }
        return lstValues;
    }
}
