/*
 * Request model with a reason and form, project, stakeholder, user and role ids.
 */
package org.bralaza.requestModel;

public class TransferOutRequest {
    public String form_id;
    public String project_id;
    public String stakeholder_id;
    public String reason;
    public String user_id;
    public String role_id;
}
