/*
 * Keeps, per user, each server image URL and the local file path it was saved to in the
 * all_downloaded_images table, and downloads those images. Instance methods work in one of two
 * modes: built from a Context, they open a handle from DbHelper and close it before returning;
 * built with a supplied SQLiteDatabase, they use that handle and leave it open for the caller.
 * insertToTable first stores URLs with an empty local path. DownloadImage later fetches one URL
 * off the main thread, saves the bitmap through CommonUtils and writes the returned path back with
 * updateLocalImageId. getLocalImage and getAllServerImageUrls read the mapping back.
 */
package org.bralaza.database;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.bralaza.utils.CommonUtils;

public class AllDownloadedImageTable {

    /**
     * Per instance; either opened per call from dbHelper or supplied by the two-argument constructor.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Non-null only after the Context constructor; every instance method tests it to decide
     * whether to open and close its own handle.
     */
    private DbHelper dbHelper;
    private Context mContext;

    public AllDownloadedImageTable(Context mContext) {
        this.dbHelper = DbHelper.getInstanceDC(mContext);
        this.mContext = mContext;

    }

    /**
     * dbHelper stays null here, so methods use db as given and never close it, which lets
     * DownloadImage hand over a handle that stays open after the update.
     */
    public AllDownloadedImageTable(Context mContext,SQLiteDatabase db) {
        myDataBase = db;
        this.mContext = mContext;
    }

    public static void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_ALL_DOWNLOADED_IMAGES);
    }

    /**
     * server_image_id is the primary key, so there is one row per URL across all users: if user B
     * inserts a URL that user A already stored, B's row is ignored and the row keeps user_id A.
     */
    private static final String CREATE_ALL_DOWNLOADED_IMAGES = "CREATE TABLE IF NOT EXISTS " + "all_downloaded_images" + " ( "
            + "user_id VARCHAR "
            + ",server_image_id VARCHAR PRIMARY KEY NOT NULL "
            + ",local_image_id VARCHAR"
            + ")";

    /**
     * All inserts share one transaction. CONFLICT_IGNORE keeps an existing row untouched, so
     * re-inserting a URL that was already downloaded does not reset its local path to empty. An
     * empty list commits an empty transaction.
     */
    public void insertToTable(List<String> imageUrls, String userId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        myDataBase.beginTransactionNonExclusive();
        for (int i = 0; i < imageUrls.size(); i++) {
            ContentValues cv = new ContentValues();
            cv.put("user_id", userId);
            cv.put("server_image_id", imageUrls.get(i));
            // The empty path marks a URL that has not been downloaded yet; getLocalImage returns
            // it unchanged.
            cv.put("local_image_id", "");
            myDataBase.insertWithOnConflict("all_downloaded_images", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Removes only this user's rows; files already saved on the device are not touched here.
     */
    public void deleteItems(String userId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        myDataBase.delete("all_downloaded_images", "user_id=? ", new String[]{userId});
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * A URL with no row matches nothing, so the update changes no row and raises no error; any
     * exception is printed and swallowed.
     */
    public void updateLocalImageId(String serverImageUrl, String localPath) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put("local_image_id", localPath);
            // The handle may have been closed elsewhere, so it is reopened before the update.
            if(!myDataBase.isOpen()){
                if (dbHelper != null) {
                    myDataBase = dbHelper.getWritableDatabase();
                } else
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            myDataBase.update("all_downloaded_images", cv, "server_image_id=? ", new String[]{serverImageUrl});
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDataBase.close();
        }
    }

    /**
     * Returns the empty string both when no row exists and when the row has not been downloaded
     * yet, and also when the query throws, so callers cannot tell these cases apart.
     */
    public String getLocalImage(String serverImageUrl) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        String localPath = "";
        try {
            cursor = myDataBase.query("all_downloaded_images", null, "server_image_id=? ", new String[]{serverImageUrl}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // With server_image_id as primary key at most one row matches, so the last row is
                // the only row.
                cursor.moveToLast();
                localPath = cursor.getString(cursor.getColumnIndex("local_image_id"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null) {
                myDataBase.close();
            }

        }
        return localPath;
    }

    /**
     * Returns an empty list, never null, when the user has no rows or the query fails.
     */
    public List<UrlModel> getAllServerImageUrls(String userId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        List<UrlModel> imageUrls = new ArrayList<UrlModel>();
        try {
            cursor = myDataBase.query("all_downloaded_images", null, "user_id=? ", new String[]{userId}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    UrlModel localImageObj = new UrlModel();
                    localImageObj.localUrl = cursor.getString(cursor.getColumnIndex("local_image_id"));
                    localImageObj.serverUrl = cursor.getString(cursor.getColumnIndex("server_image_id"));
                    imageUrls.add(localImageObj);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null) {
                myDataBase.close();
            }

        }
        return imageUrls;
    }

    /**
     * Inner non-static class, so an instance can only be created through an
     * AllDownloadedImageTable object, as getAllServerImageUrls does.
     */
    public class UrlModel {
        public String serverUrl;
        public String localUrl;
    }


    /**
     * Run with execute(url): the download happens on a background thread and the save and database
     * update happen in onPostExecute on the main thread.
     */
    public static class DownloadImage extends AsyncTask<String, Void, Bitmap> {

        private String imageURL;
        private Context context;
        private ProgressDialog progressDialoag;
        private SQLiteDatabase mDataBase;

        public DownloadImage(Context context, SQLiteDatabase mDataBase) {
            this.mDataBase = mDataBase;
            this.context = context;
        }

        public DownloadImage(Context context) {
            this.context = context;
        }

        public DownloadImage(Context context, SQLiteDatabase mDataBase, ProgressDialog progressDialoag) {
            this.mDataBase = mDataBase;
            this.context = context;
            this.progressDialoag = progressDialoag;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            Bitmap bimage = null;
            // Only the first argument is used; it is kept in a field because onPostExecute
            // receives only the bitmap and needs the URL as the row key.
            this.imageURL = strings[0];
            try (InputStream in = new URL(imageURL).openStream()) {
                // decodeStream returns null for data it cannot decode, and a failed connection is
                // caught below, so either case yields a null bitmap.
                bimage = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bimage;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A null bitmap skips both the save and the update, but the dialog is still dismissed
            // below so it never stays on screen.
            if (bitmap != null) {
                String localImagePath = CommonUtils.saveToInternalStorage(context, bitmap);
                try {
                    // The handle given to the constructor may be absent or already closed by the
                    // time the download finishes, so a writable one is fetched from DbHelper.
                    if(mDataBase == null || !mDataBase.isOpen()) {
                        mDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                    }
                    // The two-argument constructor leaves dbHelper null, so updateLocalImageId
                    // writes through mDataBase and does not close it.
                    new AllDownloadedImageTable(context,mDataBase).updateLocalImageId(imageURL, localImagePath);
                    Log.e("updated successfully..",localImagePath);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (progressDialoag != null) {
                progressDialoag.dismiss();
            }

        }
    }

}
