/*
 * Keeps the answers to eligibility forms in a syncEligibleForm table until they are synced, with
 * one row per answered question. The constructor opens the app database file directly and creates
 * the table if needed, and several methods run the same CREATE IF NOT EXISTS again before they
 * query. insertToTable writes a whole form's answers in one transaction. The readers rebuild rows
 * into model objects, filtered by user, role, project, form or stakeholder, and deleteRecord and
 * updateStakeHolderId edit rows in place. All methods share one database handle, and many of them
 * close it when they finish, so after such a call the instance needs replacing.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.AnswerFormData;
import org.bralaza.model.EligibleStakeholderModel;
import org.bralaza.syncdata.CommonSyncFormData;

public class SyncEligibleFormTable {
	/**
	 * Opened by the constructor and shared by every method. Both getAllData methods,
	 * getDailyReportStatus, getFormData, getFormDataUsingStackHolderId and insertToTable close it.
	 * deleteRecord, getCount, getData and updateStakeHolderId leave it open.
	 */
	private SQLiteDatabase myDataBase;

	private DbHelper dbHelper;
	/**
	 * Create table for eligible form answers waiting to be synced
	 */

	private final static String SYNC_ELIGIBLE_FORM = "CREATE  TABLE  IF NOT EXISTS syncEligibleForm ( "
			+ "user_id INTEGER NOT NULL,"

			+ "question_id INTEGER NOT NULL,"

			+ "question_title VARCHAR ,"
			+ "question_type VARCHAR ,"
			+ "project_id VARCHAR ,"
			+ "form_id VARCHAR ,"
			+ "role_id VARCHAR ,"
			+ "fill_status VARCHAR ,"
			+ "batch_id VARCHAR ,"
			+ "qc_type VARCHAR ,"
			+ "stakeholder_id VARCHAR ,"
			+ "created_at VARCHAR ,"
			+ "question_key VARCHAR ,"
			+ "start_date VARCHAR,"
			+ "end_date VARCHAR,"
			+ "latitude VARCHAR ,"
			+ "longitude VARCHAR ,"
			+ "subject_id VARCHAR ,"
			+ "activity_id VARCHAR ,"
			+ "answer VARCHAR)";

	
	private Context context;
	/**
	 * Opens somaarth.db in the app's private storage and makes sure the table exists. If opening
	 * or creating fails, the exception is only printed and myDataBase stays null.
	 */
	public SyncEligibleFormTable(Context context) {
		this.context = context;
		dbHelper = new DbHelper(context);
		try {
			myDataBase = context.openOrCreateDatabase(
					"somaarth.db",
					Context.MODE_PRIVATE, null);
			
			myDataBase.execSQL(SYNC_ELIGIBLE_FORM);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * Creates the table on the handle it is given, using the same statement as the constructor, so
	 * both paths produce the same schema.
	 */
	public static void onCreate(SQLiteDatabase sqLiteDatabase) {

		sqLiteDatabase.execSQL(SYNC_ELIGIBLE_FORM);
		
	}

	/**
	 * Deletes every answer row of one filled form that matches all six keys. The placeholders run
	 * user, project, stakeholder, created_at, role, form, which is not the parameter order, so the
	 * argument array follows the placeholders. The handle is left open.
	 */
	public void deleteRecord( String userId, String projectId, String formId, String createdAt, String stakehldId, String roleId) {
		
		myDataBase.delete("syncEligibleForm", "user_id=?" + " AND " + "project_id=?" + " AND " + "stakeholder_id=?" + " AND " + "created_at=?"+ " AND "+"role_id=?"+ " AND " + "form_id=?"+ " "
				, new String[] {
				userId, projectId, stakehldId, createdAt,roleId,formId });
	}

	/**
	 * Returns one entry per distinct created_at value for the user, because the query groups by
	 * created_at. SQLite fills the other columns of each entry from one row of that group, so five
	 * answer rows from one submission yield a single entry. Closes the shared handle.
	 */
	public List<CommonSyncFormData> getAllData( String user_id) {

		CommonSyncFormData addFormData = null;
		List<CommonSyncFormData> notList = new ArrayList<CommonSyncFormData>();

		
		// Recreates the table if it is absent, so the query does not fail on a database where the
		// table was never made.
		myDataBase.execSQL(SYNC_ELIGIBLE_FORM);
		Cursor cursor = myDataBase.query("syncEligibleForm", null, "user_id=? "
				, new String[]{user_id}
		, "created_at", null, null, null);

		// moveToFirst returns false for an empty result, so the caller gets an empty list rather
		// than null.
		if (cursor != null && cursor.moveToFirst()) {

			while (!cursor.isAfterLast()) {
				addFormData = new CommonSyncFormData();
				addFormData.question_id = cursor.getString(cursor
						.getColumnIndex("question_id"));
				addFormData.questionTitle = cursor.getString(cursor
						.getColumnIndex("question_title"));
				addFormData.questionType = cursor.getString(cursor
						.getColumnIndex("question_type"));
				addFormData.question_key = cursor.getString(cursor
						.getColumnIndex("question_key"));
				addFormData.answers = cursor.getString(cursor
						.getColumnIndex("answer"));
				
				addFormData.projectId = cursor.getString(cursor
						.getColumnIndex("project_id"));
				addFormData.roleId = cursor.getString(cursor
						.getColumnIndex("role_id"));
				addFormData.formId = cursor.getString(cursor
						.getColumnIndex("form_id"));
				addFormData.fillStatus = cursor.getString(cursor
						.getColumnIndex("fill_status"));
				addFormData.stakeholderId = cursor.getString(cursor
						.getColumnIndex("stakeholder_id"));
				addFormData.created_at = cursor.getString(cursor
						.getColumnIndex("created_at"));
				addFormData.startDate = cursor.getString(cursor
						.getColumnIndex("start_date"));
				addFormData.endDate = cursor.getString(cursor
						.getColumnIndex("end_date"));
				addFormData.btach_id = cursor.getString(cursor
						.getColumnIndex("batch_id"));
				addFormData.latitude = cursor.getString(cursor
						.getColumnIndex("latitude"));
				addFormData.longitude = cursor.getString(cursor
						.getColumnIndex("longitude"));
				addFormData.activityId = cursor.getString(cursor
						.getColumnIndex("activity_id"));
				addFormData.subjectId = cursor.getString(cursor
						.getColumnIndex("subject_id"));

				notList.add(addFormData);
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		// After this close the instance's handle can no longer run queries, so further work needs
		// a new instance.
		myDataBase.close();
		return notList;
	}

	/**
	 * Works like the one-argument version but is narrowed to one role. It is still grouped by
	 * created_at and still closes the handle.
	 */
	public List<CommonSyncFormData> getAllData( String user_id, String roleId) {

		CommonSyncFormData addFormData = null;
		List<CommonSyncFormData> notList = new ArrayList<CommonSyncFormData>();

		
		myDataBase.execSQL(SYNC_ELIGIBLE_FORM);
		Cursor cursor = myDataBase.query("syncEligibleForm", null, "user_id=? AND role_id=? "
				, new String[]{user_id,roleId}
		, "created_at", null, null, null);

		if (cursor != null && cursor.moveToFirst()) {

			while (!cursor.isAfterLast()) {
				addFormData = new CommonSyncFormData();
				addFormData.question_id = cursor.getString(cursor
						.getColumnIndex("question_id"));
				addFormData.questionTitle = cursor.getString(cursor
						.getColumnIndex("question_title"));
				addFormData.questionType = cursor.getString(cursor
						.getColumnIndex("question_type"));
				addFormData.question_key = cursor.getString(cursor
						.getColumnIndex("question_key"));
				addFormData.answers = cursor.getString(cursor
						.getColumnIndex("answer"));

				addFormData.projectId = cursor.getString(cursor
						.getColumnIndex("project_id"));
				addFormData.roleId = cursor.getString(cursor
						.getColumnIndex("role_id"));
				addFormData.formId = cursor.getString(cursor
						.getColumnIndex("form_id"));
				addFormData.fillStatus = cursor.getString(cursor
						.getColumnIndex("fill_status"));
				addFormData.stakeholderId = cursor.getString(cursor
						.getColumnIndex("stakeholder_id"));
				addFormData.created_at = cursor.getString(cursor
						.getColumnIndex("created_at"));
				addFormData.startDate = cursor.getString(cursor
						.getColumnIndex("start_date"));
				addFormData.endDate = cursor.getString(cursor
						.getColumnIndex("end_date"));
				addFormData.btach_id = cursor.getString(cursor
						.getColumnIndex("batch_id"));
				addFormData.latitude = cursor.getString(cursor
						.getColumnIndex("latitude"));
				addFormData.longitude = cursor.getString(cursor
						.getColumnIndex("longitude"));
				addFormData.activityId = cursor.getString(cursor
						.getColumnIndex("activity_id"));
				addFormData.subjectId = cursor.getString(cursor
						.getColumnIndex("subject_id"));

				notList.add(addFormData);
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		myDataBase.close();
		return notList;
	}

	/**
	 * Counts groups, not rows. The query groups by project_id while also fixing project_id to a
	 * single value, so the result is 0 when nothing matches and 1 otherwise; for example, three
	 * matching answer rows give 1. Because qc_type is an int, it is written into the SQL text
	 * rather than bound. The handle is left open.
	 */
	public int getCount( String user_id,String roleId,String projectId, int qc_type) {

		Cursor cursor = myDataBase.query("syncEligibleForm", null, "user_id=?"+ " AND " +"role_id=?"+ " AND " +"qc_type= "+qc_type  + " AND " + "project_id=?"+ " "
				, new String[]{user_id,roleId,projectId}
		, "project_id", null, null, null);

		int count = 0;
		if (cursor != null) {

			count = cursor.getCount();
			cursor.close();
		}
		return count;
	}

	/**
	 * Returns true when at least one row exists for the user, project and form with exactly the
	 * given created_at string. The loop only sets the flag, so any count above one gives the same
	 * result. Closes the handle.
	 */
	public boolean getDailyReportStatus(String userId, String projectId, String current_date,
			String formId) {

		myDataBase.execSQL(SYNC_ELIGIBLE_FORM);

		boolean dailyReportStatus = false;

		Cursor cursor = myDataBase.query("syncEligibleForm", null, "user_id=?" + " AND " + "project_id=?" + " AND " + "created_at=?" + " AND " + "form_id=?" + " "

				, new String[] {userId, projectId, current_date, formId}

		, null, null, null, null);

		if (cursor != null && cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {

				dailyReportStatus = true;
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
		}

		myDataBase.close();

		return dailyReportStatus;
	}

	/**
	 * Uses the same created_at grouping as getAllData, but maps each group to a stakeholder
	 * summary holding only identifiers and the creation value. Unlike most readers, it leaves the
	 * handle open.
	 */
	public List<EligibleStakeholderModel> getData(String user_id) {

		EligibleStakeholderModel addFormData = null;
		List<EligibleStakeholderModel> notList = new ArrayList<EligibleStakeholderModel>();


		myDataBase.execSQL(SYNC_ELIGIBLE_FORM);
		Cursor cursor = myDataBase.query("syncEligibleForm", null, "user_id=? "
				, new String[]{user_id}, "created_at", null, null, null);

		if (cursor != null && cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				addFormData = new EligibleStakeholderModel();
				addFormData.stakeHolderId = cursor.getString(cursor
						.getColumnIndex("stakeholder_id"));
				addFormData.userId = cursor.getString(cursor
						.getColumnIndex("user_id"));
				addFormData.activityId = cursor.getString(cursor
						.getColumnIndex("activity_id"));
				addFormData.subjectId = cursor.getString(cursor
						.getColumnIndex("subject_id"));
				addFormData.formId = cursor.getString(cursor
						.getColumnIndex("form_id"));
				addFormData.projectId = cursor.getString(cursor
						.getColumnIndex("project_id"));
				addFormData.roleId = cursor.getString(cursor
						.getColumnIndex("role_id"));
				addFormData.createdAt = cursor.getString(cursor
						.getColumnIndex("created_at"));
				notList.add(addFormData);
				cursor.moveToNext();
			}

		}
		if (cursor != null) {
			cursor.close();
		}

		return notList;
	}

	/**
	 * Returns every answer row of one form for a user, project and role, across all stakeholders
	 * and all created_at values, as question and answer pairs. There is no grouping, so each
	 * stored row gives one entry.
	 */
	public List<AnswerFormData> getFormData(String user_id, String projectId, String formId,
											String roleId) {

		AnswerFormData addFormData = null;
		List<AnswerFormData> questList = new ArrayList<AnswerFormData>();

		myDataBase.execSQL(SYNC_ELIGIBLE_FORM);
		Cursor cursor = myDataBase.query("syncEligibleForm", null, "user_id =?" + " AND " + "project_id=?" + " AND " + "role_id=?" + " AND " + "form_id=?" + " "
				, new String[] {
				user_id, projectId, roleId, formId},
				null, null, null, null);

		if (cursor != null && cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				addFormData = new AnswerFormData();
				addFormData.question_id = cursor.getString(cursor
						.getColumnIndex("question_id"));
				addFormData.question_title = cursor.getString(cursor
						.getColumnIndex("question_title"));
				addFormData.question_type = cursor.getString(cursor
						.getColumnIndex("question_type"));
				addFormData.question_answer = cursor.getString(cursor
						.getColumnIndex("answer"));
				addFormData.question_key = cursor.getString(cursor
						.getColumnIndex("question_key"));

				questList.add(addFormData);
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		myDataBase.close();
		return questList;
	}

	/**
	 * Works like getFormData but is also restricted to one stakeholder. The array follows the
	 * placeholder order (user, project, role, stakeholder, form), not the parameter order.
	 */
	public List<AnswerFormData> getFormDataUsingStackHolderId(String user_id,
			String stkId, String projectId, String formId,String roleId) {

		AnswerFormData addFormData = null;
		List<AnswerFormData> questList = new ArrayList<AnswerFormData>();

		myDataBase.execSQL(SYNC_ELIGIBLE_FORM);
		Cursor cursor = myDataBase.query("syncEligibleForm", null, "user_id =?" + " AND " + "project_id=?"+ " AND " +"role_id=?" + " AND " + "stakeholder_id=?" + " AND " + "form_id=?" + " "
				, new String[]{user_id, projectId, roleId, stkId, formId}, null, null, null, null);

		if (cursor != null && cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				addFormData = new AnswerFormData();
				addFormData.question_id = cursor.getString(cursor
						.getColumnIndex("question_id"));
				addFormData.question_title = cursor.getString(cursor
						.getColumnIndex("question_title"));
				addFormData.question_type = cursor.getString(cursor
						.getColumnIndex("question_type"));
				addFormData.question_answer = cursor.getString(cursor
						.getColumnIndex("answer"));
				addFormData.question_key = cursor.getString(cursor
						.getColumnIndex("question_key"));

				questList.add(addFormData);
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		myDataBase.close();
		return questList;
	}

	/**
	 * Writes one row per element of answerList and copies the shared form fields into each row.
	 * userId and each question_id pass through Integer.parseInt, so they must be decimal strings.
	 * All other values are stored as given.
	 */
	public void insertToTable(List<AnswerFormData> answerList, String userId, String projectId,
			String roleId, String formId, String stakeholdId, String createdAt, String fillStatus,
			int qcType, String batch_id, String latitude, String longitude, String activityId,
			String subjectId, String startDate, String endDate) {

		ContentValues contentValues;
		
		myDataBase.execSQL(SYNC_ELIGIBLE_FORM);
		// A form of N answers commits once instead of N times, and the non-exclusive mode lets
		// other readers continue during the insert.
		myDataBase.beginTransactionNonExclusive();

		for (int i = 0; i < answerList.size(); i++) {
			contentValues = new ContentValues();

			contentValues.put("user_id", Integer.parseInt(userId));
			contentValues.put("question_id", Integer.parseInt(answerList.get(i).question_id));
			contentValues.put("question_title", answerList.get(i).question_title);
			contentValues.put("question_type", answerList.get(i).question_type);
			contentValues.put("question_key", answerList.get(i).question_key);
			contentValues.put("project_id", projectId);
			contentValues.put("role_id", roleId);
			contentValues.put("form_id", formId);
			contentValues.put("stakeholder_id", stakeholdId);
			contentValues.put("fill_status", fillStatus);
			contentValues.put("created_at", createdAt);
			contentValues.put("qc_type", qcType);
			contentValues.put("batch_id", batch_id);
			contentValues.put("answer", answerList.get(i).question_answer);
			contentValues.put("latitude", latitude);
			contentValues.put("longitude", longitude);
			contentValues.put("subject_id", subjectId);
			contentValues.put("activity_id", activityId);
			contentValues.put("start_date", startDate);
			contentValues.put("end_date", endDate);

			// The table declares no primary or unique key, so CONFLICT_REPLACE finds nothing to
			// replace and every call adds rows; storing the same form twice keeps both copies.
			myDataBase.insertWithOnConflict("syncEligibleForm", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);

		}
		// Marking the transaction successful before endTransaction is what commits it. An empty
		// answerList commits an empty transaction and still closes the handle.
		myDataBase.setTransactionSuccessful();
		myDataBase.endTransaction();
		myDataBase.close();
	}

	/**
	 * Rewrites stakeholder_id on every row of this user that carries the old id; rows belonging to
	 * other users are untouched. The handle is left open.
	 */
	public void updateStakeHolderId(String currtStkhldrId, String updStkhldrId, String userId) {

		ContentValues contentValues = new ContentValues();
		contentValues.put("stakeholder_id", updStkhldrId);
		
		myDataBase.update("syncEligibleForm", contentValues,"user_id=?" + " AND " + "stakeholder_id=?"+ " " ,new String[]{userId, currtStkhldrId});

	}

}
