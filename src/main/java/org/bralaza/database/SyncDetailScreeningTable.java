/*
 * Keeps screening form answers in a local SQLite table as one row per answered question, with the
 * submission's user, project, form, stakeholder, role and created_at repeated on every row.
 * insertToTable writes all rows of one submission inside a transaction. getAllData folds those
 * rows back into one record per submission, and the two getFormData methods return per-question
 * answers. deleteRecord removes a whole submission by the same key fields. The table is created by
 * onCreate or by getDailyReportStatus; the other methods assume it already exists.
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

public class SyncDetailScreeningTable {
	/**
	 * The table has no primary key or unique constraint, and IF NOT EXISTS makes the statement
	 * harmless to repeat. qc_type has TEXT affinity, so an int such as 1 is stored as the text
	 * '1'.
	 */
	private static final String SYNC_DETAIL_SCREENING_FORM = "CREATE  TABLE  IF NOT EXISTS "
			+ "sync_detail_screening"
			+ " ( "
			+ "user_id"
			+ " INTEGER NOT NULL,"
			+ "question_id"
			+ " INTEGER NOT NULL,"
			+ "question_title"
			+ " VARCHAR ,"
			+ "question_type"
			+ " VARCHAR ,"
			+ "project_id"
			+ " VARCHAR ,"
			+ "form_id"
			+ " VARCHAR ,"
			+ "role_id"
			+ " VARCHAR ,"
			+ "fill_status"
			+ " VARCHAR ,"
			+ "batch_id"
			+ " VARCHAR ,"
			+ "qc_type"
			+ " VARCHAR ,"
			+ "stakeholder_id"
			+ " VARCHAR ,"
			+ "created_at"
			+ " VARCHAR ,"
			+ "question_key"
			+ " VARCHAR ,"
            + "start_date"
            + " VARCHAR,"
            + "end_date"
            + " VARCHAR,"
            + "latitude"
            + " VARCHAR ,"
            + "longitude"
            + " VARCHAR ,"
            + "subject_id"
            + " VARCHAR ,"
            + "activity_id"
            + " VARCHAR ,"
			+ "answer" + " VARCHAR" + ")";

	/**
	 * myDataBase is either the connection passed to the constructor or is replaced by a fresh
	 * connection from dbHelper at the start of each method.
	 */
	private Context context;
	private SQLiteDatabase myDataBase;
	/**
	 * A non-null dbHelper tells every method that it opened myDataBase itself and must close it
	 * before returning.
	 */
	private DbHelper dbHelper;

	/**
	 * dbHelper stays null here, so the methods use this connection directly and never close it;
	 * the caller keeps ownership.
	 */
	public SyncDetailScreeningTable(SQLiteDatabase db) {
		this.myDataBase = db;
	}

	/**
	 * With this constructor, each method opens its own connection from DbHelper and closes it when
	 * finished.
	 */
	public SyncDetailScreeningTable(Context context) {
		this.context = context;
		dbHelper = DbHelper.getInstanceDC(context);
	}

	/**
	 * Takes the database being created and needs no instance, so table creation can run before any
	 * SyncDetailScreeningTable exists.
	 */
	public static void onCreate(SQLiteDatabase db) {
		db.execSQL(SYNC_DETAIL_SCREENING_FORM);
	}

    /**
     * All six key values must match, so only one submission's question rows are removed. The
     * argument array is ordered to follow the placeholders, not the parameter list. For example,
     * stakeHolderId is third because stakeholder_id is the third condition.
     */
    public void deleteRecord(String userId, String projectID, String formId, String createdAt, String stakeHolderId, String roleId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.delete("sync_detail_screening", "user_id=? AND project_id=? AND stakeholder_id=? AND created_at=? AND role_id=? AND form_id=? ", new String[]{userId, projectID, stakeHolderId, createdAt, roleId, formId});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }
	public List<CommonSyncFormData> getAllData(String userId, String role_id) {
		List<CommonSyncFormData> data = new ArrayList<>();
		if (dbHelper != null) {
			myDataBase = dbHelper.getReadableDatabase();
		}
		// Grouping by the submission fields returns one row per submission. For example, five question
		// rows saved with the same created_at give one CommonSyncFormData. Its question fields come
		// from whichever row SQLite picks for the group.
		Cursor cursor = myDataBase.query("sync_detail_screening", null,
				"user_id=? AND role_id=? ",
				new String[] { userId, role_id }, "project_id, form_id, stakeholder_id, created_at", null, null,
				null);
		if (cursor != null && cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				CommonSyncFormData mCommonSyncFormData = new CommonSyncFormData();
				// question_id is stored as INTEGER, so it is read as an int and then turned back
				// into the String that the model holds.
				mCommonSyncFormData.question_id = String.valueOf(cursor.getInt(cursor.getColumnIndex("question_id")));
				mCommonSyncFormData.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
				mCommonSyncFormData.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
				mCommonSyncFormData.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
				mCommonSyncFormData.answers = cursor.getString(cursor.getColumnIndex("answer"));
				mCommonSyncFormData.projectId = cursor.getString(cursor.getColumnIndex("project_id"));
				mCommonSyncFormData.roleId = cursor.getString(cursor.getColumnIndex("role_id"));
				mCommonSyncFormData.formId = cursor.getString(cursor.getColumnIndex("form_id"));
				mCommonSyncFormData.fillStatus = cursor.getString(cursor.getColumnIndex("fill_status"));
				mCommonSyncFormData.stakeholderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
				mCommonSyncFormData.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                mCommonSyncFormData.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                mCommonSyncFormData.endDate = cursor.getString(cursor.getColumnIndex("end_date"));
                mCommonSyncFormData.btach_id = cursor.getString(cursor.getColumnIndex("batch_id"));
                mCommonSyncFormData.latitude = cursor.getString(cursor.getColumnIndex("latitude"));
                mCommonSyncFormData.longitude = cursor.getString(cursor.getColumnIndex("longitude"));
                mCommonSyncFormData.activityId = cursor.getString(cursor.getColumnIndex("activity_id"));
                mCommonSyncFormData.subjectId = cursor.getString(cursor.getColumnIndex("subject_id"));
                // getInt converts the stored text '1' back to the integer 1 that insertToTable
                // wrote.
                mCommonSyncFormData.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
				data.add(mCommonSyncFormData);
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		if (dbHelper != null) {
			myDataBase.close();
		}
		return data;
	}

	/**
	 * The query filters on a single project_id and also groups by project_id, so it yields at most
	 * one group. The result is therefore 1 when any matching row exists and 0 otherwise. For
	 * example, 12 question rows for project "7" with qc_type 1 still give 1.
	 */
	public int getCount(String userId, String roleId, String projectId, int isQC) {
		int count = 0;
		if (dbHelper != null) {
			myDataBase = dbHelper.getReadableDatabase();
		}
		// isQC is joined into the SQL as a number. SQLite applies the column's TEXT affinity to
		// that number before comparing, so 1 matches the stored '1'.
		Cursor mCursor = myDataBase.query("sync_detail_screening", null, "user_id=? AND role_id=? AND qc_type= " + isQC + " AND project_id=? ",
				new String[] { userId, roleId ,projectId}, "project_id", null, null,
				null);

		if (mCursor != null) {
			count = mCursor.getCount();
			mCursor.close();
		}
		if (dbHelper != null) {
			myDataBase.close();
		}
		return count;
	}

    /**
     * Returns true as soon as any row exists for the user, project, form and created_at. The loop
     * only keeps setting the same flag for each row it visits.
     */
    public boolean getDailyReportStatus(String userId, String projectId,String createdAt, String formId) {
        boolean isAvailable = false;
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // Creates the table if it is absent so the query below cannot fail on a missing table.
        // Like the other methods, it closes myDataBase only when it was opened from dbHelper.
        myDataBase.execSQL(SYNC_DETAIL_SCREENING_FORM);
        Cursor cursor = myDataBase.query("sync_detail_screening", null, "user_id=? AND project_id=? AND created_at=? AND form_id=? ",
                new String[]{userId, projectId, createdAt, formId}, null, null, null,
                null);

        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                isAvailable = true;
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
        return isAvailable;
    }

	/**
	 * No stakeholder or created_at filter is applied here, so rows from every submission of this
	 * form by this user and role are returned together, in whatever order SQLite yields them.
	 */
	public List<AnswerFormData> getFormData(String userId, String projectId, String formId, String role_id) {

		List<AnswerFormData> formData = new ArrayList<>();
		if (dbHelper != null) {
			myDataBase = dbHelper.getReadableDatabase();
		}
		Cursor mCursor = myDataBase.query("sync_detail_screening", null, "user_id=? AND project_id=? AND role_id=? AND form_id=? ", new String[]{userId, projectId, role_id, formId}, null, null, null, null);

		if (mCursor != null && mCursor.moveToFirst()) {
			while (!mCursor.isAfterLast()) {
				AnswerFormData mAnswerFormData = new AnswerFormData();
				mAnswerFormData.question_id = String.valueOf(mCursor.getInt(mCursor.getColumnIndex("question_id")));
				mAnswerFormData.question_title = mCursor.getString(mCursor.getColumnIndex("question_title"));
				mAnswerFormData.question_type = mCursor.getString(mCursor.getColumnIndex("question_type"));
				mAnswerFormData.question_answer = mCursor.getString(mCursor.getColumnIndex("answer"));
				mAnswerFormData.question_key = mCursor.getString(mCursor.getColumnIndex("question_key"));
				formData.add(mAnswerFormData);
				mCursor.moveToNext();
			}
		}
		if (mCursor != null) {
			mCursor.close();
		}
		if (dbHelper != null) {
			myDataBase.close();
		}
		return formData;
	}

	/**
	 * Same mapping as getFormData, narrowed to one stakeholder. The cursor is closed only inside
	 * the null check, because it is used only there.
	 */
	public List<AnswerFormData> getFormDataUsingStackHolderId(String userId, String stackHolderId, String projectId, String formId, String roleId) {

		List<AnswerFormData> formData = new ArrayList<>();
		if (dbHelper != null) {
			myDataBase = dbHelper.getReadableDatabase();
		}
		Cursor mCursor = myDataBase.query("sync_detail_screening", null, "user_id=? AND project_id=? AND role_id=? AND stakeholder_id=? AND form_id=? ", new String[]{userId, projectId, roleId, stackHolderId, formId}, null, null, null,
				null);

		if (mCursor != null && mCursor.getCount() > 0) {
			if (mCursor.moveToFirst()) {
				while (!mCursor.isAfterLast()) {
					AnswerFormData mAnswerFormData = new AnswerFormData();
					mAnswerFormData.question_id = String.valueOf(mCursor.getInt(mCursor.getColumnIndex("question_id")));
					mAnswerFormData.question_title = mCursor.getString(mCursor.getColumnIndex("question_title"));
					mAnswerFormData.question_type = mCursor.getString(mCursor.getColumnIndex("question_type"));
					mAnswerFormData.question_answer = mCursor.getString(mCursor.getColumnIndex("answer"));
					mAnswerFormData.question_key = mCursor.getString(mCursor.getColumnIndex("question_key"));
					formData.add(mAnswerFormData);
					mCursor.moveToNext();
				}
			}
			mCursor.close();
		}
		if (dbHelper != null) {
			myDataBase.close();
		}
		return formData;
	}

	/**
	 * Each AnswerFormData becomes one row, and the remaining parameters are copied onto every row.
	 * userId and each question_id go through Integer.parseInt. A non-numeric value throws before
	 * setTransactionSuccessful is reached, so none of the rows are kept. For example, if the
	 * second of three questions has id "x", nothing is stored.
	 */
	public void insertToTable(List<AnswerFormData> formDatas, String userId, String projectId, String roleId, String form_id, String stakeholderId,
							  String createdAt, String fillStatus, int isQC, String batchId, String latitude, String longitude, String activityId, String subjectId, String startDate, String endDate) {

		if (dbHelper != null) {
			myDataBase = dbHelper.getWritableDatabase();
		}
		// Wrapping the loop in one transaction makes a submission's rows commit together and
		// avoids a separate commit per insert.
		myDataBase.beginTransactionNonExclusive();
		try {
		for (int i = 0; i < formDatas.size(); i++) {

			ContentValues values = new ContentValues();
			values.put("user_id", Integer.parseInt(userId));
			values.put("question_id", Integer.parseInt(formDatas.get(i).question_id));
			values.put("question_title", formDatas.get(i).question_title);
			values.put("question_type", formDatas.get(i).question_type);
			values.put("question_key", formDatas.get(i).question_key);
			values.put("project_id", projectId);
			values.put("role_id", roleId);
			values.put("form_id", form_id);
			values.put("stakeholder_id", stakeholderId);
			values.put("fill_status", fillStatus);
			values.put("created_at", createdAt);
			values.put("qc_type", isQC);
			values.put("batch_id", batchId);
			values.put("answer", formDatas.get(i).question_answer);
			values.put("latitude", latitude);
			values.put("longitude", longitude);
			values.put("subject_id", subjectId);
			values.put("activity_id", activityId);
            values.put("start_date",startDate);
            values.put("end_date",endDate);
			// With no unique constraint on the table, REPLACE never finds a conflicting row.
			// Calling this again for the same submission therefore adds a second set of rows.
			myDataBase.insertWithOnConflict("sync_detail_screening", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
		myDataBase.setTransactionSuccessful();
		} finally {
			// Running in finally means the transaction always ends and the helper-owned connection
			// is always closed, even when parsing or inserting throws. A transaction ended without
			// being marked successful rolls back.
			myDataBase.endTransaction();
			if (dbHelper != null) {
				myDataBase.close();
			}
		}
	}

	/**
	 * Rewrites the stakeholder id on every row of this user that carries the old id, across all
	 * projects, forms and submissions, in a single update statement.
	 */
	public void updateStakeHolderId(String oldStakeHolderId, String stakeHolderId, String userId) {

		if (dbHelper != null) {
			myDataBase = dbHelper.getWritableDatabase();
		}
		ContentValues values = new ContentValues();
		values.put("stakeholder_id", stakeHolderId);
		myDataBase.update("sync_detail_screening", values, "user_id=? AND stakeholder_id=? ", new String[]{userId, oldStakeHolderId});
		if (dbHelper != null) {
			myDataBase.close();
		}

	}
}
