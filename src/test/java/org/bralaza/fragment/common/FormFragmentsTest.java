package org.bralaza.fragment.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.bralaza.AppRun;
import org.bralaza.R;
import org.bralaza.activity.collector.CommonProjectActivity;
import org.bralaza.activity.collector.CommonSubjectActivity;
import org.bralaza.activity.collector.ProjectTypeActivity;
import org.bralaza.activity.common.DashboardFirstActivity;
import org.bralaza.activity.common.StakeholderBaseActivity;
import org.bralaza.database.DbHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The common list fragments as the collector meets them: the eligible stakeholders refreshed from the
 * server, and the language page with the download a saved language starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FormFragmentsTest {

    private AppRun run;
    private DashboardFirstActivity home;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        AppRun.grantFormPermissions();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void aQuestionThatCannotBeShownLeavesTheOtherAnswersOfItsPageUnderTheirOwnQuestion() throws Exception {
        // a section-wise form of the Mother subject whose first page opens with a question of a type this app has no view for
        JsonObject form = (JsonObject) serverCall("form", "43");
        form.getAsJsonObject("formData").addProperty("subject", "3");
        JsonObject section = form.getAsJsonArray("mainSectionList").get(0).getAsJsonObject();
        JsonObject rating = section.getAsJsonArray("groupSectionQuestionList").get(0).getAsJsonObject().deepCopy();
        JsonObject basic = rating.getAsJsonObject("basic");
        basic.addProperty("question_id", "4300");
        basic.addProperty("question_type", "rating");
        basic.addProperty("question_title", "Mother's rating");
        basic.addProperty("field_order", "0");
        basic.addProperty("required", "0");
        rating.getAsJsonObject("logic").addProperty("required", "0");
        JsonArray questions = new JsonArray();
        questions.add(rating);
        questions.addAll(section.getAsJsonArray("groupSectionQuestionList"));
        section.add("groupSectionQuestionList", questions);
        openNewbornSections(() -> {});
        org.bralaza.activity.common.SectionWiseFormActivity sections = AppRun.awaitScreen(org.bralaza.activity.common.SectionWiseFormActivity.class);
        AppRun.waitFor("the question that cannot be shown reported", () -> isShowing(org.robolectric.shadows.ShadowDialog.getLatestDialog()));
        AppRun.answerDialog(android.content.DialogInterface.BUTTON_POSITIVE);
        for (String answer : new String[]{"well", "feeding"}) {
            AppRun.waitFor("page of " + answer, () -> shownPage(sections) != null && shownPage(sections).findViewById(R.id.editText) != null
                    && ((android.widget.EditText) shownPage(sections).findViewById(R.id.editText)).getText().length() == 0);
            ((android.widget.EditText) shownPage(sections).findViewById(R.id.editText)).setText(answer);
            shownPage(sections).findViewById(R.id.tvNext).performClick();
            AppRun.idle();
        }
        AppRun.awaitScreen(org.bralaza.activity.collector.FormConfirmationActivity.class);
        assertEquals("[4300:, 4301:well, 4302:feeding]", stored("SELECT question_id || ':' || answer FROM syncStudyForm WHERE question_id IN (4300, 4301, 4302) ORDER BY 1"));
    }

    @Test
    public void aQuestionWhoseIdIsAnAnswerViewsIdOnItsPageLeavesEachAnswerUnderItsOwnQuestion() throws Exception {
        // the Mother page of the section-wise form asks a second question, 4303
        JsonObject form = (JsonObject) serverCall("form", "43");
        form.getAsJsonObject("formData").addProperty("subject", "3");
        JsonArray questions = form.getAsJsonArray("mainSectionList").get(0).getAsJsonObject().getAsJsonArray("groupSectionQuestionList");
        JsonObject second = questions.get(0).getAsJsonObject().deepCopy();
        second.getAsJsonObject("basic").addProperty("question_id", "4303");
        second.getAsJsonObject("basic").addProperty("field_order", "9");
        questions.add(second);
        // the page's first question has the id that the view ids handed out next give its second answer
        String sh = openNewbornSections(() -> DbHelper.getInstanceDC(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("UPDATE studyForms SET question_id = ? WHERE question_id = 4301", new Object[]{View.generateViewId() + 2}));
        org.bralaza.activity.common.SectionWiseFormActivity sections = AppRun.awaitScreen(org.bralaza.activity.common.SectionWiseFormActivity.class);
        AppRun.waitFor("the Mother page", () -> shownPage(sections) != null && shownPage(sections).findViewById(R.id.editText) != null);
        android.view.ViewGroup page = shownPage(sections).findViewById(R.id.llMain);
        ((android.widget.EditText) page.getChildAt(0).findViewById(R.id.editText)).setText("well");
        ((android.widget.EditText) page.getChildAt(1).findViewById(R.id.editText)).setText("Sita");
        shownPage(sections).findViewById(R.id.tvNext).performClick();
        AppRun.idle();
        assertEquals("[Sita]", stored("SELECT answer FROM studyForms WHERE question_id = 4303 AND stakeholder_id = '" + sh + "'"));
    }

    /**
     * A consented Mother new on the server; after signing in as collector1, her "Newborn sections" form opened from the
     * pending stakeholders, beforeOpening run just before the tap. Gives her stakeholder id.
     */
    private String openNewbornSections(Runnable beforeOpening) throws Exception {
        String sh = post("api/Stackholder/createStackholder", "{\"user_id\":\"101\",\"role_id\":\"9\",\"project_id\":\"1\",\"activity_id\":\"2\","
                + "\"subject_id\":\"3\",\"form_id\":\"10\",\"stackholder_detail\":[{\"question_id\":\"1001\",\"question_key\":\"name\","
                + "\"question_answer\":\"Sita Devi\"}]}").get("stackholder_id").getAsString();
        post("api/Stackholder/consent_form_create", "{\"user_id\":\"101\",\"stakeholder_id\":\"" + sh + "\",\"consent_signed\":\"1\"}");
        home = run.signIn("collector1", "collect123");
        StakeholderBaseActivity base = stakeholderLists();
        View pager = base.findViewById(R.id.viewpager);
        AppRun.waitFor("pending stakeholders", () -> shownList(pager) != null && shownList(pager).getAdapter() != null && shownList(pager).getAdapter().getItemCount() > 0);
        row(shownList(pager), 0).findViewById(R.id.tvFill).performClick();
        AppRun.idle();
        org.bralaza.activity.collector.FormBaseActivity forms = AppRun.awaitScreen(org.bralaza.activity.collector.FormBaseActivity.class);
        AppRun.waitFor("Newborn sections listed", () -> {
            RecyclerView rv = forms.findViewById(R.id.rvGenericForm);
            for (int p = 0; rv != null && p < rv.getAdapter().getItemCount(); p++)
                if (AppRun.texts(row(rv, p)).contains("Newborn sections")) {
                    beforeOpening.run();
                    row(rv, p).findViewById(R.id.ll_form).performClick();
                    return true;
                }
            return false;
        });
        return sh;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aFollowUpDueTomorrowForAnotherMotherLeavesHerOwnDueFollowUpListed() throws Exception {
        for (com.google.gson.JsonElement c : ((List<JsonObject>) serverCall("seedList", "followup_configuration")).get(0).getAsJsonArray("followupConfig")) {
            c.getAsJsonObject().getAsJsonObject("followup_form_configuration").addProperty("nearest_day_calculation", "1");
            c.getAsJsonObject().getAsJsonObject("followup_form_configuration").addProperty("minimum_days_for_nearest_cal", "1");
        }
        String[] mothers = new String[2];
        for (int i = 0; i < 2; i++) {
            mothers[i] = post("api/Stackholder/createStackholder", "{'user_id':'101','role_id':'9','project_id':'1','activity_id':'2','subject_id':'3','form_id':'10',"
                    + "'stackholder_detail':[{'question_id':'1001','question_key':'name','question_answer':'Mother " + i + "'}]}").get("stackholder_id").getAsString();
            post("api/Form/add_generate_id_for_followup", "{'user_id':'101','project_id':'1','activity_id':'2','subject_id':'3','stakeholder_id':'" + mothers[i]
                    + "','form_id':'12','count_no':'1','status':'0','passed':'0','start_date':'" + java.time.LocalDate.now().plusDays(i)
                    + "','end_date':'" + java.time.LocalDate.now().plusDays(5) + "'}"); // hers today, the other's tomorrow
        }
        post("api/Stackholder/consent_form_create", "{'user_id':'101','stakeholder_id':'" + mothers[0] + "','consent_signed':'1'}");
        home = run.signIn("collector1", "collect123");
        View pager = stakeholderLists().findViewById(R.id.viewpager);
        AppRun.waitFor("pending stakeholders", () -> shownList(pager) != null && shownList(pager).getAdapter() != null && shownList(pager).getAdapter().getItemCount() > 1);
        for (int p = 0; p < 2; p++)
            if (AppRun.texts(row(shownList(pager), p)).contains(mothers[0])) row(shownList(pager), p).findViewById(R.id.tvFill).performClick();
        AppRun.idle();
        org.bralaza.activity.collector.FormBaseActivity forms = AppRun.awaitScreen(org.bralaza.activity.collector.FormBaseActivity.class);
        AppRun.waitFor("follow-up tab", () -> forms.findViewById(R.id.rvFollowUpForm) != null);
        assertEquals(1, ((RecyclerView) forms.findViewById(R.id.rvFollowUpForm)).getAdapter().getItemCount());
    }

    @Test
    public void refreshingTheEligibleListWhenTheServerSendsNoListEndsTheSpinner() throws Exception {
        home = run.signIn("collector1", "collect123");
        StakeholderBaseActivity base = stakeholderLists();
        androidx.viewpager.widget.ViewPager pager = base.findViewById(R.id.viewpager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1); // the Eligible tab, the last one
        AppRun.waitFor("eligible list shown", () -> fragment(base, StackHolderEligibleListFragment.class) != null);
        AppRun.awaitBackgroundWork();
        StackHolderEligibleListFragment eligible = fragment(base, StackHolderEligibleListFragment.class);
        serverAnswers("api/Stackholder/stackHolderListNew", "eligibility", "{\"responseCode\":\"200\",\"responseMessage\":\"OK\"}");
        eligible.onRefresh(); // the pull on the list
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout spinner = eligible.getView().findViewById(R.id.slRefresh);
        AppRun.waitFor("refresh answered", () -> !spinner.isRefreshing());
        AppRun.awaitBackgroundWork();
        assertEquals(View.VISIBLE, eligible.getView().findViewById(R.id.tvNoDataFound).getVisibility());
    }

    @Test
    public void aRefusedLanguageSaveLeavesNoRowsTheListNoLongerHolds() throws Exception {
        home = run.signIn("collector1", "collect123");
        drawer(R.string.select_language);
        RecyclerView languages = home.findViewById(R.id.rvSelectLanguage);
        row(languages, 1).performClick();
        serverAnswers("api/User/update_user_language", null, "{\"responseCode\":\"400\",\"responseMessage\":\"Try again later\"}");
        AppRun.click(home, R.id.tvLanguage);
        AppRun.waitFor("save refused", () -> !isShowing(org.robolectric.shadows.ShadowDialog.getLatestDialog()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the next frames drawn
        assertEquals("rows shown", languages.getAdapter().getItemCount(), languages.getChildCount());
    }

    @Test
    public void languageChangeStoresEachProjectsActivitiesAndSubjectsUnderThatProjectOnly() throws Exception {
        home = run.signIn("collector1", "collect123");
        // the collector has since been given the newborn project too
        JsonObject account = account("collector1");
        account.getAsJsonArray("projects").add(JsonParser.parseString("{\"project_id\":\"4\",\"project_role_id\":\"5\",\"clusters\":[\"11\"]}"));
        drawer(R.string.select_language);
        RecyclerView languages = home.findViewById(R.id.rvSelectLanguage);
        row(languages, 1).performClick();
        AppRun.click(home, R.id.tvLanguage);
        AppRun.awaitScreen(DashboardFirstActivity.class);
        assertEquals("[1:2, 4:41]", stored("SELECT project_id || ':' || activity_id FROM collectorProjectsActivity ORDER BY 1"));
        assertEquals("[1:3, 1:4, 4:42]", stored("SELECT project_id || ':' || study_subject_id FROM collectorProjectsActivitySubject ORDER BY 1"));
    }

    // ---------------------------------------------------------------- helpers

    /** Data collection -> the Mother subject: its stakeholder lists. */
    private StakeholderBaseActivity stakeholderLists() {
        AppRun.click(home, R.id.tvProject);
        row(home.findViewById(R.id.rvProjectList), 0).findViewById(R.id.llMainView).performClick();
        ProjectTypeActivity types = AppRun.awaitScreen(ProjectTypeActivity.class);
        RecyclerView list = types.findViewById(R.id.rvProjectType);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            if (AppRun.texts(row(list, i)).trim().equalsIgnoreCase("Data collection")) tap(list, i);
        CommonProjectActivity project = AppRun.awaitScreen(CommonProjectActivity.class);
        row(project.findViewById(R.id.rvCollectorsActivity), 0).findViewById(R.id.llMainView).performClick();
        CommonSubjectActivity subject = AppRun.awaitScreen(CommonSubjectActivity.class);
        row(subject.findViewById(R.id.rvSelectSubjectCollector), 0).findViewById(R.id.llMainView).performClick();
        StakeholderBaseActivity base = AppRun.awaitScreen(StakeholderBaseActivity.class);
        AppRun.waitFor("stakeholder lists", () -> ((androidx.viewpager.widget.ViewPager) base.findViewById(R.id.viewpager)).getAdapter() != null);
        AppRun.awaitBackgroundWork();
        return base;
    }

    /** The page a paged form shows. */
    @SuppressWarnings("deprecation")
    private static View shownPage(androidx.fragment.app.FragmentActivity form) {
        for (androidx.fragment.app.Fragment f : form.getSupportFragmentManager().getFragments())
            if (f.getUserVisibleHint() && f.getView() != null) return f.getView();
        return null;
    }

    private static RecyclerView shownList(View v) {
        if (v instanceof RecyclerView && v.isShown()) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = shownList(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        return null;
    }

    private JsonObject post(String path, String json) {
        JsonObject out = run.post(path, json);
        assertEquals(out.toString(), "200", out.get("responseCode").getAsString());
        return out;
    }

    /** Calls a method of the replacement server's data (stubserver.Api), e.g. its seed form of an id. */
    private Object serverCall(String method, String arg) throws Exception {
        Object api = field(run.server, "api");
        java.lang.reflect.Method m = api.getClass().getDeclaredMethod(method, String.class);
        m.setAccessible(true);
        return m.invoke(api, arg);
    }

    private static <T> T fragment(androidx.fragment.app.FragmentActivity screen, Class<T> type) {
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        return null;
    }

    private static boolean isShowing(android.app.Dialog d) {
        return d != null && d.isShowing();
    }

    /**
     * From now on the replacement server answers that path with the given reply, for the requests of that
     * stakeholder status only (all requests when null), as a server with nothing to send or refusing would.
     */
    @SuppressWarnings("unchecked")
    private void serverAnswers(String path, String stakeholderStatus, String reply) throws Exception {
        Object api = field(run.server, "api");
        java.util.Map<String, java.util.function.Function<Object, JsonObject>> routes = (java.util.Map<String, java.util.function.Function<Object, JsonObject>>) field(api, "routes");
        java.util.function.Function<Object, JsonObject> before = routes.get(path);
        routes.put(path, r -> {
            JsonObject body;
            try {
                body = (JsonObject) field(r, "body");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            boolean matches = stakeholderStatus == null || body.has("stakeholder_status") && stakeholderStatus.equals(body.get("stakeholder_status").getAsString());
            return matches ? JsonParser.parseString(reply).getAsJsonObject() : before.apply(r);
        });
    }

    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The server's record of a user (stubserver.Api's seed), with the projects assigned to it. */
    @SuppressWarnings("unchecked")
    private JsonObject account(String name) throws Exception {
        for (JsonObject u : (List<JsonObject>) serverCall("seedList", "users"))
            if (u.getAsJsonObject("UserDetail").get("username").getAsString().equals(name)) return u;
        throw new AssertionError("no user " + name);
    }

    /** The first column of a query on the app's database, row by row. */
    private static String stored(String sql) {
        List<String> out = new ArrayList<>();
        try (Cursor c = DbHelper.getInstanceDC(RuntimeEnvironment.getApplication()).getWritableDatabase().rawQuery(sql, null)) {
            while (c.moveToNext()) out.add(c.getString(0));
        }
        return out.toString();
    }

    /** Taps the drawer's item of that label and lets its page open. */
    private void drawer(int label) {
        ListView list = home.findViewById(R.id.left_drawer);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View item = list.getAdapter().getView(i, null, list);
            if (AppRun.texts(item).trim().equals(home.getString(label))) {
                list.performItemClick(item, i, list.getAdapter().getItemId(i));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
                return;
            }
        }
        throw new AssertionError("no drawer item " + home.getString(label));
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

    /** A finger's tap on the row (for lists that listen to touches rather than clicks). */
    private static void tap(RecyclerView rv, int position) {
        View v = row(rv, position);
        float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppRun.idle();
    }
}
