/*
 * Keeps a local SQLite list of tracking forms for stakeholders, each row carrying a status, a due
 * window and a repetition type. Inserts skip any stakeholder that already has an "inprogress" row,
 * so an open stakeholder gets no new one. updateStatus closes out a record and then hands off to
 * recreateForm. recreateForm reads the record back, works out the next start and due dates from
 * its repetition type, and writes a new in-progress row through insertIntoTable. All methods share
 * the one myDataBase field, each taking a fresh handle from DbHelper; most close it before
 * returning, while getFormList leaves it open for closeDb.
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
import org.bralaza.utils.CommonUtils;

public class TrackingFormListTable {

    /**
     * Shared by every method and overwritten by each call, including the nested isContain call;
     * closeDb acts on whichever handle was assigned last.
     */
    private SQLiteDatabase myDataBase;
    private Context context;
    private DbHelper dbHelper;

    /**
     * record_id is the autoincrement key that updateStatus and recreateForm address rows by.
     * isTransfer and role_id are NOT NULL, and question_form_id falls back to -1 when an insert
     * omits it. Dates are stored as VARCHAR, and recreateForm parses form_duedate as a millisecond
     * time.
     */
    private static final String CREATE_TABLE_TRACKING_FORMS = "CREATE TABLE IF NOT EXISTS tracking_form_table " + "( " + "form_id VARCHAR "
            + ",record_id INTEGER PRIMARY KEY AUTOINCREMENT " + ",form_status VARCHAR " + ",form_name VARCHAR " + ",user_id VARCHAR "
            + ",project_id VARCHAR " + ",activity_id VARCHAR " + ",subject_id VARCHAR " + ",form_duedate VARCHAR " + ",generate_id VARCHAR "
            + ",Repeatition VARCHAR " + ",form_question_type VARCHAR " + ",form_startdate VARCHAR " + ",is_offline VARCHAR "
            + ",isTransfer INTEGER NOT NULL" + ", " + "role_id INTEGER NOT NULL" + ", " + "question_form_id INTEGER DEFAULT -1" + ", "
            + "stakeholder_id VARCHAR " + ")";

    public TrackingFormListTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
        this.context = context;
    }

    /**
     * True when the stakeholder has at least one row with status "inprogress". Opens a readable
     * handle and closes it before returning, unless a transaction is open on it.
     */
    private boolean isContain(String stakeholderId) {
        myDataBase = dbHelper.getReadableDatabase();
        final Cursor cursor = myDataBase.query("tracking_form_table", null, "stakeholder_id=? AND form_status=?",
                new String[]{stakeholderId, "inprogress"}, null, null, null, null);
        int tempCount = 0;
        if (cursor != null && cursor.getCount() > 0) {
            tempCount = cursor.getCount();
        }
        cursor.close();
        if (!myDataBase.inTransaction()) {
            myDataBase.close();
        }
        return tempCount > 0;
    }

    /**
     * Runs the CREATE TABLE IF NOT EXISTS statement on the given handle, so calling it against an
     * existing schema leaves the table and its rows as they are.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_TRACKING_FORMS);
    }

    /**
     * Closes the handle last stored in myDataBase, which is how the one left open by getFormList
     * gets released; it does nothing when that handle is already closed or none was ever opened.
     */
    public void closeDb() {
        if (myDataBase != null && myDataBase.isOpen()) {
            myDataBase.close();
        }
    }

    //To delete forms by subject id
    public void deleteAllExising(String subjectid) {
        // Opens a writable handle, which is closed afterwards.
        myDataBase = dbHelper.getWritableDatabase();
        myDataBase.beginTransactionNonExclusive();
        // Removes rows of every status for the subject, in-progress ones included.
        myDataBase.delete("tracking_form_table", "subject_id=? ", new String[]{subjectid});
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        myDataBase.close();
    }

    //To delete existing entries by stakeholder id
    public void deleteAllExisingEntries(String stakeholderId) {
        myDataBase = dbHelper.getWritableDatabase();
        myDataBase.beginTransactionNonExclusive();
        // Removes rows of every status, so once this commits isContain finds nothing for the
        // stakeholder and the insert methods will add a row for it again.
        myDataBase.delete("tracking_form_table", "stakeholder_id=? ", new String[]{stakeholderId});
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        myDataBase.close();
    }

    //To get the listing of forms
    public List<FollowUpStackHolderModal> getFormList(String userId, String project_id, String activity_id, String subject_id, String roleid,
                                                      String status) {
        Cursor cursor = null;
        List<FollowUpStackHolderModal> list = new ArrayList<>();
        // Reads through a readable handle, left open for closeDb. All six columns
        // must match, and the row order is unspecified.
        myDataBase = dbHelper.getReadableDatabase();
        cursor = myDataBase.query("tracking_form_table", null,
                "user_id=? AND project_id=? AND activity_id=? AND role_id=? AND subject_id=? AND form_status=? ",
                new String[]{userId, project_id, activity_id, roleid, subject_id, status}, null, null, null, null);
        // moveToFirst returns false on an empty result, so no matches give an empty list rather
        // than null.
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                FollowUpStackHolderModal model = new FollowUpStackHolderModal();
                model.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                model.project_id = cursor.getString(cursor.getColumnIndex("project_id"));
                model.form_name = cursor.getString(cursor.getColumnIndex("form_name"));
                model.stackholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                // isTransfer, question_form_id and record_id are INTEGER columns read with
                // getString, which returns their value as text, for example record_id 12 as "12".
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
                list.add(model);
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    //To store a single entry unless an in-progress one exists for the stakeholder
    public long insertIntoTable(FollowUpStackHolderModal followUpSubListList, String userId, int roleid, String formids, String formStatus) {
        // Returns the new record_id, or -1 when the stakeholder already has an in-progress row.
        // Dates come from end_date and start_date, not from form_due_date and form_start_date as
        // in insertToTable, and generate_id and form_question_type are stored only here. role_id
        // is filled from formids.
        long rows = -1;
        myDataBase = dbHelper.getWritableDatabase();
        myDataBase.beginTransactionNonExclusive();
        // The in-progress check runs after beginTransactionNonExclusive, with the transaction
        // still open, which is the case isContain's inTransaction test leaves the handle open for.
        if (!isContain(followUpSubListList.stackholder_id)) {
            ContentValues cv = new ContentValues();
            cv.put("form_id", followUpSubListList.form_id);
            cv.put("form_name", followUpSubListList.form_name);
            cv.put("user_id", userId);
            cv.put("project_id", followUpSubListList.project_id);
            cv.put("generate_id", followUpSubListList.generate_id);
            cv.put("activity_id", followUpSubListList.activity_id);
            cv.put("subject_id", followUpSubListList.subject_id);
            cv.put("form_duedate", followUpSubListList.end_date);
            cv.put("form_question_type", followUpSubListList.form_question_type);
            cv.put("Repeatition", followUpSubListList.repeatition_type);
            cv.put("form_startdate", followUpSubListList.start_date);
            cv.put("stakeholder_id", followUpSubListList.stackholder_id);
            cv.put("isTransfer", followUpSubListList.is_transfer);
            cv.put("is_offline", followUpSubListList.is_offline);
            cv.put("question_form_id", followUpSubListList.question_form_id);
            cv.put("role_id", formids);
            cv.put("form_status", formStatus);
            // With CONFLICT_IGNORE, a row SQLite rejects is skipped and -1 returned instead of an
            // exception. This happens, for example, when is_transfer or formids is null, since
            // both fill NOT NULL columns.
            rows = myDataBase.insertWithOnConflict("tracking_form_table", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        myDataBase.close();
        return rows;
    }

    /**
     * Batch form of insertIntoTable: the whole list is written in one transaction, each item
     * checked with isContain first and given the same userId, formids and statusf. An empty list
     * commits with no rows. Unlike insertIntoTable it reads form_due_date and form_start_date and
     * returns no ids.
     */
    public void insertToTable(List<FollowUpStackHolderModal> followUpSubListLists, String userId, int roleid, String formids, String statusf) {
        myDataBase = dbHelper.getWritableDatabase();
        myDataBase.beginTransactionNonExclusive();
        for (FollowUpStackHolderModal followUpSubListList : followUpSubListLists) {
            if (!isContain(followUpSubListList.stackholder_id)) {
                ContentValues cv = new ContentValues();
                cv.put("form_id", followUpSubListList.form_id);
                cv.put("form_name", followUpSubListList.form_name);
                cv.put("user_id", userId);
                cv.put("project_id", followUpSubListList.project_id);
                cv.put("activity_id", followUpSubListList.activity_id);
                cv.put("subject_id", followUpSubListList.subject_id);
                cv.put("form_duedate", followUpSubListList.form_due_date);
                cv.put("Repeatition", followUpSubListList.repeatition_type);
                cv.put("form_startdate", followUpSubListList.form_start_date);
                cv.put("stakeholder_id", followUpSubListList.stackholder_id);
                cv.put("isTransfer", followUpSubListList.is_transfer);
                cv.put("is_offline", followUpSubListList.is_offline);
                cv.put("question_form_id", followUpSubListList.question_form_id);
                cv.put("role_id", formids);
                cv.put("form_status", statusf);
                myDataBase.insertWithOnConflict("tracking_form_table", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
            }
        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        myDataBase.close();
    }

    // Re-creates the form of the given record as a new in-progress entry, starting the day after its due date
    public long recreateForm(String recordId) {
        long recreateLong = 0;
        FollowUpStackHolderModal followUpSubListList = new FollowUpStackHolderModal();
        String endDate = "";
        String roleId = "";
        AppSession appSession = new AppSession(context);
        myDataBase = dbHelper.getReadableDatabase();
        // The lookup is limited to the session user's rows, and the record must exist there;
        // otherwise endDate stays empty and Long.parseLong below throws NumberFormatException.
        Cursor cursor = myDataBase.query("tracking_form_table", null, "user_id=? AND record_id=? ",
                new String[]{appSession.getUserId(), recordId}, null, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            followUpSubListList.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
            followUpSubListList.project_id = cursor.getString(cursor.getColumnIndex("project_id"));
            followUpSubListList.form_name = cursor.getString(cursor.getColumnIndex("form_name"));
            followUpSubListList.stackholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
            followUpSubListList.is_transfer = cursor.getString(cursor.getColumnIndex("isTransfer"));
            followUpSubListList.is_offline = cursor.getString(cursor.getColumnIndex("is_offline"));
            followUpSubListList.activity_id = cursor.getString(cursor.getColumnIndex("activity_id"));
            followUpSubListList.subject_id = cursor.getString(cursor.getColumnIndex("subject_id"));
            followUpSubListList.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
            followUpSubListList.repeatition_type = cursor.getString(cursor.getColumnIndex("Repeatition"));
            followUpSubListList.question_form_id = cursor.getString(cursor.getColumnIndex("question_form_id"));
            roleId = cursor.getString(cursor.getColumnIndex("role_id"));
            endDate = cursor.getString(cursor.getColumnIndex("form_duedate"));
        }
        cursor.close();
        myDataBase.close();
        // The new period starts at CommonUtils.startOfNextDay of the old due date, and the Daily
        // and Weekly ends are measured from that start, not from today. repeatition_type must be
        // non-null, since a switch on a null String throws NullPointerException.
        long longNextD = CommonUtils.startOfNextDay(Long.parseLong(endDate));
        followUpSubListList.form_start_date = longNextD + "";
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(longNextD);
        long currentTime = cal.getTimeInMillis();
        String finalDueDate = "";
        switch (followUpSubListList.repeatition_type) {
            case "Daily":
                finalDueDate = "" + CommonUtils.endOfDay(currentTime);
                break;
            case "Weekly":
                // Six days of 86,400,000 ms is 518,400,000 ms, so a start on day 1 gets its due
                // date at endOfDay of day 7.
                finalDueDate = "" + CommonUtils.endOfDay(currentTime + (86400000L * 6));
                break;
            case "Customdays":
                cal.add(Calendar.MONTH, 1);
                // Calendar.add moves forward one calendar month, then a day is taken off. A start
                // on 15 March ends at endOfDay of 14 April, while a start on 31 January is first
                // clamped to the last day of February. Customdays and Monthly are computed the
                // same way.
                finalDueDate = "" + CommonUtils.endOfDay(cal.getTimeInMillis() - 86400000L);
                break;
            case "Monthly":
                cal.add(Calendar.MONTH, 1);
                finalDueDate = "" + CommonUtils.endOfDay(cal.getTimeInMillis() - 86400000L);
                break;
            default:
                // Any other repetition type ignores longNextD and ends at endOfDay of the current
                // time.
                cal = Calendar.getInstance();
                finalDueDate = "" + CommonUtils.endOfDay(cal.getTimeInMillis());
                break;
        }
        followUpSubListList.form_due_date = finalDueDate;
        // insertIntoTable reads end_date and start_date, so both pairs of date fields are filled.
        followUpSubListList.end_date = finalDueDate;
        followUpSubListList.start_date = followUpSubListList.form_start_date;
        // roleId goes in the formids position because that argument is what fills role_id; the
        // result is -1 when the stakeholder still has an in-progress row.
        recreateLong = insertIntoTable(followUpSubListList, followUpSubListList.user_id, 0, roleId, "inprogress");
        return recreateLong;
    }

    /**
     * Always calls recreateForm after the update, so any status change, even to the same value,
     * tries to add a next period. With newStatus "inprogress" that attempt finds the updated row
     * itself and returns -1.
     */
    public void updateStatus(String recordId, String newStatus) {
        myDataBase = dbHelper.getWritableDatabase();
        myDataBase.beginTransactionNonExclusive();
        ContentValues cv = new ContentValues();
        cv.put("form_status", newStatus);
        myDataBase.update("tracking_form_table", cv, "record_id=? ", new String[]{recordId});
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        myDataBase.close();
        // Order matters: the status is written and committed first, so the record no longer counts
        // as in progress (unless newStatus is "inprogress") and recreateForm can add the next
        // period.
        recreateForm(recordId);
    }

}
