/*
 * Keeps daily report form answers in the syncDailyReportForm table, one row per question with the
 * user, project, role, form and created_at of its submission. insertToTable writes a batch in one
 * transaction, the getters read rows back by user or by submission, and deleteRecord removes one
 * submission. Every instance method opens a handle from the shared helper and closes it before
 * returning.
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

/**
 * stores daily report form answers for sync
 */
public class SyncDailyReportFormTable {

  /**
   * user_id and question_id have INTEGER affinity, so string ids bound in the queries are compared
   * as numbers; the other ids are stored as text.
   */
  private static final String SYNC_DAILY_REPORT_FORM = "CREATE  TABLE  IF NOT EXISTS syncDailyReportForm " +
      "( " +
      "user_id INTEGER NOT NULL, " +
      "question_id INTEGER NOT NULL," +
      "question_title VARCHAR ," +
      "question_type VARCHAR ," +
      "project_id VARCHAR ," +
      "form_id VARCHAR ," +
      "role_id VARCHAR ," +
      "created_at VARCHAR ," +
      "question_key VARCHAR ," +
      "answer VARCHAR)";
  private static final String TAG = SyncDailyReportFormTable.class.getSimpleName();
  /**
   * reassigned to a fresh handle by each method and closed at its end.
   */
  private SQLiteDatabase myDataBase;
  private Context context;
  private DbHelper dbHelper;

  public SyncDailyReportFormTable(Context context) {
    super();
    this.context = context;
    this.dbHelper = DbHelper.getInstanceDC(context);
  }

  public static void onCreate(SQLiteDatabase sqLiteDatabase) {
    sqLiteDatabase.execSQL(SYNC_DAILY_REPORT_FORM);
  }

  /**
   * created_at is bound before form_id to match the placeholder order, which differs from the
   * parameter order.
   */
  public void deleteRecord(String userId, String project_id, String form_id, String dailyReportFormCreatedOn) {
    myDataBase = dbHelper.getWritableDatabase();
    myDataBase.delete("syncDailyReportForm", "user_id=? AND project_id=? AND created_at=? AND form_id=? ", new String[]{userId, project_id, dailyReportFormCreatedOn, form_id});
    myDataBase.close();
  }

  /**
   * returns every row of the user across all projects and forms, one CommonSyncFormData per
   * question row; empty list when none.
   */
  public List<CommonSyncFormData> getAllData(String userId) {
    myDataBase = dbHelper.getReadableDatabase();
    List<CommonSyncFormData> form_data_list = new ArrayList<>();
    Cursor mCursor = myDataBase.query("syncDailyReportForm", null, "user_id=? ", new String[]{userId}, null, null, null, null);
    if (mCursor != null && mCursor.moveToFirst()) {
      while (!mCursor.isAfterLast()) {
        CommonSyncFormData commonSyncFormData = new CommonSyncFormData();
        commonSyncFormData.question_id = mCursor.getString(mCursor.getColumnIndex("question_id"));
        commonSyncFormData.questionTitle = mCursor.getString(mCursor.getColumnIndex("question_title"));
        commonSyncFormData.questionType = mCursor.getString(mCursor.getColumnIndex("question_type"));
        commonSyncFormData.question_key = mCursor.getString(mCursor.getColumnIndex("question_key"));
        commonSyncFormData.answers = mCursor.getString(mCursor.getColumnIndex("answer"));
        commonSyncFormData.projectId = mCursor.getString(mCursor.getColumnIndex("project_id"));
        commonSyncFormData.roleId = mCursor.getString(mCursor.getColumnIndex("role_id"));
        commonSyncFormData.formId = mCursor.getString(mCursor.getColumnIndex("form_id"));
        commonSyncFormData.created_at = mCursor.getString(mCursor.getColumnIndex("created_at"));

        form_data_list.add(commonSyncFormData);
        mCursor.moveToNext();
      }
      mCursor.close();
    }
    myDataBase.close();
    return form_data_list;
  }


  /**
   * true once any row of that submission exists; the loop only sets the flag, so the number of
   * rows does not matter.
   */
  public boolean getDailyReportStatus(String userId, String project_id, String form_id, String dailyReport_createdDate) {
    boolean isActive = false;
    myDataBase = dbHelper.getReadableDatabase();
    Cursor mCursor = myDataBase.query("syncDailyReportForm", null, "user_id=? AND project_id=? AND created_at=? AND form_id=? ", new String[]{userId, project_id, dailyReport_createdDate, form_id}, null, null, null, null);
    if (mCursor != null && mCursor.moveToFirst()) {
      while (!mCursor.isAfterLast()) {
        isActive = true;
        mCursor.moveToNext();
      }
      mCursor.close();
    }
    myDataBase.close();
    return isActive;
  }

  /**
   * returns the question rows of one project and form across every created_at, so answers saved on
   * different days come back together.
   */
  public List<AnswerFormData> getFormData(String userId, String project_id, String form_id) {
    myDataBase = dbHelper.getReadableDatabase();
    List<AnswerFormData> form_data_list = new ArrayList<>();
    Cursor mCursor = myDataBase.query("syncDailyReportForm", null, "user_id=? AND project_id=? AND form_id=? ", new String[]{userId, project_id, form_id}, null, null, null, null);
    if (mCursor != null && mCursor.moveToFirst()) {
      while (!mCursor.isAfterLast()) {
        AnswerFormData answerFormData = new AnswerFormData();
        answerFormData.question_id = mCursor.getString(mCursor.getColumnIndex("question_id"));
        answerFormData.question_title = mCursor.getString(mCursor.getColumnIndex("question_title"));
        answerFormData.question_type = mCursor.getString(mCursor.getColumnIndex("question_type"));
        answerFormData.question_answer = mCursor.getString(mCursor.getColumnIndex("answer"));
        answerFormData.question_key = mCursor.getString(mCursor.getColumnIndex("question_key"));
        form_data_list.add(answerFormData);
        mCursor.moveToNext();
      }
      mCursor.close();
    }
    myDataBase.close();
    return form_data_list;
  }

  /**
   * writes one row per answer with shared submission values; userId and each question_id go
   * through Integer.parseInt, so a null or non-numeric value throws NumberFormatException.
   */
  public void insertToTable(List<AnswerFormData> answerFormDataList, String userId, String projectId, String roleId, String form_id, String dailyReportFormCreatedOn) {
    myDataBase = dbHelper.getWritableDatabase();
    // the inserted rows are committed together only once setTransactionSuccessful is reached.
    myDataBase.beginTransactionNonExclusive();
    for (int i = 0; i < answerFormDataList.size(); i++) {
      ContentValues cv = new ContentValues();
      cv.put("user_id", Integer.parseInt(userId));
      cv.put("question_id", Integer.parseInt(answerFormDataList.get(i).question_id));
      cv.put("question_title", answerFormDataList.get(i).question_title);
      cv.put("question_type", answerFormDataList.get(i).question_type);
      cv.put("question_key", answerFormDataList.get(i).question_key);
      cv.put("project_id", projectId);
      cv.put("role_id", roleId);
      cv.put("form_id", form_id);
      cv.put("created_at", dailyReportFormCreatedOn);
      cv.put("answer", answerFormDataList.get(i).question_answer);
      myDataBase.insertWithOnConflict("syncDailyReportForm", null,
          cv, SQLiteDatabase.CONFLICT_REPLACE);

    }
    myDataBase.setTransactionSuccessful();
    myDataBase.endTransaction();
    myDataBase.close();
  }
} // end of class
