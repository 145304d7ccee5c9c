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
import org.bralaza.database.DbHelper;
import org.bralaza.database.SyncStudyFormTable;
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
        AnswerFormData answer = new AnswerFormData();
        answer.question_id = "1101";
        answer.question_key = "consent";
        answer.question_title = "Does she consent?";
        answer.question_type = "radio";
        answer.question_answer = "1";
        new SyncStudyFormTable(DbHelper.getInstanceDC(context).getWritableDatabase()).insertToTable(Collections.singletonList(answer),
                session.getUserId(), "1", session.getRoleId(), "11", id, "1700000000", "completed", 0, "", "0", "0", "2", "3", "1700000000", "1700000000");

        AppRun.click(dashboard, R.id.tvSynData);
        AppRun.answerDialog(DialogInterface.BUTTON_NEGATIVE);
        AppRun.waitUntil("the sync finished", () -> !new AppSession(context).getLastSync().isEmpty());

        SQLiteDatabase db = DbHelper.getInstanceDC(context).getReadableDatabase();
        assertEquals("0", one(db, "SELECT COUNT(*) FROM syncStudyForm"));
        JsonObject list = run.post("api/Stackholder/FormListNew", "{" + where + ",\"role_id\":\"9\",\"stakeholder_id\":\"" + id + "\",\"stakeholder_status\":\"\"}");
        JsonObject form = list.getAsJsonArray("formlist").get(0).getAsJsonObject();
        assertEquals("11", form.getAsJsonObject("formDetail").get("form_id").getAsString());
        assertEquals("completed", form.get("status").getAsString());
    }

    private static String one(SQLiteDatabase db, String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

}
