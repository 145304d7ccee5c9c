/*
 * Request model with a project id, a user id and a status string.
 */
package org.bralaza.requestModel;

public class ApprovalRequest {
    public String project_id;
    public String user_id;
    public String status;
}
