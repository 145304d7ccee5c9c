/*
 * Keeps image paths of form answers in the SQLite table all_answer_images_table, one row per
 * image, keyed by user, stakeholder, form and question, with is_synced and is_offline flags. The
 * Context constructor takes a helper, and each method opens a writable database and closes it
 * afterwards. The SQLiteDatabase constructor uses the given database and never closes it, so the
 * caller owns it. Inserts mark rows unsynced and not offline. getAllAns collects the unsynced
 * rows, and updateIsSynced and updateIsOffline change the flags for a whole stakeholder.
 * updateStakeHolderId rewrites a local stakeholder id to the server's.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class AllAnswerImagesTable {
    /**
     * Only id is a key, and it is never supplied, so each insert adds a new row even for the same
     * question. Both flags start at 0.
     */
    private static final String CREATE_TABLE_ALL_FORMS = "CREATE TABLE IF NOT EXISTS all_answer_images_table ( "
            + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "user_id VARCHAR ,"
            + "project_id VARCHAR ,"
            + "subject_id VARCHAR ,"
            + "generate_id VARCHAR ,"
            + "form_id VARCHAR ,"
            + "stakeholder_id VARCHAR ,"
            + "uid VARCHAR ,"
            + "question_id VARCHAR ,"
            + "image_path VARCHAR ,"
            + "is_offline INTEGER DEFAULT 0 ,"
            + "is_synced INTEGER DEFAULT 0 )";
    /**
     * Null when built from a SQLiteDatabase; every method uses this as the test for whether to
     * open and close the database itself.
     */
    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;
    private Context mContext;


    public AllAnswerImagesTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
        mContext = context;
    }

    /**
     * Static so the schema can be created on a database passed in, before any instance of this
     * class exists.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_ALL_FORMS);
    }

    public AllAnswerImagesTable(SQLiteDatabase db) {
        myDataBase = db;
    }

    /**
     * delete image paths of a form's answers
     */
    public long deleteByFormId(String user_id, String stakeholder_id, String form_id) {
        // Returns the number of rows deleted. This removes every image of the form for that user
        // and stakeholder, however many were inserted.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        long x = myDataBase.delete(
                "all_answer_images_table",
                "user_id=? AND stakeholder_id=? AND form_id=?",
                new String[]{user_id, stakeholder_id, form_id});
        if (dbHelper != null) {
            myDataBase.close();
        }
        return x;
    }

    /**
     * delete image paths of one question's answer in a form
     */
    public long deleteByQuestionId(String user_id, String stakeholder_id, String form_id, String question) {
        // Repeated inserts for one question leave several rows; this removes all of them.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        long x = myDataBase.delete(
                "all_answer_images_table",
                "user_id=? AND stakeholder_id=? AND form_id=? AND question_id=?",
                new String[]{user_id, stakeholder_id, form_id, question});
        if (dbHelper != null) {
            myDataBase.close();
        }
        return x;
    }

    /**
     * @param user_id user_id
     * @return all answer images of the user not yet synced to the server, or null if there are none
     */
    public List<JsonObject> getAllAns(String user_id) {
        // Stays null when no row matches, so callers get null rather than an empty list. An
        // exception is only printed, and the result is whatever was built up to that point.
        List<JsonObject> arl_response_data = null;
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = myDataBase
                    .query("all_answer_images_table", null, "user_id=? AND is_synced=?",
                            new String[]{user_id, "0"}, null, null, null, null);
            // moveToFirst is false for an empty result, which is what leaves the list null.
            if (cursor != null && cursor.moveToFirst()) {
                arl_response_data = new ArrayList<>();
                while (!cursor.isAfterLast()) {
                    JsonObject jsonObject = new JsonObject();
                    // A NULL column gives a null string, which Gson stores as JsonNull. The id and
                    // both flags are not copied.
                    jsonObject.addProperty(
                            "user_id",
                            cursor.getString(cursor.getColumnIndex("user_id")));
                    jsonObject.addProperty(
                            "project_id",
                            cursor.getString(cursor.getColumnIndex("project_id")));
                    jsonObject.addProperty(
                            "subject_id",
                            cursor.getString(cursor.getColumnIndex("subject_id")));
                    jsonObject.addProperty(
                            "stakeholder_id",
                            cursor.getString(cursor.getColumnIndex("stakeholder_id")));
                    jsonObject.addProperty(
                            "uid",
                            cursor.getString(cursor.getColumnIndex("uid")));
                    jsonObject.addProperty(
                            "form_id",
                            cursor.getString(cursor.getColumnIndex("form_id")));
                    jsonObject.addProperty(
                            "question_id",
                            cursor.getString(cursor.getColumnIndex("question_id")));
                    jsonObject.addProperty(
                            "generate_id",
                            cursor.getString(cursor.getColumnIndex("generate_id")));
                    jsonObject.addProperty(
                            "image_path",
                            cursor.getString(cursor.getColumnIndex("image_path")));

                    arl_response_data.add(jsonObject);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return arl_response_data;
    }

    /**
     * @param user_id user_id
     * @return all answer images of the user that are not offline, synced or not, or null if there are none
     */
    public List<JsonObject> getAllAnsSync(String user_id) {
        // Filters on is_offline only, so synced and unsynced rows both come back. Unlike getAllAns
        // it also copies the two flags.
        List<JsonObject> arl_response_data = null;
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = myDataBase
                    .query("all_answer_images_table", null, "user_id=? AND is_offline=?",
                            new String[]{user_id, "0"}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                arl_response_data = new ArrayList<>();
                while (!cursor.isAfterLast()) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty(
                            "user_id",
                            cursor.getString(cursor.getColumnIndex("user_id")));
                    jsonObject.addProperty(
                            "project_id",
                            cursor.getString(cursor.getColumnIndex("project_id")));
                    jsonObject.addProperty(
                            "subject_id",
                            cursor.getString(cursor.getColumnIndex("subject_id")));
                    jsonObject.addProperty(
                            "stakeholder_id",
                            cursor.getString(cursor.getColumnIndex("stakeholder_id")));
                    jsonObject.addProperty(
                            "uid",
                            cursor.getString(cursor.getColumnIndex("uid")));
                    jsonObject.addProperty(
                            "form_id",
                            cursor.getString(cursor.getColumnIndex("form_id")));
                    jsonObject.addProperty(
                            "question_id",
                            cursor.getString(cursor.getColumnIndex("question_id")));
                    jsonObject.addProperty(
                            "generate_id",
                            cursor.getString(cursor.getColumnIndex("generate_id")));
                    jsonObject.addProperty(
                            "image_path",
                            cursor.getString(cursor.getColumnIndex("image_path")));

                    // The INTEGER flags are read with getString, so they come out as strings such
                    // as "0"; insertToTable(List) can still read them back, because getAsInt
                    // parses "0" to 0.
                    jsonObject.addProperty(
                            "is_offline",
                            cursor.getString(cursor.getColumnIndex("is_offline")));

                    jsonObject.addProperty(
                            "is_synced",
                            cursor.getString(cursor.getColumnIndex("is_synced")));

                    arl_response_data.add(jsonObject);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return arl_response_data;
    }

    /**
     * insert the image path of an answer, not synced and not offline
     */
    public void insertToTable(String user_id, String project_id, String subject_id, String stakeholder_id, String form_id, String question_id, String image_path, String generate_id, String uid) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // The insert runs inside a transaction and commits at endTransaction because it was marked
        // successful first.
        myDataBase.beginTransactionNonExclusive();
        ContentValues contentValues = new ContentValues();
        contentValues.put("user_id", user_id);
        contentValues.put("project_id", project_id);
        contentValues.put("subject_id", subject_id);
        contentValues.put("form_id", form_id);
        contentValues.put("stakeholder_id", stakeholder_id);
        // A null generate_id or uid is stored as "" rather than NULL, so equality filters can
        // still match it; updateAns with generate_id "" finds such rows, which NULL never would.
        if (generate_id != null)
            contentValues.put("generate_id", generate_id);
        else
            contentValues.put("generate_id", "");
        if (uid != null)
            contentValues.put("uid", uid);
        else
            contentValues.put("uid", "");
        contentValues.put("question_id", question_id);
        contentValues.put("image_path", image_path);
        contentValues.put("is_synced", 0);//  not synced =0
        contentValues.put("is_offline", 0);//default not offline
        myDataBase.insertWithOnConflict("all_answer_images_table", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Inserts every object in one transaction, so they are committed together. Each object must
     * carry all eleven keys, because get returns null for a missing key and the following
     * getAsString or getAsInt then throws. An empty list commits an empty transaction.
     */
    public void insertToTable(List<JsonObject> jsonObjects) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        myDataBase.beginTransactionNonExclusive();
        for (JsonObject jsonObject : jsonObjects) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("user_id", jsonObject.get("user_id").getAsString());
            contentValues.put("project_id", jsonObject.get("project_id").getAsString());
            contentValues.put("subject_id", jsonObject.get("subject_id").getAsString());
            contentValues.put("form_id", jsonObject.get("form_id").getAsString());
            contentValues.put("stakeholder_id", jsonObject.get("stakeholder_id").getAsString());
            contentValues.put("generate_id", jsonObject.get("generate_id").getAsString());
            contentValues.put("uid", jsonObject.get("uid").getAsString());
            contentValues.put("question_id", jsonObject.get("question_id").getAsString());
            contentValues.put("image_path", jsonObject.get("image_path").getAsString());
            // Flags are copied as given rather than reset to 0, so rows read by getAllAnsSync keep
            // their synced and offline state when stored again.
            contentValues.put("is_synced", jsonObject.get("is_synced").getAsInt());
            contentValues.put("is_offline", jsonObject.get("is_offline").getAsInt());
            myDataBase.insertWithOnConflict("all_answer_images_table", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }

        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * update the image path of an answer by user, stakeholder and question
     */
    public long updateAns(String user_id, String stakeholder_id, String question_id, String path) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("image_path", path);
        // There is no form_id in the filter, so every row of this question for the user and
        // stakeholder gets the new path, across all forms. The returned count tells how many rows
        // that was.
        long x = myDataBase.update(
                "all_answer_images_table",
                values,
                "user_id=? AND stakeholder_id=? AND question_id=?",
                new String[]{
                        user_id,
                        stakeholder_id,
                        question_id
                });
        if (dbHelper != null) {
            myDataBase.close();
        }
        return x;
    }

    /**
     * update the image path of an answer by user, stakeholder, generate_id and question
     */
    public long updateAns(String user_id, String stakeholder_id, String question_id, String path, String generate_id) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("image_path", path);
        // The extra generate_id narrows the update to one generated instance; pass "" to reach
        // rows stored with a null generate_id.
        long x = myDataBase.update(
                "all_answer_images_table",
                values,
                "user_id=? AND stakeholder_id=? AND generate_id=? AND question_id=?",
                new String[]{
                        user_id,
                        stakeholder_id,
                        generate_id,
                        question_id
                });
        if (dbHelper != null) {
            myDataBase.close();
        }
        return x;
    }

    /**
     * set the offline flag of all images of a stakeholder
     */
    public long updateIsOffline(String stakeholder_id, int is_offline) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("is_offline", is_offline);
        // Matches on stakeholder alone, across all users. Setting 1 drops that stakeholder's rows
        // from getAllAnsSync, and setting 0 brings them back.
        long x = myDataBase.update(
                "all_answer_images_table",
                values,
                "stakeholder_id=?",
                new String[]{
                        stakeholder_id
                });
        if (dbHelper != null) {
            myDataBase.close();
        }
        return x;
    }

    /**
     * set the synced flag of all images of a stakeholder
     */
    public long updateIsSynced(String stakeholder_id, int is_synced) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("is_synced", is_synced);
        // Setting 1 removes every row of the stakeholder from getAllAns, and setting 0 queues them
        // for getAllAns again. The return value is the number of rows changed.
        long x = myDataBase.update(
                "all_answer_images_table",
                values,
                "stakeholder_id=?",
                new String[]{
                        stakeholder_id
                });
        if (dbHelper != null) {
            myDataBase.close();
        }
        return x;
    }

    public void updateStakeHolderId(String current_stakeholder_id, String server_stakeholder_id, String user_id) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("stakeholder_id", server_stakeholder_id);
        // Moves the user's rows from the local stakeholder id to the server's, so later filters by
        // the server id find them. The updated row count is discarded.
        myDataBase.update(
                "all_answer_images_table",
                contentValues,
                "user_id =? AND stakeholder_id=? ",
                new String[]{user_id, current_stakeholder_id});
        if (dbHelper != null) myDataBase.close();
    }
}
