package org.bralaza.serviceModel;

public class ProjectStatusListModel {

    public String pending_stakeholder_for_upload;
    public String pending_stakeholders;
    public String incomplete_stakeholders;
    public String project_id;
    public String project_name;
}
