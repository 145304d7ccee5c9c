/*
 * Request model with a user id and a role id, both strings.
 */
package org.bralaza.requestModel;

public class OfflineDBRequest {

    public String user_id;
    public String role_id;
}
