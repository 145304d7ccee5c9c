package org.bralaza.utils;

import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps, media folders and row enabling shared by the screens.
 */
public class SomaarthUtils {

    private static final String APP_FOLDER = "bralaza";

    /**
     * The current local time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getCTimeStamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    /**
     * The media folder for a type, created when missing: 1 audio, 2 video, 3 images; any other
     * type gives the app's root folder.
     */
    public static String getPath(int type) {
        String sub;
        switch (type) {
            case 1:
                sub = "Audio";
                break;
            case 2:
                sub = "Video";
                break;
            case 3:
                sub = "Images";
                break;
            default:
                sub = "";
                break;
        }
        File folder = new File(new File(Environment.getExternalStorageDirectory(), APP_FOLDER), sub);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }

    /**
     * Greys the row out and disables its children; the row itself still takes taps.
     */
    public static void disableView(LinearLayout layout) {
        layout.setAlpha(0.5f);
        setChildrenEnabled(layout, false);
    }

    public static void enableView(LinearLayout layout) {
        layout.setAlpha(1f);
        setChildrenEnabled(layout, true);
    }

    private static void setChildrenEnabled(LinearLayout layout, boolean enabled) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            child.setEnabled(enabled);
        }
    }
}
