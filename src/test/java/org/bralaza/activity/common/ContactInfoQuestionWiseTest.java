package org.bralaza.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.bralaza.AppRun;
import org.bralaza.R;
import org.bralaza.activity.collector.CommonProjectActivity;
import org.bralaza.activity.collector.CommonSubjectActivity;
import org.bralaza.activity.collector.FormBaseActivity;
import org.bralaza.activity.collector.ProjectTypeActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The collector fills a stakeholder's question-wise contact form (seed form 16): stakeholder list, the
 * stakeholder's forms, then one question at a time up to the submission.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ContactInfoQuestionWiseTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void contactFormIsAnsweredQuestionByQuestionAndQueuedForSync() throws Exception {
        String sh = run.post("api/Stackholder/createStackholder", "{\"user_id\":\"101\",\"role_id\":\"9\",\"project_id\":\"1\","
                + "\"activity_id\":\"2\",\"subject_id\":\"3\",\"form_id\":\"10\",\"stackholder_detail\":[{\"question_id\":\"1001\","
                + "\"question_answer\":\"Sita Devi\"},{\"question_id\":\"1002\",\"question_answer\":\"24\"}]}").get("stackholder_id").getAsString();
        run.post("api/Stackholder/consent_form_create", "{\"user_id\":\"101\",\"stakeholder_id\":\"" + sh + "\",\"consent_signed\":\"1\"}"); // her consent taken on another device
        DashboardFirstActivity dashboard = run.signIn("collector1", "collect123");
        AppRun.click(dashboard, R.id.tvProject);
        clickRow(dashboard, R.id.rvProjectList, 0, R.id.llMainView);
        ProjectTypeActivity type = AppRun.awaitScreen(ProjectTypeActivity.class);
        tapRow(type.findViewById(R.id.rvProjectType), 0);
        CommonProjectActivity activity = AppRun.awaitScreen(CommonProjectActivity.class);
        clickRow(activity, R.id.rvCollectorsActivity, 0, R.id.llMainView);
        CommonSubjectActivity subject = AppRun.awaitScreen(CommonSubjectActivity.class);
        clickRow(subject, R.id.rvSelectSubjectCollector, 0, R.id.llMainView);
        StakeholderBaseActivity list = AppRun.awaitScreen(StakeholderBaseActivity.class);
        AppRun.waitUntil("pending list", () -> list.findViewById(R.id.rvSelectStakeHolder) != null);
        clickRow(list, R.id.rvSelectStakeHolder, 0, R.id.tvFill);
        FormBaseActivity forms = AppRun.awaitScreen(FormBaseActivity.class);
        AppRun.waitUntil("form list", () -> forms.findViewById(R.id.rvGenericForm) != null);
        RecyclerView rv = forms.findViewById(R.id.rvGenericForm);
        int at = 0;
        while (!AppRun.texts(row(rv, at)).contains("Other contact")) at++;
        row(rv, at).findViewById(R.id.ll_form).performClick();
        ContactInfoQuestionWiseActivity form = AppRun.awaitScreen(ContactInfoQuestionWiseActivity.class);
        assertEquals("Other contact person", text(form, R.id.tvQuestionTitle));
        AppRun.screenshot(form, "collector-contact-question");
        answer(form, "Ramesh");
        AppRun.click(form, R.id.tvNext);
        assertEquals("Other contact phone", text(form, R.id.tvQuestionTitle));
        answer(form, "98765"); // a digit short: saving it part-filled keeps the form open to correct the number
        AppRun.click(form, R.id.tv_partially_submit);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        assertFalse(form.isFinishing());
        answer(form, "9876543210");
        AppRun.click(form, R.id.tvNext);
        AppRun.answerDialog(DialogInterface.BUTTON_POSITIVE);
        AppRun.awaitScreen(org.bralaza.activity.collector.FormConfirmationActivity.class);
        assertEquals("1601=Ramesh;1602=9876543210;", rows("SELECT question_id, answer FROM contact_info_table WHERE form_id='16' AND stakeholder_id=?", sh));
        assertEquals("1601=Ramesh completed;1602=9876543210 completed;",
                rows("SELECT question_id, answer || ' ' || fill_status FROM sync_contact_info WHERE form_id='16' AND stakeholder_id=?", sh));
    }

    /** The rows of a query as "first=second;" ordered by the first column. */
    private static String rows(String sql, String sh) {
        StringBuilder out = new StringBuilder();
        try (android.database.Cursor c = org.bralaza.database.DbHelper.getInstanceDC(RuntimeEnvironment.getApplication())
                .getReadableDatabase().rawQuery(sql + " ORDER BY 1", new String[] {sh})) {
            while (c.moveToNext()) out.append(c.getString(0)).append('=').append(c.getString(1)).append(';');
        }
        return out.toString();
    }

    private static void answer(android.app.Activity screen, String value) {
        ((EditText) screen.findViewById(R.id.llAnswer).findViewById(R.id.editText)).setText(value);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void clickRow(android.app.Activity screen, int listId, int row, int id) {
        View v = row(screen.findViewById(listId), row).findViewById(id);
        assertNotNull(v);
        v.performClick();
        AppRun.idle();
    }

    /** The laid-out row at that adapter position. */
    private static View row(RecyclerView rv, int position) {
        AppRun.waitUntil("row " + position, () -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 720, 1280);
            return rv.findViewHolderForAdapterPosition(position) != null;
        });
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tapRow(RecyclerView rv, int row) {
        View v = row(rv, row);
        float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppRun.idle();
    }
}
