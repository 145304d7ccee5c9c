/*
 * Lists stakeholders for a follow-up form within a subject, project and activity, with status,
 * pass flag, date range and generated ids.
 */
package org.bralaza.model;

import java.util.List;

import org.bralaza.serviceModel.StakeHolderListModel;

public class FollowupStackholderListBean {

	public String subject_id;
	public String project_id;
	public String activity_id;
	public String stackholder_id;
	public String followup_form_name;
	public String followup_form_id;
	public String generate_id;
	/**
	 * Sits alongside the single stackholder_detail below; the list and the single entry are set
	 * independently.
	 */
	public List<StakeHolderListModel>stakeholderDetails;
    public String passed;
	public String status;
	public String start_date;
	public String end_date;
    public String generate_id_collector;
    public StakeHolderListModel stackholder_detail;
    public String form_question_type;
	public String count_no;

	
}
