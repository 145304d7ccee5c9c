/*
 * Marks a form's skip state for a user, subject, stakeholder and role; skipForm is an int
 * defaulting to 0.
 */
package org.bralaza.model;

public class SkipFromModel {

    public String user_id ;
    public String subject_id;
    public String activity_id ;
    public String form_id;
    public String project_id;
    public String stakeholder_id;
    public String role_id ;
    public String form_status;
    public int skipForm;
}
