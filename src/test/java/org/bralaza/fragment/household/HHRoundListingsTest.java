package org.bralaza.fragment.household;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.AppRun;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.household.HHRoundListingActivity;
import org.bralaza.database.DbHelper;
import org.bralaza.database.household.HHListingTable;
import org.bralaza.database.household.HHScreeningTable;
import org.bralaza.database.household.HHSeroGenerateTable;
import org.bralaza.database.household.HHUserDefineHouseholdIdTable;
import org.bralaza.model.household.HHAvailabilityConsentModel;
import org.bralaza.model.household.HHListingModel;
import org.bralaza.model.household.HHMemberListingModel;
import org.bralaza.utils.CommonUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HHRoundListingsTest {

    private static final String PROJECT = "2", SITE = "21", VILLAGE = "2101";

    private AppRun run;
    private String user;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        run.signIn("household1", "house123");
        user = new AppSession(RuntimeEnvironment.getApplication()).getUserId();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private static SQLiteDatabase db() {
        return DbHelper.getInstanceDC(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /** A household of this village in the user's round (1), its sero round open today, with that round status. */
    private void household(String hhId, String roundStatus) {
        HHListingModel hh = new HHListingModel();
        hh.setHhId(hhId);
        hh.setUserId(user);
        hh.setProjectId(PROJECT);
        hh.setSiteId(SITE);
        hh.setVillageId(VILLAGE);
        hh.setIsOffline("1");
        hh.setStatus("0");
        hh.setUid(user + "-" + hhId);
        new HHListingTable(db()).insertToTable(hh);
        new HHUserDefineHouseholdIdTable(db()).insertToTable(user, PROJECT, SITE, VILLAGE, "HH-" + hhId, hhId);
        HHMemberListingModel round = new HHMemberListingModel();
        round.setHhId(hhId);
        round.setHhIndividualId("1" + hhId);
        round.setHhGenerateId("9" + hhId);
        round.setFormId("33");
        round.setCount(1);
        round.setStatus(roundStatus);
        round.setSeroStartDate(CommonUtils.getDateFormatSecond(System.currentTimeMillis() - 86400000L));
        round.setSeroEndDate(CommonUtils.getDateFormatSecond(System.currentTimeMillis() + 86400000L));
        new HHSeroGenerateTable(db()).insertToTable(round, user, PROJECT, SITE, VILLAGE, 1);
    }

    /** The household was found available today. */
    private void availableToday(String hhId) {
        HHAvailabilityConsentModel m = new HHAvailabilityConsentModel();
        m.setUserId(user);
        m.setProjectId(PROJECT);
        m.setSiteId(SITE);
        m.setVillageId(VILLAGE);
        m.setHhId(hhId);
        m.setStatusHHAtTime("Available");
        m.setCreatedAt(CommonUtils.getDateFormatSecond(System.currentTimeMillis()));
        new HHScreeningTable(db()).insertToTable(m);
    }

    /** The round listing of the village, opened with the Intent the villages screen sends for the sero survey rounds (is_from "1"). */
    private static HHRoundListingActivity roundListing() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HHRoundListingActivity.class);
        i.putExtra("project_id", PROJECT);
        i.putExtra("hh_site_id", SITE);
        i.putExtra("hh_village_id", VILLAGE);
        i.putExtra("is_from", "1");
        return AppRun.open(i);
    }

    /** Taps the tab of that title. */
    private static void tab(Activity screen, String title) {
        RecyclerView tabs = screen.findViewById(R.id.rv_hh_listing);
        AppRun.waitUntil("tabs listed", () -> tabs.getChildCount() > 0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View row = tabs.getChildAt(i);
            if (AppRun.texts(row).contains(title)) {
                Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
                float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
                long t = SystemClock.uptimeMillis();
                tabs.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                tabs.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                AppRun.idle();
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** The HSIDs the household list of the shown tab shows, top to bottom. */
    private static List<String> shown(Activity screen) {
        View tab = screen.findViewById(R.id.fl_hh_container);
        RecyclerView list = tab.findViewById(R.id.rv_hh_listing);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            String text = ((TextView) list.getChildAt(i).findViewById(R.id.tv_stakeholder_id)).getText().toString();
            ids.add(text.substring(text.indexOf("HSID: ") + 6).split("\n")[0]);
        }
        return ids;
    }

    private static void search(Activity screen, String text) {
        ((SearchView) screen.findViewById(R.id.fl_hh_container).findViewById(R.id.ivSearchView)).setQuery(text, false);
        AppRun.idle();
    }

    private static String sort(Activity screen) {
        TextView sort = screen.findViewById(R.id.fl_hh_container).findViewById(R.id.tvSort);
        sort.performClick();
        AppRun.idle();
        return sort.getText().toString();
    }

    /** Listing, Available and Completed tabs: a sort tap over search results turns those results round. */
    @Test
    public void sortingWhileSearchingReversesTheFoundHouseholds() {
        for (String hhId : new String[]{"1001", "1002", "2001"}) household(hhId, "0");
        for (String hhId : new String[]{"3001", "3002", "4001"}) household(hhId, "1");
        for (String hhId : new String[]{"1001", "1002", "2001"}) household("5" + hhId, "0");
        for (String hhId : new String[]{"1001", "1002", "2001"}) availableToday("5" + hhId);
        HHRoundListingActivity listing = roundListing();
        String[][] tabs = {{"Listing", "100"}, {"Available", "5100"}, {"Completed", "300"}};
        for (String[] t : tabs) {
            tab(listing, t[0]);
            search(listing, t[1]);
            List<String> found = shown(listing);
            assertEquals(t[0], 2, found.size());
            String label = sort(listing);
            List<String> reversed = new ArrayList<>(found);
            java.util.Collections.reverse(reversed);
            assertEquals(t[0] + " sorted " + label, reversed, shown(listing));
        }
    }

    /** The availability dialog answered for a household found by a search of the Completed tab reloads the tab. */
    @Test
    public void answeringAHouseholdFoundInCompletedShowsTheWholeTabAgain() {
        for (String hhId : new String[]{"3001", "3002", "4001"}) household(hhId, "1");
        HHRoundListingActivity listing = roundListing();
        tab(listing, "Completed");
        search(listing, "300");
        assertEquals(java.util.Arrays.asList("3001", "3002"), shown(listing));
        RecyclerView list = listing.findViewById(R.id.fl_hh_container).findViewById(R.id.rv_hh_listing);
        list.getChildAt(0).findViewById(R.id.tvFill).performClick();
        AppRun.idle();
        // the availability dialog: "Available", nobody ill
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.Spinner) d.findViewById(R.id.spHHStatus)).setSelection(1);
        AppRun.idle();
        for (int id : new int[]{R.id.rbDoesAnyMemberInPastMonthNo, R.id.rbDoesAnyMemberHasFiverNo, R.id.rbRecordTempNo}) d.findViewById(id).performClick();
        d.findViewById(R.id.tvSubmit).performClick();
        AppRun.idle();
        // the reloaded tab shows all its households, newest first, under an empty search box
        SearchView box = listing.findViewById(R.id.fl_hh_container).findViewById(R.id.ivSearchView);
        assertEquals("", box.getQuery().toString());
        assertEquals("4001", shown(listing).get(0));
    }
}
