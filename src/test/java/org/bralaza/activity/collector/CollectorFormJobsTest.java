package org.bralaza.activity.collector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The collector's form jobs after the first download, each from the screen the user starts it on: follow-up, tracking,
 * medical report, daily report and contact info forms; then the skip pattern and range validation rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CollectorFormJobsTest {

    private AppRun run;
    /** Who signs in (collector4 holds the question-wise follow-up and tracking forms). */
    private String user = "collector1", password = "collect123";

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
    public void followUpFormIsFilledForTheStakeholderDue() throws Exception {
        String sh = stakeholderWithVisits();
        ViewStakeHolderActivity view = followUpStakeholder(sh);
        AppRun.click(view, R.id.tvDisapprove); // "Next"
        FollowUpFormListActivity forms = AppRun.awaitScreen(FollowUpFormListActivity.class);
        row(forms.findViewById(R.id.rvForm), 0).findViewById(R.id.tv_count).performClick(); // "Fill"
        Activity form = AppRun.awaitScreen(org.bralaza.activity.common.FollowAllQuestoinWiseActivity.class);
        shows(form, "Visit date");
        choose(form, 1201, "Live birth");
        pickDate(form, 1202);
        AppRun.click(form, R.id.tvNext);
        confirm("Do you want to submit this form?");
        AppRun.waitUntil("saved", () -> "Your data has been saved".equals(ShadowToast.getTextOfLatestToast()));
        AppRun.awaitScreen(FormConfirmationActivity.class);
        assertEquals("Live birth", new org.bralaza.database.FollowUpQuestionAnswerTable(RuntimeEnvironment.getApplication())
                .getAnswerByIdStakeHolder("101", "1201", "12", sh));
    }

    @Test
    public void sectionWiseFollowUpFormOpensForTheStakeholderDue() throws Exception {
        String sh = stakeholderWithVisits();
        ViewStakeHolderActivity view = followUpStakeholder(sh);
        db().execSQL("UPDATE stakeholdersFollowUpForms SET form_question_type = 'Section Wise' WHERE form_id = '12'");
        AppRun.click(view, R.id.tvDisapprove); // "Next"
        FollowUpFormListActivity forms = AppRun.awaitScreen(FollowUpFormListActivity.class);
        row(forms.findViewById(R.id.rvForm), 0).findViewById(R.id.tv_count).performClick(); // "Fill"
        Activity form = AppRun.awaitScreen(org.bralaza.activity.common.FollowSectionWiseActivity.class);
        shows(form, "SID: " + sh);
        AppRun.screenshot(form, "collector-followup-section-wise");
    }

    @Test
    public void trackingFormIsFilledForTheStakeholderTracked() throws Exception {
        String sh = stakeholderWithVisits();
        projectMenu("Tracking");
        subject();
        StakeHolderTrackingActivity tracked = AppRun.awaitScreen(StakeHolderTrackingActivity.class);
        RecyclerView rv = tracked.findViewById(R.id.rvTracking);
        assertTrue(AppRun.texts(row(rv, 0)), AppRun.texts(row(rv, 0)).contains("Sita Devi"));
        row(rv, 0).findViewById(R.id.tvFill).performClick();
        AppRun.idle();
        TrackingFormListActivity forms = AppRun.awaitScreen(TrackingFormListActivity.class);
        row(forms.findViewById(R.id.rvForm), 0).findViewById(R.id.ll_form).performClick();
        Activity form = AppRun.awaitScreen(org.bralaza.activity.common.TrackingAllQuestionWiseActivity.class);
        shows(form, "Was she at home?");
        choose(form, 1301, "Yes");
        AppRun.click(form, R.id.tvNext);
        Activity preview = AppRun.awaitScreen(org.bralaza.activity.common.PreviewQuestionTrackingActivity.class);
        verifyAndSubmit(preview);
        later("saved", () -> "Your data has been saved".equals(ShadowToast.getTextOfLatestToast()));
        AppRun.awaitScreen(FormConfirmationActivity.class);
        assertEquals("Yes", new org.bralaza.database.TrackingQuestionAnswerTable(db())
                .getAnswerOfQuestionIdStake("101", "1301", "13", "1", sh));
    }

    @Test
    public void questionWiseFollowUpFormIsAnsweredOneQuestionAtATime() throws Exception {
        String sh = newbornWithVisits();
        AppRun.click(followUpStakeholder(sh), R.id.tvDisapprove); // "Next"
        FollowUpFormListActivity forms = AppRun.awaitScreen(FollowUpFormListActivity.class);
        row(forms.findViewById(R.id.rvForm), 0).findViewById(R.id.tv_count).performClick(); // "Fill"
        FollowUpActivity form = AppRun.awaitScreen(FollowUpActivity.class);
        shows(form, "Is the baby feeding well?");
        findText(form.findViewById(R.id.llAnswer), "Yes").performClick();
        AppRun.click(form, R.id.tvNext);
        shows(form, "Weight (grams)");
        type(form, "3200");
        AppRun.click(form, R.id.tvNext);
        confirm("Do you want to submit this form?");
        later("saved", () -> "Your data has been saved".equals(ShadowToast.getTextOfLatestToast()));
        AppRun.awaitScreen(FormConfirmationActivity.class);
        assertEquals("3200", answer(new org.bralaza.database.SyncFollowUpTable(db()).getFormData("107", "4", "62", "9"), "6202"));
    }

    @Test
    public void questionWiseTrackingFormIsAnsweredOneQuestionAtATime() throws Exception {
        String sh = newbornWithVisits();
        projectMenu("Tracking");
        subject();
        RecyclerView rv = AppRun.awaitScreen(StakeHolderTrackingActivity.class).findViewById(R.id.rvTracking);
        row(rv, 0).findViewById(R.id.tvFill).performClick();
        AppRun.idle();
        TrackingFormListActivity forms = AppRun.awaitScreen(TrackingFormListActivity.class);
        row(forms.findViewById(R.id.rvForm), 0).findViewById(R.id.ll_form).performClick();
        TrackingFormActivity form = AppRun.awaitScreen(TrackingFormActivity.class);
        shows(form, "Was the baby found at home?");
        findText(form.findViewById(R.id.llAnswer), "Yes").performClick();
        AppRun.click(form, R.id.tvNext);
        shows(form, "Remarks");
        type(form, "Sleeping");
        AppRun.click(form, R.id.tvNext);
        confirm("Do you want to submit this form?");
        later("saved", () -> "Your data has been saved.".equals(ShadowToast.getTextOfLatestToast()));
        AppRun.awaitScreen(FormConfirmationActivity.class);
        java.util.List<org.bralaza.model.AnswerFormData> sent = new org.bralaza.database.SyncTrackingFormTable(db()).getFormDataUsingStackHolderId("107", sh, "4", "63", "9");
        assertEquals("Yes", answer(sent, "6301"));
        assertEquals("Sleeping", answer(sent, "6302"));
    }

    @Test
    public void medicalReportIsFilledForTheStakeholderDue() throws Exception {
        String sh = stakeholderWithVisits();
        post("api/Form/add_generate_id_for_followup", "{\"user_id\":\"101\",\"project_id\":\"1\",\"activity_id\":\"2\",\"subject_id\":\"3\",\"subject\":\"3\","
                + "\"stakeholder_id\":\"" + sh + "\",\"form_id\":\"14\",\"form_name\":\"Lab report\",\"form_type\":\"Medical Report Form\","
                + "\"reference_form_id\":\"11\",\"medical_form_type\":\"1\",\"status\":\"active\",\"start_date\":\"" + java.time.LocalDate.now() + " 00:00:00\","
                + "\"end_date\":\"" + java.time.LocalDate.now().plusDays(3) + " 00:00:00\"}");
        projectMenu("Medical reports");
        MedicalTypeSecondActivity types = AppRun.awaitScreen(MedicalTypeSecondActivity.class);
        RecyclerView rv = types.findViewById(R.id.rvSelectSubjectCollector);
        assertEquals("Lab report", AppRun.texts(row(rv, 0)).trim());
        row(rv, 0).findViewById(R.id.tvrowSelectSubject).performClick();
        MedicalReportStakeHolderListActivity due = AppRun.awaitScreen(MedicalReportStakeHolderListActivity.class);
        RecyclerView shs = due.findViewById(R.id.rvForm);
        assertTrue(AppRun.texts(row(shs, 0)), AppRun.texts(row(shs, 0)).contains("SID : " + sh));
        row(shs, 0).findViewById(R.id.tvReject).performClick(); // "Fill"
        MedicalReportFormsListActivity forms = AppRun.awaitScreen(MedicalReportFormsListActivity.class);
        row(forms.findViewById(R.id.rvForm), 0).findViewById(R.id.ll_form).performClick();
        Activity form = AppRun.awaitScreen(org.bralaza.activity.common.MedicalFormActivity.class);
        shows(form, "Test");
        ((android.widget.Spinner) form.findViewById(R.id.spinnerView)).setSelection(1); // Haemoglobin
        AppRun.click(form, R.id.tvNext);
        shows(form, "Result");
        type(form, "11.5");
        AppRun.click(form, R.id.tvNext);
        later("asks", () -> asks("Do you want to submit this form?"));
        confirm("Do you want to submit this form?");
        later("saved", () -> "Your data has been saved".equals(ShadowToast.getTextOfLatestToast()));
        AppRun.awaitScreen(FormConfirmationActivity.class);
        assertEquals("11.5", new org.bralaza.database.MedicalFormQuestionAnswerTable(RuntimeEnvironment.getApplication()).getAnswerOfQuestionId("101", "1402", "14", sh, "1"));
    }

    /** A Lab report that starts the day after tomorrow is not offered to fill yet. */
    @Test
    public void medicalReportIsNotOfferedBeforeItsStartDate() throws Exception {
        String sh = stakeholderWithVisits();
        post("api/Form/add_generate_id_for_followup", "{\"user_id\":\"101\",\"project_id\":\"1\",\"activity_id\":\"2\",\"subject_id\":\"3\",\"subject\":\"3\","
                + "\"stakeholder_id\":\"" + sh + "\",\"form_id\":\"14\",\"form_name\":\"Lab report\",\"form_type\":\"Medical Report Form\","
                + "\"reference_form_id\":\"11\",\"medical_form_type\":\"1\",\"status\":\"active\",\"start_date\":\"" + java.time.LocalDate.now().plusDays(2) + " 00:00:00\","
                + "\"end_date\":\"" + java.time.LocalDate.now().plusDays(3) + " 00:00:00\"}");
        projectMenu("Medical reports");
        row(AppRun.awaitScreen(MedicalTypeSecondActivity.class).findViewById(R.id.rvSelectSubjectCollector), 0).findViewById(R.id.tvrowSelectSubject).performClick();
        RecyclerView shs = AppRun.awaitScreen(MedicalReportStakeHolderListActivity.class).findViewById(R.id.rvForm);
        row(shs, 0).findViewById(R.id.tvReject).performClick(); // "Fill"
        RecyclerView forms = AppRun.awaitScreen(MedicalReportFormsListActivity.class).findViewById(R.id.rvForm);
        AppRun.idle();
        assertEquals(0, forms.getAdapter().getItemCount());
    }

    /** A Baseline answered "Danger signs now? = Yes" makes her Lab report, listed under Medical reports for its visit date. */
    @Test
    public void labReportGeneratedByTheBaselineIsListedForItsVisitDate() throws Exception {
        Activity form = baseline();
        choose(form, 1101, "No");
        choose(form, 1131, "Yes");
        AppRun.click(form, R.id.tvNext);
        confirm("Do you want to submit this form?");
        later("saved", () -> "Your data has been saved.".equals(ShadowToast.getTextOfLatestToast()));
        AppRun.awaitScreen(FormConfirmationActivity.class);
        menu("Medical reports");
        RecyclerView types = AppRun.awaitScreen(MedicalTypeSecondActivity.class).findViewById(R.id.rvSelectSubjectCollector);
        row(types, 0).findViewById(R.id.tvrowSelectSubject).performClick();
        MedicalReportStakeHolderListActivity due = AppRun.awaitScreen(MedicalReportStakeHolderListActivity.class);
        AppRun.screenshot(due, "collector-medical-generated");
        try (android.database.Cursor c = db().rawQuery("SELECT stakeholder_id, form_startdate FROM generate_medical WHERE form_id = ?", new String[]{"14"})) {
            assertTrue(c.moveToFirst());
            assertEquals(java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy")), c.getString(1));
            assertTrue(AppRun.texts(row(due.findViewById(R.id.rvForm), 0)).contains("SID : " + c.getString(0)));
        }
    }

    /** CommonProjectActivity hides its daily report button for every role, so the report is filled from the supervisor's project screen. */
    @Test
    public void dailyReportIsAnsweredAndSavedForSync() {
        DashboardFirstActivity dashboard = run.signIn("supervisor1", "super123");
        AppRun.click(dashboard, R.id.tvProject);
        row(dashboard.findViewById(R.id.rvProjectList), 0).findViewById(R.id.llMainView).performClick();
        SupervisorProjectActivity project = AppRun.awaitScreen(SupervisorProjectActivity.class);
        AppRun.click(project, R.id.tvDailyReport);
        DailyReportFormNewActivity report = AppRun.awaitScreen(DailyReportFormNewActivity.class);
        shows(report, "Houses visited today");
        type(report, "4");
        AppRun.click(report, R.id.tvNext);
        shows(report, "Remarks");
        type(report, "All visited");
        AppRun.click(report, R.id.tvNext);
        later("saved", () -> asks("Data saved in Local DB."));
        assertTrue(report.isFinishing());
        assertTrue(new org.bralaza.database.SyncDailyReportFormTable(report).getDailyReportStatus("102", "1", "20",
                org.bralaza.utils.CommonUtils.getDate(String.valueOf(System.currentTimeMillis() / 1000))));
    }

    @Test
    public void contactInfoIsUpdatedFromTheStakeholderView() throws Exception {
        String sh = stakeholderWithVisits();
        ViewStakeHolderActivity view = followUpStakeholder(sh);
        AppRun.click(view, R.id.tvApprove); // "Update contact form"
        Activity form = AppRun.awaitScreen(org.bralaza.activity.common.ContactInfoAllQuestionWiseActivity.class);
        shows(form, "Contact person");
        ((EditText) form.findViewById(1501).findViewById(R.id.editText)).setText("Ram Devi");
        ((EditText) form.findViewById(1502).findViewById(R.id.editText)).setText("9000000001");
        AppRun.click(form, R.id.tvNext);
        later("asks", () -> asks("Do you want to submit this form?"));
        confirm("Do you want to submit this form?");
        later("saved", () -> "Your data has been saved.".equals(ShadowToast.getTextOfLatestToast()));
        AppRun.awaitScreen(FormConfirmationActivity.class);
        assertEquals("Ram Devi", new org.bralaza.database.ContactInfoFormQuestionAnswerTable(db()).getAnswerOfQuestionId("101", "1501", "15", sh, "1"));
    }

    @Test
    public void skipPatternHidesTheQuestionsItNames() throws Exception {
        Activity form = baseline();
        choose(form, 1101, "Yes");
        choose(form, 1102, "Fever");
        choose(form, 1101, "No");
        for (int q : new int[]{1102, 1103, 1104}) assertEquals(q + " hidden", View.GONE, form.findViewById(q).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(1105).getVisibility());
        choose(form, 1101, "Yes");
        for (int q : new int[]{1102, 1103, 1104}) assertEquals(q + " shown again", View.VISIBLE, form.findViewById(q).getVisibility());
        assertTrue("the skipped answer is cleared", !((android.widget.CheckBox) findText(form.findViewById(1102), "Fever")).isChecked());
    }

    /** The sub-answers of a multi-field question reach the server, each under its own question. */
    @Test
    public void multiFieldAnswerIsSentWithItsSubAnswers() throws Exception {
        Activity form = baseline();
        choose(form, 1101, "Yes");
        firstEdit(form.findViewById(1128)).setText("Rohit Ekka");
        choose(form, 1128, "Boy");
        choose(form, 1131, "No");
        AppRun.click(form, R.id.tvNext);
        confirm("Do you want to submit this form?");
        later("saved", () -> "Your data has been saved.".equals(ShadowToast.getTextOfLatestToast())); // after the follow-up it generates
        AppRun.awaitScreen(FormConfirmationActivity.class);
        AppRun.click(dashboard, R.id.tvSynData);
        AppRun.answerDialog(android.content.DialogInterface.BUTTON_NEGATIVE); // "To be continue", not the speed check
        android.app.Dialog syncing = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        AppRun.waitUntil("sync done", () -> !syncing.isShowing());
        String sent = "";
        for (com.google.gson.JsonObject upload : run.received("answers"))
            for (com.google.gson.JsonElement a : upload.getAsJsonArray("survey_detail"))
                if ("1128".equals(a.getAsJsonObject().get("question_id").getAsString()))
                    for (com.google.gson.JsonElement m : a.getAsJsonObject().getAsJsonArray("multifield_answer"))
                        sent += m.getAsJsonObject().get("question_id").getAsString() + "=" + m.getAsJsonObject().get("question_answer").getAsString() + " ";
        assertEquals("1141=Rohit Ekka 1142= 1143=Boy ", sent);
    }

    @Test
    public void registrationFromAHomeVisitSchedulesItsHomeTracking() throws Exception {
        Activity create = registration();
        type(create, "Sita Devi");
        AppRun.click(create, R.id.tvNext);
        shows(create, "Age (years)");
        type(create, "30");
        AppRun.click(create, R.id.tvNext);
        shows(create, "Mobile number");
        type(create, "9000000001");
        AppRun.click(create, R.id.tvNext);
        shows(create, "E-mail");
        AppRun.click(create, R.id.tvNext);
        shows(create, "Last menstrual period");
        create.findViewById(R.id.textview).performClick();
        AppRun.idle();
        java.time.LocalDate lmp = java.time.LocalDate.now().minusDays(70);
        ((android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getDatePicker()
                .updateDate(lmp.getYear(), lmp.getMonthValue() - 1, lmp.getDayOfMonth());
        AppRun.answerDialog(android.content.DialogInterface.BUTTON_POSITIVE);
        for (String next : new String[]{"Registration date", "MCTS number", "Where was she registered?"}) {
            AppRun.click(create, R.id.tvNext);
            shows(create, next);
        }
        findText(create.getWindow().getDecorView(), "Home").performClick();
        AppRun.click(create, R.id.tvNext);
        later("asks", () -> asks("Do you want to submit this form?"));
        confirm("Do you want to submit this form?");
        later("saved", () -> "Your data has been saved".equals(ShadowToast.getTextOfLatestToast()));
        String due = java.time.LocalDate.now().plusDays(3).format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        try (android.database.Cursor c = db().rawQuery("SELECT form_id, form_startdate FROM tracking_generate_table", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("13 " + due, c.getString(0) + " " + c.getString(1));
        }
    }

    @Test
    public void validationRefusesAnAgeOutOfRange() throws Exception {
        Activity create = registration();
        shows(create, "Mother's name");
        type(create, "Sita Devi");
        AppRun.click(create, R.id.tvNext);
        shows(create, "Age (years)");
        type(create, "70");
        AppRun.click(create, R.id.tvNext);
        later("refused", () -> asks("Please enter value between 12 to 55."));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        assertTrue(AppRun.texts(create.getWindow().getDecorView()).contains("Age (years)"));
        type(create, "30");
        AppRun.click(create, R.id.tvNext);
        shows(create, "Mobile number");
    }

    @Test
    public void backInTheRegistrationPreviewUndoesTheSkipsOfTheQuestionGoneBackTo() throws Exception {
        // a previewed registration: name, where she registered (options keyed by their labels; "Health centre" skips her age), age, mobile
        java.lang.reflect.Field api = run.server.getClass().getDeclaredField("api");
        api.setAccessible(true);
        java.lang.reflect.Method form = api.get(run.server).getClass().getDeclaredMethod("form", String.class);
        form.setAccessible(true);
        com.google.gson.JsonObject registration = (com.google.gson.JsonObject) form.invoke(api.get(run.server), "10");
        registration.getAsJsonObject("formData").addProperty("form_preview", 1);
        com.google.gson.JsonArray all = registration.getAsJsonArray("questionDetail"), kept = new com.google.gson.JsonArray();
        for (int i : new int[]{0, 7, 1, 2}) {
            kept.add(all.get(i));
            all.get(i).getAsJsonObject().getAsJsonObject("basic").addProperty("field_order", String.valueOf(kept.size()));
        }
        for (com.google.gson.JsonElement o : all.get(7).getAsJsonObject().getAsJsonArray("option")) o.getAsJsonObject().add("key", o.getAsJsonObject().get("value"));
        all.get(7).getAsJsonObject().getAsJsonObject("logic").add("field_skip_pattern", com.google.gson.JsonParser.parseString("[{\"question_id\":\"1008\","
                + "\"formId\":\"10\",\"question_type\":\"radio\",\"response\":[\"Health centre\"],\"skip_questions\":\"1002\",\"is_unknown\":\"0\"}]"));
        while (all.size() > 0) all.remove(0);
        all.addAll(kept);
        Activity create = registration();
        type(create, "Sita Devi");
        AppRun.click(create, R.id.tvNext);
        shows(create, "Where was she registered?");
        findText(create.getWindow().getDecorView(), "Health centre").performClick();
        AppRun.click(create, R.id.tvNext);
        shows(create, "Mobile number");
        AppRun.click(create, R.id.tvNext);
        confirm("Do you want to preview the answers before submitting?");
        Activity preview = AppRun.awaitScreen(org.bralaza.activity.common.PreviewQuestionsActivity.class);
        android.widget.TextView title = preview.findViewById(R.id.tvQuestionTitle);
        for (String next : new String[]{"Where was she registered?", "Mobile number"}) {
            AppRun.click(preview, R.id.rbCorrect);
            AppRun.click(preview, R.id.tvNext);
            later(next, () -> title.getText().toString().equals(next));
        }
        AppRun.click(preview, R.id.tvBackQuestion);
        later("back", () -> title.getText().toString().equals("Where was she registered?"));
        findText(preview.findViewById(R.id.llAnswer), "Home").performClick();
        AppRun.click(preview, R.id.rbCorrect);
        AppRun.click(preview, R.id.tvNext);
        later("the next question", () -> !title.getText().toString().equals("Where was she registered?"));
        assertEquals("Age (years)", title.getText().toString());
    }

    /** Data collection -> the Mother subject -> registration -> the first place of each area list: the registration form. */
    private Activity registration() {
        projectMenu("Data collection");
        subject();
        Activity base = AppRun.awaitScreen(org.bralaza.activity.common.StakeholderBaseActivity.class);
        later("registration", () -> base.findViewById(R.id.ll_regis) != null);
        AppRun.click(base, R.id.ll_regis);
        Activity area = AppRun.awaitScreen(SelectAreaActivity.class);
        for (int id : new int[]{R.id.sp_cluster, R.id.sp_state, R.id.sp_district, R.id.sp_block, R.id.sp_village, R.id.sp_subunit}) {
            android.widget.Spinner sp = area.findViewById(id);
            later("choices", () -> sp.getAdapter() != null && sp.getAdapter().getCount() > 1);
            sp.setSelection(1);
            AppRun.idle();
        }
        AppRun.click(area, R.id.tvSubmit);
        return AppRun.awaitScreen(CreateStakeholderNewActivity.class);
    }

    private static RecyclerView list(View v) {
        if (v instanceof RecyclerView && v.isShown()) return (RecyclerView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = list(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        return null;
    }

    // ---------------------------------------------------------------- navigation

    /** Data collection -> the subject -> "Fill" on a stakeholder from the server -> its Baseline study form. */
    private Activity baseline() throws Exception {
        String sh = stakeholderWithVisits();
        post("api/Stackholder/consent_form_create", "{\"user_id\":\"101\",\"stakeholder_id\":\"" + sh + "\",\"consent_signed\":\"1\"}"); // her consent taken on another device
        projectMenu("Data collection");
        subject();
        Activity base = AppRun.awaitScreen(org.bralaza.activity.common.StakeholderBaseActivity.class);
        View pager = base.findViewById(R.id.viewpager);
        later("pending stakeholders", () -> list(pager) != null && list(pager).getAdapter() != null && list(pager).getAdapter().getItemCount() > 0);
        RecyclerView rv = list(pager);
        row(rv, 0).findViewById(R.id.tvFill).performClick();
        AppRun.idle();
        Activity forms = AppRun.awaitScreen(FormBaseActivity.class);
        later("forms", () -> list(forms.getWindow().getDecorView()) != null && list(forms.getWindow().getDecorView()).getAdapter() != null && list(forms.getWindow().getDecorView()).getAdapter().getItemCount() > 0);
        RecyclerView generic = forms.findViewById(R.id.rvGenericForm);
        rowWith(generic, "Baseline").findViewById(R.id.ll_form).performClick();
        Activity form = AppRun.awaitScreen(org.bralaza.activity.common.AllQuestionWiseFormActivity.class);
        shows(form, "Does she consent?");
        return form;
    }

    /** Follow-up -> the subject -> "Fill" on the stakeholder due: its view. */
    private ViewStakeHolderActivity followUpStakeholder(String sh) {
        projectMenu("Follow-up");
        subject();
        FollowUpStakeHolderListActivity due = AppRun.awaitScreen(FollowUpStakeHolderListActivity.class);
        RecyclerView rv = due.findViewById(R.id.rvForm);
        assertTrue(AppRun.texts(row(rv, 0)), AppRun.texts(row(rv, 0)).contains("SID : " + sh));
        row(rv, 0).findViewById(R.id.tvReject).performClick(); // "Fill"
        AppRun.idle();
        return AppRun.awaitScreen(ViewStakeHolderActivity.class);
    }

    /**
     * A stakeholder the collector registered earlier (on the server), with a follow-up visit and a home tracking
     * visit generated for it; returns its id.
     */
    private String stakeholderWithVisits() throws Exception {
        String id = post("api/Stackholder/createStackholder", "{\"user_id\":\"101\",\"role_id\":\"9\",\"project_id\":\"1\","
                + "\"activity_id\":\"2\",\"subject_id\":\"3\",\"form_id\":\"10\",\"stackholder_detail\":[{\"question_id\":\"1001\","
                + "\"question_key\":\"name\",\"question_answer\":\"Sita Devi\"},{\"question_id\":\"1002\",\"question_key\":\"age\",\"question_answer\":\"24\"}]}").get("stackholder_id").getAsString();
        String today = java.time.LocalDate.now().toString();
        post("api/Form/add_generate_id_for_followup", "{\"user_id\":\"101\",\"project_id\":\"1\",\"activity_id\":\"2\",\"subject_id\":\"3\","
                + "\"stakeholder_id\":\"" + id + "\",\"form_id\":\"12\",\"form_name\":\"Follow-up visit\",\"count_no\":\"1\",\"status\":\"0\","
                + "\"passed\":\"0\",\"start_date\":\"" + today + "\",\"end_date\":\"" + java.time.LocalDate.now().plusDays(7) + "\"}");
        post("api/Offline/add_generate_info_tracking", "{\"user_id\":\"101\",\"project_id\":\"1\",\"activity\":\"2\",\"subject\":\"3\","
                + "\"stakeholder_id\":\"" + id + "\",\"stake_holder_id\":\"" + id + "\",\"form_id\":\"13\",\"tracking_form_id\":\"13\","
                + "\"tracking_form_status\":\"0\",\"form_name\":\"Home tracking\",\"form_type\":\"Tracking Form\",\"form_question_type\":\"All Question\","
                + "\"project_role_type\":\"5\",\"schedule_date\":\"" + today + "\",\"start_date\":\"" + today + "\",\"end_date\":\"" + today
                + "\",\"created_date\":\"" + today + "\",\"created_on\":\"" + today + "\"}");
        return id;
    }

    /** collector4's newborn on the server with a question-wise follow-up visit and tracking visit due today; returns its id. */
    private String newbornWithVisits() throws Exception {
        user = "collector4";
        password = "collect456";
        String id = post("api/Stackholder/createStackholder", "{\"user_id\":\"107\",\"role_id\":\"9\",\"project_id\":\"4\",\"activity_id\":\"41\","
                + "\"subject_id\":\"42\",\"form_id\":\"61\",\"stackholder_detail\":[{\"question_id\":\"6101\",\"question_answer\":\"Baby Mohanty\"}]}")
                .get("stackholder_id").getAsString();
        String today = java.time.LocalDate.now().toString();
        post("api/Form/add_generate_id_for_followup", "{\"user_id\":\"107\",\"project_id\":\"4\",\"activity_id\":\"41\",\"subject_id\":\"42\","
                + "\"stakeholder_id\":\"" + id + "\",\"form_id\":\"62\",\"form_name\":\"Newborn follow-up\",\"count_no\":\"1\",\"status\":\"0\","
                + "\"passed\":\"0\",\"start_date\":\"" + today + "\",\"end_date\":\"" + java.time.LocalDate.now().plusDays(7) + "\"}");
        post("api/Offline/add_generate_info_tracking", "{\"user_id\":\"107\",\"project_id\":\"4\",\"activity\":\"41\",\"subject\":\"42\","
                + "\"stakeholder_id\":\"" + id + "\",\"stake_holder_id\":\"" + id + "\",\"form_id\":\"63\",\"tracking_form_id\":\"63\","
                + "\"tracking_form_status\":\"0\",\"form_name\":\"Newborn tracking\",\"form_type\":\"Tracking Form\",\"form_question_type\":\"Question Wise\","
                + "\"project_role_type\":\"5\",\"schedule_date\":\"" + today + "\",\"start_date\":\"" + today + "\",\"end_date\":\"" + today
                + "\",\"created_date\":\"" + today + "\",\"created_on\":\"" + today + "\"}");
        return id;
    }

    /** What another device of the collector sent the server before this one signed in. */
    private com.google.gson.JsonObject post(String path, String json) {
        com.google.gson.JsonObject out = run.post(path, json);
        assertEquals(out.toString(), "200", out.get("responseCode").getAsString());
        return out;
    }

    /** CommonProjectActivity -> the activity -> the subject. */
    private void subject() {
        CommonProjectActivity project = AppRun.awaitScreen(CommonProjectActivity.class);
        clickRow(project.findViewById(R.id.rvCollectorsActivity), 0);
        CommonSubjectActivity subject = AppRun.awaitScreen(CommonSubjectActivity.class);
        clickRow(subject.findViewById(R.id.rvSelectSubjectCollector), 0);
    }

    private static void clickRow(RecyclerView rv, int position) {
        View v = row(rv, position);
        View main = v.findViewById(R.id.llMainView);
        (main != null ? main : v).performClick();
        AppRun.idle();
    }

    private DashboardFirstActivity dashboard;

    /** Dashboard -> the project -> the given entry of the project type list. */
    private void projectMenu(String entry) {
        dashboard = run.signIn(user, password);
        menu(entry);
    }

    /** From the signed-in dashboard: the project -> the given entry of the project type list. */
    private void menu(String entry) {
        AppRun.click(dashboard, R.id.tvProject);
        RecyclerView projects = dashboard.findViewById(R.id.rvProjectList);
        row(projects, 0).findViewById(R.id.llMainView).performClick();
        ProjectTypeActivity types = AppRun.awaitScreen(ProjectTypeActivity.class);
        RecyclerView list = types.findViewById(R.id.rvProjectType);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (AppRun.texts(row(list, i)).trim().equalsIgnoreCase(entry)) {
                tap(list, i);
                return;
            }
        }
        throw new AssertionError("no entry " + entry + " in " + AppRun.texts(list));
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

    private static View rowWith(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) if (AppRun.texts(row(rv, i)).contains(text)) return row(rv, i);
        throw new AssertionError("no row " + text + " in " + AppRun.texts(rv));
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

    private static android.database.sqlite.SQLiteDatabase db() {
        return org.bralaza.database.DbHelper.getInstanceDC(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /** Types into the first shown text field of the screen. */
    private static void type(Activity a, String text) {
        EditText e = firstEdit(a.getWindow().getDecorView());
        assertTrue("no text field", e != null);
        e.setText(text);
    }

    /** The preview shows each stored answer in turn: "Verify" and "Next" on each, then "Ok" to submit. */
    private static void verifyAndSubmit(Activity preview) {
        String submit = "Do you want to submit this form?";
        for (int i = 0; i < 20 && !asks(submit); i++) {
            AppRun.click(preview, R.id.rbCorrect);
            AppRun.click(preview, R.id.tvNext);
            AppRun.waitUntil("the next answer", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() == null
                    || !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing() || asks(submit));
        }
        confirm(submit);
    }

    /** The answer to the question among the answers kept for sync. */
    private static String answer(java.util.List<org.bralaza.model.AnswerFormData> answers, String question) {
        for (org.bralaza.model.AnswerFormData a : answers) if (question.equals(a.question_id)) return a.question_answer;
        throw new AssertionError("no answer to " + question + " among " + answers.size());
    }

    private static boolean asks(String question) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && AppRun.texts(d.getWindow().getDecorView()).contains(question);
    }

    /** Waits, as time passes (the forms load after a pause of their own), until the screen shows the text. */
    private static void shows(Activity a, String text) {
        later(text, () -> AppRun.texts(a.getWindow().getDecorView()).contains(text));
    }

    /** Waits until the condition holds, letting the app's timers run as time passes. */
    private static void later(String what, java.util.function.BooleanSupplier condition) {
        AppRun.waitUntil(what, () -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    /** Waits for the question the app asks and answers "Ok". */
    private static void confirm(String question) {
        AppRun.waitUntil(question, () -> asks(question));
        AppRun.answerDialog(android.content.DialogInterface.BUTTON_POSITIVE);
    }

    /** Ticks the option with that label of the question shown under the question's id. */
    private static void choose(Activity a, int question, String label) {
        View q = a.findViewById(question) != null ? a.findViewById(question) : a.getWindow().getDecorView().findViewWithTag(String.valueOf(question));
        assertTrue("no question " + question, q != null);
        findText(q, label).performClick();
        AppRun.idle();
    }

    private static View findText(View v, String text) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** Opens the date question's picker and takes today's date. */
    private static void pickDate(Activity a, int question) {
        a.findViewById(question).findViewById(R.id.textview).performClick();
        AppRun.idle();
        AppRun.answerDialog(android.content.DialogInterface.BUTTON_POSITIVE);
    }

    private static EditText firstEdit(View v) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        return null;
    }
}
