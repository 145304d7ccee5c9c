package org.bralaza.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import org.bralaza.model.AnswerFormData;
import org.bralaza.syncdata.CommonSyncFormData;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pending-sync tables, called as the form screens save and as SyncingAsyncTask sends and removes. */
@RunWith(RobolectricTestRunner.class)
public class SyncTablesTest {

    private Context ctx;

    @Before
    public void setUp() throws Exception {
        java.lang.reflect.Field f = DbHelper.class.getDeclaredField("_instance");
        f.setAccessible(true);
        f.set(null, null);
        ctx = RuntimeEnvironment.getApplication();
    }

    @Test
    public void studyFormsOfTwoStakeholdersSavedInTheSameSecondAreEachPending() {
        AnswerFormData a = new AnswerFormData();
        a.question_id = "1101";
        a.question_answer = "1";
        SyncStudyFormTable table = new SyncStudyFormTable(ctx);
        table.insertToTable(Collections.singletonList(a), "101", "1", "9", "11", "S1", "2026-01-05 10:00:00", "completed", 0, "", "0", "0", "2", "3", "t0", "t1");
        table.insertToTable(Collections.singletonList(a), "101", "1", "9", "11", "S2", "2026-01-05 10:00:00", "completed", 0, "", "0", "0", "2", "3", "t0", "t1");
        List<CommonSyncFormData> pending = table.getAllData("101", "9");
        assertEquals(2, pending.size());
        assertNotEquals(pending.get(0).stakeholderId, pending.get(1).stakeholderId);
    }

    @Test
    public void sentRefusalIsRemoved() {
        SyncStakeHolderRefusalTable table = new SyncStakeHolderRefusalTable(ctx);
        table.insertToTable("101", "S1", "Not at home", "refusal", "11", "2026-01-05 10:00:00");
        // as SyncingAsyncTask.syncRefusals once the server took it (the refusal has no project)
        table.deleteRecord("101", "", "11", "2026-01-05 10:00:00", "S1");
        assertTrue(table.getRefusalData("101").isEmpty());
    }
}
