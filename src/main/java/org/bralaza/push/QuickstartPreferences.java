/*
 * Shared keys: a saved-token preference flag and a registration-complete local broadcast action.
 */
package org.bralaza.push;

public class QuickstartPreferences {

    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
}
