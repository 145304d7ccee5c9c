/*
 * Holds the HTTP 400 code that getServiceResponse uses as its error threshold.
 */
package org.bralaza.servicehelperclass;

public class HttpStatus {
    public static final int SC_BAD_REQUEST = 400;
}
