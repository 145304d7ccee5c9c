/*
 * Request model for a stakeholder's approval status and reason; isOffline is an int that reads 0
 * unless set.
 */
package org.bralaza.requestModel;

public class ApproveStakeHolderRequest {
    public String stakeholder_id;
    public String reason;
    public String project_id;
    public String approved_status;
    public String form_id;
    public String created_at;
    public int isOffline;
}
