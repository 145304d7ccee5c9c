/*
 * Request model of five string ids: project, user, role, activity and subject.
 */
package org.bralaza.requestModel;

public class CommonRequest {
    public String project_id;
    public String user_id;
    public String role_id;
    public String activity_id;
    public String subject_id;
}
