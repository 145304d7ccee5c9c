/*
 * Stores and reads per-user, per-role tracking rules in the tracking_active_deactive_setting
 * table, mapping each row to and from TrackingSettingModel, with the option_id column carried in
 * the model's option_answer field. The schema is created by the static onCreate on a database
 * handed in by the caller. An instance built from a Context gets DbHelper.getInstanceDC, and most
 * methods then open a writable database for the call and close it afterwards. An instance built
 * from an SQLiteDatabase leaves dbHelper null, so those methods use the given handle and leave it
 * open for its owner. The single-row lookup by user and role and the status update never open or
 * close anything, so they need myDataBase already set.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.TrackingSettingModel;

public class TrackingActiveDeactiveSettingTable {


	/**
	 * Handle that every query runs on. Most calls reassign it from dbHelper when dbHelper is set;
	 * otherwise it stays the handle passed to the constructor.
	 */
	private SQLiteDatabase myDataBase;
	/**
	 * Every column is VARCHAR, so ids, counts such as no_of_date, and dates are all stored and
	 * read back as strings.
	 */
	private static final String CREATE_TABLE_TRACKING_STTETING =
		    "CREATE TABLE IF NOT EXISTS tracking_active_deactive_setting"
		        + " ( _id VARCHAR"
		        + " ,user_id VARCHAR"
		        + " ,role_id VARCHAR"
		        + " ,form_id VARCHAR"
		        + " ,form_type VARCHAR"
		        + " ,question_id VARCHAR"
		        + " ,option_id VARCHAR"
		        + " ,tracking_form_id VARCHAR"
		        + " ,no_of_date VARCHAR"
		        + " ,tracking_action VARCHAR"
		        + " ,tracking_form_status VARCHAR"
		        + " ,created_date VARCHAR"
		        + " )";
	/**
	 * Set only by the Context constructor. The null check on it in each method decides whether
	 * that call opens and closes the database itself.
	 */
	private DbHelper dbHelper;
	public TrackingActiveDeactiveSettingTable(Context context) {
		  dbHelper = DbHelper.getInstanceDC(context);
	}
	/**
	 * Leaves dbHelper null, so the caller owns this handle: methods run on it and never close it.
	 */
	public TrackingActiveDeactiveSettingTable(SQLiteDatabase myDataBase) {
		this.myDataBase = myDataBase;
	}
	
	/**
	 * Static so it can run on a database being created before any instance exists. IF NOT EXISTS
	 * makes a repeated call harmless.
	 */
	public static void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_TRACKING_STTETING);
	}
	
	
	/**
	 * Removes every row whose form_id equals formId, across all users and roles. The count of
	 * deleted rows is discarded.
	 */
	public void deleteAll(String formId) {
	 if (dbHelper != null) {
		 myDataBase = dbHelper.getWritableDatabase();
	 }
		myDataBase.delete("tracking_active_deactive_setting", "form_id=?", new String[]{formId});
		if (dbHelper != null) {
			myDataBase.close();
		}	
	}
		/**
		 * Walks the cursor from the first row to the last, building one model per row in query
		 * order. No match gives an empty list, never null. user_id and role_id are matched but not
		 * copied into the models.
		 */
		public List<TrackingSettingModel> getActiveDeactiveTracking(String user_id,String role_id) {
			if (dbHelper != null) {
				myDataBase = dbHelper.getWritableDatabase();
			}
			List<TrackingSettingModel> formDetailsList = new ArrayList<TrackingSettingModel>();
			Cursor cursor = myDataBase.query(
					"tracking_active_deactive_setting", null,
					"user_id =? AND role_id =? ", new String[] { user_id,role_id }, null, null,
					null, null);

			// moveToFirst returns false when there are no rows, which skips the loop and leaves
			// the list empty.
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					TrackingSettingModel model = new TrackingSettingModel();

					model.id = cursor.getString(cursor
							.getColumnIndex("_id"));
					
					model.form_id = cursor.getString(cursor
							.getColumnIndex("form_id"));
					model.form_type = cursor.getString(cursor
							.getColumnIndex("form_type"));
					model.question_id = cursor.getString(cursor
							.getColumnIndex("question_id"));
					model.option_answer = cursor.getString(cursor
							.getColumnIndex("option_id"));
					model.tracking_form_id = cursor.getString(cursor
							.getColumnIndex("tracking_form_id"));
					model.no_of_date = cursor.getString(cursor
							.getColumnIndex("no_of_date"));
					model.tracking_action = cursor.getString(cursor
							.getColumnIndex("tracking_action"));
					model.tracking_form_status = cursor.getString(cursor
							.getColumnIndex("tracking_form_status"));

					model.created_date = cursor.getString(cursor
							.getColumnIndex("created_date"));
					
					formDetailsList.add(model);
					cursor.moveToNext();
				}
			}

			// The cursor is closed before the database so it never outlives its connection.
			cursor.close();
			if (dbHelper != null){
				myDataBase.close();
			}
			return formDetailsList;
		}
		
		// Returns the last matching row for the user and role; form_id is not used in the query.
		public TrackingSettingModel getActiveDeactiveTracking(String user_id,String role_id,String form_id) {
	 
			// Runs on myDataBase as it stands and closes only the cursor, so it needs the handle
			// already open, as with the SQLiteDatabase constructor.
			TrackingSettingModel model = null;
			Cursor cursor = myDataBase.query(
					"tracking_active_deactive_setting", null,
					"user_id =? AND role_id =? ", new String[] { user_id, role_id}, null, null,
					null, null);

			// moveToLast picks the final row the query yields. With no ORDER BY, which of several
			// matches is last depends on the order SQLite returns them. No match leaves model
			// null.
			if (cursor != null && cursor.moveToLast()) {
			
					 model = new TrackingSettingModel();

					model.id = cursor.getString(cursor
							.getColumnIndex("_id"));
					
					model.form_id = cursor.getString(cursor
							.getColumnIndex("form_id"));
					model.form_type = cursor.getString(cursor
							.getColumnIndex("form_type"));
					model.question_id = cursor.getString(cursor
							.getColumnIndex("question_id"));
					model.option_answer = cursor.getString(cursor
							.getColumnIndex("option_id"));
					model.tracking_form_id = cursor.getString(cursor
							.getColumnIndex("tracking_form_id"));
					model.no_of_date = cursor.getString(cursor
							.getColumnIndex("no_of_date"));
					model.tracking_action = cursor.getString(cursor
							.getColumnIndex("tracking_action"));
					model.tracking_form_status = cursor.getString(cursor
							.getColumnIndex("tracking_form_status"));

					model.created_date = cursor.getString(cursor
							.getColumnIndex("created_date"));
					
					
				
			}

			cursor.close();
			return model;
		}
			
		/**
		 * Uses the same row mapping as the two-argument lookup, narrowed by tracking_form_id. An
		 * unmatched id gives an empty list.
		 */
		public List<TrackingSettingModel> getActiveDeactiveTrackingByFormId(String user_id,String role_id,String form_id_tracking) {
			List<TrackingSettingModel> formDetailsList = new ArrayList<TrackingSettingModel>();
			if (dbHelper != null) {
				myDataBase = dbHelper.getWritableDatabase();
			}
			Cursor cursor = myDataBase.query(
					"tracking_active_deactive_setting", null,
					"user_id =? AND role_id =? AND tracking_form_id =? ", new String[] { user_id,role_id ,form_id_tracking}, null, null,
					null, null);

			if (cursor != null  && cursor.moveToFirst() ) {
				while (!cursor.isAfterLast() ) {
					TrackingSettingModel model = new TrackingSettingModel();

					model.id = cursor.getString(cursor
							.getColumnIndex("_id"));
					
					model.form_id = cursor.getString(cursor
							.getColumnIndex("form_id"));
					model.form_type = cursor.getString(cursor
							.getColumnIndex("form_type"));
					model.question_id = cursor.getString(cursor
							.getColumnIndex("question_id"));
					model.option_answer = cursor.getString(cursor
							.getColumnIndex("option_id"));
					model.tracking_form_id = cursor.getString(cursor
							.getColumnIndex("tracking_form_id"));
					model.no_of_date = cursor.getString(cursor
							.getColumnIndex("no_of_date"));
					model.tracking_action = cursor.getString(cursor
							.getColumnIndex("tracking_action"));
					model.tracking_form_status = cursor.getString(cursor
							.getColumnIndex("tracking_form_status"));

					model.created_date = cursor.getString(cursor
							.getColumnIndex("created_date"));
					
					formDetailsList.add(model);
					cursor.moveToNext();
				}
			}

			cursor.close();
			if (dbHelper != null){
				myDataBase.close();
			}
			return formDetailsList;
		}

	/**
	 * Returns the first row for this user, role and form_id, or null when nothing matches or the
	 * query throws. The exception is printed, not passed on.
	 */
	public TrackingSettingModel getTrackingSettingByFormId(String user_id, String role_id, String form_id) {
		TrackingSettingModel model = null;
		Cursor cursor = null;
		if (dbHelper != null) {
			myDataBase = dbHelper.getWritableDatabase();
		}
		try {
			cursor = myDataBase.query("tracking_active_deactive_setting", null,
			 "user_id =? AND role_id =? AND form_id =? ", new String[] { user_id,role_id,form_id}, null, null,
					null, null);

			if (cursor != null && cursor.moveToFirst()) {
				model = new TrackingSettingModel();
				model.id = cursor.getString(cursor.getColumnIndex("_id"));
				model.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
				model.form_type = cursor.getString(cursor.getColumnIndex("form_type"));
				model.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
				model.option_answer = cursor.getString(cursor.getColumnIndex("option_id"));
				model.tracking_form_id = cursor.getString(cursor.getColumnIndex("tracking_form_id"));
				model.no_of_date = cursor.getString(cursor.getColumnIndex("no_of_date"));
				model.tracking_action = cursor.getString(cursor.getColumnIndex("tracking_action"));
				model.tracking_form_status = cursor.getString(cursor.getColumnIndex("tracking_form_status"));
				model.created_date = cursor.getString(cursor.getColumnIndex("created_date"));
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
		return model;
	}
		
		
		/**
		 * user_id, role_id and form_type are taken from the arguments and applied to every row.
		 * All other columns come from each model.
		 */
		public void insertToTable(List<TrackingSettingModel> trackingShetingData, 
				String userId,String role_id,String formType){
			
			  if (dbHelper != null) {
				  myDataBase = dbHelper.getWritableDatabase();
			  }
			
			// All inserts share one transaction, so they become visible together once
			// setTransactionSuccessful is followed by endTransaction. Without the success mark,
			// endTransaction would roll them back.
			myDataBase.beginTransactionNonExclusive();
			for (TrackingSettingModel formList : trackingShetingData) {

				ContentValues contentValues = new ContentValues();
				contentValues.put("_id", formList.id);
				contentValues.put("user_id", userId);
				contentValues.put("role_id", role_id);
				contentValues.put("form_id", formList.form_id);
				contentValues.put("form_type", formType);
				contentValues.put("question_id", formList.question_id);
				contentValues.put("option_id", formList.option_answer);
				contentValues.put("tracking_form_id", formList.tracking_form_id);
				contentValues.put("no_of_date", formList.no_of_date);
				contentValues.put("tracking_action", formList.tracking_action);
				contentValues.put("tracking_form_status", formList.tracking_form_status);
				contentValues.put("created_date", formList.created_date);

				// CONFLICT_REPLACE removes any existing row that would break a uniqueness
				// constraint and inserts the new one, instead of failing.
				myDataBase.insertWithOnConflict(
						"tracking_active_deactive_setting", null,
						contentValues, SQLiteDatabase.CONFLICT_REPLACE);

			}
			myDataBase.setTransactionSuccessful();
			myDataBase.endTransaction();

			if (dbHelper != null) {
				myDataBase.close();
			}
			
		}
		/**
		 * tracking_form_id is matched against the form_id column. Uses myDataBase as it stands,
		 * without opening or closing it.
		 */
		public void updateStatusActiveDeactive(String user_id,String tracking_form_id,String question_id,String tracking_form_status){
			// Only tracking_form_status changes. Every row matching the user, form_id and
			// question_id gets the same value, and role_id is not part of the filter.
			ContentValues cv = new ContentValues();
			cv.put("tracking_form_status", tracking_form_status);
			myDataBase.update("tracking_active_deactive_setting", cv, "user_id=? AND form_id=? AND question_id=? ", new String[]{user_id,tracking_form_id,question_id});
			
		}

}
