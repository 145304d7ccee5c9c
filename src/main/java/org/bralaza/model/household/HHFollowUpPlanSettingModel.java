/*
 * Links a project plan to a follow-up configuration, with the follow-up number and the day count
 * kept as strings.
 */
package org.bralaza.model.household;

public class HHFollowUpPlanSettingModel {

    public String project_id;

    public String plan_id;

    public String follow_up_number;

    public String created_on;

    public String occurance_no_of_days;

    public String follow_up_confiuration_id;
}
