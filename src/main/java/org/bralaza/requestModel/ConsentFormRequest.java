/*
 * Request model for consent data: signatures, a date, ids and a reason. Every field is public, and
 * any string left unset stays null.
 */
package org.bralaza.requestModel;

public class ConsentFormRequest {
    public String signature_taken1;
    public String signature_taken2;
    public String form_id;
    public String consent_signed;
    public String stackholder_id;
    /**
     * The two status fields are ints, so when unset they read 0 rather than null.
     */
    public int supervisor_consent_form_status;
    public String consent_explain;
    public String respondentName;
    public String createdId;
    public String consent_date;
    public String roleId;
    public String user_id;
    public int data_collector_consent_form_status;
    public String reason;
}
