/*
 * Holds a follow-up action rule tied to a form, a question and an option, with every value,
 * including no_of_date, kept as a string.
 */
package org.bralaza.model.household;

public class HHFollowUpFormSettingModel {

    public String form_id;

    public String created_date;

    public String no_of_date;

    public String followup_action;

    public String followup_form_id;

    public String status;

    public String id;

    public String question_id;

    public String option_id;
}
