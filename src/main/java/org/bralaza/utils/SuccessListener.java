package org.bralaza.utils;

/**
 * Callback kept by the follow-up generators; they never call it.
 */
public interface SuccessListener {
}
