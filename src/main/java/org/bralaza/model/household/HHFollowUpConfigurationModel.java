/*
 * Describes a follow-up schedule for a form as public snake-case fields with no accessors or
 * checks, so counts, dates and day values all arrive and stay as strings.
 */
package org.bralaza.model.household;

public class HHFollowUpConfigurationModel {

    public String form_id;

    public String start_date;

    public String nooffollowup;

    public String interval_type;

    public String custom_days;

    public String follow_up_date_question;

    public String form_key;

    public String form_question_type;

    public String project_id;

    public String created_date;

    public String form_name;

    public String form_description;

    public String role;

    public String skip_form_id;

    public String switch_form_type;

    public String start_form_type;

    public String created_on;

    public String followup_setting_type;

    public String nearest_day_calculation;

    public String allowed_days;

    public String form_type;

    public String id;

    public String minimum_days_for_nearest_cal;

    public String hierarchy;

    public String question_id;

    /**
     * The only numeric field; as a primitive, it reads as 0 when it is not supplied.
     */
    public int event_type;
}
