package org.bralaza.activity.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
import org.bralaza.R;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FollowUpPlanSettingTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.GenerateFollowUpTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.databinding.ActivityPreviewQuestionsBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.FollowUpConfigurationModel;
import org.bralaza.model.FollowUpPlanSettingModel;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.GenerateFollowUpModel;
import org.bralaza.model.LocationModel;
import org.bralaza.model.LogicModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;

/**
 * Shows stored follow-up form questions one at a time, asks for a correct or incorrect mark, and
 * creates follow-up schedule rows.
 */
public class PreviewQuestionFollowUpActivity extends AppCompatActivity implements
        View.OnClickListener, LocationResult,
        LogOutTimerUtil.LogOutListener {
    private static final String TAG = PreviewQuestionFollowUpActivity.class.getSimpleName();
    private static final char CHAR_NEXT_LINE = '\n';
    private static final int ACTION_TAKE_VIDEO = 200;
    private static final int ACTION_TAKE_FILE = 201;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private FormQuestionDbModel formQuestionDbModel;
    private MediaRecorder myAudioRecorder;
    private Activity mContext;
    /**
     * questionPointer indexes the question on screen in arlDBQuestionsList. maxQuestions is that
     * list's size after the last non-empty load.
     */
    private int questionPointer = 0, maxQuestions;
    private String strFormName, strFormId, strActivityId, strBatchId, strRecordId,
            strStakeHolderId, strLocationName, strLocationId, strProjectId, currentQuestionId,
            startDate, strGenerateId, strClusterId, clusterId, strSubjectId, clusterName, strFrom,
            strActionType, strQcType;
    private ProgressDialog progressDialogBack;
    private GetViewOnType getViewOnType;
    private String outputFile = null;
    private ViewGroup viewGroup;
    private List<LocationModel> arrLocation = new ArrayList<>();
    private LocationManager mlocManager;
    private String latitude, longitude;
    private boolean isFromQC;
    private HBNCApplication hbncApplication;
    private SQLiteDatabase myDatabase;
    private ValidationOfAllView validationOfAllView;
    private List<View> viewList = new ArrayList<>();
    private List<View> viewMultiList = new ArrayList<>();
    private List<ViewGroup> viewGroupMultiList = new ArrayList<>();
    private AppSession appSession;
    private ActivityPreviewQuestionsBinding binding;
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private int countMoreResponse = 0;
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();
    private LocationTracker locationTracker;

    private void callApi() {
        // A new GetViewOnType is built on every call, before the questions are reloaded.
        getViewOnType = new GetViewOnType(mContext);
        checkValueOfInsertionsStudyForm();
    }

    private boolean checkValidation() {
        // Passes only when one of the two options is checked. Otherwise a snackbar asks for a
        // choice.
        if (!binding.rbCorrect.isChecked()) {
            if (!binding.rbIncorrect.isChecked()) {
                CommonUtils.setSnackbar(binding.llMainView, "Please select correct or incorrect option.");
                return false;
            }
        }
        return true;
    }

    /**
     * Reloads the question list with its settings and logic, then displays the first question not
     * flagged as skipped.
     */
    private void checkValueOfInsertionsStudyForm() {
        // Every reload restarts from the first question.
        arlDBQuestionsList.clear();
        questionPointer = 0;
        try {
            // Each table wrapper is handed myDatabase, so the handle is reopened whenever it has
            // been closed.
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }

            FollowUpQuestionAnswerTable followUpForm = new FollowUpQuestionAnswerTable(myDatabase);
            arlDBQuestionsList.addAll(followUpForm.getAllQuestionAnswerList(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));
        } catch (Exception e) {
            // A failed load leaves the list empty or partial, and the error is only printed.
            e.printStackTrace();
        }

        if (arlDBQuestionsList != null && arlDBQuestionsList.size() != 0) {
            // Each question gets its title replacements, autofill settings and a LogicModel of
            // form skip, validation and field skip rules before any question is shown.
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                //to get setting data
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                arlDBQuestionsList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));
                //to get autofill data
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                arlDBQuestionsList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));
                //to get logic data
                LogicModel logicModel = new LogicModel();

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                arlDBQuestionsList.get(i).logic = logicModel;

            }

            maxQuestions = arlDBQuestionsList.size();

        }
        while (true) {
            // maxQuestions is only updated when questions were loaded, so the size check is what
            // stops the loop on an empty list.
            if (questionPointer == maxQuestions || arlDBQuestionsList.size() <= 0) {
                break;
            }
            // strFormId is replaced by each visited question's form id, and the lookups that
            // follow use it.
            strFormId = arlDBQuestionsList.get(questionPointer).formId;

            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            FollowUpQuestionAnswerTable followUpForm = new FollowUpQuestionAnswerTable(myDatabase);
            formQuestionDbModel = followUpForm.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId, strGenerateId);
            // A missing stored row for this question ends the loop without showing anything.
            if (formQuestionDbModel == null) {
                break;
            }
            // Questions flagged skipQuestion == 1 are passed over. The loop shows the first one
            // that isn't and then stops.
            if (formQuestionDbModel.skipQuestion == 1) {
                questionPointer++;
            } else {
                // The first question has nothing to go back to and takes its start time now. Later
                // questions keep the start time stored with them.
                if (questionPointer == 0) {
                    binding.tvBackQuestion.setVisibility(View.GONE);
                    startDate = SomaarthUtils.getCTimeStamp();
                } else {
                    binding.tvBackQuestion.setVisibility(View.VISIBLE);
                    startDate = formQuestionDbModel.startDate;
                }

                // The last index turns Next into Submit.
                if (questionPointer == maxQuestions - 1) {
                    binding.tvNext.setText(getString(R.string.submit));
                }

                settingFormQuestion(formQuestionDbModel);
                setValueToScreen(formQuestionDbModel, true);
                break;
            }
        }
    }


    /**
     * Builds the next follow-up row after generateFollowUpModel and inserts it unless one with the
     * same start date exists. allowDays is not read here.
     */
    private void generateSingleFollowUp(GenerateFollowUpModel generateFollowUpModel, FollowUpConfigurationModel followUpConfigurationModel, boolean isFrmEnd, int allowDays, boolean isFollowUpCreated) {
        GenerateFollowUpModel followUpModel = new GenerateFollowUpModel();
        // count_no must hold an integer, and the new row gets the next number, so "2" becomes "3".
        // This parse is outside any try, so a bad value propagates to the caller.
        followUpModel.count_no = String.valueOf(Integer.parseInt(generateFollowUpModel.count_no) + 1);
        followUpModel.status = "0";
        followUpModel.generateId = "";
        String strStartDate;
        // The start date is chosen one of three ways. Period with isFrmEnd uses the previous start
        // plus interval_type days. Date uses the form answer. Anything else uses today.
        if (isFrmEnd && followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
            strStartDate = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, Integer.parseInt(followUpConfigurationModel.interval_type));
            followUpModel.start_date = strStartDate;
        } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
            strStartDate = getAnswerForFollow(followUpConfigurationModel);
            if (strStartDate != null && !strStartDate.equalsIgnoreCase("")) {
                // A Date answer without '-' is read as a day offset from the previous start date,
                // so "10" gives a start ten days after it. An answer containing '-' is used as the
                // start date itself.
                if (!strStartDate.contains("-")) {
                    strStartDate = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, Integer.parseInt(strStartDate));
                }
                followUpModel.start_date = strStartDate;
            }
        } else {
            strStartDate = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
            followUpModel.start_date = strStartDate;
        }
        followUpModel.subject = strSubjectId;
        followUpModel.stakeholder_id = generateFollowUpModel.stakeholder_id;
        followUpModel.form_id = followUpConfigurationModel.form_id;

        // passed is "1" only when the caller says the follow-up was already created.
        if (isFollowUpCreated)
            followUpModel.passed = "1";
        else
            followUpModel.passed = "0";

        if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
            // The end date is start plus allowed_days, so allowed_days "5" closes the window five
            // days after it opens.
            followUpModel.end_date = CommonUtils.getAddDayDate(followUpModel.start_date, Integer.parseInt(followUpConfigurationModel.allowed_days));

        } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Date")) {

            if (followUpModel.start_date != null && !followUpModel.start_date.equalsIgnoreCase("")) {
                followUpModel.end_date = CommonUtils.getAddDayDate(followUpModel.start_date, Integer.parseInt(followUpConfigurationModel.allowed_days));
            }
        } else {
            followUpModel.end_date = CommonUtils.getAddDayDate(followUpModel.start_date, Integer.parseInt(followUpConfigurationModel.allowed_days));

        }
        // When the Date answer was empty, start_date was never set above, so no end date is
        // computed and nothing is inserted.
        if (followUpModel.start_date != null && !followUpModel.start_date.equalsIgnoreCase("")) {
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                // A row is inserted only when none exists for this stakeholder, form and start
                // date, so repeating the call for the same date adds nothing. Failures are printed
                // and swallowed.
                if (!generateFollowUpTable.isAlreadyExistByDate(strStakeHolderId, followUpModel.form_id, followUpModel.start_date))
                    generateFollowUpTable.insertSingleTable(followUpModel, appSession.getUserId(), strProjectId, strActivityId, String.valueOf(System.currentTimeMillis()), "0");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decides from the configuration's hierarchy and setting type whether further follow-up rows
     * are due, and creates them. A null configuration does nothing.
     */
    private void generatedPassedSwitch(GenerateFollowUpModel generateFollowUpModel, FollowUpConfigurationModel followUpConfigurationModel) {
        if (followUpConfigurationModel != null) {
            if (followUpConfigurationModel.hierarchy.equalsIgnoreCase("Primary")) {
                // A Primary follow-up stops once the counter reaches the configured total, so
                // count_no "3" with nooffollowup "3" creates nothing. Both values must parse as
                // integers or this throws.
                if (Integer.parseInt(generateFollowUpModel.count_no) >= Integer.parseInt(followUpConfigurationModel.nooffollowup)) {
                    return;
                } else {
                    if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Period")) {

                        // An interval_type other than these three cases generates nothing.
                        switch (followUpConfigurationModel.interval_type) {
                            case "Daily":
                                // No row is generated on the same day as the previous start. The
                                // check compares formatted date strings.
                                if (CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))
                                        .equalsIgnoreCase(generateFollowUpModel.start_date)) {


                                } else {
                                    long days = CommonUtils.getDaysBetweenDates(generateFollowUpModel.start_date, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())));
                                    // One call per whole day elapsed, so 3 days since the start
                                    // date gives 3 calls.
                                    for (int i = 1; i <= days; i++) {
                                        generateSingleFollowUp(generateFollowUpModel, followUpConfigurationModel, true, i, false);
                                    }
                                }

                                break;


                            case "Weekly":
                                // Weekly generation waits until today is at least 7 days after the
                                // previous start.
                                if (CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).equals(CommonUtils.getCalendar(CommonUtils.getAddDayDate(generateFollowUpModel.start_date, 7))) ||
                                        CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).after(CommonUtils.getCalendar(CommonUtils.getAddDayDate(generateFollowUpModel.start_date, 7)))) {
                                    long days = CommonUtils.getDaysBetweenDates(generateFollowUpModel.start_date, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())));

                                    // Integer division counts whole weeks only, so 20 days gives 2
                                    // calls.
                                    for (int i = 1; i <= days / 7; i++) {
                                        generateSingleFollowUp(generateFollowUpModel, followUpConfigurationModel, true, i, false);
                                    }

                                }
                                break;


                            case "Monthly":
                                // Monthly uses a fixed 30-day step, not calendar months.
                                if (CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).equals(CommonUtils.getCalendar(CommonUtils.getAddDayDate(generateFollowUpModel.start_date, 30))) ||
                                        CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).after(CommonUtils.getCalendar(CommonUtils.getAddDayDate(generateFollowUpModel.start_date, 30)))) {
                                    long days = CommonUtils.getDaysBetweenDates(generateFollowUpModel.start_date, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())));
                                    // 65 days gives 2 calls.
                                    for (int i = 1; i <= days / 30; i++) {
                                        generateSingleFollowUp(generateFollowUpModel, followUpConfigurationModel, true, i, false);
                                    }
                                }

                                break;
                        }

                    } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
                        String strDate = getAnswerForFollow(followUpConfigurationModel);
                        if (strDate != null && !strDate.equalsIgnoreCase("")) {
                            // Only answers containing '-' are compared as dates here. A bare day
                            // count generates nothing on this path.
                            if (strDate.contains("-")) {
                                // The follow-up is due once today is on or after the answered
                                // date.
                                if (CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).equals(CommonUtils.getCalendar(strDate)) ||
                                        CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).after(CommonUtils.getCalendar(strDate))) {
                                    generateSingleFollowUp(generateFollowUpModel, followUpConfigurationModel, false, Integer.parseInt(followUpConfigurationModel.allowed_days), false);
                                }
                            }
                        }


                    } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Plan")) {
                        List<FollowUpPlanSettingModel> planSettingList = new ArrayList<>();
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            FollowUpPlanSettingTable followUpPlanSettingTable = new FollowUpPlanSettingTable(myDatabase);
                            planSettingList.addAll(followUpPlanSettingTable.getFollowUpPlanSetting(appSession.getUserId(), strSubjectId, followUpConfigurationModel.form_id));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        for (int i = 0; i < planSettingList.size(); i++) {
                            // Plan steps are matched on the next follow-up number as text, so
                            // count_no "2" selects the entry whose follow_up_number is "3". A
                            // stored "03" would not match.
                            if (planSettingList.get(i).follow_up_number.equalsIgnoreCase(String.valueOf(Integer.parseInt(generateFollowUpModel.count_no) + 1))) {
                                GenerateFollowUpModel followUpModel = new GenerateFollowUpModel();
                                followUpModel.count_no = String.valueOf(Integer.parseInt(generateFollowUpModel.count_no) + 1);
                                // The start is the previous start plus this step's
                                // occurance_no_of_days, and the end adds allowed_days on top.
                                // Values 7 and 3 give a window from day 7 to day 10 after the
                                // previous start.
                                followUpModel.start_date = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, Integer.parseInt(planSettingList.get(i).occurance_no_of_days));
                                followUpModel.status = "0";
                                followUpModel.generateId = "";
                                followUpModel.subject = strSubjectId;
                                followUpModel.stakeholder_id = generateFollowUpModel.stakeholder_id;
                                followUpModel.form_id = followUpConfigurationModel.form_id;
                                // Plan rows are always created as not passed.
                                followUpModel.passed = "0";
                                followUpModel.end_date = CommonUtils.getAddDayDate(followUpModel.start_date, Integer.parseInt(followUpConfigurationModel.allowed_days));
                                try {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }

                                    GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                    if (!generateFollowUpTable.isAlreadyExistByDate(strStakeHolderId, followUpModel.form_id, followUpModel.start_date))
                                        generateFollowUpTable.insertSingleTable(followUpModel, appSession.getUserId(), strProjectId, strActivityId, String.valueOf(System.currentTimeMillis()), "0");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                }
            } else {


                // Non-Primary configurations are not checked against nooffollowup.
                if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Period")) {

                    generateSingleFollowUp(generateFollowUpModel, followUpConfigurationModel, true, 0, false);


                } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
                    String dateMax = getAnswerForStart(followUpConfigurationModel);
                    // Due once today is on or after the date from getAnswerForStart.
                    if (CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).equals(CommonUtils.getCalendar(dateMax)) ||
                            CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).after(CommonUtils.getCalendar(dateMax))) {
                        generateSingleFollowUp(generateFollowUpModel, followUpConfigurationModel, false, Integer.parseInt(followUpConfigurationModel.allowed_days), false);

                    }

                } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Plan")) {
                    List<FollowUpPlanSettingModel> planSettingList = new ArrayList<>();
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FollowUpPlanSettingTable followUpPlanSettingTable = new FollowUpPlanSettingTable(myDatabase);
                        planSettingList.addAll(followUpPlanSettingTable.getFollowUpPlanSetting(appSession.getUserId(), strSubjectId, followUpConfigurationModel.form_id));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    for (int i = 0; i < planSettingList.size(); i++) {
                        if (planSettingList.get(i).follow_up_number.equalsIgnoreCase(String.valueOf(Integer.parseInt(generateFollowUpModel.count_no) + 1))) {
                            GenerateFollowUpModel followUpModel = new GenerateFollowUpModel();
                            followUpModel.count_no = String.valueOf(Integer.parseInt(generateFollowUpModel.count_no) + 1);
                            followUpModel.start_date = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, Integer.parseInt(planSettingList.get(i).occurance_no_of_days));
                            followUpModel.status = "0";
                            followUpModel.generateId = "";
                            followUpModel.subject = strSubjectId;
                            followUpModel.stakeholder_id = generateFollowUpModel.stakeholder_id;
                            followUpModel.form_id = followUpConfigurationModel.form_id;
                            followUpModel.passed = "0";
                            followUpModel.end_date = CommonUtils.getAddDayDate(followUpModel.start_date, Integer.parseInt(followUpConfigurationModel.allowed_days));
                            try {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                if (!generateFollowUpTable.isAlreadyExistByDate(strStakeHolderId, followUpModel.form_id, followUpModel.start_date))
                                    generateFollowUpTable.insertSingleTable(followUpModel, appSession.getUserId(), strProjectId, strActivityId, String.valueOf(System.currentTimeMillis()), "0");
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
