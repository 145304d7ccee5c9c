package org.bralaza.utils;

import android.view.ViewGroup;

/**
 * Implemented by the form screens: a dynamic question view hands back its view group.
 */
public interface ViewReturnListener {
    void getView(ViewGroup viewGroup);
}
