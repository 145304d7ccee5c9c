/*
 * Eligibility and potential rule for one form option: score, level, operator and in/out flags,
 * tied to a project, activity and subject.
 */
package org.bralaza.model;

public class EligibilitySettingModel {

    public String in_out;
    public String level;
    public String score;
    public String operator;
    public String potential_in_out;
    public String eligibility_setting_type;
    public String potential_setting_type;
    public String status;
    public String created_date;
    public String form_id;
    public String question_id;
    public String option_id;
    public String projectId;
    public String activityId;
    public String subjectId;
}
