/*
 * Stores and manages follow-up form rows for stakeholders in an SQLite table, one row per form
 * period, each with a status such as inprogress, completed or missed. Each instance works in one
 * of two modes. Built from a Context, it opens a database from DbHelper for each call and closes
 * it afterwards. Built from an SQLiteDatabase, it uses that handle as given and leaves closing to
 * the caller through closeDb. Status changes through updateStatus, updateAndSkip or checkForMissed
 * lead to recreateForm, which inserts the next inprogress period with dates derived from the
 * previous due date and the repetition type. Start and due dates are kept as strings of epoch
 * milliseconds, and several methods parse them with Long.parseLong.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.model.FollowUpStackHolderModal;
import org.bralaza.model.FormDetailModel;
import org.bralaza.model.MissedFollowUpModal;
import org.bralaza.utils.CommonUtils;

public class FollowUpStackHolderListTable
{
   /**
    * Handle that every query uses. In SQLiteDatabase mode it is the caller's database. In Context
    * mode each method that checks dbHelper replaces it with a fresh handle and closes it
    * afterwards. Methods that do not check dbHelper use whatever handle it holds, so they need it
    * set and open.
    */
   private SQLiteDatabase myDataBase;
   /**
    * Non-null only in Context mode; methods test it to decide whether to open and close the
    * database themselves.
    */
   private DbHelper dbHelper;
   /**
    * Null in SQLiteDatabase mode, where the session comes from DbHelper.getSession() and nested
    * tables reuse myDataBase instead.
    */
   private Context context;

   /**
    * Leaves dbHelper and context null, so no method reopens this handle or closes it on its own;
    * the caller owns its lifetime.
    */
   public FollowUpStackHolderListTable(SQLiteDatabase myDataBase)
   {
      this.myDataBase = myDataBase;
   }

   /**
    * Keeps the shared helper instead of a handle; myDataBase stays null until a method that checks
    * dbHelper opens it.
    */
   public FollowUpStackHolderListTable(Context context)
   {
      dbHelper = DbHelper.getInstanceDC(context);
      this.context = context;
   }


   /**
    * record_id is the only key and autoincrements, so inserts with CONFLICT_IGNORE do not clash on
    * it. They are dropped when isTransfer or role_id is null, because IGNORE turns the NOT NULL
    * violation into a skipped row and a -1 result. The -1 default for question_form_id applies
    * only when an insert leaves that column out; both insert methods here always set it, so a null
    * model value is stored as NULL.
    */
   private static final String CREATE_TABLE_FOLLOW_FORMS =
           "CREATE TABLE IF NOT EXISTS stakeholdersFollowUpForms ( " +
                   "form_id VARCHAR " +
                   ",record_id INTEGER PRIMARY KEY AUTOINCREMENT " +
                   ",form_status VARCHAR " +
                   ",form_name VARCHAR " +
                   ",user_id VARCHAR " +
                   ",project_id VARCHAR " +
                   ",activity_id VARCHAR " +
                   ",subject_id VARCHAR " +
                   ",form_duedate VARCHAR " +
                   ",generate_id VARCHAR " +
                   ",count_no VARCHAR " +
                   ",Repeatition VARCHAR " +
                   ",form_question_type VARCHAR " +
                   ",form_startdate VARCHAR " +
                   ",is_offline VARCHAR " +
                   ",isTransfer INTEGER NOT NULL" +
                   ", role_id INTEGER NOT NULL" +
                   ", question_form_id INTEGER DEFAULT -1" +
                   ", stakeholder_id VARCHAR )";

   //create tables in database
   public static void onCreate(SQLiteDatabase sqLiteDatabase)
   {
      // IF NOT EXISTS makes a repeated call leave an existing table and its rows untouched.
      sqLiteDatabase.execSQL(CREATE_TABLE_FOLLOW_FORMS);
   }

   public void closeDb()
   {
      // The isOpen check avoids closing twice; in Context mode most methods have already closed
      // the handle themselves.
      if (myDataBase != null && myDataBase.isOpen())
      {
         myDataBase.close();
      }
   }

   public void deleteAllEntries()
   {
      if (dbHelper != null)
      {
         myDataBase = dbHelper.getWritableDatabase();
      }

      myDataBase.beginTransactionNonExclusive();
      // A null selection removes every row in the table, for all users, subjects and statuses.
      myDataBase.delete("stakeholdersFollowUpForms", null, null);
      myDataBase.setTransactionSuccessful();
      myDataBase.endTransaction();
      // Only a self-opened handle is closed; a caller-supplied one must stay usable.
      if (dbHelper != null)
      {
         myDataBase.close();
      }

   }


   public void deleteAllExising(String subId)
   {
      if (dbHelper != null)
      {
         myDataBase = dbHelper.getWritableDatabase();
      }
      myDataBase.beginTransactionNonExclusive();
      // Removes rows of every user and status that carry this subject id.
      myDataBase.delete("stakeholdersFollowUpForms", "subject_id=? ", new String[]{subId});
      myDataBase.setTransactionSuccessful();
      myDataBase.endTransaction();
      if (dbHelper != null)
      {
         myDataBase.close();
      }
   }

   /**
    * Does not consult dbHelper, so myDataBase must already hold an open handle, as it does in
    * SQLiteDatabase mode.
    */
   public void deleteExisingEntries(String stakeholderId)
   {
      myDataBase.beginTransactionNonExclusive();
      myDataBase.delete("stakeholdersFollowUpForms", "stakeholder_id=? ", new String[]{stakeholderId});
      myDataBase.setTransactionSuccessful();
      myDataBase.endTransaction();
   }

   public void deleteAllExisingEntries(String stakeholderId, String formid)
   {
      if (dbHelper != null)
      {
         myDataBase = dbHelper.getWritableDatabase();
      }
      myDataBase.beginTransactionNonExclusive();
      // Both form_id and stakeholder_id must match; the stakeholder's rows for other forms stay.
      myDataBase.delete("stakeholdersFollowUpForms", "form_id=? AND stakeholder_id=? ", new String[]{formid, stakeholderId});
      myDataBase.setTransactionSuccessful();
      myDataBase.endTransaction();
      if (dbHelper != null)
      {
         myDataBase.close();
      }
   }

   /**
    * Reports whether the stakeholder already has an inprogress row for any form, user or subject;
    * insertToTable uses it so that a stakeholder does not get a second open period.
    */
   private boolean isContain(String stack_id)
   {
      if (dbHelper != null)
      {
         myDataBase = dbHelper.getReadableDatabase();
      }
      Cursor cursor = myDataBase.query("stakeholdersFollowUpForms", null, "stakeholder_id=? AND form_status=?", new String[]{stack_id, "inprogress"}, null, null, null, null);
      int count = cursor.getCount();
      cursor.close();
      // Skipping the close while a transaction is open keeps the handle usable for a caller such
      // as insertToTable, which calls this inside its own transaction on the same field.
      if (dbHelper != null && !myDataBase.inTransaction())
      {
         myDataBase.close();
      }
      return count > 0;
   }


   /**
    * Returns every row that matches all five ids, each mapped to a new model, or an empty list
    * when none match. Unlike getFormList, it also fills generate_id and count_no.
    */
   public List<FollowUpStackHolderModal> getAllFormByIds(String userid, String projectid, String activityId, String subjectId, String stackId)
   {
      List<FollowUpStackHolderModal> forms_list = new ArrayList<>();
      if (dbHelper != null)
      {
         myDataBase = dbHelper.getReadableDatabase();
      }
      Cursor cursor = myDataBase.query("stakeholdersFollowUpForms", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND stakeholder_id=? ", new String[]{userid, projectid, activityId, subjectId, stackId}, null, null, null, null);
      if (cursor != null && cursor.moveToFirst())
      {
         while (!cursor.isAfterLast())
         {
            FollowUpStackHolderModal model = new FollowUpStackHolderModal();
            model.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
            model.project_id = cursor.getString(cursor.getColumnIndex("project_id"));
            model.form_name = cursor.getString(cursor.getColumnIndex("form_name"));
            model.stackholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
            model.is_transfer = cursor.getString(cursor.getColumnIndex("isTransfer"));
            model.is_offline = cursor.getString(cursor.getColumnIndex("is_offline"));
            model.generate_id = cursor.getString(cursor.getColumnIndex("generate_id"));
            model.activity_id = cursor.getString(cursor.getColumnIndex("activity_id"));
            model.subject_id = cursor.getString(cursor.getColumnIndex("subject_id"));
            model.count_no = cursor.getString(cursor.getColumnIndex("count_no"));
            model.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
            model.form_question_type = cursor.getString(cursor.getColumnIndex("form_question_type"));
            model.form_due_date = cursor.getString(cursor.getColumnIndex("form_duedate"));
            model.form_start_date = cursor.getString(cursor.getColumnIndex("form_startdate"));
            model.repeatition_type = cursor.getString(cursor.getColumnIndex("Repeatition"));
            model.question_form_id = cursor.getString(cursor.getColumnIndex("question_form_id"));
            model.record_id = cursor.getString(cursor.getColumnIndex("record_id"));


            forms_list.add(model);

            cursor.moveToNext();
         }
      }
      if (cursor != null)
      {
         cursor.close();
      }
      if (dbHelper != null)
      {
         myDataBase.close();
      }
      return forms_list;
   }

   /**
    * Runs the same query as getAllFormByIds but reuses one variable across the loop. It therefore
    * returns the model for the last matching row, or null when none match. count_no is not read.
    */
   public FollowUpStackHolderModal getFormByIds(String userid, String projectid, String activityId, String subjectId, String stackId)
   {
      FollowUpStackHolderModal model = null;
      if (dbHelper != null)
      {
         myDataBase = dbHelper.getReadableDatabase();
      }
      Cursor cursor = myDataBase.query("stakeholdersFollowUpForms", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND stakeholder_id=? ", new String[]{userid, projectid, activityId, subjectId, stackId}, null, null, null, null);
      if (cursor != null && cursor.moveToFirst())
      {
         while (!cursor.isAfterLast())
         {
            model = new FollowUpStackHolderModal();
            model.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
            model.project_id = cursor.getString(cursor.getColumnIndex("project_id"));
            model.form_name = cursor.getString(cursor.getColumnIndex("form_name"));
            model.stackholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
            model.is_transfer = cursor.getString(cursor.getColumnIndex("isTransfer"));
            model.is_offline = cursor.getString(cursor.getColumnIndex("is_offline"));
            model.generate_id = cursor.getString(cursor.getColumnIndex("generate_id"));
            model.activity_id = cursor.getString(cursor.getColumnIndex("activity_id"));
            model.subject_id = cursor.getString(cursor.getColumnIndex("subject_id"));
            model.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
            model.form_question_type = cursor.getString(cursor.getColumnIndex("form_question_type"));
            model.form_due_date = cursor.getString(cursor.getColumnIndex("form_duedate"));
            model.form_start_date = cursor.getString(cursor.getColumnIndex("form_startdate"));
            model.repeatition_type = cursor.getString(cursor.getColumnIndex("Repeatition"));
            model.question_form_id = cursor.getString(cursor.getColumnIndex("question_form_id"));
            model.record_id = cursor.getString(cursor.getColumnIndex("record_id"));


            cursor.moveToNext();
         }
      }
      if (cursor != null)
      {
         cursor.close();
      }
      if (dbHelper != null)
      {
         myDataBase.close();
      }
      return model;
   }

   /**
    * Also filters on role_id and form_status, and reads neither generate_id nor count_no. It
    * neither opens nor closes the database, so myDataBase must be open when it is called.
    */
   public List<FollowUpStackHolderModal> getFormList(String userid, String projectid, String activityId, String subjectId, String roleId, String status)
   {
      List<FollowUpStackHolderModal> forms_list = new ArrayList<>();
      Cursor cursor = myDataBase.query("stakeholdersFollowUpForms", null, "user_id=? AND project_id=? AND activity_id=? AND role_id=? AND subject_id=? AND form_status=? ", new String[]{userid, projectid, activityId, roleId, subjectId, status}, null, null, null, null);
      if (cursor != null && cursor.moveToFirst())
      {
         while (!cursor.isAfterLast())
         {
            FollowUpStackHolderModal model = new FollowUpStackHolderModal();
            model.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
            model.project_id = cursor.getString(cursor.getColumnIndex("project_id"));
            model.form_name = cursor.getString(cursor.getColumnIndex("form_name"));
            model.stackholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
            model.is_transfer = cursor.getString(cursor.getColumnIndex("isTransfer"));
            model.is_offline = cursor.getString(cursor.getColumnIndex("is_offline"));
            model.activity_id = cursor.getString(cursor.getColumnIndex("activity_id"));
            model.subject_id = cursor.getString(cursor.getColumnIndex("subject_id"));
            model.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
            model.form_question_type = cursor.getString(cursor.getColumnIndex("form_question_type"));
            model.form_due_date = cursor.getString(cursor.getColumnIndex("form_duedate"));
            model.form_start_date = cursor.getString(cursor.getColumnIndex("form_startdate"));
            model.repeatition_type = cursor.getString(cursor.getColumnIndex("Repeatition"));
            model.question_form_id = cursor.getString(cursor.getColumnIndex("question_form_id"));
            model.record_id = cursor.getString(cursor.getColumnIndex("record_id"));


            forms_list.add(model);

            cursor.moveToNext();
         }
      }
      if (cursor != null)
      {
         cursor.close();
      }
      return forms_list;
   }


   /**
    * Inserts one row per model inside a single transaction and skips any model whose stakeholder
    * already has an inprogress row. userId, roleId and formStatus come from the parameters and
    * apply to every row.
    */
   public void insertToTable(List<FollowUpStackHolderModal> list, String userId, int isTransferred, String roleId, String formStatus)
   {
      if (dbHelper != null)
      {
         myDataBase = dbHelper.getWritableDatabase();
      }
      myDataBase.beginTransactionNonExclusive();
      for (FollowUpStackHolderModal model : list)
      {
         // When the check reads through the same handle, as in SQLiteDatabase mode, it also sees
         // rows inserted earlier in this loop. With formStatus "inprogress", a second model for
         // the same stakeholder is skipped; with any other status, both are inserted.
         if (!isContain(model.stackholder_id))
         {
            ContentValues contentValues = new ContentValues();
            contentValues.put("form_id", model.form_id);
            contentValues.put("form_name", model.form_name);
            contentValues.put("user_id", userId);
            contentValues.put("project_id", model.project_id);
            contentValues.put("activity_id", model.activity_id);
            contentValues.put("subject_id", model.subject_id);
            contentValues.put("form_duedate", model.form_due_date);
            contentValues.put("Repeatition", model.repeatition_type);
            contentValues.put("form_startdate", model.form_start_date);
            contentValues.put("stakeholder_id", model.stackholder_id);
            contentValues.put("count_no", model.count_no);
            contentValues.put("isTransfer", model.is_transfer);
            contentValues.put("is_offline", model.is_offline);
            contentValues.put("question_form_id", model.question_form_id);
            contentValues.put("role_id", roleId);
            contentValues.put("form_status", formStatus);
            // IGNORE drops a rejected row, one with a null isTransfer or role_id, without error,
            // and the rest of the batch still commits.
            myDataBase.insertWithOnConflict("stakeholdersFollowUpForms", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
         }
      }
      myDataBase.setTransactionSuccessful();
      myDataBase.endTransaction();
      if (dbHelper != null)
      {
         myDataBase.close();
      }
   }


   /**
    * Inserts a single row and returns its new record_id, or -1 when the insert is ignored; callers
    * such as updateAndSkip chain on this id.
    */
   public long insertIntoTable(FollowUpStackHolderModal model, String userId, int isSkipped, String roleId, String formStatus)
   {
      if (dbHelper != null)
      {
         myDataBase = dbHelper.getWritableDatabase();
      }
      myDataBase.beginTransactionNonExclusive();

      ContentValues contentValues = new ContentValues();
      contentValues.put("form_id", model.form_id);
      contentValues.put("form_name", model.form_name);
      contentValues.put("user_id", userId);
      contentValues.put("project_id", model.project_id);
      contentValues.put("generate_id", model.generate_id);
      contentValues.put("activity_id", model.activity_id);
      contentValues.put("subject_id", model.subject_id);
      contentValues.put("count_no", model.count_no);
      // The stored due date comes from end_date and the start date below comes from start_date. A
      // model that has only form_due_date and form_start_date set gets NULL in both columns.
      contentValues.put("form_duedate", model.end_date);
      contentValues.put("form_question_type", model.form_question_type);
      contentValues.put("Repeatition", model.repeatition_type);
      contentValues.put("form_startdate", model.start_date);
      contentValues.put("stakeholder_id", model.stackholder_id);
      contentValues.put("isTransfer", model.is_transfer);
      contentValues.put("is_offline", model.is_offline);
      contentValues.put("question_form_id", model.question_form_id);
      contentValues.put("role_id", roleId);
      contentValues.put("form_status", formStatus);


      long inserted = myDataBase.insertWithOnConflict("stakeholdersFollowUpForms", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
      myDataBase.setTransactionSuccessful();
      myDataBase.endTransaction();
      if (dbHelper != null)
      {
         myDataBase.close();
      }
      return inserted;
   }

   /**
    * Builds the next period for an existing row. It copies the row's form, stakeholder, user and
    * role, starts the new period at the day after the old due date, sets the due date by
    * repetition type and inserts the row as inprogress. The row must exist for the session user
    * and hold a numeric due date and a non-null repetition. Otherwise Long.parseLong of the empty
    * default throws NumberFormatException, or the switch on a null string throws
    * NullPointerException.
    */
   public long recreateForm(String recordId)
   {
      FollowUpStackHolderModal model = new FollowUpStackHolderModal();
      // With no context, the session comes from DbHelper.
      AppSession appSession = context != null ? new AppSession(context) : DbHelper.getSession();
      if (dbHelper != null)
      {
         myDataBase = dbHelper.getReadableDatabase();
      }

      String form_due_date = "";
      String roleId = "";
      // Matches the session user as well as record_id, so a row owned by another user is treated
      // as missing.
      Cursor cursor = myDataBase.query("stakeholdersFollowUpForms", null, "user_id=? AND record_id=? ", new String[]{appSession.getUserId(), recordId}, null, null, null, null);
      if (cursor != null && cursor.moveToFirst())
      {
         model.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
         model.project_id = cursor.getString(cursor.getColumnIndex("project_id"));
         model.form_name = cursor.getString(cursor.getColumnIndex("form_name"));
         model.stackholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
         model.is_transfer = cursor.getString(cursor.getColumnIndex("isTransfer"));
         model.is_offline = cursor.getString(cursor.getColumnIndex("is_offline"));
         model.count_no = cursor.getString(cursor.getColumnIndex("count_no"));
         model.activity_id = cursor.getString(cursor.getColumnIndex("activity_id"));
         model.subject_id = cursor.getString(cursor.getColumnIndex("subject_id"));
         model.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
         model.repeatition_type = cursor.getString(cursor.getColumnIndex("Repeatition"));
         model.question_form_id = cursor.getString(cursor.getColumnIndex("question_form_id"));
         roleId = cursor.getString(cursor.getColumnIndex("role_id"));
         form_due_date = cursor.getString(cursor.getColumnIndex("form_duedate"));
      }
      if (cursor != null)
      {
         cursor.close();
      }

      // The read handle is closed before insertIntoTable reopens a writable one.
      if (dbHelper != null) myDataBase.close();

      long nextDayStart = CommonUtils.startOfNextDay(Long.parseLong(form_due_date));

      model.form_start_date = "" + nextDayStart;

      // endTimeInMillis equals nextDayStart; cal2 is kept so that the monthly cases can step by
      // calendar month.
      Calendar cal2 = Calendar.getInstance();
      cal2.setTimeInMillis(nextDayStart);
      long endTimeInMillis = cal2.getTimeInMillis();

      int typeInt = -1;
      // Only these four strings map to cases 0 to 3; any other value reaches the default branch.
      switch (model.repeatition_type)
      {
         case "Daily":
            typeInt = 0;
            break;
         case "Weekly":
            typeInt = 1;
            break;
         case "Monthly":
            typeInt = 2;
            break;
         case "Customdays":
            typeInt = 3;
            break;
      }
      switch (typeInt)
      {
         case 0:
            model.form_due_date = "" + CommonUtils.endOfDay(endTimeInMillis);
            break;

         case 1:
            // Six days of 86,400,000 ms each are added before endOfDay. A period starting on the
            // 11th therefore takes its due date from a point on the 17th.
            model.form_due_date = "" + CommonUtils.endOfDay(endTimeInMillis + (6 * 86400000L));
            break;

         case 2:
            // Adding one calendar month and stepping back a day ends the period the day before the
            // same date next month: a start on 11 March gives 10 April. Calendar clamps short
            // months, so a start on 31 January becomes 28 or 29 February before the day is
            // subtracted.
            cal2.add(Calendar.MONTH, 1);
            model.form_due_date = "" + CommonUtils.endOfDay(cal2.getTimeInMillis() - 86400000L);
            break;

         case 3:
            // Customdays gets exactly the same due date as Monthly.
            cal2.add(Calendar.MONTH, 1);
            model.form_due_date = "" + CommonUtils.endOfDay(cal2.getTimeInMillis() - 86400000L);
            break;

         default:
            // An unknown repetition type gets its due date from today, not from the new start day,
            // so the due date can fall before form_start_date.
            Calendar calToday = Calendar.getInstance();
            model.form_due_date = "" + CommonUtils.endOfDay(calToday.getTimeInMillis());
            break;
      }
      // insertIntoTable stores start_date and end_date as the period's dates.
      model.start_date = model.form_start_date;
      model.end_date = model.form_due_date;
      // The user and role copied from the old row are reused, and the new row always starts as
      // inprogress.
      return insertIntoTable(model, model.user_id, 0, roleId, "inprogress");
   }

   /**
    * Starts a fresh inprogress period for a stakeholder from the form definition held by
    * FollowUpFormListTable. The period begins now instead of after an old due date. Returns the
    * new record_id, or -1 when the definition is not found or the insert is ignored.
    */
   public long recreateFormUsingFormId(String formId, String projectId, String activityId, String subjectId, String stakeholderId)
   {
      long insertedId = -1;
      AppSession appSession = context != null ? new AppSession(context) : DbHelper.getSession();
      FormDetailModel returnModel;
      FollowUpFormListTable db;
      if (dbHelper != null)
      {
         // In Context mode the helper table opens its own database and closeDb closes it; in
         // SQLiteDatabase mode it shares myDataBase and nothing is closed.
         db = new FollowUpFormListTable(context);
         returnModel = db.getForm(appSession.getUserId(), projectId, activityId, subjectId, formId);
         db.closeDb();
      }
      else
      {
         db = new FollowUpFormListTable(myDataBase);
         returnModel = db.getForm(appSession.getUserId(), projectId, activityId, subjectId, formId);
      }
      if (returnModel != null)
      {
         FollowUpStackHolderModal model = new FollowUpStackHolderModal();
         model.form_id = returnModel.form_id;
         model.project_id = returnModel.project_id;
         model.form_name = returnModel.form_name;
         model.stackholder_id = stakeholderId;
         // The new row is neither transferred nor offline; these non-null strings also satisfy the
         // NOT NULL isTransfer column.
         model.is_transfer = "0";
         model.is_offline = "0";
         model.activity_id = returnModel.activity;
         model.subject_id = returnModel.subject;
         model.user_id = appSession.getUserId();
         // The period starts at the current instant rather than at the start of a day, and the due
         // date below is also computed from now.
         model.form_start_date = "" + Calendar.getInstance().getTimeInMillis();
         model.repeatition_type = returnModel.interval_type;

         Calendar cal2 = Calendar.getInstance();
         long endTimeInMillis = cal2.getTimeInMillis();

         int typeInt = -1;
         switch (model.repeatition_type)
         {
            case "Daily":
               typeInt = 0;
               break;
            case "Weekly":
               typeInt = 1;
               break;
            case "Monthly":
               typeInt = 2;
               break;
            case "Customdays":
               typeInt = 3;
               break;
         }
         switch (typeInt)
         {
            case 0:
               model.form_due_date = "" + CommonUtils.endOfDay(endTimeInMillis);
               break;

            case 1:
               model.form_due_date = "" + CommonUtils.endOfDay(endTimeInMillis + (6 * 86400000L));
               break;

            case 2:
               cal2.add(Calendar.MONTH, 1);
               model.form_due_date = "" + CommonUtils.endOfDay(cal2.getTimeInMillis() - 86400000L);
               break;

            case 3:
               cal2.add(Calendar.MONTH, 1);
               model.form_due_date = "" + CommonUtils.endOfDay(cal2.getTimeInMillis() - 86400000L);
               break;

            // Unknown types here get the same due date as Daily, taken from the current instant.
            default:
               model.form_due_date = "" + CommonUtils.endOfDay(endTimeInMillis);
               break;
         }
         model.start_date = model.form_start_date;
         model.end_date = model.form_due_date;
         // A new instance in the same mode does the insert; the role comes from the session, not
         // from any existing row.
         if (dbHelper != null)
            insertedId = new FollowUpStackHolderListTable(context).insertIntoTable(model, appSession.getUserId(), 0, appSession.getRoleId(), "inprogress");
         else
            insertedId = new FollowUpStackHolderListTable(myDataBase).insertIntoTable(model, appSession.getUserId(), 0, appSession.getRoleId(), "inprogress");
      }
      return insertedId;
   }

   /**
    * Completes the given record, then creates two rows: one from the form definition starting now,
    * and one from recreateForm starting the day after that row's due date. Returns the second id.
    * Needs myDataBase open. If the first insert yields -1, recreateForm finds no row and throws on
    * parsing its empty due date.
    */
   public long updateAndSkip(String recordId, String formId, String projectId, String activityId, String subjectId, String stakeholderId)
   {
      long inserted;
      myDataBase.beginTransactionNonExclusive();
      ContentValues contentValues = new ContentValues();
      contentValues.put("form_status", "completed");
      // The status update commits before the new rows are built. The completed row itself is never
      // passed to recreateForm, so no period follows from it directly.
      myDataBase.update("stakeholdersFollowUpForms", contentValues, "record_id=? ", new String[]{recordId});
      myDataBase.setTransactionSuccessful();
      myDataBase.endTransaction();
      inserted = recreateFormUsingFormId(formId, projectId, activityId, subjectId, stakeholderId);
      return recreateForm("" + inserted);
   }

   /**
    * Rewrites form, due date, repetition and question form on every row of the stakeholder,
    * whatever its status. Opens nothing, so myDataBase must already be open.
    */
   public void updateDueDate(String stakeholderId, String formId, String formName, String formDueDate, String repeatition, String start_date, String end_date, String questionFormId)
   {
      myDataBase.beginTransactionNonExclusive();
      ContentValues contentValues = new ContentValues();
      contentValues.put("form_id", formId);
      contentValues.put("form_name", formName);
      contentValues.put("form_duedate", formDueDate);
      contentValues.put("Repeatition", repeatition);
      contentValues.put("stakeholder_id", stakeholderId);
      contentValues.put("question_form_id", questionFormId);
      myDataBase.update("stakeholdersFollowUpForms", contentValues, "stakeholder_id=? ", new String[]{stakeholderId});
      myDataBase.setTransactionSuccessful();
      myDataBase.endTransaction();

   }

   /**
    * Sets the status and then calls recreateForm on the same record, so every status change adds
    * the next inprogress period. The update is written before recreateForm reads the row.
    */
   public void updateStatus(String record_id, String status)
   {
      if (dbHelper != null)
      {
         myDataBase = dbHelper.getWritableDatabase();
      }

      myDataBase.beginTransactionNonExclusive();
      ContentValues contentValues = new ContentValues();
      contentValues.put("form_status", status);
      myDataBase.update("stakeholdersFollowUpForms", contentValues, "record_id=? ", new String[]{record_id});
      myDataBase.setTransactionSuccessful();
      myDataBase.endTransaction();
      if (dbHelper != null)
      {
         myDataBase.close();
      }
      recreateForm(record_id);

   }

   /**
    * Marks overdue inprogress rows for a user and subject as missed, and each one spawns its next
    * period through updateStatus. Runs inside a transaction on myDataBase, so the handle must
    * already be open. When updateStatus uses the same handle, its own transactions nest inside
    * this one.
    */
   public void checkForMissed(String userId, String subId)
   {
      myDataBase.beginTransactionNonExclusive();
      ArrayList<MissedFollowUpModal> missedList = new ArrayList<>();
      Cursor cursor = myDataBase.query("stakeholdersFollowUpForms", null, "user_id=? AND subject_id=? AND form_status=? ", new String[]{userId, subId, "inprogress"}, null, null, null, null);
      if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst())
      {
         while (!cursor.isAfterLast())
         {
            long endDate = Long.parseLong(cursor.getString(cursor.getColumnIndex("form_duedate")));
            // A due date equal to the current millisecond is not yet missed. A null or non-numeric
            // due date makes parseLong throw while the transaction is open.
            if (Calendar.getInstance().getTimeInMillis() > endDate)
            {
               MissedFollowUpModal modal = new MissedFollowUpModal();
               modal.setRecordId(cursor.getString(cursor.getColumnIndex("record_id")));
               modal.setDueDate(endDate);
               modal.setRepeatitiontype(cursor.getString(cursor.getColumnIndex("Repeatition")));
               missedList.add(modal);
            }
            cursor.moveToNext();
         }
      }
      if (cursor != null)
      {
         cursor.close();
      }
      // Rows are collected first and updated only after the cursor is closed, so no cursor is read
      // while rows change. Periods created during this loop are not in the list, so a form overdue
      // by several periods catches up by one period per call.
      if (missedList.size() > 0)
      {
         for (MissedFollowUpModal model : missedList)
         {
            updateStatus(model.getRecordId(), "missed");
         }
      }

      myDataBase.setTransactionSuccessful();
      myDataBase.endTransaction();

   }
}
