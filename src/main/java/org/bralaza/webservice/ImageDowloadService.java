package org.bralaza.webservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.IBinder;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.database.AllDownloadedImageTable;
import org.bralaza.utils.CommonUtils;

/**
 * image downloading service
 *
 * @package         org.bralaza.webservice
 *
 */
public class ImageDowloadService extends Service {

    /* List stores serve image path */
    private List<String> serverImageUrl;
    /* Class stores app session */
    private AppSession appSession;

    /**
     *
     * @param intent constains inetent object
     * @return binder
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    /**
     * this method run when service create
     */
    @Override
    public void onCreate() {
        super.onCreate();
        serverImageUrl = new ArrayList<>();
        appSession = new AppSession(getApplicationContext());

        try {
            // The user's images not saved yet; a failure is logged without stopping the service.
            for (AllDownloadedImageTable.UrlModel model : new AllDownloadedImageTable(getApplicationContext()).getAllServerImageUrls(appSession.getUserId())) {
                if (model.localUrl == null || model.localUrl.equals(""))
                    serverImageUrl.add(model.serverUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * @param intent intent object
     * @param flags flags for service
     * @param startId key for id
     * @return to check integer
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // One task per URL; AsyncTask.execute runs them one after another on the shared serial
        // executor.
        for (int i = 0; i < serverImageUrl.size(); i++) {
            new DownloadImage(getApplicationContext()).execute(serverImageUrl.get(i));
        }

        // After a kill the system may recreate the service and call this with a null intent, which
        // this method never reads.
        return START_STICKY;
    }

    /**
     *  Async task class for downloading image from server and stores image in Local
     */
    public static class DownloadImage extends AsyncTask<String, Void, Bitmap> {

        /* Url for image downloading */
        private String imageURL;

        /* context reference*/
        private Context context;

        /**
         * Constructor
         */
        public DownloadImage(Context context) {
            this.context = context;
        }

        /**
         *
         * @param strings store path of image
         * @return bitmap
         */
        @Override
        protected Bitmap doInBackground(String... strings) {
            // Needs at least one argument: strings[0] is read outside the try, and further URLs
            // are ignored.
            imageURL = strings[0];
            Bitmap bitmap = null;
            // Any failure, or data BitmapFactory cannot decode, leaves bitmap null.
            try (InputStream in = new java.net.URL(imageURL).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * this method run after bitmap generate
         * @param result downloaded bitmap
         */
        @Override
        protected void onPostExecute(Bitmap result) {
            // Runs on the main thread; a null result skips both the file save and the table
            // update.
            if (result != null) {
                String localImageFile = CommonUtils.saveToInternalStorage(context, result);
                try {
                    new AllDownloadedImageTable(context).updateLocalImageId(imageURL, localImageFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * This method call before downloading image
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
