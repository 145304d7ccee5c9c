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

    /** The download's reply, as Retrofit's Gson reads it into the models the callers walk; an empty list key stays an empty list. */
    @Test
    public void serverReplyParsesIntoTheModelsTheDownloadWalks() {
        org.bralaza.webservice.ApiResponse reply = new Gson().fromJson("{\"responseCode\":\"200\",\"ProjectList\":[{\"project_detail\":"
                + "{\"project_id\":\"1\",\"project_title\":\"Survey\",\"activityList\":[{\"activity_detail\":{\"activity_id\":\"2\"},"
                + "\"subject_list\":[]}]}}],\"followupStackholderList\":[]}", org.bralaza.webservice.ApiResponse.class);
        assertEquals("200", reply.responseCode);
        assertEquals("Survey", reply.ProjectList.get(0).project_detail.project_title);
        assertEquals("2", reply.ProjectList.get(0).project_detail.activityList.get(0).activity_detail.activity_id);
        assertEquals(0, reply.ProjectList.get(0).project_detail.activityList.get(0).subject_list.size());
        assertEquals(0, reply.followupStackholderList.size());
    }
}
