package org.bralaza.syncdata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

import org.bralaza.AppRun;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.common.DashboardFirstActivity;
import org.bralaza.database.ApprovalRequestTable;
import org.bralaza.database.BatchFollowUpConfigurationTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FollowUpConfigurationTable;
import org.bralaza.database.GenerateMedicalReport;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.model.BatchFollowUpConfigurationModel;
import org.bralaza.model.FollowUpConfigurationModel;
import org.bralaza.serviceModel.ApprovalRequestListModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.EvaluateString;
import org.bralaza.utils.GenerateFollowUpFormUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the sign-in download and the household sync keep, follow-ups from the registration date, and equations. */
@RunWith(RobolectricTestRunner.class)
public class ServerDataAndFollowUpTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void supervisorWithNoPendingApprovalStillGetsTheCompletedOnes() {
        String id = post("api/Stackholder/createStackholder", "{'user_id':'101','role_id':'9','project_id':'1','activity_id':'2','subject_id':'3',"
                + "'form_id':'10','stackholder_detail':[{'question_id':'1001','question_key':'Name','question_answer':'Sita Devi'}]}");
        post("api/Stackholder/stakeholder_action", "{'user_id':'101','stakeholder_id':'" + id + "','type':'refusal','reason':'moved away'}");
        post("api/Project/approve_stakeholder", "{'user_id':'102','stakeholder_id':'" + id + "','approved_status':'accept'}");

        run.signIn("supervisor1", "super123");
        Context context = RuntimeEnvironment.getApplication();
        String user = new AppSession(context).getUserId();
        assertEquals(0, new ApprovalRequestTable(context).getApprovedRequest(user, "pending", "1").size());
        List<ApprovalRequestListModel> completed = new ApprovalRequestTable(context).getApprovedRequest(user, "completed", "1");
        assertEquals(1, completed.size());
        assertEquals(id, completed.get(0).stackholder_id);
    }

    @Test
    public void householdSyncStartedJustBeforeTheNetworkDropsEnds() {
        DashboardFirstActivity dashboard = run.signIn("household1", "house123");
        AppRun.click(dashboard, R.id.tvSynData);
        ConnectivityManager cm = (ConnectivityManager) dashboard.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        AppRun.answerDialog(DialogInterface.BUTTON_NEGATIVE);
        Dialog syncing = ShadowDialog.getLatestDialog();
        AppRun.waitUntil("sync done", () -> !syncing.isShowing());
    }

    @Test
    public void followUpsStartedByTheRegistrationRunFromTheStakeholdersStartDate() {
        String id = post("api/Stackholder/createStackholder", "{'user_id':'101','project_id':'1','activity_id':'2','subject_id':'3',"
                + "'role_id':'9','form_id':'10','stackholder_detail':[{'question_id':'1001','question_answer':'Sita'}]}");
        run.signIn("collector1", "collect123");
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = DbHelper.getInstanceDC(context).getWritableDatabase();
        DateTimeFormatter f = DateTimeFormatter.ofPattern("dd-MM-yyyy");
        LocalDate today = LocalDate.now();
        // each generated follow-up is read from a log that a trigger keeps (rows keyed by the millisecond replace each other)
        db.execSQL("CREATE TABLE generated (count_no, form_id, form_startdate)");
        db.execSQL("CREATE TRIGGER logged AFTER INSERT ON followUpGenerate BEGIN"
                + " INSERT INTO generated VALUES (NEW.count_no, NEW.form_id, NEW.form_startdate); END");

        // the monthly plan of the Mother subject, started by the registration itself (no question: "0", "Primary")
        FollowUpConfigurationModel config = new FollowUpConfigurationTable(db)
                .getFollowUpConfigurationConsentData(new AppSession(context).getUserId(), "1", "2", "3");
        config.start_form_type = "Stack Holder Form";
        StakeHolderListModel sita = new PendingStakeHolderListTable(db).getOnePendingStakeHoldersBy(id);
        sita.followup_start_date = today.minusDays(60).format(f);
        new GenerateFollowUpFormUtils(context, db).generateFollowUp("1", "2", "3", sita, config);

        StringBuilder rows = new StringBuilder();
        try (Cursor c = DbHelper.getInstanceDC(context).getReadableDatabase().rawQuery("SELECT count_no, form_id, form_startdate"
                + " FROM generated ORDER BY CAST(count_no AS INTEGER)", null)) {
            while (c.moveToNext()) rows.append(c.getString(0)).append(' ').append(c.getString(1)).append(' ').append(c.getString(2)).append(';');
        }
        assertEquals("1 12 " + today.minusDays(30).format(f) + ";2 12 " + today.format(f) + ";3 12 " + today.plusDays(30).format(f) + ";", rows.toString());
    }

    @Test
    public void batchConfigurationKeepsItsTrackingStatus() {
        BatchFollowUpConfigurationModel model = new BatchFollowUpConfigurationModel();
        model.status = "1";
        model.updated = "2024-01-05 10:00:00";
        Context context = RuntimeEnvironment.getApplication();
        new BatchFollowUpConfigurationTable(context).insertToTable(java.util.Collections.singletonList(model), "101");
        try (Cursor c = DbHelper.getInstanceDC(context).getReadableDatabase().rawQuery("SELECT tracking_form_status FROM batchFollowUpConfig", null)) {
            c.moveToFirst();
            assertEquals("1", c.getString(0));
        }
    }

    @Test
    public void medicalReportsWithNoPassedOneGiveNone() {
        assertEquals(null, new GenerateMedicalReport(RuntimeEnvironment.getApplication()).getGeneratedPassedFollowUp("101", "1", "2", "3", "14"));
    }

    @Test
    public void equationsWorkWhereTheDecimalSeparatorIsAComma() {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(14.0, EvaluateString.evaluate("2 + 3 * 4"), 0);
            assertEquals(0.99, EvaluateString.evaluate("1/3*3"), 0);
        } finally {
            Locale.setDefault(before);
        }
    }

    private String post(String path, String json) {
        com.google.gson.JsonObject out = run.post(path, json);
        assertEquals(out.toString(), "200", out.get("responseCode").getAsString());
        return out.has("stackholder_id") ? out.get("stackholder_id").getAsString() : "";
    }
}
