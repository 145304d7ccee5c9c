/*
 * Flat record of a project as assigned to a subject and role: titles and codes, dates, activity,
 * cluster details, consent, screening, potential, refusal and lock statuses, and a follow-up form
 * sequence.
 */
package org.bralaza.model;

public class ProjectSvData {

    /**
     * Held as a string, so it must be parsed before being used as a number.
     */
    public String cluster_count;
    public String subject_id;
    public String project_role_id;
    public String area_filter;
    public String consent_status;
    public String last_case_id;
    public String project_id;
    public String study_subject_name;
    public String assigned_date;
    public String house_hold_lock_status;
    public String refusel_status;
    public String project_type;
    public String start_date;
    public String activity_name;
    public String tracking;
    public String out;
    public String created_on;
    public String end_date;
    public String user_collection_type;
    public String status;
    public String project_sub_title;
    public String area_status;
    public String project_domain_id;
    public String screening_status;
    public String cluster;
    public String qc_type;
    public String potential_status;
    public String project_code;
    public String project_title;
    public String followup_form_sequence;
    public String created_at;
    public String updated_at;
    public String activity_id;

}
