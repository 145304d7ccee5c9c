/*
 * Keeps status report rows for a user and project in status_report_table: target, cw and n values
 * for several categories, plus live birth and foetal death counts. insertToTable writes a batch
 * stamped with one generated date, getData reads one row back into a StatusReportModel, and
 * deleteAll clears the pair. As in StateListTable, an instance built from a Context opens and
 * closes a database from the shared DbHelper on each call. An instance built from a SQLiteDatabase
 * uses the given handle and leaves it open. onCreate must have run first.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.bralaza.model.StatusReportModel;

/**
 * Every value column, the counts and the date included, is VARCHAR, so the model's strings go in
 * and come out without conversion; only the autoincrement id is unique.
 */
public class StatusReportTable {

    //Define Table
    private static final String TBL_LEVEL_LIST = "CREATE TABLE IF NOT EXISTS "
            + "status_report_table ( " +
            "id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "user_id VARCHAR "
            + ",project_id VARCHAR "
            + ",target_sb VARCHAR "
            + ",cw_sb VARCHAR "
            + ", n_sb VARCHAR "
            + ", target_pb VARCHAR "
            + ", cw_pb VARCHAR "
            + ", n_pb VARCHAR "
            + ", target_sga VARCHAR "
            + ", cw_sga VARCHAR "
            + ", n_sga VARCHAR "
            + ", target_cm VARCHAR "
            + ", cw_cm VARCHAR "
            + ", n_cm VARCHAR "
            + ", target_nd VARCHAR "
            + ", cw_nd VARCHAR "
            + ", n_nd VARCHAR "
            + ", target_ni VARCHAR "
            + ", cw_ni VARCHAR "
            + ", n_ni VARCHAR "
            + ", target_lb VARCHAR "
            + ",cw_lb VARCHAR "
            + ",n_lb VARCHAR "
            + ",live_birth VARCHAR "
            + ",foetal_death VARCHAR "
            + ",generated_date VARCHAR"
            + ")";

    /**
     * Non-null only for a Context-built instance, which is the signal for each method to open and
     * close its own database.
     */
    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;

    public StatusReportTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
    }

    public StatusReportTable(SQLiteDatabase sqLiteDatabase) {
        this.myDataBase = sqLiteDatabase;
    }

    /**
     * IF NOT EXISTS makes this a no-op when the table already exists.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(TBL_LEVEL_LIST);
    }

    /**
     * used to delete table data
     */
    public void deleteAll(String userId, String projectId) {
        // Scoped to both user and project, so the same user's reports for other projects stay.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.delete("status_report_table", "user_id=? AND project_id=?",
                new String[]{userId, projectId});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Used to get  data
     *
     * @return StatusReportModel
     */
    public StatusReportModel getData(String userId, String projectId) {
        Cursor cursor = null;
        // Stays null when no row matches or the query fails, so callers must check for null,
        // unlike StateListTable, whose getters return an empty model.
        StatusReportModel statusReportModel = null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        try {
            // There is no ORDER BY and only the first row is read, so with several rows stored for
            // the pair, which one is returned is not fixed by the query.
            cursor = myDataBase.query("status_report_table", null,
                    "user_id=? AND"
                            + " project_id=?",
                    new String[]{userId, projectId}, null, null, null, null);

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                // The model is created before the columns are read, so an exception partway
                // through, caught below, returns a partly filled model rather than null.
                statusReportModel = new StatusReportModel();
                statusReportModel.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                statusReportModel.setProjectId(cursor.getString(cursor.getColumnIndex("project_id")));
                statusReportModel.setTargetSB(cursor.getString(cursor.getColumnIndex("target_sb")));
                statusReportModel.setCwSB(cursor.getString(cursor.getColumnIndex("cw_sb")));
                statusReportModel.setnSB(cursor.getString(cursor.getColumnIndex("n_sb")));
                statusReportModel.setTargetPB(cursor.getString(cursor.getColumnIndex("target_pb")));
                statusReportModel.setCwPB(cursor.getString(cursor.getColumnIndex("cw_pb")));
                statusReportModel.setnPB(cursor.getString(cursor.getColumnIndex("n_pb")));
                statusReportModel.setTargetSGA(cursor.getString(cursor.getColumnIndex("target_sga")));
                statusReportModel.setCwSGA(cursor.getString(cursor.getColumnIndex("cw_sga")));
                statusReportModel.setnSGA(cursor.getString(cursor.getColumnIndex("n_sga")));
                statusReportModel.setTargetCM(cursor.getString(cursor.getColumnIndex("target_cm")));
                statusReportModel.setCwCM(cursor.getString(cursor.getColumnIndex("cw_cm")));
                statusReportModel.setnCM(cursor.getString(cursor.getColumnIndex("n_cm")));
                statusReportModel.setTargetND(cursor.getString(cursor.getColumnIndex("target_nd")));
                statusReportModel.setCwND(cursor.getString(cursor.getColumnIndex("cw_nd")));
                statusReportModel.setnND(cursor.getString(cursor.getColumnIndex("n_nd")));
                statusReportModel.setTargetNI(cursor.getString(cursor.getColumnIndex("target_ni")));
                statusReportModel.setCwNI(cursor.getString(cursor.getColumnIndex("cw_ni")));
                statusReportModel.setnNI(cursor.getString(cursor.getColumnIndex("n_ni")));
                statusReportModel.setTargetLB(cursor.getString(cursor.getColumnIndex("target_lb")));
                statusReportModel.setCwLB(cursor.getString(cursor.getColumnIndex("cw_lb")));
                statusReportModel.setnLB(cursor.getString(cursor.getColumnIndex("n_lb")));
                statusReportModel.setLivebirth(cursor.getString(cursor.getColumnIndex("live_birth")));
                statusReportModel.setFoetaldeath(cursor.getString(cursor.getColumnIndex("foetal_death")));
                statusReportModel.setGeneratedDate(cursor.getString(cursor.getColumnIndex("generated_date")));
            }
        } catch (Exception e) {
            // Errors are printed and swallowed; the finally block still closes the cursor and, for
            // a helper-opened handle, the database.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return statusReportModel;
    }

    /**
     * Used to  insert data in the table
     */
    public void insertToTable(String userId, String projectId, List<StatusReportModel> statusReportModels, String generatedDate) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // One transaction covers the whole batch and is committed after the loop; an empty list
        // commits nothing.
        myDataBase.beginTransactionNonExclusive();
        for (StatusReportModel statusReportModel : statusReportModels) {
            ContentValues cModel = new ContentValues();
            // userId, projectId and generatedDate come from the arguments, so every row of one
            // call shares them; the model's own user and project fields are not used.
            cModel.put("user_id", userId);
            cModel.put("project_id", projectId);
            cModel.put("target_sb", statusReportModel.getTargetSB());
            cModel.put("cw_sb", statusReportModel.getCwSB());
            cModel.put("n_sb", statusReportModel.getnSB());
            cModel.put("target_pb", statusReportModel.getTargetPB());
            cModel.put("cw_pb", statusReportModel.getCwPB());
            cModel.put("n_pb", statusReportModel.getnPB());
            cModel.put("target_sga", statusReportModel.getTargetSGA());
            cModel.put("cw_sga", statusReportModel.getCwSGA());
            cModel.put("n_sga", statusReportModel.getnSGA());
            cModel.put("target_cm", statusReportModel.getTargetCM());
            cModel.put("cw_cm", statusReportModel.getCwCM());
            cModel.put("n_cm", statusReportModel.getnCM());
            cModel.put("target_nd", statusReportModel.getTargetND());
            cModel.put("cw_nd", statusReportModel.getCwND());
            cModel.put("n_nd", statusReportModel.getnND());
            cModel.put("target_ni", statusReportModel.getTargetNI());
            cModel.put("cw_ni", statusReportModel.getCwNI());
            cModel.put("n_ni", statusReportModel.getnNI());
            cModel.put("target_lb", statusReportModel.getTargetLB());
            cModel.put("cw_lb", statusReportModel.getCwLB());
            cModel.put("n_lb", statusReportModel.getnLB());
            cModel.put("generated_date", generatedDate);
            cModel.put("live_birth", statusReportModel.getLivebirth());
            cModel.put("foetal_death", statusReportModel.getFoetaldeath());
            // id is not set and is the only unique column, so CONFLICT_REPLACE never replaces and
            // each call appends rows; deleteAll is what clears a pair's earlier rows.
            myDataBase.insertWithOnConflict("status_report_table", null, cModel, SQLiteDatabase.CONFLICT_REPLACE);
        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null) {
            myDataBase.close();
        }
    }
}
