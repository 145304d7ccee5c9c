/*
 * Merges tracking form metadata, stakeholder and collector ids, scheduling, status and timing into
 * one wide record. Every field is a public String and stays null until set, so readers must check
 * for null before parsing dates or comparing statuses.
 */
package org.bralaza.model;

public class TrackingStakeHolderModel {

    public String id;
    public String stakeholder_id;
    public String project_id;
    public String activity_id;
    public String activity;
    public String subject_id;
    public String form_id;
    public String form_name;
    public String form_key;
    public String form_description;
    public String form_type;
    public String form_question_type;
    public String created_on;
    public String updated_on;
    public String inactive_based_on;
    public String form_status;
    public String start_date;
    public String end_date;
    public String stakeholder_nid;
    public String collector_id;
    public String missed_status;
    public String schedule_date;
    public String role;
    public String tracking_form_id;
    public String tracking_form_status;
    public String status;
    public String created_date;
    public String start_time;
    public String end_time;
    public String user_id;
    public String user_type;
    /**
     * stake_holder_id and stakeholder_id are separate fields; filling one leaves the other
     * untouched, so code must read whichever one its source sets.
     */
    public String stake_holder_id;
    public String project_role_type;
    public String submission_date;
    public String role_id;

    public String headerValue;
    public String subject;
    public String editableStatus;
    public String form_order;
}
