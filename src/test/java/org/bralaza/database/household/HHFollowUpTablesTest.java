package org.bralaza.database.household;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.bralaza.database.DbHelper;
import org.bralaza.model.household.HHFollowStopModel;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The household follow-up tables, called as the household screens and SyncHHDataToServer call
 * them. User 103, project 2, site 5, village 6, follow-up form 40.
 */
@RunWith(RobolectricTestRunner.class)
public class HHFollowUpTablesTest {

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

    @Test
    public void stoppedFollowUpStaysStoppedAfterTheSyncRenamesTheHousehold() {
        // what HHFollowUpFormActivity stores when a member's follow-up is stopped offline
        HHFollowStopModel stop = new HHFollowStopModel();
        stop.created_on = "1700000000000";
        stop.individual_id = "2001";
        stop.household_id = "L-1001";
        stop.village_id = "6";
        stop.form_id = "40";
        stop.reference_form_id = "";
        stop.user_id = "103";
        new HHFollowupStopTable(db()).insertTableSingle(stop, "103", "2", "5", "6", "0");
        // SyncHHDataToServer.updateUnSyncRecord: the server gave the household the id 9001
        new HHFollowupStopTable(ctx).updateHHID("103", "L-1001", "9001");
        // HHSeroMemberListActivity then asks under the server household id
        assertTrue(new HHFollowupStopTable(db()).isStopFollowUp("103", "6", "9001", "2001", "40"));
        assertFalse(new HHFollowupStopTable(db()).isStopFollowUp("103", "6", "L-1001", "2001", "40"));
    }
}
