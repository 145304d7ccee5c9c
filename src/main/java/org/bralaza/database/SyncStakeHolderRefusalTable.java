/*
 * Keeps one refusal record per stakeholder in the householdRefusal table, holding a reason, reason
 * type, form, creation time and user. Every instance method opens a connection from the DbHelper
 * singleton and closes it before returning, while the static onCreate creates the table on a
 * database passed in. insertToTable adds or replaces a record, getRefusalData lists a user's
 * records, and deleteRecord and updateStakeHolderId remove or rename them.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.syncdata.StakeholderRefusalData;

public class SyncStakeHolderRefusalTable
{
		private SQLiteDatabase myDataBase;
		private DbHelper dbHelper;

		/**
		 * stakeholder_id is the primary key, so the table holds at most one refusal per
		 * stakeholder, whatever the user or form.
		 */
		private static final String CREATE_STAKE_HOLDER_REFUSAL = "CREATE TABLE IF NOT EXISTS householdRefusal ( stakeholder_id VARCHAR PRIMARY KEY NOT NULL ,reason VARCHAR ,reasonType VARCHAR ,form_id VARCHAR ,created_at VARCHAR ,user_id VARCHAR)";
		
		public SyncStakeHolderRefusalTable(Context context)
		{
			dbHelper = DbHelper.getInstanceDC(context);
		}
		
		public static void onCreate(SQLiteDatabase db)
		{
			db.execSQL(CREATE_STAKE_HOLDER_REFUSAL);
		}
		
		
		public void deleteRecord(String user_id, String project_id,String form_id,String created_at, String stakeholder_id)
		{
			myDataBase = dbHelper.getWritableDatabase();
			// All four values must match; a record with a different created_at stays in place.
			myDataBase.delete("householdRefusal", "user_id=? AND stakeholder_id=? AND created_at=? AND form_id=? ", new String[]{user_id,stakeholder_id,created_at,form_id});			
			myDataBase.close();
		}
		public List<StakeholderRefusalData> getRefusalData(String user_id)
		{
			List<StakeholderRefusalData> refusalData = new ArrayList<StakeholderRefusalData>();
			Cursor cursor = null;
			
			myDataBase = dbHelper.getReadableDatabase();  
			// Rows come back in whatever order SQLite returns, since no orderBy is given.
			cursor = myDataBase.query("householdRefusal", null, "user_id=?  ", new String[]{user_id},null, null,null,null);
			if(cursor != null && cursor.moveToFirst())
			{
				while(!cursor.isAfterLast())
				{
					StakeholderRefusalData rejectedHouseHolder = new StakeholderRefusalData();
					rejectedHouseHolder.stakeholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
					rejectedHouseHolder.reason = cursor.getString(cursor.getColumnIndex("reason"));
					rejectedHouseHolder.type = cursor.getString(cursor.getColumnIndex("reasonType"));
					rejectedHouseHolder.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
					rejectedHouseHolder.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
					rejectedHouseHolder.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
					refusalData.add(rejectedHouseHolder);
					cursor.moveToNext();
				}
			
			}
			if(cursor != null)
				cursor.close();
			myDataBase.close();
			
			return refusalData;
		}
		
		public void insertToTable(String userId, String stakeholderId, String reason, String reasonType, String formId, String createdAt)
		{
				myDataBase = dbHelper.getWritableDatabase(); 
				myDataBase.beginTransactionNonExclusive();
				
					ContentValues content = new ContentValues();
					content.put("user_id",userId);
					content.put("stakeholder_id",stakeholderId);	
					content.put("reasonType", reasonType);
					content.put("reason", reason);
					content.put("form_id", formId);
					content.put("created_at", createdAt);					
					// CONFLICT_REPLACE drops any existing row with this stakeholder_id, so a
					// second refusal for the same stakeholder replaces the first, even one saved
					// under another user.
					myDataBase.insertWithOnConflict("householdRefusal", null, content, SQLiteDatabase.CONFLICT_REPLACE);
				
				myDataBase.setTransactionSuccessful();
				myDataBase.endTransaction();
				myDataBase.close();
		}
		
		public void updateStakeHolderId(String OldStakeHolderId,String NewStakeHolderId,String user_id)
		{
				myDataBase = dbHelper.getWritableDatabase();
				ContentValues contentValues = new ContentValues();
				contentValues.put("stakeholder_id", NewStakeHolderId);
				// If another row already uses NewStakeHolderId, the primary key makes this update
				// fail.
				myDataBase.update("householdRefusal", contentValues, "user_id=? AND stakeholder_id=? ", new String[]{user_id,OldStakeHolderId});	
				
				myDataBase.close();
		}		
}
