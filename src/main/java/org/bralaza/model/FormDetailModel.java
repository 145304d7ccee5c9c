/*
 * Serializable description of one form: identity, ownership by project, stakeholder and role,
 * status and timestamps, plus follow-up scheduling values.
 */
package org.bralaza.model;

import java.io.Serializable;

public class FormDetailModel implements Serializable{

	public String form_id;
	public String subject;
	 public String project_id;
	 public String stakeholder_id;
	 public String project_role_type;
	 public String role;
	 public String status;
	 public String created_on;
	 public String updated_on;
	 /**
	  * count and form_preview are ints and default to 0 when unset, while every other field is a
	  * string and defaults to null.
	  */
	 public int count;
	 public String form_name;
	    public int form_preview;
	 public String form_type;
	    public String form_description;
	    public String allowed_days;
	    public String interval_type;
	    public String custom_date;
	    public String activity;
	    public String form_question_type;
	    public String start_date;
	 public String followup_hierarchy;
	 public String nooffollowup; // number of followup
	    public String form_key;
	    public String form_order;
}
