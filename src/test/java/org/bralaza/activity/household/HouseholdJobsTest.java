package org.bralaza.activity.household;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.bralaza.AppRun;
import org.bralaza.R;
import org.bralaza.activity.collector.ProjectTypeActivity;
import org.bralaza.activity.common.DashboardFirstActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HouseholdJobsTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        // the user has allowed the recording the form screens ask for
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void registersAHouseholdInAVillage() {
        HHListingActivity listing = village(R.string.enrollment_and_sero, HHListingActivity.class);
        AppRun.click(listing, R.id.tv_hh_regis);
        HHRegistrationFormActivity form = AppRun.awaitScreen(HHRegistrationFormActivity.class);
        next(form, "");
        assertTrue(notice().contains("Please enter text  Question: Name of the household head"));
        next(form, "Ramesh");
        next(form, "4");
        AppRun.answerDialog(DialogInterface.BUTTON_POSITIVE);
        availability(0);
        AppRun.awaitScreen(HHMemberListingActivity.class);
        assertTrue(form.isFinishing());
        String rows = tab(listing, "Available");
        assertTrue(rows, rows.contains("Ramesh") && rows.contains("Status: Available"));
    }

    /** Back on a household list screen: its tab of that title, the rows it lists. */
    private static String tab(Activity list, String title) {
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        AppRun.idle();
        tapRow(list.findViewById(R.id.rv_hh_listing), title);
        return AppRun.texts(list.findViewById(R.id.fl_hh_container));
    }

    /** Answers the availability dialog with the status at that place in its list; "Available" with no illness. */
    private static void availability(int status) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((android.widget.Spinner) d.findViewById(R.id.spHHStatus)).setSelection(status);
        AppRun.idle();
        if (status == 0) {
            for (int id : new int[]{R.id.rbDoesAnyMemberInPastMonthNo, R.id.rbDoesAnyMemberHasFiverNo, R.id.rbRecordTempNo}) d.findViewById(id).performClick();
        }
        d.findViewById(R.id.tvSubmit).performClick();
        AppRun.idle();
    }

    /** Closes the message dialog on top (OK) and returns its text. */
    private static String notice() {
        Dialog d = ShadowDialog.getLatestDialog();
        String text = AppRun.texts(d.getWindow().getDecorView());
        d.findViewById(R.id.tvOk).performClick();
        AppRun.idle();
        return text;
    }

    /** Whether a dialog other than a progress one has opened since that one. */
    private static boolean newDialog(Dialog before) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d != before && d.isShowing() && !(d instanceof android.app.ProgressDialog);
    }

    /** Answers the question on a question-wise form screen and presses Next (Submit on the last). */
    private static void next(Activity form, String answer) {
        ((EditText) form.findViewById(R.id.llAnswer).findViewById(R.id.editText)).setText(answer);
        Dialog before = ShadowDialog.getLatestDialog();
        AppRun.click(form, R.id.tvNext);
        AppRun.waitUntil("next question", () -> form.findViewById(R.id.tvNext).isEnabled() || newDialog(before));
    }

    /** Signs in as the household user and goes project -> project-type item -> cluster -> village. */
    private <T extends Activity> T village(int item, Class<T> screen) {
        DashboardFirstActivity dashboard = run.signIn("household1", "house123");
        AppRun.click(dashboard, R.id.tvProject);
        AppRun.waitUntil("projects listed", () -> dashboard.findViewById(R.id.rvProjectList) != null
                && ((RecyclerView) dashboard.findViewById(R.id.rvProjectList)).getChildCount() > 0);
        ((RecyclerView) dashboard.findViewById(R.id.rvProjectList)).getChildAt(0).findViewById(R.id.llMainView).performClick();
        ProjectTypeActivity types = AppRun.awaitScreen(ProjectTypeActivity.class);
        tapRow(types.findViewById(R.id.rvProjectType), types.getString(item));
        HHClustersActivity clusters = AppRun.awaitScreen(HHClustersActivity.class);
        tapRow(clusters.findViewById(R.id.rvSelectSubjectCollector), null);
        HHVillagesActivity villages = AppRun.awaitScreen(HHVillagesActivity.class);
        tapRow(villages.findViewById(R.id.rvSelectSubjectCollector), null);
        return AppRun.awaitScreen(screen);
    }

    /** Taps the row showing that text (the first row when null) of a list that reacts to touches. */
    private static void tapRow(RecyclerView list, String text) {
        AppRun.waitUntil("rows listed", () -> list.getChildCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppRun.idle();
            View row = list.getLayoutManager().findViewByPosition(i);
            if (row != null && (text == null || AppRun.texts(row).contains(text))) {
                float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
                long t = SystemClock.uptimeMillis();
                list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                AppRun.idle();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + AppRun.texts(list));
    }
}
