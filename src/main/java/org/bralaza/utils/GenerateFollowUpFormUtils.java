/*
 * Generates scheduled follow-up rows for one stakeholder and form and writes them through
 * GenerateFollowUpTable, driven by a FollowUpConfigurationModel whose followup_setting_type is
 * Period, Date or Plan. generateFollowUp first finds the start date as the stored answer to a
 * configured question (getAnswerForStart), while generateFollowUpConsent is handed the start date
 * directly. Both then loop, either calling generateFollowUpFirstTime or building plan rows, until
 * the start date is in the future or nooffollowup passes have run. The static startDate carries
 * the current date between those steps: each step writes the next start date into it and the loop
 * condition reads it back. Exceptions inside the database blocks are printed and not rethrown, and
 * a closed database is reopened through DbHelper before each table is used.
 */
package org.bralaza.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.database.DailyReportFormNewTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FollowUpPlanSettingTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.GenerateFollowUpTable;
import org.bralaza.database.MedicalFormQuestionAnswerTable;
import org.bralaza.database.PotentialFollowUpQuestionAnswerTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.SyncCreateStakeHolderTable;
import org.bralaza.database.SyncPotentialFollowUpTable;
import org.bralaza.database.SyncScreeningFormTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.model.FollowUpConfigurationModel;
import org.bralaza.model.FollowUpPlanSettingModel;
import org.bralaza.model.GenerateFollowUpModel;
import org.bralaza.serviceModel.StakeHolderListModel;

public class GenerateFollowUpFormUtils {

    /**
     * Date the generation loops advance. Callers seed it, generateFollowUpFirstTime and the Plan
     * branches overwrite it with the next start date, and each loop condition rereads it. Being
     * static, it is shared by every instance and by the static methods, so a run started while
     * another is looping changes the date that loop reads.
     */
    private static String startDate;
    private Context mContext;
    /**
     * The instance methods replace this with a freshly opened writable database whenever they find
     * it closed, so later calls through this instance use the new handle.
     */
    private SQLiteDatabase myDatabase;
    private SuccessListener successListener;
    /**
     * Supplies the user id passed to every insert and lookup, and the language id that several
     * answer lookups need.
     */
    private AppSession appSession;

    /**
     * The two-argument form leaves successListener null; both constructors build their own
     * AppSession from the context.
     */
    public GenerateFollowUpFormUtils(Context mContext, SQLiteDatabase myDatabase) {
        this.mContext = mContext;
        this.myDatabase = myDatabase;
        appSession = new AppSession(mContext);
    }

    public GenerateFollowUpFormUtils(Context mContext, SQLiteDatabase myDatabase, SuccessListener successListener) {
        this.mContext = mContext;
        this.myDatabase = myDatabase;
        this.successListener = successListener;
        appSession = new AppSession(mContext);
    }

    /**
     * Builds one follow-up row from openedDate and inserts it unless the stakeholder already has
     * one for that form on the resulting start date. For Period settings the start is first moved
     * forward by interval_type days, and end_date is always start_date plus allowed_days. The
     * resulting start is written to the static startDate, which is how the caller's loop advances.
     * With interval_type 7, a call for day D stores D+7, and the next call starts from there.
     */
    public static void generateFollowUpFirstTime(Context mContext, SQLiteDatabase database, String primary_id, String secondary_id,
                                                 String subject, StakeHolderListModel model, FollowUpConfigurationModel smodel, String openedDate, String reference_id, int count) {

        AppSession appSession = new AppSession(mContext);

        // status and passed start at "0" and generateId is empty. count_no is the caller's loop
        // counter, which is 1 on the first call.
        GenerateFollowUpModel generateFollowUpModel = new GenerateFollowUpModel();
        generateFollowUpModel.count_no = count + "";
        generateFollowUpModel.status = "0";
        generateFollowUpModel.generateId = "";
        generateFollowUpModel.start_date = openedDate;
        generateFollowUpModel.subject = subject;
        generateFollowUpModel.stakeholder_id = model.stackholder_id;
        generateFollowUpModel.form_id = smodel.form_id;
        generateFollowUpModel.reference_id = reference_id;
        generateFollowUpModel.reference_form_id = smodel.skip_form_id;
        generateFollowUpModel.passed = "0";

        // A Date setting keeps openedDate as the start, so startDate does not move. The caller's
        // loop then ends only when count passes nooffollowup, and the same holds for a Period
        // setting with an empty interval_type.
        if (smodel.followup_setting_type.equalsIgnoreCase("Period")) {
            if (smodel.interval_type != null && !smodel.interval_type.equalsIgnoreCase("")) {
                // The helper is chosen by the length of the text before the first dash: more than
                // two characters goes to getAddDayDateTwo, anything else to getAddDayDate.
                // parseInt on the trimmed interval runs outside the try block, so non-numeric text
                // throws a NumberFormatException to the caller.
                if (generateFollowUpModel.start_date.split("-")[0].length() > 2) {
                    generateFollowUpModel.start_date = CommonUtils.getAddDayDateTwo(generateFollowUpModel.start_date, Integer.parseInt(smodel.interval_type.trim()));
                } else {
                    generateFollowUpModel.start_date = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, Integer.parseInt(smodel.interval_type.trim()));
                }
            }
        } else if (smodel.followup_setting_type.equalsIgnoreCase("Date")) {

        }

        // allowed_days is the length of the open window. This step uses getAddDayDate whichever
        // helper shifted the start, and a non-numeric value throws to the caller because it runs
        // before the try.
        generateFollowUpModel.end_date = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, Integer.parseInt(smodel.allowed_days));

        // The computed start is published before any database work, so the caller's loop advances
        // even if the lookup or insert below fails.
        startDate = generateFollowUpModel.start_date;
        try {
            // The reopened handle only replaces this method's parameter; the reference the caller
            // passed in is left as it was.
            if (!database.isOpen()) {
                database = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            GenerateFollowUpTable followUpTable = new GenerateFollowUpTable(database);

            // The duplicate check is keyed on stakeholder, form and exact start date. A new row is
            // stamped with the current time in milliseconds as text.
            if (!followUpTable.isAlreadyExistByDate(model.stackholder_id, generateFollowUpModel.form_id, startDate)) {
                followUpTable.insertSingleTable(generateFollowUpModel, appSession.getUserId(), primary_id,
                        secondary_id, String.valueOf(System.currentTimeMillis()), "0");
            } else {
                // A daily period follow-up already exists on this date, so shift it by one day
                if (smodel.followup_setting_type.equalsIgnoreCase("Period")) {
                    // Only an interval of "0" retries. The start is shifted by one day and tested
                    // once more, so a clash on the shifted day as well inserts nothing for this
                    // call. With any other interval, a clash inserts nothing and startDate keeps
                    // the computed date.
                    if (smodel.interval_type.equalsIgnoreCase("0")) {
                        generateFollowUpModel.start_date = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, 1);
                        generateFollowUpModel.end_date = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, Integer.parseInt(smodel.allowed_days));

                        // Moving startDate to the shifted day makes the caller's next pass start
                        // from it.
                        startDate = generateFollowUpModel.start_date;
                        if (!followUpTable.isAlreadyExistByDate(model.stackholder_id, generateFollowUpModel.form_id, startDate)) {
                            followUpTable.insertSingleTable(generateFollowUpModel, appSession.getUserId(), primary_id,
                                    secondary_id, String.valueOf(System.currentTimeMillis()), "0");
                        }
                    }
                }
            }


        } catch (Exception e) {
            // Failures here are printed and swallowed, and the caller's loop carries on with
            // whatever startDate now holds.
            e.printStackTrace();
        }
    }

    // Generates follow-ups for a consent form from the given start date
    public void generateFollowUpConsent(String primary_id, String secondary_id, String subject, StakeHolderListModel model,
                                        FollowUpConfigurationModel smodel, String openedDate) {

        // A null or empty openedDate generates nothing. A null smodel, or a setting type other
        // than Period, Date or Plan, matches no branch and also generates nothing. Every row made
        // here carries reference_id "9".
        if (openedDate == null || openedDate.equalsIgnoreCase("")) {
            return;
        }

        int count = 0;
        // Period: each pass inserts at most one row and advances startDate, and the loop stops
        // once CommonUtils.isFutureDate reports the start as future or after nooffollowup passes.
        // Example: with nooffollowup "3", interval "10" and a start 25 days ago, the passes store
        // start+10, start+20 and start+30. The third start is in the future, so the loop ends
        // after three rows.
        if (smodel != null && smodel.followup_setting_type != null && smodel.followup_setting_type.equalsIgnoreCase("Period")) {

            startDate = openedDate;
            while (!CommonUtils.isFutureDate(System.currentTimeMillis(), startDate)) {
                count++;
                // count is tested after it is incremented, so at most nooffollowup passes run; "0"
                // runs none, and non-numeric text throws.
                if (count > Integer.parseInt(smodel.nooffollowup)) {
                    return;
                }
                generateFollowUpFirstTime(mContext, myDatabase, primary_id, secondary_id, subject, model, smodel, startDate, "9", count);
            }
        } else if (smodel != null && smodel.followup_setting_type != null && smodel.followup_setting_type.equalsIgnoreCase("Date")) {
            // Date: generation goes on only when openedDate matches today. A match is either the
            // text CommonUtils.getDateFormate makes of the current time or an equal Calendar from
            // CommonUtils.getCalendar. Any other date returns without inserting.
            if (!CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())).equalsIgnoreCase(openedDate)
                    && !CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())))
                    .equals(CommonUtils.getCalendar(openedDate))) {
                return;
            }
            // generateFollowUpFirstTime does not shift a Date start, so startDate stays at
            // openedDate. This loop therefore repeats the same date until count exceeds
            // nooffollowup, and each repeat goes through the same per-date duplicate check.
            startDate = openedDate;
            while (!CommonUtils.isFutureDate(System.currentTimeMillis(), startDate)) {
                count++;
                if (count > Integer.parseInt(smodel.nooffollowup)) {
                    return;
                }
                generateFollowUpFirstTime(mContext, myDatabase, primary_id, secondary_id, subject, model, smodel, startDate, "9", count);
            }
        } else if (smodel != null && smodel.followup_setting_type != null && smodel.followup_setting_type.equalsIgnoreCase("Plan")) {
            // Plan: the schedule comes from FollowUpPlanSettingTable rows for this user, subject
            // and form, and these rows are read again on every pass.
            startDate = openedDate;
            int number = 0;
            while (!CommonUtils.isFutureDate(System.currentTimeMillis(), startDate)) {
                number++;
                if (number > Integer.parseInt(smodel.nooffollowup)) {
                    return;
                }

                // A plan row whose follow_up_number is not "1" leaves startDate empty. The next
                // pass then ends generation here, once the loop condition lets that pass run.
                if (startDate.equalsIgnoreCase("")) {
                    return;
                }

                List<FollowUpPlanSettingModel> list = new ArrayList<>();
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpPlanSettingTable followUpPlanSettingTable = new FollowUpPlanSettingTable(myDatabase);
                    list.addAll(followUpPlanSettingTable.getFollowUpPlanSetting(appSession.getUserId(), subject, smodel.form_id));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Rows are handled in list order and each one changes startDate, so their order
                // decides the dates. A row numbered "1" moves the start forward by its
                // occurance_no_of_days, and any other row clears it.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).follow_up_number.equalsIgnoreCase("1")) {
                        GenerateFollowUpModel generateFollowUpModel = new GenerateFollowUpModel();
                        generateFollowUpModel.count_no = number + "";
                        generateFollowUpModel.status = "0";
                        generateFollowUpModel.generateId = "";
                        // This uses the same date-layout test as generateFollowUpFirstTime, and
                        // occurance_no_of_days must be numeric. Example: with occurance_no_of_days
                        // 14 and allowed_days 3 on start D, the row runs from D+14 to D+17, and
                        // the next pass starts at D+14.
                        if (startDate.split("-")[0].length() > 2) {
                            generateFollowUpModel.start_date = CommonUtils.getAddDayDateTwo(startDate, Integer.parseInt(list.get(i).occurance_no_of_days));
                        } else {
                            generateFollowUpModel.start_date = CommonUtils.getAddDayDate(startDate, Integer.parseInt(list.get(i).occurance_no_of_days));
                        }
                        generateFollowUpModel.subject = subject;
                        generateFollowUpModel.stakeholder_id = model.stackholder_id;
                        generateFollowUpModel.form_id = smodel.form_id;
                        generateFollowUpModel.reference_form_id = smodel.skip_form_id;
                        generateFollowUpModel.reference_id = "9";
                        generateFollowUpModel.passed = "0";
                        generateFollowUpModel.end_date = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, Integer.parseInt(smodel.allowed_days));

                        startDate = generateFollowUpModel.start_date;

                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            GenerateFollowUpTable followUpTable = new GenerateFollowUpTable(myDatabase);

                            // This check ignores the date. Once any follow-up exists for this
                            // stakeholder and form, no further plan rows are inserted, though
                            // startDate still advances.
                            if (!followUpTable.isAlreadyExist(model.stackholder_id, smodel.form_id)) {
                                followUpTable.insertSingleTable(generateFollowUpModel, appSession.getUserId(), primary_id,
                                        secondary_id, String.valueOf(System.currentTimeMillis()), "0");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Clearing startDate stops the outer loop at its empty check on the next
                        // pass.
                        startDate = "";
                    }
                }
            }
        }
    }

    /**
     * Looks up the stored answer to follow_up_date_question for this form, stakeholder and
     * secondary id through FollowUpQuestionAnswerTable.getAnswerById. Returns an empty string when
     * no question is configured or when the lookup throws; otherwise it returns whatever the table
     * gives back.
     */
    public static String getAnswerForFollow(Context mContext, SQLiteDatabase myDatabase, FollowUpConfigurationModel smodel, String stackHolderId, String secondary_id) {

        AppSession appSession = new AppSession(mContext);
        String ans = "";
        if (smodel.follow_up_date_question == null || smodel.follow_up_date_question.equalsIgnoreCase("")) {
            ans = "";
            return ans;
        }
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }

            FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
            ans = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), smodel.follow_up_date_question, smodel.form_id, stackHolderId, secondary_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ans;
    }

    /**
     * Finds the start date for generateFollowUp by reading the answer to smodel.question_id on the
     * form named by start_form_type, using skip_form_id as that form's id. Returns null when
     * smodel or start_form_type is missing, or when the type matches none of the branches. The
     * Medical Report and Tracking branches return the table's own JsonObject. Each other branch
     * builds one with reference_id "" and adds an answer only when a non-empty one was found.
     */
    private static JsonObject getAnswerForStart(Context mContext, SQLiteDatabase myDatabase, FollowUpConfigurationModel smodel, String stackHolderId) {

        AppSession appSession = new AppSession(mContext);

        JsonObject jsonObject = null;
        if (smodel == null) {
            return jsonObject;
        }
        if (smodel.start_form_type == null || smodel.start_form_type.equalsIgnoreCase("")) {
            return jsonObject;
        }


        if (smodel.start_form_type != null && smodel.start_form_type.equalsIgnoreCase("Stack Holder Form")) {

            String refAns = "", refId;
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDatabase);
                // The first lookup is keyed by user, question, form and language, not by
                // stakeholder. Only when it finds nothing does the fallback below search the
                // synced stakeholder answers for this stakeholder.
                refAns = stakeHolderActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), smodel.question_id, smodel.skip_form_id, appSession.getUserLanguageId());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (refAns.equalsIgnoreCase("")) {
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    SyncCreateStakeHolderTable syncCreateStakeHolderTable = new SyncCreateStakeHolderTable(myDatabase);
                    refAns = syncCreateStakeHolderTable.getAnswerStakeholder(appSession.getUserId(), smodel.question_id, smodel.skip_form_id, stackHolderId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // reference_id is always present, even though it is empty. generateFollowUp therefore
            // takes its reference_id path and records "" as the reference.
            refId = "";
            jsonObject = new JsonObject();
            if (!refAns.equalsIgnoreCase("")) {

                jsonObject.addProperty("answer", refAns);
            }
            jsonObject.addProperty("reference_id", refId);

        } else if (smodel.start_form_type != null && smodel.start_form_type.equalsIgnoreCase("Study Form")) {
            String refAns = "", refId;
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                // Study answers are read for this stakeholder in the user's language, with no
                // second source to fall back on.
                refAns = formActivityQuestionsTable.getAnswerOfQuestionIdStake(appSession.getUserId(),
                        smodel.question_id, smodel.skip_form_id, appSession.getUserLanguageId(), stackHolderId);

            } catch (Exception e) {
                e.printStackTrace();
            }
            refId = "";
            jsonObject = new JsonObject();
            if (!refAns.equalsIgnoreCase("")) {

                jsonObject.addProperty("answer", refAns);
            }
            jsonObject.addProperty("reference_id", refId);
        } else if (smodel.start_form_type != null && smodel.start_form_type.equalsIgnoreCase("Screening Form")) {

            String refAns = "", refId;
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // Screening answers come first from the synced screening data and, if that is
                // empty, from the activity question table in the user's language.
                SyncScreeningFormTable syncCreateStakeHolderTable = new SyncScreeningFormTable(myDatabase);
                refAns = syncCreateStakeHolderTable.getAnswerOfQuestionIdStake(appSession.getUserId(),
                        smodel.question_id, smodel.skip_form_id, stackHolderId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (refAns.equalsIgnoreCase("")) {
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable syncScreeningTable = new ScreeningFormActivityQuetionTable(myDatabase);
                    refAns = syncScreeningTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), smodel.question_id, smodel.skip_form_id, appSession.getUserLanguageId(), stackHolderId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            refId = "";
            jsonObject = new JsonObject();
            if (!refAns.equalsIgnoreCase("")) {

                jsonObject.addProperty("answer", refAns);
            }
            jsonObject.addProperty("reference_id", refId);
        } else if (smodel.start_form_type != null && smodel.start_form_type.equalsIgnoreCase("Potential Form")) {

            String refAns = "", refId;
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // Potential answers follow the same two-step order: synced potential follow-ups
                // first, then the stored question answers in the user's language.
                SyncPotentialFollowUpTable syncCreateStakeHolderTable = new SyncPotentialFollowUpTable(myDatabase);
                refAns = syncCreateStakeHolderTable.getAnswerOfQuestionIdStake(appSession.getUserId(),
                        smodel.question_id, smodel.skip_form_id, stackHolderId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (refAns.equalsIgnoreCase("")) {
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    PotentialFollowUpQuestionAnswerTable syncTemplateTable = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                    refAns = syncTemplateTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), smodel.question_id, smodel.skip_form_id,
                            appSession.getUserLanguageId(), stackHolderId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            refId = "";
            jsonObject = new JsonObject();
            if (refAns != null && !refAns.equalsIgnoreCase("")) {

                jsonObject.addProperty("answer", refAns);
            }
            jsonObject.addProperty("reference_id", refId);
        } else if (smodel.start_form_type != null && smodel.start_form_type.equalsIgnoreCase("Medical Report Form")) {

            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                // The Medical Report and Tracking tables both take the context and return a
                // complete JsonObject, so its keys are whatever that table puts in. If the call
                // throws, jsonObject stays null and generateFollowUp generates nothing.
                MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDatabase, mContext);
                jsonObject = medicalFormQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(),
                        smodel.question_id, smodel.skip_form_id, stackHolderId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (smodel.start_form_type != null && smodel.start_form_type.equalsIgnoreCase("Tracking Form")) {

            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                TrackingQuestionAnswerTable trackingFormTable = new TrackingQuestionAnswerTable(myDatabase, mContext);
                jsonObject = trackingFormTable.getAnswerOfQuestionIdStake(appSession.getUserId(),
                        smodel.question_id, smodel.skip_form_id, stackHolderId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (smodel.start_form_type != null && smodel.start_form_type.equalsIgnoreCase("Reporting Form")) {

            String refAns = "", refId;
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                // Reporting answers are read from the daily report table by user, question, form
                // and language; no stakeholder id is passed.
                DailyReportFormNewTable trackingFormTable = new DailyReportFormNewTable(myDatabase);
                refAns = trackingFormTable.getAnswerOfQuestionId(appSession.getUserId(),
                        smodel.question_id, smodel.skip_form_id, appSession.getUserLanguageId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            refId = "";
            jsonObject = new JsonObject();
            if (!refAns.equalsIgnoreCase("")) {

                jsonObject.addProperty("answer", refAns);
            }
            jsonObject.addProperty("reference_id", refId);
        }

        return jsonObject;
    }


    /**
     * Drives generation from a stored form answer rather than a given date. It resolves the start
     * through getAnswerForStart, then runs the same Period, Date and Plan logic as
     * generateFollowUpConsent, using the answer's reference_id in place of "9".
     */
    public void generateFollowUp(String primary_id, String secondary_id, String subject, StakeHolderListModel model, FollowUpConfigurationModel smodel) {


        JsonObject jsonObject = null;
        if (smodel != null) {
            // model is dereferenced here and below, so it must not be null.
            JsonObject answerJson = getAnswerForStart(mContext, myDatabase, smodel, model.stackholder_id);
            if (answerJson != null) {
                jsonObject = answerJson;
            }
        }

        // If the answer is absent or empty, it can be replaced by the stakeholder's follow-up
        // start date. This applies only when question_id is "0" and hierarchy is "Primary".
        if (jsonObject != null && (jsonObject.get("answer") == null || jsonObject.get("answer").getAsString().equalsIgnoreCase(""))) {
            // question_id and hierarchy are compared directly outside the try, so they must be
            // non-null whenever the answer is missing. Example: a Stack Holder Form source with no
            // answer yields only reference_id "". With question_id "0" and hierarchy "Primary",
            // the stakeholder's followup_start_date becomes the answer. A null result from
            // getAnswerForStart gets no substitution.
            if (smodel != null && smodel.question_id.equalsIgnoreCase("0") && smodel.hierarchy.equalsIgnoreCase("Primary") && model.followup_start_date != null) {
                try {

                    jsonObject.addProperty("answer", model.followup_start_date);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // With still no answer there is no start date, so nothing is generated.
        if (jsonObject == null || jsonObject.get("answer") == null || jsonObject.get("answer").getAsString().equalsIgnoreCase("")) {
            return;
        }
        int count = 0;
        if (smodel != null && smodel.followup_setting_type != null && smodel.followup_setting_type.equalsIgnoreCase("Period")) {
            startDate = jsonObject.get("answer").getAsString();


            // Medical Report and Tracking results may lack reference_id. In that case "" is
            // passed, which is also the value the other form types supply.
            if (jsonObject.get("reference_id") != null) {
                while (!CommonUtils.isFutureDate(System.currentTimeMillis(), startDate)) {
                    count++;
                    if (count > Integer.parseInt(smodel.nooffollowup)) {
                        return;
                    }
                    generateFollowUpFirstTime(mContext, myDatabase, primary_id, secondary_id, subject, model, smodel, startDate, jsonObject.get("reference_id").getAsString(), count);
                }
            } else {
                while (!CommonUtils.isFutureDate(System.currentTimeMillis(), startDate)) {
                    count++;
                    if (count > Integer.parseInt(smodel.nooffollowup)) {
                        return;
                    }
                    generateFollowUpFirstTime(mContext, myDatabase, primary_id, secondary_id, subject, model, smodel, startDate, "", count);
                }
            }
        } else if (smodel != null && smodel.followup_setting_type != null && smodel.followup_setting_type.equalsIgnoreCase("Date")) {
            // Date: as in generateFollowUpConsent, only an answer that matches today goes on.
            if (!CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())).equalsIgnoreCase(jsonObject.get("answer").getAsString())
                    && !CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())))
                    .equals(CommonUtils.getCalendar(jsonObject.get("answer").getAsString()))) {
                return;
            }
            startDate = jsonObject.get("answer").getAsString();


            if (jsonObject.get("reference_id") != null) {
                while (!CommonUtils.isFutureDate(System.currentTimeMillis(), startDate)) {
                    count++;
                    if (count > Integer.parseInt(smodel.nooffollowup)) {
                        return;
                    }
                    generateFollowUpFirstTime(mContext, myDatabase, primary_id, secondary_id, subject, model, smodel, startDate, jsonObject.get("reference_id").getAsString(), count);
                }
            } else {
                while (!CommonUtils.isFutureDate(System.currentTimeMillis(), startDate)) {
                    count++;
                    if (count > Integer.parseInt(smodel.nooffollowup)) {
                        return;
                    }

                    generateFollowUpFirstTime(mContext, myDatabase, primary_id, secondary_id, subject, model, smodel, startDate, "", count);
                }
            }
        } else if (smodel != null && smodel.followup_setting_type != null && smodel.followup_setting_type.equalsIgnoreCase("Plan")) {
            // Plan: this is the same per-row schedule as in generateFollowUpConsent. Each row
            // takes the answer's reference_id, which this branch reads directly, so the answer
            // object must contain it.
            startDate = jsonObject.get("answer").getAsString();
            int number = 0;
            while (!CommonUtils.isFutureDate(System.currentTimeMillis(), startDate)) {
                number++;
                if (number > Integer.parseInt(smodel.nooffollowup)) {
                    return;
                }

                if (startDate.equalsIgnoreCase("")) {
                    return;
                }

                List<FollowUpPlanSettingModel> list = new ArrayList<>();
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpPlanSettingTable followUpPlanSettingTable = new FollowUpPlanSettingTable(myDatabase);
                    list.addAll(followUpPlanSettingTable.getFollowUpPlanSetting(appSession.getUserId(), subject, smodel.form_id));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).follow_up_number.equalsIgnoreCase("1")) {
                        GenerateFollowUpModel generateFollowUpModel = new GenerateFollowUpModel();
                        generateFollowUpModel.count_no = number + "";
                        generateFollowUpModel.status = "0";
                        generateFollowUpModel.generateId = "";
                        if (startDate.split("-")[0].length() > 2) {
                            generateFollowUpModel.start_date = CommonUtils.getAddDayDateTwo(startDate, Integer.parseInt(list.get(i).occurance_no_of_days));
                        } else {
                            generateFollowUpModel.start_date = CommonUtils.getAddDayDate(startDate, Integer.parseInt(list.get(i).occurance_no_of_days));
                        }
                        generateFollowUpModel.subject = subject;
                        generateFollowUpModel.stakeholder_id = model.stackholder_id;
                        generateFollowUpModel.form_id = smodel.form_id;
                        generateFollowUpModel.reference_form_id = smodel.skip_form_id;
                        generateFollowUpModel.reference_id = jsonObject.get("reference_id").getAsString();
                        generateFollowUpModel.passed = "0";
                        generateFollowUpModel.end_date = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, Integer.parseInt(smodel.allowed_days));


                        startDate = generateFollowUpModel.start_date;
                        try {

                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            GenerateFollowUpTable followUpTable = new GenerateFollowUpTable(myDatabase);
                            // As in the consent path, a single existing follow-up for this
                            // stakeholder and form blocks every further insert, while startDate
                            // keeps moving.
                            if (!followUpTable.isAlreadyExist(model.stackholder_id, smodel.form_id)) {
                                followUpTable.insertSingleTable(generateFollowUpModel, appSession.getUserId(), primary_id,
                                        secondary_id, String.valueOf(System.currentTimeMillis()), "0");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Cleared so the outer loop ends at its empty check on the next pass.
                        startDate = "";
                    }
                }
            }
        }
    }

}
