package org.bralaza.model;

/**
 * Show or skip rule for a question, keyed by project, activity, subject and form.
 */
public class DynamicEligibilitySettingModel {
    public String activity_id;
    public String subject_id;
    public String project_id;
    public String user_id;
    public String question_id;
    public String equation; // range: equation can be "," seperated value
    public String form_id;
    public String skiped_form;
    public String skiped_question;
    public String eligibility;
    public String potential;
    public String action_type;// "1" = show question type, "2" = skip question type
    public String created_at;
    public String updated_at;
}
