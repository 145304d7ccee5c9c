/*
 * Holds one tracking configuration row; only id is numeric, and every other setting, day counts
 * included, is a String.
 */
package org.bralaza.model;

public class TrackingConfigurationModel {

    public int id;
    public String tracking_setting_id, project_id, activity_id, subject_id,next_visit_question,form_id, question, answer_key,
            answer, created_date, no_of_days_to_switch, switch_to_select_form, no_of_days,action, schedule_type,formName;
}
