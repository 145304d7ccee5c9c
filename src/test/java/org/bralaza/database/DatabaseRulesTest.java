package org.bralaza.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.GroupSettingModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.syncdata.CommonSyncFormData;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the form jobs rest on, through the table classes as the form screens and the sync call them. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseRulesTest {

    // user 101, role 9, project 1, activity 2, subject 3, language 1; form 11 as the server sends it, out of order
    static final String FORM = "["
            + "{'basic':{'question_id':'1103','form_id':'11','question_key':'weight','question_type':'number','question_title':'Weight','field_order':'10'},"
            + " 'logic':{'validation_conditions':[{'ID':'1103','field_id':'1103','form_id':'11','type':'number','status':'1','expression':'{}'}]}},"
            + "{'basic':{'question_id':'1101','form_id':'11','question_key':'consent','question_type':'radio','question_title':'Consent?','field_order':'1'},"
            + " 'option':[{'key':'1','value':'Yes'},{'key':'2','value':'No'}],"
            + " 'logic':{'field_skip_pattern':[{'question_id':'1101','question_type':'radio','response':['2'],'skip_questions':'1102,1103','is_unknown':'0'}],"
            + "  'form_skip_pattern':[{'question_id':'1101','question_type':'radio','response':['2'],'skip_forms':'14','action_type':'skip'}]}},"
            + "{'basic':{'question_id':'1102','form_id':'11','question_key':'age','question_type':'number','question_title':'Age','field_order':'2'}}]";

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

    /** The form screens reopen the shared connection before each table call, as some lookups close it. */
    private SQLiteDatabase db() {
        if (!db.isOpen()) db = DbHelper.getInstanceDC(ctx).getWritableDatabase();
        return db;
    }

    /** The form as the download stores it: under stakeholder "-1". */
    private void download() {
        List<QuestionDetailsModel> form = new Gson().fromJson(FORM, new TypeToken<List<QuestionDetailsModel>>() {}.getType());
        new FormActivityQuestionsTable(db()).insertToTable(form, "101", "9", "1", "2", "3", "-1", "1", "QC1", 0);
    }

    /** What StudyFormActivity does on a stakeholder's first visit: copies the form for the stakeholder and reads it back. */
    private List<FormQuestionDbModel> open(String stakeholder) {
        FormActivityQuestionsTable table = new FormActivityQuestionsTable(db());
        if (table.getAllQuestionAnswerList("101", "1", "2", "3", "11", "1", stakeholder).isEmpty())
            table.insertToTable(table.getAllQuestion("101", "1", "2", "3", "11", "1", "-1"), "101", "9", "1", "2", "3", stakeholder, "1", "QC1", 0);
        return new FormActivityQuestionsTable(db()).getAllQuestionAnswerList("101", "1", "2", "3", "11", "1", stakeholder);
    }

    @Test
    public void freshDatabaseHasTheSchema() {
        List<String> tables = new ArrayList<>();
        try (Cursor c = db().rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null)) {
            while (c.moveToNext()) tables.add(c.getString(0));
        }
        for (String t : Arrays.asList("userTable", "studyForms", "field_skip_pattern", "form_skip_pattern", "validation_condition",
                "syncStudyForm", "hh_household_listing", "hh_member_listing", "sync_hh_registration_form", "sync_hh_sero_form"))
            assertTrue(t + " missing from " + tables, tables.contains(t));
    }

    @Test
    public void databaseOfThePreviousVersionOpensAfterTheAppUpdate() throws Exception {
        db.setVersion(32); // as the previous release left it: its userTable already has roundCountHH
        DbHelper.getInstanceDC(ctx).close();
        setUp();
        assertEquals(35, db.getVersion());
    }

    /** The supervisor's consent status is stored on the tracking rows, also in a database the previous version made, whose medical reports gain their passed column. */
    @Test
    public void trackingConsentStatusIsStored() throws Exception {
        assertTrue(DbHelper.isColumnExists(db(), "tracking_stakeholder", "supervisor_consent_form_status"));
        db().execSQL("DROP TABLE tracking_stakeholder"); // as version 33 left it, without the column
        db().execSQL("CREATE TABLE tracking_stakeholder (_id INTEGER PRIMARY KEY AUTOINCREMENT, stakeholder_id VARCHAR NOT NULL, user_id VARCHAR, role_id VARCHAR)");
        db().execSQL("DROP TABLE generate_medical");
        db().execSQL("CREATE TABLE generate_medical (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id VARCHAR)");
        db().execSQL("DROP TABLE approveStakeholder");
        db().execSQL("CREATE TABLE approveStakeholder (stakeholder_id VARCHAR PRIMARY KEY, user_id VARCHAR)");
        db.setVersion(33);
        DbHelper.getInstanceDC(ctx).close();
        setUp();
        assertTrue(DbHelper.isColumnExists(db(), "generate_medical", "passed"));
        assertTrue(DbHelper.isColumnExists(db(), "approveStakeholder", "reason"));
        db().execSQL("INSERT INTO tracking_stakeholder (stakeholder_id, user_id, role_id) VALUES ('S1', '101', '9')");
        new TrackingStakeHolderTable(db()).updateConsentStatus(1, "101", "S1", "9");
        try (Cursor c = db().rawQuery("SELECT supervisor_consent_form_status FROM tracking_stakeholder", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(0));
        }
    }

    /** The form lists compare each project's own stored version, whichever project was stored last. */
    @Test
    public void formVersionIsFoundForEachProject() {
        new ProjectFormVersionTable(db()).insertToTable("101", "1", "3");
        new ProjectFormVersionTable(db()).insertToTable("101", "2", "5");
        assertEquals("3", new ProjectFormVersionTable(db()).getFormVersion("101", "1"));
        assertEquals("5", new ProjectFormVersionTable(db()).getFormVersion("101", "2"));
    }

    /** Each sign-in stores the forms' group settings again; a group and its data keep one row each. */
    @Test
    public void groupSettingsStoredAgainAreNotDuplicated() {
        List<GroupSettingModel> groups = new Gson().fromJson("[{'project_id':'1','activity':'2','subject':'3','group_id':'4','group_name':'North',"
                + "'group_setting_data':[{'form_id':'11','question_id':'1101','option':'1'}]}]", new TypeToken<List<GroupSettingModel>>() {}.getType());
        new GroupSettingTable(ctx).insertSingleTable(groups, "101");
        new GroupSettingTable(ctx).insertSingleTable(groups, "101");
        assertEquals(1, DatabaseUtils.queryNumEntries(db(), "group_setting"));
        assertEquals(1, DatabaseUtils.queryNumEntries(db(), "group_setting_data"));
    }

    @Test
    public void formQuestionsComeBackInFieldOrderWithTheirLogic() {
        download();
        List<FormQuestionDbModel> qs = open("S1");
        List<String> ids = new ArrayList<>();
        for (FormQuestionDbModel q : qs) ids.add(q.questionId);
        assertEquals(Arrays.asList("1101", "1102", "1103"), ids);
        assertEquals("No", qs.get(0).options.get(1).value);
        // the logic the screen attaches to each question
        assertEquals("1102,1103", new FieldSkipPatternTable(db()).getFormSkipPattern("101", "11", "1101").get(0).skip_questions);
        assertEquals(Arrays.asList("2"), new FieldSkipPatternTable(db()).getFormSkipPattern("101", "11", "1101").get(0).response);
        assertEquals("14", new FormSkipPatternTable(db()).getFormSkipPattern("101", "11", "1101").get(0).skip_forms);
        assertEquals("number", new ValidationConditionTable(db()).getValidationCondition("101", "11", "1103").get(0).type);
        assertTrue(new ValidationConditionTable(db()).getValidationCondition("101", "11", "1101").isEmpty());
    }

    @Test
    public void answerIsSavedForItsStakeholderOnly() {
        download();
        open("S1");
        open("S2");
        new FormActivityQuestionsTable(db()).submitAnswerByQuestion("101", "1102", "27", "1", "1", "11", "1", 0, 1, "S1", "t0");
        FormQuestionDbModel age = open("S1").get(1);
        assertEquals("27", age.answer);
        assertEquals("1", age.isAnswer);
        assertEquals(1, new FormActivityQuestionsTable(db()).getLastQuesNo("101", "11", "1", "S1"));
        assertEquals(null, open("S2").get(1).answer);
        assertEquals("27", new FormActivityQuestionsTable(db()).getAnswerOfQuestionId("101", "1102", "11", "S1", "1"));
    }

    @Test
    public void skipPatternIsLookedUpAndMarksTheQuestion() {
        download();
        open("S1");
        FieldSkipPatternTable skips = new FieldSkipPatternTable(db());
        assertEquals("1101", skips.getSingleSkippedQuestion("101", "1102").get(0).question_id);
        assertEquals("1101", skips.getSingleSkippedQuestion("101", "1103").get(0).question_id);
        assertTrue(skips.getSingleSkippedQuestion("101", "1101").isEmpty());
        assertTrue(skips.getSingleSkippedQuestion("101", "103").isEmpty()); // a tail of "1102,1103" is no id in it
        FormActivityQuestionsTable table = new FormActivityQuestionsTable(db());
        table.submitAnswerByQuestion("101", "1102", "27", "1", "1", "11", "1", 0, 1, "S1", "t0");
        table.updateSkipQuestion("101", "1102", "11", "1", "S1", 1, "1101");
        assertEquals("1101", table.getQuestionSkipFrom("101", "1102", "S1"));
        FormQuestionDbModel age = open("S1").get(1);
        assertEquals(1, age.skipQuestion);
        assertEquals("", age.answer);
    }

    @Test
    public void pendingRecordIsSelectedBySyncAndGoneOnceSent() {
        List<AnswerFormData> answers = new ArrayList<>();
        for (String id : Arrays.asList("1101", "1102")) {
            AnswerFormData a = new AnswerFormData();
            a.question_id = id;
            a.question_answer = "a" + id;
            answers.add(a);
        }
        new SyncStudyFormTable(db()).insertToTable(answers, "101", "1", "9", "11", "S1", "c1", "completed", 0, null, "", "", "2", "3", "t0", "t1");
        new SyncStudyFormTable(db()).insertToTable(answers.subList(0, 1), "101", "1", "9", "11", "S2", "c2", "incomplete", 0, null, "", "", "2", "3", "t0", "t1");
        // as SyncingAsyncTask: one row per submission, its answers, then the delete once the server took it
        SyncStudyFormTable table = new SyncStudyFormTable(ctx);
        List<CommonSyncFormData> pending = table.getAllData("101", "9");
        assertEquals(2, pending.size());
        CommonSyncFormData s1 = pending.get(0).stakeholderId.equals("S1") ? pending.get(0) : pending.get(1);
        assertEquals("completed", s1.fillStatus);
        List<AnswerFormData> sent = table.getFormDataUsingStackHolderId("101", s1.stakeholderId, s1.projectId, s1.formId, "9");
        assertEquals(2, sent.size());
        assertEquals("a1102", sent.get(1).question_answer);
        table.deleteRecord("101", s1.projectId, s1.formId, s1.created_at, s1.stakeholderId, "9");
        pending = table.getAllData("101", "9");
        assertEquals(1, pending.size());
        assertEquals("S2", pending.get(0).stakeholderId);
    }
}
