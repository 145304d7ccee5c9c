/*
 * Maps an option of a form question to a follow-up form, with a day count, action and status.
 */
package org.bralaza.model;

public class FollowUpFormSettingModel {

    public String id;
    public String form_id;
    public String question_id;
    public String option_id;
    public String followup_form_id;
    public String no_of_date;
    public String status;
    public String created_date;
    public String followup_action;
}
