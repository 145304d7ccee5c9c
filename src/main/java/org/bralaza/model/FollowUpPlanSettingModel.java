/*
 * One plan entry under a follow-up configuration: its follow-up number and occurrence day count,
 * per project, activity and subject.
 */
package org.bralaza.model;

public class FollowUpPlanSettingModel {

    public String occurance_no_of_days;
    public String project_id;
    public String activity_id;
    public String follow_up_confiuration_id;
    public String plan_id;
    public String follow_up_number;
    public String created_on;
    public String subject_id;
}
