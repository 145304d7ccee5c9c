/*
 * Generates scheduled follow-up rows for one household member and stores them through
 * HHGenerateFollowUpTable. generateFollowUp takes its start date from a Sero survey answer (via
 * getAnswerForStart) or from the member's follow-up start date, while generateFollowUpConsent is
 * given the start date directly. Both then branch on the configured setting type: Period, Date or
 * Plan. Period and Date loop, calling generateFollowUpFirstTime once per follow-up; it shifts the
 * date, inserts a row unless one exists for that date, and writes the shifted date back to the
 * static startDate so the loop advances. Plan reads plan settings from HHFollowUpPlanSettingTable
 * and builds the rows itself, and each database step reopens the writable database through
 * DbHelper when the handle it holds is closed.
 */
package org.bralaza.syncdata.household;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.database.DbHelper;
import org.bralaza.database.household.HHFollowUpFormTable;
import org.bralaza.database.household.HHFollowUpPlanSettingTable;
import org.bralaza.database.household.HHGenerateFollowUpTable;
import org.bralaza.database.household.HHSeroFormTable;
import org.bralaza.model.household.HHFollowUpConfigurationModel;
import org.bralaza.model.household.HHFollowUpPlanSettingModel;
import org.bralaza.model.household.HHGenerateFollowUpModel;
import org.bralaza.model.household.HHMemberListingModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.SuccessListener;

public class HHGenerateFollowUpFormUtils {

    private Context mContext;
    /**
     * Shared by every instance and by the static methods. The generating loops seed it with the
     * start answer, and generateFollowUpFirstTime and the Plan branches overwrite it with each
     * shifted date, which the next loop test and the next call then read.
     */
    private static String startDate;
    /**
     * Handle passed to every table. The Plan branches replace this field with DbHelper's writable
     * database when it is closed, while the static helpers replace only their own parameter copy.
     */
    private SQLiteDatabase myDatabase;
    private SuccessListener successListener;
    /**
     * Supplies the user id that is stored with each inserted row and used to filter the plan
     * settings.
     */
    private AppSession appSession;

    public HHGenerateFollowUpFormUtils(Context mContext, SQLiteDatabase myDatabase) {

        this.mContext = mContext;
        this.myDatabase = myDatabase;
        appSession = new AppSession(mContext);

    }

    public HHGenerateFollowUpFormUtils(Context mContext, SQLiteDatabase myDatabase,
                                       SuccessListener successListener) {

        this.mContext = mContext;
        this.myDatabase = myDatabase;
        this.successListener = successListener;
        appSession = new AppSession(mContext);

    }


    /**
     * Builds one follow-up row from the member and configuration, and inserts it unless a row
     * already exists for the same household, individual, form and start date. For Period the start
     * date is answerStart shifted by interval_type days; it is left unshifted for Date or an empty
     * interval. The end date is start plus allowed_days, and count becomes count_no. The shifted
     * start is also stored in static startDate, so a caller looping on startDate moves one
     * interval per call; for example, interval "7" from start S gives rows at S+7, S+14 and so on.
     */
    public static void generateFollowUpFirstTime(Context mContext, SQLiteDatabase myDatabase,
                                                 String projectId, String site_id,
                                                 String village_id, HHMemberListingModel hh_,
                                                 HHFollowUpConfigurationModel followUpConfigurationModel,
                                                 String answerStart, String referenceId,
                                                 int count) {
        // A fresh AppSession built from the context supplies the user id, since this static method
        // has no instance to read it from.
        AppSession appSession = new AppSession(mContext);
        HHGenerateFollowUpModel hh = new HHGenerateFollowUpModel();
        hh.count_no = count + "";
        // Each new row starts with status and passed set to "0" and an empty generateId.
        hh.status = "0";
        hh.generateId = "";
        hh.start_date = answerStart;
        hh.site_id = site_id;
        hh.village_id = village_id;
        hh.household_id = hh_.getHhId();
        hh.individual_id = hh_.getHhIndividualId();
        hh.form_id = followUpConfigurationModel.form_id;
        hh.reference_question_id = referenceId;
        hh.reference_form_id = followUpConfigurationModel.skip_form_id;
        hh.passed = "0";

        // followup_setting_type isn't null-checked here; both generating methods check it for null
        // before calling this.
        if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Period")) {

            if (followUpConfigurationModel.interval_type != null) {

                if (!followUpConfigurationModel.interval_type.equalsIgnoreCase("")) {

                    // The first dash-separated part picks the adder: a part longer than two
                    // characters, such as four digits, goes to getAddDayDateTwo, otherwise
                    // getAddDayDate is used. interval_type must parse as an int; a non-numeric
                    // value throws NumberFormatException out of the method, because this runs
                    // before the try.
                    String[] newDateArray = hh.start_date.split("-");

                    if ((newDateArray[0]).length() > 2) {
                        hh.start_date = CommonUtils.getAddDayDateTwo(hh.start_date, Integer.parseInt(followUpConfigurationModel.interval_type.trim()));
                    } else {
                        hh.start_date = CommonUtils.getAddDayDate(hh.start_date, Integer.parseInt(followUpConfigurationModel.interval_type.trim()));
                    }

                }

            }

        } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Date")) {


        }

        // The end date always uses getAddDayDate, whatever the start date's layout; for example,
        // allowed_days "5" makes the window run from start to start+5. This parse sits outside the
        // try, so a non-number propagates to the caller.
        hh.end_date = CommonUtils.getAddDayDate(hh.start_date, Integer.parseInt(followUpConfigurationModel.allowed_days));

        // Published before the duplicate check, so the caller's loop advances even when no row
        // ends up inserted.
        startDate = hh.start_date;

        try {
            // Reopening rebinds only this method's parameter; the caller's handle stays as it was.
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }

            HHGenerateFollowUpTable hhGenerateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
            String userId, timestamp;
            // The duplicate check includes the shifted start date, so re-running the loop over
            // dates that were already generated inserts nothing new.
            if (!hhGenerateFollowUpTable.isAlreadyExistByDate(hh_.getHhId(), hh_.getHhIndividualId(), hh.form_id, startDate)) {
                userId = appSession.getUserId();
                timestamp = String.valueOf(System.currentTimeMillis());
            } else {
                //next follow up repeat date check
                if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
                    // Only a Period setting with interval_type "0" gets a retry: the start moves
                    // one day later, the end is recomputed and startDate is updated again. The row
                    // is inserted if that next day is free. Any other case, or a second clash,
                    // returns without inserting.
                    if (followUpConfigurationModel.interval_type != null) {

                        if (followUpConfigurationModel.interval_type.equalsIgnoreCase("0")) {

                            hh.start_date = CommonUtils.getAddDayDate(hh.start_date, 1);
                            hh.end_date = CommonUtils.getAddDayDate(hh.start_date, Integer.parseInt(followUpConfigurationModel.allowed_days));

                            startDate = hh.start_date;

                            if (!hhGenerateFollowUpTable.isAlreadyExistByDate(hh_.getHhId(), hh_.getHhIndividualId(), hh.form_id, startDate)) {
                                userId = appSession.getUserId();
                                timestamp = String.valueOf(System.currentTimeMillis());
                            } else
                                return;

                        } else
                            return;

                    } else
                        return;
                } else
                    return;
            }
            // Reached only after one of the two existence checks passed, so userId and timestamp
            // are both assigned; the timestamp is the current time in milliseconds as text.
            hhGenerateFollowUpTable.insertSingleTable(hh, userId, projectId, timestamp, "0");

        } catch (Exception e) {
            // Database failures are only logged. startDate has already been advanced, so the
            // caller's loop keeps going.
            e.printStackTrace();
        }


    }


    /**
     * Returns the stored answer to the configured follow-up date question for this form, site,
     * village and answerDate, filtered by the session's user id. It returns an empty string when
     * follow_up_date_question is null or empty, or when the lookup throws.
     */
    public static String getAnswerForFollow(Context mContext, SQLiteDatabase myDatabase,
                                            HHFollowUpConfigurationModel followUpConfigurationModel,
                                            String site_id, String village_id, String answerDate) {

        AppSession appSession = new AppSession(mContext);
        String answerFollow = "";
        if (followUpConfigurationModel.follow_up_date_question != null) {

            if (!followUpConfigurationModel.follow_up_date_question.equalsIgnoreCase("")) {

                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHFollowUpFormTable followUpFormTable = new HHFollowUpFormTable(myDatabase);
                    answerFollow = "";
                    answerFollow = followUpFormTable.getAnswerById(appSession.getUserId(), followUpConfigurationModel.follow_up_date_question, followUpConfigurationModel.form_id,
                            site_id, village_id, answerDate);


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        return answerFollow;

    }


    /**
     * Looks up the answer that starts the follow-up schedule. It returns null when the
     * configuration or its start_form_type is null, or when start_form_type is empty or not "Sero
     * Survey Form". Otherwise it returns a JsonObject whose "answer" is present only when the Sero
     * form lookup returned non-empty text.
     */
    private static JsonObject getAnswerForStart(Context mContext, SQLiteDatabase myDatabase,
                                                HHFollowUpConfigurationModel followUpConfigurationModel,
                                                String site_id, String village_id) {

        JsonObject answerStart = null;
        AppSession appSession = new AppSession(mContext);

        if (followUpConfigurationModel == null)
            return null;

        if (followUpConfigurationModel.start_form_type == null)
            return null;

        if (!followUpConfigurationModel.start_form_type.equalsIgnoreCase("")) {

            if (followUpConfigurationModel.start_form_type.equalsIgnoreCase("Sero Survey Form")) {

                String answer_;
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    HHSeroFormTable hhSeroFormTable = new HHSeroFormTable(myDatabase);


                    // The query takes the configuration's question_id and skip_form_id, with
                    // village_id passed before site_id.
                    answer_ = hhSeroFormTable.getAnswerByIdStakeHolder(appSession.getUserId(), followUpConfigurationModel.question_id,
                            followUpConfigurationModel.skip_form_id, village_id, site_id);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A failed lookup counts as no answer, so the result still comes back non-null
                    // but without an answer property.
                    answer_ = "";
                }

                answerStart = new JsonObject();

                if (!answer_.equalsIgnoreCase("")) {

                    answerStart.addProperty("answer", answer_);

                }

                // reference_id is always set to the empty string, so callers reading it get ""
                // rather than null.
                answerStart.addProperty("reference_id", "");

            }
        }

        return answerStart;
    }

    /**
     * Generates follow-ups for one member from the Sero start answer. followup_setting_type picks
     * the mode. Period loops until startDate is in the future or the count limit is hit. Date runs
     * the same loop only when the start answer is today. Plan builds rows from the plan settings.
     * Nothing is generated when no start answer is found, or when it stays empty after the
     * member-date fallback.
     */
    public void generateFollowUp(String projectId, String site_id,
                                 String village_id, HHMemberListingModel hh,
                                 HHFollowUpConfigurationModel followUpConfigurationModel) {

        JsonObject answerStart = null;
        int count;

        if (followUpConfigurationModel != null) {
            // The lookup runs twice, once to test for null and once to keep the result.
            if (getAnswerForStart(mContext, myDatabase,
                    followUpConfigurationModel,
                    hh.getHhId(), hh.getHhIndividualId()) != null)
                answerStart = getAnswerForStart(mContext, myDatabase,
                        followUpConfigurationModel,
                        hh.getHhId(), hh.getHhIndividualId());

        }

        //if the reference answer is empty, fall back to the member's follow-up start date


        if (answerStart != null) {
            // A missing "answer" property is treated as an empty answer.
            if (answerStart.get("answer") == null) {
                answerStart.addProperty("answer", "");
            }
            if (answerStart.get("answer") != null) {

                if (answerStart.get("answer").getAsString().equalsIgnoreCase("") && followUpConfigurationModel != null) {
                    // The fallback applies only when question_id is "0", hierarchy is "Primary"
                    // and the member has a follow-up start date. Otherwise an empty answer ends
                    // the method at the next check.
                    if ((followUpConfigurationModel.question_id).equalsIgnoreCase("0") && (followUpConfigurationModel.hierarchy).equalsIgnoreCase("Primary") && hh.getFollowupStartDate() != null) {
                        try {

                            answerStart.addProperty("answer", hh.getFollowupStartDate());
                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }
                }

                // An answer that is still empty here means no follow-ups are generated.
                if (!answerStart.get("answer").getAsString().equalsIgnoreCase("")) {

                    if (followUpConfigurationModel != null) {
                        if (followUpConfigurationModel.followup_setting_type != null) {
                            if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
                                // count numbers the follow-ups from 1 and caps them at
                                // nooffollowup; for example, nooffollowup "3" allows counts 1, 2
                                // and 3, and the fourth pass returns.
                                count = 0;

                                startDate = answerStart.get("answer").getAsString();


                                if (answerStart.get("reference_id") != null) {
                                    // Each pass calls generateFollowUpFirstTime, which writes the
                                    // shifted date into startDate. The loop stops once
                                    // CommonUtils.isFutureDate reports true for that date against
                                    // the current time. If the date doesn't move (Date type or an
                                    // empty interval), only the count cap stops it.
                                    while (!CommonUtils.isFutureDate(System.currentTimeMillis(), startDate)) {

                                        count++;

                                        // nooffollowup is parsed on every pass outside any try, so
                                        // a non-numeric value throws out of the method.
                                        if (count > Integer.parseInt(followUpConfigurationModel.nooffollowup))
                                            return;

                                        String referenceId = "";
                                        referenceId = answerStart.get("reference_id").getAsString();

                                        generateFollowUpFirstTime(mContext, myDatabase, projectId,
                                                site_id,
                                                village_id, hh, followUpConfigurationModel, startDate, referenceId, count);
                                    }
                                } else {
                                    // Same loop as above, passing an empty reference id.
                                    while (!CommonUtils.isFutureDate(System.currentTimeMillis(), startDate)) {

                                        count++;

                                        if (count > Integer.parseInt(followUpConfigurationModel.nooffollowup))
                                            return;

                                        String referenceId = "";
                                        generateFollowUpFirstTime(mContext, myDatabase, projectId,
                                                site_id,
                                                village_id, hh, followUpConfigurationModel, startDate, referenceId, count);
                                    }

                                }

                            } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
                                // The Date type generates only when the start answer is today,
                                // compared either as formatted strings or as Calendars from
                                // CommonUtils.getCalendar; any other day returns without
                                // generating.
                                String today = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                if (today.equalsIgnoreCase(answerStart.get("answer").getAsString())
                                        || ((CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())))).equals(CommonUtils.getCalendar(answerStart.get("answer").getAsString())))) {

                                    count = 0;
                                    startDate = answerStart.get("answer").getAsString();


                                    if (answerStart.get("reference_id") != null) {
                                        while (!CommonUtils.isFutureDate(System.currentTimeMillis(), startDate)) {

                                            count++;

                                            if (count > Integer.parseInt(followUpConfigurationModel.nooffollowup))
                                                return;

                                            String referenceId = "";
                                            referenceId = answerStart.get("reference_id").getAsString();

                                            generateFollowUpFirstTime(mContext, myDatabase, projectId,
                                                    site_id,
                                                    village_id, hh, followUpConfigurationModel, startDate, referenceId, count);
                                        }
                                    } else {
                                        while (!CommonUtils.isFutureDate(System.currentTimeMillis(), startDate)) {

                                            count++;

                                            if (count > Integer.parseInt(followUpConfigurationModel.nooffollowup))
                                                return;

                                            String referenceId = "";
                                            generateFollowUpFirstTime(mContext, myDatabase, projectId,
                                                    site_id,
                                                    village_id, hh, followUpConfigurationModel, startDate, referenceId, count);
                                        }

                                    }
                                } else
                                    return;

                            } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Plan")) {

                                // Plan type: each pass reloads the plan settings for this user and
                                // form. Each setting numbered "1" moves startDate forward by its
                                // occurance_no_of_days and yields a candidate row; any other
                                // setting clears startDate.
                                count = 0;
                                startDate = answerStart.get("answer").getAsString();
                                while (!CommonUtils.isFutureDate(System.currentTimeMillis(), startDate)) {

                                    count++;

                                    if (count > Integer.parseInt(followUpConfigurationModel.nooffollowup))
                                        return;

                                    // An empty startDate, left by a setting not numbered "1", ends
                                    // the loop here if the while test allows another pass.
                                    if (startDate.equalsIgnoreCase(""))
                                        return;

                                    // A failed settings query leaves the list empty, so that pass
                                    // generates nothing and startDate doesn't move; only the count
                                    // cap then ends the loop.
                                    List<HHFollowUpPlanSettingModel> followUpPlanSettingList = new ArrayList<>();
                                    try {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }

                                        HHFollowUpPlanSettingTable followUpPlanSettingTable = new HHFollowUpPlanSettingTable(myDatabase);

                                        followUpPlanSettingList.addAll(followUpPlanSettingTable.getFollowUpPlanSetting(appSession.getUserId(), followUpConfigurationModel.form_id));

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                    for (int k = 0; k < followUpPlanSettingList.size(); k++) {


                                        String referenceId = "";

                                        if (followUpPlanSettingList.get(k).follow_up_number.equalsIgnoreCase("1")) {

                                            HHGenerateFollowUpModel hh_ = new HHGenerateFollowUpModel();
                                            hh_.count_no = count + "";
                                            hh_.status = "0";
                                            hh_.generateId = "";
                                            hh_.start_date = startDate;
                                            // Same layout test as in generateFollowUpFirstTime: a
                                            // first dash-separated part longer than two characters
                                            // uses getAddDayDateTwo.
                                            String[] newDateArray = hh_.start_date.split("-");

                                            if ((newDateArray[0]).length() > 2) {
                                                hh_.start_date = CommonUtils.getAddDayDateTwo(startDate, Integer.parseInt(followUpPlanSettingList.get(k).occurance_no_of_days));
                                            } else {
                                                hh_.start_date = CommonUtils.getAddDayDate(startDate, Integer.parseInt(followUpPlanSettingList.get(k).occurance_no_of_days));
                                            }
                                            hh_.site_id = site_id;
                                            hh_.village_id = village_id;
                                            hh_.household_id = hh.getHhId();
                                            hh_.individual_id = hh.getHhIndividualId();
                                            hh_.form_id = followUpConfigurationModel.form_id;
                                            hh_.reference_form_id = followUpConfigurationModel.skip_form_id;
                                            // answerStart here always comes from
                                            // getAnswerForStart, which sets reference_id to "", so
                                            // the row gets an empty reference id.
                                            referenceId = answerStart.get("reference_id").getAsString();
                                            hh_.reference_question_id = referenceId;
                                            hh_.passed = "0";

                                            // For example, occurance_no_of_days "30" and
                                            // allowed_days "5" turn start S into a row running
                                            // from S+30 to S+35, and the next pass starts from
                                            // S+30.
                                            hh_.end_date = CommonUtils.getAddDayDate(hh_.start_date, Integer.parseInt(followUpConfigurationModel.allowed_days));

                                            // Advancing startDate here is what lets the while test
                                            // eventually see a future date.
                                            startDate = hh_.start_date;
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                HHGenerateFollowUpTable hhGenerateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                                                // Unlike the by-date check used for Period and Date,
                                                // this check takes no date. Once isAlreadyExist
                                                // reports a row for the household, individual and
                                                // form, later passes only advance the date without
                                                // inserting.
                                                if (!hhGenerateFollowUpTable.isAlreadyExist(hh.getHhId(), hh.getHhIndividualId(), followUpConfigurationModel.form_id)) {
                                                    hhGenerateFollowUpTable.insertSingleTable(hh_, appSession.getUserId(), projectId, String.valueOf(System.currentTimeMillis()), "0");
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            // Clearing the date stops the loop at the empty check
                                            // if the while test lets another pass run.
                                            startDate = "";
                                        }
                                    }


                                }


                            }

                        }


                    }

                }
            }
        }
    }


    /**
     * Same generation as generateFollowUp, except the start date is passed in as answerStart
     * instead of being read from the Sero form, and there is no member-date fallback. A null or
     * empty answerStart generates nothing.
     */
    public void generateFollowUpConsent(String projectId, String site_id,
                                        String village_id, HHMemberListingModel hh,
                                        HHFollowUpConfigurationModel followUpConfigurationModel,
                                        String answerStart) {


        int count;

        if (answerStart != null && !answerStart.equalsIgnoreCase("")) {
            if (followUpConfigurationModel != null) {
                if (followUpConfigurationModel.followup_setting_type != null) {
                    if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
                        count = 0;

                        startDate = answerStart;

                        while (!CommonUtils.isFutureDate(System.currentTimeMillis(), startDate)) {

                            count++;

                            if (count > Integer.parseInt(followUpConfigurationModel.nooffollowup))
                                return;

                            // The reference id is the constant "9" in the Period, Date and Plan
                            // branches of this method.
                            String referenceId = "9";


                            generateFollowUpFirstTime(mContext, myDatabase, projectId,
                                    site_id, village_id, hh,
                                    followUpConfigurationModel, startDate,
                                    referenceId, count);
                        }

                    } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
                        String today = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                        // As in generateFollowUp, the Date type proceeds only when answerStart is
                        // today by string or Calendar comparison; otherwise it returns.
                        if (today.equalsIgnoreCase(answerStart) || (CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).equals(CommonUtils.getCalendar(answerStart)))) {
                            count = 0;
                            startDate = answerStart;

                            while (!CommonUtils.isFutureDate(System.currentTimeMillis(), startDate)) {

                                count++;

                                if (count > Integer.parseInt(followUpConfigurationModel.nooffollowup))
                                    return;

                                String referenceId = "9";


                                generateFollowUpFirstTime(mContext, myDatabase, projectId,
                                        site_id, village_id, hh,
                                        followUpConfigurationModel, startDate,
                                        referenceId, count);
                            }

                        } else
                            return;
                    } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Plan")) {

                        count = 0;
                        startDate = answerStart;
                        // This Plan loop matches generateFollowUp's: settings are reloaded each
                        // pass, settings numbered "1" advance startDate, and others clear it.
                        while (!CommonUtils.isFutureDate(System.currentTimeMillis(), startDate)) {

                            count++;

                            if (count > Integer.parseInt(followUpConfigurationModel.nooffollowup))
                                return;

                            if (startDate.equalsIgnoreCase(""))
                                return;

                            List<HHFollowUpPlanSettingModel> followUpPlanSettingList = new ArrayList<>();
                            try {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }

                                HHFollowUpPlanSettingTable followUpPlanSettingTable = new HHFollowUpPlanSettingTable(myDatabase);

                                followUpPlanSettingList.addAll(followUpPlanSettingTable.getFollowUpPlanSetting(appSession.getUserId(), followUpConfigurationModel.form_id));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            for (int k = 0; k < followUpPlanSettingList.size(); k++) {


                                String referenceId = "";

                                if (followUpPlanSettingList.get(k).follow_up_number.equalsIgnoreCase("1")) {

                                    HHGenerateFollowUpModel hh_ = new HHGenerateFollowUpModel();
                                    hh_.count_no = count + "";
                                    hh_.status = "0";
                                    hh_.generateId = "";
                                    hh_.start_date = startDate;
                                    String[] newDateArray = hh_.start_date.split("-");

                                    if ((newDateArray[0]).length() > 2) {
                                        hh_.start_date = CommonUtils.getAddDayDateTwo(startDate, Integer.parseInt(followUpPlanSettingList.get(k).occurance_no_of_days));
                                    } else {
                                        hh_.start_date = CommonUtils.getAddDayDate(startDate, Integer.parseInt(followUpPlanSettingList.get(k).occurance_no_of_days));
                                    }
                                    hh_.site_id = site_id;
                                    hh_.village_id = village_id;
                                    hh_.household_id = hh.getHhId();
                                    hh_.individual_id = hh.getHhIndividualId();
                                    hh_.form_id = followUpConfigurationModel.form_id;
                                    hh_.reference_form_id = followUpConfigurationModel.skip_form_id;
                                    referenceId = "9";
                                    hh_.reference_question_id = referenceId;
                                    hh_.passed = "0";

                                    hh_.end_date = CommonUtils.getAddDayDate(hh_.start_date, Integer.parseInt(followUpConfigurationModel.allowed_days));

                                    startDate = hh_.start_date;
                                    try {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        HHGenerateFollowUpTable hhGenerateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                                        // This check has no date, so repeated passes insert at
                                        // most one row for the household, individual and form.
                                        if (!hhGenerateFollowUpTable.isAlreadyExist(hh.getHhId(), hh.getHhIndividualId(),
                                                followUpConfigurationModel.form_id)) {
                                            hhGenerateFollowUpTable.insertSingleTable(hh_, appSession.getUserId(),
                                                    projectId, String.valueOf(System.currentTimeMillis()), "0");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    startDate = "";
                                }
                            }


                        }


                    }

                }


            }

        }

    }


}
