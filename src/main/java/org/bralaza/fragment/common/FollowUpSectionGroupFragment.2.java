package org.bralaza.fragment.common;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import d.j.a.d_2;

import java.util.ArrayList;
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
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.location.LocationResult;
import org.bralaza.model.FollowUpConfigurationModel;
import org.bralaza.model.FollowUpPlanSettingModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.GenerateFollowUpModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.NotSwipeableViewPager;

/**
 * Fragment for one follow-up group or section. It reads and saves follow-up answers and creates
 * later follow-up records from the form's follow-up configuration.
 */
public class FollowUpSectionGroupFragment extends d_2 implements View.OnClickListener, LocationResult {
    private View view;
    private Context mContext;
    private LinearLayout llMain;
    private TextView tvNext, tvLeft, tvRight, tvBackQuestion;
    private NotSwipeableViewPager vpGroup;
    private ViewPager vpSection;
    private SQLiteDatabase myDatabase;
    private AppSession appSession;
    private List<FormQuestionDbModel> list = new ArrayList<>();
    private String strGroupId, strSubjectId, strFormId, strActivityId, strStakeHolderId, strProjectId, strGenerateId, startDate;

    /**
     * Creates the follow-up records that are due for generateModel, using the hierarchy and
     * followup_setting_type of the configuration. A null configuration does nothing.
     */
    private void generatedPassedSwitch(GenerateFollowUpModel generateModel, FollowUpConfigurationModel followUpConfigurationModel) {
        if (followUpConfigurationModel != null) {
            if (followUpConfigurationModel.hierarchy.equalsIgnoreCase("Primary")) {
                // Primary follow-ups stop once count_no reaches nooffollowup. Both values are
                // parsed as ints outside any try, so a non-numeric value throws
                // NumberFormatException out of this method.
                if (Integer.parseInt(generateModel.count_no) < Integer.parseInt(followUpConfigurationModel.nooffollowup)) {
                    if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
                        switch (followUpConfigurationModel.interval_type) {
                            case "Daily":
                                // When today is still the start date, no days have elapsed and no
                                // daily follow-up is made.
                                if (!CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())).equalsIgnoreCase(generateModel.start_date)) {
                                    long days = CommonUtils.getDaysBetweenDates(generateModel.start_date, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())));
                                    // Each elapsed day gets its own index, starting at 1. For
                                    // example, a start 3 days ago calls generateSingleFollowUp
                                    // with i = 1, 2 and 3.
                                    for (int i = 1; i <= days; i++) {
                                        generateSingleFollowUp(generateModel, followUpConfigurationModel, true, i, false);
                                    }
                                }
                                break;
                            case "Weekly":
                                // The weekly check runs only once today is on or after start_date
                                // plus 7 days, so nothing is generated in the first week.
                                if ((CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).equals(CommonUtils.getCalendar(CommonUtils.getAddDayDate(generateModel.start_date, 7)))) ||
                                        CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).after(CommonUtils.getCalendar(CommonUtils.getAddDayDate(generateModel.start_date, 7)))) {
                                    long days = CommonUtils.getDaysBetweenDates(generateModel.start_date, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())));
                                    // Only whole weeks count. For example, a start 17 days ago
                                    // gives days 17, so 17 / 7 = 2 follow-ups with indexes 1 and
                                    // 2.
                                    for (int i = 1; i <= days / 7; i++) {
                                        generateSingleFollowUp(generateModel, followUpConfigurationModel, true, i, false);
                                    }
                                }
                                break;
                            case "Monthly":
                                // The monthly check uses a fixed 30 days, not calendar months.
                                // Nothing is generated until today reaches start_date plus 30.
                                if ((CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).equals(CommonUtils.getCalendar(CommonUtils.getAddDayDate(generateModel.start_date, 30)))) ||
                                        CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).after(CommonUtils.getCalendar(CommonUtils.getAddDayDate(generateModel.start_date, 30)))) {
                                    long days = CommonUtils.getDaysBetweenDates(generateModel.start_date, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())));
                                    // Only whole 30-day blocks count. For example, a start 65 days
                                    // ago gives 65 / 30 = 2 follow-ups with indexes 1 and 2.
                                    for (int i = 1; i <= days / 30; i++) {
                                        generateSingleFollowUp(generateModel, followUpConfigurationModel, true, i, false);
                                    }
                                }
                                break;
                        }
                    } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
                        String date = getAnswerForFollow(followUpConfigurationModel);
                        if (!(date == null || date.equalsIgnoreCase(""))) {
                            // An answer without a dash is not treated as a date and is skipped. A
                            // null or empty answer was already skipped above.
                            if (date.contains("-")) {
                                if ((CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).equals(CommonUtils.getCalendar(date))) || CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).after(CommonUtils.getCalendar(date))) {
                                    // For date-based follow-ups, allowed_days is passed in the
                                    // index position with the flag false.
                                    generateSingleFollowUp(generateModel, followUpConfigurationModel, false, Integer.parseInt(followUpConfigurationModel.allowed_days), false);
                                }
                            }
                        }
                    } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Plan")) {
                        List<FollowUpPlanSettingModel> list_plan = new ArrayList<>();
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            // If loading the plan fails, list_plan stays empty and no plan
                            // follow-up is created.
                            list_plan.addAll(new FollowUpPlanSettingTable(myDatabase).getFollowUpPlanSetting(appSession.getUserId(), strSubjectId, followUpConfigurationModel.form_id));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        for (int i = 0; i < list_plan.size(); i++) {
                            // The plan row wanted is the one after the current count. For example,
                            // count_no "2" matches the plan row whose follow_up_number is "3". No
                            // matching row means nothing is generated.
                            if (list_plan.get(i).follow_up_number.equalsIgnoreCase(String.valueOf(Integer.parseInt(generateModel.count_no) + 1))) {
                                GenerateFollowUpModel generateFollowUp = new GenerateFollowUpModel();
                                generateFollowUp.count_no = String.valueOf(Integer.parseInt(generateModel.count_no) + 1);
                                generateFollowUp.status = "0";
                                generateFollowUp.generateId = "";
                                // The next start date is offset from the previous follow-up's
                                // start date, not from today. For example, previous start plus
                                // occurance_no_of_days 14 gives a start 14 days later.
                                generateFollowUp.start_date = CommonUtils.getAddDayDate(generateModel.start_date, Integer.parseInt(list_plan.get(i).occurance_no_of_days));
                                generateFollowUp.subject = strSubjectId;
                                generateFollowUp.stakeholder_id = generateModel.stakeholder_id;
                                generateFollowUp.form_id = followUpConfigurationModel.form_id;
                                generateFollowUp.passed = "0";
                                // The window ends allowed_days after the new start. For example,
                                // allowed_days 3 closes it 3 days after that start.
                                generateFollowUp.end_date = CommonUtils.getAddDayDate(generateFollowUp.start_date, Integer.parseInt(followUpConfigurationModel.allowed_days));
                                try {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                    // The existence check on stakeholder, form and start date
                                    // stops repeat runs of this method from inserting the same
                                    // plan follow-up twice.
                                    if (!generateFollowUpTable.isAlreadyExistByDate(strStakeHolderId, generateFollowUp.form_id, generateFollowUp.start_date)) {
                                        generateFollowUpTable.insertSingleTable(generateFollowUp, appSession.getUserId(), strProjectId, strActivityId, String.valueOf(System.currentTimeMillis()), "0");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            } else {
                // Follow-ups that are not Primary skip the nooffollowup limit. A Period setting
                // yields a single follow-up with index 0.
                if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
                    generateSingleFollowUp(generateModel, followUpConfigurationModel, true, 0, false);
                } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
                    String date = getAnswerForStart(followUpConfigurationModel);
                    // Unlike the Primary branch, this branch does not check the start answer for
                    // empty or dash-free text before building a calendar from it.
                    if ((CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).equals(CommonUtils.getCalendar(date))) || CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).after(CommonUtils.getCalendar(date))) {
                        generateSingleFollowUp(generateModel, followUpConfigurationModel, false, Integer.parseInt(followUpConfigurationModel.allowed_days), false);
                    }
                } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Plan")) {
                    List<FollowUpPlanSettingModel> list_plan = new ArrayList<>();
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        list_plan.addAll(new FollowUpPlanSettingTable(myDatabase).getFollowUpPlanSetting(appSession.getUserId(), strSubjectId, followUpConfigurationModel.form_id));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    for (int i = 0; i < list_plan.size(); i++) {
                        if (list_plan.get(i).follow_up_number.equalsIgnoreCase(String.valueOf(Integer.parseInt(generateModel.count_no) + 1))) {
                            GenerateFollowUpModel generateFollowUp = new GenerateFollowUpModel();
                            generateFollowUp.count_no = String.valueOf(Integer.parseInt(generateModel.count_no) + 1);
                            generateFollowUp.status = "0";
                            generateFollowUp.generateId = "";
                            generateFollowUp.start_date = CommonUtils.getAddDayDate(generateModel.start_date, Integer.parseInt(list_plan.get(i).occurance_no_of_days));
                            generateFollowUp.subject = strSubjectId;
                            generateFollowUp.stakeholder_id = generateModel.stakeholder_id;
                            generateFollowUp.form_id = followUpConfigurationModel.form_id;
                            generateFollowUp.passed = "0";
                            generateFollowUp.end_date = CommonUtils.getAddDayDate(generateFollowUp.start_date, Integer.parseInt(followUpConfigurationModel.allowed_days));
                            try {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                if (!generateFollowUpTable.isAlreadyExistByDate(strStakeHolderId, generateFollowUp.form_id, generateFollowUp.start_date)) {
                                    generateFollowUpTable.insertSingleTable(generateFollowUp, appSession.getUserId(), strProjectId, strActivityId, String.valueOf(System.currentTimeMillis()), "0");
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
     * Loads the follow-up answers for the current form, stakeholder and generateId. tvNext must
     * already be bound, because its text selects which query runs.
     */
    private List<FormQuestionDbModel> getAllDataFromDatabase() {
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        List<FormQuestionDbModel> form_model = new ArrayList<>();
        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
        // Submit mode is detected by comparing the button label with the localized submit string.
        boolean isSubmit = tvNext.getText().toString().equalsIgnoreCase(getString(R.string.submit));
        try {
            if (isSubmit) {
                form_model.addAll(followUpQuestionAnswerTable.getAllQuestionAnswerListTwo(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));
            } else {
                form_model.addAll(followUpQuestionAnswerTable.getAllQuestionAnswerList(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < form_model.size(); i++) {
            // A MultipleFields question keeps its answers in a separate table. Its answer field is
            // replaced with a Gson-built value from that list. If the lookup fails, the original
            // answer is kept.
            if (form_model.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    List<FormQuestionDbModel> arrList = new FollowUpMultifieldAnswerTable(myDatabase).getAllQuestionAnswerList(appSession.getUserId(), form_model.get(i).questionId, appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId);
                    List<String> answers = new ArrayList<>();
                    for (int j = 0; j < arrList.size(); j++) {
                        answers.add(arrList.get(j).getAnswer());
                    }
                    form_model.get(i).answer = new Gson().t(answers);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return form_model;
    }

    /**
     * Returns the stored answer to follow_up_date_question for this follow-up. It returns "" when
     * no question is configured or the lookup throws.
     */
    private String getAnswerForFollow(FollowUpConfigurationModel configurationModel) {
        String date = "";
        if (configurationModel.follow_up_date_question != null && !configurationModel.follow_up_date_question.equalsIgnoreCase("")) {
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                date = new FollowUpQuestionAnswerTable(myDatabase).getAnswerById(appSession.getUserId(),
                        configurationModel.follow_up_date_question, configurationModel.form_id, strStakeHolderId, strGenerateId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    /**
     * Returns the answer to question_id from the table chosen by start_form_type. An unknown or
     * empty type, or a failed lookup, returns "".
     */
    private String getAnswerForStart(FollowUpConfigurationModel configurationModel) {
        String date = "";
        if (configurationModel != null) {
            if (configurationModel.start_form_type != null && !configurationModel.start_form_type.equalsIgnoreCase("")) {
                if (configurationModel.start_form_type != null && configurationModel.start_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        date = new StakeHolderActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(),
                                configurationModel.question_id, configurationModel.skip_form_id, appSession.getUserLanguageId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (configurationModel.start_form_type != null && configurationModel.start_form_type.equalsIgnoreCase("Study Form")) {
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        date = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(),
                                configurationModel.question_id, configurationModel.skip_form_id, appSession.getUserLanguageId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (configurationModel.start_form_type != null && configurationModel.start_form_type.equalsIgnoreCase("Screening Form")) {
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        date = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(),
                                configurationModel.question_id, configurationModel.skip_form_id, appSession.getUserLanguageId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (configurationModel.start_form_type != null && configurationModel.start_form_type.equalsIgnoreCase("Reporting Form")) {
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        date = new DailyReportFormNewTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(),
                                configurationModel.question_id, configurationModel.skip_form_id, appSession.getUserLanguageId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return date;
    }

    /**
     * Maps answer text to option keys, matching trimmed and case-insensitive. An unmatched value
     * adds nothing, and a value shared by several options adds each of their keys.
     */
    private List<String> getFormattedAnswerKey(String answer, List<OptionsModel> optionsModels, String questionType) {
        String[] strings_values = null;
        List<String> strings_key = new ArrayList<>();
        // The type match ignores case. A null questionType throws before any branch runs.
        switch (questionType.toLowerCase()) {
            case "checkbox":
            case "multiple":
            case "radio":
                if (answer.length() > 0) {
                    // Checkbox, multiple and radio answers are comma-separated. For example, "A,
                    // B" is matched as "A" and "B" after trimming.
                    strings_values = answer.split(",");
                    for (int i = 0; i < strings_values.length; i++) {
                        for (int j = 0; j < optionsModels.size(); j++) {
                            if (strings_values[i].trim().equalsIgnoreCase(optionsModels.get(j).value.trim())) {
                                strings_key.add(optionsModels.get(j).key);
                            }
                        }
                    }
                } else {
                    // An empty answer is matched as a single value
                    strings_values = new String[]{answer};
                    for (int i = 0; i < 1; i++) {
                        for (int j = 0; j < optionsModels.size(); j++) {
                            if (strings_values[i].trim().equalsIgnoreCase(optionsModels.get(j).value.trim())) {
                                strings_key.add(optionsModels.get(j).key);
                            }
                        }
                    }
                }
                break;
            case "time":
                // Time, date, date-and-time and numeric types ignore the answer and return one
                // fixed string.
                strings_values = new String[]{"99:99"};
                for (int i = 0; i < 1; i++) {
                    strings_key.add(strings_values[i]);
                }
                break;
            case "date":
                strings_values = new String[]{"99-99-9999"};
                for (int i = 0; i < 1; i++) {
                    strings_key.add(strings_values[i]);
                }
                break;
            case "dateandtime":
            case "date_and_time":
                strings_values = new String[]{"99-99-9999 99:99"};
                for (int i = 0; i < 1; i++) {
                    strings_key.add(strings_values[i]);
                }
                break;
            case "boolean":
            case "dropdown":
                strings_values = new String[]{answer};
                for (int i = 0; i < 1; i++) {
                    for (int j = 0; j < optionsModels.size(); j++) {
                        if (strings_values[i].trim().equalsIgnoreCase(optionsModels.get(j).value.trim())) {
                            strings_key.add(optionsModels.get(j).key);
                        }
                    }
                }
                break;
            case "float":
            case "numericid":
            case "integer":
            case "decimal":
                strings_values = new String[]{"9999999999999999"};
                for (int i = 0; i < 1; i++) {
                    strings_key.add(strings_values[i]);
                }
                break;

            default:
                // Any other type is matched as one whole answer, in the same way as boolean and
                // dropdown.
                strings_values = new String[]{answer};
                for (int i = 0; i < 1; i++) {
                    for (int j = 0; j < optionsModels.size(); j++) {
                        if (strings_values[i].trim().equalsIgnoreCase(optionsModels.get(j).value.trim())) {
                            strings_key.add(optionsModels.get(j).key);
                        }
                    }
                }
                break;
        }
        return strings_key;
    }

    /**
     * Binds the views. The pagers come from the host activity, not this fragment's view, so they
     * can only be found while the fragment is attached.
     */
    private void getIds() {
        llMain = view.findViewById(R.id.llMain);
        // A non-null strGroupId means the group pager is used, and vpSection stays unset.
        // Otherwise vpGroup stays unset.
        if (strGroupId != null) {
            vpGroup = getActivity().findViewById(R.id.vpGroup);
        } else {
            vpSection = getActivity().findViewById(R.id.vpSelection);
        }
        tvBackQuestion = view.findViewById(R.id.tvBackQuestion);
        tvLeft = view.findViewById(R.id.tvLeft);
        tvRight = view.findViewById(R.id.tvRight);
        tvNext = view.findViewById(R.id.tvNext);
        TextView textView = view.findViewById(R.id.tvNextVisitCompleted);
        // The next-visit-completed label is always hidden in this fragment.
        textView.setVisibility(View.GONE);
    }

    /**
     * Stores one answer for the current follow-up. The answered flag is "1" only when values_title
     * is non-blank after trimming, so a whitespace-only title counts as unanswered.
     */
    private void saveValueOfAnswerInDatabase(String question_id, String values_key, String values_title, String checkbox_other_value, int question_type) {
        // The shared database may have been closed elsewhere, so it is reopened before each use,
        // as in the other methods here.
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        new FollowUpQuestionAnswerTable(myDatabase).submitAnswerByQuestion(values_key, question_id, values_title,
                (values_title.trim().length() != 0) ? "1" : "0", checkbox_other_value, strFormId,
                appSession.getUserLanguageId(), 0, question_type, strStakeHolderId, startDate, strGenerateId);
    }

    /**
     * Only tvNext and tvBackQuestion get click handling. tvLeft and tvRight are bound but given no
     * listener here.
     */
    private void setListeners() {
        tvNext.setOnClickListener(this);
        tvBackQuestion.setOnClickListener(this);
    }
}
