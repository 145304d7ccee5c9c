package org.bralaza.fragment.household;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;

import org.bralaza.AppRun;
import org.bralaza.R;
import org.bralaza.activity.collector.ProjectTypeActivity;
import org.bralaza.activity.common.DashboardFirstActivity;
import org.bralaza.activity.household.HHClustersActivity;
import org.bralaza.activity.household.HHListingActivity;
import org.bralaza.activity.household.HHMemberListingActivity;
import org.bralaza.activity.household.HHVillagesActivity;
import org.bralaza.database.household.HHContactInfoTable;
import org.bralaza.database.household.HHMemberConsentTable;
import org.bralaza.model.household.HHContactInfoModel;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The household member dialogs as the household user meets them on a member the server holds (household Mohan,
 * member Lata): her contact information reopened, and her consent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HouseholdFormFragmentsTest {

    private AppRun run;
    private DashboardFirstActivity dashboard;
    private String hh, lata;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        AppRun.grantFormPermissions();
        hh = post("createHousehold", "{\"form_id\":\"30\",\"status\":\"0\",\"site_id\":\"21\",\"village_id\":\"2101\",\"user_id\":\"103\",\"project_id\":\"2\",\"header_value\":\"Mohan\"}").get("household_id").getAsString();
        lata = post("createIndividual", "{\"household_id\":\"" + hh + "\",\"form_id\":\"31\",\"status\":\"0\",\"site_id\":\"21\",\"village_id\":\"2101\",\"user_id\":\"103\",\"project_id\":\"2\",\"header_value\":\"Lata\"}").get("individual_id").getAsString();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void reopenedContactInformationKeepsWhatWasSavedAndSavesTheChosenRelation() {
        // her contact information as another device saved it: a secondary contact typed in, not a member
        post("save_contact_data", "{\"individual_id\":\"" + lata + "\",\"household_id\":\"" + hh + "\",\"user_id\":\"103\",\"project_id\":\"2\",\"site_id\":\"21\",\"village_id\":\"2101\","
                + "\"respondent_name\":\"Lata\",\"respondent_relation\":\"Self\",\"primary_cname\":\"Lata\",\"primary_cmobile\":\"9876543210\",\"primary_cland\":\"\","
                + "\"secondary_cname\":\"Kamla\",\"secondary_cmobile\":\"9876543211\",\"secondary_cland\":\"\",\"tertiary_cname\":\"Lata\",\"tertiary_cmobile\":\"9876543212\",\"tertiary_cland\":\"\"}");
        post("update_individual_status", "{\"individual_id\":\"" + lata + "\",\"status\":\"0\",\"is_consent_completed\":\"1\",\"is_enabled_contact_form\":1}");
        HHMemberListingActivity members = members();
        tab(members, "Pending");
        RecyclerView list = members.findViewById(R.id.fl_hh_container).findViewById(R.id.rv_hh_listing);
        tap(list.getChildAt(0).findViewById(R.id.tvContactInfo));
        Dialog contact = ShadowDialog.getLatestDialog();
        assertEquals("9876543212", text(contact, R.id.etTertiaryContactMobile));
        assertTrue(contact.findViewById(R.id.etNameOfSecondaryContactPerson).isShown());
        assertEquals("Kamla", text(contact, R.id.etNameOfSecondaryContactPerson));
        // the user picks the respondent and primary contact again and "Don't know" as the relation, and submits
        System.setProperty("robolectric.useRealSpinnerSelection", "true"); // the picks reach the listeners with their views, as on a device
        try {
            ((Spinner) contact.findViewById(R.id.spNameOfRespondent)).setSelection(1);
            ((Spinner) contact.findViewById(R.id.spNameOfPrimaryContactPerson)).setSelection(1);
            Spinner relation = contact.findViewById(R.id.spRelationWithRespondent);
            relation.setSelection(relation.getCount() - 1);
            AppRun.idle();
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
        contact.findViewById(R.id.tvSubmit).performClick();
        AppRun.idle();
        HHContactInfoModel saved = new HHContactInfoTable(members).getContactInfo("103", "2101", hh, lata);
        assertEquals(members.getString(R.string.dont_know), saved.getRespondentRelation());
        assertEquals("Kamla", saved.getSecondaryName());
        assertEquals("9876543212", saved.getTertiaryMobile());
    }

    @Test
    public void aConsentRefusedAfterAConsentDateWasPickedKeepsNoConsentDate() {
        HHMemberListingActivity members = members();
        tab(members, "Pending");
        RecyclerView list = members.findViewById(R.id.fl_hh_container).findViewById(R.id.rv_hh_listing);
        tap(list.getChildAt(0).findViewById(R.id.tvFill));
        Dialog consent = ShadowDialog.getLatestDialog();
        ((Spinner) consent.findViewById(R.id.spHHStatus)).setSelection(1); // Available, after the hint
        AppRun.idle();
        consent.findViewById(R.id.rbEligibleYes).performClick();
        consent.findViewById(R.id.rbSigned).performClick();
        consent.findViewById(R.id.tvDateConsent).performClick();
        AppRun.idle();
        AppRun.answerDialog(DialogInterface.BUTTON_POSITIVE); // today
        consent.findViewById(R.id.rbRefused).performClick(); // she changes her mind
        ((Spinner) consent.findViewById(R.id.spRescheduleReason)).setSelection(2);
        AppRun.idle();
        consent.findViewById(R.id.tvSubmit).performClick();
        AppRun.idle();
        AppRun.answerDialog(DialogInterface.BUTTON_POSITIVE); // "this is a refusal case"
        assertEquals("", new HHMemberConsentTable(members).getConsentDate("103", "2101", hh, lata));
    }

    @Test
    public void theFollowUpChoiceMadeFromHerIdsOpensHerFollowUps() {
        post("add_generate_id_for_individual_followup", "{\"user_id\":\"103\",\"project_id\":\"2\",\"site_id\":\"21\",\"village_id\":\"2101\",\"household_id\":\"" + hh + "\",\"individual_id\":\"" + lata
                + "\",\"form_id\":\"34\",\"count_no\":\"1\",\"status\":\"0\",\"passed\":\"0\",\"start_date\":\"" + java.time.LocalDate.now() + "\",\"end_date\":\"" + java.time.LocalDate.now().plusDays(4) + "\"}");
        HHMemberListingActivity members = members();
        HHSelectionSeroFollowupDialog.newInstance("2", "21", "2101", hh, lata).show(members.getSupportFragmentManager(), null);
        AppRun.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_followup).performClick();
        assertEquals(lata, AppRun.nextStarted().getStringExtra("hh_individual_Id"));
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Signs in as household1, opens the village's households and Mohan's members, found available today. */
    private HHMemberListingActivity members() {
        dashboard = run.signIn("household1", "house123");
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
        HHListingActivity listing = AppRun.awaitScreen(HHListingActivity.class);
        tab(listing, "Listing");
        RecyclerView households = listing.findViewById(R.id.fl_hh_container).findViewById(R.id.rv_hh_listing);
        AppRun.waitUntil("households listed", () -> households.getChildCount() > 0);
        tap(households.getChildAt(0).findViewById(R.id.tvFill));
        Dialog d = ShadowDialog.getLatestDialog(); // the household's availability today: available, no illness
        ((Spinner) d.findViewById(R.id.spHHStatus)).setSelection(1);
        AppRun.idle();
        for (int id : new int[]{R.id.rbDoesAnyMemberInPastMonthNo, R.id.rbDoesAnyMemberHasFiverNo, R.id.rbRecordTempNo}) d.findViewById(id).performClick();
        tap(d.findViewById(R.id.tvSubmit));
        return AppRun.awaitScreen(HHMemberListingActivity.class);
    }

    /** Posts to the server's household API as another device of the team would; its reply. */
    private JsonObject post(String call, String body) {
        return run.post("api/Household/" + call, body);
    }

    /** Back on a list screen: its tab of that title. */
    private static void tab(Activity list, String title) {
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        AppRun.idle();
        tapRow(list.findViewById(R.id.rv_hh_listing), title);
    }

    /** Taps a control that the user sees. */
    private static void tap(View v) {
        assertTrue(v.isShown() && v.getHeight() > 0);
        v.performClick();
        AppRun.idle();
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
