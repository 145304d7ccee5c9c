/*
 * Stores and reads per-stakeholder form rows in the SQLite table stakeholdersForms, one row per
 * form for each user, project, activity, subject, role and stakeholder, with its tracking status,
 * skip flag, sync flag and display order. An instance built from a Context opens a helper-supplied
 * database at the start of most methods and closes it before returning, while an instance built
 * from an SQLiteDatabase leaves dbHelper null and so uses and keeps open the handle it was given.
 * The list readers copy each row into a FormListModel that wraps a FormDetailModel. The insert
 * methods skip rows whose seven-column key already exists. The status and skip-flag updates clear
 * is_synced and then hand the change to SyncStakeholderFormListTable on the same open handle.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.FormDetailModel;
import org.bralaza.model.SkipFromModel;
import org.bralaza.serviceModel.FormListModel;

/**
 * Besides the Context-based connection per call, a second instance bound to an already open handle
 * is used inside the update methods so that nested reads do not close the connection the outer
 * call still needs.
 */
public class StakeHolderFormListTable {
	/**
	 * Null when built from a raw SQLiteDatabase; every open and close step below is guarded on
	 * this field, so that mode never closes the caller's handle.
	 */
	private DbHelper dbHelper;
	/**
	 * The key spans form_id, project_id, activity_id, subject_id, user_id, role_id and
	 * stakeholder_id, so the same form may appear once per stakeholder and context; isTransfer is
	 * NOT NULL and has no default, so each insert has to supply it.
	 */
	private static final String CREATE_TABLE_STAKEHOLDER_FORMS = "CREATE TABLE IF NOT EXISTS stakeholdersForms ( "
			+ "form_id VARCHAR ,"
			+ "form_name VARCHAR ,"
			+ "user_id VARCHAR ,"
			+ "project_id VARCHAR ,"
			+ "form_key VARCHAR ,"
			+ "form_type VARCHAR ,"
			+ "form_question_type VARCHAR ,"
			+ "role_id VARCHAR ,"
			+ "activity_id VARCHAR ,"
			+ "subject_id VARCHAR ,"
			+ "created_at VARCHAR ,"
			+ "updated_at VARCHAR ,"
			+ "tracking_form_status VARCHAR ,"
			+ "skip_form INTEGER DEFAULT 0,"
			+ "stakeholder_id VARCHAR ,"
			+ "project_role_type VARCHAR ,"
			+ "form_order INTEGER DEFAULT 0,"
			+ "is_offline VARCHAR ,"
			+ "is_synced INTEGER DEFAULT 0 ,"
			+ "isTransfer INTEGER NOT NULL, "
			+ "form_description VARCHAR, PRIMARY KEY ( "
			+ "form_id , project_id , activity_id , subject_id , user_id , role_id , stakeholder_id))";
	/**
	 * Holds whichever handle the current call is using; in Context mode it is reassigned on entry
	 * and closed on exit, so it must not be relied on between calls.
	 */
	private SQLiteDatabase myDataBase;

	/**
	 * Runs the CREATE TABLE IF NOT EXISTS statement, so calling it on a database that already has
	 * the table leaves existing rows untouched.
	 */
	public static void onCreate(SQLiteDatabase db)
	{
		db.execSQL(CREATE_TABLE_STAKEHOLDER_FORMS);
		
	}
	public StakeHolderFormListTable(Context context) {
		dbHelper = DbHelper.getInstanceDC(context);
	}

	public StakeHolderFormListTable(SQLiteDatabase myDataBase) {
		this.myDataBase = myDataBase;
	}

	/**
	 * Counts matching rows without reading them; isOffline is concatenated into the SQL as a
	 * number while the three strings are bound, and a null cursor yields 0.
	 */
	public int getCount(String userId, String roleId,String projectId,int isOffline) {

		if (dbHelper != null)
			myDataBase = dbHelper.getReadableDatabase();

		int count = 0;
		Cursor cursor = myDataBase.query("stakeholdersForms", null,
				"user_id=? AND role_id=? AND is_offline= " + isOffline
						+ " AND project_id=? ",
				new String[] { userId, roleId,projectId }, null, null, null, null);
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}

		if (dbHelper != null)
			myDataBase.close();
		return count;
	}

	/**
	 * Closes the current handle only if one is set and still open, so repeated calls or a call
	 * before any query do nothing.
	 */
	public void closeDb() {
		if (myDataBase != null && myDataBase.isOpen()) {
			myDataBase.close();
		}

	}

	/**
	 * Uses myDataBase as it stands without opening or closing it, so it needs an instance built
	 * from an open SQLiteDatabase; the list is empty, never null, when nothing matches.
	 */
	public List<String> getFormIds(String userId, String roleId,
			String stakeholderId) {
		List<String> formIds = new ArrayList<String>();
		Cursor cursor = myDataBase.query(
				"stakeholdersForms",
				null,
				"user_id=? AND stakeholder_id=? AND role_id=? ", new String[] {
						userId, stakeholderId, roleId }, null, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				formIds.add(cursor.getString(cursor
						.getColumnIndex("form_id")));
				cursor.moveToNext();
			}
		}
		if (cursor != null)
			cursor.close();
		return formIds;
	}

	/**
	 * Reads every form of the user and role except rows stored under the "-1" stakeholder, sorted
	 * by form_order ascending; the result is null when no row matches, and if reading fails
	 * partway the rows gathered so far are returned.
	 */
	public List<FormListModel> getFormList(String userId, String roleId) {
		if (dbHelper != null)
			myDataBase = dbHelper.getReadableDatabase();
		List<FormListModel> formList = null;
		Cursor cursor = null;
		try {
			cursor = myDataBase
					.query("stakeholdersForms",
							null,
							"user_id=? AND stakeholder_id!=? AND role_id=? ",
							new String[] { userId, "-1", roleId },
							null, null, "form_order", null);
			if (cursor != null && cursor.moveToFirst()) {
				formList = new ArrayList<FormListModel>();
				while (!cursor.isAfterLast()) {
					FormListModel form = new FormListModel();
					FormDetailModel formDetail = new FormDetailModel();
					formDetail.stakeholder_id = cursor.getString(cursor
							.getColumnIndex("stakeholder_id"));
					formDetail.form_id = cursor.getString(cursor
							.getColumnIndex("form_id"));
					formDetail.form_name = cursor.getString(cursor
							.getColumnIndex("form_name"));
					formDetail.form_description = cursor.getString(cursor
							.getColumnIndex("form_description"));
					formDetail.status = cursor.getString(cursor
							.getColumnIndex("tracking_form_status"));
					formDetail.project_id = cursor.getString(cursor
							.getColumnIndex("project_id"));
					formDetail.form_key = cursor.getString(cursor
							.getColumnIndex("form_key"));
					formDetail.form_type = cursor.getString(cursor
							.getColumnIndex("form_type"));
					formDetail.role = cursor.getString(cursor
							.getColumnIndex("role_id"));
					formDetail.activity = cursor.getString(cursor
							.getColumnIndex("activity_id"));
					formDetail.subject = cursor.getString(cursor
							.getColumnIndex("subject_id"));
					formDetail.created_on = cursor.getString(cursor
							.getColumnIndex("created_at"));
					formDetail.updated_on = cursor.getString(cursor
							.getColumnIndex("updated_at"));
					// form_order is stored as an integer but the model keeps text, so a stored 3
					// becomes "3".
					formDetail.form_order = String.valueOf(cursor
							.getInt(cursor
									.getColumnIndex("form_order")));
					formDetail.form_question_type = cursor.getString(cursor
							.getColumnIndex("form_question_type"));
					formDetail.project_role_type = cursor.getString(cursor
							.getColumnIndex("project_role_type"));
					form.status = cursor.getString(cursor
							.getColumnIndex("tracking_form_status"));
					form.isTransfer = cursor.getInt(cursor
							.getColumnIndex("isTransfer"));
					form.skipForm = cursor.getInt(cursor
							.getColumnIndex("skip_form"));

					form.formDetail = formDetail;
					formList.add(form);

					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			// The exception is only printed; the caller sees null or a partial list rather than an
			// error.
			e.printStackTrace();
		} finally {

			if (cursor != null)
				cursor.close();

			// Closes the handle this call opened; in raw-handle mode dbHelper is null and the
			// handle stays open for the caller.
			if (dbHelper != null)
				myDataBase.close();

		}

		return formList;
	}

	/**
	 * Returns the non-Detail Screening forms of one stakeholder for the user and role, filtered by
	 * the offline flag and sorted by form_order; null when none match.
	 */
	public List<FormListModel> getFormList(String userId, String roleId,
			String stakeholder_id,int isOffline) {
		if (dbHelper != null)
			myDataBase = dbHelper.getWritableDatabase();
		List<FormListModel> formList = null;

		Cursor cursor = null;
		try {
			// Unlike the other readers, this one does not copy skip_form or stakeholder_id, so
			// those model fields keep whatever their constructors give them.
			cursor = myDataBase
					.query("stakeholdersForms",
							null,
							"user_id=? AND role_id=? AND form_type!=? AND is_offline= "
									+ isOffline
									+ " AND stakeholder_id=? ",
									
							new String[] { userId, roleId,
									"Detail Screening Form",stakeholder_id },
							null, null, "form_order", null);
			if (cursor != null && cursor.moveToFirst()) {
				formList = new ArrayList<FormListModel>();
				while (!cursor.isAfterLast()) {
					FormListModel form = new FormListModel();
					FormDetailModel formDetail = new FormDetailModel();
					formDetail.form_id = cursor.getString(cursor
							.getColumnIndex("form_id"));
					formDetail.form_name = cursor.getString(cursor
							.getColumnIndex("form_name"));
					formDetail.form_description = cursor.getString(cursor
							.getColumnIndex("form_description"));
					formDetail.status = cursor.getString(cursor
							.getColumnIndex("tracking_form_status"));
					formDetail.project_id = cursor.getString(cursor
							.getColumnIndex("project_id"));
					formDetail.form_key = cursor.getString(cursor
							.getColumnIndex("form_key"));
					formDetail.form_type = cursor.getString(cursor
							.getColumnIndex("form_type"));
					formDetail.form_question_type = cursor.getString(cursor
							.getColumnIndex("form_question_type"));
					formDetail.role = cursor.getString(cursor
							.getColumnIndex("role_id"));
					formDetail.activity = cursor.getString(cursor
							.getColumnIndex("activity_id"));
					formDetail.subject = cursor.getString(cursor
							.getColumnIndex("subject_id"));
					formDetail.created_on = cursor.getString(cursor
							.getColumnIndex("created_at"));
					formDetail.updated_on = cursor.getString(cursor
							.getColumnIndex("updated_at"));
					formDetail.form_order = String.valueOf(cursor
							.getInt(cursor
									.getColumnIndex("form_order")));
					formDetail.project_role_type = cursor.getString(cursor
							.getColumnIndex("project_role_type"));
					form.status = cursor.getString(cursor
							.getColumnIndex("tracking_form_status"));
					form.isTransfer = cursor.getInt(cursor
							.getColumnIndex("isTransfer"));
					form.formDetail = formDetail;
					formList.add(form);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (cursor != null)
				cursor.close();

			if (dbHelper != null)
				myDataBase.close();

		}

		return formList;
	}

	/**
	 * Returns the non-Detail Screening forms for one full key context, ordered by form_order; the
	 * list starts out empty, so callers get an empty list instead of null when nothing matches.
	 */
	public List<FormListModel> getFormList(String userId, String projectId,
			String activityId, String subjectId, String stakeholder_id,
			String roleId) {
		List<FormListModel> formList = new ArrayList<FormListModel>();
		if (dbHelper != null)
			myDataBase = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			// The bound values follow the placeholder order, with roleId before stakeholder_id and
			// subjectId last, which differs from the parameter order of the method.
			cursor = myDataBase.query("stakeholdersForms", null,
					"user_id=? AND project_id=? AND activity_id=? AND role_id=? AND stakeholder_id=? AND form_type!=? AND subject_id=? ",
					new String[] {
							userId, projectId, activityId, roleId,
							stakeholder_id, "Detail Screening Form",
							subjectId }, null, null, "form_order", null);
			if (cursor != null && (cursor.getCount() > 0)
					&& cursor.moveToFirst()) {
				formList = new ArrayList<FormListModel>();
				while (!cursor.isAfterLast()) {
					FormListModel form = new FormListModel();
					FormDetailModel formDetail = new FormDetailModel();
					formDetail.form_id = cursor.getString(cursor
							.getColumnIndex("form_id"));
					formDetail.form_name = cursor.getString(cursor
							.getColumnIndex("form_name"));
					formDetail.form_description = cursor.getString(cursor
							.getColumnIndex("form_description"));
					formDetail.status = cursor.getString(cursor
							.getColumnIndex("tracking_form_status"));
					formDetail.project_id = cursor.getString(cursor
							.getColumnIndex("project_id"));
					formDetail.form_key = cursor.getString(cursor
							.getColumnIndex("form_key"));
					formDetail.form_type = cursor.getString(cursor
							.getColumnIndex("form_type"));
					formDetail.role = cursor.getString(cursor
							.getColumnIndex("role_id"));
					formDetail.activity = cursor.getString(cursor
							.getColumnIndex("activity_id"));
					formDetail.subject = cursor.getString(cursor
							.getColumnIndex("subject_id"));
					formDetail.created_on = cursor.getString(cursor
							.getColumnIndex("created_at"));
					formDetail.updated_on = cursor.getString(cursor
							.getColumnIndex("updated_at"));
					formDetail.form_order = String.valueOf(cursor.getInt(cursor
							.getColumnIndex("form_order")));
					formDetail.form_question_type = cursor.getString(cursor
							.getColumnIndex("form_question_type"));
					formDetail.project_role_type = cursor.getString(cursor
							.getColumnIndex("project_role_type"));
					form.status = cursor.getString(cursor
							.getColumnIndex("tracking_form_status"));
					form.isTransfer = cursor.getInt(cursor
							.getColumnIndex("isTransfer"));
					form.skipForm = cursor.getInt(cursor
							.getColumnIndex("skip_form"));
					form.formDetail = formDetail;
					formList.add(form);
					cursor.moveToNext();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (cursor != null)
				cursor.close();

			if (dbHelper != null)
				myDataBase.close();

		}

		return formList;
	}

	/**
	 * Reads only the Detail Screening Form rows of one stakeholder across all projects, activities
	 * and roles of the user; null when there are none. The status updates use it through a
	 * raw-handle instance to collect the rows they pass on.
	 */
	public List<FormListModel> getFormListByStakeHolder(String userId,
			String stakeholder_id) {
		if (dbHelper != null)
			myDataBase = dbHelper.getReadableDatabase();
		List<FormListModel> formList = null;

		Cursor cursor = null;
		try {
			cursor = myDataBase.query(
					"stakeholdersForms",
					null,
					"user_id=? AND stakeholder_id=? AND form_type=? ",
					new String[] { userId, stakeholder_id,
							"Detail Screening Form" }, null, null,
					"form_order", null);
			if (cursor != null && cursor.moveToFirst()) {
				formList = new ArrayList<FormListModel>();
				while (!cursor.isAfterLast()) {
					FormListModel form = new FormListModel();
					FormDetailModel formDetail = new FormDetailModel();

					formDetail.form_id = cursor.getString(cursor
							.getColumnIndex("form_id"));
					formDetail.form_name = cursor.getString(cursor
							.getColumnIndex("form_name"));
					formDetail.form_description = cursor.getString(cursor
							.getColumnIndex("form_description"));
					formDetail.status = cursor.getString(cursor
							.getColumnIndex("tracking_form_status"));
					formDetail.project_id = cursor.getString(cursor
							.getColumnIndex("project_id"));
					formDetail.form_key = cursor.getString(cursor
							.getColumnIndex("form_key"));
					formDetail.form_type = cursor.getString(cursor
							.getColumnIndex("form_type"));
					formDetail.role = cursor.getString(cursor
							.getColumnIndex("role_id"));
					formDetail.activity = cursor.getString(cursor
							.getColumnIndex("activity_id"));
					formDetail.subject = cursor.getString(cursor
							.getColumnIndex("subject_id"));
					formDetail.created_on = cursor.getString(cursor
							.getColumnIndex("created_at"));
					formDetail.updated_on = cursor.getString(cursor
							.getColumnIndex("updated_at"));
					formDetail.form_order = String.valueOf(cursor.getInt(cursor
							.getColumnIndex("form_order")));
					formDetail.form_question_type = cursor.getString(cursor
							.getColumnIndex("form_question_type"));
					formDetail.project_role_type = cursor.getString(cursor
							.getColumnIndex("project_role_type"));
					form.status = cursor.getString(cursor
							.getColumnIndex("tracking_form_status"));
					form.isTransfer = cursor.getInt(cursor
							.getColumnIndex("isTransfer"));
					form.skipForm = cursor.getInt(cursor
							.getColumnIndex("skip_form"));

					form.formDetail = formDetail;
					formList.add(form);

					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (cursor != null)
				cursor.close();

			if (dbHelper != null)
				myDataBase.close();

		}

		return formList;
	}

	/**
	 * Returns only the first matching row in form_order, for example the form with order 1 when
	 * forms 1 and 2 share the same type, or null when no row matches or the query fails.
	 */
	public FormListModel getFormDetailsContact(String userId,
			String stakeholderId, String formType) {
		if (dbHelper != null)
			myDataBase = dbHelper.getReadableDatabase();

		FormListModel form = null;

		Cursor cursor = null;
		try {
			cursor = myDataBase.query("stakeholdersForms", null,
					"user_id=? AND stakeholder_id =? AND form_type =? ", new String[] {
							userId, stakeholderId, formType }, null, null,
					"form_order", null);
			if (cursor != null && cursor.moveToFirst()) {

				form = new FormListModel();
				FormDetailModel formDetail = new FormDetailModel();

				formDetail.form_id = cursor.getString(cursor
						.getColumnIndex("form_id"));
				formDetail.form_name = cursor.getString(cursor
						.getColumnIndex("form_name"));
				formDetail.form_description = cursor.getString(cursor
						.getColumnIndex("form_description"));
				formDetail.status = cursor.getString(cursor
						.getColumnIndex("tracking_form_status"));
				formDetail.project_id = cursor.getString(cursor
						.getColumnIndex("project_id"));
				formDetail.form_key = cursor.getString(cursor
						.getColumnIndex("form_key"));
				formDetail.form_type = cursor.getString(cursor
						.getColumnIndex("form_type"));
				formDetail.role = cursor.getString(cursor
						.getColumnIndex("role_id"));
				formDetail.activity = cursor.getString(cursor
						.getColumnIndex("activity_id"));
				formDetail.subject = cursor.getString(cursor
						.getColumnIndex("subject_id"));
				formDetail.created_on = cursor.getString(cursor
						.getColumnIndex("created_at"));
				formDetail.updated_on = cursor.getString(cursor
						.getColumnIndex("updated_at"));
				formDetail.form_order = String.valueOf(cursor.getInt(cursor
						.getColumnIndex("form_order")));
				formDetail.form_question_type = cursor.getString(cursor
						.getColumnIndex("form_question_type"));
				formDetail.project_role_type = cursor.getString(cursor
						.getColumnIndex("project_role_type"));
				form.status = cursor.getString(cursor
						.getColumnIndex("tracking_form_status"));
				form.isTransfer = cursor.getInt(cursor
						.getColumnIndex("isTransfer"));
				form.skipForm = cursor.getInt(cursor
						.getColumnIndex("skip_form"));

				form.formDetail = formDetail;

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (cursor != null)
				cursor.close();

			if (dbHelper != null)
				myDataBase.close();

		}

		if (dbHelper != null)
			myDataBase.close();

		return form;
	}

	/**
	 * Returns the Detail Screening Form rows for one full key context, an empty list when there
	 * are none.
	 */
	public List<FormListModel> getFormDetailsList(String userId,
			String projectId, String activityId, String subjectId,
			String stakeholderId, String roleId) {
		if (dbHelper != null)
			myDataBase = dbHelper.getReadableDatabase();
		List<FormListModel> formList = new ArrayList<FormListModel>();
		Cursor cursor = null;
		try {
			cursor = myDataBase.query("stakeholdersForms", null,
					"user_id=? AND project_id=? AND activity_id=? AND role_id=? AND stakeholder_id=? AND form_type=? AND subject_id=? ",
					new String[] {
							userId, projectId, activityId, roleId,
							stakeholderId, "Detail Screening Form",
							subjectId }, null, null, "form_order", null);
			// The list is replaced by a fresh one when rows exist, so either way an empty list
			// comes back when nothing matches.
			if (cursor != null && cursor.moveToFirst()) {
				formList = new ArrayList<FormListModel>();
				while (!cursor.isAfterLast()) {
					FormListModel form = new FormListModel();
					FormDetailModel formDetail = new FormDetailModel();
					formDetail.form_id = cursor.getString(cursor
							.getColumnIndex("form_id"));
					formDetail.form_name = cursor.getString(cursor
							.getColumnIndex("form_name"));
					formDetail.form_description = cursor.getString(cursor
							.getColumnIndex("form_description"));
					formDetail.status = cursor.getString(cursor
							.getColumnIndex("tracking_form_status"));
					formDetail.project_id = cursor.getString(cursor
							.getColumnIndex("project_id"));
					formDetail.form_key = cursor.getString(cursor
							.getColumnIndex("form_key"));
					formDetail.form_type = cursor.getString(cursor
							.getColumnIndex("form_type"));
					formDetail.role = cursor.getString(cursor
							.getColumnIndex("role_id"));
					formDetail.activity = cursor.getString(cursor
							.getColumnIndex("activity_id"));
					formDetail.subject = cursor.getString(cursor
							.getColumnIndex("subject_id"));
					formDetail.created_on = cursor.getString(cursor
							.getColumnIndex("created_at"));
					formDetail.updated_on = cursor.getString(cursor
							.getColumnIndex("updated_at"));
					formDetail.form_order = String.valueOf(cursor.getInt(cursor
							.getColumnIndex("form_order")));
					formDetail.form_question_type = cursor.getString(cursor
							.getColumnIndex("form_question_type"));
					formDetail.project_role_type = cursor.getString(cursor
							.getColumnIndex("project_role_type"));
					form.status = cursor.getString(cursor
							.getColumnIndex("tracking_form_status"));
					form.isTransfer = cursor.getInt(cursor
							.getColumnIndex("isTransfer"));
					form.skipForm = cursor.getInt(cursor
							.getColumnIndex("skip_form"));

					form.formDetail = formDetail;
					formList.add(form);
					cursor.moveToNext();

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (cursor != null)
				cursor.close();

			if (dbHelper != null)
				myDataBase.close();

		}

		return formList;
	}

	/**
	 * Removes every form row of that user and stakeholder, across all projects, activities,
	 * subjects and roles.
	 */
	public void deleteItems(String user_id, String stake_holder_id) {

		if (dbHelper != null)
			myDataBase = dbHelper.getWritableDatabase();
		myDataBase.delete(
				"stakeholdersForms",
				"user_id=? AND stakeholder_id=? ", new String[] {
						user_id, stake_holder_id });

		if (dbHelper != null)
			myDataBase.close();
	}

	/**
	 * Inserts every model in one non-exclusive transaction that is marked successful after the
	 * loop, so the rows are written together; an empty list commits nothing. user_id,
	 * stakeHolderId, role, is_offline and is_synced are applied to every row alike.
	 */
	public void insertToTable(List<FormListModel> formList, String user_id,
			String stakeHolderId, int is_offline, String role, int is_synced) {
		if (dbHelper != null)
			myDataBase = dbHelper.getWritableDatabase();

		myDataBase.beginTransactionNonExclusive();
		for (FormListModel formModel : formList) {

			ContentValues values = new ContentValues();

			values.put("user_id", user_id);
			values.put("form_id", formModel.formDetail.form_id);
			values.put("form_name", formModel.formDetail.form_name);
			values.put("stakeholder_id", stakeHolderId);
			values.put("form_description", formModel.formDetail.form_description);
			// "-1" is the default stakeholder id
			if(!(stakeHolderId.equalsIgnoreCase("-1")))
				{
				// A non-null model status wins, with "Skipped" in any case stored as "pending";
				// otherwise the detail status code is mapped, "1" to pending, "2" to completed and
				// "5" to partial. Any other code leaves tracking_form_status NULL, and a null
				// detail status throws a NullPointerException.
				if((formModel.status!=null))
				{
					if(formModel.status.equalsIgnoreCase("Skipped"))
					{
						values.put("tracking_form_status", "pending");
					}
					else
					values.put("tracking_form_status", formModel.status);
				}
				else if(formModel.formDetail.status.equalsIgnoreCase("1"))
					values.put("tracking_form_status", "pending");
				else if(formModel.formDetail.status.equalsIgnoreCase("2"))
					values.put("tracking_form_status", "completed");
				else if(formModel.formDetail.status.equalsIgnoreCase("5"))
					values.put("tracking_form_status", "partial");
				}
			else
			values.put("tracking_form_status",
						"pending");
			
			values.put("is_synced", is_synced);
			
			// Rows for the "-1" stakeholder always get 0, which also meets the NOT NULL rule on
			// isTransfer; other stakeholders keep the model's value.
			values.put("isTransfer", stakeHolderId
					.equalsIgnoreCase("-1") ? 0
					: formModel.isTransfer);
			values.put("skip_form", formModel.skipForm);
			values.put("project_id", formModel.formDetail.project_id);
			values.put("form_key", formModel.formDetail.form_key);
			values.put("form_type", formModel.formDetail.form_type);
			values.put("form_question_type", formModel.formDetail.form_question_type);
			values.put("role_id", role);
			values.put("activity_id", formModel.formDetail.activity);
			values.put("subject_id", formModel.formDetail.subject);
			values.put("created_at", formModel.formDetail.created_on);
			// A null or empty order leaves the column at its default of 0; text like "4" is stored
			// as 4, while non-numeric text throws NumberFormatException out of the method.
			if (formModel.formDetail.form_order != null
					&& !formModel.formDetail.form_order
							.equalsIgnoreCase(""))
				values.put(
						"form_order",
						Integer.parseInt(formModel.formDetail.form_order));
			values.put("is_offline", is_offline);
			values.put("updated_at", formModel.formDetail.updated_on);
			values.put("project_role_type",
					formModel.formDetail.project_role_type);

			// With CONFLICT_IGNORE a row whose seven key columns already exist is skipped and the
			// call returns -1, so existing statuses are not overwritten by a repeat insert.
			long count = myDataBase.insertWithOnConflict(
					"stakeholdersForms", null, values,
					SQLiteDatabase.CONFLICT_IGNORE);

			// Logs the returned row id, or -1 for a skipped row.
			Log.e("Count for FormList: ", count + "");
		}

		myDataBase.setTransactionSuccessful();
		myDataBase.endTransaction();
		if (dbHelper != null)
			myDataBase.close();
	}

	/**
	 * Adds one form as a fresh pending entry marked synced; skip_form is not set, so it takes the
	 * default 0, and an existing row with the same key is left unchanged.
	 */
	public void insertToTableSingle(FormDetailModel formModel, String user_id,
			String stakeHolderId, int is_offline, String roleName) {
		if (dbHelper != null)
			myDataBase = dbHelper.getWritableDatabase();

		myDataBase.beginTransactionNonExclusive();

		ContentValues values = new ContentValues();

		values.put("user_id", user_id);
		values.put("form_id", formModel.form_id);
		values.put("form_name", formModel.form_name);
		values.put("stakeholder_id", stakeHolderId);
		values.put("form_description",
				formModel.form_description);

		values.put("tracking_form_status", "pending");

		// Supplied explicitly because isTransfer is NOT NULL and has no default.
		values.put("isTransfer", 0);
		values.put("project_id", formModel.project_id);
		values.put("form_key", formModel.form_key);
		values.put("form_type", formModel.form_type);
		values.put("form_question_type", formModel.form_question_type);
		values.put("role_id", roleName);
		values.put("activity_id", formModel.activity);
		values.put("subject_id", formModel.subject);
		values.put("created_at", formModel.created_on);
		if (formModel.form_order != null
				&& !formModel.form_order.equalsIgnoreCase(""))
			values.put("form_order",
					Integer.parseInt(formModel.form_order));
		// Unlike updateStatus, a newly added single form starts with is_synced 1, so
		// getSkipFormList(userId, role_id) does not return it until something clears the flag.
		values.put("is_synced", 1);
		values.put("is_offline", is_offline);
		values.put("updated_at",
				formModel.updated_on);
		values.put("project_role_type",
				formModel.project_role_type);

		myDataBase.insertWithOnConflict("stakeholdersForms", null, values,
				SQLiteDatabase.CONFLICT_IGNORE);

		myDataBase.setTransactionSuccessful();
		myDataBase.endTransaction();
		if (dbHelper != null)
			myDataBase.close();
	}

	/**
	 * Moves all rows of the user from the first-visit stakeholder id to the new one; if a moved
	 * row would collide with an existing key, the default update conflict handling raises an
	 * SQLiteConstraintException.
	 */
	public void updateStakeHolderId(String firstVisitStakeHolderId,
			String stakeHolderId, String userId) {
		if (dbHelper != null)
			myDataBase = dbHelper.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("stakeholder_id", stakeHolderId);
		myDataBase.update("stakeholdersForms", values,
				"user_id=? AND stakeholder_id=? ", new String[] {
						userId, firstVisitStakeHolderId });

		if (dbHelper != null)
			myDataBase.close();

	}

	/**
	 * Changes status and offline flag for one form of a stakeholder and sets is_synced to 0 so the
	 * row is picked up by getSkipFormList(userId, role_id).
	 */
	public void updateStatus(String user_id, String form_id, String status,
			String stakeholder_id, int isOffline) {
		if (dbHelper != null)
			myDataBase = dbHelper.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("tracking_form_status", status);
		values.put("is_synced", 0);
		values.put("is_offline", isOffline);
		long count = myDataBase.update("stakeholdersForms", values,
				"form_id=? AND stakeholder_id=? AND user_id= ?", new String[] { form_id,
						stakeholder_id, user_id });

		// The follow-up runs only when this table actually changed a row; an id that matches
		// nothing returns 0 and skips it.
		if (count > 0) {

			try {

				// The sync table receives the already open handle so that it works inside this
				// call's connection instead of opening its own.
				SyncStakeholderFormListTable table = new SyncStakeholderFormListTable(
						myDataBase);
				long stakeCount = table.updateStatus(user_id, form_id, status, stakeholder_id, isOffline);
				if (stakeCount > 0) {
					List<FormListModel> formList = new ArrayList<FormListModel>();
					// The second instance is built from the raw handle, so its dbHelper is null
					// and its finally block leaves the connection open for the close at the end of
					// this method.
					formList.addAll(new StakeHolderFormListTable(myDataBase).getFormListByStakeHolder(user_id,
							stakeholder_id));
					table.insertToTable(formList, user_id, stakeholder_id);
				}

			} catch (Exception e) {
				// A failure in the sync step is only printed; the status change made above stays
				// in place.
				e.printStackTrace();
			}
		}

		if (dbHelper != null)
			myDataBase.close();

	}

	/**
	 * Follows the same pattern as updateStatus, but changes skip_form instead of the status and
	 * also resets is_synced to 0.
	 */
	public void updateSkipForm(String user_id, String form_id,
			String stakeholder_id, int skipForm) {
		if (dbHelper != null)
			myDataBase = dbHelper.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("skip_form", skipForm);
		values.put("is_synced", 0);
		long count = myDataBase.update("stakeholdersForms", values,
				"form_id=? AND stakeholder_id=? AND user_id= ?", new String[] { form_id,
						stakeholder_id, user_id });

		if (count > 0) {

			try {

				SyncStakeholderFormListTable table = new SyncStakeholderFormListTable(
						myDataBase);
				long stakeCount = table.updateSkipForm(user_id, form_id,
						stakeholder_id, skipForm);
				if (stakeCount > 0) {
					List<FormListModel> formList = new ArrayList<FormListModel>();
					formList.addAll(new StakeHolderFormListTable(myDataBase).getFormListByStakeHolder(user_id,
							stakeholder_id));
					table.insertToTable(formList, user_id, stakeholder_id);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (dbHelper != null)
			myDataBase.close();
	}

	/**
	 * Writes skip_form only, leaving is_synced alone, and uses myDataBase without opening or
	 * closing it, so the handle must already be open, as in raw-handle mode.
	 */
	public void updateEligibility(String user_id, String form_id,
			String stakeholder_id, int skipForm) {
		ContentValues values = new ContentValues();
		values.put("skip_form", skipForm);
		myDataBase.update("stakeholdersForms", values,
				"form_id=? AND stakeholder_id=? AND user_id= ?", new String[] { form_id,
						stakeholder_id, user_id });
	}

	/**
	 * Collects the rows of the user and role still waiting to sync (is_synced 0), carrying the key
	 * columns, skip flag and status; null when none remain.
	 */
	public List<SkipFromModel> getSkipFormList(String userId, String role_id) {

		if (dbHelper != null)
			myDataBase = dbHelper.getReadableDatabase();
		List<SkipFromModel> list = null;

		Cursor cursor = null;
		try {
			// The text "0" matches the stored integer 0 because SQLite applies the INTEGER column
			// affinity to the compared value.
			cursor = myDataBase.query("stakeholdersForms", null,
					"user_id=? AND role_id=? AND is_synced=? ", new String[] {
							userId, role_id, "0" }, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				list = new ArrayList<SkipFromModel>();
				while (!cursor.isAfterLast()) {
					SkipFromModel model = new SkipFromModel();
					model.user_id = cursor.getString(cursor
							.getColumnIndex("user_id"));
					model.form_id = cursor.getString(cursor
							.getColumnIndex("form_id"));
					model.project_id = cursor.getString(cursor
							.getColumnIndex("project_id"));
					model.role_id = cursor.getString(cursor
							.getColumnIndex("role_id"));
					model.activity_id = cursor.getString(cursor
							.getColumnIndex("activity_id"));
					model.subject_id = cursor.getString(cursor
							.getColumnIndex("subject_id"));
					model.stakeholder_id = cursor.getString(cursor
							.getColumnIndex("stakeholder_id"));
					model.skipForm = cursor.getInt(cursor
							.getColumnIndex("skip_form"));
					model.form_status = cursor.getString(cursor
							.getColumnIndex("tracking_form_status"));

					list.add(model);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (cursor != null)
				cursor.close();

			if (dbHelper != null)
				myDataBase.close();

		}

		return list;
	}

	/**
	 * Returns the ids of forms in one full context whose skip_form equals the given text, for
	 * example "1", matched through column affinity; it uses myDataBase as is and returns an empty
	 * list when nothing matches.
	 */
	public List<String> getSkipFormList(String userId, String projectId,
			String activityId, String subjectId, String stakeholderId,
			String roleId, String skipForm) {
		List<String> formIds = new ArrayList<String>();
		Cursor cursor = myDataBase.query("stakeholdersForms", null,
				"user_id=? AND project_id=? AND activity_id=? AND role_id=? AND skip_form=? AND stakeholder_id=? AND subject_id=? ",
				new String[] { userId, projectId, activityId, roleId,
						skipForm, stakeholderId, subjectId }, null, null,
				null, null);
		if (cursor != null && cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				formIds.add(cursor.getString(cursor
						.getColumnIndex("form_id")));
				cursor.moveToNext();
			}
		}
		if (cursor != null)
			cursor.close();
		return formIds;
	}

	/**
	 * True when at least one row exists for the user, stakeholder and form type; a failed query
	 * leaves the result false.
	 */
	public boolean isExistForm(String userId, String stakeholderId,
			String formType) {
		if (dbHelper != null)
			myDataBase = dbHelper.getWritableDatabase();
		boolean res = false;
		Cursor cursor = null;
		try {
			cursor = myDataBase.query("stakeholdersForms", null,
					"user_id=? AND stakeholder_id =? AND form_type =? ", new String[] {
							userId, stakeholderId, formType }, null, null, null,
					null);
			if (cursor != null && cursor.getCount() > 0) {
				res = true;

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (dbHelper != null)
				myDataBase.close();
		}
		return res;
	}

	/**
	 * True when any unskipped form of the stakeholder is not completed; a row with a NULL status
	 * does not count, because SQLite treats NULL != 'completed' as not true.
	 */
	public boolean isPending(String user_id, String stakeholder_id) {
		if (dbHelper != null)
			myDataBase = dbHelper.getWritableDatabase();
		boolean res = false;
		Cursor cursor = null;
		try {
			cursor = myDataBase.query(
					"stakeholdersForms",
					null, "user_id=? AND tracking_form_status!='completed' AND skip_form='0' AND stakeholder_id=?",
					new String[] { user_id, stakeholder_id },
					null, null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				res = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (dbHelper != null)
				myDataBase.close();
		}
		return res;
	}

	/**
	 * Sets is_synced to the given value for a single form; the parameters put stakeholder_id
	 * first, but the bound values follow the SQL order of user, form, stakeholder.
	 */
	public void updateIsSynced(String stakeholder_id, String user_id,
			String form_id, int status) {
		if (dbHelper != null)
			myDataBase = dbHelper.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("is_synced", status);
		myDataBase.update("stakeholdersForms", values,
				"user_id=? AND form_id=? AND stakeholder_id=? ", new String[] {
						user_id, form_id, stakeholder_id });

		if (dbHelper != null)
			myDataBase.close();

	}

	/**
	 * Returns true unless the context has a Study Form still pending; statuses such as "completed"
	 * or "partial" count as done, and a failure during the query leaves the result true.
	 */
	public boolean isAllStudyFormComplete(String user_id, String project_id,
			String activity_id, String subject_id, String stakeholder_id,
			String role_id) {
		if (dbHelper != null)
			myDataBase = dbHelper.getReadableDatabase();
		boolean res = true;
		Cursor cursor = null;
		try {
			// The pending status may be stored as "Pending" or "pending"
			cursor = myDataBase.query("stakeholdersForms", null,
					"user_id=? AND project_id=? AND activity_id=? AND role_id=? AND stakeholder_id=? AND form_type=? AND tracking_form_status=? AND subject_id=? ",
					new String[] { user_id,project_id,activity_id,role_id,stakeholder_id,"Study Form","Pending",subject_id },
					null, null, null, null);

			// SQLite '=' on text is case-sensitive, so the lowercase form is queried only when the
			// capitalised one finds nothing; either match makes the result false.
			if (cursor.getCount() == 0) {
				cursor.close();
				cursor = myDataBase.query("stakeholdersForms",
						null, "user_id=? AND project_id=? AND activity_id=? AND role_id=? AND stakeholder_id=? AND form_type=? AND tracking_form_status=? AND subject_id=? ",
						new String[] { user_id,project_id,activity_id,role_id,stakeholder_id,"Study Form","pending",subject_id }, null, null,
						null, null);

			}

			if (cursor != null && (cursor.getCount() > 0)) {
				res = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (dbHelper != null)
				myDataBase.close();
		}
		return res;

	}

	/**
	 * Same flow as the five-argument updateStatus, but it also overwrites isTransfer and passes
	 * that value on to the sync table.
	 */
	public void updateStatus(String user_id, String form_id, String status,
			String stakeholder_id, int isOffline, int isTransfer) {
		if (dbHelper != null)
			myDataBase = dbHelper.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("tracking_form_status", status);
		values.put("is_synced", 0);
		values.put("isTransfer", isTransfer);
		values.put("is_offline", isOffline);
		long count = myDataBase.update("stakeholdersForms", values,
				"form_id=? AND stakeholder_id=? AND user_id= ?", new String[] { form_id,
						stakeholder_id, user_id });

		// The sync step runs only when at least one row here was updated, and its failures are
		// printed without undoing this update.
		if (count > 0) {

			try {

				SyncStakeholderFormListTable table = new SyncStakeholderFormListTable(
						myDataBase);
				long stakeCount = table.updateStatus(user_id, form_id, status, stakeholder_id, isOffline, isTransfer);
				if (stakeCount > 0) {
					List<FormListModel> formList = new ArrayList<FormListModel>();
					formList.addAll(new StakeHolderFormListTable(myDataBase).getFormListByStakeHolder(user_id,
							stakeholder_id));
					table.insertToTable(formList, user_id, stakeholder_id);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (dbHelper != null)
			myDataBase.close();

	}

}
