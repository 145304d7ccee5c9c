/*
 * Caches subdivision ids and names in the SQLite table subDivisionList, keyed by user, project,
 * cluster and village, and returns them as AreaStateListModel lists. Built from a Context, each
 * method opens and closes its own handle from DbHelper; built from a SQLiteDatabase, it uses that
 * open handle and never closes it. insertToTable stores subunit_id and subunit_name from each
 * model. The two getList variants read them back: one groups by subdivision_id across a project,
 * and the other filters by cluster and village and drops repeated ids in Java.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.serviceModel.AreaStateListModel;

public class SubDivisionListTable
{
    /**
     * Null in the SQLiteDatabase constructor's mode; each method then uses myDataBase as given.
     */
    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;

    /**
     * Only id is a key, so the same subdivision can be stored again by each insert call; both
     * readers below collapse such repeats.
     */
    private static final String CREATE_TABLE_SUBDIVISION_LIST =
            "CREATE TABLE IF NOT EXISTS subDivisionList ( " +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL " +
                    ",subdivision_id VARCHAR " +
                    ",subdivision_name VARCHAR " +
                    ",project_id VARCHAR " +
                    ",cluster_id VARCHAR " +
                    ",user_id VARCHAR " +
                    ",village_id VARCHAR" +
                    ")";

    public SubDivisionListTable(Context context)
    {
        dbHelper = DbHelper.getInstanceDC(context);
    }

    public SubDivisionListTable(SQLiteDatabase myDataBase)
    {
        this.myDataBase = myDataBase;
    }

    public static void onCreate(SQLiteDatabase myDataBase)
    {
        myDataBase.execSQL(CREATE_TABLE_SUBDIVISION_LIST);
    }

    /**
     * Deletes every subdivision row of the user across all projects, clusters and villages.
     */
    public void deleteItems(String userID)
    {
        if(dbHelper!=null)
            myDataBase=dbHelper.getWritableDatabase();

        myDataBase.delete("subDivisionList", "user_id=? ", new String[]{userID});
        if(dbHelper!=null) {
            myDataBase.close();
        }
    }

    /**
     * GROUP BY subdivision_id gives one row per subdivision for the user and project. For bare
     * columns SQLite takes values from one row of each group, so name, cluster and village come
     * from one of possibly several stored copies. The name and id fill comman_name and common_id.
     */
    public List<AreaStateListModel> getList(String userID, String projectID)
    {
        List<AreaStateListModel> list = new ArrayList<>();
        if(dbHelper!=null)
            myDataBase=dbHelper.getReadableDatabase();
        String query = "SELECT * FROM subDivisionList WHERE user_id=? AND project_id=?" +
                " GROUP BY subdivision_id";

        // String.valueOf turns a null argument into the text "null" rather than binding NULL.
        Cursor c = myDataBase.rawQuery(query, new String[]{String.valueOf(userID), String.valueOf(projectID)});
        if(c!=null && c.moveToFirst())
        {
            while (!c.isAfterLast())
            {
                AreaStateListModel areaStateListModel = new AreaStateListModel();
                areaStateListModel.comman_name =c.getString(c.getColumnIndex("subdivision_name"));
                areaStateListModel.common_id =c.getString(c.getColumnIndex("subdivision_id"));
                areaStateListModel.cluster_id =c.getString(c.getColumnIndex("cluster_id"));
                areaStateListModel.village_id =c.getString(c.getColumnIndex("village_id"));
                list.add(areaStateListModel);
                c.moveToNext();
            }
        }
        if(c!=null)
            c.close();

        if(dbHelper!=null) {
            myDataBase.close();
        }
        return list;
    }


    /**
     * Filters by user, cluster, project and village and keeps the first row for each
     * subdivision_id, compared ignoring case. Name and id fill both the district and the common
     * fields; village_id is not copied.
     */
    public List<AreaStateListModel> getList(String userID, String villageID, String clusterId,
                                            String projectID)
    {
        List<AreaStateListModel> list = new ArrayList<AreaStateListModel>();
        if(dbHelper!=null)
            myDataBase=dbHelper.getReadableDatabase();
        // The array order userID, clusterId, projectID, villageID follows the placeholders, not
        // the parameter order.
        Cursor c = myDataBase.query("subDivisionList",null,"user_id=? AND cluster_id=? " +
                        "AND project_id=? AND village_id=? ",new String[]{userID,clusterId,projectID,villageID},
                null, null, null, null);

        if(c!=null && c.moveToFirst())
        {
            while (!c.isAfterLast())
            {
                AreaStateListModel areaStateListModel = new AreaStateListModel();
                areaStateListModel.district_name =c.getString(c.getColumnIndex("subdivision_name"));
                areaStateListModel.district_id =c.getString(c.getColumnIndex("subdivision_id"));
                areaStateListModel.comman_name =c.getString(c.getColumnIndex("subdivision_name"));
                areaStateListModel.common_id =c.getString(c.getColumnIndex("subdivision_id"));
                areaStateListModel.cluster_id =c.getString(c.getColumnIndex("cluster_id"));
                // Scans the list built so far, so the work grows with the square of the row count;
                // for example, ids "A", "a", "B" yield two entries.
                boolean isExists = false;
                for(int i=0;i<list.size();i++)
                    if(list.get(i).district_id.equalsIgnoreCase(areaStateListModel.district_id))
                        isExists = true;
                if(!isExists)
                    list.add(areaStateListModel);

                c.moveToNext();
            }
        }
        if(c!=null)
            c.close();

        if(dbHelper!=null) {
            myDataBase.close();
        }
        return list;
    }

    /**
     * Writes one row per model in one transaction, stamping each with the given user, village,
     * cluster and project. CONFLICT_REPLACE acts only on an equal id, and the auto-increment key
     * supplies a new one each time, so rows accumulate until deleteItems runs.
     */
    public void insertToTable(List<AreaStateListModel> list, String userID, String villageID,
                              String clusterId, String projectId)
    {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        myDataBase.beginTransactionNonExclusive();
        for (AreaStateListModel model :list)
        {
            ContentValues cv = new ContentValues();
            cv.put("user_id", userID);
            cv.put("village_id", villageID);
            cv.put("cluster_id", clusterId);
            cv.put("project_id", projectId);
            cv.put("subdivision_id", model.subunit_id);
            cv.put("subdivision_name", model.subunit_name);
            myDataBase.insertWithOnConflict("subDivisionList", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();

        if (dbHelper != null){
            myDataBase.close();
        }
    }
}
