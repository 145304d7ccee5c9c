/*
 * Runs the main screen after login: a side drawer whose rows, by position, either swap a fragment
 * into the content frame, open a dialog or start a background job for syncing, form download,
 * image upload or database restore. On creation it stores the installed app version, builds the
 * drawer rows, shows the home fragment, sets the base URL used by the web layer and starts
 * downloads for server images that have no local copy yet. The header sync button offers an
 * internet speed check first; the other choice copies, zips and uploads a database backup and then
 * starts the sync task. While the screen is resumed, an inactivity timer runs and is restarted on
 * each user interaction, and location results are written into AppSession.
 */
package org.bralaza.activity.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.google.gson.JsonObject;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import retrofit2.Response;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.greenrobot.eventbus.Subscribe;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.collector.InternetSpeedCheckActivity;
import org.bralaza.adapter.common.CustomDrawerAdapter;
import org.bralaza.database.AllAnswerImagesTable;
import org.bralaza.database.AllDownloadedImageTable;
import org.bralaza.database.AppVersionTable;
import org.bralaza.database.CollectorAssignedProjectTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.UserTable;
import org.bralaza.databinding.ActivityDashboardOneBinding;
import org.bralaza.fragment.common.ApisFragment;
import org.bralaza.fragment.common.DashboardFragment;
import org.bralaza.fragment.common.LogFragment;
import org.bralaza.fragment.common.ProfileDetailFragment;
import org.bralaza.fragment.common.SelectLanguageFragment;
import org.bralaza.fragment.common.UpdateFormsFragment;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.DrawerItem;
import org.bralaza.serviceModel.VersionDetailModel;
import org.bralaza.syncdata.DownloadFormConfigurationAsyncTask;
import org.bralaza.syncdata.SyncingAsyncTask;
import org.bralaza.syncdata.household.HHDownloadFormConfiguration;
import org.bralaza.syncdata.household.SyncHHDataToServer;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;
import org.bralaza.utils.SyncService;
import org.bralaza.webservice.ApiExecutor;
import org.bralaza.webservice.ApiResponse;

/**
 * The activity is itself the listener for the header sync button, the logout timer and the
 * location tracker, so those callbacks arrive as onClick, doLogout and gotLocation below.
 */
public class DashboardFirstActivity extends AppCompatActivity implements View.OnClickListener, LogOutTimerUtil.LogOutListener, LocationResult {
    /**
     * Last fragment chosen in SelectItem or onCreate; SelectItem resets it to null first, so only
     * positions that build a fragment reach the replace step after its switch.
     */
    private androidx.fragment.app.Fragment fragment;
    /**
     * Refreshed from getSupportFragmentManager each time SelectItem commits a fragment.
     */
    private FragmentManager frgManager;
    private String TAG = DashboardFirstActivity.class.getSimpleName();
    /**
     * Same object as this, typed as Activity so dialogs, tables and helpers can take it as their
     * context; it is set in onCreate before any of them run.
     */
    private Activity mContext;
    private AppSession appSession;
    /**
     * Data binding for activity_dashboard_one; it gives access to the header, title and drawer
     * views used throughout.
     */
    public ActivityDashboardOneBinding binding;
    /**
     * Drawer rows in display order. The index of each row must match its case number in
     * SelectItem; the last two rows (version and URL) have no case, so tapping them does nothing.
     */
    private List<DrawerItem> dataList;
    private CustomDrawerAdapter adapter;
    private boolean isInteract=false;
    private Intent intent;
    /**
     * Chunk size used when copying the backup into the zip: 6 * 1024 = 6144 bytes per read.
     */
    private static int BUFFER_SIZE = 6 * 1024;
    /**
     * Retry counter shared by the nested uploadBackUp calls; zipFile sets it to 0 before each new
     * backup upload.
     */
    private int backUpTries;
    /**
     * LogOutListener callback, registered by passing this to LogOutTimerUtil.startLogoutTimer; it
     * only sends a broadcast with action "interact_user".
     */
    @Override
    public void doLogout() {
        sendBroadcast(new Intent("interact_user"));
    }

    /**
     * LocationResult callback for the tracker built in onCreate; both coordinates are stored in
     * AppSession as decimal strings.
     */
    @Override
    public void gotLocation(Location location) {
        appSession.setLongitude(String.valueOf(location.getLongitude()));
        appSession.setLatitude(String.valueOf(location.getLatitude()));
    }

    /**
     * Passes the tapped row position unchanged to SelectItem, so the order of dataList decides the
     * action.
     */
    private class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SelectItem(position);
        }
    }

    /**
     * Maps a drawer position to an action; each fragment case also sets which header buttons are
     * visible and the header title. Worked case: position 13 ("Version: ...") matches no case,
     * fragment stays null and nothing happens, not even closing the drawer.
     */
    private void SelectItem(int position) {
        fragment = null;
        // Never filled; it is still attached to the chosen fragment below, so getArguments on that
        // fragment returns a non-null bundle.
        Bundle args = new Bundle();
        switch (position) {
            // Home shows the sync button and attaches this activity as its listener again, because
            // other cases hide it or clear its text.
            case 0:
                binding.llHeader.tvLanguage.setVisibility(View.GONE);
                binding.llHeader.tvSynData.setVisibility(View.VISIBLE);
                fragment = new DashboardFragment();
                CommonUtils.setFragment(fragment, true, (FragmentActivity) mContext, R.id.content_frame);
                binding.llHeader.tvSynData.setText(R.string.sync_data);
                binding.llHeader.tvSynData.setOnClickListener(this);
                binding.tvHeaderStatic.setText(R.string.home);
                break;
            // Profile hides both header buttons and clears the sync label.
            case 1:
                binding.llHeader.tvLanguage.setVisibility(View.GONE);
                binding.llHeader.tvSynData.setVisibility(View.GONE);
                fragment = new ProfileDetailFragment();
                CommonUtils.setFragment(fragment, true, (FragmentActivity) mContext, R.id.content_frame);
                binding.llHeader.tvSynData.setText("");
                binding.tvHeaderStatic.setText(R.string.profile);
                break;
            // The language screen is the only case that shows the language header button.
            case 2:
                binding.llHeader.tvLanguage.setVisibility(View.VISIBLE);
                binding.llHeader.tvSynData.setVisibility(View.GONE);
                fragment = new SelectLanguageFragment();
                CommonUtils.setFragment(fragment, true, (FragmentActivity) mContext, R.id.content_frame);
                binding.tvHeaderStatic.setText(R.string.select_language);
                break;
            // Changing the server address goes through the access-password dialog in
            // scanUrlDialog.
            case 3:
                binding.drawerLayout.closeDrawer(binding.leftDrawer);
                scanUrlDialog();
                break;
            // Opens the speed test screen; with FLAG_ACTIVITY_CLEAR_TOP, if that screen is already
            // in this task, the screens above it are cleared. The drawer is not closed in this
            // case.
            case 4:
                startActivity(new Intent(DashboardFirstActivity.this, InternetSpeedCheckActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                break;
            case 5:
                binding.drawerLayout.closeDrawer(binding.leftDrawer);
                // The confirmation dialog is built in a Runnable posted 300 ms after closeDrawer
                // is called, so it opens after that delay rather than within this click.
                Handler handler5 = new Handler();
                Runnable r5 = new Runnable() {
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setCancelable(false);
                        builder.setMessage(mContext.getResources().getString(R.string.are_you_sure_you_want_to_download));
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int id) {

                                // Before syncing, the database is copied out; a failed copy is
                                // only printed and the sync still starts.
                                if (CommonUtils.isOnline(mContext)) {
                                    DbHelper db = new DbHelper(mContext);
                                    try {
                                        db.copyDataBaseOut();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    UserTable userTable = new UserTable(mContext);
                                    // Study type "1" selects the household sync task; any other
                                    // value uses the general one. Both receive true, true as their
                                    // first two flags here, while the header sync button passes
                                    // false, true.
                                    if (userTable.getUserDetail(new AppSession(mContext).getUserId()).user_study_type.equalsIgnoreCase("1")) {
                                        new SyncHHDataToServer(mContext, true, true, null,null).execute();
                                    } else {
                                        new SyncingAsyncTask(mContext, true, true,null,null).execute();
                                    }
                                } else {
                                    CommonUtils.showToast(mContext, mContext.getResources().getString(R.string.please_check_internet), true);
                                }
                                di.dismiss();
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                };
                handler5.postDelayed(r5, 300);
                break;
            case 6:
                binding.drawerLayout.closeDrawer(binding.leftDrawer);
                binding.llHeader.tvLanguage.setVisibility(View.GONE);
                binding.llHeader.tvSynData.setVisibility(View.GONE);
                // Database log screen; both header buttons are hidden.
                fragment = new LogFragment();
                CommonUtils.setFragment(fragment, true, (FragmentActivity) mContext, R.id.content_frame);
                binding.llHeader.tvSynData.setText("");
                binding.tvHeaderStatic.setText(R.string.database_log);
                break;
            case 7:
                binding.drawerLayout.closeDrawer(binding.leftDrawer);
                // Download forms, with the same 300 ms delayed confirmation as case 5.
                Handler handler6 = new Handler();
                Runnable r6 = new Runnable() {
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setCancelable(false);
                        builder.setMessage(mContext.getResources().getString(R.string.are_you_sure_you_want_to_download_forms));
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int id) {
                                if (CommonUtils.isOnline(mContext)) {
                                    // A user with a household project for their user id and role
                                    // gets the household form download; everyone else gets the
                                    // general one.
                                    if(new CollectorAssignedProjectTable(mContext).isExistHouseHoldProject(appSession.getUserId(),appSession.getRoleId())){
                                        new HHDownloadFormConfiguration(mContext).execute();
                                    }else {
                                        new DownloadFormConfigurationAsyncTask(mContext).execute();
                                    }

                                } else {
                                    CommonUtils.showToast(mContext, mContext.getResources().getString(R.string.please_check_internet), true);
                                }
                                di.dismiss();
                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                };
                handler6.postDelayed(r6, 300);
                break;
            case 8:
                binding.drawerLayout.closeDrawer(binding.leftDrawer);
                binding.llHeader.tvLanguage.setVisibility(View.GONE);
                binding.llHeader.tvSynData.setVisibility(View.GONE);
                // Update forms screen, with both header buttons hidden.
                fragment = new UpdateFormsFragment();
                CommonUtils.setFragment(fragment, true, (FragmentActivity) mContext, R.id.content_frame);
                binding.llHeader.tvSynData.setText("");
                binding.tvHeaderStatic.setText(R.string.update_forms);
                break;
            case 9:
                binding.drawerLayout.closeDrawer(binding.leftDrawer);
                binding.llHeader.tvLanguage.setVisibility(View.GONE);
                binding.llHeader.tvSynData.setVisibility(View.GONE);
                new CollectorAssignedProjectTable(mContext);
                    // APIs screen, with both header buttons hidden.
                    fragment = new ApisFragment();
                    CommonUtils.setFragment(fragment, true, (FragmentActivity) mContext, R.id.content_frame);
                    binding.llHeader.tvSynData.setText("");
                    binding.tvHeaderStatic.setText(R.string.apis);
                break;
            // Upload images: the confirmation opens at once, and uploadImage runs only when the
            // device is online.
            case 10:
                binding.drawerLayout.closeDrawer(binding.leftDrawer);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setCancelable(false);
                builder.setMessage(mContext.getResources().getString(R.string.are_you_sure_you_sync_all_forms_first));
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int id) {
                        if (CommonUtils.isOnline(mContext)) {
                            uploadImage();
                        } else {
                            CommonUtils.showToast(mContext, mContext.getResources().getString(R.string.please_check_internet), true);
                        }
                        di.dismiss();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();

                break;
            case 11:
                binding.drawerLayout.closeDrawer(binding.leftDrawer);
                AlertDialog.Builder dBuilder = new AlertDialog.Builder(mContext);
                dBuilder.setCancelable(false);
                dBuilder.setMessage(mContext.getResources().getString(R.string.are_you_sure_you_want_to_restore_backup));
                dBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int id) {
                        /*Restore copy*/
                        try {
                            // Restore runs synchronously inside the click; the success toast
                            // appears only if copyDataBase returns without throwing, and any
                            // exception is only printed.
                            DbHelper db = new DbHelper(mContext);
                            db.copyDataBase();
                            CommonUtils.showToast(mContext, mContext.getResources().getString(R.string.successfully_backup_restored), true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        di.dismiss();
                    }
                });
                dBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dBuilder.show();
                break;
            case 12:
                // Logout: the confirmation dialog comes from CommonUtils, and the drawer is closed
                // after it is opened.
                CommonUtils.logoutDialog(this, binding.drawerLayout);
                binding.drawerLayout.closeDrawer(binding.leftDrawer);
                break;
        }

        // Reached only by cases that built a fragment (0, 1, 2, 6, 8, 9). Those cases already
        // passed it to CommonUtils.setFragment; this block then replaces content_frame with the
        // same instance in a transaction that is not added to the back stack, checks the drawer
        // row and sets the activity title.
        if (fragment != null) {
            fragment.setArguments(args);
            frgManager = getSupportFragmentManager();
            FragmentTransaction tx = frgManager.beginTransaction();
            tx.replace(R.id.content_frame, fragment);
            tx.commit();
            binding.leftDrawer.setItemChecked(position, true);
            // get(position) needs a valid index; each case that reaches here is 9 or below and
            // dataList holds 15 rows.
            setTitle(dataList.get(position).getItemName());
            binding.drawerLayout.closeDrawer(binding.leftDrawer);
        }
    }


    /**
     * Applies the button font to the header title and both header buttons, and sets the same
     * starting visibility that case 0 of SelectItem uses.
     */
    private void getIds() {
        binding.tvHeaderStatic.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llHeader.tvSynData.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llHeader.tvLanguage.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llHeader.tvLanguage.setVisibility(View.GONE);
        binding.llHeader.tvSynData.setVisibility(View.VISIBLE);
    }

    /**
     * Clicks on the header sync button are handled by onClick in this activity.
     */
    private void setListeners() {
        binding.llHeader.tvSynData.setOnClickListener(this);
    }

    private void scanUrlDialog() {
        // Custom-styled dialog with no title that a touch outside it does not close.
        final Dialog dialog = new Dialog(mContext, R.style.ThemeDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_scan_verification);
        final EditText etUserName = (EditText) dialog.findViewById(R.id.etUserName);
        final TextView submitButton = (TextView) dialog.findViewById(R.id.tvSubmit);
        final TextView cancelButton = (TextView) dialog.findViewById(R.id.tvCancel);
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                appSession.getAccessPassword();
                // The typed text is trimmed and compared, ignoring case, with the access password
                // stored in AppSession; for example " Abc " matches a stored "abc".
                if (etUserName.getText().toString().trim().equalsIgnoreCase(appSession.getAccessPassword())) {
                    dialog.dismiss();
                    CommonUtils.hide_keyboard(mContext);
                    Intent intent = new Intent(DashboardFirstActivity.this, ServerAddressActivity.class);
                    intent.putExtra("From","Home");
                    startActivity(intent);
                    // finishAffinity closes this activity and those below it in the same task,
                    // leaving ServerAddressActivity, which receives "Home" as its "From" extra.
                    finishAffinity();
                } else {
                    CommonUtils.showToast(mContext, mContext.getResources().getString(R.string.please_enter_valid_credential), true);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                CommonUtils.hide_keyboard(mContext);
            }
        });
        dialog.show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_dashboard_one);
        mContext =  this;
        appSession = new AppSession(this);
        // Registered here and unregistered in onDestroy, so the @Subscribe method below receives
        // String events only while the activity exists.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        dataList = new ArrayList<DrawerItem>();
        intent = getIntent();
        if(intent!=null) {
            intent.getBooleanExtra("isDataCollection",false);
        }

        // A failure to start location tracking is printed and does not stop the screen from
        // loading.
        try{
            LocationTracker tracker = new LocationTracker(this, this);
            tracker.onUpdateLocation();
        }catch (Exception e){
            e.printStackTrace();
        }

        getIds();
        setListeners();


        getAppVersionService();

        // The drawer shadow uses the launcher icon and is attached to the end edge.
        binding.drawerLayout.setDrawerShadow(R.mipmap.ic_launcher, Gravity.END);
        // Row order here must match the case numbers in SelectItem: home is 0 and log out is 12.
        dataList.add(new DrawerItem(getString(R.string.home)));
        dataList.add(new DrawerItem(getString(R.string.profile)));
        dataList.add(new DrawerItem(getString(R.string.select_language)));
        dataList.add(new DrawerItem(getString(R.string.scan_url)));
        dataList.add(new DrawerItem(getString(R.string.test_internet_speed)));
        dataList.add(new DrawerItem(getString(R.string.download_data)));
        dataList.add(new DrawerItem(getString(R.string.database_log)));
        dataList.add(new DrawerItem(getString(R.string.download_forms)));
        dataList.add(new DrawerItem(getString(R.string.update_forms)));
        dataList.add(new DrawerItem(getString(R.string.api)));
        dataList.add(new DrawerItem(getString(R.string.upload_images)));
        dataList.add(new DrawerItem(getString(R.string.restore_backup)));
        dataList.add(new DrawerItem(getString(R.string.log_out)));
        // Version and URL rows only show information; SelectItem has no case for positions 13 and
        // 14.
        dataList.add(new DrawerItem("Version: " + appSession.getAppVersion()));
        dataList.add(new DrawerItem("Url: " + appSession.getAppBaseUrl()));
        adapter = new CustomDrawerAdapter(this, R.layout.circle_layout, dataList);
        binding.leftDrawer.setAdapter(adapter);
        binding.leftDrawer.setOnItemClickListener(new DrawerItemClickListener());
        binding.llHeader.toolbar.setNavigationIcon(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.menu_icon, null));
        // The toolbar menu icon hides the keyboard and then opens the drawer.
        binding.llHeader.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hide_keyboard(mContext);
                binding.drawerLayout.openDrawer(binding.leftDrawer);
            }
        });

            // Shows the home fragment at start, matching case 0 of SelectItem; its listener and
            // header visibility were already set by setListeners and getIds.
            fragment = new DashboardFragment();
            CommonUtils.setFragment(fragment, true, (FragmentActivity) mContext, R.id.content_frame);
            binding.tvHeaderStatic.setText(R.string.home);
            binding.llHeader.tvSynData.setText(R.string.sync_data);

        // AppConstant.BASE_URL is a shared static; a stored non-empty base URL is used, otherwise
        // a fixed default address.
        if(appSession.getAppBaseUrl() !=null && !appSession.getAppBaseUrl().equalsIgnoreCase("")){
            AppConstant.BASE_URL = appSession.getAppBaseUrl();
        }
        else{
            AppConstant.BASE_URL = "http://203.0.113.10/app/";
        }

       // Starts downloads for server images that have no local copy as soon as the screen opens.
       downloadAllImageFromServer();

    }

    /**
     * No thread mode is given, so greenrobot EventBus uses its default POSTING mode and calls this
     * on the posting thread. Only the string "interact_user", in any letter case, opens the
     * password re-entry dialog; null and other strings are ignored.
     */
    @Subscribe
    public void onEventMainThread(String event) {
        if (event != null && event.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(this,this);
        }
    }
    private void askForSystemOverlayPermission() {
        // On Android 6.0 and later without overlay permission, this opens the system settings page
        // for this package and waits for a result; otherwise SyncService starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + this.getPackageName())), AppConstant.DRAW_OVER_OTHER_APP_PERMISSION);
        } else {
            startService(new Intent(this, SyncService.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SyncService starts only when the overlay settings screen returns RESULT_OK with the
        // matching request code; any other result starts nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == AppConstant.DRAW_OVER_OTHER_APP_PERMISSION) {
            startService(new Intent(this, SyncService.class));
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed without popping when fragments are on the back stack; with an empty
        // stack the common exit dialog is shown and false is returned. The Home key code returns
        // true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                return true;
            } else {
                CommonUtils.exitDialogCommon(this);
            }
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While paused, the cookie is 0 and the inactivity timer is stopped; onResume stamps the
        // current time and starts the timer again.
        appSession.setCookie(0);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    protected void onDestroy() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Every interaction with this screen stamps the current time and restarts the logout timer, so
     * the timeout counts from the last interaction.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    public void onClick(View v) {
        // Only the header sync button is handled; any other view using this listener does nothing.
        switch (v.getId()) {
            case R.id.tvSynData:
                // When online, Yes opens the speed test, while the negative button skips the test
                // and goes straight to backup and sync.
                if (CommonUtils.isOnline(mContext)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage("Please check your internet speed first.");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int id) {
                            di.dismiss();
                            startActivity(new Intent(DashboardFirstActivity.this, InternetSpeedCheckActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }
                    });
                    builder.setNegativeButton("To be continue", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            // The database is copied out and its backup file zipped and uploaded
                            // before the sync starts; an exception in either step is printed and
                            // the sync still begins.
                            DbHelper db = new DbHelper(mContext);
                            try {
                                db.copyDataBaseOut();
                                zipFile(db.getBackupPath());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            UserTable userTable = new UserTable(mContext);
                            // Same study-type choice as drawer case 5, except that the first flag
                            // is false here.
                            if (userTable.getUserDetail(new AppSession(mContext).getUserId()).user_study_type.equalsIgnoreCase("1")) {
                                new SyncHHDataToServer(mContext, false, true, null,null).execute();
                            } else {
                                new SyncingAsyncTask(mContext, false, true,null,null).execute();
                            }
                        }
                    });
                    builder.show();
                } else {
                    CommonUtils.showToast(mContext, getString(R.string.please_check_internet), true);
                }
                break;
        }
    }

    /**
     * Packs the backup file into a zip in the app cache directory, then uploads that zip. Worked
     * name: user id 7 and timestamp T give cache/S3BK_7_T.zip.
     */
    private void zipFile(File backupPath) {
        String[] _files = new String[1];
        _files[0] = backupPath.getAbsolutePath();
        ZipOutputStream out = null;
        String zipPath = getCacheDir().getAbsolutePath() + "/" + "S3BK" + "_" + appSession.getUserId() + "_" + SomaarthUtils.getCTimeStamp() + ".zip";
        try {
            out = new ZipOutputStream(new BufferedOutputStream(
                    new FileOutputStream(zipPath)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            byte data[] = new byte[BUFFER_SIZE];
            // The array holds one path, so the loop runs once.
            for (int i = 0; i < _files.length; i++) {
                FileInputStream fi = new FileInputStream(_files[i]);
                BufferedInputStream origin = new BufferedInputStream(
                        fi, BUFFER_SIZE);
                try {
                    // The entry name is the part after the last slash, so "/x/y/backup.db" becomes
                    // "backup.db" and the zip holds no folders.
                    ZipEntry entry = new ZipEntry(_files[i].substring(_files[i]
                            .lastIndexOf("/") + 1));
                    out.putNextEntry(entry);
                    int count;
                    // Copies up to 6144 bytes per read until read returns -1 at the end of the
                    // file.
                    while ((count = origin.read(data, 0,
                            BUFFER_SIZE)) != -1) {
                        out.write(data, 0, count);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    origin.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();

            }
        }

        // The counter restarts for each new zip, so the retry limit applies per backup.
        backUpTries = 0;
        uploadBackUp(new File(zipPath));
    }

    /**
     * Sends the file as the multipart field "backup_file", with the full local path as its file
     * name. A 200 reply is logged; a 400 reply is logged and may be sent again; other codes and
     * network failures are only logged.
     */
    private void uploadBackUp(final File selectedFilePath) {

        RequestBody requestFile = RequestBody.create(
                MediaType.parse("file/*"),
                selectedFilePath
        );

        MultipartBody.Part body = MultipartBody.Part.createFormData("backup_file", selectedFilePath.getAbsolutePath(), requestFile);

        retrofit2.Call<ApiResponse> apiResponseCall = ApiExecutor.getApiService(mContext).apiUploadBackUpFile(body);

        // enqueue runs the call asynchronously, and a retry reads the same zip again later, so the
        // file has to stay in the cache until the last callback.
        apiResponseCall.enqueue(new retrofit2.Callback<ApiResponse>() {

            @Override
            public void onFailure(retrofit2.Call<ApiResponse> call, Throwable t) {
                Log.e("BackUP File: ", t.getMessage());
            }

            @Override
            public void onResponse(retrofit2.Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response != null && response.body() != null) {

                    if (response.body().responseCode.equalsIgnoreCase("200")) {
                        Log.e("BackUP File: ", response.body().responseMessage);

                    } else if (response.body().responseCode.equalsIgnoreCase("400")) {
                        Log.e("BackUP File Error: ", response.body().responseMessage);
                        // A refused backup is sent again, at most three times in all.
                        if (++backUpTries < 3)
                            uploadBackUp(selectedFilePath);
                    }

                }
            }

        });
    }

    /**
     * Uploads each stored answer image for the current user, one request per row, all queued at
     * once under a single progress dialog.
     */
    private void uploadImage() {
        final ProgressDialog progressDialog = ProgressDialog.show(mContext, "", "Please wait..");
        // Held in a one-element array so the anonymous callbacks can replace a closed database
        // with a fresh writable one.
        final SQLiteDatabase[] sqLiteDatabase = {DbHelper.getInstanceDC(mContext).getWritableDatabase()};
        AllAnswerImagesTable table = new AllAnswerImagesTable(sqLiteDatabase[0]);
        final List<JsonObject> images = table.getAllAns(appSession.getUserId());
        // A null or empty list closes the dialog right away without sending any request.
        if (images != null && images.size() > 0) {
            for (final JsonObject jsonObject : images) {
                // Each row supplies the file path and the ids sent as text/plain parts; every key
                // read here must be present in the row.
                String imagePath = jsonObject.get("image_path").getAsString();
                File originalFile = new File(imagePath);

                RequestBody requestFile = RequestBody.create(
                        MediaType.parse("file/*"),
                        originalFile
                );

                MultipartBody.Part body = MultipartBody.Part.createFormData("file", originalFile.getAbsolutePath(), requestFile);

                RequestBody user_id = RequestBody.create(MediaType.parse("text/plain"), jsonObject.get("user_id").getAsString());
                RequestBody project_id = RequestBody.create(MediaType.parse("text/plain"), jsonObject.get("project_id").getAsString());
                RequestBody subject_id = RequestBody.create(MediaType.parse("text/plain"), jsonObject.get("subject_id").getAsString());
                RequestBody stake_hlder_id = RequestBody.create(MediaType.parse("text/plain"), jsonObject.get("stakeholder_id").getAsString());
                RequestBody uid = RequestBody.create(MediaType.parse("text/plain"), jsonObject.get("uid").getAsString());
                RequestBody form_id = RequestBody.create(MediaType.parse("text/plain"), jsonObject.get("form_id").getAsString());
                RequestBody question_id = RequestBody.create(MediaType.parse("text/plain"), jsonObject.get("question_id").getAsString());
                RequestBody generate_id = RequestBody.create(MediaType.parse("text/plain"), jsonObject.get("generate_id").getAsString());

                retrofit2.Call<ApiResponse> apiResponseCall = ApiExecutor.getApiService(getApplicationContext()).apiUploadImage(body, user_id, project_id, subject_id, stake_hlder_id,
                        form_id, question_id, generate_id, uid);

                apiResponseCall.enqueue(new retrofit2.Callback<ApiResponse>() {

                    @Override
                    public void onResponse(retrofit2.Call<ApiResponse> call, Response<ApiResponse> response) {
                        if (response != null) {

                            // On 200, the sync flag is set to 1 for rows matched by this row's
                            // stakeholder_id; a 400 is only logged.
                            if (response.body() != null && response.body().responseCode.equalsIgnoreCase("200")) {
                                Log.e("Image uploaded: ", response.body().responseMessage);
                                try {
                                    if (!sqLiteDatabase[0].isOpen()) {
                                        sqLiteDatabase[0] = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    AllAnswerImagesTable answerImagesTable = new AllAnswerImagesTable(sqLiteDatabase[0]);
                                    Log.e("Update IsSynced: ", String.valueOf(answerImagesTable.updateIsSynced(jsonObject.get("stakeholder_id").getAsString(), 1)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else if (response.body() != null && response.body().responseCode.equalsIgnoreCase("400")) {
                                Log.e("File Error: ", response.body().responseMessage);
                            }
                            // The dialog is closed by the callback for the last row in the list;
                            // for example, with 3 rows the reply for index 2 closes it, whether or
                            // not replies for rows 0 and 1 have arrived.
                            if (images.indexOf(jsonObject) == images.size() - 1) {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ApiResponse> call, Throwable t) {
                        Log.e("BackUP File: ", t.getMessage());
                        // A network failure on the last row also closes the dialog.
                        if (images.indexOf(jsonObject) == images.size() - 1) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    }

                });
            }
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

        }


    }

    /**
     * Starts one download task for each stored server image whose local path is null or empty; the
     * progress dialog is shown only when the user has at least one row.
     */
    private void downloadAllImageFromServer() {
        try {
            SQLiteDatabase sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            AllDownloadedImageTable downloadedImageTable = new AllDownloadedImageTable(mContext, sqLiteDatabase);
            List<AllDownloadedImageTable.UrlModel> urlModels = downloadedImageTable.getAllServerImageUrls(appSession.getUserId());
            if (urlModels != null && urlModels.size() > 0) {
                ProgressDialog progressDialog = ProgressDialog.show(mContext, "", "Images Downloading..");
                boolean isRemain = false;
                // Index of the last pending row; only that row's task receives the dialog.
                int lastPendingIndex = -1;
                // Worked case: rows [done, pending, pending, done] give lastPendingIndex 2, so row
                // 1's task gets null and row 2's task gets the dialog.
                for (int i = 0; i < urlModels.size(); i++) {
                    String localUrl = urlModels.get(i).localUrl;
                    if (localUrl == null || localUrl.equalsIgnoreCase("")) {
                        lastPendingIndex = i;
                    }
                }
                for (AllDownloadedImageTable.UrlModel model : urlModels) {
                    if (model.localUrl != null && !model.localUrl.equalsIgnoreCase("")) {
                        // already downloaded
                    } else {
                        isRemain = true;
                        if (urlModels.indexOf(model) == lastPendingIndex) {
                            new AllDownloadedImageTable.DownloadImage(mContext, sqLiteDatabase, progressDialog).execute(model.serverUrl);
                        } else {
                            new AllDownloadedImageTable.DownloadImage(mContext, sqLiteDatabase, null).execute(model.serverUrl);
                        }
                    }
                }
                // When every row already has a local path, no task received the dialog, so it is
                // closed here.
                if (!isRemain) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads this package's version and replaces the stored version row: the table is cleared, then
     * one row is inserted. Each step has its own try, so a failed delete still attempts the
     * insert.
     */
    private void getAppVersionService() {
        try {
            PackageManager pm = this.getPackageManager();

            PackageInfo info = pm.getPackageInfo(this.getPackageName(), 0);
            VersionDetailModel detailModel = new VersionDetailModel();
            // Seconds since the epoch, truncated: 12345678 ms becomes "12345".
            detailModel.date = String.valueOf(System.currentTimeMillis() / 1000);
            detailModel.version = String.valueOf(info.versionCode);
            detailModel.id = info.versionName;
            // The version name goes into AppSession, from which onCreate builds the drawer's
            // "Version: " row.
            appSession.setAppVersion(detailModel.id);
            try {
                AppVersionTable table = new AppVersionTable(mContext);
                table.deleteAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                AppVersionTable table = new AppVersionTable(mContext);
                table.insertToTable(detailModel);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

}
