package org.bralaza.serviceModel;

import java.util.List;

import org.bralaza.model.AnswerFormData;
import org.bralaza.model.LocationModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.model.StakeHolderTrackingDetailsModel;

public class StakeHolderListModel {

    public String stackholder_id;
    public StakeHolderCombinationIds stakeholder_case_data;
    public List<AnswerFormData> stackholder_detail;
    public String headerValue;
    public String form_id;
    public String locationName;
    public List<LocationModel> area;
    public String cluster_name;
    public String locationId;
    public String cluster_id;
    public String status;
    public List<AnswerFormData> questions;
    public int isOffline;
    public String created_date;
    public String followup_start_date;
    public List<AnswerFormData> stakeholder_detail;
    public String qc_type;
    public String batch_id;
    public String stakeholder_id;
    public int consent_form_status;
    public String potential_start_date;
    public int screening_form_status;
    public int data_collector_consent_form_status;
    public String followup_end_date;
    public int supervisor_consent_form_status;
    public String activity_id;
    public String subject_id;
    public String project_id;
    public List<StakeHolderTrackingDetailsModel> tracking_detail;
    public String assigned;
    public boolean isAboveDays;
    public int count;
    public String generate_id;
    public List<QuestionDetailsModel> study_question_list;
    public String tracking_form_status;

    public static class StakeHolderCombinationIds {
        public String combinational_id;
        public String case_id;
        public String user_id;
        public String subject_id;
        public String created_on;
        public String role_id;
        public String stakeholder_id;
    }
}
