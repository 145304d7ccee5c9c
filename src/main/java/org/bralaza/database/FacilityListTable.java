/*
 * Keeps each user's facilities, each tagged with a project and cluster, in the facilityList SQLite
 * table and answers lookups over it. insertToTable writes a batch of FacilityData for one user,
 * cluster and project. The read methods filter by user and project, plus a cluster or a facility,
 * and map rows into AreaStateListModel or FacilityData. The Context constructor makes each method
 * open the database through DbHelper and close it again. The SQLiteDatabase constructor leaves the
 * handle open for the caller.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.FacilityData;
import org.bralaza.serviceModel.AreaStateListModel;

public class FacilityListTable {

    /**
     * Only the autoincrement id is a key, so inserting the same facility again adds another row.
     * The readers that return one entry per facility or cluster get that from GROUP BY.
     */
    private static final String CREATE_TABLE_FACILITY_LIST="CREATE TABLE IF NOT EXISTS facilityList ( id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL"+
            " ,facility_id VARCHAR"+
            " ,facility_name VARCHAR"
            +" ,user_id VARCHAR"
            +" ,project_id VARCHAR"
            +" ,cluster_id VARCHAR)";

    /**
     * Non-null only from the Context constructor; it decides whether each method opens and closes
     * myDataBase itself.
     */
    private DbHelper dbHelper;

    private SQLiteDatabase myDataBase;

    public FacilityListTable(Context context)
    {
        dbHelper=DbHelper.getInstanceDC(context);
    }

    /**
     * With this constructor dbHelper stays null, so methods neither open nor close the given
     * handle.
     */
    public FacilityListTable(SQLiteDatabase myDataBase)
    {
        this.myDataBase=myDataBase;
    }

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(CREATE_TABLE_FACILITY_LIST);

    }

    /**
     * Clears all of a user's facilities across every project and cluster.
     */
    public void deleteItems(String user_id) {
        if(dbHelper!=null) myDataBase=dbHelper.getWritableDatabase();
        myDataBase.delete("facilityList", "user_id=? ",
                new String[] {user_id});
        if(dbHelper!=null) myDataBase.close();
    }

    /**
     * GROUP BY cluster_id gives one row per cluster, but only the first row is read. With several
     * clusters for the facility, just one cluster_id is returned, and which one SQLite does not
     * specify. No other field is set, and with no match the model comes back untouched.
     */
    public AreaStateListModel getClusterIdName(String user_id,String projectId,String facilityId) {

        AreaStateListModel areaList=new AreaStateListModel();
        String selectQuery="SELECT * FROM facilityList"
                +" WHERE user_id=? AND project_id=? AND facility_id=?"
                +" GROUP BY cluster_id";

        if(dbHelper!=null) myDataBase=dbHelper.getWritableDatabase();
        Cursor c = myDataBase.rawQuery(selectQuery, new String[] {user_id,projectId,facilityId});
        if(c!=null)
        {
            if(c.moveToFirst())
            {
                areaList.cluster_id=c.getString(c.getColumnIndex("cluster_id"));
                areaList.cluster_id=c.getString(c.getColumnIndex("cluster_id"));

            }
        }
        c.close();
        if(dbHelper!=null)myDataBase.close();

        return areaList;
    }

    /**
     * Parameters come in as user, cluster, project, while the placeholders take user, project,
     * cluster. Only the first group's facility id, name and cluster are copied, so other
     * facilities in the cluster are left out.
     */
    public AreaStateListModel getFacilityIdName(String user_id,String clusterId,String projectId) {

        AreaStateListModel areaList=new AreaStateListModel();
        String selectQuery="SELECT * FROM facilityList"
                +" WHERE user_id=? AND project_id=? AND cluster_id=?"
                +" GROUP BY facility_id";

        if(dbHelper!=null) myDataBase=dbHelper.getWritableDatabase();
        Cursor c = myDataBase.rawQuery(selectQuery, new String[] {user_id,projectId,clusterId});
        if(c!=null)
        {
            if(c.moveToFirst())
            {
                areaList.facility_id=c.getString(c.getColumnIndex("facility_id"));
                areaList.facility_name=c.getString(c.getColumnIndex("facility_name"));

                areaList.cluster_id=c.getString(c.getColumnIndex("cluster_id"));

            }
        }
        c.close();
        if(dbHelper!=null)myDataBase.close();

        return areaList;
    }

    /**
     * Returns one entry per facility_id for the user and project, putting the name and id into the
     * generic comman_name and common_id fields. With SELECT * and GROUP BY, SQLite takes the name
     * and cluster_id from one row of each group. A facility listed under several clusters
     * therefore yields only one of them.
     */
    public List<AreaStateListModel> getList(String user_id,String projectid) {

        List<AreaStateListModel> areaList=new ArrayList<>();
        if(dbHelper!=null) myDataBase=dbHelper.getReadableDatabase();

        String selectQuery="SELECT * FROM facilityList WHERE user_id = ? AND project_id = ? GROUP BY facility_id";

            // String.valueOf turns a null id into the text "null", so a null argument is queried
            // as that literal string.
            Cursor c = myDataBase.rawQuery(selectQuery,
                    new String[] {String.valueOf(user_id),String.valueOf(projectid)});
            if(c!=null)
            {
                if(c.moveToFirst())
                {
                    while(!c.isAfterLast())
                    {
                        AreaStateListModel facilityModel=new AreaStateListModel();
                        facilityModel.comman_name=c.getString(c.getColumnIndex("facility_name"));
                        facilityModel.common_id=c.getString(c.getColumnIndex("facility_id"));
                        facilityModel.cluster_id=c.getString(c.getColumnIndex("cluster_id"));

                        areaList.add(facilityModel);
                        c.moveToNext();
                    }
                    c.close();
                }
            }


        if(dbHelper!=null) myDataBase.close();

        return areaList;
    }

    /**
     * This overload also filters by cluster and has no GROUP BY, so rows repeated by earlier
     * inserts come back as separate items. Its arguments are reordered to user, project, cluster
     * to match the placeholders.
     */
    public List<FacilityData> getList(String user_id,String clusterid,String projectid) {

        List<FacilityData> areaList=new ArrayList<>();
        if(dbHelper!=null) myDataBase=dbHelper.getReadableDatabase();
        Cursor cursor = myDataBase.query("facilityList", null,
                "user_id=? AND project_id=? AND cluster_id=? ",
                new String[] {user_id,projectid,clusterid}, null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {

                    // Only the name and id are filled from the row; no other FacilityData field is
                    // set here.
                    FacilityData model = new FacilityData();

                    model.facility_name =  cursor.getString(cursor.getColumnIndex("facility_name"));
                    model.facility_id =  cursor.getString(cursor.getColumnIndex("facility_id"));

                    areaList.add(model);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        }

        if(dbHelper!=null)myDataBase.close();

        return areaList;
    }

    /**
     * All items go into one transaction and are committed together. An empty list commits an empty
     * transaction and writes nothing. mList and its items must be non-null.
     */
    public void insertToTable(List<FacilityData> mList, String user_id,String clusterId,String projectId)
    {
        if(dbHelper!=null) myDataBase=dbHelper.getWritableDatabase();
        myDataBase.beginTransactionNonExclusive();
        for (FacilityData model:mList)
        {
            ContentValues contentValues=new ContentValues();
            contentValues.put("user_id",user_id);
            contentValues.put("cluster_id",clusterId);
            contentValues.put("project_id",projectId);
            contentValues.put("facility_id",model.facility_id);
            contentValues.put("facility_name",model.facility_name);

            // No id or unique column is supplied, so each item becomes a new row.
            myDataBase.insertWithOnConflict( "facilityList",null,
                    contentValues,SQLiteDatabase.CONFLICT_REPLACE);
        }

        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if(dbHelper!=null)myDataBase.close();
    }

}
