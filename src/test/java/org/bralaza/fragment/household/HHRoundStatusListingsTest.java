package org.bralaza.fragment.household;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.bralaza.AppRun;
import org.bralaza.R;
import org.bralaza.activity.collector.ProjectTypeActivity;
import org.bralaza.activity.common.DashboardFirstActivity;
import org.bralaza.activity.household.HHClustersActivity;
import org.bralaza.activity.household.HHListingActivity;
import org.bralaza.activity.household.HHRegistrationFormActivity;
import org.bralaza.activity.household.HHRoundListingActivity;
import org.bralaza.activity.household.HHVillagesActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The status tabs of the round household screen (HHRoundListingActivity), filled by households that
 * household1 registers in its village.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HHRoundStatusListingsTest {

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
    public void theIneligibleSearchIsSortedAndClearingAFruitlessOneShowsTheListAgain() {
        HHListingActivity listing = village();
        register(listing, "Ramesh", 4); // migrated/dead
        register(listing, "Rakesh", 4);
        HHRoundListingActivity round = round(listing);
        View tab = tab(round, "Ineligible");
        RecyclerView rows = tab.findViewById(R.id.rv_hh_listing);
        search(tab, "Ra");
        String before = rowTexts(rows);
        assertTrue(before, before.indexOf("Ramesh") >= 0 && before.indexOf("Rakesh") >= 0);
        AppRun.click(round, R.id.tvSort);
        String after = rowTexts(rows);
        assertEquals(before.indexOf("Ramesh") < before.indexOf("Rakesh"), after.indexOf("Ramesh") > after.indexOf("Rakesh"));

        search(tab, "Nobody");
        assertFalse(tab.findViewById(R.id.ll_rv).isShown());
        search(tab, "");
        assertTrue(tab.findViewById(R.id.ll_rv).isShown());
        String all = rowTexts(rows);
        assertTrue(all, all.contains("Ramesh") && all.contains("Rakesh"));
    }

    @Test
    public void aRevisitHouseholdFoundAvailableLeavesTheSearchResults() {
        HHListingActivity listing = village();
        AppRun.click(listing, R.id.tv_hh_regis);
        HHRegistrationFormActivity form = AppRun.awaitScreen(HHRegistrationFormActivity.class);
        answerHousehold(form, "Ramesh");
        // available, but a member was ill in the past month: revisit in 21 days
        Dialog availability = ShadowDialog.getLatestDialog();
        ((android.widget.Spinner) availability.findViewById(R.id.spHHStatus)).setSelection(1);
        AppRun.idle();
        availability.findViewById(R.id.rbDoesAnyMemberInPastMonthYes).performClick();
        availability.findViewById(R.id.tvSubmit).performClick();
        AppRun.idle();
        AppRun.answerDialog(DialogInterface.BUTTON_POSITIVE);

        HHRoundListingActivity round = round(listing);
        View tab = tab(round, "Revisit");
        RecyclerView rows = tab.findViewById(R.id.rv_hh_listing);
        search(tab, "Ram");
        assertTrue(rowTexts(rows).contains("Ramesh"));
        AppRun.waitFor("row listed", () -> rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.tvFill).performClick();
        AppRun.idle();
        AppRun.answerDialog(DialogInterface.BUTTON_POSITIVE); // "Please visit on ..."
        availability = ShadowDialog.getLatestDialog();
        ((android.widget.Spinner) availability.findViewById(R.id.spHHStatus)).setSelection(1); // Available, no illness
        AppRun.idle();
        for (int id : new int[]{R.id.rbDoesAnyMemberInPastMonthNo, R.id.rbDoesAnyMemberHasFiverNo, R.id.rbRecordTempNo})
            availability.findViewById(id).performClick();
        availability.findViewById(R.id.tvSubmit).performClick();
        AppRun.idle();

        assertFalse(rowTexts(rows), rowTexts(rows).contains("Ramesh"));
        assertTrue(tab.findViewById(R.id.tvNoDataFound).isShown());
    }

    /** Signs in as household1 and goes project -> enrollment -> cluster -> village. */
    private HHListingActivity village() {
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
        return AppRun.awaitScreen(HHListingActivity.class);
    }

    /**
     * The round screen of the same village, as HHVillagesActivity opens it from round 2 on (is_from "1"): the
     * same extras as the enrollment screen's.
     */
    private static HHRoundListingActivity round(HHListingActivity listing) {
        Intent intent = new Intent(listing.getIntent()).setClass(RuntimeEnvironment.getApplication(), HHRoundListingActivity.class);
        return AppRun.open(intent.putExtra("is_from", "1"));
    }

    /** Registers a household (HHID "HH-" and the head's name, head, 4 members) with the availability status at that place. */
    private static void register(HHListingActivity listing, String head, int status) {
        AppRun.click(listing, R.id.tv_hh_regis);
        answerHousehold(AppRun.awaitScreen(HHRegistrationFormActivity.class), head);
        Dialog d = ShadowDialog.getLatestDialog();
        ((android.widget.Spinner) d.findViewById(R.id.spHHStatus)).setSelection(status + 1);
        AppRun.idle();
        d.findViewById(R.id.tvSubmit).performClick();
        AppRun.idle();
        AppRun.answerDialog(DialogInterface.BUTTON_POSITIVE);
    }

    private static void answerHousehold(HHRegistrationFormActivity form, String head) {
        next(form, "HH-" + head);
        next(form, head);
        next(form, "4");
        AppRun.answerDialog(DialogInterface.BUTTON_POSITIVE);
    }

    private static void next(Activity form, String answer) {
        android.view.ViewGroup answers = form.findViewById(R.id.llAnswer);
        View shown = answers.getChildAt(0);
        ((EditText) answers.findViewById(R.id.editText)).setText(answer);
        Dialog before = ShadowDialog.getLatestDialog();
        AppRun.click(form, R.id.tvNext);
        AppRun.waitUntil("next question", () -> answers.getChildAt(0) != shown || (ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing() && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog)));
    }

    /** Taps the tab of that title; the fragment it shows. */
    private static View tab(HHRoundListingActivity round, String title) {
        tapRow(round.findViewById(R.id.rv_hh_listing), title);
        return round.findViewById(R.id.fl_hh_container);
    }

    private static void search(View tab, String text) {
        ((SearchView) tab.findViewById(R.id.ivSearchView)).setQuery(text, false);
        AppRun.idle();
    }

    /** The texts of the rows shown, laid out as on screen. */
    private static String rowTexts(RecyclerView rows) {
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) b.append(AppRun.texts(rows.getChildAt(i))).append('|');
        return b.toString();
    }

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
