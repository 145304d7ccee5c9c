package org.bralaza.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.bralaza.AppRun;
import org.bralaza.R;
import org.bralaza.activity.collector.CommonProjectActivity;
import org.bralaza.activity.collector.CommonSubjectActivity;
import org.bralaza.activity.collector.CreateStakeholderNewActivity;
import org.bralaza.activity.collector.ProjectTypeActivity;
import org.bralaza.activity.collector.SelectAreaActivity;
import org.bralaza.activity.common.DashboardFirstActivity;
import org.bralaza.activity.common.StakeholderBaseActivity;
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
 * Collector screens' fragments as the user reaches them: the APIs page's downloads and the subject dialog a
 * relational question opens to pick another subject's case.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CollectorFragmentsTest {

    private AppRun run;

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
    public void apisDownloadsThatFailKeepTheStoredFollowUpsAndTrackingVisits() {
        String sh = mother("Sita Devi");
        String today = java.time.LocalDate.now().toString();
        run.post("api/Form/add_generate_id_for_followup", "{'user_id':'101','project_id':'1','activity_id':'2','subject_id':'3','stakeholder_id':'" + sh
                + "','form_id':'12','form_name':'Follow-up visit','count_no':'1','status':'0','passed':'0','start_date':'" + today + "','end_date':'" + today + "'}");
        run.post("api/Offline/add_generate_info_tracking", "{'user_id':'101','project_id':'1','activity':'2','subject':'3','stakeholder_id':'" + sh
                + "','stake_holder_id':'" + sh + "','form_id':'13','tracking_form_id':'13','tracking_form_status':'0','form_name':'Home tracking',"
                + "'form_type':'Tracking Form','form_question_type':'All Question','project_role_type':'5','schedule_date':'" + today
                + "','start_date':'" + today + "','end_date':'" + today + "','created_date':'" + today + "','created_on':'" + today + "'}");
        DashboardFirstActivity home = run.signIn("collector1", "collect123");
        assertEquals("1", query("SELECT COUNT(*) FROM followUpGenerate WHERE stakeholder_id = '" + sh + "'"));
        assertEquals("1", query("SELECT COUNT(*) FROM tracking_generate_table WHERE stakeholder_id = '" + sh + "'"));
        apisPage(home);
        run.server.stop(); // the server can't be reached
        download(home, R.string.generate_tracking_data);
        download(home, R.string.generate_followup_data);
        assertEquals("1", query("SELECT COUNT(*) FROM followUpGenerate WHERE stakeholder_id = '" + sh + "'"));
        assertEquals("1", query("SELECT COUNT(*) FROM tracking_generate_table WHERE stakeholder_id = '" + sh + "'"));
    }

    @Test
    public void apisPendingDownloadStoresTheDetailsOfACaseThatHasNoArea() {
        DashboardFirstActivity home = run.signIn("collector1", "collect123");
        String sh = run.post("api/Stackholder/createStackholder", "{'user_id':'101','role_id':'9','project_id':'1','activity_id':'2','subject_id':'3',"
                + "'form_id':'10','area':null,'stackholder_detail':[{'question_id':'1001','question_key':'name','question_answer':'Rita Devi'}]}")
                .get("stackholder_id").getAsString();
        apisPage(home);
        download(home, R.string.pending_stakeholder_list);
        assertEquals("Rita Devi", query("SELECT question_answer FROM pendingStakeHolderDetails WHERE stakeholder_id = '" + sh + "'"));
    }

    @Test
    public void subjectDialogSortsBelowTheHeaderAndFindsCasesByNameOrUid() {
        String sita = mother("Sita Devi"), gita = mother("Gita Devi");
        View dialog = subjectDialog();
        assertEquals("[Pending Case: , SID : " + gita + ", SID : " + sita + "]", sids(dialog).toString());
        dialog.findViewById(R.id.tv_sort).performClick();
        AppRun.idle();
        assertEquals("[Pending Case: , SID : " + sita + ", SID : " + gita + "]", sids(dialog).toString());
        ((SearchView) dialog.findViewById(R.id.searchView)).setQuery("Devi", true);
        AppRun.idle();
        dialog.findViewById(R.id.tv_sort).performClick(); // the cases found are sorted
        AppRun.idle();
        assertEquals("[SID : " + gita + ", SID : " + sita + "]", sids(dialog).toString());
        // a search by the UID, which no answer holds
        ((SearchView) dialog.findViewById(R.id.searchView)).setQuery("1-3-" + sita, true);
        AppRun.idle();
        assertEquals("[SID : " + sita + "]", sids(dialog).toString());
    }

    @Test
    public void subjectDialogListsThePendingCasesPastTheTwentieth() {
        for (int i = 1; i <= 21; i++) mother("Mother " + i);
        View dialog = subjectDialog();
        assertEquals(22, ((RecyclerView) dialog.findViewById(R.id.rv_pending_case)).getAdapter().getItemCount()); // the header and 21 cases
    }

    // ---------------------------------------------------------------- helpers

    /** A mother (subject 3) collector1 registered earlier, pending on the server; returns its id. */
    private String mother(String name) {
        return run.post("api/Stackholder/createStackholder", "{'user_id':'101','role_id':'9','project_id':'1','activity_id':'2','subject_id':'3',"
                + "'form_id':'10','stackholder_detail':[{'question_id':'1001','question_key':'name','question_answer':'" + name + "'}]}")
                .get("stackholder_id").getAsString();
    }

    /**
     * Signs in as collector1, whose newborn registration asks the baby's name as a relational question, goes to a new
     * newborn's form, taps the answer and picks the pending mothers in the dialog that opens.
     */
    private View subjectDialog() {
        DashboardFirstActivity home = run.signIn("collector1", "collect123");
        DbHelper.getInstanceDC(home).getWritableDatabase().execSQL("UPDATE stakeHolderQuestions SET relational_subject = 1 WHERE question_id = 4001");
        AppRun.click(home, R.id.tvProject);
        AppRun.clickRow(home, R.id.rvProjectList, 0, R.id.llMainView);
        ProjectTypeActivity type = AppRun.awaitScreen(ProjectTypeActivity.class);
        AppRun.tapRow(type.findViewById(R.id.rvProjectType), 0);
        CommonProjectActivity activity = AppRun.awaitScreen(CommonProjectActivity.class);
        AppRun.clickRow(activity, R.id.rvCollectorsActivity, 0, R.id.llMainView);
        CommonSubjectActivity subject = AppRun.awaitScreen(CommonSubjectActivity.class);
        AppRun.clickRow(subject, R.id.rvSelectSubjectCollector, 1, R.id.llMainView); // Newborn
        StakeholderBaseActivity list = AppRun.awaitScreen(StakeholderBaseActivity.class);
        AppRun.waitFor("pending list shown", () -> list.findViewById(R.id.ll_regis) != null);
        AppRun.click(list, R.id.ll_regis);
        SelectAreaActivity area = AppRun.awaitScreen(SelectAreaActivity.class);
        for (int id : new int[] {R.id.sp_cluster, R.id.sp_state, R.id.sp_district, R.id.sp_block, R.id.sp_village}) {
            Spinner sp = area.findViewById(id);
            AppRun.waitFor("choices", () -> sp.getCount() > 1);
            sp.setSelection(1);
            AppRun.idle();
        }
        AppRun.click(area, R.id.tvSubmit);
        CreateStakeholderNewActivity create = AppRun.awaitScreen(CreateStakeholderNewActivity.class);
        AppRun.waitFor("first question shown", () -> create.findViewById(R.id.editText) != null);
        create.findViewById(R.id.editText).performClick();
        AppRun.idle();
        View dialog = ((DialogFragment) create.getSupportFragmentManager().findFragmentByTag(SubjectDialogFragment.class.getSimpleName())).getView();
        Spinner subjects = dialog.findViewById(R.id.sp_subject);
        assertEquals(2, subjects.getCount()); // "Select Subject", Mother
        subjects.setSelection(1);
        AppRun.waitFor("pending mothers listed", () -> rows(dialog, dialog.findViewById(R.id.rv_pending_case)).size() > 1);
        AppRun.awaitBackgroundWork(); // the first type choice loads the list twice: the second load ends too
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return dialog;
    }

    /** The header or stakeholder id each row of the dialog's list shows. */
    private static List<String> sids(View dialog) {
        List<String> out = new ArrayList<>();
        for (View row : rows(dialog, dialog.findViewById(R.id.rv_pending_case)))
            out.add(AppRun.texts(row).startsWith("Pending") ? AppRun.texts(row) : AppRun.texts(row).substring(0, AppRun.texts(row).indexOf(',')).trim());
        return out;
    }

    /** Opens the drawer's APIs page and gives its password. */
    private static void apisPage(DashboardFirstActivity home) {
        ListView drawer = home.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            View item = drawer.getAdapter().getView(i, null, drawer);
            if (AppRun.texts(item).trim().equals(home.getString(R.string.api))) drawer.performItemClick(item, i, drawer.getAdapter().getItemId(i));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) ask.findViewById(R.id.etReEnterPass)).setText("YOUR_PASSWORD");
        ask.findViewById(R.id.tvDone).performClick();
    }

    /** Taps the download of the APIs page's row of that label and waits for it to end. */
    private static void download(DashboardFirstActivity home, int label) {
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        for (View row : rows(home.getWindow().getDecorView(), home.findViewById(R.id.rvTableRecords)))
            if (AppRun.texts(row).trim().equals(home.getString(label))) row.findViewById(R.id.iv_download).performClick();
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue("no download " + home.getString(label), progress != before);
        AppRun.waitUntil("download ended", () -> !progress.isShowing());
    }

    /** The rows a list shows once its window is laid out. */
    private static List<View> rows(View root, RecyclerView rv) {
        root = root.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(rv.getChildAt(i));
        return out;
    }

    private static String query(String sql) {
        try (Cursor c = DbHelper.getInstanceDC(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
