package org.bralaza.dynamic.dynamicview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import org.bralaza.R;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.OptionsModel;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The question widgets as the form screens use them: GetViewOnType draws a question, reads back the answer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuestionWidgetsTest {

    private AppCompatActivity activity;
    private GetViewOnType views;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        views = new GetViewOnType(activity);
    }

    @Test
    public void eachWidgetDrawsItsQuestionAndGivesBackTheUsersAnswer() throws Exception {
        for (String type : new String[]{"text", "integer", "decimal", "email", "phonenumber", "longtext"}) {
            ViewGroup v = views.getView(question(type));
            ((EditText) v.findViewById(R.id.editText)).setText("42");
            assertEquals(type, "42", views.getAnswerByView(type, v, question(type)));
        }

        FormQuestionDbModel radio = question("radio", "Yes", "No");
        ViewGroup v = views.getView(radio);
        assertEquals("", views.getAnswerByView("radio", v, radio));
        withText(v, "No").performClick();
        assertEquals("No", views.getAnswerByView("radio", v, radio));
        assertEquals("2", views.getAnswerKeyByView("radio", v, radio));

        FormQuestionDbModel checkbox = question("checkbox", "Fever", "Cough", "Rash");
        v = views.getView(checkbox);
        withText(v, "Fever").performClick();
        withText(v, "Rash").performClick();
        assertEquals("Fever§Rash", views.getAnswerByView("checkbox", v, checkbox));

        FormQuestionDbModel dropdown = question("dropdown", "Haemoglobin", "Blood sugar");
        v = views.getView(dropdown);
        assertEquals("nothing chosen", "", views.getAnswerByView("dropdown", v, dropdown));
        ((Spinner) v.findViewById(R.id.spinnerView)).setSelection(2);
        assertEquals("Blood sugar", views.getAnswerByView("dropdown", v, dropdown));

        FormQuestionDbModel bool = question("boolean");
        v = views.getView(bool);
        v.findViewById(R.id.rbTrue).performClick();
        assertEquals("true", views.getAnswerByView("boolean", v, bool));

        FormQuestionDbModel label = question("label");
        label.answer = "Read this first";
        v = views.getView(label);
        assertEquals("Read this first", ((TextView) v.findViewById(R.id.textview)).getText().toString());

        // the signature pad in a form's ScrollView on a 360dp phone: a stroke drawn on it is what Done saves
        FormQuestionDbModel sign = question("signature");
        v = views.getView(sign);
        android.widget.ScrollView form = new android.widget.ScrollView(activity);
        form.addView(v);
        form.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        form.layout(0, 0, 720, form.getMeasuredHeight());
        View pad = v.findViewById(R.id.spSignatureView);
        long t = android.os.SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, 400, 300, 0));
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, 600, 320, 0));
        v.findViewById(R.id.btnDone).performClick();
        android.graphics.Bitmap saved = android.graphics.BitmapFactory.decodeFile(views.getAnswerByView("signature", v, sign));
        assertTrue("the pad measures " + pad.getHeight() + " px", saved.getHeight() > 160 && Color.red(saved.getPixel(210, 160)) < 128);
    }

    @Test
    public void aRequiredQuestionLeftEmptyIsReportedAndPassesOnceAnswered() throws Exception {
        FormQuestionDbModel text = question("text");
        text.required = "1";
        ViewGroup v = views.getView(text);
        ValidationOfAllView validation = new ValidationOfAllView(activity, views, text);
        assertFalse(validation.doValidationOnView(v, "text", null, text));
        ((EditText) v.findViewById(R.id.editText)).setText("Asha");
        assertTrue(validation.doValidationOnView(v, "text", null, text));

        FormQuestionDbModel checkbox = question("checkbox", "Fever", "Cough");
        checkbox.required = "1";
        v = views.getView(checkbox);
        assertFalse(validation.doValidationOnView(v, "checkbox", null, checkbox));
        withText(v, "Cough").performClick();
        assertTrue(validation.doValidationOnView(v, "checkbox", null, checkbox));
    }

    @Test
    public void anIntegerQuestionRefusesANumberPastItsMaximumAndKeepsTheUnknownMark() throws Exception {
        FormQuestionDbModel integer = question("integer");
        integer.required = "1";
        integer.unknown = "1";
        integer.minimum = "0";
        integer.maximum = "100";
        ViewGroup v = views.getView(integer);
        ValidationOfAllView validation = new ValidationOfAllView(activity, views, integer);
        ((EditText) v.findViewById(R.id.editText)).setText("5000000000");
        assertFalse("5000000000 is past 100", validation.doValidationOnView(v, "integer", null, integer));
        ((CompoundButton) v.findViewById(R.id.cbUnknown)).setChecked(true);
        assertEquals("9999999999999999", views.getAnswerByView("integer", v, integer));
        assertTrue(validation.doValidationOnView(v, "integer", null, integer));
    }

    @Test
    public void questionsWhoseLimitsAreUnsetAreValidatedAndStillTakeTyping() throws Exception {
        FormQuestionDbModel phone = question("phonenumber");
        phone.required = "1";
        ViewGroup v = views.getView(phone);
        ValidationOfAllView validation = new ValidationOfAllView(activity, views, phone);
        ((EditText) v.findViewById(R.id.editText)).setText("9876543210");
        assertTrue(validation.doValidationOnView(v, "phonenumber", null, phone));

        FormQuestionDbModel text = question("text");
        text.required = "1";
        text.max_length = "0";
        v = views.getView(text);
        EditText field = v.findViewById(R.id.editText);
        field.setText("Asha");
        assertTrue(validation.doValidationOnView(v, "text", null, text));
        field.setText("Asha Devi");
        assertEquals("Asha Devi", views.getAnswerByView("text", v, text));
    }

    @Test
    public void theScreensReadAndResetTheLabelBuiltAndChoiceTypes() throws Exception {
        FormQuestionDbModel month = question("month_calculation_field");
        month.answer = "7";
        ViewGroup v = views.getView(month);
        assertEquals("7", views.getAnswerByView("month_calculation_field", v, month));

        FormQuestionDbModel multiple = question("multiple", "Fever", "Cough", "Rash");
        v = views.getView(multiple);
        withText(v, "Cough").performClick();
        withText(v, "Rash").performClick();
        assertEquals("2§3", views.getAnswerKeyByView("multiple", v, multiple));

        FormQuestionDbModel query = question("query");
        query.answer = "Ward 4";
        v = views.getView(query);
        views.resetAnswerByView("query", v);
        assertEquals("", views.getAnswerByView("query", v, query));
    }

    @Test
    public void aBarcodeScanAsksForTheCameraAgainAndARequiredCodeOfSpacesIsRefused() throws Exception {
        FormQuestionDbModel barcode = question("bar_code");
        barcode.required = "1";
        barcode.userId = "7";
        ViewGroup v = views.getView(barcode);
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(activity);
        org.robolectric.Shadows.shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(android.Manifest.permission.CAMERA, true);
        v.findViewById(R.id.tvScan).performClick();
        assertNotNull("the tap asks for the camera", shadow.getLastRequestedPermission());
        assertEquals(android.Manifest.permission.CAMERA, shadow.getLastRequestedPermission().requestedPermissions[0]);

        ((EditText) v.findViewById(R.id.editText)).setText("   ");
        assertFalse(new ValidationOfAllView(activity, views, barcode).doValidationOnView(v, "bar_code", null, barcode));
    }

    private static FormQuestionDbModel question(String type, String... options) {
        FormQuestionDbModel q = new FormQuestionDbModel();
        q.questionId = "1";
        q.questionType = type;
        q.questionTitle = "Question " + type;
        q.answer = "";
        q.required = "0";
        q.options = new ArrayList<>();
        for (int i = 0; i < options.length; i++) {
            OptionsModel o = new OptionsModel();
            o.key = String.valueOf(i + 1);
            o.value = options[i];
            q.options.add(o);
        }
        return q;
    }

    private static CompoundButton withText(View v, String text) {
        if (v instanceof CompoundButton && text.contentEquals(((CompoundButton) v).getText())) return (CompoundButton) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                CompoundButton found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
