/*
 * Gathers the data for one generated follow-up: location, form, dates, status and reference ids as
 * public strings, plus a list of answer entries in stakeholder_detail.
 */
package org.bralaza.model.household;

import java.util.List;

import org.bralaza.model.AnswerFormData;

public class HHGenerateFollowUpModel {

    public String site_id;

    public String project_id;

    public String start_date;

    public String end_date;

    public String form_id;

    public String user_id;

    public String count_no;

    public String status;

    /**
     * generateId and headerValue are the only camel-case names among the snake-case ones, so a
     * mapper that works by field name expects these exact spellings as keys.
     */
    public String generateId;

    public String household_id;

    public String reference_form_id;

    public String individual_id;

    public String role_id;

    public String missed_reason;

    public String village_id;

    public String passed;

    public String form_type;

    public String followup_start_date;

    public String reference_question_id;

    public String headerValue;

    public String medical_form_type;

    public String form_name;

    public List<AnswerFormData> stakeholder_detail;

}
