package org.bralaza.database.household;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.database.DbHelper;
import org.bralaza.model.household.HHListingModel;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.CommonUtils;

/**
 * Data-access class for hh_household_listing that caches no rows: each call builds its own query
 * and returns freshly created HHListingModel objects, so lists from separate calls never share
 * model instances.
 */
public class HHListingTable {

    /**
     * Only hh_id is constrained, as a non-null primary key, so a CONFLICT_REPLACE insert
     * overwrites by hh_id alone, whatever the user or project. Every other column is VARCHAR
     * except is_enabled_household, which is INTEGER with default 0. Because hh_status has text
     * affinity, an unquoted test such as hh_status=0 turns the number into the text '0' before
     * comparing, so it matches the same rows as hh_status='0'.
     */
    private static final String CREATE_TABLE_HOUSEHOLD_LISTING = "CREATE  TABLE IF NOT EXISTS hh_household_listing ( hh_id VARCHAR PRIMARY KEY NOT NULL ,uid VARCHAR ,user_id VARCHAR ,project_id VARCHAR , hh_site_id VARCHAR ,hh_village_id VARCHAR , hh_status VARCHAR ,individual_case_id VARCHAR ,is_enabled_household INTEGER DEFAULT 0 ,is_offline VARCHAR ,created_date VARCHAR ,headerValue VARCHAR)";
    // Search over the user defined id, header value, uid and household id; bound with getSearchArgs().
    private static final String SEARCH_CONDITION = "b.hh_user_define_id LIKE ? OR b.hh_user_define_id LIKE ? OR b.hh_user_define_id LIKE ? OR a.headerValue LIKE ? OR a.headerValue LIKE ? OR a.headerValue LIKE ? OR a.uid LIKE ? OR a.uid LIKE ? OR a.uid LIKE ? OR a.hh_id LIKE ? OR a.hh_id LIKE ? OR a.hh_id LIKE ?";
    private Context mContext;
    /**
     * Non-null only when the Context constructor was used. Each method that tests it opens a fresh
     * readable or writable database from it at the start and closes that database at the end, so
     * on this path no handle is kept open between calls.
     */
    private DbHelper dbHelper;
    /**
     * The handle every statement actually runs on. The SQLiteDatabase constructor supplies it, and
     * helper-backed methods overwrite it with a newly opened database on each call. The
     * list-returning query methods read it as it stands and never open one from dbHelper, so they
     * rely on the handle given to the SQLiteDatabase constructor.
     */
    private SQLiteDatabase myDatabase;

    /**
     * Helper-backed mode: myDatabase stays null here and is assigned only when a method that
     * checks dbHelper opens a database.
     */
    public HHListingTable(Context mContext) {
        this.mContext = mContext;
        dbHelper = DbHelper.getInstanceDC(mContext);
    }

    /**
     * Handle-backed mode, the same pattern insertToTable(List) uses when it builds HHIdsTable on
     * its open handle. dbHelper stays null, so no method here opens or closes this database and
     * the caller keeps ownership of it.
     */
    public HHListingTable(SQLiteDatabase myDatabase) {
        this.myDatabase = myDatabase;
    }

    /**
     * Static, so it needs no instance and touches no field. IF NOT EXISTS makes a second call on
     * the same database a no-op instead of an error.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_HOUSEHOLD_LISTING);
    }

    // Prefix, suffix and contains patterns for each of the four columns of SEARCH_CONDITION, in order.
    private static String[] getSearchArgs(String searchString) {
        // String.valueOf turns a null search string into the four-letter text "null", so a null
        // argument searches for that word instead of throwing. The text is bound as it is, so any
        // % or _ inside it acts as a LIKE wildcard, and SQLite's LIKE ignores case only for ASCII
        // letters.
        String text = String.valueOf(searchString);
        // The length must stay equal to the number of ? marks in SEARCH_CONDITION, because
        // rawQuery binds the array position by position.
        String[] args = new String[12];
        // Each pass fills one column's triple. For "ab" the array becomes ab%, %ab, %ab% at
        // indexes 0 to 2, and the same three again at 3 to 5, 6 to 8 and 9 to 11, which lines them
        // up with the user-defined id, headerValue, uid and hh_id placeholders in that order.
        for (int i = 0; i < args.length; i += 3) {
            args[i] = text + "%";
            args[i + 1] = "%" + text;
            args[i + 2] = "%" + text + "%";
        }
        return args;
    }

    /**
     * Removes each listing row of one user, project and status in a single delete. No other table
     * is touched, so related rows keyed by the same hh_id stay in place. A failure is printed and
     * swallowed, so the caller cannot tell whether anything was deleted.
     */
    public void deleteAll(String userId, String projectId, String status) {
        if (dbHelper != null)
            myDatabase = dbHelper.getWritableDatabase();
        try {
            // All three values are bound as text and compared exactly: a status of "0" matches
            // rows stored as "0" but not "00".
            myDatabase.delete("hh_household_listing", "user_id=? AND project_id=? AND hh_status=?",
                    new String[]{userId, projectId, status});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDatabase.close();
        }
    }

    /**
     * Filters a list already in memory and runs no query: a model is kept when its hhId contains
     * text as a plain, case-sensitive substring, and input order is preserved. For text "12", ids
     * "A120" and "312" pass and "A21" does not; an empty text keeps every model. A null text or a
     * model with a null hhId throws a NullPointerException to the caller, since nothing here
     * catches it.
     */
    public List<HHListingModel> getAllCompleteHHListingBySearch(List<HHListingModel> hhList, String text) {
        List<HHListingModel> hhListingModels = new ArrayList<>();
        for (HHListingModel model : hhList) {
            if (model.getHhId().contains(text)) {
                hhListingModels.add(model);
            }
        }
        return hhListingModels;
    }

    /**
     * Lists one village's households with hh_status 0 that have an availability-consent row marked
     * Available whose created_at equals the text CommonUtils.getDateFormatSecond returns for the
     * current time, each paired with its user-defined id.
     */
    public List<HHListingModel> getAllHHAvailableListing(String projectId, String userId, String siteId, String villageId, String status) {
        List<HHListingModel> hhListingModels = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The four ids go into the SQL without quotes, so SQLite reads each as a number and
            // then applies the column's text affinity: a userId of "007" becomes 7 and is compared
            // as '7'. Both joins are inner, so a household without a user-defined-id row or a
            // matching consent row is left out, and with no GROUP BY a household with two
            // qualifying consent rows comes back twice.
            String query = "SELECT a.*,b.hh_user_define_id FROM hh_household_listing a JOIN hh_user_define_household_id b ON a.hh_id= b.hh_id  JOIN hh_availability_consent c ON a.hh_id= c.hh_id WHERE a.user_id=" + userId + " AND a.project_id=" + projectId + " AND a.hh_site_id=" + siteId + " AND a.hh_village_id=" + villageId + " AND a.hh_status=0 AND c.status_hh_at_time='Available' AND c.created_at='" + CommonUtils.getDateFormatSecond(System.currentTimeMillis()) + "'";
            // Runs on myDatabase as it stands; this method neither opens a database from dbHelper
            // nor closes one.
            cursor = myDatabase.rawQuery(query, null);
            // moveToFirst is false for an empty result, so no match yields an empty list, never
            // null.
            if (cursor != null && cursor.moveToFirst()) {
                // isAfterLast ends the loop once moveToNext has stepped past the final row; each
                // pass maps exactly the row the cursor is on.
                while (!cursor.isAfterLast()) {
                    HHListingModel hhListingModel = new HHListingModel();
                    // userId and projectId come from the arguments and are not read back; the
                    // WHERE clause already ties both columns to these values, up to the numeric
                    // conversion of the bare literals.
                    hhListingModel.setUserId(userId);
                    hhListingModel.setProjectId(projectId);
                    // hh_status is read back as its stored text, such as "0", with no conversion
                    // to a number.
                    hhListingModel.setStatus(cursor.getString(cursor.getColumnIndex("hh_status")));
                    hhListingModel.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                    hhListingModel.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                    hhListingModel.setIsOffline(cursor.getString(cursor.getColumnIndex("is_offline")));
                    hhListingModel.setIsEnabledHousehold(cursor.getInt(cursor.getColumnIndex("is_enabled_household")));
                    hhListingModel.setIndividualCaseID(cursor.getString(cursor.getColumnIndex("individual_case_id")));
                    hhListingModel.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                    hhListingModel.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                    hhListingModel.setHeaderValue(cursor.getString(cursor.getColumnIndex("headerValue")));
                    hhListingModel.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_date")));
                    // hh_user_define_id exists only because of the join with table b; getHH and
                    // getPendingForSync do no such join and leave this field unset.
                    hhListingModel.setUserDefinedId(cursor.getString(cursor.getColumnIndex("hh_user_define_id")));
                    hhListingModels.add(hhListingModel);
                    // moveToNext must stay last in the body; moving earlier would map the
                    // following row or read past the end.
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Only the cursor is released; the database handle stays with whoever supplied it.
            if (cursor != null)
                cursor.close();
        }
        return hhListingModels;
    }

    /**
     * Same filters as getAllHHAvailableListing, narrowed by the LIKE search. serachString is bound
     * through getSearchArgs, while the ids and the date text are still spliced into the SQL.
     */
    public List<HHListingModel> getAllHHAvailableListingBySearch(String projectId, String userId, String siteId, String villageId, String status, String serachString) {
        List<HHListingModel> hhListingModels = new ArrayList<>();
        Cursor cursor = null;
        try {
            // SEARCH_CONDITION sits in parentheses so its chain of ORs acts as one term. Without
            // them AND would bind tighter, and a row matching only a.hh_id LIKE ? would escape the
            // user, village and status filters.
            String query = "SELECT a.*,b.hh_user_define_id FROM hh_household_listing a JOIN hh_user_define_household_id b ON a.hh_id= b.hh_id  JOIN hh_availability_consent c ON a.hh_id= c.hh_id WHERE a.user_id=" + userId + " AND a.project_id=" + projectId + " AND a.hh_site_id=" + siteId + " AND a.hh_village_id=" + villageId + " AND c.status_hh_at_time='Available' AND c.created_at='" + CommonUtils.getDateFormatSecond(System.currentTimeMillis()) + "' AND ( a.hh_status=0) AND ( " + SEARCH_CONDITION + ")";
            // The twelve bound patterns are the only ? marks in this statement, so their order
            // must follow SEARCH_CONDITION exactly.
            cursor = myDatabase.rawQuery(query, getSearchArgs(serachString));
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    HHListingModel hhListingModel = new HHListingModel();
                    hhListingModel.setUserId(userId);
                    hhListingModel.setProjectId(projectId);
                    hhListingModel.setStatus(cursor.getString(cursor.getColumnIndex("hh_status")));
                    hhListingModel.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                    hhListingModel.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                    hhListingModel.setIsOffline(cursor.getString(cursor.getColumnIndex("is_offline")));
                    hhListingModel.setIsEnabledHousehold(cursor.getInt(cursor.getColumnIndex("is_enabled_household")));
                    hhListingModel.setIndividualCaseID(cursor.getString(cursor.getColumnIndex("individual_case_id")));
                    hhListingModel.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                    hhListingModel.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                    hhListingModel.setHeaderValue(cursor.getString(cursor.getColumnIndex("headerValue")));
                    hhListingModel.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_date")));
                    hhListingModel.setUserDefinedId(cursor.getString(cursor.getColumnIndex("hh_user_define_id")));
                    hhListingModels.add(hhListingModel);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return hhListingModels;
    }

    /**
     * Households of one village with hh_status '0' or '8' that have at least one
     * hh_followup_generate row, one entry per household. Unlike getAllHHFollowupListingBySearch,
     * it applies no form start or end date window and does not filter by the status argument.
     */
    public List<HHListingModel> getAllHHFollowupListing(String projectId, String userId, String siteId, String villageId, String status) {
        List<HHListingModel> hhListingModels = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Here the ids are quoted, so they are compared as exact text with no numeric
            // conversion. GROUP BY a.hh_id folds the rows that several follow-up records for one
            // household produce into one; only columns of a and b are read, so which follow-up row
            // SQLite keeps does not change the model.
            String query = "SELECT a.*,b.hh_user_define_id FROM hh_household_listing a JOIN hh_followup_generate c ON a.hh_id=c.hh_id JOIN hh_user_define_household_id b ON a.hh_id=b.hh_id WHERE (a.hh_status='0' OR a.hh_status='8') AND a.user_id='" + userId + "' AND a.project_id='" + projectId + "' AND a.hh_site_id='" + siteId + "' AND a.hh_village_id='" + villageId + "' GROUP BY a.hh_id";

            cursor = myDatabase.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    HHListingModel hhListingModel = new HHListingModel();
                    hhListingModel.setUserId(userId);
                    hhListingModel.setProjectId(projectId);
                    hhListingModel.setStatus(cursor.getString(cursor.getColumnIndex("hh_status")));
                    hhListingModel.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                    hhListingModel.setUserDefinedId(cursor.getString(cursor.getColumnIndex("hh_user_define_id")));
                    hhListingModel.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                    hhListingModel.setIsOffline(cursor.getString(cursor.getColumnIndex("is_offline")));
                    hhListingModel.setIndividualCaseID(cursor.getString(cursor.getColumnIndex("individual_case_id")));
                    hhListingModel.setIsEnabledHousehold(cursor.getInt(cursor.getColumnIndex("is_enabled_household")));
                    hhListingModel.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                    hhListingModel.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                    hhListingModel.setHeaderValue(cursor.getString(cursor.getColumnIndex("headerValue")));
                    hhListingModel.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_date")));
                    hhListingModels.add(hhListingModel);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return hhListingModels;
    }

    /**
     * Follow-up households whose listing status equals the status argument exactly and whose
     * follow-up form window contains today, narrowed by the LIKE search and grouped to one entry
     * per household.
     */
    public List<HHListingModel> getAllHHFollowupListingBySearch(String projectId, String userId, String siteId, String villageId, String status, String serachString) {
        List<HHListingModel> hhListingModels = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The form dates are read as day-first text: substr(x,7,4) takes characters 7 to 10 as
            // the year, substr(x,4,2) characters 4 to 5 as the month and substr(x,1,2) characters
            // 1 to 2 as the day, joined with hyphens into year-month-day for DATE(). A value not
            // laid out as two-digit day, separator, two-digit month, separator, four-digit year
            // gives NULL and drops the row. Both bounds are inclusive, and current_date is the UTC
            // date.
            String query = "SELECT a.*,b.hh_user_define_id FROM hh_household_listing a JOIN hh_followup_generate c ON a.hh_id=c.hh_id JOIN hh_user_define_household_id b ON a.hh_id=b.hh_id WHERE DATE (substr(c.form_startdate,7,4)||'-'||substr(c.form_startdate,4,2)||'-'||substr(c.form_startdate,1,2)) <= current_date and DATE(substr(c.form_enddate,7,4)||'-'||substr(c.form_enddate,4,2)||'-'||substr(c.form_enddate,1,2)) >= current_date AND  a.hh_status='" + status + "' AND a.user_id='" + userId + "' AND a.project_id='" + projectId + "' AND a.hh_site_id='" + siteId + "' AND a.hh_village_id='" + villageId + "' AND (" + SEARCH_CONDITION + ") GROUP BY a.hh_id";

            // The WHERE clause holds no other ? marks, so the twelve patterns line up with
            // SEARCH_CONDITION alone.
            cursor = myDatabase.rawQuery(query, getSearchArgs(serachString));
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    HHListingModel hhListingModel = new HHListingModel();
                    hhListingModel.setUserId(userId);
                    hhListingModel.setProjectId(projectId);
                    hhListingModel.setStatus(cursor.getString(cursor.getColumnIndex("hh_status")));
                    hhListingModel.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                    hhListingModel.setUserDefinedId(cursor.getString(cursor.getColumnIndex("hh_user_define_id")));
                    hhListingModel.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                    hhListingModel.setIsOffline(cursor.getString(cursor.getColumnIndex("is_offline")));
                    hhListingModel.setIndividualCaseID(cursor.getString(cursor.getColumnIndex("individual_case_id")));
                    hhListingModel.setIsEnabledHousehold(cursor.getInt(cursor.getColumnIndex("is_enabled_household")));
                    hhListingModel.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                    hhListingModel.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                    hhListingModel.setHeaderValue(cursor.getString(cursor.getColumnIndex("headerValue")));
                    hhListingModel.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_date")));
                    hhListingModel.setUserDefinedId(cursor.getString(cursor.getColumnIndex("hh_user_define_id")));
                    hhListingModels.add(hhListingModel);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return hhListingModels;
    }

    /**
     * Routes on status: PENDING, REVISIT, LOCK and INELIGIBLE each get a fixed hh_status filter,
     * and any other status text is matched literally against hh_status. A null status throws
     * inside the try and comes back as an empty list.
     */
    public List<HHListingModel> getAllHHListing(String projectId, String userId, String siteId, String villageId, String status) {
        List<HHListingModel> hhListingModels = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The tests ignore case, so the constants match whatever casing the caller passes.
            // This condition is true only for a status that none of the four else-if tests below
            // accept, so every non-null status selects one query.
            if (!status.equalsIgnoreCase(AppConstant.HH_LISTING_PENDING) && !status.equalsIgnoreCase(AppConstant.HH_LISTING_LOCK) && !status.equalsIgnoreCase(AppConstant.HH_LISTING_INELIGIBLE) && !status.equalsIgnoreCase(AppConstant.HH_LISTING_REVISIT)) {
                // Any other status is compared as quoted text, so it must be the stored code
                // itself; a label matches only rows that store that label verbatim.
                String query = "SELECT a.*,b.hh_user_define_id  FROM hh_household_listing a JOIN hh_user_define_household_id b ON a.hh_id= b.hh_id WHERE a.user_id=" + userId + " AND a.project_id=" + projectId + " AND a.hh_site_id=" + siteId + " AND a.hh_village_id=" + villageId + " AND a.hh_status='" + status + "'";
                cursor = myDatabase.rawQuery(query, null);
            } else if (status.equalsIgnoreCase(AppConstant.HH_LISTING_PENDING)) {
                // Pending is hh_status 0 minus every hh_id that has an Available consent row
                // stamped with the current formatted time text. The subquery is not limited to
                // this user or village, and hh_Id names the same column as hh_id because SQLite
                // identifiers ignore case.
                String query = "SELECT a.*,b.hh_user_define_id FROM hh_household_listing a JOIN hh_user_define_household_id b ON a.hh_id= b.hh_id WHERE a.user_id=" + userId + " AND a.project_id=" + projectId + " AND a.hh_site_id=" + siteId + " AND a.hh_village_id=" + villageId + " AND a.hh_status=0 AND a.hh_id NOT IN (SELECT hh_Id FROM hh_availability_consent WHERE status_hh_at_time='Available' AND created_at='" + CommonUtils.getDateFormatSecond(System.currentTimeMillis()) + "')";
                cursor = myDatabase.rawQuery(query, null);
            } else if (status.equalsIgnoreCase(AppConstant.HH_LISTING_REVISIT)) {
                // REVISIT maps to hh_status 4.
                String query = "SELECT a.*,b.hh_user_define_id FROM hh_household_listing a JOIN hh_user_define_household_id b ON a.hh_id= b.hh_id WHERE a.user_id=" + userId + " AND a.project_id=" + projectId + " AND a.hh_site_id=" + siteId + " AND a.hh_village_id=" + villageId + " AND a.hh_status=4";
                cursor = myDatabase.rawQuery(query, null);
            } else if (status.equalsIgnoreCase(AppConstant.HH_LISTING_LOCK)) {
                // LOCK maps to hh_status 3 alone here.
                String query = "SELECT a.*,b.hh_user_define_id FROM hh_household_listing a JOIN hh_user_define_household_id b ON a.hh_id= b.hh_id WHERE a.user_id=" + userId + " AND a.project_id=" + projectId + " AND a.hh_site_id=" + siteId + " AND a.hh_village_id=" + villageId + " AND a.hh_status=3";
                cursor = myDatabase.rawQuery(query, null);
            } else if (status.equalsIgnoreCase(AppConstant.HH_LISTING_INELIGIBLE)) {
                // INELIGIBLE takes both hh_status 1 and 5.
                String query = "SELECT a.*,b.hh_user_define_id FROM hh_household_listing a JOIN hh_user_define_household_id b ON a.hh_id= b.hh_id WHERE a.user_id=" + userId + " AND a.project_id=" + projectId + " AND a.hh_site_id=" + siteId + " AND a.hh_village_id=" + villageId + " AND (a.hh_status=1 OR a.hh_status=5)";
                cursor = myDatabase.rawQuery(query, null);
            }
            // One mapping loop serves whichever branch ran; each branch selects the same column
            // set, so the column lookups below hold for all of them.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    HHListingModel hhListingModel = new HHListingModel();
                    hhListingModel.setUserId(userId);
                    hhListingModel.setProjectId(projectId);
                    hhListingModel.setStatus(cursor.getString(cursor.getColumnIndex("hh_status")));
                    hhListingModel.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                    hhListingModel.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                    hhListingModel.setIsOffline(cursor.getString(cursor.getColumnIndex("is_offline")));
                    hhListingModel.setIsEnabledHousehold(cursor.getInt(cursor.getColumnIndex("is_enabled_household")));
                    hhListingModel.setIndividualCaseID(cursor.getString(cursor.getColumnIndex("individual_case_id")));
                    hhListingModel.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                    hhListingModel.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                    hhListingModel.setHeaderValue(cursor.getString(cursor.getColumnIndex("headerValue")));
                    hhListingModel.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_date")));
                    hhListingModel.setUserDefinedId(cursor.getString(cursor.getColumnIndex("hh_user_define_id")));
                    hhListingModels.add(hhListingModel);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return hhListingModels;
    }

    /**
     * Search counterpart of getAllHHListing whose filters differ in two branches: pending here
     * keeps every hh_status 0 household without removing the Available ones, and LOCK matches
     * hh_status 3 or 5 instead of 3 alone.
     */
    public List<HHListingModel> getAllHHListingBySearch(String projectId, String userId, String siteId, String villageId, String status, String serachString) {
        List<HHListingModel> hhListingModels = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Routing mirrors getAllHHListing: a status that is none of PENDING, LOCK, INELIGIBLE
            // or REVISIT goes to this literal-match branch, and the later branches are tried in
            // order.
            if (!status.equalsIgnoreCase(AppConstant.HH_LISTING_PENDING) && !status.equalsIgnoreCase(AppConstant.HH_LISTING_LOCK) && !status.equalsIgnoreCase(AppConstant.HH_LISTING_INELIGIBLE) && !status.equalsIgnoreCase(AppConstant.HH_LISTING_REVISIT)) {
                String query = "SELECT a.*,b.hh_user_define_id  FROM hh_household_listing a JOIN hh_user_define_household_id b ON a.hh_id= b.hh_id WHERE a.user_id=" + userId + " AND a.project_id=" + projectId + " AND a.hh_site_id=" + siteId + " AND a.hh_village_id=" + villageId + " AND a.hh_status='" + status + "' AND (" + SEARCH_CONDITION + ")";
                // Every branch binds the same twelve search patterns, since each query ends with
                // one SEARCH_CONDITION block.
                cursor = myDatabase.rawQuery(query, getSearchArgs(serachString));
            } else if (status.equalsIgnoreCase(AppConstant.HH_LISTING_INELIGIBLE)) {
                // INELIGIBLE takes hh_status 1 or 5, combined with the search block by AND.
                String query = "SELECT a.*,b.hh_user_define_id FROM hh_household_listing a JOIN hh_user_define_household_id b ON a.hh_id= b.hh_id WHERE a.user_id=" + userId + " AND a.project_id=" + projectId + " AND a.hh_site_id=" + siteId + " AND a.hh_village_id=" + villageId + " AND (a.hh_status=1 OR a.hh_status=5) AND (" + SEARCH_CONDITION + ")";
                cursor = myDatabase.rawQuery(query, getSearchArgs(serachString));
            } else if (status.equalsIgnoreCase(AppConstant.HH_LISTING_PENDING)) {
                // Pending in search mode is hh_status 0 with no availability exclusion.
                String query = "SELECT a.*,b.hh_user_define_id FROM hh_household_listing a JOIN hh_user_define_household_id b ON a.hh_id= b.hh_id WHERE a.user_id=" + userId + " AND a.project_id=" + projectId + " AND a.hh_site_id=" + siteId + " AND a.hh_village_id=" + villageId + " AND ( a.hh_status=0) AND ( " + SEARCH_CONDITION + ")";
                cursor = myDatabase.rawQuery(query, getSearchArgs(serachString));
            } else if (status.equalsIgnoreCase(AppConstant.HH_LISTING_COMPLETED)) {
                String query = "SELECT a.*,b.hh_user_define_id FROM hh_household_listing a JOIN hh_user_define_household_id b ON a.hh_id= b.hh_id WHERE a.user_id=" + userId + " AND a.project_id=" + projectId + " AND a.hh_site_id=" + siteId + " AND a.hh_village_id=" + villageId + " AND ( a.hh_status=8) AND ( " + SEARCH_CONDITION + ")";
                cursor = myDatabase.rawQuery(query, getSearchArgs(serachString));
            } else if (status.equalsIgnoreCase(AppConstant.HH_LISTING_REVISIT)) {
                // REVISIT maps to hh_status 4.
                String query = "SELECT a.*,b.hh_user_define_id FROM hh_household_listing a JOIN hh_user_define_household_id b ON a.hh_id= b.hh_id WHERE a.user_id=" + userId + " AND a.project_id=" + projectId + " AND a.hh_site_id=" + siteId + " AND a.hh_village_id=" + villageId + " AND ( a.hh_status=4) AND ( " + SEARCH_CONDITION + ")";
                cursor = myDatabase.rawQuery(query, getSearchArgs(serachString));
            } else if (status.equalsIgnoreCase(AppConstant.HH_LISTING_LOCK)) {
                // LOCK in search mode also takes hh_status 5, the value INELIGIBLE shares, so such
                // a household can show under both.
                String query = "SELECT a.*,b.hh_user_define_id FROM hh_household_listing a JOIN hh_user_define_household_id b ON a.hh_id= b.hh_id WHERE a.user_id=" + userId + " AND a.project_id=" + projectId + " AND a.hh_site_id=" + siteId + " AND a.hh_village_id=" + villageId + " AND (a.hh_status=3 OR a.hh_status=5) AND (" + SEARCH_CONDITION + ")";
                cursor = myDatabase.rawQuery(query, getSearchArgs(serachString));
            }
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    HHListingModel hhListingModel = new HHListingModel();
                    hhListingModel.setUserId(userId);
                    hhListingModel.setProjectId(projectId);
                    hhListingModel.setStatus(cursor.getString(cursor.getColumnIndex("hh_status")));
                    hhListingModel.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                    hhListingModel.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                    hhListingModel.setIsOffline(cursor.getString(cursor.getColumnIndex("is_offline")));
                    hhListingModel.setIsEnabledHousehold(cursor.getInt(cursor.getColumnIndex("is_enabled_household")));
                    hhListingModel.setIndividualCaseID(cursor.getString(cursor.getColumnIndex("individual_case_id")));
                    hhListingModel.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                    hhListingModel.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                    hhListingModel.setHeaderValue(cursor.getString(cursor.getColumnIndex("headerValue")));
                    hhListingModel.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_date")));
                    hhListingModel.setUserDefinedId(cursor.getString(cursor.getColumnIndex("hh_user_define_id")));
                    hhListingModels.add(hhListingModel);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return hhListingModels;
    }

    /**
     * Sero-round list: households whose listing status equals status exactly and that have a
     * hh_sero_generate row for round countNo whose start-to-end window contains today, one entry
     * per household.
     */
    public List<HHListingModel> getAllHHSeroListing(String projectId, String userId, String siteId, String villageId, String status, String countNo) {
        List<HHListingModel> hhListingModels = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The sero dates are rebuilt from the same day-first layout as the follow-up dates,
            // with inclusive bounds, so a round ending today still lists its households. count_no
            // is compared as quoted text: countNo "1" matches a stored "1" but not "01".
            String query = "SELECT a.*,b.hh_user_define_id FROM hh_household_listing a JOIN hh_sero_generate c ON a.hh_id=c.hh_id JOIN hh_user_define_household_id b ON a.hh_id=b.hh_id WHERE DATE (substr(c.hh_sero_start_date,7,4)||'-'||substr(c.hh_sero_start_date,4,2)||'-'||substr(c.hh_sero_start_date,1,2)) <= current_date AND  DATE(substr(c.hh_sero_end_date,7,4)||'-'||substr(c.hh_sero_end_date,4,2)||'-'||substr(c.hh_sero_end_date,1,2)) >= current_date AND a.hh_status='" + status + "' AND c.count_no='" + countNo + "' AND a.user_id='" + userId + "' AND a.project_id='" + projectId + "' AND a.hh_site_id='" + siteId + "' AND a.hh_village_id='" + villageId + "' GROUP BY a.hh_id";
            cursor = myDatabase.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    HHListingModel hhListingModel = new HHListingModel();
                    hhListingModel.setUserId(userId);
                    hhListingModel.setProjectId(projectId);
                    hhListingModel.setStatus(cursor.getString(cursor.getColumnIndex("hh_status")));
                    hhListingModel.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                    hhListingModel.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                    hhListingModel.setIsOffline(cursor.getString(cursor.getColumnIndex("is_offline")));
                    hhListingModel.setIsEnabledHousehold(cursor.getInt(cursor.getColumnIndex("is_enabled_household")));
                    hhListingModel.setIndividualCaseID(cursor.getString(cursor.getColumnIndex("individual_case_id")));
                    hhListingModel.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                    hhListingModel.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                    hhListingModel.setHeaderValue(cursor.getString(cursor.getColumnIndex("headerValue")));
                    hhListingModel.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_date")));
                    hhListingModel.setUserDefinedId(cursor.getString(cursor.getColumnIndex("hh_user_define_id")));
                    hhListingModels.add(hhListingModel);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return hhListingModels;
    }

    /**
     * Sero-round list narrowed by the LIKE search, with the same window, round, status and id
     * filters as getAllHHSeroListing.
     */
    public List<HHListingModel> getAllHHSeroListingBySearch(String projectId, String userId, String siteId, String villageId, String status, String serachString, String countNo) {
        List<HHListingModel> hhListingModels = new ArrayList<>();
        Cursor cursor = null;
        try {
            // GROUP BY follows the parenthesised search block, so the search filters rows before
            // they are folded per household.
            String query = "SELECT a.*,b.hh_user_define_id FROM hh_household_listing a JOIN hh_sero_generate c ON a.hh_id=c.hh_id JOIN hh_user_define_household_id b ON a.hh_id=b.hh_id WHERE DATE (substr(c.hh_sero_start_date,7,4)||'-'||substr(c.hh_sero_start_date,4,2)||'-'||substr(c.hh_sero_start_date,1,2)) <= current_date AND  DATE(substr(c.hh_sero_end_date,7,4)||'-'||substr(c.hh_sero_end_date,4,2)||'-'||substr(c.hh_sero_end_date,1,2)) >= current_date AND a.hh_status='" + status + "' AND c.count_no='" + countNo + "' AND a.user_id='" + userId + "' AND a.project_id='" + projectId + "' AND a.hh_site_id='" + siteId + "' AND a.hh_village_id='" + villageId + "' AND (" + SEARCH_CONDITION + ") GROUP BY a.hh_id";
            cursor = myDatabase.rawQuery(query, getSearchArgs(serachString));
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    HHListingModel hhListingModel = new HHListingModel();
                    hhListingModel.setUserDefinedId(cursor.getString(cursor.getColumnIndex("hh_user_define_id")));
                    hhListingModel.setUserId(userId);
                    hhListingModel.setProjectId(projectId);
                    hhListingModel.setStatus(cursor.getString(cursor.getColumnIndex("hh_status")));
                    hhListingModel.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                    hhListingModel.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                    hhListingModel.setIsOffline(cursor.getString(cursor.getColumnIndex("is_offline")));
                    hhListingModel.setIndividualCaseID(cursor.getString(cursor.getColumnIndex("individual_case_id")));
                    hhListingModel.setIsEnabledHousehold(cursor.getInt(cursor.getColumnIndex("is_enabled_household")));
                    hhListingModel.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                    hhListingModel.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                    hhListingModel.setHeaderValue(cursor.getString(cursor.getColumnIndex("headerValue")));
                    hhListingModel.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_date")));
                    hhListingModels.add(hhListingModel);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return hhListingModels;
    }

    /**
     * Sero-round search limited to households whose round row is still at hh_status '0' and that
     * have a screening row marked Available whose created_at equals the current formatted time
     * text.
     */
    public List<HHListingModel> getAvailAllHHSeroListingBySearch(String projectId, String userId, String siteId, String villageId, String status, String serachString, String countNo) {
        List<HHListingModel> hhListingModels = new ArrayList<>();
        Cursor cursor = null;
        try {
            // All four joins are inner, so a household missing a sero, user-defined-id or
            // screening row is dropped. Two hh_status columns are in play: a.hh_status must equal
            // the status argument, while c.hh_status must be '0'.
            String query = "SELECT a.*,b.hh_user_define_id FROM hh_household_listing a JOIN hh_sero_generate c ON a.hh_id=c.hh_id JOIN hh_user_define_household_id b ON a.hh_id=b.hh_id JOIN hh_screening d ON a.hh_id=d.hh_id WHERE DATE (substr(c.hh_sero_start_date,7,4)||'-'||substr(c.hh_sero_start_date,4,2)||'-'||substr(c.hh_sero_start_date,1,2)) <= current_date AND  DATE(substr(c.hh_sero_end_date,7,4)||'-'||substr(c.hh_sero_end_date,4,2)||'-'||substr(c.hh_sero_end_date,1,2)) >= current_date AND a.hh_status='" + status + "' AND c.count_no='" + countNo + "' AND a.user_id='" + userId + "' AND a.project_id='" + projectId + "' AND a.hh_site_id='" + siteId + "' AND a.hh_village_id='" + villageId + "' AND c.hh_status='0' AND d.status_hh_at_time='Available' AND d.created_at='" + CommonUtils.getDateFormatSecond(System.currentTimeMillis()) + "' AND (" + SEARCH_CONDITION + ") GROUP BY a.hh_id";
            cursor = myDatabase.rawQuery(query, getSearchArgs(serachString));
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    HHListingModel hhListingModel = new HHListingModel();
                    hhListingModel.setUserDefinedId(cursor.getString(cursor.getColumnIndex("hh_user_define_id")));
                    hhListingModel.setUserId(userId);
                    hhListingModel.setProjectId(projectId);
                    hhListingModel.setStatus(cursor.getString(cursor.getColumnIndex("hh_status")));
                    hhListingModel.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                    hhListingModel.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                    hhListingModel.setIsOffline(cursor.getString(cursor.getColumnIndex("is_offline")));
                    hhListingModel.setIndividualCaseID(cursor.getString(cursor.getColumnIndex("individual_case_id")));
                    hhListingModel.setIsEnabledHousehold(cursor.getInt(cursor.getColumnIndex("is_enabled_household")));
                    hhListingModel.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                    hhListingModel.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                    hhListingModel.setHeaderValue(cursor.getString(cursor.getColumnIndex("headerValue")));
                    hhListingModel.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_date")));
                    hhListingModels.add(hhListingModel);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return hhListingModels;
    }

    /**
     * Available households for round countNo, taken from screening rows marked Available with the
     * current formatted time text. Unlike the sero listings around it, this query applies no start
     * or end date window and does not test the round row's hh_status.
     */
    public List<HHListingModel> getAvailableAllHHSeroListing(String projectId, String userId, String siteId, String villageId, String status, String countNo) {
        List<HHListingModel> hhListingModels = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Every id and the round number are quoted and compared as text, and GROUP BY keeps
            // one entry per household even when it has several screening or sero rows.
            String query = "SELECT a.*,b.hh_user_define_id FROM hh_household_listing a JOIN hh_sero_generate c ON a.hh_id=c.hh_id JOIN hh_screening d ON a.hh_id=d.hh_id JOIN hh_user_define_household_id b ON a.hh_id=b.hh_id WHERE a.hh_status='" + status + "' AND c.count_no='" + countNo + "' AND  d.status_hh_at_time='Available' AND d.status_hh_at_time='Available' AND d.created_at='" + CommonUtils.getDateFormatSecond(System.currentTimeMillis()) + "' AND a.user_id='" + userId + "' AND a.project_id='" + projectId + "' AND a.hh_site_id='" + siteId + "' AND a.hh_village_id='" + villageId + "' GROUP BY a.hh_id";
            cursor = myDatabase.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    HHListingModel hhListingModel = new HHListingModel();
                    hhListingModel.setUserId(userId);
                    hhListingModel.setProjectId(projectId);
                    hhListingModel.setStatus(cursor.getString(cursor.getColumnIndex("hh_status")));
                    hhListingModel.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                    hhListingModel.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                    hhListingModel.setIsOffline(cursor.getString(cursor.getColumnIndex("is_offline")));
                    hhListingModel.setIsEnabledHousehold(cursor.getInt(cursor.getColumnIndex("is_enabled_household")));
                    hhListingModel.setIndividualCaseID(cursor.getString(cursor.getColumnIndex("individual_case_id")));
                    hhListingModel.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                    hhListingModel.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                    hhListingModel.setHeaderValue(cursor.getString(cursor.getColumnIndex("headerValue")));
                    hhListingModel.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_date")));
                    hhListingModel.setUserDefinedId(cursor.getString(cursor.getColumnIndex("hh_user_define_id")));
                    hhListingModels.add(hhListingModel);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return hhListingModels;
    }

    /**
     * Counts the rows getAllHHAvailableListing would list, using the same query text. On a
     * helper-backed instance it opens a readable database and closes it in finally.
     */
    public int getAvailableCount(String projectId, String userId, String siteId, String villageId, String status) {
        int count = 0;
        Cursor cursor = null;

        if (dbHelper != null)
            myDatabase = dbHelper.getReadableDatabase();
        try {
            String query = "SELECT a.*,b.hh_user_define_id FROM hh_household_listing a JOIN hh_user_define_household_id b ON a.hh_id= b.hh_id JOIN hh_availability_consent c ON a.hh_id= c.hh_id WHERE a.user_id=" + userId + " AND a.project_id=" + projectId + " AND a.hh_site_id=" + siteId + " AND a.hh_village_id=" + villageId + " AND a.hh_status=0 AND c.status_hh_at_time='Available' AND c.created_at='" + CommonUtils.getDateFormatSecond(System.currentTimeMillis()) + "'";
            cursor = myDatabase.rawQuery(query, null);
            if (cursor != null) {
                // getCount counts joined rows, not distinct households, so a household with two
                // qualifying consent rows adds two. Any exception leaves count at 0.
                count = cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDatabase.close();
            }
        }
        return count;
    }

    /**
     * Returns individual_case_id of the row matching user, village and household id, or "" when
     * none matches or the query fails.
     */
    public String getCaseId(String userId, String villageId, String hhId) {
        Cursor cursor = null;
        String lastCaseId = "";
        if (dbHelper != null)
            myDatabase = dbHelper.getReadableDatabase();
        try {
            // The values are bound, so they are compared as exact text; hh_id is the primary key,
            // so at most one row can match.
            cursor = myDatabase.query("hh_household_listing", null, "user_id=? AND hh_village_id=? AND hh_id=?", new String[]{userId, villageId, hhId}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                lastCaseId = cursor.getString(cursor.getColumnIndex("individual_case_id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDatabase.close();
        }
        return lastCaseId;
    }

    /**
     * Completed households for round countNo. The NOT IN subquery removes every household that
     * still has a sero row at hh_status '0' for this round in this village, and the outer filter
     * needs a round row whose hh_status is not '0'. No date window applies.
     */
    public List<HHListingModel> getCompleteAllHHSeroListing(String projectId, String userId, String siteId, String villageId, String status, String countNo) {
        List<HHListingModel> hhListingModels = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Worked case: a household with two round-2 sero rows, one '0' and one '1', fails the
            // NOT IN and is absent; one with only a '1' row passes both tests and appears once
            // after GROUP BY.
            String query = "SELECT a.*,b.hh_user_define_id FROM hh_household_listing a JOIN hh_sero_generate c " +
                    "ON a.hh_id=c.hh_id JOIN hh_user_define_household_id" +
                    " b ON a.hh_id=b.hh_id WHERE " +
                    "a.hh_id NOT IN  ( SELECT d.hh_id FROM hh_sero_generate d " +
                    " WHERE d.hh_status='0' AND d.count_no='" + countNo + "' AND " +
                    "d.hh_village_id='" + villageId + "')" +
                    " AND c.count_no='" + countNo + "' AND a.user_id='" + userId + "' AND c.hh_status!='0'" + " AND a." +
                    "project_id='" + projectId + "' AND a.hh_site_id='" + siteId + "' AND a." +
                    "hh_village_id='" + villageId + "' GROUP BY a.hh_id";

            cursor = myDatabase.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    HHListingModel hhListingModel = new HHListingModel();
                    hhListingModel.setUserId(userId);
                    hhListingModel.setProjectId(projectId);
                    // Status is written as "8" on every returned model instead of being read from
                    // hh_status; "8" is the value the completed-search branches filter on.
                    hhListingModel.setStatus("8");
                    hhListingModel.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                    hhListingModel.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                    hhListingModel.setIsOffline(cursor.getString(cursor.getColumnIndex("is_offline")));
                    hhListingModel.setIsEnabledHousehold(cursor.getInt(cursor.getColumnIndex("is_enabled_household")));
                    hhListingModel.setIndividualCaseID(cursor.getString(cursor.getColumnIndex("individual_case_id")));
                    hhListingModel.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                    hhListingModel.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                    hhListingModel.setHeaderValue(cursor.getString(cursor.getColumnIndex("headerValue")));
                    hhListingModel.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_date")));
                    hhListingModel.setUserDefinedId(cursor.getString(cursor.getColumnIndex("hh_user_define_id")));
                    hhListingModels.add(hhListingModel);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return hhListingModels;
    }

    /**
     * Search listing whose default branch also requires a hh_sero_generate row with hh_status
     * other than '0'. The four named statuses use the same queries as getAllHHListingBySearch,
     * with no sero join.
     */
    public List<HHListingModel> getCompletedAllHHListingBySearch(String projectId, String userId, String siteId, String villageId, String status, String serachString) {
        List<HHListingModel> hhListingModels = new ArrayList<>();
        Cursor cursor = null;
        try {
            if (!status.equalsIgnoreCase(AppConstant.HH_LISTING_PENDING) && !status.equalsIgnoreCase(AppConstant.HH_LISTING_LOCK) && !status.equalsIgnoreCase(AppConstant.HH_LISTING_INELIGIBLE) && !status.equalsIgnoreCase(AppConstant.HH_LISTING_REVISIT)) {
                // There is no GROUP BY here, so a household with several qualifying sero rows is
                // returned once per row.
                String query = "SELECT a.*,b.hh_user_define_id  FROM hh_household_listing a JOIN hh_user_define_household_id b ON a.hh_id= b.hh_id JOIN hh_sero_generate c ON a.hh_id= c.hh_id WHERE a.user_id=" + userId + " AND a.project_id=" + projectId + " AND a.hh_site_id=" + siteId + " AND a.hh_village_id=" + villageId + " AND a.hh_status='" + status + "' AND c.hh_status!='0' AND (" + SEARCH_CONDITION + ")";
                cursor = myDatabase.rawQuery(query, getSearchArgs(serachString));
            } else if (status.equalsIgnoreCase(AppConstant.HH_LISTING_INELIGIBLE)) {
                String query = "SELECT a.*,b.hh_user_define_id FROM hh_household_listing a JOIN hh_user_define_household_id b ON a.hh_id= b.hh_id WHERE a.user_id=" + userId + " AND a.project_id=" + projectId + " AND a.hh_site_id=" + siteId + " AND a.hh_village_id=" + villageId + " AND (a.hh_status=1 OR a.hh_status=5) AND (" + SEARCH_CONDITION + ")";
                cursor = myDatabase.rawQuery(query, getSearchArgs(serachString));
            } else if (status.equalsIgnoreCase(AppConstant.HH_LISTING_PENDING)) {
                String query = "SELECT a.*,b.hh_user_define_id FROM hh_household_listing a JOIN hh_user_define_household_id b ON a.hh_id= b.hh_id WHERE a.user_id=" + userId + " AND a.project_id=" + projectId + " AND a.hh_site_id=" + siteId + " AND a.hh_village_id=" + villageId + " AND ( a.hh_status=0) AND ( " + SEARCH_CONDITION + ")";
                cursor = myDatabase.rawQuery(query, getSearchArgs(serachString));
            } else if (status.equalsIgnoreCase(AppConstant.HH_LISTING_COMPLETED)) {
                String query = "SELECT a.*,b.hh_user_define_id FROM hh_household_listing a JOIN hh_user_define_household_id b ON a.hh_id= b.hh_id WHERE a.user_id=" + userId + " AND a.project_id=" + projectId + " AND a.hh_site_id=" + siteId + " AND a.hh_village_id=" + villageId + " AND ( a.hh_status=8) AND ( " + SEARCH_CONDITION + ")";
                cursor = myDatabase.rawQuery(query, getSearchArgs(serachString));
            } else if (status.equalsIgnoreCase(AppConstant.HH_LISTING_REVISIT)) {
                String query = "SELECT a.*,b.hh_user_define_id FROM hh_household_listing a JOIN hh_user_define_household_id b ON a.hh_id= b.hh_id WHERE a.user_id=" + userId + " AND a.project_id=" + projectId + " AND a.hh_site_id=" + siteId + " AND a.hh_village_id=" + villageId + " AND ( a.hh_status=4) AND ( " + SEARCH_CONDITION + ")";
                cursor = myDatabase.rawQuery(query, getSearchArgs(serachString));
            } else if (status.equalsIgnoreCase(AppConstant.HH_LISTING_LOCK)) {
                String query = "SELECT a.*,b.hh_user_define_id FROM hh_household_listing a JOIN hh_user_define_household_id b ON a.hh_id= b.hh_id WHERE a.user_id=" + userId + " AND a.project_id=" + projectId + " AND a.hh_site_id=" + siteId + " AND a.hh_village_id=" + villageId + " AND (a.hh_status=3 OR a.hh_status=5) AND (" + SEARCH_CONDITION + ")";
                cursor = myDatabase.rawQuery(query, getSearchArgs(serachString));
            }
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    HHListingModel hhListingModel = new HHListingModel();
                    hhListingModel.setUserId(userId);
                    hhListingModel.setProjectId(projectId);
                    hhListingModel.setStatus(cursor.getString(cursor.getColumnIndex("hh_status")));
                    hhListingModel.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                    hhListingModel.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                    hhListingModel.setIsOffline(cursor.getString(cursor.getColumnIndex("is_offline")));
                    hhListingModel.setIsEnabledHousehold(cursor.getInt(cursor.getColumnIndex("is_enabled_household")));
                    hhListingModel.setIndividualCaseID(cursor.getString(cursor.getColumnIndex("individual_case_id")));
                    hhListingModel.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                    hhListingModel.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                    hhListingModel.setHeaderValue(cursor.getString(cursor.getColumnIndex("headerValue")));
                    hhListingModel.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_date")));
                    hhListingModel.setUserDefinedId(cursor.getString(cursor.getColumnIndex("hh_user_define_id")));
                    hhListingModels.add(hhListingModel);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return hhListingModels;
    }

    /**
     * Counts rows with the same status routing as getAllHHListing, except that the pending count
     * takes every hh_status 0 household and does not subtract the Available ones.
     */
    public int getCount(String projectId, String userId, String siteId, String villageId, String status) {
        int count = 0;
        Cursor cursor = null;

        if (dbHelper != null)
            myDatabase = dbHelper.getReadableDatabase();

        try {
            if (!status.equalsIgnoreCase(AppConstant.HH_LISTING_PENDING) && !status.equalsIgnoreCase(AppConstant.HH_LISTING_LOCK) && !status.equalsIgnoreCase(AppConstant.HH_LISTING_INELIGIBLE) && !status.equalsIgnoreCase(AppConstant.HH_LISTING_REVISIT)) {
                String query = "SELECT a.*,b.hh_user_define_id  FROM hh_household_listing a JOIN hh_user_define_household_id b ON a.hh_id= b.hh_id WHERE a.user_id=" + userId + " AND a.project_id=" + projectId + " AND a.hh_site_id=" + siteId + " AND a.hh_village_id=" + villageId + " AND a.hh_status='" + status + "'";
                // The full select runs and only its row total is used; the mapped columns are
                // never read.
                cursor = myDatabase.rawQuery(query, null);
            } else if (status.equalsIgnoreCase(AppConstant.HH_LISTING_PENDING)) {
                String query = "SELECT a.*,b.hh_user_define_id FROM hh_household_listing a JOIN hh_user_define_household_id b ON a.hh_id= b.hh_id WHERE a.user_id=" + userId + " AND a.project_id=" + projectId + " AND a.hh_site_id=" + siteId + " AND a.hh_village_id=" + villageId + " AND a.hh_status=0";
                cursor = myDatabase.rawQuery(query, null);
            } else if (status.equalsIgnoreCase(AppConstant.HH_LISTING_REVISIT)) {
                String query = "SELECT a.*,b.hh_user_define_id FROM hh_household_listing a JOIN hh_user_define_household_id b ON a.hh_id= b.hh_id WHERE a.user_id=" + userId + " AND a.project_id=" + projectId + " AND a.hh_site_id=" + siteId + " AND a.hh_village_id=" + villageId + " AND a.hh_status=4";
                cursor = myDatabase.rawQuery(query, null);
            } else if (status.equalsIgnoreCase(AppConstant.HH_LISTING_LOCK)) {
                String query = "SELECT a.*,b.hh_user_define_id FROM hh_household_listing a JOIN hh_user_define_household_id b ON a.hh_id= b.hh_id WHERE a.user_id=" + userId + " AND a.project_id=" + projectId + " AND a.hh_site_id=" + siteId + " AND a.hh_village_id=" + villageId + " AND a.hh_status=3";
                cursor = myDatabase.rawQuery(query, null);
            } else if (status.equalsIgnoreCase(AppConstant.HH_LISTING_INELIGIBLE)) {
                String query = "SELECT a.*,b.hh_user_define_id FROM hh_household_listing a JOIN hh_user_define_household_id b ON a.hh_id= b.hh_id WHERE a.user_id=" + userId + " AND a.project_id=" + projectId + " AND a.hh_site_id=" + siteId + " AND a.hh_village_id=" + villageId + " AND (a.hh_status=1 OR a.hh_status=5)";
                cursor = myDatabase.rawQuery(query, null);
            }
            // cursor stays null only when an exception fires first, in which case count remains 0.
            if (cursor != null) {
                count = cursor.getCount();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDatabase.close();
            }
        }
        return count;
    }

    /**
     * Loads status-0 listing rows of one user and project whose hh_id appears in ids. With no join
     * to the user-defined-id table, userDefinedId is left unset on these models.
     */
    public List<HHListingModel> getHH(String userId, String projectId, String ids) {
        List<HHListingModel> hhListingModels = new ArrayList<>();
        Cursor cursor = null;
        try {
            // ids is pasted into IN (...) verbatim, so it must already be a comma-separated SQL
            // list such as 'H1','H2'; bare numbers also match, because hh_id's text affinity is
            // applied to them.
            String query = "SELECT * FROM hh_household_listing WHERE "
                    + "user_id='" + userId + "' AND "
                    + "project_id='" + projectId + "' AND "
                    + "hh_status='0' AND "
                    + "hh_id IN (" + ids + ") ";
            cursor = myDatabase.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    HHListingModel hhListingModel = new HHListingModel();
                    hhListingModel.setUserId(userId);
                    hhListingModel.setProjectId(projectId);
                    hhListingModel.setStatus(cursor.getString(cursor.getColumnIndex("hh_status")));
                    hhListingModel.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                    hhListingModel.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                    hhListingModel.setIsOffline(cursor.getString(cursor.getColumnIndex("is_offline")));
                    hhListingModel.setIndividualCaseID(cursor.getString(cursor.getColumnIndex("individual_case_id")));
                    hhListingModel.setIsEnabledHousehold(cursor.getInt(cursor.getColumnIndex("is_enabled_household")));
                    hhListingModel.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                    hhListingModel.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                    hhListingModel.setHeaderValue(cursor.getString(cursor.getColumnIndex("headerValue")));
                    hhListingModel.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_date")));
                    hhListingModels.add(hhListingModel);
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return hhListingModels;
    }

    /**
     * Pending households of round countNo: the listing status equals status, the round row is at
     * hh_status '0' with a window containing today, and the household has no screening row marked
     * Available with the current formatted time text.
     */
    public List<HHListingModel> getPendingAllHHSeroListing(String projectId, String userId, String siteId, String villageId, String status, String countNo) {
        List<HHListingModel> hhListingModels = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The LEFT JOIN to hh_screening keeps households with no screening record and may
            // repeat those with several; GROUP BY a.hh_id folds the repeats into one entry. The
            // Available exclusion itself comes from the NOT IN subquery.
            String query = "SELECT a.*,b.hh_user_define_id FROM hh_household_listing a JOIN hh_sero_generate c ON a.hh_id=c.hh_id JOIN hh_user_define_household_id b ON a.hh_id=b.hh_id LEFT JOIN hh_screening d ON a.hh_id= d.hh_id WHERE DATE (substr(c.hh_sero_start_date,7,4)||'-'||substr(c.hh_sero_start_date,4,2)||'-'||substr(c.hh_sero_start_date,1,2)) <= current_date AND  DATE(substr(c.hh_sero_end_date,7,4)||'-'||substr(c.hh_sero_end_date,4,2)||'-'||substr(c.hh_sero_end_date,1,2)) >= current_date AND a.hh_status='" + status + "' AND c.count_no='" + countNo + "' AND a.user_id='" + userId + "' AND c.hh_status='0' AND a.hh_id NOT IN (SELECT hh_Id FROM hh_screening WHERE status_hh_at_time='Available' AND created_at='" + CommonUtils.getDateFormatSecond(System.currentTimeMillis()) + "') AND a.project_id='" + projectId + "' AND a.hh_site_id='" + siteId + "' AND a.hh_village_id='" + villageId + "' GROUP BY a.hh_id";
            cursor = myDatabase.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    HHListingModel hhListingModel = new HHListingModel();
                    hhListingModel.setUserId(userId);
                    hhListingModel.setProjectId(projectId);
                    hhListingModel.setStatus(cursor.getString(cursor.getColumnIndex("hh_status")));
                    hhListingModel.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                    hhListingModel.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                    hhListingModel.setIsOffline(cursor.getString(cursor.getColumnIndex("is_offline")));
                    hhListingModel.setIsEnabledHousehold(cursor.getInt(cursor.getColumnIndex("is_enabled_household")));
                    hhListingModel.setIndividualCaseID(cursor.getString(cursor.getColumnIndex("individual_case_id")));
                    hhListingModel.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                    hhListingModel.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                    hhListingModel.setHeaderValue(cursor.getString(cursor.getColumnIndex("headerValue")));
                    hhListingModel.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_date")));
                    hhListingModel.setUserDefinedId(cursor.getString(cursor.getColumnIndex("hh_user_define_id")));
                    hhListingModels.add(hhListingModel);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return hhListingModels;
    }

    /**
     * Search variant of getPendingAllHHSeroListing, with the same round, window and availability
     * filters.
     */
    public List<HHListingModel> getPendingAllHHSeroListingBySearch(String projectId, String userId, String siteId, String villageId, String status, String serachString, String countNo) {
        List<HHListingModel> hhListingModels = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The subquery has no ? marks, so the twelve bound patterns still line up with
            // SEARCH_CONDITION, and both are applied before GROUP BY.
            String query = "SELECT a.*,b.hh_user_define_id FROM hh_household_listing a JOIN hh_sero_generate c ON a.hh_id=c.hh_id JOIN hh_user_define_household_id b ON a.hh_id=b.hh_id LEFT JOIN hh_screening d ON a.hh_id= d.hh_id WHERE DATE (substr(c.hh_sero_start_date,7,4)||'-'||substr(c.hh_sero_start_date,4,2)||'-'||substr(c.hh_sero_start_date,1,2)) <= current_date AND  DATE(substr(c.hh_sero_end_date,7,4)||'-'||substr(c.hh_sero_end_date,4,2)||'-'||substr(c.hh_sero_end_date,1,2)) >= current_date AND a.hh_status='" + status + "' AND c.count_no='" + countNo + "' AND a.user_id='" + userId + "' AND c.hh_status='0' AND a.project_id='" + projectId + "' AND a.hh_site_id='" + siteId + "' AND a.hh_village_id='" + villageId + "' AND a.hh_id NOT IN (SELECT hh_Id FROM hh_screening WHERE status_hh_at_time='Available' AND created_at='" + CommonUtils.getDateFormatSecond(System.currentTimeMillis()) + "') AND (" + SEARCH_CONDITION + ") GROUP BY a.hh_id";
            cursor = myDatabase.rawQuery(query, getSearchArgs(serachString));
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    HHListingModel hhListingModel = new HHListingModel();
                    hhListingModel.setUserDefinedId(cursor.getString(cursor.getColumnIndex("hh_user_define_id")));
                    hhListingModel.setUserId(userId);
                    hhListingModel.setProjectId(projectId);
                    hhListingModel.setStatus(cursor.getString(cursor.getColumnIndex("hh_status")));
                    hhListingModel.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                    hhListingModel.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                    hhListingModel.setIsOffline(cursor.getString(cursor.getColumnIndex("is_offline")));
                    hhListingModel.setIndividualCaseID(cursor.getString(cursor.getColumnIndex("individual_case_id")));
                    hhListingModel.setIsEnabledHousehold(cursor.getInt(cursor.getColumnIndex("is_enabled_household")));
                    hhListingModel.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                    hhListingModel.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                    hhListingModel.setHeaderValue(cursor.getString(cursor.getColumnIndex("headerValue")));
                    hhListingModel.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_date")));
                    hhListingModels.add(hhListingModel);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return hhListingModels;
    }

    /**
     * Collects this user's rows whose is_offline is "1", across all projects, villages and
     * statuses. Each model takes project_id from its own row, since no project filter applies.
     */
    public List<HHListingModel> getPendingForSync(String userId) {

        Cursor cursor = null;
        if (dbHelper != null)
            myDatabase = dbHelper.getReadableDatabase();
        List<HHListingModel> hhlist = new ArrayList<>();
        try {
            // The "1" is bound as text. updateIsOffline writes an int, which the column's text
            // affinity stores as "1", so rows from both kinds of writer match.
            cursor = myDatabase.query("hh_household_listing", null, "user_id=? AND is_offline=?", new String[]{userId, "1"}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    HHListingModel hhListingModel = new HHListingModel();
                    hhListingModel.setUserId(userId);
                    hhListingModel.setProjectId(cursor.getString(cursor.getColumnIndex("project_id")));
                    hhListingModel.setStatus(cursor.getString(cursor.getColumnIndex("hh_status")));
                    hhListingModel.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                    hhListingModel.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                    hhListingModel.setIsOffline(cursor.getString(cursor.getColumnIndex("is_offline")));
                    hhListingModel.setIndividualCaseID(cursor.getString(cursor.getColumnIndex("individual_case_id")));
                    hhListingModel.setIsEnabledHousehold(cursor.getInt(cursor.getColumnIndex("is_enabled_household")));
                    hhListingModel.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                    hhListingModel.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                    hhListingModel.setHeaderValue(cursor.getString(cursor.getColumnIndex("headerValue")));
                    hhListingModel.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_date")));
                    hhlist.add(hhListingModel);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDatabase.close();
        }
        return hhlist;
    }

    /**
     * Same filters as getRoundAllHHSeroListing plus the round row's hh_status '0' test, so a
     * household whose round entry has moved off '0' drops out.
     */
    public List<HHListingModel> getRevisitAllHHSeroListing(String projectId, String userId, String siteId, String villageId, String status, String countNo) {
        List<HHListingModel> hhListingModels = new ArrayList<>();
        Cursor cursor = null;
        try {
            String query = "SELECT a.*,b.hh_user_define_id FROM hh_household_listing a JOIN hh_sero_generate c ON a.hh_id=c.hh_id JOIN hh_user_define_household_id b ON a.hh_id=b.hh_id WHERE DATE (substr(c.hh_sero_start_date,7,4)||'-'||substr(c.hh_sero_start_date,4,2)||'-'||substr(c.hh_sero_start_date,1,2)) <= current_date AND  DATE(substr(c.hh_sero_end_date,7,4)||'-'||substr(c.hh_sero_end_date,4,2)||'-'||substr(c.hh_sero_end_date,1,2)) >= current_date AND a.hh_status='" + status + "' AND c.count_no='" + countNo + "' AND a.user_id='" + userId + "' AND c.hh_status='0' AND a.project_id='" + projectId + "' AND a.hh_site_id='" + siteId + "' AND a.hh_village_id='" + villageId + "' GROUP BY a.hh_id";
            cursor = myDatabase.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    HHListingModel hhListingModel = new HHListingModel();
                    hhListingModel.setUserId(userId);
                    hhListingModel.setProjectId(projectId);
                    hhListingModel.setStatus(cursor.getString(cursor.getColumnIndex("hh_status")));
                    hhListingModel.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                    hhListingModel.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                    hhListingModel.setIsOffline(cursor.getString(cursor.getColumnIndex("is_offline")));
                    hhListingModel.setIsEnabledHousehold(cursor.getInt(cursor.getColumnIndex("is_enabled_household")));
                    hhListingModel.setIndividualCaseID(cursor.getString(cursor.getColumnIndex("individual_case_id")));
                    hhListingModel.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                    hhListingModel.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                    hhListingModel.setHeaderValue(cursor.getString(cursor.getColumnIndex("headerValue")));
                    hhListingModel.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_date")));
                    hhListingModel.setUserDefinedId(cursor.getString(cursor.getColumnIndex("hh_user_define_id")));
                    hhListingModels.add(hhListingModel);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return hhListingModels;
    }

    /**
     * Base sero-round list by exact listing status and round, with the same query text as
     * getAllHHSeroListing; the round row's own hh_status is not tested.
     */
    public List<HHListingModel> getRoundAllHHSeroListing(String projectId, String userId, String siteId, String villageId, String status, String countNo) {
        List<HHListingModel> hhListingModels = new ArrayList<>();
        Cursor cursor = null;
        try {
            String query = "SELECT a.*,b.hh_user_define_id FROM hh_household_listing a JOIN hh_sero_generate c ON a.hh_id=c.hh_id JOIN hh_user_define_household_id b ON a.hh_id=b.hh_id WHERE DATE (substr(c.hh_sero_start_date,7,4)||'-'||substr(c.hh_sero_start_date,4,2)||'-'||substr(c.hh_sero_start_date,1,2)) <= current_date AND  DATE(substr(c.hh_sero_end_date,7,4)||'-'||substr(c.hh_sero_end_date,4,2)||'-'||substr(c.hh_sero_end_date,1,2)) >= current_date AND a.hh_status='" + status + "' AND c.count_no='" + countNo + "' AND a.user_id='" + userId + "' AND a.project_id='" + projectId + "' AND a.hh_site_id='" + siteId + "' AND a.hh_village_id='" + villageId + "' GROUP BY a.hh_id";
            cursor = myDatabase.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    HHListingModel hhListingModel = new HHListingModel();
                    hhListingModel.setUserId(userId);
                    hhListingModel.setProjectId(projectId);
                    hhListingModel.setStatus(cursor.getString(cursor.getColumnIndex("hh_status")));
                    hhListingModel.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                    hhListingModel.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                    hhListingModel.setIsOffline(cursor.getString(cursor.getColumnIndex("is_offline")));
                    hhListingModel.setIsEnabledHousehold(cursor.getInt(cursor.getColumnIndex("is_enabled_household")));
                    hhListingModel.setIndividualCaseID(cursor.getString(cursor.getColumnIndex("individual_case_id")));
                    hhListingModel.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                    hhListingModel.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                    hhListingModel.setHeaderValue(cursor.getString(cursor.getColumnIndex("headerValue")));
                    hhListingModel.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_date")));
                    hhListingModel.setUserDefinedId(cursor.getString(cursor.getColumnIndex("hh_user_define_id")));
                    hhListingModels.add(hhListingModel);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return hhListingModels;
    }

    /**
     * Counts status-0 households of one village that have a hh_screening row marked Available with
     * the current formatted time text. It has the same shape as getAvailableCount but reads
     * hh_screening instead of hh_availability_consent, and no round number is applied.
     */
    public int getRoundAvailableCount(String projectId, String userId, String siteId, String villageId, String status) {
        int count = 0;
        Cursor cursor = null;

        if (dbHelper != null)
            myDatabase = dbHelper.getReadableDatabase();
        try {
            // The joins are inner and there is no grouping, so the result counts screening rows
            // rather than distinct households.
            String query = "SELECT a.*,b.hh_user_define_id FROM hh_household_listing a JOIN hh_user_define_household_id b ON a.hh_id= b.hh_id JOIN hh_screening c ON a.hh_id= c.hh_id WHERE a.user_id=" + userId + " AND a.project_id=" + projectId + " AND a.hh_site_id=" + siteId + " AND a.hh_village_id=" + villageId + " AND a.hh_status=0 AND c.status_hh_at_time='Available' AND c.created_at='" + CommonUtils.getDateFormatSecond(System.currentTimeMillis()) + "'";
            cursor = myDatabase.rawQuery(query, null);
            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDatabase.close();
            }
        }
        return count;
    }

    /**
     * Count counterpart for sero rounds: only the pending branch uses countNo, joining
     * hh_sero_generate for a row of that round at hh_status '0'. The other branches count exactly
     * as getCount does.
     */
    public int getRoundCount(String projectId, String userId, String siteId, String villageId, String status, String countNo) {
        int count = 0;
        Cursor cursor = null;

        if (dbHelper != null)
            myDatabase = dbHelper.getReadableDatabase();

        try {
            if (!status.equalsIgnoreCase(AppConstant.HH_LISTING_PENDING) && !status.equalsIgnoreCase(AppConstant.HH_LISTING_LOCK) && !status.equalsIgnoreCase(AppConstant.HH_LISTING_INELIGIBLE) && !status.equalsIgnoreCase(AppConstant.HH_LISTING_REVISIT)) {
                String query = "SELECT a.*,b.hh_user_define_id  FROM hh_household_listing a JOIN hh_user_define_household_id b ON a.hh_id= b.hh_id WHERE a.user_id=" + userId + " AND a.project_id=" + projectId + " AND a.hh_site_id=" + siteId + " AND a.hh_village_id=" + villageId + " AND a.hh_status='" + status + "'";
                cursor = myDatabase.rawQuery(query, null);
            } else if (status.equalsIgnoreCase(AppConstant.HH_LISTING_PENDING)) {
                // count_no is quoted and matched as exact text, while the other ids stay bare and
                // go through numeric conversion.
                String query = "SELECT a.*,b.hh_user_define_id FROM hh_household_listing a JOIN hh_user_define_household_id b ON a.hh_id= b.hh_id JOIN hh_sero_generate c ON a.hh_id=c.hh_id WHERE a.user_id=" + userId + " AND a.project_id=" + projectId + " AND c.hh_status='0' AND c.count_no='" + countNo + "' AND a.hh_site_id=" + siteId + " AND a.hh_village_id=" + villageId + " AND a.hh_status=0";
                cursor = myDatabase.rawQuery(query, null);
            } else if (status.equalsIgnoreCase(AppConstant.HH_LISTING_REVISIT)) {
                String query = "SELECT a.*,b.hh_user_define_id FROM hh_household_listing a JOIN hh_user_define_household_id b ON a.hh_id= b.hh_id WHERE a.user_id=" + userId + " AND a.project_id=" + projectId + " AND a.hh_site_id=" + siteId + " AND a.hh_village_id=" + villageId + " AND a.hh_status=4";
                cursor = myDatabase.rawQuery(query, null);
            } else if (status.equalsIgnoreCase(AppConstant.HH_LISTING_LOCK)) {
                String query = "SELECT a.*,b.hh_user_define_id FROM hh_household_listing a JOIN hh_user_define_household_id b ON a.hh_id= b.hh_id WHERE a.user_id=" + userId + " AND a.project_id=" + projectId + " AND a.hh_site_id=" + siteId + " AND a.hh_village_id=" + villageId + " AND a.hh_status=3";
                cursor = myDatabase.rawQuery(query, null);
            } else if (status.equalsIgnoreCase(AppConstant.HH_LISTING_INELIGIBLE)) {
                String query = "SELECT a.*,b.hh_user_define_id FROM hh_household_listing a JOIN hh_user_define_household_id b ON a.hh_id= b.hh_id WHERE a.user_id=" + userId + " AND a.project_id=" + projectId + " AND a.hh_site_id=" + siteId + " AND a.hh_village_id=" + villageId + " AND (a.hh_status=1 OR a.hh_status=5)";
                cursor = myDatabase.rawQuery(query, null);
            }
            if (cursor != null) {
                count = cursor.getCount();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDatabase.close();
            }
        }
        return count;
    }

    /**
     * Returns the uid of the single row keyed by hh_id for this user and village, or "" when none
     * matches or an error is printed.
     */
    public String getUid(String userId, String villageId, String hhId) {
        Cursor cursor = null;
        String uid = "";
        if (dbHelper != null)
            myDatabase = dbHelper.getReadableDatabase();
        try {
            cursor = myDatabase.query("hh_household_listing", null, "user_id=? AND hh_village_id=? AND hh_id=?", new String[]{userId, villageId, hhId}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                uid = cursor.getString(cursor.getColumnIndex("uid"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDatabase.close();
        }
        return uid;
    }

    /**
     * Writes every model in one transaction. Each row is stored with is_offline "0", so a freshly
     * inserted batch is not returned by getPendingForSync. An exception skips
     * setTransactionSuccessful, and endTransaction then rolls back every listing row of the batch.
     */
    public void insertToTable(List<HHListingModel> hhList) {
        if (dbHelper != null)
            myDatabase = dbHelper.getWritableDatabase();
        try {
            // beginTransactionNonExclusive starts an IMMEDIATE transaction, which takes the write
            // lock at once but lets readers continue in write-ahead-logging mode.
            myDatabase.beginTransactionNonExclusive();
            for (HHListingModel hhListingModel : hhList) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("user_id", hhListingModel.getUserId());
                contentValues.put("hh_id", hhListingModel.getHhId());
                contentValues.put("uid", hhListingModel.getUid());
                contentValues.put("project_id", hhListingModel.getProjectId());
                contentValues.put("hh_site_id", hhListingModel.getSiteId());
                contentValues.put("hh_village_id", hhListingModel.getVillageId());
                contentValues.put("hh_status", hhListingModel.getStatus());
                // is_offline is forced to "0" whatever the model holds, unlike
                // insertToTable(HHListingModel), which keeps the model's value.
                contentValues.put("is_offline", "0");
                contentValues.put("individual_case_id", hhListingModel.getIndividualCaseID());
                contentValues.put("is_enabled_household", hhListingModel.getIsEnabledHousehold());
                contentValues.put("created_date", hhListingModel.getCreatedAt());
                contentValues.put("headerValue", hhListingModel.getHeaderValue());
                // Nested ids are written through an HHIdsTable built on this same open handle,
                // before the listing row itself; a null list skips this step.
                if (hhListingModel.getHhIds() != null) {
                    HHIdsTable mHhIdsTable = new HHIdsTable(myDatabase);
                    mHhIdsTable.insertToTable(hhListingModel.getHhIds());
                }
                // CONFLICT_REPLACE deletes any existing row with this hh_id and inserts the new
                // one, so duplicate hh_ids inside hhList leave only the last model's values.
                myDatabase.insertWithOnConflict("hh_household_listing", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            }
            // Reached only when every model was written without an exception.
            myDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction runs in finally, so the transaction is ended on both paths before the
            // helper-opened database is closed.
            myDatabase.endTransaction();
            if (dbHelper != null)
                myDatabase.close();
        }
    }

    /**
     * Upserts one model keyed by hh_id, keeping the model's isOffline value.
     */
    public void insertToTable(HHListingModel hhListingModel) {

        if (dbHelper != null)
            myDatabase = dbHelper.getWritableDatabase();

        try {
            myDatabase.beginTransactionNonExclusive();
            ContentValues contentValues = new ContentValues();
            contentValues.put("user_id", hhListingModel.getUserId());
            contentValues.put("hh_id", hhListingModel.getHhId());
            contentValues.put("uid", hhListingModel.getUid());
            contentValues.put("project_id", hhListingModel.getProjectId());
            contentValues.put("hh_site_id", hhListingModel.getSiteId());
            contentValues.put("hh_village_id", hhListingModel.getVillageId());
            contentValues.put("hh_status", hhListingModel.getStatus());
            contentValues.put("is_offline", hhListingModel.getIsOffline());
            contentValues.put("individual_case_id", hhListingModel.getIndividualCaseID());
            contentValues.put("is_enabled_household", hhListingModel.getIsEnabledHousehold());
            contentValues.put("created_date", hhListingModel.getCreatedAt());
            contentValues.put("headerValue", hhListingModel.getHeaderValue());
            // The replace deletes the old row, but all twelve schema columns are put above, so no
            // column falls back to its default; a null getter value is stored as NULL.
            myDatabase.insertWithOnConflict("hh_household_listing", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.setTransactionSuccessful();
            myDatabase.endTransaction();
            if (dbHelper != null)
                myDatabase.close();
        }
    }

    /**
     * True only when a row exists for this user and household id whose hh_village_id equals the
     * siteId argument and whose is_enabled_household is 1. Failures are printed and give false.
     */
    public boolean isEnabledHHStatus(String userId, String siteId, String hhId) {
        if (dbHelper != null)
            myDatabase = dbHelper.getReadableDatabase();

        boolean isHouseHoldEnabled = false;
        try {
            // The "1" is bound as text; is_enabled_household has integer affinity, so SQLite
            // converts it to the number 1 before comparing.
            Cursor cursor = myDatabase.query("hh_household_listing",
                    null, "user_id=? AND hh_village_id=? AND hh_id=? AND is_enabled_household=?",
                    new String[]{userId, siteId, hhId, "1"}, null, null, null, null);
            // A count above zero is enough; the row contents are not read.
            if (cursor != null && cursor.getCount() > 0) {
                isHouseHoldEnabled = true;
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDatabase.close();
        }
        return isHouseHoldEnabled;
    }

    /**
     * Renames a household's primary key from oldHHId to hhid for one user and project, matching
     * the siteId argument against hh_village_id. Only this table changes; rows elsewhere keyed by
     * the old id are not updated here.
     */
    public void updateHHID(String hhid, String oldHHId, String userId, String projectId, String siteId) {

        if (dbHelper != null)
            myDatabase = dbHelper.getWritableDatabase();

        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("hh_id", hhid);
            // If hhid already belongs to another row, the primary key makes the update fail with a
            // constraint exception, which is printed and leaves the old row as it was. No match
            // leaves the table unchanged.
            myDatabase.update("hh_household_listing", contentValues,
                    "user_id=? AND project_id=? AND hh_village_id=? AND hh_id=?",
                    new String[]{userId, projectId, siteId, oldHHId});

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDatabase.close();
        }
    }

    /**
     * Sets is_enabled_household to isOn and marks the row for getPendingForSync with is_offline
     * "1"; the row is keyed by user, household id and, through siteId, hh_village_id.
     */
    public void updateHouseholdDetailStatus(String userId, String siteId, String hhId, int isOn) {

        if (dbHelper != null)
            myDatabase = dbHelper.getWritableDatabase();

        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("is_enabled_household", isOn);
            // Stored as the text "1", the exact value getPendingForSync binds.
            contentValues.put("is_offline", "1");
            myDatabase.update("hh_household_listing", contentValues,
                    "user_id=? AND hh_village_id=? AND hh_id=?",
                    new String[]{userId, siteId, hhId});

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDatabase.close();
        }
    }

    /**
     * Sets is_offline on every row of this user with this household id: 0 removes the row from
     * getPendingForSync's result and 1 adds it back.
     */
    public void updateIsOffline(String userId, String hhId, int isOffline) {
        if (dbHelper != null)
            myDatabase = dbHelper.getWritableDatabase();

        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("is_offline", isOffline);
            // CONFLICT_REPLACE matters only if the update breaks a constraint, and changing
            // is_offline alone cannot break the hh_id key.
            myDatabase.updateWithOnConflict("hh_household_listing", contentValues, "user_id=? AND hh_id=? ", new String[]{userId, hhId}, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDatabase.close();
        }
    }

    /**
     * Stores caseId as the household's individual_case_id and marks the row for sync; getCaseId
     * reads it back with the same user, village and household keys.
     */
    public void updateLastCaseId(String userId, String siteId, String hhId, String caseId) {

        if (dbHelper != null)
            myDatabase = dbHelper.getWritableDatabase();

        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("individual_case_id", caseId);
            contentValues.put("is_offline", "1");
            myDatabase.updateWithOnConflict("hh_household_listing", contentValues, "user_id=? AND hh_id=? AND hh_village_id=?", new String[]{userId, hhId, siteId}, SQLiteDatabase.CONFLICT_REPLACE);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDatabase.close();
        }
    }

    /**
     * Sets hh_status and marks the row for sync, matching both hh_site_id and hh_village_id. It
     * has no try/catch, so a failure throws to the caller.
     */
    public void updateStatusHH(String userId, String siteId, String villageId, String hhId, String status) {
        if (dbHelper != null)
            myDatabase = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("hh_status", status);
        contentValues.put("is_offline", "1");
        // status is stored as given, so it must be the code the listing queries filter on, such as
        // "4" for the revisit branches, not a label.
        myDatabase.updateWithOnConflict("hh_household_listing", contentValues, "user_id=? AND hh_site_id=? AND hh_village_id=? AND hh_id=?", new String[]{userId, siteId, villageId, hhId}, SQLiteDatabase.CONFLICT_REPLACE);
        // Closes only on the helper-backed path; a handle-backed instance leaves its database open
        // for the caller.
        if (dbHelper != null)
            myDatabase.close();
    }

}
