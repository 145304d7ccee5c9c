package org.bralaza.activity.collector;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.bralaza.AppRun;
import org.bralaza.R;
import org.bralaza.activity.common.DashboardFirstActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The collector of project 28 opens its recruitment status report: the server's targets for the collector against the
 * deliveries the collector registered (seed: 2 preterm births, one given by its option text, 1 low birth weight,
 * 1 stillbirth, 1 congenital malformation, 1 with no adverse outcome).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StatusReportJobTest {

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
    public void statusReportShowsTheRecruitmentTheServerCounted() {
        DashboardFirstActivity dashboard = run.signIn("collector2", "collect234");
        AppRun.click(dashboard, R.id.tvProject);
        row(dashboard.findViewById(R.id.rvProjectList), 0).findViewById(R.id.llMainView).performClick();
        AppRun.idle();
        ProjectTypeActivity type = AppRun.awaitScreen(ProjectTypeActivity.class);
        RecyclerView items = type.findViewById(R.id.rvProjectType);
        int at = 0;
        while (!AppRun.texts(row(items, at)).trim().equals(type.getString(R.string.recruitment_status_report))) at++;
        tap(items, at);
        StatusReportActivity report = AppRun.awaitScreen(StatusReportActivity.class);
        AppRun.screenshot(report, "collector-status-report");
        assertEquals("Recruitment status report", text(report, R.id.tv_header));
        // per outcome: target, per cent reached, still to recruit
        assertEquals("4 50 2", row(report, R.id.tv_total_recruitment_pb, R.id.tv_already_pb, R.id.tv_pending_pb));
        assertEquals("4 25 3", row(report, R.id.tv_total_recruitment_lw, R.id.tv_already_lw, R.id.tv_pending_lw));
        assertEquals("2 50 1", row(report, R.id.tv_total_recruitment_sb, R.id.tv_already_sb, R.id.tv_pending_sb));
        assertEquals("1 100 0", row(report, R.id.tv_total_recruitment_cm, R.id.tv_already_cm, R.id.tv_pending_cm));
        assertEquals("2 0 2", row(report, R.id.tv_total_recruitment_sg, R.id.tv_already_sg, R.id.tv_pending_sg));
        assertEquals("Total live births 5\nTotal foetal deaths 1\nTotal registered deliveries 6", text(report, R.id.tv_details_total));
        assertEquals("Report Generated On: " + android.text.format.DateFormat.format("dd-MM-yyyy", new java.util.Date()),
                text(report, R.id.tv_report_time).substring(0, 31));
    }

    /** In project 28 a follow-up row whose stakeholder has no stored date takes its plain colour, not the red of the row it recycles; a row without dates shows none of that row's dates. */
    @Test
    public void followUpRowWithoutTheDateTakesItsPlainColour() {
        DashboardFirstActivity dashboard = run.signIn("collector2", "collect234");
        AppRun.click(dashboard, R.id.tvProject);
        row(dashboard.findViewById(R.id.rvProjectList), 0).findViewById(R.id.llMainView).performClick();
        org.bralaza.database.DbHelper.getInstanceDC(dashboard).getWritableDatabase().execSQL("INSERT INTO stakeholderViewDetail (stakeholder_id, user_id, form_id, question_id, question_answer)"
                + " VALUES ('1', ?, '313', '2505', ?)", new Object[]{new org.bralaza.AppSession(dashboard).getUserId(), java.time.LocalDate.now().minusDays(40).toString()});
        java.util.List<org.bralaza.serviceModel.StakeHolderListModel> items = new java.util.ArrayList<>();
        for (String sh : new String[]{"1", "2"}) {
            items.add(new org.bralaza.serviceModel.StakeHolderListModel());
            items.get(items.size() - 1).stackholder_id = sh;
        }
        items.get(0).followup_start_date = "01-01-2024";
        org.bralaza.adapter.common.FollowUpStakeHolderListAdapter adapter = new org.bralaza.adapter.common.FollowUpStakeHolderListAdapter(dashboard, items, null);
        org.bralaza.adapter.common.FollowUpStakeHolderListAdapter.ViewHolder holder = adapter.onCreateViewHolder(new android.widget.FrameLayout(dashboard), 0);
        adapter.onBindViewHolder(holder, 0); // overdue
        assertEquals(dashboard.getColor(R.color.redis), ((android.graphics.drawable.ColorDrawable) holder.itemView.getBackground()).getColor());
        adapter.onBindViewHolder(holder, 1);
        assertEquals(dashboard.getColor(R.color.colorPrimary), ((android.graphics.drawable.ColorDrawable) holder.itemView.getBackground()).getColor());
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.tvAllowedDate)).getText().toString());
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String row(android.app.Activity screen, int... ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) b.append(b.length() > 0 ? " " : "").append(text(screen, id));
        return b.toString();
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

    /** A finger's tap on the row (the list reacts to touches, not clicks). */
    private static void tap(RecyclerView rv, int position) {
        View v = row(rv, position);
        float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppRun.idle();
    }
}
