package org.bralaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;

import org.bralaza.serviceModel.UserDetailModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The session that login stores and logout clears. */
@RunWith(RobolectricTestRunner.class)
public class AppSessionTest {

    @Test
    public void loginStoresTheUserAndLogoutKeepsOnlyWhatTheNextSignInNeeds() {
        UserDetailModel user = new Gson().fromJson(
                "{\"uid\":\"7\",\"firstname\":\"Asha\",\"rid\":\"9\",\"rolename\":\"Collector\",\"languageId\":\"1\"}",
                UserDetailModel.class);
        AppSession session = new AppSession(RuntimeEnvironment.getApplication());
        session.setSession(user, true, "9", "http://127.0.0.1:8080/");
        session.setRemember("asha", "secret");

        AppSession reread = new AppSession(RuntimeEnvironment.getApplication());
        assertEquals("7", reread.getUserId());
        assertEquals("9", reread.getRoleId());
        assertEquals("Collector", reread.getUserRoleName());
        assertEquals("http://127.0.0.1:8080/", reread.getAppBaseUrl());

        reread.logoutUser();
        assertEquals("", reread.getUserId());
        assertEquals("", reread.getRoleId());
        assertEquals("http://127.0.0.1:8080/", reread.getAppBaseUrl());
        assertEquals("secret", reread.getAccessPassword());
        assertNull(new AppSession(RuntimeEnvironment.getApplication()).getUserRound());
    }
}
