package org.bralaza.serviceModel;

public class SupervisorStatusModel {

    public String pending_forms_for_upload;
    public String project_id;
    public String incomplete_stakeholders;
    public String pending_stakeholders;
    public String project_name;
}
