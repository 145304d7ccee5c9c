/*
 * Stores household home-visit records in the SQLite table hh_home_visit, which holds one row per
 * hh_id because that column is the primary key. The class is built either from a Context or from
 * an already open SQLiteDatabase. When built from a Context, every method opens a database from
 * the shared DbHelper and closes it in its finally block. When built from an open SQLiteDatabase,
 * the methods use it and leave it open. insertToTable, insertMemberData and updateStatus write
 * rows, getAllData reads them, and deleteAll removes one village's rows, each catching and
 * printing what its try block throws.
 */
package org.bralaza.database.household;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.database.DbHelper;
import org.bralaza.model.household.HHHomeVisitModel;

public class HHHomeVisitTable {

    private Context mContext;
    /**
     * Holds either the caller's database or the one opened from dbHelper; each method reassigns it
     * before use.
     */
    private SQLiteDatabase myDatabase;
    /**
     * Non-null only when built from a Context, and its presence alone decides whether a method
     * opens and closes its own database.
     */
    private DbHelper dbHelper;

    /**
     * Making hh_id the primary key is what lets the replace-on-conflict inserts below act as
     * upserts; dates and ids are all stored as text.
     */
    private final static String CREATE_TABLE_HOUSEHOLD_LISTING = "CREATE  TABLE IF NOT EXISTS hh_home_visit ( hh_id VARCHAR PRIMARY KEY NOT NULL ,uid VARCHAR ,user_id VARCHAR ,project_id VARCHAR , hh_site_id VARCHAR ," +
            "hh_village_id VARCHAR , hh_status VARCHAR ,created_date VARCHAR ,headerValue VARCHAR)";

    /**
     * The IF NOT EXISTS clause makes a second call on a database that already has the table change
     * nothing.
     */
    public static void onCreate(SQLiteDatabase myDataBase){

        myDataBase.execSQL(CREATE_TABLE_HOUSEHOLD_LISTING);
    }

    public HHHomeVisitTable(Context mContext){

        this.mContext = mContext;
        this.dbHelper = DbHelper.getInstanceDC(mContext);
 }

    /**
     * Leaves dbHelper null, so no method opens another database or closes this one; the caller
     * keeps ownership.
     */
    public HHHomeVisitTable(SQLiteDatabase myDatabase) {
        this.myDatabase = myDatabase;
    }

    /**
     * Each model becomes one row, and a model whose hh_id already exists replaces that row: with
     * H1 stored, writing [H1, H2] leaves the new H1 and adds H2. An exception stops the loop with
     * no transaction around it, so earlier models stay written and later ones are skipped.
     */
    public void insertToTable(List<HHHomeVisitModel> listItems){

        if(dbHelper != null) myDatabase = dbHelper.getWritableDatabase();

        try {
            for (HHHomeVisitModel model : listItems){

                ContentValues initialValues = new ContentValues();
                initialValues.put("user_id", model.getUserId());
                initialValues.put("hh_id", model.getHhId());
                initialValues.put("uid", model.getUid());
                initialValues.put("project_id", model.getProjectId());
                initialValues.put("hh_village_id", model.getVillageId());
                initialValues.put("hh_site_id", model.getSiteId());
                initialValues.put("hh_status",model.getStatus());
                initialValues.put("headerValue",model.getHeaderValue());
                initialValues.put("created_date",model.getCreatedAt());

                //using upsert functionality.
                myDatabase.insertWithOnConflict("hh_home_visit", null, initialValues,
                        SQLiteDatabase.CONFLICT_REPLACE);
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Only a database this method opened is closed; a caller-supplied one stays open.
            if(dbHelper != null) myDatabase.close();
        }
    }

    public void updateStatus(String userId,String projectId,String siteId,String villageId,String hhId,String hhStatus){

        if(dbHelper != null) myDatabase = dbHelper.getWritableDatabase();

        try {
                ContentValues iniValues = new ContentValues();
                iniValues.put("hh_status",hhStatus);
                // All five keys must match; when none does, update changes zero rows and the
                // method returns without any signal.
                myDatabase.update("hh_home_visit",iniValues,"user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND hh_id=?",
                        new String[]{userId,projectId,siteId,villageId,hhId});

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(dbHelper != null) myDatabase.close();
        }

    }


    /**
     * Filters on user and project and groups by hh_id; the list is empty when nothing matches, and
     * holds only the rows read so far if one of them throws.
     */
    public List<HHHomeVisitModel> getAllData(String userId, String projectId ,String village){

        if(dbHelper != null) myDatabase = dbHelper.getReadableDatabase();

        List<HHHomeVisitModel> listItems = new ArrayList<>();
        Cursor dataCursor = null;

        try {
            //Query to the database
            dataCursor = myDatabase.query("hh_home_visit", null, "user_id=? AND project_id=?",
                    new String[]{userId,projectId}, "hh_id",null, null, null);
            if (dataCursor != null && dataCursor.moveToFirst()) {

                // The cursor already sits on the first row after the check above; restarting at
                // moveToFirst is harmless.
                for (dataCursor.moveToFirst(); !dataCursor.isAfterLast(); dataCursor.moveToNext()) {

                    HHHomeVisitModel model = new HHHomeVisitModel();
                    model.setUserId(dataCursor.getString(dataCursor.getColumnIndex("user_id")));
                    model.setHhId(dataCursor.getString(dataCursor.getColumnIndex("hh_id")));
                    model.setUid(dataCursor.getString(dataCursor.getColumnIndex("uid")));
                    model.setProjectId(dataCursor.getString(dataCursor.getColumnIndex("project_id")));
                    model.setVillageId(dataCursor.getString(dataCursor.getColumnIndex("hh_village_id")));
                    model.setSiteId(dataCursor.getString(dataCursor.getColumnIndex("hh_site_id")));
                    model.setStatus(dataCursor.getString(dataCursor.getColumnIndex("hh_status")));
                    model.setHeaderValue(dataCursor.getString(dataCursor.getColumnIndex("headerValue")));
                    model.setCreatedAt(dataCursor.getString(dataCursor.getColumnIndex("created_date")));

                    listItems.add(model);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // The cursor is closed before its database so no open cursor outlives the connection.
            if(dataCursor!=null){
                dataCursor.close();
            }
            if(dbHelper != null) myDatabase.close();
        }
        return listItems;
    }

    public void deleteAll(String userId,String projectId,String village){

        if (dbHelper != null) myDatabase = dbHelper.getWritableDatabase();

        try
        {
            // All three keys must match, so other villages of the same user and project keep their
            // rows.
            myDatabase.delete("hh_home_visit", "user_id=? AND project_id=? AND hh_village_id=?"
                    , new String[]{userId, projectId, village});

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            if (dbHelper != null) myDatabase.close();
        }
    }

    /**
     * Upserts one row keyed by hh_id; the user_id column receives the status argument rather than
     * a value taken from the model.
     */
    public void insertMemberData(HHHomeVisitModel model,String status){

        if(dbHelper != null) myDatabase = dbHelper.getWritableDatabase();
        try
        {
           ContentValues initialValues = new ContentValues();

           initialValues.put("user_id",status);
           initialValues.put("hh_id",model.getHhId());
           initialValues.put("uid",model.getUid());
           initialValues.put("project_id",model.getProjectId());
           initialValues.put("hh_site_id", model.getSiteId());
           initialValues.put("hh_village_id", model.getVillageId());
           initialValues.put("hh_status",model.getStatus());
           initialValues.put("headerValue",model.getHeaderValue());
           initialValues.put("created_date",model.getCreatedAt());
           myDatabase.insertWithOnConflict("hh_home_visit", null, initialValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            if(dbHelper != null) myDatabase.close();
        }
    }

}
