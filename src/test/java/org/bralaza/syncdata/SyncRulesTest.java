package org.bralaza.syncdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.TimeZone;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.bralaza.AppRun;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.common.DashboardFirstActivity;
import org.bralaza.activity.common.LoginActivity;
import org.bralaza.activity.common.ServerAddressActivity;
import org.bralaza.activity.common.SplashActivity;
import org.bralaza.database.AllAnswerImagesTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.SyncPotentialCaseStakeholderTable;
import org.bralaza.database.SyncStudyFormTable;
import org.bralaza.database.SyncTrackingFormTable;
import org.bralaza.model.AnswerFormData;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web client, the download after login and the upload of pending forms, against a local server. */
@RunWith(RobolectricTestRunner.class)
public class SyncRulesTest {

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
    public void apiClientSendsToTheAddressSetOnTheServerScreenWithItsHeaders() throws Exception {
        MockWebServer mock = new MockWebServer();
        mock.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"responseCode\":\"400\"}");
            }
        });
        mock.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        try {
            AppRun.open(SplashActivity.class);
            ServerAddressActivity address = AppRun.awaitScreen(ServerAddressActivity.class);
            ((TextView) address.findViewById(R.id.tv_content)).setText(mock.url("/app/").toString());
            AppRun.click(address, R.id.tvSubmit);
            LoginActivity login = AppRun.awaitScreen(LoginActivity.class);
            ((TextView) login.findViewById(R.id.etUserName)).setText("collector1");
            ((TextView) login.findViewById(R.id.etPassword)).setText("collect123");
            AppRun.click(login, R.id.tvLogin);
            AppRun.answerDialog(DialogInterface.BUTTON_NEGATIVE); // "To be continue", not the speed check

            RecordedRequest sent = mock.takeRequest(20, java.util.concurrent.TimeUnit.SECONDS);
            assertEquals("/app/api/Backup/user_app_version", sent.getPath());
            assertEquals("POST", sent.getMethod());
            assertEquals("Basic QVBJX1VTRVJOQU1FOkFQSV9QQVNTV09SRA==", sent.getHeader("Authorization"));
            assertEquals(TimeZone.getDefault().getID(), sent.getHeader("timezone"));
            assertTrue(sent.getHeader("Content-Type").startsWith("application/json"));
            assertTrue(sent.getBody().readUtf8().contains("\"version\""));
        } finally {
            mock.shutdown();
        }
    }

    @Test
    public void firstDownloadStoresTheProjectFormsAndFollowUpConfiguration() {
        run.signIn("collector1", "collect123");
        SQLiteDatabase db = DbHelper.getInstanceDC(RuntimeEnvironment.getApplication()).getReadableDatabase();
        assertEquals("1", one(db, "SELECT group_concat(project_id) FROM collectorProjects WHERE user_id='101'"));
        assertEquals("10,11,12,13,14,15,16,40,41,42,43,44,45", one(db, "SELECT group_concat(form_id) FROM (SELECT form_id FROM all_forms WHERE user_id='101' ORDER BY form_id)"));
        assertEquals("32", one(db, "SELECT COUNT(*) FROM studyForms WHERE user_id=101 AND form_id=11 AND stakeholder_id='-1'"));
        assertEquals("Follow-up visit|3|7", one(db, "SELECT form_name || '|' || nooffollowup || '|' || allowed_days FROM followUpConfiguration"
                + " WHERE user_id='101' AND subject_id='3' AND form_id='12'"));
    }

    @Test
    public void syncSendsAPendingStudyFormAndRemovesItsRows() throws Exception {
        String where = "\"user_id\":\"101\",\"project_id\":\"1\",\"activity_id\":\"2\",\"subject_id\":\"3\"";
        String id = run.post("api/Stackholder/createStackholder", "{" + where + ",\"role_id\":\"9\",\"form_id\":\"10\",\"stackholder_detail\":"
                + "[{\"question_id\":\"1001\",\"question_answer\":\"Sita\"}]}").get("stackholder_id").getAsString();
        DashboardFirstActivity dashboard = run.signIn("collector1", "collect123");
        Context context = RuntimeEnvironment.getApplication();
        AppSession session = new AppSession(context);
        // saved as the study form screen saves a completed form (AllQuestionWiseFormActivity)
        new SyncStudyFormTable(DbHelper.getInstanceDC(context).getWritableDatabase()).insertToTable(Collections.singletonList(answer("1101", "1")),
                session.getUserId(), "1", session.getRoleId(), "11", id, "1700000000", "completed", 0, "", "0", "0", "2", "3", "1700000000", "1700000000");

        sync(dashboard);

        SQLiteDatabase db = DbHelper.getInstanceDC(context).getReadableDatabase();
        assertEquals("0", one(db, "SELECT COUNT(*) FROM syncStudyForm"));
        JsonObject list = run.post("api/Stackholder/FormListNew", "{" + where + ",\"role_id\":\"9\",\"stakeholder_id\":\"" + id + "\",\"stakeholder_status\":\"\"}");
        JsonObject form = list.getAsJsonArray("formlist").get(0).getAsJsonObject();
        assertEquals("11", form.getAsJsonObject("formDetail").get("form_id").getAsString());
        assertEquals("completed", form.get("status").getAsString());
    }

    @Test
    public void syncSendsEachTrackingRecordWithItsOwnAnswersAndRemovesIt() {
        DashboardFirstActivity dashboard = run.signIn("collector1", "collect123");
        Context context = RuntimeEnvironment.getApplication();
        AppSession session = new AppSession(context);
        // two stakeholders' home tracking visits, saved as TrackingFormActivity saves them
        SyncTrackingFormTable table = new SyncTrackingFormTable(context);
        table.insertToTable(Collections.singletonList(answer("1301", "No")), session.getUserId(), "1", session.getRoleId(), "13", "4001",
                "1700000000", "completed", 0, "", "0", "0", "2", "3", "1700000000", "1700000000", "7001");
        table.insertToTable(Collections.singletonList(answer("1301", "Yes")), session.getUserId(), "1", session.getRoleId(), "13", "4002",
                "1700000001", "completed", 0, "", "0", "0", "2", "3", "1700000001", "1700000001", "7002");

        sync(dashboard);
        java.util.List<String> sent = new java.util.ArrayList<>();
        for (JsonObject form : run.received("answers"))
            sent.add(form.get("kind").getAsString() + " " + form.get("stakeholder_id").getAsString() + " " + form.get("generate_id").getAsString() + " "
                    + form.getAsJsonArray("survey_detail").size() + " " + form.getAsJsonArray("survey_detail").get(0).getAsJsonObject().get("question_answer").getAsString());
        assertEquals("[tracking 4001 7001 1 No, tracking 4002 7002 1 Yes]", sent.toString());
        assertEquals("0", one(DbHelper.getInstanceDC(context).getReadableDatabase(), "SELECT COUNT(*) FROM syncTrackingForm"));
    }

    @Test
    public void syncSendsTheListOfAnswerImagesOnceAndMarksItOffline() {
        DashboardFirstActivity dashboard = run.signIn("collector1", "collect123");
        Context context = RuntimeEnvironment.getApplication();
        // a picture answer, recorded as the form screens record one
        new AllAnswerImagesTable(context).insertToTable("101", "1", "3", "4001", "11", "1105", "/sdcard/photo.jpg", "", "u1");

        sync(dashboard);
        assertEquals(1, run.received("images").size());
        assertEquals("/sdcard/photo.jpg", run.received("images").get(0).get("image_path").getAsString());
        assertEquals("1", one(DbHelper.getInstanceDC(context).getReadableDatabase(), "SELECT group_concat(is_offline) FROM all_answer_images_table"));
        new AppSession(context).setLastSync("");
        sync(dashboard);
        assertEquals(1, run.received("images").size());
    }

    @Test
    public void syncSendsAPotentialCaseStatusAndRemovesIt() {
        DashboardFirstActivity dashboard = run.signIn("collector1", "collect123");
        Context context = RuntimeEnvironment.getApplication();
        // as the potential-case screens record a stakeholder found a potential case
        new SyncPotentialCaseStakeholderTable(context).insertToTable("101", "4001", "2", "3", "9", "14", "1700000000", "1", "1", "potential");

        sync(dashboard);
        assertEquals("4001 potential", run.received("status_updates").get(0).get("stakeholder_id").getAsString() + " "
                + run.received("status_updates").get(0).get("status").getAsString());
        assertEquals("0", one(DbHelper.getInstanceDC(context).getReadableDatabase(), "SELECT COUNT(*) FROM sync_potential"));
    }

    /** "Sync data" on the dashboard, past the speed-check offer, until the app stamps the last sync. */
    private static void sync(DashboardFirstActivity dashboard) {
        AppRun.click(dashboard, R.id.tvSynData);
        AppRun.answerDialog(DialogInterface.BUTTON_NEGATIVE);
        AppRun.waitUntil("the sync finished", () -> !new AppSession(dashboard).getLastSync().isEmpty());
    }

    /** A radio answer as the form screens store it. */
    private static AnswerFormData answer(String questionId, String value) {
        AnswerFormData answer = new AnswerFormData();
        answer.question_id = questionId;
        answer.question_key = "q" + questionId;
        answer.question_title = "Question " + questionId;
        answer.question_type = "radio";
        answer.question_answer = value;
        return answer;
    }

    private static String one(SQLiteDatabase db, String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

}
