/*
 * Request model with user, project, role and project-role ids.
 */
package org.bralaza.requestModel;

public class ProjectActivityListRequest {

    public String user_id;
    public String project_id;
    public String role_id;
    public String project_role_id;

}
