/*
 * Request model for a submitted form: ids, times and coordinates as strings, with survey answers
 * and QC answers in separate lists.
 */
package org.bralaza.requestModel;

import java.util.List;

import org.bralaza.model.AnswerFormData;

public class FormSubmitModel {

    public String created_date;
    public String user_id;
    public String data_status;
    public String user_role;
    public String user_type;
    public String latitude;
    public String subject_id;
    public String project_id;
    public String activity_id;
    public String start_time;
    public String status;
    public String form_id;
    /**
     * stakeholder_id and stackholder_id are separate fields, so setting one leaves the other null;
     * the same holds for stakeholder_id and stackholder_form_id.
     */
    public String stakeholder_id;
    public List<AnswerFormData> survey_detail;
    public List<AnswerFormData> qc_detail;
    public String end_time;
    public String role_id;
    public String longitude;
    public String stackholder_id;
    public String form_status;
    public String generate_id;
    public String stackholder_form_id;
}
