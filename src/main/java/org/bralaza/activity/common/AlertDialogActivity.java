/*
 * Shows a dialog-style screen with two choices. Yes opens the internet speed check screen and
 * closes. Continue hides the shared button and shows the shared progress bar, both read from
 * static fields of SyncService. It then copies the database out to a backup file, zips it into the
 * app's files directory and queues the zip for upload. Finally it starts one of two sync tasks,
 * chosen by the user's study type, and closes. The upload result is only logged, and the sync
 * starts whether or not the backup step succeeds.
 */
package org.bralaza.activity.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingUtil;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.collector.InternetSpeedCheckActivity;
import org.bralaza.database.DbHelper;
import org.bralaza.database.UserTable;
import org.bralaza.databinding.ActivityAlertDialogBinding;
import org.bralaza.syncdata.SyncingAsyncTask;
import org.bralaza.syncdata.household.SyncHHDataToServer;
import org.bralaza.utils.SomaarthUtils;
import org.bralaza.utils.SyncService;
import org.bralaza.webservice.ApiExecutor;
import org.bralaza.webservice.ApiResponse;

public class AlertDialogActivity extends Activity {

    private ActivityAlertDialogBinding binding;
    private ProgressBar progressBar;
    private FloatingActionButton layout;
    /**
     * Used as both the read array size and the BufferedInputStream buffer, so each pass copies at
     * most 6144 bytes.
     */
    private static int BUFFER_SIZE = 6 * 1024;
    private Context mContext;

    /**
     * Returns right after queuing the request because enqueue is asynchronous; the outcome is only
     * logged, and response codes other than "200" and "400" produce no log line.
     */
    private void uploadBackUp(File file) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("file/*"), file);
        // the multipart part also carries the file name
        MultipartBody.Part body = MultipartBody.Part.createFormData("backup_file", file.getAbsolutePath(), requestFile);
        Call<ApiResponse> call = ApiExecutor
                .getApiService(getApplicationContext())
                .apiUploadBackUpFile(body);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response != null && response.body() != null) {
                    // The server's code is compared as text, ignoring case, not as an HTTP status.
                    if (response.body().responseCode.equalsIgnoreCase("200")) {
                        Log.e("BackUP File: ", response.body().responseMessage);
                    } else if (response.body().responseCode.equalsIgnoreCase("400")) {
                        Log.e("BackUP File Error: ", response.body().responseMessage);

                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable
                    throwable) {
                Log.e("BackUP File: ", throwable.getMessage());

            }
        });
    }

    /**
     * Builds a name from the user id and current timestamp, e.g. user 42 gives
     * files/S3BK_42_<timestamp>.zip, writes one entry into it, then uploads the result.
     */
    private void zipFile(File internalDbFile) {
        // Wrapping the single path in an array lets the copy loop below handle a list of paths;
        // here it always has one element.
        String[] file = {internalDbFile.getAbsolutePath()};
        AppSession session = new AppSession(getApplicationContext());
        String zipFile = getFilesDir().getAbsolutePath() + "/" + "S3BK_" + session.getUserId() + "_" + SomaarthUtils.getCTimeStamp() + ".zip";
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new BufferedOutputStream(
                    new FileOutputStream(zipFile)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            byte data[] = new byte[BUFFER_SIZE];

            for (int i = 0; i < file.length; i++) {
                FileInputStream f1 = new FileInputStream(file[i]);
                BufferedInputStream inputStream = new BufferedInputStream(f1, BUFFER_SIZE);
                try {
                    // The entry is named by the part after the last "/", so the archive stores
                    // just the file name, e.g. "/a/b/backup.db" becomes "backup.db".
                    ZipEntry entry = new ZipEntry(file[i].substring(file[i].lastIndexOf("/") + 1));
                    out.putNextEntry(entry);
                    int count;
                    // read returns -1 at end of file, and only the count actually read is written,
                    // so a short last chunk is not padded.
                    while ((count = inputStream.read(data, 0, BUFFER_SIZE)) != -1) {
                        out.write(data, 0, count);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                } finally {
                    // The input is closed in finally so the file handle is released even if
                    // copying throws.
                    inputStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the ZipOutputStream finishes the archive by writing its central
                // directory, so this must happen before the upload reads the file.
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        uploadBackUp(new File(zipFile));
    }

    @Override
    @SuppressLint("RestrictedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_alert_dialog);
        // These views belong to SyncService; this screen changes their visibility and hands them
        // on to the sync task.
        progressBar = SyncService.progressBar;
        this.layout = SyncService.layout;
        this.mContext = this;
        // Touching outside the dialog closes it without taking either action.
        setFinishOnTouchOutside(true);
        binding.tvYes.setOnClickListener(v -> {
            startActivity(new Intent(mContext, InternetSpeedCheckActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        });
        binding.tvContinue.setOnClickListener(v -> {
            layout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            DbHelper helper = new DbHelper(getApplicationContext());
            try {
                // The copy runs first so getBackupPath points at a fresh copy; any exception from
                // copying or zipping is caught here, so the sync below still starts.
                helper.copyDataBaseOut();
                File internalDbFile = helper.getBackupPath();
                zipFile(internalDbFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
            UserTable table = new UserTable(mContext);
            // Study type "1" selects the household sync task; any other value selects
            // SyncingAsyncTask.
            if (table.getUserDetail(new AppSession(mContext).getUserId()).user_study_type.equalsIgnoreCase("1")) {
                new SyncHHDataToServer(AlertDialogActivity.this, false, false, layout, progressBar).execute();
            } else {
                new SyncingAsyncTask(AlertDialogActivity.this, false, false, layout, progressBar).execute();
            }
            // The activity closes right after starting the task, which keeps the shared views to
            // report progress.
            finish();
        });
    }

}
