package org.bralaza.database.household;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bralaza.database.DbHelper;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.model.household.HHClusterModel;
import org.bralaza.model.household.HHListingModel;
import org.bralaza.model.household.HHMemberListingModel;
import org.bralaza.model.household.HHVillageModel;
import org.bralaza.syncdata.CommonSyncFormData;
import org.bralaza.syncdata.household.HHSyncRequestModel;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the household jobs rest on, through the household tables as the household screens and
 * SyncHHDataToServer call them. User 103, role 9, project 2, site 5, villages 6 and 7, language 1.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseholdTablesTest {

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

    /** What HHRegistrationFormActivity stores for a new household. */
    private void registerHousehold(String hhId, String village) {
        HHListingModel hh = new HHListingModel();
        hh.setHhId(hhId);
        hh.setUserId("103");
        hh.setProjectId("2");
        hh.setSiteId("5");
        hh.setVillageId(village);
        hh.setIsOffline("1");
        hh.setStatus("0");
        hh.setUid("103-5-" + village + "-1");
        new HHListingTable(db()).insertToTable(hh);
        new HHUserDefineHouseholdIdTable(db()).insertToTable("103", "2", "5", village, "LP-" + hhId, hhId);
    }

    private List<String> households(String village, String status) {
        List<String> ids = new ArrayList<>();
        for (HHListingModel m : new HHListingTable(db()).getAllHHListing("2", "103", "5", village, status)) ids.add(m.getHhId() + "/" + m.getUserDefinedId());
        return ids;
    }

    private static List<AnswerFormData> answers(String... idAnswer) {
        List<AnswerFormData> list = new ArrayList<>();
        for (int i = 0; i < idAnswer.length; i += 2) {
            AnswerFormData a = new AnswerFormData();
            a.question_id = idAnswer[i];
            a.question_answer = idAnswer[i + 1];
            a.question_type = "text";
            list.add(a);
        }
        return list;
    }

    @Test
    public void householdIsListedUnderItsVillageWithItsStatus() {
        registerHousehold("1001", "6");
        registerHousehold("1002", "7");
        assertEquals(Arrays.asList("1001/LP-1001"), households("6", "0"));
        assertEquals(1, new HHListingTable(ctx).getCount("2", "103", "5", "6", "0"));
        // ineligible, refused, locked, completed: as HHMemberListingActivity and the screening set them
        for (String status : Arrays.asList("1", "2", "3", "8")) {
            new HHListingTable(db()).updateStatusHH("103", "5", "6", "1001", status);
            assertEquals(status, Arrays.asList("1001/LP-1001"), households("6", status));
            assertTrue(status, households("6", "0").isEmpty());
        }
        assertEquals(Arrays.asList("1002/LP-1002"), households("7", "0"));
    }

    @Test
    public void memberIsRegisteredAndListedUnderItsHousehold() {
        registerHousehold("1001", "6");
        HHMemberListingModel m = new HHMemberListingModel();
        m.setHhIndividualId("2001");
        m.setHhId("1001");
        m.setUserId("103");
        m.setProjectId("2");
        m.setSiteId("5");
        m.setVillageId("6");
        m.setIsOffline("1");
        m.setIsConsentCompleted("0");
        m.setStatus("0");
        new HHMemberListingTable(db()).insertToTable(m);
        new HHUserDefineMemberIdTable(db()).insertToTable("103", "2", "5", "6", "MB-1", "1001", "2001");
        List<HHMemberListingModel> members = new HHMemberListingTable(db()).getAllHHListing("2", "103", "5", "6", "1001", "0");
        assertEquals(1, members.size());
        assertEquals("2001", members.get(0).getHhIndividualId());
        assertEquals("MB-1", members.get(0).getUserDefinedId());
        assertTrue(new HHMemberListingTable(db()).getAllHHListing("2", "103", "5", "6", "1002", "0").isEmpty());
        new HHMemberListingTable(db()).updateStatus("103", "6", "1001", "2001", "2");
        assertEquals(1, new HHMemberListingTable(db()).getAllHHListing("2", "103", "5", "6", "1001", "2").size());
        assertTrue(new HHMemberListingTable(db()).getAllHHListing("2", "103", "5", "6", "1001", "0").isEmpty());
    }

    @Test
    public void seroAnswersAreSavedAndReadBackForTheMember() {
        List<QuestionDetailsModel> form = new Gson().fromJson("["
                + "{'basic':{'question_id':'3302','form_id':'33','question_key':'result','question_type':'text','question_title':'Result','field_order':'2'},'logic':{}},"
                + "{'basic':{'question_id':'3301','form_id':'33','question_key':'sample','question_type':'text','question_title':'Sample','field_order':'1'},'logic':{}}]",
                new TypeToken<List<QuestionDetailsModel>>() {}.getType());
        // the download (HHDownloadFormConfiguration), then HHSeroFormActivity's first visit (the definition read through the helper, with its logic)
        new HHSeroFormTable(db()).insertToTable(form, "103", "9", "2", "-1", "-1", "-1", "1", "Sero Survey Form", 0, "-1", "-1");
        List<QuestionDetailsModel> def = new HHSeroFormTable(ctx).getAllQuestion("103", "2", "-1", "-1", "33", "1", "-1", "-1");
        new HHSeroFormTable(db()).insertToTable(def, "103", "9", "2", "5", "6", "2001", "1", "QC1", 0, "G1", "1001");
        new HHSeroFormTable(db()).submitAnswerByQuestion("103", "3302", "positive", "1", "1", "33", "1", 0, 1, "2001", "t0", "G1", "1001");
        List<FormQuestionDbModel> stored = new HHSeroFormTable(db()).getAllQuestionAnswerList("103", "2", "5", "6", "33", "1", "2001", "G1", "1001");
        assertEquals(2, stored.size());
        assertEquals("3301", stored.get(0).questionId);
        assertEquals("positive", stored.get(1).answer);
        assertEquals(1, new HHSeroFormTable(db()).getLastQuesNo("103", "33", "1", "2001", "G1", "1001"));
        assertTrue(new HHSeroFormTable(db()).getAllQuestionAnswerList("103", "2", "5", "6", "33", "1", "2001", "G2", "1001").isEmpty());
    }

    @Test
    public void unsyncedRowsArePickedUpByTheHouseholdSync() {
        // household registration, as HHRegistrationFormActivity queues it and syncHousehold sends it
        new SyncHHRegistrationFormTable(db()).insertToTable(answers("24707", "LP-1001", "3001", "Rao"), "103", "2", "5", "6", "32", "c1", "1001", "1", "9", "t0", "t1");
        List<HHSyncRequestModel> hh = new SyncHHRegistrationFormTable(ctx).getAllData("103", "0", "9");
        assertEquals(1, hh.size());
        assertEquals("1001", hh.get(0).hhId);
        HHSyncRequestModel r = hh.get(0);
        assertEquals("Rao", new SyncHHRegistrationFormTable(ctx).getFormData("103", r.projectId, r.site_id, r.village_id, r.createdAt, "9").get(1).question_answer);
        new SyncHHRegistrationFormTable(ctx).deleteRecord("103", r.projectId, r.site_id, r.village_id, r.formId, r.hhId);
        assertTrue(new SyncHHRegistrationFormTable(ctx).getAllData("103", "0", "9").isEmpty());

        // member registration, as syncMemberForm -> syncIndividualForm
        new SyncHHMemberRegistrationTable(db()).insertToTable(answers("24719", "MB-1", "3101", "Asha", "3102", "12-05-1995"), "103", "2", "9", "31", "2001", "c2", "completed", 0, null, "", "", "5", "6", "t0", "t1", "1001");
        assertEquals(Arrays.asList("1001"), new SyncHHMemberRegistrationTable(ctx).getAllHHIDs("103"));
        CommonSyncFormData m = new SyncHHMemberRegistrationTable(ctx).getAllData("103", "1001").get(0);
        assertEquals(3, new SyncHHMemberRegistrationTable(ctx).getFormData("103", m.projectId, m.site_id, m.village_id, m.formId, "1001", m.individualId).size());
        new SyncHHMemberRegistrationTable(ctx).deleteRecord("103", m.projectId, m.formId, m.created_at, m.individualId, "9", m.hhId);
        assertTrue(new SyncHHMemberRegistrationTable(ctx).getAllHHIDs("103").isEmpty());

        // sero form, as HHSeroFormActivity queues it and syncSeroData sends it
        new SyncSeroFormTable(db()).insertToTable(answers("3302", "positive"), "103", "2", "9", "33", "2001", "c3", "completed", 1, null, "", "", "5", "6", "t0", "t1", "G1", "1001");
        List<CommonSyncFormData> sero = new SyncSeroFormTable(ctx).getAllData("103", "9");
        assertEquals(1, sero.size());
        CommonSyncFormData s = sero.get(0);
        assertEquals("positive", new SyncSeroFormTable(ctx).getFormDataUsingStackHolderId("103", s.individualId, s.projectId, s.formId, "9",
                s.endDate, s.hhId, s.generateId, s.created_at).get(0).question_answer);
        new SyncSeroFormTable(ctx).deleteRecordCreateAt("103", s.projectId, s.formId, s.individualId, "9", s.hhId, s.generateId, s.created_at);
        assertTrue(new SyncSeroFormTable(ctx).getAllData("103", "9").isEmpty());
    }

    @Test
    public void secondaryConsentFollowsTheHouseholdRenamedInItsSite() {
        // HHMemberConsentSecondaryFragment stores the revisit of member 2001 of local household L-1001
        new HHMemberSecondaryConsentTable(db()).insertToTable("103", "2", "5", "6", "L-1001", "2001", "2", "", "12-01-2026", "", "", "t0", 0);
        new HHMemberSecondaryConsentTable(ctx).updateHHID("9001", "L-1001", "103", "5", "6");
        assertEquals("12-01-2026", new HHMemberSecondaryConsentTable(db()).getDataRevisit("103", "6", "9001", "2001"));
    }

    @Test
    public void commonFormSubQuestionsAreStoredWithTheirMultiFieldQuestion() {
        // HHCommonFormActivity copies the definition to the household through a context-built table
        List<QuestionDetailsModel> form = new Gson().fromJson("["
                + "{'basic':{'question_id':'3401','form_id':'34','question_key':'visits','question_type':'MultipleFields','question_title':'Visits','field_order':'1'},'logic':{},"
                + "'multifield_option':[{'basic':{'question_id':'3411','form_id':'34','question_key':'date','question_type':'text','question_title':'Date','field_order':'1'},'logic':{}}]}]",
                new TypeToken<List<QuestionDetailsModel>>() {}.getType());
        new HHCommonFormTable(ctx).insertToTable(form, "103", "9", "2", "5", "6", "1001", "1", "QC1", 0);
        List<QuestionDetailsModel> sub = new MultifieldHHCommonFormTable(db()).getAllQuestion("103", "3401", "34", "1", "1001");
        assertEquals(1, sub.size());
        assertEquals("3411", sub.get(0).basic.question_id);
    }

    @Test
    public void clusterAndVillageListsLoadedAtEachSignInAreListedOnce() {
        // GetHHDataFromServer stores the user's clusters and villages at each sign-in; HHClustersActivity and HHVillagesActivity list them
        HHClusterModel c = new HHClusterModel();
        c.setProjectId("2");
        c.setSiteId("5");
        c.setClusterId("8");
        c.setClusterName("North");
        new HHClusterTable(db()).insertSingleTable(Arrays.asList(c), "103");
        new HHClusterTable(db()).insertSingleTable(Arrays.asList(c), "103");
        assertEquals(1, new HHClusterTable(db()).getAllCluster("2", "103").size());
        HHVillageModel v = new HHVillageModel();
        v.setProjectId("2");
        v.setClusterId("8");
        v.setVillageId("6");
        new HHVillageTable(db()).insertSingleTable(Arrays.asList(v), "103");
        new HHVillageTable(db()).insertSingleTable(Arrays.asList(v), "103");
        assertEquals(1, new HHVillageTable(db()).getAllVillage("2", "103", "8").size());
    }
}
