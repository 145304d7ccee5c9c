package org.bralaza.activity.collector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.bralaza.AppRun;
import org.bralaza.R;
import org.bralaza.activity.common.DashboardFirstActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The collector's detail screening, potential case and stakeholder tab jobs, as collector3 (project 3, subject
 * "Newborn": detail screening "after" the study forms, potential cases, household lock and transfers on).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreeningAndPotentialJobsTest {

    private AppRun run;
    private DashboardFirstActivity dashboard;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        AppRun.grantFormPermissions();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void detailScreeningIsFilledOnceTheStudyFormsAreDone() throws Exception {
        post("api/Form/formSave", "{\"user_id\":\"108\",\"project_id\":\"3\",\"activity_id\":\"31\",\"subject_id\":\"32\",\"stakeholder_id\":\"4801\","
                + "\"form_id\":\"52\",\"status\":\"completed\",\"survey_detail\":[{\"question_id\":\"5201\",\"question_answer\":\"2900\"}]}");
        screenDetails(chooser(), "4801");
        assertEquals("the server holds the screening", "Newborn baseline: completed; Detail screening: completed; ", held("4801"));
    }

    /** A group-wise detail screening form (here the detail screening given one group) opens one group screen. */
    @Test
    public void groupWiseDetailScreeningOpensOneGroupScreen() throws Exception {
        post("api/Form/formSave", "{\"user_id\":\"108\",\"project_id\":\"3\",\"activity_id\":\"31\",\"subject_id\":\"32\",\"stakeholder_id\":\"4801\","
                + "\"form_id\":\"52\",\"status\":\"completed\",\"survey_detail\":[{\"question_id\":\"5201\",\"question_answer\":\"2900\"}]}");
        Activity choice = chooser();
        org.bralaza.AppSession s = new org.bralaza.AppSession(choice);
        android.database.sqlite.SQLiteDatabase db = org.bralaza.database.DbHelper.getInstanceDC(choice).getWritableDatabase();
        db.execSQL("UPDATE stakeholdersForms SET form_question_type = 'Group Wise' WHERE form_id = '53'");
        db.execSQL("UPDATE detail_screening_table SET group_id = '1' WHERE form_id = 53");
        db.execSQL("INSERT INTO sectionGroupList (user_id, type, project_id, activity_id, subject_id, stakeholder_id, role_id, form_id, group_id, group_name)"
                + " VALUES (?, 'Group Wise', ?, ?, ?, '-1', ?, '53', '1', 'Signs')", new Object[]{s.getUserId(), s.getProjectId(), s.getActivityId(), s.getSubjectId(), s.getRoleId()});
        tap(choice.findViewById(R.id.rvProjectType), 0); // "Details Screening"
        DetailScreeningFormListActivity forms = AppRun.awaitScreen(DetailScreeningFormListActivity.class);
        row(forms.findViewById(R.id.rvForm), 0).findViewById(R.id.ll_form).performClick();
        AppRun.awaitBackgroundWork();
        String opened = "";
        for (android.content.Intent i; (i = AppRun.nextStarted()) != null; ) opened += i.getComponent().getClassName() + " ";
        assertEquals("org.bralaza.activity.common.DetailsScreeningGroupWiseActivity ", opened);
    }

    /** A stakeholder registered on this device gets its detail screening forms from the subject's template rows. */
    @Test
    public void detailScreeningOfAStakeholderRegisteredOnTheDevice() throws Exception {
        Activity base = stakeholders();
        later("registration", () -> base.findViewById(R.id.ll_regis) != null);
        AppRun.click(base, R.id.ll_regis);
        Activity area = AppRun.awaitScreen(SelectAreaActivity.class);
        for (int id : new int[]{R.id.sp_cluster, R.id.sp_state, R.id.sp_district, R.id.sp_block, R.id.sp_village}) { // a "location_based" cluster
            AppRun.click(area, R.id.tvSubmit);
            assertEquals("a village is required", null, AppRun.nextStarted());
            android.widget.Spinner sp = area.findViewById(id);
            later("choices", () -> sp.getAdapter() != null && sp.getAdapter().getCount() > 1);
            sp.setSelection(1);
            AppRun.idle();
        }
        AppRun.click(area, R.id.tvSubmit);
        Activity create = AppRun.awaitScreen(CreateStakeholderNewActivity.class);
        shows(create, "Mother's name");
        type(create, "Gita Behera");
        AppRun.click(create, R.id.tvNext);
        confirm("Do you want to submit this form?");
        later("saved", create::isFinishing);
        try (android.database.Cursor c = org.bralaza.database.DbHelper.getInstanceDC(create).getReadableDatabase().rawQuery("SELECT combinational_id FROM stakeholder_ids_table", null)) {
            assertTrue(c.moveToLast());
            assertEquals("the UID carries the village's study part", "3-108-32-1", c.getString(0));
        }
        fill(stakeholdersAgain(), "Gita Behera");
        tap(AppRun.awaitScreen(DetailScreeningOrStudyActivity.class).findViewById(R.id.rvProjectType), 1); // "Study Form"
        FormBaseActivity study = AppRun.awaitScreen(FormBaseActivity.class);
        RecyclerView generic = study.findViewById(R.id.rvGenericForm);
        later("study forms", () -> generic.getAdapter() != null && generic.getAdapter().getItemCount() > 0);
        row(generic, 0).findViewById(R.id.ll_form).performClick();
        Activity baseline = AppRun.awaitScreen(org.bralaza.activity.common.AllQuestionWiseFormActivity.class);
        shows(baseline, "Birth weight (g)");
        ((EditText) baseline.findViewById(5201).findViewById(R.id.editText)).setText("2750");
        AppRun.click(baseline, R.id.tvNext);
        confirm("Do you want to submit this form?");
        AppRun.awaitScreen(FormConfirmationActivity.class);
        fill(stakeholdersAgain(), "Gita Behera");
        Activity choice = AppRun.awaitScreen(DetailScreeningOrStudyActivity.class);
        screenDetails(choice, choice.getIntent().getStringExtra("stakeholder_id"));
        String sh = null;
        for (com.google.gson.JsonElement e : post("api/Stackholder/stackHolderListNew", "{\"user_id\":\"108\",\"project_id\":\"3\",\"activity_id\":\"31\","
                + "\"subject_id\":\"32\",\"stakeholder_status\":\"completed\"}").getAsJsonArray("stackholderList"))
            if (e.toString().contains("Gita Behera")) sh = e.getAsJsonObject().get("stackholder_id").getAsString();
        assertTrue("the server holds the stakeholder completed", sh != null);
        assertEquals("Newborn baseline: completed; Detail screening: completed; ", held(sh));
    }

    /** The forms of a stakeholder the server holds, each with its status. */
    private String held(String sh) {
        String held = "";
        for (com.google.gson.JsonElement f : post("api/Stackholder/FormListNew", "{\"user_id\":\"108\",\"project_id\":\"3\",\"stakeholder_id\":\"" + sh + "\"}").getAsJsonArray("formlist"))
            held += f.getAsJsonObject().getAsJsonObject("formDetail").get("form_name").getAsString() + ": " + f.getAsJsonObject().get("status").getAsString() + "; ";
        return held;
    }

    /** "Details Screening" from the chooser: the form listed, answered, saved for sync and sent to the server. */
    private void screenDetails(Activity choice, String sh) {
        tap(choice.findViewById(R.id.rvProjectType), 0); // "Details Screening"
        DetailScreeningFormListActivity forms = AppRun.awaitScreen(DetailScreeningFormListActivity.class);
        RecyclerView rv = forms.findViewById(R.id.rvForm);
        assertTrue(AppRun.texts(row(rv, 0)), AppRun.texts(row(rv, 0)).contains("Detail screening"));
        row(rv, 0).findViewById(R.id.ll_form).performClick();
        Activity form = AppRun.awaitScreen(org.bralaza.activity.common.DetailScreeningAllQuestionActivity.class);
        shows(form, "Yellow skin or eyes?");
        choose(form, 5301, "Yes");
        ((EditText) form.findViewById(5302).findViewById(R.id.editText)).setText("6");
        AppRun.click(form, R.id.tvNext);
        confirm("Do you want to submit this form?");
        later("saved", () -> "Your data has been saved".equals(ShadowToast.getTextOfLatestToast()));
        AppRun.awaitScreen(FormConfirmationActivity.class);
        StringBuilder saved = new StringBuilder();
        for (org.bralaza.model.AnswerFormData a : new org.bralaza.database.SyncDetailScreeningTable(RuntimeEnvironment.getApplication())
                .getFormDataUsingStackHolderId("108", sh, "3", "53", "9")) saved.append(a.question_id).append('=').append(a.question_answer).append(' ');
        assertEquals("5301=Yes 5302=6 ", saved.toString());
        AppRun.click(dashboard, R.id.tvSynData);
        AppRun.answerDialog(android.content.DialogInterface.BUTTON_NEGATIVE); // "To be continue", not the speed check
        android.app.Dialog syncing = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        AppRun.waitUntil("sync done", () -> !syncing.isShowing());
    }

    /** With detail screening "after", the chooser refuses it while a study form of the stakeholder is pending. */
    @Test
    public void detailScreeningIsRefusedBeforeTheStudyForms() {
        Activity choice = chooser();
        tap(choice.findViewById(R.id.rvProjectType), 0); // "Details Screening"
        assertEquals("Please complete all study form first.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, AppRun.nextStarted());
    }

    @Test
    public void potentialCaseFormIsFilledAndSaved() throws Exception {
        Activity base = stakeholders();
        RecyclerView tabs = base.findViewById(R.id.horizontal_recycler_view);
        tap(tabs, 1); // "Potential"
        View pager = base.findViewById(R.id.viewpager);
        later("potential cases", () -> potential(pager) != null);
        RecyclerView rv = potential(pager);
        assertTrue(AppRun.texts(row(rv, 0)), AppRun.texts(row(rv, 0)).contains("SID : 4802"));
        row(rv, 0).findViewById(R.id.tvReject).performClick(); // "Fill"
        AppRun.idle();
        Activity form = AppRun.awaitScreen(PotentialFollowUpFormActivity.class);
        shows(form, "Is she still expecting?");
        findText(form.findViewById(R.id.llAnswer), "Yes").performClick();
        AppRun.click(form, R.id.tvNext);
        shows(form, "Weeks of pregnancy");
        type(form, "20");
        AppRun.click(form, R.id.tvNext);
        confirm("Do you want to preview the answers before submitting?"); // the potential form asks for its preview
        Activity preview = AppRun.awaitScreen(org.bralaza.activity.common.PreviewPotentialFormActivity.class);
        shows(preview, "Is she still expecting?");
        for (int i = 0; i < 5 && !asks("Do you want to submit this form?"); i++) { // each answer verified
            AppRun.click(preview, R.id.rbCorrect);
            AppRun.click(preview, R.id.tvNext);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        confirm("Do you want to submit this form?");
        later("closed", preview::isFinishing);
        row(rv, 0).findViewById(R.id.tvReject).performClick(); // "Fill" again: the case was filled today
        assertTrue(asks("Last filled on: " + java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy"))));
        org.bralaza.database.SyncPotentialFollowUpTable sent = new org.bralaza.database.SyncPotentialFollowUpTable(RuntimeEnvironment.getApplication());
        assertEquals("Yes", sent.getAnswerOfQuestionIdStake("108", "5401", "54", "4802"));
        assertEquals("20", sent.getAnswerOfQuestionIdStake("108", "5402", "54", "4802"));
    }

    /** Cancelling the preview's submit question and pressing Next again asks it once more, and Ok saves the case. */
    @Test
    public void potentialCasePreviewIsSubmittedAfterACancel() throws Exception {
        Activity base = stakeholders();
        tap(base.findViewById(R.id.horizontal_recycler_view), 1); // "Potential"
        View pager = base.findViewById(R.id.viewpager);
        later("potential cases", () -> potential(pager) != null);
        row(potential(pager), 0).findViewById(R.id.tvReject).performClick(); // "Fill"
        AppRun.idle();
        Activity form = AppRun.awaitScreen(PotentialFollowUpFormActivity.class);
        shows(form, "Is she still expecting?");
        findText(form.findViewById(R.id.llAnswer), "Yes").performClick();
        AppRun.click(form, R.id.tvNext);
        shows(form, "Weeks of pregnancy");
        type(form, "20");
        AppRun.click(form, R.id.tvNext);
        confirm("Do you want to preview the answers before submitting?");
        Activity preview = AppRun.awaitScreen(org.bralaza.activity.common.PreviewPotentialFormActivity.class);
        for (int i = 0; i < 5 && !asks("Do you want to submit this form?"); i++) {
            AppRun.click(preview, R.id.rbCorrect);
            AppRun.click(preview, R.id.tvNext);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        AppRun.waitUntil("submit question", () -> asks("Do you want to submit this form?"));
        AppRun.answerDialog(android.content.DialogInterface.BUTTON_NEGATIVE); // Cancel
        AppRun.click(preview, R.id.tvNext);
        confirm("Do you want to submit this form?");
        later("closed", preview::isFinishing);
        assertEquals("20", new org.bralaza.database.SyncPotentialFollowUpTable(RuntimeEnvironment.getApplication())
                .getAnswerOfQuestionIdStake("108", "5402", "54", "4802"));
    }

    /** Stakeholders locked or transferred out on other devices are listed under their tabs after the download. */
    @Test
    public void lockedAndTransferredInStakeholdersAreListedUnderTheirTabs() {
        post("api/Stackholder/stakeholder_household_lock", "{\"user_id\":\"108\",\"project_id\":\"3\",\"activity_id\":\"31\",\"subject_id\":\"32\",\"form_id\":\"51\","
                + "\"stackholder_detail\":[{\"question_id\":\"5101\",\"question_key\":\"Name\",\"question_answer\":\"Mamata Sethi\"}]}");
        String id = post("api/Stackholder/createStackholder", "{\"user_id\":\"198\",\"project_id\":\"3\",\"activity_id\":\"31\",\"subject_id\":\"32\",\"form_id\":\"51\","
                + "\"area\":[{\"clusterId\":\"12\",\"clusterName\":\"Sadar\"}],"
                + "\"stackholder_detail\":[{\"question_id\":\"5101\",\"question_key\":\"Name\",\"question_answer\":\"Puja Nayak\"}]}").get("stackholder_id").getAsString();
        post("api/Form/form_transfer_out", "{\"user_id\":\"198\",\"stakeholder_id\":\"" + id + "\",\"reason\":\"Moved away\"}");
        Activity base = stakeholders();
        String locked = AppRun.texts(row(tab(base, "Household Lock", org.bralaza.fragment.common.StakeHolderHouseHoldLockFragment.class), 0));
        assertTrue(locked, locked.contains("Mamata Sethi"));
        String moved = AppRun.texts(row(tab(base, "Transferred In", org.bralaza.fragment.common.StakeHolderTransferredInFragment.class), 0));
        assertTrue(moved, moved.contains("Puja Nayak"));
    }

    /** Taps the tab of that title, pulls its page down to fetch its stakeholders and returns its list once it holds a row. */
    private static RecyclerView tab(Activity base, String title, Class<?> page) {
        RecyclerView tabs = base.findViewById(R.id.horizontal_recycler_view);
        later("pages", () -> ((androidx.viewpager.widget.ViewPager) base.findViewById(R.id.viewpager)).getAdapter() != null);
        for (int i = 0; i < tabs.getAdapter().getItemCount(); i++) if (AppRun.texts(row(tabs, i)).contains(title)) tap(tabs, i);
        androidx.fragment.app.Fragment[] shown = new androidx.fragment.app.Fragment[1];
        later(title + " page", () -> {
            for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) base).getSupportFragmentManager().getFragments())
                if (page.isInstance(f) && f.getView() != null) shown[0] = f;
            return shown[0] != null;
        });
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) shown[0]).onRefresh(); // the page pulled down
        RecyclerView list = firstList(shown[0].getView());
        later(title + " listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static RecyclerView firstList(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = firstList(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        return null;
    }

    /** The potential cases' list of the stakeholder screen, once it holds a row. */
    private static RecyclerView potential(View v) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof org.bralaza.adapter.common.SelectStakeHolderPotentialAdapter
                && ((RecyclerView) v).getAdapter().getItemCount() > 0) return (RecyclerView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = potential(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        return null;
    }

    // ---------------------------------------------------------------- navigation

    /** Data collection -> Screening -> Newborn -> "Fill" on the pending stakeholder: the detail screening / study form chooser. */
    private Activity chooser() {
        Activity base = stakeholders();
        View pager = base.findViewById(R.id.viewpager);
        later("pending stakeholders", () -> list(pager) != null && list(pager).getAdapter() != null && list(pager).getAdapter().getItemCount() > 0);
        row(list(pager), 0).findViewById(R.id.tvFill).performClick();
        AppRun.idle();
        return AppRun.awaitScreen(DetailScreeningOrStudyActivity.class);
    }

    private Activity stakeholders() {
        dashboard = run.signIn("collector3", "collect345");
        AppRun.click(dashboard, R.id.tvProject);
        row(dashboard.findViewById(R.id.rvProjectList), 0).findViewById(R.id.llMainView).performClick();
        ProjectTypeActivity types = AppRun.awaitScreen(ProjectTypeActivity.class);
        RecyclerView list = types.findViewById(R.id.rvProjectType);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            if (AppRun.texts(row(list, i)).trim().equalsIgnoreCase("Data collection")) tap(list, i);
        CommonProjectActivity project = AppRun.awaitScreen(CommonProjectActivity.class);
        clickRow(project.findViewById(R.id.rvCollectorsActivity), 0);
        subject = AppRun.awaitScreen(CommonSubjectActivity.class);
        return stakeholdersAgain();
    }

    private CommonSubjectActivity subject;

    /** Back on the subject list, the subject's stakeholder lists opened anew. */
    private Activity stakeholdersAgain() {
        clickRow(subject.findViewById(R.id.rvSelectSubjectCollector), 0);
        return AppRun.awaitScreen(org.bralaza.activity.common.StakeholderBaseActivity.class);
    }

    /** "Fill" on the pending stakeholder of that name. */
    private static void fill(Activity base, String name) {
        View pager = base.findViewById(R.id.viewpager);
        View[] found = new View[1];
        later(name + " pending", () -> {
            RecyclerView rv = list(pager);
            for (int i = 0; rv != null && rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++)
                if (AppRun.texts(row(rv, i)).contains(name)) found[0] = row(rv, i);
            return found[0] != null;
        });
        found[0].findViewById(R.id.tvFill).performClick();
        AppRun.idle();
    }

    /** What another device of the collector sent the server before this one signed in. */
    private com.google.gson.JsonObject post(String path, String json) {
        com.google.gson.JsonObject out = run.post(path, json);
        assertEquals(out.toString(), "200", out.get("responseCode").getAsString());
        return out;
    }

    private static RecyclerView list(View v) {
        if (v instanceof RecyclerView && v.isShown()) return (RecyclerView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = list(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        return null;
    }

    private static void clickRow(RecyclerView rv, int position) {
        View v = row(rv, position);
        View main = v.findViewById(R.id.llMainView);
        (main != null ? main : v).performClick();
        AppRun.idle();
    }

    /** The laid-out row at that adapter position. */
    private static View row(RecyclerView rv, int position) {
        AppRun.waitUntil("row " + position, () -> {
            rv.scrollToPosition(position);
            rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 720, 1280);
            return rv.findViewHolderForAdapterPosition(position) != null;
        });
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger's tap on the row (for lists that listen to touches rather than clicks). */
    private static void tap(RecyclerView rv, int position) {
        View v = row(rv, position);
        float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppRun.idle();
    }

    private static boolean asks(String question) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && AppRun.texts(d.getWindow().getDecorView()).contains(question);
    }

    /** Waits, as time passes (the forms load after a pause of their own), until the screen shows the text. */
    private static void shows(Activity a, String text) {
        later(text, () -> AppRun.texts(a.getWindow().getDecorView()).contains(text));
    }

    /** Waits until the condition holds, letting the app's timers run as time passes. */
    private static void later(String what, java.util.function.BooleanSupplier condition) {
        AppRun.waitUntil(what, () -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    /** Types into the first shown text field of the screen. */
    private static void type(Activity a, String text) {
        EditText e = firstEdit(a.getWindow().getDecorView());
        assertTrue("no text field", e != null);
        e.setText(text);
    }

    private static EditText firstEdit(View v) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        return null;
    }

    /** Ticks the option with that label of the question shown under the question's id. */
    private static void choose(Activity a, int question, String label) {
        View q = a.findViewById(question) != null ? a.findViewById(question) : a.getWindow().getDecorView().findViewWithTag(String.valueOf(question));
        assertTrue("no question " + question, q != null);
        findText(q, label).performClick();
        AppRun.idle();
    }

    private static View findText(View v, String text) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** Waits for the question the app asks and answers "Ok". */
    private static void confirm(String question) {
        AppRun.waitUntil(question, () -> asks(question));
        AppRun.answerDialog(android.content.DialogInterface.BUTTON_POSITIVE);
    }
}
