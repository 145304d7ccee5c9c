/*
 * Links an option answer on a form question to a medical report form, with a day count, action,
 * status and an assignment-date question.
 */
package org.bralaza.model;

public class MedicalFormConfigurationModel {
	
	/**
	 * id is an int defaulting to 0; every other field is a string.
	 */
	public int id;
	public String subject_id;
    public String project_id;
    public String activity_id;
    public String option_id;
    public String option_answer;
    public String no_of_date;
    public String question_id;
    public String status;
    public String created_date;
    public String form_id;
    public String form_name;
    public String form_type;
    public String  medical_report_form_id;
    public String medical_report_form_name;
    public String medical_report_type;
    public String  medical_report_form_type;
    public String question_of_assignment_date;
    public String action;

}
