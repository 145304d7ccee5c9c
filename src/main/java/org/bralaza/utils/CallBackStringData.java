/*
 * Declares a callback that hands one selected String name to its implementer.
 */
package org.bralaza.utils;

public interface CallBackStringData {
    public void onSeleted(String name);
}
