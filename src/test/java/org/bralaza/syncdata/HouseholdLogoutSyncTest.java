package org.bralaza.syncdata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;
import java.util.Collections;

import org.bralaza.AppRun;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.common.DashboardFirstActivity;
import org.bralaza.activity.common.LoginActivity;
import org.bralaza.database.DbHelper;
import org.bralaza.database.household.SyncHHRegistrationFormTable;
import org.bralaza.model.AnswerFormData;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The household user's upload before signing out. */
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
}
