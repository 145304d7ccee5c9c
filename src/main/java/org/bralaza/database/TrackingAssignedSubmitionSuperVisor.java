/*
 * Writes tracking schedule rows for a subject into the tracking_assigned_supervisor table from a
 * list of GenerateTrackingModel objects. The constructor opens somaarth.db directly through the
 * Context and creates the table. insertToTable then adds all rows in one transaction and closes
 * that database. Because of that close, each instance serves a single insert call, and a new
 * instance is needed for the next one.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.UUID;

import org.bralaza.model.GenerateTrackingModel;

public class TrackingAssignedSubmitionSuperVisor {


	/**
	 * record_id is the only key and is NOT NULL. insertToTable fills it with a fresh random UUID
	 * for every row.
	 */
	private static final String CREATE_TABLE_TBL_TRACKING_SUBMITION_SUPERVISOR = "CREATE TABLE IF NOT EXISTS "
			+ "tracking_assigned_supervisor"
			+ " ( record_id VARCHAR PRIMARY KEY NOT NULL"
			+ ",user_id VARCHAR"
			+ " ,subject_id VARCHAR"
			+ " ,project_id VARCHAR"
			+ " , activity_id VARCHAR"
			+ " , stakeholder_id VARCHAR"
			+ " , stakeholder_nid VARCHAR"
			+ " , supervisor_id VARCHAR"
			+ " , form_id VARCHAR"
			+ " , schedule_date VARCHAR"
			+ " , submition_date VARCHAR"
			+ " , form_status VARCHAR"
			+ " , start_date VARCHAR"
			+ " , end_date VARCHAR"
			+ " , missed_status VARCHAR"
			+ " , created_on VARCHAR"
			+ ")";
	private SQLiteDatabase myDataBase;
	public TrackingAssignedSubmitionSuperVisor(Context context) {
		new DbHelper(context);
		// Creating the table here lets inserts work even when onCreate never ran on this database.
		// If opening fails, the error is rethrown so the instance is never left without a database.
		try {
			myDataBase = context.openOrCreateDatabase(
					"somaarth.db", 32, null);

			
			myDataBase.execSQL(CREATE_TABLE_TBL_TRACKING_SUBMITION_SUPERVISOR);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	/**
	 * Runs the same schema statement as the constructor, for use when the database is first
	 * created.
	 */
	public static void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_TBL_TRACKING_SUBMITION_SUPERVISOR);
	}
	
	/**
	 * userId, projectId, activityId and subject_id are applied to every row. The stakeholder and
	 * supervisor columns come from each model's own stakeholder_id, stakeholder_nid and
	 * superVisorId.
	 */
	public void insertToTable(List<GenerateTrackingModel> trackingList,
			String userId, String projectId, String activityId,
			String subject_id,String stakeholder_id, String supervisor_id,
			int statusForInsert) {
		
		  // Rerunning the IF NOT EXISTS statement makes sure the table exists on this handle
		  // before the transaction starts.
		  myDataBase.execSQL(CREATE_TABLE_TBL_TRACKING_SUBMITION_SUPERVISOR);
		  myDataBase.beginTransactionNonExclusive();

		for (GenerateTrackingModel trackingData : trackingList) {

			ContentValues contentValues = new ContentValues();
			// A new UUID per row means no insert ever matches an existing record_id. Calling twice
			// with the same list therefore stores the data twice. CONFLICT_IGNORE only skips a row
			// that breaks a constraint.
			contentValues.put("record_id", UUID.randomUUID().toString());
			contentValues.put("user_id", userId);
			contentValues.put("project_id", projectId);
			contentValues.put("activity_id", activityId);
			contentValues.put("subject_id", subject_id);
			contentValues.put("stakeholder_id", trackingData.stakeholder_id);
			contentValues.put("stakeholder_nid", trackingData.stakeholder_nid);
			contentValues.put("supervisor_id", trackingData.superVisorId);
			contentValues.put("form_id", trackingData.form_id);
			contentValues.put("schedule_date", trackingData.schedule_date);
			contentValues.put("submition_date", trackingData.submission_date);
			contentValues.put("form_status", trackingData.form_status);
			contentValues.put("start_date", trackingData.start_date);
			contentValues.put("end_date", trackingData.end_date);
			contentValues.put("missed_status", trackingData.missed_status);
			contentValues.put("created_on", trackingData.created_on);

			myDataBase.insertWithOnConflict(
					"tracking_assigned_supervisor", null,
					contentValues, SQLiteDatabase.CONFLICT_IGNORE);

		}
		// Marking success before endTransaction commits the whole batch as one unit.
		myDataBase.setTransactionSuccessful();
		myDataBase.endTransaction();
		
		// Closes the handle opened in the constructor, which ends this instance's usefulness.
		myDataBase.close();
	}
	
	
	

}
