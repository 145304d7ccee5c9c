package org.bralaza.fragment.household;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.bralaza.AppRun;
import org.bralaza.R;
import org.bralaza.activity.collector.ProjectTypeActivity;
import org.bralaza.activity.common.DashboardFirstActivity;
import org.bralaza.activity.household.HHClustersActivity;
import org.bralaza.activity.household.HHListingActivity;
import org.bralaza.activity.household.HHMemberListingActivity;
import org.bralaza.activity.household.HHRegistrationFormActivity;
import org.bralaza.activity.household.HHVillagesActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The household listing tabs of a village and the availability dialog that files a household under one of them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HHListingFragmentsTest {

    private AppRun run;
    private HHListingActivity listing;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA, android.Manifest.permission.ACCESS_NETWORK_STATE);
        DashboardFirstActivity dashboard = run.signIn("household1", "house123");
        AppRun.click(dashboard, R.id.tvProject);
        AppRun.waitUntil("projects listed", () -> dashboard.findViewById(R.id.rvProjectList) != null
                && ((RecyclerView) dashboard.findViewById(R.id.rvProjectList)).getChildCount() > 0);
        ((RecyclerView) dashboard.findViewById(R.id.rvProjectList)).getChildAt(0).findViewById(R.id.llMainView).performClick();
        ProjectTypeActivity types = AppRun.awaitScreen(ProjectTypeActivity.class);
        tapRow(types.findViewById(R.id.rvProjectType), types.getString(R.string.enrollment_and_sero));
        HHClustersActivity clusters = AppRun.awaitScreen(HHClustersActivity.class);
        tapRow(clusters.findViewById(R.id.rvSelectSubjectCollector), null);
        HHVillagesActivity villages = AppRun.awaitScreen(HHVillagesActivity.class);
        tapRow(villages.findViewById(R.id.rvSelectSubjectCollector), null);
        listing = AppRun.awaitScreen(HHListingActivity.class);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void aHouseholdFoundPermanentlyLockedAfterAYesScreeningAnswerIsListedAsLocked() {
        Dialog d = register("Suresh");
        Spinner status = d.findViewById(R.id.spHHStatus);
        status.setSelection(1); // Available, after the hint
        AppRun.idle();
        d.findViewById(R.id.rbDoesAnyMemberInPastMonthYes).performClick();
        status.setSelection(4); // then changed to permanently locked, which hides the screening questions
        AppRun.idle();
        d.findViewById(R.id.tvSubmit).performClick();
        AppRun.idle();
        AppRun.answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(tab("Household Locked").contains("Suresh"));
        assertFalse(tab("Revisit").contains("Suresh"));
    }

    @Test
    public void sortReversesTheShownSearchResults() {
        for (String head : new String[]{"Ramesh", "Mohan"}) {
            available(register(head));
            AppRun.awaitScreen(HHMemberListingActivity.class);
        }
        tab("Available");
        View tab = listing.findViewById(R.id.fl_hh_container);
        ((SearchView) tab.findViewById(R.id.ivSearchView)).setQuery("HH-", false);
        AppRun.idle();
        String before = AppRun.texts(tab.findViewById(R.id.rv_hh_listing));
        tab.findViewById(R.id.tvSort).performClick();
        AppRun.idle();
        String after = AppRun.texts(tab.findViewById(R.id.rv_hh_listing));
        assertTrue(before, before.contains("Ramesh") && before.contains("Mohan"));
        assertEquals(before.indexOf("Ramesh") < before.indexOf("Mohan"), after.indexOf("Mohan") < after.indexOf("Ramesh"));
    }

    @Test
    public void clearingASearchWithoutMatchesShowsTheRefusalsAgain() {
        Dialog d = register("Kamla");
        ((Spinner) d.findViewById(R.id.spHHStatus)).setSelection(8); // refused to participate
        AppRun.idle();
        d.findViewById(R.id.tvSubmit).performClick();
        AppRun.idle();
        AppRun.answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(tab("Refusal").contains("Kamla"));
        View tab = listing.findViewById(R.id.fl_hh_container);
        SearchView search = tab.findViewById(R.id.ivSearchView);
        search.setQuery("nobody", false);
        AppRun.idle();
        assertFalse(tab.findViewById(R.id.ll_rv).isShown());
        search.setQuery("", false);
        AppRun.idle();
        assertTrue(tab.findViewById(R.id.ll_rv).isShown());
        assertTrue(AppRun.texts(tab.findViewById(R.id.rv_hh_listing)).contains("Kamla"));
    }

    /** Registers a household (HHID "HH-" and the head's name, head's name, 4 members); the availability dialog it opens. */
    private Dialog register(String head) {
        AppRun.click(listing, R.id.tv_hh_regis);
        HHRegistrationFormActivity form = AppRun.awaitScreen(HHRegistrationFormActivity.class);
        next(form, "HH-" + head);
        next(form, head);
        next(form, "4");
        AppRun.answerDialog(DialogInterface.BUTTON_POSITIVE);
        return ShadowDialog.getLatestDialog();
    }

    /** Answers the availability dialog: available, no illness. */
    private static void available(Dialog d) {
        ((Spinner) d.findViewById(R.id.spHHStatus)).setSelection(1);
        AppRun.idle();
        for (int id : new int[]{R.id.rbDoesAnyMemberInPastMonthNo, R.id.rbDoesAnyMemberHasFiverNo, R.id.rbRecordTempNo}) d.findViewById(id).performClick();
        d.findViewById(R.id.tvSubmit).performClick();
        AppRun.idle();
    }

    /** Back on the listing screen: its tab of that title, the rows it lists. */
    private String tab(String title) {
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(listing);
        AppRun.idle();
        tapRow(listing.findViewById(R.id.rv_hh_listing), title);
        return AppRun.texts(listing.findViewById(R.id.fl_hh_container));
    }

    /** Answers the question on a question-wise form screen and presses Next. */
    private static void next(Activity form, String answer) {
        android.view.ViewGroup answers = form.findViewById(R.id.llAnswer);
        AppRun.waitUntil("question shown", () -> answers.getChildCount() > 0);
        View shown = answers.getChildAt(0);
        ((EditText) answers.findViewById(R.id.editText)).setText(answer);
        Dialog before = ShadowDialog.getLatestDialog();
        AppRun.click(form, R.id.tvNext);
        AppRun.waitUntil("next question", () -> answers.getChildAt(0) != shown
                || (ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing() && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog)));
    }

    /** Taps the row showing that text (the first row when null) of a list that reacts to touches. */
    private static void tapRow(RecyclerView list, String text) {
        AppRun.waitUntil("rows listed", () -> list.getChildCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppRun.idle();
            View row = list.getLayoutManager().findViewByPosition(i);
            if (row != null && (text == null || AppRun.texts(row).contains(text))) {
                Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400)); // a pause, not a double tap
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
