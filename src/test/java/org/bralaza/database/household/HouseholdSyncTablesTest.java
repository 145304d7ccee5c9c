package org.bralaza.database.household;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collections;
import java.util.List;

import org.bralaza.database.DbHelper;
import org.bralaza.model.AnswerFormData;
import org.bralaza.syncdata.CommonSyncFormData;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The household pending-sync tables, filled as the household form screens save (on their own
 * database handle) and read as SyncHHDataToServer sends. User 103, role 9, project 2, site 5,
 * village 6.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseholdSyncTablesTest {

    private static final String SAVED_AT = "2026-01-05 10:00:00";

    private Context ctx;
    private SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        java.lang.reflect.Field f = DbHelper.class.getDeclaredField("_instance");
        f.setAccessible(true);
        f.set(null, null);
        ctx = RuntimeEnvironment.getApplication();
        db = DbHelper.getInstanceDC(ctx).getWritableDatabase();
    }

    private SQLiteDatabase db() {
        if (!db.isOpen()) db = DbHelper.getInstanceDC(ctx).getWritableDatabase();
        return db;
    }

    private static List<AnswerFormData> answer(String questionId, String answer) {
        AnswerFormData a = new AnswerFormData();
        a.question_id = questionId;
        a.question_answer = answer;
        a.question_type = "text";
        return Collections.singletonList(a);
    }

    @Test
    public void formsOfTwoHouseholdsOrMembersSavedInTheSameSecondAreEachPending() {
        // HHCommonFormActivity, households 1001 and 1002
        new SyncHHCommonFormTable(db()).insertToTable(answer("3401", "yes"), "103", "2", "9", "34", "1001", SAVED_AT, "completed", 0, null, "", "", "5", "6", "t0", SAVED_AT);
        new SyncHHCommonFormTable(db()).insertToTable(answer("3401", "no"), "103", "2", "9", "34", "1002", SAVED_AT, "completed", 0, null, "", "", "5", "6", "t0", SAVED_AT);
        List<CommonSyncFormData> common = new SyncHHCommonFormTable(ctx).getAllData("103", "9");
        assertEquals(2, common.size());
        assertNotEquals(common.get(0).hhId, common.get(1).hhId);

        // HHSeroFormActivity, members 2001 and 2002 of household 1001
        new SyncSeroFormTable(db()).insertToTable(answer("3302", "positive"), "103", "2", "9", "33", "2001", SAVED_AT, "completed", 1, null, "", "", "5", "6", "t0", SAVED_AT, "G1", "1001");
        new SyncSeroFormTable(db()).insertToTable(answer("3302", "negative"), "103", "2", "9", "33", "2002", SAVED_AT, "completed", 1, null, "", "", "5", "6", "t0", SAVED_AT, "G2", "1001");
        List<CommonSyncFormData> sero = new SyncSeroFormTable(ctx).getAllData("103", "9");
        assertEquals(2, sero.size());
        assertNotEquals(sero.get(0).individualId, sero.get(1).individualId);

        // HHFollowUpFormActivity, members 2001 and 2002 of household 1001
        new SyncHHFollowupTable(db()).insertToTable(answer("3501", "fever"), "103", "2", "9", "35", "2001", SAVED_AT, "completed", 1, null, "", "", "5", "6", "t0", SAVED_AT, "F1", "1001");
        new SyncHHFollowupTable(db()).insertToTable(answer("3501", "well"), "103", "2", "9", "35", "2002", SAVED_AT, "completed", 1, null, "", "", "5", "6", "t0", SAVED_AT, "F2", "1001");
        List<CommonSyncFormData> followUps = new SyncHHFollowupTable(ctx).getAllData("103", "9");
        assertEquals(2, followUps.size());
        assertNotEquals(followUps.get(0).individualId, followUps.get(1).individualId);
    }
}
