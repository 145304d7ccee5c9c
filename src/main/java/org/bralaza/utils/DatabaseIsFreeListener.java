/*
 * Declares a callback taking project id, form subtype and event id strings.
 */
package org.bralaza.utils;

public interface DatabaseIsFreeListener {
    void getFormList(String projectId, String formSubType, String eventId);
}
