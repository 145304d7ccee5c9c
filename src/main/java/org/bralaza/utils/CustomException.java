/*
 * Declares a checked exception that carries only a message, passed to Exception.
 */
package org.bralaza.utils;

public class CustomException extends Exception {
    public CustomException(String message) {
        super(message);

    }
}
