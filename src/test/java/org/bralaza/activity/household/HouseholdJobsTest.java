package org.bralaza.activity.household;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HouseholdJobsTest {

    private AppRun run;
    private DashboardFirstActivity dashboard;
    private HomeVisitActivity visits;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        // the user has allowed what the form screens ask for
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA, android.Manifest.permission.ACCESS_NETWORK_STATE);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void registersAHouseholdInAVillage() {
        HHListingActivity listing = village(R.string.enrollment_and_sero, HHListingActivity.class);
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) // enrollment is open in round 1
            assertFalse(AppRun.texts(d.getWindow().getDecorView()).contains("Enable to access"));
        AppRun.click(listing, R.id.tv_hh_regis);
        AppRun.screenshot(listing, "household-listing");
        HHRegistrationFormActivity form = AppRun.awaitScreen(HHRegistrationFormActivity.class);
        AppRun.screenshot(form, "household-registration");
        String footer = ((android.widget.TextView) form.findViewById(R.id.tvLogin)).getText().toString();
        assertTrue(footer, footer.startsWith(form.getString(R.string.logged_in) + " Meena" + form.getString(R.string.form_version)));
        next(form, "");
        assertTrue(notice().contains("Please enter text  Question: Household ID (HHID)"));
        fillHousehold(form, "Ramesh", 0);
        HHMemberListingActivity members = AppRun.awaitScreen(HHMemberListingActivity.class);
        assertEquals("HHID: HH-Ramesh", ((android.widget.TextView) members.findViewById(R.id.tvProjectName)).getText().toString());
        assertTrue(form.isFinishing());
        String rows = tab(listing, "Available");
        AppRun.screenshot(listing, "household-listing-available");
        assertTrue(rows, rows.contains("HHID: HH-Ramesh") && rows.contains("Ramesh\n4") && rows.contains("Status: Available"));
    }

    @Test
    public void aHouseholdFormOpenedBeforeTheMicrophoneIsAllowedLoadsWhenItIs() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.RECORD_AUDIO);
        HHListingActivity listing = village(R.string.enrollment_and_sero, HHListingActivity.class);
        AppRun.click(listing, R.id.tv_hh_regis);
        HHRegistrationFormActivity form = AppRun.awaitScreen(HHRegistrationFormActivity.class);
        android.view.ViewGroup answers = form.findViewById(R.id.llAnswer);
        assertEquals(0, answers.getChildCount());
        assertEquals(1, Shadows.shadowOf(form).getLastRequestedPermission().requestCode);
        // the user allows it in the system's dialog
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        form.onRequestPermissionsResult(1, new String[]{android.Manifest.permission.RECORD_AUDIO}, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        AppRun.idle();
        assertTrue(answers.getChildCount() > 0);
        assertTrue(((android.widget.TextView) form.findViewById(R.id.tvQuestionTitle)).getText().toString().contains("Household ID (HHID)"));
    }

    @Test
    public void aClosedHouseholdFormIsLetGoByTheEventBus() {
        HHListingActivity listing = village(R.string.enrollment_and_sero, HHListingActivity.class);
        AppRun.click(listing, R.id.tv_hh_regis);
        HHRegistrationFormActivity form = AppRun.awaitScreen(HHRegistrationFormActivity.class);
        fillHousehold(form, "Ramesh", 0);
        AppRun.awaitScreen(HHMemberListingActivity.class);
        assertTrue(form.isFinishing());
        // the system destroys the closed form
        android.app.Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(form);
        instrumentation.callActivityOnStop(form);
        instrumentation.callActivityOnDestroy(form);
        assertFalse(org.greenrobot.eventbus.EventBus.getDefault().isRegistered(form));
    }

    @Test
    public void aPermanentlyLockedHouseholdIsListedAsLocked() {
        HHListingActivity listing = village(R.string.enrollment_and_sero, HHListingActivity.class);
        AppRun.click(listing, R.id.tv_hh_regis);
        fillHousehold(AppRun.awaitScreen(HHRegistrationFormActivity.class), "Suresh", 3);
        assertTrue(tab(listing, "Household Locked").contains("Suresh"));
        assertFalse(tab(listing, "Available").contains("Suresh"));
    }

    @Test
    public void syncSendsTheRegisteredHouseholdAndItsMembersConsentToTheServer() {
        consentingMember("Sita");
        assertFalse(villageOnServer().contains("Ramesh"));
        sync();
        assertTrue(villageOnServer().contains("Ramesh") && villageOnServer().contains("\"user_defined_household_id\":\"HH-Ramesh\""));
        assertEquals("M-Sita", memberOnServer("Sita").get("user_defined_individual_id").getAsString());
        assertEquals("M-Sita\nSita\n" + dob(34) + "\n", memberOnServer("Sita").get("header_value").getAsString());
        com.google.gson.JsonObject consent = memberOnServer("Sita").getAsJsonObject("individual_consent");
        assertEquals("1", consent.get("consent_signed").getAsString());
        assertEquals("", consent.get("reason_refusal").getAsString());
    }

    @Test
    public void aRefusedConsentAsksForItsReasonAndSendsIt() {
        HHMemberListingActivity members = availableHousehold();
        addMember(members, "Sita", 34);
        Dialog consent = fill(members, "Sita");
        ((android.widget.Spinner) consent.findViewById(R.id.spHHStatus)).setSelection(1); // Available
        AppRun.idle();
        consent.findViewById(R.id.rbEligibleYes).performClick();
        consent.findViewById(R.id.rbRefused).performClick();
        consent.findViewById(R.id.tvSubmit).performClick();
        AppRun.idle();
        assertTrue(notice().contains(members.getString(R.string.ple_select_rescheduling_reason)));
        ((android.widget.Spinner) consent.findViewById(R.id.spRescheduleReason)).setSelection(2); // the second reason
        consent.findViewById(R.id.tvSubmit).performClick();
        AppRun.idle();
        AppRun.answerDialog(DialogInterface.BUTTON_POSITIVE); // "this is a refusal case"
        assertTrue(tab(members, "Refusal").contains("Sita"));
        sync();
        assertEquals(members.getResources().getStringArray(R.array.reason_option)[1],
                memberOnServer("Sita").getAsJsonObject("individual_consent").get("reason_refusal").getAsString());
    }

    @Test
    public void registersAMemberListedUnderItsHousehold() {
        HHMemberListingActivity members = availableHousehold();
        addMember(members, "Sita", 34);
        String rows = tab(members, "Pending");
        assertTrue(rows, rows.contains("ID: M-Sita") && rows.contains("M-Sita\nSita\n" + dob(34)));
    }

    @Test
    public void anAvailableMemberFoundIneligibleIsListedAsIneligible() {
        HHMemberListingActivity members = availableHousehold();
        addMember(members, "Gita", 70);
        Dialog consent = fill(members, "Gita");
        ((android.widget.Spinner) consent.findViewById(R.id.spHHStatus)).setSelection(1); // Available, after the hint
        AppRun.idle();
        consent.findViewById(R.id.rbEligibleNo).performClick();
        consent.findViewById(R.id.rbIneligibleOne).performClick();
        consent.findViewById(R.id.tvSubmit).performClick();
        AppRun.idle();
        AppRun.answerDialog(DialogInterface.BUTTON_POSITIVE); // "this is an ineligible case"
        String rows = tab(members, "Ineligible");
        assertTrue(rows, rows.contains("Gita") && rows.contains("Status: Ineligible"));
        assertFalse(tab(members, "Pending").contains("Gita"));
    }

    @Test
    public void fillsTheSeroFormOfAConsentingMember() {
        HHMemberListingActivity members = consentingMember("Sita");
        fill(members, "Sita");
        HHSeroFormListActivity forms = AppRun.awaitScreen(HHSeroFormListActivity.class);
        RecyclerView list = forms.findViewById(R.id.rvForm);
        AppRun.waitUntil("sero form listed", () -> list.getChildCount() > 0);
        assertTrue(AppRun.texts(list), AppRun.texts(list).contains("Sero survey") && AppRun.texts(list).contains("Pending"));
        assertEquals("Name: Sita, Dob: " + dob(34), ((android.widget.TextView) forms.findViewById(R.id.tv_info)).getText().toString());
        AppRun.screenshot(forms, "household-sero-form-list");
        tap(list.getChildAt(0).findViewById(R.id.tv_fill));
        HHSeroFormActivity form = AppRun.awaitScreen(HHSeroFormActivity.class);
        AppRun.screenshot(form, "household-sero-form");
        next(form, "TUBE-7");
        form.findViewById(R.id.llAnswer).findViewById(R.id.textview).performClick();
        AppRun.answerDialog(DialogInterface.BUTTON_POSITIVE); // today in the date picker
        AppRun.click(form, R.id.tvNext);
        AppRun.answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(form.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(forms);
        AppRun.idle();
        assertFalse(AppRun.texts(list).contains("Sero survey"));
        String rows = tab(members, "Pending");
        assertTrue(rows, rows.contains("Sita") && rows.contains("Status: completed"));
    }

    @Test
    public void fillsTheHouseholdsCommonFormOnceASeroRoundExists() {
        HHMemberListingActivity members = consentingMember("Sita");
        tab(members, "Pending");
        View household = members.findViewById(R.id.fl_hh_container).findViewById(R.id.tv_household);
        assertTrue(household.getVisibility() == View.VISIBLE);
        AppRun.screenshot(members, "household-members");
        tap(household);
        HHCommonFormListActivity forms = AppRun.awaitScreen(HHCommonFormListActivity.class);
        RecyclerView list = forms.findViewById(R.id.rvForm);
        AppRun.waitUntil("common form listed", () -> list.getChildCount() > 0);
        assertTrue(AppRun.texts(list), AppRun.texts(list).contains("Household form") && AppRun.texts(list).contains("Pending"));
        AppRun.screenshot(forms, "household-common-form-list");
        tap(list.getChildAt(0).findViewById(R.id.tv_fill));
        HHCommonFormActivity form = AppRun.awaitScreen(HHCommonFormActivity.class);
        android.view.ViewGroup answers = form.findViewById(R.id.llAnswer);
        AppRun.waitUntil("question shown", () -> answers.findViewById(R.id.spinnerView) != null);
        AppRun.screenshot(form, "household-common-form");
        ((android.widget.Spinner) answers.findViewById(R.id.spinnerView)).setSelection(2); // Well
        Dialog before = ShadowDialog.getLatestDialog();
        AppRun.click(form, R.id.tvNext);
        AppRun.waitUntil("submit question", () -> newDialog(before));
        AppRun.answerDialog(DialogInterface.BUTTON_POSITIVE);
        AppRun.waitUntil("common form saved", form::isFinishing);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(forms);
        AppRun.idle();
        assertTrue(AppRun.texts(list), AppRun.texts(list).contains("Completed"));
        sync();
        com.google.gson.JsonObject held = null;
        for (com.google.gson.JsonObject hh : run.received("households")) if (hh.toString().contains("Ramesh")) held = hh;
        post("saveHouseholdDetail", "{\"user_id\":\"103\",\"project_id\":\"2\",\"form_id\":\"32\",\"household_id\":\"" + held.get("hh_id").getAsString()
                + "\",\"status\":\"1\",\"household_detail\":[]}"); // a later household form of it, from another device
        com.google.gson.JsonArray kept = held.getAsJsonArray("household_forms");
        assertTrue(kept.toString(), kept.size() == 2 && kept.get(0).toString().contains("Well"));
    }

    @Test
    public void recordsAHomeVisitOfAMemberTheServerHoldsAndSendsIt() {
        HomeVisitMemberActivity members = homeVisitMembers();
        RecyclerView list = members.findViewById(R.id.rv_list);
        list.getChildAt(0).findViewById(R.id.tvFill).performClick();
        AppRun.idle();
        Dialog visit = ShadowDialog.getLatestDialog();
        visit.findViewById(R.id.rbAttemptedContactIndividualYes).performClick();
        ((android.widget.Spinner) visit.findViewById(R.id.spResultHomeVisit)).setSelection(1); // contact established
        AppRun.idle();
        ((android.widget.Spinner) visit.findViewById(R.id.spContactEstablished)).setSelection(1);
        AppRun.idle();
        visit.findViewById(R.id.tvSubmit).performClick();
        AppRun.idle();
        assertFalse(visit.isShowing());
        assertFalse(AppRun.texts(members.findViewById(R.id.rv_list)).contains("Lata"));
        members.onBackPressed(); // back to the households: all of Mohan's members are visited
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(visits);
        AppRun.waitFor("households listed again", () -> ((RecyclerView) visits.findViewById(R.id.rvHHListing)).getChildCount() > 0);
        assertTrue(AppRun.texts(visits.findViewById(R.id.rvHHListing)), AppRun.texts(visits.findViewById(R.id.rvHHListing)).contains("Completed"));
        assertTrue(run.received("home_visits").isEmpty());
        post("createHousehold", "{\"form_id\":\"30\",\"status\":\"0\",\"site_id\":\"21\",\"village_id\":\"2101\",\"user_id\":\"103\",\"project_id\":\"2\",\"header_value\":\"Kamal\"}");
        sync();
        String reloaded = new com.google.gson.Gson().toJson(new org.bralaza.database.household.HHHomeVisitTable(members).getAllData("103", "2", "2101"));
        assertTrue("the sync reloads the village's home visits: " + reloaded, reloaded.contains("Kamal"));
        java.util.List<com.google.gson.JsonObject> held = run.received("home_visits");
        assertEquals(1, held.size());
        assertEquals(memberOnServer("Lata").get("individual_id").getAsString(), held.get(0).get("individual_id").getAsString());
        assertEquals(members.getString(R.string.contact_established_option), held.get(0).get("q_result_home_visit").getAsString());
    }

    @Test
    public void aMemberTheServerHoldsShowsEachAnswerOnce() {
        RecyclerView list = homeVisitMembers().findViewById(R.id.rv_list);
        list.getChildAt(0).findViewById(R.id.tvView).performClick();
        HHMemberViewDetailsActivity details = AppRun.awaitScreen(HHMemberViewDetailsActivity.class);
        AppRun.screenshot(details, "household-member-details");
        String shown = AppRun.texts(details.findViewById(R.id.lvList));
        assertEquals(shown, 1, shown.split("Weaver", -1).length - 1);
    }

    @Test
    public void fillsTheFollowUpFormOfAMemberTheServerHolds() {
        java.time.LocalDate today = java.time.LocalDate.now();
        HHFollowUpFormListActivity forms = followUpForms();
        RecyclerView rows = forms.findViewById(R.id.rvForm);
        rows.getChildAt(0).findViewById(R.id.tv_count).performClick();
        HHFollowUpFormActivity form = AppRun.awaitScreen(HHFollowUpFormActivity.class);
        android.view.ViewGroup answers = form.findViewById(R.id.llAnswer);
        AppRun.waitUntil("question shown", () -> answers.getChildCount() > 0);
        AppRun.screenshot(form, "followup-form");
        choose(answers, "Yes");
        Dialog before = ShadowDialog.getLatestDialog();
        AppRun.click(form, R.id.tvNext);
        AppRun.waitUntil("submit question", () -> newDialog(before));
        AppRun.answerDialog(DialogInterface.BUTTON_POSITIVE);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // the screen closes 2 s after saving
        assertTrue(form.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(forms);
        AppRun.idle();
        assertFalse(AppRun.texts(rows).contains("Symptom follow-up"));
        String mine = "{\"user_id\":\"131\",\"project_id\":\"2\"}";
        sync();
        com.google.gson.JsonArray held = post("get_all_individual_followup_generate_data", mine).getAsJsonArray("generate_data");
        assertTrue(held.toString(), held.size() == 2 && held.get(0).toString().contains("Fever") && held.get(0).getAsJsonObject().get("status").getAsString().equals("1"));
        // the round due yesterday has passed: the device generated the next one, interval_type (14) days on
        assertEquals(today.plusDays(13).format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy")), held.get(1).getAsJsonObject().get("start_date").getAsString());
    }

    @Test
    public void aFollowUpRepeatedOnCompletionCountsOnFromTheMembersOwnRound() throws Exception {
        com.google.gson.JsonObject reply = com.google.gson.JsonParser.parseString("{\"responseCode\":\"200\"}").getAsJsonObject();
        reply.add("individual_followup_configuration", com.google.gson.JsonParser.parseString(java.nio.file.Files.readString(java.nio.file.Paths.get("stubs/server/seed.json")))
                .getAsJsonObject().get("individual_followup_configuration"));
        reply.getAsJsonArray("individual_followup_configuration").get(0).getAsJsonObject().getAsJsonObject("followup_form_configuration").addProperty("event_type", 1); // repeats on completion
        run.answer("api/Household/get_individual_follow_up_configuration", r -> reply);
        HHFollowUpFormListActivity forms = followUpForms();
        org.bralaza.model.household.HHGenerateFollowUpModel other = new org.bralaza.model.household.HHGenerateFollowUpModel(); // her third round in another household, done offline
        other.count_no = "3"; other.status = "1"; other.household_id = "L-2"; other.individual_id = "L-2-1"; other.form_id = "34";
        new org.bralaza.database.household.HHGenerateFollowUpTable(forms).insertSingleTable(other, "131", "2", "0", "0");
        ((RecyclerView) forms.findViewById(R.id.rvForm)).getChildAt(0).findViewById(R.id.tv_count).performClick();
        HHFollowUpFormActivity form = AppRun.awaitScreen(HHFollowUpFormActivity.class);
        AppRun.waitUntil("question shown", () -> ((android.view.ViewGroup) form.findViewById(R.id.llAnswer)).getChildCount() > 0);
        choose(form.findViewById(R.id.llAnswer), "Yes");
        Dialog before = ShadowDialog.getLatestDialog();
        AppRun.click(form, R.id.tvNext);
        AppRun.waitUntil("submit question", () -> newDialog(before));
        AppRun.answerDialog(DialogInterface.BUTTON_POSITIVE);
        com.google.gson.JsonObject lata = memberOnServer("Lata");
        assertEquals("2", new org.bralaza.database.household.HHGenerateFollowUpTable(forms).getGenerateFollowUpByDate("131", "2", lata.get("hh_id").getAsString(),
                lata.get("individual_id").getAsString(), java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy"))).count_no);
    }

    @Test
    public void aFollowUpDueTomorrowInAnotherHouseholdLeavesTheMembersOwnListed() throws Exception {
        com.google.gson.JsonObject reply = com.google.gson.JsonParser.parseString("{\"responseCode\":\"200\"}").getAsJsonObject();
        reply.add("individual_followup_configuration", com.google.gson.JsonParser.parseString(java.nio.file.Files.readString(java.nio.file.Paths.get("stubs/server/seed.json")))
                .getAsJsonObject().get("individual_followup_configuration"));
        com.google.gson.JsonObject form = reply.getAsJsonArray("individual_followup_configuration").get(0).getAsJsonObject().getAsJsonObject("followup_form_configuration");
        form.addProperty("nearest_day_calculation", "1"); // follow-ups due tomorrow are listed today
        form.addProperty("minimum_days_for_nearest_cal", "1");
        run.answer("api/Household/get_individual_follow_up_configuration", r -> reply);
        String kamal = post("createHousehold", "{\"form_id\":\"30\",\"status\":\"0\",\"site_id\":\"21\",\"village_id\":\"2101\",\"user_id\":\"131\",\"project_id\":\"2\",\"header_value\":\"Kamal\"}").get("household_id").getAsString();
        followUp(kamal, lata(kamal, "131"), java.time.LocalDate.now().plusDays(1));
        followUpForms();
    }

    @Test
    public void theFollowUpHouseholdsScreenKeepsEachFollowUpUnderItsHousehold() {
        followUpForms();
        HHFollowupListActivity due = AppRun.open(new android.content.Intent(dashboard, HHFollowupListActivity.class).putExtra("project_id", "2"));
        RecyclerView rows = due.findViewById(R.id.rvForm);
        AppRun.waitFor("households listed", () -> rows.getChildCount() > 0);
        assertTrue(AppRun.texts(rows), AppRun.texts(rows).contains("Mohan"));
        com.google.gson.JsonObject lata = memberOnServer("Lata");
        assertEquals(1, new org.bralaza.database.household.HHFollowUpMemberListTable(due).getAllFormByIds("131", "2",
                lata.get("hh_id").getAsString(), lata.get("individual_id").getAsString()).size());
    }

    /** Household Mohan with Lata, whose follow-up is due since yesterday; after signing in as followup1, her follow-up form list listing it. */
    private HHFollowUpFormListActivity followUpForms() {
        String hh = post("createHousehold", "{\"form_id\":\"30\",\"status\":\"0\",\"site_id\":\"21\",\"village_id\":\"2101\",\"user_id\":\"131\",\"project_id\":\"2\",\"header_value\":\"Mohan\"}").get("household_id").getAsString();
        followUp(hh, lata(hh, "131"), java.time.LocalDate.now().minusDays(1));
        HHSeroHouseholdListActivity households = village("followup1", "follow123", R.string.followup_visit, HHSeroHouseholdListActivity.class);
        RecyclerView hhList = households.findViewById(R.id.rv_list);
        AppRun.waitUntil("households listed", () -> hhList.getChildCount() > 0);
        assertTrue(AppRun.texts(hhList), AppRun.texts(hhList).contains("Mohan"));
        AppRun.screenshot(households, "followup-households");
        hhList.getChildAt(0).findViewById(R.id.tvFill).performClick();
        HHSeroMemberListActivity members = AppRun.awaitScreen(HHSeroMemberListActivity.class);
        RecyclerView list = members.findViewById(R.id.rv_list);
        AppRun.waitUntil("members listed", () -> list.getChildCount() > 0);
        assertTrue(AppRun.texts(list), AppRun.texts(list).contains("M-Lata\nLata\n12-05-1990")); // her ID, name and date of birth
        AppRun.screenshot(members, "followup-members");
        list.getChildAt(0).findViewById(R.id.tvFill).performClick();
        HHFollowUpFormListActivity forms = AppRun.awaitScreen(HHFollowUpFormListActivity.class);
        RecyclerView rows = forms.findViewById(R.id.rvForm);
        AppRun.waitUntil("follow-up listed", () -> rows.getChildCount() > 0);
        assertTrue(AppRun.texts(rows), AppRun.texts(rows).contains("Symptom follow-up"));
        AppRun.screenshot(forms, "followup-forms");
        return forms;
    }

    /** A follow-up (form 34) of that member of followup1, due from that day for four days, as the server holds it. */
    private void followUp(String hh, String member, java.time.LocalDate start) {
        post("add_generate_id_for_individual_followup", "{\"user_id\":\"131\",\"project_id\":\"2\",\"site_id\":\"21\",\"village_id\":\"2101\",\"household_id\":\"" + hh + "\",\"individual_id\":\"" + member
                + "\",\"form_id\":\"34\",\"count_no\":\"1\",\"status\":\"0\",\"passed\":\"0\",\"start_date\":\"" + start + "\",\"end_date\":\"" + start.plusDays(4) + "\"}");
    }

    /**
     * A household and its member Lata (occupation Weaver) that another device sent to the server; after signing in as
     * household1, the home-visit screen of that household listing her.
     */
    private HomeVisitMemberActivity homeVisitMembers() {
        String hh = post("createHousehold", "{\"form_id\":\"30\",\"status\":\"0\",\"site_id\":\"21\",\"village_id\":\"2101\",\"user_id\":\"103\",\"project_id\":\"2\",\"header_value\":\"Mohan\"}").get("household_id").getAsString();
        lata(hh, "103");
        dashboard = run.signIn("household1", "house123");
        ProjectTypeActivity types = projectTypes();
        tapRow(types.findViewById(R.id.rvProjectType), types.getString(R.string.home_visit));
        visits = AppRun.awaitScreen(HomeVisitActivity.class);
        RecyclerView households = visits.findViewById(R.id.rvHHListing);
        AppRun.waitUntil("households listed", () -> households.getChildCount() > 0);
        assertTrue(AppRun.texts(households), AppRun.texts(households).contains("Mohan"));
        AppRun.screenshot(visits, "home-visit-households");
        households.getChildAt(0).findViewById(R.id.tvView).performClick();
        HomeVisitMemberActivity members = AppRun.awaitScreen(HomeVisitMemberActivity.class);
        RecyclerView list = members.findViewById(R.id.rv_list);
        AppRun.waitUntil("members listed", () -> list.getChildCount() > 0);
        assertTrue(AppRun.texts(list), AppRun.texts(list).contains("Lata"));
        AppRun.screenshot(members, "home-visit-members");
        return members;
    }

    /** Lata (member ID M-Lata, born 12-05-1990, occupation Weaver) as another device of that user sends her to the server: her member form's answers; her id. */
    private String lata(String hh, String user) {
        return post("createIndividual", "{\"household_id\":\"" + hh + "\",\"form_id\":\"31\",\"status\":\"0\",\"site_id\":\"21\",\"village_id\":\"2101\",\"user_id\":\"" + user + "\",\"project_id\":\"2\",\"individual_detail\":["
                + "{\"question_id\":\"24719\",\"question_type\":\"text\",\"question_key\":\"MID\",\"question_title\":\"Member ID\",\"question_answer\":\"M-Lata\"},"
                + "{\"question_id\":\"3101\",\"question_type\":\"text\",\"question_key\":\"member_name\",\"question_title\":\"Member's name\",\"question_answer\":\"Lata\"},"
                + "{\"question_id\":\"3102\",\"question_type\":\"date\",\"question_key\":\"BPDOB\",\"question_title\":\"Date of birth\",\"question_answer\":\"12-05-1990\"},"
                + "{\"question_id\":\"3105\",\"question_type\":\"text\",\"question_key\":\"OCC\",\"question_title\":\"Occupation\",\"question_answer\":\"Weaver\"}]}").get("individual_id").getAsString();
    }

    /** "Sync" on the dashboard, "To be continue" (not the speed check), then waits until the app has sent everything. */
    private void sync() {
        AppRun.click(dashboard, R.id.tvSynData);
        AppRun.answerDialog(DialogInterface.BUTTON_NEGATIVE);
        Dialog syncing = ShadowDialog.getLatestDialog();
        AppRun.waitUntil("sync done", () -> !syncing.isShowing());
    }

    /** The member of that name as the server holds it. */
    private com.google.gson.JsonObject memberOnServer(String name) {
        for (com.google.gson.JsonElement m : post("get_individual_list", "{\"project_id\":\"2\",\"village_id\":\"2101\"}").getAsJsonArray("individual_data"))
            if (m.toString().contains("\"" + name + "\"")) return m.getAsJsonObject(); // its name, or its answer to the name question
        throw new AssertionError("no member " + name + " on the server");
    }

    /** Posts to the server's household API as another device of the team would; its reply. */
    private com.google.gson.JsonObject post(String call, String body) {
        return run.post("api/Household/" + call, body);
    }

    /** The households the server lists for the user's village. */
    private String villageOnServer() {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(run.baseUrl() + "api/Household/get_household_list").openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write("{\"user_id\":\"103\",\"project_id\":\"2\",\"village_id\":\"2101\"}".getBytes("UTF-8"));
            return new String(c.getInputStream().readAllBytes(), "UTF-8");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A household registered and found available; its member list. */
    private HHMemberListingActivity availableHousehold() {
        HHListingActivity listing = village(R.string.enrollment_and_sero, HHListingActivity.class);
        AppRun.click(listing, R.id.tv_hh_regis);
        fillHousehold(AppRun.awaitScreen(HHRegistrationFormActivity.class), "Ramesh", 0);
        return AppRun.awaitScreen(HHMemberListingActivity.class);
    }

    /** The date of birth of a member that age today, as the date question shows it. */
    private static String dob(int age) {
        return java.time.LocalDate.now().minusYears(age).minusDays(10).format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }

    /** Registers a member from the household's member list: member ID "M-" and the name, name, date of birth, sex (female) and Submit. */
    private static void addMember(HHMemberListingActivity members, String name, int age) {
        AppRun.click(members, R.id.tv_hh_regis);
        HHMemberRegistrationFormActivity form = AppRun.awaitScreen(HHMemberRegistrationFormActivity.class);
        AppRun.waitUntil("first question", () -> ((android.view.ViewGroup) form.findViewById(R.id.llAnswer)).getChildCount() > 0);
        AppRun.screenshot(form, "household-member-registration");
        next(form, "M-" + name);
        next(form, name);
        form.findViewById(R.id.llAnswer).findViewById(R.id.textview).performClick();
        AppRun.idle();
        java.time.LocalDate born = java.time.LocalDate.parse(dob(age), java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(born.getYear(), born.getMonthValue() - 1, born.getDayOfMonth());
        AppRun.answerDialog(DialogInterface.BUTTON_POSITIVE);
        next(form, null);
        choose(form.findViewById(R.id.llAnswer), "Female");
        Dialog before = ShadowDialog.getLatestDialog();
        AppRun.click(form, R.id.tvNext);
        AppRun.waitUntil("submit question", () -> newDialog(before));
        AppRun.answerDialog(DialogInterface.BUTTON_POSITIVE);
        AppRun.waitUntil("member saved", form::isFinishing);
    }

    /** A household with a registered member who is available, eligible and has signed consent today. */
    private HHMemberListingActivity consentingMember(String name) {
        HHMemberListingActivity members = availableHousehold();
        addMember(members, name, 34);
        Dialog consent = fill(members, name);
        assertEquals("34", ((android.widget.TextView) consent.findViewById(R.id.tvAge)).getText().toString()); // from the date of birth
        ((android.widget.Spinner) consent.findViewById(R.id.spHHStatus)).setSelection(1); // Available, after the hint
        AppRun.idle();
        consent.findViewById(R.id.rbEligibleYes).performClick();
        consent.findViewById(R.id.rbSigned).performClick();
        consent.findViewById(R.id.tvDateConsent).performClick();
        AppRun.idle();
        AppRun.answerDialog(DialogInterface.BUTTON_POSITIVE); // today
        consent.findViewById(R.id.tvSubmit).performClick();
        AppRun.idle();
        return members;
    }

    /** Taps Fill on the member's row of the Pending tab; the dialog it opens (consent, while not taken). */
    private static Dialog fill(HHMemberListingActivity members, String name) {
        tab(members, "Pending");
        RecyclerView list = members.findViewById(R.id.fl_hh_container).findViewById(R.id.rv_hh_listing);
        for (int i = 0; i < list.getChildCount(); i++)
            if (AppRun.texts(list.getChildAt(i)).contains(name)) list.getChildAt(i).findViewById(R.id.tvFill).performClick();
        AppRun.idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Checks the option showing that text. */
    private static void choose(View answers, String text) {
        java.util.ArrayDeque<View> q = new java.util.ArrayDeque<>(java.util.List.of(answers));
        while (!q.isEmpty()) {
            View v = q.poll();
            if (v instanceof android.widget.CompoundButton && text.contentEquals(((android.widget.CompoundButton) v).getText())) {
                v.performClick();
                AppRun.idle();
                return;
            }
            if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) q.add(((android.view.ViewGroup) v).getChildAt(i));
        }
        throw new AssertionError("no option " + text + " in " + AppRun.texts(answers));
    }

    /** Fills the household form (HHID "HH-" and the head's name, head's name, 4 members), submits it and answers the availability question. */
    private static void fillHousehold(HHRegistrationFormActivity form, String head, int status) {
        next(form, "HH-" + head);
        next(form, head);
        next(form, "4");
        AppRun.answerDialog(DialogInterface.BUTTON_POSITIVE);
        availability(status);
    }

    /** Back on a household list screen: its tab of that title, the rows it lists. */
    private static String tab(Activity list, String title) {
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        AppRun.idle();
        tapRow(list.findViewById(R.id.rv_hh_listing), title);
        return AppRun.texts(list.findViewById(R.id.fl_hh_container));
    }

    /** Answers the availability dialog with the status at that place in its list (after the hint); "Available" with no illness. */
    private static void availability(int status) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((android.widget.Spinner) d.findViewById(R.id.spHHStatus)).setSelection(status + 1);
        AppRun.idle();
        if (status == 0) {
            for (int id : new int[]{R.id.rbDoesAnyMemberInPastMonthNo, R.id.rbDoesAnyMemberHasFiverNo, R.id.rbRecordTempNo}) d.findViewById(id).performClick();
        }
        tap(d.findViewById(R.id.tvSubmit));
        if (status != 0) {
            AppRun.answerDialog(DialogInterface.BUTTON_POSITIVE);
            assertFalse(d.isShowing());
        }
    }

    /** Taps a control that the user sees: on screen and not 0 px tall. */
    private static void tap(View v) {
        assertTrue(v.isShown() && v.getHeight() > 0);
        v.performClick();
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

    /** Answers the question on a question-wise form screen (null: already answered) and presses Next (Submit on the last). */
    private static void next(Activity form, String answer) {
        android.view.ViewGroup answers = form.findViewById(R.id.llAnswer);
        View shown = answers.getChildAt(0);
        if (answer != null) ((EditText) answers.findViewById(R.id.editText)).setText(answer);
        Dialog before = ShadowDialog.getLatestDialog();
        AppRun.click(form, R.id.tvNext);
        AppRun.waitUntil("next question", () -> answers.getChildAt(0) != shown || newDialog(before));
    }

    private <T extends Activity> T village(int item, Class<T> screen) {
        return village("household1", "house123", item, screen);
    }

    /** Signs in as that household user and goes project -> project-type item -> cluster -> village. */
    private <T extends Activity> T village(String user, String password, int item, Class<T> screen) {
        dashboard = run.signIn(user, password);
        ProjectTypeActivity types = projectTypes();
        tapRow(types.findViewById(R.id.rvProjectType), types.getString(item));
        HHClustersActivity clusters = AppRun.awaitScreen(HHClustersActivity.class);
        AppRun.screenshot(types, "household-project-types");
        AppRun.screenshot(clusters, "household-clusters");
        tapRow(clusters.findViewById(R.id.rvSelectSubjectCollector), null);
        HHVillagesActivity villages = AppRun.awaitScreen(HHVillagesActivity.class);
        AppRun.screenshot(villages, "household-villages");
        tapRow(villages.findViewById(R.id.rvSelectSubjectCollector), null);
        return AppRun.awaitScreen(screen);
    }

    /** From the dashboard: projects -> the first project's type list. */
    private ProjectTypeActivity projectTypes() {
        AppRun.click(dashboard, R.id.tvProject);
        AppRun.waitUntil("projects listed", () -> dashboard.findViewById(R.id.rvProjectList) != null
                && ((RecyclerView) dashboard.findViewById(R.id.rvProjectList)).getChildCount() > 0);
        ((RecyclerView) dashboard.findViewById(R.id.rvProjectList)).getChildAt(0).findViewById(R.id.llMainView).performClick();
        return AppRun.awaitScreen(ProjectTypeActivity.class);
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
