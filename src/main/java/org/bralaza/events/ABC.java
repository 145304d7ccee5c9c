/*
 * Provides one static helper that reads the screening-form string resource and compares a given
 * type with it, returning nothing.
 */
package org.bralaza.events;

import android.content.Context;

import org.bralaza.R;

public class ABC {
    public static void showMessage(Context context, String type){
        context.getResources().getString(R.string.screening_form);
        if (type != context.getResources().getString(R.string.screening_form)){
            context.getResources().getString(R.string.screening_form);
        }
    }
}
