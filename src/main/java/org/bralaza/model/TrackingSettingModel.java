/*
 * Records one tracking setting in a flat form: the project, activity, subject, form and question
 * it applies to, the answer and action, timing fields, and the user and stakeholder involved.
 * Every field is a String.
 */
package org.bralaza.model;

public class TrackingSettingModel {

    public String id;
    public String project_id;
    public String activity_id;
    public String subject_id;
    public String form_id;
    public String question_id;
    public String option_answer;
    public String tracking_action;
    public String form_type;
    public String no_of_date;
    public String start_time;
    public String end_time;
    public String created_date;
    public String user_id;
    public String user_type;
    public String tracking_form_status;
    public String tracking_form_id;
    public String stake_holder_id;
    public String project_role_id;
    public String role_id;
}
