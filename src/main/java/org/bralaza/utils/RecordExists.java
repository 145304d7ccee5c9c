package org.bralaza.utils;

/**
 * Tells the host screen how many forms a form-list tab holds, named by the tab title.
 */
public interface RecordExists {
    void isExist(String title, int count);
}
