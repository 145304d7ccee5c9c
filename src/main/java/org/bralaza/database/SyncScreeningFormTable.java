/*
 * Stores screening-form answers in the syncScreeningForm table, one row per question, with the
 * project, role, form, stakeholder, timestamps, location and status repeated on every row of a
 * batch. insertToTable writes a batch of answers that share those fields. The queries read rows
 * back either grouped into one record per project, form, stakeholder and creation time, or per
 * question for one stakeholder and form, or as counts and single answers; deleteRecord and
 * updateStakeHolderId remove or rename rows. With the Context constructor each method opens its
 * own connection from the DbHelper singleton and closes it before returning; with the
 * SQLiteDatabase constructor every method uses the given handle and leaves it open.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.AnswerFormData;
import org.bralaza.syncdata.CommonSyncFormData;

public class SyncScreeningFormTable
{
	/**
	 * Connection used by every method: reassigned from dbHelper on each call when dbHelper is set,
	 * otherwise the handle passed to the constructor.
	 */
	private SQLiteDatabase myDataBase;
	/**
	 * Null when built from a bare SQLiteDatabase; every method checks this null to decide whether
	 * to open and close a connection itself.
	 */
	private org.bralaza.database.DbHelper dbHelper;
	private Context context;
	
	/**
	 * The table declares no primary key or unique constraint, so rows are told apart only by the
	 * query filters; user_id and question_id are its only INTEGER and NOT NULL columns.
	 */
	private static final String SYNC_SCREENING_FORM = "CREATE  TABLE  IF NOT EXISTS syncScreeningForm ( user_id INTEGER NOT NULL,question_id INTEGER NOT NULL,question_title VARCHAR ,question_type VARCHAR ,project_id VARCHAR ,form_id VARCHAR ,role_id VARCHAR ,fill_status VARCHAR ,batch_id VARCHAR ,qc_type VARCHAR ,stakeholder_id VARCHAR ,created_at VARCHAR ,question_key VARCHAR ,start_date VARCHAR,end_date VARCHAR,latitude VARCHAR ,longitude VARCHAR ,subject_id VARCHAR ,activity_id VARCHAR ,answer VARCHAR)";
	
	public SyncScreeningFormTable(Context context)
	{
		this.context = context;
		dbHelper = org.bralaza.database.DbHelper.getInstanceDC(context);
	}
	
	/**
	 * Methods never close this handle, because dbHelper stays null, so the caller keeps ownership
	 * of it.
	 */
	public SyncScreeningFormTable(SQLiteDatabase myDataBase)
	{
		this.myDataBase = myDataBase;
	}
	
	/**
	 * Static, so it can run on a given database without an instance; IF NOT EXISTS makes repeat
	 * calls harmless.
	 */
	public static void onCreate(SQLiteDatabase db)
	{
		db.execSQL(SYNC_SCREENING_FORM);
	}
	
	//delete the particular user_id & project_id & form_id & role_id & stakeholder_id
	public void deleteRecord(String user_id, String project_id, String form_id, String stakeholder_id, String role_id)
	{
			
		if(dbHelper != null)
			myDataBase = dbHelper.getWritableDatabase();
		// created_at is not part of the match, so every batch this user saved for that stakeholder
		// and form is removed at once.
		myDataBase.delete("syncScreeningForm", "user_id=? AND project_id=? AND stakeholder_id=? AND role_id=? AND form_id=? ", new String[]{user_id,project_id,stakeholder_id,role_id,form_id});
		
		if(dbHelper != null)
			myDataBase.close();
	}
	
	// Return the all data for this user_id & role_id
	public List<CommonSyncFormData> getAllData(String user_id, String role_id)
	{
		List<CommonSyncFormData> syncable_table_val = new ArrayList<CommonSyncFormData>();
		Cursor cursor = null;
		if(dbHelper != null)
			myDataBase = dbHelper.getReadableDatabase();
		
		// Grouping by the submission fields returns one row per submission, so rows of one
		// submission that share a timestamp collapse into one, with columns taken from just one of
		// them.
		cursor = myDataBase.query("syncScreeningForm", null, "user_id=? AND role_id=? ", new String[]
		                          {user_id,role_id}, "project_id, form_id, stakeholder_id, created_at", null, null, null); 
		
		// moveToFirst returns false on an empty result, which leaves the list empty rather than
		// null.
		if(cursor != null && cursor.moveToFirst())
		{
			while(cursor.isAfterLast() == false)
			{
				CommonSyncFormData screeningData = new CommonSyncFormData();	
				
				screeningData.question_id = cursor.getString(cursor.getColumnIndex("question_id"));	
				screeningData.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
				screeningData.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
				screeningData.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
				screeningData.answers = cursor.getString(cursor.getColumnIndex("answer"));			
				screeningData.projectId = cursor.getString(cursor.getColumnIndex("project_id"));
				screeningData.roleId = cursor.getString(cursor.getColumnIndex("role_id"));
				screeningData.formId = cursor.getString(cursor.getColumnIndex("form_id"));
				screeningData.fillStatus = cursor.getString(cursor.getColumnIndex("fill_status"));
				screeningData.stakeholderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
				screeningData.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
				screeningData.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
				screeningData.endDate = cursor.getString(cursor.getColumnIndex("end_date"));
				screeningData.btach_id = cursor.getString(cursor.getColumnIndex("batch_id"));
				screeningData.latitude = cursor.getString(cursor.getColumnIndex("latitude"));
				screeningData.longitude = cursor.getString(cursor.getColumnIndex("longitude"));
				screeningData.activityId = cursor.getString(cursor.getColumnIndex("activity_id"));
				screeningData.subjectId = cursor.getString(cursor.getColumnIndex("subject_id"));
				syncable_table_val.add(screeningData);
				cursor.moveToNext();
			}
		}
		if(cursor != null)
			cursor.close();
		if(dbHelper != null)
			myDataBase.close();
		
		return syncable_table_val;
	}
	
	public String getAnswerOfQuestionIdStake(String userId, String questionId, String formId, String demoStakeId)
	{
		// Stays empty when no row matches or the query throws; when several rows match, for
		// example the same question saved in two batches, the answer of the first row the cursor
		// returns wins.
		String returnValue = "";
		Cursor cursor = null;
		if(dbHelper != null)
			myDataBase = dbHelper.getReadableDatabase();		
		
		try
		{
			cursor = myDataBase.query("syncScreeningForm", null, "user_id=? AND question_id =? AND form_id =? AND stakeholder_id =? ", new String[]{userId, questionId, formId, demoStakeId}, null, null, null, null);
				if(cursor != null && cursor.moveToFirst())
					returnValue = cursor.getString(cursor.getColumnIndex("answer")); 
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(cursor != null)
				cursor.close();
			if(dbHelper != null)
				myDataBase.close();
		}
		return returnValue;
	}
	
	public int getCount(String user_id, String roleId, String projectId, int isSynced)
	{
		int value = 0;
		if(dbHelper != null)
			myDataBase = dbHelper.getReadableDatabase();
		Cursor cursor = null;	
			// project_id is fixed by the filter, so grouping by it yields at most one group and
			// the result is 0 or 1: it tells whether any row has that qc_type, not how many.
			cursor = myDataBase.query("syncScreeningForm", null, "user_id=? AND role_id=? AND qc_type= "+isSynced+" AND project_id=? ", new String[]
				{user_id,roleId,projectId},"project_id", null, null, null);
		if(cursor != null)
		{
			value =  cursor.getCount();
			cursor.close();
		}
		if(dbHelper != null)
			myDataBase.close();
		return value; 
	}
	
	public List<AnswerFormData> getFormDataUsingStackHolderId(String user_id, String stakeholderId, String projectId, String formId, String role_id)
	{
		List<AnswerFormData> formValueList = new ArrayList<AnswerFormData>();
		Cursor cursor = null;
		if(dbHelper != null)
			myDataBase = dbHelper.getReadableDatabase();
		// Not grouped, so every matching row becomes its own entry: one per question for each
		// batch saved for this stakeholder and form.
		cursor = myDataBase.query("syncScreeningForm", null, "user_id=? AND project_id=? AND role_id=? AND stakeholder_id=? AND form_id=? ", 
				new String[] {user_id, projectId, role_id, stakeholderId, formId}, null, null, null, null);
		
		if(cursor != null && cursor.moveToFirst())
		{
			while(cursor.isAfterLast() == false)
			{
				AnswerFormData formData = new AnswerFormData();
				formData.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
				formData.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
				formData.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
				formData.question_answer = cursor.getString(cursor.getColumnIndex("answer"));
				formData.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
				formValueList.add(formData);
				cursor.moveToNext();
			}
			
		}
		if(cursor != null)
			cursor.close();
		if(dbHelper != null)
			myDataBase.close();
		return formValueList;
	}
	
	// Number of distinct stakeholders recorded for this user and form
	public long getTotalStakeholder(String userId, String formId)
	{
		if(dbHelper != null)
			myDataBase = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		long count =0;
		try
		{
			// Grouping by stakeholder_id makes getCount the number of groups; for example, rows
			// for stakeholders A, A and B give 2. Any exception leaves count at 0.
			cursor = myDataBase.query("syncScreeningForm", null, "user_id=? AND form_id=?", new String[]{
				userId, formId}, "stakeholder_id", null, null, null);
			if(cursor != null)
				count =  cursor.getCount();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(cursor != null)
				cursor.close();
			if(dbHelper != null)
				myDataBase.close();
		}
		return count;
	}
	
	public void insertToTable(List<AnswerFormData> answerFormData, String userId, String projectId, String roleId, String formId, String stakeholderId, String cratedAt, String fillStatus, int qcType, String batchId, String latitude, String longitude, String activityId, String subjectId, String startDate, String endDate)
	{
		if(dbHelper != null)
			myDataBase = dbHelper.getWritableDatabase();
		// All rows go in one transaction: if parsing or an insert throws, setTransactionSuccessful
		// is skipped and endTransaction rolls back the whole batch. An empty list commits nothing.
		myDataBase.beginTransactionNonExclusive();
		try {
		for(int i=0;i<answerFormData.size();++i)
		{
			ContentValues content = new ContentValues();
			
			// Integer.parseInt throws NumberFormatException for a null or non-numeric userId or
			// question_id, which aborts the batch as described above.
			content.put("user_id",Integer.parseInt(userId));
			content.put("question_id",Integer.parseInt(answerFormData.get(i).question_id));	
			content.put("question_title",answerFormData.get(i).question_title);
			content.put("question_type",answerFormData.get(i).question_type);
			content.put("question_key",answerFormData.get(i).question_key);
			content.put("project_id", projectId);
			content.put("role_id", roleId);
			content.put("form_id", formId);
			content.put("stakeholder_id", stakeholderId);
			content.put("fill_status", fillStatus);
			content.put("created_at", cratedAt);
			content.put("qc_type", qcType);
			content.put("batch_id", batchId);
			content.put("answer", answerFormData.get(i).question_answer);
			content.put("latitude", latitude);
			content.put("longitude", longitude);
			content.put("subject_id", subjectId);
			content.put("activity_id", activityId);
			content.put("start_date", startDate);
			content.put("end_date", endDate);
			
			// The table declares no unique constraint, so CONFLICT_REPLACE finds nothing to
			// replace and saving the same answers again adds new rows.
			myDataBase.insertWithOnConflict("syncScreeningForm", null, content, SQLiteDatabase.CONFLICT_REPLACE);
		}
		myDataBase.setTransactionSuccessful();
		} finally {
			// endTransaction has to run before close, because the transaction belongs to this
			// connection.
			myDataBase.endTransaction();
			if(dbHelper != null)
				myDataBase.close();
		}
	}
	
	public void updateStakeHolderId(String OldStakeHolderId,String NewStakeHolderId,String user_id)
	{
			if(dbHelper != null)
				myDataBase = dbHelper.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("stakeholder_id", NewStakeHolderId);
			// Renames the stakeholder in every row of this user, across all projects, forms and
			// batches.
			myDataBase.update("syncScreeningForm", contentValues, "user_id=? AND stakeholder_id=? ", new String[]{user_id,OldStakeHolderId});	
			
			if(dbHelper != null)
				myDataBase.close();
	}
}
