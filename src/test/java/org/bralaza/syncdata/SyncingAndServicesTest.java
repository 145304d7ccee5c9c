package org.bralaza.syncdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;
import java.util.Collections;

import org.bralaza.AppRun;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.common.DashboardFirstActivity;
import org.bralaza.activity.common.LoginActivity;
import org.bralaza.activity.common.ServerAddressActivity;
import org.bralaza.activity.common.SplashActivity;
import org.bralaza.database.AllDownloadedImageTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.SyncStudyFormTable;
import org.bralaza.model.AnswerFormData;
import org.bralaza.scannerbarcode.BarcodeCaptureActivity;
import org.bralaza.webservice.ImageDowloadService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The collector's upload before signing out, and the barcode scanner's camera permission. */
@RunWith(RobolectricTestRunner.class)
public class SyncingAndServicesTest {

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
    public void downloadDataWhileTheServerIsUnreachableSignsOutButKeepsTheUnsentForm() {
        DashboardFirstActivity dashboard = run.signIn("collector1", "collect123");
        Context context = RuntimeEnvironment.getApplication();
        AppSession session = new AppSession(context);
        // a completed study form, saved as AllQuestionWiseFormActivity saves it
        AnswerFormData answer = new AnswerFormData();
        answer.question_id = "1101";
        answer.question_key = "q1101";
        answer.question_title = "Question 1101";
        answer.question_type = "radio";
        answer.question_answer = "1";
        new SyncStudyFormTable(DbHelper.getInstanceDC(context).getWritableDatabase()).insertToTable(Collections.singletonList(answer),
                session.getUserId(), "1", session.getRoleId(), "11", "4001", "1700000000", "completed", 0, "", "0", "0", "2", "3", "1700000000", "1700000000");
        run.server.stop();

        ListView drawer = dashboard.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            View item = drawer.getAdapter().getView(i, null, drawer);
            if (AppRun.texts(item).trim().equals(dashboard.getString(R.string.download_data))) {
                drawer.performItemClick(item, i, drawer.getAdapter().getItemId(i));
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        AppRun.answerDialog(DialogInterface.BUTTON_POSITIVE);
        AppRun.awaitScreen(LoginActivity.class);

        assertEquals("", new AppSession(context).getUserId());
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("somaarth.db").getPath(), null, 0);
             Cursor c = db.rawQuery("SELECT form_id FROM syncStudyForm", null)) {
            assertEquals("the unsent form stays for the next sync", 1, c.getCount());
        }
    }

    @Test
    public void imageServiceDownloadsTheImagesNotYetSaved() {
        run.signIn("collector1", "collect123");
        Context context = RuntimeEnvironment.getApplication();
        String url = run.baseUrl() + "IMG_2582.JPG";
        new AllDownloadedImageTable(context).insertToTable(Collections.singletonList(url), new AppSession(context).getUserId());
        Robolectric.buildService(ImageDowloadService.class).create().startCommand(0, 1);
        AppRun.waitUntil("the image saved", () -> !new AllDownloadedImageTable(context).getLocalImage(url).isEmpty());
    }

    @Test
    public void scannerAsksForTheCameraOnceWhenTheUserDeniesIt() {
        AppRun.open(SplashActivity.class);
        ServerAddressActivity address = AppRun.awaitScreen(ServerAddressActivity.class);
        AppRun.click(address, R.id.tvScan);
        Intent scan = AppRun.nextStarted();
        assertEquals(BarcodeCaptureActivity.class.getName(), scan.getComponent().getClassName());
        ActivityController<BarcodeCaptureActivity> scanner = Robolectric.buildActivity(BarcodeCaptureActivity.class, scan).setup();
        ShadowActivity.PermissionsRequest asked = shadowOf(scanner.get()).getLastRequestedPermission();
        assertNotNull(asked);

        // the system's permission dialog pauses the screen; "Deny" answers and resumes it
        scanner.pause();
        scanner.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        scanner.resume();

        assertSame("asked again at once", asked, shadowOf(scanner.get()).getLastRequestedPermission());
        assertEquals("The camera permission is needed to scan. ", AppRun.texts(scanner.get().getWindow().getDecorView()));
    }
}
