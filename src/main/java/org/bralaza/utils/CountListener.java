/*
 * Declares a callback that receives a project id string and an int count.
 */
package org.bralaza.utils;

public interface CountListener {
    void getCount(String projectId,  int count);
}
