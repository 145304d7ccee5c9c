package org.bralaza.dynamic.dynamicview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.bralaza.R;
import org.bralaza.activity.common.GroupWiseFormActivity;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.utils.SomaarthUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The compound question widgets (matrix, date from age, picture, video, date with Unknown) as the form screens use them through GetViewOnType. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompoundWidgetsTest {

    private AppCompatActivity activity;
    private GetViewOnType views;

    @Before
    public void setUp() throws Exception {
        // the file provider keeps the folders of the first case of the run, but each case has its own storage
        Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        views = new GetViewOnType(activity);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void aMatrixGivesBackEachTickedCellAndShowsItTickedWhenReopened() throws Exception {
        // 11 rows by 11 columns: the cell of row 11, column 1 is not the one of row 1, column 11
        StringBuilder titles = new StringBuilder("R1");
        for (int i = 2; i <= 11; i++) titles.append('\u00a7').append('R').append(i);
        FormQuestionDbModel big = matrix(titles.toString(), titles.toString().replace('R', 'C'));
        ViewGroup v = views.getView(big);
        cell(v, 11, 1).performClick();
        String answer = views.getAnswerByView("matrix", v, big);
        assertTrue(answer, answer.contains("{\"R11\":[\"C1\"]}"));
        assertTrue(answer, answer.contains("{\"R1\":[]}"));

        // titles the server sends with brackets and quotes: the ticked cell is ticked again on reopening
        FormQuestionDbModel diet = matrix("[\"Milk\"\u00a7\"Eggs\"]", "[\"Never\"\u00a7\"Daily\"]");
        v = views.getView(diet);
        cell(v, 2, 2).performClick();
        diet.answer = views.getAnswerByView("matrix", v, diet);
        v = views.getView(diet);
        assertTrue(cell(v, 2, 2).isChecked());
        assertEquals(diet.answer, views.getAnswerByView("matrix", v, diet));
    }

    @Test
    public void aDateFromAnAgeIsTheBirthDateOfThatAge() throws Exception {
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        for (int shift : new int[]{1, -1}) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, shift);
            // a birthday still to come this year gives one year more to go back
            boolean toCome = day.get(Calendar.YEAR) == year ? shift > 0 : shift < 0;
            FormQuestionDbModel q = question("date_calculated_field");
            ViewGroup v = views.getView(q);
            activity.setContentView(v);
            ((EditText) v.findViewById(R.id.editTextAgeYear)).setText("30");
            ((Spinner) v.findViewById(R.id.spinnerViewAgeMonth)).setSelection(day.get(Calendar.MONTH) + 1);
            shadowOf(Looper.getMainLooper()).idle();
            ((Spinner) v.findViewById(R.id.spinnerViewAgeDay)).setSelection(day.get(Calendar.DAY_OF_MONTH));
            shadowOf(Looper.getMainLooper()).idle();
            // read off the main thread, so that a date that never settles fails the case instead of hanging it
            Future<String> answer = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r);
                t.setDaemon(true);
                return t;
            }).submit(() -> views.getAnswerByView("date_calculated_field", v, q));
            String date = answer.get(10, TimeUnit.SECONDS);
            assertEquals(date, String.valueOf(year - 30 - (toCome ? 1 : 0)), date.split("-")[0]);
        }

        // a year alone: month and day are drawn, each a real day of that year, December too
        FormQuestionDbModel q = question("date_calculated_field");
        ViewGroup v = views.getView(q);
        ((EditText) v.findViewById(R.id.editTextYear)).setText("2023");
        SimpleDateFormat strict = new SimpleDateFormat("yyyy-M-d");
        strict.setLenient(false);
        boolean december = false;
        for (int i = 0; i < 400; i++) {
            String date = views.getAnswerByView("date_calculated_field", v, q);
            strict.parse(date);
            december |= date.startsWith("2023-12-");
        }
        assertTrue(december);
    }

    @Test
    public void aPhotoTakenWithTheCameraIsTheAnswer() throws Exception {
        FormQuestionDbModel q = question("image");
        ViewGroup v = views.getView(q);
        v.findViewById(R.id.textView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCamera).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        // the camera app hands back an intent of its own, without any "image-path"
        new PictureView(activity).onActivityResult(1, Activity.RESULT_OK, new Intent(), views.getCurrentSelectedViewGroup());
        String answer = views.getAnswerByView("image", v, q);
        assertTrue(answer, answer.startsWith(SomaarthUtils.getPath(3)) && answer.endsWith("_1.jpg"));
    }

    @Test
    public void aVideoRecordedOnAGroupPageIsTheAnswer() throws Exception {
        GroupWiseFormActivity page = Robolectric.buildActivity(GroupWiseFormActivity.class).get();
        page.setTheme(R.style.AppTheme);
        GetViewOnType pageViews = new GetViewOnType(page);

        // Play before anything is recorded
        FormQuestionDbModel fresh = question("video");
        fresh.questionId = "2";
        pageViews.getView(fresh).findViewById(R.id.btnPlay).performClick();

        // a new recording replaces the one saved before
        FormQuestionDbModel q = question("video");
        q.answer = SomaarthUtils.getPath(2) + "/VID_20240101_101010.mp4";
        ViewGroup v = pageViews.getView(q);
        v.findViewById(R.id.btnStart).performClick();
        assertEquals("android.media.action.VIDEO_CAPTURE", shadowOf(page).getNextStartedActivityForResult().intent.getAction());
        String answer = pageViews.getAnswerByView("video", v, q);
        assertTrue(answer, answer.startsWith(SomaarthUtils.getPath(2) + "/VID_") && !answer.equals(q.answer));
    }

    @Test
    public void aVideoTheCameraNeverWroteIsNoVideo() throws Exception {
        FormQuestionDbModel q = question("video");
        views.getView(q).findViewById(R.id.btnStart).performClick();
        // the camera is cancelled, so the file it was handed is never written
        VideoView video = new VideoView(activity);
        assertFalse(video.isValid(q));
        assertTrue(new File(video.getAnswer(q)).createNewFile());
        assertTrue(video.isValid(q));
    }

    @Test
    public void aDateSavedAsUnknownStaysUnknownWhenTapped() throws Exception {
        FormQuestionDbModel q = question("date");
        q.unknown = "1";
        q.answer = "99-99-9999";
        ViewGroup v = views.getView(q);
        activity.setContentView(v);
        shadowOf(Looper.getMainLooper()).idle();
        TextView field = v.findViewById(R.id.textview);
        long t = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((CheckBox) v.findViewById(R.id.cbUnknown)).isChecked());
        assertEquals("99-99-9999", views.getAnswerByView("date", v, q));
    }

    /** The checkbox of a data row and column (both from 1) of a matrix question's grid. */
    private static CheckBox cell(View matrix, int row, int column) {
        ViewGroup table = (ViewGroup) ((ViewGroup) ((ViewGroup) matrix).getChildAt(0)).getChildAt(0);
        return (CheckBox) ((ViewGroup) table.getChildAt(row)).getChildAt(column);
    }

    private static FormQuestionDbModel matrix(String rows, String columns) {
        FormQuestionDbModel q = question("matrix");
        q.matrixRow = rows;
        q.matrixColumn = columns;
        q.matrixType = "Checkbox";
        return q;
    }

    private static FormQuestionDbModel question(String type) {
        FormQuestionDbModel q = new FormQuestionDbModel();
        q.questionId = "1";
        q.questionType = type;
        q.questionTitle = "Question " + type;
        q.answer = "";
        q.required = "0";
        q.options = new ArrayList<>();
        return q;
    }
}
