package org.bralaza.activity.common;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.appcompat.app.d_2;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.CompletedStakeholderListTable;
import org.bralaza.database.DailyReportFormNewTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FollowUpMultifieldAnswerTable;
import org.bralaza.database.FollowUpPlanSettingTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.GenerateFollowUpTable;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.databinding.ActivityAllQuestionWiseFormBinding;
import org.bralaza.location.LocationResult;
import org.bralaza.model.FollowUpConfigurationModel;
import org.bralaza.model.FollowUpPlanSettingModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.GenerateFollowUpModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SkipQuestionListeners;
import org.bralaza.utils.ViewReturnListener;

/**
 * Follow-up form screen that reads saved answers and schedules the next follow-up rows for one
 * stakeholder.
 */
public class FollowAllQuestoinWiseActivity extends d_2 implements View.OnClickListener,
        LocationResult, LogOutTimerUtil.LogOutListener,
        SkipQuestionListeners, ViewReturnListener {

    private SQLiteDatabase myDatabase;
    /**
     * Ids that scope the follow-up lookups and inserts in this class.
     */
    private String strStakeHolderId, strProjectId, strGenerateId, strSubjectId, strActivityId, strFormId;
    private AppSession appSession;
    private Activity mContext;
    private ActivityAllQuestionWiseFormBinding binding;

    /**
     * Builds the follow-up after generatedFollowUpModel, numbered count_no + 1 with status "0". It
     * is inserted only if it passes the date rules and no row with the same date exists. count_no,
     * interval_type and allowed_days must be integer strings, or parseInt throws.
     */
    private void generateSingleFollowUp(GenerateFollowUpModel generatedFollowUpModel, FollowUpConfigurationModel model,
                                        boolean isperiod, int days, boolean isFromPass) {
        GenerateFollowUpModel generateFollowUpModel = new GenerateFollowUpModel();
        generateFollowUpModel.count_no = String.valueOf(Integer.parseInt(generatedFollowUpModel.count_no) + 1);
        generateFollowUpModel.status = "0";
        generateFollowUpModel.generateId = "";
        // A "Period" type moves the start by interval_type days only when isperiod is true.
        // Otherwise it falls through to the last branch, and today becomes the start.
        if (isperiod && model.followup_setting_type.equalsIgnoreCase("Period")) {
            String sDate = CommonUtils.getAddDayDate(generatedFollowUpModel.start_date, Integer.parseInt(model.interval_type));
            generateFollowUpModel.start_date = sDate;
        } else if (model.followup_setting_type.equalsIgnoreCase("Date")) {
            String answerDate = getAnswerForFollow(model);
            // An empty or null answer leaves start_date unset. The end date below is then skipped
            // too, and the insertion block is never reached.
            if (answerDate != null && !answerDate.equalsIgnoreCase("")) {
                // An answer containing "-" is taken as a ready date and becomes the start date as
                // is. Any other answer is read as a day count added to the previous follow-up's
                // start, so "7" puts the start seven days after it. A non-numeric answer without a
                // dash makes parseInt throw, and nothing here catches it.
                if (answerDate.contains("-")) {
                    generateFollowUpModel.start_date = answerDate;
                } else {
                    String sDate = CommonUtils.getAddDayDate(generatedFollowUpModel.start_date, Integer.parseInt(answerDate));
                    generateFollowUpModel.start_date = sDate;
                }
            }
        } else {
            generateFollowUpModel.start_date = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
        }
        generateFollowUpModel.subject = strSubjectId;
        generateFollowUpModel.stakeholder_id = generatedFollowUpModel.stakeholder_id;
        generateFollowUpModel.form_id = model.form_id;
        if (isFromPass) {
            generateFollowUpModel.passed = "1";
        } else {
            generateFollowUpModel.passed = "0";
        }
        if (model.followup_setting_type.equalsIgnoreCase("Period")) {
            // The end date is the start plus allowed_days. A start of day 10 with allowed_days "3"
            // ends on day 13.
            generateFollowUpModel.end_date = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, Integer.parseInt(model.allowed_days));
        } else {
            if (model.followup_setting_type.equalsIgnoreCase("Date")) {
                if (generateFollowUpModel.start_date != null && !generateFollowUpModel.start_date.equalsIgnoreCase("")) {
                    generateFollowUpModel.end_date = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, Integer.parseInt(model.allowed_days));
                }
            } else {
                generateFollowUpModel.end_date = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, Integer.parseInt(model.allowed_days));
            }
        }
        if (generateFollowUpModel.start_date != null && !generateFollowUpModel.start_date.equalsIgnoreCase("")) {
            if (generateFollowUpModel.passed.equalsIgnoreCase("1")) {
                // passed follow-ups are only stored when their start date is already past
                if (!CommonUtils.isPastDate(System.currentTimeMillis(), generateFollowUpModel.start_date)) {
                    return;
                }
                try {
                    // The shared handle may have been closed elsewhere, so it is reopened before
                    // each table use.
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    GenerateFollowUpTable followUpTable = new GenerateFollowUpTable(myDatabase);
                    // Duplicates are judged by stakeholder, form and start date only. The
                    // stakeholder comes from strStakeHolderId, not from the model's
                    // stakeholder_id.
                    boolean isFollowupExist = followUpTable.isAlreadyExistByDate(strStakeHolderId, model.form_id, generateFollowUpModel.start_date);
                    if (!isFollowupExist) {
                        followUpTable.insertSingleTable(generateFollowUpModel, appSession.getUserId(), strProjectId,
                                strActivityId, String.valueOf(System.currentTimeMillis()), "0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (generateFollowUpModel.passed.equalsIgnoreCase("0")) {
                // A non-passed follow-up whose start date is already past is dropped. The opposite
                // test applies to passed ones above.
                if (CommonUtils.isPastDate(System.currentTimeMillis(), generateFollowUpModel.start_date)) {
                    return;
                }
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    GenerateFollowUpTable followUpTable = new GenerateFollowUpTable(myDatabase);
                    boolean isFollowupExist = followUpTable.isAlreadyExistByDate(strStakeHolderId, model.form_id, generateFollowUpModel.start_date);
                    if (!isFollowupExist) {
                        followUpTable.insertSingleTable(generateFollowUpModel, appSession.getUserId(), strProjectId,
                                strActivityId, String.valueOf(System.currentTimeMillis()), "0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decides whether and how to generate the follow-up after generatedFollowUpModel, based on
     * hierarchy and followup_setting_type. Unknown setting types return without generating
     * anything.
     */
    private void generatedPassedSwitch(GenerateFollowUpModel generatedFollowUpModel, FollowUpConfigurationModel model) {
        StakeHolderListModel completedModel = null;
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            CompletedStakeholderListTable completedStakeholderListTable = new CompletedStakeholderListTable(myDatabase);
            completedModel = completedStakeholderListTable.getCompletedStakeHolderByIds(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strStakeHolderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If there is no completed-stakeholder record, or its lookup throws, the
        // pending-stakeholder record is used instead. It supplies followup_start_date for
        // plan-based dates.
        if (completedModel == null) {
            completedModel = new StakeHolderListModel();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                PendingStakeHolderListTable pendingStakeHolderListTable = new PendingStakeHolderListTable(myDatabase);

                completedModel = pendingStakeHolderListTable.getPendingStakeHoldersById(appSession.getUserId(), strProjectId, strActivityId, strSubjectId,
                        appSession.getRoleId(), strStakeHolderId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (model != null) {
            if (model.hierarchy.equalsIgnoreCase("Primary")) {
                // Primary follow-ups stop once count_no reaches nooffollowup. With count_no "3"
                // and nooffollowup "3", nothing more is generated.
                if (Integer.parseInt(generatedFollowUpModel.count_no) >= Integer.parseInt(model.nooffollowup)) {
                    return;
                }
                boolean isPeriod = false;
                int days = 0;
                if (model.followup_setting_type.equalsIgnoreCase("Period")) {
                    isPeriod = true;
                } else {
                    if (model.followup_setting_type.equalsIgnoreCase("Date")) {
                        String answerDate = getAnswerForFollow(model);
                        if (answerDate != null && !answerDate.equalsIgnoreCase("")) {
                            if (answerDate.contains("-")) {
                                // For a Primary "Date" follow-up, generation continues only if the
                                // answer is a dashed date and today is on or after it. An empty
                                // answer, a day-count answer or a future date returns with nothing
                                // generated.
                                if (CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).equals(CommonUtils.getCalendar(answerDate))
                                        || CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())))
                                        .after(CommonUtils.getCalendar(answerDate))) {
                                    isPeriod = false;
                                    days = Integer.parseInt(model.allowed_days);
                                } else return;
                            } else return;
                        } else return;
                    } else if (model.followup_setting_type.equalsIgnoreCase("Plan")) {
                        List<FollowUpPlanSettingModel> plansList = new ArrayList<>();
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FollowUpPlanSettingTable planSettingTable = new FollowUpPlanSettingTable(myDatabase);
                            plansList.addAll(planSettingTable.getFollowUpPlanSetting(appSession.getUserId(), strSubjectId, model.form_id));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        for (int i = 0; i < plansList.size(); i++) {
                            // Only plan rows whose follow_up_number equals the next count qualify.
                            // With count_no "2", the rows numbered "3" match. Every matching row
                            // is tried, and the date check below keeps duplicates out.
                            if (plansList.get(i).follow_up_number.equalsIgnoreCase(String.valueOf(Integer.parseInt(generatedFollowUpModel.count_no) + 1))) {
                                GenerateFollowUpModel generateFollowUpModel = new GenerateFollowUpModel();
                                generateFollowUpModel.count_no = String.valueOf(Integer.parseInt(generatedFollowUpModel.count_no) + 1);
                                generateFollowUpModel.status = "0";
                                generateFollowUpModel.generateId = "";
                                // Plan start dates are offsets from the stakeholder's
                                // followup_start_date, not from the previous follow-up. An
                                // occurance_no_of_days of 30 lands thirty days after that
                                // stakeholder start.
                                generateFollowUpModel.start_date = CommonUtils.getAddDayDate(completedModel.followup_start_date, Integer.parseInt(plansList.get(i).occurance_no_of_days));
                                generateFollowUpModel.subject = strSubjectId;
                                generateFollowUpModel.stakeholder_id = generatedFollowUpModel.stakeholder_id;
                                generateFollowUpModel.form_id = model.form_id;
                                generateFollowUpModel.passed = "0";
                                generateFollowUpModel.end_date = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, Integer.parseInt(model.allowed_days));
                                if (CommonUtils.isPastDate(System.currentTimeMillis(), generateFollowUpModel.start_date)) {
                                    continue;
                                }
                                try {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    GenerateFollowUpTable followUpTable = new GenerateFollowUpTable(myDatabase);
                                    boolean isFollowupExist = followUpTable.isAlreadyExistByDate(strStakeHolderId, model.form_id, generateFollowUpModel.start_date);
                                    if (!isFollowupExist) {
                                        followUpTable.insertSingleTable(generateFollowUpModel, appSession.getUserId(), strProjectId,
                                                strActivityId, String.valueOf(System.currentTimeMillis()), "0");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Plan follow-ups are inserted inside the loop above, so this return keeps
                        // generateSingleFollowUp from adding another one.
                        return;
                    } else return;
                }

                generateSingleFollowUp(generatedFollowUpModel, model, isPeriod, days, false);

            } else {
                // This non-Primary branch has no cap on count_no, so each call can add the next
                // follow-up.
                boolean isperiod = false;
                int days = 0;
                if (model.followup_setting_type.equalsIgnoreCase("Period")) {
                    isperiod = true;
                } else {
                    if (model.followup_setting_type.equalsIgnoreCase("Date")) {
                        // Non-Primary "Date" follow-ups compare today with the configured
                        // start-form answer, not the follow-up answer. Generation goes on only
                        // when today is on or after that date.
                        String answerDate = getAnswerForStart(model);
                        if (CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).equals(CommonUtils.getCalendar(answerDate))
                                || CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).after(CommonUtils.getCalendar(answerDate))) {
                            isperiod = false;
                            days = Integer.parseInt(model.allowed_days);
                        } else return;
                    } else if (model.followup_setting_type.equalsIgnoreCase("Plan")) {
                        List<FollowUpPlanSettingModel> plansList = new ArrayList<>();
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FollowUpPlanSettingTable planSettingTable = new FollowUpPlanSettingTable(myDatabase);
                            plansList.addAll(planSettingTable.getFollowUpPlanSetting(appSession.getUserId(), strSubjectId, model.form_id));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        for (int i = 0; i < plansList.size(); i++) {
                            if (plansList.get(i).follow_up_number.equalsIgnoreCase(String.valueOf(Integer.parseInt(generatedFollowUpModel.count_no) + 1))) {
                                GenerateFollowUpModel generateFollowUpModel = new GenerateFollowUpModel();
                                generateFollowUpModel.count_no = String.valueOf(Integer.parseInt(generatedFollowUpModel.count_no) + 1);
                                generateFollowUpModel.status = "0";
                                generateFollowUpModel.start_date = CommonUtils.getAddDayDate(completedModel.followup_start_date, Integer.parseInt(plansList.get(i).occurance_no_of_days));
                                generateFollowUpModel.subject = strSubjectId;
                                generateFollowUpModel.stakeholder_id = generatedFollowUpModel.stakeholder_id;
                                generateFollowUpModel.form_id = model.form_id;
                                generateFollowUpModel.passed = "0";
                                generateFollowUpModel.end_date = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, Integer.parseInt(model.allowed_days));
                                if (CommonUtils.isPastDate(System.currentTimeMillis(), generateFollowUpModel.start_date)) {
                                    continue;
                                }
                                try {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    GenerateFollowUpTable followUpTable = new GenerateFollowUpTable(myDatabase);
                                    boolean isFollowupExist = followUpTable.isAlreadyExistByDate(strStakeHolderId, model.form_id, generateFollowUpModel.start_date);
                                    if (!isFollowupExist) {
                                        followUpTable.insertSingleTable(generateFollowUpModel, appSession.getUserId(), strProjectId,
                                                strActivityId, String.valueOf(System.currentTimeMillis()), "0");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        return;
                    } else return;
                }

                generateSingleFollowUp(generatedFollowUpModel, model, isperiod, days, false);
            }
        }
    }

    /**
     * Loads the saved answers for this form, stakeholder and generate id. It returns an empty list
     * if the main query throws.
     */
    private List<FormQuestionDbModel> getAllDataFromDatabase() {
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        FollowUpQuestionAnswerTable questionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
        List<FormQuestionDbModel> questionList = new ArrayList<>();
        // The query depends on the next button's label. When it reads the submit text, the second
        // answer-list query is used instead.
        boolean isSubmit = binding.tvNext.getText().toString().equalsIgnoreCase(getString(R.string.submit));
        try {
            if (isSubmit) {
                questionList.addAll(
                        questionAnswerTable.getAllQuestionAnswerListTwo(appSession.getUserId(), appSession.getProjectId(),
                                appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(),
                                strStakeHolderId, strGenerateId));
            } else {
                questionList.addAll(
                        questionAnswerTable.getAllQuestionAnswerList(appSession.getUserId(), appSession.getProjectId(),
                                appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(),
                                strStakeHolderId, strGenerateId));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < questionList.size(); i++) {
            // A MultipleFields answer is replaced by the result of Gson's t over its sub-answers,
            // kept in the sub table's order. If that lookup throws, the original answer stays.
            if (questionList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpMultifieldAnswerTable followUpMultifieldAnswerTable = new FollowUpMultifieldAnswerTable(myDatabase);

                    List<FormQuestionDbModel> subQuestionAnswer = new ArrayList<>();
                    subQuestionAnswer.addAll(followUpMultifieldAnswerTable.getAllQuestionAnswerList(appSession.getUserId(),
                            questionList.get(i).questionId, appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(),
                            strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));
                    List<String> subList = new ArrayList<>();
                    for (int j = 0; j < subQuestionAnswer.size(); j++) {
                        subList.add(subQuestionAnswer.get(j).getAnswer());
                    }
                    questionList.get(i).answer = new Gson().t(subList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return questionList;
    }


    /**
     * Returns "" when no follow-up date question is configured or the lookup throws. Otherwise it
     * returns whatever the answer table gives, so callers also check for null.
     */
    private String getAnswerForFollow(FollowUpConfigurationModel model) {
        String answer = "";
        if (model.follow_up_date_question != null && !model.follow_up_date_question.equalsIgnoreCase("")) {
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable questionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                answer = questionAnswerTable.getAnswerById(appSession.getUserId(), model.follow_up_date_question, model.form_id, strStakeHolderId, strGenerateId);
                return answer;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return answer;
    }

    /**
     * Reads the start-date answer from the table matching start_form_type, using skip_form_id as
     * the form. The type names are compared by equality, so at most one lookup runs. An unmatched
     * or empty type, or a failed lookup, yields "".
     */
    private String getAnswerForStart(FollowUpConfigurationModel model) {
        String answer = "";
        if (model != null) {
            if (model.start_form_type != null && !model.start_form_type.equalsIgnoreCase("")) {
                if (model.start_form_type != null && model.start_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDatabase);
                        answer = stakeHolderActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), model.question_id, model.skip_form_id, appSession.getUserLanguageId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (model.start_form_type != null && model.start_form_type.equalsIgnoreCase("Study Form")) {
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormActivityQuestionsTable questionsTable = new FormActivityQuestionsTable(myDatabase);
                        answer = questionsTable.getAnswerOfQuestionId(appSession.getUserId(), model.question_id, model.skip_form_id, appSession.getUserLanguageId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (model.start_form_type != null && model.start_form_type.equalsIgnoreCase("Screening Form")) {
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                        answer = screeningFormActivityQuetionTable.getAnswerOfQuestionId(appSession.getUserId(), model.question_id, model.skip_form_id, appSession.getUserLanguageId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (model.start_form_type != null && model.start_form_type.equalsIgnoreCase("Reporting Form")) {
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        DailyReportFormNewTable reportFormNewTable = new DailyReportFormNewTable(myDatabase);
                        answer = reportFormNewTable.getAnswerOfQuestionId(appSession.getUserId(), model.question_id, model.skip_form_id, appSession.getUserLanguageId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return answer;
            }
            return answer;
        }
        return answer;
    }
}
