/*
 * Keeps the hh_sero_generate SQLite table, where each row ties a user and project to a site,
 * village, household, individual and form, with a round number in count_no, a status, a start and
 * end date and an offline flag. Built from a Context, every method opens its own handle through
 * DbHelper and closes it before returning; built from an SQLiteDatabase, the methods work on that
 * handle and never close it. Rows enter through the insertToTable overloads, are changed by the
 * update methods, and are read back by existence checks, pending-form lists filtered on today's
 * date, and lookups of the newest row and of the largest generated id. The is_offline column links
 * them: updateStatus sets it to "1", which makes rows show up in getAllHHID and getGeneratedData,
 * and updateGeneratedID sets it back to "0". Outside the insertToTable overloads, errors in a
 * query or update are printed and swallowed, so callers get a default result instead of an
 * exception.
 */
package org.bralaza.database.household;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.database.DbHelper;
import org.bralaza.model.household.HHMemberListingModel;
import org.bralaza.utils.CommonUtils;

public class HHSeroGenerateTable {

    /**
     * Only record_id carries a key or constraint, so nothing stops two rows from holding the same
     * user, household, individual, form and round. Every column but record_id and count_no is
     * text, so ids, statuses and the offline flag are compared as strings, while count_no keeps
     * INTEGER affinity, which lets a bound string such as "2" match a stored 2. The date columns
     * are read back by substr positions that expect dd-MM-yyyy text.
     */
    private static final String CREATE_TABLE_SERO_GENERATE = "CREATE  TABLE IF NOT EXISTS hh_sero_generate ( record_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
            "user_id VARCHAR ,project_id VARCHAR , hh_site_id VARCHAR , hh_village_id VARCHAR ,hh_id VARCHAR , hh_individual_id VARCHAR ,hh_generate_id VARCHAR ," +
            "count_no INTEGER DEFAULT 0 , form_id VARCHAR , hh_status VARCHAR , hh_sero_start_date VARCHAR , hh_sero_end_date VARCHAR , is_offline VARCHAR , created_date VARCHAR , headerValue VARCHAR)";
    /**
     * Either the handle passed to the second constructor, or, with a helper present, the handle
     * each method opens at its start and closes at its end; it is overwritten on every such call,
     * so it carries nothing from one call to the next.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Null when built from an SQLiteDatabase; every method tests it to choose between opening and
     * closing its own handle and borrowing the one it was given.
     */
    private DbHelper dbHelper;

    /**
     * Leaves myDataBase null until a method runs, so each call opens a fresh handle from the
     * helper.
     */
    public HHSeroGenerateTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
    }

    /**
     * With no helper, methods skip every open and close and use this handle as given, so the
     * caller keeps ownership and must close it; the handle must not be null, since no method opens
     * one in this mode.
     */
    public HHSeroGenerateTable(SQLiteDatabase myDataBase) {

        this.myDataBase = myDataBase;
    }


    /**
     * Static, needing only the handle to run on; IF NOT EXISTS makes a second call leave an
     * existing table and its rows alone.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SERO_GENERATE);
    }

    /**
     * Removes every row of one user and project, across all villages and households; no count is
     * returned and a failure is only printed, so callers cannot tell whether anything was deleted.
     */
    public void deleteAll(String user_id, String project_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        try {
            // Android binds selection arguments as strings and rejects null, so a null user_id or
            // project_id throws here and the catch below turns the call into a no-op.
            myDataBase.delete("hh_sero_generate", "user_id=? AND project_id=?",
                    new String[]{user_id, project_id});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
    }

    /**
     * Lists each household of the user that has at least one row with is_offline "1", that is,
     * rows set by updateStatus or inserted with isOffline 1 and not since given a new id by
     * updateGeneratedID; villages and projects are not filtered.
     */
    public List<String> getAllHHID(String user_id) {
        Cursor cursor = null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<String> list = new ArrayList<>();
        try {
            // Grouping on hh_id returns each household once even when it has many individuals,
            // forms or rounds, so the list holds no duplicates; its order is whatever SQLite
            // yields for the grouping.
            cursor = myDataBase.query("hh_sero_generate", new String[]{"hh_id"}, "user_id=? AND is_offline=?",
                    new String[]{user_id, "1"}, "hh_id", null, null, null);

            // moveToFirst is false for an empty result, which leaves the list empty; if reading
            // fails part way, the ids read so far are still returned.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    String id = cursor.getString(cursor.getColumnIndex("hh_id"));
                    list.add(id);
                    cursor.moveToNext();
                }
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
        return list;
    }

    /**
     * Returns the largest hh_generate_id as a number, or 0 when the table is empty or the lookup
     * fails.
     */
    public int getMaxGeneratedID() {
        int id = 0;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        try {
            // The column is text, so a plain MAX would compare strings and rank '9' above '10';
            // casting to INT ranks 10 highest. The outer query then fetches the row whose text
            // equals that number, so ids '9' and '10' give 10. On an empty table MAX yields NULL,
            // IN matches nothing and the count check leaves id at 0.
            Cursor cursor = myDataBase.rawQuery("SELECT hh_generate_id FROM hh_sero_generate WHERE hh_generate_id IN (SELECT MAX(CAST(hh_generate_id AS INT)) AS hh_generate_id FROM hh_sero_generate)", null);
            if (cursor != null && cursor.getCount() > 0) {
                try {
                    // Several rows can share the maximum id; they all hold the same value, so
                    // reading the first is enough.
                    cursor.moveToFirst();
                    id = cursor.getInt(cursor.getColumnIndex("hh_generate_id"));
                    Log.e("question pointer", "question pointer" + id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return id;
    }

    /**
     * Swaps a row's generated id from old_id to new_id and sets is_offline to "0", which drops the
     * row from getAllHHID and getGeneratedData. Household, individual and old id must all match;
     * user and village are not checked, and no match changes nothing.
     */
    public void updateGeneratedID(String old_id, String new_id, String hh_id, String individualid) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        String where = "hh_id=? AND hh_individual_id=? AND hh_generate_id=?";
        try {
            ContentValues values = new ContentValues();
            values.put("hh_generate_id", new_id);
            values.put("is_offline", "0");
            myDataBase.update("hh_sero_generate", values, where, new String[]{hh_id, individualid, old_id});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
    }

    /**
     * Renames a household in every row of one user, project and village, across all individuals,
     * forms and rounds. The new id comes first and the old id second, the reverse of
     * updateIndividualID and updateGeneratedID, which take the old value first.
     */
    public void updateHHID(String new_hhid, String old_hhid, String user_id, String mProjectID, String villageid) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        String where = "user_id=? AND project_id=? AND hh_village_id=? AND hh_id=?";
        try {
            ContentValues values = new ContentValues();
            values.put("hh_id", new_hhid);
            myDataBase.update("hh_sero_generate", values, where, new String[]{user_id, mProjectID, villageid, old_hhid});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
    }

    /**
     * old_individual_id is matched against hh_individual_id and replaced by new_individual_id.
     * hh_id only narrows the match.
     */
    public void updateIndividualID(String old_individual_id, String new_individual_id, String user_id, String hh_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // Unlike updateHHID, the match ignores project and village, so the same household and
        // individual ids under another village of the same user are renamed too.
        String where = "user_id=? AND hh_id=? AND hh_individual_id=?";
        try {
            ContentValues values = new ContentValues();
            values.put("hh_individual_id", new_individual_id);
            myDataBase.update("hh_sero_generate", values, where, new String[]{user_id, hh_id, old_individual_id});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
    }

    /**
     * True when the user has any row for this household in this village, whatever its individual,
     * form, round or status; a failed query gives false.
     */
    public boolean isExistHHID(String user_id, String villageid, String hh_id) {
        Cursor c = null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        boolean completeRoundOne=false;
        try {
            completeRoundOne = false;
            c = myDataBase.query("hh_sero_generate", null, "user_id=? AND hh_village_id=? AND hh_id=?",
                    new String[]{user_id, villageid, hh_id}, null, null, null, null);
            if (c != null && c.getCount() > 0) {
                completeRoundOne = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return completeRoundOne;
    }

    /**
     * Same test as isExistHHID narrowed to one individual; project, form and round are ignored.
     */
    public boolean isExist(String user_id, String villageid, String hh_id, String individualid) {
        Cursor c = null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        boolean completeRoundOne=false;
        try {
            completeRoundOne = false;
            c = myDataBase.query("hh_sero_generate", null, "user_id=? AND hh_village_id=? AND hh_id=? AND hh_individual_id=?",
                    new String[]{user_id, villageid, hh_id, individualid}, null, null, null, null);
            if (c != null && c.getCount() > 0) {
                completeRoundOne = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return completeRoundOne;

    }

    /**
     * Checks every user's rows, not just one; the int is turned into its decimal text, so a stored
     * '7' matches 7 but a stored '07' does not.
     */
    public boolean isExistGeneratedID(int id) {
        Cursor c = null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        boolean completeRoundOne=false;
        try {
            completeRoundOne = false;
            c = myDataBase.query("hh_sero_generate", null, "hh_generate_id=?",
                    new String[]{String.valueOf(id)}, null, null, null, null);
            if (c != null && c.getCount() > 0) {
                completeRoundOne = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return completeRoundOne;
    }

    /**
     * Reads as the inverse of a pending check: false while a round-1 row with status "0" exists
     * for the individual, true otherwise. An individual with no rows at all therefore counts as
     * complete.
     */
    public boolean isCompleteRoundOne(String user_id, String villageid, String hh_id, String individualid) {
        Cursor c = null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        boolean isComplete=false;
        try {
            // Set before the query, so a failed query also reports true.
            isComplete = true;
            c = myDataBase.query("hh_sero_generate", null, "user_id=? AND hh_village_id=? AND hh_id=? AND count_no=? AND hh_status=? AND hh_individual_id=?",
                    new String[]{user_id, villageid, hh_id, "1", "0", individualid}, null, null, null, null);
            if (c != null && c.getCount() > 0) {
                isComplete = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return isComplete;
    }

    /**
     * True when the individual has a status "0" row for the given round; count arrives as text,
     * and the INTEGER affinity of count_no makes "2" match a stored 2. Unlike getPendingDataRound,
     * no date window is applied.
     */
    public boolean isPendingRound(String user_id, String villageid, String hhid, String individualid, String count) {
        Cursor c = null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        boolean completeRoundOne=false;
        try {
            completeRoundOne = false;
            c = myDataBase.query("hh_sero_generate", null, "user_id=? AND hh_village_id=? AND hh_id=? AND hh_individual_id=? AND hh_status=? AND count_no=?",
                    new String[]{user_id, villageid, hhid, individualid, "0", count}, null, null, null, null);
            if (c != null && c.getCount() > 0) {
                completeRoundOne = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return completeRoundOne;
    }

    /**
     * Only rows matching all six values change, which narrows the update to one form and generated
     * id of one individual; those rows are flagged is_offline "1" so getAllHHID and
     * getGeneratedData return them afterwards.
     */
    public void updateStatus(String user_id, String villageId, String hhId,
                             String individualID, String generateID, String formID, String status) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        String where = "user_id=? AND hh_village_id=? AND hh_id=? AND hh_individual_id=? AND form_id=? AND hh_generate_id=?";
        try {
            ContentValues values = new ContentValues();
            values.put("hh_status", status);
            values.put("is_offline", "1");
            myDataBase.update("hh_sero_generate", values, where, new String[]{user_id, villageId, hhId, individualID, formID, generateID});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
    }

    /**
     * Copies site, village and both dates from each model; the dates pass through
     * CommonUtils.getDateFormat before storing, while the other two overloads store them as given.
     * isOffline is put as an int and the text column keeps its digits, so 1 is found by the
     * is_offline "1" queries.
     */
    public void insertToTable(List<HHMemberListingModel> list, String userId, String projectId, int isOffline) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // One transaction for the whole batch: the rows become visible together after
        // setTransactionSuccessful and endTransaction instead of being committed one by one. An
        // empty list commits an empty transaction.
        myDataBase.beginTransactionNonExclusive();
        for (HHMemberListingModel model : list) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("user_id", userId);
            contentValues.put("project_id", projectId);
            contentValues.put("hh_site_id", model.getSiteId());
            contentValues.put("hh_village_id", model.getVillageId());
            contentValues.put("hh_id", model.getHhId());
            contentValues.put("hh_individual_id", model.getHhIndividualId());
            contentValues.put("count_no", model.getCount());
            contentValues.put("form_id", model.getFormId());
            contentValues.put("hh_status", model.getStatus());
            contentValues.put("hh_sero_start_date", CommonUtils.getDateFormat(model.getSeroStartDate()));
            contentValues.put("hh_sero_end_date", CommonUtils.getDateFormat(model.getSeroEndDate()));
            contentValues.put("hh_generate_id", model.getHhGenerateId());
            contentValues.put("is_offline", isOffline);
            contentValues.put("created_date", model.getCreatedAt());
            contentValues.put("headerValue", model.getHeaderValue());
            // No record_id is supplied, so the autoincrement key is always new and
            // CONFLICT_REPLACE finds no row to replace: calling again with the same models adds
            // further rows rather than updating the earlier ones.
            myDataBase.insertWithOnConflict("hh_sero_generate", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();

        if (dbHelper != null) {
            myDataBase.close();
        }

    }

    /**
     * Site and village come from the arguments and override the model's values; dates are stored
     * exactly as the model holds them, so they must already be dd-MM-yyyy text for the date-window
     * queries to see them.
     */
    public void insertToTable(List<HHMemberListingModel> list, String userId, String projectId, String siteId, String villageId, int isOffline) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.beginTransactionNonExclusive();
        for (HHMemberListingModel model : list) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("user_id", userId);
            contentValues.put("project_id", projectId);
            contentValues.put("hh_site_id", siteId);
            contentValues.put("hh_village_id", villageId);
            contentValues.put("hh_id", model.getHhId());
            contentValues.put("hh_individual_id", model.getHhIndividualId());
            contentValues.put("count_no", model.getCount());
            contentValues.put("form_id", model.getFormId());
            contentValues.put("hh_status", model.getStatus());
            contentValues.put("hh_sero_start_date", model.getSeroStartDate());
            contentValues.put("hh_sero_end_date", model.getSeroEndDate());
            contentValues.put("hh_generate_id", model.getHhGenerateId());
            contentValues.put("is_offline", isOffline);
            contentValues.put("created_date", model.getCreatedAt());
            contentValues.put("headerValue", model.getHeaderValue());
            myDataBase.insertWithOnConflict("hh_sero_generate", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Single-row form of the overload above, with the same argument roles and the same raw storage
     * of dates; each call appends one new row.
     */
    public void insertToTable(HHMemberListingModel model, String userId, String projectId, String siteId, String villageId, int isOffline) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.beginTransactionNonExclusive();
        ContentValues contentValues = new ContentValues();
        contentValues.put("user_id", userId);
        contentValues.put("project_id", projectId);
        contentValues.put("hh_site_id", siteId);
        contentValues.put("hh_village_id", villageId);
        contentValues.put("hh_id", model.getHhId());
        contentValues.put("hh_individual_id", model.getHhIndividualId());
        contentValues.put("hh_generate_id", model.getHhGenerateId());
        contentValues.put("count_no", model.getCount());
        contentValues.put("form_id", model.getFormId());
        contentValues.put("hh_status", model.getStatus());
        contentValues.put("hh_sero_start_date", model.getSeroStartDate());
        contentValues.put("hh_sero_end_date", model.getSeroEndDate());
        contentValues.put("is_offline", isOffline);
        contentValues.put("created_date", model.getCreatedAt());
        contentValues.put("headerValue", model.getHeaderValue());
        myDataBase.insertWithOnConflict("hh_sero_generate", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Returns every is_offline "1" row of the user and household as models, across all villages,
     * projects and rounds; the user id is set from the argument, which equals the column by the
     * where clause.
     */
    public List<HHMemberListingModel> getGeneratedData(String user_id, String hhid) {
        Cursor cursor = null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        List<HHMemberListingModel> list = new ArrayList<>();
        try {
            cursor = myDataBase.query("hh_sero_generate", null, "user_id=? AND hh_id=? AND is_offline=?",
                    new String[]{user_id, hhid, "1"}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    HHMemberListingModel model = new HHMemberListingModel();
                    model.setUserId(user_id);
                    model.setProjectId(cursor.getString(cursor.getColumnIndex("project_id")));
                    model.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                    model.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                    model.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                    model.setHhIndividualId(cursor.getString(cursor.getColumnIndex("hh_individual_id")));
                    model.setHhGenerateId(cursor.getString(cursor.getColumnIndex("hh_generate_id")));
                    model.setStatus(cursor.getString(cursor.getColumnIndex("hh_status")));
                    model.setSeroStartDate(cursor.getString(cursor.getColumnIndex("hh_sero_start_date")));
                    model.setSeroEndDate(cursor.getString(cursor.getColumnIndex("hh_sero_end_date")));
                    // is_offline was inserted as an int, but the text column hands it back as a
                    // string such as "1".
                    model.setIsOffline(cursor.getString(cursor.getColumnIndex("is_offline")));
                    model.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_date")));
                    model.setCount(cursor.getInt(cursor.getColumnIndex("count_no")));
                    model.setFormId(cursor.getString(cursor.getColumnIndex("form_id")));
                    model.setHeaderValue(cursor.getString(cursor.getColumnIndex("headerValue")));
                    list.add(model);
                    cursor.moveToNext();
                }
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
        return list;
    }

    /**
     * True when the individual already has a row for this form either in the same round or with
     * the same start date; village and project are not checked. For example, an existing row with
     * count_no 2 and a different start date still gives true for count 2, through the first query.
     */
    public boolean isExistByDate(String user_id, String hhid, String individualID, String form_id, String start_date, int count) {
        Cursor cursor = null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        boolean isExistByIndividualID = false;
        boolean isExistByDate = false;
        try {
            // First check: same round number; count is turned into text and count_no's INTEGER
            // affinity compares it numerically, so "2" matches 2.
            String where = "SELECT * FROM hh_sero_generate WHERE user_id=? AND hh_id=? AND hh_individual_id=?" +
                    " AND form_id=? AND count_no=?";
            cursor = myDataBase.rawQuery(where, new String[]{user_id, hhid, individualID, form_id, String.valueOf(count)});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    isExistByIndividualID = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // The second check runs even when the first failed or already matched, reusing the open
        // handle; start_date is compared as a string, so it must be in the stored text form to
        // match.
        try {
            String where = "SELECT * FROM hh_sero_generate WHERE user_id=? AND hh_id=? AND hh_individual_id=?" +
                    " AND form_id=? AND hh_sero_start_date=?";

            cursor = myDataBase.rawQuery(where, new String[]{user_id, hhid, individualID, form_id, start_date});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    isExistByDate = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // The handle is closed only after both queries, since the two share it.
        if (dbHelper != null) {
            myDataBase.close();
        }
        return isExistByIndividualID || isExistByDate;
    }

    /**
     * Lists the individual's status "0" forms whose date window contains today, one row per
     * form_id, across all rounds.
     */
    public List<HHMemberListingModel> getPendingData(String user_id, String villageId, String hhid, String individualID) {
        Cursor cursor = null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<HHMemberListingModel> list = new ArrayList<>();
        try {
            // Dates are stored as dd-MM-yyyy; rebuild them as yyyy-MM-dd to compare with current_date
            String sql = "Select * from  hh_sero_generate where DATE (" +
                    "substr(hh_sero_start_date,7,4)||'-'||substr(hh_sero_start_date,4,2)||'-'||substr(hh_sero_start_date,1,2)) <= current_date and " +
                    "DATE(substr(hh_sero_end_date,7,4)||'-'||substr(hh_sero_end_date,4,2)||'-'||substr(hh_sero_end_date,1,2)) >= current_date and user_id=? and hh_village_id=?" +
                    " and hh_id=? and hh_status='0' and hh_individual_id=? GROUP BY form_id";
            // current_date is SQLite's UTC date and both bounds are inclusive, so a form is
            // pending from its start day through its end day. A stored date not in the expected
            // layout makes DATE() return NULL, the comparison is not true and the row is left out.
            // GROUP BY without aggregates lets SQLite pick one row per form, so when a form has
            // several matching rows, which round and generated id appear is not fixed by the
            // query.
            cursor = myDataBase.rawQuery(sql, new String[]{user_id, villageId, hhid, individualID});
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    HHMemberListingModel model = new HHMemberListingModel();
                    model.setUserId(user_id);
                    model.setProjectId(cursor.getString(cursor.getColumnIndex("project_id")));
                    model.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                    model.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                    model.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                    model.setHhIndividualId(cursor.getString(cursor.getColumnIndex("hh_individual_id")));
                    model.setHhGenerateId(cursor.getString(cursor.getColumnIndex("hh_generate_id")));
                    model.setStatus(cursor.getString(cursor.getColumnIndex("hh_status")));
                    model.setSeroStartDate(cursor.getString(cursor.getColumnIndex("hh_sero_start_date")));
                    model.setSeroEndDate(cursor.getString(cursor.getColumnIndex("hh_sero_end_date")));
                    model.setIsOffline(cursor.getString(cursor.getColumnIndex("is_offline")));
                    model.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_date")));
                    model.setCount(cursor.getInt(cursor.getColumnIndex("count_no")));
                    model.setFormId(cursor.getString(cursor.getColumnIndex("form_id")));
                    model.setHeaderValue(cursor.getString(cursor.getColumnIndex("headerValue")));
                    list.add(model);
                    cursor.moveToNext();
                }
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
        return list;
    }

    /**
     * Runs the same query as getPendingData and only asks whether it returned anything, so it is
     * true exactly when getPendingData would return a non-empty list; a failure gives false.
     */
    public boolean isPendingData(String user_id, String villageId, String hhid, String individualID) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        boolean completeRoundOne=false;
        try {
            completeRoundOne = false;
            String sql = "Select * from  hh_sero_generate where DATE (" +
                    "substr(hh_sero_start_date,7,4)||'-'||substr(hh_sero_start_date,4,2)||'-'||substr(hh_sero_start_date,1,2)) <= current_date and " +
                    "DATE(substr(hh_sero_end_date,7,4)||'-'||substr(hh_sero_end_date,4,2)||'-'||substr(hh_sero_end_date,1,2)) >= current_date and user_id=? and hh_village_id=?" +
                    " and hh_id=? and hh_status='0' and hh_individual_id=? GROUP BY form_id";
            Cursor cursor = myDataBase.rawQuery(sql, new String[]{user_id, villageId, hhid, individualID});
            if (cursor != null && cursor.getCount() > 0) {
                completeRoundOne = true;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return completeRoundOne;
    }

    /**
     * Returns the row with the highest record_id for this user, village, household, form and
     * individual, which, with an autoincrement key, is the one inserted last; updates do not
     * change record_id. Null when no row matches or the read fails.
     */
    public HHMemberListingModel getLastGenerateData(String user_id, String hh_village_id, String hhid, String formid, String individualid) {
        Cursor cursor = null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        HHMemberListingModel model = null;
        try {
            // MAX over no rows gives NULL, record_id=NULL matches nothing, and moveToFirst then
            // returns false, which leaves model null.
            String sql = "SELECT * FROM hh_sero_generate WHERE record_id=( SELECT MAX(record_id) FROM hh_sero_generate WHERE user_id=?" +
                    " AND hh_village_id=? AND hh_id=? AND form_id=? AND hh_individual_id=?)";
            cursor = myDataBase.rawQuery(sql, new String[]{user_id, hh_village_id, hhid, formid, individualid});
            if (cursor != null && cursor.moveToFirst()) {
                model = new HHMemberListingModel();
                model.setUserId(user_id);
                model.setProjectId(cursor.getString(cursor.getColumnIndex("project_id")));
                model.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                model.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                model.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                model.setHhIndividualId(cursor.getString(cursor.getColumnIndex("hh_individual_id")));
                model.setHhGenerateId(cursor.getString(cursor.getColumnIndex("hh_generate_id")));
                model.setStatus(cursor.getString(cursor.getColumnIndex("hh_status")));
                model.setSeroStartDate(cursor.getString(cursor.getColumnIndex("hh_sero_start_date")));
                model.setSeroEndDate(cursor.getString(cursor.getColumnIndex("hh_sero_end_date")));
                model.setIsOffline(cursor.getString(cursor.getColumnIndex("is_offline")));
                model.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_date")));
                model.setCount(cursor.getInt(cursor.getColumnIndex("count_no")));
                model.setFormId(cursor.getString(cursor.getColumnIndex("form_id")));
                model.setHeaderValue(cursor.getString(cursor.getColumnIndex("headerValue")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return model;
    }

    /**
     * True when any individual of the household still has a status "0" row in the given round,
     * with no date window; GROUP BY form_id does not change whether the count is above zero.
     */
    public boolean isPendingHHDataRound(String user_id, String villageId, String hhid, String count) {
        Cursor cursor = null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        boolean isPending=false;
        try {
            isPending = false;
            String sql = "Select * from  hh_sero_generate where user_id=? and hh_village_id=? " +
                    "and hh_id=? and count_no=? and hh_status='0' GROUP BY form_id";
            cursor = myDataBase.rawQuery(sql, new String[]{user_id, villageId, hhid, count});
            if (cursor != null && cursor.getCount() > 0) {
                isPending = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return isPending;
    }

    /**
     * Inverted test: starts true and turns false only when the individual has a status "7" row for
     * round r_count. No rows at all, or a failed query, leave it true.
     */
    public boolean isPendingDataRound(String user_id, String villageId, String hhid, String individualID, String r_count) {
        Cursor cursor = null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        boolean isPending = true;
        try {
            String sql = "Select * from  hh_sero_generate where " +
                    "user_id=? and hh_village_id=?" +
                    " and hh_id=? and count_no=? and hh_status='7' and hh_individual_id=? GROUP BY form_id";
            cursor = myDataBase.rawQuery(sql, new String[]{user_id, villageId, hhid, r_count, individualID});
            if (cursor != null && cursor.getCount() > 0) {
                isPending = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return isPending;
    }

    /**
     * getPendingData narrowed to one round: status "0" forms of the individual in round r_count
     * whose window includes today's UTC date, one row per form.
     */
    public List<HHMemberListingModel> getPendingDataRound(String user_id, String villageId, String hhid, String individualID, String r_count) {
        Cursor cursor = null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<HHMemberListingModel> list = new ArrayList<>();
        try {
            String sql = "Select * from  hh_sero_generate where DATE (" +
                    "substr(hh_sero_start_date,7,4)||'-'||substr(hh_sero_start_date,4,2)||'-'||substr(hh_sero_start_date,1,2)) <= current_date and " +
                    "DATE(substr(hh_sero_end_date,7,4)||'-'||substr(hh_sero_end_date,4,2)||'-'||substr(hh_sero_end_date,1,2)) >= current_date and user_id=? and hh_village_id=?" +
                    " and hh_id=? and count_no=? and hh_status='0' and hh_individual_id=? GROUP BY form_id";
            // The array follows the placeholder order, with r_count before individualID, not the
            // parameter order; reversing them would compare the round against hh_individual_id.
            cursor = myDataBase.rawQuery(sql, new String[]{user_id, villageId, hhid, r_count, individualID});
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    HHMemberListingModel model = new HHMemberListingModel();
                    model.setUserId(user_id);
                    model.setProjectId(cursor.getString(cursor.getColumnIndex("project_id")));
                    model.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                    model.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                    model.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                    model.setHhIndividualId(cursor.getString(cursor.getColumnIndex("hh_individual_id")));
                    model.setHhGenerateId(cursor.getString(cursor.getColumnIndex("hh_generate_id")));
                    model.setStatus(cursor.getString(cursor.getColumnIndex("hh_status")));
                    model.setSeroStartDate(cursor.getString(cursor.getColumnIndex("hh_sero_start_date")));
                    model.setSeroEndDate(cursor.getString(cursor.getColumnIndex("hh_sero_end_date")));
                    model.setIsOffline(cursor.getString(cursor.getColumnIndex("is_offline")));
                    model.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_date")));
                    model.setCount(cursor.getInt(cursor.getColumnIndex("count_no")));
                    model.setFormId(cursor.getString(cursor.getColumnIndex("form_id")));
                    model.setHeaderValue(cursor.getString(cursor.getColumnIndex("headerValue")));
                    list.add(model);
                    cursor.moveToNext();
                }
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
        return list;
    }
}
