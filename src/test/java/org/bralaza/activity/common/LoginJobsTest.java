package org.bralaza.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.bralaza.AppRun;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.collector.InternetSpeedCheckActivity;
import org.bralaza.push.RegistrationIntentService;
import org.bralaza.scannerbarcode.BarcodeCaptureActivity;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.CommonUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The start and login jobs: server address, login's checks and failures, version check, offline re-login, speed check, push token. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginJobsTest {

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
    public void splashWithoutAddressOpensTheAddressScreenWhichRefusesAnEmptyOne() {
        AppRun.open(SplashActivity.class);
        ServerAddressActivity address = AppRun.awaitScreen(ServerAddressActivity.class);
        ((TextView) address.findViewById(R.id.tv_content)).setText("");
        AppRun.click(address, R.id.tvSubmit);
        assertTrue(dialogText().contains("Please enter a valid server address."));
        assertNull(AppRun.nextStarted());
    }

    @Test
    public void scanReadsTheServerAddressFromACodeForLogin() throws Exception {
        AppRun.open(SplashActivity.class);
        ServerAddressActivity address = AppRun.awaitScreen(ServerAddressActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo()); // a back camera
        AppRun.click(address, R.id.tvScan);
        BarcodeCaptureActivity scanner = AppRun.awaitScreen(BarcodeCaptureActivity.class);
        Camera camera = Camera.open(0); // it shows the code of the address
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode(run.baseUrl(), BarcodeFormat.QR_CODE, size.width, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++) frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
        scanner.onPreviewFrame(frame, camera);
        shadowOf(address).receiveResult(shadowOf(address).getNextStartedActivityForResult().intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals(run.baseUrl(), ((TextView) address.findViewById(R.id.tv_content)).getText().toString());
        AppRun.click(address, R.id.tvSubmit);
        AppRun.awaitScreen(LoginActivity.class);
        assertEquals(run.baseUrl(), new AppSession(address).getAppBaseUrl());
    }

    @Test
    public void loginRefusesAnEmptyUserNameAndPassword() {
        LoginActivity login = atLogin(run.baseUrl());
        AppRun.click(login, R.id.tvLogin);
        assertEquals("Please enter Username.", ShadowToast.getTextOfLatestToast());
        ((TextView) login.findViewById(R.id.etUserName)).setText("collector1");
        AppRun.click(login, R.id.tvLogin);
        assertEquals("Please enter password.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysOnLogin() {
        LoginActivity login = logIn(atLogin(run.baseUrl()), "collector1", "wrong123");
        AppRun.answerDialog(DialogInterface.BUTTON_NEGATIVE);
        AppRun.waitUntil("the server's refusal", () -> AppRun.texts(login.getWindow().getDecorView()).contains("Invalid username or password"));
        assertNull(AppRun.nextStarted());
        assertEquals("", new AppSession(login).getUserId());
    }

    @Test
    public void aNewerAppVersionOnTheServerStopsLogin() throws Exception {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        seed.addProperty("app_version", "99.0");
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        StubServer newer = StubServer.start(0, file);
        try {
            logIn(atLogin("http://127.0.0.1:" + newer.port() + "/app/"), "collector1", "collect123");
            AppRun.answerDialog(DialogInterface.BUTTON_NEGATIVE);
            AppRun.waitUntil("the update message", () -> dialogText().contains("Please update app from play store"));
            assertNull(AppRun.nextStarted());
            assertFalse("login was sent", newer.users().get(0).has("device_token"));
        } finally {
            newer.stop();
        }
    }

    @Test
    public void afterLogoutTheStoredPasswordSignsInOfflineAndAWrongOneIsRefused() {
        DashboardFirstActivity dashboard = run.signIn("collector1", "collect123");
        dashboard.binding.leftDrawer.performItemClick(null, 12, 12); // Logout
        AppRun.answerDialog(DialogInterface.BUTTON_POSITIVE);
        LoginActivity login = AppRun.awaitScreen(LoginActivity.class);
        assertEquals("", new AppSession(login).getUserId());

        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        logIn(login, "collector1", "notmine1");
        assertTrue(dialogText().contains(login.getString(R.string.msg_not_valid_user)));
        logIn(login, "collector1", "collect123");
        AppRun.awaitScreen(DashboardFirstActivity.class);
        assertEquals("101", new AppSession(login).getUserId());
    }

    @Test
    public void speedCheckFromLoginTimesTheServersPictureRatesAFastLinkAndSaysWhenTheConnectionIsLost() throws Exception {
        logIn(atLogin(run.baseUrl()), "collector1", "collect123");
        AppRun.answerDialog(DialogInterface.BUTTON_POSITIVE); // "Yes": check the speed first
        InternetSpeedCheckActivity check = AppRun.awaitScreen(InternetSpeedCheckActivity.class);
        AppRun.click(check, R.id.test_btn);
        TextView result = check.findViewById(R.id.connection_class);
        AppRun.waitUntil("a speed", () -> result.getText().toString().matches("Downloading Speed: [0-9.,]+kb/second"));
        MockWebServer fast = new MockWebServer(); // a link far above 2000 kb/s: 8 MB more of the picture over loopback
        fast.enqueue(new MockResponse().setBody(new Buffer().write(Files.readAllBytes(Paths.get("stubs/server/files/IMG_2582.JPG"))).write(new byte[8 << 20])));
        CommonUtils.savePreferencesString(check, AppConstant.KEY_APP_BASE_URL, fast.url("/app/").toString());
        AppRun.click(check, R.id.test_btn);
        AppRun.waitUntil("a speed", () -> result.getText().toString().matches("Downloading Speed: [0-9.,]+kb/second"));
        TextView status = check.findViewById(R.id.tvStatus), advice = check.findViewById(R.id.tvInstruction);
        assertEquals(result.getText().toString(), "EXCELLENT", status.getText().toString());
        fast.shutdown(); // the connection goes
        AppRun.click(check, R.id.test_btn);
        AppRun.waitUntil("the loss said", () -> ShadowToast.getLatestToast() != null
                && "Connection Lost. ".equals(AppRun.texts(ShadowToast.getLatestToast().getView().findViewById(R.id.tvToastMsg))));
        assertEquals("no advice from the earlier test", "", advice.getText().toString());
    }

    @Test
    public void thePushTokenOfTheServiceTheSplashStartsIsSentByLogin() {
        AppRun.open(SplashActivity.class);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(RegistrationIntentService.class, service).create().handleIntent();
        String token = CommonUtils.getPreferencesString(RuntimeEnvironment.getApplication(), "deviceID");
        assertFalse(token.isEmpty());

        run.signIn("collector1", "collect123");
        JsonObject user = run.server.users().get(0);
        assertEquals("collector1", user.getAsJsonObject("UserDetail").get("username").getAsString());
        assertEquals(token, user.get("device_token").getAsString());
    }

    /** The launcher, the given server address, and the login screen it leads to. */
    private static LoginActivity atLogin(String url) {
        AppRun.open(SplashActivity.class);
        ServerAddressActivity address = AppRun.awaitScreen(ServerAddressActivity.class);
        ((TextView) address.findViewById(R.id.tv_content)).setText(url);
        AppRun.click(address, R.id.tvSubmit);
        return AppRun.awaitScreen(LoginActivity.class);
    }

    private static LoginActivity logIn(LoginActivity login, String user, String password) {
        ((TextView) login.findViewById(R.id.etUserName)).setText(user);
        ((TextView) login.findViewById(R.id.etPassword)).setText(password);
        AppRun.click(login, R.id.tvLogin);
        return login;
    }

    private static String dialogText() {
        return ShadowDialog.getLatestDialog() == null ? "" : AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }
}
