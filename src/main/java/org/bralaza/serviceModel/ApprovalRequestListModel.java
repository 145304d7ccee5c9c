package org.bralaza.serviceModel;

import java.util.List;

import org.bralaza.model.AnswerFormData;

public class ApprovalRequestListModel {

    public List<AnswerFormData> stackholder_detail;
    public String reason;
    public List screening_detail;
    public String stackholder_id;
    public String status;
    public String answer;
    public String username;
    public String form_id;
}
