/*
 * Request model with user, project, subject and activity ids and project_role_type.
 */
package org.bralaza.requestModel;

public class PendingQCRequest {
    public String user_id;
    public String project_id;
    public String subject_id;
    public String activity_id;
    public String project_role_type;
}
