package org.bralaza.database.household;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.bralaza.database.DbHelper;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.model.household.HHListingModel;
import org.bralaza.model.household.HHMemberConsentModel;
import org.bralaza.model.household.HHMemberListingModel;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Household listing searches and the household registration form, through the tables as the
 * household screens call them. User 103, role 9, project 2, site 5, village 6, language 1.
 */
@RunWith(RobolectricTestRunner.class)
public class HHMemberTablesTest {

    private Context ctx;
    private SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        java.lang.reflect.Field f = DbHelper.class.getDeclaredField("_instance");
        f.setAccessible(true);
        f.set(null, null);
        ctx = RuntimeEnvironment.getApplication();
        db = DbHelper.getInstanceDC(ctx).getWritableDatabase();
    }

    private SQLiteDatabase db() {
        if (!db.isOpen()) db = DbHelper.getInstanceDC(ctx).getWritableDatabase();
        return db;
    }

    /** What HHRegistrationFormActivity stores for a new household, with the status it ends in. */
    private void registerHousehold(String hhId, String status) {
        HHListingModel hh = new HHListingModel();
        hh.setHhId(hhId);
        hh.setUserId("103");
        hh.setProjectId("2");
        hh.setSiteId("5");
        hh.setVillageId("6");
        hh.setIsOffline("1");
        hh.setStatus(status);
        hh.setUid("103-5-6-" + hhId);
        new HHListingTable(db()).insertToTable(hh);
        new HHUserDefineHouseholdIdTable(db()).insertToTable("103", "2", "5", "6", "LP-" + hhId, hhId);
    }

    private static List<String> ids(List<HHListingModel> list) {
        List<String> ids = new ArrayList<>();
        for (HHListingModel m : list) ids.add(m.getHhId() + "/" + m.getUserDefinedId());
        return ids;
    }

    @Test
    public void ineligibleSearchFindsWhatTheIneligibleListShows() {
        registerHousehold("1001", "1");
        registerHousehold("1002", "5");
        registerHousehold("1003", "0");
        HHListingTable table = new HHListingTable(db());
        assertEquals(Arrays.asList("1001/LP-1001", "1002/LP-1002"), ids(table.getAllHHListing("2", "103", "5", "6", "1")));
        // HHIneligibleListingFragment's search box
        assertEquals(Arrays.asList("1001/LP-1001", "1002/LP-1002"), ids(table.getAllHHListingBySearch("2", "103", "5", "6", "1", "LP-100")));
        assertEquals(Arrays.asList("1002/LP-1002"), ids(table.getAllHHListingBySearch("2", "103", "5", "6", "1", "1002")));
    }

    @Test
    public void seroSearchesFindWhatTheSeroListsShow() {
        registerHousehold("1001", "0");
        // round 1 of the sero survey, open from yesterday to next week, with no screening yet
        SimpleDateFormat day = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        long now = System.currentTimeMillis();
        HHMemberListingModel round = new HHMemberListingModel();
        round.setHhId("1001");
        round.setHhIndividualId("2001");
        round.setHhGenerateId("G1");
        round.setCount(1);
        round.setFormId("33");
        round.setStatus("0");
        round.setSeroStartDate(day.format(now - 86400000L));
        round.setSeroEndDate(day.format(now + 7 * 86400000L));
        new HHSeroGenerateTable(db()).insertToTable(round, "103", "2", "5", "6", 1);
        HHListingTable table = new HHListingTable(db());

        // HHSeroHouseholdListActivity
        assertEquals(Arrays.asList("1001/LP-1001"), ids(table.getAllHHSeroListing("2", "103", "5", "6", "0", "1")));
        assertEquals(Arrays.asList("1001/LP-1001"), ids(table.getAllHHSeroListingBySearch("2", "103", "5", "6", "0", "LP-1001", "1")));
        // HHRoundPendingListingFragment
        assertEquals(Arrays.asList("1001/LP-1001"), ids(table.getPendingAllHHSeroListing("2", "103", "5", "6", "0", "1")));
        assertEquals(Arrays.asList("1001/LP-1001"), ids(table.getPendingAllHHSeroListingBySearch("2", "103", "5", "6", "0", "LP-1001", "1")));
    }

    @Test
    public void scoreQuestionSumsOnlyThisVillagesAnswersOfTheUser() {
        List<QuestionDetailsModel> form = new Gson().fromJson("["
                + "{'basic':{'question_id':'3201','form_id':'32','question_key':'water','question_type':'radio','question_title':'Water source','field_order':'1'},"
                + "'option':[{'key':'1','value':'Tap','score':'1'},{'key':'2','value':'Well','score':'2'}],'logic':{}},"
                + "{'basic':{'question_id':'3202','form_id':'32','question_key':'risk','question_type':'score','question_title':'Risk','field_order':'2','score_preference':'3201'},'logic':{}}]",
                new TypeToken<List<QuestionDetailsModel>>() {}.getType());
        // the download (GetHHDataFromServer), another user's copy of the form, then
        // HHRegistrationFormActivity's copy for the household
        new HHRegistrationFormTable(db()).insertToTable(form, "103", "9", "2", "-1", "-1", "-1", "32", "1", 0);
        new HHRegistrationFormTable(db()).insertToTable(form, "104", "9", "2", "5", "6", "1002", "32", "1", 0);
        new HHRegistrationFormTable(db()).insertToTable(form, "103", "9", "2", "5", "6", "1001", "32", "1", 0);
        new HHRegistrationFormTable(db()).submitAnswerByQuestion("104", "3201", "Tap", "1", "1", "32", "1");
        new HHRegistrationFormTable(db()).submitAnswerByQuestion("103", "3201", "Well", "1", "1", "32", "1");

        // what HHRegistrationFormActivity reads for the score question
        List<FormQuestionDbModel> scored = new HHRegistrationFormTable(db()).getAllQuestionAnswerList("103", "2", "5", "6", "1", true, "score_based_setting", "3201");
        List<String> answers = new ArrayList<>();
        for (FormQuestionDbModel m : scored) answers.add(m.questionId + "=" + m.answer);
        assertEquals(Arrays.asList("3201=Well"), answers);
    }

    @Test
    public void revisitDueTodayIsFoundAfterAMemberWithoutRevisitDate() {
        // two members of household 1001 to revisit (hh_status 4), as HHMemberListingTable stores them
        for (String member : Arrays.asList("2001", "2002")) {
            HHMemberListingModel m = new HHMemberListingModel();
            m.setHhIndividualId(member);
            m.setHhId("1001");
            m.setUserId("103");
            m.setProjectId("2");
            m.setSiteId("5");
            m.setVillageId("6");
            m.setStatus("4");
            new HHMemberListingTable(db()).insertToTable(m);
        }
        // 2001's consent as downloaded without a revisit date, 2002's as HHMemberConsentFormFragment saves it
        HHMemberConsentModel downloaded = new HHMemberConsentModel();
        downloaded.setUserId("103");
        downloaded.setHhId("1001");
        downloaded.setIndividualId("2001");
        new HHMemberConsentTable(db()).insertToTable(downloaded);
        new HHMemberConsentTable(db()).insertToTable("103", "2", "5", "6", "1001", "2002", "Not at home", "", "20-01-2026, 10:30 am", "0", null, "", "t0", 0, "", "", "");
        // HHPendingListingAdapter colours the household as due today
        assertTrue(new HHMemberConsentTable(db()).isPendingAnyConsentByDate("103", "5", "6", "1001", "20-01-2026"));
    }
}
