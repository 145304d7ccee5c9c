/*
 * Request model with the user id and the device token for logout.
 */
package org.bralaza.requestModel;

public class LogoutRequest {

    public String user_id;
    public String device_token;

}
