/*
 * Keeps follow-up scheduling configuration in tracing_configuration_table, keyed by user, project,
 * activity, subject and form, and maps rows to and from TrackingConfigurationModel. As in the
 * other table classes here, the Context constructor gets a DbHelper, and methods open the database
 * per call and close it afterwards. The SQLiteDatabase constructor leaves dbHelper null, so the
 * given handle is used and left open. Inserts keep the caller's record ids and replace rows that
 * have the same id. The form-id list query never opens a database and needs myDataBase already
 * set.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.TrackingConfigurationModel;

public class TrackingConfigurationTable {


	private SQLiteDatabase myDataBase;
	private Context context;

	/**
	 * record_id is an INTEGER PRIMARY KEY, so it is SQLite's rowid. All other values, including
	 * no_of_days, are strings.
	 */
	private static final String CREATE_TABLE_TRACKING_CONFIGURATION = "CREATE TABLE IF NOT EXISTS "
			+ "tracing_configuration_table"
			+ " ( record_id INTEGER PRIMARY KEY AUTOINCREMENT"
			+ " ,form_id VARCHAR"
			+ " ,form_name VARCHAR"
			+ " ,user_id VARCHAR"
			+ " ,project_id VARCHAR"
			+ " ,activity_id VARCHAR"
			+ " ,subject_id VARCHAR"
			+ " ,schedule_type VARCHAR"
			+ " ,no_of_days VARCHAR"
			+ " ,next_visit_question VARCHAR"
			+ " ,created_date VARCHAR"
			+ " )";
	
	private DbHelper dbHelper;
	
	public TrackingConfigurationTable(Context context) {
		
		dbHelper = DbHelper.getInstanceDC(context);
		this.context = context;
	}

	public TrackingConfigurationTable(SQLiteDatabase myDataBase) {
		this.myDataBase = myDataBase;
	}

	public static void onCreate(SQLiteDatabase db) {

		db.execSQL(CREATE_TABLE_TRACKING_CONFIGURATION);
	}

	
/**
 * Deletes all configuration rows for this user and returns how many were removed, 0 when none
 * matched.
 */
public int deleteAll(String userId){
		
		if (dbHelper != null) {
			myDataBase = dbHelper.getWritableDatabase();
		}
		
		int res= myDataBase.delete("tracing_configuration_table", "user_id =? ", new String[]{userId} );
		
		if (dbHelper != null) {
			myDataBase.close();
		}

		return res;
	}

	/**
	 * Deletes only this user's rows for one subject. The return value is the number of rows
	 * deleted.
	 */
	public int deleteAll(String userId, String subjectId){
		
		if (dbHelper != null) {
			myDataBase = dbHelper.getWritableDatabase();
		}
		
		int res= myDataBase.delete("tracing_configuration_table", "user_id =? AND subject_id=?", new String[]{userId, subjectId} );
		
		if (dbHelper != null) {
			myDataBase.close();
		}

		return res;
	}

	
	/**
	 * Filters on all five ids and maps only the last row the query yields. With no ORDER BY, which
	 * of several matches is last depends on SQLite's row order. No match returns null, and user_id
	 * is not copied into the model.
	 */
	public TrackingConfigurationModel getFollowUpConfigurationData(String user_id, String project_id, String activity_id,
			String subjectId, String formId) {
		TrackingConfigurationModel model=null;
		if (dbHelper != null) {
			// A readable handle suffices because this method writes nothing.
			myDataBase = dbHelper.getReadableDatabase();
		}
		Cursor cursor = myDataBase.query("tracing_configuration_table", null,
				"user_id=? AND project_id=? AND " 
				+ "activity_id=? AND subject_id=? AND "
				+ "form_id=? ", new String[] { user_id, project_id, activity_id, subjectId, formId}, null,
				null, null, null);

		if(cursor != null && cursor.moveToLast()){
		
			
			model = new TrackingConfigurationModel();
				
				model.id = cursor.getInt(cursor.getColumnIndex("record_id"));
				model.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
				model.formName = cursor.getString(cursor.getColumnIndex("form_name"));
				model.project_id = cursor.getString(cursor.getColumnIndex("project_id"));
				model.activity_id = cursor.getString(cursor.getColumnIndex("activity_id"));
				model.subject_id = cursor.getString(cursor
						.getColumnIndex("subject_id"));
				model.schedule_type = cursor.getString(cursor
						.getColumnIndex("schedule_type"));
				model.no_of_days = cursor.getString(cursor
						.getColumnIndex("no_of_days"));
				model.next_visit_question = cursor.getString(cursor
						.getColumnIndex("next_visit_question"));
				model.created_date = cursor.getString(cursor
						.getColumnIndex("created_date"));

		}

		if (cursor != null) {
			cursor.close();
		}

		if (dbHelper != null) {
			myDataBase.close();
		}

		return model;

	}
	
	/**
	 * Collects the form_id of every matching row in query order, duplicates included. It neither
	 * opens nor closes the database, so it works on the constructor's handle or on one the caller
	 * left open.
	 */
	public List<String> getFollowUpConfigurationFormIdBySubject(String user_id, String projectId, String activityId, String subject_id) {

		List<String> formIdList = new ArrayList<>();
		
		Cursor cursor = myDataBase.query("tracing_configuration_table", null,
				"user_id=? AND project_id=? AND " 
				+ "activity_id=? AND subject_id=? ", new String[] { user_id, projectId, activityId, subject_id}, null,
				null, null, null);

		if(cursor != null && cursor.moveToFirst()){
			while(!cursor.isAfterLast()) {
				formIdList.add(cursor.getString(cursor.getColumnIndex("form_id")));
				cursor.moveToNext();
			}
		}

		cursor.close();

		return formIdList;
	}

	public List<TrackingConfigurationModel> getTrackingConfigurationDataBySubject(String user_id, String project_id,
																				 String activity_id, String subjectId) {

		if (dbHelper != null) {
			myDataBase = dbHelper.getWritableDatabase();
		}

		List<TrackingConfigurationModel> trackingConfigDetailsList = new ArrayList<>();
		Cursor cursor = null;

		// A failure part way through is printed and swallowed. The caller then gets the models
		// built before it, possibly none, instead of an exception.
		try {
			
			
				cursor = myDataBase.query("tracing_configuration_table", null,
						"user_id=? AND project_id=? AND "
								+ "activity_id=? AND subject_id=? ", new String[] { user_id, project_id, activity_id, subjectId}, null,
						null, null, null);

				if (cursor != null && cursor.moveToFirst()) {
					while (!cursor.isAfterLast()) {
						TrackingConfigurationModel model = new TrackingConfigurationModel();

						model.id = cursor.getInt(cursor.getColumnIndex("record_id"));
						model.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
						model.formName = cursor.getString(cursor.getColumnIndex("form_name"));
						model.project_id = cursor.getString(cursor.getColumnIndex("project_id"));
						model.activity_id = cursor.getString(cursor.getColumnIndex("activity_id"));
						model.subject_id = cursor.getString(cursor
								.getColumnIndex("subject_id"));
						model.schedule_type = cursor.getString(cursor
								.getColumnIndex("schedule_type"));
						model.no_of_days = cursor.getString(cursor
								.getColumnIndex("no_of_days"));
						model.next_visit_question = cursor.getString(cursor
								.getColumnIndex("next_visit_question"));
						model.created_date = cursor.getString(cursor
								.getColumnIndex("created_date"));

						trackingConfigDetailsList.add(model);
						cursor.moveToNext();
					}
				}

			
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Cleanup sits in finally, so a query failure still closes the cursor and, for a
			// helper-opened database, the connection.
			if (cursor != null) {
				cursor.close();
			}

			if (dbHelper != null) {
				myDataBase.close();
			}
		}

		return trackingConfigDetailsList;
	}
	
	/**
	 * Writes every model in one transaction and returns the row id from the last insert. The
	 * result is -1 when the list is empty or the last insert failed. For example, models with ids
	 * 7 and 9 return 9, and inserting id 7 again later replaces the stored row 7.
	 */
	public long insertIntoTable(List<TrackingConfigurationModel> FormsList,
			String user_id) {
		long result = -1;
		   if (dbHelper != null) {
			 myDataBase = dbHelper.getWritableDatabase(); 
		   }
		myDataBase.beginTransactionNonExclusive();

		for (TrackingConfigurationModel followUpConfigurations : FormsList) {
			ContentValues contentValues = new ContentValues();

			// The caller's id is written into the autoincrement key, so SQLite does not choose the
			// id. An id already in the table triggers the REPLACE below.
			contentValues.put("record_id", followUpConfigurations.id);
			contentValues.put("user_id", user_id);
			contentValues.put("form_id", followUpConfigurations.form_id);
			// Logs the form id of every row inserted, at error level.
			Log.e("FormId Config: ", followUpConfigurations.form_id);
			contentValues.put("form_name", followUpConfigurations.formName);
			contentValues.put("project_id", followUpConfigurations.project_id);
			contentValues.put("activity_id",
					followUpConfigurations.activity_id);
			contentValues.put("subject_id",
					followUpConfigurations.subject_id);
			contentValues.put("schedule_type",
					followUpConfigurations.schedule_type);
			contentValues.put("no_of_days", followUpConfigurations.no_of_days);
			contentValues.put("next_visit_question",followUpConfigurations.next_visit_question);
			contentValues.put("created_date", followUpConfigurations.created_date);

			result = myDataBase.insertWithOnConflict(
					"tracing_configuration_table", null,
					contentValues, SQLiteDatabase.CONFLICT_REPLACE);
		}

		// Setting the success mark before endTransaction commits all rows at once. Reaching
		// endTransaction without it would discard them.
		myDataBase.setTransactionSuccessful();
		myDataBase.endTransaction();

		if (dbHelper != null) {
			myDataBase.close();
		}
	
		return result;

	}

}
