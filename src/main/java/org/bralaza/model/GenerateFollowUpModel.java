/*
 * A generated follow-up entry: form, project, subject, stakeholder and user ids, dates and status,
 * with the stakeholder's answers attached.
 */
package org.bralaza.model;

import java.util.List;

public class GenerateFollowUpModel {
    public String headerValue;
    /**
     * generateId and generate_id further down are separate fields; setting one leaves the other
     * unchanged.
     */
    public String generateId;
    public String passed;
    public String medical_form_type;
    public String reference_id;
	
	public String count_no;
	
	public String  project_id;
	public String  subject;
	public String activity_id;
	public String stakeholder_id;
	public String status;
	public String start_date;
	public String end_date;
	public String user_id;
	public String  role;
	public String reference_form_id;
	public String form_name;
	public String form_type;
	public String form_id;
	public String generate_id;
    public List<AnswerFormData> stakeholder_detail;
    
}
