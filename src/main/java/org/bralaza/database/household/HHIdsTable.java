/*
 * Stores household id records in the SQLite table hh_ids, holding for each user the site, village,
 * household id, case id, combined id, creation time and role. Built from a Context, each method
 * opens a database from DbHelper and closes it afterwards. Built from an open SQLiteDatabase, the
 * methods use that database and leave it open. The table declares no key, so each insert adds a
 * row and lookups take whichever matching row the cursor yields first, or last in getLastCaseId.
 * Nothing found or a caught error gives null, an empty list or an empty string, depending on the
 * method.
 */
package org.bralaza.database.household;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.database.DbHelper;
import org.bralaza.model.household.HHListingModel;

public class HHIdsTable {

    /**
     * Holds the caller's database, or the one opened from dbHelper at the start of the latest
     * call.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Set only by the Context constructor; while null, the methods neither open nor close a
     * database.
     */
    private DbHelper dbHelper;

    /**
     * No column is PRIMARY KEY or UNIQUE, so several rows may share the same user_id and hh_id.
     */
    private final static String CREATE_TBL_HH_IDS = "CREATE TABLE IF NOT EXISTS hh_ids ( user_id VARCHAR ,hh_site_id VARCHAR ,hh_village_id VARCHAR ," +
            "hh_id VARCHAR ,case_id VARCHAR , combinational_id VARCHAR,created_on VARCHAR , role_id VARCHAR)";


    public static void onCreate(SQLiteDatabase database){
        database.execSQL(CREATE_TBL_HH_IDS);
    }

    /**
     * Gets the shared helper; the database itself is opened later, per call.
     */
    public HHIdsTable(Context context){

        this.dbHelper = DbHelper.getInstanceDC(context);
    }

    /**
     * For use with an already open database; ownership and closing stay with the caller.
     */
    public HHIdsTable(SQLiteDatabase database){

        this.myDataBase = database;
    }


    /**
     * Writes one record inside a non-exclusive transaction, then ends the transaction and closes a
     * helper-opened database.
     */
    public void insertToTable(HHListingModel.HHIds hhIds){

        if(dbHelper != null) myDataBase = dbHelper.getWritableDatabase();

        myDataBase.beginTransactionNonExclusive();
        try {

            // Because hh_ids has no key, the replace mode below never meets a conflict, so storing
            // the same household twice yields two rows.
            ContentValues initialValues = new ContentValues();
            initialValues.put("user_id", hhIds.getUserId());
            initialValues.put("role_id", hhIds.getRoleId());
            initialValues.put("hh_site_id", hhIds.getSiteId());
            initialValues.put("hh_village_id", hhIds.getVillageId());
            initialValues.put("hh_id", hhIds.getHhId());
            initialValues.put("case_id", hhIds.getCaseId());
            initialValues.put("combinational_id",hhIds.getCombinationId());
            initialValues.put("created_on",hhIds.getCreatedOn());
            //using upsert functionality.
            myDataBase.insertWithOnConflict("hh_ids", null, initialValues,
                    SQLiteDatabase.CONFLICT_REPLACE);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // setTransactionSuccessful sits in the finally block, so endTransaction commits rather
            // than rolls back on every path.
            myDataBase.setTransactionSuccessful();
            myDataBase.endTransaction();
            if(dbHelper != null) myDataBase.close();
        }
    }

    /**
     * Returns the first row for this user and household, or null when none matches or an error is
     * caught; it opens the writable database although it only reads.
     */
    public HHListingModel.HHIds getSingleDetails(String userId,String hhId){

        if(dbHelper != null) myDataBase = dbHelper.getWritableDatabase();

        Cursor cursorObj = null;
        HHListingModel.HHIds hhIds = null;
        try{

            cursorObj = myDataBase.query("hh_ids", null, "user_id=? AND hh_id=?", new String[]{userId,hhId}, null, null, null,null);

            // moveToFirst alone already fails on an empty cursor; the count check just makes that
            // case explicit.
            if(cursorObj!=null && cursorObj.getCount()>0 && cursorObj.moveToFirst()){
                hhIds = new HHListingModel.HHIds();
                hhIds.setUserId(cursorObj.getString(cursorObj.getColumnIndex("user_id")));
                hhIds.setRoleId(cursorObj.getString(cursorObj.getColumnIndex("role_id")));
                hhIds.setVillageId(cursorObj.getString(cursorObj.getColumnIndex("hh_village_id")));
                hhIds.setSiteId(cursorObj.getString(cursorObj.getColumnIndex("hh_site_id")));
                hhIds.setHhId(cursorObj.getString(cursorObj.getColumnIndex("hh_id")));
                hhIds.setCaseId(cursorObj.getString(cursorObj.getColumnIndex("case_id")));
                hhIds.setCombinationId(cursorObj.getString(cursorObj.getColumnIndex("combinational_id")));
                hhIds.setCreatedOn(cursorObj.getString(cursorObj.getColumnIndex("created_on")));
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        finally {

            // The cursor is closed before the database that produced it.
            if(cursorObj!=null){
                cursorObj.close();
            }

            if(dbHelper != null) myDataBase.close();
        }

        return hhIds;
    }

    /**
     * Opens the helper's database when built from a Context. Returns an empty list when no row
     * matches.
     */
    public List<HHListingModel.HHIds> getAllDetails(String userId){
        List<HHListingModel.HHIds> listHhIds = new ArrayList<>();
        if(dbHelper != null) myDataBase = dbHelper.getWritableDatabase();
        Cursor dataCursor = null;

        try {
            //Query to the database
            dataCursor = myDataBase.query("hh_ids", null, "user_id=?", new String[]{userId},
                    null,null, null, null);
            if (dataCursor != null && dataCursor.getCount() > 0 && dataCursor.moveToFirst()) {
                // Rows read before a failing row stay in the list, so a caught error can return a
                // partial result rather than an empty one.
                for (; !dataCursor.isAfterLast(); dataCursor.moveToNext()) {

                    HHListingModel.HHIds ids = new HHListingModel.HHIds();
                    ids.setUserId(dataCursor.getString(dataCursor.getColumnIndex("user_id")));
                    ids.setRoleId(dataCursor.getString(dataCursor.getColumnIndex("role_id")));
                    ids.setVillageId(dataCursor.getString(dataCursor.getColumnIndex("hh_village_id")));
                    ids.setSiteId(dataCursor.getString(dataCursor.getColumnIndex("hh_site_id")));
                    ids.setHhId(dataCursor.getString(dataCursor.getColumnIndex("hh_id")));
                    ids.setCaseId(dataCursor.getString(dataCursor.getColumnIndex("case_id")));
                    ids.setCombinationId(dataCursor.getString(dataCursor.getColumnIndex("combinational_id")));
                    ids.setCreatedOn(dataCursor.getString(dataCursor.getColumnIndex("created_on")));

                    listHhIds.add(ids);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {

            if(dataCursor!=null){
                dataCursor.close();
            }

            if(dbHelper != null) myDataBase.close();
        }
        return listHhIds;

    }

    /**
     * Like the two-argument lookup, but hh_village_id must match too, so the same hh_id in another
     * village is not returned.
     */
    public HHListingModel.HHIds getSingleDetails(String userId,String hhId,String villageId) {

        if (dbHelper != null) myDataBase = dbHelper.getWritableDatabase();

        Cursor cursorObj = null;
        HHListingModel.HHIds hhIds = null;
        try {

            cursorObj = myDataBase.query("hh_ids", null, "user_id=? AND hh_village_id=? AND hh_id=?", new String[]{userId, villageId,hhId}, null, null, null, null);

            if (cursorObj != null && cursorObj.getCount() > 0 && cursorObj.moveToFirst()) {
                hhIds = new HHListingModel.HHIds();
                hhIds.setUserId(cursorObj.getString(cursorObj.getColumnIndex("user_id")));
                hhIds.setRoleId(cursorObj.getString(cursorObj.getColumnIndex("role_id")));
                hhIds.setVillageId(cursorObj.getString(cursorObj.getColumnIndex("hh_village_id")));
                hhIds.setSiteId(cursorObj.getString(cursorObj.getColumnIndex("hh_site_id")));
                hhIds.setHhId(cursorObj.getString(cursorObj.getColumnIndex("hh_id")));
                hhIds.setCaseId(cursorObj.getString(cursorObj.getColumnIndex("case_id")));
                hhIds.setCombinationId(cursorObj.getString(cursorObj.getColumnIndex("combinational_id")));
                hhIds.setCreatedOn(cursorObj.getString(cursorObj.getColumnIndex("created_on")));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (cursorObj != null) {
                cursorObj.close();
            }

            if (dbHelper != null) myDataBase.close();
        }

        return hhIds;
    }

    /**
     * Never opens or closes a database through dbHelper; it queries whatever myDataBase holds, as
     * given by the SQLiteDatabase constructor or left from an earlier call.
     */
    public String getLastCaseId(String userId,String villageId){
        Cursor dataCursor = null;
        String caseId="";

        try {
            //Query to the database
            dataCursor = myDataBase.query("hh_ids", null, "user_id=? AND hh_village_id=?",
                    new String[]{userId,villageId}, null,null, null, null);
            // With no ORDER BY, the last row is simply the last one the cursor yields; an empty
            // string comes back when nothing matches or an error is caught.
            if (dataCursor != null && dataCursor.getCount() > 0 ) {
                if(dataCursor.moveToLast()) {
                    caseId = dataCursor.getString(dataCursor.getColumnIndex("case_id"));
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(dataCursor!=null){
                dataCursor.close();
            }
        }
        return caseId;

    }

    /**
     * Matches on hh_id alone across all users and villages, and returns the combinational_id of
     * the first match or an empty string.
     */
    public String getCombinationalId(String hhId) {
        if (dbHelper != null) myDataBase = dbHelper.getWritableDatabase();

        String combinationalId = "";
        Cursor cursorObj = null;

        try {
            cursorObj = myDataBase.query("hh_ids", null, "hh_id=?", new String[]{hhId}, null, null, null, null);

            if (cursorObj != null && cursorObj.getCount() > 0 && cursorObj.moveToFirst()) {
                combinationalId = cursorObj.getString(cursorObj.getColumnIndex("combinational_id"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (cursorObj != null) {
                cursorObj.close();
            }

            if (dbHelper != null) myDataBase.close();
        }

        return combinationalId;
    }


    /**
     * Renames every row of this user that carries the old id; hh_home_visit rows are not touched.
     */
    public void updateHHId(String oldHHId,String newHHId,String userId){
        if (dbHelper != null) myDataBase = dbHelper.getWritableDatabase();
        ContentValues initialValues = new ContentValues();
        initialValues.put("hh_id",newHHId);
        // Without a try block, a failing update throws straight to the caller.
        myDataBase.update("hh_ids",initialValues,"user_id=? AND hh_id=? ",new String[]{userId,oldHHId});
        if (dbHelper != null) myDataBase.close();
    }

}
