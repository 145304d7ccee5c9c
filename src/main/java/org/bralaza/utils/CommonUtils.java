/*
 * Static helpers for the app's screens: date text in several patterns parsed, shifted and
 * compared; boolean expressions of true/false tokens, "&&", "||", "!" and parentheses evaluated;
 * new numeric ids drawn from database tables; default shared preferences; Uri-to-path resolution;
 * Base64 of files and images; dialogs, pickers and toasts. Many date helpers print a parse failure
 * and carry on, returning "", 0, false, null or a Calendar still at the current time. Expressions
 * flow from getResultFinal through getResultFromExpressoinSecond into the getLevelCal overloads,
 * one parenthesised group per pass. Static fields carry state between calls: the last view id, the
 * password dialog, the text around getDrawable's link and DownloadImage's bitmap.
 */
package org.bralaza.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.common.LoginActivity;
import org.bralaza.activity.common.SplashActivity;
import org.bralaza.database.AllDownloadedImageTable;
import org.bralaza.database.AppVersionTable;
import org.bralaza.database.GenerateTrackingTable;
import org.bralaza.database.SyncCreateStakeHolderTable;
import org.bralaza.database.TrackingStakeHolderStatusTable;
import org.bralaza.database.UserTable;
import org.bralaza.database.household.HHSeroGenerateTable;
import org.bralaza.database.household.SyncHHMemberRegistrationTable;
import org.bralaza.database.household.SyncHHRegistrationFormTable;
import org.bralaza.serviceModel.VersionDetailModel;

import static java.util.Calendar.DATE;
import static java.util.Calendar.DAY_OF_MONTH;
import static java.util.Calendar.MONTH;
import static java.util.Calendar.YEAR;

public class CommonUtils {
    /**
     * Log tag used by convertDateToTimestamp and getTotalMonthTimestamp when they log their raw
     * input.
     */
    private static final String TAG = CommonUtils.class.getSimpleName();
    private List<String> contents;
    private String item;
    /**
     * The one password dialog shared by every call of openDialogToReEnterPass; a call dismisses it
     * if it is still showing before building a new one, so that method never leaves two of its
     * dialogs on screen.
     */
    private static Dialog dialog;
    /**
     * Receives the result of the most recent DownloadImage task in onPostExecute, which is null
     * when the download or the decode failed.
     */
    private static Bitmap bitmap;
    /**
     * Text before the first link that getDrawable finds; set to "" when the split yields no such
     * piece, and left as it was when the html holds no link at all.
     */
    public static String firstString;
    /**
     * Text after the first link that getDrawable finds; set to "" when the link ends the text,
     * because split drops trailing empty pieces.
     */
    public static String secondString;
    /**
     * Last id handed out by nextViewId. It starts at 0, so the first id returned is at least 1
     * even if the clock digits come out as 0.
     */
    private static int lastViewId;

    /**
     * A time-based view id for the dynamic answer views. The cast keeps the low 32 bits of the
     * clock, which may be negative; removing "-" keeps the id non-negative. An id not above the
     * last one handed out is moved past it, so views built within the same millisecond still get
     * distinct ids.
     */
    public static int nextViewId() {
        int id = Integer.parseInt(String.valueOf((int) System.currentTimeMillis()).replace("-", ""));
        // Example: two calls in the same millisecond both compute 123456; the first returns 123456
        // and the second returns 123457, and a third in that millisecond would return 123458.
        if (id <= lastViewId)
            id = lastViewId + 1;
        lastViewId = id;
        return id;
    }

    /**
     * Builds, shows and returns a titled alert with no buttons. Because it is not cancelable,
     * neither Back nor a touch outside closes it, so the caller must keep the returned Dialog and
     * dismiss it itself.
     */
    public static Dialog ProgressDialog(String dialogTitle, String message, Activity activity) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setTitle(dialogTitle);
        builder.setMessage(message);
        builder.setCancelable(false);
        Dialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Opens a time picker preset to the current hour and minute, shown as a 24-hour clock, and
     * writes the chosen time into tv as 12-hour text with a marker; for example 14:05 is written
     * as "02:05 PM".
     */
    public static void TimePickerDialog(final Context context, final TextView tv) {
        final Calendar mCurrentTime = Calendar.getInstance();
        int hour = mCurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mCurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            public String AM_PM;

            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                mCurrentTime.set(Calendar.HOUR_OF_DAY, selectedHour);
                mCurrentTime.set(Calendar.MINUTE, selectedMinute);
                // Locale.US keeps the AM/PM marker in English whatever the device language is, so
                // the text in tv stays the same across locales.
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);
                String formattedTime = sdf.format(mCurrentTime.getTime());
                tv.setText(formattedTime);
            }
        }, hour, minute, true);//Yes 24 hour time
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }

    /**
     * Parses date as dd-MM-yyyy, or as dd-MMM-yyyy when that fails, adds dayCount days and prints
     * dd-MM-yyyy. Calendar.add carries over months and years, so day 30 of a 31-day month plus 2
     * gives day 1 of the next month. If both parses fail, the calendar is still at the current
     * time and the result counts from today.
     */
    public static String addDaysToDate(String date, int dayCount) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Calendar c = Calendar.getInstance();
        //Setting the date to the given date
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range day such as 32 rolls into
            // the following month instead of raising a ParseException.
            c.setTime(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            sdf = new SimpleDateFormat("dd-MMM-yyyy");
            try {
                c.setTime(sdf.parse(date));
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }

        //Number of Days to add
        c.add(Calendar.DAY_OF_MONTH, dayCount);
        //Date after adding the days to the given date
        String newDate = null;
        //Formatting the date
        newDate = new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
        return newDate;
    }

    /**
     * Maps null to "" and returns any other string unchanged, including an empty one.
     */
    public static String avoidNull(String string) {
        if (string == null) {
            string = "";
        }
        return string;
    }

    public static String calculateLevel(List<JsonObject> jsonObjectList) {
        String level = "";
        return level;
    }

    //Check location, storage, camera, network state and audio permissions
    public static boolean checkPermission(Activity context) {
        // True only when all six permissions are granted; one missing permission makes the whole
        // check false. requestPermission asks for the same six.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks just the two external-storage permissions, both of which must be granted for a true
     * result.
     */
    public static boolean checkPermissionStorage(Activity context) {
        int writeExternalStoragePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readExternalStoragePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        return writeExternalStoragePermission == PackageManager.PERMISSION_GRANTED
                && readExternalStoragePermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Removes key from the default shared preferences. A missing key leaves the preferences
     * untouched, and apply() updates memory at once while the disk write happens in the
     * background.
     */
    public static void clearPreference(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs.contains(key)) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.remove(key);
            edit.apply();
        }
    }

    /**
     * Parses text in the "EEE, dd MMM yyyy" pattern that getDate writes and returns seconds since
     * the epoch, as a string, for local midnight of that day. Dividing by 1000 undoes getDate's
     * multiplication, so whole-day values survive a round trip. Null, empty or unparsable text
     * gives "".
     */
    public static String convertDateToTimestamp(String date) {
        Log.e(TAG, date + "");
        if (date != null && date.length() > 0) {
            Date mDate = null;
            try {
                // The device's default locale is used to read day and month names, so the text
                // must name them in that language.
                SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.getDefault());
                mDate = sdf.parse(date);
                System.out.println("TimeStamp is " + mDate.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (mDate != null) {
                return String.valueOf(mDate.getTime() / 1000);
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Decodes the image file, compresses it again as JPEG at quality 100 and returns the Base64
     * text of those bytes. A null or empty path, or a file BitmapFactory can't decode, gives "".
     * The result is JPEG even for a PNG source, so any transparency is lost.
     */
    public static String convertPathToBase64(String filePath) {
        String encodedImage = "";
        if (filePath != null && filePath.length() > 0) {

            Bitmap bm = BitmapFactory.decodeFile(filePath);
            if (bm == null) {
                return encodedImage;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 100, baos); //bm is the bitmap object
            // The JPEG bytes already sit in baos at this point, so the bitmap's pixel memory can
            // be freed before encoding.
            bm.recycle();
            byte[] byteArrayImage = baos.toByteArray();

            // Base64.DEFAULT breaks the output into lines, so the returned text contains newline
            // characters.
            encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);

            return encodedImage;
        } else {
            return encodedImage;
        }
    }

    /**
     * Opens a date picker preset to today and writes the chosen date into tv as dd-MM-yyyy. Today
     * is also the latest day that can be picked.
     */
    public static void datePickerDialog(final Context context, final TextView tv) {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog mDatePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datepicker, int year,
                                  int month, int day) {
                // Picker months are zero-based; output is dd-MM-yyyy
                month = month + 1;
                String selectedDate;
                // Each part below 10 gets a leading zero. For example, day 5 with picker month 8
                // (September after the +1) gives "05-09-" followed by the year.
                if (day < 10) {
                    if (month < 10) {
                        selectedDate = "0" + day + "-0" + month + '-' + year;
                    } else {
                        selectedDate = "0" + day + "-" + month + '-' + year;
                    }
                } else {
                    if (month < 10) {
                        selectedDate = day + "-0" + month + '-' + year;
                    } else {
                        selectedDate = day + "-" + month + '-' + year;
                    }
                }
                tv.setText(selectedDate);
            }
        }, year, month, day);
        // A max date of the current instant blocks every later day. If setting it fails, the
        // exception is printed and the picker still opens without the limit.
        try {
            mDatePicker.getDatePicker().setMaxDate(cal.getTimeInMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDatePicker.setCanceledOnTouchOutside(true);
        mDatePicker.show();
    }

    /**
     * Returns the last millisecond of the local day that contains date, in the default time zone:
     * any time on a given day maps to 23:59:59.999 of that same day.
     */
    public static long endOfDay(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    /**
     * Asks for confirmation before leaving the app. Yes finishes this activity together with the
     * activities below it that share its affinity; No only closes the dialog.
     */
    public static void exitDialogCommon(final Activity activity) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setTitle("Are you sure you want to exit from this app ?");
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int whichButton) {
                activity.finishAffinity();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Returns the number of days in one follow-up interval: Daily, Weekly and Monthly as 1, 7 and
     * 30, otherwise the numeric value itself.
     */
    public static int getIntervalDays(String intervalType) {
        // The match is case-sensitive, so "daily" falls through to parseInt. A null intervalType
        // throws NullPointerException at the switch, and other text that is not a decimal integer
        // throws NumberFormatException; "14" gives 14.
        switch (intervalType) {
            case "Daily":
                return 1;
            case "Weekly":
                return 7;
            case "Monthly":
                return 30;
            default:
                return Integer.parseInt(intervalType);
        }
    }

    /**
     * Adds addDay days and returns dd-MM-yyyy. The pattern is chosen by the length of the first
     * dash-separated part, with dd-MMM-yyyy as the fallback on either path. Unparsable text leaves
     * the calendar at the current time.
     */
    public static String getAddDayDate(String date, int addDay) {
        // The first part's length decides the pattern because lenient parsing would otherwise
        // accept yyyy-MM-dd text under dd-MM-yyyy, reading a four-digit year as a day count in the
        // thousands.
        String value[] = date.split("-");
        SimpleDateFormat sdf = null;
        Calendar c = Calendar.getInstance();
        //Setting the date to the given date
        if (value[0].length() <= 2) {
            sdf = new SimpleDateFormat("dd-MM-yyyy");
            try {
                c.setTime(sdf.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
                sdf = new SimpleDateFormat("dd-MMM-yyyy");
                try {
                    c.setTime(sdf.parse(date));
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            // A first part longer than two characters, as in yyyy-MM-dd, is read year first.
            sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                c.setTime(sdf.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
                sdf = new SimpleDateFormat("dd-MMM-yyyy");
                try {
                    c.setTime(sdf.parse(date));
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
            }
        }
        //Number of Days to add
        c.add(Calendar.DAY_OF_MONTH, addDay);
        //Date after adding the days to the given date
        String newDate = null;
        //Formatting the date
        newDate = new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
        return newDate;
    }

    /**
     * Same parsing and day shift as getAddDayDate, but the result is printed as dd-MMM-yyyy, with
     * month abbreviations in the device's default locale.
     */
    public static String getAddDayDateSecond(String date, int addDay) {
        String value[] = date.split("-");
        SimpleDateFormat sdf = null;
        Calendar c = Calendar.getInstance();
        //Setting the date to the given date
        if (value[0].length() <= 2) {
            sdf = new SimpleDateFormat("dd-MM-yyyy");
            try {
                c.setTime(sdf.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
                sdf = new SimpleDateFormat("dd-MMM-yyyy");
                try {
                    c.setTime(sdf.parse(date));
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                c.setTime(sdf.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
                sdf = new SimpleDateFormat("dd-MMM-yyyy");
                try {
                    c.setTime(sdf.parse(date));
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
            }
        }
        //Number of Days to add
        c.add(Calendar.DAY_OF_MONTH, addDay);
        //Date after adding the days to the given date
        String newDate = null;
        //Formatting the date
        newDate = new SimpleDateFormat("dd-MMM-yyyy").format(c.getTime());
        return newDate;
    }

    /**
     * Reads date as yyyy-MM-dd, or as dd-MMM-yyyy when that fails, adds addDay days and returns
     * dd-MM-yyyy. There is no check on the first part's length here, unlike getAddDayDate.
     */
    public static String getAddDayDateTwo(String date, int addDay) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        //Setting the date to the given date
        try {
            c.setTime(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            sdf = new SimpleDateFormat("dd-MMM-yyyy");
            try {
                c.setTime(sdf.parse(date));
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }

        //Number of Days to add
        c.add(Calendar.DAY_OF_MONTH, addDay);
        //Date after adding the days to the given date
        String newDate = null;
        //Formatting the date
        newDate = new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
        return newDate;
    }

    /**
     * Reads this app's versionName, builds one VersionDetailModel whose version and id both hold
     * it and whose date holds the current epoch seconds, then calls deleteAll on AppVersionTable
     * before inserting that model. Returns the version name. If the package lookup fails, the
     * table is not touched and null is returned.
     */
    public static String getAppVersionService(Context context) {
        String version = null;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            VersionDetailModel detailServiceModel = new VersionDetailModel();
            detailServiceModel.date = String.valueOf(System.currentTimeMillis() / 1000);
            version = String.valueOf(pInfo.versionName);
            detailServiceModel.version = version;
            detailServiceModel.id = pInfo.versionName;

            AppVersionTable appVersionTable = new AppVersionTable(context);
            appVersionTable.deleteAll();
            appVersionTable.insertToTable(detailServiceModel);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    //Calendar
    public static Calendar getCalendar(String date) {
        // Parses dd-MM-yyyy into a Calendar set to local midnight of that day. Unparsable text is
        // printed and the returned Calendar holds the current time instead.
        SimpleDateFormat curFormater = new SimpleDateFormat("dd-MM-yyyy");
        Calendar dateObj = Calendar.getInstance();
        try {
            dateObj.setTime(curFormater.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateObj;
    }

    /**
     * Get the value of the data column for this Uri. This is useful for
     * MediaStore Uris, and other file-based ContentProviders.
     *
     * @param context       The context.
     * @param uri           The Uri to query.
     * @param selection     (Optional) Filter used in the query.
     * @param selectionArgs (Optional) Selection arguments used in the query.
     * @return The value of the _data column, which is typically a file path.
     */
    public static String getDataColumn(Context context, Uri uri, String selection,
                                       String[] selectionArgs) {
        Cursor cursor = null;
        String column = "_data";
        String[] projection = {
                column
        };
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            // Only the first row is read. A null cursor or an empty result returns null, and the
            // finally block closes the cursor on every path, including the early return with a
            // value.
            if (cursor != null && cursor.moveToFirst()) {
                // A provider that has no _data column makes getColumnIndexOrThrow throw
                // IllegalArgumentException, which reaches the caller after the cursor is closed.
                int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return null;
    }

    /**
     * Takes timestamp as epoch seconds, multiplies by 1000 and formats it as "EEE, dd MMM yyyy" in
     * the default time zone. Non-numeric or null input is caught and gives "".
     */
    public static String getDate(String timestamp) {
        try {
            long timeStamp = Long.parseLong(timestamp) * 1000;
            Calendar cal = Calendar.getInstance(Locale.ENGLISH);
            cal.setTimeInMillis(timeStamp);
            return DateFormat.format("EEE, dd MMM yyyy", cal).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Normalises date text to dd-MM-yyyy. A first dash-separated part longer than two characters
     * is read as yyyy-MM-dd, then as dd-MM-yyyy; if both parses fail the result is "". Text whose
     * first part has two characters or fewer is returned unchanged and unchecked. Empty text
     * returns "", and null throws NullPointerException at equalsIgnoreCase.
     */
    public static String getDateFormat(String date) {
        String a = "";
        if (date.equalsIgnoreCase("")) {
            a = "";
            return a;
        } else {
            String[] dateDet = date.split("-");
            // Example: a four-character year first, as in yyyy-MM-dd, comes back with day, month
            // and year in dd-MM-yyyy order.
            if (dateDet[0].length() > 2) {
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date d = simpleDateFormat.parse(date);
                    Calendar cal = Calendar.getInstance(Locale.ENGLISH);
                    cal.setTime(d);
                    return DateFormat.format("dd-MM-yyyy", cal).toString();
                } catch (Exception e) {
                    try {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                        Date d = simpleDateFormat.parse(date);
                        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
                        cal.setTime(d);
                        return DateFormat.format("dd-MM-yyyy", cal).toString();
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                }
                return a;
            } else {
                return date;
            }
        }
    }

    /**
     * Formats epoch milliseconds as dd-MM-yyyy in the default time zone. isEqual, isFutureDate and
     * isPastDate route timestamps through this so that the time of day is dropped before they
     * compare.
     */
    public static String getDateFormatSecond(long date) {
        try {
            return DateFormat.format("dd-MM-yyyy", new Date(date)).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Formats epoch milliseconds as dd-MMM-yyyy in the default time zone, or returns "" if
     * formatting throws.
     */
    public static String getDateFormatThird(long date) {
        try {
            return DateFormat.format("dd-MMM-yyyy", new Date(date)).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Unlike getDate, this takes milliseconds rather than seconds; it prints dd-MM-yyyy, or ""
     * when the text is not a valid long.
     */
    public static String getDateFormate(String timestamp) {
        try {
            long timeStamp = Long.parseLong(timestamp);
            Calendar cal = Calendar.getInstance(Locale.ENGLISH);
            cal.setTimeInMillis(timeStamp);
            return DateFormat.format("dd-MM-yyyy", cal).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads a "yy-MM-dd HH:mm:ss" timestamp and returns only its date as dd-MM-yyyy, or null when
     * the text does not parse. A four-digit year in the text is taken literally, because the
     * century window of a "yy" pattern applies only to exactly two digits.
     */
    public static String getDateFromServer(String serverTime) {
        String inputPattern = "yy-MM-dd HH:mm:ss";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
        Date date = null;
        String str = null;
        try {
            date = inputFormat.parse(serverTime);
            str = DateFormat.format("dd-MM-yyyy", date).toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Formats epoch milliseconds as date and 24-hour time, or returns "" if formatting throws.
     */
    public static String getDateTimeFormatSecond(long date) {
        try {
            return DateFormat.format("dd-MM-yyyy HH:mm:ss", new Date(date)).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Formats epoch milliseconds as date and 12-hour time with an AM/PM marker, or returns "" if
     * formatting throws.
     */
    public static String getDateTimeFormatSecondAmPm(long date) {
        try {
            return DateFormat.format("dd-MM-yyyy hh:mm:ss a", new Date(date)).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns tomorrow's local date as dd-MMM-yyyy, using month abbreviations of the default
     * locale. Calendar.add handles month and year ends.
     */
    public static String getDateTomorrow() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        String strDate = null;
        Date myDate = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(myDate);
        c.add(Calendar.DAY_OF_MONTH, 1);
        strDate = dateFormat.format(c.getTime());
        return strDate;
    }

    /**
     * Whole days from the parsed date to now, positive for past dates. It tries yyyy-MM-dd, then
     * yyyy-MM-dd HH:mm:ss, then dd-MM-yyyy, and returns 0 if none parses. The long result is cast
     * to int.
     */
    public static int getDaysBetweenCurrentAndDate(String DateStr) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        long days = 0;
        try {
            // parse(String) reads only a leading match, so any text after a valid yyyy-MM-dd
            // prefix is ignored and this first attempt succeeds.
            days = getUnitBetweenDates(simpleDateFormat.parse(DateStr), new Date(System.currentTimeMillis()), TimeUnit.DAYS);
        } catch (ParseException e) {
            e.printStackTrace();
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            try {
                days = getUnitBetweenDates(simpleDateFormat.parse(DateStr), new Date(System.currentTimeMillis()), TimeUnit.DAYS);
            } catch (ParseException e1) {
                e1.printStackTrace();
                simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                try {
                    days = getUnitBetweenDates(simpleDateFormat.parse(DateStr), new Date(System.currentTimeMillis()), TimeUnit.DAYS);
                } catch (Exception e11) {
                    e11.printStackTrace();
                }
            }
        }
        return (int) days;
    }

    /**
     * Picks dd-MM-yyyy when the first dash-separated part has at most two characters, otherwise
     * yyyy-MM-dd. On failure it retries with yyyy-MM-dd HH:mm:ss and then yyyy-MM-dd, and returns
     * 0 if nothing parses. Days are counted from the date to now, so past dates are positive.
     */
    public static int getDaysBetweenDateAndCurrent(String DateStr) {
        int days = 0;
        SimpleDateFormat simpleDateFormat = null;
        String[] dateDet = DateStr.split("-");
        if (dateDet[0].length() <= 2) {
            simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        } else {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        }
        try {
            days = (int) getUnitBetweenDates(simpleDateFormat.parse(DateStr), new Date(System.currentTimeMillis()), TimeUnit.DAYS);
        } catch (ParseException e) {
            e.printStackTrace();
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            try {
                days = (int) getUnitBetweenDates(simpleDateFormat.parse(DateStr), new Date(System.currentTimeMillis()), TimeUnit.DAYS);
            } catch (ParseException e1) {
                e1.printStackTrace();
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                try {
                    days = (int) getUnitBetweenDates(simpleDateFormat.parse(DateStr), new Date(System.currentTimeMillis()), TimeUnit.DAYS);
                } catch (Exception e11) {
                    e11.printStackTrace();
                }
            }
        }
        return days;
    }

    /**
     * Whole days from dateOne to dateSec, negative when dateSec is earlier and 0 when either parse
     * fails. dateSec is always read as dd-MM-yyyy. For example, day 1 to day 11 of the same month
     * gives 10.
     */
    public static long getDaysBetweenDates(String dateOne, String dateSec) {
        long days = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        SimpleDateFormat simpleDateFormat1 = null;
        String dateDet[] = dateOne.split("-");
        // dateOne switches to yyyy-MM-dd only when its first part is longer than three characters,
        // so two- or three-character first parts stay on dd-MM-yyyy.
        if (dateDet != null && dateDet.length > 0 && dateDet[0].length() > 3) {
            simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        }
        try {
            days = getUnitBetweenDates(simpleDateFormat1 != null ? simpleDateFormat1.parse(dateOne) : simpleDateFormat.parse(dateOne), simpleDateFormat.parse(dateSec), TimeUnit.DAYS);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return days;
    }

    /**
     * Subtracts the two instants in milliseconds and converts to unit. TimeUnit.convert truncates
     * toward zero, so 47 hours gives 1 day and -47 hours gives -1.
     */
    private static long getUnitBetweenDates(Date startDate, Date endDate, TimeUnit unit) {
        long timeDiff = endDate.getTime() - startDate.getTime();
        return unit.convert(timeDiff, TimeUnit.MILLISECONDS);
    }

    /**
     * Completed years from first to last. It takes the difference of the year fields and subtracts
     * one when last's month and day fall earlier in the year than first's.
     */
    public static int getDiffYears(Date first, Date last) {
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        Calendar b = Calendar.getInstance();
        b.setTime(last);
        int diff = b.get(YEAR) - a.get(YEAR);
        // Example: from 10 June to 9 June three years later, the year difference of 3 drops to 2;
        // on 10 June itself the difference stays 3.
        if (a.get(MONTH) > b.get(MONTH) ||
                (a.get(MONTH) == b.get(MONTH) && a.get(DATE) > b.get(DATE))) {
            diff--;
        }
        return diff;
    }

    /**
     * Converts html to plain text, finds links with pullLinks and, for the first link, stores the
     * text around it in firstString and secondString. It then decodes the local file that
     * AllDownloadedImageTable gives for that link into a drawable with 100 by 100 bounds. With no
     * link the method returns null.
     */
    public static Drawable getDrawable(Context context, String html) {
        Bitmap bm = null;
        Drawable d = null;
        String spannedText = String.valueOf(Html.fromHtml(html));
        ArrayList imgList = pullLinks(spannedText);
        if (imgList != null && imgList.size() > 0) {
            // Split around the first link taken literally, not as a regex
            String strArr[] = spannedText.split(Pattern.quote((String) imgList.get(0)));
            // A link at the very start gives an empty first piece, and that empty string becomes
            // firstString.
            if (strArr.length > 0 && strArr[0] != null) {
                firstString = strArr[0];
            } else {
                firstString = "";
            }
            if (strArr.length > 1 && strArr[1] != null) {
                secondString = strArr[1];
            } else {
                secondString = "";
            }

            try {
                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(context);
                // A lookup or decode failure is printed and bm stays null, so the drawable below
                // wraps no bitmap instead of the method failing.
                bm = BitmapFactory.decodeFile(allDownloadedImageTable.getLocalImage((String) imgList.get(0)));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            d = new BitmapDrawable(context.getResources(), bm);
            d.setBounds(0, 0, 100, 100);
        }
        return d;
    }

    /**
     * File.length returns 0 for a missing file rather than throwing, so a missing file and an
     * empty file both report 0 bytes.
     */
    public static long getFileSizeInBytes(String localImage) {
        long fileSize = 0;
        File file = new File(localImage);
        try {
            fileSize = file.length();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileSize;
    }

    // Evaluates a flat token list such as [true, &&, false, ||, true] from left to right
    public static boolean getLevelCal(List<String> bools) {
        // Evaluation runs strictly left to right with no precedence between && and ||. For
        // example, [true, ||, false, &&, false] gives (true || false) && false = false. Operands
        // must alternate with operators and sit at both ends; an operator at either end reads
        // outside the list and throws. A list with no operator gives false, and only "true" in any
        // case counts as true.
        boolean one = false, three = false;
        boolean init = false;
        boolean first = true;
        if (bools.size() > 0) {
            for (int i = 0; i < bools.size(); i++) {
                boolean equalsFlag = bools.get(i).equalsIgnoreCase("&&") ? true : false;
                if (first) {
                    if (equalsFlag) {
                        one = Boolean.parseBoolean(bools.get(i - 1));
                        three = Boolean.parseBoolean(bools.get(i + 1));
                        if (one && three) {
                            init = true;
                        } else {
                            init = false;
                        }
                    } else if (bools.get(i).equalsIgnoreCase("||")) {
                        one = Boolean.parseBoolean(bools.get(i - 1));
                        three = Boolean.parseBoolean(bools.get(i + 1));
                        if (one || three) {
                            init = true;
                        } else {
                            init = false;
                        }
                    } else {
                        // Operand tokens are skipped here; each one is read when the operator next
                        // to it is reached.
                        continue;
                    }
                    // From the second operator on, the running result init stands in for the token
                    // before the operator.
                    first = false;
                } else {
                    if (equalsFlag) {
                        three = Boolean.parseBoolean(bools.get(i + 1));
                        if (init && three) {
                            init = true;
                        } else {
                            init = false;
                        }
                    } else if (bools.get(i).equalsIgnoreCase("||")) {
                        three = Boolean.parseBoolean(bools.get(i + 1));
                        if (init || three) {
                            init = true;
                        } else {
                            init = false;
                        }
                    }
                }
            }
        }
        return init;
    }

    /**
     * Evaluates the same way as getLevelCal(List) and then inverts the result when not is set.
     */
    public static boolean getLevelCal(List<String> bools, boolean not) {
        boolean one = false, three = false;
        boolean init = false;
        if (bools.size() > 0) {
            // A single token with not set yields the negation of that token, for example "true"
            // becomes false.
            if (bools.size() == 1) {
                if (not) {
                    if (bools.get(0).equalsIgnoreCase("true")) {
                        three = true;
                    } else if (bools.get(0).equalsIgnoreCase("false")) {
                        three = false;
                    }
                } else {
                    three = false;
                }
                init = three;
            } else {
                boolean first = true;
                for (int i = 0; i < bools.size(); i++) {
                    boolean equalsFlag = bools.get(i).equalsIgnoreCase("&&") ? true : false;
                    if (first) {
                        if (equalsFlag) {
                            one = Boolean.parseBoolean(bools.get(i - 1));
                            three = Boolean.parseBoolean(bools.get(i + 1));
                            if (one && three) {
                                init = true;
                            } else {
                                init = false;
                            }
                        } else if (bools.get(i).equalsIgnoreCase("||")) {
                            one = Boolean.parseBoolean(bools.get(i - 1));
                            three = Boolean.parseBoolean(bools.get(i + 1));
                            if (one || three) {
                                init = true;
                            } else {
                                init = false;
                            }
                        } else {
                            continue;
                        }
                        first = false;
                    } else {
                        if (equalsFlag) {
                            three = Boolean.parseBoolean(bools.get(i + 1));
                            if (init && three) {
                                init = true;
                            } else {
                                init = false;
                            }
                        } else if (bools.get(i).equalsIgnoreCase("||")) {
                            three = Boolean.parseBoolean(bools.get(i + 1));
                            if (init || three) {
                                init = true;
                            } else {
                                init = false;
                            }
                        }
                    }
                }
            }
        }

        // The inversion is applied after evaluation, so with not set [true, &&, false] gives true.
        if (not) {
            if (init) {
                init = false;
            } else {
                init = true;
            }
        }
        return init;
    }

    /**
     * Evaluates exactly as getLevelCal(List): left to right, no precedence, and false for a list
     * without an operator.
     */
    public static boolean getLevelDynamicCal(List<String> bools) {
        boolean one = false, three = false;
        boolean init = false;
        boolean first = true;
        if (bools.size() > 0) {
            for (int i = 0; i < bools.size(); i++) {
                boolean equalsFlag = bools.get(i).equalsIgnoreCase("&&") ? true : false;
                if (first) {
                    if (equalsFlag) {
                        one = Boolean.parseBoolean(bools.get(i - 1));
                        three = Boolean.parseBoolean(bools.get(i + 1));
                        if (one && three) {
                            init = true;
                        } else {
                            init = false;
                        }
                    } else if (bools.get(i).equalsIgnoreCase("||")) {
                        one = Boolean.parseBoolean(bools.get(i - 1));
                        three = Boolean.parseBoolean(bools.get(i + 1));
                        if (one || three) {
                            init = true;
                        } else {
                            init = false;
                        }
                    } else {
                        continue;
                    }
                    first = false;
                } else {
                    if (equalsFlag) {
                        three = Boolean.parseBoolean(bools.get(i + 1));
                        if (init && three) {
                            init = true;
                        } else {
                            init = false;
                        }
                    } else if (bools.get(i).equalsIgnoreCase("||")) {
                        three = Boolean.parseBoolean(bools.get(i + 1));
                        if (init || three) {
                            init = true;
                        } else {
                            init = false;
                        }
                    }
                }
            }
        }

        return init;
    }

    /**
     * Reads both dates as dd-MM-yyyy and counts months with monthsBetweenDates; either parse
     * failing gives 0. The int result is widened to long.
     */
    public static long getMonthsBetweenDates(String dateOne, String dateSec) {
        long days = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        try {
            days = monthsBetweenDates(simpleDateFormat.parse(dateOne), simpleDateFormat.parse(dateSec));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return days;
    }

    /**
     * Resolves a Uri to a file path. Document Uris are handled by provider: external storage on
     * the primary volume, downloads through the public downloads table, and media through the
     * matching MediaStore table by _id. Other content Uris read their _data column, and file Uris
     * return their path. Anything not matched returns null, including a non-primary storage
     * volume.
     */
    @SuppressLint("NewApi")
    public static String getPath(Activity activity, Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(activity, uri)) {
            if (isExternalStorageDocument(uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                // A document id such as "primary:DCIM/a.jpg" splits into the volume "primary" and
                // the relative path "DCIM/a.jpg", which is then appended to the external storage
                // root.
                String split[] = docId.split(":");
                String type = split[0];
                if (type.equalsIgnoreCase("primary")) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                String id = DocumentsContract.getDocumentId(uri);
                // The download document id is used as the numeric row id within the public
                // downloads content Uri.
                Uri downloadUrl = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                return getDataColumn(activity, downloadUrl, null, null);
            } else if (isMediaDocument(uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                String[] split = docId.split(":");
                String type = split[0];
                Uri contentURI = null;
                // The part before the colon names the media table to query, and the part after it
                // becomes the _id selection argument.
                if (type.equals("image")) {
                    contentURI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (type.equals("video")) {
                    contentURI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if (type.equals("audio")) {
                    contentURI = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                String selection = "_id=?";
                String[] selectionArgs = new String[]{
                        split[1]
                };
                return getDataColumn(activity, contentURI, selection, selectionArgs);
            }
        } else {
            // For non-document Uris, the scheme decides whether the provider is queried or the
            // path is read directly.
            if (uri.getScheme().equalsIgnoreCase("content")) {
                return getDataColumn(activity, uri, null, null);
            } else if (uri.getScheme().equalsIgnoreCase("file")) {
                return uri.getPath();
            }
        }
        return null;
    }

    /**
     * Reads a boolean from the default shared preferences, or false when the key is missing.
     */
    public static boolean getPreferencesBoolean(Context context, String name) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean(name, false);
    }

    /**
     * Reads a string from the default shared preferences, or "" when the key is missing.
     */
    public static String getPreferencesString(Context context, String name) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(name, "");
    }

    /**
     * Next household id: one more than the maximum that SyncHHRegistrationFormTable reports, or
     * the current epoch seconds when it reports 0. For example, a maximum of 1700000123 gives
     * "1700000124".
     */
    public static String getRandomHHId(SQLiteDatabase db) {
        SyncHHRegistrationFormTable syncHHRegistrationFormTable = new SyncHHRegistrationFormTable(db);
        int random = syncHHRegistrationFormTable.getMaxStakeHolderId();
        if (random == 0) {
            return String.valueOf(System.currentTimeMillis() / 1000);
        } else {
            return String.valueOf(random + 1);
        }
    }

    /**
     * Same rule as getRandomHHId, but the maximum is the individual id that
     * SyncHHMemberRegistrationTable reports within household hid.
     */
    public static String getRandomIndividualId(SQLiteDatabase db, String hid) {
        SyncHHMemberRegistrationTable syncHHRegistrationFormTable = new SyncHHMemberRegistrationTable(db);
        int random = syncHHRegistrationFormTable.getMaxIndividualId(hid);
        if (random == 0) {
            return String.valueOf(System.currentTimeMillis() / 1000);
        } else {
            return String.valueOf(random + 1);
        }
    }

    /**
     * When the maximum is non-zero, the value is incremented repeatedly until isExist reports it
     * free, so the result is the first free value above the maximum. A maximum of 0 gives the
     * current epoch seconds instead.
     */
    public static String getRandomInt(Context context) {
        SyncCreateStakeHolderTable table = new SyncCreateStakeHolderTable(context);
        int random = table.getMaxStakeHolderId();
        if (random == 0) {
            return String.valueOf(System.currentTimeMillis() / 1000);
        } else {
            do {
                random = random + 1;
            } while (table.isExist(random));
            return String.valueOf(random);
        }
    }

    // Reduces the innermost parenthesised group repeatedly until a single token remains
    public static boolean getResultFinal(String exp) {
        String exeJsonTag = "";
        // Each pass reduces exactly one parenthesised group. Example: "( ( true && false ) ||
        // true )" becomes "( false || true )" and then "true". Text left with spaces but no ')',
        // such as "false || true" from "( true && false ) || true", is evaluated whole by the next
        // pass.
        exeJsonTag = getResultFromExpressoinSecond(exp).trim();
        // The loop stops once the text holds no space, which happens only after the whole text
        // has collapsed to a single token.
        while (true) {
            if (exeJsonTag.contains(" ")) {
                exeJsonTag = getResultFromExpressoinSecond(exeJsonTag);
                continue;
            } else {
                break;
            }
        }
        // Boolean.parseBoolean treats only "true", in any case, as true, so any other leftover
        // token yields false.
        return Boolean.parseBoolean(exeJsonTag);
    }

    public static boolean getResultFromExpressoin(String expression) {
        Stack st = new Stack();
        List<Integer> open = new ArrayList<>();
        int close = 0;
        char token;
        for (int i = 0; i < expression.length(); i++) {
            if ((token = expression.charAt(i)) == '(') {
                st.push(token);
                open.add(i);
            } else if (token == ')') {
                st.pop();
                close = i;
            }

            if (open.size() > 0 && close > 0) {
                String dataAll = expression.substring(open.get(open.size() - 1) + 1, close);
                String[] arrData = dataAll.split(" ");
                List<String> listData = new ArrayList<>();
                for (String data : arrData) {
                    if (!data.equalsIgnoreCase("")) {
                        listData.add(data);
                    }
                }
                StringBuffer sb = new StringBuffer(expression);
                sb.replace(open.get(open.size() - 1), close + 1, String.valueOf(getLevelCal(listData)));
                open.remove(open.size() - 1);
            }
        }
        return false;
    }

    // Replaces the first closed group with its value; a "!" just before "(" negates it
    public static String getResultFromExpressoinSecond(String exp) {
        // Runs of spaces collapse to one space so that splitting on a single space yields clean
        // tokens. For example, "(  true &&  false )" becomes "( true && false )".
        exp = exp.replaceAll("( +)", " ");
        Stack st = new Stack();
        List<Integer> open = new ArrayList<>();
        List<Integer> notTrue = new ArrayList<>();
        int close = 0;
        char token;
        // The scan stops at the first ')' and reduces the group opened by the last '(' seen before
        // it, which is the innermost group that this ')' closes.
        for (int i = 0; i < exp.length(); i++) {
            if ((token = exp.charAt(i)) == '(') {
                st.push(token);
                open.add(i);
            } else if (token == '!') {
                notTrue.add(i);
            } else if (token == ')') {
                st.pop();
                close = i;
            }

            // close turns positive at the first ')', so a call reduces exactly one group and
            // returns at once.
            if (open.size() > 0 && close > 0) {
                String dataAll = exp.substring(open.get(open.size() - 1) + 1, close);
                String[] arrData = dataAll.split(" ");
                List<String> listData = new ArrayList<>();
                for (String data : arrData) {
                    if (!data.equalsIgnoreCase("")) {
                        listData.add(data);
                    }
                }
                StringBuffer sb = new StringBuffer(exp);
                boolean result = false;
                // With no '!' anywhere in the text, the one-argument overload evaluates the group;
                // once any '!' exists, the two-argument overload is used and not tells it whether
                // to invert.
                if (notTrue.size() > 0) {
                    boolean isNotCom = false;
                    for (int n = 0; n < notTrue.size(); n++) {
                        // The group counts as negated only when a '!' sits immediately before its
                        // '(', written as "!(" with no space between.
                        if (notTrue.get(n) == open.get(open.size() - 1) - 1) {
                            isNotCom = true;
                            break;
                        }
                    }
                    // In the negated case the replaced span reaches past both brackets so that the
                    // '!' is consumed along with the group.
                    if (isNotCom) {
                        result = getLevelCal(listData, true);
                        sb.replace(open.get(open.size() - 1) - 2, close + 3, String.valueOf(result));
                    } else {
                        result = getLevelCal(listData, false);
                        sb.replace(open.get(open.size() - 1), close + 1, String.valueOf(result));
                    }
                } else {
                    result = getLevelCal(listData);
                    sb.replace(open.get(open.size() - 1), close + 1, String.valueOf(result));
                }
                open.remove(open.size() - 1);
                // Returns the text after one reduction; getResultFinal calls again for as long as
                // spaces remain.
                return sb.toString();
            }
        }
        // Reached only when the text has no ')' at all. What is left is evaluated as one group.
        return String.valueOf(getLevelCal(Arrays.asList(exp.trim().split(" "))));
    }

    /**
     * Takes the table's maximum generated id and, when it is 0 or shorter than ten digits, returns
     * the current epoch seconds instead. Otherwise the value is incremented until
     * isExistGeneratedID reports it free.
     */
    public static String getSeroGeneratedIdRandom(Context context) {
        HHSeroGenerateTable table = new HHSeroGenerateTable(context);
        int random = table.getMaxGeneratedID();
        // Example: a maximum of 12345 has only five digits, so the current epoch seconds are
        // returned rather than 12346.
        if (random == 0 || String.valueOf(random).length() < 10) {
            return String.valueOf(System.currentTimeMillis() / 1000);
        } else {
            do {
                random = random + 1;
            } while (table.isExistGeneratedID(random));
            return String.valueOf(random);
        }
    }

    /**
     * Counterpart of getAddDayDate that moves back addDay days, with the same pattern choice and
     * fallbacks; a negative addDay moves forward instead.
     */
    public static String getSubDayDate(String date, int addDay) {
        String value[] = date.split("-");
        SimpleDateFormat sdf = null;
        Calendar c = Calendar.getInstance();
        //Setting the date to the given date
        if (value[0].length() <= 2) {
            sdf = new SimpleDateFormat("dd-MM-yyyy");
            try {
                c.setTime(sdf.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
                sdf = new SimpleDateFormat("dd-MMM-yyyy");
                try {
                    c.setTime(sdf.parse(date));
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                c.setTime(sdf.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
                sdf = new SimpleDateFormat("dd-MMM-yyyy");
                try {
                    c.setTime(sdf.parse(date));
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
            }
        }
        //Number of Days to subtract
        c.add(Calendar.DAY_OF_MONTH, -addDay);
        //Date after subtracting the days from the given date
        String newDate = null;
        //Formatting the date
        newDate = new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
        return newDate;
    }

    /**
     * Whole months from a dd-MM-yyyy date to now, counted by monthsBetweenDates. Null, empty or
     * unparsable text gives 0.
     */
    public static int getTotalMonthTimestamp(String date) {
        Log.e(TAG, date + "");
        if (date != null && date.length() > 0) {
            Date mDate = null;
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                mDate = sdf.parse(date);
                System.out.println("TimeStamp is " + mDate.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (mDate == null) {
                return 0;
            }
            return monthsBetweenDates(mDate, new Date(System.currentTimeMillis()));
        } else {
            return 0;
        }
    }

    /**
     * Same ten-digit rule as getSeroGeneratedIdRandom, except that a valid maximum is simply
     * incremented by one with no existence check.
     */
    public static String getTrackingGeneratedRandomInt(Context context, SQLiteDatabase db) {
        GenerateTrackingTable table = new GenerateTrackingTable(db);
        int random = table.getMaxGenerateId();
        if (random == 0 || String.valueOf(random).length() < 10) {
            return String.valueOf(System.currentTimeMillis() / 1000);
        } else {
            random = random + 1;
            return String.valueOf(random);
        }
    }

    /**
     * Same as getTrackingGeneratedRandomInt, but the maximum comes from a
     * TrackingStakeHolderStatusTable built from context alone.
     */
    public static String getTrackingRandomInt(Context context) {
        TrackingStakeHolderStatusTable table = new TrackingStakeHolderStatusTable(context);
        int random = table.getMaxGenerateId();
        if (random == 0 || String.valueOf(random).length() < 10) {
            return String.valueOf(System.currentTimeMillis() / 1000);
        } else {
            random = random + 1;
            return String.valueOf(random);
        }
    }

    /**
     * Same as the one-argument version, with the table built from both context and the given
     * database.
     */
    public static String getTrackingRandomInt(Context context, SQLiteDatabase db) {
        TrackingStakeHolderStatusTable table = new TrackingStakeHolderStatusTable(context, db);
        int random = table.getMaxGenerateId();
        if (random == 0 || String.valueOf(random).length() < 10) {
            return String.valueOf(System.currentTimeMillis() / 1000);
        } else {
            random = random + 1;
            return String.valueOf(random);
        }
    }

    /**
     * Completed years between two dd-MM-yyyy dates, counted by getDiffYears. Any failure,
     * including null input, is caught and gives 0.
     */
    public static long getYearBetweenDates(String dateOne, String dateSec) {
        long year = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        try {
            year = getDiffYears(simpleDateFormat.parse(dateOne), simpleDateFormat.parse(dateSec));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return year;
    }

    /**
     * Draws bm stretched onto a new ARGB_8888 bitmap of exactly newWidth by newHeight. The two
     * ratios are independent, so 200x100 scaled to 50x50 uses x 0.25 and y 0.5, and the aspect
     * ratio is not kept. Both sizes must be positive for createBitmap, and the source bitmap is
     * not recycled.
     */
    public static Bitmap scaleBitmap(Bitmap bm, int newWidth, int newHeight) {
        Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

        float ratioX = newWidth / (float) bm.getWidth();
        float ratioY = newHeight / (float) bm.getHeight();

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.drawBitmap(bm, scaleMatrix, new Paint());

        return scaledBitmap;
    }

    /**
     * True when date2's day is the same as or later than the local day of timeStamp. It compares
     * year, then month, then day of month, ignoring time of day. Unparsable date2 gives false.
     */
    public static boolean isAfterOrEqualDate(long timeStamp, String date2) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        Calendar calendarOne = Calendar.getInstance();
        Calendar calendarSec = Calendar.getInstance();
        try {
            calendarOne.setTime(new Date(timeStamp));
            calendarSec.setTime(simpleDateFormat.parse(date2));
            if (calendarSec.get(YEAR) > calendarOne.get(YEAR)) {
                return true;
            } else if (calendarSec.get(YEAR) == calendarOne.get(YEAR)) {
                if (calendarSec.get(MONTH) > calendarOne.get(MONTH)) {
                    return true;
                } else if (calendarSec.get(MONTH) == calendarOne.get(MONTH)) {
                    if (calendarSec.get(DATE) >= calendarOne.get(DATE)) {
                        return true;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Matches the downloads documents provider by its authority string.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * Both sides go through dd-MM-yyyy text, which drops timeStamp's time of day, so true means
     * the same local calendar day. A parse failure gives false.
     */
    public static boolean isEqual(long timeStamp, String date2) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        try {
            Date date1 = simpleDateFormat.parse(getDateFormatSecond(timeStamp));
            Date date2st = simpleDateFormat.parse(date2);
            if (date2st.equals(date1)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Parses date2 as dd-MMM-yyyy with English month abbreviations and returns true only when it
     * names today's local date.
     */
    public static boolean isEqualCurrentDateHH(String date2) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        Calendar calendarOne = Calendar.getInstance();
        Calendar calendarSec = Calendar.getInstance();
        try {
            calendarOne.setTime(new Date());
            calendarSec.setTime(simpleDateFormat.parse(date2));
            if (calendarSec.get(DATE) == calendarOne.get(DATE)
                    && calendarSec.get(MONTH) == calendarOne.get(MONTH)
                    && calendarSec.get(YEAR) == calendarOne.get(YEAR)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True when date2, read as dd-MM-yyyy, has the same day, month and year as the local date of
     * timeStamp.
     */
    public static boolean isEqualDate(long timeStamp, String date2) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        Calendar calendarOne = Calendar.getInstance();
        Calendar calendarSec = Calendar.getInstance();
        try {
            calendarOne.setTime(new Date(timeStamp));
            calendarSec.setTime(simpleDateFormat.parse(date2));
            if (calendarSec.get(DATE) == calendarOne.get(DATE)
                    && calendarSec.get(MONTH) == calendarOne.get(MONTH)
                    && calendarSec.get(YEAR) == calendarOne.get(YEAR)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True only when date2, read as dd-MMM-yyyy in English, lies in the current month and year and
     * its day of month is on or before today's.
     */
    public static boolean isEqualOrPastCurrentDateHH(String date2) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        Calendar calendarOne = Calendar.getInstance();
        Calendar calendarSec = Calendar.getInstance();
        try {
            calendarOne.setTime(new Date());
            calendarSec.setTime(simpleDateFormat.parse(date2));
            if (calendarSec.get(DATE) <= calendarOne.get(DATE)
                    && calendarSec.get(MONTH) == calendarOne.get(MONTH)
                    && calendarSec.get(YEAR) == calendarOne.get(YEAR)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Matches the external storage documents provider by its authority string.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * True when date2's day is strictly later than timeStamp's local day; both are reduced to
     * whole days first, so an equal day gives false.
     */
    public static boolean isFutureDate(long timeStamp, String date2) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        try {
            Date date1 = simpleDateFormat.parse(getDateFormatSecond(timeStamp));
            Date date2st = simpleDateFormat.parse(date2);
            if (date2st.after(date1)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Compares local midnight of dateStr with the current instant, so today's date gives false and
     * only tomorrow onward gives true.
     */
    public static boolean isGreaterByToday(String dateStr) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            Date mDate = sdf.parse(dateStr);
            long timeInMilliseconds = mDate.getTime();
            long system = System.currentTimeMillis();
            if (timeInMilliseconds > system) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Matches the media documents provider by its authority string.
     */
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * True only when there is an active network and it reports itself both connected and
     * available. The call needs the ACCESS_NETWORK_STATE permission.
     */
    public static boolean isOnline(Context mContext) {
        ConnectivityManager cm = (ConnectivityManager)
                mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()
                && netInfo.isAvailable()) {
            return true;
        }
        return false;
    }

    /**
     * True when date2's day is strictly earlier than timeStamp's local day; both are compared as
     * whole days.
     */
    public static boolean isPastDate(long timeStamp, String date2) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        try {
            Date date1 = simpleDateFormat.parse(getDateFormatSecond(timeStamp));
            Date date2st = simpleDateFormat.parse(date2);
            if (date2st.before(date1)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * matches() requires the whole input to be one web address, not merely to contain one. Null
     * gives false.
     */
    public static boolean isValidWebUrl(CharSequence input) {
        return (input != null && Patterns.WEB_URL.matcher(input).matches());
    }

    /**
     * Asks for confirmation before logging out. Yes stops SyncService, calls logoutUser on a fresh
     * AppSession, starts LoginActivity and finishes the calling activity together with those below
     * it that share its affinity. No only closes the dialog.
     */
    public static void logoutDialog(final Activity mContext, View cl) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mContext);
        builder.setTitle("Are you sure you want to logout from this app?");
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int whichButton) {
                mContext.stopService(new Intent(mContext, SyncService.class));
                AppSession session = new AppSession(mContext);
                session.logoutUser();
                Intent i = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(i);
                mContext.finishAffinity();
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Counts months from the month and year fields, taking one off when the end's day of month is
     * earlier than the start's. Example: start on day 15, end on day 10 two months later in a
     * 31-day month; dateDiff -5 becomes 10 + 31 - 15 = 26, which is at most 30, so the result is 2
     * - 1 = 1. An end before the start gives a negative count.
     */
    public static int monthsBetweenDates(Date startDate, Date endDate) {
        Calendar start = Calendar.getInstance();
        start.setTime(startDate);
        Calendar end = Calendar.getInstance();
        end.setTime(endDate);

        int monthsBetween = 0;
        int dateDiff = end.get(DAY_OF_MONTH) - start.get(DAY_OF_MONTH);

        if (dateDiff < 0) {
            // The borrow is the length of the end date's month, as returned by getActualMaximum.
            int borrrow = end.getActualMaximum(DAY_OF_MONTH);
            dateDiff = (end.get(DAY_OF_MONTH) + borrrow) - start.get(DAY_OF_MONTH);

            if (dateDiff <= 30) {
                monthsBetween--;
            }
        }

        monthsBetween += end.get(MONTH) - start.get(MONTH);
        monthsBetween += (end.get(YEAR) - start.get(YEAR)) * 12;

        return monthsBetween;
    }

    // No-op for HandlerSinglton listeners
    public static void openDialogToReEnterPass(Activity activity, HandlerSinglton.LogOutListener listener) {
    }

    /**
     * Shows the shared static dialog asking for the password, with no way to dismiss it except
     * Done, and sets the session's timeout flag once it is on screen. On Done, an empty or unknown
     * password shows a red message and keeps the dialog open.
     */
    public static void openDialogToReEnterPass(Activity activity, final LogOutTimerUtil.LogOutListener listener) {
        Activity mContext = activity;
        final AppSession appSession = new AppSession(mContext);
        // Dismissing a dialog that is still showing before replacing the field keeps a repeated
        // call from stacking a second dialog over the first.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(mContext,
                android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = mInflater.inflate(R.layout.re_enter_password, null);
        dialog.setContentView(dialogLayout);
        final EditText editText = (EditText) dialog.findViewById(R.id.etReEnterPass);
        TextView text = (TextView) dialog.findViewById(R.id.tvDone);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editText.getText().toString().isEmpty()) {
                    CommonUtils.showToast(mContext, "Please enter password.", true);
                } else {
                    // The timeout flag is cleared only once the password has been checked.
                    UserTable userTable = new UserTable(mContext);
                    // A match for the session user clears the timeout flag and hides the keyboard.
                    // On SplashActivity it then calls doLogout; elsewhere it restarts the logout
                    // timer. The dialog closes after either.
                    if (userTable.isExist(appSession.getUserId(), editText.getText().toString())) {
                        appSession.setTimeOut(false);
                        CommonUtils.hide_keyboard(mContext);
                        if (mContext instanceof SplashActivity) {
                            listener.doLogout();
                        } else {
                            LogOutTimerUtil.startLogoutTimer(mContext, listener);
                        }
                        dialog.dismiss();
                    } else {
                        CommonUtils.showToast(mContext, "Please enter valid password.", true);
                    }
                }
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
        if (dialog != null && dialog.isShowing()) {
            // The timeout flag stays true until a correct password runs the Done handler above.
            appSession.setTimeOut(true);
        }
    }

    /**
     * Whatever shouldShowRequestPermissionRationale reports, the same six permissions as in
     * checkPermission are requested. The answer reaches the activity's onRequestPermissionsResult
     * with this request code.
     */
    public static void requestPermission(Activity context) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.ACCESS_FINE_LOCATION) ||
                ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(context,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.ACCESS_NETWORK_STATE,
                            Manifest.permission.RECORD_AUDIO
                    }, 100);
        } else {
            ActivityCompat.requestPermissions(context,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.ACCESS_NETWORK_STATE,
                            Manifest.permission.RECORD_AUDIO
                    }, 100);
        }
    }

    /**
     * Stores a boolean in the default shared preferences; apply() updates memory at once and
     * writes to disk in the background.
     */
    public static void savePreferencesBoolean(Context context, String name, boolean value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editData = sp.edit();
        editData.putBoolean(name, value);
        editData.apply();
    }

    /**
     * Stores a string in the default shared preferences, with the same background write as
     * savePreferencesBoolean.
     */
    public static void savePreferencesString(Context context, String name, String value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editData = sp.edit();
        editData.putString(name, value);
        editData.apply();
    }

    /**
     * Writes bitmapImage as PNG into the app-private imageDir directory, under a file named with
     * the current milliseconds, and returns the file's absolute path. PNG is lossless, so the
     * quality value of 100 has no effect.
     */
    public static String saveToInternalStorage(Context context, Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(context);
        // getDir creates the directory the first time it is asked for, so no separate existence
        // check is needed.
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, System.currentTimeMillis() + ".png");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Write the bitmap as PNG
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mypath.getAbsolutePath();
    }

    /**
     * Replaces whatever is in containerId with fragment.
     */
    public static void setFragment(Fragment fragment, boolean addToBacstack, FragmentActivity mContext, int containerId) {
        FragmentManager fragmentManager = mContext.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // When the flag is true, the back stack is popped first and this replace is not recorded.
        // When it is false, the replace goes on the back stack so Back restores the previous
        // fragment.
        if (addToBacstack) {
            fragmentManager.popBackStack(null, 1);
            fragmentTransaction.replace(containerId, fragment);
        } else {
            fragmentTransaction.replace(containerId, fragment);
            fragmentTransaction.addToBackStack(null);
        }

        // commit() schedules the transaction rather than running it at once, and it throws
        // IllegalStateException if the activity has already saved its state.
        fragmentTransaction.commit();
    }

    /**
     * Hides the soft keyboard using the focused view's window token. When nothing has focus, a new
     * View stands in, and any exception is printed rather than thrown.
     */
    public static void hide_keyboard(Activity activity) {
        try {
            InputMethodManager inputManager = (InputMethodManager) activity.
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            View currentFocusedView = activity.getCurrentFocus();
            if (currentFocusedView == null) {
                currentFocusedView = new View(activity);
            }
            inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(),
                    0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows msg in a long Snackbar on view; a failure to create or show it is printed rather than
     * thrown.
     */
    public static void setSnackbar(View view, String msg) {
        try {
            Snackbar mSnackBar = Snackbar.make(view, msg, Snackbar.LENGTH_LONG);
            mSnackBar.setActionTextColor(Color.WHITE);
            mSnackBar.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads the button typeface from the app's assets on every call; createFromAsset throws when
     * the asset file is missing.
     */
    public static Typeface setFontButton(Context con) {
        String font = "fonts/HelveticaNeueCondensedBold.ttf";
        return Typeface.createFromAsset(con.getAssets(), font);
    }

    /**
     * Loads the text typeface from the app's assets on every call, with the same failure when the
     * asset is missing.
     */
    public static Typeface setFontText(Context con) {
        String font = "fonts/HelveticaNeueLight.ttf";
        return Typeface.createFromAsset(con.getAssets(), font);
    }

    /**
     * Shows a platform AlertDialog with only OK, not cancelable. A failure to show it, for example
     * on a finished activity's window, is printed rather than thrown.
     */
    public static void showAlert(final Activity context, String msg) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        builder1.setMessage(msg).setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        try {
            builder1.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog can't be cancelled, so Ok is the only way out; it runs listener.onCallBack before
     * the dialog is dismissed.
     */
    public static void showAlertCases(Context context, String yourMsg, final AlertCallBack listener) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setMessage(yourMsg);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCallBack();
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Confirm runs deleteClickListener and Cancel only dismisses the dialog. resId_message is used
     * directly as the message text, and a title is set only for a positive resource id. Returns
     * the dialog that is shown.
     */
    public static AlertDialog showConfirmationDialogwithBothListener(final Context context,
                                                                     int resId_title, String resId_message, DialogInterface.OnClickListener deleteClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false).setMessage(resId_message);
        builder.setPositiveButton("Confirm", deleteClickListener);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        if (resId_title > 0) {
            builder.setTitle(resId_title);
        }

        return builder.show();
    }

    /**
     * Inflates custom_toast with msg and shows it as a short Toast centred on screen.
     */
    public static void showErrorAlert(Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View toastLayout = inflater.inflate(R.layout.custom_toast, null);
        TextView errorMsg = (TextView) toastLayout.findViewById(R.id.tvToastMsg);
        errorMsg.setText(msg);
        Toast t = new Toast(context);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.setDuration(Toast.LENGTH_SHORT);
        t.setView(toastLayout);
        t.show();
    }

    /**
     * Returns every URL found in input, in order of appearance, duplicates kept; the downloads pass
     * the JSON of their question lists, so each picture address in a question is stored. Inside the
     * character class plus, hyphen and equals are single characters, so a comma or a '<' after an
     * address ends the match, as does the double quote that closes a JSON string. Schemes match in
     * any case, and a null input throws.
     */
    public static List<String> extractUrls(String input) {
        List<String> result = new ArrayList<String>();
        // The two backslashes after the scheme also match "\\\\" separators, so a scheme followed
        // by backslashes counts as an address too.
        Matcher m = Pattern.compile("((https?|ftp|gopher|telnet|file):((//)|(\\\\))+[\\w\\d:#@%/;$()~_?\\+\\-=\\\\\\.&]*)",
                Pattern.CASE_INSENSITIVE).matcher(input);
        // find resumes after each match, so two addresses separated by other text give two
        // entries, in order.
        while (m.find()) {
            result.add(input.substring(m.start(0), m.end(0)));
        }
        return result;
    }

    /**
     * Runs the query left in a list screen's search field again, so the shown search results
     * follow the rows reloaded under them. An empty field is left alone.
     */
    public static void runSearchAgain(SearchView searchView) {
        String query = searchView.getQuery().toString();
        if (query.length() > 0) {
            // SearchView reports a text change only when the new text differs from the previous
            // one, so the field is cleared first to make the same query fire again; false means
            // the query is not submitted.
            searchView.setQuery("", false);
            searchView.setQuery(query, false);
        }
    }

    /**
     * Shows msg in the custom_toast layout inside a modal dialog with a transparent window
     * background, instead of a real Toast. It stays on screen until Ok is tapped. Red text marks
     * an error and blue marks anything else.
     */
    public static void showToast(Context context, String msg, boolean error) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_toast);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView tvToastMsg = (TextView) dialog.findViewById(R.id.tvToastMsg);
        TextView tvOk = (TextView) dialog.findViewById(R.id.tvOk);
        tvToastMsg.setText(msg);
        tvToastMsg.setTextColor(ContextCompat.getColor(context, error ? R.color.red : R.color.blue));
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Yes runs deleteClickListener. Cancel has no listener, and alert buttons close their dialog
     * anyway, so Cancel only dismisses. A title is set only for a positive resource id, and the
     * shown dialog is returned.
     */
    public static AlertDialog showYesNoDialogwithBothListener(final Context context, int resId_title,
                                                              int resId_message, DialogInterface.OnClickListener deleteClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false).setMessage(resId_message);
        builder.setPositiveButton("Yes", deleteClickListener);
        builder.setNegativeButton("Cancel", null);
        if (resId_title > 0) {
            builder.setTitle(resId_title);
        }
        return builder.show();
    }

    /**
     * Adds 24 hours and then sets the clock to 00:01:00.000, so the result is one minute past
     * midnight on the following local day. 01 and 00 are octal literals equal to 1 and 0.
     */
    public static long startOfNextDay(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date + 24 * 60 * 60 * 1000);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 01);
        calendar.set(Calendar.SECOND, 00);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Base64-encodes the file's raw bytes, with line breaks, and does no image re-encoding, unlike
     * convertPathToBase64. An IOException is printed and the bytes read so far are encoded, so a
     * missing file gives "".
     */
    public static String toBase64(String path) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            Log.e("File Path:::: ", path);
            File file = new File(path);
            BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(file));
            try {
                // The buffer is sized to the file, so one read usually returns everything, and the
                // loop appends any remainder until read returns -1.
                byte[] buffer = new byte[(int) file.length()];
                int numRead;
                while ((numRead = inputStream.read(buffer)) != -1) {
                    baos.write(buffer, 0, numRead);
                }
            } finally {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] bytes = baos.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * AsyncTask that shows a "Loading..." progress dialog, downloads and decodes the first URL on
     * a background thread, then stores the bitmap in the static bitmap field and closes the dialog
     * on the UI thread.
     */
    public static class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        private Context context;

        public DownloadImage(Context context) {
            this.context = context;
        }

        private ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The context must be able to host a dialog, such as an Activity.
            mProgressDialog = ProgressDialog.show(context, "", "Loading...");
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            // execute needs at least one URL; only the first one is fetched. A failed connection
            // or an undecodable stream is printed, and null is passed to onPostExecute.
            String imageURL = urls[0];
            Bitmap bitmap = null;
            // Download Image from URL
            try (InputStream input = new URL(imageURL).openStream()) {
                // Decode Bitmap
                bitmap = BitmapFactory.decodeStream(input);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Runs on the UI thread after doInBackground and overwrites the shared static bitmap,
            // null included.
            bitmap = result;
            // Close progressdialog
            mProgressDialog.dismiss();
        }
    }

    public static ArrayList pullLinks(String text) {
        ArrayList links = new ArrayList();
        // The optional leading '(' and the word boundary let a link written inside parentheses
        // match with its brackets, which are then stripped. The final character class excludes
        // '.', ',', ':', '!' and '?', so punctuation ending a sentence stays outside the link.
        // "&amp;" inside the classes only adds the characters &, a, m, p and ; to the sets.
        String regex = "\\(?\\b(http://|www[.])[-A-Za-z0-9+&amp;@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&amp;@#/%=~_()|]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(text);
        while (m.find()) {
            String urlStr = m.group();
            // Only a match that both starts with '(' and ends with ')' loses its outer pair; a
            // link that merely contains parentheses is kept whole.
            if (urlStr.startsWith("(") && urlStr.endsWith(")")) {
                urlStr = urlStr.substring(1, urlStr.length() - 1);
            }
            links.add(urlStr);
        }
        return links;
    }


}
