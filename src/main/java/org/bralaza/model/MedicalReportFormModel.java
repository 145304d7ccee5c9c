/*
 * Names a medical report form within a project, with the user, role and project role.
 */
package org.bralaza.model;

public class MedicalReportFormModel  {
	
	
	public String form_id;
	public String form_name;
	public String project_id;
	public String project_name;
	
    public String user_id;
    public String role_id;
    public String project_role_id;
	
	

}
