/*
 * Declares a callback receiving the clicked View and an int position.
 */
package org.bralaza.utils;

import android.view.View;

public interface ClickListenerAdapterItem {
    public void onClickItem(View view, int postion);
}
