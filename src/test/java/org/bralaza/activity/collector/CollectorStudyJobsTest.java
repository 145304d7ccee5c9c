package org.bralaza.activity.collector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.bralaza.AppRun;
import org.bralaza.R;
import org.bralaza.activity.common.DashboardFirstActivity;
import org.bralaza.activity.common.AllQuestionWiseFormActivity;
import org.bralaza.activity.common.GroupWiseFormActivity;
import org.bralaza.activity.common.PreviewQuestionStudyFormActivity;
import org.bralaza.activity.common.PreviewQuestionsActivity;
import org.bralaza.activity.common.SectionWiseFormActivity;
import org.bralaza.database.DbHelper;
import org.bralaza.activity.common.StakeholderBaseActivity;
import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The collector's study jobs: from the dashboard's project list to the stakeholder lists, creating a
 * stakeholder, its consent and screening, and the study form in each display type up to its confirmation.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CollectorStudyJobsTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        // each test is a fresh install: the file provider forgets the folders of the test before
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // the user has allowed what the form screens ask for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void collectorGoesFromTheProjectListToTheStakeholderLists() {
        StakeholderBaseActivity list = toStakeholders(1);
        AppRun.waitFor("pending list shown", () -> list.findViewById(R.id.ll_regis) != null);
        AppRun.screenshot(list, "collector-stakeholders");
        assertTrue(texts(list), texts(list).contains("Newborn"));
    }

    @Test
    public void collectorCreatesAStakeholderAndFindsItPending() {
        CreateStakeholderNewActivity create = toCreateStakeholder();
        Dialog before = ShadowDialog.getLatestDialog();
        AppRun.click(create, R.id.tvNext); // the required name left empty
        AppRun.waitFor("refused", () -> refusal(before) != null);
        assertTrue(refusal(before), refusal(before).contains("Baby's name"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        assertEquals("Baby's name", text(create, R.id.tvQuestionTitle));
        fillStakeholder(create, "Rani");
        answer("preview", DialogInterface.BUTTON_NEUTRAL); // without the preview
        assertTrue(create.isFinishing());
        StakeholderBaseActivity list = backToList();
        AppRun.waitFor("the new stakeholder listed", () -> texts(list).contains("Screening Form is Pending."));
        assertTrue(texts(list), texts(list).contains("baby_name : Rani"));
        AppRun.screenshot(list, "collector-stakeholder-pending");
    }

    @Test
    public void syncSendsTheNewStakeholderAndItsFormsAndHomeCountsItNoLongerPending() {
        fillPending();
        assertTrue(pendingCounts().toString(), pendingCounts().contains("Newborn registration 1 "));
        AppRun.click(dashboard, R.id.tvSynData);
        AppRun.answerDialog(DialogInterface.BUTTON_NEGATIVE);
        Dialog progress = ShadowDialog.getLatestDialog();
        AppRun.waitFor("the sync done", () -> !progress.isShowing());
        String sent = run.received("stakeholders").toString();
        assertTrue(sent, sent.contains("\"headerValue\":\"Rani\""));
        String lists = run.received("form_lists").toString();
        assertTrue(lists, lists.contains("\"form_name\":\"Newborn visit\""));
        assertEquals("0", query("SELECT COUNT(*) FROM syncStakeholderStudyForms"));
        String statuses = run.received("form_statuses").toString();
        assertTrue(statuses, statuses.contains("\"form_id\":\"41\""));
        assertEquals("0", query("SELECT COUNT(*) FROM stakeholdersForms WHERE is_synced = 0"));
        assertTrue(pendingCounts().toString(), pendingCounts().contains("Newborn registration 0 "));
    }

    /** Home's list of forms with the records each still has to sync. */
    private java.util.List<String> pendingCounts() {
        AppRun.click(dashboard, R.id.tvProject);
        AppRun.click(dashboard, R.id.tvStatus);
        View root = dashboard.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 4000); // tall enough for every form's row
        RecyclerView rv = dashboard.findViewById(R.id.rvTableRecords);
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(AppRun.texts(rv.getChildAt(i)));
        return out;
    }

    @Test
    public void collectorPreviewsTheNewStakeholderBeforeSavingIt() {
        CreateStakeholderNewActivity create = toCreateStakeholder();
        fillStakeholder(create, "Rani");
        answer("preview", DialogInterface.BUTTON_POSITIVE);
        PreviewQuestionsActivity preview = AppRun.awaitScreen(PreviewQuestionsActivity.class);
        assertEquals("Rani", ((EditText) preview.findViewById(R.id.editText)).getText().toString());
        AppRun.screenshot(preview, "collector-stakeholder-preview");
        nextUntilAsked(preview, "submit");
        answer("submit", DialogInterface.BUTTON_POSITIVE);
        AppRun.waitFor("preview closed", preview::isFinishing);
        StakeholderBaseActivity list = backToList();
        AppRun.waitFor("the new stakeholder listed", () -> texts(list).contains("Screening Form is Pending."));
    }

    @Test
    public void collectorScreensTheNewStakeholder() {
        screenNewStakeholder();
        assertEquals("Yes", query("SELECT answer FROM syncScreeningForm WHERE question_id = 4501 AND fill_status = 'completed'"));
        StakeholderBaseActivity list = backToList();
        AppRun.waitFor("consent next", () -> texts(list).contains("Consent Form is Pending."));
    }

    @Test
    public void collectorRecordsTheConsentWithAPictureOfTheSignedForm() throws Exception {
        ConsentFormSecondActivity consent = toConsent();
        AppRun.click(consent, R.id.rbExplanationYes);
        AppRun.click(consent, R.id.rbSignatureYes);
        AppRun.click(consent, R.id.tvSubmit);
        assertFalse(consent.isFinishing()); // no date, no picture yet
        FormBaseActivity forms = consent(consent);
        assertTrue(query("SELECT consent_date FROM consentFromSecond").matches("\\d\\d-\\d\\d-\\d{4}"));
        assertTrue(new File(query("SELECT signature_image_path1 FROM consentFromSecond")).exists());
        AppRun.screenshot(forms, "collector-forms-after-consent");
    }

    @Test
    public void secondPictureTakenOnceTheCameraIsAllowedGoesToTheSecondSlot() throws Exception {
        ConsentFormSecondActivity consent = toConsent();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        AppRun.click(consent, R.id.tvTakePic2);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(consent).getLastRequestedPermission();
        assertNotNull("the camera permission was not asked for", asked);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA); // the user allows it
        consent.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        takePicture(consent);
        consent(consent);
        assertTrue(new File(query("SELECT signature_image_path2 FROM consentFromSecond")).exists());
    }

    @Test
    public void consentOfAMotherStartsHerMonthlyFollowUpVisits() throws Exception {
        run.post("api/Stackholder/createStackholder", "{'user_id':'101','role_id':'9','project_id':'1','activity_id':'2','subject_id':'3','form_id':'10',"
                + "'stackholder_detail':[{'question_id':'1001','question_key':'name','question_answer':'Sita Devi'}]}");
        toStakeholders(0);
        fillFirstPending("Consent Form is Pending.");
        consent(AppRun.awaitScreen(ConsentFormSecondActivity.class));
        String inAMonth = java.time.LocalDate.now().plusDays(30).format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        assertEquals(inAMonth, query("SELECT form_startdate FROM followUpGenerate WHERE form_id = '12' AND count_no = '1'"));
    }

    @Test
    public void collectorFillsAQuestionWiseStudyFormPreviewsAndConfirmsIt() throws Exception {
        StudyFormActivity form = openForm("Newborn visit", StudyFormActivity.class);
        assertEquals("Breastfed within an hour?", text(form, R.id.tvQuestionTitle));
        option(form.findViewById(R.id.llAnswer), "Yes").performClick();
        AppRun.click(form, R.id.tvNext);
        answer(form, "kept dry");
        nextUntilAsked(form, "preview");
        answer("preview", DialogInterface.BUTTON_POSITIVE);
        PreviewQuestionStudyFormActivity preview = AppRun.awaitScreen(PreviewQuestionStudyFormActivity.class);
        AppRun.screenshot(preview, "collector-study-preview");
        nextUntilAsked(preview, "submit");
        answer("submit", DialogInterface.BUTTON_POSITIVE);
        confirm();
        assertEquals("kept dry", query("SELECT answer FROM syncStudyForm WHERE question_id = 4102 AND fill_status = 'completed'"));
    }

    @Test
    public void collectorFillsAnAllQuestionStudyFormAndConfirmsIt() throws Exception {
        AllQuestionWiseFormActivity form = openForm("Newborn check", AllQuestionWiseFormActivity.class);
        AppRun.waitFor("the questions shown", () -> form.findViewById(R.id.editText) != null);
        answer(form, "36.8");
        AppRun.click(form, R.id.tvNext);
        answer("submit", DialogInterface.BUTTON_POSITIVE);
        confirm();
        assertEquals("36.8", query("SELECT answer FROM syncStudyForm WHERE question_id = 4201 AND fill_status = 'completed'"));
    }

    @Test
    public void collectorFillsASectionWiseStudyFormPageByPageAndConfirmsIt() throws Exception {
        fix(); // the device's location, had before the form opens
        SectionWiseFormActivity form = openForm("Newborn sections", SectionWiseFormActivity.class);
        fillPages(form, "well", "feeding");
        confirm();
        assertEquals("28.6139", query("SELECT latitude FROM syncStudyForm WHERE question_id = 4301"));
        assertEquals("well", query("SELECT answer FROM syncStudyForm WHERE question_id = 4301 AND fill_status = 'completed'"));
        assertEquals("feeding", query("SELECT answer FROM syncStudyForm WHERE question_id = 4302 AND fill_status = 'completed'"));
    }

    @Test
    public void collectorFillsAGroupWiseStudyFormAndConfirmsIt() throws Exception {
        fix();
        GroupWiseFormActivity form = openForm("Newborn groups", GroupWiseFormActivity.class);
        fillPages(form, "at birth");
        confirm();
        assertEquals("28.6139", query("SELECT latitude FROM syncStudyForm WHERE question_id = 4401"));
        assertEquals("at birth", query("SELECT answer FROM syncStudyForm WHERE question_id = 4401 AND fill_status = 'completed'"));
    }

    /** Every multi-field question of a group shows its fields, not only the first one. */
    @Test
    public void eachMultiFieldQuestionOfAGroupShowsItsFields() throws Exception {
        GroupWiseFormActivity form = openForm("Newborn groups", GroupWiseFormActivity.class);
        AppRun.waitFor("the group shown", () -> shownPage(form) != null && shownPage(form).findViewById(4403) != null);
        String shown = AppRun.texts(shownPage(form));
        assertTrue(shown, shown.contains("Vaccine given") && shown.contains("Vaccine due"));
    }

    /** A location fix reaches the app's tracker, which stores it. */
    private static void fix() {
        android.location.Location l = new android.location.Location("gps");
        l.setLatitude(28.6139);
        l.setLongitude(77.209);
        new org.bralaza.location.LocationTracker(RuntimeEnvironment.getApplication(), f -> { }).onLocationChanged(l);
    }

    /** Answers the one question of each page of a paged (section or group) form and presses its Next. */
    private static void fillPages(FragmentActivity form, String... answers) {
        View last = null;
        for (String a : answers) {
            View before = last;
            AppRun.waitFor("next page", () -> shownPage(form) != null && shownPage(form) != before && shownPage(form).findViewById(R.id.editText) != null);
            last = shownPage(form);
            ((EditText) last.findViewById(R.id.editText)).setText(a);
            last.findViewById(R.id.tvNext).performClick();
            AppRun.idle();
        }
    }

    /** The page a paged form shows. */
    @SuppressWarnings("deprecation")
    private static View shownPage(FragmentActivity form) {
        for (Fragment f : form.getSupportFragmentManager().getFragments()) if (f.getUserVisibleHint() && f.getView() != null) return f.getView();
        return null;
    }

    /** A consented stakeholder's form list, and the form of that name opened from it. */
    private <T extends android.app.Activity> T openForm(String name, Class<T> screen) throws Exception {
        FormBaseActivity forms = consent(toConsent());
        AppRun.waitFor(name + " listed", () -> {
            RecyclerView rv = forms.findViewById(R.id.rvGenericForm);
            for (int p = 0; rv != null && p < rv.getAdapter().getItemCount(); p++) {
                rv.scrollToPosition(p);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(p);
                if (row != null && AppRun.texts(row.itemView).contains(name)) {
                    row.itemView.findViewById(R.id.ll_form).performClick();
                    return true;
                }
            }
            return false;
        });
        return AppRun.awaitScreen(screen);
    }

    /** The confirmation screen opens after a submitted study form; going back to the stakeholder closes it. */
    private static void confirm() {
        FormConfirmationActivity done = AppRun.awaitScreen(FormConfirmationActivity.class);
        AppRun.screenshot(done, "collector-study-confirmation");
        AppRun.click(done, R.id.tvGoToStakeHolder);
        assertTrue(done.isFinishing());
    }

    /** Consent explained and signed: the date chosen, a picture of the signed form taken, submitted. */
    private static FormBaseActivity consent(ConsentFormSecondActivity consent) throws Exception {
        AppRun.click(consent, R.id.rbExplanationYes);
        AppRun.click(consent, R.id.rbSignatureYes);
        AppRun.click(consent, R.id.tvConsentDate);
        AppRun.answerDialog(DialogInterface.BUTTON_POSITIVE);
        AppRun.click(consent, R.id.tvTakePic1);
        takePicture(consent);
        AppRun.click(consent, R.id.tvSubmit);
        return AppRun.awaitScreen(FormBaseActivity.class);
    }

    /** A new stakeholder saved without preview and its screening answered "Yes" and submitted. */
    private void screenNewStakeholder() {
        fillPending();
        fillFirstPending("Screening Form is Pending.");
        ScreeningFormActivity screening = AppRun.awaitScreen(ScreeningFormActivity.class);
        assertEquals("Born in the study area?", text(screening, R.id.tvQuestionTitle));
        option(screening.findViewById(R.id.llAnswer), "Yes").performClick();
        nextUntilAsked(screening, "submit");
        answer("submit", DialogInterface.BUTTON_POSITIVE);
        AppRun.waitFor("screening closed", screening::isFinishing);
    }

    /** A new stakeholder, screened, up to its consent screen. */
    private ConsentFormSecondActivity toConsent() {
        screenNewStakeholder();
        fillFirstPending("Consent Form is Pending.");
        return AppRun.awaitScreen(ConsentFormSecondActivity.class);
    }

    /** Plays the camera: writes a picture where the app asked for it and returns OK. */
    private static void takePicture(android.app.Activity screen) throws Exception {
        Intent camera = null;
        for (Intent i; (i = AppRun.nextStarted()) != null; ) if (MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction())) camera = i;
        assertNotNull("the camera was not asked for", camera);
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File f = new File(screen.getExternalFilesDir("temp"), out.getLastPathSegment());
        Bitmap b = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        try (FileOutputStream os = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        shadowOf(screen).receiveResult(camera, android.app.Activity.RESULT_OK, new Intent());
        AppRun.idle();
    }

    /** Creates a stakeholder without preview and opens its next pending step from the list. */
    private void fillPending() {
        CreateStakeholderNewActivity create = toCreateStakeholder();
        fillStakeholder(create, "Rani");
        answer("preview", DialogInterface.BUTTON_NEUTRAL);
    }

    /** Back on the stakeholder list, taps Fill on the first pending row once it shows that status. */
    private void fillFirstPending(String status) {
        backToList();
        AppRun.waitFor("a row " + status, () -> texts(stakeholders).contains(status));
        AppRun.clickRow(stakeholders, R.id.rvSelectStakeHolder, 0, R.id.tvFill);
    }

    private DashboardFirstActivity dashboard;
    private StakeholderBaseActivity stakeholders;
    private ActivityController<StakeholderBaseActivity> listScreen;

    /** The user comes back to the stakeholder lists from the screen above them. */
    private StakeholderBaseActivity backToList() {
        listScreen.pause().resume();
        AppRun.idle();
        return stakeholders;
    }

    /** From the Newborn subject's pending list through the area choice to the new stakeholder's form. */
    private CreateStakeholderNewActivity toCreateStakeholder() {
        toStakeholders(1);
        AppRun.waitFor("pending list shown", () -> stakeholders.findViewById(R.id.ll_regis) != null);
        AppRun.click(stakeholders, R.id.ll_regis);
        SelectAreaActivity area = AppRun.awaitScreen(SelectAreaActivity.class);
        for (int id : new int[] {R.id.sp_cluster, R.id.sp_state, R.id.sp_district, R.id.sp_block, R.id.sp_village}) {
            Spinner sp = area.findViewById(id);
            AppRun.waitFor("choices in " + area.getResources().getResourceEntryName(id), () -> sp.getCount() > 1);
            sp.setSelection(1);
            AppRun.idle();
        }
        AppRun.click(area, R.id.tvSubmit);
        CreateStakeholderNewActivity create = AppRun.awaitScreen(CreateStakeholderNewActivity.class);
        AppRun.waitFor("first question shown", () -> text(create, R.id.tvQuestionTitle).length() > 0);
        return create;
    }

    /** Answers the registration's two questions and presses Next up to the submit question. */
    private static void fillStakeholder(CreateStakeholderNewActivity create, String name) {
        answer(create, name);
        AppRun.click(create, R.id.tvNext);
        AppRun.waitFor("second question", () -> text(create, R.id.tvQuestionTitle).startsWith("Birth weight"));
        answer(create, "3100");
        AppRun.click(create, R.id.tvNext);
    }

    /** Waits for the question whose message holds the words, then presses one of its buttons. */
    private static void answer(String words, int button) {
        AppRun.waitFor("a question about " + words, () -> asked(words) != null);
        Dialog d = asked(words);
        (d instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) d).getButton(button)
                : ((android.app.AlertDialog) d).getButton(button)).performClick();
        AppRun.idle();
    }

    private static void answer(android.app.Activity screen, String value) {
        ((EditText) screen.findViewById(R.id.editText)).setText(value);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String texts(android.app.Activity screen) {
        return AppRun.texts(screen.getWindow().getDecorView());
    }

    /** Signs in as the collector and goes project -> data collection -> activity -> subject at the given row. */
    private StakeholderBaseActivity toStakeholders(int subjectRow) {
        dashboard = run.signIn("collector1", "collect123");
        AppRun.click(dashboard, R.id.tvProject);
        AppRun.clickRow(dashboard, R.id.rvProjectList, 0, R.id.llMainView);
        ProjectTypeActivity type = AppRun.awaitScreen(ProjectTypeActivity.class);
        AppRun.tapRow(type.findViewById(R.id.rvProjectType), 0);
        CommonProjectActivity activity = AppRun.awaitScreen(CommonProjectActivity.class);
        AppRun.clickRow(activity, R.id.rvCollectorsActivity, 0, R.id.llMainView);
        CommonSubjectActivity subject = AppRun.awaitScreen(CommonSubjectActivity.class);
        AppRun.clickRow(subject, R.id.rvSelectSubjectCollector, subjectRow, R.id.llMainView);
        Intent[] started = new Intent[1];
        AppRun.waitFor("stakeholder lists started", () -> (started[0] = AppRun.nextStarted()) != null
                && started[0].getComponent().getClassName().equals(StakeholderBaseActivity.class.getName()));
        listScreen = Robolectric.buildActivity(StakeholderBaseActivity.class, started[0]).setup(); // kept to come back to
        AppRun.idle();
        return stakeholders = listScreen.get();
    }

    /** The first value the query finds in the app's database, or null. */
    private static String query(String sql) {
        try (Cursor c = DbHelper.getInstanceDC(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** Presses Next on a question-wise form until it asks the question with those words; fails on a refusal. */
    private static void nextUntilAsked(android.app.Activity form, String words) {
        for (int i = 0; i < 10 && !asking(words); i++) {
            String before = text(form, R.id.tvQuestionTitle);
            Dialog last = ShadowDialog.getLatestDialog();
            if (form.findViewById(R.id.rbCorrect) != null) form.findViewById(R.id.rbCorrect).performClick(); // a preview: the answer verified
            AppRun.click(form, R.id.tvNext);
            AppRun.waitFor("next question", () -> asking(words) || !text(form, R.id.tvQuestionTitle).equals(before) || refusal(last) != null);
            assertEquals(null, refusal(last));
        }
        assertTrue(asking(words));
    }

    /** The message of the refusal shown since that dialog (the app's own toast dialog), or null. */
    private static String refusal(Dialog since) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != since && d != null && d.isShowing() && d.findViewById(R.id.tvToastMsg) != null
                ? ((TextView) d.findViewById(R.id.tvToastMsg)).getText().toString() : null;
    }

    /** The choice showing that text within a view. */
    private static RadioButton option(View v, String label) {
        if (v instanceof RadioButton && ((RadioButton) v).getText().toString().equals(label)) return (RadioButton) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RadioButton r = option(((ViewGroup) v).getChildAt(i), label);
            if (r != null) return r;
        }
        return null;
    }

    private static boolean asking(String words) {
        return asked(words) != null;
    }

    /** The shown question (on top or under a progress dialog) whose message holds the words. */
    private static Dialog asked(String words) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && (d instanceof android.app.AlertDialog || d instanceof androidx.appcompat.app.AlertDialog)
                    && AppRun.texts(d.getWindow().getDecorView()).contains(words)) return d;
        return null;
    }
}
