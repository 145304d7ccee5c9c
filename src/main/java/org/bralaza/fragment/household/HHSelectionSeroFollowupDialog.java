/*
 * Shows a two-choice dialog for one household member and, on a click, writes that member's next
 * scheduled entries before opening the matching form list. The follow-up choice runs
 * generateFollowUp, which walks each follow-up configuration of the project and inserts rows into
 * the generated follow-up table through generateSingleFollowUp, passedFollowGenerateBYid and
 * generateFollowUpFirstTime, reading base dates through getAnswerForStart and getAnswerForFollow.
 * The sero choice derives one candidate entry per sero configuration from the last generated one
 * and inserts it while the iteration cap allows. All steps share the myDatabase field, which each
 * step reopens when it finds it closed, and the appSession user id. onAttach and onViewCreated
 * must run before any click, because they set the context, session, ids, database and member
 * model.
 */
package org.bralaza.fragment.household;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.household.HHFollowUpFormListActivity;
import org.bralaza.activity.household.HHSeroFormListActivity;
import org.bralaza.database.DbHelper;
import org.bralaza.database.household.HHFollowUpFormTable;
import org.bralaza.database.household.HHFollowUpPlanSettingTable;
import org.bralaza.database.household.HHFollowupConfigurationTable;
import org.bralaza.database.household.HHFollowupStopTable;
import org.bralaza.database.household.HHGenerateFollowUpTable;
import org.bralaza.database.household.HHMemberListingTable;
import org.bralaza.database.household.HHSeroConfigurationTable;
import org.bralaza.database.household.HHSeroFormTable;
import org.bralaza.database.household.HHSeroGenerateTable;
import org.bralaza.database.household.SyncSeroFormTable;
import org.bralaza.databinding.DialogSelectionSeroFollowupBinding;
import org.bralaza.model.household.HHFollowStopModel;
import org.bralaza.model.household.HHFollowUpConfigurationModel;
import org.bralaza.model.household.HHFollowUpPlanSettingModel;
import org.bralaza.model.household.HHGenerateFollowUpModel;
import org.bralaza.model.household.HHMemberListingModel;
import org.bralaza.model.household.HHSeroConfigurationModel;
import org.bralaza.utils.CommonUtils;

/**
 * The dialog is its own click listener. onViewCreated registers this instance on both choices, and
 * onClick branches on the clicked view's id.
 */
public class HHSelectionSeroFollowupDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Assigned in onCreateView and read in onViewCreated to reach the two clickable views, so it
     * is only usable after the view exists.
     */
    private DialogSelectionSeroFollowupBinding mBinding;
    /**
     * Copied from the arguments Bundle in onViewCreated and null when there are no arguments.
     * onClick sends them to the list screens and uses them for the project-wide follow-up check
     * and the sero lookups.
     */
    private String strProjectId, strSiteID, strVillageID, strHHID, strIndividualID;
    /**
     * First opened in onViewCreated. Every step checks isOpen() before building a table wrapper
     * and reopens through DbHelper, so a connection closed between steps is replaced instead of
     * being used closed.
     */
    private SQLiteDatabase myDatabase;
    /**
     * Stored in onAttach; each DbHelper reopen and each toast uses it, so no database step can run
     * before the dialog is attached.
     */
    private Context mContext;
    /**
     * Created in onAttach; its user id scopes every table read and insert made by this dialog.
     */
    private AppSession appSession;
    /**
     * Set by newInstance(HHMemberListingModel). A dialog made with the five-string factory, or
     * restored by the system, has none, and onViewCreated reads the member of the argument ids
     * from the member listing.
     */
    private HHMemberListingModel memberListingModel;

    /**
     * For each follow-up configuration of the member's project, this either extends the existing
     * series of generated entries, creates the first entry, or restarts a stopped series. The only
     * shown caller passes the field, so the parameter and the this.memberListingModel references
     * refer to the same object.
     */
    private void generateFollowUp(HHMemberListingModel memberListingModel) {
        // Starts empty, so a failed configuration read leaves nothing to loop over and the method
        // returns without writing anything.
        List<HHFollowUpConfigurationModel> main_config = new ArrayList<>();
        try {
            // The same reopen check comes before every table use in this class, because the
            // connection may be closed between steps. Each table wrapper is built on whatever
            // myDatabase holds at that moment.
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            HHFollowupConfigurationTable followupConfigurationTable = new HHFollowupConfigurationTable(myDatabase);
            // Only configurations of the current user and the member's project are loaded, and the
            // loop below handles each one on its own.
            main_config.addAll(followupConfigurationTable.getAllFollowUpConfigurationData(appSession.getUserId(), memberListingModel.getProjectId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Most reads in this loop sit in try blocks that print and go on. A failed read therefore
        // usually leaves a null, false or empty value for the step that follows rather than ending
        // the loop.
        for (HHFollowUpConfigurationModel followUpConfigurationModel : main_config) {
            // Stays false when the stop lookup throws, so a failed read treats the form as not
            // stopped.
            boolean isFollowUpStop = false;
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHFollowupStopTable followupStopTable = new HHFollowupStopTable(myDatabase);
                // A stop is looked up per village, household, individual and form, so a stop on
                // one form leaves the member's other forms on the normal path.
                isFollowUpStop = followupStopTable.isStopFollowUp(appSession.getUserId(), memberListingModel.getVillageId(), memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), followUpConfigurationModel.form_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stays null when no generated entry exists yet for this form. That null sends a form
            // that is not stopped to the first-time path further down.
            HHGenerateFollowUpModel generateFollowUpModel = null;
            if (followUpConfigurationModel != null) {
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHGenerateFollowUpTable generateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                    // The entry returned here supplies count_no, start_date, end_date and the
                    // reference fields that every later step extends from.
                    generateFollowUpModel = generateFollowUpTable.getGenerateFollowUpByForm(appSession.getUserId(), memberListingModel.getProjectId(), memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), followUpConfigurationModel.form_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Assigned only on the paths that reach generateFollowUpFirstTime at the end of the
            // loop body. Every other path leaves the iteration with continue, so the variable is
            // always set at that call.
            JsonElement startAnswer;
            // Three cases follow. A running series is extended, a form with no entry gets its
            // first one, and a stopped form may restart from its start answer.
            if (!isFollowUpStop) {
                // With an existing entry, the while below runs until the current entry starts in
                // the future or a branch breaks out. It then ends with the continue after the
                // loop.
                if (generateFollowUpModel != null) {
                    // keep generating the next follow-ups while the latest one has already started
                    while (!CommonUtils.isFutureDate(System.currentTimeMillis(), generateFollowUpModel.start_date)) {
                        // True only when the start date string differs from today's formatted date
                        // while not being in the future, that is, when the entry started on an
                        // earlier day. An entry that starts today goes to the else branch at the
                        // end of this if.
                        if (!CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())).equalsIgnoreCase(generateFollowUpModel.start_date) && !CommonUtils.isFutureDate(System.currentTimeMillis(), generateFollowUpModel.start_date)) {
                            if (followUpConfigurationModel != null) {
                                // Non-Primary forms are extended here, and Primary forms use the
                                // block after this if. Inside the while, continue re-tests the
                                // loop condition and break ends the while, after which the for
                                // loop moves to the next configuration.
                                if (!followUpConfigurationModel.hierarchy.equalsIgnoreCase("Primary")) {
                                    // Caps the series length. With count_no "3" and nooffollowup
                                    // "3", nothing is added and the break after this block ends
                                    // the while.
                                    if (Integer.parseInt(generateFollowUpModel.count_no) < Integer.parseInt(followUpConfigurationModel.nooffollowup)) {
                                        if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
                                            // Example: an entry that started ten days ago with
                                            // interval_type "7" gets a successor that started
                                            // three days ago. The re-read makes that the current
                                            // entry and the while runs again. A third entry
                                            // starting four days ahead is then added, and its
                                            // future start ends the loop.
                                            generateSingleFollowUp(memberListingModel, generateFollowUpModel, followUpConfigurationModel, true, 0, false);
                                            if (followUpConfigurationModel != null) {
                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    HHGenerateFollowUpTable generateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                                                    // Re-reading the entry is what moves the loop
                                                    // forward. Without it, the while condition and the
                                                    // count cap would keep testing the old entry.
                                                    generateFollowUpModel = generateFollowUpTable.getGenerateFollowUpByForm(appSession.getUserId(), memberListingModel.getProjectId(), memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), followUpConfigurationModel.form_id);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
                                            // The start answer gates a Date series. A new entry is
                                            // generated only when today's calendar date equals or
                                            // follows that answer.
                                            JsonObject answer1 = getAnswerForStart(followUpConfigurationModel, memberListingModel.getHhId(), memberListingModel.getHhIndividualId());
                                            // Saved so the check below can tell whether the call
                                            // added an entry. The call can skip its insert, for
                                            // instance when a row already exists on the computed
                                            // start date.
                                            String previousCount = generateFollowUpModel.count_no;
                                            if (CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).equals(CommonUtils.getCalendar(answer1.get("answer").getAsString())) || CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).after(CommonUtils.getCalendar(answer1.get("answer").getAsString()))) {
                                                // Because isInterval is false,
                                                // generateSingleFollowUp takes the new start date
                                                // from the follow-up date question of the current
                                                // entry rather than from an interval.
                                                generateSingleFollowUp(memberListingModel, generateFollowUpModel, followUpConfigurationModel, false, Integer.parseInt(followUpConfigurationModel.allowed_days), false);
                                                if (followUpConfigurationModel != null) {
                                                    try {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        HHGenerateFollowUpTable generateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                                                        generateFollowUpModel = generateFollowUpTable.getGenerateFollowUpByForm(appSession.getUserId(), memberListingModel.getProjectId(), memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), followUpConfigurationModel.form_id);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                            // A Date step that added no entry ends the while.
                                            if (previousCount.equalsIgnoreCase(generateFollowUpModel.count_no)) {
                                                break;
                                            }
                                        } else {
                                            // Only a Plan setting goes on to the schedule lookup
                                            // below.
                                            if (!followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Plan")) {
                                                continue;
                                            }
                                            List<HHFollowUpPlanSettingModel> followUpPlanSettingModels = new ArrayList<>();
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                HHFollowUpPlanSettingTable followUpPlanSettingTable = new HHFollowUpPlanSettingTable(myDatabase);
                                                // Each plan setting pairs a follow_up_number with
                                                // occurance_no_of_days, the day offset added to the
                                                // series base date.
                                                followUpPlanSettingModels.addAll(followUpPlanSettingTable.getFollowUpPlanSetting(appSession.getUserId(), followUpConfigurationModel.form_id));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // The entry is re-read inside this loop. A later
                                            // setting whose number matches the new count plus one
                                            // can therefore add a further entry in the same pass,
                                            // as long as it comes after the earlier setting in the
                                            // list.
                                            for (int k = 0; k < followUpPlanSettingModels.size(); k++) {
                                                // Matches only the setting numbered one past the
                                                // current count: with count_no "2", only the setting
                                                // numbered "3" is used. An empty count_no skips
                                                // every setting.
                                                if (generateFollowUpModel.count_no != null && !generateFollowUpModel.count_no.equalsIgnoreCase("") && followUpPlanSettingModels.get(k).follow_up_number.equalsIgnoreCase(String.valueOf(Integer.parseInt(generateFollowUpModel.count_no) + 1))) {
                                                    HHGenerateFollowUpModel followUp_plan = null;
                                                    try {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        HHGenerateFollowUpTable generateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                                                        // Looks for an entry already stored on the member's
                                                        // follow-up start date plus the setting's offset.
                                                        // Any match blocks the new entry, so the same plan
                                                        // step is not written twice for that date.
                                                        followUp_plan = generateFollowUpTable.getGenerateFollowUpByDate(appSession.getUserId(), memberListingModel.getProjectId(), memberListingModel.getHhId(), memberListingModel.getHhIndividualId(),
                                                                CommonUtils.getAddDayDate(memberListingModel.getFollowupStartDate(), Integer.parseInt(followUpPlanSettingModels.get(k).occurance_no_of_days)));
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    if (followUp_plan == null) {
                                                        HHGenerateFollowUpModel followUpModel = new HHGenerateFollowUpModel();
                                                        followUpModel.count_no = String.valueOf(Integer.parseInt(generateFollowUpModel.count_no) + 1);
                                                        followUpModel.status = "0";
                                                        JsonObject followUpFormModel = getAnswerForStart(followUpConfigurationModel, memberListingModel.getHhId(), memberListingModel.getHhIndividualId());
                                                        // The start answer is preferred and the member's
                                                        // follow-up start date is the fallback. Example:
                                                        // occurance_no_of_days "30" counted from an answer
                                                        // sixty days back gives a start thirty days back.
                                                        followUpModel.start_date = CommonUtils.getAddDayDate(followUpFormModel != null && followUpFormModel.get("answer") != null && !followUpFormModel.get("answer").getAsString().equalsIgnoreCase("")
                                                                        ? followUpFormModel.get("answer").getAsString()
                                                                        : this.memberListingModel.getFollowupStartDate(),
                                                                Integer.parseInt(followUpPlanSettingModels.get(k).occurance_no_of_days));
                                                        followUpModel.site_id = memberListingModel.getSiteId();
                                                        followUpModel.village_id = memberListingModel.getVillageId();
                                                        followUpModel.household_id = generateFollowUpModel.household_id;
                                                        followUpModel.individual_id = generateFollowUpModel.individual_id;
                                                        followUpModel.form_id = followUpConfigurationModel.form_id;
                                                        followUpModel.reference_form_id = followUpConfigurationModel.skip_form_id;
                                                        followUpModel.passed = "0";
                                                        // Continuing the example with allowed_days "7", the
                                                        // window ends twenty-three days back.
                                                        followUpModel.end_date = CommonUtils.getAddDayDate(followUpModel.start_date, Integer.parseInt(followUpConfigurationModel.allowed_days));
                                                        try {
                                                            // An entry whose end date has not passed is stored
                                                            // open. One whose end date has passed is stored with
                                                            // status "3", so a late plan step is still recorded
                                                            // rather than dropped.
                                                            if (!CommonUtils.isPastDate(System.currentTimeMillis(), followUpModel.end_date)) {
                                                                if (!myDatabase.isOpen()) {
                                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                }
                                                                HHGenerateFollowUpTable generateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                                                                // Both inserts are guarded by a by-date existence
                                                                // check on household, individual and form, so a
                                                                // repeat pass does not store the same row again.
                                                                if (generateFollowUpTable.isAlreadyExistByDate(memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), followUpConfigurationModel.form_id, followUpModel.start_date)) {
                                                                } else {
                                                                    generateFollowUpTable.insertSingleTable(followUpModel, appSession.getUserId(), memberListingModel.getProjectId(), String.valueOf(System.currentTimeMillis()), "0");
                                                                }
                                                            } else {
                                                                followUpModel.status = "3";
                                                                if (!myDatabase.isOpen()) {
                                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                }
                                                                HHGenerateFollowUpTable generateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                                                                if (generateFollowUpTable.isAlreadyExistByDate(memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), followUpConfigurationModel.form_id, followUpModel.start_date)) {
                                                                } else {
                                                                    generateFollowUpTable.insertSingleTable(followUpModel, appSession.getUserId(), memberListingModel.getProjectId(), String.valueOf(System.currentTimeMillis()), "0");
                                                                }
                                                            }
                                                            if (followUpConfigurationModel != null) {
                                                                try {
                                                                    if (!myDatabase.isOpen()) {
                                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                    }
                                                                    HHGenerateFollowUpTable generateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                                                                    // The refresh lets the next setting in this for loop
                                                                    // compare against the new count.
                                                                    generateFollowUpModel = generateFollowUpTable.getGenerateFollowUpByForm(appSession.getUserId(), memberListingModel.getProjectId(), memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), followUpConfigurationModel.form_id);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // Restarts the while, so its condition sees the entry as
                                        // refreshed by the branch above.
                                        continue;
                                    }
                                    // Reached when the count has reached nooffollowup. The while
                                    // ends and the for loop goes on with the next configuration.
                                    break;
                                }
                                // Primary forms extend the series only when count_no holds a
                                // value. The branches below mirror the non-Primary ones with extra
                                // checks.
                                if (generateFollowUpModel.count_no != null && !generateFollowUpModel.count_no.equalsIgnoreCase("")) {
                                    if (Integer.parseInt(generateFollowUpModel.count_no) < Integer.parseInt(followUpConfigurationModel.nooffollowup)) {
                                        if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
                                            // Rechecks that the current entry has started. A
                                            // Period entry with a future start falls through to
                                            // the break that ends the while.
                                            if (!CommonUtils.isFutureDate(System.currentTimeMillis(), generateFollowUpModel.start_date)) {
                                                generateSingleFollowUp(memberListingModel, generateFollowUpModel, followUpConfigurationModel, true, 0, false);
                                                if (followUpConfigurationModel != null) {
                                                    try {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        HHGenerateFollowUpTable generateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                                                        generateFollowUpModel = generateFollowUpTable.getGenerateFollowUpByForm(appSession.getUserId(), memberListingModel.getProjectId(), memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), followUpConfigurationModel.form_id);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                continue;
                                            }
                                        } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
                                            // The follow-up date question is read for the current
                                            // entry's generateId, so the answer recorded for one
                                            // entry sets the date of the next.
                                            String answer_follow = getAnswerForFollow(followUpConfigurationModel, memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), generateFollowUpModel.generateId);
                                            // The answer must contain "-" and be today or earlier.
                                            // A plain day count, an empty answer or a future date
                                            // ends the while through the break below.
                                            if (answer_follow != null && !answer_follow.equalsIgnoreCase("") && answer_follow.contains("-") && (CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).equals(CommonUtils.getCalendar(answer_follow)) || CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).after(CommonUtils.getCalendar(answer_follow)))) {
                                                generateSingleFollowUp(memberListingModel, generateFollowUpModel, followUpConfigurationModel, false, Integer.parseInt(followUpConfigurationModel.allowed_days), false);
                                                if (followUpConfigurationModel != null) {
                                                    try {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        HHGenerateFollowUpTable generateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                                                        generateFollowUpModel = generateFollowUpTable.getGenerateFollowUpByForm(appSession.getUserId(), memberListingModel.getProjectId(), memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), followUpConfigurationModel.form_id);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                continue;
                                            }
                                            break;
                                        } else {
                                            // Compared after the plan loop to end the while once a
                                            // pass adds nothing.
                                            String previousCount = generateFollowUpModel.count_no;
                                            if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Plan")) {
                                                List<HHFollowUpPlanSettingModel> followUpPlanSettingModels = new ArrayList<>();
                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    HHFollowUpPlanSettingTable followUpPlanSettingTable = new HHFollowUpPlanSettingTable(myDatabase);
                                                    followUpPlanSettingModels.addAll(followUpPlanSettingTable.getFollowUpPlanSetting(appSession.getUserId(), followUpConfigurationModel.form_id));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                for (int k = 0; k < followUpPlanSettingModels.size(); k++) {
                                                    if (followUpPlanSettingModels.get(k).follow_up_number.equalsIgnoreCase(String.valueOf(Integer.parseInt(generateFollowUpModel.count_no) + 1))) {
                                                        HHGenerateFollowUpModel followUp_plan = null;
                                                        try {
                                                            if (!myDatabase.isOpen()) {
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            HHGenerateFollowUpTable generateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                                                            // Without a follow-up start date, the by-date lookup
                                                            // is skipped and followUp_plan stays null, so the
                                                            // entry is built from the start answer alone.
                                                            if (!TextUtils.isEmpty(this.memberListingModel.getFollowupStartDate())) {
                                                                followUp_plan = generateFollowUpTable.getGenerateFollowUpByDate(appSession.getUserId(), memberListingModel.getProjectId(), memberListingModel.getHhId(), memberListingModel.getHhIndividualId(),
                                                                        CommonUtils.getAddDayDate(memberListingModel.getFollowupStartDate(), Integer.parseInt(followUpPlanSettingModels.get(k).occurance_no_of_days)));
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        if (followUp_plan == null) {
                                                            HHGenerateFollowUpModel followUpModel = new HHGenerateFollowUpModel();
                                                            followUpModel.count_no = String.valueOf(Integer.parseInt(generateFollowUpModel.count_no) + 1);
                                                            followUpModel.status = "0";
                                                            followUpModel.generateId = "";
                                                            // Here the start answer is read with the stored
                                                            // entry's household and individual ids, whereas the
                                                            // non-Primary branch uses the member's ids.
                                                            JsonObject followUpFormModel = getAnswerForStart(followUpConfigurationModel, generateFollowUpModel.household_id, generateFollowUpModel.individual_id);
                                                            followUpModel.start_date = CommonUtils.getAddDayDate(followUpFormModel != null && followUpFormModel.get("answer") != null && !followUpFormModel.get("answer").getAsString().equalsIgnoreCase("")
                                                                            ? followUpFormModel.get("answer").getAsString()
                                                                            : memberListingModel.getFollowupStartDate(),
                                                                    Integer.parseInt(followUpPlanSettingModels.get(k).occurance_no_of_days));
                                                            followUpModel.site_id = memberListingModel.getSiteId();
                                                            followUpModel.village_id = memberListingModel.getVillageId();
                                                            followUpModel.household_id = generateFollowUpModel.household_id;
                                                            followUpModel.individual_id = generateFollowUpModel.individual_id;
                                                            followUpModel.form_id = followUpConfigurationModel.form_id;
                                                            followUpModel.reference_form_id = followUpConfigurationModel.skip_form_id;
                                                            try {
                                                                // If the reference question id cannot be read, the
                                                                // catch leaves it as an empty string instead of
                                                                // abandoning the entry.
                                                                followUpModel.reference_question_id = followUp_plan.reference_question_id;
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                                followUpModel.reference_question_id = "";
                                                            }
                                                            followUpModel.passed = "0";
                                                            followUpModel.end_date = CommonUtils.getAddDayDate(followUpModel.start_date, Integer.parseInt(followUpConfigurationModel.allowed_days));
                                                            // After a refresh inside this for loop, the current
                                                            // entry may start in the future. This break leaves
                                                            // the plan loop before that entry's successor is
                                                            // stored, and the while condition then ends the
                                                            // series.
                                                            if (CommonUtils.isFutureDate(System.currentTimeMillis(), generateFollowUpModel.start_date)) {
                                                                break;
                                                            }
                                                            try {
                                                                if (!myDatabase.isOpen()) {
                                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                }
                                                                HHGenerateFollowUpTable generateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                                                                if (generateFollowUpTable.isAlreadyExistByDate(this.memberListingModel.getHhId(), this.memberListingModel.getHhIndividualId(), followUpConfigurationModel.form_id, followUpModel.start_date)) {
                                                                } else {
                                                                    generateFollowUpTable.insertSingleTable(followUpModel, appSession.getUserId(), memberListingModel.getProjectId(), String.valueOf(System.currentTimeMillis()), "0");
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            if (followUpConfigurationModel != null) {
                                                                try {
                                                                    if (!myDatabase.isOpen()) {
                                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                    }
                                                                    HHGenerateFollowUpTable generateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                                                                    generateFollowUpModel = generateFollowUpTable.getGenerateFollowUpByForm(appSession.getUserId(), memberListingModel.getProjectId(), memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), followUpConfigurationModel.form_id);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // Restarts the while so the refreshed latest entry is
                                            // tested again, unless no entry was added.
                                            if (previousCount.equalsIgnoreCase(generateFollowUpModel.count_no)) {
                                                break;
                                            }
                                            continue;
                                        }
                                    }
                                    // Reached when the count has reached nooffollowup or a Period
                                    // entry starts in the future; ends the while.
                                    break;
                                }
                            }
                        } else {
                            // Reached only when the entry's start date is today. The while ends
                            // here unless the entry's end date is already past.
                            if (!CommonUtils.isPastDate(System.currentTimeMillis(), generateFollowUpModel.end_date)) {
                                break;
                            }
                            // An entry still open (status "0") whose start date passes
                            // isGreaterByToday goes to passedFollowGenerateBYid, which writes the
                            // next entry marked as passed.
                            if (generateFollowUpModel.status != null && generateFollowUpModel.status.equalsIgnoreCase("0") && CommonUtils.isGreaterByToday(generateFollowUpModel.start_date)) {
                                passedFollowGenerateBYid(memberListingModel, generateFollowUpModel, followUpConfigurationModel, memberListingModel);
                            }
                        }
                    }
                    // A form with an existing entry never reaches generateFollowUpFirstTime; the
                    // for loop moves to the next configuration.
                    continue;
                }
                JsonObject jsonObject = null;
                // getAnswerForStart runs twice, once to test for null and once to keep the result,
                // and each call repeats its database reads.
                if (followUpConfigurationModel != null && getAnswerForStart(followUpConfigurationModel, memberListingModel.getHhId(), memberListingModel.getHhIndividualId()) != null) {
                    jsonObject = getAnswerForStart(followUpConfigurationModel, memberListingModel.getHhId(), memberListingModel.getHhIndividualId());
                }
                if (jsonObject != null && (jsonObject.get("answer") == null || jsonObject.get("answer").getAsString().equalsIgnoreCase(""))) {
                    // For a Primary form whose question_id is "0", an empty or missing answer is
                    // replaced with the member's follow-up start date; addProperty overwrites any
                    // existing value.
                    if (followUpConfigurationModel != null && followUpConfigurationModel.question_id.equalsIgnoreCase("0") && followUpConfigurationModel.hierarchy.equalsIgnoreCase("Primary")) {
                        try {
                            jsonObject.addProperty("answer", memberListingModel.getFollowupStartDate());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Without a usable start date the form is skipped and gets no first entry.
                if (jsonObject == null || jsonObject.get("answer") == null || jsonObject.get("answer").isJsonNull() || jsonObject.get("answer").getAsString().equalsIgnoreCase("")) {
                    continue;
                }
                // Period forms go straight to generateFollowUpFirstTime, and Date forms do so only
                // on the day of their answer. Plan and any other type end in this block with
                // continue.
                if (!(followUpConfigurationModel != null && followUpConfigurationModel.followup_setting_type != null && followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Period"))) {
                    if (followUpConfigurationModel != null && followUpConfigurationModel.followup_setting_type != null && followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
                        // The Date form passes if either the string or the calendar value matches
                        // today. Example: an answer dated yesterday fails both checks and the form
                        // waits, while one dated today gets its first entry.
                        if (!CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())).equalsIgnoreCase(jsonObject.get("answer").getAsString()) && !CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).equals(CommonUtils.getCalendar(jsonObject.get("answer").getAsString()))) {
                            continue;
                        }
                    } else {
                        if (followUpConfigurationModel != null && followUpConfigurationModel.followup_setting_type != null && followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Plan")) {
                            List<HHFollowUpPlanSettingModel> followUpPlanSettingModels = new ArrayList<>();
                            try {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                HHFollowUpPlanSettingTable followUpPlanSettingTable = new HHFollowUpPlanSettingTable(myDatabase);
                                followUpPlanSettingModels.addAll(followUpPlanSettingTable.getFollowUpPlanSetting(appSession.getUserId(), followUpConfigurationModel.form_id));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            for (int k = 0; k < followUpPlanSettingModels.size(); k++) {
                                // Only the setting numbered "1" seeds a new plan series; higher
                                // numbers are added later by the extension loop once this entry
                                // exists.
                                if (followUpPlanSettingModels.get(k).follow_up_number.equalsIgnoreCase("1")) {
                                    HHGenerateFollowUpModel followUpModel = new HHGenerateFollowUpModel();
                                    followUpModel.count_no = "1";
                                    followUpModel.status = "0";
                                    followUpModel.generateId = "";
                                    // Example: answer date D with occurance_no_of_days "14" and
                                    // allowed_days "5" gives a window from D+14 to D+19.
                                    followUpModel.start_date = CommonUtils.getAddDayDate(jsonObject.get("answer").getAsString(), Integer.parseInt(followUpPlanSettingModels.get(k).occurance_no_of_days));
                                    followUpModel.site_id = memberListingModel.getSiteId();
                                    followUpModel.village_id = memberListingModel.getVillageId();
                                    followUpModel.household_id = memberListingModel.getHhId();
                                    followUpModel.individual_id = memberListingModel.getHhIndividualId();
                                    followUpModel.form_id = followUpConfigurationModel.form_id;
                                    followUpModel.reference_form_id = followUpConfigurationModel.skip_form_id;
                                    followUpModel.passed = "0";
                                    followUpModel.end_date = CommonUtils.getAddDayDate(followUpModel.start_date, Integer.parseInt(followUpConfigurationModel.allowed_days));
                                    // A first plan entry is written only when isPastDate reports
                                    // its start as not past; a start behind today writes nothing.
                                    if (!CommonUtils.isPastDate(System.currentTimeMillis(), followUpModel.start_date)) {
                                        try {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            HHGenerateFollowUpTable generateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                                            if (generateFollowUpTable.isAlreadyExistByDate(memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), followUpConfigurationModel.form_id, followUpModel.start_date)) {
                                            } else {
                                                generateFollowUpTable.insertSingleTable(followUpModel, appSession.getUserId(), memberListingModel.getProjectId(), String.valueOf(System.currentTimeMillis()), "0");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                        // Plan forms and any other type that is neither Period nor Date never
                        // reach generateFollowUpFirstTime.
                        continue;
                    }
                }
                // Reached by Period forms and by Date forms whose answer is today; the answer
                // becomes the base date of the first entry.
                startAnswer = jsonObject.get("answer");
            } else {
                // Handles a stopped form. Its series is not extended; it is only restarted when
                // the reference checks below find a difference.
                HHFollowStopModel followStopModel = null;
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHFollowupStopTable followupStopTable = new HHFollowupStopTable(myDatabase);
                    followStopModel = followupStopTable.getStopFollowUp(appSession.getUserId(), memberListingModel.getVillageId(), memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), followUpConfigurationModel.form_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A stop row without a reference form takes the one from the stored entry. The
                // update is keyed by household, individual and user, not by form.
                if (followStopModel != null && followStopModel.reference_form_id == null && generateFollowUpModel != null && generateFollowUpModel.reference_form_id != null) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHFollowupStopTable followupStopTable = new HHFollowupStopTable(myDatabase);
                    followupStopTable.updateReferenceFormId(generateFollowUpModel.reference_form_id, memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), appSession.getUserId());
                }
                // A stopped form with no stored entry has nothing to compare against and is
                // skipped.
                if (generateFollowUpModel == null) {
                    continue;
                }
                // When the stored entry refers to a form other than the configuration's
                // skip_form_id, the series restarts from the start answer under the same Period,
                // Date and Plan rules as a form with no entry.
                if (generateFollowUpModel.reference_form_id != null && !generateFollowUpModel.reference_form_id.equalsIgnoreCase("") && !followUpConfigurationModel.skip_form_id.equalsIgnoreCase(generateFollowUpModel.reference_form_id)) {
                    JsonObject answer = null;
                    if (followUpConfigurationModel != null && getAnswerForStart(followUpConfigurationModel, memberListingModel.getHhId(), memberListingModel.getHhIndividualId()) != null) {
                        answer = getAnswerForStart(followUpConfigurationModel, memberListingModel.getHhId(), memberListingModel.getHhIndividualId());
                    }
                    // Unlike the no-entry path, the fallback to the follow-up start date here
                    // needs an "answer" key that is present but empty. getAnswerForStart omits
                    // that key for an empty stored answer, so a missing key skips the form.
                    if (answer != null && answer.get("answer") != null && answer.get("answer").getAsString().equalsIgnoreCase("")) {
                        if (followUpConfigurationModel != null && followUpConfigurationModel.question_id.equalsIgnoreCase("0") && followUpConfigurationModel.hierarchy.equalsIgnoreCase("Primary")) {
                            try {
                                answer.addProperty("answer", memberListingModel.getFollowupStartDate());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (answer == null || answer.get("answer") == null || answer.get("answer").getAsString().equalsIgnoreCase("")) {
                        continue;
                    }
                    if (!(followUpConfigurationModel != null && followUpConfigurationModel.followup_setting_type != null && followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Period"))) {
                        if (!(followUpConfigurationModel != null && followUpConfigurationModel.followup_setting_type != null && followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Date"))) {
                            // A Plan restart seeds follow_up_number "1" again, so the new series
                            // counts from "1".
                            if (followUpConfigurationModel != null && followUpConfigurationModel.followup_setting_type != null && followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Plan")) {
                                List<HHFollowUpPlanSettingModel> followUpPlanSettingModels = new ArrayList<>();
                                try {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    HHFollowUpPlanSettingTable followUpPlanSettingTable = new HHFollowUpPlanSettingTable(myDatabase);
                                    followUpPlanSettingModels.addAll(followUpPlanSettingTable.getFollowUpPlanSetting(appSession.getUserId(), followUpConfigurationModel.form_id));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                for (int k = 0; k < followUpPlanSettingModels.size(); k++) {
                                    if (followUpPlanSettingModels.get(k).follow_up_number.equalsIgnoreCase("1")) {
                                        HHGenerateFollowUpModel followUpModel = new HHGenerateFollowUpModel();
                                        followUpModel.count_no = "1";
                                        followUpModel.status = "0";
                                        followUpModel.generateId = "";
                                        followUpModel.start_date = CommonUtils.getAddDayDate(answer.get("answer").getAsString(), Integer.parseInt(followUpPlanSettingModels.get(k).occurance_no_of_days));
                                        followUpModel.site_id = memberListingModel.getSiteId();
                                        followUpModel.village_id = memberListingModel.getVillageId();
                                        followUpModel.household_id = memberListingModel.getHhId();
                                        followUpModel.individual_id = memberListingModel.getHhIndividualId();
                                        followUpModel.form_id = followUpConfigurationModel.form_id;
                                        followUpModel.reference_form_id = followUpConfigurationModel.skip_form_id;
                                        followUpModel.passed = "0";
                                        followUpModel.end_date = CommonUtils.getAddDayDate(followUpModel.start_date, Integer.parseInt(followUpConfigurationModel.allowed_days));
                                        if (!CommonUtils.isPastDate(System.currentTimeMillis(), followUpModel.start_date)) {
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                HHGenerateFollowUpTable generateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                                                if (!generateFollowUpTable.isAlreadyExistByDate(memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), followUpConfigurationModel.form_id, followUpModel.start_date)) {
                                                    generateFollowUpTable.insertSingleTable(followUpModel, appSession.getUserId(), memberListingModel.getProjectId(), String.valueOf(System.currentTimeMillis()), "0");
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                            continue;
                        }
                        // As in the no-entry path, a restarted Date form goes on only when its
                        // answer falls on today.
                        if (!CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())).equalsIgnoreCase(answer.get("answer").getAsString()) && !CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).equals(CommonUtils.getCalendar(answer.get("answer").getAsString()))) {
                            continue;
                        }
                    }
                    startAnswer = answer.get("answer");
                } else {
                    // When the reference form matches or is empty, a restart also needs the
                    // entry's reference_question_id; without one the form is skipped.
                    if (generateFollowUpModel.reference_question_id == null || generateFollowUpModel.reference_question_id.equalsIgnoreCase("")) {
                        continue;
                    }
                    JsonObject answer = null;
                    if (followUpConfigurationModel != null && getAnswerForStart(followUpConfigurationModel, memberListingModel.getHhId(), memberListingModel.getHhIndividualId()) != null) {
                        answer = getAnswerForStart(followUpConfigurationModel, memberListingModel.getHhId(), memberListingModel.getHhIndividualId());
                    }
                    // reference_id is compared through toString, which for a Gson string gives its
                    // JSON text including the quotes. An empty value therefore does not equal the
                    // empty string. A restart needs that text to differ from the entry's
                    // reference_question_id.
                    if (answer == null || answer.get("reference_id") == null || answer.get("reference_id").toString().equalsIgnoreCase("") || answer.get("reference_id").toString().equalsIgnoreCase(generateFollowUpModel.reference_question_id)) {
                        continue;
                    }
                    // Again, the member's follow-up start date replaces the answer only when an
                    // "answer" key is present and empty.
                    if (answer.get("answer") != null && answer.get("answer").getAsString().equalsIgnoreCase("")) {
                        if (followUpConfigurationModel != null && followUpConfigurationModel.question_id.equalsIgnoreCase("0") && followUpConfigurationModel.hierarchy.equalsIgnoreCase("Primary")) {
                            try {
                                answer.addProperty("answer", memberListingModel.getFollowupStartDate());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (answer.get("answer") == null || answer.get("answer").getAsString().equalsIgnoreCase("")) {
                        continue;
                    }
                    // The same Period, Date and Plan rules as in the other restart path follow.
                    if (!(followUpConfigurationModel != null && followUpConfigurationModel.followup_setting_type != null && followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Period"))) {
                        if (!(followUpConfigurationModel != null && followUpConfigurationModel.followup_setting_type != null && followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Date"))) {
                            if (followUpConfigurationModel != null && followUpConfigurationModel.followup_setting_type != null && followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Plan")) {
                                List<HHFollowUpPlanSettingModel> followUpPlanSettingModels = new ArrayList<>();
                                try {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    HHFollowUpPlanSettingTable followUpPlanSettingTable = new HHFollowUpPlanSettingTable(myDatabase);
                                    followUpPlanSettingModels.addAll(followUpPlanSettingTable.getFollowUpPlanSetting(appSession.getUserId(), followUpConfigurationModel.form_id));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                for (int k = 0; k < followUpPlanSettingModels.size(); k++) {
                                    if (followUpPlanSettingModels.get(k).follow_up_number.equalsIgnoreCase("1")) {
                                        HHGenerateFollowUpModel followUpModel = new HHGenerateFollowUpModel();
                                        followUpModel.count_no = "1";
                                        followUpModel.status = "0";
                                        followUpModel.generateId = "";
                                        followUpModel.start_date = CommonUtils.getAddDayDate(answer.get("answer").getAsString(), Integer.parseInt(followUpPlanSettingModels.get(k).occurance_no_of_days));
                                        followUpModel.site_id = memberListingModel.getSiteId();
                                        followUpModel.village_id = memberListingModel.getVillageId();
                                        followUpModel.household_id = memberListingModel.getHhId();
                                        followUpModel.individual_id = memberListingModel.getHhIndividualId();
                                        followUpModel.form_id = followUpConfigurationModel.form_id;
                                        followUpModel.reference_form_id = followUpConfigurationModel.skip_form_id;
                                        followUpModel.passed = "0";
                                        followUpModel.end_date = CommonUtils.getAddDayDate(followUpModel.start_date, Integer.parseInt(followUpConfigurationModel.allowed_days));
                                        if (!CommonUtils.isPastDate(System.currentTimeMillis(), followUpModel.start_date)) {
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                HHGenerateFollowUpTable generateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                                                if (generateFollowUpTable.isAlreadyExistByDate(memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), followUpConfigurationModel.form_id, followUpModel.start_date)) {
                                                } else {
                                                    generateFollowUpTable.insertSingleTable(followUpModel, appSession.getUserId(), memberListingModel.getProjectId(), String.valueOf(System.currentTimeMillis()), "0");
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                            continue;
                        }
                        if (!CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())).equalsIgnoreCase(answer.get("answer").getAsString()) && !CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).equals(CommonUtils.getCalendar(answer.get("answer").getAsString()))) {
                            continue;
                        }
                    }
                    startAnswer = answer.get("answer");
                }
            }
            // The chosen answer string is the base date; generateFollowUpFirstTime moves it
            // forward by one interval for Period forms.
            generateFollowUpFirstTime(memberListingModel, followUpConfigurationModel, startAnswer.getAsString());
        }
    }

    /**
     * Builds the entry after generateFollowUpModel, numbered count_no plus one, and inserts it
     * unless a row for the same household, individual, form and start date exists. isInterval
     * selects the interval rule for Period forms, and isPassed marks the entry passed and changes
     * when it may be written.
     */
    private void generateSingleFollowUp(HHMemberListingModel memberListingModel, HHGenerateFollowUpModel generateFollowUpModel,
                                        HHFollowUpConfigurationModel followUpConfigurationModel, boolean isInterval,
                                        int date, boolean isPassed) {
        HHGenerateFollowUpModel followUpModel = new HHGenerateFollowUpModel();
        // count_no must parse as an integer: "4" gives "5", and a non-numeric value throws before
        // anything is built.
        followUpModel.count_no = String.valueOf(Integer.parseInt(generateFollowUpModel.count_no) + 1);
        followUpModel.status = "0";
        followUpModel.generateId = "";
        if (isInterval && followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
            // interval_type "0" still moves the start one day past the previous start; "7" gives
            // the previous start plus seven days.
            if (Integer.parseInt(followUpConfigurationModel.interval_type) == 0) {
                followUpModel.start_date = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, 1);
            } else {
                followUpModel.start_date = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, Integer.parseInt(followUpConfigurationModel.interval_type));
            }
        } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
            // The answer is read for the previous entry's generateId, so each entry's recorded
            // answer sets its successor's date.
            String answer_follow = getAnswerForFollow(followUpConfigurationModel, generateFollowUpModel.household_id, generateFollowUpModel.individual_id, generateFollowUpModel.generateId);
            if (answer_follow != null && !answer_follow.equalsIgnoreCase("")) {
                // an answer without "-" is a number of days after the previous start date
                if (!answer_follow.contains("-")) {
                    // Example: an answer of "14" after a previous start D gives D+14, while an
                    // answer containing "-" is used as the start date as it stands.
                    answer_follow = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, Integer.parseInt(answer_follow));
                }
                followUpModel.start_date = answer_follow;
            }
        } else {
            // In any other case, today's formatted date is the start.
            followUpModel.start_date = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
        }
        followUpModel.site_id = memberListingModel.getSiteId();
        followUpModel.village_id = memberListingModel.getVillageId();
        followUpModel.household_id = generateFollowUpModel.household_id;
        followUpModel.individual_id = generateFollowUpModel.individual_id;
        // The reference form and question are copied from the previous entry, so the new entry
        // keeps the references of the series it extends.
        followUpModel.reference_form_id = generateFollowUpModel.reference_form_id;
        followUpModel.reference_question_id = generateFollowUpModel.reference_question_id;
        followUpModel.form_id = followUpConfigurationModel.form_id;
        if (isPassed) {
            followUpModel.passed = "1";
        } else {
            followUpModel.passed = "0";
        }
        // The window lasts allowed_days: start S with "7" ends at S+7.
        followUpModel.end_date = CommonUtils.getAddDayDate(followUpModel.start_date, Integer.parseInt(followUpConfigurationModel.allowed_days));

        // An entry whose end date is past and is not today is stored closed, with status "3"; one
        // ending today still counts as open.
        if (followUpModel.end_date != null && !CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())).equalsIgnoreCase(followUpModel.end_date) && CommonUtils.isPastDate(System.currentTimeMillis(), followUpModel.end_date)) {
            followUpModel.status = "3";
        }
        // Nothing is written without a start date.
        if (followUpModel.start_date != null && !followUpModel.start_date.equalsIgnoreCase("")) {
            // A passed entry is written only when its start date is already past. A passed entry
            // starting today or later is dropped, because the else-if below accepts only passed
            // "0".
            if (followUpModel.passed.equalsIgnoreCase("1") && CommonUtils.isPastDate(System.currentTimeMillis(), followUpModel.start_date)) {
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHGenerateFollowUpTable generateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                    // On a date clash, only a Period form with interval_type "0" recomputes start,
                    // end and status from the previous start plus one day and tries once more; any
                    // other clash inserts nothing.
                    if (generateFollowUpTable.isAlreadyExistByDate(generateFollowUpModel.household_id, generateFollowUpModel.individual_id, followUpConfigurationModel.form_id, followUpModel.start_date)) {
                        if (isInterval && followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Period") && followUpConfigurationModel.interval_type.equalsIgnoreCase("0")) {
                            followUpModel.start_date = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, 1);
                            followUpModel.end_date = CommonUtils.getAddDayDate(followUpModel.start_date, Integer.parseInt(followUpConfigurationModel.allowed_days));
                            if (followUpModel.end_date != null && !CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())).equalsIgnoreCase(followUpModel.end_date) && CommonUtils.isPastDate(System.currentTimeMillis(), followUpModel.end_date)) {
                                followUpModel.status = "3";
                            } else {
                                followUpModel.status = "0";
                            }
                            if (!generateFollowUpTable.isAlreadyExistByDate(generateFollowUpModel.household_id, generateFollowUpModel.individual_id, followUpConfigurationModel.form_id, followUpModel.start_date)) {
                                generateFollowUpTable.insertSingleTable(followUpModel, appSession.getUserId(), memberListingModel.getProjectId(), String.valueOf(System.currentTimeMillis()), "0");
                            }
                        }

                    } else {
                        generateFollowUpTable.insertSingleTable(followUpModel, appSession.getUserId(), memberListingModel.getProjectId(), String.valueOf(System.currentTimeMillis()), "0");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (followUpModel.passed.equalsIgnoreCase("0")) {
                // An entry that is not passed is written whatever its dates, subject to the same
                // date-clash rule as above.
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHGenerateFollowUpTable generateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                    if (generateFollowUpTable.isAlreadyExistByDate(generateFollowUpModel.household_id, generateFollowUpModel.individual_id, followUpConfigurationModel.form_id, followUpModel.start_date)) {
                        if (isInterval && followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Period") && followUpConfigurationModel.interval_type.equalsIgnoreCase("0")) {
                            followUpModel.start_date = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, 1);
                            followUpModel.end_date = CommonUtils.getAddDayDate(followUpModel.start_date, Integer.parseInt(followUpConfigurationModel.allowed_days));
                            if (followUpModel.end_date != null && !CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())).equalsIgnoreCase(followUpModel.end_date) && CommonUtils.isPastDate(System.currentTimeMillis(), followUpModel.end_date)) {
                                followUpModel.status = "3";
                            } else {
                                followUpModel.status = "0";
                            }
                            if (!generateFollowUpTable.isAlreadyExistByDate(generateFollowUpModel.household_id, generateFollowUpModel.individual_id, followUpConfigurationModel.form_id, followUpModel.start_date)) {
                                generateFollowUpTable.insertSingleTable(followUpModel, appSession.getUserId(), memberListingModel.getProjectId(), String.valueOf(System.currentTimeMillis()), "0");
                            }
                        }
                    } else {
                        generateFollowUpTable.insertSingleTable(followUpModel, appSession.getUserId(), memberListingModel.getProjectId(), String.valueOf(System.currentTimeMillis()), "0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Writes the successor of an entry that passed the gate in the else branch of
     * generateFollowUp, marking it passed. The only shown caller gives the member model as both
     * memberListingModel and formModel, so ids from either are the same. Each setting type returns
     * after its own branch, and an unknown type writes nothing.
     */
    private void passedFollowGenerateBYid(HHMemberListingModel memberListingModel, HHGenerateFollowUpModel generateFollowUpModel,
                                          HHFollowUpConfigurationModel followUpConfigurationModel, HHMemberListingModel formModel) {
        if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
            generateSingleFollowUp(memberListingModel, generateFollowUpModel, followUpConfigurationModel, true, 0, true);
            return;
        }
        if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
            JsonObject answer1 = getAnswerForStart(followUpConfigurationModel, formModel.getHhId(), formModel.getHhIndividualId());
            // Example: a start answer dated last week lets the Date form add its passed successor,
            // while one dated tomorrow adds nothing.
            if (CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).equals(CommonUtils.getCalendar(answer1.get("answer").getAsString())) || CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).after(CommonUtils.getCalendar(answer1.get("answer").getAsString()))) {
                generateSingleFollowUp(memberListingModel, generateFollowUpModel, followUpConfigurationModel, false, Integer.parseInt(followUpConfigurationModel.allowed_days), true);
            }
            return;
        }
        if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Plan")) {
            List<HHFollowUpPlanSettingModel> followUpPlanSettingModels = new ArrayList<>();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHFollowUpPlanSettingTable followUpPlanSettingTable = new HHFollowUpPlanSettingTable(myDatabase);
                followUpPlanSettingModels.addAll(followUpPlanSettingTable.getFollowUpPlanSetting(appSession.getUserId(), followUpConfigurationModel.form_id));
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (int k = 0; k < followUpPlanSettingModels.size(); k++) {
                // Only the setting numbered one past the current count is used.
                if (followUpPlanSettingModels.get(k).follow_up_number.equalsIgnoreCase(String.valueOf(Integer.parseInt(generateFollowUpModel.count_no) + 1))) {
                    HHGenerateFollowUpModel followUp_plan = null;
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        HHGenerateFollowUpTable generateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                        // Any entry already stored on the follow-up start date plus this setting's
                        // offset blocks the new one.
                        followUp_plan = generateFollowUpTable.getGenerateFollowUpByDate(appSession.getUserId(), formModel.getProjectId(), formModel.getHhId(), formModel.getHhIndividualId(),
                                CommonUtils.getAddDayDate(formModel.getFollowupStartDate(), Integer.parseInt(followUpPlanSettingModels.get(k).occurance_no_of_days)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (followUp_plan == null) {
                        HHGenerateFollowUpModel followUpModel = new HHGenerateFollowUpModel();
                        followUpModel.count_no = String.valueOf(Integer.parseInt(generateFollowUpModel.count_no) + 1);
                        followUpModel.status = "0";
                        followUpModel.generateId = "";
                        JsonObject followUpFormModel = getAnswerForStart(followUpConfigurationModel, formModel.getHhId(), formModel.getHhIndividualId());
                        String answer;
                        // The start answer is preferred, with the follow-up start date as
                        // fallback. When both are empty, start_date is left unassigned, and the
                        // insert below runs only for a non-empty start date.
                        if (followUpFormModel != null && followUpFormModel.get("answer") != null && !followUpFormModel.get("answer").getAsString().equalsIgnoreCase("")) {
                            answer = followUpFormModel.get("answer").getAsString();
                            followUpModel.start_date = CommonUtils.getAddDayDate(answer, Integer.parseInt(followUpPlanSettingModels.get(k).occurance_no_of_days));
                        } else if (formModel.getFollowupStartDate() != null && !formModel.getFollowupStartDate().equalsIgnoreCase("")) {
                            answer = formModel.getFollowupStartDate();
                            followUpModel.start_date = CommonUtils.getAddDayDate(answer, Integer.parseInt(followUpPlanSettingModels.get(k).occurance_no_of_days));
                        }
                        followUpModel.site_id = memberListingModel.getSiteId();
                        followUpModel.village_id = memberListingModel.getVillageId();
                        followUpModel.household_id = generateFollowUpModel.household_id;
                        followUpModel.individual_id = generateFollowUpModel.individual_id;
                        followUpModel.form_id = followUpConfigurationModel.form_id;
                        followUpModel.reference_form_id = followUpConfigurationModel.skip_form_id;
                        // Takes the JSON text of the start answer's reference_id as the reference
                        // question id.
                        followUpModel.reference_question_id = followUpFormModel.get("reference_id").toString();
                        // Marked passed. Unlike generateSingleFollowUp, this path inserts whether
                        // or not the start date is past.
                        followUpModel.passed = "1";
                        followUpModel.end_date = CommonUtils.getAddDayDate(followUpModel.start_date, Integer.parseInt(followUpConfigurationModel.allowed_days));
                        if (followUpModel.start_date != null && !followUpModel.start_date.equalsIgnoreCase("")) {
                            try {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                HHGenerateFollowUpTable generateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                                if (generateFollowUpTable.isAlreadyExistByDate(formModel.getHhId(), formModel.getHhIndividualId(), followUpConfigurationModel.form_id, followUpModel.start_date)) {
                                } else {
                                    generateFollowUpTable.insertSingleTable(followUpModel, appSession.getUserId(), memberListingModel.getProjectId(), String.valueOf(System.currentTimeMillis()), "0");
                                }
                                if (followUpConfigurationModel != null) {
                                    try {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        HHGenerateFollowUpTable generateFollowUpTable1 = new HHGenerateFollowUpTable(myDatabase);
                                        // Reassigning the parameter refreshes only this method's
                                        // copy; the caller's variable keeps the entry it passed
                                        // in.
                                        generateFollowUpModel = generateFollowUpTable1.getGenerateFollowUpByForm(appSession.getUserId(), memberListingModel.getProjectId(), memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), followUpConfigurationModel.form_id);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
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
     * Writes entry "1" of a series for one member and form, starting from followupStartDateNew. It
     * uses myDatabase, mContext and appSession, so the dialog must be attached and its view
     * created before it is called.
     */
    public void generateFollowUpFirstTime(HHMemberListingModel memberListingModel, HHFollowUpConfigurationModel followUpConfigurationModel, String followupStartDateNew) {
        HHGenerateFollowUpModel followUpModel = new HHGenerateFollowUpModel();
        followUpModel.count_no = "1";
        followUpModel.status = "0";
        followUpModel.generateId = "";
        followUpModel.start_date = followupStartDateNew;
        followUpModel.site_id = memberListingModel.getSiteId();
        followUpModel.village_id = memberListingModel.getVillageId();
        followUpModel.household_id = memberListingModel.getHhId();
        followUpModel.individual_id = memberListingModel.getHhIndividualId();
        followUpModel.form_id = followUpConfigurationModel.form_id;
        // reference_form_id records the configuration's skip_form_id, which the stopped-form path
        // later compares to decide on a restart.
        followUpModel.reference_form_id = followUpConfigurationModel.skip_form_id;
        followUpModel.passed = "0";
        // For a Period form with an interval, the first entry starts one interval after the given
        // date: "30" turns D into D+30 and "0" into D+1. Other types keep the given date.
        if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Period") && followUpConfigurationModel.interval_type != null && !followUpConfigurationModel.interval_type.equalsIgnoreCase("")) {
            if (Integer.parseInt(followUpConfigurationModel.interval_type.trim()) == 0) {
                followUpModel.start_date = CommonUtils.getAddDayDate(followUpModel.start_date, 1);
            } else {
                followUpModel.start_date = CommonUtils.getAddDayDate(followUpModel.start_date, Integer.parseInt(followUpConfigurationModel.interval_type.trim()));
            }
        } else followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Date");
        // Example: start D+30 with allowed_days "7" ends at D+37.
        followUpModel.end_date = CommonUtils.getAddDayDate(followUpModel.start_date, Integer.parseInt(followUpConfigurationModel.allowed_days));
        // A start in the past is still written; only an existing row for the same household,
        // individual, form and date blocks the insert.
        if (followUpModel.start_date != null && !followUpModel.start_date.equalsIgnoreCase("")) {
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHGenerateFollowUpTable generateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                if (generateFollowUpTable.isAlreadyExistByDate(memberListingModel.getHhId(), memberListingModel.getHhIndividualId(), followUpConfigurationModel.form_id, followUpModel.start_date)) {

                } else
                    generateFollowUpTable.insertSingleTable(followUpModel, appSession.getUserId(), memberListingModel.getProjectId(), String.valueOf(System.currentTimeMillis()), "0");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the stored answer to the configuration's follow-up date question for one generated
     * entry. It returns the empty string when no question is configured or the read throws.
     * generateSingleFollowUp reads an answer containing "-" as a date and anything else as a day
     * count.
     */
    private String getAnswerForFollow(HHFollowUpConfigurationModel followUpConfigurationModel, String hh_id, String individualId, String generateId) {
        String anserFollow = "";
        if (followUpConfigurationModel.follow_up_date_question != null && !followUpConfigurationModel.follow_up_date_question.equalsIgnoreCase("")) {
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHFollowUpFormTable followUpFormTable = new HHFollowUpFormTable(myDatabase);
                // The answer is keyed by generateId as well as household and individual, so each
                // generated entry has its own answer.
                anserFollow = followUpFormTable.getAnswerById(appSession.getUserId(), followUpConfigurationModel.follow_up_date_question, followUpConfigurationModel.form_id, hh_id, individualId, generateId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return anserFollow;
    }

    /**
     * Returns null unless start_form_type is "Sero Survey Form", compared without case. Otherwise
     * it returns an object whose "answer" is present only for a non-empty stored answer, and
     * callers read that answer as a date string.
     */
    private JsonObject getAnswerForStart(HHFollowUpConfigurationModel followUpConfigurationModel, String hh_id, String individualId) {
        JsonObject jsonObject = null;
        if (followUpConfigurationModel != null && followUpConfigurationModel.start_form_type != null && !followUpConfigurationModel.start_form_type.equalsIgnoreCase("")) {
            if (followUpConfigurationModel.start_form_type != null && followUpConfigurationModel.start_form_type.equalsIgnoreCase("Sero Survey Form")) {
                String answer = "";
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHSeroFormTable seroFormTable = new HHSeroFormTable(myDatabase);
                    // Reads question_id from the form named by skip_form_id, in the user's
                    // language.
                    answer = seroFormTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), followUpConfigurationModel.question_id, followUpConfigurationModel.skip_form_id, appSession.getUserLanguageId(), individualId, hh_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An empty answer, or one left empty by a failed read, falls back to the
                // SyncSeroFormTable copy of the same question.
                if (answer.equalsIgnoreCase("")) {
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        SyncSeroFormTable followUpFormTable = new SyncSeroFormTable(myDatabase);
                        answer = followUpFormTable.getAnswerOfQuestionIdStake(appSession.getUserId(), followUpConfigurationModel.question_id, followUpConfigurationModel.skip_form_id, individualId, hh_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                jsonObject = new JsonObject();
                if (!answer.equalsIgnoreCase("")) {
                    // Every pair of adjacent double quotes is removed from the stored text, so an
                    // answer made only of such a pair becomes empty.
                    jsonObject.addProperty("answer", answer.replace("\"\"", ""));
                }
                // Set to the empty string on every object returned.
                jsonObject.addProperty("reference_id", "");
            }
        }
        return jsonObject;
    }


    /**
     * Does not set memberListingModel; onViewCreated reads it from the member listing.
     */
    public static HHSelectionSeroFollowupDialog newInstance(String strProjectId, String strSiteID, String strVillageID, String strHHID, String strIndividualID) {
        // The argument keys must match those read in onViewCreated. Arguments are kept when the
        // system recreates the fragment, unlike any field set directly.
        HHSelectionSeroFollowupDialog fragment = new HHSelectionSeroFollowupDialog();
        Bundle args = new Bundle();
        args.putString("project_id", strProjectId);
        args.putString("hh_site_id", strSiteID);
        args.putString("hh_village_id", strVillageID);
        args.putString("hh_id", strHHID);
        args.putString("hh_individual_Id", strIndividualID);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the model in the field that onClick relies on. Only the ids also travel in the
     * arguments Bundle.
     */
    public static HHSelectionSeroFollowupDialog newInstance(HHMemberListingModel memberListingModel) {
        HHSelectionSeroFollowupDialog fragment = new HHSelectionSeroFollowupDialog();
        Bundle args = new Bundle();
        // The getters run immediately, so the model passed in must not be null.
        args.putString("project_id", memberListingModel.getProjectId());
        args.putString("hh_site_id", memberListingModel.getSiteId());
        args.putString("hh_village_id", memberListingModel.getVillageId());
        args.putString("hh_id", memberListingModel.getHhId());
        args.putString("hh_individual_Id", memberListingModel.getHhIndividualId());
        fragment.setArguments(args);
        fragment.memberListingModel = memberListingModel;
        return fragment;
    }


    /**
     * All state arrives through the arguments Bundle and the model field, so this constructor
     * stays empty.
     */
    public HHSelectionSeroFollowupDialog() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs before onCreateView and onViewCreated, so the context and session exist by the time
        // the database is opened.
        mContext = context;
        appSession = new AppSession(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mBinding = (DialogSelectionSeroFollowupBinding) DataBindingUtil.inflate(inflater,
                R.layout.dialog_selection_sero_followup, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the dialog window to fill the screen in both directions, and repeats this on
        // every start.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, the five ids stay null and every later lookup receives nulls.
        if (getArguments() != null) {
            strProjectId = getArguments().getString("project_id");
            strSiteID = getArguments().getString("hh_site_id");
            strVillageID = getArguments().getString("hh_village_id");
            strHHID = getArguments().getString("hh_id");
            strIndividualID = getArguments().getString("hh_individual_Id");
        }
        // This is the first assignment of myDatabase; the isOpen() checks elsewhere assume it has
        // run.
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        // A model given to the model factory is kept; otherwise the member is loaded by user,
        // village, household and individual id.
        if (memberListingModel == null) {
            memberListingModel = new HHMemberListingTable(myDatabase).getMemberDetails(appSession.getUserId(), strVillageID, strHHID, strIndividualID);
        }
        // Listeners are attached last, so a click can only arrive once the ids, database and model
        // are set.
        mBinding.tvFollowup.setOnClickListener(this);
        mBinding.tvSero.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each choice generates its entries first and then checks the tables, so a list screen
        // opens only when something is pending. The dialog dismisses itself in both outcomes.
        switch (v.getId()) {
            case R.id.tv_followup:
                // Exceptions from generation are printed and swallowed, so the pending check and
                // navigation still run after a partial pass.
                try {
                    generateFollowUp(memberListingModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A connection closed during generation is reopened here with getReadableDatabase,
                // whereas the generators reopen with getWritableDatabase.
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                }
                HHGenerateFollowUpTable generateFollowUpTable = new HHGenerateFollowUpTable(myDatabase);
                // The pending check is scoped by user and project rather than by member, so any
                // pending follow-up in the project counts.
                boolean isGenerate = generateFollowUpTable.isGenerated(appSession.getUserId(), strProjectId);
                if (!isGenerate) {
                    CommonUtils.showToast(mContext, getString(R.string.there_is_no_pending_followup_form), false);
                } else {
                    Intent followUpFormListActivity = new Intent(getContext(), HHFollowUpFormListActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the list activity to
                    // the top, closing activities above it, instead of stacking a second one.
                    followUpFormListActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    followUpFormListActivity.putExtra("project_id", strProjectId);
                    followUpFormListActivity.putExtra("hh_site_id", strSiteID);
                    followUpFormListActivity.putExtra("hh_village_id", strVillageID);
                    followUpFormListActivity.putExtra("hh_id", strHHID);
                    // The individual id comes from the model, not from the arguments.
                    followUpFormListActivity.putExtra("hh_individual_Id", memberListingModel.getHhIndividualId());
                    startActivity(followUpFormListActivity);
                }
                // Dismissed after the toast or the navigation alike.
                dismiss();
                break;
            case R.id.tv_sero:
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                }

                // generate the next sero entry for every configured sero form
                HHSeroConfigurationTable configurationTable = new HHSeroConfigurationTable(myDatabase);
                // Each sero configuration of the project yields at most one new entry per click.
                List<HHSeroConfigurationModel> models = configurationTable.getAll(appSession.getUserId(), strProjectId);
                if (models != null && models.size() > 0) {
                    for (HHSeroConfigurationModel configurationModel : models) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                        }
                        HHSeroGenerateTable generateTable = new HHSeroGenerateTable(myDatabase);
                        // The last generated sero entry for this member and form supplies the
                        // previous start date and count.
                        HHMemberListingModel generateModel = generateTable.getLastGenerateData(appSession.getUserId(), strVillageID, strHHID, configurationModel.formId, memberListingModel.getHhIndividualId());
                        // The next start is the last start plus intervalDays. Example: last start
                        // D with intervalDays "90" gives D+90. These setters change the member
                        // model, and the values stay on it after the dialog closes.
                        memberListingModel.setSeroStartDate(CommonUtils.getAddDayDate(generateModel.getSeroStartDate(), Integer.parseInt(configurationModel.intervalDays)));
                        memberListingModel.setFormId(configurationModel.formId);
                        // Example: a last count of 2 puts count 3 on the model.
                        memberListingModel.setCount((generateModel.getCount() + 1));
                        // The end date counts allowDays from the new start date.
                        memberListingModel.setSeroEndDate(CommonUtils.getAddDayDate(memberListingModel.getSeroStartDate(), Integer.parseInt(configurationModel.allowDays)));
                        // Each candidate gets a new generate id from CommonUtils before the cap is
                        // checked, so the id is assigned even when no row is inserted.
                        memberListingModel.setHhGenerateId(CommonUtils.getSeroGeneratedIdRandom(mContext));
                        memberListingModel.setStatus("0");
                        // Compares the last count with noOfIteration: a last count of 2 with "3"
                        // inserts entry 3, and a last count of 3 inserts nothing. The setters
                        // above have already run, so the model changes even when nothing is
                        // inserted.
                        if (generateModel.getCount() < Integer.parseInt(configurationModel.noOfIteration)) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            HHSeroGenerateTable generateTable1 = new HHSeroGenerateTable(myDatabase);
                            // This check uses strIndividualID from the arguments, while the lookup
                            // above used the model's id; both must name the same member.
                            boolean isAlreadyDate = generateTable1.isExistByDate(appSession.getUserId(), strHHID, strIndividualID, configurationModel.formId, memberListingModel.getSeroStartDate(), memberListingModel.getCount());
                            // A row with the same start date and count is not inserted again, so
                            // repeated clicks do not duplicate an entry.
                            if (!isAlreadyDate) {
                                generateTable1.insertToTable(memberListingModel, appSession.getUserId(), strProjectId, strSiteID, strVillageID, 1);
                            }
                        }
                    }
                }
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                }
                HHSeroGenerateTable seroGenerateTable = new HHSeroGenerateTable(myDatabase);
                // The pending check uses the village, the household and the model's individual id,
                // scoped by user.
                boolean isPendingSero = seroGenerateTable.isPendingData(appSession.getUserId(), strVillageID, strHHID, memberListingModel.getHhIndividualId());
                if (!isPendingSero) {
                    CommonUtils.showToast(mContext, getString(R.string.there_is_no_pending_sero_form), false);
                } else {
                    // Carries the same ids as the follow-up navigation plus the member's header
                    // value, with the individual id again taken from the model.
                    Intent HHSeroFormListActivity = new Intent(getContext(), HHSeroFormListActivity.class);
                    HHSeroFormListActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    HHSeroFormListActivity.putExtra("project_id", strProjectId);
                    HHSeroFormListActivity.putExtra("hh_site_id", strSiteID);
                    HHSeroFormListActivity.putExtra("hh_village_id", strVillageID);
                    HHSeroFormListActivity.putExtra("hh_id", strHHID);
                    HHSeroFormListActivity.putExtra("header_value", memberListingModel.getHeaderValue());
                    HHSeroFormListActivity.putExtra("hh_individual_Id", memberListingModel.getHhIndividualId());
                    startActivity(HHSeroFormListActivity);
                }
                dismiss();
                break;
        }
    }

}
