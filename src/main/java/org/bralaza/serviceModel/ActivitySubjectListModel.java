package org.bralaza.serviceModel;

public class ActivitySubjectListModel {

    public String study_subject_id;
    public String activity;
    public String project_id;
    public String study_subject_name;
    public String potential_status;
    public String tracking;
    public String house_hold_lock_status;
    public String refusel_status;
    public String out;
    public String cluster_count;
    public String followup_form_sequence;
    public String area_status;
    public String area_filter;
    public String consent_status;
    public String screening_status;
    public String detail_screening_action;
    public String project_role_id;
    public String last_case_id;
    public String created_at;
    public String status;
    public String updated_at;
}
