/*
 * Request model with a user id and a role id for a project list.
 */
package org.bralaza.requestModel;

public class ProjectListRequest {

    public String user_id;
    public String role_id;
}
