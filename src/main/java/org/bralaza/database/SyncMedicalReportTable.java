/*
 * Stores each answered question of a medical report form as its own row in sync_medical_report,
 * with the submission's user, project, form, stakeholder, role and timestamp copied onto every
 * row. The rows are read back either grouped into one item per submission or as the answer list of
 * one stakeholder's form. When the object is built from a Context, each method opens a database
 * from DbHelper and closes it before returning; when built from an SQLiteDatabase, it uses that
 * handle and leaves it open. onCreate has to run on a database before the other methods can touch
 * the table, and rows leave it only through deleteRecord.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.AnswerFormData;
import org.bralaza.syncdata.CommonSyncFormData;

public class SyncMedicalReportTable {

        private SQLiteDatabase myDataBase;
        private Context context;
        /**
         * Every column except user_id and question_id is nullable text, and the table has no
         * primary key or unique constraint, so nothing prevents two rows with identical values.
         */
        private static final String SYNC_MEDICAL_FORM = "CREATE  TABLE  IF NOT EXISTS sync_medical_report ( " +
                "user_id INTEGER NOT NULL," +
                "question_id INTEGER NOT NULL," +
                "question_title VARCHAR ," +
                "question_type VARCHAR ," +
                "generate_id VARCHAR ," +
                "project_id VARCHAR ," +
                "form_id VARCHAR ," +
                "role_id VARCHAR ," +
                "fill_status VARCHAR ," +
                "batch_id VARCHAR ," +
                "qc_type VARCHAR ," +
                "stakeholder_id VARCHAR ," +
                "created_at VARCHAR ," +
                "question_key VARCHAR ," +
                "start_date VARCHAR," +
                "end_date VARCHAR," +
                "latitude VARCHAR ," +
                "longitude VARCHAR ," +
                "subject_id VARCHAR ," +
                "activity_id VARCHAR ," +
                "answer VARCHAR)";
        /**
         * This is null when the object is built from an SQLiteDatabase; every method tests it to
         * decide whether to open a database from the helper and close it afterwards.
         */
        private DbHelper dbHelper;

        public SyncMedicalReportTable(Context context) {
            this.context = context;
            dbHelper = DbHelper.getInstanceDC(context);
        }

        /**
         * Methods here run on the caller's database and never close it, so the caller keeps
         * ownership of the handle.
         */
        public SyncMedicalReportTable(SQLiteDatabase db) {
            myDataBase = db;
        }


        /**
         * It is static so it can be called on a database before any instance exists; IF NOT EXISTS
         * makes repeated calls do nothing.
         */
        public static void onCreate(SQLiteDatabase db) {
            db.execSQL(SYNC_MEDICAL_FORM);
        }


        /**
         * Removes every question row of one submission. A row goes only when all six values match
         * it, and a row holding NULL in any of these columns never satisfies the equality tests.
         */
        public void deleteRecord(String user_id, String project_id, String form_id, String created_at, String stakeholder_id, String role_id) {

            if (dbHelper != null) {
                myDataBase = dbHelper.getWritableDatabase();
            }
            myDataBase.delete("sync_medical_report", "user_id=? AND project_id=? AND stakeholder_id=? AND created_at=? AND role_id=? AND form_id=? ", new String[]{user_id, project_id, stakeholder_id, created_at, role_id, form_id});
            if (dbHelper != null)
                myDataBase.close();
        }


        /**
         * Builds one CommonSyncFormData per submission of the given user and role; for example,
         * three submissions of ten questions each yield three items, not thirty.
         */
        public List<CommonSyncFormData> getAllData(String user_id, String role_id) {
            List<CommonSyncFormData> medicalsyncList = new ArrayList<CommonSyncFormData>();
            if (dbHelper != null) {
                myDataBase = dbHelper.getReadableDatabase();
            }
            // Grouping by the submission fields returns one row per submission, not per question. The
            // question and answer fields in each item come from whichever row SQLite picks for
            // that group.
            Cursor cursor = myDataBase.query("sync_medical_report", null, "user_id=? AND role_id=? ", new String[]{user_id, role_id}, "project_id, form_id, stakeholder_id, created_at", null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (cursor.isAfterLast() == false) {
                        CommonSyncFormData medicalModel = new CommonSyncFormData();
                        medicalModel.question_id = String.valueOf(cursor.getInt(cursor.getColumnIndex("question_id")));
                        medicalModel.generate_id = String.valueOf(cursor.getInt(cursor.getColumnIndex("generate_id")));
                        medicalModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                        medicalModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                        medicalModel.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                        medicalModel.answers = cursor.getString(cursor.getColumnIndex("answer"));
                        medicalModel.projectId = cursor.getString(cursor.getColumnIndex("project_id"));
                        medicalModel.roleId = cursor.getString(cursor.getColumnIndex("role_id"));
                        medicalModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                        medicalModel.fillStatus = cursor.getString(cursor.getColumnIndex("fill_status"));
                        medicalModel.stakeholderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                        medicalModel.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                        medicalModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                        medicalModel.endDate = cursor.getString(cursor.getColumnIndex("end_date"));
                        medicalModel.btach_id = cursor.getString(cursor.getColumnIndex("batch_id"));
                        medicalModel.latitude = cursor.getString(cursor.getColumnIndex("latitude"));
                        medicalModel.longitude = cursor.getString(cursor.getColumnIndex("longitude"));
                        medicalModel.activityId = cursor.getString(cursor.getColumnIndex("activity_id"));
                        medicalModel.subjectId = cursor.getString(cursor.getColumnIndex("subject_id"));
                        // qc_type is read back as an int, matching the int that insertToTable
                        // stores in it.
                        medicalModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));

                        medicalsyncList.add(medicalModel);
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }

            if (dbHelper != null)
                myDataBase.close();

            return medicalsyncList;
        }

        /**
         * The WHERE clause fixes project_id and the rows are then grouped by project_id, so the
         * cursor holds at most one group; the result is 1 when any matching row exists and 0
         * otherwise.
         */
        public int getCount(String user_id, String role_id, String project_id, int qc_type) {
            int recordCount = 0;
            if (dbHelper != null) {
                myDataBase = dbHelper.getReadableDatabase();
            }


            // qc_type is an int and is written into the SQL text directly, while the three string
            // values are bound as arguments.
            Cursor cursor = myDataBase.query("sync_medical_report", null, "user_id=? AND role_id=? AND qc_type= " + qc_type + " AND project_id=? ", new String[]{user_id, role_id, project_id}, "project_id", null, null, null);
            if (cursor != null) {
                recordCount = cursor.getCount();
                cursor.close();
            }

            if (dbHelper != null)
                myDataBase.close();

            return recordCount;
        }

        //To get the answer data on the base of stakeholder id


        public List<AnswerFormData> getFormDataUsingStackHolderId(String user_id, String stakeholder_id, String project_id, String form_id, String role_id) {
            // Returns one AnswerFormData per stored row, which is one per question. There is no
            // created_at filter, so rows from several submissions of the same stakeholder and form
            // come back together in one list.
            List<AnswerFormData> dataList = new ArrayList<AnswerFormData>();
            if (dbHelper != null) {
                myDataBase = dbHelper.getReadableDatabase();
            }

            Cursor cursor = myDataBase.query("sync_medical_report", null, "user_id=? AND project_id=? AND role_id=? AND stakeholder_id=? AND form_id=? ", new String[]{user_id, project_id, role_id, stakeholder_id, form_id}, null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        while (cursor.isAfterLast() == false) {
                            AnswerFormData allAnswerData = new AnswerFormData();
                            allAnswerData.question_id = String.valueOf(cursor.getInt(cursor.getColumnIndex("question_id")));
                            allAnswerData.generate_Id = String.valueOf(cursor.getInt(cursor.getColumnIndex("generate_id")));
                            allAnswerData.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                            allAnswerData.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                            allAnswerData.question_answer = cursor.getString(cursor.getColumnIndex("answer"));
                            allAnswerData.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                            dataList.add(allAnswerData);
                            cursor.moveToNext();
                        }
                    }
                    cursor.close();
                }
            }
            if (dbHelper != null)
                myDataBase.close();
            return dataList;
        }

        /**
         * Counts distinct generate_id values among the user's rows for the form, because each
         * GROUP BY group becomes one cursor row. If the query throws, the exception is printed and
         * 0 is returned.
         */
        public long getTotalStakeholder(String user_id, String form_id) {
            long total = 0;
            Cursor cursor = null;
            if (dbHelper != null) {
                myDataBase = dbHelper.getWritableDatabase();
            }
            try {
                cursor = myDataBase.query("sync_medical_report", null, "user_id=? AND form_id=?", new String[]{user_id, form_id}, "generate_id", null, null, null);
                if (cursor != null)
                    total = cursor.getCount();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block closes the cursor and any helper-opened database whether or
                // not the query threw.
                if (cursor != null)
                    cursor.close();
                if (dbHelper != null)
                    myDataBase.close();
            }
            return total;
        }


        /**
         * Writes one row per entry in list, each carrying that entry's question fields plus the
         * same submission values. An empty list commits a transaction that inserts nothing.
         */
        public void insertToTable(List<AnswerFormData> list, String user_id, String project_id, String role_id, String form_id, String stakeholder_id, String created_at, String fill_status, int qc_type, String batch_id, String latitude, String longitude, String activity_id, String subject_id, String start_date, String end_date, String generate_id) {


            if (dbHelper != null) {
                myDataBase = dbHelper.getWritableDatabase();
            }
            // Wrapping the loop in one transaction makes all rows of a submission commit together
            // instead of once per row.
            myDataBase.beginTransactionNonExclusive();

            for (int i = 0; i < list.size(); i++) {
                ContentValues cv = new ContentValues();
                // user_id and each question_id must be numeric strings; otherwise Integer.parseInt
                // throws NumberFormatException.
                cv.put("user_id", Integer.parseInt(user_id));
                cv.put("question_id", Integer.parseInt(list.get(i).question_id));
                cv.put("question_title", list.get(i).question_title);
                cv.put("question_type", list.get(i).question_type);
                cv.put("question_key", list.get(i).question_key);
                cv.put("project_id", project_id);
                cv.put("generate_id", generate_id);
                cv.put("role_id", role_id);
                cv.put("form_id", form_id);
                cv.put("stakeholder_id", stakeholder_id);
                cv.put("fill_status", fill_status);
                cv.put("created_at", created_at);
                cv.put("qc_type", qc_type);
                cv.put("batch_id", batch_id);
                cv.put("answer", list.get(i).question_answer);
                cv.put("latitude", latitude);
                cv.put("longitude", longitude);
                cv.put("subject_id", subject_id);
                cv.put("activity_id", activity_id);
                cv.put("start_date", start_date);
                cv.put("end_date", end_date);

                // The table has no key or unique constraint, so CONFLICT_REPLACE never finds a
                // conflict here, and inserting the same submission twice stores its rows twice.
                myDataBase.insertWithOnConflict("sync_medical_report", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
            // setTransactionSuccessful has to come before endTransaction, or endTransaction rolls
            // back every insert of the loop.
            myDataBase.setTransactionSuccessful();
            myDataBase.endTransaction();
            if (dbHelper != null)
                myDataBase.close();
        }

        //For updating the stakeholder id
        public void updateStakeHolderId(String old_id, String new_id, String user_id) {
            if (dbHelper != null) {
                myDataBase = dbHelper.getWritableDatabase();
            }
            // Renames the stakeholder on all of the user's rows, across every project and form at
            // once.
            ContentValues values = new ContentValues();
            values.put("stakeholder_id", new_id);
            myDataBase.update("sync_medical_report", values, "user_id=? AND stakeholder_id=? ", new String[]{user_id, old_id});
            if (dbHelper != null)
                myDataBase.close();
        }
    }
