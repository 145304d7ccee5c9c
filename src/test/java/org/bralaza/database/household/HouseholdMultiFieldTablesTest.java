package org.bralaza.database.household;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.bralaza.database.DbHelper;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.QuestionDetailsModel;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The multi-field (sub-question) tables of the household forms, as the household screens and the
 * household tables call them. User 103, role 9, project 2, site 5, village 6, language 1.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseholdMultiFieldTablesTest {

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

    private static List<QuestionDetailsModel> form(String json) {
        return new Gson().fromJson(json, new TypeToken<List<QuestionDetailsModel>>() {}.getType());
    }

    @Test
    public void contextBuiltTablesReadTheStoredSubQuestions() {
        // member registration: HHMemberRegistrationFormActivity stores and answers the sub-question,
        // HHMemberRegistrationTable reads it back through a context-built table
        new MultiFieldMemberRegistrationTable(db()).insertToTable(form("["
                + "{'basic':{'question_id':'3111','form_id':'31','question_key':'school','question_type':'text','question_title':'School'},'logic':{}}]"),
                "103", "3105", "9", "2", "5", "6", "2001", "1", "QC1", "1001");
        new MultiFieldMemberRegistrationTable(db()).submitAnswerByQuestion("103", "3105", "3111", "Primary", "1", "1", "31", "1", 0, 1, "2001", "t0", "1001");
        List<FormQuestionDbModel> member = new MultiFieldMemberRegistrationTable(ctx).getAllQuestionAnswerList("103", "3105", "2", "5", "6", "31", "1", "2001", "1001");
        assertEquals(1, member.size());
        assertEquals("Primary", member.get(0).answer);

        // household common form: HHCommonFormActivity stores the definition, HHCommonFormTable loads
        // the sub-questions through a context-built table
        new HHCommonFormTable(ctx).insertToTable(form("["
                + "{'basic':{'question_id':'3401','form_id':'34','question_key':'visits','question_type':'MultipleFields','question_title':'Visits','field_order':'1'},'logic':{},"
                + "'multifield_option':[{'basic':{'question_id':'3411','form_id':'34','question_key':'date','question_type':'text','question_title':'Date','field_order':'1'},'logic':{}}]}]"),
                "103", "9", "2", "5", "6", "1001", "1", "QC1", 0);
        List<QuestionDetailsModel> common = new MultifieldHHCommonFormTable(ctx).getAllQuestion("103", "3401", "34", "1", "1001");
        assertEquals(1, common.size());
        assertEquals("3411", common.get(0).basic.question_id);
    }

    @Test
    public void householdRegistrationStoresItsSubQuestions() {
        // HHRegistrationFormActivity copies form 30 to household 1001, its sub-questions included
        new HHRegistrationFormTable(db()).insertToTable(form("["
                + "{'basic':{'question_id':'3001','form_id':'30','question_key':'rooms','question_type':'MultipleFields','question_title':'Rooms','field_order':'1'},'logic':{},"
                + "'multifield_option':[{'basic':{'question_id':'3011','form_id':'30','question_key':'size','question_type':'text','question_title':'Size'},'logic':{}}]}]"),
                "103", "9", "2", "5", "6", "1001", "30", "1", 0);
        List<QuestionDetailsModel> sub = new MultifieldHhRegistionTable(db()).getAllQuestion("103", "3001", "30");
        assertEquals(1, sub.size());
        assertEquals("3011", sub.get(0).basic.question_id);
    }

    @Test
    public void seroSubQuestionRefreshKeepsOtherUsersProgress() {
        // users 103 and 104 hold sub-question 3511 of multi-field 3501; 103 has answered it
        List<QuestionDetailsModel> sub = form("[{'basic':{'question_id':'3511','form_id':'35','question_type':'text','question_title':'Date'},'logic':{}}]");
        for (String user : new String[]{"103", "104"})
            new MultifieldHHSeroFormTable(db()).insertToTable(sub, user, "3501", "9", "2", "5", "6", "2001", "1", "QC1", "g1", "1001");
        new MultifieldHHSeroFormTable(db()).submitAnswerByQuestion("103", "3501", "3511", "May", "1", "1", "35", "1", 0, 1, "2001", "t0", "g1", "1001");

        // user 104's form refresh, in HHSeroFormTable.updateQuestionById's argument order
        new MultifieldHHSeroFormTable(db()).updateSingleQuestion(sub.get(0), "104", "3501", "1", "g1", "1001", "2001", "QC1");
        FormQuestionDbModel mine = new MultifieldHHSeroFormTable(db()).getAllQuestionAnswerList("103", "3501", "2", "5", "6", "35", "1", "2001", "1001").get(0);
        assertEquals("1", mine.isAnswer);
        assertEquals("1", mine.visited);
    }
}
