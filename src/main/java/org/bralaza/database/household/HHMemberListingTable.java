/*
 * Stores household member rows in the SQLite table hh_member_listing and reads them back as
 * HHMemberListingModel objects for one user, usually narrowed by project, site, village and
 * household. Rows are added through the two insertToTable overloads and later changed through
 * small updates. The updates for status, contact form, consent and sero start date also set
 * is_offline to "1", and getAllMemberIsOffline collects rows carrying that mark. Lists are built
 * by filtering hh_status on one value or a fixed group of values, and some queries join
 * hh_user_define_member_id, hh_followup_generate or hh_sero_generate to add a column or keep only
 * members found there. An instance built from a Context opens the helper's database at the start
 * of each method and closes it at the end, while one built from a SQLiteDatabase uses that handle
 * and leaves it open.
 */
package org.bralaza.database.household;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.database.DbHelper;
import org.bralaza.model.household.HHMemberListingModel;
import org.bralaza.utils.AppConstant;

public class HHMemberListingTable {

    /**
     * Set only by the Context constructor. Every method tests it for null to decide whether to
     * open a database from the helper at the start and close it at the end, so it also marks which
     * of the two modes this instance runs in.
     */
    private DbHelper dbHelper;
    /**
     * The handle every query and update runs on. In Context mode each method that opens one
     * reassigns it and closes it before returning. In SQLiteDatabase mode it is the caller's
     * handle and is never reassigned or closed here.
     */
    private SQLiteDatabase myDatabase;
    /**
     * Only passed to DbHelper.getInstanceDC in the constructor; no other method reads it.
     */
    private Context mContext;

    /**
     * Leaves myDatabase null until a method opens one from the helper. getAllHHListing,
     * getAllHHFollowupListing, getAllHHListingContact, getAllHHSeroListing and
     * getRoundAllHHSeroListing never open a database themselves; they read myDatabase as last set.
     * Those five therefore need an instance built with the SQLiteDatabase constructor.
     */
    public HHMemberListingTable(Context context) {
        this.mContext = context;
        dbHelper = DbHelper.getInstanceDC(mContext);
    }

    /**
     * Wraps a handle the caller already holds. Because dbHelper stays null, no method here opens
     * or closes anything. The caller keeps ownership and must keep the handle open for as long as
     * this instance is used.
     */
    public HHMemberListingTable(SQLiteDatabase database) {
        this.myDatabase = database;
    }

    /**
     * record_id is the only key, and SQLite assigns it on insert because no insert here sets it.
     * Every other column except is_enabled_contact_form is VARCHAR, which SQLite gives TEXT
     * affinity. Numbers written into those columns, such as the int from updateIsOffline, are
     * therefore stored as text and compare equal to quoted values like '1'.
     */
    private static final String CREATE_TABLE_HOUSEHOLD_LISTING="CREATE  TABLE IF NOT EXISTS hh_member_listing " +
            "( record_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
            "hh_individual_id VARCHAR " +
            ",hh_id VARCHAR " +
            ",uid VARCHAR " +
            ",user_id VARCHAR " +
            ",project_id VARCHAR " +
            ", hh_site_id VARCHAR " +
            ",hh_village_id VARCHAR " +
            ", hh_status VARCHAR " +
            ",hh_sero_start_date VARCHAR DEFAULT NULL" +
            ",is_enabled_contact_form INTEGER DEFAULT 0 " +
            ",is_consent_completed VARCHAR " +
            ",is_offline VARCHAR " +
            ",created_date VARCHAR " +
            ",headerValue VARCHAR)";

    /**
     * Static, so it can run on a handle passed in during database creation without building an
     * instance. IF NOT EXISTS turns a second call into a no-op instead of an error.
     */
    public static void onCreate(SQLiteDatabase database){
        database.execSQL(CREATE_TABLE_HOUSEHOLD_LISTING);
    }

    /**
     * All three filters must match exactly, so rows with another status, or with null in any of
     * these columns, are kept. Errors are printed and swallowed, so a caller cannot tell a failed
     * delete from one that matched no rows.
     */
    public void deleteAll(String userId, String projectId, String householdStatus){
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }

        try{
            myDatabase.delete("hh_member_listing", "user_id=? AND project_id=? AND hh_status=?", new String[]{userId, projectId, householdStatus});

        }catch(Exception e){
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDatabase.close();
            }
        }
    }

    /**
     * All rows of the list go into one transaction. setTransactionSuccessful runs only after the
     * loop finishes, so an exception on any row skips it, and endTransaction then rolls back every
     * row of this batch. An empty list commits an empty transaction, and a null list throws inside
     * the try and is only printed.
     */
    public void insertToTable(List<HHMemberListingModel> insertList){
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }

        try {

            myDatabase.beginTransactionNonExclusive();

            for(HHMemberListingModel model : insertList) {
                ContentValues values = new ContentValues();
                values.put("user_id", model.getUserId());
                values.put("hh_id", model.getHhId());
                values.put("hh_individual_id", model.getHhIndividualId());
                values.put("uid", model.getUid());
                values.put("project_id", model.getProjectId());
                values.put("hh_site_id", model.getSiteId());
                values.put("hh_village_id", model.getVillageId());
                values.put("hh_status", model.getStatus());
                // Every row in this batch gets is_offline "0" whatever the model holds, unlike the
                // single-model overload. getAllMemberIsOffline leaves these rows out until an
                // update sets the flag to "1".
                values.put("is_offline", "0");
                values.put("hh_sero_start_date", model.getSeroStartDate());
                values.put("is_enabled_contact_form", model.getIsEnabledContactForm());
                values.put("is_consent_completed", model.getIsConsentCompleted());
                values.put("created_date", model.getCreatedAt());
                values.put("headerValue", model.getHeaderValue());
                // With CONFLICT_REPLACE, a row that breaks a uniqueness constraint takes the place
                // of the existing row instead of failing the insert. record_id is not in the
                // values, so SQLite assigns it.
                myDatabase.insertWithOnConflict("hh_member_listing", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            myDatabase.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Runs even after an exception, so the transaction never stays open on the handle. It
            // must come before close, because the handle is still inside the transaction until
            // then.
            myDatabase.endTransaction();
            if (dbHelper != null) {
                myDatabase.close();
            }
        }
    }

    /**
     * Maps the same columns as the list overload, but is_offline comes from the model, so a caller
     * can insert a row already marked for getAllMemberIsOffline. setTransactionSuccessful sits in
     * the finally block, so the transaction is committed whether or not the catch block ran.
     */
    public void insertToTable(HHMemberListingModel model){
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }

        try {

            myDatabase.beginTransactionNonExclusive();

            ContentValues values = new ContentValues();
            values.put("user_id", model.getUserId());
            values.put("hh_individual_id", model.getHhIndividualId());
            values.put("hh_id", model.getHhId());
            values.put("uid", model.getUid());
            values.put("project_id", model.getProjectId());
            values.put("hh_site_id", model.getSiteId());
            values.put("hh_village_id", model.getVillageId());
            values.put("hh_status", model.getStatus());
            values.put("is_offline", model.getIsOffline());
            values.put("is_enabled_contact_form", model.getIsEnabledContactForm());
            values.put("hh_sero_start_date", model.getSeroStartDate());
            values.put("is_consent_completed", model.getIsConsentCompleted());
            values.put("created_date", model.getCreatedAt());
            values.put("headerValue", model.getHeaderValue());
            myDatabase.insertWithOnConflict("hh_member_listing", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            myDatabase.setTransactionSuccessful();
            myDatabase.endTransaction();
            if (dbHelper != null) {
                myDatabase.close();
            }
        }
    }

    /**
     * Returns every row of the user whose is_offline is "1", across all projects and households.
     * That is the value written by updateStatus, updateContactFormStatus, updateConsentStatus and
     * updateSeroStartDate. The user id on each model is the argument; every other field is read
     * from the row. The list is empty when nothing matches or when an error is caught.
     */
    public List<HHMemberListingModel> getAllMemberIsOffline(String userId){
        if (dbHelper != null) {
            myDatabase = dbHelper.getReadableDatabase();
        }

        Cursor cursor = null;
        List<HHMemberListingModel> modelList = new ArrayList<>();
        try{
            cursor = myDatabase.query("hh_member_listing", null,
                    "user_id=? AND is_offline=?"
                    , new String[]{userId,"1"}, null, null, null, null);
            // moveToFirst returns false on an empty cursor, so the loop is skipped and an empty
            // list is returned rather than null.
            if (cursor != null && cursor.moveToFirst()){
                while (!cursor.isAfterLast()){
                    HHMemberListingModel model = new HHMemberListingModel();
                    model.setUserId(userId);
                    model.setProjectId(cursor.getString(cursor.getColumnIndex("project_id")));
                    model.setStatus(cursor.getString(cursor.getColumnIndex("hh_status")));
                    model.setHhIndividualId(cursor.getString(cursor.getColumnIndex("hh_individual_id")));
                    model.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                    model.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                    model.setIsOffline(cursor.getString(cursor.getColumnIndex("is_offline")));
                    // is_enabled_contact_form is the only INTEGER column, so it is the only field
                    // read with getInt. Every other field is read as a string.
                    model.setIsEnabledContactForm(cursor.getInt(cursor.getColumnIndex("is_enabled_contact_form")));
                    model.setSeroStartDate(cursor.getString(cursor.getColumnIndex("hh_sero_start_date")));
                    model.setIsConsentCompleted(cursor.getString(cursor.getColumnIndex("is_consent_completed")));
                    model.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                    model.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                    model.setHeaderValue(cursor.getString(cursor.getColumnIndex("headerValue")));
                    model.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_date")));

                    modelList.add(model);
                    cursor.moveToNext();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            if (cursor != null){
                cursor.close();
            }
            if (dbHelper != null) {
                myDatabase.close();
            }
        }
        return modelList;
    }

    /**
     * householdStatus chooses one of three queries, compared with equalsIgnoreCase: the
     * HH_MEMBER_INELIGIBLE group, the HH_MEMBER_PENDING group, or an exact match on any other
     * value. Each query inner-joins hh_user_define_member_id on hh_id and hh_individual_id, so a
     * member with no row there is dropped and a member with two rows there appears twice. A null
     * householdStatus throws inside the try, and an empty list is returned.
     */
    public List<HHMemberListingModel> getAllHHListing(String projectId, String userId, String siteId, String villageId, String hhId, String householdStatus){
        List<HHMemberListingModel> modelList = new ArrayList<>();
        Cursor cursor = null;
        try{
            // Status "0" and "1" each stand for a group of statuses; any other status is matched exactly
            if(!householdStatus.equalsIgnoreCase(AppConstant.HH_MEMBER_PENDING) && !householdStatus.equalsIgnoreCase(AppConstant.HH_MEMBER_INELIGIBLE)) {
                // In this branch hh_status is bound as a string, so it matches only a stored value
                // with identical text.
                cursor = myDatabase.rawQuery("SELECT a.*," +
                        "b.hh_user_define_member_id FROM hh_member_listing a JOIN hh_user_define_member_id b ON a.hh_id=b.hh_id AND a.hh_individual_id=b.hh_individual_id " +
                        "WHERE a.user_id=? AND a.project_id=? " +
                        "AND a.hh_site_id=? AND a.hh_village_id=? AND a.hh_id=? AND a.hh_status=?",
                        new String[]{userId, projectId, siteId, villageId, hhId, householdStatus});


            } else {
                if(householdStatus.equalsIgnoreCase(AppConstant.HH_MEMBER_INELIGIBLE)) {
                    // The unquoted numbers still match text statuses. hh_status has TEXT affinity,
                    // and SQLite applies it to a literal with no affinity before comparing. The
                    // literal 5 is therefore compared as '5', and a row stored as '5' is selected.
                    cursor = myDatabase.rawQuery("SELECT a.*," +
                            "b.hh_user_define_member_id FROM hh_member_listing a JOIN hh_user_define_member_id b ON a.hh_id=b.hh_id AND a.hh_individual_id=b.hh_individual_id " +
                            "WHERE a.user_id=? AND a.project_id=? " +
                            "AND a.hh_site_id=? AND a.hh_village_id=? AND a.hh_id=? AND (a.hh_status=1 " +
                            "OR a.hh_status=5 OR a.hh_status=3 OR a.hh_status=6)",
                            new String[]{userId, projectId, siteId, villageId, hhId});
                } else {
                    // The status group 0, 8 and 4 is the same one used in getCount's pending
                    // branch, so both methods filter this case identically. The two results can
                    // still differ because of the join.
                    cursor = myDatabase.rawQuery("SELECT a.*," +
                            "b.hh_user_define_member_id FROM hh_member_listing a JOIN hh_user_define_member_id b ON a.hh_id=b.hh_id AND a.hh_individual_id=b.hh_individual_id " +
                            "WHERE a.user_id=? AND a.project_id=? " +
                            "AND a.hh_site_id=? AND a.hh_village_id=? AND a.hh_id=? AND (a.hh_status=0 " +
                            "OR a.hh_status=8 OR a.hh_status=4)",
                            new String[]{userId, projectId, siteId, villageId, hhId});
                }
            }
            // User and project ids on each model come from the arguments, not the row. The extra
            // column hh_user_define_member_id from the joined table is stored with
            // setUserDefinedId.
            if (cursor != null && cursor.moveToFirst()){
                while (!cursor.isAfterLast()){
                    HHMemberListingModel model = new HHMemberListingModel();
                    model.setUserId(userId);
                    model.setProjectId(projectId);
                    model.setStatus(cursor.getString(cursor.getColumnIndex("hh_status")));
                    model.setHhIndividualId(cursor.getString(cursor.getColumnIndex("hh_individual_id")));
                    model.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                    model.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                    model.setIsOffline(cursor.getString(cursor.getColumnIndex("is_offline")));
                    model.setIsEnabledContactForm(cursor.getInt(cursor.getColumnIndex("is_enabled_contact_form")));
                    model.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                    model.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                    model.setSeroStartDate(cursor.getString(cursor.getColumnIndex("hh_sero_start_date")));
                    model.setIsConsentCompleted(cursor.getString(cursor.getColumnIndex("is_consent_completed")));
                    model.setHeaderValue(cursor.getString(cursor.getColumnIndex("headerValue")));
                    model.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_date")));
                    model.setUserDefinedId(cursor.getString(cursor.getColumnIndex("hh_user_define_member_id")));

                    modelList.add(model);
                    cursor.moveToNext();
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        } finally{
            if (cursor != null){
                cursor.close();
            }
        }
        return modelList;
    }

    /**
     * Returns the household's members that have at least one row in hh_followup_generate, with no
     * filter on status. The inner join repeats a member once for each matching follow-up row, and
     * GROUP BY hh_individual_id folds those copies back to one row. Like getAllHHListing, it reads
     * myDatabase as it stands and leaves it open.
     */
    public List<HHMemberListingModel> getAllHHFollowupListing(String projectId, String userId, String siteId, String villageId, String hhId, String householdStatus){
        List<HHMemberListingModel> modelList = new ArrayList<>();
        Cursor cursor = null;
        try{
            String checkTableStatus = "SELECT hh_member_listing.* FROM hh_member_listing JOIN hh_followup_generate ON hh_member_listing.hh_id=hh_followup_generate.hh_id AND hh_member_listing.hh_individual_id=hh_followup_generate.hh_individual_id WHERE hh_member_listing.user_id=? AND hh_member_listing.project_id=? AND hh_member_listing.hh_site_id=? AND hh_member_listing.hh_village_id=? AND hh_member_listing.hh_id=? GROUP BY hh_member_listing.hh_individual_id";
            cursor = myDatabase.rawQuery(checkTableStatus, new String[]{userId, projectId, siteId, villageId, hhId});
            if (cursor != null && cursor.moveToFirst()){
                while (!cursor.isAfterLast()){
                    HHMemberListingModel model = new HHMemberListingModel();
                    model.setUserId(userId);
                    model.setProjectId(projectId);
                    model.setStatus(cursor.getString(cursor.getColumnIndex("hh_status")));
                    model.setHhIndividualId(cursor.getString(cursor.getColumnIndex("hh_individual_id")));
                    model.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                    model.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                    model.setIsOffline(cursor.getString(cursor.getColumnIndex("is_offline")));
                    model.setIsEnabledContactForm(cursor.getInt(cursor.getColumnIndex("is_enabled_contact_form")));
                    model.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                    model.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                    model.setSeroStartDate(cursor.getString(cursor.getColumnIndex("hh_sero_start_date")));
                    model.setIsConsentCompleted(cursor.getString(cursor.getColumnIndex("is_consent_completed")));
                    model.setHeaderValue(cursor.getString(cursor.getColumnIndex("headerValue")));
                    model.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_date")));
                    modelList.add(model);
                    cursor.moveToNext();
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        } finally{
            if (cursor != null){
                cursor.close();
            }
        }
        return modelList;
    }

    /**
     * Uses the fixed status set 0, 2, 8 and 4, which is the pending group of getAllHHListing plus
     * 2. It also inner-joins hh_user_define_member_id, so only members with a row there are
     * returned, along with their user-defined id.
     */
    public List<HHMemberListingModel> getAllHHListingContact(String projectId, String userId, String siteId, String villageId, String hhId, String householdStatus){
        List<HHMemberListingModel> modelList = new ArrayList<>();
        Cursor cursor = null;
        try{
            cursor = myDatabase.rawQuery("SELECT a.*," +
                    "b.hh_user_define_member_id FROM hh_member_listing a JOIN hh_user_define_member_id b ON a.hh_id=b.hh_id AND a.hh_individual_id=b.hh_individual_id " +
                    "WHERE a.user_id=? AND a.project_id=? " +
                    "AND a.hh_site_id=? AND a.hh_village_id=? AND a.hh_id=? AND (a.hh_status=0 " +
                    "OR a.hh_status=2 OR a.hh_status=8 OR a.hh_status=4)",
                    new String[]{userId, projectId, siteId, villageId, hhId});
            if (cursor != null && cursor.moveToFirst()){
                while (!cursor.isAfterLast()){
                    HHMemberListingModel model = new HHMemberListingModel();
                    model.setUserId(userId);
                    model.setProjectId(projectId);
                    model.setStatus(cursor.getString(cursor.getColumnIndex("hh_status")));
                    model.setHhIndividualId(cursor.getString(cursor.getColumnIndex("hh_individual_id")));
                    model.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                    model.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                    model.setIsOffline(cursor.getString(cursor.getColumnIndex("is_offline")));
                    model.setIsEnabledContactForm(cursor.getInt(cursor.getColumnIndex("is_enabled_contact_form")));
                    model.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                    model.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                    model.setSeroStartDate(cursor.getString(cursor.getColumnIndex("hh_sero_start_date")));
                    model.setIsConsentCompleted(cursor.getString(cursor.getColumnIndex("is_consent_completed")));
                    model.setHeaderValue(cursor.getString(cursor.getColumnIndex("headerValue")));
                    model.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_date")));
                    model.setUserDefinedId(cursor.getString(cursor.getColumnIndex("hh_user_define_member_id")));

                    modelList.add(model);
                    cursor.moveToNext();
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        } finally{
            if (cursor != null){
                cursor.close();
            }
        }
        return modelList;
    }

    /**
     * The join with hh_sero_generate keeps only members that have a sero row, and the join with
     * hh_user_define_member_id supplies the user-defined id. GROUP BY hh_individual_id folds the
     * copies produced by several sero rows into one. Arguments bind in the order their ? marks
     * appear in the text, so householdStatus comes first: hh_status=? is the first test in the
     * WHERE clause.
     */
    public List<HHMemberListingModel> getAllHHSeroListing(String projectId, String userId, String siteId, String villageId, String hhId, String householdStatus){
        List<HHMemberListingModel> modelList = new ArrayList<>();
        Cursor cursor = null;
        try{
            String checkTableStatus = "SELECT hh_user_define_member_id.*,hh_member_listing.* FROM hh_member_listing JOIN hh_sero_generate ON hh_member_listing.hh_id=hh_sero_generate.hh_id AND hh_member_listing.hh_individual_id=hh_sero_generate.hh_individual_id JOIN hh_user_define_member_id ON hh_member_listing.hh_id=hh_user_define_member_id.hh_id AND hh_member_listing.hh_individual_id=hh_user_define_member_id.hh_individual_id WHERE hh_member_listing.hh_status=? AND hh_member_listing.user_id=? AND hh_member_listing.project_id=? AND hh_member_listing.hh_site_id=? AND hh_member_listing.hh_village_id=? AND hh_member_listing.hh_id=? GROUP BY hh_member_listing.hh_individual_id";
            cursor = myDatabase.rawQuery(checkTableStatus, new String[]{householdStatus, userId, projectId, siteId, villageId, hhId});
            if (cursor != null && cursor.moveToFirst()){
                while (!cursor.isAfterLast()){
                    HHMemberListingModel model = new HHMemberListingModel();
                    model.setUserId(userId);
                    model.setProjectId(projectId);
                    model.setStatus(cursor.getString(cursor.getColumnIndex("hh_status")));
                    model.setHhIndividualId(cursor.getString(cursor.getColumnIndex("hh_individual_id")));
                    model.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                    model.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                    model.setIsOffline(cursor.getString(cursor.getColumnIndex("is_offline")));
                    model.setIsEnabledContactForm(cursor.getInt(cursor.getColumnIndex("is_enabled_contact_form")));
                    model.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                    model.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                    model.setSeroStartDate(cursor.getString(cursor.getColumnIndex("hh_sero_start_date")));
                    model.setIsConsentCompleted(cursor.getString(cursor.getColumnIndex("is_consent_completed")));
                    model.setHeaderValue(cursor.getString(cursor.getColumnIndex("headerValue")));
                    model.setUserDefinedId(cursor.getString(cursor.getColumnIndex("hh_user_define_member_id")));
                    model.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_date")));
                    modelList.add(model);
                    cursor.moveToNext();
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        } finally{
            if (cursor != null){
                cursor.close();
            }
        }
        return modelList;
    }

    /**
     * Narrows getAllHHSeroListing to sero rows whose count_no equals currentRound and whose own
     * hh_status is '0'. Those two tests sit in an ON clause, and for an inner join that filters
     * the same as WHERE would. currentRound is first in the argument array because its ? comes
     * first in the SQL text. Example: with round "2", a member with sero rows for count_no 1 and
     * 2, where the count_no 2 row has status '0', is returned once.
     */
    public List<HHMemberListingModel> getRoundAllHHSeroListing(String projectId, String userId, String siteId, String villageId, String hhId, String householdStatus, String currentRound){
        List<HHMemberListingModel> modelList = new ArrayList<>();
        Cursor cursor = null;
        try{
            String checkTableStatus = "SELECT hh_user_define_member_id.*,hh_member_listing.* FROM hh_member_listing JOIN hh_sero_generate ON hh_member_listing.hh_id=hh_sero_generate.hh_id AND hh_member_listing.hh_individual_id=hh_sero_generate.hh_individual_id JOIN hh_user_define_member_id ON hh_member_listing.hh_id=hh_user_define_member_id.hh_id AND hh_member_listing.hh_individual_id=hh_user_define_member_id.hh_individual_id AND hh_sero_generate.count_no=? AND hh_sero_generate.hh_status='0' WHERE hh_member_listing.hh_status=? AND hh_member_listing.user_id=? AND hh_member_listing.project_id=? AND hh_member_listing.hh_site_id=? AND hh_member_listing.hh_village_id=? AND hh_member_listing.hh_id=? GROUP BY hh_member_listing.hh_individual_id";
            cursor = myDatabase.rawQuery(checkTableStatus, new String[]{currentRound, householdStatus, userId, projectId, siteId, villageId, hhId});
            if (cursor != null && cursor.moveToFirst()){
                while (!cursor.isAfterLast()){
                    HHMemberListingModel model = new HHMemberListingModel();
                    model.setUserId(userId);
                    model.setProjectId(projectId);
                    model.setStatus(cursor.getString(cursor.getColumnIndex("hh_status")));
                    model.setHhIndividualId(cursor.getString(cursor.getColumnIndex("hh_individual_id")));
                    model.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                    model.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                    model.setIsOffline(cursor.getString(cursor.getColumnIndex("is_offline")));
                    model.setIsEnabledContactForm(cursor.getInt(cursor.getColumnIndex("is_enabled_contact_form")));
                    model.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                    model.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                    model.setSeroStartDate(cursor.getString(cursor.getColumnIndex("hh_sero_start_date")));
                    model.setIsConsentCompleted(cursor.getString(cursor.getColumnIndex("is_consent_completed")));
                    model.setHeaderValue(cursor.getString(cursor.getColumnIndex("headerValue")));
                    model.setUserDefinedId(cursor.getString(cursor.getColumnIndex("hh_user_define_member_id")));
                    model.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_date")));
                    modelList.add(model);
                    cursor.moveToNext();
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        } finally{
            if (cursor != null){
                cursor.close();
            }
        }
        return modelList;
    }

    /**
     * Uses the same three-way status choice as getAllHHListing, but counts hh_member_listing rows
     * alone. There is no join and no GROUP BY, so a member with no hh_user_define_member_id row
     * still counts here, and duplicate rows count separately. Unlike getAllHHListing, it opens the
     * helper's database and closes it. Returns 0 on error.
     */
    public int getCount(String projectId, String userId, String siteId, String villageId, String hhId, String householdStatus) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getReadableDatabase();
        }

        Cursor cursor = null;

        int recCount = 0;

        try{

            if(!householdStatus.equalsIgnoreCase(AppConstant.HH_MEMBER_PENDING) && !householdStatus.equalsIgnoreCase(AppConstant.HH_MEMBER_INELIGIBLE)) {
                // This query lists hh_id before site and village, and its argument array follows
                // that order. The rawQuery branches below put hh_id after village, so each
                // argument array must follow its own selection string.
                cursor = myDatabase.query(
                        "hh_member_listing", null,
                        "user_id=? AND project_id=? AND hh_id=? AND hh_site_id=? AND hh_village_id=? " +
                                "AND hh_status=? ",
                        new String[]{userId, projectId, hhId, siteId, villageId, householdStatus},
                        null, null, null, null
                );
            } else {
                if(householdStatus.equalsIgnoreCase(AppConstant.HH_MEMBER_INELIGIBLE)) {
                    cursor = myDatabase.rawQuery("SELECT * FROM hh_member_listing WHERE user_id=? AND project_id=? " +
                            "AND hh_site_id=? AND hh_village_id=? AND hh_id=? AND (hh_status=1 " +
                            "OR hh_status=5 OR hh_status=3 OR hh_status=6)",
                            new String[]{userId, projectId, siteId, villageId, hhId});
                } else {

                    cursor = myDatabase.rawQuery("SELECT * FROM hh_member_listing WHERE user_id=? AND project_id=? " +
                            "AND hh_site_id=? AND hh_village_id=? AND hh_id=? AND (hh_status=0 OR hh_status=8 OR hh_status=4)",
                            new String[]{userId, projectId, siteId, villageId, hhId});
                }
            }
            if(cursor != null) {
                recCount = cursor.getCount();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if( cursor != null ) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDatabase.close();
            }
        }
        return recCount;
    }

    /**
     * Sets the status of one member and marks the row is_offline "1" so getAllMemberIsOffline
     * picks it up. Rows are matched by user, village, household and member but not by project or
     * site, so rows with the same ids under another project change as well. There is no try block,
     * so an exception from the update reaches the caller before the close below.
     */
    public void updateStatus(String userId, String villageId, String hhId, String hhIndividualId, String status){
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }

        ContentValues values = new ContentValues();
        values.put("hh_status", status);
        values.put("is_offline", "1");
        myDatabase.updateWithOnConflict("hh_member_listing", values
                , "user_id=? AND hh_village_id=? AND hh_id=? AND hh_individual_id=?"
                , new String[]{userId, villageId, hhId, hhIndividualId}, SQLiteDatabase.CONFLICT_REPLACE);
        if (dbHelper != null) {
            myDatabase.close();
        }
    }


    /**
     * Fetches the row with the given record_id, further limited to this user and household, so a
     * record_id from another household returns null. A value from getMaxRecordId can be passed as
     * recordId. Returns null when no row matches or an error is caught, so callers must check for
     * null.
     */
    public HHMemberListingModel getLastMember(String userId, int recordId, String hhId){
        if(dbHelper != null){
            myDatabase = dbHelper.getReadableDatabase();
        }

        Cursor cursor = null;
        HHMemberListingModel listingModel = null;
        try{
            cursor = myDatabase.rawQuery(
                    "SELECT * FROM hh_member_listing WHERE user_id=? AND hh_id=? AND record_id=?",
                    new String[]{userId, hhId, String.valueOf(recordId)}
            );

            if(cursor != null && cursor.moveToFirst()){
                listingModel = new HHMemberListingModel();
                listingModel.setUserId(userId);
                listingModel.setProjectId(cursor.getString(cursor.getColumnIndex("project_id")));
                listingModel.setStatus(cursor.getString(cursor.getColumnIndex("hh_status")));
                listingModel.setHhIndividualId(cursor.getString(cursor.getColumnIndex("hh_individual_id")));
                listingModel.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                listingModel.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                listingModel.setIsOffline(cursor.getString(cursor.getColumnIndex("is_offline")));
                listingModel.setIsEnabledContactForm(cursor.getInt(cursor.getColumnIndex("is_enabled_contact_form")));
                listingModel.setSeroStartDate(cursor.getString(cursor.getColumnIndex("hh_sero_start_date")));
                listingModel.setIsConsentCompleted(cursor.getString(cursor.getColumnIndex("is_consent_completed")));
                listingModel.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                listingModel.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                listingModel.setHeaderValue(cursor.getString(cursor.getColumnIndex("headerValue")));
                listingModel.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_date")));
            }

        }catch(Exception e){
            e.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
            if(dbHelper != null){
                myDatabase.close();
            }
        }

        return listingModel;
    }

    /**
     * Looks up one member by user, village, household and member id. There is no ORDER BY, so if
     * several rows match, the one taken by moveToFirst is not fixed. Returns null when none match.
     */
    public HHMemberListingModel getMemberDetails(String userId, String selectedVillage, String selectedHousehold, String selectedMember){

        if(dbHelper != null){
            myDatabase = dbHelper.getReadableDatabase();
        }

        HHMemberListingModel listingModel = null;
        Cursor cursor = null;

        try{

            cursor = myDatabase.query(
                    "hh_member_listing", null,
                    "user_id=? AND hh_village_id=? AND hh_id=? AND hh_individual_id=?",
                    new String[]{userId, selectedVillage, selectedHousehold, selectedMember},
                    null, null, null, null
            );

            if(cursor != null && cursor.moveToFirst()) {
                listingModel = new HHMemberListingModel();
                listingModel.setUserId(userId);
                listingModel.setProjectId(cursor.getString(cursor.getColumnIndex("project_id")));
                listingModel.setStatus(cursor.getString(cursor.getColumnIndex("hh_status")));
                listingModel.setHhIndividualId(cursor.getString(cursor.getColumnIndex("hh_individual_id")));
                listingModel.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                listingModel.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                listingModel.setIsOffline(cursor.getString(cursor.getColumnIndex("is_offline")));
                listingModel.setIsEnabledContactForm(cursor.getInt(cursor.getColumnIndex("is_enabled_contact_form")));
                listingModel.setSeroStartDate(cursor.getString(cursor.getColumnIndex("hh_sero_start_date")));
                listingModel.setIsConsentCompleted(cursor.getString(cursor.getColumnIndex("is_consent_completed")));
                listingModel.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                listingModel.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                listingModel.setHeaderValue(cursor.getString(cursor.getColumnIndex("headerValue")));
                listingModel.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_date")));
            }

        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
            if(dbHelper != null){
                myDatabase.close();
            }
        }

        return listingModel;
    }

    /**
     * Writes the int into the INTEGER column and marks the row is_offline "1". It uses the same
     * four-key match as updateStatus, but errors here are printed and swallowed instead of
     * reaching the caller.
     */
    public void updateContactFormStatus(String userId, String villageId, String householdId, String memberId, int isContactForm){
        if(dbHelper != null){
            myDatabase = dbHelper.getWritableDatabase();
        }
        try {
            ContentValues values = new ContentValues();
            values.put("is_enabled_contact_form", isContactForm);
            values.put("is_offline", "1");
            myDatabase.update("hh_member_listing",
                    values,
                    "user_id=? AND hh_village_id=? AND hh_id=? AND hh_individual_id=?",
                    new String[]{userId, villageId, householdId, memberId}
            );
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if(dbHelper != null){
                myDatabase.close();
            }
        }

    }

    /**
     * Matches on user, household and member only, with no village, unlike the other updates. The
     * int is stored as text in the VARCHAR column. A value of 1 becomes '1' and matches
     * getAllMemberIsOffline's filter, and 0 takes the row out of it.
     */
    public void updateIsOffline(String userId, String householdId, String memberId, int isOffline){
        if(dbHelper != null){
            myDatabase = dbHelper.getReadableDatabase();
        }

        try {

            ContentValues values = new ContentValues();
            values.put("is_offline", isOffline);

            myDatabase.updateWithOnConflict("hh_member_listing",
                    values,
                    "user_id=? AND hh_id=? AND hh_individual_id=?",
                    new String[]{userId, householdId, memberId},
                    SQLiteDatabase.CONFLICT_REPLACE);

        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if(dbHelper != null){
                myDatabase.close();
            }
        }
    }

    /*
     * Returns true if exactly one member of the household
     * has not completed the consent yet, else false
     */

    public boolean isLastMember(String userId, String householdId){
        if(dbHelper != null){
            myDatabase = dbHelper.getReadableDatabase();
        }

        boolean isLastMember = false;
        Cursor cursor = null;

        try{

            cursor = myDatabase.query(
                    "hh_member_listing", null,
                    "user_id=? AND is_consent_completed=? AND hh_id=? ",
                    new String[]{userId, "0", householdId},
                    null, null, null, null
            );

            // Counts rows, not distinct members, and ignores status. Example: four rows with
            // consent '1' and one with '0' gives a count of 1, so the result is true. No '0' rows,
            // or two '0' rows, even for the same member, give false. A null is_consent_completed
            // never equals '0' and is not counted.
            if( cursor != null && cursor.getCount() == 1 ){
                isLastMember = true;
            }

        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
            if(dbHelper != null){
                myDatabase.close();
            }
        }

        return isLastMember;
    }

    /**
     * Returns the household's members whose consent is '1' and whose status is '0'. GROUP BY
     * hh_individual_id gives one entry per member even if rows repeat. The list is empty on no
     * match or error.
     */
    public List<HHMemberListingModel> getMembersCompletedConsent(String userId, String projectId, String selectedVillage, String selectedHousehold){
        if(dbHelper != null){
            myDatabase = dbHelper.getReadableDatabase();
        }

        Cursor cursor = null;
        List<HHMemberListingModel> listingModel = new ArrayList<>();
        try{
            cursor = myDatabase.rawQuery("SELECT * FROM hh_member_listing WHERE user_id=? AND project_id=? AND hh_village_id=? AND hh_id=? AND is_consent_completed='1' AND hh_status='0' GROUP BY hh_individual_id",
                    new String[]{userId, projectId, selectedVillage, selectedHousehold});
            if (cursor.getCount() > 0){
                if (cursor != null && cursor.moveToFirst()){
                    while (!cursor.isAfterLast()){
                        HHMemberListingModel model = new HHMemberListingModel();
                        model.setUserId(userId);
                        model.setProjectId(projectId);
                        model.setStatus(cursor.getString(cursor.getColumnIndex("hh_status")));
                        model.setHhIndividualId(cursor.getString(cursor.getColumnIndex("hh_individual_id")));
                        model.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                        model.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                        model.setIsOffline(cursor.getString(cursor.getColumnIndex("is_offline")));
                        model.setIsEnabledContactForm(cursor.getInt(cursor.getColumnIndex("is_enabled_contact_form")));
                        model.setSeroStartDate(cursor.getString(cursor.getColumnIndex("hh_sero_start_date")));
                        model.setIsConsentCompleted(cursor.getString(cursor.getColumnIndex("is_consent_completed")));
                        model.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                        model.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                        model.setHeaderValue(cursor.getString(cursor.getColumnIndex("headerValue")));
                        model.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_date")));

                        listingModel.add(model);
                        cursor.moveToNext();
                    }
                }
            }

        }catch(Exception e){
            e.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
            if(dbHelper != null){
                myDatabase.close();
            }
        }

        return listingModel;
    }

    /**
     * GROUP BY makes the cursor hold one row per individual, so getCount returns the number of
     * members, not rows. A null hh_status makes every != test null rather than true, so such rows
     * are left out. Example: three consented members with statuses '0', '2' and '5' give 2.
     */
    public int getTotalCompletedConsent(String userId, String projectId, String selectedVillage, String selectedHousehold){
        if(dbHelper != null){
            myDatabase = dbHelper.getReadableDatabase();
        }

        Cursor cursor = null;
        int totalRecord = 0;
        try{
            cursor = myDatabase.rawQuery("SELECT * FROM hh_member_listing WHERE user_id=? AND project_id=? AND hh_village_id=? AND hh_id=? AND is_consent_completed='1' AND hh_status!='5' AND hh_status!='1' AND hh_status!='6' GROUP BY hh_individual_id",
                    new String[]{userId, projectId, selectedVillage, selectedHousehold});
            if(cursor != null){
                totalRecord = cursor.getCount();
            }
        }catch(Exception e){
            e.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
            if(dbHelper != null){
                myDatabase.close();
            }
        }

        return totalRecord;
    }

    /**
     * Renames the household id on every row of this user, project and village that holds oldHHId.
     * uid is left unchanged here; updateHHIDINUID rewrites it.
     */
    public void updateHHID(String newHHId, String oldHHId, String userId, String projectId, String villageId){
        if(dbHelper != null){
            myDatabase = dbHelper.getWritableDatabase();
        }
        try {

            ContentValues values = new ContentValues();
            values.put("hh_id", newHHId);
            myDatabase.update("hh_member_listing",
                    values,
                    "user_id=? AND project_id=? AND hh_village_id=? AND hh_id=?",
                    new String[]{userId, projectId, villageId, oldHHId}
            );
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if(dbHelper != null){
                myDatabase.close();
            }
        }

    }

    /**
     * Finds rows by the hh_id passed as oldHHId. If the household is also renamed with updateHHID,
     * this call must run first, while the rows still carry that id, or be given the new id
     * instead.
     */
    public void updateIndividualID(String oldIndividualId, String newIndividualId, String userId, String oldHHId){
        if(dbHelper != null){
            myDatabase = dbHelper.getWritableDatabase();
        }
        try {
            ContentValues values = new ContentValues();
            values.put("hh_individual_id", newIndividualId);
            myDatabase.update("hh_member_listing",
                    values,
                    "user_id=? AND hh_id=? AND hh_individual_id=?",
                    new String[]{userId, oldHHId, oldIndividualId}
            );
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if(dbHelper != null){
                myDatabase.close();
            }
        }

    }

    /**
     * The WHERE clause filters on hh_id = newHHId, so only rows whose hh_id has already changed
     * are touched; updateHHID must run first. REPLACE swaps every occurrence of oldHHId inside
     * uid, not only a prefix. Example: uid "H7-H7" with old "H7" and new "H9" becomes "H9-H9".
     */
    public void updateHHIDINUID(String oldHHId, String newHHId, String userId){
        if(dbHelper != null){
            myDatabase = dbHelper.getWritableDatabase();
        }
        try{
            String updateQuery = "UPDATE hh_member_listing SET uid = REPLACE (uid,?,?) WHERE user_id=? AND hh_id=?";
            myDatabase.execSQL(
                    updateQuery,
                    new Object[]{oldHHId, newHHId, userId, newHHId}
            );
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if(dbHelper != null){
                myDatabase.close();
            }
        }


    }

    /**
     * True when any row of this household has consent '1', whatever its status or project. Returns
     * false on error as well.
     */
    public boolean isAnyTakenConsent(String userId, String selectedVillage, String hhId){
        if(dbHelper != null){
            myDatabase = dbHelper.getReadableDatabase();
        }

        boolean isAnyConsent = false;
        Cursor cursor = null;

        try{

            cursor = myDatabase.query(
                    "hh_member_listing", null,
                    "user_id=? AND hh_village_id=? AND is_consent_completed=? AND hh_id=?",
                    new String[]{userId, selectedVillage, "1", hhId},
                    null, null, null, null
            );

            if( cursor != null && cursor.getCount() > 0 ){
                isAnyConsent = true;
            }

        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
            if(dbHelper != null){
                myDatabase.close();
            }
        }

        return isAnyConsent;
    }

    /**
     * The status is written as given. isLastMember, isAnyTakenConsent and the other consent
     * queries test only '0' and '1', so any other value is matched by none of them.
     */
    public void updateConsentStatus(String userId, String selectedVillage, String selectedHousehold, String selectedMember, String status){

        if(dbHelper != null){
            myDatabase = dbHelper.getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        values.put("is_consent_completed", status);
        values.put("is_offline", "1");
        // is_offline "1" marks the row for
        // getAllMemberIsOffline. This update is not wrapped in try, so an SQL error reaches the
        // caller.
        myDatabase.updateWithOnConflict("hh_member_listing", values
                , "user_id=? AND hh_village_id=? AND hh_id=? AND hh_individual_id=?"
                , new String[]{userId, selectedVillage, selectedHousehold, selectedMember}, SQLiteDatabase.CONFLICT_REPLACE);
        if (dbHelper != null) {
            myDatabase.close();
        }
    }

    /**
     * Returns the household's members with status '0', whatever their consent, one entry per
     * individual because of GROUP BY.
     */
    public List<HHMemberListingModel> getLiveMembers(String userId, String projectId, String selectedVillage, String selectedHousehold){
        if(dbHelper != null){
            myDatabase = dbHelper.getReadableDatabase();
        }

        Cursor cursor = null;
        List<HHMemberListingModel> listingModel = new ArrayList<>();
        try{
            cursor = myDatabase.rawQuery("SELECT * FROM hh_member_listing WHERE user_id=? AND project_id=? AND hh_village_id=? AND hh_id=? AND hh_status='0' GROUP BY hh_individual_id",
                    new String[]{userId, projectId, selectedVillage, selectedHousehold});
            if (cursor.getCount() > 0){
                if (cursor != null && cursor.moveToFirst()){
                    while (!cursor.isAfterLast()){
                        HHMemberListingModel model = new HHMemberListingModel();
                        model.setUserId(userId);
                        model.setProjectId(projectId);
                        model.setStatus(cursor.getString(cursor.getColumnIndex("hh_status")));
                        model.setHhIndividualId(cursor.getString(cursor.getColumnIndex("hh_individual_id")));
                        model.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                        model.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                        model.setIsOffline(cursor.getString(cursor.getColumnIndex("is_offline")));
                        model.setIsEnabledContactForm(cursor.getInt(cursor.getColumnIndex("is_enabled_contact_form")));
                        model.setSeroStartDate(cursor.getString(cursor.getColumnIndex("hh_sero_start_date")));
                        model.setIsConsentCompleted(cursor.getString(cursor.getColumnIndex("is_consent_completed")));
                        model.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                        model.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                        model.setHeaderValue(cursor.getString(cursor.getColumnIndex("headerValue")));
                        model.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_date")));

                        listingModel.add(model);
                        cursor.moveToNext();
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
            if(dbHelper != null){
                myDatabase.close();
            }
        }

        return listingModel;
    }

    /**
     * Same shape as getLiveMembers, but selects status '2'.
     */
    public List<HHMemberListingModel> getRefusalMembers(String userId, String projectId, String selectedVillage, String selectedHousehold){
        if(dbHelper != null){
            myDatabase = dbHelper.getReadableDatabase();
        }

        Cursor cursor = null;
        List<HHMemberListingModel> listingModel = new ArrayList<>();
        try{
            cursor = myDatabase.rawQuery("SELECT * FROM hh_member_listing WHERE user_id=? AND project_id=? AND hh_village_id=? AND hh_id=? AND hh_status='2' GROUP BY hh_individual_id",
                    new String[]{userId, projectId, selectedVillage, selectedHousehold});
            if (cursor.getCount() > 0){
                if (cursor != null && cursor.moveToFirst()){
                    while (!cursor.isAfterLast()){
                        HHMemberListingModel model = new HHMemberListingModel();
                        model.setUserId(userId);
                        model.setProjectId(projectId);
                        model.setStatus(cursor.getString(cursor.getColumnIndex("hh_status")));
                        model.setHhIndividualId(cursor.getString(cursor.getColumnIndex("hh_individual_id")));
                        model.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                        model.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                        model.setIsOffline(cursor.getString(cursor.getColumnIndex("is_offline")));
                        model.setIsEnabledContactForm(cursor.getInt(cursor.getColumnIndex("is_enabled_contact_form")));
                        model.setSeroStartDate(cursor.getString(cursor.getColumnIndex("hh_sero_start_date")));
                        model.setIsConsentCompleted(cursor.getString(cursor.getColumnIndex("is_consent_completed")));
                        model.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                        model.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                        model.setHeaderValue(cursor.getString(cursor.getColumnIndex("headerValue")));
                        model.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_date")));

                        listingModel.add(model);
                        cursor.moveToNext();
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
            if(dbHelper != null){
                myDatabase.close();
            }
        }

        return listingModel;
    }

    /**
     * True when some row either has consent '0' and a status other than 1, 6 or 5, or has status
     * '4' whatever its consent. Examples: consent '1' with status '4' gives true; consent '0' with
     * status '5' alone gives false. A null consent matches only through the status '4' test.
     */
    public boolean isPendingAnyConsent(String userId, String selectedSite, String selectedVillage, String selectedHousehold){
        if(dbHelper != null){
            myDatabase = dbHelper.getReadableDatabase();
        }

        boolean isAnyConsent = false;
        Cursor cursor = null;

        try{
            cursor = myDatabase.rawQuery("SELECT * FROM hh_member_listing WHERE user_id=? AND hh_site_id=? AND hh_village_id=? AND hh_id=? AND ((is_consent_completed='0' AND hh_status!='1' AND hh_status!='6' AND hh_status!='5') OR hh_status='4')",
                    new String[]{userId, selectedSite, selectedVillage, selectedHousehold});

            if( cursor != null && cursor.getCount() > 0 ){
                isAnyConsent = true;
            }

        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
            if(dbHelper != null){
                myDatabase.close();
            }
        }

        return isAnyConsent;
    }

    /**
     * created_date is compared as exact text, so the argument must have the same format as the
     * stored value. For example, a value with a time part never matches one stored without it. The
     * status is fixed to AppConstant.HH_MEMBER_REVISIT and bound as a string.
     */
    public boolean isPendingAnyConsentByDate(String userId, String selectedSite, String selectedVillage, String selectedHousehold, String createdDate){
        if(dbHelper != null){
            myDatabase = dbHelper.getReadableDatabase();
        }

        boolean isAnyConsent = false;
        Cursor cursor = null;

        try{
            cursor = myDatabase.query(
                    "hh_member_listing",
                    null,
                    "user_id=? AND hh_site_id=? AND hh_village_id=? AND hh_id=? AND hh_status=? AND created_date=?",
                    new String[]{userId, selectedSite, selectedVillage, selectedHousehold, AppConstant.HH_MEMBER_REVISIT, createdDate},
                    null,
                    null,
                    null,
                    null
            );

            if( cursor != null && cursor.getCount() > 0 ){
                isAnyConsent = true;
            }

        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
            if(dbHelper != null){
                myDatabase.close();
            }
        }

        return isAnyConsent;
    }

    /**
     * The bound "1" is compared with an INTEGER column. SQLite applies numeric affinity to the
     * parameter, so '1' matches a stored 1. The cursor is closed inside the try, and the database
     * is closed in finally.
     */
    public boolean isEnableContactForm(String userId, String selectedVillage, String selectedHousehold, String selectedMember){
        if(dbHelper != null){
            myDatabase = dbHelper.getReadableDatabase();
        }

        boolean isEnableContactForm = false;

        try{

            Cursor listingCursor = myDatabase.query(
                    "hh_member_listing",
                    null,
                    "user_id=? AND hh_village_id=? AND hh_individual_id=? AND hh_id=? AND is_enabled_contact_form=?",
                    new String[]{userId, selectedVillage, selectedMember, selectedHousehold, "1"},
                    null,
                    null,
                    null,
                    null
            );

            if(listingCursor != null && listingCursor.getCount() > 0){
                isEnableContactForm = true;
            }
            if(listingCursor != null){
                listingCursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(dbHelper != null){
                myDatabase.close();
            }
        }

        return isEnableContactForm;
    }

    /**
     * Runs one query per id, in list order. An id with no status '0' row adds nothing, and an id
     * listed twice adds the member twice. Each cursor is closed in finally before the next id, and
     * an error on one id is printed while the loop continues. An empty idList returns an empty
     * list without any query.
     */
    public List<HHMemberListingModel> getPendingMembersByIds(String userId, String projectId, List<String> idList, String selectedHousehold){
        if(dbHelper != null){
            myDatabase = dbHelper.getReadableDatabase();
        }

        Cursor cursor = null;
        List<HHMemberListingModel> listingModel = new ArrayList<>();
        for (int iCount = 0; iCount < idList.size(); iCount++) {

            try {

                String qry = "SELECT * FROM hh_member_listing WHERE user_id=? AND project_id=? AND hh_id=? AND hh_individual_id=? AND hh_status='0' GROUP BY hh_individual_id";
                cursor = myDatabase.rawQuery(qry, new String[]{userId, projectId, selectedHousehold, idList.get(iCount)});

                if (cursor.getCount() > 0){
                    if (cursor != null && cursor.moveToFirst()){
                        while (!cursor.isAfterLast()){
                            HHMemberListingModel model = new HHMemberListingModel();
                            model.setUserId(userId);
                            model.setProjectId(projectId);
                            model.setStatus(cursor.getString(cursor.getColumnIndex("hh_status")));
                            model.setHhIndividualId(cursor.getString(cursor.getColumnIndex("hh_individual_id")));
                            model.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                            model.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                            model.setIsOffline(cursor.getString(cursor.getColumnIndex("is_offline")));
                            model.setIsEnabledContactForm(cursor.getInt(cursor.getColumnIndex("is_enabled_contact_form")));
                            model.setSeroStartDate(cursor.getString(cursor.getColumnIndex("hh_sero_start_date")));
                            model.setIsConsentCompleted(cursor.getString(cursor.getColumnIndex("is_consent_completed")));
                            model.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                            model.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                            model.setHeaderValue(cursor.getString(cursor.getColumnIndex("headerValue")));
                            model.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_date")));

                            listingModel.add(model);
                            cursor.moveToNext();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (dbHelper != null) {
            myDatabase.close();
        }

        return listingModel;
    }

    /**
     * Stores the text exactly as given; getSeroStartDate reads it back. Also marks the row
     * is_offline "1" for getAllMemberIsOffline.
     */
    public void updateSeroStartDate(String userId, String selectedVillage, String selectedHousehold, String selectedMember, String seroStartDate){
        if (dbHelper != null){
            myDatabase = dbHelper.getWritableDatabase();
        }
        try {
            ContentValues values = new ContentValues();
            values.put("hh_sero_start_date", seroStartDate);
            values.put("is_offline", "1");
            myDatabase.update("hh_member_listing",
                    values,
                    "user_id=? AND hh_village_id=? AND hh_id=? AND hh_individual_id=?",
                    new String[]{userId, selectedVillage, selectedHousehold, selectedMember}
            );
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if(dbHelper != null){
                myDatabase.close();
            }
        }
    }

    /**
     * Reads the first matching row. The result is "" when no row matches, when the column is null,
     * or when an error is caught.
     */
    public String getSeroStartDate(String userId, String selectedVillage, String selectedHousehold, String selectedMember){
        if (dbHelper != null) {
            myDatabase = dbHelper.getReadableDatabase();
        }
        String seroStartDate = "";
        Cursor cursor = null;
        try{
            cursor = myDatabase.query(
                    "hh_member_listing", null,
                    "user_id=? AND hh_village_id=? AND hh_id=? AND hh_individual_id=?",
                    new String[]{userId, selectedVillage, selectedHousehold, selectedMember},
                    null, null, null, null
            );
            if(cursor != null && cursor.moveToFirst()) {
                seroStartDate = cursor.getString(cursor.getColumnIndex("hh_sero_start_date"));

            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDatabase.close();
            }
        }
        // A null column value becomes "", so callers only need to test for an empty string.
        if(seroStartDate == null || seroStartDate.equalsIgnoreCase("")){
            seroStartDate = "";
        }
        return seroStartDate;
    }

    /**
     * The subquery takes MAX over the whole table with no filter. On an empty table MAX returns
     * NULL, IN (NULL) matches no row, the cursor is empty and 0 is returned. CAST to INT leaves
     * INTEGER PRIMARY KEY values unchanged.
     */
    public int getMaxRecordId(String memberId, String projectId){
        int maxHhId = 0;
        if (dbHelper != null){
            myDatabase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        try{
            cursor = myDatabase.rawQuery("SELECT record_id FROM hh_member_listing WHERE record_id IN (SELECT MAX(CAST(record_id AS INT)) AS record_id FROM hh_member_listing)",null);
            if (cursor != null && cursor.moveToFirst()) {
                maxHhId = cursor.getInt(cursor.getColumnIndex("record_id"));
            }
        }catch(Exception e){
            e.printStackTrace();
        } finally {
            if (cursor != null){
                cursor.close();
            }
            if (dbHelper != null) {
                myDatabase.close();
            }
        }
        return maxHhId;
    }

    /**
     * Turns a comma-separated id list into bound parameters and returns the distinct hh_id values
     * of matching status '0' rows, joined by commas. Example: "'A1', \"B2\",,C3" gives values A1,
     * B2 and C3, placeholders "?,?,?" and args [userId, projectId, A1, B2, C3]. The empty entry
     * between the commas is skipped. Returns "" when nothing matches or an error is caught.
     */
    public String getHIDs(String userId, String projectId, String idList){
        String hIds = "";
        if (dbHelper != null){
            myDatabase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        try{

            List<String> args = new ArrayList<>();
            args.add(userId);
            args.add(projectId);
            StringBuilder placeholders = new StringBuilder();
            // The split happens before unquoting, so a comma inside quotes still splits. "'a,b'"
            // yields "'a" and "b'", and each keeps its quote because neither piece is quoted at
            // both ends.
            for (String id : idList.split(",")) {
                String value = unquoteId(id);
                if (value.isEmpty()) {
                    continue;
                }
                if (placeholders.length() > 0) {
                    placeholders.append(",");
                }
                placeholders.append("?");
                args.add(value);
            }

            // placeholders holds only ? marks, and the values travel in args, so no id text is
            // placed in the SQL. If every entry was empty, the clause becomes IN (), which SQLite
            // accepts and which matches nothing, so "" is returned.
            String qry = "SELECT * FROM hh_member_listing WHERE user_id=? AND project_id=? AND hh_status='0' AND hh_individual_id IN (" + placeholders + ") GROUP BY hh_id";
            cursor = myDatabase.rawQuery(qry, args.toArray(new String[0]));

            if (cursor.getCount()>0) {
                if (cursor != null && cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {

                        // The first hh_id starts the string and later ones are appended after a
                        // comma. Groups H1 and H2 give "H1,H2". GROUP BY hh_id ensures each
                        // household appears once.
                        if (hIds.equalsIgnoreCase("")) {
                            hIds = cursor.getString(cursor.getColumnIndex("hh_id"));
                        } else {
                            hIds = hIds + "," + cursor.getString(cursor.getColumnIndex("hh_id"));
                        }

                        cursor.moveToNext();
                    }
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        } finally {
            if (cursor != null){
                cursor.close();
            }
            if (dbHelper != null) {
                myDatabase.close();
            }
        }
        return hIds;
    }

    /**
     * Trims the value, then removes one pair of matching outer quotes and collapses doubled inner
     * quotes of the same kind. Examples: " 'ab''c' " becomes "ab'c", "\"x\"" becomes "x", and
     * "'x\"" stays unchanged because its ends differ. A lone quote character is under two
     * characters long and is returned as is.
     */
    private static String unquoteId(String id) {
        String value = id.trim();
        if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
            value = value.substring(1, value.length() - 1).replace("''", "'");
        } else if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            value = value.substring(1, value.length() - 1).replace("\"\"", "\"");
        }
        return value;
    }
}
