package org.bralaza.database.household;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.List;

import org.bralaza.database.DbHelper;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.model.household.HHFollowStopModel;
import org.bralaza.model.household.HHFollowUpPlanSettingModel;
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

    @Test
    public void followUpDateAnswerIsReadBackForTheMember() {
        // HHFollowUpFormActivity copies form 40 to member 2001 of household 1001 and saves the date answer
        List<QuestionDetailsModel> form = new Gson().fromJson("[{'basic':{'question_id':'4001','form_id':'40','question_key':'next','question_type':'date','question_title':'Next visit','field_order':'1'},'logic':{}}]",
                new TypeToken<List<QuestionDetailsModel>>() {}.getType());
        new HHFollowUpFormTable(db()).insertToTable(form, "103", "9", "2", "5", "6", "2001", "1", "QC1", 0, "G1", "1001");
        new HHFollowUpFormTable(db()).submitAnswerByQuestion("103", "4001", "15-01-2026", "1", "1", "40", "1", 0, 0, "2001", "t0", "G1", "1001");
        // getAnswerForFollow reads it to date the member's next follow-up
        assertEquals("15-01-2026", new HHFollowUpFormTable(db()).getAnswerById("103", "4001", "40", "2001"));
    }

    /** The table as the household screens build it, from their database handle. */
    @Test
    public void plansClearedForTheFormAreGone() {
        HHFollowUpPlanSettingModel plan = new HHFollowUpPlanSettingModel();
        plan.plan_id = "P1";
        new HHFollowUpPlanSettingTable(db()).insertTable(Arrays.asList(plan), "103", "40");
        new HHFollowUpPlanSettingTable(db()).deleteAll("40");
        assertTrue(new HHFollowUpPlanSettingTable(db()).getFollowUpPlanSetting("103", "40").isEmpty());
    }
}
