/*
 * Tracks eligible stakeholders waiting to be synced in a syncEligibleStakeHolder table keyed by
 * stakeholder_id, so it holds at most one row per stakeholder. An instance runs either on a handle
 * it obtains from DbHelper at the start of each call and closes at the end, or on a handle passed
 * in by the caller, which it never closes. insertToTable stores or replaces a stakeholder, getData
 * lists a user's stakeholders, and deleteRecord and updateStakeHolderId edit them.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.EligibleStakeholderModel;

public class SyncEligibleStakeHolderTable {

	/**
	 * Used as given when the instance was built from a handle. Otherwise each method replaces it
	 * with a fresh handle from dbHelper.
	 */
	private SQLiteDatabase myDataBase;

	/**
	 * Null when the SQLiteDatabase constructor was used. Every method checks it to decide whether
	 * to open and close the handle itself.
	 */
	private DbHelper dbHelper;

	/**
	 * Create table for eligible stakeholders waiting to be synced
	 */

	private final static String CREATE_STAKE_ELIGIBLE = "CREATE TABLE IF NOT EXISTS syncEligibleStakeHolder ( "
			+ "stakeholder_id VARCHAR PRIMARY KEY NOT NULL ,"
			+ "activity_id VARCHAR ,"
			+ "subject_id VARCHAR ,"
			+ "role_id VARCHAR ,"
			+ "form_id VARCHAR ,"
			+ "created_at VARCHAR ,"
			+ "project_id VARCHAR ,"
			+ "user_id VARCHAR)";


	/**
	 * 
	 * paramameterized constructor
	 * 
	 */
	public SyncEligibleStakeHolderTable(Context context) {

		dbHelper = DbHelper.getInstanceDC(context);
	}

	/**
	 * The caller owns this handle and no method closes it, so it stays usable across calls.
	 */
	public SyncEligibleStakeHolderTable(SQLiteDatabase myDataBase) {

		this.myDataBase = myDataBase;
	}

	public static void onCreate(SQLiteDatabase sqLiteDatabase) {

		sqLiteDatabase.execSQL(CREATE_STAKE_ELIGIBLE);
	}

	public void deleteRecord( String userId, String projectId, String formId, String createdAt, String stakehldId, String roleId) {

		if(dbHelper != null){
			myDataBase = dbHelper.getWritableDatabase();
		}

		// The placeholders run user, project, stakeholder, created_at, form, role, and the array
		// follows that order rather than the parameter order.
		myDataBase.delete("syncEligibleStakeHolder", "user_id=?" + " AND " + "project_id=?" + " AND " + "stakeholder_id=?" + " AND " + "created_at=?"+ " AND "+"form_id=?"+ " AND " + "role_id=?"+ " "
				, new String[] {
				userId, projectId, stakehldId, createdAt,formId,roleId });

		if(dbHelper != null){
			myDataBase.close();
		}
	}



	public List<EligibleStakeholderModel> getData(String user_id) {

		List<EligibleStakeholderModel> notList = new ArrayList<>();

		if(dbHelper != null){
			myDataBase = dbHelper.getReadableDatabase();
		}

		// There is no grouping, so the result has one entry per stored stakeholder of the user, or
		// is an empty list if there are none.
		Cursor cursor = myDataBase.query("syncEligibleStakeHolder", null, "user_id=? "
				, new String[]{user_id}, null, null, null, null);

		if (cursor != null && cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				EligibleStakeholderModel addFormData = new EligibleStakeholderModel();
				addFormData.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
				addFormData.userId = cursor.getString(cursor.getColumnIndex("user_id"));
				addFormData.roleId = cursor.getString(cursor.getColumnIndex("role_id"));
				addFormData.projectId = cursor.getString(cursor.getColumnIndex("project_id"));
				addFormData.activityId = cursor.getString(cursor.getColumnIndex("activity_id"));
				addFormData.subjectId = cursor.getString(cursor.getColumnIndex("subject_id"));
				addFormData.formId = cursor.getString(cursor.getColumnIndex("form_id"));
				addFormData.createdAt = cursor.getString(cursor.getColumnIndex("created_at"));
				notList.add(addFormData);
				cursor.moveToNext();
			}
		}

		if (cursor != null) {
			cursor.close();
		}

		if(dbHelper != null){
			myDataBase.close();
		}
		return notList;
	}

	public void insertToTable(String userId, String stakeholdId, String activityId, String subjectId,
			String roleId, String formId, String createdAt, String projectId) {

		if(dbHelper != null){
			myDataBase = dbHelper.getWritableDatabase();
		}

		myDataBase.beginTransactionNonExclusive();
		ContentValues contentValues = new ContentValues();
		contentValues.put("user_id", userId);
		contentValues.put("stakeholder_id", stakeholdId);
		contentValues.put("role_id", roleId);
		contentValues.put("activity_id", activityId);
		contentValues.put("subject_id", subjectId);
		contentValues.put("created_at", createdAt);
		contentValues.put("form_id", formId);
		contentValues.put("project_id", projectId);
		// stakeholder_id is the primary key, so inserting an id that already exists replaces the
		// old row with these values.
		myDataBase.insertWithOnConflict(
				"syncEligibleStakeHolder", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);

		myDataBase.setTransactionSuccessful();
		myDataBase.endTransaction();

		if(dbHelper != null){
			myDataBase.close();
		}
	}

	public void updateStakeHolderId(String currtStkhldrId, String updStkhldrId, String userId) {

		if(dbHelper != null){
			myDataBase = dbHelper.getWritableDatabase();
		}

		ContentValues contentValues = new ContentValues();
		contentValues.put("stakeholder_id", updStkhldrId);
		// Because stakeholder_id is the primary key, renaming to an id that is already stored
		// fails with a constraint error instead of merging the rows.
		myDataBase.update("syncEligibleStakeHolder", contentValues,"user_id=?" + " AND " + "stakeholder_id=?"+ " " ,new String[]{userId, currtStkhldrId});

		if(dbHelper != null){
			myDataBase.close();
		}
	}

}
