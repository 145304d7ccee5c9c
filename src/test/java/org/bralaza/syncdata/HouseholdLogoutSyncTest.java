package org.bralaza.syncdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.Collections;

import org.bralaza.AppRun;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.common.DashboardFirstActivity;
import org.bralaza.activity.common.LoginActivity;
import org.bralaza.database.DbHelper;
import org.bralaza.database.household.SyncHHMemberRegistrationTable;
import org.bralaza.database.household.SyncHHRegistrationFormTable;
import org.bralaza.model.AnswerFormData;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The household user's upload of what was recorded offline, on its own and before signing out. */
@RunWith(RobolectricTestRunner.class)
public class HouseholdLogoutSyncTest {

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
    public void downloadDataWhileTheServerIsUnreachableSignsOutButKeepsTheUnsentHousehold() {
        DashboardFirstActivity dashboard = run.signIn("household1", "house123");
        Context context = RuntimeEnvironment.getApplication();
        AppSession session = new AppSession(context);
        // a registered household's pending row, saved as HHRegistrationFormActivity saves it
        AnswerFormData answer = new AnswerFormData();
        answer.question_id = "24707";
        answer.question_key = "HHID";
        answer.question_title = "Household ID (HHID)";
        answer.question_type = "text";
        answer.question_answer = "HH-Ramesh";
        new SyncHHRegistrationFormTable(DbHelper.getInstanceDC(context).getWritableDatabase()).insertToTable(Collections.singletonList(answer),
                session.getUserId(), "2", "21", "2101", "30", "1700000000", "1700000000", session.getUserLanguageId(), session.getRoleId(), "1700000000", "1700000000");
        run.server.stop();

        ListView drawer = dashboard.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            View item = drawer.getAdapter().getView(i, null, drawer);
            if (AppRun.texts(item).trim().equals(dashboard.getString(R.string.download_data))) {
                drawer.performItemClick(item, i, drawer.getAdapter().getItemId(i));
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        AppRun.answerDialog(DialogInterface.BUTTON_POSITIVE);
        AppRun.awaitScreen(LoginActivity.class);

        assertEquals("", new AppSession(context).getUserId());
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("somaarth.db").getPath(), null, 0);
             Cursor c = db.rawQuery("SELECT hh_id FROM sync_hh_registration_form", null)) {
            assertEquals("the unsent household stays for the next sync", 1, c.getCount());
        }
    }

    @Test
    public void aNewHouseholdsScreeningAndItsMembersAvailabilityAreSentUnderTheServersIds() {
        DashboardFirstActivity dashboard = run.signIn("household1", "house123");
        AppSession session = new AppSession(dashboard);
        SQLiteDatabase db = DbHelper.getInstanceDC(dashboard).getWritableDatabase();
        // household 1700000000 and its member 1700000100, registered offline, then screened and the member found away
        AnswerFormData answer = new AnswerFormData();
        answer.question_id = "24707";
        answer.question_type = "text";
        answer.question_answer = "HH-Ramesh";
        new SyncHHRegistrationFormTable(db).insertToTable(Collections.singletonList(answer), session.getUserId(), "2", "21", "2101", "30", "1700000000", "1700000000", session.getUserLanguageId(), session.getRoleId(), "1700000000", "1700000000");
        new SyncHHMemberRegistrationTable(db).insertToTable(Collections.singletonList(answer), session.getUserId(), "2", session.getRoleId(), "31", "1700000100", "1700000100", "completed", 0, null, "", "", "21", "2101", "", "", "1700000000");
        String[] user = {session.getUserId()};
        db.execSQL("INSERT INTO hh_ids (user_id, hh_village_id, hh_id) VALUES (?, '2101', '1700000000')", user);
        db.execSQL("INSERT INTO hh_member_ids (user_id, hh_village_id, hh_id, hh_individual_id) VALUES (?, '2101', '1700000000', '1700000100')", user);
        db.execSQL("INSERT INTO hh_screening (user_id, project_id, hh_site_id, hh_village_id, hh_id, status_hh_at_time) VALUES (?, '2', '21', '2101', '1700000000', 'Available')", user);
        db.execSQL("INSERT INTO hh_member_consent_secondary (user_id, project_id, hh_site_id, hh_village_id, hh_id, hh_individual_id, status_hh_at_time) VALUES (?, '2', '21', '2101', '1700000000', '1700000100', 'Unavailable')", user);

        AppRun.click(dashboard, R.id.tvSynData);
        AppRun.answerDialog(DialogInterface.BUTTON_NEGATIVE);
        Dialog syncing = ShadowDialog.getLatestDialog();
        AppRun.waitUntil("sync done", () -> !syncing.isShowing());

        JsonObject hh = null, member = null;
        for (JsonObject o : run.received("households")) if (o.toString().contains("\"uid\":\"1700000000\"")) hh = o;
        for (JsonObject o : run.received("individuals")) if (o.toString().contains("\"uid\":\"1700000100\"")) member = o;
        assertTrue("its screening was sent", hh.has("household_screening"));
        assertTrue("its member's availability was sent", member.has("individual_availability"));
        assertEquals(hh.get("hh_id"), member.getAsJsonObject("individual_availability").get("household_id"));
    }
}
