package org.bralaza;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import org.bralaza.activity.common.DashboardFirstActivity;
import org.bralaza.activity.common.LoginActivity;
import org.bralaza.activity.common.ServerAddressActivity;
import org.bralaza.activity.common.SplashActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start: the launcher, the server address, login against the replacement server, the first
 * download and the dashboard. Writes a PNG of each screen under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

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
    public void collectorStartsSetsTheServerSignsInAndReachesTheDashboard() {
        AppRun.open(SplashActivity.class);
        ServerAddressActivity address = AppRun.awaitScreen(ServerAddressActivity.class);
        AppRun.screenshot(address, "01-server-address");
        ((TextView) address.findViewById(R.id.tv_content)).setText(run.baseUrl());
        AppRun.click(address, R.id.tvSubmit);

        LoginActivity login = AppRun.awaitScreen(LoginActivity.class);
        ((EditText) login.findViewById(R.id.etUserName)).setText("collector1");
        ((EditText) login.findViewById(R.id.etPassword)).setText("collect123");
        AppRun.screenshot(login, "02-login");
        AppRun.click(login, R.id.tvLogin);
        AppRun.answerDialog(DialogInterface.BUTTON_NEGATIVE); // "To be continue", not the speed check

        DashboardFirstActivity dashboard = AppRun.awaitScreen(DashboardFirstActivity.class);
        System.out.println("screens written to " + AppRun.screenshot(dashboard, "03-dashboard").getParentFile().getAbsolutePath());
        AppSession session = new AppSession(RuntimeEnvironment.getApplication());
        assertEquals("101", session.getUserId());
        assertEquals(run.baseUrl(), session.getAppBaseUrl());
    }
}
