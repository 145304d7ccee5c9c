package org.bralaza.utils;

import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Asks the host screen to fill the count view of one medical form row.
 */
public interface MedicalFormCountCallBack {
    void onCallBackCount(ProgressBar progressBar, TextView textView, int position);
}
