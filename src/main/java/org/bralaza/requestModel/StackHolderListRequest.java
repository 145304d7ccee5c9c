/*
 * Request model with ids and status filters for a stakeholder list.
 */
package org.bralaza.requestModel;

public class StackHolderListRequest {

    public String user_id;
    public String project_id;
    public String subject_id;
    public String activity_id;
    /**
     * stakeholder_status, stackholder_status and status are distinct fields, each null unless set
     * on its own.
     */
    public String stakeholder_status;
    public String stackholder_status;
    public String project_role_type;
    public String status;
    public String stackholder_id;
    public String role_id;
}
