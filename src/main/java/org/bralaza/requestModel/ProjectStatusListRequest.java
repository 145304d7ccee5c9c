/*
 * Request model with a user id and the field rid, both strings.
 */
package org.bralaza.requestModel;

public class ProjectStatusListRequest {

    public String user_id;
    public String rid;
}
