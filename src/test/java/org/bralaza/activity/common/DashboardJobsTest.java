package org.bralaza.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.bralaza.AppRun;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.collector.ProjectTypeActivity;
import org.bralaza.database.DbHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The collector's dashboard after sign-in and the pages of its drawer, driven as the user does: the
 * project and status tabs, "Sync data", profile, language, logs, update and download forms, APIs and logout.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DashboardJobsTest {

    private AppRun run;
    private DashboardFirstActivity home;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        home = run.signIn("collector1", "collect123");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void projectsTabListsTheAssignedProjectAndATapOpensItsTypes() {
        AppRun.click(home, R.id.tvProject);
        List<View> rows = rows(R.id.rvProjectList);
        AppRun.screenshot(home, "dashboard-projects");
        assertEquals("Mother and Child Surveillance ", AppRun.texts(rows.get(0)));
        assertEquals(1, rows.size());
        rows.get(0).findViewById(R.id.llMainView).performClick();
        ProjectTypeActivity types = AppRun.awaitScreen(ProjectTypeActivity.class);
        AppRun.screenshot(types, "dashboard-project-types");
        assertEquals("Mother and Child Surveillance", ((TextView) types.findViewById(R.id.tvProjectName)).getText().toString());
    }

    @Test
    public void statusTabShowsEachFormWithItsPendingCount() {
        AppRun.click(home, R.id.tvProject);
        AppRun.click(home, R.id.tvStatus);
        List<String> shown = rowTexts(R.id.rvTableRecords);
        AppRun.screenshot(home, "dashboard-status");
        assertTrue(shown.toString(), shown.contains("Registration 0 "));
        assertTrue(shown.toString(), shown.contains("Baseline 0 "));
    }

    @Test
    public void syncDataUploadsTheDatabaseBackupAndStampsTheLastSync() throws Exception {
        AppRun.click(home, R.id.tvSynData);
        AppRun.answerDialog(DialogInterface.BUTTON_NEGATIVE); // "To be continue", not the speed check
        AppSession session = new AppSession(home);
        AppRun.waitUntil("sync finished", () -> !session.getLastSync().isEmpty() && !received("backups").isEmpty());
        assertTrue(received("backups").get(0).get("image_path").getAsString().endsWith(".zip"));
        AppRun.click(home, R.id.tvProject);
        assertEquals(session.getLastSync(), ((TextView) home.findViewById(R.id.tvTime)).getText().toString());
    }

    @Test
    public void aBackupTheServerRefusesIsSentAtMostThreeTimes() throws Exception {
        java.util.concurrent.atomic.AtomicInteger sent = new java.util.concurrent.atomic.AtomicInteger();
        run.answer("api/Backup/upload_backup_file", r -> {
            sent.incrementAndGet();
            return com.google.gson.JsonParser.parseString("{'responseCode':'400','responseMessage':'Backup refused'}").getAsJsonObject();
        });
        AppRun.click(home, R.id.tvSynData);
        AppRun.answerDialog(DialogInterface.BUTTON_NEGATIVE); // "To be continue"
        AppSession session = new AppSession(home);
        AppRun.waitUntil("sync finished", () -> !session.getLastSync().isEmpty() && sent.get() > 0);
        for (int i = 0; i < 20; i++) {
            AppRun.idle();
            Thread.sleep(50);
        }
        assertEquals(3, sent.get());
    }

    @Test
    public void profileShowsTheSignedInUser() {
        drawer(R.string.profile);
        assertEquals("Asha", text(R.id.tvFirstName));
        assertEquals("Kumari", text(R.id.tvLastName));
        assertEquals("COLLECTOR1", text(R.id.tvUsername)); // the user table keeps user names in capitals
        assertEquals("collector1@example.org", text(R.id.tvEmail));
        assertEquals("9000000101", text(R.id.tvMobile));
    }

    @Test
    public void languagePageListsTheServersLanguagesAndSavesTheChosenOne() throws Exception {
        drawer(R.string.select_language);
        AppRun.waitUntil("languages listed", () -> rows(R.id.rvSelectLanguage).size() == 2);
        List<View> rows = rows(R.id.rvSelectLanguage);
        assertEquals("English ", AppRun.texts(rows.get(0)));
        assertEquals("Hindi ", AppRun.texts(rows.get(1)));
        rows.get(1).performClick();
        AppRun.click(home, R.id.tvLanguage);
        JsonObject account = user("collector1");
        AppRun.waitUntil("language saved", () -> "2".equals(account.get("languageId").getAsString()));
        AppRun.awaitScreen(DashboardFirstActivity.class);
        assertEquals("2", new AppSession(home).getUserLanguageId());
        // the registration form comes with the projects again, stored for the chosen language
        assertFalse(new org.bralaza.database.StakeHolderActivityQuestionsTable(home).getAllQuestionAnswerList("101", "1", "2", "3", "2", true).isEmpty());
    }

    @Test
    public void logsListEveryLocalTableWithItsRowCount() {
        drawer(R.string.database_log);
        List<String> shown = rowTexts(R.id.rvTableRecords);
        assertTrue(shown.toString(), shown.contains("userTable 1 "));
        assertTrue(shown.toString(), shown.contains("collectorProjects 1 "));
        assertEquals(home.getString(R.string.send_report), text(R.id.tvSynData));
    }

    @Test
    public void updateFormsDownloadsTheStakeholderFormAgain() throws Exception {
        JsonObject title = ((JsonObject) server("form", "10")).getAsJsonArray("questionDetail").get(0).getAsJsonObject().getAsJsonObject("basic");
        title.addProperty("question_title", "Mother's full name");
        drawer(R.string.update_forms);
        List<View> rows = rows(R.id.rvTableRecords);
        assertEquals("Stakeholder Form ", AppRun.texts(rows.get(0)));
        rows.get(0).findViewById(R.id.iv_download).performClick();
        AppRun.waitUntil("form downloaded again", () -> "Mother's full name".equals(localTitle("1001")));
    }

    @Test
    public void updateFormsRefreshesTheFollowUpFormAndKeepsAStakeholdersAnswer() throws Exception {
        // a follow-up visit begun for stakeholder S1, as FollowUpActivity copies the form and saves an answer
        AppSession session = new AppSession(home);
        org.bralaza.database.FollowUpQuestionAnswerTable table = new org.bralaza.database.FollowUpQuestionAnswerTable(home);
        table.insertToTable(table.getAllQuestion(session.getUserId(), "1", "2", "3", "12", session.getUserLanguageId(), "-1"), session.getUserId(),
                session.getRoleId(), "1", "2", "3", "S1", session.getUserLanguageId(), "QC1", 0, "1");
        table.submitAnswerByQuestion(session.getUserId(), "1201", "2", "1", "1", "12", session.getUserLanguageId(), 0, 1, "S1", "t0", "1");
        JsonObject title = ((JsonObject) server("form", "12")).getAsJsonArray("questionDetail").get(0).getAsJsonObject().getAsJsonObject("basic");
        title.addProperty("question_title", "Outcome of the pregnancy");
        drawer(R.string.update_forms);
        List<View> rows = rows(R.id.rvTableRecords);
        assertEquals("Follow Up Form ", AppRun.texts(rows.get(3)));
        rows.get(3).findViewById(R.id.iv_download).performClick();
        AppRun.waitUntil("form downloaded again", () -> "Outcome of the pregnancy".equals(followUpRow("S1", "question_title")));
        assertEquals("2", followUpRow("S1", "answer"));
        assertEquals("1", followUpRow("S1", "is_answer"));
    }

    @Test
    public void downloadFormsFetchesTheProjectsConfigurationAgain() throws Exception {
        ((JsonObject) server("project", "1")).addProperty("project_title", "Mother and Child Surveillance 2");
        drawer(R.string.download_forms);
        AppRun.answerDialog(DialogInterface.BUTTON_POSITIVE);
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        AppRun.waitUntil("download finished", () -> !progress.isShowing());
        AppRun.click(home, R.id.tvProject);
        assertEquals("Mother and Child Surveillance 2 ", AppRun.texts(rows(R.id.rvProjectList).get(0)));
    }

    @Test
    public void apisPageAsksForThePasswordThenListsTheDownloads() {
        drawer(R.string.api);
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) ask.findViewById(R.id.etReEnterPass)).setText("wrong");
        ask.findViewById(R.id.tvDone).performClick();
        assertEquals("Please enter valid password. ", AppRun.texts(ShadowDialog.getLatestDialog().findViewById(R.id.tvToastMsg)));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        ((EditText) ask.findViewById(R.id.etReEnterPass)).setText("YOUR_PASSWORD");
        ask.findViewById(R.id.tvDone).performClick();
        AppRun.idle();
        assertFalse(ask.isAttachedToWindow());
        List<String> shown = rowTexts(R.id.rvTableRecords);
        assertEquals(home.getString(R.string.generate_tracking_data) + " ", shown.get(0));
        assertEquals(home.getString(R.string.apis), text(R.id.tvHeader_static));
    }

    @Test
    public void logoutReturnsToLoginClearingTheSessionButKeepingTheServer() {
        drawer(R.string.log_out);
        AppRun.answerDialog(DialogInterface.BUTTON_POSITIVE);
        AppRun.awaitScreen(LoginActivity.class);
        AppSession session = new AppSession(RuntimeEnvironment.getApplication());
        assertEquals("", session.getUserId());
        assertEquals(run.baseUrl(), session.getAppBaseUrl());
        assertTrue(home.isFinishing());
    }

    @Test
    public void downloadDataSyncsThenSignsOutAndDropsTheLocalDatabase() {
        drawer(R.string.download_data);
        AppRun.answerDialog(DialogInterface.BUTTON_POSITIVE);
        AppRun.awaitScreen(LoginActivity.class);
        assertEquals("", new AppSession(home).getUserId());
        try (android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(home.getDatabasePath("somaarth.db").getPath(), null, 0);
             Cursor c = db.rawQuery("SELECT count(*) FROM userTable", null)) {
            c.moveToFirst();
            assertEquals("the login screen finds a new, empty database", 0, c.getInt(0));
        }
    }

    @Test
    public void offlineSyncDataSendsNothingAndAsksToCheckTheInternet() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) home.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        AppRun.click(home, R.id.tvSynData);
        assertEquals(home.getString(R.string.please_check_internet) + " ", AppRun.texts(ShadowDialog.getLatestDialog().findViewById(R.id.tvToastMsg)));
        assertTrue(received("backups").isEmpty());
        assertEquals("", new AppSession(home).getLastSync());
    }

    @Test
    public void fiveIdleMinutesLockTheDashboardUntilThePasswordIsEnteredAgain() {
        // as on a device at target SDK 34, the manifest's receiver (Robolectric registers it first) gets no implicit broadcast
        android.app.Application app = RuntimeEnvironment.getApplication();
        app.unregisterReceiver(shadowOf(app).getRegisteredReceivers().get(0).broadcastReceiver);
        new AppSession(home).setCookie(System.currentTimeMillis() - 300000); // the last touch five minutes ago
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        android.app.Dialog lock = ShadowDialog.getLatestDialog();
        assertTrue(lock.isShowing());
        ((EditText) lock.findViewById(R.id.etReEnterPass)).setText("collect123");
        lock.findViewById(R.id.tvDone).performClick();
        assertFalse(lock.isShowing());
    }

    // ---------------------------------------------------------------- helpers

    /** Taps the drawer's item of that label and lets its page open. */
    private void drawer(int label) {
        ListView list = home.findViewById(R.id.left_drawer);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View item = list.getAdapter().getView(i, null, list);
            if (AppRun.texts(item).trim().equals(home.getString(label))) {
                list.performItemClick(item, i, list.getAdapter().getItemId(i));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
                return;
            }
        }
        throw new AssertionError("no drawer item " + home.getString(label));
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** The rows a list shows once the screen is laid out. */
    private List<View> rows(int id) {
        View root = home.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        RecyclerView rv = home.findViewById(id);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(rv.getChildAt(i));
        return out;
    }

    private List<String> rowTexts(int id) {
        List<String> out = new ArrayList<>();
        for (View v : rows(id)) out.add(AppRun.texts(v));
        return out;
    }

    /** Calls a method of the replacement server's data (stubserver.Api): its stored uploads, its seed. */
    private Object server(String method, String arg) throws Exception {
        java.lang.reflect.Field f = stubserver.StubServer.class.getDeclaredField("api");
        f.setAccessible(true);
        Object api = f.get(run.server);
        java.lang.reflect.Method m = api.getClass().getDeclaredMethod(method, String.class);
        m.setAccessible(true);
        return m.invoke(api, arg);
    }

    private List<JsonObject> received(String kind) {
        return run.received(kind);
    }

    /** The server's account details of a user. */
    @SuppressWarnings("unchecked")
    private JsonObject user(String name) throws Exception {
        for (JsonObject u : (List<JsonObject>) server("seedList", "users"))
            if (u.getAsJsonObject("UserDetail").get("username").getAsString().equals(name)) return u.getAsJsonObject("UserDetail");
        throw new AssertionError("no user " + name);
    }

    /** A column of the follow-up question 1201 of a stakeholder as the app stored it. */
    private String followUpRow(String stakeholder, String column) {
        try (Cursor c = DbHelper.getInstanceDC(home).getWritableDatabase().rawQuery(
                "SELECT " + column + " FROM followup_question_answer_Forms WHERE question_id = 1201 AND stakeholder_id = ?", new String[]{stakeholder})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** The title of a stakeholder question as the app stored it. */
    private String localTitle(String questionId) {
        try (Cursor c = DbHelper.getInstanceDC(home).getWritableDatabase().rawQuery(
                "SELECT question_title FROM stakeHolderQuestions WHERE question_id = ?", new String[]{questionId})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
