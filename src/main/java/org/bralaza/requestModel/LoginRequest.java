/*
 * Request model with user name, password, device token and device type.
 */
package org.bralaza.requestModel;

public class LoginRequest {
    public String user_name;
    public String password;
    public String device_token;
    public String device_type;
}
