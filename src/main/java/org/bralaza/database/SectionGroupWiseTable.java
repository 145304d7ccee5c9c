/*
 * Stores the section and group ids and names kept for a form in the sectionGroupList table, keyed
 * by user, role, project, activity, subject, form and stakeholder. insertToTable writes a batch
 * and tags each row as Section Wise or Group Wise from the model. getAllList reads back the rows
 * with one tag for a key set, and deleteFromTable clears both tags for that key set. With a
 * DbHelper, each method opens its own connection and closes it. A SQLiteDatabase passed in is used
 * and left open.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.model.GroupSectionWiseModel;

public class SectionGroupWiseTable {
    /**
     * There is no primary key or UNIQUE column, and only user_id is NOT NULL, so identical rows
     * can coexist.
     */
    private static final String CREATE_TABLE_SECTION_GROUP_LIST = "CREATE TABLE IF NOT EXISTS "
            + "sectionGroupList" + " ( "
            + "user_id" + " VARCHAR NOT NULL ,"
            + "type" + " VARCHAR ,"
            + "project_id" + " VARCHAR ,"
            + "activity_id" + " VARCHAR ,"
            + "subject_id" + " VARCHAR ,"
            + "stakeholder_id" + " VARCHAR ,"
            + "role_id" + " VARCHAR ,"
            + "form_id" + " VARCHAR ,"
            + "section_id" + " VARCHAR ,"
            + "section_name" + " VARCHAR ,"
            + "group_id" + " VARCHAR ,"
            + "group_name" + " VARCHAR)";
    private SQLiteDatabase myDataBase;
    /**
     * Null after the SQLiteDatabase constructor, which tells each method not to open or close a
     * connection.
     */
    private DbHelper dbHelper;
    private Context mContext;
    private AppSession appSession;

    public SectionGroupWiseTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
        mContext = context;
        appSession = new AppSession(context);
    }

    /**
     * The caller owns db and its lifecycle; no method here closes it.
     */
    public SectionGroupWiseTable(SQLiteDatabase db) {
        this.myDataBase = db;
    }

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SECTION_GROUP_LIST);

    }

    /**
     * Removes the rows for this exact key set whatever their type, so Section Wise and Group Wise
     * entries go together.
     */
    public void deleteFromTable(String userId, String roleId,
                                String projectId, String activityId,
                                String subjectId, String formId,
                                String stakeholderId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();


        // Arguments bind to the placeholders by position, so the array must follow the column
        // order of the clause.
        myDataBase.delete("sectionGroupList",
                "user_id" + "=? AND "
                        + "role_id" + "=? AND "
                        + "project_id" + "=? AND "
                        + "activity_id" + "=? AND "
                        + "subject_id" + "=? AND "
                        + "form_id" + "=? AND "
                        + "stakeholder_id" + "=? "
                , new String[]{userId, roleId, projectId, activityId, subjectId, formId, stakeholderId});
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Returns the section and group ids and names of matching rows, or an empty list when none
     * match; the key columns are not copied into the models.
     */
    public List<GroupSectionWiseModel> getAllList(String userId, String roleId,
                                                  String projectId, String activityId, String subId,
                                                  String formId, String stakeholderId, String type) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<GroupSectionWiseModel> list = new ArrayList<>();
        GroupSectionWiseModel group;
        Cursor c = null;
        try {
            // type comes before stakeholder_id in both the clause and the array; reordering one
            // without the other binds values to the wrong columns.
            c = myDataBase.query("sectionGroupList",
                    null,
                    "user_id" + "=? AND "
                            + "role_id" + "=? AND "
                            + "project_id" + "=? AND "
                            + "activity_id" + "=? AND "
                            + "subject_id" + "=? AND "
                            + "form_id" + "=? AND "
                            + "type" + "=? AND "
                            + "stakeholder_id" + "=? "
                    , new String[]{userId, roleId, projectId, activityId, subId, formId, type, stakeholderId}, null, null, null, null);
            if (null != c && c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    group = new GroupSectionWiseModel();
                    group.groupId = c.getString(c.getColumnIndex("group_id"));
                    group.groupName = c.getString(c.getColumnIndex("group_name"));
                    group.sectionId = c.getString(c.getColumnIndex("section_id"));
                    group.sectionName = c.getString(c.getColumnIndex("section_name"));
                    list.add(group);
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed, so the caller gets whatever rows were added
            // before it, possibly none.
            e.printStackTrace();
        } finally {
            // Runs on both paths, so the cursor is released even after an exception.
            if (c != null) {
                c.close();
            }
            // Closes only a connection opened from the helper in this call.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        return list;
    }

    /**
     * Adds one row per model, all sharing the given key ids, inside one transaction; when a helper
     * is used, the connection is closed afterwards.
     */
    public void insertToTable(List<GroupSectionWiseModel> groupModel, String userId, String roleID,
                              String projectId, String activityId, String subId, String formId,
                              String stakeholderId, String type) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        myDataBase.beginTransactionNonExclusive();

        for (GroupSectionWiseModel group : groupModel) {
            ContentValues initialValues = new ContentValues();

            initialValues.put("user_id", userId);
            initialValues.put("role_id", roleID);
            initialValues.put("project_id", projectId);
            initialValues.put("subject_id", subId);
            initialValues.put("activity_id", activityId);
            initialValues.put("form_id", formId);
            // The stored type comes from the model, not the type argument. A model with sectionId
            // "S1" is saved as Section Wise and one with a null sectionId as Group Wise, and
            // getAllList returns a row only when its type argument equals this value.
            initialValues.put("type", (group.sectionId != null) ? "Section Wise" : "Group Wise");
            initialValues.put("stakeholder_id", stakeholderId);
            initialValues.put("section_id", group.sectionId);
            initialValues.put("section_name", group.sectionName);
            initialValues.put("group_id", group.groupId);
            initialValues.put("group_name", group.groupName);
            // No unique constraint exists, so CONFLICT_REPLACE never removes an earlier row;
            // calling again with the same list adds duplicates unless deleteFromTable runs first.
            myDataBase.insertWithOnConflict(
                    "sectionGroupList", null, initialValues, SQLiteDatabase.CONFLICT_REPLACE);
        }


        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null)
            myDataBase.close();

    }
}
