/*
 * A generated tracking entry for one form: view, missed and form status, schedule, start, end and
 * submission dates, plus the user, supervisor, collector and stakeholder it concerns.
 */
package org.bralaza.model;

public class GenerateTrackingModel {
    public String view_status;
    public String missed_status;
    public String activity_id;
    public String form_status;
    public String user_id;
    public String project_id;
    public String form_key;
    public String form_type;
    public String project_role_type;
    public String created_on;
    public String end_date;
    public String superVisorId;
    public String subject_id;
    public String role_id;
    public String form_description;
    public String generate_id;
    public String form_question_type;
    /**
     * Every date here is a string, so ordering or comparing dates needs parsing first.
     */
    public String start_date;
    public String submission_date;
    public String stakeholder_id;
    public String form_name;
    public String stakeholder_nid;
    public String subject;
    public String inactive_based_on;
    public String schedule_date;
    public String user_type;
    public String collector_id;

    public String form_id;
}
