/*
 * Times one image download and rates the connection. A tap on the test button checks connectivity,
 * then starts an AsyncTask on the AppSession base URL plus a fixed upload path. onPreExecute
 * resets the labels and shows the progress bar. doInBackground reads the whole response into
 * memory between two timestamps kept in activity fields. onPostExecute turns bytes and
 * milliseconds into KB per second and picks one of five bands. When the bytes don't decode as a
 * bitmap, the background step shows the speed itself through runOnUiThread and returns null, so no
 * band is set.
 */
package org.bralaza.activity.collector;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.databinding.ActivityInternetSpeedCheckBinding;
import org.bralaza.utils.CommonUtils;

/**
 * Measures download speed by fetching one image (mURL on the configured server), timing the fetch and classifying the
 * rate in kb/s.
 */
public class InternetSpeedCheckActivity extends AppCompatActivity {

    private ActivityInternetSpeedCheckBinding binding;
    private Context mContext;
    /**
     * Relative path appended to the AppSession base URL to form the address of the test download.
     */
    private String mURL = "uploads/IMG_2582.JPG";
    /**
     * startTime and endTime are written by doInBackground on the worker thread and read in
     * onPostExecute; their difference in milliseconds is the measured time.
     */
    private long startTime;
    private long endTime;
    private int mTries = 0;
    private String TAG = InternetSpeedCheckActivity.class.getSimpleName();
    private long fileSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_internet_speed_check);
        mContext = this;
        binding.runningBar.setVisibility(View.INVISIBLE);

        binding.testBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The online check only decides whether a test starts; a connection that fails
                // during the download is handled by the catch in doInBackground.
                if (CommonUtils.isOnline(mContext)) {
                    // A new task is built on each tap because an AsyncTask instance can be
                    // executed only once.
                    new InternetSpeedCheck().execute(new AppSession(mContext).getAppBaseUrl() + mURL);
                } else {
                    CommonUtils.showAlert((Activity) mContext, getString(R.string.please_check_internet));
                }

            }
        });

        binding.llHeader.tvHeader.setText("Test Internet Speed");
        binding.llHeader.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Returns the downloaded image size in bytes as a string, or null when the fetch throws.
     * onPostExecute does the speed maths on the UI thread.
     */
    private class InternetSpeedCheck extends AsyncTask<String, Void, String> {

        private long takenTime;

        @Override
        protected String doInBackground(String... url) {
            // Taken before the URL is parsed and the connection opened, so connection setup counts
            // toward the elapsed time.
            startTime = System.currentTimeMillis();
            Log.d(TAG, "doInBackground: StartTime" + startTime);
            try {

                URL setURL = new URL(url[0]);
                HttpURLConnection con = (HttpURLConnection) setURL.openConnection();
                ByteArrayOutputStream bmpByteArrayOS = new ByteArrayOutputStream();
                // The full body is buffered so that its byte count can be measured and decoded;
                // try-with-resources closes the stream, and the finally disconnects even when
                // reading throws.
                try (InputStream is = con.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = is.read(buffer)) != -1) {
                        bmpByteArrayOS.write(buffer, 0, read);
                    }
                } finally {
                    con.disconnect();
                }
                // endTime is taken once the download finishes, before any decoding.
                endTime = System.currentTimeMillis();
                // the number of bytes downloaded
                long imageSize = bmpByteArrayOS.size();
                byte[] imageBytes = bmpByteArrayOS.toByteArray();
                // Decoding only tests whether the bytes form an image; the bitmap is not shown
                // anywhere.
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                if (bitmap != null) {
                    Log.d(TAG, "doInBackground: EndTIme" + endTime);
                    // The size travels to onPostExecute as a decimal string and is parsed back
                    // there.
                    return String.valueOf(imageSize);
                } else {
                    // Undecodable bytes still get a speed, computed with the same formula as
                    // onPostExecute; runOnUiThread is needed because views may change only on the
                    // main thread, and the null returned afterwards leaves the status at UNKNOWN.
                    takenTime = endTime - startTime;
                    long fileSizeInKB = imageSize / 1024;
                    double speed = fileSizeInKB / (takenTime / 1000.0);
                    runOnUiThread(() -> binding.connectionClass
                            .setText("Downloading Speed: "
                                    + new DecimalFormat("##.##").format(speed)
                                    + "kb/second"));
                }

            } catch (Exception e) {
                // Any failure, including a malformed URL or an HTTP error status that makes
                // getInputStream throw, shows an alert on the UI thread and falls through to
                // return null.
                e.printStackTrace();
                runOnUiThread(() -> CommonUtils.showErrorAlert(mContext, "Connection Lost."));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String size) {
            if (size != null) {
                // Integer division drops the remainder: 1,500,000 bytes gives 1464 KB, which over
                // 2000 ms is 732.0 KB/s, shown as 732 and rated EXCELLENT. A body under 1024 bytes
                // gives 0 KB and a speed of 0.
                long sizeInKB = (Integer.parseInt(size) / 1024);
                takenTime = endTime - startTime;
                // Dividing by seconds as a double keeps fractions of a second; a zero elapsed time
                // with a nonzero size gives Infinity, which lands in the EXCELLENT band.
                double speed = sizeInKB / (takenTime / 1000.0);

                binding.connectionClass
                        .setText("Downloading Speed: "
                                + new DecimalFormat("##.##").format(speed)
                                + "kb/second");
                Log.d(TAG, "Downloading Speed: " + new DecimalFormat("##.##").format(speed)
                        + "kb/second");

                /**
                 * VERY POOR less then 50kb/s
                 * POOR - 50 to 150 kb/s
                 * MODERATE - 150 to 400 kb/s
                 * GOOD - 400 to 720 kb/s
                 * EXCELLENT - 720 kb/s and above
                 * */

                if (50 >= speed && speed >= 0) {
                    // The bands share their edges and are tested in order, so a boundary value
                    // takes the lower band: exactly 50 is VERY POOR and exactly 400 is MODERATE.
                    binding.tvStatus.setText("VERY POOR");
                    binding.tvStatus.setTextColor(getColor(R.color.red));
                    binding.tvInstruction.setText("@Note: Internet Speed is VERY POOR. So it is not recommended to login or sync data.");
                    binding.tvInstruction.setTextColor(getColor(R.color.red));
                } else if (150 >= speed && speed >= 50) {
                    binding.tvStatus.setText("POOR");
                    binding.tvStatus.setTextColor(getColor(R.color.redis));
                    binding.tvInstruction.setText("@Note: Internet Speed is POOR. So it is not recommended to login or sync data.");
                    binding.tvInstruction.setTextColor(getColor(R.color.red));
                } else if (400 >= speed && speed >= 150) {
                    binding.tvStatus.setText("MODERATE");
                    binding.tvStatus.setTextColor(getColor(R.color.orange));
                    binding.tvInstruction.setText("@Note: Internet Speed is MODERATE. So it is recommended to login or sync data.");
                    binding.tvInstruction.setTextColor(getColor(R.color.light_green));
                } else if (720 >= speed && speed >= 400) {
                    binding.tvStatus.setText("GOOD");
                    binding.tvStatus.setTextColor(getColor(R.color.green));
                    binding.tvInstruction.setText("@Note: Internet Speed is GOOD. So it is recommended to login or sync data.");
                    binding.tvInstruction.setTextColor(getColor(R.color.light_green));
                } else if (speed >= 720) {
                    binding.tvStatus.setText("EXCELLENT");
                    binding.tvStatus.setTextColor(getColor(R.color.instruction_text_color));
                    binding.tvInstruction.setText("@Note: Internet Speed is EXCELLENT. So it is recommended to login or sync data.");
                    binding.tvInstruction.setTextColor(getColor(R.color.light_green));
                }
                // A speed that is not a number, as 0 KB over 0 ms gives, matches no band, so
                // tvStatus keeps the UNKNOWN set in onPreExecute.
                binding.runningBar.setVisibility(View.INVISIBLE);

            }
            // Also runs for a null result, so the bar is hidden after a failed or undecodable
            // download, and the labels keep what onPreExecute or the background step wrote.
            binding.runningBar.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onPreExecute() {
            // Reset before each run so that a run which sets no band never shows the previous
            // rating.
            binding.tvStatus.setText("UNKNOWN");
            binding.connectionClass.setText("Awaiting..");
            binding.tvInstruction.setText("");
            binding.runningBar.setVisibility(View.VISIBLE);
        }
    }
}
