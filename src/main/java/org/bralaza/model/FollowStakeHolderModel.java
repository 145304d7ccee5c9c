/*
 * Links a stakeholder to one follow-up form within a project, subject and activity, with generated
 * ids and start and end dates.
 */
package org.bralaza.model;

public class FollowStakeHolderModel {
    public String project_id;
    public String subject_id;
    public String activity_id;
    public String stackholder_id;
    public String generate_id_collector;
    public String generate_id;
    public String end_date;
    public String start_date;
    public String followup_form_id;
    public String followup_form_name;
    public String form_question_type;
}
