package org.bralaza;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Drives the app as a user would under Robolectric, against the replacement server from stubs/server on a
 * loopback port: starts screens from the Intents the app itself sends, waits for the app's background work
 * and network replies, and writes a PNG of a screen.
 */
public class AppRun {

    public final StubServer server;

    public AppRun() throws Exception {
        if ("1".equals(System.getProperty("app.log"))) org.robolectric.shadows.ShadowLog.stream = System.out;
        // each test is a fresh install: forget the database helper of the test before, whose files are gone
        java.lang.reflect.Field db = org.bralaza.database.DbHelper.class.getDeclaredField("_instance");
        db.setAccessible(true);
        db.set(null, null);
        server = StubServer.start(0, Paths.get("stubs/server/seed.json"));
        // Retrofit hands its replies to the main thread as on a device only when the VM is "Dalvik"; OkHttp keeps the JVM's
        Class.forName("okhttp3.internal.platform.Platform", true, AppRun.class.getClassLoader());
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, AppRun.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        // the device has its network location on, as the form screens ask
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * The start as a user goes through it: the launcher, this server's address, login with the given user and
     * "To be continue" past the speed-check offer. Returns the dashboard the app opens after its download.
     */
    public org.bralaza.activity.common.DashboardFirstActivity signIn(String user, String password) {
        open(org.bralaza.activity.common.SplashActivity.class);
        Activity address = awaitScreen(org.bralaza.activity.common.ServerAddressActivity.class);
        ((android.widget.TextView) address.findViewById(R.id.tv_content)).setText(baseUrl());
        click(address, R.id.tvSubmit);
        Activity login = awaitScreen(org.bralaza.activity.common.LoginActivity.class);
        ((android.widget.TextView) login.findViewById(R.id.etUserName)).setText(user);
        ((android.widget.TextView) login.findViewById(R.id.etPassword)).setText(password);
        click(login, R.id.tvLogin);
        waitUntil("the speed-check question", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains("To be continue");
        });
        answerDialog(android.content.DialogInterface.BUTTON_NEGATIVE);
        org.bralaza.activity.common.DashboardFirstActivity dashboard = awaitScreen(org.bralaza.activity.common.DashboardFirstActivity.class);
        awaitBackgroundWork();
        return dashboard;
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE, _NEGATIVE) of the dialog on top. */
    public static void answerDialog(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", d);
        if (!(d instanceof android.app.AlertDialog) && !(d instanceof androidx.appcompat.app.AlertDialog)) {
            fail("not a question but: " + texts(d.getWindow().getDecorView()));
        }
        Button b = d instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) d).getButton(which)
                : ((android.app.AlertDialog) d).getButton(which);
        b.performClick();
        idle();
    }

    /** The texts a view shows, its children's included. */
    public static String texts(View v) {
        if (v instanceof android.widget.TextView) return ((android.widget.TextView) v).getText() + " ";
        StringBuilder b = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) b.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** Sends JSON to the replacement server, as another device of the project would, and returns its reply. */
    public com.google.gson.JsonObject post(String path, String json) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (java.io.OutputStream os = c.getOutputStream()) {
                os.write(com.google.gson.JsonParser.parseString(json).toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            try (java.io.InputStream in = c.getInputStream()) {
                return com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Has the replacement server answer the app's requests to that path with the given reply from now on. */
    public void answer(String path, java.util.function.Function<Object, com.google.gson.JsonObject> reply) throws Exception {
        java.lang.reflect.Field api = StubServer.class.getDeclaredField("api");
        api.setAccessible(true);
        java.lang.reflect.Method on = api.getType().getDeclaredMethod("on", String.class, java.util.function.Function.class);
        on.setAccessible(true);
        on.invoke(api.get(server), path, reply);
    }

    /** What the replacement server stored of that kind (e.g. "backups", "answers"). */
    public java.util.List<com.google.gson.JsonObject> received(String kind) {
        return server.stored(kind);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.port() + "/app/";
    }

    /** Lets the app's background work end before the next test's fresh install: it would open that test's database. */
    public void stop() {
        awaitBackgroundWork();
        server.stop();
    }

    /** Lets the app's AsyncTask work end, so that it closes no database under the test or the next one. */
    public static void awaitBackgroundWork() {
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 20000;
        while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Creates, starts and resumes the activity of an Intent the app sent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        assertNotNull("the app started no screen", intent);
        try {
            Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T open(Class<T> c) {
        return open(new Intent(RuntimeEnvironment.getApplication(), c));
    }

    /** The next screen the app started, from any activity or the application. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits until the app has started a screen of that class, and opens it. */
    public static <T extends Activity> T awaitScreen(Class<T> c) {
        Intent[] found = new Intent[1];
        waitUntil(c.getSimpleName() + " started", () -> {
            Intent i;
            while ((i = nextStarted()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(c.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return open(found[0]);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network replies and AsyncTasks arrive on it). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for: " + what);
    }

    /** The user has allowed what the form screens ask for (recorder, camera, location, storage, phone and network state). */
    public static void grantFormPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.ACCESS_NETWORK_STATE);
    }

    /** Clicks the view of that id in a row of a list (as a finger on it would). */
    public static void clickRow(Activity screen, int listId, int row, int id) {
        androidx.recyclerview.widget.RecyclerView rv = screen.findViewById(listId);
        waitFor("row " + row + " listed", () -> rv.getChildCount() > row);
        View v = rv.getChildAt(row).findViewById(id);
        assertNotNull(v);
        v.performClick();
        idle();
    }

    /** A tap on a row of a list whose rows answer touches (RecyclerItemClickListener). */
    public static void tapRow(androidx.recyclerview.widget.RecyclerView rv, int row) {
        waitFor("row " + row + " listed", () -> rv.getChildCount() > row);
        View v = rv.getChildAt(row);
        float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Waits as waitUntil does, letting the app's clock run on (its delayed posts and screen layout) meanwhile. */
    public static void waitFor(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    public static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), v);
        v.performClick();
        idle();
    }

    /** Writes the screen as a PNG under target/screens and returns the file. */
    public static File screenshot(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 720;
        int h = root.getHeight() > 0 ? root.getHeight() : 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        File out = new File(dir, name + ".png");
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return out;
    }
}
