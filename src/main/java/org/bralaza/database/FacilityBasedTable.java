/*
 * Stores and reads a facility's area hierarchy (study, region, country, state, district, block,
 * village, subdivision) for a user, facility, project and cluster in the facilityBased SQLite
 * table. onCreate runs the table DDL. insertToTable writes an AreaStateListModel as a row, getData
 * reads matching rows back into one model, and deleteItems clears a user's rows. An instance built
 * from a Context opens the database through DbHelper in each call and closes it afterwards. One
 * built from a SQLiteDatabase uses that handle as it is and never closes it.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.bralaza.serviceModel.AreaStateListModel;

public class FacilityBasedTable {

    /**
     * The only key is the autoincrement id, so rows are not unique on user, facility, project or
     * cluster. Every other column is VARCHAR, and the name/id pairs mirror fields of
     * AreaStateListModel, with blocks_* and subdivision_* holding the model's block_* and
     * subunit_* values.
     */
    private static final String CREATE_TABLE_FACILITY_BASED="CREATE TABLE IF NOT EXISTS facilityBased ( id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL"+
            " ,facility_id VARCHAR"+
            " ,facility_name VARCHAR"
            +" ,user_id VARCHAR"
            +" ,study_id VARCHAR"
            +" ,region_name VARCHAR ,region_id VARCHAR"
            +" ,country_name VARCHAR ,country_id VARCHAR"
            +" ,state_name VARCHAR ,state_id VARCHAR"
            +" ,district_name VARCHAR ,district_id VARCHAR"
            +" ,blocks_name VARCHAR ,blocks_id VARCHAR"
            +" ,village_name VARCHAR ,village_id VARCHAR"
            +" ,subdivision_name VARCHAR ,subdivision_id VARCHAR"
            +" ,project_id VARCHAR"
            +" ,cluster_id VARCHAR)";

    /**
     * Set only by the Context constructor. Every method uses its null-ness to decide whether
     * myDataBase is opened and closed inside the call or left to the caller.
     */
    private DbHelper dbHelper;

    /**
     * Holds either the caller's handle or, when dbHelper is set, the one opened at the start of
     * the current call and closed at its end.
     */
    private SQLiteDatabase myDataBase;

    public FacilityBasedTable(Context context)
    {
        // Only the helper instance is fetched here; no database is opened until a method runs.
        dbHelper=DbHelper.getInstanceDC(context);
    }

    public FacilityBasedTable(SQLiteDatabase myDataBase)
    {
        // dbHelper stays null, so no method closes this handle and the caller keeps ownership of
        // its lifetime.
        this.myDataBase=myDataBase;
    }

    /**
     * Static, needing only a database handle; IF NOT EXISTS makes a repeated call leave an
     * existing table and its rows untouched.
     */
    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(CREATE_TABLE_FACILITY_BASED);

    }

    /**
     * Removes every row of the given user, whatever the facility, project or cluster.
     */
    public void deleteItems(String user_id) {
        if(dbHelper!=null) myDataBase=dbHelper.getWritableDatabase();
        myDataBase.delete("facilityBased", "user_id=? ",
                new String[] {user_id});
        if(dbHelper!=null) myDataBase.close();
    }

    /**
     * Parameters come in as user, facility, cluster, project, but the selection arguments are
     * ordered user, facility, project, cluster to match the placeholders. Every matching row is
     * written into the same model, so with several matches the values of the last row visited are
     * returned. With no match the fresh model comes back without any field set here.
     */
    public AreaStateListModel getData(String user_id,String facilityId,String clusterId,String projectId) {
        if(dbHelper!=null) myDataBase=dbHelper.getReadableDatabase();
        AreaStateListModel modelList=new AreaStateListModel();
        Cursor cursor = myDataBase.query("facilityBased", null,
                "user_id=? AND facility_id=? AND project_id=? AND cluster_id=? ",
                new String[] {user_id,facilityId,projectId,clusterId}, null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {

                    // Only the study and the area id/name columns are copied. The facility, user,
                    // project and cluster columns are used for matching but are not read back.
                    String study_id =  cursor.getString(cursor.getColumnIndex("study_id"));

                    String region_id =  cursor.getString(cursor.getColumnIndex("region_id"));
                    String region_name =  cursor.getString(cursor.getColumnIndex("region_name"));

                    String country_id =  cursor.getString(cursor.getColumnIndex("country_id"));
                    String country_name =  cursor.getString(cursor.getColumnIndex("country_name"));

                    String state_id =  cursor.getString(cursor.getColumnIndex("state_id"));
                    String state_name =  cursor.getString(cursor.getColumnIndex("state_name"));

                    String district_id =  cursor.getString(cursor.getColumnIndex("district_id"));
                    String district_name =  cursor.getString(cursor.getColumnIndex("district_name"));

                    String block_id =  cursor.getString(cursor.getColumnIndex("blocks_id"));
                    String block_name =  cursor.getString(cursor.getColumnIndex("blocks_name"));

                    String village_id =  cursor.getString(cursor.getColumnIndex("village_id"));
                    String village_name =  cursor.getString(cursor.getColumnIndex("village_name"));

                    String subunit_id =  cursor.getString(cursor.getColumnIndex("subdivision_id"));
                    String subunit_name =  cursor.getString(cursor.getColumnIndex("subdivision_name"));

                    modelList.study_id=study_id;

                    modelList.region_id=region_id;
                    modelList.region_name=region_name;

                    modelList.country_id=country_id;
                    modelList.country_name=country_name;

                    modelList.state_id=state_id;
                    modelList.state_name=state_name;

                    modelList.district_id=district_id;
                    modelList.district_name=district_name;

                    modelList.block_id=block_id;
                    modelList.block_name=block_name;

                    modelList.village_id=village_id;
                    modelList.village_name=village_name;

                    modelList.subunit_id=subunit_id;
                    modelList.subunit_name=subunit_name;

                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        // Closed only when it was opened above through dbHelper; a caller-supplied handle stays
        // open.
        if(dbHelper!=null)myDataBase.close();

        return modelList;
    }

    /**
     * model must be non-null, since every area field is read from it. facility_name is stored, but
     * getData does not return it.
     */
    public void insertToTable(AreaStateListModel model, String user_id,String facilityId,String facilityName,String clusterId,String projectId)
    {
        if(dbHelper!=null) myDataBase=dbHelper.getWritableDatabase();

        // The single insert runs in its own transaction, committed only by
        // setTransactionSuccessful followed by endTransaction.
        myDataBase.beginTransactionNonExclusive();
        ContentValues contentValues=new ContentValues();
        contentValues.put("user_id",user_id);
        contentValues.put("cluster_id",clusterId);
        contentValues.put("facility_id",facilityId);
        contentValues.put("facility_name",facilityName);
        contentValues.put("project_id",projectId);
        contentValues.put("study_id",model.study_id);

        contentValues.put("region_id",model.region_id);
        contentValues.put("region_name",model.region_name);

        contentValues.put("country_id",model.country_id);
        contentValues.put("country_name",model.country_name);

        contentValues.put("state_id",model.state_id);
        contentValues.put("state_name",model.state_name);

        contentValues.put("district_id",model.district_id);
        contentValues.put("district_name",model.district_name);

        // Model and column names differ here: block_* is stored as blocks_* and subunit_* as
        // subdivision_*, the same mapping getData reverses.
        contentValues.put("blocks_id",model.block_id);
        contentValues.put("blocks_name",model.block_name);

        contentValues.put("village_id",model.village_id);
        contentValues.put("village_name",model.village_name);

        contentValues.put("subdivision_id",model.subunit_id);
        contentValues.put("subdivision_name",model.subunit_name);


        // id is left to AUTOINCREMENT and no other column is unique, so each call adds a new row
        // rather than replacing one.
        myDataBase.insertWithOnConflict("facilityBased",null,contentValues,SQLiteDatabase.CONFLICT_REPLACE);
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if(dbHelper!=null)myDataBase.close();
    }

}
