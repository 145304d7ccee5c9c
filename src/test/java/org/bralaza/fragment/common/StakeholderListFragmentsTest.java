package org.bralaza.fragment.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.bralaza.AppRun;
import org.bralaza.R;
import org.bralaza.activity.collector.CommonProjectActivity;
import org.bralaza.activity.collector.CommonSubjectActivity;
import org.bralaza.activity.collector.ProjectTypeActivity;
import org.bralaza.activity.common.DashboardFirstActivity;
import org.bralaza.activity.common.StakeholderBaseActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The tabs of a subject's stakeholder lists as the collector meets them: the follow-up tab, and the household
 * lock and transferred-in tabs opened again after a pull stored their stakeholders.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StakeholderListFragmentsTest {

    private AppRun run;
    private CommonSubjectActivity subject;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** A follow-up the server generated for a form without a follow-up configuration is listed, and the tab opens. */
    @Test
    public void aFollowUpOfAFormWithoutConfigurationIsListed() {
        String today = java.time.LocalDate.now().toString();
        String sh = post("api/Stackholder/createStackholder", "{\"user_id\":\"101\",\"role_id\":\"9\",\"project_id\":\"1\",\"activity_id\":\"2\","
                + "\"subject_id\":\"3\",\"form_id\":\"10\",\"stackholder_detail\":[{\"question_id\":\"1001\",\"question_key\":\"name\","
                + "\"question_answer\":\"Rina Das\"}]}").get("stackholder_id").getAsString();
        post("api/Form/add_generate_id_for_followup", "{\"user_id\":\"101\",\"project_id\":\"1\",\"activity_id\":\"2\",\"subject_id\":\"3\","
                + "\"stakeholder_id\":\"" + sh + "\",\"form_id\":\"13\",\"count_no\":\"1\",\"status\":\"0\",\"passed\":\"0\","
                + "\"start_date\":\"" + today + "\",\"end_date\":\"" + today + "\"}");
        StakeholderBaseActivity base = stakeholderLists("collector1", "collect123");
        StakeHolderFollowUpFragment followUps = page(base, StakeHolderFollowUpFragment.class);
        RecyclerView list = followUps.getView().findViewById(R.id.rvSelectStakeHolder);
        AppRun.waitFor("follow-up listed", () -> list.getAdapter().getItemCount() == 1);
        assertTrue(AppRun.texts(row(list, 0)), AppRun.texts(row(list, 0)).contains("Rina Das"));
    }

    /** Opened again, the household lock tab lists what its last pull stored, and the transferred-in tab names the subject. */
    @Test
    public void reopenedLockAndTransferredInTabsShowTheirStakeholdersUnderTheSubjectsName() {
        post("api/Stackholder/stakeholder_household_lock", "{\"user_id\":\"108\",\"project_id\":\"3\",\"activity_id\":\"31\",\"subject_id\":\"32\",\"form_id\":\"51\","
                + "\"stackholder_detail\":[{\"question_id\":\"5101\",\"question_key\":\"Name\",\"question_answer\":\"Mamata Sethi\"}]}");
        StakeholderBaseActivity base = stakeholderLists("collector3", "collect345");
        StakeHolderHouseHoldLockFragment locked = page(base, StakeHolderHouseHoldLockFragment.class);
        locked.onRefresh(); // the page pulled down
        RecyclerView pulled = locked.getView().findViewById(R.id.rvSelectStakeHolderCompleted);
        AppRun.waitFor("locked stakeholder fetched", () -> pulled.getAdapter().getItemCount() > 0);

        base = stakeholdersAgain();
        RecyclerView list = page(base, StakeHolderHouseHoldLockFragment.class).getView().findViewById(R.id.rvSelectStakeHolderCompleted);
        AppRun.waitFor("locked stakeholder listed", () -> list.getAdapter().getItemCount() > 0);
        assertTrue(AppRun.texts(row(list, 0)), AppRun.texts(row(list, 0)).contains("Mamata Sethi"));

        String name = ((TextView) page(base, StakeHolderPendingFragment.class).getView().findViewById(R.id.tvProjectName)).getText().toString();
        assertFalse(name.isEmpty());
        assertEquals(name, ((TextView) page(base, StakeHolderTransferredInFragment.class).getView().findViewById(R.id.tvProjectName)).getText().toString());
    }

    // ---------------------------------------------------------------- helpers

    /** Data collection -> the first activity -> the first subject: its stakeholder lists. */
    private StakeholderBaseActivity stakeholderLists(String user, String password) {
        DashboardFirstActivity home = run.signIn(user, password);
        AppRun.click(home, R.id.tvProject);
        row(home.findViewById(R.id.rvProjectList), 0).findViewById(R.id.llMainView).performClick();
        ProjectTypeActivity types = AppRun.awaitScreen(ProjectTypeActivity.class);
        RecyclerView list = types.findViewById(R.id.rvProjectType);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            if (AppRun.texts(row(list, i)).trim().equalsIgnoreCase("Data collection")) tap(list, i);
        CommonProjectActivity project = AppRun.awaitScreen(CommonProjectActivity.class);
        row(project.findViewById(R.id.rvCollectorsActivity), 0).findViewById(R.id.llMainView).performClick();
        subject = AppRun.awaitScreen(CommonSubjectActivity.class);
        return stakeholdersAgain();
    }

    /** The subject's stakeholder lists opened (again) from the subject list. */
    private StakeholderBaseActivity stakeholdersAgain() {
        row(subject.findViewById(R.id.rvSelectSubjectCollector), 0).findViewById(R.id.llMainView).performClick();
        StakeholderBaseActivity base = AppRun.awaitScreen(StakeholderBaseActivity.class);
        AppRun.waitFor("stakeholder lists", () -> ((ViewPager) base.findViewById(R.id.viewpager)).getAdapter() != null);
        AppRun.awaitBackgroundWork();
        return base;
    }

    /** Swipes the pager along until the page of that type is shown, and returns it once its load is done. */
    private static <T extends Fragment> T page(StakeholderBaseActivity base, Class<T> type) {
        ViewPager pager = base.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (type.isInstance(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i))) {
                pager.setCurrentItem(i);
                break;
            }
        }
        Object[] shown = new Object[1];
        AppRun.waitFor(type.getSimpleName() + " shown", () -> {
            for (Fragment f : ((FragmentActivity) base).getSupportFragmentManager().getFragments())
                if (type.isInstance(f) && f.getView() != null && f.isResumed()) shown[0] = f;
            return shown[0] != null;
        });
        AppRun.awaitBackgroundWork();
        return type.cast(shown[0]);
    }

    private JsonObject post(String path, String json) {
        JsonObject out = run.post(path, json);
        assertEquals(out.toString(), "200", out.get("responseCode").getAsString());
        return out;
    }

    /** The laid-out row at that adapter position. */
    private static View row(RecyclerView rv, int position) {
        AppRun.waitUntil("row " + position, () -> {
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
}
