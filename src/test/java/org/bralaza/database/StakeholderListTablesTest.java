package org.bralaza.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bralaza.model.FollowUpStackHolderModal;
import org.bralaza.model.LocationModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stakeholder list tables as the list screens and the QC screen call them. User 101, role 9, subject 3. */
@RunWith(RobolectricTestRunner.class)
public class StakeholderListTablesTest {

    private Context ctx;

    @Before
    public void setUp() throws Exception {
        java.lang.reflect.Field f = DbHelper.class.getDeclaredField("_instance");
        f.setAccessible(true);
        f.set(null, null);
        ctx = RuntimeEnvironment.getApplication();
        DbHelper.getInstanceDC(ctx).getWritableDatabase();
    }

    /** A downloaded stakeholder with its case ids, as the list downloads hand it to the tables. */
    private static List<StakeHolderListModel> stakeholder(String id) {
        StakeHolderListModel m = new StakeHolderListModel();
        m.stackholder_id = id;
        m.status = "pending";
        LocationModel area = new LocationModel();
        area.clusterId = "7";
        area.clusterName = "North Cluster";
        m.area = new ArrayList<>(Arrays.asList(area));
        m.stakeholder_case_data = new StakeHolderListModel.StakeHolderCombinationIds();
        m.stakeholder_case_data.stakeholder_id = id;
        m.stakeholder_case_data.user_id = "101";
        m.stakeholder_case_data.subject_id = "3";
        m.stakeholder_case_data.case_id = id;
        return new ArrayList<>(Arrays.asList(m));
    }

    private static List<String> ids(List<StakeHolderListModel> list) {
        List<String> ids = new ArrayList<>();
        for (StakeHolderListModel m : list) ids.add(m.stackholder_id);
        return ids;
    }

    /** The paged lists show the screen's project, activity and role only, as their counts do. */
    @Test
    public void pagedListsKeepToTheProjectActivityAndRole() {
        new PendingStakeHolderListTable(ctx).insertToTable(stakeholder("501"), "101", "1", "2", "3", 0, "9", "");
        new PendingStakeHolderListTable(ctx).insertToTable(stakeholder("502"), "101", "5", "6", "3", 0, "9", "");
        new PendingStakeHolderListTable(ctx).insertToTable(stakeholder("503"), "101", "1", "2", "3", 0, "10", "");
        assertEquals(Arrays.asList("501"), ids(new PendingStakeHolderListTable(ctx).getPendingStakeHoldersByRange("101", "1", "2", "3", "9", 0, 20)));
        assertEquals(Arrays.asList("501"), ids(new PendingStakeHolderListTable(ctx).getPendingHolderByRangeAscending("101", "1", "2", "3", "9", 0, 20)));

        new RefusalStakeHolderListTable(ctx).insertToTable(stakeholder("601"), "101", "1", "2", "3", 1, "9", "");
        new RefusalStakeHolderListTable(ctx).insertToTable(stakeholder("602"), "101", "5", "6", "3", 1, "9", "");
        new RefusalStakeHolderListTable(ctx).insertToTable(stakeholder("603"), "101", "1", "2", "3", 1, "10", "");
        assertEquals(Arrays.asList("601"), ids(new RefusalStakeHolderListTable(ctx).getRefusalStakeHoldersByRange("101", "1", "2", "3", "9", 0, 20)));

        new TransferredInStakeholderListTable(ctx).insertToTable(stakeholder("701"), "101", "1", "2", "3");
        new TransferredInStakeholderListTable(ctx).insertToTable(stakeholder("702"), "101", "5", "6", "3");
        assertEquals(Arrays.asList("701"), ids(new TransferredInStakeholderListTable(ctx).getTransferStakeHoldersByRange("101", "1", "2", "3", 0, 20)));

        new CompletedStakeholderListTable(ctx).insertToTable(stakeholder("401"), "101", "1", "2", "3", 0, "9", "");
        new CompletedStakeholderListTable(ctx).insertToTable(stakeholder("402"), "101", "5", "6", "3", 0, "9", "");
        new CompletedStakeholderListTable(ctx).insertToTable(stakeholder("403"), "101", "1", "2", "3", 0, "10", "");
        assertEquals(Arrays.asList("401"), ids(new CompletedStakeholderListTable(ctx).getPendingStakeHoldersByRange("101", "1", "2", "3", "9", 0, 20)));
        assertEquals(Arrays.asList("401"), ids(new CompletedStakeholderListTable(ctx).getPendingStakeHoldersByAscending("101", "1", "2", "3", "9", 0, 20)));
    }

    /** PendingForQCActivity picks another random stakeholder while a batch has fewer assigned than its count. */
    @Test
    public void qcBatchBelowItsCountIsNotAssigned() {
        List<StakeHolderListModel> batch = stakeholder("801");
        batch.get(0).batch_id = "1";
        batch.get(0).assigned = "1";
        batch.get(0).count = 3;
        new PendingQCTable(ctx).insertToTable(batch, "101", "1", "2", "3", "9", 0);
        assertEquals("not_assigned", new PendingQCTable(ctx).isAssignedStakeHolder("101", "1", "2", "3", "9", "1"));
    }

    /** The potential list's dialog shows the date the form was last filled. */
    @Test
    public void lastFilledDateIsTheNewest() {
        SQLiteDatabase db = DbHelper.getInstanceDC(ctx).getWritableDatabase();
        new PotentialCaseListTable(db).insertToTable("101", "901", "1", "2", "3", "12", "1", "2026-01-01 10:00:00");
        new PotentialCaseListTable(db).insertToTable("101", "901", "1", "2", "3", "12", "1", "2026-02-01 10:00:00");
        assertEquals("2026-02-01 10:00:00", new PotentialCaseListTable(db).getLastFilledDate("101", "901"));
    }

    /** A follow-up period past its due date is marked missed and the next period, due from today, is added. */
    @Test
    public void overdueFollowUpIsMissedAndTheNextPeriodAdded() {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("user_id", "101").putString("role_id", "9").commit();
        SQLiteDatabase db = DbHelper.getInstanceDC(ctx).getWritableDatabase();
        FollowUpStackHolderModal m = new FollowUpStackHolderModal();
        m.form_id = "12";
        m.stackholder_id = "501";
        m.subject_id = "3";
        m.is_transfer = "0";
        m.repeatition_type = "Daily";
        m.end_date = "" + (System.currentTimeMillis() - 86400000L);
        new FollowUpStackHolderListTable(db).insertIntoTable(m, "101", 0, "9", "inprogress");
        new FollowUpStackHolderListTable(db).checkForMissed("101", "3");
        // the added period is due at the end of today, so a second check leaves it
        new FollowUpStackHolderListTable(db).checkForMissed("101", "3");
        List<String> status = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT form_status FROM stakeholdersFollowUpForms ORDER BY record_id", null)) {
            while (c.moveToNext()) status.add(c.getString(0));
        }
        assertEquals(Arrays.asList("missed", "inprogress"), status);
    }
}
