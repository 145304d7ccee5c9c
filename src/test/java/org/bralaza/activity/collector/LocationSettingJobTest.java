package org.bralaza.activity.collector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.bralaza.AppRun;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.common.DashboardFirstActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The collector's location filter: chosen from a subject's settings, walked down to a sub-unit and kept for the stakeholder lists. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LocationSettingJobTest {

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
    public void collectorSetsALocationFilterForTheStakeholderLists() throws Exception {
        CommonSubjectActivity subjects = toSubjects();
        AppRun.clickRow(subjects, R.id.rvSelectSubjectCollector, 1, R.id.ivSetting);
        LocationSettingActivity setting = AppRun.awaitScreen(LocationSettingActivity.class);
        RadioGroup levels = setting.findViewById(R.id.rgLocation);
        assertEquals("Facility State District Blocks Village ", AppRun.texts(levels));
        AppRun.screenshot(setting, "collector-location-setting");
        levels.getChildAt(1).performClick(); // State
        AppRun.idle();
        LocationFilterActivity filter = AppRun.awaitScreen(LocationFilterActivity.class);
        AppRun.screenshot(filter, "collector-location-filter");
        for (String place : new String[] {"Odisha", "Khordha", "Jatni", "Benapanjari", "Ward 1"}) pick(filter, place);
        assertTrue(filter.isFinishing());
        assertEquals(filter.getString(R.string.saved_filter_setting), ShadowToast.getTextOfLatestToast());
        shadowOf(setting).receiveResult(shadowOf(setting).getNextStartedActivityForResult().intent, shadowOf(filter).getResultCode(), null);
        assertTrue(setting.isFinishing());
        AppSession session = new AppSession(setting);
        assertTrue(session.isFilter());
        assertEquals("1", session.getLocationSettingPosition());
        JSONObject area = session.getClusterDetails();
        assertEquals("1", area.getString("subdivision_id"));
        assertEquals("Ward 1", area.getString("subdivision_name"));
        assertEquals("Benapanjari", area.getString("village_name"));
        assertEquals("North Cluster", area.getString("cluster_name"));
    }

    @Test
    public void aFilterStartedAtTheBlockLevelLooksUpTheLevelsAbove() throws Exception {
        CommonSubjectActivity subjects = toSubjects();
        AppRun.clickRow(subjects, R.id.rvSelectSubjectCollector, 1, R.id.ivSetting);
        LocationSettingActivity setting = AppRun.awaitScreen(LocationSettingActivity.class);
        ((RadioGroup) setting.findViewById(R.id.rgLocation)).getChildAt(3).performClick(); // Blocks
        AppRun.idle();
        LocationFilterActivity filter = AppRun.awaitScreen(LocationFilterActivity.class);
        for (String place : new String[] {"Jatni", "Benapanjari", "Ward 1"}) pick(filter, place);
        assertTrue(filter.isFinishing());
        JSONObject area = new AppSession(filter).getClusterDetails();
        assertEquals("Khordha", area.getString("district_name"));
        assertEquals("Odisha", area.getString("state_name"));
        assertEquals("1", area.getString("subdivision_id"));
    }

    /** Started at the village, the levels above are looked up; the area screen of a registration then starts at the filtered area. */
    @Test
    public void aFilterStartedAtTheVillageLevelIsWhereTheAreaScreenStarts() throws Exception {
        CommonSubjectActivity subjects = toSubjects();
        AppRun.clickRow(subjects, R.id.rvSelectSubjectCollector, 1, R.id.ivSetting);
        LocationSettingActivity setting = AppRun.awaitScreen(LocationSettingActivity.class);
        ((RadioGroup) setting.findViewById(R.id.rgLocation)).getChildAt(4).performClick(); // Village
        AppRun.idle();
        LocationFilterActivity filter = AppRun.awaitScreen(LocationFilterActivity.class);
        for (String place : new String[] {"Benapanjari", "Ward 1"}) pick(filter, place);
        assertTrue(filter.isFinishing());
        JSONObject area = new AppSession(filter).getClusterDetails();
        assertEquals("Jatni", area.getString("blocks_name"));
        assertEquals("Khordha", area.getString("district_name"));
        assertEquals("Odisha", area.getString("state_name"));
        AppRun.clickRow(subjects, R.id.rvSelectSubjectCollector, 1, R.id.llMainView);
        org.bralaza.activity.common.StakeholderBaseActivity list = AppRun.awaitScreen(org.bralaza.activity.common.StakeholderBaseActivity.class);
        AppRun.waitFor("registration offered", () -> list.findViewById(R.id.ll_regis) != null);
        AppRun.click(list, R.id.ll_regis);
        SelectAreaActivity select = AppRun.awaitScreen(SelectAreaActivity.class);
        android.widget.Spinner village = select.findViewById(R.id.sp_village);
        AppRun.waitFor("the filtered village chosen", () -> village.getSelectedView() != null);
        assertEquals("Benapanjari", AppRun.texts(village.getSelectedView()).trim());
    }

    /** Back from the filter screen leaves the setting screen showing; the filter screen does not open again by itself. */
    @Test
    public void backFromTheFilterScreenStaysOnTheSettingScreen() throws Exception {
        CommonSubjectActivity subjects = toSubjects();
        AppRun.clickRow(subjects, R.id.rvSelectSubjectCollector, 1, R.id.ivSetting);
        LocationSettingActivity setting = AppRun.awaitScreen(LocationSettingActivity.class);
        ((RadioGroup) setting.findViewById(R.id.rgLocation)).getChildAt(1).performClick(); // State
        AppRun.idle();
        LocationFilterActivity filter = AppRun.awaitScreen(LocationFilterActivity.class);
        filter.onBackPressed();
        assertTrue(filter.isFinishing());
        shadowOf(setting).receiveResult(shadowOf(setting).getNextStartedActivityForResult().intent, shadowOf(filter).getResultCode(), null);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(setting);
        AppRun.idle();
        assertEquals("no screen opened by itself", null, AppRun.nextStarted());
    }

    /** Taps the row of the filter list showing that place once it is listed. */
    private static void pick(LocationFilterActivity filter, String place) {
        RecyclerView rv = filter.findViewById(R.id.rvSelectSubjectCollector);
        AppRun.waitFor(place + " listed", () -> rv.getChildCount() > 0 && AppRun.texts(rv).contains(place));
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView row = rv.getChildAt(i).findViewById(R.id.tvrowSelectSubject);
            if (row.getText().toString().equals(place)) {
                row.performClick();
                AppRun.idle();
                return;
            }
        }
    }

    /** Signs in as the collector and goes project -> data collection -> activity -> its subject list. */
    private CommonSubjectActivity toSubjects() {
        DashboardFirstActivity dashboard = run.signIn("collector1", "collect123");
        AppRun.click(dashboard, R.id.tvProject);
        AppRun.clickRow(dashboard, R.id.rvProjectList, 0, R.id.llMainView);
        ProjectTypeActivity type = AppRun.awaitScreen(ProjectTypeActivity.class);
        AppRun.tapRow(type.findViewById(R.id.rvProjectType), 0);
        CommonProjectActivity activity = AppRun.awaitScreen(CommonProjectActivity.class);
        AppRun.clickRow(activity, R.id.rvCollectorsActivity, 0, R.id.llMainView);
        return AppRun.awaitScreen(CommonSubjectActivity.class);
    }
}
