package org.bralaza.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import java.util.List;

import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.GenerateTrackingModel;
import org.bralaza.model.QuestionDetailsModel;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tracking form's question rows, through TrackingQuestionAnswerTable as the tracking screens and "Update forms" call it. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTablesTest {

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

    private static QuestionDetailsModel question(String id, String title, String skip) {
        return new Gson().fromJson("{'basic':{'question_id':'" + id + "','form_id':'13','question_type':'number','question_title':'"
                + title + "','field_order':'1','skipQuestion':'" + skip + "'}}", QuestionDetailsModel.class);
    }

    /** Form 13 of user 101, role 9, project 1, activity 2, subject 3, language 1, copied for stakeholder 5001 under tracking id 77. */
    private void store(String userId, String id, String title, String skip) {
        new TrackingQuestionAnswerTable(db()).insertSingleToTable(question(id, title, skip), userId, "9", "1", "2", "3", "5001", "1", "QC1", "77", 0);
    }

    private String title(String userId) {
        try (Cursor c = db().rawQuery("SELECT question_title FROM tracking_form WHERE user_id=? AND question_id=1301", new String[]{userId})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void updateFormsRewritesOnlyTheSignedInUsersRows() {
        store("101", "1301", "Weight", "0");
        store("102", "1301", "Weight", "0");
        // as UpdateFormsFragment calls it: user, role, project, activity, subject after the preview flag
        new TrackingQuestionAnswerTable(db()).updateQuestionById(question("1301", "Weight (kg)", "0"), "QC1", 0, "101", "9", "1", "2", "3");
        assertEquals("Weight (kg)", title("101"));
        assertEquals("Weight", title("102"));
    }

    @Test
    public void scoreQuestionsAreFoundByTrackingId() {
        store("101", "1301", "Weight", "0");
        store("101", "1302", "Height", "0");
        List<FormQuestionDbModel> rows = new TrackingQuestionAnswerTable(db())
                .getAllQuestionAnswerListWithIn("101", "1", "2", "3", "13", "1", "5001", "1301,1302", "77");
        assertEquals(2, rows.size());
    }

    @Test
    public void skippedQuestionsLoadWithTheirSkipPatterns() {
        QuestionDetailsModel q = new Gson().fromJson("{'basic':{'question_id':'1301','form_id':'13','question_type':'radio','question_title':'Pregnant?',"
                + "'field_order':'1','skipQuestion':'1'},'logic':{'field_skip_pattern':[{'question_id':'1301','question_type':'radio',"
                + "'response':['2'],'skip_questions':'1302','is_unknown':'0'}]}}", QuestionDetailsModel.class);
        new TrackingQuestionAnswerTable(db()).insertSingleToTable(q, "101", "9", "1", "2", "3", "5001", "1", "QC1", "77", 0);
        List<FormQuestionDbModel> rows = new TrackingQuestionAnswerTable(ctx).getAllQuestionAnswerListSkipQuestion("101", "1", "2", "3", "13", "1", "5001");
        assertEquals(1, rows.get(0).logic.field_skip_pattern.size());
        rows = new TrackingQuestionAnswerTable(ctx).getAllQuestionAnswerListSkipQuestion("101", "1", "2", "3", "13", "1", "5001", "77");
        assertEquals(1, rows.get(0).logic.field_skip_pattern.size());
    }

    @Test
    public void generatedTrackingListKeepsToTheUserAndStakeholder() {
        for (String[] r : new String[][]{{"101", "5001"}, {"101", "5002"}, {"102", "5001"}}) {
            new GenerateTrackingTable(db()).insertSingleTable(new Gson().fromJson("{'stakeholder_id':'" + r[1] + "','subject':'3','form_id':'13',"
                    + "'form_status':'active','schedule_date':'01-01-2000','end_date':'31-12-2099'}", GenerateTrackingModel.class), r[0], "1", "2", "1");
        }
        // as TrackingFormListFragment (one stakeholder) and StakeHolderTrackingActivity (all stakeholders) read it
        assertEquals(1, new GenerateTrackingTable(db()).getGenerateTrackingList("101", "1", "2", "3", "active", "5001").size());
        assertEquals(2, new GenerateTrackingTable(db()).getGenerateTrackingList("101", "1", "2", "3", "active").size());
    }
}
