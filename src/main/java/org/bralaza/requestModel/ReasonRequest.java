/*
 * Request model for a reason; stakeholder_id and stackholder_id are separate fields, each set
 * separately.
 */
package org.bralaza.requestModel;

public class ReasonRequest {
    public String reason;
    public String form_id;
    public String stakeholder_id;
    public String user_id;
    public String stackholder_id;
    public String type;
}
