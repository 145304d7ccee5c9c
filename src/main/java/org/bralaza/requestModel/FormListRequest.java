/*
 * Request model for listing forms, filtered by ids and statuses, with paging. pageNumber, per_page
 * and skipForm are ints, so each reads 0 when unset.
 */
package org.bralaza.requestModel;

public class FormListRequest {
    public String user_id;
    public String role_id;
    public String subject_id;
    public String activity_id;
    public String project_id;
    public String project_role_type;
    public int pageNumber;
    public int per_page;
    public String form_status;
    public String form_id;
    public String stakeholder_status;
    public String stakeholder_id;
    public String language_id;
    public int skipForm;

}
