package org.bralaza.utils;

import com.google.gson.JsonObject;

/**
 * Implemented by the form screens: applies a skip pattern sent by a dynamic question view.
 */
public interface SkipQuestionListeners {
    void skipQuestion(JsonObject jsonObject);
}
