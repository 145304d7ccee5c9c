package org.bralaza.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.QuestionDetailsModel;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The multi-field sub-question tables, as the form screens and the downloads call them. */
@RunWith(RobolectricTestRunner.class)
public class MultiFieldTablesTest {

    // user 101, role 9, multi-field question 500 of form 11, project 1, activity 2, subject 3, language 1
    static final String SUB = "["
            + "{'basic':{'question_id':'5001','form_id':'11','question_key':'name','question_type':'text','question_title':'Name','field_order':'1'},'logic':{}},"
            + "{'basic':{'question_id':'5002','form_id':'11','question_key':'age','question_type':'number','question_title':'Age','field_order':'2'},'logic':{}}]";

    private Context ctx;

    @Before
    public void setUp() throws Exception {
        java.lang.reflect.Field f = DbHelper.class.getDeclaredField("_instance");
        f.setAccessible(true);
        f.set(null, null);
        ctx = RuntimeEnvironment.getApplication();
    }

    private static List<QuestionDetailsModel> sub() {
        return new Gson().fromJson(SUB, new TypeToken<List<QuestionDetailsModel>>() {}.getType());
    }

    @Test
    public void medicalSubAnswersAreReadForTheirRecord() {
        new MultiFieldMedicalReportFormTable(ctx).insertToTable(sub(), "101", "500", "9", "1", "2", "3", "7", "1", "QC1", "g1");
        MultiFieldMedicalReportFormTable table = new MultiFieldMedicalReportFormTable(ctx);
        assertEquals(2, table.getAllQuestionAnswerList("101", "500", "1", "2", "3", "11", "1", "7", "g1").size());
        assertEquals(0, table.getAllQuestionAnswerList("101", "500", "1", "2", "3", "11", "1", "7", "g2").size());
    }

    @Test
    public void stakeholderSubQuestionIsFoundById() {
        new MultiFieldStackHolderQuestionTable(ctx).insertToTable(sub(), "101", "500", "1", "2", "3", "1", "9", "11");
        assertEquals("5002", new MultiFieldStackHolderQuestionTable(ctx).getNextQuestionById("101", "500", "1", "1", "5002").questionId);
    }

    @Test
    public void rawScreeningSubQuestionsAreImported() {
        new MultiFieldScreenFormRawQuestionTable(ctx).insertToTable(sub(), "101", "500", "9", "1", "2", "3", "1", "QC1");
        assertEquals(2, new MultiFieldScreenFormRawQuestionTable(ctx).getAllQuestionAnswerList("101", "500", "1", "2", "3", "11", "1").size());
    }

    /** A new stakeholder gets the sub-questions stored under "-1"; the screens then read them by type. */
    @Test
    public void recreatedSubFormIsFoundByItsType() {
        new MultiFieldScreenFormQuestionTable(ctx).insertToTable(sub(), "101", "500", "9", "1", "2", "3", "-1", "1", "QC1");
        new MultiFieldScreenFormQuestionTable(ctx).reCreateForm("101", "500", "1", "2", "3", "1", "7");
        assertEquals(2, new MultiFieldScreenFormQuestionTable(ctx).getAllQCQuestionAnswerList("101", "500", "7", "1", "QC1").size());

        new PotentialMultifieldAnswerTable(ctx).insertToTable(sub(), "101", "500", "9", "1", "2", "3", "-1", "1", "QC1", "g1");
        new PotentialMultifieldAnswerTable(ctx).reCreateForm("101", "500", "1", "2", "3", "1", "7");
        assertEquals(2, new PotentialMultifieldAnswerTable(ctx).getAllQCQuestionAnswerList("101", "500", "7", "1", "QC1").size());
    }

    /** "Update forms" rewrites a screening sub-question's definition; the form then attaches the sub-questions. */
    @Test
    public void screeningSubQuestionUpdateKeepsTheAnswer() {
        new MultiFieldScreenFormQuestionTable(ctx).insertToTable(sub(), "101", "500", "9", "1", "2", "3", "7", "1", "QC1");
        new MultiFieldScreenFormQuestionTable(ctx).submitAnswerByQuestion("101", "500", "5001", "Ann", "1", "1", "0", "1", 0, 1, "7", "");
        QuestionDetailsModel changed = sub().get(0);
        changed.basic.question_title = "Full name";
        new MultiFieldScreenFormQuestionTable(ctx).updateSingleQuestion(changed, "101", "500", "9", "1", "2", "3", "QC1");

        List<QuestionDetailsModel> form = new MultiFieldScreenFormQuestionTable(ctx).getAllQuestion("101", "500", "11", "1", "7");
        assertEquals(2, form.size());
        assertEquals("Full name", form.get(0).basic.question_title);
        FormQuestionDbModel answered = new MultiFieldScreenFormQuestionTable(ctx).getAllQuestionAnswerList("101", "500", "1", "2", "3", "7", "1", "7").get(0);
        assertEquals("1", answered.isAnswer);
        assertEquals("Ann", answered.answer);
    }

    /** "Update forms" rewrites a study or contact form's sub-question; a stakeholder's answered sub-question stays answered. */
    @Test
    public void studyAndContactSubQuestionUpdateKeepsItAnswered() {
        QuestionDetailsModel changed = sub().get(0);
        changed.basic.question_title = "Full name";
        new MultiFieldFormActivityQuestionsTable(ctx).insertToTable(sub(), "101", "500", "9", "1", "2", "3", "7", "1", "QC1");
        new MultiFieldFormActivityQuestionsTable(ctx).submitAnswerByQuestion("101", "500", "5001", "Ann", "1", "1", "11", "1", 0, 1, "7", "");
        new MultiFieldFormActivityQuestionsTable(ctx).updateSingleQuestion(changed, "101", "500", "9", "1", "2", "3", "QC1");
        assertEquals("1", new MultiFieldFormActivityQuestionsTable(ctx).getAllQuestionAnswerList("101", "500", "1", "2", "3", "11", "1", "7").get(0).isAnswer);

        new MultiFieldContactInfoTable(ctx).insertToTable(sub(), "101", "500", "9", "1", "2", "3", "7", "1", "CF");
        new MultiFieldContactInfoTable(ctx).submitAnswerByQuestion("101", "500", "5001", "Ann", "1", "1", "11", "1", 0, 1, "7", "");
        new MultiFieldContactInfoTable(ctx).updateSingleQuestion(changed, "101", "500", "9", "1", "2", "3", "CF");
        assertEquals("1", new MultiFieldContactInfoTable(ctx).getAllQuestionAnswerList("101", "500", "1", "2", "3", "11", "1", "7").get(0).isAnswer);
    }

    /** PreviewQuestionsActivity reads the sub-answers through its own connection and keeps using it. */
    @Test
    public void answerListLeavesTheCallersConnectionOpen() {
        SQLiteDatabase db = DbHelper.getInstanceDC(ctx).getWritableDatabase();
        new MultiFieldScreenFormQuestionTable(db).getAllQuestionAnswerList("101", "500", "1", "2", "3", "7", "1", "7");
        assertTrue(db.isOpen());
    }

    @Test
    public void unansweredSubQuestionsJoinWithoutCrash() {
        List<FormQuestionDbModel> rows = new ArrayList<>();
        for (String id : new String[]{"5001", "5002"}) {
            FormQuestionDbModel row = new FormQuestionDbModel();
            row.questionId = id;
            row.formId = "11";
            rows.add(row);
        }
        new MultiFieldScreenFormQuestionTable(ctx).insertStakeholderId(rows, "101", "500", "9", "1", "2", "3", "7", "1", "QC1");
        new MultiFieldScreenFormQuestionTable(ctx).getAnswerMulti("101", "500", "1", "2", "3", "7");
    }
}
