/*
 * Five public string ids: user, project, role, activity and project role.
 */
package org.bralaza.requestModel;

public class ActivitySubjectListRequest {

    public String user_id;
    public String project_id;
    public String role_id;
    public String activity_id;
    public String project_role_id;
}
