package org.bralaza.utils;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends time-stamped lines to a text log in the app's media root folder.
 */
public class Logger {

    private static final String LOG_FILE = "log.txt";

    public static synchronized void addRecordToLog(String message) {
        File logFile = new File(SomaarthUtils.getPath(0), LOG_FILE);
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.append(SomaarthUtils.getCTimeStamp()).append(" ").append(message).append("\n");
        } catch (IOException e) {
            Log.e("Logger", "Could not write the log: " + e.getMessage());
        }
    }
}
