package org.bralaza.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.model.SkipSettingModel;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Question/answer tables of the screening, potential and contact forms, and the rule tables they read. */
@RunWith(RobolectricTestRunner.class)
public class QuestionAnswerTablesTest {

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

    private static FormQuestionDbModel question(String id, String type) {
        FormQuestionDbModel q = new FormQuestionDbModel();
        q.questionId = id;
        q.formId = "21";
        q.questionType = type;
        q.questionTitle = "Q" + id;
        return q;
    }

    @Test
    public void skipSettingKeepsItsResponse() {
        SkipSettingModel rule = new SkipSettingModel();
        rule.form_id = "21";
        rule.question_id = "2101";
        rule.response = "2";
        rule.action_type = "skip_question";
        rule.skip_questions = "2102";
        new SkipSettingTable(db()).insertToTable(Collections.singletonList(rule), "101", "1", "2", "3");

        List<SkipSettingModel> read = new SkipSettingTable(ctx).getSkipSetting("101", "1", "2", "3", "21", "2101");
        assertEquals(1, read.size());
        assertEquals("2", read.get(0).response);
    }

    @Test
    public void screeningCopyKeepsDisplayConditions() {
        FormQuestionDbModel q = question("2101", "radio");
        q.displayConditions = "{\"2100\":\"1\"}";
        ScreeningFormActivityQuetionTable table = new ScreeningFormActivityQuetionTable(db());
        table.insertStakeholderId(Collections.singletonList(q), "101", "9", "1", "2", "3", "-1", "1", "QC1");

        // as ScreeningFormActivity does on a stakeholder's first visit
        table.copyFormToStakeholder("101", "9", "1", "2", "3", "5001", "1", "-1");

        List<FormQuestionDbModel> copy = new ScreeningFormActivityQuetionTable(db())
                .getAllQuestionAnswerList("101", "1", "2", "3", "21", "1", "5001");
        assertEquals(1, copy.size());
        assertEquals("{\"2100\":\"1\"}", copy.get(0).displayConditions);
    }

    @Test
    public void potentialTwoScoreQuestionsAreTheUsersOwn() {
        FormQuestionDbModel mine = question("2101", "radio");
        mine.answer = "Yes";
        FormQuestionDbModel other = question("2101", "radio");
        other.answer = "No";
        PotentialTwoFormQuestionAnswerTable.onCreate(db()); // DbHelper does not create this table
        new PotentialTwoFormQuestionAnswerTable(db()).insertStakeholderId(Collections.singletonList(mine), "101", "9", "1", "2", "3", "5001", "1", "QC1", "");
        new PotentialTwoFormQuestionAnswerTable(db()).insertStakeholderId(Collections.singletonList(other), "202", "9", "1", "2", "3", "6001", "1", "QC1", "");

        // the argument order of PotentialTwoFormActivity's score question: language in formId, "score_based_setting" in langId
        List<FormQuestionDbModel> read = new PotentialTwoFormQuestionAnswerTable(db())
                .getAllQuestionAnswerList("101", "1", "2", "3", "1", true, "score_based_setting", "2101");
        assertEquals(Arrays.asList("Yes"), Arrays.asList(read.stream().map(m -> m.answer).toArray()));
    }

    @Test
    public void contactInfoSingleQuestionOpensItsOwnConnection() {
        new ContactInfoFormQuestionAnswerTable(db()).insertStakeholderId(Collections.singletonList(question("2101", "text")), "101", "9", "1", "2", "3", "5001", "1", "CF");

        FormQuestionDbModel read = new ContactInfoFormQuestionAnswerTable(ctx).getSingleQuestion("101", "1", "2", "3", "21", "1", "5001", "2101");
        assertEquals("Q2101", read.questionTitle);
    }

    private static List<QuestionDetailsModel> form(String json) {
        return new Gson().fromJson(json, new TypeToken<List<QuestionDetailsModel>>() {}.getType());
    }

    @Test
    public void stakeholderFormInsertKeepsSubQuestionsOfALoadedForm() {
        new StakeHolderActivityQuestionsTable(db()).insertToTable(form("[{'basic':{'question_id':'500','form_id':'11','question_type':'MultipleFields'},'logic':{},"
                + "'multifield_option':[{'basic':{'question_id':'5001','form_id':'11','question_type':'text'},'logic':{}}]}]"), "101", "1", "2", "3", "1", "9", "11", 0);

        // one object reads the stakeholder's questions, then stores a second form
        StakeHolderActivityQuestionsTable table = new StakeHolderActivityQuestionsTable(db());
        table.getAllQuestionAnswerList("101", "1", "2", "3", "1", true);
        table.insertToTable(form("[{'basic':{'question_id':'600','form_id':'12','question_type':'text'},'logic':{}}]"), "101", "1", "2", "3", "1", "9", "12", 0);

        assertEquals(1, new MultiFieldStackHolderQuestionTable(db()).getAllQuestionAnswerList("101", "500", "1", "2", "3", "1", true).size());
    }
}
