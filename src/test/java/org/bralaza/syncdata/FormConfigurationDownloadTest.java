package org.bralaza.syncdata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.bralaza.AppRun;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.common.DashboardFirstActivity;
import org.bralaza.database.AllDownloadedImageTable;
import org.bralaza.database.ApprovalRequestTable;
import org.bralaza.database.DbHelper;
import org.bralaza.serviceModel.ApprovalRequestListModel;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The dashboard's "Download forms" (DownloadFormConfigurationAsyncTask) after sign-in, against the replacement
 * server: what it stores of the forms, their picture addresses and the supervisor's approval requests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FormConfigurationDownloadTest {

    private AppRun run;
    private DashboardFirstActivity home;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void downloadFormsReplacesAFollowUpQuestionChangedOnTheServer() throws Exception {
        home = run.signIn("collector1", "collect123");
        question("12").addProperty("question_title", "Outcome of the pregnancy");
        downloadForms();
        try (Cursor c = DbHelper.getInstanceDC(home).getWritableDatabase().rawQuery(
                "SELECT question_title FROM followup_question_answer_Forms WHERE question_id = 1201 AND stakeholder_id = '-1'", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("Outcome of the pregnancy", c.getString(0));
        }
    }

    @Test
    public void downloadFormsDropsAMedicalReportQuestionTheServerReplaced() throws Exception {
        home = run.signIn("collector1", "collect123");
        question("14").addProperty("question_id", "1499");
        downloadForms();
        try (Cursor c = DbHelper.getInstanceDC(home).getWritableDatabase().rawQuery(
                "SELECT question_id FROM medical_reports WHERE form_id = 14 AND stakeholder_id = '-1'", null)) {
            assertEquals(2, c.getCount());
        }
    }

    @Test
    public void supervisorsDownloadKeepsThePictureAddressOfACollectorForm() throws Exception {
        String picture = run.baseUrl() + "IMG_2582.JPG";
        question("12").addProperty("question_title", "Compare with " + picture + ", then ask the outcome");
        home = run.signIn("supervisor1", "super123");
        downloadForms();
        List<String> stored = new ArrayList<>();
        for (AllDownloadedImageTable.UrlModel m : new AllDownloadedImageTable(home).getAllServerImageUrls(new AppSession(home).getUserId()))
            stored.add(m.serverUrl);
        assertEquals(java.util.Collections.singletonList(picture), stored);
    }

    @Test
    public void supervisorsDownloadStoresTheCompletedRequestsWhenNoneIsPending() throws Exception {
        String id = run.post("api/Stackholder/createStackholder", "{'user_id':'101','role_id':'9','project_id':'1','activity_id':'2','subject_id':'3',"
                + "'form_id':'10','stackholder_detail':[{'question_id':'1001','question_key':'Name','question_answer':'Sita Devi'}]}").get("stackholder_id").getAsString();
        run.post("api/Stackholder/stakeholder_action", "{'user_id':'101','stakeholder_id':'" + id + "','type':'refusal','reason':'moved away'}");
        home = run.signIn("supervisor1", "super123");
        AppRun.waitUntil("the pending request stored", () -> requests("pending").contains(id));
        // approved on the web meanwhile: the project has no pending request left
        run.post("api/Project/approve_stakeholder", "{'user_id':'102','stakeholder_id':'" + id + "','approved_status':'accept'}");
        downloadForms();
        assertEquals(java.util.Collections.singletonList(id), requests("completed"));
    }

    // ---------------------------------------------------------------- helpers

    /** The first question of a form as the replacement server holds it. */
    private JsonObject question(String formId) throws Exception {
        java.lang.reflect.Field f = stubserver.StubServer.class.getDeclaredField("api");
        f.setAccessible(true);
        Object api = f.get(run.server);
        java.lang.reflect.Method m = api.getClass().getDeclaredMethod("form", String.class);
        m.setAccessible(true);
        return ((JsonObject) m.invoke(api, formId)).getAsJsonArray("questionDetail").get(0).getAsJsonObject().getAsJsonObject("basic");
    }

    /** The stakeholder ids of project 1's approval requests of that status, as the app stored them. */
    private List<String> requests(String status) {
        List<String> ids = new ArrayList<>();
        for (ApprovalRequestListModel m : new ApprovalRequestTable(home).getApprovedRequest(new AppSession(home).getUserId(), status, "1"))
            ids.add(m.stackholder_id);
        return ids;
    }

    /** The drawer's "Download forms", answered "Yes", until its progress dialog closes. */
    private void downloadForms() {
        ListView list = home.findViewById(R.id.left_drawer);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View item = list.getAdapter().getView(i, null, list);
            if (AppRun.texts(item).trim().equals(home.getString(R.string.download_forms))) {
                list.performItemClick(item, i, list.getAdapter().getItemId(i));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
                AppRun.answerDialog(DialogInterface.BUTTON_POSITIVE);
                android.app.Dialog progress = ShadowDialog.getLatestDialog();
                AppRun.waitUntil("download finished", () -> !progress.isShowing());
                AppRun.awaitBackgroundWork();
                return;
            }
        }
        throw new AssertionError("no drawer item " + home.getString(R.string.download_forms));
    }
}
