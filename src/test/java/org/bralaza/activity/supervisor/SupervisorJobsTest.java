package org.bralaza.activity.supervisor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;


import org.bralaza.AppRun;
import org.bralaza.R;
import org.bralaza.activity.collector.CommonProjectActivity;
import org.bralaza.activity.collector.CommonSubjectActivity;
import org.bralaza.activity.collector.PendingForQCActivity;
import org.bralaza.activity.collector.ProjectTypeActivity;
import org.bralaza.activity.collector.SupervisorProjectActivity;
import org.bralaza.activity.collector.ViewStakeHolderActivity;
import org.bralaza.activity.common.DashboardFirstActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The supervisor's jobs after signing in, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SupervisorJobsTest {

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
    public void dashboardShowsTheProjectStatusFromTheServer() throws Exception {
        refusedStakeholder();
        DashboardFirstActivity dashboard = run.signIn("supervisor1", "super123");
        RecyclerView approvals = dashboard.findViewById(R.id.rv_third);
        AppRun.screenshot(dashboard, "supervisor-dashboard");
        assertTrue(AppRun.texts(approvals), AppRun.texts(approvals).contains("Mother and Child Surveillance"));
        assertEquals("1", ((TextView) approvals.getChildAt(0).findViewById(R.id.tvPendingCases)).getText().toString());
    }

    @Test
    public void approvingAPendingRequestReachesTheServerOnSync() throws Exception {
        String id = refusedStakeholder();
        DashboardFirstActivity dashboard = run.signIn("supervisor1", "super123");
        SupervisorProjectActivity project = openProject(dashboard);
        AppRun.click(project, R.id.tvApprovalReq);
        ApprovalRequestActivity requests = AppRun.awaitScreen(ApprovalRequestActivity.class);
        RecyclerView list = requests.findViewById(R.id.rvRequestNumber);
        assertTrue(AppRun.texts(list), AppRun.texts(list).contains("Stakeholder Id : " + id));
        AppRun.screenshot(requests, "supervisor-approval-requests");
        list.getChildAt(0).findViewById(R.id.tvView).performClick();
        ViewStakeHolderActivity view = AppRun.awaitScreen(ViewStakeHolderActivity.class);
        AppRun.screenshot(view, "supervisor-view-stakeholder");
        AppRun.click(view, R.id.tvApprove);
        ReasonApprovalActivity reason = AppRun.awaitScreen(ReasonApprovalActivity.class);
        ((EditText) reason.findViewById(R.id.etEnterWords)).setText("checked");
        AppRun.screenshot(reason, "supervisor-approval-reason");
        AppRun.click(reason, R.id.tvSubmit);
        assertTrue(reason.isFinishing());

        sync(dashboard);
        assertTrue(post("api/Project/approval_request", "{'project_id':'1','status':'completed'}").toString().contains("\"approved_status\":\"accept\",\"approved_reason\":\"checked\""));
    }

    @Test
    public void qcOfAStakeholdersFormReachesTheServerOnSync() {
        DashboardFirstActivity dashboard = run.signIn("supervisor1", "super123");
        ConfirmStakeholderActivity confirm = confirmPendingQc(dashboard);
        AppRun.click(confirm, R.id.tvNext);
        ConsentFormSupervisorActivity consent = AppRun.awaitScreen(ConsentFormSupervisorActivity.class);
        ((RadioButton) consent.findViewById(R.id.rbExplanationYes)).setChecked(true);
        ((RadioButton) consent.findViewById(R.id.rbSignatureYes)).setChecked(true);
        AppRun.screenshot(consent, "supervisor-qc-consent");
        AppRun.click(consent, R.id.tvSubmit);
        QcStudyFormActivity form = AppRun.awaitScreen(QcStudyFormActivity.class);
        AppRun.screenshot(form, "supervisor-qc-study-form");
        for (int i = 0; i < 60 && form.findViewById(R.id.tvNext).isShown(); i++) {
            RadioButton first = firstRadio(form.findViewById(R.id.llAnswer));
            if (first != null) first.setChecked(true);
            tick(form.findViewById(R.id.llAnswer), "Fever", "Bleeding"); // on the Symptoms question
            boolean last = ((TextView) form.findViewById(R.id.tvNext)).getText().toString().equals(form.getString(R.string.submit));
            AppRun.click(form, R.id.tvNext);
            if (last) break;
        }
        AppRun.answerDialog(DialogInterface.BUTTON_POSITIVE);
        AppRun.screenshot(AppRun.awaitScreen(org.bralaza.activity.collector.FormConfirmationActivity.class), "supervisor-qc-done");

        sync(dashboard);
        String symptoms = null;
        for (com.google.gson.JsonElement a : run.received("answers").get(0).getAsJsonArray("qc_detail"))
            if ("1102".equals(a.getAsJsonObject().get("question_id").getAsString())) symptoms = a.getAsJsonObject().get("question_answer").getAsString();
        assertEquals("Fever§Bleeding", symptoms);
        assertEquals("0", post("api/Project/supervisor_project_status", "{'user_id':'102'}")
                .getAsJsonArray("status_for_qc").get(0).getAsJsonObject().get("pending_stakeholders").getAsString());
    }

    @Test
    public void qcAsDcOfACollectorsFormsOffersNoHouseholdLockNorRefusal() {
        run.received("stakeholders").get(0).addProperty("qc_type", "qc_type1"); // 4001 is checked on the collector's own form list
        DashboardFirstActivity dashboard = run.signIn("supervisor1", "super123");
        AppRun.click(confirmPendingQc(dashboard), R.id.tvNext);
        ConsentFormSupervisorActivity consent = AppRun.awaitScreen(ConsentFormSupervisorActivity.class);
        ((RadioButton) consent.findViewById(R.id.rbExplanationYes)).setChecked(true);
        ((RadioButton) consent.findViewById(R.id.rbSignatureYes)).setChecked(true);
        AppRun.click(consent, R.id.tvSubmit);
        Activity forms = AppRun.awaitScreen(org.bralaza.activity.collector.FormBaseActivity.class);
        assertEquals(View.GONE, forms.findViewById(R.id.tvHousehold).getVisibility());
        assertEquals(View.GONE, forms.findViewById(R.id.tvRefused).getVisibility());
    }

    @Test
    public void consentNotExplainedAfterASignatureYesReachesTheServerUnsigned() {
        DashboardFirstActivity dashboard = run.signIn("supervisor1", "super123");
        AppRun.click(confirmPendingQc(dashboard), R.id.tvNext);
        ConsentFormSupervisorActivity consent = AppRun.awaitScreen(ConsentFormSupervisorActivity.class);
        ((RadioButton) consent.findViewById(R.id.rbExplanationYes)).setChecked(true);
        ((RadioButton) consent.findViewById(R.id.rbSignatureYes)).setChecked(true);
        ((RadioButton) consent.findViewById(R.id.rbExplanationNo)).setChecked(true); // changed mind
        ((EditText) consent.findViewById(R.id.etRespondentName)).setText("Lata Rani");
        ((EditText) consent.findViewById(R.id.etReason)).setText("not explained");
        AppRun.click(consent, R.id.tvSubmit);
        AppRun.awaitScreen(QcStudyFormActivity.class);

        sync(dashboard);
        assertEquals("0", run.received("consents").get(0).get("consent_signed").getAsString());
    }

    @Test
    public void subjectNotTrackedReachesTheServerOnSyncAndLeavesNothingPending() {
        DashboardFirstActivity dashboard = run.signIn("supervisor1", "super123");
        AppRun.click(confirmPendingQc(dashboard), R.id.tvSubjectNotTracked);
        org.bralaza.activity.common.AlertOkCancelActivity alert = AppRun.awaitScreen(org.bralaza.activity.common.AlertOkCancelActivity.class);
        AppRun.screenshot(alert, "supervisor-not-tracked-alert");
        AppRun.click(alert, R.id.tvOk);
        org.bralaza.activity.common.ReasonActivity reason = AppRun.awaitScreen(org.bralaza.activity.common.ReasonActivity.class);
        AppRun.screenshot(reason, "supervisor-not-tracked-reason");
        ((EditText) reason.findViewById(R.id.etEnterWords)).setText("moved away");
        AppRun.click(reason, R.id.tvSubmit);
        assertTrue(reason.isFinishing());

        sync(dashboard);
        JsonObject sent = run.received("not_tracked").get(0);
        assertEquals("4001", sent.get("stakeholder_id").getAsString());
        assertEquals("moved away", sent.get("reason").getAsString());
        assertEquals("0", count("subject_not_tracked"));
    }

    @Test
    public void qcOfATrackingFormIsAnsweredQuestionWiseAndSavedForSync() {
        String today = java.time.LocalDate.now().toString();
        post("api/Offline/add_generate_info_tracking", "{'user_id':'104','project_id':'1','activity':'2','subject':'3','stakeholder_id':'4001',"
                + "'stake_holder_id':'4001','form_id':'13','tracking_form_id':'13','tracking_form_status':'0','form_name':'Home tracking',"
                + "'form_type':'Tracking Form','project_role_type':'5','schedule_date':'" + today + "','start_date':'" + today + "','end_date':'" + today + "'}");
        DashboardFirstActivity dashboard = run.signIn("supervisor1", "super123");
        AppRun.click(openProject(dashboard), R.id.tvQcTask);
        RecyclerView types = AppRun.awaitScreen(ProjectTypeActivity.class).findViewById(R.id.rvProjectType);
        tap(types, 2); // Tracking
        clickRow(AppRun.awaitScreen(CommonProjectActivity.class), R.id.rvCollectorsActivity, R.id.llMainView);
        clickRow(AppRun.awaitScreen(CommonSubjectActivity.class), R.id.rvSelectSubjectCollector, R.id.llMainView);
        PendingForQCActivity pending = AppRun.awaitScreen(PendingForQCActivity.class);
        assertTrue(AppRun.texts(pending.findViewById(R.id.rvPending)), AppRun.texts(pending.findViewById(R.id.rvPending)).contains("Stakeholder Id : 4001"));
        clickRow(pending, R.id.rvPending, R.id.tvFill);
        org.bralaza.activity.collector.TrackingFormListActivity forms = AppRun.awaitScreen(org.bralaza.activity.collector.TrackingFormListActivity.class);
        AppRun.screenshot(forms, "supervisor-tracking-forms");
        clickRow(forms, R.id.rvForm, R.id.ll_form);
        TrackingSvActivity form = AppRun.awaitScreen(TrackingSvActivity.class);
        assertEquals("Was she at home?", ((TextView) form.findViewById(R.id.tvQuestionTitle)).getText().toString());
        AppRun.screenshot(form, "supervisor-tracking-form");
        firstRadio(form.findViewById(R.id.llAnswer)).setChecked(true); // Yes
        AppRun.click(form, R.id.tvNext);
        assertEquals("Next visit date", ((TextView) form.findViewById(R.id.tvQuestionTitle)).getText().toString());
        assertEquals(form.getString(R.string.submit), ((TextView) form.findViewById(R.id.tvNext)).getText().toString());
        AppRun.click(form, R.id.tvNext);
        AppRun.answerDialog(DialogInterface.BUTTON_POSITIVE);
        AppRun.awaitScreen(org.bralaza.activity.collector.FormConfirmationActivity.class);

        sync(dashboard);
        JsonObject sent = run.received("answers").get(0);
        assertEquals("tracking 4001 5001", sent.get("kind").getAsString() + " " + sent.get("stakeholder_id").getAsString() + " " + sent.get("generate_id").getAsString());
        assertEquals("Yes", sent.getAsJsonArray("qc_detail").get(0).getAsJsonObject().get("question_answer").getAsString());
        assertEquals("0", count("syncTrackingForm"));
    }

    /** The server's "not found" for the status arrives after the supervisor left the status tab: it is let go. */
    @Test
    public void statusReplyAfterTheStatusTabWasLeftIsLetGo() throws Exception {
        DashboardFirstActivity dashboard = run.signIn("supervisor1", "super123");
        java.util.concurrent.CountDownLatch left = new java.util.concurrent.CountDownLatch(1);
        run.answer("api/Project/supervisor_project_status", r -> {
            try {
                left.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return null;
        });
        AppRun.click(dashboard, R.id.tvStatus);
        android.app.Dialog wait = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        AppRun.click(dashboard, R.id.tvProject);
        left.countDown();
        AppRun.waitUntil("the late reply", () -> !wait.isShowing());
    }

    @Test
    public void supervisoryReportListsEachCollectorsStakeholdersOfTheDays() {
        refusedStakeholder();
        AppRun.click(openProject(run.signIn("supervisor1", "super123")), R.id.tvSupervisoryReport);
        SupervisoryReportActivity report = AppRun.awaitScreen(SupervisoryReportActivity.class);
        AppRun.screenshot(report, "supervisor-report");
        AppRun.click(report, R.id.tvStartDate);
        AppRun.answerDialog(DialogInterface.BUTTON_POSITIVE); // today
        AppRun.click(report, R.id.tvEndDate);
        AppRun.answerDialog(DialogInterface.BUTTON_POSITIVE);
        AppRun.click(report, R.id.tv_search);
        android.app.Dialog wait = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        AppRun.waitUntil("the report of the day", () -> !wait.isShowing());
        RecyclerView rows = report.findViewById(R.id.rvReport);
        assertTrue(AppRun.texts(rows), AppRun.texts(rows).contains("collector1"));
        assertEquals("1", ((TextView) rows.getChildAt(0).findViewById(R.id.tvRegDate)).getText().toString());
        AppRun.screenshot(report, "supervisor-report-rows");
        ((android.widget.Spinner) report.findViewById(R.id.spDays)).setSelection(7); // Saturday, the last day after the hint
        AppRun.idle();
        assertEquals("", ((TextView) report.findViewById(R.id.tvStartDate)).getText().toString()); // a day instead of the dates
        AppRun.click(report, R.id.tv_search);
        android.app.Dialog dayWait = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotSame("the report of the day is asked for", wait, dayWait);
        AppRun.waitUntil("the report of the weekday", () -> !dayWait.isShowing());
    }

    /** "Sync" on the dashboard, then waits until the app has sent everything (its progress dialog closes), so no upload runs on into the next test. */
    private static void sync(DashboardFirstActivity dashboard) {
        AppRun.click(dashboard, R.id.tvSynData);
        AppRun.answerDialog(DialogInterface.BUTTON_NEGATIVE);
        android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        AppRun.waitUntil("the sync done", () -> !progress.isShowing());
    }

    /** Project -> QC task -> the study subject's pending QC list -> Fill on stakeholder 4001: its confirmation. */
    private ConfirmStakeholderActivity confirmPendingQc(DashboardFirstActivity dashboard) {
        AppRun.click(openProject(dashboard), R.id.tvQcTask);
        ProjectTypeActivity types = AppRun.awaitScreen(ProjectTypeActivity.class);
        AppRun.screenshot(types, "supervisor-qc-types");
        tap(types.findViewById(R.id.rvProjectType), 0);
        CommonProjectActivity activities = AppRun.awaitScreen(CommonProjectActivity.class);
        AppRun.screenshot(activities, "supervisor-qc-activities");
        clickRow(activities, R.id.rvCollectorsActivity, R.id.llMainView);
        CommonSubjectActivity subjects = AppRun.awaitScreen(CommonSubjectActivity.class);
        AppRun.screenshot(subjects, "supervisor-qc-subjects");
        clickRow(subjects, R.id.rvSelectSubjectCollector, R.id.llMainView);
        PendingForQCActivity pending = AppRun.awaitScreen(PendingForQCActivity.class);
        AppRun.screenshot(pending, "supervisor-qc-pending");
        assertTrue(AppRun.texts(pending.findViewById(R.id.rvPending)), AppRun.texts(pending.findViewById(R.id.rvPending)).contains("Stakeholder Id : 4001"));
        clickRow(pending, R.id.rvPending, R.id.tvFill);
        ConfirmStakeholderActivity confirm = AppRun.awaitScreen(ConfirmStakeholderActivity.class);
        AppRun.screenshot(confirm, "supervisor-qc-confirm");
        assertTrue(AppRun.texts(confirm.getWindow().getDecorView()), AppRun.texts(confirm.getWindow().getDecorView()).contains("Lata Rani"));
        return confirm;
    }

    /** The rows the app still holds in one of its tables. */
    private static String count(String table) {
        try (android.database.Cursor c = org.bralaza.database.DbHelper.getInstanceDC(org.robolectric.RuntimeEnvironment.getApplication())
                .getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    private static RadioButton firstRadio(View v) {
        if (v instanceof RadioButton) return (RadioButton) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RadioButton r = firstRadio(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        return null;
    }

    /** Taps each unticked check box with one of those labels. */
    private static void tick(View v, String... labels) {
        if (v instanceof android.widget.CheckBox && !((android.widget.CheckBox) v).isChecked()
                && java.util.Arrays.asList(labels).contains(((android.widget.CheckBox) v).getText().toString())) v.performClick();
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) tick(((android.view.ViewGroup) v).getChildAt(i), labels);
    }

    private static void clickRow(Activity screen, int list, int view) {
        ((RecyclerView) screen.findViewById(list)).getChildAt(0).findViewById(view).performClick();
        AppRun.idle();
    }

    /** A stakeholder that collector1 registered and then refused: a pending approval request for the supervisor. */
    private String refusedStakeholder() {
        String id = post("api/Stackholder/createStackholder", "{'user_id':'101','role_id':'9','project_id':'1','activity_id':'2','subject_id':'3',"
                + "'form_id':'10','stackholder_detail':[{'question_id':'1001','question_key':'Name','question_answer':'Sita Devi'}]}").get("stackholder_id").getAsString();
        post("api/Stackholder/stakeholder_action", "{'user_id':'101','stakeholder_id':'" + id + "','type':'refusal','reason':'moved away'}");
        return id;
    }

    private SupervisorProjectActivity openProject(DashboardFirstActivity dashboard) {
        AppRun.click(dashboard, R.id.tvProject);
        RecyclerView projects = dashboard.findViewById(R.id.rvProjectList);
        projects.getChildAt(0).findViewById(R.id.llMainView).performClick();
        SupervisorProjectActivity project = AppRun.awaitScreen(SupervisorProjectActivity.class);
        AppRun.screenshot(project, "supervisor-project");
        return project;
    }

    /** Taps a row of a list that reacts to touches (RecyclerItemClickListener). */
    private static void tap(RecyclerView list, int row) {
        View child = list.getChildAt(row);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        AppRun.idle();
    }

    /** What another user would send, or a look at what the server holds: a POST of JSON (single quotes allowed). */
    private JsonObject post(String path, String json) {
        JsonObject out = run.post(path, json);
        assertEquals(out.toString(), "200", out.get("responseCode").getAsString());
        return out;
    }

}
