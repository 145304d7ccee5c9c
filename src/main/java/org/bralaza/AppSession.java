package org.bralaza;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

import org.bralaza.serviceModel.ActivitySubjectListModel;
import org.bralaza.serviceModel.ProjectListModel;
import org.bralaza.serviceModel.UserDetailModel;
import org.bralaza.utils.AppConstant;

/**
 * The persistent session, kept in the default shared preferences: the signed-in user and role,
 * the chosen project, activity and subject, the saved area selection, filters and the app base
 * URL. Missing strings read as "", except the base URL, the user round, the access password and
 * the area selection, which read as null. logoutUser clears the user's keys; the base URL, the
 * app version and the remembered user name and password stay for the next sign-in (the login
 * screen reads the remembered pair from the same preferences).
 */
public class AppSession {

    private static final String KEY_IS_LOGIN = "is_login";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_FIRST_NAME = "first_name";
    private static final String KEY_ROLE_ID = "role_id";
    private static final String KEY_USER_ROLE_NAME = "user_role_name";
    private static final String KEY_USER_LANGUAGE_ID = "user_language_id";
    private static final String KEY_USER_ROUND = "user_round";
    private static final String KEY_APP_BASE_URL = AppConstant.KEY_APP_BASE_URL;
    private static final String KEY_APP_VERSION = "app_version";
    private static final String KEY_PROJECT_ID = AppConstant.KEY_PROJECT_ID;
    private static final String KEY_PROJECT_TITLE = AppConstant.KEY_PROJECT_NAME;
    private static final String KEY_PROJECT_ROLE_ID = AppConstant.KEY_PROJECT_ROLE_ID;
    private static final String KEY_PROJECT_TYPE = AppConstant.KEY_PROJECT_TYPE;
    private static final String KEY_ACTIVITY_ID = "activity_id";
    private static final String KEY_SUBJECT_ID = "subject_id";
    private static final String KEY_ALERT_PROJECT_ID = "alert_project_id";
    private static final String KEY_ALERT_ACTIVITY_ID = "alert_activity_id";
    private static final String KEY_ALERT_SUBJECT_ID = "alert_subject_id";
    private static final String KEY_FORM_ID = AppConstant.KEY_FORM_ID;
    private static final String KEY_STAKE = "stakeholder_id";
    private static final String KEY_LATITUDE = AppConstant.LATITUDE;
    private static final String KEY_LONGITUDE = AppConstant.LONGITUDE;
    private static final String KEY_CLUSTER_DETAILS = "cluster_details";
    private static final String KEY_FILTER = "filter";
    private static final String KEY_LOCATION_SETTING_POSITION = "location_setting_position";
    private static final String KEY_LAST_SYNC = "last_sync";
    private static final String KEY_COOKIE = "cookie";
    private static final String KEY_TIME_OUT = "time_out";

    /** The keys that logoutUser removes. */
    private static final String[] USER_KEYS = {KEY_IS_LOGIN, KEY_USER_ID, KEY_FIRST_NAME, KEY_ROLE_ID,
            KEY_USER_ROLE_NAME, KEY_USER_LANGUAGE_ID, KEY_USER_ROUND, KEY_PROJECT_ID, KEY_PROJECT_TITLE,
            KEY_PROJECT_ROLE_ID, KEY_PROJECT_TYPE, KEY_ACTIVITY_ID, KEY_SUBJECT_ID, KEY_ALERT_PROJECT_ID,
            KEY_ALERT_ACTIVITY_ID, KEY_ALERT_SUBJECT_ID, KEY_FORM_ID, KEY_STAKE, KEY_LATITUDE, KEY_LONGITUDE,
            KEY_CLUSTER_DETAILS, KEY_FILTER, KEY_LOCATION_SETTING_POSITION, KEY_LAST_SYNC, KEY_COOKIE,
            KEY_TIME_OUT};

    private final SharedPreferences pref;

    public AppSession(Context context) {
        pref = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Starts the session of a signed-in user. roleId is "9" (collector) or "10" (supervisor);
     * baseUrl becomes the app base URL.
     */
    public void setSession(UserDetailModel user, boolean isLogin, String roleId, String baseUrl) {
        pref.edit()
                .putBoolean(KEY_IS_LOGIN, isLogin)
                .putString(KEY_USER_ID, user.uid)
                .putString(KEY_FIRST_NAME, user.firstname)
                .putString(KEY_ROLE_ID, roleId)
                .putString(KEY_USER_ROLE_NAME, user.rolename)
                .putString(KEY_USER_LANGUAGE_ID, user.languageId)
                .putString(KEY_USER_ROUND, user.roundCountHH)
                .putString(KEY_APP_BASE_URL, baseUrl)
                .apply();
    }

    public void logoutUser() {
        SharedPreferences.Editor editor = pref.edit();
        for (String key : USER_KEYS) {
            editor.remove(key);
        }
        editor.apply();
    }

    /** Keeps the user name and password for the login screen. */
    public void setRemember(String userName, String password) {
        pref.edit()
                .putString(AppConstant.REMEMBER_USER_NAME, userName)
                .putString(AppConstant.REMEMBER_PASSWORD, password)
                .apply();
    }

    /** The remembered password, or null when none is kept. */
    public String getAccessPassword() {
        return pref.getString(AppConstant.REMEMBER_PASSWORD, null);
    }

    public String getUserId() {
        return getString(KEY_USER_ID);
    }

    public String getFirstName() {
        return getString(KEY_FIRST_NAME);
    }

    public String getRoleId() {
        return getString(KEY_ROLE_ID);
    }

    public String getUserRoleName() {
        return getString(KEY_USER_ROLE_NAME);
    }

    public String getUserLanguageId() {
        return getString(KEY_USER_LANGUAGE_ID);
    }

    public void setUserLanguageId(String languageId) {
        putString(KEY_USER_LANGUAGE_ID, languageId);
    }

    /** The household round of the user, or null when the login gave none. */
    public String getUserRound() {
        return pref.getString(KEY_USER_ROUND, null);
    }

    /** The server base URL from the login, or null before any login. */
    public String getAppBaseUrl() {
        return pref.getString(KEY_APP_BASE_URL, null);
    }

    public String getAppVersion() {
        return getString(KEY_APP_VERSION);
    }

    public void setAppVersion(String appVersion) {
        putString(KEY_APP_VERSION, appVersion);
    }

    /** The project picked from the assigned list. */
    public void setProjectDetails(ProjectListModel project) {
        pref.edit()
                .putString(KEY_PROJECT_ID, project.project_id)
                .putString(KEY_PROJECT_TITLE, project.project_title)
                .putString(KEY_PROJECT_ROLE_ID, project.project_role_id)
                .apply();
    }

    public String getProjectTitle() {
        return getString(KEY_PROJECT_TITLE);
    }

    public void setProjectType(String projectType) {
        putString(KEY_PROJECT_TYPE, projectType);
    }

    public String getProjectRoleId() {
        return getString(KEY_PROJECT_ROLE_ID);
    }

    /** Sets the project role id while a download runs for a project that is not picked yet. */
    public void setTempProjectRoleId(String projectRoleId) {
        putString(KEY_PROJECT_ROLE_ID, projectRoleId);
    }

    /** The project, activity and subject now open. */
    public void setIds(ActivitySubjectListModel model) {
        pref.edit()
                .putString(KEY_PROJECT_ID, model.project_id)
                .putString(KEY_ACTIVITY_ID, model.activity)
                .putString(KEY_SUBJECT_ID, model.study_subject_id)
                .apply();
    }

    public String getProjectId() {
        return getString(KEY_PROJECT_ID);
    }

    public String getActivityId() {
        return getString(KEY_ACTIVITY_ID);
    }

    public String getSubjectId() {
        return getString(KEY_SUBJECT_ID);
    }

    /** The project, activity and subject whose alerts are shown. */
    public void setAlertIds(ActivitySubjectListModel model) {
        pref.edit()
                .putString(KEY_ALERT_PROJECT_ID, model.project_id)
                .putString(KEY_ALERT_ACTIVITY_ID, model.activity)
                .putString(KEY_ALERT_SUBJECT_ID, model.study_subject_id)
                .apply();
    }

    public String getAlertProjectId() {
        return getString(KEY_ALERT_PROJECT_ID);
    }

    public String getAlertActivityId() {
        return getString(KEY_ALERT_ACTIVITY_ID);
    }

    public String getAlertSubjectId() {
        return getString(KEY_ALERT_SUBJECT_ID);
    }

    public String getFormId() {
        return getString(KEY_FORM_ID);
    }

    public void setFormId(String formId) {
        putString(KEY_FORM_ID, formId);
    }

    /** The stakeholder whose form is open. */
    public String getStake() {
        return getString(KEY_STAKE);
    }

    public void setStake(String stakeholderId) {
        putString(KEY_STAKE, stakeholderId);
    }

    public String getLatitude() {
        return getString(KEY_LATITUDE);
    }

    public void setLatitude(String latitude) {
        putString(KEY_LATITUDE, latitude);
    }

    public String getLongitude() {
        return getString(KEY_LONGITUDE);
    }

    public void setLongitude(String longitude) {
        putString(KEY_LONGITUDE, longitude);
    }

    /** Saves the area selection as one JSON object under the AppConstant location keys. */
    public void putClusterDetails(String clusterId, String clusterName, String clusterType, String facilityId,
                                  String facilityName, String stateId, String stateName, String districtId,
                                  String districtName, String blocksId, String blocksName, String villageId,
                                  String villageName, String subDivisionId, String subDivisionName, String studyId) {
        JSONObject object = new JSONObject();
        try {
            object.put(AppConstant.KEY_CLUSTER_ID, clusterId);
            object.put(AppConstant.KEY_CLUSTER_NAME, clusterName);
            object.put(AppConstant.KEY_CLUSTER_TYPE, clusterType);
            object.put(AppConstant.KEY_FACILITY_ID, facilityId);
            object.put(AppConstant.KEY_FACILITY_NAME, facilityName);
            object.put(AppConstant.KEY_STATE_ID, stateId);
            object.put(AppConstant.KEY_STATE_NAME, stateName);
            object.put(AppConstant.KEY_DISTRIC_ID, districtId);
            object.put(AppConstant.KEY_DISTRIC_NAME, districtName);
            object.put(AppConstant.KEY_BLOCKS_ID, blocksId);
            object.put(AppConstant.KEY_BLOCKS_NAME, blocksName);
            object.put(AppConstant.KEY_VILLAGE_ID, villageId);
            object.put(AppConstant.KEY_VILLAGE_NAME, villageName);
            object.put(AppConstant.KEY_SUBDIVISION_ID, subDivisionId);
            object.put(AppConstant.KEY_SUBDIVISION_NAME, subDivisionName);
            object.put(AppConstant.KEY_STUDY_ID, studyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        putString(KEY_CLUSTER_DETAILS, object.toString());
    }

    /**
     * The saved area selection, or null when none is saved. A value passed as null is absent
     * from the object, so getString throws for it.
     */
    public JSONObject getClusterDetails() {
        String json = pref.getString(KEY_CLUSTER_DETAILS, null);
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean isFilter() {
        return pref.getBoolean(KEY_FILTER, false);
    }

    public void setFilter(boolean filter) {
        pref.edit().putBoolean(KEY_FILTER, filter).apply();
    }

    public String getLocationSettingPosition() {
        return getString(KEY_LOCATION_SETTING_POSITION);
    }

    public void setLocationSettingPosition(String position) {
        putString(KEY_LOCATION_SETTING_POSITION, position);
    }

    public String getLastSync() {
        return getString(KEY_LAST_SYNC);
    }

    public void setLastSync(String lastSync) {
        putString(KEY_LAST_SYNC, lastSync);
    }

    /** The time in milliseconds of the last user interaction, or 0 while the timer is off. */
    public long getCookie() {
        return pref.getLong(KEY_COOKIE, 0L);
    }

    public void setCookie(long millis) {
        pref.edit().putLong(KEY_COOKIE, millis).apply();
    }

    /** True while the re-enter-password dialog of an idle timeout is showing. */
    public void setTimeOut(boolean timeOut) {
        pref.edit().putBoolean(KEY_TIME_OUT, timeOut).apply();
    }

    private String getString(String key) {
        return pref.getString(key, "");
    }

    private void putString(String key, String value) {
        pref.edit().putString(key, value).apply();
    }
}
