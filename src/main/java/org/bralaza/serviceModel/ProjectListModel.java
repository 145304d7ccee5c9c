package org.bralaza.serviceModel;

import java.util.List;

public class ProjectListModel {

    public ProjectListModel project_detail;
    public List<DBOfflineActivityDetail> activityList;
    public String project_id;
    public List<AreaStateListModel> user_areas;
    public DBOfflineStakholderForm daily_report_form;
    public String project_role_id;
    public String project_type;
    public String project_title;
    public String end_date;
    public String form_version;
    public String funded_by;
    public String project_code;
    public String project_domain_id;
    public String project_pi_name;
    public String project_sub_title;
    public String start_date;
    public String status;
    public String tracking;
    public String user_collection_type;
}
