/*
 * Declares a no-argument callback that an implementer runs when invoked.
 */
package org.bralaza.utils;

public interface AlertCallBack {

    void onCallBack();
}
