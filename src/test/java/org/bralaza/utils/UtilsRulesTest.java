package org.bralaza.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.bralaza.AppRun;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FollowUpConfigurationTable;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.database.TrackingActiveDeactiveSettingTable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Follow-ups and tracking visits generated from the downloaded configuration, and the idle logout. */
@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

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
    public void consentDateTwoMonthsAgoGeneratesTheMonthlyFollowUpsUpToTheNextOne() throws Exception {
        String id = post("api/Stackholder/createStackholder", "{\"user_id\":\"101\",\"project_id\":\"1\",\"activity_id\":\"2\",\"subject_id\":\"3\","
                + "\"role_id\":\"9\",\"form_id\":\"10\",\"stackholder_detail\":[{\"question_id\":\"1001\",\"question_answer\":\"Sita\"}]}");
        run.signIn("collector1", "collect123");
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = DbHelper.getInstanceDC(context).getWritableDatabase();
        DateTimeFormatter f = DateTimeFormatter.ofPattern("dd-MM-yyyy");
        LocalDate today = LocalDate.now();
        // insertSingleTable keys each row by the current millisecond, so a pass in the same millisecond replaces the
        // row before it: each generated follow-up is read from a log that a trigger keeps
        db.execSQL("CREATE TABLE generated (count_no, form_id, form_startdate, form_enddate)");
        db.execSQL("CREATE TRIGGER logged AFTER INSERT ON followUpGenerate BEGIN"
                + " INSERT INTO generated VALUES (NEW.count_no, NEW.form_id, NEW.form_startdate, NEW.form_enddate); END");

        // as the consent screen does on saving (ConsentFormSecondActivity)
        org.bralaza.model.FollowUpConfigurationModel config = new FollowUpConfigurationTable(db)
                .getFollowUpConfigurationConsentData(new AppSession(context).getUserId(), "1", "2", "3");
        new GenerateFollowUpFormUtils(context, db).generateFollowUpConsent("1", "2", "3",
                new PendingStakeHolderListTable(db).getOnePendingStakeHoldersBy(id), config, today.minusDays(60).format(f));

        StringBuilder rows = new StringBuilder();
        try (Cursor c = DbHelper.getInstanceDC(context).getReadableDatabase().rawQuery("SELECT count_no, form_id, form_startdate, form_enddate"
                + " FROM generated ORDER BY CAST(count_no AS INTEGER)", null)) {
            while (c.moveToNext()) rows.append(c.getString(0)).append(' ').append(c.getString(1)).append(' ').append(c.getString(2)).append(' ').append(c.getString(3)).append(';');
        }
        assertEquals("1 12 " + today.minusDays(30).format(f) + " " + today.minusDays(23).format(f) + ";"
                + "2 12 " + today.format(f) + " " + today.plusDays(7).format(f) + ";"
                + "3 12 " + today.plusDays(30).format(f) + " " + today.plusDays(37).format(f) + ";", rows.toString());
    }

    @Test
    public void registrationFromAHomeVisitGetsTheHomeTrackingVisitAndAnotherSourceNone() throws Exception {
        String home = post("api/Stackholder/createStackholder", "{\"user_id\":\"101\",\"project_id\":\"1\",\"activity_id\":\"2\",\"subject_id\":\"3\",\"role_id\":\"9\","
                + "\"form_id\":\"10\",\"stackholder_detail\":[{\"question_id\":\"1001\",\"question_answer\":\"Sita\"},{\"question_id\":\"1008\",\"question_answer\":\"home\"}]}");
        String app = post("api/Stackholder/createStackholder", "{\"user_id\":\"101\",\"project_id\":\"1\",\"activity_id\":\"2\",\"subject_id\":\"3\",\"role_id\":\"9\","
                + "\"form_id\":\"10\",\"stackholder_detail\":[{\"question_id\":\"1001\",\"question_answer\":\"Gita\"},{\"question_id\":\"1008\",\"question_answer\":\"app\"}]}");
        run.signIn("collector1", "collect123");
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = DbHelper.getInstanceDC(context).getWritableDatabase();
        AppSession session = new AppSession(context);
        DateTimeFormatter f = DateTimeFormatter.ofPattern("dd-MM-yyyy");

        // as the registration screen does on saving (CreateStakeholderNewActivity)
        assertNotNull(new TrackingActiveDeactiveSettingTable(db).getTrackingSettingByFormId(session.getUserId(), session.getRoleId(), "10"));
        for (String id : new String[]{home, app}) {
            new GenerateTrackingFormUtils(context, db).generateTracking("1", "2", "3", session.getProjectRoleId(),
                    new PendingStakeHolderListTable(db).getOnePendingStakeHoldersBy(id), "10");
        }

        StringBuilder rows = new StringBuilder();
        try (Cursor c = DbHelper.getInstanceDC(context).getReadableDatabase().rawQuery("SELECT stakeholder_id, form_id, form_name, form_startdate, form_enddate"
                + " FROM tracking_generate_table", null)) {
            while (c.moveToNext()) rows.append(c.getString(0)).append(' ').append(c.getString(1)).append(' ').append(c.getString(2)).append(' ').append(c.getString(3)).append(' ').append(c.getString(4)).append(';');
        }
        assertEquals(home + " 13 Home tracking " + LocalDate.now().plusDays(3).format(f) + " " + LocalDate.now().plusDays(10).format(f) + ";", rows.toString());
    }

    /** The app's own clock reads go through Robolectric's clock, so the looper's time is the user's idle time. */
    @Test
    @Config(instrumentedPackages = {"org.bralaza.utils.LogOutTimerUtil", "org.bralaza.activity.common.DashboardFirstActivity"})
    public void dashboardLeftIdleFiveMinutesAsksForThePasswordAgain() {
        run.signIn("collector1", "collect123");
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertTrue("asked before the time", ShadowDialog.getLatestDialog() == before);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        AppRun.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != before && dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.etReEnterPass));
    }

    @Test
    public void progressMessageStaysShownUntilItsCallerDismissesIt() {
        Activity screen = AppRun.open(org.bralaza.activity.common.SplashActivity.class);
        CommonUtils.ProgressDialog("Please wait", "Saving", screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please wait Saving", AppRun.texts(dialog.getWindow().getDecorView()).trim());
    }

    @Test
    public void equationWithAnOperatorOutsideItsGroupIsEvaluated() {
        assertTrue(CommonUtils.getResultFinal("( true && false ) || true"));
        assertTrue(CommonUtils.getResultFinal("false || true"));
    }

    private String post(String path, String json) {
        return run.post(path, json).get("stackholder_id").getAsString();
    }
}
